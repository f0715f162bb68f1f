/*
 * A popup-styled screen offering six nearby-service categories. Tapping one calls indo, which
 * returns RESULT_OK with a "rim" code "1" to "6". When launched with "tu" set to "1", it also
 * echoes back the caller's latitude, longitude and "aa" mode with a "cars" flag. A touch that no
 * view consumes closes the screen with no result.
 */
package com.brinevan.logistics.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorvatra.driversec.activity.R;

/**
 * 周边服务选择（餐饮、停车、维修、加油、住宿、银行）
 */
public class SelectPicPopupWindow extends Activity implements View.OnClickListener {

	private LinearLayout btn_take_photo, btn_pick_photo, btn_cancel,rim_gas,rim_stay
			,rim_bank;
	
	private LinearLayout layout;
	
	/**返回标记*/
	public static final int RESULT_CODE = 1;
	
	private int  intentMode;
	/**
	 * Replaced by the "tu" extra in onCreate; indo compares it with "1".
	 */
	private String popupType = "10";
	//经纬度传值
	private String latitude;
	private String longitude;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rim_popuppindow);

		btn_take_photo = (LinearLayout) this.findViewById(R.id.rim_repast);
		btn_pick_photo = (LinearLayout) this.findViewById(R.id.rim_park);
		btn_cancel = (LinearLayout) this.findViewById(R.id.rim_repair);
		rim_gas = (LinearLayout) this.findViewById(R.id.rim_gas);
		rim_stay = (LinearLayout) this.findViewById(R.id.rim_stay);
		rim_bank = (LinearLayout) this.findViewById(R.id.rim_bank);


		layout = (LinearLayout) this.findViewById(R.id.pop_layout);
		// Clicks on the panel are consumed here and only toast, so they do not reach onTouchEvent
		// and close the window.
		layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "提示：点击窗口外部关闭窗口！",
						Toast.LENGTH_SHORT).show();
			}
		});
		popupType = getIntent().getStringExtra("tu");
		latitude = getIntent().getStringExtra("latitude");
		longitude = getIntent().getStringExtra("longitude");
		// Passing the field as the default keeps 0 when no "aa" extra is present.
		intentMode = getIntent().getIntExtra("aa", intentMode);
		btn_cancel.setOnClickListener(this);
		btn_pick_photo.setOnClickListener(this);
		btn_take_photo.setOnClickListener(this);
		
		rim_gas.setOnClickListener(this);
		
		rim_stay.setOnClickListener(this);
		
		rim_bank.setOnClickListener(this);
		
	}

	/** 
	 *  触屏事件监听  点击屏幕其它地方弹出窗口消失 
	 * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reached only for touches no view handled, i.e. outside the panel, so the window closes
		// without setting a result.
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.rim_repast:
				indo("1");
				break;

			case R.id.rim_park:
				indo("2");
				break;

			case R.id.rim_repair:
				indo("3");
				break;

			case R.id.rim_gas:
				indo("4");
				break;

			case R.id.rim_stay:
				indo("5");
				break;

			case R.id.rim_bank:
				indo("6");
				break;
		}

		// For matched ids indo has already called finish(); an unmatched id still closes the
		// window without a result.
		finish();

	}
	
	//赋值
	public void indo(String rim){
		// Example: tapping the bank row with "tu" set to "1" returns rim "6", cars "1", the two
		// coordinates and the original aa value.
		Intent intent = new Intent();
		if(popupType.equals("1")){
			intent.putExtra("cars", "1");
			intent.putExtra("latitude", latitude);
			intent.putExtra("longitude", longitude);
			intent.putExtra("aa", intentMode);
		}
		intent.putExtra("rim", rim);
		setResult(RESULT_OK, intent);
		finish();
	}
	
}
