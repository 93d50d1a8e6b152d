/*
 * Robolectric tests for Home, driven through the database contents Host seeds before each test:
 * the remote image and banner text, the highlighted notification, the sync of notifications into
 * DBHelper with its alert overlay and sound, token registration, the tiles and drawer that open
 * other screens, the theme switch, the notification permission and the banner ad. Tests that rely
 * on database or network callbacks change the database first, start Home, then use waitFor or
 * settle, because those callbacks arrive from background threads.
 */
package com.bradetro.sivapuranam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;


import com.bradetro.sivapuranam.navigation.Contact;
import com.bradetro.sivapuranam.navigation.Question;
import com.bradetro.sivapuranam.navigation.alvar.Alvars;
import com.bradetro.sivapuranam.navigation.audio.Songs;
import com.bradetro.sivapuranam.navigation.puranas.Puranam;
import com.bradetro.sivapuranam.navigation.shiva_vadivam.ShivaVadivam;
import com.bradetro.sivapuranam.notify.DBHelper;
import com.bradetro.sivapuranam.notify.Notifications;
import com.bradetro.sivapuranam.notify.activity.NotificationWebView;
import com.bradetro.sivapuranam.utils.Constant;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends Host {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The default night mode is process-wide and the theme test changes it, so it is reset after
     * each test before other tests build activities.
     */
    @After
    public void dayMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private static Home startHome() {
        return start(Home.class, null);
    }

    @Test
    public void showsRemoteImageAndBanner() throws Exception {
        // Both values are set before Home starts; waitFor then runs the main looper until the
        // banner text and the image fetched from the local server have both arrived.
        ref("homeImage").setValue(server + "/logo.png");
        ref("emergencyText").setValue("Festival today");
        Home home = startHome();
        TextView banner = home.findViewById(R.id.layout2);
        ImageView image = home.findViewById(R.id.homeImage);
        waitFor(() -> banner.getText().toString().equals("Festival today") && image.getDrawable() != null);
        // A drawable made from the placeholder resource would mean the load failed.
        assertNotEquals(R.drawable.image_placeholder, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void failedImageShowsPlaceholder() throws Exception {
        // The local server answers 404 for every path but /logo.png and /page.html, so Home falls
        // back to the placeholder drawable.
        ref("homeImage").setValue(server + "/missing.png");
        ImageView image = startHome().findViewById(R.id.homeImage);
        waitFor(() -> image.getDrawable() != null);
        assertEquals(R.drawable.image_placeholder, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void highlightShowsBlinksAndOpensItsPage() throws Exception {
        // highlight holds the id of a node under notification; Home shows that node's title, time
        // and message.
        ref("notification/20261201090000").setValue(item("20261201090000", "1"));
        ref("highlight").setValue("20261201090000");
        Home home = startHome();
        View layout = home.findViewById(R.id.highlightLayout);
        waitFor(() -> layout.getVisibility() == View.VISIBLE);
        assertEquals("Title 20261201090000", ((TextView) home.findViewById(R.id.highlightTitle)).getText().toString());
        assertEquals("01/12/2026 09:00:00", ((TextView) home.findViewById(R.id.highlightTime)).getText().toString());
        assertEquals("Message 20261201090000", ((TextView) home.findViewById(R.id.highlightDesc)).getText().toString());
        // The amber and red background animates; Robolectric runs a repeating animator only twice.
        int color = ((ColorDrawable) layout.getBackground()).getColor();
        assertTrue(color == 0xFFFFC500 || color == 0xFFB30019);

        // Clicking passes the item's fields as extras: the title as web_title, notification_action
        // as content, notification_action_desc as desc and the id as Notification ID, which
        // NotificationWebView then marks seen.
        layout.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(NotificationWebView.class.getName(), intent.getComponent().getClassName());
        assertEquals("Title 20261201090000", intent.getStringExtra("web_title"));
        assertEquals("1", intent.getStringExtra("content"));
        assertEquals("<p>Page 20261201090000</p>", intent.getStringExtra("desc"));
        assertEquals("20261201090000", intent.getStringExtra("Notification ID"));
    }

    @Test
    public void highlightZeroOrMissingStaysHidden() throws Exception {
        ref("notification/20261201090000").setValue(item("20261201090000", "1"));
        // "0" keeps the highlight hidden, and so does an id with no node under notification, set
        // here after Home has started.
        ref("highlight").setValue("0");
        Home home = startHome();
        settle();
        assertEquals(View.GONE, home.findViewById(R.id.highlightLayout).getVisibility());
        ref("highlight").setValue("20261130090000");
        settle();
        assertEquals(View.GONE, home.findViewById(R.id.highlightLayout).getVisibility());
    }

    @Test
    public void firstSyncStoresEverythingAsOld() throws Exception {
        // Two remote items and an empty local table make this Home's first sync.
        ref("notification/20261101000000").setValue(item("20261101000000", "1"));
        ref("notification/20261201000000").setValue(item("20261201000000", "1"));
        startHome();
        DBHelper db = new DBHelper(context);
        waitFor(() -> count(db.getNotificationCount()) == 2);
        // Both ids are stored but getMsg returns neither: like the rows added with the final flag
        // true, they count as already known.
        assertEquals(0, db.getMsg().getCount());
    }

    @Test
    public void laterSyncStoresNewerOnceRingsAndHides() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every data source gets media info so the shadow player can prepare and play, and each
        // created player's shadow is kept to check its state.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        DBHelper db = new DBHelper(context);
        // The local table already holds the middle id, so the remote items are one older, one
        // equal and one newer than it.
        db.addMsg("20261101000000", "t", "m", "time", null, "1", "a", "d", true);
        ref("notification/20261001000000").setValue(item("20261001000000", "1"));
        ref("notification/20261101000000").setValue(item("20261101000000", "1"));
        ref("notification/20261201000000").setValue(item("20261201000000", "1"));
        Home home = startHome();
        View overlay = home.findViewById(R.id.notify);
        // Only the newer id is stored, and as a new message, since getMsg finds it; storing it
        // shows the overlay and starts a player.
        waitFor(() -> db.checkID("20261201000000").getCount() == 1);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(0, db.checkID("20261001000000").getCount());
        assertEquals(1, db.getMsg().getCount());

        // After 2.5 s the overlay is hidden, the player has been released, and no row has
        // notification_shown equal to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        Cursor shown = db.getReadableDatabase().rawQuery("select count(*) from tbl_notification where notification_shown=1", null);
        assertEquals(0, count(shown));

        // A later change calls back again: the newer id already stored is not stored twice.
        ref("notification/20261202000000").setValue(item("20261202000000", "1"));
        // The listener fires again for the whole node; the new id is stored while the one stored
        // before keeps a single row.
        waitFor(() -> db.checkID("20261202000000").getCount() == 1);
        assertEquals(1, db.checkID("20261201000000").getCount());
    }

    @Test
    public void registersTheTokenOnce() throws Exception {
        // The current token is saved and the FirebaseMessaging token field cleared by reflection;
        // with it cleared Home writes nothing under tokens, and the finally block puts it back for
        // the later starts and tests.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        Field field = FirebaseMessaging.class.getDeclaredField("token");
        field.setAccessible(true);
        field.set(FirebaseMessaging.getInstance(), null);
        try {
            startHome();
            settle();
        } finally {
            field.set(FirebaseMessaging.getInstance(), token);
        }
        assertFalse(read("tokens").exists());

        // Two starts with a token leave a single child under tokens, holding token_id and a
        // 14-digit time_stamp.
        startHome();
        waitFor(() -> read("tokens").exists());
        startHome();
        settle();
        List<DataSnapshot> tokens = new ArrayList<>();
        read("tokens").getChildren().forEach(tokens::add);
        assertEquals(1, tokens.size());
        assertTrue(tokens.get(0).getValue().toString().contains("token_id=" + token));
        assertTrue(tokens.get(0).getValue().toString().matches(".*time_stamp=\\d{14}.*"));
    }

    @Test
    public void tilesOpenTheirScreensAndFinishHome() {
        // Tiles and screens pair up by index; a fresh Home is started for each tile because the
        // click finishes it.
        int[] tiles = {R.id.thirumurai, R.id.shiva_vadivam, R.id.alvar, R.id.notification};
        Class<?>[] screens = {Songs.class, ShivaVadivam.class, Alvars.class, Notifications.class};
        for (int i = 0; i < tiles.length; i++) {
            Home home = startHome();
            // Idling runs whatever Home has posted to the main looper before the tile is clicked.
            shadowOf(Looper.getMainLooper()).idle();
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i], started(home));
            assertTrue(home.isFinishing());
        }
    }

    @Test
    public void drawerOpensAndNavigates() {
        Home home = startHome();
        MaterialToolbar toolbar = home.findViewById(R.id.homeToolBar);
        // The toolbar's ImageButton child is its navigation button, which opens the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // Robolectric draws no frames: the drawer's slide is stepped as drawing would.
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // 100 steps of 16 ms give the drawer 1.6 s to settle open.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // Drawer entries are clicked on fresh Homes, each of which starts its screen and finishes.
        int[] entries = {R.id.nav_puranas, R.id.nav_songs, R.id.nav_questions, R.id.nav_contact};
        Class<?>[] screens = {Puranam.class, Songs.class, Question.class, Contact.class};
        for (int i = 0; i < entries.length; i++) {
            Home screen = startHome();
            screen.findViewById(entries[i]).performClick();
            assertEquals(screens[i], started(screen));
            assertTrue(screen.isFinishing());
        }

        String link = "https://play.google.com/store/apps/details?id=com.bradetro.sivapuranam";
        // Share and rate are clicked on the first Home, still alive: share opens a chooser around
        // an intent with the app name as subject and the store link after a fixed sentence, and
        // rate views the same link.
        home.findViewById(R.id.nav_share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Siva Puranam", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Take a look at this app\n\n" + link, share.getStringExtra(Intent.EXTRA_TEXT));
        home.findViewById(R.id.nav_rate).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(link, rate.getDataString());
    }

    /**
     * Robolectric's recreate loses AppCompat's night configuration and recreates again without
     * end, so each Home is ended before its switch is flipped: the listener runs all the same.
     */
    @Test
    public void themeSwitchStoresAndAppliesTheTheme() {
        // With no stored theme the switch starts off; checking it stores Dark and turns night mode
        // on.
        SwitchMaterial off = destroyedHome().findViewById(R.id.switchMaterial);
        assertFalse(off.isChecked());
        off.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Dark", context.getSharedPreferences(Constant.PREFERENCE_NAME, Context.MODE_PRIVATE).getString("Theme", null));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // The next Home reads Dark and starts checked; unchecking stores White and turns night
        // mode off.
        SwitchMaterial on = destroyedHome().findViewById(R.id.switchMaterial);
        assertTrue(on.isChecked());
        on.setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("White", context.getSharedPreferences(Constant.PREFERENCE_NAME, Context.MODE_PRIVATE).getString("Theme", null));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    /**
     * Ends every started activity, this Home included, yet its views stay usable for flipping the
     * switch.
     */
    private static Home destroyedHome() {
        Home home = startHome();
        endActivities();
        return home;
    }

    @Test
    public void asksNotificationPermissionAndToastsTheAnswer() {
        Home home = startHome();
        String[] permission = {Manifest.permission.POST_NOTIFICATIONS};
        // Home asks for POST_NOTIFICATIONS at start with request code 999 and toasts the answer
        // passed back with that code.
        assertEquals(999, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals(permission[0], shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        home.onRequestPermissionsResult(999, permission, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission granted", ShadowToast.getTextOfLatestToast());
        home.onRequestPermissionsResult(999, permission, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("You will not receive notification", ShadowToast.getTextOfLatestToast());

        // Once the permission is granted, a new Home asks for nothing.
        shadowOf(home.getApplication()).grantPermissions(permission);
        assertEquals(null, shadowOf(startHome()).getLastRequestedPermission());
    }

    /**
     * The ad's load ends in failure here, so both the ad view and its loading text are hidden.
     */
    @Test
    public void failedBannerHidesAdAndLoader() {
        Home home = startHome();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.adText).getVisibility());
    }

    @Test
    public void comparesTimestampsStrictly() {
        // True only when the first id is strictly later: equal ids and text that does not parse
        // give false.
        assertTrue(Home.compareTimeStamp("20261201000001", "20261201000000"));
        assertFalse(Home.compareTimeStamp("20261201000000", "20261201000000"));
        assertFalse(Home.compareTimeStamp("20261130000000", "20261201000000"));
        assertFalse(Home.compareTimeStamp("not a time", "20261201000000"));
    }
}
