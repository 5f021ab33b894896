package com.belnelia.statistics.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 统计事件库：表 EVENT_INFO(_id 事件 id, event 事件 JSON, reported 状态 0 未报/2 正在报/1 已报)。
 * 离线时事件先存在这里，下次启动读回再报。
 */
public class EventDatabaseHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "statistics_event.db";
    private static final int DB_VERSION = 1;
    public static final String TABLE = "EVENT_INFO";

    public EventDatabaseHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, DB_NAME, factory, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id TEXT PRIMARY KEY, event TEXT, reported TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }
}
