// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkLibLoader (ijkplayer-java is not
// served). Only the type is used: IjkMediaPlayer.loadLibrariesOnce(null).
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
