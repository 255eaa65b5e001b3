/*
 * Holds a server reply that Gson fills from the JSON keys requestId, message and data, where data
 * is one CategoryListData object. The class is also a Parcelable. writeToParcel and the Parcel
 * constructor must handle the same three values in the same order.
 */
package com.seldetix.freeadverts.uzb.rest.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetix.freeadverts.uzb.dataclasses.CategoryListData;
import com.google.gson.annotations.SerializedName;

public class CategoryListResponse implements Parcelable{

    @SerializedName("requestId")
    private int mRequestId;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("data")
    private CategoryListData mCategoryListData;

    public CategoryListData getCategoryListData() {
        return mCategoryListData;
    }

    public void setCategoryListData(CategoryListData pCategoryListData) {
        mCategoryListData = pCategoryListData;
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
        // The order is list data, message, request id. The constructor below reads in this same
        // order, and any mismatch would read a string where an int or a Parcelable is expected.
        dest.writeParcelable(this.mCategoryListData, 0);
        dest.writeString(this.mMessage);
        dest.writeInt(this.mRequestId);
    }

    /**
     * This constructor leaves the request id 0 and the message and data null until Gson or the
     * setters assign them.
     */
    public CategoryListResponse() {
    }

    protected CategoryListResponse(Parcel in) {
        // The class loader is taken from CategoryListData so readParcelable can find and rebuild
        // the nested object.
        this.mCategoryListData = in.readParcelable(CategoryListData.class.getClassLoader());
        this.mMessage = in.readString();
        this.mRequestId = in.readInt();
    }

    public static final Parcelable.Creator<CategoryListResponse> CREATOR = new Parcelable.Creator<CategoryListResponse>() {
        @Override
        public CategoryListResponse createFromParcel(Parcel source) {
            return new CategoryListResponse(source);
        }

        @Override
        public CategoryListResponse[] newArray(int size) {
            return new CategoryListResponse[size];
        }
    };
}
