/*
 * Holds the screen-lock button and the DLNA cast button in a small overlay that is appended to the
 * host layout without clearing it. The constructor registers the object on the application event
 * bus, so release() must be called when the view is done. The cast button is visible only when the
 * screen is unlocked and LiveUtils reports a DLNA device type; event 2001 applies the same rule
 * again. Its icon comes from playType in setPlayerDlnaBtnVisibility, while event 5001 picks the
 * icon from DLNAManager's status instead. Click listeners for both buttons are supplied by the
 * caller.
 */
package com.belnelia.ffk.player.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.galtedex.dlna.DLNAManager;
import com.belnelia.enums.PlayType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.util.LiveUtils;
import com.belnelia.ffk.remotecontrol.keycode.KeyValue;
import com.belnelia.ffk.utils.EventAction;

public class PlayerLockBtnView {

    private Activity context;
    private View view;
    private ImageButton mLockButton;
    private ImageButton mPlayerDlnaBtn;
    /**
     * Set by show(boolean) and read when event 2001 arrives, so a locked screen keeps the cast
     * button hidden.
     */
    public boolean isLock=false;
    /**
     * Starts as VOB, so the plain cast icon is used until setPlayType switches to DLNA_VOB.
     */
    private PlayType playType=PlayType.VOB;
    private String channelResourceCode;

    public PlayerLockBtnView(Activity activity, ViewGroup baseLayout) {
        this.context = activity;
        init();
        baseLayout.addView(view);
        BaseApplication.eventBus.register(this);
    }

    public void release(){
        BaseApplication.eventBus.unregister(this);
    }

    private void init() {
        view = LayoutInflater.from(context).inflate(R.layout.player_lockbtn_layout, null);
        mLockButton = (ImageButton) view.findViewById(R.id.lock);
        mPlayerDlnaBtn = (ImageButton) view.findViewById(R.id.player_dlna_btn);
    }

    public void setChannelResourceCode(String channelResourceCode){
        this.channelResourceCode=channelResourceCode;
        // Reapplies the button's current visibility only to refresh its icon; the stored code is
        // not read anywhere here.
        setPlayerDlnaBtnVisibility(mPlayerDlnaBtn.getVisibility());
    }

    public void show(boolean isLock) {
        this.isLock=isLock;
        if (!isVisible()) {
            view.setVisibility(View.VISIBLE);
        }
            // The button is hidden first and shown again only when the screen is unlocked and the
            // device type is DLNA or DLNA connected.
            mPlayerDlnaBtn.setVisibility(View.GONE);
            if (!isLock && (LiveUtils.getCurrentDeviceType() == KeyValue.Type_DLNA || LiveUtils
                    .getCurrentDeviceType() == KeyValue.Type_DLNA_CONNECTED)) {
                setPlayerDlnaBtnVisibility(View.VISIBLE);

        }
    }

    public void setPlayType(PlayType playType){
        this.playType=playType;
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

    public void onEventMainThread(EventAction event) {
        if (event != null) {
            int action = event.getAction();
            switch (action) {
                case 5001:
                    // Any status other than STOP counts as an active cast and gets the "has DLNA"
                    // icon.
                    if (!DLNAManager.getInstance().getDlnaStatus().equals("DLNA_STATUS_STOP")){
                        mPlayerDlnaBtn.setBackgroundResource(R.mipmap.player_has_dlna);
                    }else {
                        mPlayerDlnaBtn.setBackgroundResource(R.mipmap.player_dlna);
                    }
                    break;
                case 2001:
                    if (!isLock){
                        // Same visibility rule as show(), run again when event 2001 is posted.
                        if (LiveUtils.getCurrentDeviceType() == KeyValue.Type_DLNA || LiveUtils
                                .getCurrentDeviceType() == KeyValue.Type_DLNA_CONNECTED){
                            setPlayerDlnaBtnVisibility(View.VISIBLE);

                        }else {
                            setPlayerDlnaBtnVisibility(View.GONE);
                        }
                    }else {
                        setPlayerDlnaBtnVisibility(View.GONE);
                    }

                    break;
            }
        }
    }


    public void setOnLockBtnClickListener(View.OnClickListener clickListener){
        mLockButton.setOnClickListener(clickListener);
    }

    public void setPlayerDlnaBtnOnClickListener(View.OnClickListener listener){
        mPlayerDlnaBtn.setOnClickListener(listener);
    }

    public void setLockBtnBackgroundResource(int resId){
        mLockButton.setBackgroundResource(resId);
    }

    /**
     * The icon follows playType, not DLNA status, so calling this after event 5001 can replace the
     * icon that event chose.
     */
    public void setPlayerDlnaBtnVisibility(int visibility){
        mPlayerDlnaBtn.setVisibility(visibility);
        if (playType == PlayType.DLNA_VOB){
            mPlayerDlnaBtn.setBackgroundResource(R.mipmap.player_has_dlna);
        }else {
            mPlayerDlnaBtn.setBackgroundResource(R.mipmap.player_dlna);
        }
    }
}
