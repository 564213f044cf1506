/* Stand-in for the ADG banner listener (stubs/: the Ad Generation SDK is not served). */
package com.socdm.d.adgeneration;

public abstract class ADGListener {
    public abstract void onReceiveAd();

    public void onFailedToReceiveAd() {
    }
}
