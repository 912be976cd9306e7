/*
 * Checks that PushController turns a received message into a notification, and that the
 * PopupActivity opened from it shows the title and message. A message with no Title extra posts no
 * notification. The popup's open button finishes the popup and, when the popup is its task's base
 * activity, starts SplashActivity; dismiss finishes it and starts nothing.
 */
package com.selnenia.m3allem;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends HomeTestBase {

	/**
	 * A null title gives a bare RECEIVE intent with no extras; otherwise Title, a Body containing
	 * HTML tags, and Link are set.
	 */
	private static Intent message(String title) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		return title == null ? intent : intent.putExtra("Title", title).putExtra("Body", "Half price on <b>tiles</b>")
				.putExtra("Link", "http://example.com/sale");
	}

	@Test
	public void aMessageNotifiesAndItsPopupOpensOrDismisses() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		PushController service = Robolectric.buildService(PushController.class).create().get();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Without a Title nothing is posted.
		service.onHandleIntent(message(null));
		assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

		service.onHandleIntent(message("Spring sale"));
		List<Notification> all = shadowOf(manager).getAllNotifications();
		assertEquals(1, all.size());
		assertEquals("Spring sale", shadowOf(all.get(0)).getContentText());
		// Sending the notification's content intent is how the test obtains the popup's intent,
		// which is reused below for a second popup.
		all.get(0).contentIntent.send();
		Intent shown = started();
		PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, shown).setup().get();
		assertEquals("Spring sale", text(popup, R.id.popup_title));
		// The message is the Body with its <b> tags removed, then a space, then the Link.
		assertEquals("Half price on tiles http://example.com/sale", text(popup, R.id.popup_message));

		// Opened from the notification, the popup is its task's base: open starts the app.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName(app, PopupActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		click(popup, R.id.popup_btn_open);
		assertTrue(popup.isFinishing());
		assertEquals(SplashActivity.class.getName(), started().getComponent().getClassName());

		// A second popup built from the same intent checks the dismiss path on its own.
		PopupActivity again = Robolectric.buildActivity(PopupActivity.class, shown).setup().get();
		click(again, R.id.popup_btn_dismiss);
		assertTrue(again.isFinishing());
		assertNull(started());

		// a message with a link and no body shows the link
		PopupActivity linkOnly = Robolectric.buildActivity(PopupActivity.class,
				new Intent(app, PopupActivity.class).putExtra("Title", "New tools").putExtra("Link", "http://example.com/tools")).setup().get();
		// The text is trimmed so that spacing around the lone link does not affect the check.
		assertEquals("http://example.com/tools", text(linkOnly, R.id.popup_message).trim());
	}
}
