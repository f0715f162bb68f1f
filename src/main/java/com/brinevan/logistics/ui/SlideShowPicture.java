package com.brinevan.logistics.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.activity.WebviewActivity;

import java.util.ArrayList;

/**
 * 首页轮播图: 图片地址和跳转地址按下标一一对应, 点击第 i 张打开第 i 个跳转地址。
 */
public class SlideShowPicture {
	private Context mContext;
	private ArrayList<String> mImageUrls;
	private ArrayList<String> mJumpUrls;

	public SlideShowPicture(Context context, ArrayList<String> imageUrls, ArrayList<String> jumpUrls) {
		mContext = context;
		mImageUrls = imageUrls;
		mJumpUrls = jumpUrls;
	}

	public void slideShow(ConvenientBanner banner) {
		banner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
			@Override
			public NetworkImageHolderView createHolder() {
				return new NetworkImageHolderView();
			}
		}, mImageUrls)
				.setPageIndicator(new int[] { R.drawable.page_indicator_unfocused, R.drawable.page_indicator_focused })
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(int position) {
						String url = position < mJumpUrls.size() ? mJumpUrls.get(position) : null;
						if (TextUtils.isEmpty(url)) {
							return;
						}
						Intent intent = new Intent(mContext, WebviewActivity.class);
						intent.putExtra("url_text", url);
						intent.putExtra("type", "");
						mContext.startActivity(intent);
					}
				});
		if (mImageUrls.size() > 1) {
			banner.startTurning(3000);
		}
	}

	private class NetworkImageHolderView implements Holder<String> {
		private ImageView imageView;

		@Override
		public View createView(Context context) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			return imageView;
		}

		@Override
		public void UpdateUI(Context context, int position, String data) {
			Glide.with(context).load(data).into(imageView);
		}
	}
}
