/*
 * Keeps an in-memory copy of the user's upcoming reservations in the static
 * BaseApplication.bookListinfos and mirrors its changes into book_list through
 * BaseApplication.bookDBHelper. getBookList reloads from the database only when SKTextUtil.isNull
 * reports the cache, so changes must go through deleteBook and addOrRemoveBook to keep cache and
 * table alike. New entries are placed in beginTime order, matching the query's ORDER BY.
 */
package com.belnelia.util.db.book;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.util.SKDateUtil;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;

import java.util.List;

public class BookUtil {
	/**
	 * 获取预约数据
	 * @return
	 */
	public static List<Book> getBookList() {
		if (SKTextUtil.isNull(BaseApplication.bookListinfos)) {
			Session session = Session.getInstance();
			String userId =SKTextUtil.isNull(session.getUserInfo()) ? "": session.getUserInfo().getId();
			// The query result is stored as it is, including null when the query fails.
			BaseApplication.bookListinfos = BaseApplication.bookDBHelper.queryBookListByTicket(userId,null,null);
			
			return BaseApplication.bookListinfos;
		} else {
			return BaseApplication.bookListinfos;
		}
	}

	
	/**
	 * 删除预约
	 * @param bookInfo
	 * @return
	 */
	public static boolean deleteBook(Book bookInfo) {
		Session session = Session.getInstance();
		String userId = SKTextUtil.isNull(session.getUserInfo()) ? "" : session.getUserInfo().getId();
		// Only the first cached entry with the book's programId is removed, and the database
		// delete runs only then; otherwise false is returned even if the table holds a matching
		// row.
		if (!SKTextUtil.isNull(BaseApplication.bookListinfos)) {
			int len = BaseApplication.bookListinfos.size();
			Book bk = null;
			for (int i = 0; i < len; i++) {
				bk = BaseApplication.bookListinfos.get(i);
				if (bk.getProgramId() == bookInfo.getProgramId()) {
					BaseApplication.bookListinfos.remove(i);
					// The database delete matches programme, channel and resource code for all
					// users, while the cache scan matched programId alone.
					return BaseApplication.bookDBHelper.delete(bookInfo.getProgramId(), bookInfo.getChannelID(),bookInfo.getResourceCode());
				}
			}
		}
		return false;
	}

	/**
	 * 是否预约过
	 */
	public static boolean alreadyBook(Book bookInfo) {
		BaseApplication.bookListinfos = getBookList();
		int len = BaseApplication.bookListinfos.size();
		Book bk = null;
		boolean isXL = false;
		for (int i = 0; i < len; i++) {
			bk = BaseApplication.bookListinfos.get(i);
			if (bk.getProgramId() == bookInfo.getProgramId()) {
				isXL = true;
				break;
			}
		}
		// 预约过
		return isXL;
	}

	/**
	 * 添加或者移除预约
	 * @param bookInfo 节目信息
	 * @param isRemove true可以移除
	 */
	public static void addOrRemoveBook(Book bookInfo, Boolean isRemove) {
		boolean isXL;
		// 需要移除且移除成功时直接返回
		if (isRemove == true) {
			if (deleteBook(bookInfo)) {
				return;
			}
		}

		BaseApplication.bookListinfos = getBookList();

		// An empty cache takes the book directly, with no start time comparison.
		if (SKTextUtil.isNull(BaseApplication.bookListinfos)) {
			BaseApplication.bookListinfos.add(bookInfo);
			BaseApplication.bookDBHelper.insertBook(bookInfo);
			return;
		}
		int len = BaseApplication.bookListinfos.size();
		Book bk = null;
		isXL = false;
		for (int i = 0; i < len; i++) {
			bk = BaseApplication.bookListinfos.get(i);
			if (bk.getProgramId() == bookInfo.getProgramId()) {
				isXL = true;
				break;
			}
		}

		// 预约过
		if (isXL == true) {
			return;
		} else { // 没有预约过，按开始时间插入
			isXL = false;
			len = BaseApplication.bookListinfos.size();
			bk = null;
			for (int i = 0; i < len; i++) {
				bk = BaseApplication.bookListinfos.get(i);
				// Inserts before the first entry that starts later, so equal start times go after
				// existing ones; cached starts 10:00 and 12:00 with a new 11:00 put it at index 1.
				if (SKDateUtil.dealTimeToMillis(bk.getBeginTime()) > SKDateUtil.dealTimeToMillis(bookInfo.getBeginTime())) {
					BaseApplication.bookListinfos.add(i, bookInfo);
					BaseApplication.bookDBHelper.insertBook(bookInfo);
					isXL = true;
					break;
				}
			}
			// No cached entry starts later, so the book goes at the end.
			if (isXL == false) {
				BaseApplication.bookListinfos.add(bookInfo);
				BaseApplication.bookDBHelper.insertBook(bookInfo);
			}
			bk = null;
		}
		return;
	}

	
	/**
	 * 判断是否预约
	 * @param programId
	 * @return
	 */
	public static boolean isBook(String programId) {

		boolean isBook = false;
		if (!SKTextUtil.isNull(BaseApplication.bookListinfos)) {
			synchronized (BaseApplication.bookListinfos) {

				for (Book readChannel : BaseApplication.bookListinfos) {
					// The Integer programId is turned into its decimal text, for example 42 into
					// "42", and compared with the argument.
					if (programId.equals(readChannel.getProgramId() + "")) {
						isBook = true;
						break;
					}
				}
			}

		}

		return isBook;
	}

}
