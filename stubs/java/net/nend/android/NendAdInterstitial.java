/*
 * Stand-in for nend's interstitial (stubs/: the nend SDK is not served): after loadAd, the ad is a
 * plain dialog; the finish ad also lets the user leave the app.
 */
package net.nend.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import standin.StandInDialog;

public class NendAdInterstitial {
    private static String loaded = null;

    public static void loadAd(Context context, String apiKey, int spotId) {
        loaded = apiKey + "_" + spotId;
        Log.d("nend", "interstitial loaded: " + loaded);
    }

    public static void showAd(Activity activity) {
        if (loaded == null) {
            Log.e("nend", "interstitial not loaded");
            return;
        }
        StandInDialog.show(activity, "nend interstitial", loaded);
    }

    public static void showFinishAd(final Activity activity) {
        if (loaded == null) {
            Log.e("nend", "interstitial not loaded");
            return;
        }
        StandInDialog.show(activity, "nend interstitial", loaded, "Exit", new Runnable() {
            public void run() { activity.finish(); }
        }, "Close", null);
    }
}
