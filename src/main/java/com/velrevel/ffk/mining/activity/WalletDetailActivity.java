/*
 * Lists the account's mining history. Each resume and each swipe-to-refresh calls
 * getHistory(true), which shows a progress dialog and the refresh spinner, then requests the
 * history URL from shared preferences (or the default resource) for the WalletProxy account. The
 * JSON reply is parsed with Gson. Both callbacks dismiss the dialog and stop the spinner, and a
 * response with records replaces or extends beanList before handing it to the adapter. The adapter
 * starts with a null list and gets data only through these callbacks.
 */
package com.velrevel.ffk.mining.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.mining.WalletProxy;
import com.velrevel.ffk.mining.adapter.WalletDetailAdapter;
import com.velrevel.ffk.mining.bean.MiningHistoryBean;
import com.velrevel.ffk.mining.bean.MiningHistoryResponse;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class WalletDetailActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private WalletDetailAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Shared by the callbacks; on a reset it is replaced by the response's own list rather than
     * refilled.
     */
    private List<MiningHistoryBean> beanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SKLog.i(TAG, "onCreate");
        setContentView(R.layout.activity_wallet_detail);
        // The layout is set before super.onCreate, so view lookups made during the base class's
        // onCreate find these views.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SKLog.i(TAG, "onResume");
        // Refetches on every resume, so returning from another screen shows current records.
        getHistory(true);
    }

    @Override
    protected void initView() throws Exception {
        adapter = new WalletDetailAdapter(this, null);
        recyclerView = (RecyclerView) findViewById(R.id.history_recycle_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.layout_refresh);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText("明细");
    }

    @Override
    protected void initData() throws Exception {
        SKLog.i(TAG, "init data");
    }

    @Override
    protected void setListener() throws Exception {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getHistory(true);
            }
        });
    }

    /**
     * isReset true replaces the shown list and false appends to it; this class only ever passes
     * true.
     */
    private void getHistory(final boolean isReset) {
        SKLog.i(TAG, "start get hisroty");
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, "正在查询明细...", false, null);
        swipeRefreshLayout.setRefreshing(true);
        String url = SKSharePerfance.getInstance().getString(ServiceType.MINING_HISTORY_URL.getValue(),
                                                             getString(R.string.DEFAULT_MINING_HISTORY_URL));
        RequestCall call = OkHttpUtils.get().url(url)
            .addParams("page","1")
            .addParams("rows","2147483647")
            .addParams("account", WalletProxy.getInstance().getAccountId())
            .addParams("type","0")
            .build();
        call.execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    SKLog.i(TAG, "get history error:" + (e == null ? "null" : e.getMessage()));
                    SYSDiaLogUtils.dismissProgress();
                    swipeRefreshLayout.setRefreshing(false);
                    ToastUtils.showLongToast("查询明细失败，请稍后再试");
                }

                @Override
                public void onResponse(String s, int i) {
                    SYSDiaLogUtils.dismissProgress();
                    swipeRefreshLayout.setRefreshing(false);
                    SKLog.i(TAG, "get history response:" + s);
                    MiningHistoryResponse response = new Gson().fromJson(s, MiningHistoryResponse.class);
                    // A null parse result (Gson returns null for an empty body) or a total of 0
                    // means no records: on reset the list is cleared so stale rows disappear, and
                    // a toast reports the empty history.
                    if (null == response || response.getTotal() == 0) {
                        if (beanList != null && isReset) {
                            beanList.clear();
                        }
                        ToastUtils.showLongToast("您还没有交易记录哦");
                    } else {
                        if (isReset) {
                            // The adapter then receives the response's list object itself.
                            beanList = response.getRows();
                        } else {
                            beanList.addAll(response.getRows());
                        }
                    }
                    // Runs after both branches, so an empty result on reset still pushes the
                    // cleared list to the adapter.
                    if (isReset) {
                        adapter.setBeanList(beanList);
                    } else {
                        adapter.addBeanList(beanList);
                    }
                    SKLog.i(TAG, "taking history size:" + beanList.size() + ", final size:" + adapter.getItemCount());
                }
            });
    }
}
