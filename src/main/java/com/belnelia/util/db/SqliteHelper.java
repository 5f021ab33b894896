/*
 * Creates the app's tables on first open and, on a version change, drops channelhistory and reruns
 * the create statements. The rows of the other tables stay, while channelhistory comes back empty.
 * SQLiteOpenHelper calls onCreate and onUpgrade itself when the database is opened.
 */
package com.belnelia.util.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belnelia.util.db.book.BookTable;
import com.belnelia.util.log.SKLog;

public class SqliteHelper extends SQLiteOpenHelper {

	private static final String TAG = "SqliteHelper";

	public SqliteHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every statement uses IF NOT EXISTS so onUpgrade can rerun this on a database whose
		// tables already exist. An SQLException is logged and rethrown, and the statements after
		// the failing one are not run.
		try {
			SKLog.i("onCreate");

			// The book_list schema comes from BookTable; the BookDBHelper constructor runs the
			// same statement.
			db.execSQL(BookTable.CREATE_TABLE);
			
			db.execSQL("CREATE TABLE IF NOT EXISTS remote_device_list (_id INTEGER PRIMARY KEY,name VARCHAR,manufacturer VARCHAR,type INTEGER,isChoose INTEGER,data1 VARCHAR)");

			db.execSQL("CREATE TABLE IF NOT EXISTS datareport(_id integer primary key autoincrement,time text,tag text,app_key text,user_id text,dev_id text,ser_id text,program_name text,duration_time integer,package_name text)");
			
			db.execSQL("CREATE TABLE IF NOT EXISTS channelhistory(_id integer primary key autoincrement,user_id text,name text,resource_code text,logo_url text,service_id text,network_id text,ts_id text,channel_icon_url text,logic_number text,channel_history_type text,mark text,version_type text,custom_types text,expand_1 text,expand_2 text)");

		} catch (SQLException e) {
			SKLog.e(e.getMessage());
			throw e;
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion != newVersion) {
			try {
				SKLog.i("onUpgrade");
							
				// Only channelhistory is dropped. book_list, remote_device_list and datareport
				// keep their rows, and onCreate's IF NOT EXISTS then leaves them unchanged, so a
				// column added to them in onCreate does not reach existing databases.
				db.execSQL("DROP TABLE IF EXISTS channelhistory");
	
				onCreate(db);
			} catch (SQLException e) {
				SKLog.e(e.getMessage());
				throw e;
			}
		}
	}
}
