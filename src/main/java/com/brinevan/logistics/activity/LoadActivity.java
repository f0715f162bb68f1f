/*
 * Lets the user pick a gallery photo or take a camera photo, uploads it with the IDs received in
 * the launching intent, and hands the server's image URLs back to the caller. initView reads the
 * extras and shows any earlier image. A tap on the photo area opens a source dialog, which checks
 * permissions and calls init to start the camera or gallery. onActivityResult compresses the
 * returned file and stores its path in selectedImagePath. The confirm button checks that path,
 * then upLoadPhoto starts UpLoadThread with mHandler, which hides the progress bar, sets the
 * activity result and finishes on success.
 */
package com.brinevan.logistics.activity;

import android.Manifest;
import android.app.Dialog;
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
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
import com.brinevan.logistics.util.BitmapUtil;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.PicUtils;
import com.brinevan.logistics.util.Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * 装卸货图片上传
 */
public class LoadActivity extends CheckPermissionsActivity implements OnClickListener {

	private static final String TAG = "LoadActivity";
	/**
	 * Debug logging follows LogisticsSteel.GLOBAL_DEBUG; the "& true" leaves that value unchanged.
	 */
	private static final boolean DEBUG = LogisticsSteel.GLOBAL_DEBUG & true;
	/** 请求码-图库*/
	private static final int IMAGE_REQUEST_CODE = 0;
	/** 请求码-相机 */
	private static final int CAMERA_REQUEST_CODE = 1;
	/** 结果码 */
	private static final int RESULT_REQUEST_CODE = 2;
	private RelativeLayout mBack;
	private TextView mTitle,mTVphoto,mTVbtn;
	private ImageView  upload_img; // 上传图片空白动态变换位置
	private SmartImageView iv_pic;

	/**图片所存在手机中的位置*/
	public static String PIC_PATH = Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_PICTURES) + String.valueOf(System.currentTimeMillis())+".jpg";;
	private Bitmap bitmap;
	private BitmapUtil bitmapUtils;
	private Dialog openBigImageDialog;
	/** 要上传图片在本地存储位置 */
	private String selectedImagePath = "";
	/** 上传照片中传入 */
	private String loadingBillId = "";
	private String carId = "";
	private String orderId = "";
	private String traceStatus = ""; // 状态 卸
	private LinearLayout mLinLay; // 显示额外费用区

	private UpLoadThread mThread; // 上传线程
	
	private ProgressBar mProgressBar; // 提示进度对话框
	
	private LinearLayout mReLayout; // 上传图片周围整个区域

	private EditText mEdit; // 输入框

	private SmartImageView mShowPhoto; // 点击拍照布局上的图

	private String mT_chn; // 上传图片名称

	private String special;

	private GeneralDialogPhoto diglogPhone;

	/**
	 * Replaced in initView by the "isAdditional" extra; the value "10" changes both the
	 * back-button result and which submit URL is built.
	 */
	private String isAdditional = " ";

	/**
	 * Photo source chosen in the dialog: "1" for camera, "2" for gallery. init reads it to decide
	 * which intent to launch.
	 */
	private String permission = "";

	private String content = "";

	/**
	 * Back navigation: when isAdditional is "10" the caller gets RESULT_OK (-1) with an empty
	 * intent. Otherwise it gets whatever result was set earlier.
	 */
	private void huoqu() {
		if ("10".equals(isAdditional)) {
			setResult(-1,new Intent());
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// PIC_PATH is static and is also saved in onSaveInstanceState, so the file the camera
		// writes to can still be found if the activity is recreated while the camera app is in
		// front.
		if (savedInstanceState != null) {
			PIC_PATH = savedInstanceState.getString("picPath", PIC_PATH);
		}
		setContentView(R.layout.activity_unload);
		bitmap = null;
		initView();
	}

	/**
	 * 初始化一些控件，接收传递过来的值
	 */
	private void initView() {
		mBack = (RelativeLayout) findViewById(R.id.rlayout_back); // 返回
		mBack.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.tv_title_content);
		mTVphoto = (TextView) findViewById(R.id.text_xiehuo);
		mTVbtn = (TextView) findViewById(R.id.tv_view_upload);
		 // 电话图标
		RelativeLayout rlayout_phone = (RelativeLayout) findViewById(R.id.rlayout_phone);
 
		mLinLay = (LinearLayout) findViewById(R.id.layout_extra_all);
		// The extra-fee input is shown only when the "title" extra is exactly "other"; the same
		// extra later makes the fee required and picks the fee URL.
		mLinLay.setVisibility("other".equals(getIntent().getStringExtra("title")) ? View.VISIBLE : View.GONE); // 其他才显示额外费用输入框
		
		// 上传时进度对话框
		mProgressBar = (ProgressBar) findViewById(R.id.jindutiao);
		upload_img = (ImageView) findViewById(R.id.upload_img);

		dismissProgressDialog();
		mEdit = (EditText) findViewById(R.id.edit_shuqu);
		mTVbtn.setOnClickListener(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		mT_chn = bundle.getString("title");
		carId = bundle.getString("carId");
		loadingBillId = bundle.getString("loadingBillId");
		special = bundle.getString("specialtype");
		orderId = bundle.getString("orderId");
		isAdditional = bundle.getString("isAdditional");
		traceStatus = bundle.getString("carstate"); // 记住卸货状态
		content = bundle.getString("content"); // 收到的跟踪内容
		mTitle.setText("上传图片");
		mTVphoto.setText("点击拍照");
		mTVbtn.setText("确认上传");
		iv_pic = (SmartImageView) findViewById(R.id.iv_pic);
		rlayout_phone.setOnClickListener(this);
		upload_img.setOnClickListener(this);

		// 点一下照相
		mReLayout = (LinearLayout) findViewById(R.id.upload_layout);
		mReLayout .setOnClickListener(this);
		// 点击拍照后显示的图
		mShowPhoto = (SmartImageView) findViewById(R.id.upload_photo_img);
		mShowPhoto.setOnClickListener(this);
		
		Log.i("test", "testHttpPost ... onResponse() response=222222222222222" + getIntent().getStringExtra("zhImgUrl"));
		// When isChange is "10", a non-empty zhImgUrl is shown whatever traceStatus is. Otherwise
		// zhImgUrl is shown only for traceStatus "10" and xhImgUrl only for "30", so at most one
		// of the two is shown. Each shown image replaces the tap-to-shoot placeholder.
		if("10".equals(getIntent().getStringExtra("isChange"))){  //如果是计划变更过来的
			if(getIntent().getStringExtra("zhImgUrl") != null && !"".equals(getIntent().getStringExtra("zhImgUrl"))){
				String imageUrl = getIntent().getStringExtra("zhImgUrl");
				Glide.with(this).load(imageUrl)
						.placeholder(R.drawable.icon_add_picture)
						.error(R.drawable.icon_add_picture)
						.into(iv_pic);
				iv_pic.setVisibility(View.VISIBLE);
				mShowPhoto.setVisibility(View.GONE);
			}		
		}else{ //非计划变更过来的
			
			if(getIntent().getStringExtra("zhImgUrl") != null && !"".equals(getIntent().getStringExtra("zhImgUrl"))){
				String zhImgUrl = getIntent().getStringExtra("zhImgUrl");
				if("10".equals(traceStatus)){  //10的话，zh显示到上面
					Glide.with(this).load(zhImgUrl)
							.placeholder(R.drawable.icon_add_picture)
							.error(R.drawable.icon_add_picture)
							.into(iv_pic);
					iv_pic.setVisibility(View.VISIBLE);
					mShowPhoto.setVisibility(View.GONE);
				}							
			}
			if(getIntent().getStringExtra("xhImgUrl") != null && !"".equals(getIntent().getStringExtra("xhImgUrl"))){
				String imageUrl = getIntent().getStringExtra("xhImgUrl");
				if("30".equals(traceStatus)){
					Glide.with(this).load(imageUrl)
							.placeholder(R.drawable.icon_add_picture)
							.error(R.drawable.icon_add_picture)
							.into(iv_pic);
					mShowPhoto.setVisibility(View.GONE);
					iv_pic.setVisibility(View.VISIBLE);
				}						
			}				
		}
		
		// Enlarging prefers zhImgUrl: if both extras are non-empty, xhImgUrl is never opened from
		// here.
		iv_pic.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(getIntent().getStringExtra("zhImgUrl") != null && !"".equals(getIntent().getStringExtra("zhImgUrl"))){
					String imageUrl = getIntent().getStringExtra("zhImgUrl");
					openBigImage(imageUrl);
				} else if(getIntent().getStringExtra("xhImgUrl") != null && !"".equals(getIntent().getStringExtra("xhImgUrl"))){
					String imageUrl = getIntent().getStringExtra("xhImgUrl");
					openBigImage(imageUrl);
				}
			}

		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rlayout_back: // 返回按钮
				huoqu();
				break;
			case R.id.rlayout_phone:
				Intent localIntent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + getResources().getString(R.string.service_tel)));
				localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(localIntent);
				break;
			// Upload is refused until a photo has been chosen, and for title "other" until the fee
			// box holds non-blank text. For example, a fee of "  " trims to empty and is rejected.
			case R.id.tv_view_upload: // 确认上传
				if ("".equals(selectedImagePath)) {
					Tools.showToast(LoadActivity.this, "请您先拍照或在本地选取一张相关凭证的照片！");
					return;
				}
				//如果上传图片名字为other 那么不能输入为空
				if("other".equals(mT_chn)){
					if(TextUtils.isEmpty(mEdit.getText().toString().trim())){
						Tools.showToast(LoadActivity.this, "额外费用不能为空！");
						return;
					}
				}
				upLoadPhoto();
				break;
			case R.id.upload_img:     //点击拍照界面
			case R.id.upload_photo_img: // 图片上拍照时显示的图
				// One dialog offers three choices. Gallery needs read access only, while camera
				// also needs camera and write access, because the photo file is created under
				// public Pictures.
				diglogPhone = new GeneralDialogPhoto(LoadActivity.this, R.style.Theme_GeneralDialog);
				diglogPhone.show();
				diglogPhone.showFirstButton("手机相册", new OnClickListener() {
					@Override
					public void onClick(View v) {
						needPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
						boolean result = checkPermissions(needPermissions);
							// The source flag is set even when permission is not yet granted, so
							// init sees the last chosen source whenever it runs.
							permission="2";
							if (result) {
								init();
							}
					}
				});
				diglogPhone.showSecondButton("相机拍照", new OnClickListener() {
					@Override
					public void onClick(View v) {
						needPermissions = new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE
								,Manifest.permission.READ_EXTERNAL_STORAGE};
						boolean result = checkPermissions(needPermissions);
						permission="1";
						if(result){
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
				break;
			default:
				break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any cancelled result leaves selectedImagePath unchanged, so an earlier photo stays
		// selected.
		if (resultCode == RESULT_CANCELED)
		return;
		switch (requestCode) {
			case IMAGE_REQUEST_CODE:      //相册
				// A gallery pick is resolved to a file path, then compressed into a new
				// timestamped file in the app cache, so the picked original is left unchanged.
				selectedImagePath = PicUtils.getPath(data.getData(), this);
				if(DEBUG){
					Log.d(TAG, "本地----选择的文件路径为 : "+selectedImagePath);
				}
				try {
					selectedImagePath = PicUtils.compressImage(selectedImagePath,
							new File(getCacheDir(), System.currentTimeMillis() + ".jpg").getPath(),80);
					Glide.with(this).load(selectedImagePath)
							.placeholder(R.drawable.icon_add_picture)
							.error(R.drawable.icon_add_picture)
							.into(upload_img);
				} catch (FileNotFoundException e) {
				} finally{
				}
				break;
			case CAMERA_REQUEST_CODE:     //相机
				// A camera photo was written to PIC_PATH by init; it is compressed in place, since
				// source and target are the same path.
				selectedImagePath = PIC_PATH;
				// 图片过大,直接压缩
				try {
					selectedImagePath = PicUtils.compressImage(selectedImagePath, selectedImagePath,80);
					//压缩完成后
					Glide.with(this).load(selectedImagePath)
							.placeholder(R.drawable.icon_add_picture)
							.error(R.drawable.icon_add_picture)
							.into(upload_img);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				break;
			case RESULT_REQUEST_CODE:
				if (data != null) {
					getImageToView(data);
				}
				break;
		}
	}

	/**
	 * 点击大图弹出框
	 */
	private void openBigImage(final String imageUrl) {

		// A dialog that exists but is not showing is reused as it was built, so it keeps its first
		// image. In every other case a new full-width, full-screen dialog is built, and tapping
		// its background closes it.
		if(openBigImageDialog != null && !openBigImageDialog.isShowing()){
			openBigImageDialog.dismiss();
		}else{
			openBigImageDialog = new Dialog(this);
			openBigImageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View view = View.inflate(this, R.layout.show_big_image_dialog, null);
			openBigImageDialog.setContentView(view);
			openBigImageDialog.setFeatureDrawableAlpha(0, 0);
			openBigImageDialog.setCanceledOnTouchOutside(true);
			openBigImageDialog.setCancelable(true);
			Window window = openBigImageDialog.getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			WindowManager.LayoutParams params = openBigImageDialog.getWindow().getAttributes();
			//获取屏幕的宽度
			params.width = getWindowManager().getDefaultDisplay().getWidth();
			openBigImageDialog.getWindow().setAttributes(params);
			// 关闭弹出对话框
			RelativeLayout rl_big_image = (RelativeLayout) view.findViewById(R.id.rl_big_image);
			ImageView iv_big_image = (ImageView) view.findViewById(R.id.iv_big_image);
			Glide.with(this).load(imageUrl)
					.placeholder(R.drawable.icon_add_picture)
					.error(R.drawable.icon_add_picture)
					.into(iv_big_image);
			rl_big_image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(openBigImageDialog != null && openBigImageDialog.isShowing()){
						openBigImageDialog.dismiss();
					}
				}
			});
		}
		openBigImageDialog.show();
	}

	/**
	 * 此方法处理裁剪后返回的数据。
	 *
	 * @param picdata 裁剪返回的数据
	 */
	@SuppressWarnings("deprecation")
	private void getImageToView(Intent picdata) {
		// Reads the bitmap passed back under the "data" extra and wraps it in a drawable.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			BitmapDrawable drawable = new BitmapDrawable(photo);
		}
	}
	
	/**
	 * 上传图片------------
	 */
	private void upLoadPhoto(){
   	// With no network, message 4 goes through the same handler path as an upload result, so the
   	// progress bar and thread are cleaned up in one place.
   	if(! Tools.isNetworkConnected(LoadActivity.this)){
			mHandler.sendEmptyMessage(4);
			return;
		}
   	// 结束仍在运行的上传线程
   	if(mThread != null && mThread.isAlive()){
   		mThread.interrupt();
   		mThread = null;
   	}
   	// 是否变更 连接 是不一样的
		String url = "";
		// Three URLs are possible. The fee URL for title "other" uses carId, orderId and the typed
		// amount. The submit URL includes isAdditional when it is "10", and the other variant
		// omits it. Both load variants pass the trace status and "00".
		if("other".equals(mT_chn)){
			url = Config.getInstance().getURL_getSubmitOtherPrice(carId, orderId, mEdit.getText().toString(), "1");
		} else {
			if (isAdditional.equals("10")) {
					url = Config.getInstance().getURL_getSubmitLoad(loadingBillId, isAdditional, traceStatus, carId, orderId, "00");
			} else {
					url =Config.getInstance().getURL_getSubmitLoad1(loadingBillId, traceStatus, carId, orderId, "00");
			}
		}
   	// The worker receives the compressed file path, the URL and this handler. The progress bar is
   	// shown after start() and is hidden again by CommonMethod.
   	mThread = new UpLoadThread(selectedImagePath, url, mHandler);
   	mThread.start();
   	showProgressDialog();
   }


	/**
	 * 网络链接处理
	 */
	private Handler mHandler = new Handler(){
		// Code 4 is sent from upLoadPhoto. Code 6 carries the response JSON as a String in obj,
		// and code 7 carries an error text that is appended to the failure dialog. Every case
		// calls CommonMethod first.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
   		case 4:  // 网络未连接
   			CommonMethod();
   			Tools.showToast(LoadActivity.this, getResources().getString(R.string.net_not_connected));
   			break;
   		case 6:  // 上传成功
   			CommonMethod();
   			Gson gson1 = new Gson();
   			String result = (String) msg.obj;
				Log.d("UpLoadThread",result);
				// When special is "卸货完成", a result is set only if the parsed response says "true".
				// It then carries the three weights, the image URLs, the local file path as
				// imageUrl, and tag "1".
				if("卸货完成".equals(special)){
					XieHuoData imformation1 = gson1.fromJson(result, XieHuoData.class);
					if(imformation1 != null){
						if("true".equals(imformation1.getResult())) {
							Intent intent = new Intent();
							Bundle extras = new Bundle();
							if(imformation1 != null){
								extras.putString("carWeight",imformation1.getCarWeight());
								extras.putString("allWeight",imformation1.getAllWeight());
								extras.putString("netWeight",imformation1.getNetWeight());

								ArrayList<XieHuoData.imgList> list = imformation1.getImgList();
								if(list != null && list.size() > 0){
									for (int i = 0; i < list.size(); i++) {
										// Each image is routed by its memo1 code: "30", "31", "32"
										// and "50" fill zhImgUrl, zhLeadSealOne, zhLeadSealTwo and
										// xhImgUrl. If two entries share a code, the later one
										// overwrites the earlier one in the bundle.
										if("30".equals(list.get(i).getMemo1())){
											extras.putString("zhImgUrl",list.get(i).getUrl());
										}
										if("31".equals(list.get(i).getMemo1())){
											extras.putString("zhLeadSealOne",list.get(i).getUrl());
										}
										if("32".equals(list.get(i).getMemo1())){
											extras.putString("zhLeadSealTwo",list.get(i).getUrl());
										}
										if("50".equals(list.get(i).getMemo1())){
											extras.putString("xhImgUrl",list.get(i).getUrl());
										}
									}
								}
							}
							extras.putString("imageUrl",selectedImagePath);
							extras.putString("tag","1");
							intent.putExtras(extras);
							setResult(-1,intent);
						}
					}
				}else {
					// In this branch RESULT_OK with tag "1" is always set. Image URLs are added
					// only when the response parses and its result is "true", so a failed parse
					// still returns an intent with only the tag.
					XieHuoData imformation = gson1.fromJson(result, XieHuoData.class);
					Intent intent = new Intent();
					Bundle extras = new Bundle();
					if(imformation != null){
						if("true".equals(imformation.getResult())){

							if(imformation != null){
								ArrayList<XieHuoData.imgList> list = imformation.getImgList();
								if(list != null && list.size() > 0){
									for (int i = 0; i < list.size(); i++) {
										if("30".equals(list.get(i).getMemo1())){
											extras.putString("zhImgUrl",list.get(i).getUrl());
										}
										if("31".equals(list.get(i).getMemo1())){
											extras.putString("zhLeadSealOne",list.get(i).getUrl());
										}
										if("32".equals(list.get(i).getMemo1())){
											extras.putString("zhLeadSealTwo",list.get(i).getUrl());
										}
										if("50".equals(list.get(i).getMemo1())){
											extras.putString("xhImgUrl",list.get(i).getUrl());
										}
									}
								}
							}
						}
					}
					extras.putString("tag","1");
					intent.putExtras(extras);
					setResult(-1,intent);
				}

   			if(bitmap != null){
   				bitmap.recycle();
   				bitmap = null;
   				System.gc();
   			}
  			// After a code 6 message the screen always closes, whether or not the response
  			// reported success.
  			finish();
   			break;
   		case 7:     //上传失败
   			CommonMethod();
   			Tools.commonDialogOneBtn(LoadActivity.this, "提示", "上传失败！"+(String)msg.obj, "我知道了");
   			break;
   		default:break;
   		}
		}
	};
	
	 // 显示上传进度
    private void showProgressDialog() {
		// Showing and hiding check the current visibility first, so repeated calls have no further
		// effect.
		if(mProgressBar.getVisibility() == View.GONE){
    		mProgressBar.setVisibility(View.VISIBLE);
    	}
    }
    
    private void dismissProgressDialog() {
    	if(mProgressBar.getVisibility() == View.VISIBLE){
    		mProgressBar.setVisibility(View.GONE);
    	}
    }
    
    
    // 提取的一个公用方法
    private void CommonMethod(){
    	dismissProgressDialog(); // 进度对话框隐藏
    	if(bitmap != null){
    		bitmap.recycle();
    		bitmap = null;
    		System.gc();
    	}
    	if(mThread != null){
    		mThread.interrupt();
    		mThread = null;
    	}
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	// Saved so that onCreate can restore the camera target path.
    	outState.putString("picPath", PIC_PATH);
    }

    //释放资源
    @Override
    protected void onDestroy() {
    	if(bitmap != null){
    		bitmap.recycle();
    		bitmap = null;
    		System.gc();
    	}
    	super.onDestroy();
    	// Runs after super.onDestroy, so an upload still in progress is interrupted when the
    	// screen goes away.
    	CommonMethod();
    }
    
   
    public void commonDialogOneBtn(Context mContext, String title, String msg, String btn){
		// The dialog button closes the dialog, releases the bitmap and finishes the activity.
		Tools.commonDialogOneBtn(mContext, title, msg, btn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(bitmap != null){
		    		bitmap.recycle();
		    		bitmap = null;
		    		System.gc();
		    	}
				finish();
			}
		} );
	}


	@Override
	public void init() {
		if("1".equals(permission)){
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			// Each capture gets a new timestamped file under the public Pictures folder. Its
			// parent folders are created first, because the camera app writes straight to this
			// path.
			PIC_PATH = Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES) + File.separator + String.valueOf(System.currentTimeMillis())+".jpg";
			File file = new File(PIC_PATH);
			file.getParentFile().mkdirs();
			// On Android above 23 with a target SDK above 23, a content URI from FileProvider is
			// used instead of a file URI. The authority string must match the provider declared
			// for the app.
			Uri contentUri = Build.VERSION.SDK_INT > 23
					&& getApplicationInfo().targetSdkVersion > 23 ?
					FileProvider.getUriForFile(this,  "com.dorvatra.driversec.activity.provider", file)
					: Uri.fromFile(file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
			startActivityForResult(intent, CAMERA_REQUEST_CODE);
		}else if("2".equals(permission)){
			// The gallery intent is limited to images in external media storage; the result comes
			// back as IMAGE_REQUEST_CODE.
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, IMAGE_REQUEST_CODE);
			diglogPhone.dismiss();
		}
		// The source dialog is dismissed for both choices, so it does not reappear over the
		// preview when the camera or gallery returns.
		diglogPhone.dismiss();
	}

	@Override
	public void cancle() {
		// Finishing here closes the upload screen without setting a result.
		finish();
	}
}
