/*
 * Shows a list of appointment orders fetched from the network and lets the user cancel pending
 * ones. loadData starts a GetDataThread that posts its result to mHandler, which stores it in
 * mData_sec and refreshes Myadapter; every row is read from mData_sec. A row's cancel text opens a
 * confirmation dialog whose right button calls cancleAppoint; that request reports to
 * mCancleHandler, which reloads the list. Both requests share mThread, so starting one interrupts
 * the other if still running, and the host activity must be a MyAppointActivity for the progress
 * dialog calls to work.
 */
package com.brinevan.logistics.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.activity.MyAppointActivity;
import com.brinevan.logistics.data.BaseData;
import com.brinevan.logistics.data.MyAppointmentData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.ui.GeneralDialogWithButton;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.Tools;

public class UnSureAppointFragment extends BaseFragment implements OnClickListener {

	private Myadapter adapter;
	private GetDataThread mThread;
	private ListView lv_my_appoint;
	/**
	 * Rows the adapter reads; the handler replaces it with each loaded result.
	 */
	public MyAppointmentData mData_sec = new MyAppointmentData();
	/**
	 * Target object handed to GetDataThread for the list request; on message 1001 it is replaced
	 * by msg.obj.
	 */
	private MyAppointmentData mData = new MyAppointmentData();
	/**
	 * Becomes true after the first list result arrives, after which getData no longer starts a
	 * load.
	 */
	private boolean flag = false;

	/**
	 * Left empty; fetching starts from initView and setUserVisibleHint instead.
	 */
	@Override
	protected void startToFetchData(View view, Bundle savedInstanceState) {
	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_my_appoint, null);
		initView(view);
		return view;
	}


	private void initView(View view) {
		lv_my_appoint = (ListView) view.findViewById(R.id.lv_my_appoint);
		adapter = new Myadapter();
		lv_my_appoint.setAdapter(adapter);
		System.out.println(">>>>>>>>> init = " + getActivity());
		// The first fetch starts as soon as the adapter is attached, so the list fills without
		// waiting for a visibility change.
		loadData();
	}

	@Override
	public void onClick(View v) {

	}

	private void loadData() {
		System.out.println(">>>>>>>>> loaddata = " + getActivity());
		// When offline no thread is started; a code 4 message carrying NET_NOT_CONNECTED goes
		// through mHandler so the offline case shares the toast path.
		if (Tools.isNetworkConnected(getActivity())) {
			// A running list or cancel request is interrupted before mThread is replaced, so at
			// most one request is tracked at a time.
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			showProgressDialog();
			mThread = new GetDataThread(getActivity(), mHandler, Config.getInstance().myAppoint("20"),
					mData);
			mThread.start();
		} else {
			Message msg;
			msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mHandler.sendMessage(msg);
		}
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 1001 carries the loaded data; 1002, 4 and any other code only close the progress
			// dialog and toast msg.obj when it is not null.
			switch (msg.what) {
				case 1001:
					flag = true;
					dismissProgressDialog();
					mData = (MyAppointmentData) msg.obj;
					// Both fields now point to the same object, so the notify below makes getCount
					// and getView read the new list.
					mData_sec = mData;
					adapter.notifyDataSetChanged();
					break;
				case 1002:
					dismissProgressDialog();
					if (msg.obj != null) {
						Tools.showToast(getActivity(), msg.obj.toString());
					}
					break;
				case 4:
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


	private class Myadapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A missing result or list yields an empty list view instead of a crash.
			if (mData_sec == null || mData_sec.getAppointList() == null) {
				return 0;
			}
			return mData_sec.getAppointList().size();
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
			// Inflates and looks up the row's views once, then reuses them through the tag when
			// the ListView recycles the row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_my_appoint, null);
				holder.tv_waybillId = (TextView) convertView.findViewById(R.id.tv_waybillId);
				holder.tv_content_startname = (TextView) convertView.findViewById(R.id.tv_content_startname);
				holder.tv_content_endname = (TextView) convertView.findViewById(R.id.tv_content_endname);
				holder.tv_productTypeName = (TextView) convertView.findViewById(R.id.tv_productTypeName);
				holder.tv_weight = (TextView) convertView.findViewById(R.id.tv_weight);
				holder.tv_appoint_money = (TextView) convertView.findViewById(R.id.tv_price);
				holder.tv_startTime = (TextView) convertView.findViewById(R.id.tv_startTime);
				holder.tv_appoint_weight = (TextView) convertView.findViewById(R.id.tv_appoint_weight);
				holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
				holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
				holder.tv_cancle_appoint = (TextView) convertView.findViewById(R.id.tv_cancle_appoint);
				holder.tv_customer = (TextView) convertView.findViewById(R.id.tv_customer);
				holder.tv_carnumber = (TextView) convertView.findViewById(R.id.tv_carnumber);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_waybillId.setText(mData_sec.getAppointList().get(position).getAppointId());
			holder.tv_content_startname.setText(mData_sec.getAppointList().get(position).getStartAddr());
			holder.tv_content_endname.setText(mData_sec.getAppointList().get(position).getEndAddr());
			holder.tv_productTypeName.setText(mData_sec.getAppointList().get(position).getProduct());
			holder.tv_weight.setText(mData_sec.getAppointList().get(position).getWeight());
			holder.tv_appoint_money.setText(mData_sec.getAppointList().get(position).getPrice());
			holder.tv_customer.setText(mData_sec.getAppointList().get(position).getCustName());
			holder.tv_carnumber.setText(mData_sec.getAppointList().get(position).getVehicleNumber());
			// The listener is set on every bind, so a recycled row's cancel text acts on the
			// position it currently shows.
			holder.tv_cancle_appoint.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The ids are read at click time from mData_sec, so they come from whatever
					// list is loaded when the user taps.
					final String appointOrderId = mData_sec.getAppointList().get(position).getAppointOrderId();
					final String appointId = mData_sec.getAppointList().get(position).getAppointId();
					final GeneralDialogWithButton dialog = new GeneralDialogWithButton(getActivity(),
							R.style.Theme_GeneralDialog);
					// The dialog warns that after cancelling, this order cannot be booked again
					// the same day.
					dialog.setContent("如果取消该订单，今天则无法再次预约此订单");

					dialog.showLeftButton("取消", new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();

						}
					});
					dialog.showRightButton("确定", new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The request starts before the dialog is dismissed; the reply arrives
							// later on mCancleHandler.
							cancleAppoint(appointOrderId, appointId);
							dialog.dismiss();

						}
					});
					dialog.invisible();
					dialog.show();
				}
			});

			// Only status "20" shows the pending label and the cancel text; any other value, null
			// included since the literal is the receiver, shows the confirmed label and hides
			// cancelling.
			if ("20".equals(mData_sec.getAppointList().get(position).getStatus())) {
				holder.tv_status.setText("待确认");
				holder.tv_cancle_appoint.setVisibility(View.VISIBLE);
			} else {
				holder.tv_status.setText("已确认");
				holder.tv_cancle_appoint.setVisibility(View.GONE);
			}
			holder.tv_startTime.setText(mData_sec.getAppointList().get(position).getOrderDate());
			holder.tv_appoint_weight.setText(mData_sec.getAppointList().get(position).getAppointWeight());
			holder.tv_remark.setText(mData_sec.getAppointList().get(position).getOtherFeeInfo());
			return convertView;
		}

	}

	class ViewHolder {
		TextView tv_waybillId;
		TextView tv_content_startname;
		TextView tv_content_endname;
		TextView tv_productTypeName;
		TextView tv_weight;
		TextView tv_appoint_money;
		TextView tv_startTime;
		TextView tv_appoint_weight;
		TextView tv_remark;
		TextView tv_status;
		TextView tv_cancle_appoint;
		TextView tv_customer;
		TextView tv_carnumber;
	}

	// 取消预约订单
	private void cancleAppoint(String appointOrderId, String appointId) {
		// Follows the same pattern as loadData but reports to mCancleHandler with a fresh BaseData
		// as the result target.
		if (Tools.isNetworkConnected(getActivity())) {
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			showProgressDialog();
			mThread = new GetDataThread(getActivity(), mCancleHandler,
					Config.getInstance().cancleAppoint(appointOrderId, appointId), new BaseData());
			mThread.start();
		} else {
			Message msg;
			msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mCancleHandler.sendMessage(msg);
		}
	}

	private Handler mCancleHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1001:
					dismissProgressDialog();
					BaseData data = (BaseData) msg.obj;
					// The success toast appears only when the result string is "true".
					if (data != null && data.getResult().equals("true")) {
						Tools.showToast(getActivity(), "取消成功");
					}
					System.out.println(">>>>>>>>> handler = " + getActivity());
					// The list is reloaded after every 1001 reply, whatever its result, so the
					// rows match the server's state.
					loadData();
					break;
				case 1002:
					dismissProgressDialog();
					if (msg.obj != null) {
						Tools.showToast(getActivity(), msg.obj.toString());
					}
					break;
				case 4:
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

	private void showProgressDialog() {
		// Returns early when the fragment is detached; otherwise the host is assumed to be a
		// MyAppointActivity.
		if (getActivity() == null) {
			return;
		}
		((MyAppointActivity) getActivity()).showProgressDialog();
	}

	private void dismissProgressDialog() {
		if (getActivity() == null) {
			return;
		}
		((MyAppointActivity) getActivity()).dismissProgressDialog();
	}

	/**
	 * Loads only until the first list result has arrived.
	 */
	public void getData() {
		if (!flag) {
			loadData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Interrupts any running request when the fragment is destroyed.
		if (mThread != null && mThread.isRunning()) {
			mThread.interrupt();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		System.out.println(">>>>>>>>> setUserVisibleHint = " + getActivity());
		// Reloads each time the fragment becomes visible while attached; a hint set before
		// attachment finds no activity and is skipped, leaving the first load to initView.
		if (isVisibleToUser && getActivity() != null) {
			loadData();
		}
	}
}
