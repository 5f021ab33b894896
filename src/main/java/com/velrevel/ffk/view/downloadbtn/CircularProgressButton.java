package com.velrevel.ffk.view.downloadbtn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 应用下载/投屏按钮：IDLE 显示图标，PROGRESS 在图标外画圆形进度，COMPLETE/ERROR 显示文字或图标。
 */
public class CircularProgressButton extends ImageView {

    public enum State {
        IDLE, PROGRESS, COMPLETE, ERROR
    }

    private State mState = State.IDLE;
    private String mText;
    private int mProgress;
    private OnAnimationEndListener mOnAnimationEndListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public CircularProgressButton(Context context) {
        this(context, null);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * density);
        mPaint.setColor(0xFF2DA0F0);
        mTextPaint.setColor(0xFF2DA0F0);
        mTextPaint.setTextSize(12 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 切换状态；text 为该状态下显示的文字(可为空)，icon 非空时替换图标。
     */
    public void setState(State state, String text, Drawable icon) {
        mState = state == null ? State.IDLE : state;
        mText = text;
        if (icon != null) {
            setImageDrawable(icon);
        }
        setContentDescription(text);
        invalidate();
        if (mOnAnimationEndListener != null) {
            mOnAnimationEndListener.onAnimationEnd();
        }
    }

    public State getState() {
        return mState;
    }

    public String getText() {
        return mText;
    }

    /**
     * 下载进度 0-100；设置进度即进入 PROGRESS 状态，100 时变为 COMPLETE。
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        mState = mProgress >= 100 ? State.COMPLETE : State.PROGRESS;
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    void setOnAnimationEndListener(OnAnimationEndListener listener) {
        mOnAnimationEndListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mState == State.PROGRESS) {
            float inset = mPaint.getStrokeWidth();
            mRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
            canvas.drawArc(mRect, -90, 360f * mProgress / 100f, false, mPaint);
        } else if (getDrawable() == null && mText != null) {
            float y = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
            canvas.drawText(mText, getWidth() / 2f, y, mTextPaint);
        }
    }
}
