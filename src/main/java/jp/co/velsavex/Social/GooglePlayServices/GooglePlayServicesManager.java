/*
 * Wraps one static GamesClient that doOnCreate creates and that is connected between doOnStart and
 * doOnStop. Scores from pushAcomplishements are folded into a pending best score. That score is
 * submitted at once when the player is signed in, otherwise after a successful sign-in result.
 * showWorldLeaderboard either opens the leaderboard or starts sign-in and flags the leaderboard to
 * open afterwards. Both deferred steps need the stored activity, so neither happens after
 * doOnDestroy.
 */
package jp.co.velsavex.Social.GooglePlayServices;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.games.GamesClient;

import jp.co.velsavex.KuruIra.R;

/**
 * The world leaderboard. A score reported before the player signs in is kept and submitted once
 * the sign-in, started by showWorldLeaderboard, comes back through doOnActivityResult.
 */
public class GooglePlayServicesManager {
	private static final String TAG = "GooglePlayServices";
	private static final int RC_SIGN_IN = 9001;
	private static final int RC_LEADERBOARD = 9002;

	private static GamesClient client = null;
	private static Activity mActivity = null;
	/**
	 * Long.MIN_VALUE means that no score is waiting. Every real score is at least that, so
	 * Math.max keeps the highest one; for example, 120 then 90 reported while signed out leaves
	 * 120.
	 */
	private static long pendingScore = Long.MIN_VALUE;
	private static boolean pendingShow = false;

	public static void doOnCreate(Activity activity) {
		Log.v(TAG, "doOnCreate()");
		mActivity = activity;
		client = new GamesClient(activity);
	}

	public static void doOnStart(Activity activity) {
		client.connect();
	}

	public static void doOnStop(Activity activity) {
		client.disconnect();
	}

	public static void doOnDestroy(Activity activity) {
		mActivity = null;
	}

	public static void doOnActivityResult(int requestCode, int responseCode, Intent data) {
		// Only the sign-in result is handled; the leaderboard's own result (9002) is ignored.
		if (requestCode != RC_SIGN_IN) {
			return;
		}
		if (client.onSignInResult(responseCode, data)) {
			submitPendingScore();
			if (pendingShow && mActivity != null) {
				showWorldLeaderboard(mActivity);
			}
		}
		// Cleared whatever the outcome, so a failed sign-in does not open the leaderboard after a
		// later successful one.
		pendingShow = false;
	}

	public static void showWorldLeaderboard(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override public void run() {
				if (client.isSignedIn()) {
					activity.startActivityForResult(client.getLeaderboardIntent(leaderboardId(activity)), RC_LEADERBOARD);
				} else {
					pendingShow = true;
					activity.startActivityForResult(client.getSignInIntent(), RC_SIGN_IN);
				}
			}
		});
	}

	/**
	 * pushLocal is only logged.
	 */
	public static void pushAcomplishements(Activity activity, long score, int pushLocal) {
		Log.v(TAG, "pushAcomplishements() score:" + score + " pushLocal:" + pushLocal);
		pendingScore = Math.max(pendingScore, score);
		if (client.isSignedIn()) {
			submitPendingScore();
		}
	}

	private static void submitPendingScore() {
		if (pendingScore != Long.MIN_VALUE && mActivity != null) {
			client.submitScore(leaderboardId(mActivity), pendingScore);
			// Reset after submitting, so the same score is not sent twice.
			pendingScore = Long.MIN_VALUE;
		}
	}

	private static String leaderboardId(Activity activity) {
		return activity.getResources().getString(R.string.Leaderboard_World);
	}
}
