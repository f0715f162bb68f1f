/*
 * Shows return-trip waybills from a list of GrabOrderGobackData.waybillList, one row per waybill
 * with address, time, price, product, total and remaining cars, a remaining-percentage bar and a
 * flag image. getView reuses rows through a ViewHolder stored as the view's tag and tags the grab
 * button with its row position, which MyClickListener passes back to the caller's myOnClick. The
 * constructor reads a type value from PrefsUtils and sets up the static database helper; resetData
 * replaces the list reference and cleanData empties the list in place, both followed by a refresh.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.data.GrabOrderGobackData;
import com.brinevan.logistics.db.OrderNewDB;
import com.brinevan.logistics.db.OrderNewData;
import com.brinevan.logistics.util.PrefsUtils;

import java.util.HashMap;
import java.util.List;

/***
 * 返程抢单
 */
public class GetGrabGobankAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private List<GrabOrderGobackData.waybillList> mData;
	private MyClickListener mListener;

	/**
	 * Shared by every instance. Only the first constructor call creates it, using the
	 * application context.
	 */
	public static OrderNewDB db;
	public static HashMap<String, OrderNewData> map;
	private Animation push_in, push_out;
	private String mType = "0";
	private String logisticRegister;
	private int lastposition = -1;
	private String muserid;

	public GetGrabGobankAdapter(Context context, List<GrabOrderGobackData.waybillList> data, String logisticRegister, String muserid, MyClickListener listener) {
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(mContext);
		// The caller's list object is kept, not copied, so cleanData later empties that same
		// object.
		this.mData = data;
		this.mListener = listener;
		// The "0" field default is always replaced here by whatever PrefsUtils returns for this
		// key.
		mType = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.type");

		this.muserid = muserid;
		if (db == null) {
			db = new OrderNewDB(mContext.getApplicationContext());
		}
		push_in = AnimationUtils.loadAnimation(context, R.anim.push_in);
		push_out = AnimationUtils.loadAnimation(context, R.anim.push_out);
	}

	public void resetData(List<GrabOrderGobackData.waybillList> data, String logisticRegister) {
		// A null list returns early and the current rows stay shown.
		if (data == null) {
			return;
		}
		mData = data;
		notifyDataSetChanged();
	}

	public void cleanData() {
		// Requires a non-null list, since clear is called on it directly.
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
		// The position doubles as the id, so ids are not stable across resetData.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation happens only without a recycled row; a recycled row keeps the previous
		// waybill's values until every field below is set again.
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
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_address_describe.setText(mData.get(position).getAddress());
		holder.tv_graborder_time.setText(mData.get(position).getTime());
		holder.tv_graborder_money.setText(mData.get(position).getPrice());
		holder.tv_goods_name.setText(mData.get(position).getProduct());
		// Total and remaining counts both carry the same unit suffix.
		holder.tv_goods_weight.setText(mData.get(position).getAllCars() + "车");
		// The position tag is rewritten on each bind since the button may come from a recycled
		// row.
		holder.tv_graborder.setTag(position);
		holder.tv_graborder.setOnClickListener(mListener);

		holder.tv_goods_remain_number.setText(mData.get(position).getLeftCars() + "车");
		holder.tv_progress.setText(mData.get(position).getLeftProportion() + "%");

		String lassPercentage = mData.get(position).getLeftProportion();
		// Reset to 0 first so a recycled row never keeps the old bar. "30%" strips to "30" and
		// sets 30; null, "" or "%" leave 0; a non-integer value makes parseInt throw
		// NumberFormatException.
		holder.progressBar.setProgress(0);
		if (lassPercentage != null) {
			lassPercentage = lassPercentage.replace("%", "");
			if (!TextUtils.isEmpty(lassPercentage)) {
				int progress_value = Integer.parseInt(lassPercentage);
				holder.progressBar.setProgress(progress_value);
			}
		}
		
		// The flag shows only for exactly "1"; null or anything else hides it.
		if ("1".equals(mData.get(position).getResultSign())) {
			holder.iv_backFlag.setVisibility(View.VISIBLE);
		} else {
			holder.iv_backFlag.setVisibility(View.GONE);
		}

		return convertView;

	}

	/**
	 * Converts a click into a row position by reading the Integer tag set in getView; attach it
	 * only to views tagged that way, or the cast fails.
	 */
	public static abstract class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			myOnClick((Integer) v.getTag(), v);
		}

		public abstract void myOnClick(int position, View v);
	}

	/**
	 * Caches the row's child views once per inflated row so rebinding avoids repeated lookups.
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
		ImageView iv_backFlag;

	}
}
