/*
 * Base activity that starts AdColony and Unity Ads in onCreate and passes resume and pause to
 * AdColony. Its static entry points play a rewarded video and report the outcome through the
 * native videoAdCompleted. The reward settings and video frequency are read through
 * CheckSplSpfJson.
 */
package jp.co.velsavex.Incentive;

import android.os.Bundle;
import android.util.Log;

import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;

import jp.co.velsavex.Advertising.CheckSplSpfJson;

import org.cocos2dx.lib.Cocos2dxActivity;

public class IncentiveActivity extends Cocos2dxActivity
{
	private static final String TAG = "IncentiveActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
        AdColonyHelper.doOnCreate(this);
        UnityAdHelper.doOnCreate(this);
	}


	@Override
	protected void onResume()
	{
		super.onResume();
		AdColonyHelper.doOnResume(this);
	}


	@Override
	protected void onPause()
	{
		super.onPause();
		AdColonyHelper.doOnPause();
	}
	
	
	// インセンティブ動画再生（AdColony）
	public static void showVideoAdColony()
	{
		// The listener reports the reward flag to native code, then unregisters itself so a later
		// AdColony ad does not call it again.
		AdColonyV4VCListener listener =  new AdColonyV4VCListener() {
            public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
				
		        boolean result = reward.success();
		        Log.d(TAG,"AdColony onAdColonyV4VCReward:"+result);
		        
		        // 動画広告終了
		        videoAdCompleted(result);
		        
		        // コールバック解除
		        AdColonyHelper.setAdColonyListener(null);
		    }
		};
		
		AdColonyHelper.showVideoAd( (Cocos2dxActivity)getContext(), listener );
	}
	
	
	// インセンティブ動画再生（UnityAd）
	public static boolean showVideoUnityAd()
	{
		// Unlike the AdColony path, this listener is not cleared after it fires; it stays set in
		// UnityAdHelper until the next call replaces it.
		UnityAdHelper.UnityAdHelperListener listener = new UnityAdHelper.UnityAdHelperListener() {
			@Override
			public void onVideoCompleted(boolean result)
			{
				Log.d(TAG,"unityAd onVideoCompleted:"+result);
		        videoAdCompleted(result);
			}
		};
			
		UnityAdHelper.setUnityAdHelperListener(listener);
		// Returns false without showing anything when Unity Ads is not ready; the listener is
		// still set in that case.
		return UnityAdHelper.showVideoAd();
	}

	// UnityAd表示可否判断
	public static boolean isEnableShowUnityAd()
	{
		return UnityAdHelper.isEnableShowUnityAd();
	}
	
	
	// インセンティブ設定値（AdColony用）
	public static int getIncentiveRate_AC()
	{
		return CheckSplSpfJson.getIncentiveRateAC();
	}
	
	// インセンティブ設定値（UnityAd用）
	public static int getIncentiveRate_UA()
	{
		return CheckSplSpfJson.getIncentiveRateUA();
	}
	
	// ビデオ広告の表示頻度
	public static int getVideoAdFrequency()
	{
		return CheckSplSpfJson.getVideoAdFrequency();
	}


	//JNI
	public static native void videoAdCompleted(boolean completed);
}
