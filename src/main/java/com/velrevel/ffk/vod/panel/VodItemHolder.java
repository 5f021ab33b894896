/*
 * Holds the title, description, image, score, count and cast-title views of one video list cell so
 * an adapter can reuse them.
 */
package com.velrevel.ffk.vod.panel;

import android.widget.ImageView;
import android.widget.TextView;

import com.velrevel.ffk.view.RoundImageView;

public class VodItemHolder {
    public TextView mVideoTitle,mVideoDesc;
    public ImageView mCastImage,mPushBg;
    public RoundImageView mRecommandPoster;
    public TextView mScore;
    public TextView mVideoNum;
	public TextView mVodCastTitle;
}
