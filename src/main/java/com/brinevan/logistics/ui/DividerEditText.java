package com.brinevan.logistics.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 银行卡号输入框：每四位数字之间插入一个空格（取值时由调用方去掉空格）。
 */
public class DividerEditText extends EditText {

	private boolean formatting;

	public DividerEditText(Context context) {
		super(context);
		init();
	}

	public DividerEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DividerEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (formatting) {
					return;
				}
				String digits = s.toString().replaceAll(" ", "");
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < digits.length(); i++) {
					if (i > 0 && i % 4 == 0) {
						sb.append(' ');
					}
					sb.append(digits.charAt(i));
				}
				if (!sb.toString().equals(s.toString())) {
					formatting = true;
					s.replace(0, s.length(), sb.toString());
					formatting = false;
				}
			}
		});
	}
}
