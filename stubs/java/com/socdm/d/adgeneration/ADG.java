/*
 * Stand-in for the Ad Generation banner (stubs/): once started, it shows a labelled view in place
 * of the ad for its location id and tells its listener.
 */
package com.socdm.d.adgeneration;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ADG extends FrameLayout {
    public enum AdFrameSize {
        SP(320, 50), LARGE(320, 100), RECT(300, 250);

        final int width;
        final int height;

        AdFrameSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private String locationId = null;
    private AdFrameSize size = AdFrameSize.SP;
    private ADGListener listener = null;

    public ADG(Context context) {
        super(context);
    }

    public void setLocationId(String id) {
        locationId = id;
    }

    public void setAdFrameSize(AdFrameSize frameSize) {
        size = frameSize;
    }

    public void setAdListener(ADGListener l) {
        listener = l;
    }

    /**
     * Calls the listener before start returns, not later after a network response as the Ad
     * Generation SDK does.
     */
    public void start() {
        removeAllViews();
        if (locationId == null || locationId.length() == 0) {
            if (listener != null) listener.onFailedToReceiveAd();
            return;
        }
        TextView ad = new TextView(getContext());
        ad.setText("ADG banner " + locationId);
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(0x6A, 0x1B, 0x9A));
        addView(ad, new LayoutParams(size.width, size.height));
        if (listener != null) listener.onReceiveAd();
    }
}
