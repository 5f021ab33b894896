/*
 * Shows one channel's schedule for a single day on the live detail screen, and lets the user play
 * a program or book and cancel bookings. onCreate reads the arguments from newInstance and builds
 * a whole-day time window. onCreateView builds the list and immediately requests the schedule; the
 * request listener switches between the loading, list and empty views. Loaded programs are wrapped
 * as rows in programStateInfoList, which the adapter and click handling both use. Clicks act on
 * each row's state, either changing bookings or posting EventBus events, and the fragment listens
 * on EventBus while resumed or visible so it can redraw the live highlight.
 */
package com.velrevel.ffk.live.panel;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velrevel.db.DbUtils;
import com.velrevel.db.book.Book;
import com.velrevel.db.book.BookUtil;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.live.activity.TvDetailActivity;
import com.velrevel.ffk.live.adapter.ProgramListAdapter;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.transport.SKIepgAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.enums.TerminalType;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.dto.ChannelInfo;
import com.velrevel.transport.iepg.dto.ProgramInfo;
import com.velrevel.transport.iepg.request.GetChannelProgramsParameters;
import com.velrevel.transport.iepg.response.ProgramInfoListJson;
import com.velrevel.transport.iepg.response.ProgramStateInfo;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKDateUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.SKTimeUtils;
import com.velrevel.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播详情 节目单列表页面
 */
public class ProgramListFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Host activity, cast in onAttach, so this fragment can only be attached to a
     * TvDetailActivity; any other host throws ClassCastException there.
     */
    private TvDetailActivity mContext;
    private ChannelInfo mChannelInfo;
    private ListView mListView;
    private ProgramListAdapter adapter;
    private View mViewEmpty;
    private View mLoadingView;

    /**
     * Handle of the schedule request, kept so a newer request or onDestroy can cancel it.
     */
    private AsyncTask mGetProgramListTask;
    /**
     * One row per loaded program, in server order; onItemClick looks rows up by list position.
     */
    private List<ProgramStateInfo> programStateInfoList;

    /**
     * mSelProgramInfo is the program to scroll to; when it is null, the program airing now is
     * chosen instead.
     */
    private ProgramInfo mProgramPlaying, mProgramLiving, mSelProgramInfo;
    private Date showDate;
    /**
     * Day bounds as "yyyy-MM-dd HH:mm:ss" strings, built in onCreate and sent as the request's
     * time window.
     */
    private String beginTime, endTime;

    /**
     * Stores the channel, the optional selected program and the day under the keys onCreate reads
     * back; showDate must not be null, because onCreate formats it.
     */
    public static ProgramListFragment newInstance(ChannelInfo channelInfo, ProgramInfo selProgramInfo, Date showDate) {
        ProgramListFragment fragment = new ProgramListFragment();
        Bundle args = new Bundle();
        args.putSerializable("channelInfo", channelInfo);
        args.putSerializable("selProgramInfo", selProgramInfo);
        args.putSerializable("showDate", showDate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (TvDetailActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mChannelInfo = (ChannelInfo) getArguments().getSerializable("channelInfo");
        mSelProgramInfo = (ProgramInfo) getArguments().getSerializable("selProgramInfo");
        showDate = (Date) getArguments().getSerializable("showDate");
        // Any time on a given day yields that day's 00:00:00 to 23:59:59 in the device's default
        // time zone, so the request always covers the whole calendar day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String time = sdf.format(showDate);
        beginTime = time + " 00:00:00";
        endTime = time + " 23:59:59";
    }

    /**
     * 创建列表视图并加载节目单
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_list, container, false);
        mListView = (ListView) view.findViewById(R.id.list);
        adapter = new ProgramListAdapter(mContext);
        // The adapter's look-back flag is set only when the channel's btvSupport is exactly 1.
        adapter.setCanLookBack(mChannelInfo.getBtvSupport() == 1);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        mViewEmpty = view.findViewById(R.id.tv_detail_empty);
        mLoadingView = view.findViewById(R.id.tv_detail_loading);
        // The request starts before the view is returned, and its listener uses all three views,
        // so they must be looked up first.
        getProgramList();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded because setUserVisibleHint may already have registered this instance, and
        // EventBus throws on a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGetProgramListTask != null) {
            mGetProgramListTask.cancel(true);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (VersionTypeEnum.FFK == ApplicationUtil.getVersionType()) {
            }

            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 直播时，刷新节目列表
     */
    public void updateLiveProgram() {
        // Does nothing if called before onCreateView has built the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs on the main thread because it redraws the list; only LIVE_PROGRAM_CHANGE has an effect,
     * and PLAYER_TURN_TO_NEXT_PROGRAM and other actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventAction eventAction) {
        if (eventAction != null) {
            switch (eventAction.getAction()) {
                case EventAction.PLAYER_TURN_TO_NEXT_PROGRAM:

                    break;
                case EventAction.LIVE_PROGRAM_CHANGE:
                    updateLiveProgram();

                    break;
            }
        }
    }

    public void setProgramPlaying(ProgramInfo program) {
        if (adapter != null) {
            adapter.setProgramPlaying(program);
        }
    }

    private void getProgramList() {
        // An unfinished earlier request is cancelled so its callbacks cannot overwrite the views
        // after the new one.
        if (mGetProgramListTask != null && mGetProgramListTask.getStatus() != AsyncTask.Status.FINISHED) {
            mGetProgramListTask.cancel(true);
        }

        GetChannelProgramsParameters parameters = new GetChannelProgramsParameters();
        parameters.setChannelResourceCode(mChannelInfo.getResourceCode());
        parameters.setTerminalType(TerminalType.PHONE);
        parameters.setBeginTime(beginTime);
        parameters.setEndTime(endTime);
        // The listener calls onStart, then onComplete or onError; every path ends with the loading
        // view hidden and exactly one of the list or empty view visible.
        mGetProgramListTask = SKIepgAgent.getInstance().getChannelProgram(parameters, new RequestListener() {
            @Override
            public void onStart() {
                super.onStart();
                mLoadingView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                mViewEmpty.setVisibility(View.GONE);
            }

            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                mLoadingView.setVisibility(View.GONE);
                // A failed result check and an empty program list both show the empty view.
                boolean bol = BaseJsonBean.checkResult(jsonBean);
                if (bol) {
                    ProgramInfoListJson channelProgramListJson = (ProgramInfoListJson) jsonBean;
                    List<ProgramInfo> programInfoList = channelProgramListJson.getProgram();
                    if (!SKTextUtil.isNull(programInfoList)) {
                        mListView.setVisibility(View.VISIBLE);
                        mViewEmpty.setVisibility(View.GONE);
                        dealProgramInfoList(programInfoList);
                    } else {
                        mListView.setVisibility(View.GONE);
                        mViewEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    mListView.setVisibility(View.GONE);
                    mViewEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
                mLoadingView.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                mViewEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    private void dealProgramInfoList(List<ProgramInfo> programInfoList) {
        if (!SKTextUtil.isNull(programInfoList)) {
            // Reusing one list keeps programStateInfoList, which onItemClick indexes, as the same
            // object passed to setData.
            if (programStateInfoList == null) {
                programStateInfoList = new ArrayList<>();
            } else {
                programStateInfoList.clear();
            }

            // Defaults to 0, so the list stays at the top when nothing matches. The loop keeps the
            // last match. With no selection, that is the last program whose range contains the
            // current time, with both ends inclusive; if one program ends at 20:00 and the next
            // begins then, the later one wins. With a selection, it is the last row with the same
            // programId.
            int selPosition = 0;
            for (int i = 0; i < programInfoList.size(); i++) {
                long beginTime = SKTimeUtils.timeToMillionSeconds(programInfoList.get(i).getBeginTime());
                long endTime = SKTimeUtils.timeToMillionSeconds(programInfoList.get(i).getEndTime());

                ProgramStateInfo programStateInfo = new ProgramStateInfo();
                programStateInfo.setProgramInfo(programInfoList.get(i));
                if (mSelProgramInfo == null) {
                    if (ApplicationUtil.getCurrentTimeMills() >= beginTime && ApplicationUtil.getCurrentTimeMills() <= endTime) {
                        selPosition = i;
                    }
                } else {
                    // Matched by programId string equality, so the selected program's id must not
                    // be null.
                    if (mSelProgramInfo.getProgramId().equals(programInfoList.get(i).getProgramId())) {
                        selPosition = i;
                    }
                }
                programStateInfoList.add(programStateInfo);
            }
            adapter.setData(programStateInfoList, mSelProgramInfo);
            // Scrolls the selected or currently airing row to the top edge of the list.
            mListView.smoothScrollToPositionFromTop(selPosition, 0);
        }
    }

    /**
     * 播放或预约节目
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks are ignored until a schedule has loaded, and for positions beyond the loaded
        // rows.
        if (!SKTextUtil.isNull(programStateInfoList)) {
            if (position < programStateInfoList.size()) {
                ProgramStateInfo programStateInfo = (ProgramStateInfo) adapter.getItem(position);
                if (programStateInfo != null) {
                    // Row states: 4 cancels a booking, 3 books the program, 1 posts
                    // LIVE_PROGRAM_PLAY_BACK and 5 posts LIVE_PLAY_CHANNEL; the events carry the
                    // row's program, and any other state does nothing.
                    if (programStateInfo.getState() == 4) { // 取消预约
                        changeOrderStatus(false, position);
                    } else if (programStateInfo.getState() == 3) { // 预约
                        changeOrderStatus(true, position);
                    } else if (programStateInfo.getState() == 1) { // 播放节目
                        ProgramInfo programInfo = programStateInfoList.get(position).getProgramInfo();
                        // The adapter is updated locally, then the event is posted for EventBus
                        // subscribers to act on.
                        setProgramPlaying(programInfo);
                        EventAction eventAction = new EventAction(EventAction.LIVE_PROGRAM_PLAY_BACK);
                        eventAction.setObject(programStateInfoList.get(position).getProgramInfo());
                        EventBus.getDefault().post(eventAction);
                    } else if (programStateInfo.getState() == 5) { // 播放节目
                        ProgramInfo programInfo = programStateInfoList.get(position).getProgramInfo();
                        setProgramPlaying(programInfo);
                        EventAction eventAction = new EventAction(EventAction.LIVE_PLAY_CHANNEL);
                        eventAction.setObject(programInfo);
                        EventBus.getDefault().post(eventAction);
                    }
                }
            }
        }
    }

    /**
     * 预约、取消预约节目
     */
    private void changeOrderStatus(boolean isOrder, int position) {
        if (isOrder) {
            orderProgram(position);
        } else {
            cancelOrder(position);
        }
        // After either change, the shared DbUtils.bookListinfos cache is reloaded from BookUtil
        // and the list redrawn, so the booking marks match the stored bookings.
        DbUtils.bookListinfos = BookUtil.getBookList();
        adapter.notifyDataSetChanged();
    }

    /**
     * 预约节目
     */
    private void orderProgram(int position) {
        if (!SKTextUtil.isNull(programStateInfoList)) {
            ProgramStateInfo programStateInfo = programStateInfoList.get(position);
            ProgramInfo programInfo = programStateInfo.getProgramInfo();

            long beginTime = SKTimeUtils.timeToMillionSeconds(programInfo.getBeginTime());
            // A program that has already started is not booked; the list is only redrawn.
            if (beginTime <= ApplicationUtil.getCurrentTimeMills()) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                Book book = new Book();
                book.setChannelName(mChannelInfo.getChannelName());
                book.setChannelPath(mChannelInfo.getChannelLogUrl());
                book.setResourceCode(mChannelInfo.getChannelID());
                book.setServiceId(mChannelInfo.getServiceid());
                book.setTSID(mChannelInfo.getTSID());
                book.setNetworkId(mChannelInfo.getNetworkId());
                book.setCustomerTypes(mChannelInfo.getCustomTypes());
                // The booking id is the current time in milliseconds cast to int, keeping only the
                // low 32 bits, so it can be negative.
                book.setId((int) (new Date().getTime()));
                book.setAssetID(programInfo.getAssetID());
                book.setBeginTime(programInfo.getBeginTime());
                book.setEndTime(programInfo.getEndTime());
                book.setEventDate(programInfo.getEventDate());
                book.setEventDesc(programInfo.getEventDesc());
                book.setEventName(programInfo.getEventName());
                // programId must parse as an integer, or NumberFormatException is thrown here.
                book.setProgramId(Integer.parseInt(programInfo.getProgramId()));
                // The success toast appears only when addOrRemoveBook, called with false, returns
                // true.
                if (BookUtil.addOrRemoveBook(book, false)) {
                    ToastUtils.showLongToast(mContext.getString(R.string.appoint_success));
                }
            }
        }
    }

    /**
     * 取消预约节目
     */
    private void cancelOrder(int position) {
        ProgramStateInfo programStateInfo = programStateInfoList.get(position);
        if (programStateInfo != null) {
            ProgramInfo programInfo = programStateInfo.getProgramInfo();
            // Cancelling is tried only for programs starting now or later; a started program keeps
            // its booking.
            if (SKDateUtil.dealTimeToMillis(programInfo.getBeginTime().trim()) >= ApplicationUtil.getCurrentTimeMills()) {
                if (DbUtils.bookListinfos != null) {
                    int len = DbUtils.bookListinfos.size();
                    Book bk;
                    // Deletes the first cached booking with the same numeric programId, then stops
                    // searching.
                    for (int i = 0; i < len; i++) {
                        bk = DbUtils.bookListinfos.get(i);
                        if (programInfo.getProgramId() != null && bk.getProgramId() == Integer.valueOf(programInfo.getProgramId())) {
                            BookUtil.deleteBook(bk);
                            ToastUtils.showLongToast(mContext.getString(R.string.appoint_cancel));
                            break;
                        }
                    }
                } else {
                    // With no cache loaded, this click only fills the cache and deletes nothing.
                    DbUtils.bookListinfos = BookUtil.getBookList();
                }
            }
        }
    }
}
