/*
 * Stand-in for the cocos2d-x engine's activity (the engine is not rebuilt here). It loads the
 * game's native library, as the engine does, and shows a plain frame where the engine would render.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends FragmentActivity {
    private static Context sContext = null;
    protected FrameLayout mFrameLayout = null;

    static {
        System.loadLibrary("game");
    }

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mFrameLayout = new FrameLayout(this);
        mFrameLayout.setBackgroundColor(Color.BLACK);
        setContentView(mFrameLayout);
    }
}
