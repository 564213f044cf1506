/*
 * Chooses once, in doOnCreate, between the AdGeneration banner and the WebView house ad, depending
 * on whether the AdGene_NyokiAdBannerID string resource is empty. showGenuineAd is routed to the
 * same choice through the static adGeneFlg.
 */
package jp.co.velsavex.Advertising.Providers;

import android.app.Activity;

import jp.co.velsavex.KuruIra.R;

/**
 * AdHelper
 */
public class NyokiAdHelper {

	private static final String TAG = "NyokiAdHelper";
	/**
	 * Defaults to false, so a showGenuineAd call made before doOnCreate goes to NyokiAdGif.
	 */
	private static boolean adGeneFlg = false;

	/**
	 * Private onCreate
	 * adGeneFlg = true : NyokiAdBanner
	 * adGeneFlg = false : HouseAdGif
	 * 
	 * @param activity
	 */
	public static void doOnCreate(Activity activity) {
		if(!activity.getResources().getString(R.string.AdGene_NyokiAdBannerID).equals("")) {
			adGeneFlg = true;
		}else {
			adGeneFlg = false;
		}

		if (adGeneFlg) {
			NyokiAdBanner.doOnCreate(activity);
		} else {
			NyokiAdGif.doOnCreate(activity);
		}

	}

	/**
	 * 自社広告
	 * 
	 * @param activity
	 * @param adFlag
	 */
	public static void showGenuineAd(Activity activity, Boolean adFlag) {
		if (adGeneFlg) {
			NyokiAdBanner.showGenuineAd(activity, adFlag);
		}else {
			NyokiAdGif.showGenuineAd(activity, adFlag);
		}

	}

	/**
	 * 何もしない
	 * 
	 * @param activity
	 */
	public static void genuineAdPreparation(Activity activity) {
	}

}
