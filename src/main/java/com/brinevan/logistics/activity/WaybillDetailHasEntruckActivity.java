/*
 * Shows one waybill's details and lets a driver accept or refuse it and choose cargo insurance.
 * onCreate reads the waybill ids and status strings from the launching Intent and binds the views.
 * loadData then fetches the order on a GetDataThread whose reply reaches mHandler, and updateView
 * fills the screen from mData. Accepting and refusing use the same mThread field with their own
 * handlers, so starting any request interrupts one still running. Typing a goods value recomputes
 * the premium from the displayed rate, and a refresh broadcast or onResume reloads the order.
 */
package com.brinevan.logistics.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brinevan.logistics.adapter.DynamicContentxAdapter;
import com.brinevan.logistics.adapter.WaybillCarsAdapter;
import com.brinevan.logistics.adapter.WaybillGoodsAdapter;
import com.brinevan.logistics.data.GetTranOrderInfoData;
import com.brinevan.logistics.data.surereceiveResponseData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.ui.CanGetHeightListView;
import com.brinevan.logistics.ui.GeneralDialogWarehourse;
import com.brinevan.logistics.ui.GeneralDialogWithImage;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.DataStatisticsConfig;
import com.brinevan.logistics.util.DisplayUtil;
import com.brinevan.logistics.util.Tools;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 运单详情页
 */
public class WaybillDetailHasEntruckActivity extends BaseActivity implements
		OnItemClickListener, OnClickListener {
	private static final String TAG = "WaybillDetailHasEntruckActivity";
	private static final boolean DEBUG = LogisticsSteel.GLOBAL_DEBUG;
	private TextView tv_content_danhao, waybillIdTV, priceTV, startPointTV,
			mPlanTV;
	private EditText text_price;
	private TextView endPointTV;
	private TextView startTimeTV;
	private TextView endTimeTV;
	private TextView titleTV;
	private ProgressDialog mDialog;
	private RelativeLayout backRLayout;
	private String tranOrderId;
	public String loadingBillId;
	private String statusOrder;
	public String type;
	private ListView mCarList;
	private WaybillCarsAdapter mCarAdapter;
	private WaybillGoodsAdapter mGoodsAdapter;
	private CanGetHeightListView mGoodsList;
	private LinearLayout carLLayout, liner_show_insurance,
			liner_show_insurance_two, liner_not_personal, liner_personal;
	private TextView pertonTV, priceTypeTV;
	private LinearLayout carPlanLayout;
	private LinearLayout otherPriceLLayout;
	private TextView otherPriceTV;

	private LinearLayout noteLLayout;
	private TextView receiveInfoTV;
	private TextView noteTV;
	private EditText et_goods_price;

	private TextView tv_insurance_detail;
	private TextView tv_insurance_detail_two;

	private TextView otherPriceComfirmTV;
	private LinearLayout liner_is_receive;
	private TextView tv_sure_receive;
	private TextView tv_cancle_receive;
	private TextView tv_insurance_price, tv_feilv, tv_insurance_money;
	private ImageView iv_yunneng, iv_start_warehourse, iv_end_warehourse, iv_is_buy, iv_is_buy_two;
	private LinearLayout liner_buy,liner_buy_two;
	private ImageView tv_title_right1;
	private TextView tv_transport_daofu,tv_personal_insurance;

	/**
	 * Starts as an empty object so initView can hand its car and goods lists to the adapters
	 * before any load. mHandler replaces it with the parsed reply, and loadData passes it to
	 * GetDataThread as the target object.
	 */
	private GetTranOrderInfoData mData = new GetTranOrderInfoData();
	/**
	 * Response holder shared by the accept and refuse requests; their handlers overwrite it with
	 * the reply.
	 */
	private surereceiveResponseData data = new surereceiveResponseData();
	/**
	 * Set to "plan" or "replan" by setPlanView, and to "replan" by the refresh broadcast.
	 */
	private String flag = "";
	private String wayBillId = "";// 运单号
	public String mTag = "";
	private ListView list;
	private DynamicContentxAdapter dadpter;
	private String transportFlag;
	private String transportStatus;
	private String timeScore;
	private String qualityScores;
	private String scoreRemark;
	/**
	 * Filled from the order's insurance distance on each successful load.
	 */
	private String distance = "";// 里程
	private int index = -1;

	/**
	 * 广播Receiver
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			String action = intent.getAction();
			// Only the info-refresh action triggers a reload; the receiver is registered in
			// initView and removed in onDestroy.
			if (action.equals("com.brinevan.logistics.broadcast.infoRefesh")) {
				flag = "replan";
				// 刷新页面
				loadData();
			}
		}
	};
	/**
	 * Receives replies from the order-detail GetDataThread. Code 1001 carries the parsed
	 * GetTranOrderInfoData and 1002 an error text. Any other code, including the 4 that loadData
	 * sends when offline, is shown as a toast too.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				dismissProgressDialog();
				mData = ((GetTranOrderInfoData) msg.obj);
				// The dynamic-content list is refilled first, then its height is pinned so it
				// shows in full inside the page.
				dadpter.resetData(mData.getDynamicContent());
				fixListViewHeight(list);
				distance = mData.getInsuranceDistance();
				// updateView reads mData, so it must run after the assignment above.
				updateView();
				break;
			case 1002:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(WaybillDetailHasEntruckActivity.this,
							msg.obj.toString());
				}
				break;
			default:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(WaybillDetailHasEntruckActivity.this,
							msg.obj.toString());
				}
				break;
			}
		}
	};

	/**
	 * Sets the list's height to the sum of every row's measured height plus the dividers between
	 * rows, so the list shows without scrolling on its own. For example, three rows of 60px with a
	 * 2px divider give 180 + 2*2 = 184px. Each row is built with getView and measured with
	 * unspecified specs.
	 */
	public void fixListViewHeight(ListView listview) {
		// 如果没有设置数据适配器，则ListView没有子项，返回。
		ListAdapter listAdapter = listview.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int index = 0, len = listAdapter.getCount(); index < len; index++) {
			View listViewItem = listAdapter.getView(index, null, listview);
			// 计算子项的宽高
			listViewItem.measure(0, 0);
			// 计算所有子项的高度和
			totalHeight += listViewItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listview.getLayoutParams();
		// listview.getDividerHeight()获取子项间分隔符的高度
		// params.height设置ListView完全显示需要的高度
		params.height = totalHeight
				+ (listview.getDividerHeight() * (listAdapter.getCount() - 1));
		listview.setLayoutParams(params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waybill_detail_has_entrucking);

		// All values arrive as string extras; a missing extra stays null.
		tranOrderId = getIntent().getStringExtra("tranOrderId");
		statusOrder = getIntent().getStringExtra("status");// 运单状态
		wayBillId = getIntent().getStringExtra("wayBillId");
		transportFlag = getIntent().getStringExtra("transportFlag");
		transportStatus = getIntent().getStringExtra("transportStatus");
		timeScore = getIntent().getStringExtra("timeScore");
		qualityScores = getIntent().getStringExtra("qualityScores");
		scoreRemark = getIntent().getStringExtra("scoreRemark");
		loadingBillId = getIntent().getStringExtra("loadingBillId");
		mTag = getIntent().getStringExtra("mTag");
		// A missing loadingBillId becomes an empty string.
		if (null == loadingBillId && TextUtils.isEmpty(loadingBillId)) {
			loadingBillId = "";
		}
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {

		mDialog = Tools.createProgressDialog(this);
		backRLayout = (RelativeLayout) findViewById(R.id.rlayout_back);
		titleTV = (TextView) findViewById(R.id.tv_title_content);
		startPointTV = (TextView) findViewById(R.id.tv_start_point);
		endPointTV = (TextView) findViewById(R.id.tv_end_point);
		startTimeTV = (TextView) findViewById(R.id.tv_waybill_start_time);
		endTimeTV = (TextView) findViewById(R.id.tv_waybill_end_time);
		waybillIdTV = (TextView) findViewById(R.id.tv_waybill_id);
		priceTV = (TextView) findViewById(R.id.tv_waybill_price);
		pertonTV = (TextView) findViewById(R.id.tv_waybill_perton_price);
		priceTypeTV = (TextView) findViewById(R.id.tv_waybill_price_type);
		mCarList = (ListView) findViewById(R.id.list_car);
		mGoodsList = (CanGetHeightListView) findViewById(R.id.list_goods);
		carLLayout = (LinearLayout) findViewById(R.id.layout_car_list);
		carPlanLayout = (LinearLayout) findViewById(R.id.layout_plan_car);
		otherPriceLLayout = (LinearLayout) findViewById(R.id.llayout_other_price);
		otherPriceTV = (TextView) findViewById(R.id.tv_other_price);
		noteLLayout = (LinearLayout) findViewById(R.id.llayout_note);
		receiveInfoTV = (TextView) findViewById(R.id.tv_receive_info);
		noteTV = (TextView) findViewById(R.id.tv_note);
		otherPriceComfirmTV = (TextView) findViewById(R.id.tv_other_price_comfirm);
		mPlanTV = (TextView) findViewById(R.id.tv_plan_car);
		text_price = (EditText) findViewById(R.id.text_price);

		liner_is_receive = (LinearLayout) findViewById(R.id.liner_is_receive);

		tv_sure_receive = (TextView) findViewById(R.id.tv_sure_receive);
		tv_cancle_receive = (TextView) findViewById(R.id.tv_cancle_receive);
		tv_sure_receive.setOnClickListener(this);
		tv_cancle_receive.setOnClickListener(this);
		tv_content_danhao = (TextView) findViewById(R.id.tv_content_danhao);
		iv_yunneng = (ImageView) findViewById(R.id.iv_yunneng);
		iv_start_warehourse = (ImageView) findViewById(R.id.iv_start_warehourse);
		iv_end_warehourse = (ImageView) findViewById(R.id.iv_end_warehourse);
		iv_start_warehourse.setOnClickListener(this);
		iv_end_warehourse.setOnClickListener(this);
		tv_title_right1 = (ImageView) findViewById(R.id.tv_title_right1);
		// The title bar's right icon acts as a service button, sized to a 20dp square below;
		// tapping it dials the service number.
		tv_title_right1.setVisibility(View.VISIBLE);
		tv_title_right1.setOnClickListener(this);
		tv_title_right1.setBackgroundResource(R.drawable.service);
		tv_transport_daofu = (TextView) findViewById(R.id.tv_transport_daofu);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_title_right1
				.getLayoutParams();

		params.width = params.height = DisplayUtil
				.dip2px(WaybillDetailHasEntruckActivity.this, 20);
		tv_title_right1.setLayoutParams(params);

		iv_is_buy = (ImageView) findViewById(R.id.iv_is_buy);
		tv_insurance_price = (TextView) findViewById(R.id.tv_insurance_price);
		liner_show_insurance = (LinearLayout) findViewById(R.id.liner_show_insurance);
		tv_insurance_money = (TextView) findViewById(R.id.tv_insurance_money);
		tv_feilv = (TextView) findViewById(R.id.tv_feilv);
		et_goods_price = (EditText) findViewById(R.id.et_goods_price);
		tv_insurance_detail = (TextView) findViewById(R.id.tv_insurance_detail);
		tv_insurance_detail.setOnClickListener(this);
		liner_not_personal = (LinearLayout) findViewById(R.id.liner_not_personal);
		liner_personal = (LinearLayout) findViewById(R.id.liner_personal);
		iv_is_buy_two = (ImageView) findViewById(R.id.iv_is_buy_two);
		tv_insurance_detail_two = (TextView) findViewById(R.id.tv_insurance_detail_two);
		liner_show_insurance_two = (LinearLayout) findViewById(R.id.liner_show_insurance_two);
		tv_personal_insurance = (TextView) findViewById(R.id.tv_personal_insurance);
		tv_personal_insurance.setOnClickListener(this);
		liner_buy = (LinearLayout) findViewById(R.id.liner_buy);
		liner_buy.setOnClickListener(this);
		liner_buy_two = (LinearLayout) findViewById(R.id.liner_buy_two);
		liner_buy_two.setOnClickListener(this);
		tv_insurance_detail_two.setOnClickListener(this);

		// Both insurance boxes start checked. updateView and onClick read these selected states to
		// decide which premium panel shows.
		iv_is_buy.setSelected(true);
		iv_is_buy_two.setSelected(true);
		et_goods_price.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				tv_insurance_money.setText(text);
				if (!text.equals("")) {
					Double goodPrice = Double.parseDouble(text);
					Double rate = Double.parseDouble(tv_feilv.getText()
							.toString());
					Double sum = goodPrice * rate * 10000;
					// The ".##" pattern keeps at most two decimals and forces no integer digit, so
					// 30.0 prints as "30" and 0.5 as ".5".
					DecimalFormat df = new DecimalFormat(".##");

					String insurance = df.format(sum);
					tv_insurance_price.setText(insurance + "元/车");
				}
			}
		});
		// mTag "9" hides both the accept/refuse bar and the plan area.
		if ("9".equals(mTag)) {
			liner_is_receive.setVisibility(View.GONE);
			carPlanLayout.setVisibility(View.GONE);
		}

		// For mTag "4" with transportFlag "1", a statistics event is sent with an empty JSON map.
		// Transport status "10" then shows the accept/refuse bar, and "20" shows the plan area.
		// With any other flag the plan area shows.
		if ("4".equals(mTag)) {
			if ("1".equals(transportFlag)) {
				Map<String, Object> params1 = new HashMap<String, Object>();
				DataStatisticsConfig.request("Interface_waybill_detail",
						new GsonBuilder().enableComplexMapKeySerialization()
								.create().toJson(params1),
						WaybillDetailHasEntruckActivity.this);
				if ("10".equals(transportStatus)) {
					liner_is_receive.setVisibility(View.VISIBLE);
					carPlanLayout.setVisibility(View.GONE);
				}
				if ("20".equals(transportStatus)) {
					liner_is_receive.setVisibility(View.GONE);
					carPlanLayout.setVisibility(View.VISIBLE);
				}

			} else {
				liner_is_receive.setVisibility(View.GONE);
				carPlanLayout.setVisibility(View.VISIBLE);
			}

		}
		text_price.setOnClickListener(this);
		titleTV.setText("运单详情");

		list = (ListView) findViewById(R.id.list);
		dadpter = new DynamicContentxAdapter(WaybillDetailHasEntruckActivity.this,
				null);
		list.setAdapter(dadpter);
		waybillIdTV.setText(wayBillId);
		// The adapters start on the empty mData lists and are refilled in updateView.
		mCarAdapter = new WaybillCarsAdapter(this, mData.getCars());
		mGoodsAdapter = new WaybillGoodsAdapter(this, mData.getDetails());
		mCarList.setAdapter(mCarAdapter);
		mGoodsList.setAdapter(mGoodsAdapter);

		setListViewHeightBasedOnChildren(mGoodsList);
		setListViewHeightBasedOnChildren(mCarList);

		backRLayout.setOnClickListener(this);
		mCarList.setOnItemClickListener(this);
		mPlanTV.setOnClickListener(this);
		// The car section stays hidden until a load returns at least one car.
		carLLayout.setVisibility(View.GONE);

		setPlanView();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.brinevan.logistics.broadcast.infoRefesh");
		registerReceiver(mReceiver, filter);
		// orderType "1" selects request type "20" and anything else "10". type is sent with every
		// detail request and is reset to "10" after accepting.
		if (getIntent().getStringExtra("orderType").equals("1")) {
			type = "20";
		} else {
			type = "10";
		}
		// onResume also calls loadData, so two loads start on first display; the second interrupts
		// the first if it is still running.
		loadData();
	}

	/**
	 * 判断加载的哪个布局
	 */

	private void setPlanView() {
		// A transportFlag "1" waybill at status "10" leaves the layout as initView set it, so the
		// accept/refuse bar stays in control. Otherwise status "4" shows the plan area with flag
		// "plan", "5" hides it with flag "replan", and any other status hides it.
		if ("1".equals(transportFlag) && "10".equals(transportStatus)) {
			return;

		} else {
			if ("4".equals(statusOrder)) {
				carPlanLayout.setVisibility(View.VISIBLE);
				flag = "plan";
			} else if ("5".equals(statusOrder)) {
				flag = "replan";
				carPlanLayout.setVisibility(View.GONE);
			} else {
				carPlanLayout.setVisibility(View.GONE);

			}
		}
	}

	/**
	 * 刷新详情页面
	 */
	private void updateView() {
		// Copies the loaded order in mData into the views; only mHandler calls this, after a
		// successful load.
		startPointTV.setText(mData.getStartAddress());
		endPointTV.setText(mData.getEndAddress());
		startTimeTV.setText(mData.getStartTime());
		endTimeTV.setText(mData.getEndTime());
		priceTV.setText(mData.getOutPrice() + " 元");
		receiveInfoTV.setText(mData.getReceiveInfo());
		text_price.setText(mData.getLoadWeight());
		tv_content_danhao.setText(wayBillId);

		// Transport type "10" shows the daofu marker; any other type hides it.
		if ("10".equals(mData.getTransType())) {
			tv_transport_daofu.setVisibility(View.VISIBLE);
		} else {
			tv_transport_daofu.setVisibility(View.GONE);
		}
		// 有费率时显示非个人保险，否则显示个人保险
		if (mData.getFeeRate() != null && !mData.getFeeRate().equals("")) {
			// A non-empty fee rate selects the non-personal insurance section. Without one, the
			// personal section shows, and its button opens CustomInsuranceActivity.
			liner_not_personal.setVisibility(View.VISIBLE);
			liner_show_insurance_two.setVisibility(View.GONE);
			liner_show_insurance.setVisibility(View.VISIBLE);
			tv_insurance_price.setText(mData.getInsuranceFee());
			liner_personal.setVisibility(View.GONE);
			// When insurance is required the buy row cannot be clicked, so its box keeps the
			// checked state set in initView.
			if("Y".equals(mData.getNeedInsurance())){//必须购买保险
				liner_buy.setClickable(false);
			}else{
				liner_buy.setClickable(true);
			}
			
		} else {
			liner_personal.setVisibility(View.VISIBLE);
			liner_not_personal.setVisibility(View.GONE);
			// Same rule for the personal box.
			if("Y".equals(mData.getNeedInsurance())){//必须购买保险
				liner_buy_two.setClickable(false);
			}else{
				liner_buy_two.setClickable(true);
			}
		}
		// The premium panel follows the box states. The first box is checked first, so it wins
		// over the second when both are selected.
		if (iv_is_buy.isSelected()) {
			liner_show_insurance_two.setVisibility(View.GONE);
			liner_show_insurance.setVisibility(View.VISIBLE);
		} else {
			if (iv_is_buy_two.isSelected()) {
				liner_show_insurance_two.setVisibility(View.VISIBLE);
				liner_show_insurance.setVisibility(View.GONE);
			} else {
				liner_show_insurance_two.setVisibility(View.GONE);
				liner_show_insurance.setVisibility(View.GONE);
			}
		}
		// These writes do not touch et_goods_price, so the watcher does not run and the server's
		// premium is shown as sent.
		tv_insurance_price.setText(mData.getInsuranceFee() + "元/车");// 显示保费
		tv_insurance_money.setText(mData.getInsuranceLimit());// 显示货物价值
		tv_feilv.setText(mData.getFeeRate());// 显示费率

		if ("1".equals(transportFlag)) {
			iv_yunneng.setBackgroundResource(R.drawable.icon_is_yunneng);
		} else {
			iv_yunneng.setBackgroundResource(R.drawable.icon_isnot_yundan);
		}
		// Per-ton price and price type are written only when non-empty, so an empty value keeps
		// whatever text the view already had.
		if (!TextUtils.isEmpty(mData.getPertonPrice())) {
			pertonTV.setText("(" + mData.getPertonPrice() + "元/吨)");
		}

		if (!TextUtils.isEmpty(mData.getOutPriceType())) {
			priceTypeTV.setText("[" + mData.getOutPriceType() + "]");
		}

		// Extra charges show only when the applied amount is non-empty and not "0". The confirmed
		// amount is appended only under the same test.
		if (!TextUtils.isEmpty(mData.getApplyOtherPrice())
				&& !"0".equals(mData.getApplyOtherPrice())) {
			otherPriceLLayout.setVisibility(View.VISIBLE);
			otherPriceTV.setText(mData.getApplyOtherPrice() + " 元");

			if (!TextUtils.isEmpty(mData.getConfirmOtherPrice())
					&& !"0".equals(mData.getConfirmOtherPrice()))
				otherPriceComfirmTV.setText("[已确认 "
						+ mData.getConfirmOtherPrice() + " 元]");
		} else {
			otherPriceLLayout.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(mData.getNote())) {
			noteLLayout.setVisibility(View.VISIBLE);
			noteTV.setText(mData.getNote());
		} else {
			noteLLayout.setVisibility(View.GONE);
		}

		// 货品明细
		mGoodsAdapter.resetData(mData.getDetails());
		mCarAdapter.resetData(mData.getCars());
		// Heights are measured again after refilling, since the rows changed.
		setListViewHeightBasedOnChildren(mGoodsList);
		setListViewHeightBasedOnChildren(mCarList);

		// 车辆信息
		if (mData.getCars().size() == 0) {
			carLLayout.setVisibility(View.GONE);

		} else {
			carLLayout.setVisibility(View.VISIBLE);
		}
		// 车辆计划信息刷新
		statusOrder = mData.getStatus();
		statusOrder = "4";
		// Re-evaluates the plan area using statusOrder as set just above.
		setPlanView();
	}

	/**
	 * 动态计算ListView高度
	 * 
	 * @param listView
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Same rule as fixListViewHeight: the measured row heights are summed, plus the divider
		// height times (count - 1).
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));

		listView.setLayoutParams(params);

	}

	@Override
	public void onClick(View v) {
		// Dispatches every click listener registered in initView by view id.
		switch (v.getId()) {
		case R.id.rlayout_back:
			// 关闭界面
			finish();
			break;
		case R.id.tv_insurance_detail:
			startActivity(new Intent(this, Insurance_DetailActivity.class)); // 跳转到保险详情
			break;
		case R.id.tv_insurance_detail_two:
			startActivity(new Intent(this, Insurance_DetailActivity.class)); // 跳转到保险详情
			break;
		case R.id.tv_plan_car:
			// The plan button only validates. An empty goods value, or a required but unchecked
			// insurance box, shows a warning dialog; no branch takes any other action.
			if (et_goods_price.getText().toString().trim().equals("")) {
				showDialog("友情提示", "货物价值信息未填写完整哦～");
			} else {
				// The same fee-rate test as updateView decides which of the two boxes applies.
				if (mData.getFeeRate() != null && !mData.getFeeRate().equals("")) {
					if ("Y".equals(mData.getNeedInsurance())) {
						if(!iv_is_buy.isSelected()){
							showDialog("友情提示", "该运单需要购买保险哦～");	
						}
					}
				}else{
					if ("Y".equals(mData.getNeedInsurance())) {//是否必须购买保险（个人情况下）
						if(!iv_is_buy_two.isSelected()){
							showDialog("友情提示", "该运单需要购买保险哦～");	
						}
					}
				}
				
			}
			break;
		case R.id.tv_title_right1:
			// 客服电话
			Tools.makeCall(this, getResources().getString(R.string.service_tel));
			break;
		case R.id.iv_start_warehourse:
			// Shows the start warehouse's work hours; the end icon below shows the end warehouse's
			// hours the same way.
			final GeneralDialogWarehourse dialog = new GeneralDialogWarehourse(
					WaybillDetailHasEntruckActivity.this,
					R.style.Theme_GeneralDialog);
			dialog.dissmissDialog(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setTopContent(mData.getQdStartWorkTime());
			dialog.setBottomContent(mData.getQdEndWorkTime());
			dialog.show();
			break;
		case R.id.iv_end_warehourse:
			final GeneralDialogWarehourse endDialog = new GeneralDialogWarehourse(
					WaybillDetailHasEntruckActivity.this,
					R.style.Theme_GeneralDialog);
			endDialog.setTopContent(mData.getZdStartWorkTime());
			endDialog.setBottomContent(mData.getZdEndWorkTime());
			endDialog.dissmissDialog(new OnClickListener() {

				@Override
				public void onClick(View v) {
					endDialog.dismiss();
				}
			});
			endDialog.show();
			break;
		case R.id.tv_personal_insurance://购买保险（个人情况下）
			// The request code is 200, and the chosen values come back through onActivityResult.
			Intent intent = new Intent(WaybillDetailHasEntruckActivity.this,
					CustomInsuranceActivity.class);
			intent.putExtra("phone", mData.getDdMobile());
			startActivityForResult(intent, 200);
			break;
		case R.id.tv_cancle_receive:
			// Records a statistics event with an empty JSON map before the refusal request is
			// sent.
			Map<String, Object> params1 = new HashMap<String, Object>();
			DataStatisticsConfig.request("Button_cancle_receive_bill", new Gson().toJson(params1), WaybillDetailHasEntruckActivity.this);
			cancleReceive();
			break;
		case R.id.tv_sure_receive:// 接单
			// Records an acceptance event the same way before the accept request.
			Map<String, Object> params = new HashMap<String, Object>();
			DataStatisticsConfig.request("Button_sure_receive_bill", new Gson().toJson(params), WaybillDetailHasEntruckActivity.this);
			sureReceive();
			
			break;
		case R.id.liner_buy_two:
			// Toggles the personal box and its premium panel together.
			if (iv_is_buy_two.isSelected()) {
				iv_is_buy_two.setSelected(false);
				liner_show_insurance_two.setVisibility(View.GONE);
			} else {
				iv_is_buy_two.setSelected(true);
				liner_show_insurance_two.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.liner_buy:
			// Unchecking hides the panel. Checking restores the value and rate from mData, and
			// setting et_goods_price last runs the watcher, so the premium is recomputed from that
			// rate.
			if (iv_is_buy.isSelected()) {
				iv_is_buy.setSelected(false);
				liner_show_insurance.setVisibility(View.GONE);
			} else {
				iv_is_buy.setSelected(true);
				liner_show_insurance.setVisibility(View.VISIBLE);
				tv_insurance_money.setText(mData.getInsuranceLimit());// 显示货物价值
				tv_feilv.setText(mData.getFeeRate());// 显示费率
				et_goods_price.setText(mData.getInsuranceLimit());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 拒绝接单
	 */
	private void cancleReceive() {
		// Sends the refusal for wayBillId through mThread and the shared response holder. When
		// offline, message 4 goes to canclemHandler and lands in its default branch.
		if (Tools.isNetworkConnected(WaybillDetailHasEntruckActivity.this)) {
			if (null != mThread && mThread.isRunning()) {
				mThread.interrupt();
			}
			mThread = new GetDataThread(WaybillDetailHasEntruckActivity.this,
					canclemHandler, Config.getInstance().getURL_cancle_receive(
							wayBillId), data);
			showProgressDialog();
			mThread.start();
		} else {
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			canclemHandler.sendMessage(msg);
		}
	}

	/**
	 * 接单
	 */
	private void sureReceive() {
		// Sends the acceptance for wayBillId the same way; its replies go to suremHandler.
		if (Tools.isNetworkConnected(WaybillDetailHasEntruckActivity.this)) {
			if (null != mThread && mThread.isRunning()) {
				mThread.interrupt();
			}
			mThread = new GetDataThread(WaybillDetailHasEntruckActivity.this,
					suremHandler, Config.getInstance().getURL_sure_receive(
							wayBillId), data);
			showProgressDialog();
			mThread.start();
		} else {
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			suremHandler.sendMessage(msg);
		}
	}

	/**
	 * On a "true" result, a broadcast tells the order list to refresh and this screen closes.
	 * Otherwise the server's error text is shown.
	 */
	private Handler canclemHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				dismissProgressDialog();
				String str = msg.obj.toString();
				data = ((surereceiveResponseData) msg.obj);
				// result is compared as the string "true", not as a boolean.
				if (data.getResult().equals("true")) {
					Tools.showToast(WaybillDetailHasEntruckActivity.this, "拒绝成功!");
					Intent it = new Intent(
							"com.brinevan.logistics.mytranorder.broadcast");
					sendBroadcast(it);
					finish();
				} else {
					Tools.showToast(WaybillDetailHasEntruckActivity.this,
							data.getErrorstr());
				}
				break;
			case 1002:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(WaybillDetailHasEntruckActivity.this,
							msg.obj.toString());
				}
				System.out.println("66666666666666666666666" + msg.obj.toString());
				break;
			default:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(WaybillDetailHasEntruckActivity.this,
							msg.obj.toString());
				}
				System.out.println("66666666666666666666666" + msg.obj.toString());
				break;
			}
		}
	};
	private Handler suremHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				dismissProgressDialog();
				data = ((surereceiveResponseData) msg.obj);
				if (data.getResult().equals("true")) {
					Tools.showToast(WaybillDetailHasEntruckActivity.this, "接单成功!");
					// After acceptance, the detail is requested again with type "10" and the order
					// id the server returned. transportStatus "20" is the accepted state that
					// initView checks.
					type = "10";
					tranOrderId = data.getTranOrderId();
					transportStatus = "20";
					liner_is_receive.setVisibility(View.GONE);
					loadData();
				} else {
					Tools.showToast(WaybillDetailHasEntruckActivity.this,
							data.getErrorstr());
				}
				break;
			case 1002:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(WaybillDetailHasEntruckActivity.this,
							msg.obj.toString());
				}
				break;
			default:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(WaybillDetailHasEntruckActivity.this,
							msg.obj.toString());
				}
				break;
			}
		}
	};

	/**
	 * Shared by loadData, sureReceive and cancleReceive. Each interrupts a thread still running
	 * before replacing it, so a newer request supersedes an older one.
	 */
	private GetDataThread mThread;

	private void showProgressDialog() {
		// Both helpers do nothing until initView has created mDialog.
		if (null != mDialog) {
			mDialog.show();
		}
	}

	private void dismissProgressDialog() {
		if (null != mDialog) {
			mDialog.dismiss();
		}
	}

	private void loadData() {

		// Requests the order by tranOrderId, a fixed "0" argument and type. The reply goes to
		// mHandler and fills mData.
		if (Tools.isNetworkConnected(WaybillDetailHasEntruckActivity.this)) {
			if (null != mThread && mThread.isRunning()) {
				mThread.interrupt();
			}
			mThread = new GetDataThread(WaybillDetailHasEntruckActivity.this,
					mHandler, Config.getInstance().getURL_getTranOrderInfo(
							tranOrderId, "0", type), mData);
			showProgressDialog();
			mThread.start();
		} else {
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mHandler.sendMessage(msg);
		}

	}

	class MyTextWatcher implements TextWatcher {
		private EditText mHolder;

		public MyTextWatcher(EditText mHolder) {
			this.mHolder = mHolder;
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			int position = (Integer) text_price.getTag();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 未返回结果时不处理
		if (data == null) {
			return;
		}
		// Any returned Intent is handled, whatever the request or result code. "value" holds the
		// goods value, "rate" the fee rate and "premium" the premium text.
		String result = data.getStringExtra("value");
		String premium = data.getStringExtra("mileage");
		String costRate = data.getStringExtra("rate");
		String costLimit = data.getStringExtra("premium");
		// On a non-empty value, the non-personal section is shown with its box checked. tv_feilv
		// is set before et_goods_price, so the watcher recomputes the premium with the returned
		// rate and replaces the premium text set just above.
		if (data != null && !"".equals(result)) {
			liner_not_personal.setVisibility(View.VISIBLE);
			liner_personal.setVisibility(View.GONE);
			iv_is_buy.setSelected(true);
			liner_show_insurance.setVisibility(View.VISIBLE);
			tv_insurance_money.setText(result);// 显示货物价值
			tv_insurance_price.setText(costLimit + "元/车");// 显示保费
			tv_feilv.setText(costRate);// 显示费率
			et_goods_price.setText(result);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mReceiver != null) {
			// Pairs with registerReceiver in initView.
			unregisterReceiver(mReceiver);
		}

		dismissProgressDialog();
	}

	/**
	 * Warning dialog with an icon, a title line and a message line; both the confirm button and
	 * the close action just dismiss it.
	 */
	private void showDialog(String title, String str) {

		final GeneralDialogWithImage dialog = new GeneralDialogWithImage(
				WaybillDetailHasEntruckActivity.this,
				R.style.Theme_GeneralDialog);
		dialog.setImage(R.drawable.icon_orange_notify);
		dialog.setContent(title);
		dialog.setContentTwo(str);

		dialog.showMiddleButton("确认", new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.dissmissDialog(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads each time the activity resumes, including after returning from the insurance
		// screen. When that load succeeds, updateView rewrites the insurance texts from the server
		// data.
		loadData();
	}
}
