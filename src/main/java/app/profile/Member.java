/*
 * Plain mutable bean with a getter and setter per field; nothing is checked, so each field holds
 * just what the caller set.
 */
package app.profile;

/**
 * Parameters for entering or reviewing a room: the room, the current user's id, name and avatar,
 * and the access code when the room asks for one. Null fields are not sent.
 */
public class Member {

    /**
     * Every field is an object type, so each stays null until set and, under the rule above, is
     * then left out.
     */
    private Long roomId;
    private Long userId;
    private String userName;
    private String avatar;
    private String accreditCode;

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAccreditCode() {
        return accreditCode;
    }

    public void setAccreditCode(String accreditCode) {
        this.accreditCode = accreditCode;
    }
}
