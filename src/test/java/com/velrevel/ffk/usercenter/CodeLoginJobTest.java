package com.velrevel.ffk.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.velrevel.ffk.usercenter.activity.AccountInfoActivity;
import com.velrevel.ffk.usercenter.activity.CodeLoginActivity;
import com.velrevel.ffk.usercenter.activity.SelfActivity;
import com.velrevel.ffk.usercenter.activity.SetPasswordActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.velrevel.ffk.usercenter.testsupport.UserBackend;
import stubs.backend.BackendServer;
import testsupport.Idle;
import static testsupport.Opened.open;

/**
 * From the Me tab, log in by SMS code against the backend stand-in; the header shows the
 * user; setting a password on the way out logs out and the header goes back to "click to log in".
 */
@RunWith(RobolectricTestRunner.class)
public class CodeLoginJobTest {
    private static final String PHONE = "13800138000";
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = UserBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void logInBySmsCodeShowsTheUserAndLogOutClearsIt() {
        ActivityController<SelfActivity> me = Robolectric.buildActivity(SelfActivity.class).setup();
        View unlogin = me.get().findViewById(R.id.layout_new_unlogin);
        assertEquals(View.VISIBLE, unlogin.getVisibility());
        assertEquals(View.GONE, me.get().findViewById(R.id.layout_new_login).getVisibility());

        unlogin.performClick();
        CodeLoginActivity login = open(me.get(), CodeLoginActivity.class);
        LoginRegisterItemView phone = login.findViewById(R.id.code_login_phone);
        LoginRegisterItemView code = login.findViewById(R.id.code_login_code);
        phone.getEtNum().setText(PHONE);
        code.getBtnCode().performClick();
        assertTrue("the code was sent", Idle.until(() -> backend.smsCode(PHONE) != null, 10000));
        Idle.until(() -> str(R.string.please_notice_receive).equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(str(R.string.please_notice_receive), ShadowToast.getTextOfLatestToast());

        code.getEtNum().setText(backend.smsCode(PHONE));
        login.findViewById(R.id.code_login_btn).performClick();
        assertTrue("logged in and the login screen closed", Idle.until(login::isFinishing, 10000));
        assertTrue(Session.getInstance().isLogined());

        me.pause().resume();
        assertEquals(View.VISIBLE, me.get().findViewById(R.id.layout_new_login).getVisibility());
        assertEquals(View.GONE, unlogin.getVisibility());
        assertEquals(PHONE, ((TextView) me.get().findViewById(R.id.controller_login_tv_nick)).getText().toString());

        // log out: a phone user without a password is asked to set one first, then logged out
        me.get().findViewById(R.id.layout_new_login).performClick();
        AccountInfoActivity account = open(me.get(), AccountInfoActivity.class);
        account.findViewById(R.id.account_info_btn_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.app_sure_btn).performClick();
        SetPasswordActivity setPassword = open(account, SetPasswordActivity.class);
        ((LoginRegisterItemView) setPassword.findViewById(R.id.set_password_new_password)).getEtNum().setText("abc12345");
        ((LoginRegisterItemView) setPassword.findViewById(R.id.set_password_affirm_password)).getEtNum().setText("abc12345");
        setPassword.findViewById(R.id.set_password_confirm).performClick();
        assertTrue("logged out", Idle.until(() -> !Session.getInstance().isLogined(), 10000));
        assertEquals("abc12345", backend.getState().byPhone(PHONE).password);

        me.pause().resume();
        assertEquals(View.VISIBLE, unlogin.getVisibility());
        assertEquals(View.GONE, me.get().findViewById(R.id.layout_new_login).getVisibility());
    }

    @Test
    public void wrongCodeAndEmptyPhoneShowTheCodesMessages() {
        CodeLoginActivity login = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        login.findViewById(R.id.code_login_btn).performClick();
        assertEquals(str(R.string.self_phone_code_not_null), ShadowToast.getTextOfLatestToast());

        LoginRegisterItemView phone = login.findViewById(R.id.code_login_phone);
        LoginRegisterItemView code = login.findViewById(R.id.code_login_code);
        phone.getEtNum().setText(PHONE);
        code.getBtnCode().performClick();
        assertTrue(Idle.until(() -> backend.smsCode(PHONE) != null, 10000));
        String wrong = backend.smsCode(PHONE).equals("000000") ? "111111" : "000000";
        code.getEtNum().setText(wrong);
        login.findViewById(R.id.code_login_btn).performClick();
        assertTrue(Idle.until(() -> str(R.string.identifying_code_error).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(login.isFinishing());
        assertFalse(Session.getInstance().isLogined());
    }

    @Test
    public void passwordLoginFromTheSameScreen() {
        backend.getState().createAccount("wkuser01", "secret123", null);
        CodeLoginActivity login = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        login.transform();
        assertEquals(View.VISIBLE, login.findViewById(R.id.layout_password_login).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.layout_code_login).getVisibility());
        ((LoginRegisterItemView) login.findViewById(R.id.password_login_num)).getEtNum().setText("wkuser01");
        ((LoginRegisterItemView) login.findViewById(R.id.password_login_password)).getEtNum().setText("wrongpass");
        login.findViewById(R.id.password_login_btn_login).performClick();
        assertTrue(Idle.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(str(R.string.self_login_failure)), 10000));
        assertFalse(Session.getInstance().isLogined());

        ((LoginRegisterItemView) login.findViewById(R.id.password_login_password)).getEtNum().setText("secret123");
        login.findViewById(R.id.password_login_btn_login).performClick();
        assertTrue(Idle.until(login::isFinishing, 10000));
        assertEquals("wkuser01", Session.getInstance().getUserName());
        com.velrevel.ffk.skmanager.SKManager.getInstance().removeUserLoginInfo(login);
    }
}
