package com.selnenia.m3allem;

import android.os.Looper;

import com.selnenia.m3allem.data.local.LocalDataProvider;
import com.selnenia.m3allem.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;

/**
 * Base of the app's tests: a fresh stand-in server on 127.0.0.1:8089 (the URLs in strings.xml)
 * for each test, and the app's one static store reset, since each test has a new application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		Field instance = LocalDataProvider.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		server = StubServer.start(8089);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds: the tasks answer on their own threads. */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			Thread.sleep(25);
		}
		fail("condition not met in 5 s");
	}
}
