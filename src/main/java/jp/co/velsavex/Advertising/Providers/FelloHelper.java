package jp.co.velsavex.Advertising.Providers;

import android.app.Activity;

import com.fello.android.Fello;

import jp.co.velsavex.KuruIra.R;

/**
 * Local notifications through Fello. The message names the notification, so the same message
 * cancels it.
 */
public class FelloHelper {
	public static void doOnCreate(Activity activity) {
		Fello.init(activity.getApplicationContext(), activity.getResources().getString(R.string.Fello_AppID));
	}

	public static void doOnResume(Activity activity) {
		Fello.onResume(activity);
	}

	public static void showFelloLocalNotification(String message, int seconds, String addMessage) {
		Fello.scheduleLocalNotification(message, message, addMessage, seconds);
	}

	public static void cancelFelloLocalNotification(String message) {
		Fello.cancelLocalNotification(message);
	}
}
