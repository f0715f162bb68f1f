/*
 * Shows one transport order's vehicle on three swipeable pages: tracking, details and route. On
 * create it reads the order identifiers from the intent, decides from the car status whether
 * buttons are shown, and builds the pages in an order chosen by a stored preference. It then
 * fetches order info on a background GetDataThread whose result returns through mHandler. The
 * header tabs switch pages through refreshPos and ask that page's fragment to reload, while the
 * title-bar button opens a customer-feedback page in AdActivity.
 */
package com.brinevan.logistics.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.activity.web.AdActivity;
import com.brinevan.logistics.adapter.SupportFragmentAdapter;
import com.brinevan.logistics.data.GetTranOrderInfoData;
import com.brinevan.logistics.fragment.CarDetailFragment;
import com.brinevan.logistics.fragment.CarDetailFragmentNew;
import com.brinevan.logistics.fragment.CarLineFragment;
import com.brinevan.logistics.fragment.CarStatusFragment;
import com.brinevan.logistics.fragment.CarStatusFragmentNew;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.SoftHideKeyBoardUtil;
import com.brinevan.logistics.util.Tools;

import java.util.ArrayList;

/**
 * 车辆详情页面
 * 
 */
public class CarDetailActivity extends BaseActivity implements View.OnClickListener {

	private final static String TAG = CarDetailActivity.class.getSimpleName();
	private final static boolean DEBUG = LogisticsSteel.GLOBAL_DEBUG;
	private ViewPager mViewPager;

	/**
	 * Starts at -1 so the first refreshPos call always moves the pager.
	 */
	private int mPosition = -1;

	private SupportFragmentAdapter MSupFraAdapter;

	private CarDetailFragment detailFragment;
	private CarDetailFragmentNew detailFragmentNew;
	private CarStatusFragment statusFragment;
	private CarStatusFragmentNew statusFragmentNew;
	private CarLineFragment lineFragment;

	public String tranOrderId;
	public String wayBillId;
	public String carId;
	public String carName;
	public String loadingBillId;
	public String plan = "1";
	/**
	 * Static, so it is shared by every instance of this activity.
	 */
	public static String isLosing = "";
	public String carMobile;
	public String carUserName;

	private TextView titleTV;
	private TextView leftTV;
	private TextView middleTV;
	private TextView rightTV;
	private RelativeLayout rlayout_back;
	private RelativeLayout rlayout_phone;

	private ImageView phone;
	/**
	 * 获取车辆详情 返回的数据
	 */
	private GetTranOrderInfoData mData = new GetTranOrderInfoData();

	/* 请求状态成功 */
	private static final int REQUEST_CODE_GENERAL_SUCCEED = 1001;
	/* 请求状态错误 */
	private static final int REQUEST_CODE_GENERAL_ERROR = 1002;

	private GetDataThread mThread;
	private ProgressDialog mDialog;

	/**
	 * Stays true unless carStatus parses to a number of 40 or more.
	 */
	public boolean showButton = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_detail);
		tranOrderId = getIntent().getStringExtra("tranOrderId");
		// A null value is also empty, so each missing extra ends up as "". The same pattern
		// repeats for the extras below.
		if (tranOrderId == null && TextUtils.isEmpty(tranOrderId)) {
			tranOrderId = "";
		}
		wayBillId = getIntent().getStringExtra("wayBillId");
		if (wayBillId == null && TextUtils.isEmpty(wayBillId)) {
			wayBillId = "";
		}

		carId = getIntent().getStringExtra("carId");
		if (carId == null && TextUtils.isEmpty(carId)) {
			carId = "";
		}

		carName = getIntent().getStringExtra("carName");
		if (carName == null && TextUtils.isEmpty(carName)) {
			carName = "";
		}

		loadingBillId = getIntent().getStringExtra("loadingBillId");
		if (loadingBillId == null && TextUtils.isEmpty(loadingBillId)) {
			loadingBillId = "";
		}

		// Overwrites the default "1". A missing extra therefore gives "", which loadData treats
		// like any value other than "0".
		plan = getIntent().getStringExtra("plan");
		if (plan == null && TextUtils.isEmpty(plan)) {
			plan = "";
		}

		String carStatus = getIntent().getStringExtra("carStatus");

		// Example: "35" gives true and "40" gives false. A missing or non-numeric status throws
		// inside the try, so showButton keeps its default of true.
		try {
			if (Integer.parseInt(carStatus) < Integer.parseInt("40")) {
				showButton = true;
			} else {
				showButton = false;
			}
		} catch (Exception e) {
			// 当carStatus无法解析时不做处理
		}

		SoftHideKeyBoardUtil.assistActivity(this);
		initView();
		loadData();
	}

	/** 请求车辆详情 */
	private void loadData() {
		if (Tools.isNetworkConnected(this)) {

			// A request still running is interrupted before a new thread replaces it.
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}

			showProgressDialog();
			// With plan "0" the request uses tranOrderId alone. Any other value, including "",
			// uses the URL built from loadingBillId and tranOrderId.
			if ("0".equals(plan)) {
				mThread = new GetDataThread(this, mHandler, Config.getInstance().getURL_getTranOrderInfo(tranOrderId), mData);
			} else {
				mThread = new GetDataThread(this, mHandler, Config.getInstance()
						.getURL_getTranOrderInfomy(loadingBillId, tranOrderId), mData);
			}
			mThread.start();
		} else {
			// Offline, the message code 4 matches neither named code. The default branch therefore
			// dismisses the dialog and toasts NET_NOT_CONNECTED.
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Created on the UI thread with the no-argument constructor, so handleMessage runs on the UI
	 * thread and can touch dialogs and toasts.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			case REQUEST_CODE_GENERAL_SUCCEED: {

				dismissProgressDialog();

				// A successful result replaces mData and is handed only to detailFragment, through
				// its mData_sec field.
				mData = (GetTranOrderInfoData) msg.obj;
				detailFragment.mData_sec = mData;
				if (mData.getCars() != null && !mData.getCars().isEmpty()) {
					// Stores the first car's id in preferences, but only when the car list is
					// present and non-empty.
					PrefsUtils.getInstance().setValue("com.brinevan.logistics.carid", mData.getCars().get(0).getId());
				}

				break;
			}
			case REQUEST_CODE_GENERAL_ERROR: {

				dismissProgressDialog();

				if (msg.obj != null) {
					Tools.showToast(CarDetailActivity.this, msg.obj.toString());
				}
				break;
			}
			default: {
				dismissProgressDialog();

				if (msg.obj != null) {
					Tools.showToast(CarDetailActivity.this, msg.obj.toString());
				}
				break;
			}
			}
		}
	};

	private void initView() {
		// The dialog is created up front and hidden at once, so later showProgressDialog calls
		// have one to show.
		mDialog=Tools.createProgressDialog(this);
		dismissProgressDialog();
		mViewPager = (ViewPager) findViewById(R.id.view_pager);

		rlayout_back = (RelativeLayout) findViewById(R.id.rlayout_back);
		rlayout_back.setOnClickListener(this);
		titleTV = (TextView) findViewById(R.id.tv_title_content);

		Button feedBack = (Button) findViewById(R.id.add_car_exchange);
		feedBack.setText("客服反馈");
		feedBack.setVisibility(View.VISIBLE);
		feedBack.setOnClickListener(this);

		leftTV = (TextView) findViewById(R.id.tv_header_left);
		middleTV = (TextView) findViewById(R.id.tv_header_middle);
		rightTV = (TextView) findViewById(R.id.tv_header_right);

		titleTV.setText(carName);

		leftTV.setOnClickListener(this);
		middleTV.setOnClickListener(this);
		rightTV.setOnClickListener(this);

		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		detailFragment = new CarDetailFragment();
		statusFragment = new CarStatusFragment();

		detailFragmentNew = new CarDetailFragmentNew();
		statusFragmentNew = new CarStatusFragmentNew();

		lineFragment = new CarLineFragment();
		// Under "V1" the page order is statusFragmentNew, detailFragmentNew, then the route page,
		// and the tab labels follow that order. Otherwise the order is detailFragment,
		// statusFragment, then the route page.
		if ("V1".equals(PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.use.newpage"))) {
			fragments.add(statusFragmentNew);
			fragments.add(detailFragmentNew);
			leftTV.setText("跟踪");
			middleTV.setText("详情");

		} else {
			leftTV.setText("详情");
			middleTV.setText("跟踪");
			fragments.add(detailFragment);
			fragments.add(statusFragment);
		}
		fragments.add(lineFragment);

		// 装上Fragment的适配器
		MSupFraAdapter = new SupportFragmentAdapter(getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(MSupFraAdapter);
		// With three pages, a limit of 3 keeps every page's fragment attached once created. This
		// is what lets the isAdded checks in onClick tell which fragment set is in use.
		mViewPager.setOffscreenPageLimit(3);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlayout_back:
			finish();
			break;
		case R.id.rlayout_phone: {
			Tools.makeCall(this, mData.getDdMobile());
			break;
		}
		// The tab handlers refresh the fragment on the tab's page: under V1 the left tab shows
		// statusFragmentNew and the middle one detailFragmentNew.
		case R.id.tv_header_left: {
			leftTV.setBackgroundResource(R.drawable.button_blue);
			middleTV.setBackgroundResource(R.drawable.white_right);
			rightTV.setBackgroundResource(R.drawable.white_right);
			leftTV.setTextColor(getResources().getColor(R.color.bg_white));
			middleTV.setTextColor(getResources().getColor(R.color.blue_dan));
			rightTV.setTextColor(getResources().getColor(R.color.blue_dan));
			// The page switches first, and then the fragment shown on it reloads its data.
			refreshPos(0);
			if (statusFragmentNew.isAdded()) {
				statusFragmentNew.getData();
			} else {
				// Without V1, statusFragmentNew is never added, so page 0 holds detailFragment.
				detailFragment.getData();
			}
			break;
		}
		case R.id.tv_header_middle:
			leftTV.setBackgroundResource(R.drawable.white_left);
			middleTV.setBackgroundResource(R.drawable.button_blue);
			rightTV.setBackgroundResource(R.drawable.white_right);
			leftTV.setTextColor(getResources().getColor(R.color.blue_dan));
			middleTV.setTextColor(getResources().getColor(R.color.bg_white));
			rightTV.setTextColor(getResources().getColor(R.color.blue_dan));
			refreshPos(1);
			if (detailFragmentNew.isAdded()) {
				detailFragmentNew.getData();
			} else {
				// Without V1, detailFragmentNew is never added, so page 1 holds statusFragment.
				statusFragment.getData();
			}
			break;
		case R.id.tv_header_right:
			leftTV.setBackgroundResource(R.drawable.white_left);
			middleTV.setBackgroundResource(R.drawable.white_right);
			rightTV.setBackgroundResource(R.drawable.button_blue);
			leftTV.setTextColor(getResources().getColor(R.color.blue_dan));
			middleTV.setTextColor(getResources().getColor(R.color.blue_dan));
			rightTV.setTextColor(getResources().getColor(R.color.bg_white));
			refreshPos(2);
			lineFragment.getData();
			break;
		case R.id.add_car_exchange:
			// The userId in the feedback link is read from this preference key.
			String token=PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
			// Example: wayBillId "W1" and userId "9" give DOMAIN +
			// "/feedbackQuestion.htm?waybillNum=W1&projectId=83&userId=9".
			String feedBackUrl=Config.DOMAIN+"/feedbackQuestion.htm?waybillNum="+wayBillId+"&projectId=83&userId="+token;
			feedBackUrl=feedBackUrl.replace("http://", "");
			Intent intent=null;
			intent=new Intent(this, AdActivity.class);
			intent.putExtra("flag", feedBackUrl);
			intent.putExtra("position", 102);
			intent.putExtra("title", "客服反馈");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Moves the pager only when newPos differs from the last position set through this method.
	 */
	public void refreshPos(int newPos) {

		if (mPosition == newPos) {
			return;
		}
		mPosition = newPos;

		mViewPager.setCurrentItem(newPos);
	}

	public void showProgressDialog() {

		if (mDialog != null) {
			mDialog.show();
		}
	}

	public void dismissProgressDialog() {

		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the progress dialog if it is still showing when the activity is destroyed.
		dismissProgressDialog();
	}
}
