/*
 * SQLiteOpenHelper for velsavexpoints.db at version 1. onCreate runs only when the database file
 * is first created: it makes the table and inserts its single row with the text value "0", so the
 * row exists before the first read.
 */
package jp.co.velsavex.VelsavexPoints;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the shared points: table goodiapoints (key, value) with the one row key='goodiapoints'.
 */
public class VelsavexPointsSQLite extends SQLiteOpenHelper
{
	/**
	 * Column order for queries on the goodiapoints table.
	 */
	public static final String[] PROJECTION_GOODIAPOINTS = { "key", "value" };

	private static final String DB_NAME = "velsavexpoints.db";
	private static final int DB_VERSION = 1;

	public VelsavexPointsSQLite(Context context)
	{
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE goodiapoints (key TEXT PRIMARY KEY, value TEXT)");
		ContentValues row = new ContentValues();
		row.put("key", "goodiapoints");
		row.put("value", "0");
		db.insert("goodiapoints", null, row);
	}

	/**
	 * Runs only when DB_VERSION is raised above the version stored in an existing file.
	 */
	@Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
}
