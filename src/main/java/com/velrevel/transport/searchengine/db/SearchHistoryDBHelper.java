/*
 * Stores search keywords in the searchhistory SQLite table and reads them back as SearchBean
 * objects. Every lookup, update and delete is scoped to the current
 * ApplicationUtil.getVersionType() value, so different version types keep separate histories in
 * the same table. Callers write through saveOrUpdateSearchBean, which looks a keyword up with
 * findSearchBean and then either inserts it or refreshes its time, since the insert and update
 * methods are private. The database handle comes from the caller, and the table is created in the
 * constructor before any other call.
 */
package com.velrevel.transport.searchengine.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrevel.transport.searchengine.dto.SearchBean;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDBHelper {

    private static final String TAG = SearchHistoryDBHelper.class.getName();
    SQLiteDatabase sqLiteDatabase;

    public SearchHistoryDBHelper(SQLiteDatabase sqLiteDatabase) {
        this.sqLiteDatabase = sqLiteDatabase;
        // Creating the table here, with IF NOT EXISTS, lets every later method assume it exists,
        // and building several helpers on one database is harmless.
        sqLiteDatabase.execSQL(SearchHistoryTable.CREATE_TABLE);
    }

    private boolean addSearchKeyword(SearchBean searchBean) {
        long lineId = -1;
        // time and keyword are NOT NULL columns, so beans missing either are turned away before
        // the insert could fail.
        if (SKTextUtil.isNull(searchBean) || SKTextUtil.isNull(searchBean.getTime()) || SKTextUtil.isNull(searchBean.getKeyWord())) {
            return false;
        }
        try {
            String tableName = SearchHistoryTable.TABLE_NAME;
            ContentValues values = new ContentValues();
            values.put(SearchHistoryTable._ID, searchBean.getId());
            values.put(SearchHistoryTable.COLUMN_TIME, searchBean.getTime());
            values.put(SearchHistoryTable.COLUMN_SEARCH_KEYWORD, searchBean.getKeyWord());
            // The version type value is stored as text, matching how the other methods compare it.
            values.put(SearchHistoryTable.COLUMN_VERSION_TYPE, ApplicationUtil.getVersionType().getValue() + "");
            lineId = sqLiteDatabase.insert(tableName, null, values);
            SKLog.d(TAG, "SearchHistoryDBHelper.addSearchKeyword insert:" + lineId);
        } catch (Exception e) {
            SKLog.e(TAG, e.toString());
        }
        // SQLiteDatabase.insert returns -1 on failure, and a caught exception leaves lineId at -1,
        // so both report false.
        return lineId != -1;
    }

    public boolean deleteSearchKeyword(SearchBean searchBean) {
        int delete = 0;
        if (SKTextUtil.isNull(searchBean) || SKTextUtil.isNull(searchBean.getKeyWord())) {
            return false;
        }
        try {
            String tableName = SearchHistoryTable.TABLE_NAME;
            // The version type goes into the clause as a quoted literal, while the keyword is
            // bound through the ? placeholder.
            String whereClause = SearchHistoryTable.COLUMN_VERSION_TYPE + " = '" + ApplicationUtil.getVersionType().getValue() + "' ";
            whereClause += " AND " + SearchHistoryTable.COLUMN_SEARCH_KEYWORD + " = ? ";
            List<String> whereArgList = new ArrayList<String>();
            whereArgList.add(searchBean.getKeyWord());
            SKLog.d(TAG, "deleteSearchKeyword：" + whereClause);
            delete = sqLiteDatabase.delete(tableName, whereClause, whereArgList.toArray(new String[
                    whereArgList.size()]));
            SKLog.d(TAG, "deleteSearchKeyword：delete: " + delete);
        } catch (Exception e) {
            SKLog.e(TAG, e.toString());
        }
        // True when at least one row for this keyword and version type was removed; zero rows or
        // an exception gives false.
        return delete != 0;
    }

    private boolean updateSearchKeyword(SearchBean searchBean) {
        int update = 0;
        if (SKTextUtil.isNull(searchBean) || SKTextUtil.isNull(searchBean.getKeyWord())) {
            return false;
        }
        try {
            String table = SearchHistoryTable.TABLE_NAME;
            ContentValues values = new ContentValues();
            // Only the time column changes; id and keyword stay as they are, so a repeated search
            // just moves the existing row's timestamp.
            values.put(SearchHistoryTable.COLUMN_TIME, searchBean.getTime());
            String whereClause = SearchHistoryTable.COLUMN_VERSION_TYPE + " = ? "//版本类型
                    + " AND " + SearchHistoryTable.COLUMN_SEARCH_KEYWORD + " = ? ";//关键字
            // Values are bound in placeholder order: version type first, then keyword.
            String[] whereArgs = {ApplicationUtil.getVersionType().getValue() + "", searchBean.getKeyWord()};
            SKLog.d(TAG, whereClause);
            update = sqLiteDatabase.update(table, values, whereClause, whereArgs);
            SKLog.d(TAG, "update：" + update);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (update != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the stored row for the bean's keyword under the current version type, or null when
     * none matches, the keyword is missing, or the query fails.
     */
    public SearchBean findSearchBean(SearchBean searchBean) {
        SearchBean info = null;
        if (SKTextUtil.isNull(searchBean) || SKTextUtil.isNull(searchBean.getKeyWord())) {
            return null;
        }
        Cursor cursor = null;
        try {
            String selectionWithPart = "SELECT * FROM " + SearchHistoryTable.TABLE_NAME + " WHERE ";
            String selection = SearchHistoryTable.COLUMN_VERSION_TYPE + " = '" + ApplicationUtil.getVersionType().getValue() + "' ";//版本类型
            List<String> selectionArgs = new ArrayList<String>();
            selection += " AND " + SearchHistoryTable.COLUMN_SEARCH_KEYWORD + "= ? ";//关键字
            selectionArgs.add(searchBean.getKeyWord());
            selection = selectionWithPart + selection;
            SKLog.d(TAG, selection);
            cursor = sqLiteDatabase.rawQuery(selection, selectionArgs.toArray(new String[selectionArgs.size()]));
            if (!SKTextUtil.isNull(cursor)) {
                int indexId = cursor.getColumnIndex(SearchHistoryTable._ID);
                int indexTime = cursor.getColumnIndex(SearchHistoryTable.COLUMN_TIME);
                int indexKeyword = cursor.getColumnIndex(SearchHistoryTable.COLUMN_SEARCH_KEYWORD);
                int indexType = cursor.getColumnIndex(SearchHistoryTable.COLUMN_VERSION_TYPE);
                // If several rows matched, each pass replaces info, so the last row read is the
                // one returned.
                while (cursor.moveToNext()) {
                    info = new SearchBean();
                    info.setId(cursor.getInt(indexId) + "");
                    String time = cursor.getString(indexTime);
                    if (!SKTextUtil.isNull(time)) {
                        // time is stored as text and parsed back to a long; a blank value leaves
                        // the bean's time unset.
                        info.setTime(Long.parseLong(time));
                    }
                    info.setKeyWord(cursor.getString(indexKeyword));
                    info.setVersionType(cursor.getString(indexType));
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            SKLog.e(TAG, e.toString());
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    /**
     * 查询所有
     *
     * @param page              页码，从1开始
     * @param rows              每页条数
     * @param sortProperty      排序字段
     * @param sortDirection     是否降序
     * @param searchHistoryInfo 查询条件
     * @return 搜索记录列表
     */
    public List<SearchBean> findAllSearchKeyword(Integer page, Integer rows, String sortProperty, boolean sortDirection
            , SearchBean searchHistoryInfo) {
        // Only the nullness of searchHistoryInfo is checked; none of its fields filter the query.
        if (SKTextUtil.isNull(searchHistoryInfo)) {
            return null;
        }
        List<SearchBean> listSearchHistoryInfo = null;
        listSearchHistoryInfo = new ArrayList<SearchBean>();
        Cursor cursor = null;
        try {
            //查询的表
            String sql = " SELECT * FROM ";
            sql += SearchHistoryTable.TABLE_NAME;
            // WHERE 1 = 1 lets each following condition be appended with a leading AND.
            sql += " WHERE 1 = 1 ";
            sql += " AND " + SearchHistoryTable.COLUMN_VERSION_TYPE + " = '" + ApplicationUtil.getVersionType().getValue() + "' ";

            List<String> selectionArgList = new ArrayList<String>();
            //排序
            if (!SKTextUtil.isNull(sortProperty)) {
                // sortProperty is appended as is, not bound, so it must name a column of the
                // table.
                sql += " ORDER BY " + sortProperty;
                // true gives descending order; false leaves SQLite's default ascending order.
                if (sortDirection) {
                    sql += " DESC ";
                }
            }
            //分页
            if (page != null && rows != null) {
                // Pages start at 1 and smaller values are clamped to 1; page 3 with rows 10 binds
                // LIMIT 10 OFFSET 20, and page 0 becomes OFFSET 0.
                page = page < 1 ? 1 : page;
                // Arguments follow placeholder order, rows before offset; if page or rows is null
                // no limit is applied and every matching row is returned.
                selectionArgList.add(rows + "");
                selectionArgList.add((page - 1) * rows + "");
                sql += " LIMIT ? Offset ? ";

            }
            SKLog.d(TAG, "SearchHistoryDBHelper.findAllSearchKeyword sql:" + sql);
            cursor = sqLiteDatabase.rawQuery(sql
                    , selectionArgList.toArray(new String[selectionArgList.size()]));
            if (!SKTextUtil.isNull(cursor)) {
                int indexId = cursor.getColumnIndex(SearchHistoryTable._ID);
                int indexTime = cursor.getColumnIndex(SearchHistoryTable.COLUMN_TIME);
                int indexKeyword = cursor.getColumnIndex(SearchHistoryTable.COLUMN_SEARCH_KEYWORD);
                // Unlike findSearchBean, the version type is not copied into the returned beans.
                while (cursor.moveToNext()) {
                    SearchBean searchBeanInfo = new SearchBean();
                    searchBeanInfo.setId(cursor.getInt(indexId) + "");
                    String time = cursor.getString(indexTime);
                    if (!SKTextUtil.isNull(time)) {
                        searchBeanInfo.setTime(Long.parseLong(time));
                    }
                    searchBeanInfo.setKeyWord(cursor.getString(indexKeyword));
                    listSearchHistoryInfo.add(searchBeanInfo);
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            SKLog.e(TAG, e.toString());
            if (cursor != null) {
                cursor.close();
            }
        }
        SKLog.d(TAG, "SearchHistoryDBHelper.findAllSearchKeyword listSize:" + listSearchHistoryInfo.size());
        // An empty list comes back when nothing matches or the query throws; null only when
        // searchHistoryInfo is null.
        return listSearchHistoryInfo;
    }

    public boolean saveOrUpdateSearchBean(SearchBean searchBean) {
        boolean success = false;
        if (SKTextUtil.isNull(searchBean) || SKTextUtil.isNull(searchBean.getKeyWord())) {
            return success;
        }
        // The lookup picks insert or update, so writing the same keyword twice updates its time
        // instead of adding a second row.
        SearchBean searchHistoryInfo = findSearchBean(searchBean);
        // A new keyword still needs a time, since addSearchKeyword rejects beans without one.
        if (searchHistoryInfo == null) {
            //新增
            success = addSearchKeyword(searchBean);
        } else {
            //修改
            success = updateSearchKeyword(searchBean);
        }
        return success;
    }
}
