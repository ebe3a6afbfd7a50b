/*
 * Base class for the app's Robolectric tests. Before each test it starts a StoreServer on the
 * app's base_url and fixes the device's ANDROID_ID; after each test it stops that server and any
 * fixed-answer server. The helpers let real time pass alongside main-looper idling, so replies
 * from server threads reach the UI before a test checks it. answerEverything must run before the
 * app sends the requests it should answer. launch, details and openCategory bring up screens;
 * count, texts, click and text read or act on their views.
 */
package com.apps.scit.e_store;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.scit.e_store.Activities.ProductDetails;
import com.apps.scit.e_store.Activities.Welcome;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import storeserver.StoreServer;

/**
 * The host's part for the tests: the stand-in server on base_url, a device id, and the main
 * looper idled (with real time for the network) until the app has done what a test waits for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StoreHost {
    protected Application app;
    protected StoreServer server;
    /**
     * Null until answerEverything creates it; fixedServerStop only stops it when it is set.
     */
    private HttpServer fixedServer;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new StoreServer(app.getString(R.string.base_url));
        server.start();
        // Sets the id before any activity starts, since StoreServer's account/create keys profiles
        // by the android_id it is sent.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c7e21b04d68");
    }

    @After
    public void stopServers() {
        server.stop();
        fixedServerStop();
    }

    protected void fixedServerStop() {
        if (fixedServer != null) {
            fixedServer.stop(0);
        }
    }

    /** Replaces the stand-in with a server that gives every request the same answer. */
    protected void answerEverything(String json) throws Exception {
        answerEverything(200, json);
    }

    protected void answerEverything(int status, String json) throws Exception {
        // The first server is stopped so that its port is free, because the new server binds to
        // the same host and port from base_url.
        server.stop();
        URI uri = URI.create(app.getString(R.string.base_url));
        // A backlog of 0 makes HttpServer use the system default.
        fixedServer = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        fixedServer.createContext("/", exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            // The content length is the byte count of the UTF-8 body rather than the string
            // length, so non-ASCII JSON is framed correctly.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        fixedServer.start();
    }

    protected void offline() {
        // With no active network info, any check made through ConnectivityManager finds the device
        // offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected static void idleUntil(BooleanSupplier done) {
        // Polls up to 250 times in 20 ms steps, about 5 s, and checks before idling, so a
        // condition that already holds returns at once.
        for (int i = 0; i < 250; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            idle(20);
        }
        throw new AssertionError("The app did not get there in time");
    }

    protected static void idle(int millis) {
        try {
            // The real sleep gives the server and HTTP client threads time to answer. idleFor then
            // advances the paused main looper by the same time and runs what they posted. Idling
            // alone would not wait for the network, and sleeping alone would not run the
            // callbacks.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected Intent nextStarted() {
        // A one-element array carries the intent out of the lambda, which cannot assign a local
        // variable.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each started activity is seen
        // only once.
        idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    protected Intent nextStarted(Class<?> expected) {
        Intent next = nextStarted();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Launches Welcome online and starts the main screen it opens. */
    protected MainActivity launch() {
        // Robolectric records the start of MainActivity by Welcome but does not create it, so
        // start builds MainActivity from that intent. idle(100) then lets its first results
        // arrive.
        Robolectric.buildActivity(Welcome.class).setup();
        MainActivity main = start(MainActivity.class, nextStarted(MainActivity.class));
        idle(100);
        return main;
    }

    protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    protected ProductDetails details(String id, String type) {
        Intent intent = new Intent(app, ProductDetails.class).putExtra("product_id", id).putExtra("productType", type);
        ProductDetails details = start(ProductDetails.class, intent);
        // Waits until the scroll view is shown, then gives other pending work 100 ms.
        idleUntil(() -> details.findViewById(R.id.product_details_scrollview).isShown());
        idle(100);
        return details;
    }

    protected void openCategory(int id, String name) {
        // commit writes synchronously, so the values are stored before the next activity reads
        // them.
        app.getSharedPreferences("Category", Context.MODE_PRIVATE).edit()
                .putInt("category_id", id).putString("category_name", name).commit();
    }

    /** Opens a sort dialog with its button and confirms the choice at position. */
    protected static void chooseSort(View sortButton, int position) {
        sortButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Marks the choice in the dialog's list, and the positive button then confirms it.
        dialog.getListView().setItemChecked(position, true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
    }

    protected static int count(Activity activity, int recycler) {
        return ((RecyclerView) activity.findViewById(recycler)).getAdapter().getItemCount();
    }

    /** The text of the view textId in each of the list's items, bound apart from the screen. */
    @SuppressWarnings("unchecked")
    protected static List<String> texts(Activity activity, int recycler, int textId) {
        RecyclerView list = activity.findViewById(recycler);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for each position, so every item is read,
            // including those the RecyclerView has not laid out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    protected static void click(Activity activity, int recycler, int position) {
        RecyclerView list = activity.findViewById(recycler);
        // Scrolling and idling lay out the item first; without that,
        // findViewHolderForAdapterPosition returns null for an off-screen position and the click
        // throws.
        list.scrollToPosition(position);
        idle(50);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
