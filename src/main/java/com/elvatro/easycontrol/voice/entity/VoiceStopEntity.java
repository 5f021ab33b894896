package com.elvatro.easycontrol.voice.entity;

/**
 * Close-microphone reply: its result.
 */
public class VoiceStopEntity {

	private String result = "";

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
