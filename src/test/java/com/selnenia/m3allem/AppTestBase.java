package com.selnenia.m3allem;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtalia.reloaded.ui.loadingview.LoadingView;
import com.selnenia.m3allem.data.local.LocalDataProvider;
import com.selnenia.m3allem.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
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

	/** The intent of the activity that the app started last, after the main looper has run. */
	protected static Intent started() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits until the app starts an activity of that class, then builds it from that Intent. */
	protected static <T extends Activity> T next(Class<T> cls) throws Exception {
		waitUntil(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// parcelled as on a device, so the screens don't share the extras' objects
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		intent = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		intent.setExtrasClassLoader(cls.getClassLoader());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The title that a dialog shows, or null when it shows none. */
	protected static String title(Dialog d) {
		View title = d.getWindow().getDecorView().findViewById(android.R.id.title);
		return title != null && title.isShown() ? ((TextView) title).getText().toString() : null;
	}

	/** The LoadingView that the screen laid over its content. */
	protected static LoadingView overlay(Activity a) {
		ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++)
			if (content.getChildAt(i) instanceof LoadingView)
				return (LoadingView) content.getChildAt(i);
		return null;
	}

	protected static String toast() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}
}
