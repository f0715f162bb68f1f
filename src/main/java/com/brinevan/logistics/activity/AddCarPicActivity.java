/*
 * Activity where a driver views and edits a vehicle's document photos (registration front and
 * back, head, tail, body, insurance, transport permit) and its insurance and inspection date
 * ranges. onCreate calls initView, which wires the views and then getIdentification; that runs a
 * GetDataThread whose result reaches mHandler and is shown by initdata. Tapping a photo slot
 * stores a slot code in the shared type field and opens a picker; init starts the camera or album,
 * onActivityResult compresses and previews the image, and upLoadPhoto sends it through an
 * UpLoadThread whose result reaches mHandlerPicture. The save button converts the dates and calls
 * submmitInfo, whose result mHandlerSave handles. The type field must not change between opening
 * the picker and the upload result, since every later step reads it to choose the view and upload
 * category.
 */
package com.brinevan.logistics.activity;

import android.app.Dialog;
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
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * The Activity also serves as the click listener for every slot, date field and button, so onClick
 * dispatches on view id.
 */
public class AddCarPicActivity extends CheckPermissionsActivity implements View.OnClickListener {

    /**
     * Computed once when the class loads, from the clock at that moment. init uses it as the
     * camera output file only when type matches none of its slot codes.
     */
    public static final String PIC_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + String.valueOf(System.currentTimeMillis()) + ".jpg";
    /**
     * Request code for the album pick that init starts; onActivityResult matches it.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    /**
     * Request code for the system camera capture that init starts; onActivityResult matches it.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    private Button tv_title_right;
    private RelativeLayout rlayout_back;
    private String carNumber;
    private ImageView iv_left;
    /**
     * One image slot per document category; each is paired with a slot code in onClick.
     */
    private SmartImageView iv_car_card, iv_car_card_back, iv_car_head, iv_car_foot, iv_car_body, iv_insurance_pic, iv_iv_transport_pic;
    private EditText et_insurance_date, et_insurance_end, et_check_date, et_check_end, et_car_bottom, et_car_height;
    private TextView tv, tv_suggestion, btn_sure;
    private PrefsUtils prefsUtils;
    private String userName;
    private GetDataThread mThread;
    private BaseData mData = new BaseData();
    /**
     * Slot code of the photo being picked or uploaded, such as "XSZ" or "BX". It is empty until a
     * slot is tapped, and init, onActivityResult, upLoadPhoto, mHandlerPicture and the save check
     * all read it.
     */
    private String type = "";
    private GetDataThread mGetDataThread;
    private ProgressDialog mDialog;
    private IdentificationData mDataIdentification = new IdentificationData();
    /**
     * Local path of the last compressed image, which upLoadPhoto sends. It stays empty until an
     * image is picked, and the save check treats empty as "no new photo".
     */
    private String selectedImagePath = "";
    private UpLoadThread mThreadPicture;
    /**
     * Registration image path from the server, set by initdata. An empty value means the server
     * has none, which the save check tests.
     */
    private String imageurl = "";
    private String travelLicenseImg;
    private String drivingLicenseBackImg;
    private Dialog dialog;
    private GeneralDialogPhoto diglogPhone;
    /**
     * Per-slot markers that mHandlerPicture shows after a failed upload and hides after a
     * successful one.
     */
    private ImageView iv_one, iv_two, iv_seven, iv_eight, iv_nine, iv_ten;
    private SmartImageView mImageView;
    private LinearLayout liner_suggestion;
    private String insuranceStartDate;
    private String insuranceEndDate;
    private String inspectionStartDate;
    private String inspectionEndDate;
    private String enterType;

    /**
     * Per-instance prefix stamped with the clock when the Activity is built. A camera file is this
     * prefix plus a two-digit slot suffix plus ".jpg", so "XSZ" gives PIC_URL_TEMP + "10.jpg".
     * init and onActivityResult must build the same name for the same slot.
     */
    public String PIC_URL_TEMP = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + String.valueOf(System.currentTimeMillis());

    /**
     * "1" means camera and "2" means album. It is set just before the permission check so that
     * init knows which screen to launch.
     */
    private String permission = "";
    /**
     * Time in ms of the last picker opened for each date field, used for a one-second debounce.
     * The click handler and the focus listener of the same field share one timestamp, so a tap
     * that also gives focus opens only one picker.
     */
    private long lastStarttime1;
    private long lastStarttime2;
    private long lastEndtime2;
    private long lastEndtime1;
    /**
     * Driving licence image path from the server, set by initdata and read by the save check.
     */
    private String driverLicsens = "";

    @Override
    public void onClick(View view) {

        // Photo slots only set type and open the picker. Date fields open a picker. btn_sure
        // saves.
        switch (view.getId()) {

            case R.id.rlayout_back:
                // Opens the dialer prefilled with the service number from resources. It does not
                // leave the screen.
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + getResources().getString(R.string.service_tel)));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;

            case R.id.iv_car_card:
                // The slot code is stored before the picker opens because the camera, album,
                // preview and upload steps that follow read it back from the field.
                type = "XSZ";
                showDialog();
                break;
            case R.id.iv_car_card_back:
                type = "XSZFM";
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
            case R.id.iv_insurance:
                type = "BX";
                showDialog();
                break;


            case R.id.iv_transport_pic:
                type = "DLYSZ";
                showDialog();
                break;
            case R.id.iv_work_pic:
                type = "CYZGZ";
                showDialog();
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.et_insurance_date:
                // The keyboard is hidden first so it does not cover the picker.
                hideinput(et_insurance_date);
                long time = Calendar.getInstance().getTimeInMillis();
                // Debounce: with lastEndtime2 at 5000 ms, a tap at 5600 gives 600 < 1000 and is
                // ignored, while a tap at 6000 opens the picker and stores 6000.
                if (time - lastEndtime2 >= 1000) {
                    lastEndtime2 = time;
                    DateTimePickDialogUtilYear dateTimePicKDialog = new DateTimePickDialogUtilYear(
                            AddCarPicActivity.this, et_insurance_date.getText().toString());
                    // The picker is seeded with the field's current text and writes the chosen
                    // date back into the same field.
                    dateTimePicKDialog.dateTimePicKDialog(et_insurance_date);
                }
                break;
            case R.id.et_insurance_date_end:
                // Same one-second debounce as the start date, using its own timestamp
                // lastEndtime1.
                hideinput(et_insurance_end);
                long time1 = Calendar.getInstance().getTimeInMillis();
                if (time1 - lastEndtime1 >= 1000) {
                    lastEndtime1 = time1;
                    DateTimePickDialogUtilYear dateTimePicKDialog = new DateTimePickDialogUtilYear(
                            AddCarPicActivity.this, et_insurance_end.getText().toString());
                    dateTimePicKDialog.dateTimePicKDialog(et_insurance_end);
                }
                break;
            case R.id.et_check_date:

                // Inspection start date, debounced with lastStarttime1, which it shares with this
                // field's focus listener.
                hideinput(et_check_date);
                long time2 = Calendar.getInstance().getTimeInMillis();
                if (time2 - lastStarttime1 >= 1000) {
                    lastStarttime1 = time2;
                    DateTimePickDialogUtilYear dateTimePicKDialog = new DateTimePickDialogUtilYear(
                            AddCarPicActivity.this, et_check_date.getText().toString());
                    dateTimePicKDialog.dateTimePicKDialog(et_check_date);
                }
                break;
            case R.id.et_check_date_end:
                // Inspection end date, debounced with lastStarttime2.
                hideinput(et_check_end);
                long time3 = Calendar.getInstance().getTimeInMillis();
                if (time3 - lastStarttime2 >= 1000) {
                    lastStarttime2 = time3;
                    DateTimePickDialogUtilYear dateTimePicKDialog = new DateTimePickDialogUtilYear(
                            AddCarPicActivity.this, et_check_end.getText().toString());
                    dateTimePicKDialog.dateTimePicKDialog(et_check_end);
                }

                break;
            case R.id.btn_sure:

                // Picker text in the form Y年M月D日 becomes Y-M-D: each 年 and 月 becomes a dash and 日
                // is dropped. An empty field is sent as an empty string.
                String beginStr = et_insurance_date.getText().toString();
                if (!"".equals(beginStr)) {
                    insuranceStartDate = beginStr.replace("年", "-")
                            .replace("月", "-")
                            .replace("日", "");

                } else {
                    insuranceStartDate = "";
                }

                // Same conversion for the insurance end date.
                String begin1Str = et_insurance_end.getText().toString();
                if (!"".equals(begin1Str)) {
                    insuranceEndDate = begin1Str.replace("年", "-")
                            .replace("月", "-")
                            .replace("日", "");

                } else {
                    insuranceEndDate = "";
                }
                // Same conversion for the inspection start date.
                String beginChecStr = et_check_date.getText().toString();
                if (!"".equals(beginChecStr)) {
                    inspectionStartDate = beginChecStr.replace("年", "-")
                            .replace("月", "-")
                            .replace("日", "");
                } else {
                    inspectionStartDate = "";
                }
                // Same conversion for the inspection end date.
                String endCheckStr = et_check_end.getText().toString();
                if (!"".equals(endCheckStr)) {
                    inspectionEndDate = endCheckStr.replace("年", "-")
                            .replace("月", "-")
                            .replace("日", "");
                } else {
                    inspectionEndDate = "";
                }
                // The warning appears only when no new photo was picked, the last slot code is
                // "XSZ" and the server had no registration image. In the warning, the left button
                // still saves and the right one just closes it, so saving is never blocked.
                if ("".equals(selectedImagePath) && "XSZ".equals(type) && "".equals(imageurl)) {
                    showDialog("个人资料需补充完整,才可抢单哦,快去补全吧～", "取消", "继续补全");
                } else if ("".equals(selectedImagePath) && "SFZZM".equals(type) && "".equals(driverLicsens)) {
                    showDialog("个人资料需补充完整,才可抢单哦,快去补全吧～", "取消", "继续补全");
                } else {
                    // Every other case saves directly with the cached user name and car number.
                    submmitInfo(userName, carNumber);

                }


                break;
            default:
                break;
        }
    }

    /**
     * Receives the result of getIdentification on the main thread. Code 1001 carries an
     * IdentificationData to display. Other codes carry an optional message, shown as a toast.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    dismissProgressDialog();
                    // The received object replaces the field that was passed into the thread.
                    mDataIdentification = (IdentificationData) msg.obj;
                    initdata(mDataIdentification);
                    break;
                case 1002:
                    dismissProgressDialog();
                    if (msg.obj != null)
                        Tools.showToast(AddCarPicActivity.this, msg.obj.toString());
                    break;
                default:
                    // This also covers the offline message (what 4) that getIdentification posts
                    // with the not-connected text.
                    dismissProgressDialog();
                    if (msg.obj != null)
                        Tools.showToast(AddCarPicActivity.this, msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * Fills the screen from the server record. It caches the registration and licence image paths
     * for the save check, loads each server image with Config.PIC_DOMAIN prefixed, and copies the
     * four dates and the two height values.
     */
    private void initdata(IdentificationData mDataIdentification) {

        imageurl = mDataIdentification.getTravelLicenseImg();
        driverLicsens = mDataIdentification.getDrivingLicenseImg();
        // Glide shows the add-picture icon while loading and keeps it if the load fails, so a slot
        // with no server image still shows an add prompt.
        Glide.with(this).load(Config.PIC_DOMAIN + mDataIdentification.getTravelLicenseImg()).
                placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_card);
        Glide.with(this).load(Config.PIC_DOMAIN + mDataIdentification.getDrivingLicenseBackImg()).
                placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_card_back);
        Glide.with(this).load(Config.PIC_DOMAIN + mDataIdentification.getImagepathCt()).
                placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_head);
        Glide.with(this).load(Config.PIC_DOMAIN + mDataIdentification.getImagepathCw()).
                placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_foot);
        Glide.with(this).load(Config.PIC_DOMAIN + mDataIdentification.getImagepathCs()).
                placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_body);
        Glide.with(this).load(Config.PIC_DOMAIN + mDataIdentification.getImagepathBx()).
                placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_insurance_pic);
        Glide.with(this).load(Config.PIC_DOMAIN + mDataIdentification.getRoadPermitPhoto()).
                placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_iv_transport_pic);
        et_insurance_date.setText(mDataIdentification.getInsuranceStartDate());
        et_insurance_end.setText(mDataIdentification.getInsuranceEndDate());
        et_check_date.setText(mDataIdentification.getInspectionStartDate());
        et_check_end.setText(mDataIdentification.getInspectionEndDate());
        // The audit panel is shown only when the record's code is "200", as status name followed
        // by the opinion in parentheses. Otherwise the panel is hidden.
        if ("200".equals(mDataIdentification.getCode())) {

            liner_suggestion.setVisibility(View.VISIBLE);
            tv_suggestion.setText(mDataIdentification.getDriverAuditStatusName() + "(" + mDataIdentification.getAuditOpinion() + ")");
        } else {
            liner_suggestion.setVisibility(View.GONE);
        }
        et_car_height.setText(mDataIdentification.getVehicleBottomHigh());
        et_car_bottom.setText(mDataIdentification.getVehicleCarriageHigh());

    }

    /**
     * Loads the vehicle's current record. A still-running earlier load is interrupted first so
     * only one thread posts to mHandler.
     */
    private void getIdentification() {

        if (Tools.isNetworkConnected(AddCarPicActivity.this)) {
            if (null != mThread && mThread.isRunning()) {
                mThread.interrupt();
            }
            // The request string comes from Config with the argument "10", the same value
            // submmitInfo passes as its last argument.
            String sende = Config.getInstance().TBQueryAuthentication("10");
            mThread = new GetDataThread(AddCarPicActivity.this, mHandler, sende, mDataIdentification);
            // The progress dialog is shown before the thread starts. Each path through mHandler
            // dismisses it.
            showProgressDialog();
            mThread.start();
        } else {
            // Offline, no thread starts and the not-connected text is posted to mHandler, where
            // the default branch shows it.
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = Constants.NET_NOT_CONNECTED;
            mHandler.sendMessage(msg);
        }

    }

    /**
     * Warning dialog from the save check. The left button dismisses and then saves, the right
     * button and the close control only dismiss.
     */
    private void showDialog(String content, String left, String last) {

        final GeneralDialogWithImage dialog = new GeneralDialogWithImage(this, R.style.Theme_GeneralDialog);
        dialog.setContentTwo(content);
        dialog.setContent("友情提示");
        dialog.showBottom();
        dialog.setImage(R.drawable.dialogmax);
        dialog.showLeftButton(left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                submmitInfo(userName, carNumber);
            }
        });
        dialog.showRightButton(last, new View.OnClickListener() {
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
        // The isShowing guard keeps show from running on a dialog that is already visible.
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    /**
     * Sends the vehicle's dates to the server, passing empty strings for the other fields of the
     * save request. The result arrives at mHandlerSave.
     */
    private void submmitInfo(String userName, String carNumber) {

        if (Tools.isNetworkConnected(AddCarPicActivity.this)) {
            // If a save is still running, the call returns without doing anything, so repeated
            // taps do not send a second request.
            if (null != mGetDataThread && mGetDataThread.isRunning()) {
                return;
            } else if (mGetDataThread != null && mGetDataThread.isAlive()) {
                mGetDataThread.interrupt();
                mGetDataThread = null;
            }
            String send = Config.getInstance().TBSaveVehicle(userName, carNumber,"","", "",
                    insuranceStartDate, insuranceEndDate, inspectionStartDate, inspectionEndDate,
                    "", "","","","","","10");
            // mData only receives the response, and mHandlerSave reads the message code and text.
            mGetDataThread = new GetDataThread(AddCarPicActivity.this, mHandlerSave, send, mData);
            showProgressDialog();
            mGetDataThread.start();
        } else {
            // Offline, the empty message 4 carries no text, so mHandlerSave only closes the
            // progress dialog and shows no toast.
            mHandlerSave.sendEmptyMessage(4);

        }
    }

    /**
     * Requests camera and storage permissions and selects camera mode; init starts at once when
     * checkPermissions reports them granted.
     */
    private void showSfzDialog() {
        needPermissions = new String[]{
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA
        };
        boolean cc = checkPermissions(needPermissions);
        permission = "1";
        if (cc) {
            init();
        }
    }

    /**
     * Bottom picker offering album, camera or cancel. Each source sets the permissions it needs
     * and the permission mode before calling checkPermissions, and calls init right away when that
     * returns true.
     */
    private void showDialog() {

        diglogPhone = new GeneralDialogPhoto(this, R.style.Theme_GeneralDialog);
        diglogPhone.show();
        diglogPhone.showFirstButton("手机相册", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Picking from the album needs only read access to storage.
                needPermissions = new String[]{
                        android.Manifest.permission.READ_EXTERNAL_STORAGE
                };
                boolean cc = checkPermissions(needPermissions);
                permission = "2";
                if (cc) {
                    init();
                }
            }
        });
        diglogPhone.showSecondButton("相机拍照", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The camera writes its output to external storage, so it needs write and read
                // storage access as well as the camera.
                needPermissions = new String[]{
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.CAMERA
                };
                boolean cc = checkPermissions(needPermissions);
                permission = "1";
                if (cc) {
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

    /**
     * Starts the OCR camera screen, which writes to a file in the app's save directory named by
     * slot code plus the current time. The chosen path is stored in selectedImagePath before
     * launch.
     */
    private void takePhoto(String type) {

        Intent intent = new Intent(this, CameraActivity.class);
        selectedImagePath = PicUtils.getSaveFile(getApplication(),
                this.type + String.valueOf(System.currentTimeMillis()) + ".jpg", true).getAbsolutePath();
        intent.putExtra("outputFilePath", selectedImagePath);
        intent.putExtra("contentType", type);
        startActivityForResult(intent, 1112);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_pic);
        // initView also starts the first server load, so the layout must be set before it runs.
        initView();
    }


    /**
     * Binds views, listeners and dialogs, reads the saved user name and car number from
     * preferences, and ends by loading the server record.
     */
    private void initView() {
        prefsUtils = PrefsUtils.getInstance();
        // The progress dialog is created once and closed at once so it starts hidden.
        // showProgressDialog and dismissProgressDialog then reuse this one instance.
        mDialog = Tools.createProgressDialog(this);
        mDialog.dismiss();
        // User name and car number come from preferences and are sent with every save and upload.
        userName = prefsUtils.getValueFromKey("com.brinevan.driver.name.save");
        carNumber = prefsUtils.getValueFromKey("com.brinevan.logistics.drivevechile");
        ImageView iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
        iv_title_left.setBackgroundResource(R.drawable.service);
        rlayout_back = (RelativeLayout) findViewById(R.id.rlayout_back);
        tv_title_right = (Button) findViewById(R.id.tv_title_right);
        tv_title_right.setVisibility(View.GONE);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        iv_left.setVisibility(View.VISIBLE);
        rlayout_back.setOnClickListener(this);
        tv_title_right.setOnClickListener(this);
        enterType = getIntent().getStringExtra("enterType");
        tv = (TextView) findViewById(R.id.tv_title_content);
        tv.setText("车辆信息");
        iv_car_card = (SmartImageView) findViewById(R.id.iv_car_card);
        btn_sure = (TextView) findViewById(R.id.btn_sure);
        iv_car_card.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        iv_car_card_back = (SmartImageView) findViewById(R.id.iv_car_card_back);
        iv_car_card_back.setOnClickListener(this);
        iv_car_head = (SmartImageView) findViewById(R.id.iv_car_head);
        iv_car_foot = (SmartImageView) findViewById(R.id.iv_car_foot);
        iv_car_body = (SmartImageView) findViewById(R.id.iv_car_body);
        iv_insurance_pic = (SmartImageView) findViewById(R.id.iv_insurance);
        iv_car_head.setOnClickListener(this);
        iv_car_foot.setOnClickListener(this);
        iv_car_body.setOnClickListener(this);
        iv_insurance_pic.setOnClickListener(this);
        et_insurance_date = (EditText) findViewById(R.id.et_insurance_date);
        et_insurance_end = (EditText) findViewById(R.id.et_insurance_date_end);
        et_check_date = (EditText) findViewById(R.id.et_check_date);
        et_check_end = (EditText) findViewById(R.id.et_check_date_end);
        et_insurance_date.setOnClickListener(this);
        // The date fields act as picker triggers rather than text inputs. Gaining focus opens the
        // picker with the same debounce as a tap.
        et_insurance_date.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideinput(et_insurance_date);
                    long time = Calendar.getInstance().getTimeInMillis();
                    if (time - lastEndtime2 >= 1000) {
                        lastEndtime2 = time;
                        DateTimePickDialogUtilYear dateTimePicKDialog = new DateTimePickDialogUtilYear(
                                AddCarPicActivity.this, et_insurance_date.getText().toString());
                        dateTimePicKDialog.dateTimePicKDialog(et_insurance_date);
                    }
                    // Focus is cleared afterwards so the next focus change fires again. Without
                    // this, a second attempt on the same field would not reopen the picker.
                    et_insurance_date.clearFocus();
                }
            }
        });
        et_insurance_end.setOnClickListener(this);
        et_insurance_end.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideinput(et_insurance_end);
                    long time = Calendar.getInstance().getTimeInMillis();
                    if (time - lastEndtime1 >= 1000) {
                        lastEndtime1 = time;
                        DateTimePickDialogUtilYear dateTimePicKDialog = new DateTimePickDialogUtilYear(
                                AddCarPicActivity.this, et_insurance_end.getText().toString());
                        dateTimePicKDialog.dateTimePicKDialog(et_insurance_end);
                    }
                    et_insurance_end.clearFocus();
                }
            }
        });
        et_car_bottom = (EditText) findViewById(R.id.et_car_bottom);
        et_car_height = (EditText) findViewById(R.id.et_car_height);
        et_check_date.setOnClickListener(this);
        et_check_date.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideinput(et_check_date);

                    long time2 = Calendar.getInstance().getTimeInMillis();
                    if (time2 - lastStarttime1 >= 1000) {
                        lastStarttime1 = time2;
                        DateTimePickDialogUtilYear dateTimePicKDialog = new DateTimePickDialogUtilYear(
                                AddCarPicActivity.this, et_check_date.getText().toString());
                        dateTimePicKDialog.dateTimePicKDialog(et_check_date);
                    }
                    et_check_date.clearFocus();
                }
            }
        });
        et_check_end.setOnClickListener(this);
        et_check_end.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideinput(et_check_end);
                    long time3 = Calendar.getInstance().getTimeInMillis();
                    if (time3 - lastStarttime2 >= 1000) {
                        lastStarttime2 = time3;
                        DateTimePickDialogUtilYear dateTimePicKDialog = new DateTimePickDialogUtilYear(
                                AddCarPicActivity.this, et_check_end.getText().toString());
                        dateTimePicKDialog.dateTimePicKDialog(et_check_end);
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
        // Full-screen image dialog; tapping anywhere on its content closes it.
        dialog = new Dialog(AddCarPicActivity.this, R.style.Dialog);
        View view = View.inflate(AddCarPicActivity.this,
                R.layout.dialog_big_pic, null);
        dialog.setContentView(view);
        mImageView = (SmartImageView) view.findViewById(R.id.iv_big_img);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        iv_iv_transport_pic = (SmartImageView) findViewById(R.id.iv_transport_pic);
        iv_iv_transport_pic.setOnClickListener(this);
        // Called last so every view initdata writes to already exists.
        getIdentification();
    }

    /**
     * Hides the soft keyboard attached to the given field's window.
     */
    private void hideinput(EditText ed) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
    }


    @Override
    protected void onDestroy() {
        // The progress dialog is closed and set to null so that handler callbacks arriving after
        // destruction skip it through the null checks in the show and dismiss helpers.
        dismissProgressDialog();
        mDialog = null;
        super.onDestroy();
        // A save thread still alive is interrupted so it no longer runs for a destroyed screen.
        if (mGetDataThread != null && mGetDataThread.isAlive()) {
            mGetDataThread.interrupt();
            mGetDataThread = null;
        }
    }

    /**
     * Uploads selectedImagePath under the current slot code and car number. Any earlier upload
     * still alive is interrupted and replaced first, so only the latest image posts to
     * mHandlerPicture.
     */
    private void upLoadPhoto() {
        if (Tools.isNetworkConnected(AddCarPicActivity.this)) {
            if (mThreadPicture != null && mThreadPicture.isAlive()) {
                mThreadPicture.interrupt();
                mThreadPicture = null;
            }
            String sendXSZ = Config.getInstance().TBUpAuthenticationImage(
                    selectedImagePath, this.type, carNumber);
            mThreadPicture = new UpLoadThread(selectedImagePath, sendXSZ, mHandlerPicture);
            mThreadPicture.start();
            showProgressDialog();
        } else {
            // Offline, what 4 makes mHandlerPicture restore the slot icon, show the failure marker
            // and toast the not-connected text.
            mHandlerPicture.sendEmptyMessage(4);
        }

    }

    /**
     * Handles the save result. On any code it closes the progress dialog and interrupts and clears
     * the load thread mThread.
     */
    private Handler mHandlerSave = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();

            if (null != mThread) {
                mThread.interrupt();
                mThread = null;
            }
            switch (msg.what) {
                case 1001:
                    Tools.showToastNew(AddCarPicActivity.this, "保存成功");
                    // On success the car number is stored back to preferences and the refresh
                    // broadcast is sent, so receivers elsewhere can reload. The screen then
                    // closes.
                    prefsUtils.setValue("com.brinevan.logistics.drivevechile", carNumber);
                    sendBroadcast(new Intent("com.brinevan.logistics.broadcast.refresh"));
                    if ("2".equals(getIntent().getStringExtra("enterType"))) {
                    } else {
                    }
                    finish();
                    break;
                case 1002:
                    // Failure messages are shown only when the message has text.
                    if (msg.obj != null)
                        Tools.showToastNew(AddCarPicActivity.this, msg.obj.toString());
                    break;

                default:
                    if (msg.obj != null)
                        Tools.showToastNew(AddCarPicActivity.this, msg.obj.toString());

                    break;

            }
        }
    };
    /**
     * Handles the upload result for the slot named by type. what 4 means offline, 6 means success
     * and 7 means a server failure with its text. Each case sets the slot's background to the add
     * icon and toggles its marker.
     */
    private Handler mHandlerPicture = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            // The finished upload thread is interrupted and cleared so upLoadPhoto starts fresh
            // next time.
            if (null != mThreadPicture) {
                mThreadPicture.interrupt();
                mThreadPicture = null;
            }
            switch (msg.what) {
                case 4:
                    // Failure shows the slot's marker. "DLYSZ" and "CYZGZ" have no branch here, so
                    // those slots get no marker.
                    if ("XSZ".equals(AddCarPicActivity.this.type)) {
                        iv_car_card.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_one.setVisibility(View.VISIBLE);
                    } else if ("XSZFM".equals(AddCarPicActivity.this.type)) {
                        iv_car_card_back.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_two.setVisibility(View.VISIBLE);
                    } else if ("CT".equals(AddCarPicActivity.this.type)) {
                        iv_car_head.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_seven.setVisibility(View.VISIBLE);
                    } else if ("CW".equals(AddCarPicActivity.this.type)) {
                        iv_car_foot.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_eight.setVisibility(View.VISIBLE);
                    } else if ("CS".equals(AddCarPicActivity.this.type)) {
                        iv_car_body.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_nine.setVisibility(View.VISIBLE);
                    } else if ("BX".equals(AddCarPicActivity.this.type)) {
                        iv_insurance_pic.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_ten.setVisibility(View.VISIBLE);
                    }
                    Tools.showToast(AddCarPicActivity.this,
                            "网络未连接，请连接网络");
                    break;
                case 6:
                    // The response text is logged and parsed as IdcardData before the success
                    // toast.
                    Gson gson = new Gson();
                    Log.d("UpLoadThread", msg.obj.toString());
                    IdcardData idCardOne = gson.fromJson(msg.obj.toString(), IdcardData.class);

                    Tools.showToast(AddCarPicActivity.this, "图片上传成功");
                    // Success hides the slot's failure marker.
                    if ("XSZ".equals(AddCarPicActivity.this.type)) {
                        iv_car_card.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_one.setVisibility(View.GONE);
                    } else if ("XSZFM".equals(AddCarPicActivity.this.type)) {
                        iv_car_card_back.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_two.setVisibility(View.GONE);
                    } else if ("CT".equals(AddCarPicActivity.this.type)) {
                        iv_car_head.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_seven.setVisibility(View.GONE);
                    } else if ("CW".equals(AddCarPicActivity.this.type)) {
                        iv_car_foot.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_eight.setVisibility(View.GONE);
                    } else if ("CS".equals(AddCarPicActivity.this.type)) {
                        iv_car_body.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_nine.setVisibility(View.GONE);
                    } else if ("BX".equals(AddCarPicActivity.this.type)) {
                        iv_insurance_pic.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_ten.setVisibility(View.GONE);
                    }
                    break;
                case 7:
                    // Same marker handling as the offline case, but the toast shows the server's
                    // message.
                    if ("XSZ".equals(AddCarPicActivity.this.type)) {
                        iv_car_card.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_one.setVisibility(View.VISIBLE);
                    } else if ("XSZFM".equals(AddCarPicActivity.this.type)) {
                        iv_car_card_back.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_two.setVisibility(View.VISIBLE);
                    } else if ("CT".equals(AddCarPicActivity.this.type)) {
                        iv_car_head.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_seven.setVisibility(View.VISIBLE);
                    } else if ("CW".equals(AddCarPicActivity.this.type)) {
                        iv_car_foot.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_eight.setVisibility(View.VISIBLE);
                    } else if ("CS".equals(AddCarPicActivity.this.type)) {
                        iv_car_body.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_nine.setVisibility(View.VISIBLE);
                    } else if ("BX".equals(AddCarPicActivity.this.type)) {
                        iv_insurance_pic.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_ten.setVisibility(View.VISIBLE);
                    }
                    Tools.showToast(AddCarPicActivity.this,
                            (String) msg.obj);
                    break;

            }
        }
    };

    /**
     * Handles the album and camera results. Canceled results are ignored. Each accepted image is
     * compressed, previewed in the slot for type and then uploaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    // Album: the returned content Uri is resolved to a file path, then compressed
                    // at quality 80 into a new time-named file in the cache directory.
                    selectedImagePath = PicUtils.getPath(data.getData(), this);//获取相册图片的绝对路径
                    try {
                        selectedImagePath = PicUtils.compressImage(selectedImagePath,
                                new File(getCacheDir(), System.currentTimeMillis() + ".jpg").getPath(), 80);
                        if ("XSZ".equals(type)) {
                            Glide.with(this).load(selectedImagePath).
                                    placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_card);
                        } else if ("XSZFM".equals(this.type)) {
                            Glide.with(this).load(selectedImagePath).
                                    placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_card_back);
                        } else if ("CT".equals(this.type)) {
                            Glide.with(this).load(selectedImagePath).
                                    placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_head);
                        } else if ("CW".equals(this.type)) {
                            Glide.with(this).load(selectedImagePath).
                                    placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_foot);
                        } else if ("CS".equals(this.type)) {
                            Glide.with(this).load(selectedImagePath).
                                    placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_body);
                        } else if ("BX".equals(this.type)) {
                            Glide.with(this).load(selectedImagePath).
                                    placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_insurance_pic);
                        } else if ("DLYSZ".equals(this.type)) {
                            Glide.with(this).load(selectedImagePath).
                                    placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_iv_transport_pic);
                        }
                        // Upload runs only when compression succeeded. A FileNotFoundException is
                        // logged and nothing is sent.
                        upLoadPhoto();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                case CAMERA_REQUEST_CODE:
                    try {
                        if ("XSZ".equals(this.type)) {
                            // Camera: the path is rebuilt with the same prefix and suffix init
                            // used for this slot, so it names the file the camera just wrote. It
                            // is then compressed in place at quality 80.
                            selectedImagePath = PIC_URL_TEMP + "10" + ".jpg";//获取系统拍照的图片的绝对路径
                            selectedImagePath = PicUtils.compressImage(selectedImagePath, selectedImagePath, 80);
                            Glide.with(this).load(selectedImagePath).
                                    placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_card);
                        } else if ("XSZFM".equals(this.type)) {
                            selectedImagePath = PIC_URL_TEMP + "20" + ".jpg";//获取系统拍照的图片的绝对路径
                            selectedImagePath = PicUtils.compressImage(selectedImagePath, selectedImagePath, 80);
                            Glide.with(this).load(selectedImagePath).
                                    placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_card_back);
                        } else if ("CT".equals(this.type)) {
                            selectedImagePath = PIC_URL_TEMP + "03" + ".jpg";//获取系统拍照的图片的绝对路径
                            selectedImagePath = PicUtils.compressImage(selectedImagePath, selectedImagePath, 80);
                            Glide.with(this).load(selectedImagePath).
                                    placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_head);
                        } else if ("CW".equals(this.type)) {
                            selectedImagePath = PIC_URL_TEMP + "04" + ".jpg";//获取系统拍照的图片的绝对路径
                            selectedImagePath = PicUtils.compressImage(selectedImagePath, selectedImagePath, 80);
                            Glide.with(this).load(selectedImagePath).
                                    placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_foot);
                        } else if ("CS".equals(this.type)) {
                            selectedImagePath = PIC_URL_TEMP + "05" + ".jpg";//获取系统拍照的图片的绝对路径
                            selectedImagePath = PicUtils.compressImage(selectedImagePath, selectedImagePath, 80);
                            Glide.with(this).load(selectedImagePath).
                                    placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_body);
                        } else if ("BX".equals(this.type)) {
                            selectedImagePath = PIC_URL_TEMP + "06" + ".jpg";//获取系统拍照的图片的绝对路径
                            selectedImagePath = PicUtils.compressImage(selectedImagePath, selectedImagePath, 80);
                            Glide.with(this).load(selectedImagePath).
                                    placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_insurance_pic);
                        } else if ("DLYSZ".equals(this.type)) {
                            selectedImagePath = PIC_URL_TEMP + "08" + ".jpg";//获取系统拍照的图片的绝对路径
                            selectedImagePath = PicUtils.compressImage(selectedImagePath, selectedImagePath, 80);
                            Glide.with(this).load(selectedImagePath).
                                    placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_iv_transport_pic);
                        }
                    } catch (java.io.FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Upload runs after the try block even when compression failed, or when no
                    // branch matched, so it sends whatever selectedImagePath holds at that point.
                    upLoadPhoto();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * The null check covers calls made after onDestroy cleared the dialog.
     */
    public void showProgressDialog() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    /**
     * Dismisses only a dialog that exists and is showing, so repeated calls from several handlers
     * are harmless.
     */
    public void dismissProgressDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
    @Override
    public void init() {
        if ("1".equals(permission)) {
            Intent openCameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // PIC_PATH is the fallback. Each known slot code replaces it with its own
            // prefix-plus-suffix file, which must match the one onActivityResult reads.
            File file = new File(PIC_PATH);
            if (this.type.equals("XSZ")) {
                file = new File(PIC_URL_TEMP + "10" + ".jpg");
            } else if (this.type.equals("XSZFM")) {
                file = new File(PIC_URL_TEMP + "20" + ".jpg");
            } else if (this.type.equals("CT")) {
                file = new File(PIC_URL_TEMP + "03" + ".jpg");
            } else if (this.type.equals("CW")) {
                file = new File(PIC_URL_TEMP + "04" + ".jpg");
            } else if (this.type.equals("CS")) {
                file = new File(PIC_URL_TEMP + "05" + ".jpg");
            } else if (this.type.equals("BX")) {
                file = new File(PIC_URL_TEMP + "06" + ".jpg");
            } else if (this.type.equals("DLYSZ")) {
                file = new File(PIC_URL_TEMP + "08" + ".jpg");
            }
            // Parent directories are created so the camera app can write into the path.
            file.getParentFile().mkdirs();
            Uri imageUri = null;
            // On API 24 and above, with a target above 23, file Uris cannot be passed to other
            // apps. A content Uri from FileProvider is used instead, under the authority package
            // name plus ".provider", and older setups get a plain file Uri.
            if (Build.VERSION.SDK_INT > 23 && getApplicationInfo().targetSdkVersion > 23) {
                imageUri = FileProvider.getUriForFile(AddCarPicActivity.this, getApplicationContext().getPackageName() + ".provider", file);//通过FileProvider创建一个content类型的Uri
            } else {
                imageUri = Uri.fromFile(file);
            }
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(openCameraIntent, CAMERA_REQUEST_CODE);
        } else if ("2".equals(permission)){
            // Opens the image gallery restricted to image types; the result comes back under
            // IMAGE_REQUEST_CODE.
            Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(openAlbumIntent, IMAGE_REQUEST_CODE);
        }
        diglogPhone.dismiss();
    }

    @Override
    public void cancle() {
        diglogPhone.dismiss();
    }
}
