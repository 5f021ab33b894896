/*
 * Shows the apps installed on the connected set-top device in a pull-to-refresh grid. User apps go
 * in the grid, and apps under /system/ open in a separate full-screen dialog. A reload is
 * requested through STBManager.loadStbAppList, and the result comes back as an EventAction on the
 * main thread: action 4002 rebuilds both bookmark lists, then the package names are sent to the
 * app-store service so newer versions are collected in appInfoDownloads and counted in an update
 * tip. A long press enters delete status, where a tap asks to uninstall and the icons wobble while
 * mStartShake stays true. Event-bus registration follows resume, hide and show, and is dropped in
 * onDestroy.
 */
package com.belnelia.ffk.app.panel;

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
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.STBManager;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.activity.UpdateAppActivity;
import com.belnelia.ffk.app.adapter.MyAppAdapter;
import com.belnelia.ffk.app.adapter.SystemAppAdapter;
import com.belnelia.ffk.app.download.bean.AppInfoDownload;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.activity.ConnectDeviceActivity;
import com.belnelia.ffk.live.panel.GridViewWithHeaderAndFooter;
import com.belnelia.ffk.live.panel.LoadMoreContainer;
import com.belnelia.ffk.live.panel.LoadMoreGridViewContainer;
import com.belnelia.ffk.live.panel.LoadMoreHandler;
import com.belnelia.ffk.live.panel.PtrClassicFrameLayout;
import com.belnelia.ffk.live.panel.PtrDefaultHandler;
import com.belnelia.ffk.live.panel.PtrFrameLayout;
import com.belnelia.ffk.live.panel.PtrHandler;
import com.belnelia.ffk.live.util.LiveUtils;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.SKAppStoreAgent;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.appstore.request.AppDetailsParameters;
import com.belnelia.transport.appstore.response.AppDetailsJson;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.tvengine.been.APPInfo;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyAppFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "MyAppFragment";
    /**
     * Message codes for mHandler; handleMessage has cases for LOAD_MORE_DATA_FINISH,
     * REFRESH_BOOKMARK_FINISH, STOP_SHAKE and START_SHAKE_ONE_ITEM.
     */
    private final int LOAD_MORE_DATA_FINISH = 10;
    private final int REFRESH_BOOKMARK_FINISH = 11;
    private final int STOP_SHAKE = 12;
    private final int START_SHAKE = 13;
    private final int START_SHAKE_ONE_ITEM = 14;
    private final int STOP_SHAKE_ONE_ITEM = 15;
    /**
     * Set to true on every REFRESH_BOOKMARK_FINISH and passed to loadMoreFinish as the "more data"
     * flag.
     */
    private boolean hasMore;
    /**
     * Store entries whose versionCode is higher than the installed one. checkUpdateAppList
     * rebuilds it, its size drives the update tip, and it is handed to UpdateAppActivity as a
     * Serializable extra.
     */
    private List<AppInfoDownload> appInfoDownloads = new ArrayList<>();
    /**
     * App-store details from the latest successful getNewData response; they are compared against
     * mBookMarks in checkUpdateAppList.
     */
    private List<AppDetail> mNewAppInfo = new ArrayList<>();
    Vibrator mVibrator;
    ImageView image;
    private boolean isDelete = false;
    /**
     * Set to false right after an uninstall is confirmed, so the next onResume keeps delete status
     * instead of clearing it; that onResume then sets it back to true.
     */
    private boolean isFreshShake = true;
    private GridViewWithHeaderAndFooter mGridView;
    private MyAppAdapter mGridViewAdapter;
    /**
     * User apps shown in the grid. The event handlers clear and refill this list, and
     * mSystemBookMarks, in place rather than replacing them, so the instances given to the adapter
     * in initView stay the ones in use.
     */
    private List<BookMark> mBookMarks;
    private List<BookMark> mSystemBookMarks;
    /**
     * The app-store request currently in flight; getNewData cancels it before starting a new one,
     * so only the latest package list is answered.
     */
    private AsyncTask mLoadAppVersionListTask;
    private PtrClassicFrameLayout mPtrFrameLayout;
    private LoadMoreGridViewContainer mLoadMoreGridViewContainer;
    private LinearLayout mMyAppUpdateTip;
    private LinearLayout mMyAppDeviceDisconnect;
    private FragmentActivity mActivity;
    private TextView mMyAppUpdateTipTxt;
    /**
     * Returns false so key events continue to the grid's normal key handling.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(final View v, int keyCode, KeyEvent event) {
            // 事件只管发，view那边自己接收处理

            return false;
        }
    };

    public MyAppFragment() {
    }

    /**
     * Static, so it is shared by every instance of this fragment and is overwritten by each
     * newInstance(BaseActivity) call.
     */
    private static BaseActivity mParentsActivity;

    public static MyAppFragment newInstance() {
        MyAppFragment fragment = new MyAppFragment();
        return fragment;
    }

    public static MyAppFragment newInstance(BaseActivity baseActivity) {
        MyAppFragment fragment = new MyAppFragment();
        mParentsActivity = baseActivity;


        return fragment;
    }


    public static MyAppFragment newInstance(BaseActivity baseActivity, String param1, String param2) {

        MyAppFragment fragment = newInstance(baseActivity);

        Bundle args = new Bundle();
        fragment.setArguments(args);//bundle设置参数
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Checks first because onHiddenChanged may already have unregistered this fragment.
        if (BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is cached before initView because the adapter and the click listeners built
        // there use mActivity.
        mActivity = getActivity();
        View rootView = inflater.inflate(R.layout.app_fragment_my_appl, container, false);
        // Exceptions from view setup are logged and not rethrown.
        try {
            initView(rootView);
        } catch (Exception e) {
            e.getStackTrace();
            SKLog.e(e.getStackTrace());
        }
        // Loading is asynchronous; the list arrives later as a 4002 EventAction.
        getBookMarkList();
        mGridView.setOnKeyListener(keyListener);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refreshes the disconnect panel and asks the device for a fresh app list.
        checkDeviceStatus();
        getBookMarkList();

        // Scrolls back to the first cell whenever there are user apps.
        if (mBookMarks != null && mBookMarks.size() > 0) {
            mGridView.setSelection(0);
            mGridViewAdapter.notifyDataSetChanged();
        }
        // Leaves delete status unless the resume follows a confirmed uninstall. In that case the
        // flag is only reset, so the user returns still in delete mode.
        if (isFreshShake) {
            if (null != mGridViewAdapter && mGridViewAdapter.isDeleteStatus()) {
                mGridViewAdapter.setDeleteStatus(false);
                mHandler.sendEmptyMessage(STOP_SHAKE);
                mGridViewAdapter.notifyDataSetChanged();
            }
        } else {
            isFreshShake = true;
        }
        // Registers here so events are received only while the fragment is resumed, and not twice.
        if (!BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.register(this);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hidden fragment stops receiving events. When shown again it refreshes like onResume,
        // but it always leaves delete status, whatever isFreshShake holds.
        if (hidden) {
            BaseApplication.eventBus.unregister(this);
        } else {
            if (!BaseApplication.eventBus.isRegistered(this)) {
                BaseApplication.eventBus.register(this);
            }
        }
        if (!hidden) {
            checkDeviceStatus();
            getBookMarkList();
            if (null != mGridViewAdapter && mGridViewAdapter.isDeleteStatus()) {
                mGridViewAdapter.setDeleteStatus(false);
                mHandler.sendEmptyMessage(STOP_SHAKE);
                mGridViewAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initView(View rootView) throws Exception {
        mMyAppUpdateTip = (LinearLayout) rootView
                .findViewById(R.id.app_my_app_update_tip);
        mMyAppUpdateTipTxt = (TextView) rootView
                .findViewById(R.id.app_my_app_update_tip_text);

        mMyAppDeviceDisconnect = (LinearLayout) rootView
                .findViewById(R.id.app_my_app_disconnect);
        mMyAppDeviceDisconnect.setOnClickListener(this);

        mGridView = (GridViewWithHeaderAndFooter) rootView
                .findViewById(R.id.app_my_app_grid_view);

        mPtrFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.load_more_list_view_ptr_frame);

        mLoadMoreGridViewContainer = (LoadMoreGridViewContainer) rootView
                .findViewById(R.id.load_more_grid_view_container);

        // Adds the default footer and sets the text it shows when there is nothing more to load.
        mLoadMoreGridViewContainer.useDefaultFooter();
        mLoadMoreGridViewContainer
                .setNoMoreDataStr(getResources().getString(R.string.cube_views_load_more_loaded_no_more_apps));

        mBookMarks = new ArrayList<>();
        mSystemBookMarks = new ArrayList<>();
        mGridViewAdapter = new MyAppAdapter(mActivity, mHandler);
        mGridView.setAdapter(mGridViewAdapter);
        // The same list instances are kept for the fragment's lifetime; the event handlers change
        // their contents.
        mGridViewAdapter.setApps(mBookMarks, mSystemBookMarks);

        // There is no paging, so loading more simply requests the whole app list again.
        mLoadMoreGridViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getBookMarkList();
            }
        });

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
                                          @Override
                                          public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                                              // A pull starts a refresh only when the grid is
                                              // scrolled to its top.
                                              return PtrDefaultHandler.checkContentCanBePulledDown(frame, mGridView, header);
                                          }

                                          @Override
                                          public void onRefreshBegin(PtrFrameLayout frame) {
                                              // With a network, REFRESH_BOOKMARK_FINISH is queued
                                              // for 5 seconds later as a timeout, so the refresh
                                              // header closes even if no list arrives. The 4002
                                              // handler removes that pending message and sends it
                                              // at once. Without a network, the refresh ends
                                              // immediately.
                                              if (NetworkUtil.getNetworkType(mActivity) != null) {
                                                  mHandler.sendEmptyMessageDelayed(REFRESH_BOOKMARK_FINISH, 5 * 1000);
                                                  getBookMarkList();
                                              } else {
                                                  mPtrFrameLayout.refreshComplete();
                                              }
                                          }
                                      }

        );
        mGridView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Log.d(TAG, "short click");
                        // The cell right after the user apps opens the system-app dialog. With 3
                        // user apps, positions 0 to 2 are apps, 3 is the system entry, and higher
                        // positions are ignored.
                        if (position <= mBookMarks.size()) {
                            if (position == mBookMarks.size()) {
                                showSystemDialog(mSystemBookMarks);
                            } else {
                                // The tapped bookmark is kept in a field as well as passed to
                                // showDialog.
                                mark = mGridViewAdapter.getItem(position);

                                // In delete status a tap asks to uninstall; otherwise the app is
                                // started on the device and the remote-control screen opens.
                                if (mGridViewAdapter.isDeleteStatus()) {
                                    showDialog(getString(R.string.the_app_is_delete), mark);
                                } else {
                                    SKToast.makeTextShort(mActivity, R.string.app_open_string);
                                    STBManager.getInstance().startApp(mActivity, mark.getAppFilePackage(), mark.getName(), null);
                                    BaseApplication.goToTvRemoterActivity(mActivity, false);
                                }

                            }
                        }
                    }
                });
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "long click");
                // Only user-app cells start delete status. The check avoids redrawing when already
                // deleting, and returning true consumes the press so no click follows it.
                if (position < mBookMarks.size()) {
                    if (!mGridViewAdapter.isDeleteStatus()) {
                        mGridViewAdapter.setDeleteStatus(true);
                        mStartShake = true;
                        mGridViewAdapter.notifyDataSetChanged();
                    }
                }
                return true;
            }
        });
        // Touching an empty area of the grid leaves delete status, the same way the back key does.
        mGridView.setOnTouchInvalidPositionListener(new GridViewWithHeaderAndFooter.OnTouchInvalidPositionListener() {
            @Override
            public boolean onTouchInvalidPosition(int motionEvent) {
                backPressed();
                return false;
            }
        });

        mMyAppUpdateTip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, UpdateAppActivity.class);
                // Passes the current update list. Because the list is Serializable, the receiving
                // activity gets its own copy.
                intent.putExtra("downloadList", (Serializable) appInfoDownloads);
                startActivity(intent);
            }
        });
    }

    private void getBookMarkList() {
        STBManager.getInstance().loadStbAppList();
    }

    /**
     * The bookmark last tapped in the grid.
     */
    BookMark mark;

    /**
     * Called on the main thread by the event bus. Every event is ignored when the app's version
     * type is VersionType.FFK. Actions 4002 (app list), 4003 (uninstall result), 4004 (progress)
     * and 4005 (device change) are the only ones handled.
     */
    public void onEventMainThread(EventAction eventAction) {
        if (!VersionType.FFK.equals(BaseApplication.getInstance().getVersionType()) && eventAction != null) {
            if (eventAction.getAction() == 4002) {
                // A null list leaves the current grid unchanged.
                List<APPInfo> appInfoList = (List<APPInfo>) eventAction.getObject();
                if (appInfoList != null) {
                    mGridViewAdapter.clear();
                    mBookMarks.clear();
                    mSystemBookMarks.clear();
                    for (APPInfo appInfo : appInfoList) {
                        BookMark bookMark = new BookMark();
                        bookMark.setName(appInfo.getLabel());
                        bookMark.setAppFilePackage(appInfo.getAppFilePackage());
                        bookMark.setIconUrl(appInfo.getIconUrl());
                        bookMark.setVersionCode(appInfo.getVersionCode());
                        // The APK path must start with /system/. For example, "/system/app/X.apk"
                        // goes to the system list, while "/data/app/X.apk" or a null path goes to
                        // the user list.
                        if (appInfo.getApkFileDir() != null && appInfo.getApkFileDir().indexOf("/system/") == 0) {
                            mSystemBookMarks.add(bookMark);
                        } else {
                            mBookMarks.add(bookMark);
                        }
                    }
                    mGridViewAdapter.setApps(mBookMarks, mSystemBookMarks);
                    // Cancels the 5-second refresh timeout from onRefreshBegin and finishes the
                    // refresh now.
                    mHandler.removeMessages(REFRESH_BOOKMARK_FINISH);
                    mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
                    // Asks the store for the latest versions of the user apps only; system apps
                    // are never checked for updates.
                    getNewData(mBookMarks);
                }
            } else if (eventAction.getAction() == 4003) {
                // Carries a map with "status" (Boolean), "methodName" and "packageName"; only
                // uninstall results are acted on.
                Map<String, Object> map = (Map<String, Object>) eventAction.getObject();
                Boolean status = (Boolean) map.get("status");
                String methodName = (String) map.get("methodName");
                String packageName = (String) map.get("packageName");
                Log.d(TAG, "onEvent :status:" + status + "methodName:" + methodName + "packageName:" + packageName);
                if ("unInstallApp".equals(methodName)) {
                    if (status) {
                        SKToast.makeTextShort(getActivity(), R.string.app_delete_success);
                        //删除成功后删除bookmark里面的对应项。
                        if (mBookMarks != null && packageName != null) {
                            // For each bookmark matching the removed package, it drops the entry,
                            // recounts updates and redraws the grid.
                            for (int i = 0; i < mBookMarks.size(); i++) {
                                if (packageName.equals(mBookMarks.get(i).getAppFilePackage())) {
                                    mBookMarks.remove(i);
                                    checkUpdateAppList();
                                    mGridViewAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } else {
                        SKToast.makeTextShort(getActivity(), R.string.app_delete_error);
                    }
                }
            } else if (eventAction.getAction() == 4004) {
                // Carries "progress" as a Double, "status" as an Integer and "packageName".
                Map<String, Object> map = (Map<String, Object>) eventAction.getObject();
                Double progressDouble = (Double) map.get("progress");
                int progress = (int) (progressDouble.doubleValue());
                Integer status = (Integer) map.get("status");
                String packageNameT = (String) map.get("packageName");
                Log.d(TAG, "onEvent : progress:" + progressDouble + ":" + progress + "packageName" + packageNameT + "status:" + status);

                // Progress is truncated, so 0.7 counts as 0. When status is 1 at zero progress,
                // the app list is reloaded after 500 ms.
                if (status == 1 && progress == 0) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getBookMarkList();

                        }
                    }, 500);
                }
            } else if (eventAction.getAction() == 4005) {
                // With no current device, every list is emptied, the disconnect panel is shown,
                // and the tip is hidden because the count is now 0. With a device, the panel is
                // hidden and the list is reloaded.
                if (SKTextUtil.isNull(STBManager.getInstance().getCurrentDevice())) {
                    appInfoDownloads.clear();
                    mNewAppInfo.clear();
                    mBookMarks.clear();
                    mSystemBookMarks.clear();
                    mMyAppDeviceDisconnect.setVisibility(View.VISIBLE);
                    showTipTxt();
                    mGridViewAdapter.notifyDataSetChanged();
                } else {
                    mMyAppDeviceDisconnect.setVisibility(View.GONE);
                    getBookMarkList();
                }
            }
        }
    }

    /**
     * Confirmation dialog for uninstalling one bookmark. It is not cancelable, so only its two
     * buttons close it.
     */
    private void showDialog(String des, final BookMark mark) {
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_common);
        dialog.setCancelable(false);
        dialog.show();
        TextView tvOk = (TextView) dialog.findViewById(R.id.common_sure_btn);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.common_native_btn);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.common_title_tv);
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
                // The uninstall request is sent only for non-FFK version types; its result arrives
                // as a 4003 event.
                if (!VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
                    STBManager.getInstance().unInstallApp(mark.getAppFilePackage(), mark.getCommand());
                    BaseApplication.goToTvRemoterActivity(mActivity, false);
                    // Makes the following onResume keep delete status after returning from the
                    // remote-control screen.
                    isFreshShake = false;
                }
            }
        });
    }


    /**
     * Returns true when the back press was consumed by leaving delete status, and false when there
     * was nothing to undo.
     */
    public boolean backPressed() {
        boolean bRet = false;
        if (null != mGridViewAdapter && mGridViewAdapter.isDeleteStatus()) {
            mGridViewAdapter.setDeleteStatus(false);
            mHandler.sendEmptyMessage(STOP_SHAKE);
            mGridViewAdapter.notifyDataSetChanged();
            bRet = true;
        }
        return bRet;
    }

    /**
     * 判断是否需要升级
     */
    private void checkUpdateAppList() {
        // Rebuilds appInfoDownloads by matching each store entry against the installed user apps.
        List<BookMark> apps = mBookMarks;
        if (apps == null && mNewAppInfo.size() == 0) {
            return;
        }
        // A new list is built on every call, so entries from earlier calls never remain.
        appInfoDownloads = new ArrayList<>();
        for (int i = 0; i < mNewAppInfo.size(); i++) {
            AppInfoDownload appInfoDownload = new AppInfoDownload(mNewAppInfo.get(i));
            String packageName = appInfoDownload.appInfo.getAppFilePackage();
            String appID = appInfoDownload.appInfo.getAppId();
            for (BookMark bookMark : apps) {
                // A store entry matches when its package name, or its app ID, equals the
                // bookmark's package. For store versionCode 12 against installed 10, the entry
                // gets status 4 and is listed; for equal codes it is skipped. The first match ends
                // the inner loop.
                if ((packageName != null && packageName.equals(bookMark.getAppFilePackage())) || (appID != null && appID.equals(bookMark.getAppFilePackage()))) {
                    if (appInfoDownload.appInfo.getVersionCode() > bookMark.getVersionCode()) {
                        appInfoDownload.loadInfo.setStatus(4);
                        appInfoDownloads.add(appInfoDownload);
                    }
                    break;
                }

            }
            SKLog.i(TAG, "initAppInfoDownloads :" + appInfoDownload.loadInfo.getStatus() + " "
                    + appInfoDownload.loadInfo.getProgress() + " url:" + appInfoDownload.loadInfo.getUrl());
            // The tip is refreshed once per store entry, so an empty mNewAppInfo leaves the tip as
            // it was.
            showTipTxt();
        }
    }

    /**
     * 获取最新的App信息
     */
    private void getNewData(List<BookMark> bookMarks) {
        // An empty or null list sends no request.
        if (SKTextUtil.isNull(bookMarks)) {
            return;
        }
        // Builds a comma-joined package list with a trailing comma, e.g. "a.b,c.d,". Bookmarks
        // without a package are left out.
        StringBuffer packageNames = new StringBuffer();
        for (BookMark bookMark : bookMarks) {
            if (bookMark.getAppFilePackage() != null) {
                packageNames.append(bookMark.getAppFilePackage() + ",");
            }
        }
        // Cancels the previous request so an older, slower response cannot overwrite newer data.
        if (mLoadAppVersionListTask != null) {
            mLoadAppVersionListTask.cancel(true);
        }
        AppDetailsParameters parameters = new AppDetailsParameters();
        parameters.setPackageNames(packageNames.toString());
        parameters.setTerminalType(TerminalType.TV);

        mLoadAppVersionListTask = SKAppStoreAgent.getInstance().getDetailBYPackageNames(null, parameters, HttpMethod.GET,

                new RequestListener() {
                    @Override
                    public void onComplete(BaseJsonBean jsonBean) {
                        super.onComplete(jsonBean);
                        //解析请求结果
                        boolean bol = BaseJsonBean.checkResult(jsonBean);
                        if (bol) {
                            AppDetailsJson bean = (AppDetailsJson) jsonBean;
                            // Replaces the store data only on a successful result; on an error,
                            // the old data and the tip stay as they were.
                            mNewAppInfo = bean.getResultObject();
                            checkUpdateAppList();
                        }
                    }

                    @Override
                    public void onError(SKError error) {

                        super.onError(error);
                    }
                });
    }

    private void showTipTxt() {

        if (mMyAppUpdateTipTxt != null) {
            // The resource string is formatted with the update count, and the tip is shown only
            // when that count is above zero.
            String text = String.format(getString(R.string.app_update_tip_text), appInfoDownloads.size());
            mMyAppUpdateTipTxt.setText(text);
            if (appInfoDownloads.size() > 0) {
                mMyAppUpdateTip.setVisibility(View.VISIBLE);
            } else {
                mMyAppUpdateTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Acts only on visibility changes. When the device disappears, the update list is emptied and
     * the panel shown; when it returns, the panel is hidden.
     */
    private void checkDeviceStatus() {
        if (STBManager.getInstance().getCurrentDevice() == null) {
            if (mMyAppDeviceDisconnect.getVisibility() == View.GONE) {
                appInfoDownloads.clear();
                showTipTxt();
                mMyAppDeviceDisconnect.setVisibility(View.VISIBLE);
            }
        } else {
            if (mMyAppDeviceDisconnect.getVisibility() == View.VISIBLE) {
                mMyAppDeviceDisconnect.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Created with no looper argument, so messages run on the looper of the thread that builds the
     * fragment. The adapter receives this handler in initView.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case LOAD_MORE_DATA_FINISH:
                    if (mGridViewAdapter != null) {
                        mGridViewAdapter.notifyDataSetChanged();
                    }

                    // Both the pull-to-refresh header and the load-more footer are closed.
                    mPtrFrameLayout.refreshComplete();
                    mLoadMoreGridViewContainer.loadMoreFinish(false, hasMore);

                    break;
                case REFRESH_BOOKMARK_FINISH:
                    // After a full reload, load-more is always reported as still having data.
                    hasMore = true;

                    if (mGridViewAdapter != null)

                    {
                        mGridViewAdapter.notifyDataSetChanged();
                    }

                    mPtrFrameLayout.refreshComplete();
                    mLoadMoreGridViewContainer.loadMoreFinish(false, hasMore);
                    // After 500 ms, a one-time cover centred on the first app icon is shown if it
                    // has not been shown before, there are user apps and the fragment is visible.
                    // For an icon at (100, 200) that is 80×80 in size, the centre passed is (140,
                    // 240).
                    mLoadMoreGridViewContainer.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!SKSharePerfance.getInstance().getBoolean("HAS_SHOW_DELETE_APP_COVER", false)
                                            && !SKTextUtil.isNull(mBookMarks) && !isHidden()) {
                                        View view = mGridView.getChildAt(0);
                                        if (!SKTextUtil.isNull(view)) {
                                            View appIcon = view.findViewById(R.id.itemImage);
                                            if (!SKTextUtil.isNull(appIcon)) {
                                                int[] location = new int[2];
                                                appIcon.getLocationOnScreen(location);
                                                int x = location[0] + appIcon.getWidth() / 2;
                                                int y = location[1] + appIcon.getHeight() / 2;
                                                LiveUtils.showCastCover(x, y, "HAS_SHOW_DELETE_APP_COVER");
                                            }
                                        }
                                    }
                                }
                            }, 500);


                    break;
                case STOP_SHAKE:
                    // Clearing the flag lets the running wobble animations stop at the end of
                    // their current swing.
                    mStartShake = false;
                    break;
                case START_SHAKE_ONE_ITEM:
                    // The view to wobble arrives in msg.obj.
                    View view = (View) msg.obj;
                    shakeAnimation(view);
                    break;
            }
        }
    };


    /**
     * Each swing of the wobble lasts 50 ms.
     */
    private static final int ANIMATION_DURATION = 50;
    // 以下表示摇摆动画的参数，包括倾斜角度a/b及倾斜角度差增
    private static final float DEGREE_0 = 1.8f;
    private static final float DEGREE_1 = -2.0f;
    private static final float DEGREE_2 = 2.0f;
    private static final float DEGREE_3 = -1.5f;
    private static final float DEGREE_4 = 1.5f;
    private static final int ICON_WIDTH = 80;
    private static final int ICON_HEIGHT = 80;
    /**
     * A fixed scale for the pivot point: 4.0 × 80 / 4 = 80 pixels from the view's top-left corner.
     */
    private float mDensity = 4.0f;
    /**
     * Incremented by every wobble start, so neighbouring icons start at different angles.
     */
    private int mCount = 0;
    // 是否需要摇摆
    boolean mNeedShake = true;
    // 是否开始摇摆
    boolean mStartShake = false;


    private Runnable mLongClickRunnable = new Runnable() {
        @Override
        public void run() {
            onStartAnimation();
        }
    };

    private Runnable mAnimationRunnable = new Runnable() {

        @Override
        public void run() {
            // Loops over the visible children only while the last visible position is inside the
            // user-app range. It sets mStartShake when the adapter is in delete status and reports
            // view type 0.
            for (int i = 0; i < mGridView.getChildCount() && mGridView.getLastVisiblePosition() < mGridViewAdapter.getBookMarks().size(); i++) {
                mGridView.getChildAt(i);
                SKLog.d(TAG, "mAnimationRunnable " + i + " type:" + mGridViewAdapter.getItemViewType(i));
                if (mGridViewAdapter.isDeleteStatus() && mGridViewAdapter.getItemViewType(i) == 0) {
                    mStartShake = true;
                }
            }
        }
    };

    /**
     * Runs the check in mAnimationRunnable one second later.
     */
    private void onStartAnimation() {
        if (null != mHandler && null != mAnimationRunnable) {
            mHandler.postDelayed(mAnimationRunnable, 1000);
        }
    }

    /**
     * Stops the wobble loop and drops any pending delayed check.
     */
    private void onStopAnimation() {
        if (null != mHandler && null != mAnimationRunnable) {
            mStartShake = false;
            mHandler.removeCallbacks(mAnimationRunnable);
        }
    }

    /**
     * The angle is picked from mCount modulo 15: values 0 to 3 pick 1.8, -2.0, 2.0 and -1.5, and 4
     * to 14 pick 1.5. For example, mCount 16 gives c = 1, so the icon swings from -2.0 to 2.0
     * degrees. The two animations then alternate, each starting the other when it ends.
     */
    private void shakeAnimation(final View v) {
        int c = (mCount++) % 15;

        float rotate = DEGREE_4;
        if (c == 0) {
            rotate = DEGREE_0;
        } else if (c == 1) {
            rotate = DEGREE_1;
        } else if (c == 2) {
            rotate = DEGREE_2;
        } else if (c == 3) {
            rotate = DEGREE_3;
        } else
            rotate = DEGREE_4;

        // Both animations pivot on the same point (80, 80) and mirror each other, so the icon
        // rocks back and forth around it.
        final RotateAnimation mra = new RotateAnimation(rotate, -rotate,
                mDensity * ICON_WIDTH / 4, mDensity * ICON_WIDTH / 4);
        final RotateAnimation mrb = new RotateAnimation(-rotate, rotate,
                mDensity * ICON_HEIGHT / 4, mDensity * ICON_HEIGHT / 4);
        mra.setDuration(ANIMATION_DURATION);
        mrb.setDuration(ANIMATION_DURATION);
        mra.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                // 开始摇摆
                if (mNeedShake && mStartShake) {
                    mra.reset();
                    v.startAnimation(mrb);
                }
            }
        });
        mrb.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                if (mNeedShake && mStartShake) {
                    mrb.reset();
                    v.startAnimation(mra);
                }
            }
        });
        v.startAnimation(mra);
    }

    /**
     * Moves a view up to 10 pixels on each axis over one second. The CycleInterpolator repeats the
     * motion CycleTimes times and brings it back to the start.
     */
    public Animation shakeAnimation(int CycleTimes) {
        //CycleTimes 移动次数
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 10);
        translateAnimation.setInterpolator(new CycleInterpolator(CycleTimes));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();

        switch (id) {
            // The disconnect panel opens the device-connection screen.
            case R.id.app_my_app_disconnect:
                Intent intent = new Intent(mActivity, ConnectDeviceActivity.class);
                mActivity.startActivity(intent);
                break;
        }

    }

    /**
     * The screen is captured before the dialog is shown, so the dialog's background becomes a
     * blurred copy of the page behind it.
     */
    private void showSystemDialog(final List<BookMark> marks) {
        Bitmap bitmap = myShot(getActivity());
        final Dialog dialog = new Dialog(mActivity, R.style.APP_Dialog_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.app_system_layout);
        GridView mGridView = (GridView) dialog.findViewById(R.id.app_system_app_grid_view);
        RelativeLayout layout = (RelativeLayout) dialog.findViewById(R.id.app_system_layout);
        ImageView img = (ImageView) dialog.findViewById(R.id.system_app_layout_backgroud);
        blur(bitmap,img);

        // Taps in this dialog always start the app and never offer deletion.
        final SystemAppAdapter systemAppAdapter = new SystemAppAdapter(dialog.getContext());
        mGridView.setAdapter(systemAppAdapter);
        systemAppAdapter.setApps(marks);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BookMark mark = systemAppAdapter.getItem(position);
                SKToast.makeTextShort(mActivity, R.string.app_open_string);
                STBManager.getInstance().startApp(mActivity, mark.getAppFilePackage(), mark.getName(), null);
                BaseApplication.goToTvRemoterActivity(mActivity, false);
            }
        });
        // Tapping the root layout closes the dialog.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //模糊化效果
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void blur(Bitmap bkg, View view) {
        // 25 is the largest radius that ScriptIntrinsicBlur accepts.
        float radius = 25;
        Bitmap overlay = Bitmap.createBitmap(bkg.getWidth(), bkg.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // Shifts the drawing by the view's position so the screenshot lines up with where the view
        // sits.
        canvas.translate(-view.getLeft(), -view.getTop());
        canvas.drawBitmap(bkg, 0, 0, null);
        RenderScript rs = RenderScript.create(getActivity());
        Allocation overlayAlloc = Allocation.createFromBitmap(rs, overlay);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, overlayAlloc.getElement());
        blur.setInput(overlayAlloc);
        blur.setRadius(radius);
        // The blur is applied in place on the allocation, then copied back into the overlay
        // bitmap.
        blur.forEach(overlayAlloc);
        overlayAlloc.copyTo(overlay);
        view.setBackground(new BitmapDrawable(getResources(), overlay));
        // The RenderScript context is released after each use.
        rs.destroy();
    }

    //截图功能
    public Bitmap myShot(Activity activity) {
        // 获取windows中最顶层的view
        View view = activity.getWindow().getDecorView();
        // Captures the whole window, including the status bar, from the decor view's drawing
        // cache.
        view.buildDrawingCache();

        // 获取状态栏高度
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int statusBarHeights = rect.top;
        Display display = activity.getWindowManager()
                .getDefaultDisplay();

        // 获取屏幕宽和高
        int widths = display.getWidth();
        int heights = display.getHeight();

        // 允许当前窗口保存缓存信息
        view.setDrawingCacheEnabled(true);

        Bitmap bmp1 = view.getDrawingCache();
        // Copies the cached bitmap because the cache is destroyed on the next line.
        Bitmap bmp2 = Bitmap.createBitmap(bmp1);

        // 销毁缓存信息
        view.destroyDrawingCache();

        return bmp2;
    }
}
