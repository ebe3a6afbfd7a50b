/*
 * Retrofit GET for one page of all products, with the page number sent as the page query.
 */
package com.apps.scit.e_store.API;

import com.apps.scit.e_store.Model.BaseResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GetAllProductsAPI {
    @GET("products")
    Call<BaseResponse> getProducts(@Query("page") int page);
}
