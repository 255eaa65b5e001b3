package com.seldetix.freeadverts.uzb.rest.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetix.freeadverts.uzb.dataclasses.AccountData;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of login, registration, profile edit and password change: "data" is the account with a
 * fresh token.
 */
public class LoginResponse implements Parcelable {

    @SerializedName("requestId")
    private int mRequestId;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("data")
    private AccountData mData;

    public AccountData getData() {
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

    public LoginResponse() {
    }

    /**
     * Reads in the order writeToParcel writes: data, message, request id.
     */
    protected LoginResponse(Parcel in) {
        this.mData = in.readParcelable(AccountData.class.getClassLoader());
        this.mMessage = in.readString();
        this.mRequestId = in.readInt();
    }

    public static final Parcelable.Creator<LoginResponse> CREATOR = new Parcelable.Creator<LoginResponse>() {
        @Override
        public LoginResponse createFromParcel(Parcel source) {
            return new LoginResponse(source);
        }

        @Override
        public LoginResponse[] newArray(int size) {
            return new LoginResponse[size];
        }
    };
}
