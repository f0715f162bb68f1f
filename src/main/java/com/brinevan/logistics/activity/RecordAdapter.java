/*
 * Binds stored location records to list rows, showing each record's description and a summary
 * built from its comma-separated content. The duration field, in seconds, is broken into days,
 * hours, minutes and seconds, and most zero parts are left out of the Chinese text.
 */
package com.brinevan.logistics.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.db.BatchLocationDB;
import com.brinevan.logistics.db.LocationData;

import java.util.List;

public class RecordAdapter extends BaseAdapter {

	private Context mContext;
	private List<LocationData> mRecordList;

	/**
	 * The list is kept by reference and must be non-null, because getCount calls size on it.
	 */
	public RecordAdapter(Context context, List<LocationData> list) {
		mContext = context;
		mRecordList = list;
	}

	@Override
	public int getCount() {
		return mRecordList.size();
	}

	@Override
	public Object getItem(int position) {
		return mRecordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// A row id is its position, because records have no separate id here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mViewHolder = null;

		// A new row is inflated only when no recycled view is offered, and its TextViews are
		// cached in the tag for reuse.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.recorditem, null);
			mViewHolder.date = (TextView) convertView.findViewById(R.id.date);
			mViewHolder.record = (TextView) convertView
					.findViewById(R.id.record);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		LocationData mPosition = mRecordList.get(position);
		mViewHolder.date.setText(mPosition.getDescribe());
		// Content needs at least five fields: point count, distance in metres, duration in
		// seconds, plate number and order number. With fewer fields indexing fails, and a
		// non-numeric duration makes parseLong throw.
		String[] content = mPosition.getContent().split(",");

		long time = Long.parseLong(content[2]);
		// Despite its name, second holds the minutes within the hour and tmpSecond holds the
		// seconds. For 3725 seconds: min is 62, second is 2, hour is 1, tmpHour is 1, day is 0 and
		// tmpSecond is 5.
		long min = time / 60;
		long second = min % 60;
		long hour = min / 60;
		long tmpHour = hour % 24;
		long day = hour / 24;
		long tmpSecond = time % 60;
		String totalTime = null;
		// Under a day, 3725 gives "1小时2分钟5秒", 120 gives "2分钟" and 0 gives "0分钟". A zero minute
		// part is still shown when there are hours and seconds, so 3605 gives "1小时0分钟5秒".
		if (day == 0) {
			if (tmpHour == 0) {
				if (tmpSecond == 0) {
					totalTime = second + "分钟";
				} else if (second == 0) {
					totalTime = tmpSecond + "秒";
				} else {
					totalTime = second + "分" + tmpSecond + "秒";
				}
			} else if (tmpSecond == 0) {
				if (second == 0) {
					totalTime = tmpHour + "小时";
				} else {
					totalTime = tmpHour + "小时" + second + "分钟";
				}
			} else {
				totalTime = tmpHour + "小时" + second + "分钟" + tmpSecond + "秒";
			}
		} else {

			// For a day or more, 90000 seconds gives day 1, tmpHour 1 and no minutes or seconds,
			// so the result is "1天1小时".
			if (tmpSecond == 0) {
				if (second == 0) {
					if (tmpHour == 0) {
						totalTime = day + "天";
					} else {
						totalTime = day + "天" + tmpHour + "小时";
					}
				} else {
					totalTime = day + "天" + tmpHour + "小时" + second + "分钟";
				}
			} else {
				totalTime = day + "天" + tmpHour + "小时" + second + "分钟"
						+ tmpSecond + "秒";
			}

		}
		new BatchLocationDB(mContext, mPosition.getDescribe()).getOptMsg();
		// Joins the point count, distance, formatted duration, plate number and order number into
		// the second line of the row.
		String recordMsg = "定位点：" + content[0] + "个，距离：" + content[1] + "米，时间："
				+ totalTime + "," + "车牌号：" + content[3] + "," + "订单号:"
				+ content[4];
		mViewHolder.record.setText(recordMsg);

		return convertView;
	}

	/**
	 * Caches a row's two TextViews so that recycled rows skip findViewById.
	 */
	private class ViewHolder {

		TextView date;
		TextView record;
	}

}
