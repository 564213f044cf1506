package jp.co.velsavex.Advertising.Providers;

import android.app.Activity;

import jp.co.velsavex.Advertising.CheckRecomJson;
import jp.co.velsavex.KuruIra.R;

/**
 * The house-ad JSON, read as the recommendation JSON is: the same four fields.
 */
public class HouseAdHelperJsonChecker extends CheckRecomJson {
	public HouseAdHelperJsonChecker(Activity activity) {
		super(activity, R.string.HouseAd_JsonURL);
	}
}
