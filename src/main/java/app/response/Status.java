/*
 * Base envelope for API answers: subclasses add payload fields, and JsonParser's superclass walk
 * fills code and msg here for each of them.
 */
package app.response;

/**
 * The envelope every live API answer carries: code "0000" for success, else an error code, and
 * msg with the server's message.
 */
public class Status {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
