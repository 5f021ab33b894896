package com.velrevel.ffk.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.live.activity.LiveActivity;
import com.velrevel.util.SKSharePerfance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import testsupport.Idle;

/** The live tab lists the backend's channel groups and channels; the programme guide pages. */
@RunWith(RobolectricTestRunner.class)
public class LiveTabTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = BackendServer.start(0);
        for (Map.Entry<String, String> e : backend.serverConfig().entrySet()) {
            SKSharePerfance.getInstance().putString(e.getKey(), e.getValue());
        }
        SKSharePerfance.getInstance().putString("SERVER_CONFIG", backend.baseUrl());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static List<String> texts(ListView list, int textId) {
        List<String> out = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            View t = row.findViewById(textId);
            if (t instanceof TextView) {
                out.add(((TextView) t).getText().toString());
            }
        }
        return out;
    }

    @Test
    public void liveTabShowsGroupsAndChannelsAndSwitchesGroup() {
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        ListView types = live.findViewById(R.id.lv_channel_types);
        assertTrue(Idle.until(() -> types.getAdapter().getCount() == 3, 10000));
        assertEquals("[央视, 卫视, 地方]", texts(types, R.id.rdoBtn_channel_type_name).toString());

        // the first group is selected and its channels are listed
        ListView channels = live.findViewById(R.id.load_more_small_image_list_view);
        assertTrue(Idle.until(() -> channels.getAdapter() != null && channels.getAdapter().getCount() == 4, 10000));
        assertEquals("CCTV-1 综合", texts(channels, R.id.listitem_channel_main_tvname).get(0));

        // switching to 卫视 lists its three channels
        View row = types.getAdapter().getView(1, null, types);
        ((RadioButton) row.findViewById(R.id.rdoBtn_channel_type_name)).setChecked(true);
        assertTrue(Idle.until(() -> texts(channels, R.id.listitem_channel_main_tvname).contains("湖南卫视"), 10000));
        assertEquals("[湖南卫视, 浙江卫视, 东方卫视]", texts(channels, R.id.listitem_channel_main_tvname).toString());

        // the current programme of each channel comes from the backend
        assertTrue(Idle.until(() -> {
            for (String s : texts(channels, R.id.tv_listitem_channel_main_show_name)) {
                if (!s.isEmpty()) return true;
            }
            return false;
        }, 10000));
    }

    /** Programmes listed on the pages of the guide (the grid's footer row not counted). */
    static int liveCount(ViewPager pager) {
        int max = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = pager.getChildAt(i).findViewById(R.id.load_more_grid_view);
            if (grid != null && grid.getAdapter() instanceof android.widget.WrapperListAdapter) {
                max = Math.max(max, ((android.widget.WrapperListAdapter) grid.getAdapter()).getWrappedAdapter().getCount());
            }
        }
        return max;
    }

    @Test
    public void programmeGuideShowsTypesAndLivePrograms() {
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        ((RadioButton) live.findViewById(R.id.btn_program)).setChecked(true);
        assertTrue(Idle.until(() -> live.findViewById(R.id.vp_program) != null, 10000));
        ViewPager pager = live.findViewById(R.id.vp_program);
        assertTrue(Idle.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3, 10000));
        assertEquals("热门回顾", pager.getAdapter().getPageTitle(0).toString());

        // the 正在直播 page lists the programmes on air
        pager.setCurrentItem(1);
        assertEquals("正在直播", pager.getAdapter().getPageTitle(1).toString());
        assertTrue(Idle.until(() -> liveCount(pager) > 0, 10000));
    }
}
