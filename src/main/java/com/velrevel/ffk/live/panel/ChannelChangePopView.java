/*
 * A channel-switching popup for the live player, half the screen wide and full height, with a list
 * of channel types beside a list of channels of the selected type. Building it fetches all channel
 * types, selects the first, and loads page 1 of that type's channels. Tapping a type resets paging
 * and reloads; scrolling to the bottom of the channel list asks for the next page. mSelTypeID,
 * mCurrentPage, mTotalPage and the mLoading fields together decide whether a request is sent and
 * whether a reply still applies. Picking a channel posts an EventAction carrying it on the default
 * EventBus, then dismisses the popup.
 */
package com.velrevel.ffk.live.panel;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.live.adapter.ChannelAdapter;
import com.velrevel.ffk.live.adapter.ChannelTypeAdapter;
import com.velrevel.ffk.skmanager.RequestenerData;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.transport.SKIepgAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.framework.enums.TerminalType;
import com.velrevel.transport.iepg.dto.ChannelInfo;
import com.velrevel.transport.iepg.request.GetChannelsParameters;
import com.velrevel.transport.iepg.response.ChannelInfoListJson;
import com.velrevel.transport.iepg.response.ChannelTypeInfo;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.WKUtilConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播界面更换频道小窗口
 */
public class ChannelChangePopView extends PopupWindow {

    private Context mContext;
    private View mPopView;
    private TextView mTvChannelPlaying;
    private ListView mListChannelTypeView;
    private ListView mListChannelView;
    private ChannelTypeAdapter mAdapterType;
    private ChannelAdapter mAdapterChannel;
    private List<ChannelTypeInfo> mChannelTypeList;
    private List<ChannelInfo> mChannelInfoList;
    /**
     * Numeric type id parsed from the selected ChannelTypeInfo's video type id; it is sent as the
     * request's video type.
     */
    private int mSelTypeID;

    private ChannelInfo mChannelInfo;

    /**
     * Next 1-based page to request; it advances only after a successful reply that carries a
     * non-null channel list.
     */
    private int mCurrentPage = 1;
    /**
     * Page count from the last successful reply; 0 means no count is known yet, so no page limit
     * is applied.
     */
    private int mTotalPage;

    /**
     * Type and page of the request in flight; onScroll fires repeatedly while the bottom is
     * visible, and these fields stop the same page being requested twice.
     */
    private boolean mLoading;
    private int mLoadingTypeID;
    private int mLoadingPage;

    /**
     * Last posted event, kept so any sticky copy of it can be removed before the next one is
     * posted.
     */
    private EventAction eventAction;


    public ChannelChangePopView(Context context) {

        this(context, null);
    }

    public ChannelChangePopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelChangePopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {

        // Inflated without a parent, so the root's layout params are ignored; setPopupWindow sets
        // the size instead.
        mPopView = LayoutInflater.from(mContext).inflate(R.layout.layout_video_channel_change, null);
        mTvChannelPlaying = (TextView) mPopView.findViewById(R.id.tv_channel_playing);
        mListChannelTypeView = (ListView) mPopView.findViewById(R.id.list_channel_type);
        mListChannelView = (ListView) mPopView.findViewById(R.id.list_channel);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mAdapterType = new ChannelTypeAdapter(mContext);
        mAdapterChannel = new ChannelAdapter(mContext);
        // mChannelInfo is still null during construction; setChannelInfo supplies the playing
        // channel later.
        mAdapterChannel.setSelChannelInfo(mChannelInfo);

        mListChannelTypeView.setAdapter(mAdapterType);
        mListChannelView.setAdapter(mAdapterChannel);

        mChannelTypeList = new ArrayList<>();
        mChannelInfoList = new ArrayList<>();

        setPopupWindow();
        setListener();
        getChannelTypes();
    }

    /**
     * 设置pop
     */
    private void setPopupWindow() {

        // Width comes from the default display through WKUtilConfig.mContext; a 1920-pixel-wide
        // display gives a 960-pixel popup.
        WindowManager wm = (WindowManager) WKUtilConfig.mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        this.setContentView(mPopView);
        this.setWidth(width / 2);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT); //全屏
        // Focusable, together with a background drawable, lets the popup take input and be
        // dismissed by touches outside it.
        this.setFocusable(true);
        // Alpha 0xBB over black gives a translucent dark backdrop.
        ColorDrawable dw = new ColorDrawable(0xBB000000);
        this.setBackgroundDrawable(dw);
    }

    /**
     * 初始化当前频道
     * @param channelInfo
     */
    public void setChannelInfo(ChannelInfo channelInfo) {

        // A null channel leaves the label and the adapter's highlighted channel unchanged.
        if (channelInfo != null) {
            mChannelInfo = channelInfo;
            mTvChannelPlaying.setText("正在直播:" + mChannelInfo.getChannelName());
            if (mAdapterType != null) {
                mAdapterChannel.setSelChannelInfo(mChannelInfo);

            }
        }
    }

    private void setListener() {

        mListChannelTypeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {

                // The page must be reset to 1 before loading, or the new type would start from the
                // old type's page.
                setSelTypeID(index);

                mAdapterType.setSelectType(index);

                getChannelListByTypeID();
            }
        });

        mListChannelView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Guards against taps arriving before any channel page has loaded.
                if (!SKTextUtil.isNull(mChannelInfoList)) {
                    setChannelInfo(mChannelInfoList.get(position));
                    if (eventAction != null) {
                        // Clears a sticky copy of the previous event, if one exists, so a stale
                        // channel choice is not redelivered.
                        EventBus.getDefault().removeStickyEvent(eventAction);
                    }
                    eventAction = new EventAction(EventAction.PLAYER_ACTION_STARTPLAY_CHANNELINFO, mChannelInfoList.get(position));
                    EventBus.getDefault().post(eventAction);
                    dismiss();
                }
            }
        });

        mListChannelView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                // True when the last item is on screen, e.g. first 10 + visible 10 == total 20;
                // the total > 0 check skips the empty list.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    getChannelListByTypeID();
                }
            }
        });
    }

    private void getChannelTypes() {

        SKManager.getInstance().getAllChannelTypesList(new RequestenerData.IChannelTypes() {
            @Override
            public void onComplete(ArrayList<ChannelTypeInfo> channelTypes) {

                // A null reply leaves the type list empty and loads no channels.
                if (channelTypes != null) {
                    mChannelTypeList = channelTypes;
                    mAdapterType.setChannelTypeList(mChannelTypeList);

                    // Defaults to the first type so channels appear without a tap.
                    setSelTypeID(0);
                    getChannelListByTypeID();
                }
            }
        });
    }


    /**
     * 获得频道列表
     */
    private void getChannelListByTypeID() {

        // Stops once every known page is loaded, e.g. with 3 pages the counter reaches 4 and
        // nothing more is requested.
        if (SKTextUtil.isNull(mSelTypeID) || (mTotalPage != 0 && mCurrentPage > mTotalPage)) {
            return;
        }
        if (mLoading && mLoadingTypeID == mSelTypeID && mLoadingPage == mCurrentPage) {
            return;
        }
        // Captures the type and page so the callback can tell whether its reply is still the one
        // wanted.
        final int typeID = mSelTypeID;
        final int page = mCurrentPage;
        mLoading = true;
        mLoadingTypeID = typeID;
        mLoadingPage = page;

        GetChannelsParameters parameters = new GetChannelsParameters();
        parameters.setChannelVersion(0);
        parameters.setTerminalType(TerminalType.PHONE);
        // Twenty channels per page, so the count reported by the reply is based on this size.
        parameters.setPageSize(20);
        parameters.setCurPage(mCurrentPage);
        parameters.setVideoType(mSelTypeID);
        parameters.setUserCode("1");
        parameters.setCustomType(VersionTypeEnum.WKL);

        SKIepgAgent.getInstance().getChannels(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);

                // A reply for a type or page no longer selected is dropped, so a slow answer
                // cannot mix channels of two types.
                if (typeID != mSelTypeID || page != mCurrentPage) {
                    return;
                }
                mLoading = false;

                boolean bol = BaseJsonBean.checkResult(jsonBean);

                if (bol) {
                    ChannelInfoListJson json = (ChannelInfoListJson) jsonBean;
                    mTotalPage = json.getPageCount();
                    List<ChannelInfo> channelInfoList = json.getChannelInfo();
                    if (channelInfoList != null) {
                        // Page 1 replaces the list and later pages append to it, so switching type
                        // clears the old type's channels.
                        if (mCurrentPage == 1) {
                            mChannelInfoList.clear();
                        }
                        mChannelInfoList.addAll(channelInfoList);
                        mAdapterChannel.setData(mChannelInfoList);
                        // The page advances only when data arrived, so a reply with no list lets
                        // the same page be asked for again.
                        mCurrentPage++;
                    }
                }
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
                // The loading flag is cleared only for the current request, which lets the next
                // scroll retry that page.
                if (typeID == mSelTypeID && page == mCurrentPage) {
                    mLoading = false;
                }
            }
        });
    }

    private void setSelTypeID(int index) {

        // Does nothing until channel types have loaded.
        if (!SKTextUtil.isNull(mChannelTypeList)) {
            mCurrentPage = 1;
            String typeID = mChannelTypeList.get(index).getVideoTypeId();
            try {
                mSelTypeID = Integer.parseInt(typeID);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}
