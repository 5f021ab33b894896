/*
 * Builds one tab page per Category. setData replaces the list and notifies, getPageTitle gives
 * each tab the category name at 16dip, and getItem makes a fragment carrying the category id under
 * "TYPE_ID". Because getItemPosition always answers POSITION_NONE, each notifyDataSetChanged makes
 * the pager drop and rebuild every page instead of keeping old fragments.
 */
package com.velrevel.ffk.app.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.ViewGroup;

import com.velrevel.ffk.app.panel.AppHotFragment;
import com.velrevel.ffk.app.panel.GameFragment;
import com.velrevel.transport.appstore.dto.Category;
import com.velrevel.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class AllAppAdapter extends FragmentStatePagerAdapter {
	private List<Category> appTypeList;

	public AllAppAdapter(FragmentManager fm) {
		super(fm);
		if (appTypeList == null)
			appTypeList = new ArrayList<>();
	}

	public void setData(ArrayList<Category> typeList) {
		// A list that SKTextUtil.isNull flags is ignored, so the current tabs stay as they are.
		if (!SKTextUtil.isNull(typeList)) {
			appTypeList.clear();
			appTypeList.addAll(typeList);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return SKTextUtil.isNull(appTypeList) ? 0 : appTypeList.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Without this, the state adapter would keep showing fragments built for the old category
		// list after setData.
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String titleItem = appTypeList.get(position).getName();
		SpannableString ss = new SpannableString(titleItem);
		// The true flag makes 16 a dip size, so the title scales with screen density.
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
		ss.setSpan(ass, 0, titleItem.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment;
		Bundle bundle = new Bundle();
		bundle.putString("TYPE_ID", appTypeList.get(position).getId());
		if (appTypeList.get(position).getIsPanel() == 1) {// 当IsPanel = 1 的时候是热门推荐
			fragment = AppHotFragment.newInstance(bundle);
		} else {
			fragment = GameFragment.newInstance(bundle);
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
