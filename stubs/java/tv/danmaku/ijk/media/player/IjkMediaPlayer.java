// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player: a native FFmpeg-based
// renderer, not served by any registry). A plain renderer stand-in: prepareAsync opens the given URL,
// start reads ("plays") its data to the end, then the completion listener is called. Nothing is
// decoded or drawn. Listeners are called on the main thread.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class IjkMediaPlayer implements IMediaPlayer {

    private static final String TAG = "IjkMediaPlayer";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Object lock = new Object();

    private String path;
    private InputStream stream;
    private boolean prepared;
    private boolean playing;
    private volatile boolean released;
    private Thread reader;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;

    /** The stand-in has no native libraries to load. */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    /** Native profiling is not available in the stand-in. */
    public static void native_profileBegin(String libName) {
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (path == null) {
            throw new IOException("no data source");
        }
        this.path = path;
    }

    @Override
    public void prepareAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(path).openStream();
                    synchronized (lock) {
                        if (released) {
                            in.close();
                            return;
                        }
                        stream = in;
                        prepared = true;
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (onPreparedListener != null && !released) {
                                onPreparedListener.onPrepared(IjkMediaPlayer.this);
                            }
                        }
                    });
                } catch (IOException e) {
                    // A failed open is only logged here and no listener hears of it; ijkplayer
                    // reports errors through an OnErrorListener, which this class does not offer.
                    Log.w(TAG, "cannot open " + path + ": " + e);
                }
            }
        }, "ijk-prepare").start();
    }

    @Override
    public void start() {
        synchronized (lock) {
            if (!prepared || released) {
                return;
            }
            playing = true;
            lock.notifyAll();
            if (reader == null) {
                reader = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        play();
                    }
                }, "ijk-play");
                reader.start();
            }
        }
    }

    private void play() {
        byte[] buffer = new byte[8192];
        try {
            while (true) {
                InputStream in;
                synchronized (lock) {
                    while (!playing && !released) {
                        lock.wait();
                    }
                    if (released) {
                        return;
                    }
                    in = stream;
                }
                if (in.read(buffer) < 0) {
                    break;
                }
            }
        } catch (IOException | InterruptedException e) {
            Log.w(TAG, "playback of " + path + " ended: " + e);
            return;
        }
        synchronized (lock) {
            playing = false;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (onCompletionListener != null && !released) {
                    onCompletionListener.onCompletion(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public void pause() {
        synchronized (lock) {
            playing = false;
        }
    }

    @Override
    public void stop() {
        pause();
    }

    @Override
    public void release() {
        synchronized (lock) {
            released = true;
            playing = false;
            lock.notifyAll();
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
                stream = null;
            }
        }
    }

    @Override
    public boolean isPlaying() {
        synchronized (lock) {
            return playing;
        }
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }
}
