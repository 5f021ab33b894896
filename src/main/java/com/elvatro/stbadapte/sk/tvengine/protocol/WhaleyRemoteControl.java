/*
 * Sends one key press by HTTP POST to port 12321 at the current target IP, putting the raw Android
 * key code in the Event query parameter. The singleton holds no state, does not read isLong, and
 * gets the result through an OkHttpUtils callback.
 */
package com.elvatro.stbadapte.sk.tvengine.protocol;

import com.velrevel.util.log.SKLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class WhaleyRemoteControl {

    public static final int HUALEY_KEYCONTROL_PORT = 12321;

    public static final int SKYWORTH_KEYCONTROL_PORT = 8080;

    private static WhaleyRemoteControl instance;

    private WhaleyRemoteControl() {
    }

    public static WhaleyRemoteControl getInstance() {
        synchronized (WhaleyRemoteControl.class) {
            if (instance == null) {
                instance = new WhaleyRemoteControl();
            }
        }
        return instance;
    }

    public void doControl(final int keyCode, final boolean isLong) {
        StringBuilder url = new StringBuilder();
        url.append("http://").append(RemoteControlUtil.getInstance().getIp())
                .append(":").append(HUALEY_KEYCONTROL_PORT)
                .append("?Action=SentKey&Event=").append(keyCode);
        OkHttpUtils
                .post()
                .url(url.toString())
                .build()
                .execute(new Callback() {

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        SKLog.d(" huawei do key action ok .");
                    }
                });
    }
}
