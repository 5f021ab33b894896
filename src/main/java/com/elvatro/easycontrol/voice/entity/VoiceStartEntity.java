package com.elvatro.easycontrol.voice.entity;

/**
 * Open-microphone details: how voice is sent (sendType), on which port, the result, and the
 * recording duration the box asked for.
 */
public class VoiceStartEntity {

	private String sendType = "";
	private int port;
	private String result = "";
	private int duration;

	public String getSendType() {
		return sendType;
	}

	public void setSendType(String sendType) {
		this.sendType = sendType;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
}
