/*
 * Exercises UserApi calls and loopj response handlers against the test server. The cases cover
 * third-party login, SMS codes and their log file, return addresses, login, profile update, update
 * checks and APK downloads. Answer turns the success and failure callbacks into fields, and await
 * returns once either has fired, so each call is checked on what it actually answered. URLs taken
 * from request classes go through ServerRedirect.rewrite before loopj uses them, and Servers.start
 * supplies the base URL where a test builds one itself.
 */
package app.user.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.pridalin.mall.http1.server.UserInfoUpdate;
import com.pridalin.mall.http1.update.CheckNeedupdate;
import com.pridalin.mall.http1.user.Login;
import com.pridalin.mall.model.UpdateInfo;
import com.pridalin.mall.model.person.SPUser;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import callback.FailureCallback;
import callback.SuccessCallback;
import network.ServerRedirect;
import testsupport.AppRunner;
import testsupport.Servers;
import testsupport.Ui;

/** The UserApi calls and loopj handlers that no screen makes, against the replacement server. */
@RunWith(AppRunner.class)
public class UserApiCallsTest {

    /** What a call answered: the data on success, the message on failure. */
    static class Answer {
        Object data;
        String error;
        /**
         * Set by whichever callback fires. await waits on this flag, so every call under test must
         * answer exactly one way.
         */
        boolean done;

        SuccessCallback success() {
            return new SuccessCallback() {
                @Override
                public void onSuccess(String msg, Object value) {
                    data = value;
                    done = true;
                }
            };
        }

        FailureCallback failure() {
            return new FailureCallback() {
                @Override
                public void onFailure(String message, int errorCode) {
                    error = message;
                    done = true;
                }
            };
        }

        Answer await() {
            Ui.waitFor(() -> done);
            return this;
        }
    }

    @Before
    public void fresh() {
        Servers.fresh();
    }

    @Test
    public void thirdPartLoginRegistersTheOpenIdOnceAndThenLogsItIn() {
        Answer first = new Answer();
        // The first call with a new openid registers the user. The second call with the same ids
        // logs that user in again: same user id, new token.
        UserApi.loginThirdPart("wx-openid-7", "wx-union-7", "weixin", "Carol", "", "1",
                first.success(), first.failure());
        SPUser created = (SPUser) first.await().data;
        Answer again = new Answer();
        UserApi.loginThirdPart("wx-openid-7", "wx-union-7", "weixin", "Carol", "", "1",
                again.success(), again.failure());
        SPUser returning = (SPUser) again.await().data;

        assertEquals("Carol", created.getNickname());
        assertEquals(created.getUserID(), returning.getUserID());
        assertNotEquals(created.getToken(), returning.getToken());
    }

    @Test
    public void smsCodeIsSentToAValidMobileAndTheAnswerIsLogged() throws Exception {
        Answer sent = new Answer();
        // A valid mobile number answers with the data success. 12345 fails with the message
        // 手机号格式错误, meaning the phone number format is wrong.
        UserApi.sendSmsCode("13800000009", "1", sent.success(), sent.failure());
        assertEquals("success", sent.await().data);
        Answer refused = new Answer();
        UserApi.sendSmsCode("12345", "1", refused.success(), refused.failure());
        assertEquals("手机号格式错误", refused.await().error);

        // sendSmsCode writes the server's answer, pretty-printed with tabs, to mallapp/SMSCode.txt
        // on external storage. The refusal was the last call, so the file begins with its answer
        // of status -1.
        File log = new File(new File(Environment.getExternalStorageDirectory(), "mallapp"), "SMSCode.txt");
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.startsWith("{\n\t\"status\":-1,\n\t\"msg\":\"手机号格式错误\""));
    }

    @Test
    public void theReturnAddressIsTheOrdersStoreAddress() {
        Answer address = new Answer();
        UserApi.getReturnAddress("201801010001", address.success(), address.failure());
        Answer unknown = new Answer();
        // Both calls start before either is awaited. Each Answer keeps its own result, so the
        // order of the replies does not matter.
        UserApi.getReturnAddress("209900000000", unknown.success(), unknown.failure());

        // Order 201801010001 answers with its store's return address as one string. 209900000000
        // is unknown and fails with the message 糟糕.
        assertEquals("广东省深圳市南山区科技园一路1号 优品服饰退货部 0755-00000001", address.await().data);
        assertEquals("糟糕", unknown.await().error);
    }

    @Test
    public void theLoopjHandlersReadTheUserAndTheUpdateAnswers() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams login = new RequestParams("username", "13800000001", "password", "123456");
        Answer user = new Answer();
        // The login URL comes from the Login request class, is rewritten to the test server, and
        // is parsed by UserResponseHandler into an SPUser.
        client.post(ServerRedirect.rewrite(new Login().url), login,
                new UserResponseHandler(user.success(), user.failure()));
        assertEquals("Alice", ((SPUser) user.await().data).getNickname());
        RequestParams wrong = new RequestParams("username", "13800000001", "password", "000000");
        Answer refused = new Answer();
        client.post(ServerRedirect.rewrite(new Login().url), wrong,
                new UserResponseHandler(refused.success(), refused.failure()));
        // A wrong password fails with 密码错误 through the failure callback, not as an empty user.
        assertEquals("密码错误", refused.await().error);
        // The update authenticates with the user_id and token of the first user, and the handler
        // returns the user with the new nickname.
        RequestParams rename = new RequestParams("user_id", "1", "token", "tok-alice-0001", "nickname", "Alicia");
        Answer renamed = new Answer();
        client.post(ServerRedirect.rewrite(new UserInfoUpdate().url), rename,
                new UserInfoResponseHandler(renamed.success(), renamed.failure()));
        assertEquals("Alicia", ((SPUser) renamed.await().data).getNickname());
        Answer update = new Answer();
        client.post(ServerRedirect.rewrite(new CheckNeedupdate().url), new RequestParams(),
                new UpdateInfoHandler(update.success(), update.failure()));

        UpdateInfo info = (UpdateInfo) update.await().data;
        assertEquals("6.4.0", info.getVersion());
        // The download URL in the update answer follows the test server's own base URL.
        assertEquals(Servers.start().getUrl() + "/apk/pridalin-update.apk", info.getUrl());
    }

    @Test
    public void anUpdateCheckThatCannotConnectIsAFailure() throws Exception {
        int closed;
        // Port 0 binds any free port, and closing the socket leaves that port with nothing
        // listening, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        AsyncHttpClient client = new AsyncHttpClient();
        // With no retries and a 1000 ms timeout the failure comes quickly. UpdateInfoHandler
        // reports it with the message failure.
        client.setMaxRetriesAndTimeout(0, 1000);
        Answer update = new Answer();
        client.post("http://127.0.0.1:" + closed + "/", new RequestParams(),
                new UpdateInfoHandler(update.success(), update.failure()));

        assertEquals("failure", update.await().error);
    }

    @Test
    public void anApkThatIsMissingOrCannotBeWrittenIsAFailureAndNotSaved() {
        File apk = new File(Environment.getExternalStorageDirectory(), "pridalin/missing.apk");
        apk.getParentFile().mkdirs();
        String missing = Servers.start().getUrl() + "/apk/missing.apk";
        Answer plain = new Answer();
        UserApi.downloadApk(apk, missing, plain.success(), plain.failure(), 0);
        // A missing APK makes both download variants fail with 网络请求失败, meaning the network request
        // failed.
        assertEquals("网络请求失败", plain.await().error);
        Answer shown = new Answer();
        UserApi.downloadApkWithProgress(RuntimeEnvironment.getApplication(), apk, missing,
                shown.success(), shown.failure(), 0);
        assertEquals("网络请求失败", shown.await().error);
        // Checked after both attempts, so neither variant left a partial file at the target path.
        assertFalse(apk.exists());

        Answer noFolder = new Answer();
        // The folder gone does not exist, so even a real APK cannot be saved. The failure is
        // 文件没有写权限, meaning no write permission, instead of the network message.
        UserApi.downloadApkWithProgress(RuntimeEnvironment.getApplication(),
                new File(apk.getParentFile(), "gone/pridalin.apk"),
                Servers.start().getUrl() + "/apk/pridalin-update.apk", noFolder.success(), noFolder.failure(), 0);
        assertEquals("文件没有写权限", noFolder.await().error);
    }
}
