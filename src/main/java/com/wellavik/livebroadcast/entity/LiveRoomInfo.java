/*
 * Plain holder of one list row. Only roomId is boxed; every other number is primitive and reads 0
 * when unset, a value that none of the status, accessType or maxLevel codes above use.
 */
package com.wellavik.livebroadcast.entity;

/**
 * One room of a room list: status 1 live, 2 not started, 3 ended; accessType 2 asks for an access
 * code; maxLevel is the show type, 1 vertical, 2 horizontal.
 */
public class LiveRoomInfo {

    private Long roomId;
    /**
     * Primitive unlike roomId, so a missing anchor reads as 0, never null.
     */
    private long anchorId;
    private int status;
    private int accessType;
    private int maxLevel;
    /**
     * Cover image address as given; null when absent.
     */
    private String coverUrl;
    /**
     * Stored as a raw int code; nothing here names its values.
     */
    private int sex;
    /**
     * content and name are free text and may be null.
     */
    private String content;
    private String name;
    /**
     * Viewer count as a plain int, 0 when absent.
     */
    private int viewerNum;

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public long getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(long anchorId) {
        this.anchorId = anchorId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAccessType() {
        return accessType;
    }

    public void setAccessType(int accessType) {
        this.accessType = accessType;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getViewerNum() {
        return viewerNum;
    }

    public void setViewerNum(int viewerNum) {
        this.viewerNum = viewerNum;
    }
}
