/*
 * An ImageView that the user drags with one finger and resizes with a two-finger pinch. It moves
 * itself by calling layout and setFrame directly. onTouchEvent runs a small mode state machine:
 * ACTION_DOWN enters DRAG, a second pointer more than 10 px away enters ZOOM, and lifting any
 * pointer returns to NONE. On final release the view is pushed back inside screenW/screenH and a
 * 500 ms TranslateAnimation plays the jump back. Those bounds come from the width/height
 * constructor or setScreenWidthAndHeight and are 0 until one of them runs.
 */
package com.elvatro.multiscreen.momokan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class GameKeyView extends ImageView {
    /**
     * SMALLER and BIGGER are only flags for setScale, while ZOOM, DRAG and NONE are the values
     * held in mode.
     */
    static final int SMALLER = 4;
    static final int BIGGER = 3;
    static final int ZOOM = 2;
    static final int DRAG = 1;
    static final int NONE = 0;                        // 初始狀態

    /**
     * Finger spacing at the last applied zoom step, compared against afterLenght to choose between
     * growing and shrinking.
     */
    private float beforeLenght;                      // 兩觸點距離
    private float afterLenght;                       // 兩觸點距離
    private int mode = NONE;                         // 觸摸模式

    private TranslateAnimation trans;               // 位移
    /**
     * Fraction of the current width and height added to or removed from each side per zoom step;
     * for a 200 px wide view each edge moves 8 px, so the width changes by 16 px.
     */
    private float scale = (float) 0.04;             // 縮放比例

    private int screenW;                            // 螢幕寬度
    private int screenH;                            // 螢幕高度
    /**
     * start_x/start_y are the touch offset inside the view at ACTION_DOWN, and stop_x/stop_y are
     * the last raw screen position of the finger, so stop minus start gives the view's new
     * left/top while dragging.
     */
    private int start_x;
    private int start_y;
    private int stop_x;
    private int stop_y;

    /*Using this constructor, we can create an object of the
    class GameKeyView programmatically rather than declaring an XML.*/
    public GameKeyView(Context context) {
        super(context);
    }

    public GameKeyView(Context context, int width, int height) {
        super(context);
        setPadding(0, 0, 0, 0);
        this.screenW = width;
        this.screenH = height;
    }

    public GameKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameKeyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 設置螢幕尺寸
     *
     * @param w
     * @param h
     */
    public void setScreenWidthAndHeight(int w, int h) {
        screenW = w;
        screenH = h;
    }

    /**
     * Euclidean distance between pointers 0 and 1, so the event must carry at least two pointers;
     * points (0,0) and (30,40) give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // match their cases for any finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mode = DRAG;
                stop_x = (int) event.getRawX();
                stop_y = (int) event.getRawY();
                start_x = (int) event.getX();
                // The y offset is raw y minus getTop(), while x uses the view-local getX().
                start_y = stop_y - this.getTop();
                if (event.getPointerCount() == 2) {
                    beforeLenght = spacing(event);
                }
                break;
            // 手指離開屏幕，把控件移回屏幕內並播放回彈動畫
            case MotionEvent.ACTION_UP:
                int disX = 0, disY = 0;
                // Vertical pass: a view taller than the screen is left alone while its top is not
                // above 0. Otherwise the top is snapped to 0 or the bottom to screenH, and disY is
                // set to old top minus new top. Example: screenH 1000, height 200, top 900 gives
                // disY 100 and a new top of 800.
                if (this.getHeight() > screenH && this.getTop() >= 0)
                    ;
                else if (this.getTop() < 0) {
                    disY = this.getTop();
                    this.layout(this.getLeft(), 0, this.getRight(), 0 + this.getHeight());
                    disY -= this.getTop();
                } else if (this.getBottom() > screenH) {
                    disY = this.getHeight() - screenH + this.getTop();
                    this.layout(this.getLeft(), screenH - this.getHeight(), this.getRight(), screenH);
                }

                // The horizontal pass works the same way, except that a view wider than the screen
                // is never moved sideways.
                if (this.getWidth() > screenW)
                    ;
                else if (this.getLeft() < 0) {
                    disX = this.getLeft();
                    this.layout(0, this.getTop(), 0 + this.getWidth(), this.getBottom());
                } else if (this.getRight() > screenW) {
                    disX = this.getWidth() - screenW + this.getLeft();
                    this.layout(screenW - this.getWidth(), this.getTop(), screenW, this.getBottom());
                }
                if (disX != 0 || disY != 0) {
                    // The arguments are fromX, toX, fromY, toY, so the view is first drawn at its
                    // old spot and slides to the new layout position. No animation plays when
                    // nothing was clamped.
                    trans = new TranslateAnimation(disX, 0, disY, 0);
                    trans.setDuration(500);
                    this.startAnimation(trans);
                }

                mode = NONE;
                break;
            // 两个手指按下屏幕，有一个手指离开屏幕，触发的事件。
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture, so the remaining finger does not drag until
                // a new ACTION_DOWN.
                mode = NONE;
                break;
            // 两个手指按下屏幕，触发的事件。
            case MotionEvent.ACTION_POINTER_DOWN:
                // Pinches with fingers 10 px apart or closer are ignored, which keeps the spacing
                // baseline away from zero.
                if (spacing(event) > 10f) {
                    mode = ZOOM;
                    beforeLenght = spacing(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // A move is applied only while the pending jump is under 88 px horizontally
                    // and 85 px vertically. The view is laid out at the previous raw position
                    // before stop_x/stop_y are updated, so each move trails the finger by one
                    // event.
                    if (Math.abs(stop_x - start_x - this.getLeft()) < 88 && Math.abs(stop_y - start_y - this.getTop()) < 85) {
                        setPosition(stop_x - start_x, stop_y - start_y, stop_x + this.getWidth() - start_x, stop_y - start_y + this.getHeight());
                        stop_x = (int) event.getRawX();
                        stop_y = (int) event.getRawY();
                    }
                } else if (mode == ZOOM) {
                    float gapLenght;
                    if (spacing(event) > 10f) {
                        afterLenght = spacing(event);
                        // Changes of 5 px or less leave beforeLenght unchanged, so small movements
                        // add up until they pass 5 px. Each step then resizes once and resets the
                        // baseline. Example: baseline 100 and a new spacing of 107 give +7, so the
                        // view grows and the baseline becomes 107.
                        gapLenght = afterLenght - beforeLenght;
                        if (gapLenght == 0) {
                        } else if (Math.abs(gapLenght) > 5f) {
                            if (gapLenght > 0) {
                                setScale(scale, BIGGER);
                            } else {
                                setScale(scale, SMALLER);
                            }

                            beforeLenght = afterLenght;
                        }
                    }
                }
                break;
        }
        invalidate();
        // Returning true consumes every event, so this view receives the rest of the gesture.
        return true;
    }

    /**
     * Set control size
     *
     * @param temp
     * @param flag
     */
    private void setScale(float temp, int flag) {
        // The view grows only while its width is under 400 px and shrinks only while its width is
        // over 130 px, changing size around its centre. Each step is 4% of the current size, so
        // the limits can be overshot: a 390 px view grows by 2*15 to 420.
        if (flag == BIGGER && this.getWidth() < 400) {
            this.setFrame(this.getLeft() - (int) (this.getWidth() * temp), this.getTop()
                            - (int) (this.getHeight() * temp),
                    this.getRight() + (int) (this.getWidth() * temp),
                    this.getBottom() + (int) (this.getHeight() * temp));
        } else if (flag == SMALLER && this.getWidth() > 130) {
            this.setFrame(this.getLeft() + (int) (this.getWidth() * temp), this.getTop()
                            + (int) (this.getHeight() * temp),
                    this.getRight() - (int) (this.getWidth() * temp),
                    this.getBottom() - (int) (this.getHeight() * temp));
        }
    }

    /**
     * Set control location
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    private void setPosition(int left, int top, int right, int bottom) {
        this.layout(left, top, right, bottom);
    }
}
