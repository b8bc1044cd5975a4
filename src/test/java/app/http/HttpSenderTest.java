/*
 * Tests the HTTP stack behind ApiService and HttpSender with four cases. A login POST is mapped
 * into a model. A reply without result is reported as a parse error. A reply that arrives while
 * enqueue is still running must reach the caller. GET values with reserved characters and decimal
 * lists must arrive whole. Outcome records what the stack dispatches and whether that happened on
 * the main looper, and each test waits until its done flag is set. A new ServiceLocator before
 * each test keeps service instances from carrying over between tests.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.pridalin.mall1.global.ServiceLocator;
import com.pridalin.mall1.net.response.EmptyModelConfig;

import com.google.common.util.concurrent.MoreExecutors;

import java.util.Arrays;
import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.Request;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import app.callback.JsonCallback;
import app.filter.ParamFilter;
import app.json.JsonMapper;
import app.request.LoginRequest;
import app.request.TestRequest;
import testsupport.AppRunner;
import testsupport.Servers;
import testsupport.Ui;

@RunWith(AppRunner.class)
public class HttpSenderTest {

    /** The user of the login answer as a caller of the stack would declare it. */
    public static class LoginModel implements ParamFilter {
        public int userId;
        public String nickname;
        public String token;
        public int payPoints;

        @Override
        public String[] ignore(String[] codes) {
            return new String[0];
        }

        @Override
        public String[] convert(String[] args) {
            // Pairs are field name then JSON key, so userId is read from user_id and payPoints
            // from pay_points. nickname and token keep their own names.
            return new String[]{"userId", "user_id", "payPoints", "pay_points"};
        }
    }

    /** A model with a list of prices. */
    public static class PriceModel implements ParamFilter {
        /**
         * Float elements mean the mapper has to turn the JSON numbers 19.9 and 5 into Floats, not
         * Doubles or Integers.
         */
        public List<Float> prices;

        @Override
        public String[] ignore(String[] codes) {
            return new String[0];
        }

        @Override
        public String[] convert(String[] args) {
            return new String[0];
        }
    }

    /** A GET request with one text field. */
    public static class SearchRequest extends BaseRequest {
        /**
         * Contains an ampersand, an equals sign, spaces and non-ASCII letters, all of which break
         * a query string unless encoded.
         */
        public String keyword = "T恤 & 帽=2";

        SearchRequest() {
            isGet = true;
            baseUrl = buildApiUrl("Goods", "search");
        }
    }

    /** Keeps what the stack dispatches, and the thread it dispatches on. */
    static class Outcome extends RequestResult {
        boolean done;
        boolean onMainThread;
        Object value;

        @Override
        public void onResult(int requestCode, int resultCode, Object data) {
            finish(data);
        }

        @Override
        public void onResult(int requestCode, int resultCode, String message) {
            finish(message);
        }

        private void finish(Object value) {
            this.value = value;
            // Checked at delivery time, so the tests can assert that results come back on the main
            // looper.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            // done is set last, so once it reads true, value and onMainThread already hold this
            // result.
            done = true;
        }
    }

    @Before
    public void fresh() {
        Servers.fresh();
        ServiceLocator.instance = new ServiceLocator();
    }

    @Test
    public void loginRequestPostsItsFieldsAndMapsTheUserIntoTheModel() {
        LoginRequest request = new LoginRequest();
        request.username = "13800000001";
        request.password = "123456";
        Outcome outcome = new Outcome();

        // JsonCallback with LoginModel.class maps the answer's result into a LoginModel, which
        // arrives as the data argument of onResult.
        ServiceLocator.instance.getApiService().send(request, outcome, new JsonCallback(LoginModel.class));
        Ui.waitFor(() -> outcome.done);

        assertTrue(outcome.onMainThread);
        assertEquals(RequestResult.STATE_SUCCESS, outcome.resultCode);
        assertEquals("请求成功", outcome.message);
        LoginModel user = (LoginModel) outcome.value;
        assertEquals(1, user.userId);
        assertEquals(500, user.payPoints);
        assertEquals("Alice", user.nickname);
        assertEquals(32, user.token.length());
    }

    @Test
    public void testRequestGetsTheTestUrlAndAnAnswerWithoutResultIsAParseError() {
        Outcome outcome = new Outcome();

        ServiceLocator.instance.getApiService().send(new TestRequest(), outcome,
                new JsonCallback(EmptyModelConfig.class));
        Ui.waitFor(() -> outcome.done);

        assertTrue(outcome.onMainThread);
        // TestRequest's answer has no result, so mapping fails. The stack then reports
        // STATE_PARSE_ERROR, with MSG_PARSE_ERROR as the message handed to onResult.
        assertEquals(RequestResult.STATE_PARSE_ERROR, outcome.resultCode);
        assertEquals(RequestResult.MSG_PARSE_ERROR, outcome.value);
    }

    @Test
    public void anAnswerThatComesBeforeEnqueueReturnsStillReachesTheCaller() {
        RequestHolder shared = RequestHolder.instance;
        // A direct executor service makes enqueue run the whole call, callback included, on the
        // calling thread before enqueue returns. The answer must still reach Outcome.
        RequestHolder.instance = new RequestHolder() {
            {
                // The instance initializer runs after RequestHolder's own constructor, so client
                // already holds the default client, which is copied with only the dispatcher
                // replaced.
                client = client.newBuilder()
                        .dispatcher(new Dispatcher(MoreExecutors.newDirectExecutorService())).build();
            }
        };
        try {
            Outcome outcome = new Outcome();
            new HttpSender().send(new TestRequest(), outcome, new JsonCallback(EmptyModelConfig.class));
            Ui.waitFor(() -> outcome.done);
            assertEquals(RequestResult.STATE_PARSE_ERROR, outcome.resultCode);
        } finally {
            // The shared holder is restored even if the assertion fails, so later tests use the
            // normal dispatcher.
            RequestHolder.instance = shared;
        }
    }

    @Test
    public void getValuesAndDecimalListsArriveWhole() throws Exception {
        Request request = RequestBuilder.buildGetRequest(new SearchRequest(), true);
        // queryParameter returns the decoded value. Equality with the raw text therefore shows the
        // value was encoded and decoded without loss.
        assertEquals("T恤 & 帽=2", request.url().queryParameter("keyword"));
        // The sign parameter carries keyword=value built from the unencoded text.
        assertEquals("keyword=T恤 & 帽=2", request.url().queryParameter("sign"));
        // Five parameters in total: keyword, sign and three more that RequestBuilder adds.
        assertEquals(5, request.url().querySize());

        PriceModel model = new PriceModel();
        new JsonMapper().fillModel(model, new JSONObject("{\"prices\":[19.9,5]}"));
        // [19.9,5] becomes 19.9f and 5f, so the whole number 5 also lands as a Float.
        assertEquals(Arrays.asList(19.9f, 5f), model.prices);
    }
}
