/*
 * Retrofit GET for one page of a category's products: the category id fills the path and the page
 * number goes in the query.
 */
package com.apps.scit.e_store.API;

import com.apps.scit.e_store.Model.BaseResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GetCategoryProductsAPI {
    @GET("categories/{id}/products")
    Call<BaseResponse> getProducts(@Path("id") String categoryId, @Query("page") int page);
}
