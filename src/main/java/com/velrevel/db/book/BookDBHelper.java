/*
 * Stores program reservations (Book objects) in the book_list SQLite table and limits each query,
 * update and delete to the version type returned by ApplicationUtil. The constructor creates the
 * table on the database it is given, so the helper can be used right after construction.
 * insertBook first calls queryBookListByTicket to look for an upcoming row with the same program
 * id and resource code. If one exists it hands off to updateBook; otherwise it inserts a new row.
 * The query returns only reservations whose begin time has not yet passed, earliest first. The
 * delete overloads remove rows by program id, resource code or both.
 */
package com.velrevel.db.book;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.SKTimeUtils;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BookDBHelper {

    /**
     * Shared by every method. No method opens or closes it, so its lifecycle belongs to whoever
     * constructed the helper.
     */
    SQLiteDatabase sqLiteDatabase;

    public BookDBHelper(SQLiteDatabase sqLiteDatabase) {
        this.sqLiteDatabase = sqLiteDatabase;
        // IF NOT EXISTS makes this a no-op on later constructions. A null database makes this call
        // throw NullPointerException, so construction fails.
        this.sqLiteDatabase.execSQL(BookTable.CREATE_TABLE);
    }

    public long insertBook(Book book) {
        long row = -1l;
        // The existence check goes through queryBookListByTicket, which drops rows whose begin
        // time is already past. A past reservation with the same program and channel is therefore
        // not found here, and a new row is inserted beside it. The empty userId is ignored by the
        // query.
        List<Book> tempBooks = queryBookListByTicket("",book.getProgramId(),book.getResourceCode());
        // When a match exists, the result is updateBook's 1 or -1, not a row id.
        if (!SKTextUtil.isNull(tempBooks)) {
            row = updateBook(book);
        } else if (!SKTextUtil.isNull(book.getProgramId())&&
                !SKTextUtil.isNull(book.getResourceCode())) {
            // 存储到表中
            ContentValues cv = new ContentValues();
            cv.put(BookTable.PROGRAM_ID,book.getProgramId());
            cv.put(BookTable.NETWORK_ID,book.getNetworkId());
            cv.put(BookTable.TSID,book.getTSID());
            cv.put(BookTable.SERVICE_ID,book.getServiceId());
            cv.put(BookTable.CHANNEL_PATH,book.getChannelPath());
            cv.put(BookTable.CHANNEL_NAME,book.getChannelName());
            cv.put(BookTable.EVENT_DATE,book.getEventDate());
            cv.put(BookTable.BEGIN_TIME,book.getBeginTime());
            cv.put(BookTable.END_TIME,book.getEndTime());
            cv.put(BookTable.EVENT_NAME,book.getEventName());
            cv.put(BookTable.EVENT_DESC,book.getEventDesc());
            cv.put(BookTable.ASSET_ID,book.getAssetID());
            // The version type is taken from ApplicationUtil at insert time rather than from the
            // Book, so rows always carry the running app's version.
            cv.put(BookTable.VERSION_TYPE,ApplicationUtil.getVersionType().getValue());
            cv.put(BookTable.CUSTOMER_TYPES,book.getCustomerTypes());
            cv.put(BookTable.RESOURCE_CODE,book.getResourceCode());
            if(sqLiteDatabase == null){
                row = -1l;
            }else {
                Log.i("getBooks","insert");
                // _id is not put in cv, so SQLite assigns it. insert returns the new row id, or -1
                // if the insert fails.
                row = sqLiteDatabase.insert(BookTable.TABLE_NAME, null, cv);
                Log.i("getBooks","row:"+row);
            }
        }
        return row;
    }

    /**
     * WHERE 1=1 lets each filter be appended as " AND ...". If both programId and resourceCode are
     * empty, only the version filter is added and every row of this version type is updated.
     * Returns 1 whenever execSQL does not
     * throw, even if no row matched; returns -1 only on SQLException.
     */
    public long updateBook(Book book) {
        long row = -1l;
        try {
            StringBuffer sqlBuffer = new StringBuffer("UPDATE " + BookTable.TABLE_NAME + " SET " + BookTable.PROGRAM_ID + "=?," + BookTable.NETWORK_ID + "=?" +
                    "," + BookTable.TSID + "=?," + BookTable.SERVICE_ID + "=?," + BookTable.CHANNEL_PATH + "=?"
                    + "," + BookTable.CHANNEL_NAME + "=?," + BookTable.EVENT_DATE + "=?," + BookTable.BEGIN_TIME + "=?" +
                    "," + BookTable.END_TIME + "=?," + BookTable.EVENT_NAME + "=?," + BookTable.EVENT_DESC + "=?" +
                    "," + BookTable.ASSET_ID + "=?," + BookTable.RESOURCE_CODE + "=?," + BookTable.CUSTOMER_TYPES + "=?" +
                    "," + BookTable.VERSION_TYPE + "=" + ApplicationUtil.getVersionType().getValue() +" WHERE 1=1 ");
            // 使用绑定参数，避免节目名称等含引号时拼接出错误的SQL
            List<Object> bindArgs = new ArrayList<>();
            // The values must be added in the same order as the 14 "=?" placeholders in the SET
            // clause above, because execSQL binds them by position. The WHERE arguments follow
            // after them.
            bindArgs.add(book.getProgramId());
            bindArgs.add(book.getNetworkId());
            bindArgs.add(book.getTSID());
            // Bound as a string; the INTEGER affinity of the serviceId column converts numeric
            // text back to an integer when it is stored.
            bindArgs.add(String.valueOf(book.getServiceId()));
            bindArgs.add(book.getChannelPath());
            bindArgs.add(book.getChannelName());
            bindArgs.add(book.getEventDate());
            bindArgs.add(book.getBeginTime());
            bindArgs.add(book.getEndTime());
            bindArgs.add(book.getEventName());
            bindArgs.add(book.getEventDesc());
            bindArgs.add(book.getAssetID());
            bindArgs.add(book.getResourceCode());
            bindArgs.add(book.getCustomerTypes());
            // Unlike queryBookListByTicket, this WHERE clause has no begin-time condition. The
            // update therefore also rewrites past rows with the same program and channel, not only
            // the upcoming row that insertBook found.
            if (!SKTextUtil.isNull(book.getProgramId())){
                sqlBuffer.append(" AND " + BookTable.PROGRAM_ID + "=? ");
                bindArgs.add(String.valueOf(book.getProgramId()));
            }
            if (!SKTextUtil.isNull(book.getResourceCode())) {
                sqlBuffer.append(" AND " + BookTable.RESOURCE_CODE + "=? ");
                bindArgs.add(book.getResourceCode());
            }
            // In SET the version value is written into the SQL text, while here the same value is
            // passed as a bound argument.
            sqlBuffer.append(" AND " + BookTable.VERSION_TYPE + "=? ");
            bindArgs.add(ApplicationUtil.getVersionType().getValue());
            SKLog.i("updateCacheByUrl:" + sqlBuffer.toString());
            sqLiteDatabase.execSQL(sqlBuffer.toString(), bindArgs.toArray());
            row = 1l;
        } catch (SQLException e) {
            SKLog.e("updateCacheByUrl:" + e.getMessage());
        }
        return row;
    }

    /**
     * 根据节目id和频道id查询预约信息列表
     * @param programId
     * @return
     */
    public List<Book> queryBookListByTicket(String userId,Integer programId,String resourceCode) {
        // Always returns a list, never null. If an exception is thrown part-way through the loop,
        // the rows added before it are still returned.
        List<Book> bookList = new CopyOnWriteArrayList<>();
        Cursor cursor = null;
        try {
            // The userId parameter is not used in building this query.
            StringBuffer sqlBuffer = new StringBuffer("SELECT * FROM " + BookTable.TABLE_NAME
                    + " WHERE 1=1 ");
            List<String> selectionArgs = new ArrayList<>();

            // Written straight into the SQL text rather than bound, so getValue() must yield a
            // literal SQLite can parse, such as a number.
            sqlBuffer.append(" AND "+BookTable.VERSION_TYPE+"="+ApplicationUtil.getVersionType().getValue());

            // A null program id or resource code skips its filter, widening the result to every
            // upcoming row that matches the remaining filters.
            if (!SKTextUtil.isNull(programId)) {
                sqlBuffer.append(" AND " + BookTable.PROGRAM_ID + "=? ");
                selectionArgs.add(String.valueOf(programId));
            }

            if(!SKTextUtil.isNull(resourceCode)) {
                sqlBuffer.append(" AND " + BookTable.RESOURCE_CODE + "=? ");
                selectionArgs.add(resourceCode);
            }
            // Milliseconds are divided by 1000 to get seconds, then formatted. beginTime is
            // VARCHAR, so >= compares text, and the filter is only correct if the format sorts the
            // same way as time does, e.g. with fixed-width fields ordered from most to least
            // significant.
            sqlBuffer.append(" AND "+BookTable.BEGIN_TIME+">='"+ SKTimeUtils.secondsToData(ApplicationUtil.getCurrentTimeMills()/1000)+"' ");
            // Sorts as text, so it relies on the same fixed-width format as the begin-time filter.
            sqlBuffer.append(" ORDER BY "+BookTable.BEGIN_TIME +" ASC");
            cursor = sqLiteDatabase.rawQuery(sqlBuffer.toString(), selectionArgs.toArray(new String[0]));
            // An empty result skips column lookup and leaves the list empty.
            if (!SKTextUtil.isNull(cursor) && cursor.getCount() > 0) {
                // SELECT * returns every column of book_list, so getColumnIndex finds each of
                // these names.
                int idIndex = cursor.getColumnIndex(BookTable.KEY_ID);
                int programIdIndex = cursor.getColumnIndex(BookTable.PROGRAM_ID);
                int networkIDIndex = cursor.getColumnIndex(BookTable.NETWORK_ID);
                int TSIDIndex = cursor.getColumnIndex(BookTable.TSID);
                int serviceIdIndex = cursor.getColumnIndex(BookTable.SERVICE_ID);
                int channelPathIndex = cursor.getColumnIndex(BookTable.CHANNEL_PATH);
                int channelNameIndex = cursor.getColumnIndex(BookTable.CHANNEL_NAME);
                int eventDateIndex = cursor.getColumnIndex(BookTable.EVENT_DATE);
                int beginTimeIndex = cursor.getColumnIndex(BookTable.BEGIN_TIME);
                int endTimeIndex = cursor.getColumnIndex(BookTable.END_TIME);
                int eventNameIndex = cursor.getColumnIndex(BookTable.EVENT_NAME);
                int eventDescIndex = cursor.getColumnIndex(BookTable.EVENT_DESC);
                int assetIDIndex = cursor.getColumnIndex(BookTable.ASSET_ID);
                int resourceCodeIndex = cursor.getColumnIndex(BookTable.RESOURCE_CODE);
                int customerTypesIndex = cursor.getColumnIndex(BookTable.CUSTOMER_TYPES);
                while (cursor.moveToNext()) {
                    Book book = new Book();
                    // The Book's id becomes the table's _id, replacing the time-based id set by
                    // the two-argument Book constructor.
                    book.setId(cursor.getInt(idIndex));
                    book.setProgramId(cursor.getInt(programIdIndex));
                    book.setServiceId(cursor.getInt(serviceIdIndex));
                    book.setNetworkId(cursor.getInt(networkIDIndex));
                    book.setTSID(cursor.getInt(TSIDIndex));
                    book.setChannelPath(cursor.getString(channelPathIndex));
                    book.setChannelName(cursor.getString(channelNameIndex));
                    book.setEventDate(cursor.getString(eventDateIndex));
                    book.setBeginTime(cursor.getString(beginTimeIndex));
                    book.setEndTime(cursor.getString(endTimeIndex));
                    book.setEventName(cursor.getString(eventNameIndex));
                    book.setEventDesc(cursor.getString(eventDescIndex));
                    book.setAssetID(cursor.getString(assetIDIndex));
                    book.setResourceCode(cursor.getString(resourceCodeIndex));
                    book.setCustomerTypes(cursor.getString(customerTypesIndex));
                    bookList.add(book);
                }
            }
            // On the normal path the cursor is closed here; the catch block below closes it when
            // an exception skips this line.
            cursor.close();
        } catch (Exception e) {
            SKLog.e(e.getMessage());
            if (cursor != null) {
                cursor.close();
            }
        }
        return bookList;
    }

    /**
     * A null book deletes nothing and returns false.
     */
    public boolean delete(Book book){
        if (book != null){
            return delete(book.getProgramId(),book.getResourceCode());
        }
        return false;
    }

    /**
     * 根据节目id和频道id删除数据库中的预约信息
     * @param programId
     */
    public boolean delete(Integer programId , String resourceCode) {
        boolean result = false;
        try{
            // At least one of the two keys must be present, otherwise nothing runs and the result
            // is false.
            if((!SKTextUtil.isNull(programId)) || (!SKTextUtil.isNull(resourceCode))) {
                StringBuffer sqlBuffer = new StringBuffer("DELETE FROM " + BookTable.TABLE_NAME + " WHERE 1=1 ");
                List<Object> bindArgs = new ArrayList<>();
                // A programId of 0 adds no program filter. For example, (0, "abc") deletes every
                // reservation on channel "abc" for this version. If resourceCode is empty as well
                // but the outer check still passed, only the version filter remains and every row
                // of this version type is deleted.
                if (!SKTextUtil.isNull(programId)&&programId!=0) {
                    // The id is written as a quoted text literal. The programId column's INTEGER
                    // affinity converts '123' to 123 before comparing, so it still matches.
                    sqlBuffer.append(" AND " + BookTable.PROGRAM_ID + "='" + programId + "' ");
                }
                if(!SKTextUtil.isNull(resourceCode)) {
                    sqlBuffer.append(" AND " + BookTable.RESOURCE_CODE + "=? ");
                    bindArgs.add(resourceCode);
                }
                // Limits the delete to rows whose versionType matches the running app's version;
                // rows saved under another version type are kept.
                sqlBuffer.append(" AND "+BookTable.VERSION_TYPE+"="+ApplicationUtil.getVersionType().getValue());
                SKLog.i("delete:" + sqlBuffer.toString());
                sqLiteDatabase.execSQL(sqlBuffer.toString(), bindArgs.toArray());
                // Reported as true whenever execSQL does not throw, even when no row matched.
                result = true;
            }
        } catch (Exception e) {
            SKLog.e("cleanCacheByDate:" + e.getMessage());
        }
        return result;
    }

    /**
     * 根据resourceCode删除数据库中的信息
     * @param resourceCode
     */
    public boolean delete(String resourceCode) {
        boolean result = false;
        try {
            // Deletes every reservation on the channel for this version, past or upcoming; the
            // inner null check repeats this one.
            if ((!SKTextUtil.isNull(resourceCode))) {
                StringBuffer sqlBuffer = new StringBuffer("DELETE FROM " + BookTable.TABLE_NAME + " WHERE 1=1 ");
                List<Object> bindArgs = new ArrayList<>();
                if (!SKTextUtil.isNull(resourceCode)) {
                    sqlBuffer.append(" AND " + BookTable.RESOURCE_CODE + "=? ");
                    bindArgs.add(resourceCode);
                }
                sqlBuffer.append(" AND " + BookTable.VERSION_TYPE + "=" + ApplicationUtil.getVersionType().getValue());
                SKLog.i("delete:" + sqlBuffer.toString());
                sqLiteDatabase.execSQL(sqlBuffer.toString(), bindArgs.toArray());
                result = true;
            }
        }catch (Exception e) {
            SKLog.e("cleanCacheByDate:" + e.getMessage());
        }
        return result;
    }
}
