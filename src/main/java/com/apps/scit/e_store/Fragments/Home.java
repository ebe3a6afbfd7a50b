/*
 * Builds the store's home screen from the local Database. On view creation it looks up the views,
 * fills a banner slider, and copies offers, categories and ranked product lists into in-memory
 * lists. Each list is bound to an adapter on a horizontal RecyclerView, a ViewPager or a
 * two-column grid, and any section with no stored rows is hidden. The "our products" grid starts
 * with at most ten stored products. It grows by pages fetched from a Retrofit endpoint when the
 * NestedScrollView reaches its bottom, and the scroll listener and the response callbacks share
 * pageNumber and perp_page to decide when to ask again.
 */
package com.apps.scit.e_store.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.apps.scit.e_store.API.GetAllProductsAPI;
import com.apps.scit.e_store.Activities.AllOffers;
import com.apps.scit.e_store.Activities.AllProducts;
import com.apps.scit.e_store.Adapters.MainSingleProductAdapter;
import com.apps.scit.e_store.Adapters.MostSearchedCategoriesAdapter;
import com.apps.scit.e_store.Adapters.OffersAdapter;
import com.apps.scit.e_store.Adapters.OurProductsAdapter;
import com.apps.scit.e_store.Adapters.RelatedProductsAdapter;
import com.apps.scit.e_store.Database;
import com.apps.scit.e_store.Model.BaseResponse;
import com.apps.scit.e_store.Model.Category;
import com.apps.scit.e_store.Model.Offer;
import com.apps.scit.e_store.Model.Product;
import com.apps.scit.e_store.Model.ProductsBaseObject;
import com.apps.scit.e_store.Model.SliderObject;
import com.apps.scit.e_store.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.glide.slider.library.Animations.DescriptionAnimation;
import com.glide.slider.library.SliderLayout;
import com.glide.slider.library.SliderTypes.DefaultSliderView;
import com.glide.slider.library.Tricks.ViewPagerEx;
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

/**
 * Registers itself on the slider as its page-change listener, but the three callbacks at the end
 * of the class are empty, so slide changes have no effect here.
 */
public class Home extends Fragment implements ViewPagerEx.OnPageChangeListener {

    private static final String TAG = "MainActivity";

    /**
     * Read from a string resource in definingIDs and used as the Retrofit base URL in
     * performPagination; it is static, so every instance shares the last value set.
     */
    private static String BASE_URL ;

    TextView specialOffersTxt;
    TextView normalOffersTxt;
    TextView mostSearchedCategoriesTxt;
    TextView mostRatedProductsTxt;
    TextView mostSearchedProductsTxt;
    TextView mostVisitedProductsTxt;
    TextView ourProductsTxt;

    TextView showAllOffers;
    TextView showAllSingleProductOffers;
    TextView showAllMostRatedProducts;
    TextView showAllMostSearchedProducts;
    TextView showAllMostVisitedProducts;

    SliderLayout slider;

    ProgressBar loadMore;

    ViewPager offersViewpager;
    RecyclerView most_rated_products , most_searched_products , most_visited_products , our_products;
    RecyclerView most_searched_categories , single_product_offers;
    NestedScrollView nestedScrollView;

    OffersAdapter offersAdapter;
    RelatedProductsAdapter mostSearchedProductsAdapter , mostVisitedProductsAdapter , mostRatedProductsAdapter;
    MostSearchedCategoriesAdapter mostSearchedCategoriesAdapter;
    MainSingleProductAdapter mainSingleProductAdapter;
    OurProductsAdapter ourProductsAdapter;

    List<Offer> listOfOffers;
    List<Product> listOfOfSingleProductOffers;
    List<Category> listOfMostSearchedCategories;
    List<Product> listOfMostVisitedProducts;
    List<Product> listOfMostSearchedProducts;
    List<Product> listOfMostRatedProducts;
    List<Product> listOfOurProducts;

    Database database;

    /**
     * The last page the grid holds or has asked for. Page 1 stands for the up-to-ten products
     * copied from the database, so the first network request is for page 2.
     */
    private int pageNumber = 1;
    /**
     * The expected page size. It starts at 10 to match the local cap in gettingDataFromSQLite and
     * is replaced by the server's per_page on each successful reply.
     */
    private int perp_page = 10;

    private int pastVisibleItems , visibleItemCount , totalItemCount;
    private Boolean isLoading = true;
    private int itemCount = 10;
    private int previousTotal = 0;
    private int viewThreshold = 10;
    int backButtonCount;


    public Home() {
        // Required empty public constructor
    }

    /**
     * The call order matters. definingIDs sets the database and views that the slider and data
     * loading use, and initLists must create the lists before gettingDataFromSQLite appends to
     * them. The adapters are built only after the lists are filled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.home_fragment, container, false);

        definingIDs(view);

        initializingSlider();

        initLists();

        gettingDataFromSQLite();

        // Each adapter receives the list field itself. Items that performPagination later appends
        // to listOfOurProducts reach the grid through notifyDataSetChanged, without replacing the
        // adapter.
        offersAdapter = new OffersAdapter(getContext() , listOfOffers);
        mainSingleProductAdapter = new MainSingleProductAdapter(getContext() , listOfOfSingleProductOffers);
        mostSearchedCategoriesAdapter = new MostSearchedCategoriesAdapter(getContext() , listOfMostSearchedCategories);
        mostRatedProductsAdapter = new RelatedProductsAdapter(getContext() , listOfMostRatedProducts);
        mostSearchedProductsAdapter = new RelatedProductsAdapter(getContext() , listOfMostSearchedProducts);
        mostVisitedProductsAdapter = new RelatedProductsAdapter(getContext() , listOfMostVisitedProducts);
        ourProductsAdapter = new OurProductsAdapter(getContext() , listOfOurProducts);

        LinearLayoutManager singleProductLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        LinearLayoutManager category_menu_layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        LinearLayoutManager mostratedLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        LinearLayoutManager mostSerachedLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        LinearLayoutManager mostVisitedLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        // Two columns; the "our products" grid is the only section laid out as a grid and the only
        // one that pages.
        GridLayoutManager ourproductsLayoutManager = new GridLayoutManager(getContext(), 2 );

        offersViewpager.setAdapter(offersAdapter);

        single_product_offers.setLayoutManager(singleProductLayoutManager);
        single_product_offers.setHasFixedSize(true);
        single_product_offers.setAdapter(mainSingleProductAdapter);

        most_searched_categories.setLayoutManager(category_menu_layoutManager);
        // Type 0 is the only type these helpers handle, and passing it both attaches the adapter
        // and starts the fall-down layout animation.
        runAnimationCategories(most_searched_categories, 0 , mostSearchedCategoriesAdapter);


        most_rated_products.setLayoutManager(mostratedLayoutManager);
        most_rated_products.setHasFixedSize(false);
        runAnimationRelated(most_rated_products, 0 , mostRatedProductsAdapter);

        most_searched_products.setLayoutManager(mostSerachedLayoutManager);
        most_searched_products.setHasFixedSize(true);
        runAnimationRelated(most_searched_products, 0 , mostSearchedProductsAdapter);

        most_visited_products.setLayoutManager(mostVisitedLayoutManager);
        most_visited_products.setHasFixedSize(true);
        runAnimationRelated(most_visited_products, 0 , mostVisitedProductsAdapter);

        our_products.setLayoutManager(ourproductsLayoutManager);
        // The grid gets its adapter directly, without the layout animation the horizontal lists
        // use.
        our_products.setAdapter(ourProductsAdapter);

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Guards a scroll view with no children, where the last-child lookup would return
                // null.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // True only when scrolling down and the viewport bottom reaches the content
                    // end. For example, with a 3000 px child and a 1200 px view it fires once
                    // scrollY is at least 1800.
                    if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) && scrollY > oldScrollY) {
                        // The next page is asked for only once every page so far came full, and
                        // once while it loads; the page number is raised before the call and a
                        // failed request takes it back, so the next scroll asks for it again.
                        if (listOfOurProducts.size() >= perp_page * pageNumber){
                            // Worked case: with perp_page 10 and the ten local products, 10 >= 10
                            // * 1 holds, so page 2 is requested. Until it arrives the list still
                            // holds 10, and 10 < 20 blocks further calls.
                            pageNumber++;
                            performPagination(pageNumber);
                        }
                    }
                }
            }
        });

        // Both offer links open AllOffers, and the three product links below open AllProducts.
        // None of them puts extras on the Intent, so the target screen cannot tell which section
        // was tapped.
        showAllOffers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent allOffersIntent = new Intent(getContext() , AllOffers.class);
                startActivity(allOffersIntent);
            }
        });

        showAllSingleProductOffers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent singleProductIntent = new Intent(getContext() , AllOffers.class);
                startActivity(singleProductIntent);
            }
        });

        showAllMostRatedProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mostRatedIntent = new Intent(getContext() , AllProducts.class);
                startActivity(mostRatedIntent);
            }
        });

        showAllMostSearchedProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mostSearchedIntent = new Intent(getContext(), AllProducts.class);
                startActivity(mostSearchedIntent);
            }
        });

        showAllMostVisitedProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mostViewedIntent = new Intent(getContext(), AllProducts.class);
                startActivity(mostViewedIntent);
            }
        });

        return view;
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Scales by the display density without rounding; 8 dp at density 2.0 gives 16.0 px.
     */
    public static float dpToPixels(int dp, Context context) {
        return dp * (context.getResources().getDisplayMetrics().density);
    }
    /**
     * Lets the platform convert dp to pixels and rounds to the nearest int; 3 dp at density 1.5
     * gives 4.5, which rounds to 5.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Splits a fixed gap among the columns of a grid so that every item gets the same total
     * horizontal inset. includeEdge decides whether the outer edges and the top of the first row
     * also get the gap.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private boolean includeEdge;
        private int spacing;
        private int spancount;

        public GridSpacingItemDecoration(int spancount, int spacing, boolean includeEdge) {
            this.spancount = spancount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The adapter position, taken modulo the span count, gives the column; rows are not
            // tracked apart from the first-row test.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spancount; // item column

            // Example with spancount 2 and spacing 16. With edges, column 0 gets left 16 and right
            // 8, and column 1 gets left 8 and right 16. Without edges, column 0 gets 0 and 8, and
            // column 1 gets 8 and 0. The divisions are integer divisions, so spacings that don't
            // divide evenly lose their remainder.
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spancount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spancount; // (column + 1) * ((1f / spanCount) * spacing)
                if (position < spancount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spancount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spancount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spancount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Must run first in onCreateView: besides finding views, it loads BASE_URL and creates the
     * Database that the slider and data loading read. The progress bar starts hidden and is shown
     * only while a page loads.
     */
    public void definingIDs(View v){
        BASE_URL = getResources().getString(R.string.base_url);
        database = new Database(getContext());

        slider = v.findViewById(R.id.slider);

        offersViewpager = v.findViewById(R.id.offers_viewpager);

        most_searched_categories = v.findViewById(R.id.most_searched_categories);
        single_product_offers = v.findViewById(R.id.main_single_product_offer_recycler);
        most_rated_products = v.findViewById(R.id.most_rated_products_recycler);
        most_searched_products = v.findViewById(R.id.most_searched_products_recycler);
        most_visited_products = v.findViewById(R.id.most_visited_products_recycler);
        our_products = v.findViewById(R.id.our_products_recycler);

        showAllOffers = v.findViewById(R.id.view_all_offers);
        showAllSingleProductOffers = v.findViewById(R.id.view_all_single_product_offers);
        showAllMostRatedProducts = v.findViewById(R.id.view_all_most_rated_products);
        showAllMostSearchedProducts = v.findViewById(R.id.view_all_most_searched_products);
        showAllMostVisitedProducts = v.findViewById(R.id.view_all_most_visited_products);

        mostSearchedCategoriesTxt = v.findViewById(R.id.most_searched_categories_text);
        specialOffersTxt = v.findViewById(R.id.offers_text);
        normalOffersTxt = v.findViewById(R.id.main_single_product_offer_text);
        mostRatedProductsTxt = v.findViewById(R.id.most_rated_products_text);
        mostSearchedProductsTxt = v.findViewById(R.id.most_searched_products_text);
        mostVisitedProductsTxt = v.findViewById(R.id.most_visited_products_text);
        ourProductsTxt = v.findViewById(R.id.our_products_text);

        loadMore = v.findViewById(R.id.home_load_more);
        loadMore.setVisibility(View.GONE);

        nestedScrollView = v.findViewById(R.id.home_nested_scrollview);

    }

    /**
     * Builds one slide per stored slider row. The image URLs and titles are kept in two parallel
     * lists that share an index. If the database has no sliders, the layout gets no slides, no
     * transformer and no page listener.
     */
    public void initializingSlider(){
        List<String> url_maps_list = new ArrayList<String>();
        List<String> flags = new ArrayList<String>();

        if (database.getSliders().size() > 0){
            // getSliders is called a second time here, so the size checked above and the rows
            // iterated come from separate calls.
            for (SliderObject sliderObject : database.getSliders()){
                url_maps_list.add(sliderObject.getImage());
                flags.add(sliderObject.getTitle());
            }
            // Slides are center-cropped and cached on disk, and the same drawable serves as both
            // the placeholder and the error image.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.offlinecropped).placeholder(R.drawable.offlinecropped);
            for(int i = 0; i < url_maps_list.size(); i++){
                    DefaultSliderView sliderView = new DefaultSliderView(getContext());
                    sliderView
                            .image(url_maps_list.get(i))
                            .setBackgroundColor(getResources().getColor(R.color.lightGrey))
                            .setRequestOption(requestOptions)
                            .setProgressBarVisible(true);

                    // Each slide carries its title in a Bundle under the key "extra".
                    sliderView.bundle(new Bundle());
                    sliderView.getBundle()
                            .putString("extra",flags.get(i));
                    slider.addSlider(sliderView);
            }
            slider.setPresetTransformer(SliderLayout.Transformer.Default);
            slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            slider.setCustomAnimation(new DescriptionAnimation());
            // Sets a 4000 ms duration on the slider layout.
            slider.setDuration(4000);
            slider.addOnPageChangeListener(this);
        }
    }

    /**
     * Fresh lists are made on every onCreateView, so a re-created view does not show the previous
     * view's items twice.
     */
    private void initLists() {

        listOfOffers = new ArrayList<>();
        listOfOfSingleProductOffers = new ArrayList<>();
        listOfMostSearchedCategories = new ArrayList<>();
        listOfMostRatedProducts = new ArrayList<>();
        listOfMostSearchedProducts = new ArrayList<>();
        listOfMostVisitedProducts = new ArrayList<>();
        listOfOurProducts = new ArrayList<>();
    }

    /**
     * For each section it either copies the database rows into that section's list or hides the
     * section's header, link and container. Sections stay hidden for this view even if data
     * arrives later. The database method is called once for the size check and again for the loop.
     */
    public void gettingDataFromSQLite(){
        if (database.getSpecialOffers().size() > 0){
            for(Offer specialOffer: database.getSpecialOffers()){
                listOfOffers.add(specialOffer);
            }
        }else{
            showAllOffers.setVisibility(View.GONE);
            specialOffersTxt.setVisibility(View.GONE);
            offersViewpager.setVisibility(View.GONE);
        }

        if (database.getNormalOffers().size() > 0){
            for (Product normalOffer : database.getNormalOffers()){
                listOfOfSingleProductOffers.add(normalOffer);
            }
        }else{
            showAllSingleProductOffers.setVisibility(View.GONE);
            normalOffersTxt.setVisibility(View.GONE);
            single_product_offers.setVisibility(View.GONE);
        }

        // Keeps at most four categories and then appends one extra Category built from a fixed
        // label. Two stored categories give three items, because the size test ends the loop at i
        // == 2. Seven give five, because the loop ends at i == 4.
        if (database.getCategories(0).size() > 0){
            int i = 1;
            for (Category category : database.getCategories(0)){
                listOfMostSearchedCategories.add(category);

                if (i == 4 || i == database.getCategories(0).size()){
                    listOfMostSearchedCategories.add(new Category("الكل"));
                    break;
                }else{
                    i++;
                }
            }
        }else{
            mostSearchedCategoriesTxt.setVisibility(View.GONE);
            most_searched_categories.setVisibility(View.GONE);
        }

        if (database.getTopRatedProducts().size() > 0){
            for (Product mostRatedProducts : database.getTopRatedProducts()){
                listOfMostRatedProducts.add(mostRatedProducts);
            }
        }else{
            mostRatedProductsTxt.setVisibility(View.GONE);
            showAllMostRatedProducts.setVisibility(View.GONE);
            most_rated_products.setVisibility(View.GONE);
        }

        if (database.getTopSearchedProducts().size() > 0){
            for (Product mostSearchedProducts : database.getTopSearchedProducts()){
                listOfMostSearchedProducts.add(mostSearchedProducts);
            }
        }else{
            mostSearchedProductsTxt.setVisibility(View.GONE);
            showAllMostSearchedProducts.setVisibility(View.GONE);
            most_searched_products.setVisibility(View.GONE);
        }

        if (database.getTopViewedProducts().size() > 0){
            for (Product mostVisitedProducts : database.getTopViewedProducts()){
                listOfMostVisitedProducts.add(mostVisitedProducts);
            }
        }else{
            mostVisitedProductsTxt.setVisibility(View.GONE);
            showAllMostVisitedProducts.setVisibility(View.GONE);
            most_visited_products.setVisibility(View.GONE);
        }

        if (database.getProducts().size() > 0){
            for (Product ourProducts : database.getProducts()){
                // Caps the initial grid at ten products, which is the page-1 size that the scroll
                // listener's perp_page * pageNumber test assumes. The loop still walks every
                // stored product and simply skips adding past ten.
                if (listOfOurProducts.size() < 10)
                    listOfOurProducts.add(ourProducts);
            }
        }else{
            ourProductsTxt.setVisibility(View.GONE);
            our_products.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches one page of products and appends it to the grid's list. Every call builds a new
     * OkHttpClient and Retrofit instance, and the token is read from the "Profile" preferences at
     * call time. A missing token falls back to the empty string, which still sends a bare "Bearer
     * " header.
     */
    public void performPagination(int page){
        loadMore.setVisibility(View.VISIBLE);

        final String token = getContext().getSharedPreferences("Profile", Context.MODE_PRIVATE).getString("token" , "");

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // The interceptor adds the Authorization header to every request made
                        // through this client.
                        Request newRequest = request.newBuilder().addHeader("Authorization" , "Bearer " + token).build();
                        return chain.proceed(newRequest);
                    }
                }).build();

        GetAllProductsAPI getAllProductsAPI = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(GetAllProductsAPI.class);

        Call<BaseResponse> call = getAllProductsAPI.getProducts(page);

        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {
                // A tab that was left has no context for its toasts; its reply is dropped.
                if (getContext() == null) return;
                // Success needs a body with code 200 and message_code 108. Any other reply shows
                // an error toast and rolls back the page number.
                if (response.body() != null && response.body().getCode() == 200 && response.body().getMessage_code() == 108){
                    // The response's data is turned back into JSON and parsed again as
                    // ProductsBaseObject, which gives the page's per_page value and its product
                    // list.
                    String json = new Gson().toJson(response.body().getData());
                    ProductsBaseObject productsBaseObject = new Gson().fromJson(json , ProductsBaseObject.class);
                    perp_page = productsBaseObject.getPer_page();
                    if (productsBaseObject.getData().size() > 0){
                        for (Product products : productsBaseObject.getData()){
                            listOfOurProducts.add(products);
                            ourProductsAdapter.notifyDataSetChanged();
                        }
                    }else{
                        Toast.makeText(getContext() , "لا يوجد منتجات إضافية" , Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getContext(), "حدث خطأ ما!!", Toast.LENGTH_SHORT).show();
                    pageNumber--;
                }
                // Runs on both the success and error branches; onFailure hides it as well.
                loadMore.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (getContext() == null) return;
                Toast.makeText(getContext(), "لا يوجد اتصال بالانترنت!", Toast.LENGTH_SHORT).show();
                pageNumber--;
                loadMore.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Does nothing unless type is 0; any other value leaves the RecyclerView without an adapter.
     * Setting the animation before notifyDataSetChanged and scheduleLayoutAnimation lets the
     * fall-down effect play on the first layout of the items.
     */
    public void runAnimationCategories(RecyclerView recycler , int type , MostSearchedCategoriesAdapter mostSearchedCategoriesAdapter){
        Context context = recycler.getContext();
        LayoutAnimationController layoutAnimationController = null;

        if (type == 0){
            layoutAnimationController = AnimationUtils.loadLayoutAnimation(context , R.anim.layout_fall_down);
            recycler.setAdapter(mostSearchedCategoriesAdapter);
            recycler.setLayoutAnimation(layoutAnimationController);
            recycler.getAdapter().notifyDataSetChanged();
            recycler.scheduleLayoutAnimation();
        }
    }

    /**
     * Same steps as runAnimationCategories, for the three ranked-product lists that share
     * RelatedProductsAdapter.
     */
    public void runAnimationRelated(RecyclerView recycler , int type , RelatedProductsAdapter relatedProductsAdapter){
        Context context = recycler.getContext();
        LayoutAnimationController layoutAnimationController = null;

        if (type == 0){
            layoutAnimationController = AnimationUtils.loadLayoutAnimation(context , R.anim.layout_fall_down);
            recycler.setAdapter(relatedProductsAdapter);
            recycler.setLayoutAnimation(layoutAnimationController);
            recycler.getAdapter().notifyDataSetChanged();
            recycler.scheduleLayoutAnimation();
        }
    }

    /**
     * The slider's page events are received but ignored.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
