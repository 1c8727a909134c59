/*
 * Immutable record of one translation: the source and result texts, both languages, and a type
 * string that DataManager uses as the prefix of its storage keys, so one record is kept per type.
 */
package model;

public class Translation {
	private final String originText;
	private final String translatedText;
	private final Language fromLanguage;
	private final Language toLanguage;
	private final String type;

	public Translation(String originText, String translatedText, Language fromLanguage, Language toLanguage, String type) {
		this.originText = originText;
		this.translatedText = translatedText;
		this.fromLanguage = fromLanguage;
		this.toLanguage = toLanguage;
		this.type = type;
	}

	public String getOriginText() {
		return originText;
	}

	public String getTranslatedText() {
		return translatedText;
	}

	public Language getFromLanguage() {
		return fromLanguage;
	}

	public Language getToLanguage() {
		return toLanguage;
	}

	public String getType() {
		return type;
	}
}
