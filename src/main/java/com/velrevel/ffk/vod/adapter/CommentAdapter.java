/*
 * Binds user comments to list rows showing name, relative time, HTML content, like count, reply
 * count and a circular avatar, and lets the user like or unlike each comment. Tapping the like box
 * sends a like or unlike request through SKUserCenterAgent. The request's callback calls
 * showLikeResult, which changes the comment's like flag and count in mData only on success and
 * then refreshes the list, so each box is redrawn from the model. Each row's operation button
 * hands its position back to the owning VodCommentListActivity to show a bottom menu.
 */
package com.velrevel.ffk.vod.adapter;

import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.utils.CommonUtils;
import com.velrevel.ffk.vod.activity.VodCommentListActivity;
import com.velrevel.transport.SKUserCenterAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.dto.UserComment;
import com.velrevel.transport.usercenter.request.ResourceLikeParameters;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.LiveTimeUtils;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 视频评论适配器
 */

public class CommentAdapter extends BaseAdapter {

    private List<UserComment> mData;
    private VodCommentListActivity mContext;
    /**
     * Holds the latest like request; postResourceLike cancels it before starting another, so a
     * newer tap supersedes an older one.
     */
    public AsyncTask mPostResourceLikeTask;
    /**
     * Plays the same role for unlike requests; it is tracked apart from the like task, so a like
     * and an unlike can be pending together.
     */
    public AsyncTask mPostResourceDelLikeTask;

    public CommentAdapter(VodCommentListActivity context) {
        this.mContext = context;
        // Creates the list the adapter keeps for its whole life; setData refills this same
        // instance instead of replacing it.
        if (SKTextUtil.isNull(mData)) {
            mData = new ArrayList<>();
        }
    }

    /**
     * 设置适配器数据源
     *
     * @param data
     */
    public void setData(List<UserComment> data) {
        // Null input leaves the current rows untouched; otherwise the old rows are cleared and the
        // given items are copied in, so later changes to the caller's list are not seen.
        if (data == null || mData == null){
            return;
        }

        if (!SKTextUtil.isNull(mData)) {
            mData.clear();
        }
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return SKTextUtil.isNull(mData) ? 0 : mData.size();
    }

    @Override
    public UserComment getItem(int position) {
        return SKTextUtil.isNull(mData) ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        MyHolder holder = null;

        // Standard holder reuse: child views are looked up once per inflated row and kept in its
        // tag, so recycled rows only rebind data.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.holder_baotuan_vod_comment, parent, false);
            holder = new MyHolder();
            holder.mTvCommentUserName = (TextView) convertView.findViewById(R.id.comment_user_name);
            holder.mTvCommentContent = (TextView) convertView.findViewById(R.id.vod_comment_content);
            holder.mTvCommentTime = (TextView) convertView.findViewById(R.id.vod_comment_time);
            holder.mCbLikeNum = (CheckBox) convertView.findViewById(R.id.vod_like_num);
            holder.mTvCommentNum = (TextView) convertView.findViewById(R.id.vod_comment_num);
            holder.mImCommentUserHead = (CustormImageView) convertView.findViewById(R.id.comment_user_head);
            holder.mBtnOperation = (Button) convertView.findViewById(R.id.im_operation);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }


        // 设置数据
        holder.mTvCommentUserName.setText(SKTextUtil.isNull(mData.get(position).getUserName()) ? "" : mData.get(position).getUserName());

        String time = null;
        // A missing create time leaves the time field empty instead of formatting nothing.
        if (!SKTextUtil.isNull(mData.get(position).getCreateTime())) {
            time = LiveTimeUtils.getShowTime(mData.get(position).getCreateTime());
        }
        holder.mTvCommentTime.setText(SKTextUtil.isNull(time) ? "" : time);

        // Content is parsed as HTML, so markup in the comment text is rendered, not shown
        // literally.
        holder.mTvCommentContent.setText(Html.fromHtml(SKTextUtil.isNull(mData.get(position).getContent()) ? "" : mData.get(position).getContent()));
        holder.mCbLikeNum.setText(""+mData.get(position).getLikeUsers());
        holder.mTvCommentNum.setText(SKTextUtil.isNull(Integer.valueOf(mData.get(position).getReplys())) ? "0" : ""+mData.get(position).getReplys());

        holder.mImCommentUserHead.setImageCircleHttpUrl(mContext, mData.get(position).getUserPicUrl(), R.mipmap.unlogin_icon);

        // Both branches set the state explicitly because a recycled row may still carry the
        // previous comment's checked state.
        if (mData.get(position).getIsLike()) {
            holder.mCbLikeNum.setChecked(true);
        } else {
            holder.mCbLikeNum.setChecked(false);
        }

        // 设置按钮监听
        holder.mBtnOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes only the row position; the activity decides what the menu does with it.
                mContext.showBottomMenuDialog(position);
            }
        });
        final MyHolder holder1 = holder;

        // By the time this listener runs, the CheckBox has already toggled itself, so isChecked()
        // is the state the user asked for: checked means like, unchecked means unlike.
        holder.mCbLikeNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //没有登录，跳转到登录页面
                if (!Session.getInstance().isLogined()) {
                    CommonUtils.startLoginActivity(mContext);
                    // When not logged in, the login screen opens and the box is forced back to the
                    // model's like state, so the tap leaves no visible change.
                    if (mData.get(position).getIsLike()) {
                        holder1.mCbLikeNum.setChecked(true);
                    } else {
                        holder1.mCbLikeNum.setChecked(false);
                    }


                } else {
                    if (holder1.mCbLikeNum.isChecked()) {
                        //点赞
                        postResourceLike(position);
                    } else {
                        //减少点赞
                        postResourceDelLike(position);
                    }
                }

            }
        });

        return convertView;
    }

    /**
     * 评论点赞
     */
    public void postResourceLike(final int position) {
        if (SKTextUtil.isNull(mData)) {
            return;
        }
        // The previous like request is cancelled even when this comment has no id and no new
        // request is sent.
        String commentId = mData.get(position).getId();
        if (mPostResourceLikeTask != null) {
            mPostResourceLikeTask.cancel(true);
        }
        if (SKTextUtil.isNull(commentId)) {
            return;
        }

        ResourceLikeParameters parameter = new ResourceLikeParameters();
        parameter.setTargetId(commentId);
        parameter.setType(2);
        // The callbacks use the position captured at tap time, so the result goes to whichever
        // comment sits at that index when it arrives.
        mPostResourceLikeTask = SKUserCenterAgent.getInstance().resource_like(parameter, new RequestListener() {

            @Override
            public void onComplete(BaseJsonBean baseJsonBean) {
                super.onComplete(baseJsonBean);
                // A null response returns without calling showLikeResult, so the list is not
                // refreshed and the box keeps the user's toggled state.
                if (SKTextUtil.isNull(baseJsonBean)) {
                    return;
                }
                // Ret 0 counts as success; any other code is treated as failure and leaves the
                // model unchanged.
                if (baseJsonBean.getRet() == 0) {
                    showLikeResult(1, true, position);
                } else {
                    showLikeResult(1, false, position);
                }
            }

            @Override
            public void onError(SKError skError) {
                super.onError(skError);
                // Request errors take the same failure path as a non-zero ret.
                showLikeResult(1, false, position);
            }
        });
    }

    /**
     *取消评论点赞
     */
    public void postResourceDelLike(final int position) {
        if (SKTextUtil.isNull(mData)) {
            return;
        }
        String commentId = mData.get(position).getId();
        if (mPostResourceDelLikeTask != null) {
            mPostResourceDelLikeTask.cancel(true);
        }
        if (SKTextUtil.isNull(commentId)) {
            return;
        }

        ResourceLikeParameters parameter = new ResourceLikeParameters();
        parameter.setTargetId(commentId);
        parameter.setType(2);
        // Mirrors postResourceLike but calls resource_deleteLike and reports type 2.
        mPostResourceDelLikeTask = SKUserCenterAgent.getInstance().resource_deleteLike(parameter, new RequestListener() {

            @Override
            public void onComplete(BaseJsonBean baseJsonBean) {
                super.onComplete(baseJsonBean);
                if (SKTextUtil.isNull(baseJsonBean)) {
                    return;
                }
                if (baseJsonBean.getRet() == 0) {
                    showLikeResult(2, true, position);
                } else {
                    showLikeResult(2, false, position);
                }
            }

            @Override
            public void onError(SKError skError) {
                super.onError(skError);
                showLikeResult(2, false, position);
            }
        });
    }

    /**
     * 评论点赞操作结果
     *
     * @param type      操作类型：1- 点赞，2- 取消点赞
     * @param isSuccess 是否操作成功：true- 成功
     * @param position  点击的那个
     */
    public void showLikeResult(int type, boolean isSuccess, int position) {
        // Returns early when the list is empty or the slot at this position holds null.
        if (SKTextUtil.isNull(mData) || SKTextUtil.isNull(mData.get(position))) {
            return;
        }
        switch (type) {
            case 1:
                // Example: a comment with 5 likes that is liked successfully becomes liked with 6;
                // a successful unlike then brings it back to 5.
                if (isSuccess) {
                    //修改点赞的人数
                    mData.get(position).setIsLike(true);
                    mData.get(position).setLikeUsers(mData.get(position).getLikeUsers()+1);
                }
                break;
            case 2:
                if (isSuccess) {
                    //减少点赞的人数
                    mData.get(position).setIsLike(false);
                    mData.get(position).setLikeUsers(mData.get(position).getLikeUsers()-1);
                }
                break;
        }
        // This also runs on failure: rebinding redraws each box from the unchanged model, which
        // undoes the toggle the user just made.
        notifyDataSetChanged();
    }

    /**
     * Cached child views for one row, stored as that row's tag.
     */
    private class MyHolder {
        private TextView mTvCommentUserName;
        private TextView mTvCommentContent;
        private TextView mTvCommentTime;
        private CheckBox mCbLikeNum;
        private TextView mTvCommentNum;
        private CustormImageView mImCommentUserHead;
        private Button mBtnOperation;

    }
}
