/*
 * Plays a cleanup animation. initData starts a GIF and a CountDownTimer that, about every 1.5
 * seconds over 9 seconds, adds a SpeedItem. Each item's name comes from the app_speed_item string
 * array and its size from a shared counter. When the timer finishes, it adds one last item, swaps
 * the GIF for a completion image and shows a fixed result message. onDestroy cancels the timer so
 * its callbacks stop once the screen is gone.
 */
package com.velrevel.ffk.app.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrevel.ffk.R;
import com.velrevel.ffk.app.adapter.SpeedAdapter;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.transport.appstore.dto.SpeedItem;

import java.util.ArrayList;
import java.util.List;

public class AppSpeedActivity extends BaseActivity {
    private FrameLayout mBack;
    private TextView mTvSpeedTip, mTvRomSize, mTvRomUsedSize;
    private ImageView mSpeedGif, mSpeedComplete;
    private ProgressBar mProgressBar;
    private RecyclerView mRecyclerView;
    private SpeedAdapter mSpeedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_app_speed);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() throws Exception {

        mTvSpeedTip = (TextView) findViewById(R.id.tv_speed_tip);
        mTvRomSize = (TextView) findViewById(R.id.tv_rom_size);
        mTvRomUsedSize = (TextView) findViewById(R.id.tv_rom_used_size);

        mSpeedGif = (ImageView) findViewById(R.id.speed_gif);
        mSpeedComplete = (ImageView) findViewById(R.id.speed_complete);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

        mRecyclerView = (RecyclerView) findViewById(R.id.speed_list);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mBack = (FrameLayout) findViewById(R.id.back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    @Override
    protected void initData() throws Exception {
        // The progress bar is set to a fixed 50 and is not changed anywhere else in this class.
        mProgressBar.setProgress(50);
         Glide.with(this).load(R.mipmap.speed).asGif().into(mSpeedGif);

        // The list starts empty and is handed to the adapter; rows are added afterwards only from
        // the timer callbacks.
        List<SpeedItem> speedItemList = new ArrayList<>();
        speeds = getResources().getStringArray(R.array.app_speed_item);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mSpeedAdapter = new SpeedAdapter(this);
        mRecyclerView.setAdapter(mSpeedAdapter);
        mSpeedAdapter.setData(speedItemList);
        // The timer runs for 9000 ms in total and ticks every 1500 ms.
        timer = new CountDownTimer(9000,1500) {
            @Override
            public void onTick(long millisUntilFinished) {
                SpeedItem speedItem = new SpeedItem();
                // start both indexes speeds and forms the size text: the first tick uses speeds[0]
                // with "0MB", the next speeds[1] with "1MB", and so on.
                speedItem.setName(speeds[start]);
                speedItem.setSize(start + "MB");
                start++;
                // Each new item is passed to the adapter with position 0.
                mSpeedAdapter.add(speedItem,0);
            }
            @Override
            public void onFinish() {
                SpeedItem speedItem = new SpeedItem();
                // start is not advanced here, so the final item reuses the index left by the last
                // tick.
                speedItem.setName(speeds[start]);
                speedItem.setSize(start+"MB");
                mSpeedAdapter.add(speedItem,0);
                mSpeedGif.setVisibility(View.GONE);
                mSpeedGif = null;
                mSpeedComplete.setVisibility(View.VISIBLE);
                // The message is a fixed text and does not depend on the sizes listed.
                mTvSpeedTip.setText("成功清理了15MB的空间");

            }
        };
        timer.start();
    }

    private String[] speeds ;
    private int start = 0;
    private CountDownTimer timer;
    private final int ADD_SPEED_ITEM = 1110 ;
    /**
     * Adds the SpeedItem carried in msg.obj when a message with what equal to ADD_SPEED_ITEM
     * arrives; the timer callbacks add their items directly instead.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == ADD_SPEED_ITEM){
                SpeedItem speedItem = (SpeedItem) msg.obj;
                mSpeedAdapter.add(speedItem,0);
            }
        }
    };
    @Override
    protected void onDestroy() {
        // timer is null only if initData never ran.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void setListener() throws Exception {

    }
}
