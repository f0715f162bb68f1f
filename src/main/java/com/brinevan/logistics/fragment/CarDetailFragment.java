/*
 * Shows the detail of one waybill's vehicle inside CarDetailActivity and drives the driver's
 * status steps for it. initView binds the views and calls loadData, which fetches the order on a
 * GetDataThread. mHandler stores the result in mData, fills the screen and calls updateView, which
 * picks the submit button's label and the weight panel from the first car's status and the
 * gangmengang and eCard flags. Clicks, dialogs and activity results send more requests
 * (submitStatus, submitFandanStatus, checkWork, sendOil and others). These share the one mThread
 * slot, report to their own Handler, and usually end by calling loadData again. Most actions read
 * mData.getCars().get(0), so they rely on a completed load that returned at least one car.
 */
package com.brinevan.logistics.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brinevan.logistics.activity.CarDetailActivity;
import com.brinevan.logistics.activity.CarLocationActivity;
import com.brinevan.logistics.activity.CheckWorkActivity;
import com.brinevan.logistics.activity.FeiYongDetailsActivity;
import com.brinevan.logistics.activity.ImageListActivity;
import com.brinevan.logistics.activity.Insurance_DetailActivity;
import com.brinevan.logistics.activity.LiftingChargeActivity;
import com.brinevan.logistics.activity.LoadActivity;
import com.brinevan.logistics.activity.LoadSpecialActivity;
import com.brinevan.logistics.activity.LogisticsSteel;
import com.brinevan.logistics.activity.OutGateCardDetail;
import com.brinevan.logistics.activity.OutGateCardGetActivity;
import com.brinevan.logistics.data.BaseData;
import com.brinevan.logistics.data.GetTranOrderInfoData;
import com.brinevan.logistics.data.GetUserInfoData;
import com.brinevan.logistics.data.ThInfoData;
import com.brinevan.logistics.manager.KeepLiveManager;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.ui.GeneralDialogWarehourse;
import com.brinevan.logistics.ui.GeneralDialogWithButton;
import com.brinevan.logistics.ui.GeneralDialogWithImage;
import com.brinevan.logistics.ui.GeneralWeightDialogWithButton;
import com.brinevan.logistics.ui.KeyboardLayout;
import com.brinevan.logistics.ui.PublicDialog;
import com.brinevan.logistics.ui.SoftKeyInputHidWidget;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.DataStatisticsConfig;
import com.brinevan.logistics.util.MOTWaybillUtil;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * 车辆详情
 */
public class CarDetailFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "CarDetailFragment";

    private static final boolean DEBUG = LogisticsSteel.GLOBAL_DEBUG;

    private static final int position = 0;

    private  ListView list;

    private ImageView iv_start_warehourse, iv_end_warehourse, iv_change_car;


    private TextView tv_detail, tv_goods_detail;
    private LinearLayout liner_has_insurance;
    private TextView tv_insurance_money, tv_has_not_insurance;
    private LinearLayout liner_notify;
    private TextView tv_upload_picture;

    private LinearLayout liner_upload_picture;
    private TextView btn_upload_picture;
    private EditText et_fandan_number;
    private TextView tv_fandan_number;
    private ScrollView scrollview;

    public LinearLayout liner_comment_detail;
    public RatingBar rb_arrive_time, rb_arrive_quntity;
    public TextView tv_arrive_score, tv_quntity_score, tv_comment_content;
    private TextView tv_transport_daofu;

    /**
     * Second order bean, passed as the parse target to the status, verify and sign-revoke
     * requests. mHandler reads the two rating scores from it, not from mData, and mHandler_submit
     * replaces it with the response object so it can copy the new car status from it.
     */
    public GetTranOrderInfoData mData_sec = new GetTranOrderInfoData();// 新增详情Bean
    /**
     * Order detail from loadData. mHandler replaces it with each successful response, and
     * updateView and the click branches read it. Values from an earlier load do not survive a
     * reload.
     */
    private GetTranOrderInfoData mData = new GetTranOrderInfoData();
    /**
     * Mode marker for the photo area and onActivityResult. "10" is set when the driver confirms a
     * loading edit (装货修改), and mHandler_submit resets it to empty after a successful status
     * submit. The photo branches also test for "30".
     */
    private String isChange;

    /**
     * One worker slot shared by loadData and the submit requests. Each starter interrupts a thread
     * that is still running before it creates a new one, so starting a request tries to cancel the
     * one in flight.
     */
    private GetDataThread mThread;
    /**
     * Becomes true after the first successful detail load. From then on getData stops starting new
     * loads.
     */
    private boolean flag = false;

    /**
     * Net weight returned by the request-600 screens, kept from the last result.
     */
    private String getWeight = "";

    /**
     * Row holder for dialog_add_new_item, so Myadapter can recycle a row's views through the view
     * tag.
     */
    class ViewHolder {
        EditText et_work_id;
        TextView tv_add;
    }

    /**
     * User profile fetched after some successful status submits. mHandlerBMySteel replaces it and
     * reads its load list to start or stop the keep-alive service.
     */
    private GetUserInfoData mUserInfoData = new GetUserInfoData();

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    /**
     * Copies the waybill identifiers from the host CarDetailActivity before binding views. The
     * private initView ends with loadData, whose URL needs plan, tranOrderId and loadingBillId.
     * The casts mean this fragment works only inside CarDetailActivity.
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout_* attributes on the layout's root element are not
        // applied. BaseFragment receives the returned view.
        View view = inflater.inflate(R.layout.fragment_car_detail, null);

        carId = ((CarDetailActivity) getActivity()).carId;
        loadingBillId = ((CarDetailActivity) getActivity()).loadingBillId;
        plan = ((CarDetailActivity) getActivity()).plan;
        tranOrderId = ((CarDetailActivity) getActivity()).tranOrderId;
        wayBillId = ((CarDetailActivity) getActivity()).wayBillId;
        initView(view);

        return view;
    }

    /**
     * Left empty because loading starts from initView, setUserVisibleHint, getData and the refresh
     * broadcast.
     */
    @Override
    protected void startToFetchData(View view, Bundle savedInstanceState) {
    }

    /**
     * Listens for the soft keyboard on the root KeyboardLayout and scrolls to the bottom each time
     * it opens, so the content at the end of the ScrollView comes into view. Closing the keyboard
     * only logs.
     */
    public void addLayoutListener() {
        main_total.setKeyboardListener(new KeyboardLayout.KeyboardLayoutListener() {
            @Override
            public void onKeyboardStateChanged(boolean isActive, int keyboardHeight) {
                Log.e("onKeyboardStateChanged", "isActive:" + isActive + " keyboardHeight:" + keyboardHeight);
                if (isActive) {
                    scrollToBottom();
                }
            }
        });
    }

    /**
     * The scroll is posted 100 ms later so it runs after the layout has resized for the keyboard.
     * The target y is the ScrollView's bottom edge plus the status-bar height, which is past the
     * scroll range, so smoothScrollTo clamps it to the furthest position.
     */
    private void scrollToBottom() {
        scrollview.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollview.smoothScrollTo(0, scrollview.getBottom() + SoftKeyInputHidWidget.getStatusBarHeight(getActivity()));
            }
        }, 100);
    }

    /**
     * Binds the views, registers finishReceiver, installs the three weight TextWatchers and sets
     * up the revoke-sign button from the launch intent, then starts loadData. The receiver
     * registered here is the one onDestroy unregisters.
     */
    private void initView(View view) {
        waybillStatusTV = (TextView) view.findViewById(R.id.tv_car_status);
        carNumberTV = (TextView) view.findViewById(R.id.tv_car_detail);
        carUserNameTV = (TextView) view.findViewById(R.id.tv_car_user);
        phoneIV = (ImageView) view.findViewById(R.id.iv_make_phone);
        startPointTV = (TextView) view.findViewById(R.id.tv_start_point);
        endPointTV = (TextView) view.findViewById(R.id.tv_end_point);
        waybillIdTV = (TextView) view.findViewById(R.id.tv_waybill_id);
        photo1TV = (ImageView) view.findViewById(R.id.tv_photo_1);
        photodz = (Button) view.findViewById(R.id.tv_photo_3);
        tv_detail = (TextView) view.findViewById(R.id.tv_detail);
        tv_detail.setOnClickListener(this);
        photo2TV = (TextView) view.findViewById(R.id.tv_photo_2);
        statusSubmit = (TextView) view.findViewById(R.id.tv_status_submit);
        tv_payment = (TextView) view.findViewById(R.id.tv_payment);
        tv_fandan = (TextView) view.findViewById(R.id.tv_fandan);
        tv_thtext = (TextView) view.findViewById(R.id.tv_thtext);
        tv_thxinxi = (LinearLayout) view.findViewById(R.id.layout_thxinxi);
        otherPriceLLayout = (LinearLayout) view.findViewById(R.id.llayout_other_price);
        otherPriceTV = (TextView) view.findViewById(R.id.tv_other_price);
        noteLLayout = (LinearLayout) view.findViewById(R.id.llayout_note);
        noteTV = (TextView) view.findViewById(R.id.tv_note);
        receiveInfoTV = (TextView) view.findViewById(R.id.tv_receive_info);
        tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
        tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
        liner_photo = (LinearLayout) view.findViewById(R.id.liner_photo);
        main_total = (KeyboardLayout) view.findViewById(R.id.main_total);
        liner_photo.setOnClickListener(this);
        tv_transport_weight = (TextView) view.findViewById(R.id.tv_transport_weight);
        tv_percent_weight = (TextView) view.findViewById(R.id.tv_percent_weight);
        tv_transport_total_money = (TextView) view.findViewById(R.id.tv_transport_total_money);
        tv_feilv = (TextView) view.findViewById(R.id.tv_feilv);
        tv_feilv_money = (TextView) view.findViewById(R.id.tv_feilv_money);
        tv_really_money = (TextView) view.findViewById(R.id.tv_really_money);
        tv_tag = (TextView) view.findViewById(R.id.tv_tag);
        tv_thtext.setText("请输入提货费用信息");
        iv_location = (ImageView) view.findViewById(R.id.iv_location);
        // Reloads this screen when another screen broadcasts the detailFinish action. The receiver
        // is registered on the activity, so onDestroy unregisters it through getActivity() as
        // well.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brinevan.logistics.broadcast.detailFinish");
        getActivity().registerReceiver(finishReceiver, filter);
        photodz.setOnClickListener(this);
        iv_location.setOnClickListener(this);
        phoneIV.setOnClickListener(this);
        photo2TV.setOnClickListener(this);
        statusSubmit.setOnClickListener(this);
        tv_payment.setOnClickListener(this);
        tv_fandan.setOnClickListener(this);
        tv_thxinxi.setOnClickListener(this);
        iv_start_warehourse = (ImageView) view.findViewById(R.id.iv_start_warehourse);
        iv_end_warehourse = (ImageView) view.findViewById(R.id.iv_end_warehourse);
        iv_change_car = (ImageView) view.findViewById(R.id.iv_change_car);
        iv_start_warehourse.setOnClickListener(this);
        iv_end_warehourse.setOnClickListener(this);
        iv_change_car.setOnClickListener(this);
        tv_insurance_money = (TextView) view.findViewById(R.id.tv_insurance_money);
        tv_detail = (TextView) view.findViewById(R.id.tv_detail);
        tv_detail.setOnClickListener(this);
        tv_goods_detail = (TextView) view.findViewById(R.id.tv_goods_detail);
        liner_has_insurance = (LinearLayout) view.findViewById(R.id.liner_has_insurance);
        tv_has_not_insurance = (TextView) view.findViewById(R.id.tv_not_has_insurance);
        liner_notify = (LinearLayout) view.findViewById(R.id.liner_notify);
        tv_upload_picture = (TextView) view.findViewById(R.id.tv_upload_picture);
        btn_upload_picture = (TextView) view.findViewById(R.id.btn_upload_picture);
        btn_upload_picture.setOnClickListener(this);
        liner_upload_picture = (LinearLayout) view.findViewById(R.id.liner_upload_picture);
        et_fandan_number = (EditText) view.findViewById(R.id.et_fandan_number);
        scrollview = (ScrollView) view.findViewById(R.id.scrollview);
        liner_comment_detail = (LinearLayout) view.findViewById(R.id.liner_comment_detail);
        rb_arrive_time = (RatingBar) view.findViewById(R.id.ratingbar_arrive_time);
        rb_arrive_quntity = (RatingBar) view.findViewById(R.id.ratingbar_arrive_quntity);
        tv_arrive_score = (TextView) view.findViewById(R.id.tv_arrive_time_score);
        tv_quntity_score = (TextView) view.findViewById(R.id.tv_quntity_score);
        tv_comment_content = (TextView) view.findViewById(R.id.tv_comment_content);
        tv_transport_daofu = (TextView) view.findViewById(R.id.tv_transport_daofu);
        // Customer (trans) and driver user IDs from preferences. submitFandanStatus sends both
        // with the waybill and loading bill.
        customerId = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.transId");
        userId = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
        tv_fandan_number = (TextView) view.findViewById(R.id.tv_fandan_number);
        liner_bankcard = (LinearLayout) view.findViewById(R.id.liner_bankcard);
        tv_cancle_sign = (TextView) view.findViewById(R.id.tv_cancle_sign);
        tv_cancle_sign.setOnClickListener(this);
        // The host can hide the status button from the start. updateView can still make it visible
        // again for car status 20 and in the gangmengang and eCard branches.
        if (!((CarDetailActivity) getActivity()).showButton) {
            statusSubmit.setVisibility(View.GONE);
        }
        liner_new_add_weight = (LinearLayout) view.findViewById(R.id.liner_new_add_weight);
        et_car_weight = (EditText) view.findViewById(R.id.et_car_weight);
        et_all_weight = (EditText) view.findViewById(R.id.et_all_weight);
        et_net_weight = (EditText) view.findViewById(R.id.et_net_weight);
        // The net weight is worked out by the watchers below, so the field gets no keyboard at
        // first. updateView turns decimal input back on for statuses 10 and 30 in the plain flow
        // and sets TYPE_NULL again for flagged orders at status 10.
        et_net_weight.setInputType(InputType.TYPE_NULL);
        tv_notice = (TextView) view.findViewById(R.id.tv_notice);
        addLayoutListener();
        isChange = "";
        // 毛重变化时重新计算净重
        et_all_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Net = gross − tare. The subtraction is done in BigDecimal so decimal inputs subtract
            // exactly, then the result is printed as a double. Example: gross 49.3 and tare 15.1
            // give "34.2". An empty tare counts as 0, an empty gross clears the net, and any gross
            // or tare text that BigDecimal cannot parse also clears it. Writing the net field
            // fires the net watcher, which updates the over-200 notice.
            @Override
            public void afterTextChanged(Editable s) {
                if (!"".equals(s.toString())) {
                    // 未填皮重时按0计算
                    String carWeightText = "".equals(et_car_weight.getText().toString()) ? "0"
                            : et_car_weight.getText().toString();
                    try {
                        BigDecimal gross = new BigDecimal(et_all_weight.getText().toString());
                        BigDecimal tare = new BigDecimal(carWeightText);
                        et_net_weight.setText("" + gross.subtract(tare).doubleValue());
                    } catch (Exception e) {
                        et_net_weight.setText("");
                    }
                } else {
                    et_net_weight.setText("");
                }
            }
        });
        // 皮重变化时重新计算净重
        et_car_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Mirrors the gross watcher, so the net follows whichever field changed last. Example:
            // gross 40 with the tare cleared gives "40.0". Gross 10 with tare 12 gives "-2.0",
            // which the submit checks later refuse.
            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                if (!"".equals(et_all_weight.getText().toString())) {
                    String carWeightText = "".equals(input) ? "0" : et_car_weight.getText().toString();
                    try {
                        BigDecimal gross = new BigDecimal(et_all_weight.getText().toString());
                        BigDecimal tare = new BigDecimal(carWeightText);
                        et_net_weight.setText("" + gross.subtract(tare).doubleValue());
                    } catch (Exception e) {
                        et_net_weight.setText("");
                    }
                } else {
                    et_net_weight.setText("");
                }
            }
        });
        // 净重超过200时显示提示
        et_net_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows tv_notice only when the net parses to more than 200. Example: "200.5"
                // shows it, while "200" and "200.0" hide it. The fixed sentence that updateView
                // writes into the net field for flagged orders is excluded by name. Empty text or
                // any other non-number also hides the notice.
                String input = s.toString();
                if (input != null && !"".equals(input) && !"包钢销售业务无需录入净重".equals(input)) {
                    try {
                        if (Double.parseDouble(input) > 200.0) {
                            tv_notice.setVisibility(View.VISIBLE);
                        } else {
                            tv_notice.setVisibility(View.GONE);
                        }
                    } catch (NumberFormatException e) {
                        tv_notice.setVisibility(View.GONE);
                    }
                } else {
                    tv_notice.setVisibility(View.GONE);
                }
            }
        });
        tv_pay_oil = (TextView) view.findViewById(R.id.tv_pay_oil);
        tv_pay_oil.setOnClickListener(this);
        liner_oil = (LinearLayout) view.findViewById(R.id.liner_oil);
        tv_total_money = (TextView) view.findViewById(R.id.tv_total_money);
        tv_oil_money = (TextView) view.findViewById(R.id.tv_oil_money);
        tv_other_money = (TextView) view.findViewById(R.id.tv_other_money);
        tv_remain_money = (TextView) view.findViewById(R.id.tv_remain_money);
        tv_money_person = (TextView) view.findViewById(R.id.tv_money_person);
        tv_money_bank = (TextView) view.findViewById(R.id.tv_money_bank);
        tv_money_card = (TextView) view.findViewById(R.id.tv_money_card);
        liner_new_status = (LinearLayout) view.findViewById(R.id.liner_new_status);
        tv_work_id = (TextView) view.findViewById(R.id.tv_work_id);
        tv_out_id = (TextView) view.findViewById(R.id.tv_out_id);
        tv_cancle_order = (TextView) view.findViewById(R.id.tv_cancle_order);
        tv_cancle_order.setOnClickListener(this);
        tv_see_detail = (TextView) view.findViewById(R.id.tv_see_detail);
        tv_see_detail.setOnClickListener(this);
        liner_qf_remark = (LinearLayout) view.findViewById(R.id.liner_qf_remark);
        liner_qf_status = (LinearLayout) view.findViewById(R.id.liner_qf_status);
        tv_qf_statu = (TextView) view.findViewById(R.id.tv_qf_status);
        tv_qf_remark = (TextView) view.findViewById(R.id.tv_qf_remark);
        tv_order_change = (TextView) view.findViewById(R.id.tv_order_change);
        tv_order_change.setOnClickListener(this);
        // Read from the activity's launch intent, not from the loaded order, so they stay the same
        // for the life of the screen. mHandler and mHandler_submit test the same pair again.
        loadStatus = getActivity().getIntent().getStringExtra("loadStatus");
        signStatus = getActivity().getIntent().getStringExtra("signStatus");
        // Load status 60 with a sign status other than "1" offers revoking the sign-off. mHandler
        // repeats this test after each load, and there a statusNew of 30 can turn the same button
        // into 装货修改.
        if ("60".equals(loadStatus) && !"1".equals(signStatus)) {
            tv_cancle_sign.setText("撤销签收");
            tv_cancle_sign.setVisibility(View.VISIBLE);
        } else {
            tv_cancle_sign.setVisibility(View.GONE);
        }
        // Loading starts only after the views that mHandler and updateView write to have been
        // bound above.
        loadData();
    }

    private TextView waybillStatusTV;// 车辆状态
    private ImageView phoneIV;// 司机电话
    private TextView startPointTV;// 起点
    private TextView endPointTV;// 终点
    private TextView carNumberTV;// 车牌号
    private TextView carUserNameTV;// 司机姓名
    private TextView waybillIdTV;// 运单号ID
    private ImageView photo1TV;// 拍照提交
    private Button photodz;// 车辆位置
    private TextView photo2TV;// 其他拍照
    private TextView statusSubmit;// 状态提交
    private TextView tv_fandan;// 电子返单
    private TextView tv_payment;//提货费管理
    private LinearLayout otherPriceLLayout;// 其他费用layout
    private TextView otherPriceTV;// 其他费用
    private LinearLayout noteLLayout;// 特殊要求layout
    private TextView noteTV;// 特殊要求
    private TextView receiveInfoTV;// 装卸信息

    private TextView tv_goods_name, tv_start_time, tv_end_time;// 货物名称，开始时间，结束时间

    private LinearLayout liner_photo;// 开始装货

    private TextView tv_transport_weight, tv_percent_weight, tv_transport_total_money, tv_feilv, tv_feilv_money, tv_really_money, tv_tag, tv_thtext;// 运输重量，每吨单价，总价，税率，增额，实付金额
    private LinearLayout tv_thxinxi;//提货费用

    private ImageView iv_location;// 第一个图标
    /**
     * Root layout that reports the soft keyboard's state. addLayoutListener hooks into it.
     */
    private KeyboardLayout main_total;

    /**
     * Single dispatcher for the clickable views wired in initView, keyed by view id. Most branches
     * index mData.getCars().get(0) or call getters on mData's sub-objects, so they expect a
     * finished load.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_start_warehourse:
                final GeneralDialogWarehourse dialog = new GeneralDialogWarehourse(getActivity(), R.style.Theme_GeneralDialog);
                // Shows the start warehouse's work times. Only when both start and end are null or
                // empty does the dialog show the no-information text for both lines. Otherwise
                // both raw values are shown as they are, even if one of them is empty.
                if (("".equals(mData.getQdStartWorkTime()) || mData.getQdStartWorkTime() == null)
                        && ("".equals(mData.getQdEndWorkTime()) || mData.getQdEndWorkTime() == null)) {
                    dialog.setTopContent("暂无相关信息");
                    dialog.setBottomContent("暂无相关信息");

                } else {
                    dialog.setTopContent(mData.getQdStartWorkTime());
                    dialog.setBottomContent(mData.getQdEndWorkTime());
                }
                dialog.dissmissDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
                break;
            case R.id.tv_see_detail:
                Intent intent9 = new Intent(getActivity(), OutGateCardDetail.class);
                // The detail screen gets the e-card number as displayed, which updateView copies
                // from mData.geteCardNum() for flagged orders.
                intent9.putExtra("id", tv_out_id.getText().toString());
                startActivity(intent9);
                break;
            case R.id.iv_end_warehourse:
                // Same rule as the start warehouse, using the destination's start and end work
                // times.
                final GeneralDialogWarehourse dialog2 = new GeneralDialogWarehourse(getActivity(), R.style.Theme_GeneralDialog);
                if (("".equals(mData.getZdStartWorkTime()) || mData.getZdStartWorkTime() == null)
                        && ("".equals(mData.getZdEndWorkTime()) || mData.getZdEndWorkTime() == null)) {
                    dialog2.setTopContent("暂无相关信息");
                    dialog2.setBottomContent("暂无相关信息");

                } else {
                    dialog2.setTopContent(mData.getZdStartWorkTime());
                    dialog2.setBottomContent(mData.getZdEndWorkTime());
                }
                dialog2.dissmissDialog(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog2.dismiss();
                    }
                });
                dialog2.show();
                break;
            case R.id.iv_change_car:
                showDialog("友情提示", "更换车号 , 可能会影响正常业务进度 。 若已购买保险 , 需重新购买 , 确认更换 ? ", "1");
                break;
            case R.id.tv_detail:
                Intent intent = new Intent(getActivity(), Insurance_DetailActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_upload_picture:
                // The return-slip submit needs a non-empty quantity. Otherwise a reminder opens
                // with type "0", whose confirm button closes it.
                if(!et_fandan_number.getText().toString().equals("")&&et_fandan_number.getText().toString().length()>0){
                    submitFandanStatus();
                }else{
                    showDialog("友情提示", "请完成电子返单上传及返单量的填写", "0");
                }

                break;
            case R.id.iv_location:
                Intent intent_lo = new Intent(getActivity(), CarLocationActivity.class);
                intent_lo.putExtra("tranOrderId", tranOrderId);
                intent_lo.putExtra("loadingBillId", loadingBillId);
                intent_lo.putExtra("ca", "0");
                startActivity(intent_lo);
                break;
            case R.id.iv_make_phone:
                // Dials the first car's mobile from the loaded order.
                Tools.makeCall(getActivity(), mData.getCars().get(0).getMobile());
                break;
            case R.id.tv_payment:
                // The pickup-fee screen opens only when support is "1". It gets the weight limits,
                // rate and business id from hoistFeePay, and its result comes back as request 1,
                // which onActivityResult passes over because it acts only on 200 and 600. Any
                // other support value just logs.
                if ("1".equals(mData.getHoistFeePay().getSupport())) { //支持提货费
                    Intent intent_tihuo = new Intent(getActivity(), LiftingChargeActivity.class);
                    intent_tihuo.putExtra("weight", mData.getHoistFeePay().getWeight());
                    intent_tihuo.putExtra("busi_id", mData.getHoistFeePay().getBusi_id());
                    intent_tihuo.putExtra("rate", mData.getHoistFeePay().getRate());
                    intent_tihuo.putExtra("maxWeight", mData.getHoistFeePay().getMaxWeight());
                    intent_tihuo.putExtra("minWeight", mData.getHoistFeePay().getMinWeight());
                    intent_tihuo.putExtra("waybillId", wayBillId);
                    startActivityForResult(intent_tihuo, 1);
                }
                Log.d("aaa", mData.getHoistFeePay().getSupport());
                break;
            case R.id.liner_photo:
                // Picks the photo screen from the first car's status and isChange. At statuses 40
                // or 50, isChange "10" reopens loading as an additional upload:
                // LoadSpecialActivity for bill type 20, LoadActivity otherwise. "30" reopens
                // unloading, and any other value lists the uploaded return-slip images.
                if ("40".equals(mData.getCars().get(0).getCarStatus())
                        || "50".equals(mData.getCars().get(0).getCarStatus())) {// 如果是到达目的地并且返单，就可以去拍照
                    if ("10".equals(isChange)) {
                        if ("20".equals(mData.getBillType())) { //专用集装箱
                            Intent intent2 = new Intent(getActivity(), LoadSpecialActivity.class);
                            intent2.putExtra("title", statusSubmit.getText());
                            intent2.putExtra("loadingBillId", loadingBillId);
                            intent2.putExtra("carstate", "10");
                            intent2.putExtra("isAdditional", "10");
                            intent2.putExtra("carId", mData.getCars().get(0).getId());
                            intent2.putExtra("orderId", mData.getId());
                            intent2.putExtra("zhImgUrl", zhImgUrl);
                            intent2.putExtra("zhLeadSealOne", zhLeadSealOne);
                            intent2.putExtra("zhLeadSealTwo", zhLeadSealTwo);
                            startActivityForResult(intent2, 200);
                        } else {
                            Intent intent2 = new Intent(getActivity(),
                                    LoadActivity.class);
                            intent2.putExtra("title", statusSubmit.getText());
                            Log.i("test", "testHttpPost ... onResponse() response=" + "测试" + zhImgUrl);
                            intent2.putExtra("loadingBillId", loadingBillId);
                            intent2.putExtra("carstate", "10");
                            intent2.putExtra("isAdditional", "10");
                            intent2.putExtra("zhImgUrl", zhImgUrl);
                            intent2.putExtra("carId", mData.getCars()
                                    .get(0).getId());
                            intent2.putExtra("orderId", mData.getId());
                            startActivityForResult(intent2, 200);
                        }
                    } else if ("30".equals(isChange)) {//卸货
                        Intent intent2 = new Intent(getActivity(),
                                LoadActivity.class);
                        intent2.putExtra("title", statusSubmit.getText());
                        intent2.putExtra("loadingBillId", loadingBillId);
                        intent2.putExtra("carstate", "30");
                        intent2.putExtra("isAdditional", "10");
                        intent2.putExtra("carId", mData.getCars()
                                .get(0).getId());
                        intent2.putExtra("orderId", mData.getId());
                        intent2.putExtra("specialtype", "卸货完成");
                        intent2.putExtra("xhImgUrl", xhImgUrl);
                        startActivityForResult(intent2, 200);
                    } else {
                        Intent intent2 = new Intent(getActivity(),
                                ImageListActivity.class);
                        intent2.putExtra("waybillId", mData.getWayBillId());
                        intent2.putExtra("loadingBilldId", loadingBillId);
                        intent2.putExtra("uploaded_file", "fd");
                        // The list starts with one add-image entry, followed by one entry for each
                        // uploaded return-slip file with its id and path. Example: two uploaded
                        // files give a list of three.
                        ArrayList<ThInfoData.ImageData> fileList = new ArrayList<ThInfoData.ImageData>();
                        fileList.add(new ThInfoData.ImageData("添加图片"));
                        intent2.putExtra("type", "返单");
                        if (mData.getFdFileList() != null && mData.getFdFileList().size() > 0) {
                            for (int i = 0; i < mData.getFdFileList().size(); i++) {
                                ThInfoData.ImageData imageData = new ThInfoData.ImageData();
                                imageData.setFileId(mData.getFdFileList().get(i).getId());
                                imageData.setFilepath(mData.getFdFileList().get(i).getFilepath());
                                fileList.add(imageData);
                            }

                        }
                        intent2.putExtra("ImageList", fileList);
                        startActivity(intent2);
                    }

                } else if ("30".equals(mData.getCars().get(0).getCarStatus())) {// 只能用于拍照(拍完照不需要更改状态)
                    // Status 30 only takes photos. In loading-edit mode (isChange "10") it passes
                    // carstate "10" and the loading image. Otherwise it passes mData.getStatus()
                    // as carstate, with the unloading image and the unloading-finished type.
                    // Results come back as request 200.
                    Intent intent2 = new Intent(getActivity(), LoadActivity.class);
                    intent2.putExtra("title", statusSubmit.getText());
                    intent2.putExtra("loadingBillId", loadingBillId);
                    intent2.putExtra("carId", mData.getCars().get(0).getId());
                    intent2.putExtra("orderId", mData.getId());
                    if ("10".equals(isChange)) {
                        intent2.putExtra("zhImgUrl", zhImgUrl);
                        intent2.putExtra("isAdditional", "10");
                        intent2.putExtra("carstate", "10");
                        intent2.putExtra("isChange", "10");
                    } else {
                        intent2.putExtra("xhImgUrl", xhImgUrl);
                        intent2.putExtra("isAdditional", "0");
                        intent2.putExtra("carstate", mData.getStatus());
                        intent2.putExtra("specialtype", "卸货完成");
                    }
                    startActivityForResult(intent2, 200);

                } else if ("10".equals(mData.getCars().get(0).getCarStatus())
                        && "20".equals(mData.getBillType())) {//专用集装箱
                    // Status 10 with bill type 20 uses the special loading screen. It also
                    // receives the stored loading image URL and both lead-seal values that
                    // mHandler or an earlier request-200 result cached.
                    Intent intent1 = new Intent(getActivity(), LoadSpecialActivity.class);
                    intent1.putExtra("title", statusSubmit.getText());
                    intent1.putExtra("loadingBillId", loadingBillId);
                    intent1.putExtra("carstate", mData.getStatus());
                    intent1.putExtra("isAdditional", "0");
                    intent1.putExtra("carId", mData.getCars().get(0).getId());
                    intent1.putExtra("orderId", mData.getId());
                    intent1.putExtra("zhImgUrl", zhImgUrl);
                    intent1.putExtra("zhLeadSealOne", zhLeadSealOne);
                    intent1.putExtra("zhLeadSealTwo", zhLeadSealTwo);
                    startActivityForResult(intent1, 200);
                } else {
                    // Any remaining status opens the normal loading screen as a first upload
                    // (isAdditional "0"), with mData.getStatus() as carstate.
                    Intent intent1 = new Intent(getActivity(), LoadActivity.class);
                    intent1.putExtra("title", statusSubmit.getText());
                    intent1.putExtra("loadingBillId", loadingBillId);
                    intent1.putExtra("carstate", mData.getStatus());
                    intent1.putExtra("isAdditional", "0");
                    intent1.putExtra("zhImgUrl", zhImgUrl);
                    intent1.putExtra("carId", mData.getCars().get(0).getId());
                    intent1.putExtra("orderId", mData.getId());
                    startActivityForResult(intent1, 200);
                }
                break;

            case R.id.tv_photo_2:
                // Extra photos use plain startActivity, so nothing comes back to onActivityResult.
                Intent intent_photo = new Intent(getActivity(), LoadActivity.class);
                intent_photo.putExtra("title", "other");
                intent_photo.putExtra("carId", mData.getCars().get(0).getId());
                intent_photo.putExtra("orderId", mData.getId());
                startActivity(intent_photo);
                break;
            case R.id.tv_photo_3:
                Intent intent_dz = new Intent(getActivity(), CarLocationActivity.class);
                intent_dz.putExtra("tranOrderId", tranOrderId);
                intent_dz.putExtra("loadingBillId", loadingBillId);
                intent_dz.putExtra("ca", "0");
                startActivity(intent_dz);
                break;

            case R.id.tv_status_submit:

                // The gangmengang and eCard flags each take over car statuses 10, 15 and 16 and
                // return early. Other statuses, and orders with neither flag, fall through to the
                // generic flow below. An order with both flags set is handled by the gangmengang
                // branch for those statuses.
                if ("1".equals(mData.getGangmengangFlag())) {
                    if ("10".equals(mData.getCars().get(0).getCarStatus())) { //运抵提交
                        // The gangmengang status-10 step needs the loading weigh-slip photo first.
                        // Either the server's zhbdzp flag is "1", or onActivityResult stored tag
                        // "1" from the photo screen in this session. The gate-card screen's result
                        // arrives as request 600.
                        if ("1".equals(mData.getZhbdzp()) || "1".equals(tag)
                                ) {
                            Intent intent_c = new Intent(getActivity(), OutGateCardGetActivity.class);
                            intent_c.putExtra("carNum", getActivity().getIntent().getStringExtra("carName"));
                            intent_c.putExtra("orderId", mData.getId());
                            intent_c.putExtra("waybillId", wayBillId);
                            intent_c.putExtra("goodsName", mData.getProductTypeName());
                            intent_c.putExtra("startAddr", mData.getStartAddress());
                            intent_c.putExtra("endAddr", mData.getEndAddress());
                            startActivityForResult(intent_c, 600);
                        } else {
                            Tools.showToastNew(getActivity(), "请先上传装货磅单照片！");
                        }
                        return;
                    } else if ("15".equals(mData.getCars().get(0).getCarStatus())) {//开始装货提交
                        checkWork(mData.getId());
                        return;
                    } else if ("16".equals(mData.getCars().get(0).getCarStatus())) {  //装货完成 刷新
                        loadData();
                        return;
                    }
                }
                // The eCard status-10 step opens CheckWorkActivity with no photo requirement, and
                // its result also arrives as request 600.
                if ("20".equals(mData.geteCardFlag())) {
                    if ("10".equals(mData.getCars().get(0).getCarStatus())) { //运抵提交
                        Intent intent_c = new Intent(getActivity(), CheckWorkActivity.class);
                        intent_c.putExtra("carNum", getActivity().getIntent().getStringExtra("carName"));
                        intent_c.putExtra("orderId", mData.getId());
                        intent_c.putExtra("waybillId", wayBillId);
                        startActivityForResult(intent_c, 600);
                        return;
                    } else if ("15".equals(mData.getCars().get(0).getCarStatus())) {//开始装货提交
                        checkWork(mData.getId());
                        return;
                    } else if ("16".equals(mData.getCars().get(0).getCarStatus())) {  //装货完成 刷新
                        loadData();
                        return;
                    }
                }
                // Status 50 logs a statistics event with an empty map, which Gson writes as "{}".
                // It then needs the return-slip quantity before calling submitFandanStatus.
                if ("50".equals(mData.getCars().get(0).getCarStatus())) {
                    HashMap<String, String> mD_log = new HashMap<String, String>();
                    Gson gson_log;
                    gson_log = new GsonBuilder().enableComplexMapKeySerialization().create();
                    String key_log = gson_log.toJson(mD_log);
                    DataStatisticsConfig.request("button_upload_fandan", key_log, getActivity());
                    if (et_fandan_number.getText().toString().equals("") || et_fandan_number.getText().toString().length() <= 0) {
                        showDialog("友情提示", "请完成电子返单上传及返单量的填写", "0");
                        return;
                    }
                    submitFandanStatus();
                } else if ("30".equals(mData.getCars().get(0).getCarStatus())
                        || "10".equals(mData.getCars().get(0).getCarStatus())) {
                    // Statuses 30 and 10 submit the weights typed on screen. When isLosing is "1"
                    // and the car is at 10, all three fields must be filled and the net must not
                    // be negative. Example: gross 30 and tare 32 give net -2.0, so the submit is
                    // refused with a toast.
                    String et_carweight_msg = et_car_weight.getText().toString();
                    String et_allweight_msg = et_all_weight.getText().toString();
                    String et_netweight_msg = et_net_weight.getText().toString();
                    if ("1".equals(mData.getIsLosing())) {
                        if ("10".equals(mData.getCars().get(0).getCarStatus())) {
                            if ("".equals(et_carweight_msg) || "".equals(et_allweight_msg) || "".equals(et_netweight_msg)) {
                                Tools.showToast(getActivity(), "请输入重量！");
                                return;
                            } else {
                                if (Double.parseDouble(et_netweight_msg) < 0) {
                                    Tools.showToast(getActivity(), "毛重不可小于皮重！");
                                    return;
                                }
                            }

                        }
                    }

                    // The dialog type decides the tag in submitStatus. "2" (loading) always sends
                    // tag 10, and "1" (unloading) sends the car's own status.
                    if ("10".equals(mData.getCars().get(0).getCarStatus())) {
                        this.commonWeightDialogTwoBtn(getActivity(), "请确认装货信息是否正确", "2");
                    } else if ("30".equals(mData.getCars().get(0).getCarStatus())) {
                        this.commonWeightDialogTwoBtn(getActivity(), "请确认卸货信息是否正确", "1");
                    }

                } else {
                    // Any other status submits without weights. submitStatus then sends tag 20 for
                    // car status 17, or the car's current status otherwise.
                    submitStatus("", "", "", "1");
                }
                break;
            case R.id.tv_pay_oil:
                // The message shows the expected freight and the advance amount. The confirm
                // button in commonDialogTwoBtn reads canSendAmount from mData again when tapped,
                // so a reload while the dialog is open changes what is sent.
                String fee_msg = mData.getDriverAmount();
                String canSendAmount = mData.getCanSendAmount();
                commonDialogTwoBtn(getActivity(), "温馨提示", "本次运单\n预计运费" + fee_msg + "元\n现将" + canSendAmount + "元预支为油费", "取消", "确定");

                break;
            case R.id.tv_fandan:
                showVerifyCodeDailog();
                break;
            case R.id.layout_thxinxi:
                Intent intent_thinfo = new Intent(getActivity(), FeiYongDetailsActivity.class);
                intent_thinfo.putExtra("waybillId", wayBillId);
                intent_thinfo.putExtra("loadingBilldId", loadingBillId);
                startActivity(intent_thinfo);
                break;

            case R.id.tv_cancle_order:
                Tools.commonDialogTwoBtn(getActivity(), "温馨提示", "是否确定撤单", "是",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                requestCancle();
                            }
                        }, "否", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                break;
            case R.id.tv_cancle_sign:
                // One button carries two actions, told apart only by its current label. initView,
                // mHandler and mHandler_submit write that label.
                String canceString = tv_cancle_sign.getText().toString();
                if ("撤销签收".equals(canceString)) { //取消签收
                    Tools.commonDialogTwoBtn(getActivity(), "温馨提示", "是否确认撤销签收", "是",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    cancleSignStatus();
                                }
                            }, "否", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                } else if ("装货修改".equals(canceString)) {//装货修改
                    // The views switch to edit mode before the confirmation appears. Choosing 否
                    // does not undo this, so the weight panel and the 装货完成 button stay shown and
                    // the status button stays hidden.
                    liner_new_add_weight.setVisibility(View.VISIBLE);
                    tv_order_change.setVisibility(View.VISIBLE);
                    tv_order_change.setText("装货完成");
                    statusSubmit.setVisibility(View.GONE);
                    Tools.commonDialogTwoBtn(getActivity(), "温馨提示", "是否确认装货修改", "是",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // 修改过重量
                                    et_car_weight.setText(mData.getCarWgt());
                                    // The weights are refilled from the loaded order. Each setText
                                    // fires the watchers, and the net written last replaces the
                                    // value they computed.
                                    et_all_weight.setText(mData.getGrossWgt());
                                    et_net_weight.setText(mData.getNetWgt());
                                    tv_cancle_sign.setVisibility(View.GONE);
                                    tv_tag.setText("已上传装货磅单照片");
                                    tv_tag.setVisibility(View.VISIBLE);
                                    // isChange "10" makes the photo area and onActivityResult
                                    // treat the next uploads as a loading edit, and
                                    // mHandler_submit clears it after the edit is submitted.
                                    isChange = "10";
                                    waybillStatusTV.setText("装货完成");
                                }
                            }, "否", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                }

                break;
            case R.id.tv_order_change:
                // 重量提交
                String et_carweight = et_car_weight.getText().toString();
                String et_allweight = et_all_weight.getText().toString();
                String et_netweight = et_net_weight.getText().toString();
                // Same losing-order weight check as the status button, applied before the
                // confirmation dialog.
                if ("1".equals(mData.getIsLosing())) {
                    if ("10".equals(mData.getCars().get(0).getCarStatus())) {
                        if ("".equals(et_carweight) || "".equals(et_allweight) || "".equals(et_netweight)) {
                            Tools.showToast(getActivity(), "请输入重量！");
                            return;
                        } else {
                            if (Double.parseDouble(et_netweight) < 0) {
                                Tools.showToast(getActivity(), "毛重不可小于皮重！");
                                return;
                            }
                        }

                    }
                }
                // The confirmation depends on the label set when edit mode started. Any other
                // label does nothing.
                String button_text = tv_order_change.getText().toString();
                if ("装货完成".equals(button_text)) {
                    this.commonWeightDialogTwoBtn(getActivity(), "请确认装货信息是否正确", "2");
                } else if ("卸货完成".equals(button_text)) {
                    this.commonWeightDialogTwoBtn(getActivity(), "请确认卸货信息是否正确", "1");
                }

                break;
            default:
                break;
        }
    }


    /**
     * 签收状态通用dialog
     *
     * @param context
     */
    public void commonDialogThreeBtn(Context context, String type, String message) {
        // Type "1" builds the multi-row status dialog with Myadapter's single row. Any other type
        // shows message in a one-button dialog; mWorkHandler uses that form for a failed work
        // check. In both forms, tapping the cancel control reloads the detail before closing.
        final PublicDialog dialog = new PublicDialog(getActivity(), R.style.Theme_GeneralDialog);
        if ("1".equals(type)) {
            dialog.SetContentView(R.layout.dialog_new_status);
            dialog.setOnClickListener(R.id.tv_button_left, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setOnClickListener(R.id.tv_check, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.SetText(R.id.tv_net_weight, "净重：39.98吨");
                    dialog.SetText(R.id.et_work_id, "1234567");
                    dialog.SetText(R.id.tv_car_number, "车牌：沪123456");
                }
            });
            dialog.getListview(R.id.lv_listview).setAdapter(new Myadapter());
            dialog.setOnClickListener(R.id.tv_button_right, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    et_all_weight.setText("39.98");
                    et_car_weight.setText("39.98");
                    et_net_weight.setText("0");
                    statusSubmit.setText("申请电子出门证");

                }
            });
        } else {
            dialog.SetContentView(R.layout.dialog_one_button);
            dialog.SetText(R.id.tv_dialog_content, message);
            dialog.setOnClickListener(R.id.tv_button_right, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.setOnClickListener(R.id.tv_cancle_dialog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * 装货卸货通用dialog
     *
     * @param context
     */
    public void commonWeightDialogTwoBtn(Context context, String message, final String type) {
        if (message == null) {
            return;
        }
        // The three weights are captured when the dialog opens, so edits made while it is showing
        // do not change what is submitted. Note that allWeight holds the et_car_weight text and
        // grossWeight the et_all_weight text. The plate number comes from the stored vehicle
        // preference.
        final GeneralWeightDialogWithButton dialog = new GeneralWeightDialogWithButton(getActivity(),
                R.style.Theme_GeneralDialog);
        final String lincenseNumber = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.drivevechile");
        final String allWeight = et_car_weight.getText().toString();
        final String grossWeight = et_all_weight.getText().toString();
        final String netWeight = et_net_weight.getText().toString();
        dialog.setContent(lincenseNumber, allWeight, grossWeight, netWeight, message);
        dialog.showLeftButton("否", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.showRightButton("是", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Types "1" and "2" both call submitStatus with the captured weights. The type
                // only changes the tag chosen inside it. Any other type only closes the dialog.
                if ("1".equals(type)) { // 下货
                    submitStatus(allWeight, grossWeight, netWeight, "1");
                } else if ("2".equals(type)) { // 装货
                    submitStatus(allWeight, grossWeight, netWeight, "2");
                }
                dialog.dismiss();
            }
        });
        dialog.invisible();
        dialog.show();
    }


    /**
     * 司机填写油费dialog
     *
     * @param context
     */
    public void commonDialogTwoBtn(Context context, String title, String message, String title_left, String title_ring) {
        if (message == null) {
            return;
        }
        // Only the right button sends anything. It reads canSendAmount and the waybill id from
        // mData when tapped and calls sendOil, while the left button just closes.
        final GeneralDialogWithButton dialog = new GeneralDialogWithButton(getActivity(), R.style.Theme_GeneralDialog);
        dialog.setContent(message);
        dialog.showLeftButton(title_left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.showRightButton(title_ring, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fee = mData.getCanSendAmount();
                String wayid = mData.getWayBillId();
                sendOil(fee, wayid);
                dialog.dismiss();
            }
        });
        dialog.invisible();
        dialog.show();
    }

    private void showVerifyCodeDailog() {

        // Builds a plain dialog around one EditText with input type 2, which is
        // InputType.TYPE_CLASS_NUMBER. It has no confirm button: reaching six characters submits
        // the code. After a failure, mHandlerverifyCode opens a fresh dialog.
        final EditText inputServer = new EditText(getActivity());
        final Dialog builder = new Dialog(getActivity());
        inputServer.setInputType(2);
        inputServer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires exactly when the length becomes 6. Example: typing 123456 submits on the
                // last digit, while pasting seven digits at once never triggers it. The keyboard
                // is hidden before the dialog closes.
                if (s.toString().length() == 6) {
                    Log.d("fdverify", "请求服务器核对");
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(inputServer.getWindowToken(), 0); //强制隐藏键盘
                    submitFdVerify(s.toString());
                    builder.dismiss();
                }
            }
        });
        builder.setTitle("请输入验证码");
        builder.setContentView(inputServer);
        builder.setCanceledOnTouchOutside(true);
        builder.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the keyboard open as the dialog appears, so the driver can type at once.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        builder.show();
    }

    /**
     * Sends the code with the trans, driver, waybill and loading-bill ids, parsing into mData_sec.
     * mHandlerverifyCode handles the reply. When offline, message 4 goes to mHandler, whose
     * default branch dismisses the progress dialog and shows the toast.
     */
    private void submitFdVerify(String code) {
        if (Tools.isNetworkConnected(getActivity())) {
            if (mThread != null && mThread.isAlive()) {
                mThread.interrupt();
                mThread = null;
            }
            PrefsUtils prefUtils = PrefsUtils.getInstance();
            String transId = prefUtils.getValueFromKey("com.brinevan.logistics.transId");
            String driverId = prefUtils.getValueFromKey("com.brinevan.logistics.driveruserId");
            String url = "";
            url = Config.getInstance().getURL_submitFdVerify(transId, driverId, wayBillId, loadingBillId, code);
            mThread = new GetDataThread(getActivity(), mHandlerverifyCode, url, mData_sec);
            mThread.start();
            showProgressDialog();
        } else {
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = Constants.NET_NOT_CONNECTED;
            mHandler.sendMessage(msg);
        }

    }


    /**
     * Revokes the sign-off for the loaded order id. On success mHandler_cancle broadcasts a
     * waybill-list refresh and finishes the activity.
     */
    private void cancleSignStatus() {
        if (Tools.isNetworkConnected(getActivity())) {
            if (mThread != null && mThread.isAlive()) {
                mThread.interrupt();
                mThread = null;
            }
            String url = "";
            url = Config.getInstance().getURL_updateOrderTraceNew(mData.getId());
            mThread = new GetDataThread(getActivity(), mHandler_cancle, url, mData_sec);
            Log.i("test", "testHttpPost ... onResponse() response=" + url);
            mThread.start();
            showProgressDialog();
        } else {
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = Constants.NET_NOT_CONNECTED;
            mHandler.sendMessage(msg);
        }

    }

    private String type = "2";

    /**
     * @param allWeight   总重量
     * @param grossWeight 皮重
     * @param netWeight   净重
     */
    private void submitStatus(String allWeight, String grossWeight, String netWeight, String type) {
        // Builds the status-update URL from the loading bill, the order id and the first car's id,
        // plus a tag and the three weights. Example: unloading at car status 30 sends tag 30 with
        // the weights, and a plain submit at status 20 sends tag 20 with empty weights. A submit
        // at status 17 sends tag 20.
        if (Tools.isNetworkConnected(getActivity())) {
            if (mThread != null && mThread.isAlive()) {
                mThread.interrupt();
                mThread = null;
            }
            String url = "";
            // This local tag hides the field of the same name, which onActivityResult sets and the
            // gangmengang click check reads.
            String tag = "";
            if ("2".equals(type)) {
                tag = "10";
                url = Config.getInstance().getURL_updateOrderTrace(loadingBillId, mData.getId(), mData.getCars().get(0).getId(), tag, allWeight, grossWeight, netWeight);
            } else {
                if ("17".equals(mData.getCars().get(0).getCarStatus())) {
                    tag = "20";
                    url = Config.getInstance().getURL_updateOrderTrace(loadingBillId, mData.getId(), mData.getCars().get(0).getId(), tag, allWeight, grossWeight, netWeight);
                } else {
                    tag = mData.getCars().get(0).getCarStatus();
                    url = Config.getInstance().getURL_updateOrderTrace(loadingBillId, mData.getId(), mData.getCars().get(0).getId(), tag, allWeight, grossWeight, netWeight);
                }
            }

            // The reply is parsed into mData_sec, and mHandler_submit copies the new car status
            // from it.
            mThread = new GetDataThread(getActivity(), mHandler_submit, url, mData_sec);
            Log.i("test", "testHttpPost ... onResponse() response=" + url);
            mThread.start();
            showProgressDialog();
        } else {
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = Constants.NET_NOT_CONNECTED;
            mHandler.sendMessage(msg);
        }

    }

    /**
     * Submits the return slip with the customer, user, waybill and loading-bill ids and the
     * quantity typed in et_fandan_number. mHandler_submit_fandan handles the reply.
     */
    private void submitFandanStatus() {
        if (Tools.isNetworkConnected(getActivity())) {
            if (mThread != null && mThread.isAlive()) {
                mThread.interrupt();
                mThread = null;
            }
            String url = "";
            StringBuffer sb = new StringBuffer();
            sb.append("[");

            ThInfoData.FeiYongData feiyong_data = new ThInfoData.FeiYongData();
            if ("STORAGE_FEE".equals(feiyong_data.getFeeType())) { //如果是仓储费
                feiyong_data.setFeeAmount("200");
            } else if ("OVERTIME_FEE".equals(feiyong_data.getFeeType())) {//如果是加班费
                feiyong_data.setFeeAmount("200");
            }

            sb.append("{\"feeTypeName\":\"" + "" + "\"," + "\"feeId\":\"" + ""
                    + "\"," + "\"feeAmount\":\"" + "" + "\","
                    + "\"feeType\":\"" + "" + "\"},");

            sb.replace(sb.lastIndexOf(","), sb.lastIndexOf(",") + 1, "");
            sb.append("]");
            JSONArray array = new JSONArray();
            try {
                String str = URLEncoder.encode(sb.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            array.toString();
            // The fee-list argument is the text of a JSONArray with no elements, which is "[]".
            url = Config.getInstance().getURL_submitThInfo(customerId, userId, mData.getWayBillId(), loadingBillId, array.toString(), et_fandan_number.getText().toString());
            mThread = new GetDataThread(getActivity(), mHandler_submit_fandan, url, mData_sec);
            mThread.start();
            showProgressDialog();
        } else {
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = Constants.NET_NOT_CONNECTED;
            mHandler.sendMessage(msg);
        }

    }

    /**
     * 运单撤单
     */
    private void requestCancle() {
        // Deletes the whole waybill. mCancleHandler finishes the activity only when the BaseData
        // result is the string "true". When offline, the message goes to mCancleHandler itself.
        if (Tools.isNetworkConnected(getActivity())) {
            if (mThread != null && mThread.isRunning()) {
                mThread.interrupt();
            }
            showProgressDialog();
            String url = Config.getInstance().deleteBillAction(wayBillId);
            mThread = new GetDataThread(getActivity(), mCancleHandler, url, new BaseData());
            mThread.start();
        } else {
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = Constants.NET_NOT_CONNECTED;
            mCancleHandler.sendMessage(msg);
        }
    }


    /**
     * Fetches the order detail. Plan "0" uses the endpoint keyed by tranOrderId alone; any other
     * plan, null included, uses the one keyed by loadingBillId and tranOrderId. The progress
     * dialog shown here is dismissed by every mHandler branch.
     */
    private void loadData() {
        if (Tools.isNetworkConnected(getActivity())) {
            if (mThread != null && mThread.isRunning()) {
                mThread.interrupt();
            }
            showProgressDialog();
            String url = "";
            if ("0".equals(plan)) {

                url = Config.getInstance().getURL_getTranOrderInfo(tranOrderId);
                // mData is handed in as the parse target, but mHandler then stores msg.obj as
                // mData, so the screen uses whatever object the thread delivers.
                mThread = new GetDataThread(getActivity(), mHandler, url, mData);

            } else {
                url = Config.getInstance().getURL_getTranOrderInfomy(loadingBillId, tranOrderId);
                mThread = new GetDataThread(getActivity(), mHandler, url, mData);

            }
            mThread.start();

        } else {
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = Constants.NET_NOT_CONNECTED;
            mHandler.sendMessage(msg);
        }
    }


    /**
     * Requests a fuel advance of fee for the waybill. mSendHandler reloads on success. When
     * offline, the message goes to mHandler, whose default branch shows the toast.
     */
    private void sendOil(String fee, String wayID) {
        if (Tools.isNetworkConnected(getActivity())) {
            if (mThread != null && mThread.isRunning()) {
                mThread.interrupt();
            }
            showProgressDialog();
            String url = "";
            url = Config.getInstance().sendOil(wayID, fee);
            mThread = new GetDataThread(getActivity(), mSendHandler, url, new BaseData());
            mThread.start();
        } else {
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = Constants.NET_NOT_CONNECTED;
            mHandler.sendMessage(msg);
        }

    }

    /**
     * Handles the detail load. what 1001 carries the parsed order. 1002 and every other code,
     * including the offline message 4, only dismiss the progress dialog and show msg.obj as a
     * toast. On success the handler sets buttons from server flags, caches image and lead-seal
     * values for the photo screens, calls updateView when there is a car, and fills the money
     * rows.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002:// 请求失败
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(getActivity(), msg.obj.toString());
                    }
                    break;
                case 1001:// 请求成功
                    // From here on getData stops reloading, while the other reload paths keep
                    // working.
                    flag = true;
                    dismissProgressDialog();
                    mData = (GetTranOrderInfoData) msg.obj;
                    // Revoke-sign wins when the launch intent says status 60 and not signed.
                    // Otherwise statusNew 30 turns the same button into 装货修改, and any other status
                    // hides it.
                    if ("60".equals(loadStatus) && !"1".equals(signStatus)) {
                        tv_cancle_sign.setText("撤销签收");
                        tv_cancle_sign.setVisibility(View.VISIBLE);
                    } else {
                        if ("30".equals(mData.getStatusNew())) {
                            tv_cancle_sign.setText("装货修改");
                            tv_cancle_sign.setVisibility(View.VISIBLE);
                        } else {
                            tv_cancle_sign.setVisibility(View.GONE);
                        }
                    }
                    // 评价
                    if (!"".equals(mData_sec.getTimeScore()) && !"".equals(mData_sec.getQualityScores())) {
                        try {
                            rb_arrive_time.setRating(Float.parseFloat(mData_sec.getTimeScore()));
                            tv_arrive_score.setText(mData_sec.getTimeScore() + "分");
                            rb_arrive_quntity.setRating(Float.parseFloat(mData_sec.getQualityScores()));
                            tv_quntity_score.setText(mData_sec.getQualityScores() + "分");
                            tv_comment_content.setText(mData_sec.getScoreRemark());
                        } catch (Exception e) {

                        }
                    } else {
                        liner_comment_detail.setVisibility(View.GONE);
                    }
                    // Only a support value of "0" hides the pickup-fee button; any other value
                    // shows it. hoistFeePay must be present in every response.
                    if ("0".equals(mData.getHoistFeePay().getSupport())) {// 不支持提货费时隐藏
                        tv_payment.setVisibility(View.GONE);
                    } else {
                        tv_payment.setVisibility(View.VISIBLE);
                    }
                    // These values go to the loading and unloading photo screens from onClick. A
                    // later request-200 result can overwrite each one with a non-null value until
                    // the next load replaces them.
                    zhImgUrl = mData.getZhImgUrl();
                    Log.i("test", "testHttpPost ... onResponse() response=" + "9999999999" + "-----------------" + zhImgUrl);
                    xhImgUrl = mData.getXhImgUrl();

                    zhLeadSealOne = mData.getZhLeadSealOne();
                    zhLeadSealTwo = mData.getZhLeadSealTwo();
                    if ("0".equals(mData.getFdShowFlag())) {
                        tv_fandan.setVisibility(View.GONE);
                    } else {
                        tv_fandan.setVisibility(View.VISIBLE);
                    }

                    if ("0".equals(mData.getThShowFlag())) {
                        tv_thxinxi.setVisibility(View.GONE);
                    } else {
                        tv_thxinxi.setVisibility(View.VISIBLE);
                    }

                    if ("10".equals(mData.getStatusNew())
                            || "9".equals(mData.getStatusNew())) {// 状态为10或9时可撤单
                        tv_cancle_order.setVisibility(View.VISIBLE);
                    } else {
                        tv_cancle_order.setVisibility(View.GONE);
                    }

                    // The lead-seal status and remark rows are only ever made visible, in this
                    // handler. Once shown, they stay until the view is recreated, even if a later
                    // load has no value for them.
                    if (mData.getLeadSealStatusName() != null && !"".equals(mData.getLeadSealStatusName())) {
                        liner_qf_status.setVisibility(View.VISIBLE);
                        tv_qf_statu.setText(mData.getLeadSealStatusName());
                    }

                    if (mData.getLeadSealRemark() != null && !"".equals(mData.getLeadSealRemark())) {
                        liner_qf_remark.setVisibility(View.VISIBLE);
                        tv_qf_remark.setText(mData.getLeadSealRemark());
                    }

                    // Weigh-slip tag: statusNew 10 reports the loading slip from zhbdzp, 30
                    // reports the unloading slip from xhbdzp, and other statuses hide the tag.
                    // onActivityResult can later switch it to uploaded.
                    if ("10".equals(mData.getStatusNew())) {

                        String zhbdzp_status = mData.getZhbdzp();
                        if ("1".equals(zhbdzp_status)) {
                            tv_tag.setText("已上传装货磅单照片");
                        } else {
                            tv_tag.setText("未上传装货磅单照片");
                        }

                        tv_tag.setVisibility(View.VISIBLE);

                    } else if ("30".equals(mData.getStatusNew())) {
                        tv_tag.setVisibility(View.VISIBLE);
                        String xhbdzp_status = mData.getXhbdzp();
                        if ("1".equals(xhbdzp_status)) {
                            tv_tag.setText("已上传卸货磅单照片");
                        } else {
                            tv_tag.setText("未上传卸货磅单照片");
                        }
                    } else {
                        tv_tag.setVisibility(View.GONE);
                    }

                    // updateView indexes the first car throughout, so it runs only when the list
                    // has at least one entry.
                    if (mData.getCars() != null && mData.getCars().size() > 0) {
                        updateView();
                    }
                    // The bank-card row shows only when a payment recipient is present. The three
                    // text fields are filled either way, possibly with null.
                    if (mData.getPaymentRecipient() != null && !mData.getPaymentRecipient().equals("")) {
                        liner_bankcard.setVisibility(View.VISIBLE);
                    } else {
                        liner_bankcard.setVisibility(View.GONE);
                    }
                    tv_money_bank.setText(mData.getReceivingBankName());
                    tv_money_person.setText(mData.getPaymentRecipient());
                    tv_money_card.setText(mData.getPaymentRecipientAccounts());
                    // 运费明细
                    tv_transport_weight.setText(mData.getWeight() + "吨");// 运输重量
                    tv_percent_weight.setText(mData.getPertonPrice());// 每吨价格
                    tv_transport_total_money.setText(mData.getOutPrice() + "元");// 总价
                    tv_feilv.setText(mData.getTaxRate());// 税率
                    tv_feilv_money.setText(mData.getTaxPrice() + "元");// 增额
                    tv_really_money.setText(mData.getTruePrice());// 实付运费
                    tv_goods_name.setText(mData.getProductTypeName());
                    tv_start_time.setText(mData.getStartTimeNoYear());
                    tv_end_time.setText(mData.getEndTimeNoYear());
                    waybillStatusTV.setText(mData.getCarStatusNameNow());
                    // The first car's id is stored under the carid preference key.
                    if (mData.getCars() != null && mData.getCars().size() > 0 && mData.getCars().get(0) != null) {
                        PrefsUtils mPrefHelper = PrefsUtils.getInstance();
                        mPrefHelper.setValue("com.brinevan.logistics.carid", mData.getCars().get(0).getId());
                    }

                    // Statuses 50, 55 and 58 make the return-slip area read-only: the quantity
                    // shows the result net weight, and the input and upload button are hidden.
                    // This runs after updateView, so for these views it overrides what the
                    // car-status-40 branch there set.
                    if ("50".equals(mData.getStatusNew())
                            || "55".equals(mData.getStatusNew()) ||
                            "58".equals(mData.getStatusNew())) {
                        liner_upload_picture.setVisibility(View.VISIBLE);
                        btn_upload_picture.setVisibility(View.GONE);
                        tv_fandan_number.setVisibility(View.VISIBLE);
                        tv_fandan_number.setText(mData.getResultNetWeight());
                        et_fandan_number.setVisibility(View.GONE);
                    }


                    // The fuel-advance button shows only when canSendOil is "1".
                    if ("1".equals(mData.getCanSendOil())) {
                        tv_pay_oil.setVisibility(View.VISIBLE);
                    } else {
                        tv_pay_oil.setVisibility(View.GONE);
                    }

                    tv_total_money.setText(mData.getDriverAmount() + "元");
                    tv_oil_money.setText(mData.getAlerdyOilAmount() + "元");
                    tv_other_money.setText(mData.getOtherAmount() + "元");
                    tv_remain_money.setText(mData.getLassAmount() + "元");

                    break;
                default:// 其他错误
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(getActivity(), msg.obj.toString());
                    }
                    break;
            }
        }
    };

    /**
     * Success shows a toast and reloads. Any failure shows the message and reopens the code dialog
     * so the driver can try again.
     */
    private Handler mHandlerverifyCode = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(getActivity(), msg.obj.toString());
                    }
                    showVerifyCodeDailog();
                    break;
                case 1001:
                    dismissProgressDialog();
                    Tools.showToast(getActivity(), "操作成功!");
                    loadData();
                    break;
                default:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(getActivity(), msg.obj.toString());
                    }
                    showVerifyCodeDailog();
                    break;
            }
        }
    };


    /**
     * After a successful status update it clears isChange, edit mode and the weight fields, and
     * refreshes user info for car statuses 30, 9 and 10. It then reloads and copies the response's
     * first car status into mData, so updateView can redraw at once and the host is told through
     * the infoRefesh broadcast.
     */
    private Handler mHandler_submit = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(getActivity(), msg.obj.toString());
                    }
                    break;
                case 1001:
                    isChange = "";
                    if ("30".equals(mData.getCars().get(0).getCarStatus())
                            || "9".equals(mData.getCars().get(0).getCarStatus())
                            || "10".equals(mData.getCars().get(0).getCarStatus())) {

                        // The user-info request runs on its own slot, mThreadBMySteel, so it does
                        // not interrupt the loadData started below on mThread.
                        if (mThreadBMySteel != null && mThreadBMySteel.isRunning()) {
                            mThreadBMySteel.interrupt();
                            mThreadBMySteel = null;
                        }
                        mThreadBMySteel = new GetDataThread(getActivity(), mHandlerBMySteel, Config
                                .getInstance().getURL_getUserInfo(), mUserInfoData);
                        mThreadBMySteel.start();
                    }
                    dismissProgressDialog();
                    // Hiding the edit button ends the edit mode that the 装货修改 action opened.
                    tv_order_change.setVisibility(View.GONE);
                    if ("60".equals(loadStatus) && !"1".equals(signStatus)) {
                        tv_cancle_sign.setText("撤销签收");
                        tv_cancle_sign.setVisibility(View.VISIBLE);
                    } else {
                        if ("30".equals(mData.getStatusNew())) {
                            tv_cancle_sign.setText("装货修改");
                            tv_cancle_sign.setVisibility(View.VISIBLE);
                        }

                        tv_cancle_sign.setVisibility(View.GONE);
                    }
                    Tools.showToast(getActivity(), "操作成功!");
                    // Clearing the fields fires the watchers, which empty the net and hide the
                    // over-200 notice.
                    et_all_weight.setText("");
                    et_car_weight.setText("");
                    et_net_weight.setText("");
                    // The reload starts before the response is applied. The updateView call below
                    // redraws from the copied status until the fresh detail arrives and mHandler
                    // redraws again.
                    loadData();

                    mData_sec = (GetTranOrderInfoData) msg.obj;
                    if (mData_sec.getCars() != null && mData_sec.getCars().size() > 0) {
                        if (mData.getCars().size() > 0) {
                            mData.getCars().get(0).setCarStatus(mData_sec.getCars().get(0)
                                    .getCarStatus());// 将状态重新赋值
                            updateView();
                            // The first dynamic-content entry gets the status text that updateView
                            // has just written, so it matches the label.
                            if (mData.getDynamicContent() != null && mData.getDynamicContent().size() > 0) {
                                mData.getDynamicContent().get(0)
                                        .setTextContent(waybillStatusTV.getText().toString());
                            }
                            Intent intent = new Intent();
                            intent.setAction("com.brinevan.logistics.broadcast.infoRefesh");
                            getActivity().sendBroadcast(intent);
                        }
                    }
                    break;
                default:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(getActivity(), msg.obj.toString());
                    }
                    break;
            }
        }
    };

    private boolean isCheck = false;

    private Handler mHandler_cancle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(getActivity(), msg.obj.toString());
                    }
                    break;
                case 1001:
                    dismissProgressDialog();
                    // 通知运单列表刷新后关闭当前页面
                    getActivity().sendBroadcast(new Intent("com.brinevan.logistics.broadcast.waybilllist.refresh"));
                    getActivity().finish();
                    break;
                default:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(getActivity(), msg.obj.toString());
                    }
                    break;
            }
        }
    };

    /**
     * On success it reloads the detail and shows a notice that either the middle button or the
     * close control dismisses. Failures only show a toast.
     */
    private Handler mHandler_submit_fandan = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(getActivity(), msg.obj.toString());
                    }
                    break;
                case 1001:
                    dismissProgressDialog();
                    loadData();

                    final GeneralDialogWithImage dialogTwo = new GeneralDialogWithImage(getActivity(),
                            R.style.Theme_GeneralDialog);
                    dialogTwo.setImage(R.drawable.icon_orange_notify);
                    dialogTwo.setContent("友情提示");
                    dialogTwo.setContentTwo("返单提交成功,验证成功后,该笔运单费用将会自动转到您的账户哦");
                    dialogTwo.showMiddleButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogTwo.dismiss();
                        }
                    });
                    dialogTwo.dissmissDialog(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogTwo.dismiss();
                        }
                    });
                    dialogTwo.show();


                    loadData();
                    break;
                default:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(getActivity(), msg.obj.toString());
                    }
                    break;
            }
        }
    };
    /**
     * Only a BaseData result of exactly "true" counts as success and finishes the activity.
     * Anything else, null included, shows errorstr.
     */
    private Handler mCancleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(getActivity(), msg.obj.toString());
                    }
                    break;
                case 1001:
                    dismissProgressDialog();
                    BaseData data = (BaseData) msg.obj;
                    if ("true".equals(data.getResult())) {
                        Tools.showToast(getActivity(), "操作成功");
                        getActivity().finish();
                    } else {
                        Tools.showToast(getActivity(), data.getErrorstr());
                    }

                    break;
                default:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(getActivity(), msg.obj.toString());
                    }
                    break;
            }

        }

    };

    /**
     * A result of "true" shows the success toast and reloads the new amounts. Any other result
     * shows the server's errorstr.
     */
    private Handler mSendHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(getActivity(), msg.obj.toString());
                    }
                    break;
                case 1001:
                    dismissProgressDialog();
                    BaseData data = (BaseData) msg.obj;
                    if ("true".equals(data.getResult())) {
                        Tools.showToast(getActivity(), "油费预支成功");
                        loadData();
                    } else {
                        Tools.showToast(getActivity(), data.getErrorstr());
                    }
                    break;
                default:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(getActivity(), msg.obj.toString());
                    }
                    break;
            }
        }
    };

    /**
     * For checkWork: a "true" result reloads so updateView moves the workflow on. Any other result
     * shows errorstr in commonDialogThreeBtn's one-button form, whose cancel control reloads as
     * well.
     */
    private Handler mWorkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(getActivity(), msg.obj.toString());
                    }
                    break;
                case 1001:
                    dismissProgressDialog();
                    BaseData data = (BaseData) msg.obj;
                    if ("true".equals(data.getResult())) {
                        loadData();
                    } else {
                        commonDialogThreeBtn(getActivity(), "2", data.getErrorstr());
                    }
                    break;
                default:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(getActivity(), msg.obj.toString());
                    }
                    break;
            }
        }
    };

    private String customerId;// 货主ID
    private String userId;// 用户ID


    /**
     * Show progress dialog.
     */
    private void showProgressDialog() {
        // The dialog belongs to the host activity. The null check covers handler callbacks that
        // arrive after the fragment has been detached.
        if (getActivity() == null) {
            return;
        }
        ((CarDetailActivity) getActivity()).showProgressDialog();
    }

    /**
     * Dismiss progress dialog.
     */
    private void dismissProgressDialog() {
        if (getActivity() == null) {
            return;
        }
        ((CarDetailActivity) getActivity()).dismissProgressDialog();
    }

    /**
     * 刷新数据
     */
    public void getData() {
        // Public refresh entry that loads only until the first successful load has set flag. After
        // that it does nothing.
        if (!flag) {
            loadData();
        }
    }

    private void updatePhotoView() {
    }


    /**
     * Notice dialog with cancel and confirm buttons. Confirm dismisses only for type "0". Cancel
     * and the close control always dismiss.
     */
    private void showDialog(String content, String content_two, final String type) {

        final GeneralDialogWithImage dialog = new GeneralDialogWithImage(getActivity(),
                R.style.Theme_GeneralDialog);
        dialog.setImage(R.drawable.icon_orange_notify);
        dialog.setContent(content);
        dialog.setContentTwo(content_two);
        dialog.showBottom();
        dialog.showLeftButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.showRightButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(type)) {
                    dialog.dismiss();
                }
            }
        });
        dialog.dissmissDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    private TextView tv_car_number, tv_work_id, tv_net_weight, tv_out_id;// 车总净重，计划编号

    private EditText et_car_weight, et_all_weight, et_net_weight, et_work_id;

    /**
     * Separate thread slot for the user-info fetch that mHandler_submit starts, kept apart from
     * mThread.
     */
    private GetDataThread mThreadBMySteel;
    /**
     * Acts only on success. A non-empty load list starts the keep-alive service, and an empty or
     * missing list stops it. The user info is then passed to MOTWaybillUtil. Failures are dropped,
     * and no progress dialog is involved.
     */
    private Handler mHandlerBMySteel = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    mUserInfoData = (GetUserInfoData) msg.obj;
                    // 有装货单时开启保活服务，否则关闭
                    if (mUserInfoData.getLoadList() != null && mUserInfoData.getLoadList().size() > 0) {
                        KeepLiveManager.getInstance().startKeepLiveService();
                    } else {
                        KeepLiveManager.getInstance().stopKeepLiveService();
                    }
                    MOTWaybillUtil.ResolveMOTWaybillInfo(getActivity(), mUserInfoData);
                    break;
                default:
                    break;
            }
        }
    };

    private TextView tv_check;
    private TextView tv_button_left, tv_button_right;

    /**
     * Adapter for the type-"1" dialog's list. It always reports one row, inflated from
     * dialog_add_new_item and recycled through ViewHolder.
     */
    private class Myadapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder = null;
            if (convertView == null) {
                mHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_new_item, null);
                mHolder.et_work_id = (EditText) convertView.findViewById(R.id.et_work_id);
                mHolder.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();

            }
            return convertView;
        }
    }

    /**
     * The last weights returned by the photo screens through request 200.
     */
    private String carWeight, allWeight, netWeight;
    /**
     * Each starts empty, is replaced by every detail load, and is replaced by any non-null value
     * from a request-200 result.
     */
    private String zhImgUrl = "";
    private String zhLeadSealOne = "";
    private String zhLeadSealTwo = "";
    private String xhImgUrl = "";

    /**
     * Only requests 200 (photo and weight screens) and 600 (gate-card and work-check screens) are
     * read. They are read only when a result intent exists, whatever the resultCode is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (intent != null) {
            if (requestCode == 200) {// 重量
                Bundle bundle = intent.getExtras();
                carWeight = bundle.getString("carWeight");
                // tag and carId are overwritten even when the result leaves them out, and then
                // become null. tag is what the gangmengang status-10 click accepts as proof of an
                // uploaded slip.
                tag = bundle.getString("tag");
                carId = bundle.getString("carId");
                allWeight = bundle.getString("allWeight");
                netWeight = bundle.getString("netWeight");
                if (bundle.getString("zhImgUrl") != null) {
                    zhImgUrl = bundle.getString("zhImgUrl");
                }
                if (bundle.getString("zhLeadSealOne") != null) {
                    zhLeadSealOne = bundle.getString("zhLeadSealOne");
                }
                if (bundle.getString("zhLeadSealTwo") != null) {
                    zhLeadSealTwo = bundle.getString("zhLeadSealTwo");
                }
                if (bundle.getString("xhImgUrl") != null) {
                    xhImgUrl = bundle.getString("xhImgUrl");
                }
                Log.i("test", "testHttpPost ... onResponse() response=" + "-----------------" + zhImgUrl);
                Log.i("test", "testHttpPost ... onResponse() response=" + carWeight);
                Log.i("test", "testHttpPost ... onResponse() response=" + netWeight);
                // Order matters here. Tare and gross each trigger a net recomputation, and a
                // non-empty netWeight written last replaces it. Example: tare 15, gross 50 and net
                // 34.8 leave 34.8 rather than 35.0. Missing or empty values leave that field as it
                // was.
                if (!"".equals(carWeight)) {
                    if (carWeight != null) {
                        et_car_weight.setText(carWeight);
                    }
                }
                if (!"".equals(allWeight)) {
                    if (allWeight != null) {
                        et_all_weight.setText(allWeight);
                    }
                }
                if (!"".equals(netWeight)) {
                    if (netWeight != null) {
                        et_net_weight.setText(netWeight);
                    }
                }
                // Tag "1" means a slip was uploaded. It is marked as loading when the car is at 10
                // or a loading edit is open, and as unloading for status 30 or isChange "30".
                if ("1".equals(tag)) {
                    if ("10".equals(mData.getCars().get(0).getCarStatus())
                            || "10".equals(isChange)) {
                        tv_tag.setText("已上传装货磅单照片");
                        tv_tag.setVisibility(View.VISIBLE);
                    } else if ("30".equals(mData.getCars().get(0)
                            .getCarStatus())
                            || "30".equals(isChange)) {
                        tv_tag.setText("已上传卸货磅单照片");
                        tv_tag.setVisibility(View.VISIBLE);
                    }
                }

            } else if (requestCode == 600) {
                // An absent netweight extra gives null, which does not equal "", so setText(null)
                // empties the net field.
                getWeight = intent.getStringExtra("netweight");
                if (!"".equals(getWeight)) {
                    et_net_weight.setText(intent.getStringExtra("netweight"));
                }
                if (et_work_id != null) {
                    et_work_id.setText(intent.getStringExtra("erpLoadNum"));
                }
            }
        }
    }

    private String tranOrderId;
    private String wayBillId;

    private String billType;

    private String loadingBillId;// 装卸单ID(增派跟单ID)

    private String carId;

    private String plan;// 计划或调度标志
    private String loadStatus;// 装卸单状态
    private String signStatus;// 签收状态
    private LinearLayout liner_bankcard;

    private TextView tv_money_person, tv_money_bank, tv_money_card;
    private TextView tv_remain_money, tv_other_money, tv_oil_money, tv_total_money;
    private LinearLayout liner_oil;
    private TextView tv_pay_oil;
    private TextView tv_see_detail;
    private TextView tv_cancle_order;// 撤单
    private LinearLayout liner_new_add_weight;
    private LinearLayout liner_new_status;
    private LinearLayout liner_qf_status, liner_qf_remark;
    private TextView tv_qf_statu, tv_qf_remark;
    private TextView tv_order_change;
    private TextView tv_cancle_sign;
    private TextView tv_notice;
    private String tag;
    /**
     * Reloads when detailFinish arrives. The action check repeats the one in the IntentFilter.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.brinevan.logistics.broadcast.detailFinish")) {
                loadData();
            }
        }
    };

    /**
     * Unregisters the receiver from initView through the same activity, and interrupts mThread if
     * a request is still running.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (finishReceiver != null) {
            getActivity().unregisterReceiver(finishReceiver);
        }
        if (mThread != null && mThread.isRunning()) {
            mThread.interrupt();
        }
    }


    /**
     * 车辆详情页面更新
     */
    private void updateView() {
        // Needs an attached fragment, because getResources and the cast of getActivity below
        // depend on it.
        if (!isAdded()) {
            return;
        }
        // Sets the status button from the first car's status. Only status 20 also makes it
        // visible; statuses 9, 10 and 30 change the label and keep the visibility they had, such
        // as hidden by the showButton check in initView.
        if (mData.getCars().get(0).getCarStatus().equals("0")) {
            statusSubmit.setVisibility(View.GONE);
        } else if (mData.getCars().get(0).getCarStatus().equals("9")) {
            iv_change_car.setVisibility(View.VISIBLE); // 若是获取车号，增加更换车号
            statusSubmit.setText(getResources().getString(R.string.waybill_status_2_1));
        } else if (mData.getCars().get(0).getCarStatus().equals("10")) {
            statusSubmit.setText(getResources().getString(R.string.waybill_status_3));
        } else if (mData.getCars().get(0).getCarStatus().equals("20")) {
            statusSubmit.setText(getResources().getString(R.string.waybill_status_4));
            statusSubmit.setVisibility(View.VISIBLE);
        } else if (mData.getCars().get(0).getCarStatus().equals("30")) {
            statusSubmit.setText(getResources().getString(R.string.waybill_status_5));
        } else if (mData.getCars().get(0).getCarStatus().equals("40")) {
            // Status 40 opens the return-slip upload: the quantity input and upload button show,
            // and the read-only quantity hides.
            btn_upload_picture.setVisibility(View.VISIBLE);
            liner_upload_picture.setVisibility(View.VISIBLE);
            et_fandan_number.setVisibility(View.VISIBLE);
            tv_fandan_number.setVisibility(View.GONE);
            statusSubmit.setText("完成");
            statusSubmit.setVisibility(View.GONE);
        } else if (mData.getCars().get(0).getCarStatus().equals("50")) { // 运单完成状态
            statusSubmit.setVisibility(View.GONE);
        } else if (mData.getCars().get(0).getCarStatus().equals("60")) {
            statusSubmit.setVisibility(View.GONE);
        } else {
            statusSubmit.setVisibility(View.GONE);
        }

        waybillIdTV.setText(mData.getWayBillId());// 运单作业号
        carNumberTV.setText(mData.getCars().get(0).getNumber());// 车牌号
        carUserNameTV.setText(mData.getCars().get(0).getName());// 承运人
        startPointTV.setText(mData.getStartAddress());// 起点
        endPointTV.setText(mData.getEndAddress());// 终点
        receiveInfoTV.setText(mData.getReceiveInfo());
        // The extra-charge row shows for any non-empty amount other than the exact string "0".
        // Example: "0.00" still shows as "0.00 元".
        if (!TextUtils.isEmpty(mData.getCars().get(0).getAddOtherPrice()) && !"0".equals(mData.getCars().get(0).getAddOtherPrice())) {
            otherPriceLLayout.setVisibility(View.VISIBLE);
            otherPriceTV.setText(mData.getCars().get(0).getAddOtherPrice() + " 元");
        } else {
            otherPriceLLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mData.getNote())) {
            noteLLayout.setVisibility(View.VISIBLE);
            noteTV.setText(mData.getNote());//特殊要求
        } else {
            noteLLayout.setVisibility(View.GONE);
        }
        updatePhotoView();

        ((CarDetailActivity) getActivity()).carUserName = mData.getCars().get(0)
                .getName();
        ((CarDetailActivity) getActivity()).carMobile = mData.getCars().get(0)
                .getMobile();
        // Statuses 9 and 20 hide the photo area. The flagged branches below can show it again.
        if ("9".equals(mData.getCars().get(0).getCarStatus()) || "20".equals(mData.getCars().get(0).getCarStatus())) {
            liner_photo.setVisibility(View.GONE);
        } else {
            liner_photo.setVisibility(View.VISIBLE);
        }


        // 是否港盟港
        if ("1".equals(mData.getGangmengangFlag())) {
            // For flagged orders at any status except 9, the weight fields are filled. Status 10
            // gets fixed sentences and no keyboard; other statuses get tare "0" and gross and net
            // equal to the order weight. Each write fires the watchers. Example: weight "32.50"
            // briefly gives net "32.5", which the last line then replaces with "32.50".
            if (!"9".equals(mData.getCars().get(0).getCarStatus())) // 待提货
            {
                if ("10".equals(mData.getCars().get(0).getCarStatus()))// 运抵
                {
                    et_car_weight.setInputType(InputType.TYPE_NULL);
                    et_all_weight.setInputType(InputType.TYPE_NULL);
                    et_net_weight.setInputType(InputType.TYPE_NULL);
                    et_car_weight.setText("包钢销售业务无需录入皮重");
                    et_all_weight.setText("包钢销售业务无需录入毛重");
                    et_net_weight.setText("包钢销售业务无需录入净重");
                } else {
                    et_car_weight.setText("0");
                    et_all_weight.setText(mData.getWeight());
                    et_net_weight.setText(mData.getWeight());
                }
            }

            liner_new_status.setVisibility(View.VISIBLE);
            tv_work_id.setText(mData.getErpLoadNum());
            tv_out_id.setText(mData.geteCardNum());
            // The detail link shows only when an e-card number was loaded.
            if (!"".equals(tv_out_id.getText().toString())) { //出门未撤单
                tv_see_detail.setVisibility(View.VISIBLE);
            } else {
                tv_see_detail.setVisibility(View.GONE);
            }

            // These returns skip the plain weight block at the end, which would otherwise empty
            // the fields just filled.
            if (mData.getCars().get(0).getCarStatus().equals("10")) { //运抵
                liner_new_add_weight.setVisibility(View.VISIBLE);
                statusSubmit.setVisibility(View.VISIBLE);
                liner_photo.setVisibility(View.VISIBLE);
                statusSubmit.setText("申请电子出门证");
                return;
            } else if (mData.getCars().get(0).getCarStatus().equals("15")) { // 开始装货
                liner_new_add_weight.setVisibility(View.VISIBLE);
                statusSubmit.setVisibility(View.VISIBLE);
                statusSubmit.setText("申请电子出门证");
                liner_photo.setVisibility(View.VISIBLE);
                return;
            } else if (mData.getCars().get(0).getCarStatus().equals("16")) { // 装货完成
                liner_new_add_weight.setVisibility(View.VISIBLE);
                statusSubmit.setVisibility(View.VISIBLE);
                liner_photo.setVisibility(View.GONE);
                // This label pairs with the click branch for status 16, which only calls loadData.
                statusSubmit.setText("刷新");
                return;
            } else if (mData.getCars().get(0).getCarStatus().equals("17")) { //装货完成后，确认装货
                liner_new_add_weight.setVisibility(View.VISIBLE);
                statusSubmit.setVisibility(View.VISIBLE);
                statusSubmit.setText("到达卸货点");
                liner_photo.setVisibility(View.VISIBLE);
                return;
            }
        } else if ("20".equals(mData.geteCardFlag())) {
            // Same filling rules as the gangmengang branch. The click handler sends this flag's
            // status 10 to CheckWorkActivity instead of the gate-card screen.
            if (!"9".equals(mData.getCars().get(0).getCarStatus())) // 待提货
            {
                if ("10".equals(mData.getCars().get(0).getCarStatus()))// 运抵
                {
                    et_car_weight.setInputType(InputType.TYPE_NULL);
                    et_all_weight.setInputType(InputType.TYPE_NULL);
                    et_net_weight.setInputType(InputType.TYPE_NULL);
                    et_car_weight.setText("包钢销售业务无需录入皮重");
                    et_all_weight.setText("包钢销售业务无需录入毛重");
                    et_net_weight.setText("包钢销售业务无需录入净重");
                } else {
                    et_car_weight.setText("0");
                    et_all_weight.setText(mData.getWeight());
                    et_net_weight.setText(mData.getWeight());
                }
            }

            liner_new_status.setVisibility(View.VISIBLE);
            tv_work_id.setText(mData.getErpLoadNum());
            tv_out_id.setText(mData.geteCardNum());
            if (!"".equals(tv_out_id.getText().toString())) { //出门未撤单
                tv_see_detail.setVisibility(View.VISIBLE);
            } else {
                tv_see_detail.setVisibility(View.GONE);
            }

            if (mData.getCars().get(0).getCarStatus().equals("10")) { //运抵
                liner_new_add_weight.setVisibility(View.VISIBLE);
                statusSubmit.setVisibility(View.VISIBLE);
                liner_photo.setVisibility(View.VISIBLE);
                // Only status 10's label differs from the gangmengang branch.
                statusSubmit.setText("添加装车作业单号");
                return;
            } else if (mData.getCars().get(0).getCarStatus().equals("15")) { // 开始装货
                liner_new_add_weight.setVisibility(View.VISIBLE);
                statusSubmit.setVisibility(View.VISIBLE);
                statusSubmit.setText("申请电子出门证");
                liner_photo.setVisibility(View.VISIBLE);
                return;
            } else if (mData.getCars().get(0).getCarStatus().equals("16")) { // 装货完成
                liner_new_add_weight.setVisibility(View.VISIBLE);
                statusSubmit.setVisibility(View.VISIBLE);
                liner_photo.setVisibility(View.GONE);
                statusSubmit.setText("刷新");
                return;
            } else if (mData.getCars().get(0).getCarStatus().equals("17")) { //装货完成后，确认装货
                liner_new_add_weight.setVisibility(View.VISIBLE);
                statusSubmit.setVisibility(View.VISIBLE);
                statusSubmit.setText("到达卸货点");
                liner_photo.setVisibility(View.VISIBLE);
                return;
            }
        } else {
            // Orders with neither flag hide the e-card status section.
            liner_new_status.setVisibility(View.GONE);
        }
        // Statuses 10 and 30 reopen the weight panel with decimal keyboards and empty fields,
        // undoing the TYPE_NULL from a flagged redraw. Flagged orders at a status outside 10–17
        // also reach this block. Example: a flagged order at 30 ends with the panel shown and all
        // three fields empty.
        if ("30".equals(mData.getCars().get(0).getCarStatus())
                || "10".equals(mData.getCars().get(0).getCarStatus())) {
            liner_new_add_weight.setVisibility(View.VISIBLE);
            et_car_weight.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            et_all_weight.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            et_net_weight.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            et_car_weight.setText("");
            et_all_weight.setText("");
            et_net_weight.setText("");
        } else {
            liner_new_add_weight.setVisibility(View.GONE);
        }
    }


    /**
     * Reloads each time the fragment becomes visible in a pager, but only if a loading-bill id is
     * known and the fragment is attached. loadingBillId is set in initView, so a hint that arrives
     * before the view exists does nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (loadingBillId != null && !"".equals(loadingBillId)) {
                if (getActivity() == null) {
                    return;
                }
                loadData();

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Asks the server to check the work record for the waybill and order id. Both flagged flows
     * call it at car status 15. mWorkHandler reloads on a "true" result and otherwise shows the
     * error dialog, and when offline it receives message 4 directly.
     */
    private void checkWork(String id) {
        if (Tools.isNetworkConnected(getActivity())) {
            if (mThread != null && mThread.isRunning()) {
                mThread.interrupt();
            }
            showProgressDialog();
            String url = Config.getInstance().getRequestWork(wayBillId, id);
            mThread = new GetDataThread(getActivity(), mWorkHandler, url, new BaseData());
            mThread.start();
        } else {
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = Constants.NET_NOT_CONNECTED;
            mWorkHandler.sendMessage(msg);
        }

    }

}
