/*
 * Forwards lifecycle and game events to Flurry: doOnCreate initializes it with the API key from
 * resources, doOnStart and doOnStop bracket a session, and the report methods log named events.
 */
package jp.co.velsavex.Advertising.Providers;

import android.app.Activity;

import com.flurry.android.FlurryAgent;

import jp.co.velsavex.KuruIra.R;

public class FlurryHelper {
	public static void doOnCreate(Activity activity) {
		FlurryAgent.init(activity, activity.getResources().getString(R.string.Flurry_APIKey));
	}

	public static void doOnStart(Activity activity) {
		FlurryAgent.onStartSession(activity);
	}

	public static void doOnStop(Activity activity) {
		FlurryAgent.onEndSession(activity);
	}

	/**
	 * The count becomes part of the event name, so each count is logged as a separate event; for
	 * example, 3 gives GAME_COUNT:3.
	 */
	public static void reportFlurryWithGameCount(int count) {
		FlurryAgent.logEvent("GAME_COUNT:" + count);
	}

	public static void reportFlurryWithEvent(String event) {
		FlurryAgent.logEvent(event);
	}
}
