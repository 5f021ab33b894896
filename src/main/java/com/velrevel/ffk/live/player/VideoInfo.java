package com.velrevel.ffk.live.player;

import com.velrevel.enums.PlayTypeEnum;
import com.velrevel.transport.iepg.dto.ChannelInfo;
import com.velrevel.transport.iepg.dto.ProgramInfo;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.SKTimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 手机上播放的一路直播或回看：频道、节目、播放方式（VOB 直播、DELAY 时移、PLAYBACK 回看）、
 * 进度（毫秒，从节目开始算）和可选的播放源线路。
 * 线路的播放地址由 LiveUrlUtils.getVideoPath 向服务器取得后填入；某一线路播放失败后被标为不可播，
 * getNextIndex 给出下一条仍可播的线路。
 */
public class VideoInfo implements Serializable {

    private String resourceCode;
    private String channelName;
    private String channelCode;
    private String programName;
    private String beginTime;
    private String endTime;
    private PlayTypeEnum playType;
    private int progress;
    private boolean canShift;
    private boolean showChange;
    private int index;
    private List<SourceInfo> sourceList;

    /**
     * 播放频道直播
     */
    public VideoInfo(ChannelInfo channelInfo) {
        playType = PlayTypeEnum.VOB;
        if (channelInfo != null) {
            resourceCode = channelInfo.getResourceCode();
            channelName = channelInfo.getChannelName();
            channelCode = channelInfo.getChannelCode();
            canShift = channelInfo.getTtvSupport() == 1;
        }
        // 直播时横屏可换台
        showChange = true;
    }

    /**
     * 播放一个已结束节目的回看
     */
    public VideoInfo(ProgramInfo programInfo) {
        playType = PlayTypeEnum.PLAYBACK;
        if (programInfo != null) {
            resourceCode = programInfo.getChannelResourceCode();
            channelName = programInfo.getChannelName();
            programName = programInfo.getEventName();
            beginTime = programInfo.getBeginTime();
            endTime = programInfo.getEndTime();
        }
        showChange = false;
    }

    public String getResourceCode() {
        return resourceCode;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getProgramName() {
        return programName;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public PlayTypeEnum getPlayType() {
        return playType;
    }

    public void setPlayType(PlayTypeEnum playType) {
        this.playType = playType;
    }

    /**
     * 当前进度，毫秒
     */
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * 节目时长，毫秒；没有起止时间（直播频道）时为 0。
     */
    public int getDuration() {
        if (SKTextUtil.isNull(beginTime) || SKTextUtil.isNull(endTime)) {
            return 0;
        }
        long duration = SKTimeUtils.timeToMillionSeconds(endTime) - SKTimeUtils.timeToMillionSeconds(beginTime);
        return duration > 0 ? (int) duration : 0;
    }

    /**
     * 是否支持时移（拖动直播进度）
     */
    public boolean isCanShift() {
        return canShift;
    }

    /**
     * 横屏时是否显示换台按钮
     */
    public boolean isShowChange() {
        return showChange;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<SourceInfo> getSourceList() {
        return sourceList;
    }

    /**
     * 建立线路列表。还没有向服务器取过地址时，先放一条“线路1”，地址在 getVideoPath 时取得。
     */
    public void setSourceList() {
        if (sourceList == null) {
            sourceList = new ArrayList<SourceInfo>();
        }
        if (sourceList.isEmpty()) {
            sourceList.add(newSource(0, null, null));
        }
        if (index >= sourceList.size()) {
            index = 0;
        }
    }

    /**
     * 用服务器给的地址刷新线路列表：names 与 paths 一一对应，名称为空时用“线路N”。
     * 已判为不能播放的线路，地址不变时保持不可播。
     */
    public void setSourcePaths(List<String> names, List<String> paths) {
        List<SourceInfo> list = new ArrayList<SourceInfo>();
        for (int i = 0; paths != null && i < paths.size(); i++) {
            String name = names != null && i < names.size() ? names.get(i) : null;
            SourceInfo source = newSource(i, name, paths.get(i));
            if (sourceList != null && i < sourceList.size()) {
                SourceInfo old = sourceList.get(i);
                if (!old.isCanPlay() && paths.get(i) != null && paths.get(i).equals(old.getPath())) {
                    source.setCanPlay(false);
                }
            }
            list.add(source);
        }
        if (list.isEmpty()) {
            return;
        }
        sourceList = list;
        if (index >= sourceList.size()) {
            index = 0;
        }
    }

    private SourceInfo newSource(int i, String name, String path) {
        SourceInfo source = new SourceInfo();
        source.setLineNum(i + 1);
        source.setLineName(SKTextUtil.isNull(name) ? "线路" + (i + 1) : name);
        source.setPath(path);
        source.setCanPlay(true);
        return source;
    }

    /**
     * 记录当前线路的播放结果，失败的线路不再自动选用。
     */
    public void setPlayResult(boolean success) {
        if (sourceList != null && index >= 0 && index < sourceList.size()) {
            sourceList.get(index).setCanPlay(success);
        }
    }

    /**
     * 还有没有可以播放的线路
     */
    public boolean isCanPlay() {
        if (SKTextUtil.isNull(sourceList)) {
            return false;
        }
        for (SourceInfo source : sourceList) {
            if (source.isCanPlay()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 当前线路之后（循环）第一条仍可播放的线路；没有则仍返回当前线路。
     */
    public int getNextIndex() {
        if (SKTextUtil.isNull(sourceList)) {
            return index;
        }
        int size = sourceList.size();
        for (int i = 1; i <= size; i++) {
            int next = (index + i) % size;
            if (sourceList.get(next).isCanPlay()) {
                return next;
            }
        }
        return index;
    }
}
