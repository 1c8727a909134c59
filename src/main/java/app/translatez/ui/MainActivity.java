/*
 * Hosts the translation fragment in the content area and acts as its TranslateListener. It speaks
 * text aloud, starts speech recognition and hands the first result back to the fragment, shows a
 * translation in a dialog, and runs the language picker, which stores the choice through
 * DataManager before passing it to the fragment. A single TextToSpeech engine lives from onCreate
 * to onDestroy, and every speak call uses it.
 */
package app.translatez.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;

import androidx.fragment.app.FragmentActivity;

import java.util.List;
import java.util.Locale;

import listener.TranslateListener;

import manager.DataManager;

import model.Language;
import model.LanguageSelection;

import type.LanguagePosition;

/**
 * The launcher activity: hosts TranslateFragment and does what it asks of its activity.
 */
public class MainActivity extends FragmentActivity implements TranslateListener {
	private static final int REQUEST_VOICE_INPUT = 1;

	private TextToSpeech textToSpeech;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		textToSpeech = new TextToSpeech(this, status -> {
		});
		// Add the fragment only on a fresh start: after recreation the fragment manager restores
		// the existing fragment, and adding another would stack a second one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TranslateFragment()).commit();
		}
	}

	@Override
	protected void onDestroy() {
		textToSpeech.shutdown();
		super.onDestroy();
	}

	private TranslateFragment getTranslateFragment() {
		// Relies on onCreate having added the fragment to android.R.id.content.
		return (TranslateFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	@Override
	public void setNavigationVisible(boolean visible) {
		if (visible) {
			getActionBar().show();
		} else {
			getActionBar().hide();
		}
	}

	@Override
	public void speak(String text, Language language) {
		textToSpeech.setLanguage(Locale.forLanguageTag(language.getCode()));
		// QUEUE_FLUSH drops any speech still playing before this text starts.
		textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
	}

	@Override
	public void startVoiceInput(Language language) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
				.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
				.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language.getCode());
		// The result comes back through onActivityResult under REQUEST_VOICE_INPUT.
		startActivityForResult(intent, REQUEST_VOICE_INPUT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_VOICE_INPUT && resultCode == RESULT_OK) {
			// Only the first entry of the recognizer's result list is submitted.
			getTranslateFragment().submitText(data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0), false);
		}
	}

	@Override
	public void openTranslation(String text) {
		new AlertDialog.Builder(this).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
	}

	@Override
	public void selectLanguage(int currentId, LanguagePosition position) {
		// "auto", the first, only for the source
		List<Language> all = DataManager.getInstance().getLanguages();
		// Because the target list skips index 0, a target dialog item is one less than the
		// language id: item 2 is id 3, Spanish. In the source list the item and the id are equal.
		List<Language> languages = all.subList(position == LanguagePosition.TO ? 1 : 0, all.size());
		String[] names = new String[languages.size()];
		// Stays -1, so no item is pre-checked, when currentId matches no listed language, for
		// example id 0 in the target list.
		int checked = -1;
		for (int i = 0; i < names.length; i++) {
			names[i] = languages.get(i).getName();
			// The ids are unique, so at most one index matches; the ternary keeps the earlier
			// value when there is no match.
			checked = languages.get(i).getId() == currentId ? i : checked;
		}
		new AlertDialog.Builder(this).setSingleChoiceItems(names, checked, (dialog, which) -> {
			Language language = languages.get(which);
			// The enum name, "FROM" or "TO", becomes the preference key that
			// DataManager.getSelectedLanguage reads back.
			DataManager.getInstance().saveLanguageSelection(new LanguageSelection(language.getId(), position.toString()));
			getTranslateFragment().setLanguage(language, position);
			dialog.dismiss();
		}).show();
	}
}
