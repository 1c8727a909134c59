/*
 * Notified when an ad flow ends; AdsManager calls it straight away.
 */
package listener;

public interface AdCallback {
	void onAdFinished();
}
