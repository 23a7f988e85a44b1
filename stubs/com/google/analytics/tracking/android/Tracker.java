/*
 * Stand-in for Google Analytics v2's tracker (the analytics service is not rebuilt here): each hit
 * is logged with the tracking id and every value, so that it can be seen.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {
	private static final String TAG = "Tracker";

	private final String mTrackingId;

	Tracker(String trackingId) {
		mTrackingId = trackingId;
	}

	public void trackView(String appScreen) {
		Log.i(TAG, mTrackingId + " view: " + appScreen);
	}

	public void trackEvent(String category, String action, String label, Long value) {
		Log.i(TAG, mTrackingId + " event: category=" + category + ", action=" + action + ", label=" + label
				+ ", value=" + value);
	}
}
