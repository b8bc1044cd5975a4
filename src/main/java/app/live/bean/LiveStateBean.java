/*
 * Wraps a LiveState holding a code and a message, both strings. Unlike the other live beans, it
 * does not extend LiveBaseBean, so it carries no level or info.
 */
package app.live.bean;

public class LiveStateBean {
    private LiveState state;

    public LiveState getState() {
        return state;
    }

    public void setState(LiveState state) {
        this.state = state;
    }

    public static class LiveState {
        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
