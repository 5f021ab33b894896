/*
 * Runs the message center: a list of user messages read from the local database, a system-message
 * entry with an unread marker, and deletion by long press. getUserMsgList queries the database and
 * posts the result to mHandler. The handler refills the shared mUserMsgList, hands it to the
 * adapter and switches between the list and an empty view. The list is reloaded on every resume,
 * after a successful deletion and when a new-user-message event arrives, and item clicks use
 * positions into that same list.
 */
package com.velrevel.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrevel.db.DbUtils;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.enums.UserMsgTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.usercenter.adapter.UserMsgAdapter;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.ffk.view.MsgDeleteDialog;
import com.velrevel.ffk.vod.activity.VodCommentActivity;
import com.velrevel.ffk.vod.activity.VodDetailActivity;
import com.velrevel.transport.usercenter.dto.UserMessage;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc:消息中心Activity
 */
public class SelfMsgActivity extends BaseActivity implements View.OnClickListener {
    private ListView mListView;
    private UserMsgAdapter mUserMsgAdapter;
    private List<UserMessage> mUserMsgList;
    private MsgDeleteDialog mMsgDeleteDialog;
    private LinearLayout mMsgEmpty;
    /**
     * Holds the message picked by the last long press, which the delete choice in onClick acts on.
     */
    private UserMessage mUserMessage;
    /**
     * 系统消息
     */
    private TextView mTvSystemMsg;
    /**
     * These are the message codes for mHandler. Code 0 carries a non-empty list in obj, and code 1
     * means the query returned nothing.
     */
    private final int GET_USER_MSG = 0;
    private final int USER_MSG_NULL = 1;
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // The list is cleared before either case, so an empty result leaves no earlier rows in
            // mUserMsgList.
            if (!SKTextUtil.isNull(mUserMsgList)) {
                mUserMsgList.clear();
            }
            switch (msg.what) {
                case GET_USER_MSG:
                    // This is an unchecked cast, so msg.obj must be the List<UserMessage> posted
                    // by getUserMsgList.
                    mUserMsgList.addAll((List<UserMessage>) msg.obj);
                    mUserMsgAdapter.setDatas(mUserMsgList);
                    showMsgEmpty();
                    break;
                case USER_MSG_NULL:
                    showMsgEmpty();
                    break;
            }
        }
    };

    private void showMsgEmpty() {
        // Whether the list or the empty layout shows depends on SKTextUtil.isNull for the list as
        // it stands after the refill.
        if (SKTextUtil.isNull(mUserMsgList)) {
            mListView.setVisibility(View.GONE);
            mMsgEmpty.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mMsgEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_self_msg);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the saved count with a default of 0. Any positive count switches the
        // system-message icon to its red variant, and the arrow stays on the right.
        int newSystemMsgCount = SKSharePerfance.getInstance().getInt("HAS_NEW_SYSTEM_MSG", 0);
        if (newSystemMsgCount > 0) {
            mTvSystemMsg.setCompoundDrawablesWithIntrinsicBounds(
                    mActivity.getResources().getDrawable(R.mipmap.system_msg_logo_red), null,
                    mActivity.getResources().getDrawable(R.mipmap.discov_main_arrow), null);

        } else {
            mTvSystemMsg.setCompoundDrawablesWithIntrinsicBounds(
                    mActivity.getResources().getDrawable(R.mipmap.system_msg_logo), null,
                    mActivity.getResources().getDrawable(R.mipmap.discov_main_arrow), null);
        }
        DbUtils.pushMsgDBHelper.querryAllMsg().size();
        mTvSystemMsg.setVisibility(View.VISIBLE);
        // Opening this screen resets the new-user-message flag to 0 before the list is reloaded.
        SKSharePerfance.getInstance().putInt("HAS_NEW_USER_MSG", 0);
        getUserMsgList();
    }

    @Override
    protected void initView() {
        mListView = (ListView) findViewById(R.id.msg_content_listview);
        mMsgEmpty = (LinearLayout) findViewById(R.id.self_msg_ll_null);
        mTvSystemMsg = (TextView) findViewById(R.id.system_msg_input);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText(getString(R.string.self_msg));
    }

    @Override
    protected void initData() {
        // The list and adapter are created here and the adapter is attached to the list view,
        // since mHandler and the click listeners use both.
        mUserMsgList = new ArrayList<UserMessage>();
        mUserMsgAdapter = new UserMsgAdapter(this);
        mListView.setAdapter(mUserMsgAdapter);
    }

    private void getUserMsgList() {
        SKLog.d("【消息中心】", "从本地数据库中获取用户消息");
        // Passes the msg_time column name to the query helper.
        List<UserMessage> queryAllMsg = DbUtils.userMsgDBHelper.querryAllMsg("msg_time");
        if (!SKTextUtil.isNull(queryAllMsg)) {
            // sendToTarget queues the message, so the list view changes on a later pass of the
            // main loop, after the current call returns.
            mHandler.obtainMessage(GET_USER_MSG, queryAllMsg).sendToTarget();
        } else {
            mHandler.sendEmptyMessage(USER_MSG_NULL);
        }
    }

    @Override
    protected void setListener() throws Exception {
        mTvSystemMsg.setOnClickListener(this);
        //---------------消息中心--------------------
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mUserMsgList directly, and that list is the one given to the
                // adapter.
                if (!SKTextUtil.isNull(mUserMsgList)) {
                    UserMessage userMessage = mUserMsgList.get(position);
                    if (userMessage != null) {
                        if (DbUtils.userMsgDBHelper != null) {
                            // Status 1 is written to the database before the adapter refresh, so
                            // the row is marked this way whether or not a detail screen follows.
                            userMessage.setStatus(1);
                            DbUtils.userMsgDBHelper.updateMsg(userMessage);
                            if (mUserMsgAdapter != null) {
                                mUserMsgAdapter.notifyDataSetChanged();
                                SKLog.d("【消息中心】", "更改消息状态为已读");
                            }
                        }
                        SKLog.d("【消息中心】", "跳转至消息详情页");
                        // Comment like and comment reply open the comment screen. Resource like
                        // opens the detail screen, which takes the resource id under the key
                        // resourceCode instead of resourceId. Other types are only updated, with
                        // no navigation.
                        if (userMessage.getType() == UserMsgTypeEnum.COMMENT_LIKE.getValue() ||
                                userMessage.getType() == UserMsgTypeEnum.COMMENT_REPLY.getValue()) {
                            // 如果是评论点赞或评论回复
                            Intent intent = new Intent(SelfMsgActivity.this, VodCommentActivity.class);
                            intent.putExtra("commentId", userMessage.getTargetId());
                            intent.putExtra("resourceId", userMessage.getResourceId());
                            intent.putExtra("resourceName", userMessage.getResourceName());
                            startActivity(intent);
                        } else if (userMessage.getType() == UserMsgTypeEnum.RESOUCE_LIKE.getValue()) {
                            // 如果是资源点赞
                            Intent intent = new Intent(SelfMsgActivity.this, VodDetailActivity.class);
                            intent.putExtra("commentId", userMessage.getTargetId());
                            intent.putExtra("resourceCode", userMessage.getResourceId());
                            intent.putExtra("resourceName", userMessage.getResourceName());
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (SKTextUtil.isNull(mUserMsgList)) {
                    return false;
                }
                // The pick is stored so the dialog, created once and then reused, can act on it
                // later through onClick.
                mUserMessage = mUserMsgList.get(position);
                if (mUserMessage == null) {
                    return false;
                }
                if (mMsgDeleteDialog == null) {
                    // The activity is passed as the dialog's second argument, and the cancel and
                    // comment_copy ids handled in onClick belong to this delete choice.
                    mMsgDeleteDialog = new MsgDeleteDialog(SelfMsgActivity.this, SelfMsgActivity.this);
                }
                mMsgDeleteDialog.show();
                return true;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onDataSynEvent(EventAction event) {
        // This runs on the main thread as the annotation requests, so reloading views here is
        // allowed. The base class handles the event first.
        super.onDataSynEvent(event);
        // 收到新的用户消息时清除提示并重新加载
        if (event != null && event.getAction() == EventAction.SELF_MESSAGE_NEW_USER) {
            SKSharePerfance.getInstance().putInt("HAS_NEW_USER_MSG", 0);
            getUserMsgList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.system_msg_input:// 系统消息
                SKLog.d("【消息中心】", "跳转至系统消息页面");
                Intent intent = new Intent(this, SystemMsgActivity.class);
                startActivity(intent);
                break;
            case R.id.cancel:
                SKLog.d("【消息中心】", "取消删除");
                ToastUtils.showShortToast(getString(R.string.cancel));
                break;
            case R.id.comment_copy://删除消息中心记录
                if (mUserMessage != null) {
                    // Deletes the row by its database id. Only on success is the list reloaded,
                    // which posts to mHandler again.
                    boolean deleteResult = DbUtils.userMsgDBHelper.delete(mUserMessage.getId());
                    if (deleteResult) {
                        getUserMsgList();
                        ToastUtils.showShortToast(getString(R.string.delete_success));
                        SKLog.d("【消息中心】", "删除一条用户消息成功！");
                    } else {
                        ToastUtils.showShortToast(getString(R.string.app_delete_error));
                    }
                }
                break;
        }
    }
}
