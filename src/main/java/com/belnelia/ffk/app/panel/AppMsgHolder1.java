/*
 * Text-only message panel: it inflates app_msg_holder1 and exposes its text view, which initData
 * fills with the title.
 */
package com.belnelia.ffk.app.panel;

import android.view.View;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseHolder;
import com.belnelia.transport.appstore.dto.AppMessage;

/**
 * 仅有文字的消息类型
 */
public class AppMsgHolder1 extends BaseHolder<AppMessage> {

    /**
     * Set in initView; MsgAdapter writes the title or the content into it through getMsgTxt,
     * depending on the message type.
     */
    private TextView msgTxt;

    public TextView getMsgTxt () {
        return msgTxt;
    }

    @Override
    protected View initView () {
        View view = View.inflate(mContext, R.layout.app_msg_holder1, null);
        msgTxt = (TextView) view.findViewById(R.id.msg_txt);
        return view;
    }

    @Override
    protected void initData (AppMessage data) {
        msgTxt.setText(data.getTitle());
    }
}
