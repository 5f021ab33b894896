package com.velrevel.ffk.live.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.ViewGroup;

import com.velrevel.ffk.live.panel.ProgramItemFragment;
import com.velrevel.transport.iepg.dto.ProgramType;

import java.util.ArrayList;
import java.util.List;

/**
 * One page and one tab per ProgramType. The list is owned by the caller and read live, so it must
 * not be null.
 */
public class ProgramTypeAdapter extends FragmentPagerAdapter
{
    private List<ProgramType> programTypeList;

    public ProgramTypeAdapter(FragmentManager fm)
    {
        super(fm);
        this.programTypeList = new ArrayList<ProgramType>();
    }

    public ProgramTypeAdapter(FragmentManager fm, List<ProgramType> programTypeList)
    {
        super(fm);
        this.programTypeList = programTypeList;
    }

    @Override
    public int getCount()
    {
        return programTypeList.size();
    }
    @Override
    public int getItemPosition(Object object)
    {
        // With POSITION_NONE, every notifyDataSetChanged makes the ViewPager drop and rebuild all
        // pages. A changed category list then never leaves old pages in place.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        String titleItem = programTypeList.get(position).getName();
        SpannableString ss = new SpannableString(titleItem);
        // The whole title gets a fixed 16dip size.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16,true); //"true"表示字号单位为dip
        ss.setSpan(ass, 0, titleItem.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    public Fragment getItem(int position)
    {
        Bundle bundle = new Bundle();
        bundle.putString(ProgramItemFragment.TYPE_ID, programTypeList.get(position).getId());
        return ProgramItemFragment.newInstance(bundle);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // 复用的fragment也要更新为当前位置的type_id
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (fragment != null)
        {
            // A cached fragment found for this position may hold an earlier category's id. Its
            // arguments are overwritten to match the current list. This needs newInstance to have
            // set a non-null arguments bundle.
            fragment.getArguments().putString(ProgramItemFragment.TYPE_ID, programTypeList.get(position).getId());
        }
        else
        {
            fragment = (Fragment) super.instantiateItem(container, position);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        super.destroyItem(container, position, object);
    }
}
