package com.velrevel.ffk.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrevel.db.DbUtils;
import com.velrevel.ffk.R;
import com.velrevel.ffk.app.activity.AppDetailActivity;
import com.velrevel.ffk.app.testsupport.Screen;
import com.velrevel.ffk.search.activity.SearchMainActivity;
import com.velrevel.ffk.skmanager.ManagerUtil;
import com.velrevel.transport.searchengine.dto.SearchBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import testsupport.Idle;

/** The title-bar search against the backend stand-in: hot words and history, prompts, grouped results, no match. */
@RunWith(RobolectricTestRunner.class)
public class SearchMainActivityTest {
    private BackendServer backend;
    private SearchMainActivity activity;

    @Before
    public void setUp() {
        backend = BackendServer.start(0);
        for (Map.Entry<String, String> e : backend.serverConfig().entrySet()) {
            ManagerUtil.setServerAddr(e.getKey(), e.getValue());
        }
        DbUtils.searchHistoryDBHelper.saveOrUpdateSearchBean(new SearchBean("山海情"));
        activity = Robolectric.buildActivity(SearchMainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private List<String> shown(int id) {
        return Screen.texts(activity.findViewById(id));
    }

    private EditText input() {
        return (EditText) activity.findViewById(R.id.search_et_input);
    }

    private void submit(String keyword) {
        input().setText(keyword);
        input().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchShowsHotWordsHistoryPromptsAndResultsGroupedByType() {
        assertTrue("hot words", Idle.until(() -> shown(R.id.search_content).contains("腾讯视频"), 10000));
        assertTrue("history", shown(R.id.search_content).contains("山海情"));

        input().setText("山海");
        assertTrue("prompt", Idle.until(() -> activity.findViewById(R.id.search_inputting) != null
                && shown(R.id.search_inputting).contains("山海情"), 10000));

        submit("视");
        assertTrue("results", Idle.until(() -> activity.findViewById(R.id.search_indicator).getVisibility() == View.VISIBLE, 10000));
        Idle.until(() -> false, 300);
        List<String> tabs = shown(R.id.search_app_channel_indicator);
        assertEquals(List.of("全部", "频道", "应用"), tabs);
        assertTrue(shown(R.id.search_app_channel_viewpager).contains("湖南卫视"));
        assertNotNull("the query is in the history", DbUtils.searchHistoryDBHelper.findSearchBean(new SearchBean("视")));

        // the apps tab lists the app, and its row opens the app's detail
        ViewPager pager = activity.findViewById(R.id.search_app_channel_viewpager);
        pager.setCurrentItem(2);
        assertTrue(Idle.until(() -> shown(R.id.search_app_channel_viewpager).contains("腾讯视频"), 5000));
        View row = Screen.withText(pager, "腾讯视频");
        while (row.getId() != R.id.search_app_item) row = (View) row.getParent();
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("a1", next.getStringExtra("appId"));
    }

    @Test
    public void clearingTheHistoryEmptiesItAnEmptyQueryIsNotSentAndNoMatchShowsTheFailurePanel() {
        assertTrue(Idle.until(() -> shown(R.id.search_content).contains("山海情"), 10000));
        activity.findViewById(R.id.search_top_last_delete).performClick();
        assertEquals(activity.getString(R.string.clean_success), ShadowToast.getTextOfLatestToast());
        assertTrue(DbUtils.searchHistoryDBHelper.findAllSearchKeyword(0, Integer.MAX_VALUE, "time", true, new SearchBean()).isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.search_top_last_container).getVisibility());

        int before = backend.countRequests("searchByCategory");
        input().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(activity.getString(R.string.is_not_valid), ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend.countRequests("searchByCategory"));

        submit("没有这个词");
        FrameLayout content = activity.findViewById(R.id.search_content);
        assertTrue(Idle.until(() -> activity.findViewById(R.id.search_ll_failure) != null, 10000));
        assertEquals(activity.getString(R.string.search_no_result), ((TextView) content.findViewById(R.id.search_failure_text)).getText().toString());
        assertEquals(1, backend.countRequests("searchByCategory") - before);
    }

    @Test
    public void downloadProgressOfAListedAppShowsTheStartToastOnce() {
        submit("视");
        assertTrue("app results", Idle.until(() -> activity.getApp2Map(com.velrevel.enums.SearchMainTypeEnum.APPINFO.getValue()) != null, 10000));
        com.velrevel.ffk.search.panel.SearchResultAllFragment all = null;
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.velrevel.ffk.search.panel.SearchResultAllFragment) {
                all = (com.velrevel.ffk.search.panel.SearchResultAllFragment) f;
            }
        }
        assertNotNull(all);
        // the box reports the download of 腾讯视频 as it goes
        int before = ShadowToast.shownToastCount();
        for (com.velrevel.ffk.utils.EventAction event : Screen.downloadProgress("com.ktcp.video", 0, 12.5, 40, 87)) {
            all.onDataSynEvent(event);
        }
        assertEquals(1, ShadowToast.shownToastCount() - before);
        assertEquals(activity.getString(R.string.app_start_download), ShadowToast.getTextOfLatestToast());
    }
}
