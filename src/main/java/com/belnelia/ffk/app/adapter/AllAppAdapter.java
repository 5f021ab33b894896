/*
 * Supplies a ViewPager with one GameFragment page per app type, passing the type's id under
 * "TYPE_ID" in the fragment's arguments and using the type's name as the tab title. The list is
 * kept by reference, so changes to the caller's list show up after notifyDataSetChanged.
 * getItemPosition and getItemId work together: every page is treated as stale and rebuilt, and
 * fragments are looked up by an id derived from the type id.
 */
package com.belnelia.ffk.app.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.ViewGroup;

import com.belnelia.ffk.app.panel.GameFragment;
import com.belnelia.transport.appstore.dto.AppType;
import com.belnelia.util.SKTextUtil;

import java.util.List;

public class AllAppAdapter extends FragmentPagerAdapter {

    private List<AppType> appTypeList;

    public AllAppAdapter(FragmentManager fm, List<AppType> appTypeList) {
        super(fm);
        this.appTypeList = appTypeList;
    }

    @Override
    public int getCount() {
        // A list that SKTextUtil.isNull reports as absent gives zero pages; the other methods
        // index the list without this check, relying on the pager asking only for positions below
        // this count.
        return SKTextUtil.isNull(appTypeList) ? 0 : appTypeList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as stale, so each notifyDataSetChanged destroys
        // and re-instantiates all pages instead of keeping them in place.
        return FragmentPagerAdapter.POSITION_NONE;
    }

    @Override
    public long getItemId(int position) {
        // Fragments are tagged by type id, so a changed type list yields new pages.
        return String.valueOf(appTypeList.get(position).getId()).hashCode();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String titleItem = appTypeList.get(position).getName();
        SpannableString ss = new SpannableString(titleItem);
        // With dip set to true the 16 is in density-independent pixels, and the span covers the
        // whole name.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
        ss.setSpan(ass, 0, titleItem.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("TYPE_ID", appTypeList.get(position).getId());
        GameFragment fragment = GameFragment.newInstance(bundle);
        return fragment;

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass first looks for a fragment already tagged with getItemId's value and only
        // calls getItem when none is found.
        Fragment obj = (Fragment) super.instantiateItem(container, position);
        if (obj != null) {
            return obj;
        } else {
            return super.instantiateItem(container, position);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

}
