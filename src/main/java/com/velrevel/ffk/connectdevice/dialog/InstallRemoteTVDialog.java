package com.velrevel.ffk.connectdevice.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.elvatro.STBManager;
import com.elvatro.STBUtils;
import com.velrevel.enums.ConnectStateEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.utils.EventAction;

import org.greenrobot.eventbus.EventBus;

/**
 * Shown while the TV-side app is being put on the box (BaseActivity, event 4010): the current
 * step of the install (updateStatus), then, when the box shows a code, a field to type it in
 * (showCodeView; the code is handed to the box as its session id), or the final result
 * (showResult).
 */
public class InstallRemoteTVDialog extends Dialog {

    private final Activity mActivity;
    private TextView mTvStatus;
    private View mCodeLayout;
    private EditText mEtCode;

    public InstallRemoteTVDialog(Activity activity) {
        super(activity);
        mActivity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_install_remote_tv);
        setCancelable(true);
        mTvStatus = (TextView) findViewById(R.id.install_remote_tv_status);
        mCodeLayout = findViewById(R.id.install_remote_tv_code_layout);
        mEtCode = (EditText) findViewById(R.id.install_remote_tv_code);
        TextView tvOk = (TextView) findViewById(R.id.install_remote_tv_ok);
        TextView tvCancel = (TextView) findViewById(R.id.install_remote_tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                STBUtils.boxConnectState = ConnectStateEnum.UNKNOWN;
                dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCodeLayout.getVisibility() != View.VISIBLE) {
                    dismiss();
                    return;
                }
                String code = mEtCode.getText().toString().trim();
                if (code.length() == 0) {
                    mEtCode.setError(mActivity.getString(R.string.install_remote_tv_code_empty));
                    return;
                }
                STBManager.getInstance().setSessionId(code);
                EventBus.getDefault().post(new EventAction(EventAction.EVENTBUT_DEVICE_STATUS_CONNECTING));
                showCodeView(false);
                mTvStatus.setText(R.string.box_xm_setsessionid);
            }
        });
        updateStatus(STBUtils.boxConnectState);
        showCodeView(false);
    }

    /** Shows or hides the field for the code the box displays. */
    public void showCodeView(boolean show) {
        mCodeLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            mTvStatus.setText(R.string.install_remote_tv_input_code);
        }
    }

    /** Shows the final result text (success or the failure message resId). */
    public void showResult(boolean success, int resId) {
        showCodeView(false);
        mTvStatus.setText(success ? mActivity.getString(R.string.box_succeed) : mActivity.getString(resId));
    }

    /** Shows the text of an install step; success closes the dialog. */
    public void updateStatus(ConnectStateEnum state) {
        if (state == null) {
            return;
        }
        switch (state) {
            case BOX_CONNECTING:
                mTvStatus.setText(R.string.box_connecting);
                break;
            case BOX_START:
                mTvStatus.setText(R.string.box_start);
                break;
            case BOX_DOWNLOAD:
                mTvStatus.setText(R.string.box_download);
                break;
            case BOX_UPDATE:
                mTvStatus.setText(R.string.box_update);
                break;
            case BOX_INSTALL:
                mTvStatus.setText(R.string.box_install);
                break;
            case BOX_INSTALL_START:
                mTvStatus.setText(R.string.box_install_start);
                break;
            case BOX_SUCCEED:
                mTvStatus.setText(R.string.box_succeed);
                if (isShowing()) {
                    dismiss();
                }
                break;
            case BOX_XM_REQUESTSESSIONID:
                mTvStatus.setText(R.string.box_xm_requestsessionid);
                break;
            case BOX_XM_SETSESSIONID:
                mTvStatus.setText(R.string.box_xm_setsessionid);
                break;
            case BOX_XM_REQUESTSESSIONIDFAILT:
                mTvStatus.setText(R.string.box_xm_requestsessionidfailt);
                break;
            default:
                mTvStatus.setText(R.string.install_remote_tv_waiting);
                break;
        }
    }
}
