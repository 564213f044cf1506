/* Stand-in for PopAd's ad (stubs/: the PopAd SDK is not served). */
package jp.inc.nagisa.popad.model;

public class AdBody {
    public String action_tag;
    public String url;

    public AdBody(String actionTag, String url) {
        this.action_tag = actionTag;
        this.url = url;
    }
}
