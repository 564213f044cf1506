/* Stand-in for PopAd's callback (stubs/: the PopAd SDK is not served). */
package jp.inc.nagisa.popad;

import jp.inc.nagisa.popad.model.AdBody;

public interface AdCallback {
    void onAdLoaded(AdBody[] ads);
    boolean onPreShowAd(AdBody ad);
    void onShowAd(AdBody ad);
    void onAdResult(boolean indicated, String url, boolean viewed);
    void onAdIgnored();
}
