/*
 * Sends phone-side network-management requests and relays their outcomes to the set-top box.
 * Service alarms are filtered and throttled against timestamps kept in shared preferences, then
 * built and sent from the main looper. A successful alarm report returns a code that triggers an
 * upload of the phone's daily log and, for most alarm types, a P2P message telling the connected
 * box to upload its own logs. The class also fetches live play URLs for a caller's Handler, saves
 * bookmarks locally or to the user center depending on login, closes alarms and pushes app-launch
 * commands to MMK and XMPP boxes.
 */
package com.elvatro;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elvatro.been.IDFProtocolData;
import com.elvatro.dlna.device.Device;
import com.elvatro.multiscreen.easysyn.FlyParams;
import com.elvatro.stbadapte.XMPPDeviceAdapter;
import com.velrevel.db.DbUtils;
import com.velrevel.enums.ActionEnum;
import com.velrevel.enums.AlarmCodeEnum;
import com.velrevel.enums.CmdEnum;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.transport.SKIepgAgent;
import com.velrevel.transport.SKUserCenterAgent;
import com.velrevel.transport.SKYNMAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.enums.HttpMethod;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.request.GetLivePlayURLParameters;
import com.velrevel.transport.iepg.response.GetLivePlayUrlJson;
import com.velrevel.transport.ums.request.ReportLogParameters;
import com.velrevel.transport.usercenter.dto.BookMarkAndFavorite;
import com.velrevel.transport.usercenter.dto.User;
import com.velrevel.transport.usercenter.request.UserAddFavoriteParameters;
import com.velrevel.transport.ynm.request.CloseServiceAlarmParameters;
import com.velrevel.transport.ynm.request.ReportServiceAlarmParameters;
import com.velrevel.transport.ynm.response.ReportServiceAlarmJson;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.DeviceUUID;
import com.velrevel.util.FileUtils;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.SKTimeUtils;
import com.velrevel.util.Session;
import com.velrevel.util.log.SKLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class STBRequestUtils {
    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance publishes a
     * fully built instance to other threads.
     */
    private static volatile STBRequestUtils stbUtils = null;
    /**
     * Message.what values that getLivePlayURL sends to the caller's Handler; 102 carries the
     * response in msg.obj, 103 carries nothing.
     */
    public static final int GET_LIVE_PLAYURL_SUCCESS = 102;// 查询符合播放地址
    public static final int GET_LIVE_PLAYURL_FAILED = 103;// 查询符合播放地址


    public static STBRequestUtils getInstance() {
        if (stbUtils == null) {
            synchronized (STBRequestUtils.class) {
                if (stbUtils == null) {
                    stbUtils = new STBRequestUtils();
                }
            }
        }
        return stbUtils;
    }

    /**
     * 上报业务异常日志
     *
     * @param eventLevel 告警级别
     * @param eventCode  告警编码
     */
    public void reportServiceAlarm(String eventLevel, String eventContent, String eventCode) {
        // Falls back to an empty device id when no box serial number has been stored; the id still
        // becomes part of the throttle key.
        String stbDeviceId = SKSharePerfance.getInstance().getString("boxSerialNumber", "");
        reportServiceAlarm(stbDeviceId, eventLevel, eventContent, eventCode);
    }

    /**
     * 上报业务异常日志
     *
     * @param eventLevel   告警级别
     * @param eventCode    编码
     * @param stbDeviceId  机顶盒的serialnumber
     * @param eventContent 内容
     */

    public void reportServiceAlarm(final String stbDeviceId, final String eventLevel,
                                   final String eventContent, final String eventCode) {
        try {
            Device device = STBManager.getInstance().getCurrentDevice();
            //未连接已安装客户端的机顶盒时，不上报这几类错误
            if ((device == null || device.getDevType() != FFKDeviceType.SKBOX
                    || !device.isTVInstalled())
                    && (AlarmCodeEnum.CANNOTREMOTECONTROL.getValue().equals(eventContent) ||
                    AlarmCodeEnum.SCREENFAILURE.getValue().equals(eventContent) ||
                    AlarmCodeEnum.MYAPPTIMEOUT.getValue().equals(eventContent))) {
                return;
            }
            // Throttle key per level, code and box; for example eventLevel 1, eventCode E1 and
            // device id D1 give the key alarm_1_E1_D1.
            String addKey = "alarm_" + eventLevel + "_" + eventCode + "_"
                    + stbDeviceId;
            // A stored value of 0 means this alarm has never been reported, so the checks below
            // are skipped and it goes straight through.
            long oldTime = SKSharePerfance.getInstance().getLong(addKey, 0);
            if (oldTime != 0) {
                // An update-failure alarm, matched on eventContent, is reported once per key and
                // never again.
                if (AlarmCodeEnum.UPDATEFAILED.getValue().equals(eventContent)) {//视客APP升级每个版本只上报一次
                    SKLog.i("视客APP升级失败一个版本只上报一次，" + addKey + "\r\n" + eventContent);
                    return;
                }
                long intervalTime = 3600000;//1个小时间隔上报
                // Remote-control alarms, matched here on eventCode, wait 24 hours (86,400,000 ms);
                // all others wait one hour. For example, a repeat 30 minutes later (1,800,000 ms)
                // is dropped, and one 2 hours later is sent unless it is a remote-control alarm.
                if (AlarmCodeEnum.CANNOTREMOTECONTROL.getValue().equals(eventCode)
                        && (System.currentTimeMillis() - oldTime) < intervalTime * 24) {
                    SKLog.i("过滤24小时之内的重复上报告警遥控器事件，" + addKey
                            + "\r\n" + eventContent);
                    return;
                } else if ((System.currentTimeMillis() - oldTime) < intervalTime) {//一个小时之内不再上报
                    SKLog.i("过滤1小时之内的重复上报告警事件，" + addKey + "\r\n"
                            + eventContent);
                    return;
                }
            }
            // The timestamp is saved before the request goes out, so a report that later fails
            // still blocks repeats for the whole window.
            SKSharePerfance.getInstance().putLong(addKey, System.currentTimeMillis());
        } catch (Exception e) {
            SKLog.i(e);
        }

        SKLog.e("上报业务异常日志reportServiceAlarm eventLevel=" + eventLevel + ",eventContent="
                + eventContent + ",eventCode=" + eventCode);
        Looper.getMainLooper();
        // The request is built and sent from a Runnable posted to the main looper, so this method
        // can be called from any thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ReportServiceAlarmParameters parameters = new ReportServiceAlarmParameters();
                parameters.setServiceType2("phone");
                parameters.setSerialNumber(DeviceUUID.getDeviceId());
                parameters.setEventLevel(eventLevel);
                parameters.setEventCode(eventCode);
                parameters.setEvenTime(SKTimeUtils.secondsToData(ApplicationUtil
                        .getCurrentTimeMills() / 1000));
                parameters.setEventContent(eventContent);

                // The box serial is attached as the connected device code except for update,
                // install and connect failures.
                if (!AlarmCodeEnum.UPDATEFAILED.getValue().equals(eventCode) &&
                        !AlarmCodeEnum.INSTALLFAILED.getValue().equals(eventCode) &&
                        !AlarmCodeEnum.CANNOTCONNECT.getValue().equals(eventCode)) {
                    parameters.setConnectDeviceCode(stbDeviceId);
                }
                SKYNMAgent.getInstance().reportServiceAlarm(parameters, new RequestListener() {
                    @Override
                    public void onComplete(BaseJsonBean jsonBean) {
                        if (jsonBean != null) {
                            boolean bol = BaseJsonBean.checkResult(jsonBean);
                            if (bol) {
                                SKLog.i("网管连接异常上报成功," + eventLevel + "|" + eventContent);
                                ReportServiceAlarmJson result = (ReportServiceAlarmJson) jsonBean;
                                String code = result.getCode();
                                // The server's alarm code links the uploaded phone log and the box
                                // notification to this alarm; with an empty code neither is done.
                                if (!SKTextUtil.isNull(code)) {
                                    // A date offset of 0 uploads today's log file.
                                    handleReportLog(code,0);//上报当天日志
                                    // Update and install failures are not forwarded to the box.
                                    if (!AlarmCodeEnum.UPDATEFAILED.getValue().equals(eventCode) &&
                                            !AlarmCodeEnum.INSTALLFAILED.getValue().equals(eventCode)) {
                                        String cmd = FlyParams.sendSTBAlarm(code);
                                        IDFProtocolData data = new IDFProtocolData(ActionEnum.EASYP2P,
                                                CmdEnum.CMD_251,
                                                cmd);
                                        SKLog.i("发送通知机顶盒端上传告警日志。" + data.coding());
                                        Device device = STBManager.getInstance().getCurrentDevice();
                                        // The box is told to upload its logs only when the
                                        // connected device has the TV client installed and a box
                                        // serial number is stored; the serial and app key come
                                        // from preferences, not from the device object.
                                        if (device != null && device.isTVInstalled()) {
                                            String deviceId = SKSharePerfance.getInstance().
                                                    getString("boxSerialNumber", "");
                                            String appKey = SKSharePerfance.getInstance().
                                                    getString("boxAppkey", "");
                                            if (!SKTextUtil.isNull(deviceId)) {
                                                XMPPDeviceAdapter.getInstance().sendP2PMessage(
                                                        deviceId, appKey, data);
                                            }
                                        }
                                    }
                                }
                            } else {
                                SKLog.i("网管连接异常上报失败," + eventLevel + "|" + eventContent);
                            }
                        }
                    }

                    @Override
                    public void onError(SKError error) {
                        SKLog.i("网管连接异常上报失败," + eventLevel + "|" + eventContent);
                    }
                });
            }
        });

    }

    /**
     * Uploads one day's log file, picked by how many days back date is; on the main looper, as
     * with the other reports.
     */
    public void handleReportLog(final String code, final int date) {
        Looper.getMainLooper();
        Looper looper = Looper.getMainLooper();
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                ReportLogParameters parameters = new ReportLogParameters();
                SimpleDateFormat formatDD = new SimpleDateFormat("yyyy-MM-dd");
                GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();//跟据日期统计日志记录
                gc.setTime(new Date());
                // Counts back date days from now; 0 picks today, 1 picks yesterday.
                gc.add(Calendar.DATE, -date);
                // Gives a name of the form log-yyyy-MM-dd.txt under the Log folder of external
                // storage.
                String strTime = "log-" + formatDD.format(gc.getTime()) + ".txt";
                String mLogLocation = FileUtils.getExternalStoragePath() + "/Log/" +
                        strTime;//日志路径
                parameters.setLog(mLogLocation);
                parameters.setSerialNumber(DeviceUUID.getDeviceId());
                parameters.setType("phone");
                parameters.setCode(code);
                // Logcat output stays off from here until either callback of the upload runs, and
                // both callbacks turn it back on.
                SKLog.setLogCatOn(false);
                SKYNMAgent.getInstance().reportLog(parameters, new RequestListener() {
                    @Override
                    public void onComplete(BaseJsonBean jsonBean) {
                        if (jsonBean != null) {
                            boolean bol = BaseJsonBean.checkResult(jsonBean);
                            if (bol) {
                                SKLog.d("提取日志命令执行成功");
                            } else {
                                SKLog.d("提取日志命令执行失败," + jsonBean.getRetInfo());
                            }
                        }
                        // Runs even when jsonBean is null, so logcat is turned back on after every
                        // completed request.
                        SKLog.setLogCatOn(true);
                    }

                    @Override
                    public void onError(SKError error) {
                        SKLog.setLogCatOn(true);
                        SKLog.d("提取日志命令执行失败," + error.getRetInfo());
                    }
                });
            }
        });
    }

    /**
     * Returns the agent's AsyncTask so the caller can track the request; results arrive only as
     * messages to handler, and nothing is sent when handler is null.
     */
    public AsyncTask getLivePlayURL(final Handler handler, String resourceCode) {
        GetLivePlayURLParameters parameters = new GetLivePlayURLParameters();
        parameters.setResourceCode(resourceCode);
        // A ticket is added only when the user is logged in and user info is present; otherwise
        // the request goes out without one.
        if (Session.getInstance().isLogined() && !SKTextUtil.isNull(Session.getInstance().getUserInfo())) {
            parameters.setTicket(Session.getInstance().getUserInfo().getTicket());
        }
        return SKIepgAgent.getInstance().getLivePlayURL(parameters, new RequestListener() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                try {
                    if (jsonBean != null) {
                        // A ret of 0 means success; any other value, a null response, an exception
                        // while handling, or a request error all produce GET_LIVE_PLAYURL_FAILED.
                        if (jsonBean.getRet() == 0) {
                            // If the response is not a GetLivePlayUrlJson, this cast throws and
                            // the catch block reports failure.
                            GetLivePlayUrlJson result = (GetLivePlayUrlJson) jsonBean;
                            if (handler != null) {
                                Message msg = new Message();
                                msg.what = GET_LIVE_PLAYURL_SUCCESS;
                                msg.obj = jsonBean;
                                handler.sendMessage(msg);
                            }
                        } else {
                            SKLog.e(jsonBean.getRetInfo());
                            if (handler != null) {
                                Message msg = new Message();
                                msg.what = GET_LIVE_PLAYURL_FAILED;
                                handler.sendMessage(msg);
                            }
                        }
                    } else {
                        SKLog.e("jsonBean==null");
                        if (handler != null) {
                            Message msg = new Message();
                            msg.what = GET_LIVE_PLAYURL_FAILED;
                            handler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    SKLog.e(e.getMessage());
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = GET_LIVE_PLAYURL_FAILED;
                        handler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = GET_LIVE_PLAYURL_FAILED;
                    handler.sendMessage(msg);
                }
            }
        });
    }


    /**
     * 添加收藏历史以及断点
     *
     * @param bookMarkAndFavorite
     */
    public void addBookmark(final BookMarkAndFavorite bookMarkAndFavorite) {
        // A null argument does nothing; the history type must be non-null, because the check below
        // sits outside the try and would throw to the caller.
        if (bookMarkAndFavorite != null) {
            // History type 2 also records the last VOD name, episode, resource code and app
            // version type in preferences, whether or not the user is logged in.
            if (bookMarkAndFavorite.getHistoryType().equals("2")) {//点播断点、最后在机顶盒上看的点播视频信息
                SKSharePerfance.getInstance().putString("LAST_VOD_NAME", bookMarkAndFavorite.getName());
                SKSharePerfance.getInstance().putString("LAST_VOD_SET", bookMarkAndFavorite.getCurrentChapters());
                SKSharePerfance.getInstance().putString("resourceCode", bookMarkAndFavorite.getObjId());
                SKSharePerfance.getInstance().putInt("CurrentVersion", ApplicationUtil
                        .getVersionType().getValue());
            }
            try {
                // Logged-out users get the bookmark saved or updated in the local database;
                // logged-in users get it sent to the user center instead, not both.
                if (!Session.getInstance().isLogined()) {

                    DbUtils.bookMarkAndFavoriteDBHelper.saveOrUpdateBookmarkOrFavorite(bookMarkAndFavorite);


                } else {
                    String channelName = bookMarkAndFavorite.getName();
                    String channelId = bookMarkAndFavorite.getObjId();
                    long time = bookMarkAndFavorite.getTime();
                    String chapters = bookMarkAndFavorite.getCurrentChapters();
                    String channelLogoUrl = bookMarkAndFavorite.getLogoUrl();
                    String customTypes = bookMarkAndFavorite.getCustomTypes();
                    int serviceId = bookMarkAndFavorite.getServiceID();
                    int networkId = bookMarkAndFavorite.getNetworkID();
                    int tsId = bookMarkAndFavorite.getTsID();
                    String type = bookMarkAndFavorite.getType();
                    // A null logic number is sent as an empty string.
                    String logicNumber = bookMarkAndFavorite.getLogicNumber() == null ? ""
                            : bookMarkAndFavorite.getLogicNumber();

                    UserAddFavoriteParameters parameters = new UserAddFavoriteParameters();
                    User user = Session.getInstance().getUserInfo();
                    parameters.setTicket(user.getTicket());
                    parameters.setType(type);
                    parameters.setName(channelName);
                    parameters.setObjId(channelId);
                    parameters.setTime(time);
                    parameters.setLogoUrl(channelLogoUrl);
                    // The service id is sent twice, as the data string and as the serviceID field.
                    parameters.setData(serviceId + "");
                    parameters.setNetworkID(networkId);
                    parameters.setTsID(tsId);
                    parameters.setServiceID(serviceId);
                    parameters.setLogicNumber(logicNumber);
                    parameters.setCustomTypes(customTypes);
                    parameters.setChapters(chapters);
                    parameters.setWebName(bookMarkAndFavorite.getWebName());
                    parameters.setWebAddress(bookMarkAndFavorite.getWebAddress());
                    parameters.setCommand(bookMarkAndFavorite.getCommand());

                    // The response is ignored; failures are neither logged nor retried.
                    SKUserCenterAgent.getInstance().bookmark_create(null, parameters,
                            HttpMethod.GET, new RequestListener() {
                                @Override
                                public void onComplete(BaseJsonBean jsonBean) {
                                }
                            });
                }
            } catch (Exception e) {
                SKLog.e(e);
            }
        }
    }

    /**
     * 业务异常日志关闭接口
     *
     * @param eventCode 编码
     */

    public void closeServiceAlarm(final String eventCode) {
        // Closes a previously reported alarm for this phone by event code; the result is only
        // logged.
        SKLog.d("业务异常日志关闭接口 closeServiceAlarm eventCode=" + eventCode);
        Looper.getMainLooper();
        Looper looper = Looper.getMainLooper();
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                CloseServiceAlarmParameters parameters = new CloseServiceAlarmParameters();
                parameters.setServiceType2("phone");
                parameters.setSerialNumber(DeviceUUID.getDeviceId());
                parameters.setEventCode(eventCode);//编码
                SKYNMAgent.getInstance().closeServiceAlarm(parameters, new RequestListener() {
                    @Override
                    public void onComplete(BaseJsonBean jsonBean) {
                        if (jsonBean != null) {
                            boolean bol = BaseJsonBean.checkResult(jsonBean);
                            if (bol) {
                                SKLog.i("业务异常日志关闭成功," + eventCode);
                            } else {
                                SKLog.i("业务异常日志关闭失败," + eventCode);
                            }
                        }
                    }

                    @Override
                    public void onError(SKError error) {
                        SKLog.i("业务异常日志关闭失败," + eventCode);
                    }
                });

            }
        });

    }

    /**
     * Does nothing without a connected device or when the device is neither MMKBOX nor XMPPBOX.
     */
    public static void startApp(String objId, String appId, String categoryID, String command) {
        Device mCurrentDevice = STBManager.getInstance()
                .getCurrentDevice();
        if (mCurrentDevice != null) {
            String message = command;
            // An explicit command wins; only when it is empty and objId is set is an open-app JSON
            // built from the ids. If both are empty, the empty command is sent as is.
            if (SKTextUtil.isNull(command) && !SKTextUtil.isNull(objId)) {
                message = FlyParams.getOpenAMJson(null, objId, appId, categoryID);
            }

            if (mCurrentDevice.getDevType().equals(FFKDeviceType.MMKBOX)
                    || mCurrentDevice.getDevType().equals(FFKDeviceType.XMPPBOX)) {
                SKLog.i("slideSend.sendMsgToTV AppActivity 677");
                IDFProtocolData data = new IDFProtocolData(ActionEnum.EASYAPP,
                        CmdEnum.FLYAPP,
                        message);
                STBManager.getInstance().sendMessage(data);
            }
        }
    }
}
