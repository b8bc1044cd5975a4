/*
 * Holds one list request with no logic of its own; every field is a boxed type, so each can stay
 * null and be left out.
 */
package com.wellavik.livebroadcast.entity;

/**
 * Room list and search request: readFlag is the 1-based page, retryCount the page size, fromId a
 * category to filter by and content a keyword. Null fields are not sent.
 */
public class RoomListQuery {

    /**
     * Pages count from 1, so the first page is readFlag 1, not 0; through ScreenUtils.toMap, page
     * 1 of 20 with no category or keyword gives {readFlag=1, retryCount=20}, the two null fields
     * dropped.
     */
    private Integer readFlag;
    private Integer retryCount;
    private Long fromId;
    private String content;

    public Integer getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(Integer readFlag) {
        this.readFlag = readFlag;
    }

    public Integer getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(Integer retryCount) {
        this.retryCount = retryCount;
    }

    public Long getFromId() {
        return fromId;
    }

    public void setFromId(Long fromId) {
        this.fromId = fromId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
