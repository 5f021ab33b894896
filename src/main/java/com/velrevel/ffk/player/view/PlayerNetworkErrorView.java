/*
 * Shows a network error overlay in the player for two cases: type 1 (the 4G message with a
 * continue-play label) and type 2 (the network-disabled message with a retry label). The overlay
 * replaces everything in its container. One text button opens the Wi-Fi settings. The other posts
 * a retry-play EventAction on the default EventBus and hides the overlay, but only once a network
 * type can be read.
 */
package com.velrevel.ffk.player.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.util.NetworkUtil;

import org.greenrobot.eventbus.EventBus;

public class PlayerNetworkErrorView implements View.OnClickListener {

    private Context context;
    private View view;
    private TextView network_connect_status;
    private TextView check_network;
    private TextView retry_connect;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };

    public PlayerNetworkErrorView(Context context, ViewGroup baseLayout) {
        this.context = context;
        init();
        // The container ends up holding only this overlay; any children it had before are removed.
        baseLayout.removeAllViews();
        baseLayout.addView(view);
    }

    private void init() {
        view = LayoutInflater.from(context).inflate(R.layout.player_network_error_layout, null);
        network_connect_status = (TextView)view.findViewById(R.id.network_connect_status);
        check_network = (TextView)view.findViewById(R.id.check_network);
        retry_connect = (TextView)view.findViewById(R.id.retry_connect);
        check_network.setOnClickListener(this);
        retry_connect.setOnClickListener(this);
    }

    // 展示的时候，需要告诉展示的视图类型
    public void show(int type) {
        // For any type other than 1 or 2 the overlay is shown with whatever texts it last had, or
        // the layout defaults.
        view.setVisibility(View.VISIBLE);
        // 如果是4G网络错误
        if (type == 1) {
            network_connect_status.setText(context.getString(R.string.player_4G_network));
            retry_connect.setText(context.getString(R.string.player_play_continue));
            retry_connect.setVisibility(View.VISIBLE);
            check_network.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            network_connect_status.setText(context.getString(R.string.net_state_disable));
            retry_connect.setText(context.getString(R.string.dlna_retry_connect));
            retry_connect.setVisibility(View.VISIBLE);
            check_network.setVisibility(View.VISIBLE);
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
        int i = v.getId();
        if (i == R.id.check_network) {
            NetworkUtil.toWifiSet(context);


        } else if (i == R.id.retry_connect) {
            // A null network type means the click does nothing, so the overlay stays up until
            // NetworkUtil reports a connection.
            Integer type = NetworkUtil.getNetworkType(context);
            if (type != null) {
                // The event is posted before hide, so subscribers on the default bus receive
                // PLAYER_ACTION_RETRYPLAY even though this view has no reference to the player.
                EventBus.getDefault().post(new EventAction(EventAction.PLAYER_ACTION_RETRYPLAY));
                hide();
            }
        }
    }
}
