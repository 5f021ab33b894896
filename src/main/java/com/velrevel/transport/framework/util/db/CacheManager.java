package com.velrevel.transport.framework.util.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.velrevel.util.log.SKLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CacheManager {
	/**
	 * 按照URL(key)读取缓存信息
	 * @param db
	 * @param url
	 */
	public static String getCacheByUrl(SQLiteDatabase db,String url){
		Cursor cursor = null;
		String ret = null;
		try {
			String sql = "SELECT  cacheData FROM cache WHERE cacheUrl=? ORDER BY cacheTime DESC";			
			SKLog.i("按URL(key)查询缓存数据","getCacheByUrl:"+sql+":::"+url);
			String str[] = { url };
			cursor = db.rawQuery(sql, str);
			final int field = cursor.getColumnIndex("cacheData");
			// An empty string means no row matched; null is returned only when the query throws.
			ret="";
			// Rows are sorted newest first, so the value kept comes from the first row in cursor order.
			if(cursor.moveToFirst()){
				ret=cursor.getString(field);
			}
			cursor.close();
		} catch (Exception e) {
			SKLog.d(e);
			if (cursor != null) {
				cursor.close();
			}
			return null;
		}
		return ret;
	}
	/**
	 * 按照URL(key)修改缓存数据
	 * @param db
	 * @param key
	 * @param value
	 */
	public static void updateCacheByUrl(SQLiteDatabase db,String key,String value){
		// Changes nothing when no row has this url; new entries go through insertCache.
		try {
			// This zero-padded format makes text order match time order, which ORDER BY cacheTime
			// and the cleanup cutoff rely on.
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
			String strTime= sdf.format(new Date());//获得当前时间
			String update = "UPDATE cache SET cacheData=?,cacheTime='"+strTime+"' WHERE cacheUrl=?";
			Object args[] = { value,key };
			db.execSQL(update, args);
		} catch (SQLException e) {
			SKLog.d(e);
		}
	}
	/**
	 * 缓存数据
	 * @param db
	 * @param k
	 * @param v
	 */
	public static void insertCache(SQLiteDatabase db,String k,String v){
		try {
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
			String strTime= sdf.format(new Date());//获得当前时间
			ContentValues cv = new ContentValues();
			cv.put("cacheData", v);
			cv.put("cacheUrl", k);
			cv.put("cacheTime", strTime);
			// Adds a row on each call; an existing row for the same key is left as it is.
			db.insert("cache", null, cv);
		} catch (Exception e) {
			SKLog.d(e);
		}
	}
	
	/**
	 * 清除指定天数前的缓存
	 * @param db 数据库操作对象
	 * @param day 清除指定天数前的缓存
	 */
	public static void cleanCacheByDate(SQLiteDatabase db,int day){
		try {
			GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
			gc.setTime(new Date());
			gc.add(Calendar.DATE, -day);// 向前推指定的天数.
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
			String strTime= sdf.format(gc.getTime());//获得指定天数前的日期
				
			// Compared as text, a bare 'yyyy-MM-dd' sorts before every timestamp of that day, so
			// the cutoff day itself is kept; day 0 keeps only today's rows.
			String delete = "DELETE FROM cache WHERE cacheTime < '"+strTime+"'";
			db.execSQL(delete);
		} catch (SQLException e) {
			SKLog.d(e);
		}
	}
}
