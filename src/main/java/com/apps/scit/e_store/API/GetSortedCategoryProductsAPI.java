/*
 * Retrofit GET for one page of a category's products in a chosen order: the category id goes in
 * the path, and sort type and page go in the query.
 */
package com.apps.scit.e_store.API;

import com.apps.scit.e_store.Model.BaseResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GetSortedCategoryProductsAPI {
    @GET("categories/{id}/products/sorted")
    Call<BaseResponse> getProducts(@Path("id") String categoryId, @Query("sort_type") String sortType, @Query("page") int page);
}
