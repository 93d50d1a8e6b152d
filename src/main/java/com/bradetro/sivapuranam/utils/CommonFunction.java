/*
 * Static helpers that share no state. They load an image with Glide while bypassing both of its
 * caches, request a banner ad and swap the ad view and its loader label when the result arrives,
 * and subscribe to a Firebase Realtime Database path, forwarding each snapshot to a SnapShot
 * callback. They also turn a "dd/MM/yyyy HH:mm:ss" timestamp into a short relative phrase such as
 * "3 hrs ago".
 */
package com.bradetro.sivapuranam.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.bradetro.sivapuranam.SnapShot;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class CommonFunction {
    public static void load_image(Context context, String image_resource, ImageView image) {
        // A null context skips the load silently, leaving the ImageView unchanged.
        if (context != null) {
            // With both the disk and memory caches off, the image is fetched and decoded again on
            // every call.
            Glide.with(context)
                    .load(image_resource)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(image);
        }
    }

    public static void loadAd(AdView adView, TextView txtAdLoader) {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
                // The loader label is hidden only once an ad is ready, so it stays on screen while
                // the request is pending.
                txtAdLoader.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // On failure both views are hidden, so the ad slot collapses entirely.
                adView.setVisibility(View.GONE);
                txtAdLoader.setVisibility(View.GONE);
            }
        });
    }

    public static void firebase(String key, final SnapShot snapShot) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> FirebaseDatabase.getInstance().getReference()
                .child(key)
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        snapShot.response(snapshot);
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                }));
        // The registration still runs; the worker thread ends after it.
        executor.shutdown();
    }

    public static String convertTimeToText(String dateTime) {
        String convTime = null;
        String suffix = "ago";
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
        try {
            Date pastTime = sdf.parse(dateTime);
            // If parsing yields null, the result is null, the same as for unparseable input.
            if (pastTime == null) {
                return convTime;
            }
            Date nowTime = new Date();

            long dateDiff = nowTime.getTime() - pastTime.getTime();

            // Each unit is truncated and checked from smallest to largest. For example, a
            // 90-minute difference gives second 5400 and minute 90, but hour 1, so it reads "1 hr
            // ago". A future time gives a negative difference and reads "just now".
            long second = TimeUnit.MILLISECONDS.toSeconds(dateDiff);
            long minute = TimeUnit.MILLISECONDS.toMinutes(dateDiff);
            long hour = TimeUnit.MILLISECONDS.toHours(dateDiff);
            long day = TimeUnit.MILLISECONDS.toDays(dateDiff);

            if (second < 60) {
                convTime = "just now";
            } else if (minute < 60) {
                if (minute == 1) {
                    convTime = (minute + " min " + suffix);
                } else {
                    convTime = (minute + " mins " + suffix);
                }
            } else if (hour < 24) {
                if (hour == 1) {
                    convTime = (hour + " hr " + suffix);
                } else {
                    convTime = (hour + " hrs " + suffix);
                }
            } else if (day >= 7) {
                // Years assume 360 days. Day 400 gives "1 yr ago", while exactly 360 days still
                // gives "12 mons ago".
                if (day > 360) {
                    long year = day / 360;
                    if (year == 1) {
                        convTime = (year + " yr " + suffix);
                    } else {
                        convTime = (year + " yrs " + suffix);
                    }
                } else if (day > 30) {
                    // Months assume 30 days. Day 45 gives 45/30 = 1, so "1 mon ago".
                    if (day / 30 == 1) {
                        convTime = ((day / 30) + " mon " + suffix);
                    } else {
                        convTime = ((day / 30) + " mons " + suffix);
                    }
                } else {
                    if ((day / 7) == 1) {
                        convTime = ((day / 7) + " wk " + suffix);
                    } else {
                        convTime = ((day / 7) + " wks " + suffix);
                    }
                }
            } else {
                if (day == 1) {
                    convTime = ((day) + " day " + suffix);
                } else {
                    convTime = ((day) + " days " + suffix);
                }
            }
        } catch (ParseException e) {
            // A malformed string, such as one with dashes instead of slashes, is logged and the
            // method returns null.
            e.printStackTrace();
        }
        return convTime;
    }
}
