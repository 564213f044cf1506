package jp.co.velsavex.Social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

/**
 * Opens links and tweets in the apps that handle them.
 */
public class ShareUtils {
	private static final String TAG = "ShareUtils";
	private static final String TWEET_URL = "https://twitter.com/intent/tweet?text=";

	public static void launchUrl(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * A non-zero scorePrefix puts the score before the text, zero after it.
	 */
	public static void launchTwitter(Activity activity, int scorePrefix, long score, String str) {
		launchTwitterWithMessage(activity, scorePrefix != 0 ? score + str : str + score);
	}

	public static void launchTwitterWithMessage(Activity activity, String message) {
		launchUrl(activity, TWEET_URL + Uri.encode(message));
	}

	/**
	 * The image goes through the media store, so the receiving app may read it.
	 */
	public static void launchTwitterWithImage(Activity activity, String message, String imagePath) {
		try {
			String image = MediaStore.Images.Media.insertImage(activity.getContentResolver(), imagePath, "tweet", message);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/png");
			intent.putExtra(Intent.EXTRA_TEXT, message);
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(image));
			activity.startActivity(Intent.createChooser(intent, "Share"));
		} catch (Exception e) {
			Log.e(TAG, "can't share " + imagePath + ": " + e);
		}
	}
}
