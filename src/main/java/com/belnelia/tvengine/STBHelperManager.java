/*
 * Runs a phone-side session with a set-top box. A singleton starts a local TVServer and stores the
 * chosen box's address and type. It then checks whether the box's remote app answers and is
 * current, and installs or relaunches it when it is not, before forwarding keys, playback, install
 * and app-list commands as HTTP requests built by UrlManager. Most calls share one Volley queue,
 * whose listeners report outcomes to the registered STBhelperListener, InstallListener or
 * AppInfoListener. Later steps read back the base URL and the stored address and type that
 * connectDevice sets. A scheduled heartbeat and the main-thread MyHandler share mStartHeartBeat,
 * mConnectStatus and the retry counters, and changeStatus turns their results into connected or
 * disconnected events.
 */
package com.belnelia.tvengine;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belnelia.alibridge.AppBridge;
import com.belnelia.alibridge.callback.ConnectListener;
import com.belnelia.alibridge.callback.RegisterListener;
import com.belnelia.alibridge.model.ApkInfo;
import com.belnelia.alikeypad.AliRC;
import com.belnelia.alikeypad.listener.SendKeyEventListener;
import com.belnelia.tvengine.been.AppInfoData;
import com.belnelia.tvengine.been.MsgInfo;
import com.belnelia.tvengine.constant.UrlManager;
import com.belnelia.tvengine.engine.adb.ADBManager;
import com.belnelia.tvengine.engine.boot.StartUtils;
import com.belnelia.tvengine.engine.ssdp.SSDPManager;
import com.belnelia.tvengine.engine.webserver.TVServer;
import com.belnelia.tvengine.listener.AppInfoListener;
import com.belnelia.tvengine.listener.DeviceInfoListener;
import com.belnelia.tvengine.listener.InstallListener;
import com.belnelia.tvengine.listener.STBhelperListener;
import com.belnelia.tvengine.listener.UpdateErrorListener;
import com.belnelia.tvengine.listener.UpdateListener;
import com.belnelia.tvengine.util.LogUtil;
import com.belnelia.tvengine.util.SPUtil;
import com.belnelia.tvengine.util.SocketUtil;
import com.belnelia.tvengine.util.ThreadPoolManager;
import com.belnelia.tvengine.util.Tools;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One instance exists per process, built on the first getInstance call. Each listener kind has a
 * single slot, so adding a listener replaces the one held before, and most callbacks below check
 * their slot for null before reporting.
 */
public class STBHelperManager {

    private static final String TAG = "STBHelperManager";
    /**
     * Assigned once inside getInstance's synchronized block and never cleared, not even by
     * release.
     */
    private static STBHelperManager mSTBHelperManager = null;
    /**
     * Only written to the log when the manager is built.
     */
    private static final String SDK_VERSION = "20160726.163000";
    /**
     * Volley grows the timeout by timeout × multiplier on each retry, so this gives a 1 s attempt
     * and one 2 s retry, about 3 s before the error listener fires. The policy keeps retry state,
     * so every request built here gets its own policy with these values.
     */
    private DefaultRetryPolicy mDefaultRetryPolicy = new DefaultRetryPolicy(1 * 1000, 1, 1.0f);
    private DefaultRetryPolicy mHeartBeatRetryPolicy = new DefaultRetryPolicy(2 * 1000, 1,
            1.0f);
    private Context mContext;
    private RequestQueue mQueue;
    private DeviceInfoListener mDeviceInfoListener;
    private AppInfoListener mAppInfoListener;
    private InstallListener mInstallListener;
    private STBhelperListener mSTBhelperListener;
    /**
     * Attempts left for getRunningStatus. It is set to 5 before each first call and
     * post-decremented on every failure.
     */
    private int mRetryCount;
    private Gson mGson;
    /**
     * Last state passed through changeStatus. connectDevice resets it to false, so the first
     * success after a new connection always fires a connected event.
     */
    private boolean mConnectStatus = false;
    /**
     * Consecutive heartbeat IOExceptions needed before the state flips to disconnected.
     */
    private final static int COUNT_TIMEOUT_HEARTBEAT = 3;
    private final static int TIME_DELAY_RUNNINGSTATUS = 1 * 1000;
    /**
     * Running count of heartbeat IOExceptions in a row. Only an HTTP 200 resets it, so a non-200
     * reply neither raises nor clears it.
     */
    private int timeoutCout;
    /**
     * Local HTTP server. Its getPort value is reported to the box and used in the download URLs
     * for the bundled apk and icon.
     */
    private TVServer mTVServer;
    private String mVersionCode;
    /**
     * Seconds before the first heartbeat tick after startHeartBeat schedules it.
     */
    private static final int TIME_DELAY_HEARTBEAT = 5;
    /**
     * Seconds between heartbeat ticks. A tick whose request times out (2 s connect plus 2 s read)
     * runs past this period, and the single-thread fixed-rate schedule then starts the next tick
     * late instead of running two at once.
     */
    private static final int TIME_INTERVAL_HEART = 2;

    /**
     * What-code for the relaunch-and-retry step handled by MyHandler.
     */
    private static final int MSG_START_REMOTE = 1;
    /**
     * Relaunch attempts left for the remote app. It is pre-decremented in MyHandler, so a value of
     * 20 allows 19 reposts of autoStartRemote.
     */
    private int mRestartCount;
    private Handler mHandler;
    /**
     * Milliseconds MyHandler waits after relaunching before it asks autoStartRemote again.
     */
    private static final int TIME_DELAY = 500;
    /**
     * Single-thread scheduler for heartbeat ticks. startHeartBeat and stopHeartBeat shut it down
     * with shutdownNow, after which only a newly built executor can take tasks.
     */
    private ScheduledExecutorService mHeartBeatTimer;
    /**
     * Gate checked on every tick. Ticks still fire while it is false, but they only log.
     * connectDevice clears it, and a confirmed status or a current version sets it.
     */
    private boolean mStartHeartBeat = false;

    private static final int FLAG_REGISTERSUCCESS = 0;
    private static final int FLAG_REGISTERING = 1;
    private static final int FLAG_REGISTERFAIL = 2;

    /**
     * Returns null when the constructor failed before startServer ran.
     */
    public TVServer getTVServer() {
        return mTVServer;
    }

    /**
     * Any exception is printed and swallowed, so the fields after the failing step stay null while
     * getInstance still hands out the instance.
     */
    private STBHelperManager(Context context) {
        try {
            // The application context is kept rather than the caller's, so the singleton outlives
            // the activity or service that created it.
            mContext = context.getApplicationContext();
            mQueue = Volley.newRequestQueue(mContext);
            mGson = new Gson();
            // The handler is bound to the main Looper, so handler work runs on the main thread
            // whichever thread built the manager.
            mHandler = new MyHandler();
            // Created here so that the first startHeartBeat takes its else branch, which shuts
            // this one down and schedules ticks on a fresh executor.
            mHeartBeatTimer = Executors.newScheduledThreadPool(1);
            // Started during construction, so the server runs as soon as any caller first asks for
            // the instance.
            startServer(mContext);
            LogUtil.d(TAG, " --------SDK_VERSION-------- " + SDK_VERSION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-checked creation under the class lock. The context passed on later calls is ignored
     * once the instance exists.
     */
    public static STBHelperManager getInstance(Context context) {
        if (mSTBHelperManager == null) {
            synchronized (STBHelperManager.class) {
                if (mSTBHelperManager == null) {
                    mSTBHelperManager = new STBHelperManager(context);
                }
            }
        }
        return mSTBHelperManager;
    }

    /**
     * Reads the Wi-Fi interface address and binds TVServer to it. If the lookup throws, ipAddr
     * stays an empty string and the server is still built and started with it.
     */
    private void startServer(Context context) {
        LogUtil.d(TAG, " start server");
        String ipAddr = "";
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifi.getConnectionInfo();
            // getIpAddress returns the address packed in an int, and Tools.intIP2str turns it into
            // text for TVServer.
            ipAddr = Tools.intIP2str(wifiInfo.getIpAddress());
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.d(TAG, " ipAddr : " + ipAddr);
        // The port used afterwards always comes from mTVServer.getPort(), never from the 0 passed
        // here.
        mTVServer = new TVServer(ipAddr, 0, mContext);
        mTVServer.start();
    }

    /**
     * Starts SSDP discovery through the shared SSDPManager. Found devices go to whatever
     * mDeviceInfoListener holds at call time, which may be null.
     */
    private void loadDeviceList(int interval, int timeout) {
        SSDPManager ssdpManager = SSDPManager.getInstance(mContext);
        ssdpManager.discovery(mDeviceInfoListener, interval, timeout);
    }

    /**
     * Starts a connection attempt and returns at once; the work runs on the shared thread pool.
     * filePath is later passed to autoInstall as the download URL for the remote app, and an empty
     * value there falls back to the apk served by TVServer.
     */
    public void connectDevice(final String ipAddr, final String filePath,
            final String packageName, final String deviceType) {
        LogUtil.d(TAG, " connectDevice ipAddr : " + ipAddr + ", deviceType : "
                + deviceType + ", connectDevice path : " + filePath + ", packageName : "
                + packageName);
        // Both flags are reset before the worker runs. Heartbeat ticks then stay silent until a
        // status check succeeds, and the next success reports connected even when the last box was
        // connected too.
        mStartHeartBeat = false;
        mConnectStatus = false;
        ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Every URL built afterwards depends on this base URL. The address and type
                    // are also persisted, because MyHandler, changeStatus, getRunningStatus and
                    // release read them back instead of taking parameters.
                    UrlManager.setBaseUrl(ipAddr);
                    SPUtil.getInstance(mContext).putString("key_device_addr", ipAddr);
                    SPUtil.getInstance(mContext).putString("key_device_type", deviceType);
                    // Rebuilds the heartbeat scheduler on each connect, so ticks from an earlier
                    // device's executor stop.
                    startHeartBeat();
                    // Clears any reconnect listener from an earlier connection before the branch
                    // below decides whether to install a new one.
                    AppBridge.setConnectListener(null);
                    // Only this device type goes through AliRC and AppBridge registration before
                    // the status check. Every other type goes straight to getRunningStatus.
                    if ("www.yunos.com".equals(deviceType)) {
                        AppBridge.setConnectListener(new ConnectListener() {

                            @Override
                            public void onConnect(boolean isok, String clientid) {
                                if (!isok) {
                                    boolean isNetOK = Tools.isWifiConnected(mContext);
                                    if (isNetOK) {
                                        LogUtil.d(TAG, " reRegister ali ");
                                        AliRC.unRegister();
                                        AppBridge.unRegisger();
                                        AliRC.register(UrlManager.getBaseIP());
                                        try {
                                            AppBridge.register(UrlManager.getBaseIP());
                                        } catch (Exception e) {
                                            LogUtil.d(TAG, "reRegister fail");
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
                        // beforeConnect runs alongside registration. It reports the server port
                        // and can start the heartbeat, but it does not start the check-and-install
                        // chain.
                        beforeConnect(packageName, ipAddr, deviceType, filePath);
                        registerAli();
                    } else {
                        // One first attempt plus five retries of the status request before
                        // getRunningStatus falls back to installing.
                        mRetryCount = 5;
                        getRunningStatus("com.belnelia.tvliveremote", ipAddr, deviceType, filePath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Unregisters both channels first, so a repeated connect starts registration fresh
            // instead of stacking registrations.
            private void registerAli() {
                try {
                    LogUtil.d(TAG, " register ali ");
                    AliRC.unRegister();
                    AppBridge.unRegisger();
                    AliRC.setTag(TAG);
                    // AliRC registration returns nothing checked here. Only the AppBridge
                    // RegisterListener decides whether the connect flow continues.
                    AliRC.register(UrlManager.getBaseIP());
                    AppBridge
                            .register(UrlManager.getBaseIP(), new RegisterListener() {

                                @Override
                                public void result(boolean isok) {
                                    LogUtil.d(TAG, "RegisterListener restlt " + isok);
                                    // A successful registration leads to the same status check
                                    // used for other device types. A failure reports a registerAli
                                    // event to STBhelperListener, and the chain stops there.
                                    if (isok) {
                                        mRetryCount = 5;
                                        getRunningStatus("com.belnelia.tvliveremote",
                                                ipAddr, deviceType, filePath);
                                    } else {
                                        if (mSTBhelperListener != null) {
                                            mSTBhelperListener.onStatus("registerAli",
                                                    packageName, true);
                                        }
                                    }

                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks the box for its installed apps and passes the parsed list to AppInfoListener. Nothing
     * is parsed when no listener is set, and errors are only logged.
     */
    public void loadStbAppList() {
        LogUtil.d(TAG, "loadStbAppList");
        String url = UrlManager.buildAppListUrl();
        StringRequest stringRequest = new StringRequest(url, new Listener<String>() {

            @Override
            public void onResponse(String response) {
                LogUtil.d(TAG, "loadStbAppList onResponse" + response);
                if (mAppInfoListener != null) {
                    // The response is parsed as an AppInfoData wrapper; only its inner list
                    // reaches the listener. A body that is empty or the JSON literal null parses
                    // to null and is only logged.
                    Type type = new TypeToken<AppInfoData>() {
                    }.getType();
                    AppInfoData appInfoData = mGson.fromJson(response, type);
                    if (appInfoData != null) {
                        mAppInfoListener.onAppInfoLoaded(appInfoData.getAppInfoData());
                    } else {
                        LogUtil.d(TAG, "msgInfo is null");
                    }
                }
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e(TAG, "loadStbAppList onErrorResponse" + error.getMessage());
            }
        });
        // Same timing as the retry field's comment explains: a 1 s attempt and one 2 s retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(1 * 1000, 1, 1.0f));
        mQueue.add(stringRequest);
    }

    /**
     * Asks the box to launch packageName. The result is reported as a startApp event, and network
     * errors are only logged.
     */
    public void startApp(final String packageName, String appName) {
        LogUtil.d(TAG, "startApp");
        String url = UrlManager.buildStartAppUrl(packageName, appName);
        StringRequest stringRequest = new StringRequest(url, new Listener<String>() {

            @Override
            public void onResponse(String response) {
                LogUtil.d(TAG, "startApp onResponse" + response);
                if (mSTBhelperListener != null) {
                    MsgInfo msgInfo = mGson.fromJson(response, MsgInfo.class);
                    if (msgInfo != null) {
                        boolean resultStatus = false;
                        String status = msgInfo.getStatus();
                        // Only the exact lowercase string "true" counts as success. A missing
                        // status, "TRUE" or "1" all report false.
                        if ("true".equals(status)) {
                            resultStatus = true;
                        }
                        LogUtil.d(TAG, "mSTBhelperListener.onStatus  method : startApp packageName : "
                                + packageName + " status : " + resultStatus);
                        mSTBhelperListener.onStatus("startApp", packageName, resultStatus);
                    } else {
                        LogUtil.d(TAG, "msgInfo is null");
                    }
                }
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e(TAG, "startApp onErrorResponse" + error.getMessage());
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(1 * 1000, 1, 1.0f));
        mQueue.add(stringRequest);
    }

    /**
     * Pushes the stored session id to the box first, then asks it to install from apkFileUrl. The
     * two requests are queued back to back, and the install request does not wait for the session
     * call to finish.
     */
    public void installApp(String apkFileUrl, final String packageName, String appName, int versionCode) {
        LogUtil.d(TAG, " installApp apkFileUrl : " + apkFileUrl + ", packageName : " + packageName
                + ", appName : " + appName + ", versionCode : " + versionCode);
        String sessionId = SPUtil.getInstance(mContext).getString("key_device_sessionid",
                "");
        // An empty string is sent when no session id has been stored by setSessionId.
        setSessionId2TV(sessionId);
        String url = UrlManager.buildInstallUrl(apkFileUrl, packageName, appName, versionCode);
        StringRequest stringRequest = new StringRequest(url, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.d(TAG, "installApp onResponse" + response);
                if (mInstallListener != null) {
                    MsgInfo msgInfo = mGson.fromJson(response, MsgInfo.class);
                    if (msgInfo != null) {
                        String status = msgInfo.getRet();
                        // ret must be an integer string. Only 0 reaches InstallListener, with
                        // progress 0.0, and any other code is dropped without a callback.
                        int result = Integer.parseInt(status);
                        if (result == 0) {
                            mInstallListener.onInstall(packageName, result, 0.0);
                        }
                    } else {
                        LogUtil.d(TAG, "msgInfo is null");
                    }
                }
            }

        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e(TAG, "installApp onErrorResponse" + error.getMessage());
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(1 * 1000, 1, 1.0f));
        mQueue.add(stringRequest);
    }

    /**
     * Sends the session id to the box and only logs the outcome. installApp and setSessionId both
     * call it before their own requests.
     */
    private void setSessionId2TV(String sessionId) {
        LogUtil.d(TAG, "setSessionId2TV");
        String url = UrlManager.buildSessionIdUrl(sessionId);
        StringRequest stringRequest = new StringRequest(url, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.d(TAG, "setSessionId2TV onResponse" + response);
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e(TAG, "setSessionId2TV onErrorResponse" + error.getMessage());
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(1 * 1000, 1, 1.0f));
        mQueue.add(stringRequest);
    }

    /**
     * Polls the box for one package's download progress and forwards it to InstallListener with
     * result 0. The caller owns the repeating runnable; this response only removes it from
     * mHandler.
     */
    private void downloadProgress(final Runnable runnable, final String packageName) {
        LogUtil.d(TAG, "downloadProgress : " + packageName);
        String url = UrlManager.buildProgressUrl(packageName);
        StringRequest stringRequest = new StringRequest(url, new Listener<String>() {

            @Override
            public void onResponse(String response) {
                LogUtil.d(TAG, "downloadProgress onResponse" + response);
                if (mInstallListener != null) {
                    MsgInfo msgInfo = mGson.fromJson(response, MsgInfo.class);
                    if (msgInfo != null) {
                        String proStr = msgInfo.getProgress();
                        double progress = Double.parseDouble(proStr);
                        mInstallListener.onInstall(packageName, 0, progress);
                        // Values of 100 or more, or below 0, end the polling. For example 100.0
                        // and -1 both stop it, while 99.5 leaves it scheduled.
                        if (progress >= 100 || progress < 0) {
                            mHandler.removeCallbacks(runnable);
                        }
                    } else {
                        LogUtil.d(TAG, "msgInfo is null");
                    }
                }
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e(TAG, "downloadProgress onErrorResponse" + error.getMessage());
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(1 * 1000, 1, 1.0f));
        mQueue.add(stringRequest);
    }

    /**
     * Asks the box to uninstall packageName. The outcome is only logged and no listener is told.
     */
    public void unInstallApp(String packageName) {
        LogUtil.d(TAG, "unInstallApp : " + packageName);
        String url = UrlManager.buildUninstallUrl(packageName);
        StringRequest stringRequest = new StringRequest(url, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.d(TAG, "unInstallApp onResponse" + response);
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e(TAG, "unInstallApp onErrorResponse" + error.getMessage());
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(1 * 1000, 1, 1.0f));
        mQueue.add(stringRequest);
    }

    /**
     * Routes a key code by device type. The type handled by doKeyActionXiaomi gets a socket frame,
     * the AliRC type splits digits from other keys, and every other type goes through ADBManager
     * with the stored base IP.
     */
    public void doControl(int code, String deviceType) {
        LogUtil.d(TAG, "doControl :  keyCode : " + code + " deviceType : " + deviceType);
        try {
            if ("Xiaomi".equals(deviceType)) {
                doKeyActionXiaomi(code);
            } else if ("www.yunos.com".equals(deviceType)) {
                // Digit keys take the ADB path even on this device type; all other keys go through
                // AliRC.
                if (isNumberKey(code)) {
                    ADBManager.getInstance(mContext).inputKeyEvent(code,
                            UrlManager.getBaseIP());
                } else {
                    doKeyActionTianmao(code);
                }
            } else {
                ADBManager.getInstance(mContext).inputKeyEvent(code,
                        UrlManager.getBaseIP());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a key as an HTTP control request through the shared Volley queue, with the device type
     * passed to the URL builder, and logs the reply.
     */
    private void doKeyActionCommon(int code, String deviceType) {
        String url = UrlManager.buildControlUrl(code, deviceType);
        StringRequest stringRequest = new StringRequest(url, new Listener<String>() {

            @Override
            public void onResponse(String response) {
                LogUtil.d(TAG, "doKeyActionCommon onResponse" + response);
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e(TAG, "doKeyActionCommon onErrorResponse" + error.getMessage());
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(1 * 1000, 1, 1.0f));
        mQueue.add(stringRequest);
    }

    /**
     * Sends a down event and then an up event for the same code through AliRC on a worker thread.
     */
    private void doKeyActionTianmao(final int code) {
        ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                AliRC.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code),
                        new SendKeyEventListener() {
                            @Override
                            public void onResult(boolean isOk, KeyEvent keyEvent) {
                                LogUtil.d(TAG, " ali send key isOk : " + isOk);
                                // A failed down event triggers a full AliRC re-registration
                                // against the stored base IP. The key itself is not resent.
                                if (!isOk) {
                                    AliRC.unRegister();
                                    AliRC.setTag(TAG);
                                    AliRC.register(UrlManager.getBaseIP());
                                }
                            }
                        });
                // The up event is sent right after the down call, with no listener, so its result
                // is never checked.
                AliRC.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code), null);
            }
        });
    }

    /**
     * KEYCODE_0 through KEYCODE_9 are contiguous Android key codes, so one range test covers all
     * ten digits.
     */
    private boolean isNumberKey(int code) {
        return code >= KeyEvent.KEYCODE_0 && code <= KeyEvent.KEYCODE_9;
    }

    /**
     * Builds one frame from a fixed 24-byte head, the key code as a single byte, and a fixed
     * 43-byte tail, then sends it to port 6091 on the base IP.
     */
    private void doKeyActionXiaomi(final int code) {
        byte prefix2TV[] = new byte[24];
        prefix2TV[0] = 0x04;
        prefix2TV[2] = 0x41;
        prefix2TV[3] = 0x01;
        prefix2TV[7] = 0x01;
        prefix2TV[9] = 0x3a;
        prefix2TV[10] = 0x01;
        prefix2TV[15] = 0x02;
        prefix2TV[20] = 0x03;

        byte suffix2TV[] = new byte[43];
        suffix2TV[0] = 0x0004;
        suffix2TV[5] = 0x0005;
        suffix2TV[10] = 0x0006;
        suffix2TV[15] = 0x0007;
        suffix2TV[24] = 0x0008;
        suffix2TV[33] = 0x000a;
        suffix2TV[34] = (byte) 0xff;
        suffix2TV[35] = (byte) 0xff;
        suffix2TV[36] = (byte) 0xff;
        suffix2TV[37] = (byte) 0xff;
        suffix2TV[38] = 0x000b;
        byte keyByte[] = new byte[1];
        // Only the low 8 bits of the key code survive the cast. For example code 300 becomes
        // (byte) 44.
        keyByte[0] = (byte) code;
        // 24 + 1 + 43 = 68 bytes, with the key byte always at index 24.
        final byte finalData[] = new byte[prefix2TV.length + keyByte.length + suffix2TV.length];
        System.arraycopy(prefix2TV, 0, finalData, 0, prefix2TV.length);
        System.arraycopy(keyByte, 0, finalData, prefix2TV.length, keyByte.length);
        System.arraycopy(suffix2TV, 0, finalData, prefix2TV.length + keyByte.length,
                suffix2TV.length);

        // The socket write runs on the pool because it performs network I/O, which Android forbids
        // on the main thread.
        ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                SocketUtil.sendSocketData(UrlManager.getBaseIP(), finalData, 6091);
            }
        });
    }

    /**
     * Queries the box over a plain URLConnection on a worker thread and reports a requestSessionId
     * event to STBhelperListener with the outcome.
     */
    private void requestSessionId() {
        ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                final String url = UrlManager.buildXiaomiQueryUrl();
                boolean status = false;
                try {
                    URL realUrl = new URL(url.toString());
                    URLConnection conn = realUrl.openConnection();
                    // Only the connect timeout is set; reading the content length waits with the
                    // connection's default read timeout.
                    conn.setConnectTimeout(2000);
                    conn.connect();
                    int length = conn.getContentLength();
                    LogUtil.d(TAG, " xiaomi checkSessionId length : " + length);
                    // Only a content length of exactly 19 gives true. A length of 20, any other
                    // length, or an exception all leave status false.
                    if (length == 19) {
                        status = true;
                    } else if (length == 20) {
                        status = false;
                    }
                    if (conn instanceof HttpURLConnection) {
                        ((HttpURLConnection) conn).disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reported even when the request threw, in which case status is false.
                if (mSTBhelperListener != null) {
                    LogUtil.d(TAG,
                            "mSTBhelperListener.onStatus  method : requestSessionId packageName : " + "autoInstall" + " status : "
                                    + status);
                    mSTBhelperListener.onStatus("requestSessionId", "autoInstall", status);
                }
            }
        });
    }

    /**
     * Installs the remote app by device type. connectDevice carries the filePath given to
     * STBHelperManager.connectDevice and is used only by the ADB branch.
     */
    private void autoInstall(final String connectDevice, final String packageName, final String deviceType) {
        LogUtil.d(TAG,
                "filePath : " + connectDevice + " packageName : " + packageName + " deviceType : " + deviceType);
        try {
            // This type does not download here. It only asks for a session id, and a later
            // setSessionId call uploads the apk.
            if ("Xiaomi".equals(deviceType)) {
                requestSessionId();
            } else if ("www.yunos.com".equals(deviceType)) {
                ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        ApkInfo apkInfo = new ApkInfo();
                        apkInfo.packageName = packageName;
                        apkInfo.appName = "微看TV";
                        // Both URLs point at files served by the local TVServer on its current
                        // port.
                        apkInfo.apkUrl = UrlManager.buildDownloadAndInstallUrl("test.apk", String.valueOf(mTVServer.getPort()));
                        apkInfo.iconUrl = UrlManager.buildDownloadAndInstallUrl("test.png", String.valueOf(mTVServer.getPort()));
                        LogUtil.d(TAG, " apkUrl : " + apkInfo.apkUrl);
                        LogUtil.d(TAG, " iconUrl : " + apkInfo.iconUrl);
                        AppBridge.installByUrl(apkInfo, new com.belnelia.alibridge.callback.InstallListener() {
                            @Override
                            public void response(String packageName, int result) {
                                LogUtil.d(TAG, " installByUrl response packageName : " + packageName + ", status : " + result);
                                // Only result code 2 from AppBridge counts as installed. Success
                                // reports autoInstall and acceptConnection as true and then starts
                                // the relaunch loop.
                                if (result == 2) {
                                    if (mSTBhelperListener != null) {
                                        LogUtil.d(TAG,
                                                "mSTBhelperListener.onStatus  method : autoInstall packageName : com.belnelia.tvliveremote status : " + true);
                                        mSTBhelperListener.onStatus("autoInstall", "com.belnelia.tvliveremote", true);
                                        mSTBhelperListener.onStatus("acceptConnection", "com.belnelia.tvliveremote", true);
                                        // With 20 the loop can call autoStartRemote up to 20 times
                                        // in all: the first call here plus 19 reposts from
                                        // MyHandler.
                                        mRestartCount = 20;
                                        autoStartRemote();
                                    } else {
                                        LogUtil.d(TAG, "mSTBhelperListener is null");
                                    }
                                } else {
                                    if (mSTBhelperListener != null) {
                                        LogUtil.d(TAG,
                                                "mSTBhelperListener.onStatus  method : autoInstall packageName : com.belnelia.tvliveremote status : " + false);
                                        mSTBhelperListener.onStatus("autoInstall", "com.belnelia.tvliveremote", false);
                                        mSTBhelperListener.onStatus("acceptConnection", "com.belnelia.tvliveremote", false);
                                    }
                                }
                            }
                        });
                    }
                });
            } else {
                ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        String downLoadUrl = connectDevice;
                        // An empty filePath falls back to the apk served by the local TVServer.
                        if (TextUtils.isEmpty(downLoadUrl)) {
                            downLoadUrl = UrlManager.buildDownloadAndInstallUrl("test.apk", String.valueOf(mTVServer.getPort()));
                        }
                        // Installation is handed to ADBManager. This branch sends no autoInstall
                        // event itself.
                        ADBManager.getInstance(mContext).downloadApk(downLoadUrl,
                                "com.belnelia.tvliveremote", UrlManager.getBaseIP());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the session id, pushes it to the box, then uploads the bundled test.apk asset as a
     * multipart form to the box's install URL.
     */
    public void setSessionId(String sessionId) {
        LogUtil.d(TAG, "setSessionId");
        SPUtil.getInstance(mContext).putString("key_device_sessionid", sessionId);
        setSessionId2TV(sessionId);
        String url = UrlManager.buildXiaomiInstallUrl(sessionId);
        // Tools.asset2File turns the asset into a File so that OkHttp can stream it as the request
        // body.
        File file = Tools.asset2File("test.apk", mContext);
        OkHttpClient mOkHttpClient = new OkHttpClient();
        // The file goes in the FileName form field with a null filename, so the part header
        // carries only the field name.
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("FileName", null, body)
                .build();
        Request request = new Request.Builder().url(url).post(requestBody).build();
        Call call = mOkHttpClient.newCall(request);
        // OkHttp runs these callbacks on its own background thread, not the main thread.
        // autoStartRemote only queues a Volley request, so calling it from here is fine.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "setSessionId onFailure " + e);
                if (mSTBhelperListener != null) {
                    LogUtil.d(TAG,
                            "mSTBhelperListener.onStatus  method : autoInstall packageName : com.belnelia.tvliveremote status : " + false);
                    mSTBhelperListener.onStatus("autoInstall", "com.belnelia.tvliveremote", false);
                    mSTBhelperListener.onStatus("acceptConnection", "com.belnelia.tvliveremote", false);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e(TAG, "setSessionId onResponse " + response);
                // Success means the HTTP reason phrase equals "OK". A different phrase reports
                // failure even when the status code is 200.
                if (response != null && response.message().equals("OK")) {
                    if (mSTBhelperListener != null) {
                        LogUtil.d(TAG,
                                "mSTBhelperListener.onStatus  method : autoInstall packageName : com.belnelia.tvliveremote status : " + true);
                        mSTBhelperListener.onStatus("autoInstall", "com.belnelia.tvliveremote", true);
                        mSTBhelperListener.onStatus("acceptConnection", "com.belnelia.tvliveremote", true);
                        // The relaunch loop starts only when a listener is set. With no listener
                        // the install result is dropped and the remote app is not started.
                        mRestartCount = 20;
                        autoStartRemote();
                    }
                } else {
                    if (mSTBhelperListener != null) {
                        LogUtil.d(TAG,
                                "mSTBhelperListener.onStatus  method : autoInstall packageName : com.belnelia.tvliveremote status : " + false);
                        mSTBhelperListener.onStatus("autoInstall", "com.belnelia.tvliveremote", false);
                        mSTBhelperListener.onStatus("acceptConnection", "com.belnelia.tvliveremote", false);
                    }
                }
                // Closing the response releases its connection back to OkHttp's pool.
                response.close();
            }
        });
    }

    /**
     * Checks whether the remote app answers after an install. On success it marks the link
     * connected and enables heartbeats; on failure MyHandler relaunches the app and calls this
     * again while mRestartCount lasts.
     */
    public void autoStartRemote() {
        LogUtil.d(TAG, " install tv finish, autoStartRemote .");
        String url = UrlManager.buildStatusUrl("com.belnelia.tvliveremote");
        StringRequest stringRequest = new StringRequest(url, new Listener<String>() {

            @Override
            public void onResponse(String response) {
                LogUtil.d(TAG, "autoStartRemote　onResponse onStatus :　autoInstall");
                // The connected state, the heartbeat and the port report are all skipped when no
                // listener is set. Only the removal of pending relaunch messages always runs.
                if (mSTBhelperListener != null) {
                    changeStatus(true);
                    mStartHeartBeat = true;
                    reportServerPort(mTVServer.getPort());
                }
                mHandler.removeMessages(MSG_START_REMOTE);
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e(TAG, "autoStartRemote　onErrorResponse" + error.getMessage());
                // Removing before sending leaves at most one pending MSG_START_REMOTE, so
                // overlapping failures cannot stack up extra relaunches.
                mHandler.removeMessages(MSG_START_REMOTE);
                mHandler.sendEmptyMessage(MSG_START_REMOTE);
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(1 * 1000, 1, 1.0f));
        mQueue.add(stringRequest);
    }

    /**
     * Asks the box to play a live stream. Only a failure is reported, as a playLive false event,
     * and success is just logged.
     */
    public void playLive(final String packageName, String appName, String liveUrl, String controlUrl) {
        LogUtil.d(TAG, "playLive :  packageName : " + packageName + " downloadUrl : " + liveUrl + " cmd : " + controlUrl);
        String url = UrlManager.buildPlayLiveUrl(packageName, appName, liveUrl, controlUrl);
        StringRequest stringRequest = new StringRequest(url, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.d(TAG, "playLive onResponse" + response);
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e(TAG, "playLive onErrorResponse" + error.getMessage());
                if (mSTBhelperListener != null) {
                    LogUtil.d(TAG, "mSTBhelperListener.onStatus  method : playLive packageName : " + packageName + " status : false");
                    mSTBhelperListener.onStatus("playLive", packageName, false);
                }
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(1 * 1000, 1, 1.0f));
        mQueue.add(stringRequest);
    }

    /**
     * Asks the box to play an on-demand stream. It reports like playLive, but under the playVod
     * event name.
     */
    public void playVod(final String packageName, String appName, String vodUrl, String controlUrl) {
        String url = UrlManager.buildPlayVodUrl(packageName, appName, vodUrl, controlUrl);
        StringRequest stringRequest = new StringRequest(url, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.d(TAG, "playVod onResponse" + response);
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e(TAG, "playVod onErrorResponse" + error.getMessage());
                if (mSTBhelperListener != null) {
                    LogUtil.d(TAG, "mSTBhelperListener.onStatus  method : playVod packageName : " + packageName + " status : false");
                    mSTBhelperListener.onStatus("playVod", packageName, false);
                }
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(1 * 1000, 1, 1.0f));
        mQueue.add(stringRequest);
    }

    /**
     * Blocking status check run on the heartbeat thread. Three IOExceptions in a row report
     * disconnected, and an HTTP 200 resets the count and reports connected.
     */
    private void heartBeat() {
        LogUtil.d(TAG, "heartBeat");
        String url = UrlManager.buildStatusUrl("com.belnelia.tvliveremote");
        URL path;
        HttpURLConnection conn = null;
        try {
            path = new URL(url);
            conn = (HttpURLConnection) path.openConnection();
            conn.setConnectTimeout(2000);
            conn.setReadTimeout(2000);
            conn.setRequestMethod("GET");
            // A non-200 reply is neither a success nor a failure here, so the count stays as it
            // was.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                LogUtil.d(TAG, " heartBeat onResponse ok");
                timeoutCout = 0;
                changeStatus(true);
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "heartBeat onErrorResponse " + e.getMessage());
            // For example, three timed-out ticks leave the count at 3, which meets
            // COUNT_TIMEOUT_HEARTBEAT. Later failures keep calling changeStatus(false), which does
            // nothing while the state is already false.
            timeoutCout++;
            if (timeoutCout >= COUNT_TIMEOUT_HEARTBEAT) {
                changeStatus(false);
            }
        } finally {
            // The connection can still be null when the URL is malformed or openConnection throws.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Asks whether packageName is installed on the box and reports a getInstallStatus event, using
     * the same "true" string rule as startApp.
     */
    public void getInstallStatus(final String packageName) {
        String url = UrlManager.buildStatusUrl(packageName);
        StringRequest stringRequest = new StringRequest(url, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.d(TAG, "getInstallStatus onResponse" + response);
                if (mSTBhelperListener != null) {
                    MsgInfo msgInfo = mGson.fromJson(response, MsgInfo.class);
                    if (msgInfo != null) {
                        boolean resultStatus = false;
                        String status = msgInfo.getStatus();
                        if ("true".equals(status)) {
                            resultStatus = true;
                        }
                        LogUtil.d(TAG,
                                "mSTBhelperListener.onStatus  method : getInstallStatus packageName : " + packageName + " status : " + resultStatus);
                        mSTBhelperListener.onStatus("getInstallStatus", packageName, resultStatus);
                    } else {
                        LogUtil.d(TAG, "msgInfo is null");
                    }
                }
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e(TAG, "getInstallStatus onErrorResponse" + error.getMessage());
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(1 * 1000, 1, 1.0f));
        mQueue.add(stringRequest);
    }

    /**
     * Used in the AliRC connect path. If the box answers and a listener is set, it reports the
     * server port and starts the heartbeat unless the bundled remote is newer than the box's.
     */
    public void beforeConnect(final String packageName, final String ipAddr, final String deviceType, final String connectDevice) {
        LogUtil.d(TAG, "beforeConnect");
        String url = UrlManager.buildStatusUrl(packageName);
        StringRequest stringRequest = new StringRequest(url, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.d(TAG, "beforeConnect onResponse" + response);
                if (mSTBhelperListener != null) {
                    reportServerPort(mTVServer.getPort());
                    requestRemoteVersion(new UpdateListener() {

                        @Override
                        public void onUpdate(int status) {
                            LogUtil.d(TAG, "onUpdate status " + status);
                            // status is the local version compared with the box's version. Zero or
                            // negative means the box has the same or a newer version, so no update
                            // is needed. No error listener is passed, so failures leave the
                            // connection unmarked here.
                            if (status <= 0) {
                                changeStatus(true);
                                mStartHeartBeat = true;
                            }
                        }
                    }, null);
                }
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e(TAG, "beforeConnect onErrorResponse" + error.getMessage());
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(1 * 1000, 1, 1.0f));
        mQueue.add(stringRequest);
    }

    /**
     * Core of the connect flow. It probes the remote app's status URL. A reply leads to acceptance
     * or, for two device types, a version check; a failure relaunches the app and retries, and
     * installs once the retries run out.
     */
    public void getRunningStatus(final String packageName, final String ipAddr, final String deviceType, final String connectDevice) {
        LogUtil.d(TAG, "getRunningStatus");
        String url = UrlManager.buildStatusUrl(packageName);
        StringRequest stringRequest = new StringRequest(url, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.d(TAG, "getRunningStatus onResponse" + response);
                if (mSTBhelperListener != null) {
                    // This local shadows the ipAddr parameter and is only logged. The relaunch on
                    // error still uses the parameter.
                    String ipAddr = SPUtil.getInstance(mContext).getString("key_device_addr", "");
                    LogUtil.d(TAG, "getRunningStatus ipAddr : " + ipAddr);
                    reportServerPort(mTVServer.getPort());
                    // Only the AliRC type and the type routed to doKeyActionXiaomi compare
                    // versions. Every other type is accepted as soon as the status URL answers.
                    if ("www.yunos.com".equals(deviceType) || "Xiaomi".equals(deviceType)) {
                        requestRemoteVersion(new UpdateListener() {

                            @Override
                            public void onUpdate(int status) {
                                LogUtil.d(TAG, "onUpdate status " + status);
                                // Zero or negative means no update is needed. The connection is
                                // accepted, the state turns connected and heartbeats begin.
                                if (status <= 0) {
                                    if (mSTBhelperListener != null) {
                                        mSTBhelperListener.onStatus("acceptConnection", "com.belnelia.tvliveremote", true);
                                    }
                                    changeStatus(true);
                                    mStartHeartBeat = true;
                                } else {
                                    LogUtil.d(TAG, "start to update");
                                    if (mSTBhelperListener != null) {
                                        mSTBhelperListener.onStatus("startUpdate", "com.belnelia.tvliveremote", true);
                                    }
                                    autoInstall(connectDevice, packageName, deviceType);
                                }
                            }
                        }, new UpdateErrorListener() {

                            @Override
                            public void onError(int errorCode) {

                                // Code 1 comes from a reply that could not be parsed or compared
                                // and is treated as a forced update. Code 0 comes from a network
                                // error and is treated as no update needed.
                                if (1 == errorCode) {
                                    LogUtil.d(TAG, "force update");
                                    if (mSTBhelperListener != null) {
                                        mSTBhelperListener.onStatus("startUpdate", "com.belnelia.tvliveremote", true);
                                    }
                                    autoInstall(connectDevice, packageName, deviceType);
                                } else {
                                    mSTBhelperListener.onStatus("acceptConnection", "com.belnelia.tvliveremote", true);
                                    changeStatus(true);
                                    mStartHeartBeat = true;
                                }

                            }
                        });
                    } else {
                        mSTBhelperListener.onStatus("acceptConnection", "com.belnelia.tvliveremote", true);
                        changeStatus(true);
                        mStartHeartBeat = true;
                    }
                }
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e(TAG, "getRunningStatus onErrorResponse" + error.getMessage());
                // Each failure, including the last, tries to launch the remote app before deciding
                // whether to retry.
                StartUtils.startTvLiveRemoteApp(ipAddr, deviceType, mContext);
                // Post-decrement: with mRetryCount at 5, the values 5 through 1 allow five retries
                // one second apart. The sixth failure sees 0, leaves -1, and moves on to the
                // install.
                if (mRetryCount-- > 0) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getRunningStatus(packageName, ipAddr, deviceType, connectDevice);
                        }
                    }, 1000);
                } else {
                    if (mSTBhelperListener != null) {
                        mSTBhelperListener.onStatus("startInstall", "com.belnelia.tvliveremote", true);
                    }
                    autoInstall(connectDevice, packageName, deviceType);
                }
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(1 * 1000, 1, 1.0f));
        mQueue.add(stringRequest);
    }

    /**
     * Sends the local TVServer port to the box through the URL built by UrlManager. Errors are
     * only logged, and callers do not wait for it.
     */
    public void reportServerPort(int port) {
        LogUtil.d(TAG, "reportServerPort " + port);
        String url = UrlManager.buildServerPortUrl(String.valueOf(port));
        StringRequest request = new StringRequest(url, new Listener<String>() {

            @Override
            public void onResponse(String response) {
                LogUtil.d(TAG, "reportServerPort onResponse" + response);

            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e(TAG, "reportServerPort onErrorResponse" + error.getMessage());

            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(1 * 1000, 1, 1.0f));
        mQueue.add(request);
    }

    /**
     * Fetches the box's remote version and hands the comparison with the bundled version to
     * listener. Error code 1 means the reply could not be handled, and code 0 means the request
     * failed.
     */
    private void requestRemoteVersion(final UpdateListener listener,
            final UpdateErrorListener errorListener) {
        LogUtil.d(TAG, "requestRemoteVersion ");

        String url = UrlManager.buildRequestVersionUrl();
        StringRequest request = new StringRequest(url, new Listener<String>() {

            @Override
            public void onResponse(String response) {
                LogUtil.d(TAG, "requestRemoteVersion onResponse" + response);
                try {
                    MsgInfo versionInfo = mGson.fromJson(response, MsgInfo.class);
                    // A body that parses to null, or that has no retInfo, throws in this block or
                    // in checkVersion. The catch then turns that into error code 1.
                    String remoteVer = versionInfo.getRetInfo();
                    int status = checkVersion(remoteVer);
                    if (listener != null) {
                        listener.onUpdate(status);
                    }
                } catch (Exception e) {
                    if (errorListener != null) {
                        errorListener.onError(1);
                    }
                    e.printStackTrace();
                }

            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e(TAG, "requestRemoteVersion onErrorResponse" + error.getMessage());
                if (errorListener != null) {
                    errorListener.onError(0);
                }
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(1 * 1000, 1, 1.0f));
        mQueue.add(request);

    }

    /**
     * Returns the bundled remote version compared with remoteVer, or 0 when the asset folder does
     * not hold exactly one file. Zero means no update, so a missing version file never triggers an
     * install.
     */
    private int checkVersion(String remoteVer) {
        int status = 0;

        AssetManager assetManager = mContext.getAssets();
        String[] localVers = null;
        try {
            // The version is taken from the file name, not its contents. For example, "1.2.3.info"
            // gives "1.2.3".
            localVers = assetManager.list("tv_version");
            if (null != localVers && 1 == localVers.length) {
                String localVer = localVers[0].substring(0,
                        localVers[0].indexOf(".info"));
                LogUtil.d(TAG, "local ver " + localVer);
                // negative when the local version is older
                status = localVer.compareToIgnoreCase(remoteVer);
            } else {
                LogUtil.d(TAG, "no version desc file found in assets/tv_version");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return status;
    }

    /**
     * Same comparison as checkVersion, but the local version comes from Tools.getLocalVersion. A
     * null local version returns 0.
     */
    private int checkVersionV2(String remoteVer) {
        int status = 0;
        String localVer = Tools.getLocalVersion();
        LogUtil.d(TAG, "localVer : " + localVer);
        if (localVer != null) {
            status = localVer.compareToIgnoreCase(remoteVer);
        }
        return status;
    }

    /**
     * Each add replaces the single stored listener, each remove sets it to null, and each get
     * returns the current one. All four listener kinds follow the same pattern.
     */
    public void addDeviceInfoListener(DeviceInfoListener deviceInfoListener) {
        mDeviceInfoListener = deviceInfoListener;
    }

    public void removeDeviceInfoListener() {
        mDeviceInfoListener = null;
    }

    public DeviceInfoListener getDeviceInfoListener() {
        return mDeviceInfoListener;
    }

    public void addAppInfoListener(AppInfoListener appInfoListener) {
        mAppInfoListener = appInfoListener;
    }

    public void removeAppInfoListener() {
        mAppInfoListener = null;
    }

    public AppInfoListener getAppInfoListener() {
        return mAppInfoListener;
    }

    public void addSTBhelperListener(STBhelperListener listener) {
        mSTBhelperListener = listener;
    }

    public void removeSTBhelperListener() {
        mSTBhelperListener = null;
    }

    public STBhelperListener getSTBhelperListener() {
        return mSTBhelperListener;
    }

    public void addInstallListener(InstallListener listener) {
        mInstallListener = listener;
    }

    public void removeInstallListener() {
        mInstallListener = null;
    }

    public InstallListener getInstallListener() {
        return mInstallListener;
    }

    /**
     * This is the application context kept by the constructor, not the one given to getInstance.
     */
    public Context getAppContext() {
        return mContext;
    }

    /**
     * Replaces the heartbeat scheduler with a fresh one that ticks every 2 s after a 5 s delay.
     * Each tick calls heartBeat only while mStartHeartBeat is true.
     */
    private void startHeartBeat() {
        LogUtil.d(TAG, " startHeartBeat");
        // When the scheduler is null an executor is created, but no tick is scheduled until the
        // next call takes the else branch.
        if (mHeartBeatTimer == null) {
            mHeartBeatTimer = Executors.newScheduledThreadPool(1);
        } else {
            // shutdownNow cancels the previous schedule and interrupts a tick that is still
            // running, so only one heartbeat loop exists at a time.
            mHeartBeatTimer.shutdownNow();
            mHeartBeatTimer = Executors.newScheduledThreadPool(1);
            mHeartBeatTimer.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(TAG, " mStartHeartBeat : " + mStartHeartBeat);
                    if (mStartHeartBeat) {
                        heartBeat();
                    }
                }
            }, TIME_DELAY_HEARTBEAT, TIME_INTERVAL_HEART, TimeUnit.SECONDS);
        }
    }

    /**
     * Only the scheduler is shut down. mStartHeartBeat keeps its value, and the next
     * startHeartBeat builds a new executor.
     */
    private void stopHeartBeat() {
        if (mHeartBeatTimer != null) {
            mHeartBeatTimer.shutdownNow();
        }
    }

    /**
     * Unregisters AliRC and AppBridge when the stored device type uses them, then stops the
     * heartbeat and the local server. The singleton stays in place, holding the stopped server.
     */
    public void release() {
        String deviceType = SPUtil.getInstance(mContext).getString("key_device_type", "");
        if ("www.yunos.com".equals(deviceType)) {
            AliRC.unRegister();
            AppBridge.unRegisger();
        }
        stopHeartBeat();
        mTVServer.stopServer();
    }

    /**
     * Synchronized because heartbeat ticks and main-thread Volley callbacks both call it. It
     * notifies only on a change, so repeated reports of the same state are silent.
     */
    private synchronized void changeStatus(boolean currStatus) {
        LogUtil.d(TAG, "history status : " + mConnectStatus + " currStatus : " + currStatus);
        if (mConnectStatus != currStatus) {
            mConnectStatus = currStatus;
            if (mSTBhelperListener != null) {
                String deviceAddr = SPUtil.getInstance(mContext).getString("key_device_addr", "");
                LogUtil.d(TAG,
                        "mSTBhelperListener.onStatus  method : " + (currStatus ? "connected" : "disconnected") + " packageName : " + deviceAddr + " status : "
                                + true);
                // The event name carries the state, the stored device address is passed in the
                // packageName slot, and the status argument is always true.
                mSTBhelperListener.onStatus(currStatus ? "connected" : "disconnected", deviceAddr, true);
                LogUtil.d(TAG, "changeStatus -- deviceAddr " + deviceAddr);
            }

        }
    }

    /**
     * Overrides the relaunch budget that autoStartRemote's failures draw on through MyHandler.
     */
    public void setRestartCount(int restartCount) {
        mRestartCount = restartCount;

    }

    /**
     * Handles MSG_START_REMOTE on the main thread. Each message relaunches the remote app with the
     * stored address and type, then schedules another autoStartRemote while the budget lasts.
     */
    class MyHandler extends Handler {

        MyHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_START_REMOTE:
                    // 重启启动tvLiveRemote
                    LogUtil.d(TAG, " MSG_START_REMOTE ");
                    String ipAddr = SPUtil.getInstance(mContext).getString("key_device_addr",
                            "");
                    String deviceType = SPUtil.getInstance(mContext).getString(
                            "key_device_type", "");
                    StartUtils.startTvLiveRemoteApp(ipAddr, deviceType, mContext);
                    // Pre-decrement: starting at 20, the values 19 down to 1 each repost. The
                    // message that takes it to 0 relaunches the app but schedules no further
                    // check.
                    if (--mRestartCount > 0) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                autoStartRemote();
                            }
                        }, TIME_DELAY);
                    }
                    break;

                default:
                    break;
            }
        }

    }

}
