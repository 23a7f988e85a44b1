package com.cyralix.lib;

import android.content.Context;
import android.util.Log;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

/**
 * This is the controller class for including Google Analytics.
 */
public class GoogleAnalyticsController {

	private final static String TAG = "GoogleAnalyticsController";

	/**
	 * Null until init runs; TrackView and TrackEvent catch the resulting exception, the label
	 * variants let it reach the caller.
	 */
	private static Tracker mTracker;

	// Tracking ID from Google Analytics
	private static String kGoogleAnalyticsTrackingID = "UA-XXXXXXXX-X";

	/**
	 * Initialize Google Analytics System.
	 */
	public static void init(Context context) {
		// Get an Analytics tracker
		GoogleAnalytics myInstance = GoogleAnalytics.getInstance(context);
		// Must run before any Track call.
		mTracker = myInstance.getTracker(kGoogleAnalyticsTrackingID);
	}

	public static Tracker GetTracker() {
		return mTracker;
	}

	/**
	 * Track the view hierarchy.
	 * 
	 * @param hierarchy
	 *            the page view to track
	 */
	public static void TrackView(String hierarchy) {
		try {
			Log.d(TAG, "TrackView - " + hierarchy);
			mTracker.trackView(hierarchy);
		} catch (Exception e) {
			Log.e(TAG, "TrackView error; " + e.getMessage());
		}
	}

	/**
	 * Track Google Event.
	 * 
	 * @param category
	 *            GoogleEvent category
	 * @param action
	 *            GoogleEvent action
	 */
	public static void TrackEvent(String category, String action) {
		try {
			Log.d(TAG, "TrackEvent; category=" + category + ", action=" + action);
			// The action is reused as the label and the value is fixed at 0.
			mTracker.trackEvent(category, action, action, 0L);
		} catch (Exception e) {
			Log.e(TAG, "TrackEvent error; " + e.getMessage());
		}
	}

	/**
	 * Track Google Event with Label
	 * 
	 * @param category
	 *            GoogleEvent category
	 * @param action
	 *            GoogleEvent action
	 * @param label
	 *            GoogleEvent label
	 */
	public static void TrackEventWithLabel(String category, String action, String label) {
		// No try/catch here, unlike TrackEvent, so tracker failures propagate to the caller.
		Log.d(TAG, "trackEvent; category=" + category + ", action=" + action + "label=" + label);
		mTracker.trackEvent(category, action, label, 0L);
	}

	/**
	 * Track Google Event with Label and Value
	 * 
	 * @param category
	 *            GoogleEvent category
	 * @param action
	 *            GoogleEvent action
	 * @param label
	 *            GoogleEvent label
	 * @param value
	 *            GoogleEvent value
	 */
	public static void TrackEventWithLabelAndValue(String category, String action, String label, long value) {
		Log.d(TAG, "trackEvent; category=" + category + ", action=" + action + ", label=" + label + ", value=" + value);
		mTracker.trackEvent(category, action, label, value);
	}

}
