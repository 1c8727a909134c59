/*
 * Process-wide singleton that holds the fixed language list. It stores in the "data" preferences
 * the chosen source and target language ids and the last translation of each type. Languages are
 * saved as ids and read back by indexing the list, so every stored id must stay a valid index.
 */
package manager;

import android.content.SharedPreferences;

import evolly.app.translatez.application.MainApplication;

import java.util.Arrays;
import java.util.List;

import model.Language;
import model.LanguageSelection;
import model.Translation;

import type.LanguagePosition;

/**
 * The app's languages; the chosen ones and the last translation of each type last a restart.
 */
public class DataManager {
	private static final DataManager instance = new DataManager();

	/** A language's id is its index. */
	private final List<Language> languages = Arrays.asList(
			new Language(0, "auto", "Detect language", "left"),
			new Language(1, "en", "English", "left"),
			new Language(2, "fr", "French", "left"),
			new Language(3, "es", "Spanish", "left"),
			new Language(4, "de", "German", "left"),
			new Language(5, "ar", "Arabic", "right"),
			new Language(6, "zh-CN", "Chinese", "left"));

	public static DataManager getInstance() {
		return instance;
	}

	private static SharedPreferences preferences() {
		return MainApplication.getInstance().getSharedPreferences("data", 0);
	}

	public List<Language> getLanguages() {
		return languages;
	}

	public Language getSelectedLanguage(LanguagePosition position) {
		// With nothing stored, FROM defaults to id 1, English, and TO to id 2, French. The key is
		// the enum name, the same key MainActivity saves under.
		return languages.get(preferences().getInt(position.toString(), position == LanguagePosition.FROM ? 1 : 2));
	}

	public void saveLanguageSelection(LanguageSelection selection) {
		// apply writes to disk in the background but updates the in-memory preferences at once, so
		// an immediate getSelectedLanguage sees the new id.
		preferences().edit().putInt(selection.getPosition(), selection.getLanguageId()).apply();
	}

	public Language findLanguage(String code) {
		for (Language language : languages) {
			// The comparison is exact and case-sensitive, so "ZH-CN" is not found and gives null.
			if (language.getCode().equals(code)) {
				return language;
			}
		}
		return null;
	}

	public void saveTranslation(Translation translation) {
		String type = translation.getType();
		// Uses four keys prefixed with the type, such as text_origin and text_to; a later save of
		// the same type overwrites all of them.
		preferences().edit()
				.putString(type + "_origin", translation.getOriginText())
				.putString(type + "_translated", translation.getTranslatedText())
				.putInt(type + "_from", translation.getFromLanguage().getId())
				.putInt(type + "_to", translation.getToLanguage().getId())
				.apply();
	}

	public Translation getLastTranslation(String type) {
		SharedPreferences saved = preferences();
		String origin = saved.getString(type + "_origin", null);
		// A missing origin means nothing has been saved for this type. If the from or to id is
		// absent, it defaults to 0, the auto entry.
		return origin == null ? null : new Translation(origin, saved.getString(type + "_translated", null),
				languages.get(saved.getInt(type + "_from", 0)), languages.get(saved.getInt(type + "_to", 0)), type);
	}
}
