/*
 * Retrofit GET for one page of a product's rates, with the product id in the path and the page
 * number as a query.
 */
package com.apps.scit.e_store.API;

import com.apps.scit.e_store.Model.BaseResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GetProductPaginatedRatesAPI {
    @GET("products/{id}/rates")
    Call<BaseResponse> getRatings(@Path("id") String productId, @Query("page") int page);
}
