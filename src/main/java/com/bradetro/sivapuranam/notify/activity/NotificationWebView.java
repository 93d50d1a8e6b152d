package com.bradetro.sivapuranam.notify.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.bradetro.sivapuranam.R;
import com.bradetro.sivapuranam.notify.DBHelper;
import com.bradetro.sivapuranam.utils.CommonFunction;

/**
 * Shows one notification: the "web_title" extra as title, the "desc" extra as a page and the
 * "image" extra. Opening it marks the "Notification ID" row seen. Back returns to the opener.
 */
public class NotificationWebView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_web_view);

        MaterialToolbar toolbar = findViewById(R.id.materialToolbar);
        setSupportActionBar(toolbar);
        setTitle(getIntent().getStringExtra("web_title"));
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        WebView webView = findViewById(R.id.webView);
        webView.loadDataWithBaseURL(null, getIntent().getStringExtra("desc"), "text/html", "utf-8", null);
        CommonFunction.load_image(this, getIntent().getStringExtra("image"), findViewById(R.id.image));

        new DBHelper(this).updateSeen(getIntent().getStringExtra("Notification ID"));
    }
}
