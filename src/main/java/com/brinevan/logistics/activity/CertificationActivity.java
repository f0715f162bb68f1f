package com.brinevan.logistics.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.data.CertifivationData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Tools;

public class CertificationActivity extends BaseActivity implements View.OnClickListener {

	private GetDataThread mThread; // 获取数据线程

	private TextView tv_address;
	private TextView tv_phoneNum;
	private TextView tv_qqnum;
	private ProgressDialog mDialog;
	private CertifivationData cerdata = new CertifivationData();
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certification);
		url = Config.getInstance().getUserInfo("com.brinevan.logistics.transId");
		// The load starts before init, but handler messages are processed only after onCreate
		// returns, so the text views exist when code 1001 fills them.
		loadgetCaptchaData(url);
		init();
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Runs for every code, including 4 when offline, so the dialog never stays open after
			// a reply.
			CommonMethod();
			switch (msg.what) {
			// Success: each text is trimmed before display.
			case 1001:
				cerdata = (CertifivationData) msg.obj;
                tv_address.setText(cerdata.getCertifiedContact().toString().trim());
                tv_phoneNum.setText(cerdata.getContactPhone().toString().trim());
                tv_qqnum.setText(cerdata.getContactQQ().toString().trim());
				break;
			case 1002:
				if (msg.obj != null) {
					Tools.showToast(CertificationActivity.this, msg.obj.toString());
				}

				break;
			// Posted by loadgetCaptchaData when there is no network connection.
			case 4:
				Tools.showToast(CertificationActivity.this, getResources().getString(R.string.net_not_connected));
				break;
			default:
				if (msg.obj != null) {
					Tools.showToast(CertificationActivity.this, msg.obj.toString());
				}
			}

		}
	};

	private void init() {
		RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.rlayout_back);
		TextView title = (TextView) findViewById(R.id.tv_title_content);
		title.setText(getResources().getString(R.string.user_certification));
		RelativeLayout rlayout_phone = (RelativeLayout) findViewById(R.id.rlayout_phone);
		backLayout.setOnClickListener(this);
		rlayout_phone.setOnClickListener(this);

		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_phoneNum = (TextView) findViewById(R.id.tv_phoneNum);
		tv_qqnum = (TextView) findViewById(R.id.tv_qqnum);
		tv_phoneNum.setOnClickListener(this);
	}

	/****
	 * 获取认证联系信息
	 ****/
	private void loadgetCaptchaData(String url) {
		if (Tools.isNetworkConnected(this)) {
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			showProgressDialog();
			mThread = new GetDataThread(CertificationActivity.this, mHandler, url, cerdata);
			mThread.start();
		} else {
			mHandler.sendEmptyMessage(4);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlayout_back:
			finish();
			break;
		case R.id.tv_phoneNum:
			// ACTION_DIAL opens the dialler with the number filled in but does not place the call.
			// The text view uses company_tel, while the row below uses service_tel.
			Intent myIntentDial  = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+getResources().getString(R.string.company_tel)));
			myIntentDial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(myIntentDial);
			break;
		case R.id.rlayout_phone:
			Intent myIntentDialn  = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+getResources().getString(R.string.service_tel)));
			myIntentDialn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(myIntentDialn);
			break;
		}
	}

	/**
	 * Clearing mThread means the next load starts a new thread instead of interrupting a finished
	 * one.
	 */
	private void CommonMethod() {
		dismissProgressDialog();
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
	}
	
	public void dismissProgressDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**
	 * Creates the dialog on first use, then shows it.
	 */
	public void showProgressDialog() {
		if (mDialog == null) {
			mDialog = Tools.createProgressDialog(this);
		}
		mDialog.show();
	}
}
