/*
 * Runs the camera and microphone side of a live room. It reads the push URL and show type from its
 * arguments, builds a publisher with fixed audio and video settings, starts the preview and, when
 * the URL is non-empty, starts pushing. Publisher events arrive through onPublishEvent, which
 * shows toasts and records device failures. Once needsRestart is set, it reposts restartTask on
 * handler so pushing resumes 10 seconds after an end event. The host calls the toggle methods and
 * stopPublish, and stopPublish cancels any pending restart and stops preview and push unless a
 * device failure was seen.
 */
package com.wellavik.livebroadcast.ui.room.record;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import butterknife.BindView;

import com.wellavik.livebroadcast.common.BaseFragment;
import com.wellavik.livebroadcast.ui.room.record.publishmedia.NodeMediaPublisher;
import com.wellavik.livebroadcast.ui.room.record.publishmedia.Publisher;
import com.pridalin.mall.R;

public class LiveRoomPublisherFragment extends BaseFragment {
    public static final String TAG = "LiveRoomPublisherFragment";

    @BindView(R.id.glsurfaceview)
    GLSurfaceView mGLSurfaceView;

    private boolean needsRestart = false;
    private String publishUrl;
    private int showType;
    /**
     * publisher and restartTask are both set in initViews, so stopPublish, updatePublishUrl and
     * the toggles must not be called before it runs.
     */
    private Publisher publisher;
    private boolean micEnabled = true;
    private boolean cameraEnabled = true;
    private boolean beautyEnabled = true;
    private boolean flashOn = false;
    /**
     * A no-argument Handler is tied to the looper of the thread that constructs the fragment, so
     * restartTask runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Set by device-open failures in onPublishEvent and never cleared here; while it is true,
     * stopPublish skips stopPreview and stopPublish entirely.
     */
    private boolean deviceError = false;
    private Runnable restartTask;

    /**
     * The URL and show type travel only in the arguments bundle, and initData reads them back
     * under the same two keys, so the key strings here and there must match.
     */
    public static LiveRoomPublisherFragment newInstance(String publishUrl, int showType) {
        LiveRoomPublisherFragment fragment = new LiveRoomPublisherFragment();
        Bundle args = new Bundle();
        args.putString("PublishUrl", publishUrl);
        args.putInt("showType", showType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.fragment_liveroom_publisher;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        restartTask = new Runnable() {
            @Override
            public void run() {
                publisher.startPublish(publishUrl);
            }
        };

        // Settings in numbers: 32 * 1000 = 32000 bit/s audio, 640 x 360 video at 15 frames per
        // second, and 500 * 1000 = 500000 bit/s video.
        publisher = NodeMediaPublisher.builder(getContext())
                .setSurfaceView(mGLSurfaceView)
                .setCameraType(NodeMediaPublisher.DEFAULT_CAMERA)
                .setAudioBitrate(32 * 1000)
                .setAudioChannels(NodeMediaPublisher.AUDIO_CHANNELS_STEREO)
                .setVideoSize(640, 360)
                .setVideoFps(15)
                .setVideoBitrate(500 * 1000)
                .setCameraType(NodeMediaPublisher.CAMERA_EXTRA)
                .setVideoMode(NodeMediaPublisher.VIDEO_MODE_FIT)
                .build();
        // Every event is forwarded to onPublishEvent, which drops it once the fragment has no
        // activity.
        publisher.setEventListener(new NodeMediaPublisher.PublishEventListener() {
            @Override
            public void onPublishEvent(int event) {
                LiveRoomPublisherFragment.this.onPublishEvent(event);
            }
        });
        // 设置美颜磨皮级别
        publisher.setSmoothSkinLevel(3);
        // 预览
        publisher.startPreview();
        // 根据展示类型设置视频方向
        if(showType == 2) {
            // Only showType 2 gives orientation 1; any other value, including 0 when the argument
            // was missing, gives 0.
            publisher.setVideoOrientation(1);
        } else {
            publisher.setVideoOrientation(0);
        }

        // publishUrl is filled by initData, so that method must have run before this one; with a
        // null or empty URL only the preview runs and a toast is shown.
        if (!TextUtils.isEmpty(publishUrl)) {
            publisher.startPublish(publishUrl);
        } else {
            getAppStore().showToast("\u6d41\u5730\u5740\u4e3a\u7a7a\uff0c\u53d1\u5e03\u5931\u8d25");
        }
    }

    @Override
    public void initData(Bundle arguments) {
        publishUrl = arguments.getString("PublishUrl");
        showType = arguments.getInt("showType");
    }

    /**
     * Returning early while getActivity() is null keeps late events from showing toasts or
     * changing the restart and device flags.
     */
    private void onPublishEvent(int event) {
        if (getActivity() == null) {
            return;
        }
        switch (event) {
            case 2000:
                getAppStore().showToast("\u6b63\u5728\u53d1\u5e03\u89c6\u9891");
                break;
            case 2001:
                getAppStore().showToast("\u89c6\u9891\u53d1\u5e03\u6210\u529f");
                // needsRestart is set here and on a network interruption, and cleared by
                // stopPublish. While set, every end event schedules a restart.
                needsRestart = true;
                break;
            case 2002:
                getAppStore().showToast("\u89c6\u9891\u53d1\u5e03\u5931\u8d25");
                break;
            case 2004:
                getAppStore().showToast("\u89c6\u9891\u53d1\u5e03\u7ed3\u675f");
                // 发布结束后延时重新推流
                if(needsRestart) {
                    // restartTask is posted afresh on each end event while the flag stays set, so
                    // two end events within 10 seconds queue two restarts.
                    handler.postDelayed(restartTask, 10 * 1000);
                }
                break;
            case 2005:
            case 2007:
                needsRestart = true;
                getAppStore().showToast("\u7f51\u7edc\u5f02\u5e38,\u53d1\u5e03\u4e2d\u65ad");
                break;
            case 2100:
                getAppStore().showToast("\u7f51\u7edc\u963b\u585e\uff0c\u53d1\u5e03\u5361\u987f");
                break;
            case 2101:
                getAppStore().showToast("\u7f51\u7edc\u6062\u590d\uff0c\u53d1\u5e03\u6d41\u7545");
                break;
            case 2102:
                getAppStore().showToast("\u622a\u56fe\u4fdd\u5b58\u6210\u529f");
                break;
            case 2103:
                getAppStore().showToast("\u622a\u56fe\u4fdd\u5b58\u5931\u8d25");
                break;
            case 2104:
                getAppStore().showToast("\u7f51\u7edc\u963b\u585e\u4e25\u91cd,\u65e0\u6cd5\u7ee7\u7eed\u63a8\u6d41,\u65ad\u5f00\u8fde\u63a5");
                break;
            case 2300:
                getAppStore().showToast("\u6444\u50cf\u5934\u548c\u9ea6\u514b\u98ce\u90fd\u4e0d\u80fd\u6253\u5f00,\u7528\u6237\u6ca1\u6709\u7ed9\u4e88\u8bbf\u95ee\u6743\u9650\u6216\u786c\u4ef6\u88ab\u5360\u7528");
                // Events 2300 and 2302 set deviceError, while 2301 only shows a toast.
                deviceError = true;
                break;
            case 2301:
                getAppStore().showToast("\u9ea6\u514b\u98ce\u65e0\u6cd5\u6253\u5f00");
                break;
            case 2302:
                getAppStore().showToast("\u6444\u50cf\u5934\u65e0\u6cd5\u6253\u5f00");
                deviceError = true;
                break;
            case 3100:
                getAppStore().showToast("\u9ea6\u514b\u98ce\u9759\u97f3");
                break;
            case 3101:
                getAppStore().showToast("\u9ea6\u514b\u98ce\u6062\u590d");
                break;
            case 3102:
                getAppStore().showToast("\u6444\u50cf\u5934\u4f20\u8f93\u5173\u95ed");
                break;
            case 3103:
                getAppStore().showToast("\u6444\u50cf\u5934\u4f20\u8f93\u6253\u5f00");
                break;
            default:
                break;
        }
    }

    /**
     * The new URL goes straight to the publisher and is not stored in publishUrl, so a later
     * restartTask still pushes to the URL from the arguments.
     */
    public void updatePublishUrl(String publishUrl) {
        publisher.startPublish(publishUrl);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Cancelling restartTask and clearing needsRestart first keeps a queued or later end event
     * from starting the push again after it was stopped.
     */
    public void stopPublish() {
        handler.removeCallbacks(restartTask);
        needsRestart = false;
        if (!deviceError) {
            publisher.stopPreview();
            publisher.stopPublish();
        }
    }

    public boolean toggleMic() {
        micEnabled = !micEnabled;
        publisher.setMicEnabled(micEnabled);
        return micEnabled;
    }

    /**
     * cameraEnabled enables nothing itself; it starts true and flips with each switchCamera call,
     * and toggleFlash acts only while it is false, that is after an odd number of calls here.
     */
    public boolean toggleCamera() {
        cameraEnabled = !cameraEnabled;
        publisher.switchCamera();
        return cameraEnabled;
    }

    /**
     * Beauty on means smooth-skin level 3, the same level initViews sets; off means level 0.
     */
    public boolean toggleBeauty() {
        beautyEnabled = !beautyEnabled;
        if (beautyEnabled) {
            publisher.setSmoothSkinLevel(3);
        } else {
            publisher.setSmoothSkinLevel(0);
        }
        return beautyEnabled;
    }

    public boolean toggleFlash() {
        // Flash only flips while cameraEnabled is false; otherwise a toast is shown and flashOn is
        // returned unchanged.
        if (!cameraEnabled) {
            flashOn = !flashOn;
            publisher.setFlashEnabled(flashOn);
        } else {
            getAppStore().showToast("\u95ea\u5149\u706f\u9700\u540e\u7f6e\u6444\u50cf\u5934");
        }
        return flashOn;
    }
}
