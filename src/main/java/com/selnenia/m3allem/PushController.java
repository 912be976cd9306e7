/*
 * Receives push messages through GCMIntentService. Each message carrying a "Title" extra becomes a
 * system notification that opens PopupActivity with that same intent and its extras. Messages
 * without "Title" are dropped. The id and scheme overrides supply settings to the base service.
 */
package com.selnenia.m3allem;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import com.obtalia.reloaded.push.c2dm.GCMIntentService;

public class PushController extends GCMIntentService {

	public static Handler pushHandler;

	@Override
	public String getSenderID() {
		return "YOUR_GCM_SENDER_ID";
	}

	@Override
	public String getAppID() {
		return "YOUR_APP_ID";
	}

	@Override
	public String getPackageName() {
		return "com.selnenia.m3allem";
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		
		if (intent.hasExtra("Title")) {
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			// The clock value, cast to int, is both the PendingIntent request code and the
			// notification id. Messages arriving at different moments therefore get separate
			// notifications rather than replacing one another.
			int time = (int) System.currentTimeMillis();
			String title = getString(R.string.app_name);
			String content = intent.getStringExtra("Title");

			// The incoming intent is reused, so PopupActivity gets the same "Title", "Body" and
			// "Link" extras.
			intent.setClass(this, PopupActivity.class);

			PendingIntent pIntent = PendingIntent.getActivity(this, time,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					this);
			builder.setContentTitle(title);
			builder.setContentText(content);
			builder.setSmallIcon(R.drawable.ic_launcher);
			builder.setContentIntent(pIntent);
			builder.setTicker(content);

			Notification not = builder.build();

			// Lights and sound are added to the defaults, but the colour and timing below override
			// the default light: green, 300 ms on, 1000 ms off.
			not.defaults |= Notification.DEFAULT_LIGHTS;
			not.defaults |= Notification.DEFAULT_SOUND;

			not.ledARGB = Color.GREEN;
			not.ledOnMS = 300;
			not.ledOffMS = 1000;

			not.flags |= Notification.FLAG_SHOW_LIGHTS;
			// The notification is removed once it is tapped.
			not.flags |= Notification.FLAG_AUTO_CANCEL;

			manager.notify(time, not);
		}
	}

	@Override
	public void onError(Context context, String errorId) {
	}

	@Override
	public boolean isHttps() {
		return false;
	}

}
