package com.velrevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velrevel.util.permission.PermissionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

/** The date, text and file rules the screens rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UtilRulesTest {

    @Test
    public void programmeTimesAreParsedAndFormatted() {
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            checkTimes();
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    private static void checkTimes() {
        long begin = SKDateUtil.dealTimeToMillis("2024-05-01 20:00:00");
        assertEquals(begin, SKTimeUtils.timeToMillionSeconds("2024-05-01 20:00:00"));
        assertEquals("2024-05-01 20:00:00", SKTimeUtils.secondsToData(begin / 1000));
        assertEquals("2024-05-01", SKTimeUtils.secondsToDateWithoutTime(begin / 1000));
        assertEquals("20:00", SKTimeUtils.getTimeFromDate("2024-05-01 20:00:00"));
        assertEquals("2024-05-01", SKTimeUtils.getDateDD(new Date(begin)));
        // a bad or empty time never throws
        assertEquals(0, SKDateUtil.dealTimeToMillis(""));
        assertEquals(0, SKDateUtil.dealTimeToMillis("明天"));
        assertEquals(0, SKTimeUtils.timeToMillionSeconds(null));
        assertEquals("明天", SKTimeUtils.getTimeFromDate("明天"));
        // durations in seconds
        assertEquals(90, SKTimeUtils.getSubtract("2024-05-01 20:01:30", "2024-05-01 20:00:00"));
        assertEquals(3600, SKTimeUtils.getDuration("2024-05-01 20:00:00", "2024-05-01 21:00:00"));
        assertEquals(1, SKTimeUtils.getEventDuration(1000, 2999));
    }

    @Test
    public void playTimesAndCountdownsAreShownAsClockText() {
        assertEquals("00:01:05", SKTimeUtils.convertTime(65));
        assertEquals("01:00:00", SKTimeUtils.convertTime(3600));
        assertEquals("00:00:00", SKTimeUtils.convertTime(-5));
        assertEquals("01:15", SKTimeUtils.convertSubTime(75));
    }

    @Test
    public void emptyChecksAndBase64FollowTheTextRules() {
        assertTrue(SKTextUtil.isNull(null));
        assertTrue(SKTextUtil.isNull(""));
        assertTrue(SKTextUtil.isNull(new ArrayList<String>()));
        assertTrue(SKTextUtil.isNull(new HashMap<String, String>()));
        List<String> one = new ArrayList<String>();
        one.add("a");
        assertFalse(SKTextUtil.isNull(one));
        assertFalse(SKTextUtil.isNull("x"));
        assertEquals("视客", SKTextUtil.decoderBase64(SKTextUtil.encodeByBase64("视客")));
        assertTrue(SKTextUtil.checkIP("192.168.1.20"));
        assertFalse(SKTextUtil.checkIP("192.168.1"));
    }

    @Test
    public void gzipAnswersAreUnpackedAndJsonIsParsed() throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(bos);
        gz.write("{\"ret\":0,\"retInfo\":\"成功\"}".getBytes("UTF-8"));
        gz.close();
        assertEquals("{\"ret\":0,\"retInfo\":\"成功\"}", SKGZipUtil.uncompress(bos.toByteArray()));
        MessageBody body = (MessageBody) GsonUtil.jsonToObject("{\"result\":\"0\",\"commandResult\":\"ok\"}", MessageBody.class);
        assertEquals("ok", body.getCommandResult());
        assertNull(GsonUtil.jsonToObject("", MessageBody.class));
    }

    @Test
    public void appFolderEndsWithSlashAndDirectoriesAreMadeAndCleared() throws Exception {
        WKUtilConfig.mContext = RuntimeEnvironment.getApplication();
        String root = FileUtils.getExternalStoragePath();
        assertTrue(root.endsWith("/"));
        String dir = root + "uuid/";
        assertTrue(SKDirUtil.newDir(dir + "abc"));
        assertTrue(new File(dir + "abc").isDirectory());
        File f = new File(dir, "note.txt");
        java.io.FileWriter w = new java.io.FileWriter(f);
        w.write("line1\nline2");
        w.close();
        assertEquals("line1\nline2", FileUtils.readFile(f.getPath()));
        assertEquals(11, FileUtils.getFileSizes(f));
        assertTrue(SKDirUtil.deleteAll(dir));
        assertFalse(new File(dir).exists());
        assertEquals("", FileUtils.readFile(dir + "none.txt"));
    }

    @Test
    public void deniedPermissionsLeadToTheSettingsDialog() {
        WKUtilConfig.mContext = RuntimeEnvironment.getApplication();
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        List<String> denied = new ArrayList<String>();
        denied.add("android.permission.CAMERA");
        new PermissionUtil(activity).showSettingDialog(denied, null);
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String msg = org.robolectric.Shadows.shadowOf(dialog).getMessage().toString();
        assertTrue(msg, msg.contains("相机"));
    }

    @Test
    public void deviceIdStaysTheSameWithoutStoragePermission() {
        WKUtilConfig.mContext = RuntimeEnvironment.getApplication();
        String id = DeviceUUID.getDeviceId();
        assertEquals(id, DeviceUUID.getDeviceId());
    }
}
