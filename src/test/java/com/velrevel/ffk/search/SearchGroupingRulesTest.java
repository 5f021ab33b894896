package com.velrevel.ffk.search;

import static org.junit.Assert.assertEquals;

import com.velrevel.ffk.search.activity.SearchMainActivity;
import com.velrevel.ffk.search.adapter.SearchResultTabAdapter;
import com.velrevel.transport.searchengine.dto.SearchByCategoryBean;
import com.velrevel.transport.searchengine.dto.SearchByCategoryList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.velrevel.util.SKDateUtil;

import java.util.ArrayList;
import java.util.List;

/** Search results get one tab per type that has hits, after the "all" tab; a type without a title is named by its kind. */
@RunWith(RobolectricTestRunner.class)
public class SearchGroupingRulesTest {

    private static SearchByCategoryList group(String name, String title, int hits) {
        SearchByCategoryList list = new SearchByCategoryList();
        list.setName(name);
        list.setTitle(title);
        List<SearchByCategoryBean> result = new ArrayList<>();
        for (int i = 0; i < hits; i++) {
            result.add(new SearchByCategoryBean());
        }
        list.setResult(result);
        list.setTotalCount(hits);
        return list;
    }

    @Test
    public void onlyTypesWithHitsGetATabInTheServersOrder() {
        SearchMainActivity activity = Robolectric.buildActivity(SearchMainActivity.class).setup().get();
        SearchResultTabAdapter tabs = new SearchResultTabAdapter(activity);
        ArrayList<SearchByCategoryList> result = new ArrayList<>();
        result.add(group("channel", "频道", 0));
        result.add(group("program", null, 2));
        result.add(group("asset:movie", null, 1));
        result.add(group("appInfo", "应用", 3));
        tabs.setDatas(result);

        assertEquals(List.of("全部", "节目", "电影", "应用"), tabs.getmTitleList());
        assertEquals(4, tabs.getCount());
        assertEquals(3, tabs.getmResult().size());
        assertEquals("appInfo", tabs.getmResult().get(2).getName());
    }

    private static SearchByCategoryBean programme(String begin, String end) {
        SearchByCategoryBean bean = new SearchByCategoryBean();
        bean.setBeginTime(begin);
        bean.setEndTime(end);
        return bean;
    }

    /** A channel's programmes, sorted by start time: the one on air now is found wherever it stands. */
    @Test
    public void theProgrammeOnAirIsFoundInAChannelsSortedSchedule() {
        List<SearchByCategoryBean> day = List.of(programme("2026-12-17 08:00:00", "2026-12-17 09:00:00"),
                programme("2026-12-17 09:00:00", "2026-12-17 10:00:00"), programme("2026-12-17 10:00:00", "2026-12-17 11:00:00"));
        assertEquals(0, com.velrevel.ffk.utils.CommonUtils.binarySearch(day, SKDateUtil.dealTimeToMillis("2026-12-17 08:30:00")));
        assertEquals(2, com.velrevel.ffk.utils.CommonUtils.binarySearch(day, SKDateUtil.dealTimeToMillis("2026-12-17 10:30:00")));
        assertEquals(-1, com.velrevel.ffk.utils.CommonUtils.binarySearch(day, SKDateUtil.dealTimeToMillis("2026-12-17 12:00:00")));
    }
}
