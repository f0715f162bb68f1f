/*
 * Lets the user photograph or pick a bank card image, compresses and previews it, then uploads it
 * for recognition and passes the recognized bank name, number and id to DriverAddBankcardActivity.
 * Tapping the card area opens a chooser dialog. Its buttons set permission to "1" (camera) or "2"
 * (gallery) and call init when checkPermissions succeeds; init then launches the capture or pick
 * intent. onActivityResult compresses the returned file into selectedImagePath. The upload button
 * starts an UpLoadThread with that path and mHandler, and the handler hides the progress bar,
 * releases the thread and either moves on or offers manual entry.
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
import com.brinevan.logistics.data.BankResultData;
import com.brinevan.logistics.net.UpLoadThread;
import com.brinevan.logistics.ui.GeneralDialogPhoto;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.PicUtils;
import com.brinevan.logistics.util.Tools;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * @Description: 拍照上传视图
 */
public class BankCardPhotoActivity extends CheckPermissionsActivity implements
		View.OnClickListener {
	// Debug
	private static final boolean DEBUG = LogisticsSteel.GLOBAL_DEBUG & true;
	private static final String TAG = "LoadActivity";

	// 相机和相册
	private static final int IMAGE_REQUEST_CODE = 0;
	/**
	 * Request codes given to startActivityForResult in init and switched on in onActivityResult.
	 */
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;

	/**
	 * Camera output target. init replaces it with a fresh timestamped path before each capture,
	 * and the CAMERA_REQUEST_CODE branch reads it back. onSaveInstanceState keeps it so a
	 * recreated activity still finds the file the camera wrote.
	 */
	public static String PIC_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
			+ String.valueOf(System.currentTimeMillis()) + ".jpg";
	private GeneralDialogPhoto diglogPhone;

	/**
	 * The empty string means no image has been chosen yet; the upload button refuses to start
	 * while it is empty.
	 */
	private String selectedImagePath = "";// 选择图片路径

	private SmartImageView mShowPhoto;// 显示拍照照片的ImageView
	private TextView mTVphoto,mTVbtn;// 上传的按钮和拍照图片
	private LinearLayout mReLayout;
	private ImageView upload_img;
	private EditText mEdit;
	private String mT_chn;

	private ProgressBar mProgressBar;// 滚动条

	private RelativeLayout layout_card;// 装有拍照图片的layout

	private String loadingBillId = "";// 卸货单号
	private String carId = "";// 车辆Id
	private String orderId = "";// 订单Id
	private String traceStatus = "";// 物流状态
	private String isAdditional = " ";// 判断是否额外费用或者委托服务费用,也作为判断多页lsitview的标志
	/**
	 * Set by the chooser buttons before the permission check, so init picks the camera or gallery
	 * branch whenever it runs.
	 */
	private String permission = "";// 记录是哪种方式获取的图片（1是照相机获取，2是从相册获取）
	private String content = "";

	private RelativeLayout mBack;// 头部视图
	private TextView mTitle;// 头部标题
	private LinearLayout mLinLay;
	private TextView tv_addself;
	private String  special;//判断是不是败北失败的弹框
	/**
	 * Sets result -1 (RESULT_OK) with an empty intent only when isAdditional is exactly "10";
	 * otherwise the activity finishes without setting a result.
	 */
	private void huoqu() {// 返回上一个页面

		if (this.isAdditional.equals("10")) {// 委托服务费用界面进开来的Activity,非额外费用
			Intent intent = new Intent();
			setResult(-1, intent);
		}

		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera path when the system recreated the activity while the camera app was
		// in front, so the CAMERA_REQUEST_CODE branch compresses the file that was actually
		// written.
		if (savedInstanceState != null) {
			PIC_PATH = savedInstanceState.getString("pic_path", PIC_PATH);
		}
		setContentView(R.layout.activity_bankcard_photo);

		bitmap = null;// 在创建的时候先置空
		initView();

	}

	// 初始化控件
	private void initView() {
		mBack = (RelativeLayout) findViewById(R.id.rlayout_back);
		mBack.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.tv_title_content);// 标题控件
		mTVphoto = (TextView) findViewById(R.id.text_xiehuo);
		mTVbtn = (TextView) findViewById(R.id.tv_view_upload);
		RelativeLayout mPhone = (RelativeLayout) findViewById(R.id.rlayout_phone);// 标题右侧的客服电话按钮

		mLinLay = (LinearLayout) findViewById(R.id.layout_extra_all);// 控制类别Layout是否显示
		mLinLay.setVisibility(View.GONE);

		mProgressBar = (ProgressBar) findViewById(R.id.jindutiao);// 加载进度条

		upload_img = (ImageView) findViewById(R.id.upload_img);

		// Hides the progress bar at startup, so it only shows while an upload runs.
		dismissProgressDialog();

		mEdit = (EditText) findViewById(R.id.edit_shuqu);// 数量EditText
		mTVbtn.setOnClickListener(this);

		tv_addself = (TextView) findViewById(R.id.tv_addself);
		tv_addself.setOnClickListener(this);
		
		mTitle.setText("添加银行卡");
		mTVphoto.setText("点击拍照");
		
		layout_card = (RelativeLayout) findViewById(R.id.layout_card);
		layout_card.setOnClickListener(this);
		mPhone.setOnClickListener(this);
		upload_img.setOnClickListener(this);
		
		mReLayout = (LinearLayout) findViewById(R.id.upload_layout);
		mReLayout.setOnClickListener(this);
		mShowPhoto = (SmartImageView) findViewById(R.id.upload_photo_img);
		mShowPhoto.setOnClickListener(this);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rlayout_back:
			huoqu();
			break;
		case R.id.rlayout_phone:
			// ACTION_DIAL only opens the dialer with the service number filled in and does not
			// place the call, so no call permission is requested.
			Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ getResources().getString(R.string.service_tel)));
			intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intentPhone);
			break;
		// All three views open the same chooser, and a new dialog is built on every tap.
		case R.id.layout_card:
		case R.id.upload_img:
		case R.id.upload_photo_img:
			diglogPhone = new GeneralDialogPhoto(BankCardPhotoActivity.this,
					R.style.Theme_GeneralDialog);
			diglogPhone.show();
			diglogPhone.showFirstButton("手机相册",new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The gallery only needs read access; init runs immediately only if the check
					// already passes.
					String [] managers = {Manifest.permission.READ_EXTERNAL_STORAGE};
					needPermissions = managers;
					boolean b = checkPermissions(needPermissions);
					permission = "2";
					if (b){
						init();
					}
				}
			});
			diglogPhone.showSecondButton("相机拍照",new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Camera capture also asks for write access because the camera app writes the
					// photo to PIC_PATH in the public Pictures directory.
					String [] managers = {Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
					needPermissions = managers;
					boolean b = checkPermissions(needPermissions);
					permission = "1";
					if (b)
						init();
				}
			});
			diglogPhone.showThreeButton("取消",new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					diglogPhone.dismiss();
				}
			});
			break;
		case R.id.tv_view_upload:
			if ("".equals(selectedImagePath)) {
				Tools.showToast(this, "请您先拍照或在本地选取一张相关凭证的照片！");
				return;
			}
			// When mT_chn is "other", the amount field must hold non-blank text after trimming
			// before the upload starts.
			if ("other".equals(mT_chn)
					&& TextUtils.isEmpty(mEdit.getText().toString().trim())) {
				Tools.showToast(this, "额外费用不能为空！");
				return;
			}
			upLoadPhoto();// 上传单据
			break;
		case R.id.tv_addself:
			startActivity(new Intent(this, DriverAddBankcardActivity.class));
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture returns here, before the switch, so the previous
		// selectedImagePath and preview stay unchanged.
		if (resultCode == RESULT_CANCELED)
			return;
		switch (requestCode) {// requestCode确定返回的方式
		case IMAGE_REQUEST_CODE:// 本地获取
			// Resolves the picked content URI to a file path that compressImage can read.
			selectedImagePath = PicUtils.getPath(data.getData(), this);
			if (DEBUG)
				Log.d(TAG, "本地----选择的文件路径为 : " + selectedImagePath);
			try {

				// Compresses at quality 80 into a copy in the cache directory, leaving the picked file.
				// The returned path is what gets uploaded. On FileNotFoundException the preview is
				// not updated, but selectedImagePath still holds the uncompressed path from
				// getPath.
				selectedImagePath = PicUtils.compressImage(selectedImagePath,
						new File(getCacheDir(), System.currentTimeMillis() + ".jpg").getPath(), 80);

				// On success, hides the empty upload placeholders and shows the preview in their
				// place.
				mReLayout.setVisibility(View.GONE);
				mShowPhoto.setVisibility(View.VISIBLE);
				Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(mShowPhoto);
				mShowPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
				layout_card.setVisibility(View.GONE);
			} catch (FileNotFoundException e) {
			}

			break;
		case CAMERA_REQUEST_CODE:// 拍照
			// Assigned before compression so that if compressImage throws, the uncompressed
			// capture is still the path that gets uploaded.
			selectedImagePath=PIC_PATH;
			try {
				// Source and destination are the same path, so the camera file is overwritten by
				// its compressed version at quality 80.
				selectedImagePath = PicUtils.compressImage(PIC_PATH, PIC_PATH, 80);

				mReLayout.setVisibility(View.GONE);
				layout_card.setVisibility(View.GONE);
				mShowPhoto.setVisibility(View.VISIBLE);
				// Clears any earlier preview before Glide loads the new file.
				mShowPhoto.setImageDrawable(null);
				Glide.with(this).load(selectedImagePath).placeholder(R.drawable.icon_add_picture).error(R.drawable.icon_add_picture).into(mShowPhoto);

				mShowPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			break;
		case RESULT_REQUEST_CODE:// 剪切
			if (data != null) {
				getImageToView(data);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the bitmap from the "data" extra and only updates the preview; selectedImagePath is
	 * not touched, so the upload still sends the last compressed file. Does nothing when the
	 * intent has no extras.
	 */
	private void getImageToView(Intent data) {// 剪切后显示在ImageView上面
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			BitmapDrawable drawable = new BitmapDrawable(photo);
			mShowPhoto.setImageDrawable(drawable);
			mShowPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
		}
	}

	// /-------上传图片-------//

	private UpLoadThread mThread;// 上传线程


	/*
	 * 上传单据---获得数据
	 * 
	 * @param 无
	 * 
	 * @return 无
	 */
	private void upLoadPhoto() {// 上传单据
		// When offline, no thread starts; message 4 makes the handler hide the progress bar and
		// show the not-connected toast.
		if (Tools.isNetworkConnected(this)) {
			// 判断上传线程是否已经存在
			if (mThread != null && mThread.isAlive()) {
				mThread.interrupt();
				mThread = null;
			}

			// The request URL is built by Config from the image path, and the same path is given
			// to the thread as the file to send.
			String url = Config.getInstance().BankCardDistinguish(selectedImagePath);
			mThread = new UpLoadThread(selectedImagePath, url, mHandler);
			mThread.start();

			// Shown after the thread starts; CommonMethod hides it again in every handled message.
			showProgressDialog();
		} else
			mHandler.sendEmptyMessage(4);
	}

	/*
	 * 加载进度条，滚动条
	 */
	private void showProgressDialog() {
		// Changes visibility only when the bar is in the opposite state, so repeated calls have no
		// effect.
		if (mProgressBar.getVisibility() == View.GONE)
			mProgressBar.setVisibility(View.VISIBLE);
	}

	private void dismissProgressDialog() {
		if (mProgressBar.getVisibility() == View.VISIBLE)
			mProgressBar.setVisibility(View.GONE);
	}

	/**
	 * Recycled and cleared by the handler, CommonMethod, onDestroy and the one-button dialog;
	 * every site checks for null first.
	 */
	private Bitmap bitmap;
	// 处理程序
	private Handler mHandler = new Handler() {

        // Created during field initialisation on the main thread, so these cases run on the UI
        // thread and may touch views directly. Cases 6 and 7 release the thread and hide progress
        // before showing results.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 6:// 成功
                    CommonMethod();
                    Log.i("test", "testHttpPost ... onResponse()");
                    // msg.obj is taken as a JSON string and mapped onto BankResultData with Gson.
                    BankResultData data = new Gson().fromJson(msg.obj.toString(), BankResultData.class);
                    // Only the exact string "true" counts as recognised. Any other value, null
                    // included, shows the errorstr dialog instead.
                    if ("true".equals(data.getResult())) {
                        Intent intent = new Intent(BankCardPhotoActivity.this, DriverAddBankcardActivity.class);
                        intent.putExtra("bankName", data.getBankName());
                        // The recognised card number travels in the message field of the result.
                        intent.putExtra("bankNumber", data.getMessage());
                        intent.putExtra("bankId", data.getBankId());
                        startActivity(intent);
                        finish();
                    } else {
                        // "手动输入" opens the add-card screen without extras and closes this one.
                        // "重新拍照" only dismisses, keeping the current photo and path so the user
                        // can pick again.
                        Tools.commonDialogTwoBtn(BankCardPhotoActivity.this, "温馨提示",
                                data.getErrorstr(), "手动输入", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(BankCardPhotoActivity.this, DriverAddBankcardActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }, "重新拍照", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                    }

                    if (null != bitmap) {
                        bitmap.recycle();
                        bitmap = null;
                        // 回收垃圾
                        System.gc();
                    }

                    break;
                case 4:// 网络未连接
                    CommonMethod();
                    Tools.showToast(BankCardPhotoActivity.this, getResources()
                            .getString(R.string.net_not_connected));
                    break;
                // The failure text in msg.obj is shown as-is in the same two-choice dialog as an
                // unrecognised card.
                case 7:// 失败
                    CommonMethod();
                    Tools.commonDialogTwoBtn(BankCardPhotoActivity.this, "温馨提示",
                            msg.obj.toString(), "手动输入", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(BankCardPhotoActivity.this, DriverAddBankcardActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, "重新拍照", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    break;
            }
        }
    };

    /*
	 * 一些通过的方法
	 */
	private void CommonMethod() {
		dismissProgressDialog();
		if (null != bitmap) {
			bitmap.recycle();
			bitmap = null;
			// 回收垃圾
			System.gc();
		}
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}

	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("pic_path", PIC_PATH);
	}

	@Override
	protected void onDestroy() {

		if (null != bitmap) {
			bitmap.recycle();
			bitmap = null;
			// 回收垃圾
			System.gc();
		}
		super.onDestroy();
		// Runs after super.onDestroy so an upload still in progress is interrupted when the screen
		// goes away.
		CommonMethod();
	}

	/**
	 * 显示提示框
	 */
	public void commonDialogOneBtn(Context context, String msg,
                                   String content, String btnText) {

		Tools.commonDialogOneBtn(context, msg, content, btnText,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
                                        int which) {
						dialog.dismiss();
						if (null != bitmap) {
							bitmap.recycle();
							bitmap = null;
							// 回收垃圾
							System.gc();
						}
						finish();

					}
				});

	}

	@Override
	public void init() {
		if ("1".equals(permission)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 指定调用相机拍照后照片的储存路径
			PIC_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
					+ File.separator + String.valueOf(System.currentTimeMillis()) + ".jpg";
			File file = new File(PIC_PATH);
			// Creates the Pictures directory if needed so the camera app can write the new file.
			file.getParentFile().mkdirs();
			Uri mUritempFile;
			//判断版本，7.0以后调用底层会抛出安全异常，需处理一下
			if (Build.VERSION.SDK_INT > 23 && getApplicationInfo().targetSdkVersion > 23){
				mUritempFile = FileProvider.getUriForFile(this,"com.dorvatra.driversec.activity.provider",file);
			}else {
				mUritempFile = Uri.fromFile(file);
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mUritempFile);
			startActivityForResult(intent, CAMERA_REQUEST_CODE);
		} else if ("2".equals(permission)) {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(intent, IMAGE_REQUEST_CODE);
			diglogPhone.dismiss();
		}
		diglogPhone.dismiss();
	}

	@Override
	public void cancle() {
		finish();
	}
}
