/*
 * Declares a Retrofit GET on /api/banner/publication with the location as a query parameter and
 * the fixed App-Type header. The JSON data array comes back inside a MainScreenListResponse.
 */
package com.seldetix.freeadverts.uzb.rest.service;

import com.seldetix.freeadverts.uzb.rest.response.MainScreenListResponse;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.Query;

public interface GetMainScreenListService {

    @Headers("App-Type: uz")
    @GET("/api/banner/publication")
    Call<MainScreenListResponse> getMainScreenPublication(@Header("Accept-Language") String pAcceptLanguage,
                                              @Query("location") String pLocation);
}
