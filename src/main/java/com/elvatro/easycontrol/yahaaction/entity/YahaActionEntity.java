package com.elvatro.easycontrol.yahaaction.entity;

/**
 * A shortcut action of the box (yahaaction) and its on/off command.
 */
public class YahaActionEntity {

	private String action;
	private String command;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}
}
