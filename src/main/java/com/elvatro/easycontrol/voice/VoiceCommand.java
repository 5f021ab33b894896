/*
 * Builds and parses the body of the easyvoice message as key=value pairs joined by '&'.
 * dataToBytes picks an encoder by action, openmic or closemic, and isResponse decides whether that
 * encoder adds reply fields read from the matching entity or writes only the action. dataFromBytes
 * turns the bytes into a map through EasyMsgDataParser, stores the action and builds the matching
 * entity, while result lands on the command itself. getCurrentMsgDataLen re-encodes the body to
 * report its size.
 */
package com.elvatro.easycontrol.voice;

import com.elvatro.easybus.message.AbstractEasybusCommand;
import com.elvatro.easybus.util.EasyMsgDataParser;
import com.elvatro.easycontrol.voice.entity.VoiceStartEntity;
import com.elvatro.easycontrol.voice.entity.VoiceStopEntity;
import com.velrevel.util.log.SKLog;

import java.util.Map;

/**
 * 语音指令
 * 
 * {@link #dataToBytes()}
 * {@link #encodeOpenVoiceMsgData(VoiceStartEntity, boolean)}
 * {@link #encodeCloseVoiceMsgData(VoiceStopEntity, boolean)}
 * {@link #decodeStopVoiceEntity(Map)}
 * {@link #decodeStartVoiceEntity(Map)}
 * 
 *
 */
public class VoiceCommand extends AbstractEasybusCommand {
	/** 动作 */
	private String action = "";

	private String result = "";

	/**
	 * Selects the full reply body or the action-only request body in both encoders.
	 */
	private boolean isResponse = false;

	/**
	 * Read only when encoding an openmic response, and then it must be non-null, since its getters
	 * are called without a check.
	 */
	private VoiceStartEntity voiceStartEntity = null;

	private VoiceStopEntity voiceStopEntity = null;

	public VoiceCommand() {
		super();
	}

	public VoiceCommand(String action, VoiceStartEntity voiceStartEntity, boolean isResponse) {
		super();
		this.action = action;
		this.voiceStartEntity = voiceStartEntity;
		this.isResponse = isResponse;
	}

	public VoiceCommand(String action, VoiceStopEntity voiceStopEntity, boolean isResponse) {
		super();
		this.action = action;
		this.voiceStopEntity = voiceStopEntity;
		this.isResponse = isResponse;
	}

	/**
	 * Leaves both entities null, so it suits requests; with isResponse true the encoder calls
	 * getters on a null entity and throws NullPointerException.
	 */
	public VoiceCommand(String action, boolean isResponse) {
		this.action = action;
		this.isResponse = isResponse;
	}

	/**
	 * 组装语音相关协议body
	 */
	@Override
	public byte[] dataToBytes() throws Exception {

		StringBuilder msgData = new StringBuilder();

		if ("openmic".equals(this.action)) {

			msgData.append(encodeOpenVoiceMsgData(this.voiceStartEntity, this.isResponse));

		} else if ("closemic".equals(this.action)) {

			msgData.append(encodeCloseVoiceMsgData(this.voiceStopEntity, this.isResponse));

		}
		// Any action other than openmic or closemic leaves the builder empty and yields a
		// zero-length array; getBytes uses the platform default charset, as does the String
		// constructor in dataFromBytes.
		return msgData.toString().getBytes();
	}

	// 打开开语音
	private StringBuilder encodeOpenVoiceMsgData(VoiceStartEntity voiceStartEntity, boolean isResponse) {
		StringBuilder msgData = new StringBuilder();

		if (isResponse) {

			// Example reply: action openmic, sendType 1, port 8000 and result 0 give
			// action=openmic&sendtype=1&port=8000&result=0.
			msgData.append("action").append("=").append(this.getAction());
			msgData.append("&");
			msgData.append("sendtype").append("=").append(voiceStartEntity.getSendType());
			msgData.append("&");
			msgData.append("port").append("=").append(voiceStartEntity.getPort());
			msgData.append("&");
			msgData.append("result").append("=").append(voiceStartEntity.getResult());

		} else {

			msgData.append("action").append("=").append(this.getAction());
		}

		return msgData;
	}

	// 关闭语音
	private StringBuilder encodeCloseVoiceMsgData(VoiceStopEntity voiceStopEntity, boolean isResponse) {
		StringBuilder msgData = new StringBuilder();

		if (isResponse) {

			msgData.append("action").append("=").append(this.getAction());
			msgData.append("&");
			// A closemic reply carries only action and result, e.g. action=closemic&result=0.
			msgData.append("result").append("=").append(voiceStopEntity.getResult());

		} else {

			msgData.append("action").append("=").append(this.getAction());

		}

		return msgData;
	}

	/**
	 * 解析语音相关协议body
	 */
	@Override
	public void dataFromBytes(byte[] bytes) throws Exception {

		if (bytes != null) {
			// parser msg body
			String msgData = new String(bytes);

			// Keys absent from the body come back as null, so a missing action skips both
			// branches.
			Map<String, String> msgDataMap = EasyMsgDataParser.parserMsgDataByTokenizer(msgData);

			// action
			this.action = msgDataMap.get("action");

			if ("openmic".equals(this.action)) {
				// 解析实体
				this.voiceStartEntity = decodeStartVoiceEntity(msgDataMap);

			} else if ("closemic".equals(this.action)) {
				// 解析实体
				this.voiceStopEntity = decodeStopVoiceEntity(msgDataMap);
			} else {
				// Unknown or missing actions are only logged, and both entity fields keep what
				// they held before.
				SKLog.e("action " + action);
			}

		}
	}

	// 解析开启语音
	private VoiceStartEntity decodeStartVoiceEntity(Map<String, String> msgDataMap) {
		VoiceStartEntity voiceStartEntity = null;
		if (msgDataMap != null && msgDataMap.size() != 0) {
			voiceStartEntity = new VoiceStartEntity();
			// A missing or non-numeric duration makes Integer.parseInt throw
			// NumberFormatException, which leaves dataFromBytes before voiceStartEntity is set.
			voiceStartEntity.setDuration(Integer.parseInt(msgDataMap.get("duration")));
			// The result value is kept on the command through setResult, not on the entity.
			setResult(msgDataMap.get("result"));
		}
		return voiceStartEntity;
	}

	// 解析关闭语音
	private VoiceStopEntity decodeStopVoiceEntity(Map<String, String> msgDataMap) {
		VoiceStopEntity voiceStopEntity = null;
		if (msgDataMap != null && msgDataMap.size() != 0) {
			voiceStopEntity = new VoiceStopEntity();
			setResult(msgDataMap.get("result"));

		}
		return voiceStopEntity;
	}

	@Override
	public String getCurrentMsgType() {
		return "easyvoice";
	}

	@Override
	public int getCurrentMsgDataLen() {
		int length = 0;

		try {

			// Any exception from encoding is printed and the reported length stays 0.
			length = this.dataToBytes().length;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return length;
	}

	public VoiceStartEntity getVoiceStartEntity() {
		return voiceStartEntity;
	}

	public void setvoiceStartEntity(VoiceStartEntity voiceStartEntity) {
		this.voiceStartEntity = voiceStartEntity;
	}

	public VoiceStopEntity getVoiceStopEntity() {
		return voiceStopEntity;
	}

	public void setvoiceStopEntity(VoiceStopEntity voiceStopEntity) {
		this.voiceStopEntity = voiceStopEntity;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

}
