/*
 * Drives the text translation screen, which has a source panel, a result panel and an input editor
 * overlay, all reached through a view binding created in onCreateView. Languages start from
 * DataManager's saved selection and are replaced by those of the last saved text translation once
 * the view exists. Text leaves the editor through onEditorAction into submitText, which may wait
 * for an interstitial in translateAfterAd before translateText starts an online request. That
 * request's callbacks write back through getBinding, the translating flag and updateUi. updateUi
 * rebuilds labels, alignment and button visibility from the current text, languages and flag.
 */
package app.translatez.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import databinding.FragmentTranslateBinding;

import evolly.app.translatez.R;
import evolly.app.translatez.application.MainApplication;

import java.util.ArrayList;

import listener.AdCallback;

import manager.AdsManager;
import manager.DataManager;

import model.Language;
import model.LanguageSelection;
import model.Translation;

import network.ApiClient;
import network.OnlineTranslator;

import type.LanguagePosition;
import type.TranslationType;

import util.ClipboardUtils;

public class TranslateFragment extends BaseTranslateFragment implements OnClickListener {
	/**
	 * Starts as "en" and is replaced by the code an online translation reports while the source
	 * language is "auto". It picks the voice used to speak the source text.
	 */
	private String detectedLanguage = "en";
	/**
	 * Holds the source text as it was when the editor opened, so that leaving the editor with back
	 * can put it back in the source panel.
	 */
	private String inputText = "";

	private Language fromLanguage;
	private Language toLanguage;

	private FragmentTranslateBinding binding;

	/**
	 * Any alignment value other than exactly "left" right-aligns the text, and both cases keep the
	 * text at the top.
	 */
	private void alignSourceText() {
		if (fromLanguage.getAlignment().equals("left")) {
			binding.textSource.setGravity(Gravity.LEFT | Gravity.TOP);
		} else {
			binding.textSource.setGravity(Gravity.RIGHT | Gravity.TOP);
		}
	}

	private void alignInputText(Language lang) {
		if (lang.getAlignment().equals("left")) {
			binding.editInput.setGravity(Gravity.LEFT | Gravity.TOP);
		} else {
			binding.editInput.setGravity(Gravity.RIGHT | Gravity.TOP);
		}
	}

	/**
	 * Copies the source text into the editor and remembers it in inputText, then puts the cursor
	 * at the end and matches the alignment to the source language. It shows the overlay with the
	 * keyboard and hides navigation. Because the overlay is now visible, updateUi(false) refreshes
	 * only the clear and paste buttons.
	 */
	private void showInputEditor() {
		inputText = binding.textSource.getText().toString();
		binding.editInput.setText(inputText);
		binding.editInput.setHint(String.format("Enter text to translate (%s)", fromLanguage.getName()));

		binding.editInput.setSelection(binding.editInput.getText().toString().length());

		alignInputText(fromLanguage);

		binding.layoutInput.setVisibility(View.VISIBLE);
		binding.editInput.requestFocus();
		showKeyboard(binding.editInput);

		listener.setNavigationVisible(false);
		updateUi(false);
	}

	/**
	 * The done action closes the editor and submits the trimmed text through the ad check. A null
	 * event or the back key closes it and restores the saved text. Only done returns true, so
	 * other actions still get the widget's default handling.
	 */
	private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			hideInputEditor();
			submitText(binding.editInput.getText().toString().trim(), true);
			return true;
		} else if (event == null || (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			hideInputEditor();
			// This matters after the edit button path, which empties the source panel before
			// opening the editor and keeps the old text in inputText.
			binding.textSource.setText(inputText);
		}
		return false;
	}

	private void setupInputListeners() {
		binding.editInput.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
		binding.editInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear and paste buttons are re-evaluated on every keystroke, so clear
				// disappears as soon as the editor is empty.
				updateButtons();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void setupClickListeners() {
		binding.layoutFromLanguage.setOnClickListener(this);
		binding.layoutToLanguage.setOnClickListener(this);
		binding.buttonSwap.setOnClickListener(this);
		binding.buttonPaste.setOnClickListener(this);
		binding.buttonClearSource.setOnClickListener(this);
		binding.buttonVoice.setOnClickListener(this);
		binding.buttonSpeakSource.setOnClickListener(this);
		binding.buttonOpenTranslation.setOnClickListener(this);
		binding.buttonCopy.setOnClickListener(this);
		binding.buttonSpeakTranslation.setOnClickListener(this);
		binding.buttonClearInput.setOnClickListener(this);
		binding.textSource.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		translationType = TranslationType.text;
		// These saved selections are only defaults. onViewCreated overwrites both when a last text
		// translation exists.
		this.fromLanguage = DataManager.getInstance().getSelectedLanguage(LanguagePosition.FROM);
		this.toLanguage = DataManager.getInstance().getSelectedLanguage(LanguagePosition.TO);
	}

	public void translateInput() {
		if (binding != null) {
			shareTranslation(
					binding.textSource.getText().toString().trim(),
					binding.textTranslation.getText().toString().trim()
			);
		}
	}

	/**
	 * Does nothing without a binding or for null or blank text. Offline support needs both codes
	 * in the offline list, and the target code is cut at its first hyphen. For example, a target
	 * "pt-BR" is checked as "pt", while the source code is checked whole. The online request gets
	 * the full codes, and the callback gets the cut ones for the fallback.
	 */
	protected void translateText(final String text) {
		if (binding == null) {
			return;
		}
		if (text == null || text.trim().equals("")) {
			return;
		}

		binding.textSource.setText(text);
		binding.textTranslation.setText(null);

		ArrayList<String> availableLanguages = new ArrayList<>();
		// With no offline list the empty list is kept, so supportOffline is false.
		if (MainApplication.getInstance().offlineLanguages != null) {
			availableLanguages = MainApplication.getInstance().offlineLanguages.codes;
		}
		String fromLangCode = fromLanguage.getCode();
		String toLangCode = toLanguage.getCode();
		if (toLangCode.contains("-")) {
			toLangCode = toLangCode.substring(0, toLangCode.indexOf("-"));
		}
		boolean supportOffline = availableLanguages.contains(toLangCode) && availableLanguages.contains(fromLangCode);

		// Pending API calls are cancelled before the new request starts, and the ad manager counts
		// this as one action.
		ApiClient.cancelAll();

		AdsManager.getInstance().addActionCount(1);
		// Raising the flag before updateUi(false) shows the progress indicator, without animation,
		// while the request runs.
		translating = true;
		updateUi(false);

		OnlineTranslator.translate(text, fromLanguage.getCode(), toLanguage.getCode(), new OnlineTranslateCallback(this, text, supportOffline, fromLangCode, toLangCode));
	}

	/**
	 * Does nothing without a binding or when the fragment is not added. While the editor overlay
	 * is visible, only its buttons are refreshed. Otherwise the panels, buttons, labels, alignment
	 * and progress are all recomputed from the current state.
	 */
	void updateUi(final boolean animate) {
		if (binding == null) {
			return;
		}
		if (!isAdded()) {
			return;
		}

		boolean inputModeEnabled = binding.layoutInput.getVisibility() == View.VISIBLE;
		if (inputModeEnabled) {
			updateButtons();
		} else {
			// Source text is tested untrimmed, so whitespace alone still shows the clear button.
			// Translated text below is trimmed first.
			boolean hasSourceText = !binding.textSource.getText().toString().equals("");

			binding.buttonClearSource.setVisibility(hasSourceText ? View.VISIBLE : View.GONE);

			binding.textFromLanguage.setText(fromLanguage.getName());
			alignSourceText();

			boolean hasTranslatedText = binding.textTranslation.getText().toString().trim().length() > 0;
			binding.buttonCopy.setVisibility(hasTranslatedText ? View.VISIBLE : View.GONE);
			binding.buttonOpenTranslation.setVisibility(hasTranslatedText ? View.VISIBLE : View.GONE);
			binding.buttonSpeakTranslation.setVisibility(hasTranslatedText ? View.VISIBLE : View.GONE);

			binding.textToLanguage.setText(toLanguage.getName());

			// Within this branch the result panel is shown exactly when trimmed translated text is
			// present.
			binding.layoutTranslation.setVisibility(!inputModeEnabled && hasTranslatedText ? View.VISIBLE : View.GONE);
			binding.progressTranslating.setVisibility(translating ? View.VISIBLE : View.GONE);

			// Swapping is disabled while the source language is auto-detected
			boolean swapEnabled = !fromLanguage.getCode().equals("auto");
			binding.buttonSwap.setEnabled(swapEnabled);
			binding.buttonSwap.setColorFilter(ResourcesCompat.getColor(getResources(), swapEnabled ? R.color.swap_enabled : R.color.swap_disabled, getActivity().getTheme()));

			if (animate) {
				playAnimation();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the input overlay is
		// laid out above it.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		binding = FragmentTranslateBinding.inflate(inflater, container, false);
		return binding.getRoot();
	}

	/**
	 * Requires a binding. Clear shows only for a non-empty editor, and paste only when
	 * ClipboardUtils reports clipboard text.
	 */
	void updateButtons() {
		boolean hasInput = !binding.editInput.getText().toString().equals("");
		binding.buttonClearInput.setVisibility(hasInput ? View.VISIBLE : View.GONE);

		boolean hasCopiedText = ClipboardUtils.hasText(getContext());
		binding.buttonPaste.setVisibility(hasCopiedText ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		MainApplication.getAppComponent().inject(this);

		// The last saved text translation, if any, restores both panels and replaces the languages
		// from onCreate. Listeners are attached only after this first redraw.
		Translation translation = DataManager.getInstance().getLastTranslation(TranslationType.text.toString());
		if (translation != null) {
			fromLanguage = translation.getFromLanguage();
			toLanguage = translation.getToLanguage();
			binding.textSource.setText(translation.getOriginText());
			binding.textTranslation.setText(translation.getTranslatedText());
		}

		updateUi(true);
		setupClickListeners();
		setupInputListeners();
	}

	@Override
	Language getFromLanguage() {
		return fromLanguage;
	}

	@Override
	String getInputText() {
		return binding.textSource.getText().toString();
	}

	@Override
	Language getToLanguage() {
		return toLanguage;
	}

	@Override
	String getTranslatedText() {
		return binding.textTranslation.getText().toString();
	}

	FragmentTranslateBinding getBinding() {
		return binding;
	}

	String getDetectedLanguage() {
		return detectedLanguage;
	}

	void setDetectedLanguage(String detectedLanguage) {
		this.detectedLanguage = detectedLanguage;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();

		// Swapping clears the old translation, redraws, and retranslates a non-empty source
		// through the ad check.
		if (id == R.id.btn_language_swap) {
			view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.swap_rotate));
			swapLanguages();
			binding.textTranslation.setText(null);
			String text = binding.textSource.getText().toString().trim();

			updateUi(true);
			if (!text.equals("")) {
				translateAfterAd(text);
			}
		} else if (id == R.id.tv_input_container) {
			showInputEditor();
		} else if (id == R.id.btn_paste) {
			binding.editInput.setText(ClipboardUtils.getText(getContext()));
		} else if (id == R.id.tv_edit) {
			// Both panels are cleared and requests are cancelled before the editor opens.
			// showInputEditor then reads the now-empty source into inputText, so the old text is
			// written back afterwards for back to restore.
			String text = binding.textSource.getText().toString();
			binding.textSource.setText(null);
			binding.textTranslation.setText(null);
			ApiClient.cancelAll();
			showInputEditor();
			inputText = text;
		} else if (id == R.id.btn_pin_translation) {
			if (this.listener != null) {
				Language fromLang;
				// With an "auto" source, the detected code chooses the voice. It falls back to
				// fromLanguage when DataManager cannot find that code.
				if (fromLanguage.getCode().equals("auto")) {
					fromLang = DataManager.getInstance().findLanguage(detectedLanguage);
				} else {
					fromLang = fromLanguage;
				}
				fromLang = fromLang == null ? fromLanguage : fromLang;
				this.listener.speak(binding.textSource.getText().toString(), fromLang);
			}
		} else if (id == R.id.btn_speak_out_original) {
			// When an interstitial is due, voice input starts only after the ad finishes.
			if (AdsManager.getInstance().shouldShowInterstitial()) {
				AdsManager.getInstance().showInterstitial(getActivity(), false, true, new AdCallback() {
					@Override
					public void onAdFinished() {
						if (listener != null) {
							listener.startVoiceInput(fromLanguage);
						}
					}
				});
			} else if (this.listener != null) {
				this.listener.startVoiceInput(fromLanguage);
			}
		} else if (id == R.id.btn_copy_output) {
			if (getContext() != null) {
				ClipboardUtils.copy(getContext(), binding.textTranslation.getText().toString().trim());
			}
		} else if (id == R.id.tv_output_container) {
			if (this.listener != null) {
				this.listener.openTranslation(binding.textTranslation.getText().toString().trim());
			}
		} else if (id == R.id.btn_speak_out_translated) {
			if (this.listener != null) {
				this.listener.speak(binding.textTranslation.getText().toString(), toLanguage);
			}
		} else if (id == R.id.btn_clear_input) {
			binding.editInput.setText(null);
			updateButtons();
		} else if (id == R.id.frame_from_language) {
			if (this.listener != null) {
				this.listener.selectLanguage(fromLanguage.getId(), LanguagePosition.FROM);
			}
		} else if (id == R.id.frame_to_language) {
			if (this.listener != null) {
				this.listener.selectLanguage(toLanguage.getId(), LanguagePosition.TO);
			}
		}
	}

	/**
	 * Reverses showInputEditor's keyboard, focus, overlay and navigation changes. It does not
	 * redraw the panels, which callers such as onEditorAction do themselves.
	 */
	void hideInputEditor() {
		hideKeyboard();
		binding.editInput.clearFocus();
		binding.layoutInput.setVisibility(View.GONE);

		listener.setNavigationVisible(true);
	}

	/**
	 * Replaces both panels and both languages, then redraws. No translation is requested.
	 */
	public void restoreState(String origin, String translated, Language fromLanguage, Language toLanguage) {
		binding.textSource.setText(origin);
		binding.textTranslation.setText(translated);
		this.fromLanguage = fromLanguage;
		this.toLanguage = toLanguage;
		updateUi(true);
	}

	/**
	 * Only a source-language change realigns and redraws here. A change at either position
	 * retranslates a non-empty source right away, without the ad check.
	 */
	public void setLanguage(Language language, LanguagePosition pos) {
		if (pos == LanguagePosition.FROM) {
			fromLanguage = language;
			binding.textFromLanguage.setText(language.getName());
		} else {
			toLanguage = language;
			binding.textToLanguage.setText(language.getName());
		}
		if (pos == LanguagePosition.FROM) {
			alignSourceText();
			updateUi(true);
		}

		String text = binding.textSource.getText().toString().trim();

		if (!text.equals("")) {
			binding.textTranslation.setText(null);
			translateText(text);
		}
	}

	/**
	 * Blank text is ignored. Non-blank text is passed on untrimmed, and allowAd routes it
	 * through the interstitial check first.
	 */
	public void submitText(String text, boolean allowAd) {
		if (text == null || text.trim().length() <= 0) {
			return;
		}
		// The redraw runs before translating, so the main panels reflect the editor that was just
		// closed.
		updateUi(true);
		if (text.length() <= 0) {
			return;
		}
		if (allowAd) {
			translateAfterAd(text);
		} else {
			translateText(text);
		}
	}

	/**
	 * Both new selections are saved, so the defaults read in onCreate match the swap. updateUi
	 * disables the swap button while the source is "auto".
	 */
	void swapLanguages() {
		Language temp = fromLanguage;
		this.fromLanguage = toLanguage;
		this.toLanguage = temp;

		LanguageSelection fromSelection = new LanguageSelection(fromLanguage.getId(), LanguagePosition.FROM.toString());
		LanguageSelection toSelection = new LanguageSelection(toLanguage.getId(), LanguagePosition.TO.toString());
		DataManager.getInstance().saveLanguageSelection(fromSelection);
		DataManager.getInstance().saveLanguageSelection(toSelection);
	}

	/**
	 * When an interstitial is due, translation waits for onAdFinished. Otherwise it runs at once
	 * with the same text.
	 */
	protected void translateAfterAd(final String text) {
		if (AdsManager.getInstance().shouldShowInterstitial()) {
			AdsManager.getInstance().showInterstitial(getActivity(), false, true, new AdCallback() {
				@Override
				public void onAdFinished() {
					translateText(text);
				}
			});
		} else {
			translateText(text);
		}
	}
}
