/*
 * Shows one day's program guide for a single channel inside TVDetailsActivity and lets the user
 * play, book or unbook programs from it. Creating the view fixes the day's time window and fetches
 * the programs through SKIepgAgent. Each returned program becomes a ProgramStateInfo row, is
 * classified by the current time as upcoming, finished or on air, and is handed to
 * ChannelShowAdapter. A tap on a row either writes or deletes a Book record, or posts an
 * enter-play event on the default EventBus. While the page is visible it also handles
 * program-change and play-end events, moving currentPosition to follow playback.
 */
package com.velrevel.ffk.live.panel;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.elvatro.STBManager;
import com.elvatro.been.ResourceInfo;
import com.velrevel.db.DbUtils;
import com.velrevel.db.book.Book;
import com.velrevel.db.book.BookUtil;
import com.velrevel.enums.PlayTypeEnum;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.live.activity.TVDetailsActivity;
import com.velrevel.ffk.live.adapter.ChannelShowAdapter;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.transport.SKIepgAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.enums.TerminalType;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.dto.ProgramInfo;
import com.velrevel.transport.iepg.request.GetChannelProgramsParameters;
import com.velrevel.transport.iepg.response.ProgramInfoListJson;
import com.velrevel.transport.iepg.response.ProgramStateInfo;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKDateUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:电视节目预告单独的一天
 */
public class ChannelShowFragment extends Fragment {

    /**
     * Turns showTime into the yyyy-MM-dd day part of the request window in onCreateView.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private ListView mListView;
    /**
     * The day this page lists; it is replaced by the show_time argument in onCreate when arguments
     * exist.
     */
    private Date showTime = new Date();
    private String inputType;
    /**
     * Index into programStateInfos of the row treated as current. Taps, initListByTime,
     * changeProgram and turnToNextProgram set it, and it drives the list's scroll position.
     */
    private int currentPosition = 0;

    public String getChannelResourceCode() {
        return channelResourceCode;
    }

    public void setChannelResourceCode(String channelResourceCode) {
        this.channelResourceCode = channelResourceCode;
    }

    private String channelResourceCode;
    private String customerTypes;

    public String getCustomerTypes() {
        return customerTypes;
    }

    public void setCustomerTypes(String customerTypes) {
        this.customerTypes = customerTypes;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    private String channelName;
    /**
     * serviceId, tsId and networkId are filled only through their setters, and searchOrder copies
     * them into each Book it builds.
     */
    private int serviceId;
    private int networkId;

    public String getPlayBackProBeginTime() {
        return playBackProBeginTime;
    }

    public void setPlayBackProBeginTime(String playBackProBeginTime) {
        this.playBackProBeginTime = playBackProBeginTime;
    }

    public String getPlayBackProEndTime() {
        return playBackProEndTime;
    }

    public void setPlayBackProEndTime(String playBackProEndTime) {
        this.playBackProEndTime = playBackProEndTime;
    }

    private String playBackProBeginTime;
    private String playBackProEndTime;
    private int tsId;
    private ChannelShowAdapter adapter;
    /**
     * Rows of the loaded day. The list is created in onCreateView and refilled in place on each
     * successful fetch.
     */
    private List<ProgramStateInfo> programStateInfos;
    private TVDetailsActivity mActivity;
    private View mRootView;
    private View mLoadingView;
    private View mEmptyView;
    /**
     * Program id passed in from a search; if it matches an upcoming row, initListByTime makes that
     * row the current one.
     */
    private String programIdFromSearch;
    /**
     * The pending guide request, kept so that a new fetch or onDestroyView can cancel it.
     */
    private AsyncTask getChannelProgramAsynTask;
    /**
     * beginTime and endTime bound the requested day. They stay null until onCreateView, so
     * refreshProgramList cannot fetch any earlier.
     */
    private String beginTime;
    private String endTime;
    private String logoUrl;
    private ProgramInfo curProgramInfo;

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public int getTsId() {
        return tsId;
    }

    public void setTsId(int tsId) {
        this.tsId = tsId;
    }

    public int getNetworkId() {
        return networkId;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    /**
     * Stores the program and redraws the rows.
     */
    public void setCurProgramInfo(ProgramInfo curProgramInfo) {
        this.curProgramInfo = curProgramInfo;
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public ChannelShowFragment() {
    }

    /**
     * Packs every input into the argument Bundle under fixed keys, which onCreate reads back, so
     * the values survive the framework recreating the fragment.
     */
    public static ChannelShowFragment newInstance(String resourceCode, String customerTypes, String name, String logoUrl, String currentProgramId, Date showTime, String type) {
        ChannelShowFragment fragment = new ChannelShowFragment();
        Bundle args = new Bundle();
        args.putString("com.velrevel.ffk.live.resourceCode", resourceCode);
        args.putString("com.velrevel.ffk.live.customer_types", customerTypes);
        args.putString("com.velrevel.ffk.live.name", name);
        args.putString("com.velrevel.ffk.live.logo_url", logoUrl);
        args.putString("com.velrevel.ffk.live.program_id", currentProgramId);
        args.putSerializable("com.velrevel.ffk.live.show_time", showTime);
        args.putString("input_type", type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Because of this cast, the fragment may only be attached to a TVDetailsActivity; any
        // other host throws ClassCastException here.
        mActivity = (TVDetailsActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the keys written by newInstance. Without arguments, every field keeps its
        // default, and showTime stays the current date.
        if (getArguments() != null) {
            channelResourceCode = getArguments().getString("com.velrevel.ffk.live.resourceCode");
            customerTypes = getArguments().getString("com.velrevel.ffk.live.customer_types");
            channelName = getArguments().getString("com.velrevel.ffk.live.name");
            logoUrl = getArguments().getString("com.velrevel.ffk.live.logo_url");
            programIdFromSearch = getArguments().getString("com.velrevel.ffk.live.program_id");
            showTime = (Date) getArguments().getSerializable("com.velrevel.ffk.live.show_time");
            inputType = getArguments().getString("input_type");
        }
    }

    private int selected = -1;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent. All setup below needs mActivity, so if onAttach
        // has not set it, the list stays unconfigured and no fetch starts.
        mRootView = inflater.inflate(R.layout.fragment_detail_list, null);
        if (mActivity != null) {
            mListView = (ListView) mRootView.findViewById(R.id.list);
            mListView.setDivider(new ColorDrawable(mActivity.getResources().getColor(R.color.text_gray)));
            mListView.setDividerHeight(1);
            adapter = new ChannelShowAdapter(mActivity);
            // The row list is created here, so tap handling, event handling and the fetch
            // callbacks all require the view to have been created first.
            programStateInfos = new ArrayList<ProgramStateInfo>();
            mListView.setAdapter(adapter);
            mListView.setVerticalScrollBarEnabled(false);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Ignores taps while the row list is empty or shorter than the tapped
                    // position.
                    if (SKTextUtil.isNull(programStateInfos)
                            || position >= programStateInfos.size()) {
                        return;
                    }
                    ProgramStateInfo programStateInfo = programStateInfos.get(position);
                    // A state 3 row is booked and a state 4 row is unbooked. In both cases the
                    // row's checkbox is changed directly in the tapped view without waiting for
                    // order or cancelOrder to finish.
                    if (programStateInfo != null) {
                        //直播和预约都在点击事件中处理
                        if (programStateInfo.getState() == 3) {
                            order(position);
                            setYuyueStates(view, true);
                        } else if (programStateInfo.getState() == 4) {
                            cancelOrder(position);
                            setYuyueStates(view, false);
                        } else {
                            // Any other state is handled as a program the user can play: it
                            // becomes the current row, and enterPlay chooses between playback and
                            // live play.
                            curProgramInfo = programStateInfos.get(position).getProgramInfo();
                            currentPosition = position;
                            enterPlay(curProgramInfo, position);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }


                }
            });
            // Builds a whole-day window from showTime: day D gives 'D 00:00:00' to 'D 23:59:59'.
            String time = sdf.format(showTime);
            beginTime = time + " " + "00:00:00";
            endTime = time + " " + "23:59:59";
            mLoadingView = mRootView.findViewById(R.id.tv_detail_loading);
            mEmptyView = mRootView.findViewById(R.id.tv_detail_empty);
            // Initial fetch for this page; on success it replaces the loading view with the list.
            refreshProgramList();
        }
        return mRootView;
    }


    /***
     *
     * 功能描述:设置预约状态
     */
    private void setYuyueStates(View rootView, boolean isOder) {
        // rootView must be a row layout containing cb_program_order. The checkbox's checked state
        // and its label switch together between the ordered and order strings.
        CheckBox cbYuyue = (CheckBox) rootView.findViewById(R.id.cb_program_order);
        cbYuyue.setChecked(isOder);
        if (isOder) {
            cbYuyue.setText(getText(R.string.program_is_ordered));
        } else {
            cbYuyue.setText(getText(R.string.program_is_order));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each time the page becomes visible, the list is re-fetched, but only when the version
        // type is FFK, and the fragment subscribes to events. When hidden, it unsubscribes, so a
        // hidden page stops handling program-change and play-end events.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (ApplicationUtil.getVersionType() == VersionTypeEnum.FFK) {
                refreshProgramList();
            }
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    public void refreshProgramList() {
        // Fetches only once the channel code and the day window exist. Before onCreateView, only
        // the adapter refresh below runs.
        if (null != channelResourceCode
                && beginTime != null
                && endTime != null)
            getChannelProgramList(channelResourceCode, beginTime, endTime);
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a request that has not finished when the views are torn down.
        if (getChannelProgramAsynTask != null && (getChannelProgramAsynTask.getStatus() != AsyncTask.Status.FINISHED))
            getChannelProgramAsynTask.cancel(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes if the page was still registered when it is destroyed.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * 进入播放模式
     */
    private void enterPlay(ProgramInfo programStateInfo, int position) {
        // Times are compared in milliseconds. A program that has not begun is ignored. A finished
        // program is played back only when the channel's getBtvSupport() is 1; otherwise a toast
        // shows. A program on air starts as VOB. Example: begin 1000, end 2000; now 1500 takes the
        // VOB branch, and now 2500 takes the playback branch.
        if (programStateInfo != null) {
            long shilfBigin = SKDateUtil.dealTimeToMillis(programStateInfo.getBeginTime());
            long endTime = SKDateUtil.dealTimeToMillis(programStateInfo.getEndTime());
            long nowTime = ApplicationUtil.getCurrentTimeMills();
            //如果节目还未开始，则点击无效
            if (shilfBigin <= nowTime) {
                //点播或回看
                if (nowTime > endTime) {
                    if (mActivity != null && mActivity.getChannelInfo() != null
                            && mActivity.getChannelInfo().getBtvSupport() == 1) {
                        ResourceInfo resourceInfo = new ResourceInfo(mActivity.getChannelInfo(), PlayTypeEnum.PLAYBACK, programStateInfo);
                        EventBus.getDefault().post(new EventAction(EventAction.MMK_EPG_ENTERPLAY, resourceInfo));
                        mActivity.setCurProgramInfo(programStateInfo);
                    } else {
                        ToastUtils.showShortToast(R.string.player_playback_not_support);
                    }
                } else {//vob
                    // Live play stops the STB status sync first, then posts the same enter-play
                    // event with VOB as the play type.
                    STBManager.getInstance().stopSyncStatus();
                    STBManager.getInstance().getmResourceInfo();
                    ResourceInfo resourceInfo = new ResourceInfo(mActivity.getChannelInfo(), PlayTypeEnum.VOB, programStateInfo);
                    EventBus.getDefault().post(new EventAction(EventAction.MMK_EPG_ENTERPLAY, resourceInfo));
                    mActivity.setCurProgramInfo(programStateInfo);
                }
            }
        }
    }

    /**
     * 播放下一个电视节目
     */
    public void turnToNextProgram(ProgramInfo programInfo, PlayTypeEnum playType) {
        // Advances only when the program that ended is one of this day's rows. Example: with 8
        // rows and currentPosition 6, row 7 becomes current; at 7 the check 8 <= 7 fails, and the
        // play_tips_last toast shows instead.
        SKLog.d("", "playNext");
        //1。programInfo是否在当前列表中
        boolean isContained = false;
        // This loop needs programStateInfos to exist, so the view must already have been created.
        for (ProgramStateInfo pro : programStateInfos) {
            if (pro.getProgramInfo().getProgramId().equals(programInfo.getProgramId())) {
                isContained = true;
                break;
            }
        }
        //2.是否还有下一集
        if (isContained) {
            if (programStateInfos != null && currentPosition + 1 <= programStateInfos.size() - 1) {
                //有，更新curProgramInfo
                currentPosition = currentPosition + 1;
                curProgramInfo = programStateInfos.get(currentPosition).getProgramInfo();
                long shilfBigin = SKDateUtil.dealTimeToMillis(programStateInfos.get(currentPosition).getProgramInfo().getBeginTime());
                SKDateUtil.dealTimeToMillis(programStateInfos.get(currentPosition).getProgramInfo().getEndTime());
                // For VOB, DLNA_VOB and DELAY, only the activity's current program is updated and
                // nothing is played. For PLAYBACK, the next row is played only if it has already
                // begun; otherwise the play_tips_last_playback toast shows.
                long currentTime = ApplicationUtil.getCurrentTimeMills();
                //vob或者投屏状态更新导视图，不进行播放
                if (playType == PlayTypeEnum.VOB || playType == PlayTypeEnum.DLNA_VOB) {
                    mActivity.setCurProgramInfo(curProgramInfo);
                } else if (playType == PlayTypeEnum.DELAY) {
                    //延播更新导视图，不进行播放
                    mActivity.setCurProgramInfo(curProgramInfo);
                } else if (playType == PlayTypeEnum.PLAYBACK) {
                    //当下一个epg是节目回看的时候,判断是否可以播放
                    if (!(shilfBigin <= currentTime)) {
                        ToastUtils.showShortToast(mActivity.getString(R.string.play_tips_last_playback));
                    } else {
                        ResourceInfo resourceInfo = new ResourceInfo(mActivity.getChannelInfo(), playType, curProgramInfo);
                        EventBus.getDefault().post(new EventAction(EventAction.MMK_EPG_ENTERPLAY, resourceInfo));
                        mActivity.setCurProgramInfo(curProgramInfo);
                    }
                }
                // Scrolls so that the row above the current one sits at the top, keeping the
                // current row second: currentPosition 5 selects row 4, and 0 selects row 0.
                if (currentPosition > 0) {
                    mListView.setSelection(currentPosition - 1);
                } else {
                    mListView.setSelection(currentPosition);
                }
                if (adapter != null) {
                    // Invalidating makes every visible row redraw with its new state.
                    adapter.notifyDataSetInvalidated();
                }
            } else {//没有，设置最后一个为curProgramInfo
                // There is no next row on this day, so currentPosition is left unchanged.
                ToastUtils.showShortToast(mActivity.getString(R.string.play_tips_last));
                curProgramInfo = programStateInfos.get(currentPosition).getProgramInfo();
            }
        }
    }

    /**
     * 改变节目播放状态
     */
    public void changeProgram(ProgramInfo pInfo, int position) {
        // Positions at or beyond the row count are ignored. Position -1 means the row is looked up
        // by program id. That lookup runs only when pInfo differs from curProgramInfo, and if
        // several rows match, the last one wins because the loop never breaks. Any other position
        // is used directly as the row index.
        if (position < programStateInfos.size()) {
            // 如果position == -1的话,重新设置当前的播放
            if (position == -1) {
                if (curProgramInfo != null && pInfo != null && !curProgramInfo.getProgramId().equals(pInfo.getProgramId())) {
                    curProgramInfo = pInfo;
                    int size = programStateInfos.size();
                    for (int i = 0; i < size; i++) {
                        ProgramStateInfo programStateInfo = programStateInfos.get(i);
                        ProgramInfo programInfo = programStateInfo.getProgramInfo();
                        if (programStateInfo != null) {
                            if (pInfo.getProgramId().equals(programInfo.getProgramId())) {
                                currentPosition = i;
                            }
                        }
                    }
                }
            } else {
                currentPosition = position;
            }
            // Any row up to the last one is selected; curProgramInfo is taken from currentPosition.
            if (programStateInfos != null && currentPosition <= programStateInfos.size() - 1) {
                //有，更新curProgramInfo
                curProgramInfo = programStateInfos.get(currentPosition).getProgramInfo();
                // Uses the same scroll rule as turnToNextProgram, keeping the current row second
                // from the top.
                if (currentPosition > 0) {
                    mListView.setSelection(currentPosition - 1);
                } else {
                    mListView.setSelection(currentPosition);
                }
                if (adapter != null) {
                    adapter.notifyDataSetInvalidated();
                }
            } else {//没有，设置最后一个为curProgramInfo
                curProgramInfo = programStateInfos.get(currentPosition).getProgramInfo();
            }
        }
    }

    private void getChannelProgramList(String channelResourceCode, String beginTime, String endTime) {
        // The request covers one channel over the given window and uses the phone terminal type.
        GetChannelProgramsParameters parameters = new GetChannelProgramsParameters();
        parameters.setChannelResourceCode(channelResourceCode);
        parameters.setTerminalType(TerminalType.PHONE);
        parameters.setBeginTime(beginTime);
        parameters.setEndTime(endTime);
        // Keeps at most one request outstanding by cancelling an unfinished one before sending the
        // next.
        if (getChannelProgramAsynTask != null && (getChannelProgramAsynTask.getStatus() != AsyncTask.Status.FINISHED))
            getChannelProgramAsynTask.cancel(true);
        SKLog.i("============getChannelProgram===============ChannelShowFragment channelResourceCode:beginTime:endTime" + channelResourceCode + ":" + beginTime + ":" + endTime);
        // The callbacks switch between three views. onStart shows the loading view; onComplete
        // shows either the list or the empty view; onError shows the empty view.
        getChannelProgramAsynTask = SKIepgAgent.getInstance().getChannelProgram(parameters, new RequestListener() {


            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                // isSuccess becomes true only for a valid result with a non-null program list. An
                // empty but non-null list still counts, so the list is shown with no rows. A null
                // list clears the rows and shows the empty view.
                boolean isSuccess = false;
                if (!SKTextUtil.isNull(jsonBean)) {
                    boolean bol = BaseJsonBean.checkResult(jsonBean);
                    if (bol) {
                        ProgramInfoListJson channelProgramListJson = (ProgramInfoListJson) jsonBean;
                        List<ProgramInfo> programInfoList = channelProgramListJson.getProgram();
                        if (programInfoList == null) {
                            programStateInfos.clear();
                        } else {
                            // Clears in place, so the list object created in onCreateView is
                            // reused.
                            if (!SKTextUtil.isNull(programStateInfos))
                                programStateInfos.clear();
                            isSuccess = true;
                            for (ProgramInfo p : programInfoList) {
                                ProgramStateInfo temp = new ProgramStateInfo();
                                temp.setProgramInfo(p);
                                programStateInfos.add(temp);
                            }
                            // Assigns each row's state and the current position before the rows
                            // reach the adapter.
                            initListByTime();
                        }

                    }
                }
                if (isSuccess) {
                    mListView.setVisibility(View.VISIBLE);
                    mLoadingView.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.GONE);
                } else {
                    mListView.setVisibility(View.GONE);
                    mLoadingView.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onStart() {
                // Hides the list and the empty view while the request runs.
                mListView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                super.onStart();
            }

            @Override
            public void onError(SKError error) {
                // Failures show the empty view, like a missing program list, and the error text is
                // logged.
                super.onError(error);
                mListView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                SKLog.e(error.getRetInfo());
            }
        });

    }

    /**
     * All times here are whole seconds (milliseconds / 1000). A row whose begin is after now is
     * upcoming; one whose end is before now is finished; anything else is on air. Example: with
     * now at 1500 s, a 1000–2000 s row is on air and a 2100–2500 s row is upcoming. When several
     * rows qualify as current, the later one wins, because the loop never stops early.
     */
    private void initListByTime() {
        if (programStateInfos != null) {
            int orderPosition = -1;
            int size = programStateInfos.size();
            long currentTime = ApplicationUtil.getCurrentTimeMills() / 1000;
            for (int i = 0; i < size; i++) {
                ProgramStateInfo programStateInfo = programStateInfos.get(i);
                if (programStateInfo == null
                        || programStateInfo.getProgramInfo() == null)
                    continue;
                long bTime = SKDateUtil.dealTimeToMillis(programStateInfo.getProgramInfo().getBeginTime()) / 1000;
                long eTime = SKDateUtil.dealTimeToMillis(programStateInfo.getProgramInfo().getEndTime()) / 1000;
                //预约
                if (currentTime < bTime) {
                    boolean isOrder = false;
                    // A Book's program id is an int and a row's id is a String, so the int is
                    // turned into text before comparing. If the cached list is empty or null, no
                    // row is marked booked.
                    if (!SKTextUtil.isNull(DbUtils.bookListinfos)) {
                        for (int j = 0; j < DbUtils.bookListinfos.size(); j++) {
                            if (DbUtils.bookListinfos.get(j) != null) {
                                String proId = programStateInfo.getProgramInfo().getProgramId();
                                String assetId = String.valueOf(DbUtils.bookListinfos.get(j).getProgramId());
                                if (assetId.equals(proId)) {
                                    isOrder = true;
                                    break;
                                }
                            }

                        }
                    }

                    if (isOrder) {
                        programStateInfo.setState(4);//已预约
                    } else {

                        programStateInfo.setState(3);//可预约
                    }
                    // An upcoming row that matches the search target becomes the current row.
                    if (!TextUtils.isEmpty(programIdFromSearch) &&
                            programIdFromSearch.equalsIgnoreCase(programStateInfo.getProgramInfo().getProgramId())) {
                        currentPosition = i;
                        orderPosition = i;
                    }
                    //点播
                } else if (currentTime > eTime) {
                    if (mActivity != null && "com.velrevel.ffk.search.activity.SearchActivity".equals(mActivity.getIntent().getStringExtra("com.velrevel.ffk.live.where_from"))) {
                    }
                    // A finished row becomes current when it is the activity's current program, so
                    // a playback in progress stays selected after a refresh.
                    if (mActivity != null
                            && mActivity.getCurProgramInfo() != null
                            && programStateInfo.getProgramInfo().getProgramId().equalsIgnoreCase(mActivity.getCurProgramInfo().getProgramId())) {
                        currentPosition = i;
                    }
                    //直播
                } else {
                    // The on-air row becomes current when the activity's current program has not
                    // begun yet. It also becomes current when the play type is VOB or DLNA_VOB and
                    // it matches the activity's current program.
                    if (mActivity.getCurProgramInfo() != null && !SKTextUtil.isNull(mActivity.getCurProgramInfo().getBeginTime())) {
                        long begint = SKDateUtil.dealTimeToMillis(mActivity.getCurProgramInfo().getBeginTime()) / 1000;
                        if (begint > currentTime) {
                            currentPosition = i;
                        }
                    }
                    if (mActivity != null
                            && (mActivity.getPlayType() == PlayTypeEnum.VOB || mActivity.getPlayType() == PlayTypeEnum.DLNA_VOB)
                            && mActivity.getCurProgramInfo() != null
                            && (programStateInfo.getProgramInfo().getProgramId().equalsIgnoreCase(mActivity.getCurProgramInfo().getProgramId()))) {
                        currentPosition = i;
                    }

                }
            }
            // 设置当前位置
            if (currentPosition > 0)
                mListView.setSelection(currentPosition - 1);
            else
                mListView.setSelection(currentPosition);
            // 适配器更新
            if (adapter != null)
                adapter.setDatas(programStateInfos);
        }
    }

    /**
     * 预约节目单
     */
    private void order(int position) {
        // Booking is refused for a program that has already begun: the row is set to state 2 and
        // redrawn instead. Otherwise, searchOrder writes the Book. With an empty row list,
        // searchOrder is still called and does nothing.
        if (!SKTextUtil.isNull(programStateInfos)) {
            long currentTime = ApplicationUtil.getCurrentTimeMills() / 1000;
            ProgramStateInfo programStateInfo = programStateInfos.get(position);
            long bTime = SKDateUtil.dealTimeToMillis(programStateInfo.getProgramInfo().getBeginTime()) / 1000;
            if (currentTime >= bTime) {
                programStateInfos.get(position).setState(2);
                if (adapter != null) {
                    adapter.notifyDataSetInvalidated();
                }
                return;
            }
            if (programStateInfo == null) {
                ToastUtils.showShortToast("programStateInfo=: " + programStateInfo);
                return;
            }
        }
        searchOrder(position);
    }

    private void searchOrder(int position) {
        if (!SKTextUtil.isNull(programStateInfos)) {
            // Builds a Book from the row and from the channel fields. Nothing is written unless
            // begin time, channel code, end time and event name are all non-empty.
            ProgramStateInfo programStateInfo = programStateInfos.get(position);
            ProgramInfo programInfo = programStateInfo.getProgramInfo();
            Book book = new Book();
            String assetID = programInfo.getAssetID();
            String beginTime = programInfo.getBeginTime();
            String endTime = programInfo.getEndTime();
            String eventDate = programInfo.getEventDate();
            String eventDesc = programInfo.getEventDesc();
            String eventName = programInfo.getEventName();
            // The program id must be numeric text or empty; an empty id gives 0.
            int programId = 0;
            if (!SKTextUtil.isNull(programInfo.getProgramId()))
                programId = Integer.valueOf(programInfo.getProgramId());
            if (!TextUtils.isEmpty(beginTime)
                    && !TextUtils.isEmpty(channelResourceCode)
                    && !TextUtils.isEmpty(endTime)
                    && !TextUtils.isEmpty(eventName)) {
                // The row is marked booked before the database call. The success toast appears
                // only when addOrRemoveBook returns true.
                programStateInfos.get(position).setState(4);
                book.setAssetID(assetID);
                book.setBeginTime(beginTime);
                book.setChannelName(channelName);
                book.setChannelPath(logoUrl);
                book.setResourceCode(channelResourceCode);
                book.setCustomerTypes(customerTypes);
                book.setServiceId(Integer.valueOf(serviceId));
                book.setTSID(tsId);
                book.setNetworkId(networkId);
                book.setEndTime(endTime);
                book.setEventDate(eventDate);
                book.setEventDesc(eventDesc);
                book.setEventName(eventName);
                // The record id is the current time in milliseconds narrowed to int.
                book.setId((int) new Date().getTime());
                book.setProgramId(programId);
                if (BookUtil.addOrRemoveBook(book, false)) {
                    ToastUtils.showLongToast(mActivity.getString(R.string.appoint_success));
                }
            }
        }
    }

    /**
     * 取消预约
     */
    private void cancelOrder(int position) {
        // Unbooking happens only while the program has not begun, meaning its begin time in
        // milliseconds is at or after now. The row returns to state 3, the cached booking list is
        // loaded if absent, and the first Book with the same numeric program id is deleted.
        ProgramStateInfo programStateInfo = programStateInfos.get(position);
        if (programStateInfo == null) {
            ToastUtils.showShortToast("programStateInfo=: " + programStateInfo);
            return;
        }
        ProgramInfo programInfo = programStateInfo.getProgramInfo();
        //未到开始时间才可取消预约
        if (SKDateUtil.dealTimeToMillis(programInfo.getBeginTime().trim()) >= ApplicationUtil.getCurrentTimeMills()) {
            programStateInfos.get(position).setState(3);
            if (DbUtils.bookListinfos == null)
                DbUtils.bookListinfos = BookUtil.getBookList();
            if (DbUtils.bookListinfos != null) {
                int len = DbUtils.bookListinfos.size();
                for (int i = 0; i < len; i++) {
                    Book bk = DbUtils.bookListinfos.get(i);
                    if (programInfo.getProgramId() != null && bk.getProgramId() == Integer.valueOf(programInfo.getProgramId())) {
                        BookUtil.deleteBook(bk);
                        ToastUtils.showLongToast(mActivity.getString(R.string.appoint_cancel));
                        break;
                    }
                }
            } else {
                DbUtils.bookListinfos = BookUtil.getBookList();
            }
        }

    }

    /**
     * 事件处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventAction eventAction) {
        // Delivered on the main thread while the page is registered. MMK_CHANGE_PROGRAM carries a
        // map with programInfo and position: the activity is updated first, then this list.
        // PLAYER_TURN_TO_NEXT_PROGRAM carries programInfo and an integer playType, which
        // PlayTypeEnum.getEnum converts. Other actions are ignored.
        if (eventAction != null) {
            int action = eventAction.getAction();
            ProgramInfo programInfo;
            switch (action) {
                // 切换节目
                case EventAction.MMK_CHANGE_PROGRAM:
                    Map<String, Object> map = (Map<String, Object>) eventAction.getObject();
                    programInfo = (ProgramInfo) map.get("programInfo");
                    // position is unboxed when passed to changeProgram, so the map must contain it
                    // whenever programInfo is present.
                    Integer position = (Integer) map.get("position");
                    if (programInfo != null) {
                        //保存选中的节目单信息
                        mActivity.setCurProgramInfo(programInfo);
                        changeProgram(programInfo, position);
                    }
                    break;
                // 播放结束
                case EventAction.PLAYER_TURN_TO_NEXT_PROGRAM:
                    Map<String, Object> playEnd = (Map<String, Object>) eventAction.getObject();
                    programInfo = (ProgramInfo) playEnd.get("programInfo");
                    // playType is unboxed to int here, so the map must always contain it as an
                    // Integer.
                    int playType = (Integer) playEnd.get("playType");
                    turnToNextProgram(programInfo, PlayTypeEnum.getEnum(playType));
                    break;
            }
        }
    }


}
