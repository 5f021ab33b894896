/*
 * A grid adapter for sub-catalog titles whose cell count is fixed at 4 or 8, depending on whether
 * there are fewer than 5 catalogs. The last cell is always a filter item, which is hidden while no
 * template id is set. The remaining cells show catalog aliases in order, and cells past the end of
 * the list are made invisible.
 */
package com.velrevel.ffk.vod.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.utils.CommonUtils;
import com.velrevel.transport.iepg.dto.CatalogInfo;
import com.velrevel.util.SKTextUtil;

import java.util.List;

public class SubCatalogTitleAdapter extends BaseAdapter {
    private List<CatalogInfo> catalogInfos;
    private Activity mContext;
    private String mTemplateId;



    public SubCatalogTitleAdapter(Activity context,List<CatalogInfo> catalogInfos){
        this.mContext = context;
        this.catalogInfos = catalogInfos;

    }
    public void setTemplateId(String templateId){
        mTemplateId = templateId;
    }

    @Override
    public int getCount() {
        // The count is 0 when the list is null. With 3 catalogs it is 4: positions 0–2 show titles
        // and 3 is the filter. With 6 it is 8: positions 0–5 show titles, 6 is invisible and 7 is
        // the filter. The filter always takes the last slot, so 4 catalogs show only 3 titles and
        // more than 7 show only 7.
        return  SKTextUtil.isNull(catalogInfos) ? 0 : catalogInfos.size() < 5 ? 4 : 8;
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

        if(position == getCount() -1){
            // The filter cell is inflated fresh each time and never gets a tag. This is why the
            // title branch treats a tagless convertView as unusable.
            convertView = View.inflate(mContext, R.layout.sub_catalog_gv_filter_item, null);
            if(SKTextUtil.isNull(mTemplateId)){
                // Hidden rather than removed, so the grid keeps its 4 or 8 slots.
                convertView.setVisibility(View.INVISIBLE);
            }

        }else{
            CommonUtils.ViewHolder holder;
            if(convertView == null || convertView.getTag() == null) {
                convertView = View.inflate(mContext, R.layout.sub_catalog_gv_item, null);

                holder = new CommonUtils.ViewHolder();
                convertView.setTag(holder);
            }else{
                holder = (CommonUtils.ViewHolder) convertView.getTag();
            }
            TextView tv = (TextView) holder.obtainView(convertView,R.id.sub_catalog_gv_text);
            // Filler positions between the last catalog and the filter slot are kept in the layout
            // but made invisible.
            if(position >= catalogInfos.size()){
                convertView.setVisibility(View.INVISIBLE);

            }else{
                // Visibility is reset explicitly because a recycled cell may have been hidden as
                // filler before.
                convertView.setVisibility(View.VISIBLE);
                tv.setText(catalogInfos.get(position).getAlias());

            }


        }
        return convertView;
    }

}
