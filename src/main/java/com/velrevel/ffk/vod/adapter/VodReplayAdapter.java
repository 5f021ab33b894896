/*
 * Feeds a RecyclerView with a list of UserComment rows plus an optional trailing footer row.
 * setData replaces the list and clears the loading flag, setLoadStatus flips that flag, and both
 * force a full rebind. getItemCount and getItemViewType together decide the footer: it is counted
 * only past ten comments and sits at index mdata.size(). onBindViewHolder fills comment rows from
 * the list and switches the footer between an animated loading gif and a no-more-data text
 * according to isLoading.
 */
package com.velrevel.ffk.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.transport.usercenter.dto.UserComment;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.LiveTimeUtils;
import com.velrevel.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class VodReplayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * getItemViewType returns one of these two ids, and onCreateViewHolder treats any id other
     * than VIEW_TYPE_ITEM as the footer.
     */
    private static int VIEW_TYPE_ITEM = 1;
    private static int VIEW_TYPE_LOAD = 2;
    private List<UserComment> mdata;
    /**
     * True while a further page is being fetched. It is set by setLoadStatus, reset to false
     * whenever setData delivers a list, and only changes how the footer is drawn.
     */
    private boolean isLoading = false;
    private boolean isOpenLoadMore = true;


    public VodReplayAdapter(Context context) {
        this.mContext=context;
        if (mdata == null) {
            mdata = new ArrayList<UserComment>();
        }
    }

    /**
     * Replaces the whole list rather than appending to it. A null argument leaves the current
     * comments and the loading flag untouched and triggers no refresh.
     */
    public void setData(List<UserComment> data) {
        if (data != null && mdata != null) {
            if (!SKTextUtil.isNull(mdata)) {
                mdata.clear();
            }
            mdata.addAll(data);
            isLoading = false;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // The footer slot is counted only with more than ten comments: 11 comments give 12 items,
        // while 10 give 10, so with ten or fewer the footer index is never requested.
        return SKTextUtil.isNull(mdata) ? 0 : (mdata.size() > 10 ? mdata.size() + 1:mdata.size());
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the slot just past the last comment, for example position 11 when 11
        // comments are held.
        return position == mdata.size() ? VIEW_TYPE_LOAD : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if(viewType == VIEW_TYPE_ITEM){
            View view = LayoutInflater.from(mContext).inflate(R.layout.holder_baotuan_vod_comment, parent, false);
            holder = new MyHolder(view);
        }else{
            View view = LayoutInflater.from(mContext).inflate(R.layout.cube_views_load_more_default_footer, parent, false);
            holder = new LoadMoreHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Nothing is bound when SKTextUtil.isNull reports the list as empty.
        if (!SKTextUtil.isNull(mdata)) {
            if (holder instanceof MyHolder) {
                ((MyHolder) holder).mTvCommentUserName.setText(SKTextUtil.isNull(mdata.get(position).getUserName()) ? "" : mdata.get(position).getUserName());
                String time = null;
                // The time is formatted only when a create time exists; otherwise time stays null
                // and the row shows empty text.
                if (!SKTextUtil.isNull(mdata.get(position).getCreateTime())) {
                    time = LiveTimeUtils.getShowTime(mdata.get(position).getCreateTime());
                }
                ((MyHolder) holder).mTvCommentTime.setText(SKTextUtil.isNull(time) ? "" : time);
                ((MyHolder) holder).mTvCommentContent.setText(SKTextUtil.isNull(mdata.get(position).getContent()) ? "" : mdata.get(position).getContent());
                ((MyHolder) holder).mImCommentUserHead.setImageCircleHttpUrl(mContext,mdata.get(position).getUserPicUrl(), R.mipmap.unlogin_icon);
                ((MyHolder) holder).mTvLikeNum.setVisibility(View.GONE);
                ((MyHolder) holder).mTvCommentNum.setVisibility(View.GONE);
                ((MyHolder) holder).mBtnOperation.setVisibility(View.GONE);
            } else if (holder instanceof LoadMoreHolder){
                ((LoadMoreHolder) holder).mTextView.setText(mContext.getResources().getString(R.string.no_more_data));
                // While loading, the gif is shown and animated and the text hidden; otherwise the
                // gif is switched to a still bitmap and hidden, and the no-more-data text is
                // shown.
                if (isLoading) {
                    ((LoadMoreHolder) holder).mGifView.setVisibility(View.VISIBLE);
                    ((LoadMoreHolder) holder).mGifView.setGif(mContext, R.mipmap.load_more_gif);
                    ((LoadMoreHolder) holder).mTextView.setVisibility(View.GONE);
                } else {
                    ((LoadMoreHolder) holder).mGifView.setGifAsBitmap(mContext, R.mipmap.load_more_gif);
                    ((LoadMoreHolder) holder).mGifView.setVisibility(View.GONE);
                    ((LoadMoreHolder) holder).mTextView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Returns null instead of throwing for positions outside the list, including the footer
     * position mdata.size().
     */
    public UserComment getObject(int position){
    	UserComment vodAssetsInfo = null;
        if (!SKTextUtil.isNull(mdata) && position >= 0 && position < mdata.size()) {
        	vodAssetsInfo = mdata.get(position);
        }
        return vodAssetsInfo;
    }

    /**
     * Only the footer reads this flag. A later setData call sets it back to false.
     */
    public void setLoadStatus(boolean isLoading){
        this.isLoading = isLoading;
        notifyDataSetChanged();
    }



    /**
     * Looks up the row's views once per inflated comment layout so that binding avoids repeated
     * findViewById calls.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private TextView mTvCommentUserName;
        private TextView mTvCommentContent;
        private TextView mTvCommentTime;
        private TextView mTvLikeNum;
        private TextView mTvCommentNum;
        private CustormImageView mImCommentUserHead;
        private Button mBtnOperation;

        public MyHolder(View itemView) {
            super(itemView);
            mTvCommentUserName = (TextView)itemView.findViewById(R.id.comment_user_name);
            mTvCommentContent = (TextView)itemView.findViewById(R.id.vod_comment_content);
            mTvCommentTime = (TextView)itemView.findViewById(R.id.vod_comment_time);
            mTvLikeNum = (TextView)itemView.findViewById(R.id.vod_like_num);
            mTvCommentNum = (TextView)itemView.findViewById(R.id.vod_comment_num);
            mImCommentUserHead = (CustormImageView)itemView.findViewById(R.id.comment_user_head);
            mBtnOperation = (Button)itemView.findViewById(R.id.im_operation);
        }
    }
}
