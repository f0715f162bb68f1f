package com.brinevan.logistics.signature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.util.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 手写签名: the driver signs on the pad; "保存" writes the signature as a JPEG to the path the
 * caller passed in "picPath" and returns that path in "signpic" (RESULT_OK). "重写" clears the pad.
 */
public class SignMainActivity extends Activity implements View.OnClickListener {

	private SignView mSignView;
	private String picPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_main);
		picPath = getIntent().getStringExtra("picPath");
		mSignView = new SignView(this);
		((FrameLayout) findViewById(R.id.fl_sign_pad)).addView(mSignView);
		findViewById(R.id.btn_sign_clear).setOnClickListener(this);
		findViewById(R.id.btn_sign_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sign_clear:
			mSignView.clear();
			break;
		case R.id.btn_sign_save:
			if (mSignView.isEmpty()) {
				Tools.showToast(this, "请先签名");
				return;
			}
			try {
				save(picPath);
			} catch (IOException e) {
				Tools.showToast(this, "签名保存失败");
				return;
			}
			Intent data = new Intent();
			data.putExtra("signpic", picPath);
			setResult(RESULT_OK, data);
			finish();
			break;
		default:
			break;
		}
	}

	/** Writes the signature on a white background as a JPEG. */
	private void save(String path) throws IOException {
		int w = Math.max(mSignView.getWidth(), 1);
		int h = Math.max(mSignView.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		mSignView.draw(canvas);
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
			bitmap.recycle();
		}
	}

	/** The pad: follows the finger and draws the strokes. */
	static class SignView extends View {

		private final Path mPath = new Path();
		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private boolean empty = true;

		SignView(Context context) {
			super(context);
			mPaint.setColor(Color.BLACK);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(6);
			mPaint.setStrokeCap(Paint.Cap.ROUND);
			mPaint.setStrokeJoin(Paint.Join.ROUND);
		}

		boolean isEmpty() {
			return empty;
		}

		void clear() {
			mPath.reset();
			empty = true;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawPath(mPath, mPaint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mPath.moveTo(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				mPath.lineTo(event.getX(), event.getY());
				empty = false;
				break;
			default:
				return false;
			}
			invalidate();
			return true;
		}
	}
}
