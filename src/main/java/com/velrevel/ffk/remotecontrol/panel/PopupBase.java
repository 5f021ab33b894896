/*
 * Base for popups that wrap one reusable PopupWindow and gate every show and dismiss on a
 * PopupStat value. A popup takes its activity through setCaller only while IDLE, shows only from
 * READY, and dismisses only from SHOW. The dismiss handler moves it back to READY and passes the
 * stored dismiss reason to onPopupDismissedIf. Before showing or dismissing, the activity window
 * is checked for a window token, and calls made in the wrong state are logged and ignored.
 * closeObj drops the activity and returns to IDLE.
 */
package com.velrevel.ffk.remotecontrol.panel;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;

import com.velrevel.ffk.remotecontrol.activity.RcBaseActivity;
import com.velrevel.ffk.remotecontrol.panel.PopupDef.PopupDismissParam;
import com.velrevel.ffk.remotecontrol.util.AssertEx;
import com.velrevel.ffk.remotecontrol.util.StrUtil;
import com.velrevel.ffk.remotecontrol.util.ViewUtil;
import com.velrevel.util.log.SKLog;

/**
 * 弹窗基类
 */
public abstract class PopupBase {

    // ------------- local variable ---------------
    private RcBaseActivity mCaller;
    private View mContentView;
    private PopupWindow mPW;
    /**
     * State gate read by the show and dismiss methods; starts as IDLE.
     */
    private PopupDef.PopupStat mStat;
    /**
     * Non-null only between dismissIf storing a reason and the dismiss handler consuming it.
     */
    private PopupDismissParam mDismissParam;
    // ------------- constructor ---------------

    public PopupBase() {
        // One PopupWindow per instance, reused across every show.
        mPW = new PopupWindow();
        mStat = PopupDef.PopupStat.IDLE;
    }

    // ------------- override method ---------------

    /**
     * 创建内容视图
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup viewGroup);



    /**
     * 初始化内容视图
     */
    protected abstract void onContentViewCreated(LayoutInflater inflater, View contentView);

    /**
     * popup 显示
     */
    protected void onPopupShow() {
    }

    /**
     * popup 已经隐藏
     */
    protected void onPopupDismissedIf(PopupDismissParam dismissParam) {
    }

    // ------------- local method ---------------

    /**
     * 校验 window 的 token 是否有效
     */
    private boolean checkWindowTokenAvailable() {
        // The first failing step decides the reason: no window, no decor view, or a decor view not
        // yet attached and so without a window token. Showing a PopupWindow on such a window
        // fails, so callers check this first.
        Window w = mCaller.getWindow();
        String reason = null;
        if (w == null) {
            reason = "no window";
        } else {
            View dv = w.getDecorView();
            if (dv == null) {
                reason = "no decor view";
            } else if (dv.getWindowToken() == null) {
                reason = "get window token failed";
            }
        }

        boolean result = !StrUtil.isValidStr(reason);
        if (!result) {
            SKLog.d("activity: " + mCaller.getClass().getSimpleName()
                    + ", reason: [" + reason + "]");
        }

        return result;
    }

    /**
     * popup 隐藏时的处理
     */
    private PopupWindow.OnDismissListener mPopupDismissListener =
            new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // A dismiss with no stored reason is reported as cancelled.
                    if (mDismissParam == null) {
                        mDismissParam = PopupDismissParam.createCancelled();
                    }

                    PopupDismissParam dismissParam = mDismissParam;
                    // The field is cleared and the state set to READY before the hook runs, so the
                    // hook can show the popup again or start another dismissIf without tripping
                    // the null check there.
                    mDismissParam = null;
                    mStat = PopupDef.PopupStat.READY;

                    onPopupDismissedIf(dismissParam);
                }
            };

    /**
     * popup 取消事件：隐藏 popup
     */
    private PopupDef.IPopupCancelEvtListener mCancelEventListener =
            new PopupDef.IPopupCancelEvtListener() {
                @Override
                public void onPopupCancelEvt() {
                    SKLog.d("hit");
                    // A cancel event is treated as a cancelled dismiss.
                    dismissIf();
                }
            };

    // ------------- public method ---------------


    /**
     * 获取调用 popup 的 activity
     */
    public RcBaseActivity caller() {
        AssertEx.logic(mCaller != null);
        return mCaller;
    }

    /**
     * 是否可以显示 popup
     */
    public boolean canShow() {
        return PopupDef.PopupStat.READY == getPopupStat();
    }

    /**
     * 关闭 obj
     */
    public void closeObj() {
        mCaller = null;
        // Back to IDLE so setCaller is accepted again.
        mStat = PopupDef.PopupStat.IDLE;
    }

    /**
     * 隐藏 popup
     */
    public void dismissIf() {
        dismissIf(PopupDismissParam.createCancelled());
    }

    /**
     * 隐藏 popup
     */
    public void dismissIf(@NonNull PopupDismissParam param) {
        AssertEx.logic(param != null);

        boolean proceed = true;
        // In any state but SHOW the call is a logged no-op.
        if (mStat != PopupDef.PopupStat.SHOW) {
            SKLog.d("unexpected stat " + mStat + ", cancel");
            proceed = false;
        }

        if (!proceed) {
            return;
        }

        SKLog.d("param: " + param);

        // A second reason arriving while one is still pending is a logic error.
        AssertEx.logic(mDismissParam == null);
        mDismissParam = param;

        proceed = checkWindowTokenAvailable();
        // Without a valid window the PopupWindow is not touched; running the dismiss handler
        // directly still resets the state to READY and fires the hook.
        if (!proceed) {
            mPopupDismissListener.onDismiss();
            return;
        }

        mPW.dismiss();
    }

    /**
     * 获取 popup 状态
     */
    public PopupDef.PopupStat getPopupStat() {
        return mStat;
    }

    /**
     * 获取 layout 加载器
     */
    public LayoutInflater inflater() {
        return LayoutInflater.from(caller());
    }

    @SuppressLint("InflateParams")
    public void prepare(boolean hasCloseBtn) {
    }

    /**
     * 设置调用 popup 的 activity
     */
    public void setCaller(RcBaseActivity activity) {
        AssertEx.logic(activity != null);
        AssertEx.logic("unexpected stat " + mStat,
                PopupDef.PopupStat.IDLE == mStat);

        mCaller = activity;
    }

    /**
     * 显示 popup（向下悬挂）
     */
    public void showAsDropdown(View anchor, int heightOffset) {
        AssertEx.logic(anchor != null);
        SKLog.d("hit, anchor view: " + ViewUtil.easyViewStr(anchor));

        boolean proceed = true;
        if (mStat != PopupDef.PopupStat.READY) {
            SKLog.d("unexpected stat " + mStat);
            proceed = false;

        } else if (!checkWindowTokenAvailable()) {
            SKLog.d("check token failed");
            proceed = false;
        }

        if (!proceed) {
            return;
        }

        // SHOW is set before showing so the state already matches when onPopupShow runs.
        mStat = PopupDef.PopupStat.SHOW;
        // Height is the space available for a popup hanging below the anchor shifted by
        // heightOffset, and the same offset is passed as the y offset.
        mPW.setHeight(mPW.getMaxAvailableHeight(anchor, heightOffset));
        mPW.setAnimationStyle(-1);
        mPW.showAsDropDown(anchor, 0, heightOffset);
        onPopupShow();
    }

    /**
     * 显示 popup（浮动）
     */
    public void showAsPopup() {
        SKLog.d("hit");

        boolean proceed = true;
        if (mStat != PopupDef.PopupStat.READY) {
            SKLog.d("unexpected stat " + mStat);
            proceed = false;

        } else if (!checkWindowTokenAvailable()) {
            SKLog.d("check token failed");
            proceed = false;
        }

        if (!proceed) {
            return;
        }

        mStat = PopupDef.PopupStat.SHOW;
        // Full height, dialog animation, centred over the activity's decor view.
        mPW.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPW.setAnimationStyle(android.R.style.Animation_Dialog);
        mPW.showAtLocation(mCaller.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        onPopupShow();
    }

    /**
     * 获取 popup 对应的内容视图
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public View view() {
        return view(View.class);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public <T extends View> T view(Class<T> type) {
        // Unchecked cast: a requested type that does not match the content view fails with
        // ClassCastException where the caller uses the result.
        AssertEx.logic("have no content view",mContentView != null);
        return (T) mContentView;
    }
}
