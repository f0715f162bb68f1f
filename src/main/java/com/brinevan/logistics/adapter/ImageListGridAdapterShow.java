/*
 * A read-only version of the image grid. It uses the same list layout and item layout, but entry 0
 * is hidden and the other cells show only the image, with the close button and add tile hidden.
 */
package com.brinevan.logistics.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.loopj.android.image.SmartImageView;
import com.brinevan.logistics.activity.ImageListActivity;
import com.brinevan.logistics.data.ThInfoData;
import com.brinevan.logistics.util.Config;

import java.util.ArrayList;

public class ImageListGridAdapterShow extends BaseAdapter {
	private ArrayList<ThInfoData.ImageData> mimageList;
	private LayoutInflater mInflater;
	private ItemViewImg itemViewImg;

	private ArrayList<String> mAddimageList;
	private ArrayList<ThInfoData.ImageData> mDelimageList;

	private Context mContext;

	public ImageListGridAdapterShow(Context context, ArrayList<ThInfoData.ImageData> imageList, ArrayList<String> addimageList, ArrayList<ThInfoData.ImageData> delimageList) {
		mContext = context;
		this.mimageList = imageList;

		this.mAddimageList = addimageList;
		this.mDelimageList = delimageList;

		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mimageList.size();
	}

	@Override
	public Object getItem(int position) {
		return mimageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.imagegridview_item, null);
			itemViewImg = new ItemViewImg(
					(SmartImageView) convertView.findViewById(R.id.iv_image),
					(TextView) convertView.findViewById(R.id.tv_close),
					(RelativeLayout) convertView.findViewById(R.id.rl_tianjia)
					);
			convertView.setTag(itemViewImg);
		} else {
			itemViewImg = (ItemViewImg) convertView.getTag();
		}

		if (position == 0) {
			// Entry 0 is the placeholder for the add tile in the editable grid, so its view is
			// hidden here.
			convertView.setVisibility(View.GONE);

		} else {
			// A recycled view may come from position 0 and still be GONE, so visibility is
			// restored before binding.
			convertView.setVisibility(View.VISIBLE);
			itemViewImg.closeImage.setVisibility(View.GONE);
			itemViewImg.tianjia.setVisibility(View.GONE);
			// Only the PIC_BD marker selects the local-file branch here; fileFrom is not checked.
			if (mimageList.get(position).getFilepath().indexOf(ImageListActivity.PIC_BD) >= 0) {
				// The local path is decoded from the file into a BitmapDrawable.
				BitmapDrawable drawable = new BitmapDrawable(mimageList.get(position).getFilepath());

				itemViewImg.mImageView.setImageDrawable(drawable);
			}else {
				// Any other path is treated as relative and loaded from Config.PIC_DOMAIN plus the
				// path.
				itemViewImg.mImageView.setImageUrl(Config.PIC_DOMAIN + mimageList.get(position).getFilepath());
			}
		}
		return convertView;
	}

	class ItemViewImg {
		public SmartImageView mImageView;
		public TextView closeImage;
		public RelativeLayout tianjia;

		public ItemViewImg(SmartImageView iv, TextView tv, RelativeLayout rl) {
			this.mImageView = iv;
			this.closeImage = tv;
			this.tianjia = rl;
		}
	}
}
