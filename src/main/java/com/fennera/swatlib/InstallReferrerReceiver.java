package com.fennera.swatlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Install Referrer Receiver.
 */
public class InstallReferrerReceiver extends BroadcastReceiver  {
    /**
     * Stored when the broadcast carries no valid referrer, so a later broadcast is not stored over
     * it. installReferrerIsValid treats it as absent.
     */
    public final static String INSTALL_REFERRER_NULL="__INVALID_INSTALL_REFERRER__e4d82541-87e0-44db-b045-40498f639f5e__";
    /**
     * Constructor.
     */
    public InstallReferrerReceiver() {
        Log.d("Swatlib:InstallReferrerReceiver", "Constructor");
    }
    /**
     * Called when BroadcastRecieved.
     * @param contextIn Context
     * @param intentIn Intent
     */
    public void onReceive(Context contextIn, Intent intentIn) {
        String referr;
        // the referrer is stored as received, without URL decoding
        referr = intentIn.getStringExtra("referrer");
        Log.d("Swatlib:InstallReferrerReceiver", "onReceive: Package: "+SwatLib.stringToMessage(intentIn.getPackage())+", Referr: "+SwatLib.stringToMessage(referr));
        // Only the first broadcast is stored. Once getInstallReferrer returns non-null, even the
        // sentinel, later referrers are ignored.
        if (!alreadyGotReferrer()) {
            if (!SwatLib.stringIsValid(referr)) {
                SwatLib.setInstallReferrer(contextIn, INSTALL_REFERRER_NULL); // don't set '' or null, just an invalid string (to avoid trying to set it every time)
            } else {
                SwatLib.setInstallReferrer(contextIn, referr);
            }
        }
    }
    public static String referrerGet(Context c) {
        String str;
        // A null context falls back to the no-argument getter.
        if (c!=null)
            str = SwatLib.getInstallReferrer(c);
        else
            str = SwatLib.getInstallReferrer();
        Log.i("Swatlib:InstallReferrerReceiver", "ReferrerGet:["+SwatLib.stringToMessage(str)+"]");
        // The sentinel and invalid strings are returned as null.
        if (!installReferrerIsValid(str)) {
            str = null;
        }
        return str;
    }
    public static String referrerGet() {
        return referrerGet(null);
    }
    public static Boolean alreadyGotReferrer() {
        if (SwatLib.getInstallReferrer()!=null)
            return true;
        return false;
    }
    public static String trackingIdFromReferrer(String referrIn) {
        String trackId = null;
        String referr;
        String[] str;
        String[] strelms;

        if (!installReferrerIsValid(referrIn)) {
            return null;
        }
        try {
            // Decode before splitting, e.g. "tracking_id%3D42" becomes "tracking_id=42" and yields
            // "42". A malformed escape such as "50%off" leaves the raw string.
            referr = URLDecoder.decode(referrIn, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
            referr=referrIn;
        }
        // Split at "_" and at the "&" between parameters, so "utm_source=a&tracking_id=42" gives
        // "utm", "source=a", "tracking", "id=42".
        str = referr.split("[_&]");
        for (int i=0;i<str.length;i++) {
            // The "id=" token must directly follow a "tracking" token. A later match overwrites an
            // earlier one, and a value that contains "=" splits into more than two parts and is
            // skipped.
            if (i>0 && str[i-1].equals("tracking")) {
                if (str[i].startsWith("id=")) {
                    strelms = str[i].split("=");
                    if (strelms.length==2) {
                        trackId=strelms[1];
                    }
                }
            }
        }
        Log.d("Swatlib:InstallReferrerReceiver","trackingId: "+SwatLib.stringToMessage(referrIn)+", "+SwatLib.stringToMessage(trackId));
        return trackId;
    }

    public static Boolean installReferrerIsValid(String referr) {
        if (SwatLib.stringIsValid(referr) && !referr.equals(INSTALL_REFERRER_NULL))
            return true;
        else
            return false;
    }
}
