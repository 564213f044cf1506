package jp.co.velsavex.Advertising;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import jp.co.velsavex.KuruIra.R;

/**
 * The app's settings JSON: {"news_type", "wall_type", "incentive_rate_ac", "incentive_rate_ua",
 * "video_ad_frequency"}. SplashAdManager loads it when the ads start; until then, or when it can't
 * be read, the values last read (at first none) stay.
 */
public class CheckSplSpfJson {
	private static final String TAG = "CheckSplSpfJson";

	private static String newsType = "";
	private static String wallType = "";
	private static int incentiveRateAC = 0;
	private static int incentiveRateUA = 0;
	private static int videoAdFrequency = 0;

	public static void load(Context context) {
		JSONObject json = CheckRecomJson.fetch(context.getString(R.string.SplSpf_JsonURL));
		if (json == null) {
			return;
		}
		newsType = json.optString("news_type", newsType);
		wallType = json.optString("wall_type", wallType);
		incentiveRateAC = json.optInt("incentive_rate_ac", incentiveRateAC);
		incentiveRateUA = json.optInt("incentive_rate_ua", incentiveRateUA);
		videoAdFrequency = json.optInt("video_ad_frequency", videoAdFrequency);
		Log.d(TAG, "news:" + newsType + " wall:" + wallType + " AC:" + incentiveRateAC
				+ " UA:" + incentiveRateUA + " frequency:" + videoAdFrequency);
	}

	public static String getNewsType() {
		return newsType;
	}

	public static String getWallType() {
		return wallType;
	}

	public static int getIncentiveRateAC() {
		return incentiveRateAC;
	}

	public static int getIncentiveRateUA() {
		return incentiveRateUA;
	}

	public static int getVideoAdFrequency() {
		return videoAdFrequency;
	}
}
