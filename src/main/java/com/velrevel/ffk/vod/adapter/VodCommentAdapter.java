/*
 * A RecyclerView adapter that lists user comments and lets the user like or unlike them. setData
 * copies the supplied comments into the adapter's own list, and binding fills each row from the
 * comment at that position. Tapping the like checkbox either sends the user to login or fires a
 * like or unlike request. The request's result goes to showLikeResult, which updates the comment
 * model and rebinds the row. Row taps and the operation button are forwarded to an
 * OnRecycleClickListener, which must be set before the user taps.
 */
package com.velrevel.ffk.vod.adapter;

import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.utils.CommonUtils;
import com.velrevel.ffk.vod.activity.VodDetailActivity;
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

public class VodCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private VodDetailActivity mContext;
    /**
     * The adapter's own list: it starts empty, and setData refills it in place instead of adopting
     * the caller's list.
     */
    private List<UserComment> mdata;
    private OnRecycleClickListener onRecycleClickListener;

    public void setOnRecycleClickListener(OnRecycleClickListener onRecycleClickListener) {
        this.onRecycleClickListener = onRecycleClickListener;
    }

    public VodCommentAdapter(VodDetailActivity context) {
        mContext = context;
        if (mdata == null) {
            mdata = new ArrayList<>();
        }
    }

    public void setData(List<UserComment> mdata) {
        // A null argument leaves the current comments untouched.
        if (mdata == null || this.mdata == null) return;
        if (!SKTextUtil.isNull(this.mdata)) {
            this.mdata.clear();
        }
        this.mdata.addAll(mdata);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return !SKTextUtil.isNull(mdata) ? mdata.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.holder_baotuan_vod_comment, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (!SKTextUtil.isNull(mdata)) {
            ((MyHolder) holder).mTvCommentUserName.setText(SKTextUtil.isNull(mdata.get(position).getUserName()) ? "" : mdata.get(position).getUserName());
            // The time is formatted only when a create time is present; otherwise the field shows
            // an empty string.
            String time = null;
            if (!SKTextUtil.isNull(mdata.get(position).getCreateTime())) {
                time = LiveTimeUtils.getShowTime(mdata.get(position).getCreateTime());
            }
            ((MyHolder) holder).mTvCommentTime.setText(SKTextUtil.isNull(time) ? "" : time);
            ((MyHolder) holder).mTvCommentContent.setText(Html.fromHtml(SKTextUtil.isNull(mdata.get(position).getContent()) ? "" : mdata.get(position).getContent()));
            ((MyHolder) holder).mCbLikeNum.setText(mdata.get(position).getLikeUsers() + "");
            ((MyHolder) holder).mTvCommentNum.setText(SKTextUtil.isNull(mdata.get(position).getReplys()) ? "0" : mdata.get(position).getReplys() + "");
            ((MyHolder) holder).mImCommentUserHead.setImageCircleHttpUrl(mContext, mdata.get(position).getUserPicUrl(), R.mipmap.unlogin_icon);
            // The checked state is set both ways because holders are reused and may still show the
            // previous comment's state.
            if (mdata.get(position).getIsLike()) {          //初始化赞状态
                ((MyHolder) holder).mCbLikeNum.setChecked(true);
            } else {
                ((MyHolder) holder).mCbLikeNum.setChecked(false);
            }
            ((MyHolder) holder).mLayoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called without a null check, so it must be set before any
                    // row is tapped.
                    onRecycleClickListener.onItemClick(position);
                }
            });
            ((MyHolder) holder).mIvOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecycleClickListener.onItemLongClick(position);
                }
            });

            ((MyHolder) holder).mCbLikeNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断是否登录
                    if (!Session.getInstance().isLogined()) {
                        CommonUtils.startLoginActivity(mContext);
                        // 未登录时恢复原有赞状态
                        if (mdata.get(position).getIsLike()) {
                            ((MyHolder) holder).mCbLikeNum.setChecked(true);
                        } else {
                            ((MyHolder) holder).mCbLikeNum.setChecked(false);
                        }
                    } else {                                                    //判断赞状态
                        if (((MyHolder) holder).mCbLikeNum.isChecked()) {
                            postResourceLike(position);
                        } else {
                            postResourceDelLike(position);
                        }

                    }
                }
            });
        }

    }

    /**
     * Returns the comment at pos, or null when the list is empty or null; pos must be within the
     * list.
     */
    public UserComment getObject(int pos) {
        if (!SKTextUtil.isNull(mdata)) {
            return mdata.get(pos);
        }
        return null;
    }

    //赞
    public AsyncTask mPostResourceLikeTask;

    public void postResourceLike(final int position) {
        if (SKTextUtil.isNull(mdata)) return;
        String id = mdata.get(position).getId();
        // The earlier request is cancelled even when this call then sends nothing because the
        // comment id is missing.
        if (mPostResourceLikeTask != null) {
            mPostResourceLikeTask.cancel(true);
        }
        if (!SKTextUtil.isNull(id)) {
            ResourceLikeParameters parameters = new ResourceLikeParameters();
            parameters.setTargetId(id);
            parameters.setType(2);
            mPostResourceLikeTask = SKUserCenterAgent.getInstance().resource_like(parameters, new RequestListener() {
                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    super.onComplete(jsonBean);
                    if (!SKTextUtil.isNull(jsonBean)) {
                        // A ret of 0 counts as success. A null response body leaves the row as it
                        // is, so the checkbox keeps its toggled state.
                        if (jsonBean.getRet() == 0) {
                            showLikeResult(1, true, position);
                        } else {
                            showLikeResult(1, false, position);
                        }
                    }
                }

                @Override
                public void onError(SKError error) {
                    super.onError(error);
                    // A failed request still goes to showLikeResult, which rebinds the row from
                    // the unchanged model and resets the checkbox.
                    showLikeResult(1, false, position);

                }
            });
        }
    }

    //取消赞
    public AsyncTask mPostResourceDelLikeTask;

    public void postResourceDelLike(final int position) {
        if (SKTextUtil.isNull(mdata)) return;
        String id = mdata.get(position).getId();

        if (mPostResourceDelLikeTask != null) {
            mPostResourceDelLikeTask.cancel(true);
        }
        if (!SKTextUtil.isNull(id)) {
            ResourceLikeParameters parameters = new ResourceLikeParameters();
            parameters.setTargetId(id);
            parameters.setType(2);
            mPostResourceDelLikeTask = SKUserCenterAgent.getInstance().resource_deleteLike(parameters, new RequestListener() {
                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    super.onComplete(jsonBean);
                    if (!SKTextUtil.isNull(jsonBean)) {
                        if (jsonBean.getRet() == 0) {
                            showLikeResult(2, true, position);
                        } else {
                            showLikeResult(2, false, position);
                        }
                    }

                }

                @Override
                public void onError(SKError error) {
                    super.onError(error);
                    showLikeResult(2, false, position);
                }
            });
        }
    }


    //点赞结果处理
    public void showLikeResult(int statu, boolean result, int position) {
        // statu 1 is a like and statu 2 an unlike. Only a successful result changes the model: a
        // like takes a count of 4 to 5 and sets the flag, while an unlike takes 5 to 4 and clears
        // it.
        if (SKTextUtil.isNull(mdata) || SKTextUtil.isNull(mdata.get(position))) return;
        switch (statu) {
            case 1:
                if (result) {
                    mdata.get(position).setIsLike(true);
                    mdata.get(position).setLikeUsers(mdata.get(position).getLikeUsers() + 1);   //设置赞的数量
                }
                break;
            case 2:
                if (result) {
                    mdata.get(position).setIsLike(false);
                    mdata.get(position).setLikeUsers(mdata.get(position).getLikeUsers() - 1);   //设置赞的数量
                }
                break;
        }
        // The row is rebound in every case, including failure, so the checkbox always ends up
        // matching the model. The payload 1 reaches the plain onBindViewHolder, which fully
        // rebinds the row.
        notifyItemChanged(position, 1);
    }

    /**
     * Looks up each row view once, so binding does not call findViewById again.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private TextView mTvCommentUserName;
        private TextView mTvCommentContent;
        private TextView mTvCommentTime;
        private CheckBox mCbLikeNum;
        private TextView mTvCommentNum;
        private CustormImageView mImCommentUserHead;
        private LinearLayout mLayoutItem;
        private Button mIvOperation;

        public MyHolder(View itemView) {
            super(itemView);
            mTvCommentUserName = (TextView) itemView.findViewById(R.id.comment_user_name);
            mTvCommentContent = (TextView) itemView.findViewById(R.id.vod_comment_content);
            mTvCommentTime = (TextView) itemView.findViewById(R.id.vod_comment_time);
            mCbLikeNum = (CheckBox) itemView.findViewById(R.id.vod_like_num);
            mTvCommentNum = (TextView) itemView.findViewById(R.id.vod_comment_num);
            mImCommentUserHead = (CustormImageView) itemView.findViewById(R.id.comment_user_head);
            mLayoutItem = (LinearLayout) itemView.findViewById(R.id.comment_recycle_item);
            mIvOperation = (Button) itemView.findViewById(R.id.im_operation);

        }

    }
}
