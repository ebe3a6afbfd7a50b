/*
 * Retrofit GET for one product, with its id placed in the URL path; the answer comes wrapped in
 * BaseResponse.
 */
package com.apps.scit.e_store.API;

import com.apps.scit.e_store.Model.BaseResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface GetProductAPI {
    @GET("products/{id}")
    Call<BaseResponse> getProduct(@Path("id") String id);
}
