package com.fennera.swatlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*
 * Application's Install Referrer Receiver
 */
public class AppliInstallReferrerReceiver extends BroadcastReceiver {
    /**
     * Each receiver instance holds its own InstallReferrerReceiver, and all referrer handling
     * happens there.
     */
    private InstallReferrerReceiver installReferrerReceiver = new InstallReferrerReceiver();

    /**
     * Called when BroadcastRecieved.
     * @param contextIn Context
     * @param intentIn Intent
     */
    public void onReceive(Context contextIn, Intent intentIn) {
        installReferrerReceiver.onReceive(contextIn,intentIn);
    }
}
