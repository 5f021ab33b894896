package com.velrevel.module.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 支付密码/设备码输入框：固定位数的格子，每格显示一个圆点。输入满位数时回调 inputFinished；
 * 设了对比密码时再比较，相同回调 onEqual，不同回调 onDifference。
 */
public class PayPsdInputView extends EditText {

    public interface onPasswordListener {
        /** 与对比密码不同 */
        void onDifference(String oldPsd, String newPsd);

        /** 与对比密码相同 */
        void onEqual(String psd);

        /** 输入满位数 */
        void inputFinished(String inputPsd);
    }

    private int maxCount = 6;
    private String mComparePassword;
    private onPasswordListener mListener;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public PayPsdInputView(Context context) {
        this(context, null);
    }

    public PayPsdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
        setTextColor(Color.TRANSPARENT);
        float density = context.getResources().getDisplayMetrics().density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(density);
        mBorderPaint.setColor(0xFF999999);
        mDotPaint.setStyle(Paint.Style.FILL);
        mDotPaint.setColor(0xFF333333);
    }

    public void setMaxCount(int count) {
        maxCount = Math.max(1, count);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
        invalidate();
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setComparePassword(String comparePassword, onPasswordListener listener) {
        mComparePassword = comparePassword;
        mListener = listener;
    }

    public void setComparePassword(onPasswordListener listener) {
        mListener = listener;
    }

    public String getPasswordString() {
        return getText().toString().trim();
    }

    public void cleanPsd() {
        setText("");
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
        if (mListener == null || text == null || text.length() != maxCount || lengthAfter <= lengthBefore) {
            return;
        }
        String psd = text.toString();
        if (mComparePassword != null) {
            if (mComparePassword.equals(psd)) {
                mListener.onEqual(psd);
            } else {
                mListener.onDifference(mComparePassword, psd);
            }
        }
        mListener.inputFinished(psd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float cell = width / (float) maxCount;
        float half = mBorderPaint.getStrokeWidth() / 2;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        mRect.set(left + half, top + half, left + width - half, top + height - half);
        canvas.drawRect(mRect, mBorderPaint);
        for (int i = 1; i < maxCount; i++) {
            float x = left + cell * i;
            canvas.drawLine(x, top, x, top + height, mBorderPaint);
        }
        int len = getText() == null ? 0 : getText().length();
        float radius = Math.min(cell, height) / 8f;
        for (int i = 0; i < len && i < maxCount; i++) {
            canvas.drawCircle(left + cell * i + cell / 2, top + height / 2f, radius, mDotPaint);
        }
    }
}
