/*
 * Lets a driver attach a photo from the gallery or camera, optionally enter gross and tare
 * weights, and report a vehicle status step for an order. Tapping the submit view validates input
 * according to the status code from the launching intent, then usually uploads the photo on an
 * UpLoadThread whose reply reaches mHandler. A successful upload triggers submitStatus, which
 * sends the status update on a GetDataThread answered by mHandler_submit. Status "15" skips the
 * photo and goes through checkWork and mWorkHandler instead, and both successful paths send the
 * car-status broadcast and close the screen. The photo path, the weights captured at tap time and
 * the thread fields are shared across these steps.
 */
package com.brinevan.logistics.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.brinevan.logistics.data.BaseData;
import com.brinevan.logistics.data.XieHuoData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.net.UpLoadThread;
import com.brinevan.logistics.ui.GeneralDialogPhoto;
import com.brinevan.logistics.ui.TwoButtonDialog;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.PicUtils;
import com.brinevan.logistics.util.Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.math.BigDecimal;

/**
 * Extends CheckPermissionsActivity, whose inherited needPermissions array and checkPermissions
 * call gate the camera and gallery actions, and whose init and cancle hooks are overridden at the
 * end of the class.
 */
public class LoadActivityNew extends CheckPermissionsActivity implements View.OnClickListener {
    private static final String TAG = "LoadActivity";

    /**
     * Combining with true leaves the value equal to the global flag; it only gates the debug log
     * of the picked gallery path.
     */
    private static final boolean DEBUG = LogisticsSteel.GLOBAL_DEBUG & true;

    private TextView mTitle, mTVphoto, mTVbtn;

    private ImageView mShowPhoto;

    private LinearLayout mReLayout, mLinLay;

    private String mT_chn;

    private RelativeLayout mBack;

    private ProgressBar mProgressBar;

    private UpLoadThread mThread;

    /**
     * Stays empty until a gallery pick or camera capture returns, and the submit logic tests for
     * the empty string to decide whether a photo was chosen.
     */
    private String selectedImagePath = "";

    private EditText mEdit;

    /**
     * Request codes that let onActivityResult tell the gallery pick, the camera capture and the
     * thumbnail result apart.
     */
    private final static int IMAGE_REQUEST_CODE = 0x0;

    private final static int CAMERA_REQUEST_CODE = 0x1;

    private final static int RESULT_REQUEST_CODE = 0x2;

    /**
     * Built once when the class loads, so the timestamp in the name is fixed for the life of the
     * process and every camera capture writes to, and is read back from, this same file in the
     * public Pictures directory.
     */
    public static final String PIC_PATH = Environment.getExternalStoragePublicDirectory(Environment
                                                                                                .DIRECTORY_PICTURES)
                                          + File.separator + String.valueOf(System.currentTimeMillis()) + ".jpg";

    private ImageView upload_img;


    /**
     * Filled from the launching intent in initView and placed in every request URL; traceStatus
     * also decides which form and validation the screen uses.
     */
    private String loadingBillId = "", carId = "", orderId = "", traceStatus = "", special;

    private GetDataThread mDataThread;

    private LinearLayout liner_new_add_weight;

    private EditText et_all_weight, et_net_weight, et_car_weight;
    /**
     * Weight texts copied from the fields at the moment of the submit tap; the upload handler
     * later passes these, not the live field values, to submitStatus.
     */
    private String carweight1, allweight1 ,netweight1;
    /**
     * Overwritten from the intent in initView, so the initial space only matters before that; "10"
     * selects the additional-demand upload URL.
     */
    private String isAdditional = " ";
    /**
     * Copied from CarDetailActivity.isLosing on each submit tap; "1" makes all three weights
     * mandatory.
     */
    private String isLosing = "";
    /**
     * Records which chooser button was pressed, "1" for camera and "2" for gallery, so init knows
     * which intent to start.
     */
    private String permission = "";

    /**
     * Receives UpLoadThread results on the main thread: 6 is a finished upload with the server's
     * JSON text in obj, 7 a failure with its message, and 4 the offline case posted by
     * upLoadPhoto.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 6: // 上传文件成功
                    CommonMethod();
                    Gson mgson = new Gson();
                    String result = (String) msg.obj;
                    // For this special type the reply is also read as XieHuoData and the server's
                    // weights are written into the fields; the watchers recompute net as car and
                    // gross arrive, but net is written last, so it ends up holding the server's
                    // value.
                    if ("卸货完成".equals(special)) {
                        XieHuoData xiehuoData = mgson.fromJson(result, XieHuoData.class);
                        if (xiehuoData != null) {
                            String state = xiehuoData.getResult();
                            if ("true".equals(state)) {
                                if (xiehuoData != null) {
                                    et_car_weight.setText(xiehuoData.getCarWeight());
                                    et_all_weight.setText(xiehuoData.getAllWeight());
                                    et_net_weight.setText(xiehuoData.getNetWeight());
                                }
                            }
                        }
                    }
                    // Whatever the special type, the same reply is read as BaseData; only a result
                    // of "true" moves on to the status update, using the weights captured when
                    // submit was tapped.
                    BaseData mloadData = mgson.fromJson(result, BaseData.class);
                    String state = mloadData.getResult();
                    if ("true".equals(state)) {
                        submitStatus(carweight1, allweight1, netweight1);
                    } else {
                        Tools.showToast(LoadActivityNew.this, mloadData.getErrorstr());
                    }
                    break;
                case 7: // 上传文件失败
                    CommonMethod();
                    String errorresult = (String) msg.obj;
                    errorresult += "";
                    // The failure is shown in a one-button dialog that stays until dismissed, with
                    // the payload text appended to the message.
                    Tools.commonDialogOneBtn(LoadActivityNew.this, "提示", "上传失败！" + errorresult, "我知道了");
                    break;
                case 4: // 网络未连接
                    CommonMethod();
                    Tools.showToast(LoadActivityNew.this, getResources().getString(R.string.net_not_connected));
                    break;
            }
        }
    };

    /**
     * Back button handler; closes the screen without sending any result.
     */
    private void huoqu() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carstatus_new);
        initView();

    }

    /**
     * Binds the views, reads the intent extras, shows the weight block only for statuses other
     * than 15, 9 and 20, and wires two watchers that keep net weight equal to gross minus tare.
     */
    private void initView() {
        mBack = (RelativeLayout) findViewById(R.id.rlayout_back);
        mBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.tv_title_content);
        mTVphoto = (TextView) findViewById(R.id.text_xiehuo);
        mTVbtn = (TextView) findViewById(R.id.tv_view_upload);

        RelativeLayout phoneLayout = (RelativeLayout) findViewById(R.id.rlayout_phone);

        mLinLay = (LinearLayout) findViewById(R.id.layout_extra_all);
        mLinLay.setVisibility(View.GONE);
        mProgressBar = (ProgressBar) findViewById(R.id.jindutiao);
        upload_img = (ImageView) findViewById(R.id.upload_img);
        // 进度条dialog
        dismissProgressDialog();
        mEdit = (EditText) findViewById(R.id.edit_shuqu);
        mTVbtn.setOnClickListener(this);
        mT_chn = getIntent().getStringExtra("title");
        carId = getIntent().getStringExtra("carId");
        loadingBillId = getIntent().getStringExtra("loadingBillId");
        special = getIntent().getStringExtra("specialtype");
        orderId = getIntent().getStringExtra("orderId");
        isAdditional = getIntent().getStringExtra("isAdditional");
        traceStatus = getIntent().getStringExtra("carstate");
        mTitle.setText(mT_chn);
        liner_new_add_weight = (LinearLayout) findViewById(R.id.liner_new_add_weight);

        // Statuses 15, 9 and 20 never ask for weights, so the block is hidden; any other value,
        // including a missing extra, shows it.
        if ("15".equals(traceStatus) || "9".equals(traceStatus) || "20".equals(traceStatus)) {
            liner_new_add_weight.setVisibility(View.GONE);
        } else {
            liner_new_add_weight.setVisibility(View.VISIBLE);
        }

        et_all_weight = (EditText) findViewById(R.id.et_all_weight);
        et_net_weight = (EditText) findViewById(R.id.et_net_weight);
        et_car_weight = (EditText) findViewById(R.id.et_car_weight);

        // Gross watcher: gross "30" with tare "12.5" gives net "17.5", and with an empty tare,
        // counted as "0", gross "30" gives "30.0" because the difference is shown through
        // doubleValue.
        et_all_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();

                // Clearing gross clears net instead of leaving a stale result.
                if ("".equals(s)) {
                    et_net_weight.setText("");
                    return;
                }
                String car = "".equals(et_car_weight.getText().toString()) ? "0" : et_car_weight.getText().toString();
                // Text BigDecimal cannot parse, such as a lone ".", throws NumberFormatException
                // and the net field is cleared.
                try {
                    BigDecimal a = new BigDecimal(et_all_weight.getText().toString());
                    BigDecimal b = new BigDecimal(car);
                    et_net_weight.setText(a.subtract(b).doubleValue() + "");
                } catch (Exception e) {
                    et_net_weight.setText("");
                }
            }
        });
        // Tare watcher doing the mirror computation: without a gross there is nothing to subtract
        // from, so net is cleared, and an empty tare counts as zero.
        et_car_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                if ("".equals(et_all_weight.getText().toString())) {
                    et_net_weight.setText("");
                    return;
                }
                String car = "".equals(s) ? "0" : et_car_weight.getText().toString();
                try {
                    BigDecimal a = new BigDecimal(et_all_weight.getText().toString());
                    BigDecimal b = new BigDecimal(car);
                    et_net_weight.setText(a.subtract(b).doubleValue() + "");
                } catch (Exception e) {
                    et_net_weight.setText("");
                }
            }
        });
        phoneLayout.setOnClickListener(this);
        upload_img.setOnClickListener(this);
        mReLayout = (LinearLayout) findViewById(R.id.upload_layout);
        mReLayout.setOnClickListener(this);

        mShowPhoto = (ImageView) findViewById(R.id.upload_photo_img);
        mShowPhoto.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlayout_back:
                huoqu();
                break;
            case R.id.rlayout_phone:
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
                                                Uri.parse("tel:" + getResources().getString(R.string.service_tel)));
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(phoneIntent);
                break;
            case R.id.tv_view_upload:
                // Validation runs in a fixed order: status 15 first, then 9 and 20, then the
                // weight check and the photo requirement for every other status.
                isLosing = CarDetailActivity.isLosing;
                carweight1 = et_car_weight.getText().toString();
                allweight1 = et_all_weight.getText().toString();
                netweight1 = et_net_weight.getText().toString();

                // Status 15 needs no photo or weights and goes straight to checkWork.
                if ("15".equals(traceStatus)) {
                    checkWork(orderId);
                    return;
                }
                // For 9 and 20 the photo is optional: without one the status is submitted directly
                // with empty weights; with one it is uploaded first and the status follows from
                // the upload handler.
                if ("9".equals(traceStatus) || "20".equals(traceStatus)) {
                    if ("".equals(selectedImagePath)) {
                        submitStatus("", "", "");
                        return;
                    }
                    upLoadPhoto();
                    return;
                }
                // Weights are checked only when isLosing is "1"; net comes from the watchers, so a
                // gross of 10 with a tare of 12 yields "-2.0" and is refused here.
                if ("1".equals(isLosing)) {
                    if ("".equals(carweight1) || "".equals(allweight1) || "".equals(netweight1)) {
                        Tools.showToast(LoadActivityNew.this, "请输入重量！");
                        return;
                    }
                    if (Double.parseDouble(netweight1) < 0) {
                        Tools.showToast(LoadActivityNew.this, "毛重不可小于皮重！");
                        return;
                    }
                }
                // Every other status requires a photo before uploading.
                if ("".equals(selectedImagePath)) {
                    Tools.showToast(LoadActivityNew.this, "请上传照片");
                    return;
                }
                upLoadPhoto();
                break;
            case R.id.upload_img:
            case R.id.upload_photo_img:
                // Both the add-picture icon and the preview open the same chooser, kept in a field
                // so init can dismiss it.
                diglogPhone = new GeneralDialogPhoto(this, R.style.Theme_GeneralDialog);
                diglogPhone.show();
                diglogPhone.showFirstButton("手机相册", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Gallery needs only read access; the flag is set to "2" and init runs at
                        // once when checkPermissions returns true.
                        needPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                        boolean isNeedCheck = LoadActivityNew.this.checkPermissions(needPermissions);
                        permission = "2";
                        if (isNeedCheck) {
                            init();
                        }
                    }
                });
                diglogPhone.showSecondButton("相机拍照", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Camera needs camera access plus storage read and write, since the
                        // capture is written to PIC_PATH on external storage.
                        LoadActivityNew.this.needPermissions = new String[]{Manifest.permission.CAMERA,
                                Manifest.permission
                                        .WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                        boolean isNeedCheck = LoadActivityNew.this.checkPermissions(needPermissions);
                        permission = "1";
                        if (isNeedCheck) {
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
                break;
        }
    }

    /**
     * Sends the status update for this order on a GetDataThread reporting to mHandler_submit; the
     * weights go into the URL as given, so empty strings are sent when no weights apply.
     */
    private void submitStatus(String carweight, String allweight, String netweight) {
        if (Tools.isNetworkConnected(LoadActivityNew.this)) {
            if (mThread != null && mThread.isAlive()) {
                mThread.interrupt();
                mThread = null;
            }
            String urlstr;
            // Status 17 is reported to the server as 20; every other status is sent unchanged.
            if ("17".equals(traceStatus)) {
                urlstr = Config.getInstance().getURL_updateOrderTrace(loadingBillId, orderId, carId, "20",
                                                                      carweight, allweight, netweight);//17 => 20
            } else {
                urlstr = Config.getInstance().getURL_updateOrderTrace(loadingBillId, orderId, carId, traceStatus,
                                                                      carweight, allweight, netweight);
            }
            mDataThread = new GetDataThread(LoadActivityNew.this, mHandler_submit, urlstr, new BaseData());
            Log.i("test", "testHttpPost ... onResponse() response=" + urlstr);
            mDataThread.start();
            showProgressDialog();
        } else {
            // Offline, a message with what 4 is posted to mHandler_submit, whose default branch
            // shows the obj text as a toast.
            Message netMessage = Message.obtain();
            netMessage.what = 4;
            netMessage.obj = Constants.NET_NOT_CONNECTED;
            mHandler_submit.sendMessage(netMessage);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED is handled, and the request code decides where the
        // image comes from.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:// 选择照片
                    // PicUtils.getPath turns the picked content URI into a file path, which then
                    // feeds compressImage.
                    selectedImagePath = PicUtils.getPath(data.getData(), LoadActivityNew.this);
                    if (DEBUG) {
                        Log.d(TAG, "本地----选择的文件路径为 : " + selectedImagePath);
                    }
                    try {
                        // Compresses at quality 80 into a copy in the cache directory, leaving the
                        // gallery file as it was. If the file is missing, the path keeps the
                        // uncompressed location and no preview is shown.
                        selectedImagePath = PicUtils.compressImage(selectedImagePath,
                                new File(getCacheDir(), System.currentTimeMillis() + ".jpg").getPath(), 80);
                        // 显示图片
                        mReLayout.setVisibility(View.GONE);
                        mShowPhoto.setVisibility(View.VISIBLE);

                        Glide.with(LoadActivityNew.this)
                                .load(selectedImagePath)
                                .placeholder(R.drawable.icon_add_picture)
                                .error(R.drawable.icon_add_picture)
                                .into(mShowPhoto);
                        mShowPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
                    } catch (FileNotFoundException e) {
                    } catch (Throwable e) {
                        throw e;
                    }
                    break;
                case CAMERA_REQUEST_CODE:   //调用照相机返回图片文件
                    // The camera wrote into PIC_PATH through EXTRA_OUTPUT, so the returned intent
                    // is not read; the file is compressed in place at quality 80.
                    selectedImagePath = PIC_PATH;
                    try {
                        selectedImagePath = PicUtils.compressImage(selectedImagePath, selectedImagePath, 80);
                        // 显示图片
                        mReLayout.setVisibility(View.GONE);
                        mShowPhoto.setVisibility(View.VISIBLE);

                        // Memory and disk caching are turned off because every capture reuses the
                        // same path, so a cached decode would show the previous photo.
                        Glide.with(LoadActivityNew.this)
                                .load(selectedImagePath)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .placeholder(R.drawable.icon_add_picture)
                                .error(R.drawable.icon_add_picture)
                                .into(mShowPhoto);
                        mShowPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                // Thumbnail results are shown by getImageToView and do not change
                // selectedImagePath, so they are never uploaded.
                case RESULT_REQUEST_CODE: // 返回图片的缩略图
                    if (data != null) {
                        getImageToView(data);
                    }
                    break;
            }
        }
    }

    /**
     * Shows the bitmap carried in the "data" extra in the preview; an intent without extras
     * changes nothing.
     */
    private void getImageToView(Intent data) {

        Bundle extras = data.getExtras();

        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            BitmapDrawable drawable = new BitmapDrawable(photo);
            mShowPhoto.setImageDrawable(drawable);
            mShowPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    /**
     * Uploads selectedImagePath on a fresh UpLoadThread after interrupting any live one, so only
     * the latest upload reports to mHandler; offline it posts 4 to mHandler for a toast.
     */
    private void upLoadPhoto() {
        if (Tools.isNetworkConnected(LoadActivityNew.this)) {
            if (mThread != null && mThread.isAlive()) {
                mThread.interrupt();
                mThread = null;
            }
            String urlString = "";
            // Title "other" chooses the other-price URL carrying the text from mEdit; otherwise
            // isAdditional "10" chooses the additional-demand load URL and any other value the
            // plain load URL, both with the fixed "00" argument.
            if ("other".equals(mT_chn)) {
                urlString = Config.getInstance()
                                  .getURL_getSubmitOtherPrice(carId, orderId, mEdit.getText().toString(), "1");
            } else {
                if ("10".equals(isAdditional)) {       //追加需求
                    urlString = Config.getInstance().getURL_getSubmitLoad(loadingBillId, isAdditional, traceStatus,
                                                                          carId, orderId, "00");
                } else {
                    urlString = Config.getInstance()
                                      .getURL_getSubmitLoad1(loadingBillId, traceStatus, carId, orderId, "00");
                }
            }
            mThread = new UpLoadThread(selectedImagePath, urlString, mHandler);
            mThread.start();
            showProgressDialog();
        } else {
            mHandler.sendEmptyMessage(4);
        }
    }


    /**
     * The progress bar is the only progress indicator; visibility changes only when it differs, so
     * repeated calls do nothing extra.
     */
    private void showProgressDialog() {

        if (mProgressBar.getVisibility() == View.GONE) {
            mProgressBar.setVisibility(View.VISIBLE);

        }
    }

    private void dismissProgressDialog() {
        if (mProgressBar.getVisibility() == View.VISIBLE) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Run on each upload outcome and on destroy: hides the bar, then interrupts and drops the
     * upload thread so the next upload starts a new one.
     */
    private void CommonMethod() {
        dismissProgressDialog();
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonMethod();
    }


    /**
     * Receives GetDataThread results from submitStatus: 1001 carries a parsed BaseData, and on
     * "true" the screen toasts, broadcasts the car-status action and closes; 1002 and any other
     * code, including the offline 4, toast obj when present.
     */
    private Handler mHandler_submit = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:

                    dismissProgressDialog();
                    BaseData bdm = (BaseData) msg.obj;
                    if ("true".equals(bdm.getResult())) {
                        Tools.showToast(LoadActivityNew.this, "操作成功!");

                        Intent i = new Intent("com.brinevan.logistics.carstatus.broadcast");
                        sendBroadcast(i);
                        finish();
                    } else
                        Tools.showToast(LoadActivityNew.this, bdm.getErrorstr());
                    break;

                case 1002:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(LoadActivityNew.this, msg.obj.toString());
                    }
                    break;
                default:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(LoadActivityNew.this, msg.obj.toString());
                    }
            }
        }
    };


    /**
     * Shows a titled one-button dialog whose button only dismisses it; a null message shows
     * nothing.
     */
    public void commonDialogOneBtn(Context context, String tl, String meagess, String left) {
        if (meagess == null) {
            return;
        }
        TwoButtonDialog.Builder builder = new TwoButtonDialog.Builder(context);
        builder.setTitle(tl);
        builder.setMessage(meagess);
        builder.setPositiveButton(left,
                                  new DialogInterface.OnClickListener() {
                                      @Override
                                      public void onClick(DialogInterface dialog, int which) {
                                          dialog.dismiss();
                                      }
                                  });
        builder.create().show();
    }

    /**
     * Same message codes as mHandler_submit but serving checkWork; on success it closes before
     * sending the broadcast and shows no success toast.
     */
    private Handler mWorkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    dismissProgressDialog();
                    BaseData bdm = (BaseData) msg.obj;
                    if ("true".equals(bdm.getResult())) {
                        finish();
                        Intent i = new Intent("com.brinevan.logistics.carstatus.broadcast");
                        sendBroadcast(i);
                    } else
                        Tools.showToast(LoadActivityNew.this, bdm.getErrorstr());
                    break;
                case 1002:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(LoadActivityNew.this, msg.obj.toString());
                    }
                    break;
                default:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(LoadActivityNew.this, msg.obj.toString());
                    }
            }
        }
    };


    /**
     * Requests the work check for status 15 using the waybillId extra and the given order; a
     * still-running data thread is interrupted first.
     */
    private void checkWork(String orderId) {
        if (Tools.isNetworkConnected(LoadActivityNew.this)) {
            if (mDataThread != null && mDataThread.isRunning()) {
                mDataThread.interrupt();
            }
            showProgressDialog();
            String waybillId = this.getIntent().getStringExtra("waybillId");
            mDataThread = new GetDataThread(LoadActivityNew.this, mWorkHandler, Config.getInstance()
                                                                                      .getRequestWork(waybillId,
                                                                                                      orderId),
                                            new BaseData());
            mDataThread.start();
        } else {
            Message netMessage = Message.obtain();
            netMessage.what = 4;
            netMessage.obj = Constants.NET_NOT_CONNECTED;
            mWorkHandler.sendMessage(netMessage);
        }
    }

    /**
     * Chooser dialog created by the last picture tap; init dismisses it, so init relies on a tap
     * having created it first.
     */
    private GeneralDialogPhoto diglogPhone ;

    @Override
    public void init() {
        if ("1".equals(permission)) {
            Intent cameraIntent = new Intent(
                    android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

            File file = new File(PIC_PATH);
            // Creates the Pictures directory if needed so the camera app can write PIC_PATH.
            File fileDir = file.getParentFile();
            fileDir.mkdirs();
            Uri uri = Build.VERSION.SDK_INT > 23 && getApplicationInfo().
                    targetSdkVersion > 23 ?
                    FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file) :
                    Uri.fromFile(file);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
        } else if ("2".equals(permission)) {
            Intent intent = new Intent(Intent.ACTION_PICK,
                                       MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                  "image/*");
            startActivityForResult(intent, IMAGE_REQUEST_CODE);
            diglogPhone.dismiss();
        }
        // Dismisses the chooser after the camera branch as well; the gallery branch already
        // dismissed it above.
        diglogPhone.dismiss();
    }

    @Override
    public void cancle() {
        finish();
    }
}
