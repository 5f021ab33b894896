/*
 * Adapts an MMK set-top box to the generic DeviceAdapter contract. Boxes are found by an mDNS
 * search, and connecting checks reachability with a single ping on a pool thread before the box is
 * recorded as chosen in the shared DeviceManager. Later commands are wrapped as IDFProtocolData
 * and sent through a lazily created SlideDataSendAndReceive. Most methods re-read the chosen
 * device through getCurrentDevice, so with no MMK box they open the connect screen or return
 * false. A successful ping posts a message to the main-thread handler, which creates or replaces
 * the heartbeat; disconnectDevice releases the heartbeat and the sender.
 */
package com.elvatro.stbadapte;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elvatro.STBManager;
import com.elvatro.STBRequestUtils;
import com.elvatro.STBUtils;
import com.elvatro.been.IDFProtocolData;
import com.elvatro.dlna.device.Device;
import com.elvatro.easycontrol.syn.SynCommand;
import com.elvatro.multiscreen.devicelist.DeviceManager;
import com.elvatro.multiscreen.devicelist.mdnsdevice.MdnsSearchManager;
import com.elvatro.multiscreen.easysyn.FlyParams;
import com.elvatro.multiscreen.easysyn.SlideDataSendAndReceive;
import com.elvatro.multiscreen.momokan.HeartbeatManager;
import com.elvatro.stbadapte.util.MMKUtil;
import com.velrevel.enums.ActionEnum;
import com.velrevel.enums.CmdEnum;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.enums.PlayTypeEnum;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.module.multiscreen.R;
import com.velrevel.transport.appstore.dto.AppDetail;
import com.velrevel.transport.iepg.dto.AssetInfo;
import com.velrevel.transport.iepg.dto.ChannelInfo;
import com.velrevel.transport.iepg.dto.PlayInfo;
import com.velrevel.transport.usercenter.dto.BookMarkAndFavorite;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.DataReportManager;
import com.velrevel.util.NetworkUtil;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ThreadPoolManager;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.UIUtils;
import com.velrevel.util.WKUtilConfig;
import com.velrevel.util.log.SKLog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Device adapter for MMK boxes found via mDNS.
 */
public class MMKDeviceAdapter extends DeviceAdapter {

    public static Device currentDevice;

    private static volatile MMKDeviceAdapter stbManager = null;
    /**
     * Heartbeat for the connected box, null while disconnected; it is created or replaced only in
     * the handler on the main thread and released in disconnectDevice.
     */
    private HeartbeatManager mHeartbeatManager;

    /**
     * Private so that getInstance is the only way to obtain the adapter.
     */
    private MMKDeviceAdapter() {
        super();
    }

    public static MMKDeviceAdapter getInstance() {

        if (null == stbManager) {
            // The handler field below is bound to the main Looper, so any thread may construct it.
            // Double-checked locking; the volatile field keeps another thread from seeing a
            // half-built instance.
            synchronized (MMKDeviceAdapter.class) {
                if (null == stbManager) {
                    stbManager = new MMKDeviceAdapter();
                }
            }
        }
        return stbManager;
    }

    /**
     * Returns the chosen device if it is an MMK box, otherwise null.
     */
    public Device getCurrentDevice() {
        // Each read marks an MMK device as having the TV side installed. Any other device type
        // reads as null, which makes every caller in this class treat a non-MMK choice as not
        // connected.
        Device device = DeviceManager.newInstance().getChoiceDevice();
        if (device != null && device.getDevType() == FFKDeviceType.MMKBOX) {
            device.setTVInstalled(true);
        } else {
            device = null;
        }
        return device;
    }

    /**
     * Starts an mDNS search when MMK support is enabled and the network type is 1.
     */
    @Override
    public void searchDevice(String defHost, int[] ports) {
        // MMK protocol switch
        boolean isShow = SKSharePerfance.getInstance().getBoolean("mmk_enabled", UIUtils.getResources().getBoolean(R.bool.default_mmk_enabled));
        // Discovery depends on a preference flag whose default comes from a boolean resource. If
        // any check fails, nothing happens and earlier mDNS results stay in place; the list is
        // cleared only just before a new search starts.
        if (isShow) {
            Integer currentNetType = NetworkUtil.getNetworkType(WKUtilConfig.mContext);
            if (currentNetType != null && currentNetType.intValue() == 1) {
                VersionTypeEnum version = ApplicationUtil.getVersionType();
                // Only the FFK version type searches; other version types skip discovery even with
                // the switch on and network type 1.
                if (version == VersionTypeEnum.FFK) {
                    DeviceManager.newInstance().clearMdnsList();
                    MdnsSearchManager.newInstance(null).startMDNS();
                }
            }
        }
    }

    /**
     * Disconnects the current device and, if the MMK box answers a ping, selects it in the background.
     */
    @Override
    public boolean connectDevice(final Device device, boolean isTVInstalled) {
        // Returns false for a null or non-MMK device, or when the switch is off. Otherwise it
        // returns true once the ping task is queued, before the box has answered. A real
        // connection is announced later by the STB_CONNECT_STATUS event.
        boolean isSuccess = false;
        if (device == null) {
            return isSuccess;
        } else {
            if (device.getDevType() != FFKDeviceType.MMKBOX){
                return isSuccess;
            }
        }
        boolean enabled = SKSharePerfance.getInstance().getBoolean("mmk_enabled", UIUtils.getResources().getBoolean(R.bool.default_mmk_enabled));
        if (enabled) {
            if (device.getDevType() == FFKDeviceType.MMKBOX) {
                // Disconnecting first clears the old selection, heartbeat, sender and STBManager
                // state, so a failed ping leaves no device chosen at all.
                disconnectDevice();
                ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        Process p = null;
                        try {
                            String sip = device.getIp();
                            // Sends one echo request ("-c 1") with a two-second deadline ("-w 2"),
                            // so waitFor blocks the pool thread for about two seconds at most;
                            // exit status 0 means a reply arrived.
                            String[] cmd = {"ping", "-c", "1", "-w", "2", sip};
                            p = Runtime.getRuntime().exec(cmd);
                            SKLog.i("\u5224\u65ad" + device.toString() + "\u662f\u5426\u5728\u7ebf.");
                            int state = p.waitFor();
                            if (state == 0) {// device is reachable
                                // The device is recorded as chosen and the pending connection is
                                // cleared before the event is posted, so listeners that react to
                                // STB_CONNECT_STATUS can already find it through getCurrentDevice.
                                DeviceManager.newInstance().setChoiceDevice(device);
                                DeviceManager.newInstance().setConnecttingDevice(null);
                                device.saveHistoryDevice();
                                // Heartbeat setup goes through the handler so it runs on the
                                // main thread, not on the pool thread.
                                if (handler != null) {
                                    handler.sendEmptyMessage(HEARTBEAT_STATE);
                                }
                                EventBus.getDefault().post(new EventAction(EventAction.STB_CONNECT_STATUS));
                            }
                        } catch (Exception e) {
                            // A failed exec or an interrupted wait is only logged, and the device
                            // then stays unchosen.
                            SKLog.e(e);
                        } finally {
                            // Runs on both the success and the failure path, so the ping process
                            // is never left behind.
                            if (p != null) {
                                p.destroy();
                            }
                        }
                    }
                });
            }
            isSuccess = true;
        }
        return isSuccess;
    }

    public List<Device> getDeviceList() {
        // Returns DeviceManager's own list rather than a copy, which is why clearDevice empties it
        // in place.
        return DeviceManager.newInstance().getMdnsList();
    }

    @Override
    public void clearDevice() {
        // The isNull check keeps clear from being called on a missing list.
        if (!SKTextUtil.isNull(getDeviceList())) {
            getDeviceList().clear();
        }
    }

    @Override
    public boolean disconnectDevice() {
        // Clears the selection, the pending connection and the record of what is open on the TV.
        // It then nulls the heartbeat and the sender, so the next connect and the next sendMessage
        // build new ones for whichever box is chosen then. Always returns true.
        DeviceManager.newInstance().setChoiceDevice(null);
        DeviceManager.newInstance().setConnecttingDevice(null);
        STBUtils.getInstance().setCurOpendOnTVObj(null);
        if (mHeartbeatManager != null) {
            mHeartbeatManager.release();
            mHeartbeatManager = null;
        }
        if (slideSend != null) {
            slideSend.release();
            slideSend = null;
        }
        STBManager.getInstance().release();
        return true;
    }


    /**
     * Turns the data's action and param into a SynCommand. Returns false without sending when no
     * MMK box is chosen. True means the command was handed to the sender, not that the box
     * received it.
     */
    public boolean sendMessage(IDFProtocolData data) {
        String action = data.getAction();
        String cmd = data.getParam();
        Device device = getCurrentDevice();
        if (device != null && device.getDevType().equals(FFKDeviceType.MMKBOX)) {
            // The sender is built for the first device seen and is reused until disconnectDevice
            // or a device change in the handler sets it back to null.
            if (slideSend == null) {
                slideSend = new SlideDataSendAndReceive(device);
            }
            SynCommand syn = new SynCommand(cmd, action);
            slideSend.sendMsgToTV(syn);
            return true;
        } else {
            return false;
        }
    }


    /**
     * With no box, the app detail is stored in push2TVData under "appDetail", the connect screen
     * opens, and false is returned. With a box but an empty command, nothing is sent and false is
     * returned. On success the app is recorded as open on the TV, so a later key 157 can report
     * that it exited.
     */
    public boolean startApp(Context activity, AppDetail appDetail) {
        if (appDetail != null) {
            String packageName = appDetail.getAppFilePackage();
            String appId = appDetail.getAppId();
            String categoryID = appDetail.getCategoryID();
            String appName = appDetail.getName();
            String command = appDetail.getCommand();
            Device device = getCurrentDevice();
            if (device == null) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                STBUtils.push2TVData.put("appDetail", appDetail);
                STBManager.getInstance().startConnectDeviceActivity(activity, intent, false);
            } else if (!SKTextUtil.isNull(command)) {
                STBRequestUtils.startApp(packageName, appId, categoryID, command);
                STBUtils.getInstance().setCurOpendOnTVObj(appDetail);
                return true;
            }
        }
        return false;
    }

    public boolean installApp(String appId, String packageName, String url) {
        Device currentDevice = getCurrentDevice();
        if (currentDevice != null || !SKTextUtil.isNull(url)) {
            return true;
        } else {
            return false;
        }
    }


    public boolean unInstallApp(String packageName) {
        Device currentDevice = getCurrentDevice();
        if (currentDevice != null || !SKTextUtil.isNull(packageName)) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public boolean doControl(int keycode, boolean upORdown) {
        Device device = getCurrentDevice();
        // Each key code becomes one EASYKEY/KEYEVENT message. The method returns true whenever a
        // box is present, whatever sendMessage returns.
        if (device != null && !SKTextUtil.isNull(keycode)) {
            String params = FlyParams.getKeyevent(keycode, ActionEnum.EASYKEY);
            IDFProtocolData data = new IDFProtocolData(ActionEnum.EASYKEY, CmdEnum.KEYEVENT, params);
            sendMessage(data);

            // key 157 closes whatever is open on the TV
            if (157 == keycode) {
                // Only an open app leads to an exit report, using its package and id. The record
                // is cleared and MMK_KEYCODE_ESCAPE is posted whatever kind of object was open,
                // and also when nothing was open.
                Object lastItem = STBUtils.getInstance().getCurOpendOnTVObj();
                if (!SKTextUtil.isNull(lastItem)) {
                    if (lastItem instanceof AppDetail) {
                        DataReportManager.getmInstance().exitApp(((AppDetail) lastItem).getAppFilePackage(), ((AppDetail) lastItem).getAppId());
                    } else if (lastItem instanceof ChannelInfo) {

                    } else if (lastItem instanceof AssetInfo) {

                    }
                }
                STBUtils.getInstance().setCurOpendOnTVObj(null);
                EventBus.getDefault().post(new EventAction(EventAction.MMK_KEYCODE_ESCAPE));
            }
            return true;
        } else {
            return false;
        }
    }


    public boolean pullBack() {
        // The open-on-TV record is cleared first, even when no device is connected.
        STBUtils.getInstance().setCurOpendOnTVObj(null);
        // Reads STBManager's current device rather than getCurrentDevice. The key 157 is sent only
        // for an MMK box with an adapter, and without the exit report or escape event that
        // doControl adds. Returns true for any current device, whether or not a key was sent.
        Device currentDevice = STBManager.getInstance().getCurrentDevice();
        if (currentDevice != null) {
            Device lastDevice = null;
            if (FFKDeviceType.MMKBOX.equals(currentDevice.getDevType())) {
                lastDevice = currentDevice;
            }
            if (lastDevice != null && lastDevice.adapter() != null) {
                String params = FlyParams.getKeyevent(157, ActionEnum.EASYKEY);
                IDFProtocolData data = new IDFProtocolData(ActionEnum.EASYKEY, CmdEnum.KEYEVENT, params);
                sendMessage(data);
            }
            return true;
        } else {
            return false;
        }
    }


    @Override
    public boolean play(String fileurl, String fileName, String urls, String command, PlayTypeEnum playType, Activity activity, PlayInfo info, BookMarkAndFavorite markAndFavorite) {
        Device device = getCurrentDevice();
        // With no box, the non-null arguments are stored in push2TVData under fixed keys, but only
        // when info is present; the connect screen opens either way and true is returned.
        if (device == null) {
            if (info != null) {
                STBUtils.push2TVData.put("playInfo", info);
                if (fileurl != null) {
                    STBUtils.push2TVData.put("packageName", fileurl);
                }
                if (fileName != null) {
                    STBUtils.push2TVData.put("appName", fileName);
                }
                if (urls != null) {
                    STBUtils.push2TVData.put("url", urls);
                }
                if (command != null) {
                    STBUtils.push2TVData.put("cmd", command);
                }
                if (playType != null) {
                    STBUtils.push2TVData.put("playType", playType);
                }if (markAndFavorite != null) {
                    STBUtils.push2TVData.put("bookMarkAndFavorite", markAndFavorite);
                }
            }
            Intent intent = new Intent();
            // These flags are distinct single bits, so adding them gives the same value as OR-ing
            // them.
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS + Intent.FLAG_ACTIVITY_NEW_TASK);
            STBManager.getInstance().startConnectDeviceActivity(activity, intent, false);
        } else {
            // For VOB the channel is recorded as open. A null network type leaves only the
            // resource code, so MMKUtil fetches the channel details before pushing; otherwise the
            // full PlayInfo is pushed directly. The toast, success event and bookmark happen only
            // when an activity was passed.
            if (playType == PlayTypeEnum.VOB) {
                STBUtils.getInstance().setCurOpendOnTVObj(info.getChannelInfo());
                if (info.getNetworkType() == null) {
                    MMKUtil.getChannelDetailToPushTv(getCurrentDevice(),info.getResourceCode(), playType);
                } else {
                    MMKUtil.push2TV(getCurrentDevice(),info, playType);
                };
                if (activity != null){
                    ToastUtils.showShortToast(R.string.channel_playing);
                    EventBus.getDefault().post(new EventAction(EventAction.PLAYER_ACTION_PUSH_TO_TV_SUCCESS));
                    if (markAndFavorite != null){
                        STBRequestUtils.getInstance().addBookmark(markAndFavorite);
                    }
                }
            } else if (playType == PlayTypeEnum.VOD) {
                // With a command, VOD sends it as EASYAPP/PLAY, stops status sync and clears the
                // open record. With no command, an empty fileurl and a present info, the source
                // list is looked up through getVodSourceListToPush instead. Any other combination
                // sends nothing but still returns true.
                if (!SKTextUtil.isNull(command)) {
                    if (getCurrentDevice() != null) {
                        IDFProtocolData data = new IDFProtocolData(ActionEnum.EASYAPP, CmdEnum.PLAY, command);
                        sendMessage(data);
                        STBManager.getInstance().stopSyncStatus();
                        STBUtils.getInstance().setCurOpendOnTVObj(null);
                        if (activity != null){
                            ToastUtils.showShortToast(R.string.channel_playing);
                            EventBus.getDefault().post(new EventAction(EventAction.PLAYER_ACTION_PUSH_TO_TV_SUCCESS));
                            if (markAndFavorite != null){
                                STBRequestUtils.getInstance().addBookmark(markAndFavorite);
                            }
                        }
                    } else {
                        return false;
                    }
                } else if (SKTextUtil.isNull(fileurl) && !SKTextUtil.isNull(info)) {
                    getVodSourceListToPush(activity, info.getResourceCode(), markAndFavorite);
                }
            } else if (playType == PlayTypeEnum.NETWORK_VIDEO) {
                // Sends the command as EASYAPP/PLAY, like VOD. Unlike the other branches, no
                // bookmark is added even when markAndFavorite is given.
                if (getCurrentDevice() != null){
                    IDFProtocolData data = new IDFProtocolData(ActionEnum.EASYAPP, CmdEnum.PLAY, command);
                    sendMessage(data);
                    STBManager.getInstance().stopSyncStatus();
                    STBUtils.getInstance().setCurOpendOnTVObj(null);
                    if (activity != null) {
                        ToastUtils.showShortToast(R.string.channel_playing);
                        EventBus.getDefault().post(new EventAction(EventAction.PLAYER_ACTION_PUSH_TO_TV_SUCCESS));
                    }
                } else {
                    return false;
                }
            }
        }
        // Play types other than VOB, VOD and NETWORK_VIDEO send nothing and still return true.
        return true;
    }

    /**
     * Message code that the connect task posts to the handler once the ping succeeds.
     */
    private final int HEARTBEAT_STATE = 1;

    /**
     * Sender for the current box; it is created lazily in sendMessage and set back to null on
     * disconnect or on a device change.
     */
    private SlideDataSendAndReceive slideSend = null;

    // Starts the heartbeat, or restarts it when the current device has changed
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread. The first message creates the heartbeat for STBManager's
            // current device. Later messages rebuild it only when the heartbeat has a device, the
            // current device has a name, and the names differ. In that case the sender and
            // STBManager state are also reset, so the next sendMessage targets the new box. A
            // matching or missing name keeps everything as it is.
            switch (msg.what) {
                case HEARTBEAT_STATE:
                    if (mHeartbeatManager == null) {
                        mHeartbeatManager = HeartbeatManager.getInstance(STBManager.getInstance().getCurrentDevice());
                    } else {
                        if (!SKTextUtil.isNull(STBManager.getInstance().getCurrentDevice())) {
                            if (!SKTextUtil.isNull(mHeartbeatManager.getCurrentDevice()) && !SKTextUtil.isNull(STBManager.getInstance().getCurrentDevice().getName()) && !STBManager.getInstance().getCurrentDevice().getName().equals(mHeartbeatManager.getCurrentDevice().getName())) {
                                if (mHeartbeatManager != null) {
                                    mHeartbeatManager.release();
                                    mHeartbeatManager = null;
                                }
                                mHeartbeatManager = HeartbeatManager.getInstance(STBManager.getInstance().getCurrentDevice());
                                if (slideSend != null) {
                                    slideSend.release();
                                    slideSend = null;
                                }
                                STBManager.getInstance().release();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };


}
