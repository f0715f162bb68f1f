/*
 * Collects a vehicle's certification details and photos and submits them in one save request.
 * initView binds the form and, depending on the intent's enterType, starts background
 * GetDataThread requests whose replies arrive on Handlers that fill the form and the popup option
 * lists. A photo tile first records its slot code in the shared type field; the chooser dialog,
 * the permission check, init, onActivityResult, upLoadPhoto and mHandlerPicture all read that
 * field, so it has to be set before the chooser opens. Selection fields share one PopupWindow and
 * one adapter, and selectType decides which list they show. The confirm button checks the fields
 * in a fixed order, then submmitInfo sends everything, and mHandlerSave stores the plate,
 * broadcasts a refresh and closes the screen.
 */
package com.brinevan.logistics.activity;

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
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 车辆认证的界面.
 */

public class CarRegisterActivityNew extends CheckPermissionsActivity implements OnClickListener {
	/**
	 * Preferences wrapper: it supplies the user name sent with the save and stores the current
	 * vehicle plate after a save or a vehicle change.
	 */
	private PrefsUtils prefsUtils;
	private TextView tv_change_car, tv;
	private ImageView iv_left;
	private EditText et_car_number, et_weight, et_insurance_date, et_insurance_end, et_check_date, et_check_end,
			et_vehicle_color, et_car_type, et_car_release, et_register_date, et_car_bottom, et_car_height, et_gps_name;
	private EditText et_engine_number, et_identify_number, et_brand_number, et_another_carnumber;
	private EditText et_car_weight, et_egine_type, et_cardriver_name, et_car_idcard, et_cardriver_number;
	private EditText et_car_identifition, et_oil_type, et_road_card, et_cj_number;
	private EditText et_service_company, et_belone_company, et_car_color;

	/**
	 * Form values copied out of the fields only when the confirm button is pressed. carNumber is
	 * also worked out again before each photo upload.
	 */
	private String carNumber, freightQty, insuranceStartDate, insuranceEndDate, inspectionStartDate, inspectionEndDate;
	/**
	 * bridgeNum is set to "10" or "20" by its radio group. oilType has two writers: the fuel radio
	 * group writes "10" or "20", and the fuel popup writes "PE", "DI", "NE" or "NG". Whichever
	 * runs last is the value that gets submitted.
	 */
	private String bridgeNum = "", oilType = "", vehicleBottomHigh, vehicleCarriageHigh, vehicleLogisticsStatus;
	/**
	 * Photo paths returned by upload replies in mHandlerPicture, one field per slot code. Some are
	 * also filled from loaded data, and all are sent with the save request.
	 */
	private String drivingLicensePhoto = "", drivingLicenseBackphoto = "", headPhoto = "", bodyPhoto = "",
			tailPhoto = "", insurancePhoto = "", roadPermitPhoto, carRegisterImg = "",

			bodyDrivingImg, bodyDrivingBackImg, environmentPhoto2, businessLicensePhoto;

	/**
	 * Plate and VIN taken from an "XSZ" upload reply and passed to the save request along with the
	 * typed values.
	 */
	private String returnCarNumber = "", returnVin = "";

	/**
	 * Image paths passed in the intent when enterType is "2"; they are only used to preview the
	 * two licence tiles.
	 */
	private String travelLicenseImg, drivingLicenseBackImg;

	/**
	 * Set to "1" or "0" by their radio groups or by loaded data. While either one is still empty,
	 * validation stops the submit.
	 */
	private String ifSpareParts = "", ifOffEquipment = "";

	private TextView btn_sure;

	private TextView tv_car_number;

	private SmartImageView iv_car_card, iv_car_card_back, iv_eviroment_two, iv_car_head, iv_car_foot, iv_car_body,
			iv_insurance_pic, iv_iv_transport_pic, iv_register_pic, iv_another_pic, iv_anonter_back, iv_company_card;
	private ImageView iv_two, iv_one, iv_eight, iv_nine, iv_seven, iv_error_two, iv_ten, iv_another, iv_another_two,
			iv_eleven;

	/**
	 * Option lists from the loaded authentication data. Myadapter reads them directly whenever
	 * selectType picks them.
	 */
	private ArrayList<IdentificationData.vehicleColourList> vehicleColourList;
	private ArrayList<IdentificationData.tailgateList> tailgateList;
	private ArrayList<IdentificationData.emissionList> emissionList;

	/**
	 * Receives the parsed reply of the save request run by submmitInfo.
	 */
	private BaseData mData = new BaseData();
	private RadioButton rb_dangerous_left, rb_dangerous_right, rb_qs_left, rb_qs_right, rb_rl_right, rb_rl_left,
			rb_device_left, rb_device_right, rb_road_left, rb_road_right;
	private RadioButton rb_left_follow, rb_right_follow;
	private ProgressDialog mDialog;
	private RadioGroup rg_dangerous_type, rg_ranliao_type, rg_qiaoshu_type, rg_left_follow, rg_device_type,
			rg_road_type;
	/**
	 * The latest loaded authentication or vehicle data, replaced by each successful reply. The
	 * big-picture viewer and the plate lookup both read it.
	 */
	private IdentificationData mDataIdentification = new IdentificationData();
	/**
	 * Stays null until it is loaded or a radio button is picked; submission refuses a null or
	 * empty value.
	 */
	private String ifDangerou;
	/**
	 * selectedImagePath is the local file that upLoadPhoto sends. imageurl and driverLicsens hold
	 * loaded licence paths, which the confirm check uses when no new image was picked.
	 */
	private String selectedImagePath = "", imageurl = "", driverLicsens = "";
	private SmartImageView mImageView;
	/**
	 * Full-screen image dialog built in initView; tapping its content closes it.
	 */
	private Dialog dialog;

	/**
	 * Slot code of the photo being handled, such as "XSZ" or "CT". It is set by a tile click and
	 * read by the chooser, init, onActivityResult, upLoadPhoto and the upload reply. It is also
	 * kept in the saved instance state.
	 */
	private String type = "";

	/**
	 * Capture file used by init when type matches none of its branches.
	 */
	public static final String PIC_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
			+ File.separator + String.valueOf(System.currentTimeMillis()) + ".jpg";
	/**
	 * 拍照临时文件路径前缀,以创建时的时间命名
	 */
	public String PIC_URL_TEMP = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
			+ File.separator + String.valueOf(System.currentTimeMillis());
	// 拍照、本地选择
	private final static int IMAGE_REQUEST_CODE = 0;
	/**
	 * Request codes 0 (gallery) and 1 (camera) are handled in onActivityResult along with 700
	 * (vehicle change). takePhoto uses 1112.
	 */
	private final static int CAMERA_REQUEST_CODE = 1;
	/**
	 * "1" means camera and "2" means gallery. It is written before init runs, and init branches on
	 * it.
	 */
	private String permission = "";
	/**
	 * mThread carries the load requests from getIdentification and getCarInfo. mGetDataThread
	 * carries the save request and is the one onDestroy interrupts.
	 */
	private GetDataThread mThread, mGetDataThread;
	private UpLoadThread mThreadPicture;
	/**
	 * Code values sent with the save request. They come from loaded data or a popup choice, and
	 * submmitInfo turns null into "".
	 */
	private String vehicleColour = "", tailgate = "", emission = "";
	// 弹出列表类型: 1:车辆类型 2:排放标准 3:GPS 4:车牌颜色 7:燃油类型 9:车辆颜色
	private String selectType = "", isTow = "";

	/**
	 * One adapter instance serves every popup; its count and rows depend on selectType at the
	 * moment they are asked for.
	 */
	private Myadapter adapter;

	private String driverName = "";
	private LinearLayout liner_register_url, liner_suggestion;
	private TextView tv_change_notice, tv_suggestion;
	/**
	 * Body-colour code. Loaded values "0" to "4" are shown as colour names; a popup choice stores
	 * the item's getCodeSeq. An empty value blocks submission.
	 */
	private String vehicleBodyColor = "";
	private String userName;
	/**
	 * Four fixed fuel labels. Myadapter maps row positions 0 to 3 to the codes PE, DI, NE and NG,
	 * so the order of this list must not change.
	 */
	private ArrayList<String> oiiList;

	/**
	 * Created on first use in showWindow and reused by every selection field afterwards.
	 */
	private PopupWindow statusPopup;

	/**
	 * GPS type code; it comes from loaded data or the GPS popup and is sent with the save request.
	 */
	private String gpsType = "";

	/**
	 * Body-colour options. initView sets this to an empty list so the adapter counts zero rows
	 * until data arrives.
	 */
	private ArrayList<IdentificationData.vehicleBodyColorList> vehicleBodyColorList;

	/**
	 * Handles the vehicle-details reply started by getCarInfo. Only what 1001 with result "true"
	 * fills the form through initCardata. Any other result, or another message code, closes the
	 * progress dialog and shows the reply's text.
	 */
	private Handler mCarHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// mDialog is null once onDestroy ran, so a late reply is dropped.
			if (mDialog == null) {
				return;
			}
			switch (msg.what) {
			case 1001:
				dismissProgressDialog();
				// The details replace the stored data object, so the big-picture viewer and later
				// plate lookups use this vehicle's paths.
				mDataIdentification = (IdentificationData) msg.obj;
				if ("true".equals(mDataIdentification.getResult())) {
					initCardata(mDataIdentification);
				} else {
					Tools.showToastNew(CarRegisterActivityNew.this, mDataIdentification.getErrorstr());
				}
				break;
			case 1002:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(CarRegisterActivityNew.this, msg.obj.toString());
				}
				break;
			default:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(CarRegisterActivityNew.this, msg.obj.toString());
				}
				break;
			}
		}
	};

	/**
	 * Handles the authentication reply from getIdentification, and the offline message from either
	 * load method. A 1001 reply goes to initdata without checking its result field. Any other code
	 * shows msg.obj as a toast if there is one.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// mDialog is null once onDestroy ran, so a late reply is dropped.
			if (mDialog == null) {
				return;
			}
			switch (msg.what) {
			case 1001:
				dismissProgressDialog();
				mDataIdentification = (IdentificationData) msg.obj;
				Log.i("test", "testHttpPost ... onResponse() response=" + mDataIdentification.getVehicleWeight());
				initdata(mDataIdentification);
				break;
			case 1002:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(CarRegisterActivityNew.this, msg.obj.toString());
				}
				break;
			default:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(CarRegisterActivityNew.this, msg.obj.toString());
				}
				break;
			}
		}
	};

	/**
	 * Handles the save reply. It closes the progress dialog and clears mThread for every code
	 * before switching.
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
			// A successful save stores the plate as the current vehicle and broadcasts a refresh
			// action so other screens can reload, then closes this screen.
			case 1001:
				Tools.showToastNew(CarRegisterActivityNew.this, "保存成功");
				prefsUtils.setValue("com.brinevan.logistics.drivevechile", carNumber);
				sendBroadcast(new Intent("com.brinevan.logistics.broadcast.refresh"));
				"2".equals(getIntent().getStringExtra("enterType"));
				finish();
				break;
			case 1002:
				if (msg.obj != null) {
					Tools.showToastNew(CarRegisterActivityNew.this, msg.obj.toString());
				}
				break;
			// The offline message from submmitInfo is sent without an object, so this branch shows
			// no toast for it.
			default:
				if (msg.obj != null) {
					Tools.showToastNew(CarRegisterActivityNew.this, msg.obj.toString());
				}
				break;
			}
		}
	};

	/**
	 * Handles upload replies. Code 6 is success, with a JSON body; 7 is failure, with a text
	 * message; 4 is the offline case posted by upLoadPhoto. The uploader reference is cleared
	 * first so the next upload builds a new thread.
	 */
	private Handler mHandlerPicture = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// mDialog is null once onDestroy ran, so a late reply is dropped.
			if (mDialog == null) {
				return;
			}
			dismissProgressDialog();
			if (mThreadPicture != null) {
				mThreadPicture.interrupt();
				mThreadPicture = null;
			}
			switch (msg.what) {
			// The JSON reply is parsed into IdcardData, and the path for the current slot is
			// stored in that slot's field so submmitInfo sends it. For the first six slots, the
			// tile background is reset and the error marker hidden.
			case 6:
				Gson gson = new Gson();
				Log.d("UpLoadThread", msg.obj.toString());
				IdcardData mIdcardData = gson.fromJson(msg.obj.toString(), IdcardData.class);
				Tools.showToast(CarRegisterActivityNew.this, "图片上传成功");
				if ("XSZ".equals(type)) {
					iv_car_card.setBackgroundResource(R.drawable.icon_add_picture);
					iv_one.setVisibility(View.GONE);
					// The "XSZ" reply also carries recognised licence text. Plate, VIN, brand,
					// engine and register date replace the form values only when they are
					// non-empty, so a partial recognition keeps what the user typed.
					if (mIdcardData != null) {
						String vehicleNumDistinguish = mIdcardData.getVehicleNumDistinguish();
						if (vehicleNumDistinguish != null && !"".equals(vehicleNumDistinguish)) {
							et_car_number.setText(vehicleNumDistinguish);
							tv_car_number.setText(vehicleNumDistinguish);
						}

						String vin = mIdcardData.getVin();
						if (vin != null && !"".equals(vin)) {
							et_identify_number.setText(vin);
						}

						String brand = mIdcardData.getBrand();
						if (brand != null && !"".equals(brand)) {
							et_brand_number.setText(brand);
						}
						String engine = mIdcardData.getEngine();
						if (engine != null && !"".equals(engine)) {
							et_engine_number.setText(engine);
						}

						// Unlike the text fields, these two take the returned values even when
						// they are empty or null.
						returnCarNumber = mIdcardData.getVehicleNumDistinguish();
						returnVin = mIdcardData.getVin();

						String register = mIdcardData.getRegister();
						if (register != null && !"".equals(register)) {
							et_register_date.setText(register);
						}
						drivingLicensePhoto = mIdcardData.getDrivingLicensePhoto();
					}
				} else if ("XSZFM".equals(type)) {
					iv_car_card_back.setBackgroundResource(R.drawable.icon_add_picture);
					iv_two.setVisibility(View.GONE);
					if (mIdcardData != null) {
						// For the back side, the archives number is written into its field
						// whatever value comes back.
						drivingLicenseBackphoto = mIdcardData.getDrivingLicenseBackphoto();
						et_car_identifition.setText(mIdcardData.getArchivesNum());
					}

				} else if ("CT".equals(type)) {
					iv_car_head.setBackgroundResource(R.drawable.icon_add_picture);
					iv_seven.setVisibility(View.GONE);
					if (mIdcardData != null) {
						headPhoto = mIdcardData.getHeadPhoto();
					}
				} else if ("CW".equals(type)) {
					iv_car_foot.setBackgroundResource(R.drawable.icon_add_picture);
					iv_eight.setVisibility(View.GONE);
					if (mIdcardData != null) {
						tailPhoto = mIdcardData.getTailPhoto();
					}
				} else if ("CS".equals(type)) {
					iv_car_body.setBackgroundResource(R.drawable.icon_add_picture);
					iv_nine.setVisibility(View.GONE);
					if (mIdcardData != null) {
						bodyPhoto = mIdcardData.getBodyPhoto();
					}
				} else if ("BX".equals(type)) {
					iv_insurance_pic.setBackgroundResource(R.drawable.icon_add_picture);
					iv_ten.setVisibility(View.GONE);
					if (mIdcardData != null) {
						insurancePhoto = mIdcardData.getInsurancePhoto();
					}
				} else if ("DLYSZ".equals(type)) {
					// From this slot on, only the returned path is stored; the tile and marker are
					// left as they are.
					if (mIdcardData != null) {
						roadPermitPhoto = mIdcardData.getRoadPermitPhoto();
					}
				} else if ("CLDJZ".equals(type)) {
					if (mIdcardData != null) {
						carRegisterImg = mIdcardData.getRegisterPhoto();
					}
				} else if ("GCXSZ".equals(type)) {
					if (mIdcardData != null) {
						bodyDrivingImg = mIdcardData.getBodyDrivingImg();
					}
				} else if ("GCXSZFM".equals(type)) {
					if (mIdcardData != null) {
						bodyDrivingBackImg = mIdcardData.getBodyDrivingBackImg();
					}
				} else if ("HBZ2".equals(type)) {
					if (mIdcardData != null) {
						environmentPhoto2 = mIdcardData.getEnvironmentPhoto2();
					}
				} else if ("YYZZ".equals(type)) {
					if (mIdcardData != null) {
						businessLicensePhoto = mIdcardData.getBusinessLicensePhoto();
					}
				}
				break;
			// Upload failure: the slot's error marker is shown next to the reset tile, and the
			// reply text is shown as a toast. Only this branch handles "CLDJZ" and its iv_eleven
			// marker.
			case 7:
				if ("XSZ".equals(type)) {
					iv_car_card.setBackgroundResource(R.drawable.icon_add_picture);
					iv_one.setVisibility(View.VISIBLE);
				} else if ("XSZFM".equals(type)) {
					iv_car_card_back.setBackgroundResource(R.drawable.icon_add_picture);
					iv_two.setVisibility(View.VISIBLE);
				} else if ("CT".equals(type)) {
					iv_car_head.setBackgroundResource(R.drawable.icon_add_picture);
					iv_seven.setVisibility(View.VISIBLE);
				} else if ("CW".equals(type)) {
					iv_car_foot.setBackgroundResource(R.drawable.icon_add_picture);
					iv_eight.setVisibility(View.VISIBLE);
				} else if ("CS".equals(type)) {
					iv_car_body.setBackgroundResource(R.drawable.icon_add_picture);
					iv_nine.setVisibility(View.VISIBLE);
				} else if ("BX".equals(type)) {
					iv_insurance_pic.setBackgroundResource(R.drawable.icon_add_picture);
					iv_ten.setVisibility(View.VISIBLE);
				} else if ("CLDJZ".equals(type)) {
					iv_register_pic.setBackgroundResource(R.drawable.icon_add_picture);
					iv_eleven.setVisibility(View.VISIBLE);
				}
				Tools.showToast(CarRegisterActivityNew.this, (String) msg.obj);
				break;
			// Offline: the same marker handling as a failure for the first six slots, followed by
			// a fixed no-network toast.
			case 4:
				if ("XSZ".equals(type)) {
					iv_car_card.setBackgroundResource(R.drawable.icon_add_picture);
					iv_one.setVisibility(View.VISIBLE);
				} else if ("XSZFM".equals(type)) {
					iv_car_card_back.setBackgroundResource(R.drawable.icon_add_picture);
					iv_two.setVisibility(View.VISIBLE);
				} else if ("CT".equals(type)) {
					iv_car_head.setBackgroundResource(R.drawable.icon_add_picture);
					iv_seven.setVisibility(View.VISIBLE);
				} else if ("CW".equals(type)) {
					iv_car_foot.setBackgroundResource(R.drawable.icon_add_picture);
					iv_eight.setVisibility(View.VISIBLE);
				} else if ("CS".equals(type)) {
					iv_car_body.setBackgroundResource(R.drawable.icon_add_picture);
					iv_nine.setVisibility(View.VISIBLE);
				} else if ("BX".equals(type)) {
					iv_insurance_pic.setBackgroundResource(R.drawable.icon_add_picture);
					iv_ten.setVisibility(View.VISIBLE);
				}
				Tools.showToast(CarRegisterActivityNew.this, "网络未连接，请连接网络");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The saved prefix and slot code are restored before any view is built. When nothing was
		// saved, the values made at construction are kept.
		if (savedInstanceState != null) {
			PIC_URL_TEMP = savedInstanceState.getString("PIC_URL_TEMP", PIC_URL_TEMP);
			type = savedInstanceState.getString("type", type);
		}
		setContentView(R.layout.activity_car_register_new);
		initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These are the two values the camera branch of onActivityResult needs to rebuild the
		// capture file path.
		outState.putString("PIC_URL_TEMP", PIC_URL_TEMP);
		outState.putString("type", type);
	}

	/**
	 * Time of the last picker opening for each date field, in milliseconds. The focus listener and
	 * the click case of a field share one value, so the second trigger within 1000 ms is skipped.
	 * For example, a tap that opens the picker at t=5000 and a click at t=5400 give 400 < 1000, so
	 * no second picker appears.
	 */
	private long lastStarttime1, lastStarttime2, lastEndtime1, lastEndtime2, lastRegistertime, lastVehicleColortime;

	private String enterType;

	/**
	 * Binds every view and installs every listener, then loads data according to enterType. It
	 * runs once, from onCreate, after setContentView.
	 */
	private void initView() {
		prefsUtils = PrefsUtils.getInstance();
		// The progress dialog is created here. The response handlers treat a null mDialog as a
		// sign that the screen is gone.
		mDialog = Tools.createProgressDialog(CarRegisterActivityNew.this);
		// The stored driver name is passed as the username argument of the save request.
		userName = prefsUtils.getValueFromKey("com.brinevan.driver.name.save");
		ImageView iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
		iv_title_left.setBackgroundResource(R.drawable.service);
		RelativeLayout rlayout_back = (RelativeLayout) this.findViewById(R.id.rlayout_back);
		Button tv_title_right = (Button) this.findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(View.GONE);
		iv_left = (ImageView) this.findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		rlayout_back.setOnClickListener(this);
		tv_title_right.setOnClickListener(this);

		// Decides the loading path: "2" prefills a new vehicle from the intent, "3" loads the
		// details of a plate given in the intent, and anything else loads the driver's current
		// vehicle.
		enterType = getIntent().getStringExtra("enterType");
		tv = (TextView) this.findViewById(R.id.tv_title_content);
		tv_change_car = (TextView) this.findViewById(R.id.tv_change_car);
		tv_change_car.setOnClickListener(this);

		iv_eviroment_two = (SmartImageView) findViewById(R.id.iv_eviroment_two);
		iv_eviroment_two.setOnClickListener(this);
		iv_error_two = (ImageView) findViewById(R.id.iv_error_two);
		et_car_number = (EditText) this.findViewById(R.id.et_car_number);
		iv_car_card = (SmartImageView) this.findViewById(R.id.iv_car_card);
		btn_sure = (TextView) findViewById(R.id.btn_sure);
		tv_car_number = (TextView) this.findViewById(R.id.tv_car_number);
		iv_car_card.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
		iv_car_card_back = (SmartImageView) findViewById(R.id.iv_car_card_back);
		iv_car_card_back.setOnClickListener(this);

		rg_ranliao_type = (RadioGroup) findViewById(R.id.rg_ranliao_type);
		rg_qiaoshu_type = (RadioGroup) findViewById(R.id.rg_qiaoshu_type);
		rb_rl_left = (RadioButton) findViewById(R.id.rb_rl_left);
		rb_rl_right = (RadioButton) findViewById(R.id.rb_rl_right);
		rb_qs_left = (RadioButton) findViewById(R.id.rb_qs_left);
		rb_qs_right = (RadioButton) findViewById(R.id.rb_qs_right);

		et_weight = (EditText) this.findViewById(R.id.et_weight);
		iv_car_head = (SmartImageView) findViewById(R.id.iv_car_head);
		iv_car_foot = (SmartImageView) findViewById(R.id.iv_car_foot);
		iv_car_body = (SmartImageView) findViewById(R.id.iv_car_body);
		iv_insurance_pic = (SmartImageView) findViewById(R.id.iv_insurance);
		iv_car_head.setOnClickListener(this);
		iv_car_foot.setOnClickListener(this);
		iv_car_body.setOnClickListener(this);
		iv_insurance_pic.setOnClickListener(this);
		rg_dangerous_type = (RadioGroup) findViewById(R.id.rg_dangerous_type);
		rb_dangerous_left = (RadioButton) findViewById(R.id.rb_dangerous_left);
		rb_dangerous_right = (RadioButton) findViewById(R.id.rb_dangerous_right);
		et_oil_type = (EditText) findViewById(R.id.et_oil_type);
		et_oil_type.setOnClickListener(CarRegisterActivityNew.this);
		// TYPE_NULL keeps the soft keyboard away, so the field acts like a button that opens the
		// fuel popup.
		et_oil_type.setInputType(InputType.TYPE_NULL);
		et_car_identifition = (EditText) findViewById(R.id.et_car_identifition);
		iv_another_pic = (SmartImageView) findViewById(R.id.iv_another_pic);
		iv_anonter_back = (SmartImageView) findViewById(R.id.iv_anonter_back);
		iv_another = (ImageView) findViewById(R.id.iv_another);
		iv_another_two = (ImageView) findViewById(R.id.iv_another_two);
		iv_another_pic.setOnClickListener(this);
		iv_anonter_back.setOnClickListener(this);
		oiiList = new ArrayList<String>();
		oiiList.add("汽油");
		oiiList.add("柴油");
		oiiList.add("新能源");
		oiiList.add("燃气");

		// selectType has to be written before showWindow so the shared adapter counts and labels
		// the fuel list. The click case in onClick does the same, so either route opens the same
		// list.
		et_oil_type.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					selectType = "7";
					showWindow(et_oil_type);
				}
			}
		});

		// The form-filling methods call setChecked, and a change of check state also runs these
		// listeners, which rewrite the same "1" or "0" values.
		rg_dangerous_type.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_dangerous_left:
					ifDangerou = "1";
					break;
				case R.id.rb_dangerous_right:
					ifDangerou = "0";
					break;
				}
			}
		});
		// Writes "10" or "20" into the same oilType field that the fuel popup sets to letter
		// codes.
		rg_ranliao_type.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_rl_left:
					oilType = "10";
					break;
				case R.id.rb_rl_right:
					oilType = "20";
					break;
				}
			}
		});
		rg_qiaoshu_type.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_qs_left:
					bridgeNum = "10";
					break;
				case R.id.rb_qs_right:
					bridgeNum = "20";
					break;
				}
			}
		});

		et_insurance_date = (EditText) this.findViewById(R.id.et_insurance_date);
		et_insurance_end = (EditText) this.findViewById(R.id.et_insurance_date_end);
		et_check_date = (EditText) this.findViewById(R.id.et_check_date);
		et_check_end = (EditText) this.findViewById(R.id.et_check_date_end);
        // The first tap on an unfocused field only gives it focus, so both the focus listener and
        // onClick open the picker, and the shared timestamp prevents a double open.
        et_insurance_date.setOnClickListener(this);
		et_insurance_date
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							// The keyboard is hidden first. clearFocus afterwards lets the next
							// tap fire the focus listener again.
							hideinput(et_insurance_date);
							long currentTime = Calendar.getInstance()
									.getTimeInMillis();
							if (currentTime - lastEndtime2 >= 1 * 1000) {
								lastEndtime2 = currentTime;
								new DateTimePickDialogUtilYear(
										CarRegisterActivityNew.this,
										et_insurance_date.getText().toString())
										.dateTimePicKDialog(et_insurance_date);
							}
							et_insurance_date.clearFocus();
						}
					}
				});
		et_insurance_end.setOnClickListener(this);
		et_insurance_end
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							hideinput(et_insurance_end);
							long currentTime = Calendar.getInstance()
									.getTimeInMillis();
							if (currentTime - lastEndtime1 >= 1 * 1000) {
								lastEndtime1 = currentTime;
								new DateTimePickDialogUtilYear(CarRegisterActivityNew.this,
										et_insurance_end.getText()
												.toString())
										.dateTimePicKDialog(et_insurance_end);
							}
							et_insurance_end.clearFocus();
						}
					}
				});
		// Despite their names, et_car_height carries vehicleBottomHigh and et_car_bottom carries
		// vehicleCarriageHigh, both when loading and when submitting.
		et_car_bottom = (EditText) this.findViewById(R.id.et_car_bottom);
		et_car_height = (EditText) this.findViewById(R.id.et_car_height);
        et_check_date.setOnClickListener(this);
		et_check_date
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					// These inspection-date fields keep focus after the picker opens, so later
					// taps reach the click case in onClick.
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							hideinput(et_check_date);
							long currentTime = Calendar.getInstance()
									.getTimeInMillis();
							if (currentTime - lastStarttime1 >= 1 * 1000) {
								lastStarttime1 = currentTime;
								new DateTimePickDialogUtilYear(
										CarRegisterActivityNew.this,
										et_check_date.getText().toString())
										.dateTimePicKDialog(et_check_date);
							}
						}
					}
				});
        et_check_end.setOnClickListener(this);
		et_check_end.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					hideinput(et_check_end);
					long currentTime = Calendar.getInstance()
							.getTimeInMillis();
					if (currentTime - lastStarttime2 >= 1 * 1000) {
						lastStarttime2 = currentTime;
						new DateTimePickDialogUtilYear(CarRegisterActivityNew.this,
								et_check_end.getText().toString())
								.dateTimePicKDialog(et_check_end);
					}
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

		// Big-image dialog; tapping anywhere on its content dismisses it.
		dialog = new Dialog(this, R.style.Dialog);
		final View view = View.inflate(this, R.layout.dialog_big_pic, null);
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

		et_car_type = (EditText) findViewById(R.id.et_car_type);
		et_car_release = (EditText) findViewById(R.id.et_car_release);

		rg_left_follow = (RadioGroup) findViewById(R.id.rg_left_follow);
		rb_left_follow = (RadioButton) findViewById(R.id.rb_left_follow);
		rb_right_follow = (RadioButton) findViewById(R.id.rb_right_follow);

		iv_register_pic = (SmartImageView) findViewById(R.id.iv_register_pic);
		iv_eleven = (ImageView) findViewById(R.id.iv_eleven);
		iv_register_pic.setOnClickListener(this);

		// The tow choice becomes "1" or "0" and is sent as isTow.
		rg_left_follow.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_left_follow:
					isTow = "1";
					break;
				case R.id.rb_right_follow:
					isTow = "0";
					break;
				}
			}
		});
		et_another_carnumber = (EditText) findViewById(R.id.et_another_carnumber);
		// The adapter is created before any field can open a popup, because showWindow attaches it
		// when the popup is first built.
		adapter = new Myadapter();
		et_road_card = (EditText) findViewById(R.id.et_road_card);
		et_gps_name = (EditText) findViewById(R.id.et_gps_name);
		// These fields only open popups or pickers, so typing into them is turned off.
		et_car_type.setInputType(InputType.TYPE_NULL);
		et_car_release.setInputType(InputType.TYPE_NULL);
		et_gps_name.setInputType(InputType.TYPE_NULL);
		et_check_date.setInputType(InputType.TYPE_NULL);
		et_check_end.setInputType(InputType.TYPE_NULL);
		et_gps_name.setOnClickListener(this);
		et_car_type.setOnClickListener(this);
		et_car_release.setOnClickListener(this);

		et_brand_number = (EditText) findViewById(R.id.et_brand_name);
		et_identify_number = (EditText) findViewById(R.id.et_identify_number);
		et_engine_number = (EditText) findViewById(R.id.et_engine_number);
		et_register_date = (EditText) findViewById(R.id.et_register_date);
		et_register_date.setOnClickListener(this);

		et_vehicle_color = (EditText) findViewById(R.id.et_vehicle_color);
		et_vehicle_color.setOnClickListener(this);
		et_vehicle_color.setInputType(InputType.TYPE_NULL);
		// Code "4" makes the adapter show the plate-colour list.
		et_vehicle_color.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					selectType = "4";
					showWindow(et_vehicle_color);
				}
			}
		});

		// Register-date picker, debounced with lastRegistertime as in the click case in onClick.
		et_register_date.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideinput(et_register_date);
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    if (currentTime - lastRegistertime >= 1 * 1000) {
                        lastRegistertime = currentTime;
                        new DateTimePickDialogUtilYear(CarRegisterActivityNew.this,
                                et_register_date.getText().toString()).dateTimePicKDialog(et_register_date);
                    }
                }
            }
        });
		// Code "3" selects the GPS type list.
		et_gps_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					selectType = "3";
					showWindow(et_gps_name);
				}
			}
		});

		// Code "1" selects the vehicle type list.
		et_car_type.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					selectType = "1";
					showWindow(et_car_type);
				}
			}
		});

		// Code "2" selects the emission standard list.
		et_car_release.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					selectType = "2";
					showWindow(et_car_release);
				}
			}
		});

		tv_change_notice = (TextView) findViewById(R.id.tv_change_notice);
		liner_register_url = (LinearLayout) findViewById(R.id.liner_register_url);

		et_car_weight = (EditText) findViewById(R.id.et_car_weight);
		et_egine_type = (EditText) findViewById(R.id.et_egine_type);
		et_cardriver_name = (EditText) findViewById(R.id.et_cardriver_name);
		et_car_idcard = (EditText) findViewById(R.id.et_car_idcard);
		et_cardriver_number = (EditText) findViewById(R.id.et_cardriver_number);
		rg_device_type = (RadioGroup) findViewById(R.id.rg_device_type);
		rb_device_left = (RadioButton) findViewById(R.id.rb_device_left);
		rb_device_right = (RadioButton) findViewById(R.id.rb_device_right);
		// Fills ifSpareParts, which the confirm check requires to be non-empty.
		rg_device_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_device_left:
					ifSpareParts = "1";
					break;
				case R.id.rb_device_right:
					ifSpareParts = "0";
					break;
				}
			}
		});
		rg_road_type = (RadioGroup) findViewById(R.id.rg_road_type);
		rb_road_left = (RadioButton) findViewById(R.id.rb_road_left);
		rb_road_right = (RadioButton) findViewById(R.id.rb_road_right);
		// Fills ifOffEquipment, which the confirm check requires to be non-empty.
		rg_road_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_road_left:
					ifOffEquipment = "1";
					break;
				case R.id.rb_road_right:
					ifOffEquipment = "0";
					break;
				}
			}
		});
		et_car_color = (EditText) findViewById(R.id.et_car_color);
		et_car_color.setOnClickListener(this);
		et_car_color.setInputType(InputType.TYPE_NULL);
		// Code "9" selects the body-colour list.
		et_car_color.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					selectType = "9";
					showWindow(et_car_color);
				}
			}
		});
		et_service_company = (EditText) findViewById(R.id.et_service_company);
		et_belone_company = (EditText) findViewById(R.id.et_belone_company);
		et_cj_number = (EditText) findViewById(R.id.et_cj_number);
		iv_company_card = (SmartImageView) findViewById(R.id.iv_company_card);
		iv_company_card.setOnClickListener(this);

		vehicleBodyColorList = new ArrayList<>();
		liner_register_url.setOnClickListener(this);


		// With the intent extra "special" set to "1", the save button is hidden and the change
		// notice shown in its place.
		if ("1".equals(getIntent().getStringExtra("special"))) {
			tv_change_notice.setVisibility(View.VISIBLE);
			btn_sure.setVisibility(View.GONE);
		} else {
			tv_change_notice.setVisibility(View.GONE);
			btn_sure.setVisibility(View.VISIBLE);
		}

		// Add mode: the title changes, the plate becomes an editable field filled from the intent,
		// and the licence tiles preview intent images prefixed with Config.PIC_DOMAIN. The
		// authentication request then supplies only the option lists, because initdata takes its
		// short branch for this mode.
		if ("2".equals(enterType)) {
			dismissProgressDialog();
			tv.setText("新增车辆");
			liner_suggestion.setVisibility(View.GONE);
			tv_change_car.setVisibility(View.GONE);
			tv_car_number.setVisibility(View.GONE);
			travelLicenseImg = getIntent().getStringExtra("travelLicenseImg");
			drivingLicenseBackImg = getIntent().getStringExtra("drivingLicenseBackImg");
			String carNumber = getIntent().getStringExtra("carNumber");
			et_car_number.setText(carNumber);
			if (travelLicenseImg != null && !"".equals(travelLicenseImg)) {
				Glide.with(this).load(Config.PIC_DOMAIN + travelLicenseImg).placeholder(R.drawable.icon_add_picture)
						.error(R.drawable.icon_add_picture).into(iv_car_card);
			}
			if (drivingLicenseBackImg != null && !"".equals(drivingLicenseBackImg)) {
				Glide.with(this).load(Config.PIC_DOMAIN + drivingLicenseBackImg).placeholder(R.drawable.icon_add_picture)
						.error(R.drawable.icon_add_picture).into(iv_car_card_back);
			}
			getIdentification();
		} else if ("3".equals(enterType)) {
			String carNumber = getIntent().getStringExtra("carNumber");
			et_car_number.setText(carNumber);
			tv_car_number.setVisibility(View.GONE);
			tv_change_car.setVisibility(View.GONE);
			getIdentification();
			getCarInfo(carNumber);
			tv.setText("我的车辆");
		} else {
			tv.setText("我的车辆");
			getIdentification();
		}
	}

	private void hideinput(EditText input) {
		// Hides the soft keyboard attached to the given field's window before a date picker opens.
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0); // 隐藏键盘
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the reference is dropped, so no dialog window is left on
		// the finishing activity. Only the save thread is interrupted here.
		dismissProgressDialog();
		mDialog = null;
		super.onDestroy();
		if (mGetDataThread != null && mGetDataThread.isAlive()) {
			mGetDataThread.interrupt();
			mGetDataThread = null;
		}
	}

	/**
	 * Shows the shared selection popup under the given field, or closes it when it is already
	 * showing. Callers set selectType first, because the adapter reads it to decide the rows.
	 */
	private void showWindow(View parent) {
		// The popup and its list are built on first use. Selection itself is handled by the row
		// click listeners in Myadapter.getView.
		if (statusPopup == null) {
			LayoutInflater layoutInflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.list_select_list, null);
			ListView lv_car_list = (ListView) view.findViewById(R.id.lv_car_list);
			lv_car_list.setAdapter(adapter);
			statusPopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);

			lv_car_list
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parentView, View itemView,
												int position, long id) {
							statusPopup.dismiss();
						}
					});
		}

		if (statusPopup.isShowing()) {
			statusPopup.dismiss();
		} else {
			// A focusable popup with a background drawable and outside touch enabled closes when
			// the user touches outside it.
			statusPopup.setFocusable(true);
			statusPopup.setOutsideTouchable(true);
			statusPopup.setBackgroundDrawable(new BitmapDrawable());
			statusPopup.showAsDropDown(parent);
		}
	}

	/**
	 * Fills the form from a vehicle-details reply for enterType "3". Unlike initdata, it reads the
	 * emission values through getEmissionStandard and getEmissionStandardName, and leaves
	 * vehicleBodyColorList as mHandler set it.
	 */
	private void initCardata(IdentificationData cardataIdentification) {
		imageurl = cardataIdentification.getTravelLicenseImg();
		driverLicsens = cardataIdentification.getDrivingLicenseImg();
		et_car_weight.setText(cardataIdentification.getVehicleWeight());
		et_egine_type.setText(cardataIdentification.getVehicleModel());
		et_cardriver_name.setText(cardataIdentification.getOwnersName());
		et_car_idcard.setText(cardataIdentification.getOwnersCid());
		et_cardriver_number.setText(cardataIdentification.getOwnersMobile());

		// Any value other than "1", null included, checks the right-hand button. If that changes
		// the check state, the group listener writes "0".
		ifSpareParts = cardataIdentification.getIfSpareParts();
		if ("1".equals(ifSpareParts)) {
			rb_device_left.setChecked(true);
		} else {
			rb_device_right.setChecked(true);
		}

		ifOffEquipment = cardataIdentification.getIfOffEquipment();
		if ("1".equals(ifOffEquipment)) {
			rb_road_left.setChecked(true);
		} else {
			rb_road_right.setChecked(true);
		}

		et_service_company.setText(cardataIdentification.getServiceCompany());
		et_belone_company.setText(cardataIdentification.getSubordinateCompany());
		businessLicensePhoto = cardataIdentification.getBusinessLicensePhoto();

		// Body-colour codes "0" to "4" map to five colour names. Any other code leaves the field
		// text unchanged.
		vehicleBodyColor = cardataIdentification.getVehicleBodyColor();
		if ("0".equals(vehicleBodyColor)) {
			et_car_color.setText("蓝色");
		} else if ("1".equals(vehicleBodyColor)) {
			et_car_color.setText("黄色");
		} else if ("2".equals(vehicleBodyColor)) {
			et_car_color.setText("白色");
		} else if ("3".equals(vehicleBodyColor)) {
			et_car_color.setText("黑色");
		} else if ("4".equals(vehicleBodyColor)) {
			et_car_color.setText("绿色");
		}

		// Each tile loads Config.PIC_DOMAIN plus the stored path, with the add-picture icon as
		// both placeholder and error image, so a missing photo shows the empty tile.
		Glide.with(this).load(Config.PIC_DOMAIN + cardataIdentification.getBusinessLicensePhoto()).placeholder(R.drawable.icon_add_picture)
				.error(R.drawable.icon_add_picture).into(iv_company_card);
		Glide.with(this).load(Config.PIC_DOMAIN + cardataIdentification.getTravelLicenseImg()).placeholder(R.drawable.icon_add_picture)
				.error(R.drawable.icon_add_picture).into(iv_car_card);
		Glide.with(this).load(Config.PIC_DOMAIN + cardataIdentification.getDrivingLicenseBackImg()).placeholder(R.drawable.icon_add_picture)
				.error(R.drawable.icon_add_picture).into(iv_car_card_back);
		Glide.with(this).load(Config.PIC_DOMAIN + cardataIdentification.getImagepathCt()).placeholder(R.drawable.icon_add_picture)
				.error(R.drawable.icon_add_picture).into(iv_car_head);
		Glide.with(this).load(Config.PIC_DOMAIN + cardataIdentification.getImagepathCw()).placeholder(R.drawable.icon_add_picture)
				.error(R.drawable.icon_add_picture).into(iv_car_foot);
		Glide.with(this).load(Config.PIC_DOMAIN + cardataIdentification.getImagepathCs()).placeholder(R.drawable.icon_add_picture)
				.error(R.drawable.icon_add_picture).into(iv_car_body);
		Glide.with(this).load(Config.PIC_DOMAIN + cardataIdentification.getImagepathBx()).placeholder(R.drawable.icon_add_picture)
				.error(R.drawable.icon_add_picture).into(iv_insurance_pic);
		Glide.with(this).load(Config.PIC_DOMAIN + cardataIdentification.getRoadPermitPhoto()).placeholder(R.drawable.icon_add_picture)
				.error(R.drawable.icon_add_picture).into(iv_iv_transport_pic);
		Glide.with(this).load(Config.PIC_DOMAIN + cardataIdentification.getEnvironmentPhoto2()).placeholder(R.drawable.icon_add_picture)
				.error(R.drawable.icon_add_picture).into(iv_eviroment_two);
		Glide.with(this).load(Config.PIC_DOMAIN + cardataIdentification.getBodyDrivingImg()).placeholder(R.drawable.icon_add_picture)
				.error(R.drawable.icon_add_picture).into(iv_another_pic);
		Glide.with(this).load(Config.PIC_DOMAIN + cardataIdentification.getBodyDrivingBackImg()).placeholder(R.drawable.icon_add_picture)
				.error(R.drawable.icon_add_picture).into(iv_anonter_back);
		Glide.with(this).load(Config.PIC_DOMAIN + cardataIdentification.getRegisterPhoto()).placeholder(R.drawable.icon_add_picture)
				.error(R.drawable.icon_add_picture).into(iv_register_pic);

		// oilType is read twice from the same getter: here it is matched against the radio codes
		// "10" and "20", and further down against the letter codes for the fuel field. A given
		// value can match only one of the two mappings.
		oilType = cardataIdentification.getOilType();
		if ("10".equals(oilType)) {
			rb_rl_left.setChecked(true);
		} else if ("20".equals(oilType)) {
			rb_rl_right.setChecked(true);
		}
		bridgeNum = cardataIdentification.getBridgeNum();
		if ("10".equals(bridgeNum)) {
			rb_qs_left.setChecked(true);
		} else if ("20".equals(bridgeNum)) {
			rb_qs_right.setChecked(true);
		}
		// Any value other than "1" checks "no tow".
		isTow = cardataIdentification.getIsTow();
		if ("1".equals(isTow)) {
			rb_left_follow.setChecked(true);
		} else {
			rb_right_follow.setChecked(true);
		}

		et_weight.setText(cardataIdentification.getFreightQty());
		et_insurance_date.setText(cardataIdentification.getInsuranceStartDate());
		et_insurance_end.setText(cardataIdentification.getInsuranceEndDate());
		et_check_date.setText(cardataIdentification.getInspectionStartDate());
		et_check_end.setText(cardataIdentification.getInspectionEndDate());

		// Code "200" shows the audit status followed by the audit opinion in parentheses.
		if ("200".equals(cardataIdentification.getCode())) {
			liner_suggestion.setVisibility(View.VISIBLE);
			tv_suggestion.setText(
					cardataIdentification.getDriverAuditStatusName() + "(" + cardataIdentification.getAuditOpinion()
							+ ")");
		} else {
			liner_suggestion.setVisibility(View.GONE);
		}

		et_car_height.setText(cardataIdentification.getVehicleBottomHigh());
		et_car_bottom.setText(cardataIdentification.getVehicleCarriageHigh());
		et_vehicle_color.setText(cardataIdentification.getVehicleColourName());

		// The option lists and current codes come from the details reply. The body-colour list is
		// not replaced here.
		vehicleColourList = cardataIdentification.getVehicleColourList();
		tailgateList = cardataIdentification.getTailgateList();
		emissionList = cardataIdentification.getEmissionList();
		gpsTypeList = cardataIdentification.getGpsTypeList();
		vehicleColour = cardataIdentification.getVehicleColour();
		tailgate = cardataIdentification.getTailgate();
		emission = cardataIdentification.getEmissionStandard();

		ifDangerou = cardataIdentification.getIfDangerou();
		if ("1".equals(ifDangerou)) {
			rb_dangerous_left.setChecked(true);
		} else if ("0".equals(ifDangerou)) {
			rb_dangerous_right.setChecked(true);
		}
		// Letter codes map back to the four fuel labels in oiiList order; any other value leaves
		// the field unchanged.
		oilType = cardataIdentification.getOilType();
		if ("PE".equals(oilType)) {
			et_oil_type.setText("汽油");
		} else if ("DI".equals(oilType)) {
			et_oil_type.setText("柴油");
		} else if ("NE".equals(oilType)) {
			et_oil_type.setText("新能源");
		} else if ("NG".equals(oilType)) {
			et_oil_type.setText("燃气");
		}
		et_car_identifition.setText(cardataIdentification.getArchivesNum());
		Log.i("test", "testHttpPost ... onResponse() response=测试排放标准" + cardataIdentification.getArchivesNum());
		gpsType = cardataIdentification.getGpsType();
		et_car_type.setText(cardataIdentification.getTailgateName());
		et_car_release.setText(cardataIdentification.getEmissionStandardName());
		et_gps_name.setText(cardataIdentification.getGpsTypeName());
		et_another_carnumber.setText(cardataIdentification.getBodyDrivingNum());
		et_brand_number.setText(cardataIdentification.getBrand());
		et_identify_number.setText(cardataIdentification.getVin());
		et_engine_number.setText(cardataIdentification.getEngine());
		et_register_date.setText(cardataIdentification.getRegister());
	}

	/**
	 * Applies the authentication reply. For enterType "2" or "3" it keeps only the option lists,
	 * plus the two licence paths in mode "3", because the form is filled from the intent or from
	 * the details reply instead. In every other mode it fills the whole form.
	 */
	private void initdata(IdentificationData mData) {
		if("3".equals(enterType) || "2".equals(enterType)) {
			vehicleColourList = mData.getVehicleColourList();
			tailgateList = mData.getTailgateList();
			emissionList = mData.getEmissionList();
			gpsTypeList = mData.getGpsTypeList();
			vehicleBodyColorList = mData.getVehicleBodyColorList();
			if ("3".equals(enterType)) {
				drivingLicensePhoto = mData.getTravelLicenseImg();
				drivingLicenseBackphoto = mData.getDrivingLicenseBackImg();
			}
		} else {
		// When a current plate exists, it is shown as fixed text together with the change-vehicle
		// link. Otherwise the plate can be typed.
		if (mData != null && mData.getCarNumber() != null) {
			tv_change_car.setVisibility(View.VISIBLE);
			tv_car_number.setVisibility(View.VISIBLE);
			et_car_number.setVisibility(View.GONE);
			tv_car_number.setText(mData.getCarNumber());
		} else {
			tv_change_car.setVisibility(View.GONE);
			et_car_number.setVisibility(View.VISIBLE);
			tv_car_number.setVisibility(View.GONE);
		}
		// Status "20" later makes the confirm button ask before it resubmits.
		vehicleLogisticsStatus = mData.getVehicleLogisticsStatus();
		et_car_weight.setText(mData.getVehicleWeight());
		et_egine_type.setText(mData.getVehicleModel());
		et_cardriver_name.setText(mData.getOwnersName());
		et_car_idcard.setText(mData.getOwnersCid());
		et_cardriver_number.setText(mData.getOwnersMobile());

		ifSpareParts = mData.getIfSpareParts();
		vehicleBodyColor = mData.getVehicleBodyColor();
		if ("0".equals(vehicleBodyColor)) {
			et_car_color.setText("蓝色");
		} else if ("1".equals(vehicleBodyColor)) {
			et_car_color.setText("黄色");
		} else if ("2".equals(vehicleBodyColor)) {
			et_car_color.setText("白色");
		} else if ("3".equals(vehicleBodyColor)) {
			et_car_color.setText("黑色");
		} else if ("4".equals(vehicleBodyColor)) {
			et_car_color.setText("绿色");
		}

		if ("1".equals(ifSpareParts)) {
			rb_device_left.setChecked(true);
		} else {
			rb_device_right.setChecked(true);
		}
		ifOffEquipment = mData.getIfOffEquipment();
		if ("1".equals(ifOffEquipment)) {
			rb_road_left.setChecked(true);
		} else {
			rb_road_right.setChecked(true);
		}
		et_service_company.setText(mData.getServiceCompany());
		et_belone_company.setText(mData.getSubordinateCompany());
		businessLicensePhoto = mData.getBusinessLicensePhoto();
		Glide.with(this).load(Config.PIC_DOMAIN + mData.getBusinessLicensePhoto()).placeholder(R.drawable.icon_add_picture)
				.error(R.drawable.icon_add_picture).into(iv_company_card);

		// These loaded paths feed the missing-licence check in onClick.
		imageurl = mData.getTravelLicenseImg();
		driverLicsens = mData.getDrivingLicenseImg();
		Glide.with(this).load(Config.PIC_DOMAIN + mData.getTravelLicenseImg()).placeholder(R.drawable.icon_add_picture)
				.error(R.drawable.icon_add_picture).into(iv_car_card);
		Glide.with(this).load(Config.PIC_DOMAIN + mData.getDrivingLicenseBackImg()).placeholder(R.drawable.icon_add_picture)
				.error(R.drawable.icon_add_picture).into(iv_car_card_back);
		Glide.with(this).load(Config.PIC_DOMAIN + mData.getImagepathCt()).placeholder(R.drawable.icon_add_picture)
				.error(R.drawable.icon_add_picture).into(iv_car_head);
		Glide.with(this).load(Config.PIC_DOMAIN + mData.getImagepathCw()).placeholder(R.drawable.icon_add_picture)
				.error(R.drawable.icon_add_picture).into(iv_car_foot);
		Glide.with(this).load(Config.PIC_DOMAIN + mData.getImagepathCs()).placeholder(R.drawable.icon_add_picture)
				.error(R.drawable.icon_add_picture).into(iv_car_body);
		Glide.with(this).load(Config.PIC_DOMAIN + mData.getImagepathBx()).placeholder(R.drawable.icon_add_picture)
				.error(R.drawable.icon_add_picture).into(iv_insurance_pic);
		Glide.with(this).load(Config.PIC_DOMAIN + mData.getRoadPermitPhoto()).placeholder(R.drawable.icon_add_picture)
				.error(R.drawable.icon_add_picture).into(iv_iv_transport_pic);
		Glide.with(this).load(Config.PIC_DOMAIN + mData.getEnvironmentPhoto2()).placeholder(R.drawable.icon_add_picture)
				.error(R.drawable.icon_add_picture).into(iv_eviroment_two);
		Glide.with(this).load(Config.PIC_DOMAIN + mData.getBodyDrivingImg()).placeholder(R.drawable.icon_add_picture)
				.error(R.drawable.icon_add_picture).into(iv_another_pic);
		Glide.with(this).load(Config.PIC_DOMAIN + mData.getBodyDrivingBackImg()).placeholder(R.drawable.icon_add_picture)
				.error(R.drawable.icon_add_picture).into(iv_anonter_back);
		Glide.with(this).load(Config.PIC_DOMAIN + mData.getRegisterPhoto()).placeholder(R.drawable.icon_add_picture)
				.error(R.drawable.icon_add_picture).into(iv_register_pic);

		ifDangerou = mData.getIfDangerou();
		if ("1".equals(ifDangerou)) {
			rb_dangerous_left.setChecked(true);
		} else if ("0".equals(ifDangerou)) {
			rb_dangerous_right.setChecked(true);
		}
		Log.i("test", "testHttpPost ... onResponse() response=测试排放标准33" + mData.getArchivesNum());
		Log.i("test", "testHttpPost ... onResponse() response=测试排放标准33" + mData.getIfDangerou());
		Log.i("test", "testHttpPost ... onResponse() response=测试排放标准33" + mData.getOilType());
		et_car_identifition.setText(mData.getArchivesNum());

		oilType = mData.getOilType();
		if ("PE".equals(oilType)) {
			et_oil_type.setText("汽油");
		} else if ("DI".equals(oilType)) {
			et_oil_type.setText("柴油");
		} else if ("NE".equals(oilType)) {
			et_oil_type.setText("新能源");
		} else if ("NG".equals(oilType)) {
			et_oil_type.setText("燃气");
		}
		bridgeNum = mData.getBridgeNum();
		if ("10".equals(bridgeNum)) {
			rb_qs_left.setChecked(true);
		} else if ("20".equals(bridgeNum)) {
			rb_qs_right.setChecked(true);
		}
		// Only "1" or "0" checks a tow button here; any other value leaves the group as it was,
		// which differs from initCardata.
		isTow = mData.getIsTow();
		if ("1".equals(isTow)) {
			rb_left_follow.setChecked(true);
		} else if ("0".equals(isTow)) {
			rb_right_follow.setChecked(true);
		}
		et_weight.setText(mData.getFreightQty());
		et_insurance_date.setText(mData.getInsuranceStartDate());
		et_insurance_end.setText(mData.getInsuranceEndDate());
		et_check_date.setText(mData.getInspectionStartDate());
		et_check_end.setText(mData.getInspectionEndDate());

		// Code "200" shows the audit line. Audit status "10" also pops a one-button dialog with
		// the opinion.
		if ("200".equals(mData.getCode())) {
			liner_suggestion.setVisibility(View.VISIBLE);
			tv_suggestion.setText(
					mData.getDriverAuditStatusName() + "(" + mData.getAuditOpinion() + ")");
			if ("10".equals(mData.getDriverAuditStatus())) {
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				};
				Tools.commonDialogOneBtn(this, "温馨提示", mData.getAuditOpinion(), "确定", listener);
			}
		} else {
			liner_suggestion.setVisibility(View.GONE);
		}

		et_car_height.setText(mData.getVehicleBottomHigh());
		et_car_bottom.setText(mData.getVehicleCarriageHigh());
		et_vehicle_color.setText(mData.getVehicleColourName());

		vehicleColourList = mData.getVehicleColourList();
		tailgateList = mData.getTailgateList();
		emissionList = mData.getEmissionList();
		gpsTypeList = mData.getGpsTypeList();
		vehicleBodyColorList = mData.getVehicleBodyColorList();
		vehicleColour = mData.getVehicleColour();
		tailgate = mData.getTailgate();
		// In this path the emission code comes from getEmission and its label from
		// getEmissionName.
		emission = mData.getEmission();
		gpsType = mData.getGpsType();
		et_car_type.setText(mData.getTailgateName());
		et_car_release.setText(mData.getEmissionName());
		et_gps_name.setText(mData.getGpsTypeName());
		et_another_carnumber.setText(mData.getBodyDrivingNum());
		et_brand_number.setText(mData.getBrand());
		et_identify_number.setText(mData.getVin());
		et_engine_number.setText(mData.getEngine());
		et_register_date.setText(mData.getRegister());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlayout_back:// 服务电话
			// Opens the dialler with the service number from resources, without placing the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getResources().getString(R.string.service_tel)));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		// Confirm: works out the plate, converts the dates, checks the fields in order, and
		// submits. The first failing check shows a toast and returns, so only one problem is
		// reported per press.
		case R.id.btn_sure:
			// In modes "2" and "3" the typed plate is used. Otherwise the loaded plate wins when
			// there is one, because the plate field is hidden in that case.
			if ("2".equals(enterType) || "3".equals(enterType)) {
				carNumber = et_car_number.getText().toString();
			} else {
				if (mDataIdentification != null && mDataIdentification.getCarNumber() != null) {
					carNumber = mDataIdentification.getCarNumber();
				} else {
					carNumber = et_car_number.getText().toString();
				}
			}
			freightQty = et_weight.getText().toString();
			String starttime = et_insurance_date.getText().toString();
			if (!"".equals(starttime)) {
				// Picker text such as YYYY年MM月DD日 becomes YYYY-MM-DD. An empty field sends "" and
				// is not checked later.
				insuranceStartDate = starttime.replace("年", "-").replace("月", "-").replace("日", "");
			} else {
				insuranceStartDate = "";
			}
			String endtime = et_insurance_end.getText().toString();
			if (!"".equals(endtime)) {
				insuranceEndDate = endtime.replace("年", "-").replace("月", "-").replace("日", "");
			} else {
				insuranceEndDate = "";
			}
			String startcheck = et_check_date.getText().toString();
			if (!"".equals(startcheck)) {
				inspectionStartDate = startcheck.replace("年", "-").replace("月", "-").replace("日", "");
			} else {
				inspectionStartDate = "";
			}
			String endcheck = et_check_end.getText().toString();
			if (!"".equals(endcheck)) {
				inspectionEndDate = endcheck.replace("年", "-").replace("月", "-").replace("日", "");
			} else {
				inspectionEndDate = "";
			}

			// These prompts appear only when no new image was picked, the last touched slot
			// matches, and the loaded path is empty. Both of the dialog's buttons just close it.
			if ("".equals(selectedImagePath) && "XSZ".equals(type) && "".equals(imageurl)) {
				showDialog("个人资料需补充完整,才可抢单哦,快去补全吧～", "取消", "继续补全");
				return;
			}

			if ("".equals(selectedImagePath) && "SFZZM".equals(type) && "".equals(driverLicsens)) {
				showDialog("个人资料需补充完整,才可抢单哦,快去补全吧～", "取消", "继续补全");
				return;
			}
			if ("".equals(carNumber)) {
				Tools.showToast(CarRegisterActivityNew.this, "请输入车牌号");
				return;
			}
			if ("".equals(et_vehicle_color.getText().toString())) {
				Tools.showToast(CarRegisterActivityNew.this, "请选择车牌颜色!");
				return;
			}
			if ("".equals(et_car_type.getText().toString())) {
				Tools.showToast(CarRegisterActivityNew.this, "请选择车辆类型!");
				return;
			}
			if ("".equals(et_car_release.getText().toString())) {
				Tools.showToast(CarRegisterActivityNew.this, "请选择排放标准!");
				return;
			}
			if ("".equals(et_identify_number.getText().toString())) {
				Tools.showToast(CarRegisterActivityNew.this, "请输入车辆识别代号!");
				return;
			}
			if ("".equals(et_engine_number.getText().toString())) {
				Tools.showToast(CarRegisterActivityNew.this, "请输入发动机号码!");
				return;
			}
			if ("".equals(et_register_date.getText().toString())) {
				Tools.showToast(CarRegisterActivityNew.this, "请选择车辆注册日期!");
				return;
			}
			if ("".equals(vehicleBodyColor)) {
				Tools.showToast(CarRegisterActivityNew.this, "请选择车辆颜色!");
				return;
			}
			if ("".equals(et_car_weight.getText().toString().trim())) {
				Tools.showToast(CarRegisterActivityNew.this, "请输入车辆自重!");
				return;
			}
			if ("".equals(et_egine_type.getText().toString())) {
				Tools.showToast(CarRegisterActivityNew.this, "请输入发动机型号!");
				return;
			}
			if ("".equals(et_cardriver_name.getText().toString())) {
				Tools.showToast(CarRegisterActivityNew.this, "请输入车主姓名或单位!");
				return;
			}
			if ("".equals(et_car_idcard.getText().toString())) {
				Tools.showToast(CarRegisterActivityNew.this, "请输入车主身份证或单位执照号码!");
				return;
			}
			if ("".equals(et_cardriver_number.getText().toString())) {
				Tools.showToast(CarRegisterActivityNew.this, "请输入车主联系方式!");
				return;
			}
			if ("".equals(et_service_company.getText().toString())) {
				Tools.showToast(CarRegisterActivityNew.this, "请输入服务单位!");
				return;
			}
			if ("".equals(et_belone_company.getText().toString())) {
				Tools.showToast(CarRegisterActivityNew.this, "请输入所属单位!");
				return;
			}
			if ("".equals(ifSpareParts)) {
				Tools.showToast(CarRegisterActivityNew.this, "请选择是否设备辅材备件!");
				return;
			}
			if ("".equals(ifOffEquipment)) {
				Tools.showToast(CarRegisterActivityNew.this, "请选择是否非道路机具!");
				return;
			}
			if ("".equals(et_weight.getText().toString())) {
				Tools.showToast(CarRegisterActivityNew.this, "请输入载重!");
				return;
			}
			// The fuel type must be set from either the radio group or the popup. The literal text
			// "null" is rejected along with "" and null.
			if ("".equals(oilType) || oilType == null || "null".equals(oilType)) {
				Tools.showToast(CarRegisterActivityNew.this, "请选择燃油类型");
				return;
			}
			vehicleBottomHigh = et_car_height.getText().toString();
			if ("".equals(vehicleBottomHigh)) {
				Tools.showToast(CarRegisterActivityNew.this, "请输入车底高");
				return;
			}
			if ("".equals(et_identify_number.getText().toString())) {
				Tools.showToast(CarRegisterActivityNew.this, "请输入车辆识别代号");
				return;
			}
			if ("".equals(et_engine_number.getText().toString())) {
				Tools.showToast(CarRegisterActivityNew.this, "请输入发动机号");
				return;
			}

			if ("".equals(et_car_type.getText().toString())) {
				Tools.showToast(CarRegisterActivityNew.this, "请选择车辆类型");
				return;
			}
			vehicleCarriageHigh = et_car_bottom.getText().toString();
			if ("".equals(vehicleCarriageHigh)) {
				Tools.showToast(CarRegisterActivityNew.this, "请输入车厢高");
				return;
			}
			if (ifDangerou == null || "".equals(ifDangerou)) {
				Tools.showToast(CarRegisterActivityNew.this, "请选择是否危险品");
				return;
			}
			if ("".equals(et_car_identifition.getText().toString())) {
				Tools.showToast(CarRegisterActivityNew.this, "请输入档案号");
				return;
			}
			// Modes "2" and "3" submit at once. Otherwise a vehicle with logistics status "20"
			// needs a confirmation first, and only the confirm button submits.
			if ("2".equals(enterType) || "3".equals(enterType)) {
				submmitInfo(userName);
			} else {
				if ("20".equals(vehicleLogisticsStatus)) {
					Tools.commonDialogTwoBtn(CarRegisterActivityNew.this, "温馨提示",
							"该车辆已经提交并审核通过，是否再次提交审核？", "取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}, "确认", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									submmitInfo(userName);
								}
							});
				} else {
					submmitInfo(userName);
				}
			}
			break;
		case R.id.et_car_color:
			selectType = "9";
			showWindow(et_car_color);
			break;
		case R.id.et_register_date:
			hideinput(et_register_date);
			// The same one-second debounce as the register-date focus listener, through the shared
			// lastRegistertime.
			long currentTime = Calendar.getInstance().getTimeInMillis();
			if (currentTime - lastRegistertime >= 1 * 1000) {
				lastRegistertime = currentTime;
				new DateTimePickDialogUtilYear(CarRegisterActivityNew.this,
						et_register_date.getText().toString())
						.dateTimePicKDialog(et_register_date);
			}
			break;
		case R.id.et_oil_type:
			selectType = "7";
			showWindow(et_oil_type);
			break;
		case R.id.et_insurance_date:
			hideinput(et_insurance_date);
			long currentTime2 = Calendar.getInstance().getTimeInMillis();
			if (currentTime2 - lastEndtime2 >= 1 * 1000) {
				lastEndtime2 = currentTime2;
				new DateTimePickDialogUtilYear(CarRegisterActivityNew.this,
						et_insurance_date.getText().toString())
						.dateTimePicKDialog(et_insurance_date);
			}
			break;
		case R.id.et_insurance_date_end:
			hideinput(et_insurance_end);
			long currentTime1 = Calendar.getInstance().getTimeInMillis();
			if (currentTime1 - lastEndtime1 >= 1 * 1000) {
				lastEndtime1 = currentTime1;
				new DateTimePickDialogUtilYear(CarRegisterActivityNew.this,
						et_insurance_end.getText().toString())
						.dateTimePicKDialog(et_insurance_end);
			}
			break;
		case R.id.et_check_date:
			hideinput(et_check_date);
			long currentTime3 = Calendar.getInstance().getTimeInMillis();
			if (currentTime3 - lastStarttime1 >= 1 * 1000) {
				lastStarttime1 = currentTime3;
				new DateTimePickDialogUtilYear(CarRegisterActivityNew.this,
						et_check_date.getText().toString())
						.dateTimePicKDialog(et_check_date);
			}
			break;
		case R.id.et_check_date_end:
			hideinput(et_check_end);
			long currentTime4 = Calendar.getInstance().getTimeInMillis();
			if (currentTime4 - lastStarttime2 >= 1 * 1000) {
				lastStarttime2 = currentTime4;
				new DateTimePickDialogUtilYear(CarRegisterActivityNew.this,
						et_check_end.getText().toString())
						.dateTimePicKDialog(et_check_end);
			}
			break;

		case R.id.iv_left:
			finish();
			break;
		// Each tile stores its slot code before the chooser opens, because the viewer, init, the
		// result handling and the upload all branch on type.
		case R.id.iv_car_card:
			type = "XSZ";
			showDialog();
			break;
		case R.id.iv_car_card_back:
			type = "XSZFM";
			showDialog();
			break;
		case R.id.iv_company_card:
			type = "YYZZ";
			showDialog();
			break;
		case R.id.iv_another_pic:
			type = "GCXSZ";
			showDialog();

			break;
		case R.id.iv_eviroment_two:
			type = "HBZ2";
			showDialog();
			break;
		case R.id.iv_insurance:
			type = "BX";
			showDialog();
			break;
		case R.id.iv_register_pic:
			type = "CLDJZ";
			showDialog();
			break;
		case R.id.iv_transport_pic:
			type = "DLYSZ";
			showDialog();
			break;
		case R.id.iv_car_head:
			type = "CT";
			showDialog();
			break;
		case R.id.iv_car_foot:
			type = "CW";
			showDialog();
			break;
		case R.id.iv_car_body:
			type = "CS";
			showDialog();
			break;
		case R.id.iv_anonter_back:
			type = "GCXSZFM";
			showDialog();
			break;
		case R.id.iv_work_pic:
			type = "CYZGZ";
			showDialog();
			break;
		case R.id.tv_change_car:
			// Opens the vehicle list for a choice. Request 700 returns the chosen plate as
			// "vehiclenum".
			Intent intent2 = new Intent(CarRegisterActivityNew.this, MyCarActivityNew.class);
			intent2.putExtra("type", "1");
			intent2.putExtra("addFormType", "10");
			startActivityForResult(intent2, 700);
			break;
		case R.id.et_vehicle_color:
			selectType = "4";
			showWindow(et_vehicle_color);
			break;
		case R.id.et_gps_name:
			selectType = "3";
			showWindow(et_gps_name);
			break;
		case R.id.et_car_release:
			selectType = "2";
			showWindow(et_car_release);
			break;
		case R.id.et_car_type:
			selectType = "1";
			showWindow(et_car_type);
			break;
		case R.id.liner_register_url:
			// Opens the notice page in the web view with type "6".
			Intent intent1 = new Intent(CarRegisterActivityNew.this, WebviewActivity.class);
			intent1.putExtra("url_text", Config.server("https://static.example/app/app_private_zysx.html"));
			intent1.putExtra("type", "6");
			startActivity(intent1);
			break;
		}

	}

	/**
	 * Hint dialog with a fixed title and image. Both buttons and the close control only dismiss
	 * it.
	 */
	private void showDialog(String content, String left, String right) {
		final GeneralDialogWithImage dialog = new GeneralDialogWithImage(this, R.style.Theme_GeneralDialog);
		dialog.setContentTwo(content);
		dialog.setContent("友情提示");
		dialog.showBottom();
		dialog.setImage(R.drawable.dialogmax);
		dialog.showLeftButton(left, new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.showRightButton(right, new OnClickListener() {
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

	private void submmitInfo(String username) {
		// Starts the save request when the network is up; otherwise it posts code 4 to
		// mHandlerSave.
		if (Tools.isNetworkConnected(CarRegisterActivityNew.this)) {
			// A save that is still running makes this call return, so repeated presses do not send
			// duplicates. A thread that is alive but not running is interrupted and dropped.
			if (mGetDataThread != null && mGetDataThread.isRunning()) {
				return;
			}
			if (mGetDataThread != null && mGetDataThread.isAlive()) {
				mGetDataThread.interrupt();
				mGetDataThread = null;
			}

			String registerDate = et_register_date.getText().toString();
			// Only hyphens are removed, so YYYY-MM-DD becomes YYYYMMDD. Text in any other format
			// is passed through unchanged.
			if (registerDate.contains("-")){
				registerDate  = registerDate.replace("-", "");
			}
			
			// The optional codes may be null when nothing was loaded or chosen, so they are turned
			// into "" before the URL is built.
			if (vehicleColour == null) {
				vehicleColour = "";
			}
			if (tailgate == null) {
				tailgate = "";
			}
			if (emission == null) {
				emission = "";
			}
			if (gpsType == null) {
				gpsType = "";
			}
            if(isTow == null) {
                isTow = "";
            }
			// The arguments are positional, so their order must match TBSaveVehicleNew's parameter
			// list, including the four "" values and the "10" literal.
			String submiturl = Config.getInstance().TBSaveVehicleNew(username, carNumber,
					oilType, bridgeNum, freightQty, insuranceStartDate, insuranceEndDate,
					inspectionStartDate, inspectionEndDate, vehicleBottomHigh,
					vehicleCarriageHigh, "", "", "", "", "10",
					vehicleColour, tailgate, emission,
					gpsType, isTow,
					et_another_carnumber.getText().toString(),
					et_identify_number.getText().toString(),
					et_brand_number.getText().toString(),
					et_engine_number.getText().toString(), registerDate, drivingLicensePhoto,
					drivingLicenseBackphoto, headPhoto, bodyPhoto, tailPhoto, insurancePhoto,
					roadPermitPhoto, returnCarNumber, returnVin, carRegisterImg,
					et_car_identifition.getText().toString(), ifDangerou, bodyDrivingImg,
					bodyDrivingBackImg, environmentPhoto2, et_car_weight.getText().toString().trim(),
					et_egine_type.getText().toString().trim(), et_cardriver_name.getText().toString().trim(),
							et_car_idcard.getText().toString().trim(),
					et_cardriver_number.getText().toString().trim(), ifSpareParts, ifOffEquipment,
					et_service_company.getText().toString().trim(),
					et_belone_company.getText().toString().trim(), businessLicensePhoto, vehicleBodyColor
					);
			// The reply is parsed into mData and delivered to mHandlerSave. The progress dialog is
			// shown before the thread starts.
			mGetDataThread = new GetDataThread(CarRegisterActivityNew.this, mHandlerSave,
					submiturl, mData);
			showProgressDialog();
			mGetDataThread.start();
		} else {
			mHandlerSave.sendEmptyMessage(4);
		}
	}

	/**
	 * 申请拍照所需权限,已授权时直接拍照
	 */
	private void showSfzDialog() {
		// Sets the camera permissions and permission "1", then calls init if checkPermissions
		// reports them granted.
		needPermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
				"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};
		boolean pp = checkPermissions(needPermissions);
		permission = "1";
		if (pp) {
			init();
		}
	}

	private GeneralDialogPhoto diglogPhone;

	/**
	 * Opens the photo chooser for the current slot: view the loaded image, pick from the gallery,
	 * take a photo, or cancel. The gallery and camera buttons check permissions and call init when
	 * granted.
	 */
	private void showDialog() {
		diglogPhone = new GeneralDialogPhoto(CarRegisterActivityNew.this, R.style.Theme_GeneralDialog);
		diglogPhone.show();
		diglogPhone.setTitle("查看/上传图片");
		diglogPhone.showPictureButton(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final View dialogView = LayoutInflater.from(CarRegisterActivityNew.this).inflate(R.layout.dialog_big_photo, null);
				final AlertDialog dialog = new AlertDialog.Builder(CarRegisterActivityNew.this).create();
				final ImageView imageView = (ImageView) dialogView.findViewById(R.id.large_image);
				// The viewer looks up the slot's path in the loaded data, not the path from a
				// fresh upload. An empty path shows a toast and no dialog. A slot with no branch
				// opens the dialog without loading an image.
				if (type.equals("XSZ")) {
					String imageUrl = mDataIdentification.getTravelLicenseImg();
					if (imageUrl == null || "".equals(imageUrl)) {
						Tools.showToastNew(CarRegisterActivityNew.this, "暂无大图可查看");
						return;
					}
					Glide.with(CarRegisterActivityNew.this).load(Config.PIC_DOMAIN + imageUrl).placeholder(R.drawable.icon_add_picture)
							.error(R.drawable.icon_add_picture).into(imageView);
				} else if (type.equals("XSZFM")) {
					String imageUrl = mDataIdentification.getDrivingLicenseBackImg();
					if (imageUrl == null || "".equals(imageUrl)) {
						Tools.showToastNew(CarRegisterActivityNew.this, "暂无大图可查看");
						return;
					}
					Glide.with(CarRegisterActivityNew.this).load(Config.PIC_DOMAIN + imageUrl).placeholder(R.drawable.icon_add_picture)
							.error(R.drawable.icon_add_picture).into(imageView);
				} else if (type.equals("DLYSZ")) {
					String imageUrl = mDataIdentification.getRoadPermitPhoto();
					if (imageUrl == null || "".equals(imageUrl)) {
						Tools.showToastNew(CarRegisterActivityNew.this, "暂无大图可查看");
						return;
					}
					Glide.with(CarRegisterActivityNew.this).load(Config.PIC_DOMAIN + imageUrl).placeholder(R.drawable.icon_add_picture)
							.error(R.drawable.icon_add_picture).into(imageView);
				} else if (type.equals("CLDJZ")) {
					String imageUrl = mDataIdentification.getRegisterPhoto();
					if (imageUrl == null || "".equals(imageUrl)) {
						Tools.showToastNew(CarRegisterActivityNew.this, "暂无大图可查看");
						return;
					}
					Glide.with(CarRegisterActivityNew.this).load(Config.PIC_DOMAIN + imageUrl).placeholder(R.drawable.icon_add_picture)
							.error(R.drawable.icon_add_picture).into(imageView);
				} else if (type.equals("HBZ2")) {
					String imageUrl = mDataIdentification.getEnvironmentPhoto2();
					if (imageUrl == null || "".equals(imageUrl)) {
						Tools.showToastNew(CarRegisterActivityNew.this, "暂无大图可查看");
						return;
					}
					Glide.with(CarRegisterActivityNew.this).load(Config.PIC_DOMAIN + imageUrl).placeholder(R.drawable.icon_add_picture)
							.error(R.drawable.icon_add_picture).into(imageView);
				} else if (type.equals("GCXSZ")) {
					String imageUrl = mDataIdentification.getBodyDrivingImg();
					if (imageUrl == null || "".equals(imageUrl)) {
						Tools.showToastNew(CarRegisterActivityNew.this, "暂无大图可查看");
						return;
					}
					Glide.with(CarRegisterActivityNew.this).load(Config.PIC_DOMAIN + imageUrl).placeholder(R.drawable.icon_add_picture)
							.error(R.drawable.icon_add_picture).into(imageView);
				} else if (type.equals("GCXSZFM")) {
					String imageUrl = mDataIdentification.getBodyDrivingBackImg();
					if (imageUrl == null || "".equals(imageUrl)) {
						Tools.showToastNew(CarRegisterActivityNew.this, "暂无大图可查看");
						return;
					}
					Glide.with(CarRegisterActivityNew.this).load(Config.PIC_DOMAIN + imageUrl).placeholder(R.drawable.icon_add_picture)
							.error(R.drawable.icon_add_picture).into(imageView);
				} else if (type.equals("CT")) {
					String imageUrl = mDataIdentification.getImagepathCt();
					if (imageUrl == null || "".equals(imageUrl)) {
						Tools.showToastNew(CarRegisterActivityNew.this, "暂无大图可查看");
						return;
					}
					Glide.with(CarRegisterActivityNew.this).load(Config.PIC_DOMAIN + imageUrl).placeholder(R.drawable.icon_add_picture)
							.error(R.drawable.icon_add_picture).into(imageView);
				} else if (type.equals("CW")) {
					String imageUrl = mDataIdentification.getImagepathCw();
					if (imageUrl == null || "".equals(imageUrl)) {
						Tools.showToastNew(CarRegisterActivityNew.this, "暂无大图可查看");
						return;
					}
					Glide.with(CarRegisterActivityNew.this).load(Config.PIC_DOMAIN + imageUrl).placeholder(R.drawable.icon_add_picture)
							.error(R.drawable.icon_add_picture).into(imageView);
				} else if (type.equals("CS")) {
					String imageUrl = mDataIdentification.getImagepathCs();
					if (imageUrl == null || "".equals(imageUrl)) {
						Tools.showToastNew(CarRegisterActivityNew.this, "暂无大图可查看");
						return;
					}
					Glide.with(CarRegisterActivityNew.this).load(Config.PIC_DOMAIN + imageUrl).placeholder(R.drawable.icon_add_picture)
							.error(R.drawable.icon_add_picture).into(imageView);
				} else if (type.equals("BX")) {
					String imageUrl = mDataIdentification.getImagepathBx();
					if (imageUrl == null || "".equals(imageUrl)) {
						Tools.showToastNew(CarRegisterActivityNew.this, "暂无大图可查看");
						return;
					}
					Glide.with(CarRegisterActivityNew.this).load(Config.PIC_DOMAIN + imageUrl).placeholder(R.drawable.icon_add_picture)
							.error(R.drawable.icon_add_picture).into(imageView);
				} else if (type.equals("YYZZ")) {
					String imageUrl = mDataIdentification.getBusinessLicensePhoto();
					if (imageUrl == null || "".equals(imageUrl)) {
						Tools.showToastNew(CarRegisterActivityNew.this, "暂无大图可查看");
						return;
					}
					Glide.with(CarRegisterActivityNew.this).load(Config.PIC_DOMAIN + imageUrl).placeholder(R.drawable.icon_add_picture)
							.error(R.drawable.icon_add_picture).into(imageView);
				}

				dialog.setView(dialogView);
				dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

				dialog.show();

				dialogView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});
		diglogPhone.showFirstButton("手机相册", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The gallery only needs read access. permission "2" makes init open the picker.
				needPermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
				boolean pp = checkPermissions(needPermissions);
				permission = "2";
				if (pp) {
					init();
				}
			}
		});
		diglogPhone.showSecondButton("相机拍照", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The camera needs write, read and camera permissions. permission "1" makes init
				// start capture.
				needPermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
						"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};
				boolean pp = checkPermissions(needPermissions);
				permission = "1";
				if (pp) {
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
	}

	/**
	 * 打开识别用的拍照界面
	 */
	private void takePhoto(String outputPath) {
		// Builds a file named after the slot code plus the current milliseconds, keeps it as
		// selectedImagePath, and starts CameraActivity with that output path and the given content
		// type under request 1112.
		Intent takePhotoIntent = new Intent(this, CameraActivity.class);
		selectedImagePath = PicUtils
				.getSaveFile(getApplication(),
						type + String.valueOf(System.currentTimeMillis()) + ".jpg", true)
				.getAbsolutePath();
		takePhotoIntent.putExtra("outputFilePath", selectedImagePath);
		takePhotoIntent.putExtra("contentType", outputPath);
		startActivityForResult(takePhotoIntent, 1112);
	}

	/**
	 * 获取认证数据
	 */
	private void getIdentification() {
		// Loads the authentication data with TBQueryAuthentication("10"). The reply goes to
		// mHandler. Offline, code 4 with the no-network text is posted to mHandler, whose default
		// branch shows it.
		if (Tools.isNetworkConnected(CarRegisterActivityNew.this)) {
			// A previous load still running is interrupted before the reference is replaced.
			if (mThread != null && mThread.isRunning())
				mThread.interrupt();
			mThread = new GetDataThread(CarRegisterActivityNew.this, mHandler,
					Config.getInstance().TBQueryAuthentication("10"),
					mDataIdentification);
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
	 * 获取车辆详情
	 */
	private void getCarInfo(String mumber) {
		if (Tools.isNetworkConnected(CarRegisterActivityNew.this)) {
			if (mThread != null && mThread.isRunning())
				mThread.interrupt();
			// The vehicle id comes from the intent and is combined with the plate argument in the
			// details URL. Offline, the message goes to mHandler rather than mCarHandler, and both
			// show it the same way.
			String vehicleId = getIntent().getStringExtra("vehicleId");
			mThread = new GetDataThread(CarRegisterActivityNew.this, mCarHandler,
					Config.getInstance().tBvVehicleDetailsAction(mumber,vehicleId),
					mDataIdentification);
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
	 * 上传图片到服务器
	 */

	private void upLoadPhoto() {
		// The plate is worked out with the same rule as the confirm button, because the upload URL
		// includes it along with the file path and slot code.
		if ("2".equals(enterType) || "3".equals(enterType) ) {
			carNumber = et_car_number.getText().toString();
		} else {
			if (mDataIdentification != null && mDataIdentification.getCarNumber() != null) {
			carNumber = mDataIdentification.getCarNumber();
			} else {
				carNumber = et_car_number.getText().toString();
			}
		}
		if (Tools.isNetworkConnected(CarRegisterActivityNew.this)) {
			// An uploader that is still alive is interrupted and replaced, so only the newest
			// upload's reply is meant to reach mHandlerPicture.
			if (mThreadPicture != null && mThreadPicture.isAlive()) {
				mThreadPicture.interrupt();
				mThreadPicture = null;
			}
			String url = Config.getInstance().tBUpAuthenticationImageNewAction(selectedImagePath, type, carNumber);
			mThreadPicture = new UpLoadThread(selectedImagePath, url, mHandlerPicture);
			mThreadPicture.start();
			// Showing the dialog after start is fine here: the reply is handled on the main
			// thread, so it is processed only after this method returns.
			showProgressDialog();
		} else {
			mHandlerPicture.sendEmptyMessage(4);
		}
	}

	public void showProgressDialog() {
		if (mDialog != null) {
			mDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (mDialog != null && mDialog.isShowing())
			mDialog.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
				//选择本地照片
				case IMAGE_REQUEST_CODE:
					// The gallery URI in data is resolved to a file path, so this branch needs a
					// non-null result intent.
					selectedImagePath = PicUtils.getPath(data.getData(), CarRegisterActivityNew.this);
					try {
						// The image is compressed at quality 80 into a new cache file named by
						// milliseconds, and the returned path becomes the upload source. If a
						// FileNotFoundException is thrown, the preview and the upload are both
						// skipped.
						selectedImagePath = PicUtils.compressImage(selectedImagePath,
								new File(getCacheDir(), System.currentTimeMillis() + ".jpg").getPath(), 80);
						if ("XSZ".equals(type)) {
							Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture).into(iv_car_card);
						} else if ("XSZFM".equals(type)) {
							Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture).into(iv_car_card_back);
						} else if ("CT".equals(type)) {
							Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture).into(iv_car_head);
						} else if ("CW".equals(type)) {
							Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture).into(iv_car_foot);
						} else if ("CS".equals(type)) {
							Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture).into(iv_car_body);
						} else if ("BX".equals(type)) {
							Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture).into(iv_insurance_pic);
						} else if ("DLYSZ".equals(type)) {
							Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture).into(iv_iv_transport_pic);
						} else if ("CLDJZ".equals(type)) {
							Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture).into(iv_register_pic);
						} else if ("GCXSZ".equals(type)) {
							Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture).into(iv_another_pic);
						} else if ("GCXSZFM".equals(type)) {
							Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture).into(iv_anonter_back);
						} else if ("HBZ2".equals(type)) {
							Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture).into(iv_eviroment_two);
						} else if ("YYZZ".equals(type)) {
							Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture).into(iv_company_card);
						}
						upLoadPhoto();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					break;
				//拍照
				case CAMERA_REQUEST_CODE:
					// Camera result: the file written by the camera app is found again from
					// PIC_URL_TEMP plus the same per-type suffix used in init. PIC_URL_TEMP and
					// type are kept in the saved instance state, so the path still matches when
					// a recreated instance receives the result.
					try {
						// Each slot rebuilds the capture path from PIC_URL_TEMP and the same
						// suffix init used, for example "XSZ" with "10.jpg", then compresses the
						// file in place at quality 80.
						if ("XSZ".equals(type)) {
							selectedImagePath = PIC_URL_TEMP + "10.jpg";
							selectedImagePath = PicUtils.compressImage(selectedImagePath,
									selectedImagePath, 80);
							Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture).into(iv_car_card);
						} else if ("XSZFM".equals(type)) {
							selectedImagePath = PIC_URL_TEMP + "20.jpg";
							selectedImagePath = PicUtils.compressImage(selectedImagePath,
									selectedImagePath, 80);
							Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture).into(iv_car_card_back);

						} else if ("CT".equals(type)) {
							selectedImagePath = PIC_URL_TEMP + "03.jpg";
							selectedImagePath = PicUtils.compressImage(selectedImagePath,
									selectedImagePath, 80);
							Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture).into(iv_car_head);
						} else if ("CW".equals(type)) {
							selectedImagePath = PIC_URL_TEMP + "04.jpg";
							selectedImagePath = PicUtils.compressImage(selectedImagePath,
									selectedImagePath, 80);
							Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture).into(iv_car_foot);
						} else if ("CS".equals(type)) {
							selectedImagePath = PIC_URL_TEMP + "05.jpg";
							selectedImagePath = PicUtils.compressImage(selectedImagePath,
									selectedImagePath, 80);
							Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture).into(iv_car_body);
						} else if ("BX".equals(type)) {
							selectedImagePath = PIC_URL_TEMP + "06.jpg";
							selectedImagePath = PicUtils.compressImage(selectedImagePath,
									selectedImagePath, 80);
							Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture).into(iv_insurance_pic);
						} else if ("DLYSZ".equals(type)) {
							selectedImagePath = PIC_URL_TEMP + "08.jpg";
							selectedImagePath = PicUtils.compressImage(selectedImagePath,
									selectedImagePath, 80);
							Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture).into(iv_iv_transport_pic);
						} else if ("CLDJZ".equals(type)) {
							selectedImagePath = PIC_URL_TEMP + "09.jpg";
							selectedImagePath = PicUtils.compressImage(selectedImagePath,
									selectedImagePath, 80);
							Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture).into(iv_register_pic);
						} else if ("GCXSZ".equals(type)) {
							selectedImagePath = PIC_URL_TEMP + "12.jpg";
							selectedImagePath = PicUtils.compressImage(selectedImagePath,
									selectedImagePath, 80);
							Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture).into(iv_another_pic);
						} else if ("GCXSZFM".equals(type)) {
							selectedImagePath = PIC_URL_TEMP + "13.jpg";
							selectedImagePath = PicUtils.compressImage(selectedImagePath,
									selectedImagePath, 80);
							Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture).into(iv_anonter_back);
						} else if ("HBZ2".equals(type)) {
							selectedImagePath = PIC_URL_TEMP + "14.jpg";
							selectedImagePath = PicUtils.compressImage(selectedImagePath,
									selectedImagePath, 80);
							Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture).into(iv_eviroment_two);
						} else if ("YYZZ".equals(type)) {
							selectedImagePath = PIC_URL_TEMP + "15.jpg";
							selectedImagePath = PicUtils.compressImage(selectedImagePath,
									selectedImagePath, 80);
							Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture)
									.error(R.drawable.icon_add_picture).into(iv_company_card);
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					// The upload sits outside the try block, so it runs even when compression
					// throws, using whatever path was last assigned.
					upLoadPhoto();
					break;
				// Vehicle change: the chosen plate is shown and stored as the current vehicle, and
				// the authentication data is loaded again for it.
				case 700:
					String numbers = data.getStringExtra("vehiclenum");
					tv_car_number.setText(numbers);
					prefsUtils.setValue("com.brinevan.logistics.drivevechile", numbers);
					getIdentification();
					break;

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void init() {
		// Camera: the output file is chosen from the slot code, its directory is created, and the
		// capture intent is told to write there. Gallery: an image pick is started. The chooser is
		// dismissed afterwards in both cases.
		if ("1".equals(permission)) {
			Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File temp = new File(PIC_PATH);
			// Each slot has its own suffix on PIC_URL_TEMP; "CT", for instance, gives PIC_URL_TEMP
			// + "03.jpg". The camera branch of onActivityResult repeats this table, so any change
			// must be made in both places.
			if (type.equals("XSZ")) {
				temp = new File(PIC_URL_TEMP + "10.jpg");
			} else if (type.equals("XSZFM")) {
				temp = new File(PIC_URL_TEMP + "20.jpg");
			} else if (type.equals("CT")) {
				temp = new File(PIC_URL_TEMP + "03.jpg");
			} else if (type.equals("CW")) {
				temp = new File(PIC_URL_TEMP + "04.jpg");
			} else if (type.equals("CS")) {
				temp = new File(PIC_URL_TEMP + "05.jpg");
			} else if (type.equals("BX")) {
				temp = new File(PIC_URL_TEMP + "06.jpg");
			} else if (type.equals("DLYSZ")) {
				temp = new File(PIC_URL_TEMP + "08.jpg");
			} else if (type.equals("CLDJZ")) {
				temp = new File(PIC_URL_TEMP + "09.jpg");
			} else if (type.equals("GCXSZ")) {
				temp = new File(PIC_URL_TEMP + "12.jpg");
			} else if (type.equals("GCXSZFM")) {
				temp = new File(PIC_URL_TEMP + "13.jpg");
			} else if (type.equals("HBZ2")) {
				temp = new File(PIC_URL_TEMP + "14.jpg");
			} else if (type.equals("YYZZ")) {
				temp = new File(PIC_URL_TEMP + "15.jpg");
			}
			File file = temp;
			file.getParentFile().mkdirs();
			// When both the device and the target SDK are above API 23, a FileProvider content URI
			// is used, because file URIs are not allowed across apps from API 24 on. The authority
			// must match the provider declared as package name plus ".provider".
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M &&
					getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.M) {

				Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			} else {
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temp));
			}
			startActivityForResult(intentFromCapture,
					CAMERA_REQUEST_CODE);
		} else if ("2".equals(permission)) {
			Intent intentFromGallery = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
		}

		diglogPhone.dismiss();
	}

	@Override
	public void cancle() {
		diglogPhone.dismiss();
	}

	/**
	 * Caches the row's text view so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView tv_car_number;
	}

	/**
	 * GPS type options from loaded data; Myadapter reads them when selectType is "3".
	 */
	private ArrayList<IdentificationData.gpsTypeList> gpsTypeList;

	/**
	 * Serves whichever list selectType names. Rows are built straight from the list fields, and a
	 * row click writes both the label and the code.
	 */
	private class Myadapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Codes "1", "2", "3", "4", "7" and "9" choose the list. An unknown code or a null
			// list counts as zero rows.
			if ("1".equals(selectType)) {
				return tailgateList != null ? tailgateList.size() : 0;
			}
			if ("2".equals(selectType)) {
				return emissionList != null ? emissionList.size() : 0;
			}
			if ("3".equals(selectType)) {
				return gpsTypeList != null ? gpsTypeList.size() : 0;
			}
			if ("4".equals(selectType)) {
				return vehicleColourList != null ? vehicleColourList.size() : 0;
			}
			if ("7".equals(selectType)) {
				return oiiList != null ? oiiList.size() : 0;
			}
			if ("9".equals(selectType)) {
				return vehicleBodyColorList != null ? vehicleBodyColorList.size() : 0;
			} else {
				return 0;
			}
		}

		/**
		 * Items are never looked up by position from outside; row click listeners handle the
		 * choice.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The row view is recycled through the holder tag. Labels come from getCodeDesc, or
			// from the plain string for the fuel list.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(CarRegisterActivityNew.this).inflate(
						R.layout.popub_window_level_list, null);
				holder.tv_car_number = (TextView) convertView.findViewById(R.id.tv_car_number);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if ("1".equals(selectType)) {
				holder.tv_car_number.setText(tailgateList.get(position).getCodeDesc());
			} else if ("2".equals(selectType)) {
				holder.tv_car_number.setText(emissionList.get(position).getCodeDesc());
			} else if ("3".equals(selectType)) {
				holder.tv_car_number.setText(gpsTypeList.get(position).getCodeDesc());
			} else if ("4".equals(selectType)) {
				holder.tv_car_number.setText(vehicleColourList.get(position).getCodeDesc());
			} else if ("7".equals(selectType)) {
				holder.tv_car_number.setText(oiiList.get(position));
			} else if ("9".equals(selectType)) {
				holder.tv_car_number.setText(vehicleBodyColorList.get(position).getCodeDesc());
			}

			// Each row gets its own listener that captures its position. It writes the label into
			// the field for the current selectType and stores the matching code for the save
			// request.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if ("1".equals(selectType)) {
						et_car_type.setText(tailgateList.get(position).getCodeDesc());
						tailgate = tailgateList.get(position).getCodeValue();
					} else if ("2".equals(selectType)) {
						et_car_release.setText(emissionList.get(position).getCodeDesc());
						emission = emissionList.get(position).getCodeValue();
					} else if ("3".equals(selectType)) {
						et_gps_name.setText(gpsTypeList.get(position).getCodeDesc());
						gpsType = gpsTypeList.get(position).getCodeValue();
					} else if ("4".equals(selectType)) {
						et_vehicle_color.setText(vehicleColourList.get(position).getCodeDesc());
						vehicleColour = vehicleColourList.get(position).getCodeValue();
					} else if ("7".equals(selectType)) {
						et_oil_type.setText(oiiList.get(position));
						// The position maps to a fuel code in oiiList order; for example, position
						// 1, the second label, gives "DI".
						if (position == 0) {
							oilType = "PE";
						}
						if (position == 1) {
							oilType = "DI";
						}
						if (position == 2) {
							oilType = "NE";
						}
						if (position == 3) {
							oilType = "NG";
						}
					} else if ("9".equals(selectType)) {
						et_car_color.setText(vehicleBodyColorList.get(position).getCodeDesc());
						// Body colour stores getCodeSeq rather than getCodeValue; that is the
						// value checked and submitted as vehicleBodyColor.
						vehicleBodyColor = vehicleBodyColorList.get(position).getCodeSeq();
					}
					// The popup closes after every choice, so reopening it rebuilds the rows with
					// the selectType in force at that time.
					statusPopup.dismiss();
				}
			});
			return convertView;
		}
	}
}
