/*
 * Shows products from the server in a two-column grid, one page at a time, with a floating button
 * that lets the user pick a sort order. onCreateView hides the grid behind a spinner, starts the
 * first unsorted fetch and adds an endless-scroll listener. That listener moves either the
 * unsorted or the sorted page counter forward, depending on isSorted. Picking an order in the
 * dialog saves it in the "Sort" preferences, empties the list and restarts at page one of the
 * sorted endpoint. All four loaders append into the one listOfProducts that backs the adapter, and
 * each sends a bearer token read from the "Profile" preferences.
 */
package com.apps.scit.e_store.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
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
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Products extends Fragment {
    /**
     * Static, and set again by definingIDs every time the view is created. Every Retrofit builder
     * below reads it, so definingIDs must run before any loader.
     */
    private static String BASE_URL;
    /**
     * Index of the chosen dialog row. The positive button overwrites it from the list's checked
     * position, so the value set on a row tap is only an interim one.
     */
    int choosenItem = 0;
    /**
     * The unsorted and sorted page counters are kept apart, and only a new sort choice resets the
     * sorted one to 1. per_page starts at 10 until a first-page reply replaces it, and the scroll
     * listener uses it as its threshold.
     */
    private int pageNumber = 1, sortedPageNumber = 1, per_page = 10;

    /**
     * Preferences file "Sort", which keeps the last chosen order under the key "AllProductsSort"
     * so the dialog can preselect it.
     */
    SharedPreferences typeShared;
    SharedPreferences.Editor editor;
    /**
     * Server sort key sent with every sorted request, both the first page and each following one.
     */
    String sortingType;

    FloatingActionButton sortProducts;
    RecyclerView productsRecycler;
    ProgressBar loadData, loadMore;

    /**
     * The adapter is built on this same list object, so clearing it or adding to it changes what
     * the grid binds once the adapter is notified.
     */
    List<Product> listOfProducts;
    OurProductsAdapter productsAdapter;
    /**
     * Once a sort is chosen this becomes true and stays true for the life of the view, so every
     * later scroll load uses the sorted endpoint.
     */
    Boolean isSorted;

    /**
     * Dialog labels, indexed 0 to 4 in the same order as the switch cases and
     * convertSortTextToNum.
     */
    String choices[];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.products_fragment, container, false);

        // Must come first: hideActivityElements and every loader touch these views or BASE_URL.
        definingIDs(view);

        //For sorting all products
        typeShared = getContext().getSharedPreferences("Sort", Context.MODE_PRIVATE);
        editor = typeShared.edit();
        isSorted = false;
        // The saved order is only loaded into sortingType here. Because isSorted starts false, the
        // first page always comes from the unsorted endpoint.
        sortingType = typeShared.getString("AllProductsSort", "by_name");

        // The spinner stays up until a non-empty first page arrives. Only that case calls
        // showActivityElements.
        hideActivityElements();

        listOfProducts = new ArrayList<>();
        // The call is enqueued before the adapter exists. Retrofit on Android delivers its
        // callback on the main thread after this method returns, so productsAdapter is set by
        // then.
        getProducts(pageNumber);

        productsAdapter = new OurProductsAdapter(getContext(), listOfProducts);

        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        productsRecycler.setLayoutManager(manager);

        // Type 0 is the only case runAnimation handles; it also attaches the adapter to the grid.
        runAnimation(productsRecycler, 0, productsAdapter);

        productsRecycler.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Triggered only when new data needs to be appended to the list
                if (isSorted) {
                    // Paging goes on only once the list holds at least one full page. For example,
                    // if page one brings 7 items with per_page 10, scrolling asks for nothing
                    // more. Once the list reaches 10 items, each load trigger asks for the next
                    // page.
                    if (listOfProducts.size() >= per_page) {
                        sortedPageNumber++;
                        performSortedPagination(sortedPageNumber, sortingType);
                    }
                } else if (listOfProducts.size() >= per_page) {
                    pageNumber++;
                    performPagination(pageNumber);
                }
            }
        });

        // Order matters: position i here must match case i below and the number
        // convertSortTextToNum returns.
        choices = new String[]{"الأحدث", "الأعلى سعرا", "الاسم", "التقييم", "الأكثر زيارة"};

        sortProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(getContext())
                        .setTitle("قم باختيار طريقة الترتيب");

                ArrayAdapter<String> adapter = new ArrayAdapter<>(
                        getContext(),
                        R.layout.rtl_list_item,
                        R.id.text,
                        choices
                );

                // Preselects the saved order. With nothing saved it defaults to "by_name", which
                // is row 2.
                alert.setSingleChoiceItems(adapter, convertSortTextToNum(typeShared.getString("AllProductsSort", "by_name")), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        choosenItem = which;
                    }
                }).setPositiveButton("حسنا", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The list's checked position is read again here rather than trusting the
                        // tap callback, so the preselected row counts even if the user never
                        // tapped. Each case then marks the view sorted, sets the key, saves it,
                        // resets the sorted counter, empties the list and fetches page 1.
                        choosenItem = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        switch (choosenItem) {
                            case 0:
                                isSorted = true;

                                sortingType = "by_date";

                                editor.putString("AllProductsSort", "by_date");
                                // commit writes synchronously, so the next dialog opening already
                                // preselects this choice.
                                editor.commit();

                                sortedPageNumber = 1;
                                // Clearing before the fetch makes the sorted page replace the
                                // grid's contents instead of appending to the unsorted rows.
                                listOfProducts.clear();
                                getSortedProducts(sortedPageNumber, sortingType);

                                break;
                            case 1:
                                isSorted = true;

                                sortingType = "by_price";

                                editor.putString("AllProductsSort", "by_price");
                                editor.commit();

                                sortedPageNumber = 1;
                                listOfProducts.clear();
                                getSortedProducts(sortedPageNumber, sortingType);

                                break;
                            case 2:
                                isSorted = true;

                                sortingType = "by_name";

                                editor.putString("AllProductsSort", "by_name");
                                editor.commit();

                                sortedPageNumber = 1;
                                listOfProducts.clear();
                                getSortedProducts(sortedPageNumber, sortingType);

                                break;
                            case 3:
                                isSorted = true;

                                sortingType = "by_average";

                                editor.putString("AllProductsSort", "by_average");
                                editor.commit();

                                sortedPageNumber = 1;
                                listOfProducts.clear();
                                getSortedProducts(sortedPageNumber, sortingType);

                                break;
                            case 4:
                                isSorted = true;

                                sortingType = "by_visiting";

                                editor.putString("AllProductsSort", "by_visiting");
                                editor.commit();

                                sortedPageNumber = 1;
                                listOfProducts.clear();
                                getSortedProducts(sortedPageNumber, sortingType);

                                break;
                        }
                        // The emptied list is shown at once, so no old row is bound from it while
                        // the sorted page loads or after it fails.
                        productsAdapter.notifyDataSetChanged();
                    }
                }).show();
            }
        });
        return view;
    }

    /**
     * Looks up the four views and reads the server base URL from string resources.
     */
    public void definingIDs(View view) {
        BASE_URL = getResources().getString(R.string.base_url);
        sortProducts = view.findViewById(R.id.products_sort_products_fab);
        productsRecycler = view.findViewById(R.id.products_recycler);
        loadData = view.findViewById(R.id.products_load_data);
        loadMore = view.findViewById(R.id.products_load_more);
    }

    /**
     * Reverses hideActivityElements. It does not touch loadMore, which the pagination methods
     * handle themselves.
     */
    public void showActivityElements() {
        sortProducts.setVisibility(View.VISIBLE);
        productsRecycler.setVisibility(View.VISIBLE);
        loadData.setVisibility(View.GONE);
    }

    public void hideActivityElements() {
        sortProducts.setVisibility(View.GONE);
        productsRecycler.setVisibility(View.GONE);
        loadData.setVisibility(View.VISIBLE);
    }

    /**
     * Loads one page from the unsorted endpoint into the list. This is the path used for the first
     * screen; a new OkHttp client and Retrofit instance are built on every call.
     */
    public void getProducts(int page) {
        SharedPreferences share = getActivity().getSharedPreferences("Profile", Context.MODE_PRIVATE);
        String token = share.getString("token", "");

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        // Every request made through this client gets the stored token as a bearer
                        // Authorization header.
                        Request newRequest = chain.request().newBuilder()
                                .addHeader("Authorization", "Bearer " + token)
                                .build();
                        return chain.proceed(newRequest);
                    }
                }).build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        GetAllProductsAPI api = retrofit.create(GetAllProductsAPI.class);
        Call<BaseResponse> call = api.getProducts(page);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {
                // A tab that was left has no context for its toasts; its reply is dropped.
                if (getContext() == null) return;
                // Success is judged by the body's own code 200 and message_code 108, not only by
                // the HTTP status. A null body, for example from an error status, goes to the
                // generic error toast.
                if (response.body() != null && response.body().getCode() == 200 && response.body().getMessage_code() == 108) {
                    // The data field is serialized back to JSON and parsed again as
                    // ProductsBaseObject, which turns whatever BaseResponse holds into the typed
                    // page.
                    String json = new Gson().toJson(response.body().getData());
                    ProductsBaseObject productsBaseObject = new Gson().fromJson(json, ProductsBaseObject.class);

                    // Only first-page loads update per_page. The scroll listener then compares the
                    // list size against it.
                    per_page = productsBaseObject.getPer_page();

                    if (productsBaseObject.getData().size() > 0) {
                        for (Product product : productsBaseObject.getData()) {
                            listOfProducts.add(product);
                            // Notified once per added item; by the end of the loop the adapter
                            // sees the whole page.
                            productsAdapter.notifyDataSetChanged();
                        }
                        // The grid and sort button appear only here. On an empty page or an error,
                        // only the spinner is hidden, so both stay gone.
                        showActivityElements();
                    } else {
                        Toast.makeText(getContext(), "لا يوجد منتجات", Toast.LENGTH_SHORT).show();
                        loadData.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(getContext(), "حدث خطأ ما!!", Toast.LENGTH_SHORT).show();
                    loadData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (getContext() == null) return;
                Toast.makeText(getContext(), "لا يوجد اتصال بالانترنت!", Toast.LENGTH_SHORT).show();
                loadData.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads the first page in the chosen order. Unlike getProducts, it shows the full spinner
     * itself because it is called from the dialog while the grid is already visible.
     */
    public void getSortedProducts(int page, String sortType) {
        loadData.setVisibility(View.VISIBLE);

        SharedPreferences share = getContext().getSharedPreferences("Profile", Context.MODE_PRIVATE);
        String token = share.getString("token", "");

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request newRequest = chain.request().newBuilder()
                                .addHeader("Authorization", "Bearer " + token)
                                .build();
                        return chain.proceed(newRequest);
                    }
                }).build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        GetSortedProductsAPI api = retrofit.create(GetSortedProductsAPI.class);
        // The sorted endpoint takes the sort key together with the page number.
        Call<BaseResponse> call = api.getProducts(sortType, page);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {
                if (getContext() == null) return;
                if (response.body() != null && response.body().getCode() == 200 && response.body().getMessage_code() == 108) {
                    String json = new Gson().toJson(response.body().getData());
                    ProductsBaseObject productsBaseObject = new Gson().fromJson(json, ProductsBaseObject.class);

                    per_page = productsBaseObject.getPer_page();

                    // The list was cleared just before this call, so an empty result here leaves
                    // an empty grid behind the toast.
                    if (productsBaseObject.getData().size() > 0) {
                        for (Product product : productsBaseObject.getData()) {
                            listOfProducts.add(product);
                            productsAdapter.notifyDataSetChanged();
                        }
                        showActivityElements();
                    } else {
                        Toast.makeText(getContext(), "لا يوجد منتجات", Toast.LENGTH_SHORT).show();
                        loadData.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(getContext(), "حدث خطأ ما!!", Toast.LENGTH_SHORT).show();
                    loadData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (getContext() == null) return;
                Toast.makeText(getContext(), "لا يوجد اتصال بالانترنت!", Toast.LENGTH_SHORT).show();
                loadData.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Appends the next unsorted page. It uses the small loadMore spinner and, unlike the
     * first-page loaders, neither changes per_page nor toggles the grid.
     */
    private void performPagination(int page) {
        loadMore.setVisibility(View.VISIBLE);

        SharedPreferences share = getActivity().getSharedPreferences("Profile", Context.MODE_PRIVATE);
        String token = share.getString("token", "");

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request newRequest = chain.request().newBuilder()
                                .addHeader("Authorization", "Bearer " + token)
                                .build();
                        return chain.proceed(newRequest);
                    }
                }).build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Same endpoint as getProducts; only the page number passed in by the scroll listener
        // differs.
        GetAllProductsAPI api = retrofit.create(GetAllProductsAPI.class);
        Call<BaseResponse> call = api.getProducts(page);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {
                if (getContext() == null) return;
                if (response.body() != null && response.body().getCode() == 200 && response.body().getMessage_code() == 108) {
                    String json = new Gson().toJson(response.body().getData());
                    ProductsBaseObject productsBaseObject = new Gson().fromJson(json, ProductsBaseObject.class);

                    if (productsBaseObject.getData().size() > 0) {
                        for (Product product : productsBaseObject.getData()) {
                            listOfProducts.add(product);
                            productsAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(getContext(), "لا يوجد منتجات إضافية", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "حدث خطأ ما!!", Toast.LENGTH_SHORT).show();
                }
                // Hidden after every outcome of the response, whether success, empty page or
                // error.
                loadMore.setVisibility(View.GONE);
            }


            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (getContext() == null) return;
                Toast.makeText(getContext(), "لا يوجد اتصال بالانترنت!", Toast.LENGTH_SHORT).show();
                loadMore.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sorted counterpart of performPagination: it appends the next page for the current sort key
     * and uses the same loadMore spinner handling.
     */
    public void performSortedPagination(int page, String sortType) {
        loadMore.setVisibility(View.VISIBLE);
        SharedPreferences share = getContext().getSharedPreferences("Profile", Context.MODE_PRIVATE);
        String token = share.getString("token", "");

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request newRequest = chain.request().newBuilder()
                                .addHeader("Authorization", "Bearer " + token)
                                .build();
                        return chain.proceed(newRequest);
                    }
                }).build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        GetSortedProductsAPI api = retrofit.create(GetSortedProductsAPI.class);
        // sortType is the sortingType field at the time of the scroll. A new choice in the dialog
        // resets the counter, so old and new keys are never mixed within one run of pages.
        Call<BaseResponse> call = api.getProducts(sortType, page);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {
                if (getContext() == null) return;
                if (response.body() != null && response.body().getCode() == 200 && response.body().getMessage_code() == 108) {
                    String json = new Gson().toJson(response.body().getData());
                    ProductsBaseObject productsBaseObject = new Gson().fromJson(json, ProductsBaseObject.class);

                    if (productsBaseObject.getData().size() > 0) {
                        for (Product product : productsBaseObject.getData()) {
                            listOfProducts.add(product);
                            productsAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(getContext(), "لا يوجد منتجات إضافية", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "حدث خطأ ما!!", Toast.LENGTH_SHORT).show();
                }
                // As in performPagination, the small spinner is hidden whatever the response held.
                loadMore.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (getContext() == null) return;
                Toast.makeText(getContext(), "لا يوجد اتصال بالانترنت!", Toast.LENGTH_SHORT).show();
                loadMore.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Inverse of the dialog's switch. Any key not listed, including an unexpected saved value,
     * maps to 0 and preselects the first row.
     */
    public int convertSortTextToNum(String sortType){
        // This local shadows the field of the same name, so converting never changes the dialog's
        // current selection.
        int choosenItem = 0;
        switch (sortType) {
            case "by_date":
                choosenItem = 0;
                break;
            case "by_price":
                choosenItem = 1;
                break;
            case "by_name":
                choosenItem = 2;
                break;
            case "by_average":
                choosenItem = 3;
                break;
            case "by_visiting":
                choosenItem = 4;
                break;
        }
        return choosenItem;
    }

    /**
     * Only type 0 is handled. Any other value leaves the controller null and attaches no adapter
     * at all.
     */
    public void runAnimation(RecyclerView recyclerView, int type, OurProductsAdapter adapter) {
        Context context = recyclerView.getContext();
        LayoutAnimationController controller = null;

        switch (type) {
            case 0:
                controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_fall_down_vertical);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutAnimation(controller);
                // Notifying and then scheduling the layout animation makes the fall-down effect
                // run on the next layout pass, including when rows arrive later from the callback.
                recyclerView.getAdapter().notifyDataSetChanged();
                recyclerView.scheduleLayoutAnimation();
                break;
        }
    }

    /**
     * Divider decoration with a plain colour or any drawable. The colour constructor wraps the int
     * in a ColorDrawable before handing it to DividerItemDecoration.
     */
    public class LineItemDecoration extends DividerItemDecoration {

        public LineItemDecoration(Context context, int orientation, int color) {
            super(context, orientation);
            this.setDrawable(new ColorDrawable(color));
        }

        /**
         * Passes the drawable through unchanged, so its size and look come from the caller.
         */
        public LineItemDecoration(Context context, int orientation, Drawable drawable) {
            super(context, orientation);
            this.setDrawable(drawable);
        }
    }

}
