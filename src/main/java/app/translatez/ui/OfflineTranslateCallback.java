/*
 * Receives the offline translator's result after an online translation has failed, and writes it
 * into the fragment held by the wrapped online callback. On error it clears the translating flag,
 * redraws, and shows the exception's message as a short toast. On success it fills the translation
 * panel and saves the result against the original source text.
 */
package app.translatez.ui;

import android.widget.Toast;

import evolly.app.translatez.application.MainApplication;

import manager.OfflineTranslator;

class OfflineTranslateCallback implements OfflineTranslator.Callback {
	final OnlineTranslateCallback onlineCallback;

	OfflineTranslateCallback(OnlineTranslateCallback onlineCallback) {
		this.onlineCallback = onlineCallback;
	}

	@Override
	public void onError(Exception e) {
		onlineCallback.translateFragment.translating = false;
		onlineCallback.translateFragment.updateUi(true);
		Toast.makeText(onlineCallback.translateFragment.getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
		MainApplication.logEvent("offline_text_translate_failed", 1.0F);
	}

	@Override
	public void onSuccess(String translation) {
		// A result that arrives after the fragment's view binding is gone is dropped, so no view
		// is touched.
		if (onlineCallback.translateFragment.getBinding() == null) {
			return;
		}
		onlineCallback.translateFragment.translating = false;
		onlineCallback.translateFragment.getBinding().textTranslation.setText(translation);
		onlineCallback.translateFragment.updateUi(true);
		onlineCallback.translateFragment.saveTranslation(onlineCallback.text, translation.trim(), onlineCallback.translateFragment.translationType.toString());
		MainApplication.logEvent("offline_text_translated", 1.0F);
	}
}
