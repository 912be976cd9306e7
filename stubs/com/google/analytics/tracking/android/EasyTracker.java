/*
 * Stand-in for Google Analytics v3's com.google.analytics.tracking.android.EasyTracker (no
 * registry serves that SDK). Only what the app calls: getInstance(Context), activityStart(Activity)
 * and activityStop(Activity). One tracker per application; it sends nothing (see Tracker).
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker extends Tracker {

	private static EasyTracker instance;

	private final Context context;

	private EasyTracker(Context context) {
		this.context = context;
	}

	public static synchronized EasyTracker getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app)
			instance = new EasyTracker(app);
		return instance;
	}

	/** Nothing to start: hits are only kept in memory. */
	public void activityStart(Activity activity) {
	}

	/** Nothing to flush: hits are only kept in memory. */
	public void activityStop(Activity activity) {
	}
}
