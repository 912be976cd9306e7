/*
 * Stand-in for Google Analytics v3's com.google.analytics.tracking.android.EasyTracker (no
 * registry serves that SDK). Only what the app calls: getInstance(Context), activityStart(Activity)
 * and activityStop(Activity). One instance; it sends nothing (see Tracker).
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker extends Tracker {

	private static final EasyTracker instance = new EasyTracker();

	public static EasyTracker getInstance(Context context) {
		return instance;
	}

	/** Nothing to start. */
	public void activityStart(Activity activity) {
	}

	/** Nothing to flush. */
	public void activityStop(Activity activity) {
	}
}
