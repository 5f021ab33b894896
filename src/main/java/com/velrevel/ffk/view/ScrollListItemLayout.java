/*
 * List row that can be dragged sideways. The main view fills the row's width and a hidden view
 * sits just past its right edge. A horizontal drag scrolls the whole content so the hidden view
 * slides into sight. Each move reports the row's position to an optional OnScrollListener, and
 * moveToStart scrolls back to zero.
 */
package com.velrevel.ffk.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class ScrollListItemLayout extends ViewGroup {
    private View mMainView ;
    private View mHideView;
    private int position;

    /**
     * position is used only to identify this row in OnScrollListener callbacks.
     */
    public ScrollListItemLayout(Context context, View mainView, View hideView, int position) {
        super(context);
        mHideView = hideView;
        mMainView = mainView;
        this.position = position;
        initView();
    }

    private int mainContainerWidth;

    private float distanceX; // 移动的距离（相对位移）

    private float scrollX; // 当前滑动布局的位移（绝对位移）

    private float currentX;

    private OnScrollListener onScrollListener;

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }


    public interface OnScrollListener{
        public void onScroll(int position);
    }


    private void initView() {
        addView(mMainView);
        addView(mHideView);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 获取当前X轴坐标
        currentX = ev.getX();
        // Records the finger x and the current scroll offset as the baseline that onTouchEvent
        // measures the drag from.
        scrollX = getScrollX();
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 获得相对X轴位移距离
        distanceX = event.getX() - currentX;
        switch (event.getAction()) {

            case MotionEvent.ACTION_MOVE:
                // Example: offset 0, finger down at 400 and moved to 300 give distanceX -100 and
                // scrollTo(100), which reveals 100 pixels of the hidden view.
                scrollTo((int) (scrollX - distanceX), 0);
                if(onScrollListener != null){
                    onScrollListener.onScroll(position);
                }
                break;

        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }
    public void moveToStart(){
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The children are measured at the sizes onLayout gives them, so container views measure
        // their own children.
        mMainView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        // Both children use hard-coded pixel sizes: height 200, and width 500 for the hidden view.
        mHideView.measure(MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mMainView.layout(0, 0, getWidth(), 200);
        // The hidden view starts at the right edge, so it shows only once the content is scrolled
        // left.
        mHideView.layout(getWidth(), 0, getWidth() + 500, 200);
    }
}
