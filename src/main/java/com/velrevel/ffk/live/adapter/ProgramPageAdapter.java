package com.velrevel.ffk.live.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.velrevel.ffk.live.panel.ProgramListFragment;
import com.velrevel.transport.iepg.dto.ChannelInfo;
import com.velrevel.transport.iepg.dto.ProgramInfo;
import com.velrevel.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 直播详情页按天分页的节目单：每一天一页（ProgramListFragment），标题为“今天/明天/昨天/周X”加日期。
 */
public class ProgramPageAdapter extends FragmentStatePagerAdapter {

    private List<Calendar> titles = new ArrayList<Calendar>();
    private ChannelInfo mChannelInfo;
    private ProgramInfo mSelProgramInfo;

    public ProgramPageAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * @param titles          每页的日期
     * @param channelInfo     频道
     * @param selProgramInfo  选中的节目，可为 null
     */
    public void setData(List<Calendar> titles, ChannelInfo channelInfo, ProgramInfo selProgramInfo) {
        this.titles = titles == null ? new ArrayList<Calendar>() : titles;
        this.mChannelInfo = channelInfo;
        this.mSelProgramInfo = selProgramInfo;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // 还没有频道时不建页面
        return mChannelInfo == null ? 0 : titles.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return ProgramListFragment.newInstance(mChannelInfo, mSelProgramInfo, titles.get(position).getTime());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Calendar c = titles.get(position);
        String date = (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DATE) + "日";
        String title = dayName(c) + "\n" + date;
        SpannableString ss = new SpannableString(title);
        ss.setSpan(new AbsoluteSizeSpan(16, true), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * 与今天相差 0、1、-1 天为“今天”“明天”“昨天”，其它为星期几。
     */
    static String dayName(Calendar c) {
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(ApplicationUtil.getCurrentTimeMills());
        Calendar day = (Calendar) c.clone();
        clearTime(today);
        clearTime(day);
        long diff = Math.round((day.getTimeInMillis() - today.getTimeInMillis()) / (24d * 60 * 60 * 1000));
        if (diff == 0) {
            return "今天";
        } else if (diff == 1) {
            return "明天";
        } else if (diff == -1) {
            return "昨天";
        }
        String[] week = {"日", "一", "二", "三", "四", "五", "六"};
        return "周" + week[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    private static void clearTime(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }
}
