/*
 * Splash screen. It colours the status and navigation bars, shows its layout, and after 3000 ms
 * starts Home and finishes itself, so Back from Home does not return here.
 */
package com.bradetro.sivapuranam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    /**
     * Kept in a field so onDestroy can cancel the delayed start posted on it.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setStatusBarColor(getResources().getColor(R.color.list_odd));
        getWindow().setNavigationBarColor(getResources().getColor(R.color.list_odd));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        handler.postDelayed(() -> {
            Intent intent = new Intent(MainActivity.this, Home.class);
            startActivity(intent);
            finish();
        },3000);
    }

    /** Leaving the splash, with Back, cancels the pending start of Home. */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
