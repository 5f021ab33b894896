package com.velrevel.ffk.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.velrevel.ffk.usercenter.util.MsgBroadcastReceiver;
import com.velrevel.ffk.usercenter.util.UserUtils;
import com.velrevel.ffk.utils.CodeTimeCountUtils;
import com.velrevel.ffk.utils.CommonUtils;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.wk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The rules the login and message jobs rest on: phone checks before an SMS code is asked for, the
 * "get the code again" countdown, and the unread-message count behind the badge.
 */
@RunWith(RobolectricTestRunner.class)
public class UserRulesTest {

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void phoneIsCheckedBeforeAnyRequest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Button code = new Button(activity);

        UserUtils.getInstance().getPhoneExist(0, activity, "", code, "");
        assertEquals(str(R.string.self_please_input_phone_number), ShadowToast.getTextOfLatestToast());

        // 11 digits but the second one is not 3, 5, 7 or 8; and one digit short
        UserUtils.getInstance().getPhoneExist(0, activity, "12800000000", code, "");
        assertEquals(str(R.string.self_please_input_valid_phone_number), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        UserUtils.getInstance().getPhoneExist(1, activity, "1380000000", code, "");
        assertEquals(str(R.string.self_please_input_valid_phone_number), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeButtonCountsDownThenOffersTheCodeAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Button code = new Button(activity);
        new CodeTimeCountUtils(activity, 60000, 1000, code).start();

        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(code.isClickable());
        assertTrue(code.getText().toString(), code.getText().toString().matches("5[89]\\D.*"));

        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        assertTrue(code.isClickable());
        assertEquals(str(R.string.time_utils_get_code), code.getText().toString());
    }

    @Test
    public void newMessageRaisesTheUnreadCountWhichNeverGoesBelowZero() {
        SKSharePerfance.getInstance().putInt("HAS_NEW_SYSTEM_MSG", 0);
        MsgBroadcastReceiver receiver = new MsgBroadcastReceiver();
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("user_new_message"));
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("user_new_message"));
        assertEquals(2, SKSharePerfance.getInstance().getInt("HAS_NEW_SYSTEM_MSG", 0));

        CommonUtils.decreaseMsgCount();
        CommonUtils.decreaseMsgCount();
        CommonUtils.decreaseMsgCount();
        assertEquals(0, SKSharePerfance.getInstance().getInt("HAS_NEW_SYSTEM_MSG", -1));
    }
}
