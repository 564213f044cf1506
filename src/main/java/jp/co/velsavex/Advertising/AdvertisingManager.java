/*
 * Forwards an Activity's lifecycle callbacks, as static calls, to the advertising provider helpers
 * and managers, so the host activity calls the matching doOn method from each of its own
 * callbacks. Creation reaches every imported provider helper plus the scene and splash managers,
 * while the later events each reach only a few of them. The only shared state read here is
 * SceneManager.currentScene, which decides whether a back press is passed on.
 */
package jp.co.velsavex.Advertising;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import jp.co.velsavex.Advertising.Providers.AMoAdHelper;
import jp.co.velsavex.Advertising.Providers.FelloHelper;
import jp.co.velsavex.Advertising.Providers.FlurryHelper;
import jp.co.velsavex.Advertising.Providers.IMobileHelper;
import jp.co.velsavex.Advertising.Providers.LiveAidHelper;
import jp.co.velsavex.Advertising.Providers.NendHelper;
import jp.co.velsavex.Advertising.Providers.NyokiAdHelper;
import jp.co.velsavex.Advertising.Providers.PopAdHelper;
import jp.co.velsavex.Advertising.Providers.SwatHelper;

public class AdvertisingManager {
	private static String TAG = "VelsavexAdvertising";
	
	/**
	 * onCreate
	 * @param activity
	 * @param mainLayout
	 */
	public static void doOnCreate(Activity activity, FrameLayout mainLayout) {
		Log.v(TAG, "doOnCreate()");
		SwatHelper.doOnCreate(activity);
		// SceneManager is the only receiver given the layout, so it must be non-null for whatever
		// that manager builds in it.
		SceneManager.doOnCreate(activity, mainLayout);
		SplashAdManager.doOnCreate(activity);
		AMoAdHelper.doOnCreate(activity);
		NyokiAdHelper.doOnCreate(activity);
		FelloHelper.doOnCreate(activity);
		IMobileHelper.doOnCreate(activity);
		NendHelper.doOnCreate(activity);
		LiveAidHelper.doOnCreate(activity);
		PopAdHelper.doOnCreate(activity);
		FlurryHelper.doOnCreate(activity);
	}
	
	/**
	 * onStart
	 * @param activity
	 */
	public static void doOnStart(Activity activity) {
		Log.v(TAG, "doOnStart()");
		FlurryHelper.doOnStart(activity);
	}
	
	public static void doOnResume(Activity activity) {
		Log.v(TAG, "doOnResume()");
		FelloHelper.doOnResume(activity);
		IMobileHelper.doOnResume();
		LiveAidHelper.doOnResume();
		SwatHelper.doOnResume(activity);
	}
	
	public static void doOnPause(Activity activity) {
		Log.v(TAG, "doOnPause()");
		// BannerManager receives pause and destroy events here but is never called during
		// creation.
		BannerManager.doOnPause(activity);
		IMobileHelper.doOnPause();
		LiveAidHelper.doOnPause();
	}
	
	/**
	 * onStop
	 * @param activity
	 */
	public static void doOnStop(Activity activity) {
		Log.v(TAG, "doOnStop()");
		FlurryHelper.doOnStop(activity);
	}
	
	public static void doOnDestroy(Activity activity) {
		Log.v(TAG, "doOnDestroy()");
		BannerManager.doOnDestroy(activity);
		IMobileHelper.doOnDestroy();
	}

	/**
	 * Nothing is forwarded on restart; only the log line runs.
	 */
	public static void doOnRestart(Activity activity) {
		Log.v(TAG, "doOnRestart()");
	}

	public static void doOnBackPressed(Activity activity) {
		Log.v(TAG, "doOnBackPressed()");
		// A back press reaches the splash ad manager only in scenes 1, 2 or 6; any other scene
		// value does nothing here.
		if (SceneManager.currentScene == 1
				|| SceneManager.currentScene == 2
				|| SceneManager.currentScene == 6) {
			SplashAdManager.doOnBackPressed(activity);
		}
		
	}
}
