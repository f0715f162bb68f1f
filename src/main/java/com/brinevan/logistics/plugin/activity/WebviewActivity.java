/*
 * Displays a web page whose address comes from the "url_text" intent extra. The "type" extra
 * chooses whether a title bar appears and which agreement or form title it shows. The WebView is
 * configured for zoom, fit-to-screen layout, JavaScript, DOM storage and no caching, and links
 * open inside this same view.
 */
package com.brinevan.logistics.plugin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevan.logistics.baselibrary.R;

public class WebviewActivity extends Activity {
    private WebView webView;

    private LinearLayout liner_back;

    private TextView tv_title;

    /**
     * The page address to load. The launching intent must carry extras, since both getString calls
     * read from getExtras() directly.
     */
    private String loadStr = "";

    private RelativeLayout rl_top;

    // 是否显示
    private String type = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.pub_webview_load);

        loadStr = this.getIntent().getExtras().getString("url_text");

        webView = (WebView) this.findViewById(R.id.progress_webview);

        WebSettings setting = webView.getSettings();

        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        tv_title =(TextView) findViewById(R.id.tv_title);
        // Drives the title bar: an empty string hides it, while any other value shows it with a
        // title.
        type = getIntent().getExtras().getString("type");

        // "1" through "4" each pick a specific title. Any other non-empty value, and also a
        // missing extra (null, which does not equal ""), shows the collection-agreement title.
        if (!"".equals(type)) {
            rl_top.setVisibility(View.VISIBLE);
            if ("1".equals(type)) {
                tv_title.setText("承运商协议");
            } else if ("2".equals(type)) {
                tv_title.setText("货物运输协议");
            }else if ("3".equals(type)) {
                tv_title.setText("手输提单");

            }else if ("4".equals(type)) {
            	tv_title.setText("用料价格");

            }
            else {
                tv_title.setText("委托收款协议");
            }

        } else {
            rl_top.setVisibility(View.GONE);

        }

        liner_back = (LinearLayout) findViewById(R.id.liner_back);

        liner_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WebviewActivity.this.finish();
            }
        });

        // Enables pinch zoom. Wide viewport together with overview mode makes the page initially
        // fit the screen width.
        setting.setBuiltInZoomControls(true);
        // 设置自适应屏幕，两者合用
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 将图片调整到适合webview的大小
        setting.setUseWideViewPort(true);

        // 缩放至屏幕大小
        setting.setLoadWithOverviewMode(true);

        // 保存表单数据
        setting.setSavePassword(true);
        setting.setSaveFormData(true);

        // JavaScript, geolocation and DOM storage are enabled so pages that rely on them can run.
        setting.setJavaScriptEnabled(true);

        setting.setGeolocationEnabled(true);// 启用地理定位
        setting.setDomStorageEnabled(true);

        // 设置缓存模式
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Together with LOAD_NO_CACHE, this disables the app cache, so every load fetches fresh
        // content from the network.
        setting.setAppCacheEnabled(false);

        webView.setScrollBarStyle(0);

        // Loading starts before the WebViewClient is set. Redirects are still handled by the
        // client, because callbacks arrive later on the main thread.
        webView.loadUrl(loadStr);

        webView.setWebViewClient(new WebViewClient() {
            // Every link and redirect is loaded back into this same WebView, and returning true
            // stops the system from handing the URL to an external browser.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);// 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，返回true

                return true;
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });

    }
}
