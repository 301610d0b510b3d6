package com.velmeria.autoaddlogowithsignatureonphotos.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velmeria.autoaddlogowithsignatureonphotos.R;

/**
 * Shows the page whose URL comes as the intent's data (HelpSupportFragment sets it that way).
 */
public class InternalBrowserActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internal_browser);
        WebView mWebView = findViewById(R.id.webview);
        // Links open inside this WebView instead of an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        Uri url = getIntent().getData();
        if (url != null) {
            mWebView.loadUrl(url.toString());
        }
    }
}
