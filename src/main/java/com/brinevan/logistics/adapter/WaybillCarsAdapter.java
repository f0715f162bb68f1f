/*
 * Shows the cars of a transport order in a list, one row per GetTranOrderInfoData.Cars with its
 * number, name and a status text. Rows are recycled through a ViewHolder in the view tag, and
 * resetData swaps the list and redraws.
 */
package com.brinevan.logistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.activity.LogisticsSteel;
import com.brinevan.logistics.data.GetTranOrderInfoData;

import java.util.ArrayList;
import java.util.List;

public class WaybillCarsAdapter extends BaseAdapter {

	private static final String TAG = WaybillCarsAdapter.class.getSimpleName();
	private static final boolean DEBUG = LogisticsSteel.GLOBAL_DEBUG;

	private Context mContext;
	private LayoutInflater mLayoutInflater;

	/**
	 * May be null when passed to the constructor; getCount then reports zero rows, and resetData
	 * replaces a null with an empty list.
	 */
	private List<GetTranOrderInfoData.Cars> mData;

	public WaybillCarsAdapter(Context mContext, List<GetTranOrderInfoData.Cars> mData) {
		this.mContext = mContext;
		mLayoutInflater = LayoutInflater.from(mContext);
		this.mData = mData;
	}

	@Override
	public int getCount() {
		if (mData == null)
			return 0;
		else
			return mData.size();

	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the car record; getItemId likewise uses the position as
		// the id.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_waybill_car, null);
			viewHolder.carTV = (TextView) convertView.findViewById(R.id.tv_car_detail);
			viewHolder.nameTV = (TextView) convertView.findViewById(R.id.tv_car_user);
			viewHolder.carStatus = (TextView) convertView.findViewById(R.id.tv_car_status);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.carTV.setText(mData.get(position).getNumber());
		viewHolder.nameTV.setText(mData.get(position).getName());
		// Maps the status code to a string resource, e.g. "20" shows waybill_status_3; an unlisted
		// code leaves the text the recycled view had, and a null code throws NullPointerException
		// from equals.
		if (mData.get(position).getCarStatus().equals("0")) {
			viewHolder.carStatus.setText(R.string.waybill_status_1_1);
		} else if (mData.get(position).getCarStatus().equals("9")) {
			viewHolder.carStatus.setText(R.string.waybill_status_2);
		} else if (mData.get(position).getCarStatus().equals("10")) {
			viewHolder.carStatus.setText(R.string.waybill_status_2_1);
		} else if (mData.get(position).getCarStatus().equals("20")) {
			viewHolder.carStatus.setText(R.string.waybill_status_3);
		} else if (mData.get(position).getCarStatus().equals("30")) {
			viewHolder.carStatus.setText(R.string.waybill_status_4);
		} else if (mData.get(position).getCarStatus().equals("40")) {
			viewHolder.carStatus.setText(R.string.waybill_status_5);
		} else if (mData.get(position).getCarStatus().equals("50")) {
			viewHolder.carStatus.setText(R.string.waybill_status_6);
		} else if (mData.get(position).getCarStatus().equals("60")) {
			viewHolder.carStatus.setText(R.string.waybill_status_7);
		}
		return convertView;
	}

	/**
	 * The parameter shadows the field, so a null argument is replaced locally by an empty list
	 * before it is stored, and the list redraws with zero rows.
	 */
	public void resetData(List<GetTranOrderInfoData.Cars> mData) {
		if (mData == null) {
			mData = new ArrayList<GetTranOrderInfoData.Cars>();
		}
		this.mData = mData;
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView carTV;
		TextView nameTV;
		TextView carStatus;
	}

}
