package com.velrevel.ffk.live.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 推送至电视、收藏等按钮用的勾选框：点一下不会自己改变勾选状态，
 * 只发出点击，由页面按操作结果（推送、收藏是否成功）调用 setChecked 显示。
 */
public class CastCheckBox extends CheckBox {

    public CastCheckBox(Context context) {
        super(context);
    }

    public CastCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CastCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void toggle() {
        // 状态只由 setChecked 决定
    }
}
