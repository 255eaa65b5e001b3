package com.seldetix.freeadverts.uzb.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The current app version published by the server, compared with the installed version name.
 */
public class VersionData implements Parcelable {

    @SerializedName("version")
    private String mVersion;

    public String getVersion() {
        return mVersion;
    }

    //---------------------------------------------------------------------Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mVersion);
    }

    public VersionData() {
    }

    protected VersionData(Parcel in) {
        this.mVersion = in.readString();
    }

    public static final Parcelable.Creator<VersionData> CREATOR = new Parcelable.Creator<VersionData>() {
        @Override
        public VersionData createFromParcel(Parcel source) {
            return new VersionData(source);
        }

        @Override
        public VersionData[] newArray(int size) {
            return new VersionData[size];
        }
    };
}
