/*
 * Defines the searchhistory table's name, columns and CREATE TABLE statement used by the search
 * history helper.
 */
package com.velrevel.transport.searchengine.db;

import android.provider.BaseColumns;

public final class SearchHistoryTable implements BaseColumns {

    public static final String TABLE_NAME = "searchhistory";

    /**
     * 表列
     */
    //时间
    public static final String COLUMN_TIME = "time";
    //搜索的关键字
    public static final String COLUMN_SEARCH_KEYWORD = "record";
    //id
    public static final String COLUMN_ID = "_id";
    //版本类型
    public static final String COLUMN_VERSION_TYPE = "version_type";

    /**
     * time and record are NOT NULL while version_type may be null; IF NOT EXISTS lets the
     * statement run on every helper construction without error.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME + "(" +
            COLUMN_ID + " integer primary key autoincrement," +//id
            COLUMN_TIME + " text not null," +//时间
            COLUMN_SEARCH_KEYWORD + " text not null," +//搜索的关键字
            COLUMN_VERSION_TYPE + " text" +
            ")";

}
