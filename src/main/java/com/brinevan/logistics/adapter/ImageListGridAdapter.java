/*
 * Shows an editable image grid in which the first cell is an add tile and each later cell shows an
 * image from mimageList with a close button. Closing an image asks for confirmation in a
 * two-button dialog. If the image's path is in mAddimageList it is removed from there; otherwise
 * the ImageData is appended to mDelimageList. The item is then removed from mimageList and the
 * grid is refreshed, so the adapter changes all three lists passed to its constructor.
 */
package com.brinevan.logistics.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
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
import com.brinevan.logistics.ui.TwoButtonDialog;
import com.brinevan.logistics.util.Config;

import java.util.ArrayList;

public class ImageListGridAdapter extends BaseAdapter {
	private ArrayList<ThInfoData.ImageData> mimageList;
	private LayoutInflater mInflater;
	/**
	 * Reassigned on every getView call to hold the holder of the cell being bound.
	 */
	private ItemViewImg itemViewImg;

	private ArrayList<String> mAddimageList;
	private ArrayList<ThInfoData.ImageData> mDelimageList;

	private Context mContext;

	public ImageListGridAdapter(Context context, ArrayList<ThInfoData.ImageData> imageList, ArrayList<String> addimageList, ArrayList<ThInfoData.ImageData> delimageList) {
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

		// Position 0 is the add tile, so entry 0 of mimageList is never drawn as an image and
		// works only as a placeholder.
		if (position == 0) {
			itemViewImg.closeImage.setVisibility(View.GONE);
			itemViewImg.tianjia.setVisibility(View.VISIBLE);
		} else {
			itemViewImg.closeImage.setVisibility(View.VISIBLE);
			itemViewImg.tianjia.setVisibility(View.GONE);
			// A path that contains ImageListActivity.PIC_BD, or any entry whose fileFrom is "1",
			// is treated as a local file. It is decoded into a BitmapDrawable and also passed
			// unchanged to setImageUrl.
			if(mimageList.get(position).getFilepath().indexOf(ImageListActivity.PIC_BD)>=0 || "1".equals(mimageList.get(position).getFileFrom()))
			{
				BitmapDrawable drawable = new BitmapDrawable(mimageList.get(position).getFilepath());

				itemViewImg.mImageView.setImageDrawable(drawable);
				itemViewImg.mImageView.setImageUrl(mimageList.get(position).getFilepath());
			}else {
				// Any other path is relative and is prefixed with Config.PIC_DOMAIN.
				itemViewImg.mImageView.setImageUrl(Config.PIC_DOMAIN + mimageList.get(position).getFilepath());
			}
		}
		
		// The listener is set on every bind, including position 0 where the button is hidden, and
		// it captures the position of that bind.
		itemViewImg.closeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TwoButtonDialog.Builder builder = new TwoButtonDialog.Builder(mContext);
				builder.setMessage("删除图片");
				builder.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				});
				builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						//判断删除的圖片是網絡圖片，还是本地添加的圖片
						if(mAddimageList.remove(mimageList.get(position).getFilepath())){
							Log.d("demo_user", "删除的是本地新加的图片");
						}else{
							mDelimageList.add(mimageList.get(position));
							Log.d("demo_user", "删除的是网络图片");
						}
						// Removing by index shifts the later items down by one.
						// notifyDataSetChanged rebinds them, so their listeners capture the new
						// positions.
						mimageList.remove(position);
						notifyDataSetChanged();
						dialog.dismiss();
					}

				});
				builder.create().show();
			}
		});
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
