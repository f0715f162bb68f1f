package com.brinevan.logistics.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;

/**
 * 下载新版提示框: 左边是下载链接, 右边是确认按钮。
 */
public class GeneralDialogWithOneButtonNew extends PublicDialog {

	public GeneralDialogWithOneButtonNew(Context context, int theme) {
		super(context, theme);
		SetContentView(R.layout.dialog_one_button_new);
	}

	/** 下载链接显示成链接色 */
	public void setTextColorNew() {
		TextView btn_left = (TextView) findViewById(R.id.tv_button_left);
		btn_left.setTextColor(getContext().getResources().getColor(R.color.common_blue));
	}

	public void showLeftButton(CharSequence str, View.OnClickListener listener) {
		TextView btn_left = (TextView) findViewById(R.id.tv_button_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setText(str);
		btn_left.setOnClickListener(listener);
	}

	public void showRightButton(CharSequence str, View.OnClickListener listener) {
		TextView btn_right = (TextView) findViewById(R.id.tv_button_right);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText(str);
		btn_right.setOnClickListener(listener);
	}
}
