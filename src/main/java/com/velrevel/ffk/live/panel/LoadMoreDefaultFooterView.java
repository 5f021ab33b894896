/*
 * Footer view that shows the state of loading the next page. The container calls onLoading,
 * onLoadFinish, onWaitToLoadMore and onLoadError to switch between an animated gif, a text message
 * and a hidden footer. When loading ends with no more data, it shows either an empty message or
 * the no-more text. In the no-more case, if auto-back is on, it scrolls the list back up after a
 * delay so the footer slides out of view.
 */
package com.velrevel.ffk.live.panel;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.util.CustormImageView;

/**
 * FooterView，页面尾部，显示加载更多
 * 
 */
public class LoadMoreDefaultFooterView extends RelativeLayout implements LoadMoreUIHandler {

    private Context mContext;
    private CustormImageView mGifView;
    private TextView mTextView;
    /**
     * Default no-more text from resources; field initializers run after the superclass
     * constructor, so getResources is already available, and setNoMoreDataStr can replace it.
     */
    private String mNoMoreDataStr = getResources().getString(R.string.cube_views_load_more_loaded_no_more);
    private boolean mAutoBack = false;

    public void setNoMoreDataStr(String noMoreDataStr) {
        mNoMoreDataStr = noMoreDataStr;
    }

    public LoadMoreDefaultFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreDefaultFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the layout is always inflated and the gif started.
     */
    public LoadMoreDefaultFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext  = context;
        setupViews();
    }

    private void setupViews() {
        // Inflating with this view as root attaches the footer layout as its children.
        LayoutInflater.from(mContext).inflate(R.layout.cube_views_load_more_default_footer, this);
        mGifView = (CustormImageView) findViewById(R.id.cube_views_load_more_default_footer_gif_view);
        mTextView = (TextView) findViewById(R.id.cube_views_load_more_default_footer_text_view);
        mGifView.asGif(mContext, R.mipmap.load_more_gif);
    }

    public void onLoading(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        // The gif is restarted only if a previous finish had hidden it, and any status text is
        // hidden while loading.
        if (mGifView != null && mGifView.getVisibility() == GONE) {
            mGifView.setVisibility(VISIBLE);
            mGifView.asGif(mContext, R.mipmap.load_more_gif);
        }
        if (mTextView != null && mTextView.getVisibility() == VISIBLE)
            mTextView.setVisibility(GONE);
    }

    /**
     * With no more data the footer stays visible with text and the gif is switched to a still
     * frame and hidden; with more data it becomes INVISIBLE, keeping its space.
     */
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        if(!hasMore) {
            setVisibility(VISIBLE);
            mGifView.setGifAsBitmap(mContext, R.mipmap.load_more_gif);
            mGifView.setVisibility(GONE);
            if(empty) {
                mTextView.setVisibility(VISIBLE);
                mTextView.setText(R.string.cube_views_load_more_loaded_empty);
            } else {
                mTextView.setVisibility(VISIBLE);
                mTextView.setText(mNoMoreDataStr);
                if(mAutoBack) {
                    mTextView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After 2000 ms it walks three parents up from the gif view and, if
                            // that ancestor is an AbsListView, scrolls it up by the footer's
                            // visible bottom over 300 ms; for example, a fully visible 60-pixel
                            // footer scrolls the list up 60 pixels.
                            ViewParent vp = mGifView.getParent().getParent().getParent();
                            if(vp != null && vp instanceof AbsListView) {
                                Rect r = new Rect();
                                LoadMoreDefaultFooterView.this.getLocalVisibleRect(r);
                                ((AbsListView)vp).smoothScrollBy(-r.bottom, 300);
                            }
                        }
                    }, 2000);
                }
            }
        } else {
            // reset footer view
            setVisibility(INVISIBLE);
        }
    }

    /**
     * Shows the click-to-load text and makes the footer visible; the gif's visibility is left as
     * it was.
     */
    public void onWaitToLoadMore(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        mTextView.setVisibility(VISIBLE);
        mTextView.setText(R.string.cube_views_load_more_click_to_load_more);
    }

    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        mTextView.setVisibility(VISIBLE);
        mTextView.setText(R.string.cube_views_load_more_error);
    }

    public void setAutoBack(boolean b) {
        mAutoBack = b;
    }
}
