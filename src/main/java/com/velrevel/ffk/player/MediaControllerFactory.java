package com.velrevel.ffk.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.velrevel.util.log.SKLog;

/**
 * 生成手机本地播放用的 {@link IMediaControl}：用系统 MediaPlayer 在给定的 SurfaceHolder 上播放。
 */
public class MediaControllerFactory {

    private MediaControllerFactory() {
    }

    public static IMediaControl getMediaController(Context context, SurfaceHolder holder) {
        return new SystemMediaControl(context, holder);
    }

    /**
     * 系统 MediaPlayer 的播放控制。
     */
    static class SystemMediaControl implements IMediaControl {

        private final Context mContext;
        private final SurfaceHolder mHolder;
        private final AudioManager mAudioManager;
        private MediaPlayer mMediaPlayer;
        private IPlayerListener mListener;
        private boolean mPrepared;
        private boolean mPaused;
        private boolean mComplete;

        SystemMediaControl(Context context, SurfaceHolder holder) {
            mContext = context;
            mHolder = holder;
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        @Override
        public void setPlayerListener(IPlayerListener listener) {
            mListener = listener;
        }

        @Override
        public void playContinue(String url, final int timeCode) {
            release();
            mComplete = false;
            mPaused = false;
            mPrepared = false;
            final MediaPlayer player = new MediaPlayer();
            mMediaPlayer = player;
            try {
                if (mHolder != null && mHolder.getSurface() != null && mHolder.getSurface().isValid()) {
                    player.setDisplay(mHolder);
                }
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setScreenOnWhilePlaying(true);
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (mp != mMediaPlayer) {
                            return;
                        }
                        mPrepared = true;
                        if (timeCode > 0) {
                            mp.seekTo(timeCode);
                        }
                        mp.start();
                        if (mListener != null) {
                            mListener.onPlayStart();
                        }
                    }
                });
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mComplete = true;
                        if (mListener != null) {
                            mListener.onPlayCompletion();
                        }
                    }
                });
                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        mPrepared = false;
                        if (mListener != null) {
                            mListener.onError(what, extra);
                        }
                        return true;
                    }
                });
                player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        if (mListener != null) {
                            mListener.BufferingUpdate(mp, percent);
                        }
                    }
                });
                player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        if (mListener != null) {
                            mListener.onSeekComplete();
                        }
                    }
                });
                player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        if (mListener != null) {
                            mListener.onVideoSizeChanged(null, width, height);
                        }
                    }
                });
                player.setDataSource(url);
                if (mListener != null) {
                    mListener.onPlayInit();
                }
                player.prepareAsync();
            } catch (Exception e) {
                SKLog.e("play " + url + " failed: " + e.getMessage());
                if (mListener != null) {
                    mListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            }
        }

        @Override
        public void pause() {
            if (mMediaPlayer != null && mPrepared && !mPaused) {
                mMediaPlayer.pause();
                mPaused = true;
                if (mListener != null) {
                    mListener.onPlayPause();
                }
            }
        }

        @Override
        public void resume() {
            if (mMediaPlayer != null && mPrepared && mPaused) {
                mMediaPlayer.start();
                mPaused = false;
                if (mListener != null) {
                    mListener.onPlayResume();
                }
            }
        }

        @Override
        public void stop() {
            if (mMediaPlayer != null) {
                if (mPrepared && mListener != null) {
                    mListener.onRecordBookMark(getCurrentPos());
                }
                try {
                    mMediaPlayer.stop();
                } catch (IllegalStateException e) {
                    SKLog.e(e.getMessage());
                }
                mPrepared = false;
                mPaused = false;
                if (mListener != null) {
                    mListener.onPlayStop();
                }
            }
        }

        @Override
        public void release() {
            if (mMediaPlayer != null) {
                MediaPlayer player = mMediaPlayer;
                mMediaPlayer = null;
                mPrepared = false;
                mPaused = false;
                player.release();
            }
        }

        @Override
        public void seek(int timeCode) {
            if (mMediaPlayer != null && mPrepared) {
                if (mListener != null) {
                    mListener.onSeek();
                }
                mComplete = false;
                mMediaPlayer.seekTo(timeCode);
            }
        }

        @Override
        public boolean isPlaying() {
            return mMediaPlayer != null && mPrepared && !mPaused && !mComplete;
        }

        @Override
        public boolean isPause() {
            return mPaused;
        }

        @Override
        public boolean isComplete() {
            return mComplete;
        }

        @Override
        public boolean isNullMediaPlayer() {
            return mMediaPlayer == null;
        }

        @Override
        public int getCurrentPos() {
            if (mMediaPlayer != null && mPrepared) {
                try {
                    return mMediaPlayer.getCurrentPosition();
                } catch (IllegalStateException e) {
                    return 0;
                }
            }
            return 0;
        }

        @Override
        public int getDuration() {
            if (mMediaPlayer != null && mPrepared) {
                try {
                    return mMediaPlayer.getDuration();
                } catch (IllegalStateException e) {
                    return 0;
                }
            }
            return 0;
        }

        @Override
        public int getVolume() {
            return mAudioManager == null ? 0 : mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }

        @Override
        public int getMaxVolume() {
            return mAudioManager == null ? 0 : mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }

        @Override
        public void setVolume(int volume) {
            if (mAudioManager != null) {
                int max = getMaxVolume();
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(volume, max)), 0);
                if (mListener != null) {
                    mListener.onVolume();
                }
            }
        }
    }
}
