/*
 * Stand-in for an AdColony rewarded video (stubs/): a plain dialog that the user watches to the
 * end or skips; the result goes to the registered reward listeners.
 */
package com.jirbo.adcolony;

import android.util.Log;

import java.util.Arrays;

import standin.StandInDialog;

public class AdColonyV4VCAd {
    private final String zoneId;

    public AdColonyV4VCAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public void show() {
        if (AdColony.activity == null || !Arrays.asList(AdColony.zones).contains(zoneId)) {
            Log.e("AdColony", "zone not configured: " + zoneId);
            return;
        }
        StandInDialog.show(AdColony.activity, "AdColony video", "Rewarded video (" + zoneId + ")",
                "Watch to the end", new Runnable() {
                    public void run() { AdColony.reward(true); }
                }, "Skip", new Runnable() {
                    public void run() { AdColony.reward(false); }
                });
    }
}
