package com.brinevan.logistics.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 公共对话框：所有 GeneralDialog* 的父类，按 id 操作布局里的控件
 */
public class PublicDialog extends Dialog {

	public PublicDialog(Context context) {
		super(context);
	}

	public PublicDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 设置布局，之后的 id 都在这个布局里查找
	 */
	public void SetContentView(int layoutResID) {
		setContentView(layoutResID);
	}

	/**
	 * id 须是 TextView（或 EditText）
	 */
	public void SetText(int id, CharSequence text) {
		TextView textView = (TextView) findViewById(id);
		textView.setText(text);
	}

	public void setOnClickListener(int id, View.OnClickListener listener) {
		findViewById(id).setOnClickListener(listener);
	}

	public ListView getListview(int id) {
		return (ListView) findViewById(id);
	}
}
