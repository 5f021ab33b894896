/*
 * Pairs a ProgramInfo with an int state code saying whether a live programme can be replayed, is
 * playing, or can be booked.
 */
package com.velrevel.transport.iepg.response;

import com.velrevel.transport.iepg.dto.ProgramInfo;

/**
 * Title: 直播节目的状态:可以回看 正在直播<br/>
 */
public class ProgramStateInfo {
	private ProgramInfo programInfo;
	/**
	 * The constants below use states 1 to 5. A new instance starts at 0.
	 */
	private int state;  //0 是未知  1为是可以回看
	public static final int LIVE_CAN_ORDER = 3; //直播可预约
	public static final int LIVE_REBROADCAST = 1;//直播可回看
	public static final int LIVE_IS_PLAYING = 2;//直播正在播放
	public static final int LIVE_IS_ORDER = 4;//已预约
	public static final int PROGRAM_IS_LIVING = 5;



	public ProgramInfo getProgramInfo() {
		return programInfo;
	}

	public void setProgramInfo(ProgramInfo programInfo) {
		this.programInfo = programInfo;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
