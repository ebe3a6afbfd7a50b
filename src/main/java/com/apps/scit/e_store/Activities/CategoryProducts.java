/*
 * Shows the products of the category whose id and name are stored in the "Category" preferences,
 * as a two-column grid that loads more pages as the user scrolls. onCreate sets up the views,
 * fetches page 1 unsorted and attaches the adapter. A floating button opens a sort dialog that
 * saves the chosen sort and restarts the list from sorted page 1. Four request methods share
 * listOfProducts, adapter and per_page: getProducts and getSortedProducts load a first page,
 * performPagination and performSortedPagination append later pages, and isSorted decides which
 * pair the scroll listener uses. Every request builds its own Retrofit client that adds the stored
 * bearer token.
 */
package com.apps.scit.e_store.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.scit.e_store.API.GetCategoryProductsAPI;
import com.apps.scit.e_store.API.GetSortedCategoryProductsAPI;
import com.apps.scit.e_store.Adapters.MostSearchedCategoriesAdapter;
import com.apps.scit.e_store.Adapters.OurProductsAdapter;
import com.apps.scit.e_store.Database;
import com.apps.scit.e_store.Extra.EndlessRecyclerViewScrollListener;
import com.apps.scit.e_store.Model.BaseResponse;
import com.apps.scit.e_store.Model.Category;
import com.apps.scit.e_store.Model.CategoryBaseObject;
import com.apps.scit.e_store.Model.Product;
import com.apps.scit.e_store.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CategoryProducts extends AppCompatActivity {

    /**
     * Read from a string resource in definingIDs, and every request method passes it to Retrofit,
     * so definingIDs must run before any fetch.
     */
    private static String BASE_URL;
    /**
     * Sort key sent to the sorted endpoint; it starts as the saved "CategoryProductsSort" value
     * (default "by_name") and is replaced when the user confirms a choice.
     */
    private String sortType;
    OurProductsAdapter adapter;
    /**
     * Chooses which endpoint the scroll listener pages through. It starts false and only the sort
     * dialog sets it true; nothing in this class sets it back, so after the first confirmed sort
     * every further page comes from the sorted endpoint.
     */
    private Boolean isSorted;

    Toolbar toolbar;
    TextView toolbarTitle;
    FloatingActionButton sortFab;
    ProgressBar loadData;
    ProgressBar loadMore;
    Database database;
    Intent myIntent;
    SharedPreferences.Editor editor;
    SharedPreferences typeShared;
    //data & recycler
    List<Product> listOfProducts;
    RecyclerView productsRecycler;

    //No Data Elements
    LinearLayout noDataLayout;
    ImageView noDataImage;
    TextView noDataText1, noDataText2;
    RecyclerView noDatarecycler;
    /**
     * Filled from the local Database when the category shows no products or the first load fails;
     * the callbacks add to it without clearing it first.
     */
    List<Category> noDataListCategories;
    MostSearchedCategoriesAdapter noDataAdapter;

    /**
     * The positive button overwrites this with the checked row, so the value set by the item
     * listener is not what decides the sort.
     */
    int choosenItem = 0;
    /**
     * Separate page counters for the unsorted and sorted endpoints, both starting at 1. per_page
     * starts at 20 and is replaced by the server's per_page on each first-page load; the scroll
     * listener only asks for another page when the list holds at least per_page items.
     */
    private int pageNumber = 1, sortPageNumber = 1,per_page=20;
    String[] choices;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.category_products_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the toolbar up arrow does anything, and it closes the activity. Returning true for
        // every item marks all of them as handled.
        if (item.getItemId() == android.R.id.home)
            finish();

        return true;
    }

    /**
     * Must run right after setContentView and before any view field or BASE_URL is used; onCreate
     * depends on this order.
     */
    private void definingIDs() {
        BASE_URL = getResources().getString(R.string.base_url);
        toolbar = findViewById(R.id.category_product_toolbar);
        toolbarTitle=toolbar.findViewById(R.id.basicToolbarTitle);
        sortFab = findViewById(R.id.sort_products_fab);
        productsRecycler = findViewById(R.id.category_products_recycler);
        loadData = findViewById(R.id.category_products_load_data);
        loadMore = findViewById(R.id.category_products_load_more);
        database = new Database(this);
        myIntent = getIntent();

        noDataLayout=findViewById(R.id.category_products_no_data_layout);
        noDataImage=findViewById(R.id.category_products_no_data_image);
        noDataText1=findViewById(R.id.category_products_no_data_text1);
        noDataText2=findViewById(R.id.category_products_no_data_text2);
        noDatarecycler=findViewById(R.id.category_products_no_data_recycler);

        noDataListCategories=new ArrayList<>();
        // Suggestions in the empty state scroll horizontally; their adapter is attached later, and
        // only when there are suggestions to show.
        LinearLayoutManager manager=new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false);
        noDatarecycler.setLayoutManager(manager);
    }
    /**
     * Called when the first unsorted page has items: it shows the grid and sort button and hides
     * the full-screen spinner.
     */
    public void showActivityElements(){
        sortFab.setVisibility(View.VISIBLE);
        productsRecycler.setVisibility(View.VISIBLE);
        loadData.setVisibility(View.GONE);
    }
    /**
     * Initial state while the first page loads: of these three views, only the full-screen spinner
     * is visible.
     */
    public void hideActivityElements(){
        sortFab.setVisibility(View.GONE);
        productsRecycler.setVisibility(View.GONE);
        loadData.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_products);

        // Forces right-to-left layout when the system direction is left-to-right, to match the
        // right-to-left text used in the dialog and toasts.
        if(getWindow().getDecorView().getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        definingIDs();

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        // These preferences keep the last chosen sort under "CategoryProductsSort". Here they only
        // preload sortType: isSorted starts false, so the first page always comes from the
        // unsorted endpoint.
        typeShared = getSharedPreferences("Sort", MODE_PRIVATE);
        editor = typeShared.edit();
        isSorted=false;
        sortType=typeShared.getString("CategoryProductsSort","by_name");

        SharedPreferences categoryShared = getSharedPreferences("Category", MODE_PRIVATE);
        // The title comes from the same "Category" preferences whose category_id the requests
        // read; it is empty if no name was stored.
        toolbarTitle.setText(categoryShared.getString("category_name",""));

        hideActivityElements();

        listOfProducts = new ArrayList<>();
        // The request is only enqueued here. Retrofit delivers its callback later on the main
        // thread, after onCreate has created adapter, so the callback's notifyDataSetChanged finds
        // the adapter in place.
        getProducts(pageNumber);
        adapter = new OurProductsAdapter(this, listOfProducts);
        final GridLayoutManager manager=new GridLayoutManager(this,2);
        productsRecycler.setLayoutManager(manager);
        // With type 0, runAnimation is what attaches adapter to productsRecycler; without this
        // call the grid has no adapter.
        runAnimation(productsRecycler, 0, adapter);
        productsRecycler.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The listener's page argument is ignored, and each mode keeps its own counter.
                // Example: with per_page 20 and 12 items loaded, nothing is requested; with 20
                // items, pageNumber goes from 1 to 2 and page 2 is appended. The check uses the
                // size of the whole list, so once it holds per_page items each later call asks for
                // the next page, and an empty page only shows a toast.
                if (isSorted) {
                    if (listOfProducts.size() >=per_page) {
                        sortPageNumber++;
                        performSortedPagination(sortType, sortPageNumber);
                    }
                } else {
                    if (listOfProducts.size() >=per_page ) {
                        pageNumber++;
                        performPagination(pageNumber);
                    }
                }
            }
        });

        // Order matters: index i here must match case i in the positive button's switch and the
        // number convertSortTextToNum returns, so that the saved sort preselects the right row.
        choices=new String[]{"الأحدث","الأعلى سعرا","الاسم","التقييم","الأكثر زيارة"};
        sortFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(CategoryProducts.this)
                        .setTitle("قم باختيار طريقة الترتيب");
                // rtl_list_item, with its text view id, lays out each choice right to left.
                ArrayAdapter listAdapter = new ArrayAdapter(CategoryProducts.this, R.layout.rtl_list_item,R.id.text,choices);

                // Preselects the row of the saved sort; an unrecognized saved value falls back to
                // row 0.
                builder.setSingleChoiceItems(listAdapter,convertSortTextToNum(typeShared.getString("CategoryProductsSort","by_name")), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int item) {

                        choosenItem = item;

                    }
                }).setPositiveButton("حسنا", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        AlertDialog alert = (AlertDialog) dialog;

                        ListView lw = alert.getListView();

                        // Reading the checked position from the dialog's list gives the selection
                        // even when the user confirms the preselected row without tapping it. A
                        // value of -1 (no row checked) matches no case and leaves the list as it
                        // is.
                        choosenItem = lw.getCheckedItemPosition();

                        switch (choosenItem){

                            // Each case saves its sort with commit, which writes before it
                            // returns, then resets sortPageNumber and clears the list before
                            // fetching sorted page 1, so the new order never mixes with items
                            // already shown. The unsorted pageNumber is left unchanged.
                            case 0:
                                isSorted = true;
                                sortType = "by_date";
                                editor.putString("CategoryProductsSort","by_date");
                                editor.commit();
                                sortPageNumber=1;
                                listOfProducts.clear();
                                getSortedProducts(sortType, 1);
                                break;

                            case 1:
                                isSorted = true;
                                sortType = "by_price";
                                editor.putString("CategoryProductsSort","by_price");
                                editor.commit();
                                sortPageNumber=1;
                                listOfProducts.clear();
                                getSortedProducts(sortType, 1);
                                break;

                            case 2:
                                isSorted = true;
                                sortType = "by_name";
                                editor.putString("CategoryProductsSort","by_name");
                                editor.commit();
                                sortPageNumber=1;
                                listOfProducts.clear();
                                getSortedProducts(sortType, 1);
                                break;

                            case 3:
                                isSorted = true;
                                sortType = "by_average";
                                editor.putString("CategoryProductsSort","by_average");
                                editor.commit();
                                sortPageNumber=1;
                                listOfProducts.clear();
                                getSortedProducts(sortType, 1);
                                break;

                            case 4:
                                isSorted = true;
                                sortType = "by_visiting";
                                editor.putString("CategoryProductsSort","by_visiting");
                                editor.commit();
                                sortPageNumber=1;
                                listOfProducts.clear();
                                getSortedProducts(sortType, 1);
                        }
                        // The emptied list is shown at once, so no old row is bound from it while
                        // the sorted page loads or after it fails.
                        adapter.notifyDataSetChanged();
                    }

                }).show();
            }
        });

    }
    /**
     * Loads the first unsorted page for the stored category_id. A successful response with items
     * fills the list and reveals the grid. An empty page, a bad response or a network failure
     * shows a toast and the empty-state layout, with sibling categories as suggestions. Every
     * outcome hides the full-screen spinner.
     */
    public void getProducts(int pageNumber) {
        SharedPreferences prefs = getSharedPreferences("Profile", MODE_PRIVATE);
        final String token = prefs.getString("token", "");
        // Each call builds its own OkHttp client, whose interceptor adds an Authorization header
        // carrying the token read from "Profile" preferences at call time.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                Request newRequest = originalRequest.newBuilder()
                        .addHeader("Authorization", "Bearer " + token)
                        .build();
                return chain.proceed(newRequest);
            }
        }).build();

        SharedPreferences categoryShared = getSharedPreferences("Category", MODE_PRIVATE);
        // Read again on every request rather than kept in a field, so each request uses whatever
        // id is stored when it is made.
        final int category_id = categoryShared.getInt("category_id", 0);


        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        GetCategoryProductsAPI getCategoryProductsAPI = retrofit.create(GetCategoryProductsAPI.class);
        // The category id is sent as a string. This pageNumber parameter shadows the field of the
        // same name, so the field is not changed here.
        Call<BaseResponse> call = getCategoryProductsAPI.getProducts(String.valueOf(category_id),pageNumber);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {
                // Success needs a non-null body, code 200 and message_code 108; anything else goes
                // to the error branch.
                if (response.body() != null && response.body().getCode() == 200 && response.body().getMessage_code() == 108) {
                    // The data field is serialized back to JSON and parsed as CategoryBaseObject,
                    // which turns whatever form BaseResponse holds it in into typed products with
                    // their paging values.
                    String json = new Gson().toJson(response.body().getData());
                    CategoryBaseObject CategoryBaseObject= new Gson().fromJson(json, CategoryBaseObject.class);
                    // The scroll listener's threshold comes from the server's page size, so the 20
                    // set on the field is only used until this first response arrives.
                    per_page=CategoryBaseObject.getProducts().getPer_page();
                    if (CategoryBaseObject.getProducts().getData().size() >0) {
                        for (Product product : CategoryBaseObject.getProducts().getData()) {
                            listOfProducts.add(product);
                            adapter.notifyDataSetChanged();
                        }
                        showActivityElements();
                    } else {
                        Toast.makeText(CategoryProducts.this, "لا يوجد منتجات", Toast.LENGTH_SHORT).show();
                        //Add No Data Element Here !
                        if (database.getCategories(database.getCategoryParent(category_id)).size()>0) {
                            for (Category category: database.getCategories(database.getCategoryParent(category_id))){
                                if(category.getId()!=category_id)
                                    noDataListCategories.add(category);
                            }
                            noDataAdapter=new MostSearchedCategoriesAdapter(CategoryProducts.this,noDataListCategories);
                            noDatarecycler.setAdapter(noDataAdapter);
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                        else{
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataText2.setVisibility(View.GONE);
                            noDatarecycler.setVisibility(View.GONE);
                        }
                        // The grid and sort button stay hidden in this branch, because
                        // showActivityElements is only called when items arrive.
                        loadData.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(CategoryProducts.this, "حدث خطأ ما!!", Toast.LENGTH_SHORT).show();
                    //Add No Data Element Here !
                    if (database.getCategories(database.getCategoryParent(category_id)).size()>0) {
                        for (Category category: database.getCategories(database.getCategoryParent(category_id))){
                            if(category.getId()!=category_id)
                                noDataListCategories.add(category);
                        }
                        noDataAdapter=new MostSearchedCategoriesAdapter(CategoryProducts.this,noDataListCategories);
                        noDatarecycler.setAdapter(noDataAdapter);
                        noDataLayout.setVisibility(View.VISIBLE);
                        // On a server error the first empty-state text is hidden and only the
                        // suggestions are shown. With no siblings, only the spinner is hidden.
                        noDataText1.setVisibility(View.GONE);
                    }
                    loadData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Reached when no HTTP response was received; the empty state is then built the
                // same way as in the error branch above.
                Toast.makeText(CategoryProducts.this, "لا يوجد اتصال بالانترنت!", Toast.LENGTH_SHORT).show();
                //Add No Data Element Here !
                if (database.getCategories(database.getCategoryParent(category_id)).size()>0) {
                    for (Category category: database.getCategories(database.getCategoryParent(category_id))){
                        if(category.getId()!=category_id)
                            noDataListCategories.add(category);
                    }
                    noDataAdapter=new MostSearchedCategoriesAdapter(CategoryProducts.this,noDataListCategories);
                    noDatarecycler.setAdapter(noDataAdapter);
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataText1.setVisibility(View.GONE);
                }
                loadData.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Back only closes the activity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Loads sorted page pageNumber after the sort dialog has cleared the list. Unlike getProducts,
     * it shows the full-screen spinner itself. On an empty or failed result it only shows a toast
     * and does not build the empty-state layout, so the cleared grid stays empty.
     */
    public void getSortedProducts(String sortType,int pageNumber) {
        loadData.setVisibility(View.VISIBLE);
        SharedPreferences prefs = getSharedPreferences("Profile", MODE_PRIVATE);
        final String token = prefs.getString("token", "");
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                Request newRequest = originalRequest.newBuilder()
                        .addHeader("Authorization", "Bearer " + token)
                        .build();
                return chain.proceed(newRequest);
            }
        }).build();

        SharedPreferences categoryShared = getSharedPreferences("Category", MODE_PRIVATE);
        final int category_id = categoryShared.getInt("category_id", 0);

        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        GetSortedCategoryProductsAPI getCategoryProductsAPI = retrofit.create(GetSortedCategoryProductsAPI.class);
        // The sorted endpoint takes the sort key as an extra argument. This parameter shadows the
        // sortType field, but the dialog passes it the same value.
        Call<BaseResponse> call = getCategoryProductsAPI.getProducts(String.valueOf(category_id), sortType,pageNumber);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {
                if (response.body() != null && response.body().getCode() == 200 && response.body().getMessage_code() == 108) {
                    String json = new Gson().toJson(response.body().getData());
                    CategoryBaseObject CategoryBaseObject = new Gson().fromJson(json, CategoryBaseObject.class);
                    // per_page is also reset from the sorted endpoint's first page, so the
                    // threshold follows the endpoint currently in use.
                    per_page=CategoryBaseObject.getProducts().getPer_page();
                    if (CategoryBaseObject.getProducts().getData().size() > 0) {
                        for (Product product : CategoryBaseObject.getProducts().getData()) {
                            listOfProducts.add(product);
                            adapter.notifyDataSetChanged();
                        }
                        loadData.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(CategoryProducts.this, "لا يوجد منتجات", Toast.LENGTH_SHORT).show();
                        loadData.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(CategoryProducts.this, "حدث خطأ ما!!", Toast.LENGTH_SHORT).show();
                    loadData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Toast.makeText(CategoryProducts.this, "لا يوجد اتصال بالانترنت!", Toast.LENGTH_SHORT).show();
                loadData.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Appends the next unsorted page. It uses the small loadMore spinner instead of the
     * full-screen one, leaves per_page unchanged, and hides loadMore whatever the outcome. An
     * empty or failed page only shows a toast; the listener has already advanced pageNumber and it
     * is not rolled back.
     */
    private void performPagination(int pageNumber) {
        loadMore.setVisibility(View.VISIBLE);
        SharedPreferences prefs = getSharedPreferences("Profile", MODE_PRIVATE);
        final String token = prefs.getString("token", "");
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                Request newRequest = originalRequest.newBuilder()
                        .addHeader("Authorization", "Bearer " + token)
                        .build();
                return chain.proceed(newRequest);
            }
        }).build();

        SharedPreferences categoryShared = getSharedPreferences("Category", MODE_PRIVATE);
        final int category_id = categoryShared.getInt("category_id", 0);

        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        GetCategoryProductsAPI getCategoryProductsAPI = retrofit.create(GetCategoryProductsAPI.class);
        Call<BaseResponse> call = getCategoryProductsAPI.getProducts(String.valueOf(category_id),pageNumber);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {
                if (response.body() != null && response.body().getCode() == 200 && response.body().getMessage_code() == 108) {
                    String json = new Gson().toJson(response.body().getData());
                    CategoryBaseObject CategoryBaseObject = new Gson().fromJson(json, CategoryBaseObject.class);
                    if (CategoryBaseObject.getProducts().getData().size() >0) {
                        for (Product product : CategoryBaseObject.getProducts().getData()) {
                            listOfProducts.add(product);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(CategoryProducts.this, "لا يوجد منتجات إضافية", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CategoryProducts.this, "حدث خطأ ما!!", Toast.LENGTH_SHORT).show();
                }
                loadMore.setVisibility(View.GONE);
            }
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Toast.makeText(CategoryProducts.this, "لا يوجد اتصال بالانترنت!", Toast.LENGTH_SHORT).show();
                loadMore.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Works like performPagination but on the sorted endpoint with the current sortType. The
     * scroll listener advances sortPageNumber before this call, and a failed or empty page does
     * not roll it back.
     */
    public void performSortedPagination(String sortType,int pageNumber) {
        loadMore.setVisibility(View.VISIBLE);
        SharedPreferences prefs = getSharedPreferences("Profile", MODE_PRIVATE);
        final String token = prefs.getString("token", "");
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                Request newRequest = originalRequest.newBuilder()
                        .addHeader("Authorization", "Bearer " + token)
                        .build();
                return chain.proceed(newRequest);
            }
        }).build();

        SharedPreferences categoryShared = getSharedPreferences("Category", MODE_PRIVATE);
        final int category_id = categoryShared.getInt("category_id", 0);

        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        GetSortedCategoryProductsAPI getCategoryProductsAPI = retrofit.create(GetSortedCategoryProductsAPI.class);
        Call<BaseResponse> call = getCategoryProductsAPI.getProducts(String.valueOf(category_id), sortType,pageNumber);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {
                if (response.body() != null && response.body().getCode() == 200 && response.body().getMessage_code() == 108) {
                    String json = new Gson().toJson(response.body().getData());
                    CategoryBaseObject CategoryBaseObject = new Gson().fromJson(json, CategoryBaseObject.class);
                    if (CategoryBaseObject.getProducts().getData().size() > 0) {
                        for (Product product : CategoryBaseObject.getProducts().getData()) {
                            listOfProducts.add(product);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(CategoryProducts.this, "لا يوجد منتجات إضافية", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CategoryProducts.this, "حدث خطأ ما!!", Toast.LENGTH_SHORT).show();
                }
                loadMore.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Toast.makeText(CategoryProducts.this, "لا يوجد اتصال بالانترنت!", Toast.LENGTH_SHORT).show();
                loadMore.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Maps a saved sort key to its row in the dialog, the reverse of the positive button's switch.
     * Example: "by_average" gives 3, so the fourth choice is preselected; any unrecognized key
     * gives 0.
     */
    public int convertSortTextToNum(String text) {
        int num;
        switch (text) {

            case "by_date":
                num = 0;
                break;
            case "by_price":
                num = 1;
                break;
            case "by_name":
                num = 2;
                break;

            case "by_average":
                num = 3;
                break;
            case "by_visiting":
                num = 4;
                break;

            default:
                num = 0;
                break;
        }
        return num;
    }

    /**
     * Only delegates to the superclass, so the activity uses the incoming context unchanged.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }
    /**
     * A divider decoration drawn with a custom drawable; nothing in this class attaches it to a
     * recycler.
     */
    public class LineItemDecoration extends DividerItemDecoration {
        public LineItemDecoration(Context context, int orientation, int color_id) {
            super(context, orientation);
            // ColorDrawable takes a resolved ARGB color value, so color_id must hold a color
            // value, not a resource id.
            setDrawable(new ColorDrawable(color_id));
        }
        public LineItemDecoration(Context context, int orientation, Drawable drawable) {
            super(context, orientation);
            setDrawable(drawable);
        }
    }
    /**
     * Only type 0 does anything: it attaches the adapter, sets the fall-down layout animation and
     * schedules it, so rows animate in on the next layout pass. Any other type leaves the recycler
     * without an adapter.
     */
    public void runAnimation(RecyclerView recyclerView, int type, OurProductsAdapter adapter) {

        //this piece of code is here to fall down our products layout !!!
        Context context = recyclerView.getContext();
        if (type == 0) {
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_fall_down_vertical);
            // The adapter is set before the animation, so the scheduled animation applies to the
            // rows this adapter lays out.
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutAnimation(controller);
            recyclerView.getAdapter().notifyDataSetChanged();
            recyclerView.scheduleLayoutAnimation();
        }
    }
}
