package com.velrevel.ffk.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.usercenter.activity.AccountInfoActivity;
import com.velrevel.ffk.usercenter.activity.BelneLiaModifyActivity;
import com.velrevel.ffk.usercenter.activity.NickModifyActivity;
import com.velrevel.ffk.usercenter.activity.OldModifyPasswordActivity;
import com.velrevel.ffk.usercenter.activity.PhoneBindingActivity;
import com.velrevel.ffk.usercenter.activity.PhoneRebindingActivity;
import com.velrevel.ffk.usercenter.activity.SelfPhotoActivity;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import com.velrevel.ffk.usercenter.testsupport.PhoneMedia;
import com.velrevel.ffk.usercenter.testsupport.UserBackend;
import stubs.backend.BackendServer;
import stubs.backend.BackendState;
import testsupport.Idle;
import static testsupport.Opened.open;

/**
 * The profile page (AccountInfoActivity). A new nickname and a user name, an avatar picked
 * from the phone's photos, a bound or rebound phone and a set or changed password are stored by
 * the backend and shown on return; a nickname over the limit is refused without a request.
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

    private static void type(Activity a, int id, String text) {
        ((LoginRegisterItemView) a.findViewById(id)).getEtNum().setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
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

    @Test
    public void avatarPickedFromThePhotosIsUploadedAndShownOnReturn() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/me.png");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhoneMedia.photos.clear();
        PhoneMedia.photos.add(photo.getPath());
        Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);

        ActivityController<AccountInfoActivity> account = Robolectric.buildActivity(AccountInfoActivity.class).setup();
        account.get().findViewById(R.id.account_info_head_rl_icon).performClick();
        SelfPhotoActivity pick = open(account.get(), SelfPhotoActivity.class);
        GridView grid = pick.findViewById(R.id.self_photo_gridview);
        assertEquals("the camera tile, then the photo", 2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        Intent crop = shadowOf(pick).getNextStartedActivity();
        assertEquals(Uri.fromFile(photo), crop.getData());
        // the crop screen hands back the cut picture
        shadowOf(pick).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        assertTrue("uploaded and closed", Idle.until(pick::isFinishing, 10000));
        assertEquals(str(R.string.upload_success), ShadowToast.getTextOfLatestToast());
        BackendState.Account me = backend.getState().byPhone("13900139000");
        assertEquals(backend.baseUrl() + "img/head_" + me.id + ".png", me.headPicUrl);

        account.pause().resume();
        assertTrue("the new avatar is loaded", Idle.until(() -> backend.countRequests("head_" + me.id + ".png") > 0, 10000));
    }

    @Test
    public void phoneIsBoundAndReboundAndPasswordIsSetAndChanged() {
        Application app = RuntimeEnvironment.getApplication();
        // a user registered by name: no phone yet; binds one, then changes the password by the old one
        SKManager.getInstance().removeUserLoginInfo(app);
        backend.getState().createAccount("wkuser02", "secret123", null);
        SKManager.getInstance().loginParameter(app, null, "wkuser02", "secret123", null, null, null);
        assertTrue(Idle.until(() -> Session.getInstance().isLogined(), 10000));
        ActivityController<AccountInfoActivity> account = Robolectric.buildActivity(AccountInfoActivity.class).setup();
        account.get().findViewById(R.id.account_info_phone).performClick();
        PhoneBindingActivity bind = open(account.get(), PhoneBindingActivity.class);
        type(bind, R.id.phone_binding_num, "13700137000");
        ((LoginRegisterItemView) bind.findViewById(R.id.phone_binding_code)).getBtnCode().performClick();
        assertTrue("the code was sent", Idle.until(() -> backend.smsCode("13700137000") != null, 10000));
        type(bind, R.id.phone_binding_code, backend.smsCode("13700137000"));
        bind.findViewById(R.id.phone_binding_login).performClick();
        assertTrue(Idle.until(bind::isFinishing, 10000));
        assertEquals("13700137000", backend.getState().account("wkuser02").phone);
        account.pause().resume();
        assertEquals("137****7000", text(account.get(), R.id.account_info_phone_tv_phonenum));

        account.get().findViewById(R.id.account_info_rl_password).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.comment_copy).performClick();
        OldModifyPasswordActivity change = open(account.get(), OldModifyPasswordActivity.class);
        type(change, R.id.modify_password_lriv_old, "secret123");
        type(change, R.id.modify_password_lriv_new, "newpass456");
        type(change, R.id.modify_password_lriv_confirm, "newpass456");
        change.findViewById(R.id.old_modify_password_confirm).performClick();
        assertTrue(Idle.until(change::isFinishing, 10000));
        assertEquals("newpass456", backend.getState().account("wkuser02").password);

        // a user logged in by SMS code: no password yet; sets one, then rebinds the phone
        SKManager.getInstance().removeUserLoginInfo(app);
        SKManager.getInstance().loginParameter(app, null, "13600136000", backend.getState().newSmsCode("13600136000"), "CODE", null, null);
        assertTrue(Idle.until(() -> Session.getInstance().isLogined(), 10000));
        account = Robolectric.buildActivity(AccountInfoActivity.class).setup();
        assertEquals(str(R.string.account_info_setting), text(account.get(), R.id.account_info_tv_password));
        account.get().findViewById(R.id.account_info_rl_password).performClick();
        SetPasswordActivity set = open(account.get(), SetPasswordActivity.class);
        type(set, R.id.set_password_new_password, "abc12345");
        type(set, R.id.set_password_affirm_password, "abc12345");
        set.findViewById(R.id.set_password_confirm).performClick();
        assertTrue(Idle.until(set::isFinishing, 10000));
        assertEquals("abc12345", backend.getState().byPhone("13600136000").password);
        account.pause().resume();
        assertEquals(str(R.string.account_info_modify), text(account.get(), R.id.account_info_tv_password));

        account.get().findViewById(R.id.account_info_phone).performClick();
        PhoneRebindingActivity rebind = open(account.get(), PhoneRebindingActivity.class);
        ((LoginRegisterItemView) rebind.findViewById(R.id.phone_rebind_code)).getBtnCode().performClick();
        assertTrue("a code to the old phone", Idle.until(() -> str(R.string.please_notice_receive).equals(ShadowToast.getTextOfLatestToast()), 10000));
        type(rebind, R.id.phone_rebind_code, backend.smsCode("13600136000"));
        rebind.findViewById(R.id.phone_rebind_btn_check).performClick();
        assertTrue("the old phone is verified", Idle.until(() -> rebind.findViewById(R.id.phone_rebind_confirm).isShown(), 10000));
        type(rebind, R.id.phone_confirm_num, "13500135000");
        ((LoginRegisterItemView) rebind.findViewById(R.id.phone_confirm_code)).getBtnCode().performClick();
        assertTrue("a code to the new phone", Idle.until(() -> backend.smsCode("13500135000") != null, 10000));
        type(rebind, R.id.phone_confirm_code, backend.smsCode("13500135000"));
        rebind.findViewById(R.id.phone_confirm_btn_check).performClick();
        assertTrue(Idle.until(rebind::isFinishing, 10000));
        assertEquals("13500135000", backend.getState().account("13600136000").phone);
        account.pause().resume();
        assertEquals("135****5000", text(account.get(), R.id.account_info_phone_tv_phonenum));
    }
}
