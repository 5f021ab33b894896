/*
 * Reusable title bar that inflates its layout into itself and exposes its child views through
 * public fields and small setters for text, icons and visibility. Every constructor ends in the
 * three-argument one, which inflates and looks up the views first and then attaches listeners, so
 * the setters work as soon as the view exists. setActivityType switches on the controls for a
 * first-level or second-level screen. A network bar beneath it shows a disabled-network message
 * along with a link to the Wi-Fi settings, and changeNetworkStateBar shows or hides that bar.
 */
package com.velrevel.module.common.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.module.common.R;
import com.velrevel.util.NetworkUtil;
import com.velrevel.util.UIUtils;

public class TitleBarView extends RelativeLayout implements View.OnClickListener{

    /**
     * Holds whatever Context the view was built with; it is used for inflation, strings and
     * drawables.
     */
    public Context mActivity;
    public ImageView mImgBack;
    public LinearLayout mLlTitle;
    public TextView mTvTitle;
    public ImageView mIvArrow;
    public ImageView mIvSearch;
    public ImageView mIvMsg;
    public ImageView mIvCare;
    public ImageView mIvScan;
    public ImageView mIvSelf;
    public ImageView mIvShare;
    public ImageView mIvRemote;
    public ImageView mIvSelectRemote;

    public ImageView mIvHelpFeedBack;
    public ImageView mIvDiscovery;
    public TextView mTvEdit;
    public LinearLayout mmkHasOpendOntv;
    public TextView mmkState;
    public TextView mConnectDevice;
    private RelativeLayout tittleBarLayout;
    private View mLine;
    /**
     * 网络栏
     */
    private RelativeLayout mNetworkBar;
    private TextView mNetworkText;

    /**
     * Delegates with null attributes and style 0, so all three constructors share the same setup.
     */
    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mActivity = context;
        // The views must be looked up before setListener runs, because setListener attaches a
        // listener to mNetworkText.
        initView();
        setListener();
    }

    public void setTitleBarBackgroud(int resid) {
        tittleBarLayout.setBackgroundResource(resid);
    }

    public void setLineVisible(int visible){
        mLine.setVisibility(visible);
    }

    public void setHelpFeedBackVisible(int visible){
        mIvHelpFeedBack.setVisibility(visible);
    }

    public void setRemoteVisible(int visible){
        mIvRemote.setVisibility(visible);
    }

    public void setSelectRemoteVisible(int visible){
        mIvSelectRemote.setVisibility(visible);
    }

    public void setArrowVisible(int visible){
        mIvArrow.setVisibility(visible);
    }

    public void setShareVisible(int visible){
        mIvShare.setVisibility(visible);
    }

    public void setIvCareVisible(int visible){
        mIvCare.setVisibility(visible);
    }

    public void setSearchVisible(int visible){
        mIvSearch.setVisibility(visible);
    }

    public void setIvCareResId(int resId){
        mIvCare.setImageResource(resId);
    }
    public void setIvSelfResId(int resId){
        mIvSelf.setImageResource(resId);
    }
    public void setIvMsgResId(int resId){
        mIvMsg.setImageResource(resId);
    }

    /**
     * The caller must pass an array of at least two ints; Android fills in the x and y screen
     * coordinates of the scan icon.
     */
    public void getTvScanLocationOnScreen(int[] location){
        mIvScan.getLocationOnScreen(location);
    }
    public int getTvScanWidth(){
        return mIvScan.getWidth();
    }
    public int getTvScanHeight(){
        return mIvScan.getHeight();
    }

    public void getTvTitleLocationOnScreen(int[] location){
        mTvTitle.getLocationOnScreen(location);
    }
    public int getTvTitleWidth(){
        return mTvTitle.getWidth();
    }
    public int getTvTitleHeight(){
        return mTvTitle.getHeight();
    }

    public void setTvConnectDeviceText(String text){
        // The icon depends on the text: a case-insensitive match with the localized "click to
        // connect" string selects the click icon, and any other text, including null, selects the
        // connected-link icon.
        if(mActivity.getString(R.string.titlebar_click_connect_device).equalsIgnoreCase(text)){
            mConnectDevice.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.title_bar_device_connect_click), null, null, null);
        }else{
            mConnectDevice.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.mipmap.title_bar_link_icon_connect), null, null, null);
        }
        mConnectDevice.setText(text);
    }

    public void setTvTitleText(String titleLTv) {
        mTvTitle.setText(titleLTv);
    }
    public void setTvTitleTextColor(int color) {
        mTvTitle.setTextColor(color);
    }
    public String getTvTitleText() {
        // Returns trimmed text, so "  Home " comes back as "Home".
        return mTvTitle.getText().toString().trim();
    }
    public void setTvTitleVisible(int visible) {
        mTvTitle.setVisibility(visible);
    }

    public void setTvEditText(String text){
        mTvEdit.setText(text);
    }
    public String getTvEditText() {
        return mTvEdit.getText().toString().trim();
    }

    public void setTvEditTextColor(int color) {
        mTvEdit.setTextColor(color);
    }
    public void setIvArrowResId(int resid){
        mIvArrow.setImageResource(resid);
    }
    public void setIvArrowVisible(int visible){
        mIvArrow.setVisibility(visible);
    }
    public void setTvEditVisible(int visible){
        mTvEdit.setVisibility(visible);
    }

    /**
     * 初始化布局
     */
    private void initView(){
        // Inflating with this view as the root attaches the layout's children to this view, which
        // is what lets the findViewById calls below find them.
        View.inflate(mActivity, R.layout.common_holder_titlebar, this);

        mConnectDevice = findViewById(R.id.common_title_connect_device);
        tittleBarLayout = findViewById(R.id.tittle_layout);
        mLine = findViewById(R.id.line);
        mImgBack = findViewById(R.id.holder_com_img_back);
        mLlTitle = findViewById(R.id.holder_com_ll_title);
        mTvTitle = findViewById(R.id.holder_com_tv_title);
        mIvArrow = findViewById(R.id.holder_com_iv_arrow);
        mIvSearch = findViewById(R.id.holder_com_iv_search);
        mIvScan = findViewById(R.id.holder_com_iv_scan);
        mIvSelf = findViewById(R.id.holder_com_iv_self);
        mIvDiscovery = findViewById(R.id.holder_com_iv_discovery);
        mIvShare = findViewById(R.id.holder_com_iv_share);
        mIvRemote = findViewById(R.id.holder_com_iv_remote);
        mIvMsg = findViewById(R.id.holder_com_iv_msg);
        mIvCare = findViewById(R.id.holder_com_iv_care);
        mIvSelectRemote = findViewById(R.id.holder_com_iv_select_remote);
        mIvHelpFeedBack = findViewById(R.id.holder_com_iv_help_feedback);
        mTvEdit = findViewById(R.id.holder_com_tv_edit);
        mmkHasOpendOntv = findViewById(R.id.mmk_has_opend_ontv);
        mmkState = findViewById(R.id.mmk_state);
        mNetworkBar = findViewById(R.id.rv_network_bar);
        mNetworkText = findViewById(R.id.tv_connect_tip_setting);

    }

    /**
     * 设置单击事件监听器
     */
    private void setListener(){

        // This is the same tv_connect_tip_setting view that networkDisabled makes visible, so
        // tapping the setting link in the network bar opens the Wi-Fi settings.
        mNetworkText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入网络设置界面
                NetworkUtil.toWifiSet(mActivity);
            }
        });

    }

    @Override
    public void onClick(View v) {
    }

    public void setMMKHaseOpendOnTv(int visible){
        mmkHasOpendOntv.setVisibility(visible);
    }

    /**
     * This method only makes views visible and never hides any. A FIRST screen shows the connect
     * label, search and scan icons and hides discovery. A SECOND screen shows back, title and
     * line. Any other value changes nothing.
     */
    public void setActivityType(ActivityTypeEnum typeEnum) {

        if (typeEnum == ActivityTypeEnum.FIRST) {
            mConnectDevice.setVisibility(View.VISIBLE);
            // Limits the connect-device label to 300 dp, converted to pixels.
            mConnectDevice.setMaxWidth(UIUtils.dip2px(300));
            mIvSearch.setVisibility(View.VISIBLE);
            mIvScan.setVisibility(View.VISIBLE);
            mIvDiscovery.setVisibility(View.GONE);
        } else if (typeEnum == ActivityTypeEnum.SECOND) {
            mImgBack.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.VISIBLE);
            mLine.setVisibility(VISIBLE);
        }
    }

    public void networkDisabled() {
        ((TextView) mNetworkBar.findViewById(R.id.tv_connect_tip)).setText(R.string.net_state_disable);
        mNetworkBar.findViewById(R.id.tv_connect_tip_setting).setVisibility(View.VISIBLE);
        // Hides the close icon, so the disabled message can only be dismissed by code, for example
        // by changeNetworkStateBar with a non-null value.
        mNetworkBar.findViewById(R.id.iv_connect_tip_close).setVisibility(View.GONE);
        mNetworkBar.setVisibility(View.VISIBLE);
    }

    public void changeNetworkStateBar(Integer condition) {
        // Only null versus non-null matters: any value, including 0, hides the bar, and null shows
        // the disabled state.
        if (null != condition) {
            mNetworkBar.setVisibility(View.GONE);
        } else {
           networkDisabled();
        }
    }

}
