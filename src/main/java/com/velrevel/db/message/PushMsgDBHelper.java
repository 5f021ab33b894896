/*
 * Stores push messages in the SQLite table push_msg_list, one row per message id, with the message
 * body kept as JSON text and a read status. The constructor creates the table on the database it
 * is given. insertMsg looks up the id through queryMsgById and existsMsg, and either updates only
 * the status or inserts a new row. The query methods parse each stored body with the shared Gson
 * into PushMessageInfo, then overwrite its msgId and status from the row's columns.
 */
package com.velrevel.db.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.iepg.dto.PushMessageInfo;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息数据库
 *
 */
public class PushMsgDBHelper {
    public static final String TABLE_NAME = "push_msg_list";

    public static final String KEY_ID = "_id";
    public static final String MESSAE_ID = "msgId";
    public static final String MESSAGE = "msg";
    public static final String MESSAGE_TYPE = "msg_type";
    public static final String MESSAGE_STATUS = "msg_status";
    public static final String MESSAGE_VERSION_TYPE = "msg_version_type";

    /**
     * These are the values written to msg_status: 0 for unread and 1 for read.
     */
    public static final int MSG_STATUS_UNREAD = 0;
    public static final int MSG_STATUS_READED = 1;

    private Gson gson = new Gson();

    /**
     * 建表的SQL语句
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + KEY_ID
            + " INTEGER PRIMARY KEY," + MESSAE_ID + " VARCHAR," + MESSAGE + " VARCHAR," + MESSAGE_STATUS + " INTEGER,"
            + MESSAGE_VERSION_TYPE + " VARCHAR," + MESSAGE_TYPE + " VARCHAR" + ")";

    SQLiteDatabase sqLiteDatabase;

    public PushMsgDBHelper(SQLiteDatabase sqLiteDatabase) {
        this.sqLiteDatabase = sqLiteDatabase;

        // 创建表
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    /**
     * 插入消息,已存在则只更新状态
     */
    public long insertMsg(String msgId, String msg, String type, int status) {
        // 查询消息
        PushMessageInfo pushMessageInfo = queryMsgById(msgId);
        // existsMsg is checked as well because queryMsgById returns null for a row whose body
        // fails to parse. Without it, such a message would be inserted a second time.
        if (!SKTextUtil.isNull(pushMessageInfo) || (!SKTextUtil.isNull(msgId) && existsMsg(msgId))) {
            return updateMsg(msgId, status);
        } else {
            long result = -1;

            // 插入消息
            if (SKTextUtil.isNull(msgId)) {
                // The result is -1 when no row was written, either because the id is empty or
                // there is no database. Otherwise it is the row id from SQLiteDatabase.insert,
                // which itself gives -1 on failure. msg_version_type is never set here.
                return result;
            }

            ContentValues cv = new ContentValues();
            cv.put(MESSAE_ID, msgId);
            cv.put(MESSAGE, msg);
            cv.put(MESSAGE_TYPE, type);
            cv.put(MESSAGE_STATUS, status);
            if (sqLiteDatabase == null) {
                return result;
            } else {
                Log.i("insertMsg", "insert");
                result = sqLiteDatabase.insert(TABLE_NAME, null, cv);
                Log.i("insertMsg", "row:" + result);
            }
            return result;
        }

    }

    private boolean existsMsg(String msgId) {
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery("SELECT " + KEY_ID + " FROM " + TABLE_NAME + " WHERE " + MESSAE_ID
                    + "=?", new String[]{msgId});
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            SKLog.e(e.getMessage());
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 修改消息状态
     */
    public long updateMsg(String msgId, int status) {
        long result = -1;
        try {
            // status is an int, so concatenating it is plain number text. msgId is bound as an
            // argument.
            StringBuffer sb = new StringBuffer("UPDATE " + TABLE_NAME + " SET " + MESSAGE_STATUS + "=" + status
                    + " WHERE 1=1 ");
            Object[] bindArgs = new Object[0];
            // If msgId is empty, the WHERE clause is just 1=1, and every row's status is changed.
            if (!SKTextUtil.isNull(msgId)) {
                sb.append(" AND " + MESSAE_ID + "=? ");
                bindArgs = new Object[]{msgId};
            }
            SKLog.i("updateMsg:" + sb.toString());
            sqLiteDatabase.execSQL(sb.toString(), bindArgs);
            // The result is 1 whenever execSQL does not throw, even if no row matched. Only
            // SQLException is caught.
            result = 1;
        } catch (SQLException e) {
            SKLog.e("updateMsg:" + e.getMessage());
        }
        return result;
    }

    /**
     * 根据消息ID查询消息,并解析消息内容
     */
    public PushMessageInfo queryMsgById(String msgId) {
        PushMessageInfo pushMessageInfo = null;

        if (SKTextUtil.isNull(msgId)) {
            return pushMessageInfo;
        }

        Cursor cursor = null;
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("SELECT * FROM " + TABLE_NAME + " WHERE 1=1 ");

            String[] selectionArgs = null;
            if (!SKTextUtil.isNull(msgId)) {
                sb.append(" AND msgId=? ");
                selectionArgs = new String[]{msgId};
            }
            SKLog.i("queryMsgById:" + sb.toString());
            cursor = sqLiteDatabase.rawQuery(sb.toString(), selectionArgs);
            if (!SKTextUtil.isNull(cursor) && cursor.getCount() > 0) {
                int idColumn = cursor.getColumnIndex(KEY_ID);
                int msgIdColumn = cursor.getColumnIndex(MESSAE_ID);
                int msgColumn = cursor.getColumnIndex(MESSAGE);
                int statusColumn = cursor.getColumnIndex(MESSAGE_STATUS);
                // Only the first matching row is used.
                boolean hasNext = cursor.moveToNext();
                if (hasNext) {
                    String msg = cursor.getString(msgColumn);
                    int status = cursor.getInt(statusColumn);
                    try {
                        pushMessageInfo = gson.fromJson(msg,
                                new TypeToken<PushMessageInfo>() {
                                }.getType());
                    } catch (Exception e1) {
                        SKLog.e(e1);
                    }
                    // A null result from Gson, or a parse that threw, leaves the return value
                    // null. msgId and status then come from the columns, not from the JSON.
                    if (pushMessageInfo != null) {
                        pushMessageInfo.setMsgId(cursor.getString(msgIdColumn));
                        pushMessageInfo.setStatus(status);
                    }
                }
            }
            cursor.close();
        } catch (Exception e) {
            SKLog.e(e.getMessage());
            if (cursor != null) {
                cursor.close();
            }
            // Any failure during the query returns null after closing the cursor.
            pushMessageInfo = null;
        }
        return pushMessageInfo;
    }

    public boolean delete(String msgId) {
        boolean result = false;
        try {
            // An empty msgId returns false without running any SQL. Otherwise the result is true
            // whenever execSQL does not throw, however many rows were removed.
            if (!SKTextUtil.isNull(msgId)) {
                StringBuffer sb = new StringBuffer("DELETE FROM " + TABLE_NAME + " WHERE 1=1 ");

                Object[] bindArgs = new Object[0];
                if (!SKTextUtil.isNull(msgId)) {
                    sb.append(" AND msgId=? ");
                    bindArgs = new Object[]{msgId};
                }
                SKLog.i("delete:" + sb.toString());
                sqLiteDatabase.execSQL(sb.toString(), bindArgs);
                result = true;
            }

        } catch (Exception e) {
            SKLog.e("cleanCacheByDate:" + e.getMessage());
        }
        return result;
    }

    public List<PushMessageInfo> querryAllMsg() {
        List<PushMessageInfo> pushMessageInfos = new ArrayList<PushMessageInfo>();

        Cursor cursor = null;
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("SELECT * FROM " + TABLE_NAME + " WHERE 1=1 ");
            // Ordering by _id descending lists the newest inserted messages first.
            sb.append(" ORDER BY " + KEY_ID);
            sb.append(" DESC ");

            SKLog.i("querryAllMsg:" + sb.toString());
            cursor = sqLiteDatabase.rawQuery(sb.toString(), null);
            if (!SKTextUtil.isNull(cursor) && cursor.getCount() > 0) {
                int idColumn = cursor.getColumnIndex(KEY_ID);
                int msgIdColumn = cursor.getColumnIndex(MESSAE_ID);
                int msgColumn = cursor.getColumnIndex(MESSAGE);
                int statusColumn = cursor.getColumnIndex(MESSAGE_STATUS);
                while (cursor.moveToNext()) {
                    PushMessageInfo pushMessageInfo = new PushMessageInfo();
                    String msg = cursor.getString(msgColumn);
                    int status = cursor.getInt(statusColumn);
                    try {
                        // If parsing throws, the blank PushMessageInfo created above is kept and
                        // still gets msgId and status. If Gson returns null, for example for a
                        // null body, null is added to the list.
                        pushMessageInfo = gson.fromJson(msg,
                                new TypeToken<PushMessageInfo>() {
                                }.getType());
                    } catch (Exception e1) {
                        SKLog.e(e1);
                    }
                    if (pushMessageInfo != null) {
                        pushMessageInfo.setMsgId(cursor.getString(msgIdColumn));
                        pushMessageInfo.setStatus(status);
                    }
                    pushMessageInfos.add(pushMessageInfo);
                }
            }

            // If the query fails partway, the messages collected so far are still returned.
            cursor.close();
        } catch (Exception e) {
            SKLog.e(e.getMessage());
            if (cursor != null) {
                cursor.close();
            }
        }
        return pushMessageInfos;
    }
}
