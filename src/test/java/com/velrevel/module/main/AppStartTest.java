package com.velrevel.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velrevel.ffk.service.SKReminderService;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.util.DeviceUUID;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.Session;
import com.velrevel.wk.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.concurrent.TimeUnit;

import stubs.backend.BackendServer;
import testsupport.Idle;

/**
 * The start, as the README's start command runs it: launcher intent -> splash -> guide (first use) -> main with its
 * five tabs; the silent registration reaches the backend stand-in and the user is saved. Writes the screen it
 * lands on to target/start-screen.png and its visible texts to target/start-screen.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        // the user grants what MainActivity asks for (camera, storage): the device id is kept in storage
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SKSharePerfance.getInstance().putString(ServiceType.SERVER_CONFIG.getValue(), backend.baseUrl());
        // a fresh start: no user from an earlier test in this JVM
        SKManager.getInstance().removeUserLoginInfo(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void launcherGoesThroughSplashAndGuideToMainAndRegistersTheDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest has a launcher", launch);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();

        // the splash starts the background service, which asks the backend for the server addresses
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SKReminderService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(SKReminderService.class, service).create();
        // the splash's 2 s give the addresses time to arrive; the paused looper's 2 s below take none
        assertTrue("server addresses stored", Idle.until(() -> !SKSharePerfance.getInstance()
                .getString(ServiceType.FUC_URL.getValue(), "").isEmpty(), 10000));

        // 2 s later: the guide on first use
        shadowOf(android.os.Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent guide = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        // the guide's last page opens the main screen
        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        guideActivity.findViewById(R.id.btn_beginuse).performClick();
        Intent main = shadowOf(guideActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("true", main.getStringExtra("checkVersionUpdate"));

        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(5, mainActivity.getTabHost().getTabWidget().getTabCount());
        assertEquals(R.id.main_rb_live, ((RadioGroup) mainActivity.findViewById(R.id.main_radiogroup)).getCheckedRadioButtonId());
        assertFalse(SKSharePerfance.getInstance().getBoolean("IS_FIRST_USE", true));

        // the device account is registered with the backend and saved
        assertTrue("registration saved", Idle.until(() -> Session.getInstance().isLogined(), 10000));
        assertEquals(DeviceUUID.getDeviceId(), Session.getInstance().getUserName());
        assertTrue(backend.hasAccount(DeviceUUID.getDeviceId()));

        writeScreen(mainActivity);
    }

    @Test
    public void withNoNetworkTheSplashSaysSoAndGoesOn() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        SKSharePerfance.getInstance().putBoolean("IS_FIRST_USE", false);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.net_state_disable), ShadowToast.getTextOfLatestToast());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("true", next.getStringExtra("checkVersionUpdate"));
    }

    @Test
    public void theMainScreenLeavesTheEventBusWhenDestroyed() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(EventBus.getDefault().isRegistered(main.get()));
        main.destroy();
        assertFalse(EventBus.getDefault().isRegistered(main.get()));
    }

    private static void writeScreen(Activity activity) throws Exception {
        Idle.until(() -> false, 300);
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter("target/start-screen.txt", "UTF-8")) {
            texts(decor, out);
        }
    }

    private static void texts(View v, PrintWriter out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.println(((TextView) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
