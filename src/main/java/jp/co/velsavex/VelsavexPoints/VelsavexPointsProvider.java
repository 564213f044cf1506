/*
 * Content provider that serves one points value, kept in the goodiapoints table of its SQLite
 * helper, under a single content URI built from appName. Query returns the row keyed goodiapoints.
 * Update runs the incoming value through the crypto decode, clamps it to 0..9999 and stores it as
 * a plain decimal string. Insert, delete and getType do nothing and return null or 0.
 */
package jp.co.velsavex.VelsavexPoints;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class VelsavexPointsProvider extends ContentProvider
{
	private static final String appName     = "KuruIra";
	/**
	 * The authority and CONTENT_URI both derive from appName, so changing it changes the URI that
	 * clients must use.
	 */
	private static final String authority   = "jp.co.velsavex."+appName+".VelsavexPoints.provider";
	private static final String uri         = "content://"+authority+"/goodiapoints";
	
    public static final Uri CONTENT_URI     = Uri.parse(uri);
    public static final String SELECTION    = null;
	public static final String[] SELECTION_ARGS = null;
	public static final String SORT_ORDER   = null;

    private static int GOODIAPOINT_ID       = 1;
    private static final UriMatcher uriMatcher;

    private String TAG                      = VelsavexPointsProvider.class.getSimpleName();
	private VelsavexPointsSQLite db           = null;

    static
    {
        uriMatcher      = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, "goodiapoints", GOODIAPOINT_ID);
	}


    @Override public boolean onCreate()
    {
        Log.v(TAG, "onCreate");
        db = new VelsavexPointsSQLite(getContext());
        return true;
    }

    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        Log.v(TAG, "query()");
        Cursor c = null;
        
        // Any other URI returns null; the caller's projection, selection and sort order are
        // ignored in favour of the fixed key filter.
        if(uriMatcher.match(uri) == GOODIAPOINT_ID){
        	String where = "key='goodiapoints'";
			c = db.getWritableDatabase().query("goodiapoints", VelsavexPointsSQLite.PROJECTION_GOODIAPOINTS, where, null, null, null, null);
        }
        
        return c;
    }

    @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        Log.v(TAG, "update()");
        
        int count = 0;
		// The value is decoded and parsed before the URI is checked; a decoded string that is not
		// an integer makes parseInt throw NumberFormatException.
		String decoded = VelsavexPointsCrypto.decode(appName, values.getAsString("value"));
		int points = Integer.parseInt(decoded);
		// Example: a decoded 12000 is stored as 9999, and -5 is stored as 0.
		points = limitedVelsavexPoints(points);

		ContentValues finalValues = new ContentValues();
		finalValues.put("value", String.valueOf(points));

		if(uriMatcher.match(uri) == GOODIAPOINT_ID){
        	String where = "key='goodiapoints'";
        	count = db.getWritableDatabase().update("goodiapoints", finalValues, where, null);
        }

        return count;
    }

    @Override public int delete(Uri uri, String selection, String[] selectionArgs)
    {
    	Log.v(TAG, "delete()");
    	return 0;
    }

    @Override public String getType(Uri uri)
    {
    	Log.v(TAG, "getType()");
    	return null;
    }

    @Override public Uri insert(Uri uri, ContentValues values)
    {
    	Log.v(TAG, "insert()");
    	return null;
    }


    // Clamps points to the range 0..9999
    private int limitedVelsavexPoints(int points)
	{
		if( points >= 9999 ){
			points = 9999;
		}else if( points <= 0 ){
			points = 0;
		}
		return points;
	}
}
