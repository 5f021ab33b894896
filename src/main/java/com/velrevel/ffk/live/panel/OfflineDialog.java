/*
 * Alert dialog with a title and a single confirm button drawn from a custom layout. The text comes
 * from the three-argument constructor and is applied in onCreate. Tapping confirm only forwards to
 * an optional ClickListenerInterface and does not close the dialog. Back-key releases are
 * consumed, so they do not reach the default handling.
 */
package com.velrevel.ffk.live.panel;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.velrevel.ffk.R;

/**
 * 自定义提示框
 *
 */
public class OfflineDialog extends AlertDialog {
    private Context mContext;
    private TextView mConfirmButton;
    private TextView mTitleTv;
    private String mConfirmButtonText;
    private String mTitle;
    private ClickListenerInterface mClickListenerInterface;

    public ClickListenerInterface getmClickListenerInterface() {
        return mClickListenerInterface;
    }

    public void setClickListenerInterface(ClickListenerInterface clickListenerInterface) {
        this.mClickListenerInterface = clickListenerInterface;
    }

    /**
     * Single callback run when the confirm button is tapped.
     */
    public interface ClickListenerInterface {

        public void doConfirm();
    }

    /**
     * This constructor leaves the title, button text and context null.
     */
    public OfflineDialog(Context context) {
        super(context);
    }

    public OfflineDialog(Context context, String title, String confirmButtonText) {
        super(context);
        mContext = context;
        mTitle =  title;
        mConfirmButtonText =  confirmButtonText;
    }

    /**
     * The views exist only after setContentView, so the title and button text are applied here,
     * from values set before the dialog is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.channnel_offline_dialog);

        mTitleTv = (TextView)findViewById(R.id.dialog_offline_title);
        mConfirmButton = (TextView)findViewById(R.id.dialog_offline_confirm);

        mTitleTv.setText(mTitle);
        mConfirmButton.setText(mConfirmButtonText);

        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no listener set, tapping confirm does nothing.
                if (mClickListenerInterface!= null){
                    mClickListenerInterface.doConfirm();}
            }
        });
    }

    /**
     * Gravity is set on the window before each show, keeping the dialog centered.
     */
    @Override
    public void show() {
        // 居中显示
        getWindow().setGravity(Gravity.CENTER);
        super.show();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning true for the back key consumes its release, so the back key cannot close the
        // dialog this way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else
            return super.onKeyUp(keyCode, event);
    }
}
