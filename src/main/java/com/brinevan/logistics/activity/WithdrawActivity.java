/*
 * Cancels the logged-in driver's account after a verification code check. The phone number comes
 * from stored preferences. The code button starts a 60-second countdown and requests a code
 * through GetDataThread, whose replies go to mHandler. The confirm button sends the entered code
 * and the phone number through another GetDataThread, whose replies go to mHandler1. Both requests
 * share mThread: a code request interrupts a running one, while confirm refuses to start while one
 * runs. After a successful cancellation the stored session is wiped, a refresh broadcast is sent
 * and the login screen opens before this activity finishes.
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
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;

public class WithdrawActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

	private String phone;
	private String url;
	private Button bt_confirm;
	private EditText et_account;
	private EditText et_yanzm;
	private Button bt_yzm;
	private TimeCount time;
	/**
	 * Handed to the thread as the object to fill, then replaced by the reply object in mHandler.
	 */
	private GetCaptchaData capdata = new GetCaptchaData();
	private DriverLoginData mdata = new DriverLoginData();

	private ProgressDialog mDialog;
	private GetDataThread mThread;

	public void dismissProgressDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw);
		init();
	}

	private void init() {

		// 60000 ms in total with a tick every 1000 ms, which drives the countdown text on the code
		// button.
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		phone = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverphone");
		RelativeLayout ivLeft = (RelativeLayout) findViewById(R.id.rlayout_back);// 返回按钮
		ivLeft.setOnClickListener(this);

		TextView tvTitle = (TextView) findViewById(R.id.tv_title_content);
		tvTitle.setText("注销账号");

		RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.rlayout_phone);

		et_account = (EditText) findViewById(R.id.et_account);
		et_yanzm = (EditText) findViewById(R.id.et_yanzm);
		bt_yzm = (Button) findViewById(R.id.bt_yzm);
		bt_confirm = (Button) findViewById(R.id.bt_confirm);

		// Only for display: both requests use the phone field read from preferences, not the text
		// in this box.
		et_account.setText(phone);
		bt_yzm.setEnabled(true);

		bt_yzm.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
		rlayout.setOnClickListener(this);

	}
	/**
	 * 清空session数据
	 */
	protected void emptySeesion() {
		// Logs the driver out locally by clearing the login flag and stored identity values. The
		// token is set to null, while the other keys get empty strings.
		PrefsUtils prefs = PrefsUtils.getInstance();
		prefs.setValue("com.brinevan.logistics.isLogin",false);
		prefs.setValue("com.brinevan.logistics.driveruserId","");
		prefs.setValue("com.brinevan.logistics.transId","");
		prefs.setValue("com.brinevan.driver.name.save","");
		prefs.setValue("com.brinevan.logistics.driverphone","");
		prefs.setValue("com.brinevan.logistics.type","");
		prefs.setValue("com.brinevan.logistics.submitfrec", "");
		PrefsUtils.getInstance().setValue("com.brinevan.logistics.token", null);
	}
	/**
	 * 加载验证码信息
	 */
	protected void loadgetCaptchaData(String url2) {

		if (Tools.isNetworkConnected(this)) {
			if (mThread != null && mThread.isRunning()) { // 停止上一次任务
				mThread.interrupt();
			}

			mThread = new GetDataThread(this, mHandler, url2, capdata);
			mThread.start();

		} else {
			// 无可用网络的提示内容
			mHandler.sendEmptyMessage(4);
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {// 此方法在ui线程运行
			super.handleMessage(msg);

			switch (msg.what) {
				case 1001:
					capdata = (GetCaptchaData) msg.obj;
					break;
				case 1002:
					// 获取失败时停止倒计时并恢复按钮
					time.cancel();
					// CountDownTimer.cancel does not call onFinish, so the button reset from
					// onFinish is repeated here.
					bt_yzm.setBackgroundResource(R.drawable.driver_shape_yanzm);
					bt_yzm.setTextColor(getResources().getColor(R.color.font_driver_blue));
					bt_yzm.setText("获取验证码");
					bt_yzm.setClickable(true);
					if (msg.obj != null) {
						Tools.showToast(WithdrawActivity.this, msg.obj .toString());
					}
					break;
				case 4:
					Tools.showToast(WithdrawActivity.this,
							getResources()
									.getString(R.string.net_not_connected));
					break;
				default:
					if (msg.obj != null) {
						Tools.showToast(WithdrawActivity.this, msg.obj .toString());
					}
					break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Stops the timer so later ticks don't change the button after the activity is gone, and
		// closes any dialog still showing.
		if (time != null) {
			time.cancel();
		}
		dismissProgressDialog();
		mDialog = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rlayout_back:
				finish();
				break;
			case R.id.bt_confirm:
				loginBiz();

				break;
			case R.id.rlayout_phone:
				Intent mIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(mIntent);
				break;
			case R.id.bt_yzm:
				Log.i("devlog", "验证码");
				// The countdown starts before the request is sent. If the request fails, mHandler
				// cancels it and makes the button clickable again.
				time.start();
				url = Config.getInstance().getURL_getCaptcha(phone,"100");
				loadgetCaptchaData(url);
				break;
			default:

				break;
		}

	}
	/*
	 *  注销账号请求结果处理
	 */
	private Handler mHandler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {// 此方法在ui线程运行
			super.handleMessage(msg);
			// Every cancellation reply first hides the dialog and interrupts and drops mThread, so
			// a new confirm can start a thread.
			CommonMethod();
			switch (msg.what) {
				case 1001:
					mdata = (DriverLoginData) msg.obj;
					Tools.showToast(WithdrawActivity.this, "注销成功!");
					// The session must be wiped before the login screen opens, so that screen
					// finds no logged-in driver.
					emptySeesion();
					sendBroadcast(new Intent("com.brinevan.logistics.hsj.material.refresh"));
					Intent i = new Intent(WithdrawActivity.this, DriverLoginActivity.class);
					i.putExtra("special", "1");
					startActivity(i);

					WithdrawActivity.this.finish();

					break;
				case 1002:
					if (msg.obj != null) {
						Tools.showToast(WithdrawActivity.this, msg.obj.toString());
					}
					break;
				case 4:
					Tools.showToast(WithdrawActivity.this, getResources()
							.getString(R.string.net_not_connected));
					break;
				default:
					if (msg.obj != null) {
						Tools.showToast(WithdrawActivity.this, msg.obj.toString());
					}
					break;
			}
		}
	};

	private void loginBiz() {
		String code =et_yanzm.getText().toString();
		// Only a fully empty field is rejected; whitespace passes on to the request.
		if("".equals(code)){
			Tools.showToast(this,"请输入验证码");
			return;
		}
		String url = Config.getInstance().tBCancellationAccountAction(code,phone);
		if (Tools.isNetworkConnected(this)) {
			// A running request blocks a second confirm. A thread that is alive but no longer
			// running is interrupted and replaced.
			if (mThread != null && mThread.isRunning()) { // 上一次任务仍在运行
				return;
			}
			if (mThread != null && mThread.isAlive()) {
				mThread.interrupt();
				mThread = null;
			}
			mThread = new GetDataThread(this, mHandler1,url, mdata);
			mThread.start();
			// The dialog stays up until mHandler1 receives a reply and CommonMethod dismisses it.
			this.showProgressDialog();
		} else {
			// 无可用网络的提示内容
			mHandler1.sendEmptyMessage(4);
		}
	}

	public void showProgressDialog(){
		// The dialog is created once and reused on later calls.
		if (mDialog == null) {
			mDialog = Tools.createProgressDialog(this);
		}
		mDialog.show();
	}

	private void CommonMethod(){
		dismissProgressDialog();
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Counts the code button down and locks it while counting. isOpen is true between the first
	 * tick and the finish.
	 */
	private class TimeCount extends CountDownTimer {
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
			// For example, 45000 ms remaining shows "45秒后重新获取", because the division drops any
			// part of a second.
			bt_yzm.setText(millisUntilFinished / 1000 + "秒后重新获取");
			isOpen = true;
		}
	}
}
