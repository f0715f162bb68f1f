/*
 * Application subclass that sets up shared services when the process starts and holds app-wide
 * location values. onCreate initialises preferences and config and starts GetDataTask to load
 * district data from local storage, then sets up push, one-tap login, screen metrics and the
 * keep-alive service. When GetDataTask finishes, loadCityData asks the server for district
 * changes. The reply reaches mHandler4, which runs GetCityTask to apply the changes and save them.
 * The prefsUtils field is assigned inside GetDataTask, so loadCityData and GetCityTask depend on
 * that task having run first.
 */
package com.brinevan.logistics.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jpush.android.api.JPushInterface;

import com.dorvatra.driversec.activity.R;
import com.google.gson.Gson;
import com.hdgq.locationlib.keeplive.KeepLive;
import com.hdgq.locationlib.keeplive.config.ForegroundNotification;
import com.hdgq.locationlib.keeplive.config.ForegroundNotificationClickListener;
import com.hdgq.locationlib.keeplive.config.KeepLiveService;
import com.brinevan.logistics.data.UpdateCityDistrictData;
import com.brinevan.logistics.data.VersionData;
import com.brinevan.logistics.manager.KeepLiveManager;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.FileUtils;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.ScreenUtils;
import com.brinevan.logistics.util.StrJson;
import com.brinevan.logistics.util.ToastUtils;
import com.brinevan.logistics.util.Tools;
import com.brinevan.logistics.util.UpdateManager;
import com.brinevan.logistics.util.Utils;

import java.io.FileOutputStream;
import java.io.IOException;

public class LogisticsSteel extends MultiDexApplication {
	
	// 全局调试开关，environmentFlag 为 1 时关闭
	public static final boolean GLOBAL_DEBUG = Config.environmentFlag != 1;
	
	/**
	 * Same value as GLOBAL_DEBUG; onCreate passes it to the push and one-tap login SDKs as their
	 * debug-log switch.
	 */
	public static final boolean DEBUG =  GLOBAL_DEBUG & true;

	public static boolean isFirst = true;

	/**
	 * Set at the start of onCreate, so getInstance returns null until the Application has been
	 * created.
	 */
	private static LogisticsSteel instance;
	/**
	 * Stays null until GetDataTask.doInBackground assigns it; loadCityData and GetCityTask read it
	 * only after that task has run.
	 */
	private PrefsUtils prefsUtils;

	/**
	 * Default coordinates returned by getLatitude and getLongitude until a setter replaces them.
	 */
	private double latitude = 31.3393760000;
	private double longitude = 121.4898120000;

	private String add = "";// 坐标地址

	public double dzwl_latitude;
	public double dzwl_longitude;
	public boolean dzwl_used = false;
	
	public static LogisticsSteel getInstance() {
		return instance;
	}

	/**
	 * Compares the server's current version with this package's versionName and records in
	 * preferences whether an update is pending. A null result only clears the isUpdated flag. An
	 * empty server version, an empty URL or an unreadable package version returns without touching
	 * any flag. Any difference between the strings counts as an update, not only a higher server
	 * version: installed "2.1" against server "2.0" still stores isUpdated true with version "2.0"
	 * and its URL.
	 */
	private void processData(VersionData data) {
		if (data == null) {
			PrefsUtils.getInstance().setValue("com.brinevan.logistics.isUpdated", false);
			return;
		}

		String curVer = data.getCurVer();
		String curUrl = data.getCurVerUrl();

		// 获取当前的版本号
		PackageManager packageManager = this.getPackageManager();
		String versionName = "";
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					this.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(curVer)) {
			return;
		}
		if (TextUtils.isEmpty(curUrl)) {
			return;
		}
		if (TextUtils.isEmpty(versionName)) {
			return;
		}
		if (!versionName.equals(curVer)) {
			// 需要更新
			PrefsUtils.getInstance().setValue("com.brinevan.logistics.isUpdated", true);
			PrefsUtils.getInstance().setValue("com.brinevan.logistics.updateVersion",
					data.getCurVer());
			PrefsUtils.getInstance().setValue("com.brinevan.logistics.updateVersionUrl",
					data.getCurVerUrl());
		} else {
			// 不需要更新
			PrefsUtils.getInstance().setValue("com.brinevan.logistics.isUpdated", false);
		}
	}

	/**
	 * Order matters here: instance and the preferences singleton are set before anything reads
	 * them, and GetDataTask starts early so district data loads in the background while the SDKs
	 * initialise.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		PrefsUtils.initializeInstance(getApplicationContext());
		//标记显示更新提示
		PrefsUtils.getInstance().setValue("com.brinevan.logistics.showUpdated", true);
		//初始化版本号
		Config.setVersion(UpdateManager.getVersionName(this));
		//初始化appconfig中参数
		Config.getInstance();
		ToastUtils.init(false);
		//异步加载市州区数据
		new GetDataTask().execute();
		// Location reporting in the push SDK is switched off before JPushInterface.init runs.
		JPushInterface.setLbsEnable(this, false);
		// 设置调试日志模式
		JPushInterface.setDebugMode(LogisticsSteel.DEBUG);
		// 推送的初始化
		JPushInterface.init(this);
		JVerificationInterface.setDebugMode(LogisticsSteel.DEBUG);
		// 极光一键登录全局初始化
		JVerificationInterface.init(this);
		// 初始化屏幕参数
		ScreenUtils.initScreen(this);
		//初始化保活服务
		initMOT();
		KeepLiveManager.getInstance().init(this);
		Utils.init(this);
		//初始化提示框
		ToastUtils.init(false);
		//初始化文本存储log文本
		if (Config.DEBUG) {
			FileUtils.init();
		}
	}

	/**
	 * Starts the keep-alive service in ENERGY run mode with a foreground notification; tapping the
	 * notification shows a short toast, and the service callbacks only print to standard output.
	 */
	private void initMOT(){
		//前台服务通知
		ForegroundNotification foregroundNotification = new ForegroundNotification("测试", "描述", R.drawable.icon, new ForegroundNotificationClickListener() {
			@Override
			public void foregroundNotificationClick(Context context, Intent intent) {
				Toast.makeText(getApplicationContext(), "前台服务点击事件", Toast.LENGTH_SHORT).show();
			}
		});
		//启动保活服务
		KeepLive.startWork(this, KeepLive.RunMode.ENERGY, foregroundNotification, new KeepLiveService() {
			/**
			 * 运行中
			 */
			@Override
			public void onWorking() {
				System.out.println(">>>>>>>> 调用保活函数");
			}
			/**
			 * 服务结束
			 */
			@Override
			public void onStop() {
				System.out.println(">>>>>>>> 保活函数即将关闭");
			}
		});
	}

	/**
	 * Runs before onCreate, so installing MultiDex here lets classes in secondary dex files load
	 * during onCreate and afterwards.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	/**
	 * 加载城市市州区信息
	 */
	private void loadCityData() {
		// Without a network it posts message 4, which mHandler4 ignores, so only the local data
		// loaded by GetDataTask stays in use.
		if (Tools.isNetworkConnected(this)) {
			// 有网,加载数据
			String ver = prefsUtils.getValueFromKey("com.brinevan.logistics.city_verison");
			// A missing or blank stored version is treated as "0"; a non-numeric one would make
			// Float.parseFloat throw NumberFormatException.
			if (ver == null || "".equals(ver.trim())) {
				ver = "0";
			}
			// 本地版本大于0时按本地版本请求
			float sver = Float.parseFloat("0");
			float lver = Float.parseFloat(ver);
			String URL = "";
			// sver is always 0, so a stored version above 0, such as "12", requests changes since
			// "12", while "0" or a negative value requests from "0".
			if (sver < lver) {
				URL = Config.getInstance().getURL_updateCityDistrict(ver);
			} else {
				URL = Config.getInstance().getURL_updateCityDistrict("0");
			}
			// The thread reports back through mHandler4; a message with what 1001 carries the
			// filled UpdateCityDistrictData.
			GetDataThread thread = new GetDataThread(this, mHandler4, URL, new UpdateCityDistrictData());
			thread.start();
		} else {
			mHandler4.sendEmptyMessage(4);
		}

	}

	/**
	 * Loads the full and the hot district lists through StrJson off the main thread, passing
	 * whether a district version above 0 has been saved. Then, on the main thread, it sets
	 * StrJson.isExceFinsh and starts the server check.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// Assigned here on the background thread; every later reader of prefsUtils in this
			// class runs after this task.
			prefsUtils = PrefsUtils.getInstance();
			boolean isNeedUpdate = false;
			String ver = prefsUtils.getValueFromKey("com.brinevan.logistics.city_verison");
			if (ver == null || "".equals(ver.trim())) {
				ver = "0";
			}
			// 本地版本大于0时需要更新
			float sver = Float.parseFloat("0");
			float lver = Float.parseFloat(ver);
			if (sver < lver) {
				isNeedUpdate = true;
			} else {
				isNeedUpdate = false;
			}
			StrJson.getAllDistricts(LogisticsSteel.this, isNeedUpdate);
			StrJson.getHotDistricts(LogisticsSteel.this, isNeedUpdate);
			return null;
		}

		// 在主线程显示结果
		@Override
		protected void onPostExecute(String[] result) {
			StrJson.isExceFinsh = true;
			System.out.println("-----------------exec finsh :"+ SystemClock.currentThreadTimeMillis());
			// 本地数据加载完成后，检查服务器上的市州区更新
			loadCityData();
		}

	}

	/**
	 * Only what 1001 is handled: the parsed data is applied by a new GetCityTask off the main
	 * thread. Other codes, including the offline 4, are dropped.
	 */
	private Handler mHandler4 = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1001:
					UpdateCityDistrictData data = (UpdateCityDistrictData) msg.obj;
					new GetCityTask(data).execute();
					break;
				default:
					break;
			}
		};
	};

	/**
	 * Applies a server district update only when its flag is "1": StrJson is updated, both
	 * district lists are written as JSON to the private files allDistricts.pro and
	 * hotDistricts.pro, and the server's maxId becomes the stored version.
	 */
	private class GetCityTask extends AsyncTask<Void, Void, String[]> {
		private UpdateCityDistrictData updateCityDistrictData;

		public GetCityTask(UpdateCityDistrictData data) {
			this.updateCityDistrictData = data;
		}

		@Override
		protected String[] doInBackground(Void... params) {
			// Read before anything is written, so that a failure can restore the version that was
			// saved before this update.
			String ver = prefsUtils.getValueFromKey("com.brinevan.logistics.city_verison");
			if (ver == null || "".equals(ver.trim())) {
				ver = "0";
			}
			if (updateCityDistrictData != null) {
				if ("1".equals(updateCityDistrictData.getFlag())) {
					// Cleared while the in-memory district data is rewritten; onPostExecute sets
					// it back to true whether or not the write succeeded.
					StrJson.isExceFinsh = false;
					// 返回数据有变化
					StrJson.updateCityDistrict(updateCityDistrictData);
					FileOutputStream out = null;
					try {
						out = LogisticsSteel.this.openFileOutput("allDistricts.pro",
								MODE_PRIVATE);
						out.write(new Gson().toJson(StrJson.getAllDistricts()).getBytes());
						out.close();
						out = LogisticsSteel.this.openFileOutput("hotDistricts.pro", MODE_PRIVATE);
						out.write(new Gson().toJson(StrJson.getHotDistricts()).getBytes());
						out.close();
						// Stored only after both files have been written, so a failed write never
						// records the new maxId.
						prefsUtils.setValue("com.brinevan.logistics.city_verison", updateCityDistrictData.getMaxId());
					} catch (Exception e1) {
						// 更新失败，保持之前的版本
						float sver = Float.parseFloat("0");
						float lver = Float.parseFloat(ver);
						// For example, a saved "12" is written back unchanged, while "0" or
						// anything below it is stored as "0".
						if (sver < lver) {
							prefsUtils.setValue("com.brinevan.logistics.city_verison", ver);
						} else {
							//重置为初始版本号
							ver  = "0";
							prefsUtils.setValue("com.brinevan.logistics.city_verison", ver);
						}
						e1.printStackTrace();
					} finally {
						// Closes the stream if a write threw before its own close call was
						// reached.
						if (out != null) {
							try {
								out.close();
							} catch (IOException e2) {
								e2.printStackTrace();
							}
						}
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			StrJson.isExceFinsh = true;
			System.out.println("-----------------secend exec finsh :"+ SystemClock.currentThreadTimeMillis());
		}
	}

	// 地址相关的数据
	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getAdd() {
		return add;
	}

	public void setAdd(String add) {
		this.add = add;
	}

	public String getSessionId() {
		return null;
	}
}
