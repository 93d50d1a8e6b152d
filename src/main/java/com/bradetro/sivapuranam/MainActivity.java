package com.bradetro.sivapuranam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Splash screen. It shows activity_main for 3000 ms, then opens Home and finishes so Back does not
 * return here.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setStatusBarColor(getResources().getColor(R.color.list_odd));
        getWindow().setNavigationBarColor(getResources().getColor(R.color.list_odd));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        new Handler().postDelayed(() -> {
            Intent splash = new Intent(MainActivity.this, Home.class);
            startActivity(splash);
            finish();
        },3000);
    }
}
