/*
 * Keeps a static list of banner views so that lifecycle calls can reach them. addBanner attaches
 * each banner hidden to the main layout and records it. doOnPause walks every recorded banner and
 * its child views to pause the nend views it finds. doOnDestroy detaches each banner from its
 * parent and empties the list.
 */
package jp.co.velsavex.Advertising;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import net.nend.android.NendAdIconLayout;
import net.nend.android.NendAdView;

/**
 * Holds the banner views in the main layout: pauses them on pause and releases them on destroy.
 */
public class BannerManager {
	/**
	 * Static, so it outlives any one activity; adding the same view twice records it twice.
	 */
	private static final List<View> banners = new ArrayList<View>();

	/**
	 * Adds the banner, hidden until its scene shows it.
	 */
	public static View addBanner(FrameLayout mainLayout, View banner, int gravity) {
		// Starts as GONE, so it takes no space until SceneManager.setScene makes it visible.
		banner.setVisibility(View.GONE);
		mainLayout.addView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
		banners.add(banner);
		return banner;
	}

	public static void doOnPause(Activity activity) {
		for (View banner : banners) {
			pause(banner);
		}
	}

	public static void doOnDestroy(Activity activity) {
		for (View banner : banners) {
			if (banner.getParent() != null) {
				((ViewGroup) banner.getParent()).removeView(banner);
			}
		}
		// Cleared after detaching, so doOnPause no longer reaches destroyed views and a later
		// doOnCreate starts from an empty list.
		banners.clear();
	}

	/**
	 * A nend view is paused directly and its children are not searched. Any other ViewGroup is
	 * searched child by child, so nend views nested at any depth are reached. Plain views are
	 * ignored.
	 */
	private static void pause(View view) {
		if (view instanceof NendAdIconLayout) {
			((NendAdIconLayout) view).pause();
		} else if (view instanceof NendAdView) {
			((NendAdView) view).pause();
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				pause(group.getChildAt(i));
			}
		}
	}
}
