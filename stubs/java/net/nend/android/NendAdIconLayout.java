/*
 * Stand-in for nend's icon row (stubs/): loadAd fills the row with labelled icon views.
 */
package net.nend.android;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NendAdIconLayout extends LinearLayout {
    private final String spot;
    private final int icons;
    private int titleColor = Color.WHITE;
    private boolean titleVisible = true;

    public NendAdIconLayout(Context context, int spotId, String apiKey, int icons) {
        super(context);
        this.spot = apiKey + "_" + spotId;
        this.icons = icons;
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }

    public void setTitleVisible(boolean visible) {
        titleVisible = visible;
    }

    /**
     * Fills the row at once, without fetching icons from nend's servers.
     */
    public void loadAd() {
        removeAllViews();
        for (int i = 0; i < icons; i++) {
            TextView icon = new TextView(getContext());
            icon.setText(titleVisible ? "nend icon " + (i + 1) : "icon");
            icon.setTextColor(titleColor);
            icon.setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
            icon.setGravity(Gravity.CENTER);
            icon.setMinimumWidth(100);
            icon.setMinimumHeight(100);
            addView(icon, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        Log.d("nend", "icons loaded: " + spot);
    }

    /**
     * Only logs, where nend's pause stops the periodic ad reload that this stub never runs.
     */
    public void pause() {
        Log.d("nend", "icons paused: " + spot);
    }
}
