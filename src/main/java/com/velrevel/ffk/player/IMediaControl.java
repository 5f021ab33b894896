package com.velrevel.ffk.player;

/**
 * 手机本地播放控制：播放、暂停、续播、拖动、音量。状态通过 {@link IPlayerListener} 回调。
 */
public interface IMediaControl {

    void setPlayerListener(IPlayerListener listener);

    /** 从 timeCode（毫秒）处开始播放 url */
    void playContinue(String url, int timeCode);

    void pause();

    void resume();

    void stop();

    void release();

    void seek(int timeCode);

    boolean isPlaying();

    boolean isPause();

    boolean isComplete();

    /** 还没有建立播放器 */
    boolean isNullMediaPlayer();

    int getCurrentPos();

    int getDuration();

    int getVolume();

    int getMaxVolume();

    void setVolume(int volume);
}
