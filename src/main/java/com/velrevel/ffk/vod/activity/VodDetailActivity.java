/*
 * Shows the detail page of one video asset, keyed by resourceCode, and lets the user play it on
 * the phone, push it to a TV, favorite it, comment on it and jump to related assets. reFreshPage
 * runs on every onResume and on each recommendation tap, and fires parallel requests for detail,
 * phone sources, TV sources, favorite state and recommendations. Comments, and in the WKL build
 * cloud resources, are fetched alongside. Each request keeps its AsyncTask in a field and cancels
 * the previous one before restarting. The shared mHandler hides the source rows when a source list
 * comes back empty or fails.
 */
package com.velrevel.ffk.vod.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvatro.STBManager;
import com.elvatro.STBRequestUtils;
import com.elvatro.STBUtils;
import com.umeng.socialize.UMShareAPI;
import com.velrevel.db.DbUtils;
import com.velrevel.enums.PlayTypeEnum;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.constants.FFKConstants;
import com.velrevel.ffk.live.panel.OfflineDialog;
import com.velrevel.ffk.mining.WalletProxy;
import com.velrevel.ffk.usercenter.activity.CodeLoginActivity;
import com.velrevel.ffk.utils.CommonUtils;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.ffk.utils.ImageTools;
import com.velrevel.ffk.view.BottomMenuDialog;
import com.velrevel.ffk.view.FullyLinearLayoutManager;
import com.velrevel.ffk.view.MyScrollView;
import com.velrevel.ffk.view.NoScrollGridView;
import com.velrevel.ffk.view.RoundImageView;
import com.velrevel.ffk.view.SpaceItemDecoration;
import com.velrevel.ffk.vod.adapter.OnRecycleClickListener;
import com.velrevel.ffk.vod.adapter.VodCommentAdapter;
import com.velrevel.ffk.vod.adapter.VodEpisodesAdapter;
import com.velrevel.ffk.vod.adapter.VodRecommendAdapter;
import com.velrevel.ffk.vod.adapter.VodSourceAdapter;
import com.velrevel.ffk.vod.adapter.VodSourceYunAdapter;
import com.velrevel.ffk.vod.panel.SourceListPopupWindow;
import com.velrevel.ffk.vod.util.VodUtils;
import com.velrevel.module.common.view.OnDialogClickListener;
import com.velrevel.module.main.MainActivity;
import com.velrevel.transport.SKIepgAgent;
import com.velrevel.transport.SKUserCenterAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.enums.HttpMethod;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.dto.AssetInfo;
import com.velrevel.transport.iepg.dto.AssetListVo;
import com.velrevel.transport.iepg.dto.AssetSource;
import com.velrevel.transport.iepg.dto.AssetSourceEpisodesPushInfo;
import com.velrevel.transport.iepg.dto.PlayInfo;
import com.velrevel.transport.iepg.dto.ProductInfo;
import com.velrevel.transport.iepg.request.GetAssetDetailParameters;
import com.velrevel.transport.iepg.request.GetAssetSrcParameters;
import com.velrevel.transport.iepg.request.GetOttProductListParameters;
import com.velrevel.transport.iepg.request.GetRelateAssetParameters;
import com.velrevel.transport.iepg.response.AssetDetailJson;
import com.velrevel.transport.iepg.response.AssetListVoJson;
import com.velrevel.transport.iepg.response.AssetSourceJson;
import com.velrevel.transport.iepg.response.ProductListJson;
import com.velrevel.transport.usercenter.dto.BookMarkAndFavorite;
import com.velrevel.transport.usercenter.dto.Resource;
import com.velrevel.transport.usercenter.dto.User;
import com.velrevel.transport.usercenter.dto.UserComment;
import com.velrevel.transport.usercenter.request.ProductWeiOrderNoticeParameters;
import com.velrevel.transport.usercenter.request.ResourceListCommentParameters;
import com.velrevel.transport.usercenter.request.ResourceListParameters;
import com.velrevel.transport.usercenter.request.ResourceReportParameters;
import com.velrevel.transport.usercenter.request.UserAddFavoriteParameters;
import com.velrevel.transport.usercenter.request.UserFavoriteWhetherParameters;
import com.velrevel.transport.usercenter.request.UserTopFavoriteParameters;
import com.velrevel.transport.usercenter.response.CommentListJson;
import com.velrevel.transport.usercenter.response.Favorite;
import com.velrevel.transport.usercenter.response.FavoriteJson;
import com.velrevel.transport.usercenter.response.ResourceListJson;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.DataReportManager;
import com.velrevel.util.GoToActivityUtils;
import com.velrevel.util.PackageUtils;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.UIUtils;
import com.velrevel.util.dialog.SKDialogUtil;
import com.velrevel.util.log.SKLog;
import com.velrevel.wk.ShareBoardUtil;
import com.velrevel.wk.UMengEventEnum;
import com.velrevel.wk.UMengEventUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:影视详情页
 */
public class VodDetailActivity extends BaseActivity implements MyScrollView.ScrollViewListener, View.OnClickListener, OnRecycleClickListener {
    /**
     * Set only when the activity is opened by an ACTION_VIEW intent that carries a data URI. Back
     * navigation then starts MainActivity with checkVersionUpdate before this screen finishes, in
     * both onClick and onKeyDown.
     */
    private boolean isFromH5 = false;
    /**
     * Category ids come only from ordinary intent extras and stay null for ACTION_VIEW launches.
     * They are forwarded unchanged to the data reports and to the PlayInfo built when pushing to
     * the TV.
     */
    private String firstCategoryID;
    private String secondCategoryID;
    /**
     * Key of the asset on screen; every detail, source, comment, favorite, cloud and
     * recommendation request is built from it. A recommendation tap overwrites it in place before
     * the whole page reloads.
     */
    private String resourceCode;
    private String resourceName;
    /**
     * Poster path last applied by showVodInfo. share() passes it as the share image, so it stays
     * null until a detail reply with posters has been drawn.
     */
    private String logoUrl;

    private MyScrollView myScrollView;
    private LinearLayout mRTitleLayout;
    private FrameLayout mHeadLayout;
    private CustormImageView mImVodIconBig;
    private RoundImageView mImVodIconSmall;
    private View viewBigIcon;
    private TextView mTvTitle;
    private TextView mTvVodName;
    private TextView mTvVodType;
    private TextView mTvVodYear;
    private TextView mTvVodPublishDate;
    private TextView mTvVodPlayTime;
    private TextView mTvVodCast;
    private TextView mTvVodOrigin;
    private TextView mTvVodDirect;
    private TextView mTvVodDesc;
    private TextView mTvPlayPhone;
    private TextView mTvPlayTv;
    private TextView mTvDouban;
    private TextView mTvDoubanName;
    private TextView mTvPhoneSource;
    private TextView mTvTVSource;
    private TextView mTvAddComment;
    private TextView mTvEpisodesAll;
    private RecyclerView mRecycleEpisodes;
    private RecyclerView mListViewComment;
    private CheckBox mCbAttention;
    private TextView mTvGetAll;
    private NoScrollGridView mRecommendridView;

    // 影视详情
    private AssetInfo assetInfo;
    /**
     * Running detail request, cancelled before a new detail request starts and again in onDestroy
     * if still unfinished.
     */
    private AsyncTask mGetVodInfoTask;
    // 收藏
    private Favorite favorite;
    // start 多源播放 相关组件
    private AsyncTask mGetTVSourceTask; // tv源
    private AsyncTask mGetPhoneSourceTask;  // phone源
    private CustormImageView mIvPhoneSource;
    private CustormImageView mIvTvSource;
    private RelativeLayout mLayoutTvSource;
    private RelativeLayout mLayoutPhoneSource;
    private BottomMenuDialog mBottomMenuDialog;   // 动态评论 更多
    private TextView mTvSourceReport;   // 来源投诉
    /**
     * Source lists are replaced wholesale by each source reply, and the selected source fields
     * below point at entries of these lists.
     */
    private List<AssetSource> mPhoneSourceList;
    private List<AssetSource> mTvSourceList;
    /**
     * Phone source opened by toNetWorkPage; picked on load by a remembered name, or by the user in
     * the source list.
     */
    private AssetSource mSelPhoneSource;
    /**
     * TV source whose episodes fill the episode row and whose command is pushed; reset to the
     * first TV source on every successful TV source load.
     */
    private AssetSource mSelTvSource; // 多屏推荐对象
    /**
     * Episode last pushed from the row or returned by VodEpisodesActivity; showEpisodesView sets
     * it back to null each time it rebuilds the row.
     */
    private AssetSourceEpisodesPushInfo mSelEpisodes;
    private TextView mTvSourceTip;
    private FullyLinearLayoutManager linearLayoutManager2;
    private RelativeLayout mLayoutAddComment;
    private LinearLayout mLayoutYunPan;
    private TextView mTvAddYunPan;
    private TextView mTvYunPan;
    private ListView mSourceListView;
    private View mSourceBlank;
    private TextView mTvRecommend;
    private View mLineRecommend;
    /**
     * Built once on the first offline reply and reused; its confirm listener is replaced on each
     * showing.
     */
    private OfflineDialog mOfflineDialog;
    private ImageView mImBack;
    private ImageView mImRemote;
    private ImageView mImCan;
    private ImageView mImShare;
    private View viewSource;
    private LinearLayout mLayoutSource;
    private RelativeLayout mLayoutEpisodes;
    private TextView mVipOrder;
    /**
     * Created lazily by the first cloud resource reply that has items, together with
     * vodSourceYunAdapter, and reused for later replies.
     */
    private SourceListPopupWindow sourceListPopupWindow; // 多云盘相关源
    private VodSourceYunAdapter vodSourceYunAdapter;
    private VodEpisodesAdapter vodEpisodesAdapter;

    ProgressDialog progressDialog;
    /**
     * Blur task started by showVodInfo when the asset has exactly one poster; cancelled in
     * onDestroy while unfinished.
     */
    private AsyncTask getTopBgAsyncTask;

    // 返回码
    private final int RESULT_EPISODES_CODE = 123;
    private final int RESULT_YUNPAN_CODE = 234;

    // 评论参数
    private VodCommentAdapter mCommentAdapter;
    /**
     * 影视评论
     */
    private List<UserComment> mVodCommentList;
    /**
     * Page, page size and sort are never changed in this class, so the page always requests the
     * first five comments with sort 1.
     */
    private int mCommentCurrentPage = 1;
    /**
     * Used two ways: as a Handler message it hides the TV source row, and as a list mode
     * showSourceType == NO_TV_SOURCE means the phone source list is open. vodPhoneSourceAdapter is
     * also built with this value.
     */
    private final int NO_TV_SOURCE = 291;
    /**
     * Mirror of NO_TV_SOURCE: as a message it hides the phone source row, and as a list mode it
     * means the TV source list is open; vodTvSourceAdapter is built with it.
     */
    private final int NO_PHONE_SOURCE = 564;
    private int mCommentPageSize = 5;
    /**
     * 评论总数
     */
    private int mTotalComment;
    private int mCommentSort = 1;
    private AsyncTask mGetCommentListTask;
    /**
     * Set by the last long press on a comment and read by the bottom menu cases in onClick.
     * mCurrentUserId becomes an empty string when that comment carries no user id.
     */
    private String mCurrentUserId;
    private String mCurrentCommentId;
    /**
     * Toggle state of the summary text: false shows the shortened text from getSubString, true
     * shows the full summary followed by a collapse link.
     */
    private boolean isIntroductShowAll = false;
    /**
     * Written by getSubString and showVodInfo; the summary only toggles on tap while this is true.
     */
    private boolean isHasMoreDesc = false;
    /**
     * True when the server's total count exceeds the page size, which makes showDataStatus show
     * the view-all link.
     */
    private boolean haseMoreComment = false;

    private AsyncTask reportTask;
    /**
     * Reason code sent with a comment report: 1 for the first choice in the report dialog, 2 for
     * any other choice.
     */
    private int reportItem = 1;
    private List<AssetListVo> recommendVodList;
    private AsyncTask mGetRecommendTask;
    private VodRecommendAdapter mRecommendAdapter;
    // 云源
    private List<Resource> resourceYunList;
    private AsyncTask mGetResourceYunTask;// 获取云源列表

    /**
     * Which list mSourceListView shows, one of NO_TV_SOURCE (phone list) or NO_PHONE_SOURCE (TV
     * list); read by the item listener and by setSourceListViewHeight.
     */
    private int showSourceType;

    private VodSourceAdapter vodTvSourceAdapter;
    private VodSourceAdapter vodPhoneSourceAdapter;
    /**
     * Time stamped in onPause when leaving for NetworkVideoActivity and passed to pageEnd and
     * exitVod in the following onResume.
     */
    private Long netWorkPageStartTime;

    /**
     * onCreate
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vod_info);
        Intent i_getvalue = getIntent();

        //此if表示从H5启动的时候(scheme url+intent filter)
        if (Intent.ACTION_VIEW.equals(i_getvalue.getAction())) {
            // For a link launch the code and name come from the URI query. With no data URI
            // nothing is set, resourceCode stays null, and getVodDetail then skips its request
            // while the other requests still run.
            Uri uri = i_getvalue.getData();
            if (uri != null) {
                isFromH5 = true;
                resourceCode = uri.getQueryParameter("resourceCode");
                resourceName = uri.getQueryParameter("resourceName");
            }
        } else {
            // Normal launches pass all four values as extras; any that are missing stay null.
            firstCategoryID = getIntent().getStringExtra("firstCategoryID");
            secondCategoryID = getIntent().getStringExtra("secondCategoryID");
            resourceCode = getIntent().getStringExtra("resourceCode");
            resourceName = getIntent().getStringExtra("resourceName");
        }

        // The layout is set and the launch data read before super.onCreate, so these fields are
        // already filled when the superclass runs its part of creation.
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化布局
     *
     * @throws Exception
     */
    @Override
    protected void initView() throws Exception {
        myScrollView = (MyScrollView) findViewById(R.id.my_scroll_view);
        mRTitleLayout = (LinearLayout) findViewById(R.id.vod_title_layout);

        // Comments are shown through a RecyclerView inside the outer scroll view; see the nested
        // scrolling switch below.
        mListViewComment = (RecyclerView) findViewById(R.id.list_baotuan_comment);// 评论
        mVipOrder = (TextView) findViewById(R.id.vip_order);

        mTvRecommend = (TextView) findViewById(R.id.tv_recommend);
        mLineRecommend = findViewById(R.id.view_recommend);
        mRecommendridView = (NoScrollGridView) findViewById(R.id.vod_recommend_grid); // 推荐列表

        mTvVodName = (TextView) findViewById(R.id.vod_name);//影名
        mTvVodType = (TextView) findViewById(R.id.vod_type);//类型
        mTvVodYear = (TextView) findViewById(R.id.vod_year);//时间
        mTvVodPublishDate = (TextView) findViewById(R.id.vod_publish_date);//上映时间
        mTvVodPlayTime = (TextView) findViewById(R.id.vod_play_time);//片长
        mTvVodDirect = (TextView) findViewById(R.id.vod_direct);//导演
        mTvVodOrigin = (TextView) findViewById(R.id.vod_origin);//地区
        mTvVodCast = (TextView) findViewById(R.id.vod_cast);//演员
        mTvVodDesc = (TextView) findViewById(R.id.vod_desc);//剧情介绍
        mHeadLayout = (FrameLayout) findViewById(R.id.head_view);
        mImVodIconBig = (CustormImageView) findViewById(R.id.vod_icon_big);//背景图标
        viewBigIcon = findViewById(R.id.view_big_icon);
        mCbAttention = (CheckBox) findViewById(R.id.vod_attention_check);
        // 顶部
        mImVodIconSmall = (RoundImageView) findViewById(R.id.vod_icon_small);
        mImBack = (ImageView) findViewById(R.id.vod_title_back);
        mImRemote = (ImageView) findViewById(R.id.vod_title_remote);
        mImShare = (ImageView) findViewById(R.id.vod_title_share);
        mImCan = (ImageView) findViewById(R.id.vod_title_can);
        mTvDouban = (TextView) findViewById(R.id.vod_douban);
        mTvDoubanName = (TextView) findViewById(R.id.douban_name);

        mTvTitle = (TextView) findViewById(R.id.baotuan_vod_title);

        mTvSourceReport = (TextView) findViewById(R.id.tv_source_report);
        // The report link is underlined through the paint flags rather than through markup in the
        // text.
        mTvSourceReport.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 添加下滑线
        // 是否显示多屏相关
        mTvSourceTip = (TextView) findViewById(R.id.tv_source_tip); // 多屏来源提示
        viewSource = findViewById(R.id.view_source); // 多屏来源提示下方横线

        mLayoutTvSource = (RelativeLayout) findViewById(R.id.layout_tv_source); // tv来源
        mLayoutPhoneSource = (RelativeLayout) findViewById(R.id.layout_phone_source); // 手机来源
        viewSource = findViewById(R.id.view_source);
        mTvPlayPhone = (TextView) findViewById(R.id.tv_play_phone); // 手机播放 按钮
        mTvPlayTv = (TextView) findViewById(R.id.tv_play_tv); // tv播放 按钮
        mTvPhoneSource = (TextView) findViewById(R.id.tv_phone_source);
        mTvTVSource = (TextView) findViewById(R.id.tv_tv_source);
        mIvPhoneSource = (CustormImageView) findViewById(R.id.im_phone_source);
        mIvTvSource = (CustormImageView) findViewById(R.id.im_tv_source);

        mLayoutEpisodes = (RelativeLayout) findViewById(R.id.layout_episodes);
        mTvEpisodesAll = (TextView) findViewById(R.id.tv_episodes_all); // 全部按钮
        mRecycleEpisodes = (RecyclerView) findViewById(R.id.recycle_episodes); // 视频列表


        mTvGetAll = (TextView) findViewById(R.id.vod_all_list);
        // Nested scrolling is switched off so the comment list moves with the outer MyScrollView
        // instead of scrolling on its own.
        mListViewComment.setNestedScrollingEnabled(false);
        mSourceListView = (ListView) findViewById(R.id.list_source);
        mLayoutSource = (LinearLayout) findViewById(R.id.layout_source_list);
        mSourceBlank = findViewById(R.id.source_bg);

        mLayoutAddComment = (RelativeLayout) findViewById(R.id.layout_add_comment);
        mTvAddComment = (TextView) findViewById(R.id.tv_add_comment);

        // The cloud drive block is bound and shown only in the WKL build. In other builds
        // mLayoutYunPan, mTvAddYunPan and mTvYunPan stay null, so any code touching them must be
        // gated by the same version check, as getYunSourceList callers are.
        if (ApplicationUtil.getVersionType() == VersionTypeEnum.WKL) {
            mLayoutYunPan = (LinearLayout) findViewById(R.id.layout_yunpan);
            mLayoutYunPan.setVisibility(View.VISIBLE);
            mTvAddYunPan = (TextView) findViewById(R.id.tv_add_source);
            mTvYunPan = (TextView) findViewById(R.id.tv_yun_pan);

            mTvAddYunPan.setOnClickListener(this);
            mTvYunPan.setOnClickListener(this);
        }


    }

    @Override
    protected void initTitleBar() throws Exception {

    }

    @Override
    protected void initData() throws Exception {
        // Comment list layout manager; the adapter is attached here and later fed by
        // getCommentList through setData.
        linearLayoutManager2 = new FullyLinearLayoutManager(this);
        // 评论适配器
        mCommentAdapter = new VodCommentAdapter(this);
        mListViewComment.setLayoutManager(linearLayoutManager2);
        mListViewComment.setAdapter(mCommentAdapter);

        mRecommendAdapter = new VodRecommendAdapter(this);
        // Both lists start empty rather than null, so getRecommendList can read
        // recommendVodList.size() even when its first reply fails the check.
        recommendVodList = new ArrayList<>();
        resourceYunList = new ArrayList<>();
        mRecommendridView.setAdapter(mRecommendAdapter);

        // 多屏相关适配器
        vodPhoneSourceAdapter = new VodSourceAdapter(this, NO_TV_SOURCE);
        vodTvSourceAdapter = new VodSourceAdapter(this, NO_PHONE_SOURCE);

        // 剧集列表
        vodEpisodesAdapter = new VodEpisodesAdapter(this);
        // Episodes scroll horizontally, with a 16dp gap converted to pixels for the current screen
        // density.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycleEpisodes.addItemDecoration(new SpaceItemDecoration(UIUtils.dip2px(this, 16f)));
        mRecycleEpisodes.setLayoutManager(linearLayoutManager);
        mRecycleEpisodes.setAdapter(vodEpisodesAdapter);
    }

    @Override
    protected void setListener() throws Exception {
        // Scroll callbacks drive the title bar change in onScrollChanged; all clicks below share
        // this activity's onClick switch.
        myScrollView.setScrollViewListener(this);
        mTvSourceReport.setOnClickListener(this);
        mTvVodDesc.setOnClickListener(this);
        mCbAttention.setOnClickListener(this);
        mCommentAdapter.setOnRecycleClickListener(this);
        mTvGetAll.setOnClickListener(this);
        mImShare.setOnClickListener(this);
        mImBack.setOnClickListener(this);
        mImRemote.setOnClickListener(this);
        mLayoutPhoneSource.setOnClickListener(this);
        mLayoutTvSource.setOnClickListener(this);
        mTvPhoneSource.setOnClickListener(this);
        mTvTVSource.setOnClickListener(this);
        mTvPlayPhone.setOnClickListener(this);
        mTvPlayTv.setOnClickListener(this);
        mSourceBlank.setOnClickListener(this);
        mTvEpisodesAll.setOnClickListener(this);
        mTvAddComment.setOnClickListener(this);

        // 推荐列表监听
        mRecommendridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Switching to a related asset reuses this activity: the code and name are
                // swapped, every load runs again for the new asset, and after 100 ms the scroll
                // view jumps to the top. firstCategoryID and secondCategoryID keep the values of
                // the asset the page was opened with.
                resourceCode = recommendVodList.get(position).getResourceCode();
                resourceName = recommendVodList.get(position).getAssetName();
                reFreshPage();
                // 影评
                getCommentList();
                // Cloud data is loaded only in the WKL build because getYunSourceList writes to
                // views that exist only there.
                if (ApplicationUtil.getVersionType() == VersionTypeEnum.WKL) {
                    // 云盘数据
                    getYunSourceList();
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        myScrollView.fullScroll(ScrollView.FOCUS_UP);
                    }
                }, 100);
            }
        });
        mSourceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {// 选择源
                // The tapped position is read from whichever list showSourceType says is open. A
                // phone pick updates the logo, closes the list and opens playback at once.
                if (showSourceType == NO_TV_SOURCE) {
                    if (!SKTextUtil.isNull(mPhoneSourceList)) {
                        mSelPhoneSource = mPhoneSourceList.get(position);
                        mIvPhoneSource.setImageHttpUrl(VodDetailActivity.this, mSelPhoneSource.getLogo());
                        mLayoutSource.setVisibility(View.GONE);
                        toNetWorkPage();
                    }
                } else if (showSourceType == NO_PHONE_SOURCE) {
                    // A TV pick rebuilds the episode row for that source, refreshes the TV
                    // adapter, closes the list and pushes the source to the TV with isStartPlay
                    // false.
                    if (!SKTextUtil.isNull(mTvSourceList)) {
                        mSelTvSource = mTvSourceList.get(position);
                        showEpisodesView();
                        mIvTvSource.setImageHttpUrl(VodDetailActivity.this, mSelTvSource.getLogo());
                        vodTvSourceAdapter.notifyDataSetChanged();
                        mLayoutSource.setVisibility(View.GONE);
                        sendToTV(false);
                    }


                }

            }
        });
    }

    /**
     * Reports a detail view, then starts the five requests for the current resourceCode. They run
     * in parallel, so the TV source reply and the detail reply may arrive in either order;
     * showEpisodesView returns early until both mSelTvSource and assetInfo are set, so the later
     * of the two draws the episodes.
     */
    private void reFreshPage() {
        DataReportManager.getmInstance().detailVod(this, firstCategoryID, secondCategoryID, resourceCode);
        getPhoneResource(); // 手机源
        getTvSourceList(); // 电视来源列表
        getVodDetail(); // 单个影视信息
        getFavorite();
        getRecommendList(); // 推荐列表
    }

    /**
     * 查询收藏状态
     */
    private void getFavorite() {
        // When logged out, favorite state comes only from the local table, using history type "3".
        // A record that is found is then written back as a "vod" entry.
        if (!Session.getInstance().isLogined()) {
            // 未登录时查本地收藏
            BookMarkAndFavorite bookMark = new BookMarkAndFavorite();
            // The local lookup matches on object id and history type 3, the same type onCollect
            // saves and onUnCollect deletes.
            bookMark.setObjId(resourceCode);
            bookMark.setHistoryType("3");
            BookMarkAndFavorite bookMarkAndFavorite = DbUtils.bookMarkAndFavoriteDBHelper.findBookmarkOrFavorite(bookMark);
            Favorite localFavorite = null;
            if (bookMarkAndFavorite != null) {
                localFavorite = new Favorite();
                localFavorite.setName(bookMarkAndFavorite.getName());
                localFavorite.setObjId(bookMarkAndFavorite.getObjId());
            }
            // A missing local row passes null, which unchecks the box; a found row is then written
            // back tagged as a vod entry.
            changeCollectState(localFavorite);
            if (bookMarkAndFavorite != null) {
                BookMarkAndFavorite savedFavorite = new BookMarkAndFavorite(bookMarkAndFavorite, "3", "vod");
                DbUtils.bookMarkAndFavoriteDBHelper.saveOrUpdateBookmarkOrFavorite(savedFavorite);
            }
        } else {
            // When logged in, the server answer decides the box and is cached locally as a type 3
            // vod favorite. The reply is also kept in favorite so onUnCollect can delete it by id;
            // an empty or failed reply leaves the box and favorite as they were.
            User user = Session.getInstance().getUserInfo();
            String ticket = user.getTicket();
            UserFavoriteWhetherParameters parameters = new UserFavoriteWhetherParameters();
            parameters.setTicket(ticket);
            parameters.setObjId(resourceCode);
            parameters.setType("vod");
            SKUserCenterAgent.getInstance().favorite_get(null, parameters, HttpMethod.GET, new RequestListener() {
                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    super.onComplete(jsonBean);
                    if (!SKTextUtil.isNull(jsonBean)) {
                        boolean bol = BaseJsonBean.checkResult(jsonBean);
                        if (bol) {
                            FavoriteJson favoriteJson = (FavoriteJson) jsonBean;
                            favorite = favoriteJson.getResult();
                            changeCollectState(favorite);
                            BookMarkAndFavorite savedFavorite = new BookMarkAndFavorite(favorite, "", "3", "vod");
                            DbUtils.bookMarkAndFavoriteDBHelper.saveOrUpdateBookmarkOrFavorite(savedFavorite);
                        }
                    }
                }
            });
        }
    }

    /**
     * 更新收藏按钮状态
     */
    private void changeCollectState(Favorite favoriteInfo) {
        // Maps a null favorite to an unchecked box with the not-collected label and any other
        // value to a checked box with the collected label. The click listener is removed while the
        // state is set and attached again afterwards.
        mCbAttention.setOnClickListener(null);
        if (SKTextUtil.isNull(favoriteInfo)) {
            mCbAttention.setChecked(false);
            mCbAttention.setText(R.string.tv_details_activity_collect_false);
        } else {
            mCbAttention.setChecked(true);
            mCbAttention.setText(R.string.tv_details_activity_collect_true);
        }
        mCbAttention.setOnClickListener(this);
    }

    /**
     * 影视详情
     */
    private void getVodDetail() {
        // Cancels any earlier detail request before starting one for the current resourceCode;
        // nothing is requested while resourceCode is empty.
        if (mGetVodInfoTask != null) {
            mGetVodInfoTask.cancel(true);
        }
        if (!SKTextUtil.isNull(resourceCode)) {
            GetAssetDetailParameters parameters = new GetAssetDetailParameters();
            parameters.setResourceCode(resourceCode);
            // The product type is fixed to OTT, and the ticket is sent as userCode only when a
            // user is logged in.
            parameters.setProductType("OTT");
            if (Session.getInstance().isLogined()) {
                parameters.setUserCode(Session.getInstance().getUserInfo().getTicket());
            }
            mGetVodInfoTask = SKIepgAgent.getInstance().getAssetDetail(parameters, new RequestListener() {
                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    super.onComplete(jsonBean);
                    boolean bol = BaseJsonBean.checkResult(jsonBean);
                    // needPay equal to the string 1 shows the VIP order label; any other value, or
                    // a null asset, hides it. A reply that fails the check with ret 2101 opens the
                    // offline dialog instead.
                    if (bol) {
                        assetInfo = ((AssetDetailJson) jsonBean).getAssetInfo();
                        if (!SKTextUtil.isNull(assetInfo) && "1".equals(assetInfo.getNeedPay())) {
                            mVipOrder.setVisibility(View.VISIBLE);
                        } else {
                            mVipOrder.setVisibility(View.GONE);
                        }
                    } else if (jsonBean.getRet() == 2101) {
                        // 影视已下线
                        showOffLineDialog();
                    }
                    // This runs on both branches, so after a failed reply the assetInfo kept from
                    // an earlier load, if any, is drawn again; showEpisodesView is retried here in
                    // case the TV sources arrived first.
                    if (!SKTextUtil.isNull(assetInfo)) {
                        showVodInfo();
                        showEpisodesView();
                    }
                }

                @Override
                public void onError(SKError error) {
                    super.onError(error);
                }
            });
        }
    }

    private void getTvSourceList() {
        // The episode row is hidden up front and becomes visible again only through
        // showEpisodesView once a source with episodes and the detail are both present.
        mLayoutEpisodes.setVisibility(View.GONE);
        if (mGetTVSourceTask != null) {
            mGetTVSourceTask.cancel(true);
        }
        GetAssetSrcParameters parameters = new GetAssetSrcParameters();
        parameters.setResourceCode(resourceCode);
        if (Session.getInstance().isLogined()) {
            parameters.setTicket(Session.getInstance().getUserInfo().getTicket());
        }
        mGetTVSourceTask = SKIepgAgent.getInstance().getAssetSrc(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                boolean bol = BaseJsonBean.checkResult(jsonBean);
                if (bol) {
                    if (!SKTextUtil.isNull(mTvSourceList)) {
                        mTvSourceList.clear();
                    }
                    mTvSourceList = ((AssetSourceJson) jsonBean).getSources();
                    // A hit needs a non-null first source. It becomes the selected TV source, its
                    // logo is shown and the count label reads like 3个来源 for three sources.
                    // Otherwise NO_TV_SOURCE is posted, which hides the TV row.
                    if (!SKTextUtil.isNull(mTvSourceList) && !SKTextUtil.isNull(mTvSourceList.get(0))) {
                        mTvTVSource.setText(mTvSourceList.size() + "个来源");
                        mLayoutTvSource.setVisibility(View.VISIBLE);
                        mIvTvSource.setImageHttpUrl(VodDetailActivity.this, mTvSourceList.get(0).getLogo());
                        mSelTvSource = mTvSourceList.get(0);
                        showEpisodesView();
                    } else {
                        mHandler.sendEmptyMessage(NO_TV_SOURCE);
                    }
                    // The adapter gets the reply's list on both branches, so an empty reply also
                    // empties the list view.
                    vodTvSourceAdapter.setData(mTvSourceList);
                }
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
                // A transport error hides the TV row the same way an empty list does; a reply that
                // only fails the result check leaves the row as it was.
                mHandler.sendEmptyMessage(NO_TV_SOURCE);
            }
        });
    }

    private void getPhoneResource() {
        if (mGetPhoneSourceTask != null) {
            mGetPhoneSourceTask.cancel(true);
        }
        GetAssetSrcParameters parameters = new GetAssetSrcParameters();
        parameters.setResourceCode(resourceCode);
        if (Session.getInstance().isLogined()) {
            parameters.setTicket(Session.getInstance().getUserInfo().getTicket());
        }
        // Phone sources come from getAssetWebPlayers with the same parameters as the TV list; each
        // carries a web page that toNetWorkPage opens.
        mGetPhoneSourceTask = SKIepgAgent.getInstance().getAssetWebPlayers(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                boolean bol = BaseJsonBean.checkResult(jsonBean);
                if (bol) {
                    // The old list is emptied before the field is replaced by the reply's list.
                    if (!SKTextUtil.isNull(mPhoneSourceList)) {
                        mPhoneSourceList.clear();
                    }
                    mPhoneSourceList = ((AssetSourceJson) jsonBean).getSources();
                    if (!SKTextUtil.isNull(mPhoneSourceList) && !SKTextUtil.isNull(mPhoneSourceList.get(0))) {  // 手机来源为空的时候暂时隐藏
                        mTvPhoneSource.setText(mPhoneSourceList.size() + "个来源");
                        mLayoutPhoneSource.setVisibility(View.VISIBLE);
                        // The last chosen phone source is remembered by name across assets. The
                        // first source's name is the default, so on a first visit item 0 is
                        // picked. An exact name match is preferred, and item 0 is picked otherwise.
                        String mSelPhoneSourceName = SKSharePerfance.getInstance().getString("CHOICED_ASSET_PHONE", mPhoneSourceList.get(0).getName());
                        mSelPhoneSource = mPhoneSourceList.get(0);
                        // Item 0 is shown first and replaced only when a later match is found, so
                        // the logo always matches mSelPhoneSource when the loop ends.
                        mIvPhoneSource.setImageHttpUrl(VodDetailActivity.this, mSelPhoneSource.getLogo());
                        for (AssetSource assetSource : mPhoneSourceList) {
                            if (assetSource.getName().equals(mSelPhoneSourceName)) {
                                mSelPhoneSource = assetSource;
                                mIvPhoneSource.setImageHttpUrl(VodDetailActivity.this, mSelPhoneSource.getLogo());
                                break;
                            }
                        }
                    } else {
                        // No usable phone source posts NO_PHONE_SOURCE, which hides the phone row
                        // and, when the TV row is also gone, the whole source block.
                        mHandler.sendEmptyMessage(NO_PHONE_SOURCE);
                    }
                    vodPhoneSourceAdapter.setData(mPhoneSourceList);
                }
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
                // A transport error hides the phone row as an empty list would.
                mHandler.sendEmptyMessage(NO_PHONE_SOURCE);
            }
        });
    }

    /**
     * Loads the first page of comments for the current asset. It also runs when mHandler receives
     * VodUtils.MSG_DEL_COMMENT after a delete, and again on every resume and recommendation tap.
     */
    private void getCommentList() {
        if (mGetCommentListTask != null) {
            mGetCommentListTask.cancel(true);
        }
        ResourceListCommentParameters parameters = new ResourceListCommentParameters();
        parameters.setPage(mCommentCurrentPage);
        parameters.setPageSize(mCommentPageSize);
        parameters.setResourceId(resourceCode);
        parameters.setSort(mCommentSort);
        mGetCommentListTask = SKUserCenterAgent.getInstance().resource_listComment(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                boolean bol = BaseJsonBean.checkResult(jsonBean);
                if (bol) {
                    // Example: a total of 12 with page size 5 sets haseMoreComment, so the
                    // view-all link reads with (12); a total of 5 or fewer clears it and hides the
                    // link.
                    mTotalComment = ((CommentListJson) jsonBean).getPager().getTotal();
                    mVodCommentList = ((CommentListJson) jsonBean).getResult();
                    mCommentAdapter.setData(mVodCommentList); // 评论列表
                    // 判断是否但超五条
                    if (mTotalComment > mCommentPageSize) {
                        haseMoreComment = true;
                    } else {
                        haseMoreComment = false;
                    }
                }
                // showDataStatus runs even when the check fails, using the list and flag left from
                // the previous load; a transport error skips it.
                showDataStatus();
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
            }
        });
    }

    /**
     * 云源列表
     */
    private void getYunSourceList() {
        // Fetches up to 50 cloud resources in a single page. Callers run it only in the WKL build,
        // because it writes to mTvYunPan, which initView binds only there.
        if (mGetResourceYunTask != null) {
            mGetResourceYunTask.cancel(true);
        }
        ResourceListParameters parameters = new ResourceListParameters();
        parameters.setPage(1);
        parameters.setPageSize(50);
        parameters.setResourceId(resourceCode);
        mGetResourceYunTask = SKUserCenterAgent.getInstance().resource_list(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                boolean bol = BaseJsonBean.checkResult(jsonBean);
                if (bol) {
                    resourceYunList = ((ResourceListJson) jsonBean).getResult();
                    // With items present, the button label carries the count, e.g. 云盘播放(4) for
                    // four resources, and the popup adapter is refilled; the popup and adapter are
                    // created once and reused.
                    if (!SKTextUtil.isNull(resourceYunList)) {
                        mTvYunPan.setText("云盘播放(" + resourceYunList.size() + ")");
                        if (sourceListPopupWindow == null) {
                            sourceListPopupWindow = new SourceListPopupWindow(VodDetailActivity.this);
                        }
                        if (vodSourceYunAdapter == null) {
                            vodSourceYunAdapter = new VodSourceYunAdapter(VodDetailActivity.this);
                        }
                        vodSourceYunAdapter.setData(resourceYunList);
                        sourceListPopupWindow.setAdapter(vodSourceYunAdapter);
                    }
                }
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
            }
        });
    }

    /**
     * Requests six related assets for the recommendation grid.
     */
    private void getRecommendList() {
        if (mGetRecommendTask != null) {
            mGetRecommendTask.cancel(true);
        }
        GetRelateAssetParameters parameters = new GetRelateAssetParameters();
        parameters.setCurPage(1);
        parameters.setPageSize(6);
        parameters.setResourceCode(resourceCode);
        mGetRecommendTask = SKIepgAgent.getInstance().getRelateAsset(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                boolean bol = BaseJsonBean.checkResult(jsonBean);
                if (bol) {
                    recommendVodList = ((AssetListVoJson) jsonBean).getAssetList();
                    mRecommendAdapter.setData(recommendVodList);
                }
                // The header and divider follow the size of recommendVodList, which after a failed
                // check is still the previous list, or the empty list from initData on the first
                // load.
                if (recommendVodList.size() == 0) {
                    mTvRecommend.setVisibility(View.GONE);
                    mLineRecommend.setVisibility(View.GONE);
                } else {
                    mTvRecommend.setVisibility(View.VISIBLE);
                    mLineRecommend.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
                // A transport error hides the recommendation header and divider but leaves the
                // grid's previous data in place.
                mTvRecommend.setVisibility(View.GONE);
                mLineRecommend.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 显示视频
     */
    private void showVodInfo() {
        if (!SKTextUtil.isNull(assetInfo)) {
            if (!SKTextUtil.isNull(assetInfo.getPosterInfo())) {
                // With two or more posters the header becomes zoomable at 145dp and only posters 0
                // and 1 are used: shape type 0 goes to the round small icon, any other shape to
                // the big background. logoUrl ends as poster 1's path; e.g. shapes 0 then 1 put
                // poster 0 small and poster 1 behind.
                if (assetInfo.getPosterInfo().size() >= 2) {
                    myScrollView.setCanZoom(true);
                    myScrollView.setZoomView(mHeadLayout);
                    showViewBigIcon(145);
                    if (assetInfo.getPosterInfo().get(0).getShapeType() == 0) {
                        mImVodIconSmall.setImageHttpUrl(this, assetInfo.getPosterInfo().get(0).getLocalPath(), R.mipmap.search_asset_default);
                        logoUrl = assetInfo.getPosterInfo().get(0).getLocalPath();
                    } else {
                        mImVodIconBig.setImageHttpUrl(this, assetInfo.getPosterInfo().get(0).getLocalPath(), R.mipmap.vod_top_bg);
                        logoUrl = assetInfo.getPosterInfo().get(0).getLocalPath();
                    }
                    if (assetInfo.getPosterInfo().get(1).getShapeType() == 0) {
                        mImVodIconSmall.setImageHttpUrl(this, assetInfo.getPosterInfo().get(1).getLocalPath(), R.mipmap.search_asset_default);
                        logoUrl = assetInfo.getPosterInfo().get(1).getLocalPath();
                    } else {
                        mImVodIconBig.setImageHttpUrl(this, assetInfo.getPosterInfo().get(1).getLocalPath(), R.mipmap.vod_top_bg);
                        logoUrl = assetInfo.getPosterInfo().get(1).getLocalPath();
                    }
                } else {
                    // A single poster is shown as the small icon at a 100dp header, and
                    // getTopBgTask builds a blurred background from it off the main thread.
                    myScrollView.setCanZoom(false);
                    showViewBigIcon(100);
                    mImVodIconSmall.setImageHttpUrl(this, assetInfo.getPosterInfo().get(0).getLocalPath(), R.mipmap.search_asset_default);
                    logoUrl = assetInfo.getPosterInfo().get(0).getLocalPath();
                    getTopBgAsyncTask = new getTopBgTask(assetInfo.getPosterInfo().get(0).getLocalPath()).execute();
                }
            } else {
                // No poster list falls back to the bundled default images and leaves logoUrl
                // unchanged.
                mImVodIconSmall.setImageResource(R.mipmap.search_asset_default);
                mImVodIconBig.setImageResource(R.mipmap.vod_top_bg);
            }
            mTvVodName.setText(SKTextUtil.isNull(assetInfo.getAssetName()) ? getString(R.string.vod_detail_none) : assetInfo.getAssetName());
            mTvVodYear.setText(SKTextUtil.isNull(assetInfo.getYear()) ? getString(R.string.vod_detail_none) : assetInfo.getYear());
            if (!SKTextUtil.isNull(assetInfo.getAssetTypes())) {
                // Types are split on semicolons and at most three are joined with " /"; e.g.
                // A;B;C;D shows A /B /C.
                String[] vodTypes = assetInfo.getAssetTypes().split(";");
                int total;
                if (vodTypes.length > 3) {
                    total = 3;
                } else {
                    total = vodTypes.length;
                }
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < total; i++) {
                    builder.append(vodTypes[i]);
                    if (i < total - 1) {
                        builder.append(" /");
                    }
                }
                mTvVodType.setText(builder);
            }
            // Play time is divided by 60 with integer division, so 5400 shows 90分钟 and 59 shows
            // 0分钟; exactly 0 shows the none text.
            mTvVodPlayTime.setText(getString(R.string.vod_play_time) + (assetInfo.getPlayTime() == 0 ? getString(R.string.vod_detail_none) : assetInfo.getPlayTime() / 60 + "分钟"));
            mTvVodPublishDate.setText(getString(R.string.vod_publish_date) + (SKTextUtil.isNull(assetInfo.getPublishDate()) ? getString(R.string.vod_detail_none) : assetInfo.getPublishDate()));
            if (!SKTextUtil.isNull(assetInfo.getLeadingActor())) {
                // Actors are split on semicolons and at most four are joined the same way as the
                // types.
                String[] leadingActors = assetInfo.getLeadingActor().split(";");
                int total;
                if (leadingActors.length > 4) {
                    total = 4;
                } else {
                    total = leadingActors.length;
                }
                StringBuilder builder = new StringBuilder();
                Object castText = builder;
                for (int i = 0; i < total; i++) {
                    builder.append(leadingActors[i]);
                    if (i < total - 1) {
                        builder.append(" /");
                    }
                }
                mTvVodCast.setText(getString(R.string.vod_detail_roles) + (SKTextUtil.isNull(castText) ? getString(R.string.vod_detail_none) : castText));
            }
            mTvVodOrigin.setText(getString(R.string.vod_detail_locality) + (SKTextUtil.isNull(assetInfo.getOriginName()) ? getString(R.string.vod_detail_none) + " /" : assetInfo.getOriginName()) + " /");
            if (!SKTextUtil.isNull(assetInfo.getDirector())) {
                // Only the first director from the semicolon list is shown.
                String[] directors = assetInfo.getDirector().split(";");
                mTvVodDirect.setText(getString(R.string.vod_detail_director) + directors[0] + " /");
            }
            if (SKTextUtil.isNull(assetInfo.getSummaryLong())) {
                mTvVodDesc.setText(getString(R.string.vod_detail_none));
                isHasMoreDesc = false;
            } else {
                // The summary is cut to about two lines by getSubString, which also decides
                // isHasMoreDesc, and rendered through Html.fromHtml because the cut adds markup.
                String content = getSubString(mTvVodDesc, assetInfo.getSummaryLong(), 2);
                mTvVodDesc.setText(Html.fromHtml(content));
            }
            // An empty score hides both the score and its label; otherwise the label is made
            // visible and the score text set.
            if (SKTextUtil.isNull(assetInfo.getDbScore())) {
                mTvDouban.setVisibility(View.GONE);
                mTvDoubanName.setVisibility(View.GONE);
            } else {
                mTvDoubanName.setVisibility(View.VISIBLE);
                mTvDouban.setText(assetInfo.getDbScore());
            }
        }
    }

    // 剧集简介 截取
    public String getSubString(TextView tv, String content, int maxLine) {
        // 一行的宽度
        float width = tv.getPaint().measureText(content);
        // Width available to the text is the screen width minus 40dp. The measured width of the
        // whole string divided by it gives the number of lines the text would fill.
        float tvWidth = getWindowManager().getDefaultDisplay().getWidth() - UIUtils.dip2px(this, 40f);
        // Text filling more than maxLine + 0.3 lines is cut in proportion. Example: 200 characters
        // measuring 4 lines with maxLine 2 gives 4 > 2.3, so 200 / 4 * 2.3 = 115 characters are
        // kept, followed by an ellipsis and an underlined expand link in HTML. The proportion
        // assumes evenly wide characters; isHasMoreDesc records whether a cut happened.
        if (width / tvWidth > maxLine + 0.3) {
            isHasMoreDesc = true;
            content = content.substring(0, (int) (content.length() / (width / tvWidth) * (maxLine + 0.3))) + "...  <font color='#6ca87e'><u>展开</u></font>";
        } else {
            isHasMoreDesc = false;
        }
        return content;
    }

    private void showOffLineDialog() {
        // The dialog is created once and reused; touches outside it do not close it, so confirm is
        // the way out.
        if (mOfflineDialog == null) {
            mOfflineDialog = new OfflineDialog(this, getString(R.string.vod_offline_title), getString(R.string.offline_confirm_txt));
        }
        mOfflineDialog.setCanceledOnTouchOutside(false);
        mOfflineDialog.setClickListenerInterface(new OfflineDialog.ClickListenerInterface() {

            @Override
            public void doConfirm() {
                // Confirm closes the dialog and the page, then clears stored traces of the asset.
                // When logged out, the local favorite (type 3) and bookmark (type 2) rows are
                // deleted.
                mOfflineDialog.dismiss();
                VodDetailActivity.this.finish();

                if (!Session.getInstance().isLogined()) {
                    AssetInfo aInfo = new AssetInfo();
                    aInfo.setResourceCode(resourceCode);
                    aInfo.setAssetName(resourceName);
                    // 收藏
                    BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(aInfo, "", "3");
                    DbUtils.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bookMarkAndFavorite);
                    // 书签
                    BookMarkAndFavorite bookMarkAndFavorite2 = new BookMarkAndFavorite(aInfo, "", "2");
                    DbUtils.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bookMarkAndFavorite2);
                }

                // The last-played keys are removed only when the stored version matches the
                // running build's version value and the stored resourceCode equals this one,
                // compared ignoring case.
                int versionCode = SKSharePerfance.getInstance().getInt("CurrentVersion", -1);
                if (ApplicationUtil.getVersionType().getValue() == versionCode) {
                    String assertRecouceCode = SKSharePerfance.getInstance().getString("resourceCode", "");
                    if (assertRecouceCode.equalsIgnoreCase(resourceCode)) {
                        SKSharePerfance.getInstance().remove("LAST_VOD_NAME");
                        SKSharePerfance.getInstance().remove("LAST_VOD_SET");
                        SKSharePerfance.getInstance().remove("resourceCode");
                        SKSharePerfance.getInstance().remove("CurrentVersion");
                    }
                }
            }
        });
        mOfflineDialog.show();
    }

    /**
     * 查看全部评论
     */
    private void showDataStatus() {
        // The view-all link shows only when comments exist and the total exceeds one page; its
        // text carries the total count.
        if (SKTextUtil.isNull(mVodCommentList)) {
            mTvGetAll.setVisibility(View.GONE);
        } else {
            if (haseMoreComment) {
                mTvGetAll.setVisibility(View.VISIBLE);
                mTvGetAll.setText(getString(R.string.vod_look_all_comment) + "(" + mTotalComment + ")");
            } else {
                mTvGetAll.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 点击事件处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vod_attention_check:
                // In the WKL build a logged-out tap reverses the check the tap just made and opens
                // login. Other builds collect or uncollect at once even when logged out, and
                // onCollect and onUnCollect call the server only when logged in.
                if (ApplicationUtil.getVersionType() == VersionTypeEnum.WKL) {
                    if (!Session.getInstance().isLogined()) {
                        mCbAttention.setChecked(mCbAttention.isChecked() ? false : true);
                        CommonUtils.startLoginActivity(this);
                    } else {
                        if (mCbAttention.isChecked()) {
                            onCollect();
                        } else {
                            onUnCollect();
                        }
                    }
                } else {
                    if (mCbAttention.isChecked()) {
                        onCollect();
                    } else {
                        onUnCollect();
                    }
                }
                break;
            case R.id.tv_source_report:  // 来源投诉
                // The chosen reason arrives from the dialog as an int and is sent with the asset
                // code and name.
                SKDialogUtil.getInstance().showVodSource(this, new OnDialogClickListener() {
                    @Override
                    public void onOkClick(Object o) {
                        int type = (int) o;
                        VodUtils.getInstance().reportVodSource(VodDetailActivity.this, type, resourceCode, resourceName);
                    }
                });
                break;
            case R.id.tv_play_phone:
                toNetWorkPage();
                break;
            case R.id.tv_phone_source: // 多源手机来源列表选择
                // With no phone sources a toast is shown and the list is not opened. Otherwise
                // showSourceType becomes NO_TV_SOURCE, which tells the item listener and the
                // height logic that the phone list is open.
                if (SKTextUtil.isNull(mPhoneSourceList)) {
                    ToastUtils.showShortToast("没有相关源");
                    return;
                }
                showSourceType = NO_TV_SOURCE;
                mLayoutSource.setVisibility(View.VISIBLE);
                mSourceListView.setAdapter(vodPhoneSourceAdapter);
                setSourceListViewHeight();
                break;
            case R.id.tv_play_tv:
                sendToTV(false);
                break;
            case R.id.tv_tv_source: // 多源来源展示tv列表
                // The TV list is refilled from mTvSourceList before being shown, so installed
                // flags changed by install events appear.
                if (SKTextUtil.isNull(mTvSourceList)) {
                    ToastUtils.showShortToast("没有相关源");
                    return;
                }
                showSourceType = NO_PHONE_SOURCE;
                mLayoutSource.setVisibility(View.VISIBLE);
                vodTvSourceAdapter.setData(mTvSourceList);
                mSourceListView.setAdapter(vodTvSourceAdapter);
                setSourceListViewHeight();
                break;
            case R.id.tv_episodes_all: // 多源剧集查看所有
                // Passes the asset, the selected TV source and the current episode; the episode
                // picked there comes back through onActivityResult.
                Intent intent = new Intent(this, VodEpisodesActivity.class);
                intent.putExtra("assetInfo", assetInfo);
                intent.putExtra("selTvSource", mSelTvSource);
                intent.putExtra("selEpisodes", mSelEpisodes);
                startActivityForResult(intent, RESULT_EPISODES_CODE);
                break;
            case R.id.tv_yun_pan:  // 云盘列表
                // Shown only when cloud resources exist; sourceListPopupWindow is created by
                // getYunSourceList under that same condition, anchored at the bottom of the
                // vod_info view.
                if (!SKTextUtil.isNull(resourceYunList)) {
                    sourceListPopupWindow.showAtLocation((View) findViewById(R.id.vod_info), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.tv_add_source:
                Intent intentSourceAdd = new Intent(this, VodSourceAddActivity.class);
                intentSourceAdd.putExtra("resourceCode", resourceCode);
                intentSourceAdd.putExtra("resourceName", resourceName);
                // Opens the add-source screen with this asset's code and name; its result code is
                // not handled in onActivityResult.
                startActivityForResult(intentSourceAdd, RESULT_YUNPAN_CODE);
                break;
            case R.id.vod_desc:
                // Toggles between the full summary with a collapse link and the shortened text;
                // nothing happens when the summary fit in two lines.
                if (isHasMoreDesc) {
                    if (!isIntroductShowAll) {
                        mTvVodDesc.setText(Html.fromHtml(assetInfo.getSummaryLong() + "  <font color='#6ca87e'><u>收起</u></font>"));
                        isIntroductShowAll = true;
                    } else {
                        mTvVodDesc.setText(Html.fromHtml(getSubString(mTvVodDesc, assetInfo.getSummaryLong(), 2)));
                        isIntroductShowAll = false;
                    }
                }
                break;
            case R.id.tv_add_comment: // 跳转添加影评
                // Writing a comment needs login; logged-out users are sent to the login screen
                // instead.
                if (!Session.getInstance().isLogined()) {
                    CommonUtils.startLoginActivity(this);
                } else {
                    intent = new Intent(this, VodCommentAddActivity.class);
                    intent.putExtra("resourceCode", resourceCode);
                    startActivity(intent);
                }
                break;
            case R.id.vod_all_list:  // 跳转影评列表
                intent = new Intent(this, VodCommentListActivity.class);
                intent.putExtra("resourceCode", resourceCode);
                intent.putExtra("resourceName", resourceName);
                startActivity(intent);
                break;
            case R.id.vod_title_back:   // 返回
                // From a link launch, MainActivity is started with checkVersionUpdate before
                // finishing; otherwise the page just finishes.
                if(isFromH5){
                    intent=new Intent(this,MainActivity.class);
                    intent.putExtra("checkVersionUpdate","true");
                    startActivity(intent);
                }
                this.finish();
                break;
            case R.id.vod_title_can:
                GoToActivityUtils.goToCaptureActivity(mActivity, false, true, true);
                break;
            case R.id.vod_title_share:  //分享
                share();
                break;
            case R.id.vod_title_remote: //遥控器
                STBUtils.startTvRemoteActivity(this, null, true);
                break;
            case R.id.source_bg:
                mLayoutSource.setVisibility(View.GONE);
                break;
            // The comment_copy, comment_report and comment_del cases act on mCurrentCommentId and
            // mCurrentUserId, set by the last long press that opened mBottomMenuDialog.
            case R.id.comment_copy:
                if (!Session.getInstance().isLogined()) {
                    CommonUtils.startLoginActivity(this);
                    return;
                }
                intent = new Intent(mActivity, VodCommentActivity.class);
                intent.putExtra("resourceId", resourceCode);
                intent.putExtra("commentId", mCurrentCommentId);
                intent.putExtra("resourceName", resourceName);
                startActivity(intent);
                break;
            case R.id.comment_report: // 投诉
                if (!Session.getInstance().isLogined()) {
                    CommonUtils.startLoginActivity(mActivity);
                } else {
                    // Reporting your own comment is refused with a toast; ownership is decided by
                    // comparing user ids.
                    if (!mCurrentUserId.equals(Session.getInstance().getUserInfo().getId())) {
                        showReportList();
                    } else {
                        ToastUtils.showShortToast(R.string.vod_resource_not_report_me);
                    }
                }
                break;
            case R.id.comment_del: // 删除
                // Deletion is handed to VodUtils along with mHandler; mHandler reloads the comment
                // list when it receives VodUtils.MSG_DEL_COMMENT.
                VodUtils.getInstance().delVodComment(this, mCurrentCommentId, mCurrentUserId, mHandler);
                break;

            default:
                break;
        }
    }

    /**
     * 分享
     */
    public void share() {
        // The title embeds the asset name into a format string, and logoUrl supplies the image.
        String des = getString(R.string.third_share_des_small);
        String tit = String.format(getString(R.string.third_share_vod_des), resourceName);
        String url;
        // The link starts from a stored share base URL chosen by build and gets resourceCode
        // appended; the FFK build also appends the app version name, e.g. base then
        // &resourceCode=R&appVersion=V.
        if (VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {
            url = SKSharePerfance.getInstance().getString(ServiceType.weixin_share_url.getValue(), "") + "&resourceCode=" + resourceCode + "&appVersion=" + PackageUtils.getVersionName(this);
        } else {
            url = SKSharePerfance.getInstance().getString(ServiceType.baotuan_share_url.getValue(), "") + "&resourceCode=" + resourceCode;
        }
        new ShareBoardUtil().showShareBoard(this, des, tit, url, logoUrl);

    }

    @Override
    public void onItemClick(int position) {
        // A tap on a comment opens it in VodCommentActivity by its id, along with the asset code
        // and name.
        Intent intent = new Intent(mActivity, VodCommentActivity.class);
        intent.putExtra("resourceId", resourceCode);
        intent.putExtra("commentId", mCommentAdapter.getObject(position).getId());
        intent.putExtra("resourceName", resourceName);
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(int position) {
        // Remembers the pressed comment's user and comment ids for the menu actions. Delete is
        // offered only when the comment's user id equals the logged-in user's id; with no user
        // info the flag stays false.
        if (mCommentAdapter != null && mCommentAdapter.getObject(position) != null) {
            if (!SKTextUtil.isNull(mCommentAdapter.getObject(position).getUserId())) {
                mCurrentUserId = mCommentAdapter.getObject(position).getUserId();
            } else {
                mCurrentUserId = "";
            }
            mCurrentCommentId = mCommentAdapter.getObject(position).getId();

            boolean isShowDel = false;

            if (mCurrentUserId != null && Session.getInstance().getUserInfo() != null) {
                if (mCurrentUserId.equals(Session.getInstance().getUserInfo().getId())) {
                    isShowDel = true;
                } else {
                    isShowDel = false;
                }
            }
            // The bottom menu is built once with this activity as its click target; later long
            // presses only update whether delete is shown.
            if (mBottomMenuDialog == null) {
                mBottomMenuDialog = new BottomMenuDialog(this, this, isShowDel);
            } else {
                mBottomMenuDialog.setDelViewStatus(isShowDel);
            }
            mBottomMenuDialog.show();
        }

    }

    // 变换头部的标题
    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        // Once the scroll offset reaches the big header image's height, the title bar gets a solid
        // background, the asset name and the dark icon set; above that it shows no title and the
        // light icons. Example: a 600px header shows the title from y = 600.
        int height2 = mImVodIconBig.getHeight();
        if (y >= height2) {
            mTvTitle.setText(resourceName);
            mImBack.setImageResource(R.drawable.common_titlebar_back_selector);
            mRTitleLayout.setBackgroundResource(R.color.color_white_bg);
            mImRemote.setImageResource(R.drawable.title_bar_remote_control_selector);
            mImShare.setImageResource(R.mipmap.title_bar_share_black);
            mImCan.setImageResource(R.mipmap.common_titlebar_scan_normal);
        } else {
            mTvTitle.setText("");
            mImBack.setImageResource(R.drawable.top_channel_back_selector);
            mRTitleLayout.setBackgroundResource(R.color.white_alpha);
            mImRemote.setImageResource(R.drawable.tvdetail_remote_control_selector);
            mImShare.setImageResource(R.mipmap.baotuan_share);
            mImCan.setImageResource(R.mipmap.common_titlebar_scan_selected);
        }
    }

    private void showViewBigIcon(int height) {
        // The height is given in dp and converted, 145 for two posters and 100 for one; the header
        // always fills the width.
        ViewGroup.LayoutParams params = mHeadLayout.getLayoutParams();
        params.height = UIUtils.dip2px(this, height);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mHeadLayout.setLayoutParams(params);
        viewBigIcon.setVisibility(View.VISIBLE);
    }

    /**
     * 点击收藏
     */
    private void onCollect() {
        // Without loaded detail nothing is saved and the label resets. Otherwise a type 3 row is
        // written locally in every case; when logged in, the server add is started and the row is
        // marked with setVodUploading(1) before saving.
        if (SKTextUtil.isNull(assetInfo)) {
            ToastUtils.showShortToast(getString(R.string.tv_details_activity_collect_failed));
            mCbAttention.setText(R.string.tv_details_activity_collect_false);
        } else {
            // 影视详情收藏
            BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(assetInfo, "", "3");
            if (Session.getInstance().isLogined()) {
                addFavorite();
                bookMarkAndFavorite.setVodUploading(1);
            }
            DbUtils.bookMarkAndFavoriteDBHelper.saveOrUpdateBookmarkOrFavorite(bookMarkAndFavorite);
            ToastUtils.showShortToast(getString(R.string.vod_details_collected_tip));
            mCbAttention.setText(R.string.tv_details_activity_collect_true);
            // A favorite report is sent with the asset code after the local save and toast.
            DataReportManager.getmInstance().favoriteVod(this, assetInfo.getResourceCode());
        }
    }

    /**
     * 收藏接口
     */
    private void addFavorite() {
        // Sends name, code, first poster path (empty when there are no posters), custom types and
        // ticket. On success the returned favorite is kept for a later delete; on failure the box
        // is unchecked and the label reset, while the local row saved by onCollect stays.
        User user = Session.getInstance().getUserInfo();
        String ticket = user.getTicket();
        UserAddFavoriteParameters parameters = new UserAddFavoriteParameters();
        parameters.setName(assetInfo.getAssetName());
        parameters.setObjId(assetInfo.getResourceCode());
        String poster = "";
        if (!SKTextUtil.isNull(assetInfo.getPosterInfo())) {
            poster = assetInfo.getPosterInfo().get(0).getLocalPath();
        }
        parameters.setLogoUrl(poster);
        parameters.setCustomTypes(assetInfo.getCustomTypes());
        parameters.setTicket(ticket);
        parameters.setType("vod");
        SKUserCenterAgent.getInstance().favorite_create(null, parameters, HttpMethod.GET, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                boolean bol = BaseJsonBean.checkResult(jsonBean);
                if (bol) {
                    FavoriteJson favoriteJson = (FavoriteJson) jsonBean;
                    favorite = favoriteJson.getResult();
                } else {
                    mCbAttention.setChecked(false);
                    ToastUtils.showShortToast(getResources().getString(R.string.tv_details_activity_collect_failed));
                    mCbAttention.setText(R.string.tv_details_activity_collect_false);
                }
            }
        });
    }

    /**
     * 取消收藏
     */
    private void onUnCollect() {
        // Deletes the local type 3 row and, when logged in, the server favorite held in favorite.
        // deleteFavorite does nothing when favorite is null, for example when it was neither
        // fetched nor created in this session.
        if (SKTextUtil.isNull(assetInfo)) {
            ToastUtils.showShortToast(getString(R.string.tv_details_activity_uncollect_failed));
        } else {
            BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(assetInfo, "", "3");
            DbUtils.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bookMarkAndFavorite);
            if (Session.getInstance().isLogined()) {
                deleteFavorite(favorite);
            }
            mCbAttention.setText(R.string.tv_details_activity_collect_false);
            ToastUtils.showShortToast(getString(R.string.tv_details_activity_uncollected_tip));
        }
    }

    private void deleteFavorite(Favorite mFavorite) {
        // The server delete is by favorite id and ticket; its result is only logged.
        if (mFavorite != null && Session.getInstance().isLogined()) {
            UserTopFavoriteParameters parameters = new UserTopFavoriteParameters();
            parameters.setId(mFavorite.getId());
            parameters.setTicket(Session.getInstance().getUserInfo().getTicket());
            SKUserCenterAgent.getInstance().favorite_delete(null, parameters, HttpMethod.GET, new RequestListener() {
                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    SKLog.d("影视取消收藏请求结果 jsonBean=: " + jsonBean);
                }
            });
        }
    }

    /**
     * 举报弹窗
     */
    private void showReportList() {
        // reportItem is reset to 1 because the dialog preselects the first reason; picking it
        // keeps 1 and any other reason gives 2.
        reportItem = 1;
        final String[] reportItems = getResources().getStringArray(R.array.vod_comment_report_type);
        AlertDialog dialog = new AlertDialog.Builder(this, 3)
                .setTitle(R.string.vod_report_content)
                .setSingleChoiceItems(reportItems, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            reportItem = 1;
                        } else {
                            reportItem = 2;
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.report, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirm sends report type 2 together with the chosen reportItem for the
                        // current comment.
                        report(2);
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * 举报 接口
     */
    private void report(int reportType) {
        // Logged-out users go to login. A running report is cancelled first, and nothing is sent
        // without a comment id.
        if (!Session.getInstance().isLogined()) {
            CommonUtils.startLoginActivity(mActivity);
        } else {
            if (reportTask != null) {
                reportTask.cancel(true);
            }
            if (!SKTextUtil.isNull(mCurrentCommentId)) {
                ResourceReportParameters resourceReportParameters = new ResourceReportParameters();
                resourceReportParameters.setType(reportType);
                if (!SKTextUtil.isNull(reportItem)) {
                    resourceReportParameters.setReportType(reportItem);
                }
                resourceReportParameters.setTargetId(mCurrentCommentId);
                reportTask = SKUserCenterAgent.getInstance().resource_report(resourceReportParameters, new RequestListener() {
                    @Override
                    public void onComplete(BaseJsonBean jsonBean) {
                        super.onComplete(jsonBean);
                        if (!SKTextUtil.isNull(jsonBean)) {
                            // Ret 0 shows the success toast and ret 3078 shows the server's
                            // message; any other code shows nothing.
                            if (jsonBean.getRet() == 0) {
                                ToastUtils.showShortToast(mActivity.getString(R.string.report_success));
                            } else if (3078 == jsonBean.getRet()) {
                                ToastUtils.showShortToast(jsonBean.getRetInfo());
                            }
                        }
                    }

                    @Override
                    public void onError(SKError error) {
                        super.onError(error);
                    }
                });
            }
        }
    }

    /**
     * Set just before leaving for NetworkVideoActivity. onPause then stamps the start time and
     * reports playback start, and the next onResume reports the end and clears the flag.
     */
    private boolean isToNetWorkPage;

    private void toNetWorkPage() {
        // Without a selected phone source only a toast appears. Otherwise a type 2 bookmark is
        // added when detail is loaded, and the source's web page, name and logo are passed to
        // NetworkVideoActivity.
        if (SKTextUtil.isNull(mSelPhoneSource)) {
            ToastUtils.showShortToast(R.string.vod_no_phone_source);
        } else {
            if (!SKTextUtil.isNull(assetInfo)) {
                BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(assetInfo, "", "2");
                STBRequestUtils.getInstance().addBookmark(bookMarkAndFavorite);
            }
            isToNetWorkPage = true;
            Intent intent = new Intent(this, NetworkVideoActivity.class);
            intent.putExtra("NetworkVideoUrl", mSelPhoneSource.getWebPage());
            intent.putExtra("NetworkVideoTitle", mSelPhoneSource.getName());
            intent.putExtra("NetworkVideoIconUrl", mSelPhoneSource.getLogo());
            startActivity(intent);
        }
    }


    /**
     * Pushes a command for mSelTvSource to the TV and marks mSelEpisodes in the episode row.
     */
    private void sendTvSourceToTv(AssetSource selAssertSource, String cmdData) {
        VodUtils.getInstance().sendTvSourceToTv(this, assetInfo, mSelTvSource,
                cmdData);
        vodEpisodesAdapter.setSelEpisodes(mSelEpisodes);
    }

    @Override
    protected void onResume() {
        // EventBus is registered on resume and unregistered on pause, so install events reach
        // onDataSynEvent only while the page is in the foreground.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Closes the phone playback reports opened in onPause, using the same start time for both.
        if (isToNetWorkPage) {
            DataReportManager.getmInstance().pageEnd(this, NetworkVideoActivity.class.getSimpleName(), netWorkPageStartTime);
            DataReportManager.getmInstance().exitVod(this, resourceCode, netWorkPageStartTime, "phone");
            isToNetWorkPage = false;
        }
        // Every resume reloads the whole page, so returning from login, a comment screen or a
        // player shows fresh favorite, source and comment data.
        reFreshPage();
        super.onResume();
        // 影评
        getCommentList();
        if (ApplicationUtil.getVersionType() == VersionTypeEnum.WKL) {
            // 云盘数据
            getYunSourceList();
        }
        // The wallet balance is fetched on a plain background thread and stored in
        // FFKConstants.balanceWeiBi; nothing on this screen is updated from it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BigDecimal bigInteger = WalletProxy.getInstance().getBanlance(WalletProxy.getInstance().getAccountId());
                FFKConstants.balanceWeiBi = bigInteger;
            }
        }).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Stamps the start time and reports playback start only when leaving for the phone player,
        // so onResume can pass that time to pageEnd and exitVod.
        if (isToNetWorkPage) {
            netWorkPageStartTime = System.currentTimeMillis();
            DataReportManager.getmInstance().pageStart(this, FFKConstants.lastPageName, NetworkVideoActivity.class.getSimpleName());
            DataReportManager.getmInstance().startVod(this, firstCategoryID, secondCategoryID, resourceCode, "phone");
        }
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventAction eventAction) {
        // Handles STB_ON_INSTALL: when status is 1 and progress is 0, each TV source whose package
        // name equals the event's packageName is marked installed and the TV adapter refilled. The
        // map values are cast to Double, Integer and String.
        if (eventAction != null) {
            int action = eventAction.getAction();
            super.onDataSynEvent(eventAction);
            switch (action) {
                case EventAction.STB_ON_INSTALL:
                    Map<String, Object> map = (Map<String, Object>) eventAction.getObject();
                    Double progressDouble = (Double) map.get("progress");
                    int progress = progressDouble.intValue();
                    Integer status = (Integer) map.get("status");
                    String packageNameT = (String) map.get("packageName");
                    if (status == 1 && progress == 0) {
                        for (AssetSource source : mTvSourceList) {
                            if (source.getPkgName().equals(packageNameT)) {
                                source.setInstalled(true);
                            }
                        }
                        vodTvSourceAdapter.setData(mTvSourceList);
                    }
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * 优化内存
     */
    @Override
    protected void onDestroy() {
        // Releases the share API, cancels OkHttp calls tagged with this activity and cancels the
        // unfinished blur, source, detail, comment and recommendation tasks.
        super.onDestroy();
        UMShareAPI.get(this).release();
        OkHttpUtils.getInstance().cancelTag(this);
        if (getTopBgAsyncTask != null && (!getTopBgAsyncTask.getStatus().equals(AsyncTask.Status.FINISHED))) {
            getTopBgAsyncTask.cancel(true);
            getTopBgAsyncTask = null;
        }
        if (mGetTVSourceTask != null && (!mGetTVSourceTask.getStatus().equals(AsyncTask.Status.FINISHED))) {
            mGetTVSourceTask.cancel(true);
            mGetTVSourceTask = null;
        }
        if (mGetPhoneSourceTask != null && (!mGetPhoneSourceTask.getStatus().equals(AsyncTask.Status.FINISHED))) {
            mGetPhoneSourceTask.cancel(true);
            mGetPhoneSourceTask = null;
        }
        if (mGetVodInfoTask != null && (!mGetVodInfoTask.getStatus().equals(AsyncTask.Status.FINISHED))) {
            mGetVodInfoTask.cancel(true);
            mGetVodInfoTask = null;
        }
        if (mGetCommentListTask != null && (!mGetCommentListTask.getStatus().equals(AsyncTask.Status.FINISHED))) {
            mGetCommentListTask.cancel(true);
            mGetCommentListTask = null;
        }
        if (mGetRecommendTask != null && (!mGetRecommendTask.getStatus().equals(AsyncTask.Status.FINISHED))) {
            mGetRecommendTask.cancel(true);
            mGetRecommendTask = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key while the source list is open only closes it and is consumed by returning true.
        // Otherwise back finishes the page, first starting MainActivity for a link launch, and
        // false is returned for every key.
        if (mLayoutSource.getVisibility() == View.VISIBLE) {// 多源 列表显示
            mLayoutSource.setVisibility(View.GONE);
        } else {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                if(isFromH5){
                    Intent intent=new Intent(this,MainActivity.class);
                    intent.putExtra("checkVersionUpdate","true");
                    startActivity(intent);
                }
                this.finish();
            }
            return false;
        }
        return true;
    }

    /**
     * 设置多源列表控件高度
     */
    private void setSourceListViewHeight() {
        // More than five sources caps the list at vod_source_height_max; five or fewer wrap their
        // content. Example: 7 phone sources use the cap, 3 wrap.
        ViewGroup.LayoutParams layoutParams = mSourceListView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (showSourceType == NO_TV_SOURCE) {
            if (mPhoneSourceList.size() > 5) {
                layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.vod_source_height_max);
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        } else if (showSourceType == NO_PHONE_SOURCE) {
            if (mTvSourceList.size() > 5) {
                layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.vod_source_height_max);
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
    }

    /**
     * 更新当前recycle 本地视频列表
     */
    private void showEpisodesView() {

        // Needs both a selected TV source and loaded detail and returns early otherwise; whichever
        // of the TV source reply and detail reply comes later calls it with both set.
        if (SKTextUtil.isNull(mSelTvSource) || SKTextUtil.isNull(assetInfo)) {
            return;
        } else {
            // The selected episode is cleared on every rebuild, and the episode list is taken from
            // the selected TV source.
            mSelEpisodes = null;
            final List<AssetSourceEpisodesPushInfo> list = mSelTvSource.getEpisodes();
            // 为空
            if (SKTextUtil.isNull(list)) {
                mLayoutEpisodes.setVisibility(View.GONE);
            } else {

                String showType;
                // Episode numbers longer than four characters use the show layout with a view-all
                // link above three items; shorter ones use the other layout with the link above
                // six. Example: first number 12345 with 5 items gives show with the link, 12 with
                // 5 items gives other without it.
                if (list.get(0).getNumber().length() > 4) {
                    showType = "show";
                    if (list.size() > 3) {
                        mTvEpisodesAll.setVisibility(View.VISIBLE);
                    } else {
                        mTvEpisodesAll.setVisibility(View.GONE);
                    }
                } else {
                    showType = "other";
                    if (list.size() > 6) {
                        mTvEpisodesAll.setVisibility(View.VISIBLE);
                    } else {
                        mTvEpisodesAll.setVisibility(View.GONE);
                    }
                }
                mLayoutEpisodes.setVisibility(View.VISIBLE);

                vodEpisodesAdapter.setType(showType);
                vodEpisodesAdapter.setData(list);
                // Tapping an episode pushes its command for the selected TV source and marks it
                // selected; entries without data are ignored. The listener reads the list captured
                // at this rebuild.
                vodEpisodesAdapter.setOnRecycleItemClick(new VodEpisodesAdapter.OnRecycleItemClick() {
                    @Override
                    public void onItemClick(int position) {
                        if (!SKTextUtil.isNull(list.get(position)) && !SKTextUtil.isNull(list.get(position).getData())) {
                            String cmdData = list.get(position).getData().getCmd();
                            mSelEpisodes = list.get(position);
                            VodUtils.getInstance().sendTvSourceToTv(VodDetailActivity.this, assetInfo, mSelTvSource, cmdData);
                            vodEpisodesAdapter.setSelEpisodes(mSelEpisodes);
                        }
                    }
                });
            }
            // 不管来源 type=0的都不显示剧集页面
            if (assetInfo.getType() == 0) {
                mLayoutEpisodes.setVisibility(View.GONE);
            }
        }
    }

    /**
     * tv端打开播放页面
     *
     * @param isStartPlay 是否启动播放前必须启动
     */
    private void sendToTV(boolean isStartPlay) {
        // Pushes directly when detail is not loaded or isAuth is 1. Otherwise a logged-out user
        // goes to CodeLoginActivity, and a logged-in one refreshes the wallet balance in the
        // background and loads products, which can end in an order dialog.
        if ((SKTextUtil.isNull(assetInfo) || "1".equals(assetInfo.getIsAuth()))) {

            sendToTV2(isStartPlay);
        } else {

            if (!Session.getInstance().isLogined()) {
                Intent intent = new Intent(mActivity, CodeLoginActivity.class);
                mActivity.startActivity(intent);
            } else {//已经登录
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BigDecimal bigInteger = WalletProxy.getInstance().getBanlance(WalletProxy.getInstance().getAccountId());
                        FFKConstants.balanceWeiBi = bigInteger;
                    }
                }).start();
                getOttProductList(isStartPlay, false);
            }
        }
    }

    /**
     * @param isStartPlay
     */
    private void sendToTV2(boolean isStartPlay) {
        // Logs a push event whose map holds the asset name under the key vodName:, with an empty
        // string when the name is null.
        HashMap<String, String> map = new HashMap<>();
        if (resourceName != null) {
            map.put("vodName:", resourceName);
        } else {
            map.put("vodName:", "");
        }
        UMengEventUtil.registerEvent(VodDetailActivity.this, UMengEventEnum.VOD_DETAIL_ACTIVITY_PUSH_ONTV.getValue(), map);
        PlayInfo playInfo = new PlayInfo();
        playInfo.setFirstCategoryID(firstCategoryID);
        playInfo.setSecondCategoryID(secondCategoryID);
        playInfo.setResourceCode(resourceCode);
        boolean isOpend = false;
        if (!SKTextUtil.isNull(mSelTvSource)) {
            // The player is started through STBManager only when the selected source has data and
            // isStartPlay is false; each call in this class passes false.
            if (!SKTextUtil.isNull(mSelTvSource.getData()) && !isStartPlay) {
                isOpend = STBManager.getInstance().play(mSelTvSource.getPkgName(), mSelTvSource.getName(),
                        mSelTvSource.getAndroidDownloadUrl(), mSelTvSource.getData().getCmd(),
                        PlayTypeEnum.VOD, this, playInfo, null);
            }
            // When play reports success, the remote control screen opens and a type 2 bookmark is
            // added for the loaded asset.
            if (isOpend) {
                STBUtils.startTvRemoteActivity(this, null, false);

                if (assetInfo != null) {
                    BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(assetInfo, "", "2");    // 添加一个影视书签
                    STBRequestUtils.getInstance().addBookmark(bookMarkAndFavorite);
                }
            }
        }
    }

    /**
     * 获取影视产品列表
     */
    private void getOttProductList(final boolean isStartPlay, final boolean isShowVip) {
        // Reads assetInfo without a null check; sendToTV only takes this path after detail has
        // loaded.
        GetOttProductListParameters parameters = new GetOttProductListParameters();
        parameters.setResourceCode(assetInfo.getResourceCode());
        SKIepgAgent.getInstance().getOttProductList(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                boolean bol = BaseJsonBean.checkResult(jsonBean);
                if (bol) {
                    final ArrayList<ProductInfo> productList = ((ProductListJson) jsonBean).getProductList();
                    if (!SKTextUtil.isNull(productList)) {
                        // Only the first product is used. With isShowVip its price labels
                        // mVipOrder, otherwise an order dialog for it is shown.
                        final ProductInfo productInfo = productList.get(0);
                        if (isShowVip) {
                            mVipOrder.setText(productInfo.getPrice() + "硬积分");
                        } else {
                            SKDialogUtil.getInstance().showOrderDialog(mActivity, productInfo, new OnDialogClickListener() {
                                @Override
                                public void onOkClick(Object o) {
                                    if (!SKTextUtil.isNull(o)) {
                                        boolean bol = (boolean) o;
                                        // A true result from the order dialog is handled on the
                                        // main looper: the asset is marked authorised locally, the
                                        // server is notified of the order without a listener, and
                                        // the push to the TV runs.
                                        if (bol) {
                                            // 订购成功的回调
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    assetInfo.setIsAuth("1");
                                                    ProductWeiOrderNoticeParameters parameters = new ProductWeiOrderNoticeParameters();
                                                    parameters.setProductCode(productInfo.getProductCode());
                                                    parameters.setResourceCode(assetInfo.getResourceCode());
                                                    SKUserCenterAgent.getInstance().product_weiOrderNotice(parameters, null);
                                                    sendToTV2(isStartPlay);
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onError(SKError error) {
                // Product load errors are only logged, so the push silently does not happen.
                SKLog.e(error.getRetInfo());
            }
        });
    }

    /**
     * Downloads the single poster, keeps its top third and blurs it into the header background.
     * Example: a 300x450 bitmap becomes a 300x150 region before blurring.
     */
    class getTopBgTask extends AsyncTask<Void, Void, Drawable> {
        String urlStr;

        public getTopBgTask(String imgUrl) {
            urlStr = imgUrl;
        }

        @Override
        protected Drawable doInBackground(Void... params) {
            Drawable drawable = null;
            try {
                Bitmap bitmap = ImageTools.getHttpBitmap(urlStr);
                // Any failure, including a failed download, is caught and printed, and the task
                // returns null.
                Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight() / 3);
                if (bitmap1 != null) {
                    drawable = ImageTools.BlurImages(bitmap1, VodDetailActivity.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return drawable;
        }

        @Override
        protected void onPostExecute(Drawable result) {
            // A null result leaves the background image already set.
            if (result != null) {
                mImVodIconBig.setImageDrawable(result);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are dropped entirely, including the superclass and share API
        // hand-off.
        if (!SKTextUtil.isNull(data)) {
            // Only the episodes request with VodEpisodesActivity's own result code updates the
            // selected episode, which is then marked in the row.
            if (requestCode == RESULT_EPISODES_CODE && resultCode == VodEpisodesActivity.RESULT_EPISODES_CODE) {
                mSelEpisodes = (AssetSourceEpisodesPushInfo) data.getSerializableExtra("episodes");
                vodEpisodesAdapter.setSelEpisodes(mSelEpisodes);
            }
            super.onActivityResult(requestCode, resultCode, data);
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Created with the default constructor during activity construction, so it runs on the main
     * thread's looper; it reloads comments after a delete and hides empty source rows.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VodUtils.MSG_DEL_COMMENT:
                    getCommentList();
                    break;
                case NO_TV_SOURCE:  //没有TV源
                    mLayoutTvSource.setVisibility(View.GONE);
                    // Hiding one row also hides the divider and source tip when the other row is
                    // already gone.
                    if (mLayoutPhoneSource.getVisibility() == View.GONE) {
                        // 两个源都为空
                        viewSource.setVisibility(View.GONE);
                        mTvSourceTip.setVisibility(View.GONE);
                    }
                    break;
                case NO_PHONE_SOURCE:   //没有手机源
                    mLayoutPhoneSource.setVisibility(View.GONE);
                    // Same rule as the TV case: the tip and divider go only when both rows are
                    // hidden.
                    if (mLayoutTvSource.getVisibility() == View.GONE) {
                        viewSource.setVisibility(View.GONE);
                        mTvSourceTip.setVisibility(View.GONE);
                    }
                    break;
            }
        }


    };

}
