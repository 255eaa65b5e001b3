/*
 * Declares a Retrofit POST to /api/logout with no body, only the language and ApiToken headers,
 * and the reply parsed as LogoutResponse.
 */
package com.seldetix.freeadverts.uzb.rest.service;

import com.seldetix.freeadverts.uzb.rest.response.LogoutResponse;

import retrofit.Call;
import retrofit.http.Header;
import retrofit.http.POST;

public interface LogoutService {

    @POST("/api/logout")
    Call<LogoutResponse> logout(@Header("Accept-Language") String pAcceptLanguage,
                                @Header("ApiToken") String pApiToken);
}
