/*
 * Holds a server reply that Gson fills from the JSON keys requestId, message and data, where data
 * is a JSON array turned into a list of NewCategoryData. The class is a Parcelable. writeToParcel
 * and the Parcel constructor must use the same order: list, message, request id.
 */
package com.seldetix.freeadverts.uzb.rest.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetix.freeadverts.uzb.dataclasses.NewCategoryData;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MainScreenListResponse implements Parcelable {

    @SerializedName("requestId")
    private int mRequestId;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("data")
    private ArrayList<NewCategoryData> mCategoryDataList;

    public ArrayList<NewCategoryData> getCategoryDataList() {
        return mCategoryDataList;
    }

    public void setCategoryDataList(ArrayList<NewCategoryData> pCategoryDataList) {
        mCategoryDataList = pCategoryDataList;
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
        // writeTypedList stores the element count and then each element. A null list is written as
        // a count of -1, which createTypedArrayList turns back into null rather than an empty
        // list.
        dest.writeTypedList(this.mCategoryDataList);
        dest.writeString(this.mMessage);
        dest.writeInt(this.mRequestId);
    }

    /**
     * Fields stay at their defaults, 0 and null, until Gson or the setters set them.
     */
    public MainScreenListResponse() {
    }

    protected MainScreenListResponse(Parcel in) {
        // The list is rebuilt through NewCategoryData.CREATOR, matching the typed write above.
        this.mCategoryDataList = in.createTypedArrayList(NewCategoryData.CREATOR);
        this.mMessage = in.readString();
        this.mRequestId = in.readInt();
    }

    public static final Parcelable.Creator<MainScreenListResponse> CREATOR = new Parcelable.Creator<MainScreenListResponse>() {
        @Override
        public MainScreenListResponse createFromParcel(Parcel source) {
            return new MainScreenListResponse(source);
        }

        @Override
        public MainScreenListResponse[] newArray(int size) {
            return new MainScreenListResponse[size];
        }
    };
}
