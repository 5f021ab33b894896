/*
 * A list adapter with one row per search-result category. setDatas copies the values of a category
 * map into mAllList. getView binds a title, a "more" link and a nested NoScrollListView for each
 * row. The nested list gets a new adapter chosen by the category name: apps, programs, channels or
 * assets. The "more" link switches the activity to a tab based on the row position.
 */
package com.velrevel.ffk.search.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrevel.enums.SearchMainTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.search.activity.SearchMainActivity;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.utils.CommonUtils;
import com.velrevel.ffk.view.NoScrollListView;
import com.velrevel.transport.appstore.dto.AppDetail;
import com.velrevel.transport.searchengine.dto.SearchByCategoryBean;
import com.velrevel.transport.searchengine.dto.SearchByCategoryList;
import com.velrevel.util.SKTextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchAllAdapter extends BaseAdapter {

    /**
     * Each holds the sub-adapter created by the latest getView for that kind of category; null
     * until such a row is bound.
     */
    private SearchAppAdapter appAdapter;
    private SearchChannelAdapter channelAdapter;
    private SearchProgramAdapter programAdapter;
    private SearchAssetAdapter mAssetAdapter;

    private Fragment mFragment;

    private List<SearchByCategoryList> mAllList;
    private Map<String, SearchByCategoryList> mAllMap;
    private SearchMainActivity mContext;

    /**
     * Passed to each sub-adapter's setDatas.
     */
    private int type;

    public SearchAllAdapter(SearchMainActivity context, Fragment fragment) {
        this.mContext = context;
        this.mFragment = fragment;

        mAllList = new ArrayList<SearchByCategoryList>();
        mAllMap = new HashMap<String, SearchByCategoryList>();
    }

    /**
     * When SKTextUtil.isNull reports the map as null, the method returns early and the earlier
     * rows stay.
     */
    public void setDatas(Map<String, SearchByCategoryList> allMap, int type) {
        if (SKTextUtil.isNull(allMap)) {
            return;
        }

        if (!SKTextUtil.isNull(mAllMap)) {
            mAllMap.clear();
        }

        if (!SKTextUtil.isNull(mAllList)) {
            mAllList.clear();
        }

        this.type = type;

        // Row order is the map's iteration order.
        for (Map.Entry<String, SearchByCategoryList> entry : allMap.entrySet()) {
            mAllList.add(entry.getValue());
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return !SKTextUtil.isNull(mAllList) ? mAllList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (!SKTextUtil.isNull(mAllList) ? mAllList.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public SearchAppAdapter getAppAdapter() {
        return appAdapter;
    }

    public SearchChannelAdapter getChannelAdapter() {
        return channelAdapter;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder caches child lookups per recycled row.
        CommonUtils.ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.search_all_item, null);
            holder = new CommonUtils.ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (CommonUtils.ViewHolder) convertView.getTag();
        }

        View view = holder.obtainView(convertView, R.id.search_all_item_view);
        // The R.id.search_all_item_view child is hidden only on the first row.
        if (position == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

        // 标题
        final TextView titleTv = (TextView) holder.obtainView(convertView, R.id.search_all_item_title);
        final TextView moreTv = (TextView) holder.obtainView(convertView, R.id.search_all_tv_more);
        NoScrollListView lv = (NoScrollListView) holder.obtainView(convertView, R.id.search_all_listview);

        // A null entry returns the row without rebinding it.
        if (SKTextUtil.isNull(mAllList) || SKTextUtil.isNull(mAllList.get(position))) {
            return convertView;
        }

        final SearchByCategoryList list = mAllList.get(position);
        // A category with no results hides its title, its "more" link and its list.
        if (SKTextUtil.isNull(list.getResult())) {
            titleTv.setVisibility(View.GONE);
            moreTv.setVisibility(View.GONE);
            lv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(list.getTitle());
            moreTv.setVisibility(View.VISIBLE);
            lv.setVisibility(View.VISIBLE);

            if (SearchMainTypeEnum.APPINFO.getValue().equals(list.getName())) {
                appAdapter = new SearchAppAdapter(mContext, mFragment);
                lv.setAdapter(appAdapter);

                List<SearchByCategoryBean> result = list.getResult();
                List<AppDetail> appList = new ArrayList<AppDetail>();
                // App rows are unwrapped to their AppDetail.
                for (SearchByCategoryBean bean : result) {
                    appList.add(bean.getAppDetail());
                }

                appAdapter.setDatas(appList, type);
                lv.setOnItemClickListener(mContext);

                // "More" shows only for more than 4 results: 5 shows it, 4 hides it.
                if (list.getResult().size() <= 4) {
                    moreTv.setVisibility(View.GONE);
                } else {
                    moreTv.setVisibility(View.VISIBLE);
                }
            } else if (SearchMainTypeEnum.PROGRAM.getValue().equals(list.getName())) {
                programAdapter = new SearchProgramAdapter(mContext);
                lv.setAdapter(programAdapter);

                // Program rows take the activity's current page channel list instead of this
                // category's results, and the "more" check counts that list.
                List<SearchByCategoryBean> programList = mContext.getCurrentPageChannelList();

                programAdapter.setDatas(programList, type);
                lv.setOnItemClickListener(mContext);

                if (programList.size() <= 4) {
                    moreTv.setVisibility(View.GONE);
                } else {
                    moreTv.setVisibility(View.VISIBLE);
                }
            } else if (SearchMainTypeEnum.CHANNEL.getValue().equals(list.getName())) {
                channelAdapter = new SearchChannelAdapter(mContext);
                lv.setAdapter(channelAdapter);

                channelAdapter.setDatas(list.getResult(), type);
                lv.setOnItemClickListener(mContext);

                if (list.getResult().size() <= 4) {
                    moreTv.setVisibility(View.GONE);
                } else {
                    moreTv.setVisibility(View.VISIBLE);
                }
            } else if (list.getName().contains(SearchMainTypeEnum.ASSET.getValue())) {
                mAssetAdapter = new SearchAssetAdapter(mContext);
                lv.setAdapter(mAssetAdapter);

                mAssetAdapter.setDatas(list.getResult(), type);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        // Here position is the clicked index inside the nested list, used with
                        // this category's results.
                        SKManager.getInstance().go2VodDetailOrBaoTuan(mContext, list.getResult(), position);
                    }
                });

                if (list.getResult().size() <= 4) {
                    moreTv.setVisibility(View.GONE);
                } else {
                    moreTv.setVisibility(View.VISIBLE);
                }
            }

            // The listener is set on every bind. Row 0 selects tab 1, row 1 selects tab 2, and so
            // on.
            moreTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mContext.setCurrentTabIndex(position + 1);
                }
            });
        }

        return convertView;
    }
}
