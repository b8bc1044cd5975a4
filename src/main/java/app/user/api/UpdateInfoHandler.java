/*
 * Turns a JSON update-check reply from the async HTTP client into an UpdateInfo for the success
 * callback. The "data" field becomes the download URL and "vender" the version. There is no status
 * check, so any reply with both fields counts as success. Every failure path, whether a missing
 * field or any transport or HTTP error form, calls the failure callback with "failure" and code
 * 101, so callers cannot tell the causes apart.
 */
package app.user.api;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.pridalin.mall.model.UpdateInfo;

import cz.msebera.android.httpclient.Header;

import callback.FailureCallback;
import callback.SuccessCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UpdateInfoHandler extends JsonHttpResponseHandler {
    final SuccessCallback success;
    final FailureCallback failure;

    UpdateInfoHandler(
            SuccessCallback success,
            FailureCallback failure) {
        this.success = success;
        this.failure = failure;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            String url = response.getString("data");
            String version = response.getString("vender");
            UpdateInfo update = new UpdateInfo();
            update.setUrl(url);
            update.setVersion(version);
            success.onSuccess("success",update);
        } catch (JSONException e) {
            e.printStackTrace();
            failure.onFailure("failure", 101);
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        failure.onFailure("failure", 101);

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // Unlike the string form above, this form and the JSONArray form below skip the superclass
        // call before reporting.
        failure.onFailure("failure", 101);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        failure.onFailure("failure", 101);
    }
}
