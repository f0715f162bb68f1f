/*
 * Feeds a ViewPager with image pages from a URL array and fakes endless scrolling with a very
 * large page count. The constructor builds two image views per URL, and every page position maps
 * onto them by modulo. Callers are expected to begin at getStartPosition so that paging backwards
 * has room. instantiateItem tags each view with its position so destroyItem can tell whether the
 * view still belongs to that page. A click on a page opens a dialog showing its image.
 */
package com.brinevan.logistics.plugin.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.loopj.android.image.SmartImageView;
import com.brinevan.logistics.baselibrary.R;

import java.util.ArrayList;
import java.util.List;

public class NewMyPagerAdapter extends PagerAdapter{

    private Context mContext;

    private List<ImageView> views = null;

    public static final int DEFAULT_SCROLL_CYCLE = 2000;

    private int scrollCycle = DEFAULT_SCROLL_CYCLE;

    private int startPosition = 100;

    private int imgCount = 0;
    private String[] imgUrl;
    /**
     * imgUrlBig is treated as a one-element URL array.
     */
    public NewMyPagerAdapter(Context context, String imgUrlBig) {
        this(context, new String[]{imgUrlBig});
    }

    public NewMyPagerAdapter(Context context, String[] imgUrl) {
        this.mContext = context;
        this.imgUrl = imgUrl;
        this.views = new ArrayList<>();
        // With URLs {a, b} this builds four views showing a, b, a, b; null or empty URLs get a
        // placeholder drawable instead.
        for (int i = 0; i < imgUrl.length * 2; i++) {
            SmartImageView imageView = new SmartImageView(mContext);
            if (imgUrl[i % imgUrl.length] == null || "".equals(imgUrl[i % imgUrl.length])) {
                imageView.setImageResource(R.drawable.shuffling_icon);
            }else{
                imageView.setImageUrl(imgUrl[i % imgUrl.length]);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }

            views.add(imageView);
        }

        // With three URLs there are six views, so paging starts at 600 and the count is 600 + 6 *
        // 2000 = 12600.
        this.startPosition = 100 * views.size();

        imgCount = imgUrl.length;
    }

    public int getStartPosition() {
        return startPosition;
    }

    @Override
    public int getCount() {
        return startPosition + views.size() * scrollCycle;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = views.get(position % views.size());
        // Only detach the view if it has not since been reused for another page.
        if (Integer.valueOf(position).equals(view.getTag())) {
            container.removeView(view);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = views.get(position % views.size());
        view.setTag(position);
        // A view still attached under an earlier page is moved into this container; a free view is
        // inserted at index 0.
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null) {
            System.out.println("-------------liu------------");
            viewGroup.removeView(view);
            container.addView(view);
        } else {
            container.addView(view, 0);
        }
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int k = imgUrl.length;
                // The URL is picked by position modulo the URL count, matching the image that view
                // was built from.
                int ik = position%k;
                tiredialog(imgUrl[ik]);

            }


        });
        return view;
    }

    public int getImgCount() {
        // Counts URLs, not the doubled list of views.
        return imgCount;
    }


    public void tiredialog(String imgUrl){
        final Dialog upDateDialog = new Dialog(mContext,R.style.Theme_dialog_new);
        upDateDialog.setContentView(R.layout.tiredetails_bigicon);
        SmartImageView ivbig = (SmartImageView) upDateDialog.findViewById(R.id.iv_big);
        RelativeLayout all = (RelativeLayout) upDateDialog.findViewById(R.id.all);
        ivbig.setImageUrl(imgUrl);
        upDateDialog.show();
        // Tapping the dialog's root layout dismisses it.
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
        upDateDialog.cancel();
            }
        });

    }

}
