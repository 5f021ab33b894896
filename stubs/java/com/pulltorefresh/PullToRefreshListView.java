// Stand-in for the PullToRefresh fork (com.pulltorefresh): pull-to-refresh ListView.
package com.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new ListView(context);
        lv.setId(android.R.id.list);
        // the refresh header is the list's first row, as in the library: item positions start at 1
        lv.addHeaderView(new FrameLayout(context), null, false);
        return lv;
    }
}
