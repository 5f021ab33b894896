package com.belnelia.device;

/**
 * Event for DeviceScanner.handle; type is START, STOP or LOOP.
 */
public class MsgItem {
	public static final int START = 1;
	public static final int STOP = 2;
	public static final int LOOP = 3;
	private int type =0;
	private Object source = null;
	private int id = -1;
	MsgItem next = null;
	
	public MsgItem(int t,Object s) {
		type = t;
		source = s;
	}
	
	/**
	 * The String argument is not stored, and id stays -1 with the two-argument constructor.
	 */
	public MsgItem(int t,Object s,String d,int i) {
		type = t;
		source = s;
		id = i;
	}

	public int getType() {
		return type;
	}

	public Object getSource() {
		return source;
	}

	public int getId() {
		return id;
	}
	
	
}
