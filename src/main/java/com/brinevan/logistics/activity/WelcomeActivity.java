package com.brinevan.logistics.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brinevan.logistics.util.PrefsUtils;

/**
 * 启动页: 打开主页面 (推送带来的参数一并交给它); 未登录时在主页面之上打开上次使用的登录方式
 * (密码登录或验证码登录), 登录完成后回到主页面。
 */
public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent main = new Intent(this, MainActivity.class);
		if (getIntent().getExtras() != null) {
			main.putExtras(getIntent().getExtras());
		}
		main.putExtra("isShowNotice", "0");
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
