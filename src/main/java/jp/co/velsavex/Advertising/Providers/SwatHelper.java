/*
 * Sets up SwatLib from string resources in doOnCreate, initialising it before sending a log with
 * the pattern id. Each doOnResume passes the activity's intent to SwatLib's retargeting check.
 */
package jp.co.velsavex.Advertising.Providers;

import android.app.Activity;
import android.util.Log;

import com.fennera.swatlib.SwatLib;

import jp.co.velsavex.KuruIra.R;

public class SwatHelper {

	private static final String TAG = "SwatHelper";

	public static void doOnCreate(Activity activity) {
		Log.v(TAG, "doOnCreate()");
		// On create
		SwatLib.init(activity,
				activity.getResources().getString(R.string.Swat_ServiceID),
				activity.getResources().getString(R.string.Swat_AdID),
				activity.getResources().getString(R.string.Swat_ClientID),
				activity.getResources().getString(R.string.Swat_MediaID),
				activity.getResources().getString(R.string.Swat_SaltTXT),
				activity.getResources().getString(R.string.Swat_Callback_Scheme),
				activity.getResources().getString(R.string.Swat_Callback_Host));
		SwatLib.sendLog(activity,
				activity.getResources().getString(R.string.Swat_PtternID));
	}

	/**
	 * getIntent returns the intent that started the activity, unless setIntent has replaced it.
	 */
	public static void doOnResume(Activity activity) {
		// Check for retargeting
		SwatLib.checkForRetargeting(activity.getIntent());
	}
}
