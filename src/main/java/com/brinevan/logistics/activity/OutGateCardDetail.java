/*
 * Loads one exit pass record, chosen by the "id" intent extra, and fills a detail screen with its
 * fields. onCreate calls init, which binds the views and then calls loadData. loadData builds the
 * URL from Config and starts a GetDataThread that posts to mBankHandler. Each handler branch first
 * runs CommonMethod to close the dialog and drop the thread. Code 1001 then copies the returned
 * outGateData into the TextViews, and other codes show a toast.
 */
package com.brinevan.logistics.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.data.outGateData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Tools;

/**
 * 出门证详情
 *
 */
public class OutGateCardDetail extends Activity implements View.OnClickListener{
	
	private GetDataThread mThread;
	/**
	 * An empty instance handed to GetDataThread; the handler replaces it with the object carried
	 * by the 1001 message.
	 */
	private outGateData mData = new outGateData();
	private ProgressDialog mDialog;
	
	private TextView tv_outgate_id,tv_card_time,tv_vehicle_number,tv_goods_name,tv_type,tv_company_name,
	tv_watch_person,tv_sign_company,tv_gate_name,tv_seecard_time,tv_waybill_id,tv_out_date,tv_total_weight,
	tv_count_type,tv_real_weight,tv_goods_number,tv_out_place,tv_order_id,tv_status,tv_destory_type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_outgate_detail);
		init();
	}
	
	private void init(){
		RelativeLayout rlayout_back=(RelativeLayout) findViewById(R.id.rlayout_back);
		rlayout_back.setOnClickListener(this);
		TextView tv_title_content=(TextView) findViewById(R.id.tv_title_content);
		tv_title_content.setText("出门证详情");
		RelativeLayout rlayout_phone=(RelativeLayout) findViewById(R.id.rlayout_phone);
		rlayout_phone.setOnClickListener(this);
		
		tv_outgate_id=(TextView) findViewById(R.id.tv_outgate_id);
		tv_card_time=(TextView) findViewById(R.id.tv_card_time);
		tv_vehicle_number=(TextView) findViewById(R.id.tv_vehicle_number);
		tv_goods_name=(TextView) findViewById(R.id.tv_goods_name);
		tv_type=(TextView) findViewById(R.id.tv_type);
		tv_company_name=(TextView) findViewById(R.id.tv_company_name);
		tv_watch_person=(TextView) findViewById(R.id.tv_watch_person);
		tv_sign_company=(TextView) findViewById(R.id.tv_sign_company);
		tv_gate_name=(TextView) findViewById(R.id.tv_gate_name);
		tv_seecard_time=(TextView) findViewById(R.id.tv_seecard_time);
		tv_waybill_id=(TextView) findViewById(R.id.tv_waybill_id);
		tv_out_date=(TextView) findViewById(R.id.tv_out_date);
		tv_total_weight=(TextView) findViewById(R.id.tv_total_weight);
		tv_count_type=(TextView) findViewById(R.id.tv_count_type);
		tv_real_weight=(TextView) findViewById(R.id.tv_real_weight);
		tv_goods_number=(TextView) findViewById(R.id.tv_goods_number);
		tv_out_place=(TextView) findViewById(R.id.tv_out_place);
		tv_order_id=(TextView) findViewById(R.id.tv_order_id);
		tv_status=(TextView) findViewById(R.id.tv_status);
		tv_destory_type=(TextView) findViewById(R.id.tv_destory_type);
		// The fetch starts only after every TextView is bound, so initData never runs against
		// unassigned fields.
		loadData();
	}
	
	private void loadData() {
		// The record id comes only from the launching intent; a missing extra gives null, which is
		// passed to Config unchanged.
		String uId = getIntent().getStringExtra("id");
		if (Tools.isNetworkConnected(OutGateCardDetail.this)) {
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			String str_getOouGateCardDetail = Config.getInstance().getOouGateCardDetail(uId);
			// 显示进度条
			showProgressDialog();

			mThread = new GetDataThread(OutGateCardDetail.this, mBankHandler, str_getOouGateCardDetail, mData);
			mThread.start();
		} else {
			// Offline, the empty code 4 message makes the handler toast the net_not_connected
			// string resource.
			mBankHandler.sendEmptyMessage(4);
		}
	}
	private Handler mBankHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
			    CommonMethod();
				// initData dereferences the object without a null check, so a 1001 message must
				// carry an outGateData.
				mData=(outGateData) msg.obj;
				initData(mData);
				break;
			case 4:
				CommonMethod();
				Tools.showToast(OutGateCardDetail.this, getResources().getString(R.string.net_not_connected));
				break;
			case 1002:
				CommonMethod();
				if (msg.obj != null) {
					Tools.showToast(OutGateCardDetail.this, msg.obj.toString());
				}
				break;
			default:
				CommonMethod();
				if (msg.obj != null) {
					Tools.showToast(OutGateCardDetail.this, msg.obj.toString());
				}
				break;
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlayout_back:
			finish();
			break;
		case R.id.rlayout_phone:
			// ACTION_DIAL only opens the dialer with the fixed number filled in; the user still
			// has to place the call.
			Intent intent= new Intent("android.intent.action.DIAL",
					Uri.parse("tel:4000000000"));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * A plain field-to-view copy, one getter per TextView, with no formatting or fallback for
	 * empty values.
	 */
	private void initData(outGateData data){
		tv_outgate_id.setText(data.getCpcmzbh());
		tv_card_time.setText(data.getKzsj());
		tv_vehicle_number.setText(data.getCph());
		tv_goods_name.setText(data.getHwpm());
		tv_type.setText(data.getGgxh());
		tv_company_name.setText(data.getDhdw());
		tv_watch_person.setText(data.getCzr());
		tv_sign_company.setText(data.getQfdw());
		tv_gate_name.setText(data.getMg());
		tv_seecard_time.setText(data.getCzsj());
		tv_waybill_id.setText(data.getCommentdh());
		tv_out_date.setText(data.getCkrq());
		tv_total_weight.setText(data.getGbzl());
		tv_count_type.setText(data.getCountwgtmode());
		tv_real_weight.setText(data.getLlzl());
		tv_goods_number.setText(data.getGjh());
		tv_out_place.setText(data.getXhdd());
		tv_order_id.setText(data.getFhdd());
		tv_status.setText(data.getZtname());
		tv_destory_type.setText(data.getVerifcommenttcommentpename());
	}
	
	/**
	 * Runs before every result is handled. It interrupts the thread and clears mThread, so the
	 * next loadData has no old thread to check.
	 */
	private void CommonMethod() {
		dismissProgressDialog();
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}

	}
	/**
	 * 关闭对话框
	 */
	public void dismissProgressDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**
	 * 显示对话框
	 */
	public void showProgressDialog() {
		// Created on first use and then reused, so a later fetch shows the same dialog again.
		if (mDialog == null) {
			mDialog = Tools.createProgressDialog(OutGateCardDetail.this);
		}

		mDialog.show();
	}
}
