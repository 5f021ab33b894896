package com.velrevel.ffk.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.velrevel.ffk.connectdevice.activity.DeviceHelpMethodActivity;
import com.velrevel.ffk.live.activity.HelpCourseActivity;
import com.velrevel.ffk.live.activity.HelpFeedbackActivity;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.usercenter.activity.BindingPhoneActivity;
import com.velrevel.ffk.usercenter.activity.ModifyPasswordActivity;
import com.velrevel.ffk.usercenter.activity.NickNameActivity;
import com.velrevel.ffk.usercenter.activity.SelfActivity;
import com.velrevel.ffk.usercenter.activity.SelfInfoActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;
import testsupport.Idle;
import static testsupport.Opened.open;

/**
 * The personal info page (SelfInfoActivity) and the screens it opens store the nickname,
 * phone and password with the backend and show them on return (its avatar screen, SelfPhotoActivity,
 * is driven from the profile page in ProfileJobTest); a wrong old password is
 * refused. Help: the course pages load the backend's help pages (fd_url + page name) under their
 * titles, from the help centre and from the device-connection help.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesJobTest {
    private static final String PHONE = "13900139000";
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = UserBackend.start();
        backend.getState().createAccount(PHONE, "secret123", PHONE);
        SKManager.getInstance().loginParameter(RuntimeEnvironment.getApplication(), null, PHONE, "secret123", null, null, null);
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

    private static TitleBarView title(Activity a) {
        return (TitleBarView) a.findViewById(R.id.common_titlebar);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void selfInfoEditsAreStoredAndShownOnReturn() {
        ActivityController<SelfInfoActivity> infoPage = Robolectric.buildActivity(SelfInfoActivity.class).setup();
        SelfInfoActivity info = infoPage.get();
        assertEquals(PHONE, text(info, R.id.modify_tv_nickname));
        assertEquals(PHONE, text(info, R.id.modify_tv_phonenum));

        // nickname
        info.findViewById(R.id.modify_rl_nickname).performClick();
        NickNameActivity nick = open(info, NickNameActivity.class);
        ((EditText) nick.findViewById(R.id.nick_name_et_nickname)).setText("小红");
        title(nick).mTvEdit.performClick();
        assertTrue(Idle.until(nick::isFinishing, 10000));
        assertEquals("小红", backend.getState().byPhone(PHONE).nickname);

        // phone: rebind to a new number with the SMS code sent to it
        info.findViewById(R.id.modify_rl_phone).performClick();
        BindingPhoneActivity bind = open(info, BindingPhoneActivity.class);
        assertEquals(PHONE, text(bind, R.id.binding_phone_tv_num));
        bind.findViewById(R.id.binding_phone_btn_rebinding).performClick();
        LoginRegisterItemView num = bind.findViewById(R.id.holder_lriv_forget_num);
        LoginRegisterItemView code = bind.findViewById(R.id.holder_lriv_forget_code);
        num.getEtNum().setText("13700137000");
        code.getBtnCode().performClick();
        assertTrue("code sent", Idle.until(() -> backend.smsCode("13700137000") != null, 10000));
        code.getEtNum().setText(backend.smsCode("13700137000"));
        bind.findViewById(R.id.holder_btn_forget_next).performClick();
        assertTrue(Idle.until(bind::isFinishing, 10000));
        assertEquals("13700137000", backend.getState().byPhone("13700137000").phone);

        // password
        info.findViewById(R.id.modify_rl_password).performClick();
        ModifyPasswordActivity pwd = open(info, ModifyPasswordActivity.class);
        ((LoginRegisterItemView) pwd.findViewById(R.id.modify_password_lriv_old)).getEtNum().setText("secret123");
        ((LoginRegisterItemView) pwd.findViewById(R.id.modify_password_lriv_new)).getEtNum().setText("newpass1");
        ((LoginRegisterItemView) pwd.findViewById(R.id.modify_password_lriv_confirm)).getEtNum().setText("newpass1");
        title(pwd).mTvEdit.performClick();
        assertTrue(Idle.until(pwd::isFinishing, 10000));
        assertEquals(str(R.string.modify_password_success), ShadowToast.getTextOfLatestToast());
        assertEquals("newpass1", backend.getState().byPhone("13700137000").password);

        infoPage.pause().resume();
        assertEquals("小红", text(info, R.id.modify_tv_nickname));
        assertEquals("13700137000", text(info, R.id.modify_tv_phonenum));
    }

    @Test
    public void wrongOldPasswordIsRefused() {
        ModifyPasswordActivity pwd = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        ((LoginRegisterItemView) pwd.findViewById(R.id.modify_password_lriv_old)).getEtNum().setText("guess000");
        ((LoginRegisterItemView) pwd.findViewById(R.id.modify_password_lriv_new)).getEtNum().setText("newpass1");
        ((LoginRegisterItemView) pwd.findViewById(R.id.modify_password_lriv_confirm)).getEtNum().setText("newpass1");
        title(pwd).mTvEdit.performClick();
        assertTrue(Idle.until(() -> backend.countRequests("user_modify") > 0
                && String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(str(R.string.info_modify_password_failure)), 10000));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("原密码错误"));
        assertEquals("secret123", backend.getState().byPhone(PHONE).password);
        assertFalse(pwd.isFinishing());
    }

    @Test
    public void helpCoursesLoadTheBackendsHelpPages() {
        String help = backend.baseUrl() + "help/";
        SelfActivity me = Robolectric.buildActivity(SelfActivity.class).setup().get();
        me.findViewById(R.id.info_help_feedback).performClick();
        HelpFeedbackActivity centre = open(me, HelpFeedbackActivity.class);

        centre.findViewById(R.id.help_feedback_course).performClick();
        HelpCourseActivity course = open(centre, HelpCourseActivity.class);
        assertEquals(str(R.string.help_course), title(course).getTvTitleText());
        WebView page = course.findViewById(R.id.help_course_webView);
        assertEquals(help + "belnelia_fd_use.html", shadowOf(page).getLastLoadedUrl());

        // the device-connection help lists the install methods, each one a help page
        centre.findViewById(R.id.help_feedback_method).performClick();
        DeviceHelpMethodActivity methods = open(centre, DeviceHelpMethodActivity.class);
        methods.findViewById(R.id.help_method_siv_box).performClick();
        HelpCourseActivity box = open(methods, HelpCourseActivity.class);
        assertEquals(str(R.string.help_box), title(box).getTvTitleText());
        assertEquals(help + "belnelia_fd_dev.html", shadowOf((WebView) box.findViewById(R.id.help_course_webView)).getLastLoadedUrl());

        // the consult line dials the service number
        assertTrue(text(methods, R.id.tv_consult_tel).contains(str(R.string.phone_number)));
        methods.findViewById(R.id.tv_consult_tel).performClick();
        Intent dial = shadowOf(methods).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
    }

    @Test
    public void aLinkTappedInAHelpPageIsLoadedOnce() {
        String link = backend.baseUrl() + "help/belnelia_fd_dev.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpCourseActivity.class)
                .putExtra("title", str(R.string.help_course)).putExtra("urlKey", "belnelia_fd_use.html");
        HelpCourseActivity course = Robolectric.buildActivity(HelpCourseActivity.class, intent).setup().get();
        WebView page = course.findViewById(R.id.help_course_webView);
        // the page's client loads the link itself, so the WebView must not load it a second time
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
    }
}
