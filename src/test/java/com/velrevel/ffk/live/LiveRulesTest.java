package com.velrevel.ffk.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velrevel.ffk.live.player.VideoInfo;
import com.velrevel.ffk.live.util.LiveUrlUtils;
import com.velrevel.ffk.live.util.LiveUtils;
import com.velrevel.ffk.live.util.ProgramType;
import com.velrevel.ffk.skmanager.SKManagerListener;
import com.velrevel.transport.iepg.dto.ChannelInfo;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.LiveTimeUtils;
import com.velrevel.util.SKSharePerfance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import testsupport.Idle;

/** Rules the live jobs rest on: programme state by time, guide days, source fail-over, play URLs. */
@RunWith(RobolectricTestRunner.class)
public class LiveRulesTest {
    private static final SimpleDateFormat FMT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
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

    private static String at(long offsetMs) {
        return FMT.format(new Date(ApplicationUtil.getCurrentTimeMills() + offsetMs));
    }

    @Test
    public void programmeStateFollowsTheClock() {
        long hour = 3600 * 1000L;
        assertEquals(ProgramType.PLAYBACK, LiveUtils.getProgramType(at(-2 * hour), at(-hour)));
        assertEquals(ProgramType.LIVE, LiveUtils.getProgramType(at(-hour), at(hour)));
        assertEquals(ProgramType.ORDER, LiveUtils.getProgramType(at(hour), at(2 * hour)));
        // no times at all: treated as a replay, never as live
        assertEquals(ProgramType.PLAYBACK, LiveUtils.getProgramType(null, at(hour)));
        assertFalse(LiveUtils.isLiveProgram(null, at(hour)));
        assertTrue(LiveUtils.isLiveProgram(at(-hour), at(hour)));
        assertFalse(LiveUtils.isLiveProgram(at(hour), at(2 * hour)));
    }

    @Test
    public void guideHasSixDaysBeforeTodayAndThreeAfter() {
        List<Calendar> days = LiveTimeUtils.getTime(6, 3);
        assertEquals(10, days.size());
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(ApplicationUtil.getCurrentTimeMills());
        assertEquals(today.get(Calendar.DAY_OF_YEAR), days.get(6).get(Calendar.DAY_OF_YEAR));
        long hour = 3600 * 1000L;
        assertEquals(50, LiveTimeUtils.getPercent(at(-hour), at(hour)));
    }

    @Test
    public void aProgrammeThatEndsWhenItBeginsShowsAsFull() {
        String begin = at(-3600 * 1000L);
        assertTrue(LiveTimeUtils.getPercent(begin, begin) >= 100);
    }

    @Test
    public void failedSourceIsSkippedUntilNoneIsLeft() {
        VideoInfo info = new VideoInfo(new ChannelInfo());
        info.setSourcePaths(Arrays.asList("高清", "标清"), Arrays.asList("http://127.0.0.1/a.m3u8", "http://127.0.0.1/b.m3u8"));
        assertEquals(0, info.getIndex());
        info.setPlayResult(false);
        assertTrue(info.isCanPlay());
        assertEquals(1, info.getNextIndex());
        info.setIndex(1);
        info.setPlayResult(false);
        assertFalse("all lines failed", info.isCanPlay());
    }

    @Test
    public void livePlayPathComesFromTheBackendAndAMissingChannelHasNone() {
        ChannelInfo channel = new ChannelInfo();
        channel.setResourceCode("cctv1");
        VideoInfo info = new VideoInfo(channel);
        info.setSourceList();
        final String[] path = {null};
        final boolean[] done = {false};
        LiveUrlUtils.getInstance().getVideoPath(info, new SKManagerListener() {
            @Override
            public void onComplete(Object object) {
                path[0] = (String) object;
                done[0] = true;
            }
        });
        assertTrue(Idle.until(() -> done[0], 10000));
        assertTrue(path[0], path[0].startsWith(backend.baseUrl()) && path[0].endsWith("cctv1_hd.m3u8"));
        assertEquals("[高清, 标清]", Arrays.toString(new String[]{info.getSourceList().get(0).getLineName(),
                info.getSourceList().get(1).getLineName()}));

        ChannelInfo gone = new ChannelInfo();
        gone.setResourceCode("no_such_channel");
        VideoInfo none = new VideoInfo(gone);
        none.setSourceList();
        done[0] = false;
        path[0] = "x";
        LiveUrlUtils.getInstance().getVideoPath(none, new SKManagerListener() {
            @Override
            public void onComplete(Object object) {
                path[0] = (String) object;
                done[0] = true;
            }
        });
        assertTrue(Idle.until(() -> done[0], 10000));
        assertNull(path[0]);
    }
}
