/*
 * Shows the episodes of one source as a grid, marks the current episode, and sends a tapped
 * episode's command to the TV through VodUtils. The asset, the source and the selected episode
 * arrive as serializable extras. initData builds the adapter from the source's episode list, and
 * setListener wires taps into that adapter, so the adapter must exist before setListener runs. The
 * selection is kept in mSelEpisodes and returned to the caller under the "episodes" extra with
 * RESULT_EPISODES_CODE when the page is left by the back key or by the title bar's back image.
 */
package com.velrevel.ffk.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.view.recycle.GridSpacingItemDecoration;
import com.velrevel.ffk.vod.adapter.VodEpisodesGridAdapter;
import com.velrevel.ffk.vod.util.VodUtils;
import com.velrevel.transport.iepg.dto.AssetInfo;
import com.velrevel.transport.iepg.dto.AssetSource;
import com.velrevel.transport.iepg.dto.AssetSourceEpisodesPushInfo;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.UIUtils;

import java.util.List;

/**
 * 剧集页面
 */
public class VodEpisodesActivity extends BaseActivity {

    private AssetInfo assetInfo;
    private AssetSource mSelTvSource;
    public static final int RESULT_EPISODES_CODE = 0x123;
    private VodEpisodesGridAdapter vodEpisodesAdapter;
    private RecyclerView mRecycleEpisodes;
    private GridLayoutManager layoutManager;
    private List<AssetSourceEpisodesPushInfo> mData;
    private AssetSourceEpisodesPushInfo mSelEpisodes;//当前选中剧集

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and the extras are set before super.onCreate, so any init hook that runs
        // inside it already sees them; a missing extra leaves its field null.
        setContentView(R.layout.activity_vod_episodes);
        Intent intent = getIntent();
        assetInfo = (AssetInfo) intent.getSerializableExtra("assetInfo");
        mSelTvSource = (AssetSource) intent.getSerializableExtra("selTvSource");
        mSelEpisodes = (AssetSourceEpisodesPushInfo) intent.getSerializableExtra("selEpisodes");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        mRecycleEpisodes = (RecyclerView) findViewById(R.id.recycle_episodes_all);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setRemoteVisible(View.VISIBLE);
        if (!SKTextUtil.isNull(assetInfo)) {
            mTitleBar.setTvTitleText(assetInfo.getAssetName());
        }

        mTitleBar.mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResultData();
            }
        });
    }

    @Override
    protected void initData() throws Exception {
        // Unless both the asset and the source were passed, no adapter or layout manager is
        // created and the grid stays empty.
        if (!SKTextUtil.isNull(assetInfo) && !SKTextUtil.isNull(mSelTvSource)) {
            mData = mSelTvSource.getEpisodes();
            vodEpisodesAdapter = new VodEpisodesGridAdapter(this);
            vodEpisodesAdapter.setData(mData);
            vodEpisodesAdapter.setSelEpisodes(mSelEpisodes);
            if (!SKTextUtil.isNull(mData)) {
                // Only the first episode's number sets the column count: "12" (length 2) gives 5
                // columns, while "ABCDE" (length 5) gives 2 wider ones; both use 16dp spacing
                // converted to pixels.
                if (mData.get(0).getNumber().length() > 4) {
                    layoutManager = new GridLayoutManager(this, 2);
                    mRecycleEpisodes.addItemDecoration(new GridSpacingItemDecoration(2, UIUtils.dip2px(this, 16f), false));
                } else {
                    layoutManager = new GridLayoutManager(this, 5);
                    mRecycleEpisodes.addItemDecoration(new GridSpacingItemDecoration(5, UIUtils.dip2px(this, 16f), false));
                }
                mRecycleEpisodes.setLayoutManager(layoutManager);
                mRecycleEpisodes.setAdapter(vodEpisodesAdapter);
            }
        }
    }

    @Override
    protected void setListener() throws Exception {
        vodEpisodesAdapter.setOnRecycleItemClick(new VodEpisodesGridAdapter.OnRecycleItemClick() {
            @Override
            public void onItemClick(int position) {
                // A tap sends only when the asset, the source, the episode and its data are all
                // present; otherwise the selection is unchanged. After sending, the new selection
                // is stored and pushed to the adapter so the highlight moves.
                if (!SKTextUtil.isNull(assetInfo) && !SKTextUtil.isNull(mSelTvSource) && !SKTextUtil.isNull(mData.get(position)) && !SKTextUtil.isNull(mData.get(position).getData())) {
                    VodUtils.getInstance().sendTvSourceToTv(VodEpisodesActivity.this, assetInfo, mSelTvSource, mData.get(position).getData().getCmd());
                    mSelEpisodes = mData.get(position);
                    vodEpisodesAdapter.setSelEpisodes(mSelEpisodes);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            setResultData();
        }
        return false;
    }

    /**
     * Returns the last selected episode, which may still be the one passed in or null, then closes
     * the page; both back paths end here.
     */
    public void setResultData(){
        Intent intent = new Intent();
        intent.putExtra("episodes", mSelEpisodes);
        setResult(RESULT_EPISODES_CODE, intent);
        finish();
    }
}
