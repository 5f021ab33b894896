package com.velrevel.ffk.vod.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView 上拉加载：向下滑动到最后一项可见时调用 onLoadMore。
 */
public abstract class RecycleViewLoadMore extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager mLayoutManager;

    public RecycleViewLoadMore(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy <= 0) {
            return;
        }
        int total = mLayoutManager.getItemCount();
        int lastVisible = mLayoutManager.findLastVisibleItemPosition();
        if (total > 0 && lastVisible >= total - 1) {
            onLoadMore();
        }
    }

    /**
     * 滑到底部时调用
     */
    public abstract void onLoadMore();
}
