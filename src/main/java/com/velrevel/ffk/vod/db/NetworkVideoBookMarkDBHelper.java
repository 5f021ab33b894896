/*
 * Stores bookmarks of web video pages in a SQLite table, filtered by the app's current version
 * type and, while a user is logged in, by that user's name or by rows that have no user. The
 * constructor creates the table if it is missing, so an instance can be used as soon as it is
 * built. saveOrUpdateNetworkVideoBookMark first calls findBookmarkOrFavorite with the same URL and
 * user filter, then inserts or updates depending on whether a row came back. Read methods map
 * cursor rows into NetworkVideoBookMark objects. Write methods return a boolean and log exceptions
 * instead of throwing them.
 */
package com.velrevel.ffk.vod.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrevel.ffk.vod.db.dto.NetworkVideoBookMark;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Works on a database handle passed in by the caller; every query also filters on the version type
 * returned by ApplicationUtil at the moment of the call.
 */
public class NetworkVideoBookMarkDBHelper {
    private static final String TAG = NetworkVideoBookMarkDBHelper.class.getName();
    /**
     * Supplied by the caller and held for the helper's lifetime; this class never opens or closes
     * it.
     */
    SQLiteDatabase sqLiteDatabase;

    public NetworkVideoBookMarkDBHelper(SQLiteDatabase sqLiteDatabase) {
        this.sqLiteDatabase = sqLiteDatabase;
        // IF NOT EXISTS lets several helpers be built over the same database without the second
        // CREATE failing.
        this.sqLiteDatabase.execSQL(NetworkVideoBookMarkTable.CREATE_TABLE);
    }

    /**
     * Returns false without touching the database when the bookmark, its URL or its title is null;
     * otherwise returns the result of the insert or the update.
     */
    public boolean saveOrUpdateNetworkVideoBookMark(NetworkVideoBookMark queryBean) {
        boolean result = false;
        if(SKTextUtil.isNull(queryBean) || SKTextUtil.isNull(queryBean.getH5_url()) || SKTextUtil.isNull(queryBean.getH5_tittle())){
            return result;
        }
        // Matches on version type, URL and user scope only, so saving the same URL again with a
        // different title goes to the update path, not a new row.
        NetworkVideoBookMark bookMark = findBookmarkOrFavorite(queryBean);
        if(bookMark == null){
            result = addNetworkVideoBookMark(queryBean);
        }else{
            result = updateNetworkVideoBookMark(queryBean);
        }
        return result;
    }

    private boolean addNetworkVideoBookMark(NetworkVideoBookMark bookmark) {
        boolean result = false;
        // Repeats the caller's check because this method can be reached only through
        // saveOrUpdateNetworkVideoBookMark, and that guard already ran.
        if(SKTextUtil.isNull(bookmark) || SKTextUtil.isNull(bookmark.getH5_url()) || SKTextUtil.isNull(bookmark.getH5_tittle())){
            return result;
        }
        long insert = -1;
        try {
            String table = NetworkVideoBookMarkTable.TABLE_NAME;
            ContentValues values = new ContentValues();
            // The id column is an autoincrement primary key: a null id lets SQLite assign the next
            // one, while an id already in the table makes insert fail and return -1.
            values.put(NetworkVideoBookMarkTable.COLUMN_ID, bookmark.getId());
            values.put(NetworkVideoBookMarkTable.COLUMN_TIME, bookmark.getTime());
            values.put(NetworkVideoBookMarkTable.COLUMN_USER_ID, bookmark.getUser_id());
            values.put(NetworkVideoBookMarkTable.COLUMN_URL, bookmark.getH5_url());
            values.put(NetworkVideoBookMarkTable.COLUMN_TITTLE, bookmark.getH5_tittle());
            values.put(NetworkVideoBookMarkTable.COLUMN_COLOR, bookmark.getBookmark_color());
            // The version type comes from the running app, not from the bookmark, so a saved row
            // always belongs to the current version; it is stored as text to match the quoted
            // literal used in every WHERE clause.
            values.put(NetworkVideoBookMarkTable.COLUMN_VERSION_TYPE, ApplicationUtil.getVersionType().getValue()+"");
            values.put(NetworkVideoBookMarkTable.COLUMN_SOURCE_NAME, bookmark.getSourceName());
            values.put(NetworkVideoBookMarkTable.COLUMN_SOURCE_ICON_URL, bookmark.getSourceIconUrl());
            // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
            insert = sqLiteDatabase.insert(table, null, values);
            SKLog.d( "NetworkVideoBookMarkDBHelper.addBookmarkOrFavorite insert:" + insert);
        } catch (Exception e) {
            SKLog.e(TAG + e.toString());
        }
        // insert keeps its initial -1 when an exception is thrown before or during the call, so a
        // failed insert and an exception both return false.
        if(insert != -1){
            result = true;
        }
        return result;
    }

    /**
     * Needs only the URL. When logged out, rows with that URL for every user are removed. When
     * logged in, only rows owned by that user or with no owner are removed. Returns true if at
     * least one row was deleted.
     */
    public boolean deleteNetworkVideoBookMark(NetworkVideoBookMark networkVideoBookMark) {
        boolean result = false;
        if(SKTextUtil.isNull(networkVideoBookMark) || SKTextUtil.isNull(networkVideoBookMark.getH5_url())){
            return result;
        }
        int delete = 0;
        try {
            String table = NetworkVideoBookMarkTable.TABLE_NAME;
            // The version value is placed inside the SQL as a quoted literal, but the URL and the
            // user name are bound through ?, so the order of values in whereArgList must follow
            // the order of the ? marks.
            String whereClause = NetworkVideoBookMarkTable.COLUMN_VERSION_TYPE + " = '"
                    + ApplicationUtil.getVersionType().getValue() + "' ";
            List<String> whereArgList = new ArrayList<String>();

            whereClause += " AND " + NetworkVideoBookMarkTable.COLUMN_URL + " = ? ";
            whereArgList.add(networkVideoBookMark.getH5_url());

            // The session user's name serves as the user id. Rows with a NULL user_id count as
            // shared and match every logged-in user.
            if(Session.getInstance().isLogined()) {
                String userId = Session.getInstance().getUserInfo().getName();
                whereClause += " AND (" + NetworkVideoBookMarkTable.COLUMN_USER_ID + " = ? "
                        + " OR " + NetworkVideoBookMarkTable.COLUMN_USER_ID + " IS NULL) ";
                whereArgList.add(userId);
            }

            SKLog.d(TAG + " deleteNetworkVideoBookMark：" + whereClause);
            delete = sqLiteDatabase.delete(table, whereClause, whereArgList.toArray(new String[whereArgList.size()]));
            SKLog.d(TAG + " deleteNetworkVideoBookMark：" + "delete: " + delete);
        } catch (Exception e) {
            SKLog.e(TAG + e.toString());
        }
        // No matching row and an exception both leave delete at 0 and return false.
        if(delete != 0){
            result = true;
        }
        return result;
    }

    /**
     * Applies the same WHERE clause as findBookmarkOrFavorite, so every row it matches is updated.
     * Title and color are not in the values, so those columns keep their stored contents.
     */
    private boolean updateNetworkVideoBookMark(NetworkVideoBookMark networkVideoBookMark) {

        boolean result = false;
        if(SKTextUtil.isNull(networkVideoBookMark) || SKTextUtil.isNull(networkVideoBookMark.getH5_url()) || SKTextUtil.isNull(networkVideoBookMark.getH5_tittle())){
            return result;
        }
        int update = 0;
        try{
            String table = NetworkVideoBookMarkTable.TABLE_NAME;
            ContentValues values = new ContentValues();
            values.put(NetworkVideoBookMarkTable.COLUMN_TIME, networkVideoBookMark.getTime());
            // Writes the bookmark's own user id, so a row that had no owner gets the user id
            // passed in, or stays NULL if that id is null.
            values.put(NetworkVideoBookMarkTable.COLUMN_USER_ID, networkVideoBookMark.getUser_id());
            values.put(NetworkVideoBookMarkTable.COLUMN_URL, networkVideoBookMark.getH5_url());
            values.put(NetworkVideoBookMarkTable.COLUMN_SOURCE_NAME, networkVideoBookMark.getSourceName());
            values.put(NetworkVideoBookMarkTable.COLUMN_SOURCE_ICON_URL, networkVideoBookMark.getSourceIconUrl());

            String whereClause = NetworkVideoBookMarkTable.COLUMN_VERSION_TYPE + " = '"
                    + ApplicationUtil.getVersionType().getValue() + "' ";
            List<String> whereArgList = new ArrayList<String>();

            whereClause += " AND " + NetworkVideoBookMarkTable.COLUMN_URL + " = ? ";
            whereArgList.add(networkVideoBookMark.getH5_url());

            if(Session.getInstance().isLogined()) {
                String userId = Session.getInstance().getUserInfo().getName();
                whereClause += " AND (" + NetworkVideoBookMarkTable.COLUMN_USER_ID + " = ? "
                        + " OR " + NetworkVideoBookMarkTable.COLUMN_USER_ID + " IS NULL) ";
                whereArgList.add(userId);
            }

            SKLog.d(TAG + "  " + whereClause);
            update = sqLiteDatabase.update(table, values, whereClause, whereArgList.toArray(new String[whereArgList.size()]));
            SKLog.d(TAG + " update：" + update);
        }catch (Exception e) {
            // Unlike the other methods this prints the stack trace instead of logging through
            // SKLog; update stays 0 and the method returns false.
            e.printStackTrace();
        }
        if(update != 0){
            result = true;
        }
        return result;
    }

    /**
     * Returns null when the input lacks a URL or title, or when no row matches. When several rows
     * match (for example one owned by user u1 and one with NULL user_id while u1 is logged in),
     * book is overwritten on each pass, so the row the cursor yields last is returned.
     */
    public NetworkVideoBookMark findBookmarkOrFavorite(NetworkVideoBookMark networkVideoBookMark) {
        NetworkVideoBookMark book = null;
        if(SKTextUtil.isNull(networkVideoBookMark) || SKTextUtil.isNull(networkVideoBookMark.getH5_url()) || SKTextUtil.isNull(networkVideoBookMark.getH5_tittle())){
            return book;
        }
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + NetworkVideoBookMarkTable.TABLE_NAME + " WHERE "
                        + NetworkVideoBookMarkTable.COLUMN_VERSION_TYPE
                        + " = '" + ApplicationUtil.getVersionType().getValue() + "' ";
            List<String> selectionArgs = new ArrayList<String>();

            sql += " AND " + NetworkVideoBookMarkTable.COLUMN_URL + "= ? ";
            selectionArgs.add(networkVideoBookMark.getH5_url());

            if(Session.getInstance().isLogined()) {
                String userId = Session.getInstance().getUserInfo().getName();
                sql += " AND (" + NetworkVideoBookMarkTable.COLUMN_USER_ID + " = ? "
                        + " OR " + NetworkVideoBookMarkTable.COLUMN_USER_ID + " IS NULL) ";
                selectionArgs.add(userId);
            }


            SKLog.d(TAG + " " + sql);
            cursor = sqLiteDatabase.rawQuery(sql, selectionArgs.toArray(new String[selectionArgs.size()]));
            if(!SKTextUtil.isNull(cursor)) {
                // The query uses SELECT *, so every column is present and each index is valid for
                // this table.
                int idIndex = cursor.getColumnIndex(NetworkVideoBookMarkTable.COLUMN_ID);
                int timeIndex = cursor.getColumnIndex(NetworkVideoBookMarkTable.COLUMN_TIME);
                int userIdIndex = cursor.getColumnIndex(NetworkVideoBookMarkTable.COLUMN_USER_ID);
                int urlIndex = cursor.getColumnIndex(NetworkVideoBookMarkTable.COLUMN_URL);
                int tittleIndex = cursor.getColumnIndex(NetworkVideoBookMarkTable.COLUMN_TITTLE);
                int colorIndex = cursor.getColumnIndex(NetworkVideoBookMarkTable.COLUMN_COLOR);
                int versionTypeIndex = cursor.getColumnIndex(NetworkVideoBookMarkTable.COLUMN_VERSION_TYPE);
                int sourceNameIndex = cursor.getColumnIndex(NetworkVideoBookMarkTable.COLUMN_SOURCE_NAME);
                int sourceIconUrlIndex = cursor.getColumnIndex(NetworkVideoBookMarkTable.COLUMN_SOURCE_ICON_URL);
                while (cursor.moveToNext()) {
                    book = new NetworkVideoBookMark();

                    // The integer key is turned into a string because the DTO keeps its id as a
                    // String.
                    book.setId(cursor.getInt(idIndex)+"");

                    // time is stored as text, so it is parsed back to a long. A non-numeric value
                    // throws NumberFormatException, which the catch logs, and book then keeps the
                    // fields already set on it for that row.
                    String time = cursor.getString(timeIndex);
                    if(!SKTextUtil.isNull(time)) {
                        book.setTime(Long.parseLong(time));
                    }

                    book.setUser_id(cursor.getString(userIdIndex));
                    book.setH5_url(cursor.getString(urlIndex));
                    book.setH5_tittle(cursor.getString(tittleIndex));
                    book.setBookmark_color(cursor.getString(colorIndex));
                    book.setVersionType(cursor.getString(versionTypeIndex));
                    book.setSourceName(cursor.getString(sourceNameIndex));
                    book.setSourceIconUrl(cursor.getString(sourceIconUrlIndex));

                }
                // Closes the cursor on the normal path; the catch below closes it when reading
                // fails.
                if(cursor != null){
                    cursor.close();
                    cursor = null;
                }
            }
        } catch (Exception e) {
            SKLog.e(TAG + " " + e.toString());
            if(cursor != null){
                cursor.close();
                cursor = null;
            }
        }
        return book;
    }

    /**
     * Returns every bookmark for the current version type, limited to the user's rows and unowned
     * rows while logged in. The result is an empty list, never null, when no rows match or an
     * exception occurs.
     */
    public List<NetworkVideoBookMark> findAllNetworkVideoBookMarkList(String orderBy, boolean desc) {
        List<NetworkVideoBookMark> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // 1 = 1 lets every later condition begin with AND whether or not the user filter is
            // added.
            String sql = " SELECT * FROM " + NetworkVideoBookMarkTable.TABLE_NAME + " WHERE 1 = 1 "
                    + " AND " + NetworkVideoBookMarkTable.COLUMN_VERSION_TYPE
                    + " = '" + ApplicationUtil.getVersionType().getValue() + "' ";
            List<String> selectionArgList = new ArrayList<String>();

            if(Session.getInstance().isLogined()) {
                String userId = Session.getInstance().getUserInfo().getName();
                sql += " AND (" + NetworkVideoBookMarkTable.COLUMN_USER_ID + " = ? "
                        + " OR " + NetworkVideoBookMarkTable.COLUMN_USER_ID + " IS NULL) ";
                selectionArgList.add(userId);
            }


            // orderBy is appended as raw SQL and must therefore be a column expression such as
            // "time". desc takes effect only together with it; for example "time" and true give
            // ORDER BY time DESC, while a null orderBy leaves SQLite's default order.
            if(!SKTextUtil.isNull(orderBy)){
                sql += " ORDER BY " + orderBy;
                if(desc){
                    sql += " DESC ";
                }
            }
            SKLog.d(TAG + " NetworkVideoBookMarkDBHelper.findChannelList sql:" + sql);
            cursor = sqLiteDatabase.rawQuery(sql, selectionArgList.toArray(new String[selectionArgList.size()]));
            if(!SKTextUtil.isNull(cursor)) {
                int idIndex = cursor.getColumnIndex(NetworkVideoBookMarkTable.COLUMN_ID);
                int timeIndex = cursor.getColumnIndex(NetworkVideoBookMarkTable.COLUMN_TIME);
                int userIdIndex = cursor.getColumnIndex(NetworkVideoBookMarkTable.COLUMN_USER_ID);
                int urlIndex = cursor.getColumnIndex(NetworkVideoBookMarkTable.COLUMN_URL);
                int tittleIndex = cursor.getColumnIndex(NetworkVideoBookMarkTable.COLUMN_TITTLE);
                int colorIndex = cursor.getColumnIndex(NetworkVideoBookMarkTable.COLUMN_COLOR);
                int versionTypeIndex = cursor.getColumnIndex(NetworkVideoBookMarkTable.COLUMN_VERSION_TYPE);
                int sourceNameIndex = cursor.getColumnIndex(NetworkVideoBookMarkTable.COLUMN_SOURCE_NAME);
                int sourceIconUrlIndex = cursor.getColumnIndex(NetworkVideoBookMarkTable.COLUMN_SOURCE_ICON_URL);
                while (cursor.moveToNext()) {
                    NetworkVideoBookMark book = new NetworkVideoBookMark();

                    book.setId(cursor.getInt(idIndex)+"");

                    String time = cursor.getString(timeIndex);
                    if(!SKTextUtil.isNull(time)) {
                        book.setTime(Long.parseLong(time));
                    }

                    book.setUser_id(cursor.getString(userIdIndex));
                    book.setH5_url(cursor.getString(urlIndex));
                    book.setH5_tittle(cursor.getString(tittleIndex));
                    book.setBookmark_color(cursor.getString(colorIndex));
                    book.setVersionType(cursor.getString(versionTypeIndex));
                    book.setSourceName(cursor.getString(sourceNameIndex));
                    book.setSourceIconUrl(cursor.getString(sourceIconUrlIndex));
                    // A new DTO is created for each row, so list entries never share an instance.
                    list.add(book);
                }
                if(cursor != null){
                    cursor.close();
                    cursor = null;
                }
            }
        } catch (Exception e) {
            SKLog.e(TAG + e.toString());
            if(cursor != null){
                cursor.close();
                cursor = null;
            }
        }
        SKLog.d(TAG + " NetworkVideoBookMarkDBHelper.findChannelList listSize:" + list.size());
        return list;
    }

}
