/*
 * Shows a fixed "about" web page inside a WebView under a title bar with a back button and a phone
 * icon. onCreate first wires the title views and click handlers in initView, then webView
 * configures the WebView and loads the page. Back finishes the activity. The phone icon opens the
 * dialer with the service number from resources.
 */
package com.brinevan.logistics.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevan.logistics.util.Config;
import com.dorvatra.driversec.activity.R;

public class AboutBanksteelActivity extends Activity implements
		View.OnClickListener {

	private WebView web;
	/**
	 * Config.server is applied once, when the activity is constructed, and webView loads its
	 * result as is.
	 */
	private String mUrl = Config.server("http://www.company.example/lp/web/one_show.jsp");
	private ImageView iv_back, im, iv_call;

	private TextView tv;

	private RelativeLayout mBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutmysteel);
		initView();
		webView();
	}

	private void webView() {

		web = (WebView) this.findViewById(R.id.about_View);
		WebSettings settings = web.getSettings();
		settings.setAppCacheEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
		// LOAD_DEFAULT uses cached content while it is valid and fetches from the network
		// otherwise.
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		web.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
		// myWebViewClient overrides only key handling, so link navigation keeps WebViewClient's
		// default behaviour.
		web.setWebViewClient(new myWebViewClient());
		web.loadUrl(mUrl);
	}

	private void initView() {

		mBack = (RelativeLayout) findViewById(R.id.rlayout_back);
		iv_back = (ImageView) findViewById(R.id.iv_title_left);
		iv_call = (ImageView) findViewById(R.id.tv_title_right);
		// The right title slot is turned into a visible service-call button here, and it is the
		// only right-side view given this click listener.
		iv_call.setBackgroundResource(R.drawable.service);
		iv_call.setVisibility(View.VISIBLE);
		tv = (TextView) findViewById(R.id.tv_title_content);
		tv.setText(getResources().getString(R.string.user_button_about));

		iv_call.setOnClickListener(this);
		mBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rlayout_back:
			finish();
			break;
		case R.id.tv_title_right:
			// ACTION_DIAL only fills in the number in the dialer and places no call, so the app
			// needs no call permission for this.
			Intent it = new Intent(
					Intent.ACTION_DIAL,
					Uri.parse("tel:"
							+ getResources().getString(R.string.service_tel)));
			// NEW_TASK starts the dialer in its own task rather than on this activity's stack.
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);

			break;
		default:
			break;
		}
	}

	private class HelloWebViewClient extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	// Consumes all key events so the page itself never receives them.
	private class myWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {

			return true;
		}

	}

}
