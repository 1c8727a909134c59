/*
 * Dagger generates DaggerAppComponent from this; it injects TranslateFragment's fields.
 */
package evolly.app.translatez.application;

import app.translatez.ui.TranslateFragment;

import dagger.Component;

@Component
public interface AppComponent {
	void inject(TranslateFragment fragment);
}
