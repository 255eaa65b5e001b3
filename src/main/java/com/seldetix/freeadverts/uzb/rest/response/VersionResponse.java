package com.seldetix.freeadverts.uzb.rest.response;

import com.seldetix.freeadverts.uzb.dataclasses.VersionData;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the version request: "data" holds the newest published app version.
 */
public class VersionResponse {

    @SerializedName("data")
    private VersionData mData;

    /**
     * Null when the reply has no "data" object.
     */
    public VersionData getData() {
        return mData;
    }
}
