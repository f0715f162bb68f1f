/*
 * Shows the driver's profile menu and routes each tap to the matching screen. onCreate inflates
 * the layout, and init looks up each row, points its clicks at onClick and registers mBroadcast.
 * onClick switches on the tapped view's id to close the screen, open the phone dialer, or start
 * another screen. Some of those screens get string extras that they read back by key. The screen
 * closes either through its back row or through a refresh broadcast sent from elsewhere in the
 * app.
 */
package com.brinevan.logistics.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.driversec.activity.MyQrCodeActivityNew;
import com.brinevan.logistics.util.Config;

/*
司机端手机物流的我的资料界面
*/
public class DriverMyMaterial extends Activity implements View.OnClickListener{

	private RelativeLayout relat_approve,relat_account,relat_mypassword,relat_carregister,relat_driverregister,relat_mycar,relat_car_info;
	/**
	 * Closes this screen when another part of the app broadcasts
	 * com.brinevan.logistics.hsj.material.refresh. Any other action is ignored.
	 */
	private BroadcastReceiver mBroadcast = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// The constant comes first, so an intent with a null action compares as false instead
			// of throwing.
			if("com.brinevan.logistics.hsj.material.refresh".equals(intent.getAction())){
				DriverMyMaterial.this.finish();
			}
		}
	};
	private LinearLayout liner_person_url;
	private TextView tv_person_url,tv_person_xy;
	private RelativeLayout relat_myqrcode,relat_other_car,relat_other_bussiness;
	private LinearLayout liner_my_withdraw;
	private RelativeLayout relay_change_mobile,relat_change_pwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_mymaterial);
		// init must run after setContentView, because findViewById only searches the inflated
		// layout; called earlier, each lookup returns null and the first setOnClickListener
		// throws.
		init();
	}

	private void init() {
		RelativeLayout rlayout_back = (RelativeLayout) findViewById(R.id.rlayout_back);
		rlayout_back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.tv_title_content);
		title.setText("我的资料");
		RelativeLayout rightIcon = (RelativeLayout) findViewById(R.id.rlayout_phone);
		rightIcon.setOnClickListener(this);
		relat_approve = (RelativeLayout) findViewById(R.id.relat_approve);
		relat_account = (RelativeLayout) findViewById(R.id.relat_account);
		relat_myqrcode = (RelativeLayout) findViewById(R.id.relat_myqrcode);
		relat_myqrcode.setOnClickListener(this);
		relat_approve.setOnClickListener(this);
		relat_account.setOnClickListener(this);
		relat_mycar = (RelativeLayout) findViewById(R.id.relat_mycar);
		relat_mycar.setOnClickListener(this);
		relat_car_info = (RelativeLayout) findViewById(R.id.relat_car_info);
		relat_car_info.setOnClickListener(this);
		liner_person_url = (LinearLayout) findViewById(R.id.liner_person_url);
		liner_person_url.setOnClickListener(this);
		tv_person_url = (TextView) findViewById(R.id.tv_person_url);
		tv_person_url.setOnClickListener(this);
		tv_person_xy = (TextView) findViewById(R.id.tv_person_xy);
		tv_person_xy.setOnClickListener(this);
		relat_change_pwd = (RelativeLayout) findViewById(R.id.relat_change_pwd);
		relat_change_pwd.setOnClickListener(this);
		relat_mypassword = (RelativeLayout) findViewById(R.id.relat_mypassword);
		relat_mypassword.setOnClickListener(this);
		liner_my_withdraw = (LinearLayout) findViewById(R.id.liner_my_withdraw);
		liner_my_withdraw.setOnClickListener(this);
		relay_change_mobile = (RelativeLayout) findViewById(R.id.relay_change_mobile);
		relay_change_mobile.setOnClickListener(this);
		
		// The receiver is registered last in init, after every view and listener is set, and the
		// filter lets through only the one action that onReceive checks.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.brinevan.logistics.hsj.material.refresh");
		registerReceiver(mBroadcast, filter);
	}

	@Override
	public void onClick(View view) {
		// Only views that were given this listener in init reach here; an id with no matching case
		// falls out of the switch and nothing happens.
		switch (view.getId()) {
		case R.id.rlayout_back:
			finish();
			break;
		//电话
		case R.id.rlayout_phone:
			// ACTION_DIAL only opens the dialer with the number filled in and does not place the
			// call, so no call permission is needed.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:4000000000"));
			// FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task rather than on top of this
			// screen's stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
			//车辆资料
		case R.id.relat_mycar:
			Intent intent4 = new Intent(DriverMyMaterial.this, MyCarActivityNew.class);
			// Both extras are Strings, not ints, so the car screen has to read them with
			// getStringExtra; reading them as ints would return the default value.
			intent4.putExtra("type", "2");
			intent4.putExtra("addFormType", "30");//给进二维码界面的不同标识
			startActivity(intent4);
			break;
			//我的二维码
		case R.id.relat_myqrcode:
			Intent intent1 = new Intent(DriverMyMaterial.this,MyQrCodeActivityNew.class);
			intent1.putExtra("type", "2");
			startActivity(intent1);
			break;
			//我的认证
		case R.id.relat_approve:
			Intent intent3 = new Intent(this,WriteIdentificationActivity.class);
			// enterType is passed on unchanged from the Intent that opened this screen; if that
			// Intent had none, null is passed along.
			intent3.putExtra("enterType", getIntent().getStringExtra("enterType"));
			startActivity(intent3);
			break;
			//我的账户
		case R.id.relat_account:
			Intent intent_account = new Intent(DriverMyMaterial.this,DriverAccountManageActivity.class);
			startActivity(intent_account);
			break;
			//支付密码
		case R.id.relat_mypassword:
			Intent intent3_1 = new Intent(this,SetPayPasswordActivity.class);
			startActivity(intent3_1);
			break;
			//车辆信息
		case R.id.relat_car_info:
			Intent intent6 = new Intent(this,CarHeightActivity.class);
			startActivity(intent6);
			break;
			//隐私声明
		case R.id.tv_person_url:
			Intent tv_intent2 = new Intent(this, WebviewActivity.class);
			// The privacy page URL goes through Config.server, while the driver contract below is
			// built by appending a path to Config.Read_DOMAIN. WebviewActivity gets the page in
			// url_text together with a type string, "4" here and "2" for the contract.
			tv_intent2.putExtra("url_text", Config.server("https://static.example/app/app_private.html"));
			tv_intent2.putExtra("type", "4");
			startActivity(tv_intent2);
			break;
			//驾驶员协议
		case R.id.tv_person_xy:
			Intent tv_person_xy = new Intent(this, WebviewActivity.class);
			tv_person_xy.putExtra("url_text",Config.Read_DOMAIN+"/driver_carrie_contract_bt.jsp");
			tv_person_xy.putExtra("type", "2");
			startActivity(tv_person_xy);
			break;
			//修改密码
		case R.id.relat_change_pwd:
			Intent intent_change_pwd = new Intent(this, ChangePwdActivity.class);
			// hiddenButton is sent as the String "0", so the password screen has to compare it as
			// text.
			intent_change_pwd.putExtra("hiddenButton", "0");
			startActivity(intent_change_pwd);
			break;
		case R.id.liner_my_withdraw:
			// The withdraw row opens its screen with no extras and gives this screen no result
			// back.
			Intent intent_my_withdraw = new Intent(this, WithdrawActivity.class);
			startActivity(intent_my_withdraw);
			
			break;
			//我的电话变更
		case R.id.relay_change_mobile:
			Intent intent_change_mobile = new Intent(this,ChangeMobileActivity.class);
			startActivity(intent_change_mobile);
			break;
		}

	}
	
}
