/*
 * Wraps the static LivePublisher API of the NodeMedia library behind the Publisher interface for
 * camera preview and live stream publishing. A Builder collects audio, video and camera settings
 * and supplies defaults. build runs the constructor, which initialises the library with the
 * context as an Activity, pushes the encoder settings and registers a delegate for library events.
 * Each event is moved through RxJava onto the Android main thread before it reaches the listener
 * given to setEventListener. The other methods forward to the matching LivePublisher call, and
 * startPreview uses the surface, camera and mirror settings kept from the builder.
 */
package com.wellavik.livebroadcast.ui.room.record.publishmedia;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;

import cn.nodemedia.LivePublisher;
import cn.nodemedia.LivePublisherDelegate;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.wellavik.livebroadcast.utils.DebugLog;

public class NodeMediaPublisher implements Publisher {

    /**
     * These values are passed to LivePublisher.setAudioParam as the channel argument, and the
     * builder default is stereo.
     */
    public static int AUDIO_CHANNELS_MONO   = 0;
    public static int AUDIO_CHANNELS_STEREO = 1;

    /**
     * Camera selectors used by startPreview; DEFAULT_CAMERA makes the builder start on the front
     * camera unless setCameraType changes it.
     */
    public static int CAMERA_BACK        = 0;
    public static int CAMERA_FRONT       = 1;
    public static int CAMERA_EXTRA       = 2;

    public static int DEFAULT_CAMERA = CAMERA_FRONT;

    /**
     * Video modes passed to LivePublisher.setVideoParam; the builder default is VIDEO_MODE_FIT.
     */
    public static int VIDEO_MODE_FILL    = 0;
    public static int VIDEO_MODE_CROP    = 0;
    public static int VIDEO_MODE_FIT     = 1;
    public static int VIDEO_MODE_STRETCH = 2;
    public static int VIDEO_MODE_NONE    = 3;

    private Context context;
    private GLSurfaceView surfaceView;
    private boolean mirrorEnabled;
    private int cameraType;
    private PublishEventListener listener;

    private NodeMediaPublisher(Builder builder) {

        this.context = builder.context;
        // init runs before any other LivePublisher call, and the cast requires the builder's
        // context to be an Activity, otherwise ClassCastException is thrown.
        LivePublisher.init((Activity) context);
        this.surfaceView = builder.surfaceView;
        this.cameraType = builder.cameraType;
        this.mirrorEnabled = builder.mirrorEnabled;

        // With the builder defaults, this sends 32000 and stereo for audio, then 640 by 360 at 15
        // fps, a bitrate of 500000 and fit mode for video, and then a key frame interval of 1.
        LivePublisher.setAudioParam(builder.audioBitrate, builder.audioChannels);
        LivePublisher.setVideoParam(builder.videoWidth, builder.videoHeight, builder.videoFps, builder.videoBitrate, builder.videoMode);
        LivePublisher.setKeyFrameInterval(builder.keyFrameInterval);

        LivePublisher.setDynamicRateEnable(builder.dynamicRateEnabled);

        LivePublisher.setDenoiseEnable(builder.denoiseEnabled);

        // Each construction registers a new delegate, which receives library events as an event
        // code plus a message string.
        LivePublisher.setDelegate(new LivePublisherDelegate() {
            @Override
            public void onEventCallback(final int event, final String msg) {
                DebugLog.log("LivePublisher CallBack", Thread.currentThread().getName());
                DebugLog.log("LivePublisher msg", msg);

                // 切换线程后再通知监听者
                Observable.just(event)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                // The value is emitted on an io thread and delivered on the main
                                // thread, so onPublishEvent may update views, and the library's
                                // callback returns without waiting for the listener.
                                handleEvent((Integer) o);
                            }

                            public void handleEvent(Integer o) {
                                DebugLog.log("LivePublisher call", Thread.currentThread().getName());
                                // The listener field is read when each event arrives, so
                                // setEventListener must be called before preview or publishing
                                // starts producing events.
                                listener.onPublishEvent(event);
                            }
                        });
            }
        });
    }

    @Override
    public void setSmoothSkinLevel(int level) {
        LivePublisher.setSmoothSkinLevel(level);
    }


    @Override
    public void startPreview() {
        // Uses the surface view, camera type and mirror flag fixed at build time; the builder's
        // surfaceView has no default, so setSurfaceView has to be called before build.
        LivePublisher.startPreview(this.surfaceView, this.cameraType, this.mirrorEnabled);
    }

    @Override
    public void capturePicture(String fileName) {
        LivePublisher.capturePicture(fileName);
    }

    @Override
    public void setMicEnabled(boolean enable) {
        LivePublisher.setMicEnable(enable);
    }

    @Override
    public void switchCamera() {
        LivePublisher.switchCamera();
    }

    @Override
    public int setFlashEnabled(boolean enable) {
        // Returns the code from LivePublisher.setFlashEnable unchanged.
        return LivePublisher.setFlashEnable(enable);
    }

    @Override
    public void setCamEnabled(boolean enable) {
        LivePublisher.setCamEnable(enable);
    }

    @Override
    public void startPublish(String streamName) {
        LivePublisher.startPublish(streamName);
    }

    @Override
    public void setCameraOrientation(int orientation) {
        LivePublisher.setCameraOrientation(orientation);
    }

    @Override
    public void setVideoOrientation(int orientation) {
        LivePublisher.setVideoOrientation(orientation);
    }

    @Override
    public void stopPublish() {
        LivePublisher.stopPublish();
    }

    @Override
    public void stopPreview() {
        LivePublisher.stopPreview();
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public interface PublishEventListener {
        void onPublishEvent(int event);
    }

    @Override
    public void setEventListener(PublishEventListener listener) {
        this.listener = listener;
    }

    public static class Builder {
        private Context context;
        private GLSurfaceView surfaceView;
        /**
         * These defaults apply when the matching setter is not called: front camera, mirrored
         * preview, stereo audio, 640x360 video at 15 fps, fit mode, key frame interval 1, dynamic
         * rate off and denoise on.
         */
        private int cameraType = DEFAULT_CAMERA;
        private boolean mirrorEnabled = true;
        private int audioBitrate = 32*1000;
        private int audioChannels = AUDIO_CHANNELS_STEREO;
        private int videoWidth = 640;
        private int videoHeight = 360;
        private int videoFps = 15;
        private int videoBitrate = 500*1000;
        private int videoMode = VIDEO_MODE_FIT;
        private int keyFrameInterval = 1;
        private boolean dynamicRateEnabled = false;
        private boolean denoiseEnabled = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAudioBitrate(int audioBitrate) {
            this.audioBitrate = audioBitrate;
            return this;
        }

        public Builder setAudioChannels(int audioChannels) {
            this.audioChannels = audioChannels;
            return this;
        }

        public Builder setVideoSize(int width, int height) {
            this.videoWidth = width;
            this.videoHeight = height;
            return this;
        }

        public Builder setVideoFps(int videoFps) {
            this.videoFps = videoFps;
            return this;
        }

        public Builder setVideoBitrate(int videoBitrate) {
            this.videoBitrate = videoBitrate;
            return this;
        }

        public Builder setVideoMode(int videoMode) {
            this.videoMode = videoMode;
            return this;
        }

        public Builder setSurfaceView(GLSurfaceView surfaceView) {
            this.surfaceView = surfaceView;
            return this;
        }

        public Builder setCameraType(int cameraType) {
            this.cameraType = cameraType;
            return this;
        }

        public Builder setMirrorEnabled(boolean mirrorEnabled) {
            this.mirrorEnabled = mirrorEnabled;
            return this;
        }

        public Builder setKeyFrameInterval(int keyFrameInterval) {
            this.keyFrameInterval = keyFrameInterval;
            return this;
        }

        public Builder setDynamicRateEnabled(boolean dynamicRateEnabled) {
            this.dynamicRateEnabled = dynamicRateEnabled;
            return this;
        }

        public Builder setDenoiseEnabled(boolean denoiseEnabled) {
            this.denoiseEnabled = denoiseEnabled;
            return this;
        }

        /**
         * Each build constructs a new publisher, which calls LivePublisher.init again, re-sends
         * every setting from this builder and registers a new delegate.
         */
        public NodeMediaPublisher build() {
            return new NodeMediaPublisher(this);
        }
    }
}
