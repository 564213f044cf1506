package jp.co.velsavex.Advertising;

import android.app.Activity;
import android.util.Log;

import jp.co.velsavex.Advertising.Providers.IMobileHelper;
import jp.co.velsavex.Advertising.Providers.LiveAidHelper;
import jp.co.velsavex.Advertising.Providers.NendHelper;
import jp.co.velsavex.Advertising.Providers.PopAdHelper;

/**
 * Interstitials and the exit ad. The settings JSON is loaded here, when the ads start.
 */
public class SplashAdManager {
	private static final String TAG = "SplashAdManager";

	public static void doOnCreate(Activity activity) {
		Log.v(TAG, "doOnCreate()");
		CheckSplSpfJson.load(activity);
	}

	public static void showOptionalAdRank(Activity activity) {
		PopAdHelper.showAd(activity);
	}

	/**
	 * Pattern 1 shows PopAd, 2 LiveAid, any other nend.
	 */
	public static void showOptionalAd(Activity activity, int pattern) {
		Log.v(TAG, "showOptionalAd() pattern:" + pattern);
		switch (pattern) {
		case 1:
			PopAdHelper.showAd(activity);
			break;
		case 2:
			LiveAidHelper.showOnDemandAd(activity);
			break;
		default:
			NendHelper.showAd(activity);
			break;
		}
	}

	public static void showIMobileOptionalAd(Activity activity) {
		IMobileHelper.showAd(activity);
	}

	public static void showIMobileExitAd(Activity activity) {
		IMobileHelper.showExitAd(activity);
	}

	/**
	 * The LiveAid exit ad: its Exit button finishes the activity.
	 */
	public static void doOnBackPressed(Activity activity) {
		LiveAidHelper.showExitAd(activity);
	}
}
