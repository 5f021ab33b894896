package com.velrevel.ffk.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.systemsetting.activity.SystemSettingActivity;
import com.velrevel.ffk.usercenter.activity.SelfActivity;
import com.velrevel.ffk.usercenter.activity.SelfSettingActivity;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.wk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.velrevel.ffk.usercenter.testsupport.UserBackend;
import stubs.backend.BackendServer;
import testsupport.Idle;

/**
 * Me -> settings; three taps on the title open the hidden developer settings, where the
 * chosen server becomes SERVER_CONFIG and the service addresses are fetched again; feature flags
 * and the version type are saved and the Me tab follows them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = UserBackend.start();
        // the app still points at another server until the developer settings are saved
        SKSharePerfance.getInstance().putString(ServiceType.SERVER_CONFIG.getValue(), "http://127.0.0.1:9/");
        SKSharePerfance.getInstance().putString(ServiceType.FUC_URL.getValue(), "");
        SKSharePerfance.getInstance().putBoolean("SHOW_USER_INFO", true);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void hiddenSettingsSetTheServerAndTheFlags() {
        SelfActivity me = Robolectric.buildActivity(SelfActivity.class).setup().get();
        assertEquals(View.VISIBLE, me.findViewById(R.id.user_info_layout).getVisibility());
        me.findViewById(R.id.info_setting).performClick();
        Intent toSettings = shadowOf(me).getNextStartedActivity();
        assertEquals(SelfSettingActivity.class.getName(), toSettings.getComponent().getClassName());
        SelfSettingActivity settings = Robolectric.buildActivity(SelfSettingActivity.class, toSettings).setup().get();

        View title = settings.findViewById(R.id.common_titlebar);
        assertNotNull(title);
        com.velrevel.module.common.titlebar.TitleBarView bar = (com.velrevel.module.common.titlebar.TitleBarView) title;
        bar.mLlTitle.performClick();
        bar.mLlTitle.performClick();
        assertEquals(null, shadowOf(settings).peekNextStartedActivity());
        bar.mLlTitle.performClick();
        Intent hidden = shadowOf(settings).getNextStartedActivity();
        assertEquals(SystemSettingActivity.class.getName(), hidden.getComponent().getClassName());

        SystemSettingActivity dev = Robolectric.buildActivity(SystemSettingActivity.class, hidden).setup().get();
        ((EditText) dev.findViewById(R.id.testServer)).setText("127.0.0.1:" + backend.getPort());
        ((RadioButton) dev.findViewById(R.id.testinner)).setChecked(true);
        ((RadioButton) dev.findViewById(R.id.velrevel)).setChecked(true);
        ((CheckBox) dev.findViewById(R.id.show_user_info)).setChecked(false);
        int before = backend.countRequests("getPram");
        dev.findViewById(R.id.button_ok).performClick();

        assertEquals(backend.baseUrl(), SKSharePerfance.getInstance().getString(ServiceType.SERVER_CONFIG.getValue(), ""));
        assertEquals(VersionTypeEnum.WK.getValue(), SKSharePerfance.getInstance().getInt("VersionTypeEnum", -1));
        assertFalse(SKSharePerfance.getInstance().getBoolean("SHOW_USER_INFO", true));
        assertTrue("getPram ran again against the chosen server",
                Idle.until(() -> backend.countRequests("getPram") > before, 10000));
        assertTrue(Idle.until(() -> (backend.baseUrl() + "fuc/").equals(
                SKSharePerfance.getInstance().getString(ServiceType.FUC_URL.getValue(), "")), 10000));

        // the Me tab follows the saved flag
        SelfActivity meAgain = Robolectric.buildActivity(SelfActivity.class).setup().get();
        assertEquals(View.GONE, meAgain.findViewById(R.id.user_info_layout).getVisibility());
    }
}
