/*
 * Lists cars for planning as selectable rows and keeps each car's chosen state in its flag field.
 * On construction and in reSetData, the flags are seeded from each car's isCheck value. After
 * that, taps in getView flip the flag and refresh the list. Each row's check image is drawn from
 * the flag combined with isSelectable, and getData hands the list, flags included, back to the
 * caller.
 */
package com.brinevan.logistics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.data.PlanCarData;
import com.brinevan.logistics.util.Tools;

import java.util.ArrayList;

/**
 * 车辆选择适配器
 */
public class PlanCarAdapter extends BaseAdapter {
	/**
	 * Held by reference, so flag changes made here are seen by whoever passed the list in.
	 */
	private ArrayList<PlanCarData.Cars> mData;
	private LayoutInflater mLInflater;

	public PlanCarAdapter(LayoutInflater lInflater, ArrayList<PlanCarData.Cars> data) {
		this.mLInflater = lInflater;
		this.mData = data;
		if (mData != null) {
			setData(mData);
		}
	}

	/**
	 * Null is allowed and shows zero rows; a non-null list has its flags reset from isCheck before
	 * the refresh.
	 */
	public void reSetData(ArrayList<PlanCarData.Cars> data) {
		this.mData = data;
		if (mData != null) {
			setData(mData);
		}
		notifyDataSetChanged();
	}

	/**
	 * Sets a flag true only when isCheck is exactly "1"; null or any other value, such as "0",
	 * clears it, so selections made by earlier taps are discarded.
	 */
	public void setData(ArrayList<PlanCarData.Cars> carLists) {
		int size = carLists.size();
		for (int i = 0; i < size; i++) {
			if ("1".equals(mData.get(i).getIsCheck())) {
				mData.get(i).setFlag(true);
			} else {
				mData.get(i).setFlag(false);
			}
		}
	}

	public ArrayList<PlanCarData.Cars> getData() {
		return mData;
	}

	@Override
	public int getCount() {
		return mData==null?0:mData.size();
	}

	@Override
	public Object getItem(int position) {

		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {

		TextView TV_CarName, TV_lanban, TV_zaiZhong, isSelectable, TV_carlength, TV_stutas, TV_name;
		TextView TV_phone;
		ImageView mImg;
		LinearLayout mLayout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A holder is built once per inflated row and stored as its tag; the status view is looked
		// up after setTag, which still works because the tag holds the same holder object.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = mLInflater.inflate(R.layout.activity_plancar_item, null);
			holder.TV_lanban = (TextView) convertView.findViewById(R.id.lanban);
			holder.TV_CarName = (TextView) convertView.findViewById(R.id.car_number);
			holder.isSelectable = (TextView) convertView.findViewById(R.id.isSelectable);
			holder.TV_zaiZhong = (TextView) convertView.findViewById(R.id.car_load);
			holder.TV_carlength = (TextView) convertView.findViewById(R.id.car_length);
			holder.TV_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.TV_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.mImg = (ImageView) convertView.findViewById(R.id.img_view);
			holder.mLayout = (LinearLayout) convertView.findViewById(R.id.all_layout);
			convertView.setTag(holder);
			holder.TV_stutas = (TextView) convertView.findViewById(R.id.tv_stutas);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			// Info "10" shows 大型 and "30" shows 小型; anything else blanks the label, so a recycled
			// row does not keep an old value.
			if ("10".equals(mData.get(position).getInfo()))
				holder.TV_lanban.setText("大型");
			else if ("30".equals(mData.get(position).getInfo()))
				holder.TV_lanban.setText("小型");
			else
				holder.TV_lanban.setText("");
			
			// Only "0" marks the car as not selectable; null or any other value shows it as 可选.
			if ("0".equals(mData.get(position).getIsSelectable())) {
				holder.isSelectable.setBackgroundResource(R.drawable.anniu6);
				holder.isSelectable.setTextColor(convertView.getResources().getColor(R.color.bg_orange));
				holder.isSelectable.setText("不可选");
			} else {
				holder.isSelectable.setBackgroundResource(R.drawable.anniu8);
				holder.isSelectable.setTextColor(convertView.getResources().getColor(R.color.bk_green));
				holder.isSelectable.setText("可选");
			}
			
			holder.TV_CarName.setText(mData.get(position).getNumber());
			holder.TV_zaiZhong.setText(mData.get(position).getLoad() + "吨");
			holder.TV_carlength.setText(mData.get(position).getLength() + "米");
			holder.TV_name.setText(mData.get(position).getName());
			holder.TV_phone.setText(mData.get(position).getMobile());
			// Status "20" and "10" get fixed labels; any other value is shown raw in brackets, so
			// "30" becomes (30).
			if ("20".equals(mData.get(position).getStatus())) {
				holder.TV_stutas.setText("(空闲)");
			} else if ("10".equals(mData.get(position).getStatus())) {
				holder.TV_stutas.setText("(忙碌)");
			} else {
				holder.TV_stutas.setText("(" + mData.get(position).getStatus() + ")");
			}
			// A row looks selected only when its flag is set and isSelectable is "1" or null, so a
			// car with isSelectable "0" draws unselected even if isCheck seeded its flag true.
			if (mData.get(position).getFlag() && (("1".equals(mData.get(position).getIsSelectable()))||(mData.get(position).getIsSelectable()==null))) {
				holder.mImg.setBackgroundResource(R.drawable.select_up);
			} else {
				holder.mImg.setBackgroundResource(R.drawable.select_down);
			}
			holder.mLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// When isChange is "0", the tap is blocked with a toast and the flag is left
					// as it was.
					if ("0".equals(mData.get(position).getIsChange())) {
						Tools.showToast(mLInflater.getContext(),mLInflater.getContext().getResources().getString(R.string.cars_cannot_plan));
						return;
					}
					// A set flag is cleared; an unset one is set only if isSelectable is "1" or
					// null, so for isSelectable "0" every tap leaves the flag false.
					if (mData.get(position).getFlag() || (!("1".equals(mData.get(position).getIsSelectable()))&&!(mData.get(position).getIsSelectable()==null))) {
						mData.get(position).setFlag(false);
					} else {
						mData.get(position).setFlag(true);
					}
					// Refreshes all rows so the check image is redrawn from the new flag.
					notifyDataSetChanged();
				}
			});
		} catch (Exception e) {
		}
		return convertView;
	}
}
