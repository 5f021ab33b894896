/*
 * Backs a list whose first row is a fixed entry leading to the search and recommended-app screens,
 * and whose remaining rows show bookmarked apps with a download button, progress bar, speed and
 * size. Row positions are shifted by one against the bookmarks list, so getCount, getItem and
 * getView all account for the extra leading row. A row's download status, read from its
 * DownloadInfo, drives both the button label set in updateDownLoadView and the views that
 * ShowDownLoadingProgress shows. Tapping the button moves the status and reapplies the visibility.
 * updateProgressPartly refreshes one visible row in place instead of rebinding the whole list.
 */
package com.belnelia.ffk.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pulltorefresh.swipemenu.SwipeMenuLayout;
import com.pulltorefresh.swipemenu.SwipeMenuListView;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.activity.RecommendActivity;
import com.belnelia.ffk.app.download.bean.BookMarkDownload;
import com.belnelia.ffk.app.download.bean.DownloadInfo;
import com.belnelia.ffk.search.activity.SearchActivity;
import com.belnelia.ffk.view.SelectableRoundedImageView;
import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

public class AppBookMarkAdapter extends BaseAdapter {

    private static final String TAG = "AppBookMarkAdapter";
    /**
     * The two view types are 0 and 1, matching getViewTypeCount's 2, as ListView requires types
     * from 0 to count minus one; the leading row uses 0.
     */
    private static final int TYPE_APP = 1;
    private static final int TYPE_RECOMMEND = 0;
    private Context             mContext;
    /**
     * Package-visible and replaced wholesale by setApps; each position above 0 indexes into it
     * minus one.
     */
    List<BookMarkDownload> bookMarks;

    /** 下载状态 */
    private int                 mDownLoadingStatus = 0;

    public AppBookMarkAdapter(Context context) {
        mContext = context;
        bookMarks = new ArrayList<>();
    }

    public void clear() {
        // Empties the current list in place. Since setApps stores the caller's list itself, this
        // also empties the list the caller passed. No notifyDataSetChanged is sent, so the list
        // view learns of it only at the next notify.
        if (!SKTextUtil.isNull(bookMarks)) {
            bookMarks.clear();
        }
    }

    public void setApps(List<BookMarkDownload> bookMarks) {
        // Keeps the reference rather than copying it, so later changes the caller makes to that
        // list appear in the adapter once it is notified.
        this.bookMarks = bookMarks;
        notifyDataSetChanged();
    }

    public void addApps(List<BookMarkDownload> bookMarks) {
        // Appends to whichever list setApps last stored, or to the one made in the constructor.
        this.bookMarks.addAll(bookMarks);
        notifyDataSetChanged();
    }

    public List<BookMarkDownload> getBookMarks() {
        return bookMarks;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // One extra row for the leading recommend entry, so an empty bookmark list still yields
        // one row.
        return bookMarks.size() + 1;
    }

    @Override
    public BookMarkDownload getItem(int position) {
        // Position 1 maps to bookmark index 0; position 0 is the leading row with no bookmark
        // behind it, so callers pass positions of 1 or more.
        return bookMarks.get(position - 1);
    }

    public void updateData(){

        // Asks each bookmark to refresh its own download info; the views are not notified here.
        if(!SKTextUtil.isNull(bookMarks)){
            for(int i = 0 ; i < bookMarks.size() ; i++){
                BookMarkDownload bookMarkDownload = bookMarks.get(i);
                bookMarkDownload.updateLoadInfo();
            }
        }

    }


    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_RECOMMEND : TYPE_APP;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled convertView always comes from the same view type, so its tag is the holder
        // made for that type in the inflate branch.
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case TYPE_APP:
                    // Each child view is looked up once and kept in a holder on the tag, so later
                    // binds reuse the lookups.
                    convertView = View.inflate(parent.getContext(), R.layout.listitem_app_main, null);
                    ChannelViewHolder channelViewHolder = new ChannelViewHolder();
                    channelViewHolder.mIconImageView = (SelectableRoundedImageView) convertView.findViewById(R.id.listitem_app_main_icon);
                    channelViewHolder.mTvNameTextView = (TextView) convertView.findViewById(R.id.listitem_app_main_tvname);
                    channelViewHolder.mTimeTextView = (TextView) convertView.findViewById(R.id.tv_listitem_app_main_type_name);
                    channelViewHolder.mRedPointView = (ImageView) convertView.findViewById(R.id.listitem_app_main_point);
                    channelViewHolder.mDownLoadButton = (Button) convertView.findViewById(R.id.listitem_app_download);
                    channelViewHolder.mAppDowndLoadSpeed = (TextView) convertView.findViewById(R.id.listitem_app_download_speed);
                    channelViewHolder.mAppDowndLoadDataSize = (TextView) convertView.findViewById(R.id.listitem_app_download_data_size);
                    channelViewHolder.mAppDownLoadProgressBar = (ProgressBar) convertView.findViewById(R.id.listitem_app_download_progress);
                    channelViewHolder.mAppDownLoadProgressBar.setBackgroundResource(R.drawable.down_progress_bar_drawable_small);
                    convertView.setTag(channelViewHolder);

                    break;
                case TYPE_RECOMMEND:
                    CommendViewHolder commendViewHolder = new CommendViewHolder();
                    convertView = View.inflate(parent.getContext(), R.layout.listitem_app_recom, null);
                    commendViewHolder.mFlSearch = (FrameLayout) convertView.findViewById(R.id.fl_app_search);
                    commendViewHolder.mRlAppContent = (RelativeLayout) convertView.findViewById(R.id.rl_app_content);
                    commendViewHolder.mIconImageView = (SelectableRoundedImageView) convertView.findViewById(R.id.listitem_app_main_icon);
                    commendViewHolder.mTvNameTextView = (TextView) convertView.findViewById(R.id.listitem_app_main_tvname);
                    commendViewHolder.mTimeTextView = (TextView) convertView.findViewById(R.id.tv_listitem_app_main_type_name);
                    commendViewHolder.mRedPointView = (ImageView) convertView.findViewById(R.id.listitem_app_main_point);

                    convertView.setTag(commendViewHolder);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_APP:
                    ChannelViewHolder channelViewHolder = (ChannelViewHolder) convertView.getTag();

                    break;
                case TYPE_RECOMMEND:
                    CommendViewHolder commendViewHolder = (CommendViewHolder) convertView.getTag();

                    break;
            }

        }
        switch (type) {
            case TYPE_APP:
                final ChannelViewHolder tempChannelViewHolder = (ChannelViewHolder) convertView.getTag();

                // Row position minus one gives the bookmark index.
                BookMark bookMark = bookMarks.get(position - 1).appInfo;

                // Name and description must be non-null, since trim is called on them.
                tempChannelViewHolder.mTvNameTextView.setText(bookMark.getName().trim());
                tempChannelViewHolder.mTimeTextView.setText(bookMark.getObjDesc().trim());
                String url = bookMark.getLogoUrl();

                tempChannelViewHolder.mIconImageView.setCornerRadiiDP(5, 5, 5, 5);
                tempChannelViewHolder.mIconImageView.setImageHttpUrl(url);

                final DownloadInfo loadInfo = bookMarks.get(position - 1).loadInfo;

                // The listener is set on every bind because recycled rows move between bookmarks;
                // it captures this row's loadInfo and holder.
                tempChannelViewHolder.mDownLoadButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String text = "";
                        int downLoadStatus = loadInfo.getStatus();
                        // Status transitions on tap: 0, 2 and 4 go to 1, 1 goes to 2, and 3 or any
                        // other value keeps its status. The visibility is then reapplied for the
                        // resulting status.
                        switch (downLoadStatus) {
                            case 0:
                                loadInfo.setStatus(1);

                                break;
                            case 1:
                                loadInfo.setStatus(2);

                                break;
                            case 2:
                                loadInfo.setStatus(1);

                                break;
                            case 3:
                                tempChannelViewHolder.mDownLoadButton.setText(text);

                                break;
                            case 4:
                                loadInfo.setStatus(1);
                                break;
                        }

                        tempChannelViewHolder.mDownLoadButton.setText(text);
                        ShowDownLoadingProgress(tempChannelViewHolder, loadInfo.getStatus());

                    }
                });
                // Label and progress values are written before visibility, so a row reused from
                // another bookmark shows this bookmark's numbers.
                updateDownLoadView(tempChannelViewHolder, loadInfo);
                ShowDownLoadingProgress(tempChannelViewHolder, loadInfo.getStatus());
                // Both branches set visibility, because the recycled row may still carry the
                // previous bookmark's red point.
                if (bookMark.isHaveRed()) {
                    tempChannelViewHolder.mRedPointView.setVisibility(View.VISIBLE);
                } else {
                    tempChannelViewHolder.mRedPointView.setVisibility(View.GONE);
                }

                break;
            case TYPE_RECOMMEND:
                CommendViewHolder commendViewHolder = (CommendViewHolder) convertView.getTag();

                // The leading row opens the search screen from its search area and the
                // recommended-app screen from its content area.
                commendViewHolder.mFlSearch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到搜索界面
                        Intent intent = new Intent(mContext,SearchActivity.class);
                        mContext.startActivity(intent);
                    }
                });

                commendViewHolder.mRlAppContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到推荐应用界面
                        Intent intent = new Intent(mContext,RecommendActivity.class);
                        mContext.startActivity(intent);
                    }
                });

                // The leading row's icon and texts are fixed resources, and its red point is
                // always hidden.
                commendViewHolder.mIconImageView.setImageResource(R.mipmap.app_recommend);
                commendViewHolder.mTvNameTextView.setText(R.string.recommend_app);
                commendViewHolder.mTimeTextView.setText(R.string.app_recommend_type);
                commendViewHolder.mRedPointView.setVisibility(View.GONE);

                break;
        }

        return convertView;
    }

    void ShowDownLoadingProgress(ChannelViewHolder viewHolder, int status) {
        SKLog.i(TAG, "ShowDownLoadingProgress  status:" + status);

        // Status 0, 3 and 4 show the button and description and hide the progress views. Status 1
        // and 2 hide the description and show speed, size and bar. Status 6 and 102 hide the
        // button. Any other status changes nothing, so a recycled row keeps the visibility from
        // its previous bind.
        switch (status) {
            case 0:
            case 3:
            case 4:
                viewHolder.mDownLoadButton.setVisibility(View.VISIBLE);
                viewHolder.mTimeTextView.setVisibility(View.VISIBLE);
                viewHolder.mAppDowndLoadSpeed.setVisibility(View.GONE);
                viewHolder.mAppDowndLoadDataSize.setVisibility(View.GONE);
                viewHolder.mAppDownLoadProgressBar.setVisibility(View.GONE);
                break;
            case 1:
            case 2:
                viewHolder.mDownLoadButton.setVisibility(View.VISIBLE);
                viewHolder.mTimeTextView.setVisibility(View.GONE);
                viewHolder.mAppDowndLoadSpeed.setVisibility(View.VISIBLE);
                viewHolder.mAppDowndLoadDataSize.setVisibility(View.VISIBLE);
                viewHolder.mAppDownLoadProgressBar.setVisibility(View.VISIBLE);

                break;
            case 6:
            case 102:
                viewHolder.mDownLoadButton.setVisibility(View.GONE);
                viewHolder.mTimeTextView.setVisibility(View.VISIBLE);
                viewHolder.mAppDowndLoadSpeed.setVisibility(View.GONE);
                viewHolder.mAppDowndLoadDataSize.setVisibility(View.GONE);
                viewHolder.mAppDownLoadProgressBar.setVisibility(View.GONE);
                break;
            default:

                break;
        }

    }

    /**
     * Holds the child views of a bookmark row, found once when the row is inflated.
     */
    class ChannelViewHolder {
        SelectableRoundedImageView mIconImageView;
        TextView                   mTvNameTextView;
        TextView                   mTimeTextView;
        ImageView                  mRedPointView;
        Button                     mDownLoadButton;
        /** 下载进度 */
        TextView                   mAppDowndLoadDataSize;
        /** 下载速度 */
        TextView                   mAppDowndLoadSpeed;
        ProgressBar                mAppDownLoadProgressBar;

    }

    /**
     * Holds the child views of the leading recommend row.
     */
    class CommendViewHolder {
        FrameLayout                mFlSearch;
        RelativeLayout             mRlAppContent;
        SelectableRoundedImageView mIconImageView;
        TextView                   mTvNameTextView;
        TextView                   mTimeTextView;
        ImageView                  mRedPointView;
    }

    /**
     * Writes label, progress, speed and size text; it does not touch visibility, which
     * ShowDownLoadingProgress sets.
     */
    void updateDownLoadView(ChannelViewHolder channelViewHolder, DownloadInfo loadInfo) {

        int status = loadInfo.getStatus();
        int progress = loadInfo.getProgress();
        int speed = loadInfo.getSpeed();

        String complete = loadInfo.getCompleteCovertS();
        String total = loadInfo.getEndPosCovertS();
        String text = "下载";
        SKLog.i(TAG, "updateDownLoadView  downLoadStatus:" + status);
        // Only status 4 switches the label to the update string; every other status keeps the
        // plain download label.
        switch (status) {
            case 4:
                text = mContext.getString(R.string.update_string);
                break;
        }

        channelViewHolder.mDownLoadButton.setText(text);
        channelViewHolder.mAppDownLoadProgressBar.setProgress(progress);
        // Example: speed 120 gives "120kb/s"; complete "1.5" and total "10" give "1.5M/10M".
        channelViewHolder.mAppDowndLoadSpeed.setText(String.valueOf(speed) + "kb/s");
        channelViewHolder.mAppDowndLoadDataSize.setText(complete + "M/" + total + "M");
    }

    /**
     * Scans every installed package for an exact name match; a null packageName never matches, and
     * a null package list returns false.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager packageManager = mContext.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        String pn;

        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                pn = pinfo.get(i).packageName;
                if (pn.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Refreshes one row's download views without notifyDataSetChanged, by finding its child among
     * the views the list has on screen.
     */
    public void updateProgressPartly(SwipeMenuListView listView, int position) {

        // visibleFirstPosi表示列表中可见的第一项的位置，visibleLastPosi表示列表中可见的最后一项的位置
        int visibleFirstPosi = listView.getFirstVisiblePosition();
        int visibleLastPosi = listView.getLastVisiblePosition();
        SKLog.i(TAG, "updateProgressPartly :" + visibleFirstPosi + " " + visibleLastPosi);

        // 检查传入的position参数是否合法性
        if ((position >= visibleFirstPosi - 1) && (position <= visibleLastPosi)) {
            int j = visibleLastPosi;
            for (int i = 0; i < j; i++){
                // The child index is position minus the first visible position plus two; for
                // example, first visible 3 and position 5 give child 4. A missing child, or one
                // that is not a SwipeMenuLayout, is skipped.
                View view = listView.getChildAt(position  - visibleFirstPosi + 2);
                SKLog.i(TAG, "updateProgressPartly 1");

                if (view != null && view instanceof SwipeMenuLayout) {
                    SKLog.i(TAG, "updateProgressPartly 5");
                    SwipeMenuLayout v = (SwipeMenuLayout) view;
                    // The tag check skips the leading row, whose holder is a CommendViewHolder.
                    if (v.getContentView().getTag() instanceof ChannelViewHolder) {
                        SKLog.i(TAG, "updateProgressPartly 6");
                        ChannelViewHolder vh = (ChannelViewHolder) v.getContentView().getTag();
                        DownloadInfo loadInfo = bookMarks.get(position).loadInfo;

                        SKLog.i(TAG, "updateProgressPartly 2" + loadInfo.getProgress());

                        // These are the same two steps getView uses, so these views end up as a
                        // full rebind would leave them.
                        updateDownLoadView(vh, loadInfo);

                        ShowDownLoadingProgress(vh, loadInfo.getStatus());
                    }

                }
            }
        }
    }
}
