/*
 * Declares the capture and streaming controls of a broadcast, implemented here by
 * NodeMediaPublisher: preview, camera, flash, microphone, beauty level, snapshots, orientation,
 * publishing and event listening.
 */
package com.wellavik.livebroadcast.ui.room.record.publishmedia;

public interface Publisher {

    void startPreview();

    void setSmoothSkinLevel(int level);

    void capturePicture(String fileName);

    void setMicEnabled(boolean enable);

    void switchCamera();

    int setFlashEnabled(boolean enable);

    void setCamEnabled(boolean enable);

    void startPublish(String streamName);

    void setCameraOrientation(int orientation);

    void setVideoOrientation(int orientation);

    /**
     * The listener type is nested in NodeMediaPublisher, so this interface depends on that class.
     */
    void setEventListener(NodeMediaPublisher.PublishEventListener eventListener);

    void stopPublish();

    void stopPreview();
}
