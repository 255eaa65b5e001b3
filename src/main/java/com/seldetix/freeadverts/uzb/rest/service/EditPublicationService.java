/*
 * Declares a Retrofit multipart POST that edits a publication. The id fills the {id} segment, so
 * 42 gives /api/publication/42. Each map entry is one part, and the App-Type, language and
 * ApiToken headers are sent with it.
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
import retrofit.http.Path;

public interface EditPublicationService {

    @Headers("App-Type: uz")
    @Multipart
    @POST("/api/publication/{id}")
    Call<LogoutResponse> editPublication(@Header("Accept-Language") String pAcceptLanguage, @Header("ApiToken") String pApiToken, @Path("id") int pId, @PartMap HashMap<String, RequestBody> params);
}
