/*
 * Holds an id, a title and an array of image addresses, and passes them between Android components
 * as a Parcelable. The title setter stores an empty string for empty input or for any case of the
 * text "null".
 */
package com.seldetix.freeadverts.uzb.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class BaseData implements Parcelable {

    /**
     * Text treated as an absent value; setTitle here and the ContactsData setters compare against
     * it ignoring case.
     */
    public static final String NULL = "null";

    private long mId;

    private String mTitle;
    private String[] mImages;

    public BaseData() {
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = TextUtils.isEmpty(title) || title.equalsIgnoreCase(NULL) ? "" : title;
    }

    public String[] getImageUrl() {
        // Returns the stored array itself, not a copy, so a caller's changes show here.
        return mImages;
    }

    public void setImageUrl(String[] imageUrl) {
        this.mImages = imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public BaseData createFromParcel(Parcel parcel) {
            return new BaseData(parcel);
        }

        @Override
        public BaseData[] newArray(int i) {
            return new BaseData[i];
        }
    };

    public BaseData(Parcel parcel) {
        // Must mirror writeToParcel: long, string, then string array. Reading skips setTitle, so
        // no normalising happens on this path.
        mId = parcel.readLong();
        mTitle = parcel.readString();
        mImages = parcel.createStringArray();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(mId);
        parcel.writeString(mTitle);
        parcel.writeStringArray(mImages);
    }
}
