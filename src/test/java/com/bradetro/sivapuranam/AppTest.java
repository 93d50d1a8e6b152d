/*
 * Robolectric tests for the app's parts outside Home: the splash screen's timing, how pushed
 * messages become system notifications, the banner ad listener, the relative-time text, image
 * loading and DBHelper's queries. Each test runs on the application context and uses Host's
 * helpers to start activities, read the activity started last and read count cursors.
 */
package com.bradetro.sivapuranam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradetro.sivapuranam.notify.DBHelper;
import com.bradetro.sivapuranam.notify.MyFirebaseMessagingService;
import com.bradetro.sivapuranam.notify.Notifications;
import com.bradetro.sivapuranam.utils.CommonFunction;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppTest extends Host {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void splashShowsThenOpensHome() {
        MainActivity splash = start(MainActivity.class, null);
        int listOdd = splash.getResources().getColor(R.color.list_odd);
        assertEquals(listOdd, splash.getWindow().getStatusBarColor());
        assertEquals(listOdd, splash.getWindow().getNavigationBarColor());
        ArrayList<View> appName = new ArrayList<>();
        splash.findViewById(android.R.id.content).findViewsWithText(appName, "Siva Puranam", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, appName.size());
        // Nothing has started after 2.5 s but Home has after 3 s, so the splash delay lies between
        // the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Home.class, started(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void pushMessagePostsNotificationThatOpensTheList() {
        // A message with only data keys posts nothing; adding the gcm.notification title and body
        // keys to the same bundle gives it a notification payload, which is posted on
        // fcm_default_channel with the app logo and an intent that opens Notifications.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle data = new Bundle();
        data.putString("title", "Data only");
        service.onMessageReceived(new RemoteMessage(data));
        assertEquals(0, shadowOf(manager).size());

        data.putString("gcm.notification.title", "Pradosham");
        data.putString("gcm.notification.body", "Read the story of the day.");
        service.onMessageReceived(new RemoteMessage(data));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("fcm_default_channel", notification.getChannelId());
        assertEquals("Pradosham", shadowOf(notification).getContentTitle().toString());
        assertEquals("Read the story of the day.", shadowOf(notification).getContentText().toString());
        assertEquals(R.drawable.applogo, notification.getSmallIcon().getResId());
        assertEquals(Notifications.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void bannerShowsOnLoadAndHidesOnFailure() {
        AdListener[] listener = new AdListener[1];
        // The ad view keeps the listener instead of registering it, so the test can fire the load
        // and failure callbacks by hand.
        AdView adView = new AdView(context) {
            @Override
            public void setAdListener(AdListener adListener) {
                listener[0] = adListener;
            }
        };
        TextView loader = new TextView(context);
        CommonFunction.loadAd(adView, loader);
        // The ad is hidden first so that onAdLoaded must make it visible; likewise the loader is
        // shown again before the failure so that the failure must hide it.
        adView.setVisibility(View.GONE);
        listener[0].onAdLoaded();
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertEquals(View.GONE, loader.getVisibility());
        loader.setVisibility(View.VISIBLE);
        listener[0].onAdFailedToLoad(null);
        assertEquals(View.GONE, adView.getVisibility());
        assertEquals(View.GONE, loader.getVisibility());
    }

    @Test
    public void relativeTimesOneCaseABranch() {
        // Each pair is seconds in the past and the expected text, one pair per branch: 864000 s is
        // 10 days and reads 1 wk, 3456000 s is 40 days and reads 1 mon, 34560000 s is 400 days and
        // reads 1 yr.
        String[][] cases = {{"10", "just now"}, {"60", "1 min ago"}, {"300", "5 mins ago"}, {"3600", "1 hr ago"},
                {"7200", "2 hrs ago"}, {"86400", "1 day ago"}, {"259200", "3 days ago"}, {"864000", "1 wk ago"},
                {"1728000", "2 wks ago"}, {"3456000", "1 mon ago"}, {"5184000", "2 mons ago"}, {"34560000", "1 yr ago"},
                {"64800000", "2 yrs ago"}};
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
        for (String[] c : cases) {
            // The past time is written in the day/month/year pattern that convertTimeToText
            // parses, and the seconds value serves as the failure message.
            String past = format.format(new Date(System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(Long.parseLong(c[0]))));
            assertEquals(c[0], c[1], CommonFunction.convertTimeToText(past));
        }
        // A time with dashes in place of slashes does not parse and yields null.
        assertNull(CommonFunction.convertTimeToText("01-12-2026 09:00:00"));
    }

    @Test
    public void loadImageSkipsWithoutContext() throws Exception {
        ImageView image = new ImageView(context);
        // With a null context nothing is loaded, even after background threads run for half a
        // second.
        CommonFunction.load_image(null, server + "/logo.png", image);
        settle();
        assertNull(image.getDrawable());
    }

    @Test
    public void dbHelperQueries() {
        DBHelper db = new DBHelper(context);
        // Ids are inserted newest first, and only the third row is added with the final flag true.
        db.addMsg("20261201000000", "b", "m", "t", null, "1", "a", "d", false);
        db.addMsg("20261101000000", "a", "m", "t", null, "1", "a", "d", false);
        db.addMsg("20261001000000", "old", "m", "t", null, "1", "a", "d", true);
        Cursor messages = db.getMsg();
        // getMsg leaves out the row added with true and orders the rest by ascending id, so the
        // older of the two comes first.
        assertEquals(2, messages.getCount());
        messages.moveToFirst();
        assertEquals("20261101000000", messages.getString(0));
        messages.moveToNext();
        assertEquals("20261201000000", messages.getString(0));
        assertEquals(1, db.checkID("20261001000000").getCount());
        // checkID matches whole ids only: a prefix of an id finds no row.
        assertEquals(0, db.checkID("2026").getCount());
        assertEquals(3, count(db.getNotificationCount()));
        Cursor last = db.getLastMsgID();
        last.moveToFirst();
        // getLastMsgID returns the largest id, whatever the insert order.
        assertEquals("20261201000000", last.getString(0));

        db.updateSeen("20261101000000");
        assertEquals(2, count(db.getSeenNotificationCount()));
        Cursor message = db.getMessage("20261201000000");
        message.moveToFirst();
        // The first column of getMessage's row is the title.
        assertEquals("b", message.getString(0));

        db.updateShown();
        // After updateShown no row has notification_shown equal to 1, read straight from
        // tbl_notification.
        assertEquals(0, count(db.getReadableDatabase().rawQuery("select count(*) from tbl_notification where notification_shown=1", null)));
    }
}
