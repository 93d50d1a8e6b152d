/*
 * Home screen activity. On creation it registers the device for pushed messages and fills the
 * banner image, the scrolling text and a blinking highlight card from Firebase Realtime Database
 * values, and it preloads one interstitial ad. Each of the three tiles stores its choice in
 * selectedTile and then either shows the ad, whose dismiss or show-failure callback calls
 * nextScreen, or calls nextScreen at once. It also syncs the "notification" node into the local
 * DBHelper store: a full copy when the store is empty, otherwise only items whose id is later than
 * the newest stored id, ringing a bell for them. A navigation drawer opens other screens, shares
 * or rates the app and switches the saved theme.
 */
package com.bradetro.sivapuranam;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.bradetro.sivapuranam.navigation.Contact;
import com.bradetro.sivapuranam.navigation.Question;
import com.bradetro.sivapuranam.navigation.alvar.Alvars;
import com.bradetro.sivapuranam.navigation.audio.Songs;
import com.bradetro.sivapuranam.navigation.puranas.Puranam;
import com.bradetro.sivapuranam.navigation.shiva_vadivam.ShivaVadivam;
import com.bradetro.sivapuranam.notify.DBHelper;
import com.bradetro.sivapuranam.notify.NotificationItem;
import com.bradetro.sivapuranam.notify.Notifications;
import com.bradetro.sivapuranam.notify.activity.NotificationWebView;
import com.bradetro.sivapuranam.utils.CommonFunction;
import com.bradetro.sivapuranam.utils.Constant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

/**
 * Most of the state below is set up in onCreate and then read by asynchronous Firebase, ad and
 * Handler callbacks that run later on the main thread.
 */
public class Home extends AppCompatActivity {

    /**
     * The package name is appended to this prefix both for the share text and for the rate intent.
     */
    public static String PLAY_STORE_LINK = "https://play.google.com/store/apps/details?id=";
    RelativeLayout highlightLayout;
    ImageView highlightImage;
    TextView highlightTitle, highlightTime, highlightDesc;
    /**
     * Stays null until the highlight lookup finds a notification. The card's click handler reads
     * it, and the card is only made visible once this is set.
     */
    NotificationItem highlightItem;
    /**
     * navigationView reads the saved theme from this, so it must be assigned before navigationView
     * runs.
     */
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sharedPreferences = this.getSharedPreferences(Constant.PREFERENCE_NAME, MODE_PRIVATE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Must exist before the notification count query at the end of onCreate and before any
        // sync callback writes to it.
        db = new DBHelper(Home.this);

        highlightLayout = findViewById(R.id.highlightLayout);
        // Opens the highlighted notification, passing its title, action, action description, image
        // and id as extras.
        highlightLayout.setOnClickListener(view -> {
            Intent intent = new Intent(Home.this, NotificationWebView.class);
            intent.putExtra("web_title", highlightItem.getNotification_title());
            intent.putExtra("content", highlightItem.getNotification_action());
            intent.putExtra("desc", highlightItem.getNotification_action_desc());
            intent.putExtra("image", highlightItem.getNotification_image());
            intent.putExtra("Notification ID", highlightItem.getNotification_id());
            startActivity(intent);
        });

        // The completion listener is empty, so the outcome of the topic subscription is ignored.
        FirebaseMessaging.getInstance().subscribeToTopic("sivapuranam").addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {

            }
        });

        // This registers the device token under "tokens" at most once. A new child is pushed only
        // when no existing entry has the same token_id. A failed fetch registers nothing.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (!task.isSuccessful()) {
                    return;
                }
                DatabaseReference dbRef = FirebaseDatabase.getInstance().getReference();
                // Matches only "tokens" children whose token_id equals this device's token. An
                // empty result is what triggers registration below.
                Query query = dbRef.child("tokens").orderByChild("token_id").equalTo(task.getResult());
                query.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (!dataSnapshot.exists()) {
                            // Formats the current time as a compact digit string, which is stored
                            // beside the token.
                            String timestamp = new SimpleDateFormat("yyyMMddHHmmss", Locale.getDefault()).format(System.currentTimeMillis());
                            HashMap<Object, String> hashMap = new HashMap<>();

                            hashMap.put("token_id", task.getResult());
                            hashMap.put("time_stamp", timestamp);

                            // push() creates a new child with a generated key, so each
                            // registration is stored as its own entry.
                            dbRef.child("tokens").push().setValue(hashMap);
                        }

                    }

                    // A cancelled query is ignored, so the token simply stays unregistered for
                    // this launch.
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
            }
        });

        highlightImage = findViewById(R.id.highlightImage);
        highlightTitle = findViewById(R.id.highlightTitle);
        highlightTitle.setSelected(true);
        highlightTime = findViewById(R.id.highlightTime);
        highlightDesc = findViewById(R.id.highlightDesc);

        // Selecting the view lets it scroll its text when it is set up as a marquee, as the
        // highlight title above is.
        TextView emergencyText = findViewById(R.id.layout2);
        emergencyText.setSelected(true);

        // Builds the toolbar, the drawer and the theme switch. It relies on sharedPreferences
        // having already been set.
        navigationView();

        ImageView homeImage = findViewById(R.id.homeImage);
        // CommonFunction.firebase takes a database path and a SnapShot callback. The value is used
        // as the image URL, with disk and memory caching turned off so it is fetched again on each
        // load. A missing value throws in requireNonNull.
        CommonFunction.firebase(getResources().getString(R.string.homeImage), dataSnapshot -> runOnUiThread(() ->
                Glide.with(getApplicationContext())
                        .load(Objects.requireNonNull(dataSnapshot.getValue()).toString())
                        .error(R.drawable.image_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(homeImage)));

        // The path comes from a string resource, and the value replaces the scrolling text as
        // plain text.
        CommonFunction.firebase(getResources().getString(R.string.emergencyText), dataSnapshot -> runOnUiThread(() ->
                emergencyText.setText(Objects.requireNonNull(dataSnapshot.getValue()).toString())));

        // "highlight" holds either "0", meaning nothing is highlighted, or the key of a child
        // under "notification", which is then loaded and shown if it exists.
        CommonFunction.firebase("highlight", highlightText -> runOnUiThread(() -> {
            // The stored value is compared as a string, so a numeric 0 in the database also means
            // nothing is highlighted.
            if (!Objects.requireNonNull(highlightText.getValue()).toString().equals("0")) {
                // Looks up the child whose key is the highlight value, for example
                // "notification/abc" when the value is "abc".
                CommonFunction.firebase("notification/" + highlightText.getValue(), highlightKey -> runOnUiThread(() -> {
                    // A key that points at no notification hides the card instead of showing empty
                    // fields.
                    if (!highlightKey.exists()) {
                        highlightLayout.setVisibility(View.GONE);
                        return;
                    }
                    highlightLayout.setVisibility(View.VISIBLE);

                    // The child is mapped onto NotificationItem fields. The same object is later
                    // read by the card's click handler.
                    highlightItem = highlightKey.getValue(NotificationItem.class);
                    highlightTitle.setText(highlightItem.getNotification_title());
                    highlightTime.setText(highlightItem.getNotification_time());
                    highlightDesc.setText(highlightItem.getNotification_message());
                    Glide.with(getApplicationContext())
                            .load(highlightItem.getNotification_image())
                            .into(highlightImage);
                    // Animates the card's backgroundColor between two colours. ArgbEvaluator
                    // blends each channel separately, and the animation runs in 200 ms legs and
                    // keeps repeating.
                    ObjectAnimator backgroundAnimation = ObjectAnimator.ofInt(highlightLayout, "backgroundColor", Color.parseColor("#FFffc500"), Color.parseColor("#FFb30019"));
                    backgroundAnimation.setDuration(200);
                    backgroundAnimation.setEvaluator(new ArgbEvaluator());
                    backgroundAnimation.setRepeatCount(2);
                    backgroundAnimation.setRepeatCount(ObjectAnimator.INFINITE);
                    backgroundAnimation.start();

                }));
            }
        }));

        // Starts the shake animation on the notification icon once, at creation.
        ImageView img = findViewById(R.id.notification_gif);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake);
        img.startAnimation(animation);

        // One request is used to load one interstitial per onCreate. The banner ad further down is
        // loaded separately.
        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad unit id comes from a string resource. Until a load succeeds, mInterstitialAd
        // stays null and the tiles go straight to nextScreen.
        InterstitialAd.load(this, getResources().getString(R.string.detailInterestial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // Attaching the callback here means that dismissing the ad, or failing to
                        // show it, still continues to nextScreen with the tile already in
                        // selectedTile.
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        nextScreen();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when fullscreen content failed to show.
                                        nextScreen();
                                    }

                                    // Clearing the reference once the ad is shown means later tile
                                    // taps skip the ad and call nextScreen directly, so each load
                                    // is shown at most once.
                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                        mInterstitialAd = null;
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // With no ad loaded, every tile tap falls through to nextScreen.
                        mInterstitialAd = null;
                    }
                });

        findViewById(R.id.thirumurai).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedTile must be set before show(), because the dismissal callback reads it
                // to pick the destination.
                selectedTile = 1;
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(Home.this);
                } else {
                    nextScreen();
                }
            }
        });

        // Same pattern as the first tile, with value 2 selecting ShivaVadivam in nextScreen.
        findViewById(R.id.shiva_vadivam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTile = 2;
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(Home.this);
                } else {
                    nextScreen();
                }
            }
        });

        // Same pattern again, with value 3 selecting Alvars.
        findViewById(R.id.alvar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTile = 3;
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(Home.this);
                } else {
                    nextScreen();
                }
            }
        });

        // Goes to the notification list and finishes Home, so Back from that list does not return
        // here.
        findViewById(R.id.notification).setOnClickListener(view -> {
            Intent intent = new Intent(Home.this, Notifications.class);
            startActivity(intent);
            finish();
        });

        // The banner ad is handed to CommonFunction.loadAd together with its companion text view.
        CommonFunction.loadAd(findViewById(R.id.adView),findViewById(R.id.adText));

        // The bell overlay starts hidden. It is shown only when the sync below finds new
        // notifications.
        notifyLayout = findViewById(R.id.notify);
        notifyLayout.setVisibility(View.GONE);
        // The first column of each row is read as an integer count, and a zero count chooses the
        // full import path.
        Cursor notificationCount = db.getNotificationCount();
        while (notificationCount.moveToNext()) {
            if (Integer.parseInt(notificationCount.getString(0)) == 0) {
                // The local store is empty, so every remote notification is copied with no bell
                // and no overlay.
                CommonFunction.firebase("notification", new SnapShot() {
                    @Override
                    public void response(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.hasChildren()) {
                            for (DataSnapshot dataSnap : dataSnapshot.getChildren()) {
                                NotificationItem item = dataSnap.getValue(NotificationItem.class);
                                // The final flag is true here, while the incremental path passes
                                // false and later calls updateShown.
                                db.addMsg(item.getNotification_id(), item.getNotification_title(), item.getNotification_message(),
                                        item.getNotification_time(), item.getNotification_image(),
                                        item.getNotification_action(), item.getNotification_action_id(),
                                        item.getNotification_action_desc(), true);
                            }
                        }
                    }
                });
            } else {
                // The newest stored id is the reference point. Because ids are timestamps in
                // yyyyMMddHHmmss form, only remote items with a later id count as new.
                Cursor cursor = db.getLastMsgID();
                if (cursor.moveToNext()) {
                    // Copied out before the asynchronous fetch, because the cursor is closed right
                    // after the request is made.
                    String currentTime = cursor.getString(0);
                    CommonFunction.firebase("notification", new SnapShot() {
                        @Override
                        public void response(@NonNull DataSnapshot dataSnapshot) {
                            if (dataSnapshot.hasChildren()) {
                                // One player is created per fetch and shared by every new item in
                                // that fetch.
                                MediaPlayer mp = MediaPlayer.create(Home.this, R.raw.notification_bell);
                                boolean rang = false;
                                for (DataSnapshot dataSnap : dataSnapshot.getChildren()) {
                                    NotificationItem item = dataSnap.getValue(NotificationItem.class);
                                    // compareTimeStamp returns true only for an id strictly later
                                    // than the stored one. An equal id, or one that fails to
                                    // parse, is skipped.
                                    if (compareTimeStamp(item.getNotification_id(), currentTime)) {
                                        // Checking by id keeps an item that is already stored from
                                        // being added a second time.
                                        Cursor stored = db.checkID(item.getNotification_id());
                                        if (stored.getCount() == 0) {
                                            db.addMsg(item.getNotification_id(), item.getNotification_title(),
                                                    item.getNotification_message(), item.getNotification_time(),
                                                    item.getNotification_image(),
                                                    item.getNotification_action(), item.getNotification_action_id(),
                                                    item.getNotification_action_desc(), false);
                                        }
                                        stored.close();
                                        // The overlay shows and the bell plays. After 2500 ms the
                                        // overlay hides, the player is released and updateShown
                                        // marks the items as shown.
                                        notifyLayout.setVisibility(View.VISIBLE);
                                        mp.start();
                                        rang = true;
                                        new Handler().postDelayed(() -> {
                                            notifyLayout.setVisibility(View.GONE);
                                            mp.release();
                                            db.updateShown();
                                        }, 2500);
                                    }
                                }
                                // Releases the player when no item was new, since the delayed
                                // release is only scheduled for new items.
                                if (!rang) {
                                    mp.release();
                                }
                            }
                        }
                    });
                }
                // Closing here is possible because the id was already read into currentTime.
                cursor.close();
            }
        }
        // Closed once all count rows have been handled. The Firebase callbacks read no cursor.
        notificationCount.close();
    }

    /**
     * Sets the toolbar as the action bar without its title, wires the drawer toggle and each
     * drawer entry, restores the theme switch, and on API 33 and above asks for notification
     * permission.
     */
    private void navigationView() {
        MaterialToolbar materialToolbar = findViewById(R.id.homeToolBar);
        setSupportActionBar(materialToolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);

        // Both overrides only call super, so the toggle behaves like the default.
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                materialToolbar, R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        // Tints the drawer toggle's arrow icon white.
        mDrawerToggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.white));
        drawerLayout.setDrawerListener(mDrawerToggle);
        // Brings the toggle's icon in line with the drawer's current open or closed state.
        mDrawerToggle.syncState();

        // The toolbar's navigation button always opens the drawer from the start side.
        materialToolbar.setNavigationOnClickListener(view -> drawerLayout.openDrawer(GravityCompat.START));

        // Each drawer entry below starts its screen and finishes Home, so Back from there does not
        // return to this instance.
        findViewById(R.id.nav_puranas).setOnClickListener(view -> {
            Intent intent = new Intent(Home.this, Puranam.class);
            startActivity(intent);
            finish();
        });

        findViewById(R.id.nav_songs).setOnClickListener(view -> {
            Intent intent = new Intent(Home.this, Songs.class);
            startActivity(intent);
            finish();
        });

        findViewById(R.id.nav_questions).setOnClickListener(view -> {
            Intent intent = new Intent(Home.this, Question.class);
            startActivity(intent);
            finish();
        });

        findViewById(R.id.nav_contact).setOnClickListener(view -> {
            Intent intent = new Intent(Home.this, Contact.class);
            startActivity(intent);
            finish();
        });

        // The text is the take_a_look string, a blank line, then the store prefix plus this
        // package name. A chooser lets the user pick the target app.
        findViewById(R.id.nav_share).setOnClickListener(view -> {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            String shareMessage = getString(R.string.take_a_look) + "\n\n" + PLAY_STORE_LINK + getPackageName();
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            shareIntent.setType("text/plain");
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via)));
        });

        // Opens the store page for this package with ACTION_VIEW. Home stays open.
        findViewById(R.id.nav_rate).setOnClickListener(view ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_LINK + getPackageName())))
        );

        SwitchMaterial themeSwitch = findViewById(R.id.switchMaterial);
        // A missing "Theme" value defaults to "White", so the switch starts checked only when
        // "Dark" was saved.
        themeSwitch.setChecked(sharedPreferences.getString("Theme", "White").equals("Dark"));
        // The choice is saved before the night mode is set globally, which can recreate running
        // activities, so the restored switch then matches the new mode.
        themeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (isChecked) {
                editor.putString("Theme", "Dark");
                editor.apply();
                runOnUiThread(() -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES));
            } else {
                editor.putString("Theme", "White");
                editor.apply();
                runOnUiThread(() -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO));
            }
        });

        // The permission request only runs on API 33 and above, where POST_NOTIFICATIONS is a
        // runtime permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestNotificationPermission();
            }
        }

    }

    /**
     * Null when no ad is loaded, when loading failed, or once the ad has been shown.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * 0 means no tile has been chosen. nextScreen ignores every value except 1, 2 and 3.
     */
    int selectedTile = 0;
    private DBHelper db;

    /**
     * Request code 999 is the one onRequestPermissionsResult checks for.
     */
    private void requestNotificationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED) {
            // Permission is already granted
            return;
        }
        // The system dialog answers asynchronously through onRequestPermissionsResult.
        ActivityCompat.requestPermissions(
                this,
                new String[]{Manifest.permission.POST_NOTIFICATIONS},
                999
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 999) {
            // An empty results array, as after an interrupted request, is treated as denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission granted", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "You will not receive notification", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Maps selectedTile to a destination: 1 opens Songs, 2 ShivaVadivam, 3 Alvars. Any other value
     * does nothing and Home stays open.
     */
    private void nextScreen() {
        if (selectedTile == 1) {
            Intent intent = new Intent(Home.this, Songs.class);
            startActivity(intent);
            finish();
        } else if (selectedTile == 2) {
            Intent intent = new Intent(Home.this, ShivaVadivam.class);
            startActivity(intent);
            finish();
        } else if (selectedTile == 3) {
            Intent intent = new Intent(Home.this, Alvars.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * The bell overlay shown by the sync in onCreate and hidden 2500 ms after each new item.
     */
    RelativeLayout notifyLayout;

    /**
     * Parses both strings with the pattern yyyyMMddHHmmss and returns true only when the first is
     * strictly later. For example, ids one second apart give true when the later one is first, and
     * identical ids give false. A ParseException is printed and false is returned.
     */
    public static boolean compareTimeStamp(String f, String s) {

        boolean result = false;

        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

        try {
            Date firstDate = simpleDateFormat.parse(f);
            Date secondDate = simpleDateFormat.parse(s);

            // Both parsed dates and the outcome are logged at error level on every call.
            Log.e("f", firstDate.toString());
            Log.e("d", secondDate.toString());
            if (firstDate.compareTo(secondDate) > 0){
                Log.e("Tester", "Picked Date is Greater than Current Date");
                result = true;
            } else {
                Log.e("Tester", "Picked Date is Less than Current Date");
                result = false;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
}
