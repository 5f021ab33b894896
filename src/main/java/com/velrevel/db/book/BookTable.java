/*
 * Names the columns of the book_list table and builds its CREATE TABLE statement. Every column
 * except the key may be null; ids are declared INTEGER and text fields VARCHAR, which SQLite
 * stores with TEXT affinity.
 */
package com.velrevel.db.book;

import android.provider.BaseColumns;

public final class BookTable implements BaseColumns{
    public static final String TABLE_NAME = "book_list";
    /**
     * Same string as BaseColumns._ID. It is declared INTEGER PRIMARY KEY without AUTOINCREMENT, so
     * SQLite fills it from the rowid and may reuse the id of a deleted last row.
     */
    public static final String KEY_ID = "_id";
    public static final String PROGRAM_ID = "programId";
    public static final String CHANNEL_ID = "channelID";
    public static final String NETWORK_ID = "networkId";
    public static final String TSID = "TSID";
    public static final String SERVICE_ID = "serviceId";
    public static final String USER_ID = "userId";
    public static final String RESOURCE_CODE = "resourceCode";
    public static final String CHANNEL_PATH = "channelPath";
    public static final String CHANNEL_NAME = "channelName";
    public static final String EVENT_DATE = "eventDate";
    /**
     * Declared VARCHAR, so comparisons against it and ORDER BY on it are textual.
     */
    public static final String BEGIN_TIME = "beginTime";
    public static final String END_TIME = "endTime";
    public static final String EVENT_NAME = "eventName";
    public static final String EVENT_DESC = "eventDesc";
    public static final String ASSET_ID = "assetID";
    //版本类型
    public static final String VERSION_TYPE = "versionType";
    // 客户类型
    public static final String CUSTOMER_TYPES = "customerTypes";

    /**
     * IF NOT EXISTS never alters a table that already exists. A column added here will not appear
     * in databases created earlier unless they are migrated separately.
     */
    public static final  String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+BookTable.KEY_ID+" INTEGER PRIMARY KEY," +BookTable.USER_ID+" VARCHAR,"+
            BookTable.PROGRAM_ID+" INTEGER,"+BookTable.CHANNEL_ID+" INTEGER,"+BookTable.NETWORK_ID+" INTEGER,"+BookTable.TSID+ " INTEGER,"+
            BookTable.SERVICE_ID + " INTEGER,"+BookTable.CHANNEL_PATH+" VARCHAR,"+BookTable.CHANNEL_NAME+" VARCHAR,"+BookTable.EVENT_DATE+" VARCHAR,"+BookTable.BEGIN_TIME+" VARCHAR,"+
            BookTable.END_TIME+ " VARCHAR,"+BookTable.EVENT_NAME+ " VARCHAR,"+BookTable.EVENT_DESC+ " VARCHAR,"+BookTable.ASSET_ID+ " VARCHAR,"+BookTable.VERSION_TYPE + " INTEGER,"+
            BookTable.CUSTOMER_TYPES + " VARCHAR,"+BookTable.RESOURCE_CODE+" VARCHAR"+")";

}
