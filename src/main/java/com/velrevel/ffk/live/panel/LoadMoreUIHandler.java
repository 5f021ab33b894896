package com.velrevel.ffk.live.panel;

/**
 * Footer callbacks. LoadMoreDefaultFooterView implements them.
 */
public interface LoadMoreUIHandler {

    /**
     * 触发加载更多时会回调该方法，在这个方法里，可以让FooterView显示正在加载的动画等
     * @param container
     */
    public void onLoading(LoadMoreContainer container);
    
    
    /**
     * 加载完更多之后会回调该方法，在这个方法里，可以让FooterView显示完成状态，或者是显示已全部加载状态
     * @param container
     * @param empty	是否一条数据都没有（用于是否显示空）
     * @param hasMore 是否还有更过更多
     */
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore);

    /**
     * The waiting state prompts the user to tap to load more.
     */
    public void onWaitToLoadMore(LoadMoreContainer container);

    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage);
}
