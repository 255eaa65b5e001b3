package com.seldetix.freeadverts.uzb.rest.response;

import com.seldetix.freeadverts.uzb.dataclasses.AccountData;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of login, registration, profile edit and password change: "data" is the account with a
 * fresh token.
 */
public class LoginResponse {

    @SerializedName("data")
    private AccountData mData;

    /**
     * Null when the reply has no "data" object.
     */
    public AccountData getData() {
        return mData;
    }
}
