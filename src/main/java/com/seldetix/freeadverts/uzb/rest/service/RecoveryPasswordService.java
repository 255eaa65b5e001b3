/*
 * Declares a Retrofit call that posts a single form field, email, to /api/forget with the language
 * header. The server's answer is parsed as a LogoutResponse.
 */
package com.seldetix.freeadverts.uzb.rest.service;

import com.seldetix.freeadverts.uzb.rest.response.LogoutResponse;

import retrofit.Call;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Header;
import retrofit.http.POST;

public interface RecoveryPasswordService {

    @FormUrlEncoded
    @POST("/api/forget")
    Call<LogoutResponse> recoveryPassword(@Header("Accept-Language") String pAcceptLanguage,
                                          @Field("email") String pEmail);
}
