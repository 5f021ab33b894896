/*
 * Shows the user's program bookings and lets them open, cancel or batch-delete them. getBooks
 * loads the bookings from BookUtil into the shared static DbUtils.bookListinfos on every resume
 * and after a batch delete, then shows either the list or the empty-state layout. The title-bar
 * edit button turns edit mode on and off, which shows the bottom bar with select-all and delete.
 * The adapter reports selection counts and clicks back through the OnSelectedChangeListener
 * methods. A batch delete copies the current selection, asks for confirmation in a dialog, and
 * then deletes each Book through BookUtil.
 */
package com.velrevel.ffk.usercenter.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrevel.db.DbUtils;
import com.velrevel.db.book.Book;
import com.velrevel.db.book.BookUtil;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.live.activity.TVDetailsActivity;
import com.velrevel.ffk.live.activity.TvDetailActivity;
import com.velrevel.ffk.usercenter.adapter.ProgramAdapter;
import com.velrevel.ffk.usercenter.util.OnSelectedChangeListener;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：我的预约页面
 */
public class SelfProgramActivity extends BaseActivity implements OnSelectedChangeListener {

    private ImageView mProgramNull;
    private boolean isEdit = false;
    private boolean isSelectedAll = false;
    private TextView mSelectedAll;
    private TextView mTvDelete;
    private LinearLayout mLayoutProgramEdit;
    private ProgramAdapter mAdapter;
    private List<Book> mSelectedDels;
    private Dialog mDialog;
    private ListView mListView;
    private LinearLayout mLlNull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate; keep this order if the base class looks
        // up views while running its own creation steps.
        setContentView(R.layout.activity_self_program);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        mListView = (ListView) findViewById(R.id.self_program_listview);
        mLlNull = (LinearLayout) findViewById(R.id.self_program_ll_null);
        mLayoutProgramEdit = (LinearLayout) findViewById(R.id.self_program_ll_layout);
        mProgramNull = (ImageView) findViewById(R.id.self_program_iv_null);
        mSelectedAll = (TextView) findViewById(R.id.self_program_edit_all);
        mTvDelete = (TextView) findViewById(R.id.self_program_edit_del);
        //仅供添加头尾用
        View headView = new View(this);
        View footView = new View(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
        headView.setBackgroundResource(R.color.all_gray);
        headView.setLayoutParams(params);
        footView.setBackgroundResource(R.color.all_gray);
        footView.setLayoutParams(params);
        mListView.addFooterView(footView, null, true);
        mListView.addHeaderView(headView, null, true);
        mListView.setHeaderDividersEnabled(false);
        mListView.setFooterDividersEnabled(false);
        mAdapter = new ProgramAdapter(this);
        mListView.setAdapter(mAdapter);
        // The activity registers as the adapter's listener, so selection counts, item clicks and
        // per-item cancel clicks all come back to the overrides at the end of this class.
        mAdapter.setmCountListener(this);

    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText(getString(R.string.my_program));//设置标题
        mTitleBar.setTvEditText(getString(R.string.self_edit));
        mTitleBar.setTvEditTextColor(getResources().getColor(R.color.theme_text));
        // The edit button stays hidden until getBooks finds at least one booking.
        mTitleBar.setTvEditVisible(View.GONE);
        mTitleBar.mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editClick();
            }
        });

    }

    @Override
    protected void initData() throws Exception {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means bookings added or removed on other screens appear when
        // the user returns.
        getBooks();
    }

    @Override
    protected void setListener() throws Exception {

        //全选/全不选
        mSelectedAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSelectedAll holds the button's current state, so each tap flips it.
                // onSelectedChange can also overwrite this flag when the adapter reports a new
                // count.
                if (isSelectedAll) {
                    isSelectedAll = false;
                    mSelectedAll.setText(getString(R.string.self_select_all));
                    mSelectedAll.setBackgroundColor(getResources().getColor(R.color.color_white_bg));
                    mSelectedAll.setTextColor(getResources().getColor(R.color.all_black));
                    if (mAdapter != null) {
                        mAdapter.cancelSelectedAll();
                    }

                } else {
                    isSelectedAll = true;
                    mSelectedAll.setText(getString(R.string.self_select_null));
                    mSelectedAll.setBackgroundColor(getResources().getColor(R.color.theme_color));
                    mSelectedAll.setTextColor(getResources().getColor(R.color.color_white_bg));
                    if (mAdapter != null) {
                        mAdapter.selectAll();
                    }

                }
            }
        });
        //删除
        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the adapter's selection list is null, the tap does nothing. If the list is
                // empty, only a toast is shown.
                if (mAdapter != null && mAdapter.getSelectedHistory() != null) {
                    if (mAdapter.getSelectedHistory().size() == 0) {
                        //提示
                        ToastUtils.showShortToast(getString(R.string.please_select_a_bookmark));
                    } else {
                        try {
                            // The selection is copied into mSelectedDels, so the confirm button
                            // deletes exactly what was selected when delete was tapped.
                            if (mSelectedDels == null) {
                                mSelectedDels = new ArrayList<>();
                            }
                            mSelectedDels.clear();
                            mSelectedDels.addAll(mAdapter.getSelectedHistory());
                            showDelDialog();
                        } catch (Exception e) {
                            SKLog.e(e);
                        }

                    }
                }
            }
        });

    }

    /**
     * 删除预约记录对话框
     *
     * @throws Exception
     */
    private void showDelDialog() throws Exception {
        // A dialog is built and shown only when none is open. The dismiss listener sets mDialog
        // back to null, so the next delete tap builds a new one. Because the dialog is not
        // cancelable, only its two buttons close it.
        if (mDialog == null) {
            mDialog = new Dialog(this);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            mDialog.setCancelable(false);

            mDialog.setContentView(R.layout.app_sure_delete_dialog);
            TextView title = (TextView) mDialog.findViewById(R.id.dialog_txt);
            title.setText(getString(R.string.delete_all_record));
            View cancelBtn = mDialog.findViewById(R.id.app_native_btn);
            View sureBtn = mDialog.findViewById(R.id.app_sure_btn);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });

            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleHistories();
                }
            });
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mDialog = null;
                }
            });
            mDialog.show();
        }
    }

    /**
     * 删除选中的预约记录
     */
    public void deleHistories() {

        // Each delete result is combined with &=, so the loop still visits every selected item
        // after a failure. For example, results true, false, true leave false, and then
        // deleteSuccess is not called and the dialog stays open. A null or empty mSelectedDels
        // does nothing.
        boolean isDelSuccess = true;
        if (!SKTextUtil.isNull(mSelectedDels)) {
            for (Book bean : mSelectedDels) {
                isDelSuccess &= BookUtil.deleteBook(bean);
            }
            if (isDelSuccess) {
                SKLog.d("【我的预约页面】", "点击清空所有预约记录");
                deleteSuccess();
            }
        }
    }

    /**
     * 删除成功
     */
    private void deleteSuccess() {
        // Dismissing the dialog also runs its dismiss listener, which clears mDialog. The rest of
        // this method leaves edit mode and resets the labels, then reloads the list.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        ToastUtils.showShortToast(getString(R.string.clean_success));

        mTitleBar.setTvEditText(getString(R.string.titlebar_edit));
        mLayoutProgramEdit.setVisibility(View.GONE);
        isSelectedAll = false;
        mTvDelete.setText(getString(R.string.remote_delete_name));
        isEdit = false;
        //刷新
        getBooks();
        if (mAdapter != null) {
            mAdapter.showEditUI(isEdit);
        }
    }

    /**
     * 获取预约信息
     */
    private void getBooks() {
        SKLog.d("【我的预约页面】", "获取预约列表");
        // The shared static list is replaced with a fresh read from BookUtil. Other methods here,
        // such as onItemClick and onSonClick, read it later.
        DbUtils.bookListinfos = BookUtil.getBookList();
        mProgramNull.setImageResource(R.mipmap.program_null);//nodata

        // With no bookings, the list and the edit button are hidden and the empty layout is shown.
        // Only the non-empty branch calls notifyDataSetChanged.
        if (SKTextUtil.isNull(DbUtils.bookListinfos)) {
            mListView.setVisibility(View.GONE);
            mTitleBar.setTvEditVisible(View.GONE);
            mLlNull.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            //有数据时显示编辑按钮
            mTitleBar.setTvEditVisible(View.VISIBLE);
            mLlNull.setVisibility(View.GONE);

            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }


    }

    /**
     * 编辑按钮点击事件
     */
    public void editClick() {
        SKLog.d("【我的预约页面】", "点击编辑");
        // Entering edit mode clears any earlier selection. Leaving edit mode only hides the bar
        // and restores the edit label.
        isEdit = !isEdit;
        if (isEdit) {

            mLayoutProgramEdit.setVisibility(View.VISIBLE);

            mTitleBar.setTvEditText(getString(R.string.cancel));

            //清空已选中项
            if (mAdapter != null) {
                mAdapter.cancelSelectedAll();
            }
        } else {

            mLayoutProgramEdit.setVisibility(View.GONE);

            mTitleBar.setTvEditText(getString(R.string.titlebar_edit));
        }
        if (mAdapter != null) {
            mAdapter.showEditUI(isEdit);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onDataSynEvent(EventAction eventAction) {
        // Null events are ignored. REFRESH_CHANNEL_LIST only redraws the adapter; it does not
        // reload the bookings from BookUtil.
        if (eventAction != null) {
            super.onDataSynEvent(eventAction);
            if (eventAction.getAction() == EventAction.REFRESH_CHANNEL_LIST) {
                //刷新界面
                if (mAdapter != null){
                    mAdapter.notifyDataSetChanged();
                }
            }

        }
    }

    @Override
    public void onSelectedChange(int count) {
        if (mAdapter != null) {
            // The delete label carries the count, e.g. 3 selected shows the delete text followed
            // by "(3)". When count equals a non-zero adapter total, the button switches to its
            // "select none" state.
            int totalCount = mAdapter.getCount();
            if (count == 0) {
                mTvDelete.setText(getString(R.string.remote_delete_name));
            } else {
                mTvDelete.setText(getString(R.string.remote_delete_name) + "(" + count + ")");
            }
            if (totalCount > 0 && totalCount == count) {
                isSelectedAll = true;
                mSelectedAll.setText(getString(R.string.self_select_null));
                mSelectedAll.setBackgroundColor(getResources().getColor(R.color.theme_color));
                mSelectedAll.setTextColor(getResources().getColor(R.color.color_white_bg));
            } else {
                isSelectedAll = false;
                mSelectedAll.setText(getString(R.string.self_select_all));
                mSelectedAll.setBackgroundColor(getResources().getColor(R.color.color_white_bg));
                mSelectedAll.setTextColor(getResources().getColor(R.color.all_black));
            }
        }
    }

    @Override
    public void onItemClick(int position) {

        SKLog.d("【我的预约页面】", "跳转至直播详情页");
        // The position indexes DbUtils.bookListinfos directly, so it must line up with that list
        // as getBooks last loaded it.
        Book book = DbUtils.bookListinfos.get(position);
        Intent intent = null;
        // The version type picks which of the two detail activities opens. Both receive the same
        // extras.
        if (ApplicationUtil.getVersionType() == VersionTypeEnum.FFK) {
            intent = new Intent(this, TVDetailsActivity.class);
        } else {
            intent = new Intent(this, TvDetailActivity.class);
        }
        // The program id is turned into a string with + "". where_from is set to the search
        // activity's class name.
        intent.putExtra("com.velrevel.ffk.live.resourceCode", book.getResourceCode())
                .putExtra("com.velrevel.ffk.live.name", book.getChannelName())
                .putExtra("com.velrevel.ffk.live.logo_url", book.getChannelPath())
                .putExtra("com.velrevel.ffk.live.begin_time", book.getBeginTime())
                .putExtra("com.velrevel.ffk.live.end_time", book.getEndTime())
                .putExtra("com.velrevel.ffk.live.where_from", "com.velrevel.ffk.search.activity.SearchActivity")
                .putExtra("com.velrevel.ffk.live.program_id", book.getProgramId() + "")
                .putExtra("com.velrevel.ffk.live.customer_types", book.getCustomerTypes());
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(int position) {

    }

    @Override
    public void onSonClick(Object o) {
        // Only Book instances are handled; any other object is ignored.
        if (o instanceof Book) {
            SKLog.d("【我的预约页面】", "点击取消预约");
            Book book = (Book) o;
            // A single cancel deletes right away, with no confirmation, and then redraws the
            // adapter.
            boolean delete = BookUtil.deleteBook(book);
            if (delete) {
                mAdapter.notifyDataSetChanged();
                ToastUtils.showShortToast(getString(R.string.cancel_appoint_success));
            } else {
                ToastUtils.showShortToast(getString(R.string.cancel_appoint_failure));
            }
            // This empty check reads DbUtils.bookListinfos as it stands, because this method does
            // not reload it from BookUtil.
            if (SKTextUtil.isNull(DbUtils.bookListinfos)) {
                mLlNull.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }

        }
    }
}
