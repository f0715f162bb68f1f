/*
 * Capture-only camera screen: init launches the system camera writing into PIC_PATH under request
 * code 1 and dismisses diglogPhone, cancle closes the screen, and submitData does nothing.
 */
package com.brinevan.logistics.plugin.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.brinevan.logistics.activity.AbsCameraOnlyActivity;

import java.io.File;

/**
 * 
 * 功能描述: 图像采集(只拍照，不从本地相册获取)
 * 
 */
public class CameraOnlyActivity extends AbsCameraOnlyActivity {

	@Override
	public void init() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File fileIn = new File(PIC_PATH);// PIC_PATH 存储路径
		// Parent folders are created so the camera can write the output file.
		fileIn.getParentFile().mkdirs();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fileIn));
		startActivityForResult(intent, 1); // 启动照相
		diglogPhone.dismiss();
	}

	@Override
	public void cancle() {
		finish();
	}

	@Override
	protected void submitData() {
	}

}
