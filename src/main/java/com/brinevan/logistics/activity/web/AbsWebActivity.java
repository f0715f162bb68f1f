/*
 * A base for web screens. It reads the "position" and "flag" extras, turns flag into the start
 * URL, and sets up a JavaScript-enabled WebView that keeps same-host links inside and hands any
 * other link to another app. The subclass's addJavascriptInterface runs after the WebView is
 * configured and before the first load. Subclasses use getmPosition to choose a bridge and
 * getmWebView to reach the view.
 */
package com.brinevan.logistics.activity.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinevan.logistics.activity.CheckPermissionsActivity;
import com.brinevan.logistics.baselibrary.R;
import com.brinevan.logistics.util.PrefsUtils;

public abstract class AbsWebActivity extends CheckPermissionsActivity {
    /**
     * Defaults to 0 when the intent has no "position" extra.
     */
    private int mPosition;
    private String mFlag;
    private WebView mWebView;
    private String url = "";
    PrefsUtils prefsUtils;

    public int getmPosition() {
        return mPosition;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public WebView getmWebView() {
        return mWebView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_main);
        mPosition = getIntent().getIntExtra("position", 0);
        mFlag = getIntent().getStringExtra("flag");
        if (!mFlag.contains("http:") && !mFlag.contains("https:")) {
            url = "https://" + mFlag;
        } else {
            url = mFlag;
        }
        mWebView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only pages of the start page's host stay here, where the JavaScript bridge is;
                // any other address opens in the system browser.
                String host = Uri.parse(url).getHost();
                if (host != null && host.equals(Uri.parse(getUrl()).getHost())) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Returning true on every path stops the WebView from loading by itself; the
                // same-host branch loads the page explicitly.
                return true;
            }
        });
        addJavascriptInterface();
        // createInstance must run before CookieSyncManager.getInstance, which otherwise throws
        // IllegalStateException.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        CookieSyncManager.getInstance().sync();
        mWebView.setVerticalScrollBarEnabled(false);

        System.err.println(url);
        mWebView.loadUrl(url);
        mWebView.setWebChromeClient(new WebChromeClient());
        // Assigned after the page load starts; subclasses read it from JavaScript callbacks, which
        // run later.
        prefsUtils = PrefsUtils.getInstance();
    }

    public abstract void addJavascriptInterface();

}
