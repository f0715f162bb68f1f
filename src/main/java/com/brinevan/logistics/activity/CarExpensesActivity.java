/*
 * Shows a paged list of vehicle cost records with a formatted total, and opens a record's pictures
 * when its row is tapped. loadData starts a GetDataThread for the current page and posts the
 * result to mHandler, which refreshes the list and the total. Page 1 replaces the adapter's data
 * and higher pages append to it. onRefresh, onLoadMore and onResume each set the page before
 * calling loadData. A failed load-more moves the page counter back.
 */
package com.brinevan.logistics.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.data.CarExpensesData;
import com.brinevan.logistics.data.ThInfoData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.ui.XListView;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.Tools;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CarExpensesActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {

	private LinearLayout liner_back,liner_money_detail;
	private XListView lv_money_list;
	/**
	 * Latest parsed response; each successful fetch replaces it, and onLoadMore reads its page
	 * count.
	 */
	private CarExpensesData mData = new CarExpensesData();
	private ProgressDialog mDialog;
	private GetDataThread mThread;
	/**
	 * Page and size are kept as strings and parsed wherever they are compared or incremented;
	 * paging starts at "1".
	 */
	private String mPage = "1";
	private String mSize = "10";
	/**
	 * Set only by onLoadMore, so that restorePage knows whether a failed request should undo the
	 * page increment.
	 */
	private boolean mLoadingMore = false;
	/**
	 * Points at the cost list of the latest response; onRefresh clears it before fetching page 1
	 * again.
	 */
	private  ArrayList<CarExpensesData.costList> accountdata = new  ArrayList<CarExpensesData.costList>();
	private Myadapter adapter;
	private TextView tv_account_money;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_expense);
		init();
		loadData();
	}

	private void init() {
		mDialog = Tools.createProgressDialog(this);
		liner_back = (LinearLayout) findViewById(R.id.liner_back);
		liner_money_detail = (LinearLayout) findViewById(R.id.liner_money_detail);
		lv_money_list = (XListView) findViewById(R.id.lv_money_list);
		liner_back.setOnClickListener(this);
		tv_account_money = (TextView) findViewById(R.id.tv_account_money);
		liner_money_detail.setOnClickListener(this);
		
		lv_money_list.setXListViewListener(this);
		// Starts with no data, so getCount returns 0 until the first response arrives.
		adapter = new Myadapter(null);
		lv_money_list.setAdapter(adapter);
		lv_money_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// The clicked position is reduced by one to index the adapter's cost list,
						// so position 1 maps to element 0.
						ArrayList<CarExpensesData.costList> costList = adapter.mData.getCostList();
						if (costList.get(position - 1).getCostPicList() != null
								&& costList.get(position - 1)
										.getCostPicList().size() != 0) {
							Intent intentEdit = new Intent(
									CarExpensesActivity.this,
									ImageListActivity.class);
							ArrayList<ThInfoData.ImageData> imageList = new ArrayList<ThInfoData.ImageData>();
							// The image list always starts with one label-only entry, followed by
							// one entry per picture holding its small and large paths.
							imageList.add(new ThInfoData.ImageData("添加图片"));
							if (costList.get(position - 1)
									.getCostPicList() != null
									&& costList.get(position - 1)
											.getCostPicList().size() > 0) {
								for (int j = 0; j < costList
										.get(position - 1).getCostPicList()
										.size(); j++) {
									ThInfoData.ImageData data = new ThInfoData.ImageData();
									data.setFilepath(costList
											.get(position - 1)
											.getCostPicList().get(j)
											.getMinPicPath());
									data.setMaxPicPath(costList
											.get(position - 1)
											.getCostPicList().get(j)
											.getMaxPicPath());
									imageList.add(data);
								}
							}
							// The picture screen receives the list together with a type label and
							// an "isshow" flag of "1".
							intentEdit.putExtra("ImageList", imageList);
							intentEdit.putExtra("type", "新增图片");
							intentEdit.putExtra("isshow", "1");
							startActivity(intentEdit);
						} else {
							Tools.showToast(CarExpensesActivity.this, "该费用暂无图片");
						}
					}
				});
		
		// The footer is hidden at start, and onLoadMore hides it again after each attempt.
		if (lv_money_list != null) {
			lv_money_list.hideFoot();
		}
	}

	private void loadData() {
		// Without a network, a code 4 message carrying NET_NOT_CONNECTED falls into the handler's
		// default branch, which shows it as a toast.
		if (Tools.isNetworkConnected(this))// 有网络
		{// 判断网络
			// A running request is interrupted before a new one starts, so only the newest request
			// is tracked in mThread.
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			showProgressDialog();
			mThread = new GetDataThread(CarExpensesActivity.this, mHandler,
					Config.getInstance().getCarExpense(mPage, mSize),
					mData);
			mThread.start();
		} else {// 无网络
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mHandler.sendMessage(msg);
		}

	}
	public void showProgressDialog() {
		if (mDialog != null) {
			mDialog.show();
		}
	}

	/**
	 * Runs on every handler outcome: it hides the dialog and drops the finished thread so that the
	 * next loadData starts fresh.
	 */
	private void CommonMethod() {
		dismissProgressDialog();
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
	}

	protected void toListData(CarExpensesData CarExpensesData) {
		if (accountdata == null)
			return;
		onLoad();
		// Page 1 replaces the adapter's data and later pages append to it. For example, with mPage
		// "2", the new rows are added under the first ten.
		if (Integer.parseInt(mPage) > 1) {
			adapter.addPageData(CarExpensesData);
		} else {
			adapter.resetData(CarExpensesData);
		}
	}

	public void dismissProgressDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	private void restorePage() {
		// Only a failed load-more is undone. For example, a failed request for page "3" sets mPage
		// back to "2", so the next load-more asks for page 3 again.
		if (mLoadingMore && Integer.parseInt(mPage) > 1) {
			mPage = "" + (Integer.parseInt(mPage) - 1);
		}
		mLoadingMore = false;
	}

	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// Success: the response becomes the activity's data before toListData decides between
			// replacing and appending rows.
			case 1001:
				CommonMethod();
				mLoadingMore = false;
				mData = (CarExpensesData) msg.obj;
				accountdata = mData.getCostList();
				toListData(mData);
				// The total is parsed as a BigDecimal and shown with two decimals. For example,
				// "12.5" becomes "12.50" and "3" becomes "3.00". A value that is not a decimal
				// number makes the constructor throw.
				DecimalFormat fnum  = new  DecimalFormat("0.00"); 
				BigDecimal   b   =   new   BigDecimal (mData.getAllAmount());
				String accompute = fnum.format(b);
				tv_account_money.setText(accompute+"");
				break;
			case 1002:
				CommonMethod();
				restorePage();
				onLoad();
				if (msg.obj != null) {
					Tools.showToast(CarExpensesActivity.this, msg.obj.toString());
				}
				break;

			// Also handles code 4. Messages sent with sendEmptyMessage(4) carry no object, so they
			// end the refresh without a toast.
			default:
				CommonMethod();
				restorePage();
				onLoad();
				if (msg.obj != null) {
					Tools.showToast(CarExpensesActivity.this, msg.obj.toString());
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.liner_back:
			finish();
			break;
		case R.id.liner_money_detail:
			startActivity(new Intent(CarExpensesActivity.this,KeepAccountsActivity.class));
			break;
		}

	}

	@Override
	public void onRefresh() {
		if (Tools.isNetworkConnected(this)) {
			// While a request is still tracked, a pull-to-refresh only drops the reference and
			// starts no fetch.
			if (mThread != null) {
				mThread = null;
			} else {
				mPage = "1";
				if (accountdata != null) {
					// The old rows are cleared and the adapter is rebound before page 1 is
					// requested.
					accountdata.clear();
					adapter.resetData(mData);
				}
				loadData();
			}
		} else {
			mHandler.sendEmptyMessage(4);
		}
	}

	private void onLoad() {
		lv_money_list.stopRefresh();
		lv_money_list.stopLoadMore();
		// HH is the 24-hour clock.
		lv_money_list.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINESE).format(new Date()));
	}

	@Override
	public void onLoadMore() {
		if (Tools.isNetworkConnected(this)) {
			// Before any successful response there is no page count, so load-more does nothing.
			if (TextUtils.isEmpty(mData.getPagenum())) {
				return;
			}

			// For example, with mPage "2" and a page count of "2", the last page is reported. With
			// a page count of "3", mPage becomes "3" and is fetched.
			if (Integer.parseInt(mPage) >= Integer.parseInt(mData.getPagenum())) {
				Tools.showToast(this, "已到最后一页");
				onLoad();
				if (lv_money_list != null) {
					lv_money_list.hideFoot();
				}
			} else {
				mPage = "" + (Integer.parseInt(mPage) + 1);
				mLoadingMore = true;
				loadData();
				if (lv_money_list != null) {
					lv_money_list.hideFoot();
				}
			}
		} else {
			mHandler.sendEmptyMessage(4);
		}
		
	}
	
	/**
	 * Holds its own reference to the response shown. resetData swaps it, and addPageData appends
	 * into its list, so a page above 1 needs an earlier non-null list.
	 */
	private class Myadapter extends BaseAdapter {
		private CarExpensesData mData;
		public Myadapter(CarExpensesData data) {
			mData = data;
		}

		public void resetData(CarExpensesData data) {
			mData = data;
			adapter.notifyDataSetChanged();
		}

		public void addPageData(CarExpensesData CarExpensesData) {
			ArrayList<CarExpensesData.costList> items = CarExpensesData.getCostList();
			if (items == null) {
				return;
			}
			mData.getCostList().addAll(items);
			adapter.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			if (mData != null && mData.getCostList() != null) {
				return mData.getCostList().size();
			}
			return 0;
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
			ViewHolder holder;
			// Rows are inflated once and then recycled through the ViewHolder stored as the view's
			// tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(CarExpensesActivity.this)
						.inflate(R.layout.item_car_expense,
								null);
				holder.tv_content_money_type = (TextView) convertView.findViewById(R.id.tv_content_money_type);
				holder.tv_content_time = (TextView) convertView.findViewById(R.id.tv_content_time);
				holder.tv_content_money_number = (TextView) convertView.findViewById(R.id.tv_content_money_number);
				holder.tv_money_remark = (TextView) convertView.findViewById(R.id.tv_money_remark);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_content_money_type.setText(mData.getCostList().get(position).getCostName());
			holder.tv_content_time.setText(mData.getCostList().get(position).getCostTime());
			holder.tv_content_money_number.setText(mData.getCostList().get(position).getCostMoney());
			// Visibility is set in both branches so that a recycled row never keeps an earlier
			// row's remark.
			if(mData.getCostList().get(position).getRemark()==null||"".equals(mData.getCostList().get(position).getRemark())){
				holder.tv_money_remark.setVisibility(View.GONE);
			}else{
				holder.tv_money_remark.setVisibility(View.VISIBLE);
				holder.tv_money_remark.setText(mData.getCostList().get(position).getRemark());
			}
				
			return convertView;
		}
	}
	
	class ViewHolder {
		TextView  tv_content_money_type,tv_content_time,tv_content_money_number,tv_money_remark;
	}

	/**
	 * Fetches again from page 1 on every resume, including right after onCreate. That second call
	 * interrupts the first request.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mPage = "1";
		loadData();
	}
}
