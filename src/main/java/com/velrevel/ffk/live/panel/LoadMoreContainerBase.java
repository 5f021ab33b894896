package com.velrevel.ffk.live.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * 加载更多容器的公共部分：监听所包的列表滚到底部，调用 {@link LoadMoreHandler}，
 * 并把加载中、加载完成、出错、等待点击的状态交给尾部视图（{@link LoadMoreUIHandler}）显示。
 * 容器的第一个子视图就是列表（ListView 或 GridViewWithHeaderAndFooter）。
 */
public abstract class LoadMoreContainerBase extends LinearLayout implements LoadMoreContainer {

    private AbsListView.OnScrollListener mOnScrollListener;
    private LoadMoreUIHandler mLoadMoreUIHandler;
    private LoadMoreHandler mLoadMoreHandler;

    private boolean mIsLoading;
    private boolean mHasMore = false;
    private boolean mAutoLoadMore = true;
    private boolean mLoadError = false;

    private boolean mListEmpty = true;
    private boolean mShowLoadingForFirstPage = false;
    private View mFooterView;
    private LoadMoreDefaultFooterView mDefaultFooterView;

    private AbsListView mAbsListView;

    public LoadMoreContainerBase(Context context) {
        super(context);
    }

    public LoadMoreContainerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mAbsListView = retrieveAbsListView();
        init();
    }

    /**
     * 使用默认的尾部视图（加载动画 + 文字）。
     */
    public void useDefaultFooter() {
        if (mDefaultFooterView == null) {
            mDefaultFooterView = new LoadMoreDefaultFooterView(getContext());
            mDefaultFooterView.setVisibility(GONE);
        }
        setLoadMoreView(mDefaultFooterView);
        setLoadMoreUIHandler(mDefaultFooterView);
    }

    /**
     * 没有更多数据时尾部显示的文字。
     */
    public void setNoMoreDataStr(String noMoreDataStr) {
        if (mDefaultFooterView != null) {
            mDefaultFooterView.setNoMoreDataStr(noMoreDataStr);
        }
    }

    /**
     * 全部加载完后尾部文字显示一会儿再自动滚回。
     */
    public void setAutoBack(boolean autoBack) {
        if (mDefaultFooterView != null) {
            mDefaultFooterView.setAutoBack(autoBack);
        }
    }

    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }

    /**
     * 从列表上拿掉尾部视图。
     */
    public void removeDefaultFooter() {
        if (mFooterView != null) {
            removeFooterView(mFooterView);
        }
    }

    /**
     * 把拿掉的尾部视图重新放回列表。
     */
    public void reLoadDefaultFooter() {
        if (mFooterView != null) {
            removeFooterView(mFooterView);
            addFooterView(mFooterView);
        }
    }

    private void init() {
        if (mAbsListView == null) {
            return;
        }
        if (mFooterView != null) {
            View footer = mFooterView;
            mFooterView = null;
            setLoadMoreView(footer);
        }
        mAbsListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private boolean mIsEnd = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (null != mOnScrollListener) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
                if (scrollState == SCROLL_STATE_IDLE && mIsEnd) {
                    onReachBottom();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (null != mOnScrollListener) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                mIsEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
            }
        });
    }

    private void tryToPerformLoadMore() {
        if (mIsLoading) {
            return;
        }
        // 第一页之后才显示加载中，除非要求第一页也显示
        if (!mHasMore && !(mListEmpty && mShowLoadingForFirstPage)) {
            return;
        }
        mIsLoading = true;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoading(this);
        }
        if (null != mLoadMoreHandler) {
            mLoadMoreHandler.onLoadMore(this);
        }
    }

    private void onReachBottom() {
        // 出错后等用户点击尾部再加载
        if (mLoadError) {
            return;
        }
        if (mAutoLoadMore) {
            tryToPerformLoadMore();
        } else {
            if (mHasMore) {
                mLoadMoreUIHandler.onWaitToLoadMore(this);
            }
        }
    }

    @Override
    public void setShowLoadingForFirstPage(boolean showLoading) {
        mShowLoadingForFirstPage = showLoading;
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mOnScrollListener = l;
    }

    @Override
    public void setLoadMoreView(View view) {
        if (mAbsListView == null) {
            mFooterView = view;
            return;
        }
        if (mFooterView != null && mFooterView != view) {
            removeFooterView(mFooterView);
        }
        mFooterView = view;
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                tryToPerformLoadMore();
            }
        });
        addFooterView(view);
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        mLoadMoreUIHandler = handler;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        mLoadMoreHandler = handler;
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        mLoadError = false;
        mListEmpty = emptyResult;
        mIsLoading = false;
        mHasMore = hasMore;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadFinish(this, emptyResult, hasMore);
        }
    }

    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        mIsLoading = false;
        mLoadError = true;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadError(this, errorCode, errorMessage);
        }
    }

    protected abstract void addFooterView(View view);

    protected abstract void removeFooterView(View view);

    protected abstract AbsListView retrieveAbsListView();
}
