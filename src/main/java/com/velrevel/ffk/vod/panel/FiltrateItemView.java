/*
 * Builds one row of a filter panel: a title plus a non-scrolling grid of choices taken from a
 * SearchLabel. setData fills both and installs a click handler. A tap marks the cell as selected
 * in the adapter, then passes the label's search field and the tapped property to the registered
 * listener.
 */
package com.velrevel.ffk.vod.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.view.NoScrollGridView;
import com.velrevel.ffk.vod.adapter.FiltrateAdapter;
import com.velrevel.transport.iepg.dto.SearchLabel;

public class FiltrateItemView extends LinearLayout {

    private Context mContext;
    private TextView mTitle;
    private NoScrollGridView mGridview;

    private OnItemHolderClickListener onItemHolderClickListener;
    private FiltrateAdapter mAdapter;

    public FiltrateItemView(Context context) {
        this(context, null);
    }

    public FiltrateItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // initView runs in the constructor, so mTitle and mGridview are set before setData can be
        // called.
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's views as children of this
        // LinearLayout, which is why findViewById on this finds them.
        inflate(mContext, R.layout.holder_filtrate_item, this);
        mTitle = (TextView) findViewById(R.id.filtrate_select_group_title);
        mGridview = (NoScrollGridView) findViewById(R.id.filtrate_select_group_gridview);
    }

    public void setOnItemHolderClickListener(OnItemHolderClickListener onItemHolderClickListener) {
        this.onItemHolderClickListener = onItemHolderClickListener;
    }

    public void setData(SearchLabel data) {
        // A null label returns early and leaves the previous title, adapter and click handler in
        // place.
        if (data == null)
        {
            return;
        }
        this.mTitle.setText(data.getLabelName());
        mAdapter = new FiltrateAdapter(mContext, data.getSubLabelList());
        this.mGridview.setAdapter(mAdapter);
        // The search field is copied into a final local so the anonymous click handler can report
        // it with every tap.
        final String searchField = data.getSearchField();
        this.mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is set on the adapter before the listener is told, so the
                // highlighted cell matches the reported property.
                mAdapter.setSeclection(position);
                SearchLabel.Property property = (SearchLabel.Property) mAdapter.getItem(position);
                // Without a listener, the tap still changes the selection but nobody is notified.
                if (onItemHolderClickListener != null) {
                    onItemHolderClickListener.onItemHolderClick(searchField, property);
                }
            }
        });
    }

    public interface OnItemHolderClickListener {
        void onItemHolderClick(String searchField, SearchLabel.Property property);
    }
}
