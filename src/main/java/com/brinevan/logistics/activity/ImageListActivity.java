/*
 * Shows a grid of photos passed in by the caller, lets the user add photos from the gallery or the
 * camera, and submits the changes. Intent extras read in initView set the mode: isshow "1" makes
 * the screen view-only, special "1" hands the lists back to the caller instead of uploading, and
 * type and addType choose which server URL upLoadPhoto builds. New photos are compressed into
 * files whose paths are added to both imgAddList and imArrayList. imgdelList is only read here and
 * is shared with the grid adapter. Uploads run on UpLoadThread or GetDataThread, and both report
 * back through mHandler, which stops the workers and shows the result.
 */
package com.brinevan.logistics.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.adapter.ImageListGridAdapter;
import com.brinevan.logistics.adapter.ImageListGridAdapterShow;
import com.brinevan.logistics.data.ThInfoData;
import com.brinevan.logistics.data.ThInfoData.ImageData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.net.UpLoadThread;
import com.brinevan.logistics.ui.GeneralDialogPhoto;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.PicUtils;
import com.brinevan.logistics.util.Tools;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 图片列表
 */
public class ImageListActivity extends CheckPermissionsActivity implements
        View.OnClickListener {
    
    /**
     * Path of the photo being added. init sets it before the camera starts, because the camera
     * result carries no path and the CAMERA_REQUEST_CODE branch of onActivityResult reads it back
     * from here.
     */
    private String selectedImagePath = "";
    
    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera capture.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    
    private static final int CAMERA_REQUEST_CODE = 1;
    
    private static final int RESULT_REQUEST_CODE = 2;
    
    /**
     * Public Pictures directory as a string; init writes camera captures here under a timestamped
     * name.
     */
    public static final String PIC_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            + "";
    
    public static final String PIC_BD = Environment.getExternalStorageDirectory()
            + "";
    
    private GridView imagelistGridView;
    
    private ImageListGridAdapter gridAdapter;
    
    private ImageListGridAdapterShow gridAdapterShow;
    
    /**
     * Every photo shown in the grid, both the ones passed in and the ones added on this screen.
     * Newly added entries are built with "1" as their second argument.
     */
    private ArrayList<ImageData> imArrayList;
    
    // 新增
    private ArrayList<String> imgAddList;
    
    // 删除
    private ArrayList<ImageData> imgdelList;
    
    private TextView tv_title_content;
    
    private ImageView iv_title_left;
    
    private TextView tv_submitTextView;// 提交
    
    private TextView tv_outoback;
    
    private GeneralDialogPhoto diglogPhone;// 对话框
    
    // 判断是否是从这个里面传递过来的
    private String special = "";
    
    /**
     * The "type" extra. initView uses it to choose the hint text, and upLoadPhoto reads the same
     * extra again from the intent to choose the URL.
     */
    private String typeOrder;
    
    // 如果是1的话拍照去掉上传
    private String isshow = "";
    
    private String waybillId;// 运单id
    
    private String loadingBilldId;// 提货单id
    
    private String addType = "";// 是否是添加返单图片
    
    private String uploaded_file;// 提交照片标识
    
    private UpLoadThread mUpThread;
    
    private GetDataThread mDataThread;
    
    private ProgressDialog mDialog;
    
    /**
     * Batch id from the intent, passed to submitFandanInfo only when addType is "2".
     */
    private String uploadBatchId = "";// 批次id
    
    /**
     * Tells init which source to open once permissions pass: "1" opens the camera and "2" opens
     * the gallery.
     */
    private String permissionType = "";// 权限申请
    
    /**
     * The handler is created on the main thread, so every case below runs on the UI thread. Each
     * case first calls CommonMethod to close the progress dialog and drop the worker threads.
     * Going by the dialogs, codes 6 and 7 report the upload result, 1001 and 1002 report the
     * delete result, and 4 means there is no network; the failure cases add msg.obj to the message
     * as a String.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 6:
                    CommonMethod();
                    Tools.commonDialogOneBtn(ImageListActivity.this,
                            "提示",
                            "上传成功！",
                            "我知道了",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                    // Closes the screen only after the user confirms success. On
                                    // failure the screen stays open so the user can try again.
                                    finish();
                                }
                            });
                    break;
                case 7:
                    CommonMethod();
                    Tools.commonDialogOneBtn(ImageListActivity.this,
                            "提示",
                            "上传失败！" + (String) msg.obj,
                            "我知道了");
                    
                    break;
                case 4:
                    CommonMethod();
                    Tools.showToast(ImageListActivity.this,
                            getResources().getString(R.string.net_not_connected));
                    break;
                case 1001:
                    CommonMethod();
                    Tools.commonDialogOneBtn(ImageListActivity.this,
                            "提示",
                            "删除成功！",
                            "我知道了",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    // 发送广播刷新列表
                                    Intent intent = new Intent();
                                    intent.setAction("com.brinevan.logistics.carstatus.broadcast");
                                    sendBroadcast(intent);
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                    break;
                case 1002:
                    CommonMethod();
                    Tools.commonDialogOneBtn(ImageListActivity.this,
                            "提示",
                            "删除失败！" + (String) msg.obj,
                            "我知道了");
                    break;
            }
        };
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imglist);
        initView();
    }
    
    private void initView() {
        imagelistGridView = (GridView) findViewById(R.id.gv_imagelist);
        tv_title_content = (TextView) findViewById(R.id.tv_title_content);
        iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
        tv_submitTextView = (TextView) findViewById(R.id.tv_submit);
        
        RelativeLayout rlayout_phone = (RelativeLayout) findViewById(R.id.rlayout_phone);
        rlayout_phone.setOnClickListener(this);
        tv_outoback = (TextView) findViewById(R.id.tv_outoback);
        
        typeOrder = getIntent().getStringExtra("type");
        
        isshow = getIntent().getStringExtra("isshow");
        
        uploadBatchId = getIntent().getStringExtra("uploadBatchId");
        // Chooses the hint under the grid. "返单" gets the return-receipt prompt, while "新增图片" and
        // "任务进度" hide the hint. Any other type, including a missing extra, gets the outbound-fee
        // prompt.
        if ("返单".equals(typeOrder)) {
            tv_outoback.setText("请提供返单的真实单据照片");
        }
        else if ("新增图片".equals(typeOrder) || "任务进度".equals(typeOrder)) {
            tv_outoback.setVisibility(View.GONE);
        }
        else {
            tv_outoback.setText("请提供出库费的真实单据照片");
        }
        // View-only mode: the submit button is hidden, and the item listener below ignores taps on
        // the add tile.
        if (null != isshow && "1".equals(isshow)) {
            tv_title_content.setText("费用照片");
            tv_submitTextView.setVisibility(View.GONE);
        }
        else {
            tv_submitTextView.setVisibility(View.VISIBLE);
            tv_title_content.setText("添加照片");
        }
        
        imArrayList = new ArrayList<ImageData>();
        imgAddList = new ArrayList<String>();
        imgdelList = new ArrayList<ImageData>();
        
        // The caller's list replaces the empty one created just above. The gallery and camera
        // handlers add to this list, so the caller has to pass the "ImageList" extra. The adapters
        // get the same list objects the activity changes, so notifyDataSetChanged is enough to
        // show a newly added photo.
        imArrayList = (ArrayList<ImageData>) getIntent().getSerializableExtra("ImageList");
        
        // Only one adapter is ever created. gridAdapter is null in view-only mode, but adding
        // photos cannot be started in that mode.
        if (null != isshow && "1".equals(isshow)) {
            gridAdapterShow = new ImageListGridAdapterShow(
                    ImageListActivity.this,
                    imArrayList,
                    imgAddList,
                    imgdelList);
            imagelistGridView.setAdapter(gridAdapterShow);
        }
        else {
            gridAdapter = new ImageListGridAdapter(ImageListActivity.this,
                    imArrayList,
                    imgAddList,
                    imgdelList);
            imagelistGridView.setAdapter(gridAdapter);
        }
        
        special = getIntent().getStringExtra("special");
        
        waybillId = getIntent().getStringExtra("waybillId");
        loadingBilldId = getIntent().getStringExtra("loadingBilldId");
        uploaded_file = getIntent().getStringExtra("uploaded_file");
        addType = getIntent().getStringExtra("addType");
        
        imagelistGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Position 0 is the add tile, and the photos follow it. Tapping position 3, for
                // example, opens PhotoActivity at index 2 of imArrayList.
                if (position == 0) {
                    if (null == isshow || !isshow.equals("1")) {
                        showNewDialog();
                    }
                }
                else {
                    Intent i = new Intent(ImageListActivity.this,
                            PhotoActivity.class);
                    i.putExtra("imageList", imArrayList);
                    i.putExtra("index", position - 1);
                    i.putExtra("title", "查看图片");
                    i.putExtra("isshow", isshow);
                    startActivity(i);
                }
            }
        });
        
        // 点击监听
        iv_title_left.setOnClickListener(this);
        tv_submitTextView.setOnClickListener(this);
    }
    
    /**
     * A new dialog is built on every tap of the add tile. The field keeps the latest one so that
     * init and the cancel button can dismiss it.
     */
    private void showNewDialog() {
        diglogPhone = new GeneralDialogPhoto(this, R.style.Theme_GeneralDialog);
        diglogPhone.show();
        diglogPhone.showFirstButton("手机相册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                // The gallery needs only read access. permissionType is read by init, so it has to
                // be set before init runs; here it is set before the direct call that follows a
                // successful check.
                needPermissions = new String[] {
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };
                boolean mPermissionType = checkPermissions(needPermissions);
                permissionType = "2";
                if (mPermissionType) {
                    init();
                }
            }
        });
        diglogPhone.showSecondButton("相机拍照", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                // The camera needs camera access and also storage write access, because the
                // capture is saved under the public Pictures directory.
                needPermissions = new String[] {
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };
                boolean mPermissionType = checkPermissions(needPermissions);
                permissionType = "1";
                if (mPermissionType) {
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
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture is ignored, so selectedImagePath may still hold an unused
        // path until the next add.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    // PicUtils.getPath resolves the picked content URI to a file path used as the
                    // compression source. The target is a new cache file named with the current
                    // milliseconds, so repeated picks do not overwrite each other.
                    String sourcePath = PicUtils.getPath(data.getData(), this);
                    selectedImagePath = new File(getCacheDir(), "gallery_"
                            + System.currentTimeMillis() + ".jpg").getAbsolutePath();
                    // The new entry is added and the grid refreshed before the copy is written.
                    imgAddList.add(selectedImagePath);
                    imArrayList.add(new ImageData(selectedImagePath, "1"));
                    gridAdapter.notifyDataSetChanged();
                    
                    ParcelFileDescriptor parcelFileDescriptor = null;
                    try {
                        parcelFileDescriptor = getContentResolver().openFileDescriptor(
                                data.getData(),
                                "r");
                        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                        
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inJustDecodeBounds = true;
                        BitmapFactory.decodeFileDescriptor(fileDescriptor,
                                null,
                                opts);
                        // Halves both sides until both are under 1024, doubling the sample size
                        // each time. For example, 4000x3000 becomes 2000x1500, then 1000x750, so
                        // inSampleSize ends at 4; an image already under 1024 on both sides keeps
                        // 1.
                        int width = opts.outWidth;
                        int height = opts.outHeight;
                        int inSampleSize = 1;
                        while (width >= 1024 || height >= 1024) {
                            width /= 2;
                            height /= 2;
                            inSampleSize *= 2;
                        }
                        BitmapFactory.Options opts2 = new BitmapFactory.Options();
                        opts2.inSampleSize = inSampleSize;
                        BitmapFactory.decodeFileDescriptor(fileDescriptor,
                                null,
                                opts2);
                        
                        // The picked file is the source and a cache copy is the target, quality 80.
                        PicUtils.compressImage(sourcePath,
                                selectedImagePath,
                                80);
                    }
                    catch (FileNotFoundException e) {
                        // If the URI cannot be opened, the method returns early, but the finally
                        // block still closes any descriptor that was opened.
                        return;
                    }
                    finally {
                        if (parcelFileDescriptor != null) {
                            try {
                                parcelFileDescriptor.close();
                            }
                            catch (IOException e) {
                            }
                        }
                    }
                    break;
                case CAMERA_REQUEST_CODE:
                    try {
                        // The capture is compressed in place, with the same path as source and
                        // target. It is added to the lists only if compression does not throw, so
                        // a failed capture is not shown in the grid.
                        PicUtils.compressImage(selectedImagePath,
                                selectedImagePath,
                                80);
                        
                        imgAddList.add(selectedImagePath);
                        imArrayList.add(new ImageData(selectedImagePath, "1"));
                        // 刷新GridView
                        gridAdapter.notifyDataSetChanged();
                    }
                    catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_title_left:// 返回
                finish();
                break;
            case R.id.tv_submit:// 提交
                try {
                    // With special "1" nothing is sent to the server. picShow hands the lists back
                    // to the caller and the screen closes. Otherwise upLoadPhoto does the upload,
                    // and the encoding exception from URL-encoding is caught here.
                    if (null != special && "1".equals(special)) {
                        picShow();
                        finish();
                    }
                    else {
                        upLoadPhoto();
                    }
                    
                }
                catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rlayout_phone:// 电话
                // ACTION_DIAL only opens the dialer with the service number filled in and does not
                // place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                        + getResources().getString(R.string.service_tel)));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }
    
    /**
     * 提交的照片
     */
    private void picShow() {
        // Result code 200 carries both the full list and the list of added paths, so the caller
        // can tell new photos from existing ones.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("ImageListAll", imArrayList);
        resultIntent.putExtra("ImageListAdd", imgAddList);
        setResult(200, resultIntent);
    }
    
    /**
     * 提交照片
     * 
     * @throws UnsupportedEncodingException
     */
    private void upLoadPhoto() throws UnsupportedEncodingException {
        // 上传地址
        String upIdourl = "";
        // Without a network connection, the method sends code 4 to the handler and starts no
        // thread.
        if (Tools.isNetworkConnected(this)) {
            int delSize = imgdelList.size();
            if (delSize > 0) {
                // 编码
                StringBuffer filepathPrams = new StringBuffer();
                // Builds a JSON array with one object per deleted image, for example
                // [{"fileId":"a","filepath":"p"},{"fileId":"b","filepath":"q"}]. Each object is
                // followed by a comma, so the last comma is always the trailing one, and it is
                // removed before the closing bracket. The whole string is then URL-encoded as
                // UTF-8 so it can travel inside the URL.
                filepathPrams.append("[");
                for (ImageData imData : imgdelList) {
                    filepathPrams.append("{\"fileId\":\"")
                            .append(imData.getFileId())
                            .append("\",\"filepath\":\"")
                            .append(imData.getFilepath())
                            .append("\"},");
                }
                filepathPrams.replace(filepathPrams.lastIndexOf(","),
                        filepathPrams.lastIndexOf(",") + 1,
                        "");
                filepathPrams.append("]");
                String filepath = URLEncoder.encode(filepathPrams.toString(),
                        "UTF-8");
                // URL choice by type: "gr" uses the enterprise-certificate URL; "新增图片" uses
                // submitFandanInfo when addType is "1" or "2", and submitFeiYong otherwise; "任务进度"
                // leaves the URL empty; any other type, or none, uses the load URL. Only the
                // certificate and load URLs take the encoded deletion list.
                if (null != getIntent().getStringExtra("type")) {
                    if ("gr".equals(getIntent().getStringExtra("type"))) {
                        upIdourl = Config.getInstance()
                                .getURL_submitEnterpriseCertificate(uploaded_file,
                                        filepath);
                    }
                    else if ("新增图片".equals(getIntent().getStringExtra("type"))) {
                        if (null != addType && "1".equals(addType)) {
                            // The count is the number of added photos as a string, for example
                            // "3". addType "1" sends an empty batch id, while "2" sends
                            // uploadBatchId.
                            upIdourl = Config.getInstance()
                                    .submitFandanInfo("" + imgAddList.size(),
                                            "");
                        }
                        else if ("2".equals(addType)) {
                            upIdourl = Config.getInstance()
                                    .submitFandanInfo("" + imgAddList.size(),
                                            uploadBatchId);
                        }
                        else {
                            upIdourl = Config.getInstance()
                                    .submitFeiYong("" + imgAddList.size());
                        }
                        
                    }
                    else if (!"任务进度".equals(getIntent().getStringExtra("type"))) {
                        upIdourl = Config.getInstance()
                                .getURL_getSubmitLoad(waybillId,
                                        loadingBilldId,
                                        uploaded_file,
                                        filepath);
                    }
                }
                else {
                    upIdourl = Config.getInstance()
                            .getURL_getSubmitLoad(waybillId,
                                    loadingBilldId,
                                    uploaded_file,
                                    filepath);
                }
            }
            else {
                // Same choice as above but with no deletions, so the certificate and load URLs are
                // built without the filepath argument.
                if (null != getIntent().getStringExtra("type")) {
                    if ("gr".equals(getIntent().getStringExtra("type"))) {
                        upIdourl = Config.getInstance()
                                .getURL_submitEnterpriseCertificate(uploaded_file);
                    }
                    else if ("新增图片".equals(getIntent().getStringExtra("type"))) {
                        if (null != addType && "1".equals(addType)) {
                            upIdourl = Config.getInstance()
                                    .submitFandanInfo("" + imgAddList.size(),
                                            "");
                        }
                        else if ("2".equals(addType)) {
                            upIdourl = Config.getInstance()
                                    .submitFandanInfo("" + imgAddList.size(),
                                            uploadBatchId);
                        }
                        else {
                            upIdourl = Config.getInstance()
                                    .submitFeiYong("" + imgAddList.size());
                        }
                        
                    }
                    else if (!"任务进度".equals(getIntent().getStringExtra("type"))) {
                        upIdourl = Config.getInstance()
                                .getURL_getSubmitLoad(waybillId,
                                        loadingBilldId,
                                        uploaded_file);
                    }
                }
                else {
                    upIdourl = Config.getInstance()
                            .getURL_getSubmitLoad(waybillId,
                                    loadingBilldId,
                                    uploaded_file);
                }
            }
            // When there are additions, one upload thread sends the files to the URL, and any
            // deletion list rides along in that URL. Only when nothing was added does
            // GetDataThread call the URL for deletions alone. With no changes at all, the user
            // just sees a notice. Any worker still running from an earlier submit is interrupted
            // first, so only one of each kind runs at a time.
            if (imgAddList.size() > 0) {
                if (null != mUpThread && mUpThread.isAlive()) {
                    mUpThread.interrupt();
                    mUpThread = null;
                }
                mUpThread = new UpLoadThread(imgAddList, upIdourl, mHandler);
                mUpThread.start();
                showProgressDialog();
            }
            else {
                if (imgdelList.size() > 0) {
                    if (null != mDataThread && mDataThread.isAlive()) {
                        mDataThread.interrupt();
                        mDataThread = null;
                    }
                    mDataThread = new GetDataThread(this, mHandler, upIdourl,
                            new ThInfoData());
                    mDataThread.start();
                    showProgressDialog();
                }
                else {
                    Tools.commonDialogOneBtn(this,
                            "提示",
                            "图片没有改动",
                            "我知道了");
                }
            }
            
        }
        else {
            mHandler.sendEmptyMessage(4);
        }
    }
    
    /**
     * Called first in every handler case. It closes the progress dialog and interrupts and clears
     * both workers, so a later submit starts fresh threads.
     */
    private void CommonMethod() {
        dismissProgressDialog();
        if (null != mUpThread) {
            mUpThread.interrupt();
            mUpThread = null;
        }
        if (null != mDataThread) {
            mDataThread.interrupt();
            mDataThread = null;
        }
    }
    
    /**
     * 加载等待框
     */
    private void showProgressDialog() {
        // One progress dialog is created lazily and reused across submits.
        if (null != mDialog) {
            mDialog.show();
        }
        else {
            mDialog = Tools.createProgressDialog(this);
            mDialog.show();
        }
    }
    
    /**
     * 取消等待框
     */
    private void dismissProgressDialog() {
        // The dialog is created here too if it does not exist yet, so the dismiss call never runs
        // on a null dialog.
        if (null != mDialog) {
            mDialog.dismiss();
        }
        else {
            mDialog = Tools.createProgressDialog(this);
            mDialog.dismiss();
        }
    }
    
    @Override
    public void init() {
        if ("1".equals(permissionType)) {
            Intent intentFromCapture = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // The file name is a 14-digit timestamp accurate to the second, and missing parent
            // directories are created so the camera app can write the file.
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String fileName = dateFormat.format(date);
            selectedImagePath = PIC_PATH + File.separator + fileName + ".jpg";
            File file = new File(selectedImagePath);
            file.getParentFile().mkdirs();
            if (Build.VERSION.SDK_INT > 23
                    && getApplicationInfo().targetSdkVersion > 23) {
                Uri uriForFile = FileProvider.getUriForFile(this,
                        getApplicationContext().getPackageName() + ".provider",
                        file);
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
            }
            else {
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(file));
            }
            // 激活照相
            ImageListActivity.this.startActivityForResult(intentFromCapture,
                    CAMERA_REQUEST_CODE);
        }
        else if ("2".equals(permissionType)) {
            // Opens the system picker limited to images; its result comes back under
            // IMAGE_REQUEST_CODE.
            Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI); // 打开手机中的相册
            intentFromGallery.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"); // 设置图片类型
            startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
            diglogPhone.dismiss();
        }
        // The choice dialog is closed for either source, and also when permissionType matches
        // neither.
        diglogPhone.dismiss();
        
    }
    
    @Override
    public void cancle() {
        finish();
    }
}
