/*
 * Gives translation screens their shared plumbing: a subclass reports the current languages and
 * texts through the four abstract getters, and the helpers here use them to save or share a
 * translation, show or hide the soft keyboard, fade the view in and warn that there is no
 * connection. The host activity is cast to TranslateListener in onAttach, so listener can only be
 * used once the fragment is attached.
 */
package app.translatez.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import listener.TranslateListener;

import manager.DataManager;

import model.Language;
import model.Translation;

import type.TranslationType;

/**
 * A translation screen's host activity as listener, its request state and its helpers.
 */
public abstract class BaseTranslateFragment extends Fragment {
	TranslateListener listener;
	boolean translating;
	TranslationType translationType;

	abstract Language getFromLanguage();

	abstract String getInputText();

	abstract Language getToLanguage();

	abstract String getTranslatedText();

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Throws ClassCastException if the host activity does not implement TranslateListener.
		listener = (TranslateListener) context;
	}

	void showKeyboard(View view) {
		getContext().getSystemService(InputMethodManager.class).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	void hideKeyboard() {
		// requireView throws IllegalStateException if the fragment's view does not exist yet or
		// has been destroyed.
		getContext().getSystemService(InputMethodManager.class).hideSoftInputFromWindow(requireView().getWindowToken(), 0);
	}

	void playAnimation() {
		requireView().startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
	}

	void saveTranslation(String text, String translation, String type) {
		// The languages are read from the subclass at save time, so they must still be the pair
		// the text was translated with.
		DataManager.getInstance().saveTranslation(new Translation(text, translation, getFromLanguage(), getToLanguage(), type));
	}

	void shareTranslation(String source, String translation) {
		// Source and translation are joined by a blank line, so hola and hallo give
		// "hola\n\nhallo".
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, source + "\n\n" + translation);
		startActivity(Intent.createChooser(send, null));
	}

	void showNoConnectionDialog() {
		new AlertDialog.Builder(getContext()).setMessage("No internet connection").setPositiveButton(android.R.string.ok, null).show();
	}
}
