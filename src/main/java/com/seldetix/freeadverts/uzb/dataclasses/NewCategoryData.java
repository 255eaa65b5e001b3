/*
 * Holds one publication or banner that Gson decodes from the server's JSON, using the keys named
 * in each SerializedName, and lets it travel between Android components as a Parcelable. Gson
 * fills the private fields directly, so there are no setters, and the getters only return what is
 * stored. A Parcel carries no field names. writeToParcel and the Parcel constructor must therefore
 * keep the same field order and the same value types, and a new field has to be added at the same
 * position in both.
 */
package com.seldetix.freeadverts.uzb.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One publication as the server sends it; also a banner when bannerType is "main" or "small".
 * Image names are relative to the uploads address that Utils.showImage prepends. Gson also uses
 * these names for the copies kept in AppSettings (favorites, cached banners).
 */
public class NewCategoryData implements Parcelable {

    @SerializedName("id")
    private int mId;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("name")
    private String mName;
    @SerializedName("email")
    private String mEmail;
    @SerializedName("phone")
    private String mPhone;
    @SerializedName("address")
    private String mAddress;
    /**
     * -1 and 0 are special values read by the screens' price formatting.
     */
    @SerializedName("price")
    private int mPrice;
    @SerializedName("category")
    private int mCategory;
    @SerializedName("location")
    private int mLocation;
    @SerializedName("images")
    private ArrayList<String> mImages;
    @SerializedName("banner_image")
    private String mBannerImage;
    @SerializedName("banner_type")
    private String mBannerType;
    /**
     * Seconds since the epoch.
     */
    @SerializedName("time")
    private long mTime;
    @SerializedName("view_count")
    private int mViewCount;
    @SerializedName("is_premium")
    private boolean mIsPremium;

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getName() {
        return mName;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getAddress() {
        return mAddress;
    }

    public int getPrice() {
        return mPrice;
    }

    public int getCategory() {
        return mCategory;
    }

    public int getLocation() {
        return mLocation;
    }

    public ArrayList<String> getImages() {
        return mImages;
    }

    public String getBannerImage() {
        return mBannerImage;
    }

    public String getBannerType() {
        return mBannerType;
    }

    public long getTime() {
        return mTime;
    }

    public int getViewCount() {
        return mViewCount;
    }

    public boolean getIsPremium() {
        return mIsPremium;
    }

    //---------------------------------------------------------------------Parcelable
    @Override
    public int describeContents() {
        // No file descriptors are held, so there is nothing special to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sixteen values go out in this fixed order. A field written here but not read at the same
        // place in the constructor shifts every later read onto the wrong value.
        dest.writeInt(this.mId);
        dest.writeString(this.mTitle);
        dest.writeString(this.mDescription);
        dest.writeString(this.mName);
        dest.writeString(this.mEmail);
        dest.writeString(this.mPhone);
        dest.writeString(this.mAddress);
        dest.writeInt(this.mPrice);
        dest.writeInt(this.mCategory);
        dest.writeInt(this.mLocation);
        // The list is written as a length followed by its strings. Three image names, for example,
        // become 3 and then the three names.
        dest.writeStringList(this.mImages);
        dest.writeString(this.mBannerImage);
        dest.writeString(this.mBannerType);
        // mTime is a long, so it must go through writeLong and readLong. An int write here would
        // misalign every field after it.
        dest.writeLong(this.mTime);
        dest.writeInt(this.mViewCount);
        // The flag travels as one byte: true is written as 1 and false as 0.
        dest.writeByte(this.mIsPremium ? (byte) 1 : (byte) 0);
    }

    /**
     * Gson creates instances through this no-argument constructor and then sets the fields by
     * reflection, so it has to stay even though it is empty.
     */
    public NewCategoryData() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected NewCategoryData(Parcel in) {
        this.mId = in.readInt();
        this.mTitle = in.readString();
        this.mDescription = in.readString();
        this.mName = in.readString();
        this.mEmail = in.readString();
        this.mPhone = in.readString();
        this.mAddress = in.readString();
        this.mPrice = in.readInt();
        this.mCategory = in.readInt();
        this.mLocation = in.readInt();
        // A null list comes back as null.
        this.mImages = in.createStringArrayList();
        this.mBannerImage = in.readString();
        this.mBannerType = in.readString();
        this.mTime = in.readLong();
        this.mViewCount = in.readInt();
        // Any non-zero byte reads back as true, which matches the 1 written for true.
        this.mIsPremium = in.readByte() != 0;
    }

    /**
     * Android uses CREATOR to rebuild objects from a Parcel, for example when one is read back
     * from an Intent extra. newArray gives a typed array of the requested size.
     */
    public static final Parcelable.Creator<NewCategoryData> CREATOR = new Parcelable.Creator<NewCategoryData>() {
        @Override
        public NewCategoryData createFromParcel(Parcel source) {
            return new NewCategoryData(source);
        }

        @Override
        public NewCategoryData[] newArray(int size) {
            return new NewCategoryData[size];
        }
    };
}
