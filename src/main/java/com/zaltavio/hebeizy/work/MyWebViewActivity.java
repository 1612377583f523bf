/*
 * Shows the URL from the intent extra "h5" in a WebView and writes the page's document title into
 * the title bar each time a page finishes loading. The back button steps back through the
 * WebView's history first and closes the screen only when no history is left.
 */
package com.zaltavio.hebeizy.work;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.publiccloud.connect.BaseActivity;

/**
 * A web app of the work tab: the page "h5" in a web view, its title shown once loaded.
 */
public class MyWebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_mywebview);
        final TextView title = (TextView) findViewById(R.id.page_title);
        ((Button) findViewById(R.id.page_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        webView = (WebView) findViewById(R.id.mywebview);
        webView.getSettings().setJavaScriptEnabled(true);
        // DOM storage lets the loaded pages use localStorage and sessionStorage.
        webView.getSettings().setDomStorageEnabled(true);
        // With a WebViewClient set, links load inside this WebView. The override also refreshes
        // the title after every finished load, including loads from going back.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                title.setText(view.getTitle());
            }
        });
        webView.loadUrl(getIntent().getStringExtra("h5"));
    }
}
