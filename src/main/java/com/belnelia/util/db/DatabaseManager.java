/*
 * Opens the SQLite database through SqliteHelper and publishes the writable handle in the static
 * mSQLiteDatabase field; open() must run before close() or before any use of that handle.
 */
package com.belnelia.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belnelia.util.log.SKLog;

public class DatabaseManager {
	private static final String TAG = "DatabaseManager";

	private static volatile DatabaseManager gManager = null;

	public static final String DB_NAME = "skhd.db";
	/**
	 * Raising this value makes SqliteHelper.onUpgrade run on the next open, which drops and
	 * rebuilds channelhistory.
	 */
	public static final int DB_VERSION = 8;
	
	public static SQLiteDatabase mSQLiteDatabase = null;
	private static SqliteHelper dh = null;
	private Context mContext = null;
	
	public DatabaseManager(Context context) {
		mContext = context;
	}
	
	public void open(){
		dh = new SqliteHelper(mContext, DB_NAME, null, DB_VERSION);
		mSQLiteDatabase = dh.getWritableDatabase();
		SKLog.i("DatabaseManage open()");
	}
	
	public void close(){
		dh.close();
		SKLog.i("DatabaseManage close()");
	}
	
}
