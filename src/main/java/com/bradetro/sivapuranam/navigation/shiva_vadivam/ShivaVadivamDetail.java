/*
 * Shows one entry's page by downloading the HTML at the URL extra on a single background thread,
 * then loading that text into a WebView on the main thread. The screen also has two banner ads and
 * a progress bar that hides when the page finishes. initView must run before the WebViewClient is
 * built, since it assigns progressBar, which WebClient keeps. Back starts a new ShivaVadivam and
 * finishes this screen.
 */
package com.bradetro.sivapuranam.navigation.shiva_vadivam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.MaterialToolbar;
import com.bradetro.sivapuranam.R;
import com.bradetro.sivapuranam.utils.CommonFunction;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShivaVadivamDetail extends AppCompatActivity {
    WebView webView;
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shiva_vadivam_detail);

        initView();

        // Both extras come from ShivaVadivam.nextScreen; either is null if the activity is started
        // without them.
        String title = getIntent().getStringExtra("NAME");
        String url = getIntent().getStringExtra("URL");

        webView = findViewById(R.id.webView);

        TextView toolbarTitle = findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(title);
        toolbarTitle.setSelected(true);

        MaterialToolbar toolbar = findViewById(R.id.materialToolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // Download the page in the background and show it in the web view on the main thread
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(()->{
            StringBuilder result = new StringBuilder();
            try {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(new URL(url).openStream()));
                try{
                    String line;
                    // readLine drops line endings, and lines are appended with nothing between
                    // them, so "a\nb" becomes "ab". Markup that relies on line breaks, such as
                    // text inside pre, loses them.
                    while((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // WebView must be used on the main thread, hence the post. With a null base URL,
            // relative links in the page have no site to resolve against.
            handler.post(()-> webView.loadDataWithBaseURL(null,String.valueOf(result),"text/html","utf-8",null));
        });
        // The download still runs; the worker thread ends after it.
        executor.shutdown();

        try {
            // WebClient needs progressBar, which initView assigned earlier.
            webView.setWebViewClient(new WebClient(progressBar));
            // Consuming long presses, together with setLongClickable(false), stops text selection
            // and the context menu.
            webView.setOnLongClickListener(view -> true);
            webView.setLongClickable(false);
            // Pinch zoom stays on while the on-screen zoom buttons are hidden.
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void initView(){
        AdView adView1 = findViewById(R.id.adView1);
        TextView adText1 = findViewById(R.id.adText1);
        AdView adView2 = findViewById(R.id.adView2);
        TextView adText2 = findViewById(R.id.adText2);
        CommonFunction.loadAd(adView1, adText1);
        CommonFunction.loadAd(adView2,adText2);
        progressBar = findViewById(R.id.progressBar);
    }
    public void onBackPressed(){
        super.onBackPressed();
        Intent intent = new Intent(this, ShivaVadivam.class);
        startActivity(intent);
        finish();
    }

    public static class WebClient extends WebViewClient {
        ProgressBar progressBar;

        WebClient(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);
            // Every link followed from the page opens in this same WebView rather than in another
            // app; returning true tells WebView the load has been handled here.
            view.loadUrl(url);

            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url){
            super.onPageFinished(view, url);
            // Hidden when the first page finishes and not shown again for later links.
            progressBar.setVisibility(View.GONE);
        }
    }
}
