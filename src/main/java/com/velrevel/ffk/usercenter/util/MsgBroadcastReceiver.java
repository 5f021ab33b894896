/*
 * Turns two kinds of broadcast into EventBus events. The user_new_message action bumps the unread
 * message count and announces a new system message. Every other action is treated as a
 * connectivity change, and it is announced only when Wi-Fi or mobile data is in a connected or
 * disconnected state.
 */
package com.velrevel.ffk.usercenter.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velrevel.ffk.utils.CommonUtils;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.util.log.SKLog;

import org.greenrobot.eventbus.EventBus;

/**
 * 接收消息的监听
 */
public class MsgBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("user_new_message".equals(intent.getAction())) {
            CommonUtils.increaseMsgCount();
            EventBus.getDefault().post(new EventAction(EventAction.SELF_MESSAGE_NEW_SYSTEM));
        } else {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getNetworkInfo returns null when the device has no network of that type, which is
            // why each result is checked before its state is read.
            NetworkInfo.State wifiState = null;
            if (manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) {
                wifiState = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            }

            NetworkInfo.State mobileState = null;
            if (manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
                mobileState = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
            }

            // Because && binds tighter than ||, this passes if either network is CONNECTED or
            // DISCONNECTED. When both are in a transitional state such as CONNECTING, or both
            // types are absent, no event is posted.
            if (wifiState != null && wifiState == NetworkInfo.State.CONNECTED ||
                    mobileState != null && mobileState == NetworkInfo.State.CONNECTED ||
                    wifiState != null && wifiState == NetworkInfo.State.DISCONNECTED ||
                    mobileState != null && mobileState == NetworkInfo.State.DISCONNECTED) {
                SKLog.d("------------> Network is validate");
                EventBus.getDefault().post(new EventAction(EventAction.WIFI_STATES_CHANGE));
            }
        }
    }
}
