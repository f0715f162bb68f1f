/*
 * Lets a user set a new password by first requesting a verification code for the phone number they
 * typed, then submitting that number, the new password twice and the code. onClick routes every
 * tap. The code button starts a 60-second TimeCount that locks the button, and loadgetCaptchaData
 * fetches on a GetDataThread that replies to mHandler. The confirm button runs verify and then
 * requestChangePwd, whose thread replies to mHandler1. Both requests share the single mThread
 * field, and onDestroy cancels the timer, interrupts that thread and closes the progress dialog.
 */
package com.brinevan.logistics.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.data.DriverLoginData;
import com.brinevan.logistics.data.GetCaptchaData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;

// 设置密码页面
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
	private EditText et_account, et_yanzm, et_password, et_surepassword;
	private Button bt_yzm, bt_sure;
	private String userName, password, url;
	private ImageView iv_show_pwd, iv_look_pwd, iv_show_again, iv_look_again;
	private PrefsUtils prefsUtils;
	private ProgressDialog mDialog; 
	/**
	 * Shared countdown for the code button; its isOpen flag is also read by onTextChanged.
	 */
	private TimeCount time;
	/**
	 * mdata and capdata are handed to GetDataThread as the result objects and are then replaced by
	 * whatever object the handlers receive in msg.obj.
	 */
	private DriverLoginData mdata = new DriverLoginData();
	private GetCaptchaData capdata = new GetCaptchaData();
	/**
	 * One worker field serves both the code request and the change-password request, so starting
	 * one may interrupt or block the other.
	 */
	private GetDataThread mThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		init();
	}

	private void init() {
		// 60000 ms with 1000 ms ticks gives a 60-second lock, e.g. at 59000 ms left onTick shows
		// "59秒后重新获取".
		time = new TimeCount(60000, 1000);
		((RelativeLayout) findViewById(R.id.rlayout_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_content)).setText("设置密码");
		RelativeLayout r1 = (RelativeLayout) findViewById(R.id.rlayout_phone);
		r1.setOnClickListener(this);
		prefsUtils = PrefsUtils.getInstance();
		et_account = (EditText) findViewById(R.id.et_account);
		et_yanzm = (EditText) findViewById(R.id.et_yanzm);
		bt_yzm = (Button) findViewById(R.id.bt_yzm);
		bt_sure = (Button) findViewById(R.id.bt_login);
		iv_show_pwd = (ImageView) findViewById(R.id.iv_show_pwd);
		iv_look_pwd = (ImageView) findViewById(R.id.iv_look_pwd);
		iv_show_again = (ImageView) findViewById(R.id.iv_show_again);
		iv_look_again = (ImageView) findViewById(R.id.iv_look_again);
		iv_look_pwd.setOnClickListener(this);
		iv_look_again.setOnClickListener(this);
		iv_show_pwd.setOnClickListener(this);
		iv_show_again.setOnClickListener(this);
		et_password = (EditText) findViewById(R.id.et_password);
		et_surepassword = (EditText) findViewById(R.id.et_sure_password);
		r1.setOnClickListener(this);
		// Only the account field is watched, so editing the phone number can restyle and re-enable
		// the code button when no countdown is running.
		et_account.addTextChangedListener(this);
		bt_yzm.setOnClickListener(this);
		bt_sure.setOnClickListener(this);
		SpannableString ss = new SpannableString("请输入手机号码");//定义hint的值
		SpannableString ss1 = new SpannableString("请输入验证码");//定义hint的值
		// One 15 sp span covers the full length of both hints; wrapping them in SpannedString
		// keeps that size when passed to setHint.
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);//设置字体大小 true表示单位是sp
		ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss1.setSpan(ass, 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		et_account.setHintTextColor(Color.parseColor("#a0a0a0"));
		et_account.setHint(new SpannedString(ss));
		et_yanzm.setHintTextColor(Color.parseColor("#a0a0a0"));
		et_yanzm.setHint(new SpannedString(ss1));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlayout_back:
			finish();
			break;
		case R.id.rlayout_phone:
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:4000000000"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.bt_yzm:
			Log.i("ForgetPassword", "验证码");
			// The countdown starts before the request is sent, so the button locks at once; the
			// offline and error paths in mHandler stop it again.
			time.start();// 开始计时
			// The trimmed account text goes into the URL, while the other three arguments are
			// fixed.
			url = Config.getInstance().getURL_getCaptcha(
					et_account.getText().toString().trim(), "90", "", "");
			loadgetCaptchaData(url);
			break;
		// Each password field has a pair of eye icons of which only one is visible; a tap swaps
		// the pair and switches between hidden and plain text.
		case R.id.iv_look_pwd:// 第一个密码框不可见
			et_password
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
			iv_show_pwd.setVisibility(View.VISIBLE);
			iv_look_pwd.setVisibility(View.GONE);
			break;
		case R.id.iv_show_pwd:// 第一个密码框可见
			et_password
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
			iv_show_pwd.setVisibility(View.GONE);
			iv_look_pwd.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_look_again:
			et_surepassword
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
			iv_show_again.setVisibility(View.VISIBLE);
			iv_look_again.setVisibility(View.GONE);
			break;
		case R.id.iv_show_again:
			et_surepassword
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
			iv_show_again.setVisibility(View.GONE);
			iv_look_again.setVisibility(View.VISIBLE);
			break;
		// verify returns null when the input passes, otherwise the message to show.
		case R.id.bt_login:
			String result = verify(et_password.getText().toString(),
					et_surepassword.getText().toString());
			if (result != null) {
				Tools.showToast(ForgetPasswordActivity.this, result);
			} else {
				requestChangePwd();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in order: empty, mismatch, then length 6–20. "abc" and "abcd" report a mismatch,
	 * while "abc" twice passes that and fails on length 3 < 6.
	 */
	private String verify(String newpwd, String surePwd) {
		if ("".equals(newpwd)) {
			et_password.requestFocus();
			return "请输入新密码.";
		}
		if (!newpwd.equals(surePwd)) {
			et_surepassword.requestFocus();
			return "两次输入的新密码不同,请修改.";
		}
		if (newpwd.length() < 6 || newpwd.length() > 20) {
			et_surepassword.requestFocus();
			return "新密码长度为6位到20位.";
		}
		return null;
	}

	/**
	 * Handles replies to the code request.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				// A successful reply only stores the data; the countdown keeps running.
				capdata = (GetCaptchaData) msg.obj;
				break;
			case 1002:
				// cancel() does not run onFinish, so this branch restores the button and clears
				// isOpen itself.
				time.cancel();// 停止倒计时
				time.isOpen = false;
				bt_yzm.setBackgroundResource(R.drawable.driver_shape_yanzm);
				bt_yzm.setTextColor(getResources().getColor(R.color.font_driver_blue));
				bt_yzm.setText("获取验证码");
				bt_yzm.setClickable(true);
				if (msg.obj != null) {
					Tools.showToast(ForgetPasswordActivity.this, msg.obj.toString());
				}
				break;
			case 4:
				Tools.showToast(ForgetPasswordActivity.this, getResources().getString(R.string.net_not_connected));
				// Calls onFinish directly after cancel to put the button back to its ready state.
				time.cancel();// 停止倒计时
				time.onFinish();
				break;
			default:
				if (msg.obj != null) {
					Tools.showToast(ForgetPasswordActivity.this, msg.obj.toString());
				}
				break;
			}
		}
	};

	/**
	 * Interrupts a previous running request before starting a new one. When offline it posts code
	 * 4, which stops the countdown already started in onClick.
	 */
	protected void loadgetCaptchaData(String url) {
		if (Tools.isNetworkConnected(this)) {
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			mThread = new GetDataThread(this, mHandler, url, capdata);
			mThread.start();
		} else {
			mHandler.sendEmptyMessage(4);
		}
	}

	/* 定义一个倒计时的内部类 */
	private class TimeCount extends CountDownTimer {
		/**
		 * True from the first tick until onFinish runs or the 1002 branch resets it.
		 */
		public Boolean isOpen = false;

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public void onFinish() {// 计时完毕时触发
			bt_yzm.setBackgroundResource(R.drawable.driver_shape_yanzm);
			bt_yzm.setTextColor(getResources().getColor(R.color.font_driver_blue));
			bt_yzm.setText("获取验证码");
			bt_yzm.setClickable(true);
			isOpen = false;
		}

		public void onTick(long millisUntilFinished) {// 计时过程显示
			bt_yzm.setClickable(false);
			bt_yzm.setBackgroundResource(R.drawable.shape_2_lh);
			bt_yzm.setTextColor(getResources().getColor(R.color.deep_grey));
			bt_yzm.setText(millisUntilFinished / 1000 + "秒后重新获取");
			isOpen = true;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// While the countdown runs, typing in the account field leaves the locked button style
		// alone.
		if (!time.isOpen) {
			bt_yzm.setBackgroundResource(R.drawable.driver_shape_yanzm);
			bt_yzm.setTextColor(getResources().getColor(R.color.font_driver_blue));
			bt_yzm.setEnabled(true);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
	
	// 设置密码接口
	private void requestChangePwd() {
		String user = et_account.getText().toString();
		String password = et_password.getText().toString();
		String confirmPassword = et_surepassword.getText().toString();
		String code = et_yanzm.getText().toString();
		String url = Config.getInstance().changePwd(user, password, confirmPassword, code);
		if (Tools.isNetworkConnected(this)) {
			if (mThread != null && mThread.isRunning()) {
					return;
			}
			if (mThread != null && mThread.isAlive()) {
				mThread.interrupt();
				mThread = null;
			}
			mThread = new GetDataThread(this, mHandler1, url, mdata);
			mThread.start();
			// The dialog is shown after the thread starts and is closed by CommonMethod when
			// mHandler1 gets any reply.
			showProgressDialog();
		} else {
			mHandler1.sendEmptyMessage(4);
		}
	}
	
	private Handler mHandler1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs before the switch, so the dialog closes and the thread is dropped whatever the
			// outcome.
			CommonMethod();
			switch (msg.what) {
			case 1001:
				mdata = (DriverLoginData) msg.obj;
				if (mdata != null) {
					// Only the literal "true" counts as success. It resets the stored value under
					// the password key to an empty string, shows a toast and closes the screen;
					// any other result shows nothing.
					if ("true".equals(mdata.getResult())) {
						prefsUtils.setValue("com.brinevan.logistics.password", "");
						Tools.showToast(ForgetPasswordActivity.this, "设置成功!");
						finish();
					}
				}
				break;
			case 1002:
				if (msg.obj != null) {
					Tools.showToast(ForgetPasswordActivity.this, msg.obj.toString());
				}
				break;

			case 4:
				Tools.showToast(ForgetPasswordActivity.this,
						getResources().getString(R.string.net_not_connected));
				break;
			default:
				if (msg.obj != null) {
					Tools.showToast(ForgetPasswordActivity.this, msg.obj.toString());
				}
				break;
			}
		}
	};

	/**
	 * Closes the dialog and interrupts and releases the current worker.
	 */
	private void CommonMethod() {
		dismissProgressDialog();
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
	}

	/**
	 * 释放全局定时器
	 */
	@Override
	protected void onDestroy() {
		// Cancelling stops further onTick calls from updating the button after the screen is gone.
		if (time != null) {
			time.cancel();
		}
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
		dismissProgressDialog();
		mDialog = null;
		super.onDestroy();
	}

	public void dismissProgressDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * The dialog is created once on first use and then reused.
	 */
	public void showProgressDialog() {
		if (mDialog == null) {
			mDialog = Tools.createProgressDialog(this);
		}
		mDialog.show();
	}
}
