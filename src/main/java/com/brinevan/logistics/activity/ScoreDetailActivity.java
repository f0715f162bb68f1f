/*
 * Shows a points-detail screen with an endlessly looping, swipeable strip of pictures plus one
 * separately loaded picture. initView reads the picture list, start index, display mode and a
 * single URL from the launching Intent. It builds one indicator dot per shown picture and one
 * image view per pager slot. When there are few pictures, buImage fills the empty slots with extra
 * copies. MyAdapter then maps every pager position onto that slot array by modulo, and the page
 * listener moves the highlighted dot the same way.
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

public class ScoreDetailActivity extends BaseActivity {
	private static final boolean DEBUG = LogisticsSteel.GLOBAL_DEBUG & true;
	private static final String TAG = "PhotoActivity";
	private SmartImageView mImg;
	private TextView mTitle;
	private RelativeLayout mBack;
	private String mUrl = "";
	/**
	 * Element 0 is never shown in the pager; pages and dots come from elements 1 to size-1.
	 */
	private ArrayList<ThInfoData.ImageData> imagelist;
	/**
	 * One dot per shown picture, so its length is imagelist.size()-1, which is the modulus used to
	 * pick the highlighted dot.
	 */
	private ImageView tips[];
	/**
	 * Slot array that MyAdapter cycles through; it can be longer than the picture count because
	 * buImage adds copies.
	 */
	private ImageView[] mImageViews;
	private ViewPager viewPager;
	/**
	 * When this is "1", pictures load from getMaxPicPath instead of getFilepath; buImage ignores
	 * this flag and always uses getFilepath.
	 */
	private String isshow="";
	private int index;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkproof);
		initView();
	}
	private void initView(){
		mTitle = (TextView) findViewById(R.id.tv_title_content);
		getIntent().getStringExtra("title");
		mTitle.setText("积分详情");
		mBack = (RelativeLayout) findViewById(R.id.rlayout_back);
		isshow=getIntent().getStringExtra("isshow");
		mBack.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				finish();			
			}
		});
		mImg = (SmartImageView) findViewById(R.id.img_view);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
		// If the extra is missing this is null, and the pager is hidden by the else branch below.
		imagelist = (ArrayList<ThInfoData.ImageData>) getIntent().getSerializableExtra("imageList");
		// At least two entries are needed, because element 0 is skipped and a pager needs at least
		// one picture.
		if (imagelist != null && imagelist.size()>1) {
			tips = new ImageView[imagelist.size()-1];  
			index = getIntent().getIntExtra("index", 0);
	        for(int i=0; i<tips.length; i++){ 
	            ImageView imageView = new ImageView(this);  
	            imageView.setLayoutParams(new ViewGroup.LayoutParams(10,10));  
	            tips[i] = imageView;  
	            // Dot 0 starts highlighted even when the start index below is not 0, until a
	            // page-selected event updates it.
	            if(i == 0){  
	            	tips[i].setBackgroundResource(R.drawable.page_indicator_focused);  
	            }else{  
	            	tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);  
	            }  
	            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
	            		new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));  
	            layoutParams.leftMargin = 5;  
	            layoutParams.rightMargin = 5;
	            group.addView(imageView, layoutParams);  
	        }  
	        // pages are duplicated when there are too few images for endless paging
	        int len = imagelist.size()-1;
	        if (len == 3) {
	        	len = 6;
			} else if(len <= 2){
				len = 4;
			}
	        mImageViews = new ImageView[len];
	        if (isshow!=null&&"1".equals(isshow)) {
				for(int i=0;i<imagelist.size()-1;i++) {
					SmartImageView mSmartImageView = new SmartImageView(this);	
					// A path containing ImageListActivity.PIC_BD is handled as a local file,
					// decoded straight into a BitmapDrawable; any other path is treated as
					// relative and prefixed with Config.PIC_DOMAIN.
					if (imagelist.get(i+1).getMaxPicPath().indexOf(ImageListActivity.PIC_BD)>=0) {
						mSmartImageView.setImageDrawable(new BitmapDrawable(imagelist.get(i+1).getMaxPicPath()));
						mSmartImageView.setImageUrl(imagelist.get(i+1).getFilepath());
					} else {
						mSmartImageView.setImageUrl(Config.PIC_DOMAIN+ imagelist.get(i+1).getMaxPicPath());
					}
					mImageViews[i] = mSmartImageView;
				}

	        } else  {
				for(int i=0;i<imagelist.size()-1;i++) {
					SmartImageView mSmartImageView = new SmartImageView(this);	
					// Besides the PIC_BD test, a fileFrom of "1" also takes the local-file path
					// here.
					if (imagelist.get(i+1).getFilepath().indexOf(ImageListActivity.PIC_BD)>=0|| "1".equals(imagelist.get(i + 1).getFileFrom())) {

						mSmartImageView.setImageDrawable(new BitmapDrawable(imagelist.get(i+1).getFilepath()));
						mSmartImageView.setImageUrl(imagelist.get(i+1).getFilepath());
					} else {
						mSmartImageView.setImageUrl(Config.PIC_DOMAIN+imagelist.get(i+1).getFilepath());
					}
					mImageViews[i] = mSmartImageView;
				}
	        }
	        // Must run after the loops above, because it decides what to add by checking which
	        // slots are still null.
	        buImage();
			viewPager.setVisibility(View.VISIBLE);
	        viewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
	        // 设置一个监听器，当ViewPager中的页面改变时调用
	        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	            @Override
	            public void onPageSelected(int arg0) {
	                // The slot copies repeat the pictures in order, so position modulo the dot
	                // count gives the right dot; with 3 pictures in 6 slots, position 4 shows slot
	                // 4, a copy of picture 2, and lights dot 1.
	                setImageBackground(arg0 % tips.length);
	            }
				@Override
				public void onPageScrolled(int arg0, float arg1,
						int arg2) {
				}
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
	        });
	        // The saved index is used directly as the pager position; out-of-range values are not
	        // clamped here.
	        viewPager.setCurrentItem(index);
		} else {
			viewPager.setVisibility(View.GONE);
		}		
		// This single picture is separate from the pager; with no URL, or an empty one, the view
		// keeps the placeholder icon as its background and nothing is loaded.
		String url = getIntent().getStringExtra("url");
		mImg.setScaleType(ImageView.ScaleType.FIT_XY);
		if (url != null && !url.equals("")) {			
			Glide.with(this)
			.load(url)
			.placeholder(R.drawable.icon_add_picture)
			.error(R.drawable.icon_add_picture)
			.into(mImg);	
		} else {
			mImg.setBackgroundResource(R.drawable.icon_add_picture);		
		}
	}
	/**
	 * Fills empty slots with new views, because one view instance can only be attached in one
	 * place. If slot 1 is empty (1 picture), slots 1 to 3 all show picture 1. If slot 2 is empty
	 * (2 pictures), slots 2 and 3 show pictures 1 and 2. If slot 3 is empty (3 pictures), slots 3
	 * to 5 show pictures 1 to 3. With 4 or more pictures, nothing changes.
	 */
	public void buImage(){		
        if (mImageViews[1] == null){
			SmartImageView mSmartImageView = new SmartImageView(this);
			SmartImageView mSmartImageView2 = new SmartImageView(this);
			SmartImageView mSmartImageView3 = new SmartImageView(this);
        	if (imagelist.get(0+1).getFilepath().indexOf(ImageListActivity.PIC_BD)>=0|| "1".equals(imagelist.get(0 + 1).getFileFrom())) {
			// All three views share this one decoded drawable, while each gets its own view
			// object.
			BitmapDrawable drawable = new BitmapDrawable(imagelist.get(0 + 1).getFilepath());
				mSmartImageView.setImageDrawable(drawable);
				mSmartImageView2.setImageUrl(imagelist.get(0+1).getFilepath());
				mSmartImageView3.setImageUrl(imagelist.get(0+1).getFilepath());
				mSmartImageView2.setImageDrawable(drawable);
				mSmartImageView3.setImageDrawable(drawable);


			} else {
				mSmartImageView.setImageUrl(Config.PIC_DOMAIN + imagelist.get(0+1).getFilepath());
				mSmartImageView2.setImageUrl(Config.PIC_DOMAIN + imagelist.get(0+1).getFilepath());
				mSmartImageView3.setImageUrl(Config.PIC_DOMAIN + imagelist.get(0+1).getFilepath());
			}
			mImageViews[1] = mSmartImageView;
			mImageViews[2] = mSmartImageView2;
			mImageViews[3] = mSmartImageView3;
        	
		} else 	if (mImageViews[2] == null) {
			SmartImageView mSmartImageView = new SmartImageView(this);
			SmartImageView mSmartImageView1 = new SmartImageView(this);
				if (imagelist.get(0+1).getFilepath().indexOf(ImageListActivity.PIC_BD)>=0||
						"1".equals(imagelist.get(0 + 1).getFileFrom())) {
				mSmartImageView.setImageDrawable(new BitmapDrawable(imagelist.get(0+1).getFilepath()));
				mSmartImageView.setImageUrl(imagelist.get(0+1).getFilepath());
			} else {
				mSmartImageView.setImageUrl(Config.PIC_DOMAIN + imagelist.get(0+1).getFilepath());
			}
			if (imagelist.get(1+1).getFilepath().indexOf(ImageListActivity.PIC_BD)>=0||
					"1".equals(imagelist.get(1 + 1).getFileFrom())) {
				mSmartImageView1.setImageDrawable(new BitmapDrawable(imagelist.get(1+1).getFilepath()));
				mSmartImageView1.setImageUrl(imagelist.get(1+1).getFilepath());
			} else {
				mSmartImageView1.setImageUrl(Config.PIC_DOMAIN + imagelist.get(1+1).getFilepath());
			}
			mImageViews[2] = mSmartImageView;
			mImageViews[3] = mSmartImageView1;
		} else 	if (mImageViews[3] == null) {
			SmartImageView mSmartImageView = new SmartImageView(this);
			if (imagelist.get(0+1).getFilepath().indexOf(ImageListActivity.PIC_BD)>=0||
					"1".equals(imagelist.get(0 + 1).getFileFrom())) {
				mSmartImageView.setImageDrawable(new BitmapDrawable(imagelist.get(0+1).getFilepath()));
				mSmartImageView.setImageUrl(imagelist.get(0+1).getFilepath());
			} else {
				mSmartImageView.setImageUrl(Config.PIC_DOMAIN + imagelist.get(0+1).getFilepath());
			}
			SmartImageView mSmartImageView1 = new SmartImageView(this);
			if (imagelist.get(1+1).getFilepath().indexOf(ImageListActivity.PIC_BD)>=0||
					"1".equals(imagelist.get(1 + 1).getFileFrom())) {
				mSmartImageView1.setImageDrawable(new BitmapDrawable(imagelist.get(1+1).getFilepath()));
				mSmartImageView1.setImageUrl(imagelist.get(1+1).getFilepath());
			} else {
				mSmartImageView1.setImageUrl(Config.PIC_DOMAIN + imagelist.get(1+1).getFilepath());
			}
			SmartImageView mSmartImageView2 = new SmartImageView(this);
			if (imagelist.get(2+1).getFilepath().indexOf(ImageListActivity.PIC_BD)>=0||
					"1".equals(imagelist.get(2 + 1).getFileFrom())) {
				mSmartImageView2.setImageDrawable(new BitmapDrawable(imagelist.get(2+1).getFilepath()));
				mSmartImageView2.setImageUrl(imagelist.get(2+1).getFilepath());
			} else {
				mSmartImageView2.setImageUrl(Config.PIC_DOMAIN + imagelist.get(2+1).getFilepath());
			}
			mImageViews[3] = mSmartImageView;
			mImageViews[4] = mSmartImageView1;
			mImageViews[5] = mSmartImageView2;
		}
		
	}
	/**
	 * Highlights only the dot at selectItems; an index outside 0 to tips.length-1 leaves every dot
	 * unhighlighted.
	 */
	private void setImageBackground(int selectItems) {
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
		}
	}
	/**
	 * Reports a huge page count so swiping never reaches an end; every position maps to
	 * mImageViews[position % length], so the page object is the view itself.
	 */
	public class MyAdapter extends PagerAdapter {  
		  
		/**
		 * Detaches the slot view of the position leaving the pager, so the same view can be
		 * attached again when the cycle comes back to it.
		 */
		@Override  
		public void destroyItem(View container, int position, Object object) {  
		    ((ViewPager) container).removeView(mImageViews[position % mImageViews.length]);  
		}  
		  
		@Override  
		public Object instantiateItem(View container, int position) {  
		    ((ViewPager) container).addView(mImageViews[position % mImageViews.length], 0);  
		    // The view itself is returned as the page key, which isViewFromObject compares by
		    // identity.
		    return mImageViews[position % mImageViews.length];  
		}  
		  
		@Override  
		public int getCount() {  
		    return Integer.MAX_VALUE;  
		}  
		  
		@Override  
		public boolean isViewFromObject(View arg0, Object arg1) {  
		    return arg0 == arg1;  
		}

		
	}
}
