/*
 * Stand-in for the LiveAid ad SDK (not served): preloading is only tracked, and a dialog is the
 * ad. The exit dialog lets the user leave the app, which finishes the activity.
 */
package jp.live_aid.aid;

import android.app.Activity;
import android.util.Log;

import standin.StandInDialog;

public class AdController {
    public enum CreativeStyle { POPUP_IMAGE }
    public enum DialogType { ON_DEMAND, ON_EXIT }

    private final String mediaCode;
    private final Activity activity;
    private CreativeStyle style = CreativeStyle.POPUP_IMAGE;
    private boolean preloading = false;

    public AdController(String mediaCode, Activity activity) {
        this.mediaCode = mediaCode;
        this.activity = activity;
    }

    public void setCreativeStyle(CreativeStyle style) {
        this.style = style;
    }

    public void startPreloading() {
        preloading = true;
        Log.d("LiveAid", "preloading " + mediaCode);
    }

    public void stopPreloading() {
        preloading = false;
        Log.d("LiveAid", "preloading stopped " + mediaCode);
    }

    public void loadForceIfExpired() {
        Log.d("LiveAid", "load " + mediaCode + (preloading ? " (preloaded)" : ""));
    }

    public void showDialog(DialogType type) {
        String title = "LiveAid " + style + " (" + mediaCode + ")";
        if (type == DialogType.ON_EXIT) {
            StandInDialog.show(activity, title, "Exit ad", "Exit", new Runnable() {
                public void run() { activity.finish(); }
            }, "Cancel", null);
        } else {
            StandInDialog.show(activity, title, "On-demand ad");
        }
    }
}
