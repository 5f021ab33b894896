/*
 * Displays a successful filter search as a grid inside a load-more container, whose no-more-assets
 * footer text is set once when the view is inflated. initData fills the grid from the list it
 * receives, using mGridview as assigned in initView.
 */
package com.belnelia.ffk.vod.panel;

import android.content.Context;
import android.view.View;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseHolder;
import com.belnelia.ffk.live.panel.GridViewWithHeaderAndFooter;
import com.belnelia.ffk.live.panel.LoadMoreGridViewContainer;
import com.belnelia.ffk.vod.adapter.FiltrateResultAdapter;
import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;

import java.util.List;

public class FiltSuccessResultHolder extends BaseHolder<List<SearchByCategoryBean>> {

	private FiltrateResultAdapter mAdapter;
	private LoadMoreGridViewContainer mLoadMore;
	private GridViewWithHeaderAndFooter mGridview;
	private View view;

	public FiltSuccessResultHolder(Context context) {
		super(context);
	}

	@Override
	protected View initView() {
		view = View.inflate(mContext, R.layout.holder_filt_success_result,
				null);
		mLoadMore = (LoadMoreGridViewContainer) view
				.findViewById(R.id.filt_sucess_result_load_more);
		mLoadMore.useDefaultFooter();
		String loadedNoMoreData = mContext.getResources().getString(
				R.string.cube_views_load_more_loaded_no_more_assets);
		mLoadMore.setNoMoreDataStr(loadedNoMoreData);
		mGridview = (GridViewWithHeaderAndFooter) view
				.findViewById(R.id.filt_sucess_result_gridview);
		return view;
	}

	@Override
	protected void initData(List<SearchByCategoryBean> list) {
		// A null or empty list leaves whatever adapter the grid already had; a non-empty list
		// always gets a fresh FiltrateResultAdapter.
		if (list != null && list.size() > 0) {
			mAdapter = new FiltrateResultAdapter(mContext);
			mAdapter.setNewDatas(list);
			mGridview.setAdapter(mAdapter);
		}
	}

}
