package com.elvatro.multiscreen.touchpad;

/**
 * Callback that receives each video-info string pushed by a VideoInfoInterface.
 */
public interface VideoInfoListener {
    public void onVideoInfoListener(String videoInfo);
}
