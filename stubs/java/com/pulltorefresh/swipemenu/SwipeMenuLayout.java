// Stand-in for the SwipeMenuListView fork (com.pulltorefresh.swipemenu): one list row, the content view
// over its menu buttons; opening slides the content left to show the buttons at the right.
package com.pulltorefresh.swipemenu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SwipeMenuLayout extends FrameLayout {
    private final View mContentView;
    private final LinearLayout mMenuView;
    private SwipeMenu mMenu;
    private int mPosition;
    private boolean mOpen;

    public SwipeMenuLayout(View contentView, LinearLayout menuView) {
        super(contentView.getContext());
        mContentView = contentView;
        mMenuView = menuView;
        addView(mMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
        addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mMenuView.setVisibility(INVISIBLE);
    }

    public View getContentView() {
        return mContentView;
    }

    public LinearLayout getMenuView() {
        return mMenuView;
    }

    void bind(SwipeMenu menu, int position) {
        mMenu = menu;
        mPosition = position;
        closeMenu();
    }

    public SwipeMenu getMenu() {
        return mMenu;
    }

    public int getPosition() {
        return mPosition;
    }

    public boolean isOpen() {
        return mOpen;
    }

    public void openMenu() {
        mOpen = true;
        mMenuView.setVisibility(VISIBLE);
        int width = mMenuView.getWidth();
        if (width == 0) {
            mMenuView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            width = mMenuView.getMeasuredWidth();
        }
        mContentView.setTranslationX(-width);
    }

    public void closeMenu() {
        mOpen = false;
        mContentView.setTranslationX(0);
        mMenuView.setVisibility(INVISIBLE);
    }

    public void smoothCloseMenu() {
        closeMenu();
    }
}
