/*
 * showHintAlert builds a dialog on the UI thread that cannot be cancelled. Its buttons report the
 * choice to native code through hintSelected: Close sends false, and while hints are left the
 * positive button sends true. With no hints left, the positive button opens a share chooser for a
 * result. onActivityResult then sends true when that request code comes back, which requires the
 * activity to forward its results here.
 */
package jp.co.velsavex.GameUtils.Rewards;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import jp.co.velsavex.KuruIra.R;

/**
 * The hint alert. With hints left the player may use one; with none, sharing the game gives one.
 * The choice reaches the game through hintSelected.
 */
public class HintHelper {
	/**
	 * Matches the share request in onActivityResult. It differs from the 9001, 9002 and 9101
	 * request codes used by the other helpers.
	 */
	private static final int REQUEST_CODE = 9201;

	public static void showHintAlert(final Activity activity, final String title, final int leftHint) {
		activity.runOnUiThread(new Runnable() {
			@Override public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity)
					.setTitle(title)
					.setMessage("残りヒント: " + leftHint)
					.setCancelable(false)
					.setNegativeButton("閉じる", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							hintSelected(false);
						}
					});
				// A leftHint of zero or below takes the share branch.
				if (leftHint > 0) {
					builder.setPositiveButton("ヒントを使う", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							hintSelected(true);
						}
					});
				} else {
					builder.setPositiveButton("シェアしてヒントをもらう", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent share = new Intent(Intent.ACTION_SEND);
							share.setType("text/plain");
							share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.Hint_ShareMessage));
							// The dialog title is reused as the chooser title.
							activity.startActivityForResult(Intent.createChooser(share, title), REQUEST_CODE);
						}
					});
				}
				builder.show();
			}
		});
	}

	/**
	 * Coming back from sharing gives the hint.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked, so any return from the chooser gives the hint, whether the
		// share was cancelled or not.
		if (requestCode == REQUEST_CODE) {
			hintSelected(true);
		}
	}

	// JNI
	private static native void hintSelected(boolean useHint);
}
