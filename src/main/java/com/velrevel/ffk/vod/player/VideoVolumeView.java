/*
 * Transient volume indicator for the player: it shows one of 21 image levels (0 to 20) with a mute
 * or normal background, then hides itself one second after the last change. setMediaControl must
 * be called before anything else, because it supplies the IMediaControl that reads and sets the
 * volume and the AudioManager that show queries for the music stream maximum. volumeUp and
 * volumeDown show the view, move the volume by one increment converted from the control's scale to
 * the stream's scale, and refresh the image. A Handler message drives the delayed hide.
 */
package com.velrevel.ffk.vod.player;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velrevel.enums.PlayTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.player.IMediaControl;

public class VideoVolumeView extends RelativeLayout
{

       private ImageView mVolumeStatus;

       private static final int TIMING_FOR_HIDEN = 1;
       private Context mContext;
       private IMediaControl mediaControler;
       /**
        * Maximum volume on the control's own scale. It is 32 until setMediaControl replaces it
        * with the control's value.
        */
       private int sysMaxVolume = 32;
       /**
        * Music-stream maximum from AudioManager. It is the divisor for level and scale
        * calculations and is re-read on every show.
        */
       private int streamMaxVolume;
       private AudioManager mAudioManager;
       /**
        * Step size in control units, converted to stream units by getStreamVolume before use.
        */
       private int mVolumeIncreamentRate = 1;
       
       // 音量控制的消息HANDLER
       private Handler mHandler = new Handler()
       {
              // Runs on the looper of the thread that created the view. Its only message is the
              // delayed hide posted by show.
              public void handleMessage(Message message)
              {
                     switch (message.what)
                     {
                     case TIMING_FOR_HIDEN:
                            hide();
                            break;
                     }
              }
       };

       public VideoVolumeView(Context context, AttributeSet attrs, int defStyle)
       {
              super(context, attrs, defStyle);
              mContext = context;
              initView();
       }

       public VideoVolumeView(Context context)
       {
              this(context, null);

       }

       public VideoVolumeView(Context context, AttributeSet attrs)
       {
              this(context, attrs, 0);
       }

       private void initView()
       {

              inflate(mContext, R.layout.media_player_controller_volume_view, this);
              mVolumeStatus = (ImageView) findViewById(R.id.iv_volume_status);
       }

       public void setMediaControl(IMediaControl mediaControler)
       {
              this.mediaControler = mediaControler;
              sysMaxVolume = mediaControler.getMaxVolume();
              mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
              streamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
              mVolumeStatus.setImageLevel(getVolumeLevel(mediaControler.getVolume()));
       }

       
       /**
        * Maps a volume to an image level in 5% bands of streamMaxVolume: exactly 0 gives 0, up to
        * 5% gives 1, and so on, up to 19 for anything below 100% and 20 for exactly 100%. For
        * example, volume 7 with maximum 15 is 0.467, which falls in the band above 45% up to 50%,
        * so the level is 10.
        */
       private int getVolumeLevel(float volume)
       {
              int result = 0;
              float volumePercentage = volume / streamMaxVolume;
              if (volumePercentage == 0.00f)
              {
                     result = 0;
              }
              else if (volumePercentage <= 0.05f)
              {
                     result = 1;
              }
              else if (volumePercentage <= 0.10f)
              {
                     result = 2;
              }
              else if (volumePercentage <= 0.15f)
              {
                     result = 3;
              }
              else if (volumePercentage <= 0.20f)
              {
                     result = 4;
              }
              else if (volumePercentage <= 0.25f)
              {
                     result = 5;
              }
              else if (volumePercentage <= 0.30f)
              {
                     result = 6;
              }
              else if (volumePercentage <= 0.35f)
              {
                     result = 7;
              }
              else if (volumePercentage <= 0.40f)
              {
                     result = 8;
              }
              else if (volumePercentage <= 0.45f)
              {
                     result = 9;
              }
              else if (volumePercentage <= 0.50f)
              {
                     result = 10;
              }
              else if (volumePercentage <= 0.55f)
              {
                     result = 11;
              }
              else if (volumePercentage <= 0.60f)
              {
                     result = 12;
              }
              else if (volumePercentage <= 0.65f)
              {
                     result = 13;
              }
              else if (volumePercentage <= 0.70f)
              {
                     result = 14;
              }
              else if (volumePercentage <= 0.75f)
              {
                     result = 15;
              }
              else if (volumePercentage <= 0.80f)
              {
                     result = 16;
              }
              else if (volumePercentage <= 0.85f)
              {
                     result = 17;
              }
              else if (volumePercentage <= 0.90f)
              {
                     result = 18;
              }
              else if (volumePercentage < 1.00f)
              {
                     result = 19;
              }
              else if (volumePercentage == 1.00f)
              {
                     result = 20;
              }
              return result;

       }

       public void volumeUp(PlayTypeEnum playType)
       {
              // Showing first re-reads streamMaxVolume and restarts the hide timer before the new
              // volume is worked out.
              show(playType);
              // The increment is converted to stream units with integer division. For example,
              // stream maximum 30, control maximum 15 and increment 1 give a step of 30*1/15 = 2.
              int newVolume = mediaControler.getVolume() + getStreamVolume(mVolumeIncreamentRate);              
              // A step that would pass the stream maximum is dropped, not clamped, so the volume
              // stays where it was.
              if (newVolume <= streamMaxVolume)
              {
                     int percentage = (newVolume * 100) / streamMaxVolume;
                     mediaControler.setVolume(newVolume);
                     updateVolume();
              }
       }

       public void volumeDown(PlayTypeEnum playType)
       {
              show(playType);
              int newVolume = mediaControler.getVolume() - getStreamVolume(mVolumeIncreamentRate);
              // The same rule on the way down: a result below zero is ignored and the volume is
              // left unchanged.
              if (newVolume >= 00)
              {
                     int percentage = (newVolume * 100) / streamMaxVolume;
                     mediaControler.setVolume(newVolume);
                     updateVolume();
              }
       }

       public void show(PlayTypeEnum playType)
       {
              setVisibility(View.VISIBLE);
              // Needs mAudioManager from setMediaControl. Re-reading here picks up any change in
              // the stream maximum.
              streamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
              updateVolume();              
              // Clearing any pending hide before posting a new one keeps the view up until one
              // second after the latest call, so rapid presses don't make it flicker.
              mHandler.removeMessages(TIMING_FOR_HIDEN);
              mHandler.sendEmptyMessageDelayed(TIMING_FOR_HIDEN, 1000);
       }

       public void hide()
       {
              if (isVisible())
              {
                     setVisibility(View.GONE);
              }
       }

       public void updateVolume()
       {

              if (mediaControler != null)
              {
                     // Reads the volume back from the control rather than using a value just
                     // computed, so the image matches what the control reports.
                     int newVolume = mediaControler.getVolume();
                     int volumeLevel = getVolumeLevel(newVolume);
                     mVolumeStatus.setImageLevel(volumeLevel);
                     if(volumeLevel == 0){
                    	 setBackgroundResource(R.mipmap.volume_mute_bg);
                     }else{
                    	 setBackgroundResource(R.mipmap.volume_bg);
                     }
              }
       }

       protected int getProgressVolume(int currentVol)
       {
              // Converts a stream volume to the control's scale, the inverse of getStreamVolume.
              // With control maximum 15 and stream maximum 30, stream volume 10 becomes 5.
              return sysMaxVolume * currentVol / streamMaxVolume;
       }

       protected int getStreamVolume(int progressVol)
       {
              return streamMaxVolume * progressVol / sysMaxVolume;
       }
       public void setVolume(int volume){         
         // Unlike volumeUp and volumeDown, this applies the value with no bounds test and does not
         // show the view. It only refreshes the image.
         mediaControler.setVolume(volume);
         updateVolume();
       }

       public boolean isVisible()
       {
              return getVisibility() == View.VISIBLE;
       }
}
