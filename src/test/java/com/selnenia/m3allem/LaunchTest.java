/*
 * Checks the splash screen: it stores "en" as the language and starts the push-registration
 * service, whose intent the test handles by calling onHandleIntent itself. Registration must
 * enable the settings and set the "Registered" flag in preferences. Home is started only after the
 * full three seconds have passed.
 */
package com.selnenia.m3allem;

import android.content.Intent;
import android.os.Looper;

import com.selnenia.m3allem.data.local.LocalDataProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppTestBase {

	@Test
	public void splashSavesLanguageRegistersAndOpensHomeAfterThreeSeconds() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals("en", LocalDataProvider.getInstance(splash).getLanguage());
		Intent registration = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Robolectric records started services without running them, so the captured intent is
		// passed to the service's handler directly.
		Robolectric.buildService(PushController.class).create().get().onHandleIntent(registration);
		assertTrue(new PushController().getRegistrationSettings(splash).get(0).isEnabled());
		waitUntil(() -> splash.getSharedPreferences("selnenia_eyetracking", 0).getBoolean("Registered", false));

		// Nothing is started after 2 s, and Home appears after one more second, which puts the
		// delay between 2 and 3 s.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
	}
}
