/*
 * Fills the screen with a single WebView and loads the URL taken from the launching intent's "url"
 * extra.
 */
package com.sysator.android.common;

import android.os.Bundle;
import android.webkit.WebView;

public class WebShellActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
