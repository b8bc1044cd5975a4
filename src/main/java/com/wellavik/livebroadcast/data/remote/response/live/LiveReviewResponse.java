/*
 * Carries a replay as a response object and, being Parcelable, inside an Intent or a Bundle too.
 * The Parcel holds only the room and the segment list, written and read in the same order.
 */
package com.wellavik.livebroadcast.data.remote.response.live;

import android.os.Parcel;
import android.os.Parcelable;
import app.response.Status;
import com.wellavik.livebroadcast.entity.BeforeLiveChildBean;
import com.wellavik.livebroadcast.entity.EnterRoomInfo;
import java.util.List;

/**
 * The replay of a finished broadcast: the room and its recorded segments in order.
 */
public class LiveReviewResponse extends Status implements Parcelable {

    private EnterRoomInfo enterRoomInfo;
    private List<BeforeLiveChildBean> beforeLiveList;

    public EnterRoomInfo getEnterRoomInfo() {
        return enterRoomInfo;
    }

    public void setEnterRoomInfo(EnterRoomInfo enterRoomInfo) {
        this.enterRoomInfo = enterRoomInfo;
    }

    public List<BeforeLiveChildBean> getBeforeLiveList() {
        return beforeLiveList;
    }

    public void setBeforeLiveList(List<BeforeLiveChildBean> beforeLiveList) {
        this.beforeLiveList = beforeLiveList;
    }

    public LiveReviewResponse() {
    }

    /**
     * Must read in the order writeToParcel writes: the room first, then the list; changing one
     * side alone corrupts both values.
     */
    protected LiveReviewResponse(Parcel in) {
        enterRoomInfo = in.readParcelable(EnterRoomInfo.class.getClassLoader());
        // A null list is written as a marker and comes back as null, not as an empty list.
        beforeLiveList = in.createTypedArrayList(BeforeLiveChildBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(enterRoomInfo, flags);
        dest.writeTypedList(beforeLiveList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by the name CREATOR when unparceling.
     */
    public static final Creator<LiveReviewResponse> CREATOR = new Creator<LiveReviewResponse>() {
        @Override
        public LiveReviewResponse createFromParcel(Parcel in) {
            return new LiveReviewResponse(in);
        }

        @Override
        public LiveReviewResponse[] newArray(int size) {
            return new LiveReviewResponse[size];
        }
    };
}
