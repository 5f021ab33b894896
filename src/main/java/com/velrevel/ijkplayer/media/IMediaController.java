/*
 * Contract for a media control overlay: show it for a timeout or until hidden, anchor it to a
 * view, and attach a player.
 */
package com.velrevel.ijkplayer.media;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {
    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void show(int timeout);

    void show();

    void showOnce(View view);
}
