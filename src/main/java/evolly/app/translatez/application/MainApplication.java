package evolly.app.translatez.application;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import manager.OfflineTranslator;

import org.json.JSONException;
import org.json.JSONObject;

public class MainApplication extends Application {
	private static MainApplication instance;
	private static AppComponent appComponent;

	/** Its codes are the languages that the app can translate offline. */
	public OfflineTranslator offlineLanguages;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		appComponent = DaggerAppComponent.create();
		offlineLanguages = new OfflineTranslator(this);
	}

	public static MainApplication getInstance() {
		return instance;
	}

	public static AppComponent getAppComponent() {
		return appComponent;
	}

	private static SharedPreferences preferences() {
		return instance.getSharedPreferences("analytics", 0);
	}

	/**
	 * Stand-in for the analytics service, which is not here: events go to the log, user properties
	 * to the app's preferences.
	 */
	public static void logEvent(String name, float value) {
		Log.i("Analytics", name + " " + value);
	}

	public static JSONObject getUserProperties() {
		try {
			return new JSONObject(preferences().getString("user_properties", "{}"));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void setUserProperty(String name, Object value) {
		try {
			preferences().edit().putString("user_properties", getUserProperties().put(name, value).toString()).apply();
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
