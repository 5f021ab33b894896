/*
 * A FrameLayout that turns touches into five-way remote keys: up, down, left, right and an
 * optional center. The ACTION_DOWN event fixes the gesture's mode for the rest of that gesture. A
 * touch outside the center circle gives ARROWS mode, which tracks the direction of each later
 * move. A touch inside the circle gives CENTER mode, but only when the center key is allowed. Each
 * event resolves to an R.attr state id, and updateFivewayStat compares it with the last one stored
 * in mWayId. The listener gets key-up for the old id and key-down for the new one, using the attr
 * ids as key ids.
 */
package com.velrevel.ffk.remotecontrol.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.velrevel.ffk.R;
import com.velrevel.ffk.remotecontrol.common.RcCommon;
import com.velrevel.ffk.remotecontrol.util.AssertEx;

public class RcFivewayView extends FrameLayout {
    private final static String TAG = "RcFivewayView";

    /**
     * Set on ACTION_DOWN and kept for every later event of the same gesture.
     */
    private enum FivewayMode {ARROWS, CENTER};

    /**
     * Last reported R.attr state id; -1 means nothing has been reported yet.
     */
    private int mWayId = -1;
    /**
     * Radius in pixels of the center circle, measured from the middle of the view.
     */
    private int mCenterRadius;
    private boolean mAllowCenter;
    private FivewayMode mFwMode;
    private RcCommon.IRcKeyEventListener mKeyListener;

    /**
     * Hook for subclasses, called before the listener on every state change; preWayId is -1 on the
     * first change.
     */
    protected void onUpdateFivewayStat(int preWayId, int curWayId) {

    }

    public RcFivewayView(Context context) {
        super(context);
        constructor(null);
    }

    public RcFivewayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor(attrs);
    }

    public RcFivewayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        constructor(attrs);
    }

    /**
     * With no attributes, the radius stays 0 and the center key stays disallowed, so no touch can
     * be inside the circle and every touch counts as arrows.
     */
    private void constructor(AttributeSet attrs) {
        if (null != attrs) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RcFivewayView);
            // index 7: center radius, index 6: whether the center key is allowed
            mCenterRadius = a.getDimensionPixelOffset(7, 0);
            AssertEx.logic("have you specified FivewayView_center_radius?", (mCenterRadius > 0));
            mAllowCenter = a.getBoolean(6, false);
            a.recycle();
        }
    }

    /**
     * Acts only on a change of state. For example, sliding from right to up sends onKeyUp(right)
     * and then onKeyDown(up). Going to normal sends only a key-up, and leaving -1 or normal sends
     * only a key-down.
     */
    private void updateFivewayStat(int wayId) {
        if (mWayId != wayId) {
            onUpdateFivewayStat(mWayId, wayId);
            if (-1 != mWayId && R.attr.state_5way_normal != mWayId) {
                if (null != mKeyListener) mKeyListener.onKeyUp(mWayId);
            }
            if (R.attr.state_5way_normal != wayId) {
                if (null != mKeyListener) mKeyListener.onKeyDown(wayId);
            }
            mWayId = wayId;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent e) {
        // Before layout both sizes are 0, so the method returns false and does not consume the
        // touch.
        int w = Math.max(getWidth(), getHeight());
        if (w > 0) {
            boolean bInside = false;
            int initX = (int) e.getX() - getWidth() / 2;
            int initY = (int) e.getY() - getHeight() / 2;
            // The offset from the view center is turned into a distance and truncated; an offset
            // of (30, 40) gives 50.
            int range = initX * initX + initY * initY;
            range = (int) Math.sqrt((double) range);
            bInside = (range < mCenterRadius);
            int action = e.getAction();
            if (MotionEvent.ACTION_DOWN == action) {
                mFwMode = null;
                // Diamond-shaped hit area. In a 200x200 view the limit is 100, so an offset of
                // (60, 50) sums to 110 and is rejected; returning false on down means this view
                // does not receive the rest of that gesture.
                if (Math.abs(initX) + Math.abs(initY) > w / 2)
                    return false;
                if (bInside) {
                    if (!mAllowCenter)
                        return false;
                    mFwMode = FivewayMode.CENTER;
                } else
                    mFwMode = FivewayMode.ARROWS;
            }

            // -1 means this event has nothing to report, for example for actions other than down,
            // move, up or cancel.
            int wayId = -1;
            if (MotionEvent.ACTION_DOWN == action ||
                    MotionEvent.ACTION_MOVE == action) {
                if (FivewayMode.CENTER == mFwMode)
                    wayId = R.attr.state_5way_pressed_center;
                else if (FivewayMode.ARROWS == mFwMode) {
                    // In arrow mode, sliding back into the circle reports nothing, so the last
                    // direction stays pressed.
                    if (bInside) {
                        // inside the center circle while in arrow mode: no key
                    } else {
                        // Ties go to the horizontal axis, so an offset of (20, -20) gives right.
                        // Screen y grows downward, so a positive initY means down.
                        if (Math.abs(initX) >= Math.abs(initY)) {
                            if (initX > 0)
                                wayId = R.attr.state_5way_pressed_right;
                            else
                                wayId = R.attr.state_5way_pressed_left;
                        } else {
                            if (initY > 0)
                                wayId = R.attr.state_5way_pressed_down;
                            else
                                wayId = R.attr.state_5way_pressed_up;
                        }
                    }
                } else {
                    // Reached only when a down or move arrives while no mode is set.
                    AssertEx.logic(false);
                }
            } else if (MotionEvent.ACTION_UP == action ||
                    MotionEvent.ACTION_CANCEL == action) {
                wayId = R.attr.state_5way_normal;
            }

            if (-1 != wayId) {
                // When the center key is disallowed, center states are never passed on to
                // updateFivewayStat.
                if (!mAllowCenter) {
                    if (R.attr.state_5way_pressed_center != wayId) {
                        updateFivewayStat(wayId);
                    }
                } else
                    updateFivewayStat(wayId);
            }
            // Once the view has a size, every event that gets past the down checks is consumed.
            return true;
        }
        return false;
    }

    /**
     * The listener receives R.attr state ids, not view ids.
     */
    public void setKeyEventListener(RcCommon.IRcKeyEventListener listener) {
        this.mKeyListener = listener;
    }
}
