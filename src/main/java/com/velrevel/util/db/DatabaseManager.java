/*
 * Opens the app's SQLite database through SqliteHelper and publishes the writable handle in a
 * static field for shared use; open must run before mSQLiteDatabase is used or close is called,
 * since databaseHelper starts null.
 */
package com.velrevel.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velrevel.util.log.SKLog;

public class DatabaseManager
{
	public static final String DB_NAME = "skhd.db";
	/**
	 * Raising this makes SqliteHelper.onUpgrade drop and recreate every table on the next open.
	 */
	public static final int DB_VERSION = 31;
	private static SqliteHelper databaseHelper = null;
	public static SQLiteDatabase mSQLiteDatabase = null;
	
	private Context mContext = null;

	public DatabaseManager(Context context)
	{
		mContext = context;
	}

	public void open()
	{
		databaseHelper = new SqliteHelper(mContext, DB_NAME, null, DB_VERSION);
		mSQLiteDatabase = databaseHelper.getWritableDatabase();
		SKLog.i("DatabaseManage open()");
	}

	public void close()
	{
		databaseHelper.close();
		SKLog.i("DatabaseManage close()");
	}

}
