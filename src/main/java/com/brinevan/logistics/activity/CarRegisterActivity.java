/*
 * Runs the vehicle-information screen: it loads the stored vehicle record from the server, shows
 * its text fields and its licence and vehicle photos, and lets the user pick new photos and save
 * the form. In the default mode, initView calls getIdentification; the GetDataThread result
 * arrives on mHandler and initdata renders it. With enterType "2" the screen starts empty for a
 * new vehicle and only prefills from intent extras. Each photo tile sets the shared field type
 * before the source chooser opens, and init, onActivityResult, upLoadPhoto and mHandlerPicture all
 * read that type, so it has to stay the same from picking to the upload reply. Saving validates in
 * onClick, builds a request URL in submmitInfo and closes the screen when mHandlerSave receives
 * 1001.
 */
package com.brinevan.logistics.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.dorvatra.driversec.activity.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.image.SmartImageView;
import com.brinevan.logistics.data.BaseData;
import com.brinevan.logistics.data.IdcardData;
import com.brinevan.logistics.data.IdentificationData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.net.UpLoadThread;
import com.brinevan.logistics.ui.DateTimePickDialogUtilYear;
import com.brinevan.logistics.ui.GeneralDialogPhoto;
import com.brinevan.logistics.ui.GeneralDialogWithImage;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.PicUtils;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Calendar;

/**
 * 类描述：注册-车辆信息
 */
public class CarRegisterActivity extends CheckPermissionsActivity implements OnClickListener {
	/**
	 * Request code for a gallery pick; onActivityResult switches on it, on the camera code below
	 * and on 700 for the vehicle switch.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	/**
	 * Built once when the class loads, so every instance shares this path; init uses it as the
	 * camera target only when type matches none of its named slots.
	 */
	public static final String PIC_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
			+ File.separator + String.valueOf(System.currentTimeMillis())
			+ ".jpg"; // 拍照图片临时路径
	/**
	 * Response holder passed to the save thread; mHandlerSave reads only msg.what and msg.obj, not
	 * this object.
	 */
	private BaseData mData = new BaseData();
	private TextView btn_sure, tv_car_number;
	private EditText et_car_number, et_weight, et_insurance_date, et_insurance_end, et_check_date, et_check_end,et_car_height,et_car_bottom;
	private SmartImageView iv_car_card, iv_car_card_back, iv_car_head, iv_car_foot, iv_car_body,iv_insurance_pic,iv_iv_transport_pic;
	private RadioGroup rg_ranliao_type, rg_qiaoshu_type;
	private RadioButton rb_rl_left, rb_rl_right, rb_qs_left, rb_qs_right;
	private String vehicleBottomHigh;
	private String vehicleCarriageHigh;
	private String drivercardYxtime;
	private String freightQty;
	private String insuranceStartDate;
	private String inspectionEndDate;
	private String insuranceEndDate;
	private String driveCardDate;
	private String inspectionStartDate;
	/**
	 * carNumber is resolved again before every save and every upload; userName is read from
	 * preferences in initView and sent with each save.
	 */
	private String carNumber, userName;
	private ProgressDialog mDialog;
	private TextView tv_change_car;
	/**
	 * Code of the photo slot tapped last, for example "XSZ", "CT" or "BX"; it starts empty, so the
	 * submit check in onClick and the picture handler see no slot until a photo tile is tapped.
	 */
	private String type = "";
	/**
	 * mGetDataThread carries the save request and mThread carries the record query.
	 */
	private GetDataThread mGetDataThread, mThread;
	private UpLoadThread mThreadPicture;
	/**
	 * Holds the loaded record; mHandler replaces it with the thread's result, and onClick and
	 * upLoadPhoto take the car number from it when it has one.
	 */
	private IdentificationData mDataIdentification = new IdentificationData();// 鉴权请求
	/**
	 * Local file of the photo picked or captured most recently; it stays empty until one is
	 * chosen, which is how onClick tells whether a new photo exists.
	 */
	private String selectedImagePath = ""; // 本地路径
	/**
	 * Server paths of the licence images from the loaded record; onClick treats an empty value as
	 * a missing image.
	 */
	private String imageurl = "";
	private String driverLicsens = "";
	private PrefsUtils prefsUtils;
	private GeneralDialogPhoto diglogPhone;
	/**
	 * Each holds the code "10" or "20" that its radio group writes and that initdata maps back
	 * onto the buttons; it stays empty until either happens and is sent as is in the save URL.
	 */
	private String oilType = "";// 燃料种类
	private String bridgeNum = "";// 桥数
	private TextView tv;
	private ImageView iv_one,iv_two,iv_seven,iv_eight,iv_nine,iv_ten;
	private Dialog dialog;
	private SmartImageView mImageView;
	private LinearLayout liner_suggestion;
	private TextView tv_suggestion;
	/**
	 * Intent extra; "2" puts initView into new-vehicle mode and makes onClick read the car number
	 * only from the edit box.
	 */
	private String enterType;
	private ImageView iv_left;
	/**
	 * Last time each date picker was opened, in milliseconds. The click handler and the focus
	 * handler of one field share a slot, so a single tap that fires both within 1000 ms shows only
	 * one picker.
	 */
	private long lastStarttime1,lastStarttime2;
	private long lastEndtime1,lastEndtime2;
	/**
	 * Per-instance base path fixed at construction. init appends a per-slot suffix to name the
	 * camera output, and onActivityResult appends the same suffix to read it back; for example,
	 * type "CW" gives PIC_URL_TEMP + "04.jpg" in both places.
	 */
	public String PIC_URL_TEMP = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
			+ File.separator + String.valueOf(System.currentTimeMillis()); // 拍照图片临时路径
	private String travelLicenseImg;
	private String drivingLicenseBackImg;
	/**
	 * Tells init what to launch: "1" for the camera, "2" for the gallery; the chooser buttons and
	 * showSfzDialog set it.
	 */
	private String permission="";
	/**
	 * Receives the record query. Code 1001 carries the IdentificationData that initdata renders;
	 * any other code shows msg.obj as a toast when present, including the 4 that getIdentification
	 * posts when offline. Every branch dismisses the progress dialog first.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				dismissProgressDialog();
				mDataIdentification = (IdentificationData) msg.obj;
				initdata(mDataIdentification);
				break;
			case 1002:
				dismissProgressDialog();
				if(msg.obj != null){
					Tools.showToast(CarRegisterActivity.this, msg.obj.toString());
				}
				break;
			default:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(CarRegisterActivity.this, msg.obj.toString());
				}
				break;
			}
		}
	};
	/**
	 * Receives the save result and clears the query thread. On 1001 it stores carNumber under the
	 * driving-vehicle preference key, broadcasts the refresh action and closes the screen; other
	 * codes only show their message, if any.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandlerSave = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			if (mThread != null) {
				mThread.interrupt();
				mThread = null;
			}
			switch (msg.what) {
			case 1001:
				Tools.showToastNew(CarRegisterActivity.this, "保存成功");
				prefsUtils.setValue("com.brinevan.logistics.drivevechile", carNumber);
				Intent intent = new Intent("com.brinevan.logistics.broadcast.refresh");
				sendBroadcast(intent);
				finish();
				break;
			case 1002:
				if(msg.obj != null){
					Tools.showToastNew(CarRegisterActivity.this, msg.obj.toString());
				}
				break;
			default:
				if (msg.obj != null) {
					Tools.showToastNew(CarRegisterActivity.this, msg.obj.toString());
				}
				break;
			}
		}
	};
	/**
	 * Receives the upload result for the slot named in type. Code 6 resets that tile's background
	 * and hides its marker image; codes 7 and 4 reset the tile, show the marker and show a toast.
	 * A slot with no branch here, such as "DLYSZ", gets only the toast.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandlerPicture = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			if (mThreadPicture != null) {
				mThreadPicture.interrupt();
				mThreadPicture = null;
			}
			switch (msg.what) {
			case 7:
				if ("XSZ".equals(type)) {
					iv_car_card.setBackgroundResource(R.drawable.icon_add_picture);
					iv_one.setVisibility(View.VISIBLE);
				} else if ("XSZFM".equals(type)) {
					iv_car_card_back.setBackgroundResource(R.drawable.icon_add_picture);
					iv_two.setVisibility(View.VISIBLE);
				}else if ("CT".equals(type)) {
					iv_car_head.setBackgroundResource(R.drawable.icon_add_picture);
					iv_seven.setVisibility(View.VISIBLE);
				}else if ("CW".equals(type)) {
					iv_car_foot.setBackgroundResource(R.drawable.icon_add_picture);
					iv_eight.setVisibility(View.VISIBLE);
				}else if ("CS".equals(type)) {
					iv_car_body.setBackgroundResource(R.drawable.icon_add_picture);
					iv_nine.setVisibility(View.VISIBLE);
				}else if ("BX".equals(type)) {
					iv_insurance_pic.setBackgroundResource(R.drawable.icon_add_picture);
					iv_ten.setVisibility(View.VISIBLE);
				}
				Tools.showToast(CarRegisterActivity.this, (String) msg.obj);
				break;
			case 6:
				// On success msg.obj holds the server's JSON reply, which is parsed into
				// IdcardData.
				Gson gson = new Gson();
				Log.d("UpLoadThread", msg.obj.toString());
				IdcardData idcardData = gson.fromJson(msg.obj.toString(), IdcardData.class);
				Tools.showToast(CarRegisterActivity.this, "图片上传成功");
				if ("XSZ".equals(type)) {
					iv_car_card.setBackgroundResource(R.drawable.icon_add_picture);
					iv_one.setVisibility(View.GONE);
				} else if ("XSZFM".equals(type)) {
					iv_car_card_back.setBackgroundResource(R.drawable.icon_add_picture);
					iv_two.setVisibility(View.GONE);
				}else if ("CT".equals(type)) {
					iv_car_head.setBackgroundResource(R.drawable.icon_add_picture);
					iv_seven.setVisibility(View.GONE);
				}else if ("CW".equals(type)) {
					iv_car_foot.setBackgroundResource(R.drawable.icon_add_picture);
					iv_eight.setVisibility(View.GONE);
				}else if ("CS".equals(type)) {
					iv_car_body.setBackgroundResource(R.drawable.icon_add_picture);
					iv_nine.setVisibility(View.GONE);
				}else if ("BX".equals(type)) {
					iv_insurance_pic.setBackgroundResource(R.drawable.icon_add_picture);
					iv_ten.setVisibility(View.GONE);
				}
				break;
			case 4:
				if ("XSZ".equals(type)) {
					iv_car_card.setBackgroundResource(R.drawable.icon_add_picture);
					iv_one.setVisibility(View.VISIBLE);
				} else if ("XSZFM".equals(type)) {
					iv_car_card_back.setBackgroundResource(R.drawable.icon_add_picture);
					iv_two.setVisibility(View.VISIBLE);
				}else if ("CT".equals(type)) {
					iv_car_head.setBackgroundResource(R.drawable.icon_add_picture);
					iv_seven.setVisibility(View.VISIBLE);
				}else if ("CW".equals(type)) {
					iv_car_foot.setBackgroundResource(R.drawable.icon_add_picture);
					iv_eight.setVisibility(View.VISIBLE);
				}else if ("CS".equals(type)) {
					iv_car_body.setBackgroundResource(R.drawable.icon_add_picture);
					iv_nine.setVisibility(View.VISIBLE);
				}else if ("BX".equals(type)) {
					iv_insurance_pic.setBackgroundResource(R.drawable.icon_add_picture);
					iv_ten.setVisibility(View.VISIBLE);
				}
				Tools.showToast(CarRegisterActivity.this, "网络未连接，请连接网络");
				break;
			}
		}
	};
	/**
	 * One click handler serves every view registered with this; the view id decides the action.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// In new-vehicle mode the number always comes from the edit box; otherwise the loaded
		// record's number wins, because initdata hides the edit box when the record has one.
		case R.id.btn_sure:
			// 提交
			if("2".equals(enterType)){
				carNumber = et_car_number.getText().toString();
			}else{
				if (mDataIdentification != null && mDataIdentification.getCarNumber() != null) {
					carNumber = mDataIdentification.getCarNumber();
				} else {
					carNumber = et_car_number.getText().toString();
				}
			}
			// Weight and the four dates are optional and are sent as typed.
			freightQty = et_weight.getText().toString();
			// Dates are shown as Y年M月D日 and sent as Y-M-D by replacing the three characters; an
			// empty field is sent as an empty string.
			String insuranceSDate = et_insurance_date.getText().toString();
			if(!"".equals(insuranceSDate)){
				insuranceStartDate = insuranceSDate.replace("年", "-")
						.replace("月", "-")
						.replace("日", "");
			}else{
				insuranceStartDate = "";
			}
			String insuranceEDate = et_insurance_end.getText().toString();
			if(!"".equals(insuranceEDate)){
				insuranceEndDate = insuranceEDate.replace("年", "-")
						.replace("月", "-")
						.replace("日", "");
			}else{
				insuranceEndDate = "";
			}
			String inspectionStratDate = et_check_date.getText().toString();
			if(!"".equals(inspectionStratDate)){
				inspectionStartDate = inspectionStratDate.replace("年", "-")
						.replace("月", "-")
						.replace("日", "");
			}else{
				inspectionStartDate = "";
			}
			String inspectionEDate = et_check_end.getText().toString();
			if(!"".equals(inspectionEDate)){
				inspectionEndDate = inspectionEDate.replace("年", "-")
						.replace("月", "-")
						.replace("日", "");
			}else{
				inspectionEndDate = "";
			}
			// Looks only at the slot tapped last. When no new photo has been picked, slot "XSZ" is
			// active and the record has no licence image path, the completion prompt opens instead
			// of the save.
			if ("".equals(selectedImagePath)&& "XSZ".equals(type)) {
				if("".equals(imageurl)){
					showDialog("个人资料需补充完整,才可抢单哦,快去补全吧～", "取消", "继续补全");
					return;
				}
			} else if ("".equals(selectedImagePath)&& "SFZZM".equals(type)) {
				if("".equals(driverLicsens)){
					showDialog("个人资料需补充完整,才可抢单哦,快去补全吧～", "取消", "继续补全");
					return;
				}
			}
			// Required fields are checked in this order, and the first empty one stops the save
			// with a toast.
			if ("".equals(carNumber)) {
				Tools.showToast(CarRegisterActivity.this, "请输入车牌号");
				return;
			}
			// et_car_height feeds the bottom height and et_car_bottom feeds the carriage height,
			// matching the way initdata fills them.
			vehicleBottomHigh = et_car_height.getText().toString();
			if ("".equals(vehicleBottomHigh)) {
				Tools.showToast(CarRegisterActivity.this, "请输入车底高");
				return;
			}
			vehicleCarriageHigh = et_car_bottom.getText().toString();
			if ("".equals(vehicleCarriageHigh)) {
				Tools.showToast(CarRegisterActivity.this, "请输入车厢高");
				return;
			}
			// Sends the values collected above; submmitInfo reads the date, weight and height
			// fields, so they must be assigned first.
			submmitInfo(userName, carNumber);
			break;
		// Photo tiles only record their slot code and open the source chooser; the upload starts
		// later, in onActivityResult.
		case R.id.iv_car_card://行驶证
			type = "XSZ";
			showDialog();
			break;
		case R.id.iv_car_card_back://行驶证反面
			type = "XSZFM";
			showDialog();
			break;
		case R.id.iv_car_head:
			type = "CT";
			showDialog();//车头
			break;
		case R.id.iv_car_foot:
			type = "CW";
			showDialog();//车尾
			break;
		case R.id.iv_car_body:
			type = "CS";
			showDialog();//车身
			break;
		case R.id.iv_insurance:
			type = "BX";
			showDialog();//保险单
			break;
		case R.id.iv_left:
			finish();
			break;
		case R.id.rlayout_back:
			// Opens the dialer with the service number from resources; with ACTION_DIAL nothing is
			// called until the user confirms.
			Uri uri = Uri.parse("tel:" + getResources().getString(R.string.service_tel));
			intent = new Intent(Intent.ACTION_DIAL,uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		// The chosen vehicle comes back under request code 700 in the extra "vehiclenum".
		case R.id.tv_change_car:
			// 切换车辆
			intent = new Intent(CarRegisterActivity.this,MyCarActivity.class);
			intent.putExtra("type", "1");
			intent.putExtra("addFormType", "10");
			startActivityForResult(intent, 700);
			break;
		case R.id.et_insurance_date:
			hideinput(et_insurance_date);
			// A click within 1000 ms of this picker's last opening is ignored. For example, focus
			// at t=5000 followed by a click at t=5400 gives 400 < 1000, so only the focus
			// handler's picker appears.
			long timeInMillis = Calendar.getInstance().getTimeInMillis();
			if ((timeInMillis - lastEndtime2) >= 1000L) {
				lastEndtime2 = timeInMillis;
				DateTimePickDialogUtilYear dateTime = new DateTimePickDialogUtilYear(CarRegisterActivity.this,
						et_insurance_date.getText().toString());
				dateTime.dateTimePicKDialog(et_insurance_date);
			}
			break;
		case R.id.et_insurance_date_end:
			hideinput(et_insurance_end);
			long timeInMillis1 = Calendar.getInstance().getTimeInMillis();
			if ((timeInMillis1 - lastEndtime1) >= 1000L) {
				lastEndtime1 = timeInMillis1;
				DateTimePickDialogUtilYear dateTime1 = new DateTimePickDialogUtilYear(CarRegisterActivity.this,
						et_insurance_end.getText().toString());
				dateTime1.dateTimePicKDialog(et_insurance_end);
			}
			break;
		case R.id.et_check_date:
			hideinput(et_check_date);
			long timeInMillis2 = Calendar.getInstance().getTimeInMillis();
			if ((timeInMillis2 - lastStarttime1) >= 1000L) {
				lastStarttime1 = timeInMillis2;
				DateTimePickDialogUtilYear dateTime2 = new DateTimePickDialogUtilYear(CarRegisterActivity.this,
						et_check_date.getText().toString());
				dateTime2.dateTimePicKDialog(et_check_date);
			}
			break;
		case R.id.et_check_date_end:
			hideinput(et_check_end);
			long timeInMillis3 = Calendar.getInstance().getTimeInMillis();
			if ((timeInMillis3 - lastStarttime2) >= 1000L) {
				lastStarttime2 = timeInMillis3;
				DateTimePickDialogUtilYear dateTime3 = new DateTimePickDialogUtilYear(CarRegisterActivity.this,
						et_check_end.getText().toString());
				dateTime3.dateTimePicKDialog(et_check_end);
			}
			break;
			// Same flow as the other photo tiles, each with its own slot code.
			case R.id.iv_transport_pic:
				type = "DLYSZ";
				showDialog();//道路运输			
				break;
			case R.id.iv_work_pic:
				type = "CYZGZ";
				showDialog();
				break;
		}
	}
	
	/**
	 * 类描述：初始化界面
	 */
	private void initdata(IdentificationData mDataIdentification) {
		// Either shows the record's car number read-only with the change-vehicle link, or shows an
		// editable number box when the record has no number.
		if(mDataIdentification!=null&&mDataIdentification.getCarNumber()!=null){
			tv_change_car.setVisibility(View.VISIBLE);
			tv_car_number.setVisibility(View.VISIBLE);
			et_car_number.setVisibility(View.GONE);
			tv_car_number.setText(mDataIdentification.getCarNumber());
		}else{
			tv_change_car.setVisibility(View.GONE);
			et_car_number.setVisibility(View.VISIBLE);
			tv_car_number.setVisibility(View.GONE);
		}
		// Kept so that onClick can tell whether the record already has these images.
		imageurl = mDataIdentification.getTravelLicenseImg();
		driverLicsens = mDataIdentification.getDrivingLicenseImg();
		// Each image URL is the domain prefix plus the record's stored path; the add-picture
		// drawable shows while loading and when the load fails.
		Glide.with(CarRegisterActivity.this)
				.load(Config.PIC_DOMAIN+mDataIdentification.getTravelLicenseImg())
				.placeholder(R.drawable.icon_add_picture)
				.error(R.drawable.icon_add_picture)
				.into(iv_car_card);
		Glide.with(CarRegisterActivity.this)
				.load(Config.PIC_DOMAIN+mDataIdentification.getDrivingLicenseBackImg())
				.placeholder(R.drawable.icon_add_picture)
				.error(R.drawable.icon_add_picture)
				.into(iv_car_card_back);
		Glide.with(CarRegisterActivity.this)
				.load(Config.PIC_DOMAIN+mDataIdentification.getImagepathCt())
				.placeholder(R.drawable.icon_add_picture)
				.error(R.drawable.icon_add_picture)
				.into(iv_car_head);
		Glide.with(CarRegisterActivity.this)
				.load(Config.PIC_DOMAIN+mDataIdentification.getImagepathCw())
				.placeholder(R.drawable.icon_add_picture)
				.error(R.drawable.icon_add_picture)
				.into(iv_car_foot);
		Glide.with(CarRegisterActivity.this)
				.load(Config.PIC_DOMAIN+mDataIdentification.getImagepathCs())
				.placeholder(R.drawable.icon_add_picture)
				.error(R.drawable.icon_add_picture)
				.into(iv_car_body);
		Glide.with(CarRegisterActivity.this)
				.load(Config.PIC_DOMAIN+mDataIdentification.getImagepathBx())
				.placeholder(R.drawable.icon_add_picture)
				.error(R.drawable.icon_add_picture)
				.into(iv_insurance_pic);
		Glide.with(CarRegisterActivity.this)
				.load(Config.PIC_DOMAIN+mDataIdentification.getRoadPermitPhoto())
				.placeholder(R.drawable.icon_add_picture)
				.error(R.drawable.icon_add_picture)
				.into(iv_iv_transport_pic);
		oilType = mDataIdentification.getOilType();// 燃油类型
		// Checking a button fires the group listener from initView, which writes the same code
		// back; any other value leaves both buttons unchanged.
		if ("10".equals(oilType)) {
			rb_rl_left.setChecked(true);
		} else if ("20".equals(oilType)) {
			rb_rl_right.setChecked(true);
		}
		bridgeNum = mDataIdentification.getBridgeNum();// 桥数
		if ("10".equals(bridgeNum)) {
			rb_qs_left.setChecked(true);
		} else if ("20".equals(bridgeNum)) {
			rb_qs_right.setChecked(true);
		}
		et_weight.setText(mDataIdentification.getFreightQty());// 载重吨位
		et_insurance_date.setText(mDataIdentification.getInsuranceStartDate());// 保险起始
		et_insurance_end.setText(mDataIdentification.getInsuranceEndDate());// 保险截止
		et_check_date.setText(mDataIdentification.getInspectionStartDate());// 年检起始
		et_check_end.setText(mDataIdentification.getInspectionEndDate());// 年检截止
		// "200" shows the audit box with the status name and the opinion in brackets; any other
		// code hides it.
		String code = mDataIdentification.getCode();
		if ("200".equals(code)) {
			liner_suggestion.setVisibility(View.VISIBLE);
			tv_suggestion.setText(mDataIdentification.getDriverAuditStatusName()+"("+mDataIdentification.getAuditOpinion()+")");
		} else{
			liner_suggestion.setVisibility(View.GONE);
		}
		et_car_height.setText(mDataIdentification.getVehicleBottomHigh());//车底高度
		et_car_bottom.setText(mDataIdentification.getVehicleCarriageHigh());//车厢高度
	}
	
	/**
	 * 类描述：获取认证信息
	 */
	private void getIdentification() {
		// When offline, posts code 4 with the not-connected text, so mHandler shows it as a toast.
		if (Tools.isNetworkConnected(CarRegisterActivity.this)) {
			// A query still running is interrupted and replaced by a new one.
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			// 拚凑请求URL
			String TB_QUERY_authentication_URL = Config.getInstance().TBQueryAuthentication("10");
			// 开启子线程提交请求
			mThread = new GetDataThread(CarRegisterActivity.this, mHandler, TB_QUERY_authentication_URL, mDataIdentification);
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
	 * 类描述：照片问题提示
	 */
	private void showDialog(String stra, String strb, String strc) {
		// Completion prompt raised by onClick; strb labels the left button and strc labels the
		// right one.
		final GeneralDialogWithImage dialog = new GeneralDialogWithImage(CarRegisterActivity.this, R.style.Theme_GeneralDialog);
		dialog.setContentTwo(stra);
		dialog.setContent("友情提示");
		dialog.showBottom();
		dialog.setImage(R.drawable.dialogmax);
		// The left button dismisses the prompt and submits the form as it stands; the right button
		// and the close control only dismiss it.
		dialog.showLeftButton(strb, new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// 提交
				submmitInfo(userName, carNumber);
			}
		});
		dialog.showRightButton(strc, new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.dissmissDialog(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
	
	/**
	 * 类描述：提交信息
	 */
	private void submmitInfo(String userName, String carNumber) {
		// When offline, sends an empty code-4 message to mHandlerSave, which dismisses the
		// progress dialog; with no text in msg.obj, no toast shows.
		if (Tools.isNetworkConnected(CarRegisterActivity.this)) {
			// While a save is in progress, repeated taps do nothing; a thread that is alive but no
			// longer running is interrupted and dropped first.
			if (mGetDataThread != null && mGetDataThread.isRunning()) {
				return;
			}else if(mGetDataThread != null && mGetDataThread.isAlive()){
				mGetDataThread.interrupt();
				mGetDataThread = null;
			}
			// 拚凑请求URL
			String TB_vehicleArchivesUpdate_URL = Config.getInstance().TBSaveVehicle(userName, carNumber, oilType, bridgeNum,freightQty,
					insuranceStartDate,insuranceEndDate,inspectionStartDate,inspectionEndDate,vehicleBottomHigh, vehicleCarriageHigh,driveCardDate,
					drivercardYxtime,"","","10");
			// 开启子线程提交请求
			mGetDataThread = new GetDataThread(CarRegisterActivity.this, mHandlerSave, TB_vehicleArchivesUpdate_URL, mData);
			showProgressDialog();
			mGetDataThread.start();
		} else {
			mHandlerSave.sendEmptyMessage(4);// 网络未连接
		}
	}
	/**
	 * Asks for storage and camera permissions and calls init in camera mode straight away when
	 * they are already granted.
	 */
	private void showSfzDialog() {
		needPermissions = new String[]{
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA
		};
		boolean checkPermissions = checkPermissions(needPermissions);
		permission = "1";
		if (checkPermissions) {
			init();
		}
	}
	/**
	 * 类描述：选照片还是相册
	 */
	private void showDialog() {
		// 拍照或者相册选取
		diglogPhone = new GeneralDialogPhoto(CarRegisterActivity.this, R.style.Theme_GeneralDialog);
		// Each source button sets needPermissions before the check and then sets permission, which
		// init reads to choose between camera and gallery.
		diglogPhone.show();
		diglogPhone.showFirstButton("手机相册", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The gallery needs only read access to storage.
				needPermissions = new String[]{
						Manifest.permission.READ_EXTERNAL_STORAGE
				};			
				boolean checkPermissions = checkPermissions(needPermissions);
				permission = "2";
				if (checkPermissions) {
					init();
				}				
			}
		});
		// The camera needs storage write and read access plus the camera permission, because it
		// writes a file that is read back afterwards.
		diglogPhone.showSecondButton("相机拍照", new OnClickListener() {
			@Override
			public void onClick(View v) {
				//检查相机权限
				needPermissions = new String[]{
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.CAMERA
				};			
				boolean checkPermissions = checkPermissions(needPermissions);
				permission = "1";
				if (checkPermissions) {
					init();
				}
			}
		});
		// Cancel only closes the chooser.
		diglogPhone.showThreeButton("取消", new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				diglogPhone.dismiss();
			}
		});
	}
	/**
	 * 通过百度ocr拍照
	 * @param contentType 拍照内容类型
	 */
	private void takePhoto(String contentType) {
		// Starts the OCR camera screen under request code 1112, writing to a fresh file named from
		// the slot code and the current time, and passes contentType through.
		Intent intent = new Intent(CarRegisterActivity.this,CameraActivity.class);
		selectedImagePath = PicUtils.getSaveFile(getApplication(),type+String.valueOf(System.currentTimeMillis())+".jpg",true).getAbsolutePath();
		intent.putExtra("outputFilePath", selectedImagePath);
		intent.putExtra("contentType", contentType);
		startActivityForResult(intent, 1112);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initView looks up its views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_register);
		initView();
	}
	
	/**
	 * Looks up views and wires listeners in one pass, then either fills new-vehicle mode from the
	 * extras or starts the record query. The progress dialog is created first so that
	 * getIdentification can show it.
	 */
	private void initView() {
		prefsUtils = PrefsUtils.getInstance();
		mDialog = Tools.createProgressDialog(CarRegisterActivity.this);
		// Sent with every save request.
		userName = prefsUtils.getValueFromKey("com.brinevan.driver.name.save");
		ImageView iv = (ImageView) findViewById(R.id.iv_title_left);
		iv.setBackgroundResource(R.drawable.service);
		RelativeLayout rlayout_back = (RelativeLayout) findViewById(R.id.rlayout_back);
		Button btn_title_right = (Button) findViewById(R.id.tv_title_right);
		btn_title_right.setVisibility(View.GONE);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		rlayout_back.setOnClickListener(this);
		btn_title_right.setOnClickListener(this);
		enterType = getIntent().getStringExtra("enterType");
		tv = (TextView) findViewById(R.id.tv_title_content);
		tv_change_car = (TextView) findViewById(R.id.tv_change_car);
		tv_change_car.setOnClickListener(this);
		et_car_number = (EditText) findViewById(R.id.et_car_number);
		iv_car_card = (SmartImageView) findViewById(R.id.iv_car_card);
		
		btn_sure = (TextView) findViewById(R.id.btn_sure);
		tv_car_number = (TextView) findViewById(R.id.tv_car_number);
		iv_car_card.setOnClickListener(this);// 行驶证
		btn_sure.setOnClickListener(this);
		iv_car_card_back = (SmartImageView) findViewById(R.id.iv_car_card_back);
		iv_car_card_back.setOnClickListener(this);
		
		
		rg_ranliao_type = (RadioGroup) findViewById(R.id.rg_ranliao_type);
		rg_qiaoshu_type = (RadioGroup) findViewById(R.id.rg_qiaoshu_type);
		rb_rl_left = (RadioButton) findViewById(R.id.rb_rl_left);
		rb_rl_right = (RadioButton) findViewById(R.id.rb_rl_right);
		rb_qs_left = (RadioButton) findViewById(R.id.rb_qs_left);
		rb_qs_right = (RadioButton) findViewById(R.id.rb_qs_right);
		
		et_weight = (EditText) findViewById(R.id.et_weight);
		iv_car_head = (SmartImageView) findViewById(R.id.iv_car_head);
		iv_car_foot = (SmartImageView) findViewById(R.id.iv_car_foot);
		iv_car_body = (SmartImageView) findViewById(R.id.iv_car_body);
		iv_insurance_pic = (SmartImageView) findViewById(R.id.iv_insurance);
		iv_car_head.setOnClickListener(this);
		iv_car_foot.setOnClickListener(this);
		iv_car_body.setOnClickListener(this);
		iv_insurance_pic.setOnClickListener(this);
		// Radio choices write their code straight into oilType and bridgeNum, which submmitInfo
		// sends.
		rg_ranliao_type.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup rg, int checkedId) {
				if (checkedId == R.id.rb_rl_left) {
					oilType = "10";
				} else if (checkedId == R.id.rb_rl_right) {
					oilType = "20";
				}
			}
		});
		rg_qiaoshu_type.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup rg, int checkedId) {
				if (checkedId == R.id.rb_qs_left) {
					bridgeNum = "10";
				} else if (checkedId == R.id.rb_qs_right) {
					bridgeNum = "20";
				}
			}
		});
		
		et_insurance_date = (EditText) findViewById(R.id.et_insurance_date);
		et_insurance_end = (EditText) findViewById(R.id.et_insurance_date_end);
		et_check_date = (EditText) findViewById(R.id.et_check_date);
		et_check_end = (EditText) findViewById(R.id.et_check_date_end);
		et_insurance_date.setOnClickListener(this);// 保险
		// Focus also opens the picker, so moving into the field behaves like a tap; this handler
		// shares lastEndtime2 with the matching click case in onClick.
		et_insurance_date.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					hideinput(et_insurance_date);
					long timeInMillis = Calendar.getInstance().getTimeInMillis();
					if ((timeInMillis - lastEndtime2) >= 1000L) {
						lastEndtime2 = timeInMillis;
						DateTimePickDialogUtilYear dateTime3 = new DateTimePickDialogUtilYear(CarRegisterActivity.this,
								et_insurance_date.getText().toString());
						dateTime3.dateTimePicKDialog(et_insurance_date);
					}
					// Dropping focus lets the next tap refocus the field and open the picker
					// again.
					et_insurance_date.clearFocus();
				}
			}
		});
		et_insurance_end.setOnClickListener(this);
		et_insurance_end.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					hideinput(et_insurance_end);
					long timeInMillis = Calendar.getInstance().getTimeInMillis();
					if ((timeInMillis - lastEndtime1) >= 1000L) {
						lastEndtime1 = timeInMillis;
						DateTimePickDialogUtilYear dateTime3 = new DateTimePickDialogUtilYear(CarRegisterActivity.this,
								et_insurance_end.getText().toString());
						dateTime3.dateTimePicKDialog(et_insurance_end);
					}
					et_insurance_end.clearFocus();
				}
			}
		});
		et_car_bottom = (EditText) findViewById(R.id.et_car_bottom);
		et_car_height = (EditText) findViewById(R.id.et_car_height);
		et_check_date.setOnClickListener(this);// 年检
		et_check_date.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					hideinput(et_check_date);
					long timeInMillis = Calendar.getInstance().getTimeInMillis();
					if ((timeInMillis - lastStarttime1) >= 1000L) {
						lastStarttime1 = timeInMillis;
						DateTimePickDialogUtilYear dateTime2 = new DateTimePickDialogUtilYear(CarRegisterActivity.this,
								et_check_date.getText().toString());
						dateTime2.dateTimePicKDialog(et_check_date);
					}
					et_check_date.clearFocus();
				}
			}
		});
		et_check_end.setOnClickListener(this);
		et_check_end.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					hideinput(et_check_end);
					long timeInMillis = Calendar.getInstance().getTimeInMillis();
					if ((timeInMillis - lastStarttime2) >= 1000L) {
						lastStarttime2 = timeInMillis;
						DateTimePickDialogUtilYear dateTime2 = new DateTimePickDialogUtilYear(CarRegisterActivity.this,
								et_check_end.getText().toString());
						dateTime2.dateTimePicKDialog(et_check_end);
					}
					et_check_end.clearFocus();
				}
			}
		});
		iv_one = (ImageView) findViewById(R.id.iv_one);
		iv_two = (ImageView) findViewById(R.id.iv_two);
		iv_seven = (ImageView) findViewById(R.id.iv_seven);
		iv_eight = (ImageView) findViewById(R.id.iv_eight);
		iv_nine = (ImageView) findViewById(R.id.iv_nine);
		iv_ten = (ImageView) findViewById(R.id.iv_ten);
		
		liner_suggestion = (LinearLayout) findViewById(R.id.liner_suggestion);
		tv_suggestion = (TextView) findViewById(R.id.tv_suggestion);
		
		//放大图片dialog
		dialog = new Dialog(CarRegisterActivity.this, R.style.Dialog);
		// A full-screen dialog showing one image; tapping anywhere on its content closes it.
		View view = View.inflate(CarRegisterActivity.this, R.layout.dialog_big_pic, null);
		dialog.setContentView(view);
		mImageView = (SmartImageView) view.findViewById(R.id.iv_big_img);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		iv_iv_transport_pic = (SmartImageView) findViewById(R.id.iv_transport_pic);
		iv_iv_transport_pic.setOnClickListener(this);
		// New-vehicle mode loads no record, so the number box stays editable and only the licence
		// images passed in the intent are shown; a missing or empty path keeps the add-picture
		// tile.
		if("2".equals(enterType)){
			dismissProgressDialog();
			tv.setText("新增车辆");
			liner_suggestion.setVisibility(View.GONE);
			tv_change_car.setVisibility(View.GONE);
			tv_car_number.setVisibility(View.GONE);
			Intent intent = getIntent();
			travelLicenseImg = intent.getStringExtra("travelLicenseImg");
			drivingLicenseBackImg = intent.getStringExtra("drivingLicenseBackImg");
			String carnum = intent.getStringExtra("carNumber");
			et_car_number.setText(carnum);
			if(travelLicenseImg!=null&&!"".equals(travelLicenseImg)){
				Glide.with(CarRegisterActivity.this)
						.load(Config.PIC_DOMAIN+travelLicenseImg)
						.placeholder(R.drawable.icon_add_picture)
						.error(R.drawable.icon_add_picture)
						.into(iv_car_card);
			}
			if(drivingLicenseBackImg!=null&&!"".equals(drivingLicenseBackImg)){
				Glide.with(CarRegisterActivity.this)
						.load(Config.PIC_DOMAIN+drivingLicenseBackImg)
						.placeholder(R.drawable.icon_add_picture)
						.error(R.drawable.icon_add_picture)
						.into(iv_car_card_back);
			}
		}else{
			// Default mode loads the stored record; initdata fills the screen when the reply
			// arrives.
			getIdentification();
			tv.setText("我的车辆");
		}
	}
	/**
	 * Hides the keyboard for the field's window so that the date picker opens without the keyboard
	 * over it.
	 */
	private void hideinput(EditText et_check_date2) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_check_date2.getWindowToken(), 0);// 强制隐藏软键盘
	}
	
	@Override
	protected void onDestroy() {
		dismissProgressDialog();
		// With mDialog set to null, later dialog calls from the handlers do nothing, because both
		// helpers check for null.
		mDialog = null;
		super.onDestroy();
		// Interrupts a save that is still in flight.
		if(mGetDataThread!=null&&mGetDataThread.isAlive()){
			mGetDataThread.interrupt();
			mGetDataThread = null;
		}
	}
	
	/**
	 * 类描述：上传图片
	 */
	private void upLoadPhoto() {
		// Resolves the car number the same way as a default-mode save, so the photo is filed under
		// the record's number when one is loaded.
		if (mDataIdentification != null && mDataIdentification.getCarNumber() != null) {
			carNumber = mDataIdentification.getCarNumber();
		} else {
			carNumber = et_car_number.getText().toString();
		}
		if (Tools.isNetworkConnected(CarRegisterActivity.this)) {
			// A previous upload that is still alive is interrupted, so only the newest photo's
			// reply is expected on mHandlerPicture.
			if (mThreadPicture != null && mThreadPicture.isAlive()) {
				mThreadPicture.interrupt();
				mThreadPicture = null;
			}
			// 拚凑请求URL
			String TB_uploadPictures_URL = Config.getInstance().TBUpAuthenticationImage(selectedImagePath, type,carNumber);
			// 开启子线程提交请求
			mThreadPicture = new UpLoadThread(selectedImagePath,TB_uploadPictures_URL,mHandlerPicture);
			// The URL carries the local path, the slot code and the car number; the thread also
			// receives the path so it can send the file.
			mThreadPicture.start();
			showProgressDialog();
		} else {
			// When offline, mHandlerPicture shows the slot's marker and the not-connected toast.
			mHandlerPicture.sendEmptyMessage(4);// 网络未连接，请连接网络
		}
	}
	
	/**
	 * 描述：解决waitting对话框的显示
	 */
	public void showProgressDialog() {
		if (mDialog != null) {
			mDialog.show();
		}
	}

	/**
	 * 描述：解决waitting对话框的关闭
	 */
	public void dismissProgressDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
	
	/**
	 * Handles gallery picks, camera captures and the vehicle switch; a cancelled result is
	 * ignored, so selectedImagePath and the tiles keep their state.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if(resultCode != Activity.RESULT_CANCELED){
			switch(requestCode){
			case IMAGE_REQUEST_CODE:
				// Turns the returned content URI into a file path, then recompresses that file
				// using the same path as source and destination.
				selectedImagePath = PicUtils.getPath(intent.getData(),CarRegisterActivity.this);
				try {
					selectedImagePath = PicUtils.compressImage(selectedImagePath,selectedImagePath, 80);
					if ("XSZ".equals(type)) {
						Glide.with(CarRegisterActivity.this)
								.load(selectedImagePath)
								.placeholder(R.drawable.icon_add_picture)
								.error(R.drawable.icon_add_picture)
								.into(iv_car_card);
					} else if ("XSZFM".equals(type)) {
						Glide.with(CarRegisterActivity.this)
								.load(selectedImagePath)
								.placeholder(R.drawable.icon_add_picture)
								.error(R.drawable.icon_add_picture)
								.into(iv_car_card_back);
					}else if ("CT".equals(type)) {
						Glide.with(CarRegisterActivity.this)
								.load(selectedImagePath)
								.placeholder(R.drawable.icon_add_picture)
								.error(R.drawable.icon_add_picture)
								.into(iv_car_head);
					} else if ("CW".equals(type)) {
						Glide.with(CarRegisterActivity.this)
								.load(selectedImagePath)
								.placeholder(R.drawable.icon_add_picture)
								.error(R.drawable.icon_add_picture)
								.into(iv_car_foot);
					} else if ("CS".equals(type)) {
						Glide.with(CarRegisterActivity.this)
								.load(selectedImagePath)
								.placeholder(R.drawable.icon_add_picture)
								.error(R.drawable.icon_add_picture)
								.into(iv_car_body);
					}else if ("BX".equals(type)) {
						Glide.with(CarRegisterActivity.this)
								.load(selectedImagePath)
								.placeholder(R.drawable.icon_add_picture)
								.error(R.drawable.icon_add_picture)
								.into(iv_insurance_pic);
					}else if ("DLYSZ".equals(type)) {
						Glide.with(CarRegisterActivity.this)
								.load(selectedImagePath)
								.placeholder(R.drawable.icon_add_picture)
								.error(R.drawable.icon_add_picture)
								.into(iv_iv_transport_pic);
					}
					// Reached only when the compression above did not throw, so a failed gallery
					// file is not uploaded.
					upLoadPhoto();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				break;
			case CAMERA_REQUEST_CODE:
				// The camera wrote to the file named in init, so the same suffix is rebuilt from
				// type here. upLoadPhoto is called after this try block, so it runs for every
				// capture that was not cancelled.
				try {
					if ("XSZ".equals(type)) {
						selectedImagePath = PIC_URL_TEMP + "10.jpg";
						selectedImagePath = PicUtils.compressImage(selectedImagePath, selectedImagePath,80);
						Glide.with(CarRegisterActivity.this)
								.load(selectedImagePath)
								.placeholder(R.drawable.icon_add_picture)
								.error(R.drawable.icon_add_picture)
								.into(iv_car_card);
					} else if ("XSZFM".equals(type)) {
						selectedImagePath = PIC_URL_TEMP + "20.jpg";
						selectedImagePath = PicUtils.compressImage(selectedImagePath, selectedImagePath, 80);
						Glide.with(CarRegisterActivity.this)
								.load(selectedImagePath)
								.placeholder(R.drawable.icon_add_picture)
								.error(R.drawable.icon_add_picture)
								.into(iv_car_card_back);
					}
					else if ("CT".equals(type)) {
						selectedImagePath = PIC_URL_TEMP + "03.jpg";
						selectedImagePath = PicUtils.compressImage(selectedImagePath, selectedImagePath, 80);
						Glide.with(CarRegisterActivity.this)
								.load(selectedImagePath)
								.placeholder(R.drawable.icon_add_picture)
								.error(R.drawable.icon_add_picture)
								.into(iv_car_head);
					}else if ("CW".equals(type)) {
						selectedImagePath = PIC_URL_TEMP + "04.jpg";
						selectedImagePath = PicUtils.compressImage(selectedImagePath, selectedImagePath,80);
						Glide.with(CarRegisterActivity.this)
								.load(selectedImagePath)
								.placeholder(R.drawable.icon_add_picture)
								.error(R.drawable.icon_add_picture)
								.into(iv_car_foot);
					}else if ("CS".equals(type)) {
						selectedImagePath = PIC_URL_TEMP + "05.jpg";
						selectedImagePath = PicUtils.compressImage(selectedImagePath, selectedImagePath,80);
						Glide.with(CarRegisterActivity.this)
								.load(selectedImagePath)
								.placeholder(R.drawable.icon_add_picture)
								.error(R.drawable.icon_add_picture)
								.into(iv_car_body);
					}else if ("BX".equals(type)) {
						selectedImagePath = PIC_URL_TEMP + "06.jpg";
						selectedImagePath = PicUtils.compressImage(selectedImagePath, selectedImagePath,80);
						Glide.with(CarRegisterActivity.this)
								.load(selectedImagePath)
								.placeholder(R.drawable.icon_add_picture)
								.error(R.drawable.icon_add_picture)
								.into(iv_insurance_pic);
					}
					else if ("DLYSZ".equals(type)) {
						selectedImagePath = PIC_URL_TEMP + "08.jpg";
						selectedImagePath = PicUtils.compressImage(selectedImagePath, selectedImagePath,80);
						Glide.with(CarRegisterActivity.this)
								.load(selectedImagePath)
								.placeholder(R.drawable.icon_add_picture)
								.error(R.drawable.icon_add_picture)
								.into(iv_iv_transport_pic);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// 传数据给服务器
				upLoadPhoto();
				break;
				// Result of the change-vehicle screen: the chosen number is shown, saved in
				// preferences, and its record is reloaded.
				case 700:// 切换车辆
					String vehicleNumber = intent.getStringExtra("vehiclenum");
					tv_car_number.setText(vehicleNumber);
					prefsUtils.setValue("com.brinevan.logistics.drivevechile", vehicleNumber);
					getIdentification();
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	@Override
	public void cancle() {
		diglogPhone.dismiss();		
	}
	@Override
	public void init() {
		if ("1".equals(permission)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Stays PIC_PATH when type matches none of the slots below.
			File out = new File(PIC_PATH);
			if (type.equals("XSZ")) {
				out = new File(PIC_URL_TEMP + "10.jpg");
			} else if (type.equals("XSZFM")) {
				out = new File(PIC_URL_TEMP + "20.jpg");
			}else if (type.equals("CT")) {
				out = new File(PIC_URL_TEMP + "03.jpg");
			}else if (type.equals("CW")) {
				out = new File(PIC_URL_TEMP + "04.jpg");
			}else if (type.equals("CS")) {
				out = new File(PIC_URL_TEMP + "05.jpg");
			} else if (type.equals("BX")) {
				out = new File(PIC_URL_TEMP + "06.jpg");
			} else if (type.equals("DLYSZ")) {
				out = new File(PIC_URL_TEMP + "08.jpg");
			}
			// Creates the folder if it is missing, so the camera app has a place to write the
			// file.
			out.getParentFile().mkdirs();
			Uri uri;
			// 7.0 以上通过 FileProvider 提供拍照输出 Uri
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M
					&& getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.M) {
				// On API levels above M, with a target above M, a file URI cannot be handed to
				// another app. A content URI is taken instead from the FileProvider whose
				// authority is the package name plus ".provider".
				uri = FileProvider.getUriForFile(CarRegisterActivity.this,
						getApplicationContext().getPackageName() + ".provider", out);
			} else {
				uri = Uri.fromFile(out);
			}
			// The camera app writes the full image to this URI, so onActivityResult reads the file
			// rather than the returned intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, CAMERA_REQUEST_CODE);
		}else if("2".equals(permission)){
			// Picks from external media images; onActivityResult resolves the returned data URI.
			Intent intent = new Intent(Intent.ACTION_PICK, Media.EXTERNAL_CONTENT_URI);
			intent.setDataAndType(Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, IMAGE_REQUEST_CODE);
		}
		diglogPhone.dismiss();
	}
}
