package com.seldetix.freeadverts.uzb.dataclasses;

import com.google.gson.annotations.SerializedName;

/**
 * The current app version published by the server, compared with the installed version name.
 */
public class VersionData {

    @SerializedName("version")
    private String mVersion;

    /**
     * Null when the reply has no "version" field.
     */
    public String getVersion() {
        return mVersion;
    }
}
