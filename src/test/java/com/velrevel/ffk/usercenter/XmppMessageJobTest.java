package com.velrevel.ffk.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elvatro.stbadapte.XMPPDeviceAdapter;
import com.elvatro.stbadapte.xmpp.XMPPRequestHander;
import com.velrevel.db.DbUtils;
import com.velrevel.ffk.service.SKReminderService;
import com.velrevel.ffk.skmanager.ManagerUtil;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.usercenter.activity.SelfMsgActivity;
import com.velrevel.ffk.usercenter.activity.SystemMsgActivity;
import com.velrevel.ffk.usercenter.testsupport.Prosody;
import com.velrevel.ffk.usercenter.testsupport.UserBackend;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.util.DeviceUUID;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.Session;
import com.velrevel.wk.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPConnectionRegistry;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;
import testsupport.Idle;

/**
 * The background service logs the phone in to the XMPP server; a system message and a user message
 * pushed by the backend arrive, the system one as a notification that opens the system message list, the
 * user one in the message centre.
 */
@RunWith(RobolectricTestRunner.class)
public class XmppMessageJobTest {
    private Prosody xmpp;
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // allowed at the first start (MainActivity asks); without it the device id, the XMPP account, is not kept
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        xmpp = Prosody.start();
        backend = UserBackend.start();
        // the XMPP server as the backend's serverConfig names it, stored as getPram stores it
        String url = "127.0.0.1:" + xmpp.port();
        backend.setPram(ServiceType.xmpp_url.getValue(), url);
        backend.setPram(ServiceType.xmpp_domain.getValue(), Prosody.DOMAIN);
        ManagerUtil.setServerAddr(ServiceType.xmpp_url.getValue(), url);
        ManagerUtil.setServerAddr(ServiceType.xmpp_domain.getValue(), Prosody.DOMAIN);
        // user messages (replies to the user's comments) are kept for a signed-in user only
        backend.getState().createAccount("13700137000", "secret123", "13700137000");
        SKManager.getInstance().loginParameter(RuntimeEnvironment.getApplication(), null, "13700137000", "secret123", null, null, null);
        assertTrue(Idle.until(() -> Session.getInstance().isLogined(), 10000));
    }

    @After
    public void tearDown() {
        XMPPDeviceAdapter.getInstance().loginOut();
        SKManager.getInstance().removeUserLoginInfo(RuntimeEnvironment.getApplication());
        backend.stop();
        xmpp.stop();
    }

    @Test
    public void pushedMessagesReachTheUser() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<XMPPConnection> made = new CopyOnWriteArrayList<>();
        XMPPConnectionRegistry.addConnectionCreationListener(made::add);
        Robolectric.buildService(SKReminderService.class).create();
        assertTrue("the app logged in to the XMPP server", Idle.until(XMPPRequestHander::isLogin, 20000));

        XMPPTCPConnection sender = xmpp.login("pushsender", "push123");
        Chat phone = ChatManager.getInstanceFor(sender).chatWith(
                JidCreate.entityBareFrom(DeviceUUID.getDeviceId() + "@" + Prosody.DOMAIN));
        long now = System.currentTimeMillis();
        phone.send("{\"action\":\"message\",\"cmd\":0,\"type\":0,\"timestamp\":" + now
                + ",\"param\":\"msgId=p7&type=2&title=周末活动&text=看直播领红包\"}");
        phone.send("{\"action\":\"message\",\"cmd\":4,\"type\":0,\"timestamp\":" + now
                + ",\"param\":\"id=u7&type=2&userNickName=小红&comment=拍得真好&commentId=c1&resourceId=r1\"}");
        sender.disconnect();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(Idle.until(() -> shadowOf(nm).getAllNotifications().size() == 1
                && DbUtils.userMsgDBHelper.queryMsgById("u7") != null, 10000));
        Notification note = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("周末活动\t看直播领红包", shadowOf(note).getContentText().toString());
        // MsgBroadcastReceiver counted the new system message, the user message set its own flag
        assertEquals(1, SKSharePerfance.getInstance().getInt("HAS_NEW_SYSTEM_MSG", 0));
        assertEquals(1, SKSharePerfance.getInstance().getInt("HAS_NEW_USER_MSG", 0));

        // the message centre lists the user message
        SelfMsgActivity centre = Robolectric.buildActivity(SelfMsgActivity.class).setup().get();
        ListView users = centre.findViewById(R.id.msg_content_listview);
        assertTrue(Idle.until(() -> users.getAdapter().getCount() == 1, 5000));
        TextView who = users.getAdapter().getView(0, null, users).findViewById(R.id.user_name);
        assertTrue(who.getText().toString().contains("小红"));

        // tapping the notification opens the system message list with the pushed message
        Intent tap = shadowOf(note.contentIntent).getSavedIntent();
        assertEquals("wkaction.SystemMsgActivity", tap.getAction());
        SystemMsgActivity system = Robolectric.buildActivity(SystemMsgActivity.class, tap).setup().get();
        ListView list = system.findViewById(R.id.msg_content_listview);
        TextView text = list.getAdapter().getView(0, null, list).findViewById(R.id.self_msg_detail);
        assertEquals("看直播领红包", text.getText().toString());
        assertEquals(0, SKSharePerfance.getInstance().getInt("HAS_NEW_SYSTEM_MSG", -1));

        // logging out closes the connection to the server
        XMPPDeviceAdapter.getInstance().loginOut();
        assertTrue(Idle.until(() -> made.stream().noneMatch(XMPPConnection::isConnected), 5000));
    }
}
