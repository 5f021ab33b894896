/*
 * A ProgressBar that draws a text label centered over the bar. The float setProgress overloads
 * build the label from a percentage rounded to two decimals plus "%", optionally with a prefix,
 * and hand the truncated integer to the base bar. setText replaces the whole label, and onDraw
 * measures and centers whatever label is current on each draw.
 */
package com.velrevel.ffk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class TextProgressBar extends ProgressBar {
    /**
     * Label drawn by onDraw; it starts as "0.00%" until a setter replaces it.
     */
    private String text = "0.00%";
    private Paint mPaint;
    private Rect rect;

    public TextProgressBar(Context context) {
        super(context);
        init();
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setProgress(float progress) {
        // Rounds to two decimals: 45.678 gives round(4567.8) = 4568, then 45.68, so the label
        // becomes "45.68%".
        text = Math.round(progress * 100) / 100.0f + "%";
        // The cast truncates, so a progress of 45.68 fills the bar to 45 while the label still
        // shows the decimals.
        super.setProgress((int) progress);
    }

    public void setProgress(String des, float progress) {
        text = des + Math.round(progress * 100) / 100.0f + "%";
        super.setProgress((int) progress);
    }

    /**
     * Replaces the whole label with no "%" suffix added; it appears on the next draw.
     */
    public void setText(String des) {
        text = des;
    }

    public void setProgress() {
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        // Text size is in pixels, since Paint.setTextSize takes raw pixels.
        mPaint.setTextSize(28);
        rect = new Rect();
    }

    @Override
    synchronized protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.getTextBounds(text, 0, text.length(), rect);
        float textY = rect.height();
        float textX = rect.width();

        // Centers the label: x is half the view width minus half the text width. The baseline is
        // half the height minus half the text height minus ascent. Ascent is negative, so
        // subtracting it moves the baseline down to the text's top edge.
        canvas.drawText(text, getWidth() / 2 - textX / 2, getHeight() / 2 - textY / 2 - mPaint.ascent(), mPaint);
    }
}
