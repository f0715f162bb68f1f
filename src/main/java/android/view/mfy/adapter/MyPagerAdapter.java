/*
 * Supplies ImageViews to a ViewPager that acts as endless: getCount returns startPosition plus
 * views.size() times scrollCycle, and every page index is mapped to a view by position modulo
 * views.size(). Images come either from drawable resource ids or from app-private files whose
 * names contain "_" + type + ".adv". Each source list is added twice, so every image has two
 * ImageViews. Callers read getStartPosition to pick the first page, and setImg can later replace
 * the views in place.
 */
package android.view.mfy.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 带行为的ViewPager示例Adapter
 *
 */
public class MyPagerAdapter extends PagerAdapter {

	public static final int DEFAULT_SCROLL_CYCLE = 2000;

	/**
	 * Holds each image twice; a view serves every page whose index differs by a multiple of
	 * views.size().
	 */
	private List<ImageView> views = null;
	private Context mContext;
	private int scrollCycle = DEFAULT_SCROLL_CYCLE;
	private int startPosition = 100;
	private int imgCount;

	public MyPagerAdapter(Context context, String type) {
		mContext = context;
		views = new ArrayList<ImageView>();
		// Always 300 here, however many files setImg loads afterwards.
		startPosition = startPosition * 3;
		imgCount = 0;
		setImg(type);
	}

	public MyPagerAdapter(Context context, int[] imgViews) {
		imgCount = 0;
		mContext = context;
		views = new ArrayList<ImageView>();
		for (int i = 0; i < imgViews.length * 2; i++) {
			ImageView img = new ImageView(mContext);
			// Wraps the second pass back to the start of the array, so 3 ids give resources
			// 0,1,2,0,1,2.
			img.setBackgroundResource(imgViews[i >= imgViews.length ? i - imgViews.length : i]);
			views.add(img);
		}
		// With 3 ids this gives 6 views and a start of 600; because 600 % 6 == 0, the first page
		// shows views[0].
		startPosition = startPosition * views.size();
		imgCount = imgViews.length;
	}

	public int getStartPosition() {
		return startPosition;
	}
	
	/**
	 * Returns the loaded image count on success, 0 when fewer than two files match (the current
	 * views are kept), and -1 after a partial or failed load.
	 */
	public int setImg(String type){
		int result = 0;	
		String[] fileList = mContext.fileList();
		List<String> flist = new ArrayList<String>();
		if(fileList!=null){
			for(String fn : fileList){
				// Substring match, so the pattern may appear anywhere in the file name.
				if(fn.contains("_"+type+".adv")){
					flist.add(fn);
				}
			}
		}
		// With fewer than two matches the current views stay untouched; in the file constructor
		// they stay empty, so getCount returns 0.
		if(flist.size()<2){
			return 0;
		}
		List<ImageView> imgs = new ArrayList<ImageView>();
		try {
			Bitmap b = null;
			for (int i = 0; i < (flist.size()*2); i++) {
				// Any open or close failure jumps to the catch and leaves imgs shorter than
				// flist.size() * 2.
				InputStream in = mContext.openFileInput(flist.get(i >= flist.size() ? i - flist.size() : i));
				try {
					b = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
				ImageView img = new ImageView(mContext);
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				img.setImageBitmap(b);
				imgs.add(img);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Partial or failed load: release the bitmaps already decoded and report failure
		if(imgs.size()<(flist.size()*2)){
			for(ImageView img : imgs){
				BitmapDrawable bd = (BitmapDrawable) img.getDrawable();
				if (!bd.getBitmap().isRecycled()) {
					bd.getBitmap().recycle();
				}
			}
			return -1;
		}
		views.clear();
		views.addAll(imgs);
		// imgCount counts files, not views; with 3 files views holds 6 and imgCount is 3.
		result = imgCount = flist.size();
		return result;
	}

	@Override
	public int getCount() {
		// Example: 3 images give 6 views and start 600, so the count is 600 + 6 * 2000 = 12600
		// pages. Without views there is no page.
		return views.isEmpty() ? 0 : startPosition + views.size() * scrollCycle;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Uses the same modulo mapping as instantiateItem, so it removes whichever view that page
		// used.
		container.removeView(views.get(position % views.size()));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = views.get(position % views.size());
		// Because pages wrap, a view that is still attached can be requested again; it is detached
		// from its old parent before being added.
		ViewGroup vg = (ViewGroup) v.getParent();
		if (vg != null) {
			System.out.println("-------------liu------------");
			vg.removeView(v);
			container.addView(v);
		} else {
			container.addView(v, 0);
		}
		return v;
	}
	
	public int getImgCount(){
		return imgCount;
	}
	
}
