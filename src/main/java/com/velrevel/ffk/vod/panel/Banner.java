package com.velrevel.ffk.vod.panel;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：图片按设定的间隔自动翻页并循环，底部显示标题、评分和页码指示，右上角显示角标。
 * 点击回调的位置从 1 开始，第一张图为 1。
 */
public class Banner extends FrameLayout {

    /** 不显示指示 */
    public static final int NOT_INDICATOR = 0;
    /** 圆点指示 */
    public static final int CIRCLE_INDICATOR = 1;
    /** 数字指示 */
    public static final int NUM_INDICATOR = 2;
    /** 数字指示和标题 */
    public static final int NUM_INDICATOR_TITLE = 3;
    /** 圆点指示和标题 */
    public static final int CIRCLE_INDICATOR_TITLE = 4;

    public interface OnBannerClickListener {
        void OnBannerClick(View view, int position);
    }

    private int mBannerStyle = CIRCLE_INDICATOR;
    private int mDelayTime = 2000;
    private final List<String> mImages = new ArrayList<String>();
    private final List<String> mTitles = new ArrayList<String>();
    private final List<String> mScores = new ArrayList<String>();
    private final List<String> mConnerNames = new ArrayList<String>();
    private final List<String> mConnerBgColors = new ArrayList<String>();
    private OnBannerClickListener mListener;

    private ViewPager mViewPager;
    private TextView mTitleView;
    private TextView mScoreView;
    private TextView mNumView;
    private TextView mConnerView;
    private LinearLayout mIndicator;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final BannerAdapter mAdapter = new BannerAdapter();

    private final Runnable mAutoTask = new Runnable() {
        @Override
        public void run() {
            int count = mImages.size();
            if (count > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
                mHandler.postDelayed(this, mDelayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mViewPager = new ViewPager(context);
        mViewPager.setAdapter(mAdapter);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mConnerView = new TextView(context);
        mConnerView.setTextColor(Color.WHITE);
        mConnerView.setPadding(8, 2, 8, 2);
        mConnerView.setVisibility(View.GONE);
        addView(mConnerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setBackgroundColor(0x88000000);
        bottom.setPadding(16, 8, 16, 8);
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setSingleLine(true);
        bottom.addView(mTitleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mScoreView = new TextView(context);
        mScoreView.setTextColor(0xFFFFB400);
        mScoreView.setPadding(8, 0, 8, 0);
        bottom.addView(mScoreView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mNumView = new TextView(context);
        mNumView.setTextColor(Color.WHITE);
        bottom.addView(mNumView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        bottom.addView(mIndicator, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageInfo(position);
            }
        });
    }

    public void setBannerStyle(int bannerStyle) {
        mBannerStyle = bannerStyle;
        showPageInfo(mViewPager.getCurrentItem());
    }

    public void setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        startAutoPlay();
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        mListener = listener;
    }

    /**
     * 设置图片地址，重新从第一张开始轮播
     */
    public void setImages(List<String> images) {
        mImages.clear();
        if (images != null) {
            mImages.addAll(images);
        }
        mAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(0, false);
        buildIndicator();
        showPageInfo(0);
        startAutoPlay();
    }

    public void setBannerTitleList(List<String> titles) {
        copy(titles, mTitles);
    }

    public void setBannerScoreList(List<String> scores) {
        copy(scores, mScores);
    }

    /**
     * 角标名称和背景色（#AARRGGBB 或 #RRGGBB），两个列表与图片一一对应
     */
    public void setBannerConnerNameAndBgList(List<String> names, List<String> bgColors) {
        mConnerNames.clear();
        mConnerBgColors.clear();
        if (names != null) {
            mConnerNames.addAll(names);
        }
        if (bgColors != null) {
            mConnerBgColors.addAll(bgColors);
        }
        showPageInfo(mViewPager.getCurrentItem());
    }

    private void copy(List<String> from, List<String> to) {
        to.clear();
        if (from != null) {
            to.addAll(from);
        }
        showPageInfo(mViewPager.getCurrentItem());
    }

    private void startAutoPlay() {
        mHandler.removeCallbacks(mAutoTask);
        if (mImages.size() > 1 && mDelayTime > 0) {
            mHandler.postDelayed(mAutoTask, mDelayTime);
        }
    }

    private void buildIndicator() {
        mIndicator.removeAllViews();
        for (int i = 0; i < mImages.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(12, 12);
            lp.leftMargin = 6;
            dot.setLayoutParams(lp);
            mIndicator.addView(dot);
        }
    }

    private void showPageInfo(int position) {
        boolean hasTitle = mBannerStyle == NUM_INDICATOR_TITLE || mBannerStyle == CIRCLE_INDICATOR_TITLE;
        boolean circle = mBannerStyle == CIRCLE_INDICATOR || mBannerStyle == CIRCLE_INDICATOR_TITLE;
        boolean num = mBannerStyle == NUM_INDICATOR || mBannerStyle == NUM_INDICATOR_TITLE;
        int count = mImages.size();
        mTitleView.setText(hasTitle && position < mTitles.size() ? mTitles.get(position) : "");
        mScoreView.setText(position < mScores.size() ? mScores.get(position) : "");
        mNumView.setVisibility(num && count > 0 ? View.VISIBLE : View.GONE);
        mNumView.setText((position + 1) + "/" + count);
        mIndicator.setVisibility(circle ? View.VISIBLE : View.GONE);
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            mIndicator.getChildAt(i).setBackgroundColor(i == position ? Color.WHITE : 0x66FFFFFF);
        }
        String conner = position < mConnerNames.size() ? mConnerNames.get(position) : "";
        if (SKTextUtil.isNull(conner)) {
            mConnerView.setVisibility(View.GONE);
        } else {
            mConnerView.setText(conner);
            int color = Color.TRANSPARENT;
            if (position < mConnerBgColors.size()) {
                try {
                    color = Color.parseColor(mConnerBgColors.get(position));
                } catch (Exception e) {
                    color = Color.TRANSPARENT;
                }
            }
            mConnerView.setBackgroundColor(color);
            mConnerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mAutoTask);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            CustormImageView imageView = new CustormImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageHttpUrl(getContext(), mImages.get(position), R.mipmap.default_img_big);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnBannerClick(v, position + 1);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
