package com.velrevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.velrevel.module.common.view.OnDialogClickListener;
import com.velrevel.util.dialog.SKDialogUtil;
import com.velrevel.wk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Empty input in the shared edit dialog: the code's own message is shown and nothing is handed on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EmptyInputDialogTest {

    @Test
    public void emptyInputInTheEditDialogShowsTheMessageAndKeepsTheDialog() {
        WKUtilConfig.mContext = RuntimeEnvironment.getApplication();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        activity.setTheme(R.style.Theme_AppCompat_Light);
        final List<Object> given = new ArrayList<Object>();
        SKDialogUtil.getInstance().showAlterDialog(activity, "备注名称", "确定", "", new OnDialogClickListener() {
            @Override
            public void onOkClick(Object o) {
                given.add(o);
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.edit_content_not_null), ShadowToast.getTextOfLatestToast());
        assertTrue(given.isEmpty());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.cb_select_tip)).setText("客厅电视");
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("客厅电视", given.get(0));
        assertFalse(dialog.isShowing());
    }

}
