// Stand-in for the NodeMedia live publisher SDK (cn.nodemedia: camera, encoder and RTMP push, native,
// not served by any registry). A plain device stand-in: it holds the publish state and the camera in
// use, and reports the SDK's event codes for start (2000), success (2001) and stop (2004) to the
// delegate, the way the code expects. Nothing is captured, encoded or sent.
package cn.nodemedia;

import android.app.Activity;
import android.opengl.GLSurfaceView;

public class LivePublisher {

    public static final int EVENT_PUBLISH_CONNECTING = 2000;
    public static final int EVENT_PUBLISH_START = 2001;
    public static final int EVENT_PUBLISH_STOP = 2004;

    private static LivePublisherDelegate delegate;
    private static boolean publishing;
    private static String publishUrl;
    private static int cameraId;

    public static void init(Activity activity) {
        publishing = false;
        publishUrl = null;
    }

    public static void setAudioParam(int bitrate, int channels) {
    }

    public static void setVideoParam(int width, int height, int fps, int bitrate, int profile) {
    }

    public static void setKeyFrameInterval(int seconds) {
    }

    public static void setDynamicRateEnable(boolean enable) {
    }

    public static void setDenoiseEnable(boolean enable) {
    }

    public static void setDelegate(LivePublisherDelegate d) {
        delegate = d;
    }

    public static void setSmoothSkinLevel(int level) {
    }

    public static int startPreview(GLSurfaceView view, int camId, boolean frontMirror) {
        cameraId = camId;
        return 0;
    }

    public static int stopPreview() {
        return 0;
    }

    public static int startPublish(String url) {
        publishUrl = url;
        publishing = true;
        event(EVENT_PUBLISH_CONNECTING, "Connecting " + url);
        event(EVENT_PUBLISH_START, "Publishing " + url);
        return 0;
    }

    public static int stopPublish() {
        if (publishing) {
            publishing = false;
            event(EVENT_PUBLISH_STOP, "Publish stopped " + publishUrl);
        }
        return 0;
    }

    public static int capturePicture(String fileName) {
        return 0;
    }

    public static int setMicEnable(boolean enable) {
        return 0;
    }

    public static int setCamEnable(boolean enable) {
        return 0;
    }

    public static int switchCamera() {
        cameraId = cameraId == 0 ? 1 : 0;
        return cameraId;
    }

    public static int setFlashEnable(boolean enable) {
        return enable ? 1 : 0;
    }

    public static void setCameraOrientation(int orientation) {
    }

    public static void setVideoOrientation(int orientation) {
    }

    private static void event(int code, String msg) {
        if (delegate != null) {
            delegate.onEventCallback(code, msg);
        }
    }
}
