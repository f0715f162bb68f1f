/*
 * Collects three loading photos (a weighbill in slot "BDZ" and two seal photos in slots "QFZ1" and
 * "QFZ2") and uploads them together on a background thread. Tapping a slot sets `type` and opens a
 * chooser dialog. Its camera or gallery button checks permissions through the base class and then
 * calls init() to start the matching intent. onActivityResult compresses the returned image, shows
 * it in the slot named by `type` and stores its path in selectedImagePath1..3. The confirm button
 * checks that all three paths are set, then upLoadPhoto() builds a URL from the intent extras and
 * starts UpLoadThread, whose messages come back to mHandler, which either finishes with a result
 * or reports the error.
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
import com.brinevan.logistics.net.UpLoadThread;
import com.brinevan.logistics.ui.GeneralDialogPhoto;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.PicUtils;
import com.brinevan.logistics.util.Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * 装车异常上传照片
 * */
public class LoadSpecialActivity extends CheckPermissionsActivity  implements View.OnClickListener {
	private RelativeLayout mBack;
	private TextView mTitle;
	private TextView mTVphoto;
	private TextView mTVbtn;
	private ImageView upload_img;
	private LinearLayout mReLayout;
	private SmartImageView mShowPhoto;
	private Bitmap bitmap;
	private LinearLayout mLinLay;
	private ProgressBar mProgressBar;
	
	private EditText mEdit;
	private String mT_chn;
	private String special;
	/**
	 * Holds the most recently created chooser dialog so that init() can dismiss it once the camera
	 * or gallery intent has been launched.
	 */
	private GeneralDialogPhoto diglogPhone ;
	
	private static final String TAG = "LoadActivity";
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	/**
	 * `& true` leaves the value unchanged, so this is exactly LogisticsSteel.GLOBAL_DEBUG.
	 */
	private static final boolean DEBUG = LogisticsSteel.GLOBAL_DEBUG & true;
	
	private String traceStatus = "";
	/**
	 * Overwritten from the "isAdditional" extra in initView; the value "10" selects the upload URL
	 * variant and makes the back button return RESULT_OK.
	 */
	private String isAdditional=" ";
	private UpLoadThread mThread;
	
	private String carId="";//车牌号
	private String orderId="";//订单id
	private String loadingBillId="";//装车单号
	private String permission ="";
	private String content = "";
	
	/**
	 * One of "BDZ", "QFZ1" or "QFZ2", set by onClick before the dialog opens; init() and
	 * onActivityResult both read it to pick the slot and the camera file suffix (10, 20 or 30).
	 */
	private String type = "";
	
	// 追加的图片
	private SmartImageView siv1, siv2;

	private String selectedImagePath = "";

	/**
	 * Built once per instance from the public Pictures path with the creation time in milliseconds
	 * appended after a separator. The camera files are named from it with a per-slot suffix, for
	 * example ".../Pictures" + "/12345" + "10.jpg" gives ".../Pictures/1234510.jpg", inside the
	 * Pictures folder.
	 */
	public String PIC_URL_TEMP = Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_PICTURES).getPath()
			+ File.separator + String.valueOf(System.currentTimeMillis());

	/**
	 * Reassigned on every camera launch in init(), but it is used as the output file only when
	 * `type` matches none of the three slots.
	 */
	public static String PIC_PATH = Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_PICTURES).getPath()
			+ File.separator + String.valueOf(System.currentTimeMillis()) + ".jpg";

	/**
	 * An empty string means the slot has no local picture yet; the confirm handler refuses to
	 * upload until all three are filled.
	 */
	private String selectedImagePath1 = "";// 磅单

	private String selectedImagePath2 = "";// 铅封照片一

	private String selectedImagePath3 = "";// 铅封照片二
	
	
	/**
	 * Parallel lists: picName.get(i) is the field name sent for the file at picList.get(i), so
	 * both must stay in the same slot order.
	 */
	private ArrayList<String> picList = new ArrayList<String>();
	private ArrayList<String> picName = new ArrayList<String>();
	
	/**
	 * Without an explicit setResult the caller receives the default RESULT_CANCELED, so only the
	 * "10" case reports success on back.
	 */
	private void huoqu() {
		if(isAdditional.equals("10")){
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unload_special);
		bitmap = null;
		
		initView();
	}

	private void initView() {
		
		mBack = (RelativeLayout) findViewById(R.id.rlayout_back);
		mBack.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.tv_title_content);
		mTVphoto = (TextView) findViewById(R.id.text_xiehuo);
		mTVbtn = (TextView) findViewById(R.id.tv_view_upload);
		RelativeLayout mPhone = (RelativeLayout) findViewById(R.id.rlayout_phone);
		mLinLay = (LinearLayout) findViewById(R.id.layout_extra_all);
		mLinLay.setVisibility(View.GONE);
		mProgressBar = (ProgressBar) findViewById(R.id.jindutiao);
		upload_img = (ImageView) findViewById(R.id.upload_img);

		// Makes sure the progress bar starts hidden before any upload.
		dismissProgressDialog();
		mEdit = (EditText) findViewById(R.id.edit_shuqu);
		mTVbtn.setOnClickListener(this);
		// The extras are read without a null check, so this activity must be started with them.
		Bundle mBundle = getIntent().getExtras();
		mT_chn = mBundle.getString("title");
		carId = mBundle.getString("carId");
		loadingBillId=mBundle.getString("loadingBillId");
		special = mBundle.getString("specialtype");
		orderId = mBundle.getString("orderId");
		isAdditional = mBundle.getString("isAdditional");
		traceStatus = mBundle.getString("carstate");
		content = mBundle.getString("content");
		
		mTitle.setText("上传照片");
		mTVbtn.setText("确认上传");
		
		mPhone.setOnClickListener(this);
		upload_img.setOnClickListener(this);
		
		// 图片列表
		mReLayout = (LinearLayout) findViewById(R.id.upload_layout);
		mReLayout.setOnClickListener(this);
		mShowPhoto = (SmartImageView) findViewById(R.id.upload_photo_img);
		mShowPhoto.setOnClickListener(this);

		siv1 = (SmartImageView) findViewById(R.id.siv_pic1);
		siv2 = (SmartImageView) findViewById(R.id.siv_pic2);
		siv1.setOnClickListener(this);
		siv2.setOnClickListener(this);
		
		// These URLs only prefill the image views; selectedImagePath1..3 stay empty, so the user
		// must still pick all three photos before submitting.
		String rebillUrl = getIntent().getStringExtra("zhImgUrl");
		String zhLeadSealOne = getIntent().getStringExtra("zhLeadSealOne");
		String zhLeadSealTwo = getIntent().getStringExtra("zhLeadSealTwo");
		if(rebillUrl!=null&&!"".equals(rebillUrl)){
			Glide.with(this)
			.load(rebillUrl)
			.placeholder(R.drawable.icon_add_picture)
			.error(R.drawable.icon_add_picture)
			.into(mShowPhoto);
		}
		if(zhLeadSealOne!=null&&!"".equals(zhLeadSealOne)){
			Glide.with(this)
			.load(zhLeadSealOne)
			.placeholder(R.drawable.icon_add_picture)
			.error(R.drawable.icon_add_picture)
			.into(siv1);
		}
		if(zhLeadSealTwo!=null&&!"".equals(zhLeadSealTwo)){
			Glide.with(this)
			.load(zhLeadSealTwo)
			.placeholder(R.drawable.icon_add_picture)
			.error(R.drawable.icon_add_picture)
			.into(siv2);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlayout_back:
			huoqu();
			break;
		case R.id.rlayout_phone: {
			Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri
					.parse("tel:" + getResources().getString(R.string.service_tel)));
			phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(phoneIntent);
		}
			break;

		case R.id.upload_img:
		// Both the add icon and the weighbill preview open the chooser for the same "BDZ" slot.
		case R.id.upload_photo_img:	// 磅单
			type = "BDZ";
			showDialog();
			break;
		case R.id.siv_pic1:
			type = "QFZ1";
			showDialog();
			break;
		case R.id.siv_pic2:
			type = "QFZ2";
			showDialog();
			break;
		case R.id.tv_view_upload: {// 确定上传 
			// For the "other" title the text in mEdit is required because upLoadPhoto sends it as
			// the extra price.
			if ("other".equals(mT_chn)) {
				String str = mEdit.getText().toString().trim();
				if (TextUtils.isEmpty(str)) {
					Tools.showToast(this, "额外费用不能为空！");
					return;
				}
			}
			if ("".equals(selectedImagePath1)) {
				Tools.showToastNew(this, "请上传磅单照！");
				return;
			}
			if ("".equals(selectedImagePath2)) {
				Tools.showToastNew(this, "请上传铅封照片一！");
				return;
			}
			if ("".equals(selectedImagePath3)) {
				Tools.showToastNew(this, "请上传铅封照片二！");
				return;
			}
			// Rebuilt only when the list does not hold exactly three names; the order matches
			// picList below.
			if (picName.size() != 3) {
				picName.clear();
				picName.add("imagePath");//磅单
				picName.add("LeadSealOne");//铅封照片
				picName.add("LeadSealTwo");//铅封照片
			}
			// Cleared first so that repeated taps on confirm do not add the same paths again.
			picList.clear();
			picList.add(selectedImagePath1);
			picList.add(selectedImagePath2);
			picList.add(selectedImagePath3);
			upLoadPhoto();
			break;
		}
		default:
			break;
		}
	}
	
	private void showDialog(){
		
		diglogPhone = new GeneralDialogPhoto(LoadSpecialActivity.this,
				R.style.Theme_GeneralDialog);
		diglogPhone.show();

		diglogPhone.showFirstButton("手机相册", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // needPermissions is the base class field that checkPermissions reads;
                // `permission` tells init() which intent to start, and init() is not called from
                // here when the check returns false.
                needPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                boolean isCheck=checkPermissions(needPermissions);
                permission = "2";
                if(isCheck){
                	init();
                }
			}
		});

		diglogPhone.showSecondButton("相机拍照", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                needPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                boolean isCheck=checkPermissions(needPermissions);
                permission = "1";
                if(isCheck){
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
		// 0 is RESULT_CANCELED, so cancelling the camera or gallery leaves every slot unchanged.
		if(resultCode==0){
			return ;
          }
		switch (requestCode) {
		case IMAGE_REQUEST_CODE:
			// The picked content Uri is resolved to a file path, then compressed at quality 80
			// into a new cache file, for example getCacheDir() + "/1234.jpg", so the gallery
			// original is left untouched.
			selectedImagePath = PicUtils.getPath(data.getData(), this);
			if (DEBUG)
				Log.d(TAG, "本地----选择的文件路径为 : " + selectedImagePath);
			try {
				
				/*-----压缩图片-----*/
				selectedImagePath = PicUtils.compressImage(selectedImagePath,
						new File(getCacheDir(), System.currentTimeMillis() + ".jpg").getPath(), 80);
				// 设置图片
				if ("BDZ".equals(type)) {	// 磅单
					Glide.with(this)
					.load(selectedImagePath)
					.placeholder(R.drawable.icon_add_picture)
					.error(R.drawable.icon_add_picture)
					.into(mShowPhoto);
					selectedImagePath1 = selectedImagePath;
				} else if ("QFZ1".equals(type)) {//铅封照片一
					Glide.with(this)
					.load(selectedImagePath)
					.placeholder(R.drawable.icon_add_picture)
					.error(R.drawable.icon_add_picture)
					.into(siv1);
					selectedImagePath2 = selectedImagePath;
				} else if ("QFZ2".equals(type)) {//铅封照片二
					Glide.with(this)
					.load(selectedImagePath)
					.placeholder(R.drawable.icon_add_picture)
					.error(R.drawable.icon_add_picture)
					.into(siv2);
					selectedImagePath3 = selectedImagePath;
				}
			} catch (FileNotFoundException e) {
				// On a read failure the slot path is not updated, so an earlier choice for that
				// slot stays in place.
				e.printStackTrace();
				Tools.showToastNew(this, "图片读取失败，请重新选择！");
			} finally {
			}
			break;
		case CAMERA_REQUEST_CODE:
			try {
				// 压缩并设置图片
				if ("BDZ".equals(type)) {//照片上传
					// The camera wrote to this same name through EXTRA_OUTPUT in init(); it is
					// compressed in place, and a retake for the slot overwrites the file.
					selectedImagePath = PIC_URL_TEMP + "10.jpg";
					selectedImagePath = PicUtils.compressImage(selectedImagePath, selectedImagePath, 80);
					Glide.with(this)
					.load(selectedImagePath)
					.placeholder(R.drawable.icon_add_picture)
					.error(R.drawable.icon_add_picture)
					.into(mShowPhoto);
					selectedImagePath1 = selectedImagePath;
				} else if ("QFZ1".equals(type)) {//铅封照片一
					selectedImagePath = PIC_URL_TEMP + "20.jpg";
					selectedImagePath = PicUtils.compressImage(selectedImagePath, selectedImagePath, 80);
					Glide.with(this)
					.load(selectedImagePath)
					.placeholder(R.drawable.icon_add_picture)
					.error(R.drawable.icon_add_picture)
					.into(siv1);
					selectedImagePath2 = selectedImagePath;
				} else if ("QFZ2".equals(type)) {//铅封照片二
					selectedImagePath = PIC_URL_TEMP + "30.jpg";
					selectedImagePath = PicUtils.compressImage(selectedImagePath, selectedImagePath, 80);
					Glide.with(this)
					.load(selectedImagePath)
					.placeholder(R.drawable.icon_add_picture)
					.error(R.drawable.icon_add_picture)
					.into(siv2);
					selectedImagePath3 = selectedImagePath;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			break;
		case RESULT_REQUEST_CODE:// 取得裁剪后的图片
			if (data != null) {
				getImageToView(data);
			}
			break;
		}
	}

	/**
	 * 显示裁剪之后的图片数据
	 * 
	 * @param data
	 */
	private void getImageToView(Intent data) {
		// Reads the "data" bitmap extra and shows it in the weighbill preview only, stretched with
		// FIT_XY.
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			BitmapDrawable drawable = new BitmapDrawable(photo);
			mShowPhoto.setImageDrawable(drawable);
			mShowPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
		}
	}

	/**
	 * Created on the main thread, so UpLoadThread results are handled on the UI thread: 4 means
	 * offline, 6 means success and 7 means failure.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4:// 网络未连接
				CommonMethod();
				Tools.showToast(LoadSpecialActivity.this, getResources().getString(R.string.net_not_connected));
				break;
			case 6:// 上传成功
			{
				CommonMethod();
				Gson gson = new Gson();
				// On success msg.obj holds the server response as a String, which is only logged.
				String str = (String)msg.obj;
				Log.d("UpLoadThread", str);
				if(bitmap!=null){
					bitmap.recycle();
					bitmap=null;
					System.gc();
				}
				Tools.showToastNew(LoadSpecialActivity.this, "上传成功");
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("tag", "1");
				intent.putExtras(bundle);
				// The caller receives RESULT_OK with "tag" = "1" and this activity closes.
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
			case 7:// 上传失败
				CommonMethod();
				// On failure the activity stays open, so the user can press confirm again.
				Tools.commonDialogOneBtn(LoadSpecialActivity.this, "提示", "上传失败！" + msg.obj, "我知道了");
				break;
			default:
				break;
			}
		}
	};

	

	

	/**
	 * Any previous upload still running is interrupted and replaced. The URL is chosen three ways:
	 * the "other" title sends the typed price with "1"; isAdditional "10" uses
	 * getURL_getSubmitLoad, which also takes isAdditional; any other value uses
	 * getURL_getSubmitLoad1. Both load variants pass the three field names from picName.
	 */
	private void upLoadPhoto() {

		if (Tools.isNetworkConnected(this)) {
			if (mThread != null && mThread.isAlive()) {
				mThread.interrupt();
				mThread = null;
			}

			String URL = "";
			if ("other".equals(mT_chn)) {
				URL= Config.getInstance().getURL_getSubmitOtherPrice(carId, orderId, mEdit.getText().toString(),"1");
			} else {
				if(isAdditional.equals("10")){
					URL  = Config.getInstance().getURL_getSubmitLoad(loadingBillId, isAdditional, traceStatus, carId, orderId,
							"00", picName.get(0), picName.get(1), picName.get(2));
				}else {
					URL  = Config.getInstance().getURL_getSubmitLoad1(loadingBillId, traceStatus, carId, orderId,
							"00", picName.get(0), picName.get(1), picName.get(2));
				}
			}

			mThread = new UpLoadThread(picList, picName, URL, mHandler);
			mThread.start();
			// Shown after the thread starts; each handler outcome hides it again through
			// CommonMethod.
			showProgressDialog();
		} else {
			// Offline uploads go through the same handler path, which shows the not-connected
			// toast.
			mHandler.sendEmptyMessage(4);
		}
	}

	/**
	 * Checks the current visibility first, so calling it again does nothing.
	 */
	private void showProgressDialog(){
		if(mProgressBar.getVisibility()==View.GONE)
			mProgressBar.setVisibility(View.VISIBLE);
	}
	
	private void dismissProgressDialog(){
		if(mProgressBar.getVisibility()==View.VISIBLE)
			mProgressBar.setVisibility(View.GONE);
	}
	
	/**
	 * Shared cleanup for every handler outcome and for onDestroy: hides the progress bar, releases
	 * the bitmap and interrupts and drops the upload thread.
	 */
	private void CommonMethod() {
		dismissProgressDialog();
		
		if(bitmap!=null){
			bitmap.recycle();
			bitmap=null;
			System.gc();
		}
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		if(bitmap!=null){
			bitmap.recycle();
			bitmap=null;
			System.gc();
		}
		super.onDestroy();
		// Runs after super.onDestroy to hide the progress bar and interrupt any upload still in
		// progress.
		CommonMethod();
	}
	
	
	
	/**
	 * A one-button dialog whose button closes the activity, unlike the failure dialog in mHandler,
	 * which leaves it open.
	 */
	public void commonDialogOneBtn(Context mContext, String mTitle, String mStr, String mShowTxt){
		Tools.commonDialogOneBtn(mContext, mTitle, mStr, mShowTxt, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
				if(bitmap!=null){
					bitmap.recycle();
					bitmap=null;
					System.gc();
				}
				finish();
			}
		});
	}
	public void init(){
		if ("1".equals(permission)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			PIC_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()
					+ File.separator + String.valueOf(System.currentTimeMillis()) + ".jpg";

			File file = new File(PIC_PATH);
			if ("BDZ".equals(type)) {//照片上传
				file = new File(PIC_URL_TEMP + "10.jpg");
			} else if ("QFZ1".equals(type)) {//铅封照片一
				file = new File(PIC_URL_TEMP + "20.jpg");
			} else if ("QFZ2".equals(type)) {//铅封照片二
				file = new File(PIC_URL_TEMP + "30.jpg");
			}
			file.getParentFile().mkdirs();
			Uri imageUri = null;

			// 判断版本是否在7.0以上
			if (Build.VERSION.SDK_INT > 23 && getApplicationInfo().targetSdkVersion > 23) {
				// 如果在Android7.0以上,使用FileProvider获取Uri
				imageUri = FileProvider.getUriForFile(this, "com.dorvatra.driversec.activity.provider", file);
			} else {
				imageUri = Uri.fromFile(file);
			}

			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, CAMERA_REQUEST_CODE);
		} else if ("2".equals(permission)) {// 选择相册
			// Gallery branch: picks any image from external media, and the result arrives under
			// IMAGE_REQUEST_CODE.
			Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent1, IMAGE_REQUEST_CODE);
			diglogPhone.dismiss();
		}
		// Closes the chooser in both branches; when `permission` matches neither branch it only
		// dismisses the dialog.
		diglogPhone.dismiss();//退出弹框
		
	}
	/**
	 * Closes the activity without setting a result, so the caller receives RESULT_CANCELED.
	 */
	public void cancle(){
		finish();
	}
}
