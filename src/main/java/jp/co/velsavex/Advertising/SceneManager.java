/*
 * doOnCreate creates three nend views and adds each one hidden through BannerManager, keeping
 * references to them. setScene records the scene number and looks it up in each ad's integer-array
 * resource. It then posts the visibility changes to the UI thread and passes the house-ad match to
 * NyokiAdHelper. setWindowSize sets the width of all three views. Both methods use the stored
 * views, so doOnCreate must run first.
 */
package jp.co.velsavex.Advertising;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import jp.co.velsavex.Advertising.Providers.NendHelper;
import jp.co.velsavex.Advertising.Providers.NyokiAdHelper;
import jp.co.velsavex.KuruIra.R;

/**
 * Shows the ads that belong to the current scene and hides the others. Which scenes show which ad
 * is in res/values/scenes.xml.
 */
public class SceneManager {
	private static final String TAG = "SceneManager";
	/**
	 * Set before the UI update is posted, so it holds the latest requested scene even while that
	 * update is still pending.
	 */
	public static int currentScene = 0;

	private static View iconAd = null;
	private static View rectAd = null;
	private static View rectEndAd = null;

	public static void doOnCreate(Activity activity, FrameLayout mainLayout) {
		Log.v(TAG, "doOnCreate()");
		iconAd = BannerManager.addBanner(mainLayout, NendHelper.getNendIconLayout(activity, 4),
				Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		rectAd = BannerManager.addBanner(mainLayout, NendHelper.getNendRectangleAd(activity),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// Both rectangles sit at the bottom centre and overlap if both of their scene arrays
		// contain the scene.
		rectEndAd = BannerManager.addBanner(mainLayout, NendHelper.getNendRectangleEndAd(activity),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}

	/**
	 * The game's window in pixels: the ads are kept within its width.
	 */
	public static void setWindowSize(Activity activity, float length, final float width) {
		Log.v(TAG, "setWindowSize() " + length + "x" + width);
		activity.runOnUiThread(new Runnable() {
			@Override public void run() {
				// Reads the three stored views, so doOnCreate must have run before this task
				// executes.
				for (View ad : new View[] { iconAd, rectAd, rectEndAd }) {
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ad.getLayoutParams();
					// The cast truncates; for example, a width of 320.9 becomes 320. The length is
					// only logged.
					params.width = (int) width;
					ad.setLayoutParams(params);
				}
			}
		});
	}

	public static void setScene(Activity activity, final int scene) {
		Log.v(TAG, "setScene() " + scene);
		currentScene = scene;
		final Resources res = activity.getResources();
		activity.runOnUiThread(new Runnable() {
			@Override public void run() {
				show(iconAd, inScene(res, R.array.Scene_NendIcon, scene));
				show(rectAd, inScene(res, R.array.Scene_NendRect, scene));
				show(rectEndAd, inScene(res, R.array.Scene_NendRectEnd, scene));
			}
		});
		// Unlike the nend views, this call is not posted: NyokiAdHelper receives true or false on
		// the calling thread.
		NyokiAdHelper.showGenuineAd(activity, inScene(res, R.array.Scene_HouseAd, scene));
	}

	private static void show(View ad, boolean visible) {
		ad.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Scans the array in order; for example, with {1, 3}, scene 3 gives true and scene 2 gives
	 * false. An empty array matches no scene.
	 */
	private static boolean inScene(Resources res, int scenesId, int scene) {
		for (int s : res.getIntArray(scenesId)) {
			if (s == scene) {
				return true;
			}
		}
		return false;
	}
}
