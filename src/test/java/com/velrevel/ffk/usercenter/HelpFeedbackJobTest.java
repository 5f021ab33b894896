package com.velrevel.ffk.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.velrevel.ffk.live.activity.HelpConsultActivity;
import com.velrevel.ffk.live.activity.HelpFeedbackActivity;
import com.velrevel.ffk.live.activity.HelpTweetActivity;
import com.velrevel.ffk.usercenter.activity.SelfActivity;
import com.velrevel.ffk.usercenter.testsupport.UserBackend;
import com.velrevel.wk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubs.backend.BackendServer;
import testsupport.Idle;

/**
 * Me -> help and feedback; a feedback is posted to the backend and its answer shown; the
 * online consult page lists the contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpFeedbackJobTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = UserBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void feedbackIsPostedAndConsultShowsContacts() {
        SelfActivity me = Robolectric.buildActivity(SelfActivity.class).setup().get();
        me.findViewById(R.id.info_help_feedback).performClick();
        Intent next = shadowOf(me).getNextStartedActivity();
        assertEquals(HelpFeedbackActivity.class.getName(), next.getComponent().getClassName());
        HelpFeedbackActivity help = Robolectric.buildActivity(HelpFeedbackActivity.class, next).setup().get();

        help.findViewById(R.id.help_feedback_tweet).performClick();
        next = shadowOf(help).getNextStartedActivity();
        assertEquals(HelpTweetActivity.class.getName(), next.getComponent().getClassName());
        HelpTweetActivity tweet = Robolectric.buildActivity(HelpTweetActivity.class, next).setup().get();
        ((EditText) tweet.findViewById(R.id.tweet_et_question)).setText("搜索不到盒子");
        ((EditText) tweet.findViewById(R.id.tweet_et_contact_address)).setText("123456789");
        tweet.findViewById(R.id.tweet_tv_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tweet_dialog_ok).performClick();
        assertTrue("posted", Idle.until(() -> backend.lastParams("feedback") != null, 10000));
        Map<String, String> sent = backend.lastParams("feedback");
        assertEquals("搜索不到盒子", sent.get("detail"));
        assertEquals("123456789", sent.get("contactInfo"));
        assertTrue(Idle.until(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()), 10000));

        help.findViewById(R.id.help_feedback_consult).performClick();
        next = shadowOf(help).getNextStartedActivity();
        assertEquals(HelpConsultActivity.class.getName(), next.getComponent().getClassName());
        HelpConsultActivity consult = Robolectric.buildActivity(HelpConsultActivity.class, next).setup().get();
        String tel = ((android.widget.TextView) consult.findViewById(R.id.tv_consult_tel)).getText().toString();
        assertTrue(tel, tel.contains(consult.getString(R.string.phone_number)));
    }
}
