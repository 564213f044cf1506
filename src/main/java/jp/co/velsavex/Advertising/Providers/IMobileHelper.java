/*
 * doOnCreate reads the publisher, media and two spot IDs from resources and registers both spots.
 * The lifecycle calls then start both spots on resume and stop them on pause. Each show method
 * hands one spot to a shared helper that posts ImobileSdkAd.showAd to the UI thread. The spot IDs
 * are static fields set only in doOnCreate, so it must run before every other call.
 */
package jp.co.velsavex.Advertising.Providers;

import android.app.Activity;
import android.util.Log;

import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;
import jp.co.velsavex.KuruIra.R;

/**
 * i-mobile interstitial, wall and exit ads. The spots preload while the activity is resumed.
 */
public class IMobileHelper {
	private static final String TAG = "IMobileHelper";
	/**
	 * Null until doOnCreate runs. The interstitial and the exit ad both use this spot.
	 */
	private static String spotId = null;
	private static String wallSpotId = null;

	public static void doOnCreate(Activity activity) {
		Log.v(TAG, "doOnCreate()");
		String publisherId = activity.getResources().getString(R.string.IMobile_PublisherID);
		String mediaId = activity.getResources().getString(R.string.IMobile_MediaID);
		spotId = activity.getResources().getString(R.string.IMobile_SpotID);
		wallSpotId = activity.getResources().getString(R.string.IMobile_WallSpotID);
		ImobileSdkAd.registerSpotFullScreen(activity, publisherId, mediaId, spotId);
		ImobileSdkAd.registerSpotFullScreen(activity, publisherId, mediaId, wallSpotId);
	}

	/**
	 * Both IDs are still null here if doOnCreate has not run yet.
	 */
	public static void doOnResume() {
		ImobileSdkAd.start(spotId);
		ImobileSdkAd.start(wallSpotId);
	}

	public static void doOnPause() {
		ImobileSdkAd.stop(spotId);
		ImobileSdkAd.stop(wallSpotId);
	}

	public static void doOnDestroy() {
		ImobileSdkAd.activityDestroy();
	}

	public static void showAd(Activity activity) {
		show(activity, spotId, null);
	}

	public static void showWallAd(Activity activity) {
		show(activity, wallSpotId, null);
	}

	/**
	 * The interstitial, after which the activity finishes.
	 */
	public static void showExitAd(final Activity activity) {
		// The two other show methods pass a null listener; this one finishes the activity once the
		// ad is closed.
		show(activity, spotId, new ImobileSdkAdListener() {
			@Override public void onAdCloseCompleted() {
				activity.finish();
			}
		});
	}

	/**
	 * The listener may be null. The show is posted to the UI thread so that it can be called from
	 * another thread.
	 */
	private static void show(final Activity activity, final String spot, final ImobileSdkAdListener listener) {
		activity.runOnUiThread(new Runnable() {
			@Override public void run() {
				ImobileSdkAd.showAd(activity, spot, listener);
			}
		});
	}
}
