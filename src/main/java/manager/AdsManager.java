package manager;

import android.app.Activity;

import listener.AdCallback;

/**
 * Stand-in for the ad network, which is not here: it counts the user's actions and never has an
 * interstitial to show.
 */
public class AdsManager {
	private static final AdsManager instance = new AdsManager();

	private int actionCount;

	public static AdsManager getInstance() {
		return instance;
	}

	public void addActionCount(int count) {
		actionCount += count;
	}

	public boolean shouldShowInterstitial() {
		return false;
	}

	public void showInterstitial(Activity activity, boolean forced, boolean countAction, AdCallback callback) {
		callback.onAdFinished();
	}
}
