// Stand-in for com.zxing.activity.CaptureActivity (QR/bar code scanner screen): no camera is
// opened; the code is typed into a field, and "确定" returns it as the first entry of the
// "result" string list with RESULT_OK. Back returns RESULT_CANCELED.
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class CaptureActivity extends Activity {

	private EditText etCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		etCode = new EditText(this);
		etCode.setHint("输入二维码/条码内容");
		layout.addView(etCode);
		Button btn = new Button(this);
		btn.setText("确定");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> result = new ArrayList<String>();
				result.add(etCode.getText().toString().trim());
				Intent data = new Intent();
				data.putStringArrayListExtra("result", result);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		layout.addView(btn);
		setContentView(layout);
	}
}
