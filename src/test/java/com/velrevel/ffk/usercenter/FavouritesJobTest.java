package com.velrevel.ffk.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import android.view.View;
import android.widget.TextView;

import com.elvatro.STBRequestUtils;
import com.velrevel.db.DbUtils;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.usercenter.panel.CollectAppFragment;
import com.velrevel.ffk.usercenter.panel.CollectChannelFragment;
import com.velrevel.ffk.vod.activity.HistoryRecordActivity;
import com.velrevel.transport.SKUserCenterAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.enums.HttpMethod;
import com.velrevel.transport.iepg.dto.AssetInfo;
import com.velrevel.transport.iepg.dto.ChannelInfo;
import com.velrevel.transport.iepg.dto.HistoryVodItem;
import com.velrevel.transport.usercenter.dto.BookMarkAndFavorite;
import com.velrevel.transport.usercenter.request.UserAddFavoriteParameters;
import com.velrevel.ffk.usercenter.activity.SelfActivity;
import com.velrevel.ffk.usercenter.activity.SelfCollectActivity;
import com.velrevel.ffk.usercenter.panel.CollectVodFragment;
import com.velrevel.util.BookMarkAndFavoriteUtils;
import com.velrevel.util.Session;
import com.velrevel.wk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import com.velrevel.ffk.usercenter.testsupport.UserBackend;
import stubs.backend.BackendServer;
import testsupport.Idle;

/**
 * Me -> my favourites; the VOD tab lists what the user favourited on the backend, and a
 * long press deletes one there; the channel and app tabs list theirs. Me -> history lists what
 * the user watched, and one entry is deleted (the screens offer no "top").
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesJobTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = UserBackend.start();
        backend.getState().createAccount("13600136000", "secret123", "13600136000");
        SKManager.getInstance().loginParameter(RuntimeEnvironment.getApplication(), null, "13600136000", "secret123", null, null, null);
        assertTrue(Idle.until(() -> Session.getInstance().isLogined(), 10000));
        favourite("vod001", "山海情");
        favourite("vod002", "觉醒年代");
    }

    @After
    public void tearDown() {
        SKManager.getInstance().removeUserLoginInfo(RuntimeEnvironment.getApplication());
        backend.stop();
    }

    /** What the VOD detail page sends when the user taps "favourite". */
    private void favourite(String objId, String name) throws Exception {
        String ticket = Session.getInstance().getUserInfo().getTicket();
        URL url = new URL(backend.baseUrl() + "fuc/favorite_create?type=vod&objId=" + objId + "&name="
                + URLEncoder.encode(name, "UTF-8") + "&ticket=" + ticket);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        try (InputStream in = c.getInputStream()) {
            while (in.read() != -1) {
                // drain
            }
        }
    }

    private int backendFavourites() {
        return backend.getState().favourites().size();
    }

    @Test
    public void vodFavouritesAreListedAndOneIsDeleted() {
        SelfActivity me = Robolectric.buildActivity(SelfActivity.class).setup().get();
        me.findViewById(R.id.info_collect).performClick();
        Intent next = shadowOf(me).getNextStartedActivity();
        assertEquals(SelfCollectActivity.class.getName(), next.getComponent().getClassName());
        SelfCollectActivity collect = Robolectric.buildActivity(SelfCollectActivity.class, next).setup().get();

        ((ViewPager) collect.findViewById(R.id.collect_content_viewpager)).setCurrentItem(1);
        Idle.until(() -> false, 200);
        CollectVodFragment vod = null;
        for (Fragment f : collect.getSupportFragmentManager().getFragments()) {
            if (f instanceof CollectVodFragment) {
                vod = (CollectVodFragment) f;
            }
        }
        final CollectVodFragment page = vod;
        ListView list = page.getView().findViewById(R.id.collect_app_listview);
        assertTrue("the two favourites are listed", Idle.until(() -> list.getAdapter().getCount() == 2, 10000));

        page.onItemLongClick(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.app_sure_btn).performClick();
        assertTrue("deleted on the backend", Idle.until(() -> backendFavourites() == 1, 10000));
        assertTrue(Idle.until(() -> list.getAdapter().getCount() == 1, 10000));
    }

    /** What the channel and app detail pages send when the user taps "favourite" while logged in. */
    private void favouriteAsDetailPage(String type, String objId, String name, String desc) {
        UserAddFavoriteParameters p = new UserAddFavoriteParameters();
        p.setTicket(Session.getInstance().getUserInfo().getTicket());
        p.setType(type);
        p.setObjId(objId);
        p.setName(name);
        p.setLogoUrl("");
        p.setObjDesc(desc);
        SKUserCenterAgent.getInstance().favorite_create(null, p, HttpMethod.GET, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
            }
        });
    }

    private static <T extends Fragment> T page(SelfCollectActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The names the list's rows show, read from the row views the adapter builds. */
    private static List<String> shownNames(ListView list, int nameId) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(nameId)).getText().toString());
        }
        return names;
    }

    @Test
    public void channelAndAppFavouritesAreListed() {
        favouriteAsDetailPage("channel", "ch001", "CCTV-1", null);
        favouriteAsDetailPage("channel", "ch002", "湖南卫视", null);
        favouriteAsDetailPage("app", "app001", "天气", "看天气");
        assertTrue(Idle.until(() -> backendFavourites() == 5, 10000));

        SelfActivity me = Robolectric.buildActivity(SelfActivity.class).setup().get();
        me.findViewById(R.id.info_collect).performClick();
        SelfCollectActivity collect = Robolectric.buildActivity(SelfCollectActivity.class,
                shadowOf(me).getNextStartedActivity()).setup().get();
        ViewPager pager = collect.findViewById(R.id.collect_content_viewpager);

        Idle.until(() -> false, 200);
        ListView channels = page(collect, CollectChannelFragment.class).getView().findViewById(R.id.collect_channel_listview);
        assertTrue("the channel tab lists its two favourites", Idle.until(() -> channels.getAdapter().getCount() == 2, 10000));
        assertTrue(shownNames(channels, R.id.collect_channel_tv_name).containsAll(java.util.Arrays.asList("CCTV-1", "湖南卫视")));

        pager.setCurrentItem(2);
        Idle.until(() -> false, 200);
        ListView apps = page(collect, CollectAppFragment.class).getView().findViewById(R.id.collect_app_listview);
        assertTrue("the app tab lists its favourite", Idle.until(() -> apps.getAdapter().getCount() == 1, 10000));
        assertEquals("天气", shownNames(apps, R.id.listitem_app_main_tvname).get(0));
        assertEquals("看天气", ((TextView) apps.getAdapter().getView(0, null, apps)
                .findViewById(R.id.tv_listitem_app_main_type_name)).getText().toString());
    }

    @Test
    public void aLocalNetworkVideoBookmarkRejectedByTheServerIsKept() {
        // what AIDLService records when a web video is pushed to the box
        BookMarkAndFavorite mark = new BookMarkAndFavorite();
        mark.setObjId("http://127.0.0.1/web001.html");
        mark.setType("allVideo");
        mark.setHistoryType("6");
        mark.setName("网络视频");
        mark.setWebAddress("http://127.0.0.1/web001.html");
        DbUtils.bookMarkAndFavoriteDBHelper.saveOrUpdateBookmarkOrFavorite(mark);
        // the saved login has meanwhile expired on the server
        backend.getState().byTicket(Session.getInstance().getUserInfo().getTicket()).ticket = "renewed";

        new BookMarkAndFavoriteUtils().updateLocalData(Session.getInstance().getUserInfo());
        assertTrue(Idle.until(() -> backend.countRequests("bookmark_create") == 1, 10000));
        assertFalse("kept for the next sync",
                Idle.until(() -> DbUtils.bookMarkAndFavoriteDBHelper.findAllBookmarkOrFavorites().isEmpty(), 2000));
    }

    @Test
    public void historyListsWatchedItemsAndOneIsDeleted() {
        // what the VOD detail page and the channel push record (STBRequestUtils.addBookmark)
        AssetInfo vod = new AssetInfo();
        vod.setResourceCode("vod003");
        vod.setAssetName("人世间");
        STBRequestUtils.getInstance().addBookmark(new BookMarkAndFavorite(vod, "", "2"));
        ChannelInfo channel = new ChannelInfo();
        channel.setChannelID("ch003");
        channel.setChannelName("东方卫视");
        STBRequestUtils.getInstance().addBookmark(new BookMarkAndFavorite(channel, "0"));
        assertTrue(Idle.until(() -> backend.getState().bookmarks().size() == 2, 10000));

        SelfActivity me = Robolectric.buildActivity(SelfActivity.class).setup().get();
        me.findViewById(R.id.info_record).performClick();
        Intent next = shadowOf(me).getNextStartedActivity();
        assertEquals(HistoryRecordActivity.class.getName(), next.getComponent().getClassName());
        HistoryRecordActivity history = Robolectric.buildActivity(HistoryRecordActivity.class, next).setup().get();
        ListView list = history.findViewById(R.id.history_record_listview);
        assertTrue("both watched items are listed", Idle.until(() -> list.getAdapter().getCount() == 2, 10000));
        assertTrue(shownNames(list, R.id.history_item_name).containsAll(java.util.Arrays.asList("人世间", "东方卫视")));

        // Edit, tick the VOD entry, delete, confirm
        history.findViewById(R.id.holder_com_tv_edit).performClick();
        int vodRow = shownNames(list, R.id.history_item_name).indexOf("人世间");
        list.getAdapter().getView(vodRow, null, list).performClick();
        history.findViewById(R.id.history_edit_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.app_sure_btn).performClick();

        assertTrue("deleted on the backend", Idle.until(() -> backend.getState().bookmarks().size() == 1, 10000));
        assertEquals("ch003", backend.getState().bookmarks().get(0).objId);
        assertTrue(Idle.until(() -> list.getAdapter().getCount() == 1, 10000));
        assertEquals("东方卫视", ((HistoryVodItem) list.getAdapter().getItem(0)).getBookMark().getName());
    }

    @Test
    public void aLoggedInUsersVodBookmarkIsReturnedFromTheServer() {
        // what the VOD detail page records when episode 5 is pushed
        AssetInfo vod = new AssetInfo();
        vod.setResourceCode("vod003");
        vod.setAssetName("人世间");
        STBRequestUtils.getInstance().addBookmark(new BookMarkAndFavorite(vod, "5", "2"));
        assertTrue(Idle.until(() -> backend.getState().bookmarks().size() == 1, 10000));

        BookMarkAndFavorite bookmark = SKManager.getInstance().getVodBookmark(vod);
        assertTrue("the server's bookmark comes back", bookmark != null);
        assertEquals("vod003", bookmark.getObjId());
        assertEquals("人世间", bookmark.getName());
        assertEquals("5", bookmark.getCurrentChapters());
    }
}
