/*
 * Declares a Retrofit call that posts the device_token form field to /api/publication/{id}/view,
 * with the publication id in the path and only the language header. The reply is parsed as a
 * LogoutResponse.
 */
package com.seldetix.freeadverts.uzb.rest.service;

import com.seldetix.freeadverts.uzb.rest.response.LogoutResponse;

import retrofit.Call;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

public interface ViewCountService {

    @FormUrlEncoded
    @POST("/api/publication/{id}/view")
    Call<LogoutResponse> viewCount(@Header("Accept-Language") String pAcceptLanguage,
                                   @Path("id") int pId, @Field("device_token") String pDeviceToken);
}
