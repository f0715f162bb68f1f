/*
 * Drives the driver's profile tab: a header with phone, avatar, star rating and a busy/idle
 * switch, status labels for daily sign-in and for a registration record, and a grid of entries
 * that open other screens. Most entries first check the "isLogin" preference and, when it is
 * false, show a login prompt whose five-second countdown opens a login screen or the one-key login
 * page. Server requests run on GetDataThread or UpLoadThread workers, plus one okhttp callback,
 * and come back to per-request Handlers that switch on msg.what, with 1001 carrying the parsed
 * data object. Results update shared fields, the views and cached preference keys. The avatar path
 * is permission check, then gallery-plus-crop or camera, then upload, and a broadcast receiver
 * registered in initView and unregistered in onDestroy keeps the header in step with login, logout
 * and refresh events.
 */
package com.brinevan.logistics.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.dorvatra.driversec.activity.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.brinevan.driversec.util.PostConfig;
import com.brinevan.eorder.activity.IntoFactoryActivity;
import com.brinevan.logistics.activity.CarExpensesActivity;
import com.brinevan.logistics.activity.DriverLoginActivity;
import com.brinevan.logistics.activity.DriverLoginUpwActivity;
import com.brinevan.logistics.activity.DriverMyMaterial;
import com.brinevan.logistics.activity.AppointmentActivity;
import com.brinevan.logistics.activity.MainActivity;
import com.brinevan.logistics.activity.MyAppointActivity;
import com.brinevan.logistics.activity.MyCommentActivity;
import com.brinevan.logistics.activity.MyRedPacketActivity;
import com.brinevan.logistics.activity.PictureFandanActivity;
import com.brinevan.logistics.activity.RecordActivity;
import com.brinevan.logistics.activity.SettingActivity;
import com.brinevan.logistics.activity.WebviewActivity;
import com.brinevan.logistics.activity.WithdrawActivity;
import com.brinevan.logistics.activity.web.AdActivity;
import com.brinevan.logistics.adapter.GetGrabOrderAdapter;
import com.brinevan.logistics.data.BaseData;
import com.brinevan.logistics.data.DriverEpacInfoData;
import com.brinevan.logistics.data.DriverLoginData;
import com.brinevan.logistics.data.GetUserInfoData;
import com.brinevan.logistics.data.IdentificationData;
import com.brinevan.logistics.data.SignStatusData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.net.UpLoadThread;
import com.brinevan.logistics.plugin.activity.MaintenanceListActivity;
import com.brinevan.logistics.plugin.activity.MyInsuranceActivity;
import com.brinevan.logistics.plugin.activity.OilListActivity;
import com.brinevan.logistics.ui.CircleImageView;
import com.brinevan.logistics.ui.GeneralDialogPhoto;
import com.brinevan.logistics.ui.GeneralDialogWithButton;
import com.brinevan.logistics.ui.PublicDialog;
import com.brinevan.logistics.ui.TwoButtonDialog;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.DataStatisticsConfig;
import com.brinevan.logistics.util.DensityUtils;
import com.brinevan.logistics.util.DeviceUtils;
import com.brinevan.logistics.util.PicUtils;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;
import com.brinevan.logistics.util.UpdateManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Click handlers, Handler callbacks and lifecycle methods all read and write the same identity,
 * status and thread fields below; the base class supplies checkPermissions and needPermissions,
 * and this class overrides its init and cancle hooks near the end.
 */
public class UserMatrixFragment extends CheckPermissionsFragmentTwo implements OnClickListener {

	private CircleImageView iv_person_head;
	private LinearLayout liner_picture;
	protected ImageLoader imageLoader;
	private RatingBar ratingbar_person;
	/**
	 * Holder passed to GetDataThread for the user-info request; mHandlerUserInfo replaces it with
	 * the object returned in msg.obj, and the busy/idle toggle reads and rewrites its
	 * busySpareMark.
	 */
	private GetUserInfoData mUserInfoData = new GetUserInfoData();
	private LinearLayout user_my_wallet;
	private LinearLayout liner_my_wallet;
	private LinearLayout liner_my_red_packet;
	private LinearLayout liner_sign;
	private LinearLayout liner_my_withdraw;
	private LinearLayout liner_goods_appoint;
	private LinearLayout liner_dowload_app;
	private LinearLayout liner_my_waybill;
	private LinearLayout liner_my_insurance;
	private LinearLayout liner_version_update;
	private LinearLayout liner_comment;
	private LinearLayout liner_button;
	private LinearLayout liner_car_money;
	private Button bt_tuichu;
	private TextView tv_news;
	private TextView phoneTv;
	/**
	 * Result holder for the busy/idle change request sent by baseData(String); mHandler1 stores
	 * the returned object here on 1001.
	 */
	private BaseData baseData=new BaseData();
	private ProgressDialog mDialog;

	private DriverLoginData mLoginData = new DriverLoginData();
	private LinearLayout liner_my_appoint;
	/**
	 * Value written to the "isPush" preference when mHandlerPush gets a non-null 1001 reply;
	 * nothing in this class changes it from "0".
	 */
	private String isPush = "0";// 是否接收推送

	private GetDataThread mLoginThread;

	private TextView tv_version_code;// 当前版本号
	private TextView tvIsUpdated;// 是否有更新的TextView
	/**
	 * Request codes matched in onActivityResult: 1 for the camera capture, 0 for the gallery pick
	 * and 2 for the crop that follows a gallery pick.
	 */
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int RESULT_REQUEST_CODE = 2;
	/**
	 * Set true at the end of initView; setUserVisibleHint checks it so it touches the header views
	 * only after they have been looked up.
	 */
	private boolean isFirst = false;

	/**
	 * Image file that upLoadPhoto sends; the camera branch sets it to PIC_PATH, the gallery branch
	 * to the picked file, and the crop branch to the saved cropped file when that save works.
	 */
	private String selectedImagePath = "";

	public static String temppath = "";
	/**
	 * Start value of the login-prompt countdown. With 5, updateThread_success shows 5, 4, 3, 2, 1
	 * on runs one second apart, and on the sixth run, when the counter has reached 0, it closes
	 * the prompt and opens login, about five seconds after the tap.
	 */
	private static final int DELAY_SUCCESS_PIC_URL = 5;

	/**
	 * Login prompt, built anew in each showDialog call; the countdown runnable dismisses it when
	 * the count reaches 0.
	 */
	PublicDialog dialog;
	/**
	 * Countdown label inside the prompt; assigned in showDialog and written by
	 * updateThread_success.
	 */
	private TextView tv;
	
	private ImageView iv_Isbusy;//繁忙空闲
	private LinearLayout liner_is_busy;//繁忙空闲
	
	/**
	 * Sign-in status holder passed to the sign-status request and replaced by the parsed reply in
	 * mHandlerSignStatus.
	 */
	private SignStatusData statusData = new SignStatusData();//签到状态实体类
	private TextView tv_sign;//签到字样
	/**
	 * "1" turns the sign-in label grey with the signed text; any other value shows the plain
	 * sign-in label in black.
	 */
	private String isSign = "";//签到
	private TextView tv_write_status;
	private LinearLayout liner_write;
	private LinearLayout liner_write_detail;
	/**
	 * Chooses the branch in init(): "1" opens the gallery picker and "0" the camera; the avatar
	 * dialog buttons set it right after each permission check.
	 */
	private String permissionType = "";// 判断如何获取图片的标记
	private GeneralDialogPhoto diglogPhone; 
	//姓名、司机电话、身份证号、车牌颜色、车牌号
	private String driverName ="";
	/**
	 * These identity values build the pass page URL and the waybill screen extras; they stay empty
	 * strings until mHandler receives an identification reply, except driverMobile and idCardNo,
	 * which initView first seeds from preferences.
	 */
	private String idCardNo ="";
	private String driverMobile = "";
	private String vehicleNoColor ="";
	private String vehicleNo ="";
	/**
	 * Holders for the identification and registration-record requests; each is replaced by the
	 * object returned through its handler.
	 */
	private IdentificationData mDataIdentification=new IdentificationData();
	private DriverEpacInfoData mEpacInfoData=new DriverEpacInfoData();
	/**
	 * Registration status code from the last registration-record reply: "0" expired, "1" pending
	 * review, "2" approved, "3" returned. Tapping liner_write does nothing while it is "1".
	 */
	private String status = "";
	/**
	 * "1" for a silent identification lookup, "2" when the lookup follows a tap on liner_write;
	 * mHandler opens the pass page in a browser only with "2". initView and setUserVisibleHint
	 * reset it to "1".
	 */
	private String type = "";
	/**
	 * One worker slot per request kind: a new request of that kind is skipped while the old one
	 * reports isRunning(), and one that is still alive but not running is interrupted and dropped
	 * first.
	 */
	private GetDataThread mThreadSignStatus;
	/**
	 * Shared by loadData and baseData, so a busy/idle change and a user-info reload never run at
	 * once; whichever starts first makes the other return early.
	 */
	private GetDataThread mGetUserInfoThread;
	/**
	 * Handles logout replies: 1001 with result "true" clears the local session, 2 turns a network
	 * error into a toast, and 1002 shows the server message.
	 */
	private Handler mLogoutHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1001:
				mLogoutData = (BaseData) msg.obj;
				if ("true".equals(mLogoutData.getResult())) {
					userLogout(mLogoutData);
				}

				break;
			case 2:
				// A null error object and three marker strings get fixed texts for protocol error,
				// timeout, unknown host and I/O error; any other string is shown as it is.
				// mHandlerUserInfo and mHandler1 repeat this mapping.
				if (msg.obj ==null) {
					Tools.showToast(getActivity(), "ClientProtocolException");
				} else if ("Constants.CONN_TIMEOUT".equals(msg.obj)) {
					Tools.showToast(getActivity(), "连接超时，请稍后再试");
				} else if ("Constants.UNKNOWN_HOST".equals(msg.obj)) {
					Tools.showToast(getActivity(), "未找到主机");
				} else if ("Constants.IO_ERR".equals(msg.obj)) {
					Tools.showToast(getActivity(), "IOException");
				} else {
					Tools.showToast(getActivity(), (String) msg.obj);
				}

				break;
			case 1002:
				Tools.showToast(getActivity(), (String) msg.obj);
				break;
			}
		}
	};

	private BaseData mLogoutData = new BaseData();
	private RefreshBroadcastReceiver refreshBroadcastReceiver;
	/**
	 * Receives the user-info reply. The isAdded guard matters because the reply can arrive after
	 * the fragment has left its activity, when getActivity() returns null and the view calls below
	 * would fail.
	 */
	private Handler mHandlerUserInfo = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 如果当前未附属于Activity,则不执行与UI有关的操作,并且取消Msg的处理
	    	if(!isAdded()){
	    		return;
	    	}
			switch (msg.what) {
			// Success: adopt the new data, repaint the header and enable the logout button,
			// matching the logged-in state that initView sets up.
			case 1001:
				dismissProgressDialog();
				mUserInfoData = (GetUserInfoData) msg.obj;
				invalidateView(mUserInfoData);
				liner_button.setBackgroundResource(R.drawable.button_blue);
				bt_tuichu.setClickable(true);
				bt_tuichu.setEnabled(true);
				break;
			case 2:
				dismissProgressDialog();
				if (msg.obj == null) {
					Tools.showToast(getActivity(), "ClientProtocolException");
				} else if ("Constants.CONN_TIMEOUT".equals(msg.obj)) {
					Tools.showToast(getActivity(), "连接超时，请稍后再试");
				} else if ("Constants.UNKNOWN_HOST".equals(msg.obj)) {
					Tools.showToast(getActivity(), "未找到主机");
				} else if ("Constants.IO_ERR".equals(msg.obj)) {
					Tools.showToast(getActivity(), "IOException");
				} else {
					Tools.showToast(getActivity(), (String) msg.obj);
				}
				break;
			// 1005 asks for a fresh login: the session is cleared and the quit broadcast sent,
			// then, with no break, the case falls into 1002 so the progress dialog is dismissed
			// and the server message shown.
			case 1005:
				// 重新登录 ，清空现有数据，再继续显示提示
				emptySeesion();
				getActivity().sendBroadcast(new Intent("com.brinevan.order.quite"));
			case 1002:
				dismissProgressDialog();
				Tools.showToast(getActivity(), (String) msg.obj);

				break;
			}
		}
	};
	private LinearLayout liner_my_res;
	/**
	 * okhttp callback for getDriverEpacInfo2. Its methods run on an okhttp worker thread, so every
	 * view change and toast is posted through runOnUiThread.
	 */
	private okhttp3.Callback oilInforCallback = new okhttp3.Callback() {
		@Override
		public void onFailure(final Call call, IOException e) {
			dismissProgressDialog();
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Tools.showToast(getActivity(), "当前网络状态差，请检查网络！");

				}
			});
		}

		@Override
		public void onResponse(final Call call, final Response response) throws IOException {
			dismissProgressDialog();
			// A response body can be read only once, so it is kept in responseStr for both the
			// JSON parse and the 404 check in the catch block.
			String responseStr = response.body().string();
			Log.i("test", "oilInforCallback ... onResponse() response=" + responseStr);
			Gson gson = new Gson();
			try {
				mEpacInfoData = gson.fromJson(responseStr, DriverEpacInfoData.class);
				// On "true" the status code is mapped to a coloured label; on any other result the
				// server's error text is shown.
				if ("true".equals(mEpacInfoData.getResult())) {
			
					getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// Same code-to-label mapping as in mScanHandler, except that an empty
							// status leaves the label as it is here instead of showing the
							// not-registered text.
							status = mEpacInfoData.getData().getStatus();
							if ("0".equals(status)) {
								tv_write_status.setTextColor(getResources().getColor(R.color.font_red));
								tv_write_status.setText("已失效");
							} else if ("1".equals(status)) {
								tv_write_status.setTextColor(getResources().getColor(R.color.orange));
								tv_write_status.setText("待审核");
							}
							if ("2".equals(status)) {
								tv_write_status.setTextColor(getResources().getColor(R.color.black_dan));
								tv_write_status.setText("审核通过");
							}
							if ("3".equals(status)) {
								tv_write_status.setTextColor(getResources().getColor(R.color.font_red));
								tv_write_status.setText("审核退回");
							}
						}
					});
				} else {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Tools.showToast(getActivity(), mEpacInfoData.getErrorstr());
						}
					});

				}
			}catch (Exception e){
				// Parse failures and other exceptions land here; a server error page containing
				// "HTTP Status 404" becomes a server-not-found toast, and anything else is only
				// printed.
				if(responseStr.contains("HTTP Status 404")){
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Tools.showToast(getActivity(), "找不到服务器!");
						}
					});

				}else {
					e.printStackTrace();
				}
			}

		}
	};
	/**
	 * Fetches the registration record through okhttp with idCardNo and driverMobile;
	 * oilInforCallback handles the reply instead of a Handler.
	 */
	private void getDriverEpacInfo2(){
		if (Tools.isNetworkConnected(getActivity())) {
			showProgressDialog();
			Config.getInstance().getDriverEpacInfo(idCardNo,driverMobile,oilInforCallback,getActivity());
		} else {
			Tools.showToast(getActivity(), "网络未链接");
		}
	}
	
	/**
	 * Fetches the registration record on mThread, first interrupting any earlier mThread request,
	 * so it also cancels an identification lookup still in flight. Replies go to mScanHandler; the
	 * offline message goes to mHandler, whose default branch toasts it.
	 */
	private void getDriverEpacInfo() {
		if (Tools.isNetworkConnected(getActivity())) {
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			String dataUrl = Config.getInstance().getDriverEpacInfo(idCardNo,driverMobile);
			mThread = new GetDataThread(getActivity(),mScanHandler, dataUrl, mEpacInfoData);
			showProgressDialog();
			// 开启线程
			mThread.start();
		} else {
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Looks up the driver's identity with the fixed argument "10"; mHandler stores name, ID
	 * number, plate and plate colour and then chains getDriverEpacInfo, which reuses the same
	 * mThread slot.
	 */
	private void getIdentification() {
		if (Tools.isNetworkConnected(getActivity())) {
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			String dataUrl = Config.getInstance().TBQueryAuthentication("10");
			mThread = new GetDataThread(getActivity(), mHandler, dataUrl, mDataIdentification);
			showProgressDialog();
			// 开启线程
			mThread.start();
		} else {
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * 
	 * 用户退出登录
	 * 
	 * @param loGoutDatas
	 */
	protected void userLogout(BaseData loGoutDatas)
	{
		// The passed reply is not read; logging out here only clears the stored session and resets
		// the header.
		emptySeesion();
	}

	/**
	 * Update view.
	 * 
	 * @param userInfoData
	 */
	protected void invalidateView(GetUserInfoData userInfoData) {
		// 如果当前未附属于Activity,则不执行与UI有关的操作,并且取消Msg的处理
		if (!isAdded()) {
			return;
		}

		// The rating defaults to 0 when the score is null or empty; otherwise the string must
		// parse as a float, so "4.5" gives four and a half stars.
		float score = 0;
		if (!TextUtils.isEmpty(mUserInfoData.getScore())) {
			score = Float.parseFloat(mUserInfoData.getScore());
		}

		ratingbar_person.setRating(score);
		ratingbar_person.setOnClickListener(this);
		// A non-empty image path is appended to Config.PIC_DOMAIN and loaded through the shared
		// ImageLoader; with no path, displayImage is called with an empty URI and then the default
		// head drawable is set.
		if (mUserInfoData.getImgSrc() != null && !"".equals(mUserInfoData.getImgSrc())) {
			configImageLoader();

			imageLoader.displayImage(Config.PIC_DOMAIN + mUserInfoData.getImgSrc(), iv_person_head);
		} else {
			imageLoader.displayImage("", iv_person_head);
			iv_person_head.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_default_head));
		}
		// Caches profile fields under preference keys; this class reads driverphone and vehicle
		// back later. The transaction id is stored under both memberId and transId, the vehicle
		// under vehicle and drivevechile, and the mobile under user.mobile and driverphone.
		PrefsUtils.getInstance().setValue("com.brinevan.logistics.user.mobile", mUserInfoData.getMobile());// 手机号码缓存
		PrefsUtils.getInstance().setValue("com.brinevan.logistics.use.newpage", mUserInfoData.getUseNewPage());// 是否使用新页面
		PrefsUtils.getInstance().setValue("com.brinevan.logistics.user.isface", mUserInfoData.getFaceFlag());// 是否刷脸
		PrefsUtils.getInstance().setValue("com.brinevan.driver.name.save", mUserInfoData.getUserName());// 姓名缓存
		PrefsUtils.getInstance().setValue("com.brinevan.logistics.memberId", mUserInfoData.getTransId());// 会员id
		PrefsUtils.getInstance().setValue("com.brinevan.logistics.transId", mUserInfoData.getTransId());// 会员id
		PrefsUtils.getInstance().setValue("com.brinevan.logistics.trans_name", mUserInfoData.getTransName());// 会员名称
		PrefsUtils.getInstance().setValue("com.brinevan.logistics.vehicle", mUserInfoData.getVehicle());// vehicle 车牌
		PrefsUtils.getInstance().setValue("com.brinevan.logistics.drivevechile", mUserInfoData.getVehicle());// vehicle 车牌
		PrefsUtils.getInstance().setValue("com.brinevan.logistics.driverphone", mUserInfoData.getMobile());// 手机号码缓存
		PrefsUtils.getInstance().setValue("com.brinevan.logistics.safe", mUserInfoData.getAnswerRecordType());
		PrefsUtils.getInstance().setValue("com.brinevan.logistics.bussiness.type", mUserInfoData.getBusinessType());// 业务类型缓存
		phoneTv.setText(mUserInfoData.getMobile());
		// The badge is only hidden here; a positive count leaves it as the layout set it, and
		// opening the wallet entry hides it too.
		if (mUserInfoData.getWalletNewCount() == null || "".equals(mUserInfoData.getWalletNewCount()) || "0".equals(mUserInfoData.getWalletNewCount())) {
			tv_news.setVisibility(View.GONE);
		}
		// "10" leaves the icon unselected and "20" selects it; any other value leaves the icon as
		// it was.
		if ("10".equals(mUserInfoData.getBusySpareMark())) {
			iv_Isbusy.setSelected(false);
		} else if ("20".equals(mUserInfoData.getBusySpareMark())) {
			iv_Isbusy.setSelected(true);
		}

	}

	/**
	 * Only refreshes the field with the shared ImageLoader singleton; configuration happens once
	 * in initView.
	 */
	private void configImageLoader()
	{
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Builds the view and wires the listeners. The receiver registered here must be unregistered
	 * in onDestroy. User info and sign status are requested only when the login flag is set, and
	 * user info also needs a non-empty stored driver id.
	 */
	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		imageLoader = ImageLoader.getInstance();
		refreshBroadcastReceiver = new RefreshBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.brinevan.logistics.broadcast.refresh");
		intentFilter.addAction("com.brinevan.logistics.broadcast.loadcars");
		intentFilter.addAction("com.brinevan.order.quite");
		// Has no effect until a progress dialog has been created.
		dismissProgressDialog();
		getActivity().registerReceiver(refreshBroadcastReceiver, intentFilter);
		View _view = View.inflate(getActivity(), R.layout.activity_my_brinevan, null);
		
		type = "1";
		iv_person_head = (CircleImageView) _view.findViewById(R.id.iv_person_head);
		tv_news = (TextView) _view.findViewById(R.id.tv_news);
		ratingbar_person = (RatingBar) _view.findViewById(R.id.ratingbar_person);
		// user_my_wallet and liner_my_wallet both look up R.id.user_my_wallet_new, so both fields
		// refer to the same view and one listener serves them.
		user_my_wallet = (LinearLayout) _view.findViewById(R.id.user_my_wallet_new);
		user_my_wallet.setOnClickListener(this);
		
		iv_person_head.setOnClickListener(this);
		// 创建默认的ImageLoader配置参数
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(getActivity());
		// Initialize ImageLoader with configuration.
		imageLoader.init(configuration);

		liner_my_waybill = (LinearLayout) _view.findViewById(R.id.user_my_waybill);
		liner_my_waybill.setOnClickListener(this);
		phoneTv = (TextView) _view.findViewById(R.id.tv_userphone);
		phoneTv.setOnClickListener(this);
		// Seeded from preferences so the registration request has values before any identification
		// reply arrives; mHandler later overwrites idCardNo with the looked-up one.
		driverMobile = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverphone");
		idCardNo = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.idnumber");
		liner_my_wallet = (LinearLayout) _view.findViewById(R.id.user_my_wallet_new);
		liner_my_wallet.setOnClickListener(this);
		liner_my_res = (LinearLayout) _view.findViewById(R.id.liner_my_res);
		liner_my_res.setOnClickListener(this);
		liner_my_withdraw = (LinearLayout) _view.findViewById(R.id.liner_my_withdraw);
		liner_my_withdraw.setOnClickListener(this);
		liner_write = (LinearLayout) _view.findViewById(R.id.liner_write);
		liner_write.setOnClickListener(this);
		liner_write_detail = (LinearLayout) _view.findViewById(R.id.liner_write_detail);
		liner_write_detail.setOnClickListener(this);
		liner_my_insurance = (LinearLayout) _view.findViewById(R.id.liner_my_insurance);
		liner_my_insurance.setOnClickListener(this);
		LinearLayout liner_oil_list = (LinearLayout) _view.findViewById(R.id.user_oil_list);
		liner_oil_list.setOnClickListener(this);
		LinearLayout liner_maintem_list = (LinearLayout) _view.findViewById(R.id.user_maintence_list);
		liner_maintem_list.setOnClickListener(this);
		LinearLayout liner_task_module = (LinearLayout) _view.findViewById(R.id.user_task_module);
		liner_task_module.setOnClickListener(this);
		liner_version_update = (LinearLayout) _view.findViewById(R.id.uesr_version_update);
		liner_version_update.setOnClickListener(this);
		liner_comment = (LinearLayout) _view.findViewById(R.id.liner_comment);
		liner_comment.setOnClickListener(this);
		liner_button = (LinearLayout) _view.findViewById(R.id.liner_button);
		liner_is_busy = (LinearLayout) _view.findViewById(R.id.liner_is_busy);
		liner_is_busy.setOnClickListener(this);
		iv_Isbusy = (ImageView) _view.findViewById(R.id.iv_Isbusy);
		iv_Isbusy.setOnClickListener(this);
		liner_car_money = (LinearLayout) _view.findViewById(R.id.liner_car_money);
		liner_car_money.setOnClickListener(this);
		liner_picture = (LinearLayout) _view.findViewById(R.id.liner_picture);
		liner_picture.setOnClickListener(this);
		liner_sign = (LinearLayout) _view.findViewById(R.id.liner_sign);
		liner_sign.setOnClickListener(this);
		liner_my_red_packet = (LinearLayout) _view.findViewById(R.id.liner_my_red_packet);
		liner_my_red_packet.setOnClickListener(this);
		liner_goods_appoint = (LinearLayout) _view.findViewById(R.id.liner_goods_appoint);
		liner_goods_appoint.setOnClickListener(this);
		liner_dowload_app = (LinearLayout) _view.findViewById(R.id.liner_dowload_app);
		liner_dowload_app.setOnClickListener(this);
		tv_write_status = (TextView) _view.findViewById(R.id.tv_write_status);
		// Marks the views as ready for setUserVisibleHint.
		isFirst = true;
		bt_tuichu = (Button) _view.findViewById(R.id.logout_button);
		// The login flag decides the logout button's state: grey and disabled when logged out,
		// blue and enabled otherwise. setUserVisibleHint and the quit broadcast reapply the same
		// rule.
		if (!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")) {
			liner_button.setBackgroundResource(R.drawable.button_gray);
			phoneTv.setText("登录/注册");
			bt_tuichu.setClickable(false);
			bt_tuichu.setEnabled(false);

		} else {
			liner_button.setBackgroundResource(R.drawable.button_blue);
			bt_tuichu.setClickable(true);
			bt_tuichu.setEnabled(true);
		}
		bt_tuichu.setOnClickListener(this);
		// Sign status is requested whenever the user is logged in; user info only when a driver id
		// is also stored.
		if ( PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")) {
			String driverId = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
			if (!"".equals(driverId)){
				loadData();
			}
			//签到入口接口
			getSignStatus();
		}
	//当前版本号
		tv_version_code = (TextView) _view.findViewById(R.id.tv_version_code);
		String versionCode = Tools.getCurrentVersion(getActivity());
		tv_version_code.setText("当前版本号 : " + versionCode);
		tvIsUpdated = (TextView) _view.findViewById(R.id.updated_textview);

		// The "isUpdated" flag controls the update marker; it is read from preferences and not set
		// in this class.
		if (PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isUpdated")) {
			tvIsUpdated.setVisibility(View.VISIBLE);
		} else {
			tvIsUpdated.setVisibility(View.GONE);
		}
		tv_sign = (TextView) _view.findViewById(R.id.tv_sign);
		liner_my_appoint = (LinearLayout) _view.findViewById(R.id.liner_my_appoint);
		liner_my_appoint.setOnClickListener(this);
		_view.findViewById(R.id.activity_my_brinevan__setting).setOnClickListener(this);
		_view.findViewById(R.id.tv_title_right).setOnClickListener(this);
		_view.findViewById(R.id.rlayout_phone).setOnClickListener(this);
		return _view;
	}
	/**
	 * Stores isPush in preferences on a non-null 1001 reply; 1002 and other codes become toasts,
	 * the latter after the progress dialog closes.
	 */
	private Handler mHandlerPush = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 1001:

				try {
					if (msg.obj != null) {
						PrefsUtils.getInstance().setValue("com.brinevan.logistics.isPush", isPush);
					}
				} catch (Exception e) {// 异常
				}

				break;
			case 1002:
				String a = (String) msg.obj;
				Tools.showToast(getActivity(), a);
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
	 * Updates the sign-in label from the sign-status reply, guarded by isAdded like the user-info
	 * handler. Codes other than 1001 and 1002, such as the offline message 4, are cast to String
	 * for the toast.
	 */
	private Handler mHandlerSignStatus = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 如果当前未附属于Activity,则不执行与UI有关的操作,并且取消Msg的处理
	    	if(!isAdded()){
	    		return;
	    	}
			switch (msg.what) {

			case 1001:
				dismissProgressDialog();
				statusData = (SignStatusData) msg.obj;
			    isSign = statusData.getIs_sign();
			    //0未签到 1已签到
			    if ("1".equals(isSign)) {
			    	tv_sign.setText("已签到");
				    tv_sign.setTextColor(getResources().getColor(R.color.font_grey_wheel));
				}else {
                	tv_sign.setText("签到");
				    tv_sign.setTextColor(getResources().getColor(R.color.black));
				}
				break;
			case 1002:
				dismissProgressDialog();
				String a = (String) msg.obj;
				Tools.showToast(getActivity(), a);
				break;
			default:
				dismissProgressDialog();
				a = (String) msg.obj;
				Tools.showToast(getActivity(), a);
				break;
			}

		}
	};

	/**
	 * Receives the identification reply. On 1001 it copies the identity fields, reads driverMobile
	 * from preferences instead of from the reply, opens the pass page when type is "2", and then
	 * always continues with the registration-record request.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				dismissProgressDialog();
				mDataIdentification = (IdentificationData) msg.obj;
				driverName  = mDataIdentification.getUserName();
				driverMobile = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverphone");
				idCardNo = mDataIdentification.getCid();
				vehicleNo = mDataIdentification.getCarNumber();
				vehicleNoColor = mDataIdentification.getVehicleColour();
				Log.i("test", "testHttpPost ... onResponse() response=车牌号+" + vehicleNoColor);
				Log.i("test", "testHttpPost ... onResponse() response=司机姓名+" + driverName);
				if ("2".equals(type)) {
					Intent intentYqfk = new Intent();
					intentYqfk.setAction("android.intent.action.VIEW");
					// The pass URL carries driverName, idCardNo, driverMobile and vehicleNo as
					// query values, and vehicleNoColor is appended with an empty value.
					String  url = Config.server("https://pass.example?driverName=")+driverName+"&idCardNo="+idCardNo+"&driverMobile="+driverMobile+"&vehicleNoColor="+""+"&vehicleNo="+vehicleNo;
					Log.i("test", "testHttpPost ... onResponse() response=" + url);
					Uri contentUrl = Uri.parse(url);
					intentYqfk.setData(contentUrl);
					startActivity(intentYqfk);
				}
				getDriverEpacInfo();

				break;
			// On a failed lookup the page still opens when type is "2", using the identity values
			// already held; before any successful lookup, only driverMobile and idCardNo, seeded
			// in initView, may be filled.
			case 1002:
				dismissProgressDialog();
				if ("2".equals(type)) {
					Intent intentYqfk = new Intent();
					intentYqfk.setAction("android.intent.action.VIEW");
					Uri contentUrl = Uri.parse(Config.server("https://pass.example?driverName=")+driverName+"&idCardNo="+idCardNo+"&driverMobile="+driverMobile+"&vehicleNoColor="+""+"&vehicleNo="+vehicleNo);
					intentYqfk.setData(contentUrl);
					startActivity(intentYqfk);
				}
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
	 * Handles the busy/idle change reply. The dialog closes for every message; the mark and icon
	 * toggled in onClick stay as they are whatever the outcome, and failures only produce a toast.
	 */
	private Handler mHandler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 1001:
				baseData = (BaseData) msg.obj;
				break;
			case 2:
				if (msg.obj==null) {
					Tools.showToast(getActivity(), "ClientProtocolException");
				}else if("Constants.CONN_TIMEOUT".equals(msg.obj)){
					Tools.showToast(getActivity(),"连接超时，请稍后再试");
				}else if("Constants.UNKNOWN_HOST".equals(msg.obj)){
					Tools.showToast(getActivity(),"未找到主机");
				}else if("Constants.IO_ERR".equals(msg.obj)){
					Tools.showToast(getActivity(),"IOException");
				}else{
				Tools.showToast(getActivity(), (String)msg.obj);
				}
				break;
			case 1002:
				Tools.showToast(getActivity(), (String) msg.obj);
				break;
			}
		}
	};

	/**
	 * Maps the registration-record reply onto tv_write_status. A missing data block or an empty
	 * status shows the not-registered label in red, "0" to "3" get their own labels and colours,
	 * and any other code leaves the label unchanged.
	 */
	private Handler mScanHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				dismissProgressDialog();
				mEpacInfoData = (DriverEpacInfoData) msg.obj;
				if (mEpacInfoData.getData()==null) {
					tv_write_status.setTextColor(getResources().getColor(R.color.font_red));
					tv_write_status.setText("未登记");
				}else {
					status = mEpacInfoData.getData().getStatus();
					if (status == null || "".equals(status)) {
						tv_write_status.setTextColor(getResources().getColor(R.color.font_red));
						tv_write_status.setText("未登记");
					}else {
						if ("0".equals(status)) {
							tv_write_status.setTextColor(getResources().getColor(R.color.font_red));
							tv_write_status.setText("已失效");
						}else if ("1".equals(status)) {
							tv_write_status.setTextColor(getResources().getColor(R.color.orange));
							tv_write_status.setText("待审核");
						}else if ("2".equals(status)) {
							tv_write_status.setTextColor(getResources().getColor(R.color.black_dan));
							tv_write_status.setText("审核通过");
						}else if ("3".equals(status)) {
							tv_write_status.setTextColor(getResources().getColor(R.color.font_red));
							tv_write_status.setText("审核退回");
						}
					}
				}
                 
				break;
			// Codes other than 1001 and 1002 land here, although default is written before the
			// 1002 case.
			default:

				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(getActivity(),  msg.obj.toString());
				}
				break;
			case 1002:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(getActivity(), msg.obj.toString());
				}
				break;
			}
		}
	};

	/**
	 * Loads the user profile. initView, setUserVisibleHint, onResume, the refresh broadcast and
	 * one-key login all call it, and the running check reduces those overlapping triggers to one
	 * request.
	 */
	private void loadData() {
		if (Tools.isNetworkConnected(getActivity())) {
			// 已有线程在运行则不重复请求
			if (mGetUserInfoThread != null && mGetUserInfoThread.isRunning()) {
				return;
			}
			if (mGetUserInfoThread != null && mGetUserInfoThread.isAlive()) {
				mGetUserInfoThread.interrupt();
				mGetUserInfoThread = null;
			}

			System.err.println("-----UserMatrixFragment-- 获取用户信息----1--------");
			String url = Config.getInstance().getURL_getUserInfo();
			mGetUserInfoThread = new GetDataThread(getActivity(), mHandlerUserInfo, url, mUserInfoData);
			// The progress dialog appears only when MainActivity.mPosition is 3; at other
			// positions the reload happens without it.
			if (MainActivity.mPosition == 3) {
				showProgressDialog();
			}
			// 开启线程
			mGetUserInfoThread.start();
		} else {
			// mHandlerUserInfo has no case for 4, so an offline load passes without any message.
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mHandlerUserInfo.sendMessage(msg);
		}
	}
	/*
	 * 获取签到状态的请求
	 * **/
	private void getSignStatus() {
		
		// Same one-slot rule as loadData; the offline message 4 reaches the default branch of
		// mHandlerSignStatus and is shown as a toast.
		if (Tools.isNetworkConnected(getActivity())) {
			// 已有线程在运行则不重复请求
			if (mThreadSignStatus != null && mThreadSignStatus.isRunning()) {
				return;
			}
			if (mThreadSignStatus != null && mThreadSignStatus.isAlive()) {
				mThreadSignStatus.interrupt();
				mThreadSignStatus = null;
			}
			String url = Config.getInstance().GetSignStatus();
			
			mThreadSignStatus = new GetDataThread(getActivity(),
					mHandlerSignStatus, url, statusData);
			if (MainActivity.mPosition == 3) {
				showProgressDialog();
			}
			// 开启线程
			mThreadSignStatus.start();
		} else {
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mHandlerSignStatus.sendMessage(msg);
		}
	}
	
	/**
	 * Sends the new busy/idle mark, "10" or "20", to the server. It reuses the mGetUserInfoThread
	 * slot, so it returns without sending while a profile load runs; it starts the thread before
	 * showing the dialog, and mHandler1 closes the dialog.
	 */
	private void baseData(String isSpareMark) {
		if (Tools.isNetworkConnected(getActivity())) {
			// 已有线程在运行则不重复请求
			if (mGetUserInfoThread != null && mGetUserInfoThread.isRunning()) {
				return;
			}
			if (mGetUserInfoThread != null && mGetUserInfoThread.isAlive()) {
				mGetUserInfoThread.interrupt();
				mGetUserInfoThread = null;
			}

			String url = Config.getInstance().getBusyChange(isSpareMark);
			mGetUserInfoThread = new GetDataThread(getActivity(), mHandler1, url, baseData);

			// 开启线程
			mGetUserInfoThread.start();
			showProgressDialog();
		} else {
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mHandler1.sendMessage(msg);
		}
	}

	@Override
	public void setTitle(TextView title_content_textview) {
		title_content_textview.setText(getActivity().getResources().getString(R.string.user_title2));

	}

	/**
	 * Dispatches taps by view id. Most entries share one gate: when the login flag is false they
	 * reset and post the countdown, show the login prompt and return without opening anything.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.liner_is_busy:
			case  R.id.iv_Isbusy://繁忙空闲	
				// Toggles between "10" and "20". Offline, or while a user-info fetch is running,
				// the tap is ignored, so the mark and icon switch only when baseData sends.
				if (!Tools.isNetworkConnected(getActivity())) {
					Tools.showToast(getActivity(), getResources().getString(R.string.net_not_connected));
					break;
				}
				if (mGetUserInfoThread != null && mGetUserInfoThread.isRunning()) {
					break;
				}
				// A mark other than "10" or "20", for example null before the first profile
				// arrives, makes the tap do nothing.
				if ("10".equals(mUserInfoData.getBusySpareMark())) {
					mUserInfoData.setBusySpareMark("20");
					baseData("20");
					// The icon changes right away, before the server answers.
					iv_Isbusy.setSelected(true);
				}else if("20".equals (mUserInfoData.getBusySpareMark())){
					mUserInfoData.setBusySpareMark("10");
					baseData("10");
					iv_Isbusy.setSelected(false);
				}
				 break;
			case R.id.liner_car_money: // 车路钱

				// timer_success must be reset to DELAY_SUCCESS_PIC_URL before posting, because the countdown counts
				// down from its current value.
				if (!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")) {
					timer_success = DELAY_SUCCESS_PIC_URL;
					handler_success.post(updateThread_success);
					// post only queues the runnable, so its first run comes after this click
					// handler returns, by which time showDialog has created the prompt and its
					// countdown label tv.
					showDialog();
					return;
				}
				startActivity(new Intent(getActivity(), CarExpensesActivity.class));
				
				break;
			case R.id.liner_comment: // 我的评价

				if (!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")) {
					timer_success = DELAY_SUCCESS_PIC_URL;
					handler_success.post(updateThread_success);
					showDialog();
					return;
				}
				startActivity(new Intent(getActivity(), MyCommentActivity.class));
				break;
			case R.id.liner_my_red_packet: // 我的红包

				if (!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")) {
					timer_success = DELAY_SUCCESS_PIC_URL;
					handler_success.post(updateThread_success);
					showDialog();
					return;
				}
				startActivity(new Intent(getActivity(), MyRedPacketActivity.class));
				break;
			case R.id.liner_goods_appoint: // 预约货源

				if (!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")) {
					timer_success = DELAY_SUCCESS_PIC_URL;
					handler_success.post(updateThread_success);
					showDialog();
					return;
				}
				startActivity(new Intent(getActivity(), AppointmentActivity.class));
				break;
			// No login is needed here; the confirm button runs UpdateManager.checkNewAPpp and the
			// other button only closes the dialog.
			case R.id.liner_dowload_app: //下载APP
				Tools.commonDialogTwoBtn(getActivity(), "温馨提示", "是否下载新版app", "是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						UpdateManager updateManager = new UpdateManager(getActivity());
						updateManager.checkNewAPpp();//检测新版本
					}
				}, "否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				break;
			case R.id.liner_my_appoint: // 我的预约
				if (!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")) {
					timer_success = DELAY_SUCCESS_PIC_URL;
					handler_success.post(updateThread_success);
					showDialog();
					return;
				}
				startActivity(new Intent(getActivity(), MyAppointActivity.class));
				break;
		case R.id.liner_my_insurance:
			//安全保险
			if (!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")) {
				timer_success = DELAY_SUCCESS_PIC_URL;
				handler_success.post(updateThread_success);
				showDialog();
				return;
			}
			Intent intents = new Intent(getActivity(),
					MyInsuranceActivity.class);
			getActivity().startActivity(intents);

			break;

		// Avatar change: each picker button sets needPermissions, asks checkPermissions, and calls
		// init() itself only when that returns true.
		case R.id.iv_person_head:

			if (!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")) {
				timer_success = DELAY_SUCCESS_PIC_URL;
				handler_success.post(updateThread_success);
				showDialog();
				return;
			}
			diglogPhone = new GeneralDialogPhoto(getActivity(), R.style.Theme_GeneralDialog);
			diglogPhone.isShowing();
			diglogPhone.show();
			diglogPhone.showFirstButton("手机相册", new OnClickListener() {
				@Override
				public void onClick(View v) {
					needPermissions = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE};
					boolean gotoAct = checkPermissions(needPermissions);
					// permissionType is set right after the check so that init() knows which
					// picker to open.
					permissionType = "1";
					if (gotoAct) {
						init();
					}
				}
			});
			diglogPhone.showSecondButton("相机拍照", new OnClickListener() {
				@Override
				public void onClick(View v) {
					needPermissions = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
					boolean gotoAct = checkPermissions(needPermissions);
					permissionType = "0";
				    if (gotoAct) {
					    init();
				    }
				}
			});
			diglogPhone.showThreeButton("取消", new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					diglogPhone.dismiss();
				}
			});
			break;
		case R.id.user_my_waybill: //我的运单
			
			if (!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")) {
				timer_success = DELAY_SUCCESS_PIC_URL;
				handler_success.post(updateThread_success);
				showDialog();
				return;
			}
			// The extras come from the identity fields, which may still be empty if no
			// identification reply has arrived.
			Intent intent = new Intent(getActivity(), IntoFactoryActivity.class);
			intent.putExtra("driverMobile",driverMobile);
			intent.putExtra("vehicleNo",vehicleNo);
			intent.putExtra("idCardNo",idCardNo);
			intent.putExtra("driverName",driverName);
			startActivity(intent);
			break;
		// The statistics event is sent before the login gate, so logged-out taps are counted too;
		// the empty map serialises to "{}".
		case R.id.user_my_wallet_new: // 安全培训
			HashMap<String, String> mapWallet = new HashMap<>();
			Gson gsonWallet = new GsonBuilder().enableComplexMapKeySerialization().create();
			String textWallet = gsonWallet.toJson(mapWallet);
			DataStatisticsConfig.request("button_my_wallet", textWallet, getActivity());

			if (!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")) {
				timer_success = DELAY_SUCCESS_PIC_URL;
				handler_success.post(updateThread_success);
				showDialog();
				return;
			}
			tv_news.setVisibility(View.GONE);
			String driverId  = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
			// The training page URL embeds the stored driver user id, which is empty if none is
			// stored.
			String url = Config.DOMAIN + "/inFactory.htm?projectId=BGGL&userId="+ driverId;
			Intent i2 = new Intent(getActivity(), AdActivity.class);
			i2.putExtra("flag",url);
			i2.putExtra("position",101);
			i2.putExtra("title", "安全培训");
			startActivity(i2);
			break;
			
		case R.id.user_oil_list://办卡加油
			
			if (!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")) {
				timer_success = DELAY_SUCCESS_PIC_URL;
				handler_success.post(updateThread_success);
				showDialog();
				return;
			}
			String driverUserId  = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
			String vehicle = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.vehicle");
			Intent intentOil = new Intent(getActivity(), OilListActivity.class);
			// The oil-card page URL appends the stored driver user id and plate to
			// PostConfig.OIL_LIST_URL; the parameters start with "&", so that constant must
			// already contain a query string. The maintenance entry below builds its URL the same
			// way.
			intentOil.putExtra("flag",PostConfig.OIL_LIST_URL+"&sysUserId="+driverUserId+"&carNumber="+ vehicle);
			intentOil.putExtra("position",100);
			startActivity(intentOil);
			break;
			
		case R.id.user_maintence_list://办卡保养
			
			if (!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")) {
				timer_success = DELAY_SUCCESS_PIC_URL;
				handler_success.post(updateThread_success);
				showDialog();
				return;
			}
			String driverUserIds  = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
			String vehicles = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.vehicle");
			Intent intentMaintence = new Intent(getActivity(), MaintenanceListActivity.class);
			intentMaintence.putExtra("flag",PostConfig.MAINTENCE_LIST_URL+"&sysUserId="+driverUserIds+"&carNumber="+ vehicles);
			intentMaintence.putExtra("position",100);
			startActivity(intentMaintence);
			break;
			
		// Logged-in users get no action from this entry; only the login gate applies.
		case R.id.user_task_module:
			//如果没有登录进行
			if (!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")) {
				timer_success = DELAY_SUCCESS_PIC_URL;
				handler_success.post(updateThread_success);
				showDialog();
				return;
			}
			break;
		case R.id.liner_my_res: //我的资料
			if (!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")) {
				timer_success = DELAY_SUCCESS_PIC_URL;
				handler_success.post(updateThread_success);
				showDialog();
				return;
			}
			Intent intent2 = new Intent(getActivity(),DriverMyMaterial.class);
			intent2.putExtra("enterType","2");
			getActivity().startActivity(intent2);
			break;
		case R.id.liner_my_withdraw: // 我的提现
			
			if (!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")) {
				timer_success = DELAY_SUCCESS_PIC_URL;
				handler_success.post(updateThread_success);
				showDialog();
				return;
			}
			Intent i4 = new Intent(getActivity(),
					WithdrawActivity.class);
			getActivity().startActivity(i4);
			break;
	
		case R.id.liner_picture: //图片反单
			
			if (!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")) {
				timer_success = DELAY_SUCCESS_PIC_URL;
				handler_success.post(updateThread_success);
				showDialog();
				return;
			}
			Intent intentPicture = new Intent(getActivity(), PictureFandanActivity.class);
			startActivity(intentPicture);
			break;
			
		case R.id.tv_userphone://登录
			// The header shows "登录/注册" whenever it is in the logged-out state, so the contains
			// check makes the phone label act as a login button only then. The stored login model,
			// compared case-insensitively with DriverLoginUpwActivity.LOGIN_TAG, chooses between
			// the two login screens.
			if (phoneTv.getText().toString().contains("登录")) {
				String loginModel = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.dorvatra.login.model.change");
				if (DriverLoginUpwActivity.LOGIN_TAG.equalsIgnoreCase(loginModel)){
					Intent intent1 = new Intent(getActivity(), DriverLoginUpwActivity.class);
					startActivity(intent1);
				}else{
					Intent intent1 = new Intent(getActivity(), DriverLoginActivity.class);
					startActivity(intent1);
				}
			}
			break;

		case R.id.rlayout_phone:
			Tools.makeCall(getActivity(), getActivity().getResources().getString(R.string.service_tel));
			break;

		case R.id.tv_title_right:
			startActivity(new Intent(getActivity(), RecordActivity.class));
			break;

		case R.id.uesr_version_update:
			// The update check runs on its own thread and is not awaited, so the isUpdated flag
			// read just after reflects what was stored before this tap.
			checkUpdate checkUpdate = new checkUpdate();
			new Thread(checkUpdate).start();
			if (PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isUpdated")) {
				updateAPK();
			} else {
				String versionName = Tools.getCurrentVersion(getActivity().getApplicationContext());
				Tools.commonDialogOneBtn(getActivity(), "已经是最新版本", "当前版本: v" + versionName, "我知道了");
			}
			break;
		// Confirm clears the session and broadcasts "com.brinevan.order.quite", which this
		// fragment's own receiver turns into the logged-out header; cancel and the close control
		// only dismiss.
		case R.id.logout_button:
			final GeneralDialogWithButton dialog = new GeneralDialogWithButton(this.getActivity(), R.style.Theme_GeneralDialog);
			 dialog.setContent("您确定退出登录吗");
			
			dialog.showLeftButton("取消", new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			dialog.showRightButton("确定", new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					emptySeesion();
					getActivity().sendBroadcast(new Intent("com.brinevan.order.quite"));
					dialog.dismiss();


				}
			});
			dialog.dissmissDialog(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			dialog.show();
			
			break;
		case R.id.liner_write:
			// While the status is "1" the tap is ignored. Otherwise type becomes "2", so the
			// identification reply opens the pass page.
			if (!"1".equals(status)) {
				if (!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")) {
					timer_success = DELAY_SUCCESS_PIC_URL;
					handler_success.post(updateThread_success);
					showDialog();
					return;
				}
				type = "2";
				getIdentification();
			}
			break;
		case R.id.liner_write_detail: //企业通行证
			if (!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")) {
				timer_success = DELAY_SUCCESS_PIC_URL;
				handler_success.post(updateThread_success);
				showDialog();
				return;
			}
			// Formats the current time in GMT+08 as yyyy-MM-dd HH:mm:ss and URL-encodes it for the
			// token parameter; encoding turns the space into "+" and each colon into "%3A". If the
			// UTF-8 encoding were rejected the token would be empty.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			formatter.setTimeZone(TimeZone.getTimeZone("GMT+08"));
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			String str = formatter.format(curDate);
			try {
				 str = URLEncoder.encode(str,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				str = "";
			}
			Intent intentYqfk = new Intent(getActivity(), WebviewActivity.class);
			intentYqfk.putExtra("url_text",Config.YQFK_DOMAIN+"?idCardNo="+ idCardNo + "&driverMobile=" + driverMobile + "&token=" + str);
			intentYqfk.putExtra("type","8");
			startActivity(intentYqfk);
			break;

		case R.id.activity_my_brinevan__setting:
			goToSettingActivity();
			break;
		default:
			break;
		}

	}

	private void goToSettingActivity() {
		Intent intent = new Intent(getContext(), SettingActivity.class);
		startActivity(intent);
	}
	/**
	 * 显示dialog
	 */
	private void showDialog() {

		// Only logged-out taps reach here, so the header is switched to the logged-out look before
		// the prompt is built.
		phoneTv.setText("登录/注册");
		iv_person_head.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_default_head));
		dialog = new PublicDialog(getActivity(), R.style.Theme_GeneralDialog);
		View inflate = View.inflate(getActivity(), R.layout.dialog_login, null);
		dialog.setContentView(inflate);
		TextView load = (TextView) inflate.findViewById(R.id.tv_button_text);
		tv = (TextView) inflate.findViewById(R.id.tv_second_title);
		LinearLayout close = (LinearLayout) inflate.findViewById(R.id.liner_close);
		// Touches outside do not close the prompt; it closes through its two controls, the
		// countdown, or the dialog's own key handling.
		dialog.setCanceledOnTouchOutside(false);
		load.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel_handler_success();
				// One-key login is used only when the verification SDK reports it can run and the
				// "is_use_jpush_one_key_login" preference is 1; otherwise the stored login model
				// picks the screen.
				if (JVerificationInterface.checkVerifyEnable(getActivity()) && PrefsUtils.getInstance().getIntVFromKey("is_use_jpush_one_key_login") == 1) {
					oneKeyLogin();
					dialog.dismiss();
				} else {
					String modelToken = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.dorvatra.login.model.change");
					if (DriverLoginUpwActivity.LOGIN_TAG.equalsIgnoreCase(modelToken)) {
						Intent intent = new Intent(getActivity(), DriverLoginUpwActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), DriverLoginActivity.class);
						startActivity(intent);
					}
					dialog.dismiss();
				}

			}
		});
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel_handler_success();
				dialog.dismiss();
			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
		}
		// Any key stops the countdown; returning false leaves the key to the dialog's normal
		// handling, so back still closes it.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {

				cancel_handler_success();
				return false;
			}
		});
	}

	/**
	 * Stops the countdown; removeCallbacks also drops a run that is already queued.
	 */
	private void cancel_handler_success() {
		handler_success.removeCallbacks(updateThread_success);
	}

	/**
	 * Counter for updateThread_success, decremented once per run and reset by each login gate
	 * before posting.
	 */
	private int timer_success = DELAY_SUCCESS_PIC_URL;
	private Handler handler_success = new Handler();

	/**
	 * Each run reschedules itself one second later before checking the counter, so the zero branch
	 * must remove the callback or it would keep firing.
	 */
	private Runnable updateThread_success = new Runnable() {
		public void run() {
			tv.setText(timer_success + "");
			handler_success.postDelayed(updateThread_success, 1000);
			// At zero the prompt closes and the runnable makes the same one-key or stored-model
			// choice as the prompt's button.
			if (timer_success == 0) {
				dialog.dismiss();
				boolean supportOneKeyLogin = JVerificationInterface.checkVerifyEnable(getActivity());
				if (supportOneKeyLogin && PrefsUtils.getInstance().getIntVFromKey("is_use_jpush_one_key_login") == 1) {
					oneKeyLogin();
					handler_success.removeCallbacks(updateThread_success);
				} else {
					String loginModel = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.dorvatra.login.model.change");
					if (DriverLoginUpwActivity.LOGIN_TAG.equalsIgnoreCase(loginModel)) {
						Intent intent = new Intent(getActivity(), DriverLoginUpwActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), DriverLoginActivity.class);
						startActivity(intent);
					}
					handler_success.removeCallbacks(updateThread_success);
				}
			} else {
				tv.setText(timer_success + "");
				timer_success--;
				tv.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Authority tests for document URIs from the media provider, the downloads provider and a
	 * photos app content provider.
	 */
	public static boolean isMediaDocument(Uri uri) {
		return "com.android.providers.media.documents".equals(uri.getAuthority());
	}

	public static boolean isDownloadsDocument(Uri uri) {
		return "com.android.providers.downloads.documents".equals(uri.getAuthority());
	}

	public static boolean isGooglePhotosUri(Uri uri) {
		return "com.google.android.apps.photos.content".equals(uri.getAuthority());
	}

	/**
	 * A resultCode of 0 (RESULT_CANCELED) skips every branch, so backing out of the picker, camera
	 * or crop changes nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent intent) {
		if (resultCode != 0) {
			switch (requestCode) {
			// Upload after cropping. The cropped bitmap returned in the intent is saved to a
			// cache file, which is then sent through selectedImagePath.
			case RESULT_REQUEST_CODE:
				if (intent != null) {
					Bitmap cropped = intent.getParcelableExtra("data");
					// With no bitmap or a failed save, selectedImagePath keeps the path set when
					// the crop was requested, so the uncropped picked image is uploaded.
					String croppedPath = cropped != null ? saveCroppedBitmap(cropped) : null;
					if (croppedPath != null) {
						selectedImagePath = croppedPath;
					}
					// 上传裁剪后的头像
					upLoadPhoto();
				}
				break;
			case IMAGE_REQUEST_CODE: //图库选择图片回调
				final Intent intent2 = new Intent("com.android.camera.action.CROP");
				String path = "";
					// From Android 4.4 the picked URI is resolved to a file path through PicUtils.
					// Above API 23, when the app also targets above 23, the file is shared through
					// the FileProvider authority "<package>.provider" with read and write grants,
					// since plain file URIs cannot be handed to other apps there.
					if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {// 如果版本是android4.4及以上
						path = PicUtils.getPath(getActivity(), intent.getData());
						File file = new File(path);
						// 用于兼容android版本
						if (Build.VERSION.SDK_INT > 23 && getActivity().getApplicationInfo().targetSdkVersion > 23) {
							Uri fileUri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", file);
							intent2.setDataAndType(fileUri, "image/*");
						} else {
							intent2.setDataAndType(Uri.fromFile(file), "image/*");
						}
						// 授予读写权限
						intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						intent2.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					} else {
						intent2.setDataAndType(intent.getData(), "image/*");
					}
				// Crop settings: equal aspect values give a square, the output is 200 by 200
				// pixels, and return-data asks for the cropped bitmap in the "data" extra that the
				// RESULT_REQUEST_CODE branch reads.
				intent2.putExtra("crop", "true");
				// aspectX aspectY 是宽高的比例
				intent2.putExtra("aspectX", 200);
				intent2.putExtra("aspectY", 200);
				// outputX outputY 是裁剪图片宽高
				intent2.putExtra("outputX", 200);
				intent2.putExtra("outputY", 200);
				intent2.putExtra("return-data", true);
				startActivityForResult(intent2, RESULT_REQUEST_CODE);
				// Set after launching the crop as a fallback for that branch: the resolved path,
				// or the media DATA column when resolution gave an empty path.
				selectedImagePath = TextUtils.isEmpty(path) ? getPath(intent.getData()) : path;
				break;
			case CAMERA_REQUEST_CODE:

				// The camera wrote to PIC_PATH through EXTRA_OUTPUT; the photo is recompressed
				// onto the same path at quality 80, previewed and uploaded without a crop step.
				selectedImagePath = PIC_PATH;// //拍照得到图片的path路径
				path = PIC_PATH;
				try {
					Bitmap map = PicUtils.compressImageTake(path,PIC_PATH, 80);
					iv_person_head.setVisibility(View.VISIBLE);
					iv_person_head.setImageBitmap(map);
					upLoadPhoto();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Runs the updater only when the isUpdated flag is set and the stored download URL, stored
	 * server version and installed version name are all non-empty; the versions are not compared
	 * here.
	 */
	private void updateAPK() {
		// 是否需要更新
		if (!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isUpdated")) {
			Tools.commonDialogOneBtn(getActivity(), "", "已经是最新版本", "我知道了");
			return;
		}

		String apkUrl = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.updateVersionUrl");
		if (TextUtils.isEmpty(apkUrl)) {
			return;
		}
		String versionServer = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.updateVersion");

		if (TextUtils.isEmpty(versionServer)) {
			return;
		}
		String versionLocal = null;

		try {
			versionLocal = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (TextUtils.isEmpty(versionLocal)) {
			return;
		}
		Update update = new Update();

		new Thread(update).start();

	}

	  /**通过Uri和selection来获取真实的图片路径**/
	public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		// Reads the _data column of the first matching row, or returns null when the query gives
		// no cursor or no rows; finally closes the cursor even on the early return.
		Cursor cursor = null;
		final String column = "_data";
		final String[] projection = {column};
		try {
			cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndexOrThrow(column);
				return cursor.getString(index);
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}
	/**
	 * 两个按钮的dialog
	 * 
	 * @param context
	 *            上下文对象
	 * @param title
	 *            标题
	 * @param message
	 *            提示消息
	 * @param leftText
	 *            取消按钮文字
	 * @param rightText
	 *            确认按钮文字
	 */
	public void commonDialogTwoBtn(Context context, String title, String message, String leftText, String rightText) {
		// A null message shows nothing. The positive button logs out the same way as the logout
		// confirmation.
		if (message == null) {
			return;
		}
		TwoButtonDialog.Builder builder = new TwoButtonDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(rightText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				emptySeesion();
				getActivity().sendBroadcast(new Intent("com.brinevan.order.quite"));
				dialog.dismiss();
			}
		});

		builder.setNegativeButton(leftText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	protected void emptySeesion() {
		// Clears the login flag, ids, name, phone, type, submitfrec, token and the static
		// grab-order map; keys such as vehicle, memberId and trans_name keep their values. It also
		// writes to phoneTv and iv_person_head, so initView must have run first.
		PrefsUtils prefs = PrefsUtils.getInstance();
		prefs.setValue("com.brinevan.logistics.isLogin", false);// 把登陆状态为false
		prefs.setValue("com.brinevan.logistics.driveruserId", "");
		prefs.setValue("com.brinevan.logistics.transId", "");
		prefs.setValue("com.brinevan.driver.name.save", "");
		prefs.setValue("com.brinevan.logistics.driverphone", "");
		prefs.setValue("com.brinevan.logistics.type", "");
		prefs.setValue("com.brinevan.logistics.submitfrec", "");
		GetGrabOrderAdapter.map = null;// 重置静态变量
		PrefsUtils.getInstance().setValue("com.brinevan.logistics.token", null);
		phoneTv.setText("登录/注册");
		iv_person_head.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_default_head));//未选择图片

	}

	/**
	 * 隐藏和重构视图
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// This method can run before initView; the identification request needs no views, while
		// everything that touches them waits for isFirst. type goes back to "1", so a lookup
		// started here never opens the pass page.
		super.setUserVisibleHint(isVisibleToUser);
		imageLoader = ImageLoader.getInstance();
		type = "1";
		if (isVisibleToUser && PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")) {
			getIdentification();
		}
		if (isVisibleToUser&& isFirst) {

			if (!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")) {
				liner_button.setBackgroundResource(R.drawable.button_gray);
				phoneTv.setText("登录/注册");
				bt_tuichu.setClickable(false);
				bt_tuichu.setEnabled(false);
				imageLoader.displayImage("", iv_person_head);
				iv_person_head.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_default_head));
				ratingbar_person.setRating(0);
			} else {
				liner_button.setBackgroundResource(R.drawable.button_blue);
				bt_tuichu.setClickable(true);
				bt_tuichu.setEnabled(true);

				String driverId = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
				if (!"".equals(driverId) && getActivity() !=null) {
					loadData();
				}
			}
			String versionCode = Tools.getCurrentVersion(getActivity());
			tv_version_code.setText("当前版本号 : " + versionCode);
		}
		
	}
	/**
	 * Returns "" for a null URI or when no row is found; otherwise the DATA column of the first row.
	 */
	public  String getPath(Uri uri) {  
	        // Queries through the activity's content resolver; the cursor is closed in finally on
	        // both the found and the not-found paths.
	        String[] projection = { MediaStore.Images.Media.DATA };  
	    if(uri != null){
	        Cursor mCursor = getActivity().getContentResolver().query(uri, projection, null,null, null);  
	        if (mCursor != null) {
	            try {
	                if (mCursor.moveToFirst()) {
	                    int column_index = mCursor  
	                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
	                    return mCursor.getString(column_index);  
	                }
	            } finally {
	                mCursor.close();
	            }
	        }
	    }
	    
	    return "";
	}  
	/**
	 * Writes the bitmap as JPEG at quality 100 to a fixed cache file, replacing the previous crop,
	 * and returns its absolute path, or null if the file cannot be opened.
	 */
	private String saveCroppedBitmap(Bitmap bitmap) {
		File file = new File(getActivity().getCacheDir(), "avatar_crop.jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	 /**
	  * Unregisters the receiver added in initView; it is null only when initView never ran.
	  */
	 @Override
		public void onDestroy() {
			super.onDestroy();
			if (refreshBroadcastReceiver != null) {
				getActivity().unregisterReceiver(refreshBroadcastReceiver);
			}
			
		}
	/**
	 * Reloads the profile on every resume while a driver id is stored; loadData's running check
	 * absorbs overlap with initView and setUserVisibleHint.
	 */
	@Override
	public void onResume() {
		super.onResume();
		System.err.println("onResume url --- ");
		String driverId = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
		if (!"".equals(driverId) ) {
			loadData();
		}
	}

	/**
	 * "com.brinevan.order.quite" resets the header to logged out; "refresh" reloads user info when
	 * a driver id is stored; "loadcars" is accepted but ignored.
	 */
	class RefreshBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (("com.brinevan.order.quite").equals(action)) {
				phoneTv.setText("登录/注册");
				iv_person_head.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_default_head));
				ratingbar_person.setRating(0);// 设置评星
				liner_button.setBackgroundResource(R.drawable.button_gray);
				bt_tuichu.setClickable(false);
				bt_tuichu.setEnabled(false);

			}
			// The quit and refresh checks are independent, and refresh reloads only while a driver
			// id is stored, so a refresh after logout does nothing.
			if ("com.brinevan.logistics.broadcast.refresh".equals(action)) {
				String driverId = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
				if (!"".equals(driverId)) {
					loadData();
				}
			} else if ("com.brinevan.logistics.broadcast.loadcars".equals(action)) {
			}
		}
	}
	
	@Override
	protected boolean backIsShow() {
		
		return true;
	}
	
	@Override
	protected void backOnclick() {
	
	}

	@Override
	protected void startToFetchData(View view, Bundle savedInstanceState) {
		
	}
	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncation: at density 1.5, 15 dp gives
	 * 22.5 + 0.5 = 23 px; at density 2.0, 10 dp gives 20.5, truncated to 20.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	 /**
	  * Computed once when the class loads, from the public Pictures directory and the current time
	  * in milliseconds, so every camera capture in the same process writes to and uploads the same
	  * file name.
	  */
	 public static final String PIC_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+File.separator+String.valueOf(System.currentTimeMillis()) + ".jpg";   //定义拍照之后生成的图片文件名称

	 /**
	  * Shared by getIdentification and getDriverEpacInfo; each interrupts the other's running
	  * request before starting its own.
	  */
	 private GetDataThread mThread;
	 private UpLoadThread mThreadPicture;
	 /**
	  * Uploads selectedImagePath, first interrupting and replacing any upload that is still alive.
	  * The path goes both to the URL builder and to UpLoadThread, and the reply or the offline
	  * message 4 goes to mHandlerPicture.
	  */
	 private void upLoadPhoto()
	 {
			if (Tools.isNetworkConnected(getActivity()))
			{
				if (mThreadPicture != null && mThreadPicture.isAlive())
				{
					mThreadPicture.interrupt();
					mThreadPicture = null;
				}
				String url = Config.getInstance().TBPictureUpload(selectedImagePath);

				mThreadPicture = new UpLoadThread(selectedImagePath, url, mHandlerPicture);
				mThreadPicture.start();
				showProgressDialog();
			}
			else
			{
				Message msg = Message.obtain();
				msg.what = 4;
				msg.obj = Constants.NET_NOT_CONNECTED;
				mHandlerPicture.sendMessage(msg);
			}

	 }

	 /**
	  * 6 means the avatar upload succeeded and 7 carries a server message; anything else,
	  * including the offline code 4, shows msg.obj or a generic failure text with the message
	  * dump.
	  */
	 private Handler mHandlerPicture = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				dismissProgressDialog();
				switch (msg.what)
				{
				case 6:
					Tools.showToast(getActivity(), "头像上传成功");
					break;
				case 7:
					Tools.showToast(getActivity(), (String) msg.obj);
					break;
				default:
					dismissProgressDialog();
					if (msg.obj != null)
					{
						Tools.showToast(getActivity(), msg.obj.toString());
					}
					else
					{
						Tools.showToast(getActivity(), "上传失败."+msg.toString());
					}

					break;
				} // end switch

			}
		};
		/**
		 * The progress dialog is created once on first use and reused by every request in this
		 * class.
		 */
		public void showProgressDialog()
		{
			if (mDialog == null)
			{
				mDialog = Tools.createProgressDialog(getActivity());
			}
			mDialog.show();
		}
		public void dismissProgressDialog()
		{
			if (mDialog != null)
			{
				mDialog.dismiss();
			}
		}

		@Override
		public void init() {
			// Gallery picks from external images and replies as IMAGE_REQUEST_CODE. Camera writes
			// the photo to PIC_PATH, whose parent folder is created first, and shares it through
			// FileProvider under the same API 23 rule as the gallery branch. Both close the picker
			// dialog after launching.
			if ("1".equals(permissionType)) {
				Intent intent2 = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent2, IMAGE_REQUEST_CODE);
				diglogPhone.dismiss();
			}else if ("0".equals(permissionType)) {
				Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File file = new File(PIC_PATH);
				File parent = file.getParentFile();
				parent.mkdirs();
				Uri uri;
				if (Build.VERSION.SDK_INT > 23 && getActivity().getApplicationInfo().targetSdkVersion > 23) {
					uri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", file);

				} else {
					uri = Uri.fromFile(file);
				}
				intent1.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(intent1, CAMERA_REQUEST_CODE);
				diglogPhone.dismiss();
			}	
		}

		@Override
		public void cancle() {
			// Closes the picker dialog only if one has been created.
			if (diglogPhone != null) {	
			   diglogPhone.dismiss();
			}
		}
		/*----------------------------极光认证-一键登录------------------------------------*/
	    /**
	     * 一键登录并获取用户信息
	     * */
		private void oneKeyLogin() {
			// The auth page layout must be set before loginAuth opens it. Code 6000 passes the
			// token on to the server; any other code opens DriverLoginActivity.
			setUIConfig(false);
			JVerificationInterface.loginAuth(getActivity(), true, new VerifyListener() {
				@Override
				public void onResult(int code, String loginToken, String operator) {
					if (Config.DEBUG) {
						System.out.println(">>>>>> loginToken received, code = " + code);
					}
					if (code == 6000) {
						loginForLoginToken(loginToken);
					} else {
						Intent intent = new Intent(getActivity(), DriverLoginActivity.class);
						startActivity(intent);
					}
				}
			}, new AuthPageEventListener() {
				@Override
				public void onEvent(int cmd, String msg) {
					System.out.println(">>>>>>> onEvent:" + cmd + ",message:" + msg);
				}
			});
		}
		private void loginForLoginToken(String loginToken) {
			// Each "+" in the token becomes "%2B" before it goes into the URL, so "ab+c" arrives
			// as "ab+c" instead of "ab c" after query decoding; the device unique id is sent along
			// with it.
			String key = DeviceUtils.getUniqueId(getActivity());
			String url = Config.getInstance().TBLoginAuto(loginToken.replaceAll("\\+", "%2B").toString(),key);
			if (Tools.isNetworkConnected(getActivity())) {
				if (mLoginThread != null && mLoginThread.isRunning()) {
					return;
				}
				if (mLoginThread != null && mLoginThread.isAlive()) {
					mLoginThread.interrupt();
					mLoginThread = null;
				}
				mLoginThread = new GetDataThread(getActivity(), mLoginHandler, url, mLoginData);
				// 开启线程
				mLoginThread.start();
			} else {
				// Offline sends the bare code 4, which mLoginHandler turns into the not-connected
				// toast.
				mLoginHandler.sendEmptyMessage(4);
			}
		}
		private Handler mLoginHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				dismissProgressDialog();

				switch (msg.what) {

					case 1001:
						// A successful reply stores the session under keys this class reads back,
						// such as isLogin, driveruserId, driverphone and vehicle. It sets the
						// login model to "yzm", which the login entries compare with
						// DriverLoginUpwActivity.LOGIN_TAG, then broadcasts and loads the profile.
						mLoginData = (DriverLoginData) msg.obj;
						if (mLoginData != null) {
							String memberId = mLoginData.getTransId();
							String driverId = mLoginData.getUserId();
							String userName = mLoginData.getUserName();

							String token = mLoginData.getToken();
							String vehicle = mLoginData.getVehicle();
							String phone = mLoginData.getMobile();
							String safe = mLoginData.getAnswerRecordType();
							// 手机号码缓存
							PrefsUtils.getInstance().setValue("com.brinevan.logistics.driverphone", phone);
							PrefsUtils.getInstance().setValue("com.brinevan.logistics.dorvatra.login.model.change", "yzm");
							PrefsUtils.getInstance().setValue("com.brinevan.logistics.isLogin", true);//登录状态
							PrefsUtils.getInstance().setValue("com.brinevan.driver.name.save", userName);// 姓名缓存
							PrefsUtils.getInstance().setValue("com.brinevan.logistics.driveruserId", driverId);// 用户id
							PrefsUtils.getInstance().setValue("com.brinevan.logistics.drivevechile", vehicle);//
							PrefsUtils.getInstance().setValue("com.brinevan.logistics.memberId", memberId);//会员id

							PrefsUtils.getInstance().setValue("com.brinevan.logistics.transId", memberId);//会员id


							PrefsUtils.getInstance().setValue("com.brinevan.logistics.trans_name", mLoginData.getTransName());//会员名称
							PrefsUtils.getInstance().setValue("com.brinevan.logistics.vehicle", mLoginData.getVehicle()); //车辆
							PrefsUtils.getInstance().setValue("com.brinevan.logistics.token", token);//token
							PrefsUtils.getInstance().setValue("com.brinevan.logistics.safe", safe);

							Tools.showToast(getActivity(), "登录成功!");
							Intent intent = new Intent();
							intent.setAction("com.brinevan.logistics.broadcast.refresh");
							intent.setAction("com.brinevan.logistics.stationlist.broadcast");
							getActivity().sendBroadcast(intent);

							loadData();
						}
						break;
					case 1002:

						if (msg.obj != null) {
							Tools.showToast(getActivity(), msg.obj.toString());
						}
						break;

					case 4:
						Tools.showToast(getActivity(), getResources().getString(R.string.net_not_connected));
						break;

					default:
						if (msg.obj != null) {
							Tools.showToast(getActivity(), msg.obj.toString());
						}
						break;
				}
			}
		};
		private void setUIConfig(boolean isPortrait) {
			JVerificationInterface.setCustomUIWithConfig(getPortraitConfig(isPortrait));
		}
		/**
		 * Builds the one-key login page: navigation colour and return image, logo, number and
		 * login-button sizes and offsets, two privacy links, and a custom text view that opens
		 * DriverLoginActivity with the extra jpush_one_key_login set to 1. Colours are ARGB ints,
		 * so 0xFF333333 is opaque dark grey.
		 */
		private JVerifyUIConfig getPortraitConfig(boolean isPortrait) {
			JVerifyUIConfig.Builder configSmallBuilder = new JVerifyUIConfig.Builder();
			ImageView logoImage = new ImageView(getActivity());
			logoImage.setImageResource(R.drawable.umcsdk_load_dot_white);
			RelativeLayout.LayoutParams layoutParamslogoImage = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParamslogoImage.addRule(RelativeLayout.CENTER_IN_PARENT);
			logoImage.setLayoutParams(layoutParamslogoImage);
			AnimationUtils.loadAnimation(getActivity(),R.anim.umcsdk_anim_loading);

			TextView myWxLoginView = new TextView(getActivity());
			myWxLoginView.setText(this.getText(R.string.other_login));
			myWxLoginView.setTextColor(0xFF333333);
			myWxLoginView.setTextSize(16);
			RelativeLayout.LayoutParams lpWx = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// The custom text view sits 320 dp below the top, converted to pixels for the current
			// density.
			lpWx.setMargins(0, DensityUtils.dp2px(getActivity(), 320), 0, 0);
			myWxLoginView.setGravity(Gravity.CENTER);
			myWxLoginView.setLayoutParams(lpWx);

			configSmallBuilder.setAuthBGImgPath("main_bg")
					.setNavColor(0xFF0086D0)
					.setNavText("")
					.setNavTextColor(0xFFffffff)
					.setNavReturnImgPath("umcsdk_return_bg")
					.setLogoWidth(236)
					.setLogoHeight(100)
					.setLogoHidden(false)
					.setNumberColor(0xFF333333)
					.setLogBtnText(getString(R.string.my_phone_one_key_login))
					.setLogBtnTextSize(16)
					.setLogBtnTextColor(0xFFffffff)
					.setLogBtnImgPath("umcsdk_login_btn_bg")
					.setAppPrivacyOne(getString(R.string.privacy_agreement_1), Config.Read_DOMAIN+"/driver_carrie_contract_bt.jsp")
					.setAppPrivacyTwo(getString(R.string.privacy_agreement_2), Config.server("https://static.example/app/app_private.html"))
					.setAppPrivacyColor(0xFF666666,0xFF0085D0)
					.setLogoOffsetY(50)
					.setLogoImgPath("icon_logo")
					.setNumFieldOffsetY(190)
					.setLogBtnOffsetY(254)
					.setLogBtnHeight(50)
					.setNumberSize(18)
					.setPrivacyState(true)
					.setPrivacyWithBookTitleMark(true)
					.setNavTransparent(false)/* 导航栏是否隐藏*/
					.setPrivacyCheckboxHidden(true)/*隐藏勾选框*/
					.setPrivacyTextWidth(300)
					.setPrivacyTextSize(14)
					.setPrivacyOffsetY(35)
					.setSloganTextColor(0xFF999999)
					.setSloganBottomOffsetY(10)
					.setSloganTextSize(12)
					.addCustomView(myWxLoginView,false, new JVerifyUIClickCallback() {
						@Override
						public void onClicked(Context context, View view) {
							// 自定义UI的点击回调
							Intent intent = new Intent(getActivity(), DriverLoginActivity.class);
							intent.putExtra("jpush_one_key_login",1);
							startActivity(intent);
						}
					});
			return configSmallBuilder.build();
		}
	    /**
	     * Runs UpdateManager.update off the main thread; updateAPK starts it.
	     */
	    private class Update implements Runnable {
			public void run() {
				// 执行版本更新
				UpdateManager updateManager=new UpdateManager(getActivity());
				updateManager.update();
			}
		}

		/**
		 * Runs UpdateManager.isUpdate off the main thread; the version-update entry starts it and
		 * does not wait for it.
		 */
		private class checkUpdate implements Runnable {
			public void run() {
				UpdateManager updateManager = new UpdateManager(getActivity());
				updateManager.isUpdate();// 检测新版本

			}
		}
}
