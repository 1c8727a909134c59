/*
 * Robolectric tests that drive TranslateFragment through its views. Each test launches a new
 * MainActivity, then types, clicks and picks from dialogs, and checks the four screen texts, the
 * stored preferences, dialogs, toasts and started intents. TranslateServer on port 8765 is started
 * on demand and shared between tests, and await runs the main looper until a request has finished.
 */
package app.translatez.ui;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.sun.net.httpserver.HttpServer;

import databinding.FragmentTranslateBinding;

import evolly.app.translatez.R;
import evolly.app.translatez.application.MainApplication;

import java.util.ArrayList;

import manager.DataManager;

import model.Translation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import stubs.TranslateServer;

import type.LanguagePosition;

import util.ClipboardUtils;

@RunWith(RobolectricTestRunner.class)
public class TranslateFragmentTest {
	private static HttpServer server;
	private final DataManager data = DataManager.getInstance();
	private MainActivity activity;
	private TranslateFragment fragment;
	private FragmentTranslateBinding binding;

	@Before
	public void launch() throws Exception {
		// JUnit creates a new test instance for each test, so the server sits in a static field
		// and is started only when it is null, for example after
		// failedOnlineRequestFallsBackToOffline has stopped it.
		server = server != null ? server : TranslateServer.start(8765);
		// setup takes the activity through create, start and resume, so the fragment added in
		// onCreate exists by the next line.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		fragment = (TranslateFragment) activity.getSupportFragmentManager().getFragments().get(0);
		binding = fragment.getBinding();
	}

	static void await(TranslateFragment fragment) throws InterruptedException {
		// Runs at least once even if nothing is translating yet, then keeps going while the
		// translating flag is set, for up to 500 rounds of 10 ms, about 5 seconds. Each round
		// gives the background HTTP reply time to arrive. After the limit it returns without
		// failing.
		for (int i = 0; i < 500 && (fragment.translating || i == 0); i++) {
			Thread.sleep(10);
			// Runs the tasks posted to the main looper, such as the translators' callbacks.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Types the text into the editor, presses Done and waits for the translation. */
	static String translate(TranslateFragment fragment, String text) throws InterruptedException {
		FragmentTranslateBinding binding = fragment.getBinding();
		binding.textSource.performClick();
		binding.editInput.setText(text);
		// IME_ACTION_DONE submits the text. Other tests use IME_NULL to leave the editor without
		// submitting, and expect the old source to stay.
		binding.editInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
		await(fragment);
		return binding.textTranslation.getText().toString();
	}

	private String screen() {
		// Source, translation, from name and to name joined by |, for example "Hello world|bonjour
		// monde|English|French"; an empty screen reads "||English|French".
		return binding.textSource.getText() + "|" + binding.textTranslation.getText() + "|" + binding.textFromLanguage.getText() + "|" + binding.textToLanguage.getText();
	}

	private void choose(View frame, int item) throws InterruptedException {
		frame.performClick();
		// The language picker is the latest AlertDialog. item is a position in its list, which on
		// the target side is one less than the language id.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		await(fragment);
	}

	private static String dialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void launchShowsDefaultPairThenLastTranslation() throws Exception {
		// Fresh preferences should give the default pair, English to French, with no texts.
		assertEquals("||English|French", screen());
		data.saveTranslation(new Translation("hola", "hallo", data.findLanguage("es"), data.findLanguage("de"), "text"));
		// Launches a second activity in the same test; its fragment should show the saved
		// text-type translation.
		launch();
		assertEquals("hola|hallo|Spanish|German", screen());
	}

	@Test
	public void typedTextIsTranslatedAndSaved() throws Exception {
		// Whitespace-only input is expected to change neither the screen nor storage.
		translate(fragment, "   ");
		assertEquals("||English|French", screen());
		assertNull(data.getLastTranslation("text"));
		binding.textSource.performClick();
		assertEquals("Enter text to translate (English)", binding.editInput.getHint());
		translate(fragment, "Hello world");
		assertEquals("Hello world|bonjour monde|English|French", screen());
		assertEquals(GONE, binding.progressTranslating.getVisibility());
		// OR-ing the three visibilities equals VISIBLE (0) only if all three are VISIBLE, since
		// INVISIBLE and GONE are non-zero flags.
		assertEquals(VISIBLE, binding.buttonCopy.getVisibility() | binding.buttonOpenTranslation.getVisibility() | binding.buttonSpeakTranslation.getVisibility());
		assertEquals("Hello world", data.getLastTranslation("text").getOriginText());
		// MainApplication keeps user properties as JSON in its preferences; a single translation
		// should give a count of 1.
		assertEquals(1, MainApplication.getUserProperties().getInt("translate-count"));
	}

	@Test
	public void backOutOfTheEditorRestoresTheSource() throws Exception {
		translate(fragment, "hello");
		binding.textSource.performClick();
		binding.editInput.setText("good morning");
		// Leaves the editor without submitting; the expected screen keeps "hello" and its
		// translation, not "good morning".
		binding.editInput.onEditorAction(EditorInfo.IME_NULL);
		assertEquals(GONE, binding.layoutInput.getVisibility());
		assertEquals("hello|bonjour|English|French", screen());
	}

	@Test
	public void pasteAndClearFollowClipboardAndEditor() {
		binding.textSource.performClick();
		// AND-ing equals GONE only if both visibilities have the GONE bit, so paste and clear are
		// both expected hidden before anything is copied or typed.
		assertEquals(GONE, binding.buttonPaste.getVisibility() & binding.buttonClearInput.getVisibility());
		ClipboardUtils.copy(activity, "good");
		binding.editInput.setText("x");
		// The paste is expected to replace the typed "x", not to append to it.
		binding.buttonPaste.performClick();
		assertEquals("good", binding.editInput.getText().toString());
		binding.buttonClearInput.performClick();
		assertEquals("", binding.editInput.getText().toString());
		assertEquals(GONE, binding.buttonClearInput.getVisibility());
	}

	@Test
	public void editAfreshClearsCancelsAndOpensAnEmptyEditor() throws Exception {
		binding.textSource.performClick();
		binding.editInput.setText("hello");
		binding.editInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// The clear button is pressed while the Done request may still be running; the test
		// expects nothing to be saved and the editor to open empty.
		binding.buttonClearSource.performClick();
		await(fragment);
		// The editor text is appended to the screen string, so this also checks that the editor is
		// empty.
		assertEquals("||English|French", screen() + binding.editInput.getText());
		assertEquals(VISIBLE, binding.layoutInput.getVisibility());
		assertNull(data.getLastTranslation("text"));
		binding.editInput.onEditorAction(EditorInfo.IME_NULL);
		// Backing out of the emptied editor is expected to bring back the text submitted before
		// the clear.
		assertEquals("hello", binding.textSource.getText().toString());
	}

	@Test
	public void speakSourceInDetectedLanguageAndTranslationInTarget() throws Exception {
		// Item 0 of the source list is auto, the detect-language entry.
		choose(binding.layoutFromLanguage, 0);
		translate(fragment, "hola mundo");
		// The code es, detected by the server, should appear as the source name with a "Detected"
		// suffix.
		assertEquals("hola mundo|bonjour monde|Spanish - Detected|French", screen());
		ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		binding.buttonSpeakSource.performClick();
		// Speaking the source should use the detected language, es, not auto.
		assertEquals("hola mundo es", speech.getLastSpokenText() + " " + speech.getCurrentLanguage());
		binding.buttonSpeakTranslation.performClick();
		assertEquals("bonjour monde fr", speech.getLastSpokenText() + " " + speech.getCurrentLanguage());
	}

	@Test
	public void voiceInputIsTranslated() throws Exception {
		binding.buttonVoice.performClick();
		// The voice button should launch the recognizer with the source language's code, en.
		Intent recognize = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("en", recognize.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
		Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(java.util.List.of("good morning")));
		// Hands the fake recognizer result to onActivityResult as a success; MainActivity submits
		// its first entry.
		shadowOf(activity).receiveResult(recognize, Activity.RESULT_OK, result);
		await(fragment);
		assertEquals("good morning|bon matin|English|French", screen());
	}

	@Test
	public void copyAndOpenTheTranslation() throws Exception {
		translate(fragment, "good morning world");
		binding.buttonCopy.performClick();
		assertEquals("bon matin monde", ClipboardUtils.getText(activity));
		binding.buttonOpenTranslation.performClick();
		assertEquals("bon matin monde", dialog());
	}

	@Test
	public void chosenLanguagesAreStoredAndRetranslate() throws Exception {
		translate(fragment, "hello world");
		// Target item 2 is Spanish, id 3, because the target list starts at English.
		choose(binding.layoutToLanguage, 2);
		assertEquals("hello world|hola mundo|English|Spanish", screen());
		// Source item 4 is German, id 4, because the source list includes auto at index 0.
		choose(binding.layoutFromLanguage, 4);
		launch();
		// After the relaunch both choices come back from preferences. The expected translation
		// equals the source, since word-by-word translation keeps words it does not find in the
		// source column.
		assertEquals("hello world|hello world|German|Spanish", screen());
	}

	@Test
	public void swapIsStoredRetranslatesAndIsDisabledForAuto() throws Exception {
		translate(fragment, "hello world");
		binding.buttonSwap.performClick();
		assertNotNull(binding.buttonSwap.getAnimation());
		await(fragment);
		// The swapped pair is expected to be stored, with French now the source.
		assertEquals("fr", data.getSelectedLanguage(LanguagePosition.FROM).getCode());
		assertEquals("hello world|hello world|French|English", screen());
		choose(binding.layoutFromLanguage, 0);
		// auto cannot be a target, as MainActivity's target list leaves it out, so after choosing
		// it as the source the swap is expected to be disabled and tinted with swap_disabled.
		assertFalse(binding.buttonSwap.isEnabled());
		assertEquals(new PorterDuffColorFilter(activity.getColor(R.color.swap_disabled), PorterDuff.Mode.SRC_ATOP), binding.buttonSwap.getColorFilter());
	}

	@Test
	public void publicCallsRestoreShareAndSubmit() throws Exception {
		// restoreState is expected to fill the screen directly with the given texts and languages.
		fragment.restoreState("hola", "hallo", data.findLanguage("es"), data.findLanguage("de"));
		assertEquals("hola|hallo|Spanish|German", screen());
		fragment.translateInput();
		// createChooser wraps the SEND intent under EXTRA_INTENT; its text should be source and
		// translation separated by a blank line.
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("hola\n\nhallo", share.getStringExtra(Intent.EXTRA_TEXT));
		// With true, submitText is expected to translate straight away using the restored Spanish
		// to German pair.
		fragment.submitText("bueno", true);
		await(fragment);
		assertEquals("bueno|gut|Spanish|German", screen());
	}

	@Test
	public void failedOnlineRequestFallsBackToOffline() throws Exception {
		// With the server stopped, online requests fail; clearing the field lets the next test's
		// launch start a new server.
		server.stop(0);
		server = null;
		fragment.setLanguage(data.findLanguage("de"), LanguagePosition.TO);
		translate(fragment, "hello world");
		// An online failure is expected to show a toast and fall back to OfflineTranslator, whose
		// result is saved.
		assertEquals(activity.getString(R.string.online_translate_failed), ShadowToast.getTextOfLatestToast());
		assertEquals("hallo Welt", data.getLastTranslation("text").getTranslatedText());
		fragment.setLanguage(data.findLanguage("zh-CN"), LanguagePosition.TO);
		await(fragment);
		// The offline glossary is expected to lack Chinese, so an error toast appears and the last
		// saved translation keeps de as its target.
		assertEquals("No offline translation for zh", ShadowToast.getTextOfLatestToast());
		assertEquals("de", data.getLastTranslation("text").getToLanguage().getCode());
		// With no active network ConnectivityReceiver reports offline, and the fragment is
		// expected to show the no-connection dialog.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		fragment.setLanguage(data.findLanguage("zh-CN"), LanguagePosition.TO);
		await(fragment);
		assertEquals("No internet connection", dialog());
	}
}
