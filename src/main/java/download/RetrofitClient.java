/*
 * Builds a Retrofit instance for one base URL over an OkHttp client with a 5-second connect
 * timeout, the ServerRedirect interceptor and a network interceptor that swaps each body for a
 * ProgressResponseBody. No converter or call adapter is added, so services rely on Retrofit's
 * built-ins, as DownloadApi does with Call<ResponseBody>.
 */
package download;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import network.ServerRedirect;

import retrofit2.Retrofit;

/**
 * 封装了Retrofit的实例
 */
public class RetrofitClient {

    public final static int TIMEOUT_SECONDS = 5;
    public Retrofit retrofit;

    public RetrofitClient(String baseUrl) {
        retrofit = new Retrofit.Builder()
                .client(createOkHttpClient())
                .baseUrl(baseUrl)
                .build();
    }


    public OkHttpClient createOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        builder.addInterceptor(new ServerRedirect());

        // 用带进度通知的响应体替换原始响应体
        builder.networkInterceptors().add(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse))
                        .build();
            }
        });
        return builder.build();
    }
}
