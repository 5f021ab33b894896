package com.velrevel.ffk.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.velrevel.db.DbUtils;
import com.velrevel.db.book.Book;
import com.velrevel.db.book.BookUtil;
import com.velrevel.ffk.R;
import com.velrevel.ffk.live.activity.TvDetailActivity;
import com.velrevel.ffk.service.SKReminderService;
import com.velrevel.transport.iepg.dto.ProgramInfo;
import com.velrevel.transport.iepg.response.ProgramStateInfo;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import testsupport.Idle;

/** Live reservations: book a future programme from the guide, cancel it; the reminder fires when due. */
@RunWith(RobolectricTestRunner.class)
public class LiveReservationTest {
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
        ApplicationUtil.deltatime = 0;
        backend.stop();
    }

    private static boolean booked(String programId) {
        for (Book b : BookUtil.getBookList()) {
            if (String.valueOf(b.getProgramId()).equals(programId)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void futureProgrammeIsBookedAndCancelledPastOneIsNot() {
        // the app's clock (server offset) at noon today, so the guide has programmes before and after it
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        ApplicationUtil.deltatime = (noon.getTimeInMillis() - System.currentTimeMillis()) / 1000;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TvDetailActivity.class);
        intent.putExtra("com.velrevel.ffk.live.resourceCode", "cctv1");
        intent.putExtra("com.velrevel.ffk.live.customer_types", "2");
        TvDetailActivity detail = Robolectric.buildActivity(TvDetailActivity.class, intent).setup().get();
        ViewPager pager = detail.findViewById(R.id.program_pager);
        assertTrue(Idle.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 10, 10000));
        assertEquals("today's tab is selected", 6, pager.getCurrentItem());

        final ListView[] list = {null};
        assertTrue(Idle.until(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                ListView l = pager.getChildAt(i).findViewById(R.id.list);
                if (l != null && l.getAdapter() != null && l.getAdapter().getCount() > 0
                        && l.getAdapter().getItem(0) != null
                        && isToday(((ProgramStateInfo) l.getAdapter().getItem(0)).getProgramInfo())) {
                    list[0] = l;
                    return true;
                }
            }
            return false;
        }, 10000));
        ListView guide = list[0];

        int future = -1;
        int past = -1;
        long now = ApplicationUtil.getCurrentTimeMills();
        for (int i = 0; i < guide.getAdapter().getCount(); i++) {
            guide.getAdapter().getView(i, null, guide); // binding computes the row state
            ProgramInfo p = ((ProgramStateInfo) guide.getAdapter().getItem(i)).getProgramInfo();
            if (future < 0 && SKTimeUtils.timeToMillionSeconds(p.getBeginTime()) > now) future = i;
            if (SKTimeUtils.timeToMillionSeconds(p.getEndTime()) < now) past = i;
        }
        assertTrue("today has a programme still to come", future >= 0);
        String futureId = ((ProgramStateInfo) guide.getAdapter().getItem(future)).getProgramInfo().getProgramId();

        View row = guide.getAdapter().getView(future, null, guide);
        guide.performItemClick(row, future, future);
        assertEquals("预约成功，节目开始前会提醒您", ShadowToast.getTextOfLatestToast());
        assertTrue(booked(futureId));

        if (past >= 0) {
            String pastId = ((ProgramStateInfo) guide.getAdapter().getItem(past)).getProgramInfo().getProgramId();
            View pastRow = guide.getAdapter().getView(past, null, guide);
            guide.performItemClick(pastRow, past, past);
            assertFalse("a programme already over cannot be booked", booked(pastId));
        }

        // tapping the booked programme again cancels it
        row = guide.getAdapter().getView(future, null, guide);
        guide.performItemClick(row, future, future);
        assertEquals("已取消预约", ShadowToast.getTextOfLatestToast());
        assertFalse(booked(futureId));
    }

    private static boolean isToday(ProgramInfo p) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(ApplicationUtil.getCurrentTimeMills()));
        return p != null && p.getBeginTime() != null && p.getBeginTime().startsWith(today);
    }

    @Test
    public void reminderFiresOnlyForAProgrammeStartingWithinAMinute() {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = ApplicationUtil.getCurrentTimeMills();
        Book soon = book(70001, "新闻联播", fmt.format(new Date(now + 40 * 1000L)), fmt.format(new Date(now + 1800 * 1000L)));
        Book later = book(70002, "天气预报", fmt.format(new Date(now + 600 * 1000L)), fmt.format(new Date(now + 900 * 1000L)));
        assertTrue(BookUtil.addOrRemoveBook(soon, false));
        assertTrue(BookUtil.addOrRemoveBook(later, false));
        DbUtils.bookListinfos = BookUtil.getBookList();

        Robolectric.buildService(SKReminderService.class).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // the service checks the bookings on its timer (first pass after 10 s)
        assertTrue(Idle.until(() -> shadowOf(nm).getNotification(70001) != null, 20000));
        Notification n = shadowOf(nm).getNotification(70001);
        assertNotNull(n);
        assertTrue(String.valueOf(shadowOf(n).getContentText()).contains("新闻联播"));
        assertEquals(null, shadowOf(nm).getNotification(70002));
    }

    private static Book book(int programId, String name, String begin, String end) {
        Book b = new Book();
        b.setProgramId(programId);
        b.setEventName(name);
        b.setChannelName("CCTV-1 综合");
        b.setResourceCode("cctv1");
        b.setCustomerTypes("1");
        b.setBeginTime(begin);
        b.setEndTime(end);
        b.setId(programId);
        return b;
    }
}
