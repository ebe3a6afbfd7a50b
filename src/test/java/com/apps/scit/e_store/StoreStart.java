/*
 * Runs a single test that follows the app's own activity starts. The test builds each started
 * activity from its intent, and stops at MainActivity or after 100 steps. It then waits a fixed
 * time, walks the visible view tree and renders the decor view. The finally block stops the server
 * even when a step throws.
 */
package com.apps.scit.e_store;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.scit.e_store.Activities.Welcome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import storeserver.StoreServer;

/**
 * The start: runs the app in Robolectric, its host, against the stand-in store server. It does the
 * host's part (an ANDROID_ID, launching Welcome, starting each activity the app starts), then
 * prints the visible texts of the screen it lands on and saves its picture to
 * target/main-screen.png. Run with: mvn test -Dtest=StoreStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StoreServer server = new StoreServer(app.getString(R.string.base_url));
        server.start();
        try {
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
            Activity screen = Robolectric.buildActivity(Welcome.class).setup().get();
            // The loop runs at most 100 steps of 50 ms, about 5 s. If MainActivity never starts,
            // screen stays the last activity built, and that screen is printed and drawn.
            for (int step = 0; step < 100 && !(screen instanceof MainActivity); step++) {
                Thread.sleep(50);
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null) {
                    // The class is loaded by the name in the intent's component; asSubclass throws
                    // ClassCastException if that class is not an Activity.
                    screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                }
            }
            // Lets the images arrive.
            for (int step = 0; step < 20; step++) {
                // 20 steps of 100 ms give about 2 s, with no condition checked.
                Thread.sleep(100);
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            View root = screen.getWindow().getDecorView();
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            printTexts(root);
            // Under NATIVE graphics mode, draw produces real pixels. createBitmap throws if setup
            // left the decor view with a zero width or height.
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            // The relative path resolves against the working directory, and the target folder must
            // already exist.
            try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: target/main-screen.png");
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
        // whole. The walk is depth-first in child order, and empty texts are not printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
