// Stand-in for com.baidu.ocr.ui.camera.CameraActivity (Baidu OCR camera screen): no camera is
// opened; "拍照" writes a plain placeholder JPEG (a solid grey picture) to the path given in the
// "outputFilePath" extra and returns RESULT_OK. Back returns RESULT_CANCELED.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;

public class CameraActivity extends Activity {

	private String outputFilePath;
	private String contentType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		outputFilePath = getIntent().getStringExtra("outputFilePath");
		contentType = getIntent().getStringExtra("contentType");

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		TextView tv = new TextView(this);
		tv.setText("拍照：" + contentType);
		layout.addView(tv);
		Button btn = new Button(this);
		btn.setText("拍照");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePicture();
			}
		});
		layout.addView(btn);
		setContentView(layout);
	}

	private void takePicture() {
		Bitmap bitmap = Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.GRAY);
		try {
			FileOutputStream out = new FileOutputStream(outputFilePath);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		Intent result = new Intent();
		result.putExtra("contentType", contentType);
		setResult(RESULT_OK, result);
		finish();
	}
}
