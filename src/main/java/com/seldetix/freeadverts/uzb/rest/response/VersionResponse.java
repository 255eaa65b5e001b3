package com.seldetix.freeadverts.uzb.rest.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetix.freeadverts.uzb.dataclasses.VersionData;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the version request: "data" holds the newest published app version.
 */
public class VersionResponse implements Parcelable {

    @SerializedName("requestId")
    private int mRequestId;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("data")
    private VersionData mData;

    public VersionData getData() {
        return mData;
    }

    public String getMessage() {
        return mMessage;
    }

    public int getRequestId() {
        return mRequestId;
    }

    //---------------------------------------------------------------------Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mData, 0);
        dest.writeString(this.mMessage);
        dest.writeInt(this.mRequestId);
    }

    public VersionResponse() {
    }

    /**
     * Reads in the order writeToParcel writes: data, message, request id.
     */
    protected VersionResponse(Parcel in) {
        this.mData = in.readParcelable(VersionData.class.getClassLoader());
        this.mMessage = in.readString();
        this.mRequestId = in.readInt();
    }

    public static final Parcelable.Creator<VersionResponse> CREATOR = new Parcelable.Creator<VersionResponse>() {
        @Override
        public VersionResponse createFromParcel(Parcel source) {
            return new VersionResponse(source);
        }

        @Override
        public VersionResponse[] newArray(int size) {
            return new VersionResponse[size];
        }
    };
}
