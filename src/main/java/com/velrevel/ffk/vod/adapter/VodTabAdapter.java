/*
 * Supplies one ViewPager page per CatalogInfo column. The first column becomes a VodHotFragment
 * that carries the hot sub-catalog list, and each later column becomes a VodNormalFragment built
 * from its column id and template id. setHotSubCatalog replaces both lists and notifies. Because
 * getItemPosition always returns POSITION_NONE, that notify makes the pager drop and rebuild every
 * page.
 */
package com.velrevel.ffk.vod.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.ViewGroup;

import com.velrevel.ffk.vod.panel.VodHotFragment;
import com.velrevel.ffk.vod.panel.VodNormalFragment;
import com.velrevel.transport.iepg.dto.CatalogInfo;

import java.util.ArrayList;
import java.util.List;

public class VodTabAdapter extends FragmentStatePagerAdapter {

    private List<CatalogInfo> catalogList;
	/**
	 * Stays null until the first setHotSubCatalog call creates it.
	 */
	private ArrayList<CatalogInfo> hotSubCatalogList;

    public VodTabAdapter(FragmentManager fm) {
        super(fm);
        if (catalogList == null) {
            catalogList = new ArrayList<CatalogInfo>();
        }
    }

    /**
     * Both arguments are copied into the adapter's own lists, so later changes to the caller's
     * lists do not reach the pages until this is called again.
     */
    public void setHotSubCatalog(List<CatalogInfo> hotCatalogList,List<CatalogInfo> catalogList){
    	if (hotSubCatalogList == null) {
			hotSubCatalogList = new ArrayList<CatalogInfo>();
		}
    	hotSubCatalogList.clear();
    	hotSubCatalogList.addAll(hotCatalogList);
    	
        this.catalogList.clear();
        this.catalogList.addAll(catalogList);
        this.notifyDataSetChanged();
    }
    @Override
    public Fragment getItem(int position) {
    	 String catalogId = catalogList.get(position).getColumnID();
    	 String templateId = catalogList.get(position).getTemplateId();
    	 String title = catalogList.get(position).getAlias();
    	 Fragment fragment;
    	 // Only the page at index 0 receives the hot sub-catalogs; each other page gets the
    	 // template id instead.
    	 if(position == 0){
    		 fragment = VodHotFragment.newInstance(title,catalogId,hotSubCatalogList);
    	 }else {
    		 fragment = VodNormalFragment.newInstance(title,catalogId,templateId);
    	 }
    	 return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String titleItem = catalogList.get(position).getAlias();
        SpannableString ss = new SpannableString(titleItem);
        // With the second argument true, the size 16 is read in dip and is applied across the
        // whole alias.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
        ss.setSpan(ass, 0, titleItem.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    public int getCount() {
    	return catalogList.size();
    }
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing fragment as stale, so each notifyDataSetChanged
        // recreates all pages from the current catalog list.
        return POSITION_NONE;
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
