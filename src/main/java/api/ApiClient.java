/*
 * Sends shop API requests and turns the JSON envelope into callback data. Every public method
 * builds a request bean, pairs it with a ResultParser and hands both to send, which enqueues the
 * call on the application's shared OkHttp client. The parser runs on OkHttp's callback thread, and
 * only after the envelope's status has been checked; its result, or any exception it throws, is
 * posted through SPMobileApplication. The static parsers here are shared, stateless instances that
 * ProductApi reuses, while the home and config methods define their own parsers inline.
 */
package api;

import com.pridalin.mall.global.SPMobileApplication;
import com.pridalin.mall.http1.base.RequestBean;
import com.pridalin.mall.http1.base.RequestFactory;
import com.pridalin.mall.http1.home.HomeFavourite;
import com.pridalin.mall.http1.home.HomePageData;
import com.pridalin.mall.http1.home.HomeServiceConfig;
import com.pridalin.mall.http1.home.HomeServicePlugin;
import com.pridalin.mall.model.SPHomeBanners;
import com.pridalin.mall.model.SPPlugin;
import com.pridalin.mall.model.SPProduct;
import com.pridalin.mall.model.SPServiceConfig;

import callback.FailureCallback;
import callback.SuccessCallback;

import app.storage.JsonParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页与服务器配置的请求; also sends the other shop API classes' request beans.
 */
public class ApiClient {

    /**
     * Turns the envelope's "result" into what the caller expects.
     */
    public interface ResultParser {
        /**
         * Called only for an envelope with status > 0. Any exception it throws goes to the failure
         * callback with the exception's message, so a parser can let getJSONObject or getJSONArray
         * throw on a missing or mistyped result.
         */
        Object parse(JSONObject respObj) throws Exception;
    }

    /** Reads "result" as a list of the given model. */
    public static ResultParser listOf(final Class<?> type) {
        return new ResultParser() {
            @Override
            public Object parse(JSONObject respObj) throws Exception {
                // getJSONArray throws when result is absent, null or not an array, so that case
                // becomes a failure callback rather than an empty list.
                return JsonParser.parseList(respObj.getJSONArray("result"), type);
            }
        };
    }

    /** Reads "result" as one object of the given model. */
    public static ResultParser objectOf(final Class<?> type) {
        return new ResultParser() {
            @Override
            public Object parse(JSONObject respObj) throws Exception {
                // getJSONObject throws for an absent or non-object result, which also ends in the
                // failure callback.
                return JsonParser.parseObject(respObj.getJSONObject("result"), type);
            }
        };
    }

    /** Gives "result" as it stands. */
    public static final ResultParser RESULT = new ResultParser() {
        @Override
        public Object parse(JSONObject respObj) throws Exception {
            // Returns whatever org.json stored: a number, String, JSONObject or JSONArray, or
            // JSONObject.NULL for a JSON null. Callers cast it themselves.
            return respObj.get("result");
        }
    };

    /** Gives "result" as a String. */
    public static final ResultParser STRING_RESULT = new ResultParser() {
        @Override
        public Object parse(JSONObject respObj) throws Exception {
            // getString throws when result is absent, which sends the call down the failure path.
            return respObj.getString("result");
        }
    };

    /** Gives the envelope's "msg". */
    public static final ResultParser MESSAGE = new ResultParser() {
        @Override
        public Object parse(JSONObject respObj) throws Exception {
            // optString yields an empty string when msg is missing, so this parser does not throw.
            return respObj.optString("msg");
        }
    };

    /**
     * Sends the bean through RequestFactory and the app's OkHttp client. The answer is the shop
     * envelope {status, msg, result}: status > 0 gives the parser's data to the success callback,
     * anything else the msg to the failure callback; both run on the main thread.
     */
    public static void send(RequestBean bean, final ResultParser parser,
                            final SuccessCallback responseListener, final FailureCallback errorListener) {
        // The bean is turned into an OkHttp Request here, and everything after that is shared with
        // the overload below.
        send(RequestFactory.creatRequest(bean), parser, responseListener, errorListener);
    }

    /**
     * Same as send(bean, ...) for a request already built, e.g. a multipart one with files.
     */
    public static void send(Request request, final ResultParser parser,
                            final SuccessCallback responseListener, final FailureCallback errorListener) {
        // enqueue returns at once. The callbacks below run later on an OkHttp worker thread, which
        // is why every outcome is handed to postSuccess or postError.
        Call call = SPMobileApplication.getInstance().httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only transport failures land here, such as no connection, a timeout or a cancel.
                // The caller gets a fixed message, not the IOException text.
                SPMobileApplication.getInstance().postError(errorListener, "网络请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The HTTP status code is not consulted: any body that parses as a JSON object
                    // is treated as an envelope. A non-JSON body, an HTML error page for example,
                    // throws and reaches the catch below.
                    JSONObject respObj = new JSONObject(response.body().string());
                    // getInt throws if status is missing, so such a body also ends in the failure
                    // callback.
                    int status = respObj.getInt("status");
                    String msg = respObj.optString("msg");
                    // Example: {status: 1, msg: "ok", result: [...]} runs the parser and passes
                    // msg and its value on. {status: 0, msg: "..."} or status -1 skips the parser
                    // and passes only msg to errorListener.
                    if (status > 0) {
                        SPMobileApplication.getInstance().postSuccess(responseListener, msg, parser.parse(respObj));
                    } else {
                        SPMobileApplication.getInstance().postError(errorListener, msg);
                    }
                } catch (Exception e) {
                    // Catches JSON errors and parser exceptions alike. getMessage may be null for
                    // some exceptions.
                    SPMobileApplication.getInstance().postError(errorListener, e.getMessage());
                }
            }
        });
    }

    /**
     * 服务器配置: Index/getConfig, result {config: [...]} -> List&lt;SPServiceConfig&gt;
     */
    public static void requestServiceConfigs(final SuccessCallback responseListener, final FailureCallback errorListener) {
        send(new HomeServiceConfig(), new ResultParser() {
            @Override
            public Object parse(JSONObject respObj) throws Exception {
                // The config list sits one level down, under result.config, so listOf cannot be
                // used here.
                JSONArray configs = respObj.getJSONObject("result").getJSONArray("config");
                return JsonParser.parseList(configs, SPServiceConfig.class);
            }
        }, responseListener, errorListener);
    }

    /**
     * 支付/登录插件: Index/getPluginConfig, result {payment: [...], login: [...]} ->
     * {"pay_plugin": Map&lt;code, SPPlugin&gt;, "login_plugin": Map&lt;code, SPPlugin&gt;}
     */
    public static void requestPlugins(final SuccessCallback responseListener, final FailureCallback errorListener) {
        send(new HomeServicePlugin(), new ResultParser() {
            @Override
            public Object parse(JSONObject respObj) throws Exception {
                JSONObject result = respObj.getJSONObject("result");
                Map<String, Object> plugins = new HashMap<String, Object>();
                // optJSONArray tolerates a missing key where getJSONArray would throw. The array,
                // or null, goes to pluginMap.
                plugins.put("pay_plugin", pluginMap(result.optJSONArray("payment")));
                plugins.put("login_plugin", pluginMap(result.optJSONArray("login")));
                return plugins;
            }
        }, responseListener, errorListener);
    }

    private static Map<String, SPPlugin> pluginMap(JSONArray array) {
        Map<String, SPPlugin> map = new HashMap<String, SPPlugin>();
        for (SPPlugin plugin : JsonParser.parseList(array, SPPlugin.class)) {
            // Keyed by plugin code: a repeated code keeps the later plugin, and HashMap iteration
            // order is not the server's order.
            map.put(plugin.getCode(), plugin);
        }
        return map;
    }

    /**
     * 首页数据: Index/homePage, result {ad, high_quality_goods, new_goods, hot_goods} -> a
     * JSONObject holding "banners" (List&lt;SPHomeBanners&gt;) and the three List&lt;SPProduct&gt; rows
     * under their own keys.
     */
    public static void getHomeData(final SuccessCallback responseListener, final FailureCallback errorListener) {
        send(new HomePageData(), new ResultParser() {
            @Override
            public Object parse(JSONObject respObj) throws Exception {
                JSONObject result = respObj.getJSONObject("result");
                JSONObject data = new JSONObject();
                // isNull is true for both an absent key and a JSON null. A missing section
                // therefore leaves its key out of data, so callers see no key rather than an empty
                // list.
                if (!result.isNull("ad")) {
                    data.put("banners", JsonParser.parseList(result.getJSONArray("ad"), SPHomeBanners.class));
                }
                String[] rows = {"high_quality_goods", "new_goods", "hot_goods"};
                for (String row : rows) {
                    if (!result.isNull(row)) {
                        data.put(row, JsonParser.parseList(result.getJSONArray(row), SPProduct.class));
                    }
                }
                return data;
            }
        }, responseListener, errorListener);
    }

    /**
     * 猜你喜欢: Index/favourite (p, page_size), result {favourite_goods: [...]} -> ArrayList&lt;SPProduct&gt;
     */
    public static void getGoodsList(int page, final SuccessCallback responseListener, final FailureCallback errorListener) {
        HomeFavourite favourite = new HomeFavourite();
        // Only p is set on the bean; every other request field keeps the bean's own default.
        favourite.p = page;
        send(favourite, new ResultParser() {
            @Override
            public Object parse(JSONObject respObj) throws Exception {
                // A missing favourite_goods array throws and becomes a failure, so only an array,
                // even an empty one, counts as success.
                JSONArray goods = respObj.getJSONObject("result").getJSONArray("favourite_goods");
                List<SPProduct> products = JsonParser.parseList(goods, SPProduct.class);
                return products;
            }
        }, responseListener, errorListener);
    }
}
