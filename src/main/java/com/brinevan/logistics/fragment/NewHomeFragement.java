/*
 * Home tab for a driver: it shows monthly task and income counts, the current waybill with the
 * car's blacklist status, a banner and a news line, and it runs a QR scan flow for waybills.
 * init(View) binds the views, checks the location permissions and, if they are granted, starts a
 * one-shot AMap location fix that stores longitude and latitude, then loads home data on a
 * GetDataThread whose result reaches mHandler and then initdata. The scan flow is a chain of
 * steps. A logged-in tap checks the camera and storage permissions and sets perimissionType to
 * "2". init() then fetches identification (mHandler2) and then the epidemic registration
 * (mScanHandler2). Only status "2" opens CaptureActivity, and its 19-character result is posted
 * with the stored coordinates. perimissionType is shared state that tells init() which path to
 * take, and mThread is shared by three requests, so starting one interrupts any of them still
 * running.
 */
package com.brinevan.logistics.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.activity.DriverLoginActivity;
import com.brinevan.logistics.activity.DriverLoginUpwActivity;
import com.brinevan.logistics.activity.AppointmentActivity;
import com.brinevan.logistics.activity.NewAppointActivity;
import com.brinevan.logistics.activity.WriteIdentificationActivity;
import com.brinevan.logistics.data.DriverEpacInfoData;
import com.brinevan.logistics.data.HomePageData;
import com.brinevan.logistics.data.IdentificationData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.plugin.activity.CarInsuranceActivity;
import com.brinevan.logistics.ui.GeneralDialogScanCode;
import com.brinevan.logistics.ui.GeneralDialogWithButton;
import com.brinevan.logistics.ui.GeneralDialogWithImage;
import com.brinevan.logistics.ui.SlideShowPicture;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.LocationUtils;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.ToastUtil;
import com.brinevan.logistics.util.Tools;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;

/**
 * 首页
 *
 */
public class NewHomeFragement extends CheckPermissionsFragmentTwo implements
		View.OnClickListener {
	/**
	 * Kept after initView so initdata can look up the banner view again.
	 */
	private View view; // 显示view
	/**
	 * Shared by loadData, loadScanData and getDriverEpacInfo; each of them interrupts a running
	 * thread before replacing it, so only the latest of these requests is in flight.
	 */
	private GetDataThread mThread;// 获取首页数据接口
	private GetDataThread mThread2;// 获取身份认证数据接口

	/**
	 * Passed to the threads as the parse target, then replaced by whatever object the handler
	 * receives; the scan reply also overwrites it.
	 */
	private HomePageData mData = new HomePageData();

	private TextView tv_month_task;
	private TextView tv_month_money;
	private TextView tv_waybillId;
	private TextView tv_status;
	private TextView tv_content_startname;
	private TextView tv_content_endname;
	private LinearLayout liner_back;
	/**
	 * Becomes true only at the end of view binding, so setUserVisibleHint cannot call loadData
	 * before the TextViews exist.
	 */
	private boolean isFirst=false;

	private LinearLayout liner_goods_list;// 查询运单列表
	private LinearLayout liner_goods_order;// 预约托车
	private LinearLayout liner_add_oil;// 我要加油
	private LinearLayout liner_insurance;// 车险
	private TextView tv_chat;
	private TextView tv_news;
	private TextView tv_no_content;
	public GeneralDialogWithButton dialog;
	public GeneralDialogScanCode dialog2;
	private LinearLayout liner_waybill;
	private TextView tv_now_car;
	private TextView tv_now_car_new;
	private LinearLayout liner_nocontent;
	private ProgressDialog mDialog;
	private TextView tv_scan;// 扫描运单二维码
	/**
	 * Read by init(): "0" starts a location fix, and any other value fetches identification. Each
	 * caller sets it before it calls init().
	 */
	private String perimissionType = "0"; // 0启动时定位 1司机拨打电话选择 2扫码选择
	private String driverName = "";
	private String idCardNo = "";
	private String driverMobile = "";
	private String vehicleNoColor = "";
	private String vehicleNo = "";
	private String placecode = ""; // 扫码得到的编码
	/**
	 * Stays 0.00 until a fix with both a city and a district arrives; loadScanData sends it as a
	 * string, so an unset value goes out as "0.0".
	 */
	private double log = 0.00;
	private double lat = 0.00;
	private DriverEpacInfoData mEpacInfoData = new DriverEpacInfoData();// 我的登记
	/**
	 * Set from the epidemic registration reply and read later by the status dialog's right button.
	 */
	private String status = "";
	private AMapLocationClient locationClient = null;
	private IdentificationData mDataIdentification = new IdentificationData();
	// 定位结果回调
	AMapLocationListener locationListener = new AMapLocationListener() {

		@Override
		public void onLocationChanged(AMapLocation location) {

			if (null != location) {

				dismissProgressDialog();

				String strCity = LocationUtils.getLocationStrCity(location,
						getActivity());

				String strDistrict = LocationUtils.getLocationStrDistrict(
						location, getActivity());

				LocationUtils.getLocationStrAddress(location, getActivity());
				// 解析定位结果
				if (strCity.equals("") || strDistrict.equals("")) {
					Tools.showToast(getActivity(), "定位中...");
				} else {
					log = location.getLongitude();
					lat = location.getLatitude();
				}
			} else {
				Tools.showToast(getActivity(), "定位中...");
			}

		}
	};

	// 初始化定位
	private void initLocation() {
		// Uses the application context, not the activity. init() builds the client only when
		// locationClient is still null, so it is created once and reused.
		locationClient = new AMapLocationClient(getActivity()
				.getApplicationContext());

		// 设置定位参数
		locationClient.setLocationOption(getDefaultOption());

		locationClient.setLocationListener(locationListener);
	}

	/**
	 * 默认的定位参数
	 *
	 */
	private AMapLocationClientOption getDefaultOption() {
		// setOnceLocation(true) returns a single fix for each startLocation call, so every init()
		// with type "0" asks for a fresh position, waiting up to 30 seconds on the network.
		AMapLocationClientOption mOption = new AMapLocationClientOption();
		mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度
		mOption.setGpsFirst(false);// 设置是否gps优先
		mOption.setHttpTimeOut(30000);// 设置网络请求超时时间
		mOption.setInterval(2000);// 设置定位间隔
		mOption.setNeedAddress(true);// 设置是否返回逆地理地址信息
		mOption.setOnceLocation(true);// 设置是否单次定位
		return mOption;
	}

	/**
	 * 开始定位
	 *
	 *
	 */
	private void startLocation() {
		// locationClient must already exist; init() ensures this by calling initLocation when it
		// is null.
		locationClient.startLocation();
	}

	/**
	 * Overrides the base class hook, and is also called directly here whenever checkPermissions
	 * returns true.
	 */
	@Override
	public void init() {
		// Types "1" (call phone) and "2" (scan) both fall through to the identification request.
		if ("0".equals(perimissionType)) {
			if (locationClient == null) {
				initLocation();
			}
			startLocation();
		} else {
			getIdentification();// 获取身份认证信息（为了获取当前登录的手机号）
		}

	}

	/**
	 * Handles the scanner result. Request code 1000 matches startActivityForResult in
	 * mScanHandler2, and only the first entry of the "result" list is used.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("1111111111111------------");
		super.onActivityResult(requestCode, resultCode, data);
		// 扫描二维码/条码回传
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1000) {
				if (data != null) {
					Bundle extras = data.getExtras();
					ArrayList<String> results = extras
							.getStringArrayList("result");
					if (results != null && results.size() > 0) {
						String response = results.get(0);
						Log.d("UpLoadThread", response);
						Log.i("test", "testHttpPost ... onResponse() response="
								+ response);
						// Only a code of exactly 19 characters is accepted: a 19-character string
						// becomes placecode, and an 18-character one shows the invalid QR toast.
						// An empty list does nothing.
						if (response != null && !"".equals(response)
								&& response.length() == 19) {
							// placecode must be set before loadScanData, because the request URL
							// is built from it.
							this.placecode = response;
							loadScanData();
							// The dialog's "完成" button runs loadScanData again with the same
							// placecode.
							commonDialogOneBtn2();
						} else {
							// 无效运单号
							Toast.makeText(getActivity(), "错误的二维码...!",
									Toast.LENGTH_LONG).show();
						}
					}
				}
			}

		}
	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
			Bundle arg2) {
		// Inflated without a parent; init(view) binds widgets, checks the location permission and
		// starts the home request before the view is returned.
		view = inflater.inflate(R.layout.activity_new_home, null);
		init(view);
		return view;
	}

	@Override
	protected void startToFetchData(View v, Bundle savedInstanceState) {

	}

	/**
	 * Fills the home widgets. A null month count or amount shows as 0, so a null count gives
	 * "月任务：0单". A non-empty waybill number shows the waybill block; otherwise the empty-state
	 * views are shown instead.
	 */
	private void initdata(HomePageData mData2) {
		if (mData2.getMouthCount() == null) {
			tv_month_task.setText("月任务：" + "0" + "单");
		} else {
			tv_month_task.setText("月任务：" + mData2.getMouthCount() + "单");
		}
		if (mData2.getMouthAmount() == null) {
			tv_month_money.setText("月收入：" + "0" + "元");
		} else {
			tv_month_money.setText("月收入：" + mData2.getMouthAmount() + "元");
		}
		tv_content_startname.setText(mData2.getNowLoadStartAddr());
		tv_content_endname.setText(mData2.getNowLoadDistAddr());
		tv_status.setText(mData2.getNowLoadStatus());
		tv_waybillId.setText((mData2.getNowLoadNum()));
		// 运单号不为空
		if (mData2.getNowLoadNum() != null
				&& !"".equals(mData2.getNowLoadNum())) {
			liner_waybill.setVisibility(View.VISIBLE);
			tv_no_content.setVisibility(View.GONE);
			liner_nocontent.setVisibility(View.GONE);
			tv_now_car_new.setVisibility(View.GONE);
			tv_now_car.setVisibility(View.VISIBLE);

			// The car text is black_dan only when the blacklist string contains "正常"; a null or
			// any other value turns it font_red.
			if (mData2.getCarNumberBlacklist() != null
					&& mData2.getCarNumberBlacklist().contains("正常")) {
				tv_now_car.setTextColor(getResources()
						.getColor(R.color.black_dan));
			} else {
				tv_now_car.setTextColor(getResources().getColor(
						R.color.font_red));
			}
			tv_now_car.setText(mData2.getCarNumberBlacklist());
		} else {
			liner_waybill.setVisibility(View.GONE);
			tv_no_content.setVisibility(View.VISIBLE);
			liner_nocontent.setVisibility(View.VISIBLE);
			tv_now_car_new.setVisibility(View.VISIBLE);
			tv_now_car.setVisibility(View.GONE);

			if (mData2.getCarNumberBlacklist() != null
					&& mData2.getCarNumberBlacklist().contains("正常")) {
				tv_now_car_new.setTextColor(getResources().getColor(
						R.color.black_dan));
			} else {
				tv_now_car_new.setTextColor(getResources().getColor(
						R.color.font_red));
			}

			tv_now_car_new.setText(mData2.getCarNumberBlacklist());
		}

		// Image URLs and jump URLs are collected in two parallel lists at the same index, so entry
		// i of the banner opens its own jump URL.
		if (mData2.getBannerList() != null && mData2.getBannerList().size() != 0) {
			ArrayList<String> listinfo = new ArrayList<String>();
			ArrayList<String> lisurl = new ArrayList<String>();
			for (int i = 0; i < mData2.getBannerList().size(); i++) {
				listinfo.add(mData2.getBannerList().get(i).getIngUrl());
				lisurl.add(mData2.getBannerList().get(i).getJumpUrl());
			}
			SlideShowPicture dp = new SlideShowPicture(getActivity(), listinfo,
					lisurl);
			ConvenientBanner banner = (ConvenientBanner) view
					.findViewById(R.id.convenientBanner);
			dp.slideShow(banner);
		}

		// Messages are joined without a separator, so "A" and "B" show as "AB"; an empty or null
		// list leaves the previous text in place.
		if (mData2.getMessList() != null && mData2.getMessList().size() != 0) {
			String news = "";
			for (int i = 0; i < mData2.getMessList().size(); i++) {
				news = news + mData2.getMessList().get(i).getMessageInfo();
			}
			tv_news.setText(news);
		}
	}

	private void init(View view) {
		liner_back = (LinearLayout) view.findViewById(R.id.liner_back);
		liner_back.setVisibility(View.GONE);
		// From here on setUserVisibleHint may reload data, since every view field it touches is
		// bound below.
		isFirst=true;
		tv_month_task = (TextView) view.findViewById(R.id.tv_month_task);
		tv_month_money = (TextView) view.findViewById(R.id.tv_month_money);
		tv_waybillId = (TextView) view.findViewById(R.id.tv_waybillId);
		tv_status = (TextView) view.findViewById(R.id.tv_status);
		tv_content_startname = (TextView) view
				.findViewById(R.id.tv_content_startname);
		tv_content_endname = (TextView) view
				.findViewById(R.id.tv_content_endname);
		liner_goods_list = (LinearLayout) view
				.findViewById(R.id.liner_goods_list);
		liner_goods_order = (LinearLayout) view
				.findViewById(R.id.liner_goods_order);
		liner_add_oil = (LinearLayout) view.findViewById(R.id.liner_add_oil);
		liner_insurance = (LinearLayout) view.findViewById(R.id.liner_insurance);
		liner_goods_list.setOnClickListener(this);
		tv_scan=(TextView) view.findViewById(R.id.tv_scan);
		tv_scan.setOnClickListener(this);
		liner_goods_order.setOnClickListener(this);

		liner_add_oil.setOnClickListener(this);
		liner_insurance.setOnClickListener(this);
		tv_news = (TextView) view.findViewById(R.id.tv_news);
		tv_no_content = (TextView) view.findViewById(R.id.tv_no_content);
		liner_waybill = (LinearLayout) view.findViewById(R.id.liner_waybill);
		tv_now_car = (TextView) view.findViewById(R.id.tv_now_car);
		tv_now_car_new = (TextView) view.findViewById(R.id.tv_now_car_new);
		liner_nocontent = (LinearLayout) view
				.findViewById(R.id.liner_nocontent);

		// 权限监测
		perimissionType = "0";
		needPermissions = new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION };
		if (checkPermissions(needPermissions)) {
			init();
		}

		// Runs whether or not the location permission was granted; the home request does not use
		// the coordinates.
		loadData();
	}

	/**
	 * 扫码查询
	 */

	private void loadScanData() {
		// Posts the scanned code with the current coordinates and mobile to mScanHandler. When
		// offline it sends what=4 to mHandler, whose default branch shows NET_NOT_CONNECTED.
		if (Tools.isNetworkConnected(getActivity())) {
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}

			mThread = new GetDataThread(getActivity(), mScanHandler, Config
					.getInstance().getScanData(placecode, log + "", lat + "", driverMobile),
					mData);

			showProgressDialog();
			mThread.start();
		} else {
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 网络请求获取首页信息
	 */
	private void loadData() {
		// Requests the home page into mData. Any running request on mThread is interrupted first
		// so that its reply is not processed alongside this one.
		if (Tools.isNetworkConnected(getActivity())) {
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			mThread = new GetDataThread(getActivity(), mHandler, Config
					.getInstance().getMainData(), mData);
			showProgressDialog();
			mThread.start();
		} else {
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 获取首页内容 mHandler mData
	 */
	private Handler mHandler = new Handler() {
		// 1001 carries a parsed HomePageData. 1002 and every other code, including the offline 4,
		// only close the progress dialog and toast msg.obj when it is present.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 1001:
				dismissProgressDialog();
				// A null object skips initdata, so the screen keeps its previous values.
				mData = (HomePageData) msg.obj;
				if (mData != null) {
					initdata(mData);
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
	 * 获取首页内容 扫码 mScanHandler mData
	 */
	private Handler mScanHandler = new Handler() {
		// A reply whose result is "true" only shows a success toast; the home views are not
		// refreshed, although mData now holds the scan reply.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				dismissProgressDialog();
				mData = (HomePageData) msg.obj;

				if (mData != null) {
					if ("true".equals(mData.getResult())) {
						ToastUtil.show(getActivity(), "查询成功");
					}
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

	@Override
	public void cancle() {

	}

	@Override
	public void onClick(View v) {
		// Each tile opens its own screen, except the fuel tile, which only shows a toast.
		switch (v.getId()) {
			case R.id.liner_goods_list:
				//运单列表
				startActivity(new Intent(getActivity(), NewAppointActivity.class));
				break;
			case R.id.liner_goods_order:
				//预约托车
				startActivity(new Intent(getActivity(), AppointmentActivity.class));
				break;
			case R.id.liner_add_oil:
				Tools.showToastNew(getActivity(), "加油服务已下线!");
				break;
			case R.id.liner_insurance:
				//车险
				startActivity(new Intent(getActivity(), CarInsuranceActivity.class));
				break;
			case R.id.tv_scan:
				// 扫描运单 触发调起扫码吧，需要判断是否登录
				if (PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")) {
					// perimissionType is set after the check but before init(), so init() takes
					// the identification branch for scanning.
					needPermissions = new String[] { Manifest.permission.CAMERA,
							Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.READ_EXTERNAL_STORAGE };
					boolean isOn = checkPermissions(needPermissions);
					perimissionType = "2";
					if (isOn) {
						init();
					}
				} else {
					// Dialog type "0" makes its right button open a login screen.
					if (!PrefsUtils.getInstance().getBoolVFromKey(
							"com.brinevan.logistics.isLogin")) {
						// 未登录
						showDialog("登录后才能扫码预约哦", "取消", "去登录", "0");
					}
				}
				break;
		}
	}

	/**
	 * 获取身份认证信息
	 */
	private void getIdentification() {
		// Uses its own thread field, mThread2, so this request never interrupts the home or scan
		// thread.
		if (Tools.isNetworkConnected(getActivity())) {
			if (mThread2 != null && mThread2.isRunning()) {
				mThread2.interrupt();
			}
			mThread2 = new GetDataThread(getActivity(), mHandler2, Config
					.getInstance().TBQueryAuthentication("10"),
					mDataIdentification);
			showProgressDialog();
			mThread2.start();
		} else {
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mHandler2.sendMessage(msg);
		}
	}

	/**
	 * 身份认证信息回调 mHandler2 mDataIdentification
	 */
	private Handler mHandler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				dismissProgressDialog();
				// The mobile comes from preferences, not the reply. idCardNo and driverMobile must
				// be set before getDriverEpacInfo, which builds its request from them.
				mDataIdentification = (IdentificationData) msg.obj;
				String phone = PrefsUtils.getInstance().getValueFromKey(
						"com.brinevan.logistics.driverphone");
				driverMobile = phone;
				driverName = mDataIdentification.getUserName();
				vehicleNo = mDataIdentification.getCarNumber();
				vehicleNoColor = mDataIdentification.getVehicleColour();
				idCardNo = mDataIdentification.getCid();
				getDriverEpacInfo(); // 获取疫情登记信息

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
	 * 获取司机疫情防控登记信息 mScanHandler2
	 */
	private Handler mScanHandler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg
					.what) {
			case 1001:
				dismissProgressDialog();
				// A reply with null data leaves status as "", which falls into the final branch
				// and shows the unregistered dialog.
				mEpacInfoData = (DriverEpacInfoData) msg.obj;
				String pepacRemark = "";
				if (mEpacInfoData.getData() != null) {
					status = mEpacInfoData.getData().getStatus();
					pepacRemark = mEpacInfoData.getData().getApproveRemarks();
				} else {
					status = "";
				}

				// Statuses "0", "1" and "3" show the expired, under-review and returned dialogs;
				// "2" goes on to the scanner.
				if ("0".equals(status)) {
					commonDialogOneBtn("已失效",
							"您的【疫情防控登记】信息已经失效，请重新上传",
							"提示：每天中午12点，【疫情防控登记】信息都会失效", "上传疫情【疫情防控登记】");
				} else if ("1".equals(status)) {
					commonDialogOneBtn("审核中",
							"您的【疫情防控登记】正在审核中", "", "确认");
				} else if ("2".equals(status)) {
					// 执行扫码逻辑
					Intent i = new Intent(getActivity(), CaptureActivity.class);
					// The extras kind, type and scanType are read by CaptureActivity; request code
					// 1000 is what onActivityResult checks for.
					i.putExtra("kind", "one");
					i.putExtra("type", "2");
					i.putExtra("scanType", "1");
					startActivityForResult(i, 1000);
				} else if ("3".equals(status)) {
					// The returned case shows the approver's remarks as the second line.
					commonDialogOneBtn("审核退回", "审核退回原因",
							pepacRemark, "确认并重新上传");
				} else {
					commonDialogOneBtn("未登记", "未登记",
							pepacRemark, "去登记");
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
	 * 获取疫情登记信息
	 */
	private void getDriverEpacInfo() {
		// Reuses mThread, so it interrupts a home or scan load still in progress. When offline,
		// the error message goes to mHandler.
		if (Tools.isNetworkConnected(getActivity())) {
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			mThread = new GetDataThread(getActivity(), mScanHandler2,
					Config.getInstance().getDriverEpacInfo(idCardNo, driverMobile),
					mEpacInfoData);
			showProgressDialog();
			mThread.start();
		} else {
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 扫描运单二维码调用弹框吧
	 */
	public void commonDialogOneBtn2() {
		// Builds a new scan dialog on every call. "完成" reruns the scan query, and the close action
		// or an outside touch just dismisses it.
		dialog2 = new GeneralDialogScanCode(getActivity(),
				R.style.Theme_GeneralDialog);
		dialog2.showRightButton("完成", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
				loadScanData();
			}
		});
		dialog2.dissmissDialog(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});
		dialog2.setCanceledOnTouchOutside(true);
		dialog2.show();
	}

	/**
	 * 疫情登记状态弹框
	 */
	public void commonDialogOneBtn(String title, String contentOne,
								   String contentTwo, String kindContent) {
		// A null first line means no dialog is built or shown.
		if (contentOne == null) {
			return;
		}
		dialog = new GeneralDialogWithButton(getActivity(),
				R.style.Theme_GeneralDialog);
		dialog.setTitle(title);
		dialog.setTitleSize();
		dialog.setContentOne(contentOne);
		dialog.setContentTwo(contentTwo);
		dialog.dissmissDialog(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.dissmissDialog(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The right button opens the registration page in a browser, with the identification
		// fields as query parameters, only for status "0", "3", empty or null. For "1" it just
		// closes, and for other values it stays open.
		dialog.showRightButton(kindContent, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到疫情防控页面
				if ("0".equals(status) || "3".equals(status)
						|| "".equals(status) || status == null) {
					dialog.dismiss();
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(Config.server("https://epidemic-registration.example?driverName=") + driverName
							+ "&idCardNo=" + idCardNo + "&driverMobile="
							+ driverMobile + "&vehicleNoColor=" + vehicleNoColor
							+ "&vehicleNo=" + vehicleNo));
					startActivity(intent);
				} else if ("1".equals(status)) {
					dialog.dismiss();
				}
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.invisible();
		dialog.show();
	}

	/**
	 * 未登录提示框
	 *
	 * @param contentTwo
	 * @param button1
	 * @param button2
	 * @param type 0 登录model 1 未登录明细写运单
	 */
	private void showDialog(String contentTwo, String button1, String button2,
							final String type) {
		// Local dialog; the type parameter only decides where its right button goes.
		final GeneralDialogWithImage dialog = new GeneralDialogWithImage(
				getActivity(), R.style.Theme_GeneralDialog);
		dialog.setContentTwo(contentTwo);
		dialog.setContent("友情提示");
		dialog.showBottom();
		dialog.setImage(R.drawable.dialogmax);
		dialog.showLeftButton(button1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.showRightButton(button2, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The stored login model is compared case-insensitively with
				// DriverLoginUpwActivity.LOGIN_TAG. A match opens password login; anything else,
				// including null, opens code login.
				if ("0".equals(type)) {
					String model = PrefsUtils.getInstance().getValueFromKey(
							"com.brinevan.logistics.dorvatra.login.model.change");

					if ((DriverLoginUpwActivity.LOGIN_TAG)
							.equalsIgnoreCase(model)) {
						// 密码登录
						Intent it = new Intent(getActivity(),
								DriverLoginUpwActivity.class);
						startActivity(it);
					} else {
						// 验证码登录
						Intent it = new Intent(getActivity(),
								DriverLoginActivity.class);
						startActivity(it);
					}
				} else {
					// 跳转到明细页面
					Intent it = new Intent(getActivity(),
							WriteIdentificationActivity.class);
					startActivity(it);
				}
				dialog.dismiss();
			}
		});
		dialog.dissmissDialog(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Shows the dialog only if it is not already showing.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Created lazily once and reused, so all requests share one progress dialog.
	 */
	private void showProgressDialog() {
		if (mDialog == null) {
			mDialog = Tools.createProgressDialog(getActivity());
		}
		mDialog.show();
	}

	/**
	 * Does nothing if no request has created the dialog yet.
	 */
	private void dismissProgressDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**
	 * Reloads the home data every time the tab becomes visible after the views are bound.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser &&isFirst){
			loadData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void setTitle(TextView title) {
	}

	/**
	 * Checks CALL_PHONE with type "1". On success init() fetches identification, because only "0"
	 * starts location.
	 */
	@Override
	protected void backOnclick() {
		// 申请权限 供司机拨打电话的
		needPermissions = new String[] { Manifest.permission.CALL_PHONE };
		boolean isOn = checkPermissions(needPermissions);
		perimissionType = "1";
		if (isOn) {
			init();
		}
	}

	@Override
	protected boolean backIsShow() {
		return false;
	}
}
