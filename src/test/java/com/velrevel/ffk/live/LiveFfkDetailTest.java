package com.velrevel.ffk.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.elvatro.STBManager;
import com.velrevel.ffk.R;
import com.velrevel.ffk.connectdevice.testsupport.BoxEnv;
import com.velrevel.ffk.live.activity.LiveActivity;
import com.velrevel.ffk.live.activity.TVDetailsActivity;
import com.velrevel.ffk.remotecontrol.activity.TvRemoterActivity;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.util.SKSharePerfance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.box.BoxServer;
import testsupport.Idle;

/** Live detail from the programme guide: the channel screen with the local player and the day schedules. */
@RunWith(RobolectricTestRunner.class)
public class LiveFfkDetailTest {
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

    @Test
    public void programmeOpensTheChannelScreenWithTheDaySchedules() {
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        ((RadioButton) live.findViewById(R.id.btn_program)).setChecked(true);
        assertTrue(Idle.until(() -> live.findViewById(R.id.vp_program) != null, 10000));
        ViewPager types = live.findViewById(R.id.vp_program);
        types.setCurrentItem(1); // 正在直播
        assertTrue(Idle.until(() -> LiveTabTest.liveCount(types) > 0, 10000));
        // tap the first programme (again, if a refresh of the page was still replacing its list)
        final Intent[] started = {null};
        assertTrue(Idle.until(() -> {
            for (int i = 0; i < types.getChildCount(); i++) {
                GridView grid = types.getChildAt(i).findViewById(R.id.load_more_grid_view);
                if (grid != null && ((android.widget.WrapperListAdapter) grid.getAdapter()).getWrappedAdapter().getCount() > 0) {
                    grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
                }
            }
            started[0] = shadowOf(live).getNextStartedActivity();
            return started[0] != null;
        }, 10000));
        Intent intent = started[0];
        assertEquals(TVDetailsActivity.class.getName(), intent.getComponent().getClassName());
        TVDetailsActivity detail = Robolectric.buildActivity(TVDetailsActivity.class, intent).setup().get();
        ViewPager days = detail.findViewById(R.id.vp_live_details_schedule);
        assertTrue(Idle.until(() -> days.getAdapter() != null && days.getAdapter().getCount() == 11, 10000));
        assertEquals("今天", days.getAdapter().getPageTitle(7).toString().substring(0, 2));
        assertTrue(Idle.until(() -> {
            ListView l = days.findViewById(R.id.list);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() > 0;
        }, 10000));
    }

    @Test
    public void openedWithNoChannelTheScreenCloses() {
        // what the title bar's "on TV" tap sends when nothing is pushed: empty code and name, zero ids
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TVDetailsActivity.class);
        intent.putExtra("com.velrevel.ffk.live.resourceCode", "");
        intent.putExtra("com.velrevel.ffk.live.name", "");
        // it used to go on and crash at its first layout (the day pager without a programme)
        TVDetailsActivity detail = Robolectric.buildActivity(TVDetailsActivity.class, intent).create().get();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void lockedFullScreenStaysLandscape() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TVDetailsActivity.class);
        intent.putExtra("com.velrevel.ffk.live.resourceCode", "cctv5");
        intent.putExtra("com.velrevel.ffk.live.name", "CCTV-5 体育");
        TVDetailsActivity detail = Robolectric.buildActivity(TVDetailsActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> detail.findViewById(R.id.layout_chang_portrait) != null, 10000));
        detail.findViewById(R.id.layout_chang_portrait).performClick(); // full screen
        detail.findViewById(R.id.lock).performClick(); // and lock it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());
    }

    @Test
    public void boxGuideEnteringPlayAfterBackPushesTheChannel() throws Exception {
        // this build (not FFK) plays the channel locally when the box's guide enters play, or pushes
        // it to the linked box when the screen has no local player
        BoxEnv.wifiOnLoopback();
        BoxServer box = BoxEnv.startBox(0);
        try {
            assertTrue("box connected", BoxEnv.connect(box) != null);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TVDetailsActivity.class);
            intent.putExtra("com.velrevel.ffk.live.resourceCode", "cctv5");
            intent.putExtra("com.velrevel.ffk.live.name", "CCTV-5 体育");
            TVDetailsActivity detail = Robolectric.buildActivity(TVDetailsActivity.class, intent).setup().get();
            // back in portrait (once more after closing the source list) drops the local player and
            // closes the screen
            for (int i = 0; i < 3 && !detail.isFinishing(); i++) {
                detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            }
            assertTrue(detail.isFinishing());
            while (shadowOf(detail).getNextStartedActivity() != null) {
            }
            // the guide enters play before the screen is gone
            detail.onDataSynEvent(new EventAction(EventAction.MMK_EPG_ENTERPLAY));
            // a push the box takes opens the remote control
            Intent started = shadowOf(detail).getNextStartedActivity();
            assertEquals(TvRemoterActivity.class.getName(), started == null ? null : started.getComponent().getClassName());
        } finally {
            STBManager.getInstance().disconnectDevice();
            box.stop();
        }
    }

    @Test
    public void newIntentForAnotherProgrammeSelectsThatProgramme() {
        Intent first = new Intent(RuntimeEnvironment.getApplication(), TVDetailsActivity.class);
        first.putExtra("com.velrevel.ffk.live.resourceCode", "cctv5");
        first.putExtra("com.velrevel.ffk.live.name", "CCTV-5 体育");
        first.putExtra("com.velrevel.ffk.live.program_id", "5035101");
        ActivityController<TVDetailsActivity> controller = Robolectric.buildActivity(TVDetailsActivity.class, first).setup();
        Intent next = new Intent(RuntimeEnvironment.getApplication(), TVDetailsActivity.class);
        next.putExtra("com.velrevel.ffk.live.resourceCode", "cctv1");
        next.putExtra("com.velrevel.ffk.live.name", "CCTV-1 综合");
        next.putExtra("com.velrevel.ffk.live.program_id", "1035102");
        controller.newIntent(next);
        ViewPager days = controller.get().findViewById(R.id.vp_live_details_schedule);
        // a day page built now is for the new channel and selects the new programme
        android.support.v4.app.Fragment page = ((FragmentStatePagerAdapter) days.getAdapter()).getItem(0);
        assertEquals("cctv1", page.getArguments().getString("com.velrevel.ffk.live.resourceCode"));
        assertEquals("1035102", page.getArguments().getString("com.velrevel.ffk.live.program_id"));
    }
}
