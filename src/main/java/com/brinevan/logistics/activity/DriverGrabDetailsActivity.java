/*
 * Shows the details of one grab-order plan, identified by the "planId" extra, and lets the driver
 * grab it. init requests the details through GetDataThread, and mHandler1 fills the views with
 * waybillData once result code 1001 arrives. The agree button first requires the agreement box to
 * be selected, then shows a confirm dialog. That dialog checks GPS before sending the grab
 * request, whose result goes to mHandler. Both requests share the single mThread field and the
 * progress dialog, and each handler message runs CommonMethod to close the dialog and drop the
 * thread.
 */
package com.brinevan.logistics.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.google.gson.Gson;
import com.brinevan.logistics.data.BaseData;
import com.brinevan.logistics.data.DriverGrabDetailsData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.ui.GeneralDialogWithButton;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.DataStatisticsConfig;
import com.brinevan.logistics.util.IsOpenGPS;
import com.brinevan.logistics.util.Tools;

import java.util.HashMap;

/**
 * 抢单详情
 */
public class DriverGrabDetailsActivity extends Activity implements
		View.OnClickListener {

	/**
	 * 返货车站点数据
	 */
	private LinearLayout layout2;
	/**
	 * The return-leg section is shown together with this arrow only when the "resultSign" extra is
	 * "1".
	 */
	private ImageView iv_go;
	private TextView tv_waybillId_1;
	private TextView tv_content_startname_1;
	private TextView tv_content_endname_1;
	private TextView tv_productTypeName_1;
	private TextView tv_pertonPrice_1;
	private TextView tv_outPrice_1;
	private TextView tv_remark_1;
	// 去程货车站点数据
	private TextView tv_waybillId;
	private TextView tv_content_startname;
	private TextView tv_content_endname;
	private TextView tv_productTypeName;
	private TextView tv_pertonPrice;
	private TextView tv_outPrice;
	private TextView tv_startTime;
	private TextView tv_endTime;
	private TextView tv_remark;

	/**
	 * 底部布局
	 */
	// 承运商协议是否勾选
	private ImageView iv_is_read;
	private TextView tv_read;
	// 同意
	private Button bt_agree;

	/**
	 * Holds the detail request or the grab request, whichever started last; starting one
	 * interrupts the other if it is still running.
	 */
	private GetDataThread mThread;
	private ProgressDialog mDialog;
	private String url;
	private String url1;

	// 解析后实体数据
	private DriverGrabDetailsData data = new DriverGrabDetailsData();
	private BaseData mdata = new BaseData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_grab_details);
		init();
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		RelativeLayout rlayout_back = (RelativeLayout) findViewById(R.id.rlayout_back);
		rlayout_back.setOnClickListener(this);
		TextView tv_title_content = (TextView) findViewById(R.id.tv_title_content);
		tv_title_content.setText("抢单详情");
		// 隐藏右上角的电话按钮
		RelativeLayout rlayout_phone = (RelativeLayout) findViewById(R.id.rlayout_phone);
		rlayout_phone.setVisibility(View.GONE);
		// The "planId" extra must be present, because the chained toString() throws on null. The
		// request starts before the views below are looked up. This is safe because the handler's
		// reply is queued on the main thread and is only handled after onCreate returns.
		url1 = Config.getInstance().getGrabDetail(
				getIntent().getStringExtra("planId").toString().trim());
		driverOrederData(url1);

		tv_waybillId = (TextView) findViewById(R.id.tv_waybillId);
		tv_content_startname = (TextView) findViewById(R.id.tv_content_startname);
		tv_content_endname = (TextView) findViewById(R.id.tv_content_endname);
		tv_productTypeName = (TextView) findViewById(R.id.tv_productTypeName);
		tv_pertonPrice = (TextView) findViewById(R.id.tv_pertonPrice);
		tv_outPrice = (TextView) findViewById(R.id.tv_outPrice);
		tv_startTime = (TextView) findViewById(R.id.tv_startTime);
		tv_endTime = (TextView) findViewById(R.id.tv_endTime);
		tv_remark = (TextView) findViewById(R.id.tv_remark);

		iv_go = (ImageView) findViewById(R.id.iv_go);
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		//返货车信息
		tv_waybillId_1 = (TextView) findViewById(R.id.tv_waybillId_1);
		tv_content_startname_1 = (TextView) findViewById(R.id.tv_content_startname_1);
		tv_content_endname_1 = (TextView) findViewById(R.id.tv_content_endname_1);
		tv_productTypeName_1 = (TextView) findViewById(R.id.tv_productTypeName_1);
		tv_pertonPrice_1 = (TextView) findViewById(R.id.tv_pertonPrice_1);
		tv_outPrice_1 = (TextView) findViewById(R.id.tv_outPrice_1);
		tv_remark_1 = (TextView) findViewById(R.id.tv_remark_1);

		// 底部
		bt_agree = (Button) findViewById(R.id.bt_agree);
		bt_agree.setOnClickListener(this);
		iv_is_read = (ImageView) findViewById(R.id.iv_is_read);
		tv_read = (TextView) findViewById(R.id.tv_read);
		// Starts selected, so the agree button works without the driver ticking the box first.
		iv_is_read.setSelected(true);
		iv_is_read.setOnClickListener(this);
		tv_read.setOnClickListener(this);
	}

	private void waybillData() {
		tv_waybillId.setText(data.getPlanId());
		tv_content_startname.setText(data.getStartAddress());
		tv_content_endname.setText(data.getEndAddress());
		tv_productTypeName.setText(data.getProductTypeName());
		tv_pertonPrice.setText(data.getPertonPrice());
		tv_startTime.setText(data.getStartTime());
		tv_endTime.setText(data.getEndTime());
		// The total car count is shown with the 车 suffix appended.
		tv_outPrice.setText(data.getAllCars()
				+ "车");
		tv_remark.setText(data.getRemark());
		// The return-leg section is chosen by the launching intent's extra, not by the fetched
		// data.
		if ("1".equals(this.getIntent().getStringExtra("resultSign"))) {
			layout2.setVisibility(View.VISIBLE);
			iv_go.setVisibility(View.VISIBLE);
			tv_waybillId_1.setText(data.getResultPlanId());
			tv_content_startname_1.setText(data.getResultStartAddress());
			tv_content_endname_1.setText(data.getResultEndAddress());
			tv_productTypeName_1.setText(data.getResultProductTypeName());
			tv_pertonPrice_1.setText(data.getResultPertonPrice());
			tv_outPrice_1.setText(data.getResultAllCars()
					+ "车");
			tv_remark_1.setText(data.getResultRemark());
		} else {
			layout2.setVisibility(View.GONE);
			iv_go.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlayout_back:
			finish();
			break;
		case R.id.bt_agree:
			// An empty map serialized with Gson is sent as the statistics payload. It is logged on
			// every tap, whether or not the agreement is ticked.
			HashMap<String, Object> map_12 = new HashMap<String, Object>();
			String json_12 = new Gson().toJson(map_12);
			DataStatisticsConfig.request("button_grabOrder_details", json_12,
					this);
			if (iv_is_read.isSelected()) {
				// 弹框提示
				commonDialogTwoBtn(this, "温馨提示", "您确定抢单吗？", "取消",
						"确认");
			} else {
				Tools.showToast(this, "请先阅读并勾选承运商协议");
			}
			break;
		case R.id.iv_is_read:
			// Toggles the agreement state that the agree button checks.
			if (iv_is_read.isSelected()) {
				iv_is_read.setSelected(false);
			} else {
				iv_is_read.setSelected(true);
			}
			break;
		case R.id.tv_read:
			Intent intent = new Intent(this, WebviewActivity.class);
			// Opens the carrier contract page in WebviewActivity, with the page URL built from
			// Config's Read_DOMAIN.
			intent.putExtra("url_text", Config.getInstance().Read_DOMAIN+"/bg_carrie_contract.jsp");
			intent.putExtra("type", "1");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Receives detail-request results: 4 for no network, 1001 for success, 1002 or any other code
	 * for an error, where msg.obj holds the text shown.
	 */
	private Handler mHandler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs before the switch, so every result closes the progress dialog and releases the
			// thread.
			CommonMethod();
			switch (msg.what) {
			case 4:
				Tools.showToast(DriverGrabDetailsActivity.this, getResources()
						.getString(R.string.net_not_connected));
				break;
			case 1001:
				data = (DriverGrabDetailsData) msg.obj;
				waybillData();
				break;
			case 1002:
				if (msg.obj != null) {
					Tools.showToast(DriverGrabDetailsActivity.this,
							msg.obj.toString());
				}
				break;
			default:
				if (msg.obj != null) {
					Tools.showToast(DriverGrabDetailsActivity.this,
							msg.obj.toString());
				}
				break;
			}
		}
	};

	// 抢单详情
	protected void driverOrederData(String url) {
		// Without a network it posts code 4 to the same handler, so the toast goes through the
		// normal result path.
		if (Tools.isNetworkConnected(this)) {
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			mThread = new GetDataThread(this, mHandler1, url, data);
			mThread.start();
			showProgressDialog();
		} else {
			mHandler1.sendEmptyMessage(4);
		}

	}

	/**
	 * Receives grab-request results with the same codes as mHandler1, but success shows a toast,
	 * closes the screen and broadcasts a refresh.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case 4:
					CommonMethod();
					Tools.showToast(DriverGrabDetailsActivity.this, getResources()
							.getString(R.string.net_not_connected));
					break;
				case 1001:
					CommonMethod();
					mdata = (BaseData) msg.obj;
					Tools.showToast(DriverGrabDetailsActivity.this, "抢单成功！");
					finish();
					// finish() does not stop this method, so the refresh broadcast is still sent
					// after the screen is marked to close.
					sendBroadcast(new Intent("com.brinevan.logistics.broadcast.refresh"));
					break;
				case 1002:

					CommonMethod();
					if (msg.obj != null) {
						Tools.showToast(DriverGrabDetailsActivity.this,
								msg.obj.toString());
					}
					break;
				default:
					CommonMethod();
					if (msg.obj != null) {
						Tools.showToast(DriverGrabDetailsActivity.this,
								msg.obj.toString());
					}
					break;
			}

		}

	};

	/**
	 * Sends the grab request built from planId; the reply is handed to mHandler, with mdata passed
	 * in as the result object.
	 */
	protected void loadgetCaptchaData(String url1) {// 加载抢单数据
		if (Tools.isNetworkConnected(this)) {
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			mThread = new GetDataThread(this, mHandler, url1, mdata);
			mThread.start();
			showProgressDialog();
		} else {
			mHandler.sendEmptyMessage(4);
		}
	}

	/**
	 * 
	 * @Title: commonDialogTwoBtn
	 * @param context
	 * @param title
	 * @param content
	 * @param btnLeftText
	 * @param btnRightText
	 * @return void
	 */
	public void commonDialogTwoBtn(Context context, String title,
			String content, String btnLeftText, String btnRightText) {
		// A null content shows no dialog at all, so the grab cannot be confirmed.
		if (content == null) {
			return;
		}

		final GeneralDialogWithButton dialog = new GeneralDialogWithButton(
				this, R.style.Theme_GeneralDialog);
		dialog.setContent(content);
		dialog.showLeftButton(btnLeftText, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.showRightButton(btnRightText, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The grab is only requested when GPS is on. Otherwise a toast asks for
				// high-accuracy mode and IsOpenGPS.toOpenGPS is called. In both cases the dialog
				// closes and the confirm tap is logged.
				if (!IsOpenGPS.isOPen(DriverGrabDetailsActivity.this)) {
					// 提示
					Tools.showToast(
							DriverGrabDetailsActivity.this,
							"只有开启GPS才能抢单，请开启<准确度高>GPS定位模式");
					IsOpenGPS
							.toOpenGPS(DriverGrabDetailsActivity.this);
				} else {
					url = Config.getInstance().getSingleGrab(
							getIntent().getStringExtra("planId").toString()
									.trim());
					loadgetCaptchaData(url);
				}
				dialog.dismiss();
				HashMap<String, Object> map_13 = new HashMap<String, Object>();
				String json_13 = new Gson().toJson(map_13);
				DataStatisticsConfig.request("Button_TBaffirm", json_13,
						DriverGrabDetailsActivity.this);
			}
		});

		dialog.invisible();
		dialog.show();
	}

	/**
	 * Interrupting and nulling the thread means the next request starts without an isRunning check
	 * against a finished thread.
	 */
	private void CommonMethod() {
		dismissProgressDialog();
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
	}

	/**
	 * 隐藏进度条
	 */
	public void dismissProgressDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**
	 * 显示进度条
	 */
	public void showProgressDialog() {
		// The progress dialog is created once and reused for both requests.
		if (mDialog == null) {
			mDialog = Tools.createProgressDialog(this);
		}
		mDialog.show();
	}
}
