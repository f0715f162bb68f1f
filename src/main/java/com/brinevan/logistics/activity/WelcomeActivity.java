package com.brinevan.logistics.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brinevan.logistics.data.UpdateTipsData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.PrefsUtils;

/**
 * 启动页: 先取应用设置 (appUpdateTips), 存下强制更新、一键登录、保活开关与间隔, 再打开主页面 (推送带来的参数、
 * 更新提示 tips 和 isShowNotice 一并交给它); 取不到时已存的设置不变。未登录时在主页面之上打开上次使用的登录方式
 * (密码登录或验证码登录), 登录完成后回到主页面。
 */
public class WelcomeActivity extends Activity {
	private GetDataThread mThread;
	private UpdateTipsData mUpdateTipsData = new UpdateTipsData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mThread = new GetDataThread(this, mHandler, Config.getInstance().getUpdateMessage(), mUpdateTipsData);
		mThread.start();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				mUpdateTipsData = (UpdateTipsData) msg.obj;
				PrefsUtils prefs = PrefsUtils.getInstance();
				prefs.setValue("com.brinevan.logistics.is.forcedupdate", mUpdateTipsData.getIsForceUpdate());
				prefs.setValue("com.brinevan.logistics.update.version", mUpdateTipsData.getIsForceUpdateVersion());
				prefs.setValue("is_use_jpush_one_key_login", mUpdateTipsData.getAutoLoginFlag());
				prefs.setValue("background_service_flag", mUpdateTipsData.getKeepAliveFlag());
				prefs.setValue("background_service_interval", mUpdateTipsData.getKeepAliveTime());
				openMain(mUpdateTipsData.getTips(), mUpdateTipsData.getIfshowNotice());
				break;
			case 1002:
			case 2:
				openMain(null, null);
				break;
			}
		}
	};

	private void openMain(String tips, String isShowNotice) {
		Intent main = new Intent(this, MainActivity.class);
		if (getIntent().getExtras() != null) {
			main.putExtras(getIntent().getExtras());
		}
		main.putExtra("tips", tips);
		main.putExtra("isShowNotice", isShowNotice);
		startActivity(main);

		if (!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")) {
			String model = PrefsUtils.getInstance().getValueFromKey(
					"com.brinevan.logistics.dorvatra.login.model.change");
			if (DriverLoginUpwActivity.LOGIN_TAG.equalsIgnoreCase(model)) {
				startActivity(new Intent(this, DriverLoginUpwActivity.class));
			} else {
				startActivity(new Intent(this, DriverLoginActivity.class));
			}
		}
		finish();
	}
}
