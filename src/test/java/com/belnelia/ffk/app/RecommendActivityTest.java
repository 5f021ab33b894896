package com.belnelia.ffk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.belnelia.ffk.app.activity.RecommendActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pulltorefresh.PullToRefreshBase;
import com.pulltorefresh.PullToRefreshListView;
import com.velrevel.ffk.R;
import com.velrevel.ffk.app.testsupport.Screen;
import com.velrevel.ffk.skmanager.ManagerUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.Catalogue;
import testsupport.Idle;

/** The recommended apps screen, opened by intent, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        for (Map.Entry<String, String> e : backend.serverConfig().entrySet()) {
            ManagerUtil.setServerAddr(e.getKey(), e.getValue());
        }
        // 9 apps in the catalogue; 16 more make two pages of 20
        Method arr = Catalogue.class.getDeclaredMethod("arr", String.class);
        arr.setAccessible(true);
        JsonArray apps = (JsonArray) arr.invoke(backend.getCatalogue(), "apps");
        for (int i = 1; i <= 16; i++) {
            JsonObject a = apps.get(0).getAsJsonObject().deepCopy();
            a.addProperty("appId", "r" + i);
            a.addProperty("name", "推荐应用" + i);
            a.addProperty("appFilePackage", "com.example.recommend" + i);
            apps.add(a);
        }
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** The user scrolls to the end of the list and drags it up past the threshold. */
    private static void pullUp(PullToRefreshListView ptr, View root) {
        ListView list = ptr.getRefreshableView();
        list.setSelection(list.getCount() - 1);
        layout(root);
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 500, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 300, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    /** App rows in the list (a pull-to-refresh list may hold header and footer rows too). */
    private static int appRows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The name shown in the i-th app row. */
    private static String rowName(ListView list, int i) {
        return Screen.texts(list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list)).get(0);
    }

    @Test
    public void listsTheRecommendedAppsAndPullUpLoadsTheNextPage() {
        RecommendActivity screen = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        PullToRefreshListView ptr = screen.findViewById(R.id.listview_list);
        ListView list = ptr.getRefreshableView();
        assertTrue("first page", Idle.until(() -> appRows(list) == 20, 15000));
        assertEquals("1", backend.lastParams("getRecommendApps").get("start"));
        assertEquals("20", backend.lastParams("getRecommendApps").get("limit"));
        layout(root);
        assertTrue(Screen.texts(root).contains(screen.getString(R.string.recommend_app)));
        assertTrue(Screen.texts(list).contains("腾讯视频"));

        pullUp(ptr, root);
        assertTrue("second page appended", Idle.until(() -> appRows(list) == 25, 15000));
        assertEquals("2", backend.lastParams("getRecommendApps").get("start"));
        assertEquals("腾讯视频", rowName(list, 0));
        assertEquals("推荐应用16", rowName(list, 24));
        // last page reached: only pull-down (reload) is left
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());
    }
}
