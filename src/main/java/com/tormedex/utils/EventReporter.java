/*
 * Sends events to the EventTracker singleton; the context argument is not used. A valued event
 * carries a one-entry map holding the value as decimal text under the given key, and the key is
 * also passed as the second argument.
 */
package com.tormedex.utils;

import android.content.Context;

import java.util.HashMap;

import analytics.EventTracker;

/**
 * Hands the app's events on to the analytics service.
 */
public class EventReporter {

    public static void reportEvent(Context context, String eventId) {
        EventTracker.getInstance().logEvent(eventId, "", "", null, null);
    }

    public static void reportEventValue(Context context, String eventId, String key, long value) {
        HashMap<String, String> data = new HashMap<>();
        data.put(key, String.valueOf(value));
        EventTracker.getInstance().logEvent(eventId, key, "", data, null);
    }
}
