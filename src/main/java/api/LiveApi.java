/*
 * Declares the live-room endpoints as Retrofit methods that return RxJava Observables. The
 * form-encoded POSTs carry either fixed fields or a FieldMap built by the caller, while publish,
 * forbidUser and closeLive send query parameters on GET. With the RxJava 2 call adapter, a request
 * is made only when its Observable is subscribed.
 */
package api;

import app.response.Status;
import com.wellavik.livebroadcast.data.remote.response.live.EnterRoomResponse;
import com.wellavik.livebroadcast.data.remote.response.live.LiveInfoResponse;
import com.wellavik.livebroadcast.data.remote.response.live.LiveItemsResponse;
import com.wellavik.livebroadcast.data.remote.response.live.LiveReviewResponse;
import com.wellavik.livebroadcast.data.remote.response.live.LiveRoomListResponse;
import com.wellavik.livebroadcast.data.remote.response.live.LiveStatusResponse;
import com.wellavik.livebroadcast.data.remote.response.live.RoomEnterInfoResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LiveApi {

    /**
     * Takes no arguments, so it carries no FormUrlEncoded annotation; Retrofit rejects a
     * form-encoded method that has no field.
     */
    @POST("liveRoom/categoryList.do")
    Observable<LiveItemsResponse> getCategoryList();

    @FormUrlEncoded
    @POST("liveRoom/getRoomInfo.do")
    Observable<LiveStatusResponse> getRoomInfo(@Field("broadcastId")Long broadcastId);

    @GET("liveRoom/publish.do")
    Observable<EnterRoomResponse> publish(
            @Query("broadcastId") Long broadcastId
            , @Query("showType") int showType
    );

    /**
     * The int action is passed through as a query value with no checks.
     */
    @GET("visitorManage/forbid.do")
    Observable<LiveInfoResponse> forbidUser(@Query("broadcastId") Long broadcastId, @Query("visitorUserId") String userId,@Query("action")int action);


    /**
     * Map keys become form field names and each value is sent through its string form. Retrofit
     * rejects a null key or value in this map with an IllegalArgumentException when the request is
     * built.
     */
    @FormUrlEncoded
    @POST("liveRoom/getRoomList.do")
    Observable<LiveRoomListResponse> getRoomList(@FieldMap Map<String, Object> params);

    @GET("liveRoom/closeLive.do")
    Observable<Status> closeLive(@Query("broadcastId") Long broadcastId);

    //举报用户
    @FormUrlEncoded
    @POST("liveCommon/reportIsSuccess.do")
    Observable<Status> reportLive(
            @Field("broadcastId") Long broadcastId,
            @Field("nickName") String nickName,
            @Field("accusationType") int  accusationType);

    @FormUrlEncoded
    @POST("liveRoom/historyRoomList.do")
    Observable<LiveRoomListResponse> getHistoryRoomList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("liveRoom/saveRoomInfo.do")
    Observable<RoomEnterInfoResponse> saveRoomInfo(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("liveRoom/watch.do")
    Observable<EnterRoomResponse> watchRoom(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("liveCommon/getReviews.do")
    Observable<LiveReviewResponse> getReviews(@FieldMap Map<String, Object> params);
}
