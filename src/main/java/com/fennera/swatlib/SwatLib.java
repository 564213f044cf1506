/*
 * Stores attribution, device and purchase values in a private SharedPreferences file and reports
 * them to a remote collector with HTTP GET requests. Most string setters URL-encode a value before
 * saving it, so getLogParams can join the stored strings straight into a query. One of the init
 * overloads is expected to run first. It opens the shared pref and editor fields, records ids and
 * versions, and then a background task picks a user identifier. On a first launch while online,
 * that task also starts the referrer report and the browser check. The send methods and
 * checkForRetargeting build their query on the calling thread, and an AsyncTask's doInBackground
 * makes the network call.
 */
package com.fennera.swatlib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so the preference handles, the stored values and the retargeting counter
 * are shared by every caller and every task in the process.
 */
public class SwatLib {

	// The collector: the system property swatlib.collector, else the given host.
	private static final String COLLECTOR = System.getProperty("swatlib.collector", "https://collector.adtrack.example");
	/**
	 * Each endpoint ends in "?", so senders append the query string with no separator, for example
	 * ADT_URL followed by "service_id=...".
	 */
	public static final String ADT_URL = COLLECTOR + "/log/add?";
    public static final String ADT_EVENT_URL = COLLECTOR + "/events/add?";
	public static final String ADT_LTV_URL = COLLECTOR + "/ad/action?";
	public static final String INIT_ADT_URL = COLLECTOR + "/ad/init?";
	public static final String BROWSER_CHECK_URL = COLLECTOR + "/ad/setting?";
    public static final String AD_REFERRER_URL = COLLECTOR + "/ad/referrer?";
	public static final String RETARGETING_URL = COLLECTOR + "/ad/retargeting?";
    /**
     * Written to DI_ID by every run of the five-argument init, replacing whatever setDiId stored
     * before.
     */
    private static final String dummyDiId = "000";

    /**
     * Counts successful retargeting sends in this process. checkForRetargeting starts a task only
     * while this is zero or less, and only SendRetargetingTask.onPostExecute raises it. It is not
     * persisted, so each new process starts again from zero.
     */
    private static int numberOfSendRetargeting = 0;

    /**
     * Digest name used by getCrypt; encodeSHA1 asks for its own algorithm by name.
     */
    private static final String ALGORISM = "SHA-256";

    /**
     * Name of the private preferences file opened by initPref, init, getInstallReferrer and the
     * setters that take a Context.
     */
    public static final String PREF_KEY = "SWAT_LIB";
    /**
     * Every place that assigns pref assigns editor on the next line, so guards may test either
     * one. Getters return "" (getInstallReferrer returns null) while this is still null.
     */
    public static SharedPreferences pref;
    /**
     * One editor is shared by all setters. A put stays pending until some commit on it runs, and
     * that commit writes all pending changes synchronously on the calling thread.
     */
    public static SharedPreferences.Editor editor;

	/**
	 * 広告ID設定
	 */
	public static void setAdId (String ad_id)
	{
		// This setter takes no Context, so it cannot open the preferences itself. Before initPref
		// or init has run, the value is dropped without any sign.
		if (editor == null) {} else {
			try {
			    // The value is stored URL-encoded, so getLogParams can insert it as is; for
			    // example "a b&c" is saved as "a+b%26c". UTF-8 is a charset every Java platform
			    // must support, so this catch is not expected to run.
			    ad_id = URLEncoder.encode(ad_id, "UTF-8");
            } catch (UnsupportedEncodingException e) {
			    e.printStackTrace();
            }
			editor.putString("AD_ID", ad_id);
			editor.commit();
		}
	}
	/**
	 * 広告ID取得
	 */
	public static String getAdId ()
	{
	    // Returns "" both before the preferences are open and when the key was never set, so the
	    // query then carries an empty "ad_id=".
	    if (pref == null) {
	        return "";
        }
		return pref.getString("AD_ID", "");
	}
	/**
	 * DEVICE TYPE 取得
	 */
    public static String getDeviceType ()
    {
        String rstr = null;
        try {
            // Encoded on each call rather than stored, because getLogParams reads the build value
            // directly.
            rstr = URLEncoder.encode(android.os.Build.DEVICE, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return  rstr;
    }

    /**
     * OS VERSION 取得
     */
    public static String getOsVersion ()
    {
        // The codename and release are joined with a colon before encoding; for example "REL" and
        // "10" give "REL:10", which is sent as "REL%3A10".
        String tmpstr = android.os.Build.VERSION.CODENAME + ":" + android.os.Build.VERSION.RELEASE;
        String rstr = null;
        try {
            rstr = URLEncoder.encode(tmpstr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return  rstr;
    }

	/**
	 * クライアントID設定
	 */
	public static void setClientIdStr (String client_id_str)
	{
		// Same rule as setAdId: the value is dropped while editor is null and is otherwise stored
		// encoded, with an immediate commit.
		if (editor == null) {} else {
			try {
			    client_id_str = URLEncoder.encode(client_id_str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
			    e.printStackTrace();
            }
			editor.putString("CLIENT_ID_STR", client_id_str);
			editor.commit();
		}
	}
	/**
	 * クライアントID取得
	 */
	public static String getClientIdStr ()
	{
		if (pref == null)
			return "";
		return pref.getString("CLIENT_ID_STR", "");
	}
	/**
	 * MEDIA_ID設定
	 */
	public static void setMediaIdStr (String media_id_str)
	{
		// Dropped before init has opened the preferences; the five-argument init calls this with
		// its media id argument.
		if (editor == null) {} else {
			try {
			    media_id_str = URLEncoder.encode(media_id_str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
			    e.printStackTrace();
            }
			editor.putString("MEDIA_ID_STR", media_id_str);
			editor.commit();
		}
	}
	/**
	 * MEDIA_ID取得
	 */
	public static String getMediaIdStr ()
	{
		if (pref == null)
			return "";
		return pref.getString("MEDIA_ID_STR", "");
	}
	/**
	 * USER_IDENTIFIER設定
	 */
	public static void setUserIdentifier (String user_identifier)
	{
		// init's background task calls this with either the advertising id or the SHA-1 hex of
		// ANDROID_ID, so a value set by hand is replaced on the next init.
		if (editor == null) {} else {
			try {
			    user_identifier = URLEncoder.encode(user_identifier, "UTF-8");
            } catch (UnsupportedEncodingException e) {
			    e.printStackTrace();
            }
			editor.putString("USER_IDENTIFIER", user_identifier);
			editor.commit();
		}
	}
	/**
	 * USER_IDENTIFIER取得
	 */
	public static String getUserIdentifier ()
	{
		if (pref == null)
			return "";
		return pref.getString("USER_IDENTIFIER", "");
	}

    /**
     * ITEM_ID_STR設定
     */
    public static void setItemIdStr (Context c, String item_id_str)
    {
        // Setters that take a Context open the preferences themselves, so unlike setAdId they
        // store the value even if init has not run yet.
        if (pref == null) {
            pref = c.getSharedPreferences(PREF_KEY, c.MODE_PRIVATE);
            editor = pref.edit();
        }
        try {
            item_id_str = URLEncoder.encode(item_id_str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The saved form is the encoded one, so getItemIdStr returns "a+b" rather than "a b".
        editor.putString("ITEM_ID_STR", item_id_str);
        editor.commit();
    }

    /**
     * ITEM_ID_STR取得
     */
    public static String getItemIdStr ()
    {
        if (pref == null)
            return "";
        return pref.getString("ITEM_ID_STR", "");
    }

    /**
     * OPTIONAL_ITEM_ID設定
     */
    public static void setOptionalItemIdStr (Context c, String optional_item_id_str)
    {
        // Opens the preferences on demand like setItemIdStr, then stores the encoded value under
        // OPTIONAL_ITEM_ID_STR.
        if (pref == null) {
            pref = c.getSharedPreferences(PREF_KEY, c.MODE_PRIVATE);
            editor = pref.edit();
        }
        try {
            optional_item_id_str = URLEncoder.encode(optional_item_id_str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        editor.putString("OPTIONAL_ITEM_ID_STR", optional_item_id_str);
        editor.commit();
    }

    /**
     * OPTIONAL_ITEM_ID取得
     */
    public static String getOptionalItemIdStr ()
    {
        if (pref == null)
            return "";
        return pref.getString("OPTIONAL_ITEM_ID_STR", "");
    }

    /**
     * CURRENCY_CODE設定
     */
    public static void setCurrencyCode (Context c, String currency_code)
    {
        // Stored as a string and sent unchanged as currency_code in every log query after this.
        if (pref == null) {
            pref = c.getSharedPreferences(PREF_KEY, c.MODE_PRIVATE);
            editor = pref.edit();
        }
        try {
            currency_code = URLEncoder.encode(currency_code, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        editor.putString("CURRENCY_CODE", currency_code);
        editor.commit();
    }

    /**
     * CURRENCY_CODE取得
     */
    public static String getCurrencyCode ()
    {
        if (pref == null)
            return "";
        return pref.getString("CURRENCY_CODE", "");
    }

    /**
     * PURCHASE_ITEM_ID_STR設定
     */
    public static void setPurchaseItemIdStr (Context c, String purchase_item_id_str)
    {
        if (pref == null) {
            pref = c.getSharedPreferences(PREF_KEY, c.MODE_PRIVATE);
            editor = pref.edit();
        }
        try {
            purchase_item_id_str = URLEncoder.encode(purchase_item_id_str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        editor.putString("PURCHASE_ITEM_ID_STR", purchase_item_id_str);
        editor.commit();
    }

    /**
     * PURCHASE_ITEM_ID_STR取得
     */
    public static String getPurchaseItemIdStr ()
    {
        if (pref == null)
            return "";
        return pref.getString("PURCHASE_ITEM_ID_STR", "");
    }

    /**
     * PURCHASE_ITEM_UNIT_PRICE設定
     */
    public static void setPurchaseItemUnitPrice (Context c, String purchase_item_unit_price)
    {
        // The price is kept as text; no number parsing or range check happens anywhere in this
        // class.
        if (pref == null) {
            pref = c.getSharedPreferences(PREF_KEY, c.MODE_PRIVATE);
            editor = pref.edit();
        }
        try {
            purchase_item_unit_price = URLEncoder.encode(purchase_item_unit_price, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        editor.putString("PURCHASE_ITEM_UNIT_PRICE", purchase_item_unit_price);
        editor.commit();
    }

    /**
     * PURCHASE_ITEM_UNIT_PRICE取得
     */
    public static String getPurchaseItemUnitPrice ()
    {
        if (pref == null)
            return "";
        return pref.getString("PURCHASE_ITEM_UNIT_PRICE", "");
    }

    /**
     * PURCHASE_ITEM_COUNT設定
     */
    public static void setPurchaseItemCount (Context c, String purchase_item_count)
    {
        // Stored as text like the price; for example "3" is saved and sent as "3".
        if (pref == null) {
            pref = c.getSharedPreferences(PREF_KEY, c.MODE_PRIVATE);
            editor = pref.edit();
        }
        try {
            purchase_item_count = URLEncoder.encode(purchase_item_count, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        editor.putString("PURCHASE_ITEM_COUNT", purchase_item_count);
        editor.commit();
    }

    /**
     * PURCHASE_ITEM_COUNT取得
     */
    public static String getPurchaseItemCount ()
    {
        if (pref == null)
            return "";
        return pref.getString("PURCHASE_ITEM_COUNT", "");
    }

    /**
     * PURCHASE_TRANSACT_ID設定
     */
    public static void setPurchaseTransactId (Context c, String purchase_transact_id)
    {
        // Stored encoded under PURCHASE_TRANSACT_ID and repeated in every later query until it is
        // overwritten.
        if (pref == null) {
            pref = c.getSharedPreferences(PREF_KEY, c.MODE_PRIVATE);
            editor = pref.edit();
        }
        try {
            purchase_transact_id = URLEncoder.encode(purchase_transact_id, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        editor.putString("PURCHASE_TRANSACT_ID", purchase_transact_id);
        editor.commit();
    }

    /**
     * PURCHASE_TRANSACT_ID取得
     */
    public static String getPurchaseTransactId ()
    {
        if (pref == null)
            return "";
        return pref.getString("PURCHASE_TRANSACT_ID", "");
    }

    /**
     * ACCESS_URI設定
     */
    public static void setAccessUri (Context c, String access_uri)
    {
        // A URI is fully escaped before storage; for example "/a?b=1" is saved as "%2Fa%3Fb%3D1",
        // so its separators cannot break the outer query.
        if (pref == null) {
            pref = c.getSharedPreferences(PREF_KEY, c.MODE_PRIVATE);
            editor = pref.edit();
        }
        try {
            access_uri = URLEncoder.encode(access_uri, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        editor.putString("ACCESS_URI", access_uri);
        editor.commit();
    }

    /**
     * ACCESS_URI取得
     */
    public static String getAccessUri ()
    {
        if (pref == null)
            return "";
        return pref.getString("ACCESS_URI", "");
    }

    /**
     * REFERRAL設定
     */
    public static void setReferral (Context c, String referral)
    {
        // Stored under REFERRAL, a separate key from INSTALL_REFERRER, which setInstallReferrer
        // writes without encoding.
        if (pref == null) {
            pref = c.getSharedPreferences(PREF_KEY, c.MODE_PRIVATE);
            editor = pref.edit();
        }
        try {
            referral = URLEncoder.encode(referral, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        editor.putString("REFERRAL", referral);
        editor.commit();
    }

    /**
     * REFERRAL取得
     */
    public static String getReferral ()
    {
        if (pref == null)
            return "";
        return pref.getString("REFERRAL", "");
    }

    /**
     * OTHER_USER_IDENTIFIER設定
     */
    public static void setOtherUserIdentifier (Context c, String other_user_identifier)
    {
        // Same lazy open and encode-then-commit pattern as the other setters that take a Context.
        if (pref == null) {
            pref = c.getSharedPreferences(PREF_KEY, c.MODE_PRIVATE);
            editor = pref.edit();
        }
        try {
            other_user_identifier = URLEncoder.encode(other_user_identifier, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        editor.putString("OTHER_USER_IDENTIFIER", other_user_identifier);
        editor.commit();
    }

    /**
     * OTHER_USER_IDENTIFIER取得
     */
    public static String getOtherUserIdentifier ()
    {
        if (pref == null)
            return "";
        return pref.getString("OTHER_USER_IDENTIFIER", "");
    }

    /**
     * DI_ID設定
     */
    public static void setDiId (String di_id)
    {
        // Any value set here is replaced by dummyDiId the next time the five-argument init runs.
        if (editor == null) {} else {
            try {
                di_id = URLEncoder.encode(di_id, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            editor.putString("DI_ID", di_id);
            editor.commit();
        }
    }

    /**
     * DI_ID取得
     */
    public static String getDiId ()
    {
        if (pref == null)
            return "";
        return pref.getString("DI_ID", "");
    }

    /**
     * APP_VERSION設定
     */
    public static void setAppVersion (String app_version)
    {
        // Passes no Context, so this relies on init or initPref having already opened the
        // preferences.
        setAppVersion(null, app_version);
    }

    /**
     * APP_VERSION設定
     */
    public static void setAppVersion (Context c, String app_version)
    {
        // The Context is used only when pref is still null; otherwise the shared editor is used.
        if (pref == null) {
            pref = c.getSharedPreferences(PREF_KEY, c.MODE_PRIVATE);
            editor = pref.edit();
        }
        try {
            app_version = URLEncoder.encode(app_version, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        editor.putString("APP_VERSION", app_version);
        editor.commit();
    }

    /**
     * APP_VERSION取得
     */
    public static String getAppVersion ()
    {
        if (pref == null)
            return "";
        return pref.getString("APP_VERSION", "");
    }

    /**
     * PKG_VERSION設定
     */
    public static void setPkgVersion (String version)
    {
        // Like setAppVersion(String), this expects the preferences to be open already; init calls
        // it after opening them.
        setPkgVersion(null, version);
    }
    public static void setPkgVersion (Context c, String version)
    {
        if (pref == null) {
            pref = c.getSharedPreferences(PREF_KEY, c.MODE_PRIVATE);
            editor = pref.edit();
        }

        // Unlike the other setters, the put and the commit sit inside the try, so nothing is
        // written if encoding throws.
        try {
            String pkg_version = URLEncoder.encode(version, "UTF-8");
            editor.putString("PKG_VERSION", pkg_version);
            editor.commit();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /** PKG_VERSION取得
      */
    public static String getPkgVersion ()
    {
        // Read back as the encoded package version code that init stores.
        if (pref == null)
            return "";

        return pref.getString("PKG_VERSION", "");
    }

    /**
     * TIMEZONE設定
     */
    public static void setTimezone (Context c, String timezone)
    {
        // Stored encoded; for example "Asia/Tokyo" becomes "Asia%2FTokyo".
        if (pref == null) {
            pref = c.getSharedPreferences(PREF_KEY, c.MODE_PRIVATE);
            editor = pref.edit();
        }
        try {
            timezone = URLEncoder.encode(timezone, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        editor.putString("TIMEZONE", timezone);
        editor.commit();
    }

    /**
     * TIMEZONE取得
     */
    public static String getTimezone ()
    {
        if (pref == null)
            return "";
        return pref.getString("TIMEZONE", "");
    }


    /**
     * FIRST_LAUNCH設定
     */
    public static void setFirstLaunch (boolean firstLaunch)
    {
        // Not encoded, because it is a boolean. Like the other setters without a Context, it does
        // nothing before the editor exists.
        if (editor == null) {} else {
            editor.putBoolean("FIRST_LAUNCH", firstLaunch);
            editor.commit();
        }
    }

    public static boolean getFirstLaunch ()
    {
        // The default is true, so an install with no stored flag counts as a first launch even
        // before init sets it.
        if (pref != null)
            return pref.getBoolean("FIRST_LAUNCH", true);
        else
            return true;
    }

    /** saltの設定
     */
    public static void setSalt ( String saltIn )
    {
        // Only puts the value, with no commit. In the init overloads, the commit inside
        // setServiceId in the five-argument init then writes it, so getSalt sees it before any
        // crypt is built.
        if (editor != null) {
            editor.putString("SALT", saltIn);
        }
    }

    /** saltの取得
     */
    public static String getSalt ()
    {
        // Returns "" when unset; getCrypt then hashes the timestamp alone.
        if (pref == null) {
            return "";
        }
        return pref.getString("SALT", "");
    }

    /**
     * Escapes with UrlEscape before storing, so null and empty input are passed on unescaped.
     */
    public static void setScheme(String strIn) { editor.putString("SCHEME", UrlEscape(strIn) ); }

    public static String getScheme() {
        if( pref == null ) {
            return "";
        }
        return pref.getString("SCHEME", "");
    }

    /**
     * Skipped while editor is null; otherwise the escaped host is put without a commit, and a
     * later commit writes it.
     */
    public static void setUrlhost(String strIn) { if( editor != null ) { editor.putString("URLHOST", UrlEscape(strIn) ); } }

    public static String getUrlhost() {
        if( pref == null ) {
            return "";
        }
        return pref.getString("URLHOST", "");
    }

    /**
     * Stores the raw string, without URL encoding, and commits at once.
     */
    public static void setInstallReferrer(Context c, String referral)
    {
        if (pref == null) {
            pref = c.getSharedPreferences(PREF_KEY, c.MODE_PRIVATE);
            editor = pref.edit();
        }
        editor.putString("INSTALL_REFERRER", referral);
        editor.commit();
    }

    /**
     * Without a Context this returns null until the preferences have been opened elsewhere.
     */
    public static String getInstallReferrer ()
    {
        return getInstallReferrer(null);
    }

    public static String getInstallReferrer (Context cntxt)
    {
        String s = null;
        // pref and editor are opened together here, as in initPref. Unlike the other getters, this
        // returns null rather than "" when nothing is stored or pref cannot be opened.
        if (pref == null) {
            if (cntxt != null) {
                pref = cntxt.getSharedPreferences(PREF_KEY, cntxt.MODE_PRIVATE);
                editor = pref.edit();
            } else {
                return s;
            }
        }
        s = pref.getString("INSTALL_REFERRER", null);
        return s;
    }

    /**
     * Guarded on pref rather than editor; both are always assigned together.
     */
    public static void setLibraryVersion(String version) {
        if (pref != null) {
            editor.putString("LIBRARY_VERSION", version);
            editor.commit();
        }
    }

    /**
     * An empty result tells init that no library version has been recorded yet.
     */
    public static String getLibraryVersion() {
        if (pref == null) {
            return "";
        }
        return pref.getString("LIBRARY_VERSION", "");
    }

    /**
     * ライブラリバージョン
     */
    private static final String LibraryVersionUseMacAddress = "1.3.0";
    /**
     * Both version strings are fixed; libraryVersion picks one by the flag below.
     */
    private static final String LibraryVersionUseAdvertisingID = "2.1.0";
    /**
     * Fixed to true, so libraryVersion returns LibraryVersionUseAdvertisingID.
     */
    private static final boolean UseAdvertisingId = true;

    public static String libraryVersion() {
        if (UseAdvertisingId) {
            return LibraryVersionUseAdvertisingID;
        } else {
            return LibraryVersionUseMacAddress;
        }
    }
    /**
     * ServiceId設定
     */
    public static void setServiceId (String service_id)
    {
        // Stored encoded and sent as service_id in the log queries and in the browser check.
        if (editor == null) {} else {
            try {
                service_id = URLEncoder.encode(service_id, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            editor.putString("SERVICE_ID", service_id);
            editor.commit();
        }
    }

    /**
     * ServiceId取得
     */
    public static String getServiceId ()
    {
        if (pref == null)
            return "";
        return pref.getString("SERVICE_ID", "");
    }

    /**
     * logの送信結果をみて成否を判定します
     */
    private static Boolean checkResponseSuccess (String entity)
    {
        // Both a null body and the literal text "null" count as failure before any JSON parsing.
        if (entity == null || entity.equals("null")) {
            return false;
        }

        Log.d("Swatlib:checkResponseSuccess", "entity: " + entity);

        try {
            JSONObject jobj = new JSONObject(entity);
            // A missing status key throws JSONException, which is caught below as failure. Only
            // the exact, case-sensitive string OK passes; for example {"status":"ok"} returns
            // false.
            String stsstr = jobj.getString("status");
            if ((stsstr == null) || (!stsstr.equals("OK"))) {
                return false;
            }
        } catch (JSONException e) { return false; }

        return true;
    }

    /**
     * Idempotent: once the preferences are open, later calls keep the same pref and editor.
     */
    public static void initPref(Context c) {
        if (pref == null) {
            pref = c.getSharedPreferences(PREF_KEY, c.MODE_PRIVATE);
            editor = pref.edit();
        }
    }

    public static void init(
            Context c,
            String service_id, // サービスID
            String ad_id, // 広告ID
            String client_id_str, // クライアントID
            String media_id_str, // メディアID
            final String salt_str, // salt
            final String scheme_str, // スキーム
            final String url_host // ホスト
                   ) {
        // initPref must run first so the editor exists for the setters that follow.
        initPref(c);
        setScheme(scheme_str);
        setUrlhost(url_host);
        // The salt is only put here. It is committed by the first setter in the five-argument
        // init, so it is readable before the background task and its follow-up tasks call
        // getCrypt.
        setSalt(salt_str);
        init (c,service_id, ad_id, client_id_str, media_id_str);
	}

    public static void init(
            Context c,
            String service_id, // サービスID
            String ad_id, // 広告ID
            String client_id_str, // クライアントID
            String media_id_str, // メディアID
            final String salt_str, // salt
            final String scheme_str // スキーム
               ) {
        // Same order as the eight-argument form, but no URL host is stored, so any earlier host
        // stays in place.
        initPref(c);
        setScheme(scheme_str);
        setSalt(salt_str);
        init (c,service_id, ad_id, client_id_str, media_id_str);
	}
	
	public static void init(
			Context c,
			String service_id, // サービスID
			String ad_id, // 広告ID
			String client_id_str, // クライアントID
			String media_id_str, // メディアID
			final String salt_str // salt
			) {
        // Stores only the salt before delegating; the scheme and host keep whatever values were
        // stored earlier.
        initPref(c);
        setSalt(salt_str);
        init (c,service_id, ad_id, client_id_str, media_id_str);
	}

    /**
     * Does the common work for every init overload: it stores ids and versions, then starts the
     * background identifier lookup and the first-launch handling.
     */
    public static void init(
            Context c,
            String service_id, // サービスID
            String ad_id, // 広告ID
            String client_id_str, // クライアントID
            String media_id_str // メディアID
            ) {
        // Opens the preferences here too, so calling this overload directly works without
        // initPref.
        if (pref == null) {
            pref = c.getSharedPreferences(PREF_KEY, c.MODE_PRIVATE);
            editor = pref.edit();
        }
	    /* 保存 */
        setServiceId(service_id);
	    // Each id setter commits at once, and that also writes any salt, scheme or host the longer
	    // overloads put on the editor.
	    setAdId(ad_id);
	    setClientIdStr(client_id_str);
	    setMediaIdStr(media_id_str);
        // Overwrites DI_ID with the fixed dummy value on every init.
        setDiId(dummyDiId); // ダミー

	    // ライブラリバージョン確認
        String libVers = getLibraryVersion();
        // An empty stored version means none has been recorded yet, so the first-launch flag is
        // forced to true and the first-launch work runs below.
        if (libVers.length() == 0 ) {
            setFirstLaunch(true);
        }
        String curLibVers = libraryVersion();
        // Records the current version. A change of library version by itself does not reset
        // FIRST_LAUNCH.
        if (!libVers.equals(curLibVers)) {
            setLibraryVersion(curLibVers);
        }

        // アプリvrsion情報の取得
        try {
            PackageManager pkgmgr = c.getPackageManager();
            // versionCode is an int and is stored as text; for example 42 is saved as "42". If the
            // package is not found, the earlier PKG_VERSION stays.
            PackageInfo pkgifo = pkgmgr.getPackageInfo(c.getPackageName(), PackageManager.GET_ACTIVITIES);
            String str = String.valueOf(pkgifo.versionCode);
            setPkgVersion(str);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("init", "PackageInfo not found" + e.getMessage());
        }

        // A final copy is needed so the anonymous task can read the Context.
        final Context cntx = c;

        // The advertising id lookup blocks, and the Play services client rejects calls on the main
        // thread, so it runs in doInBackground. The result is applied in onPostExecute on the main
        // thread.
        new AsyncTask<Void, Void, Integer>() {

            private Context cntxt;
            private String devId;

            @Override
            protected void onPreExecute() {
                cntxt = cntx;
            }

            @Override
            protected Integer doInBackground(Void ... vd)
            {
                try {
                    // Any exception from the lookup returns 1, which switches onPostExecute to the
                    // device-id fallback.
                    AdvertisingIdClient.Info advif = AdvertisingIdClient.getAdvertisingIdInfo(cntxt);
                    devId = advif.getId();
                    Log.d("init", "AdvertisingIdClient: " + devId);
                } catch (Exception e) {
                    Log.e("init", "AdvertisingIdClient: is not gotten: " + e.getMessage());
                    e.printStackTrace();
                    return 1;
                }
                return 0;
            }

            @Override
            protected void onPostExecute(Integer rslt)
            {
                // Result 0 stores the advertising id. Any other result stores the SHA-1 hex of
                // ANDROID_ID from getDeviceId, so every later query carries one of the two.
                if (rslt == 0)
                    setUserIdentifier(devId);
                else
                    setUserIdentifier(getDeviceId(cntxt));

                Log.d("Swatlib:", "getUserIdentifier(): " + getUserIdentifier());


            /* 初回起動時にリファラ送信と遷移確認を行います. */
                if (getFirstLaunch()) {

                    // インターネット接続の確認
                    if (isOnline(cntxt)) {
                        // The flag is cleared only when online, so an offline first start leaves
                        // it true and the next init tries again. It is cleared before the tasks
                        // finish, so a failed referrer send is not retried.
                        setFirstLaunch(false);
                        // Both tasks are started together; neither waits for the other or reads
                        // the other's result.
                        new SendAdReferrerTask(cntxt).execute();
                        // 遷移確認
                        new BrowserCheckTask(cntxt).execute();
                    } else {
                        // When offline, a long toast is shown and nothing is sent.
                        Toast.makeText(cntxt, "電波状態の良いところでお試しください。", Toast.LENGTH_LONG).show();
                    }
                }
            }

        }.execute();
	}

    /**
     * Sends the tracking id taken from the install referrer, with a timestamp and crypt, to
     * AD_REFERRER_URL.
     */
    private static class SendAdReferrerTask extends AsyncTask<String, Boolean, Boolean>
    {
        /**
         * These fields are static, so they are shared by all instances; each constructor call
         * resets context for every instance.
         */
        private static Context context;
        private static String trackingId;

        public SendAdReferrerTask(Context c)
        {
            context = c;
        }

        @Override
        protected void onPreExecute()
        {
            Log.d("Swatlib:SendAdReferrerTask", "onPreExecute");
            // Runs on the thread that called execute, before doInBackground, so the referrer is
            // read before any network work.
            String referrer = InstallReferrerReceiver.referrerGet(context);
            Log.d("Swatlib:SendAdReferrerTask", "InstallReferrer[" + SwatLib.stringToMessage(referrer) + "]");
            trackingId = InstallReferrerReceiver.trackingIdFromReferrer(referrer);
            Log.d("Swatlib:SendAdReferrerTask", "trackingId: " + stringToMessage(trackingId));
            // An empty or null tracking id cancels the task before doInBackground runs, so no
            // request is sent for it.
            if (!SwatLib.stringIsValid(trackingId)) {
                cancel(true);
            }
        }

        protected Boolean doInBackground(String... params)
        {
            String cmId;
            // A fresh timestamp is taken here. The crypt hashes the raw timestamp, and only
            // afterwards are both URL-encoded for the query.
            String timestamp = SwatLib.getTimestamp();
            String encoded;
            String crypt;
            Boolean rv = true;

            try {
                cmId = URLEncoder.encode(trackingId, "UTF-8");
                encoded = URLEncoder.encode(timestamp, "UTF-8");
                crypt = URLEncoder.encode(SwatLib.getCrypt(timestamp), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.e("SendAdReferrerTask", "Encode Err: " + e.getMessage());
                e.printStackTrace();
                rv = false;
                // Encoding failure returns false without sending anything.
                return rv;
            }

            DefaultHttpClient client = new DefaultHttpClient();
            try {
                // The order is the common log fields, then cm_id, timestamp and crypt.
                String param = getLogParams() + "&cm_id=" + cmId + "&timestamp=" + encoded + "&crypt=" + crypt;
                Log.d("Swatlib:SendAdReferrerTask", "AD_REFERRER_URL: " + SwatLib.AD_REFERRER_URL + param);

                HttpGet method = new HttpGet(SwatLib.AD_REFERRER_URL + param);
                HttpResponse response = client.execute(method);

                // ステータスコードが200 OKの場合
                int status = response.getStatusLine().getStatusCode();
                Log.d("Swatlib:SendAdReferrerTask", "status: " + status);
                // A status other than 200 is thrown into the catch below, so the task reports
                // false. With a 200, the body's status field decides the result.
                if (status == HttpStatus.SC_OK) {
                    // レスポンスデータを取得
                    String entity = EntityUtils.toString(response.getEntity(), "UTF-8");
                    // 成否の判定
                    rv = checkResponseSuccess(entity);
                    Log.d("Swatlib:SendAdReferrerTask", "(" + rv + "): entity: " + entity);

                } else {
                    throw new Exception("Status NOT SC_OK");
                }
            } catch (Exception e) {
                Log.e("SendAdReferrerTask", "RequestErr:" + e.getMessage());
                e.printStackTrace();
                rv = false;
            } finally {
                // shutdown
                client.getConnectionManager().shutdown();
            }

            // This task does not override onPostExecute, so the result is not read anywhere in
            // this class.
            return rv;
        }
	}

	/**
	 * The caller supplies the timestamp and crypt; here they are only URL-encoded and then sent.
	 * With no network, a toast is shown and nothing is queued.
	 */
	public static void sendInitLog (Context c, String pattern_id, String timeStamp, String crypt) {
        // インターネット接続の確認
        if (isOnline(c)) {
            try {
                pattern_id = URLEncoder.encode(pattern_id, "UTF-8");
                crypt = URLEncoder.encode(crypt, "UTF-8");
                timeStamp = URLEncoder.encode(timeStamp, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The three values are passed already encoded, and the task adds no further escaping.
            new SendInitLogTask(pattern_id, timeStamp, crypt).execute();
        } else {
            Toast.makeText(c, "電波状態の良いところでお試しください。", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * #init ログ送信タスク
     */
    private static class SendInitLogTask extends AsyncTask<String, Boolean, Boolean> {
        /**
         * Fields hold values that sendInitLog has already encoded.
         */
        private String patternId;
        private String crypt;
        private String timeStamp;

        public SendInitLogTask(String patternId, String timeStampIn, String crypt) {
            this.patternId = patternId;
            this.crypt = crypt;
            this.timeStamp = timeStampIn;
        }

        /**
         * Sends getLogParams with the pattern id, plus the timestamp and crypt, to ADT_URL.
         */
        protected Boolean doInBackground(String... params) {
            DefaultHttpClient client = new DefaultHttpClient();
            try {
                String param = getLogParams(patternId) + "&timestamp=" + this.timeStamp + "&crypt=" + this.crypt;
                Log.d("Swatlib:", "ADT_URL: " + SwatLib.ADT_URL + param);

                HttpGet method = new HttpGet(SwatLib.ADT_URL + param);
                HttpResponse response = client.execute(method);

                // ステータスコードが200 OKの場合
                int status = response.getStatusLine().getStatusCode();
                Log.d("Swatlib:", "status: " + status);
                if (status == HttpStatus.SC_OK) {
                    // レスポンスデータを取得
                    String entity = EntityUtils.toString(response.getEntity(), "UTF-8");
                    // The success branch is empty. A body without status OK is thrown so it
                    // reaches the same log-only handling as a transport error.
                    if (checkResponseSuccess(entity)) {

                    } else {
                        throw new Exception("");
                    }
                } else {
                    throw new Exception("");
                }
            } catch (Exception e) {
                Log.e("", "RequestErr");
                e.printStackTrace();
            } finally {
                // shutdown
                client.getConnectionManager().shutdown();
            }

            // Always returns true, even after a failure, so callers cannot tell success from
            // failure.
            return true;
        }
    }

    /**
     * Sends only the stored log fields and pattern_id, with no timestamp or crypt.
     */
    public static void sendLog (Context c, String pattern_id) {
        // インターネット接続の確認
        if (isOnline(c)) {
            try {
                pattern_id = URLEncoder.encode(pattern_id, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The pattern id is encoded once here, because getLogParams appends it verbatim.
            new SendLogTask(pattern_id).execute();

        } else {
            Toast.makeText(c, "電波状態の良いところでお試しください。", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * ログ送信タスク
     */
    private static class SendLogTask extends AsyncTask<String, Boolean, Boolean> {
        private String patternId;

        public SendLogTask(String patternId) {
            this.patternId = patternId;
        }

        /**
         * Logs the body without checking its status field; only a non-200 code is treated as an
         * error.
         */
        protected Boolean doInBackground(String... params) {
            DefaultHttpClient client = new DefaultHttpClient();
            try {
                String param = getLogParams(patternId);
                Log.d("Swatlib:SendLogTask", "ADT_URL: " + SwatLib.ADT_URL + param);

                HttpGet method = new HttpGet(SwatLib.ADT_URL + param);
                HttpResponse response = client.execute(method);

                // ステータスコードが200 OKの場合
                int status = response.getStatusLine().getStatusCode();
                Log.d("Swatlib:SendLogTask", "status: " + status);
                if (status == HttpStatus.SC_OK) {
                    // レスポンスデータを取得
                    String entity = EntityUtils.toString(response.getEntity(), "UTF-8");
                    Log.d("Swatlib:SendLogTask", "entity: " + entity);

                } else {
                    throw new Exception("");
                }
            } catch (Exception e) {
                Log.e("SendLogTask", "RequestErr");
                e.printStackTrace();
            } finally {
                // shutdown
                client.getConnectionManager().shutdown();
            }

            return true;
        }
    }
    /**
     * Builds a timestamp from the local clock and zone, derives the crypt from it, and sends both
     * with the log fields to ADT_LTV_URL.
     */
    public static void sendLtvLog (Context c, String pattern_id) {
        // インターネット接続の確認
        if (isOnline(c)) {

            Date date = new Date(); //[RFC 3339]の形式: 2014-09-28T09:30:10+09:00
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            char sign = '+';
            // ZONE_OFFSET and DST_OFFSET are in milliseconds, so dividing by 60000 gives minutes;
            // for example UTC+9 with no DST gives 32400000 / 60000 = 540.
            int value = (cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / (60 * 1000); // millisec

            // The sign is taken out first so that the hour and minute parts below are never
            // negative; for example -210 minutes becomes '-' and 210.
            if (value < 0) {
                sign = '-';
                value = -value;
            }
            char T = 'T';

            int year = cal.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so 1 is added to get the usual 01 to 12.
            int mon = cal.get(Calendar.MONTH) + 1;
            int mday = cal.get(Calendar.DAY_OF_MONTH);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int min = cal.get(Calendar.MINUTE);
            int sec = cal.get(Calendar.SECOND);

            // For example 540 gives 09:00 and 210 gives 03:30, printed after the sign as "+09:00"
            // or "-03:30".
            int zh = value / 60;
            int zm = value % 60;

            // [RFC 3339]の形式: 2014-09-28T09:30:10+09:00
            String timestamp = String.format("%04d-%02d-%02d%c%02d:%02d:%02d%c%02d:%02d",
                    year, mon, mday, T, hour, min, sec, sign, zh, zm);

            // cryptとtimestampの作成
            String encoded = "";
            String crypt = "";
            try {
                pattern_id = URLEncoder.encode(pattern_id, "UTF-8");
                encoded = URLEncoder.encode(timestamp, "UTF-8");
                // The crypt hashes the raw timestamp string, while the URL-encoded copy is what
                // goes into the query.
                crypt = URLEncoder.encode(getCrypt(timestamp), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // If encoding had failed, encoded and crypt would still be "" and the request would go
            // out with empty values.
            new SendLtvLogTask(pattern_id, encoded, crypt).execute();

        } else {
            Toast.makeText(c, "電波状態の良いところでお試しください。", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Like SendInitLogTask, but sends to ADT_LTV_URL and logs the response body.
     */
    private static class SendLtvLogTask extends AsyncTask<String, Boolean, Boolean> {
        private String patternId;
        private String crypt;
        private String timeStamp;

        public SendLtvLogTask(String patternId, String timeStampIn, String crypt) {
            this.patternId = patternId;
            this.crypt = crypt;
            this.timeStamp = timeStampIn;
        }

        /**
         * The query has the same layout as SendInitLogTask; only the endpoint differs.
         */
        protected Boolean doInBackground(String... params) {
            DefaultHttpClient client = new DefaultHttpClient();
            try {
                String param = getLogParams(patternId) + "&timestamp=" + this.timeStamp + "&crypt=" + this.crypt;
                Log.d("Swatlib:SendLtvLogTask", "ADT_URL: " + SwatLib.ADT_LTV_URL + param);

                HttpGet method = new HttpGet(SwatLib.ADT_LTV_URL + param);
                HttpResponse response = client.execute(method);

                // ステータスコードが200 OKの場合
                int status = response.getStatusLine().getStatusCode();
                Log.d("Swatlib:SendLtvLogTask", "status: " + status);
                if (status == HttpStatus.SC_OK) {
                    // レスポンスデータを取得
                    String entity = EntityUtils.toString(response.getEntity(), "UTF-8");
                    Log.d("Swatlib:SendLtvLogTask", "entity: " + entity);

                    if (checkResponseSuccess(entity)) {

                    } else {
                        throw new Exception("");
                    }

                } else {
                    throw new Exception("");
                }
            } catch (Exception e) {
                Log.e("SendLtvLogTask", "RequestErr");
                e.printStackTrace();
            } finally {
                // shutdown
                client.getConnectionManager().shutdown();
            }

            return true;
        }
    }

    /**
     * Builds the same kind of timestamp and crypt as sendLtvLog and sends an event_id, with
     * sales_amount when given, to ADT_EVENT_URL.
     */
    public static void sendEventLog (Context c, String event_id, String sales_amount) {
        // インターネット接続の確認
        if (isOnline(c)) {

            Date date = new Date(); //[RFC 3339]の形式: 2014-09-28T09:30:10+09:00
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            char sign = '+';
            int value = (cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / (60 * 1000); // millisec

            if (value < 0) {
                sign = '-';
                value = -value;
            }
            char T = 'T';

            int year = cal.get(Calendar.YEAR);
            int mon = cal.get(Calendar.MONTH) + 1;
            int mday = cal.get(Calendar.DAY_OF_MONTH);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int min = cal.get(Calendar.MINUTE);
            int sec = cal.get(Calendar.SECOND);

            int zh = value / 60;
            int zm = value % 60;

            // [RFC 3339]の形式: 2014-09-28T09:30:10+09:00
            String timestamp = String.format("%04d-%02d-%02d%c%02d:%02d:%02d%c%02d:%02d",
                    year, mon, mday, T, hour, min, sec, sign, zh, zm);

            // cryptとtimestampの作成
            String encoded = "";
            String crypt = "";
            try {
                event_id = URLEncoder.encode(event_id, "UTF-8");
                // A null amount is left null, which makes the task leave out the sales_amount
                // parameter.
                if (sales_amount != null) {
                    sales_amount = URLEncoder.encode(sales_amount, "UTF-8");
                }
                encoded = URLEncoder.encode(timestamp, "UTF-8");
                crypt = URLEncoder.encode(getCrypt(timestamp), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // The values are passed already encoded, and the task inserts them verbatim.
            new SendEventLogTask(event_id, sales_amount, encoded, crypt).execute();

        } else {
            Toast.makeText(c, "電波状態の良いところでお試しください。", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends an event with no sales amount.
     */
    public static void sendEventLog (Context c, String event_id) {
        sendEventLog(c, event_id, null);
    }

    /**
     * Holds the event values, already encoded by sendEventLog.
     */
    private static class SendEventLogTask extends AsyncTask<String, Boolean, Boolean> {
        private String eventId;
        private String salesAmount;
        private String crypt;
        private String timeStamp;

        public SendEventLogTask(String eventIdIn, String salesAmountIn, String timeStampIn, String crypt) {
            this.eventId = eventIdIn;
            this.salesAmount = salesAmountIn;
            this.crypt = crypt;
            this.timeStamp = timeStampIn;
        }

        protected Boolean doInBackground(String... params) {
            DefaultHttpClient client = new DefaultHttpClient();
            try {
                String param;
                // sales_amount goes between event_id and timestamp only when it is present;
                // otherwise the query goes straight from event_id to timestamp.
                if (this.salesAmount != null) {
                    param = getLogParams() + "&event_id=" + this.eventId + "&sales_amount=" + this.salesAmount + "&timestamp=" + this.timeStamp + "&crypt=" + this.crypt;
                } else {
                    param = getLogParams() + "&event_id=" + this.eventId + "&timestamp=" + this.timeStamp + "&crypt=" + this.crypt;
                }
                Log.d("Swatlib:SendEventLogTask", "ADT_URL: " + SwatLib.ADT_EVENT_URL + param);

                // Unlike the pattern-based logs, this query carries no pattern_id.
                HttpGet method = new HttpGet(SwatLib.ADT_EVENT_URL + param);
                HttpResponse response = client.execute(method);

                // ステータスコードが200 OKの場合
                int status = response.getStatusLine().getStatusCode();
                Log.d("Swatlib:SendEventLogTask", "status: " + status);
                if (status == HttpStatus.SC_OK) {
                    // レスポンスデータを取得
                    String entity = EntityUtils.toString(response.getEntity(), "UTF-8");
                    Log.d("Swatlib:SendEventLogTask", "entity: " + entity);

                    if (checkResponseSuccess(entity)) {

                    } else {
                        throw new Exception("");
                    }

                } else {
                    throw new Exception("");
                }
            } catch (Exception e) {
                Log.e("SendEventLogTask", "RequestErr");
                e.printStackTrace();
            } finally {
                // shutdown
                client.getConnectionManager().shutdown();
            }

            return true;
        }
    }

    /**
     * Reads swat_retargeting and swat_ssid from a link's query. A task starts only when
     * swat_retargeting is present and no retargeting send has succeeded yet in this process.
     */
    public static void checkForRetargeting (Uri url)
    {
        if (url != null) {
            Log.i("MainActivity.checkForRetargeting:", "URL:" + url);
            String rtg = url.getQueryParameter("swat_retargeting");
            String ssd = url.getQueryParameter("swat_ssid");
            // The counter rises only after a successful send finishes, so calls made before then
            // each start their own task.
            if ((rtg != null) && (SwatLib.numberOfSendRetargeting <= 0)) {
                // 未送信の場合のみ送信
                new SendRetargetingTask(rtg, ssd).execute();
            }
        }
    }

    /**
     * Same check as the Uri form, but reads the two values from Intent string extras.
     */
    public static void checkForRetargeting (Intent intnt)
    {
        if (intnt != null) {
            Log.i("MainActivity.checkForRetargeting:", "Intent:");
            String rtg = intnt.getStringExtra("swat_retargeting");
            String ssd = intnt.getStringExtra("swat_ssid");
            if ((rtg != null) && (SwatLib.numberOfSendRetargeting <= 0)) {
                // 未送信の場合のみ送信
                new SendRetargetingTask(rtg, ssd).execute();
            }
        }
    }

    /**
     * Sends the retargeting id, and the ssid when present, to RETARGETING_URL. It reports success
     * so the counter can stop repeat sends.
     */
    private static class SendRetargetingTask extends AsyncTask<String, Boolean, Boolean> {
        String retargeting;
        String ssid;

        public SendRetargetingTask(String retargetingIn, String ssidIn) {
            Log.d("Swatlib:SendRetargetingTask", "Constructor: " + retargetingIn + "," + ssidIn);
            this.retargeting = retargetingIn;
            this.ssid = ssidIn;
        }

        protected Boolean doInBackground(String... params) {
            DefaultHttpClient client = new DefaultHttpClient();
            try {
                // timestampParam supplies "crypt=...&timestamp=...", and the retargeting id is
                // escaped here because it arrives raw from the link or extra.
                String param = getLogParams() + "&" + timestampParam() + "&cm_id=" + UrlEscape(this.retargeting);
                // swat_ssid is added only when present; a missing ssid leaves the parameter out.
                if (this.ssid != null) {
                    param += "&swat_ssid=" + UrlEscape(this.ssid);
                }
                Log.d("Swatlib:SendRetargetingTask", "RETARGETING_URL: " + SwatLib.RETARGETING_URL + param);

                HttpGet method = new HttpGet(SwatLib.RETARGETING_URL + param);
                HttpResponse response = client.execute(method);

                // ステータスコードが200 OKの場合
                int status = response.getStatusLine().getStatusCode();
                Log.d("Swatlib:SendRetargetingTask", "status: " + status);
                if (status == HttpStatus.SC_OK) {
                    // レスポンスデータを取得
                    String entity = EntityUtils.toString(response.getEntity(), "UTF-8");
                    Log.d("Swatlib:SendLogTask", "entity: " + entity);

                } else {
                    throw new Exception("");
                }
            } catch (Exception e) {
                Log.e("SendLogTask", "RequestErr");
                e.printStackTrace();
                // Any failure returns false, so the counter stays unchanged and a later
                // checkForRetargeting call can send again.
                return false;
            } finally {
                // shutdown
                client.getConnectionManager().shutdown();
            }

            return true;
        }

        /**
         * Runs on the main thread after doInBackground, so the counter is changed only there.
         */
        @Override
        protected void onPostExecute(Boolean success) {

            if (success) {
                // 送信に成功したら送信回数を加算
                numberOfSendRetargeting++;
            }

        }
    }

    // デバイスＩＤ取得
    private static String getDeviceId(Context c) {
        // Reads ANDROID_ID and returns its SHA-1 hex; it is used only when the advertising id
        // lookup fails.
        String android_id = Settings.Secure.getString(c.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.d("Swatlib:", "ANDROID_ID=" + android_id);
        // ＳＨＡ１でダイジェスト
        try {
            // If SHA1 is unavailable, the raw ANDROID_ID is kept and returned.
            android_id = encodeSHA1(android_id);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Carriage returns and line feeds are removed so the identifier stays on one line.
        android_id = android_id.replaceAll("\r", "");
        android_id = android_id.replaceAll("\n", "");

        return android_id;
    }

    // SHA1でのダイジェスト（Hex形式）
    public static String encodeSHA1(String s) throws NoSuchAlgorithmException {
        // Returns 40 lowercase hex characters, two for each of the 20 digest bytes. The bytes come
        // from the platform default charset.
        String result = "";
        MessageDigest md = MessageDigest.getInstance("SHA1");
        md.update(s.getBytes(), 0, s.getBytes().length);
        byte[] digest = md.digest();
        for (int i = 0; digest.length > i; i++) {
            // %02x prints a byte as an unsigned value with a leading zero; for example -1 prints
            // "ff" and 10 prints "0a".
            result += String.format("%02x", digest[i]);
        }
        return result;
    }

    /**
     * Returns "crypt=...&timestamp=..." with no leading "&", built from the current local time in
     * the same format as getTimestamp.
     */
    public static String timestampParam () {
        String timestamp;
        Date date = new Date(); //[RFC 3339]の形式: 2014-09-28T09:30:10+09:00
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        char sign = '+';
        int value = (cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / (60 * 1000); // millisec

        if (value < 0) {
            sign = '-';
            value = -value;
        }
        char T = 'T';

        int year = cal.get(Calendar.YEAR);
        int mon = cal.get(Calendar.MONTH) + 1;
        int mday = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);

        int zh = value / 60;
        int zm = value % 60;

        // [RFC 3339]の形式: 2014-09-28T09:30:10+09:00
        timestamp = String.format("%04d-%02d-%02d%c%02d:%02d:%02d%c%02d:%02d",
                year, mon, mday, T, hour, min, sec, sign, zh, zm);

        // cryptとtimestampの作成
        String encoded = "";
        try {
            encoded = URLEncoder.encode(timestamp, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The crypt is computed from the raw timestamp before it is escaped, in the same order as
        // the other senders.
        return "crypt=" + UrlEscape(getCrypt(timestamp)) + "&timestamp=" + encoded;
    }

    /**
     * インターネット接続の確認
     */
    public static boolean isOnline(Context c) {
        // Returns false when there is no active network, and otherwise whether that network
        // reports itself as connected.
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();

        return (ni != null)? cm.getActiveNetworkInfo().isConnected() : false;
    }

    /**
     * StringがString型としてValidであるかの判定
     *
     */
    public static Boolean  stringIsValid( String str )
    {
        // True only for a non-null string with at least one character; a single space counts as
        // valid.
        return ( ( str != null ) && ( str.length() > 0 ) ) ? true : false;
    }

    /**
     * The regex must contain a capturing group, because group 1 is returned. Returns "" when
     * nothing matches.
     */
    public static String matchString(String regex, String target) {
	/* Regular Expressions */
	Pattern pattern = Pattern.compile(regex);
	Matcher matcher = pattern.matcher(target);
	// Only the first match counts; for example the status pattern on {"status":"OK"} gives "OK",
	// but {"status": "OK"} with a space gives "".
	return matcher.find() ? matcher.group(1):"";
	}

    /**
     * Hashes the timestamp followed by the stored salt with SHA-256 and keeps the first 10 hex
     * characters. Returns "" if the digest is unavailable.
     */
    public static String getCrypt (String timestamp) {
        /* crypt作成 */
        String crypt;

        String inputStr = timestamp + getSalt();

        try {
            MessageDigest digest = MessageDigest.getInstance(ALGORISM);
            digest.update(inputStr.getBytes());
            byte[] input = digest.digest();
            StringBuffer buff = new StringBuffer();
            for (byte b : input) {
                // The two nibbles give two hex digits per byte; for example byte -93 (0xA3) gives
                // (b >> 4) & 0xf = 10, written "a", and b & 0xf = 3, written "3".
                buff.append(Integer.toHexString((b >> 4) & 0xf));
                buff.append(Integer.toHexString(b & 0xf));
            }
            // 32 digest bytes give 64 hex characters, of which only the first 10 are sent.
            crypt = buff.toString().substring(0, 10);
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
        return crypt;
    }

    /* Logパラメータ */
    public static String getLogParams (String patternId) {
        // The pattern id is appended verbatim, so callers encode it first.
        return getLogParams() + "&pattern_id=" + patternId;
    }

    /**
     * Joins the stored values, already encoded by their setters, into one query in a fixed order.
     * Unset values appear as empty "key=" pairs, crude is always 1, and only device and os_version
     * are encoded on each call.
     */
    public static String getLogParams () {
        return "service_id=" + SwatLib.getServiceId()
                + "&ad_id=" + SwatLib.getAdId()
                + "&client_id_str=" + SwatLib.getClientIdStr()
                + "&item_id_str=" + SwatLib.getItemIdStr()
                + "&media_id_str=" + SwatLib.getMediaIdStr()
                + "&crude=1"
                + "&user_identifier=" + SwatLib.getUserIdentifier()
                + "&optional_item_id_str=" + SwatLib.getOptionalItemIdStr()
                + "&currency_code=" + SwatLib.getCurrencyCode()
                + "&purchase_item_id_str=" + SwatLib.getPurchaseItemIdStr()
                + "&purchase_item_unit_price=" + SwatLib.getPurchaseItemUnitPrice()
                + "&purchase_item_count=" + SwatLib.getPurchaseItemCount()
                + "&purchase_transact_id=" + SwatLib.getPurchaseTransactId()
                + "&access_uri=" + SwatLib.getAccessUri()
                + "&referral=" + SwatLib.getReferral()
                + "&other_user_identifier=" + SwatLib.getOtherUserIdentifier()
                + "&di_id=" + SwatLib.getDiId()
                + "&app_version=" + SwatLib.getAppVersion()
                + "&pkg_version=" + SwatLib.getPkgVersion()
                + "&timezone=" + SwatLib.getTimezone()
                + "&device=" + SwatLib.getDeviceType()
                + "&os_version=" + SwatLib.getOsVersion();
    }

    /**
     * Returns the unencoded local timestamp; callers hash it with getCrypt and encode it
     * themselves.
     */
    public static String getTimestamp()
    {
        String timestamp;

        Date date = new Date(); //[RFC 3339]の形式: 2014-09-28T09:30:10+09:00
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        char sign = '+';
        int value = (cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / (60 * 1000); // millisec

        if (value < 0) {
            sign = '-';
            value = -value;
        }
        char Ts = 'T';

        int year = cal.get(Calendar.YEAR);
        int mon = cal.get(Calendar.MONTH) + 1;
        int mday = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);

        int zh = value / 60;
        int zm = value % 60;

        // [RFC 3339]の形式: 2014-09-28T09:30:10+09:00
        timestamp = String.format("%04d-%02d-%02d%c%02d:%02d:%02d%c%02d:%02d",
                year, mon, mday, Ts, hour, min, sec, sign, zh, zm);

        return timestamp;
    }

    /**
     * Encodes only non-empty strings and returns null or "" unchanged; for example "a b&c" becomes
     * "a+b%26c".
     */
    public static String UrlEscape(String inStr) {
        if (stringIsValid(inStr)) {
            try {
                inStr = URLEncoder.encode(inStr, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return  inStr;
    }

    /**
     * On the first launch, asks BROWSER_CHECK_URL whether to open a browser. If the answer is yes,
     * it opens INIT_ADT_URL carrying the init log query.
     */
    private static class BrowserCheckTask extends AsyncTask<String, Boolean, Boolean> {

        private Context c;

        public BrowserCheckTask(Context c) {
            this.c = c;
        }

        @SuppressLint("DefaultLocale")
        protected Boolean doInBackground(String... params) {
            char sign = '+';
            int value;

            String timestamp;

            Date date = new Date(); //[RFC 3339]の形式: 2014-09-28T09:30:10+09:00
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            value = (cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / (60 * 1000); // millisec

            if (value < 0) {
                sign = '-';
                value = -value;
            }

            char T = 'T';

            int year = cal.get(Calendar.YEAR);
            int mon = cal.get(Calendar.MONTH) + 1;
            int mday = cal.get(Calendar.DAY_OF_MONTH);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int min = cal.get(Calendar.MINUTE);
            int sec = cal.get(Calendar.SECOND);

            int zh = value / 60;
            int zm = value % 60;

            // [RFC 3339]の形式: 2014-09-28T09:30:10+09:00
            timestamp = String.format("%04d-%02d-%02d%c%02d:%02d:%02d%c%02d:%02d",
                    year, mon, mday, T, hour, min, sec, sign, zh, zm);

            // cryptとtimestampの作成
            String encoded = "";
            try {
                encoded = URLEncoder.encode(timestamp, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            DefaultHttpClient client = new DefaultHttpClient();
            try {
                // Sends only ad_id, service_id, crypt, timestamp and pkg_version, not the full log
                // field set.
                String param = "ad_id=" + SwatLib.getAdId() + "&service_id=" + SwatLib.getServiceId() + "&crypt=" + SwatLib.UrlEscape(SwatLib.getCrypt(timestamp)) + "&timestamp=" + encoded + "&pkg_version=" + SwatLib.getPkgVersion();

                Log.d("Swatlib:", "BROWSER_CHECK_URL: " + SwatLib.BROWSER_CHECK_URL + param);

                HttpGet method = new HttpGet(SwatLib.BROWSER_CHECK_URL + param);
                HttpResponse response = client.execute(method);

                // ステータスコードが200 OKの場合
                int status = response.getStatusLine().getStatusCode();
                Log.d("Swatlib:", "status: " + status);
                if (status == HttpStatus.SC_OK) {
                    // レスポンスデータを取得
                    String entity = EntityUtils.toString(response.getEntity(), "UTF-8");
                    // The status is pulled from the body text with a regex, while launch_browser
                    // is read as JSON below.
                    String statusStr = SwatLib.matchString("\"status\":\"(.*?)\"", entity);

                    String launchBrowserStr = "0";
                    try {
                        JSONObject jobj = new JSONObject(entity);
                        // A missing or non-integer launch_browser throws JSONException, which is
                        // ignored, so the flag stays "0" and no browser opens.
                        int lncb = jobj.getInt("launch_browser");
                        if (lncb == 1) {
                            launchBrowserStr = "1";
                        } else {
                            launchBrowserStr = "0";
                        }
                    } catch (JSONException e) {
                    }
                    Log.d("Swatlib:", "entity: " + entity);
                    Log.d("Swatlib:", "statusStr: " + statusStr);
                    Log.d("Swatlib:", "launchBrowserStr: " + launchBrowserStr);

                    // Both conditions must hold: the status is exactly OK and launch_browser is
                    // exactly 1.
                    if ((statusStr.equals("OK")) && (launchBrowserStr.equals("1"))) {

                        Log.d("Swatlib:", "Status OK and display_browser is YES.");
                        // ADT_URL
                        String sendLogParam = SwatLib.getLogParams(SwatLib.UrlEscape("init"))
                                + "&crypt=" + SwatLib.UrlEscape(SwatLib.getCrypt(timestamp))
                                + "&timestamp=" + encoded;

                            // The scheme is added only when it is valid; the host is added only
                            // together with a valid scheme.
                            String schm = getScheme();
                            String uhst = getUrlhost();
                            if (stringIsValid(schm)) {
                                try {
                                    schm = URLEncoder.encode(schm, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                    schm = null;
                                }
                                if (stringIsValid(uhst)) {
                                    try {
                                        uhst = URLEncoder.encode(uhst, "UTF-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                        uhst = null;
                                    }
                                }
                                // The scheme is checked again because a failed encode sets it to
                                // null.
                                if (stringIsValid(schm)) {
                                    sendLogParam += "&url_scheme=" + schm;
                                    if (stringIsValid(uhst)) {
                                        sendLogParam += "&url_host=" + uhst;
                                    }
                                }
                            }

                            Log.d("Swatlib:", "ADT_URL in first launch: " + SwatLib.INIT_ADT_URL + sendLogParam);
                            // The pattern id "init" and this task's crypt and timestamp are sent
                            // by opening the URL rather than by a direct GET.
                            Uri uri = Uri.parse(SwatLib.INIT_ADT_URL + sendLogParam);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // Set the new task flag
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // FLAG_ACTIVITY_NEW_TASK is needed because the stored Context may not
                            // be an Activity.
                            c.startActivity(intent);


                    } else {
                        Log.d("Swatlib:", "Status NG or display_browser is NO.");
                        // 遷移しない
                    }

                } else {
                    throw new Exception("HTTP response code Error:" + status);
                }
            } catch (Exception e) {
                Log.e("Swatlib:", "RequestErr: " + e.getMessage());
                e.printStackTrace();
            } finally {
                // shutdown
                client.getConnectionManager().shutdown();
            }

            // Always returns true, and no onPostExecute reads the result.
            return true;
        }
    }

    /**
     * Used only to make log lines readable: null becomes "Null String", empty becomes "Zero Length
     * String", and any other string is returned as is.
     */
    public static String stringToMessage(String s)
    {
        String rv = s;

        if (s == null) {
            rv = "Null String";
        } else if (s.length() <= 0) {
            rv = "Zero Length String";
        }
        return rv;
    }

}
