/*
 * Reports whether the active network is connected; having no active network at all counts as
 * offline.
 */
package evolly.app.translatez.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import evolly.app.translatez.application.MainApplication;

public class ConnectivityReceiver {
	public static boolean isConnected() {
		NetworkInfo network = MainApplication.getInstance().getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
		return network != null && network.isConnected();
	}
}
