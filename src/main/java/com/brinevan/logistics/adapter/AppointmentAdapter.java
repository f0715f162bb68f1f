/*
 * Binds a list of AppointmentData.appointList rows to a list view, inflating one row layout that
 * holds two alternative panels and showing one of them per row according to the row's type.
 * getView reuses recycled rows through a ViewHolder stored as the view's tag, fills both panels
 * from the same row, and tags each action button with its position so MyClickListener can hand
 * that position back to the caller. resetData swaps in a new list, cleanData empties the current
 * one in place, and both refresh the view. The database helper sits in a static field shared by
 * all instances.
 */
package com.brinevan.logistics.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.data.AppointmentData;
import com.brinevan.logistics.db.OrderNewDB;
import com.brinevan.logistics.db.OrderNewData;

import java.util.HashMap;
import java.util.List;

/***
 * 预约下单
 */
public class AppointmentAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private List<AppointmentData.appointList> mData;
	private MyClickListener mListener;
	/**
	 * Static, so it outlives any one adapter; the constructor creates it only while it is still
	 * null, from the context passed to that first constructor.
	 */
	public static OrderNewDB db;
	public static HashMap<String, OrderNewData> map;
	private Animation push_in,push_out;
	
	public AppointmentAdapter(Context context, List<AppointmentData.appointList> data, MyClickListener listener) {
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(mContext);
		// The caller's list object is kept as is, not copied, so cleanData later empties that same
		// object.
		this.mData = data;
		this.mListener = listener;
		if (db == null) {
			db = new OrderNewDB(mContext);
		}
		push_in = AnimationUtils.loadAnimation(context, R.anim.push_in);
		push_out = AnimationUtils.loadAnimation(context, R.anim.push_out);
	}
	
	/**
	 * A null list is ignored and the old rows stay shown; any other list replaces the held
	 * reference before the refresh.
	 */
	public void resetData(List<AppointmentData.appointList> data) {
		if (data == null) {
			return;
		}
		mData = data;
		notifyDataSetChanged();
	}
	
	/**
	 * Requires a non-null list, since clear is called on it directly.
	 */
	public void cleanData() {
		mData.clear();
		notifyDataSetChanged();
	}

	public int getCount() {
		// A null list counts as zero rows, so the adapter can be built before data arrives.
		if (mData == null) {
			return 0;
		}
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so an id names a row slot, not a particular appointment,
		// and changes after resetData.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A view is inflated only when no recycled row is offered. A recycled row brings back its
		// ViewHolder through getTag and still shows the previous row's values, so every field
		// below is set on every call.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_grabord_goback, null);
			holder = new ViewHolder();
			holder.tv_address_describe = (TextView) convertView.findViewById(R.id.tv_address_describe);
			holder.tv_graborder_time = (TextView) convertView.findViewById(R.id.tv_graborder_time);
			holder.tv_graborder_money = (TextView) convertView.findViewById(R.id.tv_graborder_money);
			holder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
			holder.tv_goods_weight = (TextView) convertView.findViewById(R.id.tv_goods_weight);
			holder.tv_graborder = (TextView) convertView.findViewById(R.id.tv_graborder);
			holder.tv_goods_remain_number = (TextView) convertView.findViewById(R.id.tv_goods_remain_number);
			holder.tv_progress = (TextView) convertView.findViewById(R.id.tv_progress);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
			holder.iv_backFlag = (ImageView) convertView.findViewById(R.id.iv_backFlag);
			holder.tv_appointment_address = (TextView) convertView.findViewById(R.id.tv_appointment_address);
			holder.tv_appointment_goods = (TextView) convertView.findViewById(R.id.tv_appoint_goods_name);
			holder.tv_appointment_weight = (TextView) convertView.findViewById(R.id.tv_appoint_weight);
			holder.tv_appointment_date = (TextView) convertView.findViewById(R.id.tv_appoint_date);
			holder.tv_appointment_money = (TextView) convertView.findViewById(R.id.tv_appoint_money);
			holder.tv_appointment = (TextView) convertView.findViewById(R.id.tv_appoint);
			holder.tv_appointment_time = (TextView) convertView.findViewById(R.id.tv_appoint_time);
			holder.liner_appoint = (LinearLayout) convertView.findViewById(R.id.liner_appoint);
			holder.liner_graborder = (LinearLayout) convertView.findViewById(R.id.liner_graborder);
			holder.tv_waybillId = (TextView) convertView.findViewById(R.id.tv_waybillId);
			holder.tv_customer_name = (TextView) convertView.findViewById(R.id.tv_customer_name);//货主名称
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_address_describe.setText(mData.get(position).getAddress());
		holder.tv_graborder_time.setText(mData.get(position).getOrderDate());
		holder.tv_graborder_money.setText(mData.get(position).getPrice());
		holder.tv_goods_name.setText(mData.get(position).getProduct());
		holder.tv_waybillId.setText(mData.get(position).getAppointId());
		// The grab panel appends a unit suffix to the weight, while the appointment panel below
		// shows the same value bare.
		holder.tv_goods_weight.setText(mData.get(position).getWeight()+"车");
		holder.tv_customer_name.setText(mData.get(position).getCustName());
		// The position tag is rewritten on each bind because the button may belong to a recycled
		// row that earlier showed another position.
		holder.tv_graborder.setTag(position);
		holder.tv_graborder.setOnClickListener(mListener);

		holder.tv_goods_remain_number.setText(mData.get(position).getLassWeight() + "车");
		holder.tv_progress.setText(mData.get(position).getLassPercentage()+"%");
		
		String lassPercentage = mData.get(position).getLassPercentage();
		// Progress is reset first so a missing percentage leaves 0 rather than the recycled row's
		// old bar. "40%" strips to "40" and sets 40; null, "" or "%" leave 0; a value that is not
		// a whole number makes parseInt throw NumberFormatException.
		holder.progressBar.setProgress(0);
		if(lassPercentage != null){
			lassPercentage = lassPercentage.replace("%", "");
			if(!TextUtils.isEmpty(lassPercentage)){
				int progress_value = Integer.parseInt(lassPercentage);
				holder.progressBar.setProgress(progress_value);
			}
		}
		
		holder.tv_appointment_address.setText(mData.get(position).getAddress());
		holder.tv_appointment_date.setText(mData.get(position).getOrderDate());
		holder.tv_appointment_money.setText(mData.get(position).getPrice());	
		holder.tv_appointment_goods.setText(mData.get(position).getProduct());
		holder.tv_appointment_weight.setText(mData.get(position).getWeight());
		holder.tv_appointment_time.setText(mData.get(position).getOrderDate());
		holder.tv_appointment.setTag(position);
		holder.tv_appointment.setOnClickListener(mListener);
		// "10".equals keeps a null type from throwing; null falls into the else branch. Both
		// panels were filled above, so only visibility changes here.
		if ("10".equals(mData.get(position).getType())) {
			/*10代表预约单*/
			holder.liner_appoint.setVisibility(View.VISIBLE);
			holder.liner_graborder.setVisibility(View.GONE);
		} else {
			/*其他为抢单*/
			holder.liner_appoint.setVisibility(View.GONE);
			holder.liner_graborder.setVisibility(View.VISIBLE);
		}
		
		// The flag shows only for exactly "1"; null or any other value hides it, and both branches
		// run so a recycled row never keeps the old state.
		if("1".equals(mData.get(position).getResultSign())){
			holder.iv_backFlag.setVisibility(View.VISIBLE);
		}else{
			holder.iv_backFlag.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Turns a click into a row position by reading the Integer tag set in getView; it should only
	 * be attached to views tagged that way, or the cast fails.
	 */
	public static abstract class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			myOnClick((Integer) v.getTag(), v);
		}

		public abstract void myOnClick(int position, View v);
	}

	/**
	 * Holds the row's child views once per inflated row so rebinding skips repeated findViewById
	 * lookups.
	 */
	class ViewHolder {
		TextView tv_appointment;
		TextView tv_appointment_time;
		TextView tv_appointment_date;
		TextView tv_appointment_money;
		TextView tv_appointment_goods;
		TextView tv_appointment_weight;
		TextView tv_appointment_address;
		LinearLayout liner_appoint;
		LinearLayout liner_graborder;
		TextView tv_address_describe;
		TextView tv_graborder_time;
		TextView tv_graborder_money;
		TextView tv_goods_name;
		TextView tv_goods_weight;
		TextView tv_graborder;
		TextView tv_goods_remain_number;
		TextView tv_progress;
		ProgressBar progressBar;
		ImageView iv_backFlag;

		
		TextView tv_waybillId;
		TextView tv_customer_name;
	}
}
