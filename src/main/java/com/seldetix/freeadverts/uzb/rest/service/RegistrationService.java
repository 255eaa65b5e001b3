/*
 * Declares a Retrofit call that posts form-encoded registration fields, taken one per map entry,
 * to /api/registration with only the language header. The reply is parsed as a LoginResponse.
 */
package com.seldetix.freeadverts.uzb.rest.service;

import com.seldetix.freeadverts.uzb.rest.response.LoginResponse;

import java.util.HashMap;

import retrofit.Call;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Header;
import retrofit.http.POST;

public interface RegistrationService {

    @FormUrlEncoded
    @POST("/api/registration")
    Call<LoginResponse> registration(@Header("Accept-Language") String pAcceptLanguage,
                                    @FieldMap HashMap<String, String> paramsList);
}
