/*
 * Holds the bookmark table's name, column names and CREATE statement. NetworkVideoBookMarkDBHelper
 * uses these constants for both the table creation and every query, so renaming one changes both.
 */
package com.velrevel.ffk.vod.db;

import android.provider.BaseColumns;

/**
 * COLUMN_ID is "_id", the same name BaseColumns uses for its row id column.
 */
public final class NetworkVideoBookMarkTable implements BaseColumns {
    public final static String TABLE_NAME = "networkvideobookmark";
    public final static String COLUMN_ID = "_id";
    /**
     * Declared text not null in CREATE_TABLE, so the helper stores times as strings and reads them
     * back with Long.parseLong.
     */
    public final static String COLUMN_TIME = "time";
    public final static String COLUMN_USER_ID = "user_id";
    public final static String COLUMN_URL = "h5_url";
    public final static String COLUMN_TITTLE = "h5_tittle";
    public final static String COLUMN_COLOR = "bookmark_color";
    /**
     * Every helper query compares this column with the app's current version type, which keeps
     * rows from different version types apart.
     */
    public final static String COLUMN_VERSION_TYPE = "version_type";
    public final static String COLUMN_SOURCE_NAME = "source_name";
    public final static String COLUMN_SOURCE_ICON_URL = "source_icon_url";

    /**
     * 创建书签表
     */
    public final static String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
            "(" + COLUMN_ID + " integer primary key autoincrement," +
            COLUMN_TIME + " text not null," +
            COLUMN_USER_ID + " text," +
            COLUMN_VERSION_TYPE + " text," +
            COLUMN_URL + " text," +
            COLUMN_TITTLE + " text," +
            COLUMN_COLOR + " text," +
            COLUMN_SOURCE_NAME + " text," +
            COLUMN_SOURCE_ICON_URL + " text" + ")";
}
