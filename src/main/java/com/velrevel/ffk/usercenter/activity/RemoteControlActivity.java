/*
 * Manages the remote devices stored in the local database, listed in a pull-to-refresh swipe list
 * with pulling disabled. Each row's swipe menu offers rename and delete. Both write through
 * remoteDeviceDBHelper, then reload mDatas in place and notify the adapter. Tapping a row toggles
 * that device's type as IrUtil's current IR type, and the adapter marks every row whose type
 * matches it. The add text opens remote selection through CommonUtils.
 */
package com.velrevel.ffk.usercenter.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatro.keyinfo.ir.IrUtil;
import com.pulltorefresh.PullToRefreshBase;
import com.pulltorefresh.PullToRefreshSwipeListView;
import com.pulltorefresh.swipemenu.SwipeMenu;
import com.pulltorefresh.swipemenu.SwipeMenuCreator;
import com.pulltorefresh.swipemenu.SwipeMenuItem;
import com.pulltorefresh.swipemenu.SwipeMenuListView;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.BaseApplication;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.utils.CommonUtils;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.remote.RemoteDevice;

import java.util.List;

/**
 * @ClassName: RemoteControlActivity
 * @Description: 遥控器管理
 */
public class RemoteControlActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The wrapper view; the actual list that holds the adapter and swipe menus is its refreshable
     * view.
     */
    private PullToRefreshSwipeListView mListView;
    private SwipeMenuListView mSwipeMenuListView;
    private TextView mTvAdd;
    private RemoteControlAdapter mAdapter;
    /**
     * Shared by the adapter and the menu actions. Edits clear and refill this same list rather
     * than replacing it, so the adapter keeps reading the current data.
     */
    private List<RemoteDevice> mDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_remote_control);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        mListView = (PullToRefreshSwipeListView) findViewById(R.id.remote_control_listview);
        mTvAdd = (TextView) findViewById(R.id.remote_control_add);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText(getString(R.string.remote_manage));
    }

    @Override
    protected void initData() throws Exception {
        // Initial load from the database; after this only rename and delete reload the list.
        mDatas = BaseApplication.remoteDeviceDBHelper.queryRemoteDeviceList();
        mAdapter = new RemoteControlAdapter();
        // Pull-to-refresh is turned off, so the wrapper acts as a plain swipe list.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mSwipeMenuListView = mListView.getRefreshableView();
        mSwipeMenuListView.setAdapter(mAdapter);

        // The menu is attached only after the adapter, so mSwipeMenuListView is already set when
        // the creator and click listener are registered.
        initSwipeMenu();
    }

    /**
     * 完成侧滑菜单的创建,和点击事件的执行
     */
    private void initSwipeMenu() {
        // The creator builds the same two items, edit then delete, for every row.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(mActivity);
                TextView openButton = new TextView(mActivity);
                openButton.setBackgroundColor(getResources().getColor(R.color.top_bg));
                openButton.setText(getString(R.string.remote_edit_name));
                openButton.setGravity(Gravity.CENTER);
                openButton.setTextSize(16);
                openButton.setTextColor(Color.rgb(255, 255, 255));
                // Clicks are dispatched by these ids rather than by menu index, so reordering the
                // items keeps the actions correct.
                openItem.setId(R.id.btn_remote_edit);
                openItem.setView(openButton);
                openItem.setWidth(200);
                openItem.setTitle(getString(R.string.remote_edit));
                menu.addMenuItem(openItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(mActivity);
                TextView deleteButton = new TextView(mActivity);
                deleteButton.setBackgroundColor(getResources().getColor(R.color.delete_bg));
                deleteButton.setText(getString(R.string.remote_delete_name));
                deleteButton.setTextSize(16);
                deleteButton.setTextColor(Color.rgb(255, 255, 255));
                deleteButton.setGravity(Gravity.CENTER);
                deleteItem.setView(deleteButton);
                deleteItem.setWidth(130);
                deleteItem.setTitle(getString(R.string.remote_delete));
                deleteItem.setId(R.id.btn_remote_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        mSwipeMenuListView.setMenuCreator(creator);
        mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The clicked index is turned back into its item so the id decides the action.
                SwipeMenuItem item = menu.getMenuItem(index);
                switch (item.getId()) {
                    case R.id.btn_remote_delete:
                        delete(position);
                        break;
                    case R.id.btn_remote_edit:
                        editName(position);
                        break;
                }
                // The menu is closed after any item click, whatever the action.
                mSwipeMenuListView.smoothCloseMenu();
            }
        });

    }

    private void editName(int position) {

        // Nothing happens when SKTextUtil.isNull reports the list.
        if (!SKTextUtil.isNull(mDatas)) {
            final Dialog dialog = new Dialog(mActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_remote_add_rename);
            // The dialog can't be cancelled by back or an outside tap; only its two buttons close
            // it.
            dialog.setCancelable(false);
            dialog.show();
            final TextView tvOk = (TextView) dialog.findViewById(R.id.sure_btn);
            final TextView tvCancel = (TextView) dialog.findViewById(R.id.native_btn);
            final EditText editNameText = (EditText) dialog.findViewById(R.id.dialog_remote_add_edit_name);
            // The device is fixed when the dialog opens, and the OK handler later renames that
            // same object.
            final RemoteDevice remoteDevice = mDatas.get(position);
            if (!SKTextUtil.isNull(remoteDevice)) {
                editNameText.setText(remoteDevice.getName());
                // Puts the cursor after the existing name so typing appends to it.
                editNameText.setSelection(remoteDevice.getName().length());
            }
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                    if (!SKTextUtil.isNull(remoteDevice)) {
                        // The trimmed text becomes the name and is saved to the database before
                        // the list is reloaded.
                        remoteDevice.setName(editNameText.getText().toString().trim());
                        BaseApplication.remoteDeviceDBHelper.updateRemoteDevice(remoteDevice);
                        // The list is reloaded from the database instead of patching the row, so
                        // it shows stored order and values.
                        mDatas.clear();
                        mDatas.addAll(BaseApplication.remoteDeviceDBHelper.queryRemoteDeviceList());
                        mAdapter.notifyDataSetChanged();
                    }

                }
            });
        }
    }

    private void delete(int position) {
        if (!SKTextUtil.isNull(mDatas)) {
            RemoteDevice remoteDevice = mDatas.get(position);
            // The device is removed from the database, then the whole list is reloaded from it.
            BaseApplication.remoteDeviceDBHelper.delete(remoteDevice);
            mDatas.clear();
            mDatas.addAll(BaseApplication.remoteDeviceDBHelper.queryRemoteDeviceList());
            mAdapter.notifyDataSetChanged();

            ToastUtils.showShortToast(getString(R.string.remote_delete_name_success));

            // The list view is hidden once the last device is gone; nothing in this class makes it
            // visible again.
            if (mDatas.size() <= 0) {
                mListView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setListener() throws Exception {
        mTvAdd.setOnClickListener(this);
        mSwipeMenuListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.remote_control_add:
                addRemoteControl();
                break;
        }
    }


    /**
     * Reads mDatas directly; the item count and items follow whatever that list holds.
     */
    private class RemoteControlAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (!SKTextUtil.isNull(mDatas)) {
                return mDatas.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            if (!SKTextUtil.isNull(mDatas)) {
                return mDatas.get(i);
            }
            return null;
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id; no stable database id is used.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are inflated once and reused through the tag-held ViewHolder.
            if (SKTextUtil.isNull(convertView)) {
                holder = new ViewHolder();
                convertView = View.inflate(mActivity, R.layout.holder_remote_device, null);
                convertView.setTag(holder);
                holder.tvName = (TextView) convertView.findViewById(R.id.holder_remote_device_name);
                holder.ivSelected = (ImageView) convertView.findViewById(R.id.holder_remote_device_selected);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (!SKTextUtil.isNull(mDatas)) {
                final RemoteDevice device = mDatas.get(position);
                if (!SKTextUtil.isNull(device)) {
                    holder.tvName.setText(device.getName());
                    // A row shows as selected when its device type equals IrUtil's current IR
                    // type.
                    holder.ivSelected.setSelected(IrUtil.getCurrentIrType() == device.getType());

                    // The single item-click listener is set again on every bound row, each call
                    // replacing the last. It reads the clicked item from the adapter view, so it
                    // does not depend on the device captured here.
                    mSwipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            Object item = adapterView.getItemAtPosition(i);
                            if (!(item instanceof RemoteDevice)) {
                                return;
                            }
                            RemoteDevice clicked = (RemoteDevice) item;
                            // Toggles the selection. If the current type is 3, tapping a type-3
                            // row sets -1, and tapping a type-5 row sets 5.
                            boolean isSelected = IrUtil.getCurrentIrType() == clicked.getType();
                            if (isSelected) {
                                IrUtil.setCurrentIrType(-1);
                            } else {
                                IrUtil.setCurrentIrType(clicked.getType());
                            }
                            // Rebinds every row so the selected marks follow the new current type.
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
            return convertView;
        }
    }

    /**
     * Caches the name and selection views of one row.
     */
    class ViewHolder {
        private TextView tvName;
        private ImageView ivSelected;
    }

    private void addRemoteControl() {
        // Adding is handed off to the remote-selection flow; this screen does not reload the list
        // itself.
        CommonUtils.startRemoteSelect(this);
    }


}
