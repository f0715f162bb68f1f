/*
 * Runs the driver certification screen. On creation it fetches the driver's stored identification
 * record and fills the form and eight document image slots from it. Tapping a slot stores a
 * document code in the shared `type` field, then picks or shoots a photo, compresses it and
 * uploads it at once; the capture, result and upload callbacks all read `type` to decide which
 * slot to update. Pressing the submit button checks the name and both driving-license sides. It
 * then either requests a face-verification token and runs RPVerify before saving, or saves
 * directly. Each network call runs on a worker thread that reports back through one of four
 * Handlers, which dismiss the shared progress dialog and update the views.
 */
package com.brinevan.logistics.activity;

import android.app.AlertDialog;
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
import android.support.v4.content.FileProvider;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * The activity is the click listener for every view registered in initView, so all taps arrive in
 * one switch on the view id; needPermissions, checkPermissions, init and cancle are the permission
 * hooks it shares with CheckPermissionsActivity.
 */
public class NormalDriverRegister extends CheckPermissionsActivity implements OnClickListener {

    /**
     * 请求相册
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    // 创建一个以当前时间为名称的文件
    public static final String PIC_PATH = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES) + File.separator + String.valueOf(System.currentTimeMillis()) + ".jpg";
    /**
     * 请求相机
     */
    private static final int CAMERA_REQUEST_CODE = 1;

    private ImageView iv_left;
    private TextView tv;
    private EditText et_person_name, et_car_number;
    /**
     * Each document code maps to one slot: XSZ to iv_car_card, XSZFM to iv_car_card_back, JSZ to
     * iv_driver_card, JSZFM to iv_driver_card_back, SFZZM to iv_person_card_one, SFZFM to
     * iv_person_card_another, CYZGZ to iv_work_pic and DLYSZ to iv_transport_pic.
     */
    private SmartImageView iv_car_card, iv_driver_card, iv_person_card_one, iv_person_card_another, iv_car_card_back,
            iv_driver_card_back, iv_work_pic, iv_transport_pic;
    private TextView btn_sure;
    /**
     * Result object the save request thread fills; nothing in this class reads it after a save.
     */
    private BaseData mData = new BaseData();
    /**
     * Document code of the slot tapped most recently, empty until the first tap. The permission,
     * camera, result and upload callbacks all read it later, so it must still hold the same code
     * when the matching result or upload reply arrives.
     */
    private String type = "";
    /**
     * Worker thread for the identification fetch started by getIdentification.
     */
    private GetDataThread mThread;
    /**
     * Replaced as a whole by mHandler when a fetch succeeds; submit, the large-image viewer and
     * upLoadPhoto read its stored paths and plate.
     */
    private IdentificationData mDataIdentification = new IdentificationData();
    private TextView tv_change_car, tv_car_number, tv_notice;
    private EditText et_driverlicense_date, et_driverlicense_date_end, et_idcard_date, et_idcard_date_end;
    /**
     * Shared by the token request and the save request, so while either is running, a new call to
     * getToken or submmitInfo returns without starting anything.
     */
    private GetDataThread mGetDataThread;
    /**
     * Local path of the latest picked or captured image, after compression when that succeeded.
     * upLoadPhoto sends this file, and the submit checks treat an empty value as no image chosen
     * in this session.
     */
    private String selectedImagePath = "";
    /**
     * These four are set in initdata from the server record; the submit case checks driverLicsens,
     * idcardOne and idcardTwo for emptiness, and imageurl is not read elsewhere in this class.
     */
    private String imageurl = "";// 行驶证
    private String driverLicsens = "";// 驾驶证
    private String idcardOne = "";// 身份证正面
    private String idcardTwo = "";// 身份证反面
    /**
     * This is computed once per activity instance, so every capture of the same type in that
     * instance reuses one file and overwrites the last. With a Pictures directory path P and a
     * creation time of 1700000000000 ms, this is P + "/1700000000000", and an XSZ
     * capture writes to P + "/170000000000010.jpg".
     */
    public String PIC_URL_TEMP = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES) + File.separator + String.valueOf(System.currentTimeMillis()) + "";
    /**
     * Created anew by the no-argument showDialog each time a non-ID slot is tapped; init dismisses
     * it after launching the gallery or the system camera.
     */
    private GeneralDialogPhoto diglogPhone;
    /**
     * Upload thread for the current image; upLoadPhoto interrupts and replaces one that is still
     * alive.
     */
    private UpLoadThread mThreadPicture;
    private EditText et_idcard;
    /**
     * "1" means capture with a camera and "2" means pick from the gallery. It is assigned before
     * init runs, and init reads it to choose the intent.
     */
    private String permission = "";
    /**
     * 驾驶证正面照片是否上传
     */
    private boolean isJszzm;
    /**
     * True once an upload reply (what 6) has arrived for JSZFM in this session; reset to false on
     * a failed or offline upload. Submit accepts the back side if this is true or the server
     * record already has a path.
     */
    private boolean isJszfm;
    /**
     * Time of the last picker opened for each date field, in milliseconds. The click listener and
     * the focus listener of a field share one value, so a tap that both focuses and clicks opens
     * only one picker. All start at 0, so the first open always passes.
     */
    private long lastStarttime3;
    private long lastEndtime3;
    private long lastStarttime4;
    private long lastEndtime4;
    /**
     * Captured when submit is pressed and reused by the face-verification callback and the save
     * handler, so edits made after pressing submit are not sent.
     */
    private String userName;
    private String carNumber;
    /**
     * Replaced by the token reply object in mHandlerToken.
     */
    private TokenData tokenData = new TokenData();
    /**
     * ID card validity dates with hyphens removed; getToken sends them.
     */
    private String limitBegDate;
    private String limitEndDate;
    /**
     * Eight marker views, one per slot: iv_one XSZ, iv_two XSZFM, iv_three JSZ, iv_four JSZFM,
     * iv_five SFZZM, iv_six SFZFM, iv_seven CYZGZ, iv_eight DLYSZ. An upload reply hides a slot's
     * marker; a failed or offline upload shows it again.
     */
    private ImageView iv_two;
    private ImageView iv_three;
    private ImageView iv_four;
    private ImageView iv_one;
    private ImageView iv_five;
    private ImageView iv_six;
    private ImageView iv_seven;
    private ImageView iv_eight;
    private LinearLayout liner_suggestion;
    private TextView tv_suggestion;
    /**
     * One progress dialog shared by every request. onDestroy sets it to null, after which
     * showProgressDialog and dismissProgressDialog do nothing.
     */
    private ProgressDialog mDialog;
    private PrefsUtils prefsUtils;

    /**
     * Routes each registered view to its action: car choice, service call, image slots, submit,
     * back, and the four date pickers.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Opens the car list for a result with request code 700; onActivityResult then stores
            // the chosen plate and reloads the record.
            case R.id.tv_change_car:
                intent = new Intent(NormalDriverRegister.this, MyCarActivityNew.class);
                intent.putExtra("type", "1");
                startActivityForResult(intent, 700);
                break;
            case R.id.rlayout_back:
                // ACTION_DIAL only opens the dialer with the service number filled in; the user
                // still has to place the call.
                intent = new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:" + getResources().getString(R.string.service_tel)));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            // Each non-ID slot records its code in type before the picker dialog opens, so the
            // later callbacks know which slot the image belongs to.
            case R.id.iv_car_card_back:
                type = "XSZFM";
                showDialog();
                break;
            case R.id.iv_driver_card_back:
                type = "JSZFM";
                showDialog();
                break;
            case R.id.iv_work_pic:
                type = "CYZGZ";
                showDialog();
                break;
            case R.id.iv_transport_pic:
                type = "DLYSZ";
                showDialog();
                break;
            case R.id.iv_car_card:// 行驶证正面
                type = "XSZ";
                showDialog();
                break;
            case R.id.iv_driver_card:// 驾驶证正面
                type = "JSZ";
                showDialog();
                break;
            // The two ID card sides skip the picker dialog and go straight to the permission check
            // and then the OCR camera in takePhoto.
            case R.id.iv_person_card_one:// 身份证正面//正面走百度ocr
                type = "SFZZM";
                showSfzDialog();
                break;
            case R.id.iv_person_card_another:// 身份证反面//反面走百度ocr
                type = "SFZFM";
                showSfzDialog();
                break;
            case R.id.btn_sure:
                userName = et_person_name.getText().toString();
                // With no bound car, the plate typed into et_car_number is sent, as upLoadPhoto does.
                if (mDataIdentification != null && mDataIdentification.getCarNumber() != null) {
                    carNumber = mDataIdentification.getCarNumber();
                } else {
                    carNumber = et_car_number.getText().toString();
                }
                // These three checks fire only when no image was chosen in this session and the
                // last tapped slot is SFZZM, SFZFM or JSZ; each then looks at a different stored
                // server path. Example: the user taps the front ID slot, cancels the camera, and
                // the record has no driving-license path, so the tip dialog opens and nothing is
                // submitted.
                if ("".equals(selectedImagePath) && "SFZZM".equals(type) && "".equals(driverLicsens)) {
                    // In this dialog both buttons only close it; nothing is submitted.
                    showDialog("个人资料需补充完整,才可抢单哦,快去补全吧～", "取消", "继续补全");
                    return;
                }
                if ("".equals(selectedImagePath) && "SFZFM".equals(type) && "".equals(idcardOne)) {
                    showDialog("个人资料需补充完整,才可抢单哦,快去补全吧～", "取消", "继续补全");
                    return;
                }
                if ("".equals(selectedImagePath) && "JSZ".equals(type) && "".equals(idcardTwo)) {
                    showDialog("个人资料需补充完整,才可抢单哦,快去补全吧～", "取消", "继续补全");
                    return;
                }
                // A non-empty name is required before anything else is checked; with an empty name
                // only the toast is shown.
                if (!"".equals(userName) && userName != null) {
                    // 驾驶证正反面照片须已上传或已有
                    if (!isJszzm && (mDataIdentification.getDrivingLicenseImg() == null || "".equals(mDataIdentification.getDrivingLicenseImg()))) {
                        Tools.showToastNew(this, "请上传驾驶证正面照片!");
                        return;
                    }
                    if (!isJszfm && (mDataIdentification.getDriveCardBackImg() == null || "".equals(mDataIdentification.getDriveCardBackImg()))) {
                        Tools.showToastNew(this, "请上传驾驶证反面照片!");
                        return;
                    }
                    // The ID card dates are read here, not in getToken, because both the token
                    // request and later saves depend on the values at the moment of pressing
                    // submit.
                    limitBegDate = et_idcard_date.getText().toString();
                    limitEndDate = et_idcard_date_end.getText().toString();
                    // replace removes every hyphen and keeps all other characters, so a picker
                    // value written with hyphens is sent as one run of digits.
                    limitBegDate = limitBegDate.replace("-", "");
                    limitEndDate = limitEndDate.replace("-", "");
                    //需要人脸识别
                    if ("1".equals(PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.user.isface"))) {
                        getToken(userName, carNumber);
                    } else {
                        //无人脸识别
                        submmitInfo(userName, carNumber);
                    }
                } else {
                    Tools.showToast(this, "请输入司机姓名");
                }
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.et_driverlicense_date:
                hideinput(et_driverlicense_date);
                // Debounce: a second open within 1000 ms of the last is ignored. Example: focus at
                // 5000 ms opens the picker and sets lastStarttime3 to 5000; the click that follows
                // at 5200 ms gives 200, less than 1000, so no second picker opens.
                long currentTime = Calendar.getInstance().getTimeInMillis();
                if (currentTime - lastStarttime3 >= 1000) {
                    lastStarttime3 = currentTime;
                    DateTimePickDialogUtilYear dateTimePicKDialog3 = new DateTimePickDialogUtilYear(this, et_driverlicense_date.getText().toString());
                    dateTimePicKDialog3.dateTimePicKDialog(et_driverlicense_date);
                }
                break;
            case R.id.et_driverlicense_date_end:
                hideinput(et_driverlicense_date_end);
                long currentTime2 = Calendar.getInstance().getTimeInMillis();
                if (currentTime2 - lastEndtime3 >= 1000) {
                    lastEndtime3 = currentTime2;
                    DateTimePickDialogUtilYear dateTimePicKDialog4 = new DateTimePickDialogUtilYear(this, et_driverlicense_date_end.getText().toString());
                    dateTimePicKDialog4.dateTimePicKDialog(et_driverlicense_date_end);
                }
                break;
            case R.id.et_idcard_date:
                hideinput(et_idcard_date);
                long currentTime3 = Calendar.getInstance().getTimeInMillis();
                if (currentTime3 - lastStarttime4 >= 1000) {
                    lastStarttime4 = currentTime3;
                    DateTimePickDialogUtilYear dateTimePicKDialog3 = new DateTimePickDialogUtilYear(this, et_idcard_date.getText().toString());
                    dateTimePicKDialog3.dateTimePicKDialog(et_idcard_date);
                }
                break;
            case R.id.et_idcard_date_end:
                hideinput(et_idcard_date_end);
                long currentTime4 = Calendar.getInstance().getTimeInMillis();
                if (currentTime4 - lastEndtime4 >= 1000) {
                    lastEndtime4 = currentTime4;
                    DateTimePickDialogUtilYear dateTimePicKDialog4 = new DateTimePickDialogUtilYear(this, et_idcard_date_end.getText().toString());
                    dateTimePicKDialog4.dateTimePicKDialog(et_idcard_date_end);
                }
                break;
        }
    }

    /**
     * 实名认证获取token
     */
    private void getToken(String newProperty, String newProperty2) {
        // Offline requests skip the thread entirely and go straight to the handler.
        if (Tools.isNetworkConnected(this)) {
            // A request still running blocks a new one; a thread that is alive but no longer
            // reports as running is interrupted and dropped before a new one is made.
            if (mGetDataThread != null && mGetDataThread.isRunning()) {
                return;
            }
            if (mGetDataThread != null && mGetDataThread.isAlive()) {
                mGetDataThread.interrupt();
                mGetDataThread = null;
            }
            // The arguments are positional; only the name, plate, the two dates and "10" are
            // filled, and every other slot is sent empty.
            String url = Config.getInstance().tBGetToken(newProperty, newProperty2, "", "", "", "", "", "", "",
                    "", "", "", "", limitBegDate, limitEndDate, "10", "", "");
            // The thread fills tokenData and reports through mHandlerToken.
            mGetDataThread = new GetDataThread(this, mHandlerToken, url, tokenData);
            showProgressDialog();
            mGetDataThread.start();
        } else {
            // The message carries no object, so mHandlerToken takes its default branch, which
            // shows no toast.
            mHandlerToken.sendEmptyMessage(4);
        }
    }

    /**
     * Called from mHandler after each successful fetch, including the reload that follows choosing
     * a car.
     */
    private void initdata(IdentificationData mDataIdentification) {
        // 公告
        if (mDataIdentification.getChoiceMessage() != null && !"".equals(mDataIdentification.getChoiceMessage())) {
            String choiceMessage = mDataIdentification.getChoiceMessage();
            tv_notice.setText(choiceMessage);
        }
        // A bound plate shows the read-only plate and the change-car link; without one the
        // editable plate field is shown instead.
        if (mDataIdentification != null && mDataIdentification.getCarNumber() != null) {
            tv_change_car.setVisibility(View.VISIBLE);
            tv_car_number.setVisibility(View.VISIBLE);
            et_car_number.setVisibility(View.GONE);
            tv_car_number.setText(mDataIdentification.getCarNumber());
        } else {
            // 显示平台车
            tv_change_car.setVisibility(View.GONE);
            et_car_number.setVisibility(View.VISIBLE);
            tv_car_number.setVisibility(View.GONE);
        }
        // 姓名
        et_person_name.setText(mDataIdentification.getUserName());
        // 行驶证
        imageurl = mDataIdentification.getTravelLicenseImg();
        // 驾驶证
        driverLicsens = mDataIdentification.getDrivingLicenseImg();
        // 身份证正面
        idcardOne = mDataIdentification.getPositiveIDCardImg();
        // 身份证反面
        idcardTwo = mDataIdentification.getSideIDCardImg();
        // The ID number field is filled from the record; an OCR upload of the front side later
        // overwrites it.
        et_idcard.setText(mDataIdentification.getCid());
        // The placeholder and the error image are both the add-picture icon, so a slot whose
        // stored image is missing or fails to load looks the same as an empty one.
        Glide.with(this).load(Config.PIC_DOMAIN + mDataIdentification.getTravelLicenseImg()).
                placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_card);
        Glide.with(this).load(Config.PIC_DOMAIN + mDataIdentification.getDrivingLicenseImg()).
                placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_driver_card);
        Glide.with(this).load(Config.PIC_DOMAIN + mDataIdentification.getPositiveIDCardImg()).
                placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_person_card_one);
        Glide.with(this).load(Config.PIC_DOMAIN + mDataIdentification.getSideIDCardImg()).
                placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_person_card_another);
        Glide.with(this).load(Config.PIC_DOMAIN + mDataIdentification.getDriveCardBackImg()).
                placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_driver_card_back);
        Glide.with(this).load(Config.PIC_DOMAIN + mDataIdentification.getDrivingLicenseBackImg()).
                placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_card_back);
        Glide.with(this).load(Config.PIC_DOMAIN + mDataIdentification.getCertificateImg()).
                placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_work_pic);
        Glide.with(this).load(Config.PIC_DOMAIN + mDataIdentification.getRoadPermitPhoto()).
                placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_transport_pic);
        // Only a code of "200" shows the suggestion bar, with the audit status name followed by
        // the opinion in parentheses.
        if ("200".equals(mDataIdentification.getCode())) {// 有建议
            liner_suggestion.setVisibility(View.VISIBLE);
            tv_suggestion.setText(mDataIdentification.getDriverAuditStatusName() + "("
                    + mDataIdentification.getAuditOpinion() + ")");
        } else {
            liner_suggestion.setVisibility(View.GONE);
        }
        // 驾驶证有效日期
        et_driverlicense_date.setText(mDataIdentification.getDriveCardDate());
        // The end field receives the expiry value, while the start field gets the card date both
        // above and below this line.
        et_driverlicense_date_end.setText(mDataIdentification.getDrivercardYxtime());
        // 驾驶证初始领证时间
        et_driverlicense_date.setText(mDataIdentification.getDriveCardDate());
    }

    // 请求司机基础信息
    private void getIdentification() {
        // Unlike getToken, a running fetch is interrupted and a new one is started, so the latest
        // request wins.
        if (Tools.isNetworkConnected(this)) {
            if (mThread != null && mThread.isRunning()) {
                mThread.interrupt();
            }
            // The thread fills mDataIdentification in place and reports through mHandler.
            mThread = new GetDataThread(this, mHandler,
                    Config.getInstance().TBQueryAuthentication("20"),
                    mDataIdentification);
            showProgressDialog();
            mThread.start();
        } else {
            // Offline sends what 4 with the not-connected text, which mHandler shows as a toast.
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = Constants.NET_NOT_CONNECTED;
            mHandler.sendMessage(msg);
        }

    }

    /**
     * Builds a titled tip dialog with the given text and button labels.
     */
    private void showDialog(String content, String left, String right) {
        // In this tip dialog the left button, the right button and the close action only dismiss it.
        final GeneralDialogWithImage dialog = new GeneralDialogWithImage(this, R.style.Theme_GeneralDialog);
        dialog.setContentTwo(content);
        dialog.setContent("友情提示");
        dialog.showBottom();
        dialog.setImage(R.drawable.dialogmax);
        dialog.showLeftButton(left, new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.showRightButton(right, new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.dissmissDialog(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The isShowing check keeps show from being called on a dialog that is already visible.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Sends the final save; called directly on submit, or after the face verification passes.
     */
    private void submmitInfo(String userName2, String carNumber2) {
        if (Tools.isNetworkConnected(this)) {
            // Same guard as getToken: because both share mGetDataThread, a token request still
            // running makes this return without saving.
            if (mGetDataThread != null && mGetDataThread.isRunning()) {
                return;
            }
            if (mGetDataThread != null && mGetDataThread.isAlive()) {
                mGetDataThread.interrupt();
                mGetDataThread = null;
            }
            // The ID number is taken from the field at send time, so an OCR fill from a front-side
            // upload is included.
            String jsidcardNum = et_idcard.getText().toString();
            // Only the name, plate, "20" and the ID number are filled; every other positional slot
            // is sent empty.
            String url = Config.getInstance().tBSaveDriverTwoNew(userName2, carNumber2, "",
                    "", "", "", "", "", "", "", "",
                    "", "", "", "", "20", "", jsidcardNum);
            mGetDataThread = new GetDataThread(this, mHandlerSave, url, mData);
            showProgressDialog();
            mGetDataThread.start();
        } else {
            // The message carries no object, so mHandlerSave shows no toast for it.
            mHandlerSave.sendEmptyMessage(4);
        }
    }

    /**
     * Asks for storage and camera permissions for the ID card OCR camera; when they are already
     * granted, init runs at once.
     */
    private void showSfzDialog() {
        //拍照为1，其余为2
        needPermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};
        boolean b = checkPermissions(needPermissions);
        // permission is set before init runs here, so init takes the camera branch and then the ID
        // card shortcut for type.
        permission = "1";
        if (b) {
            init();
        }
    }

    /**
     * Builds a new picker dialog with four actions: view the stored large image, gallery, camera
     * and cancel.
     */
    private void showDialog() {
        diglogPhone = new GeneralDialogPhoto(this, R.style.Theme_GeneralDialog);
        diglogPhone.show();
        diglogPhone.setTitle("查看/上传图片");
        diglogPhone.showPictureButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看大图
                View dialog = LayoutInflater.from(NormalDriverRegister.this).inflate(R.layout.dialog_big_photo, null);
                // 构建 Dialog
                final AlertDialog aDialog = new AlertDialog.Builder(NormalDriverRegister.this).create();
                ImageView large_image = (ImageView) dialog.findViewById(R.id.large_image);
                // Each branch loads the stored server path for the current type; an empty path
                // shows a toast and returns before the dialog opens. Types with no branch here,
                // such as XSZ, XSZFM and DLYSZ, open the dialog with the layout's own image.
                if (type.equals("SFZ")) {//身份证
                    String imageurl = mDataIdentification.getPositiveIDCardImg();
                    if (imageurl == null || "".equals(imageurl)) {
                        Tools.showToastNew(NormalDriverRegister.this, "暂无大图可查看");
                        return;
                    }
                    Glide.with(NormalDriverRegister.this).load(Config.PIC_DOMAIN + imageurl).
                            placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(large_image);
                } else if (type.equals("SFZFM")) {//身份证反面
                    String imageurl = mDataIdentification.getSideIDCardImg();
                    if (imageurl == null || "".equals(imageurl)) {
                        Tools.showToastNew(NormalDriverRegister.this, "暂无大图可查看");
                        return;
                    }
                    Glide.with(NormalDriverRegister.this).load(Config.PIC_DOMAIN + imageurl).
                            placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(large_image);
                } else if (type.equals("JSZ")) {
                    String imageurl = mDataIdentification.getDrivingLicenseImg();
                    if (imageurl == null || "".equals(imageurl)) {
                        Tools.showToastNew(NormalDriverRegister.this, "暂无大图可查看");
                        return;
                    }
                    Glide.with(NormalDriverRegister.this).load(Config.PIC_DOMAIN + imageurl).
                            placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(large_image);
                } else if (type.equals("JSZFM")) {
                    String imageurl = mDataIdentification.getDriveCardBackImg();
                    if (imageurl == null || "".equals(imageurl)) {
                        Tools.showToastNew(NormalDriverRegister.this, "暂无大图可查看");
                        return;
                    }
                    Glide.with(NormalDriverRegister.this).load(Config.PIC_DOMAIN + imageurl).
                            placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(large_image);
                } else if (type.equals("CYZGZ")) {
                    String imageurl = mDataIdentification.getCertificateImg();
                    if (imageurl == null || "".equals(imageurl)) {
                        Tools.showToastNew(NormalDriverRegister.this, "暂无大图可查看");
                        return;
                    }
                    Glide.with(NormalDriverRegister.this).load(Config.PIC_DOMAIN + imageurl).
                            placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(large_image);
                }
                // Tapping the inflated view anywhere dismisses the large-image dialog, because the
                // listener is set on the root view.
                aDialog.setView(dialog);
                aDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                aDialog.show();
                dialog.setOnClickListener(new OnClickListener() {//单击dialog取消
                    @Override
                    public void onClick(View v) {
                        aDialog.dismiss();
                    }
                });
            }
        });
        diglogPhone.showFirstButton("手机相册", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery only needs read access to storage.
                needPermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
                boolean b = checkPermissions(needPermissions);
                // "2" makes init open the gallery picker with request code IMAGE_REQUEST_CODE.
                permission = "2";
                if (b) {
                    init();
                }
            }
        });
        diglogPhone.showSecondButton("相机拍照", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The system camera needs write access for the output file as well as camera
                // access.
                needPermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};
                boolean b = checkPermissions(needPermissions);
                permission = "1";
                if (b) {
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
     * 拍照
     *
     * @param contentType 类型:IDCardFront为识别身份证正面，IDCardBack为识别身份证反面
     */
    private void takePhoto(String contentType) {
        // Launches the OCR camera activity, which writes the picture to outputFilePath; the result
        // arrives with request code 1112.
        Intent intent = new Intent(NormalDriverRegister.this, CameraActivity.class);
        // The file name is the type plus the current time, so each ID capture gets a new file.
        File file = PicUtils.getSaveFile(getApplication(), type + String.valueOf(System.currentTimeMillis()) + ".jpg", true);
        // The path is stored before launch because the 1112 result handler compresses and uploads
        // this same file.
        selectedImagePath = file.getAbsolutePath();
        intent.putExtra("outputFilePath", selectedImagePath);
        intent.putExtra("contentType", contentType);
        startActivityForResult(intent, 1112);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must come first, since the fetch reply fills the views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_driver_register);
        initView();
        getIdentification();
    }

    private void initView() {
        // The progress dialog is created here, before any request can call showProgressDialog.
        prefsUtils = PrefsUtils.getInstance();
        mDialog = Tools.createProgressDialog(this);
        // 左侧服务电话
        ImageView mTitleLeft = findViewById(R.id.iv_title_left);
        mTitleLeft.setBackgroundResource(R.drawable.service);

        Button mBtnRight = findViewById(R.id.tv_title_right);
        mBtnRight.setVisibility(View.GONE);
        iv_left = findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        iv_left.setVisibility(View.VISIBLE);
        findViewById(R.id.rlayout_back).setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
        tv = findViewById(R.id.tv_title_content);
        tv_change_car = findViewById(R.id.tv_change_car);
        tv_change_car.setOnClickListener(this);
        tv.setText("一般业务司机认证");
        et_person_name = findViewById(R.id.et_person_name);
        et_car_number = findViewById(R.id.et_car_number);
        iv_car_card = findViewById(R.id.iv_car_card);
        iv_driver_card = findViewById(R.id.iv_driver_card);
        iv_person_card_one = findViewById(R.id.iv_person_card_one);
        iv_person_card_another = findViewById(R.id.iv_person_card_another);
        btn_sure = findViewById(R.id.btn_sure);
        tv_car_number = findViewById(R.id.tv_car_number);
        iv_car_card.setOnClickListener(this);
        iv_driver_card.setOnClickListener(this);
        iv_person_card_one.setOnClickListener(this);
        iv_person_card_another.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        iv_car_card_back = findViewById(R.id.iv_car_card_back);
        iv_driver_card_back = findViewById(R.id.iv_driver_card_back);
        iv_car_card_back.setOnClickListener(this);
        iv_driver_card_back.setOnClickListener(this);
        // 从业资格证照
        iv_work_pic = findViewById(R.id.iv_work_pic);
        // 公告内容
        tv_notice = findViewById(R.id.tv_notice);
        // 道路运输证照
        iv_transport_pic = findViewById(R.id.iv_transport_pic);
        iv_work_pic.setOnClickListener(this);
        iv_transport_pic.setOnClickListener(this);
        et_driverlicense_date = findViewById(R.id.et_driverlicense_date);
        et_driverlicense_date.setOnClickListener(this);
        // Opens the same picker as the click case and shares lastStarttime3 with it, so focus and
        // click within one second open a single picker.
        et_driverlicense_date.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideinput(et_driverlicense_date);
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    if (currentTime - lastStarttime3 >= 1000) {
                        lastStarttime3 = currentTime;
                        DateTimePickDialogUtilYear dateTimePicKDialog3 = new DateTimePickDialogUtilYear
                                (NormalDriverRegister.this, et_driverlicense_date.getText().toString());
                        dateTimePicKDialog3.dateTimePicKDialog(et_driverlicense_date);
                    }
                }
            }
        });
        // Both driving-license upload flags start false, so submit relies on the server paths
        // until an upload succeeds.
        isJszfm = false;
        isJszzm = false;
        et_driverlicense_date_end = findViewById(R.id.et_driverlicense_date_end);
        et_driverlicense_date_end.setOnClickListener(this);
        et_driverlicense_date_end.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideinput(et_driverlicense_date_end);
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    if (currentTime - lastEndtime3 >= 1000) {
                        lastEndtime3 = currentTime;
                        DateTimePickDialogUtilYear dateTimePicKDialog4 = new DateTimePickDialogUtilYear
                                (NormalDriverRegister.this, et_driverlicense_date_end.getText().toString());
                        dateTimePicKDialog4.dateTimePicKDialog(et_driverlicense_date_end);
                    }
                }
            }
        });
        iv_one = findViewById(R.id.iv_one);
        iv_two = findViewById(R.id.iv_two);
        iv_three = findViewById(R.id.iv_three);
        iv_four = findViewById(R.id.iv_four);
        iv_five = findViewById(R.id.iv_five);
        iv_six = findViewById(R.id.iv_six);
        iv_seven = findViewById(R.id.iv_seven);
        iv_eight = findViewById(R.id.iv_eight);
        liner_suggestion = findViewById(R.id.liner_suggestion);
        tv_suggestion = findViewById(R.id.tv_suggestion);
        // 禁止键盘输入，只能点击弹出对话框后选择
        et_driverlicense_date.setInputType(InputType.TYPE_NULL);
        et_driverlicense_date_end.setInputType(InputType.TYPE_NULL);
        et_idcard_date = findViewById(R.id.et_idcard_date);
        et_idcard_date_end = findViewById(R.id.et_idcard_date_end);
        et_idcard_date.setInputType(InputType.TYPE_NULL);
        et_idcard_date_end.setInputType(InputType.TYPE_NULL);
        et_idcard_date.setOnClickListener(this);
        et_idcard_date.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideinput(et_idcard_date);
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    if (currentTime - lastStarttime4 >= 1000) {
                        lastStarttime4 = currentTime;
                        DateTimePickDialogUtilYear dateTimePicKDialog4 = new DateTimePickDialogUtilYear
                                (NormalDriverRegister.this, et_idcard_date.getText().toString());
                        dateTimePicKDialog4.dateTimePicKDialog(et_idcard_date);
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
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    if (currentTime - lastEndtime4 >= 1000) {
                        lastEndtime4 = currentTime;
                        DateTimePickDialogUtilYear dateTimePicKDialog4 = new DateTimePickDialogUtilYear
                                (NormalDriverRegister.this, et_idcard_date_end.getText().toString());
                        dateTimePicKDialog4.dateTimePicKDialog(et_idcard_date_end);
                    }
                }
            }
        });
        et_idcard = findViewById(R.id.et_idcard);
    }

    /**
     * 关闭键盘事件
     */
    private void hideinput(final EditText v) {
        // Hides the soft keyboard for the window that holds the given field.
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        // The progress dialog is dismissed before its reference is cleared, since a visible dialog
        // would otherwise stay attached to the ending window.
        dismissProgressDialog();
        mDialog = null;
        super.onDestroy();
        // Only the shared token and save thread is interrupted here; its handler would otherwise
        // run on a finished activity.
        if (mGetDataThread != null && mGetDataThread.isAlive()) {
            mGetDataThread.interrupt();
            mGetDataThread = null;
        }
    }

    /**
     * 上传图片
     */
    private void upLoadPhoto() {
        // The plate follows the same rule as submit: the server plate when one is bound, else the
        // typed text.
        if (mDataIdentification != null && mDataIdentification.getCarNumber() != null) {
            carNumber = mDataIdentification.getCarNumber();
        } else {
            carNumber = et_car_number.getText().toString();
        }
        if (Tools.isNetworkConnected(this)) {
            // An upload still alive is interrupted and replaced, so the newest image is the one
            // sent.
            if (mThreadPicture != null && mThreadPicture.isAlive()) {
                mThreadPicture.interrupt();
                mThreadPicture = null;
            }
            // The request carries the local file path, the document code and the plate;
            // UpLoadThread sends the file and reports through mHandlerPicture.
            String url = Config.getInstance().tBUpAuthenticationImageNewAction(selectedImagePath, type, carNumber);
            mThreadPicture = new UpLoadThread(selectedImagePath, url, mHandlerPicture);
            mThreadPicture.start();
            showProgressDialog();
        } else {
            // Offline, what 4 makes mHandlerPicture show the slot marker again and a network
            // toast.
            mHandlerPicture.sendEmptyMessage(4);
        }
    }

    /**
     * 获取实名认证token回调
     */
    private Handler mHandlerToken = new Handler() {
        // Handles the token reply: 1001 carries a TokenData in msg.obj and opens a confirmation
        // dialog before face verification.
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
                    final String veryToken = tokenData.getVerifyToken();
                    Log.i("test", "testHttpPost ... onResponse() response=" + veryToken);
                    final GeneralDialogWithImage dialog = new GeneralDialogWithImage(NormalDriverRegister.this, R.style.Theme_GeneralDialog);
                    dialog.setContentTwo("已开启实人认证，请确保是本人操作");
                    dialog.setContent("友情提示");
                    dialog.showBottom();
                    dialog.setImage(R.drawable.dialogmax);
                    // Cancelling here stops the flow with a toast; nothing is saved.
                    dialog.showLeftButton("取消", new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            Tools.showToastNew(NormalDriverRegister.this, "未进行人脸验证，注册失败");
                        }
                    });
                    dialog.showRightButton("确定", new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // Starts face verification with the token. Only AUDIT_PASS leads on to
                            // submmitInfo, using userName and carNumber as captured when submit
                            // was pressed; the fail and error results are only logged.
                            RPVerify.start(NormalDriverRegister.this, veryToken, new RPEventListener() {
                                @Override
                                public void onFinish(RPResult auditResult, String code, String msg) {
                                    Log.i("test", "testHttpPost ... onResponse() response=>>>>>>>>> code : " + code + ", msg : " + msg);
                                    if (auditResult == RPResult.AUDIT_PASS) {
                                        Log.i("test", "testHttpPost ... onResponse() response=成功");
                                        submmitInfo(userName, carNumber);
                                    } else if (auditResult == RPResult.AUDIT_FAIL) {
                                        Log.i("test", "testHttpPost ... onResponse() response=失败");
                                    } else if (auditResult == RPResult.AUDIT_NOT) {
                                        Log.i("test", "testHttpPost ... onResponse() response=错误");
                                    }
                                }
                            });
                        }
                    });
                    dialog.dissmissDialog(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    break;
                case 1002:
                    // Error replies show their text as a toast when the message carries one.
                    if (msg.obj != null) {
                        Tools.showToastNew(NormalDriverRegister.this, msg.obj.toString());
                    }
                    break;
                default:
                    if (msg.obj != null) {
                        Tools.showToastNew(NormalDriverRegister.this, msg.obj.toString());
                    }
                    break;
            }
        }
    };

    /**
     * Handles the identification fetch: 1001 carries the parsed record, which replaces
     * mDataIdentification and redraws the form; every other code only shows the message text.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {// 使用handleMessage接收子线程传递过来的信息
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    dismissProgressDialog();
                    mDataIdentification = (IdentificationData) msg.obj;
                    initdata(mDataIdentification);
                    break;
                case 1002:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(NormalDriverRegister.this, msg.obj.toString());
                    }
                    break;
                case 4:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(NormalDriverRegister.this, msg.obj.toString());
                    }
                    break;
                default:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(NormalDriverRegister.this, msg.obj.toString());
                    }
                    break;
            }
        }
    };
    /**
     * Handles the save reply. On 1001 it stores the name and plate in preferences, broadcasts a
     * refresh and finishes; both enterType branches finish the screen.
     */
    private Handler mHandlerSave = new Handler() {
        @Override
        public void handleMessage(Message msg) {// 使用handleMessage接收子线程传递过来的信息
            super.handleMessage(msg);
            dismissProgressDialog();
            switch (msg.what) {
                case 1001:
                    dismissProgressDialog();
                    Tools.showToast(NormalDriverRegister.this, "保存成功");
                    // The name is read from the field again at reply time, while the plate comes
                    // from the value captured on submit.
                    prefsUtils.setValue("com.brinevan.driver.name.save", et_person_name.getText().toString());
                    prefsUtils.setValue("com.brinevan.logistics.drivevechile", carNumber);
                    sendBroadcast(new Intent("com.brinevan.logistics.broadcast.refresh"));
                    String intent = getIntent().getStringExtra("enterType");
                    if ("2".equals(intent)) {
                        finish();
                    } else {
                        finish();
                    }
                    break;
                case 1002:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(NormalDriverRegister.this, msg.obj.toString());
                    }
                    break;
                case 4:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(NormalDriverRegister.this, msg.obj.toString());
                    }
                    break;
                default:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(NormalDriverRegister.this, msg.obj.toString());
                    }
                    break;
            }
        }
    };

    /**
     * 照片上传回传
     */
    private Handler mHandlerPicture = new Handler() {
        @Override
        public void handleMessage(Message msg) {// 使用handleMessage接收子线程传递过来的信息
            super.handleMessage(msg);
            dismissProgressDialog();
            switch (msg.what) {
                // What 6 carries the server's JSON text, parsed with Gson into IdcardData; a
                // result of "true" shows the success toast, and anything else shows the server's
                // error text.
                case 6:
                    Gson gson = new Gson();
                    Log.d("UpLoadThread", msg.obj.toString());
                    IdcardData idcardData = gson.fromJson(msg.obj.toString(), IdcardData.class);
                    if ("true".equals(idcardData.getResult())) {
                        Tools.showToast(NormalDriverRegister.this, "图片上传成功");
                    } else {
                        Tools.showToast(NormalDriverRegister.this, idcardData.getErrorstr());
                    }
                    // After the result toast, the slot's marker is hidden and, for the
                    // driving-license sides, the matching upload flag is set.
                    if ("XSZ".equals(type)) {
                        iv_car_card.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_one.setVisibility(View.GONE);
                    } else if ("JSZ".equals(type)) {
                        iv_driver_card.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_three.setVisibility(View.GONE);
                        isJszzm = true;
                    } else if ("SFZZM".equals(type)) {
                        iv_person_card_one.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_five.setVisibility(View.GONE);
                        // A front ID upload also returns OCR fields, which fill the ID number and
                        // the driver name.
                        if (idcardData != null) {
                            // 身份证
                            et_idcard.setText(idcardData.getCid());
                            // 姓名
                            et_person_name.setText(idcardData.getDriverName());
                        }
                    } else if ("SFZFM".equals(type)) {
                        iv_person_card_another.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_six.setVisibility(View.GONE);
                    } else if ("XSZFM".equals(type)) {
                        iv_car_card_back.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_two.setVisibility(View.GONE);
                    } else if ("JSZFM".equals(type)) {
                        iv_driver_card_back.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_four.setVisibility(View.GONE);
                        isJszfm = true;
                    } else if ("CYZGZ".equals(type)) {
                        iv_work_pic.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_seven.setVisibility(View.GONE);
                    } else if ("DLYSZ".equals(type)) {
                        iv_transport_pic.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_eight.setVisibility(View.GONE);
                    }

                    break;
                // What 7 is treated as a failed upload: the slot's marker is shown again, the
                // driving-license flag for that side is cleared, and msg.obj is shown as text.
                case 7:

                    if ("XSZ".equals(type)) {
                        iv_car_card.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_one.setVisibility(View.VISIBLE);
                    } else if ("JSZ".equals(type)) {
                        iv_driver_card.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_three.setVisibility(View.VISIBLE);
                        isJszzm = false;
                    } else if ("SFZZM".equals(type)) {
                        iv_person_card_one.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_five.setVisibility(View.VISIBLE);
                    } else if ("SFZFM".equals(type)) {
                        iv_person_card_another.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_six.setVisibility(View.VISIBLE);
                    } else if ("XSZFM".equals(type)) {
                        iv_car_card_back.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_two.setVisibility(View.VISIBLE);
                    } else if ("JSZFM".equals(type)) {
                        iv_driver_card_back.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_four.setVisibility(View.VISIBLE);
                        isJszfm = false;
                    } else if ("CYZGZ".equals(type)) {
                        iv_work_pic.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_seven.setVisibility(View.VISIBLE);
                    } else if ("DLYSZ".equals(type)) {
                        iv_transport_pic.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_eight.setVisibility(View.VISIBLE);
                    }
                    Tools.showToast(NormalDriverRegister.this, (String) msg.obj);
                    break;
                // The offline case resets the slot the same way as a failure, but shows a fixed
                // network message.
                case 4:
                    if ("XSZ".equals(type)) {
                        iv_car_card.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_one.setVisibility(View.VISIBLE);
                    } else if ("JSZ".equals(type)) {
                        iv_driver_card.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_three.setVisibility(View.VISIBLE);
                        isJszzm = false;
                    } else if ("SFZZM".equals(type)) {
                        iv_person_card_one.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_five.setVisibility(View.VISIBLE);
                    } else if ("SFZFM".equals(type)) {
                        iv_person_card_another.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_six.setVisibility(View.VISIBLE);
                    } else if ("XSZFM".equals(type)) {
                        iv_car_card_back.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_two.setVisibility(View.VISIBLE);
                    } else if ("JSZFM".equals(type)) {
                        iv_driver_card_back.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_four.setVisibility(View.VISIBLE);
                        isJszfm = false;
                    } else if ("CYZGZ".equals(type)) {
                        iv_work_pic.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_seven.setVisibility(View.VISIBLE);
                    } else if ("DLYSZ".equals(type)) {
                        iv_transport_pic.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_eight.setVisibility(View.VISIBLE);
                    }
                    Tools.showToast(NormalDriverRegister.this, "网络未连接，请连接网络");
                    break;
            }
        }
    };

    /**
     * Does nothing after onDestroy has cleared mDialog.
     */
    public void showProgressDialog() {
        if (mDialog != null) mDialog.show();
    }

    /**
     * The isShowing check lets handlers call this even when no dialog was shown, as on offline
     * paths.
     */
    public void dismissProgressDialog() {
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored entirely, so no stale path is uploaded; super still runs
        // for every result.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:// 相册
                    // The gallery returns a content URI, which PicUtils.getPath turns into a file
                    // path before compression.
                    selectedImagePath = PicUtils.getPath(data.getData(), this);
                    try {
                        // Compression at quality 80 writes a copy in the cache directory. Upload happens
                        // only if compression succeeds, because upLoadPhoto is inside the try.
                        selectedImagePath = PicUtils.compressImage(selectedImagePath,
                                new File(getCacheDir(), System.currentTimeMillis() + ".jpg").getPath(), 80);
                        // The preview is loaded from the compressed copy, into the slot that
                        // matches type.
                        if ("XSZ".equals(type)) {
                            Glide.with(NormalDriverRegister.this).load(selectedImagePath)
                                    .placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_card);
                        } else if ("JSZ".equals(type)) {
                            Glide.with(NormalDriverRegister.this).load(selectedImagePath)
                                    .placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_driver_card);
                        } else if ("SFZZM".equals(type)) {
                            Glide.with(NormalDriverRegister.this).load(selectedImagePath)
                                    .placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_person_card_one);
                        } else if ("SFZFM".equals(type)) {
                            Glide.with(NormalDriverRegister.this).load(selectedImagePath)
                                    .placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_person_card_another);
                        } else if ("XSZFM".equals(type)) {
                            Glide.with(NormalDriverRegister.this).load(selectedImagePath)
                                    .placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_card_back);
                        } else if ("JSZFM".equals(type)) {
                            Glide.with(NormalDriverRegister.this).load(selectedImagePath)
                                    .placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_driver_card_back);
                        } else if ("CYZGZ".equals(type)) {
                            Glide.with(NormalDriverRegister.this).load(selectedImagePath)
                                    .placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_work_pic);
                        } else if ("DLYSZ".equals(type)) {
                            Glide.with(NormalDriverRegister.this).load(selectedImagePath)
                                    .placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_transport_pic);
                        }
                        upLoadPhoto();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                // Camera results carry no path, so the path is rebuilt from PIC_URL_TEMP plus the
                // suffix init used for the same type: XSZ 10, XSZFM 20, JSZ 30, JSZFM 40, SFZZM
                // 01, SFZFM 02, CYZGZ 03, DLYSZ 04.
                case CAMERA_REQUEST_CODE:// 相机
                    try {
                        if ("XSZ".equals(type)) {
                            // Compression overwrites the capture in place. If it throws, the catch
                            // only logs, selectedImagePath keeps the raw capture path assigned
                            // just before, and that file is still uploaded.
                            selectedImagePath = PIC_URL_TEMP + "10.jpg";
                            selectedImagePath = PicUtils.compressImage(selectedImagePath,
                                    selectedImagePath, 80);
                            Glide.with(NormalDriverRegister.this).load(selectedImagePath)
                                    .placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_card);
                        } else if ("XSZFM".equals(type)) {
                            selectedImagePath = PIC_URL_TEMP + "20.jpg";
                            selectedImagePath = PicUtils.compressImage(selectedImagePath,
                                    selectedImagePath, 80);
                            Glide.with(NormalDriverRegister.this).load(selectedImagePath)
                                    .placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_card_back);
                        } else if ("JSZ".equals(type)) {
                            selectedImagePath = PIC_URL_TEMP + "30.jpg";
                            selectedImagePath = PicUtils.compressImage(selectedImagePath,
                                    selectedImagePath, 80);
                            Glide.with(NormalDriverRegister.this).load(selectedImagePath)
                                    .placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_driver_card);
                        } else if ("JSZFM".equals(type)) {
                            selectedImagePath = PIC_URL_TEMP + "40.jpg";
                            selectedImagePath = PicUtils.compressImage(selectedImagePath,
                                    selectedImagePath, 80);
                            Glide.with(NormalDriverRegister.this).load(selectedImagePath)
                                    .placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_driver_card_back);
                        } else if ("SFZZM".equals(type)) {
                            selectedImagePath = PIC_URL_TEMP + "01.jpg";
                            selectedImagePath = PicUtils.compressImage(selectedImagePath,
                                    selectedImagePath, 80);
                            Glide.with(NormalDriverRegister.this).load(selectedImagePath)
                                    .placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_person_card_one);
                        } else if ("SFZFM".equals(type)) {
                            selectedImagePath = PIC_URL_TEMP + "02.jpg";
                            selectedImagePath = PicUtils.compressImage(selectedImagePath,
                                    selectedImagePath, 80);
                            Glide.with(NormalDriverRegister.this).load(selectedImagePath)
                                    .placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_person_card_another);
                        } else if ("CYZGZ".equals(type)) {
                            selectedImagePath = PIC_URL_TEMP + "03.jpg";
                            selectedImagePath = PicUtils.compressImage(selectedImagePath,
                                    selectedImagePath, 80);
                            Glide.with(NormalDriverRegister.this).load(selectedImagePath)
                                    .placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_work_pic);
                        } else if ("DLYSZ".equals(type)) {
                            selectedImagePath = PIC_URL_TEMP + "04.jpg";
                            selectedImagePath = PicUtils.compressImage(selectedImagePath,
                                    selectedImagePath, 80);
                            Glide.with(NormalDriverRegister.this).load(selectedImagePath)
                                    .placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_transport_pic);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // The upload sits outside the try, so it runs even after a failed compression;
                    // for a type with no branch above, selectedImagePath keeps its previous value.
                    upLoadPhoto();
                    break;
                // 平台车
                case 700:
                    // The car list returns the chosen plate, which is shown, stored in preferences
                    // and followed by a fresh fetch so initdata redraws the whole form.
                    String vechileNumber = data.getStringExtra("vehiclenum");
                    tv_car_number.setText(vechileNumber);
                    prefsUtils.setValue("com.brinevan.logistics.drivevechile", vechileNumber);
                    getIdentification();
                    break;
                case 1112:
                    // The OCR camera result is processed only when it returns an intent; the file
                    // is the one takePhoto named before launch.
                    if (data != null) {
                        try {
                            // Compressed in place at quality 80, and uploaded only when
                            // compression succeeds, because the upload is inside the try.
                            selectedImagePath = PicUtils.compressImage(selectedImagePath,
                                    selectedImagePath, 80);
                            if ("SFZZM".equals(type)) {
                                Glide.with(NormalDriverRegister.this).load(selectedImagePath)
                                        .placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_person_card_one);
                            } else if ("SFZFM".equals(type)) {
                                Glide.with(NormalDriverRegister.this).load(selectedImagePath)
                                        .placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_person_card_another);
                            }
                            upLoadPhoto();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
        // super runs for every request code, cancelled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs once the permissions are granted, either directly from the click handlers or through
     * the permission base class.
     */
    @Override
    public void init() {
        if ("1".equals(permission)) {
            // The ID card sides return before the dismiss at the end of this method, since their
            // path opens no picker dialog.
            if ("SFZZM".equals(type)) {//身份证正面
                takePhoto("IDCardFront");
                return;
            } else if ("SFZFM".equals(type)) {//身份证反面
                takePhoto("IDCardBack");
                return;
            }
            // The system camera writes its picture to the EXTRA_OUTPUT file chosen below.
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 存储照片文件
            File file = new File(PIC_PATH);
            if (type.equals("XSZ")) {
                file = new File(PIC_URL_TEMP + "10.jpg");
            } else if (type.equals("XSZFM")) {
                file = new File(PIC_URL_TEMP + "20.jpg");
            } else if (type.equals("JSZ")) {
                file = new File(PIC_URL_TEMP + "30.jpg");
            } else if (type.equals("JSZFM")) {
                file = new File(PIC_URL_TEMP + "40.jpg");
            } else if (type.equals("SFZZZM")) {
                file = new File(PIC_URL_TEMP + "01.jpg");
            } else if (type.equals("SFZFM")) {
                file = new File(PIC_URL_TEMP + "02.jpg");
            } else if (type.equals("CYZGZ")) {
                file = new File(PIC_URL_TEMP + "03.jpg");
            } else if (type.equals("DLYSZ")) {
                file = new File(PIC_URL_TEMP + "04.jpg");
            }
            // mkdirs makes sure the public Pictures directory exists before the camera writes to
            // it.
            file.getParentFile().mkdirs();
            // When both the device API and the target SDK are above 23, a FileProvider content URI
            // with the package name plus ".provider" as authority is passed; otherwise a plain
            // file URI. Example: API 30 with target 28 gets a content URI, while API 23 gets a
            // file URI.
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT > 23
                    && getApplicationInfo().targetSdkVersion > 23 ? FileProvider.getUriForFile(this,
                    getApplicationContext().getPackageName() + ".provider", file) : Uri.fromFile(file));
            startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
        } else if ("2".equals(permission)) {
            // The gallery pick is limited to image MIME types.
            Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intentFromGallery
                    .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
        }
        // Closes the picker dialog once the camera or gallery has been launched.
        diglogPhone.dismiss();
    }

    @Override
    public void cancle() {
        // The ID card slots ask for permissions without opening the picker dialog, so it may not
        // exist yet.
        if (diglogPhone != null) diglogPhone.dismiss();
    }
}
