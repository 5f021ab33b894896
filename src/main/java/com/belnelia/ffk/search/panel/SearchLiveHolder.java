/*
 * Shows live-channel search results: a count line with the number coloured, and a list of rows
 * with channel logo, channel name, event name and begin time. BaseHolder supplies mContext and
 * mData; initView inflates the layout and fills the annotated fields through xUtils ViewUtils. The
 * first initData call builds the adapter, which reads mData rather than the argument, disables
 * pull-to-refresh, installs an empty load-more handler and sends item clicks to SearchActivity.
 * Later calls only notify the adapter and recompute the load-more footer state. smoothToTop brings
 * the list back to its first row.
 */
package com.belnelia.ffk.search.panel;

import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseHolder;
import com.belnelia.ffk.live.panel.LoadMoreContainer;
import com.belnelia.ffk.live.panel.LoadMoreHandler;
import com.belnelia.ffk.live.panel.LoadMoreListViewContainer;
import com.belnelia.ffk.live.panel.PtrFrameLayout;
import com.belnelia.ffk.live.panel.PtrHandler;
import com.belnelia.ffk.search.activity.SearchActivity;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.log.SKLog;

import java.util.List;

public class SearchLiveHolder extends BaseHolder<List<SearchByCategoryBean>> {
    private static final String TAG = "SearchLiveHolder";
    @ViewInject(R.id.load_more_list_view_container)
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    @ViewInject(R.id.load_more_small_image_list_view)
    private ListView mListView;
    @ViewInject(R.id.search_live_result)
    private PtrFrameLayout mSearchLiveResult;
    @ViewInject(R.id.search_live_result_num)
    private TextView mSearchLiveResultNum;
    private BaseAdapter mBaseAdapter;
    private SearchActivity mSearchActivity;


    public SearchLiveHolder(SearchActivity searchActivity) {
        mSearchActivity = searchActivity;
    }

    @Override
    protected View initView() {
        View view = View.inflate(mContext, R.layout.search_live_layout, null);
        ViewUtils.inject(this, view);
        return view;
    }


    @Override
    protected void initData(List<SearchByCategoryBean> data) {

        // The count is the size of the list passed in, for example "0" for an empty result.
        String str = String.valueOf(data.size());
        // The count goes into the template and its first occurrence is coloured, so the same digits
        // earlier in the template text would be coloured instead.
        String text = String.format(mSearchActivity.getString(R.string.search_live_result_txt), str);
        int highlightPosition = text.indexOf(str);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mSearchActivity.getResources().getColor(R.color.common_text_selected));
        // The span covers exactly the count digits, e.g. 12 results colour two characters from the
        // found index; SPAN_EXCLUSIVE_INCLUSIVE would also colour text inserted right after them.
        spannableStringBuilder.setSpan(foregroundColorSpan, highlightPosition, highlightPosition + str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mSearchLiveResultNum.setText(spannableStringBuilder);

        // A null adapter marks the first call, which does all the one-time list setup; every later
        // call takes the refresh path.
        if (mBaseAdapter == null) {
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
                    // Every row reports id 0, so ids cannot tell rows apart.
                    return 0;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    SKLog.d(TAG, "getView..........");
                    CommonUtils.ViewHolder viewHolder = null;
                    // New rows are inflated with a null parent, so the explicit
                    // AbsListView.LayoutParams give them full width and the
                    // search_channel_item_height dimension as height; recycled rows reuse the
                    // holder stored in their tag.
                    if (convertView == null) {
                        viewHolder = new CommonUtils.ViewHolder();
                        convertView = LayoutInflater.from(mSearchActivity).inflate(R.layout.search_live_item_layout, null);
                        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimensionPixelOffset(R.dimen.search_channel_item_height));
                        convertView.setLayoutParams(layoutParams);
                        convertView.setTag(viewHolder);
                    } else {
                        viewHolder = (CommonUtils.ViewHolder) convertView.getTag();
                    }

                    // All four fields are rewritten from mData on every bind, so a recycled row
                    // keeps nothing from its previous position.
                    CustormImageView custormImageView = (CustormImageView) viewHolder.obtainView(convertView, R.id.search_live_iv_logo);
                    custormImageView.setImageHttpUrl(mData.get(position).getChannelLogoUrl());
                    TextView channelName = (TextView) viewHolder.obtainView(convertView, R.id.search_live_title);
                    channelName.setText(mData.get(position).getChannelName());
                    TextView pargram = (TextView) viewHolder.obtainView(convertView, R.id.search_live_desc);
                    pargram.setText(mData.get(position).getEventName());
                    TextView pargramTime = (TextView) viewHolder.obtainView(convertView, R.id.search_live_time);
                    pargramTime.setText(mData.get(position).getBeginTime());
                    return convertView;
                }
            };

            mListView.setDivider(new ColorDrawable(mSearchActivity.getResources().getColor(R.color.common_divider_line_color)));

            //下拉刷新
            mSearchLiveResult.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // Returning false means a pull never starts a refresh, which leaves
                    // onRefreshBegin unused.
                    return false;
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {

                }
            });

            //上拉加载更多
            mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
                // Load-more requests are accepted but trigger no loading.
                @Override
                public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                }
            });
            mLoadMoreListViewContainer.useDefaultFooter();

            //为ListView设置Adapter
            mListView.setAdapter(mBaseAdapter);
            mListView.setOnItemClickListener(mSearchActivity);
            // The first setup passes the same (false, true) pair as the refresh path's default
            // branch.
            mLoadMoreListViewContainer.loadMoreFinish(false, true);
        } else {
            mBaseAdapter.notifyDataSetChanged();
            // Focus goes to the pull-to-refresh frame after the data change.
            mSearchLiveResult.requestFocus();
            // mTotalCount is parsed back from str, which is data.size(), so the first test always
            // holds; the outcome rests on scrolling and size. Example: 10 items with the first
            // visible row at 1 or more give (false, false), while 5 items, or any size with row 0
            // visible, give (false, true).
            int mTotalCount = Integer.parseInt(str);
            if (mTotalCount <= data.size() && mListView.getFirstVisiblePosition() >= 1 && mTotalCount >= 7) {
                mLoadMoreListViewContainer.loadMoreFinish(false, false);
            } else {
                mLoadMoreListViewContainer.loadMoreFinish(false, true);
            }
        }

    }

    /**
     * Focus is taken even in touch mode so the selection applies; setSelection(0) jumps to the
     * first row without animating.
     */
    public void smoothToTop() {
        mListView.requestFocusFromTouch();
        mListView.setSelection(0);
    }
}
