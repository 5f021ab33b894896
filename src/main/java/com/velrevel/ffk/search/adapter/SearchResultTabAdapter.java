/*
 * Feeds a fragment ViewPager with search-result tabs: an "all" tab first, then one tab per
 * non-empty category list. setDatas rebuilds two parallel lists, titles and result lists, where
 * title i+1 belongs to result i, and getItem and getPageTitle rely on that offset. getItemPosition
 * returns POSITION_NONE, so a data change rebuilds every page instead of keeping old fragments.
 * setDatas does not notify, so the caller has to call notifyDataSetChanged afterwards for the
 * pager to show the new tabs.
 */
package com.velrevel.ffk.search.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.ViewGroup;

import com.velrevel.enums.SearchMainTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.search.activity.SearchMainActivity;
import com.velrevel.ffk.search.panel.SearchResultAllFragment;
import com.velrevel.ffk.search.panel.SearchResultTabFragment;
import com.velrevel.transport.searchengine.dto.SearchByCategoryList;
import com.velrevel.util.SKTextUtil;

import java.util.ArrayList;

public class SearchResultTabAdapter extends FragmentStatePagerAdapter {
    private ArrayList<SearchByCategoryList> mResult;
    private SearchMainActivity mContext;
    /**
     * After setDatas has run, this list is always one longer than mResult, because the "all" title
     * is added before any category title.
     */
    private ArrayList<String> mTitleList;

    public ArrayList<SearchByCategoryList> getmResult() {
        return mResult;
    }

    public ArrayList<String> getmTitleList() {
        return mTitleList;
    }

    public SearchResultTabAdapter(SearchMainActivity context) {
        super(context.getSupportFragmentManager());
        this.mContext = context;
        this.mResult = new ArrayList<>();
        this.mTitleList = new ArrayList<>();
    }

    public void setDatas(ArrayList<SearchByCategoryList> result) {
        // 避免datas直接赋值
        if (!SKTextUtil.isNull(this.mResult)) {
            this.mResult.clear();
        }

        if (!SKTextUtil.isNull(this.mTitleList)) {
            this.mTitleList.clear();
        }
        // The "all" tab is added even when result is empty or null, so the pager always has at
        // least one page after setDatas.
        this.mTitleList.add(mContext.getResources().getString(R.string.filtrate_all));
        if (!SKTextUtil.isNull(result)) {
            for (SearchByCategoryList bean : result) {
                // Null beans, and beans whose result list SKTextUtil.isNull flags, are skipped
                // entirely, so they get neither a tab nor a title.
                if (bean != null && !SKTextUtil.isNull(bean.getResult())) {
                    // The bean's own title wins. Otherwise its name is matched against
                    // SearchMainTypeEnum values to pick a fixed label. An unknown name gets an
                    // empty title but still gets its tab, which keeps titles and results aligned.
                    if(!SKTextUtil.isNull(bean.getTitle())){
                        this.mTitleList.add(bean.getTitle());
                    }else if(SearchMainTypeEnum.PROGRAM.getValue().equals(bean.getName())){
                        this.mTitleList.add("节目");
                    }else if(SearchMainTypeEnum.APPINFO.getValue().equals(bean.getName())) {
                        this.mTitleList.add("应用");
                    }else if(SearchMainTypeEnum.CHANNEL.getValue().equals(bean.getName())) {
                        this.mTitleList.add("频道");
                    }else if(SearchMainTypeEnum.ASSET_CARTOON.getValue().equals(bean.getName())) {
                        this.mTitleList.add("动漫");
                    }else if(SearchMainTypeEnum.ASSET_MOVIE.getValue().equals(bean.getName())) {
                        this.mTitleList.add("电影");
                    }else if(SearchMainTypeEnum.ASSET_TV.getValue().equals(bean.getName())) {
                        this.mTitleList.add("电视剧");
                    }else if(SearchMainTypeEnum.ASSET_SHOW.getValue().equals(bean.getName())) {
                        this.mTitleList.add("综艺");
                    }else if(SearchMainTypeEnum.ASSET_SPORTS.getValue().equals(bean.getName())) {
                        this.mTitleList.add("体育");
                    }else {
                        this.mTitleList.add("");
                    }
                    this.mResult.add(bean);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return mTitleList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String titleItem = mTitleList.get(position);
        SpannableString ss;
        if(!SKTextUtil.isNull(titleItem)){
            ss = new SpannableString(titleItem);
        }else {
            ss = new SpannableString("");
        }
        // Size 16 with dip set to true, so the tab text scales with screen density rather than
        // using raw pixels.
        ss.setSpan(new AbsoluteSizeSpan(16, true), 0, titleItem.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 is the "all" page, and position n shows mResult entry n-1 to step over it.
        // For example, titles [all, movie, tv] put the tv page at position 2, built from mResult
        // index 1.
        return position == 0 ? SearchResultAllFragment.newInstance():SearchResultTabFragment.newInstance(mResult.get(position - 1));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
