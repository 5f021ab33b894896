/*
 * Supplies one ViewPager tab per CatalogInfo in the given list. Each tab title is the catalog's
 * alias drawn at a fixed size, and each page is a CatalogFragment built from the catalog's column
 * id, template id and alias. The first tab is shown as a recommendation page and the rest as plain
 * lists. Every page reports POSITION_NONE, so refreshing the adapter after the list changes
 * rebuilds all pages.
 */
package com.velrevel.ffk.vod.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.ViewGroup;

import com.velrevel.enums.VodCatalogTypeEnum;
import com.velrevel.ffk.vod.panel.CatalogFragment;
import com.velrevel.transport.iepg.dto.CatalogInfo;

import java.util.List;

public class CatalogTabAdapter extends FragmentStatePagerAdapter {
    /**
     * Held by reference, not copied; count, titles and pages all read it on demand, so the
     * caller's changes appear at the next refresh.
     */
    private  List< CatalogInfo> catalogList;

    public CatalogTabAdapter(FragmentManager fm, List<CatalogInfo> catalogList) {
        super(fm);
        this.catalogList = catalogList;
    }

    @Override
    public int getCount() {
        return catalogList.size();
    }

    @Override
    public int getItemPosition(Object object) {

        // Tells the pager that no existing page keeps its place, so notifyDataSetChanged destroys
        // and recreates every page instead of reusing stale fragments.
        return POSITION_NONE;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        String titleItem = catalogList.get(position).getAlias();
        SpannableString ss = new SpannableString(titleItem);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);// 设置字体大小
        // true表示以dip为单位设置字体大小

        ss.setSpan(ass, 0, titleItem.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 开始和结束的字符用这个字体大小
        return ss;
    }

    @Override
    public Fragment getItem(int position) {
        String catalogId = catalogList.get(position).getColumnID();
        String templateId = catalogList.get(position).getTemplateId();
        String title = catalogList.get(position).getAlias();
        Fragment catalogFragment;
        // Only index 0 gets the recommendation type; with three catalogs, tab 0 is
        // CatalogRecommend and tabs 1 and 2 are CatalogList.
        if (position == 0) {
            catalogFragment = CatalogFragment.newInstance(title, catalogId, templateId,
                    VodCatalogTypeEnum.CatalogRecommend);
        }else{
            catalogFragment = CatalogFragment.newInstance(title, catalogId, templateId,
                    VodCatalogTypeEnum.CatalogList);
        }

        return catalogFragment;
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
