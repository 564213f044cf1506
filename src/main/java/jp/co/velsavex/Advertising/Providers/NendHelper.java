/*
 * Builds and shows nend ads for an activity. doOnCreate preloads an interstitial whose API key and
 * spot id come from resources, and the show methods post the interstitial calls onto the UI
 * thread. The other methods return views that have already begun loading. The shorter icon-layout
 * overloads fill missing arguments from the static defaults and all end in the five-argument form,
 * which picks its API key and spot through idIndex, a cursor shared by every call in the process.
 * The rectangle methods wrap a NendAdView in a bottom-centred LinearLayout.
 */
package jp.co.velsavex.Advertising.Providers;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;

import jp.co.velsavex.KuruIra.R;

import net.nend.android.NendAdIconLayout;
import net.nend.android.NendAdInterstitial;
import net.nend.android.NendAdView;

public class NendHelper {
	private static final String TAG = "NendHelper";
	/**
	 * Defaults used by the shorter getNendIconLayout overloads: white titles, titles hidden, one
	 * icon, horizontal layout.
	 */
	private static int titleColor = Color.WHITE;
	private static boolean titleVisible = false;
	private static int icons = 1;
	private static int orientation = LinearLayout.HORIZONTAL;
	/**
	 * Index into the Nend_IconAPISpotKey array for the next icon layout; it only increases and
	 * stops at the last entry.
	 */
	private static int idIndex = 0;
	
	public static void doOnCreate(Activity activity) {
		// Loading uses the application context, while showAd and showFinishAd pass the activity
		// itself.
		NendAdInterstitial.loadAd(activity.getApplicationContext(), 
				activity.getResources().getString(R.string.Nend_InterstitialAPIKey),
				activity.getResources().getInteger(R.integer.Nend_InterstitialSpotID));
	}

	public static void showFinishAd(final Activity activity) {
		Log.v(TAG, "Showing interstitial...");
		// Posted to the UI thread so callers on any thread can use it; showAd below does the same
		// with the plain interstitial call.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				NendAdInterstitial.showFinishAd(activity);
			}
		});
	}

	/**
	 * インタースティシャルを表示させる
	 * 
	 * @param activity
	 */
	public static void showAd(final Activity activity) {

		Log.v(TAG, "Showing interstitial...");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				NendAdInterstitial.showAd(activity);
			}
		});
	}

	/**
	 * アイコンサイズの広告を表示させる 最大表示数、アイコン下のテキスト色、テキストを表示するか、レーアウトの向きの初期設定を利用します。
	 * 
	 * @param activity
	 * @return NendAdIconLayout
	 */
	public static NendAdIconLayout getNendIconLayout(Activity activity) {
		Log.v(TAG, "getNendIconLayout()");
		return getNendIconLayout(activity, NendHelper.icons,
				NendHelper.titleVisible, NendHelper.titleColor,
				NendHelper.orientation);
	}

	/**
	 * アイコンサイズの広告を表示する アイコン下のテキスト色、テキストを表示するか、レーアウトの向きの初期設定を利用します。
	 * 
	 * @param activity
	 * @param icons
	 *            :最大表示数
	 * @return NendAdIconLayout
	 */
	public static NendAdIconLayout getNendIconLayout(Activity activity,
			int icons) {
		Log.v(TAG, "getNendIconLayout() icons:" + icons);
		return getNendIconLayout(activity, icons, NendHelper.titleVisible,
				NendHelper.titleColor, NendHelper.orientation);
	}

	/**
	 * アイコンサイズの広告を表示する アイコン下のテキスト色、レーアウトの向きの初期設定を利用します。
	 * 
	 * @param activity
	 * @param icons
	 *            :最大表示数
	 * @param titleVisible
	 *            :アイコン下のテキストを表示するか
	 * @return NendAdIconLayout
	 */
	public static NendAdIconLayout getNendIconLayout(Activity activity,
			int icons, boolean titleVisible) {
		Log.v(TAG, "getNendIconLayout() icons:" + icons + " titleVisible:"
				+ titleVisible);
		return getNendIconLayout(activity, icons, titleVisible,
				NendHelper.titleColor, NendHelper.orientation);
	}

	/**
	 * アイコンサイズの広告を表示する レーアウトの向きの初期設定を利用します。
	 * 
	 * @param activity
	 * @param icons
	 *            :最大表示数
	 * @param titleVisible
	 *            :アイコン下のテキストを表示するか
	 * @param titleColor
	 *            :アイコン下のテキストの色
	 * @return NendAdIconLayout
	 */
	public static NendAdIconLayout getNendIconLayout(Activity activity,
			int icons, boolean titleVisible, int titleColor) {
		Log.v(TAG, "getNendIconLayout() icons:" + icons + " titleVisible:"
				+ titleVisible + " titleColor:" + titleColor);
		return getNendIconLayout(activity, icons, titleVisible, titleColor,
				NendHelper.orientation);
	}

	/**
	 * アイコンサイズの広告を表示する
	 * 
	 * @param activity
	 * @param icons
	 *            :最大表示数
	 * @param titleVisible
	 *            :アイコン下のテキストを表示するか
	 * @param titleColor
	 *            :アイコン下のテキストの色
	 * @param orientation
	 *            :LinearLayout List of orientation
	 * @return NendAdIconLayout
	 */
	public static NendAdIconLayout getNendIconLayout(Activity activity,
			int icons, boolean titleVisible, int titleColor, int orientation) {
		Log.v(TAG, "getNendIconLayout() icons:" + icons + " titleVisible:"
				+ titleVisible + " titleColor:" + titleColor + " orientation:"
				+ orientation);

		// Each entry holds an API key and a spot id joined by an underscore, so an entry like
		// abc_42 gives apiKey abc and spot 42. Only the first two parts of the split are used, and
		// Integer.parseInt throws NumberFormatException if the second part is not a number.
		String[] apispotIds = activity.getResources().getStringArray(
				R.array.Nend_IconAPISpotKey);
		// Because idIndex starts at 0, an empty array makes this line throw
		// ArrayIndexOutOfBoundsException.
		Log.i(TAG, "apispotIds:" + apispotIds[NendHelper.idIndex]);

		String[] strs = apispotIds[NendHelper.idIndex].split("_");
		String apiKey = strs[0];
		String spotKey = strs[1];

		// NendAdIconLayoutのインスタンスを作成します。
		NendAdIconLayout iconLayout = new NendAdIconLayout(activity,
				Integer.parseInt(spotKey), apiKey, icons);
		// テキストの色を設定します。
		iconLayout.setTitleColor(titleColor);
		// テキストの表示/非表示を設定します。
		iconLayout.setTitleVisible(titleVisible);
		// orientation takes a LinearLayout orientation constant, as the HORIZONTAL default does.
		iconLayout.setOrientation(orientation);
		// 広告を取得します。
		iconLayout.loadAd();

		// The layout fills the parent's width, and centred gravity keeps the icons in the middle
		// of that width.
		iconLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		iconLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		// 次回は次のスポットを使う (最後のスポットで止まる)
		if (NendHelper.idIndex < apispotIds.length - 1) {
			NendHelper.idIndex++;
		} else {
			Log.e(TAG, "Please check NendHelper");
		}
		return iconLayout;
	}

	/**
	 * 矩形サイズの広告を表示させる
	 * 
	 * @param activity
	 * @return LinearLayout
	 */
	public static LinearLayout getNendRectangleAd(Activity activity) {
		// Both the wrapper and the ad view wrap their content; bottom and horizontal-centre
		// gravity places the ad at the foot of whatever space the wrapper is given.
		LinearLayout linearLayut = new LinearLayout(activity);
		linearLayut.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// 矩形タイプ。
		int rectSpotId = activity.getResources().getInteger(
				R.integer.Nend_RectSpotID);
		String apiKey = activity.getResources().getString(
				R.string.Nend_RectAPIKey);
		NendAdView nendAdView = new NendAdView(activity, rectSpotId, apiKey);

		linearLayut.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		linearLayut.addView(nendAdView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// 広告を取得します。
		nendAdView.loadAd();
		return linearLayut;
	}
	
	/**
	 * 矩形サイズの広告を表示させる
	 * 
	 * @param activity
	 * @return LinearLayout
	 */
	public static LinearLayout getNendRectangleEndAd(Activity activity) {
		// Same as getNendRectangleAd, but it uses the RectEnd spot id and API key resources.
		LinearLayout linearLayut = new LinearLayout(activity);
		linearLayut.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// 矩形タイプ。
		int rectEndSpotId = activity.getResources().getInteger(
				R.integer.Nend_RectEndSpotID);
		String apiKey = activity.getResources().getString(
				R.string.Nend_RectEndAPIKey);
		NendAdView nendAdView = new NendAdView(activity, rectEndSpotId, apiKey);

		linearLayut.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		linearLayut.addView(nendAdView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// 広告を取得します。
		nendAdView.loadAd();
		return linearLayut;
	}
}
