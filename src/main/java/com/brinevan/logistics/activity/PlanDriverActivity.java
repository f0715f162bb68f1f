/*
 * Shows the user's vehicles in a searchable list and lets the user pick one to assign to the
 * driver whose id came in the launching intent. onCreate requests the vehicle list on a
 * GetDataThread, and mHandler stores the reply in cData and displays it. Typing in the search box
 * filters cData into a new list that is shown instead. Tapping a row sends an update request whose
 * reply arrives on mHandler1; huoqu then passes the reply's vehicle fields back to the caller as
 * the activity result.
 */
package com.brinevan.logistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.adapter.PlanDriverAdapter;
import com.brinevan.logistics.data.BaseData;
import com.brinevan.logistics.data.GetMyVehicleData;
import com.brinevan.logistics.data.UpdateCarDriverData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;

import java.util.ArrayList;

public class PlanDriverActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private RelativeLayout mBack;
	private TextView tvRight;
	private TextView tvTitle;
	private GetDataThread mThread;
	/**
	 * Starts as the vehicle-list URL and is overwritten with the update URL when a row is tapped;
	 * the no-argument loadData reads it from here.
	 */
	String url;
	private ListView mListView;
	private PlanDriverAdapter mListAdapter;
	private EditText mycarsearch;
	private GetMyVehicleData searchCar = new GetMyVehicleData();
	private ImageButton addcar;
	private UpdateCarDriverData udata = new UpdateCarDriverData();
	private BaseData base = new BaseData();
	private String driverId;
	/**
	 * Handles replies to the vehicle-list request. Code 4 is posted by loadData itself when
	 * offline, 1002 and unknown codes toast the message, and 1001 carries the filled list. carId
	 * is read from the intent only on 1001, so it stays null until the list has loaded once.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 4:
				Tools.showToast(PlanDriverActivity.this,
						getResources().getString(R.string.net_not_connected));
				break;
			case 1002:
				if (msg.obj != null) {
					Tools.showToast(PlanDriverActivity.this, msg.obj.toString());
				}
				break;
			case 1001:

				cData = (GetMyVehicleData) msg.obj;
				processData(cData);
				carId = getIntent().getStringExtra("id");
				break;
			default:
				if (msg.obj != null) {
					Tools.showToast(PlanDriverActivity.this, msg.obj.toString());
				}
				break;

			}
		}
	};
	/**
	 * Handles replies to the reassignment request: on 1001 it shows a success toast, keeps the
	 * reply in udata and hands its fields back through huoqu.
	 */
	private Handler mHandler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 4:
				Tools.showToast(PlanDriverActivity.this,
						getResources().getString(R.string.net_not_connected));
				break;
			case 1002:
				if (msg.obj != null) {
					Tools.showToast(PlanDriverActivity.this, msg.obj.toString());
				}
				break;
			case 1001:
				Tools.showToast(PlanDriverActivity.this, "转换成功");
				udata = (UpdateCarDriverData) msg.obj;
				huoqu();
				finish();

				break;
			default:
				if (msg.obj != null) {
					Tools.showToast(PlanDriverActivity.this, msg.obj.toString());
				}
				break;

			}
		}
	};

	public int dell = 0;

	/**
	 * 显示数据
	 */
	private void processData(GetMyVehicleData cData) {
		shownData = cData;
		mListAdapter.resetData(cData);
	}

	private GetMyVehicleData shownData;

	/**
	 * Holds the full vehicle list and is the data object given to the list request. The filter
	 * always searches this object, so each keystroke filters the full list, not the previous
	 * result.
	 */
	private GetMyVehicleData cData = new GetMyVehicleData();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plandriver);
		// The driver id goes into the update URL built in onItemClick.
		driverId = getIntent().getStringExtra("driverId");
		initHeader();
		initView();
		url = Config.getInstance().getURL_getMyVehicle();
		loadData(url);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.my_driver_listview);
		addcar = (ImageButton) findViewById(R.id.quxiao_driver);
		addcar.setOnClickListener(this);
		// The adapter starts with no data; resetData fills it once the first reply arrives.
		mListAdapter = new PlanDriverAdapter(this, null);
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(this);
		mycarsearch = (EditText) findViewById(R.id.mydriver_search);
		mycarsearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			/**
			 * 当输入事件结束时，进行筛选
			 */
			public void afterTextChanged(Editable s) {
				// Text is trimmed, so whitespace alone counts as empty and restores the full list.
				String text = s.toString().trim();
				if (!"".equals(text)) {
					searchCar = new GetMyVehicleData();
					ArrayList<GetMyVehicleData.vehicle> searchValue = new ArrayList<GetMyVehicleData.vehicle>();
					GetMyVehicleData searchData = cData;
					// If the full list has no vehicles, nothing is shown or changed.
					if (cData != null && searchData.getVehicle().size() != 0) {
						for (int j = 0; j < searchData.getVehicle().size(); j++) {
							// Each index stays -1 when its field is null or doesn't contain the
							// text. A vehicle is kept if any of the three fields contains it: for
							// number "AB123" and text "B12", indexOf gives 1, so the vehicle is
							// kept.
							int carNumberBook = -1;
							int carNumber = -1;
							int carType = -1;
							if (searchData.getVehicle().get(j).getInfoName() != null) {
								carNumberBook = searchData.getVehicle().get(j)
										.getInfoName().indexOf(text);
							}

							if (searchData.getVehicle().get(j).getNumber() != null) {
								carNumber = searchData.getVehicle().get(j)
										.getNumber().indexOf(text);
							}

							if (searchData.getVehicle().get(j).getStatus() != null) {
								carType = searchData.getVehicle().get(j)
										.getStatus().indexOf(text);
							}
							if (carNumberBook >= 0 || carNumber >= 0
									|| carType >= 0) {
								searchValue.add(searchData.getVehicle().get(j));
							}
						}
						// The matches go into the fresh searchCar object, so cData keeps every
						// vehicle for the next search.
						searchCar.setVehicle(searchValue);
						processData(searchCar);
					}
				} else {
					processData(cData);
				}
			}
		});
	}

	private void initHeader() {
		tvTitle = (TextView) findViewById(R.id.tv_title_content);
		tvTitle.setText(getResources().getString(R.string.user_tv_0));
		mBack = (RelativeLayout) findViewById(R.id.rlayout_back);
		mBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlayout_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void loadData(String mVolleyURL) {
		// When offline no thread starts, and code 4 is posted so the user sees the not-connected
		// toast.
		if (Tools.isNetworkConnected(PlanDriverActivity.this)) {
			// Only one request thread is tracked, and both loadData overloads share mThread, so
			// starting a reassignment interrupts a list load that is still running.
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			mThread = new GetDataThread(PlanDriverActivity.this, mHandler,
					mVolleyURL, cData);
			mThread.start();
		} else {
			mHandler.sendEmptyMessage(4);

		}
	}

	private String carId;
	int clickedPosition;

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Taps on a view with the delete id send no request.
		if (v.getId() != R.id.my_car_delete) {
			// The selected car id comes from shownData, so it matches the filtered row the user
			// tapped. The URL also takes driverId, the stored type preference and carId from the
			// intent.
			url = Config.getInstance().getURL_getUpdateCarDriver(
					shownData.getVehicle().get(position).getCarId(), driverId,
					PrefsUtils.getInstance().getValueFromKey(
							"com.brinevan.logistics.type"), carId);
			clickedPosition = position;
			loadData();

		}
	}

	private void huoqu() {
		// Copies the vehicle fields of the update reply into the result intent and returns
		// RESULT_OK to the activity that started this one.
		Intent intent1 = new Intent();
		intent1.putExtra("length", udata.getLength());
		intent1.putExtra("load", udata.getLoad());
		intent1.putExtra("info", udata.getInfo());
		intent1.putExtra("vin", udata.getVin());
		intent1.putExtra("owner", udata.getOwner());
		intent1.putExtra("engine", udata.getEngine());
		intent1.putExtra("model", udata.getModel());
		intent1.putExtra("number", udata.getNumber());
		intent1.putExtra("travelLicensePhoto", udata.getTravelLicensePhoto());
		intent1.putExtra("carPhoto", udata.getCarPhoto());
		intent1.putExtra("tipCar", udata.getTipCar());
		intent1.putExtra("tailgate", udata.getTailgate());
		setResult(RESULT_OK, intent1);
		finish();
	}

	/**
	 * Sends the request in the url field, using mHandler1 and udata so the reply is handled as a
	 * reassignment rather than a list load.
	 */
	private void loadData() {
		if (Tools.isNetworkConnected(PlanDriverActivity.this)) {
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			mThread = new GetDataThread(PlanDriverActivity.this, mHandler1,
					url, udata);
			mThread.start();
		} else {
			mHandler1.sendEmptyMessage(4);

		}
	}

}
