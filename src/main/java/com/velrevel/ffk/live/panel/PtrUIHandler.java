package com.velrevel.ffk.live.panel;

/**
 * UI callbacks for each stage of a pull-to-refresh. onUIReset should return labels and offsets to
 * their start. In onUIPositionChange, status is the state before the call, not after it.
 */
public interface PtrUIHandler {

    /**
     * 一开始和ui被重置的时候调用 往往用来重置各种文字描述，以及移动的距离
     *
     * @param frame this view
     */
    void onUIReset(PtrFrameLayout frame);

    /**
     * 当PTR即将开始滚动的时候
     *
     * @param frame this view object
     */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /**
     * 位置变化时调用
     * <p/>
     * 如果想知道是刷新还是失败,你可以通过调用
     * {@link PtrUIHandler#onUIRefreshComplete(PtrFrameLayout)} or {@link PtrUIHandler#onUIRefreshBegin(PtrFrameLayout)}
     *
     * @param frame
     * @param isUnderTouch                    判断是否用户正在触摸这个视图
     * @param ptrIndicator                    返回此视图的信息
     * @param status The status before this call.
     */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);

    /**
     * 当执行刷新任务前调用此方法
     *
     * @param frame this view object
     */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /**
     * 当刷新完成后调用此方法
     *
     * @param frame this view object
     */
    void onUIRefreshComplete(PtrFrameLayout frame);

    /**
     * 当刷新失败的时候调用此方法
     *
     * @param frame
     */
    void onUIRefreshFailed(PtrFrameLayout frame);
}
