/*
 * Shows a catalog page: a grid of sub-catalogs at the top and, below it, one titled movie row per
 * sub-catalog, all inside a pull-to-refresh scroll view. onCreate reads the column id and
 * sub-catalog list from the arguments that newInstance builds, inflates the whole layout once and
 * posts GET_SUB_CATALOG_COMPLETE to mHandler. That message, and each pull-to-refresh, clears the
 * column container, adds two placeholder views per sub-catalog and requests each sub-catalog's
 * assets through SKManager together with its index. Each LOAD_DATA_FINISH message then swaps the
 * placeholders at positions 2i and 2i+1 for a title and a grid, or hides them when there is no
 * data.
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
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.discover.image.NoScrollGridView;
import com.belnelia.ffk.live.panel.PtrDefaultHandler;
import com.belnelia.ffk.live.panel.PtrFrameLayout;
import com.belnelia.ffk.live.panel.PtrHandler;
import com.belnelia.ffk.program.adapter.SubCatalogAdapter;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.transport.iepg.dto.AssetListVo;
import com.belnelia.transport.iepg.dto.CatalogInfo;
import com.belnelia.transport.iepg.dto.LiveProgramsRelate;
import com.belnelia.transport.iepg.response.AssetListVoJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

public class CatalogFragment extends Fragment {

    private final String TAG = getClass().getSimpleName();

    /**
     * Values of Message.what dispatched in mHandler; the pull-to-refresh callback sends
     * RECOMMENT_PULL_TO_REFRESH and onCreate sends GET_SUB_CATALOG_COMPLETE.
     */
    private final int RECOMMENT_PULL_TO_REFRESH = 0;
    private final int REFRESH_DATA_FINISH = 1;
    private final int LOAD_DATA_FINISH = 2;
    private final int REFRESH_DATA_EMPTY = 3;
    private final int LOAD_DATA_EMPTY = 4;
    private final int LOAD_DATA_ERROR = 5;
    private final int REFRESH_DATA_FAILED = 6;
    private final int GET_SUB_CATALOG_COMPLETE = 7;


    /**
     * Read only by REFRESH_DATA_FAILED, where being empty decides between showing the full-page
     * empty view and only marking the refresh as failed.
     */
    private ArrayList<LiveProgramsRelate> mProgramList = new ArrayList<LiveProgramsRelate>();
    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    public static final String COLUMN_ID="column_id";
    public static final String SUB_CATALOG="sub_catalog";
    private Activity mContext;



    private int mCurrentPageIndex;

    private int mColumnId;
    private List<CatalogInfo> mSubCataList;

    private LinearLayout rootView;
    private PtrFrameLayout mPtrFrameLayout;
    private View emptyView;


    private ScrollView mScrollView;

    /**
     * Holds two children per sub-catalog, the title at 2i and the movie grid at 2i+1, in the order
     * of mSubCataList; the index arithmetic in analysisOneCatalog and addViewToRecommendColumns
     * depends on this layout.
     */
    private LinearLayout subVodColumns;

    private GridView mSubCataGridView;

    private SubCatalogAdapter mSubCatalogAdapter;

    public static CatalogFragment newInstance(int catalogId,ArrayList<CatalogInfo> catalogList){
        CatalogFragment catalogFragment=new CatalogFragment();
        Bundle bundle=new Bundle();
        bundle.putInt(COLUMN_ID,catalogId);
        bundle.putParcelableArrayList(SUB_CATALOG,catalogList);
        catalogFragment.setArguments(bundle);
        return catalogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext= this.getActivity();

        // The fields are assigned only when SKTextUtil.isNull accepts the argument value;
        // otherwise they keep their defaults of 0 and null.
        if(!SKTextUtil.isNull(getArguments().getInt(COLUMN_ID)))
            mColumnId=getArguments().getInt(COLUMN_ID);

        if(!SKTextUtil.isNull(getArguments().getParcelableArrayList(SUB_CATALOG)))
            mSubCataList=getArguments().getParcelableArrayList(SUB_CATALOG);


        // The view tree is built here rather than in onCreateView, so onCreateView just returns
        // this same rootView, and the handler can reach the views from onCreate onward.
        rootView = (LinearLayout) View.inflate(mContext, R.layout.fragment_catalog, null);

        mScrollView = (ScrollView) rootView.findViewById(R.id.catalog_sv);
        subVodColumns = (LinearLayout) rootView.findViewById(R.id.catalogItem);
        mSubCataGridView=(GridView) rootView.findViewById(R.id.sub_catalog_gv);
        mSubCatalogAdapter=new SubCatalogAdapter(mContext,mSubCataList);
        mSubCataGridView.setAdapter(mSubCatalogAdapter);

        mPtrFrameLayout = (PtrFrameLayout) rootView.findViewById(R.id.load_more_grid_view_ptr_frame);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                mHandler.sendEmptyMessage(RECOMMENT_PULL_TO_REFRESH);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the content scroll view cannot scroll further up,
                // so a downward drag in the middle of the list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
            }
        });

        emptyView = rootView.findViewById(R.id.program_empty_view);

        SKLog.d(TAG, "onCreate...:" + mColumnId);
        // Posting instead of building directly defers the placeholder setup and the asset requests
        // until the looper next handles messages, after onCreate has returned.
        if(!SKTextUtil.isNull(mSubCataList))
            mHandler.sendEmptyMessage(GET_SUB_CATALOG_COMPLETE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        SKLog.d(TAG, "onCreateView..." + mColumnId);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment; it is also passed to SKManager.getAssetList for each sub-catalog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Rebuilds every row from scratch; removing all children first matters because
                // initRecommendColumns appends, and leftover rows would shift every 2i/2i+1 slot.
                case RECOMMENT_PULL_TO_REFRESH: {
                        if(!SKTextUtil.isNull(subVodColumns)){
                            subVodColumns.removeAllViews();
                            initRecommendColumns();
                            initDifferentCatalogs();
                        }
                    // The refresh header is closed after a fixed 2000 ms, whether or not the asset
                    // requests have answered by then.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPtrFrameLayout.refreshComplete();
                        }
                    }, 2000);
                }
                break;
                case REFRESH_DATA_FINISH:
                    // Undoes the empty state that REFRESH_DATA_FAILED shows, bringing back the
                    // pull-to-refresh list and the white background.
                    if (emptyView.getVisibility() == View.VISIBLE) {
                        emptyView.setVisibility(View.GONE);
                    }
                    if (View.GONE == mPtrFrameLayout.getVisibility()) {
                        mPtrFrameLayout.setVisibility(View.VISIBLE);
                    }
                    rootView.setBackgroundColor(getResources().getColor(android.R.color.white));
                    mPtrFrameLayout.refreshComplete();
                    break;
                case LOAD_DATA_FINISH: {
                    // arg1 是请求时传入的分类下标
                    AssetListVoJson result = (AssetListVoJson) msg.obj;
                    int catalogIndex = msg.arg1;
                    analysisOneCatalog(result, catalogIndex);
                }
                break;
                case REFRESH_DATA_EMPTY:
                    break;
                case LOAD_DATA_EMPTY:
                    break;
                case LOAD_DATA_ERROR:
                    break;
                case REFRESH_DATA_FAILED:
                    if (mProgramList.isEmpty()) {
                        // 8 is the value of View.GONE, so this is the same check as comparing with
                        // View.GONE.
                        if (8 == emptyView.getVisibility()) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        if (mPtrFrameLayout.getVisibility() == View.VISIBLE) {
                            mPtrFrameLayout.setVisibility(View.GONE);
                        }
                        rootView.setBackgroundColor(getResources().getColor(R.color.color_gray));
                    } else {
                        mPtrFrameLayout.refreshFailed();
                    }
                    break;
                case GET_SUB_CATALOG_COMPLETE:
                    // The sub-catalog grid adapter was given mSubCataList in onCreate, so this
                    // call only redraws it.
                    mSubCatalogAdapter.notifyDataSetChanged();
                    if(!SKTextUtil.isNull(mSubCataList)){
                        subVodColumns.removeAllViews();
                        initRecommendColumns();
                        initDifferentCatalogs();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 重置当前页码。
     */
    private void refreshPrograms() {
        mCurrentPageIndex = 1;
    }


    /**
     * 为每个子分类添加两个占位视图（标题和影片列表）。
     */

    private void initRecommendColumns() {
        // Example: three sub-catalogs give six plain TextViews, children 0 to 5, which are later
        // replaced pair by pair.
        final int len =mSubCataList.size();
        for (int index = 0; index < len; index++) {
            TextView emptyTx = new TextView(mContext);
            TextView emptyTx2 = new TextView(mContext);
            subVodColumns.addView(emptyTx);
            subVodColumns.addView(emptyTx2);
        }
    }


    /**
     * 逐个请求每个子分类的影视数据
     */
    private void initDifferentCatalogs() {
        int len=mSubCataList.size();
        for(int index=0;index<len;index++){
            CatalogInfo catalog=mSubCataList.get(index);
            // The index is passed with the request so that the LOAD_DATA_FINISH case, which reads
            // it from arg1, can find the right slot whatever order the replies come back in.
            SKManager.getAssetList(mHandler,index,catalog.getColumnID()+"");
        }

    }

    /**
     * 解析一个分类的数据
     *
     * @param result
     * @param index
     */
    private void analysisOneCatalog(AssetListVoJson result, int index) {
        // When the result or its asset list fails the isNull check, both placeholders for that
        // index are hidden rather than removed, so later indexes keep their positions; for
        // example, index 1 hides children 2 and 3.
        if (!SKTextUtil.isNull(result)&&!SKTextUtil.isNull(result.getAssetList())) {
            initVodCatalog(result.getAssetList(), index);
        } else if(!SKTextUtil.isNull(subVodColumns.getChildAt(index * 2 + 1))&&!SKTextUtil.isNull(subVodColumns.getChildAt(index*2))){
            subVodColumns.getChildAt(index*2+1).setVisibility(View.GONE);
            subVodColumns.getChildAt(index * 2).setVisibility(View.GONE);
        }

    }

    /**
     * 根据分类加载该分类的影视数据
     *
     * @param assetListVos
     * @param index
     */
    private void initVodCatalog(List<AssetListVo> assetListVos, int index) {
        // The title row shows the alias of the sub-catalog at the same index as the reply.
        RelativeLayout moreTextView = (RelativeLayout) View.inflate(mContext, R.layout.recommand_film_text, null);
        TextView textTitle = (TextView) moreTextView.findViewById(R.id.recommand_film_title);
        textTitle.setText(mSubCataList.get(index).getAlias());
        RelativeLayout moreGridView = (RelativeLayout) View.inflate(mContext, R.layout.movie_gridview, null);
        final NoScrollGridView movieGridView = (NoScrollGridView) moreGridView.findViewById(R.id.movie_gird_view);
        // This local variable shadows the mScrollView field; only the horizontal scroller inside
        // this row is hidden, and the pull-down check keeps using the field.
        HorizontalScrollView mScrollView = (HorizontalScrollView) moreGridView.findViewById(R.id.movie_horizontal_scrollview);

        // Fully qualified because a different SubCatalogAdapter, from the program.adapter package,
        // is imported for the sub-catalog grid.
        com.belnelia.ffk.vod.adapter.SubCatalogAdapter movieAdapter = new com.belnelia.ffk.vod.adapter.SubCatalogAdapter(mContext);

        movieAdapter.removeAllDatas();
        movieAdapter.addNewDatas(assetListVos);
        movieGridView.setAdapter(movieAdapter);
        mScrollView.setVisibility(View.GONE);
        movieGridView.setVisibility(View.VISIBLE);
        addViewToRecommendColumns(index, moreTextView, moreGridView);
        movieAdapter.notifyDataSetChanged();
    }

    /**
     * 根据分类在LinearLayout中添加一个分组的数据
     *
     * @param index
     * @param moreTextView
     * @param moreGridView
     */
    private void addViewToRecommendColumns(int index, RelativeLayout moreTextView, RelativeLayout moreGridView) {
        // Both slots must already exist; a reply whose index is beyond the current children is
        // dropped.
        if (!SKTextUtil.isNull(subVodColumns.getChildAt(index * 2 + 1))&&!SKTextUtil.isNull
                (subVodColumns.getChildAt(index*2))) {
            // Each slot is removed and then inserted at the same position, so the child count
            // stays at two per sub-catalog; for index 1, children 2 and 3 are replaced and all the
            // others stay where they are.
            subVodColumns.removeViewAt(index * 2);
            subVodColumns.addView(moreTextView, index * 2);
            subVodColumns.removeViewAt(index * 2 + 1);
            subVodColumns.addView(moreGridView, index * 2 + 1);
        }

    }
}
