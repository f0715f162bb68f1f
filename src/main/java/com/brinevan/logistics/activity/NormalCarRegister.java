/*
 * Runs the vehicle-authentication form: it loads the driver's stored record from the server, lets
 * the user replace document photos by camera, gallery or an ID-card capture screen, uploads each
 * new photo when it comes back, and saves the vehicle with the collected image paths. Network work
 * runs on GetDataThread and UpLoadThread, which report to main-thread Handlers that refill the
 * form, the emission list or the stored image paths. The shared field type holds the photo slot
 * last tapped. It is set before the chooser opens and read again by init, onActivityResult,
 * upLoadPhoto and the upload handler, so it must not change while a photo is in flight. The intent
 * extra enterType picks between a typed plate ("2") and the plate carried in the server record.
 */
package com.brinevan.logistics.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
 * 一般业务车辆认证
 */
public class NormalCarRegister extends CheckPermissionsActivity implements View.OnClickListener {
    /**
     * Preference store; btn_sure reads the saved driver name from it, and a successful save writes
     * the name and plate back under the same keys.
     */
    private PrefsUtils prefsUtils;
    /**
     * Spinner shown around network calls; onDestroy nulls it so handler messages that arrive
     * afterwards skip the dismissal instead of touching a closed window.
     */
    private ProgressDialog mDialog;
    private TextView btn_sure;
    private ImageView iv_left;
    private TextView tv;
    private EditText et_person_name;
    /**
     * Result object handed to the save thread in submmitInfo; the save handler reacts to msg.what
     * and does not read this object.
     */
    private BaseData mData = new BaseData();
    private EditText et_car_number;
    private SmartImageView iv_car_card;//行驶证
    private EditText et_driverlicense_date;
    private EditText et_driverlicense_date_end;
    private TextView tv_suggestion;//审核建议
    private LinearLayout liner_suggestion;
    /**
     * Slot code of the photo tile last tapped, such as "XSZ" or "SFZZM". Empty until a tile is
     * tapped. onClick sets it, and the chooser, init, onActivityResult, upLoadPhoto and
     * mHandlerPicture all branch on it, so tapping another tile before an upload reply arrives
     * makes the reply update the newer slot.
     */
    private String type = "";//证件图片类型
    private SmartImageView iv_person_card_another;//反面
    private PopupWindow statusPopup;
    private TextView tv_car_number;
    /**
     * Plate sent with uploads and the save; btn_sure and upLoadPhoto recompute it before use, and
     * the save handler stores it in preferences.
     */
    private String carNumber;
    private SmartImageView iv_driver_card;
    private SmartImageView iv_work_pic;
    private SmartImageView iv_car_card_back;
    private SmartImageView iv_transport_pic;
    private SmartImageView iv_driver_card_back;
    private SmartImageView iv_person_card_one;
    /**
     * Latest record from getIdentification. btn_sure and upLoadPhoto take the plate from it when
     * it has one, and the large-image preview reads its stored image paths.
     */
    private IdentificationData mDataIdentification = new IdentificationData();
    /**
     * Record filled by the getCarInfo query; mCarHandler reads only its emission list.
     */
    private IdentificationData mDataIdentification2 = new IdentificationData();
    /**
     * Rows for the emission popup; Myadapter reads this field directly each time the list asks for
     * its count or a row view.
     */
    private ArrayList<IdentificationData.emissionList> emissionList;//排放等级
    private Myadapter adapter;
    /**
     * Local file of the newest picked or captured photo. It stays empty until one is chosen in
     * this session, and btn_sure uses that emptiness to decide whether a new photo exists.
     */
    private String selectedImagePath = "";
    private ImageView iv_one;//行驶证正面
    private ImageView iv_two;//行驶证反面
    private ImageView iv_three;//司机驾驶证正面
    private ImageView iv_four;//司机驾驶证反面
    private ImageView iv_five;//身份证正面
    private ImageView iv_six;//身份证反
    private ImageView iv_eight;//道路运输证
    private ImageView iv_seven;//从业资格证/车辆登记证
    /**
     * Server image paths copied from the record in initdata; btn_sure tests these four for
     * emptiness in its completeness checks.
     */
    private String imageurl = "";
    private String driverLicsens = "";
    private String idcardOne = "";
    private String idcardTwo = "";
    private String limitBegDate;//身份证的有效期开始
    private String limitEndDate;//身份证的有效期截止
    private TextView tv_notice;
    private SmartImageView iv_register_pic;
    private EditText et_car_release;//排放等级
    /**
     * Fixed once per activity instance. The millisecond stamp is appended to the Pictures path
     * after a separator, so with a stamp of 1700000000000 the XSZ photo is
     * "170000000000010.jpg" inside the Pictures folder. init() and onActivityResult both depend on
     * this value staying the same between launching the camera and getting its result.
     */
    public String PIC_URL_TEMP = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + String.valueOf(System.currentTimeMillis());
    /**
     * Read from preferences when btn_sure is pressed, and reused by the reminder dialog's left
     * button, which submits with the value btn_sure left here.
     */
    private String driverName;
    /**
     * "1" asks init for camera capture and "2" for the gallery. It is set just before
     * checkPermissions, so init reads the choice that matches the permission request that was just
     * made.
     */
    private String permission = "";
    /**
     * The image paths sent by submmitInfo. initdata seeds them from the server record, and
     * mHandlerPicture overwrites some of them with the path returned for a fresh upload.
     */
    private String bodyDrivingImg = "";//车身正面照片
    private String drivingLicensePhoto = "";//行驶证正面照片
    private String drivingLicenseBackphoto = "";//行驶证反面照片
    private String regiaterImg = "";//车辆登记证
    private String bodyDrivingBackImg;//车身反面照片
    private String roadPermitPhoto;//道路运输证
    private String emission = "";//排放等级
    private TextView tv_change_car;
    /**
     * Source chooser built by showDialog(); init closes it once a picker has been launched.
     */
    private GeneralDialogPhoto diglogPhone;
    private String environmentPhoto2;
    /**
     * Click and focus handlers of the same date field share one stamp. A single tap that both
     * focuses and clicks opens one picker, because the second call arrives within 1000 ms. For
     * example, focus at 5000 ms stores 5000, and a click at 5040 ms sees a gap of 40 ms and does
     * nothing.
     */
    private long lastStarttime3;//防止重复点击
    private long lastEndtime3;//防止重复点击
    private long lastStarttime4;//防止重复点击
    private long lastEndtime4;//防止重复点击
    /**
     * Shared by getIdentification and getCarInfo, so starting either query interrupts whichever of
     * them is still running.
     */
    private GetDataThread mThread;
    /**
     * Save thread; submmitInfo refuses to start another while this one reports isRunning.
     */
    private GetDataThread mGetDataThread;
    private UpLoadThread mThreadPicture;
    /**
     * Request codes for the gallery and the system camera; the change-car screen (700) and the
     * ID-card capture screen (1112) use literal codes instead.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    /**
     * Copied from the intent in initView. "2" selects the add-car layout, where the plate is
     * typed; any other value, null included, uses the server record's plate when it has one.
     */
    private String enterType;
    private SmartImageView iv_enviromen_two;
    private ImageView iv_error_two;
    /**
     * Static, so the timestamp is fixed once for the class and shared by every instance; init
     * falls back to this file only when type matches none of its camera branches.
     */
    public static final String PIC_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            + File.separator + String.valueOf(System.currentTimeMillis()) + ".jpg";

    /**
     * Receives getIdentification replies. 1001 carries an IdentificationData that replaces
     * mDataIdentification and refills the form. Every other code, including the offline message
     * with what 4, closes the spinner and toasts msg.obj when it is set.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(NormalCarRegister.this, msg.obj.toString());
                    }
                    break;
                case 1001:
                    dismissProgressDialog();
                    mDataIdentification = (IdentificationData) msg.obj;
                    initdata(mDataIdentification);
                    break;
                default:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(NormalCarRegister.this, msg.obj.toString());
                    }
                    break;
            }
        }
    };
    /**
     * Same reply handling as mHandler, but a 1001 reply is stored in mDataIdentification2 and only
     * refreshes the emission list; the rest of the form is left as it is.
     */
    private Handler mCarHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(NormalCarRegister.this, msg.obj.toString());
                    }
                    break;
                case 1001:
                    dismissProgressDialog();
                    mDataIdentification2 = (IdentificationData) msg.obj;
                    initListdata(mDataIdentification2);
                    break;
                default:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(NormalCarRegister.this, msg.obj.toString());
                    }
                    break;
            }
        }
    };

    /**
     * Swaps in the new emission rows; the popup picks them up through Myadapter the next time it
     * asks for rows.
     */
    private void initListdata(IdentificationData data) {
        emissionList = data.getEmissionList();
    }

    /**
     * Refills the form from a server record. With enterType "2" it only switches to the editable
     * plate field and takes the emission list. Otherwise it shows the server plate, fills name,
     * emission and dates, copies the stored image paths into the fields that submmitInfo sends,
     * and loads every thumbnail from Config.PIC_DOMAIN plus the stored path.
     */
    private void initdata(IdentificationData data) {

        // A null or empty message leaves the notice text from the layout in place.
        if (data.getChoiceMessage() != null && !"".equals(data.getChoiceMessage())) {
            tv_notice.setText(data.getChoiceMessage());
        }

        if ("2".equals(enterType)) {
            tv_change_car.setVisibility(View.GONE);
            tv_car_number.setVisibility(View.GONE);
            et_car_number.setVisibility(View.VISIBLE);
            emissionList = data.getEmissionList();
        } else {
            emissionList = data.getEmissionList();
            // When the record has a plate, it is shown as a read-only label together with the
            // change-car link. When it has none, the editable field appears so the user can type
            // one.
            if (data != null && data.getCarNumber() != null) {
                if ("2".equals(enterType)) {
                    tv_change_car.setVisibility(View.GONE);
                    tv_car_number.setVisibility(View.GONE);
                    et_car_number.setVisibility(View.VISIBLE);
                } else {
                    tv_change_car.setVisibility(View.VISIBLE);
                    tv_car_number.setVisibility(View.VISIBLE);
                    et_car_number.setVisibility(View.GONE);
                    tv_car_number.setText(data.getCarNumber());
                }
            } else {
                tv_change_car.setVisibility(View.GONE);
                et_car_number.setVisibility(View.VISIBLE);
                tv_car_number.setVisibility(View.GONE);
            }
            et_person_name.setText(data.getUserName());
            // emission keeps the code that goes into the save request, while the field shows only
            // the readable name.
            emission = data.getEmission();
            et_car_release.setText(data.getEmissionName());
            imageurl = data.getTravelLicenseImg();//行驶证正面
            driverLicsens = data.getDrivingLicenseImg();//驾驶证
            idcardOne = data.getPositiveIDCardImg();//身份证正面
            idcardTwo = data.getSideIDCardImg();//身份证反面
            drivingLicensePhoto = data.getTravelLicenseImg();//行驶证正面照
            drivingLicenseBackphoto = data.getDrivingLicenseBackImg();//行驶证反面照
            regiaterImg = data.getRegisterPhoto();//登记证
            bodyDrivingImg = data.getRoadPermitPhoto();//车身正面照
            environmentPhoto2 = data.getEnvironmentPhoto2();
            bodyDrivingBackImg = data.getBodyDrivingBackImg();//车身反面照
            roadPermitPhoto = data.getRoadPermitPhoto();//道路运输证
            // A missing path still produces a URL through string concatenation; if loading fails,
            // Glide shows the add-picture drawable, so the tile looks empty rather than broken.
            Glide.with(this)
                    .load(Config.PIC_DOMAIN + data.getEnvironmentPhoto2())
                    .placeholder(R.drawable.icon_add_picture)
                    .error(R.drawable.icon_add_picture)
                    .into(iv_enviromen_two);
            Glide.with(this)
                    .load(Config.PIC_DOMAIN + data.getTravelLicenseImg())
                    .placeholder(R.drawable.icon_add_picture)
                    .error(R.drawable.icon_add_picture)
                    .into(iv_car_card);
            Glide.with(this)
                    .load(Config.PIC_DOMAIN + data.getDrivingLicenseImg())
                    .placeholder(R.drawable.icon_add_picture)
                    .error(R.drawable.icon_add_picture)
                    .into(iv_driver_card);
            Glide.with(this)
                    .load(Config.PIC_DOMAIN + data.getPositiveIDCardImg())
                    .placeholder(R.drawable.icon_add_picture)
                    .error(R.drawable.icon_add_picture)
                    .into(iv_person_card_one);
            Glide.with(this)
                    .load(Config.PIC_DOMAIN + data.getSideIDCardImg())
                    .placeholder(R.drawable.icon_add_picture)
                    .error(R.drawable.icon_add_picture)
                    .into(iv_person_card_another);
            Glide.with(this)
                    .load(Config.PIC_DOMAIN + data.getDriveCardBackImg())
                    .placeholder(R.drawable.icon_add_picture)
                    .error(R.drawable.icon_add_picture)
                    .into(iv_driver_card_back);
            Glide.with(this)
                    .load(Config.PIC_DOMAIN + data.getDrivingLicenseBackImg())
                    .placeholder(R.drawable.icon_add_picture)
                    .error(R.drawable.icon_add_picture)
                    .into(iv_car_card_back);
            Glide.with(this)
                    .load(Config.PIC_DOMAIN + data.getCertificateImg())
                    .placeholder(R.drawable.icon_add_picture)
                    .error(R.drawable.icon_add_picture)
                    .into(iv_work_pic);
            Glide.with(this)
                    .load(Config.PIC_DOMAIN + data.getRoadPermitPhoto())
                    .placeholder(R.drawable.icon_add_picture)
                    .error(R.drawable.icon_add_picture)
                    .into(iv_transport_pic);
            Glide.with(this)
                    .load(Config.PIC_DOMAIN + data.getRegisterPhoto())
                    .placeholder(R.drawable.icon_add_picture)
                    .error(R.drawable.icon_add_picture)
                    .into(iv_register_pic);
            // The status line is written only when the record's code is "200"; a status name A
            // with opinion B shows as "A(B)".
            if ("200".equals(data.getCode())) {
                tv_suggestion.setText(data.getDriverAuditStatusName() + "(" + data.getAuditOpinion() + ")");
            }
            et_driverlicense_date.setText(data.getDriveCardDate());
            et_driverlicense_date_end.setText(data.getDrivercardYxtime());
            et_driverlicense_date.setText(data.getDriveCardDate());
        }
    }

    /**
     * Dispatches taps by view id. Photo tiles record their slot in type and then open a chooser:
     * the two ID-card tiles use showSfzDialog, the others showDialog. Date fields open a year
     * picker throttled to one per second. btn_sure validates the form and calls submmitInfo.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlayout_back:
                // ACTION_DIAL only opens the dialer with the service number filled in, so no call
                // permission is needed.
                Uri uri = Uri.parse("tel:" + getResources().getString(R.string.service_tel));
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.et_car_release:
                showWindow(et_car_release);
                break;
            case R.id.et_idcard_date:
                // The keyboard is closed first; these date fields use TYPE_NULL input and are
                // filled only through the picker.
                hideinput(et_idcard_date);
                // The first tap passes because the stamp starts at 0; a repeat within 1000 ms of
                // the stored stamp is ignored.
                long currentTimes = Calendar.getInstance().getTimeInMillis();
                if (currentTimes - lastStarttime4 >= 1000) {
                    lastStarttime4 = currentTimes;
                    DateTimePickDialogUtilYear dateTimePicKDlg = new DateTimePickDialogUtilYear(NormalCarRegister.this, et_idcard_date.getText().toString());
                    dateTimePicKDlg.dateTimePicKDialog(et_idcard_date);
                }
                break;
            case R.id.et_idcard_date_end:
                hideinput(et_idcard_date_end);
                long currentTime1 = Calendar.getInstance().getTimeInMillis();
                if (currentTime1 - lastEndtime4 >= 1000) {
                    lastEndtime4 = currentTime1;
                    DateTimePickDialogUtilYear dateTimePicKDlg1 = new DateTimePickDialogUtilYear(NormalCarRegister.this, et_idcard_date_end.getText().toString());
                    dateTimePicKDlg1.dateTimePicKDialog(et_idcard_date_end);
                }
                break;
            case R.id.et_driverlicense_date:
                hideinput(et_driverlicense_date);
                long currentTime = Calendar.getInstance().getTimeInMillis();
                if (currentTime - lastStarttime3 >= 1000) {
                    lastStarttime3 = currentTime;
                    DateTimePickDialogUtilYear dateTimePicKDlg3 = new DateTimePickDialogUtilYear(NormalCarRegister.this, et_driverlicense_date.getText().toString());
                    dateTimePicKDlg3.dateTimePicKDialog(et_driverlicense_date);
                }
                break;
            case R.id.et_driverlicense_date_end:
                hideinput(et_driverlicense_date_end);
                long currentTime3 = Calendar.getInstance().getTimeInMillis();
                if (currentTime3 - lastEndtime3 >= 1000) {
                    lastEndtime3 = currentTime3;
                    DateTimePickDialogUtilYear dateTimePicKDlg4 = new DateTimePickDialogUtilYear(NormalCarRegister.this, et_driverlicense_date_end.getText().toString());
                    dateTimePicKDlg4.dateTimePicKDialog(et_driverlicense_date_end);
                }
                break;
            case R.id.tv_change_car://切换车辆
                Intent intentChange = new Intent(this, MyCarActivityNew.class);
                intentChange.putExtra("type", "1");
                // The change-car screen returns under code 700; onActivityResult then shows the
                // returned plate, stores it and reloads the record.
                startActivityForResult(intentChange, 700);
                break;
            case R.id.iv_person_card_one:
                // The two ID-card tiles skip the chooser and go straight to the permission check
                // for camera capture.
                type = "SFZZM";
                showSfzDialog();
                break;
            case R.id.iv_person_card_another:
                type = "SFZFM";
                showSfzDialog();
                break;
            case R.id.iv_car_card:
                type = "XSZ";
                showDialog();
                break;
            case R.id.iv_driver_card:
                type = "JSZ";
                showDialog();
                break;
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
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_register_pic:
                type = "CLDJZ";
                showDialog();
                break;
            case R.id.iv_enviromen_two:
                type = "HBZ2";
                showDialog();
                break;
            case R.id.btn_sure:
                // The plate comes from the typed field in add-car mode; otherwise the server
                // record's plate wins and the typed field is used only when the record has none.
                driverName = prefsUtils.getValueFromKey("com.brinevan.driver.name.save");
                if ("2".equals(enterType)) {
                    carNumber = et_car_number.getText().toString();
                } else {
                    if (mDataIdentification != null && mDataIdentification.getCarNumber() != null) {
                        carNumber = mDataIdentification.getCarNumber();
                    } else {
                        carNumber = et_car_number.getText().toString();
                    }
                }

                // These reminders trigger only when no new photo was chosen in this session and
                // the last tapped slot matches. For example, type "XSZ", an empty
                // selectedImagePath and an empty imageurl show the reminder instead of saving.
                // With no tile tapped, type is "" and none of them fires.
                if ("".equals(selectedImagePath) && "XSZ".equals(type) && "".equals(imageurl)) {
                    showDialog("个人资料需补充完整,才可抢单哦,快去补全吧～", "取消", "继续补全");
                    return;
                }
                if ("".equals(selectedImagePath) && "SFZZM".equals(type) && "".equals(driverLicsens)) {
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
                // An empty plate stops here with a toast; nothing is sent.
                if (carNumber == null || "".equals(carNumber)) {
                    Tools.showToast(this, "请输入车牌号");
                } else {
                    // Hyphens are removed from the ID validity dates, so "2020-01-01" becomes
                    // "20200101".
                    limitBegDate = et_idcard_date.getText().toString();//身份证的有效期开始
                    limitEndDate = et_idcard_date_end.getText().toString();//身份证的有效期截止
                    limitBegDate = limitBegDate.replace("-", "");
                    limitEndDate = limitEndDate.replace("-", "");
                    // Both driving-licence image paths must be set, either from the server record
                    // or from an upload reply, before the save request is built.
                    if (drivingLicensePhoto == null || "".equals(drivingLicensePhoto)) {
                        Tools.showToastNew(this, "请上传行驶证正面");
                        return;
                    } else if (drivingLicenseBackphoto == null || "".equals(drivingLicenseBackphoto)) {
                        Tools.showToastNew(this, "请上传行驶证反面");
                        return;
                    }
                    submmitInfo(driverName, carNumber);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reminder dialog with title, image and two buttons. The left button, labelled with the cancle
     * text, dismisses the dialog and still submits, using the driverName and carNumber that
     * btn_sure stored. The right button and the close control only dismiss.
     */
    private void showDialog(String content, String cancle, String continuInfo) {
        GeneralDialogWithImage dialog = new GeneralDialogWithImage(this, R.style.Theme_GeneralDialog);
        dialog.setContentTwo(content);
        dialog.setContent("友情提示");
        dialog.showBottom();
        dialog.setImage(R.drawable.dialogmax);
        dialog.showLeftButton(cancle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                submmitInfo(driverName, carNumber);
            }
        });
        dialog.showRightButton(continuInfo, new View.OnClickListener() {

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
        // The dialog is created in this call, so this check passes and it is shown once.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Fetches the current authentication record for mHandler. A still-running query thread is
     * interrupted before mThread is replaced. When there is no network, a what-4 message goes to
     * mHandler, whose default branch closes the spinner and toasts the not-connected text.
     */
    private void getIdentification() {
        if (Tools.isNetworkConnected(this)) {
            if (mThread != null && mThread.isRunning()) {
                mThread.interrupt();
            }
            String url = Config.getInstance().TBQueryAuthentication("20");
            mThread = new GetDataThread(this, mHandler, url, mDataIdentification);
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
     * Fetches vehicle details for the given plate and the intent's vehicleId, and routes the reply
     * to mCarHandler. Because it reuses mThread, it interrupts a running identification query. Its
     * offline message still goes to mHandler.
     */
    private void getCarInfo(String carNumber) {
        if (Tools.isNetworkConnected(this)) {
            if (mThread != null && mThread.isRunning()) {
                mThread.interrupt();
            }
            String id = getIntent().getStringExtra("vehicleId");
            String url = Config.getInstance().tBvVehicleDetailsAction(carNumber, id);
            mThread = new GetDataThread(this, mCarHandler, url, mDataIdentification2);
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
     * 提交申请信息
     */
    private void submmitInfo(String driverName, String carNumber) {
        // A save that is still running makes further taps return silently; a thread that is alive
        // but no longer running is interrupted and dropped before a new one starts.
        if (Tools.isNetworkConnected(this)) {
            if (mGetDataThread != null && mGetDataThread.isRunning()) {
                return;
            }
            if (mGetDataThread != null && mGetDataThread.isAlive()) {
                mGetDataThread.interrupt();
                mGetDataThread = null;
            }
            // TBSaveVehicleNew takes its values by position. Only the name, plate, the fixed "20",
            // emission and the image paths are filled, and every other slot is an empty string, so
            // a new value must go into the matching position.
            String url = Config.getInstance().TBSaveVehicleNew(driverName, carNumber, "", "", "", "", "", "",
                    "", "", "", "", "", "", "", "20", "", "",
                    emission, "", "", "", "", "", "", "",
                    drivingLicensePhoto, drivingLicenseBackphoto, "", "", "", "",
                    roadPermitPhoto, "", "", regiaterImg, "", "",
                    bodyDrivingImg, bodyDrivingBackImg, environmentPhoto2, "", "", "", "", "", "", "", "", "", "", "");
            mGetDataThread = new GetDataThread(this, mHandlerSave, url, mData);
            showProgressDialog();
            mGetDataThread.start();
        } else {
            // The bare what-4 message falls into the handler's default branch with a null obj, so
            // the spinner closes and no toast appears.
            mHandlerSave.sendEmptyMessage(4);
        }
    }

    /**
     * Handles the save reply. 1001 toasts success, stores the typed name and the plate in
     * preferences, broadcasts the refresh action so listeners can reload, and closes the screen;
     * both branches of the enterType check finish. Other codes toast msg.obj when it is set.
     */
    private Handler mHandlerSave = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            switch (msg.what) {
                case 1002:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(NormalCarRegister.this, msg.obj.toString());
                    }
                    break;
                case 1001:
                    dismissProgressDialog();
                    Tools.showToast(NormalCarRegister.this, "保存成功");
                    // The stored name is what btn_sure reads back as driverName on the next
                    // submit.
                    prefsUtils.setValue("com.brinevan.driver.name.save", et_person_name.getText().toString());
                    prefsUtils.setValue("com.brinevan.logistics.drivevechile", carNumber);
                    sendBroadcast(new Intent("com.brinevan.logistics.broadcast.refresh"));
                    if ("2".equals(getIntent().getStringExtra("enterType"))) {
                        finish();
                    } else {
                        finish();
                    }
                    break;
                default:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(NormalCarRegister.this, msg.obj.toString());
                    }
                    break;
            }
        }
    };

    /**
     * 身份证拍照
     */
    private void showSfzDialog() {
        // Requests storage and camera permissions. permission is set to "1" so that init, run here
        // when checkPermissions returns true, opens the ID-card capture screen through takePhoto
        // instead of the system camera.
        needPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        boolean isNeedPermissions = this.checkPermissions(needPermissions);
        permission = "1";
        if (isNeedPermissions) {
            init();
        }
    }

    /**
     * Builds the chooser for the current slot with four actions: view the stored large image, pick
     * from the album, take a photo, or cancel.
     */
    private void showDialog() {
        diglogPhone = new GeneralDialogPhoto(this, R.style.Theme_GeneralDialog);
        diglogPhone.show();
        diglogPhone.setTitle("查看/上传图片");
        diglogPhone.showPictureButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 显示大图
                LayoutInflater inflater = LayoutInflater.from(NormalCarRegister.this);
                View dialogView = inflater.inflate(R.layout.dialog_big_photo, null);
                AlertDialog dialog = new AlertDialog.Builder(NormalCarRegister.this).create();
                ImageView largeImage = (ImageView) dialogView.findViewById(R.id.large_image);

                // The preview reads paths from the server record and covers only XSZ, XSZFM,
                // DLYSZ, CLDJZ and HBZ2. An empty path toasts and returns before the dialog is
                // shown; for other slots the dialog opens with no image loaded.
                if (type.equals("XSZ")) {
                    String imageUrl = mDataIdentification.getTravelLicenseImg();
                    if (imageUrl == null || "".equals(imageUrl)) {
                        Tools.showToastNew(NormalCarRegister.this, "暂无大图可查看");
                        return;
                    }
                    Glide.with(NormalCarRegister.this)
                            .load(Config.PIC_DOMAIN + imageUrl)
                            .placeholder(R.drawable.icon_add_picture)// 占位图，等待加载时显示
                            .error(R.drawable.icon_add_picture)// 加载失败时显示的图片
                            .into(largeImage);
                } else if (type.equals("XSZFM")) {
                    String imageUrl = mDataIdentification.getDrivingLicenseBackImg();
                    if (imageUrl == null || "".equals(imageUrl)) {
                        Tools.showToastNew(NormalCarRegister.this, "暂无大图可查看");
                        return;
                    }
                    Glide.with(NormalCarRegister.this)
                            .load(Config.PIC_DOMAIN + imageUrl)
                            .placeholder(R.drawable.icon_add_picture)// 占位图，等待加载时显示
                            .error(R.drawable.icon_add_picture)// 加载失败时显示的图片
                            .into(largeImage);
                } else if (type.equals("DLYSZ")) {
                    String imageUrl = mDataIdentification.getRoadPermitPhoto();
                    if (imageUrl == null || "".equals(imageUrl)) {
                        Tools.showToastNew(NormalCarRegister.this, "暂无大图可查看");
                        return;
                    }
                    Glide.with(NormalCarRegister.this)
                            .load(Config.PIC_DOMAIN + imageUrl)
                            .placeholder(R.drawable.icon_add_picture)// 占位图，等待加载时显示
                            .error(R.drawable.icon_add_picture)// 加载失败时显示的图片
                            .into(largeImage);
                } else if (type.equals("CLDJZ")) {
                    String imageUrl = mDataIdentification.getRegisterPhoto();
                    if (imageUrl == null || "".equals(imageUrl)) {
                        Tools.showToastNew(NormalCarRegister.this, "暂无大图可查看");
                        return;
                    }
                    Glide.with(NormalCarRegister.this)
                            .load(Config.PIC_DOMAIN + imageUrl)
                            .placeholder(R.drawable.icon_add_picture)// 占位图，等待加载时显示
                            .error(R.drawable.icon_add_picture)// 加载失败时显示的图片
                            .into(largeImage);
                } else if (type.equals("HBZ2")) {
                    String imageUrl = mDataIdentification.getEnvironmentPhoto2();
                    if (imageUrl == null || "".equals(imageUrl)) {
                        Tools.showToastNew(NormalCarRegister.this, "暂无大图可查看");
                        return;
                    }
                    Glide.with(NormalCarRegister.this)
                            .load(Config.PIC_DOMAIN + imageUrl)
                            .placeholder(R.drawable.icon_add_picture)// 占位图，等待加载时显示
                            .error(R.drawable.icon_add_picture)// 加载失败时显示的图片
                            .into(largeImage);
                }
                // The window background is transparent so only the image shows; a tap anywhere on
                // the inflated view closes it.
                dialog.setView(dialogView);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent); // 设置背景透明
                dialog.show();

                dialogView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });


            }
        });
        diglogPhone.showFirstButton("手机相册", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The album only needs read access, so this request asks for less than the camera
                // path; permission "2" sends init to the gallery.
                needPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                boolean isNeedPermissions = NormalCarRegister.this.checkPermissions(needPermissions);
                permission = "2";
                if (isNeedPermissions) {
                    init();
                }
            }
        });
        diglogPhone.showSecondButton("相机拍照", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                needPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                boolean isNeedPermissions = NormalCarRegister.this.checkPermissions(needPermissions);
                permission = "1";
                if (isNeedPermissions) {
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
     * Opens the imported OCR CameraActivity. The output file is named from the slot and the
     * current time, for example "SFZZM1700000000000.jpg". selectedImagePath is set before launch
     * because the 1112 result compresses and uploads that same path. contentType tells the capture
     * screen which side of the card is expected.
     */
    private void takePhoto(String contetType) {
        Intent intent = new Intent(this, CameraActivity.class);
        File file = PicUtils.getSaveFile(getApplication(), type + String.valueOf(System.currentTimeMillis()) + ".jpg", true);
        selectedImagePath = file.getAbsolutePath();
        intent.putExtra("outputFilePath", selectedImagePath);
        intent.putExtra("contentType", contetType);
        startActivityForResult(intent, 1112);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_carregister);
        initView();
    }

    /**
     * Binds the views and listeners, makes the date and emission fields non-typing so they are
     * filled only by pickers or the popup, and finally branches on enterType. Both branches call
     * getIdentification, so the record loads on every start.
     */
    private void initView() {
        prefsUtils = PrefsUtils.getInstance();
        mDialog = Tools.createProgressDialog(this);
        ImageView iv_phone = (ImageView) findViewById(R.id.iv_title_left);
        iv_phone.setBackgroundResource(R.drawable.service);
        RelativeLayout rlayout_back = (RelativeLayout) findViewById(R.id.rlayout_back);
        Button btn_right = (Button) findViewById(R.id.tv_title_right);
        btn_right.setVisibility(View.GONE);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        iv_left.setVisibility(View.VISIBLE);
        rlayout_back.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        tv = (TextView) findViewById(R.id.tv_title_content);
        tv_change_car = (TextView) findViewById(R.id.tv_change_car);
        tv_change_car.setOnClickListener(this);

        iv_enviromen_two = (SmartImageView) findViewById(R.id.iv_enviromen_two);
        iv_enviromen_two.setOnClickListener(this);
        iv_error_two = (ImageView) findViewById(R.id.iv_error_two);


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
        iv_register_pic = (SmartImageView) findViewById(R.id.iv_register_pic);
        iv_register_pic.setOnClickListener(this);
        et_car_release = (EditText) findViewById(R.id.et_car_release);
        // With TYPE_NULL the field shows no keyboard; both a click and gaining focus open the
        // emission popup.
        et_car_release.setInputType(InputType.TYPE_NULL);
        et_car_release.setOnClickListener(this);
        // The adapter exists before any popup; showWindow builds the popup on first use and
        // attaches this adapter to it.
        adapter = new Myadapter();
        et_car_release.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == true) {
                    showWindow(et_car_release);
                }
            }
        });
        iv_transport_pic = (SmartImageView) findViewById(R.id.iv_transport_pic);
        iv_work_pic.setOnClickListener(this);
        iv_transport_pic.setOnClickListener(this);
        et_driverlicense_date = (EditText) findViewById(R.id.et_driverlicense_date);
        et_driverlicense_date.setOnClickListener(this);
        et_driverlicense_date.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == true) {
                    hideinput(et_driverlicense_date);
                    long currentTimes = Calendar.getInstance().getTimeInMillis();
                    if (currentTimes - lastStarttime3 >= 1000) {
                        lastStarttime3 = currentTimes;
                        DateTimePickDialogUtilYear dateTimePicKDlg = new DateTimePickDialogUtilYear(NormalCarRegister.this, et_driverlicense_date.getText().toString());
                        dateTimePicKDlg.dateTimePicKDialog(et_driverlicense_date);
                    }
                }
            }
        });
        et_driverlicense_date_end = (EditText) findViewById(R.id.et_driverlicense_date_end);
        et_driverlicense_date_end.setOnClickListener(this);
        et_driverlicense_date_end.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == true) {
                    hideinput(et_driverlicense_date_end);
                    long currentTimes = Calendar.getInstance().getTimeInMillis();
                    if (currentTimes - lastEndtime3 >= 1000) {
                        lastEndtime3 = currentTimes;
                        DateTimePickDialogUtilYear dateTimePicKDlg = new DateTimePickDialogUtilYear(NormalCarRegister.this, et_driverlicense_date_end.getText().toString());
                        dateTimePicKDlg.dateTimePicKDialog(et_driverlicense_date_end);
                    }
                }
            }
        });
        iv_one = (ImageView) findViewById(R.id.iv_one);
        iv_two = (ImageView) findViewById(R.id.iv_two);
        iv_three = (ImageView) findViewById(R.id.iv_three);
        iv_four = (ImageView) findViewById(R.id.iv_four);
        iv_five = (ImageView) findViewById(R.id.iv_five);
        iv_six = (ImageView) findViewById(R.id.iv_six);
        iv_seven = (ImageView) findViewById(R.id.iv_seven);
        iv_eight = (ImageView) findViewById(R.id.iv_eight);
        liner_suggestion = (LinearLayout) findViewById(R.id.liner_suggestion);
        tv_suggestion = (TextView) findViewById(R.id.tv_suggestion);
        et_driverlicense_date.setInputType(InputType.TYPE_NULL);
        et_driverlicense_date_end.setInputType(InputType.TYPE_NULL);

        et_idcard_date = (EditText) findViewById(R.id.et_idcard_date);
        et_idcard_date_end = (EditText) findViewById(R.id.et_idcard_date_end);
        et_idcard_date.setInputType(InputType.TYPE_NULL);
        et_idcard_date_end.setInputType(InputType.TYPE_NULL);
        et_idcard_date.setOnClickListener(this);
        et_idcard_date.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == true) {
                    hideinput(et_idcard_date);
                    long currentTimes = Calendar.getInstance().getTimeInMillis();
                    if (currentTimes - lastStarttime4 >= 1000) {
                        lastStarttime4 = currentTimes;
                        DateTimePickDialogUtilYear dateTimePicKDlg = new DateTimePickDialogUtilYear(NormalCarRegister.this, et_idcard_date.getText().toString());
                        dateTimePicKDlg.dateTimePicKDialog(et_idcard_date);
                    }
                }
            }
        });
        et_idcard_date_end.setOnClickListener(this);
        et_idcard_date_end.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == true) {
                    hideinput(et_idcard_date_end);
                    long currentTimes = Calendar.getInstance().getTimeInMillis();
                    if (currentTimes - lastEndtime4 >= 1000) {
                        lastEndtime4 = currentTimes;
                        DateTimePickDialogUtilYear dateTimePicKDlg = new DateTimePickDialogUtilYear(NormalCarRegister.this, et_idcard_date_end.getText().toString());
                        dateTimePicKDlg.dateTimePicKDialog(et_idcard_date_end);
                    }
                }
            }
        });
        // In add-car mode the typed field is prefilled from the carNumber extra but hidden for
        // now; initdata makes it visible when the record arrives.
        enterType = getIntent().getStringExtra("enterType");
        if ("2".equals(enterType)) {
            String extraCarNumber = getIntent().getStringExtra("carNumber");
            et_car_number.setText(extraCarNumber);
            tv.setText("新增车辆");
            et_car_number.setVisibility(View.GONE);
            tv_change_car.setVisibility(View.GONE);
            tv_car_number.setVisibility(View.GONE);
            getIdentification();
            // The spinner that getIdentification just opened is closed at once in this mode, so
            // the form stays usable while the record loads.
            dismissProgressDialog();
        } else {
            tv.setText("一般业务车辆认证");
            tv_change_car.setVisibility(View.VISIBLE);
            getIdentification();
        }
    }

    /**
     * Hides the soft keyboard using the given field's window token.
     */
    private void hideinput(EditText et_idcard_date2) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_idcard_date2.getWindowToken(), 0);
    }

    /**
     * The spinner is dismissed and nulled before super.onDestroy, so any late handler message
     * skips it; a save thread that is still alive is then interrupted.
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
    }

    /**
     * Caches a row's text view on the row through setTag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView tv_car_number;
    }


    /**
     * Shows the emission list under the given view. The popup is built once and reused, and a call
     * while it is visible closes it instead. It is made focusable and outside-touchable with a
     * background drawable, so a tap outside closes it.
     */
    private void showWindow(View parent) {
        if (statusPopup == null) {
            LayoutInflater layoutInflater
                    = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.list_select_list, null);
            ListView lv_car_list = (ListView) view.findViewById(R.id.lv_car_list);
            lv_car_list.setAdapter(adapter);
            statusPopup = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lv_car_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row views set their own click listener in getView, which does the
                    // selecting; this listener only covers closing the popup.
                    statusPopup.dismiss();
                }
            });
        }

        if (statusPopup.isShowing()) {
            statusPopup.dismiss();
        } else {
            statusPopup.setFocusable(true);
            statusPopup.setOutsideTouchable(true);
            statusPopup.setBackgroundDrawable(new BitmapDrawable());
            statusPopup.showAsDropDown(parent);
        }
    }

    /**
     * Feeds emissionList to the popup. The count is 0 while the list is null; getItem returns null
     * and getItemId returns 0, so rows are read straight from emissionList by position.
     */
    private class Myadapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (emissionList != null) {
                return emissionList.size();
            } else {
                return 0;
            }
        }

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
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(NormalCarRegister.this).inflate(R.layout.popub_window_level_list, null);
                holder.tv_car_number = (TextView) convertView.findViewById(R.id.tv_car_number);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A tap on a row shows its codeDesc in the field and stores its codeValue in emission,
            // which submmitInfo sends, then closes the popup.
            holder.tv_car_number.setText(emissionList.get(position).getCodeDesc());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_car_release.setText(emissionList.get(position).getCodeDesc());
                    emission = emissionList.get(position).getCodeValue();
                    statusPopup.dismiss();
                }
            });
            return convertView;
        }
    }


    /**
     * 上传图片
     */
    private void upLoadPhoto() {
        // Uploads selectedImagePath for the current slot. The plate comes from the server record
        // when it has one, otherwise from the typed field. A previous upload thread that is still
        // alive is interrupted and dropped, and the URL carries the local path, the slot code and
        // the plate. When offline, what 4 goes straight to mHandlerPicture.
        if (mDataIdentification != null && mDataIdentification.getCarNumber() != null) {
            carNumber = mDataIdentification.getCarNumber();
        } else {
            carNumber = et_car_number.getText().toString();
        }
        if (Tools.isNetworkConnected(this)) {
            if (mThreadPicture != null && mThreadPicture.isAlive()) {
                mThreadPicture.interrupt();
                mThreadPicture = null;
            }
            String url = Config.getInstance().tBUpAuthenticationImageNewAction(selectedImagePath, type, carNumber);
            mThreadPicture = new UpLoadThread(selectedImagePath, url, mHandlerPicture);
            mThreadPicture.start();
            showProgressDialog();
        } else {
            mHandlerPicture.sendEmptyMessage(4);
        }
    }

    /**
     * Handles upload replies. With 6, msg.obj holds JSON that Gson maps to IdcardData, and the
     * toast shows either success or the returned error text. With 4 and 7, the current slot's
     * error badge is shown; 4 toasts a fixed not-connected message and 7 toasts msg.obj.
     */
    private Handler mHandlerPicture = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            switch (msg.what) {
                case 6:
                    Gson mGson = new Gson();
                    Log.d("UpLoadThread", msg.obj.toString());
                    IdcardData fileData = mGson.fromJson(msg.obj.toString(), IdcardData.class);
                    if ("true".equals(fileData.getResult())) {
                        Tools.showToast(NormalCarRegister.this, "图片上传成功");
                    } else {
                        Tools.showToast(NormalCarRegister.this, fileData.getErrorstr());
                    }
                    // After a 6 reply, the slot's badge is hidden whether or not the result was
                    // "true". Only XSZ, XSZFM, DLYSZ, CLDJZ and HBZ2 store a returned path for the
                    // save request; the other slots only reset their tile.
                    if ("XSZ".equals(type)) {
                        iv_car_card.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_one.setVisibility(View.GONE);
                        if (fileData != null) {
                            drivingLicensePhoto = fileData.getDrivingLicensePhoto();
                        }
                    } else if ("JSZ".equals(type)) {
                        iv_driver_card.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_three.setVisibility(View.GONE);
                    } else if ("SFZZM".equals(type)) {
                        iv_person_card_one.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_five.setVisibility(View.GONE);
                    } else if ("SFZFM".equals(type)) {
                        iv_person_card_another.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_six.setVisibility(View.GONE);
                    } else if ("XSZFM".equals(type)) {
                        iv_car_card_back.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_two.setVisibility(View.GONE);
                        if (fileData != null) {
                            drivingLicenseBackphoto = fileData.getDrivingLicenseBackphoto();
                        }
                    } else if ("JSZFM".equals(type)) {
                        iv_driver_card_back.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_four.setVisibility(View.GONE);
                    } else if ("CYZGZ".equals(type)) {
                        iv_work_pic.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_seven.setVisibility(View.GONE);
                    } else if ("DLYSZ".equals(type)) {
                        iv_transport_pic.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_eight.setVisibility(View.GONE);
                        if (fileData != null) {
                            roadPermitPhoto = fileData.getRoadPermitPhoto();
                        }
                    } else if ("CLDJZ".equals(type)) {
                        iv_register_pic.setBackgroundResource(R.drawable.icon_add_picture);
                        // CLDJZ and CYZGZ share the iv_seven badge, so either slot's reply changes
                        // the same marker.
                        iv_seven.setVisibility(View.GONE);
                        if (fileData != null) {
                            regiaterImg = fileData.getRegisterPhoto();
                        }
                    } else if ("HBZ2".equals(type)) {
                        if (fileData != null) {
                            environmentPhoto2 = fileData.getEnvironmentPhoto2();
                        }
                    }
                    break;
                // Offline path from upLoadPhoto: the slot keeps the add-picture background and
                // shows its badge. HBZ2 has no branch here, so only the toast appears for it.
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
                    } else if ("XSZFM".equals(type)) {
                        iv_car_card_back.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_two.setVisibility(View.VISIBLE);
                    } else if ("JSZFM".equals(type)) {
                        iv_driver_card_back.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_four.setVisibility(View.VISIBLE);
                    } else if ("CYZGZ".equals(type)) {
                        iv_work_pic.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_seven.setVisibility(View.VISIBLE);
                    } else if ("DLYSZ".equals(type)) {
                        iv_transport_pic.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_eight.setVisibility(View.VISIBLE);
                    } else if ("CLDJZ".equals(type)) {
                        iv_register_pic.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_seven.setVisibility(View.VISIBLE);
                    }
                    Tools.showToast(NormalCarRegister.this, "网络未连接，请连接网络");
                    break;
                // Same badge handling as the offline case, but the toast text comes from the
                // message.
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
                    } else if ("XSZFM".equals(type)) {
                        iv_car_card_back.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_two.setVisibility(View.VISIBLE);
                    } else if ("JSZFM".equals(type)) {
                        iv_driver_card_back.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_four.setVisibility(View.VISIBLE);
                    } else if ("CYZGZ".equals(type)) {
                        iv_work_pic.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_seven.setVisibility(View.VISIBLE);
                    } else if ("DLYSZ".equals(type)) {
                        iv_transport_pic.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_eight.setVisibility(View.VISIBLE);
                    } else if ("CLDJZ".equals(type)) {
                        iv_register_pic.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_seven.setVisibility(View.VISIBLE);
                    }
                    Tools.showToast(NormalCarRegister.this, (String) msg.obj);
                    break;
            }
        }
    };


    /**
     * Null-safe, so calls made after onDestroy do nothing.
     */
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
     * Cancelled results are ignored, so backing out of a picker leaves the previous photo and path
     * in place. The gallery, camera and ID-card branches each compress the new photo, preview it
     * in the slot's tile and call upLoadPhoto; code 700 switches the car instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode != this.RESULT_CANCELED) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    // The gallery result is resolved to a file path and compressed at quality 80
                    // into a copy in the cache directory, before preview and upload.
                    selectedImagePath = PicUtils.getPath(data.getData(), this);
                    try {
                        selectedImagePath = PicUtils.compressImage(selectedImagePath,
                                new File(getCacheDir(), System.currentTimeMillis() + ".jpg").getPath(), 80);
                        if ("XSZ".equals(type)) {
                            Glide.with(this)
                                    .load(selectedImagePath)
                                    .placeholder(R.drawable.icon_add_picture)// 占位图，等待加载时显示
                                    .error(R.drawable.icon_add_picture)// 加载失败时显示的图片
                                    .into(iv_car_card);
                        } else if ("JSZ".equals(type)) {
                            Glide.with(this)
                                    .load(selectedImagePath)
                                    .placeholder(R.drawable.icon_add_picture)// 占位图，等待加载时显示
                                    .error(R.drawable.icon_add_picture)// 加载失败时显示的图片
                                    .into(iv_driver_card);
                        } else if ("SFZZM".equals(type)) {
                            Glide.with(this)
                                    .load(selectedImagePath)
                                    .placeholder(R.drawable.icon_add_picture)// 占位图，等待加载时显示
                                    .error(R.drawable.icon_add_picture)// 加载失败时显示的图片
                                    .into(iv_person_card_one);
                        } else if ("SFZFM".equals(type)) {
                            Glide.with(this)
                                    .load(selectedImagePath)
                                    .placeholder(R.drawable.icon_add_picture)// 占位图，等待加载时显示
                                    .error(R.drawable.icon_add_picture)// 加载失败时显示的图片
                                    .into(iv_person_card_another);
                        } else if ("XSZFM".equals(type)) {
                            Glide.with(this)
                                    .load(selectedImagePath)
                                    .placeholder(R.drawable.icon_add_picture)// 占位图，等待加载时显示
                                    .error(R.drawable.icon_add_picture)// 加载失败时显示的图片
                                    .into(iv_car_card_back);
                        } else if ("JSZFM".equals(type)) {
                            Glide.with(this)
                                    .load(selectedImagePath)
                                    .placeholder(R.drawable.icon_add_picture)// 占位图，等待加载时显示
                                    .error(R.drawable.icon_add_picture)// 加载失败时显示的图片
                                    .into(iv_driver_card_back);
                        } else if ("CYZGZ".equals(type)) {
                            Glide.with(this)
                                    .load(selectedImagePath)
                                    .placeholder(R.drawable.icon_add_picture)// 占位图，等待加载时显示
                                    .error(R.drawable.icon_add_picture)// 加载失败时显示的图片
                                    .into(iv_work_pic);
                        } else if ("DLYSZ".equals(type)) {
                            Glide.with(this)
                                    .load(selectedImagePath)
                                    .placeholder(R.drawable.icon_add_picture)// 占位图，等待加载时显示
                                    .error(R.drawable.icon_add_picture)// 加载失败时显示的图片
                                    .into(iv_transport_pic);
                        } else if ("CLDJZ".equals(type)) {
                            Glide.with(this)
                                    .load(selectedImagePath)
                                    .placeholder(R.drawable.icon_add_picture)// 占位图，等待加载时显示
                                    .error(R.drawable.icon_add_picture)// 加载失败时显示的图片
                                    .into(iv_register_pic);
                        } else if ("HBZ2".equals(type)) {
                            Glide.with(this)
                                    .load(selectedImagePath)
                                    .placeholder(R.drawable.icon_add_picture)// 占位图，等待加载时显示
                                    .error(R.drawable.icon_add_picture)// 加载失败时显示的图片
                                    .into(iv_enviromen_two);
                        }
                        // Runs only when compression succeeded; a FileNotFoundException skips both
                        // the upload and the preview.
                        upLoadPhoto();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                // Each slot's file name must match the one init gave the camera, for example
                // "30.jpg" for JSZ, because the photo is read back from PIC_URL_TEMP plus that
                // suffix and compressed in place at quality 80. upLoadPhoto runs even when
                // compression throws, using the path that was set before the call.
                case CAMERA_REQUEST_CODE:
                    try {
                        if ("XSZ".equals(type)) {
                            selectedImagePath = PIC_URL_TEMP + "10.jpg";
                            selectedImagePath = PicUtils.compressImage(selectedImagePath,
                                    selectedImagePath, 80);
                            Glide.with(this)
                                    .load(selectedImagePath)
                                    .placeholder(R.drawable.icon_add_picture)// 占位图，等待加载时显示
                                    .error(R.drawable.icon_add_picture)// 加载失败时显示的图片
                                    .into(iv_car_card);
                        } else if ("XSZFM".equals(type)) {
                            selectedImagePath = PIC_URL_TEMP + "20.jpg";
                            selectedImagePath = PicUtils.compressImage(selectedImagePath,
                                    selectedImagePath, 80);
                            Glide.with(this)
                                    .load(selectedImagePath)
                                    .placeholder(R.drawable.icon_add_picture)// 占位图，等待加载时显示
                                    .error(R.drawable.icon_add_picture)// 加载失败时显示的图片
                                    .into(iv_car_card_back);
                        } else if ("JSZ".equals(type)) {
                            selectedImagePath = PIC_URL_TEMP + "30.jpg";
                            selectedImagePath = PicUtils.compressImage(selectedImagePath,
                                    selectedImagePath, 80);
                            Glide.with(this)
                                    .load(selectedImagePath)
                                    .placeholder(R.drawable.icon_add_picture)// 占位图，等待加载时显示
                                    .error(R.drawable.icon_add_picture)// 加载失败时显示的图片
                                    .into(iv_driver_card);
                        } else if ("JSZFM".equals(type)) {
                            selectedImagePath = PIC_URL_TEMP + "40.jpg";
                            selectedImagePath = PicUtils.compressImage(selectedImagePath,
                                    selectedImagePath, 80);
                            Glide.with(this)
                                    .load(selectedImagePath)
                                    .placeholder(R.drawable.icon_add_picture)// 占位图，等待加载时显示
                                    .error(R.drawable.icon_add_picture)// 加载失败时显示的图片
                                    .into(iv_driver_card_back);
                        } else if ("SFZZM".equals(type)) {
                            selectedImagePath = PIC_URL_TEMP + "01.jpg";
                            selectedImagePath = PicUtils.compressImage(selectedImagePath,
                                    selectedImagePath, 80);
                            Glide.with(this)
                                    .load(selectedImagePath)
                                    .placeholder(R.drawable.icon_add_picture)// 占位图，等待加载时显示
                                    .error(R.drawable.icon_add_picture)// 加载失败时显示的图片
                                    .into(iv_person_card_one);
                        } else if ("SFZFM".equals(type)) {
                            selectedImagePath = PIC_URL_TEMP + "02.jpg";
                            selectedImagePath = PicUtils.compressImage(selectedImagePath,
                                    selectedImagePath, 80);
                            Glide.with(this)
                                    .load(selectedImagePath)
                                    .placeholder(R.drawable.icon_add_picture)// 占位图，等待加载时显示
                                    .error(R.drawable.icon_add_picture)// 加载失败时显示的图片
                                    .into(iv_person_card_another);
                        } else if ("CYZGZ".equals(type)) {
                            selectedImagePath = PIC_URL_TEMP + "03.jpg";
                            selectedImagePath = PicUtils.compressImage(selectedImagePath,
                                    selectedImagePath, 80);
                            Glide.with(this)
                                    .load(selectedImagePath)
                                    .placeholder(R.drawable.icon_add_picture)// 占位图，等待加载时显示
                                    .error(R.drawable.icon_add_picture)// 加载失败时显示的图片
                                    .into(iv_work_pic);
                        } else if ("DLYSZ".equals(type)) {
                            selectedImagePath = PIC_URL_TEMP + "04.jpg";
                            selectedImagePath = PicUtils.compressImage(selectedImagePath,
                                    selectedImagePath, 80);
                            Glide.with(this)
                                    .load(selectedImagePath)
                                    .placeholder(R.drawable.icon_add_picture)// 占位图，等待加载时显示
                                    .error(R.drawable.icon_add_picture)// 加载失败时显示的图片
                                    .into(iv_transport_pic);
                        } else if ("CLDJZ".equals(type)) {
                            selectedImagePath = PIC_URL_TEMP + "05.jpg";
                            selectedImagePath = PicUtils.compressImage(selectedImagePath,
                                    selectedImagePath, 80);
                            Glide.with(this)
                                    .load(selectedImagePath)
                                    .placeholder(R.drawable.icon_add_picture)// 占位图，等待加载时显示
                                    .error(R.drawable.icon_add_picture)// 加载失败时显示的图片
                                    .into(iv_register_pic);
                        } else if ("HBZ2".equals(type)) {
                            selectedImagePath = PIC_URL_TEMP + "06.jpg";
                            selectedImagePath = PicUtils.compressImage(selectedImagePath,
                                    selectedImagePath, 80);
                            Glide.with(this)
                                    .load(selectedImagePath)
                                    .placeholder(R.drawable.icon_add_picture)// 占位图，等待加载时显示
                                    .error(R.drawable.icon_add_picture)// 加载失败时显示的图片
                                    .into(iv_enviromen_two);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    upLoadPhoto();
                    break;

                // Shows the plate returned by the change-car screen, stores it as the current
                // vehicle and reloads the record for it.
                case 700:  //切换车辆的回调

                    String carNumber = data.getStringExtra("vehiclenum");

                    tv_car_number.setText(carNumber);
                    prefsUtils.setValue("com.brinevan.logistics.drivevechile", carNumber);
                    getIdentification();
                    break;
                // Compresses, in place, the file that takePhoto named before launching the capture
                // screen, previews it on the matching ID-card tile and uploads it. A null data
                // intent skips all of this.
                case 1112: //身份证拍照的回调

                    if(data != null) {
                        try {
                            selectedImagePath = PicUtils.compressImage(selectedImagePath,
                                    selectedImagePath, 80);
                            if ("SFZZM".equals(type)) {
                                Glide.with(this)
                                        .load(selectedImagePath)
                                        .placeholder(R.drawable.icon_add_picture)// 占位图，等待加载时显示
                                        .error(R.drawable.icon_add_picture)// 加载失败时显示的图片
                                        .into(iv_person_card_one);
                            } else if("SFZFM".equals(type)){
                                Glide.with(this)
                                        .load(selectedImagePath)
                                        .placeholder(R.drawable.icon_add_picture)// 占位图，等待加载时显示
                                        .error(R.drawable.icon_add_picture)// 加载失败时显示的图片
                                        .into(iv_person_card_another);
                            }
                            upLoadPhoto();

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Bound in initView; btn_sure reads their text with hyphens removed.
     */
    private EditText et_idcard_date;//证件的有效起期
    private EditText et_idcard_date_end;//证件的有效止截期

    /**
     * Runs once the requested permissions are held. With permission "1", the two ID-card slots go
     * to takePhoto, and every other slot launches the system camera writing to PIC_URL_TEMP plus
     * the slot's suffix, the same name onActivityResult reads back. With "2", the image gallery
     * opens. In both cases the chooser is dismissed at the end.
     */
    @Override
    public void init() {

        if("1".equals(permission)){
            // 身份证正反面使用百度OCR的拍照界面
            if("SFZZM".equals(type)){
                takePhoto("IDCardFront");
                return ;
            }else if("SFZFM".equals(type)){
                takePhoto("IDCardBack");
                return ;
            }

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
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
            } else if (type.equals("CLDJZ")) {
                file = new File(PIC_URL_TEMP + "05.jpg");
            } else if (type.equals("HBZ2")) {
                file = new File(PIC_URL_TEMP + "06.jpg");
            }
            // Creates the Pictures directory if needed so the camera can write the file.
            file.getParentFile().mkdirs();
            int currentapiVersion = Build.VERSION.SDK_INT;
            // On API levels above M, when the app also targets above M, a FileProvider content URI
            // with authority package name plus ".provider" is passed, because a file URI in an
            // intent then raises FileUriExposedException; older setups get the plain file URI.
            if (currentapiVersion > Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.M) {
                Uri contentUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            }
            startActivityForResult(intent, CAMERA_REQUEST_CODE);
        }else if("2".equals(permission)){
            // Picks from the shared image collection; the result arrives under IMAGE_REQUEST_CODE,
            // where its URI is resolved to a file path.
            Intent localIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            localIntent.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(localIntent, IMAGE_REQUEST_CODE);
        }
        diglogPhone.dismiss();
    }

    @Override
    public void cancle() {
        // The ID card slots ask for permissions without opening the picker dialog, so it may not
        // exist yet.
        if (diglogPhone != null) diglogPhone.dismiss();
    }
}
