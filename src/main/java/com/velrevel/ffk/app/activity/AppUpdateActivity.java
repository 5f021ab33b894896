/*
 * Shows the installed apps that have newer versions and lets the user install those updates one at
 * a time or all at once. The list comes from the launching intent's "appList" extra or from a
 * reload. A pull-down or a later resume asks the STB manager for its app list; the
 * STB_ON_APPINFOLOADED event then keeps the non-system apps, and getNewData posts their package
 * names and version codes to the version-check service. Most changes to mUpdateApps end in
 * MSG_REFRESH_FINISH on mHandler, which switches between the empty placeholder and the list.
 * Install and uninstall results arrive as EventBus events, and are handled only between onResume
 * and onPause.
 */
package com.velrevel.ffk.app.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvatro.STBManager;
import com.elvatro.STBUtils;
import com.elvatro.been.APPInfo;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.app.adapter.AppUpdateAdapter;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.live.panel.PtrClassicFrameLayout;
import com.velrevel.ffk.live.panel.PtrDefaultHandler;
import com.velrevel.ffk.live.panel.PtrFrameLayout;
import com.velrevel.ffk.live.panel.PtrHandler;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.transport.SKAppStoreAgent;
import com.velrevel.transport.appstore.dto.AppDetail;
import com.velrevel.transport.appstore.request.AppCheckVersionParameters;
import com.velrevel.transport.appstore.response.AppDetailsJson;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.enums.HttpMethod;
import com.velrevel.transport.framework.enums.TerminalType;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.NetworkUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppUpdateActivity extends BaseActivity {

    private TextView mTvAppNull;
    private ImageView mIvAppNull;

    private ListView mAppListView;
    private AppUpdateAdapter mAdapter;
    private PtrClassicFrameLayout mPtrFrameLayout;
    /**
     * Non-system apps from the latest STB_ON_APPINFOLOADED event; it is cleared and rebuilt on
     * each event.
     */
    private List<APPInfo> mInstalledApps = new ArrayList<>();
    /**
     * Backs the adapter. It is replaced by the intent extra in onCreate, then cleared and refilled
     * in place by version-check responses, and shrunk when an install or uninstall succeeds.
     */
    private List<AppDetail> mUpdateApps = new ArrayList<AppDetail>();
    /**
     * The version-check request in flight; getNewData cancels it before starting a newer one.
     */
    private AsyncTask mLoadAppVersionListTask;
    /**
     * Stays true only when an editClick pass started no install; each pass that starts one resets
     * it to true at the end.
     */
    private boolean isAllDownloading = true;
    /**
     * Lets the first onResume show the list handed over by the intent instead of reloading it.
     */
    private boolean isFirst;
    private final int MSG_REFRESH_FINISH = 0x123;

    /**
     * This handler is created as a field of the activity, so it handles messages on the main
     * thread, and the response callbacks reach the views only through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_FINISH:
                    SKLog.d("【应用更新】更新完成、更新列表=" + mUpdateApps.size());
                    // A null or empty list disables the "update all" button and shows the
                    // placeholder text and image in place of the list.
                    if (SKTextUtil.isNull(mUpdateApps)) {
                        mTitleBar.mTvEdit.setEnabled(false);
                        mTvAppNull.setVisibility(View.VISIBLE);
                        mIvAppNull.setVisibility(View.VISIBLE);
                        mAppListView.setVisibility(View.GONE);
                    } else {
                        mTitleBar.mTvEdit.setEnabled(true);
                        mTvAppNull.setVisibility(View.GONE);
                        mIvAppNull.setVisibility(View.GONE);
                        mAppListView.setVisibility(View.VISIBLE);
                        mAdapter.setApps(mUpdateApps);
                    }
                    // Called in both branches, so the pull-down header retracts even when there
                    // are no updates.
                    mPtrFrameLayout.refreshComplete();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_app_update);
        isFirst = true;
        Intent intent = getIntent();
        // Without the extra, mUpdateApps stays the empty list from its field initializer.
        if (intent.getSerializableExtra("appList") != null) {
            mUpdateApps = (List<AppDetail>) intent.getSerializableExtra("appList");
            SKLog.d("【应用更新】 我的应用传递过来的应用列表=" + mUpdateApps.size());
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        mTvAppNull = (TextView) findViewById(R.id.app_null);
        mIvAppNull = (ImageView) findViewById(R.id.im_no_data);
        mAppListView = (ListView) findViewById(R.id.listview_list);
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.load_more_list_view_ptr_frame);
        mPtrFrameLayout.setContext(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is decided with the list view as the content, so the list's own scroll
                // position is what is checked.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mAppListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                SKLog.d("【应用更新】 开始获取应用更新列表");
                // The result does not come back here; it arrives later as an STB_ON_APPINFOLOADED
                // event, which leads to getNewData.
                STBManager.getInstance().loadStbAppList();
            }
        });
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvEditVisible(View.VISIBLE);//设置全部下载按钮可见
        mTitleBar.setTvTitleText(getString(R.string.update_app));
        mTitleBar.setTvEditText(getString(R.string.all_update_app));
        mTitleBar.setTvEditTextColor(getResources().getColor(R.color.theme_text));
        mTitleBar.mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editClick();
            }
        });
    }

    /**
     * Starts an install for each update whose package has no entry in STBUtils.appDownloads, or
     * whose entry has status 456 or 789; entries with any other status are skipped. For example,
     * with three updates where two are at status 345 and one has no entry, installApp is called
     * once and no toast appears. If every app was skipped, the "already downloading" toast is
     * shown instead.
     */
    public void editClick() {
        if (!SKTextUtil.isNull(mUpdateApps)) {
            for (int i = 0; i < mUpdateApps.size(); i++) {
                AppDetail info = mUpdateApps.get(i);
                if (!SKTextUtil.isNull(STBUtils.appDownloads)) {
                    if (STBUtils.appDownloads.get(info.getAppFilePackage()) == null) {
                        isAllDownloading = false;
                        STBManager.getInstance().installApp(info.getAppId(), info.getApkFileUrl(), info.getAppFilePackage(), info.getName(), info.getVersionCode());
                    } else if (STBUtils.appDownloads.get(info.getAppFilePackage()).getStatus() == 456) {
                        isAllDownloading = false;
                        STBManager.getInstance().installApp(info.getAppId(), info.getApkFileUrl(), info.getAppFilePackage(), info.getName(), info.getVersionCode());
                    } else if (STBUtils.appDownloads.get(info.getAppFilePackage()).getStatus() == 789) {
                        isAllDownloading = false;
                        STBManager.getInstance().installApp(info.getAppId(), info.getApkFileUrl(), info.getAppFilePackage(), info.getName(), info.getVersionCode());
                    }
                } else {
                    isAllDownloading = false;
                    STBManager.getInstance().installApp(info.getAppId(), info.getApkFileUrl(), info.getAppFilePackage(), info.getName(), info.getVersionCode());
                }
            }

            if (isAllDownloading) {
                ToastUtils.showShortToast(R.string.apps_is_downloading);
            } else {
                isAllDownloading = true;
            }
            // Redraws the rows so they show the download states that were just started.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() throws Exception {
        mAdapter = new AppUpdateAdapter(this);
        mAppListView.setAdapter(mAdapter);
        // At this point the list is the intent's list or empty; it is filled later by the refresh
        // paths.
        mAdapter.setApps(mUpdateApps);
    }

    @Override
    protected void setListener() throws Exception {
        mAppListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Status 345 shows a toast and returns without installing. Status 234 shows a
                // toast but still falls through to installApp. Any other status, or no entry,
                // installs at once.
                AppDetail info = mAdapter.getItem(position);
                if (!SKTextUtil.isNull(STBUtils.appDownloads)) {
                    if (STBUtils.appDownloads.get(info.getAppFilePackage()) != null) {
                        if (STBUtils.appDownloads.get(info.getAppFilePackage()).getStatus() == 345) {
                            ToastUtils.showShortToast(R.string.app_is_downloading);
                            return;
                        } else if (STBUtils.appDownloads.get(info.getAppFilePackage()).getStatus() == 234) {
                            ToastUtils.showShortToast(R.string.app_is_waite_download);
                        }
                    }
                }
                STBManager.getInstance().installApp(info.getAppId(), info.getApkFileUrl(), info.getAppFilePackage(), info.getName(), info.getVersionCode());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        wifiStateChanged();

        // Registering here and unregistering in onPause limits event handling to the visible
        // activity; the isRegistered checks stop a second register or a stray unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The first resume only renders the intent's list without a network call. Later resumes
        // reload from the STB unless the version type is FFK.
        if (!isFirst) {
            if (!VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {
                STBManager.getInstance().loadStbAppList();
            }
        } else {
            mHandler.sendEmptyMessage(MSG_REFRESH_FINISH);
            isFirst = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy...");
        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventAction eventAction) {
        super.onDataSynEvent(eventAction);
        if (eventAction != null) {
            int action = eventAction.getAction();
            if (action == EventAction.STB_ON_INSTALL) {
                // The payload map carries "progress" as a Double, "status" as an Integer and
                // "packageName" as a String.
                Map<String, Object> map = (Map<String, Object>) eventAction.getObject();
                Double progressDouble = (Double) map.get("progress");
                int progress = progressDouble.intValue();
                Integer status = (Integer) map.get("status");
                String packageNameT = (String) map.get("packageName");
                SKLog.d("【应用更新】安装状态---progress=" + progress + "packageName=" + packageNameT + "status=" + status);

                if (mUpdateApps != null) {
                    // With no updates listed there is nothing to match, so only the view is
                    // refreshed.
                    if (mUpdateApps.size() == 0) {
                        mHandler.sendEmptyMessage(MSG_REFRESH_FINISH);
                    } else {
                        for (int i = 0; i < mUpdateApps.size(); i++) {
                            String _packageName = mUpdateApps.get(i).getAppFilePackage();
                            if (_packageName != null && packageNameT != null && packageNameT.equals(_packageName)) {
                                // Status 0 is the download phase: progress 0, 100 and -1 each show
                                // a toast, and any progress value redraws the rows. Status 1 is
                                // the install phase: progress 0 removes the row, and -1 shows the
                                // install-failure toast.
                                if (status.intValue() == 0) {
                                    if (progress == 0) {
                                        ToastUtils.showShortToast(R.string.app_start_download);
                                    } else if (progress == 100) {
                                        ToastUtils.showShortToast(R.string.app_download_success);
                                    } else if (progress == -1) {
                                        ToastUtils.showShortToast(R.string.app_download_fail);
                                    }
                                    mAdapter.notifyDataSetChanged();
                                } else if (status.intValue() == 1) {
                                    if (progress == 0) {
                                        // The adapter is given the shortened list, and when it
                                        // becomes empty the placeholder is shown here directly,
                                        // without going through mHandler.
                                        mUpdateApps.remove(i);
                                        mAdapter.setApps(mUpdateApps);
                                        ToastUtils.showShortToast(R.string.app_update_success);
                                        if (mUpdateApps.size() == 0) {
                                            mAppListView.setVisibility(View.GONE);
                                            mTvAppNull.setVisibility(View.VISIBLE);
                                            mIvAppNull.setVisibility(View.VISIBLE);
                                        }
                                    } else if (progress == -1) {
                                        ToastUtils.showShortToast(R.string.app_install_fail);
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (action == EventAction.STB_ON_STATUS) {
                Map<String, Object> map = (Map<String, Object>) eventAction.getObject();
                Boolean status = (Boolean) map.get("status");
                String methodName = (String) map.get("methodName");
                String packageName = (String) map.get("packageName");
                SKLog.d("【应用更新】status:" + status + "methodName:" + methodName + "packageName:" + packageName);

                // Only a successful uninstall counts; the first row with that package is removed,
                // the view is refreshed and the loop stops.
                if ("unInstallApp".equals(methodName) && status) {
                    SKLog.d("【应用更新】收到应用卸载成功的消息");
                    for (int i = 0; i < mUpdateApps.size(); i++) {
                        if (mUpdateApps.get(i).getAppFilePackage().equals(packageName)) {
                            mUpdateApps.remove(i);
                            mHandler.sendEmptyMessage(MSG_REFRESH_FINISH);
                            return;
                        }
                    }
                }
            } else if (action == EventAction.STB_ON_APPINFOLOADED) {
                List<APPInfo> appInfoList = (List<APPInfo>) eventAction.getObject();
                mInstalledApps.clear();
                for (APPInfo appInfo : appInfoList) {
                    // Keeps apps whose APK directory is known and does not start with "/system/".
                    // For example, "/system/app/x.apk" is dropped and "/data/app/y.apk" is kept.
                    if (appInfo.getApkFileDir() != null && appInfo.getApkFileDir().indexOf("/system/") != 0) {
                        mInstalledApps.add(appInfo);
                    }
                }
                SKLog.d("【应用更新】得到非系统应用列表=" + mInstalledApps.size());
                getNewData(mInstalledApps);
            } else if (action == EventAction.WIFI_STATES_CHANGE) {
                wifiStateChanged();
            }
        }
    }

    private void wifiStateChanged() {
        NetworkUtil.getNetworkType(this);
    }

    private void getNewData(List<APPInfo> installedApps) {

        // With no installed apps nothing is sent, and the current list and refresh state are left
        // as they are.
        if (!SKTextUtil.isNull(installedApps)) {

            //拼接 遍历installedApps
            StringBuffer packageNames = new StringBuffer();
            // Builds the JSON array text by hand. Two apps "a" (version 3) and "b" (version 5)
            // give [ {"packageName":"a","versionCode":3}, {"packageName":"b","versionCode":5}]
            // once the trailing comma is removed.
            packageNames.append("[");
            for (APPInfo appInfo : installedApps) {
                if (appInfo.getAppFilePackage() != null) {
                    packageNames.append(" {\"packageName\":\"");
                    packageNames.append(appInfo.getAppFilePackage() + "\",");
                    packageNames.append("\"versionCode\":");
                    packageNames.append(appInfo.getVersionCode());
                    packageNames.append("},");
                }
            }

            //去掉最后的逗号
            packageNames.deleteCharAt(packageNames.length() - 1);
            //补上后半部分
            packageNames.append("]");

            // Cancels the previous check before a newer one is started.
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
                    SKLog.d("【应用更新】 可更新应用请求返回信息 :" + jsonBean.toString());
                    // Only a passing result with a non-null object replaces the rows. Clearing and
                    // refilling keeps mUpdateApps as the same list object.
                    boolean bol = BaseJsonBean.checkResult(jsonBean);
                    if (bol) {
                        AppDetailsJson bean = (AppDetailsJson) jsonBean;
                        if (bean.getResultObject() != null) {
                            mUpdateApps.clear();
                            mUpdateApps.addAll(bean.getResultObject());
                        }
                    }
                    // Sent whether or not the check passed, so the refresh always completes and
                    // the view matches whatever mUpdateApps now holds.
                    mHandler.sendEmptyMessage(MSG_REFRESH_FINISH);
                }

                @Override
                public void onError(final SKError error) {
                    super.onError(error);
                    SKLog.e("【应用更新】 获取更新列表失败" + error);
                    // On failure the existing rows are kept, and the refresh still ends before the
                    // error toast appears.
                    mHandler.sendEmptyMessage(MSG_REFRESH_FINISH);
                    ToastUtils.showShortToast(R.string.get_net_data_fail);
                }
            });
        }
    }
}
