/*
 * Describes one viewer by string fields only; identity rests on userId alone, so lists and hash
 * sets of summaries treat two entries with the same userId as one viewer, whatever their names,
 * icons or altUserId.
 */
package com.wellavik.livebroadcast.entity;

/**
 * A viewer as a room shows it: id, name and avatar URL (the silentInfo keys userId, username,
 * userIcon); altUserId is the id to use when userId is empty.
 */
public class UserSummary {

    private String userId;
    private String altUserId;
    private String username;
    private String userIcon;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAltUserId() {
        return altUserId;
    }

    public void setAltUserId(String altUserId) {
        this.altUserId = altUserId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    /**
     * Two summaries are the same viewer when their user ids are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UserSummary)) {
            return false;
        }
        // Only userId is compared, so two summaries whose userId is null are equal even when their
        // altUserId values differ; the instanceof test also lets a subclass instance equal a plain
        // one.
        String other = ((UserSummary) o).userId;
        return userId == null ? other == null : userId.equals(other);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field as equals, with 0 for a null id, so equal summaries always
        // land in the same hash bucket.
        return userId == null ? 0 : userId.hashCode();
    }

}
