package com.symedor.talkingnotification.utils.logging;

import android.util.Log;

/**
 * Writes the app's debug lines and named events to the Android log.
 */
public class EventLogger {

    private static final String EVENT_TAG = "Event";

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logEvent(String name, String value) {
        Log.i(EVENT_TAG, name + ": " + value);
    }
}
