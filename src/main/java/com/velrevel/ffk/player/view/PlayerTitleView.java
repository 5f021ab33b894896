/*
 * Builds the player's top bar with a back button, a title and three list buttons. Each click
 * becomes an EventAction posted on the default EventBus, so the bar holds no reference to the
 * player. Unlike the sibling views it is not attached to any container: the owner must add
 * getRootView() itself. show decides whether the device-list button appears from the version type
 * and the DLNA flag. changeLayoutOrientation shows the channel-list button only in landscape.
 */
package com.velrevel.ffk.player.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.util.ApplicationUtil;

import org.greenrobot.eventbus.EventBus;

public class PlayerTitleView implements View.OnClickListener {
    private Context context;
    private View view;
    private Animation mAnimIn;
    private Animation mAnimOut;

    private ImageButton button_back;
    private TextView movie_title;
    private Button btn_channellist;
    private Button btn_programlist;
    private Button btn_devicelist;

    public PlayerTitleView(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        // A null context leaves view and every button null, so every other method requires a
        // non-null context.
        if (context != null) {
            view = LayoutInflater.from(context).inflate(R.layout.player_tittle_layout, null);
            mAnimIn = AnimationUtils.loadAnimation(context, R.anim.up_in);
            mAnimOut = AnimationUtils.loadAnimation(context, R.anim.up_out);
            button_back = (ImageButton)view.findViewById(R.id.button_back);
            movie_title = (TextView)view.findViewById(R.id.movie_title);
            btn_channellist = (Button)view.findViewById(R.id.btn_channellist);
            btn_programlist = (Button)view.findViewById(R.id.btn_programlist);
            btn_devicelist = (Button)view.findViewById(R.id.btn_devicelist);
            button_back.setOnClickListener(this);
            btn_channellist.setOnClickListener(this);
            btn_programlist.setOnClickListener(this);
            btn_devicelist.setOnClickListener(this);
        }
    }

    public void setTittleString(String programName) {
        movie_title.setText(programName);
    }

    /**
     * Device-list visibility is decided only on a hidden-to-visible change; calling show while the
     * bar is already visible changes nothing. Example: an FFK build always hides it; in other
     * builds isDlnaStatus true shows it and false hides it.
     */
    public void show(boolean isDlnaStatus) {
        if (!isVisible()) {
            view.setVisibility(View.VISIBLE);

            //FFK 版本不显示投屏按钮
            if(VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())){
                btn_devicelist.setVisibility(View.GONE);
            }else{
                if(isDlnaStatus){
                    btn_devicelist.setVisibility(View.VISIBLE);
                }else{
                    btn_devicelist.setVisibility(View.GONE);
                }
            }
        }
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

    @Override
    public void onClick(View v) {
        // Each of the four ids maps to exactly one action constant; a click on any other view
        // posts nothing.
        int i = v.getId();
        if (i == R.id.button_back) {
            EventBus.getDefault().post(new EventAction(EventAction.PLAYER_ACTION_BACKBTN_CLICKRD));

        } else if (i == R.id.btn_programlist) {
            EventBus.getDefault().post(new EventAction(EventAction.PLAYER_ACTION_PROGRAMLIST_CLICKRD));

        } else if (i == R.id.btn_channellist) {
            EventBus.getDefault().post(new EventAction(EventAction.PLAYER_ACTION_CHANNELLIST_CLICKRD));

        } else if (i == R.id.btn_devicelist) {
            EventBus.getDefault().post(new EventAction(EventAction.PLAYER_ACTION_DEVICELIST_CLICKRD));

        }
    }

    /**
     * 改变布局方向
     * @param isLand 是否横屏，横屏时显示频道列表按钮
     */
    public void changeLayoutOrientation(boolean isLand) {
        // The program-list button is GONE in both branches; only the channel list differs: GONE in
        // portrait, VISIBLE in landscape.
        if (!isLand) {
            btn_channellist.setVisibility(View.GONE);
            btn_programlist.setVisibility(View.GONE);
        } else {
            btn_channellist.setVisibility(View.VISIBLE);
            btn_programlist.setVisibility(View.GONE);
        }
    }

    /**
     * Overrides what show chose, until the next hidden-to-visible show sets it again.
     */
    public void setChangeDeviceBtnVisibility(int visible) {
        btn_devicelist.setVisibility(visible);
    }
}
