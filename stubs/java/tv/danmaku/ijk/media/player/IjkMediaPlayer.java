// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer (ijkplayer-java is not
// served and its native decoder cannot run on the host). It is a renderer stand-in: it decodes
// nothing. loadLibrariesOnce and native_profileBegin are no-ops. A data source that is an http(s),
// rtmp, rtsp or file address "prepares" (the prepared listener is called on the main looper after
// prepareAsync) and then plays on a clock; any other address reports an error. A source with a
// known duration (setStubDuration) completes when the clock reaches it. Nothing is sent over the
// network.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

public class IjkMediaPlayer implements IMediaPlayer {

    private static final String[] SCHEMES = {"http://", "https://", "rtmp://", "rtsp://", "file://"};

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;

    private String mDataSource;
    private boolean mPrepared;
    private boolean mPlaying;
    private boolean mReleased;
    private long mPosition;
    private long mStartedAt;
    private long mDuration;

    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
        // nothing to load: this stand-in has no native part
    }

    public static void native_profileBegin(String libName) {
        // no native profiler
    }

    /**
     * Duration (ms) the stand-in reports for the current source; 0 = live (never completes).
     */
    public void setStubDuration(long duration) {
        mDuration = duration;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
    }

    @Override
    public void setDataSource(String path) {
        mDataSource = path;
        mPrepared = false;
        mPlaying = false;
        mPosition = 0;
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public void prepareAsync() {
        if (mDataSource == null) {
            throw new IllegalStateException("no data source");
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mReleased) {
                    return;
                }
                if (!isSupported(mDataSource)) {
                    if (mOnErrorListener != null) {
                        mOnErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
                    }
                    return;
                }
                mPrepared = true;
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    private static boolean isSupported(String path) {
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase();
        for (String scheme : SCHEMES) {
            if (lower.startsWith(scheme)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void start() {
        if (!mPrepared || mPlaying) {
            return;
        }
        mPlaying = true;
        mStartedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
    }

    private void scheduleCompletion() {
        mHandler.removeCallbacks(mCompletion);
        if (mDuration > 0 && mPlaying) {
            mHandler.postDelayed(mCompletion, Math.max(0, mDuration - getCurrentPosition()));
        }
    }

    private final Runnable mCompletion = new Runnable() {
        @Override
        public void run() {
            if (!mPlaying) {
                return;
            }
            mPosition = mDuration;
            mPlaying = false;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    @Override
    public void stop() {
        pause();
        mPrepared = false;
    }

    @Override
    public void pause() {
        if (mPlaying) {
            mPosition = getCurrentPosition();
            mPlaying = false;
        }
        mHandler.removeCallbacks(mCompletion);
    }

    @Override
    public boolean isPlaying() {
        return mPlaying;
    }

    @Override
    public void seekTo(long msec) {
        mPosition = Math.max(0, msec);
        if (mPlaying) {
            mStartedAt = SystemClock.uptimeMillis();
        }
        scheduleCompletion();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        long pos = mPlaying ? mPosition + SystemClock.uptimeMillis() - mStartedAt : mPosition;
        return mDuration > 0 ? Math.min(pos, mDuration) : pos;
    }

    @Override
    public long getDuration() {
        return mDuration;
    }

    @Override
    public void release() {
        mReleased = true;
        mPlaying = false;
        mPrepared = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void reset() {
        mPlaying = false;
        mPrepared = false;
        mDataSource = null;
        mPosition = 0;
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }
}
