/*
 * Shows one tire product's details, fetched over the network by the goods id passed in the intent.
 * init wires the text views and pager and calls LoadData, which runs a GetDataThread that reports
 * back through mHandler. A 1001 message fills every text field, builds the image URL array, and
 * sets up either a single tappable picture or an auto-scrolling pager with dot indicators.
 * GuidePageChangeListener keeps the dots in step with the pager, and the lifecycle methods pause
 * and resume the scrolling and clear pending work on destroy.
 */
package com.brinevan.logistics.plugin.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.mfy.view.AutoScrollViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.brinevan.driversec.util.GetConfig;
import com.brinevan.logistics.activity.BaseActivity;
import com.brinevan.logistics.baselibrary.R;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.plugin.adapter.NewMyPagerAdapter;
import com.brinevan.logistics.plugin.data.TireDetailsData;
import com.brinevan.logistics.util.Tools;

/**
 * 轮胎详情
 */

public class TireDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Starts auto-scrolling only after a response has installed pagerAdapter. onPause and onResume
     * stop and restart it around the activity being hidden.
     */
    AutoScrollViewPager advPager;
    private NewMyPagerAdapter pagerAdapter;
    private GetDataThread mThread;
    private ProgressDialog mDialog;
    /**
     * Starts empty and is handed to GetDataThread; the handler replaces it with the parsed
     * response.
     */
    private TireDetailsData data = new TireDetailsData();
    private String url;
    private TextView tv_address;//买方信息
    private TextView tv_brandName;//品牌
    private TextView tv_goodsType;//轮胎型号
    private TextView tv_isHaveTube;//是否有内胎
    private TextView tv_tyreSpecifications;//规格
    private TextView tv_patternType;//花纹类型
    private TextView tv_patternDepth;//花纹深度
    private TextView tv_hierarchy;//层级
    private TextView tv_inch;//轮胎英寸
    private TextView tv_steelOrVacuum;//钢丝胎,真空胎
    private TextView tv_service;//备注
    private SmartImageView iv_only_onepic;
    /**
     * Image URLs taken from the response. They are used both by the pager adapter and by the
     * single-image click handler.
     */
    private String[] imageUrl;

    @Override
    public void onPause() {
        // Auto-scrolling is stopped while the activity is paused, so the pager does not advance
        // off screen.
        advPager.stopAutoScroll();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scrolling resumes only after data has produced an adapter. Before the first response
        // there is nothing to scroll.
        if (pagerAdapter != null) {
            advPager.startAutoScroll();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the progress dialog and interrupts any running request. Removing all callbacks
        // and messages then ensures that no late message updates views of a destroyed activity.
        CommonMethod();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tire_details);
        init();
    }

    private void init() {
        ((RelativeLayout) findViewById(R.id.rlayout_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_content)).setText("商品详情");

        // The goods id comes from StoresDetailsActivity's item click and selects which product's
        // detail URL is requested.
        String goodsId = getIntent().getStringExtra("goodsId");
        url = GetConfig.getInstance().TYTyreGoodsDesc(goodsId);
        // Requested before the views are looked up. This works because mHandler runs on the main
        // thread and handles the response only after onCreate completes.
        LoadData(url);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_brandName = (TextView) findViewById(R.id.tv_brandName);
        tv_goodsType = (TextView) findViewById(R.id.tv_goodsType);
        tv_isHaveTube = (TextView) findViewById(R.id.tv_isHaveTube);
        tv_tyreSpecifications = (TextView) findViewById(R.id.tv_tyreSpecifications);
        tv_patternType = (TextView) findViewById(R.id.tv_patternType);
        tv_patternDepth = (TextView) findViewById(R.id.tv_patternDepth);
        tv_hierarchy = (TextView) findViewById(R.id.tv_hierarchy);
        tv_inch = (TextView) findViewById(R.id.tv_inch);
        tv_steelOrVacuum = (TextView) findViewById(R.id.tv_steelOrVacuum);
        tv_service = (TextView) findViewById(R.id.tv_service);

        iv_only_onepic = (SmartImageView) findViewById(R.id.iv_only_onepic);


        // Must run within init, because advPager is dereferenced by onPause, onResume and the 1001
        // handler.
        initViewPager();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rlayout_back) {
            finish();
        }
    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message first ends the current request and hides the dialog, whatever the
            // outcome.
            CommonMethod();
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    // msg.obj is cast to TireDetailsData and each getter's text is copied into its
                    // matching field.
                    data = (TireDetailsData) msg.obj;
                    tv_address.setText(data.getAddress());
                    tv_brandName.setText(data.getBrandName());
                    tv_goodsType.setText(data.getGoodsType());
                    tv_isHaveTube.setText(data.getIsHaveTube());
                    tv_tyreSpecifications.setText(data.getTyreSpecifications());
                    tv_patternType.setText(data.getPatternType());
                    tv_patternDepth.setText(data.getPatternDepth());
                    tv_hierarchy.setText(data.getHierarchy());
                    tv_inch.setText(data.getInch());
                    tv_steelOrVacuum.setText(data.getSteelOrVacuum());
                    tv_service.setText(data.getService());

                    // Flattens the image list into plain URLs. For example, three images yield a
                    // three-element array in list order.
                    imageUrl = new String[data.getImageList().size()];
                    for (int i = 0; i < imageUrl.length; i++) {
                        imageUrl[i] = data.getImageList().get(i).getImgUrl();
                    }

                    pagerAdapter = new NewMyPagerAdapter(TireDetailsActivity.this, imageUrl);
                    advPager.setAdapter(pagerAdapter);

                    //设置图片滚动指示器
                    ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
                    // One indicator dot is made per image the adapter reports. The dots are stored
                    // in imageViews so onPageSelected can recolour them later.
                    imageViews = new ImageView[pagerAdapter.getImgCount()];
                    for (int i = 0; i < pagerAdapter.getImgCount(); i++) {
                        ImageView imageView = new ImageView(TireDetailsActivity.this);
                        // 设置小圆点imageview的参数
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);//创建一个宽高均为20 的布局
                        // The dots are sized 20 by 20 pixels with 3-pixel side margins. These are
                        // LinearLayout params, so the viewGroup container is expected to be a
                        // LinearLayout.
                        layoutParams.setMargins(3, 0, 3, 0);//设置小圆点左右之间的间隔
                        imageView.setLayoutParams(layoutParams);
                        imageView.setPadding(20, 0, 20, 0);
                        imageViews[i] = imageView;

                        // Only the first dot starts focused, matching the pager opening on its
                        // first page.
                        if (i == 0) {
                            imageViews[i].setBackgroundResource(R.drawable.page_indicator_focused);//默认选中第一张图片
                        } else {
                            imageViews[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
                        }
                        //将imageviews添加到小圆点视图组(LinearLayout对象)
                        group.addView(imageViews[i]);
                    }
                    //如果商家只上传了一张照片,直接显示一张图片,否则显示多图
                    if (imageUrl.length == 1) {
                        // With exactly one image, a plain SmartImageView shows it, and tapping
                        // opens the large-image dialog. Any other count, including zero, reveals
                        // the pager instead.
                        iv_only_onepic.setVisibility(View.VISIBLE);
                        iv_only_onepic.setImageUrl(imageUrl[0]);
                        iv_only_onepic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tiredialog(imageUrl[0]);
                            }
                        });
                    } else {
                        advPager.setVisibility(View.VISIBLE);
                    }
                    // Scrolling starts here for the first load; later resumes are handled in
                    // onResume now that pagerAdapter is set.
                    advPager.startAutoScroll();
                    break;
                case 1002:
                    String result = (String) msg.obj;
                    Tools.showToast(TireDetailsActivity.this, result);
                    break;
                case 4:
                    Tools.showToast(TireDetailsActivity.this,
                            getResources().getString(
                                    R.string.net_not_connected));
                    break;
            }
        }
    };

    Bitmap bp = null;

    /**
     * Same request guard as in the stores screen: a running thread blocks a new call, a lingering
     * one is interrupted and replaced, and no network sends message 4.
     */
    private void LoadData(String path) {
        if (Tools.isNetworkConnected(this)) {

            if (mThread != null && mThread.isRunning()) {
                // 正在请求中..
                return;
            }
            if (mThread != null && mThread.isAlive()) {
                mThread.interrupt();
                mThread = null;
            }
            // The progress dialog is created once and reused on later calls.
            showProgressDialog();
            mThread = new GetDataThread(this, mHandler, path, data);
            mThread.start();
        } else {
            mHandler.sendEmptyMessage(4);
        }

    }

    float scaleWidth;
    float scaleHeight;
    private ImageView[] imageViews;

    /**
     * Attaches the listener that updates the indicator dots whenever the pager changes page.
     */
    private void initViewPager() {
        advPager = (AutoScrollViewPager) findViewById(R.id.adv_pager);
        advPager.setOnPageChangeListener(new GuidePageChangeListener());
    }

    private final class GuidePageChangeListener implements
            ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Maps the pager index onto the dot range with a modulo. For example, with 3 dots, index 5
         * gives 5 % 3 = 2, so only the third dot is focused.
         */
        @Override
        public void onPageSelected(int index) {
            // 设置图片滚动指示器背景
            int currIndex = index % imageViews.length;
            for (int i = 0; i < imageViews.length; i++) {
                if (currIndex != i) {
                    imageViews[i]
                            .setBackgroundResource(R.drawable.page_indicator_unfocused);
                } else {
                    imageViews[i]
                            .setBackgroundResource(R.drawable.page_indicator_focused);
                }
            }
        }
    }

    /**
     * 显示轮胎详情的大图
     */
    public void tiredialog(String url_text) {

        // Opens a full-size view of one image in a themed dialog.
        final Dialog upDateDialog = new Dialog(this, R.style.Theme_dialog_new);

        upDateDialog.setContentView(R.layout.tiredetails_bigicon);

        SmartImageView iv_big = (SmartImageView) upDateDialog.findViewById(R.id.iv_big);

        RelativeLayout all = (RelativeLayout) upDateDialog.findViewById(R.id.all);

        // The image starts loading from the given URL before the dialog is shown.
        iv_big.setImageUrl(url_text);

        // A tap anywhere on the dialog's root layout cancels it.
        upDateDialog.show();

        //任意点击,dialog消失
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upDateDialog.cancel();
            }
        });
    }

    /**
     * Closes the dialog and clears mThread so a later LoadData call can start a new request.
     */
    private void CommonMethod() {
        dismissProgressDialog();
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    /**
     * Builds the dialog lazily on first use and keeps it for the whole activity.
     */
    public void showProgressDialog() {
        if (mDialog == null)
            mDialog = Tools.createProgressDialog(this);
        mDialog.show();
    }

    /**
     * 取消进度对话框
     */
    public void dismissProgressDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

}
