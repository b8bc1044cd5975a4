/*
 * Mutable bean with one getter and setter per field; nothing is validated or derived, so each
 * value is exactly what the caller or loader put in.
 */
package app.profile;

/**
 * A live room as saved and loaded: roomId the owner's user id, ownerId the category, viewers 2
 * when the access code in notice is asked for, status 1 vertical or 2 horizontal, url the
 * introduction, pushUrl the booked start (none for an immediate start), playUrl the end, and
 * category the id of the room being edited.
 */
public class Room {

    /**
     * Room and owner ids are boxed Longs, so they stay null until set rather than reading as 0.
     */
    private Long roomId;
    private Long ownerId;
    private String title;
    private String cover;
    /**
     * viewers, status and level are plain ints and read as 0 until set; 0 is none of the status
     * values listed above.
     */
    private int viewers;
    private String notice;
    private int status;
    /**
     * url, pushUrl and playUrl are plain strings; nothing here parses or checks them as links or
     * times.
     */
    private String url;
    private String pushUrl;
    private String playUrl;
    private int level;
    /**
     * category is a String, unlike the numeric roomId, so an edited room's id is carried as text.
     */
    private String category;

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getViewers() {
        return viewers;
    }

    public void setViewers(int viewers) {
        this.viewers = viewers;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
