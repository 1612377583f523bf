/*
 * Runs an OA flow page in a WebView and collects one value from it. Page script calls handled() on
 * the object "oa", which stores the item id. The back key and the title button both leave through
 * onBackPressed. It first steps back through web history, and only when none remains does it set
 * the result and finish. The result code is whatever the caller put in "resultCode", or
 * RESULT_CANCELED by default.
 */
package com.zaltavio.hebeizy.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.publiccloud.connect.BaseActivity;

/**
 * The OA flow page ("h5") in a web view. When started for a result ("resultCode"), it answers on
 * leaving with the id of the item the page reported as handled ("ITEMID", "-1" for none).
 */
public class WebviewAty_oalccl extends BaseActivity {
    private WebView webView;
    private String itemId = "-1";

    /**
     * This starter sets no "resultCode", and it uses startActivity, so a screen opened this way
     * finishes with RESULT_CANCELED and no one receives ITEMID.
     */
    public static void getInstence(Context context, String url) {
        Intent intent = new Intent(context, WebviewAty_oalccl.class);
        intent.putExtra("h5", url);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_webview_oalccl);
        ((TextView) findViewById(R.id.page_title)).setText("流程处理");
        ((Button) findViewById(R.id.page_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This goes through onBackPressed so the button and the back key share the same
                // history and result logic.
                onBackPressed();
            }
        });
        webView = (WebView) findViewById(R.id.oalccl_webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Page script reaches the @JavascriptInterface methods of this activity as oa, for example
        // oa.handled(id).
        webView.addJavascriptInterface(this, "oa");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same WebView, and returning true marks the navigation
                // as handled here.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("h5"));
    }

    /** Called by the page once it has handled an item. */
    @JavascriptInterface
    public void handled(String itemId) {
        // The WebView calls this on a background thread, not the main thread. A later call
        // replaces an earlier id, so only the last item handled is returned.
        this.itemId = itemId;
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        // The result is set only when no web history remains; a back press that steps back in
        // history leaves itemId in place for later.
        int resultCode = getIntent().getIntExtra("resultCode", RESULT_CANCELED);
        Intent data = new Intent();
        data.putExtra("ITEMID", itemId);
        setResult(resultCode, data);
        finish();
    }
}
