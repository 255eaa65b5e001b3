/*
 * A page of publications that Gson fills from the "publications" array and that can travel in a
 * Parcel as a typed list of NewCategoryData. writeToParcel and the Parcel constructor must stay in
 * step, since the list is the only value written.
 */
package com.seldetix.freeadverts.uzb.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of publications: {"publications": [...]}.
 */
public class CategoryListData implements Parcelable {

    @SerializedName("publications")
    private ArrayList<NewCategoryData> mCategoryList;

    public ArrayList<NewCategoryData> getCategoryList() {
        return mCategoryList;
    }

    //---------------------------------------------------------------------Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a null list as a marker that createTypedArrayList turns back into
        // null, so a page without publications stays null and does not become empty.
        dest.writeTypedList(this.mCategoryList);
    }

    public CategoryListData() {
    }

    protected CategoryListData(Parcel in) {
        // Elements are rebuilt with NewCategoryData.CREATOR, the creator of the element type
        // written above.
        this.mCategoryList = in.createTypedArrayList(NewCategoryData.CREATOR);
    }

    public static final Parcelable.Creator<CategoryListData> CREATOR = new Parcelable.Creator<CategoryListData>() {
        @Override
        public CategoryListData createFromParcel(Parcel source) {
            return new CategoryListData(source);
        }

        @Override
        public CategoryListData[] newArray(int size) {
            return new CategoryListData[size];
        }
    };
}
