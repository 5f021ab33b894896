package com.velrevel.ffk.player.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.player.view.channellist.PlayerChannelListAdapter;
import com.velrevel.ffk.skmanager.RequestenerData;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.iepg.dto.ChannelInfo;
import com.velrevel.transport.iepg.dto.ProgramInfo;
import com.velrevel.transport.iepg.response.ChannelInfoListJson;
import com.velrevel.transport.iepg.response.ChannelTypeInfo;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 横屏播放时右侧的频道列表：第一次显示时取第一个频道分类下的频道，当前频道高亮。
 * 点一个频道发出换台事件 3011（对象为所选 ChannelInfo）并收起。
 */
public class ChannelListView implements IViewInterface {

    private static final int PAGE_SIZE = 50;

    private View mRootView;
    private ListView mListView;
    private PlayerChannelListAdapter mAdapter;
    private final List<ChannelInfo> mChannelInfos = new ArrayList<ChannelInfo>();
    private ChannelInfo mChannelInfo;
    private ProgramInfo mCurProgramStateInfo;
    private boolean mLoading;

    public ChannelListView(Context context) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.player_channel_list_view, null);
        mListView = (ListView) mRootView.findViewById(R.id.player_channel_list);
        mAdapter = new PlayerChannelListAdapter(context);
        mAdapter.setData(mChannelInfos);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < mChannelInfos.size()) {
                    ChannelInfo channelInfo = mChannelInfos.get(position);
                    setChannelInfo(channelInfo);
                    EventBus.getDefault().post(new EventAction(EventAction.PLAYER_ACTION_STARTPLAY_CHANNELINFO, channelInfo));
                    hide();
                }
            }
        });
        mRootView.setVisibility(View.GONE);
    }

    public View getRootView() {
        return mRootView;
    }

    /**
     * 正在播放的频道
     */
    public void setChannelInfo(ChannelInfo channelInfo) {
        mChannelInfo = channelInfo;
        mAdapter.setAdapterCurChannelinfo(channelInfo);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 正在播放的节目
     */
    public void setmCurProgramStateInfo(ProgramInfo programInfo) {
        mCurProgramStateInfo = programInfo;
    }

    public ProgramInfo getCurProgramStateInfo() {
        return mCurProgramStateInfo;
    }

    private void loadChannels() {
        if (mLoading || !mChannelInfos.isEmpty()) {
            return;
        }
        mLoading = true;
        SKManager.getInstance().getAllChannelTypesList(new RequestenerData.IChannelTypes() {
            @Override
            public void onComplete(ArrayList<ChannelTypeInfo> channelTypes) {
                if (SKTextUtil.isNull(channelTypes)) {
                    mLoading = false;
                    return;
                }
                int typeId;
                try {
                    typeId = Integer.parseInt(channelTypes.get(0).getVideoTypeId());
                } catch (NumberFormatException e) {
                    SKLog.e(e.getMessage());
                    mLoading = false;
                    return;
                }
                SKManager.getInstance().getChannelList(0, typeId, 1, PAGE_SIZE, new RequestListener() {
                    @Override
                    public void onComplete(BaseJsonBean jsonBean) {
                        super.onComplete(jsonBean);
                        mLoading = false;
                        if (BaseJsonBean.checkResult(jsonBean)) {
                            List<ChannelInfo> list = ((ChannelInfoListJson) jsonBean).getChannelInfo();
                            if (list != null) {
                                mChannelInfos.clear();
                                mChannelInfos.addAll(list);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(com.velrevel.transport.framework.util.SKError error) {
                        super.onError(error);
                        mLoading = false;
                    }
                });
            }
        });
    }

    @Override
    public void animateShow() {
        show();
    }

    @Override
    public void animateHide() {
        hide();
    }

    @Override
    public void show() {
        loadChannels();
        mRootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        mRootView.setVisibility(View.GONE);
    }

    @Override
    public boolean isVisible() {
        return mRootView.getVisibility() == View.VISIBLE;
    }
}
