/*
 * Caches store data in a local SQLite file and maps its rows back to model objects. Database is
 * the public entry point; it delegates to the nested SQLiteOpenHelper subclass DB, which holds
 * every table and column name plus the statements that create and drop fifteen tables. Each public
 * method asks the helper for the writable database, then either builds ContentValues for an insert
 * or update, or runs a query and copies cursor columns by index into Category, Product, Offer and
 * other model objects. Because no table has a key, inserting the same id twice stores two rows.
 * Callers rely on the clear methods to empty a table before storing it again.
 */
package com.apps.scit.e_store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.apps.scit.e_store.Model.Category;
import com.apps.scit.e_store.Model.ConfigMainObject;
import com.apps.scit.e_store.Model.ConfigObject;
import com.apps.scit.e_store.Model.Notification;
import com.apps.scit.e_store.Model.Offer;
import com.apps.scit.e_store.Model.Product;
import com.apps.scit.e_store.Model.ProductImage;
import com.apps.scit.e_store.Model.ProfileObject;
import com.apps.scit.e_store.Model.SliderObject;
import com.apps.scit.e_store.Model.SpecialOfferImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps one DB helper and turns every table operation into a single SQLiteDatabase call, so
 * callers never build SQL or handle cursors themselves.
 */
public class Database {
    /**
     * Static, so every Database instance works through whichever helper the most recent
     * constructor call created; the unqualified this.database in each method resolves to this
     * shared field, not to the local variable of the same name.
     */
    private static DB database;

    /**
     * Replaces the shared helper on every construction, so an instance created earlier starts
     * using the new helper too; no file is opened here, only when a method first asks for the
     * database.
     */
    public Database(Context context) {
        database = new DB(context);
    }

    /**
     * Appends one row to Configs and returns SQLiteDatabase.insert's result, the new row id, or -1
     * if the insert failed; an existing row with the same id is kept, not replaced.
     */
    public long insertConfig(int id, String name, String unique_name) {
        // The local name shadows the field, so the field must be read as this.database here and in
        // every method below.
        SQLiteDatabase database = this.database.getWritableDatabase();

        ContentValues content = new ContentValues();
        content.put(DB.Configs_id, id);
        content.put(DB.Configs_name, name);
        content.put(DB.Configs_unique_name, unique_name);

        return database.insert(DB.Configs, null, content);
    }

    /**
     * Stores one name/value pair whose config_id points at a Configs row id;
     * getConfigurations(config_id) later reads back every pair sharing that value.
     */
    public long insertConfiguration(int id, int config_id, String name, String value) {
        SQLiteDatabase database = this.database.getWritableDatabase();

        ContentValues content = new ContentValues();
        content.put(DB.Configurations_id, id);
        content.put(DB.Configurations_config_id, config_id);
        content.put(DB.Configurations_name, name);
        content.put(DB.Configurations_value, value);

        return database.insert(DB.Configurations, null, content);
    }

    /**
     * Appends one Slider row; target is stored as an INTEGER and url as text, and getSliders
     * returns them in the same column order used here.
     */
    public long insertSlider(int id, String title, String image, int target, String url) {
        SQLiteDatabase database = this.database.getWritableDatabase();

        ContentValues content = new ContentValues();
        content.put(DB.Slider_id, id);
        content.put(DB.Slider_title, title);
        content.put(DB.Slider_image, image);
        content.put(DB.Slider_target, target);
        content.put(DB.Slider_url, url);

        return database.insert(DB.Slider, null, content);
    }

    /**
     * Stores one category with its parent_id, which is the column getCategories filters on to list
     * children and getCategoryParent returns to walk one level up.
     */
    public long insertCategory(int id, String name, String image, String icon_image, int parent_id) {
        SQLiteDatabase database = this.database.getWritableDatabase();

        ContentValues content = new ContentValues();
        content.put(DB.Categories_id, id);
        content.put(DB.Categories_name, name);
        content.put(DB.Categories_image, image);
        content.put(DB.Categories_icon_image, icon_image);
        content.put(DB.Categories_parent_id, parent_id);

        return database.insert(DB.Categories, null, content);
    }

    /**
     * Leaves the available and is_rated columns NULL; only updateProduct fills available and only
     * updateProductsIsRated fills is_rated, so a freshly inserted product reads back 0 for both
     * through SQLite's NULL-to-0 conversion in getInt.
     */
    public long insertProduct(int id, String name, String image, String description, int price, String avgRate, int offer_price, int is_offer, String category_name) {
        SQLiteDatabase database = this.database.getWritableDatabase();

        ContentValues content = new ContentValues();
        content.put(DB.Products_id, id);
        content.put(DB.Products_name, name);
        content.put(DB.Products_image, image);
        content.put(DB.Products_description, description);
        content.put(DB.Products_price, price);
        content.put(DB.Products_avgRate, avgRate);
        content.put(DB.Products_offer_price, offer_price);
        content.put(DB.Products_is_offer, is_offer);
        content.put(DB.Products_category_name, category_name);

        return database.insert(DB.Products, null, content);
    }

    /**
     * Links an image to a product through product_id; getProductImages and deleteProductImages
     * both select on that column, so every image of one product shares it.
     */
    public long insertProductImage(int id, String image, int product_id) {
        SQLiteDatabase database = this.database.getWritableDatabase();

        ContentValues content = new ContentValues();
        content.put(DB.ProductImages_id, id);
        content.put(DB.ProductImages_image, image);
        content.put(DB.ProductImages_product_id, product_id);

        return database.insert(DB.ProductImages, null, content);
    }

    /**
     * Parameter order puts category_name before avgRate, unlike insertProduct; offer_remain is
     * stored as text, and available and is_rated stay NULL until updateNormalOffer or
     * updateNormalOfferIsRated writes them.
     */
    public long insertNormalOffer(int id, String name, String image, String description, int price, String category_name, String avgRate, int offer_price, int is_offer, String offer_remain) {
        SQLiteDatabase database = this.database.getWritableDatabase();

        ContentValues content = new ContentValues();
        content.put(DB.NormalOffers_id, id);
        content.put(DB.NormalOffers_name, name);
        content.put(DB.NormalOffers_image, image);
        content.put(DB.NormalOffers_description, description);
        content.put(DB.NormalOffers_price, price);
        content.put(DB.NormalOffers_category_name, category_name);
        content.put(DB.NormalOffers_avgRate, avgRate);
        content.put(DB.NormalOffers_offer_price, offer_price);
        content.put(DB.NormalOffers_is_offer, is_offer);
        content.put(DB.NormalOffers_offer_remain, offer_remain);

        return database.insert(DB.NormalOffers, null, content);
    }

    /**
     * Start and end dates are stored exactly as given, as text; offer_remain is text too and can
     * later be rewritten by updateSpecialOfferRemain.
     */
    public long insertSpecialOffer(int id, String information, String image_url, String start_date, String end_date, int offer_price, int price, String offer_remain) {
        SQLiteDatabase database = this.database.getWritableDatabase();

        ContentValues content = new ContentValues();
        content.put(DB.SpecialOffers_id, id);
        content.put(DB.SpecialOffers_information, information);
        content.put(DB.SpecialOffers_image_url, image_url);
        content.put(DB.SpecialOffers_start_date, start_date);
        content.put(DB.SpecialOffers_end_date, end_date);
        content.put(DB.SpecialOffers_offer_price, offer_price);
        content.put(DB.SpecialOffers_price, price);
        content.put(DB.SpecialOffers_offer_remain, offer_remain);

        return database.insert(DB.SpecialOffers, null, content);
    }

    /**
     * Stores a product belonging to a special offer; offer_id is the value getSpecialOfferProducts
     * filters on, so it must equal the id passed to insertSpecialOffer for the products to be
     * found.
     */
    public long insertSpecialOfferProduct(int id, String name, String image, String description, int price, String category_name, int is_offer, int offer_price, String avgRate, int offer_id) {
        SQLiteDatabase database = this.database.getWritableDatabase();

        ContentValues content = new ContentValues();
        content.put(DB.SpecialOfferProducts_id, id);
        content.put(DB.SpecialOfferProducts_name, name);
        content.put(DB.SpecialOfferProducts_image, image);
        content.put(DB.SpecialOfferProducts_description, description);
        content.put(DB.SpecialOfferProducts_price, price);
        content.put(DB.SpecialOfferProducts_category_name, category_name);
        content.put(DB.SpecialOfferProducts_is_offer, is_offer);
        content.put(DB.SpecialOfferProducts_offer_price, offer_price);
        content.put(DB.SpecialOfferProducts_avgRate, avgRate);
        content.put(DB.SpecialOfferProducts_offer_id, offer_id);

        return database.insert(DB.SpecialOfferProducts, null, content);
    }

    /**
     * Each image row carries the offer_id that getSpecialOfferImages selects on; several images
     * can share one offer.
     */
    public long insertSpecialOfferImage(int id, int offer_id, String image_url) {
        SQLiteDatabase database = this.database.getWritableDatabase();

        ContentValues content = new ContentValues();
        content.put(DB.SpecialOfferImages_id, id);
        content.put(DB.SpecialOfferImages_offer_id, offer_id);
        content.put(DB.SpecialOfferImages_image_url, image_url);

        return database.insert(DB.SpecialOfferImages, null, content);
    }

    /**
     * Writes to the TopSearchedProducts table, whose shape is identical to the top-rated and
     * top-viewed tables below; only the target table differs between the three insert methods.
     */
    public long insertTopSearchedProduct(int id, String name, String image, String description, int price, String category_name, String avgRate, int offer_price, int is_offer) {
        SQLiteDatabase database = this.database.getWritableDatabase();

        ContentValues content = new ContentValues();
        content.put(DB.TopSearchedProducts_id, id);
        content.put(DB.TopSearchedProducts_name, name);
        content.put(DB.TopSearchedProducts_image, image);
        content.put(DB.TopSearchedProducts_description, description);
        content.put(DB.TopSearchedProducts_price, price);
        content.put(DB.TopSearchedProducts_category_name, category_name);
        content.put(DB.TopSearchedProducts_avgRate, avgRate);
        content.put(DB.TopSearchedProducts_offer_price, offer_price);
        content.put(DB.TopSearchedProducts_is_offer, is_offer);

        return database.insert(DB.TopSearchedProducts, null, content);
    }

    /**
     * Same columns and order as insertTopSearchedProduct, stored in TopRatedProducts instead.
     */
    public long insertTopRatedProduct(int id, String name, String image, String description, int price, String category_name, String avgRate, int offer_price, int is_offer) {
        SQLiteDatabase database = this.database.getWritableDatabase();

        ContentValues content = new ContentValues();
        content.put(DB.TopRatedProducts_id, id);
        content.put(DB.TopRatedProducts_name, name);
        content.put(DB.TopRatedProducts_image, image);
        content.put(DB.TopRatedProducts_description, description);
        content.put(DB.TopRatedProducts_price, price);
        content.put(DB.TopRatedProducts_category_name, category_name);
        content.put(DB.TopRatedProducts_avgRate, avgRate);
        content.put(DB.TopRatedProducts_offer_price, offer_price);
        content.put(DB.TopRatedProducts_is_offer, is_offer);

        return database.insert(DB.TopRatedProducts, null, content);
    }

    /**
     * Same columns and order as insertTopSearchedProduct, stored in TopViewedProducts instead.
     */
    public long insertTopViewedProduct(int id, String name, String image, String description, int price, String category_name, String avgRate, int offer_price, int is_offer) {
        SQLiteDatabase database = this.database.getWritableDatabase();

        ContentValues content = new ContentValues();
        content.put(DB.TopViewedProducts_id, id);
        content.put(DB.TopViewedProducts_name, name);
        content.put(DB.TopViewedProducts_image, image);
        content.put(DB.TopViewedProducts_description, description);
        content.put(DB.TopViewedProducts_price, price);
        content.put(DB.TopViewedProducts_category_name, category_name);
        content.put(DB.TopViewedProducts_avgRate, avgRate);
        content.put(DB.TopViewedProducts_offer_price, offer_price);
        content.put(DB.TopViewedProducts_is_offer, is_offer);

        return database.insert(DB.TopViewedProducts, null, content);
    }

    /**
     * Nothing here stops a second profile row; getProfile then returns the values of the last row
     * the cursor visits, and updateProfile rewrites every row at once.
     */
    public long insertProfile(String token, int product_notification_flag, int offer_notification_flag, String mobile_number, int id) {
        SQLiteDatabase database = this.database.getWritableDatabase();

        ContentValues content = new ContentValues();
        content.put(DB.Profile_token, token);
        content.put(DB.Profile_product_notification_flag, product_notification_flag);
        content.put(DB.Profile_offer_notification_flag, offer_notification_flag);
        content.put(DB.Profile_mobile_number, mobile_number);
        content.put(DB.Profile_id, id);

        return database.insert(DB.Profile, null, content);
    }

    /**
     * Notifications have no id column, so rows are told apart only by text and date and identical
     * notifications are stored twice.
     */
    public long insertNotification(String text, String date) {
        SQLiteDatabase database = this.database.getWritableDatabase();

        ContentValues content = new ContentValues();
        content.put(DB.Notifications_text, text);
        content.put(DB.Notifications_date, date);

        return database.insert(DB.Notifications, null, content);
    }

    /**
     * Reads through the writable database like every query here; cursor indexes 0 to 2 follow the
     * columns array, not the table definition, so reordering that array would shift every
     * getInt/getString call below it.
     */
    public List<ConfigMainObject> getConfigs() {
        SQLiteDatabase database = this.database.getWritableDatabase();
        List<ConfigMainObject> list = new ArrayList<>();

        String[] columns = {DB.Configs_id, DB.Configs_name, DB.Configs_unique_name};
        Cursor cursor = database.query(DB.Configs, columns, null, null, null, null, null);

        // A fresh cursor sits before the first row, so moveToNext both advances and ends the loop;
        // an empty table yields an empty list, never null.
        while (cursor.moveToNext()) {
            ConfigMainObject object = new ConfigMainObject(cursor.getInt(0), cursor.getString(1), cursor.getString(2));

            list.add(object);
        }

        // Closing after the loop releases the cursor's window; the returned list holds copies, so
        // it stays usable afterwards.
        cursor.close();
        return list;
    }

    /**
     * Returns only the configuration rows whose config_id equals the argument; an id with no rows
     * gives an empty list.
     */
    public List<ConfigObject> getConfigurations(int id) {
        SQLiteDatabase database = this.database.getWritableDatabase();
        List<ConfigObject> list = new ArrayList<>();

        String[] columns = {DB.Configurations_id, DB.Configurations_config_id, DB.Configurations_name, DB.Configurations_value};
        // For id 7 the selection is config_id='7'; the quoted text is compared with the INTEGER
        // column under SQLite's type affinity, so it still matches the stored integer 7.
        String selection = DB.Configurations_config_id + "='" + id + "'";
        Cursor cursor = database.query(DB.Configurations, columns, selection, null, null, null, null);

        while (cursor.moveToNext()) {
            ConfigObject object = new ConfigObject(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3));

            list.add(object);
        }

        cursor.close();
        return list;
    }

    /**
     * Returns all slider rows with no ORDER BY, so their order is whatever SQLite returns for a
     * full table scan.
     */
    public List<SliderObject> getSliders() {
        SQLiteDatabase database = this.database.getWritableDatabase();
        List<SliderObject> list = new ArrayList<>();

        String[] columns = {DB.Slider_id, DB.Slider_title, DB.Slider_image, DB.Slider_target, DB.Slider_url};
        Cursor cursor = database.query(DB.Slider, columns, null, null, null, null, null);

        while (cursor.moveToNext()) {
            SliderObject object = new SliderObject(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3), cursor.getString(4));

            list.add(object);
        }

        cursor.close();
        return list;
    }

    /**
     * Lists only the direct children of parent_id, one level deep; grandchildren need another call
     * with a child's id.
     */
    public List<Category> getCategories(int parent_id) {
        SQLiteDatabase database = this.database.getWritableDatabase();
        List<Category> list = new ArrayList<>();

        String[] columns = {DB.Categories_id, DB.Categories_name, DB.Categories_image, DB.Categories_icon_image, DB.Categories_parent_id};
        // For parent_id 3 the clause reads parent_id='3', matched against the INTEGER column
        // through affinity as in getConfigurations.
        String selection = DB.Categories_parent_id + "='" + parent_id + "'";
        Cursor cursor = database.query(DB.Categories, columns, selection, null, null, null, null);

        while (cursor.moveToNext()) {
            Category category = new Category(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4));

            list.add(category);
        }

        cursor.close();
        return list;
    }

    /**
     * Returns a default-constructed Category when no row has this id, so callers get an object
     * even for an unknown id; if several rows share the id, the last one visited overwrites the
     * earlier ones.
     */
    public Category getSingleCategory(int id) {
        SQLiteDatabase database = this.database.getWritableDatabase();

        Category category = new Category();

        String[] columns = {DB.Categories_id, DB.Categories_name, DB.Categories_image, DB.Categories_icon_image, DB.Categories_parent_id};
        String selection = DB.Categories_id + "='" + id + "'";
        Cursor cursor = database.query(DB.Categories, columns, selection, null, null, null, null);

        // Copies only cursor columns 0 to 3 into the object; the fifth queried column, parent_id,
        // is available through getCategoryParent.
        while (cursor.moveToNext()) {
            category.setId(cursor.getInt(0));
            category.setName(cursor.getString(1));
            category.setImage(cursor.getString(2));
            category.setIcon_image(cursor.getString(3));
        }

        cursor.close();
        return category;
    }

    /**
     * Returns the parent_id stored for one category, or 0 when no row has this id, which callers
     * cannot tell apart from a stored parent_id of 0.
     */
    public int getCategoryParent(int id) {
        SQLiteDatabase database = this.database.getWritableDatabase();

        String[] columns = {DB.Categories_parent_id};
        String selection = DB.Categories_id + "='" + id + "'";
        Cursor cursor = database.query(DB.Categories, columns, selection, null, null, null, null);

        // Starting at 0 gives the not-found result; with duplicate ids the loop leaves the last
        // row's parent.
        int parent_id = 0;

        while (cursor.moveToNext()) {
            parent_id = cursor.getInt(0);
        }

        cursor.close();
        return parent_id;
    }

    /**
     * Queries nine columns, leaving out available and is_rated, and passes them in the order of
     * the nine-argument Product constructor: id, name, image, description, price, avgRate,
     * offer_price, is_offer, category_name.
     */
    public List<Product> getProducts() {
        SQLiteDatabase database = this.database.getWritableDatabase();
        List<Product> list = new ArrayList<>();

        String[] columns = {DB.Products_id, DB.Products_name, DB.Products_image, DB.Products_description, DB.Products_price, DB.Products_avgRate, DB.Products_offer_price, DB.Products_is_offer, DB.Products_category_name};
        Cursor cursor = database.query(DB.Products, columns, null, null, null, null, null);

        while (cursor.moveToNext()) {
            Product product = new Product(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getInt(4), cursor.getString(5), cursor.getInt(6), cursor.getInt(7), cursor.getString(8));

            list.add(product);
        }

        cursor.close();
        return list;
    }

    /**
     * Unlike getProducts this also reads available; an unknown id returns an empty Product, and
     * duplicate ids leave the last row's values.
     */
    public Product getSingleProduct(int id) {
        SQLiteDatabase database = this.database.getWritableDatabase();
        Product product = new Product();

        String[] columns = {DB.Products_id, DB.Products_name, DB.Products_image, DB.Products_description, DB.Products_price, DB.Products_avgRate, DB.Products_offer_price, DB.Products_is_offer, DB.Products_category_name, DB.Products_available};
        String selection = DB.Products_id + "='" + id + "'";
        Cursor cursor = database.query(DB.Products, columns, selection, null, null, null, null);

        while (cursor.moveToNext()) {
            product.setId(cursor.getInt(0));
            product.setName(cursor.getString(1));
            product.setImage(cursor.getString(2));
            product.setDescription(cursor.getString(3));
            // The price is stored as an INTEGER and turned into a Float by way of its decimal
            // text, so a stored 1500 becomes "1500" and then 1500.0f.
            product.setPrice(Float.valueOf(String.valueOf(cursor.getInt(4))));
            product.setAvgRate((cursor.getString(5)));
            product.setOffer_price(Float.valueOf(String.valueOf(cursor.getInt(6))));
            product.setIs_offer(cursor.getInt(7));
            product.setCategory_name(cursor.getString(8));
            // Reads 0 for a product that was only inserted and never passed through updateProduct,
            // since available is NULL until then.
            product.setAvailable(cursor.getInt(9));
        }

        cursor.close();
        return product;
    }

    /**
     * Returns 0 both when the id is missing and when is_rated was never set, because the initial
     * value and a NULL column both come back as 0.
     */
    public int getProductIsRated(int id) {
        SQLiteDatabase database = this.database.getWritableDatabase();

        String[] columns = {DB.Products_is_rated};
        // Unquoted form, for example id = 12, compared directly with the INTEGER column; the
        // quoted form used elsewhere matches the same rows.
        String selection = DB.Products_id + " = " + id;
        Cursor cursor = database.query(DB.Products, columns, selection, null, null, null, null);

        int is_rated = 0;

        while (cursor.moveToNext()) {
            is_rated = cursor.getInt(0);
        }

        cursor.close();
        return is_rated;
    }

    /**
     * Returns every image row for one product_id; without an ORDER BY the order follows SQLite's
     * scan.
     */
    public List<ProductImage> getProductImages(int product_id) {
        SQLiteDatabase database = this.database.getWritableDatabase();
        List<ProductImage> list = new ArrayList<>();

        String[] columns = {DB.ProductImages_id, DB.ProductImages_image, DB.ProductImages_product_id};
        String selection = DB.ProductImages_product_id + " = " + product_id;
        Cursor cursor = database.query(DB.ProductImages, columns, selection, null, null, null, null);

        while (cursor.moveToNext()) {
            ProductImage image = new ProductImage(cursor.getInt(0), cursor.getString(1), cursor.getInt(2));

            list.add(image);
        }

        cursor.close();
        return list;
    }

    /**
     * Builds products with the ten-argument constructor; the last column, offer_remain, is stored
     * as text but read here with getInt, so SQLite converts the text to an integer before it
     * reaches Product.
     */
    public List<Product> getNormalOffers() {
        SQLiteDatabase database = this.database.getWritableDatabase();
        List<Product> list = new ArrayList<>();

        String[] columns = {DB.NormalOffers_id, DB.NormalOffers_name, DB.NormalOffers_image, DB.NormalOffers_description, DB.NormalOffers_price, DB.NormalOffers_avgRate, DB.NormalOffers_offer_price, DB.NormalOffers_is_offer, DB.NormalOffers_category_name, DB.NormalOffers_offer_remain};
        Cursor cursor = database.query(DB.NormalOffers, columns, null, null, null, null, null);

        while (cursor.moveToNext()) {
            Product product = new Product(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getInt(4), cursor.getString(5), cursor.getInt(6), cursor.getInt(7), cursor.getString(8),
                    cursor.getInt(9));

            list.add(product);
        }

        cursor.close();
        return list;
    }

    /**
     * Reads the available column as the tenth value instead of offer_remain; unknown ids return an
     * empty Product and duplicates leave the last row's values.
     */
    public Product getSingleNormalOffer(int id) {
        SQLiteDatabase database = this.database.getWritableDatabase();
        Product product = new Product();

        String[] columns = {DB.NormalOffers_id, DB.NormalOffers_name, DB.NormalOffers_image, DB.NormalOffers_description, DB.NormalOffers_price, DB.NormalOffers_avgRate, DB.NormalOffers_offer_price, DB.NormalOffers_is_offer, DB.NormalOffers_category_name, DB.NormalOffers_available};
        String selection = DB.NormalOffers_id + "='" + id + "'";
        Cursor cursor = database.query(DB.NormalOffers, columns, selection, null, null, null, null);

        while (cursor.moveToNext()) {
            product.setId(cursor.getInt(0));
            product.setName(cursor.getString(1));
            product.setImage(cursor.getString(2));
            product.setDescription(cursor.getString(3));
            // Same int-to-Float conversion by way of text as in getSingleProduct, so a stored 900
            // becomes 900.0f.
            product.setPrice(Float.valueOf(String.valueOf(cursor.getInt(4))));
            product.setAvgRate((cursor.getString(5)));
            product.setOffer_price(Float.valueOf(String.valueOf(cursor.getInt(6))));
            product.setIs_offer(cursor.getInt(7));
            product.setCategory_name(cursor.getString(8));
            product.setAvailable(cursor.getInt(9));
        }

        cursor.close();
        return product;
    }

    /**
     * Mirrors getProductIsRated for the NormalOffers table: 0 for a missing id or a never-set
     * flag.
     */
    public int getNormalOfferIsRated(int id) {
        SQLiteDatabase database = this.database.getWritableDatabase();

        String[] columns = {DB.NormalOffers_is_rated};
        String selection = DB.NormalOffers_id + " = " + id;
        Cursor cursor = database.query(DB.NormalOffers, columns, selection, null, null, null, null);

        int is_rated = 0;

        while (cursor.moveToNext()) {
            is_rated = cursor.getInt(0);
        }

        cursor.close();
        return is_rated;
    }

    /**
     * Keeps offer_remain as a string, so after updateSpecialOfferRemain(id, 3600) the Offer
     * receives "3600.0" rather than a number.
     */
    public List<Offer> getSpecialOffers() {
        SQLiteDatabase database = this.database.getWritableDatabase();
        List<Offer> list = new ArrayList<>();

        String[] columns = {DB.SpecialOffers_id, DB.SpecialOffers_information, DB.SpecialOffers_image_url, DB.SpecialOffers_start_date, DB.SpecialOffers_end_date, DB.SpecialOffers_offer_price, DB.SpecialOffers_price, DB.SpecialOffers_offer_remain};
        Cursor cursor = database.query(DB.SpecialOffers, columns, null, null, null, null, null);

        while (cursor.moveToNext()) {
            Offer offer = new Offer(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getInt(5), cursor.getInt(6), cursor.getString(7));

            list.add(offer);
        }

        cursor.close();
        return list;
    }

    /**
     * An unknown id returns a default Offer; the integer prices go straight to the setters with no
     * Float conversion, unlike the product lookups.
     */
    public Offer getSingleSpecialOffer(int id) {
        SQLiteDatabase database = this.database.getWritableDatabase();
        Offer offer = new Offer();

        String[] columns = {DB.SpecialOffers_id, DB.SpecialOffers_information, DB.SpecialOffers_image_url, DB.SpecialOffers_start_date, DB.SpecialOffers_end_date, DB.SpecialOffers_offer_price, DB.SpecialOffers_price, DB.SpecialOffers_offer_remain};
        String selection = DB.SpecialOffers_id + "='" + id + "'";
        Cursor cursor = database.query(DB.SpecialOffers, columns, selection, null, null, null, null);

        while (cursor.moveToNext()) {
            offer.setId(cursor.getInt(0));
            offer.setInformation(cursor.getString(1));
            offer.setImage_url(cursor.getString(2));
            offer.setStart_date(cursor.getString(3));
            offer.setEnd_date(cursor.getString(4));
            offer.setOffer_price(cursor.getInt(5));
            offer.setPrice(cursor.getInt(6));
            offer.setOffer_remain(cursor.getString(7));
        }

        cursor.close();
        return offer;
    }

    /**
     * Filters on offer_id but does not query it, so the returned products do not carry the offer
     * they belong to.
     */
    public List<Product> getSpecialOfferProducts(int offer_id) {
        SQLiteDatabase database = this.database.getWritableDatabase();
        List<Product> list = new ArrayList<>();

        String[] columns = {DB.SpecialOfferProducts_id, DB.SpecialOfferProducts_name, DB.SpecialOfferProducts_image, DB.SpecialOfferProducts_description, DB.SpecialOfferProducts_price, DB.SpecialOfferProducts_category_name, DB.SpecialOfferProducts_is_offer, DB.SpecialOfferProducts_offer_price, DB.SpecialOfferProducts_avgRate};
        String selection = DB.SpecialOfferProducts_offer_id + "='" + offer_id + "'";
        Cursor cursor = database.query(DB.SpecialOfferProducts, columns, selection, null, null, null, null);

        // Index 8 (avgRate) becomes the sixth argument, index 7 (offer_price) the seventh, index 6
        // (is_offer) the eighth and index 5 (category_name) the last, reproducing the constructor
        // order getProducts uses.
        while (cursor.moveToNext()) {
            // Column order differs from the Product constructor's argument order
            Product product = new Product(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getInt(4), cursor.getString(8), cursor.getInt(7), cursor.getInt(6), cursor.getString(5));

            list.add(product);
        }

        cursor.close();
        return list;
    }

    /**
     * Returns all image rows sharing one offer_id, each mapped with id, offer_id and image_url in
     * that order.
     */
    public List<SpecialOfferImage> getSpecialOfferImages(int offer_id) {
        SQLiteDatabase database = this.database.getWritableDatabase();
        List<SpecialOfferImage> list = new ArrayList<>();

        String[] columns = {DB.SpecialOfferImages_id, DB.SpecialOfferImages_offer_id, DB.SpecialOfferImages_image_url};
        String selection = DB.SpecialOfferImages_offer_id + "='" + offer_id + "'";
        Cursor cursor = database.query(DB.SpecialOfferImages, columns, selection, null, null, null, null);

        while (cursor.moveToNext()) {
            SpecialOfferImage image = new SpecialOfferImage(cursor.getInt(0), cursor.getInt(1), cursor.getString(2));

            list.add(image);
        }

        cursor.close();
        return list;
    }

    /**
     * The table keeps category_name at index 5 and avgRate at 6, so the constructor receives
     * indexes 6, 7, 8 and then 5 to land each value in its Product slot; the two methods below use
     * the same remapping.
     */
    public List<Product> getTopSearchedProducts() {
        SQLiteDatabase database = this.database.getWritableDatabase();
        List<Product> list = new ArrayList<>();

        String[] columns = {DB.TopSearchedProducts_id, DB.TopSearchedProducts_name, DB.TopSearchedProducts_image, DB.TopSearchedProducts_description, DB.TopSearchedProducts_price, DB.TopSearchedProducts_category_name, DB.TopSearchedProducts_avgRate, DB.TopSearchedProducts_offer_price, DB.TopSearchedProducts_is_offer};
        Cursor cursor = database.query(DB.TopSearchedProducts, columns, null, null, null, null, null);

        while (cursor.moveToNext()) {
            Product product = new Product(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getInt(4), cursor.getString(6), cursor.getInt(7), cursor.getInt(8), cursor.getString(5));

            list.add(product);
        }

        cursor.close();
        return list;
    }

    /**
     * Same column list and index remapping as getTopSearchedProducts, reading TopRatedProducts
     * instead.
     */
    public List<Product> getTopRatedProducts() {
        SQLiteDatabase database = this.database.getWritableDatabase();
        List<Product> list = new ArrayList<>();

        String[] columns = {DB.TopRatedProducts_id, DB.TopRatedProducts_name, DB.TopRatedProducts_image, DB.TopRatedProducts_description, DB.TopRatedProducts_price, DB.TopRatedProducts_category_name, DB.TopRatedProducts_avgRate, DB.TopRatedProducts_offer_price, DB.TopRatedProducts_is_offer};
        Cursor cursor = database.query(DB.TopRatedProducts, columns, null, null, null, null, null);

        while (cursor.moveToNext()) {
            Product product = new Product(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getInt(4), cursor.getString(6), cursor.getInt(7), cursor.getInt(8), cursor.getString(5));

            list.add(product);
        }

        cursor.close();
        return list;
    }

    /**
     * Same column list and index remapping as getTopSearchedProducts, reading TopViewedProducts
     * instead.
     */
    public List<Product> getTopViewedProducts() {
        SQLiteDatabase database = this.database.getWritableDatabase();
        List<Product> list = new ArrayList<>();

        String[] columns = {DB.TopViewedProducts_id, DB.TopViewedProducts_name, DB.TopViewedProducts_image, DB.TopViewedProducts_description, DB.TopViewedProducts_price, DB.TopViewedProducts_category_name, DB.TopViewedProducts_avgRate, DB.TopViewedProducts_offer_price, DB.TopViewedProducts_is_offer};
        Cursor cursor = database.query(DB.TopViewedProducts, columns, null, null, null, null, null);

        while (cursor.moveToNext()) {
            Product product = new Product(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getInt(4), cursor.getString(6), cursor.getInt(7), cursor.getInt(8), cursor.getString(5));

            list.add(product);
        }

        cursor.close();
        return list;
    }

    /**
     * With no rows this returns a default ProfileObject; with several rows each one overwrites the
     * previous, so the last row visited wins.
     */
    public ProfileObject getProfile() {
        SQLiteDatabase database = this.database.getWritableDatabase();
        ProfileObject object = new ProfileObject();

        String[] columns = {DB.Profile_token, DB.Profile_product_notification_flag, DB.Profile_offer_notification_flag, DB.Profile_mobile_number, DB.Profile_id};
        Cursor cursor = database.query(DB.Profile, columns, null, null, null, null, null);

        while (cursor.moveToNext()) {
            object.setToken(cursor.getString(0));
            object.setProduct_notification_flag(cursor.getInt(1));
            object.setOffer_notification_flag(cursor.getInt(2));
            object.setMobile_number(cursor.getString(3));
            object.setId(cursor.getInt(4));
        }

        cursor.close();
        return object;
    }

    /**
     * Returns every stored notification as text and date; with no ORDER BY, the order is whatever
     * SQLite returns for the scan.
     */
    public List<Notification> getNotifications() {
        SQLiteDatabase database = this.database.getWritableDatabase();
        List<Notification> list = new ArrayList<>();

        String[] columns = {DB.Notifications_text, DB.Notifications_date};
        Cursor cursor = database.query(DB.Notifications, columns, null, null, null, null, null);

        while (cursor.moveToNext()) {
            Notification notification = new Notification(cursor.getString(0), cursor.getString(1));

            list.add(notification);
        }

        cursor.close();
        return list;
    }

    /**
     * A null where clause makes delete remove every row and return how many were removed, 0 for an
     * already empty table.
     */
    public int clearConfigs() {
        SQLiteDatabase database = this.database.getWritableDatabase();
        return database.delete(DB.Configs, null, null);
    }

    /**
     * Empties Configurations independently of Configs; clearing one table leaves the other
     * untouched.
     */
    public int clearConfigurations() {
        SQLiteDatabase database = this.database.getWritableDatabase();
        return database.delete(DB.Configurations, null, null);
    }

    public int clearSlider() {
        SQLiteDatabase database = this.database.getWritableDatabase();
        return database.delete(DB.Slider, null, null);
    }

    /**
     * Removes all categories at every level, since the delete has no filter on parent_id.
     */
    public int clearCategories() {
        SQLiteDatabase database = this.database.getWritableDatabase();
        return database.delete(DB.Categories, null, null);
    }

    /**
     * Leaves ProductImages untouched; images are removed only through deleteProductImages, one
     * product at a time.
     */
    public int clearProducts() {
        SQLiteDatabase database = this.database.getWritableDatabase();
        return database.delete(DB.Products, null, null);
    }

    public int clearNormalOffers() {
        SQLiteDatabase database = this.database.getWritableDatabase();
        return database.delete(DB.NormalOffers, null, null);
    }

    /**
     * Removes only the offer rows; SpecialOfferProducts and SpecialOfferImages have their own
     * clear methods and keep their rows until those are called.
     */
    public int clearSpecialOffers() {
        SQLiteDatabase database = this.database.getWritableDatabase();
        return database.delete(DB.SpecialOffers, null, null);
    }

    public int clearSpecialOfferProducts() {
        SQLiteDatabase database = this.database.getWritableDatabase();
        return database.delete(DB.SpecialOfferProducts, null, null);
    }

    public int clearSpecialOfferImages() {
        SQLiteDatabase database = this.database.getWritableDatabase();
        return database.delete(DB.SpecialOfferImages, null, null);
    }

    public int clearTopRatedProducts() {
        SQLiteDatabase database = this.database.getWritableDatabase();
        return database.delete(DB.TopRatedProducts, null, null);
    }

    public int clearTopSearchedProducts() {
        SQLiteDatabase database = this.database.getWritableDatabase();
        return database.delete(DB.TopSearchedProducts, null, null);
    }

    public int clearTopViewedProducts() {
        SQLiteDatabase database = this.database.getWritableDatabase();
        return database.delete(DB.TopViewedProducts, null, null);
    }

    /**
     * Deletes every profile row, after which getProfile returns a default object and updateProfile
     * changes nothing.
     */
    public int clearProfile() {
        SQLiteDatabase database = this.database.getWritableDatabase();
        return database.delete(DB.Profile, null, null);
    }

    /**
     * Takes the offer flag before the product flag, the reverse of insertProfile; with no where
     * clause it rewrites every profile row, leaves token and id as they were, and returns 0
     * without creating a row when the table is empty.
     */
    public int updateProfile(int offer_notification_flag, int product_notification_flag, String mobile_number) {
        SQLiteDatabase database = this.database.getWritableDatabase();

        ContentValues content = new ContentValues();
        content.put(DB.Profile_offer_notification_flag, offer_notification_flag);
        content.put(DB.Profile_product_notification_flag, product_notification_flag);
        content.put(DB.Profile_mobile_number, mobile_number);

        return database.update(DB.Profile, content, null, null);
    }

    /**
     * Updates every row whose id matches and returns the count, 0 when none match, in which case
     * nothing is inserted; this is the one place that writes the available column, and is_rated is
     * left as it was.
     */
    public int updateProduct(int id, String name, String image, String description, int price, String avgRate, int offer_price, int is_offer, String category_name, int available) {
        SQLiteDatabase database = this.database.getWritableDatabase();

        ContentValues content = new ContentValues();
        content.put(DB.Products_id, id);
        content.put(DB.Products_name, name);
        content.put(DB.Products_image, image);
        content.put(DB.Products_description, description);
        content.put(DB.Products_price, price);
        content.put(DB.Products_avgRate, avgRate);
        content.put(DB.Products_offer_price, offer_price);
        content.put(DB.Products_is_offer, is_offer);
        content.put(DB.Products_category_name, category_name);
        content.put(DB.Products_available, available);

        // The id is bound as the string "42" for 42; SQLite applies the column's INTEGER affinity
        // before comparing, so it matches the stored number.
        String where = DB.Products_id + "=?";
        String[] args = {String.valueOf(id)};

        return database.update(DB.Products, content, where, args);
    }

    /**
     * Writes available but leaves offer_remain and is_rated at their stored values; returns 0 and
     * inserts nothing when no row has this id.
     */
    public int updateNormalOffer(int id, String name, String image, String description, int price, String category_name, String avgRate, int offer_price, int is_offer, int available) {
        SQLiteDatabase database = this.database.getWritableDatabase();

        ContentValues content = new ContentValues();
        content.put(DB.NormalOffers_id, id);
        content.put(DB.NormalOffers_name, name);
        content.put(DB.NormalOffers_image, image);
        content.put(DB.NormalOffers_description, description);
        content.put(DB.NormalOffers_price, price);
        content.put(DB.NormalOffers_avgRate, avgRate);
        content.put(DB.NormalOffers_offer_price, offer_price);
        content.put(DB.NormalOffers_is_offer, is_offer);
        content.put(DB.NormalOffers_category_name, category_name);
        content.put(DB.NormalOffers_available, available);

        String where = DB.NormalOffers_id + "=?";
        String[] args = {String.valueOf(id)};

        return database.update(DB.NormalOffers, content, where, args);
    }

    /**
     * Changes only is_rated, so product details written by insertProduct or updateProduct stay as
     * they are.
     */
    public int updateProductsIsRated(int id, int is_rated) {
        SQLiteDatabase database = this.database.getWritableDatabase();

        ContentValues content = new ContentValues();
        content.put(DB.Products_is_rated, is_rated);

        String where = DB.Products_id + "=?";
        String[] args = {String.valueOf(id)};

        return database.update(DB.Products, content, where, args);
    }

    /**
     * Same single-column update as updateProductsIsRated, applied to NormalOffers.
     */
    public int updateNormalOfferIsRated(int id, int is_rated) {
        SQLiteDatabase database = this.database.getWritableDatabase();

        ContentValues content = new ContentValues();
        content.put(DB.NormalOffers_is_rated, is_rated);

        String where = DB.NormalOffers_id + "=?";
        String[] args = {String.valueOf(id)};

        return database.update(DB.NormalOffers, content, where, args);
    }

    /**
     * Stores the remaining value as text with ".0" appended, so 3600 is written as "3600.0" and
     * getSpecialOffers returns exactly that string.
     */
    public int updateSpecialOfferRemain(int id, long offer_remain) {
        SQLiteDatabase database = this.database.getWritableDatabase();

        ContentValues content = new ContentValues();
        content.put(DB.SpecialOffers_offer_remain, String.valueOf(offer_remain) + ".0");

        String where = DB.SpecialOffers_id + "=?";
        String[] args = {String.valueOf(id)};

        return database.update(DB.SpecialOffers, content, where, args);
    }

    /**
     * Deletes only the images whose product_id matches and returns how many were removed; images
     * of other products stay.
     */
    public int deleteProductImages(int product_id) {
        SQLiteDatabase database = this.database.getWritableDatabase();

        String where = DB.ProductImages_product_id + "=?";
        String[] args = {String.valueOf(product_id)};

        return database.delete(DB.ProductImages, where, args);
    }

    /**
     * Owns the database file name and version, every table and column name, and the statements
     * that build and drop the schema; Database reaches these private constants directly because DB
     * is nested inside it.
     */
    static class DB extends SQLiteOpenHelper {

        private Context context;

        /**
         * Name of the file the helper opens in the app's database directory; every table below
         * lives in this one file.
         */
        private static final String database_name = "InitialDB.db";
        /**
         * The helper compares this number with the one stored in the file; raising it makes the
         * next open run onUpgrade, which drops and rebuilds every table and discards cached rows.
         */
        private static final int database_version = 19;

        //Config table constants
        private static final String Configs = "Configs";
        private static final String Configs_id = "id";
        private static final String Configs_name = "name";
        private static final String Configs_unique_name = "unique_name";

        //Configuration table constants
        private static final String Configurations = "Configurations";
        private static final String Configurations_id = "id";
        /**
         * Holds the id of the Configs row a configuration belongs to, the value getConfigurations
         * filters on.
         */
        private static final String Configurations_config_id = "config_id";
        private static final String Configurations_name = "name";
        private static final String Configurations_value = "value";

        //Slider table constants
        private static final String Slider = "Slider";
        private static final String Slider_id = "id";
        private static final String Slider_title = "title";
        private static final String Slider_image = "image";
        /**
         * Stored as an INTEGER and returned unchanged by getSliders; the shown code gives its
         * values no meaning.
         */
        private static final String Slider_target = "target";
        private static final String Slider_url = "url";

        //Category table constants
        private static final String Categories = "Categories";
        private static final String Categories_id = "id";
        private static final String Categories_name = "name";
        private static final String Categories_image = "image";
        private static final String Categories_icon_image = "icon_image";
        /**
         * Holds another category's id; getCategories and getCategoryParent both depend on it.
         */
        private static final String Categories_parent_id = "parent_id";

        //Products table constants
        private static final String Products = "Products";
        private static final String Products_id = "id";
        private static final String Products_name = "name";
        private static final String Products_image = "image";
        private static final String Products_description = "description";
        private static final String Products_price = "price";
        private static final String Products_avgRate = "avgRate";
        private static final String Products_offer_price = "offer_price";
        private static final String Products_is_offer = "is_offer";
        private static final String Products_category_name = "category_name";
        /**
         * Written only by updateProduct, so NULL after insertProduct until an update arrives.
         */
        private static final String Products_available = "available";
        /**
         * Written only by updateProductsIsRated and read only by getProductIsRated.
         */
        private static final String Products_is_rated = "is_rated";

        //ProductImages table constants
        private static final String ProductImages = "ProductImages";
        private static final String ProductImages_id = "id";
        private static final String ProductImages_image = "image";
        /**
         * Shared by all images of one product and used as the filter for reading and deleting
         * them.
         */
        private static final String ProductImages_product_id = "product_id";

        //NormalOffers table constants
        private static final String NormalOffers = "NormalOffers";
        private static final String NormalOffers_id = "id";
        private static final String NormalOffers_name = "name";
        private static final String NormalOffers_image = "image";
        private static final String NormalOffers_description = "description";
        private static final String NormalOffers_price = "price";
        private static final String NormalOffers_category_name = "category_name";
        private static final String NormalOffers_avgRate = "avgRate";
        private static final String NormalOffers_offer_price = "offer_price";
        private static final String NormalOffers_is_offer = "is_offer";
        private static final String NormalOffers_available = "available";
        private static final String NormalOffers_is_rated = "is_rated";
        /**
         * Text column; insertNormalOffer writes a String while getNormalOffers reads it back with
         * getInt.
         */
        private static final String NormalOffers_offer_remain = "offer_remain";

        //SpecialOffers table constants
        private static final String SpecialOffers = "SpecialOffers";
        private static final String SpecialOffers_id = "id";
        private static final String SpecialOffers_information = "information";
        private static final String SpecialOffers_image_url = "image_url";
        private static final String SpecialOffers_start_date = "start_date";
        private static final String SpecialOffers_end_date = "end_date";
        private static final String SpecialOffers_offer_price = "offer_price";
        private static final String SpecialOffers_price = "price";
        /**
         * Text column rewritten by updateSpecialOfferRemain in the form "3600.0".
         */
        private static final String SpecialOffers_offer_remain = "offer_remain";

        //SpecialOfferProducts table constants
        private static final String SpecialOfferProducts = "SpecialOfferProducts";
        private static final String SpecialOfferProducts_id = "id";
        private static final String SpecialOfferProducts_name = "name";
        private static final String SpecialOfferProducts_image = "image";
        private static final String SpecialOfferProducts_description = "description";
        private static final String SpecialOfferProducts_price = "price";
        private static final String SpecialOfferProducts_category_name = "category_name";
        private static final String SpecialOfferProducts_is_offer = "is_offer";
        private static final String SpecialOfferProducts_offer_price = "offer_price";
        private static final String SpecialOfferProducts_avgRate = "avgRate";
        /**
         * Must equal a SpecialOffers id for getSpecialOfferProducts to return the product.
         */
        private static final String SpecialOfferProducts_offer_id = "offer_id";

        //SpecialOfferImages table constants
        private static final String SpecialOfferImages = "SpecialOfferImages";
        private static final String SpecialOfferImages_id = "id";
        /**
         * Must equal a SpecialOffers id for getSpecialOfferImages to return the image.
         */
        private static final String SpecialOfferImages_offer_id = "offer_id";
        private static final String SpecialOfferImages_image_url = "image_url";

        //TopSearchedProducts table constants
        private static final String TopSearchedProducts = "TopSearchedProducts";
        private static final String TopSearchedProducts_id = "id";
        private static final String TopSearchedProducts_name = "name";
        private static final String TopSearchedProducts_image = "image";
        private static final String TopSearchedProducts_description = "description";
        private static final String TopSearchedProducts_price = "price";
        private static final String TopSearchedProducts_category_name = "category_name";
        private static final String TopSearchedProducts_avgRate = "avgRate";
        private static final String TopSearchedProducts_offer_price = "offer_price";
        private static final String TopSearchedProducts_is_offer = "is_offer";

        //TopRatedProducts table constants
        private static final String TopRatedProducts = "TopRatedProducts";
        private static final String TopRatedProducts_id = "id";
        private static final String TopRatedProducts_name = "name";
        private static final String TopRatedProducts_image = "image";
        private static final String TopRatedProducts_description = "description";
        private static final String TopRatedProducts_price = "price";
        private static final String TopRatedProducts_category_name = "category_name";
        private static final String TopRatedProducts_avgRate = "avgRate";
        private static final String TopRatedProducts_offer_price = "offer_price";
        private static final String TopRatedProducts_is_offer = "is_offer";

        //TopViewedProducts table constants
        private static final String TopViewedProducts = "TopViewedProducts";
        private static final String TopViewedProducts_id = "id";
        private static final String TopViewedProducts_name = "name";
        private static final String TopViewedProducts_image = "image";
        private static final String TopViewedProducts_description = "description";
        private static final String TopViewedProducts_price = "price";
        private static final String TopViewedProducts_category_name = "category_name";
        private static final String TopViewedProducts_avgRate = "avgRate";
        private static final String TopViewedProducts_offer_price = "offer_price";
        private static final String TopViewedProducts_is_offer = "is_offer";

        private static final String Profile = "Profile";
        private static final String Profile_token = "token";
        private static final String Profile_product_notification_flag = "product_notification_flag";
        private static final String Profile_offer_notification_flag = "offer_notification_flag";
        private static final String Profile_mobile_number = "mobile_number";
        private static final String Profile_id = "id";

        private static final String Notifications = "Notifications";
        private static final String Notifications_text = "text";
        private static final String Notifications_date = "date";

        /**
         * No table here declares a primary key or unique constraint, so repeated inserts with one
         * id add rows instead of failing; SQLite also does not enforce VARCHAR lengths, so a name
         * longer than 50 characters is stored whole.
         */
        private static final String CREATE_CONFIGS_TABLE = "CREATE TABLE " + Configs + "(" +
                Configs_id + " INTEGER, " +
                Configs_name + " VARCHAR(50), " +
                Configs_unique_name + " VARCHAR(50)" +
                ");";

        private static final String CREATE_CONFIGURATIONS_TABLE = "CREATE TABLE " + Configurations + "(" +
                Configurations_id + " INTEGER, " +
                Configurations_config_id + " INTEGER, " +
                Configurations_name + " VARCHAR(50), " +
                Configurations_value + " VARCHAR(50)" +
                ");";

        private static final String CREATE_SLIDER_TABLE = "CREATE TABLE " + Slider + "(" +
                Slider_id + " INTEGER, " +
                Slider_title + " VARCHAR(50), " +
                Slider_image + " VARCHAR(100), " +
                Slider_target + " INTEGER, " +
                Slider_url + " VARCHAR(100)" +
                ");";

        private static final String CREATE_CATEGORIES_TABLE = "CREATE TABLE " + Categories + "(" +
                Categories_id + " INTEGER, " +
                Categories_name + " VARCHAR(50), " +
                Categories_image + " VARCHAR(100), " +
                Categories_icon_image + " VARCHAR(100), " +
                Categories_parent_id + " INTEGER" +
                ");";

        /**
         * available and is_rated come last and are filled only by updates, so a freshly inserted
         * row holds NULL in both.
         */
        private static final String CREATE_PRODUCTS_TABLE = "CREATE TABLE " + Products + "(" +
                Products_id + " INTEGER, " +
                Products_name + " VARCHAR(50), " +
                Products_image + " VARCHAR(100), " +
                Products_description + " TEXT, " +
                Products_price + " INTEGER, " +
                Products_avgRate + " VARCHAR(50), " +
                Products_offer_price + " INTEGER, " +
                Products_is_offer + " INTEGER, " +
                Products_category_name + " VARCHAR(50), " +
                Products_available + " INTEGER, " +
                Products_is_rated + " INTEGER" +
                ");";

        private static final String CREATE_PRODUCT_IMAGES_TABLE = "CREATE TABLE " + ProductImages + "(" +
                ProductImages_id + " INTEGER, " +
                ProductImages_image + " VARCHAR(100), " +
                ProductImages_product_id + " INTEGER" +
                ");";

        /**
         * Carries both available/is_rated, like Products, and offer_remain, which only
         * insertNormalOffer writes.
         */
        private static final String CREATE_NORMAL_OFFERS_TABLE = "CREATE TABLE " + NormalOffers + "(" +
                NormalOffers_id + " INTEGER, " +
                NormalOffers_name + " VARCHAR(50), " +
                NormalOffers_image + " VARCHAR(100), " +
                NormalOffers_description + " TEXT, " +
                NormalOffers_price + " INTEGER, " +
                NormalOffers_category_name + " VARCHAR(50), " +
                NormalOffers_avgRate + " VARCHAR(50), " +
                NormalOffers_offer_price + " INTEGER, " +
                NormalOffers_is_offer + " INTEGER, " +
                NormalOffers_available + " INTEGER, " +
                NormalOffers_is_rated + " INTEGER, " +
                NormalOffers_offer_remain + " VARCHAR(50)" +
                ");";

        /**
         * Dates and offer_remain are text columns; offer_price and price are integers read back
         * with getInt.
         */
        private static final String CREATE_SPECIAL_OFFERS_TABLE = "CREATE TABLE " + SpecialOffers + "(" +
                SpecialOffers_id + " INTEGER, " +
                SpecialOffers_information + " TEXT, " +
                SpecialOffers_image_url + " VARCHAR(100), " +
                SpecialOffers_start_date + " VARCHAR(50), " +
                SpecialOffers_end_date + " VARCHAR(50), " +
                SpecialOffers_offer_price + " INTEGER, " +
                SpecialOffers_price + " INTEGER, " +
                SpecialOffers_offer_remain + " VARCHAR(50)" +
                ");";

        /**
         * Column order here puts category_name before is_offer and avgRate last, which is why
         * getSpecialOfferProducts remaps cursor indexes.
         */
        private static final String CREATE_SPECIAL_OFFER_PRODUCTS_TABLE = "CREATE TABLE " + SpecialOfferProducts + "(" +
                SpecialOfferProducts_id + " INTEGER, " +
                SpecialOfferProducts_name + " VARCHAR(50), " +
                SpecialOfferProducts_image + " VARCHAR(100), " +
                SpecialOfferProducts_description + " TEXT, " +
                SpecialOfferProducts_price + " INTEGER, " +
                SpecialOfferProducts_category_name + " VARCHAR(50), " +
                SpecialOfferProducts_is_offer + " INTEGER, " +
                SpecialOfferProducts_offer_price + " INTEGER, " +
                SpecialOfferProducts_avgRate + " VARCHAR(50), " +
                SpecialOfferProducts_offer_id + " INTEGER" +
                ");";

        private static final String CREATE_SPECIAL_OFFER_IMAGES_TABLE = "CREATE TABLE " + SpecialOfferImages + "(" +
                SpecialOfferImages_id + " INTEGER, " +
                SpecialOfferImages_offer_id + " INTEGER, " +
                SpecialOfferImages_image_url + " VARCHAR(100)" +
                ");";

        private static final String CREATE_TOP_SEARCHED_PRODUCTS_TABLE = "CREATE TABLE " + TopSearchedProducts + "(" +
                TopSearchedProducts_id + " INTEGER, " +
                TopSearchedProducts_name + " VARCHAR(50), " +
                TopSearchedProducts_image + " VARCHAR(100), " +
                TopSearchedProducts_description + " TEXT, " +
                TopSearchedProducts_price + " INTEGER, " +
                TopSearchedProducts_category_name + " VARCHAR(50), " +
                TopSearchedProducts_avgRate + " VARCHAR(50), " +
                TopSearchedProducts_offer_price + " INTEGER, " +
                TopSearchedProducts_is_offer + " INTEGER" +
                ");";

        private static final String CREATE_TOP_RATED_PRODUCTS_TABLE = "CREATE TABLE " + TopRatedProducts + "(" +
                TopRatedProducts_id + " INTEGER, " +
                TopRatedProducts_name + " VARCHAR(50), " +
                TopRatedProducts_image + " VARCHAR(100), " +
                TopRatedProducts_description + " TEXT, " +
                TopRatedProducts_price + " INTEGER, " +
                TopRatedProducts_category_name + " VARCHAR(50), " +
                TopRatedProducts_avgRate + " VARCHAR(50), " +
                TopRatedProducts_offer_price + " INTEGER, " +
                TopRatedProducts_is_offer + " INTEGER" +
                ");";

        private static final String CREATE_TOP_VIEWED_PRODUCTS_TABLE = "CREATE TABLE " + TopViewedProducts + "(" +
                TopViewedProducts_id + " INTEGER, " +
                TopViewedProducts_name + " VARCHAR(50), " +
                TopViewedProducts_image + " VARCHAR(100), " +
                TopViewedProducts_description + " TEXT, " +
                TopViewedProducts_price + " INTEGER, " +
                TopViewedProducts_category_name + " VARCHAR(50), " +
                TopViewedProducts_avgRate + " VARCHAR(50), " +
                TopViewedProducts_offer_price + " INTEGER, " +
                TopViewedProducts_is_offer + " INTEGER" +
                ");";

        /**
         * No key and no id constraint, so the table can hold several profiles; getProfile and
         * updateProfile both treat it as if it held one.
         */
        private static final String CREATE_PROFILE_TABLE = "CREATE TABLE " + Profile + "(" +
                Profile_token + " TEXT, " +
                Profile_product_notification_flag + " INTEGER, " +
                Profile_offer_notification_flag + " INTEGER, " +
                Profile_mobile_number + " VARCHAR(50), " +
                Profile_id + " INTEGER" +
                ");";

        /**
         * Only text and date, with no id column, so identical notifications cannot be told apart.
         */
        private static final String CREATE_NOTIFICATIONS_TABLE = "CREATE TABLE " + Notifications + "(" +
                Notifications_text + " TEXT, " +
                Notifications_date + " VARCHAR(50)" +
                ");";

        /**
         * IF EXISTS keeps onUpgrade from failing when a table was never created, for example after
         * an onCreate that stopped partway.
         */
        private static final String DROP_CONFIGS_TABLE = "DROP TABLE IF EXISTS " + Configs;
        private static final String DROP_CONFIGURATIONS_TABLE = "DROP TABLE IF EXISTS " + Configurations;
        private static final String DROP_SLIDER_TABLE = "DROP TABLE IF EXISTS " + Slider;
        private static final String DROP_CATEGORIES_TABLE = "DROP TABLE IF EXISTS " + Categories;
        private static final String DROP_PRODUCTS_TABLE = "DROP TABLE IF EXISTS " + Products;
        private static final String DROP_PRODUCT_IMAGES_TABLE = "DROP TABLE IF EXISTS " + ProductImages;
        private static final String DROP_NORMAL_OFFERS_TABLE = "DROP TABLE IF EXISTS " + NormalOffers;
        private static final String DROP_SPECIAL_OFFERS_TABLE = "DROP TABLE IF EXISTS " + SpecialOffers;
        private static final String DROP_SPECIAL_OFFER_PRODUCTS_TABLE = "DROP TABLE IF EXISTS " + SpecialOfferProducts;
        private static final String DROP_SPECIAL_OFFER_IMAGES_TABLE = "DROP TABLE IF EXISTS " + SpecialOfferImages;
        private static final String DROP_TOP_SEARCHED_PRODUCTS_TABLE = "DROP TABLE IF EXISTS " + TopSearchedProducts;
        private static final String DROP_TOP_RATED_PRODUCTS_TABLE = "DROP TABLE IF EXISTS " + TopRatedProducts;
        private static final String DROP_TOP_VIEWED_PRODUCTS_TABLE = "DROP TABLE IF EXISTS " + TopViewedProducts;
        private static final String DROP_PROFILE_TABLE = "DROP TABLE IF EXISTS " + Profile;
        private static final String DROP_NOTIFICTAIONS_TABLE = "DROP TABLE IF EXISTS " + Notifications;

        /**
         * Passing null as the factory gives default cursors; nothing is opened until
         * getWritableDatabase is first called from a Database method.
         */
        public DB(Context context) {
            super(context, database_name, null, database_version);
            this.context = context;
        }

        /**
         * The helper calls this only when the database file does not yet exist, creating all
         * fifteen tables in this order.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // If one statement throws, the remaining tables are not created; the exception is
            // printed and swallowed, so the helper goes on to record the version as current.
            try {
                db.execSQL(CREATE_CONFIGS_TABLE);
                db.execSQL(CREATE_CONFIGURATIONS_TABLE);
                db.execSQL(CREATE_SLIDER_TABLE);
                db.execSQL(CREATE_CATEGORIES_TABLE);
                db.execSQL(CREATE_PRODUCTS_TABLE);
                db.execSQL(CREATE_PRODUCT_IMAGES_TABLE);
                db.execSQL(CREATE_NORMAL_OFFERS_TABLE);
                db.execSQL(CREATE_SPECIAL_OFFERS_TABLE);
                db.execSQL(CREATE_SPECIAL_OFFER_PRODUCTS_TABLE);
                db.execSQL(CREATE_SPECIAL_OFFER_IMAGES_TABLE);
                db.execSQL(CREATE_TOP_SEARCHED_PRODUCTS_TABLE);
                db.execSQL(CREATE_TOP_RATED_PRODUCTS_TABLE);
                db.execSQL(CREATE_TOP_VIEWED_PRODUCTS_TABLE);
                db.execSQL(CREATE_PROFILE_TABLE);
                db.execSQL(CREATE_NOTIFICATIONS_TABLE);
            } catch (SQLException e) {
                // Printing is the only handling, and no error reaches the caller of
                // getWritableDatabase.
                e.printStackTrace();
            }
        }

        /**
         * Runs when the file's stored version is below database_version; the old and new version
         * numbers, i and i1, are not used, so every upgrade drops all fifteen tables and rebuilds
         * them empty.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int i, int i1) {
            // A failing drop stops the sequence before onCreate runs, leaving some tables dropped;
            // the exception is printed and not rethrown.
            try {
                db.execSQL(DROP_CONFIGS_TABLE);
                db.execSQL(DROP_CONFIGURATIONS_TABLE);
                db.execSQL(DROP_SLIDER_TABLE);
                db.execSQL(DROP_CATEGORIES_TABLE);
                db.execSQL(DROP_PRODUCTS_TABLE);
                db.execSQL(DROP_PRODUCT_IMAGES_TABLE);
                db.execSQL(DROP_NORMAL_OFFERS_TABLE);
                db.execSQL(DROP_SPECIAL_OFFERS_TABLE);
                db.execSQL(DROP_SPECIAL_OFFER_PRODUCTS_TABLE);
                db.execSQL(DROP_SPECIAL_OFFER_IMAGES_TABLE);
                db.execSQL(DROP_TOP_SEARCHED_PRODUCTS_TABLE);
                db.execSQL(DROP_TOP_RATED_PRODUCTS_TABLE);
                db.execSQL(DROP_TOP_VIEWED_PRODUCTS_TABLE);
                db.execSQL(DROP_PROFILE_TABLE);
                db.execSQL(DROP_NOTIFICTAIONS_TABLE);
                // Recreates the full schema from the same statements a new install uses, so both
                // paths end with identical tables.
                onCreate(db);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

    }
}
