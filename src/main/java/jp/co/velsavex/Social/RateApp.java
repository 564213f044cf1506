/*
 * showRateDialog returns at once when the stored flag is false; otherwise it shows a three-button
 * dialog on the UI thread. Rate writes the flag and opens the store page through rate. Never Again
 * only writes the flag. Later just dismisses the dialog, so it appears again on the next call.
 */
package jp.co.velsavex.Social;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * The review dialog. Rating or declining for good stops it, through the same preference that
 * PopAdHelper sets once the review ad was shown.
 */
public class RateApp {
	private static final String PREFS = "RateApp";
	private static final String SHOW_AGAIN = "showRateDialogAgain";

	public static void showRateDialog(final Activity activity) {
		final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// Defaults to true, so a fresh install shows the dialog.
		if (!prefs.getBoolean(SHOW_AGAIN, true)) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override public void run() {
				new AlertDialog.Builder(activity)
					.setTitle("レビューのお願い")
					.setMessage("このアプリを評価していただけませんか？")
					.setPositiveButton("評価する", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Committed before the store opens, so the choice is saved before the
							// app leaves the foreground.
							prefs.edit().putBoolean(SHOW_AGAIN, false).commit();
							rate(activity);
						}
					})
					.setNeutralButton("あとで", null)
					.setNegativeButton("今後表示しない", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							prefs.edit().putBoolean(SHOW_AGAIN, false).commit();
						}
					})
					.show();
			}
		});
	}

	/**
	 * This package's store page.
	 */
	public static void rate(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName())));
	}
}
