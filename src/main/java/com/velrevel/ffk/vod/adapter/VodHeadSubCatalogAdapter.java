/*
 * Fills a grid of sub-catalog labels that always has a fixed number of cells: 4 when there are
 * fewer than five catalogs, otherwise 8. The last cell is always a filter cell, which is hidden
 * when no template id is set. Label cells past the end of the data are made invisible so the grid
 * keeps its shape. getItem and getItemId return null and 0.
 */
package com.velrevel.ffk.vod.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.utils.CommonUtils;
import com.velrevel.transport.iepg.dto.CatalogInfo;
import com.velrevel.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class VodHeadSubCatalogAdapter extends BaseAdapter {

    private Context mContext;
    private List<CatalogInfo> catalogInfos;
    private String            mTemplateId;

    public VodHeadSubCatalogAdapter(Context context) {

        mContext = context;
        if (catalogInfos == null) {
            catalogInfos = new ArrayList<>();
        }


    }

    /**
     * Null input clears the grid; both paths refresh it.
     */
    public void setData(List<CatalogInfo> datas) {
        if (datas != null) {
            catalogInfos.clear();
            catalogInfos.addAll(datas);
        } else {
            catalogInfos.clear();
        }
        notifyDataSetChanged();
    }
    public void setTemplateId(String mTemplateId) {
        this.mTemplateId = mTemplateId;
    }

    @Override
    public int getCount() {
        // A list that SKTextUtil.isNull rejects yields no cells at all, not even the filter cell.
        if (SKTextUtil.isNull(catalogInfos)) {
            return 0;
        }
        // 3 catalogs give 4 cells: labels at 0–2 and the filter at 3. 4 catalogs also give 4
        // cells, so the fourth label is replaced by the filter. 6 give 8 cells: labels at 0–5, 6
        // invisible, filter at 7. 10 give 8 cells: labels at 0–6 and the filter at 7.
        if (catalogInfos.size() < 5) {
            return 4;
        } else {
            return 8;
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {

        // The filter cell is inflated fresh on every call and never gets a tag.
        if (position == getCount() - 1) {
            convertView = View.inflate(mContext, R.layout.sub_catalog_gv_filter_item, null);
            if (SKTextUtil.isNull(mTemplateId)) {
                convertView.setVisibility(View.INVISIBLE);
            }
        } else {
            CommonUtils.ViewHolder holder;
            // A recycled view without a tag, such as a former filter cell, is replaced rather than
            // reused as a label cell.
            if (convertView == null || convertView.getTag() == null) {
                convertView = View.inflate(mContext, R.layout.sub_catalog_gv_item, null);
                holder = new CommonUtils.ViewHolder();
                convertView.setTag(holder);
            } else {
                holder = (CommonUtils.ViewHolder) convertView.getTag();
            }

            TextView tv = (TextView) holder.obtainView(convertView, R.id.sub_catalog_gv_text);
            // Visibility is set in both directions because a recycled cell may have been hidden on
            // an earlier bind.
            if (position >= catalogInfos.size()) {
                convertView.setVisibility(View.INVISIBLE);
            } else {
                convertView.setVisibility(View.VISIBLE);
                tv.setText(catalogInfos.get(position).getAlias());
            }
        }

        return convertView;
    }
}
