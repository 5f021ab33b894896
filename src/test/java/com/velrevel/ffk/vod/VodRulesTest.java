package com.velrevel.ffk.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velrevel.enums.VodCatalogTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.vod.adapter.VodHotAdapter;
import com.velrevel.ffk.vod.util.MaxLengthWatcher;
import com.velrevel.transport.iepg.dto.AssetListVo;
import com.velrevel.transport.iepg.dto.CatalogInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.velrevel.ffk.vod.util.RecycleViewLoadMore;
import com.velrevel.util.WKUtilConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Rules the comment and reply screens rest on: the 140-character cap and the reply list's load-more. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VodRulesTest {

    @Before
    public void setUp() {
        WKUtilConfig.mContext = RuntimeEnvironment.getApplication();
    }

    private static String chars(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append('评');
        }
        return sb.toString();
    }

    @Test
    public void commentIsCutAt140CharactersWithAHint() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText edit = new EditText(activity);
        edit.addTextChangedListener(new MaxLengthWatcher(activity, 140, edit));

        edit.setText(chars(140));
        assertEquals(140, edit.getText().length());
        assertNull("no hint while within the cap", ShadowToast.getTextOfLatestToast());

        edit.append("多出");
        assertEquals(140, edit.getText().length());
        assertEquals(140, edit.getSelectionEnd());
        assertEquals("最多只能输入140个字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void replyListLoadsMoreOnlyWhenScrolledToTheLastItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView v = new TextView(parent.getContext());
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(v) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("回复" + position);
            }

            @Override
            public int getItemCount() {
                return 30;
            }
        });
        final int[] loads = {0};
        list.addOnScrollListener(new RecycleViewLoadMore(manager) {
            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 500);

        list.scrollBy(0, 600);
        assertEquals("middle of the list: nothing loaded", 0, loads[0]);
        list.scrollBy(0, -300);
        assertEquals("scrolling up never loads", 0, loads[0]);
        list.scrollBy(0, 5000);
        assertEquals("last reply visible: one page more is asked for", 1, loads[0]);
    }

    private static CatalogInfo catalog(String id, String alias, int sequence) {
        CatalogInfo c = new CatalogInfo();
        c.setColumnID(id);
        c.setAlias(alias);
        c.setSequence(sequence);
        return c;
    }

    private static List<AssetListVo> assets(int n) {
        List<AssetListVo> l = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            AssetListVo a = new AssetListVo();
            a.setResourceCode("vod" + i);
            a.setAssetName("影片" + i);
            l.add(a);
        }
        return l;
    }

    private static String title(VodHotAdapter adapter, int row, ViewGroup parent) {
        return ((TextView) adapter.getView(row, null, parent).findViewById(R.id.recommand_film_title)).getText().toString();
    }

    @Test
    public void sectionsFollowTheCatalogueOrderWhateverOrderTheyLoadIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        android.widget.ListView parent = new android.widget.ListView(activity);
        VodHotAdapter adapter = new VodHotAdapter(activity, VodCatalogTypeEnum.CatalogList);
        CatalogInfo drama = catalog("60012", "热播剧集", 2);
        CatalogInfo movies = catalog("60011", "热门电影", 1);
        adapter.updateSuccessCatalog(drama, assets(3));
        adapter.updateSuccessCatalog(movies, assets(6));
        assertEquals(2, adapter.getCount());
        assertEquals("热门电影", title(adapter, 0, parent));
        assertEquals("热播剧集", title(adapter, 1, parent));

        // a reload without assets removes the section
        adapter.updateSuccessCatalog(movies, Collections.<AssetListVo>emptyList());
        assertEquals(1, adapter.getCount());
        assertEquals("热播剧集", title(adapter, 0, parent));
    }
}
