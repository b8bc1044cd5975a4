/*
 * Every field is boxed, so an unset one stays null rather than 0.
 */
package com.wellavik.livebroadcast.entity;

/**
 * Query of the my-rooms and history lists: page (1-based), page size, sort order 0 or 1 on sortField,
 * and the user whose rooms are listed. Null fields are not sent.
 */
public class LiveQueryParams {

    /**
     * 1-based: with pageSize 20, page 3 covers items 41 to 60.
     */
    private Integer page;
    private Integer pageSize;
    /**
     * Only 0 and 1 are meaningful; it orders the results by the field named in sortField.
     */
    private Integer sortOrder;
    private String sortField;
    /**
     * Boxed, so no user filter is set until a value is given.
     */
    private Long userId;

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getSortField() {
        return sortField;
    }

    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
