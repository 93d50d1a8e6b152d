/*
 * Drives the app's screens under Robolectric and checks what they show and where they lead, using
 * helpers inherited from Host: a database reference for the Shiva Vadivam list, the server URL for
 * images and pages, and waits that let asynchronous work land. Notification tests fill a DBHelper
 * first and then start the list or page screen over those rows. Each test starts an activity,
 * reads its views, WebView and ImageView shadows and the next started intent, and checks back
 * navigation against the class that Host's started helper reports.
 */
package com.bradetro.sivapuranam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradetro.sivapuranam.navigation.Contact;
import com.bradetro.sivapuranam.navigation.Question;
import com.bradetro.sivapuranam.navigation.alvar.Alvars;
import com.bradetro.sivapuranam.navigation.audio.Songs;
import com.bradetro.sivapuranam.navigation.puranas.Puranam;
import com.bradetro.sivapuranam.navigation.shiva_vadivam.ShivaVadivam;
import com.bradetro.sivapuranam.navigation.shiva_vadivam.ShivaVadivamDetail;
import com.bradetro.sivapuranam.notify.DBHelper;
import com.bradetro.sivapuranam.notify.Notifications;
import com.bradetro.sivapuranam.notify.activity.NotificationWebView;
import com.google.android.material.appbar.MaterialToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends Host {

    /**
     * Builds one list entry whose imageUrl and contentUrl point at the test server's logo.png and
     * page.html; the detail intent's URL extra is later compared against that page address.
     */
    private static Map<String, String> vadivam(String title) {
        return Map.of("title", title, "imageUrl", server + "/logo.png", "contentUrl", server + "/page.html");
    }

    @Test
    public void shivaVadivamListsReplacesAndOpensDetail() throws Exception {
        // Keys 1 and 2 give two entries, shown in that order, so row 0 is Nataraja and row 1 is
        // the one replaced below.
        ref("shiva_vadivam").setValue(Map.of("1", vadivam("Nataraja"), "2", vadivam("Dakshinamurthy")));
        ShivaVadivam screen = start(ShivaVadivam.class, null);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Both the adapter count and the laid-out child count are awaited, because getChildAt
        // below needs bound rows, not only adapter items.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        // Overwriting key 2 must replace the second row in place, so the count stays 2 instead of
        // growing to 3.
        ref("shiva_vadivam/2").setValue(vadivam("Lingodbhava"));
        waitFor(() -> ((TextView) list.getChildAt(1).findViewById(R.id.recycler_text)).getText().toString().equals("Lingodbhava"));
        assertEquals(2, list.getAdapter().getItemCount());

        // The card click must send the entry's title and contentUrl as NAME and URL and also
        // finish the list screen.
        list.getChildAt(0).findViewById(R.id.cardView).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShivaVadivamDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("Nataraja", detail.getStringExtra("NAME"));
        assertEquals(server + "/page.html", detail.getStringExtra("URL"));
        assertTrue(screen.isFinishing());
        // Once destroyed, the screen no longer follows the node.
        endActivities();
        // With the listener gone, this third key must not reach the old adapter; a count of 3
        // would mean the screen still follows the node.
        ref("shiva_vadivam/3").setValue(vadivam("Ardhanari"));
        settle();
        assertEquals(2, list.getAdapter().getItemCount());

        // A fresh list screen is started because the first one was ended; back from it must lead
        // to Home.
        ShivaVadivam back = start(ShivaVadivam.class, null);
        back.onBackPressed();
        assertEquals(Home.class, started(back));
    }

    @Test
    public void detailDownloadsThePageAndKeepsLinksInside() throws Exception {
        // The detail screen takes its toolbar title from NAME and fetches the page at URL itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShivaVadivamDetail.class)
                .putExtra("NAME", "Nataraja").putExtra("URL", server + "/page.html");
        ShivaVadivamDetail detail = start(ShivaVadivamDetail.class, intent);
        assertEquals("Nataraja", ((TextView) detail.findViewById(R.id.toolbarTitle)).getText().toString());
        WebView web = detail.findViewById(R.id.webView);
        // The page arrives through loadDataWithBaseURL rather than loadUrl, so the test waits for
        // that call and compares its data with PAGE.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals(PAGE, shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals(View.GONE, detail.findViewById(R.id.adView1).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.adText2).getVisibility());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // True means the client took the link over and loaded it in the same WebView, as
        // getLastLoadedUrl confirms.
        assertTrue(client.shouldOverrideUrlLoading(web, server + "/other.html"));
        assertEquals(server + "/other.html", shadowOf(web).getLastLoadedUrl());
        // onPageFinished is called by hand because nothing runs a real load here; it must hide the
        // progress bar.
        client.onPageFinished(web, server + "/other.html");
        assertEquals(View.GONE, detail.findViewById(R.id.progressBar).getVisibility());

        detail.onBackPressed();
        assertEquals(ShivaVadivam.class, started(detail));
    }

    @Test
    public void notificationsListNewestFirstColouredAndOpenable() throws Exception {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        // Three rows are stored but only two rows are expected on screen: the one added with true
        // as the last argument is left out.
        db.addMsg("20261101000000", "Older", "m", "t", null, "0", "a", "d", false);
        db.addMsg("20261201000000", "Newer", "m", "t", server + "/logo.png", "1", "a", "<p>Newer</p>", false);
        db.addMsg("20261001000000", "Old", "m", "t", null, "1", "a", "d", true);
        // Older is marked seen, so its row must get the white background while unseen Newer gets
        // list_odd.
        db.updateSeen("20261101000000");
        Notifications screen = start(Notifications.class, null);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        assertEquals(View.GONE, screen.findViewById(R.id.empty).getVisibility());
        assertEquals(2, list.getChildCount());
        // Child order need not match screen order, so the row with the smaller top counts as
        // first; newest first puts Newer there.
        View top = list.getChildAt(0).getTop() < list.getChildAt(1).getTop() ? list.getChildAt(0) : list.getChildAt(1);
        View bottom = top == list.getChildAt(0) ? list.getChildAt(1) : list.getChildAt(0);
        assertEquals("Newer", ((TextView) top.findViewById(R.id.notification_title)).getText().toString());
        int unseen = screen.getResources().getColor(R.color.list_odd);
        assertEquals(unseen, ((ColorDrawable) top.getBackground()).getColor());
        assertEquals(screen.getResources().getColor(R.color.white), ((ColorDrawable) bottom.getBackground()).getColor());
        // Older was stored with a null image URL, so its row falls back to the applogo drawable.
        ImageView noImage = bottom.findViewById(R.id.notification_image);
        assertEquals(R.drawable.applogo, shadowOf(noImage.getDrawable()).getCreatedFromResId());

        // Older, stored with "0" in the sixth argument, starts nothing when clicked, while Newer,
        // stored with "1", opens its page.
        bottom.performClick();
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        top.performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(NotificationWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("Newer", page.getStringExtra("web_title"));
        assertEquals("<p>Newer</p>", page.getStringExtra("desc"));
        assertEquals(server + "/logo.png", page.getStringExtra("image"));
        assertEquals("20261201000000", page.getStringExtra("Notification ID"));

        screen.findViewById(R.id.goBack).performClick();
        assertEquals(Home.class, started(screen));
    }

    @Test
    public void notificationsWithoutRowsShowEmpty() {
        // With no stored rows the empty view must be visible.
        assertEquals(View.VISIBLE, start(Notifications.class, null).findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void notificationPageShowsAndMarksSeen() throws Exception {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.addMsg("20261201000000", "Newer", "m", "t", null, "1", "a", "d", false);
        db.addMsg("20261202000000", "Newest", "m", "t", null, "1", "a", "d", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationWebView.class)
                .putExtra("web_title", "Newer").putExtra("content", "1").putExtra("desc", "<p>Newer</p>")
                .putExtra("image", server + "/logo.png").putExtra("Notification ID", "20261201000000");
        NotificationWebView page = start(NotificationWebView.class, intent);
        // The title comes from web_title and the desc extra is loaded into the WebView as data.
        assertEquals("Newer", page.getTitle().toString());
        assertEquals("<p>Newer</p>", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
        ImageView image = page.findViewById(R.id.image);
        // The image is fetched from the server URL asynchronously, so its drawable is awaited.
        waitFor(() -> image.getDrawable() != null);
        // The counted value drops to 1 once the page marks its row, then to 0 after the other row
        // is marked, so it tracks rows not yet seen.
        assertEquals(1, count(db.getSeenNotificationCount()));
        db.updateSeen("20261202000000");
        assertEquals(0, count(db.getSeenNotificationCount()));
    }

    @Test
    public void otherScreensShowTheirTitleAndGoBackHome() {
        // Screens and titles are paired by index, so both arrays must keep the same length and
        // order.
        Class<?>[] screens = {Songs.class, Puranam.class, Question.class, Contact.class, Alvars.class};
        String[] titles = {"Songs", "Puranam", "Questions", "Contact", "Alvars"};
        for (int i = 0; i < screens.length; i++) {
            // asSubclass narrows Class<?> for start and throws ClassCastException for a class that
            // is not an Activity.
            Activity screen = start(screens[i].asSubclass(Activity.class), null);
            assertEquals(titles[i], ((MaterialToolbar) screen.findViewById(R.id.materialToolbar)).getTitle().toString());
            screen.onBackPressed();
            assertEquals(Home.class, started(screen));
            assertTrue(screen.isFinishing());
        }
    }
}
