/*
 * Wraps Unity Ads. doOnCreate initialises the SDK with the game ID and the single internal
 * listener, and showVideoAd plays an ad only when the SDK reports it can. The internal listener
 * turns the SDK's show, complete and hide events into one onVideoCompleted(boolean) call. That
 * call goes to whichever UnityAdHelperListener is set when the ad is hidden.
 */
package jp.co.velsavex.Incentive;

import android.app.Activity;
import android.util.Log;

import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import java.util.EventListener;

import jp.co.velsavex.KuruIra.R;

public class UnityAdHelper
{
	private static final String TAG = "UnityAdHelper";
	
	// listener
	public interface UnityAdHelperListener extends EventListener {
		public void onVideoCompleted(boolean result);
	}
	
	// static フィールド
    private static UnityAdHelperListener listener = null;
	
    
    // setter getter
	public static void setUnityAdHelperListener(UnityAdHelperListener listener)
	{
		UnityAdHelper.listener = listener;
    }
	
	public static UnityAdHelperListener getUnityAdHelperListener()
	{
        return UnityAdHelper.listener;
    }
	
	
	public static void doOnCreate(Activity activity) 
	{
		Log.d(TAG, "doOnCreate()");
		
		UnityAds.init(
				activity, 
				activity.getResources().getString(R.string.UnityAd_GameID),
				UnityAdHelper.unityAdsListener);
	}
	
	/**
	 * Created when the class loads, so it is already non-null when doOnCreate passes it to
	 * UnityAds.init.
	 */
	private static IUnityAdsListener unityAdsListener = new IUnityAdsListener() {
		
		final private static String _TAG = "UnityAdHelper_IUnityAdsListener";
		// Whether the current video played to the end: reset in onShow, set in onVideoCompleted,
		// read in onHide. Example: shown then skipped gives false, shown and watched gives true,
		// shown and closed before completion gives false.
		private boolean _completed = false;
		
        @Override
        public void onFetchCompleted() {
        	Log.d(_TAG, "onFetchCompleted");
        }
        
        @Override
        public void onFetchFailed() {
        	Log.d(_TAG, "onFetchFailed");
        }
        
        @Override
        public void onHide() {
        	Log.d(_TAG, "onHide");
        	
        	UnityAdHelperListener listener = 
        			UnityAdHelper.getUnityAdHelperListener();
            if (listener != null) {
                listener.onVideoCompleted(_completed);
            }
        }
        
        @Override
        public void onShow() {
        	Log.d(_TAG, "onShow");
        	_completed = false;
        }
        
        @Override
        public void onVideoCompleted(String rewardItemKey, boolean skipped) {
        	Log.d(_TAG, "onVideoCompleted");
        	_completed = !skipped;
        }
        
        @Override
        public void onVideoStarted() {
        	Log.d(_TAG, "onVideoStarted");
        }
    };
	
	
	/**
	 * Returns true when show was requested, not when the video finished; the outcome arrives later
	 * through onHide.
	 */
	public static boolean showVideoAd()
	{
		boolean result = false;
		
		if (UnityAdHelper.isEnableShowUnityAd()) {
			UnityAds.show();
			result = true;
		}
		
		Log.d(TAG, "result:" + (result ? "True" : "False"));
		return result;
	}
    
	
	public static boolean isEnableShowUnityAd()
	{
		boolean result = false;
		
		if (UnityAds.canShow() && UnityAds.canShowAds()) {
			result = true;
		}
		
		Log.d(TAG, "result:" + (result ? "True" : "False"));
	    return result;
	}
}
