package com.velrevel.ffk.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.usercenter.activity.SelfForgetActivity;
import com.velrevel.ffk.usercenter.activity.SelfLoginActivity;
import com.velrevel.ffk.usercenter.activity.SelfRegisterActivity;
import com.velrevel.ffk.usercenter.testsupport.UserBackend;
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
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;
import testsupport.Idle;

/**
 * Register with phone, SMS code and password through the older login screen, and reset a
 * forgotten password by SMS code.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsJobTest {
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

    private static LoginRegisterItemView item(android.app.Activity a, int id) {
        return a.findViewById(id);
    }

    /** Types the phone, asks for the code, types the code the backend sent and goes on. */
    private void phoneAndCode(android.app.Activity a, String phone) {
        item(a, R.id.holder_lriv_forget_num).getEtNum().setText(phone);
        item(a, R.id.holder_lriv_forget_code).getBtnCode().performClick();
        assertTrue("the code was sent", Idle.until(() -> backend.smsCode(phone) != null, 10000));
        item(a, R.id.holder_lriv_forget_code).getEtNum().setText(backend.smsCode(phone));
        a.findViewById(R.id.holder_btn_forget_next).performClick();
        assertTrue("the password step shows", Idle.until(
                () -> a.findViewById(R.id.layout_password_commit).getVisibility() == View.VISIBLE, 10000));
    }

    @Test
    public void registerWithPhoneCodeAndPassword() {
        SelfLoginActivity login = Robolectric.buildActivity(SelfLoginActivity.class).setup().get();
        login.onRegisterClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SelfRegisterActivity.class.getName(), next.getComponent().getClassName());
        SelfRegisterActivity register = Robolectric.buildActivity(SelfRegisterActivity.class, next).setup().get();

        phoneAndCode(register, "13300133000");
        item(register, R.id.holder_lriv_next_password).getEtNum().setText("pass1234");
        item(register, R.id.holder_lriv_next_repassword).getEtNum().setText("pass1234");
        register.findViewById(R.id.holder_btn_next_confirm).performClick();
        assertTrue("registered and logged in", Idle.until(() -> Session.getInstance().isLogined(), 10000));
        assertNotNull(backend.getState().byPhone("13300133000"));
        assertEquals("pass1234", backend.getState().byPhone("13300133000").password);
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() {
        backend.getState().createAccount("13200132000", "oldpass1", "13200132000");
        SelfForgetActivity forget = Robolectric.buildActivity(SelfForgetActivity.class).setup().get();
        phoneAndCode(forget, "13200132000");
        item(forget, R.id.holder_lriv_next_password).getEtNum().setText("newpass1");
        item(forget, R.id.holder_lriv_next_repassword).getEtNum().setText("newpass2");
        forget.findViewById(R.id.holder_btn_next_confirm).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.new_verify_password_not_fit), ShadowToast.getTextOfLatestToast());

        item(forget, R.id.holder_lriv_next_repassword).getEtNum().setText("newpass1");
        forget.findViewById(R.id.holder_btn_next_confirm).performClick();
        assertTrue(Idle.until(forget::isFinishing, 10000));
        assertEquals("newpass1", backend.getState().byPhone("13200132000").password);
    }
}
