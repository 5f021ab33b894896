// Stand-in for the PullToRefresh fork (com.pulltorefresh): pull-to-refresh around a SwipeMenuListView.
package com.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.pulltorefresh.swipemenu.SwipeMenuListView;

public class PullToRefreshSwipeListView extends PullToRefreshAdapterViewBase<SwipeMenuListView> {

    public PullToRefreshSwipeListView(Context context) {
        super(context);
    }

    public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
        SwipeMenuListView lv = new SwipeMenuListView(context);
        lv.setId(android.R.id.list);
        return lv;
    }
}
