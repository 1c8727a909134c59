package manager;

import android.app.Activity;

import listener.AdCallback;

/**
 * Stand-in for the ad network, which is not here: it never has an interstitial to show.
 */
public class AdsManager {
	private static final AdsManager instance = new AdsManager();

	public static AdsManager getInstance() {
		return instance;
	}

	public void addActionCount(int count) {
	}

	public boolean shouldShowInterstitial() {
		return false;
	}

	public void showInterstitial(Activity activity, boolean forced, boolean countAction, AdCallback callback) {
		callback.onAdFinished();
	}
}
