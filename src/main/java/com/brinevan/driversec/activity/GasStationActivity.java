/*
 * When the base gas-station screen asks for a login, this opens the login screen that matches the
 * saved login mode.
 */
package com.brinevan.driversec.activity;

import android.content.Intent;
import android.view.View;

import com.brinevan.logistics.activity.DriverLoginActivity;
import com.brinevan.logistics.activity.DriverLoginUpwActivity;
import com.brinevan.logistics.plugin.activity.AbsGasStationActivityNew;
import com.brinevan.logistics.util.PrefsUtils;

public class GasStationActivity extends AbsGasStationActivityNew implements View.OnClickListener {

	@Override
	public void openLogin() {

		String loginTag = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.dorvatra.login.model.change");

		// 按保存的登录方式打开对应的登录页
		if (DriverLoginUpwActivity.LOGIN_TAG.equalsIgnoreCase(loginTag)) {
			// A missing preference (null) fails equalsIgnoreCase, so DriverLoginActivity opens by
			// default.
			startActivity(new Intent(this, DriverLoginUpwActivity.class));
		} else {
				startActivity(new Intent(this, DriverLoginActivity.class));
		}

	}
}
