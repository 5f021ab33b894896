package com.velrevel.ffk.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.usercenter.activity.SelfActivity;
import com.velrevel.ffk.usercenter.activity.SelfCollectActivity;
import com.velrevel.ffk.usercenter.panel.CollectVodFragment;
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

import com.velrevel.ffk.usercenter.testsupport.UserBackend;
import stubs.backend.BackendServer;
import testsupport.Idle;

/**
 * Job: Me -> my favourites; the VOD tab lists what the user favourited on the backend, and a
 * long press deletes one there.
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
}
