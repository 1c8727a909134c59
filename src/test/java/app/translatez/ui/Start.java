/*
 * Runs the app headless under Robolectric as an interactive tool: each line read from standard
 * input is typed into the fragment's own views, and the resulting translation is printed. main
 * wraps the JUnit run and exits with 0 only if it succeeded.
 */
package app.translatez.ui;

import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app; each line on standard input is typed in, and its translation printed. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TranslateFragment fragment = (TranslateFragment) activity.getSupportFragmentManager().getFragments().get(0);
		for (Scanner input = new Scanner(System.in); input.hasNextLine(); ) {
			System.out.println(TranslateFragmentTest.translate(fragment, input.nextLine()));
		}
	}

	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
	}
}
