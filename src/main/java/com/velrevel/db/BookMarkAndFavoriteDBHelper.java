/*
 * Stores bookmark, favorite and history entries in one SQLite table and maps its rows to and from
 * BookMarkAndFavorite objects. The constructor creates the table on the database it is given, and
 * all other methods share that one handle. Every read, write and delete is scoped to the current
 * ApplicationUtil version type, so rows saved under another version type are never seen. The
 * single-row methods match a row on version type, resource code and history type.
 * saveOrUpdateBookmarkOrFavorite runs a lookup first and then either inserts or updates, and two
 * of the list queries then drop entries with a repeated object id.
 */
package com.velrevel.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrevel.transport.appstore.dto.ResourceFile;
import com.velrevel.transport.usercenter.dto.BookMarkAndFavorite;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The lookup, update and delete methods treat the triple (version_type, resource_code,
 * channel_history_type) as the identity of an entry, while _id is only a local row key returned to
 * callers as a string.
 */
public class BookMarkAndFavoriteDBHelper {

    /**
     * The database handle supplied by the caller and used by every method; this helper never opens
     * or closes it, so its lifetime belongs to whoever constructed the helper.
     */
    SQLiteDatabase sqLiteDatabase;

    /**
     * Creating the table here means any helper instance can be used at once; IF NOT EXISTS makes
     * repeated construction on the same database harmless, but it also means new columns added to
     * this statement are not applied to a table that already exists.
     */
    public BookMarkAndFavoriteDBHelper(SQLiteDatabase sqLiteDatabase) {
        this.sqLiteDatabase = sqLiteDatabase;
        // Apart from _id and vod_uploading, every column is text, including time, update_time,
        // service_id, network_id, ts_id and app_opmode, so the readers below parse those strings
        // back into numbers.
        this.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS bookmark_and_favorite(_id integer primary key autoincrement,time text not null,update_time text,name text,resource_code text,logo_url text,service_id text,network_id text,ts_id text,channel_icon_url text,logic_number text,channel_history_type text,version_type text,custom_types text,current_chapters text,current_times text,current_date text,vod_uploading integer,app_desc text,app_command text,app_opmode text,app_opfileurl text,app_resourcefile_versioncode text,app_resourcefile_fileurl text,web_name text,web_address text,app_packageName text)");
    }


    /**
     * Inserts one entry and returns true only when SQLite reports a new row id; it does not check
     * for an existing row with the same key, which is why callers go through
     * saveOrUpdateBookmarkOrFavorite.
     */
    private boolean addBookmarkOrFavorite(BookMarkAndFavorite bookmarkAndFavorite) {
        boolean ret = false;
        // An entry needs an object, a resource code and a history type, the same three checks used
        // by every single-row method, because the resource code and history type form part of the
        // row key.
        if (SKTextUtil.isNull(bookmarkAndFavorite)
                || SKTextUtil.isNull(bookmarkAndFavorite.getObjId())
                || SKTextUtil.isNull(bookmarkAndFavorite.getHistoryType())) {
            return ret;
        }

        long insert = -1;
        try {
            String table = "bookmark_and_favorite";
            ContentValues values = new ContentValues();
            // The caller's id is written into the primary key; when it is null, SQLite assigns the
            // next key itself, and a value that clashes with an existing _id makes the insert fail
            // and return false.
            values.put("_id", bookmarkAndFavorite.getId());
            values.put("time", bookmarkAndFavorite.getTime());
            values.put("update_time", bookmarkAndFavorite.getUpdateTime());
            values.put("name", bookmarkAndFavorite.getName());
            values.put("resource_code", bookmarkAndFavorite.getObjId());
            values.put("logo_url", bookmarkAndFavorite.getLogoUrl());
            values.put("service_id", bookmarkAndFavorite.getServiceID());
            values.put("network_id", bookmarkAndFavorite.getNetworkID());
            values.put("ts_id", bookmarkAndFavorite.getTsID());
            values.put("logic_number", bookmarkAndFavorite.getLogicNumber());
            values.put("channel_history_type", bookmarkAndFavorite.getHistoryType());
            // The version type is not taken from the entry but stamped from the running
            // application as a string, which is the value every query compares against.
            values.put("version_type", ApplicationUtil.getVersionType().getValue() + "");
            values.put("custom_types", bookmarkAndFavorite.getCustomTypes());
            values.put("current_chapters", bookmarkAndFavorite.getCurrentChapters());
            values.put("current_times", bookmarkAndFavorite.getCurrentTimes());
            values.put("current_date", bookmarkAndFavorite.getCurrentDate());
            values.put("vod_uploading", bookmarkAndFavorite.getVodUploading());
            values.put("app_desc", bookmarkAndFavorite.getObjDesc());
            values.put("app_command", bookmarkAndFavorite.getCommand());
            values.put("app_opmode", bookmarkAndFavorite.getOpMode());
            values.put("app_opfileurl", bookmarkAndFavorite.getOpFileUrl());
            // The resource-file columns are filled only when there is a resource file with a
            // non-empty URL; otherwise both stay null on insert, and the readers then leave the
            // entry's resource file unset.
            if (bookmarkAndFavorite.getResourceFile() != null && !SKTextUtil.isNull(bookmarkAndFavorite.getResourceFile().getFileUrl())) {
                values.put("app_resourcefile_versioncode", bookmarkAndFavorite.getResourceFile().getVersionCode());
                values.put("app_resourcefile_fileurl", bookmarkAndFavorite.getResourceFile().getFileUrl());
            }
            values.put("web_name", bookmarkAndFavorite.getWebName());
            values.put("web_address", bookmarkAndFavorite.getWebAddress());

            values.put("app_packageName",bookmarkAndFavorite.getAppFilePackage());
            // SQLiteDatabase.insert returns -1 instead of throwing on a constraint failure, so the
            // -1 initial value covers both that case and an exception caught below.
            insert = this.sqLiteDatabase.insert(table, null, values);
            SKLog.d("BookMarkAndFavoriteDBHelper.addBookmarkOrFavorite insert:" + insert);
        } catch (Exception ex) {
            SKLog.e(ex.toString());
        }

        // Any row id other than -1 counts as success.
        if (insert != -1) {
            ret = true;
        }
        return ret;
    }

    /**
     * Deletes every row matching the current version type, the entry's resource code and its
     * history type, returning true when at least one row was removed and false for invalid input,
     * no match or an exception.
     */
    public boolean deleteBookmarkOrFavorite(BookMarkAndFavorite bookmarkAndFavorite) {
        boolean ret = false;
        if (SKTextUtil.isNull(bookmarkAndFavorite)
                || SKTextUtil.isNull(bookmarkAndFavorite.getObjId())
                || SKTextUtil.isNull(bookmarkAndFavorite.getHistoryType())) {
            return ret;
        }

        int delete = 0;
        try {
            String table = "bookmark_and_favorite";
            // The version type is written into the clause as a quoted literal, while the resource
            // code and history type are bound through whereArgs in the same order as their
            // placeholders.
            String whereClause = "version_type = '" + ApplicationUtil.getVersionType().getValue() + "' ";
            List<String> whereArgList = new ArrayList<String>();

            whereClause += " AND resource_code = ? ";
            whereArgList.add(bookmarkAndFavorite.getObjId());

            whereClause += " AND channel_history_type = ? ";
            whereArgList.add(bookmarkAndFavorite.getHistoryType());


            SKLog.d("deleteBookmarkOrFavorite：" + whereClause);
            // The return value is the number of rows removed, which can exceed one if the table
            // holds several rows with the same key.
            delete = sqLiteDatabase.delete(table,
                    whereClause, whereArgList.toArray(new String[whereArgList.size()]));
            SKLog.d("deleteBookmarkOrFavorite：delete: " + delete);
        } catch (Exception ex) {
            SKLog.e(ex.toString());
        }

        // Zero covers both "nothing matched" and the exception path, since delete keeps its
        // initial 0 when the call throws.
        ret = !(delete == 0);
        return ret;
    }

    /**
     * 更新收藏夹，历史，书签
     */
    private boolean updateBookmarkOrFavorite(BookMarkAndFavorite bookmarkAndFavorite) {
        // Rewrites every stored field of the entry identified by version type, resource code and
        // history type; ret starts true and is turned false only when no row was changed,
        // including when the update call threw.
        boolean ret = true;
        if (SKTextUtil.isNull(bookmarkAndFavorite)
                || SKTextUtil.isNull(bookmarkAndFavorite.getObjId())
                || SKTextUtil.isNull(bookmarkAndFavorite.getHistoryType())) {
            return false;
        }

        int update = 0;
        try {
            String table = "bookmark_and_favorite";
            // The key columns _id, resource_code, channel_history_type and version_type are left
            // out of the values, so an update can never move a row to another key or change its
            // local id.
            ContentValues values = new ContentValues();
            values.put("time", bookmarkAndFavorite.getTime());
            values.put("update_time", bookmarkAndFavorite.getUpdateTime());
            values.put("name", bookmarkAndFavorite.getName());
            values.put("logo_url", bookmarkAndFavorite.getLogoUrl());
            values.put("service_id", bookmarkAndFavorite.getServiceID());
            values.put("network_id", bookmarkAndFavorite.getNetworkID());
            values.put("ts_id", bookmarkAndFavorite.getTsID());
            values.put("logic_number", bookmarkAndFavorite.getLogicNumber());
            values.put("custom_types", bookmarkAndFavorite.getCustomTypes());
            values.put("current_chapters", bookmarkAndFavorite.getCurrentChapters());
            values.put("current_times", bookmarkAndFavorite.getCurrentTimes());
            values.put("current_date", bookmarkAndFavorite.getCurrentDate());
            values.put("vod_uploading", bookmarkAndFavorite.getVodUploading());
            values.put("app_desc", bookmarkAndFavorite.getObjDesc());
            values.put("app_command", bookmarkAndFavorite.getCommand());
            values.put("app_opmode", bookmarkAndFavorite.getOpMode());
            values.put("app_opfileurl", bookmarkAndFavorite.getOpFileUrl());
            // Because ContentValues only updates the columns it contains, a missing resource file
            // or empty URL keeps whatever resource-file data the row already had instead of
            // clearing it.
            if (bookmarkAndFavorite.getResourceFile() != null && !SKTextUtil.isNull(bookmarkAndFavorite.getResourceFile().getFileUrl())) {
                values.put("app_resourcefile_versioncode", bookmarkAndFavorite.getResourceFile().getVersionCode());
                values.put("app_resourcefile_fileurl", bookmarkAndFavorite.getResourceFile().getFileUrl());
            }
            values.put("web_name", bookmarkAndFavorite.getWebName());
            values.put("web_address", bookmarkAndFavorite.getWebAddress());

            values.put("app_packageName",bookmarkAndFavorite.getAppFilePackage());
            // Unlike delete and find, all three key values, including the version type, are passed
            // as bound arguments.
            String whereClause = "version_type = ? "
                    + " AND resource_code = ? "
                    + " AND channel_history_type = ? ";
            String[] whereArgs = {ApplicationUtil.getVersionType().getValue() + "", bookmarkAndFavorite.getObjId(), bookmarkAndFavorite.getHistoryType()};
            SKLog.d(whereClause);
            update = sqLiteDatabase.update(table, values, whereClause, whereArgs);
            SKLog.d("update：" + update);
        } catch (Exception ex) {
            // Failures here go to the standard error stream through printStackTrace rather than to
            // SKLog, so they do not show up in the helper's usual log output.
            ex.printStackTrace();
        }

        // update returns the count of changed rows; 0 means no row matched the key or the call
        // failed before assigning a count.
        if (update == 0) {
            ret = false;
        }
        return ret;
    }


    /**
     * 根据类型ID 和 节目类型 ID 查询
     */
    public BookMarkAndFavorite findBookmarkOrFavorite(BookMarkAndFavorite bookmarkOrFavorite) {
        // Looks up the entry with the same version type, resource code and history type as the
        // argument and returns a newly built object, or null for invalid input or when no row
        // matches; saveOrUpdateBookmarkOrFavorite relies on that null to choose insert over
        // update.
        if (SKTextUtil.isNull(bookmarkOrFavorite)
                || SKTextUtil.isNull(bookmarkOrFavorite.getObjId())
                || SKTextUtil.isNull(bookmarkOrFavorite.getHistoryType())) {
            return null;
        }
        BookMarkAndFavorite result = null;
        Cursor cursor = null;
        try {
            // The version type is embedded as a literal, and the resource code and history type
            // follow as '?' placeholders whose values are added to selectionArgs in the same
            // order.
            String sql = "SELECT * FROM bookmark_and_favorite WHERE version_type = '" + ApplicationUtil.getVersionType().getValue() + "' ";
            List<String> selectionArgs = new ArrayList<String>();

            sql += " AND resource_code= ? ";
            selectionArgs.add(bookmarkOrFavorite.getObjId());

            sql += " AND channel_history_type = ? ";
            selectionArgs.add(bookmarkOrFavorite.getHistoryType());

            SKLog.d(sql + "  " + selectionArgs);
            cursor = sqLiteDatabase.rawQuery(sql, selectionArgs.toArray(new String[selectionArgs.size()]));
            // Column positions are resolved once by name before the loop, so the mapping does not
            // depend on the order of columns in the CREATE statement; app_packageName is not read
            // by this lookup, so the returned entry has no package name.
            if (!SKTextUtil.isNull(cursor)) {
                int idIndex = cursor.getColumnIndex("_id");
                int timeIndex = cursor.getColumnIndex("time");
                int updateTimeIndex = cursor.getColumnIndex("update_time");
                int nameIndex = cursor.getColumnIndex("name");
                int resourceCodeIndex = cursor.getColumnIndex("resource_code");
                int logoUrlIndex = cursor.getColumnIndex("logo_url");
                int serviceIDIndex = cursor.getColumnIndex("service_id");
                int networkIDIndex = cursor.getColumnIndex("network_id");
                int tsIDIndex = cursor.getColumnIndex("ts_id");
                int logicNumIndex = cursor.getColumnIndex("logic_number");
                int historyTypeIndex = cursor.getColumnIndex("channel_history_type");
                int versionTypeIndex = cursor.getColumnIndex("version_type");
                int customTypesIndex = cursor.getColumnIndex("custom_types");
                int currentChaptersIndex = cursor.getColumnIndex("current_chapters");
                int currentTimesIndex = cursor.getColumnIndex("current_times");
                int currentDateIndex = cursor.getColumnIndex("current_date");
                int vodUploadingIndex = cursor.getColumnIndex("vod_uploading");
                int currentAppDesc = cursor.getColumnIndex("app_desc");
                int currentAppCommand = cursor.getColumnIndex("app_command");
                int currentAppOpMode = cursor.getColumnIndex("app_opmode");
                int currentAppOpFileUrl = cursor.getColumnIndex("app_opfileurl");
                int currentappResourceFileVersionCode = cursor.getColumnIndex("app_resourcefile_versioncode");
                int currentappResourceFileFileUrl = cursor.getColumnIndex("app_resourcefile_fileurl");

                int webSourceNameIndex = cursor.getColumnIndex("web_name");
                int webAddressIndex = cursor.getColumnIndex("web_address");


                // Each matching row replaces result, so when several rows share the key the last
                // one returned by the cursor is the one handed back.
                while (cursor.moveToNext()) {
                    result = new BookMarkAndFavorite();
                    result.setId(cursor.getInt(idIndex) + "");
                    // Times are stored as text and are parsed to long only when present; an empty
                    // value leaves the entry's time untouched.
                    String time = cursor.getString(timeIndex);
                    if (!SKTextUtil.isNull(time)) {
                        result.setTime(Long.parseLong(time));
                    }
                    time = cursor.getString(updateTimeIndex);
                    if (!SKTextUtil.isNull(time)) {
                        result.setUpdateTime(Long.parseLong(time));
                    }
                    result.setName(cursor.getString(nameIndex));
                    result.setObjId(cursor.getString(resourceCodeIndex));
                    result.setLogoUrl(cursor.getString(logoUrlIndex));
                    // The service, network and transport-stream ids are parsed unconditionally
                    // here, so a stored value that is not a decimal integer throws
                    // NumberFormatException, which the catch block below logs.
                    result.setServiceID(Integer.valueOf(cursor.getString(serviceIDIndex)));
                    result.setNetworkID(Integer.valueOf(cursor.getString(networkIDIndex)));
                    result.setTsID(Integer.valueOf(cursor.getString(tsIDIndex)));
                    result.setLogicNumber(cursor.getString(logicNumIndex));
                    result.setHistoryType(cursor.getString(historyTypeIndex));
                    result.setVersionType(cursor.getString(versionTypeIndex));
                    result.setCustomTypes(cursor.getString(customTypesIndex));
                    result.setCurrentChapters(cursor.getString(currentChaptersIndex));
                    result.setCurrentTimes(cursor.getString(currentTimesIndex));
                    result.setCurrentDate(cursor.getString(currentDateIndex));
                    // vod_uploading is the one integer column besides _id and is read directly
                    // with getInt.
                    result.setVodUploading(cursor.getInt(vodUploadingIndex));
                    result.setObjDesc(cursor.getString(currentAppDesc));
                    result.setCommand(cursor.getString(currentAppCommand));
                    result.setOpMode(Integer.valueOf(cursor.getString(currentAppOpMode)));
                    result.setOpFileUrl(cursor.getString(currentAppOpFileUrl));
                    String appResourceFileFileUrl = cursor.getString(currentappResourceFileFileUrl);
                    String appResourceFileVersionCode = cursor.getString(currentappResourceFileVersionCode);
                    // A ResourceFile is rebuilt only when both its URL and version code were
                    // stored, which mirrors the write side, where both columns are written
                    // together.
                    if (!SKTextUtil.isNull(appResourceFileFileUrl) && !SKTextUtil.isNull(appResourceFileVersionCode)) {
                        int versionCode = Integer.valueOf(appResourceFileVersionCode);
                        ResourceFile resourceFile = new ResourceFile(versionCode, appResourceFileFileUrl);
                        result.setResourceFile(resourceFile);
                    }
                    result.setWebName(cursor.getString(webSourceNameIndex));
                    result.setWebAddress(cursor.getString(webAddressIndex));
                }
                // On normal completion the cursor is closed once all rows have been read.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception ex) {
            // Any exception during the query or mapping is logged and the cursor closed; the
            // method still returns whatever result held at that point.
            SKLog.e(ex.toString());
            if (cursor != null) {
                cursor.close();
            }
        }

        // Returns null when no row matched.
        return result;
    }


    /**
     * 根据历史收藏类型 查找数据列表
     *
     * @param pageIndex          第几页条件  页码
     * @param pageSize           每页显示的大小
     * @param orderBy            排序字段
     * @param desc               排序方式    true: 逆序
     * @param bookMarkAndFavorite 历史/收藏 类型 条件
     */
    public List<BookMarkAndFavorite> findAllBookmarkOrFavoritesByType(Integer pageIndex,
                                                                      Integer pageSize,
                                                                      String orderBy,
                                                                      boolean desc,
                                                                      BookMarkAndFavorite bookMarkAndFavorite) {
        // Returns null rather than an empty list when the argument or its history type is missing,
        // so callers must tell "bad request" apart from "no entries"; only the history type of the
        // argument is used as a filter.
        if (SKTextUtil.isNull(bookMarkAndFavorite) || SKTextUtil.isNull(bookMarkAndFavorite.getHistoryType())) {
            return null;
        }
        List<BookMarkAndFavorite> result = new ArrayList<BookMarkAndFavorite>();
        Cursor cursor = null;
        try {
            // "1 = 1" lets every later condition be appended with a leading AND.
            String sql = " SELECT * FROM bookmark_and_favorite WHERE 1 = 1 ";
            sql += " AND version_type = '" + ApplicationUtil.getVersionType().getValue() + "' ";

            List<String> selectionArgList = new ArrayList<String>();
            if (!SKTextUtil.isNull(bookMarkAndFavorite.getHistoryType())) {
                sql += " AND channel_history_type =? ";
                selectionArgList.add(bookMarkAndFavorite.getHistoryType());
            }
            if (!SKTextUtil.isNull(orderBy)) {
                // The orderBy text is appended as-is rather than bound, so it has to be a column
                // name of this table; DESC is added only when an ordering column is given, so desc
                // alone has no effect.
                sql += " ORDER BY " + orderBy;
                if (desc) {
                    sql += " DESC ";
                }
            }

            // Paging applies only when both pageIndex and pageSize are given; if either is null,
            // all matching rows are returned.
            if (pageIndex == null || pageSize == null) {
                cursor = sqLiteDatabase.rawQuery(sql, selectionArgList.toArray(new String[selectionArgList.size()]));
            } else {
                // Page numbers start at 1, and anything lower is treated as the first page.
                if (pageIndex < 1) {
                    pageIndex = 1;
                }
                // Offset is (pageIndex - 1) * pageSize; for example pageIndex 3 with pageSize 10
                // binds LIMIT 10 OFFSET 20, and pageIndex 0 is first raised to 1, giving OFFSET 0.
                sql += " LIMIT ? Offset ? ";
                selectionArgList.add(pageSize + "");
                selectionArgList.add(((pageIndex - 1) * pageSize) + "");
                cursor = sqLiteDatabase.rawQuery(sql, selectionArgList.toArray(new String[selectionArgList.size()]));
            }
            if (!SKTextUtil.isNull(cursor)) {
                int idIndex = cursor.getColumnIndex("_id");
                int timeIndex = cursor.getColumnIndex("time");
                int updateTimeIndex = cursor.getColumnIndex("update_time");
                int nameIndex = cursor.getColumnIndex("name");
                int resourceCodeIndex = cursor.getColumnIndex("resource_code");
                int logoUrlIndex = cursor.getColumnIndex("logo_url");
                int serviceIDIndex = cursor.getColumnIndex("service_id");
                int networkIDIndex = cursor.getColumnIndex("network_id");
                int tsIDIndex = cursor.getColumnIndex("ts_id");
                int logicNumIndex = cursor.getColumnIndex("logic_number");
                int historyTypeIndex = cursor.getColumnIndex("channel_history_type");
                int versionTypeIndex = cursor.getColumnIndex("version_type");
                int customTypesIndex = cursor.getColumnIndex("custom_types");
                int currentChaptersIndex = cursor.getColumnIndex("current_chapters");
                int currentTimesIndex = cursor.getColumnIndex("current_times");
                int currentDateIndex = cursor.getColumnIndex("current_date");
                int vodUploadingIndex = cursor.getColumnIndex("vod_uploading");
                int currentAppDesc = cursor.getColumnIndex("app_desc");
                int currentAppCommand = cursor.getColumnIndex("app_command");
                int currentAppOpMode = cursor.getColumnIndex("app_opmode");
                int currentAppOpFileUrl = cursor.getColumnIndex("app_opfileurl");
                int currentappResourceFileVersionCode = cursor.getColumnIndex("app_resourcefile_versioncode");
                int currentappResourceFileFileUrl = cursor.getColumnIndex("app_resourcefile_fileurl");

                int webSourceNameIndex = cursor.getColumnIndex("web_name");
                int webAddressIndex = cursor.getColumnIndex("web_address");

                // This is the only reader here that maps app_packageName back into the entry.
                int appPackageNameIndex = cursor.getColumnIndex("app_packageName");

                while (cursor.moveToNext()) {
                    BookMarkAndFavorite bookmarkAndFavorite = new BookMarkAndFavorite();
                    bookmarkAndFavorite.setId(cursor.getInt(idIndex) + "");
                    String time = cursor.getString(timeIndex);
                    if (!SKTextUtil.isNull(time)) {
                        bookmarkAndFavorite.setTime(Long.parseLong(time));
                    }
                    time = cursor.getString(updateTimeIndex);
                    if (!SKTextUtil.isNull(time)) {
                        bookmarkAndFavorite.setUpdateTime(Long.parseLong(time));
                    }
                    bookmarkAndFavorite.setName(cursor.getString(nameIndex));
                    bookmarkAndFavorite.setObjId(cursor.getString(resourceCodeIndex));
                    bookmarkAndFavorite.setLogoUrl(cursor.getString(logoUrlIndex));
                    bookmarkAndFavorite.setServiceID(Integer.valueOf(cursor.getString(serviceIDIndex)));
                    bookmarkAndFavorite.setNetworkID(Integer.valueOf(cursor.getString(networkIDIndex)));
                    bookmarkAndFavorite.setTsID(Integer.valueOf(cursor.getString(tsIDIndex)));
                    bookmarkAndFavorite.setLogicNumber(cursor.getString(logicNumIndex));
                    bookmarkAndFavorite.setHistoryType(cursor.getString(historyTypeIndex));
                    bookmarkAndFavorite.setVersionType(cursor.getString(versionTypeIndex));
                    bookmarkAndFavorite.setCustomTypes(cursor.getString(customTypesIndex));
                    bookmarkAndFavorite.setCurrentChapters(cursor.getString(currentChaptersIndex));
                    bookmarkAndFavorite.setCurrentTimes(cursor.getString(currentTimesIndex));
                    bookmarkAndFavorite.setCurrentDate(cursor.getString(currentDateIndex));
                    bookmarkAndFavorite.setVodUploading(cursor.getInt(vodUploadingIndex));
                    bookmarkAndFavorite.setObjDesc(cursor.getString(currentAppDesc));
                    bookmarkAndFavorite.setCommand(cursor.getString(currentAppCommand));
                    bookmarkAndFavorite.setOpMode(Integer.valueOf(cursor.getString(currentAppOpMode)));
                    bookmarkAndFavorite.setOpFileUrl(cursor.getString(currentAppOpFileUrl));
                    String appResourceFileFileUrl = cursor.getString(currentappResourceFileFileUrl);
                    String appResourceFileVersionCode = cursor.getString(currentappResourceFileVersionCode);
                    if (!SKTextUtil.isNull(appResourceFileFileUrl) && !SKTextUtil.isNull(appResourceFileVersionCode)) {
                        int versionCode = Integer.valueOf(appResourceFileVersionCode);
                        ResourceFile resourceFile = new ResourceFile(versionCode, appResourceFileFileUrl);
                        bookmarkAndFavorite.setResourceFile(resourceFile);
                    }
                    bookmarkAndFavorite.setWebName(cursor.getString(webSourceNameIndex));
                    bookmarkAndFavorite.setWebAddress(cursor.getString(webAddressIndex));
                    bookmarkAndFavorite.setAppFilePackage(cursor.getString(appPackageNameIndex));
                    result.add(bookmarkAndFavorite);
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception ex) {
            SKLog.e(ex.toString());
            if (cursor != null) {
                cursor.close();
            }
        }
        // Duplicates are removed after paging, so a page can hold fewer than pageSize entries, and
        // an object id repeated across two pages is not caught because each page is deduplicated
        // on its own.
        removeDuplicate(result);
        return result;
    }

    /**
     * 收藏去重
     */
    public static void removeDuplicate(List<BookMarkAndFavorite> bookMarkAndFavorites) {
        // Keeps the first entry for each object id and removes every later one in place,
        // preserving order; for object ids [A, B, A, C, B], pass i=0 removes the second A giving
        // [A, B, C, B], and pass i=1 removes the last B giving [A, B, C].
        for (int i = 0; i < bookMarkAndFavorites.size() - 1; i++) {
            // j walks down from the end, so removing index j only shifts entries that have already
            // been compared in this pass.
            for (int j = bookMarkAndFavorites.size() - 1; j > i; j--) {
                // Every entry must have a non-null object id, because getObjId() is dereferenced
                // directly; the comparison is exact string equality.
                if (bookMarkAndFavorites.get(j).getObjId().equals(bookMarkAndFavorites.get(i).getObjId())) {
                    SKLog.e(bookMarkAndFavorites.get(i).toString());
                    SKLog.e(bookMarkAndFavorites.get(j).toString());
                    // Both the kept and the removed entry are logged at error level before the
                    // later one is dropped.
                    bookMarkAndFavorites.remove(j);
                }
            }
        }
    }

    /**
     * 存在更新 不存在添加
     */
    public boolean saveOrUpdateBookmarkOrFavorite(BookMarkAndFavorite bookMarkAndFavorite) {
        // Returns false for invalid input; otherwise the result is whatever addBookmarkOrFavorite
        // or updateBookmarkOrFavorite returns.
        boolean ret = false;
        if (SKTextUtil.isNull(bookMarkAndFavorite)
                || SKTextUtil.isNull(bookMarkAndFavorite.getObjId())
                || SKTextUtil.isNull(bookMarkAndFavorite.getHistoryType())) {
            return ret;
        }
        // The existence check uses the same key as update, so a found row is always one that
        // updateBookmarkOrFavorite will match, and a missing one leads to an insert under that
        // key.
        BookMarkAndFavorite query = findBookmarkOrFavorite(bookMarkAndFavorite);
        if (query == null) {
            ret = addBookmarkOrFavorite(bookMarkAndFavorite);
        } else {
            ret = updateBookmarkOrFavorite(bookMarkAndFavorite);
        }
        return ret;
    }

    /**
     * Lists every entry for the current version type, of all history types, with no ordering,
     * paging or duplicate removal; it maps fewer columns than the other readers, leaving version
     * type, current times, current date, description and package name unset.
     */
    public List<BookMarkAndFavorite> findAllBookmarkOrFavorites() {
        List<BookMarkAndFavorite> result = new ArrayList<BookMarkAndFavorite>();
        Cursor cursor = null;
        try {
            // rawQuery is given null arguments because the only condition is the embedded
            // version-type literal.
            String sql = "SELECT * FROM bookmark_and_favorite WHERE version_type = '" + ApplicationUtil.getVersionType().getValue() + "' ";
            SKLog.d(sql);

            cursor = sqLiteDatabase.rawQuery(sql, null);
            if (!SKTextUtil.isNull(cursor)) {
                int idIndex = cursor.getColumnIndex("_id");
                int timeIndex = cursor.getColumnIndex("time");
                int updateTimeIndex = cursor.getColumnIndex("update_time");
                int nameIndex = cursor.getColumnIndex("name");
                int resourceCodeIndex = cursor.getColumnIndex("resource_code");
                int logoUrlIndex = cursor.getColumnIndex("logo_url");
                int logoAppCommand = cursor.getColumnIndex("app_command");
                int logoAppOpMode = cursor.getColumnIndex("app_opmode");
                int logoAppOpFileUrl = cursor.getColumnIndex("app_opfileurl");
                int appResourceFileVersionCode = cursor.getColumnIndex("app_resourcefile_versioncode");
                int appResourceFileFileUrl = cursor.getColumnIndex("app_resourcefile_fileurl");
                int serviceIDIndex = cursor.getColumnIndex("service_id");
                int networkIDIndex = cursor.getColumnIndex("network_id");
                int tsIDIndex = cursor.getColumnIndex("ts_id");
                int logicNumIndex = cursor.getColumnIndex("logic_number");
                int historyType = cursor.getColumnIndex("channel_history_type");
                int customTypesIndex = cursor.getColumnIndex("custom_types");
                int currentChaptersIndex = cursor.getColumnIndex("current_chapters");
                int vodUploadingIndex = cursor.getColumnIndex("vod_uploading");
                int webSourceNameIndex = cursor.getColumnIndex("web_name");
                int webAddressIndex = cursor.getColumnIndex("web_address");
                // Every row produces a new entry added to the list, so an empty table yields an
                // empty list, not null.
                while (cursor.moveToNext()) {
                    BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite();
                    bookMarkAndFavorite.setId(cursor.getInt(idIndex) + "");
                    String time = cursor.getString(timeIndex);
                    if (!SKTextUtil.isNull(time)) {
                        bookMarkAndFavorite.setTime(Long.parseLong(time));
                    }
                    time = cursor.getString(updateTimeIndex);
                    if (!SKTextUtil.isNull(time)) {
                        bookMarkAndFavorite.setUpdateTime(Long.parseLong(time));
                    }
                    bookMarkAndFavorite.setName(cursor.getString(nameIndex));
                    bookMarkAndFavorite.setObjId(cursor.getString(resourceCodeIndex));
                    bookMarkAndFavorite.setLogoUrl(cursor.getString(logoUrlIndex));
                    bookMarkAndFavorite.setCommand(cursor.getString(logoAppCommand));
                    // The operation mode is parsed unconditionally, so a non-numeric stored value
                    // throws and is caught below.
                    bookMarkAndFavorite.setOpMode(Integer.valueOf(cursor.getString(logoAppOpMode)));
                    bookMarkAndFavorite.setOpFileUrl(cursor.getString(logoAppOpFileUrl));
                    String appResourceFileVersionCodeStr = cursor.getString(appResourceFileVersionCode);
                    String appResourceFileFileUrlStr = cursor.getString(appResourceFileFileUrl);
                    if (!SKTextUtil.isNull(appResourceFileFileUrlStr) && !SKTextUtil.isNull(appResourceFileVersionCodeStr)) {
                        int versionCode = Integer.valueOf(appResourceFileVersionCodeStr);
                        ResourceFile resourceFile = new ResourceFile(versionCode, appResourceFileFileUrlStr);
                        bookMarkAndFavorite.setResourceFile(resourceFile);
                    }
                    // Here the service, network and transport-stream ids are parsed only when
                    // present, so rows without channel data map cleanly and the entry keeps its
                    // defaults.
                    String serviceId = cursor.getString(serviceIDIndex);
                    if (!SKTextUtil.isNull(serviceId)) {
                        bookMarkAndFavorite.setServiceID(Integer.valueOf(serviceId));
                    }
                    String networkID = cursor.getString(networkIDIndex);
                    if (!SKTextUtil.isNull(networkID)) {
                        bookMarkAndFavorite.setNetworkID(Integer.valueOf(networkID));
                    }
                    String tsID = cursor.getString(tsIDIndex);
                    if (!SKTextUtil.isNull(tsID)) {
                        bookMarkAndFavorite.setTsID(Integer.valueOf(tsID));
                    }
                    bookMarkAndFavorite.setLogicNumber(cursor.getString(logicNumIndex));
                    // The history type is put through setChannelHistoryType here, while the other
                    // readers use setHistoryType; callers of this method read it through whatever
                    // that setter fills.
                    bookMarkAndFavorite.setChannelHistoryType(cursor.getString(historyType));
                    bookMarkAndFavorite.setCustomTypes(cursor.getString(customTypesIndex));
                    bookMarkAndFavorite.setCurrentChapters(cursor.getString(currentChaptersIndex));
                    bookMarkAndFavorite.setVodUploading(cursor.getInt(vodUploadingIndex));
                    bookMarkAndFavorite.setWebName(cursor.getString(webSourceNameIndex));
                    bookMarkAndFavorite.setWebAddress(cursor.getString(webAddressIndex));
                    result.add(bookMarkAndFavorite);
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception ex) {
            SKLog.e(ex.toString());
            if (cursor != null) {
                cursor.close();
            }
        }
        // On an exception the list holds the entries mapped before the failure.
        return result;
    }

    /**
     * Lists entries for the current version type whose history type is one of three fixed codes,
     * with the same optional ordering and paging as findAllBookmarkOrFavoritesByType, followed by
     * duplicate removal.
     */
    public List<BookMarkAndFavorite> getHistotyMarks(Integer pageIndex,
                                                     Integer pageSize,
                                                     String orderBy,
                                                     boolean desc) {
        List<BookMarkAndFavorite> result = new ArrayList<BookMarkAndFavorite>();
        Cursor cursor = null;
        try {
            String sql = " SELECT * FROM bookmark_and_favorite WHERE 1 = 1 ";
            sql += " AND version_type = '" + ApplicationUtil.getVersionType().getValue() + "' ";
            // The three history-type codes are fixed literals in the query, so changing which
            // entries count here means editing this string.
            sql += "AND (channel_history_type = '6' OR channel_history_type = '0' OR channel_history_type = '2' ) ";

            List<String> selectionArgList = new ArrayList<String>();
            if (!SKTextUtil.isNull(orderBy)) {
                sql += " ORDER BY " + orderBy;
                if (desc) {
                    sql += " DESC ";
                }
            }
            // Paging uses the same rule as the typed list query: pageIndex below 1 becomes 1 and
            // the offset is (pageIndex - 1) * pageSize; for example pageIndex 2 with pageSize 5
            // binds LIMIT 5 OFFSET 5, and the two values are the only bound arguments.
            if (pageIndex != null && pageSize != null) {
                if (pageIndex < 1) {
                    pageIndex = 1;
                }
                sql += " LIMIT ? Offset ? ";
                selectionArgList.add(pageSize + "");
                selectionArgList.add(((pageIndex - 1) * pageSize) + "");
            }
            // The built SQL is logged under its own tag instead of the default tag used elsewhere
            // in this helper.
            SKLog.d("XKF",sql);
            cursor = sqLiteDatabase.rawQuery(sql, selectionArgList.toArray(new String[selectionArgList.size()]));
            if (!SKTextUtil.isNull(cursor)) {
                int idIndex = cursor.getColumnIndex("_id");
                int timeIndex = cursor.getColumnIndex("time");
                int updateTimeIndex = cursor.getColumnIndex("update_time");
                int nameIndex = cursor.getColumnIndex("name");
                int resourceCodeIndex = cursor.getColumnIndex("resource_code");
                int logoUrlIndex = cursor.getColumnIndex("logo_url");
                int serviceIDIndex = cursor.getColumnIndex("service_id");
                int networkIDIndex = cursor.getColumnIndex("network_id");
                int tsIDIndex = cursor.getColumnIndex("ts_id");
                int logicNumIndex = cursor.getColumnIndex("logic_number");
                int historyTypeIndex = cursor.getColumnIndex("channel_history_type");
                int versionTypeIndex = cursor.getColumnIndex("version_type");
                int customTypesIndex = cursor.getColumnIndex("custom_types");
                int currentChaptersIndex = cursor.getColumnIndex("current_chapters");
                int currentTimesIndex = cursor.getColumnIndex("current_times");
                int currentDateIndex = cursor.getColumnIndex("current_date");
                int vodUploadingIndex = cursor.getColumnIndex("vod_uploading");
                int currentAppDesc = cursor.getColumnIndex("app_desc");
                int currentAppCommand = cursor.getColumnIndex("app_command");
                int currentAppOpMode = cursor.getColumnIndex("app_opmode");
                int currentAppOpFileUrl = cursor.getColumnIndex("app_opfileurl");
                int currentappResourceFileVersionCode = cursor.getColumnIndex("app_resourcefile_versioncode");
                int currentappResourceFileFileUrl = cursor.getColumnIndex("app_resourcefile_fileurl");

                int webSourceNameIndex = cursor.getColumnIndex("web_name");
                int webAddressIndex = cursor.getColumnIndex("web_address");

                while (cursor.moveToNext()) {
                    BookMarkAndFavorite bookmarkAndFavorite = new BookMarkAndFavorite();
                    bookmarkAndFavorite.setId(cursor.getInt(idIndex) + "");
                    String time = cursor.getString(timeIndex);
                    if (!SKTextUtil.isNull(time)) {
                        bookmarkAndFavorite.setTime(Long.parseLong(time));
                    }
                    time = cursor.getString(updateTimeIndex);
                    if (!SKTextUtil.isNull(time)) {
                        bookmarkAndFavorite.setUpdateTime(Long.parseLong(time));
                    }
                    bookmarkAndFavorite.setName(cursor.getString(nameIndex));
                    bookmarkAndFavorite.setObjId(cursor.getString(resourceCodeIndex));
                    bookmarkAndFavorite.setLogoUrl(cursor.getString(logoUrlIndex));
                    bookmarkAndFavorite.setServiceID(Integer.valueOf(cursor.getString(serviceIDIndex)));
                    bookmarkAndFavorite.setNetworkID(Integer.valueOf(cursor.getString(networkIDIndex)));
                    bookmarkAndFavorite.setTsID(Integer.valueOf(cursor.getString(tsIDIndex)));
                    bookmarkAndFavorite.setLogicNumber(cursor.getString(logicNumIndex));
                    bookmarkAndFavorite.setHistoryType(cursor.getString(historyTypeIndex));
                    bookmarkAndFavorite.setVersionType(cursor.getString(versionTypeIndex));
                    bookmarkAndFavorite.setCustomTypes(cursor.getString(customTypesIndex));
                    bookmarkAndFavorite.setCurrentChapters(cursor.getString(currentChaptersIndex));
                    bookmarkAndFavorite.setCurrentTimes(cursor.getString(currentTimesIndex));
                    bookmarkAndFavorite.setCurrentDate(cursor.getString(currentDateIndex));
                    bookmarkAndFavorite.setVodUploading(cursor.getInt(vodUploadingIndex));
                    bookmarkAndFavorite.setObjDesc(cursor.getString(currentAppDesc));
                    bookmarkAndFavorite.setCommand(cursor.getString(currentAppCommand));
                    bookmarkAndFavorite.setOpMode(Integer.valueOf(cursor.getString(currentAppOpMode)));
                    bookmarkAndFavorite.setOpFileUrl(cursor.getString(currentAppOpFileUrl));
                    String appResourceFileFileUrl = cursor.getString(currentappResourceFileFileUrl);
                    String appResourceFileVersionCode = cursor.getString(currentappResourceFileVersionCode);
                    if (!SKTextUtil.isNull(appResourceFileFileUrl) && !SKTextUtil.isNull(appResourceFileVersionCode)) {
                        int versionCode = Integer.valueOf(appResourceFileVersionCode);
                        ResourceFile resourceFile = new ResourceFile(versionCode, appResourceFileFileUrl);
                        bookmarkAndFavorite.setResourceFile(resourceFile);
                    }
                    bookmarkAndFavorite.setWebName(cursor.getString(webSourceNameIndex));
                    bookmarkAndFavorite.setWebAddress(cursor.getString(webAddressIndex));
                    result.add(bookmarkAndFavorite);
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception ex) {
            SKLog.e(ex.toString());
            if (cursor != null) {
                cursor.close();
            }
        }
        // Entries sharing an object id across the three history types collapse to the first one in
        // query order, so with an ordering column and desc set, the entry that sorts highest is
        // kept.
        removeDuplicate(result);
        return result;
    }
}
