package com.seldetix.freeadverts.uzb.dataclasses;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in account as login, registration and profile changes return it. The numeric JSON
 * "id" is read as text, the way AppSettings stores it.
 */
public class AccountData {

    @SerializedName("id")
    public String id;
    @SerializedName("token")
    public String token;
    @SerializedName("email")
    public String email;
    /**
     * The JSON keys are snake_case. SerializedName maps them to these fields.
     */
    @SerializedName("first_name")
    public String firstName;
    @SerializedName("last_name")
    public String lastName;
}
