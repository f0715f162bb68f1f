/*
 * Shows a list of nearby fuel and gas stations and lets a logged-in user start refuelling, open
 * navigation, call a station or scan a QR code. onCreate either reuses a recent location or asks
 * for location permission and starts ProxyLocation. The success and failure callbacks, the cached
 * path and the refresh broadcast all end in getNearStation, which runs a GetDataThread whose
 * result reaches mHandler and replaces mData. Myadapter renders mData on each
 * notifyDataSetChanged, and its row buttons read mData at click time. initType records which
 * permission request is pending, so init() and cancle() know whether to locate or open the
 * scanner; subclasses supply openLogin.
 */
package com.brinevan.logistics.plugin.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinevan.driversec.util.GetConfig;
import com.brinevan.logistics.activity.CheckPermissionsActivity;
import com.brinevan.logistics.baselibrary.R;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.plugin.data.StationListData;
import com.brinevan.logistics.ui.GeneralDialogWithButtonTwo;
import com.brinevan.logistics.ui.GeneralDialogWithImage;
import com.brinevan.logistics.util.ConstantsDef;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.ProxyLocation;
import com.brinevan.logistics.util.Tools;
import com.zxing.activity.CaptureActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 列表展示页面
 */
public abstract class AbsGasStationActivityNew extends CheckPermissionsActivity implements OnClickListener {

	/**
	 * Request code for the scanner started by openCamera; onActivityResult only handles results
	 * that carry this code together with RESULT_OK.
	 */
	protected final int             EWM_REQUEST_CODE = 1000;
	private   ListView              lv_gas_station ;
	private   Myadapter             adapter        ;
	private   RefreshBroadcastReceiver refreshBroadcastReceiver;
	private   StationListData  mData = new StationListData() ;
	private   GetDataThread         mThread        ;// 数据请求子线程
	private   ProgressDialog        mDialog        ;
	private   ProxyLocation         pLocation      ;// 定位优化助手
	/**
	 * Both coordinates stay 0.0 until a location is known. When locating fails only city is set,
	 * so the request goes out with the previous values, which are "0.0" and "0.0" after a first
	 * failure.
	 */
	private   double                lan    = 0.0   ;// 定位维度
	private   double                lon    = 0.0   ;// 定位经度
	private   String                starNote = "" ;// 当前所在位置
	private   String                city   = ""    ;//当前城市
	/**
	 * Set just before each checkPermissions call; init() and cancle() branch on it, so it must be
	 * assigned before permissions are checked.
	 */
	private   String                initType="0"; //权限  0列表获取定位 1扫码获取摄像头
	/**
	 * 子线程操作回显机制
	 */
	private Handler mHandler = new Handler()
	{

		// 子线程请求之后执行的代码块
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Codes 1001 and 1002 are handled explicitly. Any other code, including the 4 that
			// getNearStation posts when the network is down, falls to default, which also hides
			// the progress dialog and toasts msg.obj when present.
			switch (msg.what) {
			case 1001:// 访问网络成功返回的数据

				dismissProgressDialog();
				System.out.println(msg.obj+"88888888888888888888888");
				// msg.obj replaces the list holder outright. If it is null, a toast is shown and
				// the list is cleared to an empty holder.
				mData = (StationListData) msg.obj;
				if (null == mData ){
					mData = new StationListData();
					adapter.notifyDataSetChanged();
					Tools.showToast(AbsGasStationActivityNew.this, "附近没有加油站哦...");
				} else
				{
					adapter.notifyDataSetChanged();
				}
			break;

			case 1002:// 访问网络失败返回的数据
				dismissProgressDialog();
				if (null != msg.obj) {
					Tools.showToast(AbsGasStationActivityNew.this, msg.obj.toString());
				}
				break;
			default:

				dismissProgressDialog();

				if (null != msg.obj) {
					Tools.showToast(AbsGasStationActivityNew.this, msg.obj.toString());
				}
			break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gas_station);
		initHeader();
		initview();

		// Both callbacks copy what they have into the fields and then query stations, so a failed
		// fix still loads a list, with city forced to "上海".
		pLocation = new ProxyLocation(this) {
			// 定位成功之后
			@Override
			public void success(String info) {
				AbsGasStationActivityNew.this.city = this.getCity();
				AbsGasStationActivityNew.this.lon  = this.getLongitude();
				AbsGasStationActivityNew.this.lan  = this.getLatitude();
				dismissProgressDialog();
				getNearStation();
			}

			// 定位失败之后
			@Override
			public void fail(String info) {
				AbsGasStationActivityNew.this.city = "上海";
				dismissProgressDialog();
				Tools.showToast(AbsGasStationActivityNew.this, "定位失败...");
				getNearStation();
			}
		};
		// 超过5秒则重新申请权限并定位，否则直接使用已有定位
		if (pLocation.countTime() > 5) {
			// Location permissions are stored in needPermissions for the base class. init() is
			// called here only when they are already granted, and with initType "0" it shows the
			// progress dialog and starts locating.
			needPermissions = new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION };
			boolean hasPermissions = checkPermissions(needPermissions);
			initType = "0";
			if (hasPermissions) {
				init();
			}
		} else {
			// Recent fix: the values cached in pLocation are used directly, and the station
			// request starts without any permission check.
			city = pLocation.getCity();
			lon  = pLocation.getLongitude();
			lan  = pLocation.getLatitude();
			getNearStation();
		}

	}
	private void getNearStation() {
		// 判断网络是否连接
		if (Tools.isNetworkConnected(this))
		{
			// 判断线程是否正在运行
			if (null != mThread && mThread.isRunning())
			{
				// Interrupts a request that is still running so a refresh replaces it. A new
				// thread is built on every call because a Java Thread cannot be started twice.
				mThread.interrupt();
			}
			String la = String.valueOf(lan);// 纬度
			String lo = String.valueOf(lon);// 经度
			// Coordinates are sent in their default string form, so 31.2 becomes "31.2". The
			// current mData is handed to the thread along with the handler that receives the
			// result.
			mThread = new GetDataThread(this, mHandler, GetConfig.getInstance().getNearStation(la, lo), mData);
			showProgressDialog();
			mThread.start();
		}
		// 网络不通
		else {
			// Offline path: posts code 4 with the not-connected text, which the handler's default
			// branch shows as a toast.
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = ConstantsDef.NET_NOT_CONNECTED;
			mHandler.sendMessage(msg);
		}
	}
	private void initHeader() {

		((TextView)findViewById(R.id.tv_title_right)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_title_content)).setText("附近加油站");
		Button add_car_exchange = (Button) findViewById(R.id.add_car_exchange);
		// The scan button is hidden, yet its text and click listener are still set, so making it
		// visible is enough to restore QR refuelling.
		add_car_exchange.setVisibility(View.GONE);
		add_car_exchange.setText("扫码加油");
		add_car_exchange.setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.rlayout_back)).setOnClickListener(this);
	}

	private void initview() {

		lv_gas_station = (ListView) findViewById(R.id.lv_gas_station);
		adapter = new Myadapter();
		// The receiver registered below is unregistered in onDestroy; each registration here must
		// be matched there.
		lv_gas_station.setAdapter(adapter);
		// 创建广播接收器
		refreshBroadcastReceiver = new RefreshBroadcastReceiver();
		// 创建IntentFilter
		IntentFilter filter = new IntentFilter();
		// 指定BroadcastReceiver监听的Action
		filter.addAction("com.brinevan.logistics.stationlist.broadcast");
		// 注册BroadcastReceiver
		this.registerReceiver(refreshBroadcastReceiver, filter);

		lv_gas_station.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


			}
		});

	}

	private class Myadapter extends BaseAdapter {

		public Object getItem(int arg0) {

			return null;
		}

		@Override
		public long getItemId(int arg0) {

			return 0;
		}

		// 加油站详情
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// Rows are recycled. The holder with the looked-up child views is created once per
			// inflated view and read back from the tag afterwards. Every text, visibility and
			// listener is set again below so a reused row shows the current position.
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = View.inflate(AbsGasStationActivityNew.this, R.layout.item_gas_station, null);

				holder.tv_station_name = (TextView) convertView.findViewById(R.id.tv_station_name);// 加油站名称
				holder.tv_station_location = (TextView) convertView.findViewById(R.id.tv_station_location);// 加油站地址
				holder.tv_station_distance = (TextView) convertView.findViewById(R.id.tv_distance);// 距离
				holder.liner_station_location = convertView.findViewById(R.id.liner_location);
				holder.tv_gas_price = (TextView) convertView.findViewById(R.id.tv_gas_price);// 油价
				holder.tv_real_price = (TextView) convertView.findViewById(R.id.tv_real_price);
				holder.tv_add_oil = (TextView) convertView.findViewById(R.id.tv_add_oil);// 是否支持业务
				holder.tv_oil_type= (TextView) convertView.findViewById(R.id.tv_oil_type);// 站点类型
				holder.tv_store_type= (TextView) convertView.findViewById(R.id.tv_store_type);// 计价单位
				holder.tv_phone_number = (TextView) convertView.findViewById(R.id.tv_phone_number);// 电话
				holder.liner_phone = (LinearLayout) convertView.findViewById(R.id.liner_phone);// 电话

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Every cell reads mData at this position; getCount keeps position below the list
			// size.
			holder.tv_station_name.setText(mData.getStationList().get(position).getOilsStationName());// 加油站名称
			holder.tv_station_location.setText(mData.getStationList().get(position).getOilsStationAddr());// 加油站地址
			// Distance is a km string; null or empty counts as 0. So "1.234" shows "距您1.23km" and
			// "" shows "距您0.00km". A non-numeric string makes parseDouble throw
			// NumberFormatException.
			DecimalFormat format=new DecimalFormat("0.00");
			final String dis=mData.getStationList().get(position).getDistance();
			double c=0.00;
			if(dis!=null&&!"".equals(dis)){
				c = Double.parseDouble(dis);
			}
			String distance = format.format(c);
			holder.tv_station_distance.setText("距您"+ distance+"km");// 距离
			String gas_price = mData.getStationList().get(position).getUnitPrice();
			holder.tv_gas_price.setText(gas_price);//

			String support = mData.getStationList().get(position).getRet4();
			String storetype=mData.getStationList().get(position).getStoreType();
            String phone =mData.getStationList().get(position).getMobile();
            // The phone row is shown and tappable only for a non-empty number; the click reads the
            // number again from mData at tap time.
            if(phone!=null&&!"".equals(phone)){
            	holder.liner_phone.setVisibility(View.VISIBLE);
            	holder.tv_phone_number.setText(phone);
            	holder.liner_phone.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Tools.makeCall(AbsGasStationActivityNew.this, mData.getStationList().get(position)
								.getMobile());
					}
				});
            }else{
            	holder.liner_phone.setVisibility(View.GONE);
            }

			// Store type "4" marks a gas station priced per kilogram. Every other value, including
			// null, is treated as a fuel station priced per litre.
			if ("4".equals(storetype)) {
				holder.tv_oil_type.setText("气站");
				holder.tv_add_oil.setText("加气");
				holder.tv_store_type.setText("/公斤");
			}else{
				holder.tv_oil_type.setText("油站");
				holder.tv_add_oil.setText("加油");
				holder.tv_store_type.setText("/升");
			}
			// The refuel button appears only when ret4 is exactly "1".
			if ("1".equals(support)) {
				holder.tv_add_oil.setVisibility(View.VISIBLE);
			} else {
				holder.tv_add_oil.setVisibility(View.GONE);
			}
			holder.tv_add_oil.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Not logged in: a dialog of type "0" is shown, and its right button calls
					// openLogin.
					if(!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")){
						showDialog("登录后才能加油", "取消", "去登录", "0");
					}else{
						if(dis!=null&&!"".equals(dis)){
							// A station more than 1 km away asks for confirmation first: "1.5"
							// opens the dialog, while "1" or "0.8" go straight to AddGasActivity.
							// A missing distance also goes straight there. The extras match those
							// sent by commonDialogTwoBtn's right button.
							if(Double.parseDouble(dis)>1){
								commonDialogTwoBtn(AbsGasStationActivityNew.this, "已选站点距您过远,请确认是否该站点加油", "您当前位置不在该站点内", mData.getStationList().get(position).getOilsStationName(), "继续加油", "重新选站",position);
							}else{
								Intent addgas=new Intent(AbsGasStationActivityNew.this,AddGasActivity.class);
								addgas.putExtra("address", mData.getStationList().get(position).getOilsStationName());
								addgas.putExtra("price", mData.getStationList().get(position).getUnitPrice());
								addgas.putExtra("goodsId", mData.getStationList().get(position).getGoodsId());
								addgas.putExtra("oilName", mData.getStationList().get(position).getOilName());
								addgas.putExtra("providerName", mData.getStationList().get(position).getProviderName());
								addgas.putExtra("oilVoucher", mData.getOilVoucher());
								addgas.putExtra("storeType", mData.getStationList().get(position).getStoreType());
								startActivity(addgas);
							}
						}else{
							Intent addgas=new Intent(AbsGasStationActivityNew.this,AddGasActivity.class);
							addgas.putExtra("address", mData.getStationList().get(position).getOilsStationName());
							addgas.putExtra("price", mData.getStationList().get(position).getUnitPrice());
							addgas.putExtra("goodsId", mData.getStationList().get(position).getGoodsId());
							addgas.putExtra("oilName", mData.getStationList().get(position).getOilName());
							addgas.putExtra("providerName", mData.getStationList().get(position).getProviderName());
							addgas.putExtra("oilVoucher", mData.getOilVoucher());
							addgas.putExtra("storeType", mData.getStationList().get(position).getStoreType());
							startActivity(addgas);
						}
					}


				}
			});

			// Navigation gets lan, lon, city and starNote (as the start), read when tapped, plus
			// this station's address as the destination.
			holder.liner_station_location.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(AbsGasStationActivityNew.this, NavigeLinesActivity.class);
					Bundle bundle = new Bundle();
					String address = mData.getStationList().get(position).getOilsStationAddr();
					bundle.putString("chufadi", starNote);
					bundle.putString("mudi", address);
					intent.putExtra("lan", lan);
					intent.putExtra("lon", lon);
					intent.putExtra("city", city);
					intent.putExtras(bundle);
					startActivity(intent);

				}
			});
			return convertView;
		}

		@Override
		public int getCount() {
			// Returns 0 when mData or its list is null, so getView is never asked for rows in that
			// case.
			if (null != mData && null != mData.getStationList()) {
				return mData.getStationList().size();
			} else {
				return 0;
			}
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rlayout_back) {
			finish();
		} else if (id == R.id.add_car_exchange) {
			// Scanning needs login. Camera permission follows the same pattern as location, with
			// initType "1", so init() opens the scanner once permission is held.
			if(PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")){
				needPermissions = new String[]{Manifest.permission.CAMERA};
				boolean hasPermissions = checkPermissions(needPermissions);
				initType = "1";
				if (hasPermissions) {
					init();
				}
			} else {
				showDialog("登录后才能扫码加油", "取消", "去登录", "0");
			}
		}

	}
	/**
	 * 进行UI初始化的代码 当子类继承CheckPermissionsActivity时必须重写
	 */
	@Override
	public void init() {
		// Branches on initType: "0" starts locating behind a progress dialog, "1" opens the
		// scanner, and any other value does nothing.
		if ("0".equals(initType)){
			showProgressDialog();
			pLocation.startLocation();
		} else if ("1".equals(initType)){
			openCamera();
		}
	}

	/**
	 * 当授权没有通过时需要进行关闭页面的代码 当子类继承CheckPermissionsActivity时必须重写
	 */
	@Override
	public void cancle() {
		// Only a denied location request closes the page; a denied camera request leaves the list
		// in place.
		if ("0".equals(initType)){
			finish();
		}
	}

	/**
	 * 开CaptureActivity
	 */
	public void openCamera() {
		// The scan result returns to onActivityResult under EWM_REQUEST_CODE.
		Intent openCameraIntent = new Intent(this, CaptureActivity.class);
		openCameraIntent.putExtra("kind", "one");
		openCameraIntent.putExtra("ewm", "yes");
		startActivityForResult(openCameraIntent, EWM_REQUEST_CODE);
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver registered in initview; the null check skips unregistering if
		// no receiver was created.
		super.onDestroy();
		//取消监听
		if (null != refreshBroadcastReceiver)
		{
			// 注销BroadcastReceiver
			this.unregisterReceiver(refreshBroadcastReceiver);
		}
	}
	// 收到广播后刷新列表
	class RefreshBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			// A matching broadcast reruns the query with the coordinates already held; it does not
			// locate again.
			if ("com.brinevan.logistics.stationlist.broadcast".equals(action)) {
				getNearStation();
			}

		}
	}

	/**
	 * Holds one row's child views; it is stored as the row's tag so getView avoids repeated
	 * findViewById calls.
	 */
	class ViewHolder {
		TextView tv_station_name        ;
		TextView tv_station_location    ;
		TextView tv_station_distance    ;
		TextView tv_gas_price           ;
		TextView tv_real_price          ;
		TextView tv_add_oil             ;
		TextView tv_oil_type;
		TextView tv_store_type;
		TextView tv_phone_number        ;
		LinearLayout liner_phone        ;
		View liner_station_location ;

	}

	/**
	 * Confirmation before refuelling at a distant station. A null content, or a context that
	 * Tools.isLiving rejects, returns without showing anything. The right button opens
	 * AddGasActivity for the station at position in the current mData; the left button only
	 * dismisses.
	 */
	public void commonDialogTwoBtn(Context context, String content, String top, String bottom, String btnRight,
			String btnLeft, final int position)
	{

		// 【空指针】
		if (null == content) { return; }
		// 【Activity被销毁】
		if (!Tools.isLiving(context)) { return; }
		final GeneralDialogWithButtonTwo dialog = new GeneralDialogWithButtonTwo(this, R.style.Theme_GeneralDialog);
		dialog.setContent(content);
		dialog.setTop(top);
		dialog.setBottom(bottom);
		dialog.showRightButton(btnRight, new OnClickListener() {
			public void onClick(View v) {
				Intent addgas=new Intent(AbsGasStationActivityNew.this,AddGasActivity.class);
				addgas.putExtra("address", mData.getStationList().get(position).getOilsStationName());
				addgas.putExtra("price", mData.getStationList().get(position).getUnitPrice());
				addgas.putExtra("goodsId", mData.getStationList().get(position).getGoodsId());
				addgas.putExtra("oilName", mData.getStationList().get(position).getOilName());
				addgas.putExtra("providerName", mData.getStationList().get(position).getProviderName());
				addgas.putExtra("oilVoucher", mData.getOilVoucher());
				addgas.putExtra("storeType", mData.getStationList().get(position).getStoreType());
				startActivity(addgas);
				dialog.dismiss();

			}
		});
		dialog.showLeftButton(btnLeft, new OnClickListener() {
			public void onClick(View v) {

				dialog.dismiss();

			}
		});
		dialog.invisible();
		dialog.show();

	}

	private void showProgressDialog() {
		// The progress dialog is created once and then reused by every later show call.
		if (null == mDialog) {
			mDialog = Tools.createProgressDialog(AbsGasStationActivityNew.this);
		}
		mDialog.show();

	}

	private void dismissProgressDialog() {
		if (null != mDialog) {
			mDialog.dismiss();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Hides a still-visible progress dialog when the page stops; the field is kept for the
		// next showProgressDialog.
		if (null != mDialog && mDialog.isShowing()) {
			mDialog.dismiss();
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == EWM_REQUEST_CODE) {
				Bundle bundle = data.getExtras();
				ArrayList<String> display = bundle.getStringArrayList("result");
				// Only the first entry of the "result" list is used; a missing or empty list does
				// nothing.
				if (display == null || display.size() <= 0) {
					return;
				}
				String ewmjy = display.get(0);
				System.err.println("-----" + ewmjy);
				smjy(ewmjy); // 扫码加油

			}
		}
	}

	private void smjy(String ewm){
		// Codes look like "type@station". "jy@S1" opens AddOilActivity and "wx@S1" opens
		// MaintenanceActivity, both with station "S1", and this page then finishes. "jy@" splits
		// to just ["jy"] because split drops trailing empty strings, so it gets the error toast,
		// as does text with no "@". Any third part is ignored.
		String[] str = ewm.split("@");
		if (str.length < 2){
			Toast.makeText(AbsGasStationActivityNew.this,"错误的二维码...!",Toast.LENGTH_LONG).show();
		} else {
			String type = str[0];
			if ("jy".equals(type)){
				Intent intent = new Intent(this,AddOilActivity.class);
				intent.putExtra("station",str[1]);
				startActivity(intent);
				finish();
			}
			else if ("wx".equals(type)){
				Intent intent = new Intent(this,MaintenanceActivity.class);
				intent.putExtra("station",str[1]);
				startActivity(intent);
				finish();
			}
			else{
				Toast.makeText(AbsGasStationActivityNew.this,"非加油二维码...!",Toast.LENGTH_LONG).show();
			}
		}

	}
	/**
	 * Type "0" makes the right button call openLogin before dismissing; other types only dismiss.
	 * Each call builds a new dialog, and the left button, right button and close action all
	 * dismiss it.
	 */
	private void showDialog(String content, String btnLeft, String btnRight, final String type) {
		final GeneralDialogWithImage dialog = new GeneralDialogWithImage(this, R.style.Theme_GeneralDialog);
		dialog.setContentTwo(content);
		dialog.setContent("友情提示");
		dialog.showBottom();
		dialog.setImage(R.drawable.dialogmax);
		dialog.showLeftButton(btnLeft, new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.showRightButton(btnRight, new OnClickListener() {

			@Override
			public void onClick(View v) {
				if("0".equals(type)){
					openLogin();
				}

				dialog.dismiss();
			}
		});
		dialog.dissmissDialog(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		if(!dialog.isShowing()){
			dialog.show();
		}
	}
	/**
	 * Implemented by subclasses; called when the user accepts the login prompt from a type "0"
	 * dialog.
	 */
	public abstract void openLogin() ;

	@Override
	protected void onResume() {
		super.onResume();
	}
}
