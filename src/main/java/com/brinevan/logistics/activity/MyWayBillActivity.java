/*
 * Shows a driver's waybills in four tabs. The tab is chosen by mTag: "10", "20" and "30" fill
 * mList through MyTranOrderAdapter, and "40" fills list_comment through the inner rating adapter.
 * LoadData and LoadDataTwo start a GetDataThread that reports back to mHandler or mHandlertwo with
 * code 1001 (data), 1002 (error text) or 4 (no network). The handlers update the count badges and
 * the list, and CommonMethod clears the running thread. A broadcast and every onResume reload page
 * 1, and a one-second timer keeps redrawing mList until onDestroy stops it.
 */
package com.brinevan.logistics.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.adapter.MyTranOrderAdapter;
import com.brinevan.logistics.data.MyTranOrderData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.DisplayUtil;
import com.brinevan.logistics.util.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class MyWayBillActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private final static String TAG = "MyTranOrderFragment";
	/**
	 * Masking with true leaves the value equal to the global flag, so exception logging in the
	 * handlers follows it.
	 */
	private static final boolean DEBUG = LogisticsSteel.GLOBAL_DEBUG & true;
	private MyAdapter adapter;

	private ListView list_comment;
	private View view_one;
	private View view_two;
	private View view_three;
	private View view_four;
	private TextView tv_header_right_right;
	/**
	 * The fields from here to scoreRemark, and transportFlag and transportStatus below, are only
	 * declared here and never read or written by the methods in this class.
	 */
	private String custOrderTime;
	private String noVehicleCount;
	private String sureCount;
	// 到货时间得分
	private String timeScore;
	// 运输质量得分
	private String qualityScores;
	// 评价说明
	private String scoreRemark;
	private TextView mPlan, mTransport, mFinish, mTVFont, tv_title_content;
	private LinearLayout mFatherTransport;
	private View mView;
	private ListView mList;
	private MyTranOrderAdapter mAdapter;
	/**
	 * Shared result holder: it is passed to each GetDataThread and replaced by the msg.obj of
	 * every successful response.
	 */
	private MyTranOrderData mData = new MyTranOrderData();
	/**
	 * Rows of the mList tabs: replaced on page 1, appended to on later pages, and cleared by the
	 * broadcast and by onResume.
	 */
	private ArrayList<MyTranOrderData.waybillList> mTranOrders = new ArrayList<MyTranOrderData.waybillList>();
	/**
	 * Rows of the "40" tab: replaced wholesale by mHandlertwo and read directly by MyAdapter.
	 */
	private ArrayList<MyTranOrderData.waybillList> mwaybillList = new ArrayList<MyTranOrderData.waybillList>();

	/**
	 * Paging values are kept as strings because they go straight into the request URL; every
	 * reload path resets mPage to "1".
	 */
	private String mPage = "1";
	private String mSize = "10";
	private GetDataThread mThread;
	String url = "";
	private ImageView iv_left, mImgTu;
	private ProgressBar mProgressBar;
	/**
	 * Tab code of the current list: "10", "20", "30" or "40" from the header clicks, and it is
	 * also sent in each request.
	 */
	public String mTag = "10";
	private String transportFlag;
	private String transportStatus;
	private ImageView iv_backB;

	private TextView vehicleCount;
	private TextView tv_first_top;
	private TextView tv_three_number;
	private RelativeLayout rl_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_waybill);
		initView();

	}

	private void initView() {
		iv_backB = (ImageView) findViewById(R.id.iv_title_left);
		iv_backB.setBackgroundResource(R.drawable.service);
		// Forces the title icon to a 20dp square, converted to pixels for the current screen
		// density.
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) iv_backB
				.getLayoutParams();
		linearParams.width = DisplayUtil.dip2px(MyWayBillActivity.this, 20.0f);
		linearParams.height = DisplayUtil.dip2px(MyWayBillActivity.this, 20.0f);
		iv_backB.setLayoutParams(linearParams);
		vehicleCount = (TextView) findViewById(R.id.whitepagergrid_point_tv);
		Button buttom_jump = (Button) findViewById(R.id.tv_title_right);
		buttom_jump.setText("抽奖");
		buttom_jump.setVisibility(View.GONE);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		tv_title_content = (TextView) findViewById(R.id.tv_title_content);// 我的运单
		tv_title_content.setText("我的运单");
		rl_back = (RelativeLayout) findViewById(R.id.rlayout_back);
		rl_back.setOnClickListener(this);
		view_four = findViewById(R.id.view_four);
		tv_header_right_right = (TextView) findViewById(R.id.tv_header_right_right);
		tv_header_right_right.setOnClickListener(this);
		mView = findViewById(R.id.nodata_view);
		mImgTu = (ImageView) findViewById(R.id.img_view);
		mTVFont = (TextView) findViewById(R.id.tv_view);
		view_one = findViewById(R.id.view_one);
		view_two = findViewById(R.id.view_two);
		view_three = findViewById(R.id.view_three);
		tv_first_top = (TextView) findViewById(R.id.first_top_number);
		tv_three_number = (TextView) findViewById(R.id.three_top_number);
		mList = (ListView) findViewById(R.id.list);
		list_comment = (ListView) findViewById(R.id.list_comment);
		mPlan = (TextView) findViewById(R.id.tv_header_left);
		mTransport = (TextView) findViewById(R.id.tv_header_middle);
		mFatherTransport = (LinearLayout) findViewById(R.id.mid_item_line);
		mFinish = (TextView) findViewById(R.id.tv_header_right);
		mPlan.setOnClickListener(this);
		mFatherTransport.setOnClickListener(this);
		mFinish.setOnClickListener(this);

		adapter = new MyAdapter();
		list_comment.setAdapter(adapter);
		mAdapter = new MyTranOrderAdapter(getLayoutInflater(), mData,
				MyWayBillActivity.this);
		mList.setAdapter(mAdapter);
		mProgressBar = (ProgressBar) findViewById(R.id.jindutiao);
		// Hides the progress bar before the first request, so showProgressDialog can later switch
		// it on.
		dismissProgressDialog();
		mList.setOnItemClickListener(this);
		list_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// This tab reads mwaybillList, the data behind list_comment, not the field of the
				// same name.
				ArrayList<MyTranOrderData.waybillList> mTranOrders = mwaybillList;
				if (mTranOrders.size() == 0)
					return;
				// Rows tapped in the "40" tab open the detail screen; rows in any other tab open
				// the vehicle screen.
				if ("40".equals(mTag)) {
					try {
						// For rows with transportFlag "1", the deadline is the order time plus a
						// timeout in seconds. The order timeout applies while transportStatus is
						// "10" and the car timeout applies otherwise. A timeout of "3600" puts the
						// deadline one hour after custOrderTime, and once that moment has passed
						// the tap does nothing.
						if ("1".equals(mTranOrders.get(position).getTransportFlag())) {
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							Date date = sdf.parse(mTranOrders.get(position)
									.getCustOrderTime());
							Calendar calendar = Calendar.getInstance();
							calendar.setTime(date);
							if ("10".equals(mTranOrders.get(position)
									.getTransportStatus())) {
								calendar.add(
										Calendar.SECOND,
										Integer.parseInt(mTranOrders
												.get(position)
												.getOrderTimeOutSecond()));
							} else {
								calendar.add(
										Calendar.SECOND,
										Integer.parseInt(mTranOrders
												.get(position).getCarTimeOutSecond()));
							}

							if (calendar.getTimeInMillis() < Calendar
									.getInstance().getTimeInMillis())
								return;
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					Intent intent = new Intent(MyWayBillActivity.this,
							WaybillDetailHasEntruckActivity.class);
					intent.putExtra("loadingBillId", mTranOrders.get(position).getLoadingBillId());
					// Rows with flag "1" and status "10" send their waybill id as tranOrderId with
					// orderType "1". All other rows send getId() with orderType "2".
					if ("1".equals(mTranOrders.get(position).getTransportFlag())
							&& "10".equals(mTranOrders.get(position)
									.getTransportStatus())) {
						intent.putExtra("tranOrderId", mTranOrders.get(position)
								.getWayBillId());
						intent.putExtra("orderType", "1");
					} else {
						intent.putExtra("orderType", "2");
						intent.putExtra("tranOrderId", mTranOrders.get(position)
								.getId());
					}
					intent.putExtra("status", mTranOrders.get(position).getStatus());
					intent.putExtra("wayBillId", mTranOrders.get(position)
							.getWayBillId());
					intent.putExtra("transportStatus", mTranOrders.get(position)
							.getTransportStatus());
					intent.putExtra("transportFlag", mTranOrders.get(position)
							.getTransportFlag());
					intent.putExtra("timeScore", mTranOrders.get(position)
							.getTimeScore());
					intent.putExtra("qualityScores", mTranOrders.get(position)
							.getQualityScores());
					intent.putExtra("scoreRemark", mTranOrders.get(position)
							.getScoreRemark());
					intent.putExtra("mTag", mTag);
					startActivity(intent);
				} else {
					Intent intent = new Intent(MyWayBillActivity.this,
							CarDetailActivity.class);
					intent.putExtra("loadingBillId", mTranOrders.get(position).getLoadingBillDId());
					intent.putExtra("tranOrderId", mTranOrders.get(position).getTranOrderId());
					intent.putExtra("carName", mTranOrders.get(position).getCarNumber());
					intent.putExtra("carId", mTranOrders.get(position).getDriverId());
					intent.putExtra("carStatus", mTranOrders.get(position).getCarStatus());
					intent.putExtra("wayBillId", mTranOrders.get(position).getWayBillId());
					startActivity(intent);
				}
			}
		});
		// The first load passes an empty first argument, while the tab clicks, broadcast and
		// onResume pass "0".
		url = Config.getInstance().getURL_MyTranOrder("", mTag, mPage, mSize);
		LoadData(url);

		// A broadcast with this action makes the page reload from page 1; see mBroadcast.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.brinevan.logistics.mytranorder.broadcast");
		registerReceiver(mBroadcast, filter);
		timer.schedule(task, 1000, 1000); // 等待1s后再执行，每隔1s执行一次

	}

	/**
	 * Fetches the list for the mList tabs. If a request is still running, the call is dropped
	 * instead of queued, so onResume right after onCreate does not start a second fetch while the
	 * first is in flight. A thread that is alive but not running is interrupted and replaced. With
	 * no connection, message 4 is sent and only a toast appears.
	 */
	private void LoadData(String url) {
		if (Tools.isNetworkConnected(this)) {
			if (mThread != null && mThread.isRunning()) {
				return;
			}
			if (mThread != null && mThread.isAlive()) {
				mThread.interrupt();
				mThread = null;
			}
			mThread = new GetDataThread(this, mHandler, url, mData);
			mThread.start();
			showProgressDialog();
		} else
			mHandler.sendEmptyMessage(4);
	}

	// 评价
	private void LoadDataTwo(String url) {
		if (Tools.isNetworkConnected(this)) {
			if (mThread != null && mThread.isRunning()) {
				return;
			}
			if (mThread != null && mThread.isAlive()) {
				mThread.interrupt();
				mThread = null;
			}
			mThread = new GetDataThread(this, mHandlertwo, url, mData);
			mThread.start();
			showProgressDialog();
		} else
			mHandler.sendEmptyMessage(4);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is skipped and the rest are shifted down by one, so the second visible row
		// maps to index 0 of the adapter's list.
		int postion = position - 1;
		ArrayList<MyTranOrderData.waybillList> mTranOrders = mAdapter.getData()
				.getTranOrders();
		if (postion < 0 || mTranOrders.size() == 0)
			return;
		// In the shown code, mTag only becomes "10" to "40" or keeps its initial "10", so taps on
		// mList take the vehicle branch below unless mTag is "4".
		if ("4".equals(mTag)) {
			try {
				if ("1".equals(mTranOrders.get(postion).getTransportFlag())) {
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					Date date = sdf.parse(mTranOrders.get(postion)
							.getCustOrderTime());
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(date);
					if ("10".equals(mTranOrders.get(postion)
							.getTransportStatus())) {
						calendar.add(
								Calendar.SECOND,
								Integer.parseInt(mTranOrders.get(postion)
										.getOrderTimeOutSecond()));
					} else {
						calendar.add(
								Calendar.SECOND,
								Integer.parseInt(mTranOrders.get(postion)
										.getCarTimeOutSecond()));
					}

					if (calendar.getTimeInMillis() < Calendar.getInstance()
							.getTimeInMillis())
						return;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(this,
					WaybillDetailHasEntruckActivity.class);
			intent.putExtra("loadingBillId", mTranOrders.get(postion)
					.getLoadingBillId());
			if ("1".equals(mTranOrders.get(postion).getTransportFlag())
					&& "10".equals(mTranOrders.get(postion)
							.getTransportStatus())) {
				intent.putExtra("tranOrderId", mTranOrders.get(postion)
						.getWayBillId());
				intent.putExtra("orderType", "1");
			} else {
				intent.putExtra("orderType", "2");
				intent.putExtra("tranOrderId", mTranOrders.get(postion).getId());
			}
			intent.putExtra("status", mTranOrders.get(postion).getStatus());
			intent.putExtra("wayBillId", mTranOrders.get(postion)
					.getWayBillId());
			intent.putExtra("transportStatus", mTranOrders.get(postion)
					.getTransportStatus());
			intent.putExtra("transportFlag", mTranOrders.get(postion)
					.getTransportFlag());
			intent.putExtra("timeScore", mTranOrders.get(postion)
					.getTimeScore());
			intent.putExtra("qualityScores", mTranOrders.get(postion)
					.getQualityScores());
			intent.putExtra("scoreRemark", mTranOrders.get(postion)
					.getScoreRemark());
			intent.putExtra("mTag", mTag);
			startActivity(intent);
		} else {
			// Opens the vehicle screen keyed by the row's loading bill, order, car and waybill
			// ids.
			Intent intent = new Intent(MyWayBillActivity.this,
					CarDetailActivity.class);

			intent.putExtra("loadingBillId", mTranOrders.get(postion)
					.getLoadingBillDId());
			intent.putExtra("tranOrderId", mTranOrders.get(postion)
					.getTranOrderId());
			intent.putExtra("carName", mTranOrders.get(postion)
					.getCarNumber());
			intent.putExtra("carId", mTranOrders.get(postion).getDriverId());
			intent.putExtra("carStatus", mTranOrders.get(postion)
					.getCarStatus());
			intent.putExtra("wayBillId", mTranOrders.get(postion)
					.getWayBillId());
			startActivity(intent);
		}
	}

	/**
	 * Run first in every handler case: it hides the progress bar and interrupts and drops the
	 * finished thread, so the next LoadData call is not blocked by the isRunning guard.
	 */
	private void CommonMethod() {
		dismissProgressDialog();
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
	}

	/**
	 * Receives the GetDataThread results for the mList tabs on the main thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001: // 成功
			{
				CommonMethod();
				try {
					// Any exception while applying the result, such as a ClassCastException on
					// msg.obj, is swallowed and only logged in debug builds.
					if (msg.obj != null) {
						mData = (MyTranOrderData) msg.obj;
						mData.toString();
						ArrayList<MyTranOrderData.waybillList> tranOrders = mData
								.getTranOrders();

						// Each badge is hidden when its count is null, "0" or blank. The null test
						// comes first so that trim() is never called on null.
						if (mData.getVehicleCount() == null
								|| "0".equals(mData.getVehicleCount())
								|| "".equals(mData.getVehicleCount().trim())) {
							vehicleCount.setText("");
							vehicleCount.setVisibility(View.GONE);
						} else {
							vehicleCount.setText(mData.getVehicleCount());
							vehicleCount.setVisibility(View.VISIBLE);
						}

						if (mData.getNoVehicleCount() == null
								|| "0".equals(mData.getNoVehicleCount())
								|| "".equals(mData.getNoVehicleCount().trim())) {
							tv_first_top.setText("");
							tv_first_top.setVisibility(View.GONE);
						} else {
							tv_first_top.setText(mData.getNoVehicleCount());
							tv_first_top.setVisibility(View.VISIBLE);
						}

						if (mData.getSureCount() == null
								|| "0".equals(mData.getSureCount())
								|| "".equals(mData.getSureCount().trim())) {
							tv_three_number.setText("");
							tv_three_number.setVisibility(View.GONE);
						} else {
							tv_three_number.setText(mData.getSureCount());
							tv_three_number.setVisibility(View.VISIBLE);
						}

						// An empty or missing list shows the no-data view and clears the adapter
						// with null.
						if (tranOrders == null || tranOrders.size() == 0) {
							mView.setVisibility(View.VISIBLE);
							mImgTu.setBackgroundResource(R.drawable.yundan);
							mTVFont.setText(getResources().getString(
									R.string.no_yundan_page));
							mAdapter.resetData(null);

						} else {
							mView.setVisibility(View.GONE);
							mData = (MyTranOrderData) msg.obj;
							// Page "1" replaces the kept rows and later pages append to them. In
							// the shown code every load sets mPage to "1", so the rows are always
							// replaced.
							if ("1".equals(mPage)) {
								mTranOrders = mData.getTranOrders();
							} else {
								mTranOrders.addAll(mData.getTranOrders());
							}
							mAdapter.resetData(mData);
						}
					}
				} catch (Exception ex) {
					if (DEBUG) {
						Log.v(TAG, ex.toString());
					}
				}

			}

				break;
			case 1002:
				CommonMethod();
				String error = (String) msg.obj;
				Tools.showToast(MyWayBillActivity.this, error);
				break;

			case 4:
				CommonMethod();
				Tools.showToast(MyWayBillActivity.this, getResources()
						.getString(R.string.net_not_connected));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Receives the results for the "40" rating tab and pushes the new rows straight into
	 * MyAdapter. It updates the same three badges, but unlike mHandler it never shows the no-data
	 * view.
	 */
	private Handler mHandlertwo = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001: // 成功
			{
				CommonMethod();
				try {
					if (msg.obj != null) {
						mData = (MyTranOrderData) msg.obj;
						mwaybillList = mData.getTranOrders();
						adapter.notifyDataSetChanged();
						if (mData.getVehicleCount() == null
								|| "0".equals(mData.getVehicleCount())
								|| "".equals(mData.getVehicleCount().trim())) {
							vehicleCount.setText("");
							vehicleCount.setVisibility(View.GONE);
						} else {
							vehicleCount.setText(mData.getVehicleCount());
							vehicleCount.setVisibility(View.VISIBLE);
						}

						if (mData.getNoVehicleCount() == null
								|| "0".equals(mData.getNoVehicleCount())
								|| "".equals(mData.getNoVehicleCount().trim())) {
							tv_first_top.setText("");
							tv_first_top.setVisibility(View.GONE);
						} else {
							tv_first_top.setText(mData.getNoVehicleCount());
							tv_first_top.setVisibility(View.VISIBLE);
						}

						if (mData.getSureCount() == null
								|| "0".equals(mData.getSureCount())
								|| "".equals(mData.getSureCount().trim())) {
							tv_three_number.setText("");
							tv_three_number.setVisibility(View.GONE);
						} else {
							tv_three_number.setText(mData.getSureCount());
							tv_three_number.setVisibility(View.VISIBLE);
						}

					}
				} catch (Exception ex) {
					if (DEBUG) {
						Log.v(TAG, ex.toString());
					}
				}

			}

				break;
			case 1002:
				CommonMethod();
				String error = (String) msg.obj;
				Tools.showToast(MyWayBillActivity.this, error);
				break;

			case 4:
				CommonMethod();
				Tools.showToast(MyWayBillActivity.this, getResources()
						.getString(R.string.net_not_connected));
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View view) {
		// Each tab click is ignored while a request is running or when that tab is already
		// selected. Otherwise it sets mTag, highlights its header, shows its indicator view,
		// chooses which list is visible and reloads page 1.
		switch (view.getId()) {
		case R.id.mid_item_line: {

			if (mThread != null && mThread.isRunning()) {
				return;
			}
			if ("20".equals(mTag))
				return;
			mTag = "20";
			mPlan.setTextColor(getResources().getColor(R.color.transparent));
			mTransport
					.setTextColor(getResources().getColor(R.color.blue_dan));
			mFinish.setTextColor(getResources().getColor(R.color.transparent));
			tv_header_right_right.setTextColor(getResources().getColor(
					R.color.transparent));

			view_one.setVisibility(View.GONE);
			view_two.setVisibility(View.VISIBLE);
			view_three.setVisibility(View.GONE);
			view_four.setVisibility(View.GONE);
			mList.setVisibility(View.VISIBLE);
			list_comment.setVisibility(View.GONE);
			getData();
		}
			break;
		case R.id.tv_header_left: {

			if (mThread != null && mThread.isRunning()) {
				return;
			}
			if ("10".equals(mTag))
				return;
			mTag = "10";
			mPlan.setTextColor(getResources().getColor(R.color.blue_dan));
			mTransport
					.setTextColor(getResources().getColor(R.color.transparent));
			mFinish.setTextColor(getResources().getColor(R.color.transparent));
			tv_header_right_right.setTextColor(getResources().getColor(
					R.color.transparent));

			view_one.setVisibility(View.VISIBLE);
			view_two.setVisibility(View.GONE);
			view_three.setVisibility(View.GONE);
			view_four.setVisibility(View.GONE);
			mList.setVisibility(View.VISIBLE);
			list_comment.setVisibility(View.GONE);
			getData();
		}
			break;
		// The back area starts a phone call to the service number from the string resources.
		case R.id.rlayout_back:
			Tools.makeCall(MyWayBillActivity.this, getResources().getString(R.string.service_tel));		
			break;

		case R.id.tv_header_right: {

			if (mThread != null && mThread.isRunning()) {
				return;
			}
			if ("30".equals(mTag))
				return;
			mTag = "30";
			mPlan.setTextColor(getResources().getColor(R.color.transparent));
			mTransport.setTextColor(getResources().getColor(R.color.transparent));
			mFinish.setTextColor(getResources().getColor(R.color.blue_dan));
			tv_header_right_right.setTextColor(getResources().getColor(
					R.color.transparent));

			view_one.setVisibility(View.GONE);
			view_two.setVisibility(View.GONE);
			view_three.setVisibility(View.VISIBLE);
			view_four.setVisibility(View.GONE);
			mList.setVisibility(View.VISIBLE);
			list_comment.setVisibility(View.GONE);
			getData();

		}
			break;
		// The rating tab hides the no-data view and mList, then shows list_comment with a fresh
		// adapter. The new adapter still reads the old mwaybillList until mHandlertwo replaces it.
		case R.id.tv_header_right_right:
			if (mThread != null && mThread.isRunning()) {
				return;
			}
			if ("40".equals(mTag))
				return;
			mTag = "40";
			

			mView.setVisibility(View.GONE);
			mList.setVisibility(View.GONE);
			list_comment.setVisibility(View.VISIBLE);
			mPlan.setTextColor(getResources().getColor(R.color.transparent));
			mTransport.setTextColor(getResources().getColor(R.color.transparent));
			mFinish.setTextColor(getResources().getColor(R.color.transparent));
			tv_header_right_right.setTextColor(getResources().getColor(
					R.color.blue_dan));

			view_one.setVisibility(View.GONE);
			view_two.setVisibility(View.GONE);
			view_three.setVisibility(View.GONE);
			view_four.setVisibility(View.VISIBLE);
			adapter = new MyAdapter();
			list_comment.setAdapter(adapter);

			LoadDataTwo(Config.getInstance().getURL_MyTranOrder("0", mTag, mPage,
					mSize));

			break;
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_title_right:
			Intent intent2 = new Intent(this, ActivityActivity.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	/**
	 * Starts a fetch of the first page for the current tab, using the mHandler path.
	 */
	private void getData() {
		mPage = "1";
		LoadData(Config.getInstance().getURL_MyTranOrder("0", mTag, mPage, mSize));
	}

	/**
	 * Both progress helpers change the visibility only when it is in the opposite state, so
	 * repeated calls have no further effect.
	 */
	private void showProgressDialog() {
		if (mProgressBar.getVisibility() == View.GONE) {
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	private void dismissProgressDialog() {
		if (mProgressBar.getVisibility() == View.VISIBLE) {
			mProgressBar.setVisibility(View.GONE);
		}
	}

	private BroadcastReceiver mBroadcast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"com.brinevan.logistics.mytranorder.broadcast")) {
				mPage = "1";
				if (mTranOrders != null) {
					mTranOrders.clear();
				}
				String url_MyTranOrder = Config.getInstance().getURL_MyTranOrder("0", mTag, mPage,
						mSize);
				LoadData(url_MyTranOrder);
			}

		}

	};

	/**
	 * Runs after onCreate and on every return to this screen. It clears the kept rows, redraws the
	 * adapter with the current mData and reloads page 1. The rating tab is reloaded through
	 * LoadDataTwo and every other tab through LoadData.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Header colours and indicator views are reset only when mTag is "4"; the tab clicks never
		// set that value.
		if ("4".equals(mTag)) {
			if (mPlan != null && mTransport != null && mFinish != null) {
				mPlan.setTextColor(getResources().getColor(R.color.blue_dan));
				mTransport.setTextColor(getResources().getColor(
						R.color.transparent));
				mFinish.setTextColor(getResources().getColor(
						R.color.transparent));

				view_one.setVisibility(View.VISIBLE);
				view_two.setVisibility(View.GONE);
				view_three.setVisibility(View.GONE);
			}
		}

		// Every tab except the rating tab keeps mList visible when the screen comes back.
		if (!"40".equals(mTag)) {
			mList.setVisibility(View.VISIBLE);
		}
		if (mTranOrders != null) {
			mTranOrders.clear();
			mAdapter.resetData(mData);
		}

		mPage = "1";
		url = Config.getInstance().getURL_MyTranOrder("0", mTag, mPage, mSize);
		if ("40".equals(mTag)) {
			LoadDataTwo(url);
		} else {
			LoadData(url);
		}
	}

	/**
	 * Stops the broadcast, the timer and any queued redraw messages, so the timer task stops
	 * posting and pending redraws do not touch the adapter after the screen is gone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mBroadcast != null) {
			unregisterReceiver(mBroadcast);
		}
		timer.cancel();
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Receives the timer ticks on the main thread and redraws mList once per tick.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			mAdapter.notifyDataSetChanged();

			super.handleMessage(msg);

		}
	};

	/**
	 * Runs on the Timer's own thread, so it only posts message 1 to the main-thread handler and
	 * never touches views itself.
	 */
	public TimerTask task = new TimerTask() {

		@Override
		public void run() {

			Message message = new Message();

			message.what = 1;

			handler.sendMessage(message);

		}
	};
	public Timer timer = new Timer();

	/**
	 * Caches the row views of item_has_comment so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView tv_waybill_id;
		RatingBar ratingbar_arrive;
		RatingBar ratingbar_transport;
		TextView tv_arrive_score;
		TextView tv_transport_score;
		TextView tv_comment_content;

	}

	/**
	 * Serves mwaybillList to list_comment. getItem and getItemId return fixed values, so the click
	 * listener reads rows straight from mwaybillList by position.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mwaybillList != null ? mwaybillList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new convertView inflates the layout and stores its holder as the view tag. A
			// recycled convertView gets its holder back from that tag.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(MyWayBillActivity.this)
						.inflate(R.layout.item_has_comment, null);
                holder.tv_waybill_id = (TextView) convertView.findViewById(R.id.tv_waybill_id);
                holder.ratingbar_arrive = (RatingBar) convertView
						.findViewById(R.id.ratingbar_arrive);
				holder.ratingbar_transport = (RatingBar) convertView
						.findViewById(R.id.ratingbar_transport);
				holder.tv_arrive_score = (TextView) convertView
						.findViewById(R.id.tv_arrive_score);
				holder.tv_transport_score = (TextView) convertView
						.findViewById(R.id.tv_transport_score);
				holder.tv_comment_content = (TextView) convertView
						.findViewById(R.id.tv_comment_content);
				
	
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_waybill_id.setText(mwaybillList.get(position).getWaybillId());
			String timeScore=mwaybillList.get(position).getTimeScore();
			String qualityScores=mwaybillList.get(position).getQualityScores();
			mwaybillList.get(position).getWaybillId();
			


			// Both scores must be numeric strings. For example, "4.5" sets the bar to 4.5 and the
			// label to "4.5分", while null throws NullPointerException and any other non-numeric
			// value throws NumberFormatException.
			holder.ratingbar_arrive.setRating(Float.parseFloat(timeScore));;
			holder.ratingbar_transport.setRating(Float.parseFloat(qualityScores));;
			holder.tv_arrive_score.setText(mwaybillList.get(position).getTimeScore()+"分");
			holder.tv_transport_score.setText(mwaybillList.get(position).getQualityScores()+"分");
			holder.tv_comment_content.setText(mwaybillList.get(position).getRemark());
			return convertView;

		}

	}


}
