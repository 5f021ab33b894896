/*
 * Builds the text commands this app sends to a receiving Android device for remote keys, live,
 * time-shifted and playback viewing, opening apps, status polling, exiting and playback control.
 * Most builders fill a FlyBean, Base64-encode an Android shell command with
 * SKTextUtil.encodeByBase64, and join appType, encrypt, alias and appUrl into one comma-separated
 * key:value string. The others return plain key=value query strings. The two getDvbDelayJson
 * overloads also write the shared BaseApplication.isYaHa flag, so whichever ran last decides its
 * value.
 */
package com.belnelia.ffk.utils;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;

public class FlyParams {
	private static final String MY_APPLICATION = "com.android.momokan3";
	private static final String ACTION_AM = "com.android.am";

	/**
	 * 遥控指令
	 * 
	 * @param keyevent
	 * @return
	 */
	public static String getKeyevent(int keyevent) {
		// For example, 4 gives keycode=4.
		String jsondata = "keycode=" + keyevent;
		return jsondata;
	}

	public static String getEasystatus() {
		return "";
	}

	public static String getEasySet(String json) {
		return json;
	}

	public static String getDvbDelayJson(String service, long now) {
		// The time-shift form sets the flag to true; the int-based overload resets it to false.
		BaseApplication.isYaHa = true;
		FlyBean flyBean = new FlyBean();
		flyBean.action = "com.android.action.timeshift";
		flyBean.alias = "com.android.livetv.apk";
		// Arguments are concatenated unquoted; service 12 and now 1000 give a command ending in
		// --es serviceId 12 --es seekTime 1000.
		String jsondata = "am start -a com.android.action.livetv "
				+ "--es viewType shikehudong --es serviceId " + service
				+ " --es seekTime " + now;
		flyBean.appUrl = SKTextUtil.encodeByBase64(jsondata);
		flyBean.encrypt = "base64";
		flyBean.appType = "5";

		// Despite the variable name this is not JSON: it is four key:value pairs separated by
		// commas, with the Base64 text last under appUrl.
		StringBuffer sb = new StringBuffer();
		sb.append("appType:" + flyBean.appType + ",");
		sb.append("encrypt:" + flyBean.encrypt + ",");
		sb.append("alias:" + flyBean.alias + ",");
		sb.append("appUrl:" + flyBean.appUrl);
		String json = sb.toString();
		return json;
	}

	/**
	 * 回看
	 * 
	 * @param service
	 * @param start
	 * @param end
	 * @return
	 */
	public static String getDvbPlayBackJson(String service, long start, long end) {
		FlyBean flyBean = new FlyBean();
		flyBean.action = "com.android.action.playback";
		flyBean.alias = "com.android.livetv.apk";
		// Same layout as the time-shift command, with startTime and endTime in place of seekTime.
		// This method leaves BaseApplication.isYaHa unchanged.
		String jsondata = "am start -a com.android.action.livetv "
				+ "--es viewType shikehudong --es serviceId " + service
				+ " --es startTime " + start + " --es endTime " + end;
		flyBean.appUrl = SKTextUtil.encodeByBase64(jsondata);
		flyBean.encrypt = "base64";
		flyBean.appType = "5";

		StringBuffer sb = new StringBuffer();
		sb.append("appType:" + flyBean.appType + ",");
		sb.append("encrypt:" + flyBean.encrypt + ",");
		sb.append("alias:" + flyBean.alias + ",");
		sb.append("appUrl:" + flyBean.appUrl);
		String json = sb.toString();
		return json;
	}

	/**
	 * 直播
	 * 
	 * @param eventId
	 * @return
	 */
	public static String getDvbDelayJson(int eventId, int onId, int tsId) {
		BaseApplication.isYaHa = false;
		String jsondata = "playtype=live&onId=" + eventId + "&tsId=" + onId
				+ "&serviceId=" + tsId;
		return jsondata;
	}

	/**
	 * am命令
	 * 
	 * @return
	 */
	public static String getOpenAMJson(String ticket, String packageName) {
		// 检查ticket
		if (SKTextUtil.isNull(ticket)) {
			// With no ticket from the caller, the fallback is a literal pair of double-quote
			// characters. That text goes into the command unless a logged-in session with a
			// non-null user supplies a ticket.
			ticket = "\"\"";
			Session session = Session.getInstance();
			User user = session.getUserInfo();
			if (session.isLogined() && user != null) {
				ticket = user.getTicket();
			}
		}
		FlyBean flyBean = new FlyBean();
		flyBean.action = ACTION_AM;
		// monkey with an event count of 1, limited to the package. Package a.b with ticket t
		// encodes monkey -p a.b 1 --es ticket t, and the alias becomes a.b.apk.
		flyBean.appUrl = SKTextUtil.encodeByBase64("monkey -p " + packageName
				+ " 1 --es ticket " + ticket);
		flyBean.alias = packageName + ".apk";
		flyBean.encrypt = "base64";
		flyBean.appType = "5";

		StringBuffer sb = new StringBuffer();
		sb.append("appType:" + flyBean.appType + ",");
		sb.append("encrypt:" + flyBean.encrypt + ",");
		sb.append("alias:" + flyBean.alias + ",");
		sb.append("appUrl:" + flyBean.appUrl);
		String json = sb.toString();

		return json;
	}

	/**
	 * 打开我的程序
	 * 
	 * @return
	 */
	public static String getOpenMyApplication(String ticket) {
		// 检查ticket
		if (SKTextUtil.isNull(ticket)) {
			// Same ticket fallback as getOpenAMJson; keep the two blocks in step.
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
		flyBean.alias = "com.android.momokan3.apk";
		flyBean.encrypt = "base64";
		flyBean.appType = "5";

		StringBuffer sb = new StringBuffer();
		sb.append("appType:" + flyBean.appType + ",");
		sb.append("encrypt:" + flyBean.encrypt + ",");
		sb.append("alias:" + flyBean.alias + ",");
		sb.append("appUrl:" + flyBean.appUrl);
		String json = sb.toString();

		return json;
	}

	/**
	 * 发送用户ID信息
	 * 
	 * @return
	 */
	public static String getUserIdCommond(String userId) {
		// Not encoded. A userId of 42 gives action=userid&userid=42, and a null userId becomes the
		// text null.
		String jsondata = "action=userid&userid=" + userId;
		return jsondata;
	}

	/**
	 * 时间戳
	 * 
	 * @return
	 */
	public static String getStatus(long timestamp) {
		FlyBean flyBean = new FlyBean();
		flyBean.action = "com.android.livetv.getStatus";
		flyBean.alias = "com.android.livetv.apk";
		// Sends a broadcast rather than starting an activity, with the timestamp as a string extra
		// via --es.
		flyBean.appUrl = SKTextUtil
				.encodeByBase64("am broadcast -a com.android.livetv.getStatus --es timestamp "
						+ timestamp);
		flyBean.encrypt = "base64";
		flyBean.appType = "5";

		StringBuffer sb = new StringBuffer();
		sb.append("appType:" + flyBean.appType + ",");
		sb.append("encrypt:" + flyBean.encrypt + ",");
		sb.append("alias:" + flyBean.alias + ",");
		sb.append("appUrl:" + flyBean.appUrl);
		String json = sb.toString();

		return json;
	}

	/**
	 * 拉回
	 * 
	 * @return
	 */
	public static String getPull() {
		FlyBean flyBean = new FlyBean();
		flyBean.action = "com.android.livetv.finish";
		flyBean.alias = "com.android.livetv.apk";
		flyBean.appUrl = SKTextUtil
				.encodeByBase64("am broadcast -a com.android.livetv.finish");
		flyBean.encrypt = "base64";
		flyBean.appType = "5";

		StringBuffer sb = new StringBuffer();
		sb.append("appType:" + flyBean.appType + ",");
		sb.append("encrypt:" + flyBean.encrypt + ",");
		sb.append("alias:" + flyBean.alias + ",");
		sb.append("appUrl:" + flyBean.appUrl);
		String json = sb.toString();

		return json;
	}

	/**
	 * 控制信息
	 * 
	 * @param tag
	 * @param progress
	 * @param volume
	 * @return
	 */
	public static String getPlayControl(Integer tag, Integer progress,
			Integer volume) {
		FlyBean flyBean = new FlyBean();
		flyBean.action = "com.android.action.playback";
		flyBean.alias = "com.android.livetv.apk";
		StringBuffer sb = new StringBuffer(
				"am broadcast -a com.android.livetv.playControl");
		// Each argument adds its own --ei flag only when SKTextUtil.isNull does not report it, so
		// callers pass null for parts they don't want. getPlayControl(2, 30, null) encodes am
		// broadcast -a com.android.livetv.playControl --ei controlType 2 --ei progress 30.
		if (!SKTextUtil.isNull(tag)) {
			sb.append(" --ei controlType " + tag);
		}
		if (!SKTextUtil.isNull(progress)) {
			sb.append(" --ei progress " + progress);
		}
		if (!SKTextUtil.isNull(volume)) {
			sb.append(" --ei volume " + volume);
		}
		flyBean.appUrl = SKTextUtil.encodeByBase64(sb.toString());
		flyBean.encrypt = "base64";
		flyBean.appType = "5";

		// The buffer is replaced after encoding, so only the Base64 form of the command reaches
		// the result, under appUrl.
		sb = new StringBuffer();
		sb.append("appType:" + flyBean.appType + ",");
		sb.append("encrypt:" + flyBean.encrypt + ",");
		sb.append("alias:" + flyBean.alias + ",");
		sb.append("appUrl:" + flyBean.appUrl);
		String json = sb.toString();

		return json;
	}
}
