package com.velrevel.ffk.live.panel;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

/**
 * 带经典头部（箭头 + 文字 + 上次刷新时间）的下拉刷新框架，头部用 ultra-ptr 的 PtrClassicDefaultHeader。
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private PtrClassicDefaultHeader mPtrClassicHeader;
    private Context mContext;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mPtrClassicHeader = new PtrClassicDefaultHeader(getContext());
        setHeaderView(mPtrClassicHeader);
        super.addPtrUIHandler(mPtrClassicHeader);
    }

    /**
     * 页面把自己交给头部使用（刷新时间按页面记录）。
     */
    public void setContext(Context context) {
        mContext = context;
        if (mPtrClassicHeader != null && context != null) {
            mPtrClassicHeader.setLastUpdateTimeRelateObject(context);
        }
    }

    public Context getHostContext() {
        return mContext;
    }

    public PtrClassicDefaultHeader getHeader() {
        return mPtrClassicHeader;
    }
}
