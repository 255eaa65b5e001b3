/*
 * Describes one menu entry with an id, an optional icon, a name and a nested list of child
 * entries. It also holds address, image-count and price settings, which can be copied from a
 * MenuHelperData. The whole tree travels through a Parcel: writeToParcel writes the child list
 * recursively, and the parcel constructor rebuilds it. Constructors without helper data leave the
 * three settings at 0.
 */
package com.seldetix.freeadverts.uzb.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MenuData implements Parcelable {

    private int mId;

    private String mName;

    private int mIcon;

    /**
     * FULL_ADDRESS is 0, the value mTypeAddress holds when no helper data was given.
     */
    public static final int ONLY_REGION_ADDRESS = 1;
    public static final int FULL_ADDRESS = 0;

    private int mTypeAddress;

    private int mCountImages;

    /**
     * NONE is 0, the value mTypePrice holds when no helper data was given.
     */
    public static final int ZP = 2;
    public static final int NONE = 0;
    public static final int RUB = 1;

    /**
     * mCountImages defaults to 0, which is neither of these values.
     */
    public static final int THREE_IMG = 3;
    public static final int SIX_IMG = 6;

    private int mTypePrice;

    public int getIcon() {
        return mIcon;
    }

    public void setIcon(int icon) {
        this.mIcon = icon;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    /**
     * Child entries. This is null when a constructor was given null, but after a parcel round trip
     * it is always a list.
     */
    private ArrayList<MenuData> mSubCategory;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public ArrayList<MenuData> getSubCategory() {
        return mSubCategory;
    }

    public void setSubCategory(ArrayList<MenuData> subCategory) {
        this.mSubCategory = subCategory;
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

    public MenuData(int id, int icon, String title, ArrayList<MenuData> subCategory) {
        this.mId = id;
        this.mIcon = icon;
        this.mName = title;
        this.mSubCategory = subCategory;
    }

    /**
     * Copies the address, image count and price settings out of helperData. Passing null throws.
     */
    public MenuData(int id, int icon, String title, ArrayList<MenuData> subCategory, MenuHelperData helperData) {
        this.mId = id;
        this.mIcon = icon;
        this.mName = title;
        this.mSubCategory = subCategory;
        this.mTypeAddress = helperData.getTypeAddress();
        this.mCountImages = helperData.getCountImages();
        this.mTypePrice = helperData.getTypePrice();
    }

    /**
     * Leaves mIcon at 0 as well as the three settings.
     */
    public MenuData(int id, String title, ArrayList<MenuData> subCategory) {
        this.mId = id;
        this.mName = title;
        this.mSubCategory = subCategory;
    }

    /**
     * Same as the icon-taking helper version except that mIcon stays 0; a null helperData throws.
     */
    public MenuData(int id, String title, ArrayList<MenuData> subCategory, MenuHelperData helperData) {
        this.mId = id;
        this.mName = title;
        this.mSubCategory = subCategory;
        this.mTypeAddress = helperData.getTypeAddress();
        this.mCountImages = helperData.getCountImages();
        this.mTypePrice = helperData.getTypePrice();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeInt(mIcon);
        dest.writeString(mName);
        // Each child is written through its own writeToParcel, so every level of the tree goes
        // into the same parcel.
        dest.writeList(mSubCategory);
        dest.writeInt(mTypeAddress);
        dest.writeInt(mCountImages);
        dest.writeInt(mTypePrice);
    }

    /**
     * Fields are read in exactly the write order. Changing one side without the other shifts every
     * later value.
     */
    protected MenuData(Parcel in) {
        mId = in.readInt();
        mIcon = in.readInt();
        mName = in.readString();
        mSubCategory = new ArrayList<MenuData>();
        // The class loader lets the list's MenuData elements be recreated.
        in.readList(mSubCategory, MenuData.class.getClassLoader());
        mTypeAddress = in.readInt();
        mCountImages = in.readInt();
        mTypePrice = in.readInt();
    }

    public static final Parcelable.Creator<MenuData> CREATOR = new Parcelable.Creator<MenuData>() {
        @Override
        public MenuData createFromParcel(Parcel source) {
            return new MenuData(source);
        }

        @Override
        public MenuData[] newArray(int size) {
            return new MenuData[size];
        }
    };
}
