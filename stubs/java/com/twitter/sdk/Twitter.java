/*
 * Stand-in for Twitter sign-in and posting (stubs/: the service can't be reached): sign-in goes
 * through the stand-in sign-in screen, and a post made with its token is logged, not sent.
 */
package com.twitter.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;

import standin.SignInActivity;

public class Twitter {
    private static final int MAX_LENGTH = 140;
    private final String token;

    public Twitter(String token) {
        this.token = token;
    }

    public static Intent getSignInIntent(Context context) {
        return SignInActivity.intent(context, "Twitter");
    }

    /** False when there is no token, the text is too long or the image file is missing. */
    public boolean post(String status, String imagePath) {
        if (token == null || token.length() == 0 || status.length() > MAX_LENGTH
                || (imagePath != null && !new File(imagePath).isFile())) {
            Log.e("Twitter", "post refused: " + status);
            return false;
        }
        Log.d("Twitter", "posted: " + status + (imagePath != null ? " [" + imagePath + "]" : ""));
        return true;
    }
}
