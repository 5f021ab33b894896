/*
 * Holds the load-more footer's image and text views, looked up once from a RecyclerView item so
 * the adapter can update them when it binds.
 */
package com.velrevel.ffk.vod.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.util.CustormImageView;

public class LoadMoreHolder extends RecyclerView.ViewHolder {
    public CustormImageView mGifView;
    public TextView mTextView;

    public LoadMoreHolder(View itemView) {
        super(itemView);
        mGifView = (CustormImageView) itemView.findViewById(R.id.cube_views_load_more_default_footer_gif_view);
        mTextView = (TextView) itemView.findViewById(R.id.cube_views_load_more_default_footer_text_view);
    }
}
