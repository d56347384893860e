/*
 * Shows one site. open packs the url, name and icon resource into intent extras, and onCreate
 * reads them back into the action bar and a WebView with JavaScript enabled. Back steps through
 * the page history before it closes the screen.
 */
package com.network.social.chat.media;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.adlib.core.BaseActivity;

/**
 * One site in a WebView, with the site's name and icon in the action bar.
 */
public class NetActivity extends BaseActivity {

    private WebView webView;

    public static void open(Context context, String url, String name, int iconRes) {
        context.startActivity(new Intent(context, NetActivity.class)
                .putExtra("url", url)
                .putExtra("name", name)
                .putExtra("icon", iconRes));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null under a theme with no action bar, so this line needs a
        // theme that has one.
        actionBar.setTitle(intent.getStringExtra("name"));
        // A missing icon extra gives 0.
        actionBar.setIcon(intent.getIntExtra("icon", 0));
        actionBar.setDisplayShowHomeEnabled(true);

        // The WebView is built in code rather than from a layout, so setContentView makes it the
        // whole content.
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this WebView rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(intent.getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page first; only on the first page does it close the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
