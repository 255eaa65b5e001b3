/*
 * Holds a contact's name, email and phone numbers and passes them through a Parcel. The name and
 * email setters store an empty string for empty input or any case of "null", while phones are
 * stored as given. The parcel constructor reads in the order writeToParcel writes: name, email,
 * phones.
 */
package com.seldetix.freeadverts.uzb.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ContactsData implements Parcelable {

    private String mName;
    private String mEmail;
    private String[] mPhones;

    public ContactsData() {
    }

    /**
     * Values read here skip the setters, so a null written for name or email comes back as null,
     * not as an empty string.
     */
    public ContactsData(Parcel parcel) {
        mName = parcel.readString();
        mEmail = parcel.readString();
        mPhones = parcel.createStringArray();
    }

    public String[] getPhone() {
        return mPhones;
    }

    public void setPhone(String[] phone) {
        this.mPhones = phone;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = TextUtils.isEmpty(name) || name.equalsIgnoreCase(BaseData.NULL) ? "" : name;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        this.mEmail = TextUtils.isEmpty(email) || email.equalsIgnoreCase(BaseData.NULL) ? "" : email;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public ContactsData createFromParcel(Parcel parcel) {
            return new ContactsData(parcel);
        }

        @Override
        public ContactsData[] newArray(int i) {
            return new ContactsData[i];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mName);
        parcel.writeString(mEmail);
        parcel.writeStringArray(mPhones);
    }
}
