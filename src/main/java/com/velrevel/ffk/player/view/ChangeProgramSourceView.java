/*
 * Keeps the list of alternative play sources for the current channel, fetches it through SKManager
 * requests and lets the user pick one, announcing each chosen URL to the player through EventBus.
 * The request methods cancel unfinished async tasks and start a new one that reports back through
 * mHandler. mHandler turns each result into a source list in getPlayUrlSuccessed, which refreshes
 * the adapter and usually starts playback at curPlayUrlPosition. Live results can schedule a
 * repeat request after the server's refresh interval, and hasChangeProgram tells a refresh of the
 * same programme apart from a real switch. The same handler hides the list after a period without
 * interaction.
 */
package com.velrevel.ffk.player.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velrevel.enums.PlayTypeEnum;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.live.util.LiveUrlUtils;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.iepg.dto.ChannelInfo;
import com.velrevel.transport.iepg.dto.PlayUrlList;
import com.velrevel.transport.iepg.response.GetLivePlayUrlJson;
import com.velrevel.transport.iepg.response.PlayURLListJson;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 类名称ChangeProgramSourceView
 */
public class ChangeProgramSourceView {
    /**
     * Delayed handler message that triggers a periodic re-fetch of live URLs; mHandler acts on it
     * only while no programme switch is pending.
     */
    public static final int MSG_REGET_PLAY_URL = 0x01;
    /**
     * Handler message that hides the list. It is posted 5 seconds after the list is shown or after
     * scrolling comes to rest.
     */
    public static final int TIMING_FOR_HIDEN = 0x02;

    private Context context;
    private View view;
    private ListView mSourceListView;
    private ChangeProgramSourceListAdapter adapter;
    private EventAction eventAction;

    private List<PlayUrlList> playUrlLists;// 播放源列表
    /**
     * Index into playUrlLists of the source being played; it also decides which row the adapter
     * highlights.
     */
    private int curPlayUrlPosition = 0;//当前播放源position
    private boolean isLand = false;//是否是横屏状态
    /**
     * Set by every request method and cleared only when a live result is handled as a new list.
     * While it is set, refresh messages do nothing, and the next live result starts playback even
     * if its channel version is unchanged.
     */
    private boolean hasChangeProgram = false;//是否是切换了节目
    /**
     * Passed to getHaishiPlayUrl in the non-FFK branch of reGetPlayUrl; the FFK requests do not
     * use it.
     */
    private boolean getAllUrl = false;//是否获取所有播放源

    private String channelResourceCode;
    private ChannelInfo channelInfo;//当前播放的电视台信息
    private String bitRate;//当前播放节目码率
    /**
     * The last live result, kept so the next one's channel version can be compared and its refresh
     * time read.
     */
    private GetLivePlayUrlJson getLivePlayUrlJson;


    /**
     * 异步
     */
    private AsyncTask getLivePlayUrlAsyncTask;
    private AsyncTask getPlayUrlAsyncTask;
    private TextView mSourceTittle;

    public ChangeProgramSourceView(Context context,String channelResourceCode) {
        this.context = context;
        this.channelResourceCode = channelResourceCode;
        init();
    }

    public void setChannelInfo(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
        // Resetting the position means the next list fetched for this channel plays from its first
        // source.
        curPlayUrlPosition = 0;
    }

    public void setChannelResourceCode(String channelResourceCode) {
        this.channelResourceCode = channelResourceCode;
        curPlayUrlPosition = 0;
    }

    private void init() {
        try {
            view = LayoutInflater.from(context).inflate(R.layout.player_change_program_source_layout, null);
            // Tapping the background outside the list hides the panel.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            });
            mSourceTittle = (TextView) view.findViewById(R.id.source_tittle);
            mSourceListView = (ListView) view.findViewById(R.id.change_source_listview);
            mSourceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Clicking the source that is already playing does nothing. Any other source
                    // is played with restartPlay true, and the rows are redrawn to move the
                    // highlight.
                    if (!playUrlLists.get(curPlayUrlPosition).equals(playUrlLists.get(position))) {
                        curPlayUrlPosition = position;
                        startPlay(true);
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }
                }
            });
            mSourceListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
                        // Scrolling cancels the auto-hide, and it is rescheduled 5 seconds after
                        // the list comes to rest, so the panel stays up while the user browses.
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://闲置
                            mHandler.sendEmptyMessageDelayed(TIMING_FOR_HIDEN, 5000);
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://按住
                            mHandler.removeMessages(TIMING_FOR_HIDEN);
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING://惯性滑动
                            mHandler.removeMessages(TIMING_FOR_HIDEN);
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
        } catch (Exception e) {
            SKLog.e(e);
        }
    }

    public void show(boolean isLand) {
        // If no sources have arrived yet, a toast is shown instead of an empty list.
        if(SKTextUtil.isNull(playUrlLists)){
            ToastUtils.showShortToast(R.string.get_play_url);
        }else{
            if (!isVisible()) {
                this.isLand = isLand;
                // The title row is shown only in landscape; isLand also sets the row height when
                // getView inflates a new row.
                if(this.isLand){
                    mSourceTittle.setVisibility(View.VISIBLE);
                }else{
                    mSourceTittle.setVisibility(View.GONE);
                }
                view.setVisibility(View.VISIBLE);
                if (adapter != null)
                    adapter.notifyDataSetInvalidated();
                // Restarting the timer gives each show a full 5 seconds.
                mHandler.removeMessages(TIMING_FOR_HIDEN);
                mHandler.sendEmptyMessageDelayed(TIMING_FOR_HIDEN, 5000);
            }
        }
    }

    public void hide() {
        if (isVisible())
            view.setVisibility(View.GONE);
    }

    public boolean isVisible() {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Stops the periodic refresh and cancels unfinished getPlayUrl and live URL tasks.
     */
    public void destroyView(){
        mHandler.removeMessages(MSG_REGET_PLAY_URL);
        if(getPlayUrlAsyncTask != null && ! getPlayUrlAsyncTask.getStatus().equals(AsyncTask.Status.FINISHED)){
            getPlayUrlAsyncTask.cancel(true);
        }
        if(getLivePlayUrlAsyncTask != null && !getLivePlayUrlAsyncTask.getStatus().equals(AsyncTask.Status.FINISHED)){
            getLivePlayUrlAsyncTask.cancel(true);
        }
    }

    public void reGetPlayUrl(){
        // Non-FFK builds fetch live URLs by channelResourceCode and getAllUrl. FFK builds instead
        // request a VOB URL for channelInfo with the stored bitRate, and request nothing if
        // channelInfo is null.
        if(!VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())){
            //定时获取播放源地址时不会改变curPlayUrlPosition值
            if(getPlayUrlAsyncTask != null && !getPlayUrlAsyncTask.getStatus().equals(AsyncTask.Status.FINISHED))
                getPlayUrlAsyncTask.cancel(true);

            if(getLivePlayUrlAsyncTask != null && !getLivePlayUrlAsyncTask.getStatus().equals(AsyncTask.Status.FINISHED))
                getLivePlayUrlAsyncTask.cancel(true);

            // The returned task is kept so that destroyView and later requests can cancel it.
            getLivePlayUrlAsyncTask = SKManager.getInstance().getHaishiPlayUrl(mHandler,channelResourceCode,getAllUrl);
        }else{
            mHandler.removeMessages(MSG_REGET_PLAY_URL);
            //定时获取播放源地址时不会改变curPlayUrlPosition值
            if(getPlayUrlAsyncTask != null && !getPlayUrlAsyncTask.getStatus().equals(AsyncTask.Status.FINISHED))
                getPlayUrlAsyncTask.cancel(true);

            if(channelInfo != null){
                getPlayUrlAsyncTask = SKManager.getInstance().getPlayUrl(context,
                        mHandler,
                        channelInfo.getResourceCode(),
                        PlayTypeEnum.VOB,
                        0,
                        0,
                        0,
                        "",
                        "",
                        0,bitRate);
            }
        }
    }
    /**
     * 直播
     * @param bitRate 码率
     */
    public void getLivePlayUrl(String bitRate){
        this.bitRate = bitRate;
        // Unlike the playback and time-shift requests, a live request keeps curPlayUrlPosition, so
        // the current source index is reused if the new list is long enough.
        hasChangeProgram = true;
        reGetPlayUrl();
    }
    /**
     * 获取回看播放地址，curPlayUrlPosition=0
     * @param beginTime
     * @param endTime
     */
    public void getPlayBackUrl(long beginTime,long endTime,String bitRate) {
        this.bitRate = bitRate;
        hasChangeProgram = true;
        curPlayUrlPosition = 0;
        // The URL is requested only for channels that have a resource code and a playback support
        // value of 1. Otherwise only the fields above change and nothing is fetched.
        if(channelInfo != null && channelInfo.getResourceCode()!=null && channelInfo.getBtvSupport() == 1){
            // Any pending live refresh is dropped so that it cannot replace the playback URL with
            // a live one.
            mHandler.removeMessages(MSG_REGET_PLAY_URL);
            if(getLivePlayUrlAsyncTask != null && !getLivePlayUrlAsyncTask.getStatus().equals(AsyncTask.Status.FINISHED))
                getLivePlayUrlAsyncTask.cancel(true);
            if(getPlayUrlAsyncTask != null && !getPlayUrlAsyncTask.getStatus().equals(AsyncTask.Status.FINISHED))
                getPlayUrlAsyncTask.cancel(true);

            getPlayUrlAsyncTask = SKManager.getInstance().getPlayUrl(context,
                    mHandler,
                    channelInfo.getResourceCode(),
                    PlayTypeEnum.PLAYBACK,
                    0,
                    beginTime,
                    endTime,
                    "",
                    "",
                    0,bitRate);
        }
    }

    /**
     * 获取时移播放地址
     * @param delay
     */
    public void getDelayUrl(long delay,String bitRate) {
        this.bitRate = bitRate;
        hasChangeProgram = true;
        //重置当前播放源position
        curPlayUrlPosition = 0;
        // Same rule as for playback, using the time-shift support flag; delay is the only non-zero
        // time argument sent.
        if(channelInfo != null && channelInfo.getResourceCode()!=null && channelInfo.getTtvSupport() == 1){
            mHandler.removeMessages(MSG_REGET_PLAY_URL);
            if(getLivePlayUrlAsyncTask != null && !getLivePlayUrlAsyncTask.getStatus().equals(AsyncTask.Status.FINISHED))
                getLivePlayUrlAsyncTask.cancel(true);
            if(getPlayUrlAsyncTask != null && !getPlayUrlAsyncTask.getStatus().equals(AsyncTask.Status.FINISHED))
                getPlayUrlAsyncTask.cancel(true);

            getPlayUrlAsyncTask = SKManager.getInstance().getPlayUrl(context,
                    mHandler,
                    channelInfo.getResourceCode(),
                    PlayTypeEnum.DELAY,
                    0,
                    0,
                    0,
                    "",
                    "",
                    delay,bitRate);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LiveUrlUtils.MSG_LIVE_PLAY_URL_FAILED://获取播放地址失败
                    // A failure passes null, which getPlayUrlSuccessed ignores, so the current
                    // list and playback stay as they are.
                    getPlayUrlSuccessed(null);
                    break;
                case LiveUrlUtils.MSG_LIVE_PLAY_URL_SUCCESS://获取直播播放地址成功
                    GetLivePlayUrlJson json_ =(GetLivePlayUrlJson) msg.obj;
                    if (json_ != null) {
                        // For the same programme with the same channel version, the list is
                        // refreshed without restarting playback. In every other case the list is
                        // replaced, playback starts and hasChangeProgram is cleared.
                        if(!hasChangeProgram && getLivePlayUrlJson != null  && getLivePlayUrlJson.getChannelVersion()!=null && getLivePlayUrlJson.getChannelVersion().equals(json_.getChannelVersion())){
                             getLivePlayUrlJson = json_;
                             getPlayUrlSuccessed(json_.getPlayURLList(),false);
                        }else{
                            getLivePlayUrlJson = json_;
                            getPlayUrlSuccessed(json_.getPlayURLList());
                            hasChangeProgram = false;//直播定时刷新地址，没有使用这个转台变量
                        }
                        // freshTime is in seconds; e.g. "30" schedules the next re-fetch 30000 ms
                        // later and replaces any pending one. A zero or missing value schedules
                        // nothing.
                        if(getLivePlayUrlJson != null && getLivePlayUrlJson.getFreshTime() != null && Integer.valueOf(getLivePlayUrlJson.getFreshTime())!=0){
                            mHandler.removeMessages(MSG_REGET_PLAY_URL);
                            mHandler.sendEmptyMessageDelayed(MSG_REGET_PLAY_URL,Integer.valueOf(getLivePlayUrlJson.getFreshTime())*1000);
                        }
                    }
                    break;
                case SKManager.MSG_GET_PLAY_URL_FAIL://获取播放地址失败
                    getPlayUrlSuccessed(null);
                    break;
                case MSG_REGET_PLAY_URL:
                    // A refresh is skipped while a programme switch is pending, so it cannot
                    // override the newly requested URL.
                    if(!hasChangeProgram)
                        reGetPlayUrl();
                    break;
                case TIMING_FOR_HIDEN:
                    hide();
                    break;
                case SKManager.MSG_GET_PLAY_URL_SUCCESS://获取播放地址返回
                   // This request returns a single URL, so it is wrapped as a one-entry list with
                   // a fixed name, definition and rank. The list then goes through the same path
                   // as live lists.
                   BaseJsonBean jsonBean = (BaseJsonBean) msg.obj;
                   boolean bol = BaseJsonBean.checkResult(jsonBean);
                    if(bol){
                        List<PlayUrlList> urlLists = new ArrayList<>();
                        PlayUrlList tempUrl = new PlayUrlList();
                        PlayURLListJson result = (PlayURLListJson)jsonBean;
                        tempUrl.setName("播放源1");
                        tempUrl.setPlayURL(result.getPalyURL());
                        tempUrl.setDefinition("hd");
                        tempUrl.setRank(1);
                        urlLists.add(tempUrl);
                        getPlayUrlSuccessed(urlLists);
                    }else{
                        // On a failed result code only the server message is shown; the list and
                        // playback are left unchanged.
                        ToastUtils.showShortToast(jsonBean.getRetInfo());
                        SKLog.e(jsonBean.getRetInfo());
                    }
                    break;
            }
        }
    };

    private void getPlayUrlSuccessed(List<PlayUrlList> list,boolean isPlay) {
        // Null or empty lists are ignored, so a failed fetch keeps the previous sources.
        if (SKTextUtil.isNull(list))
            return;

        // The old list is emptied before the reference is swapped; the adapter is pointed at the
        // new list just below.
        if(!SKTextUtil.isNull(playUrlLists))
            playUrlLists.clear();

        playUrlLists = list;
        // The current index is kept only while it is still in range; e.g. index 2 with a new
        // two-entry list resets to 0.
        if((playUrlLists.size()-1)<curPlayUrlPosition)
            curPlayUrlPosition = 0;
        if (adapter == null) {
            adapter = new ChangeProgramSourceListAdapter(playUrlLists, context);
            mSourceListView.setAdapter(adapter);
        } else
            adapter.setPlayUrlList(playUrlLists);
        adapter.notifyDataSetChanged();
        // isPlay is false only for a live refresh whose channel version is unchanged.
        if(isPlay)
            startPlay(false);
    }

    private void getPlayUrlSuccessed(List<PlayUrlList> list) {
        getPlayUrlSuccessed(list, true);
    }

    public View getRootView() {
        return view;
    }

    /**
     * 播放视频
     * @param restartPlay 是否重新开始播放,true为断开后重新网络再播放
     */
    private void startPlay(boolean restartPlay) {
        Map<String, Object> map = new HashMap<>();
        // restartPlay is true only when the user picks a row; automatic starts and
        // changeToNextSource pass false.
        map.put("playUrl", playUrlLists.get(curPlayUrlPosition).getPlayURL());
        map.put("restartPlay",restartPlay);
        // The previous event is removed as a sticky event before the new one is posted.
        if(eventAction != null)
            EventBus.getDefault().removeStickyEvent(eventAction);
        eventAction = new EventAction(EventAction.PLAYER_ACTION_STARTPLAY, map);
        EventBus.getDefault().post(eventAction);
    }

    /**
     * 切换到下一源
     */
    public void changeToNextSource() {
        // Moves on only when a later source exists; e.g. with three sources at index 2 nothing
        // changes and nothing is played.
        if(!SKTextUtil.isNull(playUrlLists) && (playUrlLists.size()-1)>curPlayUrlPosition){
            curPlayUrlPosition++;
            startPlay(false);
            if(adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    class ViewHolder {
        TextView mSourceName;
    }

    /**
     * Lists the sources by name and colours the row whose name matches the current source. It
     * reads curPlayUrlPosition, playUrlLists and isLand from the enclosing view.
     */
    public class ChangeProgramSourceListAdapter extends BaseAdapter {
        private List<PlayUrlList> playUrlList = new ArrayList<>();
        private Context context;

        public ChangeProgramSourceListAdapter(Context context) {
            this.context = context;
        }

        public ChangeProgramSourceListAdapter(List<PlayUrlList> playUrlList, Context context) {
            this.playUrlList = playUrlList;
            this.context = context;
        }

        public List<PlayUrlList> getPlayUrlList() {
            return playUrlList;
        }

        public synchronized void setPlayUrlList(List<PlayUrlList> playUrlList) {
            this.playUrlList = playUrlList;
        }

        @Override
        public int getCount() {
            return playUrlList.size();
        }

        @Override
        public Object getItem(int position) {
            return playUrlList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // The row height is set from isLand only when a row is inflated; recycled rows
                // keep the height they were created with.
                convertView = LayoutInflater.from(context).inflate(R.layout.player_source_change_item, parent, false);
                if (!isLand)
                    convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.player_change_source_item_portrait_height)));
                else
                    convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.player_change_source_item_land_height)));
                holder.mSourceName = (TextView) convertView.findViewById(R.id.source_name);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            PlayUrlList playurl = playUrlList.get(position);
            if (!SKTextUtil.isNull(playurl)) {
                holder.mSourceName.setText(playurl.getName());
                // Rows are matched by name, so sources that share a name are all highlighted.
                if (playUrlLists.get(curPlayUrlPosition).getName().equals(playurl.getName())) {
                    holder.mSourceName.setTextColor(context.getResources().getColor(R.color.theme_text));
                } else {
                    holder.mSourceName.setTextColor(context.getResources().getColor(R.color.color_white_bg));
                }
            }
            return convertView;
        }
    }

    public boolean isGetAllUrl() {
        return getAllUrl;
    }

    public void setGetAllUrl(boolean getAllUrl) {
        this.getAllUrl = getAllUrl;
    }
}
