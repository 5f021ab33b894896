/*
 * Plays a URL with Android's MediaPlayer on a SurfaceView and mirrors its position onto a SeekBar.
 * A Timer ticks each second on its own thread and, unless the bar is pressed, posts to
 * handleProgress, which reads position and duration on the handler's thread and sets the bar's max
 * and progress while playing. playUrl resets the player and prepares the source synchronously, and
 * onPrepared starts playback. stop cancels the timer and releases the player; play and playUrl
 * then build both again.
 */
package com.velrevel.ffk.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;

import com.velrevel.util.log.SKLog;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 *  @Description  :视频本地播放器
 */
public class LocalPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {
    /**
     * Null until surfaceCreated, play or playUrl creates it, and null again after stop.
     */
    public MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private SeekBar skbProgress;//绑定播放进度条
    private int videoWidth;
    private int videoHeight;
    private IPlayerListener playerListener;
    private Timer mTimer = new Timer();
    /**
     * Last URL given to playUrl, kept so that play after stop can prepare it again.
     */
    private String mVideoUrl;

    /**
     * The timer starts at once; its ticks do nothing while mediaPlayer is still null.
     */
    public LocalPlayer(SurfaceView surfaceView, SeekBar skbProgress, IPlayerListener listener) {
        this.skbProgress = skbProgress;
        // 获得SurfaceHolder对象   	
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // 设置Surface不需要自己的维护缓存  	
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        playerListener = listener;
        // 每隔一秒更新一次界面
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    public void play() {
        startTimer();
        // After stop, play prepares the remembered URL again, and playback starts in onPrepared,
        // instead of calling start on a player with no source.
        if (null == mediaPlayer) {
            if (mVideoUrl != null) {
                playUrl(mVideoUrl);
                return;
            }
            initMediaPlayer();
        }
        mediaPlayer.start();

    }

    public void playUrl(String videoUrl) {
        mVideoUrl = videoUrl;
        startTimer();
        try {
            if (null == mediaPlayer) {
                initMediaPlayer();
            }
            // reset returns a reused player to the idle state, where setDataSource is allowed.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(videoUrl);
            // prepare blocks the calling thread until the source is ready; any exception is
            // printed and swallowed, so the caller is not told of failure.
            mediaPlayer.prepare();// 准备
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            // Clearing the field tells startTimer to build a new Timer, because a cancelled Timer
            // takes no more tasks.
            mTimer = null;
        }

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void startTimer() {
        if (mTimer != null)
            return;
        mTimer = new Timer();
        // A new wrapper task is needed because a cancelled TimerTask cannot be scheduled again;
        // Timer.schedule throws IllegalStateException. The wrapper delegates to the same
        // mTimerTask.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mTimerTask.run();
            }
        }, 0, 1000);
    }

    /**
     * 定时器更新进度条
     */
    TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            if (mediaPlayer == null)
                return;
            // Ticks are skipped while the bar is pressed, so a user's drag is not overwritten.
            if (mediaPlayer != null && !skbProgress.isPressed()) {
                handleProgress.sendEmptyMessage(0);
            }
        }
    };

    /**
     * Bound at field initialisation to the constructing thread's looper, so the SeekBar is updated
     * there and not on the Timer thread.
     */
    Handler handleProgress = new Handler() {
        public void handleMessage(Message msg) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                long position = mediaPlayer.getCurrentPosition();
                long duration = mediaPlayer.getDuration();
                // Max and progress are both in milliseconds, as MediaPlayer reports them.
                skbProgress.setMax(mediaPlayer.getDuration());

                if (duration > 0) {
                    //更新SeekBar
                    skbProgress.setProgress((int) position);
                }


            }
        }

        ;
    };

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // 当Surface状态发生变化的时候调用  

        SKLog.e("mediaPlayer", "surface changed");

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // 当Surface第一次创建后会立即调用该函数
        if (mediaPlayer != null) {
            // A player that already exists is only attached to the new surface; otherwise a new
            // one is made.
            mediaPlayer.setDisplay(holder);
        } else {
            initMediaPlayer();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // 当Surface被摧毁前会调用该函数，该函数被调用后就不能继续使用Surface了

        SKLog.e("mediaPlayer", "surface destroyed");

    }


    // 初始化MediaPlayer  	
    private void initMediaPlayer() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);

            mediaPlayer.setOnCompletionListener(this);

        } catch (Exception e) {

            SKLog.e("mediaPlayer", "error");


        }

        SKLog.e("mediaPlayer", "surface created");

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // 当prepare完成后，该方法触发，在这里我们播放视频  

        videoWidth = mediaPlayer.getVideoWidth();
        videoHeight = mediaPlayer.getVideoHeight();


        // Playback starts only when the video has a size; media reporting 0 by 0 is prepared but
        // not started.
        if (videoHeight != 0 && videoWidth != 0) {
            mp.start();
        }

        surfaceHolder.setFixedSize(mediaPlayer.getVideoWidth(),
                mediaPlayer.getVideoHeight());

        SKLog.e("mediaPlayer", "onPrepared");

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // 视频播放完成回调
        if (playerListener != null)
            playerListener.onPlayCompletion();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        skbProgress.setSecondaryProgress(percent);
        int duration = mediaPlayer.getDuration();
        // The long cast keeps the product from overflowing int; for example, max 1000, position
        // 30000 and duration 60000 give 500. The result is only logged.
        int currentProgress = duration > 0 ? (int) ((long) skbProgress.getMax()
                * mediaPlayer.getCurrentPosition() / duration) : 0;

        SKLog.e(currentProgress + "% play", percent + "% buffer");

    }
}
