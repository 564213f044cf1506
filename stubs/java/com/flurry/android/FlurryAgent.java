/*
 * Stand-in for the Flurry analytics SDK (not served): the calls the app makes, each logged under
 * the tag "FlurryAgent" instead of being sent.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    private static String apiKey = null;
    private static int sessions = 0;

    public static void init(Context context, String key) {
        apiKey = key;
        Log.d(TAG, "init: " + key);
    }

    public static void onStartSession(Context context) {
        sessions++;
        Log.d(TAG, "session started (" + apiKey + ")");
    }

    public static void onEndSession(Context context) {
        if (sessions > 0) {
            sessions--;
            Log.d(TAG, "session ended (" + apiKey + ")");
        }
    }

    public static void logEvent(String event) {
        Log.d(TAG, "event: " + event + (sessions > 0 ? "" : " (no session)"));
    }
}
