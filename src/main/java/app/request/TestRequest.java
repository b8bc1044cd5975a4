/*
 * Request whose constructor sets the GET flag and a fixed test endpoint URL.
 */
package app.request;

import app.http.BaseRequest;

public class TestRequest extends BaseRequest {

    public TestRequest() {
        // 请求方式
        isGet = true;
        // 请求接口
        baseUrl = "https://www.shop.example/api/index/test/id/";
    }

}
