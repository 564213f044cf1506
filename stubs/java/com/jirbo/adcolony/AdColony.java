/*
 * Stand-in for the AdColony SDK (not served): it keeps the configuration and the reward
 * listeners; AdColonyV4VCAd plays the stand-in video.
 */
package com.jirbo.adcolony;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AdColony {
    static Activity activity = null;
    static String[] zones = new String[0];
    static final List<AdColonyV4VCListener> listeners = new ArrayList<AdColonyV4VCListener>();

    public static void configure(Activity a, String clientOptions, String appId, String... zoneIds) {
        activity = a;
        zones = zoneIds;
        Log.d("AdColony", "configure: " + appId + " " + clientOptions);
    }

    public static void pause() {
        Log.d("AdColony", "pause");
    }

    public static void resume(Activity a) {
        activity = a;
        Log.d("AdColony", "resume");
    }

    public static void addV4VCListener(AdColonyV4VCListener listener) {
        listeners.add(listener);
    }

    public static void removeV4VCListener(AdColonyV4VCListener listener) {
        listeners.remove(listener);
    }

    static void reward(boolean success) {
        for (AdColonyV4VCListener listener : new ArrayList<AdColonyV4VCListener>(listeners)) {
            listener.onAdColonyV4VCReward(new AdColonyV4VCReward(success));
        }
    }
}
