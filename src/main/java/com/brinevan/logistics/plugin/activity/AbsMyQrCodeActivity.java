/*
 * Shows the signed-in driver's QR code. On create it reads driver, vehicle and carrier values from
 * preferences, fills the name and plate labels, and, if the network is up, opens a progress dialog
 * and posts a QR code request with those values. The response callback parses the JSON body into a
 * QrCodeData and uses runOnUiThread either to load the code image into the WebView or to show a
 * toast. Subclasses supply the action for the station row, which is hidden when the launching
 * intent's "type" extra is "00".
 */
package com.brinevan.logistics.plugin.activity;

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

import com.google.gson.Gson;
import com.brinevan.driversec.util.PostConfig;
import com.brinevan.logistics.baselibrary.R;
import com.brinevan.logistics.plugin.data.QrCodeData;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class AbsMyQrCodeActivity extends Activity implements View.OnClickListener {
    private String userId;
    private String userName;
    private ProgressDialog mDialog;
    private String carNumber;
    private String customerId;
    private String customerName;
    private WebView iv_qrcode;
    private LinearLayout liner_search_station;
    private TextView tv_driver_name, tv_car_number;
    private String userMobile;
    /**
     * Starts as an empty object so it is not null before any response; it is replaced by the
     * parsed response or by a 1001 handler message.
     */
    private QrCodeData mData = new QrCodeData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.brinevan.logistics.baselibrary.R.layout.activity_my_qrcode);
        // init must run first, because the request reads the fields that init loads from
        // preferences.
        init();
        getQrCodeInfo();
    }

    private void init() {
        ((RelativeLayout) findViewById(R.id.rlayout_back)).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title_content)).setText("我的二维码");
        userName = PrefsUtils.getInstance().getValueFromKey("com.brinevan.driver.name.save");
        userId = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
        userMobile = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.user.mobile");
        carNumber = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.vehicle");
        customerId = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.transId");
        customerName = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.trans_name");
        iv_qrcode = (WebView)this.findViewById(R.id.iv_qrcode);
        tv_driver_name = (TextView)this.findViewById(R.id.tv_driver_name);
        tv_car_number = (TextView)this.findViewById(R.id.tv_car_number);
        // A null or blank saved name falls back to the value stored under the driver user name
        // key.
        if (userName == null|| "".equals(userName.trim()))
            userName = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverusername");
        // The mobile number falls back to that same user name key, so name and mobile can end up
        // holding the same value.
        if (userMobile == null|| "".equals(userMobile.trim()))
            userMobile = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverusername");

        tv_driver_name.setText(userName);
        tv_car_number.setText(carNumber);
        liner_search_station = (LinearLayout) findViewById(R.id.liner_search_station);
        String type = getIntent().getStringExtra("type");
        // Only the exact value "00" hides the row and leaves it without a listener; any other
        // value, including a missing extra, makes it clickable.
        if ("00".equals(type)) {
            liner_search_station.setVisibility(View.GONE);
        } else {
            liner_search_station.setOnClickListener(this);
        }
    }

    private void getQrCodeInfo() {
        // Without a network only a toast is shown: no dialog is opened and no retry is scheduled.
        if (Tools.isNetworkConnected(this)) {
            showProgressDialog();
            PostConfig.requestQrcode(userId, userName, userMobile, carNumber, customerId, customerName,
                    oilInforCallback, this);
        } else {
            Tools.showToast(this, getResources().getString(R.string.net_not_connected));
        }
    }

    @Override
    public void onClick(View v) {
        // Library R.id values are not constants, so no switch here
        int id = v.getId();
        if (id == R.id.rlayout_back) {
            finish();
        } else if (id == R.id.liner_search_station) {
            openGasStationActivity();
        }
    }

    /**
     * Runs when the station row is clicked, which can only happen when the type extra was not
     * "00".
     */
    public abstract void openGasStationActivity();

    private Callback oilInforCallback = new Callback() {

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // The dialog is dismissed before the body is read, so it closes whichever branch
            // follows.
            dismissProgressDialog();
            String responseJson = response.body().string();
            Log.i("test", "oilInforCallback ... onResponse() response=" + responseJson);
            Gson gson = new Gson();
            try {
                // mData is replaced here before the result check, so the error branch below reads
                // errorstr from this response, not from an earlier one.
                mData = gson.fromJson(responseJson, QrCodeData.class);
                // Only the exact string "true" counts as success; any other result, including a
                // missing one, takes the error toast branch.
                if ("true".equals(mData.getResult())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The WebView loads the configured base address followed by the
                            // relative code path from the response.
                            iv_qrcode.loadUrl(PostConfig.OIL_PIC_URL + mData.getCodeUrl());
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Tools.showToast(AbsMyQrCodeActivity.this, mData.getErrorstr());
                        }
                    });
                }

            } catch (Exception e) {
                // A response that is not valid JSON lands here. Text containing "HTTP Status
                // 404" gets a server toast; any other parse failure is printed and gets a general toast.
                if (responseJson.contains("HTTP Status 404")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Tools.showToast(AbsMyQrCodeActivity.this, "找不到服务器!");
                        }
                    });
                } else {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Tools.showToast(AbsMyQrCodeActivity.this, "获取二维码失败，请稍后重试！");
                        }
                    });
                }
            }
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // A transport failure also closes the dialog and then shows a poor network toast; no
            // retry is made.
            dismissProgressDialog();
            runOnUiThread(new Runnable() {
                public void run() {
                    Tools.showToast(AbsMyQrCodeActivity.this, "当前网络状态差，请检查网络！");
                }
            });

        }
    };

    /**
     * Does nothing if showProgressDialog was never called, since the dialog is only created there.
     */
    public void dismissProgressDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public void showProgressDialog() {
        // The dialog is created once and reused, so repeated requests show the same instance.
        if (mDialog == null) {
            mDialog = Tools.createProgressDialog(this);
        }
        mDialog.show();
    }

    /**
     * Every message closes the dialog. Code 1001 stores msg.obj as the QR data without loading it
     * into the view; code 1002 and any other code show msg.obj's text as a toast when it is not
     * null.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    dismissProgressDialog();
                    mData = (QrCodeData) msg.obj;
                    break;
                case 1002:
                    dismissProgressDialog();
                    if (null != msg.obj) {
                        Tools.showToast(AbsMyQrCodeActivity.this, msg.obj.toString());
                    }
                    break;
                default:
                    dismissProgressDialog();
                    if (null != msg.obj) {
                        Tools.showToast(AbsMyQrCodeActivity.this, msg.obj.toString());
                    }
                    break;
            }
        }
    };
}
