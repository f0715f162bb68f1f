/*
 * Screen for attaching one photo to a delivery step, with subclasses supplying submitData. The
 * launch intent can prefill the preview ("imgtype" and "filePath") and picks the confirm label
 * through "type". Tapping the image opens a dialog that offers the gallery, the camera or cancel.
 * onActivityResult downsamples the chosen image, rotates it to match its EXIF orientation, and
 * writes it back out as JPEG. It records the image in selectedImagePath and filePath, which
 * onClick checks later. On confirm, "repair" returns the image to the caller, "qs" also requires a
 * numeric tonnage, and every other type goes straight to submitData.
 */
package com.brinevan.logistics.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.MediaColumns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinevan.logistics.baselibrary.R;
import com.brinevan.logistics.ui.GeneralDialogPhoto;
import com.brinevan.logistics.util.Tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class AbsCameraOnlyActivity extends CheckPermissionsActivity
		implements View.OnClickListener {

	/**
	 * Built once, when the class is initialized. Every camera capture in the process therefore
	 * shares this one file, and onClick compares against it to tell camera images from gallery
	 * ones.
	 */
	protected static final String PIC_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/Pictures/liu_yghsj_"
			+ String.valueOf(System.currentTimeMillis()) + ".jpg";
	protected static final int IMAGE_REQUEST_CODE = 0;
	protected static final int CAMERA_REQUEST_CODE = 1;
	/**
	 * Static, so the cancel listener reaches the most recently shown dialog through this field.
	 */
	protected static GeneralDialogPhoto diglogPhone;
	/**
	 * Set to "2" for the album button and "1" for the camera button, just before init() runs when
	 * the permissions are already held.
	 */
	public static String premissionType = "0";
	private ProgressDialog mDialog;
	private TextView tv_title;
	private RelativeLayout relativeLayout;
	/**
	 * Holds either the raw bytes of a prefilled gallery image or the JPEG encoding of a prefilled
	 * camera photo.
	 */
	private byte[] mContent = null;
	private ImageView imageView;
	private TextView text;
	private Bitmap myBitmap = null;
	protected String workId;
	/**
	 * Local file path of the image shown after a pick or capture. "qs" refuses to continue while
	 * it is empty.
	 */
	protected String selectedImagePath = "";
	protected EditText et_wcdw;
	protected String type;
	private Button bt_queren;
	/**
	 * For gallery images this is the content URI string, and for camera images it is PIC_PATH.
	 * "repair" requires it to be set.
	 */
	private String filePath;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_taking_pictures);

		initView();
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title_content);
		tv_title.setText(getResources().getString(R.string.take_photo));
		text = (TextView) findViewById(R.id.text);
		relativeLayout = (RelativeLayout) findViewById(R.id.rlayout_back);
		imageView = (ImageView) findViewById(R.id.imageView);
		bt_queren = (Button) findViewById(R.id.bt_queren);

		relativeLayout.setOnClickListener(this);
		imageView.setOnClickListener(this);
		bt_queren.setOnClickListener(this);

		LinearLayout wcdwLayout = (LinearLayout) findViewById(R.id.ly_wcdw);
		et_wcdw = (EditText) findViewById(R.id.et_wcdw);
		workId = this.getIntent().getStringExtra("workId");
		// With the default of -1, neither branch in execBitMapFromPath runs, so no preview is
		// shown.
		int imgType = getIntent().getIntExtra("imgtype", -1);
		// This local shadows the field. The field is only assigned inside execBitMapFromPath when
		// its branch finishes without an exception.
		String filePath = getIntent().getStringExtra("filePath");
		execBitMapFromPath(filePath, imgType);

		this.type = getIntent().getStringExtra("type");

		// Any type other than these four keeps the button text from the layout. Only "qs" shows
		// the tonnage row.
		if ("thwc".equals(type)) {
			bt_queren.setText("提货完成");
		} else if ("dxd".equals(type)) {
			bt_queren.setText("到卸点");
		} else if ("qs".equals(type)) {
			bt_queren.setText("签收");
			wcdwLayout.setVisibility(View.VISIBLE);
		} else if ("repair".equals(type)) {
			bt_queren.setText("确认上传照片");
		}

	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.imageView) {
			showNewDialog();
		} else if (id == R.id.rlayout_back) {
			finish();
		} else if (id == R.id.bt_queren) {
			if ("repair".equals(type)) {
				if (filePath == null || "".equals(filePath.trim())) {
					Toast.makeText(this, "您未选择图片！", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("filePath", filePath);
				// These are the same 1 and 0 codes that execBitMapFromPath accepts as "imgtype",
				// so the caller can hand them back to prefill this screen.
				if (filePath.equals(PIC_PATH))
					bundle.putInt("type", 1);
				else
					bundle.putInt("type", 0);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				// The preview bitmap is freed before finishing because "repair" passes back only
				// the path, never the bitmap.
				if (myBitmap != null) {
					myBitmap.recycle();
					myBitmap = null;
					System.gc();
				}
				finish();
				return;
			} else if ("qs".equals(type)) {
				if (selectedImagePath == null
						|| "".equals(selectedImagePath.trim())) {
					Toast.makeText(this, "您未选择图片！签收必须上传图片。",
							Toast.LENGTH_SHORT).show();
					return;
				}
				String wcdw = et_wcdw.getText().toString();
				if ("".equals(wcdw.trim())) {
					Toast.makeText(this, "请输入完成吨位。。。", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// parseFloat decides whether the tonnage is numeric. For example, "12.5" passes,
				// while "abc" shows the toast and stops.
				try {
					Float.parseFloat(wcdw);
				} catch (Exception e) {
					Toast.makeText(this, "完成吨位请输入数字。。。",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// Reached by "qs" after its checks and by every type except "repair". Those other
			// types need no image here.
			submitData();
		}
	}

	protected abstract void submitData();

	private void showNewDialog() {
		diglogPhone = new GeneralDialogPhoto(this,
				R.style.Theme_GeneralDialog);
		diglogPhone.show();
		diglogPhone.showFirstButton("手机相册", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This replaces the inherited needPermissions before checking. The album needs
				// read access only, while the camera needs three permissions.
				needPermissions = new String[] {
				Manifest.permission.READ_EXTERNAL_STORAGE };
				boolean hasPermissions = checkPermissions(needPermissions);
				AbsCameraOnlyActivity.premissionType = "2";
				if (hasPermissions) {
					init();
				}
			}
		});
		diglogPhone.showSecondButton("相机拍照", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				needPermissions = new String[] {
				Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE };
				boolean hasPermissions = checkPermissions(needPermissions);
				AbsCameraOnlyActivity.premissionType = "1";
				if (hasPermissions) {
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
	protected void onActivityResult(int requestCode, int resultCode, Intent i) {
		super.onActivityResult(requestCode, resultCode, i);
		// 0 is RESULT_CANCELED. Returning here keeps whatever preview was already shown.
		if (resultCode == 0)
			return;

		switch (requestCode) {
		case IMAGE_REQUEST_CODE:
			// The content URI is resolved to a file path through the MediaStore DATA column, and
			// the URI string itself is kept in filePath. If compressing the cache copy fails,
			// selectedImagePath stays as the raw source path.
			String srcPath = getPath(i.getData());
			selectedImagePath = srcPath;
			filePath = i.getData().toString();
			try {
				selectedImagePath = compressImage(srcPath, new File(getCacheDir(),
						"pick_" + System.currentTimeMillis() + ".jpg").getPath(), 80);
			} catch (FileNotFoundException e1) {
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case CAMERA_REQUEST_CODE:
			// The camera writes to PIC_PATH, and compressImage rewrites that same file in place
			// with the downsampled, rotated image.
			selectedImagePath = PIC_PATH;
			filePath = selectedImagePath;

			try {
				compressImage(selectedImagePath, selectedImagePath, 80);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
		// The preview is reloaded from selectedImagePath. For an unknown request code it shows
		// whichever path was already stored there.
		imageView.setImageURI(Uri.fromFile(new File(selectedImagePath)));
		imageView.setBackgroundColor(Color.argb(255, 255, 255, 255));
		imageView.getBackground().setAlpha(0);
		text.setText(null);
	}

	private String getPath(Uri uri) {
		String[] projection = { MediaColumns.DATA };
		// managedQuery ties the cursor to the activity lifecycle. Only the first row's DATA column
		// is read.
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaColumns.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Produces a downsampled, EXIF-upright JPEG at newPath and returns that path. The int is
	 * passed as the JPEG quality (80 from onActivityResult). A bitmap that fails to decode becomes
	 * FileNotFoundException.
	 */
	public String compressImage(String srcPath, String newPath,
			int maxWidthOrHeight) throws FileNotFoundException {

		Bitmap bmp = getSmallBitmap(srcPath);
		if (bmp == null) {
			throw new FileNotFoundException(srcPath);
		}
		// The orientation is read before the output stream opens. When srcPath equals newPath,
		// opening the stream truncates the file and would wipe its EXIF data.
		int angle = readPictureDegree(srcPath);
		if (angle != 0) {
			bmp = rotateBitmap(bmp, angle);
		}

		File file = new File(newPath);
		FileOutputStream fos = new FileOutputStream(file);
		try {
			bmp.compress(Bitmap.CompressFormat.JPEG, maxWidthOrHeight, fos);
		} finally {
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file.getPath();
	}

	// type 0: content URI from the gallery, type 1: photo taken to PIC_PATH
	private void execBitMapFromPath(String filePath, int type) {
		
		if (type == 0) {
			ContentResolver resolver = this.getContentResolver();
			InputStream inStream;
			try {
				inStream = resolver.openInputStream(Uri.parse(filePath));
				mContent = readStream(inStream);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// RGB_565 uses 2 bytes per pixel instead of 4, which halves the memory the preview
				// needs.
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inPurgeable = true;
				options.inInputShareable = true;
				myBitmap = getPicFromBytes(mContent, options);
				this.filePath = filePath;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (type == 1){
			try {
				// Re-encodes at quality 90 into mContent only. The file at PIC_PATH is left
				// unchanged.
				myBitmap = compressImageTake(PIC_PATH, 90);
				this.filePath = PIC_PATH;
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		if (myBitmap != null) {
			imageView.setImageBitmap(myBitmap);
			imageView.setBackgroundColor(Color.argb(255, 255, 255, 255));
			imageView.getBackground().setAlpha(0);
			text.setText(null);
		}

	}

	/**
	 * Null bytes give null, and null options fall back to a default decode.
	 */
	public static Bitmap getPicFromBytes(byte[] bytes,
			BitmapFactory.Options opts) {
		if (bytes != null)
			if (opts != null) {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
						opts);
			} else {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		return null;
	}

	/**
	 * Copies the stream in 1 KB chunks until read returns -1, then closes both streams.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;
	}

	/**
	 * Returns the downsampled, rotated bitmap and stores its JPEG bytes, at maxLength quality, in
	 * mContent. Nothing is written to disk.
	 */
	public Bitmap compressImageTake(String pathName, int maxLength)
			throws FileNotFoundException {
		Bitmap bmp = getSmallBitmap(pathName);
		int angle = readPictureDegree(pathName);
		if (angle != 0) {
			bmp = rotateBitmap(bmp, angle);
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, maxLength, baos);
		mContent = baos.toByteArray();
		return bmp;
	}

	public static Bitmap getSmallBitmap(String filePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only reads the dimensions without allocating pixels. The second pass
		// decodes with a sample size aimed at 480x800.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, 480, 800);

		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Flipped and normal orientations fall through with a degree of 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	public static Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
		if (bitmap == null)
			return null;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postRotate(rotate);
		// The rotation matrix is applied when copying. With 90 or 270 degrees, the result has
		// width and height swapped.
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
	}

	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// Example: a 3000x4000 image gives round(4000/800)=5 and round(3000/480)=6. The smaller
		// value, 5, is used, and the image decodes at 600x800.
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	public void showProgressDialog() {
		// The dialog is created lazily once and reused for every later show.
		if (mDialog == null) {
			mDialog = Tools.createProgressDialog(this);
		}

		mDialog.show();

	}

	public void dismissProgressDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

}
