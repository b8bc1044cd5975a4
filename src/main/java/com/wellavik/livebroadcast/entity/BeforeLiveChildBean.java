/*
 * Holds one replay segment and can travel as a Parcel, written by writeToParcel and rebuilt
 * through CREATOR.
 */
package com.wellavik.livebroadcast.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One recorded segment of a finished broadcast: url the video, anchorName the picture shown for it.
 */
public class BeforeLiveChildBean implements Parcelable {

    private String url;
    private String anchorName;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public BeforeLiveChildBean() {
    }

    /**
     * Reads url, then anchorName, the order writeToParcel writes them; either may come back null.
     */
    protected BeforeLiveChildBean(Parcel in) {
        url = in.readString();
        anchorName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must go at the same position here and in the Parcel constructor.
        dest.writeString(url);
        dest.writeString(anchorName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * LiveReviewResponse also uses it to rebuild its segment list.
     */
    public static final Creator<BeforeLiveChildBean> CREATOR = new Creator<BeforeLiveChildBean>() {
        @Override
        public BeforeLiveChildBean createFromParcel(Parcel in) {
            return new BeforeLiveChildBean(in);
        }

        @Override
        public BeforeLiveChildBean[] newArray(int size) {
            return new BeforeLiveChildBean[size];
        }
    };
}
