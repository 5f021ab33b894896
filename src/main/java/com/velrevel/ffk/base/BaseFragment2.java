package com.velrevel.ffk.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * 应用页各标签的 Fragment 基类：子类自己在 onCreateView 中建界面。
 * 只在 Fragment 已挂在界面上时才处理界面相关的操作。
 */
public abstract class BaseFragment2 extends Fragment {

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    /**
     * Fragment 已挂在一个未关闭的界面上。
     */
    protected boolean isPageAlive() {
        Activity activity = getActivity();
        return isAdded() && activity != null && !activity.isFinishing();
    }
}
