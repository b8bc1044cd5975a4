/*
 * Keeps one client per base URL in a static table, each built on RetrofitClient's
 * progress-reporting OkHttp stack. download enqueues the streamed request with a
 * FileDownloadCallback and stores the call so that cancelDownload can stop it. Because that field
 * is static, it holds the last download started through any instance.
 */
package download;

import java.util.Hashtable;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 下载文件接口
 * 可以为每个请求Url创建一个对象，请求后，保存对象的引用，当再次请求时可以对之前的引用cancel。
 */
public class DownloadClient extends RetrofitClient {

    private static volatile DownloadClient instance;
    private DownloadApi service;
    // 每个url对应的实例
    private static Hashtable<String, DownloadClient> instances = new Hashtable<>();
    //retrofit的请求体
    private static Call<ResponseBody> currentCall;

    private DownloadClient(String url) {
        super(url);
        service = retrofit.create(DownloadApi.class);
    }

    /**
     * 获取DownloadClient对象实例，每个url对应唯一的单例对象
     *
     * @param url 请求的url
     */
    public static synchronized DownloadClient getInstance(String url) {
        // The table is checked first. Only a miss constructs a client, which is then stored under
        // the same url for later calls.
        instance = instances.get(url);
        if (instance == null) {
            synchronized (DownloadClient.class) {
                if (instance == null) {
                    instance = new DownloadClient(url);
                    instances.put(url, instance);
                }
            }
        }
        return instance;
    }

    /**
     * 下载文件
     *
     * @param fileUrl
     * @param callback
     */
    public void download(String fileUrl, FileDownloadCallback callback) {
        // Starting a download replaces the stored call, so cancelDownload then reaches only this
        // newest one.
        currentCall = service.download(fileUrl);
        currentCall.enqueue(callback);
    }

    /**
     * 取消当前的下载
     */
    public static void cancelDownload() {
        if (currentCall != null && !currentCall.isCanceled()) {
            currentCall.cancel();
        }
    }
}
