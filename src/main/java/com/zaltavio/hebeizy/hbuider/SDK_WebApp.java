/*
 * Runs a web app from the assets in a full-screen WebView with JavaScript and DOM storage turned
 * on.
 */
package com.zaltavio.hebeizy.hbuider;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for the HBuilder runtime, which cannot be had: runs the marketing web app (an HBuilder app
 * packaged under assets/apps/&lt;appid&gt;/www) in a full-screen web view.
 */
public class SDK_WebApp extends Activity {
    /**
     * Names the assets folder that onCreate builds the start page path from.
     */
    public static final String APP_ID = "XZHYX";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view rather than handing it to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl("file:///android_asset/apps/" + APP_ID + "/www/index.html");
    }
}
