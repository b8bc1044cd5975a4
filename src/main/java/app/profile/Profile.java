/*
 * Plain mutable bean whose setters store values unchanged.
 */
package app.profile;

/**
 * A report being filled in: name and userId of the report, and the chosen reason.
 */
public class Profile {

    private String name;
    /**
     * userId is a boxed Long and may be null; reason is an int, so it reads 0 until a reason is
     * chosen.
     */
    private Long userId;
    private int reason;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }
}
