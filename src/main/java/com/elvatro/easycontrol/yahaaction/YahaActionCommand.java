/*
 * Builds and parses the body of the yahaaction message as key=value pairs joined by '&'. A request
 * body holds only the command, while a response body holds action and command and is written only
 * when yahaActionEntity is set; otherwise the problem is logged and the body stays empty.
 * dataFromBytes stores command and action from the parsed map and builds an entity only for the
 * yahateardown and yahaenter commands.
 */
package com.elvatro.easycontrol.yahaaction;

import com.elvatro.easybus.message.AbstractEasybusCommand;
import com.elvatro.easybus.util.EasyMsgDataParser;
import com.elvatro.easycontrol.yahaaction.entity.YahaActionEntity;
import com.velrevel.util.log.SKLog;

import java.util.Map;

/**
 * 快捷按键指令
 * 
 *
 */
public class YahaActionCommand extends AbstractEasybusCommand{
	/** 动作 */
	private String action = "";
	
	/** 开启关闭*/
	private String command = "";
	
	@SuppressWarnings("unused")
	private String result = "";

	private boolean isResponse = false;
	
	/**
	 * Only tested for null when encoding a response; none of its fields are written into the body.
	 */
	private YahaActionEntity yahaActionEntity = null;

	public YahaActionCommand() {
		super();
	}
	
	/**
	 * Action stays the empty string unless setAction is called, so a response for command
	 * yahaenter encodes as action=&command=yahaenter.
	 */
	public YahaActionCommand(String strCmd, YahaActionEntity yahaActionEntity, boolean isResponse) {
		super();
		this.command = strCmd;
		this.yahaActionEntity = yahaActionEntity;
		this.isResponse = isResponse;
	}
	
	public YahaActionCommand(String strCmd, boolean isResponse) {
		this.command = strCmd;
		this.isResponse = isResponse;
	}
	
	public boolean isResponse() {
		return isResponse;
	}

	public void setResponse(boolean isResponse) {
		this.isResponse = isResponse;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String state) {
		this.command = state;
	}
	
	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public YahaActionEntity getEntity() {
		return yahaActionEntity;
	}
	
	public void setEntity(YahaActionEntity yahaActionEntity) {
		this.yahaActionEntity = yahaActionEntity;
	}

	/**
	 * 组装专屏相关协议body
	 */
	@Override
	public byte[] dataToBytes() throws Exception {
		StringBuilder msgData = encodeStateMsgData(isResponse);
		return msgData.toString().getBytes();
	}

	/**
	 * 解析专屏协议body
	 */
	@Override
	public void dataFromBytes(byte[] bytes) throws Exception {

		if (bytes != null) {
			// parser msg body
			String msgData = new String(bytes);

			Map<String, String> msgDataMap = EasyMsgDataParser.parserMsgDataByTokenizer(msgData);
			
			// command, action
			this.command = msgDataMap.get("command");
			// Both fields become null when their key is absent.
			this.action = msgDataMap.get("action");
			
			// 解析专屏对象
			if("yahateardown".equals(this.command) || "yahaenter".equals(this.command)) {
				// Any other command leaves the previously held entity in place.
				this.yahaActionEntity = decodeStateEntity(msgDataMap);
			} 
		}
	}

	// 解析专屏状态
	private YahaActionEntity decodeStateEntity(Map<String, String> msgDataMap) {
		YahaActionEntity yahaActionEntity = null;
		if (msgDataMap != null && msgDataMap.size() != 0) {
			yahaActionEntity = new YahaActionEntity();
			// The entity's action comes from the yahaaction key, not from the action key read into
			// the command.
			yahaActionEntity.setAction(msgDataMap.get("yahaaction"));
			yahaActionEntity.setCommand(msgDataMap.get("command"));
		}
		return yahaActionEntity;
	}

	@Override
	public String getCurrentMsgType() {
		return "yahaaction";
	}

	@Override
	public int getCurrentMsgDataLen() {
		int length = 0;
		try {
			length = this.dataToBytes().length;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return length;
	}

	/**
	 * 组装专屏相关协议body
	 */
	private StringBuilder encodeStateMsgData(boolean isResponse) {
		StringBuilder msgData = new StringBuilder();
		if (isResponse) {
			if (yahaActionEntity != null) {
			    msgData.append("action").append("=").append(this.getAction());
				msgData.append("&");
				msgData.append("command").append("=").append(this.getCommand());
				
			} else {
				// The body then stays empty, so dataToBytes returns zero bytes and the reported
				// length is 0.
				SKLog.e("YahaActionEntity is null");
			}
		} else {
			// Example request: command yahaenter gives command=yahaenter.
			msgData.append("command").append("=").append(this.getCommand());
		}
		return msgData;
	}

}
