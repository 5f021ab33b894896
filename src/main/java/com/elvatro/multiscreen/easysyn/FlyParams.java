/*
 * Builds the command strings the phone sends to the TV box. Most methods wrap an Android shell
 * command (am start, am broadcast or monkey) in Base64 and emit it as comma-separated key:value
 * text with appType 5, encrypt base64, an alias naming the target apk, and appUrl. Despite "Json"
 * in several names, none of the output is JSON. The other methods return short query-style strings
 * or empty text. The builders share the STBUtils.isYaHa flag: the time-shift builder sets it and
 * the four-argument delay overload clears it again.
 */
package com.elvatro.multiscreen.easysyn;

import com.elvatro.STBUtils;
import com.elvatro.been.FlyBean;
import com.elvatro.stbadapte.sk.tvengine.constant.Constant;
import com.elvatro.stbadapte.sk.tvengine.util.DESCoder;
import com.velrevel.enums.ActionEnum;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.transport.usercenter.dto.User;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.DeviceUUID;
import com.velrevel.util.ManifestUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.SystemUtil;
import com.velrevel.util.WKUtilConfig;
import com.velrevel.util.log.SKLog;

public class FlyParams {
	/**
	 * Starts with a comma so it can be appended after the last pair of a key:value string.
	 */
	public static final String ENTRY_MODE = ",entryMode:Android";
	private static final String ACTION_AM ="com.android.am";
	private static final String MY_APPLICATION="com.android.momokan3";

	/**
	 * 获取按键命令
	 *
	 * @param keyCode
	 * @param actionType
	 * @return
	 */
	public static String getKeyevent(int keyCode,ActionEnum actionType) {
		// For keyCode 19 the default gives "keyvalue=19&functionkey=0", and ActionEnum.KEYEVENT
		// switches the result to "keycode=19".
		String params = "keyvalue=" + keyCode +"&functionkey=0";
		if(actionType == ActionEnum.KEYEVENT){
			params = "keycode=" + keyCode;
		}
		return params;
	}

	/**
	 * 获取当前状态命令
	 * @return
	 */
	public static String getEasystatus() {
		// The status request carries no payload, so the result is an empty string.
		return "";
	}

	/**
	 * Passes the caller's settings string through unchanged.
	 */
	public static String getEasySet(String params) {
		return params;
	}

	public static String getDvbDelayJson(int networkId,int transportId,int serviceId,String channelResouceCode) {
		// Delegates to the time-shift builder with channelResouceCode as the serviceId and a delay
		// of 0, so the three numeric ids play no part in the result.
		String result = getDvbDelayJson(channelResouceCode,  0);
		// The inner call set isYaHa to true, so after this line the flag ends up false.
		STBUtils.isYaHa = false;
		return result;
	}

	public static String getOpenAMJson(String params, String packageName, String appID, String categoryID) {
		String ticket = params;
		// A ticket is looked up only when the caller passes none.
		if (SKTextUtil.isNull(ticket)) {
			// The literal two-quote text keeps the ticket argument present when no user is logged
			// in; a logged-in user with user info replaces it with their ticket.
			ticket = "\"\"";
			Session session = Session.getInstance();
			User user = session.getUserInfo();
			if (session.isLogined() && user != null) {
				ticket = user.getTicket();
			}
		}
		FlyBean flyBean = new FlyBean();
		flyBean.action = ACTION_AM;
		// monkey -p with an event count of 1 starts the package, and the ticket, appID and
		// categoryID travel as string extras.
		String cmd = "monkey -p " + packageName + " 1" +" --es ticket "+ticket+" --es appID "+appID+" --es categoryID "+categoryID;
		flyBean.appUrl = SKTextUtil.encodeByBase64(cmd);
		flyBean.alias = packageName + ".apk";
		flyBean.encrypt = "base64";
		flyBean.appType = "5";

		// The key order is appType, encrypt, alias, appUrl, and appUrl comes last with no trailing
		// comma.
		StringBuffer sb = new StringBuffer();
		sb.append("appType:" + flyBean.appType + ",");
		sb.append("encrypt:" + flyBean.encrypt + ",");
		sb.append("alias:" + flyBean.alias + ",");
		sb.append("appUrl:" + flyBean.appUrl );
		return sb.toString();
	}
	/**
	 * 获取回放 json数据
	 *
	 * @param serviceId
	 * @param startTime
	 * @param endTime
	 * @param playTime
	 * @return
	 */
	public static String getDvbPlayBackJson(String serviceId, long startTime, long endTime, long playTime) {
		FlyBean cmd = new FlyBean();
		cmd.action = "com.android.action.playback";
		cmd.alias = "com.android.livetv.apk";
		// startTime, endTime and playTime (sent as offset) go to the live TV app as string extras.
		cmd.appUrl = SKTextUtil.encodeByBase64("am start -a com.android.action.livetv --es viewType shikehudong --es serviceId " + serviceId + " --es startTime " + startTime + " --es endTime " + endTime + " --es offset " + playTime);
		cmd.encrypt = "base64";
		cmd.appType = "5";

		StringBuffer sb = new StringBuffer();
		sb.append("appType:" + cmd.appType + ",");
		sb.append("encrypt:" + cmd.encrypt + ",");
		sb.append("alias:" + cmd.alias + ",");
		sb.append("appUrl:" + cmd.appUrl );
		return sb.toString();
	}

	/**
	 * FFK 定制盒子网络播放命令json串
	 *
	 * @param title
	 * @param playUrl
	 * @return
	 */
	private static String getFFKNetworkVideoJson(String title, String playUrl) {
		// Only the title is encrypted through DESCoder; playUrl is embedded as given.
		String videoTitle = DESCoder.getInstance().ebotongEncrypto(title);
		FlyBean cmd = new FlyBean();
		cmd.action = "com.belnelia.video.player";
		cmd.alias = Constant.PACKAGE_NAME_TVLIVEREMOTE + ".apk";
		// The inner am start command is packed into a single cmd extra, with '#' in place of the
		// spaces between its arguments, and broadcast to the remote package.
		cmd.appUrl = SKTextUtil.encodeByBase64("am broadcast -a " + Constant.PACKAGE_NAME_TVLIVEREMOTE + ".openapp --es cmd am#start#-a#com.belnelia.video.player#--es#url#" + playUrl + "#--es#title#" + videoTitle + "#--es#packageName#" + Constant.PACKAGE_NAME_TVLIVEREMOTE);
		cmd.encrypt = "base64";
		cmd.appType = "5";

		StringBuffer sb = new StringBuffer();
		sb.append("appType:" + cmd.appType + ",");
		sb.append("encrypt:" + cmd.encrypt + ",");
		sb.append("alias:" + cmd.alias + ",");
		sb.append("appUrl:" + cmd.appUrl );
		return sb.toString();
	}

	/**
	 * 网络视频播放命令
	 *
	 * @param title
	 * @param playUrl
	 * @return
	 */
	public static String getNetworkVideoJson(String title, String playUrl) {
		String params = "";
		// FFK builds receive the full Base64 key:value string. Every other build receives the bare
		// am broadcast command, with no encoding and no envelope.
		if (VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {//ffk
			params = getFFKNetworkVideoJson(title, playUrl);
		} else {
			String videoTitle = DESCoder.getInstance().ebotongEncrypto(title);
			params = "am broadcast -a " + Constant.PACKAGE_NAME_TVLIVEREMOTE + ".openapp --es cmd am#start#-a#com.belnelia.video.player#--es#url#" + playUrl + "#--es#title#" + videoTitle + "#--es#packageName#" + Constant.PACKAGE_NAME_TVLIVEREMOTE;
		}
		return params;
	}

	/**
	 * 获取时移 json 数据
	 *
	 * @param serviceId
	 * @param delay
	 * @return
	 */
	public static String getDvbDelayJson(String serviceId, long delay) {
		// The flag is set before the string is built, whether this method is called directly or
		// through the four-argument overload.
		STBUtils.isYaHa = true;
		FlyBean cmd = new FlyBean();
		cmd.action = "com.android.action.timeshift";
		cmd.alias = "com.android.livetv.apk";
		// The delay is sent as the seekTime string extra, for example 0 when called from the
		// overload.
		cmd.appUrl = SKTextUtil.encodeByBase64("am start -a com.android.action.livetv --es viewType shikehudong --es serviceId " + serviceId + " --es seekTime " + delay);
		cmd.encrypt = "base64";
		cmd.appType = "5";

		StringBuffer sb = new StringBuffer();
		sb.append("appType:" + cmd.appType + ",");
		sb.append("encrypt:" + cmd.encrypt + ",");
		sb.append("alias:" + cmd.alias + ",");
		sb.append("appUrl:" + cmd.appUrl );
		return sb.toString();
	}

	public static String getOpenMyApplication(String params) {
		String ticket = params;
		// Uses the same fallback as getOpenAMJson: two quote characters, or the logged-in user's
		// ticket.
		if (SKTextUtil.isNull(ticket)) {
			ticket = "\"\"";
			Session session = Session.getInstance();
			User user = session.getUserInfo();
			if (session.isLogined() && user != null) {
				ticket = user.getTicket();
			}
		}
		FlyBean flyBean = new FlyBean();
		flyBean.action = "com.android.mytv";
		flyBean.appUrl = SKTextUtil.encodeByBase64("am start -a com.android.mytv --es ticket " + ticket);
		// The alias names the MY_APPLICATION apk, even though the action is com.android.mytv.
		flyBean.alias = MY_APPLICATION + ".apk";
		flyBean.encrypt = "base64";
		flyBean.appType = "5";

		StringBuffer sb = new StringBuffer();
		sb.append("appType:" + flyBean.appType + ",");
		sb.append("encrypt:" + flyBean.encrypt + ",");
		sb.append("alias:" + flyBean.alias + ",");
		sb.append("appUrl:" + flyBean.appUrl );
		return sb.toString();
	}

	/**
	 * 电视上login,由手机动态给电视发送UserId
	 * @return
	 */
	public static String getUserIdCommond(String userId) {
		// A plain query string, not Base64, for example "action=userid&userid=abc".
		return "action=userid&userid=" + userId;
	}

	/**
	 * 获取状态
	 * @param TIME
	 * @return
	 */
	public static String getStatus(long TIME) {
		FlyBean cmd = new FlyBean();
		cmd.action = "com.android.livetv.getStatus";
		cmd.alias = "com.android.livetv.apk";
		// TIME is passed as a string extra named timestamp, so 42 yields "--es timestamp 42".
		cmd.appUrl = SKTextUtil.encodeByBase64("am broadcast -a com.android.livetv.getStatus --es timestamp " + TIME);
		cmd.encrypt = "base64";
		cmd.appType = "5";

		StringBuffer sb = new StringBuffer();
		sb.append("appType:" + cmd.appType + ",");
		sb.append("encrypt:" + cmd.encrypt + ",");
		sb.append("alias:" + cmd.alias + ",");
		sb.append("appUrl:" + cmd.appUrl);
		return sb.toString();
	}
	public static String getPull() {
		FlyBean cmd = new FlyBean();
		cmd.action = "com.android.livetv.finish";
		cmd.alias = "com.android.livetv.apk";
		// A bare broadcast with no extras.
		cmd.appUrl = SKTextUtil.encodeByBase64("am broadcast -a com.android.livetv.finish");
		cmd.encrypt = "base64";
		cmd.appType = "5";

		StringBuffer sb = new StringBuffer();
		sb.append("appType:" + cmd.appType + ",");
		sb.append("encrypt:" + cmd.encrypt + ",");
		sb.append("alias:" + cmd.alias + ",");
		sb.append("appUrl:" + cmd.appUrl);
		return sb.toString();
	}

	public static String getPlayControl(Integer controlType, Integer progress, Integer volume) {
		FlyBean cmd = new FlyBean();
		cmd.action = "com.android.action.playback";
		cmd.alias = "com.android.livetv.apk";
		// The buffer first holds the shell command and is replaced by a new buffer for the
		// envelope once the command has been encoded.
		StringBuffer sb = new StringBuffer("am broadcast -a com.android.livetv.playControl");
		// Each extra is added only when SKTextUtil.isNull rejects it. For controlType 1, progress
		// null and volume 30, the command ends "--ei controlType 1 --ei volume 30".
		if (!SKTextUtil.isNull(controlType)) {
			//控制类型
			sb.append(" --ei controlType " + controlType);
		}
		if (!SKTextUtil.isNull(progress)) {
			//播放进度值
			sb.append(" --ei progress " + progress);
		}
		if (!SKTextUtil.isNull(volume)) {
			//音量值
			sb.append(" --ei volume " + volume);
		}

		cmd.appUrl = SKTextUtil.encodeByBase64(sb.toString());
		cmd.encrypt = "base64";
		cmd.appType = "5";

		sb = new StringBuffer();
		sb.append("appType:" + cmd.appType + ",");
		sb.append("encrypt:" + cmd.encrypt + ",");
		sb.append("alias:" + cmd.alias + ",");
		sb.append("appUrl:" + cmd.appUrl );
		return sb.toString();
	}
	public static String getYfpInfo() {
		return "yfp";
	}
	public static String startCheck() {
		// The start request always carries a fixed timeout of 300.
		return "type=start&timeout=300";
	}
	public static String stopCheck(String code) {
		return "type=stop&code=" + code;
	}
	public static String sendSTBAlarm(String code) {
		return "type=alarm&code=" + code;
	}
    public static String sendSTBConnectSuccess() {
        // The device id serves as the nickname unless a user is logged in.
        String nickName = DeviceUUID.getDeviceId();
        if(Session.getInstance().isLogined()){
            String brand = SystemUtil.getDeviceBrand();
            String model = SystemUtil.getSystemModel();
            nickName = brand+"_"+model;
            // When a user is logged in, the nickname becomes brand_model and is encrypted with
            // DESCoder.
            nickName = DESCoder.getInstance().ebotongEncrypto(nickName);
        }
        // The channel comes from the UMENG_CHANNEL meta-data in the app manifest.
        String channel =  ManifestUtil.getAppMetaData(WKUtilConfig.mContext,"UMENG_CHANNEL");
		if(STBUtils.isThinkChange){

		}
        // --ez sends isScan as a boolean extra, true.
        String cmd = "am broadcast -a com.imageshow.linkcode.close"+" --es nickname "+nickName+" --es channel "+channel+" --ez isScan true"+" --es packageName com.belnelia.imageshow";
        // The keys come in a different order here (appType, appUrl, alias, encrypt), and the alias
        // is a fixed package name.
        String params = "appType:5,appUrl:" + SKTextUtil.encodeByBase64(cmd) + ",alias:" + "com.belnelia.tvliveremote" + ",encrypt:base64";
        SKLog.d("sendSTBConnectSuccess:::" + params);
        return params;
    }

}
