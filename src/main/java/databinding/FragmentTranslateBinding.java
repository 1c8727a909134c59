/*
 * Looks up each named view of the fragment_translate layout once, when inflate builds the binding,
 * and exposes them as public final fields together with the root view. A field is null if the
 * layout has no view with its id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import evolly.app.translatez.R;

public final class FragmentTranslateBinding {
	private final View root;
	public final TextView textSource, textTranslation, textFromLanguage, textToLanguage;
	public final EditText editInput;
	public final ImageView buttonSwap;
	public final View buttonClearSource, buttonVoice, buttonSpeakSource, buttonOpenTranslation, buttonCopy, buttonSpeakTranslation,
			buttonPaste, buttonClearInput, layoutFromLanguage, layoutToLanguage, layoutInput, layoutTranslation, progressTranslating;

	private FragmentTranslateBinding(View root) {
		this.root = root;
		textSource = root.findViewById(R.id.tv_input_container);
		textTranslation = root.findViewById(R.id.text_translation);
		// textFromLanguage and layoutFromLanguage both look up frame_from_language, so they are
		// the same view. That view must therefore be a TextView, or this assignment throws
		// ClassCastException. The same holds for frame_to_language on the next line.
		textFromLanguage = root.findViewById(R.id.frame_from_language);
		textToLanguage = root.findViewById(R.id.frame_to_language);
		editInput = root.findViewById(R.id.edit_input);
		buttonSwap = root.findViewById(R.id.btn_language_swap);
		buttonClearSource = root.findViewById(R.id.tv_edit);
		buttonVoice = root.findViewById(R.id.btn_speak_out_original);
		buttonSpeakSource = root.findViewById(R.id.btn_pin_translation);
		buttonOpenTranslation = root.findViewById(R.id.tv_output_container);
		buttonCopy = root.findViewById(R.id.btn_copy_output);
		buttonSpeakTranslation = root.findViewById(R.id.btn_speak_out_translated);
		buttonPaste = root.findViewById(R.id.btn_paste);
		buttonClearInput = root.findViewById(R.id.btn_clear_input);
		layoutFromLanguage = root.findViewById(R.id.frame_from_language);
		layoutToLanguage = root.findViewById(R.id.frame_to_language);
		layoutInput = root.findViewById(R.id.layout_input);
		layoutTranslation = root.findViewById(R.id.layout_translation);
		progressTranslating = root.findViewById(R.id.progress_translating);
	}

	public static FragmentTranslateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// The layout is always inflated unattached, so the view returned is the layout's own root
		// and not the parent, and it is then attached by hand. With attachToParent true, parent
		// must not be null.
		View root = inflater.inflate(R.layout.fragment_translate, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return new FragmentTranslateBinding(root);
	}

	public View getRoot() {
		return root;
	}
}
