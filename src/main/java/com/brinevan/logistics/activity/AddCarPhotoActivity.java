/*
 * Lets the user take a document photo with the camera or pick one from the gallery, previews it,
 * and hands its file path back to the calling screen. initView reads the "title" and "path"
 * extras, and tapping the placeholder or the preview opens a dialog that starts either the gallery
 * picker or the camera. onActivityResult decodes and compresses the returned image, shows it, and
 * updates selectedImagePath. The confirm button returns that path together with typeString. Those
 * two fields are the state shared across all of these steps.
 */
package com.brinevan.logistics.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.loopj.android.image.SmartImageView;
import com.brinevan.logistics.ui.TwoButtonDialog;
import com.brinevan.logistics.util.PicUtils;
import com.brinevan.logistics.util.Tools;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 添加(修改)个人信息    照片
 */
public class AddCarPhotoActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Request codes tell onActivityResult which started activity is returning: 0 for the gallery,
     * 1 for the camera and 2 for a crop.
     */
    private static final int IMAGE_REQUEST_CODE = 0; // 选择照片
    /**
     * The camera output path is built by appending typeString and ".jpg" to this string, in both
     * the capture intent and the camera result branch.
     */
    public static final String PIC_PATH = ""
            + Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    private static final int CAMERA_REQUEST_CODE = 1; // 照相
    /**
     * A result with this code is expected to carry the cropped bitmap in its "data" extra, which
     * getImageToView shows.
     */
    private static final int RESULT_REQUEST_CODE = 2; // 裁剪

    private RelativeLayout mBack; // 返回
    private TextView mTitle;
    private TextView mTVphoto; // 点击上传提示
    private LinearLayout mReLayout; // 上传图片操作
    private SmartImageView mShowPhoto; // 加载图片
    private TextView mTVbtn;
    /**
     * Holds the "title" extra, which picks the heading, names the camera file and is returned to
     * the caller as "type".
     */
    private String typeString;
    /**
     * An empty or null value means nothing has been chosen yet, and the confirm button refuses to
     * finish in that state.
     */
    private String selectedImagePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcarphoto);
        initView();
    }

    private void initView() {

        mBack = (RelativeLayout) findViewById(R.id.rlayout_back);
        mBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.tv_title_content);
        mTVphoto = (TextView) findViewById(R.id.text_xiehuo);
        mTVbtn = (TextView) findViewById(R.id.tv_view_upload);
        mTVbtn.setOnClickListener(this);
        // A value that matches none of the four branches leaves the title text as set by the
        // layout.
        typeString = getIntent().getStringExtra("title");
        if (typeString.equals("cidPhoto")) {
            mTitle.setText("身份证照片");
        } else if (typeString.equals("driveCardPhoto")) {
            mTitle.setText("驾驶证照片");
        } else if (typeString.equals("travelLicensePhoto")) {
            mTitle.setText("行驶证照片");
        } else if (typeString.equals("carPhoto")) {
            mTitle.setText("车辆照片");
        }

        mTVphoto.setText("点击拍照");
        mTVbtn.setText("确定");

        mReLayout = (LinearLayout) findViewById(R.id.upload_layout);
        mReLayout.setOnClickListener(this);
        mShowPhoto = (SmartImageView) findViewById(R.id.upload_photo_img);
        mShowPhoto.setOnClickListener(this);

        // A non-empty "path" extra shows an earlier image at once, so confirming without a new
        // photo returns that same path.
        selectedImagePath = getIntent().getStringExtra("path");
        if (selectedImagePath != null && !selectedImagePath.equals("")) {
            mReLayout.setVisibility(View.GONE);
            mShowPhoto.setVisibility(View.VISIBLE);

            // Paths containing ImageListActivity.PIC_BD are drawn from a local file through
            // BitmapDrawable, and any other path is handed to SmartImageView as a URL to load.
            if (selectedImagePath.indexOf(ImageListActivity.PIC_BD) >= 0) {
                BitmapDrawable bd = new BitmapDrawable(selectedImagePath);
                mShowPhoto.setImageDrawable(bd);
            } else {

                mShowPhoto.setImageUrl(selectedImagePath);
            }
            // FIT_XY stretches the image to fill the view on both axes, ignoring its aspect ratio.
            mShowPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rlayout_back: // 返回  表示取消修改信息
                finish();
                break;
            case R.id.tv_view_upload: // 确定，返回选取的照片
                // With no image chosen, a toast is shown and the screen stays open.
                if (selectedImagePath == null || "".equals(selectedImagePath)) {
                    Tools.showToast(AddCarPhotoActivity.this, "请您先拍照或在本地选取一张相关凭证的照片！");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("imagepath",selectedImagePath);
                    intent.putExtra("type",typeString);
                    // The caller must check for result code 1001 to read "imagepath" and "type".
                    // The back button finishes without calling setResult.
                    setResult(1001, intent);
                    finish();
                }
                break;
            case R.id.upload_layout: // 里面添加图片操作
            // The placeholder and the preview open the same dialog, so tapping an existing photo
            // replaces it.
            case R.id.upload_photo_img: // 添加自定义图片
                showDialog();
                break;
        }
    }

    /**
     * The negative button opens the gallery and the positive button opens the camera, and each
     * dismisses the dialog after starting its activity.
     */
    private void showDialog() { // 拍照,从相册选取图片
        TwoButtonDialog.Builder builder = new TwoButtonDialog.Builder(
                AddCarPhotoActivity.this);
        builder.setMessage(getResources().getString(R.string.updata_photo));
        builder.setNegativeButton(
                getResources().getString(R.string.take_photo_from_native),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // 从相册选取
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                "image/*");
                        startActivityForResult(intent, IMAGE_REQUEST_CODE);
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(
                getResources().getString(R.string.take_photo),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 拍照
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // The path is fixed per type, so taking another photo of the same type
                        // reuses the same file. The field is only updated once the camera
                        // returns a usable result.
                        String takePath = PIC_PATH + typeString + ".jpg";
                        File out = new File(takePath);
                        // The directory is created before the camera writes to it, and the result
                        // of mkdirs is not checked.
                        out.getParentFile().mkdirs();
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                            if (getApplicationInfo().targetSdkVersion > 23) {
                                Uri contentUri = FileProvider.getUriForFile(
                                        AddCarPhotoActivity.this,
                                        getApplicationContext().getPackageName() + ".provider",
                                        out);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                            } else {
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
                            }
                        } else {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
                        }
                        startActivityForResult(intent, CAMERA_REQUEST_CODE);
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 成功选取或成功拍照
        if (resultCode != RESULT_CANCELED) {
            Bitmap bitmap = null;

            switch (requestCode) {
                case IMAGE_REQUEST_CODE:// 相册
                    // The picked path is resolved first but is stored in selectedImagePath only
                    // after the image has been decoded and shown.
                    String pickedPath = PicUtils.getPath(data.getData(), this);
                    ParcelFileDescriptor parcelFileDescriptor = null;
                    try {
                        Uri selectedImage = data.getData();
                        parcelFileDescriptor = getContentResolver().openFileDescriptor(selectedImage, "r");
                        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();


                        BitmapFactory.Options mBitmapOptions = new BitmapFactory.Options();
                        // This pass reads only the image dimensions and allocates no pixels.
                        mBitmapOptions.inJustDecodeBounds = true;
                        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, mBitmapOptions);

                        // 缩小采样直到宽高都小于1024
                        int mWidth = mBitmapOptions.outWidth;
                        int mHeight = mBitmapOptions.outHeight;
                        int mIntSmap = 1;
                        while (mWidth >= 1024 || mHeight >= 1024) {
                            mWidth /= 2;
                            mHeight /= 2;
                            mIntSmap *= 2;
                        }

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = mIntSmap;
                        Bitmap bmp = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                        mReLayout.setVisibility(View.GONE);
                        mShowPhoto.setVisibility(View.VISIBLE);
                        mShowPhoto.setImageBitmap(bmp);
                        mShowPhoto.setScaleType(ImageView.ScaleType.FIT_XY);

                        // compressImage is called with the same path as source and destination at
                        // quality 80.
                        selectedImagePath = pickedPath;
                        PicUtils.compressImage(selectedImagePath, selectedImagePath, 80);
                    } catch (FileNotFoundException e) {
                        return;
                    } finally {
                        // The descriptor is closed on every path, and a failure to close it is
                        // ignored.
                        if (parcelFileDescriptor != null) {
                            try {
                                parcelFileDescriptor.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                    break;
                case CAMERA_REQUEST_CODE:// 拍照
                    try {
                        // The camera wrote to the fixed per-type file, so the same path is given
                        // as source and destination at quality 80, and the returned bitmap becomes
                        // the preview.
                        bitmap = PicUtils.compressImageTake(PIC_PATH + typeString + ".jpg",
                                PIC_PATH + typeString + ".jpg", 80);
                        selectedImagePath = PIC_PATH + typeString + ".jpg";
                        mReLayout.setVisibility(View.GONE);
                        mShowPhoto.setVisibility(View.VISIBLE);
                        mShowPhoto.setImageBitmap(bitmap);
                        mShowPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
                    } catch (FileNotFoundException e) {
                        // On failure, only the stack trace is printed, and both the preview and
                        // selectedImagePath stay as they were.
                        e.printStackTrace();
                    }

                    break;

                case RESULT_REQUEST_CODE:// 裁切返回
                    // The crop branch is handled only when result data is present.
                    if (data != null) {
                        getImageToView(data);
                    }
                    break;
            }
        }
    }

    /**
     * 显示裁剪之后的图片数据
     */
    private void getImageToView(Intent data) {

        // Only the preview is replaced here, and selectedImagePath is left unchanged.
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            BitmapDrawable drawable = new BitmapDrawable(photo);
            mShowPhoto.setImageDrawable(drawable);
            mShowPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }
}
