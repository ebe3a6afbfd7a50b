/*
 * Runs at startup and, after a posted delay, decides how to reach MainActivity. With a network it
 * registers the device with the server; with no network, or when the request fails, it falls back
 * to the profile token kept in the local Database. On a 107 or 108 answer, the token is written to
 * the "Profile" SharedPreferences, clearDB empties every local table, and insertToDB refills them
 * from the response before MainActivity starts. insertToDB relies on insertSubCategories to walk
 * the category tree.
 */
package com.apps.scit.e_store.Activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.apps.scit.e_store.API.CreateAccoutAPI;
import com.apps.scit.e_store.Database;
import com.apps.scit.e_store.MainActivity;
import com.apps.scit.e_store.Model.BaseResponse;
import com.apps.scit.e_store.Model.Category;
import com.apps.scit.e_store.Model.ConfigMainObject;
import com.apps.scit.e_store.Model.ConfigObject;
import com.apps.scit.e_store.Model.Offer;
import com.apps.scit.e_store.Model.Product;
import com.apps.scit.e_store.Model.ProfileObject;
import com.apps.scit.e_store.Model.SliderObject;
import com.apps.scit.e_store.Model.SuccessCreateAccount;
import com.apps.scit.e_store.R;
import com.google.gson.Gson;
import com.kosalgeek.android.md5simply.MD5;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 *Splash screen that opens the application.
 *After the splash delay we check the internet connection. If there is a connection, we call the account creation API with the device ID, save the returned data and open the MainActivity. If there is no connection and the user is already registered, we open the MainActivity. If there is no connection and the user is not registered, we tell him to connect and then close the application.
 */
public class Welcome extends AppCompatActivity {

    private static int SPLASH_TIME_OUT;
    /**
     * Set in onCreate before the delayed runnable is posted, so createAccountCall always finds it
     * filled. It is static, so every instance shares it.
     */
    private static String BASE_URL;
    /**
     * Shared by the offline check, onFailure, insertToDB, insertSubCategories and clearDB. It is
     * created in onCreate, before any of them can run.
     */
    Database database;
    AVLoadingIndicatorView indicator;
    Boolean createAccountCalled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is applied before setContentView, so the splash layout is drawn
        // without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);

        //Connecting to the local database
        database = new Database(this);

        indicator = findViewById(R.id.splash_indicator);
        indicator.show();

        BASE_URL = getResources().getString(R.string.base_url);

        /* After the splash delay, either create/login the account
         * or decide from the local profile what to open.*/
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isOnline()) {
                    // A non-empty token in the local profile row means the device was registered
                    // earlier. MainActivity can then open from the cached tables without a server
                    // round trip.
                    if (!database.getProfile().getToken().equals("")) {
                        Intent i = new Intent(Welcome.this, MainActivity.class);
                        startActivity(i);
                        finish();
                    }
                    else {
                        new AlertDialog.Builder(Welcome.this)
                                .setTitle("غير مسجل")
                                .setMessage("لا يوجد اتصال بالانترنت و لست مسجلا بالتطبيق, الرجاء الاتصال بالانترنت ثم أعد المحاولة, سيتم إغلاق التطبيق")
                                .setPositiveButton("حسنا", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // A launcher intent with NEW_TASK sends the user to the
                                        // home screen. finish() then closes this activity, so
                                        // returning to the app starts the splash again.
                                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                                        startMain.addCategory(Intent.CATEGORY_HOME);
                                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(startMain);
                                        finish();
                                    }
                                })
                                .show();
                    }
                } else {
                    // Once online, what happens next depends only on the server answer handled in
                    // createAccountCall's callbacks.
                    createAccountCall();
                }

            }
        }, SPLASH_TIME_OUT);
    }


    //Convert the bytes to a lowercase hex string
    private static String convertToHex(byte[] data) {
        // Each byte becomes exactly two characters, high nibble first, so a 20-byte SHA-1 digest
        // yields 40 characters.
        StringBuilder buf = new StringBuilder();
        for (byte b : data) {
            // The byte is promoted to int with sign extension, and the mask keeps only bits 4 to
            // 7. For (byte) 0xAF (value -81), the int is 0xFFFFFFAF, >>> 4 gives 0x0FFFFFFA, and &
            // 0x0F gives 10.
            int halfbyte = (b >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                // Values 0 to 9 map to '0' through '9' and values 10 to 15 map to 'a' through 'f'.
                // For 0xAF, the first pass appends 'a' (10) and the second appends 'f' (15),
                // giving "af".
                buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
                // The low nibble is picked up for the second pass. The loop condition two_halfs++
                // < 1 is true once (0 < 1) and false the next time (1 < 1), so the body runs
                // exactly twice per byte.
                halfbyte = b & 0x0F;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }


    //Hashing in SHA-1 the string you input
    public static String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        // ISO-8859-1 encodes each char as one byte, so the digest covers exactly one byte per
        // character of the input. Characters above U+00FF cannot be represented in that charset
        // and are encoded as a replacement byte.
        byte[] textBytes = text.getBytes("iso-8859-1");
        md.update(textBytes, 0, textBytes.length);
        byte[] sha1hash = md.digest();
        return convertToHex(sha1hash);
    }


    //Check if there is any network connections
    public boolean isOnline() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network. Any non-null result,
        // whatever its state, counts as online here.
        if (netInfo == null) {
            return false;
        }
        return true;
    }


    //Make the call to the account creation API
    public void createAccountCall() {
        createAccountCalled = true;
        // ANDROID_ID is the per-device identifier from secure settings. It is sent in clear
        // alongside its hashed form.
        String android_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.i("android_id", "createAccountCall");

        String hashed = null;
        try {
            // The hashes nest from the inside out: MD5 of the id, then SHA-1 of that, SHA-1 again,
            // and finally MD5 of the result.
            hashed = MD5.encrypt(SHA1(SHA1(MD5.encrypt(android_id))));

            // A new Retrofit instance is built for each call, using the base URL read in onCreate
            // and Gson to parse the body into BaseResponse.
            Retrofit retrofitCreateAccount = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            CreateAccoutAPI call = retrofitCreateAccount.create(CreateAccoutAPI.class);

            Call<BaseResponse> callCreateAccount =
                    call.create("YOUR_API_KEY",
                            android_id, hashed, "android");

            // enqueue sends the request off the main thread. On Android, Retrofit delivers
            // onResponse and onFailure back on the main thread, so the callbacks can touch the UI.
            callCreateAccount.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    // Only message codes 112, 108 and 107 with code 200 are acted on. Any other
                    // response, or one with no body, does nothing, so the splash stays open with
                    // the indicator showing.
                    if (response.body() == null) return;
                    if (response.body().getCode() == 200 &&
                            response.body().getMessage_code() == 112) {
                        // For message code 112, only the server's message is shown. No data is
                        // stored and no activity is started.
                        Toast.makeText(Welcome.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == 200 &&
                            response.body().getMessage_code() == 108) {
                        // Re-serializing getData() and parsing the JSON again turns whatever
                        // object Gson built for the generic data field into a typed
                        // SuccessCreateAccount.
                        String json = new Gson().toJson(response.body().getData());
                        SuccessCreateAccount successCreateAccount = new Gson().fromJson(json, SuccessCreateAccount.class);
                        SharedPreferences profileSpref = getSharedPreferences("Profile", MODE_PRIVATE);
                        SharedPreferences.Editor profileSprefEdit = profileSpref.edit();
                        profileSprefEdit.putString("token", successCreateAccount.getProfile().getToken());
                        // commit writes synchronously and finishes before the local tables are
                        // replaced and MainActivity starts.
                        profileSprefEdit.commit();
                        // Every table is emptied first, so after insertToDB the local data matches
                        // this response alone and rows from earlier runs cannot linger.
                        clearDB();
                        insertToDB(successCreateAccount);
                        Intent i = new Intent(Welcome.this, MainActivity.class);
                        startActivity(i);
                        finish();
                    } else if (response.body().getCode() == 200 &&
                            response.body().getMessage_code() == 107) {
                        // Message code 107 takes exactly the same path as 108: store the token,
                        // rebuild the tables, open MainActivity.
                        String json = new Gson().toJson(response.body().getData());
                        SuccessCreateAccount successCreateAccount = new Gson().fromJson(json, SuccessCreateAccount.class);
                        SharedPreferences profileSpref = getSharedPreferences("Profile", MODE_PRIVATE);
                        SharedPreferences.Editor profileSprefEdit = profileSpref.edit();
                        profileSprefEdit.putString("token", successCreateAccount.getProfile().getToken());
                        profileSprefEdit.commit();
                        clearDB();
                        insertToDB(successCreateAccount);
                        Intent i = new Intent(Welcome.this, MainActivity.class);
                        startActivity(i);
                        finish();

                    }


                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    // A network or parsing failure is treated like being offline: the stored
                    // profile token decides between opening MainActivity and showing the exit
                    // dialog.
                    if (!database.getProfile().getToken().equals("")) {
                        Intent i = new Intent(Welcome.this, MainActivity.class);
                        startActivity(i);
                        finish();
                    }
                    else {
                        new AlertDialog.Builder(Welcome.this)
                                .setTitle("غير مسجل")
                                .setMessage("لا يوجد اتصال بالانترنت و لست مسجلا بالتطبيق, الرجاء الاتصال بالانترنت ثم أعد المحاولة, سيتم إغلاق التطبيق")
                                .setPositiveButton("حسنا", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                                        startMain.addCategory(Intent.CATEGORY_HOME);
                                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(startMain);
                                        finish();
                                    }
                                })
                                .show();
                    }

                }
            });

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    //Save all data from the account response to the local database
    public void insertToDB(SuccessCreateAccount successCreateAccount) {
        // Each list is read through size() and iterated, so every list in the response must be
        // non-null. An empty list is simply skipped.
        if (successCreateAccount.getConfigs().size() > 0) {
            for (ConfigMainObject configMainObject : successCreateAccount.getConfigs()) {
                database.insertConfig(configMainObject.getId(), configMainObject.getName(), configMainObject.getUnqiue_name());
                if (configMainObject.getConfigurations().size() > 0) {
                    for (ConfigObject configObject : configMainObject.getConfigurations()) {
                        // Every configuration row is inserted with 0 for both leading arguments,
                        // whichever config it came from.
                        database.insertConfiguration(0, 0, configObject.getName(), configObject.getValue());
                    }
                }
            }
        }

        if (successCreateAccount.getSlider().size() > 0) {
            // The slider index follows the response order from 0, so the first slide is stored
            // with 0 and the third with 2.
            int counter = 0;
            for (SliderObject sliderObject : successCreateAccount.getSlider()) {
                database.insertSlider(counter, sliderObject.getTitle(), sliderObject.getImage(), sliderObject.getTarget(), sliderObject.getUrl());
                counter++;
            }
        }

        if (successCreateAccount.getCategories().size() > 0) {
            for (Category category : successCreateAccount.getCategories()) {
                // Top-level categories are stored with parent id 0.
                database.insertCategory(category.getId(), category.getName(), category.getImage(),
                        category.getIcon_image(), 0);

                if (category.getSub_categories().size() > 0) {
                    // Sub-categories are stored in the same table as top-level categories, at
                    // any depth, each under its parent's id.
                    insertSubCategories(category);
                }
            }
        }

        if (successCreateAccount.getProducts().size() > 0) {
            for (Product product : successCreateAccount.getProducts()) {
                // Math.round turns the price and offer price into the nearest whole number before
                // storage, so 19.5 is stored as 20.
                database.insertProduct(product.getId(), product.getName(), product.getImage(), product.getDescription(),
                        Math.round(product.getPrice()), product.getAvgRate(), Math.round(product.getOffer_price()),
                        product.getIs_offer(), product.getCategory_name());
            }
        }

        if (successCreateAccount.getNormal_offers().size() > 0) {
            for (Product product : successCreateAccount.getNormal_offers()) {
                database.insertNormalOffer(product.getId(), product.getName(), product.getImage(), product.getDescription(),
                        Math.round(product.getPrice()), product.getCategory_name(), product.getAvgRate(),
                        Math.round(product.getOffer_price()), product.getIs_offer(),
                        String.valueOf(product.getOffer_remain()));
            }
        }

        if (successCreateAccount.getSpecial_offers().size() > 0) {
            for (Offer offer : successCreateAccount.getSpecial_offers()) {
                database.insertSpecialOffer(offer.getId(), offer.getInformation(), offer.getImage_url(),
                        offer.getStart_date(), offer.getEnd_date(), Math.round(offer.getOffer_price()),
                        Math.round(offer.getPrice()), offer.getOffer_remain());
                if (offer.getProducts().size() > 0) {
                    for (Product product : offer.getProducts()) {
                        // Each product row carries the offer's id as its last argument, which
                        // links it to the special offer inserted just above.
                        database.insertSpecialOfferProduct(product.getId(), product.getName(), product.getImage(),
                                product.getDescription(), Math.round(product.getPrice()), product.getCategory_name(),
                                product.getIs_offer(), Math.round(product.getOffer_price()), product.getAvgRate(),
                                offer.getId());
                    }
                }

                if (offer.getImages().size() > 0) {
                    // The image counter restarts at 0 for every offer, so indexes are unique only
                    // within one offer id.
                    int counter = 0;
                    for (String image : offer.getImages()) {
                        database.insertSpecialOfferImage(counter, offer.getId(), image);
                        counter++;
                    }
                }
            }
        }


        if (successCreateAccount.getTop_searched_products().size() > 0) {
            for (Product product : successCreateAccount.getTop_searched_products()) {
                // The main products loop has already run, so a lookup id of 0 means the product
                // was not in that list. It is added to the products table before its top-searched
                // row, and an existing row is left untouched.
                if (database.getSingleProduct(product.getId()).getId() == 0) {
                    database.insertProduct(product.getId(), product.getName(), product.getImage(), product.getDescription(),
                            Math.round(product.getPrice()), product.getAvgRate(), Math.round(product.getOffer_price()),
                            product.getIs_offer(), product.getCategory_name());
                }
                database.insertTopSearchedProduct(product.getId(), product.getName(), product.getImage(), product.getDescription(),
                        Math.round(product.getPrice()), product.getCategory_name(),
                        product.getAvgRate(), Math.round(product.getOffer_price()), product.getIs_offer());
            }
        }


        if (successCreateAccount.getTop_rated_products().size() > 0) {
            for (Product product : successCreateAccount.getTop_rated_products()) {
                // Same rule as the top-searched list: add to the products table only when absent,
                // then always add the ranking row.
                if (database.getSingleProduct(product.getId()).getId() == 0) {
                    database.insertProduct(product.getId(), product.getName(), product.getImage(), product.getDescription(),
                            Math.round(product.getPrice()), product.getAvgRate(), Math.round(product.getOffer_price()),
                            product.getIs_offer(), product.getCategory_name());
                }
                database.insertTopRatedProduct(product.getId(), product.getName(), product.getImage(), product.getDescription(),
                        Math.round(product.getPrice()), product.getCategory_name(), product.getAvgRate(),
                        Math.round(product.getOffer_price()), product.getIs_offer());
            }
        }

        if (successCreateAccount.getTop_viewed_products().size() > 0) {
            for (Product product : successCreateAccount.getTop_viewed_products()) {
                // Same rule again for top-viewed products, so every ranked product also has a row
                // in the products table.
                if (database.getSingleProduct(product.getId()).getId() == 0) {
                    database.insertProduct(product.getId(), product.getName(), product.getImage(), product.getDescription(),
                            Math.round(product.getPrice()), product.getAvgRate(), Math.round(product.getOffer_price()),
                            product.getIs_offer(), product.getCategory_name());
                }
                database.insertTopViewedProduct(product.getId(), product.getName(), product.getImage(), product.getDescription(),
                        Math.round(product.getPrice()), product.getCategory_name(), product.getAvgRate(),
                        Math.round(product.getOffer_price()), product.getIs_offer());
            }
        }

        // The profile row is written only for a non-empty token. Otherwise the profile table stays
        // empty after clearDB, and the offline check in onCreate will treat the device as
        // unregistered.
        if (!successCreateAccount.getProfile().getToken().equals("")) {
            ProfileObject profileObject = successCreateAccount.getProfile();
            database.insertProfile(profileObject.getToken(), profileObject.getProduct_notification_flag(),
                    profileObject.getOffer_notification_flag(), profileObject.getMobile_number(),
                    profileObject.getId());
        }

    }

    /**
     * Walks the tree depth-first, storing each child under its direct parent's id. For category 5
     * with child 9, which has child 12, the rows inserted are (9, parent 5) and then (12, parent
     * 9).
     */
    public void insertSubCategories(Category category) {
        for (Category category1 : category.getSub_categories()) {
            database.insertCategory(category1.getId(), category1.getName(), category1.getImage(),
                    category1.getIcon_image(), category.getId());
            if (category1.getSub_categories().size() > 0) {
                insertSubCategories(category1);
            }
        }
    }

    /**
     * Empties the same 13 tables that insertToDB fills, profile included. The token saved in
     * SharedPreferences is not touched here.
     */
    public void clearDB() {
        database.clearConfigs();
        database.clearConfigurations();
        database.clearSlider();
        database.clearCategories();
        database.clearProducts();
        database.clearNormalOffers();
        database.clearSpecialOffers();
        database.clearSpecialOfferProducts();
        database.clearSpecialOfferImages();
        database.clearTopRatedProducts();
        database.clearTopSearchedProducts();
        database.clearTopViewedProducts();
        database.clearProfile();
    }
}
