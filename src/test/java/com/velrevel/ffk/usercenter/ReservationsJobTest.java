package com.velrevel.ffk.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velrevel.db.book.Book;
import com.velrevel.db.book.BookUtil;
import com.velrevel.ffk.usercenter.activity.SelfActivity;
import com.velrevel.ffk.usercenter.activity.SelfProgramActivity;
import com.velrevel.wk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Me -> reserved programmes; the reservations stored in book_list are listed and one is
 * cancelled from its row.
 */
@RunWith(RobolectricTestRunner.class)
public class ReservationsJobTest {

    @Test
    public void reservationIsListedAndCancelled() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long now = System.currentTimeMillis();
        Book book = new Book();
        book.setProgramId(4711);
        book.setResourceCode("cctv1");
        book.setChannelName("CCTV-1");
        book.setEventName("新闻联播");
        book.setBeginTime(f.format(new Date(now + 3600_000L)));
        book.setEndTime(f.format(new Date(now + 5400_000L)));
        assertTrue(BookUtil.addOrRemoveBook(book, false));

        SelfActivity me = Robolectric.buildActivity(SelfActivity.class).setup().get();
        me.findViewById(R.id.info_appointment).performClick();
        Intent next = shadowOf(me).getNextStartedActivity();
        assertEquals(SelfProgramActivity.class.getName(), next.getComponent().getClassName());
        SelfProgramActivity programs = Robolectric.buildActivity(SelfProgramActivity.class, next).setup().get();

        ListView list = programs.findViewById(R.id.self_program_listview);
        // the list has a spacer row above and below
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("新闻联播", ((TextView) row.findViewById(R.id.tv_self_item_programme)).getText().toString());

        row.findViewById(R.id.tv_self_item_order).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cancel_appoint_success), ShadowToast.getTextOfLatestToast());
        assertTrue(BookUtil.getBookList().isEmpty());
        assertEquals(View.VISIBLE, programs.findViewById(R.id.self_program_ll_null).getVisibility());
    }
}
