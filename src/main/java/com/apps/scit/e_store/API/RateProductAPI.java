/*
 * Retrofit form POST to rates that sends a rate, a comment and the product's id; the rate travels
 * as a string.
 */
package com.apps.scit.e_store.API;

import com.apps.scit.e_store.Model.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RateProductAPI {
    @FormUrlEncoded
    @POST("rates")
    Call<BaseResponse> rate(@Field("rate") String rate, @Field("comment") String comment, @Field("product_id") int productId);
}
