package com.velrevel.ffk.live.util;

import android.os.Handler;
import android.os.Message;

import com.velrevel.enums.PlayTypeEnum;
import com.velrevel.ffk.BaseApplication;
import com.velrevel.ffk.live.player.VideoInfo;
import com.velrevel.ffk.skmanager.SKManagerListener;
import com.velrevel.transport.SKIepgAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.SKAsyncTask;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.dto.PlayUrlList;
import com.velrevel.transport.iepg.request.GetLivePlayURLParameters;
import com.velrevel.transport.iepg.request.GetPlayUrlParameters;
import com.velrevel.transport.iepg.response.GetLivePlayUrlJson;
import com.velrevel.transport.iepg.response.PlayURLListJson;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.SKTimeUtils;
import com.velrevel.util.Session;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 取直播、时移、回看的播放地址。
 * 应用启动时创建（SplashActivity），创建完成即表示播放接口可用（BaseApplication.isPlayApiComplete）。
 */
public class LiveUrlUtils {

    /** 取直播播放串成功，obj 为 GetLivePlayUrlJson */
    public static final int MSG_LIVE_PLAY_URL_SUCCESS = 102;
    /** 取直播播放串失败 */
    public static final int MSG_LIVE_PLAY_URL_FAILED = 103;

    /** 手机播放器能直接打开的地址 */
    private static final String[] PHONE_SCHEMES = {"http://", "https://", "rtmp://", "rtsp://", "file://"};

    private static volatile LiveUrlUtils mInstance;

    private LiveUrlUtils() {
        BaseApplication.isPlayApiComplete = true;
    }

    public static LiveUrlUtils getInstance() {
        if (mInstance == null) {
            synchronized (LiveUrlUtils.class) {
                if (mInstance == null) {
                    mInstance = new LiveUrlUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 取频道的直播播放串列表。成功时 handler 收到 102（obj 为 GetLivePlayUrlJson），
     * 失败收到 103；listener 收到 GetLivePlayUrlJson，失败时为 null。
     *
     * @param resourceCode 频道编码
     * @param onlydec      只留手机播放器能打开的地址
     */
    public SKAsyncTask getPlayUrlJson(String resourceCode, final Handler handler, final boolean onlydec,
                                      final SKManagerListener listener) {
        GetLivePlayURLParameters parameters = new GetLivePlayURLParameters();
        parameters.setResourceCode(resourceCode);
        if (Session.getInstance().isLogined() && Session.getInstance().getUserInfo() != null) {
            parameters.setTicket(Session.getInstance().getUserInfo().getTicket());
        }
        return SKIepgAgent.getInstance().getLivePlayURL(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                if (jsonBean instanceof GetLivePlayUrlJson && BaseJsonBean.checkResult(jsonBean)) {
                    GetLivePlayUrlJson json = (GetLivePlayUrlJson) jsonBean;
                    if (onlydec && json.getPlayURLList() != null) {
                        Iterator<PlayUrlList> it = json.getPlayURLList().iterator();
                        while (it.hasNext()) {
                            if (!canPlayOnPhone(it.next().getPlayURL())) {
                                it.remove();
                            }
                        }
                    }
                    send(handler, MSG_LIVE_PLAY_URL_SUCCESS, json);
                    if (listener != null) {
                        listener.onComplete(json);
                    }
                } else {
                    if (jsonBean != null) {
                        SKLog.e(jsonBean.getRetInfo());
                    }
                    fail();
                }
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
                fail();
            }

            private void fail() {
                send(handler, MSG_LIVE_PLAY_URL_FAILED, null);
                if (listener != null) {
                    listener.onComplete(null);
                }
            }
        });
    }

    /**
     * 取 videoInfo 当前线路的播放地址，listener 收到地址字符串（取不到时为 null）。
     * 直播先刷新线路列表再取当前线路；时移、回看按当前进度向服务器要地址。
     */
    public void getVideoPath(final VideoInfo videoInfo, final SKManagerListener listener) {
        if (videoInfo == null) {
            listener.onComplete(null);
            return;
        }
        PlayTypeEnum playType = videoInfo.getPlayType() == null ? PlayTypeEnum.VOB : videoInfo.getPlayType();
        if (playType == PlayTypeEnum.VOB) {
            getPlayUrlJson(videoInfo.getResourceCode(), null, true, new SKManagerListener() {
                @Override
                public void onComplete(Object object) {
                    super.onComplete(object);
                    GetLivePlayUrlJson json = (GetLivePlayUrlJson) object;
                    if (json != null && !SKTextUtil.isNull(json.getPlayURLList())) {
                        List<String> names = new ArrayList<String>();
                        List<String> paths = new ArrayList<String>();
                        for (PlayUrlList url : json.getPlayURLList()) {
                            names.add(url.getName());
                            paths.add(url.getPlayURL());
                        }
                        videoInfo.setSourcePaths(names, paths);
                    }
                    listener.onComplete(currentPath(videoInfo));
                }
            });
            return;
        }
        GetPlayUrlParameters parameters = new GetPlayUrlParameters();
        parameters.setResourceCode(videoInfo.getResourceCode());
        parameters.setPlayType(playType.getValue());
        if (Session.getInstance().isLogined() && Session.getInstance().getUserInfo() != null) {
            parameters.setTicket(Session.getInstance().getUserInfo().getTicket());
            parameters.setUserCode(Session.getInstance().getUserInfo().getTicket());
        }
        long begin = SKTextUtil.isNull(videoInfo.getBeginTime()) ? 0 : SKTimeUtils.timeToMillionSeconds(videoInfo.getBeginTime());
        long end = SKTextUtil.isNull(videoInfo.getEndTime()) ? 0 : SKTimeUtils.timeToMillionSeconds(videoInfo.getEndTime());
        if (playType == PlayTypeEnum.PLAYBACK) {
            // 回看：从节目开始加上当前进度处播到节目结束，单位秒
            parameters.setShifttime((begin + videoInfo.getProgress()) / 1000);
            parameters.setShiftend(end / 1000);
            parameters.setDelay(0L);
        } else {
            // 时移：比直播晚多少秒
            long delay = begin > 0 ? (ApplicationUtil.getCurrentTimeMills() - begin - videoInfo.getProgress()) / 1000 : 0;
            parameters.setDelay(Math.max(0, delay));
            parameters.setShifttime(0L);
            parameters.setShiftend(0L);
        }
        parameters.setAssetID("");
        parameters.setProviderID("");
        parameters.setContentInfo("");
        SKIepgAgent.getInstance().getPlayURL(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                if (jsonBean instanceof PlayURLListJson && BaseJsonBean.checkResult(jsonBean)) {
                    PlayURLListJson json = (PlayURLListJson) jsonBean;
                    List<String> paths = new ArrayList<String>();
                    if (!SKTextUtil.isNull(json.getPlayURLList())) {
                        paths.addAll(json.getPlayURLList());
                    } else if (!SKTextUtil.isNull(json.getPalyURL())) {
                        paths.add(json.getPalyURL());
                    }
                    videoInfo.setSourcePaths(null, paths);
                    listener.onComplete(currentPath(videoInfo));
                } else {
                    if (jsonBean != null) {
                        SKLog.e(jsonBean.getRetInfo());
                    }
                    listener.onComplete(null);
                }
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
                listener.onComplete(null);
            }
        });
    }

    private static String currentPath(VideoInfo videoInfo) {
        if (SKTextUtil.isNull(videoInfo.getSourceList())) {
            return null;
        }
        int index = videoInfo.getIndex();
        if (index < 0 || index >= videoInfo.getSourceList().size()) {
            index = 0;
        }
        return videoInfo.getSourceList().get(index).getPath();
    }

    /**
     * 地址能否用手机播放器直接打开
     */
    public static boolean canPlayOnPhone(String url) {
        if (SKTextUtil.isNull(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        for (String scheme : PHONE_SCHEMES) {
            if (lower.startsWith(scheme)) {
                return true;
            }
        }
        return false;
    }

    private static void send(Handler handler, int what, Object obj) {
        if (handler != null) {
            Message msg = handler.obtainMessage(what, obj);
            handler.sendMessage(msg);
        }
    }
}
