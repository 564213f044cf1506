/*
 * doOnCreate registers the AMoAd app promotion with the SID read from resources, ready for
 * showAppliPromotion to show later.
 */
package jp.co.velsavex.Advertising.Providers;

import android.app.Activity;
import android.util.Log;

import com.amoad.AMoAdAppPromotion;

import jp.co.velsavex.KuruIra.R;

public class AMoAdHelper {
	private static final String TAG = "AMoAdHelper";

	public static void doOnCreate(Activity activity) {
		Log.v(TAG, "doOnCreate()");
		AMoAdAppPromotion.register(activity, activity.getResources().getString(R.string.AMoAd_SID));
	}

	public static void showAppliPromotion(final Activity activity) {
		// Posted to the UI thread so that callers on another thread can show the promotion.
		activity.runOnUiThread(new Runnable() {
			@Override public void run() {
				AMoAdAppPromotion.show(activity);
			}
		});
	}
}
