// Stand-in for the SwipeMenuListView fork (com.pulltorefresh.swipemenu): one button of a row's swipe menu.
package com.pulltorefresh.swipemenu;

import android.content.Context;
import android.view.View;

public class SwipeMenuItem {
    private final Context mContext;
    private int id;
    private String title;
    private View view;
    private int width;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
