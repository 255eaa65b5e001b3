/*
 * Declares a Retrofit call that posts form-encoded login fields to /api/login with only the
 * language header, and no ApiToken. The reply is parsed as a LoginResponse.
 */
package com.seldetix.freeadverts.uzb.rest.service;

import com.seldetix.freeadverts.uzb.rest.response.LoginResponse;

import java.util.HashMap;

import retrofit.Call;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Header;
import retrofit.http.POST;

public interface LoginService {

    @FormUrlEncoded
    @POST("/api/login")
    Call<LoginResponse> login(@Header("Accept-Language") String pAcceptLanguage,
                              @FieldMap HashMap<String, String> paramsList);
}
