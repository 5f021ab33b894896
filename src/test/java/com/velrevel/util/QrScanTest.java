package com.velrevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velrevel.transport.usercenter.dto.User;
import com.velrevel.util.log.SKLog;
import com.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import stubs.backend.BackendServer;
import stubs.backend.BackendState;
import testsupport.Idle;

/**
 * QR scan: the capture screen decodes the code in the picture it is given and hands the
 * text back; a box code read this way is bound through the user server, a TV's login code logs the
 * user in on that box.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrScanTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        WKUtilConfig.mContext = RuntimeEnvironment.getApplication();
        backend = BackendServer.start(0);
        for (Map.Entry<String, String> e : backend.serverConfig().entrySet()) {
            SKSharePerfance.getInstance().putString(e.getKey(), e.getValue());
        }
    }

    @After
    public void tearDown() {
        Session.getInstance().setLogined(false);
        Session.getInstance().setUserInfo(null);
        backend.stop();
    }

    private static File qrImage(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File f = File.createTempFile("qrcode", ".png");
        ImageIO.write(img, "png", f);
        return f;
    }

    private static Intent scanned(Intent captureIntent, File image) {
        Activity capture = Robolectric.buildActivity(CaptureActivity.class,
                new Intent(captureIntent).putExtra(CaptureActivity.EXTRA_IMAGE_PATH, image.getPath())).setup().get();
        assertTrue(capture.isFinishing());
        ShadowActivity sa = shadowOf(capture);
        assertEquals(Activity.RESULT_OK, sa.getResultCode());
        return sa.getResultIntent();
    }

    @Test
    public void payAddressScanReturnsTheDecodedText() throws Exception {
        Activity pay = Robolectric.buildActivity(Activity.class).setup().get();
        GoToActivityUtils.goToCaptureActivity(pay, true, false, false);
        Intent started = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());

        Intent result = scanned(started, qrImage("0x8ba1f109551bd432803012645ac136ddd64dba72"));
        assertEquals("0x8ba1f109551bd432803012645ac136ddd64dba72", result.getStringExtra(GoToActivityUtils.SCAN_RESULT));
    }

    /** Taps the title bar's scan icon of a tab screen and hands the capture screen a picture of the code. */
    private static Activity scanFromTitleBar(String text) throws Exception {
        Activity main = Robolectric.buildActivity(com.velrevel.ffk.discover.activity.DiscoveryActivity.class).setup().get();
        main.findViewById(com.velrevel.wk.R.id.holder_com_iv_scan).performClick();
        Intent toProxy = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ScanResultActivity.class.getName(), toProxy.getComponent().getClassName());
        Activity proxy = Robolectric.buildActivity(ScanResultActivity.class, toProxy).setup().get();
        Intent toCapture = shadowOf(proxy).getNextStartedActivityForResult().intent;
        shadowOf(proxy).receiveResult(toCapture, Activity.RESULT_OK, scanned(toCapture, qrImage(text)));
        return proxy;
    }

    @Test
    public void boxCodeScanBindsTheBox() throws Exception {
        backend.getState().addBox("box-01", "614520", "127.0.0.1");
        Activity proxy = scanFromTitleBar(backend.baseUrl() + "tv/bind?verifyCode=614520");

        assertTrue("bind request sent", Idle.until(() -> backend.countRequests("bindingDevice") > 0, 8000));
        assertEquals("614520", backend.lastParams("bindingDevice").get("verifyCode"));
        assertTrue(proxy.isFinishing());
        assertNotNull(shadowOf(proxy).getResultIntent());
        SKLog.d("QrScanTest", "bound");
    }

    @Test
    public void tvLoginCodeLogsTheUserInOnTheBox() throws Exception {
        BackendState.Account viewer = backend.getState().createAccount("viewer-tv", "123456", null);
        User user = new User();
        user.setName(viewer.name);
        user.setTicket(viewer.ticket);
        Session.getInstance().setUserInfo(user);
        Session.getInstance().setLogined(true);
        scanFromTitleBar(backend.baseUrl() + "tv/login?boxMac=00:1A:2B:3C:4D:5E&ticket=tv-7731");

        assertTrue("TV login sent", Idle.until(() -> backend.countRequests("user_remoteLogin") > 0, 8000));
        assertEquals("tv-7731", backend.lastParams("user_remoteLogin").get("ticket"));
        assertTrue(Idle.until(() -> "电视端登录成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 8000));
        assertEquals("viewer-tv", backend.getState().remoteLogin("00:1A:2B:3C:4D:5E").name);
    }

    @Test
    public void pictureWithoutCodeKeepsTheScreenOpen() throws Exception {
        BufferedImage blank = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        File f = File.createTempFile("blank", ".png");
        ImageIO.write(blank, "png", f);
        Activity capture = Robolectric.buildActivity(CaptureActivity.class,
                new Intent().putExtra(CaptureActivity.EXTRA_IMAGE_PATH, f.getPath())).setup().get();
        assertTrue(!capture.isFinishing());
        assertEquals("未发现二维码", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkScannedInScanTvModeOpensTheBrowser() throws Exception {
        // the scan-TV app: the splash opens the scan and closes, no main screen is ever made
        ApplicationUtil.scanTV = true;
        try {
            Activity splash = Robolectric.buildActivity(com.velrevel.module.main.SplashActivity.class).create().get();
            Intent toProxy = shadowOf(splash).getNextStartedActivityForResult().intent;
            assertEquals(ScanResultActivity.class.getName(), toProxy.getComponent().getClassName());
            Activity proxy = Robolectric.buildActivity(ScanResultActivity.class, toProxy).setup().get();
            Intent toCapture = shadowOf(proxy).getNextStartedActivityForResult().intent;
            // a short link: it is expanded by the user server, then opened in the browser
            shadowOf(proxy).receiveResult(toCapture, Activity.RESULT_OK, scanned(toCapture, qrImage(backend.baseUrl() + "s/x7Kp")));
            assertTrue("browser opened", Idle.until(() -> {
                Intent next = shadowOf(proxy).peekNextStartedActivity();
                return next != null && com.velrevel.ffk.discover.activity.BrowserActivity.class.getName().equals(next.getComponent().getClassName());
            }, 8000));
        } finally {
            ApplicationUtil.scanTV = false;
        }
    }
}
