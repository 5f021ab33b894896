/*
 * Lists the third-party apps installed on the connected set-top box and uninstalls one when its
 * row is tapped. onResume, pull-to-refresh and a device-change event ask STBManager to load the
 * box's app list. The result comes back as an EventBus event; it is filtered and shown, then sent
 * to the app store in one request by package name so that returned sizes can be merged in. All
 * list updates go through mHandler: MSG_REFRESH_DATA merges sizes and rebinds the adapter, and
 * MSG_NO_DATA only ends the refresh indicator. Events are received while registered, from
 * setListener or onResume until onStop.
 */
package com.velrevel.ffk.app.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvatro.STBManager;
import com.elvatro.been.APPInfo;
import com.elvatro.dlna.device.Device;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.app.adapter.UnInstallAppAdapter;
import com.velrevel.ffk.app.util.AppUtils;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.live.panel.PtrClassicFrameLayout;
import com.velrevel.ffk.live.panel.PtrDefaultHandler;
import com.velrevel.ffk.live.panel.PtrFrameLayout;
import com.velrevel.ffk.live.panel.PtrHandler;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.transport.SKAppStoreAgent;
import com.velrevel.transport.appstore.dto.AppDetail;
import com.velrevel.transport.appstore.request.AppDetailsParameters;
import com.velrevel.transport.appstore.response.AppDetailsJson;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.enums.HttpMethod;
import com.velrevel.transport.framework.enums.TerminalType;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 应用卸载
 */
public class AppUnInstallActivity extends BaseActivity {

    private ListView mListView;
    /**
     * The item click handler reads this list by row position.
     */
    private List<APPInfo> mInstalledAppList;  //第三方应用-- 安装列表
    private UnInstallAppAdapter mUnInstallAppAdapter;
    /**
     * The pending app store request; getNewData cancels it before starting a new one.
     */
    private AsyncTask mGetAppListTask;
    /**
     * Details from the last store response. They are kept across reloads, so a new app list is
     * first shown with these sizes.
     */
    private List<AppDetail> mNetAppList;

    private PtrClassicFrameLayout mLayoutRefresh;

    private LinearLayout mLayoutNoConnectDevice;

    private TextView mTvConnectDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_app_list);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {

        mListView = (ListView) findViewById(R.id.list_view);
        mLayoutRefresh = (PtrClassicFrameLayout) findViewById(R.id.layout_refresh);
        mLayoutRefresh.setContext(this);
        mLayoutNoConnectDevice = (LinearLayout) findViewById(R.id.layout_device_no_connect);
        mTvConnectDevice = (TextView) findViewById(R.id.tv_connect);

    }

    @Override
    protected void initTitleBar() throws Exception {

        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText(getString(R.string.uninstall_app));
    }

    @Override
    protected void initData() throws Exception {

        mInstalledAppList = new ArrayList<>();
        mUnInstallAppAdapter = new UnInstallAppAdapter(this);
        mListView.setAdapter(mUnInstallAppAdapter);

    }


    @Override
    protected void setListener() throws Exception {

        EventBus.getDefault().register(this);

        mLayoutRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only when PtrDefaultHandler reports that the list can be
                // pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                SKLog.d("【应用卸载】 开始刷新列表 ");
                Device device = STBManager.getInstance().getCurrentDevice();
                // Without a device that has the TV side installed, nothing is loaded and
                // MSG_NO_DATA just stops the indicator. Otherwise the indicator stops when
                // MSG_REFRESH_DATA is handled after the list arrives.
                if (device != null && device.isTVInstalled()) {
                    STBManager.getInstance().loadStbAppList();
                } else {
                    mHandler.sendEmptyMessage(MSG_NO_DATA);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks are ignored when the list is empty or the position is past its end; the
                // uninstall result arrives later as an STB_ON_STATUS event.
                if (!SKTextUtil.isNull(mInstalledAppList) && position < mInstalledAppList.size()) {
                    AppUtils.getmInstance().unInstallApp(AppUnInstallActivity.this, mInstalledAppList.get(position));
                }
            }
        });

        //连接盒子
        mTvConnectDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                STBManager.getInstance().startConnectDeviceActivity(mActivity);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onStop unregisters, so returning to the screen registers again. The check avoids a
        // second registration after setListener has already registered on first start, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Device device = STBManager.getInstance().getCurrentDevice();
        if (SKTextUtil.isNull(device)) {
            mLayoutNoConnectDevice.setVisibility(View.VISIBLE);
        } else {
            mLayoutNoConnectDevice.setVisibility(View.GONE);
            // The app list is reloaded on every resume while a device is connected.
            STBManager.getInstance().loadStbAppList();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public static final int MSG_REFRESH_DATA = 291;
    private final int MSG_NO_DATA = 564;
    /**
     * A Handler built with the default constructor binds to the thread that creates the activity,
     * the main thread, so messages sent from request callbacks are handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH_DATA:
                    mLayoutRefresh.refreshComplete();
                    // Sizes are copied by package name: an installed app takes the size of a store
                    // entry with the same package, and if several entries match, the last one
                    // wins. An empty filtered list leaves the adapter as it was.
                    if (!SKTextUtil.isNull(mInstalledAppList)) {
                        if (!SKTextUtil.isNull(mNetAppList)) {
                            for (APPInfo appInfo : mInstalledAppList) {
                                for (AppDetail appDetail : mNetAppList) {
                                    if (appDetail.getAppFilePackage().equals(appInfo.getAppFilePackage())) {
                                        appInfo.setSize(appDetail.getSize());
                                    }
                                }
                            }
                        }
                        // The adapter is rebound even without store data, so the list still shows
                        // without merged sizes.
                        if (mUnInstallAppAdapter != null) {
                            mUnInstallAppAdapter.setData(mInstalledAppList);
                        }
                    }
                    break;
                case MSG_NO_DATA:
                    mLayoutRefresh.refreshComplete();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventAction eventAction) {
        if (eventAction == null)
            return;
        int action = eventAction.getAction();

        if (action == EventAction.STB_ON_APPINFOLOADED) {
            // The list is cleared first so it holds only the latest load.
            mInstalledAppList.clear();
            List<APPInfo> appInfoList = (List<APPInfo>) eventAction.getObject();
            SKLog.d("【应用卸载】 收到已安装应用列表 = " + (appInfoList == null ? 0 : appInfoList.size()));
            if (appInfoList != null) {
                for (APPInfo appInfo : appInfoList) {
                    if (appInfo.getApkFileDir() != null) {
                        // Keeps apps whose APK directory does not start with "/system/":
                        // "/system/app/x.apk" is dropped and "/data/app/x.apk" is kept. Entries
                        // with no directory are dropped too.
                        if (appInfo.getApkFileDir().indexOf("/system/") != 0) { // 过滤系统应用
                            mInstalledAppList.add(appInfo);
                        }
                    }
                }
                // The list is shown at once with any sizes from the previous store response.
                // getNewData then fetches fresh sizes and triggers a second refresh.
                mHandler.sendEmptyMessage(MSG_REFRESH_DATA);
                getNewData(mInstalledAppList);
            }

        } else if (action == EventAction.STB_ON_STATUS) {//删除应用事件
            // The event carries a map with status, methodName and packageName; only unInstallApp
            // results are handled here.
            Map<String, Object> map = (Map<String, Object>) eventAction.getObject();
            Boolean status = (Boolean) map.get("status");
            String methodName = (String) map.get("methodName");
            String packageName = (String) map.get("packageName");

            if ("unInstallApp".equals(methodName)) {
                SKLog.d("【应用卸载】【收到应用删除成功的消息】" + packageName);
                if (status) {
                    ToastUtils.showShortToast(R.string.app_delete_success);

                    if (!SKTextUtil.isNull(mInstalledAppList)) {
                        if (packageName != null) {
                            // Removes only the first entry with a matching package, then rebinds
                            // the adapter; a null package name leaves the list untouched.
                            for (int i = 0; i < mInstalledAppList.size(); i++) {
                                if (packageName.equals(mInstalledAppList.get(i).getAppFilePackage())) {
                                    mInstalledAppList.remove(i);
                                    break;
                                }
                            }
                            mUnInstallAppAdapter.setData(mInstalledAppList);
                        }


                    }
                } else {
                    ToastUtils.showShortToast(R.string.app_delete_error);
                }
            }
        } else if (action == EventAction.STB_ON_INSTALL) {//安装结果事件

            Map<String, Object> map = (Map<String, Object>) eventAction.getObject();
            Double progressDouble = (Double) map.get("progress");
            // The progress value is truncated to an int before the check.
            int progress = (int) progressDouble.doubleValue();
            Integer status = (Integer) map.get("status");
            if (status==1 && progress == 0) {//status==1 且进度为0
                SKLog.d("【应用卸载】【收到应用安装成功的消息】");
                // The app list is fetched again one second later, through mHandler.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        STBManager.getInstance().loadStbAppList();
                    }
                }, 1000);
            }
        } else if (action == EventAction.STB_CONNECT_STATUS) {//切换设备事件
            // Same device check as in onResume: shows the no-device panel, or hides it and
            // reloads.
            Device device = STBManager.getInstance().getCurrentDevice();
            if (SKTextUtil.isNull(device)) {
                mLayoutNoConnectDevice.setVisibility(View.VISIBLE);
            } else {
                mLayoutNoConnectDevice.setVisibility(View.GONE);
                STBManager.getInstance().loadStbAppList();
            }
        }
    }

    /**
     * 从网络获取已安装应用的大小
     *  @param appInfoList
     */
    private void getNewData(List<APPInfo> appInfoList) {
        // An empty list only stops the refresh indicator, and no request is made.
        if (SKTextUtil.isNull(appInfoList))
            mHandler.sendEmptyMessage(MSG_NO_DATA);
        else {
            SKLog.d("【应用卸载】 卸载应用列表=" + appInfoList.size());
            SKLog.d("【应用卸载】 从网络得到应用的size");
            StringBuffer packageNames = new StringBuffer();
            for (APPInfo appInfo : appInfoList) {
                if (appInfo.getAppFilePackage() != null) {
                    // Builds one comma-separated string with a trailing comma; for example,
                    // packages a.b and c.d give "a.b,c.d,". Apps without a package are skipped.
                    packageNames.append(appInfo.getAppFilePackage() + ",");
                }
            }
            if (mGetAppListTask != null) {
                // Only one size request is kept; the older one is cancelled before the new request
                // starts.
                mGetAppListTask.cancel(true);
            }
            AppDetailsParameters parameters = new AppDetailsParameters();
            parameters.setPackageNames(packageNames.toString());
            parameters.setTerminalType(TerminalType.TV);

            mGetAppListTask = SKAppStoreAgent.getInstance().getDetailBYPackageNames(null, parameters, HttpMethod.GET, new RequestListener() {

                @Override
                public void onComplete(BaseJsonBean response) {
                    super.onComplete(response);
                    AppDetailsJson bean = (AppDetailsJson) response;
                    if (bean != null) {
                        if (bean.getResultObject() != null) {
                            // A null result object keeps the previous mNetAppList, but the refresh
                            // message is still sent; a null response sends nothing.
                            mNetAppList = bean.getResultObject();
                        }
                        mHandler.sendEmptyMessage(MSG_REFRESH_DATA);
                    }
                }

                @Override
                public void onError(SKError e) {
                    super.onError(e);
                    // Errors still send a refresh, so the indicator stops and the list shows with
                    // the sizes already known.
                    mHandler.sendEmptyMessage(MSG_REFRESH_DATA);
                }

            });
        }
    }
}
