/*
 * Lists the entries stored under the shiva_vadivam node of the Firebase Realtime Database and
 * opens ShivaVadivamDetail for the one tapped, after an interstitial ad when one is ready. The
 * database listener refills the list shared with AdapterShivaVadivam, and one interstitial is
 * requested in onCreate. A tap stores the item in itemShivaVadivam first, because nextScreen reads
 * that field whether it runs at once or only after the ad closes or fails to show. Both back and
 * forward navigation finish this activity and start the next screen.
 */
package com.bradetro.sivapuranam.navigation.shiva_vadivam;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.bradetro.sivapuranam.Home;
import com.bradetro.sivapuranam.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ShivaVadivam extends AppCompatActivity {
    /**
     * Null until an ad has loaded, after a load fails and after the ad has been shown; while it is
     * null, taps go straight to nextScreen.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Last tapped entry, read by nextScreen.
     */
    ItemShivaVadivam itemShivaVadivam;
    DatabaseReference databaseReference;
    ValueEventListener listener;
    private final List<ItemShivaVadivam> itemShivaVadivamArrayList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shiva_vadivam);

        MaterialToolbar toolbar = findViewById(R.id.materialToolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        AdapterShivaVadivam adapterShivaVadivam = new AdapterShivaVadivam(ShivaVadivam.this, itemShivaVadivamArrayList, itemShivaVadivam -> {
            // Assigned before either branch so that a delayed nextScreen call from the ad
            // callbacks still sees the tapped item.
            this.itemShivaVadivam = itemShivaVadivam;
            if (mInterstitialAd != null){
                mInterstitialAd.show(ShivaVadivam.this);
            }else {
                nextScreen();
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(adapterShivaVadivam);

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        databaseReference = database.getReference().child("shiva_vadivam");
        // The listener stays attached until onDestroy, so every remote change reloads the whole
        // list. A snapshot with no children leaves the current rows untouched rather than clearing
        // them.
        listener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.hasChildren()){
                    if(!itemShivaVadivamArrayList.isEmpty()){
                        // Clearing before the loop keeps a reload from appending a second copy of
                        // every row. For example, a node with 5 children would otherwise show 10
                        // rows after its first change.
                        itemShivaVadivamArrayList.clear();
                    }
                    for (DataSnapshot dataSnapshot : snapshot.getChildren() ){
                        // Each child is mapped onto ItemShivaVadivam by matching property names.
                        ItemShivaVadivam item = dataSnapshot.getValue(ItemShivaVadivam.class);
                        itemShivaVadivamArrayList.add(item);
                    }
                    // A full refresh is used because any row may have changed.
                    adapterShivaVadivam.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.detailInterestial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        // These callbacks decide when navigation happens. nextScreen runs only
                        // once the ad is closed or has failed to appear, so the detail screen is
                        // not opened beneath the ad.
                        mInterstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        nextScreen();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError){
                                        nextScreen();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Clearing the reference once the ad is shown means a
                                        // later tap goes straight to nextScreen instead of showing
                                        // the same ad again.
                                        mInterstitialAd = null;
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Taps then navigate directly; no new load is requested.
                        mInterstitialAd = null;
                    }
                });

    }
    @Override
    protected void onDestroy() {
        // Detaching here stops onDataChange from touching the list and adapter after the activity
        // is gone. databaseReference and listener are set in onCreate, which must have run first.
        databaseReference.removeEventListener(listener);
        super.onDestroy();
    }

    public void onBackPressed(){
        // After the default back handling, Home is started and this activity finished, so Home is
        // shown afresh rather than whatever lies below in the stack.
        super.onBackPressed();
        Intent intent = new Intent(this, Home.class);
        startActivity(intent);
        finish();
    }
    private void nextScreen(){
        Intent intent = new Intent(this, ShivaVadivamDetail.class);
        // The NAME and URL keys are the ones ShivaVadivamDetail reads: the title goes to its
        // toolbar and the content URL is downloaded there.
        intent.putExtra("NAME", itemShivaVadivam.getTitle());
        intent.putExtra("URL", itemShivaVadivam.getContentUrl());
        startActivity(intent);
        // Finishing here pairs with ShivaVadivamDetail starting a new ShivaVadivam on back.
        finish();
    }
}
