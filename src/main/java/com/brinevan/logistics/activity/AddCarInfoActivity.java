/*
 * A driver's vehicle-information form. initView binds the widgets and keeps the fuel-type and
 * axle-count choices as code strings "10" or "20". It also turns three read-only fields into
 * pickers that share one popup list. Network work runs on GetDataThread workers that post back to
 * two handlers: mHandler takes the authentication query result and fills the form through
 * initdata, and mHandlerSave takes the save result, stores a preference, broadcasts a refresh and
 * closes the screen. initView must run before any request, since the handlers and the
 * progress-dialog helpers use the views and mDialog it creates.
 */
package com.brinevan.logistics.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.data.BaseData;
import com.brinevan.logistics.data.IdentificationData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;

/**
 * The activity is its own click listener, and onClick picks the action by view id. Any view given
 * setOnClickListener(this) in initView needs a case here, or its tap falls into default and does
 * nothing.
 */
public class AddCarInfoActivity extends BaseActivity implements OnClickListener{
	private TextView tv_suggestion,tv,btn_sure;
	
	private Myadapter adapter;
	private LinearLayout liner_suggestion;
	/**
	 * One popup is built once and reused for all three picker fields. popupTarget holds the
	 * EditText that last opened it, so a row tap in Myadapter knows which field to fill.
	 */
	private PopupWindow statusPopup;
	private EditText popupTarget;
	private EditText et_car_number,et_car_type,et_gps_name,
	et_car_release,et_weight,et_car_height,et_car_bottom,et_road_card,et_another_carnumber;
	private RadioGroup rg_ranliao_type,rg_qiaoshu_type,rg_carnumber_type,rg_left_follow;
	private RadioButton rb_rl_left,rb_rl_right,rb_qs_left,rb_qs_right,rb_rl_left_type,rb_rl_right_type,rb_left_follow,rb_right_follow;
	/**
	 * mThread runs the authentication query and mGetDataThread runs the save. mHandlerSave also
	 * interrupts and clears mThread when a save result arrives.
	 */
	private GetDataThread mThread;
	private GetDataThread mGetDataThread;
	private BaseData mData = new BaseData();
	private Dialog dialog;
	private ImageView iv_left;
	private PrefsUtils prefsUtils;
	private ProgressDialog mDialog;
	private String userName,type = "";
	private IdentificationData mDataIdentification = new IdentificationData();
	private String driverLicsens="";
	/**
	 * Holds "10" or "20" once a radio button is chosen or initdata sets it. It stays empty until
	 * then, and that empty value is what submmitInfo would send.
	 */
	private String oilType = "";//油品类型
	private String bridgeNum = "";//桥数
	private String freightQty;//货单称重
	private String vehicleCarriageHigh;//车箱高度
	private String vehicleBottomHigh;//车底高度
	
	private String drivercardYxtime;//驾驶证有效期
	
	private String carNumber;
	private String driveCardDate;//行驶证有效期
	private String enterType;//进入类型
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlayout_back:
				// ACTION_DIAL opens the dialer with the service number already filled in; the user
				// still has to place the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+this.getResources().getString(R.string.service_tel)));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			break; 
		case R.id.iv_left:
			finish();
			break;
		case R.id.btn_sure:
			// This only moves on to AddCarPicActivity. It does not call submmitInfo, so tapping
			// here saves nothing.
			startActivity(new Intent(AddCarInfoActivity.this,AddCarPicActivity.class));			
			break;
		case R.id.et_gps_name:
			// showWindow toggles the popup, so a second call while it is open closes it instead of
			// reopening it.
			showWindow(et_gps_name);
			break;
		case R.id.et_car_type:
			showWindow(et_car_type);
			break;
		case R.id.et_car_release:
			showWindow(et_car_release);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_info);
		initView();
	}
	
	/**
	 * Maps server codes onto the radio groups: "10" checks the left button and "20" the right one.
	 * Any other value, null included, checks nothing but is still stored in the field. Checking a
	 * button fires the group listener, which writes the same code again; for example, oilType "20"
	 * checks rb_rl_right, and the listener sets oilType to "20". A result code of "200" shows the
	 * suggestion panel as "status(opinion)", and any other code hides it.
	 */
	private void initdata(IdentificationData mDataIdentification){
		oilType = mDataIdentification.getOilType();
		if("10".equals(oilType)){
			rb_rl_left.setChecked(true);
		}else if("20".equals(oilType)){
			rb_rl_right.setChecked(true);
		}
		bridgeNum = mDataIdentification.getBridgeNum();
		if("10".equals(bridgeNum)){
			rb_qs_left.setChecked(true);
		}else if("20".equals(bridgeNum)){
			rb_qs_right.setChecked(true);
		}
		et_weight.setText(mDataIdentification.getFreightQty());
		if("200".equals(mDataIdentification.getCode())){
			liner_suggestion.setVisibility(View.VISIBLE);
			tv_suggestion.setText(mDataIdentification.getDriverAuditStatusName()+"("+mDataIdentification.getAuditOpinion()+")");
		}else{
			liner_suggestion.setVisibility(View.GONE);
		}
		et_car_height.setText(mDataIdentification.getVehicleBottomHigh());
		et_car_bottom.setText(mDataIdentification.getVehicleCarriageHigh());
	}
	/**
	 * A query already running is interrupted before a new thread is started for the "10" query,
	 * which fills mDataIdentification. When offline, what=4 is posted with the not-connected text,
	 * and mHandler's default branch shows it as a toast.
	 */
	private void getIdentification(){
		
		if(Tools.isNetworkConnected(this))
		{
			if(mThread != null && mThread.isRunning()){
				mThread.interrupt();
			}
			mThread = new GetDataThread(this, mHandler, Config.getInstance().TBQueryAuthentication("10"), mDataIdentification);
			
			showProgressDialog();
			mThread.start();
		}else
		{
			Message m = Message.obtain();
			m.what = 4;
			m.obj = Constants.NET_NOT_CONNECTED;
			mHandler.sendMessage(m);
		}
		
	}
	
	/**
	 * While a save thread is still running, the call returns without doing anything, so repeated
	 * taps send only one request. A thread that is still alive but no longer running is
	 * interrupted and dropped. The request combines the two arguments with the stored fields and
	 * empty strings for the unused slots. When offline, an empty what=4 message reaches
	 * mHandlerSave, which dismisses the dialog and shows no text because obj is null.
	 */
	private void submmitInfo(String carP,String secondP){
		if(Tools.isNetworkConnected(this)) {
			if(mGetDataThread != null && mGetDataThread.isRunning())
			{
				return ;
			}else if(mGetDataThread != null && mGetDataThread.isAlive()){
				mGetDataThread.interrupt();
				mGetDataThread = null;
			}
			String str = "";
			str = Config.getInstance().TBSaveVehicle(carP,secondP,
					oilType,bridgeNum,freightQty,"","" ,"","",vehicleBottomHigh,vehicleCarriageHigh
					,driveCardDate,drivercardYxtime,"","","10");
			mGetDataThread = new GetDataThread(this, mHandlerSave,str , mData);
			showProgressDialog();
			mGetDataThread.start();
		}else {
			mHandlerSave.sendEmptyMessage(4);
		}
	} 
	/**
	 * The popup is built lazily on the first call, and its list uses the shared adapter.
	 * Focusable, outside-touchable and a non-null background are all set so that a tap outside the
	 * popup closes it.
	 */
	private void showWindow(View view) {
		if (statusPopup == null) {
			View v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate( R.layout.list_level_list, null);
			final ListView viewPB = (ListView) v.findViewById(R.id.lv_car_list);
			viewPB.setAdapter(adapter);
			statusPopup = new PopupWindow(v,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			viewPB.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					statusPopup.dismiss();
				}});
		}
		if (statusPopup.isShowing()) {
			statusPopup.dismiss();
		}else{
			statusPopup.setFocusable(true);
			statusPopup.setOutsideTouchable(true);
			statusPopup.setBackgroundDrawable(new BitmapDrawable());
			// The view must be an EditText, because the cast here throws for any other view type.
			popupTarget = (EditText) view;
			statusPopup.showAsDropDown(view);
		}
	}
	private void initView() {
		
		prefsUtils = PrefsUtils.getInstance();
		// 进度条
		mDialog = Tools.createProgressDialog(this);
		
		// The dialog is created and then dismissed at once, so it starts hidden until
		// showProgressDialog is called.
		mDialog.dismiss();
		userName = prefsUtils.getValueFromKey("com.brinevan.driver.name.save");
		// headLayout
		ImageView iv_left = (ImageView) findViewById(R.id.iv_title_left);
		iv_left.setBackgroundResource(R.drawable.service);
		RelativeLayout rlayout_back = (RelativeLayout) findViewById(R.id.rlayout_back);
		Button tv_title_right = (Button) findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(View.GONE);
		this.iv_left = (ImageView) findViewById(R.id.iv_left);
		this.iv_left.setOnClickListener(this);
		this.iv_left.setVisibility(View.VISIBLE);
		rlayout_back.setOnClickListener(this);
		tv_title_right.setOnClickListener(this);
		
		// This value is read here, and mHandlerSave reads the same extra again from the intent.
		enterType = getIntent().getStringExtra("enterType");
		
		tv = (TextView) findViewById(R.id.tv_title_content);
		tv.setText("车辆信息");
		et_car_number = (EditText)findViewById(R.id.et_car_number);
		btn_sure = (TextView) findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
		rg_ranliao_type = (RadioGroup) findViewById(R.id.rg_ranliao_type);
		rg_qiaoshu_type = (RadioGroup) findViewById(R.id.rg_qiaoshu_type);
		rb_rl_left = (RadioButton) findViewById(R.id.rb_rl_left);
		rb_rl_right = (RadioButton) findViewById(R.id.rb_rl_right);
		rb_qs_left = (RadioButton) findViewById(R.id.rb_qs_left);
		rb_qs_right = (RadioButton) findViewById(R.id.rb_qs_right);
		et_weight = (EditText) findViewById(R.id.et_weight);
		
		rg_ranliao_type.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.rb_rl_left){
					oilType = "10";
				}else if(checkedId == R.id.rb_rl_right){
					oilType = "20";
				}
			}
		});
		rg_qiaoshu_type.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.rb_qs_left){
					bridgeNum = "10";
				}else if(checkedId == R.id.rb_qs_right){
					bridgeNum = "20";
				}
			}
		});
		et_car_bottom = (EditText) findViewById(R.id.et_car_bottom);
		et_car_height = (EditText) findViewById(R.id.et_car_height);
		adapter = new Myadapter();
		liner_suggestion = (LinearLayout) findViewById(R.id.liner_suggestion);
		tv_suggestion = (TextView) findViewById(R.id.tv_suggestion);
		
		et_car_type = (EditText) findViewById(R.id.et_car_type);
		et_car_release = (EditText) findViewById(R.id.et_car_release);
		rg_carnumber_type = (RadioGroup) findViewById(R.id.rg_carnumber_type);
		rb_rl_left_type = (RadioButton) findViewById(R.id.rb_rl_left_type);
		rb_rl_right_type = (RadioButton) findViewById(R.id.rb_rl_right_type);
		rg_left_follow  = (RadioGroup) findViewById(R.id.rg_left_follow);
		rb_left_follow = (RadioButton) findViewById(R.id.rb_left_follow);
		rb_right_follow = (RadioButton) findViewById(R.id.rb_right_follow);
		et_another_carnumber = (EditText) findViewById(R.id.et_another_carnumber);
		et_road_card = (EditText) findViewById(R.id.et_road_card);
		et_gps_name= (EditText) findViewById(R.id.et_gps_name);
		
		// TYPE_NULL keeps the soft keyboard closed, so these three fields are filled only from the
		// popup.
		et_car_type.setInputType(InputType.TYPE_NULL);
		et_car_release.setInputType(InputType.TYPE_NULL);	
		et_gps_name.setInputType(InputType.TYPE_NULL);
		et_gps_name.setOnClickListener(this);
		et_car_type.setOnClickListener(this);
		et_car_release.setOnClickListener(this);
		et_gps_name.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					showWindow(et_gps_name);	
				}	
			}
		});
		et_car_type.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					showWindow(et_car_type);	
				}	
			}
		});
		et_car_release.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					showWindow(et_car_release);	
				}	
			}
		});
	}
	/**
	 * The Handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs on the UI thread and can touch the views. Only what=1001 carries
	 * IdentificationData. Every other code, including 1002 and the offline 4, dismisses the dialog
	 * and toasts obj when present.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				dismissProgressDialog();
				mDataIdentification = (IdentificationData)msg.obj;
				initdata(mDataIdentification);
				break;
				
			case 1002:
				dismissProgressDialog();
				if(msg.obj != null){
					Tools.showToast(AddCarInfoActivity.this,msg.obj.toString());
				}
				break;
				
			default:
				dismissProgressDialog();
				if(msg.obj != null){
					Tools.showToast(AddCarInfoActivity.this,msg.obj.toString());
				}
				break;
			}
		}
	};
	
	private Handler mHandlerSave = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed and the query thread interrupted before the branch runs, so
			// both happen on success and on failure alike.
			dismissProgressDialog();
			if(mThread != null)
			{
				mThread.interrupt();
				mThread = null;
			}
			switch (msg.what) {
			case 1001:
				Tools.showToastNew(AddCarInfoActivity.this,"保存成功");
				// The car number is saved under a preference key, and the refresh broadcast lets
				// listening screens reload before this one finishes.
				prefsUtils.setValue("com.brinevan.logistics.drivevechile", carNumber);
				sendBroadcast(new Intent("com.brinevan.logistics.broadcast.refresh"));
				if("2".equals(getIntent().getStringExtra("enterType"))){
					finish();
				}else{
					finish();
				}
				
				break;
				
			case 1002:
				if(msg.obj != null){
					Tools.showToastNew(AddCarInfoActivity.this,msg.obj.toString());
				}
				break;
				
			default:
				if(msg.obj != null){
					Tools.showToastNew(AddCarInfoActivity.this,msg.obj.toString());
				}
				break;
			}
		}
	};
	/**
	 * Always shows exactly 10 rows, each with the same fixed text. getItem returns null and
	 * getItemId returns 0, so rows can be told apart only by position.
	 */
	private class Myadapter extends BaseAdapter{

		@Override
		public int getCount() {
			return 10;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Views are recycled through ViewHolder: inflation and the findViewById lookup happen
			// only when convertView is null.
			if(convertView==null){
				holder=new ViewHolder();
				convertView=LayoutInflater.from(AddCarInfoActivity.this).inflate(R.layout.popub_window_level_list, null);
				holder.tv_car_number = (TextView) convertView.findViewById(R.id.tv_car_number);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_car_number.setText("22222222222");
			// A row tap writes into the field that opened the popup.
			convertView.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					// popupTarget is set in showWindow before the popup becomes visible, so it
					// already holds the field that opened the list when a row is tapped.
					popupTarget.setText("22222222222");
					statusPopup.dismiss();
					
				}
				
			});
			return convertView;
		}
	}
	class ViewHolder {
		TextView tv_car_number;
	}
	@Override
	protected void onDestroy() {
		// Setting mDialog to null after dismissing makes later show or dismiss calls from handler
		// messages that arrive late into no-ops. Only the save thread is interrupted here.
		dismissProgressDialog();
		mDialog =null;
		super.onDestroy();
		if(mGetDataThread != null && mGetDataThread.isAlive()){
			mGetDataThread.interrupt();
			mGetDataThread = null;
		}	
	}
	public void showProgressDialog() {
		// The null check covers calls made after onDestroy has cleared mDialog.
		if (mDialog != null) {
			mDialog.show();
		}
	}
	public void dismissProgressDialog() {
		// Dismissing only while the dialog is showing lets the handlers call this unconditionally
		// on every message.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
}
