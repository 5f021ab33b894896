package com.velrevel.ffk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrevel.ffk.R;

/**
 * 加载中遮罩：盖在页面上，显示转圈和"加载中"，加载时拦住点击。
 * setStatue(0) 显示，其他值隐藏。
 */
public class LoadingView extends FrameLayout {
    public static final int STATUE_LOADING = 0;
    public static final int STATUE_HIDE = 1;

    private TextView mTvTip;
    private int mStatue = STATUE_HIDE;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        ProgressBar progressBar = new ProgressBar(context);
        box.addView(progressBar);
        mTvTip = new TextView(context);
        mTvTip.setText(R.string.util_loading);
        mTvTip.setTextColor(Color.WHITE);
        box.addView(mTvTip);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setBackgroundColor(0x66000000);
        setVisibility(GONE);
    }

    /**
     * 0 显示加载中；其他值隐藏。
     */
    public void setStatue(int statue) {
        mStatue = statue;
        setVisibility(statue == STATUE_LOADING ? VISIBLE : GONE);
    }

    public int getStatue() {
        return mStatue;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While loading the page underneath takes no touches.
        return getVisibility() == VISIBLE;
    }
}
