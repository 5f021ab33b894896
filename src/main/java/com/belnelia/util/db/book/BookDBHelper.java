/*
 * Stores and reads programme reservations in the book_list table through a SQLiteDatabase handed
 * in by the caller. insertBook first looks up future rows of the session user with
 * queryBookListByTicket; it updates through updateBook when one exists and inserts a new row
 * otherwise. Rows are tied to the session user's id, or to an empty string when no one is logged
 * in, and update(String) later moves those empty-id rows to a given user. The delete overloads
 * remove rows by programme, channel and resource code.
 */
package com.belnelia.util.db.book;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.utils.SKTimeUtils;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

public class BookDBHelper {

	private static final String TAG = BookDBHelper.class.getName();

	SQLiteDatabase sqLiteDatabase = null;

	/**
	 * Running the idempotent create statement on every construction leaves existing rows
	 * untouched.
	 */
	public BookDBHelper(SQLiteDatabase sqLiteDatabase) {
		this.sqLiteDatabase = sqLiteDatabase;
		// 建表
		sqLiteDatabase.execSQL(BookTable.CREATE_TABLE);
	}

	/**
	 *  插入当前数据
	 * @param bookInfo
	 * @return
	 */
	public long insertBook(Book bookInfo) {
		// Stays -1 when isNull holds for programId or channelID, when the handle is null, or when
		// SQLite's insert fails.
		long row = -1;
		User userInfo = Session.getInstance().getUserInfo();
		// With no logged-in user the row gets an empty userId, which update(String) can later
		// reassign to a real user.
		String userId = SKTextUtil.isNull(userInfo) ? "" : userInfo.getId();
		//判断是否已经预约
		List<Book> queryBookListByTicket = queryBookListByTicket(userId, bookInfo.getProgramId(), bookInfo.getChannelID());
		if (!SKTextUtil.isNull(bookInfo.getProgramId()) && !SKTextUtil.isNull(bookInfo.getChannelID())
				&& !SKTextUtil.isNull(queryBookListByTicket)) {
			// row becomes 1 here on success rather than a row id.
			row = updateBook(bookInfo);
		} else {
			if (!SKTextUtil.isNull(bookInfo.getProgramId()) && !SKTextUtil.isNull(bookInfo.getChannelID())) {
				ContentValues cv = new ContentValues();
				cv.put(BookTable.USER_ID, userId);
				cv.put(BookTable.PROGRAM_ID, bookInfo.getProgramId());
				cv.put(BookTable.CHANNEL_ID, bookInfo.getChannelID());
				cv.put(BookTable.NETWORK_ID, bookInfo.getNetworkId());
				cv.put(BookTable.TSID, bookInfo.getTSID());
				cv.put(BookTable.SERVICE_ID, bookInfo.getServiceId());
				cv.put(BookTable.CHANNEL_PATH, bookInfo.getChannelPath());
				cv.put(BookTable.CHANNEL_NAME, bookInfo.getChannelName());
				cv.put(BookTable.EVENT_DATE, bookInfo.getEventDate());
				cv.put(BookTable.BEGIN_TIME, bookInfo.getBeginTime());
				cv.put(BookTable.END_TIME, bookInfo.getEndTime());
				cv.put(BookTable.EVENT_NAME, bookInfo.getEventName());
				cv.put(BookTable.EVENT_DESC, bookInfo.getEventDesc());
				cv.put(BookTable.ASSET_ID, bookInfo.getAssetID());
				cv.put(BookTable.RESOURCE_CODE, bookInfo.getResourceCode());
				if (sqLiteDatabase == null) {
					return -1;
				}else {
					Log.i("getBooks", "insert");
					// insert returns the new rowid, or -1 when SQLite reports an error.
					row = sqLiteDatabase.insert(BookTable.TABLE_NAME, null, cv);
					Log.i("getBooks", "row:"+row);
				}
			}
		}
		return row;
	}

	public long updateBook(Book bookInfo) {
		long row = -1;
		User userInfo = Session.getInstance().getUserInfo();
		String userId = SKTextUtil.isNull(userInfo) ? "" : userInfo.getId();
		try {
			// The eleven ? placeholders take bindArgs in order, from userId to resourceCode, then
			// the where clause's userId. A new bound column needs its value at the same position.
			StringBuffer sqlBuff = new StringBuffer("UPDATE " + BookTable.TABLE_NAME + " SET " 
					+ BookTable.USER_ID + "=?," 
					+ BookTable.PROGRAM_ID + "=" + bookInfo.getProgramId() + "," 
					+ BookTable.CHANNEL_ID + "=" + bookInfo.getChannelID() + "," 
					+ BookTable.NETWORK_ID + "=" + bookInfo.getNetworkId() + "," 
					+ BookTable.TSID + "=" + bookInfo.getTSID() + ","
					+ BookTable.SERVICE_ID + "='" + bookInfo.getServiceId() + "'," 
					+ BookTable.CHANNEL_PATH + "=?," 
					+ BookTable.CHANNEL_NAME + "=?," 
					+ BookTable.EVENT_DATE + "=?," 
					+ BookTable.BEGIN_TIME + "=?," 
					+ BookTable.END_TIME + "=?," 
					+ BookTable.EVENT_NAME + "=?," 
					+ BookTable.EVENT_DESC + "=?," 
					+ BookTable.ASSET_ID + "=?," 
					+ BookTable.RESOURCE_CODE + "=? " 
					+ "WHERE 1=1 ");
			// 文本值通过参数绑定传入
			Object[] bindArgs = new Object[] { userId,
					bookInfo.getChannelPath(),
					bookInfo.getChannelName(),
					bookInfo.getEventDate(),
					bookInfo.getBeginTime(),
					bookInfo.getEndTime(),
					bookInfo.getEventName(),
					bookInfo.getEventDesc(),
					bookInfo.getAssetID(),
					bookInfo.getResourceCode(), userId };

			// Rows of this user are matched by programId and channelID, each only when set.
			if (!SKTextUtil.isNull(bookInfo.getProgramId())) {
				sqlBuff.append(" AND " + BookTable.PROGRAM_ID + "='" + bookInfo.getProgramId() + "' ");
			}

			if (!SKTextUtil.isNull(bookInfo.getChannelID())) {
				sqlBuff.append(" AND " + BookTable.CHANNEL_ID + "='" + bookInfo.getChannelID() + "' ");
			}
			sqlBuff.append(" AND " + BookTable.USER_ID + "=? ");

			SKLog.i("updateCacheByUrl:" + sqlBuff.toString());
			sqLiteDatabase.execSQL(sqlBuff.toString(), bindArgs);
			// Set without checking matches: execSQL gives no row count, so an UPDATE that matches
			// no row still returns 1, and -1 comes only from an SQLException.
			row = 1;
		} catch (SQLException e) {
			SKLog.e("updateCacheByUrl:" + e.getMessage());
		}
		return row;
	}

	/**
	 * 根据节目id和频道id查询未开始的预约
	 * 
	 * @param userId
	 * @return
	 */
	public List<Book> queryBookListByTicket(String userId, Integer programId,Integer channelID) {
		// Returns an empty list when nothing matches and null when building, running or reading
		// the query throws, so callers see both outcomes.
		List<Book> bookList = new ArrayList<Book>();
		Cursor mCursor = null;
		try {
			StringBuffer sqlBuff = new StringBuffer("SELECT * FROM " + BookTable.TABLE_NAME + " WHERE 1=1 ");

			// A null programId or channelID leaves that filter out, which is how
			// BookUtil.getBookList fetches every future reservation of the user by passing nulls.
			if (!SKTextUtil.isNull(programId)) {
				sqlBuff.append(" AND " + BookTable.PROGRAM_ID + "='" + programId + "' ");
			}

			if (!SKTextUtil.isNull(channelID)) {
				sqlBuff.append(" AND " + BookTable.CHANNEL_ID + "='" + channelID + "' ");
			}

			String[] selectionArgs = null;
			// A null userId drops the user filter and matches rows of every user; an empty string
			// matches only rows saved without a login.
			if (userId != null) {
				sqlBuff.append(" AND " + BookTable.USER_ID + "=? ");
				selectionArgs = new String[] { userId };
			}

			// The cutoff is the application's current time, cut from milliseconds to seconds (for
			// example 1700000000123 becomes 1700000000) and formatted by SKTimeUtils. beginTime is
			// compared as text, so the stored format must sort the same way as that output for
			// both the filter and the ordering to hold.
			long currentTimeMills = BaseApplication.getCurrentTimeMills();
			String currentTime = SKTimeUtils.secondsToData(currentTimeMills/1000);
			sqlBuff.append(" AND " +BookTable.BEGIN_TIME+ ">='" +currentTime +"' " );

			// Ascending start order is the order BookUtil.addOrRemoveBook keeps when it inserts
			// new books into its cached list.
			sqlBuff.append(" ORDER BY " + BookTable.BEGIN_TIME + " ASC");
			SKLog.i("getBookListByTicket:" + sqlBuff.toString());
			mCursor = sqLiteDatabase.rawQuery(sqlBuff.toString(), selectionArgs);
			if (!SKTextUtil.isNull(mCursor) && mCursor.getCount() > 0) {

				Book bookInfo = null;
				// Column indexes are resolved once from the SELECT * result instead of per row.
				int idIndex = mCursor.getColumnIndex(BookTable.KEY_ID);
				int programIdIndex = mCursor.getColumnIndex(BookTable.PROGRAM_ID);
				int channelIDIndex = mCursor.getColumnIndex(BookTable.CHANNEL_ID);
				int networkIDIndex = mCursor.getColumnIndex(BookTable.NETWORK_ID);
				int tsIDIndex = mCursor.getColumnIndex(BookTable.TSID);
				int serviceIDIndex = mCursor.getColumnIndex(BookTable.SERVICE_ID);
				int channelPathIndex = mCursor.getColumnIndex(BookTable.CHANNEL_PATH);
				int channelNameIndex = mCursor.getColumnIndex(BookTable.CHANNEL_NAME);
				int eventDateIndex = mCursor.getColumnIndex(BookTable.EVENT_DATE);
				int beginTimeIndex = mCursor.getColumnIndex(BookTable.BEGIN_TIME);
				int endTimeIndex = mCursor.getColumnIndex(BookTable.END_TIME);
				int eventNameIndex = mCursor.getColumnIndex(BookTable.EVENT_NAME);
				int eventDescIndex = mCursor.getColumnIndex(BookTable.EVENT_DESC);
				int assetIDIndex = mCursor.getColumnIndex(BookTable.ASSET_ID);
				int resourceCodeIndex = mCursor.getColumnIndex(BookTable.RESOURCE_CODE);
				
				while (mCursor.moveToNext()) {
					bookInfo = new Book();
					bookInfo.setId(mCursor.getInt(idIndex));

					bookInfo.setProgramId(mCursor.getInt(programIdIndex));
					bookInfo.setChannelID(mCursor.getInt(channelIDIndex));
					bookInfo.setServiceId(mCursor.getInt(serviceIDIndex));
					bookInfo.setNetworkId(mCursor.getInt(networkIDIndex));
					bookInfo.setTSID(mCursor.getInt(tsIDIndex));

					bookInfo.setChannelPath(mCursor.getString(channelPathIndex));
					bookInfo.setChannelName(mCursor.getString(channelNameIndex));
					bookInfo.setEventDate(mCursor.getString(eventDateIndex));
					bookInfo.setBeginTime(mCursor.getString(beginTimeIndex));
					bookInfo.setEndTime(mCursor.getString(endTimeIndex));

					bookInfo.setEventName(mCursor.getString(eventNameIndex));
					bookInfo.setEventDesc(mCursor.getString(eventDescIndex));
					bookInfo.setAssetID(mCursor.getString(assetIDIndex));
					bookInfo.setResourceCode(mCursor.getString(resourceCodeIndex));

					bookList.add(bookInfo);
				}
			}
			// The cursor is closed here on the normal path and in the catch block on the exception
			// path.
			mCursor.close();
		} catch (Exception e) {
			SKLog.e(e.getMessage());
			if (mCursor != null) {
				mCursor.close();
			}
			return null;
		}
		return bookList;
	}

	/**
	 * 删除预约
	 * @param bookInfo
	 * @return
	 */
	public boolean delete(Book bookInfo) {
		// A null book returns false without touching the database; otherwise its programme,
		// channel and resource code select the rows.
		if (bookInfo != null) {
			return delete(bookInfo.getProgramId(), bookInfo.getChannelID(),bookInfo.getResourceCode());
		}
		return false;
	}

	/**
	 * 删除预约
	 * @param programId
	 * @param channelID
	 * @return
	 */
	public boolean delete(Integer programId,Integer channelID,String resourceCode) {
		boolean isSuccess = false;
		try {
			// At least one of programId and channelID is needed; with both missing, nothing runs
			// and false is returned. No userId condition is added, so delete(5, null, "abc")
			// removes every user's rows that have programId 5 and resourceCode abc.
			if (!SKTextUtil.isNull(programId) || !SKTextUtil.isNull(channelID)) {
				StringBuffer sqlBuff = new StringBuffer("DELETE FROM " + BookTable.TABLE_NAME + " WHERE 1=1 ");
				List<Object> bindArgs = new ArrayList<Object>();
				if (!SKTextUtil.isNull(programId)) {
					sqlBuff.append(" AND " + BookTable.PROGRAM_ID + "='" + programId + "' ");
				}
				
				if (!SKTextUtil.isNull(channelID)) {
					sqlBuff.append(" AND " + BookTable.CHANNEL_ID + "='" + channelID + "' ");
				}
				
				if (!SKTextUtil.isNull(resourceCode)) {
					sqlBuff.append(" AND " + BookTable.RESOURCE_CODE + "=? ");
					bindArgs.add(resourceCode);
				}
				
				SKLog.i("delete:" + sqlBuff.toString());
				sqLiteDatabase.execSQL(sqlBuff.toString(), bindArgs.toArray());
				// true only means the statement ran without an exception, not that any row
				// matched.
				isSuccess = true;
			}
		} catch (Exception e) {
			SKLog.e("cleanCacheByDate:" + e.getMessage());
		}
		return isSuccess;
	}
	
	
	/**
	 * 删除预约
	 * @param resourceCode
	 * @return
	 */
	public boolean delete(String resourceCode) {
		boolean isSuccess = false;
		try {
			// Removes every row with this resource code, for all users; a missing code returns
			// false and runs nothing.
			if (!SKTextUtil.isNull(resourceCode)) {
				StringBuffer sqlBuff = new StringBuffer("DELETE FROM " + BookTable.TABLE_NAME + " WHERE 1=1 ");
				List<Object> bindArgs = new ArrayList<Object>();
				if (!SKTextUtil.isNull(resourceCode)) {
					sqlBuff.append(" AND " + BookTable.RESOURCE_CODE + "=? ");
					bindArgs.add(resourceCode);
				}
				
				SKLog.i("delete:" + sqlBuff.toString());
				sqLiteDatabase.execSQL(sqlBuff.toString(), bindArgs.toArray());
				isSuccess = true;
			}
		} catch (Exception e) {
			SKLog.e("cleanCacheByDate:" + e.getMessage());
		}
		return isSuccess;
	}

	/**
	 * 未登录时预约过的节目处理
	 * @param userId
	 */
    public void update(String userId) {
    	
    	// A missing userId becomes an empty string, which the WHERE clause also matches, so such a
    	// call rewrites those rows to the same value.
    	userId = SKTextUtil.isNull(userId) ? "" : userId;
    	
        StringBuffer sb = new StringBuffer();
        sb.append(" UPDATE ");
        sb.append(BookTable.TABLE_NAME);
        sb.append(" SET ");
        sb.append(BookTable.USER_ID);
        sb.append(" = ?");
        sb.append(" WHERE ");
        sb.append("(");
        sb.append(BookTable.USER_ID);
        // Both an empty string and NULL count as rows with no user, and both are reassigned.
        sb.append(" = '' OR "+BookTable.USER_ID+" is null");
        sb.append(") ");
        
       SKLog.d(TAG + " update", sb.toString());
       
       // There is no try/catch here, so an SQLException reaches the caller, unlike the other
       // writes in this class.
       sqLiteDatabase.execSQL(sb.toString(), new Object[] { userId });
    }
}
