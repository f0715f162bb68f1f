/*
 * Shows the repair-record web page and adds a scan button. The button checks login and
 * permissions, then opens CaptureActivity with request code 1000. The first scanned string is
 * split on "@": "jy" opens AddOilActivity and "wx" opens MaintenanceActivity, each receiving the
 * second part as "station", and this screen then finishes.
 */
package com.brinevan.logistics.plugin.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinevan.logistics.activity.web.AbsWebActivity;
import com.brinevan.logistics.baselibrary.R;
import com.brinevan.logistics.util.PrefsUtils;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;

public class MaintenanceListActivity extends AbsWebActivity {

	@Override
	public void addJavascriptInterface() {
		// The page URL is taken from the "flag" extra.
		setUrl(getIntent().getStringExtra("flag"));
		
		findViewById(R.id.title).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.tv_title_content)).setText("维修记录");
		RelativeLayout back = (RelativeLayout) findViewById(R.id.rlayout_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		
		Button btn_change = (Button)findViewById(R.id.add_car_exchange);
		btn_change.setText("扫码维修");
		btn_change.setVisibility(View.VISIBLE);
		btn_change.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")){
					Toast.makeText(MaintenanceListActivity.this, "请先登录...!", Toast.LENGTH_LONG).show();
					finish();
				}else{
					// The scanner starts only when checkPermissions returns true for camera and
					// storage access.
					needPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
					if(checkPermissions(needPermissions)){
						init();
					}
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 1000 is handled, and only its first result string is used.
		if(resultCode ==RESULT_OK){
			switch (requestCode) {
			case 1000:
				Bundle bundle = data.getExtras();
				ArrayList<String> mLists = bundle.getStringArrayList("result");
				if(mLists !=null && mLists.size()>0){
					String m = mLists.get(0);
					System.err.println("-----"+m);
					smjy(m);
				}
				break;
			}
		}
	}
	
	/**
	 * 判断二维码的正确性
	 * jy表示加油，wx表示维修
	 * @param o
	 */
	private void smjy(String o){
		// For example, "wx@S1" gives kind "wx" and station "S1", while "abc" splits into one part
		// and is rejected. Parts after the second are ignored, so "wx@S1@x" still uses "S1".
		String[] ss = o.split("@");
		if(ss.length<2){
			Toast.makeText(MaintenanceListActivity.this, "错误的二维码...!", Toast.LENGTH_LONG).show();
		}else{
			String kind = ss[0];
			if("jy".equals(kind)){
				Intent i = new Intent(this,AddOilActivity.class);
				i.putExtra("station", ss[1]);
				startActivity(i);
				finish();
			}else if("wx".equals(kind)){
				Intent i = new Intent(this,MaintenanceActivity.class);
				i.putExtra("station", ss[1]);
				startActivity(i);
				finish();
			}else{
				Toast.makeText(MaintenanceListActivity.this, "非维修二维码...!", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Opens the scanner with kind "one". Its results come back to onActivityResult under request
	 * code 1000.
	 */
	@Override
	public void init() {
		Intent intent = new Intent(MaintenanceListActivity.this, CaptureActivity.class);
		intent.putExtra("kind", "one");
		startActivityForResult(intent, 1000);
	}

	/**
	 * Has no body, so this screen takes no action here.
	 */
	@Override
	public void cancle() {
	}

}
