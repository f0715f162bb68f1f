/*
 * Shows one picture, and when the intent carries a list of two or more entries, also an endless
 * swipeable pager of those images with dot indicators. The first list entry is always skipped;
 * each later entry becomes one SmartImageView, loaded either from a local file path or from
 * Config.PIC_DOMAIN plus its path, chosen by the PIC_BD marker and fileFrom. Because the adapter
 * reports Integer.MAX_VALUE pages and maps each position by modulo onto mImageViews, buImage pads
 * small sets with duplicate views. The dots number one per real image and follow the selected page
 * by modulo too. The single picture below comes from a "url" extra through Glide, or else from a
 * "file" path.
 */
package com.brinevan.logistics.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.bumptech.glide.Glide;
import com.loopj.android.image.SmartImageView;
import com.brinevan.logistics.data.ThInfoData;
import com.brinevan.logistics.util.Config;

import java.util.ArrayList;

public class PhotoActivity extends BaseActivity {
	private static final String TAG = "PhotoActivity";
	/**
	 * ANDing with true leaves GLOBAL_DEBUG unchanged.
	 */
	private static final boolean DEBUG = LogisticsSteel.GLOBAL_DEBUG & true;

	private TextView mTitle;
	private RelativeLayout mBack;
	private SmartImageView mImg;
	private String mUrl = "";
	private String isshow = "";
	// 轮播拍照查看
	private ViewPager viewPager;
	/**
	 * Index 0 is never displayed in the pager; pages and dots start at index 1.
	 */
	private ArrayList<ThInfoData.ImageData> imagelist;
	private ImageView[] tips;
	/**
	 * Sized in the count step, which can be larger than the number of real images; buImage fills
	 * the extra slots.
	 */
	private ImageView[] mImageViews;
	// 初始显示的图片位置
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkproof);
		initView();
	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.tv_title_content);
		String title = getIntent().getStringExtra("title");
		mTitle.setText(title);

		mBack = (RelativeLayout) findViewById(R.id.rlayout_back);
		isshow = getIntent().getStringExtra("isshow");

		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mImg = (SmartImageView) findViewById(R.id.img_view);
		// 轮播照片控件
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// 轮播点
		ViewGroup vp = (ViewGroup) findViewById(R.id.viewGroup);

		imagelist = (ArrayList<ThInfoData.ImageData>) getIntent().getSerializableExtra(
				"imageList");
		// 有图片时才显示
		if (imagelist != null && imagelist.size() > 1) {
			// 往轮播控件里添加照片
			tips = new ImageView[imagelist.size() - 1];
			// With an endless adapter, this index is a raw position, mapped to a view by position
			// % mImageViews.length.
			index = getIntent().getIntExtra("index", 0); // 根据接收的index展示
			// 创建小圆点
			for (int i = 0; i < tips.length; i++) {
				ImageView iv = new ImageView(PhotoActivity.this);
				iv.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
				tips[i] = iv;
				// The first dot starts highlighted; setImageBackground moves the highlight on page
				// changes.
				if (i == 0) {
					tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
				} else {
					tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
				}
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				layoutParams.leftMargin = 5;
				layoutParams.rightMargin = 5;
				vp.addView(iv, layoutParams);
			}
			// 判断图片个数
			int count = imagelist.size() - 1 == 3 ? 6 : imagelist.size() - 1 > 2 ? imagelist.size() - 1 : 4;
			// With n = size minus one: n = 1 or 2 gives 4 slots, n = 3 gives 6, n of 4 or more
			// gives n. For example, 3 real images give 6 slots, so slots 3 to 5 repeat images 1 to
			// 3 and the cycle keeps its order.
			mImageViews = new ImageView[count];
			// With isshow "1" the large-picture path is used, and only the PIC_BD marker makes it
			// local; otherwise the normal path is used, and fileFrom "1" also counts as local.
			if (isshow != null && "1".equals(isshow)) {
				for (int i = 0; i < imagelist.size() - 1; i++) {
					ImageView imageView = new SmartImageView(PhotoActivity.this);
					mImageViews[i] = imageView;

					if (imagelist.get(i + 1).getMaxPicPath().indexOf(ImageListActivity.PIC_BD) < 0) {
						((SmartImageView) imageView)
								.setImageUrl(Config.PIC_DOMAIN + imagelist.get(i + 1).getMaxPicPath());
					} else {
						// The local file is shown at once as a drawable before setImageUrl is also
						// given the plain path.
						BitmapDrawable bd = new BitmapDrawable(imagelist.get(i + 1).getMaxPicPath());
						((SmartImageView) imageView).setImageDrawable(bd);
						((SmartImageView) imageView).setImageUrl(imagelist.get(i + 1).getFilepath());
					}
				}
			} else {
				for (int i = 0; i < imagelist.size() - 1; i++) {
					ImageView imageView = new SmartImageView(PhotoActivity.this);
					mImageViews[i] = imageView;
					if (imagelist.get(i + 1).getFilepath().indexOf(ImageListActivity.PIC_BD) >= 0
							|| "1".equals(imagelist.get(i + 1).getFileFrom())) {
						BitmapDrawable bd = new BitmapDrawable(imagelist.get(i + 1).getFilepath());
						((SmartImageView) imageView).setImageDrawable(bd);
						((SmartImageView) imageView).setImageUrl(imagelist.get(i + 1).getFilepath());
					} else {
						((SmartImageView) imageView)
								.setImageUrl(Config.PIC_DOMAIN + imagelist.get(i + 1).getFilepath());
					}
				}
			}
			// Must run after the loops above, since it only fills the slots they left null.
			buImage();
			viewPager.setVisibility(View.VISIBLE);
			viewPager.setAdapter(new MyAdapter());

			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrollStateChanged(int state) {
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					// The modulo keeps the dot index in range: with 2 images and 4 slots, pages 0,
					// 1, 2, 3 light dots 0, 1, 0, 1.
					setImageBackground(position % tips.length);
				}
			});
			viewPager.setCurrentItem(index);
		} else {
			// With no list, or only the first entry, the pager is hidden and only the single
			// picture below is shown.
			viewPager.setVisibility(View.GONE);
		}
		String url = getIntent().getStringExtra("url");
		mImg.setScaleType(ImageView.ScaleType.FIT_XY);

		// An empty or missing url falls back to the "file" extra, which is read as a local file
		// path.
		if (url != null && !url.equals("")) {
			Glide.with(this).load(url).placeholder(R.drawable.icon_add_picture)
					.error(R.drawable.icon_add_picture).into(mImg);
		} else {
			String file = getIntent().getStringExtra("file");
			BitmapDrawable bd = new BitmapDrawable(file);
			mImg.setImageDrawable(bd);
		}
	}

	/*****
	 * 轮播图片 复制已有图片，补足循环轮播所需的视图
	 * 
	 ******/
	public void buImage() {
		// The checks run in slot order. If slot 1 is empty there was one image, so slots 1 to 3
		// all repeat it.
		if (mImageViews[1] == null) {
			SmartImageView iv = new SmartImageView(this);
			SmartImageView iv1 = new SmartImageView(this);
			SmartImageView iv2 = new SmartImageView(this);
			// Same local-or-remote rule as the non-isshow loop: the PIC_BD marker or fileFrom "1"
			// means a local file.
			if (imagelist.get(1).getFilepath().indexOf(ImageListActivity.PIC_BD) >= 0
					|| "1".equals(imagelist.get(1).getFileFrom())) {
				BitmapDrawable bd = new BitmapDrawable(imagelist.get(1).getFilepath());
				iv.setImageDrawable(bd);
				((SmartImageView) iv1).setImageUrl(imagelist.get(1).getFilepath());
				((SmartImageView) iv2).setImageUrl(imagelist.get(1).getFilepath());
				((SmartImageView) iv1).setImageDrawable(bd);
				((SmartImageView) iv2).setImageDrawable(bd);
			} else {
				iv.setImageUrl(Config.PIC_DOMAIN + imagelist.get(1).getFilepath());
				((SmartImageView) iv1).setImageUrl(Config.PIC_DOMAIN + imagelist.get(1).getFilepath());
				((SmartImageView) iv2).setImageUrl(Config.PIC_DOMAIN + imagelist.get(1).getFilepath());
			}
			mImageViews[1] = iv;
			mImageViews[2] = iv1;
			mImageViews[3] = iv2;

		} else if (mImageViews[2] == null) {
			// If slot 2 is empty there were two images, so slots 2 and 3 repeat images 1 and 2 to
			// give the order 1, 2, 1, 2.
			SmartImageView iv1 = new SmartImageView(this);
			SmartImageView iv2 = new SmartImageView(this);
			if (imagelist.get(1).getFilepath().indexOf(ImageListActivity.PIC_BD) >= 0
					|| "1".equals(imagelist.get(1).getFileFrom())) {
				iv1.setImageDrawable(new BitmapDrawable(imagelist.get(1).getFilepath()));
				((SmartImageView) iv1).setImageUrl(imagelist.get(1).getFilepath());
			} else {
				((SmartImageView) iv1).setImageUrl(Config.PIC_DOMAIN + imagelist.get(1).getFilepath());
			}

			if (imagelist.get(2).getFilepath().indexOf(ImageListActivity.PIC_BD) >= 0
					|| "1".equals(imagelist.get(2).getFileFrom())) {
				iv2.setImageDrawable(new BitmapDrawable(imagelist.get(2).getFilepath()));
				((SmartImageView) iv2).setImageUrl(imagelist.get(2).getFilepath());
			} else {
				((SmartImageView) iv2).setImageUrl(Config.PIC_DOMAIN + imagelist.get(2).getFilepath());
			}

			mImageViews[2] = iv1;
			mImageViews[3] = iv2;

		} else if (mImageViews[3] == null) {
			// If slot 3 is empty there were three images, in slots 0 to 2 of the six, so slots 3
			// to 5 repeat images 1, 2 and 3.
			SmartImageView iv2 = new SmartImageView(this);
			if (imagelist.get(1).getFilepath().indexOf(ImageListActivity.PIC_BD) >= 0
					|| "1".equals(imagelist.get(1).getFileFrom())) {
				iv2.setImageDrawable(new BitmapDrawable(imagelist.get(1).getFilepath()));
				((SmartImageView) iv2).setImageUrl(imagelist.get(1).getFilepath());
			} else {
				((SmartImageView) iv2).setImageUrl(Config.PIC_DOMAIN + imagelist.get(1).getFilepath());
			}

			SmartImageView iv3 = new SmartImageView(this);
			if (imagelist.get(2).getFilepath().indexOf(ImageListActivity.PIC_BD) >= 0
					|| "1".equals(imagelist.get(2).getFileFrom())) {
				iv3.setImageDrawable(new BitmapDrawable(imagelist.get(2).getFilepath()));
				((SmartImageView) iv3).setImageUrl(imagelist.get(2).getFilepath());
			} else {
				((SmartImageView) iv3).setImageUrl(Config.PIC_DOMAIN + imagelist.get(2).getFilepath());
			}

			SmartImageView iv4 = new SmartImageView(this);
			if (imagelist.get(3).getFilepath().indexOf(ImageListActivity.PIC_BD) >= 0
					|| "1".equals(imagelist.get(3).getFileFrom())) {
				iv4.setImageDrawable(new BitmapDrawable(imagelist.get(3).getFilepath()));
				((SmartImageView) iv4).setImageUrl(imagelist.get(3).getFilepath());
			} else {
				((SmartImageView) iv4).setImageUrl(Config.PIC_DOMAIN + imagelist.get(3).getFilepath());
			}

			// With four or more images no branch matches and nothing is padded.
			mImageViews[3] = iv2;
			mImageViews[4] = iv3;
			mImageViews[5] = iv4;
		}

	}

	/*****
	 * 
	 * 填充ViewPager的数据适配器
	 */
	public class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Reports an effectively endless page count so swiping never reaches an end; real
			// content repeats every mImageViews.length pages.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mImageViews[position % mImageViews.length]);
		}

		/**
		 * Several positions map to the same view object, so the padding in buImage gives
		 * neighbouring pages distinct views, since a view can have only one parent.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mImageViews[position % mImageViews.length], 0);
			return mImageViews[position % mImageViews.length];
		}
	}

	/******
	 * 实现图片轮播效果
	 **********/
	private void setImageBackground(int selectItems) {
		// Lights exactly one dot, the one at selectItems, and dims every other.
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
		}
	}
}
