package com.brinevan.logistics.camera;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.util.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 自定义相机：预览后拍一张照片，存成 JPEG，把文件路径放在 "result" 里返回（请求码 19）。
 * type 1 拍身份证正面，2 拍反面。
 */
@SuppressWarnings("deprecation")
public class CameraActivity extends Activity implements SurfaceHolder.Callback {

	public static final int REQUEST_CODE = 19;

	private Camera mCamera;
	private SurfaceView surface_camera;
	private int type;

	public static void navToCamera(Activity activity, int type) {
		Intent intent = new Intent(activity, CameraActivity.class);
		intent.putExtra("type", type);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		type = getIntent().getIntExtra("type", 1);
		((TextView) findViewById(R.id.tv_camera_hint)).setText(type == 2 ? "请拍摄身份证反面" : "请拍摄身份证正面");
		surface_camera = (SurfaceView) findViewById(R.id.surface_camera);
		surface_camera.getHolder().addCallback(this);
		((Button) findViewById(R.id.bt_take_picture)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePicture();
			}
		});
		findViewById(R.id.bt_camera_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mCamera == null) {
			mCamera = CamParaUtil.openCamera();
			if (mCamera == null) {
				Tools.showToast(this, "无法打开相机");
				return;
			}
			Camera.Parameters parameters = mCamera.getParameters();
			Camera.Size size = CamParaUtil.getBestSize(parameters.getSupportedPictureSizes());
			if (size != null) {
				parameters.setPictureSize(size.width, size.height);
			}
			mCamera.setParameters(parameters);
			startPreview(surface_camera.getHolder());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	private void startPreview(SurfaceHolder holder) {
		if (mCamera == null || holder.getSurface() == null) {
			return;
		}
		try {
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void takePicture() {
		if (mCamera == null) {
			Tools.showToast(this, "无法打开相机");
			return;
		}
		mCamera.takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				savePicture(data);
			}
		});
	}

	void savePicture(byte[] data) {
		File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
		File file = new File(dir, "camera_" + type + "_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			Tools.showToast(this, "保存照片失败");
			return;
		}
		Intent result = new Intent();
		result.putExtra("result", file.getAbsolutePath());
		setResult(RESULT_OK, result);
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startPreview(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
