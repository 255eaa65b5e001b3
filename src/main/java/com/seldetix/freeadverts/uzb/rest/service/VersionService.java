/*
 * Declares a Retrofit GET on /api/version with no headers or parameters, with the reply parsed as
 * a VersionResponse.
 */
package com.seldetix.freeadverts.uzb.rest.service;

import com.seldetix.freeadverts.uzb.rest.response.VersionResponse;

import retrofit.Call;
import retrofit.http.GET;

public interface VersionService {

    @GET("/api/version")
    Call<VersionResponse> version();
}
