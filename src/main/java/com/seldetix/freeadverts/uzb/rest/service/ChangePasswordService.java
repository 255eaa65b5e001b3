/*
 * Declares a Retrofit call that posts a form-encoded password change to /api/profile/password.
 * Each map entry becomes one form field, the token is sent as the ApiToken header, and the reply
 * is parsed as a LoginResponse.
 */
package com.seldetix.freeadverts.uzb.rest.service;

import com.seldetix.freeadverts.uzb.rest.response.LoginResponse;

import java.util.HashMap;

import retrofit.Call;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Header;
import retrofit.http.POST;

public interface ChangePasswordService {

    @FormUrlEncoded
    @POST("/api/profile/password")
    Call<LoginResponse> changePassword(@Header("Accept-Language") String pAcceptLanguage,
                                          @Header("ApiToken") String pApiToken,
                                          @FieldMap HashMap<String, String> paramsList);
}
