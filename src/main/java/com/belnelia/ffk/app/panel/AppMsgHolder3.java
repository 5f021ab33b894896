/*
 * Single image-and-text message panel: it inflates app_msg_holder3 and shows the message title and
 * image, with initDatas loading the image from the network.
 */
package com.belnelia.ffk.app.panel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseHolder;
import com.belnelia.transport.appstore.dto.AppMessage;
import com.belnelia.util.CustormImageView;

/**
 * 单图文消息类型
 */
public class AppMsgHolder3 extends BaseHolder<AppMessage> {

    private TextView mTitle;
    private CustormImageView mImage;

    public TextView getmTitle () {
        return mTitle;
    }

    public ImageView getmImage () {
        return mImage;
    }


    @Override
    protected View initView () {
        View view = View.inflate(mContext, R.layout.app_msg_holder3, null);
        mTitle = (TextView) view.findViewById(R.id.app_message_txt);
        mImage = (CustormImageView) view.findViewById(R.id.app_message_image);
        return view;
    }

    @Override
    protected void initData (AppMessage data) {
        mTitle.setText(data.getTitle());
        mImage.setImageResource(R.mipmap.default_img_small);
    }

    /**
     * Unlike initData, this loads the image from the getTitlePic URL. MsgAdapter calls it after
     * adding the root view to the row.
     */
    public void initDatas (AppMessage data) {
        mTitle.setText(data.getTitle());
        mImage.setImageHttpUrl(data.getTitlePic());
    }
}
