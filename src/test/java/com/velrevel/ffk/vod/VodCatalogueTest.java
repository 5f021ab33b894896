package com.velrevel.ffk.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.vod.activity.FiltrateActivity;
import com.velrevel.ffk.vod.activity.SubCatalogActivity;
import com.velrevel.ffk.vod.activity.VodActivity;
import com.velrevel.ffk.vod.panel.VodNormalFragment;
import com.velrevel.util.SKSharePerfance;

import com.elvatro.STBManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubs.backend.BackendServer;
import testsupport.Idle;

/**
 * The VOD tab shows one tab per top catalogue of the backend and fills the recommend page; a
 * catalogue's tab lists its child catalogues, which open their assets, and the filter.
 */
@RunWith(RobolectricTestRunner.class)
public class VodCatalogueTest {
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
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void vodTabShowsCataloguesAndRecommendRows() {
        VodActivity vod = Robolectric.buildActivity(VodActivity.class).setup().get();
        TabLayout tabs = vod.findViewById(R.id.tabLayout);
        assertTrue(Idle.until(() -> tabs.getTabCount() == 5, 10000));
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());
        assertEquals("电视剧", tabs.getTabAt(2).getText().toString());

        // the recommend page lists one row per sub-catalogue that has assets
        ViewPager pager = vod.findViewById(R.id.viewPager);
        ListView list = pager.getChildAt(0).findViewById(R.id.catalog_lv);
        assertTrue(Idle.until(() -> list.getAdapter().getCount() >= 3, 10000));
        ListAdapter rows = list.getAdapter();
        boolean movies = false;
        for (int i = 0; i < rows.getCount(); i++) {
            TextView title = rows.getView(i, null, list).findViewById(R.id.recommand_film_title);
            if (title != null && "热门电影".contentEquals(title.getText())) {
                movies = true;
            }
        }
        assertTrue("热门电影 row shown", movies);
    }

    @Test
    public void aTabListsItsChildCataloguesWhichOpenTheirAssetsAndTheFilter() {
        VodActivity vod = Robolectric.buildActivity(VodActivity.class).setup().get();
        TabLayout tabs = vod.findViewById(R.id.tabLayout);
        assertTrue(Idle.until(() -> tabs.getTabCount() == 5, 10000));
        tabs.getTabAt(1).select();
        assertTrue(Idle.until(() -> tabFragment(vod, "60020") != null, 10000));
        GridView cells = tabFragment(vod, "60020").getView().findViewById(R.id.sub_catalog_title_gv);

        // three child catalogues of 电影, then the filter cell
        assertTrue(Idle.until(() -> cells.getAdapter().getCount() == 4, 10000));
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            names.append(((TextView) cells.getAdapter().getView(i, null, cells).findViewById(R.id.sub_catalog_gv_text)).getText()).append(',');
        }
        assertEquals("动作,剧情,科幻,", names.toString());

        cells.performItemClick(cells.getAdapter().getView(0, null, cells), 0, 0);
        Intent sub = org.robolectric.Shadows.shadowOf(vod).getNextStartedActivity();
        assertEquals(SubCatalogActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals("60021", sub.getStringExtra("CATALOG_ID"));
        SubCatalogActivity subCatalog = Robolectric.buildActivity(SubCatalogActivity.class, sub).setup().get();
        GridView assets = subCatalog.findViewById(R.id.sub_catalog_gridview);
        assertTrue("长津湖 and 战狼2", Idle.until(() -> films(assets) == 2, 10000));

        cells.performItemClick(cells.getAdapter().getView(3, null, cells), 3, 0);
        Intent filter = org.robolectric.Shadows.shadowOf(vod).getNextStartedActivity();
        assertEquals(FiltrateActivity.class.getName(), filter.getComponent().getClassName());
        assertEquals("60020", filter.getStringExtra("column_id"));
    }

    private static Fragment tabFragment(VodActivity vod, String columnId) {
        for (Fragment f : vod.getSupportFragmentManager().getFragments()) {
            if (f instanceof VodNormalFragment && columnId.equals(f.getArguments().getString("column_id")) && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    private static void choose(RecyclerView row, String title) {
        row.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 2000, 100);
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView item = row.getChildAt(i).findViewById(R.id.condition_item_text);
            if (title.contentEquals(item.getText())) {
                item.performClick();
                return;
            }
        }
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            seen.append(((TextView) row.getChildAt(i).findViewById(R.id.condition_item_text)).getText()).append(',');
        }
        throw new AssertionError("no condition " + title + " in " + seen + " count " + row.getAdapter().getItemCount());
    }

    @Test
    public void filterNarrowsTheAssetsAndANoMatchShowsTheEmptyView() {
        Intent intent = new Intent().putExtra("column_id", "60020").putExtra("templateId", "1")
                .putExtra("filtrate_title", "电影");
        FiltrateActivity filter = Robolectric.buildActivity(FiltrateActivity.class, intent).setup().get();
        GridView grid = filter.findViewById(R.id.filt_sucess_result_gridview);
        assertTrue("all five films", Idle.until(() -> films(grid) == 5, 10000));

        // the header holds one row of conditions per label: 类型, 年份
        RecyclerView years = findRow(filter, 1);
        choose(years, "2019");
        assertTrue("two films of 2019", Idle.until(() -> films(grid) == 2, 10000));

        choose(years, "2023");
        View empty = filter.findViewById(R.id.filtrate_result_content);
        assertTrue("no film of 2023: empty view", Idle.until(() -> empty.getVisibility() == View.VISIBLE
                && ((ViewGroup) empty).getChildCount() == 1 && films(grid) == 0, 10000));
    }

    private static int films(GridView grid) {
        android.widget.ListAdapter a = grid.getAdapter();
        if (a instanceof android.widget.WrapperListAdapter) {
            a = ((android.widget.WrapperListAdapter) a).getWrappedAdapter();
        }
        return a == null ? -1 : a.getCount();
    }

    private static RecyclerView findRow(FiltrateActivity filter, int index) {
        ViewGroup overlay = filter.findViewById(R.id.filtrate_condition);
        ViewGroup rows = (ViewGroup) overlay.getChildAt(0);
        return (RecyclerView) rows.getChildAt(index);
    }

    private static android.view.View recommendHeader(android.app.Activity host, com.velrevel.ffk.vod.adapter.CatalogAdapter adapter) {
        android.view.View header = adapter.getView(0, null, new ListView(host));
        host.setContentView(header);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return header;
    }

    @Test
    public void aBannerItemOfTheRecommendHeaderOpensTheDetailWithItsCode() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.velrevel.ffk.vod.adapter.CatalogAdapter adapter = new com.velrevel.ffk.vod.adapter.CatalogAdapter(host, null,
                com.velrevel.enums.VodCatalogTypeEnum.CatalogRecommend);
        com.velrevel.transport.iepg.dto.AssetSimple asset = new com.velrevel.transport.iepg.dto.AssetSimple();
        asset.setResourceCode("a1001");
        asset.setAssetName("长津湖");
        adapter.setHeadResources(new java.util.ArrayList<>(java.util.Collections.singletonList(asset)));
        android.view.View header = recommendHeader(host, adapter);
        ViewGroup pager = (ViewGroup) ((ViewGroup) header.findViewById(R.id.vod_banner)).getChildAt(0);
        pager.getChildAt(0).performClick();
        Intent detail = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(com.velrevel.ffk.vod.activity.VodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("a1001", detail.getStringExtra("resourceCode"));
        assertEquals("长津湖", detail.getStringExtra("resourceName"));
    }

    @Test
    public void theLastPlayedBarOfTheRecommendHeaderOpensTheDetailWithTheStoredCode() {
        SKSharePerfance.getInstance().putInt("CurrentVersion", com.velrevel.util.ApplicationUtil.getVersionType().getValue());
        SKSharePerfance.getInstance().putString("LAST_VOD_NAME", "战狼2");
        SKSharePerfance.getInstance().putString("LAST_VOD_SET", "1");
        SKSharePerfance.getInstance().putString("resourceCode", "a1002");
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.velrevel.ffk.vod.adapter.CatalogAdapter adapter = new com.velrevel.ffk.vod.adapter.CatalogAdapter(host, null,
                com.velrevel.enums.VodCatalogTypeEnum.CatalogRecommend);
        android.view.View header = recommendHeader(host, adapter);
        header.findViewById(R.id.vod_history_record).performClick();
        Intent detail = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(com.velrevel.ffk.vod.activity.VodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("a1002", detail.getStringExtra("resourceCode"));
        assertEquals("战狼2", detail.getStringExtra("resourceName"));
    }
}
