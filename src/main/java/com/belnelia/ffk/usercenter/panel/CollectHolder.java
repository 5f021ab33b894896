/*
 * Hosts the favorites screen: a tab strip over a ViewPager with one page per title in the
 * fragment_collect string array. Page 0 is CollectChannelFragment and page 1 is
 * CollectAppFragment. Page controllers are cached by position, so the pager and updateUI always
 * work on the same instances. The holder tracks the selected page and forwards edit-mode changes
 * to that page only. As the pages' OnDataListener, it reports deletions to KDKSelfCollectActivity
 * with a custom toast and opens the channel or app detail activity for a tapped favorite.
 */
package com.belnelia.ffk.usercenter.panel;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galtedex.multiscreen.devicelist.DeviceManager;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.activity.AppDetailActivity;
import com.belnelia.ffk.base.BaseController;
import com.belnelia.ffk.base.BaseHolder;
import com.belnelia.ffk.live.activity.TVDetailsActivity;
import com.belnelia.ffk.usercenter.activity.KDKSelfCollectActivity;
import com.belnelia.ffk.view.PagerSlidingTabStrip;
import com.belnelia.transport.usercenter.response.Favorite;

/**
 * The constructor takes only KDKSelfCollectActivity, which is what the casts of mContext below
 * rely on.
 */
public class CollectHolder extends BaseHolder<Void> implements CollectChannelFragment.OnDataListener {
    private static final String TAG = "CollectHolder";
    public static final int COLLECT_CHANNEL = 0;
    public static final int COLLECT_APP = 1;

    private PagerSlidingTabStrip mTabPage;
    private ViewPager mViewPager;
    private String[] mTitles;

    /**
     * The page index set in onPageSelected. updateUI uses it to choose which page receives the
     * edit flag.
     */
    private int mCurrentFragment = 0;

    public CollectHolder(KDKSelfCollectActivity activity) {

        super(activity);
    }


    /**
     * Maps position to controller. getInstance fills it lazily, so each position gets one instance
     * for the life of the holder.
     */
    private SparseArrayCompat<BaseController> mCaches = new SparseArrayCompat<>();

    @Override
    protected View initView() {
        View collect = View.inflate(mContext, R.layout.holder_collect_content, null);
        mTabPage = (PagerSlidingTabStrip) collect.findViewById(R.id.collect_content_tabs);
        mViewPager = (ViewPager) collect.findViewById(R.id.collect_content_viewpager);
        mTitles = mContext.getResources().getStringArray(R.array.fragment_collect);
        mTabPage.setTextColor(mContext.getResources().getColor(R.color.tab_text_normal), mContext.getResources().getColor(R.color.tab_text_selected));
        mTabPage.setTextSize(mContext.getResources().getDimensionPixelOffset(R.dimen.kdk_self_collect_text_size));
        mTabPage.setBackgroundResource(R.color.tab_divider_color);
        mTabPage.setTabPaddingLeftRight(mContext.getResources().getDimensionPixelOffset(R.dimen.kdk_self_collect_padding));
        // The pager adapter uses the activity's support FragmentManager and gets its pages from
        // getInstance.
        mViewPager.setAdapter(new CollectAdapter(((KDKSelfCollectActivity) mContext).getSupportFragmentManager()));
        mTabPage.setViewPager(mViewPager);

        mTabPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This is set before resetEditState is called, so any updateUI that the activity
                // triggers from there reaches the newly selected page.
                mCurrentFragment = position;
                Log.d(TAG, "mCurrentFragment:" + mCurrentFragment);
                KDKSelfCollectActivity activity = (KDKSelfCollectActivity) mContext;
                activity.resetEditState();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return collect;
    }

    @Override
    protected void initData(Void data) {

    }

    @Override
    public void updateUI(boolean isEdit) {
        Log.d(TAG, "mCurrentFragment:" + mCurrentFragment);
        // Only the selected page's controller gets the new flag. Other pages keep whatever they
        // were last given.
        getInstance(mCurrentFragment).updateUI(isEdit);
    }

    private class CollectAdapter extends FragmentPagerAdapter {

        public CollectAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the cached instance rather than a new one, so edit-mode changes reach the
            // fragment the pager shows.
            return getInstance(position);
        }

        @Override
        public int getCount() {
            // The page count comes from the title array. Any position past 1 falls to
            // getInstance's default branch.
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Log.d(TAG, "================" + mTitles[position]);
            return mTitles[position];
        }

    }

    /**
     * Creates the controller on first request and caches it. Positions 0 and 1 get this holder as
     * listener and start with edit mode off. The default branch makes a CollectChannelFragment
     * with no listener, so its taps and deletion notices go nowhere.
     */
    private BaseController getInstance(int position) {
        BaseController fragment = mCaches.get(position);
        if (fragment == null) {
            switch (position) {
                case COLLECT_CHANNEL:
                    fragment = new CollectChannelFragment();
                    ((CollectChannelFragment) fragment).setmListener(this);
                    ((CollectChannelFragment) fragment).updateUI(false);
                    break;
                case COLLECT_APP:
                    fragment = new CollectAppFragment();
                    ((CollectAppFragment) fragment).setmListener(this);
                    ((CollectAppFragment) fragment).updateUI(false);
                    break;
                default:
                    fragment = new CollectChannelFragment();
                    break;
            }
            mCaches.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public void onEditChangeListener(int count, int what) {
        KDKSelfCollectActivity activity = (KDKSelfCollectActivity) mContext;
        activity.onEditClick();
        String showText=null;
        if (what==COLLECT_CHANNEL){
            showText = mContext.getString(R.string.delete_success) + count + mContext.getString(R.string.channel_number);
        }else if (what==COLLECT_APP){
            showText = mContext.getString(R.string.delete_success) + count + mContext.getString(R.string.app_number);
        }
        showToast(showText);
    }

    @Override
    public void startDetailFragment(Favorite favorite, int type) {
        if(favorite == null || mContext == null){
            return;
        }
        // Type 0 opens TVDetailsActivity with the channel's code, name, image URLs and service,
        // transport stream and network ids as extras. Type 1 opens AppDetailActivity with the
        // object id as appId. Any other type does nothing.
        switch (type) {
            case 0:

                Intent channelIntent = new Intent(mContext, TVDetailsActivity.class);
                channelIntent.putExtra("com.belnelia.ffk.live.resourceCode",favorite.getObjId());
                channelIntent.putExtra("com.belnelia.ffk.live.name",favorite.getName());

                channelIntent.putExtra("com.belnelia.ffk.live.logo_url",favorite.getLogoUrl());
                channelIntent.putExtra("com.belnelia.ffk.live.channel_icon_url",favorite.getIconUrl());
                channelIntent.putExtra("com.belnelia.ffk.live.service_id",favorite.getServiceID());
                channelIntent.putExtra("com.belnelia.ffk.live.ts_id",favorite.getTsID());
                channelIntent.putExtra("com.belnelia.ffk.live.network_id",favorite.getNetworkID());
                mContext.startActivity(channelIntent);
                break;
            case 1:
                Intent appIntent = new Intent(mContext, AppDetailActivity.class);
                appIntent.putExtra("appId", favorite.getObjId());
                mContext.startActivity(appIntent);
                break;
        }
    }

    private void showToast(String content) {
        View view = View.inflate(mContext, R.layout.toast_xml, null);
        TextView textView = (TextView) view.findViewById(R.id.toast_txt);
        textView.setText(content);

        Toast toast = new Toast(mContext);
        // A custom-layout toast, centred horizontally at the bottom with a 200 px vertical offset,
        // shown for the long duration.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    private boolean sendMessToTv() {
        // True when DeviceManager has a chosen device.
        return DeviceManager.newInstance().getChoiceDevice() != null;
    }
}
