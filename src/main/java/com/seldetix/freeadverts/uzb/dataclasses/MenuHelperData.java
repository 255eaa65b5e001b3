/*
 * Bundles the address type, image count and price type that the helper-taking MenuData
 * constructors copy into a menu entry, and can itself pass through a Parcel. Values are stored as
 * given, with no range checks.
 */
package com.seldetix.freeadverts.uzb.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;

public class MenuHelperData implements Parcelable {

    private int mTypeAddress;
    private int mCountImages;
    private int mTypePrice;

    /**
     * The arguments come in the same order that writeToParcel uses: address type, image count,
     * price type.
     */
    public MenuHelperData(int typeAddress, int countImages, int typePrice) {
        mTypeAddress = typeAddress;
        mCountImages = countImages;
        mTypePrice = typePrice;
    }

    public int getTypeAddress() {
        return mTypeAddress;
    }

    public void setTypeAddress(int typeAddress) {
        this.mTypeAddress = typeAddress;
    }

    public int getCountImages() {
        return mCountImages;
    }

    public void setCountImages(int countImages) {
        this.mCountImages = countImages;
    }

    public int getTypePrice() {
        return mTypePrice;
    }

    public void setTypePrice(int typePrice) {
        this.mTypePrice = typePrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mTypeAddress);
        dest.writeInt(mCountImages);
        dest.writeInt(mTypePrice);
    }

    /**
     * Reads the three ints back in write order. A mismatch would silently swap settings, since all
     * three are plain ints.
     */
    protected MenuHelperData(Parcel in) {
        mTypeAddress = in.readInt();
        mCountImages = in.readInt();
        mTypePrice = in.readInt();
    }

    public static final Parcelable.Creator<MenuHelperData> CREATOR = new Parcelable.Creator<MenuHelperData>() {
        @Override
        public MenuHelperData createFromParcel(Parcel source) {
            return new MenuHelperData(source);
        }

        @Override
        public MenuHelperData[] newArray(int size) {
            return new MenuHelperData[size];
        }
    };
}
