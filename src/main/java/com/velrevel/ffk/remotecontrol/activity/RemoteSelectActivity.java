/*
 * First step of adding a remote: a list of remote types with a Next button. The list holds a
 * single fixed RemoteInfo entry, and tapping a row does nothing, so Next always opens
 * RemoteAddActivity with no selection passed. The back button opens a non-cancellable dialog
 * asking to confirm logout. Confirming removes the stored login info and finishes the activity.
 */
package com.velrevel.ffk.remotecontrol.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.remotecontrol.adapter.RemoteInfo;
import com.velrevel.ffk.remotecontrol.adapter.RemoteListAdapter;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.util.ToastUtils;

import java.util.ArrayList;

@Route(path = "/remotecontrol/RemoteSelectActivity")
public class RemoteSelectActivity extends BaseActivity {
    private FrameLayout mFlTitle;
    private Button mBtnBack;
    private ListView mLvRemoteList;
    private RemoteListAdapter mAdapter;
    private Button mBtnNext;
    private ArrayList<RemoteInfo> remoteInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that initView can find the list, buttons and
        // title by id.
        setContentView(R.layout.activity_remote_select);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mFlTitle = (FrameLayout) findViewById(R.id.activity_set_fl_title);
        mBtnBack = (Button) findViewById(R.id.setting_btn_back);
        mLvRemoteList = (ListView) findViewById(R.id.remote_setting_listview);
        mBtnNext = (Button) findViewById(R.id.remote_select_next);
    }

    @Override
    protected void initTitleBar() throws Exception {

    }

    @Override
    protected void initData() {
        // The adapter receives a list with exactly one hard-coded entry.
        remoteInfos = new ArrayList<RemoteInfo>();
        RemoteInfo remoteInfo = new RemoteInfo("星河电视");
        remoteInfos.add(remoteInfo);
        mAdapter = new RemoteListAdapter();
        mAdapter.setAdapter(remoteInfos);
        mLvRemoteList.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() throws Exception {
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });

        // Row clicks are ignored; selection has no effect on the next screen.
        mLvRemoteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });

        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAddRemote();
            }
        });
    }

    /**
     * No extras are attached, so RemoteAddActivity always starts with its TopWay_2 setup.
     */
    private void startAddRemote() {
        Intent intent = new Intent(this, RemoteAddActivity.class);
        startActivity(intent);
    }

    /**
     * Confirming removes the login info, dismisses the dialog, shows a toast and finishes; Cancel
     * only dismisses.
     */
    private void onBackClick() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.app_sure_delete_dialog);
        dialog.setCancelable(false);
        dialog.show();
        TextView tvOk = (TextView) dialog.findViewById(R.id.app_sure_btn);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.app_native_btn);
        TextView tv = (TextView) dialog.findViewById(R.id.dialog_txt);
        tv.setText("确认退出登录吗？");
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SKManager.getInstance().removeUserLoginInfo(RemoteSelectActivity.this);
                dialog.dismiss();
                ToastUtils.showShortToast("成功退出登录");
                RemoteSelectActivity.this.finish();
            }
        });
    }
}
