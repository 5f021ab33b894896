/*
 * Builds the list for one top-level video column: position 0 is a header row, and each later
 * position shows one second-level catalog with a grid of its assets. For the recommend catalog
 * type the header is a banner carousel plus a last-played strip; for other types it is a grid of
 * catalog titles that opens SubCatalogActivity or FiltrateActivity. Callers feed data through
 * updateSuccessCatalog one catalog at a time, setHeadResources for the banner and
 * updateSecondCatalogGrid for the titles. A catalog gets a row only after its asset list arrives
 * non-empty, and rows stay sorted.
 */
package com.velrevel.ffk.vod.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevel.enums.VodCatalogTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.ffk.vod.activity.FiltrateActivity;
import com.velrevel.ffk.vod.activity.SubCatalogActivity;
import com.velrevel.ffk.vod.activity.VodDetailActivity;
import com.velrevel.ffk.vod.panel.Banner;
import com.velrevel.transport.iepg.dto.AssetListVo;
import com.velrevel.transport.iepg.dto.AssetSimple;
import com.velrevel.transport.iepg.dto.CatalogInfo;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;
import com.velrevel.wk.UMengEventEnum;
import com.velrevel.wk.UMengEventUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CatalogAdapter extends BaseAdapter {
    private static final String TAG = CatalogAdapter.class.getName();

    /**
     * These are the two view types: the header at position 0 and the catalog rows after it.
     * getViewTypeCount returns 2 to match them.
     */
    final int TYPE_SUB_CATALOG_TOP = 0;
    final int TYPE_SUB_CATALOG = 1;
    private Activity mContext;
    private VodCatalogTypeEnum mCatalogType;
    /**
     * Assets for each second-level catalog, keyed by column id. updateSuccessCatalog adds and
     * removes entries here together with mSuccessCatalog.
     */
    private Map<String, List<AssetListVo>> mAssetListMap = new HashMap<String, List<AssetListVo>>();
    /**
     * Catalogs whose assets arrived non-empty, kept sorted. The catalog at index i is drawn at
     * list position i + 1.
     */
    private List<CatalogInfo> mSuccessCatalog;
    private List<CatalogInfo> mCatalogInfoList; // 顶部分类列表

    private List<AssetSimple> mHeadResources; // 推荐模版banner数据

    /**
     * The five banner lists run in parallel: setHeadResources appends one entry per asset to each,
     * so index i in every list refers to the same asset.
     */
    private ArrayList<String> mImages; //banner 图片 URL

    private ArrayList<String> mTitles; // banner 影片名称

    private ArrayList<String> mScores; // banner 评分数据

    private ArrayList<String> mConnerNames; //banner 角标名称

    private ArrayList<String> mConnerBgColors; //banner 角标背景颜色

    /**
     * Kept so that setHeadResources can push new data into the banner after the header row exists.
     * It stays null until the recommend header is inflated.
     */
    private Banner mBanner;

    private String mColumnId; // 一级分类Id

    private String mTitle; // 筛选标题

    private String mTemplateId; // 判断使用哪个模版ID(目前为筛选模版ID)

    /**
     * A non-null list is kept by reference, not copied, so updateSecondCatalogGrid later clears
     * and refills the caller's own list.
     */
    public CatalogAdapter(Activity context, List<CatalogInfo> catalogInfoList, VodCatalogTypeEnum catalogType) {
        mSuccessCatalog = new ArrayList<CatalogInfo>();
        mCatalogInfoList = new ArrayList<CatalogInfo>();
        mHeadResources = new ArrayList<AssetSimple>();

        mImages = new ArrayList<String>();
        mTitles = new ArrayList<String>();
        mScores = new ArrayList<String>();
        mConnerNames = new ArrayList<String>();
        mConnerBgColors = new ArrayList<String>();
        mContext = context;
        mCatalogType = catalogType;
        if (catalogInfoList != null) {
            mCatalogInfoList = catalogInfoList;
        }
    }

    @Override
    public int getCount() {
        // The extra 1 is the header row, so the count is 1 even when no catalog has loaded.
        return mSuccessCatalog.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = -1;
        if (position == 0) {
            viewType = TYPE_SUB_CATALOG_TOP;
        } else {
            viewType = TYPE_SUB_CATALOG;
        }
        return viewType;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_SUB_CATALOG_TOP:
                // Only in the recommend template does the header show the banner and the
                // last-played strip.
                if (VodCatalogTypeEnum.CatalogRecommend.equals(mCatalogType)) { // 个性推荐模版
                    if (convertView == null) {
                        holder = new ViewHolder();
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.sub_catalog_recommend_banner, null);
                        mBanner = (Banner) convertView.findViewById(R.id.vod_banner);
                        mBanner.setBannerStyle(4);
                        mBanner.setOnBannerClickListener(new Banner.OnBannerClickListener() {
                            @Override
                            public void OnBannerClick(View view, int position) {
                                if (mHeadResources != null && mHeadResources.size() > 0) {
                                    // The click position is reduced by one before indexing, so
                                    // banner position 1 selects the first head resource.
                                    AssetSimple assetSimple = mHeadResources.get(position - 1);
                                    SKLog.d(TAG, "onClick:位置：" + position + ",节目名：" + assetSimple.getAssetName());
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    if (assetSimple != null) {
                                        map.put("vodName:", assetSimple.getAssetName());
                                    } else {
                                        map.put("vodName:", "");
                                    }
                                    Intent intent = new Intent(mContext, VodDetailActivity.class);
                                    intent.putExtra("firstCategoryID", mColumnId);
                                    intent.putExtra("resourceCode", assetSimple.getResourceCode());
                                    intent.putExtra("resourceName", assetSimple.getAssetName());
                                    mContext.startActivity(intent);
                                    UMengEventUtil.registerEvent(mContext, UMengEventEnum.VOD_BANNER_CLICK.getValue(), map);
                                }
                            }
                        });
                        // Banner slides rotate every 5000 ms.
                        mBanner.setDelayTime(5000); // 设置轮播时间
                        mBanner.setBackgroundResource(R.mipmap.default_img_big);
                        // These lists may still be empty at this point. setHeadResources hands
                        // them over again once banner data arrives.
                        mBanner.setImages(mImages);
                        mBanner.setBannerTitleList(mTitles);
                        mBanner.setBannerScoreList(mScores);
                        mBanner.setBannerConnerNameAndBgList(mConnerNames, mConnerBgColors);
                        mRecord = (TextView) convertView.findViewById(R.id.vod_history_record);
                        mDeleteRecord = (ImageView) convertView.findViewById(R.id.vod_record_delete);
                        mRecordContainer = (RelativeLayout) convertView.findViewById(R.id.vod_record_container);

                        // The last-played record is read only when the stored CurrentVersion
                        // equals the current version type value. Otherwise both strings stay empty
                        // and the strip is hidden.
                        int versionCode = SKSharePerfance.getInstance().getInt("CurrentVersion", -1);
                        String assertName = "";
                        String episodes = "";
                        if (ApplicationUtil.getVersionType().getValue() == versionCode) {
                            assertName = SKSharePerfance.getInstance().getString("LAST_VOD_NAME", "");
                            episodes = SKSharePerfance.getInstance().getString("LAST_VOD_SET", "");
                        }
                        // Of the four cases, empty name and episode hide the strip, and name plus
                        // episode use the two-argument string. A name with an empty episode uses
                        // vod_history_record_default_2, and an episode without a name leaves the
                        // text as inflated.
                        if (SKTextUtil.isNull(assertName) && SKTextUtil.isNull(episodes)) {
                            mRecordContainer.setVisibility(View.GONE);
                        }
                        if (!SKTextUtil.isNull(assertName) && !SKTextUtil.isNull(episodes)) {
                            mRecord.setText(mContext.getString(R.string.vod_history_record_default, assertName, episodes));
                        }
                        if (!SKTextUtil.isNull(assertName) && SKTextUtil.isNull(episodes)) {
                            mRecord.setText(mContext.getString(R.string.vod_history_record_default_2, assertName));
                        }

                        mRecord.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The stored values are read again at click time, without the
                                // version check applied when the strip was filled.
                                String assertRecouceCode = SKSharePerfance.getInstance().getString("resourceCode", "");
                                String assertName = SKSharePerfance.getInstance().getString("LAST_VOD_NAME", "");
                                Intent intent = new Intent(mContext, VodDetailActivity.class);
                                intent.putExtra("resourceCode", assertRecouceCode);
                                intent.putExtra("resourceName", assertName);
                                mContext.startActivity(intent);
                            }
                        });

                        mDeleteRecord.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This only hides the strip; the stored record in preferences is
                                // kept.
                                mRecordContainer.setVisibility(View.GONE);
                            }
                        });
                        // The Handler binds to the looper of the thread running getView. The strip
                        // is hidden five seconds after the header is inflated, whatever the user
                        // does.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mRecordContainer.setVisibility(View.GONE);
                            }
                        }, 5000);
                        // A recycled header for this template is returned unchanged, so the banner
                        // and record strip are set up only once.
                        convertView.setTag(holder);
                    }
                } else { // 不是个性推荐模版才会显示顶部二级列表栏目
                    if (convertView == null) {
                        holder = new ViewHolder();
                        // The title adapter gets the same list object as mCatalogInfoList, so the
                        // in-place refill in updateSecondCatalogGrid reaches it.
                        SubCatalogTitleAdapter subCatalogTitleAdapter = new SubCatalogTitleAdapter(mContext, mCatalogInfoList);
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.sub_catalog_title_gv, null);
                        holder.gridView = (GridView) convertView;
                        holder.gridView.setAdapter(subCatalogTitleAdapter);
                        holder.adapter = subCatalogTitleAdapter;
                        // The template id is passed only when the title grid is created, so a
                        // later setTemplateId call does not reach this title adapter.
                        subCatalogTitleAdapter.setTemplateId(mTemplateId);
                        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // A position at or past the end of mCatalogInfoList is treated as
                                // the filter entry. That entry opens FiltrateActivity only when
                                // mTemplateId is set.
                                if (position < mCatalogInfoList.size()) {
                                    CatalogInfo catalogInfo = mCatalogInfoList.get(position);
                                    Intent intent = new Intent(mContext, SubCatalogActivity.class);
                                    intent.putExtra("parent_id", mColumnId);
                                    intent.putExtra("CATALOG_TITLE", catalogInfo.getAlias());
                                    intent.putExtra("CATALOG_ID", catalogInfo.getColumnID());
                                    mContext.startActivity(intent);
                                } else if (!SKTextUtil.isNull(mTemplateId)) {
                                    Intent intent = new Intent(mContext, FiltrateActivity.class);
                                    intent.putExtra("filtrate_title", mTitle);
                                    intent.putExtra("column_id", mColumnId);
                                    intent.putExtra("templateId", mTemplateId);
                                    mContext.startActivity(intent);
                                }
                            }
                        });
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                        // The shared title list has already been refilled in place, so notifying
                        // the title adapter is enough to show the new titles.
                        holder.adapter.notifyDataSetChanged();
                    }
                }
                break;

            case TYPE_SUB_CATALOG:
                if (convertView == null) {
                    SKLog.d(TAG, "底部分类convertView == nullL..................");
                    holder = new ViewHolder();
                    SubCatalogAdapter subCatalogAdapter = new SubCatalogAdapter(mContext);

                    convertView = LayoutInflater.from(mContext).inflate(R.layout.sub_catalog_gv, null);
                    holder.gridView = (GridView) convertView.findViewById(R.id.movie_gird_view);
                    holder.gridView.setAdapter(subCatalogAdapter);
                    holder.header = (TextView) convertView.findViewById(R.id.recommand_film_title);
                    holder.footer = (TextView) convertView.findViewById(R.id.sub_catalog_tv_load_more);
                    holder.adapter = subCatalogAdapter;
                    convertView.setTag(holder);
                } else {
                    SKLog.d(TAG, "底部分类convertView != null..................");
                    holder = (ViewHolder) convertView.getTag();
                }
                // Position 1 maps to index 0 because position 0 is the header.
                final CatalogInfo catalogInfo = mSuccessCatalog.get(position - 1);
                holder.header.setText(catalogInfo.getAlias());
                SubCatalogAdapter subCatalogAdapter = (SubCatalogAdapter) holder.adapter;
                subCatalogAdapter.setColumnId(mColumnId);
                subCatalogAdapter.setSecondId(catalogInfo.getColumnID());
                // A recycled row reuses its grid adapter for a different catalog, so the adapter
                // gets this catalog's ids and loses the old assets before the new ones are added
                // at the end.
                subCatalogAdapter.removeAllDatas();
                // The lookup uses column id, the same key that updateSuccessCatalog stores under.
                final List<AssetListVo> assetListVos = mAssetListMap.get((catalogInfo.getColumnID()));

                // In the recommend template, header and footer post a "more" event with the
                // catalog alias on EventBus instead of opening a screen. Footer visibility and the
                // right indicator are left as inflated.
                if (VodCatalogTypeEnum.CatalogRecommend.equals(mCatalogType)) {
                    holder.header.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(new EventAction(EventAction.ACTION_VOD_SUBCATALOG_MORE, catalogInfo.getAlias()));
                        }
                    });
                    holder.footer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(new EventAction(EventAction.ACTION_VOD_SUBCATALOG_MORE, catalogInfo.getAlias()));
                        }
                    });
                } else {
                    // Nine or more assets show the right arrow and the footer. For example, 9
                    // assets show "more" and 8 hide it.
                    if (!SKTextUtil.isNull(assetListVos) && assetListVos.size() >= 9) { // 查看更多
                        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.sub_catalog_title_right_indicator);
                        // setCompoundDrawables draws only drawables whose bounds are already set,
                        // hence the explicit bounds from the minimum size.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder.header.setCompoundDrawables(null, null, drawable, null);
                        holder.footer.setVisibility(View.VISIBLE);
                        holder.header.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // position is captured when the row is bound. The index check
                                // stops a stale click from reading past a list that has since
                                // shrunk.
                                int index = position - 1;
                                if (index < mSuccessCatalog.size()) {
                                    Intent intent = new Intent(mContext, SubCatalogActivity.class);
                                    intent.putExtra("parent_id", mColumnId);
                                    intent.putExtra("CATALOG_TITLE", mSuccessCatalog.get(index).getAlias());
                                    intent.putExtra("CATALOG_ID", mSuccessCatalog.get(index).getColumnID());
                                    mContext.startActivity(intent);
                                }
                            }
                        });
                        holder.footer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int index = position - 1;
                                if (index < mSuccessCatalog.size()) {
                                    Intent intent = new Intent(mContext, SubCatalogActivity.class);
                                    intent.putExtra("parent_id", mColumnId);
                                    intent.putExtra("CATALOG_TITLE", mSuccessCatalog.get(index).getAlias());
                                    intent.putExtra("CATALOG_ID", mSuccessCatalog.get(index).getColumnID());
                                    mContext.startActivity(intent);
                                }
                            }
                        });
                    } else { // 不显示查看更多
                        holder.header.setCompoundDrawables(null, null, null, null);
                        holder.footer.setVisibility(View.GONE);
                        // The empty listener replaces the one a recycled row may carry from an
                        // earlier catalog with nine or more assets, so a short catalog's header
                        // does nothing on click.
                        holder.header.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                }
                subCatalogAdapter.addNewDatas(assetListVos);
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * For catalog rows, adapter is a SubCatalogAdapter with header and footer set. For the
     * non-recommend header, adapter is a SubCatalogTitleAdapter and the other fields stay null.
     */
    class ViewHolder {
        TextView header;
        BaseAdapter adapter;
        GridView gridView;
        TextView footer;

    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getColumnId() {
        return mColumnId;
    }

    public void setColumnId(String columnId) {
        this.mColumnId = columnId;
    }

    public String getTemplateId() {
        return mTemplateId;
    }

    public void setTemplateId(String templateId) {
        this.mTemplateId = templateId;
    }

    /**
     * A catalog already present, by equals, is removed first so it appears once. Collections.sort
     * then needs CatalogInfo to be Comparable and defines the row order.
     */
    private void addSuccessCatalog(CatalogInfo catalogInfo) {
        if (mSuccessCatalog.contains(catalogInfo)) {
            mSuccessCatalog.remove(catalogInfo);
        }

        mSuccessCatalog.add(catalogInfo);
        Collections.sort(mSuccessCatalog);

        notifyDataSetChanged();
    }

    /**
     * A null or empty asset list removes the catalog's row and map entry. A non-empty list stores
     * the assets and inserts the catalog again; for example, 12 assets give a row with "more"
     * shown in the non-recommend template.
     */
    public void updateSuccessCatalog(CatalogInfo catalogInfo, List<AssetListVo> assetListVo) {
        if (SKTextUtil.isNull(catalogInfo)) {
            return;
        }
        if (SKTextUtil.isNull(assetListVo)) {
            mAssetListMap.remove(catalogInfo.getColumnID());
            mSuccessCatalog.remove(catalogInfo);
            notifyDataSetChanged();
        } else {
            mAssetListMap.put(catalogInfo.getColumnID(), assetListVo);

            addSuccessCatalog(catalogInfo);
        }
    }

    /**
     * 设置推荐模版banner数据
     *
     * @param assetSimpleList
     */
    public void setHeadResources(List<AssetSimple> assetSimpleList) {
        // The banner click handler indexes this list by slide position, so it must keep the same
        // order as the parallel lists built below.
        this.mHeadResources = assetSimpleList;

        this.mImages.clear();
        this.mTitles.clear();
        this.mScores.clear();
        this.mConnerNames.clear();
        this.mConnerBgColors.clear();

        for (AssetSimple assetSimple : assetSimpleList) {
            this.mImages.add(assetSimple.getBigImg());
            // The title is the asset's title if present, otherwise its asset name, otherwise
            // empty.
            StringBuilder title = new StringBuilder();
            if (!SKTextUtil.isNull(assetSimple.getTitle())) {
                title.append(assetSimple.getTitle());
            } else if (!SKTextUtil.isNull(assetSimple.getAssetName())) {
                title.append(assetSimple.getAssetName());
            }
            //分隔符
            if (assetSimple.getTotalChapters() != 0 && assetSimple.getTotalChapters() != 1) {
                // This runs only when total chapters is neither 0 nor 1. An update count of 0 or
                // equal to the total counts as complete, so total 24 with update 24 gives
                // "title|24集全", and update 10 gives "title|" plus the current-episode string
                // formatted with 10.
                if (assetSimple.getUpdateInfo() == 0 || assetSimple.getUpdateInfo() == assetSimple.getTotalChapters()) {
                    title.append("|");
                    title.append(assetSimple.getTotalChapters() + "集全");
                } else {
                    title.append("|");
                    title.append(mContext.getString(R.string.vod_detail_current_episode, assetSimple.getUpdateInfo()));
                }
            }
            this.mTitles.add(title.toString());
            // A missing score, corner name or colour still adds an entry, so all five lists stay
            // the same length.
            if (!SKTextUtil.isNull(assetSimple.getScoresInfo())) {
                mScores.add(assetSimple.getScoresInfo());
            } else {
                mScores.add("");
            }
            if (!SKTextUtil.isNull(assetSimple.getCornerName())) {
                mConnerNames.add(assetSimple.getCornerName());
            } else {
                mConnerNames.add("");
            }
            if (!SKTextUtil.isNull(assetSimple.getCornerColour())) {
                mConnerBgColors.add(assetSimple.getCornerColour());
            } else {
                // A missing corner colour becomes "#00000000", an ARGB value with zero alpha, so
                // the corner background is fully transparent.
                mConnerBgColors.add("#00000000");
            }
        }
        // The banner exists only after the recommend header has been inflated. Before that,
        // getView hands the lists over when it creates the banner.
        if (mBanner != null) {
            mBanner.setImages(mImages);
            mBanner.setBannerTitleList(mTitles);
            mBanner.setBannerScoreList(mScores);
            mBanner.setBannerConnerNameAndBgList(mConnerNames, mConnerBgColors);
        }
    }


    /**
     * 更新二级分类栏目
     *
     * @param catalogInfoList
     */
    public void updateSecondCatalogGrid(List<CatalogInfo> catalogInfoList) {
        // The list is cleared and refilled in place because the title grid adapter and possibly
        // the caller hold the same object.
        if (mCatalogInfoList != null) {
            mCatalogInfoList.clear();
        }
        if (catalogInfoList != null) {
            this.mCatalogInfoList.addAll(catalogInfoList);
        }

        // Catalog rows missing from the new title list are collected first and removed afterwards,
        // so mSuccessCatalog is not changed while it is being iterated. Their entries in
        // mAssetListMap stay.
        List<CatalogInfo> removeCatalogInfoList = new ArrayList<CatalogInfo>();
        for (CatalogInfo info : mSuccessCatalog) {
            if (!mCatalogInfoList.contains(info)) {
                removeCatalogInfoList.add(info);
            }
        }

        for (CatalogInfo info : removeCatalogInfoList) {
            SKLog.d(TAG, "移除二级分类：" + info.getAlias());
            mSuccessCatalog.remove(info);
        }
        notifyDataSetChanged();
    }

    /**
     * The record strip views are assigned only when the recommend header row is inflated.
     */
    private RelativeLayout mRecordContainer;
    private TextView mRecord; // 播放记录
    private ImageView mDeleteRecord; // 播放记录删除按钮
}
