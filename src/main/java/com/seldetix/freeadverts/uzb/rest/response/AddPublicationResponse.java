/*
 * Holds a server reply that Gson fills from the JSON keys requestId, message and data, where data
 * is a single NewCategoryData object. The class is also a Parcelable, so the reply can be passed
 * between Android components. writeToParcel and the Parcel constructor must handle the same three
 * values in the same order.
 */
package com.seldetix.freeadverts.uzb.rest.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetix.freeadverts.uzb.dataclasses.NewCategoryData;
import com.google.gson.annotations.SerializedName;

public class AddPublicationResponse implements Parcelable {

    @SerializedName("requestId")
    private int mRequestId;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("data")
    private NewCategoryData mCategoryData;

    public NewCategoryData getCategoryData() {
        return mCategoryData;
    }

    public void setCategoryData(NewCategoryData pCategoryData) {
        mCategoryData = pCategoryData;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String pMessage) {
        mMessage = pMessage;
    }

    public int getRequestId() {
        return mRequestId;
    }

    public void setRequestId(int pRequestId) {
        mRequestId = pRequestId;
    }

    //---------------------------------------------------------------------Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is category data, then message, then request id. The Parcel constructor reads
        // them back in exactly this order, so reordering either side shifts every later value.
        dest.writeParcelable(this.mCategoryData, 0);
        dest.writeString(this.mMessage);
        dest.writeInt(this.mRequestId);
    }

    /**
     * This constructor leaves the request id at 0 and both references null until Gson or the
     * setters fill them.
     */
    public AddPublicationResponse() {
    }

    protected AddPublicationResponse(Parcel in) {
        // NewCategoryData's class loader is passed so the nested Parcelable can be recreated from
        // its stored class name.
        this.mCategoryData = in.readParcelable(NewCategoryData.class.getClassLoader());
        this.mMessage = in.readString();
        this.mRequestId = in.readInt();
    }

    public static final Parcelable.Creator<AddPublicationResponse> CREATOR = new Parcelable.Creator<AddPublicationResponse>() {
        @Override
        public AddPublicationResponse createFromParcel(Parcel source) {
            return new AddPublicationResponse(source);
        }

        @Override
        public AddPublicationResponse[] newArray(int size) {
            return new AddPublicationResponse[size];
        }
    };
}
