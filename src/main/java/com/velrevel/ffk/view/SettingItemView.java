/*
 * One row of a settings screen, inflated from a layout. Its title and the parts it shows (toggle
 * image, update hint, arrow) come from styleable attributes. The toggle state lives in isToggleOn.
 * setToggleON updates both the flag and the toggle image, and toggle flips the state by calling
 * it.
 */
package com.velrevel.ffk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevel.ffk.R;

/**
 * 设置界面项目某一行组件类
 */
public class SettingItemView extends RelativeLayout {
    private TextView mTvTitle;//设置项目名称
    private FrameLayout mFlToggle;//开关
    private ImageView mIvToggle;//开关图片
    private TextView mIvArrow;  //向右箭头
    private LinearLayout mLlUpdate; //更新提示
    private TextView mTvUpdate; //更新提示
    private TextView mTvVersionName; //版本名称
    private boolean isToggleEnable = true;//是否含有开关键
    private boolean isUpdateEnable = true;//是否含有更新提示按钮
    private boolean isToggleOn = false; //开关键是否导通
    private boolean isArrowShow = true;

    public TextView getTvUpdate() {
        return mTvUpdate;
    }

    public TextView getTvVersionName() {
        return mTvVersionName;
    }

    public SettingItemView(Context context) {
        this(context,null);
    }


    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context, attrs);
        initData(context, attrs);
    }

    private void initUI(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_setting_item, this);
        mTvTitle = (TextView) findViewById(R.id.view_setting_tv_title);
        mFlToggle = (FrameLayout) findViewById(R.id.view_setting_fl_toggle);
        mIvToggle = (ImageView) findViewById(R.id.view_setting_iv_toggle);
        mIvArrow = (TextView) findViewById(R.id.view_setting_iv_arrow);
        mLlUpdate = (LinearLayout) findViewById(R.id.view_setting_ll_update);
        mTvUpdate = (TextView) findViewById(R.id.view_setting_tv_update);
        mTvVersionName = (TextView) findViewById(R.id.view_setting_tv_version);
    }

    private void initData(Context context, AttributeSet attrs) {
        //1.解析属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);

        // Attributes are read by index. When one is absent, the field's initial value is the
        // default, so the toggle, update hint and arrow show unless turned off.
        String title = typedArray.getString(0);
        isToggleEnable = typedArray.getBoolean(1, isToggleEnable);
        isUpdateEnable = typedArray.getBoolean(2, isUpdateEnable);
        isArrowShow = typedArray.getBoolean(3, isArrowShow);
        typedArray.recycle();
        //2.处理
        mTvTitle.setText(title);
        // Only the toggle image is hidden; the frame around it keeps its own visibility.
        mIvToggle.setVisibility(isToggleEnable? VISIBLE:GONE);
        mLlUpdate.setVisibility(isUpdateEnable?VISIBLE:GONE);
        mIvArrow.setVisibility(isArrowShow?VISIBLE: GONE);
    }


    /**
     * 改变当前开关键状态
     */
    public void setToggleON(boolean isON) {
        this.isToggleOn = isON;
        if (isToggleOn()) {
            // The image is set only when setToggleON runs. Until then the row shows whatever the
            // layout supplies, even though isToggleOn starts false.
            mIvToggle.setImageResource(R.mipmap.setting_toggle_open);
        }
        else {
            mIvToggle.setImageResource(R.mipmap.setting_toggle_closed);
        }
    }
    public void toggle(){
        // Goes through setToggleON so the image stays in step with the flag.
        setToggleON(!isToggleOn);
    }
    public boolean isToggleOn() {
        return isToggleOn;
    }
}
