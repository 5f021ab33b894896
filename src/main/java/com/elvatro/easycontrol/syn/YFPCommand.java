package com.elvatro.easycontrol.syn;

/**
 * A synchronisation command sent over the YFP channel (same packet as SynCommand).
 */
public class YFPCommand extends SynCommand {

	public YFPCommand() {
		super();
	}

	public YFPCommand(String param, String action) {
		super(param, action);
	}
}
