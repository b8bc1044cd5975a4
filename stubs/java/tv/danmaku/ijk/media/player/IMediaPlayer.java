// Stand-in for ijkplayer's player interface (tv.danmaku.ijk.media.player, native, not served by any
// registry): only the members the app calls.
package tv.danmaku.ijk.media.player;

import java.io.IOException;

public interface IMediaPlayer {

    void setDataSource(String path) throws IOException;

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void release();

    boolean isPlaying();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }
}
