/*
 * Runs the screen where a driver confirms a dispatch appointment: it shows payee and bank details,
 * takes an expected entry time, and submits the confirmation. Payee fields are filled from intent
 * extras in initView. The time comes from a date-time picker opened when the time field gains
 * focus or is clicked. The agree button validates the time and calls sureAppoint, whose
 * GetDataThread result goes to mSureHandler; that handler also starts a user-info request whose
 * handler starts or stops the keep-alive service. The request methods share mThread and the
 * progress dialog: each interrupts a running thread first, and the handlers dismiss the dialog.
 */
package com.brinevan.logistics.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.data.AppointmentDetailsData;
import com.brinevan.logistics.data.AppointmentTypeData;
import com.brinevan.logistics.data.BankData;
import com.brinevan.logistics.data.BaseData;
import com.brinevan.logistics.data.GetUserInfoData;
import com.brinevan.logistics.manager.KeepLiveManager;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.ui.DateTimePickDialogUtilSpecial;
import com.brinevan.logistics.util.ButtonUtil;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.MOTWaybillUtil;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SureAppointDetailsActivity extends BaseActivity implements View.OnClickListener {
	private Button bt_agree;

	/**
	 * Starts as an empty object, so it is never null until mHandler1 replaces it; its order date
	 * is passed to the picker as the expected date.
	 */
	private AppointmentDetailsData data = new AppointmentDetailsData();
	private BaseData mdata = new BaseData();
	private AppointmentTypeData typeData = new AppointmentTypeData();

	/**
	 * Created lazily by showProgressDialog and then reused for every request.
	 */
	private ProgressDialog mDialog;
	/**
	 * Shared by driverOrederData, sureAppoint and getBankMsg, so starting one request interrupts
	 * whichever of them is still running.
	 */
	private GetDataThread mThread;
	/**
	 * Kept separate from mThread so the user-info request started after a confirmation is not
	 * interrupted by CommonMethod.
	 */
	private GetDataThread mThreadBMySteel;

	private String appointId, appointOrderId;// 预约Id
	private EditText tv_select_time;
	/**
	 * lastStarttime2 is shared by the focus listener and the click case, so together they open the
	 * picker at most once per MAX_CLICK_INTERVAL.
	 */
	private long lastStarttime, lastStarttime2;
	private String vechile;

	private String userphone;

	
	private TextView tv_money_person,tv_mobile,tv_bank,tv_bank_account;//现金钱款人、钱款人电话、开户行、银行账号
	private BankData bankData = new BankData();//货款账户信息bankData

	private String weight;
	private String url;
	private String expectedArriveDate;
	private String userId;
	private String driverAppointDate;

	private GetUserInfoData mUserInfoData = new GetUserInfoData();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sure_appoint_details);
	
	
		initView();
		
		// Read after initView but before any click can happen; sureAppoint later puts both ids
		// into the confirmation URL.
		appointId = getIntent().getStringExtra("appointId");
		appointOrderId = getIntent().getStringExtra("appointOrderId");
	


	}

	/**
	 * 描述：初始化控件
	 * 
	 */
	private void initView() {
		// 返回键
		RelativeLayout rlayoutBack = (RelativeLayout) findViewById(R.id.rlayout_back);
		rlayoutBack.setOnClickListener(this);
		// 设置标题
		TextView textView = (TextView) findViewById(R.id.tv_title_content);
		textView.setText("签到派单");
		RelativeLayout rllPhone = (RelativeLayout) findViewById(R.id.rlayout_phone);
		rllPhone.setVisibility(View.GONE);

		bt_agree = (Button) findViewById(R.id.bt_agree);
	
		bt_agree.setOnClickListener(this);
	

		
	    tv_money_person = (TextView) findViewById(R.id.tv_money_person);
		tv_mobile = (TextView) findViewById(R.id.tv_moblie);
		tv_bank = (TextView) findViewById(R.id.tv_bank);
		tv_bank_account = (TextView) findViewById(R.id.tv_bank_account);

		userId = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
		userphone = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverphone");
		vechile = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.drivevechile");

		tv_select_time = (EditText) findViewById(R.id.tv_select_time);

		// 获得焦点时弹出时间选择框
		tv_select_time.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {

					hideinput();
					long currentTime = Calendar.getInstance().getTimeInMillis();
					// A second trigger within 1000 ms of the last opening is ignored, so focus and
					// click arriving close together do not stack two pickers.
					if (currentTime - lastStarttime2 < MAX_CLICK_INTERVAL) {
						return;
					}
					lastStarttime2 = currentTime;

					String expectedArriveDate = "";
					if (data != null) {
						expectedArriveDate = data.getOrderDate();
					}

					DateTimePickDialogUtilSpecial dateTimePicKDialog=new DateTimePickDialogUtilSpecial(
							SureAppointDetailsActivity.this, expectedArriveDate, "1");
					dateTimePicKDialog.dateTimePicKDialog(tv_select_time);

				}
			}
		});

		tv_select_time.setOnClickListener(this);
		
		
			// The payee, phone, bank and card values come from the launching intent and stay on
			// screen unless a bank response with display type "500" overwrites them.
			String person = getIntent().getStringExtra("person");
			String mobile = getIntent().getStringExtra("mobile");
			String bank = getIntent().getStringExtra("bank");
			String bankCard = getIntent().getStringExtra("bankCard");

			tv_money_person.setText(person);
			tv_mobile.setText(mobile);
		
			tv_bank.setText(bank);
			tv_bank_account.setText(bankCard);
		
		
	}

	

	/**
	 * 描述：获取当前时间
	 * 
	 * @return
	 */
	private String getTime() {
		// Pattern gives minute precision with a space between date and time, the same shape the
		// submit step expects from the time field.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return formatter.format(curDate);
	}

	/**
	 * Debounce window in milliseconds for opening the time picker.
	 */
	int MAX_CLICK_INTERVAL = 1000;

	public void hideinput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Uses the time field's window token so the keyboard is dismissed before the picker
		// appears over it.
		imm.hideSoftInputFromWindow(tv_select_time.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 返回键
		case R.id.rlayout_back:
			finish();
			break;
		case R.id.bt_agree:// 确认预约申请

			String appointTime = tv_select_time.getText().toString();
			// Fewer than 10 characters cannot hold even the "yyyy-MM-dd" date part, so such text
			// is rejected with a prompt.
			if (appointTime == null || "".equals(appointTime) || appointTime.length() < 10) {
				Tools.showToast(SureAppointDetailsActivity.this, "请选择预计进厂时间");
				return;

			}

			// Text "yyyy-MM-dd HH:mm" becomes "yyyy-MM-dd%20HH:mm:00": the space is escaped for
			// the URL and seconds are appended.
			String new_Time = appointTime.replace(" ", "%20") + ":00";

			// Submits only when ButtonUtil.isFastDoubleClick returns false for this button within
			// a 1000 ms window.
			if (!ButtonUtil.isFastDoubleClick(R.id.bt_agree, 1000L)) {
				sureAppoint(new_Time);
			}
			
		
			break;

		case R.id.tv_select_time:// 选择时间

			hideinput();
			long currentTime = Calendar.getInstance().getTimeInMillis();
			if (currentTime - lastStarttime2 < MAX_CLICK_INTERVAL) {
				return;

			}
			lastStarttime2 = currentTime;

			String expectedArriveDate = "";
			if (data != null) {
				expectedArriveDate = data.getOrderDate();
			}

			DateTimePickDialogUtilSpecial dateTimePicKDialog=new DateTimePickDialogUtilSpecial(
					SureAppointDetailsActivity.this, expectedArriveDate, "2");
			dateTimePicKDialog.dateTimePicKDialog(tv_select_time);

			break;

		
		}
		
		
		
		
	}

	
	// 司机订单详情
	protected void driverOrederData(String url) {
		// 后去网络状态
		if (Tools.isNetworkConnected(this)) {
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			// The parsed order details arrive in mHandler1, which stores them in data.
			mThread = new GetDataThread(this, mHandler1, url, data);
			mThread.start();
			showProgressDialog();

		} else {

			mHandler1.sendEmptyMessage(4);
		}

	}

	private void sureAppoint(String appointTime) {

		// 后去网络状态
		if (Tools.isNetworkConnected(this)) {
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			// Coordinates come from intent extras; concatenating with "" turns a missing extra
			// into the literal text "null" in the URL.
			String lng = getIntent().getStringExtra("lng");
			String lat = getIntent().getStringExtra("lat");

			showProgressDialog();
			// The server reply is parsed into typeData and delivered to mSureHandler.
			mThread = new GetDataThread(this, mSureHandler,
					Config.getInstance().sureAppoint(appointOrderId, appointId, lat
							+ "", lng + "", appointTime), typeData);
			mThread.start();
		

		} else {

			// mSureHandler has no case 4, so this message falls to its default branch, which
			// dismisses the dialog and toasts the network-error constant.
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mSureHandler.sendMessage(msg);
		}

	}
	
	
	
	
	
	// 获取钱款人信息网络请求

	protected void getBankMsg() {
		// 后去网络状态
		if (Tools.isNetworkConnected(this)) {
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			
			// Uses the appointId extra directly; it is the same value that onCreate stores in the
			// field.
			String url = Config.getInstance().getBankMsg(getIntent().getStringExtra("appointId"));
			showProgressDialog();
			mThread = new GetDataThread(this, mBankHandler, url, bankData);
			mThread.start();

		} else {

			// An empty message with code 4 makes mBankHandler show the net_not_connected string
			// resource.
			mBankHandler.sendEmptyMessage(4);
		}

	}

	// 司机订单详情
private Handler mHandler1 = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Every message, whether success or error, first dismisses the dialog and interrupts
			// and clears mThread.
			CommonMethod();
			switch (msg.what) {
			case 1001:

				data = (AppointmentDetailsData) msg.obj;
			
				break;
			case 4:

				Tools.showToast(SureAppointDetailsActivity.this,
						getResources().getString(R.string.net_not_connected));
				break;
			case 1002:
				if (msg.obj != null) {
					Tools.showToast(SureAppointDetailsActivity.this,
							msg.obj.toString());
				}

				break;
			default:
				if (msg.obj != null) {
					Tools.showToast(SureAppointDetailsActivity.this,
							msg.obj.toString());
				}

			}
		}
	};

	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1001:

				// On success this handler toasts and closes the screen.
				CommonMethod();
				mdata = (BaseData) msg.obj;
				Tools.showToast(SureAppointDetailsActivity.this, "预约成功！");
				finish();
				break;
			case 4:
				CommonMethod();
				Tools.showToast(SureAppointDetailsActivity.this,
						getResources().getString(R.string.net_not_connected));
				break;
			case 1002:
				CommonMethod();
				if (msg.obj != null) {
					Tools.showToast(SureAppointDetailsActivity.this,
							msg.obj.toString());
				}

				break;
			default:
				CommonMethod();
				if (msg.obj != null) {
					Tools.showToast(SureAppointDetailsActivity.this,
							msg.obj.toString());
				}

			}
		}
	};

	private Handler mSureHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1001:

				// On success, any earlier user-info request is interrupted before a fresh one
				// starts, whatever the confirmation result is.
				dismissProgressDialog();
				if (mThreadBMySteel != null && mThreadBMySteel.isRunning()){
					mThreadBMySteel.interrupt();
					mThreadBMySteel = null;
				}
				
				mThreadBMySteel = new GetDataThread(SureAppointDetailsActivity.this, mHandlerBMySteel,
						Config.getInstance().getURL_getUserInfo(),	mUserInfoData);
				mThreadBMySteel.start();
				
				typeData = (AppointmentTypeData) msg.obj;

				// The screen closes only when the result is "true": jump type "500" shows the
				// server's error text, and any other jump type shows a fixed success toast. Any
				// other result leaves the screen open with no message.
				if (typeData != null && typeData.getResult().equals("true")) {
					if ("500".equals(typeData.getJumpType())) {
						Tools.showToastNew(SureAppointDetailsActivity.this, typeData.getErrorstr());
						finish();
					} else {
						Tools.showToast(SureAppointDetailsActivity.this, "操作成功");
						finish();
					}
				

				}
				break;
			case 1002:
				dismissProgressDialog();
				if (msg.obj != null) {
					// An error text containing a fixed substring is shown in a one-button dialog
					// that closes the screen when acknowledged; other errors are toasted and the
					// screen stays open.
					if (msg.obj.toString().contains("庆华")){
						Tools.commonDialogOneBtn(SureAppointDetailsActivity.this,
								"温馨提示", "" + msg.obj.toString(), "我知道了",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										dialogInterface.dismiss();
										finish();
									}
								});
					} else {
						Tools.showToast(SureAppointDetailsActivity.this,
								msg.obj.toString());
					}
				}

				break;
			default:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(SureAppointDetailsActivity.this,
							msg.obj.toString());
				}

			}
		}
	};

	
	
	private Handler mBankHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1001:

				CommonMethod();
				bankData = (BankData) msg.obj;
				
				// With result "true", only display type "500" replaces the intent-supplied payee
				// fields; any other result toasts the server's error text.
				if ("true".equals(bankData.getResult())){

					if (bankData != null && "500".equals(bankData.getDisplayType())) {
						
						tv_money_person.setText(bankData.getPayeeContact());
						tv_mobile.setText(bankData.getPayeeMobile());
						tv_bank.setText(bankData.getBankBranch());
						tv_bank_account.setText(bankData.getBankAccount());
					}

				}else{
					
					Tools.showToast(SureAppointDetailsActivity.this, bankData.getErrorstr());
				}
				break;
			case 4:
				CommonMethod();
				Tools.showToast(SureAppointDetailsActivity.this,
						getResources().getString(R.string.net_not_connected));
				break;
			case 1002:
				CommonMethod();
				if (msg.obj != null) {
					Tools.showToast(SureAppointDetailsActivity.this,
							msg.obj.toString());
				}

				break;
			default:
				CommonMethod();
				if (msg.obj != null) {
					Tools.showToast(SureAppointDetailsActivity.this,
							msg.obj.toString());
				}

			}
		}
	};
	// 获取用户信息，更新keep-alive服务和运单信息
	private Handler mHandlerBMySteel = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Only code 1001 is handled; other codes are dropped silently, and this handler never
			// touches mThread or the dialog.
			switch (msg.what) {
			case 1001:

				mUserInfoData = (GetUserInfoData) msg.obj;

				// A non-empty load list starts the keep-alive service; a null or empty list stops
				// it.
				if (mUserInfoData.getLoadList() != null
						&& mUserInfoData.getLoadList().size() > 0) {
					// 开始keep-alive服务
					KeepLiveManager.getInstance().startKeepLiveService();
				} else {
					// 停止keep-alive服务
					KeepLiveManager.getInstance().stopKeepLiveService();
				}

				// The same user info is then handed to MOTWaybillUtil to process waybill data.
				MOTWaybillUtil.ResolveMOTWaybillInfo(SureAppointDetailsActivity.this, mUserInfoData);
				break;

			}
		};
	};

	// 停止读条
	private void CommonMethod() {
		// Used by mHandler1, mHandler and mBankHandler; mSureHandler only dismisses the dialog, so
		// its thread reference is replaced on the next request.
		dismissProgressDialog();
		if (mThread != null) {

			mThread.interrupt();
			mThread = null;
		}
	}

	/***
	 * 取消进度条
	 */
	public void dismissProgressDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	/***
	 * 显示进度条
	 */
	public void showProgressDialog() {

		// Created once and reused, and made non-cancelable so the user cannot dismiss it while a
		// request runs.
		if (mDialog == null) {
			mDialog = Tools.createProgressDialog(this);
		}
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();

	}

	@Override
	protected void onDestroy() {
		// Dismissing before destruction keeps the dialog from outliving the activity's window.
		if (mDialog != null) {
			dismissProgressDialog();
		}

		super.onDestroy();
	}

	
}
