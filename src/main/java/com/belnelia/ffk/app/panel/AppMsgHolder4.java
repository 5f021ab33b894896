/*
 * Multi-item message panel: it inflates app_msg_holder4, shows the title and a large image through
 * initDatas, and exposes an inner container that MsgAdapter fills with one SubMessageHolder row
 * per child message.
 */
package com.belnelia.ffk.app.panel;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseHolder;
import com.belnelia.transport.appstore.dto.AppMessage;
import com.belnelia.util.CustormImageView;

/**
 * 多图文消息类型
 */
public class AppMsgHolder4 extends BaseHolder<AppMessage> {

    private CustormImageView mBigImage;
    private TextView mTitle;

    /**
     * Starts as inflated; MsgAdapter clears it and then adds every sub-row in list order.
     */
    public LinearLayout getmContainer () {
        return mContainer;
    }

    private LinearLayout mContainer;

    public ImageView getmBigImage () {
        return mBigImage;
    }

    public TextView getmTitle () {
        return mTitle;
    }

    @Override
    protected void initData (AppMessage data) {

    }

    @Override
    protected View initView () {
        View view = View.inflate(mContext, R.layout.app_msg_holder4, null);
        mContainer = (LinearLayout) view.findViewById(R.id.sub_msg_container);
        mBigImage = (CustormImageView) view.findViewById(R.id.app_message_image);
        mTitle = (TextView) view.findViewById(R.id.app_message_title);
        return view;
    }

    /**
     * The large image is loaded from the getTitlePic URL and the title is taken from the parent
     * message.
     */
    public void initDatas (AppMessage data) {
        mTitle.setText(data.getTitle());
        mBigImage.setImageHttpUrl(data.getTitlePic());
    }
}
