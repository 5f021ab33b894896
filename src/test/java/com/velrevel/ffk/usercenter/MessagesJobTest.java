package com.velrevel.ffk.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrevel.db.DbUtils;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.usercenter.activity.SelfActivity;
import com.velrevel.ffk.usercenter.activity.SelfMsgActivity;
import com.velrevel.ffk.usercenter.activity.SystemMsgActivity;
import com.velrevel.ffk.vod.activity.VodCommentActivity;
import com.velrevel.transport.iepg.dto.PushMessageInfo;
import com.velrevel.transport.usercenter.dto.UserMessage;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.Session;
import com.velrevel.wk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.velrevel.ffk.usercenter.testsupport.UserBackend;
import stubs.backend.BackendServer;
import testsupport.Idle;
import testsupport.Opened;

/**
 * Messages stored in user_msg_list / push_msg_list (as the XMPP handler inserts them) are
 * listed in the message centre (opened from the title bar's message icon), marked read when opened
 * and deleted by a long press.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = UserBackend.start();
        backend.getState().createAccount("13700137000", "secret123", "13700137000");
        SKManager.getInstance().loginParameter(RuntimeEnvironment.getApplication(), null, "13700137000", "secret123", null, null, null);
        assertTrue(Idle.until(() -> Session.getInstance().isLogined(), 10000));
    }

    @After
    public void tearDown() {
        SKManager.getInstance().removeUserLoginInfo(RuntimeEnvironment.getApplication());
        backend.stop();
    }

    @Test
    public void userMessageIsListedMarkedReadAndDeleted() {
        UserMessage m = new UserMessage();
        m.setId("m1");
        m.setType(2);
        m.setFromUserName("小红");
        m.setCommentContent("拍得真好");
        m.setTargetId("c1");
        m.setResourceId("r1");
        m.setTime("2026-01-01 10:00:00");
        m.setStatus(0);
        DbUtils.userMsgDBHelper.insertMsg(m);
        SKSharePerfance.getInstance().putInt("HAS_NEW_USER_MSG", 1);

        // the message centre opens from the title bar's message icon
        SelfActivity me = Robolectric.buildActivity(SelfActivity.class).setup().get();
        View icon = me.findViewById(R.id.holder_com_iv_msg);
        assertTrue("the title bar shows the message icon", icon.isShown());
        icon.performClick();
        SelfMsgActivity msgs = Opened.open(me, SelfMsgActivity.class);
        ListView list = msgs.findViewById(R.id.msg_content_listview);
        assertTrue(Idle.until(() -> list.getAdapter().getCount() == 1, 5000));
        assertEquals(0, SKSharePerfance.getInstance().getInt("HAS_NEW_USER_MSG", -1));
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) row.findViewById(R.id.user_name)).getText().toString().contains("小红"));

        list.performItemClick(row, 0, 0);
        assertEquals(1, DbUtils.userMsgDBHelper.queryMsgById("m1").getStatus());
        Intent comment = shadowOf(msgs).getNextStartedActivity();
        assertEquals(VodCommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("c1", comment.getStringExtra("commentId"));

        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the delete menu opened", menu);
        menu.getContentView().findViewById(R.id.comment_copy).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals(null, DbUtils.userMsgDBHelper.queryMsgById("m1"));
        Idle.until(() -> false, 200);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void systemMessageIsListedAndTheBadgeCleared() {
        PushMessageInfo p = new PushMessageInfo();
        p.setMsgId("p1");
        p.setTitle("节目提醒");
        p.setText("您关注的节目开始了");
        p.setTime("2026-01-01 10:00:00");
        DbUtils.pushMsgDBHelper.insertMsg(p.getMsgId(), p.coding(), "", 0);
        SKSharePerfance.getInstance().putInt("HAS_NEW_SYSTEM_MSG", 1);

        SelfMsgActivity msgs = Robolectric.buildActivity(SelfMsgActivity.class).setup().get();
        msgs.findViewById(R.id.system_msg_input).performClick();
        Intent next = shadowOf(msgs).getNextStartedActivity();
        assertEquals(SystemMsgActivity.class.getName(), next.getComponent().getClassName());
        SystemMsgActivity system = Robolectric.buildActivity(SystemMsgActivity.class, next).setup().get();
        ListView list = system.findViewById(R.id.msg_content_listview);
        // the load-more footer is a row of the list too
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount());
        assertEquals("p1", ((PushMessageInfo) list.getAdapter().getItem(0)).getMsgId());
        assertEquals(0, SKSharePerfance.getInstance().getInt("HAS_NEW_SYSTEM_MSG", -1));
    }

    @Test
    public void noUserMessagesShowsTheEmptyNotice() {
        SelfMsgActivity msgs = Robolectric.buildActivity(SelfMsgActivity.class).setup().get();
        Idle.until(() -> false, 200);
        assertEquals(View.GONE, msgs.findViewById(R.id.msg_content_listview).getVisibility());
        assertEquals(View.VISIBLE, msgs.findViewById(R.id.self_msg_ll_null).getVisibility());
    }
}
