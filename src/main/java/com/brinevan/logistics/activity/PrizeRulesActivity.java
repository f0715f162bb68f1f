/*
 * Fetches the reward rules text from the server and shows it on one screen. onCreate sets the
 * header, gets the rules URL from Config and starts a GetDataThread that reports to mHandler with
 * a PrizeRulesData to fill. On a 1001 reply the trimmed description goes into tv_rules, and other
 * codes show a toast.
 */
package com.brinevan.logistics.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.data.PrizeRulesData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Tools;

public class PrizeRulesActivity extends Activity implements View.OnClickListener {
	private GetDataThread mThread;
	private ProgressDialog mDialog;
	private TextView tv_rules;
	private PrizeRulesData data = new PrizeRulesData();
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prize_rules);
		init();
		url = Config.getInstance().TCRecommendationRules();
		loadgetCaptchaData(url);
	}

	private void init() {
		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rlayout_back);
		TextView tv_title_content = (TextView) findViewById(R.id.tv_title_content);
		tv_title_content.setText(getResources().getString(R.string.prize_rules));

		tv_rules = (TextView) findViewById(R.id.tv_rules);

		rlBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlayout_back:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Loads the rules: when offline it posts code 4 instead, and it interrupts any running request
	 * before starting a new thread.
	 */
	private void loadgetCaptchaData(String mVolleyURL) {
		if (Tools.isNetworkConnected(PrizeRulesActivity.this)) {
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			mThread = new GetDataThread(PrizeRulesActivity.this, mHandler,
					mVolleyURL, data);
			mThread.start();
		} else {
			mHandler.sendEmptyMessage(4);

		}
	}

	/**
	 * Code 4 comes from the offline path of loadgetCaptchaData; 1002 and unknown codes toast the
	 * reply's message when there is one.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 4:
				Tools.showToast(PrizeRulesActivity.this,
						getResources().getString(R.string.net_not_connected));
				break;
			case 1002:
				if (msg.obj != null) {
					Tools.showToast(PrizeRulesActivity.this, msg.obj.toString());
				}
				break;
			case 1001:
				// The reply object replaces data. getRulesDesc must be non-null here, since
				// toString is called on it.
				data = (PrizeRulesData) msg.obj;
				tv_rules.setText(data.getRulesDesc().toString().trim());
				break;
			default:
				if (msg.obj != null) {
					Tools.showToast(PrizeRulesActivity.this, msg.obj.toString());
				}
				break;
			}
		}
	};

	/**
	 * Hides the dialog, then interrupts and drops the thread so that a later load starts a new
	 * one.
	 */
	private void CommonMethod() {
		dismissProgressDialog();
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
	}

	/**
	 * Does nothing when no dialog exists; showProgressDialog has the same guard.
	 */
	public void dismissProgressDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	public void showProgressDialog() {
		if (mDialog != null) {
			mDialog.show();
		}
	}
}
