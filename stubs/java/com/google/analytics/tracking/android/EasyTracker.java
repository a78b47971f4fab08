/*
 * Stand-in for the analytics library's EasyTracker, an analytics service that cannot be had here:
 * it sends nothing anywhere.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;

public final class EasyTracker {

	private static final EasyTracker INSTANCE = new EasyTracker();

	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	/**
	 * The library records the activity start for its tracking here; this stub does nothing.
	 */
	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}
}
