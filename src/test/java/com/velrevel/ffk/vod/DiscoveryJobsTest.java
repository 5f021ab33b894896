package com.velrevel.ffk.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.velrevel.ffk.BaseApplication;
import com.velrevel.ffk.R;
import com.velrevel.ffk.discover.activity.DiscoveryActivity;
import com.velrevel.ffk.discover.activity.NetWorkHomeActivity;
import com.velrevel.ffk.discover.activity.RedDetailAcvitity;
import com.velrevel.ffk.discover.activity.TopChannelActivity;
import com.velrevel.ffk.vod.activity.BaiduYunActivity;
import com.velrevel.ffk.discover.activity.VodHotActivity1;
import com.velrevel.ffk.discover.activity.VodHotTopActivity;
import com.velrevel.ffk.discover.activity.XiuXiuActivity;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.vod.activity.NetworkVideoActivity;
import com.velrevel.ffk.vod.activity.NetworkVideoSearchActivity;
import com.velrevel.ffk.vod.activity.VodDetailActivity;
import com.velrevel.ffk.vod.db.dto.NetworkVideoSearchHistory;
import com.velrevel.transport.SKUserCenterAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.usercenter.dto.User;
import com.velrevel.transport.usercenter.request.RegisterByNameParameters;
import com.velrevel.transport.usercenter.response.UsertJson;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.dialog.SKDialogUtil;
import com.velrevel.util.Session;

import com.elvatro.STBManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import testsupport.Idle;

/** The discovery entries, rankings, network video with its search history, rewards and their history. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryJobsTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = BackendServer.start(0);
        // as at the app's start: the box manager is built on the main looper
        STBManager.getInstance();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Map.Entry<String, String> e : backend.serverConfig().entrySet()) {
            SKSharePerfance.getInstance().putString(e.getKey(), e.getValue());
        }
        SKSharePerfance.getInstance().putString("SERVER_CONFIG", backend.baseUrl());
        Session.getInstance().setLogined(false);
        Session.getInstance().setUserInfo(null);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void discoveryOpensRankingsWhichLoadTheBackendLists() {
        DiscoveryActivity discovery = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        discovery.findViewById(R.id.discov_main_top_rank_tv).performClick();
        Intent next = shadowOf(discovery).getNextStartedActivity();
        assertEquals(VodHotActivity1.class.getName(), next.getComponent().getClassName());

        VodHotActivity1 rankings = Robolectric.buildActivity(VodHotActivity1.class, next).setup().get();
        assertTrue(Idle.until(() -> backend.countRequests("getBatchVideoList") >= 1, 10000));

        // the poster row shows the first column's sub-catalogues; its first poster opens that board
        TextView name = rankings.findViewById(R.id.tv_vod_name1);
        assertTrue(Idle.until(() -> "热门电影".contentEquals(name.getText()), 10000));
        assertEquals("院线大片一网打尽", ((TextView) rankings.findViewById(R.id.tv_vod_des1)).getText().toString());
        rankings.findViewById(R.id.im_vod_poster1).performClick();
        Intent board = shadowOf(rankings).getNextStartedActivity();
        assertEquals(VodHotTopActivity.class.getName(), board.getComponent().getClassName());
        assertEquals("60011", board.getStringExtra("type"));

        VodHotTopActivity top = Robolectric.buildActivity(VodHotTopActivity.class, board).setup().get();
        android.widget.ListView titles = top.findViewById(R.id.vod_hot_list);
        assertTrue("the three hot films", Idle.until(() -> titles.getAdapter().getCount() == 3, 10000));
    }

    @Test
    public void everyPageOfARankingLoopOpensAFilmOfThatRanking() {
        VodHotActivity1 rankings = Robolectric.buildActivity(VodHotActivity1.class).setup().get();
        // the first loop holds the variety board's two films, with a copy of each at the ends
        android.view.ViewGroup pager = rankings.findViewById(R.id.loop1_container).findViewById(R.id.vod_view_pager);
        assertTrue(Idle.until(() -> pager.getChildCount() == 4, 10000));
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            Intent film = shadowOf(rankings).getNextStartedActivity();
            assertEquals(VodDetailActivity.class.getName(), film.getComponent().getClassName());
            String name = film.getStringExtra("resourceName");
            assertTrue(name, "向往的生活".equals(name) || "国家宝藏".equals(name));
        }
    }

    @Test
    public void networkVideoHomeListsTheSitesAndOpensOne() {
        DiscoveryActivity discovery = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        discovery.findViewById(R.id.discov_main_network_video).performClick();
        Intent next = shadowOf(discovery).getNextStartedActivity();
        assertEquals(NetWorkHomeActivity.class.getName(), next.getComponent().getClassName());

        NetWorkHomeActivity home = Robolectric.buildActivity(NetWorkHomeActivity.class, next).setup().get();
        GridView sites = home.findViewById(R.id.network_video_net_gridView);
        assertTrue(Idle.until(() -> sites.getAdapter().getCount() > 0, 10000));
        sites.performItemClick(sites.getAdapter().getView(0, null, sites), 0, 0);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(NetworkVideoActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("NetworkVideoUrl").startsWith(backend.baseUrl()));
    }

    @Test
    public void networkVideoSearchKeepsHistoryByType() {
        NetworkVideoSearchActivity search = Robolectric.buildActivity(NetworkVideoSearchActivity.class).setup().get();
        EditText input = search.findViewById(R.id.network_video_search_edit);

        input.setText("山海情");
        search.findViewById(R.id.network_video_search_go).performClick();
        Intent byKey = shadowOf(search).getNextStartedActivity();
        assertEquals(NetworkVideoActivity.class.getName(), byKey.getComponent().getClassName());
        assertEquals("山海情", byKey.getStringExtra("NetworkVideoTitle"));

        input.setText("127.0.0.1:8080/video");
        search.findViewById(R.id.network_video_search_go).performClick();
        assertEquals("http://127.0.0.1:8080/video", shadowOf(search).getNextStartedActivity().getStringExtra("NetworkVideoUrl"));

        input.setText("   ");
        search.findViewById(R.id.network_video_search_go).performClick();
        assertEquals("blank input opens nothing", null, shadowOf(search).getNextStartedActivity());

        List<NetworkVideoSearchHistory> keys = BaseApplication.networkVideoSearchHistoryDBHelper
                .findNetworkVideoSearchHistoryListByType("2", "time", true);
        List<NetworkVideoSearchHistory> urls = BaseApplication.networkVideoSearchHistoryDBHelper
                .findNetworkVideoSearchHistoryListByType("1", "time", true);
        assertEquals(1, keys.size());
        assertEquals("山海情", keys.get(0).getSearch_key());
        assertEquals(1, urls.size());
    }

    @Test
    public void drawingNeedsALoginARepeatedTapSendsOneDrawAndTheHistoryListsIt() {
        XiuXiuActivity loggedOut = Robolectric.buildActivity(XiuXiuActivity.class).setup().get();
        loggedOut.findViewById(R.id.xiuxiu_rl_time_count).performClick();
        assertEquals(com.velrevel.ffk.usercenter.activity.CodeLoginActivity.class.getName(),
                shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, backend.countRequests("draw"));

        login("viewer-03");
        XiuXiuActivity xiu = Robolectric.buildActivity(XiuXiuActivity.class).setup().get();
        xiu.findViewById(R.id.xiuxiu_rl_time_count).performClick();
        xiu.findViewById(R.id.xiuxiu_rl_time_count).performClick();
        assertTrue(Idle.until(() -> backend.countRequests("draw") >= 1, 10000));
        Idle.until(() -> false, 500);
        assertEquals(1, backend.countRequests("draw"));

        // open the packet; the ad page closes itself through its "dialog" script interface; the
        // coin packet's close claims it
        assertTrue(Idle.until(() -> dialogView(R.id.dialog_red_packet_open_btn) != null, 10000));
        dialogView(R.id.dialog_red_packet_open_btn).performClick();
        assertTrue(Idle.until(() -> dialogView(R.id.red_ad_webview) != null, 10000));
        SKDialogUtil.JavaScriptinterface page = (SKDialogUtil.JavaScriptinterface)
                shadowOf((WebView) dialogView(R.id.red_ad_webview)).getJavascriptInterface("dialog");
        page.closeFillAd();
        assertTrue(Idle.until(() -> dialogView(R.id.dialog_coin_packet_close) != null, 10000));
        dialogView(R.id.dialog_coin_packet_close).performClick();
        assertTrue(Idle.until(() -> backend.countRequests("activeDraw") == 1, 10000));

        // the coin history lists the draw
        xiu.findViewById(R.id.xiuxiu_ll_gold_count_container).performClick();
        Intent history = shadowOf(xiu).getNextStartedActivity();
        assertEquals(RedDetailAcvitity.class.getName(), history.getComponent().getClassName());
        RedDetailAcvitity detail = Robolectric.buildActivity(RedDetailAcvitity.class, history).setup().get();
        android.widget.ListView list = detail.findViewById(R.id.red_detail_list_view);
        android.widget.ListAdapter rows = ((android.widget.WrapperListAdapter) list.getAdapter()).getWrappedAdapter();
        assertTrue(Idle.until(() -> rows.getCount() == 1, 10000));
        TextView count = rows.getView(0, null, list).findViewById(R.id.item_red_detail_count);
        assertEquals("+10", count.getText().toString());
    }

    private static android.view.View dialogView(int id) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : d.findViewById(id);
    }

    private void login(String name) {
        RegisterByNameParameters p = new RegisterByNameParameters();
        p.setName(name);
        p.setPassword("123456");
        SKUserCenterAgent.getInstance().user_registerByName(p, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                if (BaseJsonBean.checkResult(jsonBean)) {
                    User user = ((UsertJson) jsonBean).getResult();
                    user.setPassword("123456");
                    SKManager.getInstance().saveUserLoginInfo(user);
                }
            }
        });
        assertTrue(Idle.until(() -> Session.getInstance().isLogined(), 10000));
    }

    @Test
    public void rewardsShowTheTotalsOfTheLoggedInUser() {
        login("viewer-02");
        backend.getState().account("viewer-02").gold = 120;

        XiuXiuActivity xiu = Robolectric.buildActivity(XiuXiuActivity.class).setup().get();
        TextView gold = xiu.findViewById(R.id.xiuxiu_txt_gold_count);
        // the totals are asked for 500 ms after the screen shows
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertTrue(Idle.until(() -> "120".contentEquals(gold.getText()), 10000));
    }

    @Test
    public void topChannelsListTheBackendsRankingAndBaiduPanOpensItsPage() {
        DiscoveryActivity discovery = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        discovery.findViewById(R.id.discov_main_top_channel_tv).performClick();
        Intent top = shadowOf(discovery).getNextStartedActivity();
        assertEquals(TopChannelActivity.class.getName(), top.getComponent().getClassName());
        TopChannelActivity channels = Robolectric.buildActivity(TopChannelActivity.class, top).setup().get();
        android.widget.ListView list = channels.findViewById(R.id.listview);
        assertTrue(Idle.until(() -> list.getAdapter().getCount() > 0, 10000));
        // ranked by the viewer counts of the catalogue
        android.view.View first = list.getAdapter().getView(0, null, list);
        assertEquals("湖南卫视 ", ((TextView) first.findViewById(R.id.top_channel_name)).getText().toString());
        assertEquals("35,800在看", ((TextView) first.findViewById(R.id.top_channel_num)).getText().toString());

        discovery.findViewById(R.id.discov_main_baidu_yun).performClick();
        Intent pan = shadowOf(discovery).getNextStartedActivity();
        assertEquals(BaiduYunActivity.class.getName(), pan.getComponent().getClassName());
        assertEquals("百度网盘", pan.getStringExtra("NetworkVideoSourceName"));
    }

    @Test
    public void baiduPanEntryShowsWhenItsSettingIsOn() {
        SKSharePerfance.getInstance().putBoolean("IS_OPEN_BAIDUYUN", true);
        DiscoveryActivity discovery = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        assertEquals(android.view.View.VISIBLE, discovery.findViewById(R.id.discov_main_baidu_yun).getVisibility());
    }

    @Test
    public void bookmarkedPageIsListedOnTheNetworkVideoHome() {
        Intent open = new Intent().putExtra("NetworkVideoUrl", backend.baseUrl() + "web/cntv.html")
                .putExtra("NetworkVideoTitle", "央视网").putExtra("NetworkVideoSourceName", "央视网");
        NetworkVideoActivity page = Robolectric.buildActivity(NetworkVideoActivity.class, open).setup().get();
        page.findViewById(R.id.network_video_add_bookmark).performClick();
        assertEquals("已添加到书签", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        NetWorkHomeActivity home = Robolectric.buildActivity(NetWorkHomeActivity.class).setup().get();
        android.widget.ListView marks = home.findViewById(R.id.network_video_bookmark_list);
        android.widget.ListAdapter rows = ((android.widget.WrapperListAdapter) marks.getAdapter()).getWrappedAdapter();
        assertEquals(1, rows.getCount());
        TextView name = rows.getView(0, null, marks).findViewById(R.id.network_video_bookmark_name);
        assertEquals("央视网", name.getText().toString());
    }
}
