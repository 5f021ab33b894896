/*
 * Compound view for one ranked video card: a rounded poster, rank labels on the left and right,
 * and an optional score label. Every constructor leads to the three-argument one, which inflates
 * holder_vod_type_viewpager_item into this view and caches the child views. Callers then set the
 * poster, score, rank text and badge, and use showTopNum to choose which rank label is visible.
 */
package com.velrevel.ffk.discover.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.view.RoundImageView;
import com.velrevel.util.SKTextUtil;

public class VodTopLoopItemView extends RelativeLayout {

    private Context mContext;
    private RoundImageView mIvVodPoster;
    private TextView mTvTopLeft;
    private TextView mTvTopRight;
    private TextView mTvDouban;

    public VodTopLoopItemView(Context context) {
        // Both shorter constructors chain here, so initView runs once for every construction path.
        this(context, null);
    }

    public VodTopLoopItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VodTopLoopItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout's children to this view, so the
        // findViewById calls below find them.
        inflate(mContext, R.layout.holder_vod_type_viewpager_item, this);
        mIvVodPoster = (RoundImageView) findViewById(R.id.im_vod_poster);
        mTvTopLeft = (TextView) findViewById(R.id.tv_num_left);
        mTvTopRight = (TextView) findViewById(R.id.tv_num_right);
        mTvDouban = (TextView) findViewById(R.id.tv_vod_douban);

    }


    /**
     * 设置vod海报
     *
     * @param vodUrl
     */
    public void setVodPoster(String vodUrl) {
        // The poster is loaded from the URL, passing the default_img_middle resource along with
        // it.
        mIvVodPoster.setImageHttpUrl(mContext, vodUrl, R.mipmap.default_img_middle);
    }

    /**
     * 设置豆瓣评分
     *
     * @param grade
     */

    public void setDouBanText(String grade) {
        // A flagged grade only hides the label. A valid grade sets text but does not show the
        // label, so after a hide setShowDouban(true) is needed.
        if (!SKTextUtil.isNull(grade)) {
            mTvDouban.setText(mContext.getString(R.string.type_douban) + grade);
        } else {
            setShowDouban(false);
        }

    }

    /**
     * 是否显示豆瓣评分
     *
     * @param isShow
     */
    public void setShowDouban(boolean isShow) {
        mTvDouban.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * 设置序号数字
     *
     * @param num
     */
    public void setTopNumText(String num) {
        // Only the left label's text and background are set here. The right label keeps whatever
        // the layout gives it.
        mTvTopLeft.setText(num);
    }


    public void setTopNumBackGround(int num) {
        mTvTopLeft.setBackgroundResource(num);
    }

    /**
     * 显示序号，参数为1时显示左边，否则显示右边
     *
     * @param num
     */
    public void showTopNum(int num) {
        // Only 1 selects the left label. Any other value, such as 0, 2 or a negative number, shows
        // the right label.
        if (num == 1) {
            mTvTopLeft.setVisibility(VISIBLE);
            mTvTopRight.setVisibility(GONE);
        } else {
            mTvTopRight.setVisibility(VISIBLE);
            mTvTopLeft.setVisibility(GONE);
        }
    }

}
