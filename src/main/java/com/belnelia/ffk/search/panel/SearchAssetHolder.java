/*
 * Shows asset search results. initView inflates the layout and finds the pull-to-refresh frame,
 * the load-more container, the list and the result-count label, and initData fills them from a
 * list of SearchByCategoryBean. The first initData call builds the adapter, turns off
 * pull-to-refresh, hands load-more to SearchActivity.loadMore with SearchType.ASSET and sends item
 * clicks to the activity; later calls only refresh the rows and the footer. The adapter reads the
 * inherited mData each time the list asks, not the data argument. smoothToTop returns the list to
 * its first row.
 */
package com.belnelia.ffk.search.panel;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.enums.SearchType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseHolder;
import com.belnelia.ffk.live.panel.LoadMoreContainer;
import com.belnelia.ffk.live.panel.LoadMoreHandler;
import com.belnelia.ffk.live.panel.LoadMoreListViewContainer;
import com.belnelia.ffk.live.panel.PtrClassicFrameLayout;
import com.belnelia.ffk.live.panel.PtrFrameLayout;
import com.belnelia.ffk.live.panel.PtrHandler;
import com.belnelia.ffk.search.activity.SearchActivity;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.transport.iepg.dto.PosterBean;
import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.List;

/**
 * 搜索资产界面
 */
public class SearchAssetHolder extends BaseHolder<List<SearchByCategoryBean>> {

    private static final String TAG = "SearchAssetHolder";

    private View view;
    private ListView mListView;
    /**
     * Kept as the concrete SearchActivity because load-more, item clicks, string lookup and colour
     * lookup all go through it.
     */
    private SearchActivity mSearchActivity;
    private BaseAdapter mBaseAdapter;
    private TextView mSearchAssetResultNum;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private PtrClassicFrameLayout mSearchAssetResult;

    public SearchAssetHolder(SearchActivity context) {
        super(context);
        mSearchActivity = context;
    }

    @Override
    protected View initView() {
        view = View.inflate(mContext, R.layout.search_asset_layout, null);
        mSearchAssetResult = (PtrClassicFrameLayout) view.findViewById(R.id.search_asset_result);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.load_more_list_view_container);
        mListView = (ListView) view.findViewById(R.id.load_more_small_image_list_view);
        mSearchAssetResultNum = (TextView) view.findViewById(R.id.search_asset_result_num);

        return view;
    }

    @Override
    protected void initData(List<SearchByCategoryBean> data) {

        // The count is made into text once, so the same string can be formatted into the template
        // and then found in it.
        String sumNumber = String.valueOf(data.size());
        String searchAssetResultTxt = String.format(mSearchActivity.getString(R.string.search_asset_result_txt), sumNumber);

        // Example: with 12 results and a template that yields "Found 12 results", indexOf returns
        // 6 and the span covers 6 to 8. The template must show the number, or indexOf returns -1
        // and setSpan gets a negative start.
        int indexOfNum = searchAssetResultTxt.indexOf(sumNumber);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(searchAssetResultTxt);
        // SPAN_EXCLUSIVE_INCLUSIVE gives the highlight colour to text inserted straight after the
        // number, but not to text inserted before it.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(mSearchActivity.getResources().getColor(R.color.common_text_selected)), indexOfNum, indexOfNum + sumNumber.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        mSearchAssetResultNum.setText(spannableStringBuilder);

        // The adapter also marks whether this is the first call, so the adapter, listeners and
        // footer are installed once and later calls take the refresh branch.
        if (null == mBaseAdapter) {
            mBaseAdapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    return mData.size();
                }

                @Override
                public Object getItem(int position) {
                    return mData.get(position);
                }

                @Override
                public long getItemId(int position) {
                    // Every row reports id 0, so rows are never told apart by id.
                    return 0;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    SKLog.d(TAG, "getView..........");
                    CommonUtils.ViewHolder viewHolder = null;
                    // A row is inflated only when the list has none to recycle. The ViewHolder
                    // rides on the view's tag, so a recycled row returns the same holder.
                    if (null == convertView) {
                        viewHolder = new CommonUtils.ViewHolder();
                        convertView = LayoutInflater.from(mSearchActivity).inflate(R.layout.search_asset_item_layout, null);
                        convertView.setTag(viewHolder);
                    } else {
                        viewHolder = (CommonUtils.ViewHolder) convertView.getTag();
                    }

                    SearchByCategoryBean searchByCategoryBean = mData.get(position);

                    CustormImageView searchAssetPoster = (CustormImageView) viewHolder.obtainView(convertView,R.id.search_asset_poster);
                    List<PosterBean> posterBeanList = searchByCategoryBean.getPosterList();

                    // The poster URL is the server prefix joined to the first poster's local path.
                    // With no posters, the default image is set, which also replaces any poster
                    // left on a recycled row.
                    if(!SKTextUtil.isNull(posterBeanList)){
                        searchAssetPoster.setAnimateImageHttpUrl(mContext, searchByCategoryBean.getPosterServer() + posterBeanList.get(0).getLocalPath(), R.mipmap.search_asset_default);
                    } else {
                        searchAssetPoster.setImageResource(R.mipmap.search_asset_default);
                    }

                    TextView searchAssetName = (TextView) viewHolder.obtainView(convertView, R.id.search_asset_name);
                    searchAssetName.setText(searchByCategoryBean.getAssetName());

                    TextView searchAssetActor = (TextView) viewHolder.obtainView(convertView, R.id.search_asset_actor);
                    // Each value follows a fixed label: starring, type and year.
                    searchAssetActor.setText("主演：" + searchByCategoryBean.getLeadingActor());

                    TextView searchAssetType = (TextView) viewHolder.obtainView(convertView, R.id.search_asset_type);
                    searchAssetType.setText("类型：" + searchByCategoryBean.getAssetTypes());

                    TextView searchAssetYear = (TextView) viewHolder.obtainView(convertView, R.id.search_asset_year);

                    searchAssetYear.setText("年代：" + searchByCategoryBean.getYear());

                    return convertView;
                }
            };

            // Returning false from checkCanDoRefresh means a pull never starts a refresh, so
            // onRefreshBegin has nothing to do.
            mSearchAssetResult.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    return false;
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {

                }
            });

            mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
                @Override
                public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                    // The holder fetches nothing itself; the request goes to the activity with
                    // this frame and the ASSET search type.
                    mSearchActivity.loadMore(mSearchAssetResult, SearchType.ASSET);
                }
            });

            mLoadMoreListViewContainer.useDefaultFooter();
            mListView.setAdapter(mBaseAdapter);
            mListView.setOnItemClickListener(mSearchActivity);
            // The first fill reports a non-empty result with the second flag set to true.
            mLoadMoreListViewContainer.loadMoreFinish(false,true);
        } else {
            mBaseAdapter.notifyDataSetChanged();
            mSearchAssetResult.requestFocus();
            // sumNumber is data.size() as text, so the result depends on scroll position and
            // count. Example: with 10 results and row 2 at the top, the second flag becomes false.
            // With 10 results viewed from row 0, or with 5 results anywhere, it stays true.
            if (sumNumber.length() > 0 && Integer.parseInt(sumNumber) <= data.size() && mListView.getFirstVisiblePosition() >= 1 && Integer.parseInt(sumNumber) >= 7) {
                mLoadMoreListViewContainer.loadMoreFinish(false, false);
            } else {
                mLoadMoreListViewContainer.loadMoreFinish(false, true);
            }
        }
    }

    /**
     * Focus is taken in touch mode first, then row 0 is selected. The list jumps to that row
     * without animating.
     */
    public void smoothToTop() {
        mListView.requestFocusFromTouch();
        mListView.setSelection(0);
    }
}
