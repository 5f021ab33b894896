/*
 * Fills five fixed view groups on the ranking screen from a single batch request. The first result
 * entry goes to a poster group, the next two to list groups, and the fourth and fifth to loop
 * groups. Each group is made visible only after its data is set. The request uses the same
 * parameters as VodHotActivity, and a pending request is cancelled before a new one is sent.
 */
package com.velrevel.ffk.discover.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.view.looppager.ListViewGroup;
import com.velrevel.ffk.view.looppager.LoopViewGroup;
import com.velrevel.ffk.view.looppager.PosterViewGroup;
import com.velrevel.transport.SKIepgAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.dto.VodTopTypeBean;
import com.velrevel.transport.iepg.request.GetBatchVideoListParameters;
import com.velrevel.transport.iepg.response.BatchVideoListJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.List;

public class VodHotActivity1 extends BaseActivity {

    private LinearLayout mContainer;
    private ScrollView mScrollView;
    private AsyncTask mGetBahchListTask;
    /**
     * The groups are filled strictly by result position, so the order of categories in the reply
     * decides which layout each one gets.
     */
    private PosterViewGroup mPostViewGroup;
    private ListViewGroup mList2ViewGroup;
    private LoopViewGroup mLoop1ViewGroup;
    private ListViewGroup mList1ViewGroup;
    private LoopViewGroup mLoop2ViewGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vod_hot1);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        mScrollView = (ScrollView) findViewById(R.id.scrollview_hot);
        mContainer = (LinearLayout) findViewById(R.id.hot_container);
        mPostViewGroup = (PosterViewGroup) findViewById(R.id.post_container);
        mList1ViewGroup = (ListViewGroup) findViewById(R.id.list1_container);
        mList2ViewGroup = (ListViewGroup) findViewById(R.id.list2_container);
        mLoop1ViewGroup = (LoopViewGroup) findViewById(R.id.loop1_container);
        mLoop2ViewGroup = (LoopViewGroup) findViewById(R.id.loop2_container);


    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setRemoteVisible(View.VISIBLE);
        mTitleBar.setTvTitleText("影视排行榜");
    }

    @Override
    protected void initData() throws Exception {
        // Data is requested once, when the screen is set up; nothing else in this class asks for
        // it again.
        getNetData();
    }

    @Override
    protected void setListener() throws Exception {

    }

    private void getNetData() {
        if (mGetBahchListTask != null) {
            mGetBahchListTask.cancel(true);
        }
        GetBatchVideoListParameters parameters = new GetBatchVideoListParameters();
        parameters.setQueryType("400");
        parameters.setOrderFlag("1");
        parameters.setPageSize(20);
        parameters.setCurPage(1);
        mGetBahchListTask = SKIepgAgent.getInstance().getBatchVideoList(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                boolean bol = BaseJsonBean.checkResult(jsonBean);
                if (bol) {
                    List<VodTopTypeBean> list = ((BatchVideoListJson) jsonBean).getResultObject();
                    if (!SKTextUtil.isNull(list)) {
                        // Entries are read at indexes 0 to 4, so a reply with fewer than five
                        // entries throws IndexOutOfBoundsException here. The catch logs it and
                        // keeps the groups already filled. For example, with three entries the
                        // poster group and both list groups show, and then get(3) for the first
                        // loop group throws before anything after it runs.
                        try {
                            mPostViewGroup.setData(list.get(0));
                            mPostViewGroup.setVisibility(View.VISIBLE);
                            mList1ViewGroup.setData(list.get(1));
                            mList1ViewGroup.setVisibility(View.VISIBLE);
                            mList2ViewGroup.setData(list.get(2));
                            mList2ViewGroup.setVisibility(View.VISIBLE);
                            // Unlike the poster and list groups, the loop groups take a second
                            // argument, passed as false.
                            mLoop1ViewGroup.setData(list.get(3),false);
                            mLoop1ViewGroup.setVisibility(View.VISIBLE);
                            mLoop2ViewGroup.setData(list.get(4),false);
                            mLoop2ViewGroup.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            SKLog.e(e);
                        }
                    }
                }
            }

            @Override
            public void onError(SKError error) {
                // Errors reach only the base listener, so every group keeps its layout visibility.
                super.onError(error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
