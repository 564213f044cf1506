/*
 * Stand-in for the PopAd SDK (not served): after init and load, show asks the callback, then shows
 * the ad for the action id or tag as a plain dialog and reports whether the user opened it.
 */
package jp.inc.nagisa.popad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import jp.inc.nagisa.popad.model.AdBody;
import standin.StandInDialog;

public class PopAd {
    private static String mediaId = null;
    private static AdCallback callback = null;
    private static boolean loaded = false;

    public static void init(Activity activity, String media, AdCallback cb) {
        mediaId = media;
        callback = cb;
        loaded = false;
    }

    public static void load() {
        if (callback == null) {
            return;
        }
        loaded = true;
        callback.onAdLoaded(new AdBody[0]);
    }

    public static void show(final Activity activity, String actionId) {
        if (!loaded) {
            Log.e("PopAd", "not loaded: " + actionId);
            return;
        }
        final AdBody ad = new AdBody(actionId, "market://details?id=" + activity.getPackageName());
        if (!callback.onPreShowAd(ad)) {
            callback.onAdIgnored();
            return;
        }
        callback.onShowAd(ad);
        StandInDialog.show(activity, "PopAd", mediaId + ": " + actionId, "Open", new Runnable() {
            public void run() {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.url)));
                callback.onAdResult(true, ad.url, true);
            }
        }, "Close", new Runnable() {
            public void run() { callback.onAdResult(false, null, true); }
        });
    }
}
