/*
 * Shows one product or offer, chosen by the "product_id" and "productType" intent extras, and lets
 * the user rate, share, dial or message about it. onCreate binds views through definingIDs and
 * hides the scroll view behind a progress bar. It then starts two independent requests: callAPI
 * fetches the product, writes it back into the local Database and fills the screen, falling back
 * to the stored copy when the call fails or the answer is not a success; getPaginatedRates loads
 * comments page by page, and the scroll listener asks for further pages. Each request builds its
 * own OkHttp client that adds a Bearer token from the "Profile" shared preferences. callAPI's
 * callback fills listOfImages, imagesFromNet, product_price and offer_price, which setupSlider and
 * the share button read later.
 */
package com.apps.scit.e_store.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.scit.e_store.API.GetProductAPI;
import com.apps.scit.e_store.API.GetProductPaginatedRatesAPI;
import com.apps.scit.e_store.API.RateProductAPI;
import com.apps.scit.e_store.Adapters.CategoriesAdapter;
import com.apps.scit.e_store.Adapters.CommentsAdapter;
import com.apps.scit.e_store.Adapters.RelatedProductsAdapter;
import com.apps.scit.e_store.Database;
import com.apps.scit.e_store.MainActivity;
import com.apps.scit.e_store.Model.BaseResponse;
import com.apps.scit.e_store.Model.ConfigObject;
import com.apps.scit.e_store.Model.Product;
import com.apps.scit.e_store.Model.ProductImage;
import com.apps.scit.e_store.Model.ProductRate;
import com.apps.scit.e_store.Model.ProductRatesResponse;
import com.apps.scit.e_store.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.glide.slider.library.Animations.DescriptionAnimation;
import com.glide.slider.library.SliderLayout;
import com.glide.slider.library.SliderTypes.DefaultSliderView;
import com.glide.slider.library.Tricks.ViewPagerEx;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ProductDetails extends AppCompatActivity implements ViewPagerEx.OnPageChangeListener {

    /**
     * Highest page of rates asked for so far; starts at 1 and only grows, inside the scroll
     * listener.
     */
    int currentPage = 1;
    CommentsAdapter commentsAdapter;
    RelatedProductsAdapter relatedProductsAdapter;
    RecyclerView commentsRecycler, relatedProductsRecycler;
    /**
     * The same list instance is handed to commentsAdapter, so rows added here appear after a
     * notify; it grows with every loaded page and with the user's own submitted rate, and its size
     * drives the paging check.
     */
    List<ProductRate> listOfComments;
    /**
     * Related products shared with relatedProductsAdapter; callAPI's success branch fills it.
     */
    List<Product> listOfProducts;
    /**
     * Image URLs from the server answer, main image first; setupSlider reads them only when
     * imagesFromNet is true.
     */
    List<String> listOfImages;

    TextView productName, productAvailability, productoldPrice, productNewPrice,
            productDescription, peopleRateNum, userRateText, usersCommentstext,
            relatedProductsText, toolbarTitle;

    SliderLayout slider;
    ImageView call, whatsapp;
    RatingBar productRate, userRate;
    Button rateProduct, shareProduct;
    Intent myIntent;
    NestedScrollView scrollView;
    /**
     * imagesFromNet turns true once callAPI's answer held at least one image, so setupSlider shows
     * those instead of the images stored in the database.
     */
    Boolean isStarChoosed = false, isCommentWritten = false, imagesFromNet = false;
    /**
     * Running total of rate rows from all loaded pages, shown in peopleRateNum.
     */
    int num_raters = 0;
    /**
     * Filled from the "Mobile" configuration entry in definingIDs; stays empty when no such entry
     * exists, and both the dial and WhatsApp buttons use it.
     */
    String phoneNumber = "";
    /**
     * Rounded prices as text, set by whichever callAPI callback runs; they stay empty until then,
     * so sharing before the answer arrives puts no price in the text.
     */
    String product_price = "";
    String offer_price = "";
    AppBarLayout product_details_appbar;
    /**
     * Set from a string resource in definingIDs, which must run before any Retrofit builder reads
     * it.
     */
    private static String BASE_URL;
    /**
     * Shown while a rate request is in flight; every outcome of that request cancels it.
     */
    ProgressDialog sendRateProgress;
    Database database;
    ProgressBar loadData;
    Toolbar toolbar;

    /**
     * Only passes the context on to the superclass.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * definingIDs must run right after setContentView, because every later step reads the views,
     * myIntent, database and BASE_URL it sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);

        definingIDs();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A null outline provider removes the app bar's elevation shadow; the method exists
            // only from Lollipop on, hence the version check.
            product_details_appbar.setOutlineProvider(null);
        }

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Gives the toolbar a see-through look over the content.
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparentWhite));

        // FOCUS_BEFORE_DESCENDANTS lets the scroll view take focus itself before any child, so a
        // child such as a recycler does not take focus when the page opens.
        scrollView.setFocusableInTouchMode(true);
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        // The whole content stays hidden behind loadData until a callAPI callback calls
        // showAllElements.
        hideAllElements();
        loadData.setVisibility(View.VISIBLE);

        // The "productType" extra must be present here, since equals is called on it; the old
        // price is visible only for offers.
        if (myIntent.getStringExtra("productType").equals("offer")) {
            productoldPrice.setVisibility(View.VISIBLE);
        } else {
            productoldPrice.setVisibility(View.GONE);
        }

        // The lists are created before callAPI and the adapters because the callbacks and adapters
        // all share these instances.
        listOfImages = new ArrayList<>();
        listOfComments = new ArrayList<>();
        listOfProducts = new ArrayList<>();

        // Asynchronous; Retrofit delivers the answer later on the main thread, so the adapter
        // setup below runs before any data arrives.
        callAPI();

        commentsAdapter = new CommentsAdapter(this, listOfComments);

        LinearLayoutManager commentsLayoutManager = new LinearLayoutManager(this);

        commentsRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        commentsRecycler.setLayoutManager(commentsLayoutManager);
        commentsRecycler.setAdapter(commentsAdapter);

        // Loads the first page; later pages come only from the scroll listener below.
        getPaginatedRates(currentPage);

        NestedScrollView.OnScrollChangeListener onScrollChangeListener = new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // The content child is the last child; the bottom is reached when scrollY
                    // covers its height minus the viewport, e.g. content 3000 px in a 1200 px view
                    // reaches bottom at scrollY 1800, and scrollY > oldScrollY limits this to
                    // downward scrolls.
                    if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) &&
                            scrollY > oldScrollY) {

                        // The next page is asked for only once every page so far brought its 20
                        // comments, so a first page shorter than 20 never pages, and a page is
                        // asked for once while it loads.
                        if (listOfComments.size() >= 20 * currentPage) {
                            // Example: page 1 returns 20 rows, 20 >= 20 so page 2 is requested; if
                            // it brings 7, the size 27 is below 60 and no page 3 is ever asked
                            // for.
                            currentPage++;
                            getPaginatedRates(currentPage);
                        }
                    }
                }
            }
        };
        scrollView.setOnScrollChangeListener(onScrollChangeListener);

        // Items do not change the recycler's own size, so it can skip re-measuring on data
        // changes.
        relatedProductsRecycler.setHasFixedSize(true);
        LinearLayoutManager relatedProductslayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        relatedProductsRecycler.setLayoutManager(relatedProductslayoutManager);
        relatedProductsAdapter = new RelatedProductsAdapter(this, listOfProducts);
        // Type 0 also attaches relatedProductsAdapter to the recycler, so the adapter must exist
        // before this call.
        runAnimation(relatedProductsRecycler, 0);
        relatedProductsAdapter.setOnItemClickListener(new CategoriesAdapter.OnItemClickListenter() {
            @Override
            public void onItemClick(int position) {
                Product currentProduct = listOfProducts.get(position);
                Intent details = new Intent(ProductDetails.this, ProductDetails.class);
                details.putExtra("product_id", String.valueOf(currentProduct.getId()));
                details.putExtra("productType", "product");
                // Finishing first keeps detail screens from stacking; the new screen always opens
                // as a plain "product", even when the related item was reached from an offer.
                finish();
                startActivity(details);
            }
        });

        rateProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a fresh dialog on each tap; stars, comment and confirm belong to that
                // dialog and are captured by the listeners below.
                AlertDialog.Builder builder = new AlertDialog.Builder(ProductDetails.this);
                final View myView = getLayoutInflater().inflate(R.layout.rate_dialog, null);
                RatingBar stars = myView.findViewById(R.id.rate_dialog_stars);
                EditText comment = myView.findViewById(R.id.rate_dialog_comment);
                Button confirm = myView.findViewById(R.id.rate_dialog_confirm);
                // Confirm stays invisible until the user touches the stars, so a rate can't be
                // sent with no star chosen.
                confirm.setVisibility(View.INVISIBLE);

                builder.setView(myView);
                final AlertDialog dialog = builder.create();

                stars.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                        isStarChoosed = true;
                        confirm.setVisibility(View.VISIBLE);
                    }
                });

                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String productType = myIntent.getStringExtra("productType");
                        // The id extra is a string and is parsed to int; a non-numeric value
                        // throws NumberFormatException.
                        int productID = Integer.valueOf(myIntent.getStringExtra("product_id"));

                        if (productType.equals("product")) {
                            // The local database flag blocks a second rate before any request is
                            // sent; products and offers keep their flags in separate tables.
                            if (database.getProductIsRated(productID) == 1) {
                                Toast.makeText(ProductDetails.this, "قمت بالتقييم مسبقا لا يمكن التقييم مجددا!", Toast.LENGTH_SHORT).show();
                                dialog.cancel();
                                return;
                            }
                        } else if (productType.equals("offer")) {
                            if (database.getNormalOfferIsRated(productID) == 1) {
                                Toast.makeText(ProductDetails.this, "قمت بالتقييم مسبقا لا يمكن التقييم مجددا!", Toast.LENGTH_SHORT).show();
                                dialog.cancel();
                                return;
                            }
                        } else {
                            // only products and offers can be rated
                            return;
                        }

                        String rate_comment = comment.getText().toString();
                        // A comment of 1 to 3 characters is refused and the dialog closes; an
                        // empty one is allowed and replaced by the no-comment text. Example: "abc"
                        // is refused, "abcd" is sent, "" is sent as the placeholder.
                        if (rate_comment.length() > 0 && rate_comment.length() <= 3) {
                            Toast.makeText(ProductDetails.this, "يجب أن يكون التعليق أربع محارف على الأقل", Toast.LENGTH_SHORT).show();
                            dialog.cancel();
                        } else {
                            if (rate_comment.equals(""))
                                rate_comment = "لا يوجد تعليق";

                            sendRateProgress.show();
                            int product_id = Integer.valueOf(myIntent.getStringExtra("product_id"));
                            SharedPreferences myPref = getSharedPreferences("Profile", Context.MODE_PRIVATE);
                            String token = myPref.getString("token", "");

                            // A new client per submission adds the Bearer header to every request;
                            // without a stored token the header carries "Bearer " with nothing
                            // after it.
                            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                                    .addInterceptor(new Interceptor() {
                                        @Override
                                        public Response intercept(Chain chain) throws IOException {

                                            Request newReq = chain.request()
                                                    .newBuilder()
                                                    .addHeader("Authorization", "Bearer " + token)
                                                    .build();

                                            return chain.proceed(newReq);
                                        }
                                    }).build();

                            Retrofit retrofit = new Retrofit.Builder().client(okHttpClient).baseUrl(BASE_URL)
                                    .addConverterFactory(GsonConverterFactory.create())
                                    .build();

                            RateProductAPI rateProductAPI = retrofit.create(RateProductAPI.class);
                            // The rating goes as the text of the float, e.g. 4 stars becomes
                            // "4.0".
                            retrofit2.Call<BaseResponse> getRate =
                                    rateProductAPI.rate(String.valueOf(stars.getRating()), rate_comment, product_id);

                            getRate.enqueue(new Callback<BaseResponse>() {
                                @Override
                                public void onResponse(retrofit2.Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {
                                    // Any answer other than code 200 with message_code 105, or
                                    // one with no body, is reported as "already rated".
                                    if (response.body() != null && response.body().getCode() == 200 && response.body().getMessage_code() == 105) {
                                        sendRateProgress.cancel();
                                        Toast.makeText(ProductDetails.this, "تمت عملية التقييم بنجاح", Toast.LENGTH_SHORT).show();
                                        // Saving the flag makes the local check above refuse any
                                        // later attempt on this device.
                                        if (productType.equals("product"))
                                            database.updateProductsIsRated(product_id, 1);
                                        else
                                            database.updateNormalOfferIsRated(product_id, 1);
                                        dialog.cancel();
                                        // The field is read again instead of rate_comment, yet
                                        // gives the same text: empty maps to the placeholder; the
                                        // (int) cast drops fractions, so 3.5 stars shows as 3.
                                        if (comment.getText().toString().equals("")) {
                                            listOfComments.add(new ProductRate((int) stars.getRating(), "لا يوجد تعليق", database.getProfile().getId()));
                                        } else {
                                            listOfComments.add(new ProductRate((int) stars.getRating(), comment.getText().toString(), database.getProfile().getId()));
                                        }
                                        commentsAdapter.notifyDataSetChanged();
                                        showCommensSection();
                                        // The count shown here is the size of the loaded comment
                                        // list plus this new row, not num_raters.
                                        peopleRateNum.setText(listOfComments.size() + " قاموا بتقييم المنتج");
                                    } else {
                                        Toast.makeText(ProductDetails.this, "قمت بالتقييم مسبقا لا يمكن التقييم مجددا!", Toast.LENGTH_SHORT).show();
                                        dialog.cancel();
                                        sendRateProgress.cancel();
                                    }
                                }

                                @Override
                                public void onFailure(retrofit2.Call<BaseResponse> call, Throwable t) {
                                    Toast.makeText(ProductDetails.this, "لا يوجد اتصال بالانترنت", Toast.LENGTH_SHORT).show();
                                    dialog.cancel();
                                    sendRateProgress.cancel();
                                }
                            });
                        }
                    }
                });
                dialog.show();
            }
        });

        shareProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing reads the product back from the local database, which callAPI refreshed
                // when the server answered.
                int product_id = Integer.valueOf(myIntent.getStringExtra("product_id"));
                String productType = myIntent.getStringExtra("productType");
                // Stays null when the type is neither "product" nor "offer".
                Product shareProduct = null;

                if (productType.equals("product")) {
                    shareProduct = database.getSingleProduct(product_id);
                } else if (productType.equals("offer")) {
                    shareProduct = database.getSingleNormalOffer(product_id);
                }

                // This local intent hides the myIntent field inside this listener only.
                Intent myIntent = new Intent(Intent.ACTION_SEND);
                myIntent.setType("text/plain");
                String shareBody = new String();

                // Products are shared with product_price and offers with offer_price; both come
                // from the callAPI callback.
                if (productType.equals("product"))
                    shareBody = "قم بالاطلاع على اخر منتجاتنا\n" + shareProduct.getName() + "\n بسعر " + product_price + " ل.س" +
                            "\nعلى تطبيق Marketly" + "\n" + "لمزيد من المعلومات على الرابط التالي :" + "\n" +
                            "http://www.marketly.example/";
                else if (productType.equals("offer")) {
                    shareBody = "قم بالاطلاع على اخر منتجاتنا\n" + shareProduct.getName() + "\n بسعر " + offer_price + " ل.س" +
                            "\nعلى تطبيق Marketly" + "\n" + "لمزيد من المعلومات على الرابط التالي :" + "\n" +
                            "http://www.marketly.example/";
                }
                myIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // A chooser lets the user pick the app that receives the plain text.
                startActivity(Intent.createChooser(myIntent, "مشاركة عبر"));
            }
        });

        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in; a leading 0 is put
                // before the stored number.
                callIntent.setData(Uri.parse("tel:0" + phoneNumber));
                startActivity(callIntent);
            }
        });

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a WhatsApp send link with the stored number after a fixed country code,
                // opened by whichever app handles the link.
                String url = "https://api.whatsapp.com/send?phone=+963 " + phoneNumber;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.product_details_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow acts, by closing the screen; true is returned for every
        // item, marking each as handled.
        if (item.getItemId() == android.R.id.home)
            finish();

        return true;
    }

    /**
     * Must run after setContentView; besides the views it sets BASE_URL, myIntent, database, the
     * rate progress dialog and phoneNumber, which the rest of the class assumes are ready.
     */
    public void definingIDs() {
        BASE_URL = getResources().getString(R.string.base_url);
        toolbar = findViewById(R.id.product_details_toolbar);
        toolbarTitle = toolbar.findViewById(R.id.basicToolbarTitle);
        product_details_appbar = findViewById(R.id.product_details_appbar);
        myIntent = getIntent();
        scrollView = findViewById(R.id.product_details_scrollview);
        slider = findViewById(R.id.product_details_slider);
        productName = findViewById(R.id.product_details_name);
        productAvailability = findViewById(R.id.product_details_availability);
        productNewPrice = findViewById(R.id.product_details_price);
        productoldPrice = findViewById(R.id.product_details_old_price);
        productDescription = findViewById(R.id.product_details_describtion);
        userRateText = findViewById(R.id.product_details_user_rate_value);
        peopleRateNum = findViewById(R.id.product_details_rate_num);
        usersCommentstext = findViewById(R.id.product_details_customer_thoughts_txt);
        relatedProductsText = findViewById(R.id.product_details_related_products_txt);
        rateProduct = findViewById(R.id.product_details_star);
        shareProduct = findViewById(R.id.product_details_share);
        call = findViewById(R.id.product_details_call);
        whatsapp = findViewById(R.id.product_details_whatsapp);
        productRate = findViewById(R.id.product_details_rate);
        userRate = findViewById(R.id.product_details_user_rate);
        commentsRecycler = findViewById(R.id.product_details_users_comments);
        relatedProductsRecycler = findViewById(R.id.product_details_related_products_recycler);
        loadData = findViewById(R.id.product_details_load_data);
        database = new Database(this);
        sendRateProgress = new ProgressDialog(this);
        sendRateProgress.setTitle("التقييم");
        sendRateProgress.setMessage("جار إرسال التقييم");
        // When several entries are named "Mobile", the last one wins; with none, phoneNumber stays
        // empty.
        if (database.getConfigurations(0) != null && database.getConfigurations(0).size() > 0) {
            for (ConfigObject c : database.getConfigurations(0)) {
                if (c.getName().equals("Mobile"))
                    phoneNumber = c.getValue();
            }
        }
    }

    /**
     * Picks the image source from imagesFromNet: the server list, or the images stored for
     * product_id. Each image gets a 1-based label under "extra", e.g. three images get "1", "2",
     * "3". Slides are added to whatever the slider already holds.
     */
    public void setupSlider(int product_id) {

        List<String> list = new ArrayList<>();
        List<String> listName = new ArrayList<>();
        int i = 1;

        if (imagesFromNet) {
            for (String c : listOfImages) {
                list.add(c);
                listName.add(String.valueOf(i++));
            }
        } else {
            for (ProductImage c : database.getProductImages(product_id)
            ) {
                list.add(c.getImage());
                listName.add(String.valueOf(i++));
            }
        }

        // Glide options: center crop, cache every version on disk, a placeholder drawable while
        // loading and another drawable on error.
        RequestOptions req = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.offline)
                .placeholder(R.drawable.offlinecropped);

        for (int j = 0; j < list.size(); j++) {
            DefaultSliderView sliderView = new DefaultSliderView(this);
            sliderView
                    .image(list.get(j)).setBackgroundColor(getResources().getColor(R.color.lightGrey))
                    .setRequestOption(req)
                    .setProgressBarVisible(true);
            sliderView.bundle(new Bundle());
            sliderView.getBundle()
                    .putString("extra", listName.get(j));
            slider.addSlider(sliderView);
        }
        slider.setPresetTransformer(SliderLayout.Transformer.Default);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setCustomAnimation(new DescriptionAnimation());
        // Auto-cycling is off, so slides change only when the user swipes.
        slider.stopAutoCycle();
        // This activity is the page listener; its three callbacks do nothing.
        slider.addOnPageChangeListener(this);
    }

    /**
     * Fetches the product and settles the screen along one of three paths: success fills from the
     * server and updates the local copy, another answer or a network failure fills from the local
     * copy, and a missing body returns to MainActivity.
     */
    private void callAPI() {
        SharedPreferences myPref = getSharedPreferences("Profile", Context.MODE_PRIVATE);
        String token = myPref.getString("token", "");

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {

                        Request newReq = chain.request()
                                .newBuilder()
                                .addHeader("Authorization", "Bearer " + token)
                                .build();

                        return chain.proceed(newReq);
                    }
                }).build();

        int product_id = Integer.valueOf(myIntent.getStringExtra("product_id"));

        Retrofit retrofit = new Retrofit.Builder().client(okHttpClient).baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        GetProductAPI getProductAPI = retrofit.create(GetProductAPI.class);

        retrofit2.Call<BaseResponse> getProductResponse =
                getProductAPI.getProduct(String.valueOf(product_id));
        getProductResponse.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(retrofit2.Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {
                if (response.body() != null) {
                    if (response.body().getCode() == 200 && response.body().getMessage_code() == 108) {
                        Product product;
                        // getData is turned back into JSON and parsed again as Product, since the
                        // response carries it as a generic value.
                        String jsonObject = new Gson().toJson(response.body().getData());
                        product = new Gson().fromJson(jsonObject, Product.class);

                        //setting up product images
                        if (!product.getImage().equals("") && product.getImages().size() > 0) {
                            imagesFromNet = true;
                            database.deleteProductImages(product_id);
                            database.insertProductImage(product_id, product.getImage(), product_id);
                            listOfImages.add(product.getImage());
                            for (String s : product.getImages()) {
                                database.insertProductImage(0, s, product_id);
                                listOfImages.add(s);
                            }
                        } else {
                            if (!product.getImage().equals("")) {
                                imagesFromNet = true;
                                database.deleteProductImages(product_id);
                                database.insertProductImage(product_id, product.getImage(), product_id);
                                listOfImages.add(product.getImage());
                            }

                            if (product.getImages().size() > 0) {
                                imagesFromNet = true;
                                database.deleteProductImages(product_id);
                                for (String s : product.getImages()) {
                                    listOfImages.add(s);
                                    database.insertProductImage(0, s, product_id);
                                }
                            }
                        }

                        // Runs after the image lists are filled, because setupSlider reads
                        // listOfImages and imagesFromNet.
                        setupSlider(product_id);

                        //setting up related products
                        if (product.getRelated_products().size() > 0) {
                            for (Product prod : product.getRelated_products()
                            ) {
                                listOfProducts.add(prod);
                            }
                        } else {
                            hideRelatedProductsSection();
                        }

                        // Writes the fresh copy into the matching local table so a later offline
                        // opening shows it; any type other than "product" goes to the offers
                        // table, and prices are stored rounded.
                        if (myIntent.getStringExtra("productType").equals("product")) {
                            database.updateProduct(product.getId(), product.getName(), product.getImage(), product.getDescription(),
                                    Math.round(product.getPrice()), product.getAvgRate(), Math.round(product.getOffer_price()), product.getIs_offer(),
                                    product.getCategory_name(), product.getAvailable());
                        } else
                            database.updateNormalOffer(product.getId(), product.getName(), product.getImage(), product.getDescription(),
                                    Math.round(product.getPrice()), product.getCategory_name(), product.getAvgRate(),
                                    Math.round(product.getOffer_price()), product.getIs_offer(), product.getAvailable());


                        productName.setText(product.getName());
                        getSupportActionBar().setTitle(product.getName());
                        // Availability 0 shows the unavailable label in red; any other value shows
                        // the available label.
                        if (product.getAvailable() == 0) {
                            productAvailability.setText("غير متوفر");
                            productAvailability.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                        } else
                            productAvailability.setText("متوفر");
                        // Old price comes from getPrice and new price from getOffer_price; for
                        // plain products the old price view is already hidden.
                        productoldPrice.setText(String.valueOf(Math.round(product.getPrice())) + " ل.س");
                        productNewPrice.setText(String.valueOf(Math.round(product.getOffer_price())) + " ل.س");
                        product_price = String.valueOf(Math.round(product.getPrice()));
                        offer_price = String.valueOf(Math.round(product.getOffer_price()));
                        // The average rate is text; if it does not parse, the rating widgets keep
                        // their defaults. Example: "3.6" fills both bars to 3.6 and shows "4",
                        // since Math.round(3.6f) is 4.
                        try {
                            productRate.setRating(Float.parseFloat(product.getAvgRate()));
                            userRate.setRating(Float.parseFloat(product.getAvgRate()));
                            userRateText.setText(String.valueOf(Math.round(Float.valueOf(product.getAvgRate()))));
                        } catch (Exception e) {

                        }
                        productDescription.setText(product.getDescription());

                        showAllElements();
                    } else {
                        // A non-success answer shows the stored copy without comments or related
                        // products; the stored avgRate text is shown as is, not rounded.
                        hideCommentsSection();
                        hideRelatedProductsSection();
                        Product singleProduct = null;
                        // Any type other than "product" reads the offers table.
                        if (myIntent.getStringExtra("productType").equals("product"))
                            singleProduct = database.getSingleProduct(product_id);
                        else
                            singleProduct = database.getSingleNormalOffer(product_id);
                        setupSlider(product_id);
                        productName.setText(singleProduct.getName());
                        getSupportActionBar().setTitle(singleProduct.getName());
                        if (singleProduct.getAvailable() == 0) {
                            productAvailability.setText("غير متوفر");
                            productAvailability.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                        } else
                            productAvailability.setText("متوفر");
                        productoldPrice.setText(String.valueOf(Math.round(singleProduct.getPrice())) + " ل.س");
                        productNewPrice.setText(String.valueOf(Math.round(singleProduct.getOffer_price())) + " ل.س");
                        product_price = String.valueOf(Math.round(singleProduct.getPrice()));
                        offer_price = String.valueOf(Math.round(singleProduct.getOffer_price()));
                        try {
                            productRate.setRating(Float.parseFloat(singleProduct.getAvgRate()));
                            userRate.setRating(Float.parseFloat(singleProduct.getAvgRate()));
                            userRateText.setText(singleProduct.getAvgRate());
                        } catch (Exception e) {

                        }
                        productDescription.setText(singleProduct.getDescription());
                        showAllElements();
                    }
                } else {
                    // A missing body sends the user back to MainActivity and closes this screen.
                    Intent mainActivity = new Intent(ProductDetails.this, MainActivity.class);
                    startActivity(mainActivity);
                    finish();
                }
                // Runs for both body branches, so the progress bar disappears once any answer is
                // handled.
                loadData.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(retrofit2.Call<BaseResponse> call, Throwable t) {
                // Same fallback as a non-success answer, using the stored copy; the image slider
                // shows stored images because imagesFromNet is still false.
                hideCommentsSection();
                hideRelatedProductsSection();
                Product singleProduct = null;
                if (myIntent.getStringExtra("productType").equals("product"))
                    singleProduct = database.getSingleProduct(product_id);
                else
                    singleProduct = database.getSingleNormalOffer(product_id);

                setupSlider(product_id);

                productName.setText(singleProduct.getName());
                getSupportActionBar().setTitle(singleProduct.getName());
                if (singleProduct.getAvailable() == 0) {
                    productAvailability.setText("غير متوفر");
                    productAvailability.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                } else
                    productAvailability.setText("متوفر");
                productoldPrice.setText(String.valueOf(Math.round(singleProduct.getPrice())) + " ل.س");
                productNewPrice.setText(String.valueOf(Math.round(singleProduct.getOffer_price())) + " ل.س");
                product_price = String.valueOf(Math.round(singleProduct.getPrice()));
                offer_price = String.valueOf(Math.round(singleProduct.getOffer_price()));
                try {
                    productRate.setRating(Float.parseFloat(singleProduct.getAvgRate()));
                    userRate.setRating(Float.parseFloat(singleProduct.getAvgRate()));
                    userRateText.setText(singleProduct.getAvgRate());
                } catch (Exception e) {

                }
                productDescription.setText(singleProduct.getDescription());
                loadData.setVisibility(View.GONE);
                showAllElements();
            }
        });
    }

    /**
     * Loads one page of rates for this product; answers that are not 200/108 are ignored without
     * any message.
     */
    private void getPaginatedRates(int page_no) {
        SharedPreferences myPref = getSharedPreferences("Profile", Context.MODE_PRIVATE);
        String token = myPref.getString("token", "");

        //injecting token into interceptor for requesting
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {

                        Request newReq = chain.request()
                                .newBuilder()
                                .addHeader("Authorization", "Bearer " + token)
                                .build();

                        return chain.proceed(newReq);
                    }
                }).build();

        int product_id = Integer.valueOf(myIntent.getStringExtra("product_id"));

        Retrofit retrofit = new Retrofit.Builder().client(okHttpClient).baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        GetProductPaginatedRatesAPI getRates = retrofit.create(GetProductPaginatedRatesAPI.class);

        retrofit2.Call<BaseResponse> getRatesResponse = getRates.getRatings(String.valueOf(product_id), page_no);
        getRatesResponse.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(retrofit2.Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {
                if (response.body() != null && response.body().getCode() == 200 && response.body().getMessage_code() == 108) {
                    String jsonObject = new Gson().toJson(response.body().getData());
                    ProductRatesResponse data = new Gson().fromJson(jsonObject, ProductRatesResponse.class);
                    // A null list inside a success answer shows a generic error toast.
                    if (data.getData() != null) {
                        if (data.getData().size() > 0) {
                            // Every page's rows are added, and num_raters counts the rates of all
                            // the pages loaded so far.
                            num_raters += data.getData().size();
                            peopleRateNum.setText(num_raters + " قاموا بتقييم المنتج");
                            for (ProductRate c : data.getData()
                            ) {
                                listOfComments.add(c);
                                // The adapter is refreshed after each row is added.
                                commentsAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty first page means nobody commented, so the section is
                            // hidden; an empty later page only tells the user there are no more
                            // rates.
                            if (page_no == 1) {
                                hideCommentsSection();
                            } else {
                                Toast.makeText(ProductDetails.this, "لا يوجد تقييمات إضافية", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else
                        Toast.makeText(ProductDetails.this, "حدث خطأ ما", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<BaseResponse> call, Throwable t) {
                // A network failure only shows a toast; currentPage has already moved on, so that
                // page is not asked for again.
                Toast.makeText(ProductDetails.this, "لا يوجد اتصال بالانترنت", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * The scroll view holds the whole content, so hiding it hides everything except the toolbar
     * and progress bar.
     */
    public void hideAllElements() {
        scrollView.setVisibility(View.GONE);
    }

    public void showAllElements() {
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the comments heading and its list together.
     */
    public void hideCommentsSection() {
        usersCommentstext.setVisibility(View.GONE);
        commentsRecycler.setVisibility(View.GONE);
    }

    /**
     * Called after a successful rate, so a section hidden because page 1 was empty shows the new
     * comment.
     */
    public void showCommensSection() {
        usersCommentstext.setVisibility(View.VISIBLE);
        commentsRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * Called when the product has no related items and on both fallback paths.
     */
    public void hideRelatedProductsSection() {
        relatedProductsText.setVisibility(View.GONE);
        relatedProductsRecycler.setVisibility(View.GONE);
    }

    public void showRelatedProductsSection() {
        relatedProductsText.setVisibility(View.VISIBLE);
        relatedProductsRecycler.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Closes the screen rather than relying on the default back handling.
        finish();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Only type 0 does anything; the passed view supplies the context, while the adapter and the
     * fall-down layout animation are set on relatedProductsRecycler, and scheduleLayoutAnimation
     * plays it on the next layout.
     */
    public void runAnimation(RecyclerView recyclerView, int type) {
        Context context = recyclerView.getContext();
        if (type == 0) {
            LayoutAnimationController layoutAnimationController = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_fall_down);
            relatedProductsRecycler.setAdapter(relatedProductsAdapter);
            relatedProductsRecycler.setLayoutAnimation(layoutAnimationController);
            relatedProductsRecycler.getAdapter().notifyDataSetChanged();
            relatedProductsRecycler.scheduleLayoutAnimation();
        }
    }
}
