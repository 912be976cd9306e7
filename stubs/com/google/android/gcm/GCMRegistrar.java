/*
 * Stand-in for the GCM client's com.google.android.gcm.GCMRegistrar (no registry serves it).
 * Only what the app and its push library call. Nothing leaves the machine: register() makes the
 * registration id on the device (kept in SharedPreferences, the same id on every call) and hands
 * it to the app's GCMBaseIntentService as a com.google.android.c2dm.intent.REGISTRATION intent
 * (extra "registration_id"), sent with startService to the app's own package.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

	private static final String PREFS = "com.google.android.gcm";
	private static final String KEY_REGISTRATION_ID = "regId";

	private GCMRegistrar() {
	}

	public static void register(Context context, String... senderIds) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String registrationId = prefs.getString(KEY_REGISTRATION_ID, "");
		if (registrationId.length() == 0) {
			registrationId = UUID.randomUUID().toString();
			prefs.edit().putString(KEY_REGISTRATION_ID, registrationId).commit();
		}
		Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
		intent.setPackage(context.getPackageName());
		intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, registrationId);
		context.startService(intent);
	}

	/** The registration id made by register(), or "" before that. */
	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
				.getString(KEY_REGISTRATION_ID, "");
	}

	/** The stand-in holds nothing per context, so there is nothing to release. */
	public static void onDestroy(Context context) {
	}
}
