/*
 * Shows the top bar of a TV detail screen: a program poster, a back button and a remote-control
 * button. onCreateView inflates the layout and wires the views, and onClick either finishes the
 * host activity or opens the remote-control screen through BaseApplication. The poster is filled
 * only when a caller passes a channel id to setChannelId, which asks SKDepgAgent for that
 * channel's current program and loads the returned poster URL. setChannelId has to run after
 * onCreateView, because the success callback writes into mProgramLogo.
 */
package com.belnelia.ffk.live.panel;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.transport.SKDepgAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.request.GetCurrentProgramParameters;
import com.belnelia.transport.iepg.response.GetCurrentProgramLogoJson;
import com.belnelia.util.CustormImageView;

public class TVDetailTopFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "TVDetailTopFragment";
    private Context mContext;
    private String channelId;

    private CustormImageView mProgramLogo;

    private ImageView mTopRemoteControlBtn;

    private ImageView mTopBackBtn;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // Inflated with a null parent, so the layout params of the root of fragment_detail_top are
        // not resolved against the container.
        View rootView = inflater.inflate(R.layout.fragment_detail_top, null);
        initView(rootView);
        return rootView;
    }


    private void initView(View view) {
        mProgramLogo = (CustormImageView) view.findViewById(R.id.program_logo);
        mTopBackBtn = (ImageView) view.findViewById(R.id.top_back_btn);
        mTopRemoteControlBtn = (ImageView) view.findViewById(R.id.top_remote_control_btn);
        // The cast requires the button's drawable to be a StateListDrawable; if the drawable for
        // its current state is an AnimationDrawable, setVisible(true, true) starts it from the
        // first frame.
        StateListDrawable stateListDrawable = (StateListDrawable) mTopRemoteControlBtn.getDrawable();
        Drawable current = stateListDrawable.getCurrent();
        if (current instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) current;
            animationDrawable.setVisible(true,true);
        }
        mTopBackBtn.setOnClickListener(this);
        mTopRemoteControlBtn.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_back_btn) {
            getActivity().finish();
        } else if (id == R.id.top_remote_control_btn) {
            BaseApplication.goToTvRemoterActivity(mContext , true);
        }
    }


    /**
     * Each call stores the id and sends a new request straight away, so the id must be set before
     * the request is built.
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
        getCurrentProgram();
    }


    private void getCurrentProgram() {
        GetCurrentProgramParameters parameters = new GetCurrentProgramParameters();
        parameters.setChannelId(channelId);
        SKDepgAgent.getInstance().getCurrentProgram(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                // The cast is only reached when checkResult accepts the response; on rejection or
                // error the logo keeps whatever it showed before.
                if (BaseJsonBean.checkResult(jsonBean)) {
                    GetCurrentProgramLogoJson json = (GetCurrentProgramLogoJson) jsonBean;
                    mProgramLogo.setImageHttpUrl(json.getResult().getPoster());
                }
            }

            // Errors and the start event only go to the base listener; nothing changes on screen.
            @Override
            public void onError(SKError error) {
                super.onError(error);
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }
}
