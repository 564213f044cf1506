/*
 * Shows a house ad as a web page in a WebView overlaid on the activity window. It does so only
 * when the device is online, the HouseAdHelperJsonChecker flag is set and the package named by
 * getScheme is not installed. doOnCreate always attaches the hidden FrameLayout to the decor view,
 * but fills it with the WebView and a close button only in that case, and records the outcome in
 * houseAdShow. showGenuineAd then hides the overlay, or shows it only when houseAdShow is true.
 * Links to the ad page's own host stay in the WebView; others open through an ACTION_VIEW intent.
 */
package jp.co.velsavex.Advertising.Providers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.List;

import jp.co.velsavex.KuruIra.R;

public class NyokiAdGif {

	private static final String TAG = "HouseAdGif";
	private static FrameLayout houseAd;
	/**
	 * Stays false unless doOnCreate built the WebView, so in every other case showGenuineAd(true)
	 * leaves the empty overlay hidden.
	 */
	private static boolean houseAdShow = false;
	/**
	 * Host of the loaded ad URL; the WebView client compares each link's host against it to decide
	 * where the link opens.
	 */
	private static String houseAdServer;

	@SuppressLint("SetJavaScriptEnabled")
	public static void doOnCreate(final Activity activity) {
		houseAd = new FrameLayout(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		houseAd.setLayoutParams(params);
		houseAd.setVisibility(View.GONE);

		// Offline devices skip the checker entirely, which leaves houseAd empty and houseAdShow
		// false.
		if (isOnline(activity)) {
			HouseAdHelperJsonChecker ch = new HouseAdHelperJsonChecker(activity);
			Log.v(TAG, "doOnCreate() :: flg:" + ch.checkFlg() + " scheme:" + ch.getScheme() + " title:" + ch.getTitle() + " url:" + ch.getUrl());

			// If HouseAdダウンロード flagがTrueならHouseAd表示 その他は表示しない
			if (ch.checkFlg() && !checkInstalled(activity, ch.getScheme())) {
				houseAdShow = ch.checkFlg();

				TelephonyManager tm = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
				String careerName = tm.getNetworkOperatorName();
				// An empty operator name is sent as other, so the career parameter always has a
				// value.
				if (careerName.equals("")) {
					careerName = "other";
				}
				// add career name
				String path = ch.getUrl() + "?career=" +  Uri.encode(careerName);

				WebView webView = new WebView(activity);
				webView.setWebViewClient(new WebViewClient() {

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						boolean bUrlLoading;
						// Returning true stops the WebView from loading the URL, because the
						// started intent handles it. A link without a host, such as tel:, opens
						// outside.
						if (houseAdServer.equals(Uri.parse(url).getHost())) {
							bUrlLoading = false;// This is my web site, so do not
							// override; let
							// my WebView load the page
							Log.v("HouseAdGif", "Ad reloaded on url: " + url);
						} else {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							activity.startActivity(intent);
							bUrlLoading = true;
							Log.v("HouseAdGif", "Opening a new url: " + url);
						}
						return bUrlLoading;
					}
				});

				// layout_height は dip / device pixel density 100dp
				DisplayMetrics metrics = new DisplayMetrics();
				((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
				// 100 dp is converted to pixels. A density of 2.0 gives 200, and the cast
				// truncates, so 1.33 gives 133.
				int height = (int)(100 * metrics.density);
				ViewGroup.LayoutParams paramsWeb = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
				webView.setLayoutParams(paramsWeb);
				webView.loadUrl(path);
				// Taken from the same path the WebView loads, so only links back to that host stay
				// inside the WebView.
				houseAdServer = Uri.parse(path).getHost();

				// A transparent background lets the activity show through any area the page leaves
				// empty.
				webView.setBackgroundColor(Color.TRANSPARENT);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // キャッシュさせない

				houseAd.addView(webView);

				Button btn = new Button(activity);
				// The button is 80 by 80 raw pixels and is added after the WebView, so it draws on
				// top at the top-left corner.
				ViewGroup.LayoutParams paramsBtn = new ViewGroup.LayoutParams(80, 80);
				btn.setLayoutParams(paramsBtn);
				Drawable dwb = activity.getResources().getDrawable(R.drawable.close_button);
				btn.setBackgroundDrawable(dwb);
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						houseAd.setVisibility(View.GONE);
					}

				});
				houseAd.addView(btn);
			}
		}
		((FrameLayout)activity.getWindow().getDecorView().getRootView()).addView(houseAd);
	}

	/**
	 * 自社広告
	 * 
	 * @param activity
	 * @param adFlag
	 */
	public static void showGenuineAd(Activity activity, Boolean adFlag) {
		Log.v(TAG, "showGenuineAd(adFlag) :: adFlag ='" + adFlag + "'");
		// adFlag is unboxed, so a null value throws NullPointerException.
		if (adFlag == false) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Genuine Ad off
					houseAd.setVisibility(View.GONE);
				}
			});
		} else {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (houseAdShow) {
						houseAd.setVisibility(View.VISIBLE);
					}
				}
			});

		}
	}

	/**
	 * ネットワークの接続状況をチェックする
	 * 
	 * @param activity
	 * @return
	 */
	private static boolean isOnline(Activity activity) {
		// Only an active mobile or Wi-Fi network counts as online. No active network, or any other
		// type such as Ethernet, gives false.
		boolean online = false;
		ConnectivityManager cm = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			int type = info.getType();
			if (type == ConnectivityManager.TYPE_MOBILE || type == ConnectivityManager.TYPE_WIFI) {
				Log.d("myTag", "NetworkInfo:" + info.getTypeName());
				online = true;
			}
		}

		return online;

	}

	/**
	 * checking app status
	 * 
	 * @param scheme
	 *            package name
	 * @return true or false
	 */
	private static boolean checkInstalled(Activity activity, String scheme) {
		// Scans every installed application for an exact package-name match; scheme must not be
		// null, because equals is called on it.
		boolean found = false;
		PackageManager pm = activity.getPackageManager();
		List<ApplicationInfo> infos = pm.getInstalledApplications(0);
		for (ApplicationInfo ai : infos) {
			if (scheme.equals(ai.packageName)) {
				found = true;
				break;
			}
		}
		return found;
	}
}
