package com.brinevan.logistics.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;

/**
 * 启动时的通知弹框, 只有一个关闭按钮。
 */
public class NoticeDialogTemp extends PublicDialog {

	public NoticeDialogTemp(Context context, int theme) {
		super(context, theme);
		SetContentView(R.layout.dialog_notice_temp);
	}

	public void dissmissDialog(View.OnClickListener listener) {
		TextView tv_cancle = (TextView) findViewById(R.id.tv_cancle_dialog);
		tv_cancle.setVisibility(View.VISIBLE);
		tv_cancle.setOnClickListener(listener);
	}
}
