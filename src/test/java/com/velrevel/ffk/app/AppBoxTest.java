package com.velrevel.ffk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvatro.STBManager;
import com.elvatro.STBUtils;
import com.elvatro.dlna.device.Device;
import com.elvatro.stbadapte.util.DeviceHeartBeatThread;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.ffk.R;
import com.velrevel.ffk.app.activity.AppDetailActivity;
import com.velrevel.ffk.app.activity.AppMainActivity;
import com.velrevel.ffk.app.activity.AppSpeedActivity;
import com.velrevel.ffk.app.activity.AppUnInstallActivity;
import com.velrevel.ffk.app.activity.AppUpdateActivity;
import com.velrevel.ffk.app.testsupport.Screen;
import com.velrevel.ffk.connectdevice.testsupport.BoxEnv;
import com.velrevel.ffk.remotecontrol.activity.TvRemoterActivity;
import com.velrevel.ffk.skmanager.ManagerUtil;
import com.velrevel.module.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubs.backend.BackendServer;
import stubs.box.BoxServer;
import testsupport.Idle;

/** Install, open, list, update and uninstall apps on the box stand-in, from the app store screens. */
@RunWith(RobolectricTestRunner.class)
public class AppBoxTest {
    private BackendServer backend;
    private BoxServer box;
    private DeviceHeartBeatThread heartbeat;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        for (Map.Entry<String, String> e : backend.serverConfig().entrySet()) {
            ManagerUtil.setServerAddr(e.getKey(), e.getValue());
        }
        BoxEnv.wifiOnLoopback();
        box = BoxEnv.startBox(0);
        Device device = new Device();
        device.setIp("127.0.0.1");
        device.setPort(String.valueOf(box.getPort()));
        device.setDevType(FFKDeviceType.SKBOX);
        device.setSkDeviceType("adb devtype");
        device.setIrType("adb devtype");
        device.setName("盒子");
        STBManager.getInstance().connectDevice(device, false);
        assertTrue("box connected", Idle.until(() -> STBManager.getInstance().getCurrentDevice() != null
                && STBManager.getInstance().getCurrentDevice().isTVInstalled(), 20000));
    }

    @After
    public void tearDown() {
        if (heartbeat != null) heartbeat.disconnect();
        STBManager.getInstance().disconnectDevice();
        STBUtils.appDownloads.clear();
        box.stop();
        backend.stop();
    }

    private static List<String> shown(View v) {
        return Screen.texts(v);
    }

    @Test
    public void installAnAppFromItsDetailThenOpenItOnTheBox() throws Exception {
        // the app runs (its main screen, under the detail) and the box takes remote keys
        Application app = RuntimeEnvironment.getApplication();
        heartbeat = BoxEnv.heartbeat(box);
        assertTrue(Idle.until(() -> STBManager.getInstance().getCurrentDevice().isir(), 10000));
        Robolectric.buildActivity(MainActivity.class).setup().pause();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class).putExtra("appId", "a1");
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, open).setup().get();
        TextView button = detail.findViewById(R.id.app_status);
        assertTrue(Idle.until(() -> detail.getString(R.string.app_status_download).equals(button.getText().toString()), 15000));
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop the screens the start opened
        }

        button.performClick();
        assertTrue("the box got the install", Idle.until(() -> box.installs().contains("com.ktcp.video"), 10000));
        // the box reports the download and then the install done: the button offers to open the app
        assertTrue(Idle.until(() -> detail.getString(R.string.app_status_open).equals(button.getText().toString()), 10000));
        assertFalse(button.isSelected());
        // and the remote opened once for the install
        Idle.until(() -> false, 500);
        int remotes = 0;
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && TvRemoterActivity.class.getName().equals(i.getComponent().getClassName())) remotes++;
        }
        assertEquals(1, remotes);

        button.performClick();
        assertTrue("started on the box", Idle.until(() -> box.startedApps().contains("com.ktcp.video"), 10000));
        assertEquals(detail.getString(R.string.app_open_string), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myAppsShowsTheBoxAppsAndAppsAreUpdatedAndUninstalled() {
        // an older 腾讯视频 on the box: the store's version is newer
        STBManager.getInstance().installApp("a1", backend.baseUrl() + "apk/com.ktcp.video.apk", "com.ktcp.video", "腾讯视频", 100);
        assertTrue(Idle.until(() -> box.installedPackages().contains("com.ktcp.video"), 10000));
        STBUtils.appDownloads.clear();

        Activity tab = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        View content = tab.findViewById(R.id.fragment_content);
        assertTrue("the box's apps", Idle.until(() -> shown(content).containsAll(List.of("影视大全", "音乐盒", "腾讯视频")), 15000));
        TextView updates = tab.findViewById(R.id.tv_update_num);
        assertTrue("one update", Idle.until(() -> updates.getVisibility() == View.VISIBLE && "1".equals(updates.getText().toString()), 15000));

        tab.findViewById(R.id.tv_app_update_tip).performClick();
        Intent upd = shadowOf(tab).getNextStartedActivity();
        assertEquals(AppUpdateActivity.class.getName(), upd.getComponent().getClassName());
        Activity update = Robolectric.buildActivity(AppUpdateActivity.class, upd).setup().get();
        Idle.until(() -> false, 300);
        List<String> rows = shown(update.findViewById(R.id.listview_list));
        assertTrue(rows.toString(), rows.contains("腾讯视频") && rows.contains(update.getString(R.string.app_status_update)));

        tab.findViewById(R.id.tv_app_uninstall_tip).performClick();
        Intent un = shadowOf(tab).getNextStartedActivity();
        assertEquals(AppUnInstallActivity.class.getName(), un.getComponent().getClassName());
        Activity uninstall = Robolectric.buildActivity(AppUnInstallActivity.class, un).setup().get();
        ListView list = uninstall.findViewById(R.id.list_view);
        assertTrue(Idle.until(() -> shown(list).contains("音乐盒"), 15000));
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("com.example.music".equals(((com.elvatro.been.APPInfo) list.getAdapter().getItem(i)).getAppFilePackage())) row = i;
        }
        list.getChildAt(row).findViewById(R.id.app_status).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.app_sure_btn).performClick();
        assertTrue("the box removed it", Idle.until(() -> box.uninstalls().contains("com.example.music"), 10000));
        // the box reports the uninstall: the screen says so and drops the app
        assertTrue(Idle.until(() -> uninstall.getString(R.string.app_delete_success).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue("the list drops it", Idle.until(() -> !shown(list).contains("音乐盒") && shown(list).contains("影视大全"), 10000));
    }

    @Test
    public void anotherAppsUninstallLeavesTheDetailButtonAlone() {
        STBManager.getInstance().installApp("a1", backend.baseUrl() + "apk/com.ktcp.video.apk", "com.ktcp.video", "腾讯视频", 120);
        assertTrue(Idle.until(() -> box.installedPackages().contains("com.ktcp.video"), 10000));
        STBUtils.appDownloads.clear();
        STBManager.getInstance().loadStbAppList();
        assertTrue(Idle.until(() -> String.valueOf(STBManager.getInstance().getCachStbAppList()).contains("com.ktcp.video"), 10000));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class).putExtra("appId", "a1");
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, open).setup().get();
        TextView button = detail.findViewById(R.id.app_status);
        assertTrue(Idle.until(() -> detail.getString(R.string.app_status_open).equals(button.getText().toString()), 15000));

        STBManager.getInstance().unInstallApp("com.example.music");
        assertTrue(Idle.until(() -> box.uninstalls().contains("com.example.music"), 10000));
        Idle.until(() -> false, 1000);
        assertEquals(detail.getString(R.string.app_status_open), button.getText().toString());
    }

    @Test
    public void speedUpRunsItsCleanUp() {
        Activity speed = Robolectric.buildActivity(AppSpeedActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        assertEquals("成功清理了15MB的空间", ((TextView) speed.findViewById(R.id.tv_speed_tip)).getText().toString());
        assertEquals(View.VISIBLE, speed.findViewById(R.id.speed_complete).getVisibility());
    }
}
