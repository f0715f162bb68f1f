/*
 * Opens a web page in a WebView, with the stored driver user id and push token sent in the query
 * string, under a title bar whose back button finishes the activity. initView sets the title and
 * the back handler. webView then sets up the WebView and builds the final URL.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.PrefsUtils;

public class ActivityActivity extends Activity implements View.OnClickListener{
	private WebView web;
	private RelativeLayout mBack;
	/**
	 * This is only the base URL. webView appends the query string before loading.
	 */
	private String mUrl=Config.DOMAIN + "/fromWx.htm";
	
	private TextView tv;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity);
		initView();
		webView();
	}
	
	private void webView() {

		web=(WebView) this.findViewById(R.id.about_View);
		WebSettings settings=web.getSettings();
		settings.setAppCacheEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		web.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress){
                super.onProgressChanged(view, newProgress);
            }
        });
		// myWebViewClient overrides only key handling, so navigating to links inside the page uses
		// the default WebViewClient behaviour.
		web.setWebViewClient(new myWebViewClient());
		// Both values are read from PrefsUtils under these full keys and concatenated into the
		// query without encoding, giving base?openId=<id>&urlFlag=cj&userToken=<token>.
		String driveruserId = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
		String userToken = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.pushToken");
		web.loadUrl(mUrl+"?openId="+driveruserId+"&urlFlag=cj&userToken="+userToken);
	     
	}

	private void initView() {
		 
		mBack=(RelativeLayout) findViewById(R.id.rlayout_back);
		tv=(TextView) findViewById(R.id.tv_title_content);
		
		// The title is a fixed literal rather than a string resource.
		tv.setText("祝君中奖");

		// Only the back layout is registered here, so onClick receives clicks from this view.
		mBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.rlayout_back:
			finish();
			break;
		case R.id.tv_title_right:
			// ACTION_DIAL only prefills the dialer with the service number from resources, and
			// NEW_TASK starts the dialer in its own task.
			Intent it=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getResources().getString(R.string.service_tel)));
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
			
			break;
		default:
			break;
		}
	}
	private class HelloWebViewClient extends WebViewClient {
		   public boolean shouldOverrideUrlLoading(WebView view, String url){
		    return super.shouldOverrideUrlLoading(view, url);
		   }
		  }


		 // Consumes all key events so the page itself never receives them.
		 private class myWebViewClient extends WebViewClient{

		  @Override
		  public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event){
		 
		   return true;
		  }
		 
		 }

}
