/*
 * Abstract base for response handlers, which turn an OkHttp Response into a RequestResult using
 * one static JsonMapper shared by every subclass.
 */
package app.callback;

import app.http.RequestResult;
import app.json.JsonMapper;

import okhttp3.Response;

public abstract class BaseCallback {
    protected static JsonMapper converter = new JsonMapper();
    public abstract void handleResponse(RequestResult requestResult, Response response);
}
