/*
 * Pairs one BookMark with the date it is listed under, plus an isFirstItem flag fixed at
 * construction and an isSelected flag that starts false.
 */
package com.velrevel.transport.iepg.dto;

import com.velrevel.transport.usercenter.dto.BookMark;

/**
 * 历史点播详情实体类
 * 
 */
public class HistoryVodItem {
    private boolean isFirstItem;
    /**
     * Not a constructor argument, so each new item starts unselected until setSelected is called.
     */
    private boolean isSelected;
    private String date;
    private BookMark bookMark;

    public HistoryVodItem(String date, BookMark bookMark, boolean isFirstItem) {
        this.date = date;
        this.bookMark = bookMark;
        this.isFirstItem = isFirstItem;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Same field as getBookMark: both getter/setter pairs read and write the one BookMark.
     */
    public BookMark getVodDatas() {
        return bookMark;
    }

    public void setVodDatas(BookMark bookMark) {
        this.bookMark = bookMark;
    }

    public BookMark getBookMark() {
        return bookMark;
    }

    public void setBookMark(BookMark bookMark) {
        this.bookMark = bookMark;
    }

    public boolean isFirstItem() {
        return isFirstItem;
    }

    public void setFirstItem(boolean isFirstItem) {
        this.isFirstItem = isFirstItem;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

}
