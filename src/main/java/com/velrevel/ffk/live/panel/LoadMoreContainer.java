package com.velrevel.ffk.live.panel;

import android.view.View;
import android.widget.AbsListView;

/**
 * 加载更多接口，凡是实现该接口的View，都可以实现加载更多
 * 
 */
public interface LoadMoreContainer {

    /**
     * 初始化，需要绑定View
     * @param loadMoreView ListView或者GridView
     */
    void setLoadMoreView(View loadMoreView);

    /**
     * This handler receives the loading, finished, waiting and error states to draw.
     */
    void setLoadMoreUIHandler(LoadMoreUIHandler loadMoreUIHandler);

    /**
     * 绑定监听器，在listview或者gridview上面拖动到最底部，就会触发该监听器的回调
     * @param loadMoreHandler
     */
    void setLoadMoreHandler(LoadMoreHandler loadMoreHandler);
    
    /**
     * 通知加载下一页数据操作结束，让UI切换状态
     * @param emptyResult UI状态: 空状态或者非空状态
     * @param hasMore 是否有更多的数据
     */
    public void loadMoreFinish(boolean emptyResult, boolean hasMore);

    /**
     * 该方法用于通知UI，加载下一页数据操作出错，让UI切换状态，比如：点击重新加载
     * @param errorCode
     * @param errorMessage
     */
    public void loadMoreError(int errorCode, String errorMessage);

    void setShowLoadingForFirstPage(boolean showLoading);
    
    /**
     * 设置是否自动加载更多
     * 
     * @param autoLoadMore
     */
    void setAutoLoadMore(boolean autoLoadMore);
    
    /**
     * 设置给绑定的listview
     * 
     * @param onScrollListener
     */
    void setOnScrollListener(AbsListView.OnScrollListener onScrollListener);
}
