/*
 * Wraps the AdColony SDK for rewarded video. doOnCreate configures it with the app and zone IDs,
 * and the pause and resume hooks pass activity lifecycle events on. showVideoAd registers a reward
 * listener and then shows an ad for the same zone. This class registers at most one reward
 * listener with AdColony at a time, held in the static listener field. The one-argument
 * showVideoAd reports the reward result to native code through videoAdCompleted and then
 * unregisters its own listener.
 */
package jp.co.velsavex.Incentive;

import android.app.Activity;
import android.util.Log;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;

import jp.co.velsavex.KuruIra.R;

public class AdColonyHelper
{
	private static final String TAG = "AdColonyHelper";
	private static Activity mActivity = null;
	
	// static フィールド
    private static AdColonyV4VCListener listener = null;
	
	/**
	 * Removes the previous listener from AdColony before storing the new one, so repeated calls
	 * never leave two registered through this class; passing null only unregisters.
	 */
	public static void setAdColonyListener(AdColonyV4VCListener listener) {
		if (AdColonyHelper.listener != null) {
			AdColony.removeV4VCListener(AdColonyHelper.listener);
		}
		
		AdColonyHelper.listener = listener;
		if (AdColonyHelper.listener != null) {
			AdColony.addV4VCListener(AdColonyHelper.listener);
		}
    }
	
	public static AdColonyV4VCListener getAdColonyListener() {
        return AdColonyHelper.listener;
    }
	
	
	public static void doOnCreate(Activity activity)
	{
		Log.d(TAG, "doOnCreate()");
		
		mActivity = activity;
		
        // Has to run before any ad is shown; showVideoAd builds its ad from the same
        // AdColony_ZoneID string read here from the app resources.
        AdColony.configure(
        		mActivity, 
        		"version:1.0,store:google",
                mActivity.getResources().getString(R.string.AdColony_AppID),
                mActivity.getResources().getString(R.string.AdColony_ZoneID));
	}
	
	public static void doOnPause()
	{
		AdColony.pause();
	}
	
	public static void doOnResume(Activity activity)
	{
		AdColony.resume(activity);
	}
	
	
	/**
	 * 動画広告の再生（コンプリート時のイベント付き）
	 */
	public static void showVideoAd(final Activity activity) {
		AdColonyV4VCListener listener = new AdColonyV4VCListener() {
            public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
				
		        boolean result = reward.success();
		      
		        // 動画広告終了
		        AdColonyHelper.videoAdCompleted(result);
		        
		        // コールバック解除
		        AdColonyHelper.setAdColonyListener(null);
		    }
		};
		
		AdColonyHelper.showVideoAd(activity, listener);
	}
	
	
	/**
	 * 動画広告の再生（カスタム設定）
	 */
	public static void showVideoAd(final Activity activity, final AdColonyV4VCListener listener) 
	{
		Log.d(TAG, "showVideoAd");
		
		// Registration and showing both run on the UI thread, registration first, so the listener
		// is in place before the ad can report a reward.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				AdColonyHelper.setAdColonyListener(listener);
				
			    AdColonyV4VCAd ad = new AdColonyV4VCAd(activity.getResources().getString(R.string.AdColony_ZoneID));
			    ad.show();
			}
		});
	}
	

	/**
	 * JNI = 動画広告完了
	 */
	private static native void videoAdCompleted(boolean completed);	
		
}
