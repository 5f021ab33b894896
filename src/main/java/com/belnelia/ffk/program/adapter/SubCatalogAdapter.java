/*
 * Fills a grid with the alias of each catalog entry, reusing item views together with the view
 * holder kept in their tag.
 */
package com.belnelia.ffk.program.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.transport.iepg.dto.CatalogInfo;

import java.util.List;

public class SubCatalogAdapter extends BaseAdapter
{
    private static final String TAG = "SubCatalogAdapter";
    private Activity mContext;
    private List<CatalogInfo> catalogInfos;

    public SubCatalogAdapter(Activity context, List<CatalogInfo> catalogInfos)
    {
        super();
        this.mContext = context;
        this.catalogInfos = catalogInfos;
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, so no rows are requested and getView never indexes into it.
        return null == catalogInfos ? 0 : catalogInfos.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CommonUtils.ViewHolder holder;
        // Unlike the program list adapter, any non-null recycled view is reused as is, along with
        // the holder stored in its tag.
        if (convertView == null)
        {
            convertView = View.inflate(mContext, R.layout.sub_catalog_gv_item, null);
            holder = new CommonUtils.ViewHolder();
            convertView.setTag(holder);
        }
        else
        {
            holder = (CommonUtils.ViewHolder) convertView.getTag();
        }

        TextView tv = holder.obtainView(convertView, R.id.sub_catalog_gv_text);
        tv.setText(catalogInfos.get(position).getAlias());
        return convertView;
    }

}
