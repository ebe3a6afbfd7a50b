/*
 * Retrofit endpoint that posts four form fields to account/create to register this device, and
 * returns the answer wrapped in BaseResponse.
 */
package com.apps.scit.e_store.API;

import com.apps.scit.e_store.Model.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CreateAccoutAPI {
    @FormUrlEncoded
    @POST("account/create")
    Call<BaseResponse> create(@Field("api_key") String apiKey, @Field("android_id") String androidId,
                              @Field("hash") String hash, @Field("platform") String platform);
}
