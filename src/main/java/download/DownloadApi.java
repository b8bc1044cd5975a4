/*
 * Declares a streamed GET of fileName relative to the base URL, so the body is read as it arrives.
 */
package download;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Streaming;

/**
 * 下载接口
 */
public interface DownloadApi {

    @Streaming
    @GET("{fileName}")
    Call<ResponseBody> download(@Path("fileName") String fileName);
}
