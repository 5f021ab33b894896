/*
 * Shows a column's recommendation page: a banner header with a last-watched reminder above a list
 * with one section per sub-catalog. newInstance packs the title, column id and sub-catalogs into
 * arguments, and onCreate reads them back. onCreateView builds the views and calls refreshPage,
 * which starts the banner request, an ad list request and one asset request for each sub-catalog.
 * Results arrive as messages on mHandler, which either rebuilds the banner or updates one adapter
 * section, chosen by the index carried in arg1. Pull-to-refresh runs refreshPage again, and
 * onPause cancels any task that has not finished.
 */
package com.velrevel.ffk.vod.panel;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.enums.VodCatalogTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.live.panel.PtrClassicFrameLayout;
import com.velrevel.ffk.live.panel.PtrDefaultHandler;
import com.velrevel.ffk.live.panel.PtrFrameLayout;
import com.velrevel.ffk.live.panel.PtrHandler;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.vod.activity.VodDetailActivity;
import com.velrevel.ffk.vod.activity.VodHtmlActivity;
import com.velrevel.ffk.vod.adapter.VodHotAdapter;
import com.velrevel.transport.SKIepgAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.iepg.dto.AssetSimple;
import com.velrevel.transport.iepg.dto.CatalogInfo;
import com.velrevel.transport.iepg.request.GetAssetListParameters;
import com.velrevel.transport.iepg.response.AssetListJson;
import com.velrevel.transport.iepg.response.AssetListVoJson;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.NetworkUtil;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;
import com.velrevel.wk.UMengEventEnum;
import com.velrevel.wk.UMengEventUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VodHotFragment extends Fragment {
    private Context context;
    private PtrClassicFrameLayout mPtrFrameLayout;
    private ListView mListView;
    private VodHotAdapter vodHotAdapter;
    private AsyncTask mGetADAssetList;
    private AsyncTask mGetRecommendTask;
    /**
     * Its order sets the index sent with each sub-catalog request and read back from msg.arg1.
     */
    private ArrayList<CatalogInfo> mSubCataList;
    private String mColumnId; //父栏目ID
    /**
     * Kept after the banner is built so that a banner click position can be mapped back to its
     * asset.
     */
    private List<AssetSimple> mBannerList = new ArrayList<AssetSimple>(); //BannerList
    private Banner mBanner;
    /**
     * These five lists run in parallel: entry i of each one describes entry i of mBannerList.
     */
    private ArrayList<String> mTitles = new ArrayList<String>();
    private ArrayList<String> mImages = new ArrayList<String>();
    private ArrayList<String> mScores = new ArrayList<String>();
    private ArrayList<String> mConnerNames = new ArrayList<>();
    private ArrayList<String> mConnerBgColors = new ArrayList<>();
    /**
     * Every sub-catalog request task started is appended here so that onPause can cancel it.
     */
    private List<AsyncTask> mGetSubCatalogTasks = new ArrayList<AsyncTask>();
    private AssetListVoJson assetListVoJson;
    private String mTitle;
    private View mHeadView; //头视图
    private TextView mRecord; //返回首页的历史记录
    private ImageView mDeleteRecord; //删除历史记录
    private RelativeLayout mRecordContainer;

    /**
     * Receives the results that SKManager posts; handleMessage runs on the Looper of the thread
     * that created the fragment, so views can be touched here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SKManager.GET_TOP_RECOMMEND_COMPLETE:
                    AssetListJson assetListJson = (AssetListJson) msg.obj;
                    List<AssetSimple> assetSimpleList = assetListJson.getAssetList();
                    // A null or empty result keeps the previous banner, but the pull-to-refresh
                    // indicator is still ended below.
                    if (!SKTextUtil.isNull(assetSimpleList)) {
                        mBannerList.clear();
                        mBannerList.addAll(assetSimpleList);
                        initBannerData();
                    }
                    // Only the banner result ends the refresh state; sub-catalog results do not
                    // touch it.
                    mPtrFrameLayout.refreshComplete();
                    break;
                case SKManager.GET_SPECIFIC_CATALOG_RESOURCES_COMPLETE:
                    assetListVoJson = (AssetListVoJson) msg.obj;
                    // arg1 is the index given to getAssetList in initDifferentCatalogs. For
                    // example, arg1=2 updates the section for mSubCataList.get(2).
                    int CatalogIndex = msg.arg1;
                    vodHotAdapter.updateSuccessCatalog(mSubCataList.get(CatalogIndex), assetListVoJson.getAssetList());
                    break;
            }
        }
    };

    /**
     * Values travel in the arguments Bundle, so they are still there when the system re-creates
     * the fragment.
     */
    public static VodHotFragment newInstance(String title, String catalogId, ArrayList<CatalogInfo> SubCataList) {
        VodHotFragment vodHotFragment = new VodHotFragment();
        Bundle bundle = new Bundle();
        bundle.putString("filtrate_title", title);
        bundle.putString("column_id", catalogId);
        bundle.putParcelableArrayList("sub_catalog", SubCataList);
        vodHotFragment.setArguments(bundle);
        return vodHotFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields are assigned only when SKTextUtil.isNull rejects the value; otherwise mTitle
        // and mColumnId stay null.
        if (!SKTextUtil.isNull(getArguments().getString("filtrate_title"))) {
            mTitle = getArguments().getString("filtrate_title");
        }
        if (!SKTextUtil.isNull(getArguments().getString("column_id"))) {
            mColumnId = getArguments().getString("column_id");
        }
        // May be null when no list was passed; refreshPage checks it before starting the
        // sub-catalog requests.
        mSubCataList = getArguments().getParcelableArrayList("sub_catalog");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.new_fragment_catalog, container, false);
        mListView = (ListView) rootView.findViewById(R.id.catalog_lv);
        mPtrFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.load_more_grid_view_ptr_frame);
        // The order matters. mListView must exist before initHead uses it as the inflate parent.
        // The header is added before setAdapter. setListener needs mBanner from initHead.
        mPtrFrameLayout.setContext(context);
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        initHead();
        vodHotAdapter = new VodHotAdapter(context, VodCatalogTypeEnum.CatalogRecommend);
        vodHotAdapter.setColumnId(mColumnId);//提供子栏目构造点播排行的栏目ID
        mListView.setAdapter(vodHotAdapter);
        setListener();
        // The first load starts as soon as the view is created, without waiting for a pull
        // gesture.
        refreshPage();
        return rootView;
    }

    private void initHead() {
        // The header is inflated against the list with attachToRoot false, so list layout params
        // are used; addHeaderView at the end of this method attaches it.
        mHeadView = LayoutInflater.from(context).inflate(R.layout.sub_catalog_recommend_banner, mListView, false);
        mBanner = (Banner) mHeadView.findViewById(R.id.vod_banner);
        mRecord = (TextView) mHeadView.findViewById(R.id.vod_history_record);
        mDeleteRecord = (ImageView) mHeadView.findViewById(R.id.vod_record_delete);
        mRecordContainer = ((RelativeLayout) mHeadView.findViewById(R.id.vod_record_container));

        mBanner.setBannerStyle(4);
        mBanner.setDelayTime(5 * 1000);
        mBanner.setBackgroundResource(R.mipmap.default_img_big);
        // The last-watched name and set are read only when the stored CurrentVersion equals the
        // running version type's value; otherwise both stay empty and the record row is hidden.
        int currentVersion = SKSharePerfance.getInstance().getInt("CurrentVersion", -1);
        String name = "";
        String set = "";
        if (ApplicationUtil.getVersionType().getValue() == currentVersion) { //只显示跟当前版本一致的
            name = SKSharePerfance.getInstance().getString("LAST_VOD_NAME", "");
            set = SKSharePerfance.getInstance().getString("LAST_VOD_SET", "");
        }
        // Three cases are handled. Both empty hides the row. Name and set together use the
        // two-argument string. A name alone uses the second string. A set without a name leaves
        // the row visible with the layout's own text.
        if (SKTextUtil.isNull(name) && SKTextUtil.isNull(set)) {
            mRecordContainer.setVisibility(View.GONE);
        }
        if (!SKTextUtil.isNull(name) && !SKTextUtil.isNull(set)) {
            mRecord.setText(context.getString(R.string.vod_history_record_default, name, set));
        }
        if (!SKTextUtil.isNull(name) && SKTextUtil.isNull(set)) {
            mRecord.setText(context.getString(R.string.vod_history_record_default_2, name));
        }
        mRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read again at click time, so the detail screen gets whatever is
                // stored when the user taps.
                String assertRecouceCode = SKSharePerfance.getInstance().getString("resourceCode", "");
                String assertName = SKSharePerfance.getInstance().getString("LAST_VOD_NAME", "");
                Intent intent = new Intent(context, VodDetailActivity.class);
                intent.putExtra("resourceCode", assertRecouceCode);
                intent.putExtra("resourceName", assertName);
                context.startActivity(intent);
            }
        });
        mDeleteRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecordContainer.setVisibility(View.GONE);
            }
        });
        // The record row is hidden 5 seconds after the header is built, whether or not the user
        // tapped delete.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecordContainer.setVisibility(View.GONE);
            }
        }, 5 * 1000);
        // Passing false for isSelectable keeps the header from being a selectable list item.
        mListView.addHeaderView(mHeadView, null, false);
    }

    private void setListener() {
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when NetworkUtil reports a network type and
                // PtrDefaultHandler finds that the list content can be pulled down.
                return NetworkUtil.getNetworkType(context) != null ? PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header) : false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshPage();
            }
        });
        mBanner.setOnBannerClickListener(new Banner.OnBannerClickListener() {
            @Override
            public void OnBannerClick(View view, int position) {
                // Banner positions are treated as 1-based. For example, with 3 assets, positions 1
                // to 3 open mBannerList entries 0 to 2.
                if (!SKTextUtil.isNull(mBannerList) && position <= mBannerList.size()) {
                    AssetSimple assetSimple = mBannerList.get(position - 1);
                    HashMap<String, String> map = new HashMap<String, String>();
                    Intent intent;
                    if (assetSimple != null) {
                        map.put("vodName:", assetSimple.getAssetName());
                    } else {
                        map.put("vodName:", "");
                    }
                    // Resource type "2" opens VodHtmlActivity with the asset's link URL; any other
                    // type opens VodDetailActivity. The column id goes under a different extra key
                    // for each.
                    if (!SKTextUtil.isNull(assetSimple.getResourceType()) && assetSimple.getResourceType().equals("2"))//跳转H5的url
                    {
                        intent = new Intent(context, VodHtmlActivity.class);
                        intent.putExtra("httpUrl", assetSimple.getLinkURL());
                        intent.putExtra("columnId", mColumnId);//跳转栏目ID
                    } else {
                        intent = new Intent(context, VodDetailActivity.class);
                        intent.putExtra("firstCategoryID", mColumnId);//跳转栏目ID
                    }
                    intent.putExtra("resourceCode", assetSimple.getResourceCode());
                    intent.putExtra("resourceName", assetSimple.getAssetName());
                    context.startActivity(intent);
                    // The analytics event is sent after the activity is started, with the asset
                    // name under the key "vodName:".
                    UMengEventUtil.registerEvent(context, UMengEventEnum.VOD_BANNER_CLICK.getValue(), map);
                }
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        SKLog.d("");
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        //关闭异步任务
        if (!SKTextUtil.isNull(mGetSubCatalogTasks)) {
            for (AsyncTask asyncTask : mGetSubCatalogTasks) {
                if (asyncTask != null && !asyncTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                    asyncTask.cancel(true);
                }
            }
        }
        if (mGetRecommendTask != null && !mGetRecommendTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
            mGetRecommendTask.cancel(true);
        }
        if (mGetADAssetList != null && !mGetADAssetList.getStatus().equals(AsyncTask.Status.FINISHED)) {
            mGetADAssetList.cancel(true);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void refreshPage() {
        // The requests run side by side. The returned tasks are stored so that onPause can cancel
        // them.
        mGetRecommendTask = SKManager.getInstance().getTopRecommend(mHandler, mColumnId, ApplicationUtil.getVersionType());
        mGetADAssetList = getADAssetList("80000", ApplicationUtil.getVersionType()); //广告资产ID
        if (!SKTextUtil.isNull(mSubCataList)) {
            initDifferentCatalogs();
        }

    }

    public AsyncTask getADAssetList(String CatalogId, VersionTypeEnum versionTypeEnum) {
        GetAssetListParameters parameters = new GetAssetListParameters();
        // Asks for the first page of up to 15 assets in the given catalog for the given version
        // type.
        parameters.setPageSize(15);
        parameters.setCurPage(1);
        parameters.setCatalogId(CatalogId);
        parameters.setCustomType(versionTypeEnum);
        return SKIepgAgent.getInstance().getAssetList(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean baseJsonBean) {
                if (baseJsonBean != null) {
                    try {
                        boolean bol = BaseJsonBean.checkResult(baseJsonBean);
                        if (bol) {
                            AssetListVoJson results = (AssetListVoJson) baseJsonBean;
                        }
                    } catch (Exception e) {
                        SKLog.e(e.getMessage());
                    }
                }
            }
        });
    }

    private void initDifferentCatalogs() {
        int mSubCataListSize = mSubCataList.size();
        for (int index = 0; index < mSubCataListSize; index++) {
            final CatalogInfo catalogInfo = mSubCataList.get(index);
            // The loop index is sent with each request, so the result message can find its section
            // again through arg1.
            AsyncTask mget = SKManager.getInstance().getAssetList(mHandler, 6, index, "" + catalogInfo.getColumnID(), ApplicationUtil.getVersionType());
            mGetSubCatalogTasks.add(mget);
        }
    }

    private void initBannerData() {
        // All five lists are cleared and refilled together, which keeps their indexes aligned with
        // mBannerList.
        mImages.clear();
        mTitles.clear();
        mConnerNames.clear();
        mScores.clear();
        mConnerBgColors.clear();
        StringBuilder sb;
        for (AssetSimple asset : mBannerList) {
            mImages.add(asset.getBigImg());
            sb = new StringBuilder();
            // The title is preferred and the asset name is the fallback; if both are empty, the
            // text starts blank.
            if (!SKTextUtil.isNull(asset.getTitle())) {
                sb.append(asset.getTitle());
            } else if (!SKTextUtil.isNull(asset.getAssetName())) {
                sb.append(asset.getAssetName());
            }
            // With 0 or 1 chapters the title stands alone. If updateInfo is 0 or equals the total,
            // 40 of 40 gives "Title|40集全". Otherwise 12 of 40 gives "Title|" followed by the
            // current-episode string for 12.
            if (asset.getTotalChapters() == 0 || asset.getTotalChapters() == 1) { //0,1都表示单部资产,不显示
            } else {
                if (asset.getUpdateInfo() == 0 || asset.getUpdateInfo() == asset.getTotalChapters()) { //总集数等于当前集数
                    sb.append("|");
                    sb.append(asset.getTotalChapters() + "集全");
                } else {
                    sb.append("|");
                    sb.append(context.getString(R.string.vod_detail_current_episode, asset.getUpdateInfo()));
                }
            }
            mTitles.add(sb.toString());
            // Empty strings are added instead of skipping entries, so each list stays the same
            // length as mImages.
            if (!SKTextUtil.isNull(asset.getScoresInfo())) {
                mScores.add(asset.getScoresInfo());
            } else {
                mScores.add("");
            }
            if (!SKTextUtil.isNull(asset.getCornerName())) {
                mConnerNames.add(asset.getCornerName());
            } else {
                mConnerNames.add("");
            }
            if (!SKTextUtil.isNull(asset.getCornerColour())) {
                mConnerBgColors.add(asset.getCornerColour());
            } else {
                // The fallback corner color has a zero alpha byte, which makes the corner
                // background transparent.
                mConnerBgColors.add("#00000000");
            }
        }
        // The lists are always rebuilt, but they are pushed to the banner only when the header
        // view exists.
        if (mBanner != null) {
            mBanner.setImages(mImages);
            mBanner.setBannerTitleList(mTitles);
            mBanner.setBannerScoreList(mScores);
            mBanner.setBannerConnerNameAndBgList(mConnerNames, mConnerBgColors);
        }
    }
}
