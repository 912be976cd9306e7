/*
 * Runs the settings screen opened from the home screen: the push toggle, the country picker and
 * the language switch. The toggle fails until the app is registered with the push server, so the
 * test replays the registration intent that the home screen started. It then checks both the
 * server's flag and the local notification flag. Switching language stores the code and restarts
 * from SplashActivity with CLEAR_TOP.
 */
package com.selnenia.m3allem;

import android.content.Intent;

import com.selnenia.m3allem.data.local.LocalDataProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends HomeTestBase {

	/**
	 * Asks the push server for this install's registration settings and reads the first entry's
	 * flag.
	 */
	private static boolean pushEnabledOnServer() throws Exception {
		return new PushController().getRegistrationSettings(RuntimeEnvironment.getApplication()).get(0).isEnabled();
	}

	@Test
	public void pushOnAndOffCountryChangeAndLanguageSwitch() throws Exception {
		HomeActivity home = homeWithCountry();
		// The first service the home screen started is kept and run by hand below to complete
		// registration.
		Intent registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		click(home, R.id.drawer_linear_settings);
		SettingsActivity settings = next(SettingsActivity.class);
		assertEquals("Lebanon", text(settings, R.id.settings_countries_text));
		assertEquals("ON", text(settings, R.id.settings_button_push));

		// Not yet registered with the push server: refused, and the setting stays as it was.
		click(settings, R.id.settings_button_push);
		waitUntil(() -> settings.getString(R.string.settings_push_error).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("ON", text(settings, R.id.settings_button_push));

		// Running the kept intent through PushController completes the registration, so the toggle
		// can now succeed.
		Robolectric.buildService(PushController.class).create().get().onHandleIntent(registration);
		click(settings, R.id.settings_button_push);
		waitUntil(() -> text(settings, R.id.settings_button_push).equals("OFF"));
		assertTrue(!pushEnabledOnServer() && !LocalDataProvider.getInstance(settings).getNotification());
		click(settings, R.id.settings_button_push);
		waitUntil(() -> text(settings, R.id.settings_button_push).equals("ON"));
		assertTrue(pushEnabledOnServer());

		click(settings, R.id.settings_button_country);
		// Entry 1 of the country picker is Jordan, which is stored as id 2, and the dialog closes.
		pickCountry(1);
		assertEquals("Jordan", text(settings, R.id.settings_countries_text));
		assertEquals("2", LocalDataProvider.getInstance(settings).getCountry());
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());

		click(settings, R.id.settings_button_language);
		assertEquals("ar", LocalDataProvider.getInstance(settings).getLanguage());
		assertTrue(settings.isFinishing());
		Intent relaunch = started();
		assertEquals(SplashActivity.class.getName(), relaunch.getComponent().getClassName());
		assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
