package com.velrevel.ffk.player.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velrevel.ffk.R;

/**
 * 播放器缓冲提示（转圈 + “正在缓冲”），startFlow 显示，stopFlow 隐藏。
 */
public class FlowViewCtrlPanel implements IViewInterface {

    private View mRootView;

    public FlowViewCtrlPanel(Context context) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.player_flow_view, null);
        mRootView.setVisibility(View.GONE);
    }

    public View getRootView() {
        return mRootView;
    }

    public void startFlow() {
        show();
    }

    public void stopFlow() {
        hide();
    }

    @Override
    public void animateShow() {
        show();
    }

    @Override
    public void animateHide() {
        hide();
    }

    @Override
    public void show() {
        mRootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        mRootView.setVisibility(View.GONE);
    }

    @Override
    public boolean isVisible() {
        return mRootView.getVisibility() == View.VISIBLE;
    }
}
