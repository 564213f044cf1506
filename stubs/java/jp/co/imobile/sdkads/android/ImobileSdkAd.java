/*
 * Stand-in for the i-mobile SDK (not served): spots are registered and started, and an ad of a
 * started spot is a plain dialog; closing it tells the listener.
 */
package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import standin.StandInDialog;

public class ImobileSdkAd {
    private static final Map<String, Boolean> spots = new HashMap<String, Boolean>();

    public static void registerSpotFullScreen(Context context, String publisherId, String mediaId, String spotId) {
        spots.put(spotId, false);
        Log.d("i-mobile", "registered " + publisherId + "/" + mediaId + "/" + spotId);
    }

    /**
     * Only marks the spot as started; no ad is fetched, so showAd works at once after start.
     */
    public static void start(String spotId) {
        if (spots.containsKey(spotId)) {
            spots.put(spotId, true);
            Log.d("i-mobile", "preloading " + spotId);
        }
    }

    public static void stop(String spotId) {
        if (spots.containsKey(spotId)) {
            spots.put(spotId, false);
        }
    }

    public static void activityDestroy() {
        spots.clear();
    }

    public static void showAd(Activity activity, String spotId, final ImobileSdkAdListener listener) {
        if (!Boolean.TRUE.equals(spots.get(spotId))) {
            Log.e("i-mobile", "spot not started: " + spotId);
            return;
        }
        StandInDialog.show(activity, "i-mobile ad", "Spot " + spotId, "Close", new Runnable() {
            public void run() {
                if (listener != null) listener.onAdCloseCompleted();
            }
        }, null, null);
    }
}
