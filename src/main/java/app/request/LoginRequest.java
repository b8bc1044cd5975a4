/*
 * Request for the User login endpoint: it holds username and password fields and sets baseUrl
 * through buildApiUrl in the constructor.
 */
package app.request;

import app.http.BaseRequest;

public class LoginRequest extends BaseRequest {

    // --------- 请求参数 ---------

    public String username;

    public String password;

    // ----------------------------

    public LoginRequest() {
        // 请求接口
        baseUrl = buildApiUrl("User", "login");
    }

}
