/*
 * Adds a token string to the Status envelope, which is filled from the JSON key token.
 */
package app.response.item;

import app.response.Status;

/**
 * Answer of an upload: token is the uploaded file's URL.
 */
public class TokenResult extends Status {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
