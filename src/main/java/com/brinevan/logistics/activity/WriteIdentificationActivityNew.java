/*
 * Runs a driver-verification screen: it loads the driver's saved details, lets the user fill in a
 * name, a plate and licence and ID-card dates, and captures a photo for each of eight document
 * slots. onCreate builds the views and starts a GetDataThread load; mHandler receives the result
 * and initdata fills the screen from it. Tapping a slot records its code in `type` and opens a
 * picker or the camera through init(); onActivityResult compresses and previews the image, and
 * upLoadPhoto sends it at once, with mHandlerPicture reporting the outcome. The confirm button
 * checks the fields and calls submmitInfo, whose reply goes to mHandlerSave. The fields `type`,
 * `selectedImagePath` and `permission` carry state between the tap, the launched activity and the
 * returned result, so each pick must finish before another slot is tapped.
 */
package com.brinevan.logistics.activity;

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
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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
 * Screen for the driver's details and document photos. It extends CheckPermissionsActivity, whose
 * needPermissions array and checkPermissions call are used below, and it overrides that parent's
 * init and cancle hooks. It is also the click listener for every tappable view registered in
 * initView.
 */
public class WriteIdentificationActivityNew extends CheckPermissionsActivity implements OnClickListener {


    /**
     * Request code for the gallery pick that init starts when `permission` is "2".
     * onActivityResult matches it to compress the chosen file and upload it. The literal codes
     * 1112 (CameraActivity) and 700 (vehicle choice) are handled in the same method.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    /**
     * Request code for the system camera intent started in init. onActivityResult uses it to
     * rebuild the output path from PIC_URL_TEMP and compress that file in place.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    /**
     * Fallback camera output file, computed once when the class loads from the public Pictures
     * directory and the current millis. init replaces it with a per-slot file whenever `type`
     * matches one of its listed codes.
     */
    public static final java.lang.String PIC_PATH = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            + String.valueOf(System.currentTimeMillis()) + ".jpg";

    private TextView tv;
    private ImageView iv_left;


    private SmartImageView iv_car_card;
    private SmartImageView iv_driver_card;
    private SmartImageView iv_person_card_one;
    private SmartImageView iv_person_card_another;
    private SmartImageView iv_car_card_back;
    private SmartImageView iv_driver_card_back;
    private SmartImageView iv_work_pic;
    private SmartImageView iv_transport_pic;
    private EditText et_person_name;
    private EditText et_car_number;
    private EditText et_driverlicense_date;
    private EditText et_driverlicense_date_end;
    private TextView btn_sure;
    /**
     * Plate used for submission. The confirm button sets it, and so does upLoadPhoto; the prompt
     * dialog's left button and mHandlerSave read it later, after the click handler has already
     * returned.
     */
    private String carNumber;
    /**
     * Name read from the name field on confirm. The prompt dialog's left button resubmits with
     * this stored value.
     */
    private String userName;
    private BaseData mData = new BaseData();
    /**
     * Last time, in ms, that a picker opened for each date field. The 3 pair belongs to the
     * driving-licence start and end fields and the 4 pair to the ID-card start and end fields. The
     * click handler and the focus listener of each field write the same value, so they debounce
     * each other.
     */
    private long lastStarttime3;
    private long lastEndtime3;
    private long lastStarttime4;
    private long lastEndtime4;
    /**
     * mThread loads the saved identification for mHandler, and mGetDataThread sends the save
     * request for mHandlerSave. onDestroy interrupts each one that is still alive.
     */
    private GetDataThread mThread, mGetDataThread;
    /**
     * Upload thread for the current image. A new upload interrupts the previous one, so only the
     * latest pick is sent.
     */
    private UpLoadThread mThreadPicture;

    /**
     * Source picker dialog, created in showDialog(). init and cancle dismiss it; the ID-card path
     * never creates it.
     */
    private GeneralDialogPhoto diglogPhone;

    /**
     * Progress dialog created in initView and set to null in onDestroy. mHandler treats null as a
     * sign that the screen is gone and skips updating views.
     */
    private ProgressDialog mDialog;
    /**
     * Code of the slot last tapped, such as "XSZ" or "SFZFM". It is set before any picker opens
     * and keeps its value until the next tap, so init, onActivityResult, upLoadPhoto,
     * mHandlerPicture and the submit checks all route by it. It is "" until the first tap.
     */
    private String type = "";
    private TextView tv_change_car;
    private EditText et_idcard_date;
    private EditText et_idcard_date_end;
    private TextView tv_car_number;
    private PrefsUtils prefsUtils;
    private LinearLayout liner_suggestion;
    private TextView tv_suggestion;
    private TextView tv_notice;

    private ImageView iv_one;
    private ImageView iv_two;
    private ImageView iv_three;
    private ImageView iv_four;
    private ImageView iv_five;
    private ImageView iv_six;
    private ImageView iv_seven;
    private ImageView iv_eight;



    /**
     * Target object handed to GetDataThread, then replaced by msg.obj when the load succeeds. A
     * non-null car number in it takes priority over the typed plate, both on submit and on upload.
     */
    private IdentificationData mDataIdentification = new IdentificationData();
    /**
     * Local path of the most recent picked or captured image. It stays "" until the first pick,
     * and the submit checks rely on that to tell whether anything was chosen in this session.
     */
    private String selectedImagePath = "";
    /**
     * imageurl, driverLicsens, idcardOne and idcardTwo hold the server image paths copied in
     * initdata. They stay "" until a load succeeds, and the submit checks treat "" as "no image on
     * the server".
     */
    private String imageurl = "";
    private String driverLicsens = "";
    private String idcardOne = "";
    private String idcardTwo = "";

    /**
     * Digits-only copies of the ID-card dates, computed on confirm. For example, "2021-03-09"
     * becomes "20210309".
     */
    private String limitEndDate;
    private String limitBegDate ;

    /**
     * Per-instance path prefix: the Pictures directory, a separator and the creation millis. init
     * and onActivityResult append the same slot suffix, such as "10.jpg" for "XSZ", so the file
     * the camera writes is the one compressed later.
     */
    public String PIC_URL_TEMP =Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            + File.separator + String.valueOf(System.currentTimeMillis() );


    /**
     * Single entry point for every tap registered in initView, dispatched by view id. A tap either
     * finishes the screen, submits the form, dials the service line, opens a picker for an image
     * slot, opens a date picker or starts the vehicle chooser.
     */
    @Override
    public void onClick(View v) {
        Calendar cald = null;
        long currentttime = 0;
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;

            case R.id.btn_sure:

                // Uses the plate from the loaded data when there is one, because initdata hides
                // the editable plate field in that case. Otherwise it reads the typed plate.
                userName = et_person_name.getText().toString();

                if (mDataIdentification != null && mDataIdentification.getCarNumber() != null){
                    carNumber =  mDataIdentification.getCarNumber();
                } else {
                    carNumber = et_car_number.getText().toString();
                }

                // The four checks each stop submission only when three things hold: nothing was
                // picked this session, the last tapped slot is the one checked, and the server has
                // no image for it. For example, type "JSZ" with selectedImagePath "" and
                // driverLicsens "" shows the prompt. With type still "", no check fires.
                if ("".equals(selectedImagePath) && "XSZ".equals(type)  && "".equals(imageurl) ) {
                    showDialog("个人资料需补充完整,才可抢单哦,快去补全吧～", "取消", "继续补全");
                    return;
                }
                if ("".equals(selectedImagePath) && "SFZZM".equals(type)  && "".equals(idcardOne) ) {
                    showDialog("个人资料需补充完整,才可抢单哦,快去补全吧～", "取消", "继续补全");
                    return;
                }
                if ("".equals(selectedImagePath) && "SFZFM".equals(type)  && "".equals(idcardTwo) ) {
                    showDialog("个人资料需补充完整,才可抢单哦,快去补全吧～", "取消", "继续补全");
                    return;
                }
                if ("".equals(selectedImagePath) && "JSZ".equals(type)  && "".equals(driverLicsens) ) {
                    showDialog("个人资料需补充完整,才可抢单哦,快去补全吧～", "取消", "继续补全");
                    return;
                }


                // An empty name or plate shows a toast and leaves the switch without submitting.
                // Unlike the image checks, this path gives no dialog.
                if ("".equals(userName) || carNumber  == null || ("").equals(carNumber) || userName == null) {

                    Tools.showToast(WriteIdentificationActivityNew.this,"请输入用户信息和车牌号");
                    break;
                }

                // The dates are read as displayed and the dashes are stripped. For example,
                // "2030-12-31" becomes "20301231".
                limitBegDate = et_idcard_date.getText().toString();
                limitEndDate = et_idcard_date_end.getText().toString();

                limitBegDate =  limitBegDate.replace("-","");
                limitEndDate =  limitEndDate.replace("-","");


                // Sends the name and the chosen plate. submmitInfo ignores the call while an
                // earlier save is still running.
                submmitInfo(userName, carNumber);
                break;

            case R.id.rlayout_back:
                // ACTION_DIAL opens the dialer with the service number from resources filled in,
                // but does not place the call.
                intent = new Intent("android.intent.action.DIAL", Uri
                        .parse("tel:" + getResources().getString(R.string.service_tel)));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;

            // Each image slot first records its code in `type` so the later result and upload can
            // be routed to this slot, then opens the source picker.
            case R.id.iv_car_card:
                type = "XSZ";

                showDialog();
                break;

            case R.id.iv_car_card_back:
                type = "XSZFM";

                showDialog();
                break;

            case R.id.iv_driver_card:
                type = "JSZ";

                showDialog();
                break;

            case R.id.iv_driver_card_back:
                type = "JSZFM";

                showDialog();
                break;

            // Both ID-card slots skip the source picker: showSfzDialog asks for camera and storage
            // permissions and goes to the camera path of init.
            case R.id.iv_person_card_one:
                type = "SFZZM";

                showSfzDialog();
                break;

            case R.id.iv_person_card_another:
                type = "SFZFM";
                showSfzDialog();
                break;

            case R.id.iv_work_pic:
                type = "CYZGZ";
                showDialog();
                break;

            case R.id.iv_transport_pic:
                type = "DLYSZ";
                showDialog();
                break;




            // Date fields ignore repeated taps within one second
            case R.id.et_driverlicense_date_end:
                hideinput(et_driverlicense_date_end);
                cald = Calendar.getInstance();
                currentttime =cald.getTimeInMillis();
                // lastEndtime3 is also written by this field's focus listener, so a tap that both
                // focuses and clicks the field within 1000 ms opens one picker instead of two.
                if (currentttime -lastEndtime3 < 1000) {
                    return;
                }
                lastEndtime3 = currentttime;
                // The picker is seeded with the field's current text and writes the chosen date
                // back into the same field.
                DateTimePickDialogUtilYear timePickerEnd = new DateTimePickDialogUtilYear(WriteIdentificationActivityNew.this, et_driverlicense_date_end.getText().toString());
                timePickerEnd.dateTimePicKDialog(et_driverlicense_date_end);
                break;

            case R.id.et_driverlicense_date:
                hideinput(et_driverlicense_date);
                cald = Calendar.getInstance();
                currentttime =cald.getTimeInMillis();
                // Same 1000 ms debounce, shared with the start-date focus listener through
                // lastStarttime3.
                if (currentttime -lastStarttime3 < 1000) {
                    return;
                }
                lastStarttime3 = currentttime;
                DateTimePickDialogUtilYear timePickerStart1 = new DateTimePickDialogUtilYear(WriteIdentificationActivityNew.this, et_driverlicense_date.getText().toString());
                timePickerStart1.dateTimePicKDialog(et_driverlicense_date);
                break;

            case R.id.et_idcard_date_end:
                hideinput(et_idcard_date_end);
                cald = Calendar.getInstance();
                currentttime =cald.getTimeInMillis();
                // ID-card end date, debounced through lastEndtime4, which its focus listener also
                // writes.
                if (currentttime -lastEndtime4 < 1000) {
                    return;
                }
                lastEndtime4 = currentttime;
                DateTimePickDialogUtilYear timePickerEndTime = new DateTimePickDialogUtilYear(WriteIdentificationActivityNew.this, et_idcard_date_end.getText().toString());
                timePickerEndTime.dateTimePicKDialog(et_idcard_date_end);
                break;

            case R.id.et_idcard_date:
                hideinput(et_idcard_date);
                cald = Calendar.getInstance();
                currentttime =cald.getTimeInMillis();
                // ID-card start date, debounced through lastStarttime4.
                if (currentttime -lastStarttime4 < 1000) {
                    return;
                }
                lastStarttime4 = currentttime;

                DateTimePickDialogUtilYear timePickerStartTime = new DateTimePickDialogUtilYear(WriteIdentificationActivityNew.this, et_idcard_date.getText().toString());
                timePickerStartTime.dateTimePicKDialog(et_idcard_date);
                break;

            case R.id.tv_change_car:
                // Opens the vehicle list with extra "type" = "1". Result code 700 is handled in
                // onActivityResult, which reads the "vehiclenum" extra.
                intent= new Intent(this, MyCarActivityNew.class);

                intent.putExtra("type","1");
                startActivityForResult(intent,700);
                break;


            default:
                break;
        }
    }

    /**
     * Copies a loaded record into the views and into the server image path fields. It runs only
     * from mHandler after a successful load.
     */
    private void initdata(IdentificationData data) {

        // The notice text is replaced only when the server sends a non-empty message; otherwise
        // the layout's own text stays.
        if (data.getChoiceMessage() != null && !"".equals(data.getChoiceMessage())){
            String str = data.getChoiceMessage();

            tv_notice.setText(str);
        }

        // A known plate is shown read-only, with the change-car link, and the editable plate field
        // is hidden. Without a plate the editable field is shown instead.
        if (data != null && data.getCarNumber()!=null){
            tv_change_car.setVisibility(View.VISIBLE);
            tv_car_number.setVisibility(View.VISIBLE);
            et_car_number.setVisibility(View.GONE);
            tv_car_number.setText(data.getCarNumber());
        } else {
            tv_change_car.setVisibility(View.GONE);
            et_car_number.setVisibility(View.VISIBLE);
            tv_car_number.setVisibility(View.GONE);
        }

        // Restores the saved name so the user can keep it or correct it.
        et_person_name.setText(data.getUserName());

        // Keeps these four server paths so the submit checks can tell whether a slot already has
        // an image on the server.
        imageurl  = data.getTravelLicenseImg();
        driverLicsens = data.getDrivingLicenseImg();
        idcardOne = data.getPositiveIDCardImg();
        idcardTwo = data.getSideIDCardImg();


        // Each slot loads PIC_DOMAIN plus its stored path. Placeholder and error both use the
        // add-picture icon, so a slot with no image on the server shows that icon.
        Glide.with(this).load(Config.PIC_DOMAIN + data.getTravelLicenseImg()).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_card);
        Glide.with(this).load(Config.PIC_DOMAIN + data.getDrivingLicenseImg()).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_driver_card);
        Glide.with(this).load(Config.PIC_DOMAIN + data.getPositiveIDCardImg()).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_person_card_one);
        Glide.with(this).load(Config.PIC_DOMAIN + data.getSideIDCardImg()).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_person_card_another);
        Glide.with(this).load(Config.PIC_DOMAIN + data.getDriveCardBackImg()).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture). into(iv_driver_card_back);
        Glide.with(this).load(Config.PIC_DOMAIN + data.getDrivingLicenseBackImg()).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_card_back);
        Glide.with(this).load(Config.PIC_DOMAIN + data.getCertificateImg()).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_work_pic);
        Glide.with(this).load(Config.PIC_DOMAIN + data.getRoadPermitPhoto()).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_transport_pic);

        // The review row appears only when the record's code is "200". It shows the status name
        // followed by the opinion in parentheses, for example "name(opinion)".
        if ("200".equals(data.getCode())){
            liner_suggestion.setVisibility(View.VISIBLE);
            tv_suggestion.setText(data.getDriverAuditStatusName() + "("+data.getAuditOpinion() +")");

        } else {
            liner_suggestion.setVisibility(View.GONE);
        }

        // Fills the driving-licence start and end dates from the record.
        et_driverlicense_date.setText(data.getDriveCardDate());
        et_driverlicense_date_end.setText(data.getDrivercardYxtime());

        et_driverlicense_date.setText(data.getDriveCardDate());
    }



    /**
     * Reloads the saved record. A load still running is interrupted so only the newest result
     * reaches mHandler. When offline it posts what 4 with the not-connected text, which mHandler's
     * default branch shows as a toast.
     */
    private void getIdentification() {
        if (Tools.isNetworkConnected(this)) {
            if (mThread != null && mThread.isRunning()) {
                mThread.interrupt();
            }
            // The string "20" is passed to the URL builder as its page argument.
            String page = "20";
            mThread = new GetDataThread(this, mHandler, Config.getInstance().TBQueryAuthentication(page), mDataIdentification);
            // The progress dialog is shown before start() so the handler's dismiss always follows
            // a show.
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
     * Main-thread receiver for the load started in getIdentification. Every branch dismisses the
     * progress dialog.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    dismissProgressDialog();
                    // Message 1001 carries the IdentificationData result, which replaces the
                    // current record before the views are filled.
                    mDataIdentification = (IdentificationData) msg.obj;
                    // mDialog is null once the screen is destroyed, so the views are left alone.
                    if (mDialog == null) {
                        break;
                    }
                    initdata(mDataIdentification);
                    break;
                // Message 1002 and any other code show msg.obj as a toast when it is present; a
                // null obj only dismisses the dialog.
                case 1002:
                    dismissProgressDialog();
                    if (msg.obj != null)
                        Tools.showToast(WriteIdentificationActivityNew.this,msg.obj.toString());
                    break;

                default:
                    dismissProgressDialog();
                    if (msg.obj != null)
                        Tools.showToast(WriteIdentificationActivityNew.this,msg.obj.toString());
                    break;
            }
        }

    };


    /**
     * Warning dialog with an image. content1 is the body, content2 labels the left button and
     * content3 the right one.
     */
    private void showDialog(String content1, String content2, String content3) {
        final GeneralDialogWithImage dialog = new GeneralDialogWithImage(this, R.style.Theme_GeneralDialog);
        dialog.setContentTwo(content1);
        dialog.setContent("友情提示");
        dialog.showBottom();
        dialog.setImage(R.drawable.dialogmax);
        // The left button still submits, using the name and plate stored by the confirm tap, so
        // the user can skip the missing image.
        dialog.showLeftButton(content2, new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                submmitInfo(userName, carNumber);
            }
        });
        // The right button only closes the dialog so the user can go back and add the image.
        dialog.showRightButton(content3, new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The dialog's close control also just dismisses it.
        dialog.dissmissDialog(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Shows the dialog only if it is not already visible.
        if (!dialog.isShowing())
            dialog.show();
    }


    /**
     * Saves the name and plate through GetDataThread, and mHandlerSave receives the reply. A save
     * that reports isRunning makes this call return at once. A thread that is merely still alive
     * is interrupted and replaced.
     */
    private void submmitInfo(String driverName, String vehicleNumber) {
        if (Tools.isNetworkConnected(this)) {
            if (mGetDataThread != null && mGetDataThread.isRunning()) {
                return;
            }
            if (mGetDataThread != null && mGetDataThread.isAlive()) {
                mGetDataThread.interrupt();
                mGetDataThread = null;
            }
            String page = "20";
            // The page argument "20" matches the one used when loading.
            String url = Config.getInstance().TBSaveAuthenticationInformation(driverName, vehicleNumber, page);

            mGetDataThread = new GetDataThread(this, mHandlerSave, url, mData);
            showProgressDialog();
            mGetDataThread.start();
        } else {
            // Offline sends an empty what 4. mHandlerSave's default branch then has a null obj, so
            // it only dismisses the dialog and shows no toast.
            mHandlerSave.sendEmptyMessage(4);

        }
    }

    /**
     * Main-thread receiver for the save reply. Message 1001 counts as success, and other codes
     * show msg.obj as a toast when present.
     */
    private Handler mHandlerSave = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed before the switch, so every reply closes it.
            dismissProgressDialog();

            switch (msg.what) {
                case 1001:
                    dismissProgressDialog();
                    // On success the name and plate are stored in preferences, a refresh broadcast
                    // is sent, and the screen finishes.
                    Tools.showToast(WriteIdentificationActivityNew.this,"保存成功");
                    prefsUtils.setValue("com.brinevan.driver.name.save", et_person_name.getText().toString());
                    prefsUtils.setValue("com.brinevan.logistics.drivevechile", carNumber);
                    sendBroadcast(new Intent("com.brinevan.logistics.broadcast.refresh"));

                    boolean fromEnter = "2".equals(getIntent().getStringExtra("enterType"));
                    finish();
                    break;
                case 1002:
                    dismissProgressDialog();
                    if (msg.obj != null)
                        Tools.showToast(WriteIdentificationActivityNew.this,msg.obj.toString());
                    break;

                default:
                    dismissProgressDialog();
                    if (msg.obj != null)
                        Tools.showToast(WriteIdentificationActivityNew.this,msg.obj.toString());
                    break;
            }
        }

    };

    // "1" = camera, "2" = photo album
    private String permission = "";
    /**
     * Entry for the two ID-card slots. It asks for storage and camera permissions, sets
     * `permission` to "1", and calls init directly when all permissions are already granted. For
     * "SFZZM" and "SFZFM", init then opens CameraActivity.
     */
    private void showSfzDialog() {

        needPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        boolean haveAllPermissions = checkPermissions(needPermissions);
        permission = "1";
        if (haveAllPermissions) {
            init();
        }

    }

    /**
     * Source picker for the other slots. The first button is the gallery, the second the camera
     * and the third cancels. Each source button sets `permission` so that init knows which intent
     * to start.
     */
    private void showDialog() {
        diglogPhone = new GeneralDialogPhoto(WriteIdentificationActivityNew.this, R.style.Theme_GeneralDialog);
        diglogPhone.show();
        diglogPhone.showFirstButton("手机相册", new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The gallery needs only read access to storage.
                needPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

                boolean haveAllPermissions = checkPermissions(needPermissions);

                permission = "2";

                if (haveAllPermissions) {
                    init();
                }

            }
        });

        diglogPhone.showSecondButton("相机拍照", new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The camera path needs write access for the output file, read access and the
                // camera permission.
                needPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA};
                boolean haveAllPermissions = checkPermissions(needPermissions);
                permission = "1";

                if (haveAllPermissions) {

                    init();
                }
            }
        });

        // Cancel closes the picker without changing `type` or `permission`.
        diglogPhone.showThreeButton("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
                diglogPhone.dismiss();
            }
        });

    }

    /**
     * Starts CameraActivity for ID-card capture. The output path comes from PicUtils.getSaveFile
     * with the name `type` plus millis plus ".jpg", and it is stored in selectedImagePath before
     * launch, so the 1112 result compresses and uploads that same file. contentType tells the
     * activity which card side to expect.
     */
    private void takePhoto(String contentType) {
        Intent intent = new Intent(this, CameraActivity.class);
        selectedImagePath =  PicUtils.getSaveFile(getApplication(),type+ String.valueOf(System.currentTimeMillis())   + ".jpg", true).getAbsolutePath();

        intent.putExtra("outputFilePath", selectedImagePath);
        intent.putExtra("contentType", contentType);
        startActivityForResult(intent, 1112);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_identificationnew);
        initView();
        getIdentification();
    }

    /**
     * Looks up every view, registers this activity as the click listener, and installs focus
     * listeners on the four date fields. It also creates mDialog, which onDestroy sets back to
     * null.
     */
    private void initView() {
        prefsUtils = PrefsUtils.getInstance();
        mDialog = Tools.createProgressDialog(this);

        ((ImageView) findViewById(R.id.iv_title_left)).setBackgroundResource(R.drawable.service);
        RelativeLayout rlayout_back = (RelativeLayout) findViewById(R.id.rlayout_back);
        Button tv_title_right = (Button) findViewById(R.id.tv_title_right);
        tv_title_right.setVisibility(View.GONE);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        // The back arrow finishes the screen, and the title's service area dials the support
        // number.
        iv_left.setOnClickListener(this);
        iv_left.setVisibility(View.VISIBLE);
        rlayout_back.setOnClickListener(this);
        tv_title_right.setOnClickListener(this);
        tv = (TextView) findViewById(R.id.tv_title_content);
        tv_change_car = (TextView) findViewById(R.id.tv_change_car);
        tv_change_car.setOnClickListener(this);
        tv.setText("一般业务认证");

        et_person_name = (EditText) findViewById(R.id.et_person_name);
        et_car_number = (EditText) findViewById(R.id.et_car_number);

        iv_car_card = (SmartImageView) findViewById(R.id.iv_car_card);
        iv_driver_card = (SmartImageView) findViewById(R.id.iv_driver_card);
        iv_person_card_one = (SmartImageView) findViewById(R.id.iv_person_card_one);
        iv_person_card_another = (SmartImageView) findViewById(R.id.iv_person_card_another);
        btn_sure = (TextView) findViewById(R.id.btn_sure);

        tv_car_number = (TextView) findViewById(R.id.tv_car_number);


        iv_car_card.setOnClickListener(this);
        iv_driver_card.setOnClickListener(this);
        iv_person_card_one.setOnClickListener(this);
        iv_person_card_another.setOnClickListener(this);
        btn_sure.setOnClickListener(this);

        iv_car_card_back = (SmartImageView) findViewById(R.id.iv_car_card_back);
        iv_driver_card_back = (SmartImageView) findViewById(R.id.iv_driver_card_back);
        iv_car_card_back.setOnClickListener(this);
        iv_driver_card_back.setOnClickListener(this);


        iv_work_pic = (SmartImageView) findViewById(R.id.iv_work_pic);
        tv_notice = (TextView) findViewById(R.id.tv_notice);

        iv_transport_pic = (SmartImageView) findViewById(R.id.iv_transport_pic);

        iv_work_pic.setOnClickListener(this);
        iv_transport_pic.setOnClickListener(this);

        // Date fields open a picker on click and again on focus. The focus case covers the user
        // moving focus into the field, for example with the keyboard; the shared timestamps stop a
        // double picker.
        et_driverlicense_date = (EditText) findViewById(R.id.et_driverlicense_date);

        et_driverlicense_date.setOnClickListener(this);

        et_driverlicense_date.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideinput(et_driverlicense_date);
                    long currentttime = Calendar.getInstance().getTimeInMillis();
                    if (currentttime - lastStarttime3 < 1000) {
                        return;
                    }
                    lastStarttime3 = currentttime;

                    DateTimePickDialogUtilYear timePicker = new DateTimePickDialogUtilYear(WriteIdentificationActivityNew.this, et_driverlicense_date.getText().toString());
                    timePicker.dateTimePicKDialog(et_driverlicense_date);
                }
            }
        });

        et_driverlicense_date_end = (EditText) findViewById(R.id.et_driverlicense_date_end);

        et_driverlicense_date_end.setOnClickListener(this);

        et_driverlicense_date_end.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideinput(et_driverlicense_date_end);
                    long currentttime = Calendar.getInstance().getTimeInMillis();
                    if (currentttime - lastEndtime3 < 1000) {
                        return;
                    }
                    lastEndtime3 = currentttime;

                    DateTimePickDialogUtilYear timePicker = new DateTimePickDialogUtilYear(WriteIdentificationActivityNew.this, et_driverlicense_date_end.getText().toString());
                    timePicker.dateTimePicKDialog(et_driverlicense_date_end);
                }
            }
        });


         // Marker icons, one per slot, that mHandlerPicture shows when an upload fails and hides
         // when the server answers. The mapping is XSZ to one, XSZFM to two, JSZ to three, JSZFM
         // to four, SFZZM to five, SFZFM to six, CYZGZ to seven and DLYSZ to eight.
         iv_one = (ImageView) findViewById(R.id.iv_one);
         iv_two = (ImageView) findViewById(R.id.iv_two);
         iv_three = (ImageView) findViewById(R.id.iv_three);
         iv_four = (ImageView) findViewById(R.id.iv_four);
         iv_five = (ImageView) findViewById(R.id.iv_five);
         iv_six = (ImageView) findViewById(R.id.iv_six);
         iv_seven = (ImageView) findViewById(R.id.iv_seven);
         iv_eight = (ImageView) findViewById(R.id.iv_eight);


        // Review result row, shown by initdata only for code "200".
        liner_suggestion = (LinearLayout) findViewById(R.id.liner_suggestion);
        tv_suggestion = (TextView) findViewById(R.id.tv_suggestion);

        // TYPE_NULL stops the keyboard from typing into the date fields, so their text only comes
        // from the picker.
        et_driverlicense_date.setInputType(InputType.TYPE_NULL);
        et_driverlicense_date_end.setInputType(InputType.TYPE_NULL);

        et_idcard_date = (EditText) findViewById(R.id.et_idcard_date);
        et_idcard_date_end = (EditText) findViewById(R.id.et_idcard_date_end);


        et_idcard_date.setInputType(InputType.TYPE_NULL);
        et_idcard_date_end.setInputType(InputType.TYPE_NULL);

        // The ID-card dates use the same click-plus-focus pattern as the licence dates, debounced
        // through the 4 pair of timestamps.
        et_idcard_date.setOnClickListener(this);
        et_idcard_date.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideinput(et_idcard_date);
                    long currentttime = Calendar.getInstance().getTimeInMillis();
                    if (currentttime - lastStarttime4 < 1000) {
                        return;
                    }
                    lastStarttime4 = currentttime;

                    DateTimePickDialogUtilYear timePicker = new DateTimePickDialogUtilYear(WriteIdentificationActivityNew.this, et_idcard_date.getText().toString());
                    timePicker.dateTimePicKDialog(et_idcard_date);
                }
            }
        });

        et_idcard_date_end.setOnClickListener(this);

        et_idcard_date_end.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideinput(et_idcard_date_end);
                    long currentttime = Calendar.getInstance().getTimeInMillis();
                    if (currentttime - lastEndtime4 < 1000) {
                        return;
                    }
                    lastEndtime4 = currentttime;

                    DateTimePickDialogUtilYear timePicker = new DateTimePickDialogUtilYear(WriteIdentificationActivityNew.this, et_idcard_date_end.getText().toString());
                    timePicker.dateTimePicKDialog(et_idcard_date_end);
                }
            }
        });
    }

    /**
     * Hides the soft keyboard for the window holding the given field before a picker opens.
     */
    private void hideinput(EditText ed) {

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
    }

    /**
     * mDialog is set to null before the threads are stopped, so a load result still waiting in
     * mHandler skips initdata. After that, the live threads are interrupted and queued messages
     * are removed from mHandler and mHandlerPicture.
     */
    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        mDialog = null;
        super.onDestroy();
        if (mGetDataThread != null && mGetDataThread.isAlive()) {
            mGetDataThread.interrupt();
            mGetDataThread = null;
        }
        if (mThread != null && mThread.isAlive()) {
            mThread.interrupt();
            mThread = null;
        }
        if (mThreadPicture != null && mThreadPicture.isAlive()) {
            mThreadPicture.interrupt();
            mThreadPicture = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        mHandlerPicture.removeCallbacksAndMessages(null);

    }

    /**
     * Main-thread receiver for image uploads. It routes by the current `type` to that slot's
     * marker icon (see the mapping at the iv_one lookups) and dismisses the progress dialog first
     * for every message.
     */
    private Handler mHandlerPicture = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            dismissProgressDialog();
            switch (msg.what) {

                // Message 4 comes from upLoadPhoto when offline. It shows the slot's marker and a
                // not-connected toast.
                case 4:

                    if ("XSZ".equals(type)) {

                        iv_car_card.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_one.setVisibility(View.VISIBLE);
                    } else if ("JSZ".equals(type)) {

                        iv_driver_card.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_three.setVisibility(View.VISIBLE);

                    } else if ("SFZZM".equals(type)) {

                        iv_person_card_one.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_five.setVisibility(View.VISIBLE);

                    } else if ("SFZFM".equals(type)) {

                        iv_person_card_another.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_six.setVisibility(View.VISIBLE);

                    }else if ("XSZFM".equals(type)) {

                        iv_car_card_back.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_two.setVisibility(View.VISIBLE);

                    } else if ("JSZFM".equals(type)) {

                        iv_driver_card_back.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_four.setVisibility(View.VISIBLE);

                    }else if ("CYZGZ".equals(type)) {

                        iv_work_pic.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_seven.setVisibility(View.VISIBLE);

                    } else if ("DLYSZ".equals(type)) {

                        iv_transport_pic.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_eight.setVisibility(View.VISIBLE);

                    }

                    Tools.showToast(WriteIdentificationActivityNew.this,"网络未连接，请连接网络");
                    break;

                // Message 6 carries the server's JSON reply, parsed into BaseData. A result of
                // "true" shows a success toast; anything else shows the server's error text. In
                // both cases the slot marker is hidden because the server answered.
                case 6:
                    Gson gson = new Gson();
                    Log.d("UpLoadThread", msg.obj.toString());
                    BaseData base = gson.fromJson(msg.obj.toString(), BaseData.class);
                    if ("true".equals(base.getResult())) {
                        Tools.showToast(WriteIdentificationActivityNew.this,"图片上传成功");
                    } else {
                        Tools.showToast(WriteIdentificationActivityNew.this,base.getErrorstr());
                    }

                    if ("XSZ".equals(type)) {

                        iv_car_card.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_one.setVisibility(View.GONE);
                    } else if ("JSZ".equals(type)) {

                        iv_driver_card.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_three.setVisibility(View.GONE);

                    } else if ("SFZZM".equals(type)) {

                        iv_person_card_one.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_five.setVisibility(View.GONE);

                    } else if ("SFZFM".equals(type)) {

                        iv_person_card_another.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_six.setVisibility(View.GONE);

                    }else if ("XSZFM".equals(type)) {

                        iv_car_card_back.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_two.setVisibility(View.GONE);

                    } else if ("JSZFM".equals(type)) {

                        iv_driver_card_back.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_four.setVisibility(View.GONE);

                    }else if ("CYZGZ".equals(type)) {

                        iv_work_pic.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_seven.setVisibility(View.GONE);

                    } else if ("DLYSZ".equals(type)) {

                        iv_transport_pic.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_eight.setVisibility(View.GONE);

                    }


                    break;
                // Message 7 shows the slot marker and uses msg.obj as the toast text, cast to
                // String.
                case 7:

                    if ("XSZ".equals(type)) {

                        iv_car_card.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_one.setVisibility(View.VISIBLE);
                    } else if ("JSZ".equals(type)) {

                        iv_driver_card.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_three.setVisibility(View.VISIBLE);

                    } else if ("SFZZM".equals(type)) {

                        iv_person_card_one.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_five.setVisibility(View.VISIBLE);

                    } else if ("SFZFM".equals(type)) {

                        iv_person_card_another.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_six.setVisibility(View.VISIBLE);

                    }else if ("XSZFM".equals(type)) {

                        iv_car_card_back.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_two.setVisibility(View.VISIBLE);

                    } else if ("JSZFM".equals(type)) {

                        iv_driver_card_back.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_four.setVisibility(View.VISIBLE);

                    }else if ("CYZGZ".equals(type)) {

                        iv_work_pic.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_seven.setVisibility(View.VISIBLE);

                    } else if ("DLYSZ".equals(type)) {

                        iv_transport_pic.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_eight.setVisibility(View.VISIBLE);

                    }

                    Tools.showToast(WriteIdentificationActivityNew.this,(String) msg.obj);

                    break;

                default:

                    break;
            }

        }

    };



    /**
     * Uploads selectedImagePath for the current `type`. It resolves the plate the same way the
     * confirm button does, so the server can file the image under that plate. An earlier upload
     * still alive is interrupted first. When offline it posts message 4 to mHandlerPicture.
     */
    private void upLoadPhoto() {

        if (mDataIdentification != null && mDataIdentification.getCarNumber() != null){
            carNumber =  mDataIdentification.getCarNumber();
        } else {
            carNumber = et_car_number.getText().toString();
        }

        if (Tools.isNetworkConnected(this)) {
            if (mThreadPicture != null && mThreadPicture.isAlive()) {
                mThreadPicture.interrupt();
                mThreadPicture = null;
            }
            // The URL is built from the local path, the slot code and the plate, and the same path
            // is given to UpLoadThread to read the file from.
            String url = Config.getInstance().TBUpAuthenticationImage(selectedImagePath, type, carNumber);

            mThreadPicture = new UpLoadThread(selectedImagePath, url,
                    mHandlerPicture);
            mThreadPicture.start();
            // The dialog is shown after start(). mHandlerPicture dismisses it on every reply.
            showProgressDialog();
        } else {
            mHandlerPicture.sendEmptyMessage(4);

        }
    }

    /**
     * Does nothing after onDestroy, because mDialog is then null.
     */
    public void showProgressDialog() {
        if (mDialog != null)
            mDialog.show();
    }

    /**
     * Dismisses only a dialog that exists and is showing, so repeated calls from the handlers are
     * harmless.
     */
    public void dismissProgressDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_CANCELED is 0, so a cancelled pick, photo or vehicle choice leaves everything
        // unchanged.
        if (resultCode != 0) {

            // A gallery pick is resolved to a file path and compressed into a cache copy. The
            // matching slot is previewed and the photo is uploaded at once; a
            // FileNotFoundException skips both.
            if (requestCode == IMAGE_REQUEST_CODE) {
                // PicUtils.getPath turns the gallery's content Uri into a file path on disk.
                selectedImagePath = PicUtils.getPath(data.getData(), this);

                try {

                    // The picked file is compressed, with argument 80, into a new cache file named
                    // by millis, so the user's original file is left as it was. The cache path
                    // becomes the one previewed and uploaded.
                    selectedImagePath = PicUtils.compressImage(selectedImagePath,new File(getCacheDir(), System.currentTimeMillis() + ".jpg").getPath(),80);

                    if ("XSZ".equals(type)) {

                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_card);
                    } else if ("JSZ".equals(type)) {

                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_driver_card);
                    } else if ("SFZZM".equals(type)) {

                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_person_card_one);
                    } else if ("SFZFM".equals(type)) {

                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_person_card_another);
                    }else if ("XSZFM".equals(type)) {

                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_card_back);
                    } else if ("JSZFM".equals(type)) {

                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_driver_card_back);
                    } else if ("CYZGZ".equals(type)) {

                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_work_pic);
                    } else if ("DLYSZ".equals(type)) {

                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_transport_pic);
                    }

                    upLoadPhoto();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // For the system camera, the path is rebuilt from PIC_URL_TEMP with the same per-slot
            // suffix init used for EXTRA_OUTPUT, then compressed in place. For example, "XSZ" uses
            // prefix + "10.jpg".
            if (requestCode == CAMERA_REQUEST_CODE) {
                try {
                    if ("XSZ".equals(type)) {
                        selectedImagePath = PIC_URL_TEMP + "10.jpg";

                        selectedImagePath = PicUtils.compressImage(selectedImagePath,selectedImagePath,80);

                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_card);
                    } else if ("XSZFM".equals(type)) {

                        selectedImagePath = PIC_URL_TEMP + "20.jpg";
                        selectedImagePath = PicUtils.compressImage(selectedImagePath,selectedImagePath,80);

                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_card_back);
                    } else if ("JSZ".equals(type)) {
                        selectedImagePath = PIC_URL_TEMP + "30.jpg";
                        selectedImagePath = PicUtils.compressImage(selectedImagePath,selectedImagePath,80);

                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_driver_card);
                    } else if ("JSZFM".equals(type)) {
                        selectedImagePath = PIC_URL_TEMP + "40.jpg";
                        selectedImagePath = PicUtils.compressImage(selectedImagePath,selectedImagePath,80);

                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_driver_card_back);
                    } else if ("SFZZM".equals(type)) {
                        selectedImagePath = PIC_URL_TEMP + "01.jpg";
                        selectedImagePath = PicUtils.compressImage(selectedImagePath,selectedImagePath,80);

                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_person_card_one);
                    } else if ("SFZFM".equals(type)) {
                        selectedImagePath = PIC_URL_TEMP + "02.jpg";
                        selectedImagePath = PicUtils.compressImage(selectedImagePath,selectedImagePath,80);

                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_person_card_another);
                    }  else if ("CYZGZ".equals(type)) {
                        selectedImagePath = PIC_URL_TEMP + "03.jpg";
                        selectedImagePath = PicUtils.compressImage(selectedImagePath,selectedImagePath,80);

                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_work_pic);
                    } else if ("DLYSZ".equals(type)) {
                        selectedImagePath = PIC_URL_TEMP + "04.jpg";
                        selectedImagePath = PicUtils.compressImage(selectedImagePath,selectedImagePath,80);

                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_transport_pic);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // upLoadPhoto sits outside the try, so it runs whether or not compression threw.
                upLoadPhoto();
            } else if (requestCode == 1112) {
                if (data != null) {
                    try {
                        selectedImagePath = PicUtils.compressImage(selectedImagePath,selectedImagePath,80);
                        if ("SFZZM".equals(type)) {
                            Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_person_card_one);
                        } else if ("SFZFM".equals(type)) {

                            Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_person_card_another);
                        }
                        upLoadPhoto();

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                }

            } else if (requestCode == 700) {

                String veh = data.getStringExtra("vehiclenum");
                tv_car_number.setText(veh);
                prefsUtils.setValue("com.brinevan.logistics.drivevechile", veh);
                getIdentification();
            }

        }
        // Called for every result so the parent class still sees codes this screen does not
        // handle.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Starts the action chosen earlier. When `permission` is "1", the ID-card slots open
     * CameraActivity and the other slots open the system camera with a per-slot output file. When
     * it is "2", the gallery opens. It is called directly when checkPermissions returns true.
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

                // Asks the system camera to write its photo to a file, not to return a thumbnail.
                // That file is why onActivityResult reads from disk.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // PIC_PATH is used only when `type` matches none of the codes below.
                File file = new File(PIC_PATH);

                if (type.equals("XSZ")) {
                    file = new File(PIC_URL_TEMP + "10.jpg");
                } else if (type.equals("XSZFM")) {
                    file = new File(PIC_URL_TEMP + "20.jpg" );
                } else if (type.equals("JSZ")) {
                    file = new File(PIC_URL_TEMP +"30.jpg");
                } else if (type.equals("JSZFM")) {
                    file = new File(PIC_URL_TEMP +"40.jpg");
                } else if (type.equals("SFZZZM")) {
                    file = new File(PIC_URL_TEMP + "01.jpg");
                } else if (type.equals("SFZFM")) {
                    file = new File(PIC_URL_TEMP + "02.jpg");
                } else if (type.equals("CYZGZ")) {
                    file = new File(PIC_URL_TEMP + "03.jpg");
                } else if (type.equals("DLYSZ")) {
                    file = new File(PIC_URL_TEMP + "04.jpg");
                }

                    // Creates the Pictures directory if needed so the camera app can write the
                    // file.
                    file.getParentFile().mkdirs();


                if (Build.VERSION.SDK_INT > 23 && getApplicationInfo().targetSdkVersion > 23) {
                    Uri uri = FileProvider.getUriForFile(WriteIdentificationActivityNew.this,  getApplicationContext().getPackageName() + ".provider", file);
                    intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, uri);
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                }

                startActivityForResult(intent, CAMERA_REQUEST_CODE);
            }

        } else if ("2".equals(permission)) {
            // Opens the image picker on external media, limited to image types. The result returns
            // under IMAGE_REQUEST_CODE.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, IMAGE_REQUEST_CODE);
        }

        // Closes the source picker once the intent is launched. The ID-card branches return before
        // this line, because showSfzDialog never creates that dialog.
        diglogPhone.dismiss();
    }

    /**
     * Hook from CheckPermissionsActivity; here it closes the source picker without launching
     * anything.
     */
    @Override
    public void cancle() {
        diglogPhone.dismiss();
    }

}
