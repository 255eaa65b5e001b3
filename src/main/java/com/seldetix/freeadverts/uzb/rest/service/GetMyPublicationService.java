/*
 * Declares a Retrofit GET on /api/publication/own that pages through the caller's publications.
 * The page is an int, so it is always sent, and the ApiToken header tells the server whose list to
 * return.
 */
package com.seldetix.freeadverts.uzb.rest.service;

import com.seldetix.freeadverts.uzb.rest.response.CategoryListResponse;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.Query;

public interface GetMyPublicationService {

    @Headers("App-Type: uz")
    @GET("/api/publication/own")
    Call<CategoryListResponse> loadPublication(@Header("Accept-Language") String pAcceptLanguage,
                                                @Header("ApiToken") String pApiToken,
                                                @Query("page") int pPage);
}
