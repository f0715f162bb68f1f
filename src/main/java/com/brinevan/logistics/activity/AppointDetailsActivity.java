/*
 * Shows one forecast appointment for the driver, loaded from the server by the intent's
 * "appointId", and lets the driver confirm it with a weight, a departure time and an expected
 * unloading arrival time. Pressing the agree button fetches the payee bank details, shows a
 * confirmation dialog, then submits through loadgetCaptchaData (or first through getUserInfo when
 * stored user details are empty). After a submission result arrives, user info is fetched again to
 * start or stop the keep-alive service. The detail load, bank query and submission share the
 * single mThread field: each new request interrupts a running one, and CommonMethod clears it when
 * a result comes back. Results return through Handlers that run on the main thread.
 */
package com.brinevan.logistics.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.adapter.GetGrabOrderAdapter;
import com.brinevan.logistics.data.AppointmentDetailsData;
import com.brinevan.logistics.data.AppointmentTypeData;
import com.brinevan.logistics.data.BankData;
import com.brinevan.logistics.data.BaseData;
import com.brinevan.logistics.data.GetUserInfoData;
import com.brinevan.logistics.manager.KeepLiveManager;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.ui.DateTimePickDialogUtilSpecial;
import com.brinevan.logistics.ui.DialogBankMsg;
import com.brinevan.logistics.ui.GeneralDialogWithButton;
import com.brinevan.logistics.util.ButtonUtil;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.FileUtils;
import com.brinevan.logistics.util.MOTWaybillUtil;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.ProxyLocation;
import com.brinevan.logistics.util.Tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 预报明细
 */
public class AppointDetailsActivity extends CheckPermissionsActivity implements OnClickListener{
	
	private LinearLayout liner_appoint_weight;//预约标题栏
	private RelativeLayout rlayout_appoint;//审核通过--设置为立即预报可选
	private TextView tv_appoint_weight;//预报重量
	private TextView tv_status;//预报状态
	private LinearLayout liner_appoint_status;//预约状态栏
	private TextView tv_remark;//备注
	private EditText et_weight;//确认重量
	private EditText tv_select_time;//确认发车时间
	private EditText tv_arrive_time;//预计到卸点时间
	private TextView tv_customer;//客户姓名
	private Button bt_agree;//同意预报按钮
	private LinearLayout liner_phone_number;//电话号码
	private TextView tv_phone_number;//电话
	
	private ProgressDialog mDialog;
	/**
	 * Time of the last arrival-time picker opening; the focus and click listeners share it so one
	 * tap opens only one dialog.
	 */
	private long lastStarttime;
	/**
	 * Same debounce timestamp for the departure-time picker.
	 */
	private long lastStarttime2;
	
	// 载运信息
    private TextView tv_waybillId;		//运单号
    private TextView tv_content_startname;	//装点信息
    private TextView tv_content_endname;		//卸点信息
    private TextView tv_productTypeName;		//货物名称
    private TextView tv_weight;		//预估货量
    private TextView tv_startTime;		//发布时间
    private TextView tv_appoint_money;//预申货运费
    /**
     * mThread carries the detail load, bank query and submission in turn; mThreadBMySteel fetches
     * user info after a submission.
     */
    private GetDataThread mThread,mThreadBMySteel;
	private String type;
	/**
	 * Starts non-null so the pickers can read an order date before the detail load finishes;
	 * replaced by the parsed result in mHandler1.
	 */
	private AppointmentDetailsData data = new AppointmentDetailsData();//预报明细
	/**
	 * url is shared and rebuilt before each request that uses it, so its value is only meaningful
	 * right after assignment.
	 */
	private String url,url1;//确认预报
	private String userId,userphone,vechile;
	private PrefsUtils preUtils;
	
	private ProxyLocation pLocation;
	/**
	 * Stay 0 until a location callback or cached fix sets them, and are sent as text, e.g. 0
	 * becomes "0.0".
	 */
	private double lng = 0,lat = 0;
	
	private BankData bankData = new BankData();//银行卡信息
	
	private BaseData mdata = new BaseData();
	
	/**
	 * Captured when the dialog's confirm button is pressed, so mHandlerUserInfo can reuse them if
	 * submission must wait for a user-info fetch.
	 */
	private String expectedArriveDate,driverAppointDate,weight;
	/**
	 * Filled both by getUserInfo and by the fetch that runs after a successful submission.
	 */
	private GetUserInfoData mUserInfoData = new GetUserInfoData();
	private GetDataThread mGetUserInfoThread;//获取用户信息
	private AppointmentTypeData typeData = new AppointmentTypeData();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appoint_details);
		initView();
	}

	/**
	 * Binds views and listeners, reads the stored user values, sets prefills for type "2", starts
	 * or reuses location, and finally requests the detail data.
	 */
	private void initView() {
		RelativeLayout rlayout_back = (RelativeLayout) findViewById(R.id.rlayout_back);
		rlayout_back.setOnClickListener(this);
		TextView tv_title_content = (TextView) findViewById(R.id.tv_title_content);
		tv_title_content.setText("预报明细");
		RelativeLayout rlyout_phone = (RelativeLayout) findViewById(R.id.rlayout_phone);
		rlyout_phone.setVisibility(View.GONE);
		// 获得全局变量
		tv_waybillId = (TextView) findViewById(R.id.tv_waybillId);
		tv_content_startname = (TextView)findViewById(R.id.tv_content_startname);
		tv_content_endname = (TextView)findViewById(R.id.tv_content_endname);
		tv_productTypeName = (TextView)findViewById(R.id.tv_productTypeName);
		tv_weight = (TextView)findViewById(R.id.tv_weight);
		tv_appoint_money = (TextView)findViewById(R.id.tv_price);
		tv_startTime = (TextView)findViewById(R.id.tv_startTime);
		tv_appoint_weight = (TextView) findViewById(R.id.tv_appoint_weight);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		liner_appoint_status = (LinearLayout) findViewById(R.id.liner_appoint_status);
		liner_appoint_weight = (LinearLayout) findViewById(R.id.liner_appoint_weight);	
		rlayout_appoint = (RelativeLayout) findViewById(R.id.rlayout_appoint);
		bt_agree = (Button) findViewById(R.id.bt_agree);
		bt_agree.setOnClickListener(this);
		et_weight = (EditText) findViewById(R.id.et_weight);
		tv_select_time = (EditText) findViewById(R.id.tv_select_time);
		tv_status = (TextView) findViewById(R.id.tv_status);
		//获取用户信息
		userId = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
		userphone = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverphone");   //手机号
		vechile = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.drivevechile");     //车辆
		liner_phone_number = (LinearLayout) findViewById(R.id.liner_phone_number);
		tv_customer = (TextView) findViewById(R.id.tv_customer);
		liner_phone_number.setOnClickListener(this);
		tv_phone_number = (TextView) findViewById(R.id.tv_phone_number);
		tv_select_time = (EditText) findViewById(R.id.tv_select_time);
		// Focus and click both open the picker, because a tap on an unfocused field may fire only
		// the focus event.
		tv_select_time.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					hideinput();
					long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
					// Example: focus at 5000 ms sets the stamp; a click at 5200 ms gives 200 <
					// 1000 and is skipped, so only one dialog appears.
					if (currentTimeMillis - lastStarttime2 >= 1000) {
						lastStarttime2 = currentTimeMillis;
						String time = "";
						// The departure picker is seeded with the order date; the arrival picker
						// below is seeded with the current time.
						if(data!=null)
						time = data.getOrderDate();
						new DateTimePickDialogUtilSpecial(AppointDetailsActivity.this,time,"1").dateTimePicKDialog(tv_select_time);
					}
					// Clearing focus lets the next tap gain focus again and reopen the picker.
					tv_select_time.clearFocus();
				}

			}
		});
		tv_select_time.setOnClickListener(this);
		tv_arrive_time = (EditText) findViewById(R.id.tv_arrive_time);
		tv_arrive_time.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					hideinput();
					long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
					if (currentTimeMillis - lastStarttime >= 1000) {
						lastStarttime = currentTimeMillis;
						String time = getTime();
						new DateTimePickDialogUtilSpecial(AppointDetailsActivity.this,time,"2").dateTimePicKDialog(tv_arrive_time);
					}
					tv_arrive_time.clearFocus();
				}

			}
		});

		// type 为 2 时预填默认重量和时间
		type = getIntent().getStringExtra("type");
		// Both prefill paths put "30" in the weight and the current time in "yyyy-MM-dd HH:mm"
		// form into both time fields; initData applies the same prefill only when type is not "2",
		// so it happens at most once.
		if("2".equals(type)){
			et_weight.setText("30");
			String time = gettime();
			tv_select_time.setText(time);
			tv_arrive_time.setText(time);
		}
		// 定位
		pLocation = new ProxyLocation(this){
			@Override
			public void success(String message) {
				AppointDetailsActivity.this.lng = getLongitude();
				AppointDetailsActivity.this.lat = getLatitude();
			}
			@Override
			public void fail(String message) {
				Tools.showToast(AppointDetailsActivity.this, "定位失败...");
			}
		};
		preUtils = PrefsUtils.getInstance();
		// 检查权限
		needPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
		// When countTime exceeds 5, location is restarted once permissions are granted; otherwise
		// the coordinates pLocation already holds are used straight away.
		if (pLocation.countTime() > 5) {
			if (checkPermissions(needPermissions)) {
				init();
			}
		} else {
			lng = pLocation.getLongitude();
			lat = pLocation.getLatitude();
		}
		tv_arrive_time.setOnClickListener(this);
		// The detail request is built from the same intent extra used later for the bank query and
		// the submission.
		url1 = Config.getInstance().getAppointDetail(getIntent().getStringExtra("appointId"));
		driverOrederData(url1);
	}
	
	/**
	 * Formats the current moment as "yyyy-MM-dd HH:mm"; getTime below yields the same pattern from
	 * System.currentTimeMillis.
	 */
	private String gettime() {
		Calendar instance = Calendar.getInstance();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String format = simpleDateFormat.format(instance.getTime());
		return format;
	}

	private String getTime(){
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	    return sDateFormat.format(new Date(System.currentTimeMillis()));
	}
	
	/**
	 * Uses the departure field's window token; it hides the keyboard for either time field since
	 * both share one window.
	 */
	public void hideinput() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(tv_select_time.getWindowToken(), 0);// 收起输入法
	}
	
	/**
	 * 初始化数据更新页面
	 * @param data
	 */
	private void initData(AppointmentDetailsData data) {
		// 初始化页面
		tv_waybillId.setText(data.getAppointId());
		// Called once per successful detail load, so any field prefilled here overwrites what the
		// user typed before the data arrived.
		tv_content_startname.setText(data.getStartAddr());
		tv_content_endname.setText(data.getEndAddr());
		tv_productTypeName.setText(data.getProduct());
		tv_weight.setText(data.getWeight());
		tv_startTime.setText(data.getOrderDate());
		tv_appoint_money.setText(data.getPrice());
		tv_remark.setText(data.getOtherFeeInfo());
		String status = data.getStatus();
		tv_customer.setText(data.getCustName());
		tv_phone_number.setText(data.getConcatMobile());
		if(!"2".equals(type) && "1".equals(data.getDefaultCharFlag())){
			et_weight.setText("30");
			String time = gettime();
			tv_select_time.setText(time);
			tv_arrive_time.setText(time);
		}
		// Status "10" shows the confirmation form and hides the status rows; any other status
		// shows the appointed weight read-only, with "20" getting one message and every other
		// value the other.
		if("10".equals(status)){
			rlayout_appoint.setVisibility(View.VISIBLE);
			liner_appoint_status.setVisibility(View.GONE);
			liner_appoint_weight.setVisibility(View.GONE);
		}else{
			rlayout_appoint.setVisibility(View.GONE);
			liner_appoint_status.setVisibility(View.VISIBLE);
			liner_appoint_weight.setVisibility(View.VISIBLE);
			tv_appoint_weight.setText(data.getAppointWeight());
			if("20".equals(status)){
				tv_status.setText("您已经预报");
			}else{
				tv_status.setText("预报成功");
			}
		}	
	}

	/**
	 * 获取用户信息
	 */
	private void getUserInfo() {
		// check net
		if (Tools.isNetworkConnected(AppointDetailsActivity.this)) {
			// A request still running is left alone, so repeated taps do not stack user-info
			// fetches.
			if (mGetUserInfoThread != null && mGetUserInfoThread.isRunning()) {
				return;
			} 
			// A thread that is alive but no longer running is interrupted and dropped before a new
			// one replaces it.
			if (mGetUserInfoThread != null && mGetUserInfoThread.isAlive()) {
				mGetUserInfoThread.interrupt();
				mGetUserInfoThread = null;
			}
			System.err.println("----AppointDetailsActivity--- 获取用户信息------------");
			url = Config.getInstance().getURL_getUserInfo();
			mGetUserInfoThread = new GetDataThread(AppointDetailsActivity.this, mHandlerUserInfo, url, mUserInfoData);
			showProgressDialog();
			mGetUserInfoThread.start();
		} else {
			// With no network, the handler receives what 4 and shows the not-connected toast, as a
			// real failure would.
			Message message = Message.obtain();
			message.what = 4;
			message.obj = Constants.NET_NOT_CONNECTED;
			mHandlerUserInfo.sendMessage(message);
		}
	}
	
	/**
	 * 获取用户信息结果处理器
	 */
	private Handler mHandlerUserInfo = new Handler() {
		@Override
		public void handleMessage(Message message) {
			// what 1001 carries the parsed user info; the other cases show a toast, and 1005 also
			// clears the session.
			int what = message.what;

			switch (what) {

			case 1001:
				dismissProgressDialog();
				mUserInfoData = (GetUserInfoData) message.obj;
				userphone = mUserInfoData.getMobile();     //手机号
				vechile = mUserInfoData.getVehicle();     //车辆
				// An empty vehicle aborts submission; only the mobile and vehicle are refreshed
				// here, while userId keeps its stored value.
				if("".equals(vechile)){
					Tools.showToast(AppointDetailsActivity.this, "请先补全车辆信息");
					return;
				}
				// Reuses the weight and times captured when the dialog was confirmed, so edits
				// made while this fetch runs are not sent.
				url = Config.getInstance().sureAppoint(getIntent().getStringExtra("appointId"),weight,driverAppointDate,userId,userphone,vechile,expectedArriveDate,lng + "", lat + "");
				loadgetCaptchaData(url);
				break;

			case 2:
				dismissProgressDialog();
				// A null object, three specific strings and any other text each map to a different
				// toast.
				if (null == message.obj) {
					Tools.showToast(getApplicationContext(), "ClientProtocolException");
				} else if ("Constants.CONN_TIMEOUT".equals(message.obj)) {
					Tools.showToast(getApplicationContext(), "连接超时，请稍后再试");
				} else if ("Constants.UNKNOWN_HOST".equals(message.obj)) {
					Tools.showToast(getApplicationContext(), "未找到主机");
				} else if ("Constants.IO_ERR".equals(message.obj)) {
					Tools.showToast(getApplicationContext(), "IOException");
				} else {
					Tools.showToast(getApplicationContext(), (String) message.obj);
				}
				break;

				//被顶下线
			case 1005:
				// After clearing the session and broadcasting, there is no break, so control falls
				// into 1002 to dismiss the dialog and show the server text.
				emptySeesion();
				sendBroadcast(new Intent("com.brinevan.order.quite"));
				// 继续提示信息
			case 1002:
				dismissProgressDialog();
				Tools.showToast(getApplicationContext(), (String) message.obj);
				break;
			case 4:
				dismissProgressDialog();
				Tools.showToast(AppointDetailsActivity.this, getResources().getString(R.string.net_not_connected));
				break;
			default:
				break;

			}
		}
	};
	
	/**
	 * Resets the login flag and the stored identity values to empty strings and clears the token
	 * and the adapter's static map.
	 */
	protected void emptySeesion() {
		PrefsUtils prefs = PrefsUtils.getInstance();
		prefs.setValue("com.brinevan.logistics.isLogin", false);
		prefs.setValue("com.brinevan.logistics.driveruserId","");
		prefs.setValue("com.brinevan.logistics.transId","");
		prefs.setValue("com.brinevan.driver.name.save", "");   //司机姓名
		prefs.setValue("com.brinevan.logistics.driverphone", "");     //手机号
		prefs.setValue("com.brinevan.logistics.type", "");		//司机类型
		prefs.setValue("com.brinevan.logistics.submitfrec", "");
		GetGrabOrderAdapter.map=null;
		PrefsUtils.getInstance().setValue("com.brinevan.logistics.token", null);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlayout_back:
			finish();
			break;
		case R.id.bt_agree:
			// 校验重量和到卸点时间
			if ("".equals(et_weight.getText().toString())) {
				Tools.showToast(AppointDetailsActivity.this, "请输入重量");
			}else if ("".equals(tv_arrive_time.getText().toString())) {
				Tools.showToast(AppointDetailsActivity.this, "请选择预计到卸点时间");
			} else {
				// The 1000 ms double-click guard keeps repeated presses from starting several bank
				// queries.
				if (!ButtonUtil.isFastDoubleClick(R.id.bt_agree, 1000)) {
					getBankMsg();
				}
			}	
			break;
		case R.id.liner_phone_number:
			String phoneNumber = tv_phone_number.getText().toString();
			Tools.makeCall(this, phoneNumber);
			break;
		// Same picker logic as the focus listener, sharing its timestamp for debouncing.
		case R.id.tv_select_time:
			hideinput();
			long currentTimeMillis1 = Calendar.getInstance().getTimeInMillis();
			if (currentTimeMillis1 - lastStarttime2 >= 1000) {
				lastStarttime2 = currentTimeMillis1;
				String time = "";
				if(data!=null)
				time = data.getOrderDate();
				new DateTimePickDialogUtilSpecial(AppointDetailsActivity.this,time,"1").dateTimePicKDialog(tv_select_time);
			 }	
			break;
		case R.id.tv_arrive_time:
			hideinput();
			long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
			if (currentTimeMillis - lastStarttime >= 1000) {
				lastStarttime = currentTimeMillis;
				String time = getTime();
				new DateTimePickDialogUtilSpecial(AppointDetailsActivity.this,time,"2").dateTimePicKDialog(tv_arrive_time);
			}

			break;
		default:
			break;
		}
	}
	
	// 预报明细
		protected void driverOrederData(String url) {
			// Starting a new request interrupts any running one in the shared mThread field.
			if (Tools.isNetworkConnected(AppointDetailsActivity.this)) {
				if (null != mThread && mThread.isRunning()) {
					mThread.interrupt();
				}

				mThread = new GetDataThread(AppointDetailsActivity.this, mHandler1, url, data);
				mThread.start();
				// The dialog is shown after start, but the result is handled on the main thread
				// only after this method returns, so its dismissal still comes later.
				showProgressDialog();
			} else {
				mHandler1.sendEmptyMessage(4);
			}
		}
		
		/**
		 * 提交确认预报
		 * @param url
		 */
		protected void loadgetCaptchaData(String url) {
			// Submission result lands in typeData and is handled by mHandler.
			if (Tools.isNetworkConnected(this)) {
				if (null != mThread && mThread.isRunning()) {
					mThread.interrupt();
				}
				showProgressDialog();
				mThread = new GetDataThread(AppointDetailsActivity.this, mHandler, url, typeData);
				mThread.start();
			} else {
				mHandler.sendEmptyMessage(4);
			}

		}

		/**
		 * 获取银行卡信息
		 */
		protected void getBankMsg() {
			// Queries the payee bank details for this appointment; mBankHandler then shows the
			// matching confirmation dialog.
			if (Tools.isNetworkConnected(this)) {
				if (null != mThread && mThread.isRunning()) {
					mThread.interrupt();
				}
				String url = Config.getInstance().getBankMsg(getIntent().getStringExtra("appointId"));
				showProgressDialog();
				mThread = new GetDataThread(AppointDetailsActivity.this, mBankHandler, url, bankData);
				mThread.start();
			} else {
				mBankHandler.sendEmptyMessage(4);
			}
		}
		
		/**
		 * 确认预报结果处理器
		 */
		private Handler mHandler = new Handler() {
			// Every branch first calls CommonMethod to dismiss the progress dialog and release
			// mThread.
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1001:
					CommonMethod();
					typeData = (AppointmentTypeData) msg.obj;
					if (null != mThreadBMySteel && mThreadBMySteel.isRunning()) {
						mThreadBMySteel.interrupt();
						mThreadBMySteel = null;
					}
					// 上传完成后 获取司机运单
					mThreadBMySteel = new GetDataThread(AppointDetailsActivity.this, mHandlerBMySteel, Config.getInstance().getURL_getUserInfo(), mUserInfoData);
					mThreadBMySteel.start();
					// A jump type of "500" shows the server's error text with two choices: yes
					// opens the waybill path broadcast, no refreshes the appointment list; both
					// close the screen.
					if("500".equals(typeData.getJumpType())){
						Tools.commonDialogTwoBtn(AppointDetailsActivity.this, "温馨提示", typeData.getErrorstr(), "是", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								Intent intent=new Intent("com.brinevan.logistics.broadcast.tradepath");
								sendBroadcast(intent);
								finish();
							}
							}, "否", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								Intent intent=new Intent("com.brinevan.logistics.broadcast.appoint.list.refresh");
								sendBroadcast(intent);
								finish();
						}
						});
					}else{
						// Prefilled screens (type "2" or default flag "1") ask whether to go to
						// the waybill list; others refresh the list and close without asking.
						if("2".equals(type) || "1".equals(data.getDefaultCharFlag())){
							Tools.commonDialogTwoBtn(AppointDetailsActivity.this, "温馨提示", "预约成功，是否直接进入运单列表", "是", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									Intent intent=new Intent("com.brinevan.logistics.broadcast.tradepath");
									sendBroadcast(intent);
									finish();
								}
								}, "否", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									Intent intent=new Intent("com.brinevan.logistics.broadcast.appoint.list.refresh");
									sendBroadcast(intent);
									finish();
								}
							});
						}else{
							Intent intent=new Intent("com.brinevan.logistics.broadcast.appoint.list.refresh");
							sendBroadcast(intent);
							finish();
						}
					}
					break;
				case 4:
					CommonMethod();
					Tools.showToast(AppointDetailsActivity.this, getResources().getString(R.string.net_not_connected));
					break;
				default:
					CommonMethod();
					if (null != msg.obj) {
						Tools.showToast(AppointDetailsActivity.this, msg.obj.toString());
					}
					break;
				}
			};
		};
		
		// 更新处理
		private Handler mHandler1 = new Handler() {
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						// Cleanup runs before the switch, so every result, including errors,
						// releases the thread and dialog.
						CommonMethod();
						switch (msg.what) {
						case 1001:
							data = (AppointmentDetailsData)msg.obj;
							initData(data);
							break;
						case 4:
							Tools.showToast(AppointDetailsActivity.this, getResources().getString(R.string.net_not_connected));
							break;
						default:
							if (null != msg.obj) {
								Tools.showToast(AppointDetailsActivity.this, msg.obj.toString());
							}
							break;
						}
					};
				};
		
		private Handler mBankHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1001:
					CommonMethod();
					bankData = (BankData) msg.obj;
					// A null result shows the simpler dialog with only the vehicle plate; both
					// dialogs submit the same way.
					if (null != bankData) {
						commonDialogTwoBtn(AppointDetailsActivity.this, "温馨提示","请确认车牌是否一致？", bankData.getPayeeContact(),bankData.getPayeeMobile(),bankData.getBankBranch(), bankData.getBankAccount(), "否","是");
					}else{
						commonDialogThreeBtn(AppointDetailsActivity.this, "温馨提示","请确认车牌是否一致？", "否","是");
					}
					break;
				case 4:
					CommonMethod();
					Tools.showToast(AppointDetailsActivity.this, getResources().getString(R.string.net_not_connected));
					break;
				default:
					CommonMethod();
					if (null != msg.obj) {
						Tools.showToast(AppointDetailsActivity.this, msg.obj.toString());
					}
					break;
				}
			};
		};
		
		//展示银行信息弹窗
		public void commonDialogTwoBtn(Context context, String title, String content, String payeeContact,
				String payeeMobile, String bankBranch, String bankAccount, String leftStr, String rightStr) {
			// A null content returns without showing anything; the context and title arguments are
			// not read.
			if (null == content) {
				return;
			}
			// The plate shown is read fresh from preferences, while submission sends the vechile
			// field, which getUserInfo may have replaced.
			String vehicle = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.drivevechile"); 
			final DialogBankMsg dialog = new DialogBankMsg(AppointDetailsActivity.this, R.style.Theme_GeneralDialog);
			dialog.setContent(content);
			dialog.setContentPerson("收款人："+payeeContact);
			dialog.setContentMobile("收款人手机号："+payeeMobile);
			dialog.setContentBank("收款银行："+bankBranch);
			dialog.setContentCard("收款账号："+bankAccount);
			dialog.setContentCarNumber("车牌号："+vehicle);
			dialog.showLeftButton(leftStr, new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Tools.showToast(AppointDetailsActivity.this, "如银行信息有误，请联系管理人员及时更新!");
					dialog.dismiss();
				}
			});
			dialog.showRightButton(rightStr, new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Weight is trimmed; both dates have every space removed, so "yyyy-MM-dd
					// HH:mm" is sent as "yyyy-MM-ddHH:mm".
					weight = et_weight.getText().toString().trim();
					driverAppointDate = tv_select_time.getText().toString();
					expectedArriveDate = tv_arrive_time.getText().toString();
					expectedArriveDate=expectedArriveDate.replace(" ", "");
					driverAppointDate=driverAppointDate.replace(" ", "");
					url = Config.getInstance().sureAppoint(getIntent().getStringExtra("appointId"),weight,driverAppointDate,userId,userphone,vechile,expectedArriveDate,lng + "", lat + "");
					// Only an empty string counts as missing; if any of the three values is empty,
					// user info is fetched first and mHandlerUserInfo rebuilds the url.
					if(!"".equals(userId) && !"".equals(userphone) && !"".equals(vechile)){
						loadgetCaptchaData(url);
					}else{
						getUserInfo();
					}
					dialog.dismiss();
				}
			});
			dialog.invisible();
			dialog.show();
		}
		
		//展示无银行信息弹窗
		public void commonDialogThreeBtn(Context context, String title, String content, String leftStr, String rightStr) {
					// Same null guard and submission flow as the bank dialog, without the payee
					// fields.
					if (null == content) {
						return;
					}
					
					final GeneralDialogWithButton dialog = new GeneralDialogWithButton(AppointDetailsActivity.this, R.style.Theme_GeneralDialog);
					String vehicle = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.drivevechile"); 
					dialog.setContent(content);
					dialog.setContentTwo("车牌号："+vehicle);
					dialog.showLeftButton(leftStr, new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Tools.showToast(AppointDetailsActivity.this, "请联系管理人员及时处理!");
							dialog.dismiss();
						}
					});
					dialog.showRightButton(rightStr, new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Identical capture and submission to the bank dialog's confirm
							// button, so a change to one must be mirrored here.
							weight = et_weight.getText().toString().trim();
							driverAppointDate = tv_select_time.getText().toString();
							expectedArriveDate = tv_arrive_time.getText().toString();
							expectedArriveDate=expectedArriveDate.replace(" ", "");
							driverAppointDate=driverAppointDate.replace(" ", "");
							url = Config.getInstance().sureAppoint(getIntent().getStringExtra("appointId"),weight,driverAppointDate,userId,userphone,vechile,expectedArriveDate,lng + "", lat + "");
							if(!"".equals(userId) && !"".equals(userphone) && !"".equals(vechile)){
								loadgetCaptchaData(url);
							}else{
								getUserInfo();
							}
							dialog.dismiss();
						}
					});
					dialog.invisible();
					dialog.show();
		}
		
		/**
		 * Dismisses the progress dialog and drops mThread so the next request starts on a fresh
		 * thread; mGetUserInfoThread is not touched here.
		 */
		private void CommonMethod() {
			dismissProgressDialog();
			if (mThread != null) {
				mThread.interrupt();
				mThread = null;
			}
		}
		
		public void dismissProgressDialog() {
			if (null != mDialog) {
				mDialog.dismiss();
		    }
		}

		/**
		 * Creates the dialog lazily on first use and reuses that instance afterwards.
		 */
		public void showProgressDialog() {
			if (null == mDialog) {
				mDialog = Tools.createProgressDialog(this);
			}
			mDialog.show();
		}

		@Override
		public void init() {
			// Called from initView once permissions check out; starts location updates that feed
			// the success callback.
			pLocation.startLocation();
		}

		@Override
		public void cancle() {
		}
		
		/**
		 * 请求司机运单列表
		*/
		private Handler mHandlerBMySteel = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int what = msg.what;
				switch (what) {
				// Only what 1001 is handled; any other result is ignored without a toast.
				case 1001:
					mUserInfoData = (GetUserInfoData) msg.obj;
					if (Config.DEBUG) {
						System.out.println(">>>> cardetailfragment save waybill num："+mUserInfoData.getLoadList().size());
						for (int i = 0; i < mUserInfoData.getLoadList().size(); i++) {
							System.out.println(">>>>> waybillinfo："+mUserInfoData.getLoadList().get(i).toString());
						}
						FileUtils.writeLog("AppointDetailsActivity 处理运单列表:");
					}
					
					//mUserInfoData 被更新为新的。
					if(mUserInfoData.getLoadList()!=null&&mUserInfoData.getLoadList().size()>0){
						//开起运送后台保活
						KeepLiveManager.getInstance().startKeepLiveService();
					}
					else{
						KeepLiveManager.getInstance().stopKeepLiveService();
					}
					// Passes the refreshed user info, including its load list, on for waybill
					// processing.
					MOTWaybillUtil.ResolveMOTWaybillInfo(AppointDetailsActivity.this, mUserInfoData);
					break;
				}
			}
		};
}
