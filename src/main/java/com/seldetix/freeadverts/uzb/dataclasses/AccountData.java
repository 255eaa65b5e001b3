package com.seldetix.freeadverts.uzb.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in account as login, registration and profile changes return it. The numeric JSON
 * "id" is read as text, the way AppSettings stores it.
 */
public class AccountData implements Parcelable {

    @SerializedName("id")
    public String id;
    @SerializedName("token")
    public String token;
    @SerializedName("email")
    public String email;
    @SerializedName("first_name")
    public String firstName;
    @SerializedName("last_name")
    public String lastName;

    //---------------------------------------------------------------------Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.token);
        dest.writeString(this.email);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
    }

    public AccountData() {
    }

    protected AccountData(Parcel in) {
        this.id = in.readString();
        this.token = in.readString();
        this.email = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
    }

    public static final Parcelable.Creator<AccountData> CREATOR = new Parcelable.Creator<AccountData>() {
        @Override
        public AccountData createFromParcel(Parcel source) {
            return new AccountData(source);
        }

        @Override
        public AccountData[] newArray(int size) {
            return new AccountData[size];
        }
    };
}
