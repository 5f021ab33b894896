/*
 * Shows a ranked list of live channels and opens a channel's detail screen when a row is tapped.
 * Each onResume asks SKIepgAgent for the top channels. A successful reply replaces
 * mTopChannelInfos, and the adapter refresh is posted to the UI thread. MyAdapter reads that same
 * list for its count and its rows, and the click handler indexes it by the tapped position, so the
 * rows shown and the channel opened always come from one list. A separate back image finishes the
 * activity.
 */
package com.velrevel.ffk.discover.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.live.activity.TVDetailsActivity;
import com.velrevel.ffk.view.NoScrollListView;
import com.velrevel.transport.SKIepgAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.dto.TopChannelInfo;
import com.velrevel.transport.iepg.request.GetTopChannelsParameters;
import com.velrevel.transport.iepg.response.TopChannelInfoListJson;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.LiveTimeUtils;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.SKTimeUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class TopChannelActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts empty in initView and is swapped for the server's list on each successful fetch.
     */
    private List<TopChannelInfo> mTopChannelInfos;
    private NoScrollListView mListView;
    private MyAdapter adapter;
    private ImageView mBtnImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_top_channel);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initTitleBar() throws Exception {

    }

    @Override
    protected void initView() throws Exception {
        // Created before the adapter is attached, because getCount calls size on this list before
        // any reply has arrived.
        mTopChannelInfos = new ArrayList<>();
        mListView = (NoScrollListView) findViewById(R.id.listview);
        adapter = new MyAdapter();
        mListView.setAdapter(adapter);
        mBtnImage = (ImageView) findViewById(R.id.top_channel_back);
    }

    @Override
    protected void initData() throws Exception {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in initData reloads the ranking each time the screen returns
        // to the foreground, such as after leaving the detail screen.
        getTopChannels();

    }

    private void getTopChannels() {
        GetTopChannelsParameters parameters = new GetTopChannelsParameters();

        SKIepgAgent.getInstance().getTopChannels(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                // A null reply is dropped and the current rows stay on screen.
                if (SKTextUtil.isNull(jsonBean)) return;

                // This checkResult overload also takes the activity; only when it passes is the
                // reply cast to TopChannelInfoListJson.
                boolean bol = BaseJsonBean.checkResult(TopChannelActivity.this, jsonBean);
                if (bol) {
                    TopChannelInfoListJson json = (TopChannelInfoListJson) jsonBean;
                    mTopChannelInfos = json.getChannelList();

                    // The refresh is posted through runOnUiThread because the list view must be
                    // notified from the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            // Errors are ignored, so the previous rows stay as they were.
            @Override
            public void onError(SKError error) {

            }
        });
    }

    @Override
    protected void setListener() throws Exception {
        mBtnImage.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(TopChannelActivity.this, TVDetailsActivity.class);

                TopChannelInfo topChannelInfo = mTopChannelInfos.get(position);

                // The channel's id, custom types, name, logo, service id, ts id and network id
                // travel as extras under these keys for TVDetailsActivity.
                intent.putExtra("com.velrevel.ffk.live.resourceCode", topChannelInfo.getChannelID());
                intent.putExtra("com.velrevel.ffk.live.customer_types", topChannelInfo.getCustomTypes());
                intent.putExtra("com.velrevel.ffk.live.name", topChannelInfo.getChannelName());
                intent.putExtra("com.velrevel.ffk.live.logo_url", topChannelInfo.getLogo());

                intent.putExtra("com.velrevel.ffk.live.service_id", topChannelInfo.getServiceID());
                intent.putExtra("com.velrevel.ffk.live.ts_id", topChannelInfo.getTsID());
                intent.putExtra("com.velrevel.ffk.live.network_id", topChannelInfo.getNetworkID());

                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_channel_back:
                finish();
                break;
        }
    }

    /**
     * Draws rows straight from mTopChannelInfos; the click handler reads that list itself rather
     * than using getItem or getItemId.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mTopChannelInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row carries its ViewHolder as its tag, so the findViewById lookups run
            // once per inflated row.
            ViewHolder holder = null;
            if(convertView == null){
                holder = new ViewHolder();
                convertView = View.inflate(TopChannelActivity.this, R.layout.top_channel_program_item,null);

                // Every new row gets the same fixed width and height from dimension resources,
                // whatever its content.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        getResources().getDimensionPixelOffset(R.dimen.top_channel_default_width),getResources().getDimensionPixelOffset(R.dimen.top_channel_default_height));
                convertView.setLayoutParams(params);

                holder.hotChannelPoster = (CustormImageView) convertView.findViewById(R.id.top_channel_poster);
                holder.hotChannelItemProgress = (ProgressBar) convertView.findViewById(R.id.top_channel_item_progress);
                holder.topChannelEventname = (TextView) convertView.findViewById(R.id.top_channel_eventname);
                holder.topChannelName = (TextView) convertView.findViewById(R.id.top_channel_name);
                holder.topChannelTime = (TextView) convertView.findViewById(R.id.top_channel_time);
                holder.topChannelRank = (TextView) convertView.findViewById(R.id.top_channel_rank);
                holder.topChannelNum = (TextView) convertView.findViewById(R.id.top_channel_num);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            TopChannelInfo topChannelInfo = mTopChannelInfos.get(position);
            holder.hotChannelPoster.setAnimateImageHttpUrl(TopChannelActivity.this,topChannelInfo.getPoster(), R.mipmap.default_img_middle);
            holder.topChannelEventname.setText(topChannelInfo.getEventName());

            String beginTime = topChannelInfo.getBeginTime();
            String endTime = topChannelInfo.getEndTime();

            // The progress is computed from the raw begin and end strings before they are
            // reassigned below; reversing these steps would pass the reformatted times to
            // getPercent.
            holder.hotChannelItemProgress.setProgress(LiveTimeUtils.getPercent(beginTime,endTime));

            beginTime = SKTimeUtils.getTimeFromDate(beginTime);
            endTime = SKTimeUtils.getTimeFromDate(endTime);

            holder.topChannelTime.setText(beginTime + "-" + endTime);
            // Name and rank each get a trailing space, and the rank gets a "TOP " prefix, so rank
            // 3 shows as "TOP 3 ".
            holder.topChannelName.setText(topChannelInfo.getChannelName() + " ");
            holder.topChannelRank.setText("TOP " + topChannelInfo.getRank() + " ");
            // Digits are grouped in threes with the default locale's separator, so a view count of
            // 1234567 shows as 1,234,567 where that separator is a comma, followed by the
            // "watching" suffix.
            NumberFormat format = new DecimalFormat("###,###,###");

            int num = topChannelInfo.getViewNum();

            holder.topChannelNum.setText(format.format(num) + "在看");

            return convertView;
        }

        class ViewHolder{
            CustormImageView hotChannelPoster;
            ProgressBar hotChannelItemProgress;
            TextView topChannelEventname;
            TextView topChannelTime;
            TextView topChannelName;
            TextView topChannelRank;
            TextView topChannelNum;

        }
    }
}
