/*
 * A picture passed between screens in a Parcel. The five-argument constructor builds a local
 * media-store image with id, uri and selection and fixes the type at 0; the three-argument one
 * takes a name, path and any type, and leaves the id 0, the uri null and the image unselected.
 * Selection and uri can be changed later through the setters.
 */
package com.example.woolf.gallery.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture. Type 0 is a local file (path and uri on the device), type 1 a server image whose
 * path is relative to the uploads address.
 */
public class Image implements Parcelable {

    private long mId;
    private String mName;
    private String mPath;
    private Uri mUri;
    private boolean mIsSelected;
    /**
     * Set to 0 by the five-argument constructor; otherwise whatever the caller passes.
     */
    private int mType;

    public Image(long id, String name, String path, Uri uri, boolean isSelected) {
        mId = id;
        mName = name;
        mPath = path;
        mUri = uri;
        mIsSelected = isSelected;
        mType = 0;
    }

    /**
     * Id stays 0, uri stays null and the selection flag stays false.
     */
    public Image(String name, String path, int type) {
        mName = name;
        mPath = path;
        mType = type;
    }

    public long getId() {
        return mId;
    }

    public String getPath() {
        return mPath;
    }

    public Uri getUri() {
        return mUri;
    }

    public void setUri(Uri uri) {
        mUri = uri;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setIsSelected(boolean isSelected) {
        mIsSelected = isSelected;
    }

    public int getType() {
        return mType;
    }

    //---------------------------------------------------------------------Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mId);
        dest.writeString(this.mName);
        dest.writeString(this.mPath);
        // A null uri, as left by the three-argument constructor, is written as a null entry and
        // read back as null.
        dest.writeParcelable(this.mUri, 0);
        // The flag goes into the parcel as a byte: 1 for true and 0 for false.
        dest.writeByte(this.mIsSelected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mType);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side alone
     * shifts every later value.
     */
    protected Image(Parcel in) {
        this.mId = in.readLong();
        this.mName = in.readString();
        this.mPath = in.readString();
        // Uri's class loader lets the parcel find the creator of the stored uri.
        this.mUri = in.readParcelable(Uri.class.getClassLoader());
        this.mIsSelected = in.readByte() != 0;
        this.mType = in.readInt();
    }

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
