/*
 * Declares a Retrofit call that posts form-encoded profile changes to /api/profile. Each map key
 * and value becomes one form field, sent with the language and ApiToken headers, and the reply is
 * parsed as a LoginResponse.
 */
package com.seldetix.freeadverts.uzb.rest.service;

import com.seldetix.freeadverts.uzb.rest.response.LoginResponse;

import java.util.HashMap;

import retrofit.Call;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Header;
import retrofit.http.POST;

public interface EditingService {

    @FormUrlEncoded
    @POST("/api/profile")
    Call<LoginResponse> editProfile(@Header("Accept-Language") String pAcceptLanguage,
                                    @Header("ApiToken") String pApiToken,
                                    @FieldMap HashMap<String, String> paramsList);
}
