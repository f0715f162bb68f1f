/*
 * Lets a user set a new password by phone number and a code sent to it. Tapping the code button
 * starts a 60-second countdown that locks the button and requests the code on a background
 * GetDataThread, whose results come back to mHandler. Confirming validates the fields, then
 * submits phone, both passwords and the code on a GetDataThread that reports to mHandler1, which
 * opens the login screen on success. Both requests share the single mThread field, and the
 * countdown's isOpen flag stops the text watcher from restyling the button mid-countdown.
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
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Tools;

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener,TextWatcher{
	/**
	 * One worker at a time: a new code request interrupts a running thread, while a submit returns
	 * early if one is still running.
	 */
	private GetDataThread mThread;
	private ProgressDialog mDialog;

	private String url;
	private RelativeLayout rlayout_phone;
	private EditText et_account,et_yanzm,et_password,et_passwords;
	private String password;
	private String passwords;
	private String phone;
	private Button bt_yzm,bt_confirm;
	private TimeCount time;
	
	/**
	 * Passed to GetDataThread as the result object and replaced by msg.obj when what is 1001.
	 */
	private GetCaptchaData capdata = new GetCaptchaData();
	private DriverLoginData mdata = new DriverLoginData();
	/**
	 * 公共方法
	 */
	private void CommonMethod() {
		dismissProgressDialog();
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
	}
	/**
	 * 关闭Dialog
	 */
	public void dismissProgressDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setpassword);
		init();
	}

	private void init() {
		// 60000 ms in total with a tick every 1000 ms, so the button counts down once per second
		// before onFinish restores it.
		time = new TimeCount(60000, 1000);
		RelativeLayout rlayout_back = (RelativeLayout) findViewById(R.id.rlayout_back);
		rlayout_back.setOnClickListener(this);
		
		TextView tv_title_content = (TextView) findViewById(R.id.tv_title_content);
		tv_title_content.setText("设置密码");
		
		rlayout_phone = (RelativeLayout) findViewById(R.id.rlayout_phone);
		et_account = (EditText) findViewById(R.id.et_account);
		et_yanzm = (EditText) findViewById(R.id.et_yanzm);
		bt_yzm = (Button) findViewById(R.id.bt_yzm);
		bt_confirm = (Button) findViewById(R.id.bt_confirm);
		et_password = (EditText) findViewById(R.id.et_password);
		// Both the password and account fields trigger onTextChanged, but it reads only the
		// account field.
		et_password.addTextChangedListener(this);
		et_passwords = (EditText) findViewById(R.id.et_passwords);
		et_account.addTextChangedListener(this);

		
		bt_yzm.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
		
		rlayout_phone.setOnClickListener(this);

	}
	private class TimeCount extends CountDownTimer {
		/**
		 * True from the first tick until finish or a failed request, so onTextChanged leaves the
		 * button's look alone while counting.
		 */
		public Boolean isOpen = false;

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			bt_yzm.setBackgroundResource(R.drawable.driver_shape_yanzm);
			bt_yzm.setTextColor(getResources().getColor(R.color.font_driver_blue));
			bt_yzm.setText("获取验证码");
			bt_yzm.setClickable(true);
			isOpen = false;
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			bt_yzm.setClickable(false);
			bt_yzm.setBackgroundResource(R.drawable.shape_2_lh);
			bt_yzm.setTextColor(getResources().getColor(R.color.deep_grey));
			// Integer division, e.g. 59400 ms left shows 59.
			bt_yzm.setText(millisUntilFinished / 1000 + "秒后重新获取");
			isOpen = true;
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4:
				Tools.showToast(SetPasswordActivity.this, getResources().getString(R.string.net_not_connected));
				break;
			case 1001:
				capdata = (GetCaptchaData) msg.obj;
				break;

			// A failed code request stops the countdown and restores the button at once so the
			// user can retry without waiting.
			case 1002:// 请求失败
				time.cancel();
				time.isOpen = false;
				bt_yzm.setBackgroundResource(R.drawable.driver_shape_yanzm);
				bt_yzm.setTextColor(getResources().getColor(R.color.font_driver_blue));
				bt_yzm.setText("获取验证码");
				bt_yzm.setClickable(true);
				if (msg.obj != null)
					Tools.showToast(SetPasswordActivity.this, msg.obj.toString());
				break;
			default:
				if (msg.obj != null)
					Tools.showToast(SetPasswordActivity.this, msg.obj.toString());
				break;
			}
		}
	};

	protected void loadgetCaptchaData(String url) {
		if (Tools.isNetworkConnected(this)) {
			// Interrupts the previous request before the field is overwritten by the new thread.
			if (mThread != null && mThread.isRunning())
				mThread.interrupt();
			mThread = new GetDataThread(this, mHandler, url, capdata);
			mThread.start();
		} else {
			mHandler.sendEmptyMessage(4);
		}
	}

	protected void onDestroy() {
		// Cancelling the timer keeps ticks from touching views after the screen is destroyed.
		if (time != null) {
			time.cancel();
		}
		dismissProgressDialog();
		mDialog = null;
		super.onDestroy();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The button is enabled only when the trimmed account is exactly 11 characters; a
		// 10-character entry greys it out.
		if (!time.isOpen) {
			if ("".equals(et_account.getText())
					|| et_account.getText().toString().trim().length() != 11) {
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
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlayout_back:
			finish();
			break;
		
		case R.id.rlayout_phone:
			Intent intentphone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
			intentphone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intentphone);
			break;
		case R.id.bt_yzm:
			Log.i("appdebug", "验证码");
			// The countdown starts before the request; a 1002 reply to mHandler cancels it.
			time.start();
			url = Config.getInstance().getURL_getCaptcha(et_account.getText().toString().trim(), "100");
			loadgetCaptchaData(url);
			break;
		case R.id.bt_confirm:
			loginBiz();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Checks run in order: phone present, 11 characters, password length 6 to 20, confirmation
	 * present and equal, code present. Only the first failing check shows a toast, and nothing is
	 * sent unless all pass.
	 */
	private void loginBiz() {
		password = et_password.getText().toString().trim();
		passwords = et_passwords.getText().toString().trim();
		phone = et_account.getText().toString().trim();

		if ("".equals(phone)) {
			Tools.showToast(SetPasswordActivity.this, "请输入手机号");
		} else if (phone.length() != 11) {
			Tools.showToast(SetPasswordActivity.this, "请输入正确的手机号");
		} else {

			if (password.length() < 6 || password.length() > 20) {
				Tools.showToast(SetPasswordActivity.this, "密码应为6-20位");
			} else {
				if ("".equals(password)) {
					Tools.showToast(SetPasswordActivity.this, "请输入新密码！");
				} else if ("".equals(passwords)) {
					Tools.showToast(SetPasswordActivity.this, "请再次输入新密码");
				} else if (!password.equals(passwords)) {
					Tools.showToast(SetPasswordActivity.this, "密码前后输入不一致！");
				} else {
					
					String forgetpassword="";
					// Unlike the other fields, the code is used without trimming.
					String captcha = et_yanzm.getText().toString();
					if ("".equals(captcha)) {
						Tools.showToast(this, "请输入验证码");
					} else {
						
						forgetpassword=Config.getInstance().TBForgetPassword(phone, password, passwords, captcha);
						if (Tools.isNetworkConnected(SetPasswordActivity.this)) {
							// A running thread, such as a code request, makes the submit return
							// with no message.
							if (mThread != null && mThread.isRunning())
								return;
							if (mThread != null && mThread.isAlive()) {
								mThread.interrupt();
								mThread = null;
							}
							mThread = new GetDataThread(SetPasswordActivity.this, mHandler1,forgetpassword, mdata);
							mThread.start();
							// The dialog stays up until mHandler1 receives a message and
							// CommonMethod dismisses it.
							showProgressDialog();
						} else {
							// Goes through mHandler1 so CommonMethod still runs before the offline
							// toast.
							mHandler1.sendEmptyMessage(4);
						}
					}
				}
			}

		}
	}
	
	/**
	 * 显示进度条Dialog
	 */
	public void showProgressDialog() {
		// Created once and reused; onDestroy drops the reference.
		if (mDialog == null)
			mDialog = Tools.createProgressDialog(SetPasswordActivity.this);
		mDialog.show();
	}
	
	private Handler mHandler1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CommonMethod();
			switch (msg.what) {
			case 4:
				Tools.showToast(SetPasswordActivity.this, getResources().getString(R.string.net_not_connected));
				break;
			case 1001:
				// On success the result is kept, the login screen opens, and finish removes this
				// screen from the back stack.
				mdata = (DriverLoginData) msg.obj;
				Tools.showToast(SetPasswordActivity.this, "设置成功!");
				Intent mIntent = new Intent(SetPasswordActivity.this, DriverLoginUpwActivity.class);// 登录
				startActivity(mIntent);	
				finish();
				
				
				break;
			// On failure the server's text is shown if present, and the entered fields stay as
			// they are for another try.
			case 1002:
				if (msg.obj != null)
					Tools.showToast(SetPasswordActivity.this, msg.obj.toString());
				break;
			default:
				if (msg.obj != null)
					Tools.showToast(SetPasswordActivity.this, msg.obj.toString());
				break;
			}
		}
	};

	
}
