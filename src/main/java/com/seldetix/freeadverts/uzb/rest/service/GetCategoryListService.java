/*
 * Declares a Retrofit GET on /api/publication that returns a CategoryListResponse. Category,
 * location and page are passed as strings in the query. Retrofit leaves out any query parameter
 * whose value is null, so a caller can skip a filter.
 */
package com.seldetix.freeadverts.uzb.rest.service;

import com.seldetix.freeadverts.uzb.rest.response.CategoryListResponse;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.Query;

public interface GetCategoryListService {

    @Headers("App-Type: uz")
    @GET("/api/publication")
    Call<CategoryListResponse> getPublication(@Header("Accept-Language") String pAcceptLanguage,
                                               @Query("category") String pCategory,
                                               @Query("location") String pLocation,
                                               @Query("page") String pPage);
}
