package jp.co.velsavex.GameUtils.Rewards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.twitter.sdk.Twitter;

/**
 * Posts a tweet as the signed-in player and reports the reward to the game. Without a token the
 * player signs in first; the tweet waits for that result.
 */
public class TwitterRewardHelper {
	private static final int REQUEST_CODE = 9101;
	private static final String PREFS = "TwitterReward";

	private static SharedPreferences prefs = null;
	private static String pendingMessage = null;
	private static String pendingImage = null;

	public static void launchTwitter(Activity activity, String message) {
		launchTwitter(activity, message, null);
	}

	public static void launchTwitter(final Activity activity, String message, String imagePath) {
		prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String token = prefs.getString("token", null);
		if (token != null) {
			post(token, message, imagePath);
			return;
		}
		pendingMessage = message;
		pendingImage = imagePath;
		activity.runOnUiThread(new Runnable() {
			@Override public void run() {
				activity.startActivityForResult(Twitter.getSignInIntent(activity), REQUEST_CODE);
			}
		});
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE || pendingMessage == null) {
			return;
		}
		String token = (resultCode == Activity.RESULT_OK && data != null) ? data.getStringExtra("token") : null;
		if (token != null) {
			prefs.edit().putString("token", token).commit();
			post(token, pendingMessage, pendingImage);
		} else {
			tweetCompleted(false);
		}
		pendingMessage = null;
		pendingImage = null;
	}

	/**
	 * Posting goes over the network, so it runs off the main thread.
	 */
	private static void post(final String token, final String message, final String imagePath) {
		new Thread(new Runnable() {
			public void run() {
				tweetCompleted(new Twitter(token).post(message, imagePath));
			}
		}).start();
	}

	// JNI
	private static native void tweetCompleted(boolean posted);
}
