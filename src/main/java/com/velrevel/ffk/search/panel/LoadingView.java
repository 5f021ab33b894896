/*
 * Loading placeholder that inflates its layout into itself and sizes the indicator image to a
 * fixed share of the screen width. Callers can swap the backdrop and start or freeze the loading
 * animation.
 */
package com.velrevel.ffk.search.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velrevel.ffk.R;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.UIUtils;

public class LoadingView extends LinearLayout {
    private Context mContext;
    private CustormImageView mSearchImageLoading;
    private LinearLayout mSearchLlLoading;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View.inflate(mContext, R.layout.search_loading_layout, this);
        mSearchImageLoading = (CustormImageView) findViewById(R.id.search_iv_loading);
        // 设置宽高
        int screenwidth = UIUtils.getScreenWidth(mContext);
        ViewGroup.LayoutParams layoutParams = mSearchImageLoading.getLayoutParams();
        // The square side is 264/720 of the screen width, with the multiplication done first to
        // keep integer precision. For example, a width of 1080 px gives 1080*264/720 = 396 px.
        layoutParams.width = screenwidth * 264 / 720;
        layoutParams.height = screenwidth * 264 / 720;
        mSearchImageLoading.setLayoutParams(layoutParams);
        mSearchLlLoading = (LinearLayout) findViewById(R.id.search_ll_loading);
    }

    public void setBackground(Integer res) {
        mSearchLlLoading.setBackgroundResource(res);
    }

    public CustormImageView getSearchImageLoading() {
        return mSearchImageLoading;
    }
    public void startGif(){
        mSearchImageLoading.setGif(mContext,R.mipmap.loading_gif);
    }
    /**
     * Shows the same resource as a still bitmap, so the animation freezes but the image stays
     * visible.
     */
    public void stopGif(){
        mSearchImageLoading.setGifAsBitmap(mContext, R.mipmap.loading_gif);
    }
}
