/*
 * Message envelope exchanged with a device. It carries an action string, numeric command and type,
 * a timestamp, a param text, a result and error info. Constructors fill type and cmd from enums
 * and set the timestamp. coding() serializes the object to JSON with Gson. Before that, when the
 * current device is an FFK-version XMPP box and the action is neither key event nor get-info, it
 * wraps param and action into a Base64 SynCommand sent as EASYPROXY. decoding() parses JSON back,
 * and getType/getCmd map the stored ints back to enums.
 */
package com.elvatro.been;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvatro.STBManager;
import com.elvatro.dlna.device.Device;
import com.elvatro.easycontrol.syn.SynCommand;
import com.velrevel.enums.ActionEnum;
import com.velrevel.enums.CmdEnum;
import com.velrevel.enums.CmdTypeEnum;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKTextUtil;

import java.io.Serializable;
import java.util.Map;

public class IDFProtocolData implements Serializable {
	/**
	 * Default action for the no-argument constructor; Gson builds decoded objects through that
	 * constructor, so JSON without an action keeps this value.
	 */
	String action = ActionEnum.EASYAPP.getValue();
	/**
	 * Enum values are stored as ints so the JSON carries plain numbers; getType and getCmd map
	 * them back through the enum lookups.
	 */
	int type;
	int cmd;
	long timestamp;
	String param;
	String result;
	String errInfo;

	public IDFProtocolData() {
	}

	public IDFProtocolData(ActionEnum _action, CmdEnum _cmd,
			CmdTypeEnum _type, long _timestamp, Map<String, Object> map) {
		action = _action.getValue();
		cmd = _cmd.getValue();
		type = _type.getValue();
		timestamp = _timestamp;
		paramString(map);

	}

	/**
	 * Marks the message as a REQUEST stamped with the current time; a param that SKTextUtil.isNull
	 * flags becomes an empty string.
	 */
	public IDFProtocolData(ActionEnum _action, CmdEnum _cmd, String _param) {
		action = _action.getValue();
		cmd = _cmd.getValue();
		type = CmdTypeEnum.REQUEST.getValue();
		timestamp = ApplicationUtil.getCurrentTimeMills();
		param = SKTextUtil.isNull(_param) ? "" : _param;
	}

	@Deprecated
	public IDFProtocolData(ActionEnum _action, String _param) {
		// Same as the three-argument constructor except that cmd is set to UNKNOWN.
		action = _action.getValue();
		cmd = CmdEnum.UNKNOWN.getValue();
		type = CmdTypeEnum.REQUEST.getValue();
		timestamp = ApplicationUtil.getCurrentTimeMills();
		param = SKTextUtil.isNull(_param) ? "" : _param;
	}

	@Override
	public String toString() {
		return "type:" + this.type + ",cmd:" + this.cmd + ",action:"
				+ this.action + ",timestamp:" + this.timestamp + ",param:"
				+ this.param + ",result:" + this.result + ",errInfo:"
				+ this.errInfo;
	}

	public CmdTypeEnum getType() {
		return CmdTypeEnum.getCmdType(type);
	}

	public void setType(CmdTypeEnum type) {
		this.type = type.getValue();
	}

	public CmdEnum getCmd() {
		return CmdEnum.getCmd(cmd);
	}

	public void setCmd(CmdEnum cmd) {
		this.cmd = cmd.getValue();
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getAction() {
		return action;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getResult() {
		return result;
	}

	public String getErrInfo() {
		return errInfo;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setErrInfo(String errInfo) {
		this.errInfo = errInfo;
	}

	/**
	 * 从map中取出"param"字段作为参数，没有则为空串
	 * 
	 * @param map
	 */
	public void paramString(Map<String, Object> map) {
		try {
			// A missing map, a missing param entry or one SKTextUtil.isNull flags all give an
			// empty param; a non-String value makes the cast throw, which is logged and leaves
			// param unchanged.
			if (SKTextUtil.isNull(map) || SKTextUtil.isNull(map.get("param"))) {
				this.param = "";
			} else if (!SKTextUtil.isNull(map.get("param"))) {
				this.param = (String) map.get("param");
			} else {
				this.param = "";
			}
		} catch (Exception e) {
			Log.e("IDFProtocolData", e.getMessage());
		}
	}

	public static IDFProtocolData decoding(String jsonData) {
		IDFProtocolData idfProtocolData = null;
		// Blank input returns null without parsing; a parse failure is logged and also yields
		// null.
		if (SKTextUtil.isNull(jsonData)) {
			return null;
		}
		try {
			Gson gs = new Gson();
			idfProtocolData = gs.fromJson(jsonData,
					new TypeToken<IDFProtocolData>() {
					}.getType());

		} catch (Exception e) {
			Log.e("IDFProtocolData", e.getMessage());
		}
		return idfProtocolData;
	}

	public String coding() {
		String strJSON = "";
		try {
			VersionTypeEnum versionValue = ApplicationUtil.getVersionType();
			Device mCurrentDevice = STBManager.getInstance().getCurrentDevice();
			// This branch rewrites param and action on the object itself, so after coding the
			// object holds the wrapped form rather than the original command.
			if (null != mCurrentDevice
					&& versionValue == VersionTypeEnum.FFK
					&& FFKDeviceType.XMPPBOX.equals(mCurrentDevice
							.getDevType())
					&& !ActionEnum.KEYEVENT.getValue().equals(action)
					&& !ActionEnum.GETINFO.getValue().equals(action)) {
				// XMPP盒子：将命令打包为Base64后以EASYPROXY透传
				SynCommand synCommand = new SynCommand(this.param, this.action);
				// SynCommand turns the original param and action into bytes, which are Base64
				// encoded so they fit in the JSON string field.
				byte[] _param = synCommand.toBytes();
				this.param = SKTextUtil.encodeBase64ByByte(_param);
				this.action = ActionEnum.EASYPROXY.getValue();
			}
			Gson gs = new Gson();
			strJSON = gs.toJson(this, new TypeToken<IDFProtocolData>() {
			}.getType());
		} catch (Exception e) {
			// Any failure is logged and the empty string is returned instead of JSON.
			Log.e("IDFProtocolData", e.getMessage());
		}
		return strJSON;
	}

}
