/*
 * Turns a list of catalog columns into ViewPager tabs, one fragment per column, with each tab
 * titled by the column alias. The first tab always gets a recommendation page and every later tab
 * gets a catalog page. Each page is handed the column's sub-catalog list, looked up in catalogMap
 * by column ID.
 */
package com.belnelia.ffk.vod.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.ViewGroup;

import com.belnelia.ffk.vod.panel.CatalogFragment;
import com.belnelia.ffk.vod.panel.RecommendPageFragment;
import com.belnelia.transport.iepg.dto.CatalogInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 影视列表栏目的导航栏
 */
public class CatalogTabAdapter extends FragmentPagerAdapter {


    /**
     * Ordered columns; the index here is the tab position and sets the page count.
     */
    private List<CatalogInfo> catalogList;

    /**
     * Sub-catalog lists keyed by column ID; a column with no entry passes null to its fragment.
     */
    private  Map<Integer, ArrayList<CatalogInfo>> catalogMap;

    public CatalogTabAdapter(FragmentManager fm, List<CatalogInfo> catalogList, Map<Integer, ArrayList<CatalogInfo>> catalogMap) {
        super(fm);
        this.catalogList = catalogList;
        this.catalogMap = catalogMap;
    }

    @Override
    public int getCount() {
        return catalogList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes ViewPager drop and rebuild every page on
        // notifyDataSetChanged, so a new column order takes effect.
        return POSITION_NONE;
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter builds each fragment's tag from this ID, so a cached fragment stays
        // tied to its column ID rather than to its position.
        return catalogList.get(position).getColumnID();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String titleItem = catalogList.get(position).getAlias();
        SpannableString ss = new SpannableString(titleItem);
        // Sets the title to 16dip (the true flag means dip, not px) over the whole alias.
        ss.setSpan(new AbsoluteSizeSpan(16, true), 0, titleItem.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment ;
        int catalogId = catalogList.get(position).getColumnID();
        // Position 0 is kept for the recommendation page whatever its column ID.
        if(position == 0){
            fragment = RecommendPageFragment.newInstance(catalogId, catalogMap.get(catalogId));
        }else{
            fragment = CatalogFragment.newInstance(catalogId, catalogMap.get(catalogId));
        }
        return fragment;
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
