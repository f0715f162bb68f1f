package com.brinevan.logistics.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.util.Tools;

/**
 * 输入交易密码（6位数字）的对话框，确认后把输入交给 DialogClick。
 */
public class PayPasswordDialog extends Dialog {

	public interface DialogClick {
		void doConfirm(String inputText);
	}

	private DialogClick dialogClick;
	private EditText et_pay_password;

	public PayPasswordDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_pay_password);
		et_pay_password = (EditText) findViewById(R.id.et_pay_password);
		((TextView) findViewById(R.id.tv_pay_cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		((Button) findViewById(R.id.bt_pay_confirm)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String input = et_pay_password.getText().toString();
				if (input.length() != 6) {
					Tools.showToast(getContext(), "请输入6位交易密码");
					return;
				}
				if (dialogClick != null) {
					dialogClick.doConfirm(input);
				}
			}
		});
	}

	public void setDialogClick(DialogClick dialogClick) {
		this.dialogClick = dialogClick;
	}
}
