/*
 * Stores a signed-in user's messages (likes, comments and replies on resources) in the SQLite
 * table user_msg_list and reads them back as UserMessage objects. The constructor creates the
 * table on the database it is given, and every later call uses that same database handle.
 * insertMsg first looks the message up by its message id through queryMsgById and hands it to
 * updateMsg when it exists, so a message id is kept to one row by the code rather than by the
 * schema. querryAllMsg lists only the current session user's rows, while the delete methods and
 * cleanMsgByDate remove rows by message id, by target id, all at once, or by age.
 */
package com.velrevel.db.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velrevel.transport.usercenter.dto.UserMessage;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 用户消息列表
 */
public class UserMsgDBHelper {

    /**
     * Column names shared by CREATE_TABLE, the ContentValues keys in insertMsg and the hand-built
     * SQL below, so renaming one changes all of them and the table schema together.
     */
    public static final String KEY_ID = "_id";
    public static final String MESSAGE_ID = "msgId";
    public static final String MESSAGE_TYPE = "msg_type";
    public static final String MESSAGE_REOURCE_ID = "msg_resource_id";
    public static final String MESSAGE_REOURCE_NAME = "msg_resource_name";
    public static final String MESSAGE_REOURCE_POSTERURL = "msg_resource_posterurl";
    public static final String MESSAGE_REOURCE_CONTENT = "msg_resource_content";
    public static final String MESSAGE_REOURCE_REPLY_CONTENT = "msg_reply_content";
    public static final String MESSAGE_FROM_USERID = "msg_from_userid";
    public static final String MESSAGE_FROM_USER_PICURL = "msg_from_user_picurl";
    public static final String MESSAGE_FROM_USER_NAME = "msg_from_user_name";
    public static final String MESSAGE_TARGETID = "msg_target_id";
    public static final String MESSAGE_COMMENT_CONTENT = "msg_comment_content";
    public static final String MESSAGE_TIME = "msg_time";
    public static final String MESSAGE_USERID = "msg_user_id";
    public static final String MESSAGE_STATUS = "msg_status";
    public static final String MESSAGE_VERSION_TYPE = "msg_version_type";
    public static final String MESSAGE_SAVE_TIME = "msg_save_time";


    public static final String TABLE_NAME = "user_msg_list";
    /**
     * KEY_ID is INTEGER PRIMARY KEY, so SQLite makes it an alias of the rowid and it is the value
     * insert returns; msgId has no UNIQUE constraint, and only the lookup in insertMsg prevents
     * duplicates.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " ("
            + KEY_ID  +" INTEGER PRIMARY KEY,"
            + MESSAGE_ID + " VARCHAR,"// 消息id
            + MESSAGE_TYPE + " INTEGER,"// 消息类型
            + MESSAGE_REOURCE_ID + " VARCHAR,"// 评论资源id
            + MESSAGE_REOURCE_NAME + " VARCHAR,"// 评论资源名称
            + MESSAGE_REOURCE_POSTERURL + " VARCHAR,"// 评论资源图片地址
            + MESSAGE_REOURCE_CONTENT + " VARCHAR,"// 被点赞或评论的资源内容
            + MESSAGE_REOURCE_REPLY_CONTENT + " VARCHAR,"// 回复内容
            + MESSAGE_FROM_USERID + " VARCHAR,"// comment from user id
            + MESSAGE_FROM_USER_PICURL + " VARCHAR,"// comment from user picurl
            + MESSAGE_FROM_USER_NAME + " VARCHAR,"// comment from user name
            + MESSAGE_TARGETID + " VARCHAR,"// 目标资源id
            + MESSAGE_COMMENT_CONTENT + " VARCHAR,"// 评论
            + MESSAGE_TIME + " VARCHAR,"// 消息时间
            + MESSAGE_USERID +" VARCHAR,"// 用户id
            + MESSAGE_STATUS +" INTEGER,"// 消息阅读状态
            + MESSAGE_VERSION_TYPE +" VARCHAR,"// 版本类型
            + MESSAGE_SAVE_TIME +" VARCHAR"// 消息保存时间（毫秒）
            + ")";

    /**
     * The one handle all methods use; it is set only in the constructor and is never closed here.
     */
    SQLiteDatabase sqLiteDatabase;

    public UserMsgDBHelper(SQLiteDatabase db){
        sqLiteDatabase = db;
        // IF NOT EXISTS makes building a helper on an existing database harmless; a null db throws
        // NullPointerException at this call.
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    /**
     * Returns -1 when no user is logged in, when the message is judged null, or when the handle is
     * null; returns updateMsg's 1 or -1 when the id already has a row; otherwise returns the new
     * rowid from insert, which is also -1 if the insert fails.
     */
    public long insertMsg(UserMessage userMessage){

        long result = -1;
        if (!Session.getInstance().isLogined()) {
            return result;
        }

        if (SKTextUtil.isNull(userMessage)) {
            return result;
        }

        // 取出此消息
        UserMessage temp = queryMsgById(userMessage.getId());

        // An existing row with the same id is overwritten in place, so re-receiving a message
        // refreshes its fields but keeps its user, version type and first save time.
        if (!SKTextUtil.isNull(temp)) {
            result = updateMsg(userMessage);
            return result;
        }

        ContentValues cv = new ContentValues();
        cv.put(MESSAGE_ID, userMessage.getId());
        cv.put(MESSAGE_TYPE, userMessage.getType());
        cv.put(MESSAGE_REOURCE_ID, userMessage.getResourceId() );
        cv.put(MESSAGE_REOURCE_NAME, userMessage.getResourceName());
        cv.put(MESSAGE_REOURCE_POSTERURL, userMessage.getResourcePosterUrl());
        cv.put(MESSAGE_REOURCE_CONTENT, userMessage.getResourceContent());
        cv.put(MESSAGE_REOURCE_REPLY_CONTENT, userMessage.getReplyContent());
        cv.put(MESSAGE_FROM_USERID, userMessage.getFromUserId());
        cv.put(MESSAGE_FROM_USER_PICURL, userMessage.getFromUserPicUrl());
        cv.put(MESSAGE_FROM_USER_NAME, userMessage.getFromUserName());
        cv.put(MESSAGE_TARGETID, userMessage.getTargetId());
        cv.put(MESSAGE_COMMENT_CONTENT, userMessage.getCommentContent());
        cv.put(MESSAGE_TIME, userMessage.getTime());
        // The owner column holds the session user's name, and querryAllMsg filters on the same
        // value, so both sides must keep using getName().
        cv.put(MESSAGE_USERID, Session.getInstance().getUserInfo().getName());
        cv.put(MESSAGE_STATUS, userMessage.getStatus());
        cv.put(MESSAGE_VERSION_TYPE, ApplicationUtil.getVersionType().getValue() + "");
        // The save time is written only on first insert and is what cleanMsgByDate compares
        // against, so a message's age counts from when it was first stored.
        cv.put(MESSAGE_SAVE_TIME, ApplicationUtil.getCurrentTimeMills() + "");

        // This check comes after queryMsgById has already used the handle.
        if (sqLiteDatabase == null) {
            return result;
        }

        Log.i("insertMsg","insert");
        result = sqLiteDatabase.insert(TABLE_NAME, null, cv);
        Log.i("insertMsg","row:"+result);

        return result;
    }



    /**
     * Rewrites every column except the row id, the message id, the owner, the version type and the
     * save time; returns 1 whenever execSQL throws no SQLException, even if no row matched the id,
     * and -1 otherwise.
     */
    public long updateMsg(UserMessage userMessage) {
        long result = -1;
        try {
            //id 不做修改
            StringBuffer sql = new StringBuffer();
            // Type and status are numbers concatenated straight into the SQL, while the text
            // fields below are bound in the same order as the "=?" placeholders; adding a column
            // means adding its placeholder and its bind value at the same position.
            sql.append("UPDATE " + TABLE_NAME + " SET "
                       + MESSAGE_TYPE + "=" + userMessage.getType() + ","
                       + MESSAGE_REOURCE_ID + "=?,"
                       + MESSAGE_REOURCE_NAME + "=?,"
                       + MESSAGE_REOURCE_POSTERURL + "=?,"
                       + MESSAGE_REOURCE_CONTENT + "=?,"
                       + MESSAGE_REOURCE_REPLY_CONTENT + "=?,"
                       + MESSAGE_FROM_USERID + "=?,"
                       + MESSAGE_FROM_USER_PICURL + "=?,"
                       + MESSAGE_FROM_USER_NAME + "=?,"
                       + MESSAGE_TARGETID + "=?,"
                       + MESSAGE_COMMENT_CONTENT + "=?,"
                       + MESSAGE_TIME + "=?,"
                       + MESSAGE_STATUS + "=" + userMessage.getStatus()+ "  WHERE 1=1 ");
            // 文本值通过绑定参数传入
            List<Object> bindArgList = new ArrayList<Object>(Arrays.asList(
                    userMessage.getResourceId(),
                    userMessage.getResourceName(),
                    userMessage.getResourcePosterUrl(),
                    userMessage.getResourceContent(),
                    userMessage.getReplyContent(),
                    userMessage.getFromUserId(),
                    userMessage.getFromUserPicUrl(),
                    userMessage.getFromUserName(),
                    userMessage.getTargetId(),
                    userMessage.getCommentContent(),
                    userMessage.getTime()));
            // The message-id clause and its bind value are added only when SKTextUtil.isNull
            // reports the message as present; without that clause the statement would reach every
            // row through WHERE 1=1.
            if(!SKTextUtil.isNull(userMessage)){
                sql.append( " AND " + MESSAGE_ID + "=? ");
                bindArgList.add(userMessage.getId());
            }

            SKLog.i("updateMsg:"+sql.toString());
            sqLiteDatabase.execSQL(sql.toString(), bindArgList.toArray());
            // execSQL returns nothing, so the changed-row count is not available here.
            result = 1;
        } catch (SQLException e) {
            SKLog.e("updateMsg:" + e.getMessage());
        }
        return result;
    }

    /**
     * Returns null for an empty id, for no match or after any exception; the match is on msgId
     * alone, across all users' rows.
     */
    public UserMessage queryMsgById(String msgId) {
        if (SKTextUtil.isNull(msgId)) {
            return null;
        }

        Cursor cursor = null;
        UserMessage userMessage=null;

        try {
            StringBuffer sql = new StringBuffer();
                sql.append("SELECT * FROM " + TABLE_NAME + " WHERE 1=1 ");
            List<String> selectionArgList = new ArrayList<String>();
            if(!SKTextUtil.isNull(msgId)){
                sql.append( " AND " + MESSAGE_ID + "=? ");
                selectionArgList.add(msgId);
            }

            SKLog.i("queryMsgById:"+sql.toString());
            cursor = sqLiteDatabase.rawQuery(sql.toString(),
                    selectionArgList.toArray(new String[selectionArgList.size()]));
            // An empty cursor still reaches the finally block, so it is closed on this early
            // return as well.
            if (SKTextUtil.isNull(cursor) || cursor.getCount() <= 0) {
                return userMessage;
            }

            cursor.getColumnIndex(KEY_ID);
            int intIndexId = cursor.getColumnIndex(MESSAGE_ID);
            int type = cursor.getColumnIndex(MESSAGE_TYPE);
            int resourceId = cursor.getColumnIndex(MESSAGE_REOURCE_ID);
            int resourceName = cursor.getColumnIndex(MESSAGE_REOURCE_NAME);
            int resourceposterUrl = cursor.getColumnIndex(MESSAGE_REOURCE_POSTERURL);
            int resourcecontent = cursor.getColumnIndex(MESSAGE_REOURCE_CONTENT);
            int replyContent = cursor.getColumnIndex(MESSAGE_REOURCE_REPLY_CONTENT);
            int fromUserId = cursor.getColumnIndex(MESSAGE_FROM_USERID);
            int userpicUrl = cursor.getColumnIndex(MESSAGE_FROM_USER_PICURL);
            int userName = cursor.getColumnIndex(MESSAGE_FROM_USER_NAME);
            int targetId = cursor.getColumnIndex(MESSAGE_TARGETID);
            int commentContent = cursor.getColumnIndex(MESSAGE_COMMENT_CONTENT);
            int msgTime = cursor.getColumnIndex(MESSAGE_TIME);
            int status = cursor.getColumnIndex(MESSAGE_STATUS);

            // Only the first matching row is read; a second row with the same msgId would be
            // ignored.
            if (cursor.moveToNext()) {
                userMessage = new UserMessage();
                userMessage.setId( cursor.getString(intIndexId));
                userMessage.setType(cursor.getInt(type));
                userMessage.setResourceId(cursor.getString(resourceId));
                userMessage.setResourceName(cursor.getString(resourceName));
                userMessage.setResourcePosterUrl(cursor.getString(resourceposterUrl));
                userMessage.setResourceContent(cursor.getString(resourcecontent));
                userMessage.setReplyContent(cursor.getString(replyContent));
                userMessage.setFromUserId(cursor.getString(fromUserId));
                userMessage.setFromUserPicUrl(cursor.getString(userpicUrl));
                userMessage.setFromUserName(cursor.getString(userName));
                userMessage.setTargetId(cursor.getString(targetId));
                userMessage.setCommentContent(cursor.getString(commentContent));
                userMessage.setTime(cursor.getString(msgTime));
                userMessage.setStatus(cursor.getInt(status));

            }
        } catch (Exception e) {
            SKLog.e(e.getMessage());
            // Any failure while reading turns into a null result, which insertMsg treats as "not
            // stored yet" and answers with a fresh insert.
            userMessage = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return userMessage;
    }

    /**
     * 按照消息id删除
     */
    public boolean delete(String msgId) {
        // Returns true only when at least one row with that msgId was removed; an empty id or an
        // exception both give false.
        boolean bool = false;
        if (!SKTextUtil.isNull(msgId)) {
            int intReturn = 0;
            try {
                List<String> whereArgList = new ArrayList<String>();
                StringBuilder whereClause = new StringBuilder(MESSAGE_ID + " = ? ");
                whereArgList.add(msgId);

                String[] whereArgs = whereArgList.toArray(new String[whereArgList.size()]);
                intReturn = sqLiteDatabase.delete(TABLE_NAME, whereClause.toString(), whereArgs);
            } catch (Exception e) {
                intReturn = 0;
            }
            // SQLiteDatabase.delete returns the number of rows removed, so 0 covers both "no such
            // message" and a failure caught above.
            bool = (intReturn != 0);
        }
        return bool;
    }


    /**
     * 按照targetId删除
     */
    public boolean deletePart(String targetId) {
        // Removes every message that points at the given target id, for all users, and returns
        // true when at least one row went.
        boolean bool = false;
        if (!SKTextUtil.isNull(targetId)) {
            int intReturn = 0;
            try {
                List<String> whereArgList = new ArrayList<String>();
                StringBuilder whereClause = new StringBuilder(MESSAGE_TARGETID + " = ? ");
                whereArgList.add(targetId);

                String[] whereArgs = whereArgList.toArray(new String[whereArgList.size()]);
                intReturn = sqLiteDatabase.delete(TABLE_NAME, whereClause.toString(), whereArgs);
            } catch (Exception e) {
                intReturn = 0;
            }
            bool = (intReturn != 0);
        }
        return bool;
    }


    /**
     * 删除全部消息
     */
    public boolean deleteAllMsg() {
        // Removes the rows of every user, not just the current session user; returns false only
        // when execSQL throws.
        StringBuffer sql = new StringBuffer();
        try {
            sql.append("DELETE FROM " + TABLE_NAME + " WHERE 1=1 ");
            SKLog.i("delete:" + sql.toString());
            sqLiteDatabase.execSQL(sql.toString());
        } catch (Exception e) {
            SKLog.e("deleteAllMsg:" + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * orderType is placed unquoted after ORDER BY and followed by DESC, so it must be a column
     * name such as MESSAGE_TIME; passing MESSAGE_TIME sorts by that VARCHAR column as text, newest
     * string first.
     */
    public List<UserMessage> querryAllMsg(String orderType) {

        List<UserMessage> userMessageInfos = new ArrayList<UserMessage>();

        // Not logged in yields an empty list rather than null, so callers can iterate without a
        // null check.
        if (!Session.getInstance().isLogined()) {
            return userMessageInfos;
        }

        Cursor cursor = null;

        try {
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT * FROM " + TABLE_NAME + " WHERE 1=1 ");
            sql.append(" AND " + MESSAGE_USERID + "=? ");
            // Matches the owner value insertMsg wrote from the same session user name, so each
            // user sees only their own stored messages.
            String[] selectionArgs = new String[]{String.valueOf(Session.getInstance().getUserInfo().getName())};

            sql.append(" ORDER BY " + orderType);
            sql.append(" DESC ");

            SKLog.i("querryAllMsg:" + sql.toString());
            cursor = sqLiteDatabase.rawQuery(sql.toString(), selectionArgs);
            if (SKTextUtil.isNull(cursor) || cursor.getCount() <= 0) {
                return userMessageInfos;
            }

            UserMessage userMessage;

            cursor.getColumnIndex(KEY_ID);
            int intIndexId = cursor.getColumnIndex(MESSAGE_ID);
            int type = cursor.getColumnIndex(MESSAGE_TYPE);
            int resourceId = cursor.getColumnIndex(MESSAGE_REOURCE_ID);
            int resourceName = cursor.getColumnIndex(MESSAGE_REOURCE_NAME);
            int resourceposterUrl = cursor.getColumnIndex(MESSAGE_REOURCE_POSTERURL);
            int resourcecontent = cursor.getColumnIndex(MESSAGE_REOURCE_CONTENT);
            int replyContent = cursor.getColumnIndex(MESSAGE_REOURCE_REPLY_CONTENT);
            int fromUserId = cursor.getColumnIndex(MESSAGE_FROM_USERID);
            int userpicUrl = cursor.getColumnIndex(MESSAGE_FROM_USER_PICURL);
            int userName = cursor.getColumnIndex(MESSAGE_FROM_USER_NAME);
            int targetId = cursor.getColumnIndex(MESSAGE_TARGETID);
            int commentContent = cursor.getColumnIndex(MESSAGE_COMMENT_CONTENT);
            int msgTime = cursor.getColumnIndex(MESSAGE_TIME);
            int status = cursor.getColumnIndex(MESSAGE_STATUS);

            // Each row becomes a new UserMessage read through the column indexes looked up once
            // above, and they are added in the cursor's sorted order.
            while (cursor.moveToNext()) {
                userMessage = new UserMessage();

                if(userMessage != null) {
                    userMessage.setId(cursor.getString(intIndexId));
                    userMessage.setType(cursor.getInt(type));
                    userMessage.setResourceId(cursor.getString(resourceId));
                    userMessage.setResourceName(cursor.getString(resourceName));
                    userMessage.setResourcePosterUrl(cursor.getString(resourceposterUrl));
                    userMessage.setResourceContent(cursor.getString(resourcecontent));
                    userMessage.setReplyContent(cursor.getString(replyContent));
                    userMessage.setFromUserId(cursor.getString(fromUserId));
                    userMessage.setFromUserPicUrl(cursor.getString(userpicUrl));
                    userMessage.setFromUserName(cursor.getString(userName));
                    userMessage.setTargetId(cursor.getString(targetId));
                    userMessage.setCommentContent(cursor.getString(commentContent));
                    userMessage.setTime(cursor.getString(msgTime));
                    userMessage.setStatus(cursor.getInt(status));
                }
                userMessageInfos.add(userMessage);
            }
        } catch (Exception e) {
            // Rows already added stay in the list, so an exception partway through returns a
            // partial list instead of an empty one.
            SKLog.e(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return userMessageInfos;
    }
    /**
     * 清除掉指定时间天数前的消息
     * @param delayDays 天数
     */
    public void cleanMsgByDate(int delayDays){

        // Computes a cutoff of delayDays before now: with delayDays 7 the calendar moves back
        // seven days and every row saved before that instant is deleted, while 0 removes
        // everything saved before this moment.
        try {
            GregorianCalendar calendar = (GregorianCalendar) Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.add(Calendar.DATE, -delayDays);

            // The save-time column is VARCHAR and the cutoff is quoted, so SQLite compares them as
            // text; that ordering matches numeric order only while both values have the same
            // number of digits.
            String sql = "DELETE FROM " + TABLE_NAME + " WHERE " + MESSAGE_SAVE_TIME + " < '" + calendar.getTimeInMillis() + "'";
            SKLog.v("cleanMsgByDate:" + sql);
            sqLiteDatabase.execSQL(sql);
        } catch (SQLException e) {
            // Failures are only logged and the method returns normally, so callers cannot tell
            // whether any rows were removed.
            SKLog.d(e);
        }
    }
}
