/*
 * Screen where a driver fills in and submits personal identity and licence details. On create it
 * loads the stored record through GetDataThread into mHandler, which fills the form via initdata.
 * Tapping an image slot sets the shared field type, obtains permissions and opens the gallery, the
 * system camera, the OCR camera or the signature screen; onActivityResult compresses, previews and
 * uploads the result through upLoadPhoto, and mHandlerPicture applies the parsed reply to the slot
 * named by type. Submitting validates the form, then either fetches a verification token
 * (getToken, mHandlerToken, RPVerify) before saving, or saves directly through submmitInfo, whose
 * mHandlerSave stores values, broadcasts a refresh and closes the screen. Because type and
 * selectedImagePath are single fields, only one picture flow can run at a time, and each step
 * reads them as the previous step left them.
 */
package com.brinevan.logistics.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.dorvatra.driversec.activity.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.image.SmartImageView;
import com.brinevan.logistics.data.BaseData;
import com.brinevan.logistics.data.IdcardData;
import com.brinevan.logistics.data.IdentificationData;
import com.brinevan.logistics.data.TokenData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.net.UpLoadThread;
import com.brinevan.logistics.signature.SignMainActivity;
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
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 个人信息界面
 *
 */
public class DriverRegisterActivity extends CheckPermissionsActivity implements
		OnClickListener {

	private EditText et_person_name;
	private TextView btn_sure;
	private SmartImageView iv_driver_card_back, iv_driver_card,
			iv_person_card_another, iv_person_card_one, iv_work_pic;
	/**
	 * Built once when the class loads, so every instance in the process shares the same
	 * timestamped file name; init uses it as the camera output only when type matches none of its
	 * suffix branches.
	 */
	public static final String PIC_PATH = Environment
			.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
			+ File.separator + String.valueOf(System.currentTimeMillis()) + ".jpg";
	private BaseData mData = new BaseData();
	/**
	 * Chooser dialog created by showDialog; it stays null when only the ID card slots have been
	 * used, because they skip it, so code that dismisses it must allow for that.
	 */
	private GeneralDialogPhoto diglogPhone;
	/**
	 * Key for the slot being filled, set by onClick (or to QM for a signature) and read later by
	 * init, onActivityResult, upLoadPhoto and mHandlerPicture, so it must not change between
	 * opening a picker and handling its upload reply.
	 */
	private String type = "";
	/**
	 * Stored record from the server, replaced by the object in mHandler's 1001 message and read
	 * when validating, when viewing large images and when resolving the car number.
	 */
	private IdentificationData mDataIdentification = new IdentificationData();
	private String carNumber;
	private ImageView iv_three, iv_four, iv_five, iv_six;
	private EditText et_driverlicense_date, et_driverlicense_date_end,
			et_idcard_date, et_idcard_date_end, et_card_level;
	private EditText et_idcard;
	private TextView tv_write_sign, et_phone_number;
	/**
	 * Last time in milliseconds a date picker was opened for each date field; a field's click and
	 * focus listeners share one value, so the two events from a single tap open only one picker.
	 */
	private long lastStarttime3 = 0, lastEndtime3 = 0;
	private long lastStarttime4 = 0, lastEndtime4 = 0;
	/**
	 * Set true only by a successful JSZ or JSZFM upload and cleared again by a failed one, so
	 * submit passes when the stored record has no image for that side but a new one was uploaded.
	 */
	private boolean isJszzm, isJszfm;// 记录是否换图
	private SmartImageView iv_person_sign;
	private LinearLayout liner_suggestion;
	private TextView tv_suggestion;
	private Myadapter adapter;
	/**
	 * Created lazily on the first showWindow call and then reused, so the grade list view and its
	 * adapter are wired up only once.
	 */
	private PopupWindow statusPopup;

	/**
	 * Routes every registered click. Image slots record type first and then open a source chooser,
	 * so all later picture steps know which slot they serve.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_driver_card:
			type = "JSZ";
			showDialog();
			break;
		case R.id.iv_driver_card_back:
			type = "JSZFM";
			showDialog();

			break;
		case R.id.iv_transport_pic:
			type = "DLYSZ";
			showDialog();

			break;
		// Both ID card sides go through showSfzDialog, which skips the chooser and opens the OCR
		// camera as soon as permissions are held.
		case R.id.iv_person_card_another:
			type = "SFZFM";
			showSfzDialog();
			break;
		case R.id.iv_person_card_one:
			type = "SFZZM";
			showSfzDialog();
			break;
		case R.id.iv_work_pic:
			type = "CYZGZ";
			showDialog();
			break;

		case R.id.tv_change_car:

			Intent it3 = new Intent(DriverRegisterActivity.this,
					MyCarActivity.class);
			it3.putExtra("type", "1");
			// Request code 700 has no branch in onActivityResult, so its result only reaches the
			// superclass.
			startActivityForResult(it3, 700);

			break;
		case R.id.iv_person_sign:

			// Shows the signature in the full-size dialog built by initView; signPic is a server
			// URL after initdata, or a local path after the signature screen returns.
			if (!"".equals(signPic) && signPic != null) {

				Glide.with(this).load(signPic)
						.placeholder(R.drawable.icon_sign_background)
						.error(R.drawable.icon_sign_background).into(mImageView);
				dialog.show();
			} else {

				Tools.showToast(this, "您还没有录入手写签名！");

			}

			break;
		case R.id.et_driverlicense_date:

			hideinput(et_driverlicense_date);

			// 获取系统现在时间
			long endCurrTime3 = Calendar.getInstance().getTimeInMillis();
			// Opens a picker only if at least 1000 ms have passed since the last one for this
			// field; for example, a focus at 5000 ms followed by the click at 5100 ms differs by
			// 100 and is ignored.
			if (endCurrTime3 - lastStarttime3 >= 1000) {
				lastStarttime3 = endCurrTime3;

				new DateTimePickDialogUtilYear(this, et_driverlicense_date
						.getText().toString()).dateTimePicKDialog(et_driverlicense_date);

			}

			break;

		case R.id.et_driverlicense_date_end:

			hideinput(et_driverlicense_date_end);

			// 获取系统现在时间
			long endCurrTime2 = Calendar.getInstance().getTimeInMillis();
			if (endCurrTime2 - lastEndtime3 >= 1000) {
				lastEndtime3 = endCurrTime2;

				new DateTimePickDialogUtilYear(this,
						et_driverlicense_date_end.getText().toString()).dateTimePicKDialog(
						et_driverlicense_date_end);

			}
			break;

		case R.id.iv_left:
			finish();
			break;

		case R.id.btn_sure:
			// Validation stops at the first empty required field and shows its message; no request
			// starts until every check below passes.
			userName = et_person_name.getText().toString();
			if (mDataIdentification != null
					&& mDataIdentification.getCarNumber() != null) {
				carNumber = mDataIdentification.getCarNumber();
			}

			if ("".equals(userName)) {

				Tools.showToastNew(this, "请输入司机姓名!");
				return;
			}
			if ("".equals(et_idcard.getText().toString())) {

				Tools.showToastNew(this, "请输入身份证号!");
				return;
			}
			if ("".equals(et_card_level.getText().toString())) {

				Tools.showToastNew(this, "请选择驾驶证等级!");
				return;
			}
			// The ID card image checks apply only while type still names that side and no picture
			// path is set.
			if ("".equals(selectedImagePath) && "SFZZM".equals(type)) {

				Tools.showToastNew(this, "请上传身份证正面照片!");
				return;
			}
			if ("".equals(selectedImagePath) && "SFZFM".equals(type)) {

				Tools.showToastNew(this, "请上传身份证反面照片!");
				return;
			}
			// A driving licence side passes when an upload succeeded in this session, or when the
			// stored record already has an image path for it.
			if (!isJszzm
					&& (mDataIdentification.getDrivingLicenseImg() == null || ""
							.equals(mDataIdentification.getDrivingLicenseImg())
							))

			{

				Tools.showToastNew(this, "请上传驾驶证正面照片!");
				return;
			}
			if (!isJszfm
					&& (mDataIdentification.getDriveCardBackImg() == null || ""
							.equals(mDataIdentification.getDriveCardBackImg())
							))

			{

				Tools.showToastNew(this, "请上传驾驶证反面照片!");
				return;
			}
			if ("".equals(userName)) {
				Tools.showToast(DriverRegisterActivity.this, "请输入司机姓名");
				return;
			}

			driverCardDate = et_driverlicense_date.getText().toString();
			if ("".equals(driverCardDate)) {
				Tools.showToast(DriverRegisterActivity.this, "请选择驾驶证有效期");
				return;
			}
			drivercardYxtime = et_driverlicense_date_end.getText().toString();
			if ("".equals(drivercardYxtime)) {
				Tools.showToast(DriverRegisterActivity.this, "请选择驾驶证有效期");
				return;
			}
			// Stripping the dashes turns 2020-01-31 back into 20200131, the inverse of the
			// formatting done in initdata; empty fields stay empty.
			limitBegDate = et_idcard_date.getText().toString();
			limitEndDate = et_idcard_date_end.getText().toString();
			// 除去字符串中的"-"
			limitBegDate = limitBegDate.replace("-", "");
			limitEndDate = limitEndDate.replace("-", "");

			// A stored flag of 1 routes through face verification in getToken before saving; any
			// other value, including none, saves directly.
			final String faceFlag = PrefsUtils.getInstance().getValueFromKey(
					"com.brinevan.logistics.user.isface");
			// For status 20 the user must confirm resubmitting in a two-button dialog; only the
			// confirm button continues, with the same routing as the else branch.
			if ("20".equals(driverLogisticsStatus)) {
				// 重复提交
				Tools.commonDialogTwoBtn(this, "温馨提示", "该驾驶员已经提交并审核通过，是否再次提交审核？", "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, "确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if ("1".equals(faceFlag)){
							getToken(userName, carNumber);
						} else {
							submmitInfo(userName, carNumber);
						}
					}
				});
			} else {
				// 判断是否该账号不需要人脸
				if ("1".equals(faceFlag)){
					getToken(userName, carNumber);
				} else {
					submmitInfo(userName, carNumber);
				}
			}

			break;
		case R.id.et_idcard_date:
			hideinput(et_idcard_date);

			// 获取系统现在时间
			long endCurrTime4 = Calendar.getInstance().getTimeInMillis();
			if (endCurrTime4 - lastStarttime4 >= 1000) {
				lastStarttime4 = endCurrTime4;

				new DateTimePickDialogUtilYear(this, et_idcard_date.getText()
						.toString()).dateTimePicKDialog(et_idcard_date);

			}
			break;
		case R.id.et_idcard_date_end:
			hideinput(et_idcard_date_end);

			// 获取系统现在时间
			long endCurrTime41 = Calendar.getInstance().getTimeInMillis();
			if (endCurrTime41 - lastEndtime4 >= 1000) {
				lastEndtime4 = endCurrTime41;

				new DateTimePickDialogUtilYear(this, et_idcard_date_end
						.getText().toString()).dateTimePicKDialog(et_idcard_date_end);

			}

			break;
		case R.id.tv_write_sign:

			Intent it4 = new Intent(DriverRegisterActivity.this,
					SignMainActivity.class);
			// A fresh timestamped file name is handed to the signature screen as picPath; its
			// result comes back under request code 600.
			String signPciPath = PicUtils.getSaveFile(
					DriverRegisterActivity.this.getApplication(),
					"QM" + String.valueOf(System.currentTimeMillis()) + ".jpg",
					true).getAbsolutePath();

			Log.i("test", "testHttpPost ... onResponse() response=" + signPciPath);

			it4.putExtra("carNumber", carNumber);
			it4.putExtra("picPath", signPciPath);
			startActivityForResult(it4, 600);
			break;
		case R.id.et_card_level:
			showWindow(et_card_level);
			break;
		case R.id.liner_register_url:
			// 隐私协议
			String url=Config.server("https://static.provider.example/app/app_private_zysx.html");
			Intent intent = new Intent(this, WebviewActivity.class);
			intent.putExtra("url_text", url);
			intent.putExtra("type", "6");
			startActivity(intent);
			break;
		case R.id.rlayout_back:

			//客服电话
			Intent intent1 = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + getResources().getString(R.string.service_tel)));
			// FLAG_ACTIVITY_NEW_TASK lets the dialer open as its own task; the number comes from
			// the service_tel string resource.
			intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent1);

			break;
		default:
			break;
		}

	}

	/**
	 * Copies the stored record into the form and caches its image paths, grade list and status for
	 * later checks. Each image URL is PIC_DOMAIN plus the stored path, and Glide shows the
	 * add-picture drawable while loading and when a load fails.
	 */
	private void initdata(IdentificationData mDataIdentification) {
		// 姓名
		et_person_name.setText(mDataIdentification.getUserName());
		imageurl = mDataIdentification.getTravelLicenseImg();
		driverLicsens = mDataIdentification.getDrivingLicenseImg();
		idcardOne = mDataIdentification.getPositiveIDCardImg();
		idcardTwo = mDataIdentification.getSideIDCardImg();

		// 驾驶员物流公司状态
		driverLogisticsStatus = mDataIdentification.getDriverLogisticsStatus();
		// 签名照片
		if (this.mDataIdentification.getSignaturePic() != null &&
				!"".equals(this.mDataIdentification.getSignaturePic())) {
			// Kept only when a path exists, so the signature tap in onClick can tell whether a
			// signature was recorded.
			signPic = Config.PIC_DOMAIN + this.mDataIdentification.getSignaturePic();
		}

		Glide.with(this).load(Config.PIC_DOMAIN + mDataIdentification.getSignaturePic())
				.placeholder(R.drawable.icon_add_picture)
				.error(R.drawable.icon_add_picture).into(iv_person_sign);

		// 驾驶证1
		Glide.with(this)
				.load(Config.PIC_DOMAIN
						+ mDataIdentification.getDrivingLicenseImg())
				.placeholder(R.drawable.icon_add_picture)
				.error(R.drawable.icon_add_picture).into(iv_driver_card);

		// 身份证正面
		Glide.with(this)
				.load(Config.PIC_DOMAIN
						+ mDataIdentification.getPositiveIDCardImg())
				.placeholder(R.drawable.icon_add_picture)
				.error(R.drawable.icon_add_picture).into(iv_person_card_one);

		// 身份证反面
		Glide.with(this)
				.load(Config.PIC_DOMAIN + mDataIdentification.getSideIDCardImg())
				.placeholder(R.drawable.icon_add_picture)
				.error(R.drawable.icon_add_picture).into(iv_person_card_another);

		// 驾驶证反面
		Glide.with(this)
				.load(Config.PIC_DOMAIN + mDataIdentification.getDriveCardBackImg())
				.placeholder(R.drawable.icon_add_picture)
				.error(R.drawable.icon_add_picture).into(iv_driver_card_back);

		// 从业资格证
		Glide.with(this)
				.load(Config.PIC_DOMAIN + mDataIdentification.getCertificateImg())
				.placeholder(R.drawable.icon_add_picture)
				.error(R.drawable.icon_add_picture).into(iv_work_pic);

		// The audit row appears only when the record's code is 200; an audit status of 10 also
		// pops a one-button dialog with the audit opinion.
		if ("200".equals(mDataIdentification.getCode())) {
			liner_suggestion.setVisibility(View.VISIBLE);
			tv_suggestion.setText(mDataIdentification
					.getDriverAuditStatusName() + "("
					+ mDataIdentification.getAuditOpinion() + ")");
			if ("10".equals(mDataIdentification.getDriverAuditStatus())) {
				DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				};
				Tools.commonDialogOneBtn(this, "温馨提示",
						mDataIdentification.getAuditOpinion(), "确定", onClickListener);
			}
		} else {
			liner_suggestion.setVisibility(View.GONE);
		}

		// 驾驶证有效期-开始
		String driverCardDateOld = mDataIdentification.getDriveCardDate();
		et_driverlicense_date.setText(driverCardDateOld);

		// 驾驶证有效期-结束
		String drivercardYxtimeOld = mDataIdentification.getDrivercardYxtime();
		et_driverlicense_date_end.setText(drivercardYxtimeOld);

		et_driverlicense_date.setText(mDataIdentification.getDriveCardDate());

		// 身份证有效期-开始
		String limitBegDateOld = mDataIdentification.getLimitBegDate();
		// Dates stored as eight or more digits are shown with dashes, so 20200131 becomes
		// 2020-01-31; null or shorter strings are shown unchanged.
		if ((limitBegDateOld !=null) && (limitBegDateOld.length() >= 8)) {
			limitBegDateOld = limitBegDateOld.substring(0, 4)
					+ "-" + limitBegDateOld.substring(4, 6)
					+ "-" + limitBegDateOld.substring(6, 8);
		}
		// 身份证有效期-结束
		String limitEndDateOld = mDataIdentification.getLimitEndDate();
		if ((limitEndDateOld !=null) && (limitEndDateOld.length() >= 8)) {
			limitEndDateOld = limitEndDateOld.substring(0, 4)
					+ "-" + limitEndDateOld.substring(4, 6)
					+ "-" + limitEndDateOld.substring(6, 8);
		}
		et_idcard_date.setText(limitBegDateOld);
		et_idcard_date_end.setText(limitEndDateOld);

		// 身份证号
		et_idcard.setText(mDataIdentification.getCid());

		// 驾驶证等级
		et_card_level.setText(mDataIdentification.getDriverLicenseGradeName());
		// licenseGradeList feeds Myadapter, and driverLicenseGrade is the code sent on submit
		// until the user picks another row.
		licenseGradeList = mDataIdentification.getLicenseGradeList();
		// 驾驶证等级
		driverLicenseGrade = mDataIdentification.getDriverLicenseGrade();
	}

	/**
	 * Runs on the main thread and handles the initial record load: 1001 carries the
	 * IdentificationData, and every other code carries optional text that is shown as a toast.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 1001:
				// mDialog is nulled in onDestroy, so a result that arrives after the screen is
				// gone is dropped instead of touching views.
				if (mDialog == null) {
					break;
				}
				dismissProgressDialog();
				mDataIdentification = (IdentificationData) msg.obj;
				initdata(mDataIdentification);
				break;

			case 1002:
				dismissProgressDialog();
				if (msg.obj != null) {

					Tools.showToast(DriverRegisterActivity.this,
							msg.obj.toString());
				}
				break;
			default:

				dismissProgressDialog();
				if (msg.obj != null) {

					Tools.showToast(DriverRegisterActivity.this,
							msg.obj.toString());
				}

				break;

			}

		}
	};

	/**
	 * Starts loading the stored record and interrupts an earlier load that is still running.
	 * Without a network it posts code 4, which falls to mHandler's default branch and shows the
	 * not-connected text.
	 */
	private void getIdentification() {
		if (Tools.isNetworkConnected(this)) {

			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			// The request passes 10 to TBQueryAuthentication and reports back through mHandler.
			mThread = new GetDataThread(this, mHandler,
					Config.getInstance().TBQueryAuthentication("10"), mDataIdentification);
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
	 * Two-button notice whose left button submits through submmitInfo with the current name and
	 * car number, while the right button and the close control only dismiss it.
	 */
	private void showDialog(String content, final String lefstr,
			final String risgstr) {
		final GeneralDialogWithImage dialog = new GeneralDialogWithImage(this,
				R.style.Theme_GeneralDialog);
		dialog.setContentTwo(content);
		dialog.setContent("友情提示");
		dialog.showBottom();
		dialog.setImage(R.drawable.dialogmax);

		dialog.showLeftButton(lefstr, new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				submmitInfo(userName, carNumber);

			}
		});

		dialog.showRightButton(risgstr, new OnClickListener() {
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

	private SmartImageView mImageView;
	private Dialog dialog;

	/**
	 * Binds views and listeners. It must run after setContentView and before getIdentification,
	 * because the load result writes into these views and mHandler drops it unless mDialog,
	 * created here, exists.
	 */
	private void initView() {

		prefsUtils = PrefsUtils.getInstance();
		mDialog = Tools.createProgressDialog(this);
		ImageView iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
		iv_title_left.setBackgroundResource(R.drawable.service);
		RelativeLayout mRlayoutBack = (RelativeLayout) findViewById(R.id.rlayout_back);
		Button tv_title_right = (Button) findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(View.GONE);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		mRlayoutBack.setOnClickListener(this);
		tv_title_right.setOnClickListener(this);
		tv = (TextView) findViewById(R.id.tv_title_content);
		tv.setText("个人资料");
		et_person_name = (EditText) findViewById(R.id.et_person_name);
		iv_driver_card = (SmartImageView) findViewById(R.id.iv_driver_card);
		iv_person_card_one = (SmartImageView) findViewById(R.id.iv_person_card_one);
		iv_person_card_another = (SmartImageView) findViewById(R.id.iv_person_card_another);
		btn_sure = (TextView) findViewById(R.id.btn_sure);
		iv_driver_card.setOnClickListener(this);
		iv_person_card_one.setOnClickListener(this);
		iv_person_card_another.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
		// 驾驶证反面
		iv_driver_card_back = (SmartImageView) findViewById(R.id.iv_driver_card_back);
		iv_driver_card_back.setOnClickListener(this);

		et_driverlicense_date = (EditText) findViewById(R.id.et_driverlicense_date);
		et_driverlicense_date.setOnClickListener(this);
		// 驾驶证结束时间
		et_driverlicense_date_end = (EditText) findViewById(R.id.et_driverlicense_date_end);
		et_driverlicense_date_end.setOnClickListener(this);

		// Date fields get both focus and click listeners: the first tap on an unfocused field
		// delivers focus, and later taps deliver clicks.
		et_driverlicense_date.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {

					hideinput(et_driverlicense_date);
					long endCurrTime3 = Calendar.getInstance()
							.getTimeInMillis();
					if (endCurrTime3 - lastStarttime3 >= 1000) {
						lastStarttime3 = endCurrTime3;

						new DateTimePickDialogUtilYear(
								DriverRegisterActivity.this,
								et_driverlicense_date.getText().toString())
								.dateTimePicKDialog(et_driverlicense_date);
					}
				}
			}
		});
		et_driverlicense_date_end
				.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							hideinput(et_driverlicense_date_end);
							long endCurrTime2 = Calendar.getInstance()
									.getTimeInMillis();
							if (endCurrTime2 - lastEndtime3 >= 1000) {
								lastEndtime3 = endCurrTime2;
								new DateTimePickDialogUtilYear(
										DriverRegisterActivity.this,
										et_driverlicense_date_end.getText()
												.toString())
										.dateTimePicKDialog(et_driverlicense_date_end);

							}
						}

					}
				});
		// 上传提示图
		iv_three = (ImageView) findViewById(R.id.iv_three);
		iv_four = (ImageView) findViewById(R.id.iv_four);
		iv_five = (ImageView) findViewById(R.id.iv_five);
		iv_six = (ImageView) findViewById(R.id.iv_six);
		iv_person_sign = (SmartImageView) findViewById(R.id.iv_person_sign);
		tv_write_sign = (TextView) findViewById(R.id.tv_write_sign);
		iv_person_sign.setOnClickListener(this);
		tv_write_sign.setOnClickListener(this);
		liner_suggestion = (LinearLayout) findViewById(R.id.liner_suggestion);
		tv_suggestion = (TextView) findViewById(R.id.tv_suggestion);

		// Reusable full-size dialog for viewing the signature; tapping anywhere on its content
		// closes it.
		dialog = new Dialog(this, R.style.Dialog);

		View contentView = View.inflate(this, R.layout.dialog_big_pic, null);

		// 设置内容
		dialog.setContentView(contentView);

		mImageView = (SmartImageView) contentView.findViewById(R.id.iv_big_img);

		contentView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		//第一行的编辑框输入类型设置为不可输入
		et_driverlicense_date.setInputType(InputType.TYPE_NULL);
		et_driverlicense_date_end.setInputType(InputType.TYPE_NULL);
		// 身份证有效期
		et_idcard_date = (EditText) findViewById(R.id.et_idcard_date);
		// 身份证结束时间
		et_idcard_date_end = (EditText) findViewById(R.id.et_idcard_date_end);
		//第二行的编辑框输入类型设置为不可输入
		et_idcard_date.setInputType(InputType.TYPE_NULL);
		et_idcard_date_end.setInputType(InputType.TYPE_NULL);
		et_idcard_date.setOnClickListener(this);
		et_idcard_date.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {

					hideinput(et_idcard_date);
					long endCurrTime3 = Calendar.getInstance()
							.getTimeInMillis();
					if (endCurrTime3 - lastStarttime4 >= 1000) {
						lastStarttime4 = endCurrTime3;

						new DateTimePickDialogUtilYear(
								DriverRegisterActivity.this, et_idcard_date
										.getText().toString())
								.dateTimePicKDialog(et_idcard_date);
					}
				}
			}
		});
		et_idcard_date_end.setOnClickListener(this);
		et_idcard_date_end.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					hideinput(et_idcard_date_end);

					long endCurrTime3 = Calendar.getInstance()
							.getTimeInMillis();
					if (endCurrTime3 - lastEndtime4 >= 1000) {
						lastEndtime4 = endCurrTime3;
						new DateTimePickDialogUtilYear(
								DriverRegisterActivity.this,
								et_idcard_date_end.getText().toString())
								.dateTimePicKDialog(et_idcard_date_end);

					}
				}

			}
		});
		// The upload flags start false every time the screen is created, so only uploads from this
		// session count.
		isJszzm = false;
		isJszfm = false;
		// 从业资格证
		iv_work_pic = (SmartImageView) findViewById(R.id.iv_work_pic);
		iv_work_pic.setOnClickListener(this);

		// 身份证号
		et_idcard = (EditText) findViewById(R.id.et_idcard);

		// 手机号
		et_phone_number = (TextView) findViewById(R.id.et_phone_number);
		// The phone number is read from preferences and only displayed; neither getToken nor
		// submmitInfo sends it.
		String bdPhone = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverphone");
		et_phone_number.setText(bdPhone);

		// 驾驶证等级
		et_card_level = (EditText) findViewById(R.id.et_card_level);

		adapter = new Myadapter();
		et_card_level.setOnClickListener(this);

		// 驾驶证等级-输入类型为不可输入
		et_card_level.setInputType(InputType.TYPE_NULL);

		// Focus opens the grade list too, since the first tap on an unfocused field delivers only
		// focus.
		et_card_level.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {

					showWindow(et_card_level);

				}

			}
		});

		// 隐私申明
		liner_register_url = (LinearLayout) findViewById(R.id.liner_register_url);
		liner_register_url.setOnClickListener(this);
	}

	/**
	 * Shows the grade list below the given view and builds the popup on first use; a call while it
	 * is showing closes it instead, so it works as a toggle.
	 */
	private void showWindow(final View view) {

		if (statusPopup == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View popupView = layoutInflater.inflate(R.layout.list_level_list,
					null);
			ListView lv_car_number = (ListView) popupView
					.findViewById(R.id.lv_car_list);
			lv_car_number.setAdapter(adapter);

			// 创建一个PopuWidow对象

			statusPopup = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lv_car_number.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					statusPopup.dismiss();
				}
			});
		}

		if (statusPopup.isShowing()) {
			statusPopup.dismiss();
			return;
		}

		// Focusable plus outside-touchable with a background drawable lets a tap outside the
		// popup, or Back, close it.
		statusPopup.setFocusable(true);
		// 设置允许在外点击消失
		statusPopup.setOutsideTouchable(true);

		statusPopup.setBackgroundDrawable(new BitmapDrawable());

		statusPopup.showAsDropDown(view);

	}

	/**
	 * Caches the row's text view so recycled rows skip findViewById.
	 */
	class ViewHolder {

		TextView tv_car_number;

	}

	/**
	 * Hides any soft keyboard for the field's window before a date dialog opens.
	 */
	private void hideinput(EditText et) {

		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(et.getWindowToken(), 0);
	}

	/**
	 * Nulls mDialog so that mHandler treats later results as belonging to a destroyed screen,
	 * clears mHandler's queue, and interrupts the load and request threads so their results are
	 * not processed.
	 */
	@Override
	protected void onDestroy() {
		dismissProgressDialog();
		mDialog = null;
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
		if (mGetDataThread != null && mGetDataThread.isAlive()) {
			mGetDataThread.interrupt();
			mGetDataThread = null;
		}

	}

	/**
	 * Uploads selectedImagePath under the current type and car number, interrupting an earlier
	 * upload that is still alive. Without a network it sends code 4 to mHandlerPicture so the
	 * slot's hint is restored.
	 */
	private void upLoadPhoto() {
		if (mDataIdentification != null
				&& mDataIdentification.getCarNumber() != null) {
			carNumber = mDataIdentification.getCarNumber();
		}
		if (Tools.isNetworkConnected(this)) {
			if (mThreadPicture != null && mThreadPicture.isAlive()) {
				mThreadPicture.interrupt();
				mThreadPicture = null;
			}
			String url = Config.getInstance()
					.tBUpAuthenticationImageNewAction(selectedImagePath, type,
							carNumber);
			mThreadPicture = new UpLoadThread(selectedImagePath, url, mHandlerPicture);
			mThreadPicture.start();

			showProgressDialog();

		} else {
			mHandlerPicture.sendEmptyMessage(4);
		}
	}

	private UpLoadThread mThreadPicture;

	/**
	 * Each reply dismisses progress and drops the upload thread. Code 6 holds a JSON body parsed
	 * into IdcardData, 7 holds error text and 4 means no network, and every branch acts on the
	 * slot named by type.
	 */
	private Handler mHandlerPicture = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			if (mThreadPicture != null) {
				mThreadPicture.interrupt();
				mThreadPicture = null;
			}
			switch (msg.what) {
				case 6:
					Gson gson = new Gson();
					Log.d("UpLoadThread", msg.obj.toString());
					IdcardData data = gson.fromJson(msg.obj.toString(),
							IdcardData.class);
					Tools.showToast(DriverRegisterActivity.this, "图片上传成功");
					// A JSZ reply fills the licence dates from the parsed data, SFZZM fills the ID
					// number and name, SFZFM fills the ID dates, and JSZFM only marks the upload
					// as done; other types get only the toast.
					if ("JSZ".equals(type)) {
						isJszzm = true;
						iv_driver_card
								.setBackgroundResource(R.drawable.icon_add_picture);
						iv_three.setVisibility(View.GONE);
						et_driverlicense_date.setText(data.getDriveCardDate());
						et_driverlicense_date_end.setText(data
								.getDrivercardYxtime());
					} else if ("SFZZM".equals(type)) {
						iv_person_card_one
								.setBackgroundResource(R.drawable.icon_add_picture);
						iv_five.setVisibility(View.GONE);
						if(data != null) {
							et_idcard.setText(data.getCid());   // 身份证号
							et_person_name.setText(data.getDriverName());  // 姓名
						}
					} else if ("SFZFM".equals(type)) {
						iv_person_card_another
								.setBackgroundResource(R.drawable.icon_add_picture);
						iv_six.setVisibility(View.GONE);
						// 身份证有效期-开始
						if(data != null) {
							String limitBegDateOld = data.getLimitBegDate();
							// Same eight-digit to dashed conversion as initdata; for example,
							// 20300615 becomes 2030-06-15.
							if ((limitBegDateOld !=null) && (limitBegDateOld.length() >= 8)) {
								limitBegDateOld = limitBegDateOld.substring(0, 4)
										+ "-" + limitBegDateOld.substring(4, 6)
										+ "-" + limitBegDateOld.substring(6, 8);
							}
							// 身份证有效期-结束
							String limitEndDateOld = data.getLimitEndDate();
							if ((limitEndDateOld !=null) && (limitEndDateOld.length() >= 8)) {
								limitEndDateOld = limitEndDateOld.substring(0, 4)
										+ "-" + limitEndDateOld.substring(4, 6)
										+ "-" + limitEndDateOld.substring(6, 8);
							}
							et_idcard_date.setText(limitBegDateOld);
							et_idcard_date_end.setText(limitEndDateOld);
						}
					} else if ("JSZFM".equals(type)) {
						iv_driver_card_back
								.setBackgroundResource(R.drawable.icon_add_picture);
						iv_four.setVisibility(View.GONE);
						isJszfm = true;
					}

					break;

				// Failure restores the slot's hint image and clears the matching licence flag, so
				// submit asks for that side again.
				case 7: {
					if ("JSZ".equals(type)) {
						iv_driver_card
								.setBackgroundResource(R.drawable.icon_add_picture);
						iv_three.setVisibility(View.VISIBLE);
						isJszzm = false;
					} else if ("SFZZM".equals(type)) {
						iv_person_card_one
								.setBackgroundResource(R.drawable.icon_add_picture);
						iv_five.setVisibility(View.VISIBLE);
					} else if ("SFZFM".equals(type)) {
						iv_person_card_another
								.setBackgroundResource(R.drawable.icon_add_picture);
						iv_six.setVisibility(View.VISIBLE);
					} else if ("JSZFM".equals(type)) {
						iv_driver_card_back
								.setBackgroundResource(R.drawable.icon_add_picture);
						iv_four.setVisibility(View.VISIBLE);
						isJszfm = false;
					}
					Tools.showToast(DriverRegisterActivity.this,
							(String) msg.obj);
					break;
				}
				case 4: {
					if ("JSZ".equals(type)) {
						iv_driver_card
								.setBackgroundResource(R.drawable.icon_add_picture);
						iv_three.setVisibility(View.VISIBLE);
						isJszzm = false;
					} else if ("SFZZM".equals(type)) {
						iv_person_card_one
								.setBackgroundResource(R.drawable.icon_add_picture);
						iv_five.setVisibility(View.VISIBLE);
					} else if ("SFZFM".equals(type)) {
						iv_person_card_another
								.setBackgroundResource(R.drawable.icon_add_picture);
						iv_six.setVisibility(View.VISIBLE);
					} else if ("JSZFM".equals(type)) {
						iv_driver_card_back
								.setBackgroundResource(R.drawable.icon_add_picture);
						iv_four.setVisibility(View.VISIBLE);
						isJszfm = false;
					}
					Tools.showToast(DriverRegisterActivity.this, "网络未连接，请连接网络");
					break;
				}
				default:

					Tools.showToast(DriverRegisterActivity.this, "未知异常");

			}

		}

	};
	/**
	 * Progress dialog shared by every request; the show and dismiss helpers check for null because
	 * onDestroy clears it.
	 */
	private ProgressDialog mDialog;
	private String userName;
	private String driverLicenseGrade;
	private ImageView iv_left;
	private TextView tv;
	private PrefsUtils prefsUtils;
	private String limitBegDate;
	private String limitEndDate;
	private String driverCardDate;
	private String imageurl = "";
	private String driverLicsens = "";
	private String idcardOne = "";
	private String idcardTwo = "";
	/**
	 * Local file for the current picture flow, set by the picker result, takePhoto or the
	 * signature screen, and read by upLoadPhoto and the submit checks.
	 */
	private String selectedImagePath = "";
	private String signPic = "";
	/**
	 * Per-instance timestamped prefix. init and the CAMERA_REQUEST_CODE branch append the same
	 * suffix for each type, for example 30.jpg for JSZ, so the file the camera wrote is the one
	 * compressed and uploaded; the two suffix tables must stay in step.
	 */
	public String PIC_URL_TEMP = Environment
			.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
			+ File.separator + String.valueOf(System.currentTimeMillis());
	private LinearLayout liner_register_url;
	/**
	 * Thread for the initial record load; mHandlerSave and mHandlerToken also interrupt and clear
	 * it.
	 */
	private GetDataThread mThread;
	public void showProgressDialog() {
		if (mDialog != null) {
			mDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * initView must come first: it creates the views and mDialog that the load started by
	 * getIdentification writes into.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_register);
		initView();
		getIdentification();
	}

	/**
	 * Any result other than a cancel is dispatched by request code. Every image branch compresses
	 * at quality 80, previews into the slot chosen by type and then uploads.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_CANCELED) {

			switch (requestCode) {

				case IMAGE_REQUEST_CODE:

					// data.getData() is the picked image's content URI, which is turned into a
					// file path before compression.
					selectedImagePath = PicUtils.getPath(data.getData(), this);
					try {
						// The picked file is the source and a cache copy the destination, at quality 80.
						selectedImagePath = PicUtils.compressImage(
								selectedImagePath, new File(getCacheDir(), System.currentTimeMillis() + ".jpg").getPath(), 80);
						if ("JSZ".equals(type)) {

							Glide.with(this)
									.load(selectedImagePath)
									.placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture).into(
									iv_driver_card);
						} else if ("SFZZM".equals(type)) {
							Glide.with(this)
									.load(selectedImagePath)
									.placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture).into(
									iv_person_card_one);
						} else if ("SFZFM".equals(type)) {

							Glide.with(this)
									.load(selectedImagePath)
									.placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture).into(
									iv_person_card_another);
						} else if ("JSZFM".equals(type)) {

							Glide.with(this)
									.load(selectedImagePath)
									.placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture).into(
									iv_driver_card_back);

						} else if ("CYZGZ".equals(type)) {

							Glide.with(this)
									.load(selectedImagePath)
									.placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture).into(
									iv_work_pic);
						}
						upLoadPhoto();

					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}

					break;
				case CAMERA_REQUEST_CODE:
					try {

						// The path is rebuilt with the same suffix init used for the camera
						// output, and the file is compressed in place.
						if ("JSZ".equals(type)) {
							selectedImagePath = PIC_URL_TEMP + "30.jpg";

							selectedImagePath = PicUtils.compressImage(
									selectedImagePath, selectedImagePath, 80);

							Glide.with(this)
									.load(selectedImagePath)
									.placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture).into(
									iv_driver_card);
						} else if ("JSZFM".equals(type)) {

							selectedImagePath = PIC_URL_TEMP + "40.jpg";
							selectedImagePath = PicUtils.compressImage(
									selectedImagePath, selectedImagePath, 80);
							Glide.with(this)
									.load(selectedImagePath)
									.placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture)
									.into(iv_driver_card_back);

						} else if ("SFZZM".equals(type)) {
							selectedImagePath = PIC_URL_TEMP + "01.jpg";
							selectedImagePath = PicUtils.compressImage(
									selectedImagePath, selectedImagePath, 80);
							Glide.with(this)
									.load(selectedImagePath)
									.placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture).into(
									iv_person_card_one);

						} else if ("SFZFM".equals(type)) {
							selectedImagePath = PIC_URL_TEMP + "02.jpg";
							selectedImagePath = PicUtils.compressImage(
									selectedImagePath, selectedImagePath, 80);
							Glide.with(this)
									.load(selectedImagePath)
									.placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture).into(
									iv_person_card_another);

						} else if ("CYZGZ".equals(type)) {
							selectedImagePath = PIC_URL_TEMP + "07.jpg";
							selectedImagePath = PicUtils.compressImage(
									selectedImagePath, selectedImagePath, 80);
							Glide.with(this).load(selectedImagePath)
									.placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture).into(
									iv_work_pic);

						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					// Called after the try, so the upload runs even when compression throws.
					upLoadPhoto();


					break;

				// 600 is the signature screen's result. Its signpic extra becomes both the preview
				// and the upload source, and type is switched to QM before upLoadPhoto reads it.
				case 600:
					if (data != null) {

						signPic = data.getStringExtra("signpic");
						selectedImagePath = signPic;

						Log.d("UpLoadThread", signPic + "000000000000000");
						Glide.with(this).load(signPic)
								.placeholder(R.drawable.icon_add_picture)
								.error(R.drawable.icon_add_picture).into(iv_person_sign);
						type = "QM";
						upLoadPhoto();

					}
					break;
				// 1112 is the OCR camera's result; that camera wrote to the path takePhoto stored
				// in selectedImagePath, which is compressed in place here.
				case 1112:
					if (data != null) {

						try {
							selectedImagePath = PicUtils.compressImage(
									selectedImagePath, selectedImagePath, 80);
							if ("SFZZM".equals(type)) {
								Glide.with(this)
										.load(selectedImagePath)
										.placeholder(R.drawable.icon_add_picture)
										.error(R.drawable.icon_add_picture).into(
										iv_person_card_one);

							} else if ("SFZFM".equals(type)) {

								Glide.with(this)
										.load(selectedImagePath)
										.placeholder(R.drawable.icon_add_picture)
										.error(R.drawable.icon_add_picture).into(
										iv_person_card_another);
							}
							upLoadPhoto();
						} catch (FileNotFoundException e1) {
							e1.printStackTrace();
						}
					}
					break;

				default:
					break;
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Handles the save reply. On 1001 it stores the entered name and car number in preferences,
	 * broadcasts the refresh action and closes the screen; other codes only show their text and
	 * leave the form open for correction.
	 */
	private Handler mHandlerSave = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			if (mThread != null) {
				mThread.interrupt();
				mThread = null;
			}
			switch (msg.what) {

			case 1001:

				Tools.showToastNew(DriverRegisterActivity.this, "保存成功");
				prefsUtils.setValue("com.brinevan.driver.name.save", et_person_name
						.getText().toString());
				prefsUtils.setValue("com.brinevan.logistics.drivevechile", carNumber);
				Intent intent = new Intent();
				intent.setAction("com.brinevan.logistics.broadcast.refresh");
				sendBroadcast(intent);

				tokenData = (TokenData) msg.obj;
				tokenData.getVerifyToken();
				finish();

				break;

			case 1002:
				if (msg.obj != null) {

					Tools.showToastNew(DriverRegisterActivity.this,
							msg.obj.toString());
				}
				break;
			default:
				if (msg.obj != null) {

					Tools.showToastNew(DriverRegisterActivity.this,
							msg.obj.toString());
				}

				break;

			}

		}
	};

	/**
	 * ID card slots need storage and camera permissions. When these are already held, init runs at
	 * once with permission 1, which sends both sides to takePhoto.
	 */
	private void showSfzDialog() {
		needPermissions = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA };
		boolean mPermission = checkPermissions(needPermissions);
		permission = "1";
		if (mPermission) init();
	}

	/**
	 * Builds the source chooser for the other slots: view the stored image, pick from the gallery,
	 * take a photo, or cancel. The gallery and camera buttons set permission before
	 * checkPermissions so that init knows which source to open.
	 */
	private void showDialog() {
		diglogPhone = new GeneralDialogPhoto(this, R.style.Theme_GeneralDialog);

		diglogPhone.show();
		diglogPhone.setTitle("查看/上传图片");
		diglogPhone.showPictureButton(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final View contentView = LayoutInflater.from(DriverRegisterActivity.this).inflate(R.layout.dialog_big_photo, null);
				final AlertDialog dialog = new AlertDialog.Builder(DriverRegisterActivity.this).create();

				ImageView largeImage = (ImageView) contentView.findViewById(R.id.large_image);

				// Shows the server image for the current slot full screen; a missing path shows a
				// toast and returns before the viewer opens.
				if (type.equals("SFZZM")) {
					String positiveIDCardImg = mDataIdentification.getPositiveIDCardImg();
					if (positiveIDCardImg == null || "".equals(positiveIDCardImg)) {
						Tools.showToastNew(DriverRegisterActivity.this, "暂无大图可查看");
						return;
					}
					Glide.with(DriverRegisterActivity.this)
							.load(Config.PIC_DOMAIN + positiveIDCardImg)
							.placeholder(R.drawable.icon_add_picture)
							.error(R.drawable.icon_add_picture).into(largeImage);

				} else if (type.equals("SFZFM")) {
					String sideIDCardImg = mDataIdentification.getSideIDCardImg();
					if (sideIDCardImg == null || "".equals(sideIDCardImg)) {
						Tools.showToastNew(DriverRegisterActivity.this, "暂无大图可查看");
						return;
					}
					Glide.with(DriverRegisterActivity.this).load(Config.PIC_DOMAIN + sideIDCardImg)
							.placeholder(R.drawable.icon_add_picture)
							.error(R.drawable.icon_add_picture).into(largeImage);

				} else if (type.equals("JSZ")) {
					String drivingLicenseImg = mDataIdentification.getDrivingLicenseImg();
					if (drivingLicenseImg == null || "".equals(drivingLicenseImg)) {
						Tools.showToastNew(DriverRegisterActivity.this, "暂无大图可查看");
						return;
					}
					Glide.with(DriverRegisterActivity.this).load(Config.PIC_DOMAIN + drivingLicenseImg)
							.placeholder(R.drawable.icon_add_picture)
							.error(R.drawable.icon_add_picture).into(largeImage);

				} else if (type.equals("JSZFM")) {
					String driveCardBackImg = mDataIdentification.getDriveCardBackImg();
					if (driveCardBackImg == null || "".equals(driveCardBackImg)) {
						Tools.showToastNew(DriverRegisterActivity.this, "暂无大图可查看");
						return;
					}
					Glide.with(DriverRegisterActivity.this)
							.load(Config.PIC_DOMAIN + driveCardBackImg)
							.placeholder(R.drawable.icon_add_picture)
							.error(R.drawable.icon_add_picture).into(largeImage);

				} else if (type.equals("CYZGZ")) {

					String certificateImg = mDataIdentification.getCertificateImg();
					if (certificateImg == null || "".equals(certificateImg)) {
						Tools.showToastNew(DriverRegisterActivity.this, "暂无大图可查看");
						return;
					}
					Glide.with(DriverRegisterActivity.this)
							.load(Config.PIC_DOMAIN + certificateImg)
							.placeholder(R.drawable.icon_add_picture)
							.error(R.drawable.icon_add_picture).into(largeImage);
				}
				dialog.setView(contentView);
				dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				dialog.show();
				contentView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});

		diglogPhone.showFirstButton("手机相册", new OnClickListener() {
			@Override
			public void onClick(View view) {

				// The gallery needs only read access, and permission 2 sends init to ACTION_PICK.
				needPermissions = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE };
				boolean mPermission = checkPermissions(needPermissions);
				permission = "2";
				if (mPermission) init();

			}
		});
		diglogPhone.showSecondButton("相机拍照", new OnClickListener() {

			@Override
			public void onClick(View v) {

				needPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
				boolean mPermission = checkPermissions(needPermissions);
				permission = "1";
				if (mPermission) init();
			}
		});
		diglogPhone.showThreeButton("取消", new OnClickListener() {
			@Override
			public void onClick(View view) {
				diglogPhone.dismiss();
			}
		});
	}

	/**
	 * Requests a verification token with the same fields submmitInfo sends. While a request is
	 * still running this returns at once, so a second tap does nothing; without a network, code 4
	 * reaches mHandlerToken's default branch.
	 */
	private void getToken(String userName, String carNumber) {
		if (Tools.isNetworkConnected(this)) {

			if (mGetDataThread != null && mGetDataThread.isRunning()) {
				return;
			}
			if (mGetDataThread != null && mGetDataThread.isAlive()) {
				mGetDataThread.interrupt();
				mGetDataThread = null;
			}
			final String idNumber = et_idcard.getText().toString();
			// Argument order must match tBGetToken: name, car number, nine empty fields, the
			// licence dates, the ID dates, 10, the grade code and the ID number.
			String urlnew = Config.getInstance().tBGetToken(userName,
					carNumber, "", "", "", "", "", "", "", "", "",
					driverCardDate, drivercardYxtime, limitBegDate,
					limitEndDate, "10", driverLicenseGrade, idNumber);
			// 子线程传递数据，需要Handler
			mGetDataThread = new GetDataThread(this,
					mHandlerToken, urlnew, tokenData);

			showProgressDialog();

			mGetDataThread.start();
		} else {

			mHandlerToken.sendEmptyMessage(4);
		}

	}

	/**
	 * On 1001 asks the user to confirm, then starts RPVerify with the returned token. Only an
	 * AUDIT_PASS result goes on to submmitInfo; failed and unverified results are only logged.
	 */
	private Handler mHandlerToken = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();

			if (mThread != null) {
				mThread.interrupt();
				mThread = null;
			}
			switch (msg.what) {

			case 1001:

				tokenData = (TokenData) msg.obj;
				final String verifyToken = tokenData.getVerifyToken();

				Log.i("test", "testHttpPost ... onResponse()");

				final GeneralDialogWithImage dialog = new GeneralDialogWithImage(
						DriverRegisterActivity.this,
						R.style.Theme_GeneralDialog);
				dialog.setContentTwo("已开启实人认证，请确保是本人操作");
				dialog.setContent("友情提示");
				dialog.showBottom();
				dialog.setImage(R.drawable.dialogmax);
				// Cancelling here ends the submission with a toast, and nothing is saved.
				dialog.showLeftButton("取消", new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Tools.showToastNew(DriverRegisterActivity.this,
								"未进行人脸验证，注册失败");

					}
				});
				dialog.showRightButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();

						// 开始人脸识别
						RPVerify.start(DriverRegisterActivity.this,
								verifyToken, new RPEventListener() {
									@Override
									public void onFinish(RPResult auditResult,
											String code, String msg) {
										Log.i("test", "testHttpPost ... onResponse() response=>>>>>>>>> code : "
												+ code + ", msg : " + msg);
										/**
										 * 认证通过
										 */
										if (auditResult == RPResult.AUDIT_PASS) {
											Log.i("test", "testHttpPost ... onResponse() response=成功");

											// Reads the activity's fields, so the values used are
											// those in place when verification finishes.
											submmitInfo(
													DriverRegisterActivity.this.userName,
													DriverRegisterActivity.this.carNumber);

										}
										/**
										 * 认证失败
										 */
										else if (auditResult == RPResult.AUDIT_FAIL) {
											Log.i("test", "testHttpPost ... onResponse() response=失败");
										}
										/**
										 * 未认证
										 */
										else if (auditResult == RPResult.AUDIT_NOT) {
											Log.i("test", "testHttpPost ... onResponse() response=错误");
										}

									}
								});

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

				break;

			case 1002:
				if (msg.obj != null) {

					Tools.showToastNew(DriverRegisterActivity.this,
							msg.obj.toString());
				}

				break;

			default:
				if (msg.obj != null) {

					Tools.showToastNew(DriverRegisterActivity.this,
							msg.obj.toString());
				}
				break;
			}
		}
	};

	/**
	 * 驾驶员物流公司状态
	 */
	private String driverLogisticsStatus;

	/**
	 * Shared by getToken and submmitInfo, so while one request runs the other returns early;
	 * onDestroy interrupts it.
	 */
	private GetDataThread mGetDataThread;
	/**
	 * Passed to both requests' GetDataThread; mHandlerToken reads the verify token from the
	 * TokenData that arrives in msg.obj.
	 */
	private TokenData tokenData = new TokenData();

	/**
	 * Saves the form with the same arguments as getToken and sends the reply to mHandlerSave. The
	 * date fields must already have been read from the views in onClick, because this method uses
	 * the stored strings.
	 */
	private void submmitInfo(String userName, String carNumber) {
		if (Tools.isNetworkConnected(this)) {

			if (mGetDataThread != null && mGetDataThread.isRunning()) {
				return;
			}
			if (mGetDataThread != null && mGetDataThread.isAlive()) {

				mGetDataThread.interrupt();
				mGetDataThread = null;
			}
			final String idNumber = et_idcard.getText().toString();
			String urlnew = Config.getInstance().tBSaveDriverTwoNew(userName,
					carNumber, "", "", "", "", "", "", "", "", "",
					driverCardDate, drivercardYxtime, limitBegDate,
					limitEndDate, "10", driverLicenseGrade, idNumber);

			// 子线程传递数据，需要Handler
			mGetDataThread = new GetDataThread(DriverRegisterActivity.this,
					mHandlerSave, urlnew, tokenData);
			showProgressDialog();
			mGetDataThread.start();
		} else {
			mHandlerSave.sendEmptyMessage(4);
		}

	}

	/**
	 * Runs the action chosen by permission once access is held: 1 opens a camera and 2 opens the
	 * gallery. The ID card sides return early into takePhoto and so skip the diglogPhone dismiss
	 * at the end, which matters because those slots never create that dialog.
	 */
	@Override
	public void init() {
		if ("1".equals(permission)) {
			if ("SFZZM".equals(type)) {
				takePhoto("IDCardFront");
				return;
			} else if ("SFZFM".equals(type)) {
				takePhoto("IDCardBack");
				return;
			} else {
				// Other types use the system camera, writing to a file whose suffix is picked by
				// type; the CAMERA_REQUEST_CODE branch reads that file back.
				Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File takephotopath = new File(
						PIC_PATH);

				if (type.equals("XSZ")) {
					takephotopath = new File(PIC_URL_TEMP + "10.jpg");
				} else if (type.equals("XSZFM")) {
					takephotopath = new File(PIC_URL_TEMP + "20.jpg");
				} else if (type.equals("JSZ")) {
					takephotopath = new File(PIC_URL_TEMP + "30.jpg");
				} else if (type.equals("JSZFM")) {
					takephotopath = new File(PIC_URL_TEMP + "40.jpg");
				} else if (type.equals("SFZZZM")) {
					takephotopath = new File(PIC_URL_TEMP + "01.jpg");
				} else if (type.equals("SFZFM")) {
					takephotopath = new File(PIC_URL_TEMP + "02.jpg");
				} else if (type.equals("CT")) {
					takephotopath = new File(PIC_URL_TEMP + "03.jpg");
				} else if (type.equals("CW")) {
					takephotopath = new File(PIC_URL_TEMP + "04.jpg");
				} else if (type.equals("CS")) {
					takephotopath = new File(PIC_URL_TEMP + "05.jpg");
				} else if (type.equals("BX")) {
					takephotopath = new File(PIC_URL_TEMP + "06.jpg");
				} else if (type.equals("CYZGZ")) {
					takephotopath = new File(PIC_URL_TEMP + "07.jpg");
				} else if (type.equals("DLYSZ")) {
					takephotopath = new File(PIC_URL_TEMP + "08.jpg");
				}
				// mkdirs makes sure the target folder exists before the camera app writes there.
				takephotopath.getParentFile().mkdirs();
				Uri fileUri;
				// From Android 7.0, apps that target it cannot pass file URIs to other apps, so a
				// FileProvider content URI is used; its authority must match the provider the app
				// declares.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M
						&& this.getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.M) {
					// 如果在Android7.0以上,使用FileProvider获取Uri
					fileUri = FileProvider.getUriForFile(this,
							this.getApplicationContext().getPackageName() + ".provider",
							takephotopath);
				} else {
					fileUri = Uri.fromFile(takephotopath);
				}

				intent1.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
				startActivityForResult(intent1, CAMERA_REQUEST_CODE);
			}
		} else if ("2".equals(permission)) {
			// Opens the gallery limited to images; the chosen item returns under
			// IMAGE_REQUEST_CODE.
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(intent, IMAGE_REQUEST_CODE);
		}

		diglogPhone.dismiss();
	}

	@Override
	public void cancle() {
		// The ID card slots ask for permissions without opening the picker dialog, so it may not
		// exist yet.
		if (diglogPhone != null) diglogPhone.dismiss();
	}

	/**
	 * Opens the OCR CameraActivity with an output path built from type and a timestamp, such as
	 * SFZZM followed by the time and .jpg, and fun tells it which ID side to frame. The path stays
	 * in selectedImagePath for the 1112 result.
	 */
	private void takePhoto(String fun) {

		Intent it1 = new Intent(DriverRegisterActivity.this, CameraActivity.class);

		selectedImagePath = PicUtils.getSaveFile(DriverRegisterActivity.this.getApplication(), type +
				String.valueOf(System.currentTimeMillis()) + ".jpg", true).getAbsolutePath();

		it1.putExtra("outputFilePath", selectedImagePath);
		it1.putExtra("contentType", fun);
		startActivityForResult(it1, 1112);
	}

	/**
	 * Grade options from the stored record; null until the load arrives, and the list shows no
	 * rows while it is null.
	 */
	private ArrayList<IdentificationData.licenseGradeList> licenseGradeList;

	private String permission = "";
	private String drivercardYxtime;

	/**
	 * These request codes sit beside the literals 600, 700 and 1112 used elsewhere, and all must
	 * stay distinct for onActivityResult to route results correctly.
	 */
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int IMAGE_REQUEST_CODE = 0;

	/**
	 * Lists licence grades by description. getItem returns null and getItemId returns 0, so each
	 * row's own click listener handles selection instead of a lookup through the adapter.
	 */
	private class Myadapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (licenseGradeList != null) {
				return licenseGradeList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(DriverRegisterActivity.this)
						.inflate(R.layout.popub_window_level_list, null);
				holder = new ViewHolder();
				holder.tv_car_number = (TextView) convertView
						.findViewById(R.id.tv_car_number);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_car_number.setText(licenseGradeList.get(position).getCodeDesc());

			// A row tap shows the description, keeps the code value as driverLicenseGrade for
			// submit and closes the popup; position is captured on each bind, so a recycled row
			// gets a new listener every time.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					et_card_level.setText(licenseGradeList.get(position).getCodeDesc());
					driverLicenseGrade = licenseGradeList.get(position).getCodeValue();
					statusPopup.dismiss();
				}

			});
			return convertView;
		}

	}

}
