/*
 * Main game activity. It picks a fullscreen theme and lays a splash view over the frame until
 * native code enters its first scene. It forwards lifecycle events and activity results to the
 * advertising, Play Games and reward helpers. The static methods are bridges that call those
 * helpers with the static activity field, so the ones that use it only work after onCreate has set
 * it. When online, onCreate counts the first launch, and on later launches it may show a LiveAid
 * ad or a news dialog chosen by the news type from CheckSplSpfJson.
 */
package jp.co.velsavex.KuruIra;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.flurry.android.FlurryAgent;

import java.util.List;
import java.util.Locale;

import jp.co.velsavex.Advertising.AdvertisingManager;
import jp.co.velsavex.Advertising.CheckRecomJson;
import jp.co.velsavex.Advertising.CheckSplSpfJson;
import jp.co.velsavex.Advertising.Providers.AMoAdHelper;
import jp.co.velsavex.Advertising.Providers.FelloHelper;
import jp.co.velsavex.Advertising.Providers.FlurryHelper;
import jp.co.velsavex.Advertising.Providers.IMobileHelper;
import jp.co.velsavex.Advertising.Providers.LiveAidHelper;
import jp.co.velsavex.Advertising.Providers.PopAdHelper;
import jp.co.velsavex.Advertising.SceneManager;
import jp.co.velsavex.Advertising.SplashAdManager;
import jp.co.velsavex.GameUtils.Rewards.HintHelper;
import jp.co.velsavex.GameUtils.Rewards.TwitterRewardHelper;
import jp.co.velsavex.Incentive.IncentiveActivity;
import jp.co.velsavex.Social.GooglePlayServices.GooglePlayServicesManager;
import jp.co.velsavex.Social.RateApp;
import jp.co.velsavex.Social.ShareUtils;

import org.cocos2dx.lib.Cocos2dxHelper;

public class KuruIra extends IncentiveActivity
{	
	private static final String TAG          = "KuruIra";
    /**
     * Set in onCreate and used by the static bridge methods that need a context; calling one of
     * those before onCreate dereferences null.
     */
    private static FragmentActivity activity = null;
    private static View splashart            = null;
	/**
	 * Together with splashart, holds the splash until onSceneEnter removes it; a null value marks
	 * the splash as already gone.
	 */
	private static FrameLayout layoutReference = null;
	/**
	 * The dialog from the most recent showIndicator call; hideIndicator dismisses this one.
	 */
	private static ProgressDialog pd = null;

	
	@Override protected void onCreate(Bundle savedInstanceState)
	{
        // スプラッシュアートを消す1============================================
        
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) // if Android 5.0 or more ..
        {
        	// API 21 and up gets the Material theme, API 13 to 20 gets Holo, and older versions
        	// get the plain Light theme; all three are fullscreen without a title or action bar.
        	setTheme(android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        }
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) // if Android 3.2 or more ..
        {
        	setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        }
        else // if below Android 3.2...
        {
            setTheme(android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        }
        // The theme is set before super.onCreate, since Android applies a theme only to views
        // created after setTheme.
        super.onCreate(savedInstanceState);
        
        layoutReference = mFrameLayout;
        
        splashart = getLayoutInflater().inflate(R.layout.splash,null);
        // Added last to the frame, so the splash is drawn over the frame's earlier children until
        // onSceneEnter removes it.
        layoutReference.addView(splashart);
        
        // スプラッシュアートを消す1END==========================================
        
        activity = this;
        
        AdvertisingManager.doOnCreate(activity, mFrameLayout);
        GooglePlayServicesManager.doOnCreate(activity);
        
        // The hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        
        // ニュースポップアップのダイアログを表示
        // 表示条件を満たす時＝オンラインかつ、起動回数が１回以上の時
        if(isOnline()){
        	Log.d("myTag", "online");

        	SharedPreferences prefs  = 
        			activity.getSharedPreferences("NewsPopUp", Context.MODE_PRIVATE);
			// LaunchCount counts only online launches and stops at 1. The first online launch
			// stores 1 and shows nothing, and every later online launch goes to the news branch.
			int launchcount = prefs.getInt("LaunchCount", 0); 	

			if(launchcount < 1){
				
				SharedPreferences.Editor editor = prefs.edit();
				if (editor != null) {
					editor.putInt("LaunchCount", (launchcount + 1)); // インクリメント
					editor.commit();
				}
			}else {
	        	// Type "2" always shows the LiveAid ad, "3" picks between it and the news dialog
	        	// at random, and any other type shows only the news dialog.
	        	String type = CheckSplSpfJson.getNewsType();

	        	if(type.equals("2")){
	        		LiveAidHelper.showOnDemandAd(activity);
	        	} else {
	        		if(type.equals("3")){
	        			// floor(random*10) is 0..9, and %2 is 0 for the five even values, so each
	        			// path is taken half the time.
	        			int random = (int)Math.floor(Math.random()*10) % 2;
	        			if(random == 0 ){       // ランダムで当選時
	        				LiveAidHelper.showOnDemandAd(activity);
	        			} else {
	        				// ニュースポップアップのダイアログを表示
	        				CheckRecomJson cr = new CheckRecomJson(this);
	        				Log.d(TAG, "flg:" + cr.checkFlg());
	        				Log.d(TAG, "installed:" + checkInstalled(cr.getScheme()));
	        				
	        				// フラグが立っていてかつスキーマのアプリがインストールされていない
	        				if(cr.checkFlg() && checkInstalled(cr.getScheme())==false){
	        					// Reached only when the flag is set and no installed package name
	        					// equals the scheme, so the dialog is never offered for an app
	        					// already installed.
	        					createRecomDialog(cr.getTitle(),cr.getUrl());
	        					// The Flurry event name carries the app name cut from the title
	        					// between 「 and 」.
	        					FlurryAgent.logEvent("POPUP_SHOW:" + getAppName(cr.getTitle()));
	        				}
	        			}
	        			
	        		}else{
        				// ニュースポップアップのダイアログを表示
	        			CheckRecomJson cr = new CheckRecomJson(this);
        				Log.d(TAG, "flg:" + cr.checkFlg());
        				Log.d(TAG, "installed:" + checkInstalled(cr.getScheme()));
        				
        				// フラグが立っていてかつスキーマのアプリがインストールされていない
	        			if(cr.checkFlg() && checkInstalled(cr.getScheme())==false){
	        				createRecomDialog(cr.getTitle(),cr.getUrl());
	        				FlurryAgent.logEvent("POPUP_SHOW:" + getAppName(cr.getTitle()));
	        			}
	        		}
	        		
        			
	        	}
			}
			
        }

	}
	

	// This method will be called when the activity is functional
    @Override protected void onStart()
    {
        super.onStart();
        AdvertisingManager.doOnStart(activity);
        GooglePlayServicesManager.doOnStart(activity);
    }
	// This method will be called when the activity is rebuilt by androidOS,
	//  doing EVERY TIME when goes in TOP
	@Override protected void onResume()
	{
		super.onResume();
		AdvertisingManager.doOnResume(activity);
	}
	// This method will be called just before KuruIra is not Top.
	@Override protected void onPause()
	{
		// The advertising pause, stop and destroy handlers run before their super calls, while the
		// start and resume handlers run after theirs.
		AdvertisingManager.doOnPause(activity);
		super.onPause();
	}
	// This method will be called after KuruIra is not Top.
    @Override protected void onStop()
    {
    	AdvertisingManager.doOnStop(activity);
    	GooglePlayServicesManager.doOnStop(activity);
    	super.onStop();
    }
	// This method will be called just before the activity is destroyed
    @Override protected void onDestroy()
    {
    	AdvertisingManager.doOnDestroy(activity);
    	GooglePlayServicesManager.doOnDestroy(activity);
        super.onDestroy();
        Cocos2dxHelper.terminateProcess();
    }

	@Override public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest one.
		setIntent(intent);
	}

	@Override public void onBackPressed()
    {
        // super.onBackPressed is not called, so the back key does not finish the activity by
        // itself; all back-key handling is left to AdvertisingManager.
        AdvertisingManager.doOnBackPressed(activity);
    }
    

	@Override protected void onActivityResult(int requestCode, int responseCode, Intent data)
    {
        super.onActivityResult(requestCode, responseCode, data);
        // Each result is passed to all three helpers, whatever its request code.
        GooglePlayServicesManager.doOnActivityResult(requestCode, responseCode, data);

        HintHelper.onActivityResult(requestCode, responseCode, data);
        TwitterRewardHelper.onActivityResult(requestCode, responseCode, data);
    }
	/**
	 * Returns the text between the first 「 and the next 」, e.g. "新作「Foo」公開" gives "Foo". Without 」
	 * the rest of the string is returned; without 「 the whole string is.
	 */
	private String getAppName(String str){
		String delim1 = "「";
		String delim2 = "」";
		
		String[] t1 = str.split(delim1);
		if(t1.length < 2) return str;
		String[] t2 = t1[1].split(delim2);
		
		return t2[0];
	}
	/**
	 * Scans the installed applications for a package name equal to scheme; a null scheme matches
	 * nothing and gives false.
	 */
	private boolean checkInstalled(String scheme)
    {
        PackageManager pm = getPackageManager();
        boolean found = false;
 
        List<ApplicationInfo> appList = pm.getInstalledApplications(0);
 
        for (final ApplicationInfo info : appList) {
            if ((scheme != null) && (scheme.equals(info.packageName))) {
            	found = true;
                break;
            }
        }
 
        return found;
    }
	
	public boolean isOnline() {
	    return isOnline(this);
	}
	
	/**
	 * True only when there is an active network of type Wi-Fi or mobile; no active network, or any
	 * other type such as Ethernet, gives false.
	 */
	public static boolean isOnline(FragmentActivity activity) {
	    boolean result = false;
		
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo nw = cm.getActiveNetworkInfo();
	    if (nw != null) {
	        switch (nw.getType()) {
	            case ConnectivityManager.TYPE_WIFI:
	            case ConnectivityManager.TYPE_MOBILE:
	            	Log.d("myTag", "NetworkInfo:" + nw.getTypeName());
	                result = true;
	                break;
	            default:
	                break;
	        }

	    }
		return result;
	}

	private void createRecomDialog(String title,String url) {

		AlertDialog.Builder adb = new AlertDialog.Builder(this); 

		// Only the exact Japanese locale for Japan gets the Japanese text; ja with another
		// country, or any other locale, gets the English dialog.
		if(Locale.getDefault().equals(Locale.JAPAN)){
				adb.setTitle("お知らせ");
		        adb.setMessage(title);
		        adb.setPositiveButton("はい",
		                new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int which) {
		                    	// Logs the tap with the name cut from the title, then opens the
		                    	// URL through an ACTION_VIEW intent.
		                    	FlurryAgent.logEvent("POPUP_TAP_YES:"+getAppName(title));
		                    	Uri uri = Uri.parse(url); 
		                        Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
		                        startActivity(intent);                
							}
		                });

		        adb.setNegativeButton("いいえ",
		                new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int which) {
		                        // 処理なし
		                    }
		                });
		        
		}else{
				adb.setTitle("Hot News!");
		        adb.setMessage(title);
		        adb.setPositiveButton("YES",
		                new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int which) {
		                    	FlurryAgent.logEvent("POPUP_TAP_YES:"+getAppName(title));
		                    	Uri uri = Uri.parse(url); 
		                        Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
		                        startActivity(intent);                
							}
		                });
		
		        adb.setNegativeButton("NO",
		                new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int which) {
		                        // 処理なし
		                    }
		                });
		}
		AlertDialog      ad = adb.create(); 

		ad.show();               
	                 
	}
    
    
	//------------------------------------
	// JNI
	//------------------------------------
	public static void vibrate()
	{
	}
	public static void setWindowSize(float length, float width)
	{
		SceneManager.setWindowSize(activity, length, width);
	}
	public static void onSceneEnter(int scene)
	{
		// The splash is removed once: clearing layoutReference makes later scene changes skip this
		// block, and a runnable posted by a second call before the first ran finds it cleared.
		if(layoutReference!=null){
			activity.runOnUiThread(new Runnable() {
				@Override public void run() {
					if(layoutReference==null) return;
					layoutReference.removeView(splashart);
					splashart = null;
					layoutReference = null;
				}
			});
		}

		// Runs on the calling thread for every scene, while the splash removal above is only
		// queued to the UI thread, so it can run before the splash is gone.
		SceneManager.setScene(activity, scene);
	}
	///////////////////////////////////
	// GamePlay
	public static void launchWebView(String url)
	{
		ShareUtils.launchUrl(activity, url);
	}
	public static void launchTwitter(int scorePrefix, long score, String str)
	{
		ShareUtils.launchTwitter(activity, scorePrefix, score, str);
	}
	public static void launchTwitterWithMessage(String message)
	{
		ShareUtils.launchTwitterWithMessage(activity, message);
	}
	public static void launchTwitterWithImage(String message, String imagePath)
	{
		ShareUtils.launchTwitterWithImage(activity, message, imagePath);
	}
	public static void showFelloLocalNotification(String message, int seconds, String addMessage)
	{
		FelloHelper.showFelloLocalNotification(message, seconds, addMessage);
	}
	public static void cancelFelloLocalNotification(String message)
	{
		FelloHelper.cancelFelloLocalNotification(message);
	}
	///////////////////////////////////
	// Flurry
	public static void reportFlurryWithGameCount(int count)
	{
		FlurryHelper.reportFlurryWithGameCount(count);
	}
	
	public static void reportFlurryWithEvent(String event)
	{
		FlurryHelper.reportFlurryWithEvent(event);
	}
	
	///////////////////////////////////
	// GooglePlayServices
	public static void rankingShowLeaderBoard(int pushLocal)
	{
		GooglePlayServicesManager.showWorldLeaderboard(activity);
	}
	public static void rankingReportScore(long score, int pushLocal)
	{
		GooglePlayServicesManager.pushAcomplishements(activity, score, pushLocal);
	}
	
	///////////////////////////////////
	// Advertising
	public static void showExitAd()
	{
	}
	public static void showOptionalAdRank()
	{
		SplashAdManager.showOptionalAdRank(activity);
	}
	public static void showOptionalAd(int pattern)
	{
		SplashAdManager.showOptionalAd(activity, pattern);
	}
	public static void showIMobileOptionalAd()
	{
		SplashAdManager.showIMobileOptionalAd(activity);
	}
	public static void showIMobileExitAd()
	{
		SplashAdManager.showIMobileExitAd(activity);
	}
	
	public static void showReviewPopup()
	{
		RateApp.showRateDialog(activity);
	}

	public static void showReview()
	{
		RateApp.rate(activity);
	}
	
	// Wall
	public static void showWallAd()
	 {
		Log.d(TAG, "showWallAd");
		String type = CheckSplSpfJson.getWallType();
		Log.d(TAG, "type:" + type);
		// Only "P" and "I" show a wall; null or any other type does nothing.
		if(type != null){
		       if (type.equals("P")) {
		    	    showAppliPromotion();
		        }
		        else if (type.equals("I")) {
		        	showIMobileWallAd();
		        }
		}
	 }
	
	public static void showAppliPromotion()
	{
		AMoAdHelper.showAppliPromotion(activity);
	}
	
	public static void showIMobileWallAd()
	{
		IMobileHelper.showWallAd(activity);
	}
	
	public static void showIndicator()
	{
		// The dialog work is posted to the UI thread; each call creates a new dialog and replaces
		// pd.
		activity.runOnUiThread(new Runnable() {
	        public void run() {
	        	
	        	// ここに表示する処理を入れる
	        	pd = new ProgressDialog(activity); 
	        	pd.setMessage("処理中..."); 
	        	pd.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
	        	pd.show(); 
	        }
	    });
	}
	
	public static void hideIndicator()
	{
		// Posted after any earlier showIndicator runnable, so a show followed by a hide dismisses
		// that dialog; pd itself is not cleared.
		activity.runOnUiThread(new Runnable() {
	        public void run() {
	        	
	        	// ここに非表示にする処理を入れる
	        	if(pd != null){
	        		pd.dismiss();
	        	}
	        }
	    });
	}
	
	public static void showHintAlert(String title, int leftHint)
	{
		HintHelper.showHintAlert(activity, title, leftHint);
	}
	
	public static void showPopAdInterstitialWithTag(String tag)
	{
		PopAdHelper.showPopAdInterstitialWithTag(activity, tag);
	}
	
	/**
	 * ポップアップ広告評価リクエスト
	 */
	public static boolean showPopAdReviewRequestWithTag(String tag)
	{
		return PopAdHelper.showPopAdReviewRequestWithTag(activity, tag);
	}

	///////////////////////////////////
	// Twitter
	public static void oauthLaunchTwitterWithMessage(final String message)
	{
		TwitterRewardHelper.launchTwitter(activity,message);
	}
	
	public static void oauthLaunchTwitterWithImage(final String message, final String imagePath)
	{
		TwitterRewardHelper.launchTwitter(activity, message, imagePath);
	}

	//------------------------------------
	// NativeMethods
	//------------------------------------
	public static native int continueToGame(boolean isContinue);
	public static native float windowSizeX();
	public static native float windowSizeY();
}
