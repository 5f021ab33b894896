/*
 * Groups the views of one VOD list item: two CustormImageView images, two TextView labels and a
 * RelativeLayout container.
 */
package com.belnelia.ffk.vod.panel;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelia.util.CustormImageView;

public class VodItemHolder {
	public CustormImageView mRecommandPoster;
	public CustormImageView mResourceCode;
	public TextView mVideoTitle;
	public TextView mVideoNum;
	public RelativeLayout mContainer;
}
