/*
 * Initialises PopAd with one shared callback and shows its ads by action tag on the UI thread. On
 * the review path, showPopAdReviewRequestWithTag shows an ad only while the RateApp preference
 * allows it. showPopAdInterstitialWithTag stores the activity and clears isPopAdForReview,
 * onShowAd sets that flag when the shown ad carries the review tag, and onAdResult then turns the
 * preference off.
 */
package jp.co.velsavex.Advertising.Providers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import jp.co.velsavex.KuruIra.R;
import jp.inc.nagisa.popad.AdCallback;
import jp.inc.nagisa.popad.PopAd;
import jp.inc.nagisa.popad.model.AdBody;

/**
 * PopAd Helper
 */
public class PopAdHelper {
	private static String TAG = "PopAdHelper";
	/**
	 * Set only by showPopAdInterstitialWithTag; while it is null, the callback neither detects
	 * review ads nor writes the preference.
	 */
	private static Activity mActivity = null;
	private static boolean isPopAdForReview = false; 
	private static AdCallback callback = new AdCallback() {

		@Override
		public void onAdLoaded(AdBody[] ads) {
		}

		@Override
		public boolean onPreShowAd(AdBody ad) {
			return true;
		}

		@Override
		public void onShowAd(AdBody ad) {
			if (mActivity != null) {
				String tag = mActivity.getString(R.string.PopAd_ActionTag_Review);
				// compareTo returns 0 only for equal strings, so the flag is true exactly when the
				// shown ad's tag matches the review tag resource.
				isPopAdForReview = (ad.action_tag.compareTo(tag) == 0);
			}
		}

		@Override
		public void onAdResult(boolean indicated, String url, boolean viewed) {
			// Review request was shown: do not show it again
			if (isPopAdForReview && mActivity != null) {
				// Runs for any result, viewed or not, once a review-tagged ad was shown, so later
				// review requests return false without showing anything.
				SharedPreferences sharedPreferences = mActivity.getSharedPreferences("RateApp", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				if (editor != null) {
					editor.putBoolean("showRateDialogAgain", false);
					editor.commit();
				}
			}
		}

		@Override
		public void onAdIgnored() {
		}
	};

	public static void doOnCreate(Activity activity) {
		Log.d(TAG, "doOnCreate() :: Initializing PopAd... Media ID ='"
				+ activity.getResources().getString(R.string.PopAd_MediaID) + "'");
		PopAd.init(activity, activity.getResources().getString(R.string.PopAd_MediaID), callback);
		// load is called right after init so that ads are fetched before the first show call.
		PopAd.load();
	}
	
	public static void showAd(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "showAd() :: Showing PopAd... Action ID ='"
						+ activity.getResources().getString(R.string.PopAd_ActionID) + "'");
				PopAd.show(activity, activity.getResources().getString(R.string.PopAd_ActionID));
			}
		});
	}
	
	public static void showPopAdInterstitialWithTag(final Activity activity, final String tag) {
		mActivity = activity;
		isPopAdForReview = false;

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "showPopAdInterstitialWithTag() :: Showing PopAd... Action ID ='" + tag + "'");
				PopAd.show(activity, tag);
			}
		});
	}

	public static boolean showPopAdReviewRequestWithTag(final Activity activity, final String tag) {
		boolean result = false;
		// Cleared first so that, when the preference blocks the request, callbacks from other ads
		// cannot mark a review; showPopAdInterstitialWithTag sets it again when it does show an
		// ad.
		mActivity = null;
		isPopAdForReview = false;

		SharedPreferences sharedPreferences = activity.getSharedPreferences("RateApp", Context.MODE_PRIVATE);
		boolean showRateDialogAgain = sharedPreferences.getBoolean("showRateDialogAgain", true);
		if (showRateDialogAgain) {
			showPopAdInterstitialWithTag(activity, tag);
			result = true;
		}
		// True only when the ad was requested; the preference defaults to true, so the first call
		// on a fresh install shows the ad.
		return result;
	}
	
}
