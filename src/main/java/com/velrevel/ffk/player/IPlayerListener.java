package com.velrevel.ffk.player;

import android.media.MediaPlayer;

import com.ksyun.media.player.IMediaPlayer;

/**
 * 播放控制器（IMediaControl）把播放状态回调给播放页面。
 */
public interface IPlayerListener {
    /** 开始准备播放 */
    void onPlayInit();

    /** 准备好，开始播放 */
    void onPlayStart();

    void onPlayResume();

    void onPlayPause();

    void onPlayStop();

    /** 停止时记录播放位置（毫秒），用于书签 */
    void onRecordBookMark(int position);

    void onPlayCompletion();

    void onSeek();

    void onSeekComplete();

    void onError(int what, int extra);

    /** 播放进度，毫秒 */
    void onProgress(int progress);

    void onVolume();

    void BufferingUpdate(MediaPlayer mp, int percent);

    void onVideoSizeChanged(IMediaPlayer mp, int width, int height);
}
