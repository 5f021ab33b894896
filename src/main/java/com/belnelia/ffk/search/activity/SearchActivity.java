/*
 * Runs a search screen that sends the typed keyword to the search engine agent for the current
 * search type, fetches up to 5000 results in one request, and then pages through them locally ten
 * at a time. A search runs in this order: onSearch cancels earlier work, onStart clears the shared
 * lists and shows a loading view, and onComplete starts a LoadDataTask. That task parses the
 * response off the UI thread into a channel-keyed map of programs and one app-plus-game list, then
 * takes the current page into the current-page lists. Its onPostExecute shows a channel list, an
 * app list or a two-tab pager, chosen by mCurrentSearchType. Later calls to loadMore, the channel
 * detail view and item clicks all reuse the parsed state without another request, and back
 * handling picks the view to restore from the id of the content area's first child.
 */
package com.belnelia.ffk.search.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.galtedex.STBManager;
import com.belnelia.enums.SearchType;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.activity.AppDetailActivity;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.activity.TVDetailsActivity;
import com.belnelia.ffk.live.panel.OfflineDialog;
import com.belnelia.ffk.live.panel.PtrFrameLayout;
import com.belnelia.ffk.search.panel.SearchAllHolder;
import com.belnelia.ffk.search.panel.SearchAppHolder;
import com.belnelia.ffk.search.panel.SearchChannelDetailHolder;
import com.belnelia.ffk.search.panel.SearchChannelHolder;
import com.belnelia.ffk.search.panel.SearchFragment;
import com.belnelia.ffk.search.panel.SearchLoadFailedHolder;
import com.belnelia.ffk.search.panel.SearchLoadingHolder;
import com.belnelia.ffk.search.panel.SearchView;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.SKSearchEngineAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.SKAsyncTask;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;
import com.belnelia.transport.searchengine.dto.SearchByCategoryList;
import com.belnelia.transport.searchengine.dto.SearchHolderBean;
import com.belnelia.transport.searchengine.request.SearchByCategoryParameters;
import com.belnelia.transport.searchengine.response.SearchByCategoryJson;
import com.belnelia.tvengine.been.APPInfo;
import com.belnelia.util.SKDateUtil;
import com.belnelia.util.SKTextUtil;
import com.viewpagerindicator.TabPageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Serves as its own click listener for the back button and the two search-type images registered
 * in setListener. It also handles list item clicks, telling rows apart by the clicked view's id.
 */
public class SearchActivity extends BaseActivity implements android.view.View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "SearchActivity";
    private ImageView mAppImage;
    private ImageView mChannelImage;
    private FrameLayout mBack;
    private FrameLayout mSearchContentFl; // 中间内容显示view

    /**
     * Built anew for every search in onSearch; nothing else reads it.
     */
    private SearchByCategoryParameters mSearchParameters;
    private Context mContext;
    /**
     * Besides setting the request's data and name fields, this decides which view onPostExecute
     * shows and what back navigation restores. switchSearchType is the only place that changes it.
     */
    private SearchType mCurrentSearchType = SearchType.PROGRAM_APPINFO_GAMEINFO; // 当前的搜索类型,初始化为所有类型
    private SearchAllHolder mSearchAllHolder;
    private SearchChannelHolder mSearchChannelHolder;
    private SearchAppHolder mSearchAppHolder;
    private SearchLoadingHolder mSearchLoadingHolder;
    private SearchLoadFailedHolder mLoadFailedHolder;

    /**
     * The latest parse or paging task; cannelTask cancels it before a new search, on a list click
     * and in onDestroy.
     */
    private LoadDataTask mLoadDataTask;
    private OfflineDialog mOfflineDialog; // 频道不可用，下线
    private Dialog mLoadingDialog; // 进度
    /**
     * Page indices are 1-based: page p covers entries (p-1)*PAGE_SIZE to p*PAGE_SIZE-1, so page 2
     * covers indices 10 to 19.
     */
    private int mChannelPageIndex = 1; // 频道当前PageIndex
    private int mAppPageIndex = 1;
    private final int PAGE_SIZE = 10; // 每页显示的数目

    private String mKeyword; // 搜索关键词

    private List<SearchByCategoryBean> mAppInfoBean; // 所有筛选出来的appInfo包括游戏和应用
    private List<SearchByCategoryBean> mProgramBean; // 筛选后得到的所有节目
    private List<SearchByCategoryBean> mGameInfoBean; // 筛选后的游戏

    /**
     * Null until the first response is parsed. getChannelCount, getProgramCount
     * and the channel tab title read it directly.
     */
    Map<String, List<SearchByCategoryBean>> mChannelMap;// 根据频道Id筛选出来,各个频道的节目
    private List<SearchByCategoryBean> mCurrentChannelBean; // 显示在当前页面的可见节目
    private List<SearchByCategoryBean> mCurrentAppBean; // 切换后获取的应用

    private SearchChannelDetailHolder mSearchChannelDetailHolder; //频道搜索的详细
    /**
     * The slice of the selected channel's programs shown in the detail view; loadChannelDetailMore
     * appends to it ten at a time.
     */
    private List<SearchByCategoryBean> mChannelDetailBean;
    /**
     * The full program list of the selected channel. It is the same list object that mChannelMap
     * holds, not a copy.
     */
    private List<SearchByCategoryBean> mChannelDetailList;
    /**
     * 1-based page counter for the channel detail list, reset to 1 by
     * redirectToChannelSearchDetail.
     */
    private int mChannelDetailIndex = 1;

    private SearchView mSearchView;
    /**
     * Handle of the in-flight search request returned by searchByCategory, kept so cannelTask can
     * cancel it.
     */
    private SKAsyncTask mSkAsyncTask;

    private TabPageIndicator mIndicator;
    private IndicatorPageAdapter pagerAdapter;
    private ViewPager mViewPager;
    /**
     * Tab title format strings: index 0 is the channel tab and index 1 the app tab. Its length
     * also sets the adapter's page count.
     */
    private String[] title = new String[2];
    /**
     * Assigned in IndicatorPageAdapter.getItem so initViewPager can push updated lists into the
     * tabs.
     */
    private SearchFragment mChannelFragment;
    private SearchFragment mAppFragment;
    private List<SearchByCategoryList> mSearchByCategoryBeanList;
    private FrameLayout mSearchIndicator;


    /**
     * Created during construction on the main thread, so the runnable posted by
     * loadChannelDetailMore runs on the UI thread and may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Packages known to be installed. Event 4002 replaces it and addInstalledApp appends to it; it
     * is never set to null, so updateAppState can iterate it.
     */
    private List<APPInfo> mAppInfoList = new ArrayList<>();

    /*
     * 设置布局
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is attached before super.onCreate, so the views that initView looks up with
        // findViewById already exist.
        setContentView(R.layout.activity_search);
        super.onCreate(savedInstanceState);
    }

    /*
     * 初始化视图
     */
    @Override
    protected void initView() {
        Log.i(TAG, "initView...........");
        mContext = this; // 设置上下文
        // 获取控件
        mSearchContentFl = (FrameLayout) findViewById(R.id.search_content);
        mViewPager = (ViewPager) findViewById(R.id.search_app_channel_viewpager);
        mSearchIndicator = (FrameLayout) findViewById(R.id.search_indicator);

        mBack = (FrameLayout) findViewById(R.id.back);
        mSearchView = (SearchView) findViewById(R.id.search_sv_input); // 搜索控件
        /****************************************************
         * 初始化数据这里只初始化一行抓屏的view,其他的在请求后
         ***************************************************/

        // 中间抓屏界面
        mSearchAllHolder = new SearchAllHolder(this);
        // Both images belong to the all-types holder, and setListener attaches click listeners to
        // them, so initView must run before setListener or these fields are still null.
        mAppImage = mSearchAllHolder.getAppImage();
        mChannelImage = mSearchAllHolder.getChannelImage();
        // The all-types view is the first content shown. Its root id search_fl_all is what the
        // back button checks to decide whether to leave the activity.
        mSearchContentFl.addView(mSearchAllHolder.getRootView());

        // 初始化所有的视图
        mSearchChannelHolder = new SearchChannelHolder(this);

        mSearchAppHolder = new SearchAppHolder(this);
        mSearchLoadingHolder = new SearchLoadingHolder(this);
        mSearchLoadingHolder.setData(R.color.color_white);

        mLoadFailedHolder = new SearchLoadFailedHolder(this);
        SearchHolderBean bean = new SearchHolderBean(getResources().getString(R.string.search_no_result), R.color.color_white);
        // One no-result view serves request errors, failed result checks and empty result sets.
        mLoadFailedHolder.setData(bean);

        // 延迟弹出软键盘
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }

    /*
     * 初始化标题
     */
    @Override
    protected void initTitleBar() throws Exception {

    }

    /*
     * 初始化数据
     */
    @Override
    protected void initData() {
        // Both strings are passed to String.format with the result count in getPageTitle, so each
        // needs one string placeholder.
        title[0] = getString(R.string.search_channel_result_txt);
        title[1] = getString(R.string.search_app_result_txt);

        // The lists exist before the first search so clearData, getCurrentMap and the getters
        // never see null. translateJsonBean may later swap the first three for the response's own
        // lists.
        mAppInfoBean = new ArrayList<>();
        mCurrentAppBean = new ArrayList<>();
        mCurrentChannelBean = new ArrayList<>();
        mProgramBean = new ArrayList<>();
        mGameInfoBean = new ArrayList<>();
        SearchView.SearchViewListener svListener = new SearchView.SearchViewListener() {
            // 一般不需要实现
            @Override
            public void onRefreshAutoComplete(String text, ArrayAdapter<String> adapter) {

            }

            /*
             * 搜索按键按下
             */
            @Override
            public void onSearch(String text) {
                // Cancels the previous request and parse task first, so a late result for an
                // earlier keyword is not parsed into the shared lists.
                cannelTask();
                // A null network type counts as offline: only a toast is shown, and the keyword
                // and page indices keep their old values.
                if (NetworkUtil.getNetworkType(SearchActivity.this) == null) {
                    Toast.makeText(mContext, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                } else {
                    mChannelPageIndex = 1; // 页码归1
                    mAppPageIndex = 1;
                    mKeyword = text; // 设置搜索关键字
                    mChannelPageIndex = 1; // 频道页码数目值1

                    // 调用请求获取数据
                    mSearchParameters = new SearchByCategoryParameters();
                    mSearchParameters.setData(mCurrentSearchType.value);
                    mSearchParameters.setName(mCurrentSearchType.value);
                    mSearchParameters.setPage(1);
                    // All paging happens locally on this one result set; loadMore and
                    // loadChannelDetailMore never issue another request.
                    mSearchParameters.setPageSize(5000); // 默认从搜索引擎一次获取5000条数据
                    mSearchParameters.setKeyWord(mKeyword);
                    // Only non-FFK versions restrict the search with the "subscribe" type.
                    if (BaseApplication.getVersionType() != VersionType.FFK) {
                        mSearchParameters.setType("subscribe");
                    }
                    mSearchParameters.setField_date(getDateRange()); // 默认搜索时间区间


                    // Concatenating with an empty string turns the version value into the string
                    // the parameter expects.
                    mSearchParameters.setField_customType(BaseApplication.getVersionType().getValue() + ""); // 版本类型
                    mSearchParameters.setTerminalType(TerminalType.TV);
                    mSkAsyncTask = SKSearchEngineAgent.getInstance().searchByCategory(mSearchParameters, new RequestListener() {

                        @Override
                        public void onComplete(BaseJsonBean jsonBean) {
                            super.onComplete(jsonBean);
                            if (jsonBean != null) {
                                try {
                                    // When checkResult fails, the no-result view replaces the
                                    // loading view. An exception here is only printed, and the
                                    // content area keeps what it was showing.
                                    boolean bol = BaseJsonBean.checkResult(jsonBean); // 判断是否成功
                                    if (bol) { // 判断搜索结果
                                        // isLoadMore is false so the background step parses the
                                        // whole response. The type is read when the response
                                        // arrives, not when the search began.
                                        mLoadDataTask = new LoadDataTask(false, mCurrentSearchType);
                                        mLoadDataTask.execute(jsonBean);
                                    } else {
                                        mSearchContentFl.removeAllViews();
                                        mSearchContentFl.addView(mLoadFailedHolder.getRootView());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onStart() {
                            Log.i(TAG, "onStart...");
                            mSearchIndicator.setVisibility(View.GONE);
                            mSearchContentFl.removeAllViews();
                            mSearchLoadingHolder.loadAnim();
                            mSearchContentFl.addView(mSearchLoadingHolder.getRootView());
                            // Clears the previous search's lists before any data for the new one
                            // arrives.
                            clearData();
                        }

                        @Override
                        public void onError(SKError error) {
                            Log.i(TAG, "onError...");
                            mSearchContentFl.removeAllViews();
                            mSearchContentFl.addView(mLoadFailedHolder.getRootView());
                        }
                    });
                }

            }
        };
        mSearchView.setSearchViewListener(svListener);
        // 获取appList
        STBManager.getInstance().loadStbAppList();
    }

    /**
     * Clears in place instead of replacing the lists, so references already handed out by
     * getChannelBean, getAppInfoBean and getCurrentChannelBean see the same now-empty lists.
     */
    private void clearData() {
        if (mAppInfoBean != null)
            mAppInfoBean.clear();
        if (mCurrentAppBean != null)
            mCurrentAppBean.clear();
        if (mCurrentChannelBean != null)
            mCurrentChannelBean.clear();
        if (mProgramBean != null)
            mProgramBean.clear();
        if (mGameInfoBean != null)
            mGameInfoBean.clear();
    }


    /**
     * Returns a range string of the form "[yyyy-MM-dd TO yyyy-MM-dd]" around the application's
     * current time. For FFK the range runs from seven days back to three days ahead; other
     * versions run from today to three days ahead. So for a current day D, FFK gives [D-7 TO D+3]
     * and others give [D TO D+3].
     */
    public String getDateRange() {
        long curTimeMills = BaseApplication.getCurrentTimeMills();

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(curTimeMills);
        String s;
        if (BaseApplication.getVersionType() == VersionType.FFK) {
            // Calendar is lenient by default, so a day of the month that drops below 1 rolls into
            // the previous month. Day 3 minus 7, for example, lands four days before the 1st.
            c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - 7);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String beginTime = sdf.format(c.getTime());
            // Counts from the already moved date, so adding 7 first returns to today and the extra
            // 3 gives the end of the range.
            c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 7 + 3);
            String endTime = sdf.format(c.getTime());
            s = new StringBuilder("[").append(beginTime).append(" TO ").append(endTime).append("]").toString();
        } else {
            // jsd  直接取当前时间到3天后的数据
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String beginTime = sdf.format(c.getTime());
            c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 3);
            String endTime = sdf.format(c.getTime());
            s = new StringBuilder("[").append(beginTime).append(" TO ").append(endTime).append("]").toString();
        }

        return s;
    }


    @Override
    protected void setListener() throws Exception {
        // Needs initView to have run, because mAppImage and mChannelImage come from the all-types
        // holder created there.
        mBack.setOnClickListener(this);
        mAppImage.setOnClickListener(this);
        mChannelImage.setOnClickListener(this);
    }

    /**
     * 按钮点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back: // 返回按钮
                // Restores a view based on the first child's id. From the all-types view it leaves
                // the activity. From channel detail it goes back to the channel list or the tab
                // pager. From anything else it cancels work and returns to the all-types view.
                View childView = mSearchContentFl.getChildAt(0); // 获取第一个孩子
                if (childView != null && R.id.search_fl_all == childView.getId()) {
                    super.onBackPressed();
                } else if (childView != null && R.id.search_channel_ll_detail == childView.getId()) {
                   if (SearchType.PROGRAM == mCurrentSearchType) {
                       mSearchContentFl.removeAllViews();
                       mSearchContentFl.addView(mSearchChannelHolder.getRootView());
                   } else if (SearchType.PROGRAM_APPINFO_GAMEINFO == mCurrentSearchType) {
                       Log.i(TAG, childView.toString());
                       mSearchContentFl.removeAllViews();
                       // A bare placeholder View replaces the detail view and the tab container is
                       // shown again. A later back click then finds a child that is neither the
                       // all-types nor the detail root and takes the switch-to-all branch.
                       mSearchContentFl.addView(new View(this));
                       mSearchIndicator.setVisibility(View.VISIBLE);
                   }

                } else {
                    cannelTask(); // 取消当前的任务
                    switchSearchType(SearchType.PROGRAM_APPINFO_GAMEINFO);
                }
                break;
            case R.id.search_type_channel: // 频道单独搜索
                // Switching type only changes the hint, logo and content area; no new search runs
                // until onSearch fires again.
                switchSearchType(SearchType.PROGRAM);
                break;
            case R.id.search_type_app: // 应用单独搜索
                switchSearchType(SearchType.APPINFO_GAMEINFO);
                break;
            default:
                break;
        }
    }

    /**
     * 取消当前的任务
     */
    private void cannelTask() {
        // Safe to call when nothing is running. A cancelled AsyncTask gets onCancelled instead of
        // onPostExecute, so a cancelled parse task never swaps the displayed view.
        if (mLoadDataTask != null) {
            mLoadDataTask.cancel(true);
        }
        if (mSkAsyncTask != null) {
            mSkAsyncTask.cancel(true);
        }
    }

    /**
     * 切换界面类型
     * @param searchType
     */
    private void switchSearchType(SearchType searchType) {
        // Only the combined type hides the tab container and refills the content area. The two
        // single types leave the content empty until the next search completes.
        mSearchContentFl.removeAllViews();
        mCurrentSearchType = searchType;
        switch (mCurrentSearchType) {
            case PROGRAM:
                mSearchView.setHintText(getString(R.string.search_channel_txt)); // 设置输入提示字文本
                mSearchView.setSearchLogo(R.mipmap.search_type_channel_small);
                break;
            case APPINFO_GAMEINFO:
                mSearchView.setHintText(getString(R.string.search_app_txt)); // 设置输入提示字文本
                mSearchView.setSearchLogo(R.mipmap.search_type_app_small);
                break;
            case PROGRAM_APPINFO_GAMEINFO:
                mSearchView.setHintText(getString(R.string.search_channel_app_txt)); // 设置输入提示字文本
                mSearchView.setSearchLogo(R.mipmap.search_search);
                mSearchIndicator.setVisibility(View.GONE);
                mSearchContentFl.setVisibility(View.VISIBLE);
                mSearchContentFl.addView(mSearchAllHolder.getRootView());
                break;
            default:
                break;
        }
    }







    /**
     * 获取频道搜索的个数
     *
     * @return
     */
    public int getChannelCount() {
        // Counts distinct channels that kept at least one program after filtering, not the number
        // of programs.
        return mChannelMap.size();
    }

    public int getAppCount() {
        // After a parse this includes games, because translateJsonBean appends them to the app
        // list.
        return mAppInfoBean.size();
    }

    /**
     * Runs on the background thread from doInBackground. Each result category is matched to a list
     * by name, ignoring case. A category missing from the response leaves the earlier list object,
     * already emptied by clearData in onStart, in place.
     */
    private void translateJsonBean(BaseJsonBean jsonBean) {
        SearchByCategoryJson result = (SearchByCategoryJson) jsonBean;
        if (result != null) {
            mSearchByCategoryBeanList = ((SearchByCategoryJson) jsonBean).getResult();
            // Reset to an empty map so a response without a program category yields zero channels;
            // splitProgramBean builds its own new map when programs are present.
            mChannelMap = new TreeMap<>();
            for (SearchByCategoryList bean : mSearchByCategoryBeanList) {
                if (SearchType.APPINFO.value.equalsIgnoreCase(bean.getName())) {
                    mAppInfoBean = bean.getResult();
                } else if (SearchType.PROGRAM.value.equalsIgnoreCase(bean.getName())) {
                    mProgramBean = bean.getResult();
                    splitProgramBean(mProgramBean);
                } else if (SearchType.GAMEINFO.value.equalsIgnoreCase(bean.getName())) {
                    mGameInfoBean = bean.getResult();
                }
            }
            // Games go to the end of the app list, so the app tab, its count and app paging cover
            // apps and games together, with apps first.
            mAppInfoBean.addAll(mGameInfoBean);
            // 解析后把当前显示的数据都清空
            mCurrentAppBean.clear();
            mCurrentChannelBean.clear();
        }
    }

    /**
     * 对mProgramBean进行分类中,即以频道id为分类键值进行分类
     *
     * @param mProgramBean
     */
    private void splitProgramBean(List<SearchByCategoryBean> mProgramBean) {
        // The TreeMap orders channels by ascending resource code string, and that order decides
        // which channels fall on each page. FFK keeps programs that have not ended and ended ones
        // whose btvSupport is not 0; other versions drop every ended program. For example, an
        // ended FFK program with btvSupport 1 is kept, and the same program with 0 is skipped.
        mChannelMap = new TreeMap<>();
        long currentTime = BaseApplication.getCurrentTimeMills();
        VersionType type = BaseApplication.getVersionType();
        for (SearchByCategoryBean bean : mProgramBean) {
            if (VersionType.FFK == type) { // FFK过滤条件,不过滤回看的
                // The empty branch keeps programs that have not ended yet; only ended ones reach
                // the btvSupport check.
                if (!(SKDateUtil.dealTimeToMillis(bean.getEndTime()) < currentTime)) {
                } else if (bean.getBtvSupport() == 0) {
                    // 1代表可以回看
                    continue;
                }
            } else { // JSD过滤条件,过滤回看的
                if (SKDateUtil.dealTimeToMillis(bean.getEndTime()) < currentTime) {
                    continue;
                }
            }

            // The first program of a channel creates that channel's list, so every list in the map
            // has at least one entry. getCurrentMap and channelDetail rely on this.
            if (!mChannelMap.keySet().contains(bean.getChannelResourceCode())) {
                List<SearchByCategoryBean> list = new ArrayList<SearchByCategoryBean>();
                list.add(bean);
                mChannelMap.put(bean.getChannelResourceCode(), list);
            } else {
                mChannelMap.get(bean.getChannelResourceCode()).add(bean);
            }
        }
        for (List<SearchByCategoryBean> list : mChannelMap.values()) {
            // Each channel's list is sorted with the bean's own ordering; binarySearch depends on
            // this order when it looks for the live program.
            Collections.sort(list); // 根据beginTime排序
        }
    }

    /**
     * 获取一页默认的TOP
     */
    private void getCurrentMap(SearchType searchType) {
        // Builds one page of channels and/or apps and appends it to the current-page lists, so
        // successive load-more calls build up a longer list. Both the field and the argument are
        // checked. For example, loadMore(PROGRAM) while the combined type is active fills only the
        // channel page, because the app branch needs either the APPINFO_GAMEINFO field or an app
        // or combined argument.
        List<SearchByCategoryBean> channelList = new ArrayList();
        List<SearchByCategoryBean> appList = new ArrayList<>();
        if (mCurrentSearchType == SearchType.PROGRAM || searchType == SearchType.PROGRAM_APPINFO_GAMEINFO || searchType == SearchType.PROGRAM) {

            // Keys follow the TreeMap order. With 13 channels and page 2, indices 10, 11 and 12
            // are taken and then the loop breaks, adding three entries.
            Object[] keys = mChannelMap.keySet().toArray();
            //从0到9作为页显示的节目数
            for (int i = 0; i < PAGE_SIZE; i++) {
                int index = (mChannelPageIndex - 1) * PAGE_SIZE + i;
                if (index >= mChannelMap.size()) {
                    break;
                }
                String key = (String) keys[index];
                List<SearchByCategoryBean> programList = mChannelMap.get(key);
                // 比较出[begin,end]中当前time所对应下标
                // 频道直播的判定
                int liveIndex = binarySearch(programList, BaseApplication.getCurrentTimeMills());
                if (liveIndex != -1) {
                    SearchByCategoryBean liveBean = programList.get(liveIndex);
                    programList.remove(liveIndex);
                    programList.add(0, liveBean);
                    channelList.add(liveBean);
                } else {
                    // When nothing is live, absMin picks the program whose balance time is nearest
                    // zero. Map lists are never empty, so it never returns -1 here.
                    int min = absMin(programList);
                    SearchByCategoryBean bean = programList.get(min);
                    channelList.add(bean);
                }
            }
        }
        if (mCurrentSearchType == SearchType.APPINFO_GAMEINFO || searchType == SearchType.PROGRAM_APPINFO_GAMEINFO || searchType == SearchType.APPINFO_GAMEINFO) {

            for (int i = 0; i < PAGE_SIZE; i++) {
                int index = (mAppPageIndex - 1) * PAGE_SIZE + i;
                if (index >= mAppInfoBean.size()) {
                    break;
                }
                appList.add(mAppInfoBean.get(index));
            }
        }
        if (channelList.size() > 0)
            mCurrentChannelBean.addAll(channelList);
        if (appList.size() > 0)
            mCurrentAppBean.addAll(appList);

    }

    private void initViewPager(boolean isLoadMore, SearchType searchType) {
        // The first call creates the adapter and connects the indicator. Later calls refresh the
        // tab titles and push the current-page lists into whichever fragments exist.
        if (pagerAdapter == null) {
            pagerAdapter = new IndicatorPageAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(pagerAdapter);//填加适配器
            mIndicator = (TabPageIndicator) findViewById(R.id.search_app_channel_indicator);
            mIndicator.setViewPager(mViewPager);
            mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            // Refreshing the indicator re-reads getPageTitle, so the counts in the tab titles
            // follow the newly parsed data.
            mIndicator.notifyDataSetChanged();
            pagerAdapter.notifyDataSetChanged();
            // Load-more passes the tab's own type and refreshes only that fragment; a new combined
            // search passes the combined type and refreshes both.
            if (searchType == SearchType.PROGRAM) {
                if (mChannelFragment != null && mCurrentChannelBean != null)
                    mChannelFragment.notifyDataSetChanged(mCurrentChannelBean, SearchType.PROGRAM, isLoadMore);
            } else if (searchType == SearchType.APPINFO_GAMEINFO) {
                if (mAppFragment != null && mCurrentAppBean != null)
                    mAppFragment.notifyDataSetChanged(mCurrentAppBean, SearchType.APPINFO_GAMEINFO, isLoadMore);
            } else {
                if (mChannelFragment != null && mCurrentChannelBean != null)
                    mChannelFragment.notifyDataSetChanged(mCurrentChannelBean, SearchType.PROGRAM, isLoadMore);
                if (mAppFragment != null && mCurrentAppBean != null)
                    mAppFragment.notifyDataSetChanged(mCurrentAppBean, SearchType.APPINFO_GAMEINFO, isLoadMore);
            }
        }

        // Chooses the starting tab only for a combined search, not for load-more from a tab. The
        // channel tab is used when the page has any channel entry or no app entry, and the app tab
        // otherwise. For example, 3 channels give tab 0, and 0 channels with 4 apps give tab 1.
        if (searchType != SearchType.PROGRAM && searchType != SearchType.APPINFO_GAMEINFO) {
            if (!SKTextUtil.isNull(mCurrentChannelBean) && mCurrentChannelBean.size() >= 1
                    || SKTextUtil.isNull(mCurrentAppBean) || mCurrentAppBean.size() <= 0) {
                if (mViewPager.getCurrentItem() != 0) {
                    mViewPager.setCurrentItem(0, false); //设置当前第一页
                }
            } else if (mViewPager.getCurrentItem() != 1) {
                mViewPager.setCurrentItem(1, false); //设置当前第二页
            }
        }
    }

    /**
     * Always exposes two pages, channels at position 0 and apps at position 1, with counts inside
     * their titles.
     */
    private class IndicatorPageAdapter extends FragmentPagerAdapter {

        public IndicatorPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            Log.i(TAG, "getCount......");
            return title.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Log.i(TAG, "getPageTitle......");
            // The count is formatted into the title and the first place indexOf finds those digits
            // is colored. With 12 channels, for example, the span covers the characters "12".
            String size = "";
            if (position == 0) {
                size += mChannelMap.size();
            } else if (1 == position)
                size += mAppInfoBean.size();

            String text = String.format(title[position], size);
            int index = text.indexOf(size);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.discov_shake_text_sel)),
                    index, index + size.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            return style;
        }

        @Override
        public Fragment getItem(int position) {
            Log.i(TAG, "getItem......");
            Fragment f = null;
            // FragmentPagerAdapter calls getItem only when it has no fragment for a position, so
            // the fields are set when the pager first creates each page.
            if (position == 0) {
                mChannelFragment = SearchFragment.getInstance(SearchType.PROGRAM);
                f = mChannelFragment;
            } else if (1 == position) {
                mAppFragment = SearchFragment.getInstance(SearchType.APPINFO_GAMEINFO);
                f = mAppFragment;
            }
            return f;
        }
    }


    /**
     * doInBackground changes the activity's shared lists off the UI thread; onPostExecute then
     * chooses the view on the UI thread.
     */
    private class LoadDataTask extends AsyncTask<BaseJsonBean, SearchLoadingHolder, Void> {

        /**
         * True for calls from loadMore, which pass no response and only append the next page from
         * data already parsed.
         */
        private boolean isLoadMore;
        private SearchType searchType;

        public LoadDataTask(boolean isLoadMore, SearchType searchType) {
            this.isLoadMore = isLoadMore;
            this.searchType = searchType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(BaseJsonBean... jsonBean) {
            // Only a new search parses. loadMore executes with no arguments, so jsonBean is empty
            // and must not be indexed in that case.
            if (!isLoadMore) {
                translateJsonBean(jsonBean[0]);
            }
            getCurrentMap(searchType); // 需要对mChannelMap再次筛选
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // 根据当前搜索的类型进行显示
            switch (mCurrentSearchType) {
                case PROGRAM:
                    // Emptiness is judged on the whole parsed program list, not on the page. If
                    // every program was filtered out, the channel list is shown empty instead of
                    // the no-result view.
                    if (mProgramBean.size() < 1) {
                        mSearchContentFl.removeAllViews();
                        mSearchContentFl.addView(mLoadFailedHolder.getRootView());
                    } else {
                        mSearchChannelHolder.setData(mCurrentChannelBean);
                        // A new search scrolls the list back to the top; load-more keeps the
                        // current scroll position.
                        if (!isLoadMore) {
                            mSearchChannelHolder.smoothToTop();
                        }
                        // 先移除所有视图
                        mSearchContentFl.removeAllViews();
                        mSearchContentFl.addView(mSearchChannelHolder.getRootView());
                    }
                    break;
                case APPINFO_GAMEINFO:
                    if (mAppInfoBean.size() < 1) {
                        mSearchContentFl.removeAllViews();
                        mSearchContentFl.addView(mLoadFailedHolder.getRootView());
                    } else {
                        if (!isLoadMore) {
                            mSearchAppHolder.smoothToTop();
                        }
                        mSearchAppHolder.setData(mCurrentAppBean);
                        mSearchContentFl.removeAllViews();
                        mSearchContentFl.addView(mSearchAppHolder.getRootView());
                    }

                    break;
                case PROGRAM_APPINFO_GAMEINFO:
                    // The failure view shows only when both programs and apps are empty. Otherwise
                    // the content area is emptied and the tab container shown instead.
                    if (mProgramBean.size() < 1 && mAppInfoBean.size() < 1) {
                        mSearchContentFl.removeAllViews();
                        mSearchContentFl.addView(mLoadFailedHolder.getRootView());
                    } else {
                        initViewPager(isLoadMore, searchType);
                        mSearchContentFl.removeAllViews();
                        mSearchIndicator.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置频道ListView点击事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatches on the clicked row's view id; position indexes into whichever current list
        // that row was built from.
        cannelTask();
        if (view.getId() == R.id.search_channel_item) { // 频道搜索
            mSearchChannelHolder.setData(mCurrentChannelBean);
            // item点击跳转到详细的pager页面
            SearchByCategoryBean bean = mCurrentChannelBean.get(position);
            String channelResourceCode = bean.getChannelResourceCode();
            redirectToChannelSearchDetail(channelResourceCode);
        } else if (view.getId() == R.id.search_live_item) { // 跳转直播页面
            SearchByCategoryBean bean = mCurrentChannelBean.get(position);
            redirectToTvDetail(bean);
        } else if (view.getId() == R.id.search_app_item) { // 应用搜索
            SearchByCategoryBean bean = mCurrentAppBean.get(position);
            // item点击跳转到详细的pager页面
            Intent intent = new Intent(this, AppDetailActivity.class);
            intent.putExtra("appId", bean.getId());
            startActivity(intent);
        } else if (view.getId() == R.id.search_channel_detail_item) {
            // An ended program without playback support (btvSupport 0) only shows a toast. A null
            // or empty end time skips the check and opens the TV details.
            mSearchChannelDetailHolder.notifyDataSetChanged();
            // item点击跳转到详细的pager页面
            SearchByCategoryBean bean = mChannelDetailBean.get(position);
            if(!SKTextUtil.isNull(bean.getEndTime()) && SKDateUtil.dealTimeToMillis(bean.getEndTime()) < BaseApplication.getCurrentTimeMills() && bean.getBtvSupport() == 0) {
                SKToast.makeTextShort(mContext, R.string.player_playback_not_support);
            } else {
                redirectToTvDetail(bean);
            }
        }
    }

    /**
     * 频道搜索的具体跳转
     *
     * @param channelResourceCode 详细搜索的频道Id
     */
    private void redirectToChannelSearchDetail(String channelResourceCode) {
        // 显示当前channel对应的所有节目,并加载10条数据
        mChannelDetailIndex = 1;
        mChannelDetailBean = new ArrayList<SearchByCategoryBean>();
        mChannelDetailList = mChannelMap.get(channelResourceCode); // 节目信息
        int size = mChannelDetailList.size();
        if (size > 10) {
            size = 10;
        }
        mChannelDetailBean.addAll(mChannelDetailList.subList(0, size));
        channelDetail(mChannelDetailBean, mChannelDetailList.size());
    }

    /**
     * 跳转到直播页
     *
     * @param bean
     */
    private void redirectToTvDetail(SearchByCategoryBean bean) {
        Intent intent = new Intent(this, TVDetailsActivity.class);
        // Channel code, begin time, end time and program id identify the program to open;
        // where_from carries this activity's class name.
        intent.putExtra("com.belnelia.ffk.live.resourceCode", bean.getChannelResourceCode())
                .putExtra("com.belnelia.ffk.live.name", bean.getChannelName())
                .putExtra("com.belnelia.ffk.live.logo_url", bean.getChannelLogoUrl())
                .putExtra("com.belnelia.ffk.live.channel_icon_url", bean.getChannelIconUrl())
                .putExtra("com.belnelia.ffk.live.begin_time", bean.getBeginTime())
                .putExtra("com.belnelia.ffk.live.end_time", bean.getEndTime())
                .putExtra("com.belnelia.ffk.live.where_from", "com.belnelia.ffk.search.activity.SearchActivity")
                .putExtra("com.belnelia.ffk.live.program_id", bean.getProgramId()); //添加节目Id
        startActivity(intent);
    }

    /*
     * 二分法查找[beginTime,endTime]符合条件的值
     */
    public static int binarySearch(List<SearchByCategoryBean> srcArray, long desBegin) {
        // Expects programs sorted by begin time and finds one whose inclusive [begin, end]
        // interval contains the given time, returning -1 when the time falls outside every
        // interval. With programs from 10:00 to 11:00 and from 11:00 to 12:00, a time of 11:00
        // matches whichever program the first probe reaches.
        int low = 0;
        int high = srcArray.size() - 1;
        while (low <= high) {
            if (low > srcArray.size() - 1 || high > srcArray.size() - 1) {
                return -1;
            }
            // Computing middle this way keeps low + high from overflowing int.
            int middle = low + ((high - low) >> 1);
            SearchByCategoryBean middleBean = srcArray.get(middle);
            long beginTime = SKDateUtil.dealTimeToMillis(middleBean.getBeginTime());
            long endTime = SKDateUtil.dealTimeToMillis(middleBean.getEndTime());
            if (beginTime <= desBegin && endTime >= desBegin)
                return middle;
            if (desBegin < beginTime) {
                high = middle - 1;
            } else {
                low = middle + 1;
            }
        }
        return -1;
    }

    /*
     *查找list中BalanceTime绝对值最小的索引号
     */
    private int absMin(List<SearchByCategoryBean> list) {
        // Treats balance times as ascending and looks for the sign change, returning the index
        // with the smaller absolute value, with ties going to the later index. Without a sign
        // change it returns low if low is non-negative, otherwise high. For [-30, -5, 8, 20] the
        // range narrows to indices 1 and 2, and since 5 < 8 it returns index 1.
        if (list == null || list.size() <= 0) {
            return -1;
        }
        int low = 0;
        int high = list.size() - 1;
        while (low <= high) {
            SearchByCategoryBean lowBean = list.get(low);
            SearchByCategoryBean highBean = list.get(high);
            long lowTime = lowBean.getBalanceTime();
            long highTime = highBean.getBalanceTime();
            //异号相差绝对值最小的，二分法
            if (lowTime * highTime < 0) {
                if (low + 1 == high) {
                    if (Math.abs(lowTime) >= Math.abs(highTime)) {
                        return high;
                    } else {
                        return low;
                    }
                }
                int middle = low + ((high - low) / 2);
                long middleTime = list.get(middle).getBalanceTime();
                if (lowTime * middleTime >= 0) {
                    low = middle;
                }
                if (highTime * middleTime >= 0) {
                    high = middle;
                }
            } else if (lowTime >= 0) {
                return low;
            } else {
                return high;
            }
        }
        return -1;
    }

    /**
     * 频道详细搜索界面
     *
     * @param mChannelDetailBean
     */
    public void channelDetail(List<SearchByCategoryBean> mChannelDetailBean, int count) {
        // Builds a new detail holder each time. The channel name comes from the first element, so
        // the list must be non-empty, which lists taken from mChannelMap always are.
        if (mChannelDetailBean != null) {
            mSearchChannelDetailHolder = new SearchChannelDetailHolder(this);
            mSearchChannelDetailHolder.setChannelName(mChannelDetailBean.get(0).getChannelName());
            mSearchChannelDetailHolder.setKeyword(mKeyword);
            mSearchChannelDetailHolder.setCount(count);
            mSearchChannelDetailHolder.setData(mChannelDetailBean);
            mSearchContentFl.removeAllViews();
            mSearchIndicator.setVisibility(View.GONE);
            mSearchContentFl.addView(mSearchChannelDetailHolder.getRootView());
        }
    }

    @Override
    public void onEventMainThread(EventAction eventAction) {
        super.onEventMainThread(eventAction);
        // Install events are handled only in non-FFK builds.
        if(!VersionType.FFK.equals(BaseApplication.getVersionType())) {
            switch (eventAction.getAction()) {
                case 4004: // 应用安装状态
                    // The event map must hold a Double under progress and an Integer under status;
                    // a missing value would throw when it is unboxed.
                    Map<String, Object> map = (Map<String, Object>) eventAction.getObject();
                    Double progressDouble = (Double) map.get("progress");
                    int progress = progressDouble.intValue();
                    Integer status = (Integer) map.get("status");
                    String packageNameT = (String) map.get("packageName");
                    if (mCurrentAppBean != null) {
                        for (int i = 0; i < mCurrentAppBean.size(); i++) {
                            String packageName = mCurrentAppBean.get(i).getAppFilePackage();
                            if (packageName != null && packageNameT != null && packageNameT.equals(packageName)) {
                                // Status 3 is set first, but addInstalledApp then records the
                                // package and updateAppState sets every matching current bean to
                                // status 6. A finished install therefore ends at 6.
                                if (status == 1 || progress == 100) {
                                    mCurrentAppBean.get(i).setStatus(3);
                                    APPInfo appInfo = new APPInfo();
                                    appInfo.setAppFilePackage(packageName);
                                    addInstalledApp(appInfo);
                                }
                                // Refreshes only the row at index i of the current app list
                                // instead of the whole list.
                                mSearchAppHolder.updateProgressPartly(i);
                            }

                        }

                    }
                    break;
                case 4002: // 已安装应用列表
                    // A null list is ignored, so the earlier installed list stays in place.
                    List<APPInfo> appInfoList = (List) eventAction.getObject();
                    if (appInfoList != null) {
                        mAppInfoList = appInfoList;
                    }
                    break;
            }
        }
    }

    /**
     * A null appInfo still triggers updateAppState. Adding a package twice only appends a
     * duplicate that sets the same status again.
     */
    public void addInstalledApp(APPInfo appInfo) {
        if(appInfo != null) {
            if(mAppInfoList == null) {
                mAppInfoList = new ArrayList<>();
            }
            mAppInfoList.add(appInfo);
        }
        updateAppState(mCurrentAppBean);
    }

    /**
     * Checks every installed package against every bean and sets status 6 on matching package
     * names. Beans or installed entries with a null or empty package are never matched.
     */
    public void updateAppState(List<SearchByCategoryBean> appBeans) {
        for (APPInfo appInfo: mAppInfoList) {
            for (SearchByCategoryBean appBean: appBeans) {
                if (!SKTextUtil.isNull(appBean.getAppFilePackage()) && !SKTextUtil.isNull(appInfo.getAppFilePackage()) && appBean.getAppFilePackage().equals(appInfo.getAppFilePackage())) {
                    appBean.setStatus(6);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
       // Unlike the back button, this handles only the channel detail view; from any other view it
       // leaves the activity. The types are compared by their value strings.
       View view = mSearchContentFl.getChildAt(0);
        if (view != null && R.id.search_channel_ll_detail == view.getId()) { //频道搜索详细跳转返回
            if (SearchType.PROGRAM.value.equals(mCurrentSearchType.value)) {
                mSearchContentFl.removeAllViews();
                mSearchContentFl.addView(mSearchChannelHolder.getRootView());
            } else if (SearchType.PROGRAM_APPINFO_GAMEINFO.value.equals(mCurrentSearchType.value)) {
                Log.i(TAG, view.toString());
                mSearchContentFl.removeAllViews();
                mSearchContentFl.addView(new View(this));
                mSearchIndicator.setVisibility(View.VISIBLE);
            }
        } else {
            super.onBackPressed();
        }

    }

    /*
     *加载更多
     */
    public void loadMore(PtrFrameLayout ptrFrameLayout, SearchType searchType) {
        // Only PROGRAM and APPINFO_GAMEINFO advance a page index. The task runs without a
        // response, so it appends the next page from parsed data; after channels 0 to 9,
        // loadMore(PROGRAM) appends channels 10 to 19.
        if (SearchType.PROGRAM == searchType) {
            mChannelPageIndex++;
        } else if (SearchType.APPINFO_GAMEINFO == searchType) {
            mAppPageIndex++;
        }
        mLoadDataTask = new LoadDataTask(true, searchType);
        mLoadDataTask.execute();
    }

    /**
     * channel详细搜索界面加载更多
     */
    public void loadChannelDetailMore() {
        mChannelDetailIndex++;
        // The page is captured before the one-second delay, so a second call within that second
        // still appends its own page. Past the end nothing is added, though the index keeps
        // growing.
        final int pageIndex = mChannelDetailIndex;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < PAGE_SIZE; i++) {
                    int index = (pageIndex - 1) * PAGE_SIZE + i;
                    if (index >= mChannelDetailList.size()) {
                        break;
                    }
                    mChannelDetailBean.add(mChannelDetailList.get(index));
                }
                mSearchChannelDetailHolder.notifyDataSetChanged();
            }
        }, 1000);

    }

    /**
     * Returns the field itself; clearData and getCurrentMap change it in place and never replace
     * it.
     */
    public List<SearchByCategoryBean> getChannelBean() {
        return mCurrentChannelBean;
    }

    public List<SearchByCategoryBean> getAppInfoBean() {
        return mCurrentAppBean;
    }

    /**
     * A code missing from the map makes get return null, and size() then throws.
     */
    public int getProgramCount(String channelResourceCode) {
        return mChannelMap.get(channelResourceCode).size();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops a pending LoadDataTask's onPostExecute from running against this
        // activity's views after destruction.
        cannelTask();
        super.onDestroy();
    }

    public List<SearchByCategoryBean> getCurrentChannelBean() {
        return mCurrentChannelBean;
    }
}
