/*
 * Shows one vehicle's progress on a transport order as a vertical timeline of seven nodes, each
 * with a dot, a connecting line, a status label, an optional photo and a date/time pair, and lets
 * the driver act on the current step. Data arrives through two chained requests: onResume calls
 * getInfo, whose handler stores the first car's id in carIds and calls loadData, whose handler
 * stores the car status in mData and calls updateView to redraw everything. getInfo, loadData and
 * sendOil share one worker-thread field, so starting any of them interrupts a request that is
 * still running. Clicks go through onClick to photo viewers, image lists or upload screens. A
 * refresh broadcast, the request-out button, a successful oil advance and the fragment becoming
 * visible each call loadData again with the stored carIds.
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
import com.brinevan.logistics.activity.CheckWorkActivity;
import com.brinevan.logistics.activity.ImageListActivity;
import com.brinevan.logistics.activity.LoadActivity;
import com.brinevan.logistics.activity.LoadActivityNew;
import com.brinevan.logistics.activity.LogisticsSteel;
import com.brinevan.logistics.activity.PhotoActivity;
import com.brinevan.logistics.data.BaseData;
import com.brinevan.logistics.data.GetCarStatusData;
import com.brinevan.logistics.data.GetTranOrderInfoData;
import com.brinevan.logistics.data.ThInfoData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.ui.GeneralDialogWithButton;
import com.brinevan.logistics.ui.RoundCornerImageView;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.DisplayUtil;
import com.brinevan.logistics.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆状态
 */
public class CarStatusFragmentNew extends BaseFragment implements
        View.OnClickListener {

    /**
     * Number of timeline nodes; setIVColor walks positions 1 to COUNT, and the dot, line and label
     * lists each hold this many views.
     */
    private static final int COUNT = 7;
    private static final String TAG = "CarStatusFragment";
    /**
     * Gates the Log.d calls in setSmartImageView and dismissProgressDialog.
     */
    private static final boolean DEBUG = LogisticsSteel.GLOBAL_DEBUG;
    /**
     * Single worker for every network call in this fragment; getInfo, loadData and sendOil each
     * interrupt it if it is still running before replacing it, so a newer request interrupts an
     * older one.
     */
    private GetDataThread mThread;
    /**
     * Latest car status. loadData passes it to GetDataThread as the parse target, and mHandler
     * replaces it with the object delivered on success; updateView and most click cases read from
     * it.
     */
    private GetCarStatusData mData = new GetCarStatusData();
    /**
     * Latest transport-order info from getInfo; on success mInfoHandler takes the id of its first
     * car from it.
     */
    public GetTranOrderInfoData  mData_sec = new GetTranOrderInfoData();
    
    /**
     * Used as the request code for startActivityForResult, not as a result code; onActivityResult
     * acts only on request code 600, so screens opened with this code rely on onResume to refetch
     * when the user comes back.
     */
    private static final int RESULT_OK = 0;
    // 前面的点
    private ImageView pointIV1, pointIV2, pointIV3, pointIV4, pointIV5,
            pointIV6, pointIV8;
    /**
     * Dots in timeline order, index 0 for position 1; rebuilt by initIVList before each redraw.
     */
    private static List<ImageView> mImageViews;

    // 前面的线
    private ImageView line_1, line2, line3, line4, line5, line6, line8;
    /**
     * Connecting lines in the same order as mImageViews, so setIVColor can use one index for both
     * lists. Being static, it is shared by every instance of this fragment; initIVList clears and
     * refills it.
     */
    private static List<ImageView> mImageLineViews = new ArrayList<ImageView>();
    private static List<View> mViews;

    // 图片内容
    private SmartImageView img3, img4, img5, img6, vimg3, vimg4, vimg5, vimg6, vimg8;
    /**
     * Add-or-replace flags for the photo nodes arrived at warehouse, loading done, arrived at
     * unloading point, unloading done and return sheet, in that order. updateView sets a flag to
     * "1" when its node has no image and to "2" when it has one, and onClick uses it to choose the
     * "content" extra; while a flag is still "0" no content extra is sent.
     */
    private String isAddOne = "0";
    private String isAddTwo = "0";
    private String isAddThree = "0";
    private String isAddFour = "0";
    private String isAddFive = "0";

    /**
     * Ids copied from the host CarDetailActivity in initView; onResume and setUserVisibleHint
     * request data only once both are non-null.
     */
    private String loadingBillId;
    private String tranOrderId;
    /**
     * Car id from the launching intent's "carId" extra, forwarded to the supplementary upload
     * screens; the status request uses carIds instead.
     */
    private String carId;

    /** 状态 * */
    private TextView statusTV1, statusTV2, statusTV3, statusTV4, statusTV5,
            statusTV6, statusTV8;
    /**
     * Status labels in timeline order; onClick reads their text by index (2 to 6) as titles for
     * the upload screens.
     */
    private static List<TextView> mTextViews;

    // 显示图片按钮布局
    private LinearLayout liner_image3, liner_image4, liner_image5,layout_time_8,
            liner_image6, liner_image8, layout_time_3, layout_time_4,
            layout_time_5, layout_time_6, liner_new_status;
    private RoundCornerImageView iv_photo_8_1, img8;

    // 数量
    private TextView tv_total_number;

    // 时间显示
    private TextView timeD1, timeH1, timeD2, timeH2, timeD3, timeH3, timeD4,
            timeH4, timeD5, timeH5, timeD6, timeH6, tv_arrive,
            tv_get_finish, tv_arrive_out, tv_out_finish, timeD8, timeH8;

    // 按钮
    private TextView tv_request_out, tv_pay_oil;

    // 订单状态
    private TextView ordersuccer;

    // 装车作业单号
    private TextView tv_work_id;
    
    private TextView tv_out_id;
    
    /**
     * Waybill id from the host activity, shown as the order number and sent with the return-sheet,
     * exit-pass and oil-advance requests.
     */
    private String wayBillId;
    private TextView orderNum;
    
    /**
     * Id of the first car in the order info. It is set only in mInfoHandler and passed to every
     * loadData call.
     */
    private String carIds;
    
    private int[] i;
    Integer in;
    private boolean flag = false;
    private TextView carDetail,carUser;
    
    /**
     * Reads the order and loading-bill ids from the host activity and the car id from its intent
     * before wiring the views; the casts require the host to be a CarDetailActivity.
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_status_new, null);

        tranOrderId = ((CarDetailActivity) getActivity()).tranOrderId;
        loadingBillId = ((CarDetailActivity) getActivity()).loadingBillId;
        carId = getActivity().getIntent().getStringExtra("carId");
        initView(view);
        
        return view;
    }
    
    /**
     * Binds every view, hides the five add/replace icons until updateView decides their state,
     * routes clicks on photos, photo rows and action buttons to onClick, and registers
     * finishReceiver on the host activity (onDestroy unregisters it).
     */
    private void initView(View view) {
        
        pointIV1 = (ImageView) view.findViewById(R.id.iv_point_1);
        pointIV2 = (ImageView) view.findViewById(R.id.iv_point_2);
        pointIV3 = (ImageView) view.findViewById(R.id.iv_point_3);
        pointIV4 = (ImageView) view.findViewById(R.id.iv_point_4);
        pointIV5 = (ImageView) view.findViewById(R.id.iv_point_5);
        pointIV6 = (ImageView) view.findViewById(R.id.iv_point_6);
        pointIV8 = (ImageView) view.findViewById(R.id.iv_point_8);

        line2 = (ImageView) view.findViewById(R.id.line_2);
        line3 = (ImageView) view.findViewById(R.id.line_3);
        line4 = (ImageView) view.findViewById(R.id.line_4);
        line5 = (ImageView) view.findViewById(R.id.line_5);
        line6 = (ImageView) view.findViewById(R.id.line_6);
        line8 = (ImageView) view.findViewById(R.id.line_8);
        
        line_1 = (ImageView) view.findViewById(R.id.line_1);

        statusTV1 = (TextView) view.findViewById(R.id.tv_status_1);
        statusTV2 = (TextView) view.findViewById(R.id.tv_status_2);
        statusTV3 = (TextView) view.findViewById(R.id.tv_status_3);
        statusTV4 = (TextView) view.findViewById(R.id.tv_status_4);
        statusTV5 = (TextView) view.findViewById(R.id.tv_status_5);
        statusTV6 = (TextView) view.findViewById(R.id.tv_status_6);
        statusTV8 = (TextView) view.findViewById(R.id.tv_status_8);
        // Filled here as well, so onClick can read label titles even before the first status
        // arrives.
        initTVList();

        tv_total_number = (TextView) view.findViewById(R.id.tv_total_number);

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

        timeD8 = (TextView) view.findViewById(R.id.tv_time_8_d);
        timeH8 = (TextView) view.findViewById(R.id.tv_time_8_h);

        img3 = (SmartImageView) view.findViewById(R.id.iv_photo_3);
        img4 = (SmartImageView) view.findViewById(R.id.iv_photo_4);
        img5 = (SmartImageView) view.findViewById(R.id.iv_photo_5);
        img6 = (SmartImageView) view.findViewById(R.id.iv_photo_6);
        img8 = (RoundCornerImageView) view.findViewById(R.id.iv_photo_8);
        
        iv_photo_8_1 = (RoundCornerImageView) view.findViewById(R.id.iv_photo_8_1);

        // 添加/替换图标
        vimg3 = (SmartImageView) view.findViewById(R.id.v_photo_3);
        vimg4 = (SmartImageView) view.findViewById(R.id.v_photo_4);
        vimg5 = (SmartImageView) view.findViewById(R.id.v_photo_5);
        vimg6 = (SmartImageView) view.findViewById(R.id.v_photo_6);
        vimg8 = (SmartImageView) view.findViewById(R.id.v_photo_8);

        // Hidden until updateView picks add or replace for the nodes the car has reached.
        vimg3.setVisibility(View.GONE);
        vimg4.setVisibility(View.GONE);
        vimg5.setVisibility(View.GONE);
        vimg6.setVisibility(View.GONE);
        vimg8.setVisibility(View.GONE);
        // 图片布局
        liner_image3 = (LinearLayout) view.findViewById(R.id.liner_image3);
        liner_image4 = (LinearLayout) view.findViewById(R.id.liner_image4);
        liner_image5 = (LinearLayout) view.findViewById(R.id.liner_image5);
        liner_image6 = (LinearLayout) view.findViewById(R.id.liner_image6);
        liner_image8 = (LinearLayout) view.findViewById(R.id.liner_image8);

        wayBillId = ((CarDetailActivity) getActivity()).wayBillId;
        ordersuccer = (TextView)view.findViewById(R.id.ordersuccer);//订单完成状态
        orderNum = (TextView)view.findViewById(R.id.orderNum);//订单号
        orderNum.setText("订单编号:"+wayBillId);
        
        // 时间布局
        layout_time_3 = (LinearLayout) view.findViewById(R.id.layout_time_3);
        layout_time_4 = (LinearLayout) view.findViewById(R.id.layout_time_4);
        layout_time_5 = (LinearLayout) view.findViewById(R.id.layout_time_5);
        layout_time_6 = (LinearLayout) view.findViewById(R.id.layout_time_6);
        layout_time_8 = (LinearLayout) view.findViewById(R.id.layout_time_8);

        
        // 点击事件
        img3.setOnClickListener(this);
        img4.setOnClickListener(this);
        img5.setOnClickListener(this);
        img6.setOnClickListener(this);
        img8.setOnClickListener(this);
        
        iv_photo_8_1.setOnClickListener(this);

        liner_image3.setOnClickListener(this);
        liner_image4.setOnClickListener(this);
        liner_image5.setOnClickListener(this);
        liner_image6.setOnClickListener(this);
        liner_image8.setOnClickListener(this);

        tv_arrive = (TextView) view.findViewById(R.id.tv_arrive);
        tv_get_finish = (TextView) view.findViewById(R.id.tv_get_finish);
        tv_arrive_out = (TextView) view.findViewById(R.id.tv_arrive_out);
        tv_out_finish = (TextView) view.findViewById(R.id.tv_out_finish);

        tv_arrive.setOnClickListener(this);
        tv_get_finish.setOnClickListener(this);
        tv_arrive_out.setOnClickListener(this);
        tv_out_finish.setOnClickListener(this);

        tv_request_out = (TextView) view.findViewById(R.id.tv_request_out);
        tv_request_out.setOnClickListener(this);

        tv_pay_oil = (TextView) view.findViewById(R.id.tv_pay_oil);
        tv_pay_oil.setOnClickListener(this);

        liner_new_status = (LinearLayout) view
                .findViewById(R.id.liner_new_status);

        // 作业单号
        tv_work_id = (TextView) view.findViewById(R.id.tv_work_id);
        tv_out_id = (TextView) view.findViewById(R.id.tv_out_id);
        
        carDetail = (TextView)view.findViewById(R.id.tv_car_detail);
        carUser = (TextView)view.findViewById(R.id.tv_car_user);
        ImageView iv_make_phone = (ImageView)view.findViewById(R.id.iv_make_phone);
        iv_make_phone.setOnClickListener(this);
        // 监听车辆状态刷新广播
        IntentFilter ilter = new IntentFilter();
        // A broadcast with this action makes finishReceiver reload the car status with the current
        // carIds.
        ilter.addAction("com.brinevan.logistics.carstatus.broadcast");
        getActivity().registerReceiver(finishReceiver, ilter);
    }
	

    /**
     * Redraws the fragment from mData: oil button, request-out button, the timeline up to the
     * current status, add/replace icons, photos, times, car and driver names, and finally line
     * heights. It is called from mHandler after a successful status fetch. The lists are rebuilt
     * first because setIVColor and onClick index into them.
     */
    private void updateView() {
        String currStatus = mData.getCurrStatus();
        initIVList();
        initTVList();
		// The oil-advance button is active only when canSendOil is "1"; any other value, null
		// included, grays it out.
		if ("1".equals(mData.getCanSendOil())) {// 亮
			tv_pay_oil.setClickable(true);
			tv_pay_oil.setEnabled(true);
			tv_pay_oil.setBackgroundResource(R.drawable.button_blue);
		} else {// 灰
			tv_pay_oil.setClickable(false);
			tv_pay_oil.setEnabled(false);
			tv_pay_oil.setBackgroundResource(R.drawable.button_gray);
		}
        
        // 有电子出门证时，按状态设置申请按钮文字
        if ("20".equals(mData.geteCardFlag())) {				//有出门证	
        	// Sets the label only; the block below decides whether the button can be clicked.
        	// Statuses other than 9, 10, 15, 16 and 17 keep whatever text the button already had.
        	if ("9".equals(mData.getStatusNew()) || "10".equals(mData.getStatusNew())){
        		tv_request_out.setText("添加装车作业单号");
        	}else if ("15".equals(mData.getStatusNew())){
        		tv_request_out.setText("申请电子出门证");
        	}else if("16".equals(mData.getStatusNew())){
        		tv_request_out.setText("刷新");
        	}else if("17".equals(mData.getStatusNew())){
        		tv_request_out.setText("已申请电子出门证");
        	}
        }
        
        
        // 图片布局，按钮状态
        String statusNew = mData.getStatusNew();
        // The request-out button is enabled only with pass flag 20 and statusNew 10, 15 or 16.
        // Statuses 9 and 17 get a label above but stay gray. liner_new_status is shown for the
        // enabled statuses and hidden in every other case.
        if ("20".equals(mData.geteCardFlag())) {
        	if ("10".equals(statusNew) || "15".equals(statusNew) || "16".equals(statusNew)) {
        		liner_new_status.setVisibility(View.VISIBLE);
        		tv_request_out.setEnabled(true);		//按钮可点
        		tv_request_out.setClickable(true);
        		tv_request_out.setBackgroundResource(R.drawable.button_blue);
        	} else {
        		liner_new_status.setVisibility(View.GONE);
        		tv_request_out.setEnabled(false);
        		tv_request_out.setClickable(false);
        		tv_request_out.setBackgroundResource(R.drawable.button_gray);//置灰
        	}
        } else {
        	liner_new_status.setVisibility(View.GONE);
        	tv_request_out.setEnabled(false);
    		tv_request_out.setClickable(false);
    		tv_request_out.setBackgroundResource(R.drawable.button_gray);//置灰
        }

        // 按当前状态点亮节点，设置添加/替换图标和操作按钮
        if ("0".equals(currStatus)) {// 0 待运输
            // The currStatus chain maps "0" to position 1, "9" to 2, "10" to 3, "20" to 4, "30" to
            // 5, "40" to 6 and "50" to 7; each branch lights the nodes up to its position and sets
            // the status text. From "9" on, each branch shows at most one of the four step
            // buttons. An unrecognised status lights no dots or lines here.
            setIVColor(1);// 传位置（从1开始），不是数组下标
            setTVColor(1);
            setVisiable(1);
            ordersuccer.setText("待运输");
        } else if ("9".equals(currStatus)) {//待装车
            setIVColor(2);
            setTVColor(2);
            line_1.setBackgroundColor(getActivity().getResources().getColor(
                    R.color.common_blue));
            setVisiable(2);
            setSmartImageView(2, img3, vimg3, mData.getArriveCkImg());
            ordersuccer.setText("待装车");
            // At the waiting-to-load step, the arrive-at-warehouse button is the only step button
            // shown.
            tv_arrive.setVisibility(View.VISIBLE);
            tv_get_finish.setVisibility(View.GONE);
            tv_arrive_out.setVisibility(View.GONE);
            tv_out_finish.setVisibility(View.GONE);
        } else if ("10".equals(currStatus) && !"17".equals(mData.getStatusNew())) {//到达仓库
        		setIVColor(3);
                setTVColor(3);
                setVisiable(3);
                ordersuccer.setText("到达仓库");
                tv_arrive.setVisibility(View.GONE);
                // 当到达仓库没有添加图片时，默认为“添加”
                if (mData.getArriveCkImg() == null || "".equals(mData.getArriveCkImg())) {
                    // The same pattern repeats for every photo node: a null or empty image path
                    // gives the add icon and flag "1", anything else gives the refresh icon and
                    // flag "2". Each later status applies it to all photo nodes up to its own.
                    isAddOne = "1";
                    vimg3.setBackgroundResource(R.drawable.icon_add);
                    vimg3.setVisibility(View.VISIBLE);
                } else {// 有图片时，默认为“替换”
                    isAddOne = "2";
                    vimg3.setBackgroundResource(R.drawable.icon_refresh);
                    vimg3.setVisibility(View.VISIBLE);
                }
                // 有电子出门证时显示出门证状态，不显示装车完成按钮
                if ("20".equals(mData.geteCardFlag())) {
                	// The status text is replaced only for statusNew 15 and 16; otherwise it stays
                	// at the arrived-at-warehouse text. With eCardFlag "20" the load-finished
                	// button is hidden, and the request-out button handles this step instead.
                	if("15".equals(mData.getStatusNew())){
            			ordersuccer.setText("申请电子出门证");
            		}else if("16".equals(mData.getStatusNew())){
            			ordersuccer.setText("电子出门证申请中");
            		}
                	tv_get_finish.setVisibility(View.GONE);
        		 } else {
        			 tv_get_finish.setVisibility(View.VISIBLE);
                 }
                tv_arrive_out.setVisibility(View.GONE);
                tv_out_finish.setVisibility(View.GONE);
        } else if ("20".equals(currStatus)||"17".equals(mData.getStatusNew())) {//提货完成
            setIVColor(4);
            setTVColor(4);
            setVisiable(4);
            ordersuccer.setText("提货完成");
            // 当到达仓库没有添加图片时，默认为“添加”
            if (mData.getArriveCkImg() == null || "".equals(mData.getArriveCkImg())) {
                isAddOne = "1";
                vimg3.setBackgroundResource(R.drawable.icon_add);
                vimg3.setVisibility(View.VISIBLE);
            } else {// 有图片时，默认为“替换”
                isAddOne = "2";
                vimg3.setBackgroundResource(R.drawable.icon_refresh);
                vimg3.setVisibility(View.VISIBLE);
            }
            // 当装车完成没有添加图片时，默认为“添加”
            if (mData.getLoadImg() == null || "".equals(mData.getLoadImg())) {
                isAddTwo = "1";
                vimg4.setBackgroundResource(R.drawable.icon_add);
                vimg4.setVisibility(View.VISIBLE);
            } else {// 有图片时，默认为“替换”
                isAddTwo = "2";
                vimg4.setBackgroundResource(R.drawable.icon_refresh);
                vimg4.setVisibility(View.VISIBLE);
            }

            tv_arrive.setVisibility(View.GONE);
            tv_get_finish.setVisibility(View.GONE);
            tv_arrive_out.setVisibility(View.VISIBLE);
            tv_out_finish.setVisibility(View.GONE);

        } else if ("30".equals(currStatus)) {// 点亮，添加图标，选中色
            setIVColor(5);
            setTVColor(5);
            setVisiable(5);
            ordersuccer.setText("到达卸货点");

            tv_arrive.setVisibility(View.GONE);
            tv_get_finish.setVisibility(View.GONE);
            tv_arrive_out.setVisibility(View.GONE);
            tv_out_finish.setVisibility(View.VISIBLE);

            // 当到达仓库没有添加图片时，默认为“添加”
            if (mData.getArriveCkImg() == null
                    || "".equals(mData.getArriveCkImg())) {
                isAddOne = "1";
                vimg3.setBackgroundResource(R.drawable.icon_add);
                vimg3.setVisibility(View.VISIBLE);
            } else {// 有图片时，默认为“替换”
                isAddOne = "2";
                vimg3.setBackgroundResource(R.drawable.icon_refresh);
                vimg3.setVisibility(View.VISIBLE);
            }
            // 当装车完成没有添加图片时，默认为“添加”
            if (mData.getLoadImg() == null || "".equals(mData.getLoadImg())) {

                isAddTwo = "1";
                vimg4.setBackgroundResource(R.drawable.icon_add);
                vimg4.setVisibility(View.VISIBLE);
            } else {// 有图片时，默认为“替换”
                isAddTwo = "2";
                vimg4.setBackgroundResource(R.drawable.icon_refresh);
                vimg4.setVisibility(View.VISIBLE);
            }
            // 当到达卸货点没有添加图片时，默认为“添加”
            if (mData.getTransitImg() == null
                    || "".equals(mData.getTransitImg())) {
                isAddThree = "1";
                vimg5.setBackgroundResource(R.drawable.icon_add);
                vimg5.setVisibility(View.VISIBLE);
            } else {// 有图片时，默认为“替换”
                isAddThree = "2";
                vimg5.setBackgroundResource(R.drawable.icon_refresh);
                vimg5.setVisibility(View.VISIBLE);
            }

        } else if ("40".equals(currStatus)) {
            // 点亮，添加图标，选中色
            setIVColor(6);
            setTVColor(6);
            setVisiable(6);
            ordersuccer.setText("卸货完成");

            tv_arrive.setVisibility(View.GONE);
            tv_get_finish.setVisibility(View.GONE);
            tv_arrive_out.setVisibility(View.GONE);
            tv_out_finish.setVisibility(View.GONE);

            // 当到达仓库没有添加图片时，默认为“添加”
            if (mData.getArriveCkImg() == null
                    || "".equals(mData.getArriveCkImg())) {
                isAddOne = "1";
                vimg3.setBackgroundResource(R.drawable.icon_add);
                vimg3.setVisibility(View.VISIBLE);
            } else {// 有图片时，默认为“替换”
                isAddOne = "2";
                vimg3.setBackgroundResource(R.drawable.icon_refresh);
                vimg3.setVisibility(View.VISIBLE);
            }
            // 当装车完成没有添加图片时，默认为“添加”
            if (mData.getLoadImg() == null || "".equals(mData.getLoadImg())) {

                isAddTwo = "1";
                vimg4.setBackgroundResource(R.drawable.icon_add);
                vimg4.setVisibility(View.VISIBLE);
            } else {// 有图片时，默认为“替换”
                isAddTwo = "2";
                vimg4.setBackgroundResource(R.drawable.icon_refresh);
                vimg4.setVisibility(View.VISIBLE);
            }
            // 当到达卸货点没有添加图片时，默认为“添加”
            if (mData.getTransitImg() == null
                    || "".equals(mData.getTransitImg())) {

                isAddThree = "1";
                vimg5.setBackgroundResource(R.drawable.icon_add);
                vimg5.setVisibility(View.VISIBLE);
            } else {// 有图片时，默认为“替换”
                isAddThree = "2";
                vimg5.setBackgroundResource(R.drawable.icon_refresh);
                vimg5.setVisibility(View.VISIBLE);
            }

            // 当卸货完成没有添加图片时，默认为“添加”
            if (mData.getWaitUnloadImg() == null
                    || "".equals(mData.getWaitUnloadImg())) {
                isAddFour = "1";
                vimg6.setBackgroundResource(R.drawable.icon_add);
                vimg6.setVisibility(View.VISIBLE);
            } else {// 有图片时，默认为“替换”
                isAddFour = "2";
                vimg6.setBackgroundResource(R.drawable.icon_refresh);
                vimg6.setVisibility(View.VISIBLE);
            }

        } else if ("50".equals(currStatus)) {
            // Return-sheet step: all five photo nodes get icons, and the return-sheet node is
            // judged by its file count rather than by a single image path.
            setIVColor(7);
            setTVColor(7);
            setVisiable(7);
            ordersuccer.setText("电子返单");

            tv_arrive.setVisibility(View.GONE);
            tv_get_finish.setVisibility(View.GONE);
            tv_arrive_out.setVisibility(View.GONE);
            tv_out_finish.setVisibility(View.GONE);

            // 当到达仓库没有添加图片时，默认为“添加”
            if (mData.getArriveCkImg() == null
                    || "".equals(mData.getArriveCkImg())) {
                isAddOne = "1";
                vimg3.setBackgroundResource(R.drawable.icon_add);
                vimg3.setVisibility(View.VISIBLE);
            } else {// 有图片时，默认为“替换”
                isAddOne = "2";
                vimg3.setBackgroundResource(R.drawable.icon_refresh);
                vimg3.setVisibility(View.VISIBLE);
            }
            // 当装车完成没有添加图片时，默认为“添加”
            if (mData.getLoadImg() == null || "".equals(mData.getLoadImg())) {

                isAddTwo = "1";
                vimg4.setBackgroundResource(R.drawable.icon_add);
                vimg4.setVisibility(View.VISIBLE);
            } else {// 有图片时，默认为“替换”
                isAddTwo = "2";
                vimg4.setBackgroundResource(R.drawable.icon_refresh);
                vimg4.setVisibility(View.VISIBLE);
            }
            // 当到达卸货点没有添加图片时，默认为“添加”
            if (mData.getTransitImg() == null
                    || "".equals(mData.getTransitImg())) {
                isAddThree = "1";
                vimg5.setBackgroundResource(R.drawable.icon_add);
                vimg5.setVisibility(View.VISIBLE);
            } else {// 有图片时，默认为“替换”
                isAddThree = "2";
                vimg5.setBackgroundResource(R.drawable.icon_refresh);
                vimg5.setVisibility(View.VISIBLE);
            }

            // 当卸货完成没有添加图片时，默认为“添加”
            if (mData.getWaitUnloadImg() == null
                    || "".equals(mData.getWaitUnloadImg())) {
                isAddFour = "1";
                vimg6.setBackgroundResource(R.drawable.icon_add);
                vimg6.setVisibility(View.VISIBLE);
            } else {// 有图片时，默认为“替换”
                isAddFour = "2";
                vimg6.setBackgroundResource(R.drawable.icon_refresh);
                vimg6.setVisibility(View.VISIBLE);
            }
            // 当电子返单没有添加图片时，默认为“添加”
            if (mData.getFdFileList() == null
                    || mData.getFdFileList().size() == 0) {
                // A null or empty return-sheet file list counts as nothing uploaded, so the node
                // offers add.
                isAddFive = "1";
                vimg8.setBackgroundResource(R.drawable.icon_add);
                vimg8.setVisibility(View.VISIBLE);
            } else {
            	isAddFive = "2";
            	line8.setBackgroundColor(getActivity().getResources().getColor(
                        R.color.common_blue));
            	
            	vimg8.setBackgroundResource(R.drawable.icon_refresh);
            	vimg8.setVisibility(View.VISIBLE);
            }
        }
        
        // Runs for every status after the branches: each photo view shows its server image, or is
        // hidden when its path is empty, whichever node is current.
        setSmartImageView(2, img3, vimg3, mData.getArriveCkImg());
        setSmartImageView(3, img4, vimg4, mData.getLoadImg());
        setSmartImageView(4, img5, vimg5, mData.getTransitImg());
        setSmartImageView(5, img6, vimg6,
                mData.getWaitUnloadImg());
        // Shows the file count, for example the text "共3张" for three return-sheet files.
        if (mData.getFdFileList().size() > 0) {
            tv_total_number.setText("共" + mData.getFdFileList().size() + "张");
            tv_total_number.setVisibility(View.VISIBLE);
        }
        // One file fills img8 and clears iv_photo_8_1 by passing an empty path; with no files,
        // both thumbnails are hidden.
        if (mData.getFdFileList().size() == 1) {
            setSmartImageView(6, img8, vimg8, mData.getFdFileList()
                    .get(0).getFilepath());
            setSmartImageView(7, iv_photo_8_1, vimg8, "");
        } else if (mData.getFdFileList().size() >= 2) {
            // With n return-sheet files, img8 shows the last one at index n-1 and iv_photo_8_1 the
            // one before it at n-2. For n = 3 that is indices 2 and 1. With n = 1 only img8 is
            // set, and iv_photo_8_1 is hidden.
            int arrayIndex1 = mData.getFdFileList().size() - 1;
            int arrayIndex2 = mData.getFdFileList().size() - 2;

            setSmartImageView(6, img8, vimg8, mData.getFdFileList()
                    .get(arrayIndex1).getFilepath());
            setSmartImageView(7, iv_photo_8_1, vimg8, mData
                    .getFdFileList().get(arrayIndex2).getFilepath());
        } else {
            setSmartImageView(6, img8, vimg8, "");
            setSmartImageView(7, iv_photo_8_1, vimg8, "");
        }

        // 显示时间
        String[] s1 = splitTime(mData.getOrderTime());
        // Each stored time becomes a date label and a time label; a value that splitTime cannot
        // split into exactly two parts leaves both labels blank.
        timeD1.setText(s1[0]);
        timeH1.setText(s1[1]);

        String[] s2 = splitTime(mData.getWaitLoadTime());
        timeD2.setText(s2[0]);
        timeH2.setText(s2[1]);

        String[] s3 = splitTime(mData.getArriveCkTime());
        timeD3.setText(s3[0]);
        timeH3.setText(s3[1]);

        String[] s4 = splitTime(mData.getLoadTime());
        timeD4.setText(s4[0]);
        timeH4.setText(s4[1]);

        String[] s5 = splitTime(mData.getTransitTime());
        timeD5.setText(s5[0]);
        timeH5.setText(s5[1]);

        String[] s6 = splitTime(mData.getWaitUnloadTime());
        timeD6.setText(s6[0]);
        timeH6.setText(s6[1]);


        // The return-sheet time is split only when it is non-empty; otherwise its labels keep
        // their previous text.
        if(!TextUtils.isEmpty(mData.getFdTime()) && !"".equals(mData.getFdTime())){
        	   String[] s8 = splitTime(mData.getFdTime());
               timeD8.setText(s8[0]);
               timeH8.setText(s8[1]);
        }
        
        // Car name and driver name come from the host activity, not from mData.
        carDetail.setText(((CarDetailActivity)getActivity()).carName);
        carUser.setText(((CarDetailActivity)getActivity()).carUserName);
        // 调整各状态连线高度
        changeHeight();
    }

    /**
     * 绑定节点圆点和连线
     */
    private void initIVList() {

        // Builds a new dot list in position order on each call, with pointIV8 as the seventh entry
        // for the return-sheet node, and refills the shared line list in the same order.
        mImageViews = new ArrayList<ImageView>();
        if (mImageViews.size() == COUNT) {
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

        mImageLineViews.clear();
        mImageLineViews.add(line_1);
        mImageLineViews.add(line2);
        mImageLineViews.add(line3);
        mImageLineViews.add(line4);
        mImageLineViews.add(line5);
        mImageLineViews.add(line6);
        mImageLineViews.add(line8);
    }

    /**
     * 绑定text
     */
    private void initTVList() {

        // Same as initIVList for the status labels; statusTV8 is the seventh entry and is read by
        // index 6.
        mTextViews = new ArrayList<TextView>();
        if (mTextViews.size() == COUNT) {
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

    private void setIVColor(int position) {// 当前位置，不是数据下标
        for (int i = 1; i <= COUNT; i++) {
            if (i <= position) {
                mImageLineViews.get(i - 1).setBackgroundColor(
                        getActivity().getResources().getColor(R.color.common_blue));
                mImageViews.get(i - 1).setImageResource(R.drawable.orange_point);
            } else {
                mImageViews.get(i - 1).setImageResource(R.drawable.gray_point);
            }
        }
    }

    /**
     * When url is non-empty, shows vimageView and loads PIC_DOMAIN joined with the relative path;
     * when it is null or empty, hides the view.
     */
    private void setSmartImageView(int viewtype,SmartImageView vimageView,SmartImageView vortherimageView, String url) {
        if (DEBUG) {
            Log.d(TAG, "setSmartImageView=" + url);
        }
        if (!TextUtils.isEmpty(url) && !"".equals(url)) {
            vimageView.setVisibility(View.VISIBLE);
            vimageView.setImageUrl(Config.PIC_DOMAIN + url);
        } else {
        	 vimageView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the length of the line under nodes 3 to 6 from that node's image and time. An image
     * with a time other than "" gives 125dp and shows the time row. An image with time "" gives
     * 110dp and hides the row. No image with a time other than "", null included, gives 55dp and
     * shows the row. No image with time "" matches no inner case and leaves line and row
     * unchanged. Example: a loading image with loadTime "" makes line4 110dp and hides
     * layout_time_4.
     */
    private void changeHeight() {

        DisplayUtil dl = new DisplayUtil();
        // 125dp converted to pixels; the full height used when a node shows both its photo and its
        // time.
        int normalHeight = dl.dip2px(getActivity(), 125);

        // 到达仓库点图片
        if (!TextUtils.isEmpty(mData.getArriveCkImg()) && !"".equals(mData.getArriveCkImg())
                || "".equals(mData.getArriveCkTime())) {
            if (!"".equals(mData.getArriveCkImg()) && !TextUtils.isEmpty(mData.getArriveCkImg()) && !"".equals(mData.getArriveCkTime())) {
                layout_time_3.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) line3
                        .getLayoutParams();
                lp.height = normalHeight;
                line3.setLayoutParams(lp);
            } else if (!"".equals(mData.getArriveCkImg()) && !TextUtils.isEmpty(mData.getArriveCkImg()) && "".equals(mData.getArriveCkTime())) {
                layout_time_3.setVisibility(View.GONE);
                int time2Height = DisplayUtil.dip2px(getActivity(), 110);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) line3
                        .getLayoutParams();
                lp.height = time2Height;
                line3.setLayoutParams(lp);
            }
        } else {
            layout_time_3.setVisibility(View.VISIBLE);
            int time3Height = DisplayUtil.dip2px(getActivity(), 55);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) line3
                    .getLayoutParams();
            lp.height = time3Height;
            line3.setLayoutParams(lp);
        }
        
        
        if (!TextUtils.isEmpty(mData.getLoadImg()) && !"".equals(mData.getLoadImg())
                || "".equals(mData.getLoadTime())) {
            if (!"".equals(mData.getLoadImg()) && !TextUtils.isEmpty(mData.getLoadImg()) && !"".equals(mData.getLoadTime())) {
                layout_time_4.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) line4
                        .getLayoutParams();
                lp.height = normalHeight;
                line4.setLayoutParams(lp);
            } else if (!"".equals(mData.getLoadImg()) && !TextUtils.isEmpty(mData.getLoadImg()) && "".equals(mData.getLoadTime())) {
            	//图片不为空，时间为空
                layout_time_4.setVisibility(View.GONE);
                int time2Hight = DisplayUtil.dip2px(getActivity(), 110);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) line4
                        .getLayoutParams();
                lp.height = time2Hight;
                line4.setLayoutParams(lp);
            }
        } else {
            layout_time_4.setVisibility(View.VISIBLE);
            int time4Height = DisplayUtil.dip2px(getActivity(), 55);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) line4
                    .getLayoutParams();
            lp.height = time4Height;
            line4.setLayoutParams(lp);
        }
       
        if (!TextUtils.isEmpty(mData.getTransitImg()) && !"".equals(mData.getTransitImg())
                || "".equals(mData.getTransitTime())) {
            if (!"".equals(mData.getTransitImg()) && !TextUtils.isEmpty(mData.getTransitImg()) && !"".equals(mData.getTransitTime())) {
                layout_time_5.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) line5
                        .getLayoutParams();
                lp.height = normalHeight;
                line5.setLayoutParams(lp);
            } else if (!"".equals(mData.getTransitImg()) && !TextUtils.isEmpty(mData.getTransitImg()) && "".equals(mData.getTransitTime())) {
                layout_time_5.setVisibility(View.GONE);
                int time2Height = DisplayUtil.dip2px(getActivity(), 110);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) line5
                        .getLayoutParams();
                lp.height = time2Height;
                line5.setLayoutParams(lp);
            }
        } else {
            layout_time_5.setVisibility(View.VISIBLE);
            int time5Height = DisplayUtil.dip2px(getActivity(), 55);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) line5
                    .getLayoutParams();
            lp.height = time5Height;
            line5.setLayoutParams(lp);
        }

        if (!TextUtils.isEmpty(mData.getWaitUnloadImg()) && !"".equals(mData.getWaitUnloadImg())
                || "".equals(mData.getWaitUnloadTime())) {
            if (!"".equals(mData.getWaitUnloadImg()) && !TextUtils.isEmpty(mData.getWaitUnloadImg()) && !"".equals(mData.getWaitUnloadTime())) {
                layout_time_6.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) line6
                        .getLayoutParams();
                lp.height = normalHeight;
                line6.setLayoutParams(lp);
            } else if (!"".equals(mData.getWaitUnloadImg()) && !TextUtils.isEmpty(mData.getWaitUnloadImg()) && "".equals(mData.getWaitUnloadTime())) {
                layout_time_6.setVisibility(View.GONE);
                int time2Hight = DisplayUtil.dip2px(getActivity(), 110);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) line6
                        .getLayoutParams();
                lp.height = time2Hight;
                line6.setLayoutParams(lp);
            }
        } else {
            layout_time_6.setVisibility(View.VISIBLE);
            int time6Height = DisplayUtil.dip2px(getActivity(), 55);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) line6
                    .getLayoutParams();
            lp.height = time6Height;
            line6.setLayoutParams(lp);
        }

        // 电子返单
        if (mData.getFdFileList().size() > 0) {
            // The return-sheet line depends only on file count: any files give 125dp and none give
            // 55dp, and the time row stays visible in both cases.
            layout_time_8.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) line8
                    .getLayoutParams();
            lp.height = normalHeight;
            line8.setLayoutParams(lp);
        } else if (mData.getFdFileList().size() == 0) {
            layout_time_8.setVisibility(View.VISIBLE);
            int time8Height = DisplayUtil.dip2px(getActivity(), 55);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) line8
                    .getLayoutParams();
            lp.height = time8Height;
            line8.setLayoutParams(lp);
        } 
    }

    // 把“日期 时间”拆成日期和时间两部分
    private String[] splitTime(String str) {
        // Returns two strings in every case that gets past the split, so updateView can index [0]
        // and [1]. A value with one space yields its two halves; a value with no space, or with
        // two spaces that split into three parts, yields two empty strings.
        String[] strPost =null;
        if(str.contains(" ")){
        	strPost=str.split(" ");
        }
        
        if (strPost == null) {// 为空
            strPost = new String[] { "", "" };
        }
        if (strPost.length != 2) {// 元素个数不是两个
            strPost = new String[] { "", "" };
        }
        return strPost;
    }

    /**
     * Handles every click in this fragment. vintent is a preset PhotoActivity intent for the
     * single-photo cases, and the return-sheet cases replace it with an ImageListActivity intent.
     * Supplementary uploads open LoadActivity with isAdditional "10", and the step buttons open
     * LoadActivityNew with isAdditional "0".
     */
    @Override
    public void onClick(View v) {
    		Intent vintent = new Intent(getActivity(), PhotoActivity.class);
    		switch (v.getId()) {
    		case R.id.iv_make_phone:
    			// Calls the driver's phone number held by the host activity.
    			Tools.makeCall(getActivity(), ((CarDetailActivity)getActivity()).carMobile);
    			break;
        // Return-sheet upload on LoadActivity, titled from the seventh status label and tagged
        // with carstate "50".
        case R.id.v_photo_7_0: {
            Intent intent = new Intent(getActivity(),
                    LoadActivity.class);
            intent.putExtra("title", mTextViews.get(6).getText());
            intent.putExtra("carstate", "50");
            intent.putExtra("isAdditional", "10");
            intent.putExtra("loadingBillId", this.loadingBillId);
            intent.putExtra("carId", carId);
            intent.putExtra("orderId", tranOrderId);
            startActivityForResult(intent, RESULT_OK);
        	break;
        }
            // The photo cases open the full-size viewer with PIC_DOMAIN joined to the node's
            // stored relative path.
            case R.id.iv_photo_2:
                vintent.putExtra("url", Config.PIC_DOMAIN + mData.getOtherPriceImg());
                vintent.putExtra("title", "待装车图片");
                startActivity(vintent);

                break;
            case R.id.iv_photo_3:
                vintent.putExtra("url", Config.PIC_DOMAIN + mData.getArriveCkImg());
                vintent.putExtra("title", "放大图片");
                startActivity(vintent);

                break;
            case R.id.iv_photo_4:
                vintent.putExtra("url", Config.PIC_DOMAIN + mData.getLoadImg());
                vintent.putExtra("title", "放大图片");
                startActivity(vintent);

                break;
            case R.id.iv_photo_5:
                vintent.putExtra("url", Config.PIC_DOMAIN + mData.getTransitImg());
                vintent.putExtra("title", "放大图片");
                startActivity(vintent);

                break;
            case R.id.iv_photo_6:
                vintent.putExtra("url", Config.PIC_DOMAIN + mData.getWaitUnloadImg());
                vintent.putExtra("title", "放大图片");
                startActivity(vintent);

                break;
            case R.id.iv_photo_7_0:
                vintent.putExtra("url",
                        Config.PIC_DOMAIN + mData.getUnloadImgNew());
                vintent.putExtra("title", "放大图片");
                startActivity(vintent);
                break;

            case R.id.iv_photo_8:

                // The image list starts with a placeholder item for adding a picture, followed by
                // one entry per return-sheet file with its id and path; for example, two files
                // give a list of three.
                vintent = new Intent(getActivity(), ImageListActivity.class);
                vintent.putExtra("waybillId", wayBillId);
                vintent.putExtra("loadingBilldId", loadingBillId);
                vintent.putExtra("uploaded_file", "fd");
                ArrayList<ThInfoData.ImageData> mlist = new ArrayList<ThInfoData.ImageData>();
                mlist.add(new ThInfoData.ImageData("添加图片"));
                if (mData.getFdFileList() != null && mData.getFdFileList().size() > 0) {
                    for (int i = 0; i < mData.getFdFileList().size(); i++) {
                        ThInfoData.ImageData image = new ThInfoData.ImageData();
                        image.setFileId(mData.getFdFileList().get(i).getId());
                        image.setFilepath(mData.getFdFileList().get(i).getFilepath());
                        mlist.add(image);
                    }
                }
                vintent.putExtra("type", "返单");
                vintent.putExtra("ImageList", mlist);
                startActivityForResult(vintent, RESULT_OK);

                break;

            // Builds the same list as iv_photo_8, so either return-sheet thumbnail opens the whole
            // set.
            case R.id.iv_photo_8_1:

                vintent = new Intent(getActivity(), ImageListActivity.class);
                vintent.putExtra("waybillId", wayBillId);
                vintent.putExtra("loadingBilldId", loadingBillId);
                vintent.putExtra("uploaded_file", "fd");
                mlist = new ArrayList<ThInfoData.ImageData>();
                mlist.add(new ThInfoData.ImageData("添加图片"));
                if (mData.getFdFileList() != null && mData.getFdFileList().size() > 0) {
                    for (int i = 0; i < mData.getFdFileList().size(); i++) {
                        ThInfoData.ImageData image = new ThInfoData.ImageData();
                        image.setFileId(mData.getFdFileList().get(i).getId());
                        image.setFilepath(mData.getFdFileList().get(i).getFilepath());
                        mlist.add(image);
                    }
                }
                vintent.putExtra("type", "返单");
                vintent.putExtra("ImageList", mlist);
                startActivityForResult(vintent, RESULT_OK);

                break;
            // The carstate sent is the status code of the step before this node: "9" for warehouse
            // arrival at position 3, then "10", "20" and "30" for the following rows.
            case R.id.liner_image3:// 到达仓库
            {
                Intent intent = new Intent(getActivity(),
                        LoadActivity.class);
                // The title comes from status text index 2, which is position 3. mTextViews is
                // filled in initView and again in updateView.
                intent.putExtra("title", mTextViews.get(2).getText());
                // The content text follows isAddOne from the last redraw; before any redraw the
                // flag is "0" and no content extra is added.
                if ("1".equals(isAddOne)) {
                    intent.putExtra("content", "添加到达仓库图片");
                } else if ("2".equals(isAddOne)) {
                    intent.putExtra("content", "替换到达仓库图片");
                }
                intent.putExtra("loadingBillId", this.loadingBillId);
                intent.putExtra("carstate", "9");
                intent.putExtra("isAdditional", "10");
                intent.putExtra("carId", carId);
                intent.putExtra("orderId", tranOrderId);
                startActivityForResult(intent, RESULT_OK);

                break;
            }

            case R.id.liner_image4:// 装车完成
            {
                Intent intent = new Intent(getActivity(),
                        LoadActivity.class);
                if ("1".equals(isAddTwo)) {
                    intent.putExtra("content", "添加装货完成图片");
                } else if ("2".equals(isAddTwo)) {
                    intent.putExtra("content", "替换装货完成图片");
                }
                intent.putExtra("title", mTextViews.get(3).getText());
                intent.putExtra("carstate", "10");
                intent.putExtra("isAdditional", "10");
                intent.putExtra("loadingBillId", this.loadingBillId);
                intent.putExtra("carId", carId);
                intent.putExtra("orderId", tranOrderId);
                startActivityForResult(intent, RESULT_OK);

                break;
            }
            case R.id.liner_image5: {// 到达卸货点
                Intent intent = new Intent(getActivity(),
                        LoadActivity.class);
                if ("1".equals(isAddThree)) {
                    intent.putExtra("content", "添加到达卸货点图片");
                } else if ("2".equals(isAddThree)) {
                    intent.putExtra("content", "替换到达卸货点图片");
                }
                intent.putExtra("title", mTextViews.get(4).getText());
                intent.putExtra("carstate", "20");
                intent.putExtra("isAdditional", "10");
                intent.putExtra("loadingBillId", this.loadingBillId);
                intent.putExtra("carId", carId);
                intent.putExtra("orderId", tranOrderId);
                startActivityForResult(intent, RESULT_OK);
                break;
            }
            case R.id.liner_image6: {// 卸货完成
                Intent intent = new Intent(getActivity(),
                        LoadActivity.class);
                if ("1".equals(isAddFour)) {
                    intent.putExtra("content", "添加卸货完成图片");
                } else if ("2".equals(isAddFour)) {
                    intent.putExtra("content", "替换卸货完成图片");
                }
                intent.putExtra("title", mTextViews.get(5).getText());
                intent.putExtra("carstate", "30");
                intent.putExtra("isAdditional", "10");
                intent.putExtra("loadingBillId", this.loadingBillId);
                intent.putExtra("carId", carId);
                intent.putExtra("orderId", tranOrderId);
                startActivityForResult(intent, RESULT_OK);
                break;
            }
            // Opens the same return-sheet image list as the thumbnails, with a content line chosen
            // by isAddFive.
            case R.id.liner_image8:// 电子返单
            {
                Intent intent = new Intent(getActivity(),
                		 ImageListActivity.class);
                if ("1".equals(isAddFive)) {
                	intent.putExtra("content", "添加电子返单图片");
                } else if ("2".equals(isAddFive)) {
                    intent.putExtra("content", "替换电子返单图片");
                }
            	
            	intent.putExtra("waybillId", wayBillId);
                intent.putExtra("loadingBilldId", loadingBillId);
                intent.putExtra("uploaded_file", "fd");
                ArrayList<ThInfoData.ImageData> imageList = new ArrayList<ThInfoData.ImageData>();
                imageList.add(new ThInfoData.ImageData("添加图片"));
                if (mData.getFdFileList() != null && mData.getFdFileList().size() > 0) {
                    for (int i = 0; i < mData.getFdFileList().size(); i++) {
                        ThInfoData.ImageData image = new ThInfoData.ImageData();
                        image.setFileId(mData.getFdFileList().get(i).getId());
                        image.setFilepath(mData.getFdFileList().get(i).getFilepath());
                        imageList.add(image);
                    }
                }
                intent.putExtra("type", "返单");
                intent.putExtra("ImageList", imageList);
                startActivityForResult(intent, RESULT_OK);
                break;
            }
            // Step buttons send the current status and the car and order ids from mData, not the
            // ids from the host activity. They start without a request code, and the new status
            // arrives through onResume when the user returns.
            case R.id.tv_arrive: {// 到达仓库
                Intent intent = new Intent(getActivity(), LoadActivityNew.class);
                intent.putExtra("title", "到达仓库");
                intent.putExtra("loadingBillId", this.loadingBillId);
                intent.putExtra("carstate", mData.getCurrStatus());
                intent.putExtra("isAdditional", "0");

                intent.putExtra("carId", mData.getCarId());
                intent.putExtra("orderId", mData.getOrderId());
                
                startActivity(intent);
                break;
            }
            case R.id.tv_get_finish: {// 装货完成
                Intent intent = new Intent(getActivity(), LoadActivityNew.class);
                intent.putExtra("title", "装货完成");
                intent.putExtra("loadingBillId", this.loadingBillId);
                intent.putExtra("carstate", mData.getCurrStatus());
                intent.putExtra("isAdditional", "0");
                intent.putExtra("carId", mData.getCarId());
                intent.putExtra("orderId", mData.getOrderId());
                startActivity(intent);
                break;
            }
            case R.id.tv_arrive_out: {// 到达卸货点
                Intent intent = new Intent(getActivity(), LoadActivityNew.class);
                intent.putExtra("title", "到达卸货点");
                intent.putExtra("loadingBillId", this.loadingBillId);
                intent.putExtra("carstate", mData.getCurrStatus());
                intent.putExtra("isAdditional", "0");
                intent.putExtra("carId", mData.getCarId());
                intent.putExtra("orderId", mData.getOrderId());
                startActivity(intent);
                break;
            }
            case R.id.tv_out_finish: {// 卸货完成
                Intent intent = new Intent(getActivity(), LoadActivityNew.class);
                intent.putExtra("title", "卸货完成");
                intent.putExtra("loadingBillId", this.loadingBillId);
                intent.putExtra("carstate", mData.getCurrStatus());
                intent.putExtra("isAdditional", "0");
                intent.putExtra("carId", mData.getCarId());
                intent.putExtra("orderId", mData.getOrderId());
                startActivity(intent);
                break;
            }
            // Shows a two-button confirmation with the expected freight and the amount to advance
            // as fuel; only the confirm button sends the request.
            case R.id.tv_pay_oil: {
                String sendOil = mData.getCanSendAmount();
                String alerdyOilAmount = mData.getAlerdyOilAmount();
            	
            	commonDialogTwoBtn(getActivity(), "温馨提示", "本次运单\n" +
            			"预计运费" + sendOil + "元\n现将" + alerdyOilAmount + "元预支为油费", "取消", "确定");
                break;
            }
            
            // Acts only when eCardFlag is "20". statusNew "10" asks for the loading work number on
            // CheckWorkActivity with request 600, "15" opens the exit-pass application, and "16"
            // reloads the status; any other status does nothing. This matches updateView, which
            // enables the button only for 10, 15 and 16.
            case R.id.tv_request_out: {// 满足对应状态发送申请出门证状态
            	if("20".equals(mData.geteCardFlag())){
            		if("10".equals(mData.getStatusNew())){//补装车作业单号
            			Intent intent = new Intent(getActivity(), CheckWorkActivity.class);
            			intent.putExtra("carNum", getActivity().getIntent().getStringExtra("carName"));
            			intent.putExtra("orderId", mData.getOrderId());
            			intent.putExtra("waybillId", wayBillId);
            			startActivityForResult(intent,600);
            		}else if("15".equals(mData.getStatusNew())){//申请电子出门证
            			Intent intent = new Intent(getActivity(), LoadActivityNew.class);
                    	intent.putExtra("title", "申请电子出门证");
    	                intent.putExtra("loadingBillId", this.loadingBillId);
    	                intent.putExtra("carstate", mData.getStatusNew());
    	                intent.putExtra("isAdditional", "0");
    	                intent.putExtra("waybillId", wayBillId);
    	                intent.putExtra("carId", mData.getCarId());
    	                intent.putExtra("orderId", mData.getOrderId());
    	                
                        startActivity(intent);
            		}else if("16".equals(mData.getStatusNew())){//申请完成：刷新
            			loadData(carIds);
            		}
            	}
            	break;
            }
            

            default:
                break;
        }
    }

    /**
     * Builds a dialog whose cancel button just closes it and whose confirm button sends the oil
     * advance for the current waybill. A null content returns before any dialog is created.
     */
    public void commonDialogTwoBtn(Context context, String string, String content,
            String leftButton, String rightButton) {

        if (content == null)
            return;

        final GeneralDialogWithButton dialog = new GeneralDialogWithButton(getActivity(),
                R.style.Theme_GeneralDialog);
        dialog.setContent(content);
        dialog.showLeftButton(leftButton, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 取消
                dialog.dismiss();

            }
        });
        dialog.showRightButton(rightButton, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// 发送油费
            	String alerdyOilAmount = mData.getAlerdyOilAmount();
            	// The amount is read when the button is clicked, so a status reload between
            	// showing the dialog and confirming it changes the amount sent.
            	String vwayBillId = wayBillId;
                sendOil(alerdyOilAmount, vwayBillId);
                
                dialog.dismiss(); // 消失

            }
        });
        dialog.invisible(); // 空白点，不能消失
        dialog.show();

    }
    
    
    /**
     * Only the CheckWorkActivity result (request 600) is used: its erpLoadNum extra fills the
     * work-number label. A result that carries no data is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if(data!=null&&requestCode ==600){
    		tv_work_id.setText(data.getStringExtra("erpLoadNum"));
    	}
    }

    //预支油费
    private void sendOil(final String amount, final String waybillId) {
        // Posts the advance and reports the result to mSendHandler. When offline, a message with
        // what 4 goes to mHandler, whose default branch closes the progress dialog and shows the
        // not-connected text.
        if (Tools.isNetworkConnected(getActivity())) {
            if (mThread != null && mThread.isRunning()) {
                mThread.interrupt();
            }
            showProgressDialog();
            mThread = new GetDataThread(getActivity(), mSendHandler,
                    Config.getInstance().sendOil(waybillId,amount), new BaseData());

            mThread.start();
        } else {
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = Constants.NET_NOT_CONNECTED;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 显示进度框
     */
    private void showProgressDialog() {
        // The progress dialog belongs to the host activity; returning when the fragment is
        // detached keeps a late handler message from casting a null activity.
        if (getActivity() == null) {
            return;
        }
        ((CarDetailActivity) getActivity()).showProgressDialog();
    }
    
    
   

    /**
     * 关闭进度框
     */
    private void dismissProgressDialog() {
        if (getActivity() == null) {
            return;
        }
        if (DEBUG) {
            Log.d(TAG, "dismissProgressDialog");
        }

        ((CarDetailActivity) getActivity()).dismissProgressDialog();
    }

    /**
     * 重新获取车辆状态
     */
    public void getData(){
    	// Public entry for reloading the status with the last carIds, for callers outside this
    	// fragment.
    	loadData(carIds);
    }

    /**
     * Reloads the status whenever the fragment becomes visible while attached and both ids are
     * known.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    	super.setUserVisibleHint(isVisibleToUser);
    	
    	if (isVisibleToUser && getActivity()!= null) {
    		if(loadingBillId != null && tranOrderId != null) {
    			loadData(carIds);
    		}
    	}
    }
    
    /**
     * Runs the full chain on every resume: order info first, then the status of its first car.
     */
    @Override
    public void onResume() {
    	super.onResume();
    	if(loadingBillId != null && tranOrderId != null) {
    	    getInfo();
    	}
    }
    
    /**
     * Releases what initView and the loaders set up: the progress dialog, the receiver registered
     * on the host activity, and any request still running.
     */
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	dismissProgressDialog();
    	if(finishReceiver!=null){
    		getActivity().unregisterReceiver(finishReceiver);
    	}
    	
    	if (mThread != null && mThread.isRunning()) {
            mThread.interrupt();
        }
    }

    private void setTVColor(int position) {
        for (int i = 1; i <= COUNT; i++) {
        }
    }

    private void setVisiable(int position) {
    }
    
    @Override
	protected void startToFetchData(View fragmentView,
			Bundle savedInstanceState) {
	}
    
    /**
     * 处理获取车辆状态的结果
     */
    private Handler mHandler = new Handler() {
        // Receives status results and the offline messages from all three loaders. Code 1001
        // carries the parsed GetCarStatusData and triggers the redraw; 1002 and any other code
        // close the progress dialog and show the message text if there is one.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    flag = true;
                    dismissProgressDialog();
                    mData = (GetCarStatusData) msg.obj;
                    updateView();
                    break;
                case 1002:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(getActivity(), msg.obj.toString());
                    }
                    break;
                default:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(getActivity(), msg.obj.toString());
                    }
                    break;
            }

        }
    };
    
    /**
     * 处理获取运单详情的结果，取第一辆车再获取其状态
     */
    private Handler mInfoHandler = new Handler(){

		// On success it stores the order info; if the order has at least one car, it keeps the
		// first car's id in carIds and starts the status request. With no cars, nothing more is
		// loaded.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
	            case 1001:
	                flag = true;
	                dismissProgressDialog();
	                mData_sec=(GetTranOrderInfoData) msg.obj;
	                if (mData_sec!=null&&mData_sec.getCars()!=null&&mData_sec.getCars().size()>0) {
	                	//单车更新
	                	carIds = mData_sec.getCars().get(0).getId();
	                	loadData(carIds);
					}
	                break;
	            case 1002:
	                dismissProgressDialog();
	                if (msg.obj != null) {
	                    Tools.showToast(getActivity(), msg.obj.toString());
	                }
	                break;
	            default:
	                dismissProgressDialog();
	                if (msg.obj != null) {
	                    Tools.showToast(getActivity(), msg.obj.toString());
	                }
	                break;
	        }
  		}
      };

    /**
     * 处理预支油费的结果
     */
    private Handler mSendHandler = new Handler() {
        // The server's result string must be "true" to count as success; success also reloads the
        // status so the oil button reflects the new state, and anything else shows the server's
        // error text.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    dismissProgressDialog();
                    BaseData result = (BaseData) msg.obj;
                    if ("true".equals(result.getResult())) {
                        Tools.showToast(getActivity(), "油费预支成功");
                        loadData(carIds);
                    } else {
                        Tools.showToast(getActivity(), result.getErrorstr());
                    }
                    break;
                case 1002:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(getActivity(), msg.obj.toString());
                    }
                    break;
                default:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(getActivity(), msg.obj.toString());
                    }
                    break;
            }
        }
    };
    
    /**
     * 收到刷新广播后重新获取车辆状态
     */
	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {

		// Registered in initView for the refresh action; the action check keeps any other intent
		// from triggering a reload.
		@Override
		public void onReceive(Context arg0, Intent intent) {
			if ("com.brinevan.logistics.carstatus.broadcast".equals(intent.getAction())) {
				//刷新车辆状态
				loadData(carIds);
			}
		}
	};
    
    
    /**
     * 获取详情
     */
    private void getInfo() {
        // First step of the data chain: parses into mData_sec and reports to mInfoHandler, whose
        // success path calls loadData.
        if (Tools.isNetworkConnected(getActivity())) {
            if (mThread != null && mThread.isRunning()) {
                mThread.interrupt();
            }
            showProgressDialog();
            mThread = new GetDataThread(getActivity(), mInfoHandler,
                    Config.getInstance().getURL_getTranOrderInfomy(loadingBillId,tranOrderId),
            		mData_sec);

            mThread.start();
        } else {
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = Constants.NET_NOT_CONNECTED;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 获取状态
     */
    private void loadData(String carIds) {
        // The parameter hides the carIds field. It is sent with the loading-bill and order ids to
        // the status URL, and the result goes to mHandler, which calls updateView.
        if (Tools.isNetworkConnected(getActivity())) {
            if (mThread != null && mThread.isRunning()) {
                mThread.interrupt();
            }
            showProgressDialog();
            mThread = new GetDataThread(getActivity(), mHandler,
                    Config.getInstance().getURL_getCarStatus(loadingBillId,tranOrderId,carIds),
                    mData);

            mThread.start();
        } else {
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = Constants.NET_NOT_CONNECTED;
            mHandler.sendMessage(msg);
        }
    }
    
}
