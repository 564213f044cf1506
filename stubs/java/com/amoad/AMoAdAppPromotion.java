/*
 * Stand-in for AMoAd's app promotion (stubs/: the AMoAd SDK is not served): the promotion is a
 * plain dialog that the user closes.
 */
package com.amoad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import standin.StandInDialog;

public class AMoAdAppPromotion {
    private static String sid = null;

    public static void register(Context context, String appSid) {
        sid = appSid;
    }

    public static void show(Activity activity) {
        if (sid == null) {
            Log.e("AMoAd", "not registered");
            return;
        }
        StandInDialog.show(activity, "AMoAd app promotion", "Recommended apps (" + sid + ")");
    }
}
