/*
 * Supplies the pages of a tabbed favorites screen to a ViewPager, with one tab for each entry in a
 * title string array that is picked by the application's version type. getInstance builds
 * fragments only when first asked for, gives each the owning SelfCollectActivity as its listener,
 * and keeps it in a position-keyed cache, so later requests for that position return the same
 * instance. getItemPosition marks every page stale, so a data-set change makes the pager rebuild
 * its pages, which come back out of the cache.
 */
package com.velrevel.ffk.usercenter.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.ViewGroup;

import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseFragment;
import com.velrevel.ffk.usercenter.activity.SelfCollectActivity;
import com.velrevel.ffk.usercenter.panel.CollectAppFragment;
import com.velrevel.ffk.usercenter.panel.CollectChannelFragment;
import com.velrevel.ffk.usercenter.panel.CollectVodFragment;
import com.velrevel.util.ApplicationUtil;

/**
 * Description：我的收藏Adapter
 */

public class CollectAdapter extends FragmentStatePagerAdapter {
    private SelfCollectActivity mContext;
    private String[] mTitles;

    /**
     * Holds one fragment per page position. Entries are never removed, so a fragment outlives the
     * pager destroying its page.
     */
    private SparseArrayCompat<BaseFragment> mCaches = new SparseArrayCompat<BaseFragment>();

    public CollectAdapter(SelfCollectActivity context){
        super(context.getSupportFragmentManager());
        mContext = context;

        // The chosen array fixes the tab count through getCount, and so decides which positions
        // getInstance is asked for.
        if(VersionTypeEnum.FFK == ApplicationUtil.getVersionType()){
            mTitles = mContext.getResources().getStringArray(R.array.fragment_collect_kdk);
        }else{
            mTitles = mContext.getResources().getStringArray(R.array.fragment_collect_wk);
        }
    }

    @Override
    public Fragment getItem(int position){
        return getInstance(position);
    }

    /**
     * Positions 0, 1 and 2 get channel, video and app fragments. Any other position falls back to
     * a new channel fragment cached under its own position, so position 3 would get a second
     * channel list.
     */
    public BaseFragment getInstance(int position){
        BaseFragment fragment = mCaches.get(position);
        if(fragment == null){
            switch (position){
                case 0://频道
                    fragment = new CollectChannelFragment();
                    CollectChannelFragment channelFragment = (CollectChannelFragment)fragment;
                    channelFragment.setmListener(mContext);
                    break;
                case 1://影视
                    fragment = new CollectVodFragment();
                    CollectVodFragment vodFragment = (CollectVodFragment)fragment;
                    vodFragment.setmListener(mContext);
                    break;
                case 2://应用
                    fragment = new CollectAppFragment();
                    CollectAppFragment appFragment = (CollectAppFragment)fragment;
                    appFragment.setmListener(mContext);
                    break;
                default:
                    fragment = new CollectChannelFragment();
                    CollectChannelFragment channel = (CollectChannelFragment)fragment;
                    channel.setmListener(mContext);
                    break;
            }
            mCaches.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount(){
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position){
        return mTitles[position];
    }

    /**
     * 这是使设置的adapter有效
     */
    @Override
    public int getItemPosition(Object object){
        // Returning POSITION_NONE makes notifyDataSetChanged destroy and re-add every page, and
        // each re-added page gets its cached fragment back from getItem.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position){
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object){
        super.destroyItem(container, position, object);
    }
}
