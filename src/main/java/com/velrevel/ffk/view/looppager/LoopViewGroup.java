/*
 * A looping carousel of ranked titles with a box-office caption. setData wraps the items in pages
 * ordered as [copy of last, items in order, copy of first] and shows them in a CoverFlowViewPager
 * with a zoom transformer. When scrolling stops on an end copy, onPageScrollStateChanged jumps
 * without animation to the matching real page, which keeps the loop seamless, and refreshes the
 * caption from that page's item. Touches on the container and on this view are forwarded to the
 * pager, and tapping a page opens the detail screen for its item.
 */
package com.velrevel.ffk.view.looppager;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.discover.adapter.ZoomPageTransformer;
import com.velrevel.ffk.discover.panel.VodTopLoopItemView;
import com.velrevel.ffk.vod.activity.VodDetailActivity;
import com.velrevel.transport.iepg.dto.VodTopTypeBean;
import com.velrevel.transport.iepg.dto.VodTypeItemBean;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.UIUtils;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

/**
 * desc	   :影视榜单轮询控件
 */
public class LoopViewGroup extends RelativeLayout implements ViewPager.OnPageChangeListener {


    /**
     * Pages in pager order, n + 2 for n items: index 0 copies the last item, indices 1 to n are
     * the items, and index n + 1 copies the first.
     */
    private List<VodTopLoopItemView> mViews;
    /**
     * Items shown by the carousel; page p (1 to n) shows mData.get(p - 1).
     */
    private List<VodTypeItemBean> mData;


    private View lineLeft;
    private View lineRight;


    private Context mContext;
    private TextView mTvTypeTitle;
    private CoverFlowViewPager mViewPager;
    private ViewPagerAdapter pagerAdapter;
    private int currentItem;
    /**
     * Last page reported by onPageSelected; it starts at 1, the first real page.
     */
    private int position = 1;

    private int total;
    private RelativeLayout mLayoutContainPager;
    private TextView mTvOfficeTotal;
    private TextView mTvOfficeNum;
    private TextView mTvVodName;
    private VodTopTypeBean vodTopTypeBean;

    public LoopViewGroup(Context context){
        this(context,null);
    }

    public LoopViewGroup(Context context, AttributeSet attributeSet){
        this(context,attributeSet,0);
    }
    public LoopViewGroup(Context context, AttributeSet attributeSet, int style){
        super(context,attributeSet,style);
        this.mContext = context;
        initView();
    }

    private void initView() {
        inflate(mContext, R.layout.holder_vod_type_viewpager,this);
        mTvTypeTitle = (TextView) findViewById(R.id.tv_type_name);
        lineLeft = findViewById(R.id.line_left);
        lineRight = findViewById(R.id.line_right);
        mTvOfficeNum = (TextView) findViewById(R.id.tv_vod_office_num);
        mTvOfficeTotal = (TextView) findViewById(R.id.tv_vod_office_total);
        mTvVodName = (TextView) findViewById(R.id.tv_vod_name);
        mTvOfficeNum = (TextView) findViewById(R.id.tv_vod_office_num);
        mViewPager = (CoverFlowViewPager) findViewById(R.id.vod_view_pager);
        mLayoutContainPager = (RelativeLayout) findViewById(R.id.contain_view_pager);
        // Keeps three pages on each side attached, so neighbouring posters stay built while the
        // negative margin below overlaps them into view.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setPageMargin(-UIUtils.dip2px(14));
        mViewPager.setPageTransformer(true, new ZoomPageTransformer());
        mViewPager.addOnPageChangeListener(this);

        // Forwards touches on the surrounding container to the pager, so swipes there also move
        // the carousel.
        mLayoutContainPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SKLog.d("FFFFFFF", "mLayoutContainPager==" + event.getX());
                return mViewPager.onTouchEvent(event);
            }
        });
    }

    /**
     * Returns after the title if the item list is empty. Otherwise it rebuilds every page and
     * starts on page 2. hasActivityDestory is passed straight to the pager.
     */
    public void setData(VodTopTypeBean data, boolean hasActivityDestory) {
        if (SKTextUtil.isNull(data)) {
            return;
        }
        mViewPager.setHasDestroy(hasActivityDestory);
        this.vodTopTypeBean = data;
        showTitieView();
        if (SKTextUtil.isNull(vodTopTypeBean.getItemList())) {
            return;
        }
        // On the first call mData becomes a copy of the bean's list. Later calls clear and refill
        // that same list object.
        if (mData == null) {
            mData = new ArrayList<>(vodTopTypeBean.getItemList());
        } else {
            mData.clear();
            mData.addAll(vodTopTypeBean.getItemList());
        }
        if (mViews == null) {
            mViews = new ArrayList<>();
        }else {
            mViews.clear();
        }

        // Leading end copy shows the last item with its rank n, padded to two digits: n = 12 gives
        // "12", n = 5 gives "05". It gets the normal badge when n > 3, matching the badge rule in
        // the loop below.
        VodTopLoopItemView loopItemView = new VodTopLoopItemView(mContext);
        loopItemView.setVodPoster(mData.get(mData.size() - 1).getPosterUrl());
        loopItemView.setDouBanText(mData.get(mData.size() - 1).getScore());
        if (mData.size() > 9) {
            loopItemView.setTopNumText(mData.size() + "");
        } else {
            loopItemView.setTopNumText("0" + mData.size());
        }
        if (mData.size() > 3) {
            loopItemView.setTopNumBackGround(R.mipmap.vod_hot_normal_bg);
        } else {
            loopItemView.setTopNumBackGround(R.mipmap.vod_top_num_left_bg);
        }
        mViews.add(loopItemView);

        // Real pages carry rank i + 1, padded: i = 8 gives "09", i = 9 gives "10". Ranks 1 to 3 (i
        // up to 2) get the top badge.
        for (int i = 0; i < mData.size(); i++) {
            loopItemView = new VodTopLoopItemView(mContext);
            loopItemView.setVodPoster(mData.get(i).getPosterUrl());
            loopItemView.setDouBanText(mData.get(i).getScore());
            if (i > 8) {
                loopItemView.setTopNumText((i + 1) + "");
            } else {
                loopItemView.setTopNumText("0" + (i + 1));
            }
            if(i > 2){
                loopItemView.setTopNumBackGround(R.mipmap.vod_hot_normal_bg);
            }else{
                loopItemView.setTopNumBackGround(R.mipmap.vod_top_num_left_bg);
            }
            mViews.add(loopItemView);
        }
        // Trailing end copy mirrors the first item, so it is always rank "01" with the top badge.
        loopItemView = new VodTopLoopItemView(mContext);
        loopItemView.setVodPoster(mData.get(0).getPosterUrl());
        loopItemView.setDouBanText(mData.get(0).getScore());
        loopItemView.setTopNumText("01");
        loopItemView.setTopNumBackGround(R.mipmap.vod_top_num_left_bg);
        mViews.add(loopItemView);
        // Later calls only notify; getItemPosition then returns POSITION_NONE for pages no longer
        // in mViews, so the pager drops them and rebuilds from the new list.
        if (pagerAdapter == null) {
            pagerAdapter = new ViewPagerAdapter();
            mViewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        // Page 2 shows mData.get(1), which is why the caption below reads item 1.
        mViewPager.setCurrentItem(2, false);
        VodTypeItemBean loopData = mData.get(1);
        mTvOfficeTotal.setText(mContext.getString(R.string.totol_count) + loopData.getBoxOffice());
        mTvVodName.setText(loopData.getAssetName());
        // Type 0 shows the day figure and type 1 the week figure; any other value leaves
        // mTvOfficeNum unchanged.
        if (vodTopTypeBean.getBoxofficeType() == 0) {
            mTvOfficeNum.setText(mContext.getString(R.string.current_count) + loopData.getDayBoxOffice());
        } else if (vodTopTypeBean.getBoxofficeType() == 1) {
            mTvOfficeNum.setText(mContext.getString(R.string.current_count) + loopData.getWeekBoxOffice());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mViewPager.onTouchEvent(event);
    }

    /**
     * Serves the pages straight from mViews; each page's key object is the view itself, which
     * isViewFromObject compares by identity.
     */
    class ViewPagerAdapter extends PagerAdapter{

        private VodTopLoopItemView selectView;

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Attaches the prebuilt page and sets a click listener on it. The listener reads mData
            // at click time, so it uses the item list from the latest setData.
            container.addView(mViews.get(position));
            mViews.get(position).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!SKTextUtil.isNull(mData)){
                        Intent intent = new Intent(mContext, VodDetailActivity.class);
                        // Page p opens mData[p - 1], wrapping at both ends.
                        int index = (position - 1 + mData.size()) % mData.size();
                        intent.putExtra("resourceCode", mData.get(index).getAssetID());
                        intent.putExtra("resourceName", mData.get(index).getAssetName());
                        mContext.startActivity(intent);
                    }
                }
            });
            return  mViews.get(position);
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages still in mViews keep their place; removed ones are destroyed on
            // notifyDataSetChanged.
            return mViews.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the page currently in front; getSelectView returns it.
            selectView = (VodTopLoopItemView) object;

        }

        public VodTopLoopItemView getSelectView() {
            return selectView;
        }
    }

    /**
     * Same color-to-gradient mapping as in the other holders. It reads vodTopTypeBean, so setData
     * assigns that field first.
     */
    private void showTitieView() {
        mTvTypeTitle.setText(vodTopTypeBean.getName());
        String lineColor = vodTopTypeBean.getLineColor();
        if (lineColor.equals("#6ca87e")) {
            lineLeft.setBackgroundResource(R.drawable.line_gradient_6ac87e_left);
            lineRight.setBackgroundResource(R.drawable.line_gradient_6ac87e_right);
        } else if (lineColor.equals("#736ebf")) {
            lineLeft.setBackgroundResource(R.drawable.line_gradient_736ebf_left);
            lineRight.setBackgroundResource(R.drawable.line_gradient_736ebf_right);
        } else if (lineColor.equals("#ff7367")) {
            lineLeft.setBackgroundResource(R.drawable.line_gradient_ff7367_left);
            lineRight.setBackgroundResource(R.drawable.line_gradient_ff7367_right);
        } else if (lineColor.equals("#f34797")) {
            lineLeft.setBackgroundResource(R.drawable.line_gradient_f34797_left);
            lineRight.setBackgroundResource(R.drawable.line_gradient_f34797_right);
        } else if (lineColor.equals("") ||  lineColor.equals("") || lineColor.equals("") || lineColor.equals("")) {

        } else {
            lineLeft.setBackgroundResource(R.drawable.line_gradient_6ac87e_left);
            lineRight.setBackgroundResource(R.drawable.line_gradient_6ac87e_right);
        }

    }

    /**
     * 当页面发生滑动时，回调此方法
     * @param position                当前页面
     * @param positionOffset          页面偏移的百分比
     * @param positionOffsetPixels    页面偏移的像素位置
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 当页面被选中时，回调此方法
     */
    @Override
    public void onPageSelected(final int position) {
        // Only records the page; the caption and any loop jump wait until scrolling goes idle.
        this.position = position;
    }

    /**
     * 当滑动状态改变时，回调此方法
     * 1、滑动被开始，手指按在屏幕上移动
     * 2、手指松开触点消失
     * 3、内部调用setCurrentItem之类的导致滑动
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // Acting only when the scroll settles keeps the jump from cutting into a swipe in
        // progress.
        if (state != ViewPager.SCROLL_STATE_IDLE) {
            return;
        }
        if(mData.size() >= 1 ) {
            //滑动到首片，跳转到尾片
            if (position < 1) {
                position = mViews.size() - 2;
                mViewPager.setCurrentItem(position, false);
            } else if (position >= mViews.size() - 1) {           //滑动到尾部，跳转到首页
                position = 1;
                mViewPager.setCurrentItem(position, false);
            }
        }
        // Skips the caption if position is past the last real page, or if the matching item is
        // null.
        if(position > mData.size() || mData.get(position - 1) == null) {
            return ;
        }
        // position is now in 1 to n, so this reads the item the visible page shows.
        VodTypeItemBean loopData = mData.get(position - 1);
        mTvOfficeTotal.setText(mContext.getString(R.string.totol_count) + loopData.getBoxOffice());
        mTvVodName.setText(loopData.getAssetName());
        if (vodTopTypeBean.getBoxofficeType() == 0) {
            mTvOfficeNum.setText(mContext.getString(R.string.current_count) + loopData.getDayBoxOffice());
        } else if (vodTopTypeBean.getBoxofficeType() == 1) {
            mTvOfficeNum.setText(mContext.getString(R.string.current_count) + loopData.getWeekBoxOffice());
        }
    }

}
