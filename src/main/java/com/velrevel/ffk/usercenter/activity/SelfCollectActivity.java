/*
 * Shows the user's favorites on three swipeable pages, a TabPageIndicator bound to a ViewPager
 * that CollectAdapter fills, with a title-bar button that switches the current page in and out of
 * edit mode. Page index 0 goes with channel items, 1 with VOD items and 2 with app items, as the
 * delete messages and detail targets show. The pages call back through OnDataListener:
 * setTvRightStatus reports how many items a page holds, onEditChangeListener reports a deletion,
 * and startDetailFragment opens a detail screen. The activity's shared state is the selected page
 * index, the edit flag and one has-data flag per page, and these decide whether the edit button is
 * shown.
 */
package com.velrevel.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.viewpagerindicator.TabPageIndicator;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.app.activity.AppDetailActivity;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.live.activity.TVDetailsActivity;
import com.velrevel.ffk.live.activity.TvDetailActivity;
import com.velrevel.ffk.usercenter.adapter.CollectAdapter;
import com.velrevel.ffk.usercenter.util.OnDataListener;
import com.velrevel.ffk.vod.activity.VodDetailActivity;
import com.velrevel.transport.usercenter.response.Favorite;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;

/**
 * 我的关注页面
 */
public class SelfCollectActivity extends BaseActivity implements OnDataListener {
    private CollectAdapter mAdapter;
    private TabPageIndicator mTabPage;
    private ViewPager mViewPager;
    private String mEditName;
    /**
     * Index of the selected page, changed only in onPageSelected. It picks which page gets
     * edit-mode changes and which has-data flag controls the edit button.
     */
    private int mCurrentFragment = 0;

    /**
     * Flipped by editClick and forced back to false by resetEditState, so it follows the title-bar
     * label only while those two methods are the only writers.
     */
    private boolean isEdit = false;     // 记录是否处于编辑状态

    /**
     * Set by setTvRightStatus to true when the reported count is above zero. The flags are kept
     * for all three pages so that switching pages can show or hide the button without asking the
     * page again.
     */
    private boolean isChannelCliclable = false; //直播列表有数据?
    private boolean isVodCliclable = false;     //点播列表有数据?
    private boolean isAppCliclable = false;     //应用列表有数据?

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kdk_self_collect);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mTabPage = (TabPageIndicator) findViewById(R.id.collect_content_tabs);
        mViewPager = (ViewPager) findViewById(R.id.collect_content_viewpager);
        mTabPage.setBackgroundResource(R.color.color_white_bg);
        mAdapter = new CollectAdapter(this);
        mViewPager.setAdapter(mAdapter);
        mTabPage.setViewPager(mViewPager);
        // The listener is set on the indicator and not on the ViewPager, because setViewPager
        // makes the indicator the pager's own page listener and a listener set on the pager would
        // replace it.
        mTabPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                SKLog.d("【我的关注页面】", "记录切换到当前的fragment");
                mCurrentFragment = position;
                // Leaving a page always leaves edit mode, so the new page starts out not editing
                // and the button's visibility follows that page's own has-data flag.
                resetEditState();   // 重置编辑状态
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvEditVisible(View.VISIBLE);
        mTitleBar.setTvTitleText(getString(R.string.self_collect));
        mTitleBar.setTvEditText(getString(R.string.self_edit));
        mTitleBar.setTvEditVisible(View.GONE);      // 默认不显示编辑按钮
        mTitleBar.mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editClick();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() throws Exception {

    }

    /**
     * 点击编辑按钮
     */
    public void editClick() {
        SKLog.d("【我的关注页面】", "点击编辑按钮");
        // The current label decides which way to switch. If it matches neither the edit string nor
        // the cancel string, the text and colour stay as they are, but isEdit still flips below.
        mEditName = mTitleBar.getTvEditText();

        if (getString(R.string.self_edit).equals(mEditName)) {
            mTitleBar.setTvEditText(getString(R.string.cancel));
            mTitleBar.setTvEditTextColor(getResources().getColor(R.color.theme_text));
        } else if (getString(R.string.cancel).equals(mEditName)) {
            mTitleBar.setTvEditText(getString(R.string.self_edit));
            mTitleBar.setTvEditTextColor(getResources().getColor(R.color.all_black));
        }

        // The flip does not depend on which label branch ran, so isEdit and the label can only
        // stay in step while the label holds one of the two expected strings.
        isEdit = !isEdit;
        updateUI(isEdit);
    }

    /**
     * 根据编辑状态更新ui
     */
    public void updateUI(boolean isEdit) {
        if (mAdapter != null) {
            SKLog.d("【我的关注页面】", "更新编辑状态");
            // Only the page at mCurrentFragment gets the new state. The other pages are told
            // nothing, which is why a page switch resets edit mode first. The null check covers
            // calls made before initView has built the adapter.
            mAdapter.getInstance(mCurrentFragment).updateUI(isEdit);
        }
    }

    /**
     * 复位编辑状态
     */
    public void resetEditState() {
        SKLog.d("【我的关注页面】", "重置编辑状态");
        mTitleBar.setTvEditText(getString(R.string.self_edit));
        mTitleBar.setTvEditTextColor(getResources().getColor(R.color.all_black));
        isEdit = false;
        updateUI(isEdit);

        // This matches the check at the end of setTvRightStatus. An index outside 0–2 leaves the
        // button's visibility unchanged.
        switch (mCurrentFragment) {
            case 0:
                if (isChannelCliclable) {
                    mTitleBar.setTvEditVisible(View.VISIBLE);
                } else {
                    mTitleBar.setTvEditVisible(View.GONE);
                }
                break;
            case 1:
                if (isVodCliclable) {
                    mTitleBar.setTvEditVisible(View.VISIBLE);
                } else {
                    mTitleBar.setTvEditVisible(View.GONE);
                }
                break;
            case 2:
                if (isAppCliclable) {
                    mTitleBar.setTvEditVisible(View.VISIBLE);
                } else {
                    mTitleBar.setTvEditVisible(View.GONE);
                }
                break;
        }
    }

    /**
     * 数据删除后退出编辑状态并提示
     */
    @Override
    public void onEditChangeListener(int count, int what) {
        // editClick toggles and does not force a state. It ends edit mode here only because
        // deletions happen while editing, so the label is "cancel" and flips back to "edit" with
        // isEdit false.
        editClick();
        String showText = null;
        // The message joins the success text, the count and a per-type suffix. For example, count
        // 3 with what 1 gives delete_success + "3" + vod_number.
        if (what == 0) {
            showText = getString(R.string.delete_success) + count + getString(R.string.channel_number);
        } else if (what == 1) {
            showText = getString(R.string.delete_success) + count + getString(R.string.vod_number);
        } else if (what == 2) {
            showText = getString(R.string.delete_success) + count + getString(R.string.app_number);
        }
        ToastUtils.showShortToast(showText);
    }

    @Override
    public void startDetailFragment(Favorite favorite, int resourceFrom) {
        // A null favorite, or a resourceFrom outside 0–2, opens nothing.
        if (favorite != null) {
            switch (resourceFrom) {
                case 0: {
                    SKLog.d("【我的关注页面】", "跳转至直播详情页");
                    Intent detailIntent = null;
                    // The version type picks which of the two channel detail activities opens.
                    // Both get the same extras.
                    if (ApplicationUtil.getVersionType() == VersionTypeEnum.FFK) {
                        detailIntent = new Intent(this, TVDetailsActivity.class);
                    } else {
                        detailIntent = new Intent(this, TvDetailActivity.class);
                    }
                    // The receiving activity reads these fully qualified extra keys, so they must
                    // match that activity's keys exactly.
                    detailIntent.putExtra("com.velrevel.ffk.live.resourceCode", favorite.getObjId());
                    detailIntent.putExtra("com.velrevel.ffk.live.name", favorite.getName());
                    detailIntent.putExtra("com.velrevel.ffk.live.logo_url", favorite.getLogoUrl());
                    detailIntent.putExtra("com.velrevel.ffk.live.service_id", favorite.getServiceID());
                    detailIntent.putExtra("com.velrevel.ffk.live.ts_id", favorite.getTsID());
                    detailIntent.putExtra("com.velrevel.ffk.live.network_id", favorite.getNetworkID());
                    detailIntent.putExtra("com.velrevel.ffk.live.customer_types", favorite.getCustomTypes());
                    startActivity(detailIntent);
                }
                break;
                case 1:
                    if (!SKTextUtil.isNull(favorite.getCustomTypes())) {// 过滤没有类型的点播资源
                        SKLog.d("【我的关注页面】", "跳转至影视详情页");
                        Intent detail = new Intent(SelfCollectActivity.this, VodDetailActivity.class);
                        detail.putExtra("resourceCode", favorite.getObjId());
                        detail.putExtra("resourceName", favorite.getName());
                        startActivity(detail);
                    }
                    break;
                case 2: {
                    SKLog.d("【我的关注页面】", "跳转至应用详情页");
                    Intent detail = new Intent(SelfCollectActivity.this, AppDetailActivity.class);
                    // App detail gets the object id as "appId" and the package name.
                    detail.putExtra("appId", favorite.getObjId());
                    detail.putExtra("packageName", favorite.getAppFilePackage());
                    startActivity(detail);
                }
                break;
            }
        }
    }

    /**
     * 判断是否显示编辑按钮
     */
    public void setTvRightStatus(int what, int count) {
        SKLog.d("【我的关注页面】", "判断是否显示编辑按钮");
        // Only the flag for the reporting page changes. If that page is not the current one, the
        // button is left alone until a page switch applies the flag. For example, on page 0,
        // setTvRightStatus(1, 5) sets isVodCliclable, and the button first appears after swiping
        // to page 1.
        switch (what) {
            case 0:
                if (count > 0) {
                    isChannelCliclable = true;
                } else {
                    isChannelCliclable = false;
                }
                break;
            case 1:
                if (count > 0) {
                    isVodCliclable = true;
                } else {
                    isVodCliclable = false;
                }
                break;
            case 2:
                if (count > 0) {
                    isAppCliclable = true;
                } else {
                    isAppCliclable = false;
                }
                break;
        }

        // This refresh uses only the current page's flag, which is the same rule resetEditState
        // applies after a swipe.
        if (mCurrentFragment == 0) {
            if (isChannelCliclable) {
                mTitleBar.setTvEditVisible(View.VISIBLE);
            } else {
                mTitleBar.setTvEditVisible(View.GONE);
            }
        } else if (mCurrentFragment == 1) {
            if (isVodCliclable) {
                mTitleBar.setTvEditVisible(View.VISIBLE);
            } else {
                mTitleBar.setTvEditVisible(View.GONE);
            }
        } else if (mCurrentFragment == 2) {
            if (isAppCliclable) {
                mTitleBar.setTvEditVisible(View.VISIBLE);
            } else {
                mTitleBar.setTvEditVisible(View.GONE);
            }
        }
    }
}
