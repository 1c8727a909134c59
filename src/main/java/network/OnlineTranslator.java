/*
 * Sends a GET to the configured server with the text and both codes as query parameters, runs it
 * in the background on ApiClient's shared OkHttp client, and parses the answer. Results and errors
 * are posted to the main looper and dropped if ApiClient.cancelAll ran after the request started,
 * so a superseded request never reaches the caller.
 */
package network;

import android.os.Handler;
import android.os.Looper;

import evolly.app.translatez.R;
import evolly.app.translatez.application.MainApplication;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the translation server at translate_server_url; it answers the source language code, a new
 * line and the translation.
 */
public class OnlineTranslator {
	public interface Callback {
		void onError(Throwable t);

		void onSuccess(String translation, String detectedLanguage);
	}

	public static void translate(String text, String fromCode, String toCode, Callback callback) {
		// HttpUrl.get throws IllegalArgumentException if the string resource is not a valid http
		// or https URL.
		HttpUrl url = HttpUrl.get(MainApplication.getInstance().getString(R.string.translate_server_url)).newBuilder()
				.addQueryParameter("q", text)
				.addQueryParameter("from", fromCode)
				.addQueryParameter("to", toCode)
				.build();
		// Snapshot taken before enqueueing; deliver compares it with the current count on the main
		// thread.
		int cancelCount = ApiClient.getCancelCount();
		ApiClient.getClient().newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
			private void deliver(Runnable report) {
				new Handler(Looper.getMainLooper()).post(() -> {
					if (cancelCount == ApiClient.getCancelCount()) {
						report.run();
					}
				});
			}

			@Override
			public void onFailure(Call call, IOException e) {
				deliver(() -> callback.onError(e));
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String body = response.body().string();
				if (!response.isSuccessful()) {
					// A non-2xx status takes the same path as a network failure and reports the
					// status code.
					onFailure(call, new IOException("Translation server answered " + response.code()));
					return;
				}
				// The body is a code, a newline and the text: "fr\nbonjour monde" gives the
				// translation "bonjour monde" and the detected code "fr". A body without a newline
				// makes lineEnd -1, and substring(0, -1) then throws when delivered.
				int lineEnd = body.indexOf('\n');
				deliver(() -> callback.onSuccess(body.substring(lineEnd + 1), body.substring(0, lineEnd)));
			}
		});
	}
}
