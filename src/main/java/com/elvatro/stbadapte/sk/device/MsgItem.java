/*
 * Queue node that carries a type (START, STOP or LOOP), a source object and an optional id; next
 * links it within MsgQueue.
 */
package com.elvatro.stbadapte.sk.device;

public class MsgItem {
	public static final int START = 1, STOP = 2,LOOP=3;
	MsgItem next = null;
	private int type = 0;
	private Object source = null;
	private int id = -1;
	public MsgItem(int t,Object s){
		type = t;source = s;
	}
	public MsgItem(int t,Object s,String d,int i){
		type = t;source = s;id = i;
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
