/*
 * Shows a two-column grid of products fetched page by page from a server, with a dialog that
 * re-orders them. onCreate binds the views, reads the saved sort key and requests page 1 from the
 * unsorted endpoint. Each of the four fetch methods builds its own Retrofit client, which adds a
 * bearer token read from the Profile preferences. All of them append to the shared listOfProducts
 * that the adapter displays, and the scroll listener uses isSorted to pick which endpoint and page
 * counter to advance. Choosing a sort saves its key, clears the list and restarts from sorted page
 * 1. A failed first page closes the screen, while a failed later page only shows a toast.
 */
package com.apps.scit.e_store.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.scit.e_store.API.GetAllProductsAPI;
import com.apps.scit.e_store.API.GetSortedProductsAPI;
import com.apps.scit.e_store.Adapters.OurProductsAdapter;
import com.apps.scit.e_store.Extra.EndlessRecyclerViewScrollListener;
import com.apps.scit.e_store.Model.BaseResponse;
import com.apps.scit.e_store.Model.Product;
import com.apps.scit.e_store.Model.ProductsBaseObject;
import com.apps.scit.e_store.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AllProducts extends AppCompatActivity {

    FloatingActionButton sortFab;
    Toolbar toolbar;
    TextView toolbarTitle;
    RecyclerView productsRecycler;
    OurProductsAdapter adapter;
    /**
     * The single list shared by the adapter and every fetch callback. Callbacks append to it and
     * the sort dialog clears it, so the adapter is notified after each change.
     */
    List<Product> listOfProducts;
    ProgressBar loadData;
    ProgressBar loadMore;
    /**
     * Dialog labels, indexed 0 to 4 in the same order as the cases in convertSortTextToNum and in
     * the positive-button switch.
     */
    String[] choices;
    /**
     * Holds the dialog position. The positive button overwrites it with the list view's checked
     * position, so the value set by item clicks is not what the switch reads.
     */
    int choosenItem = 0;
    /**
     * Server sort key. The dialog sets it to one of by_date, by_price, by_name, by_average or
     * by_visiting, and the same value is saved under AllProductsSort.
     */
    String sortingType;
    SharedPreferences typeShared;
    SharedPreferences.Editor editor;
    /**
     * Selects the sorted or unsorted endpoint and page counter in onLoadMore. It starts false, so
     * the first load is unsorted even when a sort key was saved earlier.
     */
    Boolean isSorted;
    /**
     * Static, filled from a string resource in definingIDs. Every fetch passes it to Retrofit, so
     * it must be set before the first request.
     */
    private static String BASE_URL;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    // load more products parameters
    private int pageNumber = 1;
    /**
     * Separate counters for the two modes: pageNumber grows only during unsorted paging, and
     * sortedPageNumber is reset to 1 on each new sort.
     */
    private int sortedPageNumber = 1;
    /**
     * Starting page size. getProducts and getSortedProducts replace it with the server's per_page,
     * and onLoadMore compares the list size against it before asking for another page.
     */
    private int per_page = 20;
    private int itemCount = 10;
    private Boolean isLoading = true;
    private int pastVisibleItems, visibleItemCount, totalItemCount, previousTotal = 0;
    private int viewThreshold = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_products);

        // Must run before anything else here, since the calls below use the views and BASE_URL
        // that it assigns.
        definingIDs();
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setTitle("");
        toolbarTitle.setText("المنتجات");

        typeShared = getSharedPreferences("Sort", Context.MODE_PRIVATE);
        editor = typeShared.edit();
        isSorted = false;
        // The saved key is only read here, and it falls back to by_name when nothing has been
        // stored. It sets sortingType but not isSorted.
        sortingType = typeShared.getString("AllProductsSort","by_name");

        // Hides the grid and the sort button behind the loading bar until the first page arrives.
        hideActivityElements();
        listOfProducts = new ArrayList<>();
        // Called before adapter is assigned. The enqueued callback is delivered on the main
        // thread, which cannot run it until onCreate returns, and by then the adapter exists.
        getProducts(pageNumber);
        adapter = new OurProductsAdapter(this,listOfProducts);
        GridLayoutManager manager = new GridLayoutManager(this,2);
        productsRecycler.setLayoutManager(manager);
        // Type 0 attaches the adapter to the recycler, in addition to starting the entry
        // animation.
        runAnimation(productsRecycler,0,adapter);

        //pagination controller
        productsRecycler.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // A page is requested only when the list already holds at least per_page items.
                // For example, with per_page 20, a list of 20 requests page 2 and a list of 15
                // requests nothing. The counter is advanced before the request is made.
                if (isSorted){
                    if (listOfProducts.size() >= per_page){
                        sortedPageNumber++;
                        performSortedPagination(sortedPageNumber,sortingType);
                    }
                }else {
                    if (listOfProducts.size() >= per_page){
                        pageNumber++;
                        performPagination(pageNumber);
                    }
                }

            }
        });

        // Define sort choices strings
        choices = new String[]{"الأحدث","الأعلى سعرا","الاسم","التقييم","الأكثر زيارة"};
        sortFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder sortBuilder = new AlertDialog.Builder(AllProducts.this)
                        .setTitle("قم باختيار طريقة الترتيب");

                ArrayAdapter<String> sortsAdapter = new ArrayAdapter<String>(AllProducts.this, R.layout.rtl_list_item, R.id.text, choices);
                // Preselects the row for the saved key. An unknown key maps to 0.
                sortBuilder.setSingleChoiceItems(sortsAdapter,convertSortTextToNum(typeShared.getString("AllProductsSort","by_name")),new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        choosenItem = which;
                    }
                });
                sortBuilder.setPositiveButton("حسنا", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the checked row from the dialog's list view rather than trusting
                        // the click handler above.
                        choosenItem = ((AlertDialog) dialog).getListView().getCheckedItemPosition();

                        // Every case follows the same steps: switch to sorted mode, save the key,
                        // reset the sorted counter to 1, clear the list, then fetch the first
                        // sorted page. For example, row 1 fetches page 1 with by_price.
                        switch (choosenItem){
                            case 0:
                                isSorted = true;
                                sortingType = "by_date";
                                editor.putString("AllProductsSort","by_date");
                                // commit writes the preference synchronously, so the key is stored
                                // before the request starts.
                                editor.commit();
                                sortedPageNumber = 1;
                                // Cleared before the fetch, so the sorted results replace the old
                                // items instead of being appended after them.
                                listOfProducts.clear();
                                getSortedProducts(sortedPageNumber,sortingType);
                                break;
                            case 1:
                                isSorted = true;
                                sortingType = "by_price";
                                editor.putString("AllProductsSort","by_price");
                                editor.commit();
                                sortedPageNumber = 1;
                                listOfProducts.clear();
                                getSortedProducts(sortedPageNumber,sortingType);
                                break;
                            case 2:
                                isSorted = true;
                                sortingType = "by_name";
                                editor.putString("AllProductsSort","by_name");
                                editor.commit();
                                sortedPageNumber = 1;
                                listOfProducts.clear();
                                getSortedProducts(sortedPageNumber,sortingType);
                                break;
                            case 3:
                                isSorted = true;
                                sortingType = "by_average";
                                editor.putString("AllProductsSort","by_average");
                                editor.commit();
                                sortedPageNumber = 1;
                                listOfProducts.clear();
                                getSortedProducts(sortedPageNumber,sortingType);
                                break;
                            case 4:
                                isSorted = true;
                                sortingType = "by_visiting";
                                editor.putString("AllProductsSort","by_visiting");
                                editor.commit();
                                sortedPageNumber = 1;
                                listOfProducts.clear();
                                getSortedProducts(sortedPageNumber,sortingType);
                                break;
                        }
                        // The emptied list is shown at once, so no old row is bound from it while
                        // the sorted page loads or after it fails.
                        adapter.notifyDataSetChanged();
                    }
                });
                sortBuilder.show();

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    // Inflates the toolbar menu. Returning true makes it visible.
    getMenuInflater().inflate(R.menu.all_products_menu, menu);
    return true ;
}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes the screen. Any other item also returns true without further action.
        if (id==android.R.id.home){
            finish();
        }
        return true ;
    }

    public void definingIDs(){
        // Also reads the server base URL, which is why this method has to run before any fetch.
        BASE_URL = getResources().getString(R.string.base_url);
        toolbar = findViewById(R.id.all_products_toolbar);
        // The title view lives inside the toolbar layout, so it is looked up on the toolbar rather
        // than on the activity.
        toolbarTitle = toolbar.findViewById(R.id.basicToolbarTitle);
        sortFab = findViewById(R.id.all_products_sort_products_fab1);
        productsRecycler = findViewById(R.id.all_products_recycler1);
        loadData = findViewById(R.id.all_products_load_data);
        loadMore = findViewById(R.id.all_products_load_more);
    }

    /**
     * Called once the first unsorted page has loaded. It reveals the grid and the sort button and
     * removes the loading bar.
     */
    public void showActivityElements(){
        sortFab.setVisibility(View.VISIBLE);
        productsRecycler.setVisibility(View.VISIBLE);
        loadData.setVisibility(View.GONE);
    }

    /**
     * Puts the screen into its initial loading state.
     */
    public void hideActivityElements(){
        sortFab.setVisibility(View.GONE);
        productsRecycler.setVisibility(View.GONE);
        loadData.setVisibility(View.VISIBLE);
    }

    /**
     * Loads one page from the unsorted endpoint for the initial screen. Unlike performPagination,
     * any failure closes the activity, because there is nothing on screen to fall back to.
     */
    public void getProducts (int page){

        //get token for authorization
        SharedPreferences profileShared = getSharedPreferences("Profile", Context.MODE_PRIVATE);
        // An empty token is used when no login token is saved, so the header is still sent, as
        // just "Bearer ".
        String token = profileShared.getString("token","");

        // A new client is built for each call. The interceptor copies every outgoing request and
        // adds the Authorization header before passing it on.
        final OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();
                        // Request customization: add request headers
                        Request.Builder requestBuilder = original.newBuilder()
                                .addHeader("Authorization", "Bearer "+token);
                        Request request = requestBuilder.build();
                        return chain.proceed(request);
                    }})
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        GetAllProductsAPI service = retrofit.create(GetAllProductsAPI.class);
        Call<BaseResponse> call = service.getProducts(page);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                // A response is accepted only when its body exists, its code is 200 and its
                // message_code is 108. Anything else takes the error branch.
                if (response.body() != null && response.body().getCode() == 200 && response.body().getMessage_code()==108){

                    // The data is serialized back to JSON and parsed again with Gson, so the
                    // generic data field is read as a ProductsBaseObject.
                    String json = new Gson().toJson(response.body().getData());
                    ProductsBaseObject productsBaseObject = new Gson().fromJson(json, ProductsBaseObject.class);

                    // Adopts the server's page size so the paging threshold in onLoadMore matches
                    // it.
                    per_page = productsBaseObject.getPer_page();
                    if (productsBaseObject.getData().size() > 0){
                        for (Product product :productsBaseObject.getData()){
                            listOfProducts.add(product);
                            // Notified once per added product, so a page of 20 causes 20 full
                            // rebinds.
                            adapter.notifyDataSetChanged();
                        }
                        // Only a non-empty first page reveals the grid.
                        showActivityElements();
                    }else {
                        Toast.makeText(AllProducts.this, "لا يوجد منتجات", Toast.LENGTH_SHORT).show();
                        // An empty first page means there is nothing to show, so the screen closes
                        // after the toast.
                        finish();
                    }

                }else {
                    Toast.makeText(AllProducts.this,"حدث خطأ ما!!",Toast.LENGTH_SHORT).show();
                    finish();
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Toast.makeText(AllProducts.this,"لا يوجد اتصال بالانترنت!",Toast.LENGTH_SHORT).show();
                // A network or parsing failure also closes the screen.
                finish();
            }
        });

    }

    /**
     * Loads a page for the chosen sort key. It is used from the sort dialog, always with page 1,
     * while the grid stays visible under the loading bar.
     */
    public void getSortedProducts (int page,String sortType){

        // Only the loading bar is shown here. The grid and the sort button keep their current
        // visibility.
        loadData.setVisibility(View.VISIBLE);

        //get token for authorization
        SharedPreferences profileShared = getSharedPreferences("Profile", Context.MODE_PRIVATE);
        String token = profileShared.getString("token","");

        final OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();
                        // Request customization: add request headers
                        Request.Builder requestBuilder = original.newBuilder()
                                .addHeader("Authorization", "Bearer "+token);
                        Request request = requestBuilder.build();
                        return chain.proceed(request);
                    }})
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        GetSortedProductsAPI service = retrofit.create(GetSortedProductsAPI.class);
        // The sort key and the page are both passed to the sorted endpoint.
        Call<BaseResponse> call = service.getProducts(sortType,page);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                if (response.body() != null && response.body().getCode() == 200 && response.body().getMessage_code()==108){

                    String json = new Gson().toJson(response.body().getData());
                    ProductsBaseObject productsBaseObject = new Gson().fromJson(json, ProductsBaseObject.class);

                    // The page size is updated from the sorted response too, since the sorted
                    // endpoint may report a different per_page.
                    per_page = productsBaseObject.getPer_page();
                    if (productsBaseObject.getData().size() > 0){
                        for (Product product :productsBaseObject.getData()){
                            listOfProducts.add(product);
                            adapter.notifyDataSetChanged();
                        }
                        // The loading bar is hidden only on a non-empty success. Every other path
                        // closes the activity.
                        loadData.setVisibility(View.GONE);
                    }else {
                        Toast.makeText(AllProducts.this, "لا يوجد منتجات", Toast.LENGTH_SHORT).show();
                        // An empty first sorted page closes the screen, the same as the unsorted
                        // first load.
                        finish();
                    }

                }else {
                    Toast.makeText(AllProducts.this,"حدث خطأ ما!!",Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Toast.makeText(AllProducts.this,"لا يوجد اتصال بالانترنت!",Toast.LENGTH_SHORT).show();
                finish();
            }
        });

    }

    /**
     * Appends the next unsorted page while scrolling, with the small loadMore bar shown meanwhile.
     * Failures keep the current items on screen.
     */
    private void performPagination(int page){
        loadMore.setVisibility(View.VISIBLE);
        //get token for authorization
        SharedPreferences profileShared = getSharedPreferences("Profile", Context.MODE_PRIVATE);
        String token = profileShared.getString("token","");

        final OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();
                        // Request customization: add request headers
                        Request.Builder requestBuilder = original.newBuilder()
                                .addHeader("Authorization", "Bearer "+token);
                        Request request = requestBuilder.build();
                        return chain.proceed(request);
                    }})
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        GetAllProductsAPI service = retrofit.create(GetAllProductsAPI.class);
        Call<BaseResponse> call = service.getProducts(page);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                if (response.body() != null && response.body().getCode() == 200 && response.body().getMessage_code()==108){

                    String json = new Gson().toJson(response.body().getData());
                    ProductsBaseObject productsBaseObject = new Gson().fromJson(json, ProductsBaseObject.class);

                    // Unlike the first load, the page size is not updated here, and an empty page
                    // only toasts without closing the screen.
                    if (productsBaseObject.getData().size() > 0){
                        for (Product product :productsBaseObject.getData()){
                            listOfProducts.add(product);
                            adapter.notifyDataSetChanged();
                        }
                    }else {
                        Toast.makeText(AllProducts.this, "لا يوجد منتجات إضافية", Toast.LENGTH_SHORT).show();
                    }

                }else {
                    Toast.makeText(AllProducts.this,"حدث خطأ ما!!",Toast.LENGTH_SHORT).show();
                }
                // Runs after both the success and the error branch, so the loadMore bar is hidden
                // in every response path.
                loadMore.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Toast.makeText(AllProducts.this,"لا يوجد اتصال بالانترنت!",Toast.LENGTH_SHORT).show();
                loadMore.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Appends the next page for sortingType while scrolling. It is the sorted counterpart of
     * performPagination and uses the same success and empty rules.
     */
    public void performSortedPagination(int page,String sortType){
        loadMore.setVisibility(View.VISIBLE);
        //get token for authorization
        SharedPreferences profileShared = getSharedPreferences("Profile", Context.MODE_PRIVATE);
        String token = profileShared.getString("token","");

        final OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();
                        // Request customization: add request headers
                        Request.Builder requestBuilder = original.newBuilder()
                                .addHeader("Authorization", "Bearer "+token);
                        Request request = requestBuilder.build();
                        return chain.proceed(request);
                    }})
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        GetSortedProductsAPI service = retrofit.create(GetSortedProductsAPI.class);
        Call<BaseResponse> call = service.getProducts(sortType,page);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                if (response.body() != null && response.body().getCode() == 200 && response.body().getMessage_code()==108){

                    String json = new Gson().toJson(response.body().getData());
                    ProductsBaseObject productsBaseObject = new Gson().fromJson(json, ProductsBaseObject.class);

                    if (productsBaseObject.getData().size() > 0){
                        for (Product product :productsBaseObject.getData()){
                            listOfProducts.add(product);
                            adapter.notifyDataSetChanged();
                        }
                        // The final hide below also covers this case, so the bar is hidden once
                        // the response is handled whatever its content.
                        loadMore.setVisibility(View.GONE);
                    }else {
                        Toast.makeText(AllProducts.this, "لا يوجد منتجات إضافية", Toast.LENGTH_SHORT).show();
                    }

                }else {
                    Toast.makeText(AllProducts.this,"حدث خطأ ما!!",Toast.LENGTH_SHORT).show();
                }
                loadMore.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Toast.makeText(AllProducts.this,"لا يوجد اتصال بالانترنت!",Toast.LENGTH_SHORT).show();
                loadMore.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Maps a saved sort key to its dialog row. For example, by_average gives 3, and any key not
     * listed keeps the default of 0.
     */
    public int convertSortTextToNum(String sortType){
        int num=0;
        switch (sortType){
            case "by_date":
                num=0;
                break;
            case "by_price":
                num=1;
                break;
            case "by_name":
                num=2;
                break;
            case "by_average":
                num=3;
                break;
            case "by_visiting":
                num=4;
                break;
        }
        return num;
    }

    // this class for decoration recycler items
    public class LineItemDecoration extends DividerItemDecoration {
        /**
         * Draws dividers in one solid color, wrapped in a ColorDrawable.
         */
        public LineItemDecoration(Context context, int orientation, int color) {
            super(context, orientation);
            setDrawable(new ColorDrawable(color));
        }

        /**
         * Draws dividers with the given drawable as is.
         */
        public LineItemDecoration(Context context, int orientation, Drawable drawable) {
            super(context, orientation);
            setDrawable(drawable);
        }
    }

    // recycler view animation
    public void runAnimation(RecyclerView recyclerView, int type, OurProductsAdapter adapter) {

        Context context = recyclerView.getContext();

        // Only type 0 does anything. For any other value this method neither sets the adapter nor
        // animates.
        if (type == 0) {
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_fall_down_vertical);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutAnimation(controller);
            // The adapter is set before the animation is attached and the rebind requested, so the
            // controller has rows to animate.
            recyclerView.getAdapter().notifyDataSetChanged();
            // Marks the layout animation to run on the next layout pass, so items added later by
            // the first fetch can also play it.
            recyclerView.scheduleLayoutAnimation();
        }
    }
}
