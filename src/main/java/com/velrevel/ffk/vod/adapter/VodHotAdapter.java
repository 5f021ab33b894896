/*
 * Builds a vertical list of catalog sections, each a titled grid filled by a fresh
 * SubCatalogAdapter from asset lists cached per column id. A section appears only after
 * updateSuccessCatalog receives a non-empty list for it. The sections are kept sorted by
 * CatalogInfo's natural order and the list refreshes on each change. The type given at
 * construction decides the header and footer behaviour. The recommend type posts an EventBus
 * "more" event carrying the alias. Other types show an indicator and footer that open
 * SubCatalogActivity only when a section has at least six assets.
 */
package com.velrevel.ffk.vod.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrevel.enums.VodCatalogTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.ffk.view.NoScrollGridView;
import com.velrevel.ffk.vod.activity.SubCatalogActivity;
import com.velrevel.transport.iepg.dto.AssetListVo;
import com.velrevel.transport.iepg.dto.CatalogInfo;
import com.velrevel.util.SKTextUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class VodHotAdapter extends BaseAdapter {

    class ViewHolder {
        TextView       header;
        TextView       footer;
        NoScrollGridView gridView;
    }

    /**
     * Asset lists keyed by column id; an entry is written whenever its section is added or
     * updated.
     */
    private Map<String, List<AssetListVo>> mAssetListMap      = new HashMap<>();

    /**
     * Sections that currently have data, in sorted order; getCount and every row position come
     * from this list.
     */
    private List<CatalogInfo> mSuccessCatalog      = new ArrayList<>();
    private List<CatalogInfo> mCatalogInfoList     = new ArrayList<>();
    /**
     * Fixed at construction; compared against CatalogRecommend in getView.
     */
    private VodCatalogTypeEnum mCatalogType;

    private Context mContext;
    private String  mColumnId;

    public VodHotAdapter(Context context, VodCatalogTypeEnum type) {
        mContext = context;
        this.mCatalogType = type;
    }

    public void setColumnId(String columnId) {
        mColumnId = columnId;
    }

    /**
     * A null catalog is ignored. An empty list removes both the cached assets and the section,
     * matching by CatalogInfo equals. A non-empty list replaces the cached assets and re-inserts
     * the section.
     */
    public void updateSuccessCatalog(CatalogInfo catalogInfo, List<AssetListVo> list) {
        if (!SKTextUtil.isNull(catalogInfo)) {
            if (SKTextUtil.isNull(list)) {
                mAssetListMap.remove(catalogInfo.getColumnID());
                mSuccessCatalog.remove(catalogInfo);
                    notifyDataSetChanged();
            } else {
                mAssetListMap.put(catalogInfo.getColumnID(), list);
                addSuccessCatalog(catalogInfo);
            }
        }
    }

    private void addSuccessCatalog(CatalogInfo catalogInfo) {
        // Removing first keeps a repeated update for the same catalog from adding a second row.
        if (mSuccessCatalog.contains(catalogInfo)) {
            mSuccessCatalog.remove(catalogInfo);
        }
        mSuccessCatalog.add(catalogInfo);

        // The order comes from CatalogInfo's compareTo, so rows follow that order rather than
        // arrival order.
        Collections.sort(mSuccessCatalog);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSuccessCatalog.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sub_catalog_gv, null);
            holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.movie_gird_view);
            holder.header = (TextView) convertView.findViewById(R.id.recommand_film_title);
            holder.footer = (TextView) convertView.findViewById(R.id.sub_catalog_tv_load_more);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // position indexes the sorted list, so a row can show a different catalog after a sort.
        final CatalogInfo catalogInfo = mSuccessCatalog.get(position);
        holder.header.setText(catalogInfo.getAlias());
        // A new grid adapter on every bind keeps a recycled row from showing the assets of the
        // section it held before.
        final SubCatalogAdapter subCatalogAdapter = new SubCatalogAdapter(mContext);
        subCatalogAdapter.setColumnId(mColumnId);
        subCatalogAdapter.setSecondId(catalogInfo.getColumnID());
        holder.gridView.setAdapter(subCatalogAdapter);

        subCatalogAdapter.removeAllDatas();
        List<AssetListVo> assetListVos = mAssetListMap.get(catalogInfo.getColumnID());
        // In this branch only the two click listeners are set. The indicator and footer visibility
        // stay as the layout or an earlier bind left them.
        if(VodCatalogTypeEnum.CatalogRecommend==mCatalogType){
            holder.header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new EventAction(EventAction.ACTION_VOD_SUBCATALOG_MORE, catalogInfo.getAlias()));
                }
            });
            holder.footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new EventAction(EventAction.ACTION_VOD_SUBCATALOG_MORE, catalogInfo.getAlias()));
                }
            });
        }else{
            // With 6 assets the indicator and footer show and both open the sub-catalog screen.
            // With 5 the indicator is removed, the footer is gone and a header tap does nothing.
            if (!SKTextUtil.isNull(assetListVos)&&assetListVos.size()>=6) {
                Drawable right = mContext.getResources().getDrawable(R.mipmap.sub_catalog_title_right_indicator);
                // 这一步必须要做,否则不会显示.
                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                holder.header.setCompoundDrawables(null, null, right, null);
                holder.footer.setVisibility(View.VISIBLE);
            holder.header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bound position may be out of range by click time if sections were
                    // removed, and the catalog is read again from the list when the click happens.
                    if (position < mSuccessCatalog.size()) {
                        // Opens the sub-catalog screen with the parent column id and the tapped
                        // section's alias and id.
                        Intent intent = new Intent(mContext, SubCatalogActivity.class);
                        intent.putExtra("parent_id", mColumnId);
                        intent.putExtra("CATALOG_TITLE", mSuccessCatalog.get(position).getAlias());
                        intent.putExtra("CATALOG_ID", mSuccessCatalog.get(position).getColumnID());
                        mContext.startActivity(intent);
                    }
                }
            });
            holder.footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position < mSuccessCatalog.size()) {
                        Intent intent = new Intent(mContext, SubCatalogActivity.class);
                        intent.putExtra("parent_id", mColumnId);
                        intent.putExtra("CATALOG_TITLE", mSuccessCatalog.get(position).getAlias());
                        intent.putExtra("CATALOG_ID", mSuccessCatalog.get(position).getColumnID());
                        mContext.startActivity(intent);
                    }
                }
            });
            } else {
                holder.header.setCompoundDrawables(null, null, null, null);
            holder.footer.setVisibility(View.GONE);
            // The empty listener replaces one left by an earlier bind of a recycled row, so a tap
            // does nothing.
            holder.header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        }


        // The grid is filled last, from the cached list for this section's column id.
        subCatalogAdapter.addNewDatas(assetListVos);
        return convertView;
    }
}
