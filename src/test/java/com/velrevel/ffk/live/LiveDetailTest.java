package com.velrevel.ffk.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.CheckBox;

import com.velrevel.db.DbUtils;
import com.velrevel.ffk.R;
import com.velrevel.ffk.live.activity.TvDetailActivity;
import com.velrevel.ffk.live.player.VideoStateView;
import com.velrevel.ffk.live.util.LiveUrlUtils;
import com.velrevel.ijkplayer.media.IjkVideoView;
import com.velrevel.transport.iepg.dto.ChannelInfo;
import com.velrevel.transport.usercenter.dto.BookMarkAndFavorite;
import com.velrevel.util.SKSharePerfance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubs.backend.BackendServer;
import testsupport.Idle;

/** Live detail: a live channel plays its backend URL in the phone player; a guest favourites it. */
@RunWith(RobolectricTestRunner.class)
public class LiveDetailTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = BackendServer.start(0);
        for (Map.Entry<String, String> e : backend.serverConfig().entrySet()) {
            SKSharePerfance.getInstance().putString(e.getKey(), e.getValue());
        }
        SKSharePerfance.getInstance().putString("SERVER_CONFIG", backend.baseUrl());
        // created on the start path (SplashActivity); it makes the play API available to the player
        LiveUrlUtils.getInstance();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void onWifi() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI,
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
    }

    private static TvDetailActivity open(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TvDetailActivity.class);
        intent.putExtra("com.velrevel.ffk.live.resourceCode", code);
        intent.putExtra("com.velrevel.ffk.live.customer_types", "1");
        return Robolectric.buildActivity(TvDetailActivity.class, intent).setup().visible().get();
    }

    @Test
    public void liveChannelPlaysItsUrlAndCanBeFavourited() {
        onWifi();
        TvDetailActivity detail = open("cctv5");
        assertTrue(Idle.until(() -> detail.findViewById(R.id.video_view) != null, 10000));
        IjkVideoView video = detail.findViewById(R.id.video_view);
        assertTrue(Idle.until(() -> video.getVideoPath() != null, 15000));
        assertTrue(video.getVideoPath(), video.getVideoPath().startsWith(backend.baseUrl()));
        assertTrue(video.getVideoPath().endsWith("cctv5_hd.m3u8"));
        // the stand-in renderer reports prepared: the loading overlay goes away and the video plays
        VideoStateView state = detail.findViewById(R.id.view_video_state);
        assertTrue(Idle.until(() -> video.isPlaying() && !state.isVisible(), 10000));

        // favourite as a guest: stored in bookmark_and_favorite
        CheckBox collect = detail.findViewById(R.id.chx_live_details_collect);
        collect.performClick();
        assertEquals("已收藏", collect.getText().toString());
        ChannelInfo c = new ChannelInfo();
        c.setChannelID("cctv5");
        assertNotNull(DbUtils.bookMarkAndFavoriteDBHelper.findBookmarkOrFavorite(new BookMarkAndFavorite(c, "1")));
        collect.performClick();
        assertNull(DbUtils.bookMarkAndFavoriteDBHelper.findBookmarkOrFavorite(new BookMarkAndFavorite(c, "1")));
    }

    @Test
    public void channelThatIsGoneShowsTheOfflineDialog() {
        TvDetailActivity detail = open("no_such_channel");
        assertTrue(Idle.until(() -> {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return d != null && d.isShowing();
        }, 10000));
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View title = d.findViewById(R.id.dialog_offline_title);
        assertEquals("该频道已下线", ((android.widget.TextView) title).getText().toString());
    }

    @Test
    public void lockedFullScreenStaysLandscape() {
        onWifi();
        TvDetailActivity detail = open("cctv5");
        assertTrue(Idle.until(() -> detail.findViewById(R.id.im_change_screen) != null, 10000));
        detail.findViewById(R.id.im_change_screen).performClick(); // full screen
        detail.findViewById(R.id.lock).performClick(); // and lock it
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());
    }
}
