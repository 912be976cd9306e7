package com.obtalia.reloaded.eyetracking;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalia.reloaded.R;
import com.obtalia.reloaded.networking.HttpDownload;
import com.obtalia.reloaded.networking.HttpDownload.HttpDownloadRequest;

/**
 * Registers this device once with the tracker server. The device id is made once and kept, with
 * the "registered" mark, in the shared preferences named by selnenia_eyetracking_shared_prefs.
 */
public final class Tracker {

	private static final String KEY_DEVICE_ID = "DeviceId";
	private static final String KEY_REGISTERED = "Registered";

	private Tracker() {
	}

	/**
	 * Does nothing once registered; else posts the registration on a new thread. A failed post is
	 * tried again on the next call.
	 */
	public static void register(Context context, final int appId) {
		final SharedPreferences prefs = context.getSharedPreferences(
				context.getString(R.string.selnenia_eyetracking_shared_prefs), Context.MODE_PRIVATE);
		if (prefs.getBoolean(KEY_REGISTERED, false))
			return;

		String deviceId = prefs.getString(KEY_DEVICE_ID, null);
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString();
			prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
		}

		final HttpDownloadRequest request = new HttpDownloadRequest(
				context.getString(R.string.selnenia_tracker_register), HttpDownloadRequest.METHOD_POST);
		request.addPostParam("AppId", String.valueOf(appId));
		request.addPostParam("DeviceId", deviceId);
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (new HttpDownload(request).startSync().getSuccess())
					prefs.edit().putBoolean(KEY_REGISTERED, true).apply();
			}
		}).start();
	}
}
