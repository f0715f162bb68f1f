/*
 * Loads a vehicle's two height values into two input fields and saves edited values back to the
 * server. getCarHeight runs when the screen is created and reports through mHandler. The save
 * button runs saveCarHeight, which reports through mHandler1 and closes the screen once the server
 * confirms. Both requests share mThread and the progress dialog, and both handlers call
 * CommonMethod first to hide the dialog and release the thread.
 */
package com.brinevan.logistics.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.data.BaseData;
import com.brinevan.logistics.data.CarHeightData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;

/**
 * 车底高、车厢高
 */
public class CarHeightActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	/**
	 * Replaced by the parsed response when loading succeeds; it is also passed to the thread as
	 * the parse target.
	 */
	private CarHeightData mData = new CarHeightData();
	private GetDataThread mThread;
	private ProgressDialog mDialog;
	private String url;
	private EditText et_car_height,et_car_bottom;
	private Button bt_sure;
	/**
	 * Supplies the bound vehicle id that is required before saving.
	 */
	private PrefsUtils prefsUtils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_height);
		init();
	}

	private void init() {
		RelativeLayout ibId_back = (RelativeLayout) findViewById(R.id.rlayout_back);
		ibId_back.setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_title_content);
		tv_title.setText("车底高车厢高");
		RelativeLayout rlayout_phone = (RelativeLayout)findViewById(R.id.rlayout_phone);
		rlayout_phone.setOnClickListener(this);
		prefsUtils = PrefsUtils.getInstance();
		
		et_car_height = (EditText) findViewById(R.id.et_car_height);	
		et_car_bottom = (EditText) findViewById(R.id.et_car_bottom);		
		bt_sure = (Button) findViewById(R.id.bt_sure);
		bt_sure.setOnClickListener(this);
		
		// The fetch starts as soon as the views are bound, so the fields fill once the response
		// arrives.
		getCarHeight();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.rlayout_back:
			finish();
			break;
		//打电话
		case R.id.rlayout_phone:
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ "4000000000"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		//保存
		case R.id.bt_sure:
			saveCarHeight();
			break;
		default:
			break;
		}

	}
	
	/**
	 * 获取车高
	 */
	private void getCarHeight() {
		String url = Config.getInstance().getCarHeight();
		if (!Tools.isNetworkConnected(this)) {
			mHandler.sendEmptyMessage(4);
		} else {
			// A request that is still running makes this call a no-op rather than being replaced.
			if (mThread != null && mThread.isRunning()) {
				return;
			}
			// A thread that is alive but no longer running is interrupted and discarded before the
			// new one starts.
			if (mThread != null && mThread.isAlive()) {
				mThread.interrupt();
				mThread = null;
			}
			mThread = new GetDataThread(this, mHandler, url, mData);
			mThread.start();
			showProgressDialog();
		}
	}
	
	/**
	 * 保存车高的数据
	 */
	private void saveCarHeight() {
		String carheight = et_car_height.getText().toString();
		String carbottom = et_car_bottom.getText().toString();
		
		// The vehicle id is checked before the inputs, so a driver with no bound vehicle sees only
		// that message.
		String sid = prefsUtils.getValueFromKey("com.brinevan.logistics.vehicle");
		if(TextUtils.isEmpty(sid)){
			Tools.showToast(this, "请检查当前司机是否绑定车辆");
			return;
		}
		
		if(TextUtils.isEmpty(carheight)){
			Tools.showToast(this, "请输入车底高");
			return;
		}
		if(TextUtils.isEmpty(carbottom)){
			Tools.showToast(this, "请输入车厢高");
			return;
		}
		// The first field's text is sent first and the second field's text second, matching the
		// order in which mHandler fills them.
		String url = Config.getInstance().getSaveCarHeight(carheight, carbottom,sid);
		if (!Tools.isNetworkConnected(this)) {
			mHandler1.sendEmptyMessage(4);
		} else {
			if (mThread != null && mThread.isRunning()) {
				return;
			}
			if (mThread != null && mThread.isAlive()) {
				mThread.interrupt();
				mThread = null;
			}
			// A plain BaseData is the parse target, since only the result flag and error string
			// are read.
			mThread = new GetDataThread(this, mHandler1, url,new BaseData());
			mThread.start();
			showProgressDialog();
		}
	}
	
	private Handler mHandler1 = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Called before the switch, so every outcome, including failures, hides the dialog and
			// clears mThread.
			CommonMethod();
			switch (msg.what) {
			case 1001:
				BaseData mSubmitData = (BaseData) msg.obj;
				if (mSubmitData != null) {
					// Only a result of exactly "true" closes the screen. Any other result shows
					// the server's error string, and a null object shows nothing.
					if ("true".equals(mSubmitData.getResult())) {
						Tools.showToast(CarHeightActivity.this, "保存成功");
						finish();
					} else {
						Tools.showToast(CarHeightActivity.this,
								mSubmitData.getErrorstr());
					}
				}
				break;
			case 4:
				Tools.showToast(CarHeightActivity.this, getResources().getString(
						R.string.net_not_connected));
				break;
			case 1002:
				if(msg.obj != null){
					Tools.showToast(CarHeightActivity.this, msg.obj.toString());
				}
				break;
			default:
				if(msg.obj != null){
					Tools.showToast(CarHeightActivity.this, msg.obj.toString());
				}
				break;
			}

		}
	};
	
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CommonMethod();
			switch (msg.what) {
			case 1001:
				mData = (CarHeightData) msg.obj;
				if (mData != null) {
					if ("true".equals(mData.getResult())) {
						// The first field receives the bottom-height value and the second the
						// carriage-height value.
						et_car_height.setText(mData.getVehicleBottomHigh());
						et_car_bottom.setText(mData.getVehicleCarriageHigh());
					} else {
						Tools.showToast(CarHeightActivity.this, mData.getErrorstr());
					}
				}
				break;
			case 4:
				Tools.showToast(CarHeightActivity.this, getResources().getString(R.string.net_not_connected));
				break;
			case 1002:
				if(msg.obj != null){
					Tools.showToast(CarHeightActivity.this, msg.obj.toString());
				}
				break;
			default:
				if(msg.obj != null){
					Tools.showToast(CarHeightActivity.this, msg.obj.toString());
				}
				break;
			}

		}
	};
	private void CommonMethod() {
		dismissProgressDialog();
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Pending messages are removed from both handlers so that neither touches views or
		// finishes the activity after destruction.
		mHandler.removeCallbacksAndMessages(null);
		mHandler1.removeCallbacksAndMessages(null);
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
		dismissProgressDialog();
		super.onDestroy();
	}
	public void dismissProgressDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	public void showProgressDialog() {
		// The dialog is created on first use and reused by both requests.
		if (mDialog == null) {
			mDialog = Tools.createProgressDialog(this);
		}
		mDialog.show();
	}
}
