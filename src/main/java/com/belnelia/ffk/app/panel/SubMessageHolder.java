/*
 * One child row inside a multi-item message: it shows the child's title and an icon loaded from
 * its getTitlePic URL, and exposes its root view so the adapter can attach a per-child click
 * listener.
 */
package com.belnelia.ffk.app.panel;

import android.view.View;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseHolder;
import com.belnelia.transport.appstore.dto.AppMessage;
import com.belnelia.util.CustormImageView;

/**
 * 多图文消息中的子消息类型
 */
public class SubMessageHolder extends BaseHolder<AppMessage> {
    private TextView name;
    private CustormImageView icon;
    /**
     * The same view that initView returns, kept so getmRoot can hand it to MsgAdapter for the
     * click listener.
     */
    private View mRoot;
    @Override
    protected View initView() {
        mRoot = View.inflate(mContext, R.layout.sub_msg_holder,null);
        name = (TextView) mRoot.findViewById(R.id.sub_msg_name);
        icon = (CustormImageView) mRoot.findViewById(R.id.sub_msg_image);
        return mRoot;
    }

    @Override
    protected void initData(AppMessage data) {

    }

    public void initDatas(AppMessage data){
        name.setText(data.getTitle());
        icon.setImageHttpUrl(data.getTitlePic());
    }

    public View getmRoot() {
        return mRoot;
    }
}
