/*
 * Panel that lists playable sources in a ListView backed by a SourceAdapter. setSourceData fills
 * the adapter and setSelIndex marks the source now playing. Tapping any other row passes its
 * position to the OnItemClickCallBack and hides the panel, while tapping the current row does
 * nothing.
 */
package com.velrevel.ffk.live.player;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velrevel.ffk.R;
import com.velrevel.util.SKTextUtil;

import java.util.List;

public class VideoSourceView extends LinearLayout implements AdapterView.OnItemClickListener{

    private ListView mListSourceView;
    private Context mContext;
    /**
     * 当前播放的源
     */
    private int mSelIndex;

    private SourceAdapter sourceAdapter;
    private OnItemClickCallBack clickCallBack;

    public VideoSourceView(Context context) {
        this(context,null);
    }

    public VideoSourceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VideoSourceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }
    private void initView(){
        inflate(mContext, R.layout.layout_video_source,this);
        mListSourceView = (ListView) findViewById(R.id.list_source);
        mListSourceView.setOnItemClickListener(this);

        sourceAdapter = new SourceAdapter(mContext);
        mListSourceView.setAdapter(sourceAdapter);
    }

    public void setOnItemClickCallBack(OnItemClickCallBack clickCallBack){
        this.clickCallBack = clickCallBack;
    }

    /**
     * Sets the data.
     *
     * @param sourceList 直播源列表
     */
    public void setSourceData(List<SourceInfo> sourceList) {
        // A list that SKTextUtil.isNull rejects leaves the adapter's previous data in place.
        if (!SKTextUtil.isNull(sourceList)) {
            sourceAdapter.setData(sourceList);
        }
    }

    private void playSource(String path, final int index) {
    }

    public void playSuccess() {
    }

    /**
     * 上报直播源解码结果
     */
    public void reportResult(final String scheme, final int result, final int index) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Re-selecting the source that is already playing neither calls back nor hides the panel.
        if (position == mSelIndex) {
            return;
        }
        // The callback is used without a null check, so setOnItemClickCallBack must be called
        // before rows can be tapped. It receives the list position.
        clickCallBack.onItemClick(position);
        hide();
    }

    public void setSelIndex(int mSelInds) {
        // The adapter is created in the constructor, so after construction this branch always runs
        // and the view and adapter hold the same index.
        if(sourceAdapter != null){
            mSelIndex = mSelInds;
            sourceAdapter.setSelectIndex(mSelIndex);
        }
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        if (!isVisible()) {
            setVisibility(VISIBLE);

        }

    }

    public void hide() {
        if (isVisible()) {
            setVisibility(GONE);
        }
    }

    public interface OnItemClickCallBack{
        void onItemClick(int source);
    }
}
