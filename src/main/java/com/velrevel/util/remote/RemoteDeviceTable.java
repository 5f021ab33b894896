/*
 * Names the remote-control table and its columns, and builds the CREATE TABLE statement, whose
 * column names must match these constants.
 */
package com.velrevel.util.remote;

import android.provider.BaseColumns;

public final class RemoteDeviceTable implements BaseColumns
{
	public static final String TABLE_NAME="remote_device_list";
	public static final String KEY_ID = "_id";//遥控器id
	public static final String NAME = "name";//遥控器名称
	public static final String MANUFACTURER = "manufacturer";//遥控器生产厂商
	public static final String TYPE = "type";//遥控器类型
	public static final String ISCHOOSE="isChoose";//是否是选中遥控器
	public static final String DATA1="data1";//备用数据
	
	/**
	 * As an INTEGER PRIMARY KEY, _id is assigned by SQLite when an insert leaves it out.
	 */
	public static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (" +
			"_id INTEGER PRIMARY KEY,name VARCHAR,manufacturer VARCHAR,type INTEGER,isChoose INTEGER,data1 VARCHAR)";
		
}
