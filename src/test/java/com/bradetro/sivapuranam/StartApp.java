/*
 * Walks the launch from splash to Home in virtual time: the intent the splash starts is replayed
 * into a separately built Home, whose visible text is dumped and whose window is drawn to PNG.
 */
package com.bradetro.sivapuranam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Starts the app in its host, Robolectric, from the launcher activity with the stand-in database
 * loaded from stubs/database.json: prints Home's visible texts and writes target/splash.png and
 * target/home.png. Run by the README's start command, not by the plain test command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.setProperty("firebase.database.json", "stubs/database.json");
        Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        screenshot(splash, "target/splash.png");
        // Advances the main looper clock by 3000 ms so work the splash posted with a delay up to
        // that runs; Robolectric does not launch the started intent itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Activity home = Robolectric.buildActivity(Home.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        TextView banner = home.findViewById(R.id.layout2);
        Host.waitFor(() -> banner.getText().length() > 0);
        // After the banner has text, another 500 ms lets later posts run before texts are printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        printTexts(home.getWindow().getDecorView());
        screenshot(home, "target/home.png");
    }

    private static void printTexts(View view) {
        // isShown also requires every ancestor to be visible, so texts in hidden branches are
        // skipped although the walk still descends into them.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void screenshot(Activity activity, String file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // The decor must already be laid out, since a zero width or height makes createBitmap
        // throw; NATIVE graphics mode on the class makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file);
    }
}
