/*
 * Builds the app-wide Retrofit instance for the API base URL, with Gson conversion and the RxJava
 * 2 call adapter. Its OkHttp client runs application interceptors in order: ServerRedirect, then a
 * token interceptor that adds the stored token and forces cache use when offline, then a logger.
 * Responses are cached on external storage, the authenticator never retries, and hostname checks
 * defer to the platform default. getInstance builds the instance lazily, and ServiceManager takes
 * its Retrofit to create the API interfaces.
 */
package network;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.wellavik.livebroadcast.global.SystemConst;
import com.wellavik.livebroadcast.utils.DebugLog;
import com.wellavik.livebroadcast.utils.Network;
import com.pridalin.mall.global.SPMobileApplication;

import interceptor.NetworkInterceptor;
import app.prefs.AppPrefs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import okhttp3.Authenticator;
import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 负责网络请求
 */

public class NetworkManager{
    private static NetworkManager instance;

    private Retrofit retrofit;
    private AppPrefs appPrefs;

    /**
     * appPrefs is set before the client is built, because the token interceptor reads it on every
     * request.
     */
    private NetworkManager() {
        appPrefs = SPMobileApplication.getInstance().getAppPrefs();
        retrofit = buildRetrofit(buildOkHttpClient(createAuthenticator(), createSslContext()));
    }

    /**
     * The first call constructs the manager, which reads preferences and the cache directory from
     * the application instance.
     */
    public static NetworkManager getInstance() {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager();
                }
            }
        }
        return instance;
    }


    /**
     * Token拦截器
     *
     * @return Interceptor
     */
    private Interceptor createTokenInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                // header() replaces any existing token header, and OkHttp throws if the token is
                // null. The token is read from preferences on every request, so a token saved
                // after login applies to later calls without rebuilding the client.
                Request newRequest = request.newBuilder().header("token", appPrefs.getToken()).build();

                // When offline, FORCE_CACHE makes OkHttp answer from the cache only; if nothing is
                // cached, it returns a 504 response instead of using the network.
                if (!Network.isConnected(SPMobileApplication.getInstance())) {
                    newRequest = newRequest.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build();
                }
                Response response = chain.proceed(newRequest);
                // Connectivity is checked again after the call, so the response branch can differ
                // from the request branch if the state changed in between.
                if (Network.isConnected(SPMobileApplication.getInstance())) {
                    // 有网络时 设置缓存时间为0
                    response = response.newBuilder()
                            .removeHeader("Pragma")
                            .header("Cache-Control", "public, max-age=" + 0)
                            .build();
                } else {
                    // 无网络时，设置过期时间为1小时
                    int maxStale = 60 * 60;
                    response = response.newBuilder()
                            .removeHeader("Pragma")
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                            .build();
                }
                return response;
            }
        };
    }

    /**
     * 打印Request和Response
     *
     * @return
     */
    private Interceptor createLoggingInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();

                Response response = chain.proceed(request);

                // try to consume the content of response
                BufferedSource source = response.body().source();
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.buffer();

                Charset charset = Charset.forName("UTF-8");
                // The body is decoded as UTF-8, whatever charset the response declares.
                DebugLog.logJson("REQUEST_JSON", buffer.clone().readString(charset));
                DebugLog.log("REQUEST_URL", request.toString());
                return response;
            }
        };
    }

    // 不进行重新认证，直接返回null
    private Authenticator createAuthenticator() {
        return new Authenticator() {

            @Override
            public Request authenticate(Route route, Response response) throws IOException {
                // Returning null makes OkHttp stop on a 401 and hand that response to the caller.
                return null;
            }
        };
    }

    private OkHttpClient buildOkHttpClient(Authenticator authenticator, SSLContext sslContext) {

        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // 使用系统默认的主机名校验
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };

        // The cache lives in a "responses" folder under the external cache directory, capped at 10
        // * 1024 * 1024 = 10,485,760 bytes.
        File sdcache = new File(SPMobileApplication.getInstance().getExternalCacheDir(), "responses");

        // Application interceptors run in the order they are added, so the token interceptor's
        // headers are in place before the logger sees the response. NetworkInterceptor sees only
        // requests that reach the network, not cache hits.
        return new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new ServerRedirect())
                .addInterceptor(createTokenInterceptor())
                .addInterceptor(createLoggingInterceptor())
                .authenticator(authenticator)
                .addNetworkInterceptor(new NetworkInterceptor())
                .cache(new Cache(sdcache, 10 * 1024 * 1024))
                .hostnameVerifier(hostnameVerifier)
                .build();
    }

    private Retrofit buildRetrofit(OkHttpClient okHttpClient) {
        // The base URL is read once here, so a later change to it does not reach this singleton.
        return new Retrofit.Builder()
                .baseUrl(SystemConst.getApiBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }

    /**
     * 创建使用系统默认证书校验的SSLContext
     */
    private SSLContext createSslContext() {

        // If either exception is caught, null is returned.
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            // Passing nulls makes init use the platform's default key managers, trust managers and
            // random source.
            sslContext.init(null, null, null);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return sslContext;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }


}
