/*
 * Shows the user's viewing history as one list split into today, yesterday and earlier groups, and
 * lets the user select entries and delete them. Each resume calls getBookMarks, which loads
 * records from the local database when logged out or from the user-center service when logged in.
 * Both paths post a BookMark list to mHandler under DATA_BOOKMARK, which rebuilds mBookMarkDatas
 * with group flags and switches between the list and the empty view. Edit mode, select-all and
 * delete share the isEdit and isSelectedAll flags with the adapter, which reports selection counts
 * back through onSelectedChange. Deletion goes through a confirm dialog, then deleHistories, then
 * deleteSuccess, which resets the UI and reloads; tapping an item opens a page chosen by the
 * record's history type.
 */
package com.velrevel.ffk.vod.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrevel.db.DbUtils;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.constants.FFKConstants;
import com.velrevel.ffk.live.activity.TVDetailsActivity;
import com.velrevel.ffk.live.activity.TvDetailActivity;
import com.velrevel.ffk.usercenter.util.OnSelectedChangeListener;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.ffk.vod.adapter.HistoryRecordAdapter;
import com.velrevel.transport.SKUserCenterAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.enums.HttpMethod;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.dto.AssetInfo;
import com.velrevel.transport.iepg.dto.ChannelInfo;
import com.velrevel.transport.iepg.dto.HistoryVodItem;
import com.velrevel.transport.iepg.request.BookMarkDeleteParameters;
import com.velrevel.transport.usercenter.dto.BookMark;
import com.velrevel.transport.usercenter.dto.BookMarkAndFavorite;
import com.velrevel.transport.usercenter.request.UserGetBookMarkListParameters;
import com.velrevel.transport.usercenter.response.BookMarksJson;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.DataReportManager;
import com.velrevel.util.LiveTimeUtils;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.SKTimeUtils;
import com.velrevel.util.Session;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述： 历史记录页面
 */
public class HistoryRecordActivity extends BaseActivity implements OnSelectedChangeListener
{

    /**
     * Created once in initData and reused across reloads; setListener and onItemClick read
     * selection and items from it.
     */
    private HistoryRecordAdapter mAdapter;

    private ListView mListView;

    private LinearLayout mEmptyContainer;

    private TextView mEmptyText;

    /**
     * Display rows built by mHandler from the latest load; created in initData and cleared before
     * each refill so reloads never append to old rows.
     */
    private List<HistoryVodItem> mBookMarkDatas;

    private LinearLayout mLayoutHistoryEdit;

    private TextView mSelectedAll;

    private TextView mTvDelete;

    /**
     * Copy of the adapter's selection, taken when delete is pressed; deleHistories walks it for
     * local deletion, while the logged-in path asks the adapter for ids instead.
     */
    private List<HistoryVodItem> mSelectedDels;//删除的对象列表

    /**
     * Message code shared by the database and network loaders so both results go through the same
     * grouping code in mHandler.
     */
    private final int DATA_BOOKMARK = 10002;

    /**
     * Decides whether the select-all button selects or clears; set both by that button and by
     * onSelectedChange when every row is selected.
     */
    private boolean isSelectedAll = false;

    /**
     * Toggled by editClick and forced back to false on resume and after a successful delete, and
     * always pushed to the adapter afterwards.
     */
    private boolean isEdit = false;

    /**
     * Non-null only while the delete dialog exists; the dismiss listener nulls it, so
     * showDelDialog builds a fresh dialog each time.
     */
    private Dialog mDialog;

    /**
     * Expected to hold exactly two entries: index 0 is compared as yesterday and index 1 as today.
     */
    private List<Calendar> mCalendarDates; // 今天和昨天

    /**
     * These three flags are reset on every load; each is true only for the first record placed in
     * its group, and that value goes into the HistoryVodItem.
     */
    private boolean isFirstTodayItem = true; // 是否是“今天”的第一项

    private boolean isFirstYestodayItem = true; // 是否是“昨天”的第一项

    private boolean isFirstMoreItem = true; // 是否是“更早”的第一项

    /**
     * Set when a tap opens NetworkVideoActivity, so the following onPause starts page timing and
     * the next onResume ends it.
     */
    private boolean isToNetWorkPage=false;

    /**
     * Start time taken in onPause and passed to pageEnd in onResume to report time spent on the
     * network video page.
     */
    private long netWorkPageStartTime;

    /**
     * A Handler built with no Looper argument uses the looper of the constructing thread, so
     * handleMessage runs on the activity's main thread and can touch views.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg != null)
            {
                switch (msg.what)
                {
                    // Groups records by calendar day: a record whose formatted date equals today's
                    // goes under record_today, yesterday's under record_yestoday, and all others
                    // under record_more_last. Input order is kept, so with newest-first input the
                    // groups follow today, yesterday, earlier.
                    case DATA_BOOKMARK:
                        List<BookMark> historyMarks = (List<BookMark>)msg.obj;
                        if (historyMarks != null)
                        {
                            // Cleared again here because the network result arrives later and must
                            // replace, not extend, the current rows.
                            if (!SKTextUtil.isNull(mBookMarkDatas))
                                mBookMarkDatas.clear();

                            // Recomputed per load so a page left open past midnight still groups
                            // by the current day.
                            mCalendarDates = LiveTimeUtils.getTime(1, 0);
                            isFirstMoreItem = true;
                            isFirstYestodayItem = true;
                            isFirstTodayItem = true;
                            // If the helper does not return exactly two dates, no rows are built
                            // and the views keep their previous state.
                            if (!SKTextUtil.isNull(mCalendarDates) && mCalendarDates.size() == 2)
                            {
                                // Records are matched by comparing formatted date strings rather
                                // than timestamp ranges, so two times on the same day give equal
                                // strings.
                                String yestoday = SKTimeUtils.getDateDD(mCalendarDates.get(0).getTime());
                                String today = SKTimeUtils.getDateDD(mCalendarDates.get(1).getTime());

                                for (BookMark mark : historyMarks)
                                {
                                    // BookMark time is read as epoch milliseconds. Example: with
                                    // today first seen at record 3, that record gets flag true and
                                    // later today records get false.
                                    String date = SKTimeUtils.getDateDD(new Date(mark.getTime()));
                                    if (today.equals(date))
                                    {
                                        if (isFirstTodayItem)
                                        {
                                            mBookMarkDatas.add(new HistoryVodItem(getString(R.string.record_today),
                                                    mark, isFirstTodayItem));
                                            isFirstTodayItem = false;
                                        } else
                                        {
                                            mBookMarkDatas.add(new HistoryVodItem(getString(R.string.record_today),
                                                    mark, isFirstTodayItem));
                                        }
                                    } else if (yestoday.equals(date))
                                    {
                                        if (isFirstYestodayItem)
                                        {
                                            mBookMarkDatas.add(new HistoryVodItem(getString(R.string.record_yestoday),
                                                    mark, isFirstYestodayItem));
                                            isFirstYestodayItem = false;
                                        } else
                                        {
                                            mBookMarkDatas.add(new HistoryVodItem(getString(R.string.record_yestoday),
                                                    mark, isFirstYestodayItem));
                                        }
                                    } else
                                    {
                                        if (isFirstMoreItem)
                                        {
                                            mBookMarkDatas.add(new HistoryVodItem(getString(R.string.record_more_last),
                                                    mark, isFirstMoreItem));
                                            isFirstMoreItem = false;
                                        } else
                                        {
                                            mBookMarkDatas.add(new HistoryVodItem(getString(R.string.record_more_last),
                                                    mark, isFirstMoreItem));
                                        }
                                    }
                                }

                                // The edit button is shown only when there are rows to edit; an
                                // empty result shows the prompt text and hides both list and edit
                                // button.
                                if (!SKTextUtil.isNull(mBookMarkDatas))
                                {
                                    mEmptyContainer.setVisibility(View.GONE);
                                    mListView.setVisibility(View.VISIBLE);
                                    mTitleBar.setTvEditVisible(View.VISIBLE);
                                    mAdapter.setDatas(mBookMarkDatas);
                                } else if (SKTextUtil.isNull(mBookMarkDatas))
                                {
                                    mTitleBar.setTvEditVisible(View.GONE);
                                    mEmptyContainer.setVisibility(View.VISIBLE);
                                    mEmptyText.setText(getString(R.string.self_record_quickly));
                                    mListView.setVisibility(View.GONE);
                                }
                            }

                        }
                        break;
                }
            }
        }
    };

    /**
     * The layout is set before the base onCreate runs, so views exist if the base class looks them
     * up during its own onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_history_record);
        super.onCreate(savedInstanceState);
    }

    /**
     * The empty view starts hidden; the first load result decides whether it appears.
     */
    @Override
    protected void initView() throws Exception
    {
        mListView = (ListView)findViewById(R.id.history_record_listview);
        mEmptyContainer = (LinearLayout)findViewById(R.id.favorite_empty_view);
        mEmptyContainer.setVisibility(View.GONE);
        mEmptyText = (TextView)findViewById(R.id.tv_empty);
        mLayoutHistoryEdit = (LinearLayout)findViewById(R.id.history_edit_layout);
        mSelectedAll = (TextView)findViewById(R.id.history_edit_all);
        mTvDelete = (TextView)findViewById(R.id.history_edit_del);
    }

    /**
     * The title bar's edit text view is the only entry into edit mode and routes to editClick.
     */
    @Override
    protected void initTitleBar() throws Exception
    {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText(getString(R.string.self_record));
        mTitleBar.setTvEditTextColor(getResources().getColor(R.color.theme_text));
        mTitleBar.mTvEdit.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                editClick();
            }
        });

    }

    /**
     * The adapter is created only if absent, and it must exist before setListener registers this
     * activity on it.
     */
    @Override
    protected void initData() throws Exception
    {
        mBookMarkDatas = new ArrayList<HistoryVodItem>();
        if (mAdapter == null)
        {
            mAdapter = new HistoryRecordAdapter(this);
        }
        mListView.setAdapter(mAdapter);
    }

    /**
     * Page timing for the network video page ends before anything else. Edit mode is then dropped
     * and history reloaded on every resume, so returning from a detail page shows fresh records.
     */
    @Override
    protected void onResume()
    {
        if(isToNetWorkPage) {
            DataReportManager.getmInstance()
                .pageEnd(this, NetworkVideoActivity.class.getSimpleName(), netWorkPageStartTime);
            isToNetWorkPage=false;
        }

        super.onResume();
        mTitleBar.setTvEditText(getString(R.string.titlebar_edit));
        mLayoutHistoryEdit.setVisibility(View.GONE);
        isEdit = false;
        if (mAdapter != null)
        {
            mAdapter.showEditUI(isEdit);
        }
        getBookMarks();

    }

    /**
     * Timing starts only when onItemClick set the flag before launching NetworkVideoActivity, so
     * this pause is the one caused by that launch.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        if(isToNetWorkPage) {
            netWorkPageStartTime = System.currentTimeMillis();
            DataReportManager.getmInstance()
                .pageStart(this, FFKConstants.lastPageName, NetworkVideoActivity.class.getSimpleName());
        }
    }

    /**
     * Login state picks the source; the network request asks for the three types channel, vod and
     * allVideo as one semicolon-separated value.
     */
    private void getBookMarks()
    {
        if (!SKTextUtil.isNull(mBookMarkDatas))
            mBookMarkDatas.clear();

        if (!Session.getInstance().isLogined())
        {
            SKLog.d("【历史记录】", "未登录，从本地数据库获取历史记录");
            getBookMarksFromDB();

        } else
        {
            SKLog.d("【历史记录】", "登录，从后台获取历史记录");
            getBookMarksFromNet("channel;vod;allVideo");
        }
    }

    /**
     * Reads every local record (offset 0, count Integer.MAX_VALUE, ordered by time) and copies
     * each field into a BookMark, so the handler gets the same type as from the network.
     */
    private void getBookMarksFromDB()
    {
        List<BookMarkAndFavorite> channelList =
                DbUtils.bookMarkAndFavoriteDBHelper.getHistotyMarks(0, Integer.MAX_VALUE,
                        "time", true);
        List<BookMark> bookMarks = new ArrayList<BookMark>();
        for (BookMarkAndFavorite bookMarkAndFavorite : channelList)
        {
            BookMark mark = new BookMark();
            mark.setObjId(bookMarkAndFavorite.getObjId());
            mark.setName(bookMarkAndFavorite.getName());
            mark.setLogoUrl(bookMarkAndFavorite.getLogoUrl());
            mark.setCommand(bookMarkAndFavorite.getCommand());
            mark.setOpMode(bookMarkAndFavorite.getOpMode());
            mark.setOpFileUrl(bookMarkAndFavorite.getOpFileUrl());
            mark.setResourceFile(bookMarkAndFavorite.getResourceFile());
            mark.setTime(bookMarkAndFavorite.getTime());
            mark.setChapters(bookMarkAndFavorite.getCurrentChapters());
            mark.setHistoryType(bookMarkAndFavorite.getHistoryType());
            mark.setWebName(bookMarkAndFavorite.getWebName());
            mark.setWebAddress(bookMarkAndFavorite.getWebAddress());
            mark.setCustomTypes(bookMarkAndFavorite.getCustomTypes());
            bookMarks.add(mark);
        }

        // Local loading runs synchronously, but the rebuild still goes through the handler so both
        // sources share one code path.
        Message msg = mHandler.obtainMessage(DATA_BOOKMARK, bookMarks);
        mHandler.sendMessage(msg);
    }

    /**
     * Requests page 1 with page size Integer.MAX_VALUE to get the whole history at once. The
     * session ticket is read from the user info, which this path reaches only when the session
     * reports a login.
     */
    private void getBookMarksFromNet(String type)
    {
        UserGetBookMarkListParameters parameters = new UserGetBookMarkListParameters();
        parameters.setType(type);
        parameters.setPageSize(Integer.MAX_VALUE);
        parameters.setPage(1);
        parameters.setTicket(Session.getInstance().getUserInfo().getTicket());
        SKUserCenterAgent.getInstance().bookmark_list(null, parameters, HttpMethod.GET, new RequestListener()
        {

            @Override
            public void onComplete(BaseJsonBean jsonBean)
            {
                // Anything that fails these checks posts nothing, so the list keeps its current
                // contents.
                if (!SKTextUtil.isNull(jsonBean))
                {
                    boolean bol = BaseJsonBean.checkResult(jsonBean);
                    if (bol)
                    {
                        BookMarksJson json = (BookMarksJson)jsonBean;
                        if (json != null)
                        {
                            List<BookMark> bookMarkList = json.getResult();
                            if (bookMarkList == null)
                            {
                                bookMarkList = new ArrayList<BookMark>();
                            }

                            // Maps server type names onto the local history type codes used by
                            // deleHistories and onItemClick: channel becomes "0", vod "2",
                            // allVideo "6". Other types keep whatever history type they already
                            // had.
                            if (!SKTextUtil.isNull(bookMarkList))
                            {
                                for (int i = 0; i < bookMarkList.size(); i++)
                                {
                                    if ("channel".equals(bookMarkList.get(i).getType()))
                                    {
                                        bookMarkList.get(i).setHistoryType("0");
                                    } else if ("vod".equals(bookMarkList.get(i)
                                            .getType()))
                                    {
                                        bookMarkList.get(i).setHistoryType("2");
                                    }else if ("allVideo".equals(bookMarkList.get(i)
                                        .getType()))
                                    {
                                        bookMarkList.get(i).setHistoryType("6");
                                    }

                                }
                            }

                            // Sorts newest first by comparing the long times directly rather than
                            // subtracting, which would overflow when cast to int. Example: lhs
                            // 200, rhs 100 returns -1, so lhs comes first.
                            Collections.sort(bookMarkList, new Comparator<BookMark>()
                            {
                                @Override
                                public int compare(BookMark lhs, BookMark rhs)
                                {
                                    return lhs.getTime() < rhs.getTime() ? 1 : (lhs.getTime() == rhs.getTime() ? 0 : -1);
                                }
                            });
                            Message msg = mHandler.obtainMessage(DATA_BOOKMARK, bookMarkList);
                            mHandler.sendMessage(msg);
                        }
                    }
                }
            }

            // A request failure shows the net_wrong message in the empty view and hides the edit
            // button so nothing can be selected.
            @Override
            public void onError(SKError error)
            {
                SKLog.e(error.toString());
                mEmptyContainer.setVisibility(View.VISIBLE);
                mEmptyText.setText(getString(R.string.net_wrong));
                mListView.setVisibility(View.GONE);
                mTitleBar.setTvEditVisible(View.GONE);
            }
        });

    }

    /**
     * Registers this activity as the adapter's selection listener, which is why initData must have
     * created mAdapter first.
     */
    @Override
    protected void setListener() throws Exception
    {
        mAdapter.setmCountListener(this);
        mSelectedAll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each tap flips the flag and swaps the label and colors between the select-all
                // and select-none looks before telling the adapter.
                if (isSelectedAll)
                {
                    SKLog.d("【历史记录】", "点击取消全选");
                    isSelectedAll = false;
                    mSelectedAll.setText(getString(R.string.self_select_all));
                    mSelectedAll.setBackgroundColor(getResources().getColor(R.color.color_white_bg));
                    mSelectedAll.setTextColor(getResources().getColor(R.color.all_black));
                    if (mAdapter != null)
                    {
                        mAdapter.cancelSelectedAll();
                    }
                } else
                {
                    SKLog.d("【历史记录】", "点击全选");
                    isSelectedAll = true;
                    mSelectedAll.setText(getString(R.string.self_select_null));
                    mSelectedAll.setBackgroundColor(getResources().getColor(R.color.theme_color));
                    mSelectedAll.setTextColor(getResources().getColor(R.color.color_white_bg));
                    if (mAdapter != null)
                    {
                        mAdapter.selectAll();
                    }
                }

            }
        });

        // With an empty selection only a toast appears. Otherwise the selection is copied into
        // mSelectedDels and the confirm dialog opens; exceptions from building it are caught and
        // dropped.
        mTvDelete.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (mAdapter != null)
                {
                    if (mAdapter.getSelectedHistory() != null)
                    {
                        if (mAdapter.getSelectedHistory().size() == 0)
                        {
                            ToastUtils.showShortToast(getString(R.string.please_select_a_bookmark));
                        } else
                        {
                            try
                            {
                                if (mSelectedDels == null)
                                {
                                    mSelectedDels = new ArrayList<HistoryVodItem>();
                                }
                                mSelectedDels.clear();
                                mSelectedDels.addAll(mAdapter.getSelectedHistory());
                                showDelDialog();
                            } catch (Exception e)
                            {

                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * Entering edit mode clears any leftover selection; in both directions the adapter is told the
     * new mode so rows show or hide their edit UI.
     */
    public void editClick()
    {
        isEdit = !isEdit;
        if (isEdit)
        {
            SKLog.d("【历史记录】", "点击编辑");
            mLayoutHistoryEdit.setVisibility(View.VISIBLE);
            mTitleBar.setTvEditText(getString(R.string.cancel));
            if (mAdapter != null)
            {
                mAdapter.cancelSelectedAll();
            }
        } else
        {
            SKLog.d("【历史记录】", "点击取消");
            mLayoutHistoryEdit.setVisibility(View.GONE);
            mTitleBar.setTvEditText(getString(R.string.titlebar_edit));
        }
        if (mAdapter != null)
        {
            mAdapter.showEditUI(isEdit);
        }
    }

    /**
     * 显示删除dialog
     */
    private void showDelDialog() throws Exception
    {
        if (mDialog == null)
        {
            mDialog = new Dialog(this);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            mDialog.setCancelable(false);
            mDialog.setContentView(R.layout.app_sure_delete_dialog);
            TextView title = (TextView)mDialog.findViewById(R.id.dialog_txt);
            title.setText(getString(R.string.delete_all_record));
            View cancelBtn = mDialog.findViewById(R.id.app_native_btn);
            View sureBtn = mDialog.findViewById(R.id.app_sure_btn);
            cancelBtn.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    mDialog.dismiss();
                }
            });
            sureBtn.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    deleHistories();

                }
            });
            // Nulling the field here is what lets the next delete tap build a new dialog.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {

                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    mDialog = null;
                }
            });
            mDialog.show();
        }
    }

    /**
     * Logged out, each selected record is turned into a BookMarkAndFavorite by its history type
     * ("2" as asset, "6" as all-video, "0" as channel) and deleted locally. Logged in, one request
     * deletes the adapter's selected ids. In both cases deleteSuccess runs only on full success,
     * otherwise the dialog stays open.
     */
    public void deleHistories()
    {
        if (!SKTextUtil.isNull(mSelectedDels))
        {
            if (!Session.getInstance().isLogined())
            {
                SKLog.d("【历史记录】", "未登录，清空所有历史记录");
                BookMarkAndFavorite bookMarkAndFavorite = null;
                boolean isDelSuccess = true;
                for (HistoryVodItem bean : mSelectedDels)
                {
                    BookMark mark = bean.getBookMark();
                    if (mark.getHistoryType().equals("2"))
                    {
                        AssetInfo assetInfo = new AssetInfo();
                        assetInfo.setResourceCode(mark.getObjId());
                        bookMarkAndFavorite = new BookMarkAndFavorite(assetInfo, "", "2");
                    } else if (mark.getHistoryType().equals("6"))
                    {
                        bookMarkAndFavorite = new BookMarkAndFavorite(mark, "6", "allVideo");
                    } else if (mark.getHistoryType().equals("0"))
                    {
                        ChannelInfo channelInfo = new ChannelInfo();
                        channelInfo.setChannelID(mark.getObjId());
                        bookMarkAndFavorite = new BookMarkAndFavorite(channelInfo, "0");
                    }
                    // The non-short-circuit &= still deletes every item after a failure. Example:
                    // three items where the second fails leaves the other two deleted but
                    // isDelSuccess false, so no reset happens.
                    isDelSuccess &= DbUtils.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bookMarkAndFavorite);
                }

                if (isDelSuccess)
                    deleteSuccess();
            } else
            {
                if (mAdapter != null)
                {
                    SKLog.d("【历史记录】", "登录，清空所有历史记录");
                    String ids = mAdapter.getSelectedIds();
                    if (!SKTextUtil.isNull(ids))
                    {
                        BookMarkDeleteParameters parameters = new BookMarkDeleteParameters();
                        parameters.setId(ids);
                        parameters.setTicket(Session.getInstance().getUserInfo().getTicket());
                        SKUserCenterAgent.getInstance().bookmark_delete(null, parameters, HttpMethod.GET,
                                new RequestListener()
                                {

                                    @Override
                                    public void onComplete(BaseJsonBean jsonBean)
                                    {
                                        boolean bol = BaseJsonBean.checkResult(jsonBean);
                                        if (bol)
                                        {
                                            deleteSuccess();
                                        }
                                    }
                                });
                    }
                }
            }

        }
    }

    /**
     * Dismissing also nulls mDialog through its listener. The last-played name and episode
     * preferences are emptied, edit mode and the delete label are reset, and history is reloaded
     * to show what remains.
     */
    private void deleteSuccess() {
        if(mDialog!=null)
            mDialog.dismiss();
        SKSharePerfance.getInstance().putString("LAST_VOD_NAME", "");

        SKSharePerfance.getInstance().putString("LAST_VOD_SET", "");
        ToastUtils.showShortToast(getString(R.string.clean_success));
        mTitleBar.setTvEditText(getString(R.string.titlebar_edit));
        mLayoutHistoryEdit.setVisibility(View.GONE);
        isSelectedAll = false;
        mTvDelete.setText(getString(R.string.remote_delete_name));
        isEdit = false;
        if (mAdapter != null)
        {
            mAdapter.showEditUI(isEdit);
        }
        getBookMarks();
    }

    /**
     * Delivered on the main thread; after the base handling, a channel list refresh event reloads
     * history from the current source.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onDataSynEvent(EventAction eventAction)
    {
        if (eventAction != null)
        {
            super.onDataSynEvent(eventAction);
            if (eventAction.getAction() == EventAction.REFRESH_CHANNEL_LIST)
            {
                getBookMarks();
            }
        }
    }

    /**
     * Called by the adapter with the number of selected rows. Example: count 3 gives the
     * remote_delete_name text followed by "(3)", while 0 shows the bare text. The select-all
     * button shows the select-none look only when count equals the adapter's total.
     */
    @Override
    public void onSelectedChange(int count)
    {
        if (mAdapter != null)
        {
            int totalCount = mAdapter.getCount();
            if (count == 0)
            {
                mTvDelete.setText(getString(R.string.remote_delete_name));
            } else
            {
                mTvDelete.setText(getString(R.string.remote_delete_name) + "(" + count + ")");
            }
            if (totalCount == count)
            {
                SKLog.d("【历史记录】", "全选");
                isSelectedAll = true;
                mSelectedAll.setText(getString(R.string.self_select_null));
                mSelectedAll.setBackgroundColor(getResources().getColor(R.color.theme_color));
                mSelectedAll.setTextColor(getResources().getColor(R.color.color_white_bg));
            } else
            {
                SKLog.d("【历史记录】", "取消全选");
                isSelectedAll = false;
                mSelectedAll.setText(getString(R.string.self_select_all));
                mSelectedAll.setBackgroundColor(getResources().getColor(R.color.color_white_bg));
                mSelectedAll.setTextColor(getResources().getColor(R.color.all_black));
            }
        }
    }

    /**
     * Routes by history type: "2" opens the VOD detail page with resource code and name; "6" opens
     * the Baidu netdisk page when the web name matches the string resource ignoring case,
     * otherwise the network video page with timing flagged. "0" opens a live detail page chosen by
     * version type. Other types do nothing.
     */
    @Override
    public void onItemClick(int position)
    {
        if (mAdapter != null)
        {
            BookMark bookMark = null;

            HistoryVodItem historyVodItem = (HistoryVodItem)mAdapter.getItem(position);

            if(historyVodItem !=null)
                bookMark =historyVodItem.getBookMark();
            if (bookMark != null)
            {
                if (bookMark.getHistoryType().equals("2"))
                {
                    SKLog.d("【历史记录】", "跳至影视详情页");
                    Intent intent = new Intent(this, VodDetailActivity.class);
                    intent.putExtra("resourceCode", bookMark.getObjId());
                    intent.putExtra("resourceName", bookMark.getName());
                    startActivity(intent);
                }else if (bookMark.getHistoryType().equals("6"))
                {
                    Intent intent=new Intent();
                    if(getString(R.string.discov_main_baidu_yun).equalsIgnoreCase(bookMark.getWebName())) {
                        SKLog.d("【历史记录】", "跳至百度网盘页");
                        intent.setClass(this, BaiduYunActivity.class);
                    }
                    else{
                        SKLog.d("【历史记录】", "跳至全网视频页");
                        isToNetWorkPage=true;
                        intent.setClass(this, NetworkVideoActivity.class);
                    }
                    intent.putExtra("NetworkVideoUrl", bookMark.getWebAddress());
                    intent.putExtra("NetworkVideoTitle", bookMark.getName());
                    intent.putExtra("NetworkVideoSourceName", bookMark.getWebName());
                    intent.putExtra("NetworkVideoIconUrl", bookMark.getLogoUrl());
                    startActivity(intent);
                }
                else if (bookMark.getHistoryType().equals("0"))
                {
                    SKLog.d("【历史记录】", "跳至直播详情页");
                    Intent intent;
                    if(ApplicationUtil.getVersionType()== VersionTypeEnum.FFK)
                        intent = new Intent(this, TVDetailsActivity.class);
                    else
                        intent = new Intent(this, TvDetailActivity.class);

                    intent.putExtra("com.velrevel.ffk.live.resourceCode", bookMark.getObjId());
                    intent.putExtra("com.velrevel.ffk.live.name", bookMark.getName());
                    intent.putExtra("com.velrevel.ffk.live.logo_url", bookMark.getLogoUrl());
                    intent.putExtra("com.velrevel.ffk.live.service_id", bookMark.getServiceID());
                    intent.putExtra("com.velrevel.ffk.live.ts_id", bookMark.getTsID());
                    intent.putExtra("com.velrevel.ffk.live.network_id", bookMark.getNetworkID());
                    intent.putExtra("com.velrevel.ffk.live.customer_types", bookMark.getCustomTypes());
                    startActivity(intent);
                }
            }
        }
    }


    /**
     * Long presses on history rows have no action here.
     */
    @Override
    public void onItemLongClick(int position)
    {

    }


    /**
     * Child-view clicks reported by the adapter are ignored on this page.
     */
    @Override
    public void onSonClick(Object o)
    {

    }
}
