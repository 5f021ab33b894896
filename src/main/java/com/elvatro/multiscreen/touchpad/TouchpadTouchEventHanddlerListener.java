/*
 * Classifies a single-finger touch into an up, down, left, right, back or click command and
 * forwards it as an Android key code to the Device adapter. DOWN records the start point. Each
 * MOVE updates totals from that start, counts direction reversals per axis through
 * operate_distance, and lets init_command pick the command. UP or CANCEL sends the command through
 * reponse_command. A touch still moving more than a second after DOWN becomes a long press: the
 * key is pressed at that moment and released on lift. When a view is supplied it follows the
 * finger as a marker.
 */
package com.elvatro.multiscreen.touchpad;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.elvatro.dlna.device.Device;
import com.velrevel.util.log.SKLog;

/**
 * Turns one-finger gestures into DPAD, BACK and CENTER key events sent to mDevice. All per-gesture
 * state is cleared by reset_data on ACTION_UP or ACTION_CANCEL.
 */
public class TouchpadTouchEventHanddlerListener implements View.OnTouchListener {
    /**
     * As a constant true, this turns the finger-following marker on whenever a view was passed in.
     */
    private static final boolean DEBUG = true;
    /**
     * Thresholds use the same pixel units as MotionEvent.getX/getY; a lift within 10 of the start
     * on both axes counts as a click.
     */
    private static final int MIN_CLICK_GAP = 10;
    /**
     * For BACK, the turning point must lie more than 30 horizontally from both the start and the
     * current point, and the finger must be more than 30 below the start.
     */
    private static final int MIN_SLIDE_BACK_GAP = 30;
    /**
     * A horizontal or vertical slide needs more than 20 of travel along its axis.
     */
    private static final int MIN_SLIDE_DISTANCE = 20;
    /**
     * Used twice: a per-axis step must exceed 15 before it counts as movement, and one axis must
     * beat the other by more than 15 before the slide is horizontal or vertical.
     */
    private static final int MIN_SLIDE_GAP = 15;
    private Device mDevice;
    private Context mContext;
    //记录按下点
    private Point downPoint = new Point();
    //记录移动中点
    private Point movePoint = new Point();
    //记录上一次move时坐标点
    private Point lastPoint = new Point();
    //返回时记录拐点
    private Point inflexPoint = new Point();
    //命令是否可以相应
    private boolean command_available = false;
    //命令是否超时
    private boolean command_timeout = false;
    /**
     * Reversals on both axes add to this one counter; above 1 the gesture is abandoned.
     */
    private int inflexion_num = 0; //拐点个数
    /**
     * Holds one CMD_* value or -1 for none; reponse_command sends nothing for -1.
     */
    private int slide_cmd = -1;
    private float x_distance = 0;
    private float y_distance = 0;
    /**
     * Holds the last SLIDE_POINT_* direction per axis; -1 before the first counted step, so the
     * first step never counts as a reversal.
     */
    private int x_state = -1;
    private int y_state = -1;
    private static final int CMD_SLIDE_UP     = 0;
    private static final int CMD_SLIDE_DOWN   = 1;
    private static final int CMD_SLIDE_LEFT  = 2;
    private static final int CMD_SLIDE_RIGHT  = 3;
    private static final int CMD_SLIDE_BACK   = 4;
    private static final int CMD_SLIDE_CLICK   = 5;
    /**
     * UP means the coordinate grew and DOWN that it shrank, on either axis; PAUSE is only returned
     * for a zero step, which the 15 threshold already excludes.
     */
    private static final int SLIDE_POINT_UP     = 0;
    private static final int SLIDE_POINT_DOWN   = 1;
    private static final int SLIDE_POINT_PAUSE   = 2;
    /**
     * Compared in milliseconds against getEventTime() minus getDownTime(), and only while handling
     * ACTION_MOVE.
     */
    private static final long INTERVAL_TIME=1000;//长按时间

    private long last_move_time = 0;
    /**
     * Cached in onTouch and used to centre the marker on the finger.
     */
    private int viewHight;
    private int viewWidth ;
    private View mView;
    private boolean isLongPress =false;//是否有长按
    /**
     * -1 sends a plain key, 1 is sent when a long press starts, and 0 is sent on lift or cancel to
     * end it.
     */
    private int keyAction =-1;

    public TouchpadTouchEventHanddlerListener(View v, Device currentDevice, Context context) {
        mView = v;
        mDevice = currentDevice;
        mContext = context;
    }
    /**
     * Without a view, every marker step is skipped.
     */
    public TouchpadTouchEventHanddlerListener(Device currentDevice) {
        mDevice = currentDevice;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The size is read on touch because a view reports 0 until laid out; it is re-read while
        // either value is still 0.
        if(DEBUG){
            if(mView!=null && (viewHight==0 || viewWidth==0)){
                viewHight = mView.getHeight();
                viewWidth = mView.getWidth();
            }
        }
        handleTouch(event);
        // Returning true claims the whole event stream, so MOVE, UP and CANCEL keep arriving after
        // DOWN.
        return true;
    }


    protected void handleTouch(MotionEvent event) {
        // Masking strips the pointer index, so secondary-pointer actions fall to default and are
        // ignored.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                SKLog.i("ACTION_DOWN");
                float d_x=event.getX();
                float d_y=event.getY();
                // Starting lastPoint at the down point means the first step is measured from the
                // start.
                lastPoint.setPoint(d_x, d_y, 0);
                downPoint.setPoint(d_x, d_y, 0);
                command_available = true;
                last_move_time = event.getDownTime();
                SKLog.i("ACTION_DOWN--x-->"+downPoint.getX_point()+"--y-->"+downPoint.getY_point());
                if(DEBUG){
                    if(mView!=null){
                        // Subtracting half the size centres the marker on the finger.
                        mView.setX(d_x-(viewWidth/2));
                        mView.setY(d_y-(viewHight/2));
                        mView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                SKLog.i("ACTION_UP");
                // This overrides whatever the last MOVE chose. Example: down (100,100), lift at
                // (106,95), no reversal: both offsets are under 10, so the result is a click.
                if (command_available && inflexion_num == 0
                        && Math.abs(event.getX() - downPoint.getX_point()) < MIN_CLICK_GAP
                        && Math.abs(event.getY() - downPoint.getY_point()) < MIN_CLICK_GAP) {
                    slide_cmd = CMD_SLIDE_CLICK;
                }
                if (DEBUG) {
                    if (mView != null) {
                        mView.setX(event.getX() - (viewWidth / 2));
                        mView.setY(event.getY() - (viewHight / 2));
                        mView.setVisibility(View.INVISIBLE);
                    }
                }
                // With keyAction 0, this send becomes the release of the key pressed during MOVE.
                if (isLongPress) { //如果长按则以抬起做为停止事件
                    keyAction = 0;
                }
                // isLongPress alone is enough, so a long press still gets its release after
                // command_available was cleared by extra reversals.
                if (command_available || isLongPress) {  //如果长按则以抬起做为停止事件
                    reponse_command();
                }
                reset_data();
                break;
            case MotionEvent.ACTION_MOVE:
                float m_x=event.getX();
                float m_y=event.getY();
                movePoint.setPoint(m_x, m_y, 0);
                if(DEBUG){
                    if(mView!=null){
                        mView.setX(movePoint.getX_point()-(viewWidth/2));
                        mView.setY(movePoint.getY_point()-(viewHight/2));
                    }
                }
                if(command_available){
                    // Distances are totals from DOWN. Gaps are measured from lastPoint, the last
                    // place that axis moved more than 15. Example: last x 100, then 112 gives a
                    // gap of 12, which is ignored; 118 gives 18, so lastPoint x becomes 118 and
                    // the state becomes UP.
                    x_distance = movePoint.getX_point() - downPoint.getX_point();
                    y_distance = movePoint.getY_point() - downPoint.getY_point();
                    float x_gap=movePoint.getX_point()-lastPoint.getX_point();
                    if(Math.abs(x_gap)>MIN_SLIDE_GAP){
                        lastPoint.setX_point(movePoint.getX_point());
                        x_state=operate_distance(x_gap, x_state);
                    }
                    float y_gap =movePoint.getY_point()-lastPoint.getY_point();
                    if(Math.abs(y_gap)>MIN_SLIDE_GAP){
                        lastPoint.setY_point(movePoint.getY_point());
                        y_state=operate_distance(y_gap, y_state);
                    }
                    // The turning point is the position at the first MOVE after the first
                    // reversal; (0,0) means not yet recorded, and reset_data restores it.
                    if(inflexion_num == 1 && inflexPoint.getX_point() == 0 && inflexPoint.getY_point() == 0){
                        inflexPoint.setPoint(m_x, m_y, 0);
                    }
                    // Once a long press starts, slide_cmd is no longer recomputed, so the release
                    // on UP targets the same key.
                    if (!isLongPress) {
                        init_command();
                        float time = event.getEventTime() - event.getDownTime();
                        float SEND_GAP = event.getEventTime() - last_move_time;
                        SKLog.d("time=" + time);
                        SKLog.d("SEND_GAP=" + SEND_GAP);
                        SKLog.d("isLongPress=" + isLongPress);
                        // held longer than INTERVAL_TIME: treat as a long press
                        if (event.getEventTime() - event.getDownTime() > INTERVAL_TIME) {
                            // command_timeout then blocks BACK and CLICK, so only a direction can
                            // be held; isLongPress stops this press from being sent again.
                            command_timeout = true;
                            SKLog.d("values change : keyAction=" + keyAction);
                            keyAction = 1;
                            isLongPress = true;
                            reponse_command();
                        }
                    }
                    // With more than one reversal, later MOVEs are ignored and UP sends nothing
                    // unless a long press is already running.
                    if(inflexion_num > 1){
                        command_available = false;
                    }
                }
                SKLog.i("ACTION_MOVE--x-->"+movePoint.getX_point()+"--y-->"+movePoint.getY_point());
                break;

            case MotionEvent.ACTION_CANCEL:
                SKLog.i("ACTION_CANCEL");
                if (isLongPress) { //如果长按则以取消做为停止事件
                    keyAction = 0;
                    reponse_command();
                }
                reset_data();
                break;
            default:
                break;
        }
    }

    // returns the new direction state; counts an inflexion when the direction reverses
    private int operate_distance(float lastState, int currentState) {
        int newState = -1;
        // The first argument is the signed step, not a state. Example: the state is UP after
        // moving right; a step of -20 returns DOWN and increments inflexion_num.
        if (lastState > 0) {
            newState = SLIDE_POINT_UP;
            if (currentState == SLIDE_POINT_DOWN) {
                inflexion_num++;
            }
        } else if (lastState < 0) {
            newState = SLIDE_POINT_DOWN;
            if (currentState == SLIDE_POINT_UP) {
                inflexion_num++;
            }
        } else {
            newState = SLIDE_POINT_PAUSE;
        }
        return newState;
    }


    public void sendKeyValueMsg(int keyCode) {

        // Does nothing when the device or its adapter is missing.
        if ((null != mDevice) && (null != mDevice.adapter())) {
            mDevice.adapter().key(mDevice, keyCode);
        }
    }

    public void sendKeyValueMsg(int keyCode, int action) {
        if ((null != mDevice) && (null != mDevice.adapter())) {
            // -1 uses the key call without an action; 0 or 1 is passed through as the action.
            if (action == -1) {
                mDevice.adapter().key(mDevice, keyCode);
            } else {
                mDevice.adapter().key(mDevice, keyCode, action);
            }

        }
    }

    /**
     * 重置相关数据
     */
    private void reset_data(){
        command_available = false;
        command_timeout = false;
        x_distance = 0;
        y_distance = 0;
        x_state = -1;
        y_state = -1;
        inflexion_num = 0;
        slide_cmd = -1;
        keyAction = -1;
        isLongPress =false;
        // Zeroing the points also re-arms the (0,0) check for inflexPoint.
        downPoint.resetPoint();
        movePoint.resetPoint();
        lastPoint.resetPoint();
        inflexPoint.resetPoint();
    }

    private void init_command(){
        // Example: down (100,100), now (140,110). |dx| 40 minus |dy| 10 is 30 > 15 and dx > 20, so
        // the result is RIGHT. At (112,118) neither difference exceeds 15, so slide_cmd keeps its
        // previous value. Y grows downward, so dy > 20 means DOWN.
        if(inflexion_num == 0){
            if(Math.abs(x_distance) < MIN_CLICK_GAP && Math.abs(y_distance) < MIN_CLICK_GAP){
                slide_cmd = CMD_SLIDE_CLICK;
            }else if(Math.abs(x_distance)  - Math.abs(y_distance) > MIN_SLIDE_GAP){
                if(movePoint.getX_point() - downPoint.getX_point() > MIN_SLIDE_DISTANCE){
                    slide_cmd = CMD_SLIDE_RIGHT;
                }else if(downPoint.getX_point() - movePoint.getX_point() > MIN_SLIDE_DISTANCE){
                    slide_cmd = CMD_SLIDE_LEFT;
                }
            }else if(Math.abs(y_distance) - Math.abs(x_distance) > MIN_SLIDE_GAP){
                if(movePoint.getY_point() - downPoint.getY_point()> MIN_SLIDE_DISTANCE){
                    slide_cmd = CMD_SLIDE_DOWN;
                }else if(downPoint.getY_point() - movePoint.getY_point() > MIN_SLIDE_DISTANCE){
                    slide_cmd = CMD_SLIDE_UP;
                }
            }
        }else if(inflexion_num == 1 && y_distance > MIN_SLIDE_BACK_GAP && Math.abs(inflexPoint.getX_point() - downPoint.getX_point()) > MIN_SLIDE_BACK_GAP && Math.abs(inflexPoint.getX_point() - movePoint.getX_point()) > MIN_SLIDE_BACK_GAP){
            slide_cmd = CMD_SLIDE_BACK;
        }else{
            // Any other case, including two or more reversals, clears the command.
            slide_cmd = -1;
        }
    }

    private void reponse_command(){
        // -1 matches no case, so nothing is sent.
        switch(slide_cmd){
            case CMD_SLIDE_UP:
                sendKeyValueMsg(KeyEvent.KEYCODE_DPAD_UP, keyAction);
                SKLog.d("action->UP"+",keyAction="+keyAction);
                break;
            case CMD_SLIDE_DOWN:
                sendKeyValueMsg(KeyEvent.KEYCODE_DPAD_DOWN, keyAction);
                SKLog.d("action->DOWN"+",keyAction="+keyAction);
                break;
            case CMD_SLIDE_LEFT:
                sendKeyValueMsg(KeyEvent.KEYCODE_DPAD_LEFT, keyAction);
                SKLog.d("action->LEFT"+",keyAction="+keyAction);
                break;
            case CMD_SLIDE_RIGHT:
                sendKeyValueMsg(KeyEvent.KEYCODE_DPAD_RIGHT, keyAction);
                SKLog.d("action->RIGHT"+",keyAction="+keyAction);
                break;
            case CMD_SLIDE_BACK:
                // Once command_timeout is set, BACK and CLICK are never sent, so a long press only
                // sends directions.
                if(!command_timeout){
                    sendKeyValueMsg(KeyEvent.KEYCODE_BACK, keyAction);
                    SKLog.d("action->BACK"+",keyAction="+keyAction);
                }
                break;
            case CMD_SLIDE_CLICK:
                if(!command_timeout){
                    sendKeyValueMsg(KeyEvent.KEYCODE_DPAD_CENTER, keyAction);
                    SKLog.d("action->CLICK"+",keyAction="+keyAction);
                }
                break;
        }
    }


}
