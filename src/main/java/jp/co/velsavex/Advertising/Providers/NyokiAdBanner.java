/*
 * Manages an AdGeneration banner overlaid on the activity window. doOnCreate builds a hidden
 * FrameLayout holding the ADG view and a close button, then adds it directly to the window's decor
 * view. showGenuineAd later toggles that overlay on the UI thread and starts the banner when it
 * shows it, so doOnCreate must run first. The listener only logs whether an ad was received or
 * failed; it never changes visibility.
 */
package jp.co.velsavex.Advertising.Providers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.socdm.d.adgeneration.ADG;
import com.socdm.d.adgeneration.ADGListener;

import java.util.List;

import jp.co.velsavex.KuruIra.R;

/**
 * NyokiService AdBanner
 */
public class NyokiAdBanner {

	private static final String TAG = "NyokiAdBanner";
	/**
	 * Holds the banner and the close button; it is created hidden and shared by doOnCreate, the
	 * close button's listener and showGenuineAd.
	 */
	private static FrameLayout houseAd;
	/** The banner in houseAd; showGenuineAd(true) starts it, which requests its ad. */
	private static ADG adgAdBanner;

	@SuppressLint("SetJavaScriptEnabled")
	public static void doOnCreate(final Activity activity) {
		houseAd = new FrameLayout(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		// Wrap-content size with horizontal-centre gravity keeps the overlay centred across the
		// top of the decor view.
		houseAd.setLayoutParams(params);
		houseAd.setVisibility(View.GONE);
		
		adgAdBanner = new ADG(activity);
		adgAdBanner.setLocationId(activity.getResources().getString(R.string.AdGene_NyokiAdBannerID));
		adgAdBanner.setAdFrameSize(ADG.AdFrameSize.LARGE);
		adgAdBanner.setAdListener(new ADGListener() {

			@Override
			public void onReceiveAd() {
				Log.d(TAG, "onReceiveAd");
			}
			
			@Override
			public void onFailedToReceiveAd() {
				Log.d(TAG, "onFailedToReceiveAd");
			}
		});
		houseAd.addView(adgAdBanner);
		
		Button btn = new Button(activity);
		// The size is 80 by 80 raw pixels, not dp, so the button's physical size changes with
		// screen density.
		ViewGroup.LayoutParams paramsBtn = new ViewGroup.LayoutParams(80,80); 
		btn.setLayoutParams(paramsBtn);
		Drawable dwb = activity.getResources().getDrawable(R.drawable.close_button);
		btn.setBackgroundDrawable(dwb);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closing only hides the overlay; the banner keeps its state, and a later
				// showGenuineAd(true) makes it visible again and calls start once more.
				houseAd.setVisibility(View.GONE);
			}
			
		});
		// The button is added after the banner, so the FrameLayout draws it on top, at its default
		// top-left position.
		houseAd.addView(btn);
		((FrameLayout)activity.getWindow().getDecorView().getRootView()).addView(houseAd);
	}

	/**
	 * 自社広告
	 * 
	 * @param activity
	 * @param adFlag
	 */
	public static void showGenuineAd(final Activity activity, Boolean adFlag) {
		Log.v(TAG, "showGenuineAd(adFlag) :: adFlag ='" + adFlag + "'");
		// adFlag is unboxed here, so a null value throws NullPointerException; both branches post
		// to the UI thread because they change views.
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
					// Genuine Ad on
					houseAd.setVisibility(View.VISIBLE);
					adgAdBanner.start();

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
		boolean online = false;
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			int type = info.getType();
			if (type == ConnectivityManager.TYPE_MOBILE
					|| type == ConnectivityManager.TYPE_WIFI) {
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
	 * @return true if installed
	 */
	private static boolean checkInstalled(Activity activity, String scheme) {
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
