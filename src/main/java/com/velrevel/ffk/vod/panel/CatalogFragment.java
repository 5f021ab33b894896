/*
 * Fragment for one video catalog column, listing its sub-catalogs with a row of assets for each.
 * The recommend type also shows a header of top recommended assets. The list type adds a grid of
 * sub-catalog titles that slides away while the user scrolls down. onCreate reads the arguments
 * packed by newInstance, and onCreateView seeds the sub-catalog list from the application cache.
 * Loads go through SKManager, which posts its replies as messages to mHandler. There the
 * sub-catalog list is replaced and one asset request per sub-catalog is fired, each tagged with
 * its index. onPause cancels every unfinished request so late replies do not reach the adapters.
 */
package com.velrevel.ffk.vod.panel;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.velrevel.enums.VodCatalogTypeEnum;
import com.velrevel.ffk.BaseApplication;
import com.velrevel.ffk.R;
import com.velrevel.ffk.live.panel.PtrClassicFrameLayout;
import com.velrevel.ffk.live.panel.PtrDefaultHandler;
import com.velrevel.ffk.live.panel.PtrFrameLayout;
import com.velrevel.ffk.live.panel.PtrHandler;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.vod.activity.FiltrateActivity;
import com.velrevel.ffk.vod.activity.SubCatalogActivity;
import com.velrevel.ffk.vod.adapter.CatalogAdapter;
import com.velrevel.ffk.vod.adapter.SubCatalogTitleAdapter;
import com.velrevel.transport.iepg.dto.AssetSimple;
import com.velrevel.transport.iepg.dto.CatalogInfo;
import com.velrevel.transport.iepg.response.AssetListJson;
import com.velrevel.transport.iepg.response.AssetListVoJson;
import com.velrevel.transport.iepg.response.CatalogInfoJson;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.NetworkUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

public class CatalogFragment extends Fragment {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Message code that starts a load. The pull gesture and onResume both post it, so the two
     * share one load path.
     */
    private final int PULL_TO_REFRESH = 0;


    private Activity mContext;
    /**
     * Positions in this list are the indexes sent with each asset request, so replacing it makes
     * pending replies refer to the wrong entries.
     */
    private List<CatalogInfo> mSubCataList;
    private String mTemplateId;
    private String mColumnId;
    private String mTitle;
    private CatalogAdapter mCatalogAdapter;
    private PtrClassicFrameLayout mPtrFrameLayout;
    /**
     * Both tasks are kept only so onPause can cancel them.
     */
    private AsyncTask mGetCatalogTask;
    private AsyncTask mGetRecommendTask;
    private AssetListVoJson assetListVoJson;

    private ListView mListView;
    /**
     * 90% of the system touch slop, used as the minimum drag before the title grid moves.
     */
    private int mTouchSlop;
    private GridView mGridView;
    private SubCatalogTitleAdapter subCatalogTitleAdapter;

    /**
     * At most one of these two sets runs at a time, because starting one cancels the other.
     */
    private AnimatorSet mHideAnimatorSet;
    private AnimatorSet mBackAnimatorSet;

    private VodCatalogTypeEnum mCatalogType;

    /**
     * Packs the title, column id, template id and catalog type value under the keys onCreate reads
     * back.
     */
    public static CatalogFragment newInstance(String word, String columnId, String templateId, VodCatalogTypeEnum subCatalogType) {
        CatalogFragment f = new CatalogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("filtrate_title", word);
        bundle.putString("column_id", columnId);
        bundle.putString("templateId", templateId);
        bundle.putInt("sub_catalog_type", subCatalogType.value);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();

        // Each field is overwritten only when its argument is non-empty, so a missing argument
        // leaves the field null.
        if (!SKTextUtil.isNull(getArguments().getString("filtrate_title"))) {
            mTitle = getArguments().getString("filtrate_title");
        }

        if (!SKTextUtil.isNull(getArguments().getString("column_id"))) {
            mColumnId = getArguments().getString("column_id");
        }

        if (!SKTextUtil.isNull(getArguments().getString("templateId"))) {
            mTemplateId = getArguments().getString("templateId");
        }

        // newInstance does not put this key, and onCreateView replaces mSubCataList with the
        // cached entry in any case.
        if (!SKTextUtil.isNull(getArguments().getParcelableArrayList("sub_catalog"))) {
            mSubCataList = getArguments().getParcelableArrayList("sub_catalog");
        }

        // getInt returns 0 when the key is absent, and getEnum maps the stored value back to the
        // catalog type.
        int catalogType = getArguments().getInt("sub_catalog_type");
        mCatalogType = VodCatalogTypeEnum.getEnum(catalogType);
        SKLog.d(TAG, "onCreate()  " + mColumnId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.new_fragment_catalog, container, false);
        SKLog.d(TAG, "onCreateView..." + mColumnId);

        // The cached list for this column may be null or empty. In that case onResume starts a
        // load.
        mSubCataList = BaseApplication.catalogMap.get(mColumnId);
        mListView = (ListView) rootView.findViewById(R.id.catalog_lv);
        mCatalogAdapter = new CatalogAdapter(mContext, mSubCataList, mCatalogType);
        mCatalogAdapter.setTitle(mTitle);
        mCatalogAdapter.setColumnId(mColumnId);
        mCatalogAdapter.setTemplateId(mTemplateId);
        mListView.setAdapter(mCatalogAdapter);

        mPtrFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.load_more_grid_view_ptr_frame);
        mPtrFrameLayout.setContext(mContext);
        // Horizontal swipes pass through without starting a pull.
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout
                .setPtrHandler(new PtrHandler() {
                    @Override
                    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                        // A pull is allowed only when some network type is reported and mListView
                        // itself can no longer scroll up.
                        if (null != NetworkUtil.getNetworkType(mContext))
                            return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
                        else return false;
                    }

                    @Override
                    public void onRefreshBegin(PtrFrameLayout frame) {
                        // Routed through the handler, so a pull takes the same path as a load from
                        // onResume.
                        mHandler.sendEmptyMessage(PULL_TO_REFRESH);
                    }
                });

        if (!SKTextUtil.isNull(mColumnId)) {
            if (VodCatalogTypeEnum.CatalogRecommend == mCatalogType) {
                SKManager.getInstance().getTopRecommend(mHandler, mColumnId, ApplicationUtil.getVersionType());
            }
        }

        if (VodCatalogTypeEnum.CatalogList == mCatalogType) {
            // For example, a system slop of 16 px gives 14.4, truncated to 14.
            mTouchSlop = (int) (ViewConfiguration.get(mContext).getScaledTouchSlop() * 0.9);
            mGridView = (GridView) rootView.findViewById(R.id.sub_catalog_title_gv);
            subCatalogTitleAdapter = new SubCatalogTitleAdapter(mContext, mSubCataList);
            subCatalogTitleAdapter.setTemplateId(mTemplateId);
            mGridView.setAdapter(subCatalogTitleAdapter);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions past the end of mSubCataList open the filter screen, but only when
                    // a template id is known. Otherwise the click does nothing.
                    if (position < mSubCataList.size()) {
                        CatalogInfo catalogInfo = mSubCataList.get(position);
                        Intent intent = new Intent(mContext, SubCatalogActivity.class);
                        intent.putExtra("parent_id", mColumnId);
                        intent.putExtra("CATALOG_TITLE", catalogInfo.getAlias());
                        intent.putExtra("CATALOG_ID", catalogInfo.getColumnID());
                        mContext.startActivity(intent);
                    } else {
                        if (!SKTextUtil.isNull(mTemplateId)) {
                            Intent intent = new Intent(mContext, FiltrateActivity.class);
                            intent.putExtra("filtrate_title", mTitle);
                            intent.putExtra("column_id", mColumnId);
                            intent.putExtra("templateId", mTemplateId);
                            mContext.startActivity(intent);
                        }
                    }
                }
            });
            // The touch and scroll listeners are installed only for the list type, which is the
            // only case where mGridView is non-null.
            mGridView.setVisibility(View.VISIBLE);
            setListener();
        }

        return rootView;
    }

    /**
     * One asset request per sub-catalog index from the latest round, kept for cancelling.
     */
    private List<AsyncTask> mGetSubCatalogTasks = new ArrayList<AsyncTask>();

    @Override
    public void onResume() {
        super.onResume();
        // Triggers the first load when neither the cache nor an earlier reply supplied
        // sub-catalogs.
        if (SKTextUtil.isNull(mSubCataList)) {
            mHandler.sendEmptyMessage(PULL_TO_REFRESH);
        }
    }

    /**
     * The same list object is cleared, refilled and passed to the adapter again on each recommend
     * reply.
     */
    private List<AssetSimple> headResources = new ArrayList<AssetSimple>();

    /**
     * Every refresh request and every SKManager reply arrives here, so all adapter and view
     * updates run on this Handler's looper thread, one at a time.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PULL_TO_REFRESH:
                    // The recommend type reloads its header and, if sub-catalogs are already
                    // known, their asset rows. Other types first fetch the sub-catalog list, and
                    // their asset rows are requested once that reply arrives.
                    if (VodCatalogTypeEnum.CatalogRecommend == mCatalogType) {
                        mGetRecommendTask = SKManager.getInstance().getTopRecommend(mHandler, mColumnId, ApplicationUtil.getVersionType());
                        if (!SKTextUtil.isNull(mSubCataList)) {
                            initDifferentCatalogs();
                        }
                    } else {
                        mGetCatalogTask = SKManager.getInstance().getCatalogType(mHandler, mColumnId, "0", ApplicationUtil.getVersionType());
                    }
                    // Fallback that closes the pull header after 10 000 ms (1000 × 10) if no reply
                    // arrives first. Each reply closes it sooner.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPtrFrameLayout.refreshComplete();
                        }
                    }, 1000 * 10);
                    break;

                case SKManager.GET_TOP_RECOMMEND_COMPLETE: // top recommend loaded
                    AssetListJson assetListJson = (AssetListJson) msg.obj;
                    List<AssetSimple> assetSimpleList = assetListJson.getAssetList();
                    // An empty or null reply keeps the previous header assets.
                    if (!SKTextUtil.isNull(assetSimpleList)) {
                        headResources.clear();
                        headResources.addAll(assetSimpleList);
                        mCatalogAdapter.setHeadResources(headResources);
                    }
                    mPtrFrameLayout.refreshComplete();
                    break;

                case SKManager.GET_VOD_FIRST_CATALOG_COMPLETE: // 二级目录
                    CatalogInfoJson catalogInfoJson = (CatalogInfoJson) msg.obj;
                    List<CatalogInfo> totalList = catalogInfoJson.getCatalog();
                    // A null catalog is treated as empty, so the size checks below cannot throw.
                    if (totalList == null) {
                        totalList = new ArrayList<CatalogInfo>();
                    }
                    // More than seven entries keep the first seven, and exactly four keep the
                    // first three. For example, 10 gives 7, 4 gives 3 and 5 gives 5. subList
                    // returns a view backed by totalList.
                    if (totalList.size() > 7) {
                        mSubCataList = totalList.subList(0, 7);
                    } else {
                        if (totalList.size() == 4) {
                            mSubCataList = totalList.subList(0, 3);
                        } else {
                            mSubCataList = totalList;
                        }
                    }
                    mCatalogAdapter.updateSecondCatalogGrid(mSubCataList);
                    // A fresh title adapter is built so the grid shows the trimmed list. mGridView
                    // is null unless the type is the list type.
                    if (mGridView != null) {
                        subCatalogTitleAdapter = new SubCatalogTitleAdapter(mContext, mSubCataList);
                        subCatalogTitleAdapter.setTemplateId(mTemplateId);
                        mGridView.setAdapter(subCatalogTitleAdapter);
                    }
                    if (!SKTextUtil.isNull(mSubCataList)) {
                        initDifferentCatalogs();
                    }
                    mPtrFrameLayout.refreshComplete();
                    break;

                case SKManager.GET_SPECIFIC_CATALOG_RESOURCES_COMPLETE: // asset list of one sub catalog loaded, arg1 is its index
                    // Only the latest asset list reply is kept in this field.
                    assetListVoJson = (AssetListVoJson) msg.obj;
                    int catalogIndex = msg.arg1;
                    // arg1 indexes the current mSubCataList. Replies from earlier rounds were
                    // cancelled or removed in initDifferentCatalogs.
                    mCatalogAdapter.updateSuccessCatalog(mSubCataList.get(catalogIndex), assetListVoJson.getAssetList());
                    break;
                default:
                    break;
            }
        }
    };

    private void initDifferentCatalogs() {
        // Callers check that mSubCataList is non-empty before calling, because size() here and
        // below would fail on null.
        SKLog.d(TAG, "initDifferentCatalogs mSubCataList == " + mSubCataList.size());
        // Requests from an earlier round refer to older indexes, so they and their queued replies
        // are dropped.
        for (AsyncTask oldTask : mGetSubCatalogTasks) {
            if (oldTask != null) {
                oldTask.cancel(true);
            }
        }
        mGetSubCatalogTasks.clear();
        // Cancelling stops tasks that are still running, while removeMessages drops replies
        // already queued on the handler.
        mHandler.removeMessages(SKManager.GET_SPECIFIC_CATALOG_RESOURCES_COMPLETE);
        int len = mSubCataList.size();
        for (int index = 0; index < len; index++) {
            CatalogInfo catalog = mSubCataList.get(index);
            // The loop index is sent with the request so the reply can be matched back to its
            // sub-catalog.
            AsyncTask asyncTask = SKManager.getInstance().getAssetList(mHandler, 9, index, "" + catalog.getColumnID(), ApplicationUtil.getVersionType());
            mGetSubCatalogTasks.add(asyncTask);
        }
    }

    private void setListener() {
        mListView.setOnTouchListener(onTouchListener);
        mListView.setOnScrollListener(onScrollListener);
    }

    /**
     * Tracks one vertical drag. Once the list is past its first item and the finger has moved more
     * than mTouchSlop from the start point, dragging up hides the grid and dragging down brings it
     * back.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        float lastY = 0;
        float currentY = 0;
        int lastDirection = 0;
        int currentDirection = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = event.getY();
                    currentY = event.getY();
                    currentDirection = 0;
                    lastDirection = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // All four values at zero mean no ACTION_DOWN was recorded for this gesture,
                    // so the first move is taken as the start point.
                    if (lastY == 0.0f && currentY == 0.0f && currentDirection == 0 && lastDirection == 0) {
                        lastY = event.getY();
                        currentY = event.getY();
                        currentDirection = 0;
                        lastDirection = 0;
                    }
                    if (mListView.getFirstVisiblePosition() > 0) {
                        float tmpCurrentY = event.getY();
                        // lastY is not updated while moving, so the distance is measured from the
                        // start. For example, start at y=500 with slop 14 and move to 480: the
                        // change is -20, so the grid hides.
                        if (Math.abs(tmpCurrentY - lastY) > mTouchSlop) {
                            currentY = tmpCurrentY;
                            currentDirection = (int) (currentY - lastY);

                            // lastDirection stays 0 during a move, so every move past the slop
                            // calls an animation. Each animate method ignores the call while its
                            // own animation is running.
                            if (lastDirection != currentDirection) {
                                if (currentDirection < 0) {
                                    animateHide(mGridView);
                                } else {
                                    animateBack(mGridView);
                                }
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    lastY = 0.0f;
                    currentY = 0.0f;
                    currentDirection = 0;
                    lastDirection = 0;
                    break;
            }

            // Returning false leaves the event to the ListView, so it still scrolls.
            return false;
        }
    };

    /**
     * Hides the grid outright when the list rests at its very top. Past the first item, a fling to
     * later items slides the grid away and a fling back brings it down.
     */
    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        int lastPosition = 0;
        int state = 0;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            state = scrollState;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The list is at its top when the first child is item 0 and its top edge sits at or
            // below the top padding.
            if (mListView.getChildCount() > 0 && firstVisibleItem == 0 && mListView.getChildAt(0).getTop() >= mListView.getPaddingTop()) {
                if (mGridView != null && mGridView.getVisibility() == View.VISIBLE) {
                    mGridView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (firstVisibleItem >= 1) {
                    if (firstVisibleItem == 0) {
                        animateBack(view);
                    }
                    if (firstVisibleItem > 0) {
                        if (firstVisibleItem > lastPosition && state == SCROLL_STATE_FLING) {
                            animateHide(mGridView);
                        }
                        if (firstVisibleItem < lastPosition && state == SCROLL_STATE_FLING) {
                            animateBack(mGridView);
                        }
                    }
                    // Updated only for positions of 1 or more, so the comparison is between two
                    // positions past the first item.
                    lastPosition = firstVisibleItem;
                }
            }
        }
    };

    /**
     * Cancels any hide and, unless a back animation is already running, slides the view to
     * translationY 0 over 300 ms. The grid is made visible first, because the scroll listener may
     * have set it invisible at the top.
     */
    private void animateBack(View view) {
        if (mHideAnimatorSet != null && mHideAnimatorSet.isRunning()) {
            mHideAnimatorSet.cancel();
        }
        if (mBackAnimatorSet != null && mBackAnimatorSet.isRunning()) {
        } else {
            mBackAnimatorSet = new AnimatorSet();
            ObjectAnimator headerAnimator = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), 0);
            List<Animator> animators = new ArrayList<Animator>();
            animators.add(headerAnimator);
            mBackAnimatorSet.setDuration(300);
            mBackAnimatorSet.playTogether(animators);
            if (View.INVISIBLE == mGridView.getVisibility()) {
                mGridView.setVisibility(View.VISIBLE);
            }
            mBackAnimatorSet.start();
        }
    }

    /**
     * Cancels any back animation and, unless a hide is already running, slides the view up by its
     * own height over 200 ms. For example, a height of 120 px ends at translationY -120.
     * Visibility is left unchanged.
     */
    private void animateHide(View view) {
        if (mBackAnimatorSet != null && mBackAnimatorSet.isRunning()) {
            mBackAnimatorSet.cancel();
        }
        if (mHideAnimatorSet != null && mHideAnimatorSet.isRunning()) {
        } else {
            mHideAnimatorSet = new AnimatorSet();
            ObjectAnimator headerAnimator = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), -view.getHeight());
            List<Animator> animators = new ArrayList<Animator>();
            animators.add(headerAnimator);
            mHideAnimatorSet.setDuration(200);
            mHideAnimatorSet.playTogether(animators);
            mHideAnimatorSet.start();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SKLog.d(TAG, "onHiddenChanged()" + hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        SKLog.d(TAG, "onPause()  " + mColumnId);
        // Unfinished tasks are cancelled with interruption so their replies do not update views of
        // a paused fragment. They are not restarted on resume unless mSubCataList is empty.
        if (!SKTextUtil.isNull(mGetSubCatalogTasks)) {
            for (AsyncTask asyncTask : mGetSubCatalogTasks) {
                if (asyncTask != null) {
                    if (!asyncTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                        asyncTask.cancel(true);
                    }
                }
            }
        }
        if (mGetCatalogTask != null) {
            if (!mGetCatalogTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                mGetCatalogTask.cancel(true);
            }
        }
        if (mGetRecommendTask != null) {
            if (!mGetRecommendTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                mGetRecommendTask.cancel(true);
            }
        }
    }

}
