/*
 * Shows grab-order waybills from a list of GetGrabOrderData.waybillList in the item_graborder row,
 * with address, end time, price, product, total and remaining weight in tonnes, and a
 * remaining-percentage bar. getView recycles rows through a ViewHolder in the view's tag and tags
 * the grab button with its position for MyClickListener, which passes that position to the caller.
 * resetData replaces the list and stores logisticRegister before refreshing; cleanData empties the
 * held list. Its static database helper is separate from the other adapters' helpers, because each
 * class declares its own static field.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.data.GetGrabOrderData;
import com.brinevan.logistics.db.OrderNewDB;
import com.brinevan.logistics.db.OrderNewData;
import com.brinevan.logistics.util.PrefsUtils;

import java.util.HashMap;
import java.util.List;

/***
 * 抢单
 */
public class GetGrabOrderAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private List<GetGrabOrderData.waybillList> mData;
	private MyClickListener mListener;

	/**
	 * Created only on the first construction, from the context passed to that constructor, and
	 * then shared by every instance of this class.
	 */
	public static OrderNewDB db;
	public static HashMap<String, OrderNewData> map;
	private Animation push_in, push_out;
	private String mType = "0";
	private String logisticRegister;
	private int lastposition = -1;
	private String muserid;

	public GetGrabOrderAdapter(Context context, List<GetGrabOrderData.waybillList> data, String logisticRegister, String muserid, MyClickListener listener) {
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(mContext);
		this.mData = data;
		this.mListener = listener;
		// The "0" field default is always overwritten here by the value PrefsUtils returns for
		// this key.
		mType = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.type");

		this.muserid = muserid;
		if (db == null) {
			db = new OrderNewDB(mContext);
		}
		push_in = AnimationUtils.loadAnimation(context, R.anim.push_in);
		push_out = AnimationUtils.loadAnimation(context, R.anim.push_out);
	}

	public void resetData(List<GetGrabOrderData.waybillList> data, String logisticRegister, String muserid) {
		// A null list returns early, leaving both the rows and logisticRegister unchanged;
		// otherwise both are replaced before the refresh.
		if (data == null) {
			return;
		}
		mData = data;
		this.logisticRegister = logisticRegister;
		notifyDataSetChanged();
	}

	public void cleanData() {
		// Requires a non-null list, and clears the caller's list object itself since it is held by
		// reference.
		mData.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		if (mData == null) {
			return 0;
		}
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a row slot rather than a waybill.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation happens only without a recycled row; a recycled one brings its ViewHolder back
		// through getTag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_graborder, null);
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
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_address_describe.setText(mData.get(position).getAddress());
		holder.tv_graborder_time.setText(mData.get(position).getEndTime());
		holder.tv_graborder_money.setText(mData.get(position).getPrice());
		holder.tv_goods_name.setText(mData.get(position).getProduct());
		// Total and remaining weight carry a tonne suffix, unlike the car counts in the
		// return-trip adapter.
		holder.tv_goods_weight.setText(mData.get(position).getAllWeight() + "吨");
		// Rewritten on each bind because the button may belong to a recycled row that showed
		// another position.
		holder.tv_graborder.setTag(position);
		holder.tv_graborder.setOnClickListener(mListener);
		holder.tv_goods_remain_number.setText(mData.get(position).getLeftWeight() + "吨");
		holder.tv_progress.setText(mData.get(position).getLeftProportion() + "%");

		// A missing value leaves progress 0. "65%" gives progress 65. A non-integer throws
		// NumberFormatException.
		String percent = mData.get(position).getLeftProportion();
		percent = percent == null ? null : percent.replace("%", "");
		// Reset before parsing so a recycled row never keeps the previous row's bar.
		holder.progressBar.setProgress(0);
		if (!TextUtils.isEmpty(percent)) {
			int progress = Integer.parseInt(percent);
			holder.progressBar.setProgress(progress);
		}
		return convertView;

	}

	/**
	 * Reads the Integer position tag set in getView and passes it to myOnClick along with the
	 * clicked view.
	 */
	public static abstract class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			myOnClick((Integer) v.getTag(), v);
		}

		public abstract void myOnClick(int position, View v);
	}

	/**
	 * Caches the row's child views so each rebind skips findViewById.
	 */
	class ViewHolder {
		TextView tv_address_describe;
		TextView tv_graborder_time;
		TextView tv_graborder_money;
		TextView tv_goods_name;
		TextView tv_goods_weight;
		TextView tv_graborder;
		TextView tv_goods_remain_number;
		TextView tv_progress;
		ProgressBar progressBar;

	}
}
