/*
 * Lets the user narrow a column's assets by several rows of labels and shows the matching assets
 * page by page in a grid. initData fetches the label groups for the template id, and
 * initItemUIData builds the condition rows from them and starts the first search. Each tap on a
 * label records the choice in beans and mItems and searches again from page 1. searchData turns
 * beans into a key map and sends a paged category search, whose callbacks post messages to
 * mHandler; mHandler updates the grid, the loading and fail views and the load-more footer.
 * mSearchSeq lets only the newest request's callbacks act, and a scroll listener slides the
 * condition summary bar in or out.
 */
package com.velrevel.ffk.vod.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.enums.SearchTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.live.panel.GridViewWithHeaderAndFooter;
import com.velrevel.ffk.live.panel.LoadMoreContainer;
import com.velrevel.ffk.live.panel.LoadMoreGridViewContainer;
import com.velrevel.ffk.live.panel.LoadMoreHandler;
import com.velrevel.ffk.live.panel.PtrClassicFrameLayout;
import com.velrevel.ffk.live.panel.PtrFrameLayout;
import com.velrevel.ffk.live.panel.PtrHandler;
import com.velrevel.ffk.search.panel.LoadingView;
import com.velrevel.ffk.search.panel.SearchFailView;
import com.velrevel.ffk.usercenter.util.OnRecyclerViewItemClickListener;
import com.velrevel.ffk.vod.adapter.FiltrateConditionAdapter;
import com.velrevel.ffk.vod.adapter.FiltrateResultAdapter;
import com.velrevel.ffk.vod.panel.SpaceItemDecoration;
import com.velrevel.transport.SKIepgAgent;
import com.velrevel.transport.SKSearchEngineAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.enums.TerminalType;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.dto.SearchLabel;
import com.velrevel.transport.iepg.request.GetSearchLabelParameters;
import com.velrevel.transport.iepg.response.SearchLabelJson;
import com.velrevel.transport.searchengine.dto.FiltrateConditionBean;
import com.velrevel.transport.searchengine.dto.SearchByCategoryBean;
import com.velrevel.transport.searchengine.dto.SearchByCategoryList;
import com.velrevel.transport.searchengine.dto.SearchHolderBean;
import com.velrevel.transport.searchengine.request.SearchByCategoryParameters;
import com.velrevel.transport.searchengine.response.SearchByCategoryJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;
import com.velrevel.wk.UMengEventEnum;
import com.velrevel.wk.UMengEventUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类的描述:筛选页面
 */
public class FiltrateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The two HAS codes drive the load-more footer; the two GET_DATA codes drive showing results
     * or the fail view.
     */
    private final int HAS_MORE_DATA = 1100; // 还有更多数据
    private final int HAS_NO_DATA = 1101;//没有更多数据
    private final int GET_DATA_RESULT_SUCCESS = 1000; // 获取数据
    private final int GET_DATA_RESULT_FAILURE = 1001; // 获取数据失败
    private String mTitle;
    private FrameLayout mFlResult;
    private GridViewWithHeaderAndFooter mGridview;
    private List<SearchByCategoryBean> mList = new ArrayList<SearchByCategoryBean>();
    private FiltrateResultAdapter mAdapter;
    /**
     * Page numbers start at 1. Load-more adds one, a condition change resets it to 1, and a failed
     * later page takes it back one.
     */
    private int mCurrentPage = 1;//初始化页码
    /**
     * Page count from the last accepted response, compared with mCurrentPage to decide whether
     * more pages remain.
     */
    private int pageCount = 0;
    /**
     * Raised by each searchData call; each callback keeps its own copy and does nothing once a
     * newer search has started.
     */
    private int mSearchSeq = 0;
    private PtrClassicFrameLayout mPullDownLoad;
    private LoadMoreGridViewContainer mLoadMore;
    private GetSearchLabelParameters mParameters;
    private String mTemplateId;
    /**
     * Two copies of the same condition rows: this one is the grid header and scrolls with the
     * results, the next one sits in the floating panel.
     */
    private LinearLayout mConditionContent0;
    private LinearLayout mConditionContent1;
    private SearchByCategoryParameters mSearchParameters;
    private String mColumnID;

    private FrameLayout mFiltrateConditionContent;
    private TextView mFiltrateConditionText;
    private LoadingView mLoadingView;
    private SearchFailView mLoadFailView;
    /**
     * Rebuilt from beans on every search.
     */
    private Map<String, String> map;
    /**
     * One slot per label group; a null slot adds no key to the search, so that group does not
     * filter.
     */
    private FiltrateConditionBean[] beans;
    private FrameLayout mFiltrateCondition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, because the findViewById calls in initView need
        // these views in place.
        setContentView(R.layout.activity_filtrate_2);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the animation started in initView.
        mLoadingView.stopGif();
    }

    @Override
    protected void initView() throws Exception {
        mFlResult = (FrameLayout) findViewById(R.id.filtrate_result_content);

        mFiltrateConditionContent = (FrameLayout) findViewById(R.id.filtrate_condition);
        mFiltrateCondition = (FrameLayout) findViewById(R.id.filtrate_result_condition);
        mFiltrateConditionText = (TextView) findViewById(R.id.filtrate_result_condition_text);
        mFiltrateConditionText.setOnClickListener(this);


        // The loading and fail views are built in code and swapped in and out of mFlResult by the
        // search callbacks and mHandler.
        mLoadingView = new LoadingView(FiltrateActivity.this);
        mLoadingView.setBackground(R.color.transparent);
        mLoadingView.startGif();
        mLoadFailView = new SearchFailView(FiltrateActivity.this);
        // The fail view shows the "no result" text string on a transparent background.
        SearchHolderBean bean = new SearchHolderBean(getResources().getString(R.string.filtrate_result_null), R.color.transparent);
        mLoadFailView.setData(bean);
        mGridview = (GridViewWithHeaderAndFooter) findViewById(R.id.filt_sucess_result_gridview);

        // The header layout is inflated twice. One copy goes into the grid as a header, and the
        // other goes into the condition panel, which stays hidden until the summary text is
        // tapped.
        mConditionContent0 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.head_view_filtrate, mGridview, false);
        mGridview.addHeaderView(mConditionContent0);
        mConditionContent1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.head_view_filtrate, mFiltrateConditionContent, false);
        mFiltrateConditionContent.addView(mConditionContent1);
        mFiltrateConditionContent.setVisibility(View.GONE);
        mPullDownLoad = (PtrClassicFrameLayout) findViewById(R.id.filt_sucess_result_ptr_frame);
        mLoadMore = (LoadMoreGridViewContainer) findViewById(R.id.filt_sucess_result_load_more);
        mLoadMore.useDefaultFooter();
        mLoadMore.setNoMoreDataStr(getResources().getString(R.string.cube_views_load_more_loaded_no_more_assets));
        // The column id limits the search to one category, the template id selects the label
        // groups, and the title goes to the title bar. The event is registered only when an intent
        // is present.
        Intent intent = getIntent();
        if (intent != null) {
            mColumnID = intent.getStringExtra("column_id");
            mTemplateId = intent.getStringExtra("templateId");
            mTitle = intent.getStringExtra("filtrate_title");
            UMengEventUtil.registerEvent(FiltrateActivity.this, UMengEventEnum.FILTRATE_BUTTON_ONCLICK.getValue(), null);
        }
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setSearchVisible(View.VISIBLE);
        mTitleBar.setTvTitleText(mTitle);
    }

    @Override
    protected void initData() throws Exception {
        // If the label request succeeds, the condition rows are built and the first search starts.
        // If it fails, nothing else happens and no search is sent.
        mParameters = new GetSearchLabelParameters();
        mParameters.setTemplateId(mTemplateId);//设置模板ID
        SKIepgAgent.getInstance().getSearchLabel(mParameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                boolean isBool = BaseJsonBean.checkResult(jsonBean);
                if (isBool) {
                    SearchLabelJson json = (SearchLabelJson) jsonBean;
                    initItemUIData(json.getSearchLabel());
                }
            }
        });
        // The adapter starts with the empty mList, before any results arrive.
        mAdapter = new FiltrateResultAdapter(FiltrateActivity.this);
        mAdapter.addNewDatas(mList);
        mGridview.setAdapter(mAdapter);

        mPullDownLoad.setPtrHandler(new PtrHandler() {

            // Returning false turns off pull-to-refresh, so a pull never reaches onRefreshBegin.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }
        });
        mLoadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is raised before searchData so the request asks for the next page;
                // mHandler takes it back if that page fails.
                mCurrentPage = mCurrentPage + 1;
                searchData();
            }
        });
    }

    /**
     * Joins the non-null titles with "/" and shows them after the condition prefix. For example,
     * {"All","Action"} gives "All/Action/" and then "All/Action". A null or empty array leaves the
     * text as it was, and all-null entries show the "all" string.
     */
    private void setConditionUI(String[] filtConditions) {
        if (filtConditions == null || filtConditions.length == 0) {
            return;

        }
        StringBuffer sb = new StringBuffer("");
        for (String condition : filtConditions) {
            if (condition != null) {
                sb.append(condition).append("/");
            } else {
                sb.append("");
            }
        }
        String item;
        if (!"".equals(sb.toString())) {
            // Cuts off the trailing separator that the loop adds after the last title.
            item = sb.substring(0, sb.lastIndexOf("/")).toString();
        } else {
            item = getResources().getString(R.string.filtrate_all);
        }
        mFiltrateConditionText.setText(getResources().getString(R.string.filtrate_condition) + item);
    }

    @Override
    protected void setListener() throws Exception {
        // When scrolling stops, the summary bar is hidden if the first grid item is position 0,
        // since the header rows are on screen there. Otherwise the bar is shown. The GONE and
        // VISIBLE checks stop the same animation from starting twice.
        mLoadMore.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_IDLE:

                        if (absListView.getFirstVisiblePosition() == 0) {
                            if (mFiltrateCondition.getVisibility() == View.VISIBLE) {
                                animateHide(mFiltrateCondition);
                            }
                        } else {
                            if (View.GONE == mFiltrateCondition.getVisibility()) {
                                animateShow(mFiltrateCondition);
                            }
                        }


                        if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {

                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Any scroll folds the open condition panel back into the one-line summary text.
                mFiltrateConditionText.setVisibility(View.VISIBLE);
                mFiltrateConditionContent.setVisibility(View.GONE);
                mFiltrateCondition.removeView(mConditionContent0);
                // Applies the same show or hide rule on every scroll event, not only when
                // scrolling stops.
                if (firstVisibleItem == 0) {
                    if (mFiltrateCondition.getVisibility() == View.VISIBLE) {
                        animateHide(mFiltrateCondition);
                    }
                } else {
                    if (View.GONE == mFiltrateCondition.getVisibility()) {
                        animateShow(mFiltrateCondition);
                    }
                }

            }
        });

    }

    @Override
    public void onClick(View view) {
        // Tapping the summary text swaps it for the full condition rows in the floating panel; the
        // next scroll swaps them back.
        switch (view.getId()) {
            case R.id.filtrate_result_condition_text:
                mFiltrateConditionText.setVisibility(View.GONE);
                mFiltrateConditionContent.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * One shown title per label group, used to build the summary text.
     */
    private String[] mItems;
    private void initItemUIData(List<SearchLabel> mSearchLabels) {
        // Stops if there are no label groups or the first group has no sub labels; in that case no
        // search is ever sent.
        if (SKTextUtil.isNull(mSearchLabels)) {
            return;
        }
        if (SKTextUtil.isNull(mSearchLabels.get(0).getSubLabelList())) {
            return;
        }
        // Only group 0 starts with a filter: its first sub label's value. For example, 3 groups
        // give beans {b0, null, null} and mItems {"all","all","all"}.
        beans = new FiltrateConditionBean[mSearchLabels.size()];
        mItems = new String[mSearchLabels.size()];
        for (int i = 0; i < mItems.length; i++) {
            mItems[i] = getString(R.string.filtrate_all);
        }
        beans[0] = new FiltrateConditionBean();
        beans[0].setSearchField(mSearchLabels.get(0).getSearchField());
        beans[0].setValue(mSearchLabels.get(0).getSubLabelList().get(0).getValue());
        for (int i = 0; i < mSearchLabels.size(); i++) {
            // j is a final copy of i, so each listener writes only to its own group's slot.
            final int j=i;
            final SearchLabel label = mSearchLabels.get(i);
            int sIntSpace = getResources().getDimensionPixelSize(R.dimen.recycler_item_right_space);
            int sMargin = getResources().getDimensionPixelSize(R.dimen.recycler_item_left_space);
            // Both recycler views share one adapter, so a tap in either row reaches the same
            // listener below.
            FiltrateConditionAdapter adapter = new FiltrateConditionAdapter(FiltrateActivity.this, mSearchLabels.get(i).getSubLabelList());
            RecyclerView recyclerView0 = new RecyclerView(this);
            recyclerView0.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.filtrate_recyclerview_height)));
            recyclerView0.addItemDecoration(new SpaceItemDecoration(sIntSpace, sMargin));
            LinearLayoutManager linearLayoutManager0 = new LinearLayoutManager(this);
            linearLayoutManager0.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView0.setLayoutManager(linearLayoutManager0);
            recyclerView0.setAdapter(adapter);
            // Inserting at index i keeps the rows in label order.
            mConditionContent0.addView(recyclerView0, i);

            RecyclerView recyclerView1 = new RecyclerView(this);
            recyclerView1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.filtrate_recyclerview_height)));
            recyclerView1.addItemDecoration(new SpaceItemDecoration(sIntSpace, sMargin));
            LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
            linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView1.setLayoutManager(linearLayoutManager1);
            recyclerView1.setAdapter(adapter);
            mConditionContent1.addView(recyclerView1, i);
            adapter.setOnItemHolderClickListener(new OnRecyclerViewItemClickListener<SearchLabel.Property>() {
                @Override
                public void onRecyclerViewItemClick(SearchLabel.Property property) {
                    // A null property clears the group with an empty title and an empty value. The
                    // empty value is still sent as a key in the search map.
                    FiltrateConditionBean bean = new FiltrateConditionBean();
                    if (property != null) {
                        mItems[j] = property.getTitle();
                        bean.setValue(property.getValue());
                    } else {
                        mItems[j] = "";
                        bean.setValue("");
                    }
                    bean.setSearchField(label.getSearchField());
                    beans[j] = bean;
                    // Resetting to page 1 makes onStart clear the old results, and the grid is
                    // scrolled to the top before the new search.
                    mCurrentPage = 1;
                    mGridview.smoothScrollToPositionFromTop(0, 0);
                    searchData();
                    setConditionUI(mItems);
                }
            });
        }
        // The first search, using only group 0's default value.
        searchData();
        setConditionUI(mItems);
    }

    private void searchData() {
        // Later groups with the same search field overwrite earlier ones, because HashMap keeps
        // only one value per key.
        map = new HashMap<String, String>();
        for (int i = 0; i < beans.length; i++) {
            if (beans[i] != null) {
                map.put(beans[i].getSearchField(),beans[i].getValue());

            }
        }
        // Taken before the request is sent, so every callback can compare it with the newest
        // sequence.
        final int seq = ++mSearchSeq;
        mSearchParameters = new SearchByCategoryParameters();
        mSearchParameters.setData(SearchTypeEnum.ASSET.value);
        mSearchParameters.setName(SearchTypeEnum.ASSET.value);
        mSearchParameters.setPage(mCurrentPage);
        // 18 assets per page.
        mSearchParameters.setPageSize(18);
        mSearchParameters.setKeyMap(map);
        mSearchParameters.setField_categorys(mColumnID);
        mSearchParameters.setTerminalType(TerminalType.TV);
        SKSearchEngineAgent.getInstance().searchByCategory(mSearchParameters, new RequestListener() {
            @Override
            public void onStart() {
                // Only page 1 clears the grid and shows the loading view; later pages keep the
                // shown items and rely on the load-more footer.
                if (mCurrentPage == 1) {
                    mLoadMore.removeDefaultFooter();
                    mFlResult.setVisibility(View.VISIBLE);
                    mFlResult.removeAllViews();
                    mFlResult.addView(mLoadingView);
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadFailView.setVisibility(View.GONE);
                    mAdapter.removeAllDatas();
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                // A response to an older search is dropped, so a slow reply cannot overwrite newer
                // results.
                if (seq != mSearchSeq) {
                    return;
                }
                SearchByCategoryJson listJson;
                try {
                    boolean bol = BaseJsonBean.checkResult(jsonBean);
                    if (bol) {
                        listJson = (SearchByCategoryJson) jsonBean;
                        if (listJson != null) {
                            if (!SKTextUtil.isNull(listJson.getResult())) {
                                // Only the first result entry is read. For example, with pageCount
                                // 3, page 2 sends HAS_MORE_DATA and page 3 sends HAS_NO_DATA.
                                SearchByCategoryList bean = listJson.getResult().get(0);
                                pageCount = bean.getPageCount();
                                if (mCurrentPage < pageCount) {
                                    mHandler.sendEmptyMessage(HAS_MORE_DATA);
                                } else {
                                    mHandler.sendEmptyMessage(HAS_NO_DATA);
                                }
                                // An empty asset list counts as a failure even when the page count
                                // is positive.
                                if (!SKTextUtil.isNull(bean.getResult())) {
                                    Message msg = mHandler.obtainMessage(GET_DATA_RESULT_SUCCESS, bean.getResult());
                                    mHandler.sendMessage(msg);
                                } else {
                                    mHandler.sendEmptyMessage(GET_DATA_RESULT_FAILURE);
                                }
                            } else {
                                mHandler.sendEmptyMessage(GET_DATA_RESULT_FAILURE);
                            }
                        } else {
                            mHandler.sendEmptyMessage(GET_DATA_RESULT_FAILURE);
                        }
                    } else {
                        mHandler.sendEmptyMessage(GET_DATA_RESULT_FAILURE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SKLog.e(e.toString());
                    mHandler.sendEmptyMessage(GET_DATA_RESULT_FAILURE);
                }
            }

            @Override
            public void onError(SKError skError) {
                // The error is logged even for an older search, but only the current search posts
                // the failure.
                SKLog.e(skError.getRetInfo());
                if (seq != mSearchSeq) {
                    return;
                }
                mHandler.sendEmptyMessage(GET_DATA_RESULT_FAILURE);
            }
        });
    }

    /**
     * The handler is created while the activity is built, so it uses that thread's looper. All the
     * view changes below therefore run on that thread, in the order the messages were sent.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            if (null != msg) {
                switch (msg.what) {
                    case GET_DATA_RESULT_SUCCESS:
                        try {
                            // A success removes the loading or fail overlay and brings back the
                            // load-more footer.
                            mFlResult.removeAllViews();
                            mFlResult.setVisibility(View.GONE);
                            mLoadingView.setVisibility(View.GONE);
                            mLoadFailView.setVisibility(View.GONE);
                            mLoadMore.reLoadDefaultFooter();
                            List<SearchByCategoryBean> paging = (List<SearchByCategoryBean>) msg.obj;
                            if (!SKTextUtil.isNull(paging)) {
                                // Page 1 replaces mList; later pages are added to the end of it.
                                if (mCurrentPage == 1) {
                                    mList.clear();
                                }
                                mList.addAll(paging);
                            }
                            mAdapter.addNewDatas(paging);
                        } catch (Exception e) {
                            SKLog.e(e.getMessage());
                        }
                        break;
                    case GET_DATA_RESULT_FAILURE:
                        try {
                            // A failed later page steps back so the next load-more asks for the
                            // same page again. For example, page 3 failing with pageCount 5 gives
                            // page 2 and leaves the footer open. The break exits the switch and
                            // leaves the shown results in place.
                            if (mCurrentPage > 1) {
                                mCurrentPage = mCurrentPage - 1;
                                mLoadMore.loadMoreFinish(false, mCurrentPage < pageCount);
                                break;
                            }
                            // Page 1 failing replaces the grid content with the fail view and
                            // hides the footer.
                            mFlResult.setVisibility(View.VISIBLE);
                            mFlResult.removeAllViews();
                            mLoadMore.removeDefaultFooter();
                            mFlResult.addView(mLoadFailView);
                            mLoadFailView.setVisibility(View.VISIBLE);
                            mLoadingView.setVisibility(View.GONE);
                            mAdapter.removeAllDatas();
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            SKLog.e(e.getMessage());
                        }
                        break;

                    // onComplete sends these before the result message, so the footer state is set
                    // before the items arrive.
                    case HAS_MORE_DATA:
                        mLoadMore.loadMoreFinish(false, true);
                        break;
                    case HAS_NO_DATA:
                        mLoadMore.loadMoreFinish(false, false);
                        break;
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Static, so every instance shares these sets. Cancelling one set only affects the last
     * animation started by either method.
     */
    private static AnimatorSet mBackAnimatorSet;
    private static AnimatorSet mHideAnimatorSet;

    /**
     * Cancels a running hide, then slides the view from its current offset back to 0 over 300 ms,
     * making it visible first. If a show is already running, nothing is done.
     */
    public static void animateShow(View header) {
        if (null != mHideAnimatorSet && mHideAnimatorSet.isRunning()) {
            mHideAnimatorSet.cancel();
        }
        if (null == mBackAnimatorSet || !mBackAnimatorSet.isRunning()) {
            mBackAnimatorSet = new AnimatorSet();
            ObjectAnimator headerAnimator = ObjectAnimator.ofFloat(header, "translationY", header.getTranslationY(), 0);
            ArrayList<Animator> animatorArr = new ArrayList<>();
            animatorArr.add(headerAnimator);
            mBackAnimatorSet.setDuration(300);
            mBackAnimatorSet.playTogether(animatorArr);
            if (View.GONE == header.getVisibility()){
                header.setVisibility(View.VISIBLE);
            }
            mBackAnimatorSet.start();
        }
    }

    /**
     * Cancels a running show, then animates the offset from its current value through 0 to minus
     * the view's height over 200 ms. The view is set to GONE right after the animation starts.
     */
    public static void animateHide(View header) {
        if (null != mBackAnimatorSet && mBackAnimatorSet.isRunning()) {
            mBackAnimatorSet.cancel();
        }
        if (null == mHideAnimatorSet || !mHideAnimatorSet.isRunning()) {
            mHideAnimatorSet = new AnimatorSet();
            ObjectAnimator headerAnimator = ObjectAnimator.ofFloat(header, "translationY", header.getTranslationY(), 0, -header.getHeight());
            ArrayList<android.animation.Animator> animatorArr = new ArrayList<>();
            animatorArr.add(headerAnimator);
            mHideAnimatorSet.setDuration(200);
            mHideAnimatorSet.playTogether(animatorArr);
            mHideAnimatorSet.start();
            if (header.getVisibility() == View.VISIBLE){
                header.setVisibility(View.GONE);
            }
        }
    }
}
