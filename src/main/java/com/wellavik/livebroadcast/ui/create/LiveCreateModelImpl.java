/*
 * Supplies the contract's model by handing each request to the live or common API returned by
 * getApi(). Only the cover upload does work of its own, building a two-part multipart map before
 * it calls the upload endpoint.
 */
package com.wellavik.livebroadcast.ui.create;

import app.response.item.TokenResult;

import com.wellavik.livebroadcast.data.remote.response.live.LiveItemsResponse;
import com.wellavik.livebroadcast.data.remote.response.live.LiveStatusResponse;
import com.wellavik.livebroadcast.data.remote.response.live.RoomEnterInfoResponse;
import com.wellavik.livebroadcast.global.SystemConst;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LiveCreateModelImpl extends LiveCreateContract.LiveCreateModel {

    @Override
    Observable<LiveStatusResponse> fetchLive(Long roomId) {
        return getApi().getLiveApi().getRoomInfo(roomId);
    }

    @Override
    Observable<RoomEnterInfoResponse> postLive(Map<String, Object> params) {
        return getApi().getLiveApi().saveRoomInfo(params);
    }

    @Override
    Observable<TokenResult> uploadCoverImage(File cover) {
        // The whole file becomes the part body under the generic multipart/form-data type, so no
        // image type is declared for it.
        RequestBody fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), cover);
        RequestBody remarkRequestBody = RequestBody.create(MediaType.parse("text/html"), SystemConst.UploadImageType.IMG_UPLOAD_LIVE_COVER.name());
        Map<String, RequestBody> multipartBody = new HashMap<>();
        // The part key carries the file name into the part's Content-Disposition header
        multipartBody.put("file" + "\"; filename=\"" + cover.getName(), fileRequestBody);
        // The second part carries the enum constant's name, the text IMG_UPLOAD_LIVE_COVER.
        multipartBody.put("uploadType", remarkRequestBody);
        return getApi().getCommonApi().uploadImage(multipartBody);
    }

    @Override
    Observable<LiveItemsResponse> fetchCategories() {
        return getApi().getLiveApi().getCategoryList();
    }
}
