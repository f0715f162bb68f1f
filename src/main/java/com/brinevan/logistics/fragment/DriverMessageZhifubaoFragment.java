/*
 * Loads an account value and lets the driver change it, in the same way as the weixin page but
 * reading getzNumber and sending TBUpdateZWAccounts. initView shows the field and starts loadData,
 * and mHandler puts the reply's value into et_zhifubao and sets flagData. After that, the page
 * reloads each time it becomes visible. The confirm button sends the edited text through
 * changeData, whose reply goes to mChangeHandler. One mThread field serves both requests, so a new
 * request interrupts whatever request is still running.
 */
package com.brinevan.logistics.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.data.BaseData;
import com.brinevan.logistics.data.DriverMessageThreeData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.ui.SimpleClearEditText;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.Tools;

/**
 * 司机信息 个人信息里的“支付宝”页面
 */
public class DriverMessageZhifubaoFragment extends BaseFragment {
	private SimpleClearEditText et_zhifubao;
	private Button bt_affirm;
	private ProgressBar mProgressBar;
	private GetDataThread mThread;
	private String url; // 请求地址
	private String changeUrl;
	private DriverMessageThreeData mData = new DriverMessageThreeData();
	private BaseData baseData = new BaseData();
	/**
	 * Turns true only after a first successful load; until then setUserVisibleHint does not
	 * reload.
	 */
	private boolean flagData = false ;//是否进行初次网络访问

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message_zhifubao, null);
		mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);
		et_zhifubao = (SimpleClearEditText) view
				.findViewById(R.id.et_zhifubao);
		bt_affirm = (Button) view.findViewById(R.id.bt_affirm);
		// The first load starts here while the view is built, because flagData is still false and
		// visibility changes would not trigger it.
		loadData();
		bt_affirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// This is an exact empty-string check, so text made only of spaces is still sent.
				if("".equals(et_zhifubao.getText().toString())){
					Tools.showToast(getActivity(), "请输入支付宝账号");
				}else{
					changeData();
				}
			}
		});

		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		// getActivity() must be non-null because loadData uses it for the network check and for
		// the thread.
		if (isVisibleToUser && flagData && getActivity() != null) {//加载过网络数据
			this.loadData();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	protected void startToFetchData(View view, Bundle savedInstanceState) {

	}

	private void loadData() {
		if (Tools.isNetworkConnected(getActivity())) {
			// Any earlier thread is interrupted and dropped before mThread is replaced, whether it
			// reports isRunning or is still alive.
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
				mThread = null;
			}

			if (mThread != null && mThread.isAlive()) {
				mThread.interrupt();
				mThread = null;
			}
			// 请求地址
			url = Config.getInstance().TBAccountManagement();

			mThread = new GetDataThread(getActivity(), mHandler, url, mData);

			showProgressDialog();
			mThread.start();
		} else {
			// Offline: no thread starts, and code 4 goes to mHandler's default branch, which shows
			// NET_NOT_CONNECTED.
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mHandler.sendMessage(msg);
		}
	}

	private void changeData() {
		if (Tools.isNetworkConnected(getActivity())) {
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
				mThread = null;
			}

			if (mThread != null && mThread.isAlive()) {
				mThread.interrupt();
				mThread = null;
			}
			// The update URL is built from the field text that the click listener already checked
			// is not empty.
			changeUrl = Config.getInstance().TBUpdateZWAccounts(et_zhifubao.getText().toString());
			mThread = new GetDataThread(getActivity(), mChangeHandler, changeUrl, baseData);
			showProgressDialog();
			mThread.start();
		} else {
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mChangeHandler.sendMessage(msg);
		}
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Replies arriving after the fragment has no activity are dropped, so late replies
			// touch neither views nor toasts.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 1002:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(getActivity(), msg.obj.toString());
				}
				break;
			case 1001:
				dismissProgressDialog();
				// mData is replaced by the reply. When the reply or its getzNumber is null, the
				// field is left as it is, yet flagData still becomes true.
				mData = (DriverMessageThreeData) msg.obj;
				if (mData != null && mData.getzNumber() != null) {
					et_zhifubao.setText(mData.getzNumber().toString());
				}
				flagData = true ;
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

	private Handler mChangeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 1002:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(getActivity(), msg.obj.toString());
				}
				break;
			case 1001:
				dismissProgressDialog();
				// The success toast is shown without inspecting the reply; failures arrive through
				// 1002 or the default branch.
				baseData = (BaseData) msg.obj;
				Tools.showToast(getActivity(), "支付宝账号更改成功！");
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

	private void showProgressDialog() {
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	private void dismissProgressDialog() {
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.GONE);
		}
		// Hiding the bar also interrupts and clears mThread if its thread is still alive.
		if (mThread != null && mThread.isAlive()) {
			mThread.interrupt();
			mThread = null;
		}
	}

	@Override
	public void onDestroy() {
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
		// Removing queued messages from both handlers keeps pending replies from reaching a
		// destroyed fragment.
		mHandler.removeCallbacksAndMessages(null);
		mChangeHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
