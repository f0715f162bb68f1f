/*
 * Screen for paying a hoisting fee in cash, working from the rate, default tonnage, tonnage bounds
 * and business and waybill ids passed in the launching Intent. It shows the rate and a two-decimal
 * amount (tons times rate), and recomputes the amount as the user edits the tonnage. The payment
 * button opens a confirm dialog, which validates the tonnage, builds a request URL and starts a
 * GetDataThread. That thread reports back through mHandler, which hides the progress dialog,
 * toasts the reply and, on result code "1", returns RESULT_OK to the caller.
 */
package com.brinevan.logistics.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.data.HoistFeePayData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.ui.TwoButtonDialog;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.Tools;

import java.text.DecimalFormat;

public class LiftingChargeActivity extends BaseActivity implements
		View.OnClickListener {
	private DecimalFormat df2;// 保留两位小数
	private RelativeLayout fanhui;
	private TextView tv_payment, lifting_charge, tv_title_content, lifting_charge_yuan;
	private EditText lifting_charge_dun;

	/**
	 * All of these except liftingcharge come from Intent extras. liftingcharge starts as weight
	 * and is replaced by the trimmed field text on every edit.
	 */
	private String rate, weight, liftingcharge, busi_id, waybillId, maxWeight, minWeight;

	/**
	 * Passed to GetDataThread as the object to fill, then replaced by msg.obj when a 1001 reply
	 * arrives.
	 */
	private HoistFeePayData hdata = new HoistFeePayData();
	private String url;
	private GetDataThread mThread;
	private ProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liftingcharge);
		// setData must run first because initview parses weight and rate. Both extras must be
		// present and numeric, or parsing throws here.
		setData();
		initview();
	}

	private void setData() {
		rate = getIntent().getStringExtra("rate");
		weight = getIntent().getStringExtra("weight");
		busi_id = getIntent().getStringExtra("busi_id");
		waybillId = getIntent().getStringExtra("waybillId");
		maxWeight = getIntent().getStringExtra("maxWeight");
		minWeight = getIntent().getStringExtra("minWeight");
	}

	private void initview() {
		fanhui = (RelativeLayout) findViewById(R.id.rlayout_back);
		tv_payment = (TextView) findViewById(R.id.tv_payment);
		lifting_charge = (TextView) findViewById(R.id.lifting_charge);
		tv_title_content = (TextView) findViewById(R.id.tv_title_content);
		lifting_charge_dun = (EditText) findViewById(R.id.lifting_charge_dun);
		lifting_charge_yuan = (TextView) findViewById(R.id.lifting_charge_yuan);
		
		mDialog= Tools.createProgressDialog(this);
		// The dialog is dismissed right after creation so nothing shows until loadData calls
		// showProgressDialog.
		dismissProgressDialog();
		lifting_charge.setText(rate + "元/吨");
		lifting_charge_dun.setText(weight);
		df2 = new DecimalFormat("#0.00");
		liftingcharge = weight;
		// For example, weight "10" at rate "25.5" shows "255.00元".
		lifting_charge_yuan.setText(df2.format(Double.parseDouble(weight)
				* Double.parseDouble(rate)) + "元");

		Log.d("aaa", df2 + "元");
		lifting_charge_dun.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.d("aaa", "1111111");

				// Empty or out-of-range input only raises a toast, so the amount label keeps its
				// last valid value. For example, with maxWeight "20", typing 25 toasts and leaves
				// the amount unchanged. liftingcharge is still updated to the rejected text.
				liftingcharge = lifting_charge_dun.getText().toString().trim();
				try {
				if ("".equals(liftingcharge)) {

					Tools.showToast(LiftingChargeActivity.this, "您输入的吨数为空，请确认吨数!");
				} else if (Float.parseFloat(liftingcharge) > Float
						.parseFloat(maxWeight)) {
					Tools.showToast(LiftingChargeActivity.this, "您输入的吨数已超过最大吨数，请重新输入!");
				} else if (Float.parseFloat(liftingcharge) < Float
						.parseFloat(minWeight)) {
					Tools.showToast(LiftingChargeActivity.this, "您输入的吨数已小于最小吨数，请重新输入!");
				} else {
					lifting_charge_yuan
							.setText(""
									+ df2
											.format(Double
													.parseDouble(lifting_charge_dun
															.getText()
															.toString())
													* Double.parseDouble(rate)));
				}
				} catch (NumberFormatException e) {
					// Partial input such as "." or "-" is ignored until it parses.
				}
			}
		});

		// 标题
		tv_title_content.setText("吊费现结");

		// 返回
		fanhui.setOnClickListener(this);
		// 付款
		tv_payment.setOnClickListener(this);
	}
	/**
	 * Every message first hides the progress dialog. Code 1001 carries a HoistFeePayData reply.
	 * Other codes carry an optional text in msg.obj that is shown as a toast.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			
			switch (msg.what) {
			case 1001:
				hdata = (HoistFeePayData) msg.obj;
				Tools.showToast(LiftingChargeActivity.this, hdata.getErrorstr());
				// Only result code "1" closes the screen. Any other code leaves the user here
				// after the toast.
				if("1".equals(hdata.getResulCode())){
					finshBack();
				}
				
				break;
			case 1002:
				if (msg.obj != null) {
					Tools.showToast(LiftingChargeActivity.this, msg.obj.toString());
				}
				break;
			// The offline message that loadData sends with what 4 is handled by this branch.
			default:
				if (msg.obj != null) {
					Tools.showToast(LiftingChargeActivity.this, msg.obj.toString());
				}
				break;
			}
		}
	};
	
	// 拉取数据
		private void loadData() {
			if (Tools.isNetworkConnected(LiftingChargeActivity.this)) {
				// A still-running request is interrupted before the new thread replaces the
				// reference, so mThread tracks only the latest request.
				if (mThread != null && mThread.isRunning()) {
					mThread.interrupt();
				}
				mThread = new GetDataThread(LiftingChargeActivity.this, mHandler,
						url, hdata);
				showProgressDialog();
				mThread.start();
			} else {
				Message msg = Message.obtain();
				msg.what = 4;
				msg.obj = Constants.NET_NOT_CONNECTED;
				mHandler.sendMessage(msg);
			}
		}
		/**
		 * Returns RESULT_OK with an empty Intent so the launching screen knows the payment went
		 * through.
		 */
		private void finshBack() {
			Intent intent = new Intent();
			setResult(RESULT_OK,intent);
			finish();
		}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlayout_back:
			finish();
			break;
		// No validation happens here. The tonnage is checked only when the user confirms in the
		// dialog.
		case R.id.tv_payment:
			commonDialogTwoBtn(LiftingChargeActivity.this,
					"", "确认支付", "取消", "确认");
			break;
		default:
			break;
		}
	}

	public void commonDialogTwoBtn(Context mContext, String title,
			String message, String StrNegativeButton, String StrPositiveButtion) {
		// A null message returns without showing any dialog.
		if (message == null) {
			return;
		}

		TwoButtonDialog.Builder builder = new TwoButtonDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(StrPositiveButtion,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						boolean invalid;
						try {
							// Valid input is above zero and between minWeight and maxWeight. Empty or
							// non-numeric text is caught below and also counts as invalid.
							invalid = Double
									.parseDouble(lifting_charge_dun.getText()
											.toString()) <= 0
									|| Double.parseDouble(lifting_charge_dun
											.getText().toString()) > Double
											.parseDouble(maxWeight)
									|| Double.parseDouble(lifting_charge_dun
											.getText().toString()) < Double
											.parseDouble(minWeight);
						} catch (NumberFormatException e) {
							// 吨数为空或不是数字
							invalid = true;
						}
						if (invalid) {
							Tools.showToast(LiftingChargeActivity.this, "请输入正确的吨数！");
						} else {
							// The amount is tons times rate, formatted by df2. For example, 12.5
							// tons at a rate of 30 gives "375.00". It uses liftingcharge, the last
							// trimmed text the watcher saw.
							url=Config.getInstance().getURL_hoistFeePay(""
									+ df2.format(Double
											.parseDouble(liftingcharge)
											* Double.parseDouble(rate)),liftingcharge,busi_id,waybillId);
							// loadData reads the url field, so the URL must be assigned before
							// this call.
							loadData();

						}
						
						
						// The dialog closes whether the input was rejected or the request was
						// started.
						dialog.dismiss();
					}
				});

		builder.setNegativeButton(StrNegativeButton,
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}
	/**
	 * 显示progressDialog
	 */
	public void showProgressDialog() {
		// The null guard keeps both dialog helpers harmless if they are called before initview
		// creates mDialog.
		if (mDialog != null) {
			mDialog.show();
		}
	}

	/**
	 * 关闭progressDialog
	 */
	public void dismissProgressDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

}
