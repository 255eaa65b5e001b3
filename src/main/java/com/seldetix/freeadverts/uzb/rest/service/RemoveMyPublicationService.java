/*
 * Declares a Retrofit DELETE on /api/publication/{id}, where the int id fills the path segment. It
 * sends the language and ApiToken headers, and the reply is parsed as a LogoutResponse.
 */
package com.seldetix.freeadverts.uzb.rest.service;

import com.seldetix.freeadverts.uzb.rest.response.LogoutResponse;

import retrofit.Call;
import retrofit.http.DELETE;
import retrofit.http.Header;
import retrofit.http.Path;

public interface RemoveMyPublicationService {

    @DELETE("/api/publication/{id}")
    Call<LogoutResponse> removePublication(@Header("Accept-Language") String pAcceptLanguage,
                                              @Header("ApiToken") String pApiToken,
                                              @Path("id") int pId);
}
