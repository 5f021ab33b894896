/*
 * Shows the apps installed on the connected TV box in a pull-to-refresh grid, split into normal
 * apps and system apps, whose APK directory starts with "/system/". showPage registers for
 * EventBus events and checks the device and its TV remote app. getAppData then arms a 5-second
 * timeout and loads either user-center "app" bookmarks (FFK version) or the box's app list, which
 * comes back through onDataSynEvent. View changes are funnelled through mHandler messages, chiefly
 * REFRESH_BOOKMARK_FINISH, which fills the adapter. App-store requests then add an update-count
 * badge and fresh icon URLs. hidePage cancels pending requests and unregisters, so events are
 * ignored while the page is hidden.
 */
package com.velrevel.ffk.app.panel;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatro.STBManager;
import com.elvatro.STBRequestUtils;
import com.elvatro.STBUtils;
import com.elvatro.been.APPInfo;
import com.elvatro.dlna.device.Device;
import com.elvatro.stbadapte.SKDeviceAdapter;
import com.velrevel.db.DbUtils;
import com.velrevel.enums.AlarmCodeEnum;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.app.activity.AppSpeedActivity;
import com.velrevel.ffk.app.activity.AppUnInstallActivity;
import com.velrevel.ffk.app.activity.AppUpdateActivity;
import com.velrevel.ffk.app.adapter.MyAppAdapter;
import com.velrevel.ffk.app.adapter.SystemAppAdapter;
import com.velrevel.ffk.app.util.AppUtils;
import com.velrevel.ffk.base.BaseFragment2;
import com.velrevel.ffk.live.panel.GridViewWithHeaderAndFooter;
import com.velrevel.ffk.live.panel.PtrClassicFrameLayout;
import com.velrevel.ffk.live.panel.PtrDefaultHandler;
import com.velrevel.ffk.live.panel.PtrFrameLayout;
import com.velrevel.ffk.live.panel.PtrHandler;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.transport.SKAppStoreAgent;
import com.velrevel.transport.SKUserCenterAgent;
import com.velrevel.transport.appstore.dto.AppDetail;
import com.velrevel.transport.appstore.request.AppCheckVersionParameters;
import com.velrevel.transport.appstore.request.AppDetailParameters;
import com.velrevel.transport.appstore.request.AppDetailsParameters;
import com.velrevel.transport.appstore.response.AppDetailJson;
import com.velrevel.transport.appstore.response.AppDetailsJson;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.enums.HttpMethod;
import com.velrevel.transport.framework.enums.TerminalType;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.request.BookMarkDeleteParameters;
import com.velrevel.transport.usercenter.dto.BookMark;
import com.velrevel.transport.usercenter.dto.BookMarkAndFavorite;
import com.velrevel.transport.usercenter.dto.User;
import com.velrevel.transport.usercenter.request.UserGetBookMarkListParameters;
import com.velrevel.transport.usercenter.response.BookMarksJson;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.FileUtils;
import com.velrevel.util.NetworkUtil;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;
import com.velrevel.wk.UMengEventEnum;
import com.velrevel.wk.UMengEventUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the disconnect panel, the update, uninstall and speed-up tips,
 * and the device icon; onClick tells them apart by view id.
 */
public class MyFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Rotation angles in degrees for the delete-mode shake. shakeAnimation uses DEGREE_0 to
     * DEGREE_3 for counter values 0 to 3 and DEGREE_4 for 4 to 14, so most items swing by 1.5.
     */
    private static final float DEGREE_0 = 1.8f;
    private static final float DEGREE_1 = -2.0f;
    private static final float DEGREE_2 = 2.0f;
    private static final float DEGREE_3 = -1.5f;
    private static final float DEGREE_4 = 1.5f;

    /**
     * Length in milliseconds of one half swing; the two half swings alternate, so a full
     * back-and-forth takes 100 ms.
     */
    private static final int ANIMATION_DURATION = 50;

    /**
     * Combined with mDensity of 4, the pivot is 4 * 80 / 4 = 80 px on each axis.
     */
    private static final int ICON_WIDTH = 80;
    private static final int ICON_HEIGHT = 80;

    /**
     * Public, and mHandler is handed to MyAppAdapter. The handler passes msg.obj straight to
     * shakeAnimation, so a sender must put the View to shake in obj.
     */
    public static final int START_SHAKE_ONE_ITEM = 0x234;

    private Activity mActivity;
    /**
     * App-store results of the version check. They drive the update badge and are passed to
     * AppUpdateActivity as the "appList" extra. The list is replaced only on a successful
     * response, so a failed check keeps the previous entries.
     */
    private List<AppDetail> mNewAppInfo = new ArrayList<>();

    private MyAppAdapter mAppAdapter;
    private LinearLayout mLayoutDevice;    // 没有连接投屏服务的UI
    private TextView mTvTipContent;        // 提示信息
    private TextView mTvTipName;            // 提示信息
    private LinearLayout mLayoutApp;    // 应用升级 卸载 管理
    private TextView mTvAppUpdateNum;    // 应用升级数目提示

    private TextView mTvAppUpdate;        // 应用升级
    private TextView mTvAppUninstall;    // 应用卸载
    private TextView mTvAppClear;        // 应用加速
    private PtrClassicFrameLayout mPtrFrameLayout;
    private LinearLayout mLayoutDeviceTest;
    private ImageView mIvTianwei;
    private GridViewWithHeaderAndFooter mGridView;
    /**
     * Apps shown directly in the main grid. When mSystemApps is not empty, the grid position equal
     * to this list's size is the extra entry that opens the system-app dialog.
     */
    private List<BookMark> mNormalApps = new ArrayList<BookMark>();
    /**
     * Apps whose APK directory starts with "/system/"; they are shown only inside the dialog from
     * showSystemDialog.
     */
    private List<BookMark> mSystemApps = new ArrayList<BookMark>();

    /**
     * Request handles kept so a newer request or hidePage can cancel the one still running.
     */
    private AsyncTask mFFKGetAppTask;
    private AsyncTask mGetAppListTask;
    private AsyncTask mLoadAppVersionListTask;


    /**
     * Cleared after an uninstall is confirmed in showDialog. The next showPage then keeps delete
     * mode instead of resetting it, and sets the flag back to true, so the exemption lasts for one
     * resume.
     */
    private boolean isFreshShake = true;

    /**
     * Keeps the shake animations looping. It is set by a long press and cleared by
     * STOP_SHAKE_ONE_ITEM, backPressed and showPage.
     */
    private boolean mStartShake = false;

    /**
     * Must also be true, together with mStartShake, for either half swing to start the next one.
     */
    private boolean mNeedShake = true;


    /**
     * Message codes handled by mHandler; each must differ from the others and from the public
     * shake codes.
     */
    private final int REFRESH_BOOKMARK_FINISH = 0x123;
    public static final int STOP_SHAKE_ONE_ITEM = 0x456;
    private final int MSG_GET_DATA_TIMEOUT = 0x666;// 盒子返回列表超时
    private final int MSG_NO_TV_APP = 0x555; // 盒子未安装投屏服务
    private final int MSG_NO_DEVICE = 0x444; // 未连接设备

    private View mLayoutEmpty;
    private TextView mTvEmptyInfo;


    /**
     * Created with no Looper argument, so it runs on the thread that builds the fragment. Network
     * callbacks and event handlers post here, so view changes happen in one place and in order.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Switches from the tip panel to the grid, then shows either the empty view or
                // both app lists.
                case REFRESH_BOOKMARK_FINISH:
                    mLayoutDevice.setVisibility(View.GONE);
                    mPtrFrameLayout.setVisibility(View.VISIBLE);
                    SKLog.d("【我的应用】", "显示安装应用列表=" + mNormalApps.size() + mSystemApps.size());
                    // For example, 0 normal and 0 system apps show the "no data" tip; 3 and 0 hand
                    // the lists to the adapter.
                    if ((mNormalApps.size() + mSystemApps.size()) == 0) { // 没有数据信息
                        if (mLayoutEmpty != null) {
                            mLayoutEmpty.setVisibility(View.VISIBLE);
                        }
                        mTvEmptyInfo.setText(getString(R.string.open_on_tv_no_data));
                    } else {
                        if (mLayoutEmpty != null) {
                            mLayoutEmpty.setVisibility(View.GONE);
                        }
                        if (null != mAppAdapter) {
                            mAppAdapter.setApps(mNormalApps, mSystemApps);


                            // Only for XMPP boxes, icons are refreshed from the app store for apps
                            // whose logo is not a local file.
                            Device device = STBManager.getInstance().getCurrentDevice();
                            if (device != null && device.getDevType() == FFKDeviceType.XMPPBOX) {
                                getNewData2(mNormalApps);
                            }


                        }
                    }
                    // Runs in every branch so the pull-to-refresh header always collapses once a
                    // list is shown.
                    mPtrFrameLayout.refreshComplete();
                    break;
                case START_SHAKE_ONE_ITEM:
                    // The cast fails unless the sender put a View in obj.
                    View v = (View) msg.obj;
                    shakeAnimation(v);
                    break;
                case STOP_SHAKE_ONE_ITEM:
                    mStartShake = false;
                    break;
                // The tip name set here is compared again in onClick to decide whether a tap
                // installs the TV app or opens device connection.
                case MSG_NO_TV_APP:
                    mTvTipName.setText(getString(R.string.tvremote_install_ok));
                    mTvTipContent.setText(getString(R.string.tvremote_install));
                    mLayoutDevice.setVisibility(View.VISIBLE);
                    mPtrFrameLayout.setVisibility(View.GONE);
                    break;
                // No device is connected: the connect prompt replaces the grid, and a tap on it
                // opens the connect-device screen.
                case MSG_NO_DEVICE:
                    mTvTipName.setText(getString(R.string.app_device_connect));
                    mTvTipContent.setText(getString(R.string.device_disconnect));
                    mLayoutDevice.setVisibility(View.VISIBLE);
                    mPtrFrameLayout.setVisibility(View.GONE);
                    break;
                // getAppData's 5-second timer is never removed when data arrives, so this case
                // runs after every load. It reports an alarm only when both lists are still empty
                // and the empty view was never shown, meaning no result came back in time.
                case MSG_GET_DATA_TIMEOUT:
                    mPtrFrameLayout.refreshComplete();
                    if ((mNormalApps.size() + mSystemApps.size()) == 0 && mLayoutEmpty.getVisibility() == View.GONE) {
                        String info = "我的应用列表加载超时（5秒）：";
                        if (STBManager.getInstance().getCurrentDevice() != null) {
                            info += STBManager.getInstance().getCurrentDevice().toString();
                        } else {
                            info += "null";
                        }
                        STBRequestUtils.getInstance().reportServiceAlarm("3", info, AlarmCodeEnum.MYAPPTIMEOUT.getValue());
                    }

                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Fixed scale used only to place the shake pivot.
     */
    private float mDensity = 4;
    /**
     * Increases on each shake start; taken modulo 15 to pick the angle.
     */
    private int mCount = 0;

    public MyFragment() {
    }

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching, because the fragment manager adds the returned
        // root to the container.
        View rootView = inflater.inflate(R.layout.app_fragment_my_appl, container, false);
        // Cached here because the listeners and network callbacks below all use it.
        mActivity = getActivity();
        initView(rootView);
        return rootView;
    }


    /**
     * Looks up every view, sets up pull-to-refresh and the adapter, and wires the clicks. It must
     * run before showPage, which uses these fields.
     */
    private void initView(View rootView) {
        mLayoutDevice = (LinearLayout) rootView.findViewById(R.id.app_my_app_disconnect);
        mTvTipContent = (TextView) rootView.findViewById(R.id.tv_tip_content);
        mTvTipName = (TextView) rootView.findViewById(R.id.tv_tip_name);
        mLayoutApp = (LinearLayout) rootView.findViewById(R.id.layout_app_tip);
        mGridView = (GridViewWithHeaderAndFooter) rootView.findViewById(R.id.app_my_app_grid_view);

        // Pull-to-refresh wrapper around the grid; its handler decides when a pull may start and
        // what it loads.
        mPtrFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.load_more_list_view_ptr_frame);
        mPtrFrameLayout.setContext(mActivity);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the grid is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mGridView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // With no network the refresh is ended at once, so the header does not wait for
                // the timeout.
                if (NetworkUtil.getNetworkType(mActivity) != null) {
                    getAppData();
                } else {
                    mPtrFrameLayout.refreshComplete();
                }
            }
        });
        mLayoutEmpty = rootView.findViewById(R.id.app_no_data);
        mTvEmptyInfo = (TextView) rootView.findViewById(R.id.tv_no_data_tip);

        // The adapter gets mHandler, the only route by which shake messages reach this fragment.
        mAppAdapter = new MyAppAdapter(mActivity, mHandler);
        mGridView.setAdapter(mAppAdapter);
        mTvAppUpdateNum = (TextView) rootView.findViewById(R.id.tv_update_num);
        mTvAppUpdate = (TextView) rootView.findViewById(R.id.tv_app_update_tip);
        mTvAppUninstall = (TextView) rootView.findViewById(R.id.tv_app_uninstall_tip);
        mTvAppClear = (TextView) rootView.findViewById(R.id.tv_app_clear_tip);
        mLayoutDeviceTest = (LinearLayout) rootView.findViewById(R.id.layout_device);
        mIvTianwei = (ImageView) rootView.findViewById(R.id.im_device_tianwei);
        mIvTianwei.setOnClickListener(this);


        mTvAppUpdate.setOnClickListener(this);
        mTvAppUninstall.setOnClickListener(this);
        mTvAppClear.setOnClickListener(this);
        // The device-test panel stays hidden unless the "IS_OPEN_DEVICE_REMOTE" preference is
        // true; it defaults to false.
        boolean isOpen = SKSharePerfance.getInstance().getBoolean("IS_OPEN_DEVICE_REMOTE", false);
        mLayoutDeviceTest.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        setViewClick();
    }

    /**
     * Each time the page becomes visible the app list is loaded again.
     */
    @Override
    public void onResume() {
        super.onResume();
        showPage();
    }

    /**
     * Cancels requests and stops events while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        hidePage();
    }

    /**
     * Switching tabs with hide and show follows the same path as pause and resume. showPage and
     * hidePage check registration first, so running them twice is harmless.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            hidePage();
        }else {
            showPage();
        }
    }

    /**
     * Wires taps, long presses and taps on empty grid space; the listeners read mNormalApps and
     * mSystemApps as they are at the moment of the touch.
     */
    private void setViewClick() {
        mLayoutDevice.setOnClickListener(this);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions run 0 to size-1 for normal apps, and size is the system-app entry. For
                // example, with 5 normal and 3 system apps, position 5 opens the dialog and 0 to 4
                // open or delete an app. Larger positions are ignored.
                if (position <= mNormalApps.size()) {
                    if (!SKTextUtil.isNull(mSystemApps) && position == mNormalApps.size()) {
                        showSystemDialog(mSystemApps);
                    } else {
                        BookMark mark = mAppAdapter.getItem(position);
                        // In delete mode the FFK version removes the bookmark directly. Other
                        // versions ask first, and the dialog uninstalls the app from the box.
                        if (mAppAdapter.isDeleteStatus()) { // 删除状态下，删除站点
                            if (VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {
                                deleteBookMark(mark);
                            } else {
                                showDialog(MyFragment.this.mActivity.getString(R.string.the_app_is_delete), mark);
                            }

                        } else {
                            // An analytics event records the tapped app's name under the key
                            // "appName:", with an empty string when there is no entry.
                            HashMap<String, String> map = new HashMap<>();
                            if (mark != null) {
                                map.put("appName:", mark.getName());
                            } else {
                                map.put("appName:", "");
                            }
                            UMengEventUtil.registerEvent(mActivity, UMengEventEnum.MYAPP_FRAGMENT_ONITEMCLICK.getValue(), map);
                            // FFK first asks the app store for the app's details and may drop an
                            // offline bookmark. Other versions start the app straight away and
                            // open the remote screen only if the start call returned true.
                            if (VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {
                                getAPPDetail(mark);
                            } else {
                                if (STBManager.getInstance().startApp(mActivity, mark.getAppDetail())) {
                                    ToastUtils.showShortToast(R.string.app_open_string);
                                    STBUtils.startTvRemoteActivity(mActivity, mark.getAppDetail(), false);
                                }
                            }
                        }

                    }
                }
            }

        });

        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Delete mode is entered only outside the FFK version, only on a normal app, and
                // only when not already active. Setting mStartShake lets the adapter's shake
                // messages keep looping.
                if (ApplicationUtil.getVersionType() != VersionTypeEnum.FFK) {
                    if (position < mNormalApps.size() && !mAppAdapter.isDeleteStatus()) {
                        mAppAdapter.setDeleteStatus(true);
                        mStartShake = true;
                        mAppAdapter.notifyDataSetChanged();
                    }
                }
                // Always consumes the long press, so a tap is not also delivered for the same
                // touch.
                return true;
            }

        });
        // A touch on empty grid space leaves delete mode. Returning false leaves the touch to be
        // handled as usual.
        mGridView.setOnTouchInvalidPositionListener(new GridViewWithHeaderAndFooter.OnTouchInvalidPositionListener() {
            @Override
            public boolean onTouchInvalidPosition(int position) {
                backPressed();
                return false;
            }
        });
    }

    //弹出系统应用dialog
    private void showSystemDialog(List<BookMark> mark) {
        // The capture must be taken before the dialog is shown, or the dialog itself would appear
        // in it.
        Bitmap bitmap = myShot(mActivity);
        final Dialog dialog = new Dialog(mActivity, R.style.APP_Dialog_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.app_system_layout);
        // This local grid shadows the fragment's main grid field inside this method.
        GridView mGridView = (GridView) dialog.findViewById(R.id.app_system_app_grid_view);
        RelativeLayout layout = (RelativeLayout) dialog.findViewById(R.id.app_system_layout);
        ImageView img = (ImageView) dialog.findViewById(R.id.system_app_layout_backgroud);
        blur(bitmap, img);
        final SystemAppAdapter systemAppAdapter = new SystemAppAdapter(dialog.getContext());
        mGridView.setAdapter(systemAppAdapter);
        systemAppAdapter.setApps(mark);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BookMark mark = systemAppAdapter.getItem(position);
                AppDetail appDetail = mark.getAppDetail();
                if (STBManager.getInstance().startApp(mActivity, appDetail)) {
                    ToastUtils.showShortToast(R.string.app_open_string);
                    STBUtils.startTvRemoteActivity(mActivity, appDetail, false);
                }
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void blur(Bitmap bkg, View view) {
        // 25 is the largest radius ScriptIntrinsicBlur accepts.
        float radius = 25;
        Bitmap overlay = Bitmap.createBitmap(bkg.getWidth(), bkg.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // Shifts drawing by the view's position so the part of the capture behind the view lines
        // up with its origin; a view at 0,0 gets no shift.
        canvas.translate(-view.getLeft(), -view.getTop());
        canvas.drawBitmap(bkg, 0, 0, null);
        RenderScript rs = RenderScript.create(mActivity);
        // The same allocation is both blur input and output, and copyTo writes the result back
        // into overlay.
        Allocation overlayAlloc = Allocation.createFromBitmap(rs, overlay);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, overlayAlloc.getElement());
        blur.setInput(overlayAlloc);
        blur.setRadius(radius);
        blur.forEach(overlayAlloc);
        overlayAlloc.copyTo(overlay);
        view.setBackground(new BitmapDrawable(getResources(), overlay));
        rs.destroy();
    }

    /**
     * Returns a copy of the window's decor view as it is drawn now.
     */
    public Bitmap myShot(Activity activity) {
        // 获取windows中最顶层的view
        View view = activity.getWindow().getDecorView();
        view.buildDrawingCache();
        // 获取窗口可见区域
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        // 允许当前窗口保存缓存信息
        view.setDrawingCacheEnabled(true);
        Bitmap bmp1 = view.getDrawingCache();

        // The copy is needed because the cache bitmap is released by destroyDrawingCache below,
        // while the returned bitmap must stay usable.
        Bitmap bmp = Bitmap.createBitmap(bmp1);

        view.destroyDrawingCache();
        return bmp;
    }

    /**
     * 删除应用弹出窗
     */
    private void showDialog(String des, final BookMark mark) {
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.app_sure_delete_dialog);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        dialog.setCancelable(false);
        dialog.show();

        TextView tvOk = (TextView) dialog.findViewById(R.id.app_sure_btn);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.app_native_btn);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.dialog_txt);

        tvTitle.setText(des);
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
                // The app list is not changed here. The entry is removed later, when the box
                // reports the uninstall result as an STB_ON_STATUS event.
                if (!VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {
                    STBManager.getInstance().unInstallApp(mark.getAppFilePackage());
                    AppDetail appDetail = new AppDetail();
                    appDetail.setOpMode(mark.getOpMode());
                    appDetail.setOpFileUrl(mark.getOpFileUrl());
                    appDetail.setResourceFile(mark.getResourceFile());
                    STBUtils.startTvRemoteActivity(mActivity, appDetail, false);
                    // Keeps delete mode alive across the resume that follows the remote screen.
                    isFreshShake = false;
                }
            }
        });
    }

    /**
     * 显示设备连接、投屏服务装等状态
     */
    private void showDeviceStatus() {
        // Three outcomes: no device shows the connect prompt, a device without the TV app shows
        // the install prompt, and otherwise the app list is loaded.
        Device currentDevice = STBManager.getInstance().getCurrentDevice();
        if (currentDevice == null) {
            mHandler.sendEmptyMessage(MSG_NO_DEVICE);
        } else {
            if (!currentDevice.isTVInstalled()) {
                mHandler.sendEmptyMessage(MSG_NO_TV_APP);
            } else {
                getAppData();
            }

            // The update, uninstall and speed-up bar appears outside the FFK version once a device
            // exists; nothing here hides it again.
            if (!VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {
                mLayoutApp.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Shared by showPage and pull-to-refresh to start a load.
     */
    private void getAppData() {
        Device currentDevice = STBManager.getInstance().getCurrentDevice();
        //先判断设备
        if (currentDevice != null && !currentDevice.isTVInstalled()) {
            mHandler.sendEmptyMessage(MSG_NO_TV_APP);
            return;
        }
        // Removing first leaves only one timeout pending; 5 * 1000 ms matches the 5 seconds named
        // in the alarm text.
        mHandler.removeMessages(MSG_GET_DATA_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(MSG_GET_DATA_TIMEOUT, 5 * 1000);
        if (VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {
            getFFKData();
        } else {
            List<APPInfo> appInfos = STBManager.getInstance().getCachStbAppList();
            Device device = STBManager.getInstance().getCurrentDevice();
            // For an XMPP box with a cached list, the cache is posted as a loaded event so it
            // takes the same path through onDataSynEvent as a fresh list. Otherwise a new list is
            // requested from the box.
            if (device != null && device.getDevType() == FFKDeviceType.XMPPBOX && !SKTextUtil.isNull(appInfos)) {
                EventBus.getDefault().post(new EventAction(EventAction.STB_ON_APPINFOLOADED, appInfos));
            } else {
                STBManager.getInstance().loadStbAppList();
            }
        }
    }

    /**
     * Replaces mNormalApps with the first page of at most 20 "app" bookmarks; mSystemApps is left
     * as it is.
     */
    private void getFFKData() {
        // Without a box ticket the request is skipped, and the grid is redrawn with whatever lists
        // it already holds.
        if (SKTextUtil.isNull(Session.getInstance().getStbTicket())) {
            mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
            return;
        }

        UserGetBookMarkListParameters parameters = new UserGetBookMarkListParameters();
        parameters.setType("app");
        parameters.setPageSize(20);
        parameters.setPage(1);
        parameters.setTicket(Session.getInstance().getStbTicket());
        mFFKGetAppTask = SKUserCenterAgent.getInstance().bookmark_list(null, parameters, HttpMethod.GET, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                if (!SKTextUtil.isNull(jsonBean)) {
                    boolean bol = BaseJsonBean.checkResult(jsonBean);
                    if (bol) {
                        BookMarksJson json = (BookMarksJson) jsonBean;
                        List<BookMark> bookMarkList = json.getResult();
                        mNormalApps.clear();
                        mNormalApps.addAll(bookMarkList);
                        mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
                    }
                }
            }

            @Override
            public void onError(SKError error) {
                // On error the lists stay unchanged apart from the toast.
                SKLog.e(error.toString());
                ToastUtils.showShortToast("请求失败");
            }

        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.app_my_app_disconnect:
                // The tip text shows which prompt is on screen. The install prompt posts an
                // install event, but only if the adapter's current device still lacks the TV app;
                // the connect prompt opens device connection.
                if (mTvTipName.getText().toString().equals(getString(R.string.tvremote_install_ok))) {
                    if (SKDeviceAdapter.getInstance().getCurrentDevice() != null && !SKDeviceAdapter.getInstance().getCurrentDevice().isTVInstalled()) {
                        EventBus.getDefault().post(new EventAction(EventAction.STB_INSTALL_TVREMOTE));
                    }
                } else {
                    STBManager.getInstance().startConnectDeviceActivity(mActivity);
                }
                break;
            case R.id.tv_app_update_tip:
                Intent intent = new Intent(mActivity, AppUpdateActivity.class);
                // The cast holds because mNewAppInfo is always the ArrayList it was created as; it
                // is only cleared and refilled.
                intent.putExtra("appList", (Serializable) mNewAppInfo);
                mActivity.startActivity(intent);
                break;
            case R.id.tv_app_uninstall_tip:
                intent = new Intent(mActivity, AppUnInstallActivity.class);
                mActivity.startActivity(intent);
                break;
            case R.id.tv_app_clear_tip:
                intent = new Intent(mActivity, AppSpeedActivity.class);
                mActivity.startActivity(intent);
                break;
            case R.id.im_device_tianwei:
                // The device icon's action is delegated entirely to AppUtils.
                AppUtils.getmInstance().deviceOnclick(mActivity);
                break;
            default:
                break;
        }
    }

    /**
     * Removes a bookmark and redraws the grid on success; a null bookmark does nothing.
     */
    private void deleteBookMark(final BookMark bookMarkInfo) {
        if (bookMarkInfo != null) {
            // A guest's bookmarks live in the local database, so the delete is local and
            // synchronous, and the list changes only if the row was deleted.
            if (!Session.getInstance().isLogined()) {
                BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(bookMarkInfo, "4", "app");
                if (DbUtils.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bookMarkAndFavorite)) {
                    mNormalApps.remove(bookMarkInfo);
                    mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
                }

            } else {
                BookMarkDeleteParameters parameters = new BookMarkDeleteParameters();
                parameters.setId(bookMarkInfo.getId());
                User user = Session.getInstance().getUserInfo();
                if (null != user) {
                    parameters.setTicket(user.getTicket());
                }

                // For a logged-in user the entry leaves the local list once the server reports
                // success. The ticket is set only when user info is present.
                SKUserCenterAgent.getInstance().bookmark_delete(null, parameters, HttpMethod.GET, new RequestListener() {
                    @Override
                    public void onComplete(BaseJsonBean jsonBean) {
                        super.onComplete(jsonBean);
                        if (BaseJsonBean.checkResult(jsonBean)) {
                            mNormalApps.remove(bookMarkInfo);
                            mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
                        }
                    }

                    @Override
                    public void onError(SKError error) {
                        super.onError(error);
                        SKLog.e(error.getRetInfo());
                    }
                });
            }
        }
    }

    /**
     * Runs on the main thread, so it may change the lists and views directly. It handles the
     * loaded app list, uninstall results, install progress and scroll-to-top requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventAction eventAction) {
        if (eventAction != null) {
            int action = eventAction.getAction();
            if (action == EventAction.STB_ON_APPINFOLOADED) {
                // 获取到了应用列表数据
                List<APPInfo> appInfoList = (List<APPInfo>) eventAction.getObject();
                SKLog.d("【我的应用】", "盒子返回的应用列表=" + appInfoList.size());
                if (appInfoList != null) {
                    // Both lists are rebuilt from scratch, so the box's list fully replaces any
                    // bookmarks loaded before.
                    mNormalApps.clear();
                    mSystemApps.clear();
                    for (APPInfo appInfo : appInfoList) {
                        BookMark bookMark = new BookMark();
                        bookMark.setName(appInfo.getLabel());
                        bookMark.setAppFilePackage(appInfo.getAppFilePackage());
                        bookMark.setLogoUrl(appInfo.getIconUrl());
                        bookMark.setVersionCode(appInfo.getVersionCode());
                        // For example, "/system/app/Foo.apk" goes to the system list, while
                        // "/data/app/Foo.apk" or a null directory goes to the normal list.
                        if (appInfo.getApkFileDir() != null && appInfo.getApkFileDir().indexOf("/system/") == 0) {
                            mSystemApps.add(bookMark);
                        } else {
                            mNormalApps.add(bookMark);
                        }
                    }
                    // Removing any pending refresh first means several loaded events in a row
                    // redraw the grid once.
                    mHandler.removeMessages(REFRESH_BOOKMARK_FINISH);
                    mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
                    // The version check covers normal apps only, so system apps never count toward
                    // the update badge.
                    getNewData(mNormalApps);
                }

            } else if (action == EventAction.STB_ON_STATUS) {
                // The object is a map with "status", "methodName" and "packageName" entries; only
                // uninstall results are acted on.
                Map<String, Object> map = (Map<String, Object>) eventAction.getObject();
                Boolean status = (Boolean) map.get("status");
                String methodName = (String) map.get("methodName");
                String packageName = (String) map.get("packageName");

                if ("unInstallApp".equals(methodName)) {
                    SKLog.d("【我的应用】", "收到卸载应用的消息 包名=" + packageName + " 方法=" + methodName);
                    if (status) { // 删除成功
                        ToastUtils.showShortToast(R.string.app_delete_success);
                        if (mNormalApps != null && packageName != null) {
                            for (int i = 0; i < mNormalApps.size(); i++) {
                                // Every normal-app entry whose package matches the uninstalled one
                                // is removed, and the grid is redrawn.
                                if (packageName.equals(mNormalApps.get(i).getAppFilePackage())) {
                                    mNormalApps.remove(i);
                                    mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
                                }
                            }
                        }

                    } else {
                        ToastUtils.showShortToast(R.string.app_delete_error);
                    }
                }

            } else if (action == EventAction.STB_ON_INSTALL) {
                // Install progress arrives as a Double and is cut to an int, so 0.7 counts as 0.
                Map<String, Object> map = (Map<String, Object>) eventAction.getObject();
                Double progressDouble = (Double) map.get("progress");
                int progress = (int) progressDouble.doubleValue();
                Integer status = (Integer) map.get("status");
                // At status 1 with progress 0, the box list is reloaded after 1000 ms so a new
                // install shows up in the grid.
                if (status == 1) {
                    if (progress == 0) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                STBManager.getInstance().loadStbAppList();
                            }
                        }, 1000);
                    }
                }
            } else if (action == EventAction.REFRESH_GUANZHU_FIRST) {
                // Jumps the grid back to its first item.
                if (mGridView != null) {
                    mGridView.setSelection(0);
                }
            }
        }
    }

    /**
     * Sends the installed packages and version codes to the app store and keeps the apps it
     * returns in mNewAppInfo for the badge.
     */
    private void getNewData(final List<BookMark> bookMarks) {
        SKLog.d("【我的应用】", "根据已安装应用列表得到可更新应用数量请求");
        SKLog.d("【我的应用】", "一般应用列表=" + bookMarks.size());
        if (!SKTextUtil.isNull(bookMarks)) {
            // One entry like {"packageName":"a.b","versionCode":3}, each followed by a comma;
            // entries without a package are skipped.
            StringBuffer packageNames = new StringBuffer();
            packageNames.append("[");
            for (BookMark bookMark : bookMarks) {
                if (bookMark.getAppFilePackage() != null) {
                    packageNames.append(" {\"packageName\":\"");
                    packageNames.append(bookMark.getAppFilePackage() + "\",");
                    packageNames.append("\"versionCode\":");
                    packageNames.append(bookMark.getVersionCode());
                    packageNames.append("},");
                }
            }
            // Removes the comma after the last entry. For a single app the result is [
            // {"packageName":"a.b","versionCode":3}].
            packageNames.deleteCharAt(packageNames.length() - 1);
            packageNames.append("]");
            // Only the newest check may write mNewAppInfo, so any earlier request still running is
            // cancelled.
            if (mLoadAppVersionListTask != null) {
                mLoadAppVersionListTask.cancel(true);
            }
            AppCheckVersionParameters parameters = new AppCheckVersionParameters();
            parameters.setPackageNames(packageNames.toString());
            parameters.setTerminalType(TerminalType.TV);
            mLoadAppVersionListTask = SKAppStoreAgent.getInstance().getAppCheckVersion(null, parameters, HttpMethod.POST, new RequestListener() {
                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    super.onComplete(jsonBean);
                    boolean bol = BaseJsonBean.checkResult(jsonBean);
                    if (bol) {
                        AppDetailsJson bean = (AppDetailsJson) jsonBean;
                        if (bean.getResultObject() != null) {
                            mNewAppInfo.clear();
                            mNewAppInfo.addAll(bean.getResultObject());
                            showUpdateInfo();
                        }
                    }
                }

                @Override
                public void onError(SKError error) {
                    super.onError(error);
                }
            });
        }
    }

    /**
     * Shows the count on the badge, and hides the badge when the count is 0.
     */
    private void showUpdateInfo() {
        SKLog.d("【我的应用】", "可更新应用数=" + mNewAppInfo.size());
        if (mTvAppUpdateNum != null) {
            mTvAppUpdateNum.setText("" + mNewAppInfo.size());
            if (mNewAppInfo.size() > 0) {
                mTvAppUpdateNum.setVisibility(View.VISIBLE);
            } else {
                mTvAppUpdateNum.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Public so the host can route the back key here. It returns true only when the press was used
     * to leave delete mode, and false when the caller should handle back itself.
     */
    public boolean backPressed() {
        boolean bRet = false;
        if (mAppAdapter != null && mAppAdapter.isDeleteStatus()) {
            mAppAdapter.setDeleteStatus(false);
            mStartShake = false;
            mAppAdapter.notifyDataSetChanged();
            bRet = true;
        }
        return bRet;
    }

    /**
     * Starts an endless swing for one grid item while mStartShake and mNeedShake are true. The
     * angle comes from a shared counter, so neighbouring items swing by different amounts.
     */
    private void shakeAnimation(final View v) {
        // Post-increment: the first call uses 0 and gives 1.8, and a call with mCount 7 gives 7 %
        // 15 = 7 and so 1.5.
        int c = mCount++ % 15;
        float rotate = DEGREE_0;
        if (c == 0) {
            rotate = DEGREE_0;
        } else if (c == 1) {
            rotate = DEGREE_1;
        } else if (c == 2) {
            rotate = DEGREE_2;
        } else if (c == 3) {
            rotate = DEGREE_3;
        } else {
            rotate = DEGREE_4;
        }
        // mra swings from +rotate to -rotate and mrb swings back; each one's end listener starts
        // the other.
        final RotateAnimation mra = new RotateAnimation(rotate, -rotate,
                mDensity * ICON_WIDTH / 4,
                mDensity * ICON_HEIGHT / 4);
        final RotateAnimation mrb = new RotateAnimation(-rotate, rotate,
                mDensity * ICON_WIDTH / 4,
                mDensity * ICON_HEIGHT / 4);
        mra.setDuration(ANIMATION_DURATION);
        mrb.setDuration(ANIMATION_DURATION);
        mra.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once either flag is false, the half swing that is running finishes and no new
                // one starts. With no fill-after set, the view then shows unrotated.
                if (mNeedShake) {
                    if (mStartShake) {
                        // The ended animation is reset so the other half can start it again on the
                        // next cycle.
                        mra.reset();
                        v.startAnimation(mrb);
                    }
                }

            }
        });
        mrb.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mNeedShake) {
                    if (mStartShake) {
                        mrb.reset();
                        v.startAnimation(mra);
                    }
                }
            }
        });

        // Starting with mra begins the loop; later swings start from the listeners above.
        v.startAnimation(mra);
    }


    /**
     * FFK path for opening an app: confirms with the app store that it still exists, then starts
     * it on the box. Without an app id or package name nothing happens.
     */
    private void getAPPDetail(final BookMark bookMark) {

        final AppDetail appDetail = bookMark.getAppDetail();
        if (!SKTextUtil.isNull(appDetail) && (!SKTextUtil.isNull(appDetail.getAppId()) || !SKTextUtil.isNull(appDetail.getAppFilePackage()))) {
            AppDetailParameters parameters = new AppDetailParameters();
            // Either the app id or the package name, or both, identify the app in the request.
            if (!SKTextUtil.isNull(appDetail.getAppId())) {
                parameters.setAppId(appDetail.getAppId());
            }
            if (!SKTextUtil.isNull(appDetail.getAppFilePackage())) {
                parameters.setPackageName(appDetail.getAppFilePackage());
            }
            parameters.setTerminalType(TerminalType.TV);
            SKAppStoreAgent.getInstance().getDetailBYPackageName(null, parameters, HttpMethod.GET, new RequestListener() {
                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    super.onComplete(jsonBean);
                    // A response status of "-1" is treated as the app having gone offline: its
                    // bookmark is deleted and a toast is shown.
                    if (jsonBean.getRespseStatus().equals("-1")) {
                        deleteBookMark(bookMark);
                        ToastUtils.showShortToast(R.string.app_offline_title);
                    } else {
                        AppDetailJson appDetailJson = (AppDetailJson) jsonBean;
                        // The app is started, and the remote screen opened, only when details came
                        // back and the start call returned true.
                        if (appDetailJson != null && appDetailJson.getResultObject() != null) {
                            if (STBManager.getInstance().startApp(mActivity, appDetail)) {
                                ToastUtils.showShortToast(R.string.app_open_string);
                                STBUtils.startTvRemoteActivity(mActivity, appDetail, false);
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * Registers for events before loading, so a loaded-list event posted during the load is
     * received.
     */
    private void showPage() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        showDeviceStatus();

        // Delete mode is cleared on each showing unless an uninstall was just confirmed. In that
        // case only the flag is reset, so the next showing clears it.
        if (isFreshShake) {
            if (mAppAdapter != null && mAppAdapter.isDeleteStatus()) {
                mAppAdapter.setDeleteStatus(false);
                mStartShake = false;
                mAppAdapter.notifyDataSetChanged();
            }
        } else {
            isFreshShake = true;
        }
    }

    /**
     * Cancels the bookmark and version-check requests and unregisters, so late events no longer
     * reach this page.
     */
    private void hidePage() {
        if (mFFKGetAppTask != null) {
            mFFKGetAppTask.cancel(true);
        }

        if (mLoadAppVersionListTask != null) {
            mLoadAppVersionListTask.cancel(true);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Asks the app store for icons of apps whose logo is null or not under external storage, then
     * writes new URLs into STBManager's cached app list.
     */
    private void getNewData2(final List<BookMark> bookMarks) {
        // Posting to the main looper defers the work until the current message, normally
        // REFRESH_BOOKMARK_FINISH, has finished.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!SKTextUtil.isNull(bookMarks)) {
                    StringBuffer packageNames = new StringBuffer();

                    for (BookMark appInfo : bookMarks) {
                        if (appInfo.getAppFilePackage() != null
                                && (appInfo.getLogoUrl() == null || !appInfo.getLogoUrl().contains(FileUtils.getExternalStoragePath()))) {
                            // The names are joined as "a.b,c.d," with a trailing comma; if none
                            // qualify, no request is made.
                            packageNames.append(appInfo.getAppFilePackage() + ",");
                        }
                    }
                    if (!SKTextUtil.isNull(packageNames.toString())) {

                        SKLog.d("【外三屏】 获取应用图标getDetailBYPackageNames：" + packageNames.toString());
                        // A newer icon request replaces any earlier one still running.
                        if (mGetAppListTask != null) {
                            mGetAppListTask.cancel(true);
                        }
                        AppDetailsParameters parameters = new AppDetailsParameters();
                        parameters.setPackageNames(packageNames.toString());
                        parameters.setTerminalType(TerminalType.TV);
                        mGetAppListTask = SKAppStoreAgent.getInstance().getDetailBYPackageNames(null, parameters, HttpMethod.GET, new RequestListener() {
                            @Override
                            public void onComplete(BaseJsonBean jsonBean) {
                                super.onComplete(jsonBean);
                                boolean bol = BaseJsonBean.checkResult(jsonBean);
                                if (bol) {
                                    AppDetailsJson bean = (AppDetailsJson) jsonBean;
                                    if (bean != null && bean.getResultObject() != null) {
                                        List<AppDetail> mNetAppList = bean.getResultObject();

                                        List<APPInfo> appInfos = STBManager.getInstance().getCachStbAppList();
                                        if (!SKTextUtil.isNull(appInfos) && !SKTextUtil.isNull(mNetAppList)) {
                                            boolean changed = false;
                                            for (AppDetail appDetail : mNetAppList) {
                                                if (appDetail != null && !SKTextUtil.isNull(appDetail.getAppLogos())) {
                                                    // Only the first logo of each app is used.
                                                    String imageUrl = appDetail.getAppLogos()[0];
                                                    if (!SKTextUtil.isNull(imageUrl)) {
                                                        for (APPInfo appInfo : appInfos) {
                                                            // The cached APPInfo entries are changed in place,
                                                            // so the re-posted list carries the new URLs.
                                                            if (appDetail.getAppFilePackage().equals(appInfo.getAppFilePackage())
                                                                    && !imageUrl.equals(appInfo.getIconUrl())) {
                                                                appInfo.setIconUrl(imageUrl);
                                                                changed = true;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // Re-posting action 4002 sends the cached list back
                                            // through onDataSynEvent, which rebuilds both lists
                                            // with the new icon URLs, only when an icon changed.
                                            if (changed) {
                                                EventBus.getDefault().post(new EventAction(EventAction.STB_ON_APPINFOLOADED, appInfos));
                                            }
                                        }

                                    }
                                }
                            }
                        });
                    }
                }
            }
        });

    }
}
