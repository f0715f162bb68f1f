/*
 * Shows the grab orders held by a BrowseData object, one row per order with start and end city,
 * content, publish time and price. The adapter keeps the BrowseData itself rather than a list, so
 * getCount, getItem and getView each go through getGrabOrders() on every call, and a null order
 * list counts as empty. resetData swaps in a new BrowseData and refreshes; getView reuses recycled
 * rows through a ViewHolder kept in the view's tag.
 */
package com.brinevan.logistics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.data.BrowseData;

public class BrowseAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private Context bContext;
	private BrowseData browseData;

	/**
	 * mBrowseData must not be null, because getCount calls getGrabOrders on it without a check.
	 */
	public BrowseAdapter(Context context, BrowseData mBrowseData) {
		this.bContext = context;
		this.browseData = mBrowseData;
		this.mLayoutInflater = LayoutInflater.from(bContext);
	}

	public void resetData(BrowseData mBrowseData) {
		// A null argument is ignored and the current data stays shown.
		if (mBrowseData == null) {
			return;
		}
		browseData = mBrowseData;
		notifyDataSetChanged();
	}

	public int getCount() {
		if (browseData.getGrabOrders() != null) {
			return browseData.getGrabOrders().size();
		}
		return 0;
	}

	public Object getItem(int position) {
		// Returns null rather than throwing when the order list is null; an out-of-range position
		// still throws from the list.
		if (browseData.getGrabOrders() != null) {
			return browseData.getGrabOrders().get(position);
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_browse, null);
			holder = new ViewHolder();
			holder.tv_start = (TextView) convertView.findViewById(R.id.start_place);
			holder.tv_end = (TextView) convertView.findViewById(R.id.end_place);
			// This id comes from the com.hdgq.locationlib R class, not from this app's R.
			holder.tv_content = (TextView) convertView.findViewById(com.hdgq.locationlib.R.id.content);
			holder.tv_price = (TextView) convertView.findViewById(R.id.text_price);
			holder.tv_pertonprice = (TextView) convertView.findViewById(R.id.text_unitprice);
			holder.tv_time_year = (TextView) convertView.findViewById(R.id.tv_time_year);
			holder.text_price_right=(TextView) convertView.findViewById(R.id.text_price_right);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each entry is cast to BrowseData.GrabOrderData, so the list must hold only that type.
		holder.tv_start.setText(((BrowseData.GrabOrderData) browseData.getGrabOrders().get(position)).getStartCity());
		holder.tv_end.setText(((BrowseData.GrabOrderData) browseData.getGrabOrders().get(position)).getEndCity());
		holder.tv_content.setText(((BrowseData.GrabOrderData) browseData.getGrabOrders().get(position)).getContentNew());
		holder.tv_time_year.setText(((BrowseData.GrabOrderData) browseData.getGrabOrders().get(position))
				.getPublishTime());
		
		// A non-null, non-empty outPrice is shown with the right-hand label visible; null or ""
		// shows a fixed placeholder text in a second color and hides the label. Both branches set
		// text, color and visibility because the row may be recycled.
		if(((BrowseData.GrabOrderData) browseData.getGrabOrders().get(position)).getOutPrice() != null && 
				!"".equals(((BrowseData.GrabOrderData) browseData.getGrabOrders().get(position)).getOutPrice())){
			holder.tv_price.setText(((BrowseData.GrabOrderData) browseData.getGrabOrders().get(position))
					.getOutPrice());
			holder.tv_price.setTextColor(Color.parseColor("#ff3a3a"));
			holder.text_price_right.setVisibility(View.VISIBLE);
		}else{
			holder.tv_price.setText("暂无报价");
			holder.tv_price.setTextColor(Color.parseColor("#ff8a00"));
			holder.text_price_right.setVisibility(View.GONE);
		}
		return convertView;

	}

	class ViewHolder {
		TextView tv_start;
		TextView tv_end;
		TextView tv_content;
		TextView tv_price;
		TextView tv_pertonprice;
		TextView tv_time_year;
		TextView text_price_right;
	}
}
