/*
 * Title bar overlay for the VOD player: it inflates a layout with a back button, a big and a small
 * title, a source switcher, a channel switcher and a share button, and passes clicks on those four
 * buttons to one listener supplied by the owner. Callers fill it with setPlayInfo or setVideoInfo
 * and the source setters, then toggle it with show and hide, which slide it in from above and back
 * out. setVideoInfo records whether channel switching is allowed and showLandscapeView reads that
 * flag, so the info must be set before the orientation call for the channel button to appear.
 */
package com.velrevel.ffk.vod.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.live.player.VideoInfo;
import com.velrevel.util.SKTextUtil;

public class VideoTitleView extends RelativeLayout implements View.OnClickListener
{
       private ImageButton mIvBack;
       private TextView mTvTitleBig;
       private TextView mTvTitleSmall;
       private TextView mTvChangeSource;
       private TextView mTvChangeChannel;
       /**
        * Slide animations are built on the first show or hide and reused after that.
        */
       private TranslateAnimation mShowAnim, mHideAnim;
       /**
        * Receives clicks from all four buttons. onClick calls it unconditionally, so
        * setClickListener must run before the first tap.
        */
       private View.OnClickListener clickListener;
       private Context mContext;
       /**
        * Set only by setVideoInfo. It gates the channel button in showLandscapeView and is false
        * until video info arrives.
        */
       private boolean isShowChange=false;

       private ImageButton mBtnShare;

       public VideoTitleView(Context context, AttributeSet attrs, int defStyle)
       {
              super(context, attrs, defStyle);
              mContext = context;
              initView();
       }

       public VideoTitleView(Context context)
       {
              this(context, null);
       }

       public VideoTitleView(Context context, AttributeSet attrs)
       {
              this(context, attrs, 0);
       }

       private void initView()
       {
              inflate(mContext, R.layout.layout_video_tittle, this);
              mIvBack = (ImageButton) findViewById(R.id.button_back);
              mTvTitleBig = (TextView) findViewById(R.id.movie_title);
              mTvTitleSmall = (TextView) findViewById(R.id.tv_program_name);
              mTvChangeSource = (TextView) findViewById(R.id.change_source);
              mTvChangeChannel = (TextView) findViewById(R.id.tv_change_channel);
              mBtnShare = (ImageButton)findViewById(R.id.btn_share);
              mIvBack.setOnClickListener(this);
              mTvChangeSource.setOnClickListener(this);
              mTvChangeChannel.setOnClickListener(this);
              mBtnShare.setOnClickListener(this);
       }

       @Override
       public void onClick(View v)
       {
              // Forwards the tapped view itself, so the listener tells the buttons apart by their
              // ids.
              clickListener.onClick(v);
       }

       public void setPlayInfo(PlayVideoInfo playInfo)
       {
              if (playInfo != null)
              {
                     setTittleString(playInfo.getTitle());
              }
       }

       public void setTittleString(String programName)
       {
              mTvTitleBig.setText(programName);
       }

       public void setSourceString(String programName)
       {
              mTvChangeSource.setText(programName);
       }

       public void setClickListener(View.OnClickListener clickListener)
       {
              this.clickListener = clickListener;
       }

       public void showLandscapeView(boolean isLandscape)
       {
              // Visible only when the screen is landscape and the last setVideoInfo allowed
              // changing. For example, landscape with isShowChange false leaves the button GONE.
              mTvChangeChannel.setVisibility(isLandscape && isShowChange? View.VISIBLE : View.GONE);

       }

       public void setSourceIndex(int index){
           if(mTvChangeSource != null){
               // Turns the zero-based index into a one-based label, so index 0 shows 线路1 and index
               // 2 shows 线路3.
               mTvChangeSource.setText("线路"+(index+1));
           }
       }

       public void setSourceInfo(String info){
           // Null or empty info falls back to the first-line label instead of leaving the text
           // blank.
           mTvChangeSource.setText(SKTextUtil.isNull(info)?"线路1":info);
       }

       public void setVideoInfo(VideoInfo videoInfo)
       {
              if (videoInfo != null)
              {
                     this.isShowChange = videoInfo.isShowChange();
                     // A null program name hides the subtitle row rather than showing empty text.
                     if(videoInfo.getProgramName() == null){
                            mTvTitleSmall.setVisibility(View.GONE);
                     }else{
                            mTvTitleSmall.setVisibility(View.VISIBLE);
                            mTvTitleSmall.setText(videoInfo.getProgramName());
                     }

                     // A null channel name clears the big title, so a title from earlier content
                     // is not left on screen.
                     mTvTitleBig.setText(videoInfo.getChannelName()==null ?"":videoInfo.getChannelName());
              }
       }

       public boolean isVisible()
       {
              return getVisibility() == View.VISIBLE;
       }

       public void show()
       {
              // The slide-in plays only when the bar was hidden, so repeated show calls while it
              // is visible do not replay it.
              if (!isVisible())
              {
                     if (mShowAnim == null)
                     {
                            // Moves from one full height of the bar above its place (-1.0 relative
                            // to self) down to its resting position over 500 ms.
                            mShowAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                                   TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
                            mShowAnim.setDuration(500);
                     }
                     startAnimation(mShowAnim);
              }
              setVisibility(View.VISIBLE);
       }

       public void hide()
       {
              if (mHideAnim == null)
              {
                     // The reverse movement: from the resting position to one full height above,
                     // over a shorter 200 ms.
                     mHideAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                            TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
                     mHideAnim.setDuration(200);
              }
              startAnimation(mHideAnim);
              // Visibility becomes GONE at once. The parent keeps drawing the view while the
              // animation is attached, so the slide-out still shows.
              setVisibility(View.GONE);
       }

}
