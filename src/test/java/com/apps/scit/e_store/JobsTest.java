/*
 * Drives the app's screens under Robolectric through StoreHost's helpers: each test builds
 * activities, waits, and then checks views, toasts, started intents, shared preferences and the
 * Database. Tests that need the catalogue call launch() first, and their checks rest on the counts
 * the first test asserts, such as 23 products, 4 normal offers and 2 special offers. Tests that
 * clear tables or stop the server do so only after their online checks, because every later step
 * in the same test sees that state.
 */
package com.apps.scit.e_store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.apps.scit.e_store.Activities.AllOffers;
import com.apps.scit.e_store.Activities.AllProducts;
import com.apps.scit.e_store.Activities.CategoryProducts;
import com.apps.scit.e_store.Activities.ProductDetails;
import com.apps.scit.e_store.Activities.Welcome;
import com.apps.scit.e_store.Fragments.Home;
import com.apps.scit.e_store.Fragments.Offers;
import com.apps.scit.e_store.Fragments.Products;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * One test for each of the app's jobs, run through the app's own classes against the stand-in.
 */
public class JobsTest extends StoreHost {

    /**
     * After launch() the token saved in the Profile preferences must be non-empty and equal to the
     * stored profile's token, and the Database must hold the whole catalogue; these counts are the
     * ones the paging and offer tests below depend on.
     */
    @Test
    public void firstLaunchRegistersTheDeviceStoresTheCatalogueAndOpensTheMainScreen() {
        launch();
        Database database = new Database(app);
        String token = app.getSharedPreferences("Profile", Context.MODE_PRIVATE).getString("token", "");
        assertFalse(token.isEmpty());
        assertEquals(token, database.getProfile().getToken());
        assertEquals(23, database.getProducts().size());
        assertEquals(4, database.getNormalOffers().size());
        assertEquals(2, database.getSpecialOffers().size());
        // The argument selects the special offer whose products are read; offer 2 holds three of
        // them.
        assertEquals(3, database.getSpecialOfferProducts(2).size());
        assertEquals(3, database.getSliders().size());
        assertEquals(5, database.getTopViewedProducts().size());
        // The three categories returned for 1, in stored order; the category test below sees two
        // of them again as the siblings of the one it opens.
        assertEquals(Arrays.asList("هواتف", "حواسيب", "كاميرات"), names(database.getCategories(1)));
    }

    /**
     * Covers both offline branches of Welcome: with a profile row it goes on to MainActivity, and
     * with the row cleared it shows a dialog whose positive button sends the user to the home
     * screen and finishes Welcome.
     */
    @Test
    public void offlineLaunchOpensWithAStoredProfileAndElseLeavesTheApp() {
        // Stores a profile directly, so this branch does not depend on an earlier launch having
        // registered the device.
        new Database(app).insertProfile("stored-token", 1, 1, "", 1);
        offline();
        Robolectric.buildActivity(Welcome.class).setup();
        nextStarted(MainActivity.class);

        new Database(app).clearProfile();
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        // Gives Welcome time to find that it has no connection and show its dialog before the
        // latest dialog is read.
        idle(50);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Leaving the app means both starting an intent with the home category and finishing
        // Welcome, so both are checked.
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(welcome.isFinishing());
    }

    /**
     * Switches tabs through the bottom navigation and checks which fragment sits in main_container
     * after each switch; each short idle lets the fragment transaction run before it is read.
     * Ending on Home checks that a tab can be shown again after it was left.
     */
    @Test
    public void eachTabShowsItsFragment() {
        MainActivity main = launch();
        BottomNavigationView navigation = main.findViewById(R.id.main_bottom_navigation);
        assertTrue(tab(main) instanceof Home);
        navigation.setSelectedItemId(R.id.navigation_offers);
        idle(50);
        assertTrue(tab(main) instanceof Offers);
        navigation.setSelectedItemId(R.id.navigation_products);
        idle(50);
        assertTrue(tab(main) instanceof Products);
        navigation.setSelectedItemId(R.id.navigation_home);
        idle(50);
        assertTrue(tab(main) instanceof Home);
    }

    /**
     * Checks each home section's size against the catalogue stored at launch, then pages
     * our_products_recycler, and finally rebuilds MainActivity with two tables emptied.
     */
    @Test
    public void homeFillsItsSectionsHidesEmptyOnesAndPagesOurProducts() {
        MainActivity main = launch();
        // Two pages in the offers pager, one for each stored special offer.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.offers_viewpager)).getAdapter().getCount());
        assertEquals(4, count(main, R.id.main_single_product_offer_recycler));
        // Five chips: four category names and a last one that, as homeLinksOpenTheirScreens shows,
        // opens AllProducts rather than a category.
        assertEquals(Arrays.asList("إلكترونيات", "ملابس", "المنزل", "كتب", "الكل"),
                texts(main, R.id.most_searched_categories, R.id.category_item_name));
        assertEquals(5, count(main, R.id.most_rated_products_recycler));
        assertEquals(5, count(main, R.id.most_searched_products_recycler));
        // Before any scroll, only the first page of 10 out of the 23 products is shown.
        assertEquals(10, count(main, R.id.our_products_recycler));

        NestedScrollView scroll = main.findViewById(R.id.home_nested_scrollview);
        // Scrolling far past the end loads the next page: 10 + 10 = 20, then a second scroll adds
        // the last 3, making 23.
        scroll.scrollTo(0, 1000000);
        idleUntil(() -> count(main, R.id.our_products_recycler) == 20);
        scroll.scrollTo(0, 1000000);
        idleUntil(() -> count(main, R.id.our_products_recycler) == 23);
        // Scrolling back up and down again fires the end-of-list check once more; with all 23
        // already shown no request may follow, so no toast appears during the idle.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 1000000);
        idle(300);
        assertNull("no page after the last", ShadowToast.getTextOfLatestToast());

        Database database = new Database(app);
        // Empties two tables and builds a fresh MainActivity, which must hide the emptied sections
        // while the still-filled top-rated list stays visible.
        database.clearSpecialOffers();
        database.clearTopViewedProducts();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.offers_viewpager).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.most_visited_products_recycler).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.most_rated_products_recycler).getVisibility());
    }

    /**
     * Each home link must start its screen; choosing a category also stores its id and name in the
     * Category preferences.
     */
    @Test
    public void homeLinksOpenTheirScreens() {
        MainActivity main = launch();
        main.findViewById(R.id.view_all_offers).performClick();
        nextStarted(AllOffers.class);
        main.findViewById(R.id.view_all_most_rated_products).performClick();
        nextStarted(AllProducts.class);
        click(main, R.id.most_searched_categories, 1);
        nextStarted(CategoryProducts.class);
        // The chip at position 1 is the second category and maps to id 2; its name is stored along
        // with the id.
        assertEquals(2, app.getSharedPreferences("Category", Context.MODE_PRIVATE).getInt("category_id", 0));
        assertEquals("ملابس", app.getSharedPreferences("Category", Context.MODE_PRIVATE).getString("category_name", ""));
        // Position 4 is the fifth chip, the last one in the list checked by the home test, and it
        // opens the full product list instead of a category.
        click(main, R.id.most_searched_categories, 4);
        nextStarted(AllProducts.class);
    }

    /**
     * Checks the offers tab and the AllOffers screen against the 2 special and 4 normal offers,
     * then empties both tables to reach the path where there are no offers.
     */
    @Test
    public void offerScreensListTheOffersOrSayThereAreNone() {
        MainActivity main = launch();
        ((BottomNavigationView) main.findViewById(R.id.main_bottom_navigation)).setSelectedItemId(R.id.navigation_offers);
        idle(100);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.multiple_products_offers_viewpager)).getAdapter().getCount());
        assertEquals(4, count(main, R.id.single_product_offers_recycler));
        click(main, R.id.single_product_offers_recycler, 0);
        Intent offer = nextStarted(ProductDetails.class);
        // The product id is passed as a String extra, here 5 for the first normal offer, together
        // with productType set to offer.
        assertEquals("5", offer.getStringExtra("product_id"));
        assertEquals("offer", offer.getStringExtra("productType"));

        AllOffers all = Robolectric.buildActivity(AllOffers.class).setup().get();
        idle(50);
        assertEquals("العروض", text(all, R.id.basicToolbarTitle));
        assertEquals(4, count(all, R.id.single_product_offers_recycler));

        Database database = new Database(app);
        database.clearSpecialOffers();
        database.clearNormalOffers();
        // With both offer tables empty, AllOffers shows a no-offers toast and hides both sections
        // instead of showing them empty.
        AllOffers empty = Robolectric.buildActivity(AllOffers.class).setup().get();
        idle(50);
        assertEquals("لا يوجد عروض", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, empty.findViewById(R.id.normal_offers_linearlayout).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.multiple_products_offers_viewpager).getVisibility());
    }

    /**
     * Pages the Products tab, sorts it, and checks that AllProducts opens with the same sort,
     * since both screens use the AllProductsSort key in the Sort preferences.
     */
    @Test
    public void productListsPageAndSortAndRememberTheSort() {
        MainActivity main = launch();
        ((BottomNavigationView) main.findViewById(R.id.main_bottom_navigation)).setSelectedItemId(R.id.navigation_products);
        // The fragment's views exist only after the tab transaction runs, so the null check has to
        // come before counting.
        idleUntil(() -> main.findViewById(R.id.products_recycler) != null && count(main, R.id.products_recycler) == 10);
        ((RecyclerView) main.findViewById(R.id.products_recycler)).scrollBy(0, 1000000);
        idleUntil(() -> count(main, R.id.products_recycler) == 20);

        // Sort position 1 is by_price; a new sort reloads from the first page, so the list drops
        // from 20 items back to 10 and its first price becomes 173500.
        chooseSort(main.findViewById(R.id.products_sort_products_fab), 1);
        idleUntil(() -> count(main, R.id.products_recycler) == 10);
        assertEquals("173500 ل.س", texts(main, R.id.products_recycler, R.id.product_item_price).get(0));
        assertEquals("by_price", app.getSharedPreferences("Sort", Context.MODE_PRIVATE).getString("AllProductsSort", ""));

        AllProducts all = Robolectric.buildActivity(AllProducts.class).setup().get();
        idleUntil(() -> count(all, R.id.all_products_recycler1) == 10);
        all.findViewById(R.id.all_products_sort_products_fab1).performClick();
        // The dialog preselects position 1 because the Products tab stored by_price under the
        // shared key.
        assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
        // Position 2 is by_name; the wait checks the first name as well as the count, because the
        // count is already 10 before the sorted page arrives.
        chooseSort(all.findViewById(R.id.all_products_sort_products_fab1), 2);
        idleUntil(() -> count(all, R.id.all_products_recycler1) == 10
                && texts(all, R.id.all_products_recycler1, R.id.product_item_name).get(0).equals("أطلس العالم"));
    }

    /**
     * Walks through three CategoryProducts cases: a category with products that can be sorted, an
     * empty category, and a category opened while the server is stopped; the last two both show
     * the no-data layout listing the other categories.
     */
    @Test
    public void categoryProductsListAndSortOrOfferTheSiblingCategories() {
        launch();
        openCategory(1, "إلكترونيات");
        CategoryProducts category = Robolectric.buildActivity(CategoryProducts.class).setup().get();
        // The opened category holds 8 products, and the toolbar shows the name passed to
        // openCategory.
        idleUntil(() -> count(category, R.id.category_products_recycler) == 8);
        assertEquals("إلكترونيات", text(category, R.id.basicToolbarTitle));
        // Sorted by price, the first row becomes 121000; waiting on that text as well as the count
        // avoids reading the list before it is sorted.
        chooseSort(category.findViewById(R.id.sort_products_fab), 1);
        idleUntil(() -> count(category, R.id.category_products_recycler) == 8
                && texts(category, R.id.category_products_recycler, R.id.product_item_price).get(0).equals("121000 ل.س"));

        // Category 13 has no products, so the no-data layout lists the two other names from the
        // group of three read in the first test, leaving out the category that was opened.
        openCategory(13, "كاميرات");
        CategoryProducts empty = Robolectric.buildActivity(CategoryProducts.class).setup().get();
        idleUntil(() -> empty.findViewById(R.id.category_products_no_data_layout).isShown());
        assertEquals(Arrays.asList("هواتف", "حواسيب"),
                texts(empty, R.id.category_products_no_data_recycler, R.id.category_item_name));

        // With the server stopped, category 11 takes the same no-data path and again lists the two
        // categories other than itself.
        server.stop();
        openCategory(11, "هواتف");
        CategoryProducts offline = Robolectric.buildActivity(CategoryProducts.class).setup().get();
        idleUntil(() -> offline.findViewById(R.id.category_products_no_data_layout).isShown());
        assertEquals(Arrays.asList("حواسيب", "كاميرات"),
                texts(offline, R.id.category_products_no_data_recycler, R.id.category_item_name));
    }

    /**
     * Opens product 1 while online and checks that the server's data is both shown and written to
     * the Database, then pages its comments, follows a related product and opens an offer.
     */
    @Test
    public void productDetailsShowTheServersProductAndStoreIt() {
        launch();
        ProductDetails details = details("1", "product");
        assertEquals("هاتف نجمة", text(details, R.id.product_details_name));
        assertEquals("متوفر", text(details, R.id.product_details_availability));
        assertEquals("92500 ل.س", text(details, R.id.product_details_price));
        // A plain product has no old price, so that view is hidden.
        assertEquals(View.GONE, details.findViewById(R.id.product_details_old_price).getVisibility());
        assertEquals("وصف هاتف نجمة: منتج أصلي بجودة عالية.", text(details, R.id.product_details_describtion));
        assertEquals("3", text(details, R.id.product_details_user_rate_value));
        assertEquals(3, count(details, R.id.product_details_related_products_recycler));
        // Comments arrive in pages: 20 are shown first, and scrolling to the end brings the
        // remaining 3 for a total of 23, the same number the rate-count text reports.
        assertEquals(20, count(details, R.id.product_details_users_comments));
        assertEquals(2, new Database(app).getProductImages(1).size());
        assertEquals(1, new Database(app).getSingleProduct(1).getAvailable());

        ((NestedScrollView) details.findViewById(R.id.product_details_scrollview)).scrollTo(0, 1000000);
        idleUntil(() -> count(details, R.id.product_details_users_comments) == 23);
        assertEquals("23 قاموا بتقييم المنتج", text(details, R.id.product_details_rate_num));

        // Opening a related product starts a new ProductDetails with that product's id and
        // finishes the current screen instead of stacking them.
        click(details, R.id.product_details_related_products_recycler, 0);
        assertEquals("2", nextStarted(ProductDetails.class).getStringExtra("product_id"));
        assertTrue(details.isFinishing());

        ProductDetails offer = details("5", "offer");
        // For an offer, the old price is shown beside the offer price; here 19600 is 80% of 24500.
        assertEquals("24500 ل.س", text(offer, R.id.product_details_old_price));
        assertEquals("19600 ل.س", text(offer, R.id.product_details_price));
        assertEquals(View.VISIBLE, offer.findViewById(R.id.product_details_old_price).getVisibility());
    }

    /**
     * Once launch has stored product 4, a stopped server still lets ProductDetails show its stored
     * name and price, but the comment list is hidden.
     */
    @Test
    public void productDetailsWithoutTheServerShowTheStoredProduct() {
        launch();
        server.stop();
        ProductDetails details = details("4", "product");
        assertEquals("سماعات لاسلكية", text(details, R.id.product_details_name));
        assertEquals("34000 ل.س", text(details, R.id.product_details_price));
        assertEquals(View.GONE, details.findViewById(R.id.product_details_users_comments).getVisibility());
    }

    /**
     * Rates product 2 with a comment and checks that the comment is appended after the existing
     * ones and that getProductIsRated turns to 1; then rates product 3 with an empty comment and,
     * after reopening it, finds the placeholder text in its place.
     */
    @Test
    public void aRateIsSentAndShownAndAnEmptyCommentIsSentAsThePlaceholder() {
        launch();
        ProductDetails details = details("2", "product");
        // Counted before rating, so the new comment must land at index before, which is the end of
        // the list.
        int before = count(details, R.id.product_details_users_comments);
        rate(details, 4, "ممتاز جدا");
        idleUntil(() -> "تمت عملية التقييم بنجاح".equals(ShadowToast.getTextOfLatestToast()));
        List<String> comments = texts(details, R.id.product_details_users_comments, R.id.comment_item_text);
        assertEquals(before + 1, comments.size());
        assertEquals("ممتاز جدا", comments.get(before));
        assertEquals(1, new Database(app).getProductIsRated(2));

        ProductDetails unrated = details("3", "product");
        rate(unrated, 5, "");
        // The wait here is on the stored flag rather than on a toast.
        idleUntil(() -> new Database(app).getProductIsRated(3) == 1);
        ProductDetails again = details("3", "product");
        // A fresh screen reloads the comment list; product 3 then has exactly one comment, the one
        // just sent.
        idleUntil(() -> count(again, R.id.product_details_users_comments) == 1);
        assertEquals("لا يوجد تعليق", texts(again, R.id.product_details_users_comments, R.id.comment_item_text).get(0));
    }

    /**
     * Checks product 1's three contact buttons: share wraps an ACTION_SEND intent whose text holds
     * the name and price, call opens the dialer with the configured number, and WhatsApp views a
     * URI that ends with that number minus its leading zero.
     */
    @Test
    public void shareCallAndWhatsAppSendTheProductAndTheConfiguredNumber() {
        launch();
        ProductDetails details = details("1", "product");
        details.findViewById(R.id.product_details_share).performClick();
        // The started intent is the chooser; the actual share intent is carried in its
        // EXTRA_INTENT extra.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String body = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("هاتف نجمة") && body.contains("92500 ل.س"));
        details.findViewById(R.id.product_details_call).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:0944123456", call.getDataString());
        details.findViewById(R.id.product_details_whatsapp).performClick();
        Intent whatsapp = nextStarted();
        assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
        assertTrue(whatsapp.getDataString().endsWith("944123456"));
    }

    /** Opens the rate dialog, picks the stars, writes the comment and confirms. */
    static void rate(ProductDetails details, int stars, String comment) {
        details.findViewById(R.id.product_details_star).performClick();
        // The rate dialog is taken to be the latest dialog, so nothing else may open a dialog
        // between the star click and this read. The confirm click is where rules such as the
        // four-character minimum and the already-rated refusal apply.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rate_dialog_stars)).setRating(stars);
        ((EditText) dialog.findViewById(R.id.rate_dialog_comment)).setText(comment);
        ((Button) dialog.findViewById(R.id.rate_dialog_confirm)).performClick();
    }

    /**
     * Returns whatever fragment currently occupies main_container, or null if there is none.
     */
    private static Fragment tab(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /**
     * Maps the categories to their names in the same order, so the list comparison also checks the
     * order in which the Database returns them.
     */
    private static List<String> names(List<com.apps.scit.e_store.Model.Category> categories) {
        String[] names = new String[categories.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = categories.get(i).getName();
        }
        return Arrays.asList(names);
    }
}
