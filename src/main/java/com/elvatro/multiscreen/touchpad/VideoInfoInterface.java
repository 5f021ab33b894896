package com.elvatro.multiscreen.touchpad;

/**
 * Contract for registering and removing VideoInfoListener observers and pushing a video-info
 * string to them.
 */
public interface VideoInfoInterface {
    public void attach(VideoInfoListener listener);

    public void detach(VideoInfoListener listener);

    public void notifyObserver(String videoInfo);
}
