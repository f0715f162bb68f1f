/*
 * Shows the points rule page from the server in a WebView under a fixed title bar whose back area
 * finishes the activity. onCreate sets the title first, then configures the WebView and loads
 * mUrl.
 */
package com.brinevan.logistics.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.util.Config;

public class IntegralGuizeActivity extends Activity implements View.OnClickListener {
	private WebView web;// 积分规则的webView
	private RelativeLayout mBack;
	private TextView tv;
	private String mUrl = Config.DOMAIN + "//steel56/scoreRule.jsp";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_activity);
		initView();
		webView();

	}

	private void webView() {
		web = (WebView) findViewById(R.id.about_View);
		WebSettings webSettings = web.getSettings();
		// App cache, database and DOM storage are enabled with cache mode LOAD_DEFAULT, so cached
		// resources are used while still valid and fetched again otherwise.
		webSettings.setAppCacheEnabled(true);
		webSettings.setDatabaseEnabled(true);
		// 是否使用HTML5 Storage
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setSupportZoom(false);// 是否可以支持缩放
		// The progress callback only defers to the default behavior; no progress is shown.
		web.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view,
					int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(mUrl);// 打开请求的网页

	}

	private void initView() {
		mBack = (RelativeLayout) findViewById(R.id.rlayout_back);
		tv = (TextView) findViewById(R.id.tv_title_content);
		tv.setText("积分规则");
		mBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlayout_back:
			finish();
			break;
		}
	}
}
