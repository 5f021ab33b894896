/*
 * Holds the book_list table name, its column names and the CREATE TABLE statement run by
 * SqliteHelper.onCreate and the BookDBHelper constructor; every query in BookDBHelper builds its
 * SQL from these constants.
 */
package com.belnelia.util.db.book;

import android.provider.BaseColumns;

public final class BookTable implements BaseColumns {

	public BookTable() {

	}

	public static final String TABLE_NAME = "book_list";

	/**
	 * _id is the name BaseColumns declares and Android cursor adapters expect; as INTEGER PRIMARY
	 * KEY it is SQLite's rowid, so insert assigns it.
	 */
	public static final String KEY_ID = "_id";// 序列

	public static final String USER_ID = "userId";// 用户id

	public static final String PROGRAM_ID = "programId";// 预约的节目id

	public static final String CHANNEL_ID = "channelID";// 频道id

	public static final String NETWORK_ID = "networkId";

	public static final String TSID = "TSID";

	public static final String SERVICE_ID = "serviceId";

	public static final String CHANNEL_PATH = "channelPath";// 频道path

	public static final String CHANNEL_NAME = "channelName";// 频道名称

	public static final String EVENT_DATE = "eventDate";// 节目日期

	public static final String BEGIN_TIME = "beginTime";// 开始时间

	public static final String END_TIME = "endTime";//结束时间

	public static final String EVENT_NAME = "eventName";// 节目名称

	public static final String EVENT_DESC = "eventDesc";// 节目描述

	public static final String ASSET_ID = "assetID";

	public static final String RESOURCE_CODE = "resourceCode";

	/**
	 * IF NOT EXISTS lets both callers run this on every start; a column added here does not reach
	 * an existing table, because the statement then does nothing.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("

	+ KEY_ID + " INTEGER PRIMARY KEY," 
	+ USER_ID + " VARCHAR," 
	+ PROGRAM_ID + " INTEGER," 
	+ CHANNEL_ID + " INTEGER," 
	+ NETWORK_ID + " INTEGER," 
	+ TSID + " INTEGER," 
	+ SERVICE_ID + " INTEGER," 
	+ CHANNEL_PATH + " VARCHAR," 
	+ CHANNEL_NAME + " VARCHAR," 
	+ EVENT_DATE + " VARCHAR," 
	+ BEGIN_TIME+ " VARCHAR," 
	+ END_TIME + " VARCHAR," 
	+ EVENT_NAME+ " VARCHAR," 
	+ EVENT_DESC+ " VARCHAR," 
	+ ASSET_ID+ " VARCHAR," 
	+ RESOURCE_CODE+ " VARCHAR" 
	
	+ ")";
	
	
}
