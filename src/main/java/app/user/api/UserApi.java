/*
 * Issues the user, update and logistics HTTP calls. Each public static method fills a request
 * object, lets RequestFactory build the OkHttp request, enqueues it on the application's shared
 * client and turns the JSON reply into one call on the SuccessCallback or FailureCallback. Most
 * replies share an envelope of a numeric "status" (success when above zero), a "msg" text and a
 * "result" object parsed into SPUser. Most raw replies are also written to FileLogger under the
 * request class name. Results normally pass through the application's postSuccess and postError,
 * while the download methods stream the body to a temporary file and rename it into place.
 */
package app.user.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.pridalin.mall.R;
import com.pridalin.mall.global.SPMobileApplication;
import com.pridalin.mall.http1.base.RequestFactory;
import com.pridalin.mall.http1.server.Identify;
import com.pridalin.mall.http1.server.Logistics;
import com.pridalin.mall.http1.server.SMSCode;
import com.pridalin.mall.http1.server.UserInfoUpdate;
import com.pridalin.mall.http1.update.CheckNeedupdate;
import com.pridalin.mall.http1.update.LoadNewApk;
import com.pridalin.mall.http1.user.Login;
import com.pridalin.mall.http1.user.LoginThirdPart;
import com.pridalin.mall.model.LogisticsDataInfo;
import com.pridalin.mall.model.LogisticsInfo;
import com.pridalin.mall.model.UpdateInfo;
import com.pridalin.mall.model.person.SPUser;
import com.pridalin.mall.tools.FileLogger;

import cz.msebera.android.httpclient.Header;

import callback.FailureCallback;
import net.HttpClientHelper;
import callback.SuccessCallback;

import app.storage.JsonParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserApi {
    private static final String LOG_TAG = "SPUserRequest";
    /**
     * 普通账号用户名密码登录模式
     */
    public static void login(String username, String password, final SuccessCallback responseListener,
                             final FailureCallback errorListener) {
        // Both listeners are used on every path below, one of them exactly once per call, so
        // neither may be null.
        assert responseListener != null;
        assert errorListener != null;
        // The request object is final because the callback reads its class name to label the
        // FileLogger entry.
        final Login login = new Login();
        login.username = username;
        login.password = password;
        Request request = RequestFactory.creatRequest(login);
        Call call = SPMobileApplication.getInstance().httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures, including a cancelled call, always report the same fixed
                // network-failure text and never the exception message.
                SPMobileApplication.getInstance().postError(errorListener, "网络请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // response.body().string() reads the whole body and closes it. A body that is
                    // not a JSON object throws JSONException, which the catch below turns into an
                    // error carrying the parser's message.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    FileLogger.writeJson(login.getClass().getSimpleName(),jsonObject.toString());
                    Log.d("wsdc", "onResponse: " + jsonObject);
                    // msg and status are both read before the status check, so a reply missing
                    // either key fails through the catch rather than reaching a callback with
                    // partial data.
                    String msg = jsonObject.getString("msg");
                    int status = jsonObject.getInt("status");
                    // Example: status 1 parses result into SPUser and reports it; status 0 or -1
                    // reports msg as the error text.
                    if (status > 0) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        SPUser user = JsonParser.parseObject(result, SPUser.class);
                        SPMobileApplication.getInstance().postSuccess(responseListener, user);
                    } else {
                        SPMobileApplication.getInstance().postError(errorListener, msg);
                    }
                } catch (Exception e) {
                    // Catches Exception rather than only JSONException, so a failure inside
                    // JsonParser.parseObject also ends in postError instead of escaping to OkHttp.
                    SPMobileApplication.getInstance().postError(errorListener, e.getMessage());
                }
            }
        });

    }


    /**
     * 第三方账号登录
     */
    public static void loginThirdPart(String openid, String unionid, String from, String nickname,
                                      String head_pic, String sex, final SuccessCallback responseListener,
                                      final FailureCallback errorListener) {
        // Both listeners must be non-null, since every branch below reports to one of them.
        assert responseListener != null;
        assert errorListener != null;
        // Every argument is copied onto the LoginThirdPart fields unchanged, and RequestFactory
        // receives them as given.
        final LoginThirdPart thirdPartLogin = new LoginThirdPart();
        thirdPartLogin.openid = openid;
        thirdPartLogin.unionid = unionid;
        thirdPartLogin.from = from;
        thirdPartLogin.nickname = nickname;
        thirdPartLogin.head_pic = head_pic;
        thirdPartLogin.sex = sex;
        Request request = RequestFactory.creatRequest(thirdPartLogin);
        Call call = SPMobileApplication.getInstance().httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SPMobileApplication.getInstance().postError(errorListener, "网络请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject respObj = new JSONObject(response.body().string());
                    FileLogger.writeJson(thirdPartLogin.getClass().getSimpleName(),respObj.toString());
                    int status = respObj.getInt("status");
                    // The cast means a msg that is present but not a string, for example a number,
                    // throws ClassCastException, which still lands in the catch below.
                    String msg = (String) respObj.get("msg");
                    // Same envelope rule as login: above zero is success, and result must then be
                    // an object that parses into SPUser.
                    if (status > 0) {
                        JSONObject data = respObj.getJSONObject("result");
                        SPUser user = JsonParser.parseObject(data, SPUser.class);
                        SPMobileApplication.getInstance().postSuccess(responseListener, user);
                    } else {
                        SPMobileApplication.getInstance().postError(errorListener, msg);
                    }
                } catch (Exception e) {
                    // Any exception from parsing, casting or logging is reported with its message.
                    SPMobileApplication.getInstance().postError(errorListener, e.getMessage());
                }
            }
        });
    }

    /**
     * 发送短信验证码
     */
    public static void sendSmsCode(String mobile, String scene,
                                   final SuccessCallback responseListener,
                                   final FailureCallback errorListener) {
        assert responseListener != null;
        assert errorListener != null;

        // The scene value is passed through untouched; this method does not check it.
        final SMSCode smsCode = new SMSCode();
        smsCode.mobile = mobile;
        smsCode.scene = scene;
        Request request = RequestFactory.creatRequest(smsCode);
        Call call = SPMobileApplication.getInstance().httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SPMobileApplication.getInstance().postError(errorListener, "网络请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject respObj = new JSONObject(response.body().string());
                    FileLogger.writeJson(smsCode.getClass().getSimpleName(),respObj.toString());
                    int status = respObj.getInt("status");
                    String msg = (String) respObj.get("msg");
                    if (status > 0) {
                        // On success the result object is optional. getJSONObject throws when
                        // result is missing or not an object, and the inner catch turns that into
                        // a plain "success" string, so the caller may receive either an SPUser or
                        // a String and must check the type.
                        try {
                            JSONObject dataObj = respObj.getJSONObject("result");
                            if (dataObj != null) {
                                SPUser user = JsonParser.parseObject(dataObj, SPUser.class);
                                SPMobileApplication.getInstance().postSuccess(responseListener, user);
                            } else {
                                SPMobileApplication.getInstance().postSuccess(responseListener, "success");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            SPMobileApplication.getInstance().postSuccess(responseListener, "success");
                        }
                    } else {
                        // Status zero or below reports the server's msg text.
                        SPMobileApplication.getInstance().postError(errorListener, msg);
                    }
                } catch (Exception e) {
                    SPMobileApplication.getInstance().postError(errorListener, e.getMessage());
                }
            }
        });
    }

    /**
     * 更新用户信息
     */
    public static void updateUserInfo(SPUser updateUser,
                                      final SuccessCallback responseListener,
                                      final FailureCallback errorListener) {
        assert responseListener != null;
        assert errorListener != null;

        // Only user id, nickname, head picture, sex and birthday are sent, and any other SPUser
        // field is not part of the request. updateUser must be non-null because its getters run
        // here, before any request is made.
        final UserInfoUpdate userInfoUpdate = new UserInfoUpdate();
        userInfoUpdate.user_id = updateUser.getUserID();
        userInfoUpdate.nickname = updateUser.getNickname();
        userInfoUpdate.head_pic = updateUser.getHeadPic();
        userInfoUpdate.sex = updateUser.getSex();
        userInfoUpdate.birthday = updateUser.getBirthday();
        Request request = RequestFactory.creatRequest(userInfoUpdate);
        Call call = SPMobileApplication.getInstance().httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SPMobileApplication.getInstance().postError(errorListener, "网络请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Unlike the other envelope calls, this reply is not written to FileLogger.
                    JSONObject respObj = new JSONObject(response.body().string());
                    int status = respObj.getInt("status");
                    String msg = (String) respObj.get("msg");
                    if (status > 0) {
                        // Same optional-result handling as sendSmsCode: a missing or unparsable
                        // result still reports "success" rather than an error.
                        try {
                            JSONObject dataObj = respObj.getJSONObject("result");
                            if (dataObj != null) {
                                SPUser updatedUser = JsonParser.parseObject(dataObj, SPUser.class);
                                SPMobileApplication.getInstance().postSuccess(responseListener, updatedUser);
                            } else {
                                SPMobileApplication.getInstance().postSuccess(responseListener, "success");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            SPMobileApplication.getInstance().postSuccess(responseListener, "success");
                        }
                    } else {
                        SPMobileApplication.getInstance().postError(errorListener, msg);
                    }
                } catch (Exception e) {
                    SPMobileApplication.getInstance().postError(errorListener, e.getMessage());
                }
            }
        });
    }


    /**
     * 创建数据的处理器Handler
     */
    @NonNull
    private static JsonHttpResponseHandler createResultHandler(final SuccessCallback responseListener,
                                                            final FailureCallback errorListener) {
        // Builds an async-http handler with the same envelope rules, but it calls the listeners
        // directly instead of through postSuccess and postError. It also separates three error
        // kinds. A status at or below zero goes to onServerError with that status. A parse or key
        // exception goes to onFailure with -1. HTTP or transport failures go to onFailure with the
        // HTTP status code.
        return new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject respObj) {
                try {
                    int status = respObj.getInt("status");
                    String msg = (String) respObj.get("msg");
                    if (status > 0) {
                        try {
                            JSONObject dataObj = respObj.getJSONObject("result");
                            if (dataObj != null) {
                                SPUser user = JsonParser.parseObject(dataObj, SPUser.class);
                                // Here the server's msg, not a fixed word, is passed as the first
                                // argument, and a missing result falls back to the "success"
                                // string.
                                responseListener.onSuccess(msg, user);
                            } else {
                                responseListener.onSuccess(msg, "success");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            responseListener.onSuccess(msg, "success");
                        }
                    } else {
                        // Example: a reply with status -2 calls onServerError(msg, -2), so the
                        // caller sees the server's own code.
                        errorListener.onServerError(msg, status);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errorListener.onFailure(e.getMessage(), -1);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // All three failure forms ignore the error body and report the throwable's message
                // with the HTTP status, so a 500 reply reports code 500.
                errorListener.onFailure(throwable.getMessage(), statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                errorListener.onFailure(throwable.getMessage(), statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                errorListener.onFailure(throwable.getMessage(), statusCode);
            }

        };
    }

    //更新身份认证情况
    public static void updateIdentify(Identify identify,final SuccessCallback responseListener,
                                      final FailureCallback errorListener) {
        // The caller builds the Identify object, and it is passed straight to RequestFactory.
        Request request = RequestFactory.creatRequest(identify);
        Call call = SPMobileApplication.getInstance().httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SPMobileApplication.getInstance().postError(errorListener, "网络请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A reply without a msg key throws JSONException and ends in the fixed error
                    // text in the catch.
                    JSONObject respObj = new JSONObject(response.body().string());
                    FileLogger.writeJson(identify.getClass().getSimpleName(),respObj.toString());
                    String msg = respObj.getString("msg");
                    // Success is decided only by an exact match of msg against one fixed server
                    // text. Any other msg, including different success wording, is reported as an
                    // error with msg as its text.
                    if ("编辑成功".equals(msg)) {
                        SPMobileApplication.getInstance().postSuccess(responseListener, msg);
                    } else {
                        SPMobileApplication.getInstance().postError(errorListener, msg);
                    }
                } catch (JSONException e) {
                    // Only JSONException is caught. An IOException while reading the body
                    // propagates to OkHttp through the throws clause, and neither listener is
                    // called.
                    SPMobileApplication.getInstance().postError(errorListener, "出现异常错误");
                }

            }
        });
    }



    /*
    版本更新
     */

    public static void checkUpdate(final SuccessCallback responseListener,
                                   final FailureCallback errorListener){

        // No fields are set; the request type alone identifies the update check to RequestFactory.
        CheckNeedupdate  checkNeedupdate = new CheckNeedupdate();
        Request request = RequestFactory.creatRequest(checkNeedupdate);
        Call call = SPMobileApplication.getInstance().httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SPMobileApplication.getInstance().postError(errorListener, "网络请求失败");

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject respObj = new JSONObject(response.body().string());
                    FileLogger.writeJson(checkNeedupdate.getClass().getSimpleName(),respObj.toString());
                    // No status field is checked. "data" is taken as the download URL and "vender"
                    // as the version, the same mapping as UpdateInfoHandler.
                    String url = respObj.getString("data");
                    String version = respObj.getString("vender");
                    UpdateInfo update = new UpdateInfo();
                    update.setUrl(url);
                    update.setVersion(version);
                    SPMobileApplication.getInstance().postSuccess(responseListener, update);
                } catch (JSONException e) {
                    // A reply lacking either key reports a fixed error text. Only JSONException is
                    // caught here.
                    e.printStackTrace();
                    SPMobileApplication.getInstance().postError(errorListener, "糟糕数据好像出现了点问题");
                }


            }
        });

    }


    public static void downloadApk(final File apkfile, String url, final SuccessCallback responseListener,
                                   final FailureCallback errorListener, long oldsize) {

        // The download URL travels inside a LoadNewApk request built by RequestFactory, unlike
        // downloadApkWithProgress, which hands url to HttpClientHelper.
        LoadNewApk loadNewApk = new LoadNewApk();
        loadNewApk.url = url;
        Request request = RequestFactory.creatRequest(loadNewApk);
        // The absolute path is captured once so the callback can derive the temporary file name
        // from it.
        final String filename = apkfile.getAbsolutePath();
        Call call = SPMobileApplication.getInstance().httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SPMobileApplication.getInstance().postError(errorListener, "网络请求失败");

            }

            @Override
            public void onResponse(Call call, Response response) {
                // A status outside 200–299 stops before any file is created or touched.
                if (!response.isSuccessful()) {
                    SPMobileApplication.getInstance().postError(errorListener, "网络请求失败");
                    return;
                }
                InputStream is = null;
                byte[] buf = new byte[8192];
                int len = 0;
                FileOutputStream fos = null;
                // 先写入去掉最后四个字符的临时文件，下载完成后再重命名为目标文件
                File file = new File(filename.substring(0,filename.length() - 4));
                try {
                    // Example: for apkfile x/update.apk the bytes go to x/update. FileOutputStream
                    // creates or truncates that file and throws FileNotFoundException if it cannot
                    // be opened for writing.
                    fos = new FileOutputStream(file);
                    is = response.body().byteStream();
                    // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    // The output is closed before renameTo, so every byte is in the file before it
                    // takes the target name. The second close in finally has no effect on an
                    // already closed stream.
                    fos.close();
                    // renameTo reports failure by returning false rather than throwing, so that
                    // case needs its own error report.
                    if (file.renameTo(apkfile)) {
                        SPMobileApplication.getInstance().postSuccess(responseListener, "success");
                    } else {
                        SPMobileApplication.getInstance().postError(errorListener, "文件操作异常");
                    }
                } catch (FileNotFoundException e){
                    // FileNotFoundException must be caught before IOException because it is a
                    // subclass. Reversing the order would send every open failure to the generic
                    // file message.
                    SPMobileApplication.getInstance().postError(errorListener, "文件没有写权限");
                    e.printStackTrace();
                } catch (IOException e) {
                    SPMobileApplication.getInstance().postError(errorListener, "文件操作异常");
                    e.printStackTrace();
                } finally {
                    // Closes both streams whatever happened and swallows close errors, so they
                    // cannot add a second callback after the one already sent.
                    if(is!= null){
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if(fos!= null){
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });
    }



    public static void downloadApkWithProgress(final Context context, final File apkfile, String url, final SuccessCallback responseListener ,
                                               final FailureCallback errorListener, long oldsize) {

        // The notification builder is set up once and updated in place from the callback. Id 1 is
        // reused, so each notify replaces the previous progress notification.
        final NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(
                        Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.appicon);
        builder.setContentTitle("下载");
        builder.setProgress(100,0,false);


        Log.d("wsdc1", "loadApk: "+url);
        // The request goes through HttpClientHelper.sendRequest with an empty form body rather
        // than through RequestFactory.
        HttpClientHelper.sendRequest(url, new FormBody.Builder(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SPMobileApplication.getInstance().postError(errorListener, "网络请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    SPMobileApplication.getInstance().postError(errorListener, "网络请求失败");
                    return;
                }
                String name = apkfile.getAbsolutePath();
                // Same temporary-name scheme as downloadApk: the last four characters are dropped,
                // and the file is renamed to apkfile once complete.
                File file = new File(name.substring(0,name.length() - 4));
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    InputStream stream = response.body().byteStream();
                    byte[] buff = new byte[1024 * 100];
                    int len = 0;
                    long total = response.body().contentLength();
                    int lastPercent = 0 ;
                    int percent = 0;
                    long sum =0;
                    long starttime = System.currentTimeMillis();
                    while ((len = stream.read(buff)) !=-1){
                        out.write(buff,0,len);
                        out.flush();
                        sum+=len;
                        long endtime = System.currentTimeMillis();
                        long elapsed = endtime - starttime;
                        int speed = (int) (len*1.0/elapsed*1000);
                        // Example: with total 2,000,000 and sum 700,000 after a read,
                        // sum*1.0/total*100 is 35.0, so percent is 35.
                        percent = (int) (sum*1.0/total*100);
                        // 进度每增加超过 1% 才刷新一次通知
                        if(percent - lastPercent>1){
                            // Example: with lastPercent 0, a percent of 1 is skipped and a percent
                            // of 2 refreshes and sets lastPercent to 2. The bar moves in steps of
                            // at least two points, and 100 shows only if it is more than one point
                            // above the last shown value.
                            builder.setProgress(100,percent,false);
                            notificationManager.notify(1, builder.build());
                            lastPercent  = percent;
                        }
                        starttime = endtime;
                    }
                    // Both streams are closed before renaming, so the file is complete when it
                    // takes the target name.
                    out.close();
                    stream.close();
                    if (file.renameTo(apkfile)) {
                        // Success goes straight to responseListener.onSuccess with "success" and
                        // "ok" instead of through postSuccess, while errors still go through
                        // postError.
                        responseListener.onSuccess("success","ok");
                    } else {
                        SPMobileApplication.getInstance().postError(errorListener, "文件操作异常");
                    }
                } catch (FileNotFoundException e) {
                    Log.d("wsdc1", "onResponse: 1111111");
                    // Caught before IOException because it is a subclass, giving open failures the
                    // write-permission message.
                    SPMobileApplication.getInstance().postError(errorListener, "文件没有写权限");
                    e.printStackTrace();
                } catch (IOException e) {
                    Log.d("wsdc1", "onResponse: 2222222");
                    SPMobileApplication.getInstance().postError(errorListener, "文件操作异常");
                    e.printStackTrace();
                }
            }
        });
    }
    /*
    查询物流信息
     */
    public static void queryLogistics(Logistics logistics,String order_sn, final SuccessCallback
            responseListener, final FailureCallback errorListener){
        Request request = RequestFactory.creatRequest(logistics);
        Call call = SPMobileApplication.getInstance().httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SPMobileApplication.getInstance().postError(errorListener, "网络请求失败");

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                try {
                    JSONObject respObj = new JSONObject(response.body().string());
                    FileLogger.writeJson(logistics.getClass().getSimpleName(),respObj.toString());
                    // This reply uses a different envelope. The text is under "message", status is
                    // compared as a string, and the whole object is parsed rather than a result
                    // child. message is read first, so a reply without it fails through the
                    // JSONException catch.
                    String msg = respObj.getString("message");
                    if(respObj.has("status")){
                        String status = respObj.getString("status");
                        // getString coerces a numeric status to text, so both 200 and "200" match.
                        // Any other status reports message.
                        if(status.equals("200")){
                            // The top-level object is parsed into LogisticsInfo. Then the "data"
                            // array is parsed into LogisticsDataInfo items on its own and set on
                            // it with setData.
                            LogisticsInfo info = JsonParser.parseObject(respObj,LogisticsInfo.class);
                            JSONArray array = respObj.getJSONArray("data");
                            List<LogisticsDataInfo> data = JsonParser.parseList(array,LogisticsDataInfo.class);
                            info.setData(data);
                            SPMobileApplication.getInstance().postSuccess(responseListener,info);
                        }else {
                            SPMobileApplication.getInstance().postError(errorListener, msg);
                        }
                    }else {
                        // A reply with no status key at all is treated as an error carrying
                        // message.
                        SPMobileApplication.getInstance().postError(errorListener, msg);
                    }



                } catch (JSONException e) {
                    // Both catches report the exception message, so a parse failure inside
                    // JsonParser and a malformed body look the same to the caller.
                    SPMobileApplication.getInstance().postError(errorListener, e.getMessage());
                } catch (Exception e) {
                    SPMobileApplication.getInstance().postError(errorListener, e.getMessage());
                }
            }
        });
    }
    public static void getReturnAddress(String order_sn,final SuccessCallback responseListener,
                                        final FailureCallback errorListener) {
            // The request is built here with order_sn appended as the last path segment as given,
            // bypassing RequestFactory.
            Request request = new Request.Builder()
                    .url("https://shop.example/api/index/getReturnAddress/orderSn/" + order_sn)
                    .build();
        Log.d("wsdc1", "getOrderAddress: " + "https://shop.example/api/index/getReturnAddress/orderSn/" + order_sn);
            Call call = SPMobileApplication.getInstance().httpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Transport failures report a no-network text that differs from the
                    // network-failure text the other methods use.
                    SPMobileApplication.getInstance().postError(errorListener, "没有网络");
                    Log.d("wsdc1", "onFailure: 魔兽世界");

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                       // The body is read into a string once so it can be both logged and parsed,
                       // since an OkHttp body can be consumed only once.
                       String body = response.body().string();
                        Log.d("wsdc1", "onResponse: "+body);
                        JSONObject object = new JSONObject(body);
                        FileLogger.writeJson("return_address",object.toString());
                            // Only store_address is read, with no status check. Any JSON object
                            // with that key is a success, and the address string is the result.
                            String address  = object.getString("store_address");
                        SPMobileApplication.getInstance().postSuccess(responseListener, address);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Only JSONException is caught, so a missing store_address or a non-JSON
                        // body reports a fixed short error text.
                        SPMobileApplication.getInstance().postError(errorListener, "糟糕");
                    }

                }
            });

        }
}
