package com.velrevel.ffk.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.velrevel.ffk.service.UpdateService;
import com.velrevel.ffk.usercenter.activity.SelfSettingActivity;
import com.velrevel.ffk.usercenter.util.UpdateAgent;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.wk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.velrevel.ffk.usercenter.testsupport.UserBackend;
import stubs.backend.BackendServer;
import testsupport.Idle;

/**
 * A newer version on the backend's update endpoint shows the update dialog; accepting starts
 * UpdateService, which downloads the file from the stand-in with a progress notification and then
 * hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdateJobTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = UserBackend.start();
        backend.setClientVersion(9999, 1);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // the user allows storage access when asked
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SelfSettingActivity settings = Robolectric.buildActivity(SelfSettingActivity.class).setup().get();
        new UpdateAgent(settings).checkVersionUpdate(false, "test");
        assertTrue("the update dialog opened", Idle.until(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog, 10000));
        assertEquals(9999, SKSharePerfance.getInstance().getInt("net_code", 0));

        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Idle.until(() -> false, 200);
        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull("UpdateService was started", start);
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        assertEquals(backend.baseUrl() + "apk/client.apk", start.getStringExtra(app.getString(R.string.update_url)));

        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        assertTrue("the package was fetched from the stand-in", Idle.until(() -> backend.countRequests("client.apk") > 0, 10000));
        assertTrue("the downloaded package goes to the installer", Idle.until(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        }, 10000));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("update/client.apk"));
        assertTrue("the whole file was saved", new java.io.File(install.getData().getPath()).length() > 0);
        // the progress notification is gone once the download is done
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void failedDownloadIsReportedAndTheServiceStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // a port nobody listens on, so the download fails
        int closedPort;
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        Intent start = new Intent(app, UpdateService.class)
                .putExtra(app.getString(R.string.update_url), "http://127.0.0.1:" + closedPort + "/apk/client.apk");
        UpdateService service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1).get();

        assertTrue("the user is told the download failed",
                Idle.until(() -> "下载更新文件失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue("the service stops itself", shadowOf(service).isStoppedBySelf());
    }
}
