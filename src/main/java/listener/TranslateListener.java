/*
 * Requests a translation screen makes of its host activity; BaseTranslateFragment casts its
 * context to this type.
 */
package listener;

import model.Language;

import type.LanguagePosition;

public interface TranslateListener {
	void setNavigationVisible(boolean visible);

	void speak(String text, Language language);

	void startVoiceInput(Language language);

	void openTranslation(String text);

	void selectLanguage(int currentId, LanguagePosition position);
}
