package network;

import okhttp3.OkHttpClient;

public class ApiClient {
	private static final OkHttpClient client = new OkHttpClient();
	private static int cancelCount;

	public static OkHttpClient getClient() {
		return client;
	}

	public static void cancelAll() {
		cancelCount++;
		client.dispatcher().cancelAll();
	}

	/** A call started before the last cancelAll reports nothing, even if answered. */
	public static int getCancelCount() {
		return cancelCount;
	}
}
