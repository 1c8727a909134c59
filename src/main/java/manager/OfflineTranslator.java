/*
 * Reads the whole glossary into memory once, at construction, and then translates synchronously on
 * the calling thread. The result or error is posted to the main looper rather than passed back
 * directly. MainApplication creates the instance that getInstance returns.
 */
package manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import evolly.app.translatez.application.MainApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Translates on the device, word by word, from the glossary in assets/offline.tsv: a column per
 * language code, a row per word; words it lacks are kept.
 */
public class OfflineTranslator {
	public interface Callback {
		void onError(Exception e);

		void onSuccess(String translation);
	}

	/**
	 * The column headers from the first line, in order; a code's index is its column in every row.
	 */
	public final ArrayList<String> codes = new ArrayList<>();
	private final List<String[]> rows = new ArrayList<>();

	public OfflineTranslator(Context context) {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("offline.tsv")))) {
			codes.addAll(Arrays.asList(reader.readLine().split("\t")));
			for (String line; (line = reader.readLine()) != null; ) {
				rows.add(line.split("\t"));
			}
		} catch (IOException e) {
			// A missing or unreadable asset fails app start, because MainApplication.onCreate
			// builds this object.
			throw new IllegalStateException(e);
		}
	}

	public static OfflineTranslator getInstance() {
		return MainApplication.getInstance().offlineLanguages;
	}

	public void translate(String text, String fromCode, String toCode, Callback callback) {
		int from = codes.indexOf(fromCode);
		int to = codes.indexOf(toCode);
		Handler main = new Handler(Looper.getMainLooper());
		if (from < 0 || to < 0) {
			main.post(() -> callback.onError(new Exception("No offline translation for " + (from < 0 ? fromCode : toCode))));
			return;
		}
		StringBuilder translation = new StringBuilder();
		// Splits on runs of whitespace after trimming, so "  good   morning " gives two words.
		// Whitespace-only text gives one empty word and an empty result.
		for (String word : text.trim().split("\\s+")) {
			String translated = word;
			for (String[] row : rows) {
				// Every row is checked, so when two rows match, the last one wins. Matching
				// ignores case, but the output keeps the glossary's spelling.
				translated = row[from].equalsIgnoreCase(word) ? row[to] : translated;
			}
			// A space is added only once something has been written, so words are joined by single
			// spaces with none at the start.
			translation.append(translation.length() > 0 ? " " : "").append(translated);
		}
		main.post(() -> callback.onSuccess(translation.toString()));
	}
}
