package com.bradetro.sivapuranam;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.bradetro.sivapuranam.notify.NotificationItem;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the stand-in database seeded anew before each test, activities that end
 * with it, waits on the main looper, and a web server on localhost with an image (/logo.png) and a
 * page (/page.html).
 */
public abstract class Host {
    static final String PAGE = "<h1>Nataraja</h1><p>The dance of Shiva.</p>";
    static String server;
    private static final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * Each test is a new start of the app: the database stand-in is made anew, without the
     * listeners of earlier tests, and holds just the three keys that Home needs.
     */
    @Before
    public void seedDatabase() throws Exception {
        Field instance = FirebaseDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        if (server == null) {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            byte[] logo = Files.readAllBytes(Paths.get("src/main/res/drawable/applogo.png"));
            http.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                byte[] body = path.equals("/logo.png") ? logo : path.equals("/page.html") ? PAGE.getBytes(StandardCharsets.UTF_8) : null;
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    exchange.getResponseBody().write(body);
                }
                exchange.close();
            });
            http.start();
            server = "http://127.0.0.1:" + http.getAddress().getPort();
        }
        ref("").setValue(Map.of("homeImage", server + "/logo.png", "emergencyText", "Welcome", "highlight", "0"));
    }

    /** Starts an activity that ends with the test, as the app's process would. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    @After
    public void endTest() {
        endActivities();
    }

    static void endActivities() {
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        started.clear();
    }

    /** The class of the activity that activity started last, or null. */
    static Class<?> started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : shadowOf(intent).getIntentClass();
    }

    /** The first column of a count query's row. */
    static int count(Cursor cursor) {
        return cursor.moveToFirst() ? cursor.getInt(0) : 0;
    }

    static DatabaseReference ref(String path) {
        return path.isEmpty() ? FirebaseDatabase.getInstance().getReference() : FirebaseDatabase.getInstance().getReference().child(path);
    }

    static DataSnapshot read(String path) {
        DataSnapshot[] snapshot = new DataSnapshot[1];
        ref(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot data) {
                snapshot[0] = data;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return snapshot[0];
    }

    /** Runs the main looper until condition holds, while background threads go on. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("Timed out");
    }

    /** Lets background threads and the main looper run for half a second. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static NotificationItem item(String id, String action) {
        NotificationItem item = new NotificationItem();
        item.setNotification_id(id);
        item.setNotification_title("Title " + id);
        item.setNotification_message("Message " + id);
        item.setNotification_time("01/12/2026 09:00:00");
        item.setNotification_action(action);
        item.setNotification_action_id("Action " + id);
        item.setNotification_action_desc("<p>Page " + id + "</p>");
        return item;
    }
}
