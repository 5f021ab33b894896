package com.velrevel.ffk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.elvatro.STBUtils;
import com.elvatro.been.DownLoadStatus;
import com.elvatro.been.DownloadInfo;
import com.velrevel.ffk.R;
import com.velrevel.ffk.app.util.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The store button: its text for each download state, and the state taken from the box's install record. */
@RunWith(RobolectricTestRunner.class)
public class AppStatusRulesTest {

    @After
    public void tearDown() {
        STBUtils.appDownloads.clear();
    }

    private String shown(int status, boolean inUpdateList) {
        Application app = RuntimeEnvironment.getApplication();
        TextView button = new TextView(app);
        AppUtils.getmInstance().showDownTVStatus(app, status, button, inUpdateList);
        return button.getText().toString() + (button.isSelected() ? "/busy" : "");
    }

    private String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void eachDownloadStateHasItsOwnButton() {
        assertEquals(text(R.string.app_status_download), shown(DownLoadStatus.APP_DOWNLOAD_TO_TV, false));
        assertEquals(text(R.string.app_status_update), shown(DownLoadStatus.APP_DOWNLOAD_TO_TV, true));
        assertEquals(text(R.string.app_status_update), shown(DownLoadStatus.APP_UPDATE, true));
        assertEquals(text(R.string.app_status_wait_download) + "/busy", shown(DownLoadStatus.APP_WAIT_DOWNLOAD, false));
        assertEquals(text(R.string.app_status_downloading) + "/busy", shown(DownLoadStatus.APP_DOWNLOADING, false));
        assertEquals(text(R.string.app_status_installing) + "/busy", shown(DownLoadStatus.APP_WAIT_INSTALL, false));
        assertEquals(text(R.string.app_status_open), shown(DownLoadStatus.APP_OPEN_ON_TV, false));
        assertEquals(text(R.string.app_status_retry), shown(DownLoadStatus.APP_DOWNLOAD_FAIL, false));
    }

    @Test
    public void theInstallRecordDecidesTheStateAndNoBoxMeansNotInstalled() {
        AppUtils utils = AppUtils.getmInstance();
        assertEquals(DownLoadStatus.APP_DOWNLOAD_TO_TV, utils.getAppStatus("com.example.game"));
        assertEquals(DownLoadStatus.APP_DOWNLOAD_TO_TV, utils.getAppStatus(null));

        DownloadInfo record = new DownloadInfo();
        record.setAppFilePackage("com.example.game");
        record.setStatus(DownLoadStatus.APP_DOWNLOADING);
        STBUtils.appDownloads.put("com.example.game", record);
        assertEquals(DownLoadStatus.APP_DOWNLOADING, utils.getAppStatus("com.example.game"));
        record.setStatus(DownLoadStatus.APP_OPEN_ON_TV);
        assertEquals(DownLoadStatus.APP_OPEN_ON_TV, utils.getAppStatus("com.example.game"));
        assertFalse(utils.getAppStatus("com.example.other") == DownLoadStatus.APP_OPEN_ON_TV);
        assertTrue(STBUtils.appDownloads.containsKey("com.example.game"));
    }
}
