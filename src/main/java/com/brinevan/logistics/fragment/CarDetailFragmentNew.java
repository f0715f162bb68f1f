/*
 * Shows one transport order to a driver inside CarDetailActivity and drives the order's next
 * status step from it. initView(LayoutInflater, ...) copies ids from the host activity, then
 * initView(View) binds views, registers a reload broadcast receiver, attaches the weight watchers
 * and calls loadData. Every network call runs on a GetDataThread held in the single mThread field
 * and reports to its own Handler. Each handler dismisses the host's progress dialog and, on
 * success, usually calls loadData again. mHandler then fills the screen from the parsed order in
 * mData, and updateView picks buttons and weight inputs from the first car's status and eCardFlag.
 * onClick and onActivityResult route user actions back into these requests.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.google.gson.GsonBuilder;
import com.brinevan.logistics.activity.CarDetailActivity;
import com.brinevan.logistics.activity.CarLocationActivity;
import com.brinevan.logistics.activity.CheckWorkActivity;
import com.brinevan.logistics.activity.FeiYongDetailsActivity;
import com.brinevan.logistics.activity.ImageListActivity;
import com.brinevan.logistics.activity.Insurance_DetailActivity;
import com.brinevan.logistics.activity.LiftingChargeActivity;
import com.brinevan.logistics.activity.LoadActivity;
import com.brinevan.logistics.activity.LogisticsSteel;
import com.brinevan.logistics.data.BaseData;
import com.brinevan.logistics.data.GetTranOrderInfoData;
import com.brinevan.logistics.data.ThInfoData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.ui.GeneralDialogWarehourse;
import com.brinevan.logistics.ui.GeneralDialogWithButton;
import com.brinevan.logistics.ui.GeneralDialogWithImage;
import com.brinevan.logistics.ui.PublicDialog;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.DataStatisticsConfig;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * One onClick serves every view registered in initView. Most branches, and updateView, read
 * mData.getCars().get(0), so they expect an order with at least one car to have been loaded.
 */
public class CarDetailFragmentNew extends BaseFragment implements OnClickListener {

	private static final String TAG = "CarDetailFragment";
	private static final int position = 0;
	private static final boolean DEBUG = LogisticsSteel.GLOBAL_DEBUG;

	private TextView tv_notice, tv_work_id, tv_out_id, tv_transport_daofu;
	public TextView tv_arrive_score, tv_quntity_score, tv_comment_content;

	/**
	 * customerId and userId are read once from preferences in initView and sent with the
	 * return-slip submission in submitFandanStatus.
	 */
	private String customerId;
	private String userId;

	/**
	 * Gross and tare are typed by the driver. Net is derived from them by the watchers in initView
	 * and can also be overwritten by updateView and onActivityResult.
	 */
	private EditText et_net_weight, et_car_weight, et_all_weight,
			et_fandan_number, et_work_id;
	private boolean isCheck = false;

	private String type = "2";

	private ImageView iv_location, iv_start_warehourse, iv_end_warehourse,
			iv_change_car;

	private LinearLayout liner_notify, liner_upload_picture, liner_photo,
			liner_oil, liner_new_status, liner_new_add_weight;

	private TextView tv_fandan_number, tv_upload_picture, btn_upload_picture,
			tv_detail, tv_goods_detail;
	// 保险
	private TextView tv_insurance_money, tv_has_not_insurance,
			tv_insurance_detail;

	// 承运物 开始时间 结束时间
	private TextView tv_goods_name, tv_start_time, tv_end_time;

	// 运输重量 百分比组成重量 运输总价格 费率 费率价格 实发运费
	private TextView tv_transport_weight, tv_percent_weight,
			tv_transport_total_money, tv_feilv, tv_feilv_money, tv_really_money;

	private TextView tv_total_money, tv_oil_money, tv_other_money,
			tv_remain_money, tv_money_person, tv_money_card, tv_money_bank;
	private Button photodz;
	private ScrollView scrollview;

	private LinearLayout liner_has_insurance;// 保险信息

	private TextView tv_pay_oil; // 油费预支付

	private LinearLayout otherPriceLLayout;
	private TextView otherPriceTV;

	private LinearLayout noteLLayout;
	private TextView noteTV;

	private TextView receiveInfoTV;

	/**
	 * Parse target handed to the submit, return-slip and verify-code threads. mHandler reads its
	 * time and quality scores for the rating bars, and mHandler_submit replaces the field with the
	 * response object.
	 */
	public GetTranOrderInfoData mData_sec = new GetTranOrderInfoData();

	/**
	 * Binds every view and makes this fragment the click listener for the clickable ones. It
	 * registers finishReceiver and attaches the weight watchers, then ends by calling loadData, so
	 * the first order request starts as soon as the layout is built.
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
		otherPriceLLayout = (LinearLayout) view
				.findViewById(R.id.llayout_other_price);
		otherPriceTV = (TextView) view.findViewById(R.id.tv_other_price);
		noteLLayout = (LinearLayout) view.findViewById(R.id.llayout_note);
		noteTV = (TextView) view.findViewById(R.id.tv_note);
		receiveInfoTV = (TextView) view.findViewById(R.id.tv_receive_info);
		tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
		tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
		liner_photo = (LinearLayout) view.findViewById(R.id.liner_photo);
		liner_photo.setOnClickListener(this);
		tv_transport_weight = (TextView) view
				.findViewById(R.id.tv_transport_weight);
		tv_percent_weight = (TextView) view
				.findViewById(R.id.tv_percent_weight);
		tv_transport_total_money = (TextView) view
				.findViewById(R.id.tv_transport_total_money);
		tv_feilv = (TextView) view.findViewById(R.id.tv_feilv);
		tv_feilv_money = (TextView) view.findViewById(R.id.tv_feilv_money);
		tv_really_money = (TextView) view.findViewById(R.id.tv_really_money);
		tv_thtext.setText("请输入提货费用信息");
		iv_location = (ImageView) view.findViewById(R.id.iv_location);
		// Registered on the host activity here and unregistered in onDestroy; each detailFinish
		// broadcast triggers a fresh loadData.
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

		iv_start_warehourse = (ImageView) view
				.findViewById(R.id.iv_start_warehourse);
		iv_end_warehourse = (ImageView) view
				.findViewById(R.id.iv_end_warehourse);
		iv_change_car = (ImageView) view.findViewById(R.id.iv_change_car);
		iv_start_warehourse.setOnClickListener(this);
		iv_end_warehourse.setOnClickListener(this);
		iv_change_car.setOnClickListener(this);

		tv_insurance_money = (TextView) view
				.findViewById(R.id.tv_insurance_money);
		tv_detail = (TextView) view.findViewById(R.id.tv_detail);
		tv_detail.setOnClickListener(this);
		tv_goods_detail = (TextView) view.findViewById(R.id.tv_goods_detail);
		liner_has_insurance = (LinearLayout) view
				.findViewById(R.id.liner_has_insurance);
		tv_has_not_insurance = (TextView) view
				.findViewById(R.id.tv_not_has_insurance);

		liner_notify = (LinearLayout) view.findViewById(R.id.liner_notify);
		tv_upload_picture = (TextView) view.findViewById(R.id.tv_upload_picture);
		btn_upload_picture = (TextView) view.findViewById(R.id.btn_upload_picture);
		btn_upload_picture.setOnClickListener(this);
		liner_upload_picture = (LinearLayout) view.findViewById(R.id.liner_upload_picture);
		et_fandan_number = (EditText) view.findViewById(R.id.et_fandan_number);
		scrollview = (ScrollView) view.findViewById(R.id.scrollview);
		liner_comment_detail = (LinearLayout) view
				.findViewById(R.id.liner_comment_detail);

		rb_arrive_time = (RatingBar) view
				.findViewById(R.id.ratingbar_arrive_time);
		rb_arrive_quntity = (RatingBar) view
				.findViewById(R.id.ratingbar_arrive_quntity);
		tv_arrive_score = (TextView) view
				.findViewById(R.id.tv_arrive_time_score);
		tv_quntity_score = (TextView) view.findViewById(R.id.tv_quntity_score);
		tv_comment_content = (TextView) view
				.findViewById(R.id.tv_comment_content);
		tv_transport_daofu = (TextView) view
				.findViewById(R.id.tv_transport_daofu);

		// Only submitFandanStatus uses these two cached values; submitFdVerify reads the same
		// preference keys again itself.
		customerId = PrefsUtils.getInstance().getValueFromKey(
				"com.brinevan.logistics.transId");
		userId = PrefsUtils.getInstance().getValueFromKey(
				"com.brinevan.logistics.driveruserId");
		tv_fandan_number = (TextView) view.findViewById(R.id.tv_fandan_number);

		tv_status_submit2 = (TextView) view
				.findViewById(R.id.tv_status_submit2);
		tv_status_submit2.setOnClickListener(this);
		// The host activity decides whether the main status button may appear at all. The cast
		// requires the fragment to sit in a CarDetailActivity.
		if (!((CarDetailActivity) getActivity()).showButton) {

			statusSubmit.setVisibility(View.GONE);
		}
		liner_new_add_weight = (LinearLayout) view
				.findViewById(R.id.liner_new_add_weight);
		et_car_weight = (EditText) view.findViewById(R.id.et_car_weight);
		et_all_weight = (EditText) view.findViewById(R.id.et_all_weight);
		et_net_weight = (EditText) view.findViewById(R.id.et_net_weight);
		// TYPE_NULL keeps the soft keyboard from editing net weight; its text comes from the
		// watchers, updateView or onActivityResult.
		et_net_weight.setInputType(InputType.TYPE_NULL);
		tv_notice = (TextView) view.findViewById(R.id.tv_notice);

		// 净重 = 毛重 - 皮重
		et_all_weight.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Gross changed: empty gross clears net, and an empty tare counts as 0. BigDecimal
				// subtraction avoids binary rounding before doubleValue and concatenation format
				// the result, e.g. gross "40" and tare "15" give "25.0", gross "39.98" and tare
				// "14.5" give "25.48". Text that is not a number, such as a placeholder sentence,
				// throws, and the catch clears net.
				String s_num = s.toString();
				if (!"".equals(s_num)) {
					String z = "";
					if ("".equals(et_car_weight.getText().toString())) {
						z = "0";
					} else {
						z = et_car_weight.getText().toString();
					}
					try {
						BigDecimal bd_all = new BigDecimal(
								et_all_weight.getText().toString());
						BigDecimal bd_car = new BigDecimal(z);
						double net = bd_all.subtract(bd_car).doubleValue();
						et_net_weight.setText(net + "");
					} catch (Exception e) {
						et_net_weight.setText("");
					}

				} else {
					et_net_weight.setText("");
				}
			}
		});
		et_car_weight.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Tare changed: net is only computed while gross is non-empty; an empty tare is
				// treated as "0", so gross "30" with no tare gives net "30.0". Gross "10" with
				// tare "12" gives "-2.0", which the submit check later rejects for losing orders.
				String s_num = s.toString();
				if (!"".equals(et_all_weight.getText().toString())) {
					String z = "";
					if ("".equals(s_num)) {
						z = "0";
					} else {
						z = et_car_weight.getText().toString();
					}
					try {
						BigDecimal bd_all = new BigDecimal(
								et_all_weight.getText().toString());
						BigDecimal bd_car = new BigDecimal(z);
						double net = bd_all.subtract(bd_car).doubleValue();
						et_net_weight.setText(net + "");
					} catch (Exception e) {
						et_net_weight.setText("");
					}
				} else {
					et_net_weight.setText("");
				}
			}
		});

		et_net_weight.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// The net weight field drives the notice: empty text and the fixed "no entry needed"
			// placeholder hide it. Other text that parses as a number above 200 shows the notice;
			// anything else hides it.
			@Override
			public void afterTextChanged(Editable s) {
				String s_num = s.toString();
				if (s_num == null
						|| "".equals(s_num)
						|| "包钢销售业务无需录入净重".equals(s_num)) {
					tv_notice.setVisibility(View.GONE);
				} else {
					try {
						Double num = Double.parseDouble(s_num);
						// The 200 threshold is compared on the parsed double, so "200" and "200.0"
						// keep the notice hidden while "200.5" shows it.
						if (num > 200) {
							tv_notice.setVisibility(View.VISIBLE);
						} else {
							tv_notice.setVisibility(View.GONE);
						}
					} catch (NumberFormatException e) {
						tv_notice.setVisibility(View.GONE);
					}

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
		liner_new_status = (LinearLayout) view
				.findViewById(R.id.liner_new_status);
		tv_work_id = (TextView) view.findViewById(R.id.tv_work_id);
		tv_out_id = (TextView) view.findViewById(R.id.tv_out_id);
		loadData();
	}

	/**
	 * Copied from the host activity before initView(View) runs. In loadData, plan "0" selects the
	 * order-info URL built from tranOrderId alone.
	 */
	private String wayBillId;
	private String loadingBillId;
	private String plan;

	private TextView waybillIdTV;
	private TextView carNumberTV;
	private TextView carUserNameTV;
	private TextView startPointTV;
	private TextView endPointTV;
	private ImageView photo1TV;
	private TextView photo2TV;
	private TextView statusSubmit;
	private TextView waybillStatusTV;
	private TextView tv_status_submit2;
	private ImageView phoneIV;
	private TextView tv_thtext;
	private TextView tv_payment;
	private TextView tv_fandan;
	private LinearLayout tv_thxinxi;

	/**
	 * Filled only by request 200 in onActivityResult. updateView writes them back into the inputs
	 * for status 30 or 10 when netWeight is non-null, so they survive the reload that
	 * onActivityResult starts.
	 */
	private TextView tv_net_weight;
	private String carWeight;
	private String allWeight;
	private String netWeight;
	private String carId;
	/**
	 * Latest order. loadData passes this instance as the parse target, and mHandler replaces the
	 * field with msg.obj when the answer arrives.
	 */
	private GetTranOrderInfoData mData = new GetTranOrderInfoData();
	private String tranOrderId;
	/**
	 * Becomes true at the first successful order load and never resets, so getData loads at most
	 * until then.
	 */
	private boolean flag = false;

	/**
	 * Shared by every request method. Starting a new request interrupts the previous thread before
	 * the field is replaced, so only the latest request is tracked here.
	 */
	private GetDataThread mThread;

	/**
	 * The action check keeps broadcasts with other actions from triggering a reload.
	 */
	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction()
					.equals("com.brinevan.logistics.broadcast.detailFinish")) {
				loadData();
			}
		}

	};

	/**
	 * Handles order-info results. On 1001 msg.obj is the parsed GetTranOrderInfoData and the whole
	 * screen is refreshed from it. 1002 and every other code only dismiss the progress dialog and
	 * toast msg.obj. The what-4 no-network messages from the request methods also land here and
	 * fall to default.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				// 数据返回成功
				flag = true;
				dismissProgressDialog();
				GetTranOrderInfoData data = (GetTranOrderInfoData) msg.obj;
				mData = data;

				// Scores come from mData_sec, the last submit or verify response, not from the
				// order just loaded. Both must be non-empty, or the comment block is hidden. A
				// score that fails parseFloat throws, and the empty catch leaves the bars and
				// texts as they were.
				if (!"".equals(mData_sec.getTimeScore())
						&& !"".equals(mData_sec.getQualityScores())) {
					try {
						rb_arrive_time
								.setRating(Float.parseFloat(mData_sec
										.getTimeScore()));
						tv_arrive_score.setText(mData_sec.getTimeScore() + "分");
						rb_arrive_quntity.setRating(Float
								.parseFloat(mData_sec.getQualityScores()));
						tv_quntity_score.setText(mData_sec.getQualityScores()
								+ "分");
						tv_comment_content.setText(mData_sec.getScoreRemark());
					} catch (Exception e) {

					}
				} else {
					liner_comment_detail.setVisibility(View.GONE);
				}
				// In these three checks only the exact text "0" hides the hoisting-fee,
				// return-slip and pickup-info entries; any other value, including null, shows
				// them.
				if ("0".equals(mData.getHoistFeePay().getSupport()))
					tv_payment.setVisibility(View.GONE);
				else {
					tv_payment.setVisibility(View.VISIBLE);
				}
				if ("0".equals(mData.getFdShowFlag()))
					tv_fandan.setVisibility(View.GONE);
				else {
					tv_fandan.setVisibility(View.VISIBLE);
				}
				if ("0".equals(mData.getThShowFlag())) {
					tv_thxinxi.setVisibility(View.GONE);
				} else {
					tv_thxinxi.setVisibility(View.VISIBLE);
				}
				// updateView indexes cars.get(0) throughout, so it only runs when the list holds
				// at least one car.
				if (mData.getCars() != null && mData.getCars().size() > 0) {
					updateView();
				}
				// Written to a static field of CarDetailActivity, so the value is shared across
				// instances rather than kept per screen.
				CarDetailActivity.isLosing = mData.getIsLosing();

				tv_money_bank.setText(mData.getReceivingBankName());
				tv_money_person.setText(mData.getPaymentRecipient());
				tv_money_card.setText(mData
						.getPaymentRecipientAccounts());

				tv_transport_weight.setText(mData
						.getWeight() + "吨");
				tv_percent_weight.setText(mData
						.getPertonPrice());
				tv_transport_total_money.setText(mData
						.getOutPrice() + "元");
				tv_feilv.setText(mData.getTaxRate());
				tv_feilv_money.setText(mData
						.getTaxPrice() + "元");
				tv_really_money.setText(mData
						.getTruePrice());

				// 承运物 开始时间 结束时间
				tv_goods_name.setText(mData.getProductTypeName());
				tv_start_time.setText(mData.getStartTimeNoYear());
				tv_end_time.setText(mData.getEndTimeNoYear());
				waybillStatusTV.setText(mData.getCarStatusNameNow());
				if (mData.getCars() != null && mData.getCars().size() > 0) {
					if (mData.getCars().get(0) != null) {
						// The first car's id is saved under the carid preference key for later
						// reads of that key.
						PrefsUtils
								.getInstance()
								.setValue(
										"com.brinevan.logistics.carid",
										mData.getCars().get(0).getId());
					}

				}
				// Runs after updateView, so for order status 50 it overrides whatever updateView
				// chose. The return-slip area then shows the stored result net weight as read-only
				// text and hides the editable input and upload button.
				if ("50".equals(mData.getStatusNew())) {
					liner_upload_picture.setVisibility(View.VISIBLE);
					btn_upload_picture.setVisibility(View.GONE);
					tv_fandan_number.setVisibility(View.VISIBLE);
					tv_fandan_number.setText(mData.getResultNetWeight());
					et_fandan_number.setVisibility(View.GONE);
				}
				// Only "1" enables the oil prepay button; any other value greys it out and blocks
				// clicks.
				if ("1".equals(mData.getCanSendOil())) {
					tv_pay_oil.setBackgroundResource(R.drawable.button_blue);
					tv_pay_oil.setClickable(true);
					tv_pay_oil.setEnabled(true);
				} else {
					tv_pay_oil.setBackgroundResource(R.drawable.button_gray);
					tv_pay_oil.setClickable(false);
					tv_pay_oil.setEnabled(false);
				}
				tv_total_money.setText(mData.getDriverAmount() + "元");
				tv_oil_money.setText(mData.getAlerdyOilAmount() + "元");
				tv_other_money.setText(mData.getOtherAmount() + "元");
				tv_remain_money.setText(mData.getLassAmount() + "元");

				break;
			case 1002:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(getActivity(), msg.obj.toString());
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
	 * Result of submitFdVerify. On success it toasts and reloads. On 1002 or any other code it
	 * toasts the message and opens a new verify dialog, because the previous one closed itself
	 * when the sixth digit was typed.
	 */
	private Handler mHandlerverifyCode = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				dismissProgressDialog();
				Tools.showToast(getActivity(), "操作成功!");
				loadData();
				break;
			case 1002:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(getActivity(), msg.obj.toString());
				}
				showVerifyCodeDailog();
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
	 * Result of submitStatus. On 1001 it starts a reload, but it also applies the returned
	 * first-car status to mData at once and redraws through updateView. It then copies the status
	 * text into the first dynamic entry and broadcasts infoRefesh. The later reload through
	 * mHandler replaces mData again.
	 */
	private Handler mHandler_submit = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:

				dismissProgressDialog();
				Tools.showToast(getActivity(), "操作成功!");
				loadData();
				mData_sec = (GetTranOrderInfoData) msg.obj;
				if (mData_sec.getCars() != null && mData_sec.getCars().size() > 0) {
					if (mData.getCars().size() > 0) {
						mData.getCars()
								.get(0)
								.setCarStatus(
										mData_sec.getCars().get(0)
												.getCarStatus());
						updateView();
						if (mData.getDynamicContent() != null && mData.getDynamicContent().size() > 0) {
							// waybillStatusTV is set only in mHandler, so the text copied here is
							// the status name from the last full load, not the one just applied.
							mData.getDynamicContent().get(0)
									.setTextContent(waybillStatusTV.getText().toString());
						}
						Intent intent = new Intent();
						intent.setAction("com.brinevan.logistics.broadcast.infoRefesh");
						getActivity().sendBroadcast(intent);
					}
				}
				break;
			case 1002:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(getActivity(), msg.obj.toString());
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
	 * Result of the return-slip submission. On 1001 it reloads, shows a one-button notice and
	 * reloads again. The second loadData interrupts the first thread if that one is still running.
	 */
	private Handler mHandler_submit_fandan = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:

				dismissProgressDialog();
				loadData();
				final GeneralDialogWithImage dialogTwo = new GeneralDialogWithImage(
						getActivity(), R.style.Theme_GeneralDialog);
				dialogTwo.setImage(R.drawable.icon_orange_notify);
				dialogTwo.setContent("友情提示");
				dialogTwo.setContentTwo("返单提交成功,验证成功后,该笔运单费用将会自动转到您的账户哦");
				dialogTwo.showMiddleButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogTwo.dismiss();
					}
				});
				dialogTwo.dissmissDialog(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogTwo.dismiss();
					}
				});
				dialogTwo.show();
				loadData();
				break;
			case 1002:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(getActivity(), msg.obj.toString());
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
	 * Oil prepay result. The thread parses into a BaseData, and only a result of exactly "true"
	 * counts as success; otherwise the server's errorstr is toasted.
	 */
	private Handler mSendHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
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
			case 1002:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(getActivity(), msg.obj.toString());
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
	 * checkWork result. "true" reloads. Any other result shows errorstr in the one-button dialog
	 * of commonDialogThreeBtn, whose button also sets the main status text to the refresh label.
	 */
	private Handler mWorkHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:

				dismissProgressDialog();
				BaseData data = (BaseData) msg.obj;

				if ("true".equals(data.getResult())) {
					loadData();
				} else {
					commonDialogThreeBtn(getActivity(), "2", data.getErrorstr());
				}
				break;
			case 1002:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(getActivity(), msg.obj.toString());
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
	 * Copies the ids and plan from CarDetailActivity before binding, because initView(View) ends
	 * in loadData, which needs tranOrderId, loadingBillId and plan.
	 */
	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_car_detailnew, null);

		carId = ((CarDetailActivity) getActivity()).carId;
		tranOrderId = ((CarDetailActivity) getActivity()).tranOrderId;
		wayBillId = ((CarDetailActivity) getActivity()).wayBillId;
		loadingBillId = ((CarDetailActivity) getActivity()).loadingBillId;
		plan = ((CarDetailActivity) getActivity()).plan;
		initView(view);
		return view;
	}

	/**
	 * Does nothing. Loading starts from initView, setUserVisibleHint, getData, the broadcast
	 * receiver and the result handlers.
	 */
	@Override
	protected void startToFetchData(View view, Bundle savedInstanceState) {
	}

	/**
	 * Redraws from mData's first car. The first chain sets the main button from the car status.
	 * Under eCardFlag "20", statuses 10, 15, 16 and 17 set both buttons and return early, skipping
	 * the weight section at the end. Other flags grey the second button and hide the new-status
	 * block before the weight section runs.
	 */
	private void updateView() {
		// Each branch calls equals on getCarStatus(), so the car status must be non-null. Statuses
		// 0, 50, 60 and any unlisted value hide the main button. Status 9 also reveals the
		// change-car icon.
		if (mData.getCars().get(0).getCarStatus().equals("0")) {
			statusSubmit.setVisibility(View.GONE);
		} else if (mData.getCars().get(0).getCarStatus().equals("9")) {
			iv_change_car.setVisibility(View.VISIBLE);
			statusSubmit.setText(getResources().getString(
					R.string.waybill_status_2_1));
		} else if (mData.getCars().get(0).getCarStatus().equals("10")) {
			statusSubmit.setText(getResources().getString(
					R.string.waybill_status_3));
		} else if (mData.getCars().get(0).getCarStatus().equals("20")) {
			statusSubmit.setText(getResources().getString(
					R.string.waybill_status_4));
		} else if (mData.getCars().get(0).getCarStatus().equals("30")) {
			statusSubmit.setText(getResources().getString(
					R.string.waybill_status_5));
		} else if (mData.getCars().get(0).getCarStatus().equals("40")) {
			// Status 40 opens the editable return-slip number and upload button and hides the main
			// button. mHandler switches this to read-only text afterwards when the order status is
			// 50.
			btn_upload_picture.setVisibility(View.VISIBLE);
			liner_upload_picture.setVisibility(View.VISIBLE);
			et_fandan_number.setVisibility(View.VISIBLE);
			tv_fandan_number.setVisibility(View.GONE);
			statusSubmit.setText("完成");
			statusSubmit.setVisibility(View.GONE);
		} else if (mData.getCars().get(0).getCarStatus().equals("50")) {
			statusSubmit.setVisibility(View.GONE);
		} else if (mData.getCars().get(0).getCarStatus().equals("60")) {
			statusSubmit.setVisibility(View.GONE);
		} else {
			statusSubmit.setVisibility(View.GONE);
		}
		waybillIdTV.setText(mData.getWayBillId());

		carNumberTV.setText(mData.getCars().get(0).getNumber());
		carUserNameTV.setText(mData.getCars().get(0).getName());
		startPointTV.setText(mData.getStartAddress());
		endPointTV.setText(mData.getEndAddress());
		receiveInfoTV.setText(mData.getReceiveInfo());

		// Shown only for a non-empty value other than "0", e.g. "150" shows "150 元"; "0" or empty
		// hides the row.
		if (!TextUtils.isEmpty(mData.getCars().get(0).getAddOtherPrice())
				&& !"0".equals(mData.getCars().get(0).getAddOtherPrice())) {
			otherPriceLLayout.setVisibility(View.VISIBLE);
			otherPriceTV.setText(mData.getCars().get(0).getAddOtherPrice()
					+ " 元");
		} else {
			otherPriceLLayout.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(mData.getNote())) {
			noteLLayout.setVisibility(View.VISIBLE);
			noteTV.setText(mData.getNote());
		} else {
			noteLLayout.setVisibility(View.GONE);
		}

		updatePhotoView();

		((CarDetailActivity) getActivity()).carUserName = mData.getCars()
				.get(0).getName();
		((CarDetailActivity) getActivity()).carMobile = mData.getCars().get(0)
				.getMobile();

		// eCardFlag 为 "20" 时按电子出门证流程处理
		String eCardFlag = mData.geteCardFlag();

		// Except at car status 9, the weight inputs are prefilled. Status 10 locks them and fills
		// placeholder sentences. Every other status uses tare "0" and the order weight for gross
		// and net, e.g. weight "32.5" gives tare "0", gross "32.5" and net "32.5".
		if ("20".equals(eCardFlag)) {
			if (!"9".equals(mData.getCars().get(0)
					.getCarStatus())) {
				if ("10".equals(mData.getCars().get(0)
						.getCarStatus())) {
					et_car_weight.setInputType(InputType.TYPE_NULL);
					et_all_weight.setInputType(InputType.TYPE_NULL);
					et_net_weight.setInputType(InputType.TYPE_NULL);

					// Net is written last on purpose. Setting the tare and gross texts fires their
					// watchers, which clear net whenever a field is not a number. Writing net
					// afterwards is what keeps its placeholder, and the net watcher hides the
					// notice for that exact text.
					et_car_weight.setText("包钢销售业务无需录入皮重");
					et_all_weight.setText("包钢销售业务无需录入毛重");
					et_net_weight.setText("包钢销售业务无需录入净重");
				} else {
					et_car_weight.setText("0");
					et_all_weight.setText(mData.getWeight());
					et_net_weight.setText(mData.getWeight());
				}
			}

			// These two texts are set before the status branches, so they are filled even when a
			// branch returns early.
			tv_work_id.setText(mData.getErpLoadNum());
			tv_out_id.setText(mData.geteCardNum());
			// For status 10, the weight section below never runs, so the inputs stay locked with
			// their placeholders. For 16 the photo entry is hidden. For 17 the second button is
			// greyed and unclickable while the main button gets a new label.
			if ("10".equals(mData.getCars().get(0)
					.getCarStatus())) {

				liner_new_add_weight.setVisibility(View.VISIBLE);
				liner_photo.setVisibility(View.VISIBLE);
				statusSubmit.setText("添加装车作业单号");
				tv_status_submit2.setText("添加装车作业单号");
				tv_status_submit2.setBackgroundResource(R.drawable.button_blue);
				tv_status_submit2.setClickable(true);
				tv_status_submit2.setEnabled(true);
				return;
			} else if ("15".equals(mData.getCars().get(0)
					.getCarStatus())) {
				liner_new_add_weight.setVisibility(View.VISIBLE);
				statusSubmit.setText("申请电子出门证");
				tv_status_submit2.setText("申请电子出门证");
				liner_photo.setVisibility(View.VISIBLE);
				tv_status_submit2.setBackgroundResource(R.drawable.button_blue);
				tv_status_submit2.setClickable(true);
				tv_status_submit2.setEnabled(true);
				return;
			} else if ("16".equals(mData.getCars().get(0)
					.getCarStatus())) {
				liner_new_add_weight.setVisibility(View.VISIBLE);
				liner_photo.setVisibility(View.GONE);
				tv_status_submit2.setText("刷新");
				statusSubmit.setText("刷新");
				tv_status_submit2.setBackgroundResource(R.drawable.button_blue);
				tv_status_submit2.setClickable(true);
				tv_status_submit2.setEnabled(true);
				return;
			} else if ("17".equals(mData.getCars().get(0)
					.getCarStatus())) {
				liner_new_add_weight.setVisibility(View.VISIBLE);
				statusSubmit.setText("到达卸货点");
				tv_status_submit2.setText("已申请电子出门证");
				tv_status_submit2.setBackgroundResource(R.drawable.button_gray);
				tv_status_submit2.setClickable(false);
				tv_status_submit2.setEnabled(false);
				liner_photo.setVisibility(View.VISIBLE);
				return;
			}
		} else {
			// Outside the e-card flow the second button is always disabled and its block hidden,
			// and the weight section below decides the inputs.
			tv_status_submit2.setBackgroundResource(R.drawable.button_gray);
			tv_status_submit2.setClickable(false);
			tv_status_submit2.setEnabled(false);
			liner_new_status.setVisibility(View.GONE);
		}
		// 调整重量输入框
		if ("30".equals(mData.getCars().get(0).getCarStatus())
				|| "10".equals(mData.getCars().get(0)
						.getCarStatus())) {
			// Reached under flag "20" only for statuses other than 10, 15, 16 and 17, and for any
			// status under other flags. Statuses 30 and 10 get editable decimal inputs. Weights
			// returned from request 200 take priority. Without them, non-"20" orders clear all
			// three fields, while "20" orders keep the prefill written above.
			liner_new_add_weight.setVisibility(View.VISIBLE);
			et_car_weight.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);
			et_all_weight.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);
			et_net_weight.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);

			if (netWeight != null) {
				et_car_weight.setText(carWeight);
				et_all_weight.setText(allWeight);
				et_net_weight.setText(netWeight);
			} else if (!"20".equals(eCardFlag)) {
				et_car_weight.setText("");
				et_all_weight.setText("");
				et_net_weight.setText("");
			}
		} else {
			liner_new_add_weight.setVisibility(View.GONE);

		}

	}

	private void updatePhotoView() {
	}

	/**
	 * Dispatches on view id. Status-dependent branches compare the first car's status as text, and
	 * several send empty-map statistics events before acting.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A non-empty return-slip number submits at once. Without a number, the reminder dialog
		// opens with type "0", whose confirm button just closes it.
		case R.id.btn_upload_picture:
			if (!et_fandan_number.getText().toString().equals("")
					&& et_fandan_number.getText().toString().length() > 0) {
				submitFandanStatus();
				break;
			}
			showDialog("友情提示", "请完成电子返单上传及返单量的填写", "0");
			break;
		// The warning uses showDialog type "1". Its confirm button takes no action, so only cancel
		// or the close control dismisses it.
		case R.id.iv_change_car:

			String str = "更换车号 , 可能会影响正常业务进度 。 若已购买保险 , 需重新购买 , 确认更换 ? ";
			showDialog("友情提示", str, "1");

			break;
		// Shows the two getZd work-time values. Only when both are null or empty do both lines
		// show the no-info text. Otherwise both raw values are shown, even if one of them is
		// empty.
		case R.id.iv_end_warehourse: {
			GeneralDialogWarehourse dialog2 = new GeneralDialogWarehourse(
					getActivity(), R.style.Theme_GeneralDialog);
			if (("".equals(mData.getZdStartWorkTime()) || mData
					.getZdStartWorkTime() == null)
					&& ("".equals(mData
							.getZdEndWorkTime()) || mData
							.getZdEndWorkTime() == null)) {
				dialog2.setTopContent("暂无相关信息");
				dialog2.setBottomContent("暂无相关信息");
			} else {
				dialog2.setTopContent(mData.getZdStartWorkTime()
						);
				dialog2.setBottomContent(mData
						.getZdEndWorkTime());
			}

			dialog2.dissmissDialog(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog2.dismiss();
				}
			});

			dialog2.show();
			break;
		}
		// Same target and extras as tv_photo_3. "ca" is sent as "0" with the order and loading
		// bill ids.
		case R.id.iv_location: {
			Intent intent = new Intent(getActivity(),
					CarLocationActivity.class);
			intent.putExtra("tranOrderId", tranOrderId);
			intent.putExtra("loadingBillId", loadingBillId);
			intent.putExtra("ca", "0");
			startActivity(intent);
			break;
		}
		// Dials the first car's mobile through Tools.makeCall.
		case R.id.iv_make_phone:
			Tools.makeCall(getActivity(), mData.getCars().get(0).getMobile());
			break;

		// Mirrors the end-warehouse dialog, using the getQd start and end times with the same
		// both-empty rule.
		case R.id.iv_start_warehourse: {

			GeneralDialogWarehourse dialog = new GeneralDialogWarehourse(
					getActivity(), R.style.Theme_GeneralDialog);
			if (("".equals(mData.getQdStartWorkTime()) || mData
					.getQdStartWorkTime() == null)
					&& ("".equals(mData
							.getQdEndWorkTime()) || mData
							.getQdEndWorkTime() == null)) {
				dialog.setTopContent("暂无相关信息");
				dialog.setBottomContent("暂无相关信息");
			} else {
				dialog.setTopContent(mData.getQdStartWorkTime()
						);
				dialog.setBottomContent(mData
						.getQdEndWorkTime());
			}

			dialog.dissmissDialog(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});

			dialog.show();
			break;
		}
		// The extra key is spelled loadingBilldId here and in the image-list intents, but
		// loadingBillId for LoadActivity. Intent extras are looked up by exact key, so keep each
		// spelling when editing.
		case R.id.layout_thxinxi: {
			Intent intent = new Intent(getActivity(),
					FeiYongDetailsActivity.class);
			intent.putExtra("waybillId", wayBillId);
			intent.putExtra("loadingBilldId", loadingBillId);
			startActivity(intent);
			break;
		}
		// First logs a statistics event named after car status 10, 20, 30 or 40. Statuses other
		// than 40 and 50 then open LoadActivity. Status 30 opens it for request 200 so weights
		// come back, and the rest open it without a result. Statuses 40 and 50 fall through to the
		// return-slip image list.
		case R.id.liner_photo: {
			if ("10".equals(mData.getCars().get(0).getCarStatus())) {
				// Gson serializes the empty map to "{}", so these events carry only their name.
				HashMap<String, String> paramsImage_arriveWareHouse = new HashMap<String, String>();
				DataStatisticsConfig.request("Image_arriveWareHouse",
						new GsonBuilder().enableComplexMapKeySerialization()
								.create().toJson(paramsImage_arriveWareHouse),
						getActivity());
			}
			if ("20".equals(mData.getCars().get(0).getCarStatus())) {
				HashMap<String, String> paramsImage_getGoods = new HashMap<String, String>();
				DataStatisticsConfig.request("Image_getGoods",
						new GsonBuilder().enableComplexMapKeySerialization()
								.create().toJson(paramsImage_getGoods),
						getActivity());

			}
			if ("30".equals(mData.getCars().get(0).getCarStatus())) {
				HashMap<String, String> paramsImage_arrivePlace = new HashMap<String, String>();
				DataStatisticsConfig.request("Image_arrivePlace",
						new GsonBuilder().enableComplexMapKeySerialization()
								.create().toJson(paramsImage_arrivePlace),
						getActivity());
			}
			if ("40".equals(mData.getCars().get(0).getCarStatus())) {
				HashMap<String, String> paramsImage_outGoods = new HashMap<String, String>();
				DataStatisticsConfig
						.request("Image_outGoods", new GsonBuilder()
								.enableComplexMapKeySerialization().create()
								.toJson(paramsImage_outGoods), getActivity());
			}
			if (!"40".equals(mData.getCars().get(0).getCarStatus())
					&& !"50".equals(mData.getCars().get(0)
							.getCarStatus())) {
				if ("30".equals(mData.getCars().get(0).getCarStatus())) {
					// Request code 200 is what routes the returned weights into onActivityResult.
					// The break inside this nested block leaves the whole switch.
					Intent intent = new Intent(getActivity(), LoadActivity.class);
					intent.putExtra("title", statusSubmit.getText());
					intent.putExtra("loadingBillId", loadingBillId);
					intent.putExtra("carstate", mData.getStatus());
					intent.putExtra("isAdditional", "0");
					intent.putExtra("carId", mData.getCars().get(0).getId());
					intent.putExtra("orderId", mData.getId());
					intent.putExtra("specialtype", "卸货完成");
					startActivityForResult(intent, 200);
					break;
				}
				Intent intent = new Intent(getActivity(), LoadActivity.class);
				intent.putExtra("title", statusSubmit.getText());
				intent.putExtra("loadingBillId", loadingBillId);
				intent.putExtra("carstate", mData.getStatus());
				intent.putExtra("isAdditional", "0");
				intent.putExtra("carId", mData.getCars().get(0).getId());
				intent.putExtra("orderId", mData.getId());
				startActivity(intent);
				break;
			}
			Intent intent2 = new Intent(getActivity(), ImageListActivity.class);

			intent2.putExtra("waybillId", mData.getWayBillId());
			intent2.putExtra("loadingBilldId", loadingBillId);
			intent2.putExtra("uploaded_file", "fd");

			// 设置集合
			ArrayList<ThInfoData.ImageData> list = new ArrayList<ThInfoData.ImageData>();
			// The list starts with one placeholder item built from the add-image text, so stored
			// files follow from index 1. Two stored return-slip files give a list of three.
			ThInfoData.ImageData im = new ThInfoData.ImageData("添加图片");
			list.add(im);
			intent2.putExtra("type", "返单");
			if (mData.getFdFileList() != null
					&& mData.getFdFileList().size() > 0) {
				for (int i = 0; i < mData.getFdFileList().size(); i++) {
					ThInfoData.ImageData data = new ThInfoData.ImageData();
					data.setFileId(mData.getFdFileList().get(i).getId());
					data.setFilepath(mData.getFdFileList().get(i).getFilepath());
					list.add(data);
				}
			}
			intent2.putExtra("ImageList", list);
			startActivity(intent2);
			break;
		}
		// Opens the insurance detail screen without extras.
		case R.id.tv_detail:
			startActivity(new Intent(getActivity(), Insurance_DetailActivity.class));

			break;
		// Return-slip verification starts with the six-digit code dialog; the request only goes
		// out once six digits are typed.
		case R.id.tv_fandan:
			showVerifyCodeDailog();
			break;
		// The confirmation text embeds driverAmount and canSendAmount as given, e.g. "3000" and
		// "800" give an estimate of 3000 元 with 800 元 to advance as oil. Confirming calls sendOil
		// with the amount read again at click time.
		case R.id.tv_pay_oil: {
			String driverAmount = mData.getDriverAmount();
			String canSendAmount = mData.getCanSendAmount();
			commonDialogTwoBtn(getActivity(), "温馨提示", "本次运单\n预计运费"
					+ driverAmount + "元\n现将" + canSendAmount + "元预支为油费",
					"取消", "确定");
			break;
		}
		// The hoisting-fee screen opens only when support is "1". It receives weight bounds, rate
		// and business id for request 1, which has no branch in onActivityResult beyond the
		// reload.
		case R.id.tv_payment: {
			if ("1".equals(mData.getHoistFeePay().getSupport())) {
				Intent intent = new Intent(getActivity(),
						LiftingChargeActivity.class);
				intent.putExtra("weight", mData.getHoistFeePay().getWeight());
				intent.putExtra("busi_id", mData.getHoistFeePay().getBusi_id());
				intent.putExtra("rate", mData.getHoistFeePay().getRate());
				intent.putExtra("maxWeight", mData.getHoistFeePay().getMaxWeight());
				intent.putExtra("minWeight", mData.getHoistFeePay().getMinWeight());
				intent.putExtra("waybillId", wayBillId);
				startActivityForResult(intent, 1);
			}
			Log.d("aaa", mData.getHoistFeePay().getSupport());
			break;
		}
		// Logs the same status events as liner_photo. At status 50 it opens the return-slip image
		// list. Every other status opens LoadActivity with the main button's current text as
		// title.
		case R.id.tv_photo_1: {
			if ("10".equals(mData.getCars().get(0).getCarStatus())) {
				HashMap<String, String> paramsImage_arriveWareHouse = new HashMap<String, String>();
				DataStatisticsConfig.request("Image_arriveWareHouse",
						new GsonBuilder().enableComplexMapKeySerialization()
								.create().toJson(paramsImage_arriveWareHouse),
						getActivity());
			}
			if ("20".equals(mData.getCars().get(0).getCarStatus())) {
				HashMap<String, String> paramsImage_getGoods = new HashMap<String, String>();
				DataStatisticsConfig.request("Image_getGoods",
						new GsonBuilder().enableComplexMapKeySerialization()
								.create().toJson(paramsImage_getGoods),
						getActivity());
			}
			if ("30".equals(mData.getCars().get(0).getCarStatus())) {
				HashMap<String, String> paramsImage_arrivePlace = new HashMap<String, String>();
				DataStatisticsConfig.request("Image_arrivePlace",
						new GsonBuilder().enableComplexMapKeySerialization()
								.create().toJson(paramsImage_arrivePlace),
						getActivity());
			}
			if ("40".equals(mData.getCars().get(0).getCarStatus())) {
				HashMap<String, String> paramsImage_outGoods = new HashMap<String, String>();
				DataStatisticsConfig
						.request("Image_outGoods", new GsonBuilder()
								.enableComplexMapKeySerialization().create()
								.toJson(paramsImage_outGoods), getActivity());
			}
			if ("50".equals(mData.getCars().get(0).getCarStatus())) {
				Intent intent2 = new Intent(getActivity(), ImageListActivity.class);
				intent2.putExtra("waybillId", mData.getWayBillId());
				intent2.putExtra("loadingBilldId", loadingBillId);
				intent2.putExtra("uploaded_file", "fd");

				ArrayList<ThInfoData.ImageData> list = new ArrayList<ThInfoData.ImageData>();
				ThInfoData.ImageData im = new ThInfoData.ImageData("添加图片");
				list.add(im);
				intent2.putExtra("type", "返单");
				if (mData.getFdFileList() != null
						&& mData.getFdFileList().size() > 0) {
					for (int i = 0; i < mData.getFdFileList().size(); i++) {
						ThInfoData.ImageData data = new ThInfoData.ImageData();
						data.setFileId(mData.getFdFileList().get(i).getId());
						data.setFilepath(mData.getFdFileList().get(i).getFilepath());
						list.add(data);
					}
				}
				intent2.putExtra("ImageList", list);
				startActivity(intent2);
				break;
			}
			Intent intent = new Intent(getActivity(), LoadActivity.class);
			intent.putExtra("title", statusSubmit.getText());
			intent.putExtra("loadingBillId", loadingBillId);
			intent.putExtra("carstate", mData.getStatus());
			intent.putExtra("isAdditional", "0");
			intent.putExtra("carId", mData.getCars().get(0).getId());
			intent.putExtra("orderId", mData.getId());
			startActivity(intent);
			break;
		}
		// Opens LoadActivity with title "other". Unlike the status uploads, it sends no
		// loadingBillId, carstate or isAdditional.
		case R.id.tv_photo_2: {
			Intent intent = new Intent(getActivity(), LoadActivity.class);
			intent.putExtra("title", "other");
			intent.putExtra("carId", mData.getCars().get(0).getId());
			intent.putExtra("orderId", mData.getId());
			startActivity(intent);
			break;
		}
		// Duplicates iv_location: it opens the location screen with the same three extras.
		case R.id.tv_photo_3: {
			Intent intent = new Intent(getActivity(),
					CarLocationActivity.class);
			intent.putExtra("tranOrderId", tranOrderId);
			intent.putExtra("loadingBillId", loadingBillId);
			intent.putExtra("ca", "0");
			startActivity(intent);
			break;
		}
		// Main status action. After the status event, flag "20" at status 10 opens
		// CheckWorkActivity for request 600; 15 calls checkWork; 16 just reloads, and each
		// returns. Status 50 submits the return slip when a number is present. Statuses other than
		// 30 and 10 submit with empty weights. 30 and 10 submit the three input texts.
		case R.id.tv_status_submit: {
			if ("10".equals(mData.getCars().get(0).getCarStatus())) {
				HashMap<String, String> paramsButton_arriveWareHouse = new HashMap<String, String>();
				DataStatisticsConfig.request("button_arriveWareHouse",
						new GsonBuilder().enableComplexMapKeySerialization()
								.create().toJson(paramsButton_arriveWareHouse),
						getActivity());
			}
			if ("20".equals(mData.getCars().get(0).getCarStatus())) {
				HashMap<String, String> paramsButton_getGoods = new HashMap<String, String>();
				DataStatisticsConfig.request("button_getGoods",
						new GsonBuilder().enableComplexMapKeySerialization()
								.create().toJson(paramsButton_getGoods),
						getActivity());
			}
			if ("30".equals(mData.getCars().get(0).getCarStatus())) {
				HashMap<String, String> paramsButton_arrivePlace = new HashMap<String, String>();
				DataStatisticsConfig.request("button_arrivePlace",
						new GsonBuilder().enableComplexMapKeySerialization()
								.create().toJson(paramsButton_arrivePlace),
						getActivity());
			}
			if ("40".equals(mData.getCars().get(0).getCarStatus())) {
				HashMap<String, String> paramsButton_outGoods = new HashMap<String, String>();
				DataStatisticsConfig.request("button_outGoods",
						new GsonBuilder().enableComplexMapKeySerialization()
								.create().toJson(paramsButton_outGoods),
						getActivity());
			}
			if ("20".equals(mData.geteCardFlag())) {
				if ("10".equals(mData.getCars().get(0).getCarStatus())) {
					Intent intent = new Intent(getActivity(),
							CheckWorkActivity.class);
					// The plate text comes from the host activity's own launch intent extra
					// carName, not from mData.
					intent.putExtra("carNum", getActivity().getIntent()
							.getStringExtra("carName"));
					intent.putExtra("orderId", mData.getId());
					intent.putExtra("waybillId", wayBillId);
					startActivityForResult(intent, 600);
					return;
				}
				if ("15".equals(mData.getCars().get(0).getCarStatus())) {
					checkWork(mData.getId());
					return;
				}
				if ("16".equals(mData.getCars().get(0).getCarStatus())) {
					loadData();
					return;
				}
			}
			if ("50".equals(mData.getCars().get(0).getCarStatus())) {
				HashMap<String, String> paramsButton_upload_fandan = new HashMap<String, String>();
				DataStatisticsConfig.request("button_upload_fandan",
						new GsonBuilder().enableComplexMapKeySerialization()
								.create().toJson(paramsButton_upload_fandan),
						getActivity());
				if (et_fandan_number.getText().toString().equals("")
						|| et_fandan_number.getText().toString().length() <= 0) {
					showDialog("友情提示", "请完成电子返单上传及返单量的填写", "0");
					break;
				}
				submitFandanStatus();
				break;
			}
			if (!"30".equals(mData.getCars().get(0).getCarStatus())
					&& !"10".equals(mData.getCars().get(0).getCarStatus())) {
				submitStatus("", "", "");
				break;
			}
			String car = et_car_weight.getText().toString();
			String all = et_all_weight.getText().toString();
			String net = et_net_weight.getText().toString();
			// Weights are validated only when isLosing is "1" and the status is 10. An empty field
			// stops with a toast, and a negative net such as "-2.0" from gross 10 and tare 12 is
			// rejected. In every other case the texts go out as typed, empty ones included.
			if ("1".equals(mData.getIsLosing())
					&& "10".equals(mData.getCars().get(0).getCarStatus())) {
				if ("".equals(car) || "".equals(all) || "".equals(net)) {
					Tools.showToast(getActivity(), "请输入重量！");
					return;
				}
				if (Double.parseDouble(net) < 0.0) {
					Tools.showToast(getActivity(), "毛重不可小于皮重！");
					return;
				}
			}
			submitStatus(car, all, net);
			break;
		}
		case R.id.tv_status_submit2:
			// Same e-card steps as the main button; with another flag or status, this button does
			// nothing.
			if ("20".equals(mData.geteCardFlag())) {
				if ("10".equals(mData.getCars().get(0).getCarStatus())) {
					Intent intent = new Intent(getActivity(),
							CheckWorkActivity.class);
					intent.putExtra("carNum", getActivity().getIntent()
							.getStringExtra("carName"));
					intent.putExtra("orderId", mData.getId());
					intent.putExtra("waybillId", wayBillId);
					startActivityForResult(intent, 600);
					return;
				}
				if ("15".equals(mData.getCars().get(0).getCarStatus())) {
					checkWork(mData.getId());
					return;
				}
				if ("16".equals(mData.getCars().get(0).getCarStatus())) {
					loadData();
					return;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Every result, including cancel and request 1, starts a reload before the data is read.
	 * Request 200 keeps the weights and car id in fields so updateView can restore them after that
	 * reload. Request 600 fills net weight and the work id from CheckWorkActivity.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		loadData();
		if (data == null) {
			return;
		}
		if (requestCode == 200) {
			Bundle bundle = data.getExtras();
			carWeight = bundle.getString("carWeight");
			carId = bundle.getString("carId");
			allWeight = bundle.getString("allWeight");
			netWeight = bundle.getString("netWeight");

			et_car_weight.setText(carWeight);
			et_all_weight.setText(allWeight);
			et_net_weight.setText(netWeight);
		} else if (requestCode == 600) {
			et_net_weight.setText(data.getStringExtra("netweight"));
			tv_work_id.setText(data.getStringExtra("erpLoadNum"));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Releases the receiver registered in initView and interrupts a request thread that is still
	 * running.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (finishReceiver != null)
			getActivity().unregisterReceiver(finishReceiver);
		if (mThread != null && mThread.isRunning()) {
			mThread.interrupt();
		}

	}

	/**
	 * Notice dialog with cancel and confirm buttons. type only affects confirm: "0" dismisses, and
	 * any other value leaves the dialog open. Cancel and the close control dismiss in every case.
	 */
	private void showDialog(String title, String content, final String type) {
		final GeneralDialogWithImage dialog = new GeneralDialogWithImage(
				getActivity(), R.style.Theme_GeneralDialog);
		dialog.setImage(R.drawable.icon_orange_notify);
		dialog.setContent(title);
		dialog.setContentTwo(content);
		dialog.showBottom();
		dialog.showLeftButton("取消", new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.showRightButton("确认", new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if ("0".equals(type)) {
					dialog.dismiss();
				}
			}
		});
		dialog.dissmissDialog(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Stored in the row view's tag by Myadapter, so a recycled row reuses its looked-up children
	 * instead of calling findViewById again.
	 */
	class ViewHolder {
		TextView tv_add;
		EditText et_work_id;
	}

	/**
	 * Sends the first car's status with the three weight texts. Status 17 sends "20" in place of
	 * the current status, and every other status is sent unchanged. A live thread is interrupted
	 * and dropped first. The response parses into mData_sec for mHandler_submit. Without network,
	 * a what-4 message goes to mHandler, which toasts the not-connected text.
	 */
	private void submitStatus(final String carWeight, final String allWeight,
			final String netWeight) {
		if (Tools.isNetworkConnected(getActivity())) {
			if (mThread != null && mThread.isAlive()) {
				mThread.interrupt();
				mThread = null;
			}
			String url = "";
			if ("17".equals(mData.getCars().get(0)
					.getCarStatus())) {
				url = Config.getInstance().getURL_updateOrderTrace(
						loadingBillId, mData.getId(), mData.getCars().get(0)
								.getId(), "20",
						carWeight, allWeight, netWeight);
			} else {
				url = Config
						.getInstance()
						.getURL_updateOrderTrace(
								loadingBillId,
								mData.getId(),
								mData.getCars().get(0).getId(),
								mData.getCars().get(0).getCarStatus(),
								carWeight, allWeight, netWeight);
			}
			mThread = new GetDataThread(getActivity(), mHandler_submit, url,
					mData_sec);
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

	private void submitFandanStatus() {
		if (Tools.isNetworkConnected(getActivity())) {
			if (mThread != null && mThread.isAlive()) {
				mThread.interrupt();
				mThread = null;
			}
			StringBuffer sb = new StringBuffer();
			sb.append("[");
			ThInfoData.FeiYongData data = new ThInfoData.FeiYongData();

			if ("STORAGE_FEE".equals(data.getFeeType())) {
				data.setFeeAmount("200");
			} else if ("OVERTIME_FEE".equals(data.getFeeType())) {
				data.setFeeAmount("200");
			}
			sb.append("{\"feeTypeName\":\"\",\"feeId\":\"\",\"feeAmount\":\"\",\"feeType\":\"\"},");
			sb.replace(sb.lastIndexOf(","), sb.lastIndexOf(",") + 1, "");
			sb.append("]");
			try {
				URLEncoder.encode(sb.toString(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String js3 = "";
			// The fee parameter is the text of a new empty JSONArray, "[]". The number comes
			// straight from the return-slip input and the ids from mData and the host.
			JSONArray s = new JSONArray();
			js3 = s.toString();
			String url = Config.getInstance().getURL_submitThInfo(customerId,
					userId, mData.getWayBillId(), loadingBillId, js3,
					et_fandan_number.getText().toString());
			// The response parses into mData_sec and goes to mHandler_submit_fandan, which reloads
			// and shows the success notice.
			mThread = new GetDataThread(getActivity(), mHandler_submit_fandan,
					url, mData_sec);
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
	 * Shows the progress dialog and fetches the order into mData for mHandler. plan "0" builds the
	 * URL from tranOrderId alone. Any other plan, including null, also sends loadingBillId. The
	 * old thread is interrupted only while isRunning reports true.
	 */
	private void loadData() {
		if (Tools.isNetworkConnected(getActivity())) {
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			showProgressDialog();
			String url = "";
			if ("0".equals(plan))
				url = Config.getInstance().getURL_getTranOrderInfo(tranOrderId);
			else
				url = Config.getInstance().getURL_getTranOrderInfomy(
						loadingBillId, tranOrderId);
			mThread = new GetDataThread(getActivity(), mHandler, url, mData);
			mThread.start();
		} else {
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Prepays money as oil for waybillid. The result parses into a fresh BaseData for
	 * mSendHandler. Its only caller is the confirm button of commonDialogTwoBtn.
	 */
	private void sendOil(String money, String waybillid) {
		if (Tools.isNetworkConnected(getActivity())) {
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			showProgressDialog();
			String url = "";
			url = Config.getInstance().sendOil(waybillid, money);
			mThread = new GetDataThread(getActivity(), mSendHandler, url,
					new BaseData());
			mThread.start();
		} else {
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Returns quietly when detached, so a handler that fires after the fragment leaves its
	 * activity does not dereference a null activity; the dialog itself lives in CarDetailActivity.
	 */
	private void showProgressDialog() {
		if (getActivity() == null) {
			return;
		}
		((CarDetailActivity) getActivity()).showProgressDialog();
	}

	/**
	 * Same detached guard as showProgressDialog; the handlers call this first in every branch.
	 */
	private void dismissProgressDialog() {
		if (getActivity() == null) {
			return;
		}
		((CarDetailActivity) getActivity()).dismissProgressDialog();
	}

	/**
	 * Public entry for the host. It loads only until the first order arrives and sets flag, and
	 * does nothing after that.
	 */
	public void getData() {
		if (!flag) {
			loadData();
		}
	}

	/**
	 * Reloads each time the fragment becomes visible, but only with a known loadingBillId and an
	 * attached activity. Before initView(LayoutInflater, ...) copies the ids, loadingBillId is
	 * null and the call returns.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {

			if (loadingBillId == null || "".equals(loadingBillId))
				return;
			if (getActivity() == null)
				return;
			loadData();
		}
	}

	private TextView tv_button_left, tv_button_right, tv_check, tv_error,
			tv_car_number;

	/**
	 * Builds a PublicDialog from one of two layouts. For any type other than "1", it shows message
	 * in a one-button dialog whose button closes it and sets the main status text to the refresh
	 * label.
	 */
	public void commonDialogThreeBtn(Context context, String type,
			String message) {
		final PublicDialog _dialog = new PublicDialog(getActivity(),
				R.style.Theme_GeneralDialog);
		if ("1".equals(type)) {
			_dialog.SetContentView(R.layout.dialog_new_status);
			_dialog.setOnClickListener(R.id.tv_button_left,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							_dialog.dismiss();
						}
					});
			_dialog.setOnClickListener(R.id.tv_check, new OnClickListener() {
				@Override
				public void onClick(View v) {
					_dialog.SetText(R.id.tv_net_weight, "净重：39.98吨");
					_dialog.SetText(R.id.et_work_id, "1234567");
					_dialog.SetText(R.id.tv_car_number, "车牌：沪123456");
				}
			});
			_dialog.getListview(R.id.lv_listview).setAdapter(new Myadapter());
			_dialog.setOnClickListener(R.id.tv_button_right,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							_dialog.dismiss();
							et_all_weight.setText("39.98");
							et_car_weight.setText("39.98");
							et_net_weight.setText("0");
							statusSubmit.setText("申请电子出门证");
						}
					});
		} else {
			_dialog.SetContentView(R.layout.dialog_one_button);
			_dialog.SetText(R.id.tv_dialog_content, message);
			_dialog.setOnClickListener(R.id.tv_button_right,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							_dialog.dismiss();
							statusSubmit.setText("刷新");
						}
					});
		}
		// tv_cancle_dialog is looked up in whichever layout was set above. Its click reloads the
		// order before dismissing, in both layouts.
		_dialog.setOnClickListener(R.id.tv_cancle_dialog,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						loadData();
						_dialog.dismiss();
					}
				});
		_dialog.show();
	}

	/**
	 * Confirmation dialog for the oil prepay; a null message returns without showing anything. The
	 * right button reads canSendAmount and the waybill id from mData when clicked, so a reload in
	 * between changes what sendOil sends.
	 */
	public void commonDialogTwoBtn(Context context, String title,
			String message, String left_btn_text, String right_btn_text) {
		if (message == null)
			return;
		GeneralDialogWithButton generalDialog = new GeneralDialogWithButton(
				getActivity(), R.style.Theme_GeneralDialog);
		generalDialog.setContent(message);
		generalDialog.showLeftButton(left_btn_text, new OnClickListener() {
			@Override
			public void onClick(View v) {
				generalDialog.dismiss();
			}
		});
		generalDialog.showRightButton(right_btn_text, new OnClickListener() {
			@Override
			public void onClick(View v) {
				String money = mData.getCanSendAmount();
				String id = mData.getWayBillId();
				sendOil(money, id);
				generalDialog.dismiss();
			}
		});
		generalDialog.invisible();
		generalDialog.show();
	}

	/**
	 * Plain Dialog with a numeric EditText and the keyboard forced open on show. The watcher fires
	 * only when the length is exactly six: typing "12345" waits, "123456" submits, hides the
	 * keyboard and closes the dialog. Pasting seven digits at once never submits. A failed check
	 * reopens a new dialog through mHandlerverifyCode.
	 */
	private void showVerifyCodeDailog() {

		final EditText inputServer = new EditText(getActivity());
		final Dialog builder = new Dialog(getActivity());
		inputServer.setInputType(InputType.TYPE_CLASS_NUMBER);
		inputServer.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 输满 6 位验证码后自动提交
				if (s.toString().length() == 6) {
					Log.d("devuser", "请求服务器核对");
					((InputMethodManager) getActivity().getSystemService(
							Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(inputServer.getWindowToken(), 0);
					submitFdVerify(s.toString());
					builder.dismiss();
				}
			}
		});

		builder.setTitle("请输入验证码");
		builder.setContentView(inputServer);
		builder.setCanceledOnTouchOutside(true);
		builder.setOnShowListener(new DialogInterface.OnShowListener()
		{
			@Override
			public void onShow(DialogInterface dialog) {
				InputMethodManager inputManager =
						(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
			}
		});
		builder.show();
	}

	/**
	 * Re-reads transId and driveruserId from preferences and sends them with the waybill id, the
	 * loading bill id and the code. The result parses into mData_sec for mHandlerverifyCode.
	 */
	private void submitFdVerify(String verifyCode) {
		if (Tools.isNetworkConnected(getActivity())) {
			if (mThread != null && mThread.isAlive()) {
				mThread.interrupt();
				mThread = null;
			}
			PrefsUtils prefs = PrefsUtils.getInstance();
			String url = Config.getInstance().getURL_submitFdVerify(
					prefs.getValueFromKey("com.brinevan.logistics.transId"),
					prefs.getValueFromKey("com.brinevan.logistics.driveruserId"),
					wayBillId, loadingBillId, verifyCode);
			mThread = new GetDataThread(getActivity(), mHandlerverifyCode, url,
					mData_sec);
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
	 * Requests the e-card step for the waybill and order. The result parses into a new BaseData
	 * for mWorkHandler. Its no-network message also goes to mWorkHandler, whose default branch
	 * toasts it.
	 */
	private void checkWork(String orderId) {
		if (Tools.isNetworkConnected(getActivity())) {
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			showProgressDialog();
			mThread = new GetDataThread(getActivity(), mWorkHandler, Config
					.getInstance().getRequestWork(wayBillId, orderId),
					new BaseData());
			mThread.start();

		} else {
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mWorkHandler.sendMessage(msg);
		}
	}

	/**
	 * Adapter for the list in the type "1" dialog. It always reports exactly one row, with a null
	 * item and id 0, and getView inflates the add-item row once and reuses its holder afterwards.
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
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.dialog_add_new_item, null);
				holder.et_work_id = (EditText) convertView
						.findViewById(R.id.et_work_id);
				holder.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			return convertView;
		}
	}

	public String getBillType() {
		return billType;
	}

	public void setBillType(String billType) {
		this.billType = billType;
	}

	private String billType;

	/**
	 * Public so code outside the fragment can reach it. mHandler hides it when either score in
	 * mData_sec is empty.
	 */
	public LinearLayout liner_comment_detail;
	public RatingBar rb_arrive_time, rb_arrive_quntity;

}
