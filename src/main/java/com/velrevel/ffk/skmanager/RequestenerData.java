package com.velrevel.ffk.skmanager;

import com.velrevel.transport.iepg.response.ChannelCurrentProgramInfoListJson;
import com.velrevel.transport.iepg.response.ChannelTypeInfo;
import com.velrevel.transport.iepg.response.ProgramStateInfo;

import java.util.ArrayList;

/**
 * SKManager 数据请求的结果回调接口。
 */
public class RequestenerData {

	/** 频道分组及分组版本 */
	public interface IChannelTypesAndVersion {
		void onComplete(ArrayList<ChannelTypeInfo> channelTypeInfos, int version);
	}

	/** 频道分组 */
	public interface IChannelTypes {
		void onComplete(ArrayList<ChannelTypeInfo> channelTypes);
	}

	/** 频道节目单 */
	public interface IProgramLists {
		void onComplete(ArrayList<ProgramStateInfo> programStateInfos);
	}

	/** 频道正在播放的节目 */
	public interface IPlayingPrograms {
		void onComplete(ChannelCurrentProgramInfoListJson channelCurrentProgramInfoListJson);
	}
}
