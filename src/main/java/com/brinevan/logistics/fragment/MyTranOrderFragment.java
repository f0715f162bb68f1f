/*
 * Shows the driver's waybills in a pull-to-refresh list split into three tabs, fetched page by
 * page through a background GetDataThread. Each request URL is built from the current tab tag and
 * page number, and results come back to mHandler, which updates the count badges, merges or
 * replaces the list rows, and resets the adapter. A broadcast, a pull-down refresh, becoming
 * visible and switching tabs all restart at page one. A once-per-second timer redraws the list
 * while the view exists. Tapping a row opens a waybill detail screen on the plan tab and a car
 * detail screen on the others.
 */
package com.brinevan.logistics.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.activity.ActivityActivity;
import com.brinevan.logistics.activity.CarDetailActivity;
import com.brinevan.logistics.activity.LogisticsSteel;
import com.brinevan.logistics.activity.WaybillDetailHasEntruckActivity;
import com.brinevan.logistics.adapter.MyTranOrderAdapter;
import com.brinevan.logistics.data.MyTranOrderData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.ui.XListView;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.DisplayUtil;
import com.brinevan.logistics.util.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MyTranOrderFragment extends WithTitleFragment implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {

	private static final String TAG = "MyTranOrderFragment";
	/**
	 * Follows the global debug flag; it only gates logging of exceptions caught in mHandler.
	 */
	private static final boolean DEBUG = LogisticsSteel.GLOBAL_DEBUG & true;

	private XListView mList;

	/**
	 * Shared by the adapter, the fetch thread and mHandler; mHandler replaces it with each
	 * successful response.
	 */
	private MyTranOrderData mData = new MyTranOrderData();
	/**
	 * Rows gathered so far across pages; after a page-one response it is the same list object as
	 * mData's orders, so clearing it also empties the adapter's data.
	 */
	private ArrayList<MyTranOrderData.waybillList> mTranOrders = new ArrayList<MyTranOrderData.waybillList>();

	// 请求页
	private String mPage = "1";
	// 每页请求数
	private String mSize = "10";
	String url = "";
	// 运单标签 计划
	public String mTag = "4";
	private MyTranOrderAdapter mAdapter;
	// 暂时没有运单时的提示
	private TextView mTVFont;
	private ImageView mImgTu;
	private View mView;

	private GetDataThread mThread;
	private ProgressBar mProgressBar;

	private View view_one, view_two, view_three;
	private String type = "";

	private TextView mPlan;
	private TextView mTransport;
	private TextView mFinish;

	private LinearLayout mFatherTransport;

	private ImageView iv_backB;
	private ImageView iv_chezhu_tire;

	private TextView vehicleCount;

	@Override
	protected boolean backIsShow() {
		return true;
	}

	@Override
	protected void startToFetchData(View mView, Bundle savedInstanceState) {

	}

	@Override
	public void setTitle(TextView tv) {

		tv.setText("我的运单");
	}

	/**
	 * Builds the views, starts the first fetch for the current tab, registers the refresh receiver
	 * and starts the per-second list redraw.
	 */
	@Override
	protected View initView(LayoutInflater inflater, ViewGroup mContainer,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_waybill, null);

		iv_backB = (ImageView) view.findViewById(R.id.iv_title_left);
		// The left title icon is reused as a service button, shrunk to 20dp square; backOnclick
		// dials the service number.
		iv_backB.setBackgroundResource(R.drawable.service);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_backB
				.getLayoutParams();
		layoutParams.width = layoutParams.height = DisplayUtil.dip2px(
				getActivity(), 20);
		iv_backB.setLayoutParams(layoutParams);
		vehicleCount = (TextView) view.findViewById(R.id.whitepagergrid_point_tv);

		Button mBtnlottery = (Button) view.findViewById(R.id.tv_title_right);
		mBtnlottery.setText("抽奖");
		// The lottery button stays hidden, though its click would still go to onClick.
		mBtnlottery.setVisibility(View.GONE);
		mBtnlottery.setOnClickListener(this);
		
		mView = view.findViewById(R.id.nodata_view);
		mImgTu = (ImageView) view.findViewById(R.id.img_view);
		mTVFont = (TextView) view.findViewById(R.id.tv_view);

		view_one = view.findViewById(R.id.view_one);
		view_two = view.findViewById(R.id.view_two);
		view_three = view.findViewById(R.id.view_three);
		
		tv_first_top = (TextView) view.findViewById(R.id.first_top_number);
		tv_three_number = (TextView) view.findViewById(R.id.three_top_number);

		mList = (XListView) view.findViewById(R.id.list);
		mPlan = (TextView) view.findViewById(R.id.tv_header_left);
		mTransport = (TextView) view.findViewById(R.id.tv_header_middle);
		mFatherTransport = (LinearLayout) view.findViewById(R.id.mid_item_line);
		mFinish = (TextView) view.findViewById(R.id.tv_header_right);

		mPlan.setOnClickListener(this);
		mFatherTransport.setOnClickListener(this);
		mFinish.setOnClickListener(this);

		mAdapter = new MyTranOrderAdapter(getActivity().getLayoutInflater(),
				mData, getActivity());
		mList.setAdapter(mAdapter);
		mProgressBar = (ProgressBar) view.findViewById(R.id.jindutiao);
		dismissProgressDialog();
		mList.setXListViewListener(this);
		mList.setOnItemClickListener(this);
		// 设置底部隐藏
		if (mList != null) {
			mList.hideFoot();
		}

		// Initial request is page one of the plan tab, since mTag starts at "4".
		url = Config.getInstance().getURL_MyTranOrder("0", mTag, mPage, mSize);
		LoadData(url);

		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.brinevan.logistics.mytranorder.broadcast");
		// Paired with the unregister in onDestroy.
		getActivity().registerReceiver(mBroadcast, mFilter);

		// The timer is cancelled and replaced, so only the new task runs: after a one-second delay
		// it posts message 1 every second until onDestroyView cancels it.
		timer.cancel();
		timer = new Timer();
		task = new TimerTask() {
			public void run() {
				handler.sendEmptyMessage(1);
			}
		};
		timer.schedule(task, 1000, 1000);
		iv_chezhu_tire = (ImageView) view.findViewById(R.id.iv_chezhu_tire);
		iv_chezhu_tire.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		return view;
	}

	/**
	 * 运单列表刷新广播接收器
	 */
	private BroadcastReceiver mBroadcast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver is registered only for this action, so the check matches every delivery
			// it gets.
			if (intent.getAction().equals("com.brinevan.logistics.mytranorder.broadcast")) {
				// 重新拉取数据
				mPage = "1";
				if (mTranOrders != null) { // 防止崩溃
					mTranOrders.clear();
				}
				String mUrl = Config.getInstance().getURL_MyTranOrder("0",
						mTag, mPage, mSize);
				LoadData(mUrl);
			}
		}
	};

	/**
	 * Runs on the main thread, so the timer thread can trigger adapter redraws through it safely.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mAdapter.notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 每秒刷新一次列表
	public TimerTask task = new TimerTask() {
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};

	public Timer timer = new Timer();

	/**
	 * Starts a fetch for mUrl unless one is already running, in which case the request is dropped.
	 * A thread that is alive but no longer running is interrupted and replaced. Without a network
	 * it posts message 4 so the user sees a toast and the refresh spinners stop.
	 */
	private void LoadData(String mUrl) {

		if (Tools.isNetworkConnected(getActivity())) {
			boolean mThreadBusy = mThread != null && mThread.isRunning();
			if (mThreadBusy) {
				return;
			}
			if (mThread != null && mThread.isAlive()) {
				mThread.interrupt();
				mThread = null;
			}
			mThread = new GetDataThread(getActivity(), mHandler, mUrl, mData);
			mThread.start();
			showProgressDialog();
		} else {
			mHandler.sendEmptyMessage(4);
		}
	}

	/**
	 * Receives fetch results: 1001 for data, 1002 for an error text in msg.obj, and 4 for no
	 * network. Every branch first calls CommonMethod to hide progress and end any pull animation.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String mText;
			switch (msg.what) {
			case 1002:
				CommonMethod();
				mText = (String) msg.obj;
				Tools.showToast(getActivity(), mText);
				break;

			case 4:
				mText = getResources().getString(R.string.net_not_connected);
				CommonMethod();
				Tools.showToast(getActivity(), mText);
				break;

			case 1001:
				CommonMethod();
				try {
					if (msg.obj != null) {
						// 上部车单
						mData = (MyTranOrderData) msg.obj;
						ArrayList<MyTranOrderData.waybillList> list = mData
								.getTranOrders();
						// A badge is shown only when its count is non-null, not "0" and not blank
						// after trimming; for example "3" shows, while "0" or " " hides it and
						// clears its text.
						if (mData.getVehicleCount() != null
								&& !"0".equals(mData.getVehicleCount())
								&& !"".equals(mData.getVehicleCount().trim())) {
							vehicleCount.setText(mData.getVehicleCount());
							vehicleCount.setVisibility(View.VISIBLE);
						} else {
							vehicleCount.setText("");
							vehicleCount.setVisibility(View.GONE);
						}
						if (mData.getNoVehicleCount() != null
								&& !"0".equals(mData.getNoVehicleCount())
								&& !"".equals(mData.getNoVehicleCount().trim())) {
							tv_first_top.setText(mData.getNoVehicleCount());
							tv_first_top.setVisibility(View.VISIBLE);
						} else {
							tv_first_top.setText("");
							tv_first_top.setVisibility(View.GONE);
						}
						if (mData.getSureCount() != null
								&& !"0".equals(mData.getSureCount())
								&& !"".equals(mData.getSureCount().trim())) {
							tv_three_number.setText(mData.getSureCount());
							tv_three_number.setVisibility(View.VISIBLE);
						} else {
							tv_three_number.setText("");
							tv_three_number.setVisibility(View.GONE);
						}

						// 下端的list
						if (list != null && list.size() != 0) {
							mView.setVisibility(View.GONE);
							mData = (MyTranOrderData) msg.obj;
							if ("1".equals(mPage)) {
								mTranOrders = mData.getTranOrders();
							} else {
								mTranOrders.addAll(list);
								list.clear();
								list.addAll(mTranOrders);
							}
							mAdapter.resetData(mData);
						} else {
							// 显示暂无运单
							mView.setVisibility(View.VISIBLE);
							mImgTu.setBackgroundResource(R.drawable.yundan);
							mTVFont.setText(getResources().getString(
									R.string.no_yundan_page));
							mAdapter.resetData(null);
						}
					}
				} catch (Exception e) {
					if (DEBUG)
						Log.v(TAG, e.toString());
				}
				break;
			default:
				break;
			}
		}
	};

	private TextView tv_first_top;
	private TextView tv_three_number;

	@Override
	protected void backOnclick() {

		Tools.makeCall(getActivity(), getActivity().getResources().getString(
				R.string.service_tel));
	}

	/**
	 * Reloads page one of the current tab, clearing mTranOrders first so the adapter empties at
	 * once.
	 */
	@Override
	public void onRefresh() {
		if (Tools.isNetworkConnected(getActivity())) {
			// If a fetch is running, this pull only ends the refresh and returns.
			boolean mThreadBusy = mThread != null && mThread.isRunning();
			if (mThreadBusy) {
				onLoad();
				return;
			}
			mPage = "1";

			if (mTranOrders != null) {
				mTranOrders.clear();
				mAdapter.resetData(mData);
			}

			String mUrl = Config.getInstance().getURL_MyTranOrder("0", mTag,
					mPage, mSize);
			LoadData(mUrl);
		} else {
			mHandler.sendEmptyMessage(4);
		}

	}

	@Override
	public void onLoadMore() {
		if (Tools.isNetworkConnected(getActivity())) {
			if (TextUtils.isEmpty(mData.getPagenum())) { // 没数据
				return;
			} else {
				if (Integer.parseInt(mPage) >= Integer.parseInt(mData
						.getPagenum())) { // 最后一页
					Tools.showToast(getActivity(), "已到最后一页");
					onLoad();
					// 设置底部隐藏
					if (mList != null) {
						mList.hideFoot();
					}
				} else {
					// A fetch in progress blocks paging before mPage is advanced, so no page
					// number is skipped.
					if (mThread != null && mThread.isRunning()) {
						onLoad();
						return;
					}
					mPage = (Integer.parseInt(mPage) + 1) + "";
					String mUrl = Config.getInstance().getURL_MyTranOrder("0",
							mTag, mPage, mSize);
					LoadData(mUrl);
					// 设置底部隐藏
					if (mList != null) {
						mList.hideFoot();
					}
				}
			}
		} else {
			mHandler.sendEmptyMessage(4);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ArrayList<MyTranOrderData.waybillList> tranOrders = mAdapter.getData()
				.getTranOrders();
		// Positions are shifted down by one so position 1 maps to the first order; a resulting
		// negative position or an empty list ends the click.
		position--;
		if (position < 0 || tranOrders.size() == 0) { // 防止越界
			return;
		}
		if (ORDER_TAG_PLAN.equals(mTag)) {
			// 计划中的运单跳转到运单详情页面，超时的不跳转
			try {
				// For plan orders flagged "1", the deadline is the customer order time plus a
				// timeout in seconds, taken from the order timeout when transport status is "10"
				// and from the car timeout otherwise. For example, an order time of 10:00:00 with
				// 600 seconds gives 10:10:00, and a tap after that does nothing.
				if ("1".equals(tranOrders.get(position).getTransportFlag())) {
					Date transTime = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss").parse(tranOrders.get(
							position).getCustOrderTime());
					Calendar cal = Calendar.getInstance();
					cal.setTime(transTime);
					if ("10".equals(tranOrders.get(
							position).getTransportStatus())) {
						cal.add(Calendar.SECOND,
								Integer.parseInt(tranOrders.get(position)
										.getOrderTimeOutSecond()));
					} else {
						cal.add(Calendar.SECOND,
								Integer.parseInt(tranOrders.get(position)
										.getCarTimeOutSecond()));
					}
					long setTime = cal.getTimeInMillis();
					long nowTime = Calendar.getInstance().getTimeInMillis();
					if (setTime < nowTime) {
						return;
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Intent mIntent = new Intent(getActivity(),
					WaybillDetailHasEntruckActivity.class);
			mIntent.putExtra("loadingBillId", tranOrders.get(position)
					.getLoadingBillId());
			// Flag "1" with status "10" passes the waybill id as tranOrderId with order type "1";
			// any other pair passes the row id with order type "2".
			if ("1".equals(tranOrders.get(position).getTransportFlag())
					&& "10".equals(tranOrders.get(
							position).getTransportStatus())) {
				mIntent.putExtra("tranOrderId", tranOrders.get(position)
						.getWayBillId());
				mIntent.putExtra("orderType", "1");
			} else {
				mIntent.putExtra("orderType", "2");
				mIntent.putExtra("tranOrderId", tranOrders.get(position)
						.getId());
			}
			mIntent.putExtra("status", tranOrders.get(position).getStatus());
			mIntent.putExtra("wayBillId", tranOrders.get(position)
					.getWayBillId());
			mIntent.putExtra("transportStatus", tranOrders.get(position)
					.getTransportStatus());
			mIntent.putExtra("transportFlag", tranOrders.get(position)
					.getTransportFlag());
			mIntent.putExtra("timeScore", tranOrders.get(position)
					.getTimeScore());
			mIntent.putExtra("qualityScores", tranOrders.get(position)
					.getQualityScores());
			mIntent.putExtra("scoreRemark", tranOrders.get(position)
					.getScoreRemark());
			mIntent.putExtra("mTag", mTag);
			startActivity(mIntent);
		} else {
			// Tabs other than plan open the car detail screen for the tapped row.
			dismissProgressDialog();
			// 其余标签跳转到车单页面
			Intent mIntentCar = new Intent(getActivity(), CarDetailActivity.class);
			mIntentCar.putExtra("loadingBillId", tranOrders.get(position)
					.getLoadingBillId());
			mIntentCar.putExtra("tranOrderId", tranOrders.get(position).getId());
			mIntentCar.putExtra("carName", tranOrders.get(position).getCars());
			mIntentCar.putExtra("carId", tranOrders.get(position)
					.getDriverId());
			mIntentCar.putExtra("carStatus",
					tranOrders.get(position).getCarStatus());
			mIntentCar.putExtra("wayBillId", tranOrders.get(position)
					.getWayBillId());
			startActivity(mIntentCar);
		}
	}

	/**
	 * Ends the current fetch cycle: hides progress, interrupts and drops the thread reference so
	 * LoadData can start a new one, and stops the list's refresh and load-more states.
	 */
	private void CommonMethod() {
		dismissProgressDialog();
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
		onLoad();
	}

	/**
	 * Stops both pull states and stamps the refresh time, formatted like 2024-05-01 14:30.
	 */
	private void onLoad() {

		mList.stopRefresh();
		mList.stopLoadMore();
		mList.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINESE).format(new Date()));
	}

	// 计划
	private static final String ORDER_TAG_PLAN = "4";
	// 运输中
	private static final String ORDER_TAG_TRANSPORT = "5";
	private static final String ORDER_TAG_FINISH = "9";

	/**
	 * Each tab click is ignored while a fetch runs or when that tab is already selected; otherwise
	 * it sets mTag, highlights the tab label, shows its indicator and reloads page one.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mid_item_line:
			boolean mThreadBusy = mThread != null && mThread.isRunning();
			if (mThreadBusy) {
				return;
			}
			if (ORDER_TAG_TRANSPORT.equals(mTag)) { // 标签没有变化返回
				return;
			}
			mTag = ORDER_TAG_TRANSPORT;
			mPlan.setTextColor(getResources().getColor(R.color.transparent));
			mTransport.setTextColor(getResources().getColor(R.color.blue_dan));
			mFinish.setTextColor(getResources().getColor(R.color.transparent));

			view_one.setVisibility(View.GONE);
			view_two.setVisibility(View.VISIBLE);
			view_three.setVisibility(View.GONE);
			getData();
			break;
		case R.id.tv_header_left:
			boolean mThreadBusy1 = mThread != null && mThread.isRunning();
			if (mThreadBusy1) {
				return;
			}
			if (ORDER_TAG_PLAN.equals(mTag)) { // 标签没有变化返回
				return;
			}
			mTag = ORDER_TAG_PLAN;
			mPlan.setTextColor(getResources().getColor(R.color.blue_dan));
			mTransport.setTextColor(getResources().getColor(R.color.transparent));
			mFinish.setTextColor(getResources().getColor(R.color.transparent));
			view_one.setVisibility(View.VISIBLE);
			view_two.setVisibility(View.GONE);
			view_three.setVisibility(View.GONE);
			getData();
			break;
		case R.id.tv_header_right:
			boolean mThreadBusy2 = mThread != null && mThread.isRunning();
			if (mThreadBusy2) {
				return;
			}
			if (ORDER_TAG_FINISH.equals(mTag)) { // 标签没有变化返回
				return;
			}
			mTag = ORDER_TAG_FINISH;
			mPlan.setTextColor(getResources().getColor(R.color.transparent));
			mTransport.setTextColor(getResources().getColor(R.color.transparent));
			mFinish.setTextColor(getResources().getColor(R.color.blue_dan));
			view_one.setVisibility(View.GONE);
			view_two.setVisibility(View.GONE);
			view_three.setVisibility(View.VISIBLE);
			getData();
			break;

		case R.id.tv_title_right:

			startActivity(new Intent(getActivity(), ActivityActivity.class));

			break;
		}
	}

	/**
	 * Does not clear mTranOrders; the page-one response replaces the rows when it arrives.
	 */
	private void getData() {
		mPage = "1";
		String mUrl = Config.getInstance().getURL_MyTranOrder("0", mTag,
				mPage, mSize);
		LoadData(mUrl);
	}

	/** 显示进度条 */
	private void showProgressDialog() {
		if (mProgressBar.getVisibility() == View.GONE) {
			mProgressBar.setVisibility(View.VISIBLE);
		}

	}

	/** 隐藏进度条 */
	private void dismissProgressDialog() {
		if (mProgressBar.getVisibility() == View.VISIBLE) {
			mProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Stops the redraw timer and drops queued redraw messages so no adapter refresh runs once the
	 * view is gone.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		timer.cancel();
		handler.removeMessages(1);
	}

	/** 销毁时反注册Receiver */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mBroadcast != null) {
			// Uses the activity that registered the receiver in initView.
			getActivity().unregisterReceiver(mBroadcast);
		}
	}

	/**
	 * Can be called before initView, so the views and adapter are null-checked. Each time the
	 * fragment becomes visible it clears the rows and reloads page one of the current tab; the
	 * plan tab styling is reapplied only when mTag is plan.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// 对用户可见
		if (isVisibleToUser) {
			if (ORDER_TAG_PLAN.equals(mTag)) {
				if (mPlan != null && mTransport != null && mFinish != null) {
					mPlan.setTextColor(getResources().getColor(R.color.blue_dan));
					mTransport.setTextColor(getResources()
							.getColor(R.color.transparent));
					mFinish.setTextColor(getResources()
							.getColor(R.color.transparent));
					view_one.setVisibility(View.VISIBLE);
					view_two.setVisibility(View.GONE);
					view_three.setVisibility(View.GONE);
				}
			}
			if (mTranOrders != null && mAdapter != null) { // 防止崩溃
				mTranOrders.clear();
				mAdapter.resetData(mData);
			}
			mPage = "1";
			url = Config.getInstance()
					.getURL_MyTranOrder("0", mTag, mPage, mSize);
			// Without an attached activity, LoadData could not check the network or start a
			// thread, so the load is skipped.
			if (getActivity() == null) {
				return;
			}
			LoadData(url);

		}
	}

}
