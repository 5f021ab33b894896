package com.velrevel.ffk.discover.panel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velrevel.ffk.discover.listener.RiseNumberListener;

import java.text.DecimalFormat;

/**
 * 数字滚动的文本：从起始值到结束值在设定时间内逐步变化，整数按整数显示，小数保留两位。
 */
public class RiseNumberTextView extends TextView implements RiseNumberListener {

    /** 结束时的回调 */
    public interface EndListener {
        void onEndFinish();
    }

    private static final int TYPE_INT = 1;
    private static final int TYPE_FLOAT = 2;

    private long mDuration = 1000;
    private int mType = TYPE_INT;
    private float mStart;
    private float mEnd;
    private EndListener mEndListener;
    private ValueAnimator mAnimator;
    private final DecimalFormat mFloatFormat = new DecimalFormat("##0.00");

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setDuration(long duration) {
        mDuration = duration;
    }

    @Override
    public void setInteger(int start, int end) {
        mType = TYPE_INT;
        mStart = start;
        mEnd = end;
    }

    @Override
    public void setFloat(float start, float end) {
        mType = TYPE_FLOAT;
        mStart = start;
        mEnd = end;
    }

    @Override
    public void setOnEndListener(EndListener callback) {
        mEndListener = callback;
    }

    @Override
    public void start() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mStart, mEnd);
        mAnimator.setDuration(mDuration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                showValue(value);
                if (animation.getAnimatedFraction() >= 1f) {
                    showValue(mEnd);
                    if (mEndListener != null) {
                        mEndListener.onEndFinish();
                    }
                }
            }
        });
        mAnimator.start();
    }

    private void showValue(float value) {
        if (mType == TYPE_INT) {
            setText(String.valueOf(Math.round(value)));
        } else {
            setText(mFloatFormat.format(value));
        }
    }
}
