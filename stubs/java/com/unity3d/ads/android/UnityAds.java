/*
 * Stand-in for the Unity Ads SDK (not served): init fetches a stand-in video, which is ready a
 * second later; show plays it as a plain dialog that the user watches to the end or skips.
 */
package com.unity3d.ads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import standin.StandInDialog;

public class UnityAds {
    private static final long FETCH_MILLIS = 1000;
    private static Activity activity = null;
    private static IUnityAdsListener listener = null;
    private static boolean ready = false;
    private static boolean showing = false;

    public static void init(Activity a, String gameId, IUnityAdsListener l) {
        activity = a;
        listener = l;
        ready = false;
        Log.d("UnityAds", "init: " + gameId);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                ready = true;
                listener.onFetchCompleted();
            }
        }, FETCH_MILLIS);
    }

    public static boolean canShow() {
        return ready && !showing;
    }

    public static boolean canShowAds() {
        return ready;
    }

    public static boolean show() {
        if (!canShow()) {
            return false;
        }
        showing = true;
        listener.onShow();
        listener.onVideoStarted();
        StandInDialog.show(activity, "Unity Ads video", "Rewarded video", "Watch to the end",
                new Runnable() {
                    public void run() { finish(false); }
                }, "Skip", new Runnable() {
                    public void run() { finish(true); }
                });
        return true;
    }

    private static void finish(boolean skipped) {
        listener.onVideoCompleted("reward", skipped);
        showing = false;
        listener.onHide();
    }
}
