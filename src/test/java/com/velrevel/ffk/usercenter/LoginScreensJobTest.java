package com.velrevel.ffk.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.usercenter.activity.CodeLoginActivity;
import com.velrevel.ffk.usercenter.activity.LoginBindActivity;
import com.velrevel.ffk.usercenter.activity.PasswordLoginActivity;
import com.velrevel.ffk.usercenter.activity.SelfActivity;
import com.velrevel.ffk.usercenter.activity.SelfRegisterActivity;
import com.velrevel.ffk.usercenter.activity.UniteLoginActivity;
import com.velrevel.ffk.usercenter.activity.UserProtocolActivity;
import com.velrevel.ffk.usercenter.bean.ThirdUserBean;
import com.velrevel.ffk.usercenter.testsupport.UserBackend;
import com.velrevel.ffk.view.LoginRegisterItemView;
import com.velrevel.module.common.titlebar.TitleBarView;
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

import stubs.backend.BackendServer;
import testsupport.Idle;
import static testsupport.Opened.open;

/**
 * The third-party login buttons of the SMS-code login screen reach the sign-in stand-in,
 * which fails, so the user stays logged out; the older login screens (password login, the
 * third-party "unite" screen with quick register and bind-by-password) and the user protocol page.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensJobTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = UserBackend.start();
    }

    @After
    public void tearDown() {
        SKManager.getInstance().removeUserLoginInfo(RuntimeEnvironment.getApplication());
        backend.stop();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static LoginRegisterItemView item(Activity a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void thirdPartyButtonsReportFailureAndTheUserStaysLoggedOut() {
        for (String pkg : new String[]{"com.tencent.mobileqq", "com.tencent.mm", "com.sina.weibo"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        CodeLoginActivity login = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        RecyclerView icons = login.findViewById(R.id.login_icon_container);
        icons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        icons.layout(0, 0, 1080, 400);
        assertEquals("QQ, WeChat and Sina", 3, icons.getChildCount());
        for (int i = 0; i < 3; i++) {
            ShadowToast.reset();
            icons.getChildAt(i).findViewById(R.id.third_login_icon).performClick();
            assertTrue("the app's failure message shows", Idle.until(
                    () -> str(R.string.get_authorization_failure).equals(ShadowToast.getTextOfLatestToast()), 5000));
            assertFalse(Session.getInstance().isLogined());
            assertFalse(login.isFinishing());
        }
        assertEquals("no login was sent to the backend", 0, backend.countRequests("user_login"));
    }

    @Test
    public void olderLoginScreensLogInRegisterAndBind() {
        backend.getState().createAccount("wkuser02", "secret123", "13500135000");
        // password login screen
        PasswordLoginActivity password = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        item(password, R.id.password_login_num).getEtNum().setText("wkuser02");
        item(password, R.id.password_login_password).getEtNum().setText("secret123");
        password.findViewById(R.id.password_login_btn_login).performClick();
        assertTrue(Idle.until(password::isFinishing, 10000));
        assertEquals("wkuser02", Session.getInstance().getUserName());
        SKManager.getInstance().removeUserLoginInfo(password);

        // the user protocol page opens from the login screen
        CodeLoginActivity code = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        code.findViewById(R.id.code_login_hint).performClick();
        UserProtocolActivity protocol = open(code, UserProtocolActivity.class);
        assertEquals(str(R.string.belnelia_user_protocol),
                ((TitleBarView) protocol.findViewById(R.id.common_titlebar)).getTvTitleText());

        // the unite screen shows the third-party user; binding logs in by phone and password
        ThirdUserBean qq = new ThirdUserBean();
        qq.setNickName("qq-nick");
        qq.setOpenUserId("open-qq-1");
        qq.setThirdUserType("QQ");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UniteLoginActivity.class)
                .putExtra("third_user_info", qq);
        UniteLoginActivity unite = Robolectric.buildActivity(UniteLoginActivity.class, intent).setup().get();
        assertEquals("qq-nick", ((TextView) unite.findViewById(R.id.tv_unite_name)).getText().toString());
        assertEquals(str(R.string.honey_qq), ((TextView) unite.findViewById(R.id.tv_unite_type)).getText().toString());
        unite.findViewById(R.id.btn_unite_link).performClick();
        LoginBindActivity bind = open(unite, LoginBindActivity.class);
        item(bind, R.id.holder_lriv_login_num).getEtNum().setText("13500135000");
        item(bind, R.id.holder_lriv_login_password).getEtNum().setText("secret123");
        bind.findViewById(R.id.holder_btn_login).performClick();
        assertTrue("bound and logged in", Idle.until(bind::isFinishing, 10000));
        assertEquals("wkuser02", Session.getInstance().getUserName());
        assertEquals(SelfActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        assertTrue(backend.getState().account("wkuser02").openUserIds.contains("open-qq-1"));
        SKManager.getInstance().removeUserLoginInfo(bind);

        // quick register from the unite screen
        unite.findViewById(R.id.btn_unite_register).performClick();
        SelfRegisterActivity register = open(unite, SelfRegisterActivity.class);
        item(register, R.id.holder_lriv_forget_num).getEtNum().setText("13700137000");
        item(register, R.id.holder_lriv_forget_code).getBtnCode().performClick();
        assertTrue("the code was sent", Idle.until(() -> backend.smsCode("13700137000") != null, 10000));
        item(register, R.id.holder_lriv_forget_code).getEtNum().setText(backend.smsCode("13700137000"));
        register.findViewById(R.id.holder_btn_forget_next).performClick();
        assertTrue(Idle.until(() -> register.findViewById(R.id.layout_password_commit).getVisibility() == View.VISIBLE, 10000));
        item(register, R.id.holder_lriv_next_password).getEtNum().setText("pass1234");
        item(register, R.id.holder_lriv_next_repassword).getEtNum().setText("pass1234");
        register.findViewById(R.id.holder_btn_next_confirm).performClick();
        assertTrue("registered and logged in", Idle.until(() -> Session.getInstance().isLogined(), 10000));
        assertEquals("pass1234", backend.getState().byPhone("13700137000").password);
        assertTrue(backend.getState().byPhone("13700137000").openUserIds.contains("open-qq-1"));
    }

    @Test
    public void bindingAcceptsANumberStartingWith19() {
        backend.getState().createAccount("wkuser19", "secret123", "19900199000");
        ThirdUserBean qq = new ThirdUserBean();
        qq.setOpenUserId("open-qq-19");
        qq.setThirdUserType("QQ");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginBindActivity.class)
                .putExtra("third_user_info", qq);
        LoginBindActivity bind = Robolectric.buildActivity(LoginBindActivity.class, intent).setup().get();
        item(bind, R.id.holder_lriv_login_num).getEtNum().setText("19900199000");
        item(bind, R.id.holder_lriv_login_password).getEtNum().setText("secret123");
        bind.findViewById(R.id.holder_btn_login).performClick();
        assertTrue("bound and logged in", Idle.until(bind::isFinishing, 10000));
        assertEquals("wkuser19", Session.getInstance().getUserName());
        assertTrue(backend.getState().account("wkuser19").openUserIds.contains("open-qq-19"));
    }
}
