package com.velrevel.ffk.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velrevel.db.DbUtils;
import com.velrevel.transport.searchengine.dto.SearchBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The search history: one row per keyword, newest first, read page by page, cleared keyword by keyword. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryRulesTest {

    private static SearchBean at(String keyword, long time) {
        SearchBean bean = new SearchBean(keyword);
        bean.setTime(time);
        return bean;
    }

    private static List<String> keywords(List<SearchBean> beans) {
        List<String> out = new ArrayList<>();
        for (SearchBean bean : beans) {
            out.add(bean.getKeyWord());
        }
        return out;
    }

    @Test
    public void aRepeatedKeywordIsKeptOnceAndMovesToTheTop() {
        assertTrue(DbUtils.searchHistoryDBHelper.saveOrUpdateSearchBean(at("西游记", 1000)));
        assertTrue(DbUtils.searchHistoryDBHelper.saveOrUpdateSearchBean(at("新闻", 2000)));
        assertTrue(DbUtils.searchHistoryDBHelper.saveOrUpdateSearchBean(at("西游记", 3000)));

        List<SearchBean> all = DbUtils.searchHistoryDBHelper.findAllSearchKeyword(0, Integer.MAX_VALUE, "time", true, new SearchBean());
        assertEquals(List.of("西游记", "新闻"), keywords(all));
    }

    @Test
    public void historyIsReadPageByPageAndClearedPerKeyword() {
        for (int i = 1; i <= 5; i++) {
            DbUtils.searchHistoryDBHelper.saveOrUpdateSearchBean(at("词" + i, i * 1000L));
        }
        assertEquals(List.of("词5", "词4"), keywords(DbUtils.searchHistoryDBHelper.findAllSearchKeyword(1, 2, "time", true, new SearchBean())));
        assertEquals(List.of("词1"), keywords(DbUtils.searchHistoryDBHelper.findAllSearchKeyword(3, 2, "time", true, new SearchBean())));

        assertTrue(DbUtils.searchHistoryDBHelper.deleteSearchKeyword(new SearchBean("词3")));
        assertFalse(DbUtils.searchHistoryDBHelper.deleteSearchKeyword(new SearchBean("词3")));
        assertEquals(4, DbUtils.searchHistoryDBHelper.findAllSearchKeyword(0, Integer.MAX_VALUE, "time", true, new SearchBean()).size());
    }
}
