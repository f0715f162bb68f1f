/*
 * Lets a driver photograph or pick an image of a bank card or voucher, optionally enter an extra
 * fee, and upload it in the background. Tapping the image area opens a GeneralDialogPhoto; the
 * chosen source is stored in permission, checked against runtime permissions, and then launched by
 * init(). onActivityResult compresses the returned image, shows it with Glide and stores its path
 * in selectedImagePath. The upload button validates input, builds a URL from mT_chn and
 * isAdditional, and starts an UpLoadThread with mHandler. The handler's codes then hide the
 * progress bar, drop the thread and, on success, may return weights before finishing.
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
import android.text.TextUtils;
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
import com.google.gson.Gson;
import com.loopj.android.image.SmartImageView;
import com.brinevan.logistics.data.XieHuoData;
import com.brinevan.logistics.net.UpLoadThread;
import com.brinevan.logistics.ui.GeneralDialogPhoto;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.PicUtils;
import com.brinevan.logistics.util.Tools;

import java.io.File;
import java.io.FileNotFoundException;

public class ScoringDetailActivity extends CheckPermissionsActivity implements View.OnClickListener {

	///////////////////////////////////log///////////////////////////////////////////////
	private static final String TAG = "LoadActivity";
	/**
	 * ANDing with true leaves GLOBAL_DEBUG unchanged; it only gates the Log.d call in the gallery
	 * branch of onActivityResult.
	 */
	private static final boolean DEBUG = LogisticsSteel.GLOBAL_DEBUG & true;

    ///////////////////////////////////////////////////////////////////////////////////

	///////////////////////////////////常量//////////////////////////////////////////////
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
	///////////////////////////////////////////////////////////////////////////////////

	///////////////////////////////////变量//////////////////////////////////////////////
    public static String PIC_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
					+ String.valueOf(System.currentTimeMillis()) + ".jpg";// 拍照照片路径

    // 本地选取的图片路径
    private String selectedImagePath = "";

    private String loadingBillId = "";
    private String carId = "";
    private String orderId = "";
    private String traceStatus = "";
    /**
     * Compared with the literal "10" first, so a missing extra (null) is not "10". Only "10" picks
     * getURL_getSubmitLoad and makes the back button return RESULT_OK.
     */
    private String isAdditional = " ";
    /**
     * Compared with "卸货完成" in the success case; only then is the response parsed as XieHuoData and
     * weights are returned to the caller.
     */
    private String special;

    /**
     * "1" means camera, "2" means gallery; init() reads it to decide which intent to launch.
     */
    private String permission = "";   //权限标记

	/**
	 * When this is "other", the extra-fee box is shown and must be filled, and
	 * getURL_getSubmitOtherPrice is used instead of the load URLs.
	 */
	private String mT_chn;//判断额外费用
	private String content = "";//额外费用值

	/**进度条提示框*/
	private ProgressBar mProgressBar;

	private RelativeLayout mBack;	
	private LinearLayout mReLayout, mLinLay;
	
	private TextView mTitle, mTVphoto, mTVbtn;	

	private EditText mEdit;
	
	/**  自定义dialog*/
	private GeneralDialogPhoto diglogPhone;

	private Bitmap bitmap;

	private SmartImageView mShowPhoto;
	///////////////////////////////////////////////////////////////////////////////////

	///////////////////////////////////网络//////////////////////////////////////////////
	private UpLoadThread mThread;
	///////////////////////////////////////////////////////////////////////////////////

	private ImageView upload_img;

    // 消息处理
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

            switch (msg.what) {

            case 4:// 网络断开

                CommonMethod();

                Tools.showToast(ScoringDetailActivity.this, getResources().getString(R.string.net_not_connected));

                break;
            case 7:// 上传失败

                CommonMethod();
				Tools.commonDialogOneBtn(ScoringDetailActivity.this, "提示", "上传失败！" + (String) msg.obj, "我知道了");

                break;

            case 6:// 上传成功
            	
                CommonMethod();
                
                Gson gson = new Gson();
                String str = (String) msg.obj;
                
                // If special is anything else, or result is not "true", finish() runs without
                // setResult, so the caller sees the default cancelled result. Example: a "true"
                // unloading response returns RESULT_OK with carWeight, allWeight and netWeight.
                if ("卸货完成".equals(special)) {
                	XieHuoData xiehuoData = gson.fromJson(str, XieHuoData.class);
                    if (xiehuoData != null && "true".equals(xiehuoData.getResult())) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        if (xiehuoData != null) {
                            bundle.putString("carWeight", xiehuoData.getCarWeight());
                            bundle.putString("allWeight", xiehuoData.getAllWeight()); 
                            bundle.putString("netWeight", xiehuoData.getNetWeight());  
                        }
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                    }
				}

			// Success always finishes the screen, so the bitmap is released first.
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
				System.gc();
			}
			finish();
				
                break;
            }
        };
	};

	/**点击左上角 返回*/
    private void huoqu() {
        if ("10".equals(isAdditional)) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
        }
        finish();
    }

	///////////////////////////////////////////////////////////////////////////////////

	@Override
	protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Restores the camera target path so a result arriving after recreation still finds the
        // photo file.
        if (savedInstanceState != null) {
            PIC_PATH = savedInstanceState.getString("picPath", PIC_PATH);
        }

        setContentView(R.layout.activity_bankcard_photo);

        bitmap = null;

        // The same extras as the loading screens (LoadActivity): the ids, the flow and the state.
        mT_chn = getIntent().getStringExtra("title");
        carId = getIntent().getStringExtra("carId");
        loadingBillId = getIntent().getStringExtra("loadingBillId");
        special = getIntent().getStringExtra("specialtype");
        orderId = getIntent().getStringExtra("orderId");
        isAdditional = getIntent().getStringExtra("isAdditional");
        traceStatus = getIntent().getStringExtra("carstate");
	
        initView();

	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("picPath", PIC_PATH);
	}

	private void initView(){
		
		mBack = (RelativeLayout) this.findViewById(R.id.rlayout_back);
		mBack.setOnClickListener(this);
		
		mTitle = (TextView) this.findViewById(R.id.tv_title_content);		
		mTVphoto = (TextView) this.findViewById(R.id.text_xiehuo);     //拍照
		mTVbtn = (TextView) this.findViewById(R.id.tv_view_upload);   //上传
		
		RelativeLayout mPhone = (RelativeLayout) this.findViewById(R.id.rlayout_phone);

		mLinLay = (LinearLayout) this.findViewById(R.id.layout_extra_all);
		// Layout state follows mT_chn once at creation; the same "other" test is repeated at
		// upload time.
		mLinLay.setVisibility("other".equals(mT_chn) ? View.VISIBLE : View.GONE); // 其他才显示额外费用输入框
		//进度
		mProgressBar = (ProgressBar) findViewById(R.id.jindutiao);

		upload_img = (ImageView) findViewById(R.id.upload_img);

		// Hides the progress bar in case the layout shows it initially.
		dismissProgressDialog();
		
		mEdit = (EditText) this.findViewById(R.id.edit_shuqu);
		
		mTVbtn.setOnClickListener(this);
		mTitle.setText("银行卡识别");
		mTVphoto.setText("点击拍照");
		mTVbtn.setText("确认上传");
		
		mPhone.setOnClickListener(this);
		upload_img.setOnClickListener(this);
		mReLayout = (LinearLayout) this.findViewById(R.id.upload_layout); 
		mReLayout.setOnClickListener(this);
		
		mShowPhoto = (SmartImageView) this.findViewById(R.id.upload_photo_img);
		mShowPhoto.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.rlayout_back://返回

            huoqu();

			break;
		case R.id.rlayout_phone://打电话服务热线
			Intent intent = new Intent("android.intent.action.DIAL",
					Uri.parse("tel:" + getResources().getString(R.string.service_tel)));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.tv_view_upload:// 确认上传

            // Checks run in order: an image must exist first, then for "other" a non-blank fee;
            // only when both pass does the upload start.
            if ("".equals(selectedImagePath)) {
				Tools.showToast(ScoringDetailActivity.this, "请您先拍照或在本地选取一张相关凭证的照片！");
            } else if ("other".equals(mT_chn) && TextUtils.isEmpty(mEdit.getText().toString().trim())) {
				Tools.showToast(ScoringDetailActivity.this, "额外费用不能为空！");
            } else {
                upLoadPhoto();
            }

			break;

        case R.id.upload_img:
        case R.id.upload_photo_img:

			diglogPhone = new GeneralDialogPhoto(ScoringDetailActivity.this, R.style.Theme_GeneralDialog);
			diglogPhone.show();
			diglogPhone.showFirstButton("手机相册", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// needPermissions belongs to the base class and is checked there; init() runs
					// at once only when checkPermissions returns true. permission is set before
					// init() so it launches the gallery.
					needPermissions = new String[]{
							Manifest.permission.READ_EXTERNAL_STORAGE,
					};

					boolean permit = checkPermissions(needPermissions);
					permission = "2";
					if (permit) {
						init();
					}
				}
			});
			diglogPhone.showSecondButton("相机拍照", new View.OnClickListener() {

				@Override
                public void onClick(View v) {

					// Camera capture writes to public storage, so write and read access are
					// requested along with the camera.
					needPermissions = new String[]{
							Manifest.permission.CAMERA,
							Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.READ_EXTERNAL_STORAGE,
					};

					boolean permit = checkPermissions(needPermissions);
					permission = "1";
					if (permit) {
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

        default:

			break;

		}

	}
	
	/** 
     * 功能描述 结果回调, 更新图片显示 
     */  
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or capture returns early, leaving any earlier selection and preview
        // untouched.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        // 拍照
        if (requestCode == CAMERA_REQUEST_CODE) {
            // The camera wrote to PIC_PATH through EXTRA_OUTPUT, so that file is compressed onto
            // itself and the returned path becomes the upload source.
            selectedImagePath = PIC_PATH;
            try {
                selectedImagePath = PicUtils.compressImage(selectedImagePath, selectedImagePath, 80);
                mReLayout.setVisibility(View.GONE);
                mShowPhoto.setVisibility(View.VISIBLE);
                // Clears the old drawable before Glide loads the new photo.
                mShowPhoto.setImageDrawable(null);
                Glide.with(this )
                        .load(selectedImagePath)
                        .placeholder(R.drawable.icon_add_picture)
                        .error(R.drawable.icon_add_picture)
                        .into(mShowPhoto);
                mShowPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // 读取相册缩放图片
        } else if (requestCode == IMAGE_REQUEST_CODE) {

            // Resolves the picked content URI to a file path; the compressed copy then goes to a
            // timestamped file in the cache dir, so the user's original is not rewritten.
            selectedImagePath = PicUtils.getPath(data.getData(), this);

            if (DEBUG) {
				Log.d(TAG, "本地----选择的文件路径为 : " + selectedImagePath);
            }

            // 本地选取的图片路径
            try {
                selectedImagePath = PicUtils.compressImage(selectedImagePath,
                        new File(getCacheDir(), System.currentTimeMillis() + ".jpg").getPath(), 80);
                mReLayout.setVisibility(View.GONE);
                mShowPhoto.setVisibility(View.VISIBLE);
                Glide.with(this )
                        .load(selectedImagePath)
                        .placeholder(R.drawable.icon_add_picture)
                        .error(R.drawable.icon_add_picture)
                        .into(mShowPhoto);
                mShowPhoto.setScaleType(ImageView.ScaleType.FIT_XY);

            } catch (FileNotFoundException e) {

                // 压缩失败时保留原路径

            }

        } else if (requestCode == RESULT_REQUEST_CODE) {

            // The crop result only shows the "data" bitmap; selectedImagePath is not changed, so
            // upload still sends the earlier file.
            if (data != null) {

                getImageToView(data);

            }

        }
    }

	/**
	 *
     * 功能描述  裁剪图片后result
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
	 * 上传
	 */
	private void upLoadPhoto() {

        if (Tools.isNetworkConnected(ScoringDetailActivity.this)) {

            // A still-running earlier upload is interrupted and dropped so only the newest thread
            // reports to mHandler.
            if (mThread != null && mThread.isAlive()) {
                mThread.interrupt();
                mThread = null;
            }

            // 装货
            String url = "";
            // URL choice: "other" sends the fee text with getURL_getSubmitOtherPrice; otherwise
            // isAdditional "10" picks getURL_getSubmitLoad, which also receives isAdditional, and
            // any other value picks getURL_getSubmitLoad1.
            if ("other".equals(mT_chn)) {
                url = Config.getInstance().getURL_getSubmitOtherPrice(carId, orderId, mEdit.getText().toString(), "1");
            } else {
                if ("10".equals(isAdditional)) {
                    url = Config.getInstance().getURL_getSubmitLoad(loadingBillId, isAdditional, traceStatus, carId, orderId, "00");
                } else {
                    url = Config.getInstance().getURL_getSubmitLoad1(loadingBillId, traceStatus, carId, orderId, "00");
                }

            }

			// The thread gets the file path, URL and handler; its result comes back as message 6
			// or 7.
			mThread = new UpLoadThread(selectedImagePath, url, mHandler);
			mThread.start();

            showProgressDialog();

		} else {

            // Going through the handler gives the offline case the same cleanup and toast as other
            // outcomes.
            mHandler.sendEmptyMessage(4);

		}

	}
	
	/** 显示进度条 */
	private void showProgressDialog() {
		// Both progress helpers change visibility only when the bar is not already in the target
		// state.
		if (mProgressBar.getVisibility() == View.GONE) {
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	/** 销毁进度条 */
	private void dismissProgressDialog() {
		if (mProgressBar.getVisibility() == View.VISIBLE) {
			mProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Shared cleanup used by every handler case and onDestroy: hides progress, releases the bitmap
	 * and interrupts and clears the upload thread.
	 */
	private void CommonMethod() {

        dismissProgressDialog();

        if (null != bitmap) {

            bitmap.recycle();

            bitmap = null;

			System.gc();

		}

		if (mThread != null) {

            mThread.interrupt();

            mThread = null;

        }

	}

	@Override
	protected void onDestroy() {

        // The bitmap is released before super.onDestroy(); CommonMethod repeats the null check, so
        // a second pass does nothing.
        if (null != bitmap) {

            bitmap.recycle();

            bitmap = null;

            System.gc();

		}

		super.onDestroy();

		CommonMethod();

	}
	
	/**
	 * Unlike the handler's failure dialog, which uses the four-argument Tools call, this one's
	 * button also releases the bitmap and closes the screen.
	 */
	public void commonDialogOneBtn(Context context, String title, String msg,
			String btn) {
		Tools.commonDialogOneBtn(context, title, msg, btn, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();

				if (bitmap != null) {
					bitmap.recycle();
					bitmap = null;
					System.gc();
				}

				finish();

			}

		});
	}

	// 权限回调
	@Override
	public void init() {
		// Camera path: a new timestamped file is created in public Pictures, and its parent dirs
		// are made so the camera can write there.
		if ("1".equals(permission)) {
			Intent intentFromCapture = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			PIC_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + String.valueOf(System.currentTimeMillis()) + ".jpg";
			File file = new File(PIC_PATH);
			file.getParentFile().mkdirs();
			Uri fileUri = null;
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
				if (getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.M) {
					fileUri = FileProvider.getUriForFile(this, "com.dorvatra.driversec.activity.provider", file);
				} else {
					fileUri = Uri.fromFile(file);
				}
			} else {
				fileUri = Uri.fromFile(file);
			}
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

			startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
		} else if ("2".equals(permission)) {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");

			startActivityForResult(intent, IMAGE_REQUEST_CODE);
			diglogPhone.dismiss();
		}
		// Dismisses the chooser for either source; the gallery branch has already dismissed it
		// once.
		diglogPhone.dismiss();
	}

	@Override
	public void cancle() {
		finish();
	}
}
