package com.velrevel.ffk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 搜索设备时的水波纹：从初始半径向外扩散并渐隐的圆。
 * interval 为两个圆之间的间隔，duration 为一个圆扩散完的时长，count 为同时最多的圆数，
 * speed 为重绘间隔(毫秒)。
 */
public class WaveView extends View {
    private float mInitialRadius;
    private float mMaxRadius;
    private long mDuration = 2000;
    private int mInterval = 500;
    private int mSpeed = 16;
    private int mCount = 3;
    private boolean mIsRunning;
    private long mLastCreateTime;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Long> mCircles = new ArrayList<Long>();

    private final Runnable mCreateCircle = new Runnable() {
        @Override
        public void run() {
            if (mIsRunning) {
                newCircle();
                postDelayed(mCreateCircle, mInterval);
            }
        }
    };

    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            if (mIsRunning || !mCircles.isEmpty()) {
                invalidate();
                postDelayed(mRefresh, Math.max(16, mSpeed));
            }
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setStyle(Paint.Style style) {
        mPaint.setStyle(style);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setDuration(long duration) {
        mDuration = Math.max(1, duration);
    }

    public void setInterval(int interval) {
        mInterval = Math.max(1, interval);
    }

    public void setSpeed(int speed) {
        mSpeed = speed;
    }

    public void setCount(int count) {
        mCount = Math.max(1, count);
    }

    public void setInitialRadius(float radius) {
        mInitialRadius = radius;
    }

    public float getInitialRadius() {
        return mInitialRadius;
    }

    public void setMaxRadius(float maxRadius) {
        mMaxRadius = maxRadius;
    }

    public boolean getIsRunning() {
        return mIsRunning;
    }

    public void start() {
        if (!mIsRunning) {
            mIsRunning = true;
            mCreateCircle.run();
            post(mRefresh);
        }
    }

    /**
     * 停止产生新的圆并立即清空。
     */
    public void stop() {
        mIsRunning = false;
        removeCallbacks(mCreateCircle);
        removeCallbacks(mRefresh);
        mCircles.clear();
        invalidate();
    }

    private void newCircle() {
        long now = SystemClock.uptimeMillis();
        if (now - mLastCreateTime < mInterval && !mCircles.isEmpty()) {
            return;
        }
        if (mCircles.size() >= mCount) {
            mCircles.remove(0);
        }
        mCircles.add(now);
        mLastCreateTime = now;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mMaxRadius <= 0) {
            mMaxRadius = Math.min(w, h) / 2f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        int baseAlpha = Color.alpha(mPaint.getColor());
        Iterator<Long> it = mCircles.iterator();
        while (it.hasNext()) {
            long created = it.next();
            float fraction = (now - created) / (float) mDuration;
            if (fraction >= 1f) {
                it.remove();
                continue;
            }
            float radius = mInitialRadius + (mMaxRadius - mInitialRadius) * fraction;
            mPaint.setAlpha((int) (baseAlpha * (1f - fraction)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
        }
        mPaint.setAlpha(baseAlpha);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
