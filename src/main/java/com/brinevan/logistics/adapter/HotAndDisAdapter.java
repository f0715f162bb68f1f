/*
 * Fills a three-column grid with names taken from a list of city, district or product-type
 * objects, chosen by mType, and pads the count so the last grid row is full of blank cells. It
 * also keeps a selected position that callers set and read through setSeclection and
 * getSeclection.
 */
package com.brinevan.logistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.brinevan.logistics.baselibrary.R;
import com.brinevan.logistics.data.CityData;
import com.brinevan.logistics.data.DistrictData;
import com.brinevan.logistics.data.TypeData;

import java.util.List;

public class HotAndDisAdapter extends BaseAdapter {
	private int mGridColumns;
	private List<?> mDatas;
	private Context mContext;
	// 0热门城市1区域2品种
	private int mType;
	/**
	 * -1 means nothing is selected.
	 */
	private int selectedPosition = -1;// 选中的位置
	private GridView gv;
	
	public GridView getGv() {
		return gv;
	}

	/**
	 * This constructor fixes mType at 0, so the list elements must be CityData.
	 */
	public HotAndDisAdapter(Context mContext, List<?> mDatas, GridView gv) {
		this.mContext = mContext;
		this.mGridColumns = 3;
		this.mDatas = mDatas;
		this.mType = 0;
		this.gv = gv;
		
	}
	
	public HotAndDisAdapter(Context mContext, List<?> mDatas, int mType, GridView gv) {
		this.mContext = mContext;
		this.mGridColumns = 3;
		this.mDatas = mDatas;
		this.mType = mType;
		this.gv = gv;

	}

	@Override
	public int getCount() {
		// Rounds the size up to a multiple of mGridColumns. For example, 7 items give 7 + 3 - 1 =
		// 9 cells, while 6 items or 0 items stay at 6 or 0.
		return (mDatas.size() % mGridColumns != 0 ? mDatas.size()
				+ mGridColumns - mDatas.size() % mGridColumns : mDatas.size());
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the data element.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSeclection(int position) {
		selectedPosition = position;
	}

	public int getSeclection() {
		return selectedPosition;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.grid_item_1, null);
			holder.tv = (TextView) convertView.findViewById(R.id.city_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Positions past the end of the data are padding cells and get empty text, so a recycled
		// cell does not keep an old name.
		if (position < mDatas.size()){
			// Each element is cast by mType, so a list that does not match its type throws
			// ClassCastException. A type outside 0 to 2 leaves the cell's previous text in place.
			if (mType==0) {
				holder.tv.setText(((CityData)mDatas.get(position)).getDistrict().getCityName());
			}
			if (1==mType){
				holder.tv.setText(((DistrictData)mDatas.get(position)).getDistrictName());
			}
			if (2==mType){
				holder.tv.setText(((TypeData.ProductType)mDatas.get(position)).getProductTypeName());
			}
			
		}
		else
			holder.tv.setText("");

		return convertView;
	}

	private class ViewHolder {
		TextView tv;
	}
}
