/*
 * Shows the driver's wallet balance, fetched from the server each time the screen comes to the
 * front. getMyMoney starts a GetDataThread on the wallet URL and hands it mHandler for the reply.
 * A 1001 reply carries a DriverMywalletData whose balance is written into the text view; every
 * other code hides the progress dialog and toasts any message. onCreate and onResume both call
 * getMyMoney, so the first launch starts two requests, and the second interrupts the first if it
 * is still running. The withdraw button passes the last loaded signing state and URL on to the
 * withdraw screen.
 */
package com.brinevan.logistics.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.google.gson.Gson;
import com.brinevan.logistics.data.DriverMywalletData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.DataStatisticsConfig;
import com.brinevan.logistics.util.Tools;

import java.util.HashMap;

public class DriverMywalletActivity extends Activity implements View.OnClickListener{

	private LinearLayout liner_back;
	private ImageView iv_call;
	private TextView tv_account_money,tv_out_money;
	private LinearLayout liner_money_detail;
	private GetDataThread mThread;
	private ProgressDialog mDialog;
	/**
	 * Starts as an empty object, so onClick can read isSign and signUrl before any load finishes;
	 * only a non-null 1001 reply replaces it.
	 */
	private DriverMywalletData mData = new DriverMywalletData();
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 1001 is success, 1002 an error and 4 no network. Every branch hides the dialog
			// first, so it never stays open once a reply has been handled.
			switch (msg.what) {
			case 1001://司机虚拟账户我的钱包
				DriverMywalletActivity.this.dismissProgressDialog();
	
				// A null result leaves the previous mData and the shown balance unchanged and only
				// shows a toast.
				DriverMywalletData data = (DriverMywalletData) msg.obj;
				if(data == null){
					Tools.showToast(DriverMywalletActivity.this, "暂时没有数据哟...");
				}else{
					mData = data;
					initdata(mData);
				}
				break;
			case 1002://错误处理释放资源
				DriverMywalletActivity.this.dismissProgressDialog();
				if(msg.obj != null){
					Tools.showToast(DriverMywalletActivity.this, msg.obj.toString());
				}
				break;
			case 4://无网络
				DriverMywalletActivity.this.dismissProgressDialog();
				if(msg.obj != null){
					Tools.showToast(DriverMywalletActivity.this, msg.obj.toString());
				}
				break;				
			default:
				DriverMywalletActivity.this.dismissProgressDialog();
				if(msg.obj != null){
					Tools.showToast(DriverMywalletActivity.this, msg.obj.toString());
				}
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_mywallet);
		init();
		getMyMoney();
		
	}

	private void initdata(DriverMywalletData mData) {
			tv_account_money.setText(mData.getBalance());
	}

	private void init() {
		liner_back = (LinearLayout) findViewById(R.id.liner_back);
		iv_call = (ImageView) findViewById(R.id.iv_call);
		
		tv_account_money = (TextView) findViewById(R.id.tv_account_money);
		tv_out_money = (TextView) findViewById(R.id.tv_out_money);
		liner_money_detail = (LinearLayout) findViewById(R.id.liner_money_detail);
		
		liner_back.setOnClickListener(this);
		iv_call.setOnClickListener(this);
		tv_out_money.setOnClickListener(this);
		liner_money_detail.setOnClickListener(this);
		
	}

	private void getMyMoney() {
		if (Tools.isNetworkConnected(this)) {
			// An earlier request that is still running is interrupted before a new one starts, so
			// mThread always refers to the newest request.
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			String me = Config.getInstance().TBMyWallet();
			mThread = new GetDataThread(this, mHandler, me, mData);
			showProgressDialog();
			mThread.start();
		} else {
			// The offline path posts code 4 to the same handler, so the no-network toast follows
			// the same path as server errors; Message.obtain reuses a pooled message.
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mHandler.sendMessage(msg);
		}
	}
	
	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.liner_back:
			finish();
			break;
		case R.id.tv_out_money:
			Intent intent = new Intent(this,DriverDrawMoneyActivity.class);
			// These values come from the last successful load, or from the empty starting object
			// if none has finished yet.
			intent.putExtra("isSign", mData.getIsSign());
			intent.putExtra("signUrl", mData.getSignUrl());
			intent.putExtra("type", "1");
			startActivity(intent);
			// A fresh empty map is made on each tap, so the statistics call always sends the JSON
			// "{}".
			DataMap = new HashMap<String, Object>();
			DataStatisticsConfig.request("Button_TBwithDraw", new Gson().toJson(DataMap), this);
			break;
		case R.id.liner_money_detail:
			//跳转我的钱包详情
			Intent intent_yestoday = new Intent(this, NewRemainMoneyDetailActivity.class);
			startActivity(intent_yestoday);
			break;
		case R.id.iv_call:
			Tools.makeCall(this, getResources().getString(R.string.service_tel));
				break;
		}
	}
	
	private void showProgressDialog() {
		if (mDialog == null) {
			mDialog = Tools.createProgressDialog(DriverMywalletActivity.this);
		}
		mDialog.show();
	}

	private void dismissProgressDialog() {

		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
	
	private HashMap<String, Object> DataMap;
	@Override
	protected void onResume() {
		
		super.onResume();
		// Reloads the balance each time the screen returns to the front, for example after coming
		// back from the withdraw or detail screens.
		getMyMoney();
	}

	
}
