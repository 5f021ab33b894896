/*
 * Defines the app's database schema: onCreate makes the reservation, device, statistics,
 * bookmark/favorite and search-history tables plus two message tables, and onUpgrade discards
 * every listed table and runs onCreate again. SQLiteOpenHelper picks the callback by comparing the
 * stored version with the one given to the constructor, so a version change wipes all stored rows
 * instead of migrating them. SQL errors are logged and swallowed in both callbacks.
 */
package com.velrevel.util.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velrevel.util.log.SKLog;

public class SqliteHelper extends SQLiteOpenHelper
{
	public SqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// A failing statement skips the remaining CREATEs, but the exception does not reach
		// SQLiteOpenHelper, so opening still succeeds with whatever tables were made before the
		// failure.
		try
		{
			SKLog.i("onCreate");

			// 创建预约列表
			db.execSQL("CREATE TABLE IF NOT EXISTS book_list (_id INTEGER PRIMARY KEY," + "userId VARCHAR,"
					+ "programId INTEGER," + "channelID INTEGER," + "networkId INTEGER," + "TSID INTEGER,"
					+ "serviceId INTEGER," + "channelPath VARCHAR," + "channelName VARCHAR," + "eventDate VARCHAR,"
					+ "beginTime VARCHAR," + "endTime VARCHAR," + "eventName VARCHAR," + "eventDesc VARCHAR,"
					+ "assetID VARCHAR," + "versionType INTEGER," + "customerTypes VARCHAR," + "resourceCode VARCHAR)");

			// 创建屏显相关信息表
			db.execSQL("CREATE TABLE IF NOT EXISTS remote_device_list (_id INTEGER PRIMARY KEY," + "name VARCHAR,"
					+ "manufacturer VARCHAR," + "type INTEGER," + "isChoose INTEGER," + "data1 VARCHAR)");

			// 新建数据统计表
			db.execSQL("CREATE TABLE IF NOT EXISTS datareport("
					+ "_id integer primary key autoincrement,"
					+ "time text,"
					+ "tag text," // 标签
					+ "app_key text,"
					+ "user_id text," // 用户id
					+ "dev_id text,"
					+ "ser_id text," // 服务供应商id
					+ "program_name text," // 节目名称或应用id
					+ "duration_time integer," // 时长
					+ "package_name text"
					+ ")");
			// Times and most ids here are stored as text; vod_uploading is the only integer column
			// besides the key.
			db.execSQL("CREATE TABLE IF NOT EXISTS bookmark_and_favorite(" 
							+ "_id integer primary key autoincrement,"
							+ "time text not null,"
							+ "update_time text,"
							+ "name text,"
							+ "resource_code text,"
							+ "logo_url text,"
							+ "service_id text,"
							+ "network_id text,"
							+ "ts_id text,"
							+ "channel_icon_url text," // 频道图标
							+ "logic_number text,"
							+ "channel_history_type text,"
							+ "version_type text," //版本类型
							+ "custom_types text," //用户类型
							+ "current_chapters text,"
							+ "current_times text,"
							+ "current_date text,"
							+ "vod_uploading integer," //vod点播上报状态标志
							+ "app_desc text,"
							+ "app_command text,"
							+ "app_opmode text,"
							+ "app_opfileurl text,"
							+ "app_resourcefile_versioncode text,"
							+ "app_resourcefile_fileurl text,"
							+ "web_name text," //网页名称标题
							+ "web_address text," //网页地址
							+ "app_packageName text" //应用的包名
							+ ")");
			
			db.execSQL("CREATE TABLE IF NOT EXISTS networkvideo_serach_history(" 
					+ "_id integer primary key autoincrement,"
					+ "time text not null,"
					+ "user_id text,"
					+ "search_key text,"
					+ "search_type text,"
					+ "version_type text" // 版本类型
					+ ")");

			//消息盒子
			db.execSQL("CREATE TABLE IF NOT EXISTS push_msg_list (_id INTEGER PRIMARY KEY,"
					+"msgId VARCHAR,"
					+"msg VARCHAR,"
					+"msg_status INTEGER,"
					+"msg_version_type VARCHAR,"
					+"msg_type VARCHAR"
							+")");
			//消息盒子
			db.execSQL("CREATE TABLE IF NOT EXISTS user_msg_list (_id INTEGER PRIMARY KEY,"
					+"msgId VARCHAR,"
					+"msg_type INTEGER,"
					+"msg_resource_id VARCHAR,"
					+"msg_resource_name VARCHAR,"
					+"msg_resource_posterurl VARCHAR,"
					+"msg_resource_content VARCHAR,"
					+"msg_reply_content VARCHAR,"
					+"msg_from_userid VARCHAR,"
					+"msg_from_user_picurl VARCHAR,"
					+"msg_from_user_name VARCHAR,"
					+"msg_target_id VARCHAR,"
					+"msg_comment_content VARCHAR,"
					+"msg_time VARCHAR,"
					+"msg_user_id VARCHAR,"
					+"msg_status INTEGER,"
					+"msg_version_type VARCHAR,"
					+"msg_save_time VARCHAR"
							+")");
			
		}
		catch (SQLException e)
		{
			SKLog.e(e.getMessage());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// The framework calls this only when the stored version is lower than the new one, so this
		// check normally passes.
		if (oldVersion != newVersion)
		{
			try
			{
				SKLog.i("onUpgrade");
				// Also drops names that onCreate does not create (searchhistory, cache,
				// networkvideobookmark), so such tables left in an existing file are removed as
				// well.
				db.execSQL("DROP TABLE IF EXISTS book_list");
				db.execSQL("DROP TABLE IF EXISTS remote_device_list");
				db.execSQL("DROP TABLE IF EXISTS datareport");
				db.execSQL("DROP TABLE IF EXISTS bookmark_and_favorite");
				db.execSQL("DROP TABLE IF EXISTS searchhistory");
				db.execSQL("DROP TABLE IF EXISTS cache");
				db.execSQL("DROP TABLE IF EXISTS networkvideobookmark");
				db.execSQL("DROP TABLE IF EXISTS networkvideo_serach_history");
				db.execSQL("DROP TABLE IF EXISTS push_msg_list");
				db.execSQL("DROP TABLE IF EXISTS user_msg_list");
				// Recreates the current schema on the same connection; every row from before the
				// upgrade is gone.
				onCreate(db);
			}
			catch (SQLException e)
			{
				SKLog.e(e.getMessage());
			}
		}
	}
}
