/*
 * Shows a web page inside the app: the URL comes from the "url_text" extra, and the "type" extra
 * decides whether a title bar appears and what it says. JavaScript, DOM storage and geolocation
 * are enabled, caching is disabled, and links open in the same WebView; tapping the back area
 * closes the screen.
 */
package com.brinevan.logistics.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;

public class WebviewActivity extends Activity{
	 private WebView webView;
	 private String loadStr = "";
	 private LinearLayout liner_back;
	 private TextView tv_title;
	 private RelativeLayout rl_top;
	 private String type = "";
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pub_webview_load);
		
		// Reads the extras without a null check, so the activity must be started with extras
		// present.
		loadStr  =  getIntent().getExtras().getString("url_text");
        webView = (WebView) findViewById(R.id.progress_webview);
        final WebSettings settings = webView.getSettings();
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        tv_title = (TextView) findViewById(R.id.tv_title);
        type= getIntent().getExtras().getString("type");
        // Values "1" to "8" get fixed titles, and any other non-empty value gets the default
        // title; a missing type is null, which is not equal to "", so the bar is shown with the
        // default title.
        if(!"".equals(type)){
    		rl_top.setVisibility(View.VISIBLE);
        	if("1".equals(type)){
        		tv_title.setText("承运商协议");
        	}
    		else if("2".equals(type)){
        		tv_title.setText("货物运输协议");
        	}
    		else if("3".equals(type)){
        		tv_title.setText("手输提单");
        	}else if("4".equals(type)){
        		tv_title.setText("隐私政策");
        	}else if("5".equals(type)){
        		tv_title.setText("查看");
        	}else if("6".equals(type)){
        		tv_title.setText("审核标准规范说明");
        	}else if("7".equals(type)){
        		tv_title.setText("在线客服");
        	}else if("8".equals(type)){  //疫情防控登记
        		tv_title.setText("疫情防控登记");
        	}
        	else {
        		tv_title.setText("委托收款协议");
        	}
        }else{
        	rl_top.setVisibility(View.GONE);
        }
        liner_back = (LinearLayout) findViewById(R.id.liner_back);
        liner_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        // Logs the URL about to be loaded under the "test" tag.
        Log.i("test", "testHttpPost ... onResponse() response=" + loadStr);
        //如果不设置WebViewClient，请求会跳转系统浏览器
         //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
       //不使用缓存
       settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
	    settings.setBuiltInZoomControls(false); ///隐藏原生的缩放控件
	    //自适应屏幕
	    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
	    // Together with overview mode, the wide viewport scales the page to fit the screen width.
	    settings.setUseWideViewPort(true);
	    settings.setLoadWithOverviewMode(true);
	    //设置webview是否保存密码
	    settings.setSavePassword(true);
	    settings.setSaveFormData(true);


	    settings.setAppCacheEnabled(false);
	    webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
       // Pages that call JavaScript or need DOM storage depend on these switches.
       settings.setJavaScriptEnabled(true);
       settings.setGeolocationEnabled(true);   //启用地理定位  
       
     
      
       settings.setDomStorageEnabled(true);
       webView.loadUrl(loadStr);
       // 复写WebViewClient类的shouldOverrideUrlLoading方法
       webView.setWebViewClient(new WebViewClient() {
           // Loading the URL in the same view and returning true keeps every followed link in this
           // WebView instead of an external browser.
           @Override
           public boolean shouldOverrideUrlLoading(WebView view, String url) {
               // 使得打开网页时不调用系统浏览器， 而是在本WebView中显示
               view.loadUrl(url);
              
               return true;
           }
           
           
           @Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
			
			}
          
   });

	}

}
