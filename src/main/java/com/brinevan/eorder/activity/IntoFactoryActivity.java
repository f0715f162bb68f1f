/*
 * Shows the driver's factory-entry tasks from the server, lets the driver sign in to a task
 * together with the phone's location, and shows the driver's registration and audit status.
 * loadData fetches the list on a GetDataThread, which replies to mHandler. On success, mHandler
 * replaces mData, works out the time since the call for each status "20" task, passes the data to
 * the adapter and starts a one-second message 9000 that advances those timers. A row's sign button
 * reads the lng/lat fields, which MyProxyLocation fills, then calls RequestSign; mSignHandler
 * reloads the list when the reply succeeds. loadData, getRegisterInfo and RequestSign all store
 * their thread in the one mThread field. lng/lat use a fixed convention: above zero is a fix, zero
 * is no fix, and -1 is set by cancle.
 */
package com.brinevan.eorder.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.google.gson.Gson;
import com.brinevan.driversec.util.PostConfig;
import com.brinevan.eorder.data.IntoFactoryData;
import com.brinevan.eorder.data.IntoFactoryData.signTaskList;
import com.brinevan.eorder.data.RegisterDetailData;
import com.brinevan.logistics.activity.CarRegisterActivityNew;
import com.brinevan.logistics.activity.CheckPermissionsActivity;
import com.brinevan.logistics.data.BaseData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.net.PostThread;
import com.brinevan.logistics.ui.GeneralDialogWithButton;
import com.brinevan.logistics.ui.XListView;
import com.brinevan.logistics.ui.XListView.IXListViewListener;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.ProxyLocation;
import com.brinevan.logistics.util.Tools;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Adds click routing and XListView pull-to-refresh callbacks to CheckPermissionsActivity. init and
 * cancle override hooks of that parent, and onCreate calls init directly when checkPermissions
 * returns true.
 */
public class IntoFactoryActivity extends CheckPermissionsActivity implements
		OnClickListener,IXListViewListener{

	/**
	 * One progress dialog shared by the list load, the sign request, the driver info request and
	 * the location retry; CommonMethod and the callbacks dismiss it.
	 */
	private ProgressDialog mDialog;
	private XListView lv_money_list;
	private Myadapter adapter;
	private LinearLayout liner_back;
	private GetDataThread mThread;
	/**
	 * Task list currently shown; mHandler's 1001 branch replaces it with the object the thread
	 * returns, and MyProxyLocation.success reads it by mPosition.
	 */
	private IntoFactoryData mData = new IntoFactoryData();
	private MyProxyLocation pLocation;
	/**
	 * Location sentinel shared with MyProxyLocation and cancle: both above zero allows signing,
	 * both -1 means permission was refused, and any other value (0 after a failed fix) offers a
	 * retry dialog.
	 */
	private double lng = 0;
	private double lat = 0;
	private TextView tv_history,tv_detail;
	private PostThread mPostThread;
	/**
	 * Filled by the registration request and passed to initData when mRegisterHandler receives
	 * 1001.
	 */
	private RegisterDetailData registerData = new RegisterDetailData();
	private LinearLayout liner_no_register,liner_register;
	private TextView tv_register,tv_driver,tv_car;
	/**
	 * Index of the row whose sign button was tapped last; stays -1 until a tap, and is read when a
	 * retried location succeeds with isDo set.
	 */
	private int mPosition = -1;
	private TextView tv_driver_status,tv_car_status;
	/**
	 * Both come from the launching Intent in initView and are sent with the sign request and the
	 * driver info request; they are null when the extras are absent.
	 */
	private String vehicleNo,driverMobile;
	private String driverName = "";
	private String idCardNo = "";
	/**
	 * Parses each task's callTime in the 1001 branch; a string that does not match this pattern
	 * throws ParseException, which clears callTimeDate.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Pads timer parts to at least two digits, e.g. 5 becomes "05", while 123 stays "123".
	 */
	private DecimalFormat myFormat = new DecimalFormat("00");

	/**
	 * Receives replies for registration data: 1001 carries a RegisterDetailData to display, and
	 * any other code shows msg.obj as a toast when present.
	 */
	private Handler mRegisterHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				registerData = (RegisterDetailData)msg.obj;
				initData(registerData);
				break;
			case 1002:
				if (null != msg.obj) {
				Tools.showToast(IntoFactoryActivity.this, msg.obj.toString());
				}
				break;

			default:
				if (null != msg.obj) {
					Tools.showToast(IntoFactoryActivity.this, msg.obj.toString());
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_into_factory);
		// The location helper must exist before init, because init reads it as soon as the
		// permission check passes.
		pLocation = new MyProxyLocation(this);
		needPermissions = new String[]{ "android.permission.ACCESS_FINE_LOCATION",
				"android.permission.ACCESS_COARSE_LOCATION"};
		// Location starts only when permissions are already granted; the view setup and the list
		// load below run either way.
		if (checkPermissions(needPermissions)) {
			init();
		}
		initView();
		loadData();
	}
	
	/**
	 * Requests the driver's status for this vehicle and mobile from the server on a PostThread,
	 * calling interrupt on any earlier PostThread before replacing it; replies go to
	 * mRegisterHandler.
	 */
	private void getDriverYQInfo() {
		if (Tools.isNetworkConnected(this)) {
			if(mPostThread != null && mPostThread.isRunning()){
				mPostThread.interrupt();
			}
			if(mPostThread != null && mPostThread.isAlive()){
				mPostThread.interrupt();
			}
			mPostThread = new PostThread(driverMobile,vehicleNo,Config.server("http://203.0.113.10:12346/lpApi/peripheral/driverEpacInfo/getNewDriverEpacInfoByGuard"),mRegisterHandler,registerData);
			mPostThread.start();
		}else{
			// When offline, a message with code 4 reaches the handler's default branch, which
			// shows the not-connected text as a toast.
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mRegisterHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Fetches registration status into registerData. It interrupts whatever thread mThread holds,
	 * including a list load, then stores the new thread there.
	 */
	private void getRegisterInfo(){
		if (Tools.isNetworkConnected(this)) {
			if(mThread != null && mThread.isRunning()){
				mThread.interrupt();
			}
			if(mThread != null && mThread.isAlive()){
				mThread.interrupt();
			}
			String requestContent = Config.getInstance().TBQueryAuthentication("10");
			mThread = new GetDataThread(this,mRegisterHandler,requestContent,registerData);
			mThread.start();
		}else{
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mRegisterHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Binds views and installs the adapter on the current mData, then reads the driver and vehicle
	 * extras from the Intent.
	 */
	private void initView(){
		mDialog = Tools.createProgressDialog(this);
		liner_back = (LinearLayout)findViewById(R.id.liner_back);
		lv_money_list = (XListView)findViewById(R.id.lv_money_list);
		liner_back.setOnClickListener(this);
		tv_history = (TextView)findViewById(R.id.tv_history);
		tv_history.setOnClickListener(this);
		lv_money_list.setXListViewListener(this);
		adapter = new Myadapter(mData);
		lv_money_list.setAdapter(adapter);
		lv_money_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
			}
		});
		// onLoadMore is empty, so the footer is hidden and only pull-to-refresh is offered.
		if (null != lv_money_list) {
			lv_money_list.hideFoot();
		}
		liner_no_register = (LinearLayout)findViewById(R.id.liner_no_register);
		liner_register = (LinearLayout)findViewById(R.id.liner_register);
		tv_register = (TextView)findViewById(R.id.tv_register);
		tv_driver = (TextView)findViewById(R.id.tv_driver);
		tv_car = (TextView)findViewById(R.id.tv_car);
		tv_driver_status = (TextView)findViewById(R.id.tv_driver_status);
		tv_car_status = (TextView)findViewById(R.id.tv_car_status);
		tv_detail = (TextView)findViewById(R.id.tv_detail);
		tv_register.setOnClickListener(this);
		tv_detail.setOnClickListener(this);
		vehicleNo = getIntent().getStringExtra("vehicleNo");
		driverMobile = getIntent().getStringExtra("driverMobile");
		idCardNo = getIntent().getStringExtra("idCardNo");
		driverName = getIntent().getStringExtra("driverName");
	}
	
	/**
	 * Code "200" shows the registered panel with the driver name and vehicle saved in preferences,
	 * plus the audit status and opinion; any other code, including null, shows the not-registered
	 * panel. The parameter hides the field mData.
	 */
	private void initData(RegisterDetailData mData){
		if ("200".equals(mData.getCode())) {
			String name = PrefsUtils.getInstance().getValueFromKey("com.brinevan.driver.name.save");
			String car = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.drivevechile");
			liner_register.setVisibility(View.VISIBLE);
			liner_no_register.setVisibility(View.GONE);
			tv_driver.setText(name);
			tv_car.setText(car);
			tv_driver_status.setText(mData.getDriverAuditStatusName());
			tv_car_status.setText("("+mData.getAuditOpinion()+")");
		} else {
			liner_register.setVisibility(View.GONE);
			liner_no_register.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Shows the progress dialog and starts the factory list request. The reply lands in the mData
	 * object through mHandler, which also dismisses the dialog.
	 */
	private void loadData() {
		if (Tools.isNetworkConnected(this)) {
			if(mThread != null && mThread.isRunning()){
				mThread.interrupt();
			}
			showProgressDialog();
			String requestContent = Config.getInstance().getFactoryList();
			mThread = new GetDataThread(this, mHandler, requestContent, mData);
			mThread.start();
		} else {
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Sends the row's current status as the operation, with the order id and coordinates turned
	 * into text by String.valueOf (120.5 becomes "120.5"). Each call parses the reply into a new
	 * BaseData that goes to mSignHandler.
	 */
	private void RequestSign(String operation,String orderId) {
		showProgressDialog();
		if (Tools.isNetworkConnected(this)) {
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			String longitude = String.valueOf(lng);
			String latitude = String.valueOf(lat);
			String requestContent = Config.getInstance().RequestEnterOut(operation,orderId,longitude,latitude,driverMobile,vehicleNo);
			mThread = new GetDataThread(this, mSignHandler, requestContent, new BaseData());
			mThread.start();
		} else {
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mSignHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Handles sign-in replies. Each message first goes through CommonMethod, which dismisses the
	 * dialog and clears mThread, before the code is examined.
	 */
	private Handler mSignHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CommonMethod();
			BaseData mBaseData = null;
			switch (msg.what) {
				case 1001:
					mBaseData = (BaseData)msg.obj;
					// A "true" result reloads the list so the row moves to its next status.
					if ("true".equals(mBaseData.getResult())) {
						Tools.showToast(IntoFactoryActivity.this, "签到成功");
						loadData();
					}else{
						Tools.showToast(IntoFactoryActivity.this, mBaseData.getErrorstr());
					}
					break;
				case 1002:
					onLoad();
					try {
						mBaseData = (BaseData)msg.obj;
					} catch (Exception e) {
						if (null != msg.obj) {
							Tools.showToast(IntoFactoryActivity.this, msg.obj.toString());
						}
					}
					// If the cast failed, mBaseData is still null and the handler stops after the
					// toast.
					if (mBaseData == null) return;
					// Code "2000" shows the server's message, or a fixed fallback when it is null.
					// Code "3002" opens an external VIEW intent whose URL query carries the
					// driver's name, ID card number, mobile and vehicle number.
					if ("2000".equals(mBaseData.getCode())) {
						if (mBaseData.getMsg() != null) {
							Tools.showToast(IntoFactoryActivity.this, mBaseData.getMsg());
						}else {
							Tools.showToast(IntoFactoryActivity.this, "获取疫情防控信息异常");
						}
					}else if ("3002".equals(mBaseData.getCode())) {
						Tools.showToast(IntoFactoryActivity.this, "暂无有效司机疫情防控信息");
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						String url = Config.server("https://health-check.example")+"?driverName="+driverName+"&idCardNo="+idCardNo+"&driverMobile="+driverMobile+"&vehicleNoColor=&vehicleNo="+vehicleNo;
						android.util.Log.i("test", "testHttpPost ... onResponse() response="+url);
						intent.setData(Uri.parse(url));
						startActivity(intent);
					}
					break;
				default:
					onLoad();
					if (null != msg.obj) {
						Tools.showToast(IntoFactoryActivity.this, msg.obj.toString());
					}
					break;
			}
		}
	};
	
	/**
	 * Requests the same driver information through PostConfig with an OkHttp callback instead of a
	 * PostThread; when offline only a toast is shown and no dialog opens.
	 */
	private void getDriverYQ() {
		if (Tools.isNetworkConnected(this)) {
			showProgressDialog();
			PostConfig.getNewDriverEpacInfoByGuard(driverMobile, vehicleNo, oilInforCallback,this);
		} else {
			Tools.showToast(this,getResources().getString(R.string.net_not_connected));
		}
	}
	
	/**
	 * OkHttp calls these methods off the main thread, so toasts are posted through runOnUiThread.
	 */
	private Callback oilInforCallback = new Callback() {  
		  
		@Override  
		public void onResponse(Call call, Response response)  
		        throws IOException {  
		    dismissProgressDialog();
		    // The body can be read only once, so it is kept as a string for the JSON parse and for
		    // the 404 check.
		    final String test= response.body().string();  
		    Log.i("test", "oilInforCallback ... onResponse() response="+test);
		    Gson mGson = new Gson();
		    try {
		    	// a response that is not JSON falls through to the 404 check below
		    	BaseData data = mGson.fromJson(test, BaseData.class);
		    	if ("true".equals(mData.getResult())) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Tools.showToast(IntoFactoryActivity.this, mData.getErrorstr());
						}
					});
				}
	
		    } catch (Exception e) {
	    // A body containing the servlet "HTTP Status 404" page shows a server-not-found toast; any
	    // other parse error is only printed.
	    if(test.contains("HTTP Status 404")){
	    	runOnUiThread(new Runnable() {
	    		@Override
	    		public void run() {
					Tools.showToast(IntoFactoryActivity.this, "找不到服务器!");
	    		}
	    	});
	    }else{
	    	e.printStackTrace();
	    }
	
		    }  
		      
		}
		
		// Any transport failure ends with a poor-network toast after the dialog closes.
		@Override
		public void onFailure(Call call, IOException e) {
			dismissProgressDialog();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Tools.showToast(IntoFactoryActivity.this, "当前网络状态差，请检查网络！");
				}
			});
		}  
	};
	
	/**
	 * Shows a two-button prompt and returns without one when message is null. The right button
	 * restarts location with up to three attempts and isDo set, so a successful fix signs the row
	 * at mPosition.
	 */
	public void commonDialogTwoBtn(Context context, String title,String message,String cancelMsg,String yesMsg) {
		if (message == null)
		return;
		final GeneralDialogWithButton dialog = new GeneralDialogWithButton(
				IntoFactoryActivity.this, R.style.Theme_GeneralDialog);
		dialog.setContent(message);
		// 设置文本和事件
		dialog.showLeftButton(cancelMsg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.showRightButton(yesMsg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showProgressDialog();
				pLocation.startLocation(3, true);
			}
		});
		dialog.invisible();
		dialog.show();
	}
	
	 public void showProgressDialog() {
		if (null != mDialog) {
			mDialog.show();
		}
	}
	 
	 /**
	  * Called for every handler reply. It clears mThread so that the next onRefresh does a full
	  * reload instead of returning early.
	  */
	 private void CommonMethod() {
			dismissProgressDialog();
			if (null != mThread) {
				mThread.interrupt();
				mThread = null;
			}
		}
		
	 public void dismissProgressDialog() {
			if (null != mDialog) {
				mDialog.dismiss();
			}
		}

	/**
	 * Opens the registration status screen, the vehicle registration detail screen or the history
	 * screen, or closes this screen from the back bar.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_register:
				Intent intent_register = new Intent(this,RegisterStatusActivity.class);
				intent_register.putExtra("enterType","2");
				startActivity(intent_register);
				break;
			case R.id.tv_detail:
				Intent intent_detail = new Intent(this,CarRegisterActivityNew.class);
				intent_detail.putExtra("special","1");
				startActivity(intent_detail);
				break;
			case R.id.tv_history:
				Intent intent = new Intent(this,IntoFactoryHistoryActivity.class);
				startActivity(intent);
				break;
			case R.id.liner_back:
				finish();
				break;
			default:
				break;
		}
	}
	
	/**
	 * When mThread is not null, the refresh only clears the reference and returns. Otherwise it
	 * reloads registration and then the list; loadData replaces the thread that getRegisterInfo
	 * just stored. When offline, an empty code 4 goes to the default branch, which stops the
	 * refresh animation without a toast.
	 */
	@Override
	public void onRefresh() {
		if (Tools.isNetworkConnected(this)) {
			if (null != mThread) {
				mThread = null;
				return;
			}
			getRegisterInfo();
			loadData();
		}else {
			mHandler.sendEmptyMessage(4);
		}
	}

	@Override
	public void onLoadMore() {
	}
	
	/**
	 * Stops both list animations and stamps the refresh label with the current minute in
	 * "yyyy-MM-dd HH:mm" form.
	 */
	private void onLoad() {
		lv_money_list.stopRefresh();
		lv_money_list.stopLoadMore();
		lv_money_list.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINESE).format(new Date()));
	}
	
	/**
	 * Keeps its own reference to the task list. resetData swaps it and notifies through the outer
	 * adapter field, which holds this same instance.
	 */
	private class Myadapter extends BaseAdapter{
		private IntoFactoryData mData;
		
		public Myadapter(IntoFactoryData mData) {
			this.mData = mData;
		}
		
		public void resetData(IntoFactoryData mData){
			this.mData = mData;
			adapter.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// An empty or missing list gives zero rows, so getView never runs on null data.
			if(mData != null && mData.getSignTaskList() != null) {
				return mData.getSignTaskList().size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return placeholders; rows are reached by position through
			// mData, and item clicks do nothing.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			final ViewHolder holder;
			View view = convertView;
			// Inflates a row only when no recycled view is passed in, and caches its child views
			// in a ViewHolder stored as the tag.
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(IntoFactoryActivity.this).inflate(R.layout.item_into_factory, null);
				
				holder.tv_waybillid = (TextView) view.findViewById(R.id.tv_waybillId);
				holder.tv_status = (TextView)view.findViewById(R.id.tv_status);
				holder.tv_place_name = (TextView)view.findViewById(R.id.tv_palce_name);
				holder.tv_contacts_name = (TextView)view.findViewById(R.id.tv_contacts_name);
				holder.tv_mengang = (TextView)view.findViewById(R.id.tv_mengang);
				holder.tv_out_mengang = (TextView)view.findViewById(R.id.tv_out_mengang);
				holder.tv_car_number = (TextView)view.findViewById(R.id.tv_car_number);
				holder.tv_goods_detail = (TextView)view.findViewById(R.id.tv_goods_detail);
				holder.tv_date = (TextView)view.findViewById(R.id.tv_date);
				holder.tv_sign = (TextView)view.findViewById(R.id.tv_sign);
				holder.liner_bottom = view.findViewById(R.id.liner_bottom);
				holder.liner_time = view.findViewById(R.id.liner_time);
				holder.liner_finished = view.findViewById(R.id.liner_finished);
				holder.liner_qrcode = view.findViewById(R.id.liner_qrcode);
				holder.tv_qrcode = view.findViewById(R.id.tv_qrcode);
				holder.tv_wait_number = view.findViewById(R.id.tv_wait_number);
				holder.tv_wait_time = view.findViewById(R.id.tv_wait_time);
				holder.tv_left_name = (TextView)view.findViewById(R.id.tv_left_name);
				holder.tv_queue_number = (TextView)view.findViewById(R.id.tv_queue_number);
				holder.tv_driver_number = (TextView)view.findViewById(R.id.tv_driver_phone);
				holder.liner_queue = view.findViewById(R.id.liner_queue);
				holder.tv_remark = (TextView)view.findViewById(R.id.tv_remark);
				holder.tv_sign_remark = (TextView)view.findViewById(R.id.tv_sign_remark);
				holder.tv_enter_time = (TextView)view.findViewById(R.id.tv_enter_time);
				holder.tv_out_time = (TextView)view.findViewById(R.id.tv_out_time);
				holder.liner_enter_time = view.findViewById(R.id.liner_enter_time);
				holder.liner_out_time = view.findViewById(R.id.liner_out_time);
				holder.liner_item = (LinearLayout) view.findViewById(R.id.liner_item);
				holder.tv_create_person = (TextView) view.findViewById(R.id.tv_create_person);
				holder.tv_person_mobile = (TextView) view.findViewById(R.id.tv_person_mobile);
				holder.tv_batchStatus = (TextView) view.findViewById(R.id.tv_batchStatus);
				holder.liner_batchStatus = view.findViewById(R.id.liner_batchStatus);
				holder.tv_car_status = (TextView) view.findViewById(R.id.tv_car_status);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			
			// These fields are set on every bind, whatever the status, so a recycled row never
			// shows another task's text.
			holder.tv_enter_time.setText(mData.getSignTaskList().get(position).getEnterTime());
			holder.tv_out_time.setText(mData.getSignTaskList().get(position).getEtime());
			holder.tv_waybillid.setText(mData.getSignTaskList().get(position).getEbillId());
			holder.tv_status.setText(mData.getSignTaskList().get(position).getStatusName());
			holder.tv_wait_number.setText(mData.getSignTaskList().get(position).getFrontNum());
			holder.tv_create_person.setText(mData.getSignTaskList().get(position).getCreatePerson());
			holder.tv_person_mobile.setText(mData.getSignTaskList().get(position).getCreateMobile());
			holder.tv_car_status.setText(mData.getSignTaskList().get(position).getBwbCheck()+"("+
					mData.getSignTaskList().get(position).getBwbCheckMsg()+")");
			
			// ZxType "10" picks the loading-point label; every other value, including null, picks
			// the unloading-point label.
			if ("10".equals(mData.getSignTaskList().get(position).getZxType())) {
				holder.tv_left_name.setText("装       点 ：");
			} else {
				holder.tv_left_name.setText("卸       点 ：");
			}
			holder.tv_place_name.setText(mData.getSignTaskList().get(position).getPortName());
			holder.tv_contacts_name.setText(mData.getSignTaskList().get(position).getContacts());
			holder.tv_mengang.setText(mData.getSignTaskList().get(position).getGateName());
			holder.tv_out_mengang.setText(mData.getSignTaskList().get(position).getOutGate());
			holder.tv_car_number.setText(mData.getSignTaskList().get(position).getVehicleNum());
			holder.tv_goods_detail.setText(mData.getSignTaskList().get(position).getProductName());
			holder.tv_date.setText(mData.getSignTaskList().get(position).getPlanTime());
			// The driver phone comes from preferences, so every row shows the same number.
			holder.tv_driver_number.setText(PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverphone"));
			holder.tv_queue_number.setText(mData.getSignTaskList().get(position).getQueueMember()+"-"+
					mData.getSignTaskList().get(position).getQueuePosition());
			final String status = mData.getSignTaskList().get(position).getStatus();
			String batchStat = mData.getSignTaskList().get(position).getBatchStat();
			// Null, empty or the literal text "null" means the task has no batch: the batch line
			// is hidden and the layout depends only on status. Every status branch sets all ten
			// toggled containers, because a recycled row may carry another task's state.
			if (batchStat == null || "".equals(batchStat) || "null".equals(batchStat)) {
				holder.liner_batchStatus.setVisibility(View.GONE);
				holder.tv_remark.setText("请与前车五米距离禁止跟车，以免影响进厂作业!");
				holder.tv_remark.setTextColor(getResources().getColor(R.color.black_dan));
				// "00" (waiting to sign in) is the only status that shows the sign button and its
				// remark.
				if("00".equals(status)){
					holder.liner_item.setVisibility(View.VISIBLE);
					holder.tv_status.setText("待签到");
					holder.liner_bottom.setVisibility(View.GONE);
					holder.liner_time.setVisibility(View.GONE);
					holder.liner_finished.setVisibility(View.GONE);
					holder.liner_qrcode.setVisibility(View.GONE);
					holder.tv_sign.setVisibility(View.VISIBLE);
					holder.tv_sign_remark.setVisibility(View.VISIBLE);
					holder.liner_queue.setVisibility(View.GONE);
					holder.liner_enter_time.setVisibility(View.GONE);
					holder.liner_out_time.setVisibility(View.GONE);
				}else if ("10".equals(status)) {
					holder.liner_item.setVisibility(View.VISIBLE);
					holder.tv_status.setText("已签到");
					holder.tv_sign.setVisibility(View.GONE);
					holder.tv_sign_remark.setVisibility(View.GONE);
					holder.liner_bottom.setVisibility(View.VISIBLE);
					holder.liner_time.setVisibility(View.GONE);
					holder.liner_finished.setVisibility(View.GONE);
					holder.liner_queue.setVisibility(View.VISIBLE);
					holder.liner_qrcode.setVisibility(View.VISIBLE);
					holder.liner_enter_time.setVisibility(View.GONE);
					holder.liner_out_time.setVisibility(View.GONE);
					holder.tv_wait_number.setText(mData.getSignTaskList().get(position).getFrontNum());
				}else if ("20".equals(status)) {
					holder.liner_item.setVisibility(View.VISIBLE);
					holder.liner_queue.setVisibility(View.VISIBLE);
					holder.liner_enter_time.setVisibility(View.GONE);
					holder.liner_out_time.setVisibility(View.GONE);
					String sfm_time = mData.getSignTaskList().get(position).getSfm();
					// Null, blank, "00:00:00" or any "-" marks the task as not yet called; the "-"
					// comes from getTimeDifference when the call time is later than now.
					// "00:03:15" instead shows the called label and that timer.
					if (sfm_time == null || "".equals(sfm_time.trim()) || "00:00:00".equals(sfm_time) || sfm_time.contains("-")) {
						holder.tv_status.setText("已签到");
						holder.liner_time.setVisibility(View.GONE);
					}else{
						holder.tv_status.setText("已叫号");
						holder.liner_time.setVisibility(View.VISIBLE);
						holder.tv_wait_time.setText(sfm_time);
					}
					holder.tv_sign.setVisibility(View.GONE);
					holder.tv_sign_remark.setVisibility(View.GONE);
					holder.liner_bottom.setVisibility(View.GONE);
					holder.liner_finished.setVisibility(View.GONE);
					holder.liner_qrcode.setVisibility(View.VISIBLE);
				}else if ("30".equals(status)) {
					holder.tv_status.setText("已进厂");
					holder.liner_item.setVisibility(View.VISIBLE);
					holder.liner_finished.setVisibility(View.VISIBLE);
					holder.liner_time.setVisibility(View.GONE);
					holder.liner_bottom.setVisibility(View.GONE);
					holder.liner_qrcode.setVisibility(View.VISIBLE);
					holder.liner_queue.setVisibility(View.VISIBLE);
					holder.tv_sign.setVisibility(View.GONE);
					holder.tv_sign_remark.setVisibility(View.GONE);
					holder.liner_enter_time.setVisibility(View.VISIBLE);
					holder.liner_out_time.setVisibility(View.VISIBLE);
				}else if ("40".equals(status)) {
					holder.liner_item.setVisibility(View.GONE);
					holder.liner_finished.setVisibility(View.GONE);
					holder.liner_queue.setVisibility(View.VISIBLE);
					holder.liner_time.setVisibility(View.GONE);
					holder.liner_bottom.setVisibility(View.GONE);
					holder.liner_qrcode.setVisibility(View.GONE);
					holder.tv_sign.setVisibility(View.GONE);
					holder.tv_sign_remark.setVisibility(View.GONE);
					holder.tv_status.setText("已出厂");
					holder.liner_enter_time.setVisibility(View.VISIBLE);
					holder.liner_out_time.setVisibility(View.VISIBLE);
				}else if ("90".equals(status)) {
					holder.liner_item.setVisibility(View.GONE);
					holder.liner_finished.setVisibility(View.GONE);
					holder.liner_queue.setVisibility(View.VISIBLE);
					holder.liner_time.setVisibility(View.GONE);
					holder.liner_bottom.setVisibility(View.GONE);
					holder.liner_qrcode.setVisibility(View.GONE);
					holder.tv_sign.setVisibility(View.GONE);
					holder.tv_sign_remark.setVisibility(View.GONE);
					holder.tv_status.setText("已作废");
					holder.liner_enter_time.setVisibility(View.VISIBLE);
					holder.liner_out_time.setVisibility(View.VISIBLE);
				}
			} else {
				holder.liner_item.setVisibility(View.VISIBLE);
				holder.liner_finished.setVisibility(View.GONE);
				holder.liner_queue.setVisibility(View.VISIBLE);
				holder.liner_time.setVisibility(View.GONE);
				holder.liner_bottom.setVisibility(View.GONE);
				holder.liner_qrcode.setVisibility(View.GONE);
				holder.tv_sign.setVisibility(View.GONE);
				holder.tv_sign_remark.setVisibility(View.GONE);
				holder.liner_enter_time.setVisibility(View.VISIBLE);
				holder.liner_out_time.setVisibility(View.VISIBLE);
				holder.tv_remark.setText(mData.getSignTaskList().get(position).getRemark());
				holder.liner_batchStatus.setVisibility(View.VISIBLE);
				if("02".equals(batchStat)){
					holder.tv_batchStatus.setText("待组批");
					if("10".equals(status)){
						holder.tv_remark.setText("请耐心等待组批");
						holder.tv_remark.setTextColor(getResources().getColor(R.color.black_dan));
					}
				}else if ("03".equals(batchStat)) {
					holder.tv_batchStatus.setText("已组批");
					if("10".equals(status)){
						holder.tv_remark.setText("请耐心等待叫号，已签到状态不允许直接进厂");
						holder.tv_remark.setTextColor(getResources().getColor(R.color.font_red_two));
					}else if("20".equals(status)){
						holder.tv_remark.setText("已叫号，请快速进厂");
						holder.tv_remark.setTextColor(getResources().getColor(R.color.black_dan));
					}else if("30".equals(status)){
						holder.tv_remark.setTextColor(getResources().getColor(R.color.black_dan));
						holder.tv_remark.setText("请完成作业后及时离厂");
					}else{
						holder.tv_remark.setTextColor(getResources().getColor(R.color.black_dan));
					}
				}
				// In the batch layout, status changes only the label, the item panel and, for
				// "20", the timer.
				if("00".equals(status)){
					holder.liner_item.setVisibility(View.VISIBLE);
					holder.tv_status.setText("待签到");
				}else if ("10".equals(status)) {
					holder.liner_item.setVisibility(View.VISIBLE);
					holder.tv_status.setText("已签到");
				}else if ("20".equals(status)) {
					holder.liner_item.setVisibility(View.VISIBLE);
					String sfm_time = mData.getSignTaskList().get(position).getSfm();
					if (sfm_time == null || "".equals(sfm_time.trim()) || "00:00:00".equals(sfm_time) || sfm_time.contains("-")) {
						holder.tv_status.setText("已签到");
						holder.liner_time.setVisibility(View.GONE);
					}else{
						holder.tv_status.setText("已叫号");
						holder.liner_time.setVisibility(View.VISIBLE);
						holder.tv_wait_time.setText(sfm_time);
					}
				}else if ("30".equals(status)) {
					holder.tv_status.setText("已进厂");
					holder.liner_item.setVisibility(View.VISIBLE);
				}else if ("40".equals(status)) {
					holder.tv_status.setText("已出厂");
					holder.liner_item.setVisibility(View.GONE);
				}else if ("90".equals(status)) {
					holder.tv_status.setText("已作废");
					holder.liner_item.setVisibility(View.GONE);
				}
			}
			// New listeners are made on every bind so the captured position matches the row now
			// shown.
			holder.tv_qrcode.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(IntoFactoryActivity.this, FactoryQrCodeActivity.class);
					intent.putExtra("orderId", mData.getSignTaskList().get(position).getOrderId());
					intent.putExtra("status", mData.getSignTaskList().get(position).getStatus());
					intent.putExtra("codeUrl", mData.getSignTaskList().get(position).getCodeUrl());
					intent.putExtra("carNumber", mData.getSignTaskList().get(position).getVehicleNum());
					intent.putExtra("driverName", mData.getSignTaskList().get(position).getDriverName());
					startActivity(intent);
				}
			});
			holder.tv_sign.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is recorded first, so a location retry started from the dialog
					// signs this same row.
					mPosition = position;
					if (!pLocation.isFinsh()) {
						Tools.showToast(IntoFactoryActivity.this, "正在定位中,请稍候...");
						return ;
					}
					// Both coordinates above zero sign at once; both below zero is the -1 set by
					// cancle; anything else, such as 0/0 after failed location, offers a retry.
					if (lng > 0 && lat > 0) {
						String orderId = mData.getSignTaskList().get(position).getOrderId();
						RequestSign(status,orderId);
					}else if (lng < 0 && lat < 0) {
						Tools.showToast(IntoFactoryActivity.this, "没有同意手机定位权限,无法执行本操作,请退出!");
					}else {
						commonDialogTwoBtn(IntoFactoryActivity.this,"温馨提示","获取位置信息失败,是否重试", "否","是");
					}
				}
			});
			return view;
		}
		
		/**
		 * Caches one row's child views so getView skips findViewById on recycled rows.
		 */
		class ViewHolder {
			TextView tv_waybillid;//运单编号
			TextView tv_status;//状态
			TextView tv_place_name;//装卸点名称
			TextView tv_contacts_name;
			TextView tv_mengang;//门岗信息
			TextView tv_car_number;//车牌号
			TextView tv_goods_detail;//货物详情
			TextView tv_date;//计划发车时间
			TextView tv_sign;//签到按钮
			LinearLayout liner_bottom,liner_time,liner_finished,liner_qrcode,liner_queue,liner_enter_time,liner_out_time,liner_item;
			TextView tv_qrcode;//查看进厂二维码
			TextView tv_wait_number,tv_wait_time,tv_left_name,tv_queue_number,tv_driver_number;
			TextView tv_remark;
			TextView tv_sign_remark;
			TextView tv_enter_time;
			TextView tv_out_time;
			TextView tv_create_person;
			TextView tv_person_mobile;
			TextView tv_out_mengang;
			TextView tv_batchStatus;
			LinearLayout liner_batchStatus;
			TextView tv_car_status;
		}
	}
	
	/**
	 * Removes pending timer ticks; without this the 9000 message keeps rescheduling itself after
	 * the screen closes.
	 */
	@Override
	protected void onDestroy() {
		mHandler.removeMessages(9000);
		super.onDestroy();
	}
	
	/**
	 * The list and registration reload on every return to the screen. On first start this follows
	 * the load in onCreate, and the new loadData calls interrupt on the earlier thread if it is
	 * still running.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		loadData();
		getRegisterInfo();
	}
	
	/**
	 * 自定义定位类
	 * 
	 */
	public class MyProxyLocation extends ProxyLocation {
		/**
		 * Attempt limit for the current location run; fail retries until cs reaches it.
		 */
		private int cnt = 1;
		/**
		 * When true, a successful fix signs the task at mPosition straight away.
		 */
		private boolean isDo = false;
		/**
		 * Attempts used in the current run; startLocation resets it to zero.
		 */
		private int cs = 0;
		/**
		 * False while a run is in progress; the sign button reads it to show the still-locating
		 * message.
		 */
		private boolean isFinsh = true;

		public MyProxyLocation(Context context) {
			super(context);
		}

		public boolean isFinsh() {
			return isFinsh;
		}

		@Override
		public void startLocation() {
			// The plain entry point makes one attempt and does not sign afterwards.
			startLocation(1, false);
		}

		/**
		 * A call made while a run is in progress returns without effect, so cnt and isDo of the
		 * running run stay as they are.
		 */
		public void startLocation(int cnt, boolean isDo) {
			if (!isFinsh) {
				System.err.println("MyProxyLocation---------------等待上次定位完成.........");
				return;
			}
			System.err.println("MyProxyLocation---------------开始定位.........");
			this.cnt = cnt;
			this.isDo = isDo;
			cs = 0;
			super.startLocation();
			isFinsh = false;
		}

		@Override
		public void success(String info) {
			cs++;
			lng = (double) getLongitude();
			lat = (double) getLatitude();
			isFinsh = true;
			if (isDo) {
				String orderId = mData.getSignTaskList().get(mPosition).getOrderId();
				String status = mData.getSignTaskList().get(mPosition).getStatus();
				RequestSign(status,orderId);
			}
		}

		@Override
		public void fail(String info) {
			cs++;
			if (cs < cnt) {
				super.startLocation();
			} else {
				lng = 0;
				lat = 0;
				isFinsh = true;
				if (isDo) {
					dismissProgressDialog();
					Tools.showToast(IntoFactoryActivity.this, "定位失败多次,无法执行本操作,请稍后重试!");
				}
			}
		}

	}
	
	/**
	 * Returns over minus start as "HH:MM:SS", with "" when either date is null. Start 10:00:00 and
	 * over 11:02:05 give 3725000 ms, 3725 s, 62 min and 1 h, so "01:02:05". A negative gap
	 * prefixes every part, e.g. "-01:-02:-05", and hours above 99 print in full.
	 */
	private String getTimeDifference(Date start,Date over){
		if(start == null || over == null){
			return "";
		}
		long l=over.getTime()-start.getTime();
		long abs=Math.abs(l);
		if(abs == 0) return "00:00:00";
		long second = abs/1000;
		long minute=second/60;//时间差的分钟数
		long hour=minute/60;//时间差的小时数
		System.out.println("时间差："+hour+"时"+minute%60+"分"+second%60+"秒");
		DecimalFormat myFormat = new DecimalFormat("00");
		if(l < 0){
			return "-"+myFormat.format(hour)+":-"+myFormat.format(minute%60)+":-"+myFormat.format(second%60);
		}else{
			return myFormat.format(hour)+":"+myFormat.format(minute%60)+":"+myFormat.format(second%60);
		}
	}

	/**
	 * Receives list-load replies, and the self-rescheduling 9000 message that advances each called
	 * task's timer once a second.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1001:
					// Pending ticks are removed before a new chain starts, so repeated loads never
					// run two timers side by side.
					mHandler.removeMessages(9000);
					CommonMethod();
					onLoad();;
					mData = (IntoFactoryData)msg.obj;
					Log.d("UpLoadThread",(mData != null && mData.getSignTaskList() != null ? mData.getSignTaskList().size() : 0)+"");
				if (mData != null && mData.getSignTaskList() != null && mData.getSignTaskList().size() >0) {
					Date date = new Date();
					for (signTaskList taskData : mData.getSignTaskList()) {
						// Only status "20" tasks get a timer. A null or empty callTime leaves
						// callTimeDate as it was, and a null date yields "", which splits into one
						// part and leaves s/f/m unchanged.
						if ("20".equals(taskData.getStatus())) {
							String callTime = taskData.getCallTime();
							if (callTime != null) {
								try {
									if (!"".equals(callTime)) {
										taskData.callTimeDate = dateFormat.parse(callTime);
									}
								} catch (ParseException e) {
									e.printStackTrace();
									taskData.callTimeDate = null;
								}
							}
							// One "now" is used for all tasks in this pass, so their timers stay
							// in step.
							String timeDifference = getTimeDifference(taskData.callTimeDate,date);
							// For "-00:-01:-05", parseInt gives 0, -1 and -5; the tick branch
							// later sees the negative part and recomputes from the clock.
							String[] split = timeDifference.split(":");
							if (split.length == 3) {
								taskData.s = Integer.parseInt(split[0]);
								taskData.f = Integer.parseInt(split[1]);
								taskData.m = Integer.parseInt(split[2]);
							}
							taskData.setSfm(timeDifference);
						}
					}
					adapter.resetData(mData);
					//秒针定时自增
					mHandler.sendEmptyMessageDelayed(9000, 1000);
				}else {
					adapter.resetData(mData);
				}
					break;
				case 1002:
					CommonMethod();
					onLoad();;
					if (null != msg.obj) {
						Tools.showToast(IntoFactoryActivity.this, msg.obj.toString());
					}
					break;
				// Adds one second to every status "20" task that has a call date, carrying into
				// minutes and hours: 0:59:59 becomes 0:59:60, then 0:60:00, then "01:00:00". Any
				// negative part is recomputed from the clock first. The chain stops when no task
				// ticked.
				case 9000: //秒针定时自增
					if (mData != null && mData.getSignTaskList() != null && mData.getSignTaskList().size() >0) {
						boolean isRest = false;
						for (signTaskList info : mData.getSignTaskList()) {
							if ("20".equals(info.getStatus()) && info.callTimeDate != null) {
								if (!isRest) {
									isRest = true;
								}
								info.m++; //秒针自增1
								if(info.m < 0 || info.f < 0 || info.s < 0){
									String timeDifference = getTimeDifference(info.callTimeDate,new Date());
									String[] split = timeDifference.split(":");
									info.s = Integer.parseInt(split[0]);
									info.f = Integer.parseInt(split[1]);
									info.m = Integer.parseInt(split[2]);
								}
								if (info.m >= 60) {
									info.m = 0;
									info.f++; //分针自增1
								}
								if (info.f >= 60) {
									info.f = 0;
									info.s++; //时针自增1
								}
								info.setSfm(myFormat.format(info.s)+":"+myFormat.format(info.f)+":"+myFormat.format(info.m));
							}
						}
						if (isRest) {
							adapter.notifyDataSetChanged();
							mHandler.sendEmptyMessageDelayed(9000, 1000);
						}
					}
					break;
				default:
					CommonMethod();
					onLoad();;
					if (null != msg.obj) {
						Tools.showToast(IntoFactoryActivity.this, msg.obj.toString());
					}
					break;
			}
		}
	};
	
	/**
	 * Starts a new location run when pLocation.countTime() exceeds 3; otherwise reuses the
	 * coordinates pLocation already holds.
	 */
	@Override
	public void init() {
		if (pLocation.countTime() > 3) {
			pLocation.startLocation();
		} else {
			lng = (double) pLocation.getLongitude();
			lat = (double) pLocation.getLatitude();
		}
	}

	/**
	 * Sets both coordinates to -1 so the sign button shows the permission-refused message instead
	 * of trying to locate.
	 */
	@Override
	public void cancle() {
		lng = -1;
		lat = -1;
	}
	
}
