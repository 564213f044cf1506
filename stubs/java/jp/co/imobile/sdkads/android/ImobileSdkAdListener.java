/* Stand-in for i-mobile's ad listener (stubs/: the i-mobile SDK is not served). */
package jp.co.imobile.sdkads.android;

public abstract class ImobileSdkAdListener {
    public void onAdCloseCompleted() {
    }
}
