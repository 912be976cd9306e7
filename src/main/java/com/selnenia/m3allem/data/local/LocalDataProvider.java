/*
 * Keeps settings and the signed-in user's details in one private SharedPreferences file behind a
 * single shared instance. getInstance must be called first to bind that file. Each save writes one
 * key at once with commit, and each getter falls back to a default when its key is absent.
 */
package com.selnenia.m3allem.data.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnenia.m3allem.data.objects.LoginItem;
import com.google.gson.Gson;

public class LocalDataProvider {

	private SharedPreferences preferences;
	private static String PREFERENCES_KEY = "m3allem_prefs";

	private static LocalDataProvider instance;

	public static LocalDataProvider getInstance(Context context) {
		if (instance == null) {
			instance = new LocalDataProvider();
			// Only the first caller's Context is used; later calls get the same instance whatever
			// Context they pass.
			instance.preferences = context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE);
		}
		return instance;
	}

	public void saveLanguage(String lang) {
		preferences.edit().putString("language", lang).commit();
	}

	public String getLanguage() {
		return preferences.getString("language", "firstTime");
	}

	public void saveNotification(boolean notification) {
		preferences.edit().putBoolean("notification", notification).commit();
	}

	public boolean getNotification() {
		return preferences.getBoolean("notification", true);
	}

	public void saveCountry(String country) {
		preferences.edit().putString("country", country).commit();
	}

	public String getCountry() {
		return preferences.getString("country", "firstTime");
	}

	public void saveLoginInfo(LoginItem loginItem) {
		preferences.edit().putString("login", new Gson().toJson(loginItem)).commit();
	}

	public LoginItem getLoginInfo() {
		LoginItem item = null;
		try {
			// With nothing stored, Gson turns the empty string into null; parse errors are
			// swallowed, so callers must handle null.
			item = new Gson().fromJson(preferences.getString("login", ""), LoginItem.class);
		} catch (Exception e) {
		}
		return item;
	}

}
