/*
 * A web screen built on AbsWebActivity. It sets up the back button and title, then attaches one of
 * two JavaScript bridges under the name AppJsObject, chosen by position. Position 0 attaches
 * PublicJsInterface, whose gotoMain picks the next screen from a stored type. Position 102
 * attaches BackAndCallJsInterface and injects exit and service wrapper functions into the page. A
 * returned "result" list is turned into a JavaScript array and passed to a page callback. The back
 * key walks web history before leaving.
 */
package com.brinevan.logistics.activity.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.activity.DriverLoginActivity;
import com.brinevan.logistics.activity.DriverLoginUpwActivity;
import com.brinevan.logistics.activity.MainActivity;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;

import java.util.ArrayList;

public class AdActivity extends AbsWebActivity {
    private Handler mHandler = new Handler();
    /**
     * Holds the last array literal built from a result; an empty string means there is nothing to
     * deliver.
     */
    private String mScanResult = "";

    @Override
    public void init() {

    }

    @Override
    public void cancle() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void addJavascriptInterface() {
        ((RelativeLayout) findViewById(R.id.rlayout_back)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.tv_title_content);
        String titleStr = getIntent().getStringExtra("title");
        if (titleStr!=null)
            title.setText(titleStr);
        final WebView webView = getmWebView();
        // Any other position attaches no bridge, so the page has no AppJsObject to call.
        switch (getmPosition()) {
            case 0:
                webView.addJavascriptInterface(new PublicJsInterface(), "AppJsObject");
                break;
            case 102:
                webView.addJavascriptInterface(new BackAndCallJsInterface(), "AppJsObject");
                // Posted so it runs after onCreate returns, which is after the base class has
                // issued loadUrl for the start page.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Defines global exit() and service(p) in the page, each forwarding to the
                        // bridge method of the same name.
                        webView.loadUrl("javascript:" + "function exit(){AppJsObject.exit();} function service(p){AppJsObject.service(p);}");
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled result leaves mScanResult and the page unchanged.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            mScanResult = getScanResult(bundle);
            if (!"".equals(mScanResult)) {
                final WebView webView = getmWebView();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With a result list of A1 and B'2 this runs
                        // callBackCamera(['A1','B\'2']); callBackCamera is used while mCallBack is
                        // empty.
                        webView.loadUrl("javascript:" + ("".equals(mCallBack) ? "callBackCamera" : mCallBack) + "(" + mScanResult + ")");
                    }
                });
            }
        }
    }

    /**
     * Builds a JavaScript array literal of single-quoted strings; a missing or empty "result" list
     * gives "", which onActivityResult treats as nothing to send.
     */
    private String getScanResult(Bundle bundle) {
        ArrayList<String> list = bundle.getStringArrayList("result");
        if (null != list && list.size() > 0) {
            String str = "[";
            for (int i = 0; i < list.size(); i++) {
                if (i != 0) {
                    str += ",";
                }
                // Escape the item so it stays inside the JavaScript string literal
                String item = String.valueOf(list.get(i));
                // Backslashes are escaped first; otherwise the backslashes added before quotes and
                // line breaks would themselves be doubled.
                item = item.replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r");
                str += "'" + item + "'";
            }
            str += "]";
            return str;
        }
        return "";
    }

    private String mCallBack = "";

    public final class PublicJsInterface {
        public PublicJsInterface() {
        }

        @JavascriptInterface
        public void webZx() {
        }

        @JavascriptInterface
        public void gotoMain(String from) {
            // A type of "0" opens MainActivity, "9" only finishes, and any other value, including
            // a missing one (null), opens a login screen.
            String type = prefsUtils.getValueFromKey("com.brinevan.logistics.type");

            if ("0".equals(type)) {
                Intent intent = new Intent(AdActivity.this, MainActivity.class);
                intent.putExtra("fromUi", getIntent().getStringExtra("fromUi"));
                startActivity(intent);
            } else if (!"9".equals(type)) {
                String modelChange = PrefsUtils.getInstance().getValueFromKey(
                        "com.brinevan.logistics.dorvatra.login.model.change");
                // A missing flag compares as not equal, so DriverLoginActivity is the default.
                if(DriverLoginUpwActivity.LOGIN_TAG.equalsIgnoreCase(modelChange)){
                    Intent intent = new Intent(AdActivity.this,DriverLoginUpwActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(AdActivity.this,DriverLoginActivity.class);
                    startActivity(intent);
                }
            }
            // Runs on every branch, so this screen always closes after gotoMain.
            finish();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first pops web history; only when the WebView has no history left does the default
        // handling finish the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && getmWebView().canGoBack()) {
            getmWebView().goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public final class BackAndCallJsInterface {
        public BackAndCallJsInterface() {
        }

        @JavascriptInterface
        public void exit() {
            finish();
        }

        @JavascriptInterface
        public void service(String number) {
            // Passes the number from the page unchanged to Tools.makeCall.
            Tools.makeCall(AdActivity.this, number);
        }
    }
}
