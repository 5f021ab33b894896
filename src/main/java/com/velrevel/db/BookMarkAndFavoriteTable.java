/*
 * Defines the SQLite schema for the bookmark_and_favorite table as static string constants: the
 * table name, one constant per column name, string codes "0" to "6" for the kinds of saved item,
 * and a CREATE TABLE statement assembled from the column constants. The class is final, has no
 * methods and holds no state beyond these compile-time strings. Because the statement uses IF NOT
 * EXISTS, running it against a database that already has the table does nothing and raises no
 * error.
 */
package com.velrevel.db;

import android.provider.BaseColumns;

/**
 * 收藏夹表
 */
public final class BookMarkAndFavoriteTable implements BaseColumns {

    /**
     * Concatenated into CREATE_TABLE without quoting, so it must stay a plain SQLite identifier
     * with no spaces or reserved words.
     */
    public static final String TABLE_NAME = "bookmark_and_favorite";
    //唯一标识id 本地数据库自增长
    public static final String COLUMN_ID = "_id";
    //创建时间
    public static final String COLUMN_TIME = "time";
    //更新时间
    public static final String COLUMN_UPDATETIME = "update_time";
    //频道名称
    public static final String COLUMN_NAME = "name";
    //频道id
    public static final String COLUMN_RESOURCE_CODE = "resource_code";
    //频道logo地址
    public static final String COLUMN_LOGO_URL = "logo_url";
    //serviceid
    public static final String COLUMN_SERVICE_ID = "service_id";
    //networkid
    public static final String COLUMN_NETWORK_ID = "network_id";
    //tsid
    public static final String COLUMN_TS_ID = "ts_id";
    //频道图标地址
    public static final String COLUMN_CHANNEL_ICON_URL = "channel_icon_url";
    //频道的逻辑号
    public static final String COLUMN_CHANNEL_LOGIC_NUMBER = "logic_number";
    //频道最近播放类型（预留字段）
    public static final String COLUMN_CHANNEL_HISTORY_TYPE = "channel_history_type";
    //版本类型
    public static final String COLUMN_VERSION_TYPE = "version_type";
    //客户类型（预留字段）
    public static final String COLUMN_CUSTOM_TYPES = "custom_types";
    //当前点播第几章
    public static final String COLUMN_CURRENT_CHAPTERS = "current_chapters";
    //当前点播 分钟和秒
    public static final String COLUMN_CURRENT_TIMES = "current_times";
    //当前点播日期
    public static final String COLUMN_CURRENT_DATE = "current_date";
    //点播资源上传标识 不上传 0 上传 1
    public static final String COLUMN_VOD_UPLOADING = "vod_uploading";
    //应用功能介绍
    public static final String COLUMN_APP_DESC = "app_desc";
    //应用APK包下载链接
    public static final String COLUMN_APP_COMMAND = "app_command";

    //应用运行模式 1.单机运行（运行本地文件）2. 音视频类（运行远程服务器上文件）3.语言+浏览器结合 4.投屏应用
    public static final String COLUMN_APP_OPMODE = "app_opmode";
    //应用模式的文件地址 appOpMode=2或appOpMode=4 3运行远程文件地址
    public static final String COLUMN_APP_OPFILEURL = "app_opfileurl";
    //应用版本号字段
    public static final String COLUMN_APP_RESOURCEFILE_VERSIONCODE = "app_resourcefile_versioncode";
    //应用下载文件地址
    public static final String COLUMN_APP_RESOURCEFILE_FILEURL = "app_resourcefile_fileurl";
    //网页的 名称
    public static final String COLUMN_WEB_NAME = "web_name";
    //网页地址
    public static final String COLUMN_WEB_ADDRESS = "web_address";
    //APP UI包名
    public static final String COLUMN_APP_PACKAGENAME = "app_packageName";
    //收藏表类型字段 0 代表是直播频道收藏、1代表精彩回看频道的收藏2代表点播收藏3代表回看的点播4应用5网页收藏6网络电影收藏
    public static final String CHANNEL_TYPE_BOOKMARK = "0";
    //收藏表类型字段 0 代表是直播频道收藏、1代表精彩回看频道的收藏2代表点播收藏3代表回看的点播4应用5网页收藏6网络电影收藏
    public static final String CHANNEL_TYPE_FAVORITE = "1";
    //收藏表类型字段 0 代表是直播频道收藏、1代表精彩回看频道的收藏2代表点播收藏3代表回看的点播4应用5网页收藏6网络电影收藏
    public static final String VOD_TYPE_BOOKMARK = "2";
    //收藏表类型字段 0 代表是直播频道收藏、1代表精彩回看频道的收藏2代表点播收藏3代表回看的点播4应用5网页收藏6网络电影收藏
    public static final String VOD_TYPE_FAVORITE = "3";
    //收藏表类型字段 0 代表是直播频道收藏、1代表精彩回看频道的收藏2代表点播收藏3代表回看的点播4应用5网页收藏6网络电影收藏
    public static final String APP_TYPE_BOOKMARK = "4";
    //收藏表类型字段 0 代表是直播频道收藏、1代表精彩回看频道的收藏2代表点播收藏3代表回看的点播4应用5网页收藏6网络电影收藏
    public static final String APP_TYPE_FAVORITE = "5";
    //收藏表类型字段 0 代表是直播频道收藏、1代表精彩回看频道的收藏2代表点播收藏3代表回看的点播4应用5网页收藏6网络电影收藏
    public static final String NETWORKVIDEO_TYPE_BOOKMARK = "6";


    /**
     * The key column comes from BaseColumns._ID, which is the same "_id" string as COLUMN_ID.
     * AUTOINCREMENT makes SQLite hand out ids that are never reused, even after rows are deleted.
     * COLUMN_TIME is the only NOT NULL column, so an insert that leaves it out fails.
     * COLUMN_VOD_UPLOADING is the only other integer column; ids such as service_id and network_id
     * are stored as text. The last column has no trailing comma, so adding a column means putting
     * a comma after app_packageName.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
            "(" +
            BookMarkAndFavoriteTable._ID + " integer primary key autoincrement," +
            BookMarkAndFavoriteTable.COLUMN_TIME + " text not null," +
            BookMarkAndFavoriteTable.COLUMN_UPDATETIME + " text," +
            BookMarkAndFavoriteTable.COLUMN_NAME + " text," +
            BookMarkAndFavoriteTable.COLUMN_RESOURCE_CODE + " text," +
            BookMarkAndFavoriteTable.COLUMN_LOGO_URL + " text," +
            BookMarkAndFavoriteTable.COLUMN_SERVICE_ID + " text," +
            BookMarkAndFavoriteTable.COLUMN_NETWORK_ID + " text," +
            BookMarkAndFavoriteTable.COLUMN_TS_ID + " text," +
            BookMarkAndFavoriteTable.COLUMN_CHANNEL_ICON_URL + " text," +
            BookMarkAndFavoriteTable.COLUMN_CHANNEL_LOGIC_NUMBER + " text," +
            BookMarkAndFavoriteTable.COLUMN_CHANNEL_HISTORY_TYPE + " text," +
            BookMarkAndFavoriteTable.COLUMN_VERSION_TYPE + " text," +
            BookMarkAndFavoriteTable.COLUMN_CUSTOM_TYPES + " text," +
            BookMarkAndFavoriteTable.COLUMN_CURRENT_CHAPTERS + " text," +
            BookMarkAndFavoriteTable.COLUMN_CURRENT_TIMES + " text," +
            BookMarkAndFavoriteTable.COLUMN_CURRENT_DATE + " text," +
            BookMarkAndFavoriteTable.COLUMN_VOD_UPLOADING + " integer," +
            BookMarkAndFavoriteTable.COLUMN_APP_DESC + " text," +
            BookMarkAndFavoriteTable.COLUMN_APP_COMMAND + " text," +
            BookMarkAndFavoriteTable.COLUMN_APP_OPMODE + " text," +
            BookMarkAndFavoriteTable.COLUMN_APP_OPFILEURL + " text," +
            BookMarkAndFavoriteTable.COLUMN_APP_RESOURCEFILE_VERSIONCODE + " text," +
            BookMarkAndFavoriteTable.COLUMN_APP_RESOURCEFILE_FILEURL + " text," +
            BookMarkAndFavoriteTable.COLUMN_WEB_NAME + " text," +
            BookMarkAndFavoriteTable.COLUMN_WEB_ADDRESS + " text," +
            BookMarkAndFavoriteTable.COLUMN_APP_PACKAGENAME + " text" +
            ")";

}
