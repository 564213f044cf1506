/*
 * Stand-in for the Play Games leaderboard screen (stubs/): the player's best score on it.
 */
package com.google.android.gms.games;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows only this device's stored best score, not a ranked list of players.
 */
public class LeaderboardActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra("leaderboard");
        SharedPreferences prefs = getSharedPreferences("standin.games", MODE_PRIVATE);
        TextView text = new TextView(this);
        text.setText("Leaderboard " + id + "\n" + prefs.getString("account", "?") + ": "
                + (prefs.contains(id) ? String.valueOf(prefs.getLong(id, 0)) : "no score"));
        setContentView(text);
    }
}
