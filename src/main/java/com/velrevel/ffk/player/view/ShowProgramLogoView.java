/*
 * Shows a program logo view inside the container it is given, replacing the container's children.
 * setChannelId asks LiveUtils.getCurrentProgram for the channel's current program and passes this
 * view's Handler. A GET_PROGRAM_LOGO message carrying a URL string then loads that image into the
 * logo view, passing player_default_img_big along. show and hide only toggle visibility; the image
 * comes solely from the handler path.
 */
package com.velrevel.ffk.player.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvatro.STBUtils;
import com.velrevel.ffk.R;
import com.velrevel.ffk.constants.FFKConstants;
import com.velrevel.ffk.live.util.LiveUtils;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKTextUtil;

public class ShowProgramLogoView implements View.OnClickListener {
    private Activity context;
    private View view;
    private CustormImageView mProgramLogo;

    /**
     * A Handler built without a Looper binds to the looper of the constructing thread, so the view
     * must be created on the UI thread for image loading to touch views there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FFKConstants.GET_PROGRAM_LOGO:
                    String logoUrl = (String) msg.obj;
                    // A URL that SKTextUtil.isNull rejects leaves the current image unchanged.
                    if (!SKTextUtil.isNull(logoUrl)) {
                        mProgramLogo.setImageHttpUrl(context,logoUrl, R.mipmap.player_default_img_big);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    public ShowProgramLogoView(Activity context, ViewGroup baseLayout) {
        this.context = context;
        init();
        // The container is cleared first, so it holds only this view afterwards.
        baseLayout.removeAllViews();
        baseLayout.addView(view);
    }

    private void init() {
        view = LayoutInflater.from(context).inflate(R.layout.fragment_detail_top, null);
        initView(view);
    }

    private void initView(View view) {
        mProgramLogo = (CustormImageView)view.findViewById(R.id.program_logo);
    }

    public void show(String channelId) {
        view.setVisibility(View.VISIBLE);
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
     * The back id finishes the hosting Activity; the remote-control id calls
     * STBUtils.startTvRemoteActivity with a null second argument.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.top_back_btn) {
            context.finish();
        } else if (i == R.id.top_remote_control_btn) {
            STBUtils.startTvRemoteActivity(context, null,true);
        }
    }

    public void setChannelId(String channelId) {
        // The result arrives later as a message on mHandler, not as a return value, so the logo
        // changes asynchronously after this call.
        LiveUtils.getCurrentProgram(channelId, mHandler);
    }
}
