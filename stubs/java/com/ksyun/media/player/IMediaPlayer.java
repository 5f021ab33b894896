// Stand-in for the KSYun player SDK interface com.ksyun.media.player.IMediaPlayer (not served by
// any reachable Maven repository). The project only uses it as the parameter type of the
// onVideoSizeChanged(IMediaPlayer, int, int) callback and calls none of its members.
package com.ksyun.media.player;

public interface IMediaPlayer {
}
