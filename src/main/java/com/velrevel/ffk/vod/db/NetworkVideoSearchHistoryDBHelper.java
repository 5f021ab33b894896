/*
 * Stores search history entries, each a search key plus a search type, in a SQLite table filtered
 * by the app's current version type. A user_id is stored, but no query filters on it. The
 * constructor creates the table if it is missing. saveOrUpdateNetworkVideoSearchHistory looks for
 * a row with the same key and type, then updates that row or inserts a new one. Deletion can
 * target one entry, every entry of one type, or every entry for the current version type.
 */
package com.velrevel.ffk.vod.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrevel.ffk.vod.db.dto.NetworkVideoSearchHistory;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

public class NetworkVideoSearchHistoryDBHelper {
    /**
     * Values written to the search_type column and compared as strings in queries and deletes.
     */
    public final static String SEARCH_TYPE_URL = "1";
    public final static String SEARCH_TYPE_KEY = "2";
    private static final String TAG = NetworkVideoSearchHistoryDBHelper.class.getName();
    /**
     * Supplied by the caller and never closed here.
     */
    SQLiteDatabase sqLiteDatabase;

    public NetworkVideoSearchHistoryDBHelper(SQLiteDatabase sqLiteDatabase) {
        this.sqLiteDatabase = sqLiteDatabase;
        // The table name in this statement is repeated as a literal in every method, so renaming
        // it requires changing each occurrence.
        this.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS networkvideo_serach_history(_id integer primary key autoincrement,time text not null,user_id text,search_key text,search_type text,version_type text)");
    }

    /**
     * Returns false without a database call when the entry, its key or its type is null.
     */
    public boolean saveOrUpdateNetworkVideoSearchHistory(NetworkVideoSearchHistory queryBean) {
        boolean result = false;
        if(SKTextUtil.isNull(queryBean) || SKTextUtil.isNull(queryBean.getSearch_key()) || SKTextUtil.isNull(queryBean.getSearch_type())){
            return result;
        }
        // An existing row means the same key, type and version type; the user is not considered,
        // so the same search from different users shares one row.
        NetworkVideoSearchHistory bookMark = findSearchHistory(queryBean);
        if(bookMark == null){
            result = addNetworkVideoSearchHistory(queryBean);
        }else{
            result = updateNetworkVideoSearchHistory(queryBean);
        }
        return result;
    }

    private boolean addNetworkVideoSearchHistory(NetworkVideoSearchHistory networkVideoSearchHistory) {
        boolean result = false;
        if(SKTextUtil.isNull(networkVideoSearchHistory) || SKTextUtil.isNull(networkVideoSearchHistory.getSearch_key()) || SKTextUtil.isNull(networkVideoSearchHistory.getSearch_type())){
            return result;
        }
        long insert = -1;
        try {
            String table = "networkvideo_serach_history";
            ContentValues values = new ContentValues();
            values.put("_id", networkVideoSearchHistory.getId());
            values.put("time", networkVideoSearchHistory.getTime());
            values.put("user_id", networkVideoSearchHistory.getUser_id());
            values.put("search_key", networkVideoSearchHistory.getSearch_key());
            values.put("search_type", networkVideoSearchHistory.getSearch_type());
            // Taken from the running app rather than from the DTO, so new entries always belong to
            // the current version type.
            values.put("version_type", ApplicationUtil.getVersionType().getValue()+"");
            insert = sqLiteDatabase.insert(table, null, values);
            SKLog.d( "NetworkVideoSearchHistoryDBHelper.addNetworkVideoSearchHistory insert:" + insert);
        } catch (Exception e) {
            SKLog.e(TAG + " " + e.toString());
        }
        // -1 stays when insert fails or an exception is thrown, so both return false.
        if(insert != -1){
            result = true;
        }
        return result;
    }

    /**
     * Requires a search type; the key is optional. With a key, only that entry is removed. Without
     * a key, every entry of that type for the current version goes; for example type "2" with a
     * null key clears all keyword searches.
     */
    public boolean deleteNetworkVideoSearchHistory(NetworkVideoSearchHistory networkVideoSearchHistory) {
        boolean result = false;
        if(SKTextUtil.isNull(networkVideoSearchHistory) || SKTextUtil.isNull(networkVideoSearchHistory.getSearch_type())){
            return result;
        }
        int delete = 0;
        try {
            String table = "networkvideo_serach_history";
            String whereClause = "version_type = '"
                    + ApplicationUtil.getVersionType().getValue() + "' ";
            List<String> whereArgList = new ArrayList<String>();

            if(!SKTextUtil.isNull(networkVideoSearchHistory.getSearch_key())) {
                whereClause += " AND search_key = ? ";
                whereArgList.add(networkVideoSearchHistory.getSearch_key());
            }

            // The type condition is added after the optional key, so the bound values follow the
            // same order as the ? marks.
            whereClause += " AND search_type = ? ";
            whereArgList.add(networkVideoSearchHistory.getSearch_type());


            SKLog.d(TAG + " deleteNetworkVideoSearchHistory：" + whereClause);
            delete = sqLiteDatabase.delete(table, whereClause, whereArgList.toArray(new String[whereArgList.size()]));
            SKLog.d(TAG + " deleteNetworkVideoSearchHistory：" + "delete: " + delete);
        } catch (Exception e) {
            SKLog.e(TAG + " " + e.toString());
        }
        if(delete != 0){
            result = true;
        }
        return result;
    }




    /**
     * Removes every entry of the current version type, of all search types and all users. The
     * argument array is empty because the clause has no ? marks.
     */
    public boolean deleteAllNetworkVideoSearchHistory() {
        boolean result = false;
        int delete = 0;
        try {
            String table = "networkvideo_serach_history";
            String whereClause = "version_type = '"
                    + ApplicationUtil.getVersionType().getValue() + "' ";
            List<String> whereArgList = new ArrayList<String>();

            SKLog.d(TAG + " deleteNetworkVideoSearchHistory：" + whereClause);
            delete = sqLiteDatabase.delete(table, whereClause, whereArgList.toArray(new String[whereArgList.size()]));
            SKLog.d(TAG + " deleteNetworkVideoSearchHistory：" + "delete: " + delete);
        } catch (Exception e) {
            SKLog.e(TAG + "  " + e.toString());
        }
        if(delete != 0){
            result = true;
        }
        return result;
    }

    /**
     * The guard guarantees a non-null key, so the key condition below is always added and only the
     * entry with this exact key and type is updated.
     */
    private boolean updateNetworkVideoSearchHistory(NetworkVideoSearchHistory networkVideoSearchHistory) {
        boolean result = false;
        if(SKTextUtil.isNull(networkVideoSearchHistory) || SKTextUtil.isNull(networkVideoSearchHistory.getSearch_key()) || SKTextUtil.isNull(networkVideoSearchHistory.getSearch_type())){
            return result;
        }
        int update = 0;
        try{
            String table = "networkvideo_serach_history";
            ContentValues values = new ContentValues();
            // Refreshes time and user id; key and type are written back with the values already
            // used to match the row.
            values.put("time", networkVideoSearchHistory.getTime());
            values.put("user_id", networkVideoSearchHistory.getUser_id());
            values.put("search_key", networkVideoSearchHistory.getSearch_key());
            values.put("search_type", networkVideoSearchHistory.getSearch_type());

            String whereClause = "version_type = '"
                    + ApplicationUtil.getVersionType().getValue() + "' ";
            List<String> whereArgList = new ArrayList<String>();

            if(!SKTextUtil.isNull(networkVideoSearchHistory.getSearch_key())) {
                whereClause += " AND search_key = ? ";
                whereArgList.add(networkVideoSearchHistory.getSearch_key());
            }

            whereClause += " AND search_type = ? ";
            whereArgList.add(networkVideoSearchHistory.getSearch_type());

            SKLog.d(TAG + " " + whereClause);
            update = sqLiteDatabase.update(table, values, whereClause, whereArgList.toArray(new String[whereArgList.size()]));
            SKLog.d(TAG + " update：" + update);
        }catch (Exception e) {
            // Prints the stack trace instead of logging through SKLog; update stays 0 and the
            // method returns false.
            e.printStackTrace();
        }
        if(update != 0){
            result = true;
        }
        return result;
    }

    /**
     * Returns null when the key or type is null, or when no row matches. If several rows share the
     * key and type, each pass overwrites book, so the last row the cursor yields is returned.
     */
    public NetworkVideoSearchHistory findSearchHistory(NetworkVideoSearchHistory search_history) {
        NetworkVideoSearchHistory book = null;
        if(SKTextUtil.isNull(search_history) || SKTextUtil.isNull(search_history.getSearch_key()) || SKTextUtil.isNull(search_history.getSearch_type())){
            return book;
        }
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM networkvideo_serach_history WHERE version_type = '"
                        + ApplicationUtil.getVersionType().getValue() + "' ";
            List<String> selectionArgs = new ArrayList<String>();

            sql += " AND search_key= ? ";
            selectionArgs.add(search_history.getSearch_key());

            sql += " AND search_type= ? ";
            selectionArgs.add(search_history.getSearch_type());



            SKLog.d(TAG + " " + sql);
            cursor = sqLiteDatabase.rawQuery(sql, selectionArgs.toArray(new String[selectionArgs.size()]));
            if(!SKTextUtil.isNull(cursor)) {
                int idIndex = cursor.getColumnIndex("_id");
                int timeIndex = cursor.getColumnIndex("time");
                int userIdIndex = cursor.getColumnIndex("user_id");
                int searchKeyIndex = cursor.getColumnIndex("search_key");
                int searchTypeIndex = cursor.getColumnIndex("search_type");
                int versionTypeIndex = cursor.getColumnIndex("version_type");
                while (cursor.moveToNext()) {
                    book = new NetworkVideoSearchHistory();

                    book.setId(cursor.getInt(idIndex)+"");

                    // Stored as text; a non-numeric value throws, is logged by the catch, and book
                    // keeps the fields already set on it for that row.
                    String time = cursor.getString(timeIndex);
                    if(!SKTextUtil.isNull(time)) {
                        book.setTime(Long.parseLong(time));
                    }

                    book.setUser_id(cursor.getString(userIdIndex));
                    book.setSearch_key(cursor.getString(searchKeyIndex));
                    book.setSearch_type(cursor.getString(searchTypeIndex));
                    book.setVersionType(cursor.getString(versionTypeIndex));
                }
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
     * A null searchType lists entries of every type for the current version type. The list is
     * empty rather than null when nothing matches or an exception occurs.
     */
    public List<NetworkVideoSearchHistory> findNetworkVideoSearchHistoryListByType(String searchType, String orderBy, boolean desc) {
        List<NetworkVideoSearchHistory> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = " SELECT * FROM networkvideo_serach_history WHERE 1 = 1 "
                    + " AND version_type = '" + ApplicationUtil.getVersionType().getValue() + "' ";
            List<String> selectionArgList = new ArrayList<String>();

            if(!SKTextUtil.isNull(searchType)) {
                sql += " AND search_type = ? ";
                selectionArgList.add(searchType);
            }



            // orderBy is inserted as raw SQL, so it must be a column expression; desc applies only
            // when orderBy is given.
            if(!SKTextUtil.isNull(orderBy)){
                sql += " ORDER BY " + orderBy;
                if(desc){
                    sql += " DESC ";
                }
            }
            SKLog.d(TAG + " NetworkVideoSearchHistoryDBHelper.findNetworkVideoSearchHistoryListByType sql:" + sql);
            cursor = sqLiteDatabase.rawQuery(sql, selectionArgList.toArray(new String[selectionArgList.size()]));
            if(!SKTextUtil.isNull(cursor)) {
                int idIndex = cursor.getColumnIndex("_id");
                int timeIndex = cursor.getColumnIndex("time");
                int userIdIndex = cursor.getColumnIndex("user_id");
                int searchKeyIndex = cursor.getColumnIndex("search_key");
                int searchTypeIndex = cursor.getColumnIndex("search_type");
                int versionTypeIndex = cursor.getColumnIndex("version_type");
                while (cursor.moveToNext()) {
                    NetworkVideoSearchHistory book = new NetworkVideoSearchHistory();

                    book.setId(cursor.getInt(idIndex)+"");

                    String time = cursor.getString(timeIndex);
                    if(!SKTextUtil.isNull(time)) {
                        book.setTime(Long.parseLong(time));
                    }

                    book.setUser_id(cursor.getString(userIdIndex));
                    book.setSearch_key(cursor.getString(searchKeyIndex));
                    book.setSearch_type(cursor.getString(searchTypeIndex));
                    book.setVersionType(cursor.getString(versionTypeIndex));

                    list.add(book);
                }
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
        SKLog.d(TAG + " NetworkVideoSearchHistoryDBHelper.findNetworkVideoSearchHistoryListByType listSize:" + list.size());
        return list;
    }



}
