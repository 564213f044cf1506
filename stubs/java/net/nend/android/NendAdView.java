/*
 * Stand-in for nend's rectangle banner (stubs/): a labelled view in place of the ad.
 */
package net.nend.android;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public class NendAdView extends TextView {
    private final String spot;

    public NendAdView(Context context, int spotId, String apiKey) {
        super(context);
        spot = apiKey + "_" + spotId;
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        setTextColor(Color.WHITE);
        setMinimumWidth(300);
        setMinimumHeight(250);
    }

    public void loadAd() {
        setText("nend rectangle ad\n" + spot);
        Log.d("nend", "rectangle loaded: " + spot);
    }

    /**
     * Only logs, where nend's pause stops the banner's periodic reload.
     */
    public void pause() {
        Log.d("nend", "rectangle paused: " + spot);
    }
}
