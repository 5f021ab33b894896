package com.velrevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrevel.db.message.PushMsgDBHelper;
import com.velrevel.transport.iepg.dto.PushMessageInfo;
import com.velrevel.util.db.DatabaseManager;
import com.velrevel.util.remote.RemoteDevice;
import com.velrevel.util.remote.RemoteDeviceDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The local store jobs: the app database with its tables, and the day's log file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UtilJobsTest {

    private static Context app() {
        Context c = RuntimeEnvironment.getApplication();
        WKUtilConfig.mContext = c;
        return c;
    }

    @Test
    public void databaseOpensWithEveryTableAndTheHelpersStoreRows() {
        DatabaseManager manager = new DatabaseManager(app());
        manager.open();
        SQLiteDatabase db = DatabaseManager.mSQLiteDatabase;
        assertTrue(db.getPath().endsWith(DatabaseManager.DB_NAME));
        List<String> tables = new ArrayList<String>();
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        while (c.moveToNext()) {
            tables.add(c.getString(0));
        }
        c.close();
        for (String t : new String[]{"book_list", "remote_device_list", "datareport", "bookmark_and_favorite",
                "networkvideo_serach_history", "push_msg_list", "user_msg_list"}) {
            assertTrue(t, tables.contains(t));
        }

        RemoteDeviceDBHelper remotes = new RemoteDeviceDBHelper(db);
        assertTrue(remotes.insert(new RemoteDevice(2, "同洲B型", false, "天威视讯", "客厅")) > 0);
        // a second insert of the same type updates that row
        assertEquals(1, remotes.insert(new RemoteDevice(2, "同洲B型", true, "天威视讯", "卧室")));
        List<RemoteDevice> list = remotes.queryRemoteDeviceList();
        assertEquals(1, list.size());
        assertEquals("卧室", list.get(0).getName());
        assertTrue(list.get(0).isChoose());
        assertTrue(remotes.deleteByType(2));
        assertTrue(remotes.queryRemoteDeviceList().isEmpty());

        PushMsgDBHelper msgs = new PushMsgDBHelper(db);
        assertTrue(msgs.insertMsg("m1", "{\"title\":\"节目提醒\"}", "1", PushMsgDBHelper.MSG_STATUS_UNREAD) > 0);
        PushMessageInfo info = msgs.queryMsgById("m1");
        assertNotNull(info);
        assertTrue(msgs.delete("m1"));
        assertNull(msgs.queryMsgById("m1"));
        manager.close();
    }

    @Test
    public void logLinesAreWrittenToTheDaysLogFile() throws Exception {
        Context c = app();
        org.robolectric.Shadows.shadowOf((android.app.Application) c).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // the permission checker keeps the context of the process it started in
        java.lang.reflect.Field inst = CheckPermission.class.getDeclaredField("instance");
        inst.setAccessible(true);
        inst.set(null, null);
        String dir = FileUtils.getExternalStoragePath() + "Log/";
        com.velrevel.util.log.SKLog.configure(true, android.util.Log.DEBUG, dir, 15);
        com.velrevel.util.log.SKLog.e("UtilJobsTest", "机顶盒连接失败");
        java.io.File file = new java.io.File(dir, "log-" + SKTimeUtils.getDateDD(new java.util.Date()) + ".txt");
        assertTrue(testsupport.Idle.until(() -> {
            try {
                return file.exists() && FileUtils.readFile(file.getPath()).contains(" ERROR UtilJobsTest-> 机顶盒连接失败");
            } catch (java.io.IOException e) {
                return false;
            }
        }, 5000));
    }
}
