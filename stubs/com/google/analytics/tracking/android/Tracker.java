/*
 * Stand-in for Google Analytics v3's com.google.analytics.tracking.android.Tracker (no registry
 * serves that SDK). Only what the app calls: set(String, String) and send(Map). It keeps and sends
 * nothing.
 */
package com.google.analytics.tracking.android;

import java.util.Map;

public class Tracker {

	public void set(String key, String value) {
	}

	public void send(Map<String, String> params) {
	}
}
