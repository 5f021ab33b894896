/*
 * Shows a paged list of recommended assets for one column, opened either with an in-app extra or
 * by a VIEW intent whose URI carries the column id as a query parameter. getData asks SKIepgAgent
 * for page mCurrPage of mPageSize items. Pull-to-refresh resets the page to 1, and load-more asks
 * for the next page. The callback replaces or extends mAssetList, hands it to the adapter and
 * advances the page, while item clicks read the same list to open VodHtmlActivity. When opened
 * from a link, leaving the screen first starts MainActivity.
 */
package com.velrevel.ffk.vod.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.live.panel.LoadMoreContainer;
import com.velrevel.ffk.live.panel.LoadMoreHandler;
import com.velrevel.ffk.live.panel.LoadMoreListViewContainer;
import com.velrevel.ffk.live.panel.PtrClassicFrameLayout;
import com.velrevel.ffk.live.panel.PtrDefaultHandler;
import com.velrevel.ffk.live.panel.PtrFrameLayout;
import com.velrevel.ffk.live.panel.PtrHandler;
import com.velrevel.ffk.vod.adapter.BRecommendAdapter;
import com.velrevel.module.main.MainActivity;
import com.velrevel.transport.SKIepgAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.dto.AssetSimple;
import com.velrevel.transport.iepg.request.GetRecommendsParameters;
import com.velrevel.transport.iepg.response.AssetListJson;

import java.util.ArrayList;
import java.util.List;

/**
 * Classname ：BRecommendListActivity
 * Description ：大图推荐-更多列表页 或H5直接跳转页
 */
public class BRecommendListActivity extends BaseActivity {
    private BRecommendAdapter mAdapter;
    private ListView listView; //显示列表
    private PtrClassicFrameLayout mPtrFrameLayout; //下拉加载控件(下拉刷新)
    private LoadMoreListViewContainer mLoadMoreListViewContainer; //上拉更多控件(下拉加载)
    /**
     * Sent as the catalog id in every request and passed on to VodHtmlActivity; stays null when a
     * VIEW intent has no data URI.
     */
    private String mColumnId;  //默认推荐栏目ID(入口首页大图推荐跳转)
    /**
     * Next page to request: reset to 1 by pull-to-refresh and raised by one only after a page
     * loads successfully, so a failed page is asked for again with the same number.
     */
    private int mCurrPage = 1; //列表当前页码
    private int mPageSize = 20; //页容量
    /**
     * Page count from the last successful response, compared with mCurrPage before mCurrPage is
     * raised.
     */
    private int mTotalPage = 1;//总页数
    private boolean mHasMore = false;//是否有更多数据需要加载
    /**
     * Backing list handed to the adapter through setData; item clicks index into it, so it must
     * stay in the adapter's order.
     */
    private List<AssetSimple> mAssetList;
    /**
     * Set only for a VIEW intent that has a data URI; it makes the back arrow and the back key
     * start MainActivity before finishing.
     */
    private  boolean isFromH5 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent i_getvalue = getIntent();
        // A VIEW intent reads the column id from the URI query parameter mColumnId, and any other
        // launch reads the string extra of the same name.
        if(Intent.ACTION_VIEW.equals(i_getvalue.getAction())){
           //获取Intentaction中链接http请求中的参数
            Uri uri = i_getvalue.getData();
            if(uri != null){
                isFromH5 = true;
                mColumnId = uri.getQueryParameter("mColumnId");
            }

        }else{
            mColumnId = getIntent().getStringExtra("mColumnId"); //获取大图推荐更多跳转值
        }
        setContentView(R.layout.activity_b_recommend_list);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.fresh_layout);
        mPtrFrameLayout.setContext(this);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_layout);
        // Default footer, which shows the no-more-data text once setHasMore or loadMoreFinish
        // reports no further pages.
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setNoMoreDataStr(getString(R.string.no_more_data));

        listView = (ListView) findViewById(R.id.list_view);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setRemoteVisible(View.VISIBLE);
        mTitleBar.setTvTitleText(getString(R.string.recommend_hot));
        // When opened from a link, MainActivity is started with checkVersionUpdate set to "true"
        // before this screen finishes; otherwise it only finishes.
        mTitleBar.mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isFromH5) {
                    Intent intent = new Intent(BRecommendListActivity.this, MainActivity.class);
                    intent.putExtra("checkVersionUpdate","true");
                    startActivity(intent);
                }
                finish();
            }
        });
    }

    @Override
    protected void initData() throws Exception {
        mAdapter = new BRecommendAdapter(this);
        mAssetList = new ArrayList<AssetSimple>();
        listView.setAdapter(mAdapter);
        getData();

    }

    @Override
    protected void setListener() throws Exception {
        //下拉加载事件
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the default check on listView finds it can be
                // pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Page 1 makes onComplete clear the list and end the refresh instead of the
                // load-more.
                mCurrPage = 1;
                getData();
            }
        });

        //上拉更多事件
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getData();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the clicked item from mAssetList by position and passes its link URL,
                // resource code and name, with the column id, to VodHtmlActivity.
                Intent intent = new Intent(BRecommendListActivity.this, VodHtmlActivity.class);
                intent.putExtra("httpUrl",mAssetList.get(position).getLinkURL());
                intent.putExtra("columnId",mColumnId);
                intent.putExtra("resourceCode",mAssetList.get(position).getResourceCode());
                intent.putExtra("assetName",mAssetList.get(position).getAssetName());
                startActivity(intent);
            }
        });
    }

    /**
     * 获取栏目列表数据
     */
    private void getData() {
        GetRecommendsParameters parameters = new GetRecommendsParameters();
        parameters.setCatalogId(mColumnId);
        parameters.setCustomType(VersionTypeEnum.WKS);
        parameters.setCurPage(mCurrPage);
        parameters.setPageSize(mPageSize);
        parameters.setResourceType("2");
        SKIepgAgent.getInstance().getRecommends(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean baseJsonBean) {
                // A null or unsuccessful response leaves the list and the page counter unchanged,
                // and onError ends the refresh or load-more.
                if (baseJsonBean != null) {
                    boolean bol = BaseJsonBean.checkResult(baseJsonBean);
                    if (bol) {
                        AssetListJson result = (AssetListJson) baseJsonBean;
                        mTotalPage = result.getPageCount();
                        // With 3 pages, loading page 2 sets mHasMore to true (2 < 3) and loading
                        // page 3 sets it to false; mCurrPage then becomes 4.
                        if (mCurrPage < mTotalPage) {
                            mHasMore = true;
                        } else {
                            mHasMore = false;
                        }

                        List<AssetSimple> data = result.getAssetList();
                        // Page 1 ends a pull-to-refresh, replaces the list contents and, when
                        // more pages follow, lets the load-more start. Later pages end a load-more
                        // and append.
                        if (mCurrPage == 1) {
                            mPtrFrameLayout.refreshComplete();
                            mLoadMoreListViewContainer.setHasMore(mHasMore);
                            mAssetList.clear(); //数据源只处理本页对象
                        } else {
                            mLoadMoreListViewContainer.loadMoreFinish(false, mHasMore);
                        }

                        mAssetList.addAll(data);
                        mAdapter.setData(mAssetList);
                        mCurrPage++;
                    } else {
                        onError(null);
                    }
                } else {
                    onError(null);
                }

            }

            @Override
            public void onError(SKError error) {
                // Page 1 ends the pull-to-refresh, later pages the load-more, so either can be
                // tried again.
                if (mCurrPage == 1) {
                    mPtrFrameLayout.refreshComplete();
                } else {
                    mLoadMoreListViewContainer.loadMoreFinish(false, mHasMore);
                }
            }
        }); //异步获取栏目下资源
    }

    /**
     * 事件响应
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key repeats the back-arrow handling, and every key, back included, is still
        // passed on to super.onKeyDown.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://返回键
                if(isFromH5) {
                    Intent intent = new Intent(BRecommendListActivity.this, MainActivity.class);
                    intent.putExtra("checkVersionUpdate","true");
                    startActivity(intent);
                }
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
