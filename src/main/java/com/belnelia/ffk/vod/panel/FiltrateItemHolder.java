/*
 * Shows one filter group: a title built from the label name and a grid of its sub-labels. Tapping
 * a grid item marks it as selected in the adapter and reports the group's search field, together
 * with the tapped Property, to the OnItemHolderClick listener if one is set.
 */
package com.belnelia.ffk.vod.panel;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseHolder;
import com.belnelia.ffk.vod.adapter.FiltrateAdapter;
import com.belnelia.transport.iepg.dto.SearchLabel;

public class FiltrateItemHolder extends BaseHolder<SearchLabel> {

	private TextView mTitle;
	private GridView mGridview;
	private FiltrateAdapter mAdapter;
	private String item;
	private OnItemHolderClick onItemHolderClick;

	public void setOnItemHolderClick(OnItemHolderClick onItemHolderClick) {
		this.onItemHolderClick = onItemHolderClick;
	}

	/**
	 * Receives the group's search field and the chosen property; the listener field is read at
	 * click time, so it can be set after initData.
	 */
	public interface OnItemHolderClick {
		void onItemHolderClick(String item, SearchLabel.Property property);
	}

	public FiltrateItemHolder(Context context) {
		super(context);
	}

	@Override
	protected View initView() {

		View view = View.inflate(mContext, R.layout.holder_filtrate_item,
				null);
		mTitle = (TextView) view
				.findViewById(R.id.filtrate_select_group_title);
		mGridview = (GridView) view
				.findViewById(R.id.filtrate_select_group_gridview);

		return view;
	}

	@Override
	protected void initData(final SearchLabel data) {
		if (data != null) {
			// A full-width colon is appended to the label name.
			mTitle.setText(data.getLabelName() + "：");
			mAdapter = new FiltrateAdapter(mContext, data.getSubLabelList());
			mGridview.setAdapter(mAdapter);
			// Captured once per bind, so every click in this grid reports the same field.
			final String searchField = data.getSearchField();
			mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					mAdapter.setSeclection(position);
					SearchLabel.Property property = (SearchLabel.Property)mAdapter.getItem(position);
					if(onItemHolderClick != null){
						onItemHolderClick.onItemHolderClick(searchField, property);
					}

				}
			});
		}
	}

}
