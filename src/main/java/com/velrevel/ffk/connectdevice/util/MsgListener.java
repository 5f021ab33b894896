package com.velrevel.ffk.connectdevice.util;

import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.ThreadPoolManager;
import com.velrevel.util.log.SKLog;

import org.jivesoftware.smack.chat2.Chat;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the diagnosis commands that arrive over XMPP as JSON {"command": ..., "timeout": ms}:
 * "ping" is answered "ok"; "deviceinfo" with the stored box details; anything else as
 * unsupported. The answer is sent back on the same chat, within the timeout or not at all.
 */
public class MsgListener {

    private MsgListener() {
    }

    public static void handleDiagnoseMessage(final Chat chat, final String body) {
        final JSONObject request;
        try {
            request = new JSONObject(body);
        } catch (JSONException e) {
            SKLog.e("diagnose message not JSON: " + body);
            return;
        }
        final String command = request.optString("command", "");
        final long timeout = request.optLong("timeout", 0);
        final long start = System.currentTimeMillis();
        ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject reply = new JSONObject();
                try {
                    reply.put("command", command);
                    if ("ping".equals(command)) {
                        reply.put("result", "ok");
                    } else if ("deviceinfo".equals(command)) {
                        SKSharePerfance sp = SKSharePerfance.getInstance();
                        reply.put("result", "ok");
                        reply.put("boxSerialNumber", sp.getString("boxSerialNumber", ""));
                        reply.put("boxModel", sp.getString("boxModel", ""));
                        reply.put("boxIp", sp.getString("boxIp", ""));
                        reply.put("boxAppVersion", sp.getString("boxAppVersion", ""));
                    } else {
                        reply.put("result", "unsupported");
                    }
                    if (timeout > 0 && System.currentTimeMillis() - start > timeout) {
                        SKLog.d("diagnose reply dropped after timeout: " + command);
                        return;
                    }
                    if (chat != null) {
                        chat.send(reply.toString());
                    }
                } catch (Exception e) {
                    SKLog.e(e);
                }
            }
        });
    }
}
