/*
 * Maps an async-http JSON reply onto the same envelope as UserInfoResponseHandler: status above
 * zero yields an SPUser parsed from result, handed to the success callback with msg. Any other
 * status reports msg with code -1. Any exception while reading or parsing is reported the same
 * way, by message alone and without a printed trace. Transport failures of every form report the
 * throwable's message with the HTTP status code.
 */
package app.user.api;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.pridalin.mall.model.person.SPUser;

import cz.msebera.android.httpclient.Header;

import callback.FailureCallback;
import callback.SuccessCallback;

import app.storage.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

final class UserResponseHandler extends JsonHttpResponseHandler {
    final SuccessCallback success;
    final FailureCallback failure;

    UserResponseHandler(
            SuccessCallback success,
            FailureCallback failure) {
        this.success = success;
        this.failure = failure;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            String msg = response.getString("msg");
            int status = response.getInt("status");
            if (status > 0) {
                JSONObject data = response.getJSONObject("result");
                SPUser user = JsonParser.parseObject(data, SPUser.class);
                success.onSuccess(msg, user);
            } else {
                // The server's status value is not forwarded, so a status of 0 and one of -5 both
                // arrive as code -1.
                failure.onFailure(msg, -1);
            }
        } catch (Exception e) {
            failure.onFailure(e.getMessage(), -1);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        failure.onFailure(throwable.getMessage(), statusCode);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        failure.onFailure(throwable.getMessage(), statusCode);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        failure.onFailure(throwable.getMessage(), statusCode);
    }

}
