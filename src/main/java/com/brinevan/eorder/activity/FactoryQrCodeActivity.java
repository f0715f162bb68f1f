/*
 * Shows a driver's QR code in a WebView and labels it with the driver name and car number.
 * onCreate calls init, which reads the stored driver and customer values from PrefsUtils, fills
 * the two labels from intent extras and loads the intent's codeUrl straight into the WebView. Two
 * other fetch paths can refresh the image: getQrCode runs a GetDataThread whose results arrive as
 * messages on mHandler, and getQrCodeInfo posts through PostConfig with oilInforCallback as the
 * OkHttp callback. Both paths show the shared progress dialog first, then dismiss it and either
 * load PostConfig.OIL_PIC_URL plus the returned code URL or show a toast.
 */
package com.brinevan.eorder.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.google.gson.Gson;
import com.brinevan.driversec.util.PostConfig;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.plugin.data.QrCodeData;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class FactoryQrCodeActivity extends Activity implements View.OnClickListener {
    private WebView iv_qrcode;
    private GetDataThread mThread;
    private ProgressDialog mDialog;
    /**
     * Starts non-null so the GetDataThread path has an object to pass along; it is replaced by
     * whichever fetch path answers.
     */
    private QrCodeData mData = new QrCodeData();
    private TextView tv_driver_name;
    private TextView tv_car_number;
    private String userName;// 用户姓名
    private String userId;// 司机Id
    private String userMobile;// 用户手机号
    private String carNumber;// 配单车牌
    private String customerId;// 配单客户ID
    private String customerName;// 配单客户名称
    private LinearLayout liner_search_station;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qrcode);
        init();
    }

    private void init() {
        RelativeLayout rlayout_back = (RelativeLayout) findViewById(R.id.rlayout_back);
        rlayout_back.setOnClickListener(this);
        TextView tv_title_content = (TextView) findViewById(R.id.tv_title_content);
        tv_title_content.setText("我的二维码");
        // These six stored values are read only by getQrCodeInfo, which sends them in the QR code
        // request.
        userName = PrefsUtils.getInstance().getValueFromKey("com.brinevan.driver.name.save");
        userId = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
        userMobile = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.user.mobile");
        carNumber = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.vehicle");
        customerId = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.transId");
        customerName = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.trans_name");
        iv_qrcode = (WebView) findViewById(R.id.iv_qrcode);
        tv_driver_name = (TextView) findViewById(R.id.tv_driver_name);
        tv_car_number = (TextView) findViewById(R.id.tv_car_number);
        // A missing or blank stored name falls back to the stored driverusername value; the mobile
        // number below falls back to that same key.
        if (userName == null || "".equals(userName.trim())) {
            userName = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverusername");
        }
        if (userMobile == null || "".equals(userMobile.trim())) {
            userMobile = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverusername");
        }
        // This local hides the carNumber field, so the label shows the intent extra while the
        // field keeps the stored vehicle value for the request.
        String carNumber = getIntent().getStringExtra("carNumber");
        String driverName = getIntent().getStringExtra("driverName");
        tv_driver_name.setText(driverName);
        tv_car_number.setText(carNumber);
        liner_search_station = (LinearLayout) findViewById(R.id.liner_search_station);
        // The station-search bar in the shared layout is hidden on this screen.
        liner_search_station.setVisibility(View.GONE);
        String codeUrl = getIntent().getStringExtra("codeUrl");
        // The WebView renders whatever page the codeUrl extra points to.
        iv_qrcode.loadUrl(codeUrl);
    }

    private void getQrCode() {
        if (Tools.isNetworkConnected(this)) {
            // A thread still running from an earlier call is interrupted so two requests do not
            // run side by side.
            if (mThread != null && mThread.isRunning()) {
                mThread.interrupt();
            }
            showProgressDialog();
            String status = getIntent().getStringExtra("status");
            String orderId = getIntent().getStringExtra("orderId");
            mThread = new GetDataThread(this, mHandler, Config.getInstance().getQrCodeInfo(status, orderId), mData);
            mThread.start();
        } else {
            // Offline, a message with what 4 is posted instead; mHandler has no case for 4, so the
            // default branch dismisses the dialog and toasts Constants.NET_NOT_CONNECTED.
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = Constants.NET_NOT_CONNECTED;
            mHandler.sendMessage(msg);
        }
    }

    private void getQrCodeInfo() {
        if (Tools.isNetworkConnected(this)) {
            showProgressDialog();
            // The reply goes to oilInforCallback, which dismisses the dialog shown just above.
            PostConfig.requestQrcode(userId, userName, userMobile, carNumber, customerId, customerName, oilInforCallback, this);
        } else {
            Tools.showToast(this, getResources().getString(R.string.net_not_connected));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlayout_back:
                finish();
                break;

            default:
                break;
        }
    }



    /**
     * OkHttp calls these methods on a background thread, so every view change is wrapped in
     * runOnUiThread.
     */
    private Callback oilInforCallback = new Callback() {

        @Override
        public void onResponse(final Call call, Response response) throws IOException {
            dismissProgressDialog();
            // An OkHttp body can be read only once, so it is kept in responseText for both the
            // JSON parse and the 404 check below.
            final String responseText = response.body().string();
            Log.i("test", "oilInforCallback ... onResponse() response=" + responseText);
            Gson gson = new Gson();
            try {
                mData = gson.fromJson(responseText, QrCodeData.class);
                // Only the exact string "true" counts as success; any other result, including
                // null, shows the server's error text.
                if ("true".equals(mData.getResult())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iv_qrcode.loadUrl(PostConfig.OIL_PIC_URL + mData.getCodeUrl());
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Tools.showToast(FactoryQrCodeActivity.this, mData.getErrorstr());
                        }
                    });
                }

            } catch (Exception e) {
                // A parse failure whose body holds a servlet-style 404 page is reported as server
                // not found; other failures are only printed.
                if (responseText.contains("HTTP Status 404")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Tools.showToast(FactoryQrCodeActivity.this, "找不到服务器!");
                        }
                    });
                } else {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(Call call, final IOException e) {
            dismissProgressDialog();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Tools.showToast(FactoryQrCodeActivity.this, "当前网络状态差，请检查网络！");
                }
            });
        }
    };

    /**
     * Receives GetDataThread's results on the main thread; code 1001 carries a QrCodeData, while
     * 1002 and any other code carry optional text for a toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    dismissProgressDialog();
                    mData = (QrCodeData) msg.obj;
                    // A null payload leaves the current image in place, though the dialog is still
                    // dismissed.
                    if (mData != null) {
                        iv_qrcode.loadUrl(PostConfig.OIL_PIC_URL + mData.getCodeUrl());
                    }
                    break;
                case 1002:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(FactoryQrCodeActivity.this, msg.obj.toString());
                    }
                    break;

                default:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(FactoryQrCodeActivity.this, msg.obj.toString());
                    }
                    break;
            }
        }
    };

    public void dismissProgressDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * The dialog is built on first use and reused for every later request.
     */
    public void showProgressDialog() {
        if (mDialog == null) {
            mDialog = Tools.createProgressDialog(this);
        }
        mDialog.show();
    }
}
