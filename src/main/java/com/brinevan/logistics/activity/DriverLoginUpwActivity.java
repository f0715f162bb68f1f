/*
 * Runs the driver password-login screen. init wires the views, restores the saved account and,
 * when the save flag is set, the password, and records whether the screen was opened from the
 * one-key login flow. loginBiz checks the input and the agreement toggle, then runs a
 * GetDataThread whose result reaches mHandler1, which stores the session values in PrefsUtils and
 * calls requestWaybillToStartBackgroundService. That step either closes the screen at once or
 * fetches user info through a second thread and mHandlerBMySteel, which starts or stops the
 * keep-alive service before closing. Captcha, image-captcha and login requests share the mThread
 * field, and TimeCount locks the get-code button for 60 seconds.
 */
package com.brinevan.logistics.activity;

import android.annotation.SuppressLint;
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.dorvatra.driversec.activity.R;
import com.loopj.android.image.SmartImageView;
import com.brinevan.logistics.data.AuthImageData;
import com.brinevan.logistics.data.DriverLoginData;
import com.brinevan.logistics.data.GetCaptchaData;
import com.brinevan.logistics.data.GetUserInfoData;
import com.brinevan.logistics.manager.KeepLiveManager;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.DeviceUtils;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;

/**
 * The activity is its own click listener and text watcher, so a single onClick switch and a single
 * onTextChanged serve every view wired in init.
 */
public class DriverLoginUpwActivity extends BaseActivity implements View.OnClickListener,TextWatcher{
	
	/**
	 * Stored under the login-model preference after a successful login, to mark that the password
	 * screen was used.
	 */
	public static String LOGIN_TAG = "upw";
	private PrefsUtils prefsUtils ;
	private EditText et_account,et_yanzm,et_authyanzm;
	private SmartImageView iv_authyzm;
	private Button bt_yzm,bt_login;
	private GetDataThread mThread,mThreadBMySteel;
	/**
	 * userName and password hold the trimmed input from the last loginBiz call, and mHandler1
	 * reads them back when it saves the session.
	 */
	private String  url,userName,password;
	private CheckBox cb_remember;
	private TimeCount time;
	/**
	 * Each data object is passed to GetDataThread as a parse target and is replaced by msg.obj
	 * when its handler gets code 1001.
	 */
	private GetCaptchaData capdata = new GetCaptchaData();
	private DriverLoginData mdata = new DriverLoginData();
	/**
	 * authdata supplies the uuId and image path used by the captcha request and by every
	 * image-captcha URL.
	 */
	private AuthImageData authdata = new AuthImageData();
	private TextView tv_forget_password;
	private ProgressDialog mDialog;
	private ImageView iv_is_read;
	private LinearLayout liner_is_read;
	/**
	 * Set from an intent extra in init; when it is 1, each path that closes this screen also
	 * closes the one-key login SDK screen.
	 */
	private int isJpushOneKeyLogin = 0; // = 1 激光登录过来的

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_login_upw);
		
		init();
	}
	
	
	
	private void init() {
		// 60000 ms in total with a tick every 1000 ms, which gives the 60-second lock on the
		// get-code button.
		time = new TimeCount(60000, 1000);
		((RelativeLayout) findViewById(R.id.rlayout_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_content)).setText("登录");
		
		RelativeLayout liner_phone = (RelativeLayout) findViewById(R.id.rlayout_phone);
		iv_authyzm = ((SmartImageView) findViewById(R.id.iv_authyzm));
		iv_authyzm.setOnClickListener(this);
		et_authyanzm = ((EditText) findViewById(R.id.et_authyanzm));
		liner_phone.setOnClickListener(this);
		prefsUtils = PrefsUtils.getInstance();
		
		et_account = ((EditText) findViewById(R.id.et_account));
		et_yanzm = ((EditText) findViewById(R.id.et_yanzm));
		bt_yzm = ((Button) findViewById(R.id.bt_yzm));
		bt_login = ((Button) findViewById(R.id.bt_login));
		iv_is_read = (ImageView) findViewById(R.id.iv_is_read);
		iv_is_read.setOnClickListener(this);
		iv_is_read.setSelected(true);
		liner_is_read = (LinearLayout) findViewById(R.id.liner_is_read);
		liner_is_read.setOnClickListener(this);
		
		((TextView) findViewById(R.id.tv_person_url)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_person_xy)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_change)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_exchange)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_forget_password)).setOnClickListener(this);
		
		// Both fields feed onTextChanged, because enabling the get-code button depends on the
		// account and the image code together.
		et_account.addTextChangedListener(this);
		et_authyanzm.addTextChangedListener(this);
		bt_yzm.setOnClickListener(this);
		bt_login.setOnClickListener(this);
		
		SpannableString ss = new SpannableString("请输入手机号码"); //定义hint的值
		SpannableString sm = new SpannableString("请输入密码");
		SpannableString sm2 = new SpannableString("请输入图片中的验证码");
		// One 15sp span is shared by all three hints, so hint text keeps that size whatever text
		// size the fields use.
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15,true); //设置字体大小 true表示单位是sp
		ss.setSpan(ass, 0, ss.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sm.setSpan(ass, 0, sm.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sm2.setSpan(ass, 0, sm2.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		et_account.setHintTextColor(Color.parseColor("#a0a0a0"));
		et_account.setHint(new SpannedString(ss));
		et_yanzm.setHintTextColor(Color.parseColor("#a0a0a0"));
		et_yanzm.setHint(new SpannedString(sm));
		et_authyanzm.setHintTextColor(Color.parseColor("#a0a0a0"));
		et_authyanzm.setHint(new SpannedString(sm2));
		
		cb_remember = (CheckBox) findViewById(com.hdgq.locationlib.R.id.checkbox);
		// The last account is always restored; the password is only filled in while the
		// save-password flag is true.
		et_account.setText(prefsUtils.getValueFromKey("com.brinevan.logistics.user.name"));
		if (prefsUtils.getBoolVFromKey("com.brinevan.logistics.savepassword")) {
			et_yanzm.setText(prefsUtils.getValueFromKey("com.brinevan.logistics.password"));
			cb_remember.setChecked(true);
		}else {
			cb_remember.setChecked(false);
		}

		// Defaults to 0 when the extra is absent, so a normal launch never dismisses the one-key
		// screen.
		isJpushOneKeyLogin = getIntent().getIntExtra("jpush_one_key_login",0);  // jpush。=1为登录过来

	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlayout_phone:
				// ACTION_DIAL only opens the dialer with the number filled in; the user still has
				// to place the call.
				Intent phone = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:4000000000"));
				phone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(phone);
			break;	
		case R.id.tv_forget_password://忘记密码
			startActivity(new Intent(this, ForgetPasswordActivity.class));
			break;
		case R.id.bt_yzm://验证码
			
			Log.i("LoginTag", "验证码");
			
			// The countdown starts before the request is sent; if mHandler gets code 1002, it
			// cancels the countdown and restores the button.
			time.start();
			// Built from the trimmed account, the image code exactly as typed, and the uuId of the
			// image captcha currently shown.
			url = Config.getInstance().getURL_getCaptcha(et_account.getText().toString().trim(), "90",
					et_authyanzm.getText().toString(), authdata.getUuId());
			loadgetCaptchaData(url);
			break;
		case R.id.bt_login://登录
				loginBiz();
			break;
			
		// Flips the checkbox and writes the same state to the save-password flag; after a
		// successful login, mHandler1 writes that flag again from the checkbox.
		case com.hdgq.locationlib.R.id.checkbox:
			if (cb_remember.isChecked()) {
				cb_remember.setChecked(false);
				prefsUtils.setValue("com.brinevan.logistics.savepassword", false);
			}else {
				cb_remember.setChecked(true);
				prefsUtils.setValue("com.brinevan.logistics.savepassword", true);
			}
			break;
		case R.id.rlayout_back:
			finish();
			break;
		//图片验证码
		case R.id.iv_authyzm:
			// The timestamp makes each URL different, so a tap loads a new image for the same
			// uuId.
			iv_authyzm.setImageUrl(Config.DOMAIN+"/" + authdata.getImageURL() + "?uuId=" + authdata.getUuId()+ "&time=" + System.currentTimeMillis());
			break;
		// The selected state of this icon is the agreement consent that loginBiz requires before
		// it sends anything.
		case R.id.iv_is_read://已阅读协议选中/未选中
			if(iv_is_read.isSelected()){
				iv_is_read.setSelected(false);
			}else{
				iv_is_read.setSelected(true);
			}
			break;
		// Both the row and the agreement text open the agreement page in WebviewActivity.
		case R.id.liner_is_read:
		case R.id.tv_person_xy:
			Intent intent_read = new Intent(DriverLoginUpwActivity.this, WebviewActivity.class);
			intent_read.putExtra("url_text", Config.Read_DOMAIN + "/driver_carrie_contract_bt.jsp"); 
			intent_read.putExtra("type", "2");
			startActivity(intent_read);
			break;
		// finish removes this screen, so Back does not return to it from the code-login screen.
		case R.id.tv_change://改为验证码登录
			startActivity(new Intent(this, DriverLoginActivity.class));
			finish();
			break;
		case R.id.tv_exchange:
			startActivity(new Intent(this, SetPasswordActivity.class));
			finish();
			break;
		case R.id.tv_person_url://个人隐私条款
			Intent intent_url = new Intent(DriverLoginUpwActivity.this, WebviewActivity.class);
			intent_url.putExtra("url_text", Config.server("https://static.example/app/app_private.html"));
			intent_url.putExtra("type", "4");
			startActivity(intent_url);
			break;
			
		default:
			break;
		}
		
	}
	
	/**
	 * Interrupts any running request on mThread and replaces it, with results sent to mHandler;
	 * when offline it posts code 4 so the same handler shows the no-network toast.
	 */
	protected void loadgetCaptchaData(String url1) {
		if (Tools.isNetworkConnected(this)) {
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			mThread = new GetDataThread(this, mHandler, url1, capdata);
			mThread.start();
		} else {
			mHandler.sendEmptyMessage(4);
		}
	}
	
	/**
	 * Follows the same pattern with mAuthHandler but also shows the progress dialog, which
	 * mAuthHandler dismisses on every message, including code 4.
	 */
	protected void loadgetAuthImageData(String url1) {
		if (Tools.isNetworkConnected(this)) {
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			mThread = new GetDataThread(this, mAuthHandler, url1, authdata);
			mThread.start();
			showProgressDialog();
		} else {
			mAuthHandler.sendEmptyMessage(4);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}
 
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Skipped while the countdown runs, so typing cannot re-enable the button early; outside
		// it, a valid phone number with an empty image code still leaves the button disabled.
		if (!time.isOpen) {
			if (!"".equals(et_authyanzm.getText().toString().trim()) && Tools.checkIsPhoneNumber(et_account.getText().toString().trim())) {
				bt_yzm.setBackgroundResource(R.drawable.driver_shape_yanzm);
				bt_yzm.setTextColor(getResources().getColor(R.color.font_driver_blue));
				bt_yzm.setEnabled(true);
			}else{
				bt_yzm.setBackgroundResource(R.drawable.shape_6);
				bt_yzm.setTextColor(getResources().getColor(R.color.font_body));
				bt_yzm.setEnabled(false);
			}
			
		}
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	/*
	 *加载登录数据 
	 */
	private void loginBiz() {
		
		// Fields are read before validation, so mHandler1 later saves exactly what was sent.
		userName = et_account.getText().toString().trim();
		password =	et_yanzm.getText().toString().trim();
		// Saved before any check, so even an empty or rejected account overwrites this preference.
		prefsUtils.setValue("com.brinevan.logistics.driverusername", userName);
		
		if (TextUtils.isEmpty(userName)) {
			Tools.commonDialogOneBtn(this, "", "你输入的为非法账号，请核对！", "确定");
			return;
		}
		if ("".equals(password)) {
			Tools.commonDialogOneBtn(this, "", "密码不能为空！", "确定");
			return;
		}

		// Without the consent icon selected, the only result is a toast and no request is made.
		if (iv_is_read.isSelected()) {
			// The device id is sent as part of the login URL.
			String uniqueId = DeviceUtils.getUniqueId(getApplicationContext());
			String url1 = Config.getInstance().tbLoginByPassword(userName,password,uniqueId);
			if (Tools.isNetworkConnected(this)) {
				// A login that is still running turns further taps into no-ops, which stops
				// duplicate submissions; a thread that is alive but not running is interrupted and
				// dropped.
				if (mThread != null && mThread.isRunning()) {
					return;
                }
                if (mThread != null && mThread.isAlive()) {
					mThread.interrupt();
					mThread = null;
                }
				mThread = new GetDataThread(this, mHandler1, url1, mdata);
				mThread.start();
				showProgressDialog();
            }else {
                // Offline, code 4 goes to mHandler1, which dismisses the dialog and shows the
                // no-network toast.
                mHandler1.sendEmptyMessage(4);
            }
        }else {
            Tools.showToast(this, "请阅读并勾选货物运输协议");
        }
	}
	
	/**
	 * Dismisses the dialog for every outcome; code 1001 replaces authdata and loads the new image,
	 * and other codes show any message the request returned.
	 */
	private Handler mAuthHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 4:
				Tools.showToast(DriverLoginUpwActivity.this, getResources().getString(R.string.net_not_connected));
				break;
			
			case 1001:
				authdata = (AuthImageData) msg.obj;
				iv_authyzm.setImageUrl(Config.DOMAIN+"/" + authdata.getImageURL() + "?uuId=" + authdata.getUuId() + "&time=" + System.currentTimeMillis());
				break;
			default:
				if (null != msg.obj) {
					Tools.showToast(DriverLoginUpwActivity.this, msg.obj.toString());
				}
				break;
			}

		};
	};
	
	/**
	 * 加载数据
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// 1001 stores the captcha result; 1002 is treated as a failure that refreshes the
			// image captcha, resets the countdown and shows the server message.
			switch (msg.what) {
			case 4:
				Tools.showToast(DriverLoginUpwActivity.this, getResources().getString(R.string.net_not_connected));
				break;
			case 1001:
				capdata = (GetCaptchaData) msg.obj;
				break;
			case 1002:
				iv_authyzm.setImageUrl(Config.DOMAIN+"/" + authdata.getImageURL() + "?uuId=" + authdata.getUuId() + "&time=" + System.currentTimeMillis());
				
				// CountDownTimer.cancel does not call onFinish, so isOpen and the button are reset
				// by hand here.
				time.cancel();
				time.isOpen = false;
				bt_yzm.setBackgroundResource(R.drawable.driver_shape_yanzm);
				bt_yzm.setTextColor(getResources().getColor(R.color.font_driver_blue));
				bt_yzm.setText("获取验证码");
				bt_yzm.setClickable(true);
				if (null != msg.obj) {
					Tools.showToast(DriverLoginUpwActivity.this, msg.obj.toString());
				}
				break;
			default:
				if (null != msg.obj) {
					Tools.showToast(DriverLoginUpwActivity.this, msg.obj.toString());
				}
				break;
			}
		};
	};
	/**
	 * 加载数据
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Runs first for every outcome, so the dialog closes and mThread is cleared before the
			// next loginBiz call checks it.
			CommonMethod();
			
			switch (msg.what) {
			case 4:
				Tools.showToast(DriverLoginUpwActivity.this, getResources().getString(R.string.net_not_connected));
				break;
			case 1001:
				mdata = (DriverLoginData) msg.obj;
				
				if(mdata != null){
					String transId = mdata.getTransId();
					String userId = mdata.getUserId();
					String userName = mdata.getUserName();
					String token = mdata.getToken();
					String vehicle = mdata.getVehicle();
					String mobile = mdata.getMobile();
					// Falls back to the typed account when the server returns no mobile number.
					if (mobile == null) {
						mobile = DriverLoginUpwActivity.this.userName;
					}
					String answerRecordType = mdata.getAnswerRecordType();
					//当前用户闪信登录使用
					prefsUtils.setValue("com.brinevan.logistics.driverphone", mobile);
					//当前用户闪信登录使用
					prefsUtils.setValue("com.brinevan.logistics.dorvatra.login.model.change",LOGIN_TAG);
					
					// The local userName hides the field: user.name gets the typed account, while
					// driver.name.save gets the name from the server.
					prefsUtils.setValue("com.brinevan.logistics.user.name", DriverLoginUpwActivity.this.userName);
					if (cb_remember.isChecked()) {
						prefsUtils.setValue("com.brinevan.logistics.password", password);
						prefsUtils.setValue("com.brinevan.logistics.savepassword", true);
					}else {
						prefsUtils.setValue("com.brinevan.logistics.savepassword", false);
					}
					prefsUtils.setValue("com.brinevan.driver.name.save", userName);
					prefsUtils.setValue("com.brinevan.logistics.driveruserId", userId);
					prefsUtils.setValue("com.brinevan.logistics.drivevechile", vehicle);
					prefsUtils.setValue("com.brinevan.logistics.memberId", transId);
					prefsUtils.setValue("com.brinevan.logistics.transId", transId);
					prefsUtils.setValue("com.brinevan.logistics.trans_name", mdata.getTransName());
					prefsUtils.setValue("com.brinevan.logistics.vehicle", mdata.getVehicle());
					prefsUtils.setValue("com.brinevan.logistics.token", token);
					prefsUtils.setValue("com.brinevan.logistics.safe", answerRecordType);

					//强制修改密码时跳转到修改密码页，并隐藏返回按钮和取消按钮
					if(mdata.getForceChangePwd() != null && "1".equals(mdata.getForceChangePwd())){
						Intent intent_read = new Intent(DriverLoginUpwActivity.this, ChangePwdActivity.class);
						intent_read.putExtra("hiddenButton", "1");
						intent_read.putExtra("isLoginGo", "1");
						startActivity(intent_read);
					}else{
						//不等于1 正常登录
						Tools.showToast(DriverLoginUpwActivity.this, "登录成功!");
						prefsUtils.setValue("com.brinevan.logistics.isLogin", true);
						Intent intent = new Intent();
						intent.setAction("com.brinevan.logistics.broadcast.refresh");
						// The same Intent is reused: its action changes between the two sends, so
						// two separate refresh broadcasts go out.
						sendBroadcast(intent);
						intent.setAction("com.brinevan.logistics.stationlist.broadcast");
						sendBroadcast(intent);
					}
					
				}
				// Runs after both branches, and also when mdata is null, so this screen closes in
				// every 1001 case.
				requestWaybillToStartBackgroundService();
				break;
			default:
					if (null != msg.obj) {
						Tools.showToast(DriverLoginUpwActivity.this, msg.obj.toString());
					}
				break;
			}
		};
	};
	/**
	 * Parse target for the user-info request, replaced by msg.obj when the request succeeds.
	 */
	private GetUserInfoData mUserInfoData = new GetUserInfoData();;
	private Handler mHandlerBMySteel = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1001:
					mUserInfoData = (GetUserInfoData) msg.obj;
					// A non-empty load list starts the keep-alive service; a null or empty list
					// stops it.
					if (mUserInfoData.getLoadList() != null && mUserInfoData.getLoadList().size() > 0) {
						KeepLiveManager.getInstance().startKeepLiveService();
					} else {
						KeepLiveManager.getInstance().stopKeepLiveService();
					}
					
					finish();
					if (isJpushOneKeyLogin == 1) { //jpush一键登录login界面,登录成功关闭登录,跳开
						JVerificationInterface.dismissLoginAuthActivity();
					}
					break;
				// Any other result still closes the screen but leaves the keep-alive state
				// unchanged.
				default:
					finish();
					if (isJpushOneKeyLogin == 1) { //jpush一键登录login界面,登录成功关闭登录,跳开
						JVerificationInterface.dismissLoginAuthActivity();
					}
					break;
			}
		};
	};
	/**
	 * Shared cleanup for login results: closes the dialog and drops the finished thread so a new
	 * login can start.
	 */
	private void CommonMethod() {
		dismissProgressDialog();
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from changing the button after the activity is
		// gone.
		if(time!=null){
			time.cancel();
		}
		dismissProgressDialog();
		mDialog = null;
		super.onDestroy();
	}
	
	public void dismissProgressDialog() {
		if (mDialog != null && mDialog.isShowing()){
			mDialog.dismiss();
		}
	}
	

	/**
	 * The dialog is created once and reused; onDestroy clears it after dismissing it.
	 */
	public void showProgressDialog() {
		if (mDialog == null){
			mDialog = Tools.createProgressDialog(DriverLoginUpwActivity.this);
		}
		mDialog.show();
	}

	
	private class TimeCount extends CountDownTimer {

		/**
		 * True from the first tick until onFinish or the manual reset in mHandler; onTextChanged
		 * reads it.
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
			// Integer division drops the remainder, so for example 42,700 ms left shows 42.
			bt_yzm.setText(millisUntilFinished / 1000 + "秒后重新获取");
			isOpen = true;
		}
	}




    private void requestWaybillToStartBackgroundService() {
		// 仅当保活开关为1时查询运单决定是否保活
		int isOpenBackgroundServiceInt = KeepLiveManager.getInstance().getIsOpenBackgroundService();
		// Any switch value other than 1 stops keep-alive and closes the screen without asking for
		// user info.
		if (isOpenBackgroundServiceInt != 1) {
			KeepLiveManager.getInstance().stopKeepLiveService();
			finish();
			if (isJpushOneKeyLogin == 1) { //jpush一键登录login界面,登录成功关闭登录,跳开
				JVerificationInterface.dismissLoginAuthActivity();
			}
			return;
		}
		
    	// A user-info request that is still running is interrupted and replaced by the new one.
    	if (mThreadBMySteel != null && mThreadBMySteel.isRunning()) {
    		mThreadBMySteel.interrupt();
    		mThreadBMySteel = null;
        }
        mThreadBMySteel = new GetDataThread(this, mHandlerBMySteel, Config.getInstance().getURL_getUserInfo(), mUserInfoData);
        mThreadBMySteel.start();
    }
}
