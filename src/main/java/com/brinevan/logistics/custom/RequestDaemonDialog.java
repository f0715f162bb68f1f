/*
 * Shows a two-step guide dialog that the back key cannot cancel. The first tap on the next button
 * swaps in the second step's text, image and button label. The second tap opens the settings
 * screen through UWhiteListSetting and closes the dialog. The close button dismisses it at either
 * step. Callers only construct it and call show.
 */
package com.brinevan.logistics.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.util.DensityUtils;
import com.brinevan.logistics.util.ScreenUtils;
import com.brinevan.logistics.util.UWhiteListSetting;

public class RequestDaemonDialog implements View.OnClickListener{
	private Context mContext;
	private TextView mNextTV, mContentTV;
	private ImageView mContentImg;
	AlertDialog builder;
	/**
	 * Tracks which step is on screen; dismissing never resets it, so showing the same instance
	 * again resumes at step two.
	 */
	private int index = 1;
	public RequestDaemonDialog(Context context){
		mContext = context;
		View layout = LayoutInflater.from(context).inflate(R.layout.dialog_request_daemon, null);
		builder = new AlertDialog.Builder(context).create();
		builder.setView(layout);
		builder.setCancelable(false);
		mContentImg = (ImageView) layout.findViewById(R.id.dialog_request_daemon__content_img);
		mContentTV = (TextView) layout.findViewById(R.id.dialog_request_daemon__content_text);
		layout.findViewById(R.id.dialog_request_daemon__close).setOnClickListener(this);
		mNextTV = (TextView) layout.findViewById(R.id.dialog_request_daemon__next);
		mNextTV.setOnClickListener(this);
		// Image width is the screen width minus 80dp of margin, and height keeps a 54:50 ratio: a
		// 540px width gives 540*50/54 = 500px.
		int width = ScreenUtils.width_px - DensityUtils.dp2px(context, 80);
		mContentImg.getLayoutParams().width = width;
		mContentImg.getLayoutParams().height = width * 50/54;
		index = 1;
	}

	public void show(){
		builder.show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_request_daemon__close:
			builder.dismiss();
			break;
		case R.id.dialog_request_daemon__next:
			if(index == 1){
				mContentTV.setText("2、在弹出的弹窗中打开【允许自动启动】和【允许后台活动】权限，确定即可");
				mContentImg.setImageResource(R.mipmap.setting_2);
				mNextTV.setText("去设置");
				index = 2;
			}else if(index == 2){
				UWhiteListSetting.showActivity(mContext);
				builder.dismiss();
			}
			break;
		}
	}
}
