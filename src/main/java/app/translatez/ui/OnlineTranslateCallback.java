/*
 * Handles the online translator's answer for one request. It keeps the source text, both language
 * codes and whether both languages are available offline. On success it writes the translation
 * into the fragment and shows the detected source language when auto-detection is selected. It
 * then saves the result and increments a translate-count user property. On failure it can fall
 * back to the offline translator, passing itself so that the offline callback can reach the
 * fragment and the text.
 */
package app.translatez.ui;

import android.widget.Toast;

import evolly.app.translatez.R;
import evolly.app.translatez.application.MainApplication;
import evolly.app.translatez.utils.ConnectivityReceiver;

import manager.DataManager;
import manager.OfflineTranslator;

import model.Language;

import network.OnlineTranslator;

class OnlineTranslateCallback implements OnlineTranslator.Callback {
	final String text;
	final boolean offlineAvailable;
	final String fromLangCode;
	final String toLangCode;
	final TranslateFragment translateFragment;

	OnlineTranslateCallback(TranslateFragment translateFragment, String text, boolean offlineAvailable, String fromLangCode, String toLangCode) {
		this.translateFragment = translateFragment;
		this.text = text;
		this.offlineAvailable = offlineAvailable;
		this.fromLangCode = fromLangCode;
		this.toLangCode = toLangCode;
	}

	@Override
	public void onError(Throwable t) {
		// Returns early when the fragment is detached or has no binding, because every step below
		// touches views or resources.
		if (!translateFragment.isAdded()) {
			return;
		}
		if (translateFragment.getBinding() == null) {
			return;
		}

		translateFragment.translating = false;
		MainApplication.logEvent("translate_online_failed", 1.0F);
		translateFragment.updateUi(true);

		Toast.makeText(translateFragment.getContext(), translateFragment.getString(R.string.online_translate_failed), Toast.LENGTH_SHORT).show();

		// Tries the offline translator unless there is no connection and the languages are not available offline
		if (ConnectivityReceiver.isConnected() || offlineAvailable) {
			// The flag is raised again while the offline attempt runs, and
			// OfflineTranslateCallback clears it on either outcome.
			translateFragment.translating = true;
			OfflineTranslator.getInstance().translate(text, fromLangCode, toLangCode, new OfflineTranslateCallback(this));
		} else {
			translateFragment.updateUi(true);
			translateFragment.showNoConnectionDialog();
		}
	}

	@Override
	public void onSuccess(String translation, String detectedLanguage) {
		if (translateFragment.getBinding() == null) {
			return;
		}
		translateFragment.translating = false;
		translateFragment.getBinding().textTranslation.setText(translation);
		translateFragment.updateUi(true);

		// The detected code is stored only when the source language is "auto". If DataManager
		// knows that code, the source label reads the language's name followed by " - Detected".
		if (translateFragment.getFromLanguage().getCode().equals("auto")) {
			if (detectedLanguage != null) {
				translateFragment.setDetectedLanguage(detectedLanguage);
				Language language = DataManager.getInstance().findLanguage(translateFragment.getDetectedLanguage());
				if (language != null) {
					translateFragment.getBinding().textFromLanguage.setText(language.getName() + " - Detected");
				}
			}
		}

		translateFragment.saveTranslation(text, translation.trim(), translateFragment.translationType.toString());
		MainApplication.logEvent("text_translated", 1.0F);
		// The stored count is read back with a default of 0, so the first success writes 1.
		MainApplication.setUserProperty("translate-count", MainApplication.getUserProperties().optInt("translate-count", 0) + 1);
	}
}
