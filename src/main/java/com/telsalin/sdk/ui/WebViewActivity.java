/*
 * Activity that shows, in a WebView with JavaScript enabled, the URL passed in its starting
 * intent.
 */
package com.telsalin.sdk.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.telsalin.sdk.R;

import app.text.StringDecryptor;

/**
 * Shows the page (the policy pages of SPSDK.openPolicy) whose URL the starting intent carries.
 */
public class WebViewActivity extends AppCompatActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(StringDecryptor.decrypt(""));
        // A missing extra loads an empty URL rather than passing null to loadUrl.
        webView.loadUrl(url == null ? "" : url);
    }
}
