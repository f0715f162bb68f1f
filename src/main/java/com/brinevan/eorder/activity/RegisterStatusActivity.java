/*
 * Runs the driver registration screen. The driver enters a name and plate number, picks one of
 * four transport types and attaches up to four document photos: vehicle licence front and page,
 * and ID card face and back. Tapping a photo slot records a slot code in type and opens a chooser.
 * The gallery, the system camera or CameraActivity then returns an image, which is compressed and
 * stored in the matching picPath field. On submit, onClick validates the input and builds the
 * parallel picList/picName lists, submmitInfo starts an UpLoadThread, and mHandlerSave handles its
 * reply. With enterType "1" the screen is prefilled from intent extras to show audit progress.
 */
package com.brinevan.eorder.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.bumptech.glide.Glide;
import com.loopj.android.image.SmartImageView;
import com.brinevan.eorder.util.EorderConfig;
import com.brinevan.logistics.activity.CheckPermissionsActivity;
import com.brinevan.logistics.camera.CameraActivity;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.net.UpLoadThread;
import com.brinevan.logistics.ui.GeneralDialogPhoto;
import com.brinevan.logistics.ui.GeneralDialogWithImage;
import com.brinevan.logistics.util.PicUtils;
import com.brinevan.logistics.util.Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 司机状态
 */
public class RegisterStatusActivity extends CheckPermissionsActivity implements View.OnClickListener {
	/**
	 * Interrupted in onDestroy if it is still running.
	 */
	private GetDataThread mGetDataThread;
	private ProgressDialog mDialog;
	private static final int DELAY_SUCCESS_PIC_URL = 5;
	/**
	 * Request codes that tell a gallery pick from a system-camera capture in onActivityResult;
	 * CameraActivity.REQUEST_CODE is the third kind of result.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private ImageView iv_left, iv_one, iv_two;
	private String enterType;
	private TextView tv;
	private EditText et_person_name, et_car_number;
	/**
	 * Slot code set by onClick before the chooser opens: "XSZ" maps to picPath1/iv_car_card,
	 * "XSZFM" to picPath2, "SFZZM" to picPath3 and "SFZFM" to picPath4; init and onActivityResult
	 * read it to route the image.
	 */
	private String type = "";
	private String selectedImagePath = "";
	/**
	 * When non-empty, a tap on the vehicle-licence front slot only shows a toast and opens no
	 * chooser.
	 */
	private String imageurl = "";
	private String driverLicsens = "";
	/**
	 * Static, so the timestamp is fixed once per class load and every instance shares this file;
	 * init uses it as the capture target only when type is not one of the four slot codes.
	 */
	public static final String PIC_PATH = Environment
			.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
			+ File.separator + String.valueOf(System.currentTimeMillis()) + ".jpg";
	/**
	 * Per-instance path prefix without an extension; init appends "10.jpg" for XSZ or "20.jpg" for
	 * XSZFM, and onActivityResult rebuilds the same name to find the captured file, e.g. prefix
	 * ".../Pictures/<millis>" becomes ".../Pictures/<millis>10.jpg".
	 */
	public String PIC_URL_TEMP = Environment
			.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
			+ File.separator + String.valueOf(System.currentTimeMillis());
	private SmartImageView iv_car_card, iv_car_card_back, iv_cid,
			iv_cid_back;
	private TextView btn_sure;
	private UpLoadThread mThreadPicture;
	private GeneralDialogPhoto diglogPhone;
	private TextView tv_check_message;

	/**
	 * Set by the chooser buttons just before init runs, so init knows whether to start the camera
	 * or the gallery.
	 */
	private String permission = "";//2-相册 1-相机
	private RadioGroup rg_type;
	private RadioButton rb_rl_left;
	private RadioButton rb_rl_middle;
	private RadioButton rb_rl_right;
	private RadioButton rb_rl_right_right;
	/**
	 * picList and picName are parallel: entry i of picList is a photo path and entry i of picName
	 * is the field name it is uploaded under; both are rebuilt on each submit.
	 */
	private ArrayList<String> picList = new ArrayList<String>();
	private ArrayList<String> picName = new ArrayList<String>();
	/**
	 * Paths for the four slots; "" means no photo. In review mode they may hold the values of
	 * intent extras rather than local files.
	 */
	private String picPath1 = "";
	private String picPath2 = "";
	private String picPath3 = "";
	private String picPath4 = "";
	private String userName = "";
	private String carNumber = "";
	private String desctransportType = "";
	/**
	 * Becomes true after any non-cancelled activity result and switches submit validation from the
	 * intent extras to the picPath fields.
	 */
	private boolean isSelect = false;
	/**
	 * Time of the last accepted submit, used for the one-second debounce.
	 */
	private long lastStarttime2;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_left:
				finish();
				break;
			case R.id.rlayout_back:
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+this.getResources().getString(R.string.service_tel)));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			case R.id.iv_car_card:
				// type is set before the chooser opens, so the returned image is routed to this
				// slot.
				type = "XSZ";
				if (!("".equals(imageurl)) && imageurl != null) {
					Tools.showToast(RegisterStatusActivity.this, "车辆行驶证不可以修改");
				} else {
					showDialog();
				}
				break;
			case R.id.iv_car_card_back:
				type = "XSZFM";
				showDialog();
				break;
			case R.id.iv_cid:
				type = "SFZZM";
				showDialog();
				break;
			case R.id.iv_cid_back:
				type = "SFZFM";
				showDialog();
				break;
			case R.id.btn_sure:
				userName = et_person_name.getText().toString();
				carNumber = et_car_number.getText().toString();
				// The literal string "null" is rejected as well as null and "", so a type passed
				// as that text still counts as unset.
				if (desctransportType == null || "".equals(desctransportType) || "null".equals(desctransportType)) {
					Tools.showToast(RegisterStatusActivity.this, "请选择类型");
					return;
				}
				// Before any photo was picked, the photos from the intent extras count as
				// uploaded. Types 10 and 20 also require both ID-card sides; types 30 and 40
				// require only the vehicle licence.
				if (isSelect) {
					if ("".equals(picPath1)) {
						showDialog("请上传行驶证正面照片～","取消", "继续补全");
						return;
					}
					if ("".equals(picPath2)) {
						showDialog("请上传行驶证副页～","取消", "继续补全");
						return;
					}
					if ("10".equals(desctransportType) || "20".equals(desctransportType)) {
						if ("".equals(picPath3)) {
							showDialog("请上传身份证正面照片～","取消", "继续补全");
							return;
						}
						if ("".equals(picPath4)) {
							showDialog("请上传身份证反面照片～","取消", "继续补全");
							return;
						}
					}
				} else {
					if (getIntent().getStringExtra("dlsFacePhoto") == null || "".equals(getIntent().getStringExtra("dlsFacePhoto"))) {
						showDialog("请上传行驶证正面照片～","取消", "继续补全");
						return;
					}
					if (getIntent().getStringExtra("dlsPagePhoto") == null || "".equals(getIntent().getStringExtra("dlsPagePhoto"))) {
						showDialog("请上传行驶证副页～","取消", "继续补全");
						return;
					}
					if ("10".equals(desctransportType) || "20".equals(desctransportType)) {
						if (getIntent().getStringExtra("cidFacePhoto") == null || "".equals(getIntent().getStringExtra("cidFacePhoto"))) {
							showDialog("请上传身份证正面～","取消", "继续补全");
							return;
						}
						if (getIntent().getStringExtra("cidBackPhoto") == null || "".equals(getIntent().getStringExtra("cidBackPhoto"))) {
							showDialog("请上传身份证反面～","取消", "继续补全");
							return;
						}
					}
				}


				// Name and plate are checked only after the photo checks pass.
				if ("".equals(userName) || "".equals(carNumber)) {
					Tools.showToast(RegisterStatusActivity.this, "请输入用户信息和车牌号");
					return;
				}
				// Types 10 and 20 send all four photos. For other types the ID sides are optional,
				// e.g. only picPath4 set gives picList [p1, p2, p4] and picName [dlsFacePhoto,
				// dlsPagePhoto, cidBackPhoto]. picName is rebuilt only when its size differs from
				// the needed count.
				if ("10".equals(desctransportType) || "20".equals(desctransportType)) {
					if (picName.size() != 4) {
						picName.clear();
						picName.add("dlsFacePhoto");
						picName.add("dlsPagePhoto");
						picName.add("cidFacePhoto");
						picName.add("cidBackPhoto");
					}
					picList.clear();
					picList.add(picPath1);
					picList.add(picPath2);
					picList.add(picPath3);
					picList.add(picPath4);
				} else {
					// Four branches on which of picPath3 and picPath4 are empty; submmitInfo
					// repeats the same branches so the picName indices line up.
					if ("".equals(picPath3) && "".equals(picPath4)) {
						if (picName.size() != 2) {
							picName.clear();
							picName.add("dlsFacePhoto");
							picName.add("dlsPagePhoto");
						}
						picList.clear();
						picList.add(picPath1);
						picList.add(picPath2);
					} else if ("".equals(picPath3) && !"".equals(picPath4)) {
						if (picName.size() != 3) {
							picName.clear();
							picName.add("dlsFacePhoto");
							picName.add("dlsPagePhoto");
							picName.add("cidBackPhoto");
						}
						picList.clear();
						picList.add(picPath1);
						picList.add(picPath2);
						picList.add(picPath4);
					} else if (!"".equals(picPath3) && "".equals(picPath4)) {
						if (picName.size() != 3) {
							picName.clear();
							picName.add("dlsFacePhoto");
							picName.add("dlsPagePhoto");
							picName.add("cidFacePhoto");
						}
						picList.clear();
						picList.add(picPath1);
						picList.add(picPath2);
						picList.add(picPath3);
					} else {
						if (picName.size() != 4) {
							picName.clear();
							picName.add("dlsFacePhoto");
							picName.add("dlsPagePhoto");
							picName.add("cidFacePhoto");
							picName.add("cidBackPhoto");
						}
						picList.clear();
						picList.add(picPath1);
						picList.add(picPath2);
						picList.add(picPath3);
						picList.add(picPath4);
					}
				}

				// Debounce: taps at t and t+600 ms leave the second rejected with a toast; a tap
				// at t+1200 ms is accepted.
				long currStarttime2 = Calendar.getInstance().getTimeInMillis();
				if (currStarttime2 - lastStarttime2 < 1000) {
					Tools.showToast(this, "请稍后。。。");
					return;
				}
				lastStarttime2 = currStarttime2;
				submmitInfo(userName,carNumber);
				// The button stays disabled until mHandlerSave re-enables it, which it does for
				// every message.
				btn_sure.setEnabled(false);
				btn_sure.setClickable(false);
				btn_sure.setBackgroundResource(R.drawable.button_gray);
				break;
		}
	}

	/**
	 * 提交信息到服务器
	 */
	private void submmitInfo(String userName, String carNumber) {
		//如果有网
		if (Tools.isNetworkConnected(this)) {
			// A previous upload thread still running is interrupted and dropped before a new one
			// starts.
			if (mThreadPicture != null && mThreadPicture.isAlive()) {
				mThreadPicture.interrupt();
				mThreadPicture = null;
			}
			btn_sure.setEnabled(false);
			btn_sure.setBackgroundResource(R.drawable.button_gray);
			// saveRegisterInfo always receives four photo names in a fixed order (licence front,
			// licence page, ID face, ID back), with "" for missing ID sides. E.g. with only
			// picPath4 set, picName.get(2) is "cidBackPhoto" and goes in the fourth position.
			String saveInfo = "";
			if ("10".equals(desctransportType) || "20".equals(desctransportType)) {
				saveInfo = EorderConfig
						.getInstance().saveRegisterInfo(userName, carNumber,
								picName.get(0), picName.get(1), picName.get(2),
								picName.get(3), desctransportType);
			} else {
				if ("".equals(picPath3) && "".equals(picPath4)) {
					saveInfo = EorderConfig
							.getInstance().saveRegisterInfo(userName, carNumber,
									picName.get(0), picName.get(1),
									"", "", desctransportType);
				} else if ("".equals(picPath3) && !"".equals(picPath4)) {
					saveInfo = EorderConfig
							.getInstance().saveRegisterInfo(userName, carNumber,
									picName.get(0), picName.get(1),
									"", picName.get(2), desctransportType);
				} else if (!"".equals(picPath3) && "".equals(picPath4)) {
					saveInfo = EorderConfig
							.getInstance().saveRegisterInfo(userName, carNumber,
									picName.get(0), picName.get(1),
									picName.get(2), "", desctransportType);
				} else {
					saveInfo = EorderConfig
							.getInstance().saveRegisterInfo(userName, carNumber,
									picName.get(0), picName.get(1),
									picName.get(2), picName.get(3), desctransportType);
				}
			}
			// The thread receives both lists, the payload and the handler; its outcome arrives as
			// messages on mHandlerSave.
			mThreadPicture = new UpLoadThread(picList, picName,
					saveInfo, mHandlerSave);
			showProgressDialog();
			mThreadPicture.start();
		} else {
			// Offline: message 4 carries no object, so the handler's default branch only
			// re-enables the button and hides the progress dialog.
			mHandlerSave.sendEmptyMessage(4);
		}
	}

	/**
	 * 显示两个按钮的dialog
	 *
	 */
	private void showDialog(String str,String btnName1,String btnName2) {
		// A notice dialog; all three listeners only dismiss it, so the button labels carry no
		// different action.
		final GeneralDialogWithImage dialog = new GeneralDialogWithImage(this,
				R.style.Theme_GeneralDialog);
		dialog.setContentTwo(str);
		dialog.setContent("友情提示");
		dialog.showBottom();
		dialog.setImage(R.drawable.dialogmax);
		dialog.showLeftButton(btnName1, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.showRightButton(btnName2, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.dissmissDialog(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		// Guard against calling show on a dialog that is already showing.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * 显示选择拍照Dialog
	 */
	private void showDialog() {
		// Chooser for the photo source. Each option sets the permissions it needs and the
		// permission code, then calls init at once if they are already granted.
		diglogPhone = new GeneralDialogPhoto(this,
				R.style.Theme_GeneralDialog);
		diglogPhone.show();
		diglogPhone.showFirstButton("手机相册", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The gallery needs only read access to storage; the camera option also asks for
				// write access and the camera.
				needPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
				boolean checkPermissions=checkPermissions(needPermissions);
				permission="2";
				if(checkPermissions){
					init();
				}
			}
		});
		diglogPhone.showSecondButton("相机拍照", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				needPermissions = new String[]{
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.CAMERA};
				boolean checkPermissions = checkPermissions(needPermissions);
				permission="1";
				if(checkPermissions){
					init();
				}
			}
		});
		diglogPhone.showThreeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				diglogPhone.dismiss();
			}
		});
	}

	// 打开自定义相机拍摄身份证
	private void takePhoto(int cheat) {
		// init passes 1 for the ID-card face and 2 for the back; the result comes back under
		// CameraActivity.REQUEST_CODE.
		CameraActivity.navToCamera(this, cheat);
	}

	/**
	 * 显示msg
	 */
	private Handler mHandlerSave = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message re-enables the submit button first, whatever its code.
			btn_sure.setEnabled(true);
			btn_sure.setClickable(true);
			btn_sure.setBackgroundResource(R.drawable.button_blue);
			switch (msg.what) {
				// Parses the server JSON; "result" equal to "true" shows a success toast,
				// otherwise errorstr is shown. The screen finishes even when parsing throws, e.g.
				// on a missing key.
				case 6:// 服务器返回信息
					dismissProgressDialog();
					String result = msg.obj.toString();
					try {
						JSONObject jsonData = new JSONObject(result);
						String jsonResult = jsonData.getString("result");
						String errorstr = jsonData.getString("errorstr");
						if ("true".equals(jsonResult)) {//上传成功
							Tools.showToast(RegisterStatusActivity.this, "保存成功");
						}else {
							Tools.showToast(RegisterStatusActivity.this, errorstr);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					finish();
					break;
				// Code 7 and all other codes show msg.obj when present and keep the screen open.
				case 7:
					dismissProgressDialog();
					if (msg.obj != null)
						Tools.showToast(RegisterStatusActivity.this, msg.obj.toString());
					break;
				default:
					dismissProgressDialog();
					// 其他则show msg
					if (msg.obj != null)
						Tools.showToast(RegisterStatusActivity.this, msg.obj.toString());
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_status);

		initView();
	}

	/**
	 * 绑定view
	 */
	private void initView() {
		// Created and then hidden, so it appears only through showProgressDialog.
		mDialog = Tools.createProgressDialog(this);
		mDialog.dismiss();
		((ImageView) findViewById(R.id.iv_title_left)).setBackgroundResource(R.drawable.service);
		RelativeLayout rl_service = (RelativeLayout) findViewById(R.id.rlayout_back);
		Button tv_title_right = (Button) findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(View.GONE);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		rl_service.setOnClickListener(this);
		// onClick has no case for this id, so the hidden button's listener does nothing.
		tv_title_right.setOnClickListener(this);
		tv = (TextView) findViewById(R.id.tv_title_content);

		et_person_name = (EditText) findViewById(R.id.et_person_name);
		et_car_number = (EditText) findViewById(R.id.et_car_number);

		iv_car_card = (SmartImageView) findViewById(R.id.iv_car_card);
		btn_sure = (TextView) findViewById(R.id.btn_sure);
		iv_car_card.setOnClickListener(this);
		btn_sure.setOnClickListener(this);

		iv_car_card_back = (SmartImageView) findViewById(R.id.iv_car_card_back);
		iv_car_card_back.setOnClickListener(this);

		iv_one = (ImageView) findViewById(R.id.iv_one);
		iv_two = (ImageView) findViewById(R.id.iv_two);

		tv_check_message = (TextView) findViewById(R.id.tv_check_message);

		rg_type = (RadioGroup) findViewById(R.id.rg_type);
		rb_rl_left = (RadioButton) findViewById(R.id.rb_rl_left);
		rb_rl_middle = (RadioButton) findViewById(R.id.rb_rl_middle);
		rb_rl_right = (RadioButton) findViewById(R.id.rb_rl_right);
		rb_rl_right_right = (RadioButton) findViewById(R.id.rb_rl_right_right);

		iv_cid = (SmartImageView) findViewById(R.id.iv_cid);
		iv_cid_back = (SmartImageView) findViewById(R.id.iv_cid_back);
		iv_cid.setOnClickListener(this);
		iv_cid_back.setOnClickListener(this);

		// Maps the checked radio button to type codes "10" through "40", overwriting the value
		// taken from the intent.
		rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_rl_left) {
					desctransportType = "10";
				} else if (checkedId == R.id.rb_rl_middle) {
					desctransportType = "20";
				}else if (checkedId == R.id.rb_rl_right) {
					desctransportType = "30";
				}else if (checkedId == R.id.rb_rl_right_right) {
					desctransportType = "40";
				}
			}
		});

		enterType = getIntent().getStringExtra("enterType");
		// The initial type comes from the intent; checking a button also fires the listener above,
		// which writes the same code.
		desctransportType = getIntent().getStringExtra("desctransportType");
		if ("10".equals(desctransportType)) {
			rb_rl_left.setChecked(true);
		} else if ("20".equals(desctransportType)) {
			rb_rl_middle.setChecked(true);
		}else if ("30".equals(desctransportType)) {
			rb_rl_right.setChecked(true);
		}else if ("40".equals(desctransportType)) {
			rb_rl_right_right.setChecked(true);
		}
		// enterType "1" means review mode: fields and photos are prefilled from extras.
		if ("1".equals(enterType)) {
			tv.setText("查看审核进度");
			userName = getIntent().getStringExtra("driverName");
			carNumber = getIntent().getStringExtra("vehicleNum");
			et_person_name.setText(
					getIntent().getStringExtra("driverName"));
			tv_check_message.setText(
					getIntent().getStringExtra("auditOpinion"));
			et_car_number.setText(
					getIntent().getStringExtra("vehicleNum"));
			// These are empty when the extras are absent. The submit check reads the intent
			// again in that case, as long as isSelect is false.
			picPath1 = getIntent().getStringExtra("dlsFacePhoto") == null ? "" : getIntent().getStringExtra("dlsFacePhoto");
			picPath2 = getIntent().getStringExtra("dlsPagePhoto") == null ? "" : getIntent().getStringExtra("dlsPagePhoto");
			picPath3 = getIntent().getStringExtra("cidFacePhoto") == null ? "" : getIntent().getStringExtra("cidFacePhoto");
			picPath4 = getIntent().getStringExtra("cidBackPhoto") == null ? "" : getIntent().getStringExtra("cidBackPhoto");
			// Status "10" hides the submit button, so the record cannot be resubmitted.
			if ("10".equals(getIntent().getStringExtra("status"))) {
				btn_sure.setVisibility(View.GONE);
			} else {
				btn_sure.setVisibility(View.VISIBLE);
			}
			// Glide shows the error placeholder when the extra is null or fails to load.
			Glide.with(RegisterStatusActivity.this)
					.load(getIntent().getStringExtra("dlsFacePhoto"))
					.placeholder(R.drawable.icon_add_picture)
					.error(R.drawable.icon_add_picture)
					.into(iv_car_card);
			Glide.with(RegisterStatusActivity.this)
					.load(getIntent().getStringExtra("dlsPagePhoto"))
					.placeholder(R.drawable.icon_add_picture)
					.error(R.drawable.icon_add_picture)
					.into(iv_car_card_back);
			Glide.with(RegisterStatusActivity.this)
					.load(getIntent().getStringExtra("cidFacePhoto"))
					.placeholder(R.drawable.icon_add_picture)
					.error(R.drawable.icon_add_picture)
					.into(iv_cid);
			Glide.with(RegisterStatusActivity.this)
					.load(getIntent().getStringExtra("cidBackPhoto"))
					.placeholder(R.drawable.icon_add_picture)
					.error(R.drawable.icon_add_picture)
					.into(iv_cid_back);
		} else {
			// Any other enterType is a fresh registration with empty fields.
			tv.setText("注册");
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the background thread if it is still running when the screen is destroyed.
		if (mGetDataThread != null && mGetDataThread.isAlive()) {
			mGetDataThread.interrupt();
			mGetDataThread = null;
		}
	}

	/**
	 * Both progress methods do nothing if the dialog was never created.
	 */
	public void showProgressDialog() {
		if (mDialog != null) {
			mDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	// 处理相册、相机返回的图片
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-cancelled result sets isSelect, even when no slot is then updated.
		if (resultCode != RESULT_CANCELED) {
			isSelect = true;
			switch (requestCode) {
				case IMAGE_REQUEST_CODE:
					// Gallery picks are resolved to a file path, then compressed into a cache copy at
					// quality 80 before being shown and stored.
					selectedImagePath = PicUtils.getPath(data.getData(), this);
					// If compressImage throws FileNotFoundException, the slot keeps its previous
					// image and path.
					try {
						selectedImagePath = PicUtils.compressImage(
								selectedImagePath, new File(getCacheDir(), System.currentTimeMillis() + ".jpg").getPath(), 80);
						if ("XSZ".equals(type)) {
							Glide.with(RegisterStatusActivity.this)
									.load(selectedImagePath)
									.placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture)
									.into(iv_car_card);
							picPath1 = selectedImagePath;
						} else if ("XSZFM".equals(type)) {
							Glide.with(RegisterStatusActivity.this)
									.load(selectedImagePath)
									.placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture)
									.into(iv_car_card_back);
							picPath2 = selectedImagePath;
						} else if ("SFZZM".equals(type)) {
							Glide.with(RegisterStatusActivity.this)
									.load(selectedImagePath)
									.placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture)
									.into(iv_cid);
							picPath3 = selectedImagePath;
						} else if ("SFZFM".equals(type)) {
							Glide.with(RegisterStatusActivity.this)
									.load(selectedImagePath)
									.placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture)
									.into(iv_cid_back);
							picPath4 = selectedImagePath;
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					break;
				case CAMERA_REQUEST_CODE:
					try {
						if ("XSZ".equals(type)) {//行驶证
							// The system camera wrote to the file init chose; it is compressed in
							// place at quality 80.
							selectedImagePath = PIC_URL_TEMP + "10.jpg";
							selectedImagePath = PicUtils.compressImage(
									selectedImagePath, selectedImagePath, 80);
							Glide.with(RegisterStatusActivity.this)
									.load(selectedImagePath)
									.placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture)
									.into(iv_car_card);
							picPath1 = selectedImagePath;
						} else if ("XSZFM".equals(type)) {
							selectedImagePath = PIC_URL_TEMP + "20.jpg";
							selectedImagePath = PicUtils.compressImage(
									selectedImagePath, selectedImagePath, 80);
							Glide.with(RegisterStatusActivity.this)
									.load(selectedImagePath)
									.placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture)
									.into(iv_car_card_back);
							picPath2 = selectedImagePath;
						} else if ("SFZZM".equals(type)) {
							Glide.with(RegisterStatusActivity.this)
									.load(selectedImagePath)
									.placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture)
									.into(iv_cid);
							picPath3 = selectedImagePath;
						} else if ("SFZFM".equals(type)) {
							Glide.with(RegisterStatusActivity.this)
									.load(selectedImagePath)
									.placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture)
									.into(iv_cid_back);
							picPath4 = selectedImagePath;
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					break;
				// Results for CameraActivity.REQUEST_CODE carry the image path in the "result" extra. Only the
				// ID-card face and back are updated here.
				case CameraActivity.REQUEST_CODE:
					// A result without data is ignored.
					if (data == null) break;
					String newPath = data.getStringExtra("result");
					if (!TextUtils.isEmpty(newPath)) {
						selectedImagePath = newPath;
						try {
							selectedImagePath = PicUtils.compressImage(selectedImagePath, selectedImagePath, 80);
							if ("SFZZM".equals(type)) {
								Glide.with(RegisterStatusActivity.this)
										.load(selectedImagePath)
										.placeholder(R.drawable.icon_add_picture)
										.error(R.drawable.icon_add_picture)
										.into(iv_cid);
								picPath3 = selectedImagePath;

							} else if ("SFZFM".equals(type)) {
								Glide.with(RegisterStatusActivity.this)
										.load(selectedImagePath)
										.placeholder(R.drawable.icon_add_picture)
										.error(R.drawable.icon_add_picture)
										.into(iv_cid_back);
								picPath4 = selectedImagePath;
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}

					}
					break;
			}

		}
		// The superclass is always called, including for cancelled results.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void init() {
		// ID-card slots use the custom camera and return early; the other slots use the system
		// capture intent with a fixed output file.
		if ("1".equals(permission)) {
			if ("SFZZM".equals(type)) {
				takePhoto(1);
				diglogPhone.dismiss();
				return;
			} else if ("SFZFM".equals(type)) {
				takePhoto(2);
				diglogPhone.dismiss();
				return;
			}

			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			File file = new File(PIC_PATH);
			if (type.equals("XSZ")) {
				file = new File(PIC_URL_TEMP + "10.jpg");
			} else if (type.equals("XSZFM")) {
				file = new File(PIC_URL_TEMP + "20.jpg");
			}
			// Creates the Pictures directory if needed, so the camera can write the file.
			file.getParentFile().mkdirs();
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.M) {
				Uri uriForFile = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
			} else {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			}
			startActivityForResult(intent, CAMERA_REQUEST_CODE);
		} else if ("2".equals(permission)) {
			// Gallery pick filtered to images; the URI comes back in onActivityResult under
			// IMAGE_REQUEST_CODE.
			Intent photo = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			photo.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(photo, IMAGE_REQUEST_CODE);
		}
		// The chooser closes after the camera or gallery intent is launched.
		diglogPhone.dismiss();
	}

	@Override
	public void cancle() {
		// Only closes the photo chooser; no slot or path changes.
		diglogPhone.dismiss();
	}
}
