/*
 * Registers a vehicle by plate number and can then collect up to six vehicle photos and upload
 * them. Tapping the confirm button with isShow false sends the plate through GetDataThread, and
 * mHandlerSave reads the reply. If the reply's relation flag is not "10", a prompt offers to go on
 * to a registration screen picked by addFormType. When isShow is true, the same button checks the
 * two licence photos, builds the parallel picList/picName lists and starts UpLoadThread, whose
 * reply goes to mHandlerPicture. Each photo tile sets type and opens a gallery/camera chooser;
 * init() starts the picker, and onActivityResult stores the compressed image in the matching
 * picPath field.
 */
package com.brinevan.logistics.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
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

import com.dorvatra.driversec.activity.R;
import com.google.gson.Gson;
import com.loopj.android.image.SmartImageView;
import com.brinevan.logistics.data.AddCarData;
import com.brinevan.logistics.data.BaseData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.net.UpLoadThread;
import com.brinevan.logistics.ui.DateTimePickDialogUtilYear;
import com.brinevan.logistics.ui.GeneralDialogPhoto;
import com.brinevan.logistics.ui.GeneralDialogWithImage;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.PicUtils;
import com.brinevan.logistics.util.Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * One onClick handles every clickable view in the layout, choosing the action by view id.
 */
public class AddNewCarActivity extends CheckPermissionsActivity implements
		OnClickListener {
	private ImageView iv_left;
	private SmartImageView iv_driver_card;
	private TextView tv, btn_sure;
	private Button tv_activity;
	/**
	 * Open-time stamps used to debounce the date pickers, one per field: lastEndtime2 for
	 * insurance start, lastEndtime1 for insurance end, lastStarttime1 for check start and
	 * lastStarttime2 for check end. The click handler and the focus handler of a field share its
	 * stamp, so when one tap fires both within 1000 ms only one picker opens.
	 */
	private long lastStarttime1, lastStarttime2, lastEndtime1, lastEndtime2;
	private RadioGroup rg_ranliao_type;// 燃料类型
	private RadioGroup rg_qiaoshu_type;// 桥梁数
	private LinearLayout liner_upload_picture;
	private EditText et_insurance_date,et_insurance_end,et_check_date,et_check_end,et_weight,et_car_number;
	private SmartImageView iv_driver_back, iv_car_head, iv_car_foot,
			iv_car_body, iv_insurance_pic;
	/**
	 * Passed to GetDataThread as the request object and then replaced by the AddCarData that comes
	 * back in mHandlerSave. Its licence image fields are forwarded to CarRegisterActivityNew.
	 */
	private AddCarData mData = new AddCarData();
	private boolean ispicture = false;

	private ProgressDialog mDialog;
	/**
	 * Set to "10" or "20" by the fuel radio group. It stays empty until a choice is made and is
	 * passed unchanged into the upload URL; bridgeNum works the same way for the axle group.
	 */
	private String oilType = "";
	private String bridgeNum = "";
	/**
	 * Image paths for the six slots in upload order: licence front, licence back, head, tail,
	 * body, insurance. Each is filled by onActivityResult; an empty value means nothing was
	 * picked, and the confirm button rejects an empty slot 1 or 2.
	 */
	private String picPath1 = "";
	private String picPath2 = "";
	private String picPath3 = "";
	private String picPath4 = "";
	private String picPath5 = "";
	private String picPath6 = "";
	/**
	 * Static, so it is computed once when the class loads. init() uses it as the camera output
	 * file only when type matches none of the six slot codes.
	 */
	public static final String PIC_PATH = Environment
			.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
			+ File.separator + String.valueOf(System.currentTimeMillis()) + ".jpg";
	/**
	 * Per-instance prefix, fixed when the activity is first created and kept across recreation. init() and onActivityResult both
	 * append the same "01".."06" suffix to it, so the file the camera writes is the file later
	 * read back for that slot.
	 */
	public String PIC_URL_TEMP = Environment
			.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
			+ File.separator + String.valueOf(System.currentTimeMillis());
	/**
	 * Gallery/camera chooser. It is rebuilt on every tile tap and dismissed by init() or cancle().
	 */
	private GeneralDialogPhoto diglogPhone;
	/**
	 * The two request codes let onActivityResult tell a gallery pick from a camera shot.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	/**
	 * Path of the last processed image, for either source. It is also the first argument of the
	 * upload URL builder.
	 */
	private String selectedImagePath = "";
	/**
	 * Slot code ("XSZZM", "XSZFM", "CT", "CW", "CS", "BX") set by a tile tap. init() reads it to
	 * choose the camera file and onActivityResult reads it to choose the slot, so it is saved in
	 * the instance state, as the camera app may outlive this activity.
	 */
	private String type = "";
	private UpLoadThread mThreadPicture;
	private GetDataThread mGetDataThread;
	/**
	 * picList and picName are parallel six-entry lists. The name at index i is the form field for
	 * path i, or "" when that path is empty.
	 */
	private ArrayList<String> picList = new ArrayList<String>();
	private ArrayList<String> picName = new ArrayList<String>();
	/**
	 * "1" means camera and "2" means gallery. Each chooser button sets it before it may call
	 * init(), which branches on it.
	 */
	private String primissionType = "";
	/**
	 * Picks what the confirm button does: false submits the plate, true uploads the photos. It is
	 * set to true only by the prompt's right button.
	 */
	private boolean isShow = false;
	private String carNumber;
    /**
     * Comes from the "addFormType" intent extra and is then changed by the business-type selector
     * ("10" or "20"). The prompt's right button uses it to pick the next registration screen.
     */
    private String addFormType;
    private LinearLayout liner_select_type;
    private RadioGroup rg_bussiness_type;
    private RadioButton rb_bg,rb_normal;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		// The title's right button is hidden in initView but still wired up. It opens
		// CarRegisterActivity with enterType "2" and the current plate, then closes this screen.
		case R.id.tv_title_right:
			Intent intent2 = new Intent(this, CarRegisterActivity.class);
			intent2.putExtra("enterType", "2");
			intent2.putExtra("carNumber",carNumber);
			startActivity(intent2);
			finish();
			break;
		case R.id.iv_driver_card:// 行驶证正面
			type = "XSZZM";
			showDialog();
			break;
		case R.id.btn_sure:
			 // The plate is required for both submit and upload; an empty field shows a toast and
			 // does nothing else.
			 carNumber = et_car_number.getText().toString();
			if ("".equals(carNumber)) {
				Tools.showToast(this, "请输入车牌号");
				break;
			}
			// Names are added in slot order. A missing front photo, or a front photo without a
			// back photo, shows a toast and returns before any upload. The optional slots get ""
			// as a placeholder, so with front, back and body set the names are [imagepath,
			// imagepathXszfm, "", "", imagepathCs, ""].
			if (isShow) {
				picName.clear();
				if (picPath1 != null && !"".equals(picPath1.trim())) {
					picName.add("imagepath");
					if (picPath2 != null && !"".equals(picPath2.trim())) {
						picName.add("imagepathXszfm");
					} else {
						picName.add("");
						Tools.showToast(this, "请上传行驶证反面照片");
						return;
					}
				} else {
					picName.add("");
					Tools.showToast(this, "请上传行驶证正面照片");
					return;
				}
				if (picPath3 != null && !"".equals(picPath3.trim())) {
					picName.add("imagepathCt");
				} else {
					picName.add("");
				}
				if (picPath4 != null && !"".equals(picPath4.trim())) {
					picName.add("imagepathCw");
				} else {
					picName.add("");
				}
				if (picPath5 != null && !"".equals(picPath5.trim())) {
					picName.add("imagepathCs");
				} else {
					picName.add("");
				}
				if (picPath6 != null && !"".equals(picPath6.trim())) {
					picName.add("imagepathBx");
				} else {
					picName.add("");
				}
				// All six paths are added, empty ones too, because upLoadPhoto reads picList
				// indexes 0 to 5 without checking.
				picList.clear();
				picList.add(picPath1);
				picList.add(picPath2);
				picList.add(picPath3);
				picList.add(picPath4);
				picList.add(picPath5);
				picList.add(picPath6);
				upLoadPhoto();
			} else {
				submmitInfo(carNumber);
			}
			break;

		// Hides the keyboard, then opens a year/month/day picker seeded with the field's current
		// text, unless this field opened one less than 1000 ms ago. The other three date cases
		// work the same way with their own stamps.
		case R.id.et_insurance_date:
		    hideinput( et_insurance_date);
			long currentTime2 = Calendar.getInstance().getTimeInMillis();
			if(currentTime2 - lastEndtime2>=1000){
				lastEndtime2 = currentTime2;
			DateTimePickDialogUtilYear dateTimePicKDialog2 = new DateTimePickDialogUtilYear(
					AddNewCarActivity.this, et_insurance_date.getText().toString());
			dateTimePicKDialog2.dateTimePicKDialog(et_insurance_date);
			}
			break;
		case R.id.et_insurance_date_end:
		    hideinput( et_insurance_end);
			long currentTime1 = Calendar.getInstance().getTimeInMillis();
			if(currentTime1 - lastEndtime1>=1000){
				lastEndtime1 = currentTime1;
			DateTimePickDialogUtilYear dateTimePicKDialog1 = new DateTimePickDialogUtilYear(
					AddNewCarActivity.this, et_insurance_end.getText().toString());
			dateTimePicKDialog1.dateTimePicKDialog(et_insurance_end);
			}

			break;
		case R.id.et_check_date:
		    hideinput( et_check_date);
			long currentTime = Calendar.getInstance().getTimeInMillis();
			if(currentTime - lastStarttime1>=1000){
				lastStarttime1 = currentTime;
			DateTimePickDialogUtilYear dateTimePicKDialog = new DateTimePickDialogUtilYear(
					AddNewCarActivity.this, et_check_date.getText().toString());
			dateTimePicKDialog.dateTimePicKDialog(et_check_date);
			}

			break;
		case R.id.et_check_date_end:
		    hideinput( et_check_end);
			long currentTime3 = Calendar.getInstance().getTimeInMillis();
			if(currentTime3 - lastStarttime2>=1000){
				lastStarttime2 = currentTime3;
			DateTimePickDialogUtilYear dateTimePicKDialog3 = new DateTimePickDialogUtilYear(
					AddNewCarActivity.this, et_check_end.getText().toString());
			dateTimePicKDialog3.dateTimePicKDialog(et_check_end);
			}
			break;
		case R.id.iv_driver_back:// 行驶证反面
			type = "XSZFM";
			showDialog();
			break;
		case R.id.iv_car_head:// 车头照片
			type = "CT";
			showDialog();
			break;
		case R.id.iv_car_foot:// 车尾照片
			type = "CW";
			showDialog();
			break;
		case R.id.iv_car_body:// 车身照片
			type = "CS";
			showDialog();
			break;
		case R.id.iv_insurance_pic:// 保险照片
			type = "BX";
			showDialog();
			break;

		default:
			break;
		}
	}

	/**
	 * Prompt shown after a submit whose reply is not linked. The left button hides the upload area
	 * and shows the confirm button again. The right button sets isShow and, when addFormType is
	 * "10", opens CarRegisterActivityNew with the plate and mData's licence images; for any other
	 * value it opens NormalCarRegister with the plate. Both branches finish this activity.
	 */
	private void showDialog(final String content2,String leftBtn,String rightBtn) {
		final GeneralDialogWithImage dialog = new GeneralDialogWithImage(
		this, R.style.Theme_GeneralDialog);
dialog.setContentTwo(content2);
dialog.setContent("友情提示");
dialog.showBottom();
dialog.setImage(R.drawable.dialogmax);
dialog.showLeftButton(leftBtn, new OnClickListener() {
	@Override
	public void onClick(View v) {
				liner_upload_picture.setVisibility(View.GONE);
				btn_sure.setVisibility(View.VISIBLE);
		dialog.dismiss();
	}
});
dialog.showRightButton(rightBtn, new OnClickListener() {
	@Override
	public void onClick(View v) {
		dialog.dismiss();	
		isShow = true;
		if ("10".equals(addFormType)) {
		carNumber = et_car_number.getText().toString();
		Intent intent = new Intent(AddNewCarActivity.this,
				CarRegisterActivityNew.class);
				intent.putExtra("enterType", "2");
				intent.putExtra("carNumber",carNumber);
				// mData is the reply object set in mHandlerSave, so the licence image extras are
				// added only when a reply was parsed.
				if(mData != null){
					intent.putExtra("travelLicenseImg", mData.getTravelLicenseImg());
					intent.putExtra("drivingLicenseBackImg", mData.getDrivingLicenseBackImg());
				}
		startActivity(intent);
		finish();	
		} else {
			carNumber = et_car_number.getText().toString();
			Intent intent = new Intent(AddNewCarActivity.this,
					NormalCarRegister.class);
			intent.putExtra("enterType", "2");
			intent.putExtra("carNumber", carNumber);
			startActivity(intent);
			finish();
		}
	}
});
dialog.dissmissDialog(new OnClickListener() {
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
});
// Calls show() only when the dialog is not already visible.
if(!dialog.isShowing()){
	dialog.show();
}
	}
	
	/**
	 * A request that is still running makes this return at once, so repeated taps send only one
	 * submit. A thread that is alive but not running is interrupted and replaced. When offline,
	 * what=4 is posted with no obj, which mHandlerSave's default branch handles by only dismissing
	 * the progress dialog.
	 */
	private void submmitInfo(String carNumber) {
		if (Tools.isNetworkConnected(this)) {
			if (mGetDataThread != null && mGetDataThread.isRunning()) {
				return;
			}
			if (mGetDataThread != null && mGetDataThread.isAlive()) {
				mGetDataThread.interrupt();
				mGetDataThread = null;
			}
			String url = Config.getInstance().getURL_getAddCar(carNumber);
			mGetDataThread = new GetDataThread(this, mHandlerSave, url, mData);
			mGetDataThread.start();
		} else {
			mHandlerSave.sendEmptyMessage(4);
		}
	}

	/**
	 * Built on the main thread during construction, so it runs its messages on the UI thread. The
	 * progress dialog is dismissed first for every message. 1001 carries an AddCarData: a relation
	 * flag of "10" means already linked, so it finishes; any other flag asks about uploading
	 * licence photos. Any other message shows obj as a toast when it is present.
	 */
	private Handler mHandlerSave = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 1001:
				dismissProgressDialog();
				mData = (AddCarData) msg.obj;
				if (mData != null) {
					if ("10".equals(mData.getIsRelation())) {
						Tools.showToast(AddNewCarActivity.this, "保存成功");
						liner_upload_picture.setVisibility(View.GONE);
						btn_sure.setVisibility(View.VISIBLE);
						finish();
					} else {
						showDialog("该车是新车，需要传行驶证照片","否", "是");
					}
				}
				break;
			case 1002:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(AddNewCarActivity.this, msg.obj.toString());
				}
				break;
			default:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(AddNewCarActivity.this, msg.obj.toString());
				}
				break;
			}
		}
	};

	/**
	 * needPermissions (declared in the base activity) is set to the permissions of the chosen
	 * source before checkPermissions runs. The camera asks for camera and storage, the gallery
	 * only for storage read. init() is called directly here only when checkPermissions returns
	 * true.
	 */
	private void showDialog() {
		diglogPhone = new GeneralDialogPhoto(
				AddNewCarActivity.this, R.style.Theme_GeneralDialog);
		diglogPhone.show();
		diglogPhone.showFirstButton("手机相册", new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				needPermissions = new String[]{
						Manifest.permission.READ_EXTERNAL_STORAGE
				};
				boolean isNeedCheck = checkPermissions(needPermissions);
				primissionType="2";
				if (isNeedCheck) {
					init();
				}
			}
		});
		diglogPhone.showSecondButton("相机拍照", new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				needPermissions = new String[]{
						Manifest.permission.CAMERA,
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE
				};
				boolean isNeedCheck = checkPermissions(needPermissions);
				primissionType="1";
				if (isNeedCheck) {
					init();
				}
			}
		});
		diglogPhone.showThreeButton("取消", new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				diglogPhone.dismiss();
			}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			PIC_URL_TEMP = savedInstanceState.getString("PIC_URL_TEMP", PIC_URL_TEMP);
			type = savedInstanceState.getString("type", type);
		}
		setContentView(R.layout.activity_add_new_car);
		initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("PIC_URL_TEMP", PIC_URL_TEMP);
		outState.putString("type", type);
	}

	/**
	 * Finds and wires every view. The date fields get both click and focus listeners because the
	 * first tap on an EditText may only give it focus.
	 */
	private void initView() {
		mDialog = Tools.createProgressDialog(this);
		dismissProgressDialog();
		ImageView iv_left = (ImageView) findViewById(R.id.iv_title_left);
		iv_left.setBackgroundResource(R.drawable.service);
		RelativeLayout rlayout_back = (RelativeLayout) findViewById(R.id.rlayout_back);
		tv_activity = (Button) findViewById(R.id.tv_title_right);
		tv_activity.setVisibility(View.GONE);
		this.iv_left = (ImageView) findViewById(R.id.iv_left);
		this.iv_left.setOnClickListener(this);
		this.iv_left.setVisibility(View.VISIBLE);
		rlayout_back.setOnClickListener(this);
		tv_activity.setOnClickListener(this);
		
		liner_upload_picture = (LinearLayout) findViewById(R.id.liner_upload_picture);
		tv = (TextView) findViewById(R.id.tv_title_content);
		tv.setText("新增车辆");
		addFormType =  getIntent().getStringExtra("addFormType");
		et_car_number = (EditText) findViewById(R.id.et_car_number);
		iv_driver_card = (SmartImageView) findViewById(R.id.iv_driver_card);
		btn_sure = (TextView) findViewById(R.id.btn_sure);
		iv_driver_card.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
		rg_ranliao_type = (RadioGroup) findViewById(R.id.rg_ranliao_type);
		rg_qiaoshu_type = (RadioGroup) findViewById(R.id.rg_qiaoshu_type);
		et_weight = (EditText) findViewById(R.id.et_weight);
		iv_driver_back = (SmartImageView) findViewById(R.id.iv_driver_back);
		iv_car_head = (SmartImageView) findViewById(R.id.iv_car_head);
		iv_car_foot = (SmartImageView) findViewById(R.id.iv_car_foot);
		iv_car_body = (SmartImageView) findViewById(R.id.iv_car_body);
		iv_insurance_pic = (SmartImageView) findViewById(R.id.iv_insurance_pic);
		iv_driver_back.setOnClickListener(this);
		iv_car_head.setOnClickListener(this);
		iv_car_foot.setOnClickListener(this);
		iv_car_body.setOnClickListener(this);
		iv_insurance_pic.setOnClickListener(this);

		// 燃料类型监听
		rg_ranliao_type.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_rl_left) {
					oilType = "10";
				} else if (checkedId == R.id.rb_rl_right) {
					oilType = "20";

				}
			}
		});
		// 桥梁数监听
		rg_qiaoshu_type.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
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

		et_insurance_date.setOnClickListener(this);
		// On gaining focus this does the same as the click case, then clears focus so that a later
		// tap focuses the field again and fires once more.
		et_insurance_date.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
				    hideinput( et_insurance_date);
					long currentTime2 = Calendar.getInstance().getTimeInMillis();
					if(currentTime2 - lastEndtime2>=1000){
						lastEndtime2 = currentTime2;
					DateTimePickDialogUtilYear dateTimePicKDialog = new DateTimePickDialogUtilYear(
							AddNewCarActivity.this, et_insurance_date.getText().toString());
					dateTimePicKDialog.dateTimePicKDialog(et_insurance_date);
					}
					et_insurance_date.clearFocus();
				}
			}
		});
		et_insurance_end.setOnClickListener(this);
		et_insurance_end.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
				    hideinput( et_insurance_end);
					long currentTime = Calendar.getInstance().getTimeInMillis();
					if(currentTime - lastEndtime1>=1000){
						lastEndtime1 = currentTime;
					DateTimePickDialogUtilYear dateTimePicKDialog = new DateTimePickDialogUtilYear(
							AddNewCarActivity.this, et_insurance_end.getText().toString());
					dateTimePicKDialog.dateTimePicKDialog(et_insurance_end);
					}
					et_insurance_end.clearFocus();
				}
			}
		});
		et_check_date.setOnClickListener(this);
		et_check_date.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
				    hideinput( et_check_date);
					long currentTime = Calendar.getInstance().getTimeInMillis();
					if(currentTime - lastStarttime1>=1000){
						lastStarttime1 = currentTime;
					DateTimePickDialogUtilYear dateTimePicKDialog = new DateTimePickDialogUtilYear(
							AddNewCarActivity.this, et_check_date.getText().toString());
					dateTimePicKDialog.dateTimePicKDialog(et_check_date);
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
				    hideinput( et_check_end);
					long currentTime = Calendar.getInstance().getTimeInMillis();
					if(currentTime - lastStarttime2>=1000){
						lastStarttime2 = currentTime;
					DateTimePickDialogUtilYear dateTimePicKDialog = new DateTimePickDialogUtilYear(
							AddNewCarActivity.this, et_check_end.getText().toString());
					dateTimePicKDialog.dateTimePicKDialog(et_check_end);
					}
					et_check_end.clearFocus();
				}
			}
		});
		addFormType =  getIntent().getStringExtra("addFormType");
		liner_select_type = (LinearLayout) findViewById(R.id.liner_select_type);
		rg_bussiness_type = (RadioGroup) findViewById(R.id.rg_bussiness_type);
		rb_bg = (RadioButton) findViewById(R.id.rb_bg);
		rb_normal = (RadioButton) findViewById(R.id.rb_normal);
		// "30" shows the business-type selector with rb_bg checked and sets addFormType to "10" to
		// match that choice. Any other value hides the selector and leaves the extra as it is,
		// which is null when the intent has none.
		if("30".equals(addFormType)){
			liner_select_type.setVisibility(View.VISIBLE);	
			rb_bg.setChecked(true);
			addFormType = "10";
		}else{
			liner_select_type.setVisibility(View.GONE);	
		}
		rg_bussiness_type.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_bg) {
					addFormType = "10";
				} else if (checkedId == R.id.rb_normal) {
					addFormType = "20";
				}
			}
		});
	}
	/**
	 * Hides the soft keyboard tied to the given field's window, so it does not appear behind the
	 * picker.
	 */
	private void hideinput(EditText et) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mGetDataThread != null && mGetDataThread.isAlive()) {
			mGetDataThread.interrupt();
			mGetDataThread = null;
		}
	}

	/**
	 * Unlike submmitInfo, this interrupts any upload thread that is still alive and starts a new
	 * one. The plate is sent as userId. Each non-empty date has its year and month markers
	 * replaced by "-" and its day marker removed, so Y年M月D日 becomes Y-M-D.
	 */
	private void upLoadPhoto() {
		if (Tools.isNetworkConnected(this)) {
			if (mThreadPicture != null && mThreadPicture.isAlive()) {
				mThreadPicture.interrupt();
				mThreadPicture = null;
			}
			String userId = et_car_number.getText().toString();
			String weight = et_weight.getText().toString();
			String startDate = (et_insurance_date.getText().toString());
			if (!"".equals(startDate)) {
				startDate = startDate.replace("年", "-").replace("月", "-")
						.replace("日", "");
			}
			String endDate = (et_insurance_end.getText().toString());
			if (!"".equals(endDate)) {
				endDate = endDate.replace("年", "-").replace("月", "-")
						.replace("日", "");
			}
			String startCheckDate = (et_check_date.getText().toString());
			if (!"".equals(startCheckDate)) {
				startCheckDate = startCheckDate.replace("年", "-")
						.replace("月", "-").replace("日", "");
			}
			String endCheckDate = (et_check_end.getText().toString());
			if (!"".equals(endCheckDate)) {
				endCheckDate = endCheckDate.replace("年", "-").replace("月", "-")
						.replace("日", "");
			}
			// Every form value and the six slot paths go into the upload URL; picList must hold
			// six entries here, which the confirm button ensures.
			String url = Config.getInstance().TBUpImage(selectedImagePath,
					userId, oilType, bridgeNum, weight, startDate, endDate,
					startCheckDate, endCheckDate, picList.get(0),
					picList.get(1), picList.get(2), picList.get(3),
					picList.get(4), picList.get(5));
			showProgressDialog();
			// The thread gets the parallel path and field-name lists and reports to
			// mHandlerPicture.
			mThreadPicture = new UpLoadThread(picList, picName, url,
					mHandlerPicture);
			showProgressDialog();
			mThreadPicture.start();
		} else {
			// Offline case: what=4 is posted with no obj and is handled by case 4.
			mHandlerPicture.sendEmptyMessage(4);
		}
	}

	/**
	 * Case 6 carries a JSON string that Gson parses into BaseData. A result of "true" means
	 * success, so it toasts and finishes; otherwise the server's errorstr is shown. Cases 4 and 7
	 * show obj as text, and any other code shows a fixed toast.
	 */
	private Handler mHandlerPicture = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 6:
				BaseData baseData = new Gson().fromJson(msg.obj.toString(),
						BaseData.class);
				if (baseData != null) {
					if ("true".equals(baseData.getResult())) {
						Tools.showToast(AddNewCarActivity.this, "图片上传成功");
						finish();
					} else {
						Tools.showToast(AddNewCarActivity.this,
								baseData.getErrorstr());
					}
				}
				break;
			case 4:
				Tools.showToast(AddNewCarActivity.this, (String) msg.obj);
				break;
			case 7:
				Tools.showToast(AddNewCarActivity.this, (String) msg.obj);
				break;
			default:
				Tools.showToast(AddNewCarActivity.this, "55555555555");
			}
		}
	};

	/**
	 * Both helpers are null-guarded because they may run before initView creates mDialog.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 0) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		ispicture = true;
		switch (requestCode) {

		// The gallery returns a content URI. It is resolved to a file path, and that file is
		// compressed by compressImageTake at quality 80 into a cache copy, whose path is kept.
		case IMAGE_REQUEST_CODE:
			selectedImagePath = PicUtils.getPath(data.getData(),
					AddNewCarActivity.this);
			try {
				Bitmap bitmap;
				String sourcePath = selectedImagePath;
				selectedImagePath = new File(getCacheDir(), System.currentTimeMillis() + ".jpg").getPath();
				bitmap = PicUtils.compressImageTake(sourcePath,
						selectedImagePath, 80);
				// type decides the slot, and both the tile bitmap and the slot path use the
				// compressed cache copy, not the gallery original.
				if ("XSZZM".equals(type)) {// 行驶证正面
					picPath1 = selectedImagePath;
					iv_driver_card.setImageBitmap(bitmap);
				} else if ("XSZFM".equals(type)) {// 行驶证反面
					iv_driver_back.setImageBitmap(bitmap);
					picPath2 = selectedImagePath;
				} else if ("CT".equals(type)) {// 车头
					iv_car_head.setImageBitmap(bitmap);
					picPath3 = selectedImagePath;
				} else if ("CW".equals(type)) {// 车尾
					iv_car_foot.setImageBitmap(bitmap);
					picPath4 = selectedImagePath;
				} else if ("CS".equals(type)) {// 车身
					iv_car_body.setImageBitmap(bitmap);
					picPath5 = selectedImagePath;
				} else if ("BX".equals(type)) {// 保险
					picPath6 = selectedImagePath;
					iv_insurance_pic.setImageBitmap(bitmap);
				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Tools.showToast(this, "图片读取失败，请重新选择");
			}

			break;
		// Reads the file init() told the camera to write (PIC_URL_TEMP plus the slot suffix) and
		// compresses it in place at quality 80. For example, type "CW" reads and rewrites
		// PIC_URL_TEMP + "04.jpg" and stores it in picPath4. A missing file only logs the stack
		// trace and leaves the slot unchanged.
		case CAMERA_REQUEST_CODE:
			try {
				if ("XSZZM".equals(type)) {// 行驶证正面
					selectedImagePath = PIC_URL_TEMP + "01.jpg";
					Bitmap bitmap = PicUtils.compressImageTake(
							selectedImagePath, selectedImagePath, 80);
					iv_driver_card.setImageBitmap(bitmap);
					picPath1 = PIC_URL_TEMP + "01.jpg";
				} else if ("XSZFM".equals(type)) {// 行驶证反面
					selectedImagePath = PIC_URL_TEMP + "02.jpg";
					Bitmap bitmap = PicUtils.compressImageTake(
							selectedImagePath, selectedImagePath, 80);
					picPath2 = PIC_URL_TEMP + "02.jpg";
					iv_driver_back.setImageBitmap(bitmap);
				} else if ("CT".equals(type)) {// 车头
					selectedImagePath = PIC_URL_TEMP + "03.jpg";
					Bitmap bitmap = PicUtils.compressImageTake(
							selectedImagePath, selectedImagePath, 80);
					picPath3 = PIC_URL_TEMP + "03.jpg";
					iv_car_head.setImageBitmap(bitmap);
				} else if ("CW".equals(type)) {// 车尾
					selectedImagePath = PIC_URL_TEMP + "04.jpg";
					Bitmap bitmap = PicUtils.compressImageTake(
							selectedImagePath, selectedImagePath, 80);
					picPath4 = PIC_URL_TEMP + "04.jpg";
					iv_car_foot.setImageBitmap(bitmap);
				} else if ("CS".equals(type)) {// 车身
					selectedImagePath = PIC_URL_TEMP + "05.jpg";
					Bitmap bitmap = PicUtils.compressImageTake(
							selectedImagePath, selectedImagePath, 80);
					picPath5 = PIC_URL_TEMP + "05.jpg";
					iv_car_body.setImageBitmap(bitmap);
				} else if ("BX".equals(type)) {// 保险
					selectedImagePath = PIC_URL_TEMP + "06.jpg";
					Bitmap bitmap = PicUtils.compressImageTake(
							selectedImagePath, selectedImagePath, 80);
					picPath6 = PIC_URL_TEMP + "06.jpg";
					iv_insurance_pic.setImageBitmap(bitmap);
				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void init() {
		if ("1".equals(primissionType)) {
			// 拍照
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File file = new File(PIC_PATH);
			if (type.equals("XSZZM")) {
				file = new File(PIC_URL_TEMP + "01.jpg");
			} else if (type.equals("XSZFM")) {
				file = new File(PIC_URL_TEMP + "02.jpg");
			} else if (type.equals("CT")) {
				file = new File(PIC_URL_TEMP + "03.jpg");
			} else if (type.equals("CW")) {
				file = new File(PIC_URL_TEMP + "04.jpg");
			} else if (type.equals("CS")) {
				file = new File(PIC_URL_TEMP + "05.jpg");
			} else if (type.equals("BX")) {
				file = new File(PIC_URL_TEMP + "06.jpg");
			}
			file.getParentFile().mkdirs();
			if (Build.VERSION.SDK_INT > 23
					&& getApplicationInfo().targetSdkVersion > 23) {
				Uri uriForFile = FileProvider.getUriForFile(this,
						getApplicationContext().getPackageName() + ".provider",
						file);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
			} else {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			}

			this.startActivityForResult(intent, CAMERA_REQUEST_CODE);
		} else if ("2".equals(primissionType)) {
			// 从相册取图片
			Intent picture = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			picture.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
	
			this.startActivityForResult(picture, IMAGE_REQUEST_CODE);
		}
		diglogPhone.dismiss();
	}

	@Override
	public void cancle() {
		diglogPhone.dismiss();
	}
}
