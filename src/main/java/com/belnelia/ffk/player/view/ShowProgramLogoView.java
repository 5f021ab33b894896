/*
 * Top bar of a player screen that shows the channel name, the current program's poster, a back
 * button and a remote-control button; it replaces the host layout's content when built.
 * setChannelId stores the id and starts an asynchronous SKDepgAgent request for the current
 * program. A successful reply with a non-empty poster URL loads it into the logo view, with a
 * default image as placeholder. Back closes the hosting activity, and the remote button opens the
 * TV remote activity.
 */
package com.belnelia.ffk.player.view;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.transport.SKDepgAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.request.GetCurrentProgramParameters;
import com.belnelia.transport.iepg.response.GetCurrentProgramLogoJson;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;

public class ShowProgramLogoView implements View.OnClickListener {

    private Activity context;
    /**
     * Read by getCurrentProgram, so it must be set before the request is built, as setChannelId
     * does.
     */
    private String channelId;
    private ImageView mTopBackBtn;
    private ImageView mTopRemoteControlBtn;
    private TextView channelName;
    private CustormImageView mProgramLogo;
    private View view;

    public ShowProgramLogoView(Activity context,ViewGroup baseLayout) {
        this.context = context;
        init();
        baseLayout.removeAllViews();
        baseLayout.addView(view);
    }

    private void init() {
        view = LayoutInflater.from(context).inflate(
                R.layout.fragment_detail_top, null);
        initView(view);
    }

    private void initView(View view) {
        mProgramLogo = (CustormImageView) view.findViewById(R.id.program_logo);
        channelName = (TextView) view.findViewById(R.id.channel_name);
        mTopBackBtn = (ImageView) view.findViewById(R.id.top_back_btn);
        mTopRemoteControlBtn = (ImageView) view
                .findViewById(R.id.top_remote_control_btn);
        // The cast requires the remote button's drawable to be a StateListDrawable; any other
        // drawable throws ClassCastException here.
        StateListDrawable drawable = (StateListDrawable) mTopRemoteControlBtn
                .getDrawable();
        Drawable current = drawable.getCurrent();
        if (current instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) current;
            // With restart set to true, setVisible starts the animation again from its first
            // frame.
            animationDrawable.setVisible(true, true);
        }
        mTopBackBtn.setOnClickListener(this);
        mTopRemoteControlBtn.setOnClickListener(this);
    }

    public void show(String name) {
        // Always made visible; a null name keeps the previous channel text.
        view.setVisibility(View.VISIBLE);
        if (name !=null){
            channelName.setText(name);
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
        int id = v.getId();
        if (id == R.id.top_back_btn) {
            context.finish();
        } else if (id == R.id.top_remote_control_btn) {
            BaseApplication.goToTvRemoterActivity(context, true);
        }
    }

    public void setChannelId(String channelId){
        this.channelId=channelId;
        // Every call sends a new request; nothing here cancels an earlier one, so each reply that
        // arrives can set the logo.
        getCurrentProgram();
    }

    private void getCurrentProgram() {
        GetCurrentProgramParameters parameters = new GetCurrentProgramParameters();
        parameters.setChannelId(channelId);
        SKDepgAgent.getInstance().getCurrentProgram(parameters,
                new RequestListener() {
                    @Override
                    public void onComplete(BaseJsonBean jsonBean) {
                        super.onComplete(jsonBean);
                        // A failed check, or an empty poster, leaves the logo as it was.
                        if (BaseJsonBean.checkResult(jsonBean)) {
                            // The cast assumes the agent replies with this response type for a
                            // current-program request.
                            GetCurrentProgramLogoJson json = (GetCurrentProgramLogoJson) jsonBean;
                            if (!SKTextUtil.isNull(json.getResult()
                                    .getPoster())) {

                                mProgramLogo.setImageHttpUrl(
                                        context,
                                        json.getResult().getPoster(),
                                        R.mipmap.player_default_img_big);

                            }

                        }
                    }

                    @Override
                    public void onError(SKError error) {
                        // Errors go only to the base listener; the logo keeps whatever it showed
                        // before.
                        super.onError(error);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }
                });
    }
}
