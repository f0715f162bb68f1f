/*
 * Shows the goods lines of a transport order as a list, one text row per
 * GetTranOrderInfoData.Details holding its content string, and reuses each row's TextView through
 * a ViewHolder kept in the view tag.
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

public class WaybillGoodsAdapter extends BaseAdapter {

	private static final String TAG = WaybillGoodsAdapter.class.getSimpleName();
	private static final boolean DEBUG = LogisticsSteel.GLOBAL_DEBUG;

	private Context mContext;
	private LayoutInflater mLayoutInflater;

	private List<GetTranOrderInfoData.Details> mData;

	public WaybillGoodsAdapter(Context mContext, List<GetTranOrderInfoData.Details> mData) {
		this.mContext = mContext;
		mLayoutInflater = LayoutInflater.from(mContext);
		this.mData = mData;
	}

	@Override
	public int getCount() {
		// A null list, possible only through the constructor, counts as zero rows.
		if (mData == null)
			return 0;
		else
			return mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Both item and id are the position itself, not the record.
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
			convertView = mLayoutInflater.inflate(R.layout.item_waybill_goods, null);
			viewHolder.tv_goods = (TextView) convertView.findViewById(R.id.tv_waybill_goods);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each call rebinds the text, so a recycled row never keeps the previous record's content.
		viewHolder.tv_goods.setText(mData.get(position).getContent());
		return convertView;
	}

	/**
	 * A null argument becomes an empty list, so after this call mData is never null.
	 */
	public void resetData(List<GetTranOrderInfoData.Details> mData) {
		if (mData == null) {
			mData = new ArrayList<GetTranOrderInfoData.Details>();
		}
		this.mData = mData;
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView tv_goods;
	}

}
