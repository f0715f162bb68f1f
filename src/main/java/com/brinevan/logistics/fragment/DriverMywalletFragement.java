/*
 * Shows the driver's wallet balance and first card, and refreshes them from the network. init
 * wires the views, sets isFirst and registers a broadcast receiver. getMyMoney starts a
 * GetDataThread whose reply reaches mHandler, which stores it in mData and fills the views through
 * initdata. Reloads come from onResume, from setUserVisibleHint once init has run, and from a
 * matching broadcast. isFirst2 decides whether the progress dialog appears, and the withdraw click
 * forwards isSign and signUrl from the most recently stored mData.
 */
package com.brinevan.logistics.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.google.gson.Gson;
import com.brinevan.logistics.activity.DriverDrawMoneyActivity;
import com.brinevan.logistics.activity.NewRemainMoneyDetailActivity;
import com.brinevan.logistics.data.DriverMywalletData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.plugin.activity.DefGasStationActivity;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.DataStatisticsConfig;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;

import java.util.HashMap;

/**
 * 我的钱包 （可提现）
 */
public class DriverMywalletFragement extends BaseFragment implements android.view.View.OnClickListener {
	private View view;
	private LinearLayout liner_back; // 返回
	private ImageView iv_call; // 客服电话
	private TextView tv_account_money; // 账号金额
	private TextView tv_out_money; // 提现
	private LinearLayout liner_money_detail; // 余额明细
	private RelativeLayout layout_card; // 货运宝卡区域
	private TextView tv_card_name; // 货运宝卡名称
	private TextView tv_use_type; // 货运宝卡使用类型
	private TextView tv_card_id; // 货运宝卡卡号
	private TextView tv_remain_money; // 货运宝卡余额

	private ProgressDialog mDialog; // 加载框
	private GetDataThread mThread; // 网路请求

	private DriverMywalletData mData = new DriverMywalletData(); // 请求的数据

	/**
	 * isFirst becomes true in init, so visibility changes before the views exist start no load.
	 * isFirst2 is true only between onResume and the next setUserVisibleHint call, and while it is
	 * true getMyMoney skips the progress dialog.
	 */
	private boolean isFirst = false;
	private boolean isFirst2 = false;
	private RefreshBroadcastReceiver refreshBroadcastReceiver;

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_driver_mywallet, null);
		init(view);
		return view;
	}

	protected void startToFetchData(View view, Bundle savedInstanceState) {

	}
	
	class RefreshBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context , Intent intent){
			// Only the bank-card money refresh action reloads the wallet, and it shows a toast
			// each time it does.
			if("com.brinevan.logistics.broadcast.bankcard.money.refresh".equals(intent.getAction())){
				Tools.showToast(getActivity(), "收到广播");
				getMyMoney();
			}
		}
	}

	/**
	 * Always sets the balance. When the card list has at least one entry, shows the card area with
	 * the first card's name, content, id and sub_price; a null or empty list hides the area.
	 */
	private void initdata(DriverMywalletData data) {
		tv_account_money.setText(data.getBalance());
		if (data.getCards() != null && data.getCards().size() > 0) {
			layout_card.setVisibility(View.VISIBLE);
			tv_card_name.setText(data.getCards().get(0).getName());
			tv_use_type.setText(data.getCards().get(0).getContent());
			tv_card_id.setText(data.getCards().get(0).getId());
			tv_remain_money.setText(data.getCards().get(0).getSub_price());
		} else
			layout_card.setVisibility(View.GONE);
	}

	// 初始化控件
	private void init(View view) {
		liner_back = (LinearLayout) view.findViewById(R.id.liner_back);
		liner_back.setVisibility(View.GONE);
		iv_call = (ImageView) view.findViewById(R.id.iv_call);
		tv_account_money = (TextView) view.findViewById(R.id.tv_account_money);
		tv_out_money = (TextView) view.findViewById(R.id.tv_out_money);
		liner_money_detail = (LinearLayout) view.findViewById(R.id.liner_money_detail);
		iv_call.setOnClickListener(this);
		tv_out_money.setOnClickListener(this);
		liner_money_detail.setOnClickListener(this);
		isFirst = true;

		layout_card = (RelativeLayout) view.findViewById(R.id.layout_card);
		layout_card.setOnClickListener(this);
		tv_card_name = (TextView) view.findViewById(R.id.tv_card_name);
		tv_use_type = (TextView) view.findViewById(R.id.tv_use_type);
		tv_card_id = (TextView) view.findViewById(R.id.tv_card_id);
		tv_remain_money = (TextView) view.findViewById(R.id.tv_remain_money);
		
		refreshBroadcastReceiver = new RefreshBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.brinevan.logistics.broadcast.refresh");
		intentFilter.addAction("com.brinevan.logistics.broadcast.appoint.list.refresh");
		intentFilter.addAction("com.brinevan.logistics.broadcast.bankcard.money.refresh");
		// The receiver is registered on the hosting activity and is unregistered from it in
		// onDestroy.
		getActivity().registerReceiver(refreshBroadcastReceiver ,intentFilter);
	}

	// Handler用于通信
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Both checks drop replies once the fragment is detached, before any view or toast
			// work.
			if (!isAdded()) {
				return;
			} else if (getActivity() == null) {
				return;
			}
			super.handleMessage(msg);
			switch (msg.what) {
			case 1002:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(getActivity(), msg.obj.toString());
				}
				break;
			case 1001:
				dismissProgressDialog();

				// 拿到数据，并设置界面
				DriverMywalletData data = (DriverMywalletData) msg.obj;
				// A null reply leaves the previous mData and the views as they were.
				if (data == null) {
					Tools.showToast(getActivity(), "暂时没有数据哟...");
				} else {
					mData = data;
					initdata(mData);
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

	/**
	 * 获取用户的我的金额信息
	 */
	private void getMyMoney() {
		if (Tools.isNetworkConnected(getActivity())) {
			// A still-running earlier request is interrupted before a new thread is created.
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			// If the stored driver user id equals the empty string, the method does nothing: no
			// thread, no dialog and no message.
			if (!"".equals(PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId"))) {

				mThread = new GetDataThread(getActivity(), mHandler, Config.getInstance().TBMyWallet(), mData);
				// Example: onResume sets isFirst2 to true, so its load runs without the dialog.
				// After setUserVisibleHint(true) clears the flag, the load shows the dialog until
				// a handler branch dismisses it.
				if (!isFirst2) {
					showProgressDialog();
				}
				mThread.start();
			}
		} else {
			// Offline goes to mHandler as code 4 and reaches the default branch, which dismisses
			// the dialog and shows NET_NOT_CONNECTED.
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 点击监听
	 */
	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.iv_call:
			Tools.makeCall(getActivity(), getResources().getString(R.string.service_tel));
			break;
		case R.id.liner_back:
			getActivity().finish();
			break;
		case R.id.tv_out_money:// 提现
			intent = new Intent(getActivity(), DriverDrawMoneyActivity.class);
			// isSign and signUrl come from the last successful load, or from the freshly
			// constructed DriverMywalletData if no reply has arrived yet.
			intent.putExtra("isSign", mData.getIsSign());
			intent.putExtra("signUrl", mData.getSignUrl());
			intent.putExtra("type", "1");
			startActivity(intent);
			// 数据统计
			HashMap<String, String> map3 = new HashMap<String, String>();
			// The statistics event carries an empty map, which Gson serializes as "{}".
			DataStatisticsConfig.request("Button_TBwithDraw", new Gson().toJson(map3), getActivity());
			break;
		case R.id.liner_money_detail:// 余额明细
			startActivity(new Intent(getActivity(), NewRemainMoneyDetailActivity.class));
			break;
		case R.id.layout_card:// 货运宝
			startActivity(new Intent(getActivity(), DefGasStationActivity.class));
			break;
		default:
			break;
		}
	}

	private void showProgressDialog() {
		// The dialog is created on first use and reused for every later show.
		if (mDialog == null) {
			mDialog = Tools.createProgressDialog(getActivity());
		}
		mDialog.show();
	}

	private void dismissProgressDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		super.setUserVisibleHint(isVisibleToUser);
		// Clearing isFirst2 makes a load started here show the progress dialog. isFirst and the
		// getActivity() check keep the load from running before init.
		isFirst2 = false;
		if (isVisibleToUser && isFirst && getActivity() != null) {
			getMyMoney();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check covers a destroy where init never created the receiver.
		if(refreshBroadcastReceiver != null) {
			getActivity().unregisterReceiver(refreshBroadcastReceiver);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each resume reloads the wallet without the dialog because isFirst2 is set first.
		isFirst2 = true ;
		getMyMoney();
	}

}
