/*
 * Declares a Retrofit POST to /api/publication/{id}/update-date with no body, identified only by
 * the path id and the ApiToken header. The reply is parsed as a LogoutResponse.
 */
package com.seldetix.freeadverts.uzb.rest.service;

import com.seldetix.freeadverts.uzb.rest.response.LogoutResponse;

import retrofit.Call;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

public interface UpdateDataMyPublicationService {

    @POST("/api/publication/{id}/update-date")
    Call<LogoutResponse> updateData(@Header("Accept-Language") String pAcceptLanguage,
                                           @Header("ApiToken") String pApiToken,
                                           @Path("id") int pId);
}
