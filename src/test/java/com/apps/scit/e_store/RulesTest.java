/*
 * Checks the rules behind those jobs: how the Database maps columns and answers for missing ids,
 * how sort dialogs store and preselect their keys, the comment-length and single-rate rules, and
 * how each screen reacts when the server answers with an error code, with a refusal, or not at
 * all. Most error tests first load screens while the server answers normally, then switch it with
 * answerEverything or fixedServerStop, so that only requests made after the switch fail.
 */
package com.apps.scit.e_store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.apps.scit.e_store.Activities.AllProducts;
import com.apps.scit.e_store.Activities.CategoryProducts;
import com.apps.scit.e_store.Activities.ProductDetails;
import com.apps.scit.e_store.Activities.Welcome;
import com.apps.scit.e_store.Model.Product;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * The rules and error paths that the jobs rest on.
 */
public class RulesTest extends StoreHost {

    /**
     * Expected both when the stored flag blocks a second rate at once and when the server refuses
     * a rate, including with an unauthenticated reply.
     */
    private static final String ALREADY_RATED = "قمت بالتقييم مسبقا لا يمكن التقييم مجددا!";

    /**
     * Inserts one row into each product-like table with the same values but a category name ending
     * in ed, then reads each row back and checks that every column reached the right field.
     */
    @Test
    public void databaseReadsHandEachColumnToItsFieldAndAMissingIdReadsEmpty() {
        Database database = new Database(app);
        database.insertTopSearchedProduct(7, "n", "i", "d", 100, "searched", "4.5", 80, 1);
        database.insertTopRatedProduct(7, "n", "i", "d", 100, "rated", "4.5", 80, 1);
        database.insertTopViewedProduct(7, "n", "i", "d", 100, "viewed", "4.5", 80, 1);
        // The special-offer insert takes its arguments in a different order from the other three,
        // and ends with the offer id 3 used to read the row back.
        database.insertSpecialOfferProduct(7, "n", "i", "d", 100, "offered", 1, 80, "4.5", 3);
        for (List<Product> read : Arrays.asList(database.getTopSearchedProducts(), database.getTopRatedProducts(),
                database.getTopViewedProducts(), database.getSpecialOfferProducts(3))) {
            Product product = read.get(0);
            assertEquals("4.5", product.getAvgRate());
            assertEquals(100, product.getPrice(), 0);
            assertEquals(80, product.getOffer_price(), 0);
            assertEquals(1, product.getIs_offer());
            assertTrue(product.getCategory_name().endsWith("ed"));
        }
        // The remaining time is stored as the text 3600.0 and read back as the number 3600.
        database.insertNormalOffer(8, "n", "i", "d", 100, "c", "4", 80, 1, "3600.0");
        assertEquals(3600, database.getNormalOffers().get(0).getOffer_remain(), 0);

        // A missing id gives back an empty object instead of null: id 0, a null name, and an empty
        // token for a missing profile.
        assertEquals(0, database.getSingleProduct(99).getId());
        assertEquals(0, database.getSingleNormalOffer(99).getId());
        assertEquals(0, database.getSingleSpecialOffer(99).getId());
        assertNull(database.getSingleCategory(99).getName());
        assertEquals("", database.getProfile().getToken());
    }

    /**
     * Runs every sort position on the three sort buttons; the Products tab and AllProducts share
     * one key, while CategoryProducts keeps a key of its own.
     */
    @Test
    public void eachSortDialogStoresTheKeyOfItsPositionAndPreselectsIt() {
        MainActivity main = launch();
        ((BottomNavigationView) main.findViewById(R.id.main_bottom_navigation)).setSelectedItemId(R.id.navigation_products);
        idle(50);
        checkSortKeys(main.findViewById(R.id.products_sort_products_fab), "AllProductsSort");
        AllProducts all = Robolectric.buildActivity(AllProducts.class).setup().get();
        checkSortKeys(all.findViewById(R.id.all_products_sort_products_fab1), "AllProductsSort");
        openCategory(1, "إلكترونيات");
        CategoryProducts category = Robolectric.buildActivity(CategoryProducts.class).setup().get();
        checkSortKeys(category.findViewById(R.id.sort_products_fab), "CategoryProductsSort");
    }

    /**
     * For each position from 0 to 4, choosing it must store the matching key, and reopening the
     * dialog must show that position checked. The dialog is dismissed so that the next chooseSort
     * reads a fresh one, and the idle lets the reload from the last choice finish first.
     */
    private void checkSortKeys(View sortButton, String key) {
        List<String> keys = Arrays.asList("by_date", "by_price", "by_name", "by_average", "by_visiting");
        for (int position = 0; position < keys.size(); position++) {
            chooseSort(sortButton, position);
            assertEquals(keys.get(position), app.getSharedPreferences("Sort", Context.MODE_PRIVATE).getString(key, ""));
            sortButton.performClick();
            assertEquals(position, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            idle(100);
        }
    }

    /**
     * A three-character comment is refused on the device with a toast, and after a short idle the
     * product is still unrated; adding one character makes four, which is sent and marks the
     * product rated.
     */
    @Test
    public void aCommentOfOneToThreeCharactersIsRefusedAndOfFourIsSent() {
        launch();
        ProductDetails details = details("2", "product");
        JobsTest.rate(details, 3, "جيد");
        assertEquals("يجب أن يكون التعليق أربع محارف على الأقل", ShadowToast.getTextOfLatestToast());
        idle(200);
        assertEquals(0, new Database(app).getProductIsRated(2));
        JobsTest.rate(details, 3, "جيد!");
        idleUntil(() -> new Database(app).getProductIsRated(2) == 1);
    }

    /**
     * Checks both layers that stop a second rate: the stored flag refuses at once, and when the
     * flag is reset to 0 the request reaches the server, which refuses it.
     */
    @Test
    public void aSecondRateIsRefusedByTheStoredFlagAndByTheServer() {
        launch();
        ProductDetails details = details("2", "product");
        JobsTest.rate(details, 5, "");
        idleUntil(() -> new Database(app).getProductIsRated(2) == 1);
        int rates = count(details, R.id.product_details_users_comments);

        JobsTest.rate(details, 4, "");
        // Checked right after the click with no idle, so this refusal comes from the stored flag
        // without any request.
        assertEquals(ALREADY_RATED, ShadowToast.getTextOfLatestToast());

        // Clearing the flag lets the rate through on the device; resetting the toast lets the null
        // check below see only what this click does.
        new Database(app).updateProductsIsRated(2, 0);
        ShadowToast.reset();
        JobsTest.rate(details, 4, "");
        assertNull(ShadowToast.getTextOfLatestToast());
        idleUntil(() -> ALREADY_RATED.equals(ShadowToast.getTextOfLatestToast()));
        // The server's refusal adds no comment and leaves the stored flag at 0.
        assertEquals(rates, count(details, R.id.product_details_users_comments));
        assertEquals(0, new Database(app).getProductIsRated(2));
    }

    /**
     * A reply whose code is 200 but whose message_code is 112 counts as a refusal: Welcome shows
     * the server's message and stays open.
     */
    @Test
    public void theServersRefusalOfTheDeviceShowsItsMessage() throws Exception {
        answerEverything("{\"code\":200,\"message_code\":112,\"message\":\"الجهاز غير مسجل\"}");
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        idleUntil(() -> "الجهاز غير مسجل".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(welcome.isFinishing());
    }

    /**
     * The first details call stores product 2 with its images, so once the server turns to errors,
     * reopening the product still fills the slider from the stored images. The list checks then
     * run twice, once for an error reply and once with the server stopped, each expecting its own
     * toast.
     */
    @Test
    public void aServerErrorOrFailureIsToldOnEachListAndTheStoredProductKeepsItsImages() throws Exception {
        MainActivity main = launch();
        details("2", "product");
        answerEverything("{\"code\":500,\"message_code\":500,\"message\":\"error\"}");
        ViewGroup slider = details("2", "product").findViewById(R.id.product_details_slider);
        assertEquals(3, ((ViewPager) slider.getChildAt(0)).getAdapter().getCount());
        checkListFailure(main, "حدث خطأ ما!!");
        fixedServerStop();
        checkListFailure(main, "لا يوجد اتصال بالانترنت!");
    }

    /**
     * The same three list screens are checked for each failure: AllProducts finishes when its
     * first page fails, Home hides its load-more spinner after a failed page, and the Products tab
     * keeps MainActivity open and hides its spinner. The toast is reset before each part so each
     * wait sees only its own toast.
     */
    private void checkListFailure(MainActivity main, String toast) {
        AllProducts all = Robolectric.buildActivity(AllProducts.class).setup().get();
        idleUntil(all::isFinishing);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        BottomNavigationView navigation = main.findViewById(R.id.main_bottom_navigation);
        navigation.setSelectedItemId(R.id.navigation_home);
        idle(50);
        ((NestedScrollView) main.findViewById(R.id.home_nested_scrollview)).scrollTo(0, 1000000);
        idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, main.findViewById(R.id.home_load_more).getVisibility());

        ShadowToast.reset();
        navigation.setSelectedItemId(R.id.navigation_products);
        idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(main.isFinishing());
        assertEquals(View.GONE, main.findViewById(R.id.products_load_data).getVisibility());
    }

    /**
     * Loads a details page and two AllProducts lists, one of them after a sort, before the server
     * starts answering 401, then checks how each screen reacts to that status.
     */
    @Test
    public void anErrorStatusIsToldAsAnErrorOnEachScreen() throws Exception {
        launch();
        ProductDetails details = details("2", "product");
        AllProducts sorted = Robolectric.buildActivity(AllProducts.class).setup().get();
        idleUntil(() -> count(sorted, R.id.all_products_recycler1) == 10);
        chooseSort(sorted.findViewById(R.id.all_products_sort_products_fab1), 1);
        idleUntil(() -> count(sorted, R.id.all_products_recycler1) == 10);
        AllProducts plain = Robolectric.buildActivity(AllProducts.class).setup().get();
        idleUntil(() -> count(plain, R.id.all_products_recycler1) == 10);
        answerEverything(401, "{\"message\":\"Unauthenticated\"}");

        JobsTest.rate(details, 4, "");
        // A 401 on rating is shown as the already-rated message, and the flag stays at 0.
        idleUntil(() -> ALREADY_RATED.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, new Database(app).getProductIsRated(2));
        // A failed later page only shows a toast; neither list closes, whether or not it was
        // sorted.
        for (AllProducts all : Arrays.asList(sorted, plain)) {
            ShadowToast.reset();
            ((RecyclerView) all.findViewById(R.id.all_products_recycler1)).scrollBy(0, 1000000);
            idleUntil(() -> "حدث خطأ ما!!".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(all.isFinishing());
        }
        AllProducts first = Robolectric.buildActivity(AllProducts.class).setup().get();
        // A new AllProducts whose first page fails closes itself.
        idleUntil(first::isFinishing);

        // Product 1 was stored by launch, yet with a 401 the details screen sends the user on to
        // MainActivity.
        Intent intent = new Intent(app, ProductDetails.class).putExtra("product_id", "1").putExtra("productType", "product");
        Robolectric.buildActivity(ProductDetails.class, intent).setup();
        nextStarted(MainActivity.class);
        idle(300);

        // Welcome stays open when its request is answered with 401.
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        idle(300);
        assertFalse(welcome.isFinishing());
    }

    /**
     * Loads the three sortable lists and then makes the server fail, so every later sort gets an
     * error.
     */
    @Test
    public void aFailedSortLeavesAnEmptyListThatStillScrolls() throws Exception {
        MainActivity main = launch();
        ((BottomNavigationView) main.findViewById(R.id.main_bottom_navigation)).setSelectedItemId(R.id.navigation_products);
        idleUntil(() -> main.findViewById(R.id.products_recycler) != null && count(main, R.id.products_recycler) == 10);
        AllProducts all = Robolectric.buildActivity(AllProducts.class).setup().get();
        idleUntil(() -> count(all, R.id.all_products_recycler1) == 10);
        openCategory(1, "إلكترونيات");
        CategoryProducts category = Robolectric.buildActivity(CategoryProducts.class).setup().get();
        idleUntil(() -> count(category, R.id.category_products_recycler) == 8);
        answerEverything(500, "{}");

        sortAndScroll(main, main.findViewById(R.id.products_sort_products_fab), R.id.products_recycler);
        sortAndScroll(all, all.findViewById(R.id.all_products_sort_products_fab1), R.id.all_products_recycler1);
        sortAndScroll(category, category.findViewById(R.id.sort_products_fab), R.id.category_products_recycler);
    }

    /**
     * When the sorted page fails, the list is left with 0 items, and a scroll to the end adds
     * none.
     */
    private static void sortAndScroll(Activity activity, View sortButton, int recycler) {
        ShadowToast.reset();
        chooseSort(sortButton, 0);
        idleUntil(() -> "حدث خطأ ما!!".equals(ShadowToast.getTextOfLatestToast()));
        ((RecyclerView) activity.findViewById(recycler)).scrollBy(0, 1000000);
        idle(50);
        assertEquals(0, count(activity, recycler));
    }

    /**
     * Opens a category without launch, so there are no stored categories to list, and checks that
     * both an error reply and a stopped server hide the spinner.
     */
    @Test
    public void aCategoryThatFailsWithNoStoredCategoriesHidesItsSpinner() throws Exception {
        openCategory(4, "كتب");
        answerEverything(500, "{}");
        CategoryProducts error = Robolectric.buildActivity(CategoryProducts.class).setup().get();
        idleUntil(() -> "حدث خطأ ما!!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, error.findViewById(R.id.category_products_load_data).getVisibility());
        fixedServerStop();
        CategoryProducts offline = Robolectric.buildActivity(CategoryProducts.class).setup().get();
        idleUntil(() -> "لا يوجد اتصال بالانترنت!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, offline.findViewById(R.id.category_products_load_data).getVisibility());
    }

    /**
     * Starts a home page request, then swaps Home out and straight back in;
     * executePendingTransactions makes each swap happen before the reply, so the reply arrives for
     * a fragment that is gone and no toast may appear.
     */
    @Test
    public void aReplyForATabThatWasLeftIsDropped() throws Exception {
        MainActivity main = launch();
        answerEverything(500, "{}");
        BottomNavigationView navigation = main.findViewById(R.id.main_bottom_navigation);
        ((NestedScrollView) main.findViewById(R.id.home_nested_scrollview)).scrollTo(0, 1000000);
        navigation.setSelectedItemId(R.id.navigation_products);
        main.getSupportFragmentManager().executePendingTransactions();
        navigation.setSelectedItemId(R.id.navigation_home);
        main.getSupportFragmentManager().executePendingTransactions();
        idle(300);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * After page 2 fails, the server is restarted and a new Welcome run completes; scrolling the
     * same MainActivity again must load page 2 and reach 20 items, so the failed page is not
     * skipped.
     */
    @Test
    public void homeAsksAgainForAPageThatFailed() throws Exception {
        MainActivity main = launch();
        answerEverything(500, "{}");
        NestedScrollView scroll = main.findViewById(R.id.home_nested_scrollview);
        scroll.scrollTo(0, 1000000);
        idleUntil(() -> "حدث خطأ ما!!".equals(ShadowToast.getTextOfLatestToast()));
        fixedServerStop();
        startServer();
        Robolectric.buildActivity(Welcome.class).setup();
        nextStarted(MainActivity.class);
        // Scrolling up first makes the following scroll to the end count as a new arrival at the
        // bottom.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 1000000);
        idleUntil(() -> count(main, R.id.our_products_recycler) == 20);
    }

    /**
     * Reaching the end twice before a reply must still request page 2 only once, both on the first
     * listing and after a sort restarts paging; the final scroll then brings the last 3 items, for
     * 23 in all.
     */
    @Test
    public void theScrollListenerAsksForEachPageOnce() {
        launch();
        AllProducts all = Robolectric.buildActivity(AllProducts.class).setup().get();
        idleUntil(() -> count(all, R.id.all_products_recycler1) == 10);
        RecyclerView list = all.findViewById(R.id.all_products_recycler1);
        scrollToTheEndTwiceForPageTwo(all, list);

        // A sort right after page 2, with no scroll between, shrinks the list to its first sorted
        // page; the list then pages again.
        chooseSort(all.findViewById(R.id.all_products_sort_products_fab1), 2);
        idleUntil(() -> count(all, R.id.all_products_recycler1) >= 10);
        scrollToTheEndTwiceForPageTwo(all, list);
        list.scrollBy(0, 1000000);
        idleUntil(() -> count(all, R.id.all_products_recycler1) == 23);
    }

    /**
     * Reaches the end, steps back 100 pixels and reaches it again before idling, so two end events
     * happen while page 2 is pending; after the wait and a further idle, the list must hold
     * exactly 20 items and no more.
     */
    private static void scrollToTheEndTwiceForPageTwo(AllProducts all, RecyclerView list) {
        list.scrollBy(0, 1000000);
        list.scrollBy(0, -100);
        list.scrollBy(0, 1000000);
        idleUntil(() -> count(all, R.id.all_products_recycler1) == 20);
        idle(300);
        assertEquals(20, count(all, R.id.all_products_recycler1));
    }
}
