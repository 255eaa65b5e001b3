package com.seldetix.freeadverts.uzb.rest.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the requests whose callers only look at the status code (logout, password recovery,
 * adding, editing, removing and updating a publication, view count). Whatever "data" holds is not
 * read, so Gson skips it.
 */
public class LogoutResponse implements Parcelable {

    @SerializedName("requestId")
    private int mRequestId;
    @SerializedName("message")
    private String mMessage;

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
        dest.writeString(this.mMessage);
        dest.writeInt(this.mRequestId);
    }

    public LogoutResponse() {
    }

    protected LogoutResponse(Parcel in) {
        this.mMessage = in.readString();
        this.mRequestId = in.readInt();
    }

    public static final Parcelable.Creator<LogoutResponse> CREATOR = new Parcelable.Creator<LogoutResponse>() {
        @Override
        public LogoutResponse createFromParcel(Parcel source) {
            return new LogoutResponse(source);
        }

        @Override
        public LogoutResponse[] newArray(int size) {
            return new LogoutResponse[size];
        }
    };
}
