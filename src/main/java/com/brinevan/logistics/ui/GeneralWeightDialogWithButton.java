package com.brinevan.logistics.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;

/**
 * 装/卸货重量确认框: 车牌、皮重、毛重、净重和提示, 左右两个按钮。
 */
public class GeneralWeightDialogWithButton extends PublicDialog {

	public GeneralWeightDialogWithButton(Context context, int theme) {
		super(context, theme);
		SetContentView(R.layout.dialog_weight_withbutton);
	}

	public void setContent(String carNumber, String carWeight, String grossWeight, String netWeight,
			String message) {
		SetText(R.id.tv_car_number, "车牌：" + carNumber);
		SetText(R.id.tv_car_weight, "皮重：" + carWeight + "吨");
		SetText(R.id.tv_all_weight, "毛重：" + grossWeight + "吨");
		SetText(R.id.tv_net_weight, "净重：" + netWeight + "吨");
		SetText(R.id.tv_dialog_content, message);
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

	/** 不显示关闭 */
	public void invisible() {
		findViewById(R.id.tv_cancle_dialog).setVisibility(View.GONE);
	}
}
