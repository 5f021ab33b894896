package com.velrevel.ffk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velrevel.db.DbUtils;
import com.velrevel.ffk.R;
import com.velrevel.ffk.app.activity.AppDetailActivity;
import com.velrevel.ffk.app.activity.AppListActivity;
import com.velrevel.ffk.app.activity.AppMainActivity;
import com.velrevel.ffk.app.testsupport.Screen;
import com.velrevel.ffk.connectdevice.activity.DeviceConnectActivity2;
import com.velrevel.ffk.connectdevice.testsupport.BoxEnv;
import com.velrevel.ffk.skmanager.ManagerUtil;
import com.velrevel.transport.usercenter.dto.BookMarkAndFavorite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import testsupport.Idle;

/** The apps tab and what it opens, against the backend stand-in, with no box connected. */
@RunWith(RobolectricTestRunner.class)
public class AppStoreBrowseTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = BackendServer.start(0);
        for (Map.Entry<String, String> e : backend.serverConfig().entrySet()) {
            ManagerUtil.setServerAddr(e.getKey(), e.getValue());
        }
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static List<String> shown(View v) {
        return Screen.texts(v);
    }

    private static View withText(View v, String text) {
        return Screen.withText(v, text);
    }

    @Test
    public void theAppsTabShowsTheStorePanelsAndMoreOpensTheList() {
        Activity tab = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        View content = tab.findViewById(R.id.fragment_content);
        assertTrue("categories and apps", Idle.until(() -> {
            List<String> s = shown(content);
            return s.contains("热门推荐") && s.contains("游戏") && s.contains("腾讯视频") && s.contains("芒果TV");
        }, 15000));
        // the panel's "more" opens the list of that category
        View more = withText(content, tab.getString(R.string.app_look_more));
        assertNotNull(more);
        more.performClick();
        Intent list = shadowOf(tab).getNextStartedActivity();
        assertEquals(AppListActivity.class.getName(), list.getComponent().getClassName());

        Activity listScreen = Robolectric.buildActivity(AppListActivity.class, list).setup().get();
        assertTrue(Idle.until(() -> !shown(listScreen.findViewById(R.id.list_view)).isEmpty(), 15000));
        assertTrue(shown(listScreen.findViewById(R.id.list_view)).contains(tab.getString(R.string.app_status_download)));
    }

    @Test
    public void theDetailShowsTheAppAndWithoutABoxInstallOpensTheConnectScreen() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class).putExtra("appId", "a1");
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, open).setup().get();
        TextView name = detail.findViewById(R.id.app_detail_name);
        assertTrue(Idle.until(() -> "腾讯视频".equals(name.getText().toString()), 15000));
        assertEquals("4.1.0", ((TextView) detail.findViewById(R.id.app_version)).getText().toString());
        TextView button = detail.findViewById(R.id.app_status);
        assertEquals(detail.getString(R.string.app_status_download), button.getText().toString());

        // with no box the connect screen (the LAN device list) opens
        BoxEnv.routerOnThisApp();
        button.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the connect screen opens", next);
        assertEquals(DeviceConnectActivity2.class.getName(), next.getComponent().getClassName());

        // favourite without an account: kept in the local table
        detail.findViewById(R.id.holder_com_iv_care).performClick();
        assertEquals(detail.getString(R.string.vod_details_collected_tip), ShadowToast.getTextOfLatestToast());
        BookMarkAndFavorite mark = new BookMarkAndFavorite();
        mark.setObjId("a1");
        mark.setHistoryType("5");
        assertNotNull(DbUtils.bookMarkAndFavoriteDBHelper.findBookmarkOrFavorite(mark));
    }

    @Test
    public void anAppTheStoreDoesNotKnowShowsTheOfflineDialog() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class).putExtra("appId", "nope");
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, open).setup().get();
        assertTrue(Idle.until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 15000));
        assertFalse(shown(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).isEmpty());
        assertTrue(shown(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(detail.getString(R.string.app_offline_title)));
    }

    private static com.velrevel.ffk.live.panel.PtrFrameLayout pullDown(Activity listScreen) {
        com.velrevel.ffk.live.panel.PtrFrameLayout refresh = listScreen.findViewById(R.id.layout_refresh);
        // no header animation: the paused looper's clock does not move while it idles
        refresh.setDurationToCloseHeader(0);
        refresh.setLoadingMinTime(0);
        refresh.autoRefresh(true, 0);
        assertTrue(refresh.isRefreshing());
        return refresh;
    }

    @Test
    public void aFailedRefreshOfTheAppListEndsTheSpinnerAndSaysSo() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AppListActivity.class)
                .putExtra("subjectID", "101").putExtra("subjectName", "影音");
        Activity listScreen = Robolectric.buildActivity(AppListActivity.class, open).setup().get();
        assertTrue(Idle.until(() -> shown(listScreen.findViewById(R.id.list_view)).contains("腾讯视频"), 15000));
        // the server goes away, then the user pulls the list down
        backend.stop();
        com.velrevel.ffk.live.panel.PtrFrameLayout refresh = pullDown(listScreen);
        assertTrue("spinner ends", Idle.until(() -> !refresh.isRefreshing(), 15000));
        assertEquals(listScreen.getString(R.string.get_net_data_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshingAnAppListWithNoAppsEndsTheSpinner() {
        // a subject the store has no apps for: every page comes back empty
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AppListActivity.class)
                .putExtra("subjectID", "109").putExtra("subjectName", "空专题");
        Activity listScreen = Robolectric.buildActivity(AppListActivity.class, open).setup().get();
        assertTrue(Idle.until(() -> backend.countRequests("getAppsByTypeId") == 1, 15000));
        com.velrevel.ffk.live.panel.PtrFrameLayout refresh = pullDown(listScreen);
        assertTrue("spinner ends", Idle.until(() -> !refresh.isRefreshing(), 15000));
        assertEquals(2, backend.countRequests("getAppsByTypeId"));
    }

    @Test
    public void downloadProgressOfAListedAppShowsTheStartToastOnce() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AppListActivity.class)
                .putExtra("subjectID", "101").putExtra("subjectName", "影音");
        AppListActivity listScreen = Robolectric.buildActivity(AppListActivity.class, open).setup().get();
        assertTrue(Idle.until(() -> shown(listScreen.findViewById(R.id.list_view)).contains("腾讯视频"), 15000));
        // the box reports the download of 腾讯视频 as it goes
        int before = ShadowToast.shownToastCount();
        for (com.velrevel.ffk.utils.EventAction event : Screen.downloadProgress("com.ktcp.video", 0, 12.5, 40, 87)) {
            listScreen.onDataSynEvent(event);
        }
        assertEquals(1, ShadowToast.shownToastCount() - before);
        assertEquals(listScreen.getString(R.string.app_start_download), ShadowToast.getTextOfLatestToast());
    }
}
