// Stand-in for DanmakuFlameMaster (master.flame.danmaku, a bullet-comment renderer, not served by any
// registry): only the members the app calls.
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {

    public IllegalDataException(Throwable cause) {
        super(cause);
    }
}
