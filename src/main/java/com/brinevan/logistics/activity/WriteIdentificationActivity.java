/*
 * Loads the driver's saved identification record from the server, fills a long form with its text
 * fields and document photos, lets the user replace one photo at a time, and saves the text fields
 * back. At start, onCreate builds the views and getIdentification runs a GetDataThread whose
 * result reaches mHandler and then initdata. A photo tap stores a slot code in type, a permission
 * check stores the capture mode in permission, and init launches the camera, the gallery or
 * CameraActivity. onActivityResult compresses and previews the image, and upLoadPhoto sends it on
 * an UpLoadThread whose reply reaches mHandlerPicture. The save button validates the form and
 * submmitInfo posts it through mHandlerSave; type and selectedImagePath carry the current slot
 * across these round trips, so they must be set before a picker returns.
 */
package com.brinevan.logistics.activity;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.text.InputType;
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
import java.util.Calendar;

/**
 * 完善个人信息的界面
 */
public class WriteIdentificationActivity extends CheckPermissionsActivity implements OnClickListener {
    /**
     * The two fuel radio buttons and the two bridge radio buttons map to the strings "10" (left)
     * and "20" (right). initdata checks a button from the server value, and the group listeners
     * set in initView write the string back into oilType or bridgeNum.
     */
    private RadioButton rb_rl_left;
    private RadioButton rb_rl_right;
    private RadioButton rb_qs_left;
    private RadioButton rb_qs_right;
    /**
     * These are read on save and written by initdata with a crossed pairing that both places must
     * keep: et_car_height feeds vehicleBottomHigh and et_car_bottom feeds vehicleCarriageHigh.
     * Both must be non-empty before the form is submitted.
     */
    private EditText et_car_bottom;
    private EditText et_car_height;
    private RadioGroup rg_ranliao_type;
    private RadioGroup rg_qiaoshu_type;

    /**
     * Text inputs for the form. Each of the eight date fields opens a DateTimePickDialogUtilYear
     * when tapped or focused, and the save click normalises the insurance and inspection dates
     * before they reach submmitInfo.
     */
    private EditText et_person_name;
    private EditText et_car_number;
    private EditText et_weight;
    private EditText et_driverlicense_date;
    private EditText et_driverlicense_date_end;
    private EditText et_insurance_date;
    private EditText et_insurance_end;
    private EditText et_check_date;
    private EditText et_check_end;
    private EditText et_idcard_date;
    private EditText et_idcard_date_end;

    /**
     * Marker images beside the photo slots. The upload handler hides a slot's marker after a
     * successful upload and shows it again after a failed or offline upload; iv_eleven and
     * iv_twelve are only looked up, never toggled.
     */
    private ImageView iv_one;
    private ImageView iv_two;
    private ImageView iv_three;
    private ImageView iv_four;
    private ImageView iv_five;
    private ImageView iv_six;
    private ImageView iv_seven;
    private ImageView iv_eight;
    private ImageView iv_nine;
    private ImageView iv_ten;
    private ImageView iv_eleven;
    private ImageView iv_twelve;

    /**
     * Photo slots, one per document picture. Glide fills them from the server in initdata and from
     * the local file in onActivityResult, and tapping a slot starts the capture flow for that
     * slot's type code.
     */
    private SmartImageView iv_person_card_one;
    private SmartImageView iv_person_card_another;
    private SmartImageView iv_driver_card;
    private SmartImageView iv_driver_card_back;
    private SmartImageView iv_car_card;
    private SmartImageView iv_car_card_back;
    private SmartImageView iv_car_head;
    private SmartImageView iv_car_foot;
    private SmartImageView iv_car_body;
    private SmartImageView iv_insurance_pic;
    private SmartImageView iv_work_pic;
    private SmartImageView iv_iv_transport_pic;
    /**
     * Signature preview. Tapping it opens the enlarged view in dialog, but only once signPic holds
     * a server URL or a local path.
     */
    private SmartImageView iv_person_sign;
    private TextView tv_write_sign;
    private SmartImageView mImageView;
    /**
     * Full-screen dialog around mImageView; it is built once in initView and dismissed by tapping
     * its content.
     */
    private Dialog dialog;
    private ImageView iv_left;

    private TextView tv;
    private TextView btn_sure;

    /**
     * Shared progress indicator for the load, save and upload requests. onDestroy sets it to null,
     * which is why showProgressDialog and dismissProgressDialog test for null first.
     */
    private ProgressDialog mDialog;
    /**
     * Passed as the target of the save GetDataThread; mHandlerSave reacts only to the message code
     * and does not read it.
     */
    private BaseData mData = new BaseData();
    /**
     * Thread handles: mThread loads the record, mThreadPicture runs the current upload, and
     * mGetDataThread (declared further down) runs the save. onDestroy interrupts each one that is
     * still alive.
     */
    private GetDataThread mThread;
    private UpLoadThread mThreadPicture;
    /**
     * Slot code of the photo being handled, such as "XSZ" for iv_car_card or "QM" for the
     * signature. It is set on each slot tap and read by init, onActivityResult, upLoadPhoto and
     * mHandlerPicture, so an upload reply is matched to the current type. It starts as "", and
     * while it is "" the save click's completeness prompt cannot fire.
     */
    private String type = "";
    /**
     * Source chooser for the ordinary slots. init and cancle dismiss it, so it must already exist
     * when either runs for those slots; the ID card slots never open it.
     */
    private GeneralDialogPhoto diglogPhone;

    /**
     * Request codes for gallery picks and system camera captures. onActivityResult also handles
     * 1112 from CameraActivity, 600 from the signature screen and 700 from the vehicle screen.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    /**
     * Fallback camera output file, used by init when type matches none of its branches. Because it
     * is static, it is computed once, when the class is first loaded, and not once per screen.
     */
    public static final String PIC_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + String.valueOf(System.currentTimeMillis()) + ".jpg";


    /**
     * Latest record from the server, replaced by the 1001 message of mHandler. When it holds a car
     * number, save and upload send that number instead of the text in et_car_number, which
     * initdata hides in that case.
     */
    private IdentificationData mDataIdentification = new IdentificationData();
    /**
     * Local path of the image to upload. It is set by takePhoto and by the gallery, camera,
     * CameraActivity and signature results, and its emptiness is one condition of the completeness
     * prompt on save.
     */
    private String selectedImagePath = "";
    /**
     * Server image paths copied in initdata. Only the save click reads them, to ask the user to
     * complete the profile when the last tapped slot has neither a new image nor a stored one.
     */
    private String imageurl = "";// 行驶证正面
    private String driverLicsens = "";// 行驶证反面
    private String idcardOne = "";// 驾驶证正面
    private String idcardTwo = "";// 驾驶证反面
    /**
     * Holds the full URL of the stored signature or the local path returned by the signature
     * screen; a null or empty value blocks the enlarged preview.
     */
    private String signPic = "";// 手写签名
    /**
     * Sent unchanged by submmitInfo. They stay empty until initdata copies the server values or a
     * radio button is checked.
     */
    private String oilType = "";// 燃料种类
    private String bridgeNum = "";// 桥梁种类
    /**
     * Built by the save click from the form. The four insurance and inspection date strings are
     * turned from picker text into dash form first.
     */
    private String freightQty;// 载货质量
    private String insuranceStartDate;// 保险开始时间
    private String insuranceEndDate;// 保险结束时间
    private String inspectionStartDate;// 年检开始时间
    private String inspectionEndDate;// 年检结束时间
    /**
     * Preference store used to remember the saved name and vehicle number.
     */
    private PrefsUtils prefsUtils;
    /**
     * Only the save click and upLoadPhoto assign it, so it is null until one of them has run.
     */
    private String carNumber;
    private String userName;
    /**
     * Form values captured on save. limitBegDate and limitEndDate are stripped of dashes, e.g.
     * "1234-56-78" becomes "12345678", which reverses the formatting done on load.
     */
    private String driveCardDate;
    private String drivercardYxtime;
    private String limitBegDate;
    private String limitEndDate;
    /**
     * Audit-opinion row, shown only when the loaded record's code is "200".
     */
    private LinearLayout liner_suggestion;
    private TextView tv_suggestion;
    /**
     * Change-vehicle link, shown together with tv_car_number in place of et_car_number once the
     * record has a car number.
     */
    private TextView tv_change_car;
    private String vehicleBottomHigh;
    private String vehicleCarriageHigh;
    private TextView tv_car_number;
    /**
     * Per-screen prefix for camera output files: the public pictures directory, a separator and
     * the construction time in milliseconds. init and the camera branch of onActivityResult both
     * append a two-digit slot suffix and ".jpg", so they name the same file. With a prefix of
     * <pictures>/12345, slot "CT" uses <pictures>/1234503.jpg.
     */
    public String PIC_URL_TEMP = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + String.valueOf(System.currentTimeMillis());

    // 日期选择框的防重复点击时间
    private long lastStarttime1;
    /**
     * Each picker's last opening time in milliseconds, shared between the click case and the focus
     * listener of one field: lastStarttime1 et_check_date, lastStarttime2 et_check_end,
     * lastStarttime3 et_driverlicense_date, lastStarttime4 et_idcard_date, lastEndtime1
     * et_insurance_end, lastEndtime2 et_insurance_date, lastEndtime3 et_driverlicense_date_end,
     * lastEndtime4 et_idcard_date_end. They start at 0, so the first opening always passes the
     * 1000 ms gap check.
     */
    private long lastStarttime2;
    private long lastStarttime3;
    private long lastStarttime4;
    private long lastEndtime1;
    private long lastEndtime2;
    private long lastEndtime3;
    private long lastEndtime4;

    /**
     * Capture mode read by init: "1" means camera (system camera or CameraActivity) and "2" means
     * gallery. Each caller sets it right after checkPermissions and before it calls init.
     */
    private String permission = "";// 区别点击动作

    /**
     * Receives the record-load result on the main thread. Code 1001 carries an IdentificationData
     * that replaces mDataIdentification and fills the form. Every other code, including the
     * offline code 4 sent by getIdentification, closes the progress dialog and toasts msg.obj when
     * it is present.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:// 请求成功
                    dismissProgressDialog();
                    mDataIdentification = (IdentificationData) msg.obj;
                    initdata(mDataIdentification);
                    break;

                case 1002:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(WriteIdentificationActivity.this, msg.obj.toString());
                    }
                    break;
                default:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(WriteIdentificationActivity.this, msg.obj.toString());
                    }
                    break;
            }

        }

    };
    /**
     * Receives the save result. Code 1001 stores the entered name and vehicle number in
     * preferences, broadcasts a refresh and closes the screen. Other codes toast msg.obj if it is
     * set; the offline message from submmitInfo carries no object, so for it only the progress
     * dialog closes.
     */
    private Handler mHandlerSave = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            switch (msg.what) {
                case 1001:// 请求成功
                    dismissProgressDialog();
                    Tools.showToast(WriteIdentificationActivity.this, "保存成功");
                    // The name is read from the field again when the reply arrives, so an edit
                    // made while the request was running is the value that gets stored.
                    prefsUtils.setValue("com.brinevan.driver.name.save", et_person_name.getText().toString());
                    prefsUtils.setValue("com.brinevan.logistics.drivevechile", carNumber);
                    // Announces the save through a broadcast with this action before the screen
                    // closes.
                    sendBroadcast(new Intent("com.brinevan.logistics.broadcast.refresh"));// 刷新页面
                    "2".equals(getIntent().getStringExtra("enterType"));
                    finish();
                    break;

                case 1002:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(WriteIdentificationActivity.this, msg.obj.toString());
                    }
                    break;
                default:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(WriteIdentificationActivity.this, msg.obj.toString());
                    }
                    break;
            }

        }

    };
    private GetDataThread mGetDataThread;
    /**
     * Receives UpLoadThread results: 6 for success with a JSON reply in msg.obj, 4 for no network
     * (sent by upLoadPhoto itself) and 7 for failure with a message string. Each branch picks the
     * slot from the current type. CYZGZ, DLYSZ and QM have no branch here, so for them only the
     * toast appears.
     */
    private Handler mHandlerPicture = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            switch (msg.what) {
                /**
                 * 上传图片成功
                 */
                case 6:// 请求成功
                    // The reply is parsed on every successful upload, but only the XSZFM branch
                    // reads it.
                    Gson gson = new Gson();
                    Log.d("UpLoadThread", msg.obj.toString());
                    IdcardData idData = gson.fromJson(msg.obj.toString(), IdcardData.class);
                    Tools.showToast(WriteIdentificationActivity.this, "图片上传成功");
                    // Success keeps the Glide preview, resets the slot background and hides the
                    // slot's marker.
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
                    } else if ("XSZFM".equals(type)) {
                        iv_car_card_back.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_two.setVisibility(View.GONE);
                        if (idData != null) {
                            // The reply's two dates arrive as yyyyMMdd and are rewritten with
                            // dashes, e.g. "12345678" becomes "1234-56-78". A null or shorter
                            // value is set unchanged, and any characters after the eighth are
                            // dropped.
                            String limitBegDate = idData.getLimitBegDate();
                            // 日期由 yyyyMMdd 转为 yyyy-MM-dd
                            if (limitBegDate != null && limitBegDate.length() >= 8) {
                                limitBegDate = limitBegDate.substring(0, 4) + "-" + limitBegDate.substring(4, 6) + "-" + limitBegDate.substring(6, 8);
                            }
                            String limitEndDate = idData.getLimitEndDate();
                            if (limitEndDate != null && limitEndDate.length() >= 8) {
                                limitEndDate = limitEndDate.substring(0, 4) + "-" + limitEndDate.substring(4, 6) + "-" + limitEndDate.substring(6, 8);
                            }
                            // Dates read from this slot's upload overwrite et_idcard_date and
                            // et_idcard_date_end, which the save click later sends as limitBegDate
                            // and limitEndDate.
                            et_idcard_date.setText(limitBegDate);
                            et_idcard_date_end.setText(limitEndDate);
                        }
                    } else if ("JSZFM".equals(type)) {
                        iv_driver_card_back.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_four.setVisibility(View.GONE);
                    } else if ("CT".equals(type)) {
                        iv_car_head.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_seven.setVisibility(View.GONE);
                    } else if ("CW".equals(type)) {
                        iv_car_foot.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_eight.setVisibility(View.GONE);
                    } else if ("CS".equals(type)) {
                        iv_car_body.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_nine.setVisibility(View.GONE);
                    } else if ("BX".equals(type)) {
                        iv_insurance_pic.setBackgroundResource(R.drawable.icon_add_picture);
                        iv_ten.setVisibility(View.GONE);
                    }
                    break;

                /**
                 * 网络异常
                 */
                case 4:// 保存图片网络未链接
                    // Offline: the slot's marker is shown again so the user can tell this picture
                    // was not stored.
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
                    Tools.showToast(WriteIdentificationActivity.this, "网络未连接，请连接网络");
                    break;
                case 7:// 上传图片失败
                    // Failure: the marker handling is the same as for offline, and the thread's
                    // message is used as the toast.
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
                    Tools.showToast(WriteIdentificationActivity.this, (String) msg.obj);
                    break;


            }
        }
    };

    /**
     * Single click handler for the whole screen, dispatched by view id. Besides save and back, it
     * starts a photo flow for each slot, opens the throttled date pickers, previews or records the
     * signature, dials the service line and opens the vehicle change screen.
     */
    @Override
    public void onClick(View v) {
        // intent is shared by the cases that start another screen; time holds each date field's
        // text in turn during save.
        Intent intent = null;
        String time = "";
        switch (v.getId()) {
            case R.id.btn_sure:// 保存
                // Save: the car number comes from the loaded record when it has one, because
                // initdata then hides et_car_number and shows tv_car_number instead.
                userName = et_person_name.getText().toString();
                if (mDataIdentification != null && mDataIdentification.getCarNumber() != null) {// 之前保存了车牌号
                    carNumber = mDataIdentification.getCarNumber();
                } else {
                    carNumber = et_car_number.getText().toString();
                }
                freightQty = et_weight.getText().toString();// 载货质量
                // Each picker date is rewritten in dash form, e.g. "1234年05月06日" becomes
                // "1234-05-06". Text that already uses dashes passes through unchanged, and an
                // empty field is sent as an empty string.
                time = et_insurance_date.getText().toString();// 保险开始时间
                if (!"".equals(time)) {
                    insuranceStartDate = time.replace("年", "-");
                    insuranceStartDate = insuranceStartDate.replace("月", "-");
                    insuranceStartDate = insuranceStartDate.replace("日", "");
                } else {
                    insuranceStartDate = "";
                }
                time = et_insurance_end.getText().toString();// 保险结束时间
                if (!"".equals(time)) {
                    insuranceEndDate = time.replace("年", "-");
                    insuranceEndDate = insuranceEndDate.replace("月", "-");
                    insuranceEndDate = insuranceEndDate.replace("日", "");
                } else {
                    insuranceEndDate = "";
                }
                time = et_check_date.getText().toString();// 年检开始时间
                if (!"".equals(time)) {
                    inspectionStartDate = time.replace("年", "-");
                    inspectionStartDate = inspectionStartDate.replace("月", "-");
                    inspectionStartDate = inspectionStartDate.replace("日", "");
                } else {
                    inspectionStartDate = "";
                }
                time = et_check_end.getText().toString();// 年检结束时间
                if (!"".equals(time)) {
                    inspectionEndDate = time.replace("年", "-");
                    inspectionEndDate = inspectionEndDate.replace("月", "-");
                    inspectionEndDate = inspectionEndDate.replace("日", "");
                } else {
                    inspectionEndDate = "";
                }

                // Name and car number gate the rest. The checks then run in this order, and the
                // first empty field shows its toast and stops the save: et_car_height,
                // et_car_bottom, et_driverlicense_date, et_driverlicense_date_end.
                if (!"".equals(userName) && !"".equals(carNumber)) {
                    vehicleBottomHigh = et_car_height.getText().toString();
                    if ("".equals(vehicleBottomHigh)) {
                        Tools.showToast(WriteIdentificationActivity.this, "请输入车底高");
                        return;
                    }

                    vehicleCarriageHigh = et_car_bottom.getText().toString();
                    if ("".equals(vehicleCarriageHigh)) {
                        Tools.showToast(WriteIdentificationActivity.this, "请输入车箱高");
                        return;
                    }

                    driveCardDate = et_driverlicense_date.getText().toString();
                    if ("".equals(driveCardDate)) {
                        Tools.showToast(WriteIdentificationActivity.this, "请选择驾驶证有效期");
                        return;
                    }
                    drivercardYxtime = et_driverlicense_date_end.getText().toString();
                    if ("".equals(drivercardYxtime)) {
                        Tools.showToast(WriteIdentificationActivity.this, "请选择驾驶证有效期");
                        return;
                    }

                    // The two ID dates may be empty; they are only stripped of dashes.
                    limitBegDate = et_idcard_date.getText().toString();
                    limitEndDate = et_idcard_date_end.getText().toString();
                    limitBegDate = limitBegDate.replace("-", "");
                    limitEndDate = limitEndDate.replace("-", "");

                    // Completeness prompt: it appears only when selectedImagePath is empty, type
                    // is XSZ, SFZZM, SFZFM or JSZ, and the loaded path for that slot is the empty
                    // string. For example, with a stored XSZ path of "" and no image chosen yet,
                    // tapping iv_car_card, cancelling the chooser and then saving shows the
                    // prompt. The prompt's left button still submits.
                    if ("".equals(selectedImagePath) && "XSZ".equals(type) && "".equals(imageurl)) {
                        showDialog("个人资料需补充完整,才可抢单哦,快去补全吧～", "取消", "继续补全");
                        return;
                    } else if ("".equals(selectedImagePath) && "SFZZM".equals(type) && "".equals(idcardOne)) {
                        showDialog("个人资料需补充完整,才可抢单哦,快去补全吧～", "取消", "继续补全");
                        return;
                    } else if ("".equals(selectedImagePath) && "SFZFM".equals(type) && "".equals(idcardTwo)) {
                        showDialog("个人资料需补充完整,才可抢单哦,快去补全吧～", "取消", "继续补全");
                        return;
                    } else if ("".equals(selectedImagePath) && "JSZ".equals(type) && "".equals(driverLicsens)) {
                        showDialog("个人资料需补充完整,才可抢单哦,快去补全吧～", "取消", "继续补全");
                        return;
                    }

                    // All checks passed: send the form.
                    submmitInfo(userName, carNumber);
                } else {
                    Tools.showToast(WriteIdentificationActivity.this, "请输入用户信息和车牌号");
                }
                break;

            case R.id.iv_left:// 返回
                finish();
                break;

            /**
             * 图片点击事件：选择图片来源
             */
            case R.id.iv_car_card:// 行驶证正面
                // Each photo slot stores its type code and opens the source chooser. The two ID
                // card sides skip the chooser and go straight to the camera permission check.
                type = "XSZ";
                showDialog();
                break;

            case R.id.iv_driver_card:// 驾驶证正面
                type = "JSZ";
                showDialog();
                break;

            case R.id.iv_person_card_one:// 身份证正面
                type = "SFZZM";
                showSfzDialog();
                break;

            case R.id.iv_person_card_another:// 身份证反面
                type = "SFZFM";
                showSfzDialog();
                break;

            case R.id.iv_car_card_back:// 行驶证反面
                type = "XSZFM";
                showDialog();
                break;

            case R.id.iv_driver_card_back:// 驾驶证反面
                type = "JSZFM";
                showDialog();
                break;

            case R.id.iv_car_head:// 车头
                type = "CT";
                showDialog();
                break;

            case R.id.iv_car_foot:// 车尾
                type = "CW";
                showDialog();
                break;

            case R.id.iv_car_body:// 车身
                type = "CS";
                showDialog();
                break;

            case R.id.iv_insurance:// 保险
                type = "BX";
                showDialog();
                break;


            /**
             * 点击获取编辑框焦点问题
             */

            case R.id.et_check_date:// 年检开始时间
                // Date fields: hide the keyboard, then open a picker seeded with the field's
                // current text unless this field opened one less than 1000 ms ago. If the focus
                // listener opened a picker at 5000 ms, a click arriving at 5300 ms sees a 300 ms
                // gap and is skipped.
                hideinput(et_check_date);
                long newTime1 = Calendar.getInstance().getTimeInMillis();
                if (newTime1 - lastStarttime1 >= 1000) {
                    lastStarttime1 = newTime1;
                    DateTimePickDialogUtilYear dateTimePicKDialog1 = new DateTimePickDialogUtilYear(WriteIdentificationActivity.this, et_check_date.getText().toString());
                    dateTimePicKDialog1.dateTimePicKDialog(et_check_date);
                }
                break;

            case R.id.et_check_date_end:// 年检结束时间
                hideinput(et_check_end);
                long newTime2 = Calendar.getInstance().getTimeInMillis();
                if (newTime2 - lastStarttime2 >= 1000) {
                    lastStarttime2 = newTime2;
                    DateTimePickDialogUtilYear dateTimePicKDialog1 = new DateTimePickDialogUtilYear(WriteIdentificationActivity.this, et_check_end.getText().toString());
                    dateTimePicKDialog1.dateTimePicKDialog(et_check_end);
                }
                break;

            case R.id.et_insurance_date:// 保险开始时间
                hideinput(et_insurance_date);
                long newTime3 = Calendar.getInstance().getTimeInMillis();
                // Insurance start uses lastEndtime2 and insurance end uses lastEndtime1, the same
                // fields their focus listeners use.
                if (newTime3 - lastEndtime2 >= 1000) {
                    lastEndtime2 = newTime3;
                    DateTimePickDialogUtilYear dateTimePicKDialog1 = new DateTimePickDialogUtilYear(WriteIdentificationActivity.this, et_insurance_date.getText().toString());
                    dateTimePicKDialog1.dateTimePicKDialog(et_insurance_date);
                }
                break;

            case R.id.et_insurance_date_end:// 保险结束时间
                hideinput(et_insurance_end);
                long newTime4 = Calendar.getInstance().getTimeInMillis();
                if (newTime4 - lastEndtime1 >= 1000) {
                    lastEndtime1 = newTime4;
                    DateTimePickDialogUtilYear dateTimePicKDialog1 = new DateTimePickDialogUtilYear(WriteIdentificationActivity.this, et_insurance_end.getText().toString());
                    dateTimePicKDialog1.dateTimePicKDialog(et_insurance_end);
                }
                break;

            case R.id.et_driverlicense_date:// 驾驶证有效期开始时间
                hideinput(et_driverlicense_date);
                long newTime5 = Calendar.getInstance().getTimeInMillis();
                if (newTime5 - lastStarttime3 >= 1000) {
                    lastStarttime3 = newTime5;
                    DateTimePickDialogUtilYear dateTimePicKDialog1 = new DateTimePickDialogUtilYear(WriteIdentificationActivity.this, et_driverlicense_date.getText().toString());
                    dateTimePicKDialog1.dateTimePicKDialog(et_driverlicense_date);
                }
                break;
            case R.id.et_driverlicense_date_end:// 驾驶证有效期结束时间
                hideinput(et_driverlicense_date_end);
                long newTime6 = Calendar.getInstance().getTimeInMillis();
                if (newTime6 - lastEndtime3 >= 1000) {
                    lastEndtime3 = newTime6;
                    DateTimePickDialogUtilYear dateTimePicKDialog1 = new DateTimePickDialogUtilYear(WriteIdentificationActivity.this, et_driverlicense_date_end.getText().toString());
                    dateTimePicKDialog1.dateTimePicKDialog(et_driverlicense_date_end);
                }
                break;

            case R.id.et_idcard_date:// 身份证有限期开始时间
                hideinput(et_idcard_date);
                long newTime7 = Calendar.getInstance().getTimeInMillis();
                if (newTime7 - lastStarttime4 >= 1000) {
                    lastStarttime4 = newTime7;
                    DateTimePickDialogUtilYear dateTimePicKDialog1 = new DateTimePickDialogUtilYear(WriteIdentificationActivity.this, et_idcard_date.getText().toString());
                    dateTimePicKDialog1.dateTimePicKDialog(et_idcard_date);
                }
                break;

            case R.id.et_idcard_date_end:// 身份证有限期结束时间
                hideinput(et_idcard_date_end);
                long newTime8 = Calendar.getInstance().getTimeInMillis();
                if (newTime8 - lastEndtime4 >= 1000) {
                    lastEndtime4 = newTime8;
                    DateTimePickDialogUtilYear dateTimePicKDialog1 = new DateTimePickDialogUtilYear(WriteIdentificationActivity.this, et_idcard_date_end.getText().toString());
                    dateTimePicKDialog1.dateTimePicKDialog(et_idcard_date_end);
                }
                break;

            case R.id.iv_person_sign:// 点击大图
                // The enlarged signature needs a stored URL or a path returned by the signature
                // screen.
                if (signPic == null || "".equals(signPic)) {
                    Tools.showToast(WriteIdentificationActivity.this, "您还没有录入手写签名！");
                    return;
                }
                Glide.with(this).load(signPic).placeholder(R.drawable.icon_sign_background).error(R.drawable.icon_sign_background).into(mImageView);
                dialog.show();
                break;
            case R.id.tv_write_sign:// 手写签名
                intent = new Intent(this, SignMainActivity.class);
                // PicUtils provides a fresh file named QM plus the current milliseconds. Its path
                // goes to the signature screen as picPath, and the result comes back under request
                // code 600 with the signature path in signpic.
                String realFilePath = PicUtils.getSaveFile(getApplication(), "QM" + String.valueOf(System.currentTimeMillis()) + ".jpg", true).getAbsolutePath();
                Log.i("test", "testHttpPost ... onResponse() response=" + realFilePath);
                // carNumber is whatever the last save or upload assigned, or null if neither has
                // run.
                intent.putExtra("carNumber", carNumber);
                intent.putExtra("picPath", realFilePath);
                startActivityForResult(intent, 600);
                break;
            case R.id.iv_transport_pic:// 道路运输证
                // The transport and work certificate slots use the ordinary chooser. Their results
                // have preview branches in onActivityResult but no marker branch in
                // mHandlerPicture.
                type = "DLYSZ";
                showDialog();
                break;
            case R.id.iv_work_pic://CYZGZ 从业资格证
                type = "CYZGZ";
                showDialog();
                break;

            case R.id.rlayout_back: //拨打电话
                // ACTION_DIAL opens the dialer with the service number from resources already
                // filled in; it does not place the call itself.
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getResources().getString(R.string.service_tel)));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.tv_change_car://更改车牌号
                // The vehicle screen is opened with type "1"; its result under code 700 carries
                // the chosen number in vehiclenum.
                intent = new Intent(this, MyCarActivity.class);
                intent.putExtra("type", "1");
                startActivityForResult(intent, 700);
                break;
            default:
                break;
        }
    }

    /**
     * 获取到数据以后，给页面赋值
     */
    private void initdata(IdentificationData data) {
        // Fills the form from a loaded record. A record with a car number shows it as fixed text
        // with the change link and hides the editable field; otherwise the edit box is shown.
        // Later lines call data's getters directly, so callers must pass a non-null record.
        if (data != null && data.getCarNumber() != null) {
            tv_change_car.setVisibility(View.VISIBLE);
            tv_car_number.setVisibility(View.VISIBLE);
            et_car_number.setVisibility(View.GONE);
            tv_car_number.setText(data.getCarNumber());
        } else {
            tv_change_car.setVisibility(View.GONE);
            et_car_number.setVisibility(View.VISIBLE);
            tv_car_number.setVisibility(View.GONE);
        }
        et_person_name.setText(data.getUserName());
        // The stored image paths are kept for the completeness check on save.
        imageurl = data.getTravelLicenseImg();
        driverLicsens = data.getDrivingLicenseImg();

        idcardOne = data.getPositiveIDCardImg();
        idcardTwo = data.getSideIDCardImg();


        // Each slot loads Config.PIC_DOMAIN plus the stored relative path. A null path is
        // concatenated as the text "null", and the slot then shows icon_add_picture from the
        // placeholder or error setting.
        Glide.with(this).load(Config.PIC_DOMAIN + data.getTravelLicenseImg()).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_card);

        // 签名
        if (mDataIdentification.getSignaturePic() != null && !"".equals(mDataIdentification.getSignaturePic())) {
            // signPic is set only when a signature is stored; otherwise it keeps its earlier value
            // and the enlarged preview stays blocked while that value is empty.
            signPic = Config.PIC_DOMAIN + mDataIdentification.getSignaturePic();
        }
        Glide.with(this).load(Config.PIC_DOMAIN + data.getSignaturePic())
                .placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_person_sign);
        Glide.with(this).load(Config.PIC_DOMAIN + data.getDrivingLicenseImg()).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_driver_card);
        // 身份证正面
        Glide.with(this).load(Config.PIC_DOMAIN + data.getPositiveIDCardImg())
                .placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_person_card_one);
        // 身份证反面
        Glide.with(this).load(Config.PIC_DOMAIN + data.getSideIDCardImg())
                .placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_person_card_another);
        // 驾驶证反面
        Glide.with(this).load(Config.PIC_DOMAIN + data.getDriveCardBackImg())
                .placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_driver_card_back);
        // 行驶证反面
        Glide.with(this)
                .load(Config.PIC_DOMAIN + data.getDrivingLicenseBackImg())
                .placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_card_back);
        // 车头
        Glide.with(this).load(Config.PIC_DOMAIN + data.getImagepathCt())
                .placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_head);
        // 车尾
        Glide.with(this).load(Config.PIC_DOMAIN + data.getImagepathCw())
                .placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_foot);
        // 车身
        Glide.with(this).load(Config.PIC_DOMAIN + data.getImagepathCs())
                .placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_body);
        // 保险
        Glide.with(this).load(Config.PIC_DOMAIN + data.getImagepathBx())
                .placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_insurance_pic);

        //从业资格证 CYZGZ
        Glide.with(this).load(Config.PIC_DOMAIN + data.getCertificateImg()).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_work_pic);
        //道路运输证 DLYSZ
        Glide.with(this).load(Config.PIC_DOMAIN + data.getRoadPermitPhoto()).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_iv_transport_pic);


        // Server values "10" and "20" check the left or right radio button, and the group listener
        // then writes the same value again. Any other value is kept in oilType or bridgeNum with
        // no button checked.
        oilType = data.getOilType();
        if ("10".equals(oilType)) {
            rb_rl_left.setChecked(true);
        } else if ("20".equals(oilType)) {
            rb_rl_right.setChecked(true);
        }
        bridgeNum = data.getBridgeNum();
        if ("10".equals(bridgeNum)) {
            rb_qs_left.setChecked(true);
        } else if ("20".equals(bridgeNum)) {
            rb_qs_right.setChecked(true);
        }
        et_weight.setText(data.getFreightQty());

        // Insurance and inspection dates are shown exactly as the server sent them; the save click
        // later turns 年/月/日 text into dashes.
        et_insurance_date.setText(data.getInsuranceStartDate());
        et_insurance_end.setText(data.getInsuranceEndDate());
        et_check_date.setText(data.getInspectionStartDate());
        et_check_end.setText(data.getInspectionEndDate());
        // Only a record code of "200" shows the audit row, formatted as the status name followed
        // by the opinion in parentheses.
        if ("200".equals(data.getCode())) {
            liner_suggestion.setVisibility(View.VISIBLE);
            tv_suggestion.setText(data.getDriverAuditStatusName() + "(" + data.getAuditOpinion() + ")");
        } else {
            liner_suggestion.setVisibility(View.GONE);
        }
        et_driverlicense_date.setText(data.getDriveCardDate());
        et_driverlicense_date_end.setText(data.getDrivercardYxtime());

        // Heights follow the same crossed pairing as the save click.
        et_car_height.setText(data.getVehicleBottomHigh());
        et_car_bottom.setText(data.getVehicleCarriageHigh());

        et_driverlicense_date.setText(data.getDriveCardDate());
        // The ID dates are turned from yyyyMMdd into yyyy-MM-dd for display, the same conversion
        // the XSZFM upload reply uses; the save click removes the dashes again.
        String tempBeg = data.getLimitBegDate();
        // 日期由 yyyyMMdd 转为 yyyy-MM-dd
        if (tempBeg != null && tempBeg.length() >= 8) {
            tempBeg = tempBeg.substring(0, 4) + "-" + tempBeg.substring(4, 6) + "-" + tempBeg.substring(6, 8);
        }
        String tempEnd = data.getLimitEndDate();
        if (tempEnd != null && tempEnd.length() >= 8) {
            tempEnd = tempEnd.substring(0, 4) + "-" + tempEnd.substring(4, 6) + "-" + tempEnd.substring(6, 8);
        }
        et_idcard_date.setText(tempBeg);
        et_idcard_date_end.setText(tempEnd);

    }

    // 获取页面需要显示的内容
    private void getIdentification() {
        // Loads the record. When online, a previous load thread that still reports running is
        // interrupted, and a new one is started with the URL from
        // Config.TBQueryAuthentication("10") and mDataIdentification as its target; its reply
        // reaches mHandler. Offline, a code-4 message carrying Constants.NET_NOT_CONNECTED goes to
        // mHandler's default branch, which toasts it. It runs from onCreate and again after a
        // vehicle change.
        if (Tools.isNetworkConnected(WriteIdentificationActivity.this)) {
            if (mThread != null && mThread.isRunning()) {
                mThread.interrupt();
            }

            Config config = Config.getInstance();
            String sb = config.TBQueryAuthentication("10");
            mThread = new GetDataThread(WriteIdentificationActivity.this, mHandler, sb, mDataIdentification);
            showProgressDialog();
            mThread.start();
        } else {
            Message dataReportErrorMessag = Message.obtain();
            dataReportErrorMessag.what = 4;
            dataReportErrorMessag.obj = Constants.NET_NOT_CONNECTED;
            mHandler.sendMessage(dataReportErrorMessag);
        }

    }

    /**
     * Description: 资料未补全时的提示框
     */
    private void showDialog(String msg, String titleLeft, String titleRight) {
        // Prompt for an incomplete profile; the local dialog hides the field of the same name. The
        // left button closes it and submits anyway, using the userName and carNumber fields set by
        // the save click. The right button and the close control only dismiss it.
        final GeneralDialogWithImage dialog = new GeneralDialogWithImage(
                WriteIdentificationActivity.this, R.style.Theme_GeneralDialog);
        dialog.setContentTwo(msg);
        dialog.setContent("友情提示");
        dialog.showBottom();
        dialog.setImage(R.drawable.dialogmax);
        dialog.showLeftButton(titleLeft, new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                submmitInfo(userName, carNumber);
            }
        });
        dialog.showRightButton(titleRight, new OnClickListener() {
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
     * 提交数据到服务器
     */
    private void submmitInfo(String userName, String carNumber) {
        // Sends the form. If the save thread reports running, the call returns, so repeated taps
        // start no second request. A thread that is alive but no longer running is first
        // interrupted and dropped.
        if (Tools.isNetworkConnected(WriteIdentificationActivity.this)) {
            if (mGetDataThread != null && mGetDataThread.isRunning()) {
                return;
            }

            if (mGetDataThread != null && mGetDataThread.isAlive()) {
                mGetDataThread.interrupt();
                mGetDataThread = null;
            }

            // The URL is built from the fields filled by the save click plus the fixed "10", and
            // the reply reaches mHandlerSave. Offline, an empty code 4 only closes the progress
            // dialog there.
            Config config = Config.getInstance();
            String sb = config.TBSaveAuthenticationInformation(userName, carNumber, oilType, bridgeNum,
                    freightQty, insuranceStartDate, insuranceEndDate, inspectionStartDate, inspectionEndDate, vehicleBottomHigh, vehicleCarriageHigh, driveCardDate, drivercardYxtime, limitBegDate, limitEndDate, "10");

            mGetDataThread = new GetDataThread(WriteIdentificationActivity.this, mHandlerSave, sb, mData);

            showProgressDialog();
            mGetDataThread.start();
        } else {
            mHandlerSave.sendEmptyMessage(4);
        }
    }

    /**
     * 启动相机的方法
     */
    private void showSfzDialog() {
        // ID card capture needs storage and camera permissions. init runs at once only when
        // checkPermissions reports them granted; permission is set to "1" before that call so init
        // takes the camera path.
        needPermissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        boolean isOk = checkPermissions(needPermissions);
        permission = "1";
        if (isOk) {
            init();
        }
    }

    /**
     * 显示提示框的方法
     */
    private void showDialog() {
        // Shows the chooser for the ordinary slots. Gallery needs only read storage and sets
        // permission "2"; camera needs storage and camera and sets "1"; cancel just dismisses.
        // Both capture buttons call init only when checkPermissions returns true.
        diglogPhone = new GeneralDialogPhoto(WriteIdentificationActivity.this, R.style.Theme_GeneralDialog);
        diglogPhone.show();
        diglogPhone.showFirstButton("手机相册", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                needPermissions = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };
                boolean isOk = checkPermissions(needPermissions);
                permission = "2";
                if (isOk) {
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
                        Manifest.permission.CAMERA
                };
                boolean isOk = checkPermissions(needPermissions);
                permission = "1";
                if (isOk) {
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
     * Starts CameraActivity for the ID card sides. The contentType extra is the parameter
     * ("IDCardFront" or "IDCardBack"), while the file name uses the type field, e.g.
     * SFZZM12345.jpg when the current milliseconds are 12345. The path is stored in
     * selectedImagePath before launching because the 1112 result compresses that same file.
     */
    private void takePhoto(String type) {
        Intent intent = new Intent(this, CameraActivity.class);
        selectedImagePath = PicUtils.getSaveFile(getApplication(), this.type + String.valueOf(System.currentTimeMillis()) + ".jpg", true).getAbsolutePath();
        intent.putExtra("outputFilePath", selectedImagePath);
        intent.putExtra("contentType", type);
        startActivityForResult(intent, 1112);
    }

    @SuppressLint("InflateParams")
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before getIdentification, since the load reply fills the views it
        // looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_identification);
        initView();
        getIdentification();
    }

    @SuppressLint("InflateParams")
    private void initView() {
        // The progress dialog is created here, before the first request can show it.
        prefsUtils = PrefsUtils.getInstance();
        mDialog = Tools.createProgressDialog(this);

        ((ImageView) findViewById(R.id.iv_title_left)).setBackgroundResource(R.drawable.service);
        // The title's left image is set to the service icon, and its container dials the service
        // number through onClick.
        RelativeLayout rlayoutBack = (RelativeLayout) findViewById(R.id.rlayout_back);
        Button tvTitleRight = (Button) findViewById(R.id.tv_title_right);
        tvTitleRight.setVisibility(View.GONE);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        iv_left.setVisibility(View.VISIBLE);
        rlayoutBack.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
        tv = (TextView) findViewById(R.id.tv_title_content);
        tv_change_car = (TextView) findViewById(R.id.tv_change_car);
        tv_change_car.setOnClickListener(this);
        tv.setText(getResources().getString(R.string.user_identification));

        /**
         * 第一次输入内容的地方
         */

        et_person_name = (EditText) findViewById(R.id.et_person_name);
        // Both car number views are looked up; initdata decides which one is visible.
        et_car_number = (EditText) findViewById(R.id.et_car_number);

        iv_car_card = (SmartImageView) findViewById(R.id.iv_car_card);// 行驶证正面
        iv_driver_card = (SmartImageView) findViewById(R.id.iv_driver_card);// 驾驶证正面
        iv_person_card_one = (SmartImageView) findViewById(R.id.iv_person_card_one);// 个人身份证正面
        iv_person_card_another = (SmartImageView) findViewById(R.id.iv_person_card_another);// 个人身份证反面

        btn_sure = (TextView) findViewById(R.id.btn_sure);
        tv_car_number = (TextView) findViewById(R.id.tv_car_number);


        iv_car_card.setOnClickListener(this);
        iv_driver_card.setOnClickListener(this);
        iv_person_card_one.setOnClickListener(this);
        iv_person_card_another.setOnClickListener(this);
        btn_sure.setOnClickListener(this);

        // 行驶证反面
        iv_car_card_back = (SmartImageView) findViewById(R.id.iv_car_card_back);
        // 驾驶证反面
        iv_driver_card_back = (SmartImageView) findViewById(R.id.iv_driver_card_back);

        iv_car_card_back.setOnClickListener(this);
        iv_driver_card_back.setOnClickListener(this);

        // 燃料种类
        rg_ranliao_type = (RadioGroup) findViewById(R.id.rg_ranliao_type);
        // 桥梁种类
        rg_qiaoshu_type = (RadioGroup) findViewById(R.id.rg_qiaoshu_type);
        rb_rl_left = (RadioButton) findViewById(R.id.rb_rl_left);
        rb_rl_right = (RadioButton) findViewById(R.id.rb_rl_right);
        rb_qs_left = (RadioButton) findViewById(R.id.rb_qs_left);
        rb_qs_right = (RadioButton) findViewById(R.id.rb_qs_right);

        // 载货质量
        et_weight = (EditText) findViewById(R.id.et_weight);
        // 车头
        iv_car_head = (SmartImageView) findViewById(R.id.iv_car_head);
        // 车尾
        iv_car_foot = (SmartImageView) findViewById(R.id.iv_car_foot);
        // 车身
        iv_car_body = (SmartImageView) findViewById(R.id.iv_car_body);
        // 保险
        iv_insurance_pic = (SmartImageView) findViewById(R.id.iv_insurance);


        iv_car_head.setOnClickListener(this);
        iv_car_foot.setOnClickListener(this);
        iv_car_body.setOnClickListener(this);

        iv_insurance_pic.setOnClickListener(this);

        // Radio selections write "10" or "20" into oilType and bridgeNum, which submmitInfo sends
        // unchanged.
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
        // 保险开始时间
        et_insurance_date = (EditText) findViewById(R.id.et_insurance_date);
        // 保险结束时间
        et_insurance_end = (EditText) findViewById(R.id.et_insurance_date_end);
        // 年检开始时间
        et_check_date = (EditText) findViewById(R.id.et_check_date);
        // 年检结束时间
        et_check_end = (EditText) findViewById(R.id.et_check_date_end);
        // Every date field opens its picker from both onClick and a focus listener, so the shared
        // timestamp keeps two pickers from opening within 1000 ms. The insurance and inspection
        // fields clear focus afterwards so a later tap can focus them again; the
        // et_driverlicense_* and et_idcard_* fields keep focus and rely on onClick for later taps.
        et_insurance_date.setOnClickListener(this);
        et_insurance_date.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideinput(et_insurance_date);
                    long newTime = Calendar.getInstance().getTimeInMillis();
                    if (newTime - lastEndtime2 >= 1000) {
                        lastEndtime2 = newTime;
                        DateTimePickDialogUtilYear dateTimePicKDialog1 = new DateTimePickDialogUtilYear(WriteIdentificationActivity.this, et_insurance_date.getText().toString());
                        dateTimePicKDialog1.dateTimePicKDialog(et_insurance_date);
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
                    hideinput(et_insurance_end);
                    long aNewTime2 = Calendar.getInstance().getTimeInMillis();
                    if (aNewTime2 - lastEndtime1 >= 1000) {
                        lastEndtime1 = aNewTime2;
                        DateTimePickDialogUtilYear dateTimePicKDialog1 = new DateTimePickDialogUtilYear(WriteIdentificationActivity.this, et_insurance_end.getText().toString());
                        dateTimePicKDialog1.dateTimePicKDialog(et_insurance_end);
                    }
                    et_insurance_end.clearFocus();
                }
            }
        });
        et_car_bottom = (EditText) findViewById(R.id.et_car_bottom);
        et_car_height = (EditText) findViewById(R.id.et_car_height);
        et_driverlicense_date = (EditText) findViewById(R.id.et_driverlicense_date);
        et_driverlicense_date.setOnClickListener(this);
        et_driverlicense_date.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideinput(et_driverlicense_date);
                    long newTime3 = Calendar.getInstance().getTimeInMillis();
                    if (newTime3 - lastStarttime3 >= 1000) {
                        lastStarttime3 = newTime3;
                        DateTimePickDialogUtilYear dateTimePicKDialog1 = new DateTimePickDialogUtilYear(WriteIdentificationActivity.this, et_driverlicense_date.getText().toString());
                        dateTimePicKDialog1.dateTimePicKDialog(et_driverlicense_date);
                    }
                }
            }

        });

        et_driverlicense_date_end = (EditText) findViewById(R.id.et_driverlicense_date_end);
        et_driverlicense_date_end.setOnClickListener(this);
        et_driverlicense_date_end.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideinput(et_driverlicense_date_end);
                    long newTime4 = Calendar.getInstance().getTimeInMillis();
                    if (newTime4 - lastEndtime3 >= 1000) {
                        lastEndtime3 = newTime4;
                        DateTimePickDialogUtilYear dateTimePicKDialog1 = new DateTimePickDialogUtilYear(WriteIdentificationActivity.this, et_driverlicense_date_end.getText().toString());
                        dateTimePicKDialog1.dateTimePicKDialog(et_driverlicense_date_end);
                    }
                }
            }
        });

        et_check_date.setOnClickListener(this);
        et_check_date.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideinput(et_check_date);
                    long newTime1 = Calendar.getInstance().getTimeInMillis();
                    if (newTime1 - lastStarttime1 >= 1000) {
                        lastStarttime1 = newTime1;
                        DateTimePickDialogUtilYear dateTimePicKDialog1 = new DateTimePickDialogUtilYear(WriteIdentificationActivity.this, et_check_date.getText().toString());
                        dateTimePicKDialog1.dateTimePicKDialog(et_check_date);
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
                    long newTime2 = Calendar.getInstance().getTimeInMillis();
                    if (newTime2 - lastStarttime2 >= 1000) {
                        lastStarttime2 = newTime2;
                        DateTimePickDialogUtilYear dateTimePicKDialog1 = new DateTimePickDialogUtilYear(WriteIdentificationActivity.this, et_check_end.getText().toString());
                        dateTimePicKDialog1.dateTimePicKDialog(et_check_end);
                    }
                    et_check_end.clearFocus();
                }
            }
        });
        // Markers iv_one to iv_ten are toggled by mHandlerPicture per slot type.
        iv_one = (ImageView) findViewById(R.id.iv_one);
        iv_two = (ImageView) findViewById(R.id.iv_two);
        iv_three = (ImageView) findViewById(R.id.iv_three);
        iv_four = (ImageView) findViewById(R.id.iv_four);
        iv_five = (ImageView) findViewById(R.id.iv_five);
        iv_six = (ImageView) findViewById(R.id.iv_six);
        iv_seven = (ImageView) findViewById(R.id.iv_seven);
        iv_eight = (ImageView) findViewById(R.id.iv_eight);
        iv_nine = (ImageView) findViewById(R.id.iv_nine);
        iv_ten = (ImageView) findViewById(R.id.iv_ten);
        iv_person_sign = (SmartImageView) findViewById(R.id.iv_person_sign);
        tv_write_sign = (TextView) findViewById(R.id.tv_write_sign);
        iv_person_sign.setOnClickListener(this);
        tv_write_sign.setOnClickListener(this);

        liner_suggestion = (LinearLayout) findViewById(R.id.liner_suggestion);
        tv_suggestion = (TextView) findViewById(R.id.tv_suggestion);

        // 查看签名大图的弹框
        dialog = new Dialog(this, R.style.Dialog);
        // The enlarged signature dialog uses dialog_big_pic, and tapping anywhere in its content
        // closes it.
        View view = View.inflate(this, R.layout.dialog_big_pic, null);
        dialog.setContentView(view);
        mImageView = (SmartImageView) view.findViewById(R.id.iv_big_img);
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // TYPE_NULL keeps the soft keyboard from editing these four fields, so their text is
        // changed through the picker.
        et_driverlicense_date.setInputType(InputType.TYPE_NULL);
        et_driverlicense_date_end.setInputType(InputType.TYPE_NULL);
        et_idcard_date = (EditText) findViewById(R.id.et_idcard_date);
        et_idcard_date_end = (EditText) findViewById(R.id.et_idcard_date_end);
        et_idcard_date.setInputType(InputType.TYPE_NULL);
        et_idcard_date_end.setInputType(InputType.TYPE_NULL);
        et_idcard_date.setOnClickListener(this);
        et_idcard_date.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideinput(et_idcard_date);
                    long newTime5 = Calendar.getInstance().getTimeInMillis();
                    if (newTime5 - lastStarttime4 >= 1000) {
                        lastStarttime4 = newTime5;
                        DateTimePickDialogUtilYear dateTimePicKDialog1 = new DateTimePickDialogUtilYear(WriteIdentificationActivity.this, et_idcard_date.getText().toString());
                        dateTimePicKDialog1.dateTimePicKDialog(et_idcard_date);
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
                    long newTime6 = Calendar.getInstance().getTimeInMillis();
                    if (newTime6 - lastEndtime4 >= 1000) {
                        lastEndtime4 = newTime6;
                        DateTimePickDialogUtilYear dateTimePicKDialog1 = new DateTimePickDialogUtilYear(WriteIdentificationActivity.this, et_idcard_date_end.getText().toString());
                        dateTimePicKDialog1.dateTimePicKDialog(et_idcard_date_end);
                    }
                }
            }
        });
        //从业资格证
        iv_work_pic = (SmartImageView) findViewById(R.id.iv_work_pic);
        //道路运输证
        iv_iv_transport_pic = (SmartImageView) findViewById(R.id.iv_transport_pic);
        iv_eleven = (ImageView) findViewById(R.id.iv_eleven);

        iv_twelve = (ImageView) findViewById(R.id.iv_eleven);

        // The two certificate slots route their taps through onClick like the other slots.
        iv_work_pic.setOnClickListener(this);
        iv_iv_transport_pic.setOnClickListener(this);

    }

    /**
     * Hides the soft keyboard for the window holding et, so it does not cover the picker.
     */
    private void hideinput(EditText et) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    /**
     * Tears down in order: close and drop the progress dialog, interrupt any live load, save or
     * upload thread, then remove pending messages from mHandler and mHandlerPicture so no queued
     * reply touches the closed screen.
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

    private void upLoadPhoto() {// 上传图片

        // Uses the same car number rule as the save click, since the upload URL carries the
        // number.
        if (mDataIdentification != null && mDataIdentification.getCarNumber() != null) {// 之前保存了车牌号
            carNumber = mDataIdentification.getCarNumber();
        } else {
            carNumber = et_car_number.getText().toString();
        }

        if (Tools.isNetworkConnected(WriteIdentificationActivity.this)) {
            // Only one upload is tracked, so an earlier one still alive is interrupted before the
            // new one starts.
            if (mThreadPicture != null && mThreadPicture.isAlive()) {
                mThreadPicture.interrupt();
                mThreadPicture = null;
            }

            // The URL combines the local path, the slot code in type and the car number. The
            // thread reports to mHandlerPicture, which dismisses the progress dialog on every
            // message.
            String httpUrl = Config.getInstance().TBUpAuthenticationImage(selectedImagePath, type, carNumber);

            mThreadPicture = new UpLoadThread(selectedImagePath, httpUrl, mHandlerPicture);
            mThreadPicture.start();
            showProgressDialog();
        } else {// 网络异常
            // Offline: code 4 shows the slot's marker and the no-network toast.
            mHandlerPicture.sendEmptyMessage(4);
        }

    }

    /**
     * The null checks cover the time after onDestroy has dropped the dialog.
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
     * Handles every picker result. A cancel returns before the switch, so nothing is previewed or
     * uploaded. Gallery, camera, CameraActivity and signature results preview the image and call
     * upLoadPhoto; the vehicle result reloads the record.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 点击取消按钮
        if (resultCode == RESULT_CANCELED) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        switch (requestCode) {
            /**
             * 图库选择照片
             */
            case IMAGE_REQUEST_CODE:

                // The gallery returns a content Uri. PicUtils.getPath turns it into a file path,
                // which is then compressed into a copy in the cache directory.
                selectedImagePath = PicUtils.getPath(data.getData(), this);
                try {
                    // Compression at quality 80 writes a new file in the cache directory, and that
                    // copy is what gets previewed and uploaded. If it throws
                    // FileNotFoundException, nothing is previewed or uploaded.
                    selectedImagePath = PicUtils.compressImage(selectedImagePath,
                            new File(getCacheDir(), System.currentTimeMillis() + ".jpg").getPath(), 80);
                    // The preview target is chosen by type, and all twelve photo codes have a
                    // branch here.
                    if ("XSZ".equals(type)) {
                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_card);
                    } else if ("JSZ".equals(type)) {
                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_driver_card);
                    } else if ("SFZZM".equals(type)) {
                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_person_card_one);
                    } else if ("SFZFM".equals(type)) {
                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_person_card_another);
                    } else if ("XSZFM".equals(type)) {
                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_card_back);
                    } else if ("JSZFM".equals(type)) {
                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_driver_card_back);
                    } else if ("CT".equals(type)) {
                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_head);
                    } else if ("CW".equals(type)) {
                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_foot);
                    } else if ("CS".equals(type)) {
                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_body);
                    } else if ("BX".equals(type)) {
                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_insurance_pic);
                    } else if ("CYZGZ".equals(type)) {
                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_work_pic);
                    } else if ("DLYSZ".equals(type)) {
                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_iv_transport_pic);
                    }
                    upLoadPhoto();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                break;
            /**
             * 相机拍照
             */
            case CAMERA_REQUEST_CODE:

                try {
                    // The camera wrote to the file init named from PIC_URL_TEMP and the slot
                    // suffix, so each branch must use the same suffix; the file is then compressed
                    // in place, with the same path as source and destination.
                    if ("XSZ".equals(type)) {
                        selectedImagePath = PIC_URL_TEMP + "10.jpg";
                        selectedImagePath = PicUtils.compressImage(selectedImagePath, selectedImagePath, 80);
                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_card);
                    } else if ("XSZFM".equals(type)) {
                        selectedImagePath = PIC_URL_TEMP + "20.jpg";
                        selectedImagePath = PicUtils.compressImage(selectedImagePath, selectedImagePath, 80);
                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_card_back);
                    } else if ("JSZ".equals(type)) {
                        selectedImagePath = PIC_URL_TEMP + "30.jpg";
                        selectedImagePath = PicUtils.compressImage(selectedImagePath, selectedImagePath, 80);
                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_driver_card);
                    } else if ("JSZFM".equals(type)) {
                        selectedImagePath = PIC_URL_TEMP + "40.jpg";
                        selectedImagePath = PicUtils.compressImage(selectedImagePath, selectedImagePath, 80);
                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_driver_card_back);
                    } else if ("SFZZM".equals(type)) {
                        selectedImagePath = PIC_URL_TEMP + "01.jpg";
                        selectedImagePath = PicUtils.compressImage(selectedImagePath, selectedImagePath, 80);
                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_person_card_one);
                    } else if ("SFZFM".equals(type)) {
                        selectedImagePath = PIC_URL_TEMP + "02.jpg";
                        selectedImagePath = PicUtils.compressImage(selectedImagePath, selectedImagePath, 80);
                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_person_card_another);
                    } else if ("CT".equals(type)) {
                        selectedImagePath = PIC_URL_TEMP + "03.jpg";
                        selectedImagePath = PicUtils.compressImage(selectedImagePath, selectedImagePath, 80);
                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_head);
                    } else if ("CW".equals(type)) {
                        selectedImagePath = PIC_URL_TEMP + "04.jpg";
                        selectedImagePath = PicUtils.compressImage(selectedImagePath, selectedImagePath, 80);
                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_foot);
                    } else if ("CS".equals(type)) {
                        selectedImagePath = PIC_URL_TEMP + "05.jpg";
                        selectedImagePath = PicUtils.compressImage(selectedImagePath, selectedImagePath, 80);
                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_car_body);
                    } else if ("BX".equals(type)) {
                        selectedImagePath = PIC_URL_TEMP + "06.jpg";
                        selectedImagePath = PicUtils.compressImage(selectedImagePath, selectedImagePath, 80);
                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_insurance_pic);
                    } else if ("CYZGZ".equals(type)) {
                        selectedImagePath = PIC_URL_TEMP + "07.jpg";
                        selectedImagePath = PicUtils.compressImage(selectedImagePath, selectedImagePath, 80);
                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_work_pic);
                    } else if ("DLYSZ".equals(type)) {
                        selectedImagePath = PIC_URL_TEMP + "08.jpg";
                        selectedImagePath = PicUtils.compressImage(selectedImagePath, selectedImagePath, 80);
                        Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_iv_transport_pic);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    break;
                }
                // The camera upload sits outside the try; the catch leaves the switch, so it is
                // skipped when compression threw.
                upLoadPhoto();
                break;

            case 1112:// 身份信息拍照
                // A CameraActivity result counts only when it carries a data intent. The file
                // prepared by takePhoto is compressed in place, shown in the matching ID slot and
                // uploaded.
                if (data != null) {
                    try {
                        selectedImagePath = PicUtils.compressImage(selectedImagePath, selectedImagePath, 80);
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
                break;
            case 600:// 签名
                if (data != null) {
                    // The signature path comes back in signpic and becomes both the preview and
                    // the upload path under type "QM", replacing the slot code left from any
                    // earlier photo tap.
                    signPic = data.getStringExtra("signpic");
                    selectedImagePath = signPic;
                    Log.d("UpLoadThread", signPic + "000000000000000");
                    Glide.with(this).load(signPic).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(iv_person_sign);
                    type = "QM";
                    upLoadPhoto();
                }
                break;
            case 700:// 更改车牌号
                // After a vehicle change, the new number is shown and stored, and the record is
                // reloaded so the form matches the new vehicle.
                String vehicleNum = data.getStringExtra("vehiclenum");
                tv_car_number.setText(vehicleNum);
                prefsUtils.setValue("com.brinevan.logistics.drivevechile", vehicleNum);
                getIdentification();
                break;

            default:
                break;
        }
        // The parent handler runs after the switch for every result that was not cancelled.
        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Runs the capture chosen by permission and type once permissions are in place. The ID card
     * sides go to takePhoto and return before the chooser is dismissed, because that path never
     * opened the chooser.
     */
    @Override
    public void init() {
        if ("1".equals(permission)) {// 相机拍摄
            if ("SFZZM".equals(type)) {
                takePhoto("IDCardFront");
                return;
            } else if ("SFZFM".equals(type)) {
                takePhoto("IDCardBack");
                return;
            } else {
                // Ordinary camera slots use the system capture intent with an output file whose
                // suffix must match the camera branch of onActivityResult: XSZ 10, XSZFM 20, JSZ
                // 30, JSZFM 40, CT 03, CW 04, CS 05, BX 06, CYZGZ 07, DLYSZ 08. A type with no
                // match falls back to PIC_PATH.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 拍照后照片的保存文件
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
                } else if (type.equals("CT")) {
                    file = new File(PIC_URL_TEMP + "03.jpg");
                } else if (type.equals("CW")) {
                    file = new File(PIC_URL_TEMP + "04.jpg");
                } else if (type.equals("CS")) {
                    file = new File(PIC_URL_TEMP + "05.jpg");
                } else if (type.equals("BX")) {
                    file = new File(PIC_URL_TEMP + "06.jpg");
                } else if (type.equals("CYZGZ")) {
                    file = new File(PIC_URL_TEMP + "07.jpg");
                } else if (type.equals("DLYSZ")) {
                    file = new File(PIC_URL_TEMP + "08.jpg");
                }
                // The parent directory is created so the camera app can write the file.
                file.getParentFile().mkdirs();
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.M) {//如果 API level 大于 23(Android 6.0) 时
                    //使用FileProvider
                    //参数三：包名.provider
                    Uri uriForFile = FileProvider.getUriForFile(WriteIdentificationActivity.this, getApplicationContext().getPackageName() + ".provider", file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                }

                startActivityForResult(intent, CAMERA_REQUEST_CODE);
            }
        } else if ("2".equals(permission)) {// 相册选择
            // The gallery pick is limited to images; its result arrives as IMAGE_REQUEST_CODE with
            // a content URI in data.
            Intent intentFromGallery = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
        }
        // The chooser is closed after the camera or gallery screen has been launched.
        diglogPhone.dismiss();
    }

    /**
     * Overrides the parent's hook and closes the chooser without launching anything.
     */
    @Override
    public void cancle() {
        diglogPhone.dismiss();
    }
}
