/*
 * Shows a paged list of channel bookmarks, read from a local channel history database when no user
 * is logged in and from the user center service otherwise. Resuming the fragment and
 * pull-to-refresh reload page 1, and reaching the list's end requests the next page; both go
 * through getBookMarkList, which fills the shared mBookMarks list through addBookMark. Each load
 * path ends by posting a message to mHandler, which redraws the adapter and closes the
 * pull-to-refresh and load-more indicators. An event bus subscription, held from onCreate to
 * onDestroy, empties the list on action code 6003, and tapping a row opens TVDetailsActivity with
 * that bookmark's channel fields as extras.
 */
package com.belnelia.ffk.live.panel;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.activity.TVDetailsActivity;
import com.belnelia.ffk.live.adapter.ChannelBookMarkAdapter;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.request.BookMarkDeleteParameters;
import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.UserGetBookMarkListParameters;
import com.belnelia.transport.usercenter.response.BookMarksJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

public class ChannelFragment extends Fragment{

    private FragmentActivity mActivity;

    private ListView mListView;

    /**
     * The same list instance is given to the adapter in initView, so every add, remove or clear
     * here changes what the ListView shows once notifyDataSetChanged runs; it stays null until
     * onCreateView has run initView.
     */
    private List<BookMark> mBookMarks;

    private ChannelBookMarkAdapter mBookAdapter;

    /**
     * Holds the most recent remote list request so the next call to getBookMarkList can cancel it
     * before starting another.
     */
    private AsyncTask mLoadBookMarkListTask;

    /**
     * Current 1-based page: set to 1 on refresh and incremented on load-more. A successful server
     * reply overwrites it with the pager's page, and a failed load-more decrements it again. The
     * initial 0 is never used for a request.
     */
    private int mCurrentPageIndex = 0;

    private LoadMoreListViewContainer mLoadMoreListViewContainer;

    private PtrClassicFrameLayout mPtrFrameLayout;
    /**
     * Reset to true by every refresh and set to false only when a load-more returns a null or
     * empty page; passed to loadMoreFinish so the footer stops offering more pages.
     */
    private boolean hasMore;

    private static final int LOAD_MORE_DATA_FINISH = 10;

    private static final int REFRESH_BOOKMARK_FINISH = 11;

    public static ChannelFragment newInstance() {
        ChannelFragment fragment = new ChannelFragment();
        return fragment;
    }

    /**
     * The two string arguments are not stored; the fragment gets an empty arguments Bundle.
     */
    public static ChannelFragment newInstance(String param1, String param2) {
        ChannelFragment fragment = new ChannelFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ChannelFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.eventBus.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mActivity = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_live_channel, container, false);
        try {
            initView(rootView);
            setListener();
        } catch (Exception e) {
            e.getStackTrace();
            SKLog.e(e.getStackTrace());
        }
        return rootView;
    }

    /**
     * Checking mBookMarks guards against events that arrive before onCreateView has built the list
     * and adapter.
     */
    public void onEventMainThread(EventAction eventAction){
        if(6003==eventAction.getAction()){
            if(mBookMarks!=null){
                mBookMarks.clear();
                mBookAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Jumps back to the top because the reload below replaces the contents starting from page
        // 1.
        if(mBookMarks!=null&&mBookMarks.size()>0){
            mListView.setSelection(0);
        }
        // Reloads on every resume, so returning from the details screen shows the current
        // bookmarks.
        getBookMarkList(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseApplication.eventBus.unregister(this);
    }

    private void initView(View rootView) throws Exception{
        mListView = (ListView)rootView.findViewById(R.id.load_more_small_image_list_view);
        mPtrFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.load_more_list_view_ptr_frame);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) rootView.findViewById(R.id.load_more_list_view_container);
        mLoadMoreListViewContainer.setAutoBack(true);
        mLoadMoreListViewContainer.useDefaultFooter();
        mBookMarks = new ArrayList<BookMark>();
        mBookAdapter = new ChannelBookMarkAdapter(mBookMarks,mActivity);
        mListView.setAdapter(mBookAdapter);
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getBookMarkList(false);
            }
        });
        mPtrFrameLayout.setPtrHandler(new PtrHandler()
        {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only while the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // With no network type the refresh is skipped and the header closed at once; this
                // also applies when logged out, even though that path only reads the local
                // database.
                if(NetworkUtil.getNetworkType(mActivity)!=null) {
                    getBookMarkList(true);
                }else{
                    mPtrFrameLayout.refreshComplete();
                }
            }
        });
    }

    @SuppressWarnings("unused")
    private void bookmark_delete(BookMark bookMarkInfo){
        if(null != bookMarkInfo) {
            mBookMarks.remove(bookMarkInfo);
            mHandler.sendEmptyMessage(LOAD_MORE_DATA_FINISH);

            if(!Session.getInstance().isLogined()){
                BaseApplication.channelHistoryDBHelper.deleteChannel("",bookMarkInfo.getObjId());
            }else {
                BookMarkDeleteParameters parameters = new BookMarkDeleteParameters();
                parameters.setId(bookMarkInfo.getId());
                User user = Session.getInstance().getUserInfo();
                if(user != null) {
                    parameters.setTicket(user.getTicket());
                }
                SKUserCenterAgent.getInstance().bookmark_delete(null, parameters, HttpMethod.GET, new RequestListener() {
                    @Override
                    public void onComplete(BaseJsonBean jsonBean) {
                        super.onComplete(jsonBean);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(SKError error) {
                        super.onError(error);
                        SKLog.e(error.getRetInfo());
                    }
                });
            }
        }
    }
    /**
     * Example: a refresh asks for page 1, two load-mores ask for pages 2 and 3, and if page 3
     * fails the index drops back to 2 so the next load-more asks for 3 again. Pages hold 20 items
     * on both paths.
     */
    private void getBookMarkList(final boolean isRefresh) {
        if(isRefresh){
            mCurrentPageIndex=1;
        }else {
            mCurrentPageIndex++;
        }
        if(!Session.getInstance().isLogined()){
            // The local query runs synchronously on the calling thread and its result goes
            // straight to addBookMark.
            List<BookMark> bookMarkList  = BaseApplication.channelHistoryDBHelper.findChannelList("",mCurrentPageIndex,20,"_id",true,"0");
            addBookMark(bookMarkList,isRefresh);
        }else {
            UserGetBookMarkListParameters parameters = new UserGetBookMarkListParameters();
            parameters.setType("channel");
            parameters.setPageSize(20);
            parameters.setPage(mCurrentPageIndex);
            parameters.setTicket(Session.getInstance().getUserInfo().getTicket());

            if (null != mLoadBookMarkListTask) {
                mLoadBookMarkListTask.cancel(true);
            }

            mLoadBookMarkListTask = SKUserCenterAgent.getInstance().getBookmarkList(null, parameters, HttpMethod.GET, new RequestListener() {
                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    if (!SKTextUtil.isNull(jsonBean)) {
                        boolean bol = BaseJsonBean.checkResult(jsonBean);
                        if (bol) {
                            BookMarksJson json = (BookMarksJson) jsonBean;
                            // Takes the page number the server reports, so the next load-more
                            // continues from the page actually returned.
                            mCurrentPageIndex = json.getPager().getPage();
                            List<BookMark> bookMarkList = json.getResult();
                            addBookMark(bookMarkList,isRefresh);
                        } else {
                            mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
                        }
                    } else {
                        mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
                    }
                }

                @Override
                public void onError(SKError error) {
                    SKLog.e(error.toString());
                    // Undoes the increment of a failed load-more; a failed refresh leaves the
                    // index at 1.
                    if (!isRefresh) {
                        mCurrentPageIndex--;
                    }
                    mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
                }
            });
        }
    }

    /**
     * A refresh clears the list and sets hasMore to true even when the new page is empty. A
     * load-more that yields null or no items sets hasMore to false, and non-empty results are
     * appended. For example, a refresh returning 12 items still leaves hasMore true, so one more
     * load-more runs, gets an empty page, and then stops further paging.
     */
    private void addBookMark(List<BookMark> bookMarkList,boolean isRefresh){
        if(isRefresh){
            hasMore=true;
            mBookMarks.clear();
        }else if(bookMarkList==null||bookMarkList.isEmpty()){
            hasMore=false;
        }
        if(bookMarkList!=null){
            mBookMarks.addAll(bookMarkList);
        }
        mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
    }

    private void setListener() throws Exception {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                // The row position indexes mBookMarks directly because the adapter is built over
                // that list and no header views are added.
                BookMark bookMark = mBookMarks.get(position);
                Intent intent = new Intent(mActivity, TVDetailsActivity.class);
                String channelName = bookMark.getName();
                String resourceCode = bookMark.getObjId();
                String localPath = bookMark.getLogoUrl();
                String logicNumber = bookMark.getLogicNumber();
                intent.putExtra("com.belnelia.ffk.live.resourceCode", resourceCode);
                intent.putExtra("com.belnelia.ffk.live.name", channelName);
                intent.putExtra("com.belnelia.ffk.live.logo_url", localPath);
                intent.putExtra("com.belnelia.ffk.live.channel_icon_url",bookMark.getIconUrl());
                intent.putExtra("com.belnelia.ffk.live.service_id", bookMark.getServiceID());
                intent.putExtra("com.belnelia.ffk.live.ts_id", bookMark.getTsID());
                intent.putExtra("com.belnelia.ffk.live.network_id", bookMark.getNetworkID());
                intent.putExtra("com.belnelia.ffk.live.logic_number",logicNumber);
                startActivity(intent);
            }
        });
    }

    /**
     * Created with the fragment, so messages are handled on the main thread where views may be
     * touched. Both message kinds redraw the adapter, end the pull-to-refresh and report hasMore
     * to the load-more container; only REFRESH_BOOKMARK_FINISH also calls setFirst(false) on the
     * adapter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_MORE_DATA_FINISH:
                    if(null!=mBookAdapter) {
                        mBookAdapter.notifyDataSetChanged();
                    }
                    mPtrFrameLayout.refreshComplete();
                    mLoadMoreListViewContainer.loadMoreFinish(false, hasMore);
                    break;
                case REFRESH_BOOKMARK_FINISH:
                    if(null!=mBookAdapter) {
                        mBookAdapter.setFirst(false);
                        mBookAdapter.notifyDataSetChanged();
                    }
                    mPtrFrameLayout.refreshComplete();
                    mLoadMoreListViewContainer.loadMoreFinish(false, hasMore);
            }
        }
    };

}
