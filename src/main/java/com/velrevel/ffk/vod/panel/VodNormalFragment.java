/*
 * Shows one catalog column as a pull-to-refresh list whose rows are filled sub-catalog by
 * sub-catalog, topped by a grid of sub-catalog titles. Building the view requests the column's
 * sub-catalogs through SKManager, and the reply reaches mHandler. The handler trims that list,
 * feeds it to the title adapter, and starts one asset request per sub-catalog; each of those
 * replies fills its row in VodHotAdapter. One title adapter backs two grids: a header inside the
 * list, and a grid from the layout that the touch and scroll listeners slide out of view or back
 * as the user scrolls past the header. Requests still pending are cancelled in onPause.
 */
package com.velrevel.ffk.vod.panel;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.velrevel.ffk.R;
import com.velrevel.ffk.live.panel.PtrClassicFrameLayout;
import com.velrevel.ffk.live.panel.PtrDefaultHandler;
import com.velrevel.ffk.live.panel.PtrFrameLayout;
import com.velrevel.ffk.live.panel.PtrHandler;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.vod.activity.FiltrateActivity;
import com.velrevel.ffk.vod.activity.SubCatalogActivity;
import com.velrevel.ffk.vod.adapter.VodHeadSubCatalogAdapter;
import com.velrevel.ffk.vod.adapter.VodHotAdapter;
import com.velrevel.transport.iepg.dto.CatalogInfo;
import com.velrevel.transport.iepg.response.AssetListVoJson;
import com.velrevel.transport.iepg.response.CatalogInfoJson;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.NetworkUtil;
import com.velrevel.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

//多种自定义业务+title
public class VodNormalFragment extends Fragment implements AdapterView.OnItemClickListener{

    /**
     * Rows come from vodHotAdapter; row 0 is the non-selectable header built in initHead.
     */
    private ListView mListView;
    /**
     * Title grid from the layout, outside the list; this is the view the animations move and
     * onScroll hides at the top.
     */
    private GridView mGridView;
    private View mHeadView;
    private GridView mHeadGridView;
    private PtrClassicFrameLayout mPtrFrameLayout;
    /**
     * Every asset request started by initDifferentCatalogs is kept here so onPause can cancel the
     * unfinished ones.
     */
    private List<AsyncTask> mGetSubCatalogTasks = new ArrayList<>();
    private AsyncTask mGetCatalogTask;
    private String mTitle,mColumnId,mTemplateId;
    /**
     * Set in onAttach and used for inflating, the network check and starting activities, so it is
     * valid only while attached.
     */
    private Context context;
    private VodHotAdapter vodHotAdapter;
    private AnimatorSet mHideAnimatorSet,mBackAnimatorSet;
    /**
     * 90% of the system touch slop, the minimum vertical drag before the touch listener reacts.
     */
    private int mTouchSlop;
    private AssetListVoJson assetListVoJson;
    private VodHeadSubCatalogAdapter subCatalogAdapter;
    /**
     * The trimmed sub-catalog list; a title's grid position and the asset reply's arg1 both index
     * into it.
     */
    private List<CatalogInfo> mSubCataList = new ArrayList<>();

    /**
     * The argument keys here are the ones onCreate reads, so the fragment must be built this way
     * or getArguments() is null in onCreate.
     */
    public static VodNormalFragment newInstance(String title, String catalogId, String templateId) {
        VodNormalFragment f = new VodNormalFragment();
        Bundle b = new Bundle();
        b.putString("filtrate_title", title);
        b.putString("column_id", catalogId);
        b.putString("templateId", templateId);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		 // A field is copied only when SKTextUtil.isNull rejects the value; otherwise it stays
		 // null.
		 if (!SKTextUtil.isNull(getArguments().getString("filtrate_title"))){
            mTitle = getArguments().getString("filtrate_title");
        }
        if (!SKTextUtil.isNull(getArguments().getString("column_id"))){
            mColumnId = getArguments().getString("column_id");
        }
        if (!SKTextUtil.isNull(getArguments().getString("templateId"))){
            mTemplateId = getArguments().getString("templateId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.new_fragment_catalog, container, false);
        // The int cast truncates, for example a scaled slop of 16 px gives 14.4 and then 14.
        mTouchSlop = (int) (ViewConfiguration.get(context).getScaledTouchSlop() * 0.9);
        mListView = (ListView) rootView.findViewById(R.id.catalog_lv);
		//title
        mGridView = (GridView) rootView.findViewById(R.id.sub_catalog_title_gv);
        mGridView.setVisibility(View.VISIBLE);
        mPtrFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.load_more_grid_view_ptr_frame);
        mPtrFrameLayout.setContext(context);
        // Keeps a sideways swipe from starting a pull-to-refresh.
        mPtrFrameLayout.disableWhenHorizontalMove(true);
		//init adapter
        subCatalogAdapter = new VodHeadSubCatalogAdapter(context);
        subCatalogAdapter.setTemplateId(mTemplateId);
        mGridView.setAdapter(subCatalogAdapter);
		//head
        initHead();
        vodHotAdapter = new VodHotAdapter(context, VodCatalogTypeEnum.CatalogList);
        vodHotAdapter.setColumnId(mColumnId);
        mListView.setAdapter(vodHotAdapter);

        //listener
        setListener();
	
		reFreshPage();
        return rootView;
    }
	
	private void initHead() {
        mHeadView = LayoutInflater.from(context).inflate(R.layout.sub_catalog_title_gv, mListView, false);
        mHeadGridView = (GridView) mHeadView.findViewById(R.id.sub_catalog_title_gv);
        mHeadGridView.setAdapter(subCatalogAdapter);
        mListView.addHeaderView(mHeadView, null, false);
    }
	
	/**
	 * Both grids report clicks to onItemClick; each grid uses its own positions, so the list
	 * header offset does not apply.
	 */
	private void setListener() {
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when a network type is reported and the list is already
                // at its top.
                return NetworkUtil.getNetworkType(context)!=null?PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header):false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                reFreshPage();
            }
        });
        mListView.setOnTouchListener(onTouchListener);
        mListView.setOnScrollListener(onScrollListener);

        mGridView.setOnItemClickListener(this);
        mHeadGridView.setOnItemClickListener(this);
    }
	
	@Override
    public void onResume() {
        super.onResume();
    }
	
	    /**
	     * The reply comes back to mHandler as GET_VOD_FIRST_CATALOG_COMPLETE; the returned task is
	     * kept so onPause can cancel it.
	     */
	    private void reFreshPage() {
        mGetCatalogTask = SKManager.getInstance().getCatalogType(mHandler, mColumnId, "0", ApplicationUtil.getVersionType());
    }
	
    /**
     * 请求不同的业务类型列表
     */
    private void initDifferentCatalogs() {
        // Request i is tagged with index i, which the handler reads back from msg.arg1 to pick the
        // matching CatalogInfo.
        int len = mSubCataList.size();
        for (int i = 0; i < len; i++) {
            CatalogInfo catalog = mSubCataList.get(i);
            //查询标签
            AsyncTask asyncTask = SKManager.getInstance().getAssetList(mHandler, 6,i, "" + catalog.getColumnID(), ApplicationUtil.getVersionType());
            mGetSubCatalogTasks.add(asyncTask);
        }
    }
	
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //不同筛选
        if (position < mSubCataList.size()) {
            CatalogInfo catalogInfo = mSubCataList.get(position);
            Intent intent = new Intent(context, SubCatalogActivity.class);
            intent.putExtra("parent_id", mColumnId);
            intent.putExtra("CATALOG_TITLE", catalogInfo.getAlias());
            intent.putExtra("CATALOG_ID", catalogInfo.getColumnID());
            context.startActivity(intent);
        } else{
        	//点击进入筛选界面
        	 if(!SKTextUtil.isNull(mTemplateId)){
        		 Intent intent = new Intent(context, FiltrateActivity.class);
                 intent.putExtra("filtrate_title", mTitle);
                 intent.putExtra("column_id", mColumnId);
                 intent.putExtra("templateId", mTemplateId);
                 context.startActivity(intent);
             }
        }
    }
	
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        // Y positions and signed drag offsets for the current gesture; zero in all four means no
        // ACTION_DOWN has been seen.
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
                    lastDirection =ITEM_DIRECTION_NONE;
                    currentDirection = ITEM_DIRECTION_NONE;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // When the list received no ACTION_DOWN, the first move seeds the start point
                    // instead.
                    if (lastY == 0 && currentY == 0 && currentDirection == ITEM_DIRECTION_NONE && lastDirection == ITEM_DIRECTION_NONE) {
                        lastY = event.getY();
                        currentY = event.getY();
                        lastDirection = ITEM_DIRECTION_NONE;
                        currentDirection = ITEM_DIRECTION_NONE;
                    }
                    // Acts only once the header row has scrolled off, because before that the
                    // header grid shows the same titles.
                    if (mListView.getFirstVisiblePosition() > 0) {
                        float tmpCurrentY = event.getY();

                        // Distance is measured from the start point, which stays fixed during the
                        // move. For example, with a start at 400, a move to 380 and a slop of 14:
                        // 20 > 14, so currentDirection = -20 and the grid hides.
                        float distance = Math.abs(tmpCurrentY - lastY);
                        if (mTouchSlop < distance) {
                            currentY = tmpCurrentY;
                            currentDirection = (int) (currentY - lastY);
                            // lastDirection is only reset, never updated here, so this fires on
                            // every move past the slop; the animate methods start nothing new
                            // while their own set is running.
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
                // Cancel falls through to up, so both clear the gesture state.
                case MotionEvent.ACTION_CANCEL:

                case MotionEvent.ACTION_UP:
                    lastY = 0;
                    currentY = 0;
                    lastDirection = ITEM_DIRECTION_NONE;
                    currentDirection = ITEM_DIRECTION_NONE;
                    break;
            }
            // Returning false leaves the ListView to scroll normally.
            return false;
        }
    };
	
    ListView.OnScrollListener onScrollListener = new ListView.OnScrollListener() {
        int lastPosition = 0;
        int state = SCROLL_STATE_IDLE;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            state = scrollState;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // True only when row 0 (the header) is fully in view at the top padding.
            if (mListView.getChildCount() > 0
                    && firstVisibleItem == 0
                    && mListView.getChildAt(0).getTop() >= mListView
                    .getPaddingTop()) {

                if (mGridView != null && mGridView.getVisibility() == View.VISIBLE) {
                    //不滚动情况下回弹
                    mGridView.setVisibility(View.INVISIBLE);
                }
            } else if (firstVisibleItem >= 1) {
                if (firstVisibleItem == 0) {
                    animateBack(view);
                }
                if (firstVisibleItem > 0) {

                        // Only flings count: a larger first row means content moved up, so the
                        // grid hides; a smaller one shows it again.
                        if (firstVisibleItem > lastPosition && state == SCROLL_STATE_FLING) {
                        animateHide(mGridView);
                    }

                    if (firstVisibleItem < lastPosition && state == SCROLL_STATE_FLING) {
                        animateBack(mGridView);
                    }
                }

                // Updated only while past the header, so the first fling after returning from the
                // top is compared with the last position seen there.
                lastPosition = firstVisibleItem;
            }


        }
    };
    private static final int ITEM_DIRECTION_NONE = 0;
	
	/**
	 * Cancels a running hide so the two animations never fight over translationY. If a back
	 * animation is already running it is left alone and no new one starts.
	 */
	private void animateBack(final View view) {
        if ((mHideAnimatorSet != null && mHideAnimatorSet.isRunning())) {
            mHideAnimatorSet.cancel();
        }

        if (mBackAnimatorSet == null || !mBackAnimatorSet.isRunning()) {
            mBackAnimatorSet = new AnimatorSet();
        	// Starts from the current offset, so an interrupted hide returns smoothly to 0 over
        	// 300 ms.
        	ObjectAnimator headerAnimator = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), 0);
            ArrayList<Animator> animators = new ArrayList<>();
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
	 * Slides the view up by its full height, for example from 0 to -120 for a 120 px grid, over
	 * 200 ms.
	 */
	private void animateHide(final View view) {
        if ((mBackAnimatorSet != null && mBackAnimatorSet.isRunning())) {
            mBackAnimatorSet.cancel();
        }

        // A running hide is not restarted, so repeated move events cost nothing.
        if (mHideAnimatorSet == null || !mHideAnimatorSet.isRunning()) {
            mHideAnimatorSet = new AnimatorSet();
        	ObjectAnimator headerAnimator = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), -view.getHeight());
            ArrayList<Animator> animators = new ArrayList<>();
            animators.add(headerAnimator);
            mHideAnimatorSet.setDuration(200);
            mHideAnimatorSet.playTogether(animators);
            mHideAnimatorSet.start();
        }
    }
	
	    @Override
    public void onPause() {
		super.onPause();
        // cancel(true) also interrupts a running task; finished tasks are skipped.
        if (!SKTextUtil.isNull(mGetSubCatalogTasks)) {
            for (AsyncTask asyncTask : mGetSubCatalogTasks) {
                if (asyncTask != null && !asyncTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                    asyncTask.cancel(true);
                }
            }
        }
        if (mGetCatalogTask != null && !mGetCatalogTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
            mGetCatalogTask.cancel(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
	
	/**
	 * Created with no looper argument, so it handles messages on the thread that builds the
	 * fragment.
	 */
	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case SKManager.GET_VOD_FIRST_CATALOG_COMPLETE://多种类型筛选界面+标题 父栏目
                    CatalogInfoJson catalogInfoJson = (CatalogInfoJson) msg.obj;
                    // A null catalog list is treated as empty.
                    List<CatalogInfo> totalList = catalogInfoJson.getCatalog();
                    if(totalList == null){
                        totalList = new ArrayList<>();
                    }
                    // Trimming rule: more than 7 keeps the first 7, exactly 4 keeps 3, and
                    // anything else is kept whole. For example, 10 gives 7, 4 gives 3, and 5 gives
                    // 5; subList keeps a view of totalList.
                    if (totalList.size() > 7) {
                        mSubCataList = totalList.subList(0, 7);
                    } else if(totalList.size() == 4){
						mSubCataList = totalList.subList(0, 3);
					}else{
						mSubCataList = totalList;
					}
                    subCatalogAdapter.setData(mSubCataList);
                    // Asset requests start only when at least one sub-catalog remains.
                    if (!SKTextUtil.isNull(mSubCataList)) {
                        initDifferentCatalogs();
                    }
                    // Ends the pull-to-refresh indicator whether or not sub-catalogs were found.
                    mPtrFrameLayout.refreshComplete();
                    break;

                case SKManager.GET_SPECIFIC_CATALOG_RESOURCES_COMPLETE://异步

                    assetListVoJson = (AssetListVoJson) msg.obj;

                    // Index of the sub-catalog tagged in initDifferentCatalogs; it must still be
                    // in range of mSubCataList when the reply arrives.
                    int pos = msg.arg1;

                    vodHotAdapter.updateSuccessCatalog(mSubCataList.get(pos), assetListVoJson.getAssetList());
                    break;
            }
        }
    };
}
