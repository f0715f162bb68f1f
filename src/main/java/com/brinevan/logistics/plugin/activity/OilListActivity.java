package com.brinevan.logistics.plugin.activity;

import android.widget.TextView;

import com.brinevan.logistics.baselibrary.R;

/**
 * 加油记录网页 ("flag" 为页面地址), 与维修记录同样可扫加油/维修二维码。
 */
public class OilListActivity extends MaintenanceListActivity {

	@Override
	public void addJavascriptInterface() {
		super.addJavascriptInterface();
		((TextView) findViewById(R.id.tv_title_content)).setText("加油记录");
	}
}
