/*
 * Declares a Retrofit call that sends a new publication as a multipart POST to /api/publication.
 * Each map entry becomes one named part. The fixed App-Type header is sent along with the language
 * and ApiToken headers, and the reply is parsed as LogoutResponse.
 */
package com.seldetix.freeadverts.uzb.rest.service;

import com.seldetix.freeadverts.uzb.rest.response.LogoutResponse;
import com.squareup.okhttp.RequestBody;

import java.util.HashMap;

import retrofit.Call;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PartMap;

public interface AddPublicationService {

    @Headers("App-Type: uz")
    @Multipart
    @POST("/api/publication")
    Call<LogoutResponse> addPublication(@Header("Accept-Language") String pAcceptLanguage, @Header("ApiToken") String pApiToken, @PartMap HashMap<String, RequestBody> params);
}
