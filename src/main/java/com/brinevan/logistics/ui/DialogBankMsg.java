package com.brinevan.logistics.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;

/**
 * 显示收款信息（收款人、手机号、银行、账号、车牌号）的确认对话框
 */
public class DialogBankMsg extends PublicDialog {

	public DialogBankMsg(Context context) {
		super(context);
		SetContentView(R.layout.dialog_bank_msg);
	}

	public DialogBankMsg(Context context, int theme) {
		super(context, theme);
		SetContentView(R.layout.dialog_bank_msg);
	}

	public void setContent(CharSequence message) {
		showText(R.id.tv_dialog_content, message);
	}

	public void setContentPerson(CharSequence message) {
		showText(R.id.tv_bank_person, message);
	}

	public void setContentMobile(CharSequence message) {
		showText(R.id.tv_bank_mobile, message);
	}

	public void setContentBank(CharSequence message) {
		showText(R.id.tv_bank_name, message);
	}

	public void setContentCard(CharSequence message) {
		showText(R.id.tv_bank_card, message);
	}

	public void setContentCarNumber(CharSequence message) {
		showText(R.id.tv_bank_carnumber, message);
	}

	public void showLeftButton(CharSequence str, View.OnClickListener listener) {
		showText(R.id.tv_button_left, str);
		findViewById(R.id.tv_button_left).setOnClickListener(listener);
	}

	public void showRightButton(CharSequence str, View.OnClickListener listener) {
		showText(R.id.tv_button_right, str);
		findViewById(R.id.tv_button_right).setOnClickListener(listener);
	}

	/**
	 * 隐藏右上角的关闭
	 */
	public void invisible() {
		findViewById(R.id.tv_cancle_dialog).setVisibility(View.GONE);
	}

	private void showText(int id, CharSequence message) {
		TextView tv = (TextView) findViewById(id);
		tv.setVisibility(View.VISIBLE);
		tv.setText(message);
	}
}
