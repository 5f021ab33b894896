package com.velrevel.ffk.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.usercenter.activity.AccountInfoActivity;
import com.velrevel.ffk.usercenter.activity.BelneLiaModifyActivity;
import com.velrevel.ffk.usercenter.activity.NickModifyActivity;
import com.velrevel.ffk.view.LoginRegisterItemView;
import com.velrevel.util.Session;
import com.velrevel.wk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.velrevel.ffk.usercenter.testsupport.UserBackend;
import stubs.backend.BackendServer;
import testsupport.Idle;

/**
 * Job: the profile page (AccountInfoActivity). A new nickname and a user name are stored by the
 * backend and shown on return; a nickname over the limit is refused without a request.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = UserBackend.start();
        backend.getState().createAccount("13900139000", "secret123", "13900139000");
        SKManager.getInstance().loginParameter(RuntimeEnvironment.getApplication(), null, "13900139000", "secret123", null, null, null);
        assertTrue("logged in", Idle.until(() -> Session.getInstance().isLogined(), 10000));
    }

    @After
    public void tearDown() {
        SKManager.getInstance().removeUserLoginInfo(RuntimeEnvironment.getApplication());
        backend.stop();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    @Test
    public void nicknameAndUserNameAreStoredAndShownOnReturn() {
        ActivityController<AccountInfoActivity> account = Robolectric.buildActivity(AccountInfoActivity.class).setup();
        account.get().findViewById(R.id.account_info_rl_nickname).performClick();
        NickModifyActivity nick = open(account.get(), NickModifyActivity.class);
        ((LoginRegisterItemView) nick.findViewById(R.id.nick_modify_nickname)).getEtNum().setText("小明");
        nick.findViewById(R.id.nick_modify_ok).performClick();
        assertTrue(Idle.until(nick::isFinishing, 10000));
        assertEquals("小明", backend.getState().byPhone("13900139000").nickname);

        account.get().findViewById(R.id.account_info_belnelia).performClick();
        BelneLiaModifyActivity name = open(account.get(), BelneLiaModifyActivity.class);
        ((LoginRegisterItemView) name.findViewById(R.id.nick_modify_nickname)).getEtNum().setText("xiaoming1");
        name.findViewById(R.id.nick_modify_ok).performClick();
        assertTrue(Idle.until(name::isFinishing, 10000));
        assertTrue(backend.hasAccount("xiaoming1"));

        account.pause().resume();
        assertEquals("小明", ((TextView) account.get().findViewById(R.id.account_info_tv_nickname)).getText().toString());
        assertEquals("xiaoming1", ((TextView) account.get().findViewById(R.id.account_info_belnelia_tv_belnelia)).getText().toString());

        // the user name can be set once only
        account.get().findViewById(R.id.account_info_belnelia).performClick();
        assertEquals(str(R.string.info_modify_belnelia_des), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nicknameOverTheLimitIsRefused() {
        NickModifyActivity nick = Robolectric.buildActivity(NickModifyActivity.class).setup().get();
        int before = backend.countRequests("user_modify");
        ((LoginRegisterItemView) nick.findViewById(R.id.nick_modify_nickname)).getEtNum().setText("一二三四五六七八九十一二三四五六七八九十一二三四五");
        nick.findViewById(R.id.nick_modify_ok).performClick();
        assertEquals(str(R.string.info_modify_nick_des), ShadowToast.getTextOfLatestToast());
        Idle.until(() -> false, 300);
        assertEquals(before, backend.countRequests("user_modify"));
        assertFalse(nick.isFinishing());
    }
}
