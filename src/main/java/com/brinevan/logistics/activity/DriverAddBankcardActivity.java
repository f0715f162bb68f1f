/*
 * Drives a form where a driver binds a bank card, optionally attaching front and back ID-card
 * photos and a captcha sent to the stored driver phone. Photos come from the gallery, the system
 * camera path or CameraActivity. Each is compressed, previewed and its path kept in paymentCidPic
 * or paymentCidBPic. On save, those paths and matching field names go with the form URL to an
 * UpLoadThread. Two Handlers receive thread results on the UI thread: mauthHandler for the captcha
 * request and mHandler for the save. The TimeCount countdown locks the captcha button for 60
 * seconds after each request.
 */
package com.brinevan.logistics.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.loopj.android.image.SmartImageView;
import com.brinevan.logistics.camera.CameraActivity;
import com.brinevan.logistics.data.GetCaptchaData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.net.UpLoadThread;
import com.brinevan.logistics.ui.DividerEditText;
import com.brinevan.logistics.ui.GeneralDialogPhoto;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.PicUtils;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加银行卡
 */

public class DriverAddBankcardActivity extends CheckPermissionsActivity implements View.OnClickListener,
        TextWatcher {
    /**
     * Request codes checked in onActivityResult; the bank list uses the literal 4 and the custom
     * camera uses CameraActivity.REQUEST_CODE, so these values must stay distinct from both.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;

    /**
     * Public pictures directory plus an app subfolder, evaluated once when the class loads.
     */
    private static final String PIC_PATH_HEAD = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            + "/dorvatra/";
    /**
     * Static path read by the CAMERA_REQUEST_CODE branch of onActivityResult; it is only read in
     * this class, so whatever writes it must do so before that result arrives.
     */
    public static String PIC_PATH = "";// 完整的获取拍照路径
    private GetDataThread mauthThread;
    private EditText et_cardholder, // 持卡人
            et_subbranch_bank,// 开户支行
            et_phone;// 开户手机号
    private TextView et_deposit_bank;// 开户银行
    private EditText et_cid, // 身份证;
            et_yanzm;// 验证码;
    private SmartImageView iv_cid, // 身份证正面
            iv_cid_back;//身份证反面
    private LinearLayout liner_picture, liner_bottom; //隐藏身份证布局,隐藏电话
    private LinearLayout layout_deposit_bank;// 开户银行选择
    private DividerEditText et_bank_cardId;// 银行卡号
    private Button bt_yzm;// 验证码
    private Button bt_save;//确定
    /**
     * url is reused for both the captcha and save requests; id holds the selected bank id sent
     * with the save, and phone is the stored driver phone used for the captcha and the save.
     */
    private String url, bankName, id, phone;
    private TimeCount time;
    private GetCaptchaData capdata = new GetCaptchaData();
    private GeneralDialogPhoto diglogPhone;
    /**
     * Set to "SFZ" for the front image or "SFZF" for the back before the photo dialog opens; every
     * result branch uses it to decide which preview and path field to fill.
     */
    private String type = "";
    private String selectedImagePath = "";
    /**
     * Local file paths of the compressed ID photos; an empty string means no photo was chosen for
     * that side.
     */
    private String paymentCidPic = "", paymentCidBPic = "";
    /**
     * picList and picName are parallel two-element lists rebuilt on each save: index 0 is the
     * front photo, index 1 the back.
     */
    private ArrayList<String> picList = new ArrayList<String>();
    private ArrayList<String> picName = new ArrayList<String>();
    private UpLoadThread mThread;
    private ProgressDialog mDialog;
    /**
     * Saved driver name; the phone and photo sections are only shown when the cardholder text
     * differs from it.
     */
    private String driverName = "";//用于判断上传照片
    /**
     * "1" means camera and "2" means gallery; init() reads it to decide which picker to launch.
     */
    private String permissionType = "";// 判断哪种加载方式


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_addcard);
        initView();
    }

    private void initView() {
        // 60 000 ms total with 1 000 ms ticks gives a one-minute lockout of the captcha button.
        time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
        ((RelativeLayout) this.findViewById(R.id.rlayout_back)).setOnClickListener(this);
        ((TextView) this.findViewById(R.id.tv_title_content)).setText("添加银行卡");
        ((RelativeLayout) this.findViewById(R.id.rlayout_phone))
                .setOnClickListener(this);

        layout_deposit_bank = (LinearLayout) findViewById(R.id.layout_deposit_bank);
        layout_deposit_bank.setOnClickListener(this);
        bt_save = (Button) findViewById(R.id.bt_save);// 保存
        bt_save.setOnClickListener(this);

        et_cardholder = (EditText) findViewById(R.id.et_cardholder);
        // An empty saved name means the photo and phone sections start visible, because an empty
        // cardholder field equals it only until the user types.
        driverName = PrefsUtils.getInstance().getValueFromKey("com.brinevan.driver.name.save");
        et_cardholder.setText(driverName);
        et_subbranch_bank = (EditText) findViewById(R.id.et_subbranch_bank);

        et_bank_cardId = (DividerEditText) findViewById(R.id.et_bank_cardId);
        et_bank_cardId.setText(getIntent().getStringExtra("bankNumber"));//获取的银行卡号

        et_deposit_bank = (TextView) findViewById(R.id.et_deposit_bank);
        // A non-empty bankId extra means the caller is editing a known bank, so its name is shown;
        // otherwise the bank field starts blank until BankListActivity returns one.
        id = getIntent().getStringExtra("bankId");
        if ((id != null) && !("").equals(id)) {
            et_deposit_bank.setText(getIntent().getStringExtra("bankName"));
        } else {
            et_deposit_bank.setText("");
        }
        et_yanzm = (EditText) findViewById(R.id.et_yanzm);

        bt_yzm = (Button) findViewById(R.id.bt_yzm);
        bt_yzm.setBackgroundResource(R.drawable.driver_shape_yanzm);
        bt_yzm.setTextColor(getResources().getColor(
                R.color.font_driver_blue));
        bt_yzm.setEnabled(true);

        // This stored phone, not the typed et_phone value, is where the captcha is sent.
        phone = PrefsUtils.getInstance().getValueFromKey(
                "com.brinevan.logistics.driverphone");
        bt_yzm.setOnClickListener(this);

        et_phone = (EditText) findViewById(R.id.et_phone);//开户手机号

        et_cid = (EditText) findViewById(R.id.et_cid);//身份证号
        iv_cid = (SmartImageView) findViewById(R.id.iv_cid);//身份证正面
        iv_cid_back = (SmartImageView) findViewById(R.id.iv_cid_back);//身份证反面
        iv_cid.setOnClickListener(this);
        iv_cid_back.setOnClickListener(this);

        // Both sections are toggled together so the extra identity data is only collected when the
        // cardholder differs from the registered driver.
        liner_bottom = (LinearLayout) findViewById(R.id.liner_bottom);
        liner_picture = (LinearLayout) findViewById(R.id.liner_picture);

        //判断是否保存了司机姓名 没有则显示手机号及添加照片控件
        if ("".equals(driverName)) {
            liner_bottom.setVisibility(View.VISIBLE);
            liner_picture.setVisibility(View.VISIBLE);
        } else {
            liner_bottom.setVisibility(View.GONE);
            liner_picture.setVisibility(View.GONE);
        }
        /**
         * 判断持卡人姓名是否和保存的司机姓名一致 一致则隐藏身份证照片及手机号
         */
        et_cardholder.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so typing a name that differs from driverName by one
                // character shows the sections, and restoring the exact name hides them again.
                String editText = s.toString();
                if (!editText.equals(driverName)) {
                    liner_bottom.setVisibility(View.VISIBLE);
                    liner_picture.setVisibility(View.VISIBLE);
                } else {
                    liner_bottom.setVisibility(View.GONE);
                    liner_picture.setVisibility(View.GONE);
                }
            }

        });
    }

    @Override
    public void afterTextChanged(Editable arg0) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /**
     * When the countdown is not running, enables or greys out the captcha button; while it runs,
     * TimeCount owns the button state.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!time.isOpen) {
            if (!"".equals(et_yanzm.getText())) {
                bt_yzm.setBackgroundResource(R.drawable.driver_shape_yanzm);
                bt_yzm.setTextColor(getResources().getColor(
                        R.color.font_driver_blue));
                bt_yzm.setEnabled(true);
            } else {
                bt_yzm.setBackgroundResource(R.drawable.shape_6);
                bt_yzm.setTextColor(getResources().getColor(
                        R.color.font_body));
                bt_yzm.setTextColor(getResources().getColor(R.color.font_grey_wheel));
                bt_yzm.setEnabled(false);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlayout_back:
                finish();
                break;
            case R.id.bt_save: // 保存
                String phoneNum = et_phone.getText().toString();
                String cidNum = et_cid.getText().toString();
                // Field names are filled per side so the upload pairs each path with its name; for
                // example, front only yields names ["paymentCidPic", ""] with paths [frontPath,
                // ""].
                if (!"".equals(paymentCidPic) && "".equals(paymentCidBPic)) {//身份证正面有照片，反面没有
                    picName.clear();
                    picName.add("paymentCidPic");
                    picName.add("");
                } else if (!"".equals(paymentCidBPic) && "".equals(paymentCidPic)) {//身份证反面有照片，正面没有
                    picName.clear();
                    picName.add("");
                    picName.add("paymentCidBPic");
                } else if (!"".equals(paymentCidBPic) && !"".equals(paymentCidPic)) {//身份证正面和反面都有照片
                    picName.clear();
                    picName.add("paymentCidPic");
                    picName.add("paymentCidBPic");
                } else if ("".equals(paymentCidPic) && "".equals(paymentCidBPic)) {//身份证正面和反面都没有照片
                    picName.clear();
                    picName.add("");
                    picName.add("");
                }

                // The paths are always added in front/back order, even when empty, to keep indexes
                // aligned with picName.
                picList.clear();
                picList.add(paymentCidPic);
                picList.add(paymentCidBPic);

                // Only cardholder, sub-branch and card number are required here; the bank,
                // captcha, phone and ID number may be empty.
                if (!("").equals(et_cardholder.getText().toString())//判断必须输入持卡人姓名
                        && !("").equals(et_subbranch_bank.getText().toString())
                        && !("").equals(et_bank_cardId.getText().toString())) {
                    // Spaces are stripped from the card number, so "1234 5678" is sent as
                    // "12345678"; the two picName entries name the photo fields that go with the
                    // upload.
                    url = Config.getInstance().editMyBankCardTwo(et_cardholder.getText().toString(), id,
                            et_subbranch_bank.getText().toString(), et_bank_cardId.getText().toString().replaceAll(" ", ""), "", "", "20", phone,
                            et_yanzm.getText().toString(), phoneNum, cidNum, picName.get(0), picName.get(1));
                    LoadData(url);
                } else {
                    Tools.showToast(DriverAddBankcardActivity.this, "请完善您的银行卡信息！");
                }
                break;
            case R.id.bt_yzm://获取验证码
                Log.i("DriverAddBankcard", "验证码");
                // The timer starts before the request; if there is no network, loadgetCaptchaData
                // cancels it again.
                time.start();
                url = Config.getInstance().getURL_getCaptcha(phone, "10", et_yanzm.getText().toString(), "");
                loadgetCaptchaData(url);
                break;
            case R.id.iv_cid:
                type = "SFZ";
                //相册
                showDialog();
                break;
            case R.id.iv_cid_back:
                type = "SFZF";
                //相册
                showDialog();
                break;
            case R.id.rlayout_phone:
                // Opens the dialer with a fixed number rather than calling directly, so no call
                // permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000123456"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.layout_deposit_bank://开户银行
                Intent bankintent = new Intent(this, BankListActivity.class);
                // Request code 4 is matched in onActivityResult to read back the chosen bank's
                // "bankName" and "id".
                startActivityForResult(bankintent, 4);
                break;
            default:
                break;
        }
    }

    /**
     * 弹出相册/相机/退出
     */
    private void showDialog() {
        // A new dialog is created on each tap; init() and cancle() dismiss whichever instance is
        // current.
        diglogPhone = new GeneralDialogPhoto(this, R.style.Theme_GeneralDialog);
        diglogPhone.show();
        diglogPhone.showFirstButton("手机相册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gallery needs only read access; if checkPermissions returns true, init() runs at
                // once with permissionType "2".
                needPermissions = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                };
                boolean isNeedPerMissions = checkPermissions(needPermissions);
                permissionType = "2";
                if (isNeedPerMissions) {
                    init();
                }
            }
        });
        diglogPhone.showSecondButton("相机拍照", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera capture needs the camera plus storage read and write access before init()
                // may launch it.
                needPermissions = new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                };
                boolean isNeedPerMissions = checkPermissions(needPermissions);
                permissionType = "1";
                if (isNeedPerMissions) {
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
     * 获取验证码网络请求
     *
     * @param requestUrl
     */
    protected void loadgetCaptchaData(String requestUrl) {
        if (Tools.isNetworkConnected(DriverAddBankcardActivity.this)) {
            // A running previous captcha thread is interrupted and replaced, so only the newest
            // request's thread is kept.
            if (mauthThread != null && mauthThread.isRunning()) {
                mauthThread.interrupt();
                mauthThread = null;
            }
            mauthThread = new GetDataThread(DriverAddBankcardActivity.this,
                    mauthHandler, requestUrl, capdata);
            mauthThread.start();
        } else {
            // Stops the lockout because no request was sent, then reports the missing network
            // through the same handler as other results.
            time.cancel();
            mauthHandler.sendEmptyMessage(4);
        }
    }

    private Handler mauthHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The thread's parsed captcha object replaces capdata; no UI changes on success
                // because the countdown is already running.
                case 1001:// 请求返回的数据
                    capdata = (GetCaptchaData) msg.obj;
                    break;
                case 4:// 网络未连接
                    Tools.showToast(DriverAddBankcardActivity.this, getResources()
                            .getString(R.string.net_not_connected));
                    break;
                case 1002:// 服务器报错，重置验证码按钮
                    // cancel() does not trigger onFinish, so the button is reset here by hand and
                    // isOpen cleared to let onTextChanged manage it again.
                    time.cancel();
                    time.isOpen = false;
                    bt_yzm.setBackgroundResource(R.drawable.driver_shape_yanzm);
                    bt_yzm.setTextColor(getResources().getColor(
                            R.color.font_driver_blue));
                    bt_yzm.setText("获取验证码");
                    bt_yzm.setClickable(true);
                    if (msg.obj != null) {
                        Tools.showToast(DriverAddBankcardActivity.this, msg.obj
                                .toString());
                    }
                    break;
                default:
                    if (msg.obj != null) {
                        Tools.showToast(DriverAddBankcardActivity.this, msg.obj
                                .toString());
                    }
                    break;
            }
        }

        ;
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 0 is the canceled result, so nothing is read from data or updated.
        if (resultCode == 0) {
            return;
        }
        switch (requestCode) {
            case IMAGE_REQUEST_CODE://相册

                // The content URI is resolved to a file path before compressing.
                selectedImagePath = PicUtils.getPath(data.getData(), this);
                Bitmap headBitmap;
                try {
                    // The picked file is compressed into a cache copy, and the copy's path stored
                    // below is the one handed to the upload.
                    String sourcePath = selectedImagePath;
                    // The cache name uses the current time in milliseconds, so each pick gets a
                    // new file rather than overwriting the previous one.
                    selectedImagePath = new File(getCacheDir(), System.currentTimeMillis() + ".jpg").getPath();
                    headBitmap = PicUtils.compressImageTake(sourcePath, selectedImagePath, 80);
                    if ("SFZ".equals(type)) {
                        iv_cid.setImageBitmap(headBitmap);
                        paymentCidPic = selectedImagePath;
                    } else if ("SFZF".equals(type)) {
                        paymentCidBPic = selectedImagePath;
                        iv_cid_back.setImageBitmap(headBitmap);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            case CAMERA_REQUEST_CODE://相机
                // The camera result reads the shared static path, not the intent, and compresses
                // that file in place.
                selectedImagePath = PIC_PATH;// 获取的路径
                // 获取SD卡中的图片
                Bitmap headBitmaps;
                try {
                    // Source and destination are the same path, so the captured file is
                    // overwritten by its compressed version before upload.
                    headBitmaps = PicUtils.compressImageTake(selectedImagePath, selectedImagePath, 80);
                    if ("SFZ".equals(type)) {
                        iv_cid.setImageBitmap(headBitmaps);
                        paymentCidPic = selectedImagePath;
                    } else if ("SFZF".equals(type)) {
                        iv_cid_back.setImageBitmap(headBitmaps);
                        paymentCidBPic = selectedImagePath;
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            /**
             * 开户银行动态获取
             */
            case 4:
                // Both the shown bank name and the id sent on save are replaced from the bank list
                // result.
                if (data != null) {
                    bankName = data.getStringExtra("bankName");
                    id = data.getStringExtra("id");
                    et_deposit_bank.setText(bankName);
                }
                break;
            case CameraActivity.REQUEST_CODE:// 自定义相机返回
                if (data != null) {
                    // CameraActivity returns the saved file path in the "result" extra; an empty
                    // or missing path leaves the photos unchanged.
                    String filePath = data.getStringExtra("result");
                    if (!TextUtils.isEmpty(filePath)) {
                        selectedImagePath = filePath;
                        try {
                            Bitmap b = PicUtils.compressImageTake(selectedImagePath, selectedImagePath, 80);
                            if ("SFZ".equals(type)) {
                                iv_cid.setImageBitmap(b);
                                paymentCidPic = selectedImagePath;
                            } else if ("SFZF".equals(type)) {
                                iv_cid_back.setImageBitmap(b);
                                paymentCidBPic = selectedImagePath;
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }

                break;
        }
    }

    /**
     * 提交银行卡信息及身份证照片
     *
     * @param requestUrl
     */
    private void LoadData(String requestUrl) {
        if (Tools.isNetworkConnected(DriverAddBankcardActivity.this)) {
            // Any live upload thread is interrupted before a new one starts, so a second tap on
            // save replaces the first upload.
            if (mThread != null) {
                if (mThread.isAlive()) {
                    mThread.interrupt();
                    mThread = null;
                }
            }
            mThread = new UpLoadThread(picList, picName, requestUrl, mHandler);
            mThread.start();
            showProgressDialog();
        } else {
            // Offline, message 4 carries the text and falls into mHandler's default branch, which
            // shows it as a toast.
            mHandler.obtainMessage(4, getResources().getString(R.string.net_not_connected)).sendToTarget();
        }
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 6://返回的数据
                    dismissProgressDialog();
                    // Message 6 carries the raw response body; a body that is not valid JSON is
                    // only logged and the screen stays open.
                    String result = msg.obj.toString();
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        // Success is the string "true" in the "result" field; a broadcast tells
                        // listeners to refresh the card list before this screen closes.
                        if ("true".equals(jsonObj.getString("result"))) {
                            Tools.showToast(DriverAddBankcardActivity.this, "操作成功");
                            sendBroadcast(new Intent("com.brinevan.logistics.broadcast.bankcard.refresh"));
                            finish();
                        } else {
                            String errorstr = jsonObj.getString("errorstr");
                            Tools.showToast(DriverAddBankcardActivity.this, errorstr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 7://返回的错误数据
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(DriverAddBankcardActivity.this, "保存失败"
                                + (String) msg.obj);
                    }
                    break;
                // A direct success signal from the thread also broadcasts the refresh and closes
                // the screen, without parsing JSON.
                case 1001://成功
                    dismissProgressDialog();
                    sendBroadcast(new Intent("com.brinevan.logistics.broadcast.bankcard.refresh"));
                    Tools.showToast(DriverAddBankcardActivity.this, "恭喜您，绑定银行卡成功！");
                    finish();
                    break;
                case 1002://服务器错误数据
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(DriverAddBankcardActivity.this, msg.obj
                                .toString());
                    }
                    break;
                default:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(DriverAddBankcardActivity.this, msg.obj
                                .toString());
                    }
                    break;
            }
        }

        ;
    };

    /**
     * Drives the captcha button label; isOpen is true between the first tick and onFinish, and
     * onTextChanged checks it.
     */
    private class TimeCount extends CountDownTimer {
        public Boolean isOpen = false;

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            bt_yzm.setBackgroundResource(R.drawable.driver_shape_yanzm);
            bt_yzm.setTextColor(getResources().getColor(
                    R.color.font_driver_blue));
            bt_yzm.setText("获取验证码");
            bt_yzm.setClickable(true);
            isOpen = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            bt_yzm.setClickable(false);
            bt_yzm.setBackgroundResource(R.drawable.shape_2_lh);
            bt_yzm.setTextColor(getResources().getColor(R.color.deep_grey));
            // Integer division shows whole seconds, so 45 300 ms remaining displays as 45.
            bt_yzm.setText(millisUntilFinished / 1000 + "秒后重新获取");
            isOpen = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks so the timer no longer updates the button after the activity is
        // destroyed.
        time.cancel();
    }

    private void showProgressDialog() {
        // The progress dialog is created once and reused for later saves.
        if (mDialog == null) {
            mDialog = Tools.createProgressDialog(this);
        }
        mDialog.show();
    }

    private void dismissProgressDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void init() {
        // For the camera, type picks the photoType argument: 1 for the front image, 2 for the
        // back; any other type launches nothing.
        if ("1".equals(permissionType)) {
            //相机
            if ("SFZ".equals(type)) {
                takePhoto(1);
            } else if ("SFZF".equals(type)) {
                takePhoto(2);
            }
        } else if ("2".equals(permissionType)) {
            //相册
            Intent intent1 = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent1.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent1, IMAGE_REQUEST_CODE);
        }
        // The chooser dialog is dismissed after either picker starts, so init() must only run
        // after showDialog has created it.
        diglogPhone.dismiss();
    }

    private void takePhoto(int photoType) {
        // Results from this launch come back in onActivityResult under
        // CameraActivity.REQUEST_CODE.
        CameraActivity.navToCamera(this, photoType);
    }

    @Override
    public void cancle() {
        // Closes the current chooser dialog without starting a picker.
        diglogPhone.dismiss();
    }


}
