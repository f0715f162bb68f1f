/*
 * Lets a driver change their mobile number. On creation, loadData requests the payment-password
 * info through GetDataThread, and mDataHandler shows the number that will receive codes. The code
 * button starts a 60-second TimeCount and requests a code for the stored driver phone, with
 * replies going to mHandler. The confirm button checks three fields and sends the change, with
 * replies going to mHandler1. All requests share the single mThread field, so starting one request
 * interrupts another that is still running, except in loginBiz, which returns instead.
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
import android.view.View.OnClickListener;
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

public class ChangeMobileActivity extends BaseActivity implements OnClickListener, TextWatcher {
	
	private Button bt_yzm,bt_sure;
	/**
	 * Countdown that locks the code button after a code request; its isOpen flag is read by
	 * onTextChanged and mHandler.
	 */
	private TimeCount time;
	private EditText et_old_mobile, et_new_mobile;
	private String url, password, userName;
	/**
	 * Each data object is passed into GetDataThread and then replaced by the msg.obj that comes
	 * back on code 1001.
	 */
	private GetCaptchaData capdata = new GetCaptchaData();
	private DriverLoginData mdata = new DriverLoginData();
	private GetDataThread mThread;
	private PayPwdData payData = new PayPwdData();
	private ProgressDialog mDialog;
	private TextView tv_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_mobile);
		init();
	}

	private EditText et_yanzm;
	private PrefsUtils prefsUtils;
	private TextView tv_title_content;
	
	private void init(){
		// 60000 ms total with a 1000 ms interval gives one tick per second for a minute.
		time = new TimeCount(60000, 1000);
		
		RelativeLayout rlayout_back = (RelativeLayout) findViewById(R.id.rlayout_back);
		rlayout_back.setOnClickListener(this);
		tv_title_content = (TextView) findViewById(R.id.tv_title_content);
		tv_title_content.setText("更换手机号");
		
		RelativeLayout rlayout_phone = (RelativeLayout) findViewById(R.id.rlayout_phone);
		et_old_mobile = (EditText) findViewById(R.id.et_old_mobile);
		et_old_mobile.addTextChangedListener(this);
		rlayout_phone.setOnClickListener(this);
		
		prefsUtils = PrefsUtils.getInstance();
		
		et_yanzm = (EditText) findViewById(R.id.et_yanzm);
		bt_yzm = (Button) findViewById(R.id.bt_yzm);
		bt_sure = (Button) findViewById(R.id.bt_sure);
		et_new_mobile = (EditText) findViewById(R.id.et_pwd_sure);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		
		bt_yzm.setOnClickListener(this);
		bt_sure.setOnClickListener(this);
		
		loadData();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rlayout_back:
			finish();
			break;
		case R.id.bt_yzm:
			Log.i("devlog", "验证码");
			time.start();
			// The code is requested for the phone saved in preferences, not for the text typed
			// into et_old_mobile.
			String dphone = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverphone");
			url = Config.getInstance().getURL_getCaptcha(dphone, "100");
			loadgetCaptchaData(url);
			break;
		case R.id.bt_sure:
			loginBiz();
			break;
		case R.id.rlayout_phone:
			Intent localIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + "4000000000"));
			localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(localIntent);
			break;
		}
		
	}
	
    private void loadData() {
        if (Tools.isNetworkConnected(this)) {
            // Any request still in flight is interrupted so that only one thread owns mThread.
            if (null != mThread && mThread.isRunning()) {
                mThread.interrupt();
            }
            showProgressDialog();

            mThread = new GetDataThread(this, mDataHandler, Config.getInstance().paymentPasswordSee(), payData);
            mThread.start();
        } else {
            // With no network, a what=4 message goes to mHandler, which shows the no-network toast
            // and stops the countdown if it is running.
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = Constants.NET_NOT_CONNECTED;
            mHandler.sendMessage(msg);
        }
    }
    private Handler mDataHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:// data loaded
                    dismissProgressDialog();
                    payData = (PayPwdData) msg.obj;
                    // A null result shows nothing; a result other than "true" shows the server's
                    // error text; only success fills tv_phone.
                    if (payData == null || !"true".equals(payData.getResult())) {
                        if (payData != null) {
                            Tools.showToast(ChangeMobileActivity.this, payData.getErrorstr());
                        }
                    }else{
                    	tv_phone.setText("此手机号用于接收验证码:" + payData.getMobile());
                    }
                    break;
                case 1002:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(ChangeMobileActivity.this, msg.obj.toString());
                    }
                    break;
                default:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(ChangeMobileActivity.this, msg.obj.toString());
                    }
                    break;
            }
        };
    };
	
	protected void loadgetCaptchaData(String urlString) {

		if (Tools.isNetworkConnected(this)) {
			if (null != mThread && mThread.isRunning()) {
				mThread.interrupt();
			}

			mThread = new GetDataThread(this, mHandler, urlString, capdata);
			mThread.start();
		} else {
			// Case 4 also resets the countdown, because the request that just started it can never
			// be sent.
			mHandler.sendEmptyMessage(4);
		}

	}
	
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:// data loaded
				// On success only the data is stored; the countdown keeps running so the button
				// stays locked.
				capdata = (GetCaptchaData) msg.obj;
				break;
			case 1002:
				// On failure the timer is cancelled and the button is restored by hand, because
				// cancel() does not call onFinish.
				time.cancel();
				time.isOpen = false;
				bt_yzm.setBackgroundResource(R.drawable.driver_shape_yanzm);
				bt_yzm.setTextColor(getResources().getColor(R.color.font_driver_blue));
				bt_yzm.setText("获取验证码");
				bt_yzm.setClickable(true);
				// This replaces bt_sure's listener with one that calls loginBiz directly, the same
				// thing the activity's own onClick does for bt_sure.
				bt_sure.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						loginBiz();
					}
				});
				if (msg.obj != null) {
					Tools.showToast(ChangeMobileActivity.this, msg.obj.toString());
				}
				break;
			case 4:// no network
				Tools.showToast(ChangeMobileActivity.this, getResources().getString(R.string.net_not_connected));
				// cancel() alone leaves the button greyed out, so onFinish is called directly to
				// restore it and clear isOpen.
				if (time.isOpen) {
					time.cancel();
					time.onFinish();
				}
				break;
			default:
				if (msg.obj != null) {
					Tools.showToast(ChangeMobileActivity.this, msg.obj.toString());
				}
				break;
			}
		};
	};
	
    private Handler mHandler1 = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Every reply first dismisses the dialog and drops mThread, so the next loginBiz is
            // not stopped by the isRunning check.
            CommonMethod();
            switch (msg.what) {
                case 1001:// data loaded
                    mdata = (DriverLoginData) msg.obj;
                    Tools.showToast(ChangeMobileActivity.this, "设置成功!");
                    Intent iBro = new Intent();
                    // The same Intent is sent twice with different actions so that both refresh
                    // receivers are notified before the screen closes.
                    iBro.setAction("com.brinevan.logistics.broadcast.refresh");
                    sendBroadcast(iBro);
                    iBro.setAction("com.brinevan.logistics.stationlist.broadcast");
                    sendBroadcast(iBro);
                    finish();
                    break;
                case 1002:
                    if (msg.obj != null) {
                        Tools.showToast(ChangeMobileActivity.this, msg.obj.toString());
                    }
                    break;
                case 4:// no network
                    Tools.showToast(ChangeMobileActivity.this, getResources().getString(R.string.net_not_connected));
                    break;
                default:
                    if (msg.obj != null) {
                        Tools.showToast(ChangeMobileActivity.this, msg.obj.toString());
                    }
                    break;
            }
        };
    };

	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The button state follows the typed text only while no countdown is running; otherwise
		// typing would undo the locked look during the countdown.
		if (!time.isOpen) {
			// The button is enabled only when the trimmed text is exactly 11 characters: for
			// example, 10 digits disables it and 11 enables it.
			if("".equals(et_old_mobile.getText()) || et_old_mobile.getText().toString().trim().length() != 11) {
				bt_yzm.setBackgroundResource(R.drawable.shape_6);
				bt_yzm.setTextColor(getResources().getColor(R.color.font_body));
				bt_yzm.setEnabled(false);
			}else {
				bt_yzm.setBackgroundResource(R.drawable.driver_shape_yanzm);
				bt_yzm.setTextColor(getResources().getColor(R.color.font_driver_blue));
				bt_yzm.setEnabled(true);
			}
		}
	}

	/**
	 * Checks the old number, the new number and the code in that order, showing a toast and
	 * stopping at the first field that fails.
	 */
	private void loginBiz() {
		String strMobile = et_old_mobile.getText().toString();
		if("".equals(strMobile)){
			Tools.showToast(this, "请输入原手机号码");
			return;
		}
		if(strMobile.length() != 11){
			Tools.showToast(this, "请输入正确的手机号码");
			return;
		}
		
		String strNewMobile = et_new_mobile.getText().toString();
		if("".equals(strNewMobile)){
			Tools.showToast(this, "请输入要更换的手机号码");
			return;
		}
		if(strNewMobile.length() != 11){
			Tools.showToast(this, "请输入正确的手机号码");
			return;
		}
		
		String strCode = et_yanzm.getText().toString();
		if("".equals(strCode)){
			Tools.showToast(this, "请输入验证码");
			return;
		}
		
		// The request URL is built from the code and the number typed into et_old_mobile.
		String urlLogin = Config.getInstance().paymentPasswordSetUp(strCode, strMobile);
		if (Tools.isNetworkConnected(this)) {// 网络 有效
			// A request still running blocks a second submit, so repeated taps do not send
			// duplicates.
			if (mThread != null && mThread.isRunning()) {
				return;
			} else if (null != mThread && mThread.isAlive()) {
				mThread.interrupt();
				mThread = null;
			}

			mThread = new GetDataThread(this, mHandler1, urlLogin, mdata);
			mThread.start();
			
			// The dialog is shown after the thread starts; mHandler1 dismisses it through
			// CommonMethod.
			showProgressDialog();
		} else {// 网络 失效
			mHandler1.sendEmptyMessage(4);
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	/**
	 * Shared cleanup for mHandler1 replies: it hides the progress dialog and releases the request
	 * thread.
	 */
	private void CommonMethod() {
		dismissProgressDialog();
		if (null != mThread) {
			mThread.interrupt();
			mThread = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling here stops onTick from updating bt_yzm after the activity is gone.
		if(time != null){
			time.cancel();
		}
		dismissProgressDialog();
		// The dialog is cleared so it is not reused after the activity ends.
		mDialog = null;
		super.onDestroy();
	}
	
    public void dismissProgressDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void showProgressDialog() {
        // The dialog is created once on first use and reused by later calls.
        if (mDialog == null) {
            mDialog = Tools.createProgressDialog(this);
        }
        mDialog.show();
    }
	
	private class TimeCount extends CountDownTimer {
		/**
		 * This stays false until the first tick, and onFinish sets it back to false.
		 */
		public Boolean isOpen = false;

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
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
			// The remaining time is shown in whole seconds, so 59500 ms shows as 59.
			bt_yzm.setText(millisUntilFinished / 1000 + "秒后重新获取");
			isOpen = true;
		}
	}
	

}
