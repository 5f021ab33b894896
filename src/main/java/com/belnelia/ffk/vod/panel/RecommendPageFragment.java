/*
 * Builds a video-on-demand recommendation page: an auto-advancing image gallery with indicator
 * dots on top, and below it a title plus poster grid for each sub-catalog passed in the arguments.
 * Data requests go through SKManager with mHandler, and their results, the pull-to-refresh and the
 * timer ticks are all handled in that handler's switch. Sub-catalog rows are first reserved as two
 * placeholder views per catalog, then each catalog's list is requested. Each response fills or
 * hides the pair at its catalog index. A background thread asks the handler to advance the gallery
 * every three seconds until onDestroy.
 */
package com.belnelia.ffk.vod.panel;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.discover.image.NoScrollGridView;
import com.belnelia.ffk.live.panel.PtrDefaultHandler;
import com.belnelia.ffk.live.panel.PtrFrameLayout;
import com.belnelia.ffk.live.panel.PtrHandler;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.vod.adapter.LVGalleryAdapter;
import com.belnelia.ffk.vod.adapter.SubCatalogAdapter;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.iepg.dto.AssetListVo;
import com.belnelia.transport.iepg.dto.AssetSimple;
import com.belnelia.transport.iepg.dto.CatalogInfo;
import com.belnelia.transport.iepg.response.AssetListJson;
import com.belnelia.transport.iepg.response.AssetListVoJson;
import com.belnelia.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendPageFragment extends Fragment implements View.OnClickListener {

    protected Activity mActivity;

    /**
     * Gallery items from the latest non-empty top-recommend response. It is cleared and refilled
     * rather than replaced, because the click listener reads this same list.
     */
    private List<AssetSimple> headResources = new ArrayList<AssetSimple>();

    private LayoutInflater mInflater;

    private static final String TAG = "RecommendPageFragment";

    public static final String COLUMN_ID = "column_id";
    public static final String SUB_CATALOG = "sub_catalog";

    /**
     * Message codes for mHandler are 0 for pull-to-refresh, 1 for the gallery result, 2 for one
     * catalog's list, 99 when sub-catalogs are ready, and turnRight for the timer tick. They must
     * stay distinct because one switch dispatches them all.
     */
    private final int RECOMMENT_PULL_TO_REFRESH = 0;
    // 每3秒进行一次右滑
    private final int turnRight = 1000;
    /**
     * Number of gallery images. The selection listener maps any gallery position to a dot with
     * position % mCount.
     */
    private int mCount = 0;
    private int lastIndex = 0;
    /**
     * Column whose top recommendations feed the gallery. It is sent as a string to
     * SKManager.getTopRecommend.
     */
    private int mColumnId;
    /**
     * 子栏目数据集合
     */
    private List<CatalogInfo> recommendCatalogs = null;
    /**
     * 页面是否处于暂停状态
     */
    private boolean isActivityPause = false;
    // 轮播右滑线程是否已启动
    private boolean isTurnThreadStarted = false;
    // 页面是否已销毁，销毁后轮播右滑线程退出
    private volatile boolean isFragmentDestroyed = false;
    private RelativeLayout galleryLayout;
    private GalleryExt galleryExt;
    private LVGalleryAdapter galleryAdapter;
    // 图片轮播点的图片list
    private ArrayList<ImageView> topwaydots;
    // 图片轮播最后一个放大的轮播点的index
    private int topwayLastIndex = 0;
    private LinearLayout recommendColumns;
    private LinearLayout dotLayout;
    private View mRootView;

    private PtrFrameLayout mPtrFrameLayout;
    private ScrollView mScrollView;

    /**
     * Created with the looper of the thread that builds the fragment, so ticks sent from the turn
     * thread are handled there rather than on the background thread.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case RECOMMENT_PULL_TO_REFRESH:
                    // Refresh repeats the initial load. The gallery is requested again, and the
                    // rows are rebuilt from empty placeholders before each catalog list is
                    // re-requested, so a response finds the slot pair for its index.
                    SKManager.getTopRecommend(mHandler, mColumnId + "");
                 // 礼序不能乱
                    if(!SKTextUtil.isNull(recommendCatalogs)){
                        recommendColumns.removeAllViews();
                        initRecommendColumns();
                        initDifferentCatalogs();
                    }
                    // The refresh header is closed after a fixed two seconds, not when the
                    // responses arrive.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPtrFrameLayout.refreshComplete();
                        }
                    }, 2000);

                    break;

                // 获取图片轮播，固定的，不与子栏目绑定
                case 1:
                      AssetListJson assetInfos = (AssetListJson) msg.obj;
                       List<AssetSimple> assetSimpleList = assetInfos.getAssetList();
                       // A null or empty list leaves the current gallery as it is.
                       if(!SKTextUtil.isNull(assetSimpleList)){
                           headResources.clear();
                           headResources.addAll(assetSimpleList);
                           initTopViewPager();
                       }
                    break;
                case 2:
                    AssetListVoJson assetListVoJson = (AssetListVoJson) msg.obj;
                    // arg1 carries the catalog's position in recommendCatalogs, the same i passed
                    // to SKManager.getAssetList in initDifferentCatalogs.
                    int catalogIndex = msg.arg1;
                    analysisOneCatalog(assetListVoJson,catalogIndex);
                    break;
                // Sent from onCreate when sub-catalogs were supplied, so the placeholders and
                // requests are set up after onCreate returns.
                case GET_RECOMMEND_SUB_CATALOG_COMPLETE:
                    if(!SKTextUtil.isNull(recommendCatalogs)){
                        recommendColumns.removeAllViews();
                        initRecommendColumns();
                        initDifferentCatalogs();
                    }
                    break;
                case turnRight:
                    turnRightViewPager();
                    // Dropping any queued ticks after one step keeps a backlog from advancing the
                    // gallery several items at once.
                    mHandler.removeMessages(turnRight);
                    break;
                default:
                    break;
            }
           
            
        }
        
    };
    private final int GET_RECOMMEND_SUB_CATALOG_COMPLETE = 99;
    /**
     * Moves one item right with animation. The gallery position keeps growing, and the dots follow
     * through position % mCount.
     */
    private void turnRightViewPager() {
        if(galleryExt!=null)galleryExt.setSelection(galleryExt.getSelectedItemPosition() + 1, true);
    }

    /**
     * The arguments are read back in onCreate, and subCatalog must be a parcelable list of
     * CatalogInfo.
     */
    public static RecommendPageFragment newInstance(int columnId, ArrayList<CatalogInfo> subCatalog) {
        RecommendPageFragment fragment = new RecommendPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(COLUMN_ID, columnId);
        bundle.putParcelableArrayList(SUB_CATALOG, subCatalog);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mInflater = LayoutInflater.from(mActivity);

        if (!SKTextUtil.isNull(getArguments().getInt(COLUMN_ID))) {
            mColumnId = getArguments().getInt(COLUMN_ID);
        }

        if (!SKTextUtil.isNull(getArguments().getParcelableArrayList(SUB_CATALOG))) {
            recommendCatalogs = getArguments().getParcelableArrayList(SUB_CATALOG);
        }

        // The root view is inflated once here, before onCreateView runs, so initRecommendView and
        // the handler can use its children right away. onCreateView only returns it.
        mRootView =  mInflater.inflate(R.layout.fragment_recommend, null);
        initRecommendView();
        // The gallery request is skipped when SKTextUtil.isNull reports the column id as unset.
        if (!SKTextUtil.isNull(mColumnId)) {
            SKManager.getTopRecommend(mHandler, mColumnId + "");
        }

        if (!SKTextUtil.isNull(recommendCatalogs)) {
            mHandler.sendEmptyMessage(GET_RECOMMEND_SUB_CATALOG_COMPLETE);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return mRootView;
    }

    /**
     * 初始化图片轮播
     */
    protected void initTopViewPager() {
        if (!SKTextUtil.isNull(headResources)) {
            mCount = headResources.size();
            // A single image gets no auto-advance thread.
            if (mCount != 1) {
                // 多图的时候开启线程右滑
                threadToTurnRight();
            }

            galleryAdapter.setData(headResources);
            galleryAdapter.notifyDataSetChanged();

            if (null != galleryExt) {
                if (galleryAdapter.getCount() > 0) {
                    // Starting at mCount * 100 leaves room to move left from the start. With 5
                    // images this is position 500, and 500 % 5 = 0 maps to the first dot.
                    galleryExt.setSelection(mCount * 100);
                }
            }
            createTopwayPoint();
        }
    }

    /**
     * Rebuilds one 30-pixel dot per image in dotLayout. The dot first shown in focus is recorded
     * in topwayLastIndex so the selection listener can grey it out later.
     */
    private void createTopwayPoint() {
        int poitSize = 30;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(poitSize,
                poitSize);
        // A new list replaces the old one, so its indexes match the dots now in dotLayout.
        topwaydots = new ArrayList<ImageView>();
        dotLayout.removeAllViews();

        for (int i = 0; i < mCount; i++) {
            if (i != 0) {
                layoutParams.setMargins(0, 0, 0, 0);
            }

            ImageView dot = new ImageView(mActivity);
            if (i == (1001 % mCount)) {
                dot.setImageResource(R.mipmap.focus_dot_img);
                topwayLastIndex = i;
            } else {
                dot.setImageResource(R.mipmap.gray_dot_img);
            }
            dotLayout.addView(dot, layoutParams);
            topwaydots.add(dot);
        }
    }

    private void initRecommendView() {
        mScrollView = (ScrollView) mRootView.findViewById(R.id.recommend_sv);
        recommendColumns = (LinearLayout) mRootView.findViewById(R.id.recommendItem);
        galleryLayout = (RelativeLayout) mRootView.findViewById(R.id.recommend_gallery_layout);
        dotLayout = (LinearLayout) mRootView.findViewById(R.id.topway_dotsLayout);
        galleryExt = (GalleryExt) mRootView.findViewById(R.id.recommend_gallery);

        galleryAdapter = new LVGalleryAdapter(mActivity);
        galleryExt.setAdapter(galleryAdapter);

        galleryExt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping while no gallery data is loaded shows a short toast. Taps on loaded
                // items do nothing here.
                if (headResources == null || headResources.size() <= 0) {
                    SKToast.makeTextShort(mActivity, "检测网络");
                }
            }
        });

        galleryExt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reducing the position modulo mCount lets large positions index the dots. For
                // example, position 7 with three images is dot 1.
                int pos = position % mCount;
                // Greys the previous dot, then highlights the new one.
                if (topwayLastIndex != pos) {
                    topwaydots.get(topwayLastIndex).setImageResource(R.mipmap.gray_dot_img);
                }
                topwaydots.get(pos).setImageResource(R.mipmap.focus_dot_img);
                topwayLastIndex = pos;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The shadow views at each side step the gallery through onClick.
        mRootView.findViewById(R.id.left_shadow).setOnClickListener(this);
        mRootView.findViewById(R.id.right_shadow).setOnClickListener(this);
        galleryLayout.setVisibility(View.VISIBLE);

        mPtrFrameLayout = (PtrFrameLayout) mRootView.findViewById(R.id.load_more_grid_view_ptr_frame);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Whether a pull may start is judged from mScrollView, not from the frame's own
                // content view.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh work is handed to mHandler as RECOMMENT_PULL_TO_REFRESH.
                mHandler.sendEmptyMessage(RECOMMENT_PULL_TO_REFRESH);
            }
        });
        
    }

    @Override
    public void onResume() {
        // The turn thread reads this flag and sends no ticks while it is true.
        isActivityPause = false;
        super.onResume();
    }

    @Override
    public void onPause() {
        isActivityPause = true;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The flag is set first so the turn thread leaves its loop. Then all queued messages and
        // the delayed refreshComplete are dropped, so none run after destruction.
        isFragmentDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void threadToTurnRight() {
        // 只启动一个右滑线程，避免刷新后重复启动
        if (isTurnThreadStarted) {
            return;
        }
        // Set before the thread starts. The loop exits once the fragment is destroyed: while
        // isActivityPause is true it keeps sleeping but sends nothing.
        isTurnThreadStarted = true;
        // The thread checks both flags on each pass and sends at most one tick per three-second
        // sleep. An interrupt is caught and only cuts that sleep short.
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                
                while(!isFragmentDestroyed){
                    if(!isActivityPause){
                        mHandler.sendEmptyMessage(turnRight);
                    }
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.left_shadow) {
            // Each shadow click moves the selection one step in its direction, with animation,
            // exactly like a timer tick.
            galleryExt.setSelection(galleryExt.getSelectedItemPosition() - 1, true);

        } else if (i == R.id.right_shadow) {
            galleryExt.setSelection(galleryExt.getSelectedItemPosition() + 1, true);

        }
    }

    /**
     * 根据对应的栏目id，获取相应的推荐影片
     */
    private void initDifferentCatalogs() {
        // Each request carries its index i, which comes back as arg1 of message 2 and selects the
        // placeholder pair.
        int len = recommendCatalogs.size();
        for (int i = 0; i < len; i++) {
            CatalogInfo catalog = recommendCatalogs.get(i);
            SKManager.getAssetList(mHandler, i, catalog.getColumnID() + "");
        }
    }

    /**
     * Builds the title and poster grid for the catalog at index and swaps them into that catalog's
     * placeholder pair.
     */
    private void initVodRecommend(final List<AssetListVo> recommendAssetListInfos, final int index) {
        RelativeLayout moreTextView = (RelativeLayout) View.inflate(mActivity,
                R.layout.recommand_film_text, null);
        TextView textTitle = (TextView) moreTextView.findViewById(R.id.recommand_film_title);
        textTitle.setText(recommendCatalogs.get(index).getAlias());
 
        RelativeLayout moreGridView = (RelativeLayout) View.inflate(mActivity,
                R.layout.movie_gridview, null);
        NoScrollGridView movieGridView = (NoScrollGridView) moreGridView
                .findViewById(R.id.movie_gird_view);
        // This local mScrollView hides the field. It is the row's horizontal scroller, hidden so
        // that only the grid shows.
        HorizontalScrollView mScrollView = (HorizontalScrollView) moreGridView
                .findViewById(R.id.movie_horizontal_scrollview);
        SubCatalogAdapter movieAdapter = new SubCatalogAdapter(mActivity);
        movieAdapter.removeAllDatas();

        movieAdapter.addNewDatas(recommendAssetListInfos);
        movieGridView.setAdapter(movieAdapter);
        mScrollView.setVisibility(View.GONE);
        movieGridView.setVisibility(View.VISIBLE);
        addViewToRecommendColumns(index, moreTextView, moreGridView);

        movieAdapter.notifyDataSetChanged();
    }

    /**
     * Reserves two empty views per catalog, the title at index*2 and the grid at index*2+1, so
     * rows keep catalog order whatever order the responses arrive in.
     */
    private void initRecommendColumns() {
        int len = recommendCatalogs.size();
        for(int i=0;i<len;i++){
            TextView emptyTx = new TextView(mActivity);
            TextView emptyTx2 = new TextView(mActivity);
            recommendColumns.addView(emptyTx);
            recommendColumns.addView(emptyTx2);
        }
    }

    /**
     * 先移除本地保存的标题和内容，在添加
     */
    private void addViewToRecommendColumns(int index, RelativeLayout moreTextView,
                                          RelativeLayout moreGridView) {
        // Returns without change if either slot is missing, for example when an index is past the
        // placeholders. Index 2 swaps children 4 and 5.
        if (SKTextUtil.isNull(recommendColumns.getChildAt(index * 2 + 1))
                || SKTextUtil.isNull(recommendColumns.getChildAt(index * 2)))
            return;
        recommendColumns.removeViewAt(index * 2);
        recommendColumns.addView(moreTextView, index * 2);
        recommendColumns.removeViewAt(index * 2 + 1);
        recommendColumns.addView(moreGridView, index * 2 + 1);
    }

    /**
     * 解析返回结果，无数据情况移除占位的view
     */
    private void analysisOneCatalog(AssetListVoJson result, int index){
        // A non-empty list fills the pair, while a null result or empty list hides it.
        if (!SKTextUtil.isNull(result) && !SKTextUtil.isNull(result.getAssetList())) {
            initVodRecommend(result.getAssetList(), index);
        } else {
            if (SKTextUtil.isNull(recommendColumns.getChildAt(index * 2 + 1))
                    || SKTextUtil.isNull(recommendColumns.getChildAt(index * 2)))
                return;
            // The slots are hidden rather than removed, so other catalogs' slots keep their index.
            recommendColumns.getChildAt(index * 2 + 1).setVisibility(View.GONE);
            recommendColumns.getChildAt(index * 2).setVisibility(View.GONE);
        }
    }
}
