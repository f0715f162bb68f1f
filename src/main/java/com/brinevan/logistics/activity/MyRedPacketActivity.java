/*
 * Shows the user's red packets as a pull-to-refresh, paged list and lets them claim a packet from
 * its row. Page loads and claims both run on a GetDataThread that posts its result to a Handler.
 * mHandler receives list pages and mMoneyHandler receives claim results, with 1001 handled as
 * success. The single mThread field is shared by both kinds of request, so starting either one
 * interrupts whatever is still running. mPage decides whether an arriving page replaces the
 * adapter's data (page 1) or is appended to it (later pages).
 */
package com.brinevan.logistics.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.data.MyRedpacketData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.ui.XListView;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MyRedPacketActivity extends Activity implements
		View.OnClickListener ,XListView.IXListViewListener {
	private ProgressDialog mDialog;
	private MyRedpacketData mData = new MyRedpacketData();
	private Myadapter adapter;
	private XListView lv_upload;
	private Button tv_title_right;
	private GetDataThread mThread;
	private ArrayList<MyRedpacketData.redList> redList = new ArrayList<MyRedpacketData.redList>();
	private String mPage = "1";
	private String mSize = "10";
	/**
	 * The result is stored as mData, and redList is pointed at its list. This is what lets
	 * onRefresh empty the view later by clearing redList.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				CommonMethod();
				mData = (MyRedpacketData) msg.obj;
				redList = mData.getRedList();
				toListData(mData);
				break;
			case 1002:
				CommonMethod();
				onLoad();// 关闭脚部加载
				if (msg.obj != null) {
					Tools.showToast(MyRedPacketActivity.this, msg.obj.toString());
				}
				break;
			// The no-network message (what 4) lands here. It stops the list's refresh indicators,
			// closes the dialog and shows the toast.
			default:
				onLoad();// 关闭脚部加载
				CommonMethod();
				if (msg.obj != null) {
					Tools.showToast(MyRedPacketActivity.this, msg.obj.toString());
				}
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_red_packet);
		init();
	}
	
	private void init() {
		mDialog = Tools.createProgressDialog(this);
		((RelativeLayout) findViewById(R.id.rlayout_back))
		.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_content)).setText("我的红包");
		((RelativeLayout) findViewById(R.id.rlayout_phone)).setOnClickListener(this);
		lv_upload=(XListView) findViewById(R.id.lv_upload);
		lv_upload.setXListViewListener(this);
		// With null data, getCount returns 0, so the list stays empty until the first page
		// arrives.
		adapter = new Myadapter(null);
		tv_title_right = (Button) findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(View.GONE);
		lv_upload.setAdapter(adapter);
		if (lv_upload != null) {
			lv_upload.hideFoot();
		}
		loadData();
	}

	private void loadData() {
		if (Tools.isNetworkConnected(this)) {
			// The running request is interrupted before a new one is started, so mThread only ever
			// refers to the latest request.
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			mThread = new GetDataThread(this, mHandler, Config.getInstance()
					.getMyRedPacket(mPage,mSize), mData);
			showProgressDialog();
			mThread.start();
		} else {
			// With no connection, no thread is started, and the notice is routed through
			// mHandler's default branch.
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;

			mHandler.sendMessage(msg);
		}
	}

	private void toListData(MyRedpacketData data) {
		if (data == null) {
			return;
		}
		onLoad();
		// For example, mPage "2" appends the new rows after the page-1 rows, while "1" replaces
		// everything shown.
		if (Integer.parseInt(mPage) > 1) {
			adapter.addPageData(data);
		} else {
			adapter.resetData(data);
		}
	}
	// 显示等待框
	public void showProgressDialog() {
		if (mDialog != null) {
			mDialog.show();
		}
	}
	private Handler mMoneyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Reloads from page 1, so the list updates after a successful claim.
			case 1001:
				CommonMethod();
				Tools.showToast(MyRedPacketActivity.this, "领取成功");
				mPage = "1";
				loadData();
				break;
			case 1002:
				CommonMethod();
				if (msg.obj != null) {
					Tools.showToast(MyRedPacketActivity.this, msg.obj.toString());
				}
				break;
			default:
				CommonMethod();
				if (msg.obj != null) {
					Tools.showToast(MyRedPacketActivity.this, msg.obj.toString());
				}
				break;
			}
		}
	};
	/**
	 * Claims the packet with the given row id. The reply goes to mMoneyHandler, and a success
	 * there reloads the list.
	 */
	private void getMoney(String rowId){
		if (Tools.isNetworkConnected(this)) {
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			showProgressDialog();
			mThread = new GetDataThread(this, mMoneyHandler, Config.getInstance()
					.GetMoney(rowId), mData);
			mThread.start();
		} else {
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;

			mHandler.sendMessage(msg);
		}
	}
	// 关闭等待框
	public void dismissProgressDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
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

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		if (Tools.isNetworkConnected(this)) {
			// If mThread is still set, the pending request is interrupted and dropped, then the
			// list reloads from page 1.
			if (mThread != null) {
				mThread.interrupt();
				mThread = null;
			}
			mPage = "1";
			if (redList != null) {
				redList.clear();
				adapter.resetData(mData);
			}
			loadData();
		} else {
			mHandler.sendEmptyMessage(4);
		}
	}

	/**
	 * Every handler branch calls this first. It closes the dialog and releases the finished
	 * thread.
	 */
	private void CommonMethod() {
		dismissProgressDialog();
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
	}

	private void onLoad() {
		lv_upload.stopRefresh();
		lv_upload.stopLoadMore();
		// HH is the 24-hour clock, so 14:05 shows as 14:05.
		lv_upload.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINESE).format(new Date()));
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		if (Tools.isNetworkConnected(this)) {
			if (TextUtils.isEmpty(mData.getPagenum())) {

			} else {
				// For example, mPage "3" with pagenum "3" shows the last-page toast and requests
				// nothing, while mPage "2" moves on to page 3.
				if (Integer.parseInt(mPage) >= Integer.parseInt(mData
						.getPagenum())) {
					Tools.showToast(this, "已到最后一页");
					onLoad();
					if (lv_upload != null) {
						lv_upload.hideFoot();
					}
				} else {
					// mPage advances before the request, so toListData sees a page above 1 and
					// appends.
					String page = "" + (Integer.parseInt(mPage) + 1);
					mPage = page;
					loadData();
					if (lv_upload != null) {
						lv_upload.hideFoot();
					}
				}
			}
		} else {
			mHandler.sendEmptyMessage(4);
		}
	}
	/*
	 * 自定义适配器
	 */
	private class Myadapter extends BaseAdapter {
		private MyRedpacketData mData;

		public Myadapter(MyRedpacketData data) {
			mData = data;
		}

		public void resetData(MyRedpacketData data) {
			mData = data;
			notifyDataSetChanged();
		}

		/**
		 * Appends into the list of the data last given to resetData, so that data and its list
		 * must be non-null. A page with a null list is ignored.
		 */
		public void addPageData(MyRedpacketData d) {
			ArrayList<MyRedpacketData.redList> data=d.getRedList();
			if (data == null) {
				return;
			}
			mData.getRedList().addAll(data);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return (mData == null || mData.getRedList() == null) ? 0 : mData
					.getRedList().size();
		}

		/**
		 * Rows are read directly from mData by position in getView, so item and id lookups are not
		 * used.
		 */
		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			final View view;
			// Inflates and caches the row views only when there is no recycled view. Otherwise it
			// reuses the holder stored in the view's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				view = LayoutInflater
						.from(MyRedPacketActivity.this)
						.inflate(R.layout.item_my_redpacket, null);

				holder.tv_money_type = (TextView) view.findViewById(R.id.tv_money_type);
				holder.tv_money = (TextView) view.findViewById(R.id.tv_money);
				holder.tv_money_time = (TextView) view.findViewById(R.id.tv_money_time);
				holder.tv_get_money = (TextView) view.findViewById(R.id.tv_get_money);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			holder.tv_money_type.setText(mData.getRedList().get(position).getType());
			holder.tv_money.setText("("+ mData.getRedList().get(position).getPrice()+"元)");
			holder.tv_money_time.setText("有效期 : "+ mData.getRedList().get(position).getValidityDate());
			// The checks run in order: already claimed, then effective and activated (claimable),
			// then effective but not activated, then expired. For example, hasGet "0", isEffective
			// "1", isGet "0" gives a disabled "未激活".
			if("1".equals(mData.getRedList().get(position).getHasGet())){//是否领取
				holder.tv_get_money.setText("已领取");
				holder.tv_get_money.setTextColor(getResources().getColor(R.color.font_grey_wheel));
				holder.tv_get_money.setClickable(false);
				holder.tv_get_money.setEnabled(false);
			}else if("1".equals(mData.getRedList().get(position).getIsEffective())){//是否有效
				if("1".equals(mData.getRedList().get(position).getIsGet())){//是否激活
					holder.tv_get_money.setText("领取");
					holder.tv_get_money.setTextColor(getResources().getColor(R.color.common_blue));
					holder.tv_get_money.setClickable(true);
					holder.tv_get_money.setEnabled(true);
				}else{
					holder.tv_get_money.setText("未激活");
					holder.tv_get_money.setTextColor(getResources().getColor(R.color.font_grey_wheel));
					holder.tv_get_money.setClickable(false);
					holder.tv_get_money.setEnabled(false);
				}
			}else{
				holder.tv_get_money.setText("失效");
				holder.tv_get_money.setTextColor(getResources().getColor(R.color.font_grey_wheel));
				holder.tv_get_money.setClickable(false);
				holder.tv_get_money.setEnabled(false);
			}
			// The listener is reattached on every bind, so a recycled row always claims the packet
			// at its current position.
			holder.tv_get_money.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getMoney(mData.getRedList().get(position).getId());
				}
			});
			return view;
		}
	}
	/**
	 * Holds a row's four text views so recycled rows can skip findViewById.
	 */
	class ViewHolder {
		TextView tv_money_type;//红包类型
		TextView tv_money;//多少元
		TextView tv_money_time;//有效期
		TextView tv_get_money;//领取红包
	}
}
