/*
 * Parses a JSON body shaped as status/result/msg into a RequestResult. handleResponse creates a
 * modelClass instance, reads the body, and sets result.data by the type of the result value. A
 * string is stored as is, an object is filled into the model through the shared JsonMapper, and an
 * array becomes a model list. A missing key, an unsupported result type or any caught exception
 * ends in the parse-error state with data cleared.
 */
package app.callback;

import com.pridalin.mall1.net.exception.GenericExecption;
import com.pridalin.mall1.net.exception.ModelInstanceException;

import app.filter.ParamFilter;
import app.http.RequestResult;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ---
 * {
 *      "status" : ...,
 *      "result" : ...,
 *      "msg"    : ...
 * }
 * ---
 *
 */
public class JsonCallback extends BaseCallback {

    public static final String STATUS_KEY = "status";

    public static final String MSG_KEY = "msg";

    public static final String RESULT_KEY = "result";

    private String status;

    private String message;

    public Class<? extends ParamFilter> modelClass;

    public JsonCallback(Class<? extends ParamFilter> clazz) {
        modelClass = clazz;
    }

    @Override
    public void handleResponse(RequestResult result, Response response) {
        try {
            // The model is created before the body is read, so a modelClass that can't be
            // instantiated gives a parse error even when the result turns out to be a string or an
            // array.
            ParamFilter model = modelClass.newInstance();
            String jsonText = response.body().string();
            JSONObject json = new JSONObject(jsonText);
            // All three keys must be present; if any is missing, control falls through to the
            // parse-error assignments at the end without throwing.
            if (json.has(STATUS_KEY) && json.has(RESULT_KEY) && json.has(MSG_KEY)) {
                status = json.getString(STATUS_KEY);
                message = json.getString(MSG_KEY);
                Object resultValue = json.get(RESULT_KEY);
                if (resultValue instanceof String) {
                    result.data = resultValue;
                } else if (resultValue instanceof JSONObject) {
                    converter.fillModel(model, (JSONObject) resultValue);
                    result.data = model;
                } else if (resultValue instanceof JSONArray) {
                    result.data = converter.toModelList(modelClass, (JSONArray) resultValue);
                } else {
                    // 无法解析的 result 类型
                    result.resultCode = RequestResult.STATE_PARSE_ERROR;
                    // A number, a boolean or a JSON null lands here; for example, "result": 5
                    // gives a parse error.
                    result.message = "解析异常";
                    result.data = null;
                    return;
                }
                result.resultCode = RequestResult.STATE_SUCCESS;
                result.message = "请求成功";
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (GenericExecption e) {
            e.printStackTrace();
        } catch (ModelInstanceException e) {
            e.printStackTrace();
        }
        // Reached after any caught exception or when a required key is missing; only the success
        // and unsupported-type paths return before this point.
        result.resultCode = RequestResult.STATE_PARSE_ERROR;
        result.message = "解析异常";
        result.data = null;
    }

}
