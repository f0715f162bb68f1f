/*
 * Lets the user enter a cargo value and a transport distance, fetches a premium rate for that
 * distance, shows the computed premium, and returns value, mileage, rate and premium to the
 * caller. Each text change in either field runs onTextChanged, which asks GetDataThread for the
 * rate. The 1001 reply on mHandler sets premiumRate and feilv. The premium is computed in the same
 * text callback from feilv as it stands at that moment. Pressing confirm with a field empty shows
 * a prompt dialog instead of returning.
 */
package com.brinevan.logistics.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.data.CustomInsuranData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.ui.ClearEditText;
import com.brinevan.logistics.ui.GeneralDialogWithImage;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Tools;

import java.math.BigDecimal;

public class CustomInsuranceActivity extends Activity implements
		View.OnClickListener, TextWatcher {
	private Button bt_confirm;
	private TextView et_premium, et_rate;// 保费,费率
	private ClearEditText et_mileage, et_value;// 运输公里数，货值
	private TextView tv_explain;// 显示最高可赔付货值；
	/**
	 * GetDataThread fills this object, and it is replaced by the object in the 1001 message.
	 */
	private CustomInsuranData mData = new CustomInsuranData();

	private ProgressDialog mDialog;
	private String url,premiumRate,value,kilometers;
	/**
	 * feilv holds the last fetched rate and is 0 until a reply arrives; huozi holds the cargo
	 * value after scaling by 10000; baofei holds the rounded premium.
	 */
	private double feilv,huozi,baofei;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_insurance);
		init();
		
	}

	private void init() {
		TextView title = (TextView) findViewById(R.id.tv_title_content);
		title.setText("自定义保险");	
		((TextView) findViewById(R.id.wenzi_title_left)).setVisibility(View.GONE);

		bt_confirm = (Button) findViewById(R.id.bt_confirm);
		bt_confirm.setOnClickListener(this);

		RelativeLayout relayout_phone = (RelativeLayout) findViewById(R.id.rlayout_phone);
		relayout_phone.setOnClickListener(this);

		tv_explain = (TextView) findViewById(R.id.tv_explain);
		et_rate = (TextView) findViewById(R.id.et_rate);
		et_rate.setGravity(Gravity.RIGHT);

		et_premium = (TextView) findViewById(R.id.et_premium);
		et_premium.setGravity(Gravity.RIGHT);
		
		et_value = (ClearEditText) findViewById(R.id.et_value);
		et_value.setGravity(Gravity.RIGHT);
		et_value.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On focus the clear icon is shown and the text is left-aligned; on blur the icon
				// hides and the text goes back to right alignment.
				if (hasFocus) {
					et_value.setClearIconVisible(et_value.getText().length() > 0 ||et_value.getText().length() == 0);
					et_value.setGravity(Gravity.LEFT);
				} else {			
					et_value.setClearIconVisible(false);
					et_value.setGravity(Gravity.RIGHT);
				}
			}
		});
		
		et_mileage = (ClearEditText) findViewById(R.id.et_mileage);
		et_mileage.setGravity(Gravity.RIGHT);
		et_mileage.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					et_mileage.setClearIconVisible(et_mileage.getText().length() > 0 ||et_mileage.getText().length() == 0);
					et_mileage.setGravity(Gravity.LEFT);
				} else {			
					et_mileage.setClearIconVisible(false);
					et_mileage.setGravity(Gravity.RIGHT);
				}
			}
		});
		// Both fields share this activity's TextWatcher, so editing either one refetches the rate
		// and recomputes the premium.
		et_mileage.addTextChangedListener(this);
		et_value.addTextChangedListener(this);
		// Set once from the field's text at startup; later edits do not update it.
		tv_explain.setText("最高可赔付" + et_value.getText() + "万元/车");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_confirm:				
			// Confirm with either field empty shows the prompt dialog. Otherwise it returns the
			// trimmed value, the kilometers and premiumRate last read in onTextChanged, and the
			// shown premium under the keys value, mileage, rate and premium.
			if("".equals(et_value.getText().toString())||"".equals(et_mileage.getText().toString())){
				finshRegister();
			}else {
				String strvv = et_value.getText().toString().trim();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("value", strvv);
				bundle.putString("mileage", kilometers);
				bundle.putString("rate", premiumRate);
				bundle.putString("premium", et_premium.getText().toString().trim());
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				Tools.showToast(CustomInsuranceActivity.this, "恭喜您，投保成功！");
				finish();
			}
			break;
		case R.id.rlayout_phone:
			// Dials the number passed in the "phone" extra.
			Tools.makeCall(CustomInsuranceActivity.this, getIntent()
					.getStringExtra("phone"));
			break;
		default:
			break;
		}
	}

	/**
	 * 必填项填
	 */
	private void finshRegister() {
		// Shows a dialog asking for the distance; both its middle button and its dismiss control
		// only close it.
		final GeneralDialogWithImage dialogImage = new GeneralDialogWithImage(
				this, R.style.Theme_dialog);
		dialogImage.setImage(R.drawable.dialogmax);
		dialogImage.show();
		dialogImage.setContent("请输入运输公里数");
		dialogImage.showMiddleButton("确认", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogImage.dismiss();
			}
		});
		dialogImage.dissmissDialog(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogImage.dismiss();
			}
		});
	}

	private GetDataThread mThread;

	private void LoadData(String url) {
		if (Tools.isNetworkConnected(CustomInsuranceActivity.this)) {
			// A request that is still running is kept and the new URL is dropped. A thread that is
			// alive but no longer running is interrupted and replaced. The progress dialog appears
			// only when a request starts.
			if (mThread != null && mThread.isRunning()) {
				return;
			}
			if (mThread != null && mThread.isAlive()) {
				mThread.interrupt();
				mThread = null;
			}
			mThread = new GetDataThread(CustomInsuranceActivity.this, mHandler,
					url, mData);
			mThread.start();
			showProgressDialog();

		} else {
			// Without a network, message 4 reaches mHandler with no obj, so it only dismisses the
			// progress dialog.
			mHandler.sendEmptyMessage(4);
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			case 4:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(CustomInsuranceActivity.this, msg.obj.toString());
				}
				break;
			case 1001:
				dismissProgressDialog();
				System.out.println(msg.obj + "88888888888888888888888");
				// On success the rate text is parsed into feilv with Double.valueOf, which throws
				// if the text is not a number.
				mData = (CustomInsuranData) msg.obj;
				if (mData != null) {
					premiumRate = mData.getPremiumRate();
					et_rate.setText(premiumRate);
					feilv = Double.valueOf(premiumRate);				
				}
				break;
			case 1002:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(CustomInsuranceActivity.this, msg.obj.toString());
				}
				break;
			default:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(CustomInsuranceActivity.this, msg.obj.toString());
				}
				break;
			}
		}
	};

	/**
	 * 显示等待框
	 */
	private void showProgressDialog() {
		if (null == mDialog) {
			mDialog = Tools.createProgressDialog(CustomInsuranceActivity.this);
		}
		mDialog.show();
	}

	private void dismissProgressDialog() {
		if (null != mDialog) {
			mDialog.dismiss();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Every keystroke in either field builds a rate URL from the distance and calls LoadData,
		// even when the distance is empty.
		kilometers = et_mileage.getText().toString().trim();
		url = Config.getInstance().queryPremiumRate(kilometers);
		LoadData(url);
		value = et_value.getText().toString().trim();
		// 货值为空时无法计算保费
		if ("".equals(value)) {
			return;
		}
		// Example: value "5" becomes 50000. With feilv 0.002 the product is about 100, which is
		// rounded half-up to two places and shown as 100.0.
		huozi = Double.valueOf(value);
		huozi *= 10000;
		BigDecimal b = new BigDecimal(huozi*feilv);
		baofei = b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
		et_premium.setText(String.valueOf(baofei));

	}
	@Override
	public void afterTextChanged(Editable s) {

	}
}
