/*
 * Turns a push message into an Android notification that opens a screen chosen by the message type
 * when tapped. sendNotification first broadcasts "user_new_message", then builds an Intent.
 * Live-program messages go to a TV detail action with channel extras, app messages go to the app
 * detail action, and all other types go to the system message action. The NotificationManager is
 * cached in a static field that all calls share. Any exception is logged and not rethrown.
 */
package com.elvatro.stbadapte.xmpp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.velrevel.enums.PushMsgTypeEnum;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.module.networkrequest.R;
import com.velrevel.transport.iepg.dto.PushMessageInfo;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.log.SKLog;

public class MessageUtil {


    /**
     * Taken from the Context of the first call that reaches the lookup, then reused for every
     * later notification.
     */
    private static NotificationManager mNotificationManager = null;


    public static void sendNotification(Context context, PushMessageInfo message) {
        try {

            Intent newsIntent = new Intent();
            newsIntent.setAction("user_new_message");
            // Sent before the null check, so listeners are told about a new message even when
            // message is null.
            context.sendBroadcast(newsIntent);

            if (mNotificationManager == null) {
                mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            if (message == null) {
                return;
            }

            Intent itSend = new Intent();
            if (message.getType() == PushMsgTypeEnum.LIVE_PROGRAM.getValue()) {
                // The action name depends on the build: FFK builds use TVDetailsActivity, all
                // other version types use TvDetailActivity.
                if (ApplicationUtil.getVersionType() == VersionTypeEnum.FFK) {
                    itSend.setAction("wkaction.TVDetailsActivity");
                } else {
                    itSend.setAction("wkaction.TvDetailActivity");
                }
                itSend.putExtra("com.velrevel.ffk.live.resourceCode", message.getChannelID());
                itSend.putExtra("com.velrevel.ffk.live.name", message.getTitle());
                itSend.putExtra("com.velrevel.ffk.live.logo_url", message.getChannelPath());
                itSend.putExtra("com.velrevel.ffk.live.msgId", message.getMsgId());
                itSend.putExtra("com.velrevel.ffk.live.customer_types", message.getCustomTypes());
            } else if (message.getType() == PushMsgTypeEnum.APP.getValue()) {
                itSend.setAction("wkaction.AppDetailActivity");
                itSend.putExtra("appId", message.getAppId());
                itSend.putExtra("MSG_ID", message.getMsgId());
            } else {
                itSend.setAction("wkaction.SystemMsgActivity");
            }
            // Required to start an activity from a context that is not an Activity, such as a
            // service or receiver.
            itSend.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The clock time cast to int is both the PendingIntent request code and the
            // notification id, so each call normally adds a new notification instead of replacing
            // the last one. Two calls in the same millisecond would share the id.
            int requestCode = (int) System.currentTimeMillis();
            PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode,
                    itSend, PendingIntent.FLAG_UPDATE_CURRENT);
            // Used as the body text, while the title and ticker show the app name; for example
            // title "News" and text "Hi" give "News\tHi".
            String tikcer = message.getTitle() + "\t" + message.getText();


            // Posts to the "velrevel" channel id.
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context, "velrevel");

            mBuilder.setContentIntent(contentIntent)
                    .setWhen(System.currentTimeMillis())
                    .setTicker(context.getResources().getString(R.string.app_name))
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(tikcer)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setOngoing(false)
                    .setColor(Color.parseColor("#c1e4de"))
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_logo));

            // From API 21 a separate small icon resource is used; older versions reuse the logo.
            if (Build.VERSION.SDK_INT >= 21) {
                mBuilder.setSmallIcon(R.mipmap.ic_logo_notify_small);
            } else {
                mBuilder.setSmallIcon(R.mipmap.ic_logo);
            }
            Notification notification = mBuilder.build();
            //点击后自动取消
            notification.flags = NotificationCompat.FLAG_AUTO_CANCEL;
            // Reuses requestCode as the id, so the same notification can later be updated or
            // cancelled with that number.
            mNotificationManager.notify(requestCode, notification);
        } catch (Exception e) {
            SKLog.e(e);
        }
    }

}
