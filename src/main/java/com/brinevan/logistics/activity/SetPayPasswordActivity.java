/*
 * Lets the driver set or reset a six-digit withdrawal password, confirmed by an SMS captcha. When
 * the screen is created, loadData fetches the password status and phone number and retitles the
 * screen. The captcha button starts a 60-second TimeCount and requests a code. The submit button
 * validates the fields and posts the new password. All three requests run on GetDataThread and
 * answer through separate Handlers, but they share the single mThread field, so starting one can
 * interrupt another. TimeCount.isOpen is shared with the text watcher so that it does not
 * overwrite the countdown styling of the captcha button.
 */
package com.brinevan.logistics.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.data.DriverLoginData;
import com.brinevan.logistics.data.GetCaptchaData;
import com.brinevan.logistics.data.PayPwdData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;

/**
 * 设置提现密码
 */
public class SetPayPasswordActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher {

	// 定义变量区
	private String url;
	/**
	 * As loginBiz reads them, et_yanzm holds the SMS captcha, et_authyanzm the new password and
	 * et_pwd_sure its confirmation.
	 */
	private EditText et_yanzm, et_authyanzm, et_pwd_sure;
	private Button bt_yzm, bt_login;
	/**
	 * Passed to GetDataThread for the captcha request and replaced by the object carried in
	 * mHandler's 1001 message.
	 */
	private GetCaptchaData capdata = new GetCaptchaData();
	private PrefsUtils prefsUtils;
	/**
	 * One worker slot for the status, captcha and password requests, and each new request
	 * reassigns it.
	 */
	private GetDataThread mThread;
	private TimeCount time;
	/**
	 * Target object for the password request, replaced by the DriverLoginData that mHandler1
	 * receives on 1001.
	 */
	private DriverLoginData mdata = new DriverLoginData();
	private String userName;
	private String password;
	/**
	 * Filled by the status request; its password status picks the "set" or "reset" wording.
	 */
	private PayPwdData payData = new PayPwdData();// 获取提现密码 是否存在 手机号码
	private TextView tv_phone, tv_title_content;

	private ProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_setpaypwd);
		
		init();
	}

	/**
	 * 初始化各控件
	 */
	private void init() {

		// 定义验证码60秒倒数
		time = new TimeCount(60000, 1000);

		// 返回按钮
		RelativeLayout rlayout_back = (RelativeLayout) findViewById(R.id.rlayout_back);// 返回
		rlayout_back.setOnClickListener(this);
		
		tv_title_content = (TextView) findViewById(R.id.tv_title_content);
		tv_title_content.setText("设置提现密码");

		// 右侧联系平台
		RelativeLayout rlayout_phone = (RelativeLayout) findViewById(R.id.rlayout_phone);
		// The password field gets the text watcher, so every edit re-runs onTextChanged, which
		// enables or disables the captcha button.
		et_authyanzm = (EditText) findViewById(R.id.et_authyanzm);
		et_authyanzm.addTextChangedListener(this);
		rlayout_phone.setOnClickListener(this);

		prefsUtils = PrefsUtils.getInstance();

		et_yanzm = (EditText) findViewById(R.id.et_yanzm);
		bt_yzm = (Button) findViewById(R.id.bt_yzm);
		bt_login = (Button) findViewById(R.id.bt_login);
		et_pwd_sure = (EditText) findViewById(R.id.et_pwd_sure);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		// 验证码
		bt_yzm.setOnClickListener(this);
		bt_login.setOnClickListener(this);

		// Runs last because mDataHandler writes to tv_phone, tv_title_content and bt_login, which
		// must already be found.
		loadData();// 获取手机号
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rlayout_phone:
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:4000000000"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;

		case R.id.rlayout_back:
			finish();
			break;
		case R.id.bt_yzm:
			// 获取验证码
			Log.i("liuhang", "验证码");
			// Started before the request so the button locks at once; a 1002 reply in mHandler
			// cancels the timer and restores the button.
			time.start();// 启动定时器
			// The number comes from stored preferences under this key, not from the mobile number
			// that payData shows.
			String userPhone = PrefsUtils.getInstance().getValueFromKey(
					"com.brinevan.logistics.driverphone");
			// 验证码回调
			url = Config.getInstance().getURL_getCaptcha(userPhone, "100");
			loadgetCaptchaData(url);
			break;
		case R.id.bt_login:
			// 设置提现密码
			loginBiz();

			break;

		default:
			break;
		}
	}

	/**
	 * 验证码倒计时
	 */
	private class TimeCount extends CountDownTimer {

		// 是否启动定时器
		public Boolean isOpen = false;

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			bt_yzm.setBackgroundResource(R.drawable.driver_shape_yanzm);
			bt_yzm.setTextColor(getResources().getColor(
					R.color.font_driver_blue));
			bt_yzm.setText("获取验证码");
			bt_yzm.setClickable(true);
			isOpen = false;
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Runs about once a second; with 45300 ms left, integer division shows "45秒后重新获取".
			bt_yzm.setClickable(false);// 设置不可点击
			bt_yzm.setBackgroundResource(R.drawable.shape_2_lh);
			bt_yzm.setTextColor(getResources().getColor(R.color.deep_grey));
			bt_yzm.setText(millisUntilFinished / 1000 + "秒后重新获取");
			isOpen = true;
		}
	}

	// 获取验证码回调
	private Handler mHandler = new Handler() {

		// Takes captcha replies plus code 4, which loadgetCaptchaData and loadData send themselves
		// when there is no network.
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			
			case 1001:
				// 获取验证码回调
				capdata = (GetCaptchaData) msg.obj;
				break;

			// Stops the countdown early so the user can request a new code straight away.
			case 1002:
				time.cancel();
				time.isOpen = false;
				bt_yzm.setBackgroundResource(R.drawable.driver_shape_yanzm);
				bt_yzm.setTextColor(getResources().getColor(
						R.color.font_driver_blue));
				bt_yzm.setText("获取验证码");
				bt_yzm.setClickable(true);
				if (msg.obj != null) {
					Tools.showToast(SetPayPasswordActivity.this,
							msg.obj.toString());
				}
				break;
				
			case 4:
				Tools.showToast(
						SetPayPasswordActivity.this,
						getResources().getString(R.string.net_not_connected));
				break;

			default:
				if (msg.obj != null) {
					Tools.showToast(SetPayPasswordActivity.this,
							msg.obj.toString());
				}
				break;
			}
		}
	};

	/**
	 * 子线程获取验证码
	 * 
	 * @param url
	 */
	protected void loadgetCaptchaData(String url) {

		if (Tools.isNetworkConnected(SetPayPasswordActivity.this)) {
			// Any running request in mThread, including a status load, is interrupted before the
			// field is reused.
			if (mThread != null && mThread.isRunning()) {
				// 中断正在运行的线程
				mThread.interrupt();
			}
			mThread = new GetDataThread(SetPayPasswordActivity.this, mHandler,
					url, capdata);
			mThread.start();
		} else {
			mHandler.sendEmptyMessage(4);
		}
	}

	/**
	 * 获取提现密码 是否存在 手机号码
	 */
	private void loadData() {

		if (Tools.isNetworkConnected(SetPayPasswordActivity.this)) {
			if (mThread != null && mThread.isRunning()) {
				// 中断正在运行的线程
				mThread.interrupt();
			}
			// Shown before the thread starts; every branch of mDataHandler dismisses it.
			showProgressDialog();
			mThread = new GetDataThread(SetPayPasswordActivity.this,
					mDataHandler, Config.getInstance().paymentPasswordSee(),
					payData);
			mThread.start();
		} else {
			Message msg = Message.obtain();
			msg.what = 4;
			// The case 4 handler in mHandler shows a string resource and never reads this obj.
			msg.obj = Constants.NET_NOT_CONNECTED;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 获取提现密码 是否存在 手机号码回调函数
	 */
	private Handler mDataHandler = new Handler() {

		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				dismissProgressDialog();
				payData = (PayPwdData) msg.obj;
				// Comparing the literal with equals is null-safe, so a missing result counts as
				// failure.
				if (payData != null && "true".equals(payData.getResult())) {
					tv_phone.setText("此手机号用于接收验证码:" + payData.getMobile());

					// 10是已设置
					if ("10".equals(payData.getPasswordStatus())) {
						tv_title_content.setText("重置提现密码");
						bt_login.setText("重置提现密码");
					} else {// 未设置
						tv_title_content.setText("设置提现密码");
						bt_login.setText("设置提现密码");
					}

				} else if (payData != null) {
					Tools.showToast(SetPayPasswordActivity.this,
							payData.getErrorstr());
				}
				break;
			case 1002:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(SetPayPasswordActivity.this,
							msg.obj.toString());
				}
				break;
			default:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(SetPayPasswordActivity.this,
							msg.obj.toString());
				}
				break;
			}
		}
	};

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Skipped while the countdown runs, so the grey countdown style stays in place.
		if (!time.isOpen) {
			if ("".equals(et_authyanzm.getText())
					|| et_authyanzm.getText().toString().trim().length() != 6) {
				bt_yzm.setBackgroundResource(R.drawable.shape_6);
				bt_yzm.setTextColor(getResources().getColor(R.color.font_body));
				bt_yzm.setEnabled(false);
			} else {
				bt_yzm.setBackgroundResource(R.drawable.driver_shape_yanzm);
				bt_yzm.setTextColor(getResources().getColor(
						R.color.font_driver_blue));
				bt_yzm.setEnabled(true);
			}
		}

	}

	/**
	 * 设置提现密码方法
	 */
	private void loginBiz() {
		// 提现密码
		String authPass = et_authyanzm.getText().toString();
		if ("".equals(authPass)) {
			Tools.showToast(SetPayPasswordActivity.this, "请输入提现密码");
			return;
		}
		// Only a minimum length is checked here: seven characters pass, and digits are not
		// enforced.
		if (authPass.length() < 6) {
			Tools.showToast(SetPayPasswordActivity.this, "提现密码需为六位数字");
			return;
		}

		// 再次确认提现密码
		String authPass_sure = et_pwd_sure.getText().toString();
		if ("".equals(authPass_sure)) {
			Tools.showToast(SetPayPasswordActivity.this, "请再次确认提现密码");
			return;
		}
		// 确认的密码与接受的不匹配
		if (!authPass_sure.equals(authPass)) {
			Tools.showToast(SetPayPasswordActivity.this, "两次输入的密码不一致");
			return;
		}

		// 验证码
		String yanzm = et_yanzm.getText().toString();
		if ("".equals(yanzm)) {
			Tools.showToast(SetPayPasswordActivity.this, "请输入验证码");
			return;
		}

		// 连接服务器
		String url = Config.getInstance().paymentPasswordSetUp(yanzm, authPass);
		if (!Tools.isNetworkConnected(this)) {
			// mHandler1 shows its own no-network toast, and the progress dialog has not been shown
			// yet.
			mHandler1.sendEmptyMessage(4);
			return;
		}

		// While mThread reports running, for example an unfinished captcha request, submit returns
		// with no message.
		if (mThread != null && mThread.isRunning()) {
			return;
		}
		// A thread that is still alive but not running is interrupted and dropped before the new
		// one takes the slot.
		if (mThread != null && mThread.isAlive()) {
			mThread.interrupt();
			mThread = null;
		}
		mThread = new GetDataThread(this, mHandler1, url, mdata);
		mThread.start();

		// 显示进度
		showProgressDialog();

	}

	// 设置提现密码回调函数
	private Handler mHandler1 = new Handler() {
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			// Runs before every reply: it dismisses the dialog and clears mThread, so a later
			// submit is not blocked by the isRunning check.
			CommonMethod();

			switch (msg.what) {
			case 1001:
				// 设置成功
				mdata = (DriverLoginData) msg.obj;
				Tools.showToast(SetPayPasswordActivity.this, "设置成功!");
				Intent intent = new Intent();
				// The same Intent is sent twice with its action changed in between, so two
				// different broadcasts go out before the screen closes.
				intent.setAction("com.brinevan.logistics.broadcast.refresh");
				sendBroadcast(intent);
				intent.setAction("com.brinevan.logistics.stationlist.broadcast");
				sendBroadcast(intent);
				finish();
				break;

			case 1002:
				if (msg.obj != null) {
					Tools.showToast(SetPayPasswordActivity.this,
							msg.obj.toString());
				}
				break;
			case 4:
				Tools.showToast(
						SetPayPasswordActivity.this,
						getResources().getString(R.string.net_not_connected));
				break;

			default:
				if (msg.obj != null) {
					Tools.showToast(SetPayPasswordActivity.this,
							msg.obj.toString());
				}
				break;
			}
		}
	};

	/**
	 * 提出一个公用方法 ，消除进度条和接口和获得接口线程
	 */
	private void CommonMethod() {
		// 进度条
		dismissProgressDialog();
		// 接口
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
	};

	@Override
	protected void onDestroy() {

		if (time != null) {
			// Cancelled so no pending tick or finish callback touches the button after the
			// activity is gone.
			time.cancel();
		}
		dismissProgressDialog();
		mDialog = null;
		super.onDestroy();
	}

	/**
	 * 结束
	 */
	public void dismissProgressDialog() {
		// Guarded so that CommonMethod and onDestroy can call it when the dialog was never created
		// or is already hidden.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * 进度
	 */
	public void showProgressDialog() {
		// Created lazily once and reused for every later request.
		if (mDialog == null) {
			mDialog = Tools.createProgressDialog(this);
		}
		mDialog.show();
	}

}
