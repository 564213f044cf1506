/*
 * Wraps two Live Aid AdController instances: one for ads shown on demand and one for the exit
 * dialog. doOnCreate builds both from media-code string resources and gives each the popup-image
 * style. doOnResume and doOnPause start and stop preloading on both without a null check, so they
 * must follow doOnCreate. The two show methods check for null and log an error instead.
 */
package jp.co.velsavex.Advertising.Providers;

import android.app.Activity;
import android.util.Log;

import jp.co.velsavex.KuruIra.R;
import jp.live_aid.aid.AdController;

public class LiveAidHelper {
	private static final String TAG = "LiveAidHelper";
	/**
	 * Shared by every call and null until doOnCreate runs; showOnDemandAd reads it from a
	 * background thread as well as the UI thread.
	 */
	static AdController mAidAdController = null;
	private static AdController mAidExitAdController = null;

	public static void doOnCreate(Activity activity) {
		Log.v(TAG, "doOnCreate");
		// On create
		mAidAdController = new AdController(activity.getResources().getString(R.string.AID_MediaCode), activity);
		// creative style
        mAidAdController.setCreativeStyle(AdController.CreativeStyle.POPUP_IMAGE);
        // 終了時用
        mAidExitAdController = new AdController(activity.getResources().getString(R.string.AID_MediaCode_Exit), activity);
        // creative style
        mAidExitAdController.setCreativeStyle(AdController.CreativeStyle.POPUP_IMAGE);
	}

	/**
	 * Both controllers are dereferenced directly, so calling this before doOnCreate throws
	 * NullPointerException; the same holds for doOnPause.
	 */
	public static void doOnResume() {
		Log.v(TAG, "Starting ads preload...");
        mAidAdController.startPreloading();
        mAidExitAdController.startPreloading();
	}

	public static void doOnPause() {
		Log.v(TAG,"Stopping ads preload...");
        mAidAdController.stopPreloading();
        mAidExitAdController.stopPreloading();
	}
	
	public static void showExitAd(final Activity activity) {
		if (mAidExitAdController != null) {
			Log.v(TAG, "Showing Live Aid exit ad...");
			// showDialog is posted through runOnUiThread, so this method may be called from any
			// thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mAidExitAdController.showDialog(AdController.DialogType.ON_EXIT);
				}
			});
		} else {
			Log.e(TAG, "Instantiate Live Aid provider before using it");
		}
	}
	
	public static void showOnDemandAd(final Activity activity) {
		if (mAidAdController != null) {
			Log.v(TAG,"Showing Live Aid on demand ad...");
			// loadForceIfExpired runs on a new thread, and showDialog is posted to the UI thread
			// only after it returns, so loading never blocks the UI and the dialog is requested
			// after the load step.
			Thread thread = new Thread(new Runnable() { 
				public void run() {
					mAidAdController.loadForceIfExpired();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mAidAdController.showDialog(AdController.DialogType.ON_DEMAND);
						}
					});
				}
			});
			thread.start();
		} else {
			Log.e(TAG, "Instantiate Live Aid provider before using it");
		}
	}
}
