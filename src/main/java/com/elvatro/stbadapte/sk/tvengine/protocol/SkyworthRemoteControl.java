/*
 * Sends remote-control keys to a box over HTTP. It maps an Android key code to a word such as 'up'
 * or 'ok' and sends it as a GET to port 8080 at the IP from RemoteControlUtil. Requests are
 * fire-and-forget: errors are dropped and success is only logged.
 */
package com.elvatro.stbadapte.sk.tvengine.protocol;

import android.view.KeyEvent;

import com.velrevel.util.log.SKLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class SkyworthRemoteControl {

    public static final int SKYWORTH_KEYCONTROL_PORT = 8080;

    private static SkyworthRemoteControl instance;

    private SkyworthRemoteControl() {

    }

    /**
     * Lazily creates the single instance inside a class-level lock, so concurrent first calls
     * share one object.
     */
    public static SkyworthRemoteControl getInstance() {
        synchronized (SkyworthRemoteControl.class) {
            if (instance == null) {
                instance = new SkyworthRemoteControl();
            }
        }
        return instance;
    }

    public void doControl(int keyCode, boolean isLong) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("http://").append(RemoteControlUtil.getInstance().getIp()).append(":")
                .append(SKYWORTH_KEYCONTROL_PORT).append("/control_op?op=").append(keyCode2SkyworthKeyCode(keyCode));
        SKLog.d(" skyworth key action url : " + urlBuilder.toString());
        OkHttpUtils.get().url(urlBuilder.toString()).build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(Object response, int id) {
                SKLog.d(" skyworth do key action ok .");
            }
        });
    }

    /**
     * ENTER and DPAD_CENTER both map to 'ok'. Unlisted key codes keep the empty string, so the URL
     * ends in 'op='.
     */
    private String keyCode2SkyworthKeyCode(int keycode) {
        String skyworthKeycode = "";
        switch (keycode) {
            case KeyEvent.KEYCODE_HOME:
                skyworthKeycode = "home";
                break;
            case KeyEvent.KEYCODE_BACK:
                skyworthKeycode = "back";
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                skyworthKeycode = "up";
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                skyworthKeycode = "down";
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                skyworthKeycode = "left";
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                skyworthKeycode = "right";
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                skyworthKeycode = "ok";
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                skyworthKeycode = "addVolume";
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                skyworthKeycode = "decVolume";
                break;
            case KeyEvent.KEYCODE_MENU:
                skyworthKeycode = "menu";
                break;
        }
        return skyworthKeycode;
    }
}
