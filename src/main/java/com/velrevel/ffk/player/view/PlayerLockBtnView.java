/*
 * Inflates a small overlay with a lock button and a push button into the container it is given,
 * and exposes setters so the owner can wire their clicks, backgrounds and visibility. The push
 * button is forced to GONE whenever the version type is WK, both at inflation and in
 * setPlayerPushBtnVisibility. The constructor registers the instance with the default EventBus, so
 * the owner must call release when the view is discarded to unregister it.
 */
package com.velrevel.ffk.player.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.velrevel.enums.PlayTypeEnum;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.util.ApplicationUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayerLockBtnView {
    private Activity context;
    private View view;

    /**
     * Public lock state, written only by show; readers see the value from the last show call.
     */
    public boolean isLock = false;
    private ImageButton mLockButton;
    private ImageButton mPlayerPushBtn;
    private String channelResourceCode;
    private PlayTypeEnum playType = PlayTypeEnum.VOB;

    /**
     * Order matters: init must inflate view before addView can attach it. Registration comes last,
     * so events arrive only after the buttons exist.
     */
    public PlayerLockBtnView(Activity context,ViewGroup baseLayout) {
        this.context = context;
        init();
        baseLayout.addView(view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void release() {
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        // Inflated without a parent, so the view joins the layout only through the constructor's
        // addView.
        view = LayoutInflater.from(context).inflate(R.layout.player_lockbtn_layout, null);
        mLockButton = (ImageButton)view.findViewById(R.id.lock);
        mPlayerPushBtn = (ImageButton)view.findViewById(R.id.player_push_btn);
        if (ApplicationUtil.getVersionType() == VersionTypeEnum.WK) {
            mPlayerPushBtn.setVisibility(View.GONE);
        }
    }

    public void setChannelResourceCode(String channelResourceCode) {
        this.channelResourceCode = channelResourceCode;
    }

    /**
     * Stores the lock flag and makes the view visible; it never hides anything, which is left to
     * hide.
     */
    public void show(boolean islock) {
        isLock = islock;
        if (!isVisible()) {
            view.setVisibility(View.VISIBLE);
        }

        if (!isLock) {
        }
    }

    public void setPlayType(PlayTypeEnum playType) {
        this.playType = playType;
    }

    public void hide() {
        if (isVisible()) {
            view.setVisibility(View.GONE);
        }
    }

    public boolean isVisible() {
        return view.getVisibility() == View.VISIBLE;
    }

    public View getRootView() {
        return view;
    }

    /**
     * Called on the main thread for every EventAction posted to the default bus while this
     * instance is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventAction eventAction) {
        if(eventAction != null){
            int action = eventAction.getAction();
        }
    }

    public void setOnLockBtnClickListener(View.OnClickListener clickListener) {
        mLockButton.setOnClickListener(clickListener);
    }

    public void setPlayerPushBtnOnClickListener(View.OnClickListener listener) {
        mPlayerPushBtn.setOnClickListener(listener);
    }

    public void setLockBtnBackgroundResource(int resId) {
        mLockButton.setBackgroundResource(resId);
    }

    /**
     * The WK check runs after the caller's value, so in a WK build even VISIBLE ends as GONE; in
     * any other build the passed value is kept.
     */
    public void setPlayerPushBtnVisibility(int visibility) {
        mPlayerPushBtn.setVisibility(visibility);
        if (ApplicationUtil.getVersionType() == VersionTypeEnum.WK) {
            mPlayerPushBtn.setVisibility(View.GONE);
        }
    }
}
