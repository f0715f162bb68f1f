/*
 * Shows one vehicle's transport order as a vertical timeline of status points, times, step photos
 * and a return-document count, and lets the user enlarge photos or open the screens that add them.
 * The host CarDetailActivity supplies the order ids, car name, driver name and phone number, and
 * the progress dialog. Data flows from loadData, which starts a GetDataThread, to mHandler, which
 * stores the parsed GetCarStatusData in mData and calls updateView. updateView rebuilds the view
 * lists, colours the points up to the current status, fills the images and times, and then calls
 * changeHeight to size the connector lines. A reload is started by getData, by the status
 * broadcast registered in initView, and by every onActivityResult; onDestroy unregisters the
 * receiver and interrupts a running fetch.
 */
package com.brinevan.logistics.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.loopj.android.image.SmartImageView;
import com.brinevan.logistics.activity.CarDetailActivity;
import com.brinevan.logistics.activity.ImageListActivity;
import com.brinevan.logistics.activity.LoadActivity;
import com.brinevan.logistics.activity.LogisticsSteel;
import com.brinevan.logistics.activity.PhotoActivity;
import com.brinevan.logistics.data.GetCarStatusData;
import com.brinevan.logistics.data.ThInfoData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.ui.RoundCornerImageView;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.DisplayUtil;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("static-access")
public class CarStatusFragment extends BaseFragment implements View.OnClickListener{
	private RoundCornerImageView img8,iv_photo_8_1;     //自带矩形圆角的图片。
	private View layout1,layout2,layout3,layout4,layout5,layout6,layout7,layout8;
	private ImageView line2,line3,line4,line5,line6,line7,line8;
	private ImageView pointIV1,pointIV2,pointIV3,pointIV4,pointIV5,pointIV6,pointIV7,pointIV8;
	private SmartImageView img3,img4,img5,img6,img7;              //封装了网络数据获取的图片控件。
	/**
	 * Second image view per step (v_photo_*), hidden when the view is built; clicks open
	 * LoadActivity or ImageListActivity instead of the photo viewer.
	 */
	private SmartImageView vimg3,vimg4,vimg5,vimg6,vimg7,vimg8;
	private RelativeLayout la7;
	private TextView statusTV1,statusTV2,statusTV3,statusTV4,statusTV5,statusTV6,statusTV7,statusTV8;
	private TextView tv_total_number;
	private TextView timeD1,timeD2,timeD3,timeD4,timeD5,timeD6,timeD7,timeD8;
	private TextView timeH1,timeH2,timeH3,timeH4,timeH5,timeH6,timeH7,timeH8;
	private TextView evaluateTV;     //评价
	private ImageView evaluateIV;  
	/**
	 * Shown through setSmartImageView only when the matching lead-seal list has a first entry; a
	 * click enlarges that same first file.
	 */
	private SmartImageView iv_one,iv_two;    //铅封
	/**
	 * Copied from the host activity in initView and sent to LoadActivity, ImageListActivity and
	 * the status URL.
	 */
	private String loadingBillId;
	private String tranOrderId;
	/**
	 * Copied from the host in initView(View); shown in the order-number label and passed to
	 * ImageListActivity.
	 */
	private String wayBillId;
	private TextView orderNum;


	/**
	 * Starts as an empty object handed to GetDataThread, then is replaced by the object mHandler
	 * receives with code 1001; updateView and onClick read only this field.
	 */
	private GetCarStatusData mData = new GetCarStatusData();
	/**
	 * Static, so shared by every instance of this fragment. Rebuilt in each updateView and indexed
	 * by timeline position, with step 7 left out, so index 6 holds the step-8 view.
	 */
	private static List<ImageView> mImageViews;
	/**
	 * Created once for the class and cleared before each refill, unlike the other three lists,
	 * which are re-created on every update.
	 */
	private static List<ImageView> mImageLineViews = new ArrayList<ImageView>();
	private static List<TextView> mTextViews;
	private static List<View> mViews;
	private static final String TAG = "CarStatusFragment";
	/**
	 * Gates the Log.d calls in setSmartImageView and dismissProgressDialog.
	 */
	private static final boolean DEBUG = LogisticsSteel.GLOBAL_DEBUG;
	private GetDataThread mThread;
	/**
	 * Used only as the request code for startActivityForResult. Its value 0 is not the same as
	 * Activity.RESULT_OK, which is -1.
	 */
	private static final int RESULT_OK = 0;
	/**
	 * Number of timeline points held in mImageViews, mTextViews and mViews: steps 1 to 6 plus step
	 * 8.
	 */
	private static final int COUNT = 7;
	private boolean flag = false;
	/**
	 * Id from the host activity, sent to LoadActivity; loadData reads a separate carId from
	 * preferences for the status URL.
	 */
	private String carId;
	private int[] indexes;
	Integer in;
	

	/**
	 * Date and time rows for steps 3 to 8; changeHeight shows or hides the rows for steps 3 to 6
	 * and 8.
	 */
	private LinearLayout layout_time_3, layout_time_4, layout_time_5, layout_time_6, layout_time_7, layout_time_8;

	/**
	 * The host must be a CarDetailActivity, or the casts throw ClassCastException. Nothing is
	 * fetched here; loading starts only through getData, the status broadcast or onActivityResult.
	 */
	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_car_status, null);
		tranOrderId = ((CarDetailActivity)getActivity()).tranOrderId;
		loadingBillId = ((CarDetailActivity)getActivity()).loadingBillId;
		carId = ((CarDetailActivity)getActivity()).carId;
		initView(view);
		return view;
	}

	/**
	 * Binds every widget of the inflated layout, wires the click listeners to onClick and
	 * registers the status receiver on the host activity.
	 */
	private void initView(View view){
		layout1 = (View) view.findViewById(R.id.layout_1);
		layout2 = (View) view.findViewById(R.id.layout_2);
		layout3 = (View) view.findViewById(R.id.layout_3);
		layout4 = (View) view.findViewById(R.id.layout_4);
		layout5 = (View) view.findViewById(R.id.layout_5);
		layout6 = (View) view.findViewById(R.id.layout_6);
		layout7 = (View) view.findViewById(R.id.layout_7);
		layout8 = (View) view.findViewById(R.id.layout_8);
		la7 = (RelativeLayout) view.findViewById(R.id.la7);

		pointIV1 = (ImageView) view.findViewById(R.id.iv_point_1);
		pointIV2 = (ImageView) view.findViewById(R.id.iv_point_2);
		pointIV3 = (ImageView) view.findViewById(R.id.iv_point_3);
		pointIV4 = (ImageView) view.findViewById(R.id.iv_point_4);
		pointIV5 = (ImageView) view.findViewById(R.id.iv_point_5);
		pointIV6 = (ImageView) view.findViewById(R.id.iv_point_6);
		pointIV7 = (ImageView) view.findViewById(R.id.iv_point_7);
		pointIV8 = (ImageView) view.findViewById(R.id.iv_point_8);
		
		line2 = (ImageView) view.findViewById(R.id.line_2);
		line3 = (ImageView) view.findViewById(R.id.line_3);
		line4 = (ImageView) view.findViewById(R.id.line_4);
		line5 = (ImageView) view.findViewById(R.id.line_5);
		line6 = (ImageView) view.findViewById(R.id.line_6);
		line7 = (ImageView) view.findViewById(R.id.line_7_0);
		line8 = (ImageView) view.findViewById(R.id.line_8);
		statusTV1 = (TextView) view.findViewById(R.id.tv_status_1);
		statusTV2 = (TextView) view.findViewById(R.id.tv_status_2);
		statusTV3 = (TextView) view.findViewById(R.id.tv_status_3);
		statusTV4 = (TextView) view.findViewById(R.id.tv_status_4);
		statusTV5 = (TextView) view.findViewById(R.id.tv_status_5);
		statusTV6 = (TextView) view.findViewById(R.id.tv_status_6);
		statusTV7 = (TextView) view.findViewById(R.id.tv_status_7);
		statusTV8 = (TextView) view.findViewById(R.id.tv_status_8);
		tv_total_number = (TextView) view.findViewById(R.id.tv_total_number);
		evaluateTV = (TextView) view.findViewById(R.id.tv_evaluate);
		evaluateIV = (ImageView) view.findViewById(R.id.iv_evaluate);

		timeD1 = (TextView) view.findViewById(R.id.tv_time_1_d);
		timeH1 = (TextView) view.findViewById(R.id.tv_time_1_h);
		timeD2 = (TextView) view.findViewById(R.id.tv_time_2_d);
		timeH2 = (TextView) view.findViewById(R.id.tv_time_2_h);
		timeD3 = (TextView) view.findViewById(R.id.tv_time_3_d);
		timeH3 = (TextView) view.findViewById(R.id.tv_time_3_h);
		timeD4 = (TextView) view.findViewById(R.id.tv_time_4_d);
		timeH4 = (TextView) view.findViewById(R.id.tv_time_4_h);
		timeD5 = (TextView) view.findViewById(R.id.tv_time_5_d);
		timeH5 = (TextView) view.findViewById(R.id.tv_time_5_h);
		timeD6 = (TextView) view.findViewById(R.id.tv_time_6_d);
		timeH6 = (TextView) view.findViewById(R.id.tv_time_6_h);
		timeD7 = (TextView) view.findViewById(R.id.tv_time_7_d);
		timeH7 = (TextView) view.findViewById(R.id.tv_time_7_h);
		timeD8 = (TextView) view.findViewById(R.id.tv_time_8_d);
		timeH8 = (TextView) view.findViewById(R.id.tv_time_8_h);
        

		img3 = (SmartImageView) view.findViewById(R.id.iv_photo_3);
		img4 = (SmartImageView) view.findViewById(R.id.iv_photo_4);
		img5 = (SmartImageView) view.findViewById(R.id.iv_photo_5);
		img6 = (SmartImageView) view.findViewById(R.id.iv_photo_6);
		img7 = (SmartImageView) view.findViewById(R.id.iv_photo_7_0);
		img8 = (RoundCornerImageView) view.findViewById(R.id.iv_photo_8);
		iv_photo_8_1 = (RoundCornerImageView) view.findViewById(R.id.iv_photo_8_1);

		vimg3 = (SmartImageView) view.findViewById(R.id.v_photo_3);
		vimg4 = (SmartImageView) view.findViewById(R.id.v_photo_4);
		vimg5 = (SmartImageView) view.findViewById(R.id.v_photo_5);
		vimg6 = (SmartImageView) view.findViewById(R.id.v_photo_6);
		vimg7 = (SmartImageView) view.findViewById(R.id.v_photo_7_0);
		vimg8 = (SmartImageView) view.findViewById(R.id.v_photo_8);
		// These start hidden; setSmartImageView changes only its first view argument, so
		// updateView keeps them hidden.
		vimg3.setVisibility(View.GONE);
		vimg4.setVisibility(View.GONE);
		vimg5.setVisibility(View.GONE);
		vimg6.setVisibility(View.GONE);
		vimg7.setVisibility(View.GONE);
		vimg8.setVisibility(View.GONE);
		wayBillId = ((CarDetailActivity)getActivity()).wayBillId;
		ordersuccer = (TextView) view.findViewById(R.id.ordersuccer);
		orderNum = (TextView) view.findViewById(R.id.orderNum);
		orderNum.setText("订单编号:" +wayBillId);

		layout_time_3 = (LinearLayout) view.findViewById(R.id.layout_time_3);
		layout_time_4 = (LinearLayout) view.findViewById(R.id.layout_time_4);
		layout_time_5 = (LinearLayout) view.findViewById(R.id.layout_time_5);
		layout_time_6 = (LinearLayout) view.findViewById(R.id.layout_time_6);
		layout_time_7 = (LinearLayout) view.findViewById(R.id.layout_time_7);
		layout_time_8 = (LinearLayout) view.findViewById(R.id.layout_time_8);



		iv_one = (SmartImageView) view.findViewById(R.id.iv_one);
		iv_two = (SmartImageView) view.findViewById(R.id.iv_two);
		// Both lead-seal thumbnails go to onClick, which enlarges the first file of the matching
		// list.
		iv_one.setOnClickListener(this);
		iv_two.setOnClickListener(this);
		
		
		
		// Each click is dispatched by view id in onClick: iv_photo_* enlarge a photo, v_photo_*
		// open the upload screens, and the return-file views open the image list.
		img3.setOnClickListener(this);
		img4.setOnClickListener(this);
		img5.setOnClickListener(this);
		img6.setOnClickListener(this);
		img7.setOnClickListener(this);
		img8.setOnClickListener(this);
		iv_photo_8_1.setOnClickListener(this);
		vimg3.setOnClickListener(this);
		vimg4.setOnClickListener(this);
		vimg5.setOnClickListener(this);
		vimg6.setOnClickListener(this);
		vimg7.setOnClickListener(this);
		vimg8.setOnClickListener(this);


		
		carDetail = (TextView) view.findViewById(R.id.tv_car_detail);
		carUser = (TextView) view.findViewById(R.id.tv_car_user);
		ImageView makePhone = (ImageView) view.findViewById(R.id.iv_make_phone);
		makePhone.setOnClickListener(this);

		// Any broadcast with this action makes finishReceiver call loadData. The receiver is
		// registered on the activity, so onDestroy must unregister it from that same activity.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.brinevan.logistics.carstatus.broadcast");
		getActivity().registerReceiver(finishReceiver, intentFilter);
	}
	private TextView ordersuccer;

	/**
	 * Called by mHandler after a successful fetch. Returns at once if the fragment is detached,
	 * because the code below uses the host activity and its resources.
	 */
	private void updateView(){
		if(!isAdded() || getActivity() == null){
			return;
		}
		// currStatus codes map to timeline positions: 0→1, 9→2, 10→3, 20→4, 30→5, 40→6, 50→7. Any
		// other code, null included, leaves the point colours and the status text as they were.
		String str = mData.getCurrStatus();
		
		// The lists must be rebuilt before setIVColor indexes into them, and before any click
		// handler reads mTextViews.
		initIVList();
		initTVList();
		initViewList();
		if("0".equals(str)){
			setIVColor(1);
			setTVColor(1);
			setVisiable(1);
			ordersuccer.setText("待运输");
		}else if("9".equals(str)){
			setIVColor(2);
			setTVColor(2);
			setVisiable(2);
			setSmartImageView(2,img3,vimg3, mData.getArriveCkImg());
			ordersuccer.setText("待装车");
		}else if("10".equals(str)){
			setIVColor(3);
			setTVColor(3);
			setVisiable(3);
			ordersuccer.setText("到达仓库");
		}else if("20".equals(str)){
			setIVColor(4);
			setTVColor(4);
			setVisiable(4);
			ordersuccer.setText("提货完成");
		}else if("30".equals(str)){
			setIVColor(5);
			setTVColor(5);
			setVisiable(5);
			ordersuccer.setText("到达卸货点");
		}else if("40".equals(str)){
			setIVColor(6);
			setTVColor(6);
			setVisiable(6);
			ordersuccer.setText("卸货完成");

			// The connector to step 7 turns orange only in status 40, and only when an unload-wait
			// image exists.
			if(!TextUtils.isEmpty(mData.getWaitUnloadImg()) && !"".equals(mData.getWaitUnloadImg())){
				line7.setBackgroundColor(getActivity().getResources().getColor(R.color.bg_orange));
			}
			
		}else if("50".equals(str)){
			// Position 7 is the last list entry, pointIV8, so every point turns orange.
			setIVColor(7);
			setTVColor(7);
			setVisiable(7);
			ordersuccer.setText("电子返单");
		}
		// Step photos are set for every status, so a step shows its photo whenever a path exists,
		// whatever the current position is.
		setSmartImageView(2,img3,vimg3, mData.getArriveCkImg());
		setSmartImageView(3,img4,vimg4, mData.getLoadImg());
		setSmartImageView(4,img5,vimg5, mData.getTransitImg());
		setSmartImageView(5,img6,vimg6, mData.getWaitUnloadImg());

		// Each lead-seal thumbnail shows only the first file of its list; a null or empty list
		// leaves the view as it was.
		if(mData.getLeadSealOneImg() != null && mData.getLeadSealOneImg().size() != 0){
			setSmartImageView(5,iv_one,vimg6, mData.getLeadSealOneImg().get(0).getFilepath());
		}
		if(mData.getLeadSealTwoImg() != null && mData.getLeadSealTwoImg().size() != 0){
			setSmartImageView(5,iv_two,vimg6, mData.getLeadSealTwoImg().get(0).getFilepath());
		}

		// Example: three return files give 共3张, img8 shows file index 2 and iv_photo_8_1 file
		// index 1. With one file only img8 is set and iv_photo_8_1 keeps its earlier state; with
		// none both are hidden.
		tv_total_number.setText("共"+mData.getFdFileList().size()+"张");
		if (mData.getFdFileList().size() == 1) {
			setSmartImageView(6,img8,vimg8, mData.getFdFileList().get(0).getFilepath());
		}else if(mData.getFdFileList().size() >=2){
			int index = mData.getFdFileList().size() - 1;
			int index2 = mData.getFdFileList().size() - 2;
			setSmartImageView(6,img8,vimg8, mData.getFdFileList().get(index).getFilepath());
			setSmartImageView(7,iv_photo_8_1,vimg8, mData.getFdFileList().get(index2).getFilepath());
		}else{
			setSmartImageView(6,img8,vimg8, "");
			setSmartImageView(7,iv_photo_8_1,vimg8, "");
		}


		
		// splitTime splits each time value into a date part and a time part; a value that isn't
		// exactly two space-separated parts blanks both text views.
		String timeStr = "";
		String[] split;
		//下单时间
		timeStr = mData.getOrderTime();
		split = splitTime(timeStr);
		timeD1.setText(split[0]);
		timeH1.setText(split[1]);
		
		//待装车时间
		timeStr = mData.getWaitLoadTime();
		split = splitTime(timeStr);
		timeD2.setText(split[0]);
		timeH2.setText(split[1]);
		//到达仓库时间
		timeStr = mData.getArriveCkTime();
		split = splitTime(timeStr);
		timeD3.setText(split[0]);
		timeH3.setText(split[1]);
		//提货完成
		timeStr = mData.getLoadTime();
		split = splitTime(timeStr);
		timeD4.setText(split[0]);
		timeH4.setText(split[1]);
		//到达卸货点时间
		timeStr = mData.getTransitTime();
		split = splitTime(timeStr);
		timeD5.setText(split[0]);
		timeH5.setText(split[1]);
		//卸货完成时间
		timeStr = mData.getWaitUnloadTime();
		split = splitTime(timeStr);
		timeD6.setText(split[0]);
		timeH6.setText(split[1]);
		//电子返单时间
		if(!TextUtils.isEmpty(mData.getFdTime()) && !"".equals(mData.getFdTime())){
			timeStr =  mData.getFdTime();
			split = splitTime(timeStr);
			timeD8.setText(split[0]);
			timeH8.setText(split[1]);
		}
		// Car name and driver name come straight from the host activity, not from mData.
		carDetail.setText(((CarDetailActivity)getActivity()).carName);
		carUser.setText(((CarDetailActivity)getActivity()).carUserName);
		
		// 动态修改参数
		changeHeight();
	}

	/**
	 * Because the list is re-created first, the size check cannot match and the list is always
	 * refilled. The points go in timeline order, without pointIV7.
	 */
	private void initIVList(){
		mImageViews = new ArrayList<ImageView>();
		if(mImageViews.size() == COUNT){
			return;
		}
		mImageViews.clear();
		mImageViews.add(pointIV1);
		mImageViews.add(pointIV2);
		mImageViews.add(pointIV3);
		mImageViews.add(pointIV4);
		mImageViews.add(pointIV5);
		mImageViews.add(pointIV6);
		mImageViews.add(pointIV8);

		// Connectors in the same order, without line7; updateView colours line7 directly in status
		// 40.
		mImageLineViews.clear();
		mImageLineViews.add(line2);
		mImageLineViews.add(line3);
		mImageLineViews.add(line4);
		mImageLineViews.add(line5);
		mImageLineViews.add(line6);
		mImageLineViews.add(line8);
	}
	/**
	 * Same rebuild as initIVList; statusTV7 is left out, so index 6 is statusTV8, which onClick
	 * uses as the step-7 title.
	 */
	private void initTVList(){
		mTextViews = new ArrayList<TextView>();
		if(mTextViews.size() == COUNT){
			return;
		}
		mTextViews.clear();
		mTextViews.add(statusTV1);
		mTextViews.add(statusTV2);
		mTextViews.add(statusTV3);
		mTextViews.add(statusTV4);
		mTextViews.add(statusTV5);
		mTextViews.add(statusTV6);
		mTextViews.add(statusTV8);

	}

	/**
	 * Same rebuild for the step containers, without layout7.
	 */
	private void initViewList(){
		mViews = new ArrayList<View>();
		if(mViews.size() == COUNT){
			return;
		}
		mViews.clear();
		mViews.add(layout1);
		mViews.add(layout2);
		mViews.add(layout3);
		mViews.add(layout4);
		mViews.add(layout5);
		mViews.add(layout6);
		mViews.add(layout8);

	}

	private void orderState(){
	}

	/**
	 * Colours points 1 to position orange and the rest grey. Example: position 3 makes pointIV1 to
	 * 3 orange and pointIV4, 5, 6 and 8 grey. initIVList must have run first, or mImageViews is
	 * null.
	 */
	private void setIVColor(int position){
		for(int i=1; i<=COUNT; i++){
			if(i<=(position)){
				mImageViews.get(i-1).setImageResource(R.drawable.orange_point);
			}else  {
				mImageViews.get(i-1).setImageResource(R.drawable.gray_point);
			}
		}
	}
	
	private void setTVColor(int position){
		for(int i=1; i<=COUNT; i++){
		}

	}
	
	private void setVisiable(int  position){
	}
	/**
	 * 上传图片显示。
	 * @param status
	 * @param smartImageView
	 * @param imgView
	 * @param url
	 */
	private void setSmartImageView(int status, SmartImageView smartImageView, SmartImageView imgView,String url){
		if(DEBUG)
			Log.d(TAG, "setSmartImageView=" + url);
		// A null or empty path hides the view. Otherwise the path is appended to Config.PIC_DOMAIN
		// and loaded, so the server paths must be relative to that domain.
		if(TextUtils.isEmpty(url) || "".equals(url)){
			smartImageView.setVisibility(View.GONE);
		} else{
			smartImageView.setVisibility(View.VISIBLE);
			smartImageView.setImageUrl(Config.PIC_DOMAIN+url);
		}
	}
	/**
	 * 动态修改竖线的高度。
	 */
	private void changeHeight() {
		// Converts three connector lengths from dp to px: 125 for a step with both image and time,
		// 55 for time only, and 110 for image only.
		DisplayUtil displayUtil = new DisplayUtil();
		int length = 125;
		int length1 = 55;
		int length2 = 110;
		int heightBit = displayUtil.dip2px(getActivity(), length);  //都有图片和时间
		int heightBit1 = displayUtil.dip2px(getActivity(), length1); //无图片 有时间
		int heightBit2 = displayUtil.dip2px(getActivity(), length2); //有图片无时间

		RelativeLayout.LayoutParams layoutParams;
		
		// Case table for each of steps 3 to 6. Image and a time other than "" → time row shown,
		// 125 dp. Image and time "" → row hidden, 110 dp. No image and time "" → nothing changes,
		// so the line keeps its current height. No image and any other time, null included → row
		// shown, 55 dp.
		if((!TextUtils.isEmpty(mData.getArriveCkImg()) && !"".equals(mData.getArriveCkImg())) || "".equals(mData.getArriveCkTime()) ){
			if(!"".equals(mData.getArriveCkImg()) && !TextUtils.isEmpty(mData.getArriveCkImg())  && !"".equals(mData.getArriveCkTime())){
				//有图片 有时间.
				layout_time_3.setVisibility(View.VISIBLE);
				layoutParams = (RelativeLayout.LayoutParams) line3.getLayoutParams();
				layoutParams.height =heightBit  ;//修改竖线的重点坐标，要考虑时间为空的情况。
				line3.setLayoutParams(layoutParams);
			}else if(!"".equals(mData.getArriveCkImg()) && !TextUtils.isEmpty(mData.getArriveCkImg())  && "".equals(mData.getArriveCkTime())){
				//无时间有图片。
				layout_time_3.setVisibility(View.GONE);
				layoutParams = (RelativeLayout.LayoutParams) line3.getLayoutParams();
				layoutParams.height =heightBit2  ;//修改竖线的重点坐标，要考虑时间为空的情况。
				line3.setLayoutParams(layoutParams);
			}
		}else{
			//无图片 有时间。
			layout_time_3.setVisibility(View.VISIBLE);
			layoutParams = (RelativeLayout.LayoutParams) line3.getLayoutParams();
			layoutParams.height =heightBit1  ;//修改竖线的重点坐标，要考虑时间为空的情况。
			line3.setLayoutParams(layoutParams);
		}


		// Same case table as step 3, applied to the load step's image, time row and line4.
		if((!TextUtils.isEmpty(mData.getLoadImg()) && !"".equals(mData.getLoadImg())) || "".equals(mData.getLoadTime())){
			if(!"".equals(mData.getLoadImg()) && !TextUtils.isEmpty(mData.getLoadImg())  && !"".equals(mData.getLoadTime())){
				layout_time_4.setVisibility(View.VISIBLE);
				layoutParams = (RelativeLayout.LayoutParams) line4.getLayoutParams();
				layoutParams.height =heightBit  ;//修改竖线的重点坐标，要考虑时间为空的情况。
				line4.setLayoutParams(layoutParams);
			}else if(!"".equals(mData.getLoadImg()) && !TextUtils.isEmpty(mData.getLoadImg())  && "".equals(mData.getLoadTime())){
				layout_time_4.setVisibility(View.GONE);
				layoutParams = (RelativeLayout.LayoutParams) line4.getLayoutParams();
				layoutParams.height =heightBit2  ;//修改竖线的重点坐标，要考虑时间为空的情况。
				line4.setLayoutParams(layoutParams);
			}
		}else{
			layout_time_4.setVisibility(View.VISIBLE);
			layoutParams = (RelativeLayout.LayoutParams) line4.getLayoutParams();
			layoutParams.height =heightBit1  ;//修改竖线的重点坐标，要考虑时间为空的情况。
			line4.setLayoutParams(layoutParams);
		}

		// Same case table, applied to the transit step and line5.
		if((!TextUtils.isEmpty(mData.getTransitImg()) && !"".equals(mData.getTransitImg())) || "".equals(mData.getTransitTime()) ){
			if(!"".equals(mData.getTransitImg()) && !TextUtils.isEmpty(mData.getTransitImg())  && !"".equals(mData.getTransitTime())){
				layout_time_5.setVisibility(View.VISIBLE);
				layoutParams = (RelativeLayout.LayoutParams) line5.getLayoutParams();
				layoutParams.height =heightBit  ;//修改竖线的重点坐标，要考虑时间为空的情况。
				line5.setLayoutParams(layoutParams);
			}else if(!"".equals(mData.getTransitImg()) && !TextUtils.isEmpty(mData.getTransitImg())  && "".equals(mData.getTransitTime())){
				layout_time_5.setVisibility(View.GONE);
				layoutParams = (RelativeLayout.LayoutParams) line5.getLayoutParams();
				layoutParams.height = heightBit2 ;//修改竖线的重点坐标，要考虑时间为空的情况。
				line5.setLayoutParams(layoutParams);
			}
		}else{
			layout_time_5.setVisibility(View.VISIBLE);
			layoutParams = (RelativeLayout.LayoutParams) line5.getLayoutParams();
			layoutParams.height =heightBit1  ;//修改竖线的重点坐标，要考虑时间为空的情况。
			line5.setLayoutParams(layoutParams);
		}

		// Same case table, applied to the unload-wait step and line6.
		if((!TextUtils.isEmpty(mData.getWaitUnloadImg()) && !"".equals(mData.getWaitUnloadImg())) || "".equals(mData.getWaitUnloadTime()) ){
			if(!"".equals(mData.getWaitUnloadImg()) && !TextUtils.isEmpty(mData.getWaitUnloadImg())  && !"".equals(mData.getWaitUnloadTime())){
				layout_time_6.setVisibility(View.VISIBLE);
				layoutParams = (RelativeLayout.LayoutParams) line6.getLayoutParams();
				layoutParams.height =heightBit  ;//修改竖线的重点坐标，要考虑时间为空的情况。
				line6.setLayoutParams(layoutParams);
			}else if(!"".equals(mData.getWaitUnloadImg()) && !TextUtils.isEmpty(mData.getWaitUnloadImg())  && "".equals(mData.getWaitUnloadTime())){
				layout_time_6.setVisibility(View.GONE);
				layoutParams = (RelativeLayout.LayoutParams) line6.getLayoutParams();
				layoutParams.height =heightBit2  ;//修改竖线的重点坐标，要考虑时间为空的情况。
				line6.setLayoutParams(layoutParams);
			}
		}else{
			layout_time_6.setVisibility(View.VISIBLE);
			layoutParams = (RelativeLayout.LayoutParams) line6.getLayoutParams();
			layoutParams.height =heightBit1  ;//修改竖线的重点坐标，要考虑时间为空的情况。
			line6.setLayoutParams(layoutParams);
		}

		// Step 8 depends only on whether return files exist: at least one gives 125 dp, none gives
		// 55 dp, and the time row is shown in both cases.
		if((mData.getFdFileList().size()>0) ){
			layout_time_8.setVisibility(View.VISIBLE);
			layoutParams = (RelativeLayout.LayoutParams) line8.getLayoutParams();
			layoutParams.height =heightBit  ;
			line8.setLayoutParams(layoutParams);
		}else if(( mData.getFdFileList().size()==0)){
			layout_time_8.setVisibility(View.VISIBLE);
			layoutParams = (RelativeLayout.LayoutParams) line8.getLayoutParams();
			layoutParams.height = heightBit1 ;
			line8.setLayoutParams(layoutParams);
		}



	}

	// 拆分订单状态里的时间。
	private String[] splitTime(String time){
		// Returns a two-element array of date and time; every value that isn't exactly two parts
		// comes back as two empty strings.
		String[] split = null;
		if(time.contains(" ")){
			// Example: "d t" gives {"d","t"}. "d  t" with two spaces gives three parts, so both
			// blanks. "d " drops the trailing empty string and gives one part, so both blanks.
			split = time.split(" ");
		}
		if(split == null){
			split = new String[]{"", ""};
		}
		if(split.length != 2){
			split = new String[]{"", ""};
		}
		return split;
	}
	
	private TextView carDetail;
	private TextView carUser;
	
	/**
	 * Without a network it posts code 4 to mHandler, which falls into the default branch: the
	 * dialog is dismissed and NET_NOT_CONNECTED is shown as a toast.
	 */
	private void loadData(){
		if(!Tools.isNetworkConnected(getActivity())){
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mHandler.sendMessage(msg);
			return;
		}

		// Asks a fetch that is still running to stop before a new one starts with the same mData.
		if(mThread != null && mThread.isRunning()){
			mThread.interrupt();
		}
		showProgressDialog();


		// This local value from preferences shadows the carId field and is the one sent in the
		// status URL.
		String carId = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.carid");
		// The thread gets mHandler and mData; the result comes back as a message handled in
		// mHandler, not as a return value.
		mThread = new GetDataThread(getActivity(), mHandler, Config.getInstance().getURL_getCarStatus(loadingBillId,tranOrderId, carId), mData); 
		mThread.start();

	}

	/**
	 * Reloads the status whenever the action registered in initView arrives; the action is checked
	 * again before loadData runs.
	 */
	private BroadcastReceiver finishReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent)
		{
			if ("com.brinevan.logistics.carstatus.broadcast".equals(intent.getAction()))
			{
				loadData();
			}
		}

	};
	//图片放大。
	@Override
	public void onClick(View v) {
		// The intent defaults to PhotoActivity, which the iv_photo_* and lead-seal cases use as
		// is; the other cases replace it.
		Intent intent = new Intent(getActivity(),PhotoActivity.class);
		switch (v.getId()) {
		// Dials the number held by the host activity; no activity result follows, so there is no
		// reload.
		case R.id.iv_make_phone:
			Tools.makeCall(getActivity(), ((CarDetailActivity)getActivity()).carMobile);
			break;

		// Opens LoadActivity for step 3 with carstate 10, the same code currStatus uses for that
		// step. The title is read from mTextViews, so updateView must have run first.
		case R.id.v_photo_3:   //对image点击事件监听
			intent = new Intent(getActivity(),LoadActivity.class);
			intent.putExtra("title", mTextViews.get(2).getText());  //intent实现跳转到另一个界面
			intent.putExtra("loadingBillId", loadingBillId);
			intent.putExtra("carstate", "10");
			intent.putExtra("isAdditional", "10");
			intent.putExtra("carId", carId);
			intent.putExtra("orderId", tranOrderId);
			// Request code 0; onActivityResult reloads whatever the code or the result.
			startActivityForResult(intent, RESULT_OK);
			break;

		case R.id.v_photo_4:   //对image点击事件监听
			intent = new Intent(getActivity(), LoadActivity.class);
			intent.putExtra("title", mTextViews.get(3).getText());
			intent.putExtra("carstate", "20");
			intent.putExtra("isAdditional", "10");
			intent.putExtra("loadingBillId", loadingBillId);
			intent.putExtra("carId", carId);
			intent.putExtra("orderId", tranOrderId);
			startActivityForResult(intent, RESULT_OK);
			break;

		case R.id.v_photo_5:   //对image点击事件监听
			intent = new Intent(getActivity(), LoadActivity.class);
			intent.putExtra("title", mTextViews.get(4).getText());
			intent.putExtra("carstate", "30");
			intent.putExtra("isAdditional", "10");
			intent.putExtra("loadingBillId", loadingBillId);
			intent.putExtra("carId", carId);
			intent.putExtra("orderId", tranOrderId);
			startActivityForResult(intent, RESULT_OK);
			break;

		case R.id.v_photo_6:   //对image点击事件监听
			intent = new Intent(getActivity(), LoadActivity.class);
			intent.putExtra("title", mTextViews.get(5).getText());
			intent.putExtra("carstate", "40");
			intent.putExtra("isAdditional", "10");
			intent.putExtra("loadingBillId", loadingBillId);
			intent.putExtra("carId", carId);
			intent.putExtra("orderId", tranOrderId);
			startActivityForResult(intent, RESULT_OK);
			break;

		case R.id.v_photo_7_0:   //对image点击事件监听
			intent = new Intent(getActivity(), LoadActivity.class);
			// Index 6 of mTextViews is statusTV8, because statusTV7 isn't in the list.
			intent.putExtra("title", mTextViews.get(6).getText());
			intent.putExtra("carstate", "50");
			intent.putExtra("isAdditional", "10");
			intent.putExtra("loadingBillId", loadingBillId);
			intent.putExtra("carId", carId);
			intent.putExtra("orderId", tranOrderId);
			startActivityForResult(intent, RESULT_OK);

			break;
		case R.id.v_photo_8:   //对image点击事件监听

			// Builds the list for ImageListActivity: a placeholder ImageData("添加图片") first, then
			// each return file's id and path, so three files give four entries.
			intent = new Intent(getActivity(), ImageListActivity.class);
			intent.putExtra("waybillId", wayBillId);
			intent.putExtra("loadingBilldId", loadingBillId);
			intent.putExtra("uploaded_file", "fd");
			ArrayList<ThInfoData.ImageData> stringArrayList = new ArrayList<>();
			stringArrayList.add(new ThInfoData.ImageData("添加图片"));
			if (mData.getFdFileList()!=null && mData.getFdFileList().size()>0){
				for (int i = 0; i < mData.getFdFileList().size(); i++)
				{
					ThInfoData.ImageData id = new ThInfoData.ImageData();
					id.setFileId(mData.getFdFileList().get(i).getId() );
					id.setFilepath(mData.getFdFileList().get(i).getFilepath());
					stringArrayList.add(id);
				}
			}
			intent.putExtra("type", "返单");

			intent.putExtra("ImageList", stringArrayList);
			startActivityForResult(intent, 0);
			break;
		case R.id.iv_photo_3:   //对image点击事件监听
			// The enlarged image uses the same PIC_DOMAIN prefix as the thumbnail loaded by
			// setSmartImageView.
			intent.putExtra("url",Config.PIC_DOMAIN+mData.getArriveCkImg());
			intent.putExtra("title", "放大图片");
			startActivity(intent);
			break;

		case R.id.iv_photo_4:   //对image点击事件监听
			intent.putExtra("url",Config.PIC_DOMAIN+mData.getLoadImg());
			intent.putExtra("title", "放大图片");
			startActivity(intent);
			break;

		case R.id.iv_photo_5:   //对image点击事件监听
			intent.putExtra("url",Config.PIC_DOMAIN+mData.getTransitImg());
			intent.putExtra("title", "放大图片");
			startActivity(intent);
			break;

		case R.id.iv_photo_6:   //对image点击事件监听
			intent.putExtra("url",Config.PIC_DOMAIN+mData.getWaitUnloadImg());
			intent.putExtra("title", "放大图片");
			startActivity(intent);
			break;

		case R.id.iv_photo_7_0:   //对image点击事件监听

			// Step 7 enlarges getUnloadImgNew, a field that updateView does not use for any
			// thumbnail.
			intent.putExtra("url",Config.PIC_DOMAIN+mData.getUnloadImgNew());
			intent.putExtra("title", "放大图片");
			startActivity(intent);
			break;

		case R.id.iv_photo_8:   //对image点击事件监听
			// Same return-file list as for v_photo_8, so both thumbnails open the full list, not
			// just the file they show.
			intent = new Intent(getActivity(), ImageListActivity.class);
			intent.putExtra("waybillId", wayBillId);
			intent.putExtra("loadingBilldId", loadingBillId);
			intent.putExtra("uploaded_file", "fd");
			stringArrayList = new ArrayList<>();
			stringArrayList.add(new ThInfoData.ImageData("添加图片"));
			if (mData.getFdFileList()!=null && mData.getFdFileList().size()>0){
				for (int i = 0; i < mData.getFdFileList().size(); i++)
				{
					ThInfoData.ImageData id = new ThInfoData.ImageData();
					id.setFileId(mData.getFdFileList().get(i).getId() );
					id.setFilepath(mData.getFdFileList().get(i).getFilepath());
					stringArrayList.add(id);
				}
			}
			intent.putExtra("type", "返单");

			intent.putExtra("ImageList", stringArrayList);
			startActivityForResult(intent, 0);
			break;
		case R.id.iv_photo_8_1:   //对image点击事件监听

			intent = new Intent(getActivity(), ImageListActivity.class);
			intent.putExtra("waybillId", wayBillId);
			intent.putExtra("loadingBilldId", loadingBillId);
			intent.putExtra("uploaded_file", "fd");
			stringArrayList = new ArrayList<>();
			stringArrayList.add(new ThInfoData.ImageData("添加图片"));
			if (mData.getFdFileList()!=null && mData.getFdFileList().size()>0){
				for (int i = 0; i < mData.getFdFileList().size(); i++)
				{
					ThInfoData.ImageData id = new ThInfoData.ImageData();
					id.setFileId(mData.getFdFileList().get(i).getId() );
					id.setFilepath(mData.getFdFileList().get(i).getFilepath());
					stringArrayList.add(id);
				}
			}
			intent.putExtra("type", "返单");

			intent.putExtra("ImageList", stringArrayList);
			startActivityForResult(intent, 0);
			break;
		case R.id.iv_photo_2:
			intent.putExtra("url",Config.PIC_DOMAIN+mData.getOtherPriceImg());
			intent.putExtra("title", "待装车图片");
			startActivity(intent);

			break;
		case R.id.iv_one:
			// Opens the first lead-seal file, the same file loaded into iv_one.
			intent.putExtra("url",Config.PIC_DOMAIN+mData.getLeadSealOneImg().get(0).getFilepath());
			intent.putExtra("title", "放大图片");
			startActivity(intent);

			break;
		case R.id.iv_two:
			intent.putExtra("url",Config.PIC_DOMAIN+mData.getLeadSealTwoImg().get(0).getFilepath());
			intent.putExtra("title", "放大图片");
			startActivity(intent);

			break;
			
		default:
			break;
		}

	}

	/**
	 * Reloads after any returning activity, whatever the codes, so uploads made in LoadActivity or
	 * ImageListActivity show up here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		loadData();
	}

	/**
	 * Skips the call when the fragment is detached; otherwise the host activity shows its shared
	 * dialog.
	 */
	private void showProgressDialog(){
		if(getActivity() == null){
			return;
		}
		((CarDetailActivity)getActivity()).showProgressDialog();
	}

	private void dismissProgressDialog(){
		if(getActivity() == null){
			return;
		}
		if(DEBUG) Log.d(TAG, "dismissProgressDialog");
		((CarDetailActivity)getActivity()).dismissProgressDialog();
	}
	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * creates the fragment, normally the main thread, where updateView may touch the views.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			// Code 1001 is the only success path; every other code counts as a failure.
			switch(msg.what){
				case 1001:
					flag = true;
					dismissProgressDialog();

					// Takes the thread's result object as the new mData; updateView and onClick
					// then read from it.
					mData = (GetCarStatusData) msg.obj;
					updateView();

					break;

				// Covers 1002, the code 4 from loadData and every other code: dismiss the dialog
				// and show obj as a toast when it is present.
				case 1002:
				default:
					dismissProgressDialog();
					if(msg.obj != null)
						Tools.showToast(getActivity(), msg.obj.toString());
					break;
			}
		}
	};

	@Override
	protected void startToFetchData(View view, Bundle savedInstanceState) {

	}

	/**
	 * Public entry point that starts a fresh fetch of the car status.
	 */
	public void getData(){
		loadData();
	}

	/**
	 * Pairs with the registration in initView and needs getActivity() to be non-null here. Also
	 * interrupts a fetch that is still running.
	 */
	@Override
	public void onDestroy(){
		super.onDestroy();
		if(finishReceiver != null){
			getActivity().unregisterReceiver(finishReceiver);
		}
		if(mThread != null && mThread.isRunning()){
			mThread.interrupt();
		}
	}
}
