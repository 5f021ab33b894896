/*
 * Stores channel records in the SQLite table channelhistory, which holds both watched channels and
 * favorites, one row per channel, user and app version type. Most queries keep to rows whose
 * version_type equals BaseApplication.getVersionType().getValue(). A user id that
 * SKTextUtil.isNull flags selects unlinked rows, stored with user_id '' or NULL, and
 * updateChannelMarkbook later assigns those rows to a user. Two columns act as flags:
 * channel_history_type ("0" for watched entries, "1" for favorite entries and for entries
 * cancelled by cancelChannel) and mark ("1" for favorited). The saveOrUpdate methods first look a
 * row up with a find method and then call the matching update or add method. All methods share the
 * one database handle given to the constructor, and most of them catch exceptions, log them and
 * return false, null or an empty list.
 */
package com.belnelia.transport.datareport.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.transport.usercenter.response.Favorite;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：收视情况记录--存储收看的频道数据
 */
public class ChannelHistoryDBHelper
{
    private static final String TAG = ChannelHistoryDBHelper.class.getName();

    /**
     * Set once by the constructor and used by every method; this class never closes it, so the
     * caller must keep it open while the helper is in use.
     */
    SQLiteDatabase sqLiteDatabase;

    /**
     * Runs CREATE TABLE IF NOT EXISTS for the datareport table on each construction, so building
     * another helper on the same database changes nothing; every other method reads and writes
     * channelhistory instead.
     */
    public ChannelHistoryDBHelper(SQLiteDatabase sqLiteDatabase)
    {
        this.sqLiteDatabase = sqLiteDatabase;
        /* create table */
        sqLiteDatabase
                .execSQL("CREATE TABLE IF NOT EXISTS datareport(_id integer primary key autoincrement,"
                        + "time text,tag text,app_key text,user_id text,dev_id text,ser_id text,program_name text,duration_time integer,package_name text)");
    }

    /** ================start其他================ */

    /**
     * 增加--频道记录
     */
    public boolean addChannel(String userId, String name, String resource_code, String logo_url, int service_id,
                              int network_id, int ts_id, String channel_icon_url, String logic_number, String custom_types, boolean mark)
    {
        // Stays false when name or resource_code is missing, in which case nothing is inserted,
        // and also when the insert throws.
        boolean isSuccess = false;
        try
        {
            if (!SKTextUtil.isNull(name) && !SKTextUtil.isNull(resource_code))
            {
                ContentValues cv = new ContentValues();
                // A missing user id is stored as "" so the row counts as unlinked and is matched
                // by the (user_id = '' OR user_id is null) filters used by the other methods.
                cv.put("user_id", SKTextUtil.isNull(userId) ? "" : userId);
                cv.put("name", name);
                cv.put("resource_code", resource_code);
                cv.put("logo_url", logo_url);
                cv.put("service_id", service_id);
                cv.put("network_id", network_id);
                cv.put("ts_id", ts_id);
                cv.put("channel_icon_url", channel_icon_url);
                cv.put("logic_number", logic_number);
                // "0" marks a watched-channel entry; addFavorite writes "1" here instead.
                cv.put("channel_history_type", "0");
                // ContentValues stores the boolean as SQLite integer 1 or 0, and the read methods
                // compare the column's string form with "1", so true reads back as marked.
                cv.put("mark", mark);
                // This version string is what every version-scoped query compares against, so a
                // row written under another version type is invisible to those queries.
                cv.put("version_type", BaseApplication.getVersionType().getValue() + "");
                cv.put("custom_types", custom_types);
                long insert = sqLiteDatabase.insert("channelhistory", null, cv);
                System.out.println("ChannelHistoryDBHelper.addChannel insert:" + insert);
                // insert returns the new row id, or -1 on failure, so any other value counts as
                // success.
                isSuccess = insert != -1;
            }
        }
        catch (Exception e)
        {
            SKLog.e(TAG, e.toString());
        }
        return isSuccess;
    }

    /**
     * 修改
     */
    public boolean updateChannel(BookMark bookMark)
    {
        // Starts true and becomes false only if the update threw, because update returns the
        // number of rows it changed; zero matching rows still returns true.
        boolean isSuccess = true;
        // Returns false before touching the database when the name or resource code (objId) is
        // missing.
        if (SKTextUtil.isNull(bookMark.getName()) || SKTextUtil.isNull(bookMark.getObjId()))
        {
            return false;
        }
        long update = -1;
        try
        {
            ContentValues cv = new ContentValues();
            // user_id is forced to "", and the where clause selects only unlinked rows, so this
            // method never changes a row that belongs to a user.
            cv.put("user_id", "");
            cv.put("name", bookMark.getName());
            cv.put("resource_code", bookMark.getObjId());
            cv.put("logo_url", bookMark.getLogoUrl());
            cv.put("service_id", bookMark.getServiceID());
            cv.put("network_id", bookMark.getNetworkID());
            cv.put("ts_id", bookMark.getTsID());
            cv.put("channel_icon_url", bookMark.getIconUrl());
            cv.put("logic_number", bookMark.getLogicNumber());
            cv.put("channel_history_type", "0");
            // The mark comes from the BookMark, so when saveOrUpdateChannel updates a found row,
            // that row keeps its favorite flag.
            cv.put("mark", bookMark.isMark());
            cv.put("version_type", BaseApplication.getVersionType().getValue() + "");
            cv.put("custom_types", bookMark.getCustomTypes());
            // The placeholders bind in order: the version value first, then the resource code,
            // matching whereValue.
            String where = "version_type = ? " + " AND resource_code = ? " + " AND (user_id = ''" + " OR user_id is null) ";
            String[] whereValue = {BaseApplication.getVersionType().getValue() + "", bookMark.getObjId()};
            SKLog.d(TAG, where);
            update = sqLiteDatabase.update("channelhistory", cv, where, whereValue);
        }
        catch (Exception e)
        {
            SKLog.e(TAG, e.toString());
        }
        if (update == -1)
        {
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * 修改--当前频道,不存在时新增
     */
    public boolean saveOrUpdateChannel(String userId, String name, String resource_code, String logo_url,
                                       int service_id, int network_id, int ts_id, String channel_icon_url, String logic_number, String custom_types)
    {
        // Returns false when name or resource_code is missing, or when the lookup or write throws.
        boolean isSuccess = false;
        try
        {
            if (!SKTextUtil.isNull(name) && !SKTextUtil.isNull(resource_code))
            {
                // Looks only at unlinked rows of the current version, with any history type. The
                // userId parameter is not used in the lookup or in the update branch; it reaches
                // the table only when a new row is inserted.
                BookMark bookMark = findChannelHisByResCode(resource_code, null);
                if (bookMark != null)
                {
                    bookMark.setName(name);
                    bookMark.setObjId(resource_code);
                    bookMark.setLogoUrl(logo_url);
                    bookMark.setServiceID(service_id);
                    bookMark.setNetworkID(network_id);
                    bookMark.setTsID(ts_id);
                    bookMark.setIconUrl(channel_icon_url);
                    bookMark.setLogicNumber(logic_number);
                    bookMark.setCustomTypes(custom_types);
                    // updateChannel writes user_id as "" and history type "0", so a found row that
                    // had history type "1" becomes a watched entry again.
                    isSuccess = updateChannel(bookMark);
                }
                else
                {
                    // The new row is inserted unmarked (mark false) with history type "0".
                    isSuccess = addChannel(userId, name, resource_code, logo_url, service_id, network_id, ts_id, channel_icon_url,
                            logic_number, custom_types, false);
                }
                System.out.println("ChannelHistoryDBHelper.saveOrUpdateChannel isSuccess = " + isSuccess);
            }
        }
        catch (Exception e)
        {
            SKLog.e(TAG, e.toString());
        }
        return isSuccess;
    }

    /**
     * findChannelList 根据页码,分页获取结果
     */
    public List<BookMark> findChannelList(String userId, Integer page_Index, Integer page_size, String order, boolean sc,
                                          String channelHistoryType)
    {
        List<BookMark> list = new ArrayList<BookMark>();
        Cursor cursor = null;
        try
        {
            // "WHERE 1 = 1" lets every optional filter begin with AND. This query has no
            // version_type filter, so it returns rows of all version types.
            String sql = " SELECT * FROM channelhistory WHERE 1 = 1 ";
            List<String> arrs = new ArrayList<String>();
            if (SKTextUtil.isNull(userId))
            {
                sql += " AND (user_id = '' OR user_id is null) ";
            }
            else
            {
                sql += " AND user_id = ? ";
                arrs.add(userId);
            }
            if (!SKTextUtil.isNull(channelHistoryType))
            {
                // Applied only when channelHistoryType is given; otherwise rows of both history
                // types are returned.
                sql += " AND channel_history_type =?";
                arrs.add(channelHistoryType);
            }
            // order is inserted into the SQL text unchanged, so it must be a column name or
            // ordering expression; sc adds DESC only when an order is given.
            if (!SKTextUtil.isNull(order))
            {
                sql += " ORDER BY " + order;
                if (sc)
                {
                    sql += " DESC ";
                }
            }
            // Paging needs both values. For example, page_Index 3 and page_size 20 give LIMIT 20
            // OFFSET 40, and a page_Index of 0 is raised to 1, giving offset 0.
            if (page_Index != null && page_size != null)
            {
                if (page_Index < 1)
                {
                    page_Index = 1;
                }
                // The arguments are added in the same order as the placeholders: user id, history
                // type, limit, offset.
                arrs.add(page_size + "");
                arrs.add((page_Index - 1) * page_size + "");
                sql += " LIMIT ? Offset ? ";
            }
            System.out.println("ChannelHistoryDBHelper.findChannelList sql:" + sql);
            cursor = sqLiteDatabase.rawQuery(sql, arrs.toArray(new String[arrs.size()]));
            if (!SKTextUtil.isNull(cursor))
            {
                int _id_index = cursor.getColumnIndex("_id");
                int name = cursor.getColumnIndex("name");
                int resource_code_index = cursor.getColumnIndex("resource_code");
                int logo_url_index = cursor.getColumnIndex("logo_url");
                int service_id_index = cursor.getColumnIndex("service_id");
                int network_id_index = cursor.getColumnIndex("network_id");
                int ts_id_index = cursor.getColumnIndex("ts_id");
                int channel_icon_url = cursor.getColumnIndex("channel_icon_url");
                int logic_number = cursor.getColumnIndex("logic_number");
                int mark = cursor.getColumnIndex("mark");
                int custom_types = cursor.getColumnIndex("custom_types");
                while (cursor.moveToNext())
                {
                    BookMark favorite = new BookMark();
                    favorite.setId(cursor.getInt(_id_index) + "");
                    favorite.setName(cursor.getString(name));
                    favorite.setObjId(cursor.getString(resource_code_index));
                    favorite.setLogoUrl(cursor.getString(logo_url_index));
                    // Integer.valueOf throws NumberFormatException on a null or non-numeric
                    // column. That ends the loop through the catch, which closes the cursor, and
                    // the rows read up to that point are returned.
                    favorite.setServiceID(Integer.valueOf(cursor.getString(service_id_index)));
                    favorite.setNetworkID(Integer.valueOf(cursor.getString(network_id_index)));
                    favorite.setTsID(Integer.valueOf(cursor.getString(ts_id_index)));
                    favorite.setIconUrl(cursor.getString(channel_icon_url));
                    favorite.setLogicNumber(cursor.getString(logic_number));
                    // The mark is true only when the stored value reads as "1"; "0", null or any
                    // other value gives false.
                    favorite.setMark("1".equals(cursor.getString(mark)) ? true : false);
                    favorite.setCustomTypes(cursor.getString(custom_types));
                    list.add(favorite);
                }
                cursor.close();
            }
        }
        catch (Exception e)
        {
            SKLog.e(TAG, e.toString());
            cursor.close();
        }
        System.out.println("ChannelHistoryDBHelper.findChannelList listSize:" + list.size());
        return list;
    }

    public List<BookMark> findAllChannelList(String userId)
    {
        List<BookMark> list = new ArrayList<BookMark>();
        Cursor cursor = null;
        try
        {
            // Unlike findChannelList, this query is limited to the current version and has no
            // paging or ordering. The version value is concatenated into the SQL text rather than
            // bound.
            String sql = "SELECT * FROM channelhistory WHERE version_type = '"
                    + BaseApplication.getVersionType().getValue() + "' ";
            String[] args = null;
            if (SKTextUtil.isNull(userId))
            {
                sql += " AND (user_id = '' OR user_id is null) ";
            }
            else
            {
                sql += " AND user_id = ? ";
                args = new String[]{userId};
            }
            SKLog.d(TAG, sql);
            // args stays null when the query has no placeholder, which rawQuery accepts as no
            // selection arguments.
            cursor = sqLiteDatabase.rawQuery(sql, args);
            if (!SKTextUtil.isNull(cursor))
            {
                int _id_index = cursor.getColumnIndex("_id");
                int name = cursor.getColumnIndex("name");
                int resource_code_index = cursor.getColumnIndex("resource_code");
                int logo_url_index = cursor.getColumnIndex("logo_url");
                int service_id_index = cursor.getColumnIndex("service_id");
                int network_id_index = cursor.getColumnIndex("network_id");
                int ts_id_index = cursor.getColumnIndex("ts_id");
                int channel_icon_url = cursor.getColumnIndex("channel_icon_url");
                int logic_number = cursor.getColumnIndex("logic_number");
                int mark = cursor.getColumnIndex("mark");
                int channel_history_type = cursor.getColumnIndex("channel_history_type");
                int custom_types = cursor.getColumnIndex("custom_types");
                while (cursor.moveToNext())
                {
                    BookMark favorite = new BookMark();
                    favorite.setId(cursor.getInt(_id_index) + "");
                    favorite.setName(cursor.getString(name));
                    favorite.setObjId(cursor.getString(resource_code_index));
                    favorite.setLogoUrl(cursor.getString(logo_url_index));
                    favorite.setServiceID(Integer.valueOf(cursor.getString(service_id_index)));
                    favorite.setNetworkID(Integer.valueOf(cursor.getString(network_id_index)));
                    favorite.setTsID(Integer.valueOf(cursor.getString(ts_id_index)));
                    favorite.setIconUrl(cursor.getString(channel_icon_url));
                    favorite.setLogicNumber(cursor.getString(logic_number));
                    favorite.setMark("1".equals(cursor.getString(mark)) ? true : false);
                    // This reader also fills the channel history type, which findChannelList
                    // leaves unset.
                    favorite.setChannelHistoryType(cursor.getString(channel_history_type));
                    favorite.setCustomTypes(cursor.getString(custom_types));
                    list.add(favorite);
                }
                cursor.close();
            }
        }
        catch (Exception e)
        {
            SKLog.e(TAG, e.toString());
            cursor.close();
        }
        return list;
    }

    /**
     * findChannelHisByResCode 根据资源编码查找未关联用户的频道记录
     */
    public BookMark findChannelHisByResCode(String resource_code, String channelHistoryType)
    {
        // Returns null when resource_code is missing, when no row matches, or when the query
        // throws before any row is read.
        BookMark favorite = null;
        if (!SKTextUtil.isNull(resource_code))
        {
            Cursor cursor = null;
            try
            {
                String sql = "SELECT * FROM channelhistory WHERE version_type = '"
                        + BaseApplication.getVersionType().getValue() + "' ";
                List<String> arrs = new ArrayList<String>();
                sql += " AND resource_code= ? ";
                arrs.add(resource_code);
                // Only unlinked rows are searched, so a row already assigned to a user by
                // updateChannelMarkbook is never found here.
                sql += " AND (user_id ='' OR user_id is null) ";
                if (!SKTextUtil.isNull(channelHistoryType))
                {
                    sql += " AND channel_history_type =? ";
                    arrs.add(channelHistoryType);
                }
                SKLog.d(TAG, sql);
                cursor = sqLiteDatabase.rawQuery(sql, arrs.toArray(new String[arrs.size()]));
                if (!SKTextUtil.isNull(cursor))
                {
                    int name = cursor.getColumnIndex("name");
                    int resource_code_index = cursor.getColumnIndex("resource_code");
                    int logo_url_index = cursor.getColumnIndex("logo_url");
                    int service_id_index = cursor.getColumnIndex("service_id");
                    int network_id_index = cursor.getColumnIndex("network_id");
                    int ts_id_index = cursor.getColumnIndex("ts_id");
                    int channel_icon_url = cursor.getColumnIndex("channel_icon_url");
                    int logic_number = cursor.getColumnIndex("logic_number");
                    int channel_history_type = cursor.getColumnIndex("channel_history_type");
                    int mark = cursor.getColumnIndex("mark");
                    int version_type_name = cursor.getColumnIndex("version_type");
                    int custom_types = cursor.getColumnIndex("custom_types");
                    // Each row replaces favorite, so when several rows match, the last row read is
                    // returned; the row _id is not copied into the result.
                    while (cursor.moveToNext())
                    {
                        favorite = new BookMark();
                        favorite.setName(cursor.getString(name));
                        favorite.setObjId(cursor.getString(resource_code_index));
                        favorite.setLogoUrl(cursor.getString(logo_url_index));
                        favorite.setServiceID(Integer.valueOf(cursor.getString(service_id_index)));
                        favorite.setNetworkID(Integer.valueOf(cursor.getString(network_id_index)));
                        favorite.setTsID(Integer.valueOf(cursor.getString(ts_id_index)));
                        favorite.setIconUrl(cursor.getString(channel_icon_url));
                        favorite.setLogicNumber(cursor.getString(logic_number));
                        favorite.setChannelHistoryType(cursor.getString(channel_history_type));
                        favorite.setMark("1".equals(cursor.getString(mark)) ? true : false);
                        favorite.setVersionType(cursor.getString(version_type_name));
                        favorite.setCustomTypes(cursor.getString(custom_types));
                    }
                    cursor.close();
                }
            }
            catch (Exception e)
            {
                SKLog.e(TAG, e.toString());
                cursor.close();
            }
        }
        return favorite;
    }

    /**
     * 更新收藏夹数据,将未关联用户的数据与用户相关联
     */
    public void updateChannelMarkbook(String userId)
    {
        // Assigns every unlinked row of the current version, watched entries and favorites alike,
        // to userId. A null userId writes "", so the rows stay unlinked. There is no try block
        // here, so SQL errors reach the caller.
        String sql = "UPDATE channelhistory SET user_id = ? "
                + "WHERE (user_id = ''" + " OR user_id is null) " + " AND version_type = '"
                + BaseApplication.getVersionType().getValue() + "' ";
        SKLog.d(TAG, sql);
        sqLiteDatabase.execSQL(sql, new Object[]{userId == null ? "" : userId});
    }

    /**
     * 删除--channelhistory
     */
    public boolean deleteChannel(String userId, String resource_code)
    {
        // Returns true only when at least one row was deleted; a missing resource code, no
        // matching row or an exception all give false.
        boolean isSuccess = false;
        int count = 0;
        if (!SKTextUtil.isNull(resource_code))
        {
            try
            {
                String where = "version_type = '" + BaseApplication.getVersionType().getValue() + "' ";
                List<String> arrs = new ArrayList<String>();
                where += " AND resource_code = ? ";
                arrs.add(resource_code);
                // A missing userId deletes the unlinked row for this resource code; otherwise only
                // that user's row is deleted.
                if (SKTextUtil.isNull(userId))
                {
                    where += " AND (user_id = '' OR user_id is null) ";
                }
                else
                {
                    where += " AND user_id = ? ";
                    arrs.add(userId);
                }
                SKLog.d(TAG, where);
                count = sqLiteDatabase.delete("channelhistory", where, arrs.toArray(new String[arrs.size()]));
            }
            catch (Exception e)
            {
                SKLog.e(TAG, e.toString());
            }
            if (count == 0)
            {
                isSuccess = false;
            }
            else
            {
                isSuccess = true;
            }
        }
        return isSuccess;
    }

    /**
     * 取消我观看过的频道
     */
    public void cancelChannel(String userId, String resourceCode)
    {
        try
        {
            if (!SKTextUtil.isNull(resourceCode))
            {
                // A blank userId matches unlinked rows, stored as '' or NULL. Otherwise only rows
                // of that user match.
                String sql = " UPDATE channelhistory SET channel_history_type = '1' "
                        + "WHERE version_type = '" + BaseApplication.getVersionType().getValue() + "' "
                        + (SKTextUtil.isNull(userId) ? " AND (user_id = '' OR user_id is null) " : " AND user_id = ? ")
                        + " AND resource_code = ? ";
                // The argument array follows the placeholder order: the user id when present, then
                // the resource code.
                sqLiteDatabase.execSQL(sql, SKTextUtil.isNull(userId) ? new Object[]{resourceCode} : new Object[]{userId, resourceCode});
                SKLog.d(TAG, sql);
            }
        }
        catch (Exception e)
        {
            SKLog.e(e);
        }
    }

    /**
     * 取消我收藏的频道
     */
    public void cancelFavorite(String userId, String resourceCode)
    {
        try
        {
            if (!SKTextUtil.isNull(resourceCode))
            {
                // Clears mark to '0' and leaves the history type as it is; rows that end up with
                // history type '1' and mark '0' are what deleteAllFavorite removes.
                List<Object> args = new ArrayList<Object>();
                String sql = " UPDATE channelhistory SET mark = '0' WHERE version_type = '"
                        + BaseApplication.getVersionType().getValue() + "' " + " AND resource_code = ? ";
                args.add(resourceCode);
                if (SKTextUtil.isNull(userId))
                {
                    sql += " AND (user_id = '' OR user_id is null) ";
                }
                else
                {
                    sql += " AND user_id = ? ";
                    args.add(userId);
                }
                SKLog.d(TAG, sql);
                // The arguments bind in placeholder order: resource code first, then the user id
                // when one was given.
                sqLiteDatabase.execSQL(sql, args.toArray());
            }
        }
        catch (Exception e)
        {
            SKLog.e(e);
        }
    }

    /** ================start收藏================ */

    /**
     * 增加--收藏
     */
    public boolean addFavorite(String userId, String name, String resource_code, String logo_url, int service_id, int network_id,
                               int ts_id, String channel_icon_url, String logic_number, String custom_types)
    {
        // Returns false when name or resource_code is missing, or when the insert throws or
        // returns -1.
        boolean isSuccess = false;
        try
        {
            if (!SKTextUtil.isNull(name) && !SKTextUtil.isNull(resource_code))
            {
                ContentValues cv = new ContentValues();
                cv.put("user_id", SKTextUtil.isNull(userId) ? "" : userId);
                cv.put("name", name);
                cv.put("resource_code", resource_code);
                cv.put("logo_url", logo_url);
                cv.put("service_id", service_id);
                cv.put("network_id", network_id);
                cv.put("ts_id", ts_id);
                cv.put("channel_icon_url", channel_icon_url);
                cv.put("logic_number", logic_number);
                cv.put("channel_history_type", "1");// 已收藏的频道
                // The mark is written as the string "1" and reads back as "1" in both the BookMark
                // and Favorite readers.
                cv.put("mark", "1");
                cv.put("version_type", BaseApplication.getVersionType().getValue());
                cv.put("custom_types", custom_types);
                long insert = sqLiteDatabase.insert("channelhistory", null, cv);
                isSuccess = insert != -1;
            }
        }
        catch (Exception e)
        {
            SKLog.e(TAG, e.toString());
        }
        return isSuccess;
    }

    public boolean updateFavorite(Favorite Favorite)
    {
        // Starts true and becomes false only if update threw; zero changed rows still counts as
        // success.
        boolean isSuccess = true;
        long update = -1;
        try
        {
            ContentValues cv = new ContentValues();
            cv.put("user_id", SKTextUtil.isNull(Favorite.getUserId()) ? "" : Favorite.getUserId());
            cv.put("name", Favorite.getName());
            cv.put("resource_code", Favorite.getObjId());
            cv.put("logo_url", Favorite.getLogoUrl());
            cv.put("service_id", Favorite.getServiceID());
            cv.put("network_id", Favorite.getNetworkID());
            cv.put("ts_id", Favorite.getTsID());
            cv.put("channel_icon_url", Favorite.getIconUrl());
            cv.put("logic_number", Favorite.getLogicNumber());
            // The history type is taken from the Favorite, while mark is always set to "1".
            cv.put("channel_history_type", Favorite.getHistoryType());
            cv.put("mark", "1");
            cv.put("version_type", BaseApplication.getVersionType().getValue());
            cv.put("custom_types", Favorite.getCustomTypes());
            // A missing user id is matched as exactly '', so rows with NULL user_id are not
            // updated. The clause has no version filter, so rows of the same user and resource
            // code under every version type are overwritten, including their version_type.
            String where = "user_id = ? AND resource_code = ? ";
            String[] whereValue = {SKTextUtil.isNull(Favorite.getUserId()) ? "" : Favorite.getUserId(), Favorite.getObjId()};
            update = sqLiteDatabase.update("channelhistory", cv, where, whereValue);
        }
        catch (Exception e)
        {
            SKLog.e(TAG, e.toString());
        }
        System.out.println("ChannelHistoryDBHelper.updateFavorite update:" + update);
        if (update == -1)
        {
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * 修改--收藏,不存在时新增
     */
    public boolean saveOrUpdateFavorite(String userId, String name, String resource_code, String logo_url, int service_id,
                                        int network_id, int ts_id, String channel_icon_url, String logic_number, String custom_types)
    {
        boolean isSuccess = false;
        // Returns false without any lookup when name or resource_code is missing.
        if (!SKTextUtil.isNull(name) && !SKTextUtil.isNull(resource_code))
        {
            try
            {
                // Rows of userId are searched, or unlinked rows when userId is blank, with any
                // mark and any history type.
                Favorite Favorite = findFavoriteByResCode(userId, resource_code, null, null);
                if (Favorite != null)
                {
                    // The where clause in updateFavorite uses this user id, which is the id the
                    // found row is stored under.
                    Favorite.setUserId(userId);
                    Favorite.setMark("1");
                    // Keeps the found row's history type, so a watched entry stays type "0" and
                    // only gains the mark.
                    Favorite.setHistoryType(Favorite.getHistoryType());
                    isSuccess = updateFavorite(Favorite);
                    // Returning here skips the log print at the end of the method.
                    return isSuccess;
                }
                // Under the WK version a new favorite is stored through addFavorite with history
                // type "1". Any other version stores it through addChannel as a watched-type row
                // ("0") with mark true.
                if (BaseApplication.getVersionType() == VersionType.WK)
                {
                    isSuccess = addFavorite(userId, name, resource_code, logo_url, service_id, network_id, ts_id, channel_icon_url,
                            logic_number, custom_types);
                }
                else
                {
                    isSuccess = addChannel(userId, name, resource_code, logo_url, service_id, network_id, ts_id, channel_icon_url,
                            logic_number, custom_types, true);
                }
            }
            catch (Exception e)
            {
                SKLog.e(TAG, e.toString());
            }
            System.out.println("ChannelHistoryDBHelper.saveOrUpdateFavorite isSuccess:" + isSuccess);
        }
        return isSuccess;
    }

    /**
     * findFavoriteList 根据页码,分页获取结果
     */
    public List<Favorite> findFavoriteList(String userId, Integer page_Index, Integer page_size, String order, boolean sc,
                                           Boolean type, Boolean historyType)
    {
        // Returns an empty list when nothing matches; rows read before an exception are still
        // returned.
        List<Favorite> list = new ArrayList<Favorite>();
        Cursor cursor = null;
        try
        {
            String sql = "SELECT * FROM channelhistory WHERE version_type = '"
                    + BaseApplication.getVersionType().getValue() + "' ";
            List<String> arrs = new ArrayList<String>();
            // historyType filters channel_history_type (true binds "1", false binds "0") and type
            // filters mark in the same way; a flag that SKTextUtil.isNull reports as absent adds
            // no filter.
            if (!SKTextUtil.isNull(historyType))
            {
                sql += " AND channel_history_type = ? ";
                arrs.add(historyType ? "1" : "0");
            }
            if (!SKTextUtil.isNull(type))
            {
                sql += " AND mark = ? ";
                arrs.add(type ? "1" : "0");
            }
            if (SKTextUtil.isNull(userId))
            {
                sql += " AND (user_id ='' OR user_id is null) ";
            }
            else
            {
                sql += " AND user_id =? ";
                arrs.add(userId);
            }
            if (!SKTextUtil.isNull(order))
            {
                // order is inserted into the SQL unchanged, and DESC is added only when both order
                // and sc are given.
                sql += " ORDER BY " + order;
                if (sc)
                {
                    sql += " DESC ";
                }
            }
            // Paging works as in findChannelList: page_Index 2 with page_size 10 gives LIMIT 10
            // OFFSET 10, and an index below 1 is treated as 1.
            if (page_Index != null && page_size != null)
            {
                if (page_Index < 1)
                {
                    page_Index = 1;
                }
                // The arguments are added in placeholder order: history type, mark, user id,
                // limit, offset.
                arrs.add(page_size + "");
                arrs.add((page_Index - 1) * page_size + "");
                sql += " LIMIT ? Offset ? ";
            }
            SKLog.d(TAG, sql);
            cursor = sqLiteDatabase.rawQuery(sql, arrs.toArray(new String[arrs.size()]));
            if (!SKTextUtil.isNull(cursor))
            {
                int user_id_name = cursor.getColumnIndex("user_id");
                int _id_index = cursor.getColumnIndex("_id");
                int name = cursor.getColumnIndex("name");
                int resource_code_index = cursor.getColumnIndex("resource_code");
                int logo_url_index = cursor.getColumnIndex("logo_url");
                int service_id_index = cursor.getColumnIndex("service_id");
                int network_id_index = cursor.getColumnIndex("network_id");
                int ts_id_index = cursor.getColumnIndex("ts_id");
                int channel_icon_url = cursor.getColumnIndex("channel_icon_url");
                int logic_number = cursor.getColumnIndex("logic_number");
                int channel_history_type = cursor.getColumnIndex("channel_history_type");
                int mark = cursor.getColumnIndex("mark");
                int version_type_name = cursor.getColumnIndex("version_type");
                int custom_types = cursor.getColumnIndex("custom_types");
                while (cursor.moveToNext())
                {
                    Favorite Favorite = new Favorite();
                    Favorite.setUserId(cursor.getString(user_id_name));
                    Favorite.setId(cursor.getInt(_id_index) + "");
                    Favorite.setName(cursor.getString(name));
                    Favorite.setObjId(cursor.getString(resource_code_index));
                    Favorite.setLogoUrl(cursor.getString(logo_url_index));
                    Favorite.setServiceID(Integer.valueOf(cursor.getString(service_id_index)));
                    Favorite.setNetworkID(Integer.valueOf(cursor.getString(network_id_index)));
                    Favorite.setTsID(Integer.valueOf(cursor.getString(ts_id_index)));
                    Favorite.setIconUrl(cursor.getString(channel_icon_url));
                    Favorite.setLogicNumber(cursor.getString(logic_number));
                    Favorite.setHistoryType(cursor.getString(channel_history_type));
                    // The mark is passed on as the stored string, not converted to a boolean as
                    // the BookMark readers do.
                    Favorite.setMark(cursor.getString(mark));
                    Favorite.setVersionType(cursor.getString(version_type_name));
                    Favorite.setCustomTypes(cursor.getString(custom_types));
                    list.add(Favorite);
                }
                cursor.close();
            }
        }
        catch (Exception e)
        {
            SKLog.e(TAG, e.toString());
            cursor.close();
        }
        SKLog.d(TAG, "size: " + list.size());
        return list;
    }

    /**
     * findFavoriteByResCode 根据资源编码查找收藏
     */
    public Favorite findFavoriteByResCode(String userId, String resource_code, Boolean type, Boolean historyType)
    {
        // Returns null when resource_code is missing or no row matches the user, version and
        // optional mark and history-type filters.
        Favorite Favorite = null;
        if (!SKTextUtil.isNull(resource_code))
        {
            Cursor cursor = null;
            try
            {
                String sql = " SELECT * FROM channelhistory WHERE version_type = '"
                        + BaseApplication.getVersionType().getValue() + "' ";
                List<String> arrs = new ArrayList<String>();
                sql += " AND resource_code= ? ";
                arrs.add(resource_code);
                if (SKTextUtil.isNull(userId))
                {
                    sql += " AND (user_id ='' OR user_id is null) ";
                }
                else
                {
                    sql += " AND user_id =? ";
                    arrs.add(userId);
                }
                if (!SKTextUtil.isNull(historyType))
                {
                    sql += " AND channel_history_type = ? ";
                    arrs.add(historyType ? "1" : "0");
                }
                if (!SKTextUtil.isNull(type))
                {
                    sql += " AND mark = ? ";
                    arrs.add(type ? "1" : "0");
                }
                SKLog.d(TAG, sql);
                cursor = sqLiteDatabase.rawQuery(sql, arrs.toArray(new String[arrs.size()]));
                if (!SKTextUtil.isNull(cursor))
                {
                    int user_id_name = cursor.getColumnIndex("user_id");
                    int name = cursor.getColumnIndex("name");
                    int resource_code_index = cursor.getColumnIndex("resource_code");
                    int logo_url_index = cursor.getColumnIndex("logo_url");
                    int service_id_index = cursor.getColumnIndex("service_id");
                    int network_id_index = cursor.getColumnIndex("network_id");
                    int ts_id_index = cursor.getColumnIndex("ts_id");
                    int channel_icon_url = cursor.getColumnIndex("channel_icon_url");
                    int logic_number = cursor.getColumnIndex("logic_number");
                    int channel_history_type = cursor.getColumnIndex("channel_history_type");
                    int mark = cursor.getColumnIndex("mark");
                    int version_type_name = cursor.getColumnIndex("version_type");
                    int custom_types = cursor.getColumnIndex("custom_types");
                    // Each row replaces Favorite, so with several matches the last row read is
                    // returned; the row _id is not set on the result.
                    while (cursor.moveToNext())
                    {
                        Favorite = new Favorite();
                        Favorite.setUserId(cursor.getString(user_id_name));
                        Favorite.setName(cursor.getString(name));
                        Favorite.setObjId(cursor.getString(resource_code_index));
                        Favorite.setLogoUrl(cursor.getString(logo_url_index));
                        Favorite.setServiceID(Integer.valueOf(cursor.getString(service_id_index)));
                        Favorite.setNetworkID(Integer.valueOf(cursor.getString(network_id_index)));
                        Favorite.setTsID(Integer.valueOf(cursor.getString(ts_id_index)));
                        Favorite.setIconUrl(cursor.getString(channel_icon_url));
                        Favorite.setLogicNumber(cursor.getString(logic_number));
                        Favorite.setHistoryType(cursor.getString(channel_history_type));
                        Favorite.setMark(cursor.getString(mark));
                        Favorite.setVersionType(cursor.getString(version_type_name));
                        Favorite.setCustomTypes(cursor.getString(custom_types));
                    }
                    cursor.close();
                }
            }
            catch (Exception e)
            {
                SKLog.e(TAG, e.toString());
                cursor.close();
            }
        }
        return Favorite;
    }

    /**
     * 删除--删除当前版本中未标记的收藏类型记录
     */
    public boolean deleteAllFavorite()
    {
        // Deletes, for all users, the current-version rows that have history type "1" and mark
        // "0", such as favorites unmarked by cancelFavorite or unmarked rows moved to type "1" by
        // cancelChannel. Returns true only if at least one row was removed.
        boolean isSuccess = false;
        int count = 0;
        try
        {
            String where = "mark = ? ";
            where += " AND channel_history_type = ? ";
            where += " AND version_type = ? ";
            String[] args = new String[]{"0", "1", BaseApplication.getVersionType().getValue() + ""};
            // Logs the bound argument array, not the where clause.
            SKLog.d(TAG, args);
            count = sqLiteDatabase.delete("channelhistory", where, args);
        }
        catch (Exception e)
        {
            SKLog.e(TAG, e.toString());
        }
        if (count == 0)
        {
            isSuccess = false;
        }
        else
        {
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 将WK版本的频道记录转为收藏类型
     */
    public void updateChannelToFavorite()
    {
        try
        {
            // Sets history type '1' on every row whose version_type equals the string form of the
            // VersionType.WK constant, for all users and whatever the app's current version is;
            // watched entries of that version then appear among favorite-type rows.
            String sql = " UPDATE channelhistory SET channel_history_type = '1' " + "WHERE version_type = '"
                    + VersionType.WK + "' ";
            sqLiteDatabase.execSQL(sql);
            SKLog.d(TAG, sql);
        }
        catch (Exception e)
        {
            SKLog.e(e);
        }
    }
}
