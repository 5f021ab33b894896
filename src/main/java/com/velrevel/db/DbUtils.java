/*
 * Holds process-wide static references to the database helpers, each null until assigned, plus a
 * shared Book list backed by CopyOnWriteArrayList, so iterating it while another thread changes it
 * never throws ConcurrentModificationException.
 */
package com.velrevel.db;

import com.velrevel.db.book.Book;
import com.velrevel.db.book.BookDBHelper;
import com.velrevel.db.message.PushMsgDBHelper;
import com.velrevel.db.message.UserMsgDBHelper;
import com.velrevel.transport.searchengine.db.SearchHistoryDBHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DbUtils {

    public static UserMsgDBHelper userMsgDBHelper;
    public static PushMsgDBHelper pushMsgDBHelper;
    public static SearchHistoryDBHelper searchHistoryDBHelper;
    public static BookDBHelper bookDBHelper;
    //预约集合
    public static List<Book> bookListinfos = new CopyOnWriteArrayList<>();
    public static BookMarkAndFavoriteDBHelper bookMarkAndFavoriteDBHelper;
}
