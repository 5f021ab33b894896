/*
 * Shows video ranking categories in a vertical RecyclerView. initData sets up the list with 16dp
 * of spacing between items and then requests one batch of ranking lists. A successful, non-empty
 * reply replaces the contents of mVodTypeList and hands it to VodHotTypeAdapter. A destroyed flag
 * is cleared in onCreate, set in onDestroy, and exposed through a public getter.
 */
package com.velrevel.ffk.discover.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.discover.adapter.VodHotTypeAdapter;
import com.velrevel.ffk.view.loopview.VerticalItemDecoration;
import com.velrevel.transport.SKIepgAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.dto.VodTopTypeBean;
import com.velrevel.transport.iepg.request.GetBatchVideoListParameters;
import com.velrevel.transport.iepg.response.BatchVideoListJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class VodHotActivity extends BaseActivity {

    private RecyclerView mRecycleVodHot;
    private VodHotTypeAdapter mVodHotAdapter;
    /**
     * Holds the running request so that a new fetch can cancel one still in flight.
     */
    private AsyncTask mGetBahchListTask;
    private List<VodTopTypeBean> mVodTypeList;
    /**
     * False from onCreate until onDestroy; the public getter lets objects holding this activity
     * check whether it has been destroyed.
     */
    private boolean isActivityDestory;

    public boolean isActivityDestory() {
        return isActivityDestory;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vod_hot);
        super.onCreate(savedInstanceState);
        isActivityDestory = false;
    }

    @Override
    protected void initView() throws Exception {
        mRecycleVodHot = (RecyclerView) findViewById(R.id.recycle_hot);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setRemoteVisible(View.VISIBLE);
        mTitleBar.setTvTitleText("影视排行榜");
    }

    @Override
    protected void initData() throws Exception {
        // The adapter is attached and mVodTypeList is created before getNetData runs, so the
        // callback always has a list and an adapter to fill.
        mVodHotAdapter = new VodHotTypeAdapter(this);
        mRecycleVodHot.setLayoutManager(new LinearLayoutManager(this));
        mRecycleVodHot.addItemDecoration(new VerticalItemDecoration(UIUtils.dip2px(this, 16)));
        mRecycleVodHot.setAdapter(mVodHotAdapter);
        mVodTypeList = new ArrayList<VodTopTypeBean>();
        getNetData();
    }

    @Override
    protected void setListener() throws Exception {

    }

    private void getNetData() {
        // Cancelling the earlier task first means two replies never race to fill the same list.
        if (mGetBahchListTask != null) {
            mGetBahchListTask.cancel(true);
        }
        GetBatchVideoListParameters parameters = new GetBatchVideoListParameters();
        // Asks for the first page of 20 entries with order flag "1"; the query type value is sent
        // as given.
        parameters.setQueryType("400");
        parameters.setOrderFlag("1");
        parameters.setPageSize(20);
        parameters.setCurPage(1);
        mGetBahchListTask = SKIepgAgent.getInstance().getBatchVideoList(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                // A failed check, or a null or empty list, leaves the data already shown
                // untouched.
                boolean bol = BaseJsonBean.checkResult(jsonBean);
                if (bol) {
                    List<VodTopTypeBean> list = ((BatchVideoListJson) jsonBean).getResultObject();
                    if (!SKTextUtil.isNull(list)) {
                        // The list is cleared and refilled in place rather than replaced, so the
                        // adapter keeps receiving the same list object.
                        mVodTypeList.clear();
                        mVodTypeList.addAll(list);
                        mVodHotAdapter.setData(mVodTypeList);
                    }
                }
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivityDestory = true;
    }
}
