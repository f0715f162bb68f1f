/*
 * Lists the driver's vehicles fetched from the getMyCarList URL and lets the driver make another
 * vehicle the default; when the activity is opened with type "1", the current vehicle can be
 * handed back to the caller. Each request runs on a GetDataThread that fills a data object and
 * posts the result to a Handler. mHandler refreshes the list from CarData, mchangeHandler handles
 * default-vehicle changes, and mChangeHandler handles car-number changes, reloading the list on
 * success. showProgressDialog runs before each thread start, and every handler branch dismisses
 * the dialog. The list loads in onCreate and again in each onResume, so coming back from
 * AddNewCarActivity refreshes it.
 */
package com.brinevan.logistics.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.data.BaseData;
import com.brinevan.logistics.data.CarData;
import com.brinevan.logistics.data.ChangeCarData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;

public class MyCarsActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rlayout_back;
	private TextView tv_title_content;
	private Myadapter adapter;
	private CarData mData = new CarData();
	private ChangeCarData mchangeData = new ChangeCarData();
	/**
	 * Set when a row's status label is tapped; mchangeHandler later returns it to the caller or
	 * stores it in preferences.
	 */
	private String vehiclenum;
	/**
	 * Intent extra; "1" puts the screen in picking mode, where choosing the current vehicle
	 * returns it with result code 200.
	 */
	private String type;
	/**
	 * Intent extra forwarded unchanged to AddNewCarActivity.
	 */
	private String addFormType;
	
	private ProgressDialog mDialog;
	private GetDataThread mThread;
	private GetDataThread mchangeThread;
	private Button add_car_message;
	private ListView lv_driver;

	// 消息码：1001 请求成功，1002 请求出错
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
		
			case 1001: {
				dismissProgressDialog();
				// The adapter reads mData on every call, so replacing the field and notifying is
				// enough to redraw the list.
				mData = (CarData) msg.obj;
				// Needs non-null data and a non-empty vehicle list; with zero vehicles the "no
				// vehicles yet" toast shows instead of a refresh.
				if (null != mData && null != mData.getVehicleList()
						&& (mData.getVehicleList() != null ? mData.getVehicleList()
								.size() : 0) != 0) {
					adapter.notifyDataSetChanged();
				} else {
					Tools.showToast(MyCarsActivity.this, "您暂时还没有车辆哟...");
				}

			}

				break;

			case 1002: {
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(MyCarsActivity.this, msg.obj.toString());
				}
			}

				break;

			default: {
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(MyCarsActivity.this, msg.obj.toString());
				}
			}

				break;

			}
		}
	};
	/**
	 * Receives changeCarNumber results; success requires the result string to equal "true", and it
	 * then reloads the list.
	 */
	private Handler mChangeHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
		
			case 1001: {
				
				dismissProgressDialog();
				BaseData obj = (BaseData) msg.obj;
				if (obj != null&& obj.getResult().equals("true")) {
					Tools.showToast(MyCarsActivity.this, "修改成功");
					getMyCarList();
				} else {
					Tools.showToast(MyCarsActivity.this, mData.getResult());
				}

			}

				break;

			case 1002: {
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(MyCarsActivity.this, msg.obj.toString());
				}
			}

				break;

			default: {
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(MyCarsActivity.this, msg.obj.toString());
				}
			}

				break;

			}
		}
	};
	/**
	 * Receives changeCar results; an isDefault of "10" counts as success, and anything else shows
	 * the "设置失败" (set failed) toast.
	 */
	private Handler mchangeHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
		
			case 1001: {
				dismissProgressDialog();
				mchangeData = (ChangeCarData) msg.obj;
				if (null != mchangeData) {
					if("10".equals(mchangeData.getIsDefault())){
						// In picking mode the chosen vehicle number goes back to the caller and
						// the activity finishes; otherwise a success toast shows and the list
						// reloads.
						if("1".equals(type)){
							Intent intent=new Intent();
							intent.putExtra("vehiclenum", vehiclenum);
							setResult(200, intent);
							finish();
						}
						else{
							Tools.showToast(MyCarsActivity.this, "设置成功");
							getMyCarList();
						}
						// Runs on both branches, even after finish(), because finish only
						// schedules teardown and does not stop this method.
						PrefsUtils.getInstance().setValue("com.brinevan.logistics.drivevechile",vehiclenum);
					}
					else{
						Tools.showToast(MyCarsActivity.this, "设置失败");
					}
				} 

			}

				break;

			case 1002: {
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(MyCarsActivity.this, msg.obj.toString());
				}
			}

				break;

			default: {
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(MyCarsActivity.this, msg.obj.toString());
				}
			}

				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_my_car);
		initview();
		getMyCarList();
	}

	/**
	 * Offline, posts code 4 with NET_NOT_CONNECTED to mHandler; online, interrupts any running
	 * mThread and starts a new one that parses into mData.
	 */
	private void getMyCarList() {
		if (!Tools.isNetworkConnected(this)) {
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mHandler.sendMessage(msg);
			return;
		}
		if (null != mThread && mThread.isRunning()) {
			mThread.interrupt();
		}

		mThread = new GetDataThread(this, mHandler,
				Config.getInstance().getURL_getMyCarList(), mData);
		showProgressDialog();
		mThread.start();
	}
	
	/**
	 * Shares mThread with getMyCarList, so starting either one interrupts a request the other
	 * still has running.
	 */
	private void changeCarNumber(String carNumber,String relationId,String newCarNumber){
		
		if (!Tools.isNetworkConnected(this)) {
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mChangeHandler.sendMessage(msg);
			return;
		}
		if (null != mThread && mThread.isRunning()) {
			mThread.interrupt();
		}
		
		
		String url = Config.getInstance().getURL_changeCarNumber(carNumber,relationId, newCarNumber);
		
		mThread = new GetDataThread(this, mChangeHandler,url, new BaseData());
		showProgressDialog();
		mThread.start();
		
	}
	
	/**
	 * Reads type and addFormType from the launching intent, which the click handlers and the
	 * adapter then consult.
	 */
	private void initview() {
		rlayout_back = (RelativeLayout) findViewById(R.id.rlayout_back);
		rlayout_back.setOnClickListener(this);
		rlayout_back.setVisibility(View.VISIBLE);
		type=getIntent().getStringExtra("type");
		tv_title_content = (TextView) findViewById(R.id.tv_title_content);
		tv_title_content.setText("我的车辆");
		
		// Found by the title id, so taps on it reach the tv_title_content case of onClick.
		add_car_message=(Button)findViewById(R.id.tv_title_content);
		add_car_message.setVisibility(View.VISIBLE);
		add_car_message.setOnClickListener(this);
		
		lv_driver = (ListView) findViewById(R.id.lv_driver_car);
		// Shows a confirm dialog with two empty listeners; returning false reports the long press
		// as not consumed.
		lv_driver.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Tools.commonDialogTwoBtn(MyCarsActivity.this,
						"提示","是否确认解除绑定？", "确定",new  DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						}, "取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						});
				
				
				return false;
			}


		});
		adapter = new Myadapter();
		lv_driver.setAdapter(adapter);
		addFormType=getIntent().getStringExtra("addFormType");
	}

	
	@Override
	public void onClick(View v) {
		// A title tap opens AddNewCarActivity with type "2" and the forwarded addFormType; the
		// back layout finishes the activity.
		switch (v.getId()) {
		case R.id.tv_title_content:
			Intent intent=new Intent(this,
					AddNewCarActivity.class);
			intent.putExtra("type", "2");
			intent.putExtra("addFormType", addFormType);
			startActivity(intent);
			
			break;
			
		case R.id.rlayout_back:

			finish();

			break;
		}

	}
	
	/**
	 * Reads mData on each call instead of holding a copy; getItem returns null and every id is 0.
	 */
	private class Myadapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null vehicle list counts as zero rows, so the list shows empty before the first
			// response.
			if (null != mData.getVehicleList()) {

				return mData.getVehicleList().size();
			} else {
				return 0;
			}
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView==null) {
				viewHolder=new  ViewHolder();
				convertView=LayoutInflater.from(MyCarsActivity.this).inflate(R.layout.item_driver_my_car, null);
				viewHolder.tv_car_number=(TextView) convertView.findViewById(R.id.tv_car_number);
				viewHolder.tv_car_time=(TextView) convertView.findViewById(R.id.tv_car_time);
				viewHolder.tv_car_length=(TextView) convertView.findViewById(R.id.tv_car_length);
				viewHolder.tv_car_load=(TextView) convertView.findViewById(R.id.tv_car_load);
				viewHolder.tv_car_status=(TextView) convertView.findViewById(R.id.tv_car_status);
				convertView.setTag(viewHolder);
			}else {
				
				viewHolder=(ViewHolder) convertView.getTag();
				
			}
			viewHolder.tv_car_load.setText(((CarData.vehicleList) mData.getVehicleList().get(position)).getFreightQty());
			viewHolder.tv_car_length.setText(((CarData.vehicleList) mData.getVehicleList().get(position)).getTailgateName());
			viewHolder.tv_car_time.setText(((CarData.vehicleList) mData.getVehicleList().get(position)).getRegister());
			viewHolder.tv_car_number.setText(((CarData.vehicleList) mData.getVehicleList().get(position)).getVehicleNum());
			
			// A status of "10" marks the current vehicle; its label is clickable only in picking
			// mode, while every other row shows "设为默认" (set as default) and is always clickable.
			if ("10".equals(((CarData.vehicleList) mData.getVehicleList().get(position)).getStatus())) {
				
				viewHolder.tv_car_status.setText("当前车辆");
				viewHolder.tv_car_status.setTextColor(getResources().getColor(R.color.font_red_two));
				viewHolder.tv_car_status.setBackground(getResources().getDrawable(R.drawable.button_gray_news));
				if ("1".equals(type)) {
					viewHolder.tv_car_status.setFocusable(true);
					viewHolder.tv_car_status.setClickable(true);
				}
				else {
					viewHolder.tv_car_status.setFocusable(false);
					viewHolder.tv_car_status.setClickable(false);
				}
				
			}
			else {
				viewHolder.tv_car_status.setText("设为默认");
				viewHolder.tv_car_status.setFocusable(true);
				viewHolder.tv_car_status.setClickable(true);
				viewHolder.tv_car_status.setTextColor(getResources().getColor(R.color.font_blue_wheel));
				viewHolder.tv_car_status.setBackground(getResources().getDrawable(R.drawable.button_gray_news));
			}
			
			// A fresh listener is attached on each bind so it captures this row's position; a
			// recycled view never keeps an old position.
			viewHolder.tv_car_status.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Stored before branching because mchangeHandler reads it after the request
					// completes.
					vehiclenum=((CarData.vehicleList) mData.getVehicleList().get(position)).getVehicleNum();
					if ("10".equals(((CarData.vehicleList) mData.getVehicleList().get(position)).getStatus())) {
						if("1".equals(type)){
							Intent intent=new Intent();
							intent.putExtra("vehiclenum", vehiclenum);
							setResult(200, intent);
							finish();
						}
					}
					else {
						String relationId=((CarData.vehicleList) mData.getVehicleList().get(position)).getRelationId();
						String driverId=((CarData.vehicleList) mData.getVehicleList().get(position)).getDriverId();
						// Tapping a non-current row sends its relationId and driverId to
						// changeCar.
						changeCar(relationId, driverId);
					}
					
				}
			});
			
			return convertView;
		}
		
	}
	
	/**
	 * Uses its own thread field, separate from mThread, so a list reload and a default change can
	 * run together; an offline message goes to mHandler's default branch.
	 */
	private void changeCar(String relationId,String driverId){
		
		if (!Tools.isNetworkConnected(this)) {
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mHandler.sendMessage(msg);
			return;
		}
		if (null != mchangeThread && mchangeThread.isRunning()) {
			mchangeThread.interrupt();
		}
		
		
		String url = Config.getInstance().getURL_getchangeCar(relationId, driverId);
		
		mchangeThread = new GetDataThread(this, mchangeHandler,url, mchangeData);
		showProgressDialog();
		mchangeThread.start();
		
	}
	
	/**
	 * Caches the five row TextViews so recycled rows skip findViewById.
	 */
	class ViewHolder{
		
		TextView tv_car_status,tv_car_number,tv_car_time,tv_car_length,tv_car_load;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs right after onCreate on first launch too; if onCreate's request is still running,
		// it is interrupted and replaced.
		getMyCarList();
	}
	
	/**
	 * The dialog is created once and reused for every later request.
	 */
	private void showProgressDialog() {
		if (mDialog == null) {
			mDialog = Tools.createProgressDialog(this);
		}
		mDialog.show();
	}

	/**
	 * Does nothing when no dialog was ever created.
	 */
	private void dismissProgressDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
