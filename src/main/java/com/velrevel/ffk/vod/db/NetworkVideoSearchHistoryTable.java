/*
 * Holds the table name, column names and creation SQL for a table of video search history, one row
 * per search, keyed by an auto-incremented id.
 */
package com.velrevel.ffk.vod.db;

import android.provider.BaseColumns;

public final class NetworkVideoSearchHistoryTable implements BaseColumns {

    public static final String TABLE_NAME = "networkvideo_serach_history";

    /**
     * Same value as BaseColumns._ID, the row id column that Android cursor adapters look for.
     */
    public static final String COLUMN_ID = "_id";

    public static final String COLUMN_TIME="time";

    public static final String COLUMN_USER_ID="user_id";

    public static final String COLUMN_SEARCH_KEY="search_key";

    public static final String COLUMN_SEARCH_TYPE="search_type";

    public static final String COLUMN_VERSION_TYPE="version_type";

    /**
     * IF NOT EXISTS lets this statement run on a database that already has the table without
     * failing. Only time is declared not null, so rows with no user, key, type or version are
     * accepted.
     */
    public static final String CREATE_TABLE ="CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("+
            COLUMN_ID+" integer primary key autoincrement,"+
            COLUMN_TIME+" text not null,"+
            COLUMN_USER_ID+" text,"+
            COLUMN_SEARCH_KEY+" text,"+
            COLUMN_SEARCH_TYPE+" text,"+
            COLUMN_VERSION_TYPE+" text"+
            ")";

}
