/*
 * Stand-in for the GCM client's com.google.android.gcm.GCMBaseIntentService (no registry serves
 * it): the IntentService that receives GCM intents. A REGISTRATION intent (from GCMRegistrar)
 * reaches onRegistered, a RECEIVE intent (a push message, extras such as Title, Body, Link)
 * reaches onMessage. onHandleIntent is public so that a test can hand an intent straight in.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	public static final String EXTRA_REGISTRATION_ID = "registration_id";

	protected GCMBaseIntentService() {
		super("GCMIntentService");
	}

	@Override
	public void onHandleIntent(Intent intent) {
		if (intent == null)
			return;
		if (ACTION_REGISTRATION.equals(intent.getAction())) {
			onRegistered(this, intent.getStringExtra(EXTRA_REGISTRATION_ID));
		} else if (ACTION_RECEIVE.equals(intent.getAction())) {
			onMessage(this, intent);
		}
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);
}
