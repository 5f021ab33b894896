/*
 * One chat message row built in code inside a RelativeLayout. It holds an avatar ImageView and a
 * vertical LinearLayout for the message content. setHeadType arranges them for received messages
 * (avatar left), sent messages (avatar right) or neutral system messages (no avatar, centered
 * content). Each call replaces the layout params and the bubble background. The container
 * positions itself against the avatar through the fixed id HEADVIEW_ID, so both ids must stay
 * unique within the row.
 */
package com.velrevel.ffk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velrevel.ffk.R;

/**
 * 与服务器交流系统的消息栏目 单条
 */
public class MsgItem extends RelativeLayout {
    public static final int  REC_TYPE = 1;//接收
    public static final int  NEUTRAL_TYPE = 2;//系统中性信息，不一定要用头像
    public static final int  SEND_TYPE = 3;//发送
    /**
     * Fixed ids assigned in code. The container's RIGHT_OF and LEFT_OF rules find the avatar
     * through HEADVIEW_ID.
     */
    public static final int  HEADVIEW_ID = 16755661;//头像
    public static final int  CONTENTVIEW_ID = 16755662;//内容

    //视图所必备组件
    public ImageView mAppIcon;

    public ImageView getmAppIcon() {
        return mAppIcon;
    }

    public LinearLayout getmMsgContainer() {
        return mMsgContainer;
    }

    private LinearLayout mMsgContainer;

    public MsgItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MsgItem(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
        //1.创建组件
        mAppIcon = new ImageView(context);
        mAppIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        mMsgContainer = new LinearLayout(context);
        mMsgContainer.setOrientation(LinearLayout.VERTICAL);
        //2.设置属性
        mAppIcon.setId(HEADVIEW_ID);//头像ID
        mAppIcon.setImageResource(R.mipmap.default_img_small);
        mMsgContainer.setId(CONTENTVIEW_ID);//内容ID
        // The first avatar size is 50 by 50 raw pixels. setHeadType replaces it with the
        // msg_item_head_size dimension.
        LayoutParams layoutParamLeft = new LayoutParams(
                50,
                50);

        layoutParamLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        mAppIcon.setLayoutParams(layoutParamLeft);

        LayoutParams layoutParamCenter = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParamCenter.addRule(RelativeLayout.RIGHT_OF,HEADVIEW_ID);
        mMsgContainer.setLayoutParams(layoutParamCenter);

        //3.加入
        addView(mAppIcon);
        addView(mMsgContainer);
    }

    /**
     * 设置头像类型
     * @param type  接收（头像在左），发送（头像在右），中性（没头像）
     */
    public void setHeadType(int type){
        // Values other than the three type constants leave the row unchanged.
        if(type==REC_TYPE){  //1.接收
            // A neutral call detaches the avatar and leaves only the container. One child
            // therefore means the avatar must be added back before the container's rule can refer
            // to it.
            if(getChildCount()==1){
                addView(mAppIcon);
            }

            LayoutParams layoutParamLeft = new LayoutParams(getResources().getDimensionPixelOffset(R.dimen.msg_item_head_size),getResources().getDimensionPixelOffset(R.dimen.msg_item_head_size));

            layoutParamLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
            // Margins set in code are raw pixels, not scaled for screen density.
            layoutParamLeft.leftMargin = 8;
            layoutParamLeft.rightMargin=9;
            mAppIcon.setLayoutParams(layoutParamLeft);


            LayoutParams layoutParamCenter = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            layoutParamCenter.rightMargin=20;
            layoutParamCenter.addRule(RelativeLayout.RIGHT_OF,HEADVIEW_ID);
            mMsgContainer.setLayoutParams(layoutParamCenter);
            mMsgContainer.setBackgroundResource(R.drawable.sms_left);
            requestLayout();
        }else if(type==SEND_TYPE){ //2.发送
            if(getChildCount()==1){
                addView(mAppIcon);
            }
            LayoutParams layoutParamRight = new LayoutParams(getResources().getDimensionPixelOffset(R.dimen.msg_item_head_size),getResources().getDimensionPixelOffset(R.dimen.msg_item_head_size));
            layoutParamRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
            layoutParamRight.leftMargin = 8;
            layoutParamRight.rightMargin=9;
            mAppIcon.setLayoutParams(layoutParamRight);

            LayoutParams layoutParamCenter = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // The container's right edge is pinned to the avatar's left edge, so the bubble
            // extends leftward from the avatar.
            layoutParamCenter.addRule(RelativeLayout.LEFT_OF,HEADVIEW_ID);
            layoutParamCenter.leftMargin=20;
            mMsgContainer.setLayoutParams(layoutParamCenter);
            mMsgContainer.setBackgroundResource(R.drawable.sms_right);
            requestLayout();
        }else if(type==NEUTRAL_TYPE){
            // The avatar is detached rather than hidden, which is what the child count check in
            // the other branches detects.
            removeView(mAppIcon);
            LayoutParams layoutParamRight = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
            );
            // With MATCH_PARENT width, CENTER_IN_PARENT centers the bubble vertically, and the 16
            // px margins inset it from both sides.
            layoutParamRight.addRule(CENTER_IN_PARENT);
            layoutParamRight.leftMargin = 16;
            layoutParamRight.rightMargin = 16;
            mMsgContainer.setLayoutParams(layoutParamRight);
            mMsgContainer.setBackgroundResource(R.drawable.sms_item_bg_netural);
            requestLayout();
        }

    }

}
