/*
 * Runs the app's main four-tab screen and a chain of startup work. onCreate first builds the pager
 * and bottom bar and registers a broadcast receiver that can switch tabs, open web pages or
 * restart location. It then shows prompt dialogs chosen by stored preference flags, compares the
 * local and server versions, and starts the update check on a worker thread. After that it asks to
 * be exempt from battery optimization, holds a partial wake lock, starts services, and uses a
 * user-info request to decide whether the keep-alive service runs. The static instance and the
 * static mPosition are shared state, and onDestroy undoes the receiver, handler callbacks, wake
 * lock and instance.
 */
package com.brinevan.logistics.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jpush.android.api.JPushInterface;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.activity.web.AdActivity;
import com.brinevan.logistics.adapter.SupportFragmentAdapter;
import com.brinevan.logistics.custom.RequestDaemonDialog;
import com.brinevan.logistics.data.BaseData;
import com.brinevan.logistics.data.GetUserInfoData;
import com.brinevan.logistics.fragment.DriverMywalletFragement;
import com.brinevan.logistics.fragment.HomeFragment;
import com.brinevan.logistics.fragment.MyWayBillFragment;
import com.brinevan.logistics.fragment.NewHomeFragement;
import com.brinevan.logistics.fragment.UserMatrixFragment;
import com.brinevan.logistics.manager.KeepLiveManager;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.service.MOTRequestWaybillService;
import com.brinevan.logistics.ui.GeneralDialogWithButton;
import com.brinevan.logistics.ui.GeneralDialogWithOneButtonNew;
import com.brinevan.logistics.ui.NoticeDialogTemp;
import com.brinevan.logistics.ui.PublicDialog;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.DeviceUtils;
import com.brinevan.logistics.util.PermissionUtils;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.ScreenManager;
import com.brinevan.logistics.util.ScreenReceiverUtil;
import com.brinevan.logistics.util.Tools;
import com.brinevan.logistics.util.UpdateManager;

import java.util.ArrayList;

/**
 * Implements OnClickListener so that the four bottom-bar layouts, wired in initView, all report
 * taps to onClick.
 */
public class MainActivity extends BaseActivity implements OnClickListener {
	private static final String TAG = "MainActivity";
	/**
	 * The & with true leaves DEBUG equal to the global flag. It gates the debug logging and the
	 * one-key-login early return.
	 */
	private static final boolean DEBUG = LogisticsSteel.GLOBAL_DEBUG & true;
	/**
	 * Read from preferences in onCreate and read later by checkUpdate on its worker thread. Only
	 * the value "1" selects the forced path.
	 */
	private String isForceUpdate = "";
	/**
	 * nowVersion and updateVersion hold parseVersion results and are only logged. The update
	 * choice uses isServerVersionNewer instead.
	 */
	private double nowVersion = 0;
	private double updateVersion = 0;
	/**
	 * Set in onCreate before the checkUpdate thread is started, so the thread sees the computed
	 * value.
	 */
	private boolean isServerVersionNewer = false;

	/**
	 * Number of seconds the login countdown shows before it opens a login screen. It is copied
	 * into timer_success each time the countdown starts.
	 */
	private static final int DELAY_SUCCESS_PIC_URL = 5;

	/**
	 * Cleared in onDestroy only when it still points to that instance, so a newer instance that
	 * already replaced it keeps its reference.
	 */
	private static MainActivity sIntance;

	/**
	 * Returns null before the first onCreate and after the current instance is destroyed.
	 */
	public static MainActivity getInstance() {
		return sIntance;
	}


	/**
	 * The initial empty object is handed to the user-info request thread. It is replaced by the
	 * object that arrives in mHandlerBMySteel's 1001 message.
	 */
	private GetUserInfoData mUserInfoData = new GetUserInfoData();
	/** 调用监听广播 */
	private BroadcastReceiver mBroadcast = new BroadcastReceiver() {

		// Waybill actions move to tab 1, and the trade-path action first sets the home fragment's
		// mType to "2". The refresh action finishes this activity. Each first-open action opens
		// WebviewActivity with a URL and a type code.
		@Override
		public void onReceive(Context arg0, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.brinevan.logistics.broadcast.grabordersubmit")) {
				refreshPos(1);
			} else if (action.equals("com.brinevan.logistics.broadcast.tradepath")) {
				if (mHomeFragment != null) {
					mHomeFragment.mType = "2";
				}
				refreshPos(1);
			} else if ("com.brinevan.logistics.is.refresh.main".equals(action)) {
				finish();
			} else if ("com.brinevan.logistics.hsj.is.first.openapp.fwxy".equals(action)) {
				Intent intent2=new Intent(MainActivity.this, WebviewActivity.class);
				intent2.putExtra("url_text", Config.Read_DOMAIN+"/driver_carrie_contract_bt.jsp");
				intent2.putExtra("type", "2");
				startActivity(intent2);
			} else if ("com.brinevan.logistics.hsj.is.first.openapp.yszc".equals(action)) {
				Intent intent2=new Intent(MainActivity.this, WebviewActivity.class);
				intent2.putExtra("url_text", Config.server("https://static.logistics.example/app/app_private.html"));
				intent2.putExtra("type", "4");
				startActivity(intent2);
			}
			// This check stands outside the else-if chain. It sets LocationService to a 60000 ms
			// interval with high accuracy through a static call, then starts the service.
			if (action.equals("com.brinevan.logistics.broadcast.refresh.location")) {
				Intent intent1 = new Intent(MainActivity.this,
							LocationService.class);
					LocationService.setTimeMode(
							60000L,
							LocationService.HIGHT_ACCURACY, LocationService.MORE);
					startService(intent1);
			}
		}
	};

	private LinearLayout LinearGrab;
	private LinearLayout LinearUser;
	private ImageView mImgGrab;
	private TextView mTvGrab;
	private ImageView mImgMySelf;
	private TextView mTvMySelf;
	private LinearLayout liner_task, liner_wallet;
	private ImageView iv_task, iv_wallet;
	private TextView tv_task, tv_wallet;
	private ViewPager mViewPager;
	private SupportFragmentAdapter MSupFraAdapter;
	/**
	 * Static, so a new instance starts with whatever the last one left. It starts at -1 so that
	 * refreshPos(0) is not skipped on first use in a process.
	 */
	public static int mPosition = -1;

	/**
	 * Created in initView but not placed in the pager list. refreshPos calls its dissmiss for any
	 * non-zero tab, and the receiver writes its mType.
	 */
	private HomeFragment mHomeFragment;
	private UserMatrixFragment mFragUser;
	private MyWayBillFragment mTaskFragment;
	private DriverMywalletFragement mWalletFragment;
	private NewHomeFragement newHomeFragement;

	private PrefsUtils prefsUtils;
	/**
	 * Assigned only by commonDialogOneBtn. TimeCount's callbacks write to it.
	 */
	public GeneralDialogWithButton dialog;

	private ScreenReceiverUtil mScreenListener;
	// 创建一个屏幕管理器引用
	private ScreenManager mScreenManager;

	/**
	 * Intent extra. The value "2" moves the screen to the personal tab (position 3) at startup.
	 */
	private String enterType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sIntance = this;
		if (DEBUG) {
			Log.d(TAG, "onCreate");
		}
		setContentView(R.layout.activity_main);

		enterType = getIntent().getStringExtra("enterType");

		// initView must come first because the receiver, refreshPos and the dialogs below all use
		// the views and fragments it creates.
		initView();
		init();
		// A 10000 ms countdown with 1000 ms ticks. Only commonDialogOneBtn starts it, and it
		// drives the right-button label of that dialog.
		time = new TimeCount(10000, 1000);

		// 未完成安全培训考试的已登录用户弹窗提醒
		if (!"20".equals(PrefsUtils.getInstance().getValueFromKey(
				"com.brinevan.logistics.bussiness.type"))) {
			// This block runs only when the stored business type is not "20". The reminder then
			// shows when the safe flag is "20" and the user is logged in.
			String isSafe = PrefsUtils.getInstance().getValueFromKey(
					"com.brinevan.logistics.safe");
			boolean isLogin = PrefsUtils.getInstance().getBoolVFromKey(
					"com.brinevan.logistics.isLogin");
			if ("20".equals(isSafe) && isLogin) {
				String body = "您还未参加包钢安全教育培训并考试通过，请在1周内完成，避免影响接单！";
				commonDialogTwoBtn(MainActivity.this, "温馨提示", body, "取消",
						"前往");
			}
		}

		// The first-open flag stays false until the agreement dialog handles it.
		// Tools.commonDialogTwoBtnNew receives that preference key as its last argument.
		if (!PrefsUtils.getInstance().getBoolVFromKey(
				"com.brinevan.logistics.dorvatra.is.first.openapp")) {
			Tools.commonDialogTwoBtnNew(MainActivity.this, "服务协议和隐私政策",
					getResources().getString(R.string.xy_1), "同意", "暂不使用",
					"com.brinevan.logistics.dorvatra.is.first.openapp");
		}
		// The notice dialog shows only once the first-open flag is set and the intent carries
		// isShowNotice "0". Its close listener only dismisses it.
		String isShowNotice = getIntent().getStringExtra("isShowNotice");
		if (PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.dorvatra.is.first.openapp")&& "0".equals(isShowNotice)) {
			final NoticeDialogTemp dialog = new NoticeDialogTemp(this,R.style.Theme_GeneralDialog);
			dialog.dissmissDialog(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}

		// Only the exact value "1" makes checkUpdate take the forced path.
		isForceUpdate = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.is.forcedupdate");
		String nowversionStr = Tools.getCurrentVersion(this);
		// Both version strings drop their first two characters before parsing. For example,
		// "1.2.5" becomes "2.5" and parses as 2.5. A string that cannot be parsed this way gives 0,
		// and the update decision compares the dotted parts as numbers. An empty or null string
		// leaves the value at 0.
		if(nowversionStr != null && !"".equals(nowversionStr)){
			nowVersion = parseVersion(nowversionStr);
		}
		String serverVersionStr = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.update.version");// 服务器端版本号
		if(serverVersionStr != null && !"".equals(serverVersionStr)){
			updateVersion = parseVersion(serverVersionStr);
		}
		// compareVersion copes with null or empty strings itself, so this line runs even when
		// parsing was skipped. For example, "1.10.0" against "1.9.3" gives 1 because 10 > 9, so no
		// forced update happens. parseVersion on the same pair would give 10.0 and 9.3.
		isServerVersionNewer = compareVersion(nowversionStr, serverVersionStr) < 0;
		// This dialog needs the first-open flag set and the install-newapp flag unset. Both
		// buttons set install-newapp to true, so it does not return. Only the first button starts
		// UpdateManager.checkNewAPpp.
		if (PrefsUtils.getInstance().getBoolVFromKey(
				"com.brinevan.logistics.dorvatra.is.first.openapp")
				&& !PrefsUtils.getInstance().getBoolVFromKey(
				"com.brinevan.logistics.dorvatra.install.newapp")) {
			Tools.commonDialogTwoBtn(MainActivity.this, "温馨提示", "是否下载新版运钢好司机",
					"是", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							PrefsUtils.getInstance().setValue(
									"com.brinevan.logistics.dorvatra.install.newapp", true);
							dialog.dismiss();
							UpdateManager manager = new UpdateManager(MainActivity.this);
							manager.checkNewAPpp();
						}
					}, "否", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							PrefsUtils.getInstance().setValue(
									"com.brinevan.logistics.dorvatra.install.newapp", true);
							dialog.dismiss();
						}
					});
		}

		Log.i("test", "testHttpPost ... onResponse() response=当前版本号"+nowVersion+"---------服务器版本号"+updateVersion+"服务器版本号+new"+serverVersionStr);
		// The update check runs off the main thread. Both fields it reads are already set at this
		// point.
		checkUpdate update = new checkUpdate();
		new Thread(update).start();
		// If the app is not yet exempt from battery optimization, this opens the system request
		// screen. The answer comes back in onActivityResult under code 1001.
		requestWakeLock();
		requestWaybillToStartBackgroundService();
		initMOTRequestWaybillService();
		initOneKeyLogin();
		requestPermissionLocation();
	}

	private void requestPermissionLocation() {
		PermissionUtils.CheckPermissions(this,
				Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION);
	}

	/**
	 * Only acts for logged-out users. The early return needs both the verify check to fail and
	 * DEBUG to be on. Otherwise preLogin runs with a 5000 ms timeout. Its callback keeps
	 * is_use_jpush_one_key_login at 1 only when it was already 1 and code is 7000, and writes 0 in
	 * every other case, so a stored 0 is never raised here.
	 */
	private void initOneKeyLogin() {
		boolean isLogin = PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin");
		if (!isLogin) {
			if (!JVerificationInterface.checkVerifyEnable(this) && DEBUG) {
				System.out.println(">>>>>> not support one key login");
				return;
			}
			//jverification预取号
			JVerificationInterface.preLogin(this, 5000, new PreLoginListener() {
				@Override
				public void onResult(int code, String message) {
					if (DEBUG) {
						System.out.println(">>>>>> jpush one key login, prelogin : [" + code + "]message=" + message);
					}

					if (PrefsUtils.getInstance().getIntVFromKey("is_use_jpush_one_key_login") == 1) {
						if (code == 7000) {
							PrefsUtils.getInstance().setValue("is_use_jpush_one_key_login", 1);
						} else {
							PrefsUtils.getInstance().setValue("is_use_jpush_one_key_login", 0);
						}
					} else {
						PrefsUtils.getInstance().setValue("is_use_jpush_one_key_login", 0);
					}
				}
			});
		}
	}

	private void initMOTRequestWaybillService() {
		startService(new Intent(this, MOTRequestWaybillService.class));
	}

	private void showRequestDaemonDialog() {
		RequestDaemonDialog dialog = new RequestDaemonDialog(this);
		dialog.show();
	}

	/**
	 * Does nothing below API 23. If the app is not exempt, it only opens the exemption request. If
	 * it is exempt, it creates a partial wake lock and acquires it 100 ms later through handler.
	 */
	private void requestWakeLock() {
		// 先判断当前系统版本是否为Android 6.0及以上
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			System.out.println(">>>>>>>>>>>>> isIgnoringBatteryOptimizations = " + isIgnoringBatteryOptimizations());

			if (!isIgnoringBatteryOptimizations()) {
				requestIgnoreBatteryOptimizations();
			} else {
				wakeLock = ((PowerManager)getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"BackgroundLocationService");

				// 100毫秒后获取cpu锁
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						System.out.println(">>>>>>>>>>>>> 获取锁");
						wakeLock.acquire();
					}
				}, 100);
			}
		}
	}

	/**
	 * Main-thread handler for the delayed acquire. onDestroy removes all its pending callbacks, so
	 * an acquire that has not yet run never runs after destroy.
	 */
	Handler handler = new Handler();
	/**
	 * Created in requestWakeLock or onActivityResult. It is released in onDestroy only while it is
	 * held.
	 */
	PowerManager.WakeLock wakeLock = null;
	private void RegistrationID() {


		String registrationId = PrefsUtils.getInstance().getValueFromKey(
				"com.brinevan.logistics.pushToken");
		if(DEBUG) {
			System.out.println(">>>>>  registrationId = " + registrationId);
		}
		if (!TextUtils.isEmpty(registrationId)){
			return;
		}
		registrationId = JPushInterface.getRegistrationID(this);
		String deviceID = DeviceUtils.getUniqueId(this);
		String url = Config.getInstance().verificationToken(registrationId, deviceID);
		BaseData data = new BaseData();
		if (Tools.isNetworkConnected(this)) {
			GetDataThread thread = new GetDataThread(this, mHandler1, url, data);
			thread.start();
		} else {
			mHandler1.sendEmptyMessage(4);
		}
	}

	/**
	 * Returns false when the power service is unavailable, which leads requestWakeLock to ask for
	 * the exemption.
	 */
	@RequiresApi(Build.VERSION_CODES.M)
	private boolean isIgnoringBatteryOptimizations() {
		boolean isIgnoring = false;
		PowerManager powerMgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
		if (powerMgr != null) {
			isIgnoring = powerMgr.isIgnoringBatteryOptimizations(getPackageName());
		}

		return isIgnoring;
	}

	/**
	 * onActivityResult matches request code 1001. An exception while starting the settings screen
	 * is printed and swallowed, and no lock is created.
	 */
	@RequiresApi(api = Build.VERSION_CODES.M)
	public void requestIgnoreBatteryOptimizations() {
		try {
			Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
			intent.setData(Uri.parse("package:" + getPackageName()));
			startActivityForResult(intent, 1001);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the pages in the order home, waybills, wallet, user. Pager index 0 to 3 therefore
	 * matches the refreshPos positions and the changeColor cases.
	 */
	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		mImgGrab = (ImageView) findViewById(R.id.img_qiangdan);
		mImgMySelf = (ImageView) findViewById(R.id.img_my);
		mTvGrab = (TextView) findViewById(R.id.tv_qiangdan);
		mTvMySelf = (TextView) findViewById(R.id.tv_my);
		LinearGrab = (LinearLayout) findViewById(R.id.linear_qiangdan);
		LinearUser = (LinearLayout) findViewById(R.id.linear_order);
		prefsUtils = PrefsUtils.getInstance();

		liner_task = (LinearLayout) findViewById(R.id.linear_task);
		tv_task = (TextView) findViewById(R.id.tv_task);
		iv_task = (ImageView) findViewById(R.id.img_task);

		liner_wallet = (LinearLayout) findViewById(R.id.linear_wallet);
		tv_wallet = (TextView) findViewById(R.id.tv_wallet);
		iv_wallet = (ImageView) findViewById(R.id.img_wallet);

		liner_task.setOnClickListener(this);
		liner_wallet.setOnClickListener(this);
		LinearGrab.setOnClickListener(this);
		LinearUser.setOnClickListener(this);

		// 各种信息展示fragment
		ArrayList<Fragment> fList = new ArrayList<Fragment>();
		mHomeFragment = new HomeFragment();
		mFragUser = new UserMatrixFragment();

		mTaskFragment = new MyWayBillFragment();

		mWalletFragment = new DriverMywalletFragement();

		newHomeFragement = new NewHomeFragement();

		fList.add(newHomeFragement);
		fList.add(mTaskFragment);
		fList.add(mWalletFragment);
		fList.add(mFragUser);

		MSupFraAdapter = new SupportFragmentAdapter(getSupportFragmentManager(),
				fList);
		mViewPager.setAdapter(MSupFraAdapter);
		// The limit covers all the other pages, so switching tabs keeps the fragments alive
		// instead of recreating them.
		mViewPager.setOffscreenPageLimit(4);

		// Selects tab 0 first. With enterType "2" it then moves to tab 3, and both calls go
		// through refreshPos so the bar colours follow.
		refreshPos(0);

		if ("2".equals(enterType)) {
			refreshPos(3);
		}
		/** 注册广播 */
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.brinevan.logistics.broadcast.grabordersubmit");
		filter.addAction("com.brinevan.logistics.broadcast.tradepath");
		filter.addAction("com.brinevan.order.quite");
		filter.addAction("com.brinevan.logistics.broadcast.refresh.location");
		filter.addAction("com.brinevan.logistics.is.refresh.main");

		filter.addAction("com.brinevan.logistics.hsj.is.first.openapp.fwxy");
		filter.addAction("com.brinevan.logistics.hsj.is.first.openapp.yszc");
		// Registered here and unregistered in onDestroy. The receiver uses mHomeFragment, which
		// must already exist when a broadcast arrives.
		registerReceiver(mBroadcast, filter);

		// 展示更新提示
		String notice = getIntent().getStringExtra("tips");
		// The tips dialog needs the intent not flagged First and tips containing non-blank text.
		// Showing it sets isfirstopen to true.
		boolean isOpenApp = getIntent().getBooleanExtra("First", false);
		if (!isOpenApp && notice != null && !"".equals(notice.trim())) {
			Tools.commonDialogOneBtn(MainActivity.this, "更新提示", notice, "我知道了");
			prefsUtils.setValue("com.brinevan.logistics.isfirstopen", true);
		}


		// This dialog shows every time the activity is created. The right button closes it. The
		// left button starts UpdateManager.checkNewAPpp and leaves it open.
		final GeneralDialogWithOneButtonNew dialog2 = new GeneralDialogWithOneButtonNew(
				this, R.style.Theme_GeneralDialog);
		dialog2.setTextColorNew();
		dialog2.showRightButton("我知道了", new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});
		dialog2.showLeftButton("《下载运钢好司机包钢版》", new OnClickListener() {

			@Override
			public void onClick(View v) {
				UpdateManager manager = new UpdateManager(MainActivity.this);
				manager.checkNewAPpp();
			}
		});

		dialog2.setCanceledOnTouchOutside(true);
		dialog2.show();
	}

	/**
	 * When the background-service setting is not 1, it only stops the keep-alive service. For a
	 * logged-out user it changes nothing. Otherwise it interrupts any running request thread and
	 * starts a new user-info request, whose reply goes to mHandlerBMySteel.
	 */
	private void requestWaybillToStartBackgroundService() {
		KeepLiveManager.getInstance().init(this);
		if (KeepLiveManager.getInstance().getIsOpenBackgroundService() != 1) {
			KeepLiveManager.getInstance().stopKeepLiveService();
			return;
		}
		boolean isLogin = PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin");
		if (!isLogin) {
			if (Config.DEBUG) {
				System.out.println(">>>>>> 用户未登录, 后台定位不做处理");
			}
			return;
		}
		
		if (mThreadBMySteel != null && mThreadBMySteel.isRunning()) {
			mThreadBMySteel.interrupt();
			mThreadBMySteel = null;
		}
		mThreadBMySteel = new GetDataThread(this, mHandlerBMySteel,
				Config.getInstance().getURL_getUserInfo(), mUserInfoData);
		mThreadBMySteel.start();
	}

	/**
	 * The wallet tab needs login. A logged-out tap starts the 5-second countdown and the login
	 * dialog, and the current tab stays selected.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_qiangdan:// 接单
			refreshPos(0);
			break;
		case R.id.linear_order:// 个人中心
			refreshPos(3);
			break;
		case R.id.linear_task:// 运单
			refreshPos(1);
			break;
		case R.id.linear_wallet:// 钱包
			boolean isLogin = PrefsUtils.getInstance().getBoolVFromKey(
					"com.brinevan.logistics.isLogin");
			if (!isLogin) {
				timer_success = DELAY_SUCCESS_PIC_URL;
				handler_success.post(updateThread_success);
				showDialog();
				return;
			}
			refreshPos(2);
			break;
		}

	}

	/**
	 * 登录提示弹框
	 */
	private void showDialog() {

		// Stores the countdown label in the field tv so updateThread_success can write to it. Each
		// exit path (the button, the close area or any key) stops the countdown first through
		// cancel_handler_success.
		final PublicDialog dialog = new PublicDialog(this,
				R.style.Theme_GeneralDialog);
		View v = View.inflate(this, R.layout.dialog_login, null);
		dialog.setContentView(v);
		tv = (TextView) v.findViewById(R.id.tv_second_title);
		TextView tv_button_text = (TextView) v
				.findViewById(R.id.tv_button_text);
		LinearLayout liner_close = (LinearLayout) v
				.findViewById(R.id.liner_close);
		dialog.setCanceledOnTouchOutside(false);

		tv_button_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel_handler_success();
				String isChange = PrefsUtils.getInstance().getValueFromKey(
						"com.brinevan.logistics.dorvatra.login.model.change");
				// Picks DriverLoginUpwActivity when the stored login-model flag equals LOGIN_TAG
				// ignoring case, and DriverLoginActivity otherwise. updateThread_success makes the
				// same choice.
				if (DriverLoginUpwActivity.LOGIN_TAG
						.equalsIgnoreCase(isChange)) {
					Intent intent = new Intent(MainActivity.this,
							DriverLoginUpwActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(MainActivity.this,
							DriverLoginActivity.class);
					startActivity(intent);
				}

				dialog.dismiss();
			}
		});

		liner_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel_handler_success();
				dialog.dismiss();

			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
		}

		// Returning false lets the dialog still handle the key normally after the countdown is
		// stopped.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				cancel_handler_success();
				return false;
			}
		});

	}

	private void cancel_handler_success() {
		handler_success.removeCallbacks(updateThread_success);
	}

	/**
	 * Reset to DELAY_SUCCESS_PIC_URL before each post of updateThread_success, then counted down
	 * by it.
	 */
	private int timer_success = DELAY_SUCCESS_PIC_URL;
	private TextView tv;
	Handler handler_success = new Handler();
	/**
	 * Each run posts itself again 1000 ms ahead before it checks the count. Starting from 5, runs
	 * one to five show 5, 4, 3, 2 and 1 and decrement. The sixth run, at 0, opens a login screen
	 * and removes the run it just posted, which ends the loop.
	 */
	Runnable updateThread_success = new Runnable() {
		public void run() {
			tv.setText(timer_success + "");
			// 每秒钟刷新
			handler_success.postDelayed(updateThread_success, 1000);

			if (timer_success == 0) {

				/**
				 * 进入登录界面
				 */
				String isChange = PrefsUtils.getInstance().getValueFromKey(
						"com.brinevan.logistics.dorvatra.login.model.change");
				if (DriverLoginUpwActivity.LOGIN_TAG
						.equalsIgnoreCase(isChange)) {
					Intent intent = new Intent(MainActivity.this,
							DriverLoginUpwActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(MainActivity.this,
							DriverLoginActivity.class);
					startActivity(intent);
				}
				handler_success.removeCallbacks(updateThread_success);
			} else {
				tv.setText(timer_success + "");
				timer_success--;
				tv.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Returns early when the position equals the static mPosition, so a tap on the current tab
	 * does nothing. Any position other than 0 calls mHomeFragment.dissmiss. A position outside 0
	 * to 3 still moves the pager but changes no colours.
	 */
	public void refreshPos(int position) {
		if (mPosition == position) {
			return;
		}
		mPosition = position;
		if (mViewPager != null) {
			mViewPager.setCurrentItem(position);
		}
		if (position != 0) {
			mHomeFragment.dissmiss();
		}
		changeColor(position);
	}

	/**
	 * Each case sets all four icons and labels, with one in blue and the others normal, so the
	 * result does not depend on the previous tab.
	 */
	private void changeColor(int position) {
		switch (position) {
		case 0:

			mImgGrab.setBackgroundResource(R.drawable.icon_main_select);
			mTvGrab.setTextColor(getResources().getColor(
					R.color.common_blue));
			mImgMySelf.setBackgroundResource(R.drawable.myunselect);
			mTvMySelf.setTextColor(getResources().getColor(
					R.color.font_body_one));
			iv_task.setBackgroundResource(R.drawable.icon_waybill_normal);
			tv_task.setTextColor(getResources().getColor(R.color.font_body_one));
			iv_wallet.setBackgroundResource(R.drawable.icon_wallet_normal);
			tv_wallet.setTextColor(getResources().getColor(
					R.color.font_body_one));

			break;
		case 1:
			mImgGrab.setBackgroundResource(R.drawable.icon_main_normal);
			mTvGrab.setTextColor(getResources().getColor(
					R.color.font_body_one));
			mImgMySelf.setBackgroundResource(R.drawable.myunselect);
			mTvMySelf.setTextColor(getResources().getColor(
					R.color.font_body_one));
			iv_task.setBackgroundResource(R.drawable.icon_waybill_select);
			tv_task.setTextColor(getResources().getColor(R.color.common_blue));
			iv_wallet.setBackgroundResource(R.drawable.icon_wallet_normal);
			tv_wallet.setTextColor(getResources().getColor(
					R.color.font_body_one));

			break;
		case 2:

			mImgGrab.setBackgroundResource(R.drawable.icon_main_normal);
			mTvGrab.setTextColor(getResources().getColor(
					R.color.font_body_one));
			mImgMySelf.setBackgroundResource(R.drawable.myunselect);
			mTvMySelf.setTextColor(getResources().getColor(
					R.color.font_body_one));
			iv_task.setBackgroundResource(R.drawable.icon_waybill_normal);
			tv_task.setTextColor(getResources().getColor(R.color.font_body_one));
			iv_wallet.setBackgroundResource(R.drawable.icon_wallet_select);
			tv_wallet.setTextColor(getResources().getColor(R.color.common_blue));

			break;
		case 3:
			mImgGrab.setBackgroundResource(R.drawable.icon_main_normal);
			mTvGrab.setTextColor(getResources().getColor(
					R.color.font_body_one));
			mImgMySelf.setBackgroundResource(R.drawable.myselect);
			mTvMySelf.setTextColor(getResources().getColor(R.color.common_blue));
			iv_task.setBackgroundResource(R.drawable.icon_waybill_normal);
			tv_task.setTextColor(getResources().getColor(R.color.font_body_one));
			iv_wallet.setBackgroundResource(R.drawable.icon_wallet_normal);
			tv_wallet.setTextColor(getResources().getColor(
					R.color.font_body_one));

			break;
		}
	}

	/**
	 * Back needs two presses within 2000 ms. The first only records the time and shows the toast,
	 * and the second calls exit. Returning true stops the default back handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (System.currentTimeMillis() - EXIT_START_TIME > 2000L) {
				EXIT_START_TIME = System.currentTimeMillis();
				Tools.showToast(this,
						getResources().getString(R.string.double_back_exit_toast)
						+ getResources().getString(com.hdgq.locationlib.R.string.app_name));
			} else {
				exit();
			}

			return true;
		default:
			break;
		}
		return super.onKeyUp(keyCode, event);
	}

	private long EXIT_START_TIME = 0;

	/**
	 * Also unregisters the screen listener held by KeepLiveManager. It clears every pending
	 * callback on handler so that a delayed wake-lock acquire cannot run afterwards.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBroadcast != null)
			unregisterReceiver(mBroadcast);

		KeepLiveManager.getInstance().getmScreenListener().unregisterKeep();
		handler.removeCallbacksAndMessages(null);
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		if (sIntance == this) {
			sIntance = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Only RESULT_OK for code 1001 creates the wake lock, which is acquired 100 ms later as in
	 * requestWakeLock. Any other result leaves wakeLock unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1001:
			if (resultCode == RESULT_OK) {
				wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BackgroundLocationService");

				// 100毫秒后获取cpu锁
				handler.postDelayed(
						new Runnable() {

							@Override
							public void run() {
								System.out.println(">>>>>>>>>>>>> 获取锁");
								wakeLock.acquire();
							}
						},
						100);
			}
			break;
		}
	}


	private GetDataThread mThreadBMySteel;

    /**
     * Message code 1001 carries the user-info reply. A non-empty load list starts the keep-alive
     * service, and an empty or null list stops it. Other codes are ignored.
     */
    private Handler mHandlerBMySteel = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                	mUserInfoData = (GetUserInfoData) msg.obj; 
                	if (mUserInfoData.getLoadList() != null
    						&& mUserInfoData.getLoadList().size() > 0) {
                		KeepLiveManager.getInstance().startKeepLiveService();
    				} else {
    					KeepLiveManager.getInstance().stopKeepLiveService();
    				}
                    break;
			}
		}
	};

	
	private Handler mHandler1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseData data = null;
			switch (msg.what) {
				case 1001:
					data = (BaseData) msg.obj;
					if (data != null) {
						System.err.println("上传token-------" + data.getResult()
								+ "-----" + data.getErrorstr());
					}

					break;
			}
		}
	};

    private void startBackgroundService() {
    }

    private void init() {
        startBackgroundService();
    }

    private static double parseVersion(String version) {
        try {
            return Double.parseDouble(version.substring(2, version.length()));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Returns -1, 0 or 1. Missing parts count as 0, so "1.2" equals "1.2.0". A null side becomes
     * an empty array, so null against "1.0" gives -1, and null against null gives 0.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a == null ? new String[0] : a.split("\\.");
        String[] pb = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long diff = versionPart(pa, i) - versionPart(pb, i);
            if (diff != 0) {
                return diff < 0 ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Keeps the leading digits of the trimmed part and drops everything from the first non-digit
     * on. For example, "3-beta" gives 3 and "beta" gives 0. A run of digits too long for a long
     * makes Long.parseLong throw.
     */
    private static long versionPart(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        String digits = parts[i].trim().replaceAll("\\D.*", "");
        return digits.length() == 0 ? 0 : Long.parseLong(digits);
    }

    /**
     * This runs on its own thread. A forced update happens only when the stored flag is "1" and
     * the local version is below the server one, compared part by part. Otherwise, including when
     * both are missing, the regular update check runs.
     */
    private class checkUpdate implements Runnable {
        @Override
        public void run() {
            UpdateManager manager = new UpdateManager(MainActivity.this);
            // "1" 表示需要强制更新，仅当服务器版本更高时才强制
            if ("1".equals(isForceUpdate)) {
                if (isServerVersionNewer) {
                    manager.checkForceUpdate();
                } else {
                    manager.checkUpdate();
                }
            } else {
                manager.checkUpdate();
            }
        }
    }

    /**
     * Writes to the dialog field. Each tick sets the grey colour with false and shows the
     * remaining whole seconds, so 7300 ms left shows 7. onFinish sets the blue colour with true
     * and the plain label. isOpen is true while ticking.
     */
    private class TimeCount extends CountDownTimer {
        public Boolean isOpen = false;

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            dialog.setTextColor(
                    getResources().getColor(R.color.font_driver_blue), true);
            dialog.setRightTitle("我知道了");
            isOpen = false;
        }

        @Override
        public void onTick(long leaveTime) {
            dialog.setTextColor(
                    getResources().getColor(R.color.font_grey_wheel), false);
            dialog.setRightTitle("我知道了" + leaveTime / 1000 + "秒");
            isOpen = true;
        }
    }

    TimeCount time;
    
    /**
     * 安全培训提醒弹框
     */
    public void commonDialogTwoBtn(final Context context, String title,
                                   final String body, String leftButText, String rightButText) {
        // A null body shows nothing.
        if (body == null)
            return;

        final GeneralDialogWithButton dialog = new GeneralDialogWithButton(
                this, R.style.Theme_GeneralDialog);

        dialog.setContent(body);

        // 第一个按钮
        dialog.showLeftButton(leftButText, new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.showRightButton(rightButText, new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The second button needs login. When logged out, it starts the same countdown and
                // login dialog as the wallet tab and leaves this dialog open.
                boolean isLogin = PrefsUtils.getInstance().getBoolVFromKey(
                        "com.brinevan.logistics.isLogin");
                if (!isLogin) {
                    timer_success = DELAY_SUCCESS_PIC_URL;
                    handler_success.post(updateThread_success);
                    showDialog();
                    return;
                }
                final String mDriverId = PrefsUtils.getInstance()
                        .getValueFromKey("com.brinevan.logistics.driveruserId");
                StringBuilder sb = new StringBuilder();
                sb.append(Config.DOMAIN);
                sb.append("/inFactory.htm");
                sb.append("?projectId=").append("BGGL");
                sb.append("&userId=").append(mDriverId);
                
                String flag = sb.toString().replace("http://", "");
                
                Intent intent = new Intent(MainActivity.this, AdActivity.class);
                intent.putExtra("flag", flag);
                intent.putExtra("position", 101);
                intent.putExtra("title", "安全培训");

                startActivity(intent);
                dialog.dismiss();
            }
        });

        dialog.invisible();

        dialog.show();
    }

    /**
     * A null title shows nothing, and otherwise the title argument is replaced by fixed text. The
     * dialog goes into the field so TimeCount can update it, and the countdown starts just before
     * the dialog is shown.
     */
    public void commonDialogOneBtn(String title, String buttonText) {
        if (title == null)
            return;

        dialog = new GeneralDialogWithButton(MainActivity.this,
                R.style.Theme_GeneralDialog);

        dialog.setTitle("包钢清洁化运输执行车辆国六标准的通知");
        dialog.setTitleSize();
        dialog.setContentOne("　　根据《关于包钢（集团）公司清洁化运输车辆升级管理工作的通知》，我公司按照《关于推进实施钢铁行业超低排放的意见》（环大气〔2019〕35号）清洁运输环节对进厂车辆及厂区内部倒运车辆的要求，为进一步巩固超低排放清洁运输工作成果，现将2022年3月1日后执行的运输车辆升级管理工作通知如下：");
        dialog.setContentThree("　　进出包钢及厂区内部超低排放评估范围内的大宗原燃料及成品的汽车运输车辆，自2022年3月1日起，按照《关于推进实施钢铁行业超低排放的意见》的条款,执行全部采用新能源汽车或达到国六排放标准的汽车的要求。");
        dialog.setContentTwo("　　请各业务部门提高政治站位，深化思想认识，把清洁化运输车辆的升级管理工作提上重要工作日程，做好对司机宣传及车辆的管理协调工作，集中精力推进清洁运输工作完成。");
        dialog.setContentBottom();

        dialog.showRightButton(buttonText, new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(false);

        dialog.invisible();
        time.start();
        dialog.show();
    }
}
