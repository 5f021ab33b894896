/*
 * Keeps the user's bookings in the shared in-memory list DbUtils.bookListinfos and writes each
 * change through to DbUtils.bookDBHelper. getBookList fills that list from the database on first
 * use, and later calls reuse it. The add, remove and lookup methods read and change that same
 * list, so it stays sorted by begin time and matches the stored rows. isBook reads the list as it
 * is and does not load it first.
 */
package com.velrevel.db.book;

import com.velrevel.db.DbUtils;
import com.velrevel.util.SKDateUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.SKTimeUtils;
import com.velrevel.util.Session;

import java.util.List;

public class BookUtil {

    /**
     * 获取当前用户的预约列表
     */
    public static List<Book> getBookList() {

        // The list is loaded only when the cache is empty. With no logged-in user the query runs
        // with an empty user id.
        if (SKTextUtil.isNull(DbUtils.bookListinfos)) {
            Session session = Session.getInstance();
            String userId = SKTextUtil.isNull(session.getUserInfo()) ? "" : session.getUserInfo().getId();
            DbUtils.bookListinfos = DbUtils.bookDBHelper.queryBookListByTicket(userId, null, null);
            return DbUtils.bookListinfos;
        }
        return DbUtils.bookListinfos;
    }


    /**
     * 删除指定的预约记录
     */
    public static boolean deleteBook(Book book) {

        boolean result = false;

        Session session = Session.getInstance();
        String userId = !SKTextUtil.isNull(session.getUserInfo()) ? session.getUserInfo().getId() : "";

        if (!SKTextUtil.isNull(DbUtils.bookListinfos)) {
            int len = DbUtils.bookListinfos.size();
            // Walking from the end means a removal never shifts an index the loop has yet to
            // visit.
            for (int i = len - 1; i >= 0; i--) {
                Book bk = DbUtils.bookListinfos.get(i);
                // A non-zero programId deletes only the last matching entry and returns the
                // database result right away. With programId 0, every entry whose resourceCode
                // matches, ignoring case, is removed, and the result ORs each delete call.
                if (book.getProgramId() != 0) {
                    if (bk.getProgramId() ==  book.getProgramId()) {
                        DbUtils.bookListinfos.remove(i);
                        return DbUtils.bookDBHelper.delete(book.getProgramId(), book.getResourceCode());
                    }
                } else {
                    if (!(SKTextUtil.isNull(bk.getResourceCode())) && bk.getResourceCode().equalsIgnoreCase(book.getResourceCode())) {
                        DbUtils.bookListinfos.remove(i);
                        result |= DbUtils.bookDBHelper.delete(book.getProgramId(), book.getResourceCode());
                    }
                }
            }

        }
        return result;
    }

    /**
     * 判断用户是否已经预约了某个节目
     */
    public static boolean alreadyBook(Book book) {

        // This reloads the cache if needed, then matches on programId alone.
        DbUtils.bookListinfos = getBookList();

        boolean alreadyBook = false;
        int len = DbUtils.bookListinfos.size();
        for (int i = 0; i < len; i++) {
            Book bk = DbUtils.bookListinfos.get(i);
            if (bk.getProgramId() == book.getProgramId()) {
                alreadyBook = true;
                break;
            }
        }
        return alreadyBook;
    }

    /**
     * 添加或者删除指定的预约信息
     */
    public static boolean addOrRemoveBook(Book book, Boolean isRemove) {

        boolean result = false;
        // isRemove is unboxed here, so it must not be null.
        if (isRemove) {
            return BookUtil.deleteBook(book);
        }

        DbUtils.bookListinfos = getBookList();
        if (!SKTextUtil.isNull(DbUtils.bookListinfos)) {
            boolean alreadyBook = false;
            // 判断用户是否已经预约了某个节目,时间重叠的同频道预约先删除
            int len = DbUtils.bookListinfos.size();
            for (int i = 0; i < len; i++) {
                Book bk = DbUtils.bookListinfos.get(i);
                if (bk.getProgramId() == book.getProgramId()) {
                    alreadyBook = true;
                    break;
                }
                // The same resourceCode with begin and end each within 60 units of
                // SKTimeUtils.getSubtract counts as the same slot. The old entry is deleted and
                // the loop stops, so the stale len from before the removal is never used.
                long start = Math.abs(SKTimeUtils.getSubtract(bk.getBeginTime(), book.getBeginTime()));
                long end = Math.abs(SKTimeUtils.getSubtract(bk.getEndTime(), book.getEndTime()));
                if (bk.getResourceCode() != null && bk.getResourceCode().equals(book.getResourceCode())
                        && (start < 60 && end < 60)) {
                    deleteBook(bk);
                    break;
                }
            }
            // 根据时间将预约信息插入到有序队列中
            if (alreadyBook == false) {
                // Inserting before the first entry that starts later keeps the list in ascending
                // order. For example, with begin times 10:00 and 12:00, a booking at 11:00 goes in
                // at index 1.
                for (int i = 0, size = DbUtils.bookListinfos.size(); i < size; i++) {
                    Book bk = DbUtils.bookListinfos.get(i);
                    long cur = SKDateUtil.dealTimeToMillis(bk
                            .getBeginTime());
                    String currentTime = book.getBeginTime();
                    long next = SKDateUtil.dealTimeToMillis(currentTime);
                    if (cur > next) {
                        DbUtils.bookListinfos.add(i, book);
                        DbUtils.bookDBHelper.insertBook(book);
                        result = true;
                        alreadyBook = true;
                        break;
                    }
                }
                // No entry starts later than the new booking, so it belongs at the end.
                if (!alreadyBook) { // 添加到最后一个位置
                    DbUtils.bookListinfos.add(book);
                    DbUtils.bookDBHelper.insertBook(book);
                    result = true;
                }
            }
        } else {
            DbUtils.bookListinfos.add(book);
            DbUtils.bookDBHelper.insertBook(book);
            result = true;
        }
        // This is true only when the booking was added. It is false when the programId was already
        // booked.
        return result;
    }

    /**
     * 判断是否预约
     */
    public static boolean isBook(String programId) {
        boolean isBook = false;
        if (!SKTextUtil.isNull(DbUtils.bookListinfos)) {
            synchronized (DbUtils.bookListinfos) {
                for (Book book : DbUtils.bookListinfos) {
                    // The string id is compared with the numeric one as text, so "123" matches
                    // programId 123.
                    if (programId.equals("" + book.getProgramId())) {
                        isBook = true;
                        break;
                    }
                }
            }
        }
        return isBook;
    }
}
