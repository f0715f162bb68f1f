/*
 * Collects a plate number, a name and a phone number, prefilled from saved preferences, and
 * submits them as a URL request on a background GetDataThread. The submit button first checks that
 * no field is empty, then carInsurance builds the URL, starts the thread and shows a progress
 * dialog. Replies arrive through mHandler1, which first removes the dialog and the thread and then
 * shows a dialog or a toast depending on msg.what. In the title bar, the left icon closes the
 * screen and the right area opens the dialer.
 */
package com.brinevan.logistics.plugin.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevan.driversec.util.GetConfig;
import com.brinevan.logistics.activity.BaseActivity;
import com.brinevan.logistics.baselibrary.R;
import com.brinevan.logistics.data.BaseData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;

public class CarInsuranceActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_car_number;

    private EditText et_name;

    private EditText et_phone_number;

    private Button bt_car_insurance;

    /**
     * Holds at most one request thread at a time; CommonMethod interrupts and clears it whenever a
     * handler message arrives or the screen is destroyed.
     */
    private GetDataThread mThread;

    private ProgressDialog mDialog;//圆圈等待进度指示器

    private PrefsUtils prefsUtils;

    private String url;

    private BaseData mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_insurance);

        init();
    }

    private void init() {
        LinearLayout liner_right = (LinearLayout) findViewById(R.id.liner_right);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        liner_right.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        liner_right.setVisibility(View.VISIBLE);
        iv_left.setVisibility(View.VISIBLE);
        Button titleButton = (Button) findViewById(
                R.id.tv_title_right);
        titleButton.setVisibility(View.GONE);
        TextView tv_title_content = (TextView) findViewById(R.id.tv_title_content);
        tv_title_content.setText("测车险");

        prefsUtils = PrefsUtils.getInstance();
        et_car_number = (EditText) findViewById(R.id.et_car_number);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone_number = (EditText) findViewById(R.id.et_phone_number);
        bt_car_insurance = (Button) findViewById(R.id.bt_car_insurance);
        bt_car_insurance.setOnClickListener(this);

        // Stored values only prefill the fields; the user can edit them before submitting.
        et_car_number.setText(prefsUtils.getValueFromKey("com.brinevan.logistics.vehicle"));
        et_name.setText(prefsUtils.getValueFromKey("com.brinevan.driver.name.save"));
        et_phone_number.setText(prefsUtils.getValueFromKey("com.brinevan.logistics.driverphone"));
    }

    @Override
    public void onClick(View v) {
        int v_id = v.getId();
        if (v_id == R.id.iv_left) {
            finish();
        } else if (v_id == R.id.liner_right) {
            // ACTION_DIAL only opens the dialer with the number filled in and does not place the
            // call itself.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                    + "4000000000"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (v_id == R.id.bt_car_insurance) {
            String car_number = et_car_number.getText().toString();
            String name = et_name.getText().toString();
            String phone_number = et_phone_number.getText().toString();
            // Checks run in field order and stop at the first empty one, so only one toast shows;
            // input made only of spaces is not equal to "" and passes.
            if ("".equals(car_number)) {
                Tools.showToast(this, "请输入车牌号");
                return;
            }
            if ("".equals(name)) {
                Tools.showToast(this, "请输入姓名");
                return;
            }
            if ("".equals(phone_number)) {
                Tools.showToast(this, "请输入手机号");
                return;
            }
            carInsurance(car_number, name, phone_number);
        }
    }

    private void carInsurance(String car_number, String name, String phone_number) {
        String url = GetConfig.getInstance().getcarInsurance(car_number, name, phone_number);
        if (Tools.isNetworkConnected(this)) {
            // While the current thread reports isRunning, a repeated tap returns at once, so a
            // double tap does not send the form twice.
            if (mThread != null && mThread.isRunning()) {
                return;
            }
            // A thread that is still alive but no longer reports running is interrupted and
            // dropped before a new one replaces it.
            if (mThread != null && mThread.isAlive()) {
                mThread.interrupt();
                mThread = null;
            }
            mThread = new GetDataThread(this, mHandler1, url, new BaseData());
            mThread.start();
            showProgressDialog();
        } else {
            // Offline, message 4 goes through the same handler, so cleanup and the no-network
            // toast follow the same path as a real reply.
            mHandler1.sendEmptyMessage(4);
        }
    }

    /**
     * Created during construction on the UI thread, so handleMessage runs there and may touch
     * views and dialogs.
     */
    private Handler mHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Cleanup runs before the switch for every code, so the dialog is hidden and the
            // thread released whatever the outcome.
            CommonMethod();
            switch (msg.what) {
                case 1001:
                    mData = (BaseData) msg.obj;
                    // Only a result of exactly "true" opens the dialog, which shows errorstr as
                    // its message; any other result in a 1001 message shows nothing and keeps the
                    // screen open.
                    if ("true".equals(mData.getResult())) {
                        String errorstr = mData.getErrorstr();
                        Tools.commonDialogOneBtn(CarInsuranceActivity.this, "温馨提示",
                                errorstr,
                                "我知道了", new DialogInterface.OnClickListener() {//退出按钮
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                        // Dismissing the notice also closes this screen, which
                                        // ends the flow after a successful submission.
                                        finish();
                                    }
                                });
                    }
                    break;
                case 1002:
                    if (msg.obj != null) {
                        Tools.showToast(CarInsuranceActivity.this, msg.obj.toString());
                    }
                    break;
                case 4:
                    Tools.showToast(CarInsuranceActivity.this, getResources().getString(
                            R.string.net_not_connected));
                    break;
                default:
                    // Codes other than 1001, 1002 and 4 are handled like 1002: the payload is
                    // shown as a toast when present.
                    if (msg.obj != null) {
                        Tools.showToast(CarInsuranceActivity.this, msg.obj.toString());
                    }
                    break;
            }
        }
    };


    /**
     * Because of the null checks it can run more than once, for example from the handler and again
     * from onDestroy.
     */
    private void CommonMethod() {
        dismissProgressDialog();
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonMethod();
    }

    /** 删除进度指示器 */
    public void dismissProgressDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /** 显示进度指示器 */
    public void showProgressDialog() {
        // The dialog is created on first use and then reused for later requests.
        if (mDialog == null) {
            mDialog = Tools.createProgressDialog(this);
        }
        mDialog.show();
    }
}
