/*
 * Lists title and content pairs from a list of GetTranOrderInfoData.DynamicContent, each row
 * showing the title followed by a full-width colon and the content drawn in a color the item
 * itself supplies. resetData replaces the list and refreshes, and getView recycles rows through a
 * ViewHolder in the view's tag.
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
import com.brinevan.logistics.data.GetTranOrderInfoData;

import java.util.ArrayList;

public class DynamicContentxAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private ArrayList<GetTranOrderInfoData.DynamicContent> mdlist;

	public DynamicContentxAdapter(Context context, ArrayList<GetTranOrderInfoData.DynamicContent> mdlist) {
		this.mdlist = mdlist;
		this.mLayoutInflater = LayoutInflater.from(context);
	}

	public void resetData(ArrayList<GetTranOrderInfoData.DynamicContent> mdlist) {
		// A null list is ignored and the current rows stay.
		if (mdlist == null) {
			return;
		}
		this.mdlist = mdlist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (mdlist == null) {
			return 0;
		}
		return mdlist.size();
	}

	@Override
	public GetTranOrderInfoData.DynamicContent getItem(int position) {
		return mdlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {

			convertView = mLayoutInflater.inflate(R.layout.item_dynamiccontent, null);
			holder = new ViewHolder();
			holder.textTitle = (TextView) convertView.findViewById(R.id.textTitle);// 标题
			holder.textContent = (TextView) convertView.findViewById(R.id.textContent);// 内容
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		// The colon is appended by string concatenation, so a null title shows as "null：".
		holder.textTitle.setText(mdlist.get(position).getTextTitle() + "：");
		holder.textContent.setText(mdlist.get(position).getTextContent());
		// The color is parsed on every bind, so each item must carry a string Color.parseColor
		// accepts, such as "#RRGGBB"; null or an unknown value throws instead of falling back to a
		// default.
		int color = Color.parseColor(mdlist.get(position).getTextColor());
		holder.textContent.setTextColor(color);
		return convertView;
	}

	public class ViewHolder {
		TextView textTitle;
		TextView textContent;
		
	}

}
