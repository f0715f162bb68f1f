/*
 * Shows a withdrawal form: it fetches the bound account number and withdrawable balance, fills
 * them into the form, requests a captcha and submits the withdrawal. Each network call runs on a
 * GetDataThread that replies through one of three handlers: mHandler for the account fetch,
 * mHandler1 for the captcha and mHandler2 for the submit. All three requests share the single
 * mThread field, so starting one can interrupt another that is still in flight. A 60-second
 * TimeCount locks the captcha button between requests. The text watcher enables the confirm button
 * only when both the amount and the captcha are filled in.
 */
package com.brinevan.logistics.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.google.gson.Gson;
import com.brinevan.logistics.activity.DriverAccountManageActivity;
import com.brinevan.logistics.activity.DriverDrawMoneyActivity;
import com.brinevan.logistics.data.BaseData;
import com.brinevan.logistics.data.DriveDrawMoneyData;
import com.brinevan.logistics.data.GetCaptchaData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.ui.GeneralDialogWithImage;
import com.brinevan.logistics.ui.SimpleClearEditText;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.DataStatisticsConfig;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;

import java.util.HashMap;

/**
 * One onClick dispatches by view id for the balance row and both buttons. The TextWatcher methods
 * are registered only on the amount and captcha fields, so editing the account field does not
 * re-evaluate the buttons.
 */
public class DriverZhifubaoFragment extends BaseFragment implements OnClickListener, TextWatcher {
	private GeneralDialogWithImage dialog;
	/**
	 * Set once the first account fetch has replied; setUserVisibleHint refetches only after this
	 * is true, so the load started in initView is not repeated.
	 */
	private boolean flagData = false;
	private Button bt_yzm, bt_affrm;
	private TextView tv_show_money;
	private SimpleClearEditText set_zhanghao;
	private RelativeLayout layout_click_balance;
	private SimpleClearEditText et_money;
	private EditText et_yzm;
	/**
	 * Shared by all three requests, so whichever method ran last owns it. dismissProgressDialog
	 * interrupts whatever thread it holds at that moment.
	 */
	private GetDataThread mThread;
	private DriveDrawMoneyData mData = new DriveDrawMoneyData();
	private GetCaptchaData capdata = new GetCaptchaData();
	private String url;
	private BaseData baseData = new BaseData();
	private ProgressBar mProgressBar;
	private TimeCount time;
	/**
	 * Created on the main thread, so replies posted from GetDataThread are handled on the UI
	 * thread. Code 1001 carries the parsed account data; other codes carry text to toast.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				dismissProgressDialog();
				mData = (DriveDrawMoneyData) msg.obj;
				// A null result, or missing fields found in setOrderData, opens the add-account
				// dialog.
				if (mData == null) {
					dialog.show();
				} else {
					setOrderData();
				}
				// Closes the add-account dialog whenever DriverDrawMoneyActivity.mPosition is not
				// 1, even if it was just shown above.
				if (DriverDrawMoneyActivity.mPosition != 1) {
					dissmiss();
				}
				flagData = true;
				break;
			case 1002:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(getActivity(), msg.obj.toString());
				}
				break;
			// Also reached by the offline path of loadData, which posts code 4 with
			// Constants.NET_NOT_CONNECTED as its text.
			default:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(getActivity(), msg.obj.toString());
				}
				break;
			}
		}
	};

	/**
	 * Captcha replies only store the result and never touch the progress bar, because
	 * loadgetCaptchaData never shows it. Code 4 is the offline case: it carries no text, so the
	 * message comes from resources.
	 */
	private Handler mHandler1 = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				capdata = (GetCaptchaData) msg.obj;
				break;
			case 4:
				Tools.showToast(getActivity(), getResources().getString(R.string.net_not_connected));
				break;
			case 1002:
				if (msg.obj != null) {
					Tools.showToast(getActivity(), msg.obj.toString());
				}
				break;
			default:
				if (msg.obj != null) {
					Tools.showToast(getActivity(), msg.obj.toString());
				}
				break;
			}
		}
	};

	/**
	 * Handles the withdrawal submit. Success logs a statistics event, tells the user and reloads
	 * the balance shown.
	 */
	private Handler mHandler2 = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				dismissProgressDialog();
				baseData = (BaseData) msg.obj;
				// The statistics event is sent with an empty map, which Gson serialises to "{}".
				HashMap<String, String> statisticsMap = new HashMap<>();
				String entryInfo = new Gson().toJson(statisticsMap);
				DataStatisticsConfig.request("Button_ZhiFuBaoDrawSucceed", entryInfo, getActivity());
				Tools.showToast(getActivity(), "提现申请已提交，请到余额明细中查看到账进度！");
				loadData();
				break;
			case 1002:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(getActivity(), msg.obj.toString());
				}
				break;
			default:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(getActivity(), msg.obj.toString());
				}
				break;
			}
		}
	};

	private void setOrderData() {

		// Both the account number and the balance must be present. If either is null, the
		// add-account dialog is shown and the form is left unchanged.
		if (mData.getzNumber() == null || mData.getCanGetMoney() == null) {
			dialog.show();
		} else {
			set_zhanghao.setText(mData.getzNumber().toString());
			tv_show_money.setText("可提现余额为" + mData.getCanGetMoney().toString().trim() + "元");

		}

	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_driver_zhifubao, null);
		mProgressBar = (ProgressBar)view.findViewById(R.id.progressbar);
		// Counts down 60000 ms, ticking every 1000 ms, and drives the captcha button's label.
		time = new TimeCount(60000, 1000);
		tv_show_money = (TextView) view.findViewById(R.id.tv_show_money);
		set_zhanghao = (SimpleClearEditText) view.findViewById(R.id.set_zhanghao);
		layout_click_balance = (RelativeLayout) view.findViewById(R.id.layout_click_balance);
		et_money = (SimpleClearEditText) view.findViewById(R.id.et_money);
		et_yzm = (EditText) view.findViewById(R.id.et_yzm);
		bt_yzm = (Button) view.findViewById(R.id.bt_yzm);
		bt_yzm.setOnClickListener(this);
		bt_affrm = (Button) view.findViewById(R.id.bt_affrm);
		bt_affrm.setOnClickListener(this);
		et_money.addTextChangedListener(this);
		et_yzm.addTextChangedListener(this);
		layout_click_balance.setOnClickListener(this);
		// The fetch starts before the dialog is built. This works because every reply, even the
		// offline one, is queued to mHandler and handled only after initView returns.
		loadData();
		dialog = new GeneralDialogWithImage(getActivity(), R.style.Theme_GeneralDialog);
		dialog.setContentTwo("很抱歉，您还没有添加支付宝帐号，不能提现呢");
		dialog.setContent("友情提示");
		dialog.showBottom();
		dialog.setImage(R.drawable.dialogmax);
		dialog.showLeftButton("取消", new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.showRightButton("去添加", new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens account management with the extra "zhifubao" set to "1", then finishes the
				// host activity.
				Intent intent = new Intent(getActivity(), DriverAccountManageActivity.class);
				intent.putExtra("zhifubao", "1");
				startActivity(intent);
				dialog.dismiss();
				getActivity().finish();
			}
		});
		dialog.dissmissDialog(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_click_balance:
			// Fills the amount field with the full withdrawable balance. Does nothing until the
			// account data has arrived.
			if (mData != null && mData.getCanGetMoney() != null) {
				et_money.setText(mData.getCanGetMoney().toString().trim());
			}
			break;
		case R.id.bt_yzm:
			// The countdown starts before the request is made, so the button is locked even when
			// the device is offline.
			time.start();
			// The captcha request uses the stored driver username and the fixed type "70".
			url = Config.getInstance().getURL_getCaptcha(PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverusername"), "70");
			loadgetCaptchaData(url);
			break;
		case R.id.bt_affrm:
			HashMap<String, String> statisticsMap = new HashMap<>();
			String entryInfo = new Gson().toJson(statisticsMap);
			DataStatisticsConfig.request("Button_TBensureDrawMoney", entryInfo, getActivity());

			afrreData();
			break;
		default:
			break;
		}
	}

	private void loadData() {
		if (Tools.isNetworkConnected(getActivity())) {
			// Both checks stop any earlier request and clear the field before a new thread is
			// created. The second check catches a thread that is still alive after isRunning has
			// returned false.
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
				mThread = null;
			}
			if (mThread != null && mThread.isAlive()) {
				mThread.interrupt();
				mThread = null;
			}

			String url = Config.getInstance().TBGetBankAccount();

			mThread = new GetDataThread(getActivity(), mHandler, url, mData);
			showProgressDialog();
			mThread.start();
		} else {
			// When offline, the failure goes through mHandler, so the progress bar is hidden and a
			// toast is shown the same way as for a server error.
			Message message = Message.obtain();
			message.what = 4;
			message.obj = Constants.NET_NOT_CONNECTED;
			mHandler.sendMessage(message);
		}
	}

	protected void loadgetCaptchaData(String url) {
		if (Tools.isNetworkConnected(getActivity())) {
			// Unlike loadData, this only interrupts the previous thread and then overwrites the
			// field directly; no progress bar is shown.
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}

			mThread = new GetDataThread(getActivity(), mHandler1, url, capdata);

			mThread.start();

		} else {
			mHandler1.sendEmptyMessage(4);
		}
	}

	private void afrreData() {
		if (Tools.isNetworkConnected(getActivity())) {
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
				mThread = null;
			}
			if (mThread != null && mThread.isAlive()) {
				mThread.interrupt();
				mThread = null;
			}
			// The request carries the fixed value "20", the trimmed account number, and the amount
			// and captcha exactly as typed, without trimming.
			String url = Config.getInstance().TBGetMoney("20", set_zhanghao.getText().toString().trim(),
					et_money.getText().toString(), et_yzm.getText().toString());

			mThread = new GetDataThread(getActivity(), mHandler2, url, baseData);
			showProgressDialog();
			mThread.start();
		} else {
			Message message = Message.obtain();
			message.what = 4;
			message.obj = Constants.NET_NOT_CONNECTED;
			mHandler2.sendMessage(message);
		}
	}

	/**
	 * isOpen is true from the first tick until onFinish. onTextChanged reads it to keep the
	 * captcha button disabled during the countdown.
	 */
	private class TimeCount extends CountDownTimer {
		public Boolean isOpen = false;

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onFinish() {// 计时完毕时触发
			bt_yzm.setBackgroundResource(R.drawable.driver_shape_yanzm);
			bt_yzm.setTextColor(getResources().getColor(R.color.font_driver_blue));
			bt_yzm.setText("获取验证码");
			bt_yzm.setClickable(true);
			bt_yzm.setEnabled(true);
			isOpen = false;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示

			bt_yzm.setClickable(false);
			bt_yzm.setBackgroundResource(R.drawable.shape_2_lh);
			bt_yzm.setTextColor(getResources().getColor(R.color.deep_grey));
			// Seconds left come from integer division; for example, 42700 ms remaining displays
			// 42.
			bt_yzm.setText(millisUntilFinished / 1000 + "秒后重新获取");
			isOpen = true;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Both branches apply the same blue style, and only the enabled state follows the
		// countdown. Typing during a countdown therefore leaves the button disabled but styled
		// blue.
		if (!time.isOpen) {
			bt_yzm.setBackgroundResource(R.drawable.driver_shape_yanzm);
			bt_yzm.setTextColor(getResources().getColor(R.color.font_driver_blue));
			bt_yzm.setEnabled(true);
		} else {
			bt_yzm.setBackgroundResource(R.drawable.driver_shape_yanzm);
			bt_yzm.setTextColor(getResources().getColor(R.color.font_driver_blue));
			bt_yzm.setEnabled(false);
		}
		// The confirm button is enabled only when both the amount and the captcha fields are
		// non-empty. A field holding only spaces counts as filled.
		if ("".equals(et_money.getText().toString()) || "".equals(et_yzm.getText().toString())) {
			bt_affrm.setEnabled(false);
			bt_affrm.setBackgroundResource(R.drawable.shape_6);
		} else {
			bt_affrm.setEnabled(true);
			bt_affrm.setBackgroundResource(R.drawable.button_shape_color);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	protected void startToFetchData(View view, Bundle savedInstanceState) {
		
	}

	public void dissmiss() {
		dialog.dismiss();

	}

	@Override
	public void onDestroy() {
		// Cancelling stops further ticks from touching the button and resources after the fragment
		// is destroyed.
		time.cancel();
		super.onDestroy();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// getActivity is checked because this hint can arrive while the fragment is detached.
		// After the first load, the data reloads each time the page becomes visible.
		if (isVisibleToUser && flagData && getActivity() != null) {
			loadData();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void showProgressDialog() {
		if(mProgressBar != null){
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	private void dismissProgressDialog() {
		if(mProgressBar != null){
			mProgressBar.setVisibility(View.GONE);
		}
		// When a reply arrives, this also interrupts and releases whatever request mThread
		// currently holds, including one started by a different method.
		if (mThread != null && mThread.isAlive()) {
			mThread.interrupt();
			mThread = null;
		}

	}

}
