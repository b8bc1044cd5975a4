/*
 * Declares the login endpoint, a form-encoded POST of the mobile and passWord fields that emits
 * the parsed login result once subscribed.
 */
package api;

import app.wechat.WechatLoginResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginApi {

    @FormUrlEncoded
    @POST("userLogin/loginByUser.do")
    Observable<WechatLoginResult> login(@Field("mobile") String mobileNo, @Field("passWord") String passWord);

}
