/*
 * Declares two Retrofit endpoints resolved against the API base URL: a form-encoded version check
 * and a multipart image upload. Each returns an RxJava Observable that emits one parsed result.
 */
package api;

import app.response.item.MemberResult;
import app.response.item.TokenResult;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

public interface CommonApi {

    @FormUrlEncoded
    @POST("management/lastestVersion.do")
    Observable<MemberResult> checkVersion(
            @Field("clientType") String clientType,
            @Field("version") String version
    );

    /**
     * Each map key names a multipart part, and its RequestBody supplies that part's content and
     * media type.
     */
    @Multipart
    @POST("liveCommon/uploadImg.do")
    Observable<TokenResult> uploadImage(
            @PartMap() Map<String, RequestBody> params
    );
}
