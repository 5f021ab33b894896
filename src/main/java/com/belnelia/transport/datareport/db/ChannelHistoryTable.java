/*
 * Holds the SQLite schema for a per-user channel history table: the table and column names used by
 * queries, and CREATE_TABLE, the statement that builds it. Every column except the auto-increment
 * _id is declared as text, so ids such as the service, network and ts ids, and the logic number,
 * are stored as strings.
 */
package com.belnelia.transport.datareport.db;

import android.provider.BaseColumns;

public final class ChannelHistoryTable implements BaseColumns {
	public ChannelHistoryTable() {

	}


	/**
	 * TEXT_TYPE starts with a space so it can be appended straight after a column name. COMMA_SEP
	 * ends each column definition except the last.
	 */
	private static final String TEXT_TYPE = " text";
	private static final String COMMA_SEP = ",";// 逗号

	public static final String TABLE_NAME = "channelhistory";
	
	/**
	 * Same name as BaseColumns._ID, which the class also inherits, so code that uses that constant
	 * reaches this column.
	 */
	public static final String COLUMN_ID = "_id";// id
	public static final String COLUMN_USER_ID = "user_id";// 所属用户
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_RESOURCE_CODE = "resource_code";
	public static final String COLUMN_LOGO_URL = "logo_url";
	public static final String COLUMN_SERVICE_ID = "service_id";//业务ID
	public static final String COLUMN_NETWORK_ID = "network_id";//网络ID
	public static final String COLUMN_TS_ID = "ts_id";
	public static final String COLUMN_CHANNEL_ICON_URL = "channel_icon_url";//频道图标地址
	public static final String COLUMN_CHANNEL_LOGIC_NUMBER ="logic_number"; // 频道逻辑号
	public static final String COLUMN_CHANNEL_HISTORY_TYPE = "channel_history_type"; // 频道历史类型
	/**
	 * Values stored in the channel_history_type column, kept as strings because the column is
	 * text: "1" marks a favourite and "0" an ordinary history entry.
	 */
	public static final String CHANNEL_HISTORY_TYPE_FAVORITE="1";//收藏
	public static final String CHANNEL_HISTORY_TYPE_NORMAL="0";//正常频道
	public static final String COLUMN_MARK = "mark"; // 预留字段
	
	public static final String COLUMN_VERSION_TYPE="version_type";//版本类型
	public static final String COLUMN_CUSTOM_TYPES="custom_types";//客户类型
	
	public static final String COLUMN_EXPAND_1="expand_1";
	public static final String COLUMN_EXPAND_2="expand_2";
	/**
	 * Generic text flags with the same "0" and "1" values as the history-type constants.
	 */
	public static final String NO="0";
    public static final String YES="1";
	/**
	 * IF NOT EXISTS makes this a no-op on a database that already has the table, so existing rows
	 * survive but an older table never gains columns added here. The last column ends with the
	 * closing parenthesis instead of a separator.
	 */
	public static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
            + COLUMN_ID + " integer primary key" + " autoincrement,"
            
            + COLUMN_USER_ID + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME + TEXT_TYPE + COMMA_SEP
            + COLUMN_RESOURCE_CODE + TEXT_TYPE + COMMA_SEP
            + COLUMN_LOGO_URL + TEXT_TYPE + COMMA_SEP
            + COLUMN_SERVICE_ID + TEXT_TYPE + COMMA_SEP
            + COLUMN_NETWORK_ID + TEXT_TYPE + COMMA_SEP
            + COLUMN_TS_ID + TEXT_TYPE + COMMA_SEP
            + COLUMN_CHANNEL_ICON_URL + TEXT_TYPE + COMMA_SEP
            + COLUMN_CHANNEL_LOGIC_NUMBER + TEXT_TYPE + COMMA_SEP
            + COLUMN_CHANNEL_HISTORY_TYPE + TEXT_TYPE + COMMA_SEP
            + COLUMN_MARK + TEXT_TYPE + COMMA_SEP
            
            + COLUMN_VERSION_TYPE  + TEXT_TYPE + COMMA_SEP
            + COLUMN_CUSTOM_TYPES + TEXT_TYPE + COMMA_SEP
            
            + COLUMN_EXPAND_1 + TEXT_TYPE + COMMA_SEP
            + COLUMN_EXPAND_2 + TEXT_TYPE + ")";
              
	


}
