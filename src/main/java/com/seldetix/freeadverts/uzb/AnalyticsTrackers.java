package com.seldetix.freeadverts.uzb;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one Google Analytics tracker per target, created on first use. The application calls
 * initialize once before any screen asks for a tracker.
 */
public final class AnalyticsTrackers {

    public enum Target {
        APP
    }

    /**
     * No tracking id is configured; the library then drops every hit ("Missing tracking id").
     */
    private static final String TRACKING_ID = null;

    /**
     * Set by initialize. Calling it again replaces the instance and its cached trackers.
     */
    private static AnalyticsTrackers mInstance;

    private final Map<Target, Tracker> mTrackers = new HashMap<>();
    private final Context mContext;

    private AnalyticsTrackers(Context context) {
        // The application context keeps no activity alive for the life of the process.
        mContext = context.getApplicationContext();
    }

    public static synchronized void initialize(Context context) {
        mInstance = new AnalyticsTrackers(context);
    }

    /**
     * Throws when initialize has not been called.
     */
    public static synchronized AnalyticsTrackers getInstance() {
        if (mInstance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }
        return mInstance;
    }

    /**
     * Synchronized, so two callers never create two trackers for the same target.
     */
    public synchronized Tracker get(Target target) {
        Tracker tracker = mTrackers.get(target);
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(mContext).newTracker(TRACKING_ID);
            mTrackers.put(target, tracker);
        }
        return tracker;
    }
}
