/*
 * Points the base QR-code screen's gas-station action at this app's GasStationActivity.
 */
package com.brinevan.driversec.activity;

import android.content.Intent;

import com.brinevan.logistics.plugin.activity.AbsMyQrCodeActivity;

/**
 * 我的二维码
 */
public class MyQrCodeActivityNew extends AbsMyQrCodeActivity {

	@Override
	public void openGasStationActivity() {
		startActivity(new Intent(this, GasStationActivity.class));
	}
	
}
