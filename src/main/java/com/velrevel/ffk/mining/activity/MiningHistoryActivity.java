/*
 * Fetches the current account's record list from a URL stored in shared preferences (with a
 * string-resource default), keeps the rows whose sender equals the stored wallet address, and
 * shows them in a RecyclerView. A fetch runs on every onResume and on each pull-to-refresh, in
 * both cases as a reset that replaces the whole list. The progress dialog and the swipe spinner
 * are shown before each request and hidden in both callbacks, so every request path must end by
 * dismissing them.
 */
package com.velrevel.ffk.mining.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.mining.WalletProxy;
import com.velrevel.ffk.mining.adapter.MiningHistoryAdapter;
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

public class MiningHistoryActivity extends BaseActivity{
    private SwipeRefreshLayout swipeRefreshLayout;
    private MiningHistoryAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Rows held for the adapter; on a reset this field is replaced by the list parsed from the
     * response, so references taken earlier stop tracking what is shown.
     */
    private List<MiningHistoryBean> beanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SKLog.i(TAG, "onCreate");
        setContentView(R.layout.activity_mining_history);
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
        getHistory(true);
    }

    @Override
    protected void initView() throws Exception {
        // The adapter starts with no data; rows arrive through setBeanList or addBeanList after a
        // fetch.
        adapter = new MiningHistoryAdapter(this, null);
        recyclerView = (RecyclerView) findViewById(R.id.history_recycle_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.layout_refresh);

        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText("提现历史记录");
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
     * isReset true swaps in the freshly parsed rows and hands them to setBeanList; false appends
     * them to the current list and passes that list to addBeanList. Both callers pass true.
     */
    private void getHistory(final boolean isReset){
        String url = SKSharePerfance.getInstance().getString(ServiceType.MINING_HISTORY_URL.getValue(), getString(R.string.DEFAULT_MINING_HISTORY_URL));
        SKLog.i(TAG, "start get hisroty");

        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, "正在查询提现记录...", false, null);
        swipeRefreshLayout.setRefreshing(true);

        RequestCall call = OkHttpUtils.get()
                .url(url)
                .addParams("page", "1")
                .addParams("rows", "2147483647")
                .addParams("account", WalletProxy.getInstance().getAccountId())
                .addParams("type","2")
                .build();

        call.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                SKLog.i(TAG, "get history error:" + (e== null?"null":e.getMessage()));

                SYSDiaLogUtils.dismissProgress();
                swipeRefreshLayout.setRefreshing(false);
                ToastUtils.showLongToast("查询提现记录失败，请稍后再试");
            }

            @Override
            public void onResponse(String s, int i) {
                SYSDiaLogUtils.dismissProgress();
                swipeRefreshLayout.setRefreshing(false);

                SKLog.i(TAG, "get history response:" + s);
                // Gson yields null for an empty body, which the next check treats the same as a
                // zero total.
                MiningHistoryResponse response = new Gson().fromJson(s, MiningHistoryResponse.class);
                // A zero total clears the held rows on a reset, so a refresh that finds nothing
                // empties the screen instead of keeping old rows.
                if(response == null || response.getTotal() == 0){
                    if(beanList != null && isReset) beanList.clear();
                    ToastUtils.showLongToast("您还没有提现记录哦");
                }else{
                    if(isReset) beanList = response.getRows();
                    else beanList.addAll(response.getRows());
                    // Filtering runs after the merge, so on the reset path it trims the list
                    // object returned by getRows in place.
                    filterTaking();
                }

                if(isReset) adapter.setBeanList(beanList);
                else adapter.addBeanList(beanList);
                SKLog.i(TAG, "taking history size:" + beanList.size() + ", final size:" + adapter.getItemCount());

            }
        });
    }

    /**
     * Removes, in place, each row whose ethFrom differs from the stored wallet address; null rows
     * are kept, and nothing is removed when that address is empty. Example: with rows [A from X, B
     * from Y, C from X] and stored address X, B is dropped and the list becomes [A, C].
     */
    private void filterTaking(){
        if(beanList == null || beanList.isEmpty()) return;

        String minId = SKSharePerfance.getInstance().getString(ServiceType.WEB3J_WALLET_ADDR.getValue(), getString(R.string.DEFAULT_MINING_ID));
        if(!TextUtils.isEmpty(minId)){
            for(int i = 0; i < beanList.size(); i++){
                MiningHistoryBean bean = beanList.get(i);
                if(bean == null) continue;
                if(!minId.equals(bean.getEthFrom())){
                    beanList.remove(i);
                    // Stepping i back after a removal makes the loop revisit the index the next
                    // row has just shifted into, so adjacent rows that both fail are each checked.
                    i--;
                }
            }
        }
    }
}
