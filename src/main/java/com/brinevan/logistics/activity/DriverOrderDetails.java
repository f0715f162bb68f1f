/*
 * Shows one grab order's details and lets the driver claim it. init builds a detail URL from the
 * grabOrderId extra and starts a load whose reply goes to mHandler1, which fills the text views.
 * The agree button opens a confirm dialog; its right button builds a claim URL from the waybillId
 * extra and sends it, and that reply goes to mHandler. Both requests share mThread and mDialog, so
 * starting one interrupts the other if it is still running, and each handler calls CommonMethod to
 * hide the dialog and drop the thread. Both extras must be present, because toString is called on
 * them directly.
 */
package com.brinevan.logistics.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.google.gson.Gson;
import com.brinevan.logistics.data.DriverOrderData;
import com.brinevan.logistics.data.GrabOrderInfoData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.ui.GeneralDialogWithButton;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.DataStatisticsConfig;
import com.brinevan.logistics.util.Tools;

import java.util.HashMap;

public class DriverOrderDetails extends Activity implements View.OnClickListener {
    //抢单详情里面的控件
    private TextView tv_quantity,tv_pertonPrice,tv_outPrice,tv_taxRate,tv_taxPrice,tv_truePrice,tv_waybillId
            ,tv_content_startname,tv_content_endname,tv_productTypeName,tv_startTime,tv_endTime,tv_remark;
    private Button bt_agree;//抢单按钮
    /**
     * mdata is handed to the claim request and data to the detail request; both start non-null so
     * each thread gets an object from the outset.
     */
    private DriverOrderData mdata = new DriverOrderData();
    private GrabOrderInfoData data = new GrabOrderInfoData();
    /**
     * url is the claim request and url1 the detail request; both are rebuilt from Intent extras
     * each time they are used.
     */
    private String url,url1;
    private GetDataThread mThread;
    private ProgressDialog mDialog;
    /**
     * Handles the grab request. On 1001 the screen closes and
     * com.brinevan.logistics.broadcast.refresh is sent so listening screens can reload.
     * sendBroadcast still runs because finish only schedules the close.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1001://抢单成功
                    // CommonMethod runs first in every branch, so the progress dialog closes and
                    // mThread is cleared before the screen finishes or a toast appears.
                    CommonMethod();
                    mdata = (DriverOrderData) msg.obj;
                    Tools.showToast(DriverOrderDetails.this, "抢单成功！");
                    DriverOrderDetails.this.finish();

                    // The broadcast is sent with no extras, so any listener only learns that it
                    // should refresh.
                    DriverOrderDetails.this.sendBroadcast(new Intent("com.brinevan.logistics.broadcast.refresh"));//发送刷新广播
                    break;
                case 4://没有网络连接
                    CommonMethod();
                    Tools.showToast(DriverOrderDetails.this, getResources().getString(R.string.net_not_connected));
                    break;
                case 1002://错误信息处理
                    CommonMethod();
                    if (msg.obj != null) {
                        Tools.showToast(DriverOrderDetails.this, msg.obj.toString());
                    }
                    break;
                default://其他情况
                    CommonMethod();
                    if (msg.obj != null) {
                        Tools.showToast(DriverOrderDetails.this, msg.obj.toString());
                    }
                    break;
            }

        }
    };

    private Handler mHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Called before the switch, so every reply, including unknown codes, closes the dialog
            // and releases the thread.
            CommonMethod();
            switch (msg.what) {
                case 4://没有网络连接
                    Tools.showToast(DriverOrderDetails.this, getResources().getString(R.string.net_not_connected));
                    break;
                case 1001://获取订单详细资料
                    // waybillData reads each field of the result, so the loaded data must be
                    // non-null; empty fields are shown blank.
                    data = (GrabOrderInfoData) msg.obj;
                    //把详细资料设置到控件上
                    waybillData();
                    break;
                case 1002://错误信息处理
                    if (msg.obj != null) {
                        Tools.showToast(DriverOrderDetails.this, msg.obj.toString());
                    }
                    break;
                default://其他情况
                    if (msg.obj != null) {
                        Tools.showToast(DriverOrderDetails.this, msg.obj.toString());
                    }
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_details);
        init();
    }

    private void init() {
        RelativeLayout rlayout_back = (RelativeLayout) findViewById(R.id.rlayout_back);
        rlayout_back.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_title_content);
        title.setText("抢单详情");
        RelativeLayout rightIcon = (RelativeLayout) findViewById(R.id.rlayout_phone);
        rightIcon.setOnClickListener(this);

        //根据上一个界面传上来的id拼出url,然后开始请求网络获取详细
        url1 = Config.getInstance().TBGrabOrderInfo(getIntent().getStringExtra("grabOrderId").toString().trim());
        // The load starts before the text views are looked up, which works because the reply goes
        // through a Handler on the main thread and cannot run until onCreate returns; even the
        // offline code 4 is only queued.
        driverOrederData(url1);

        bt_agree = (Button) findViewById(R.id.bt_agree);
        bt_agree.setOnClickListener(this);

        tv_quantity = (TextView) findViewById(R.id.tv_quantity);//吨数
        tv_pertonPrice = (TextView) findViewById(R.id.tv_pertonPrice);//每吨结算单价
        tv_outPrice = (TextView) findViewById(R.id.tv_outPrice);//未含税运费总价
        tv_taxRate = (TextView) findViewById(R.id.tv_taxRate);//税率
        tv_taxPrice = (TextView) findViewById(R.id.tv_taxPrice);//税额
        tv_truePrice = (TextView) findViewById(R.id.tv_truePrice);//结算单价，税后
        tv_waybillId = (TextView) findViewById(R.id.tv_waybillId);//运单号
        tv_content_startname = (TextView) findViewById(R.id.tv_content_startname);//起始地址
        tv_content_endname = (TextView) findViewById(R.id.tv_content_endname);//目的地址
        tv_productTypeName = (TextView) findViewById(R.id.tv_productTypeName);//货物品名
        tv_startTime = (TextView) findViewById(R.id.tv_startTime);//开始时间
        tv_endTime = (TextView) findViewById(R.id.tv_endTime);//结束时间
        tv_remark = (TextView) findViewById(R.id.tv_remark);//备注
    }

    //把获取到数据设置到相应的控件里面
    private void waybillData() {
        // Each value goes through text, so a null field shows blank instead of "null"; outPrice
        // and taxPrice get a yuan suffix, so a null outPrice shows just "元".
        tv_quantity.setText(text(data.getQuantity()));
        tv_pertonPrice.setText(text(data.getPertonPrice()));
        tv_outPrice.setText(text(data.getOutPrice())+"元");
        tv_taxRate.setText(text(data.getTaxRate()));
        tv_taxPrice.setText(text(data.getTaxPrice())+"元");
        tv_truePrice.setText(text(data.getTruePrice()));
        tv_waybillId.setText(text(data.getWaybillId()));
        tv_content_startname.setText(text(data.getStartAddress()));
        tv_content_endname.setText(text(data.getEndAddress()));
        tv_productTypeName.setText(text(data.getProductTypeName()));
        tv_startTime.setText(text(data.getStartTime()));
        tv_endTime.setText(text(data.getEndTime()));
        tv_remark.setText(text(data.getRemark()));

    }

    private String text(Object value) {
        // Examples: null gives "" and 12.5 gives "12.5"; any other object shows its toString.
        return value == null ? "" : value.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlayout_back:
                finish();
                break;
            //电话
            case R.id.rlayout_phone:
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:4000000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.bt_agree://司机同意接单，弹出确认框
                // The statistics event is recorded when the button is tapped, before the driver
                // confirms or cancels, and always sends "{}".
                DataMap = new HashMap<String, Object>();
                DataStatisticsConfig.request("button_grabOrder_details", new Gson().toJson(DataMap), this);
                commonDialogTwoBtn(this, "温馨提示", "您确定抢单吗？", "取消", "确认");
                break;


        }
    }

    //请求网络抢单
    protected void loadgetCaptchaData(String url) {
        if (Tools.isNetworkConnected(this)) {
            // The detail load shares mThread, so confirming a claim while details are still
            // loading interrupts that load.
            if (mThread != null && mThread.isRunning()) {
                mThread.interrupt();
            }
            mThread = new GetDataThread(this, mHandler, url, mdata);
            // Starting the thread before showing the dialog is fine, because the reply cannot be
            // handled until this method returns to the main loop.
            mThread.start();
            showProgressDialog();
        } else {
            // The offline path sends an empty message; case 4 in mHandler reads its text from a
            // string resource, not from msg.obj.
            mHandler.sendEmptyMessage(4);
        }
    }


    protected void driverOrederData(String url1) {
        if (Tools.isNetworkConnected(this)) {
            if (mThread != null && mThread.isRunning()) {
                mThread.interrupt();
            }
            mThread = new GetDataThread(this, mHandler1, url1, data);
            mThread.start();
            showProgressDialog();
        } else {
            mHandler1.sendEmptyMessage(4);
        }
    }


    public void commonDialogTwoBtn(Context context, String title,
                                   String contentStr, String twoBtnLeft, String twoBtnRight) {
        // A null content string returns without showing any dialog, so nothing can be claimed from
        // that call.
        if (contentStr == null) {
            return;
        }
        final GeneralDialogWithButton dialog = new GeneralDialogWithButton(DriverOrderDetails.this, R.style.Theme_GeneralDialog);
        dialog.setContent(contentStr);
        dialog.showLeftButton(twoBtnLeft, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.showRightButton(twoBtnRight, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //根据运单id请求抢单
                url = Config.getInstance().TBGetWaybill(getIntent().getStringExtra("waybillId").toString().trim());

                loadgetCaptchaData(url);

                // The confirm dialog closes after the request has started, and the progress dialog
                // from loadgetCaptchaData then stays up until mHandler replies.
                dialog.dismiss();
                DataMap = new HashMap<String, Object>();
                DataStatisticsConfig.request("Button_TBaffirm", new Gson().toJson(DataMap), DriverOrderDetails.this);
            }
        });
        dialog.invisible();
        dialog.show();
    }

    /**
     * 统计数据
     */
    private HashMap<String, Object> DataMap;

    /**
     * Interrupting and nulling the thread means the next load's isRunning check has nothing to
     * stop.
     */
    private void CommonMethod() {
        dismissProgressDialog();
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    public void dismissProgressDialog() {
        if (mDialog != null)
            mDialog.dismiss();
    }

    public void showProgressDialog() {
        // The progress dialog is made once and then reused by both requests, since both use this
        // same method.
        if (mDialog == null) {
            mDialog = Tools.createProgressDialog(DriverOrderDetails.this);
        }
        mDialog.show();
    }
}
