/*
 * Stand-in for the Play Games leaderboard service (stubs/: not served): sign-in goes through the
 * stand-in sign-in screen; each leaderboard keeps the best score submitted on this device.
 */
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import standin.SignInActivity;

public class GamesClient {
    private final Context context;
    private final SharedPreferences prefs;
    private boolean connected = false;

    public GamesClient(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("standin.games", Context.MODE_PRIVATE);
    }

    /**
     * Takes effect at once and calls nothing back, unlike Play services, whose connect is
     * asynchronous.
     */
    public void connect() {
        connected = true;
        Log.d("GamesClient", "connected" + (isSignedIn() ? " as " + prefs.getString("account", "") : ""));
    }

    public void disconnect() {
        connected = false;
        Log.d("GamesClient", "disconnected");
    }

    public boolean isSignedIn() {
        return prefs.contains("account");
    }

    public Intent getSignInIntent() {
        return SignInActivity.intent(context, "Play Games");
    }

    /** True when the sign-in screen's result signed the player in. */
    public boolean onSignInResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("account") == null) {
            return false;
        }
        prefs.edit().putString("account", data.getStringExtra("account")).commit();
        return true;
    }

    public void submitScore(String leaderboardId, long score) {
        if (!connected || !isSignedIn()) {
            Log.e("GamesClient", "not signed in: score " + score + " dropped");
            return;
        }
        // Keeps only the larger score, though real leaderboards may be set to rank smaller scores
        // first.
        if (score > prefs.getLong(leaderboardId, Long.MIN_VALUE)) {
            prefs.edit().putLong(leaderboardId, score).commit();
        }
        Log.d("GamesClient", "score submitted to " + leaderboardId + ": " + score);
    }

    public Intent getLeaderboardIntent(String leaderboardId) {
        return new Intent(context, LeaderboardActivity.class).putExtra("leaderboard", leaderboardId);
    }
}
