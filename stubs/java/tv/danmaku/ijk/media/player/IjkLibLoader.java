// Stand-in for ijkplayer's native library loader hook (tv.danmaku.ijk.media.player, not served by any
// registry). The stand-in player has no native libraries, so nothing is loaded through it.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
}
