/*
 * Shows a list of appointment and grab-order items filtered by province, city or district, and
 * opens the matching detail screen when an item is tapped. The list is fetched on a GetDataThread
 * whose reply reaches mHandler, which stores it in mData and hands it to the adapter. Region lists
 * are fetched the same way: provinces reply to mHandler1, and cities and districts reply to
 * mHandlerTown. The shared field type records which level is being picked. The popup adapter, the
 * reply handlers and the popup's click listener all read it to choose rows and an anchor view. The
 * filter starts from a freshly located city or a city pLocation already holds, and each popup pick
 * or refresh broadcast reloads the list with the current name, type and id.
 */
package com.brinevan.logistics.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.google.gson.GsonBuilder;
import com.brinevan.driversec.activity.CityOnlyActivity;
import com.brinevan.driversec.data.CityOnlyData;
import com.brinevan.logistics.activity.ActivityActivity;
import com.brinevan.logistics.activity.AppointDetailsActivity;
import com.brinevan.logistics.activity.DriverGrabDetailsActivity;
import com.brinevan.logistics.activity.DriverLoginActivity;
import com.brinevan.logistics.activity.DriverLoginUpwActivity;
import com.brinevan.logistics.activity.WriteIdentificationActivity;
import com.brinevan.logistics.adapter.AppointmentAdapter;
import com.brinevan.logistics.data.AppointmentData;
import com.brinevan.logistics.data.AppointmentData.appointList;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.ui.GeneralDialogWithImage;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.DataStatisticsConfig;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.ProxyLocation;
import com.brinevan.logistics.util.Tools;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener for the header and region views and as the item listener for the
 * list; the location permissions go into the inherited needPermissions, and init and cancle
 * override hooks of the base class.
 */
public class AppointmentFragmentNew extends CheckPermissionsFragmentTwo implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView mList;
	private View lt_nodata;
	/**
	 * Holds the last list reply. Its appointment list feeds the time sort, and its infoIsFull and
	 * isSuccess values gate grabbing; it is also handed to each list GetDataThread.
	 */
	private AppointmentData mData = new AppointmentData();
	/**
	 * Rows last given to the adapter; both click handlers index it by position, and region picks
	 * reset it to an empty list before reloading.
	 */
	private List<AppointmentData.appointList> datas = new ArrayList<AppointmentData.appointList>();
	private AppointmentAdapter mAdapter;
	/**
	 * Shared by the list request in loadData and the province request in getCitys, so starting
	 * either interrupts the other if it is still running.
	 */
	private GetDataThread mThread;
	/**
	 * Thread for city and district lookups; mHandlerTown sets it to null when any reply arrives.
	 */
	private GetDataThread mTownThread;
	private ProgressBar mProgressBar;
	private View v;
	public String mType = "2";
	private ImageView iv_nodata;
	private TextView tv_nodata;
	private RefreshBroadcastReceiver refreshBroadcastReceiver;
	private boolean isFirst = false;

	/**
	 * These three values are the filter passed to every getAppointList URL; all three are cleared
	 * when location fails.
	 */
	private String addressNameQuery = "";// 地址名称
	private String addessType = "";// 地址类型
	private String addressId = "";// 地址id

	private ProxyLocation pLocation;
	private EditText et_city;// 选地区弹出框
	private TextView tv_time_order;// 预计进厂时间
	private LinearLayout liner_time_order;// 预计进厂时间
	private ImageView iv_time_order;// 预计进厂箭头
	private LinearLayout liner_city;
	/**
	 * Region reply shown in the popup; the province, city and district replies each replace it,
	 * and MyPopubadapter reads getAddressList for type "1" and getDistrictAddressList otherwise.
	 */
	private CityOnlyData data = new CityOnlyData();
	private PopupWindow cityPopup;
	private MyPopubadapter pobubAdapter;
	private boolean isOrderTime = true;
	/**
	 * Region level being picked: "1" province, "2" city, "3" district. It picks the popup's anchor
	 * and rows, and mHandler uses it to decide which selection flag to clear.
	 */
	private String type = "";
	private String cityAddress = "";// 上送城市
	/**
	 * Empty when the city came from location rather than a popup pick; district lookups then send
	 * cityAddress instead of an id.
	 */
	private String cityId = "";// 选完城市得到的三级地址id
	private TextView tv_dw;// 省份地址名字
	private String queryName = "";
	private ImageView iv_city_arrow;
	private PopupWindow statusPopup;

	// 首字母布局
	private LinearLayout liner_second;
	private EditText et_town;// 市/县

	// 二级联动布局
	private LinearLayout liner_towm;
	private LinearLayout liner_right;
	private LinearLayout ly_dw;
	/**
	 * Raised just before et_city text is set by code, so its TextWatcher skips the city search;
	 * mHandler lowers it when a reply arrives while type is "2".
	 */
	private boolean isSelect = false;
	/**
	 * Same role for et_town and its TextWatcher; mHandler lowers it when a reply arrives while
	 * type is "3".
	 */
	private boolean isSecondSelect = false;
	/**
	 * Parent id for city lookups; only a province pick in the popup sets it, so it stays empty
	 * after location.
	 */
	private String privanceId = "";// 选择省份之后得到省份id

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Handles list replies: 1001 carries the parsed AppointmentData, 1002 and the default
		// branch carry text to toast, including the what=4 offline message from loadData, and 1005
		// is only logged.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any reply ends the programmatic-text window of the level being picked, so later
			// typing in that box searches again.
			if ("2".equals(type)) {
				isSelect = false;
			}
			if ("3".equals(type)) {
				isSecondSelect = false;
			}

			switch (msg.what) {
			case 1001:
				dismissProgressDialog();
				// Replacing mData makes the time sort and the grab checks use the newest list and
				// flags.
				mData = (AppointmentData) msg.obj;
				updateList();
				break;
			case 1002:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(getActivity(),
							msg.obj.toString());
				}
				break;
			case 1005:
				System.out.println("HAND_TOCKEN_TIMEOUT load ....");
				break;
			default:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(getActivity(), msg.obj.toString());
				}
			}
		}
	};

	/**
	 * Button callback from the adapter rows. It applies the same checks and opens the same screens
	 * as onItemClick, and it also sends a statistics event.
	 */
	private AppointmentAdapter.MyClickListener mListener = new AppointmentAdapter.MyClickListener() {

		@Override
		public void myOnClick(final int position, View v) {
			// The statistics event carries an empty map, which Gson writes as an empty JSON
			// object.
			HashMap<String, String> backupStorage = new HashMap<String, String>();
			String islivestr = new GsonBuilder().enableComplexMapKeySerialization().create()
					.toJson(backupStorage);
			DataStatisticsConfig.request("button_grabOrder", islivestr, getActivity());
			// Type "20" rows take the grab path, which checks in order for login, complete
			// identity info (infoIsFull "1") and grab permission (isSuccess "1"). Other rows need
			// only login and open the appointment detail. The last showDialog argument picks the
			// login screen ("0") or the identification screen ("1").
			if ("20".equals(datas.get(position).getType())) {
				if (!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")) {
					showDialog("登录后才能抢单哦", "取消", "去登录", "0");
				} else {
					// 判断司机是否实名认证
					if (!"1".equals(mData.getInfoIsFull())) {
						showDialog("补全认证信息才能抢单哦", "取消", "去补全", "1");
						return;
					}
					// 判断是否有抢单权限
					if (!"1".equals(mData.getIsSuccess())) {
						Tools.showToast(getActivity(),
								"您还没有抢单权限哟");
						return;
					}
					Intent intent = new Intent(getActivity(),
							DriverGrabDetailsActivity.class);
					// The grab screen gets the row's appointId under the planId key, together with
					// its resultSign.
					intent.putExtra("planId", datas.get(position)
							.getAppointId());
					intent.putExtra("resultSign", datas.get(position)
							.getResultSign());
					startActivity(intent);
				}
			} else {
				if (!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")) {
					showDialog("登录后才能预报哦", "取消", "去登录", "0");
				} else {
					Intent intent = new Intent(getActivity(), AppointDetailsActivity.class);
					intent.putExtra("appointId", datas.get(position).getAppointId());
					startActivity(intent);
				}
			}
		}
	};

	/**
	 * Shows the no-data placeholder when the reply's list is null or empty, then hands that list
	 * to the adapter.
	 */
	private void updateList() {
		datas = this.mData.getAppointList();
		if ((datas == null || datas.size() == 0) && lt_nodata != null) {
			lt_nodata.setVisibility(View.VISIBLE);
		} else {
			lt_nodata.setVisibility(View.GONE);
		}
		mAdapter.resetData(datas);
	}

	@Override
	public void setTitle(TextView titleTextView) {
		titleTextView.setText(getActivity().getResources().getString(
				R.string.appointment_title));
	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Builds the views, registers the refresh receiver and wires the three region boxes. It
		// then starts the first load, either after a fresh location fix or straight away with the
		// city pLocation already holds.
		v = inflater.inflate(R.layout.fragment_graborder, null);
		Button mButton = (Button) v.findViewById(R.id.tv_title_right);
		mButton.setVisibility(View.GONE);
		ImageView mImageView = (ImageView) v.findViewById(R.id.iv_left);

		mImageView.setVisibility(View.VISIBLE);
		mImageView.setOnClickListener(this);
		mProgressBar = (ProgressBar) v.findViewById(R.id.progressbar);
		dismissProgressDialog();

		// Registered here and unregistered in onDestroy; of the three actions, only the two
		// refresh actions cause a reload.
		refreshBroadcastReceiver = new RefreshBroadcastReceiver();
		IntentFilter stateFilter = new IntentFilter();
		stateFilter
				.addAction("com.brinevan.logistics.broadcast.bankcard.money.refresh");
		stateFilter.addAction("com.brinevan.logistics.broadcast.appoint.list.refresh");
		stateFilter.addAction("com.brinevan.logistics.broadcast.refresh");
		getActivity().registerReceiver(refreshBroadcastReceiver, stateFilter);

		lt_nodata = v.findViewById(R.id.layout_nodata);
		lt_nodata.setVisibility(View.GONE);
		isFirst = true;
		iv_nodata = (ImageView) v.findViewById(R.id.img_view);
		iv_nodata.setBackgroundResource(R.drawable.qiangdan);
		tv_nodata = (TextView) v.findViewById(R.id.tv_view);
		tv_nodata.setText(getResources().getString(R.string.no_qiangdan_page));
		liner_right = (LinearLayout) v.findViewById(R.id.liner_right);
		liner_right.setVisibility(View.GONE);
		mList = (ListView) v.findViewById(R.id.listview);
		// Creating statusPopup here means the tv_title_right click and dissmiss can use it without
		// a null check.
		initPopub();
		// The adapter starts on the empty datas list; rows appear once mHandler's 1001 reply calls
		// updateList.
		mAdapter = new AppointmentAdapter(getActivity(), datas, mListener);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(this);
		mList.setDividerHeight(0);
		mList.setVerticalScrollBarEnabled(false);

		// 二级联动
		liner_towm = (LinearLayout) v.findViewById(R.id.liner_town);
		tv_dw = (TextView) v.findViewById(R.id.tv_dw);
		tv_dw.setOnClickListener(this);
		et_town = (EditText) v.findViewById(R.id.et_town);
		et_town.setOnClickListener(this);
		liner_towm.setOnClickListener(this);

		// 首字母查询
		liner_second = (LinearLayout) v.findViewById(R.id.liner_second);
		et_city = (EditText) v.findViewById(R.id.et_city);
		et_city.setOnClickListener(this);
		liner_second.setOnClickListener(this);
		// Focusing the city box switches type to "2" and lists every city of the chosen province;
		// with no province name in tv_dw it only shows a hint.
		et_city.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					type = "2";
					if ("".equals(tv_dw.getText().toString())) {
						Tools.showToastNew(getActivity(),
								"请先选择省份");
					} else {
						getTowns(privanceId, "", "");
					}
				}
			}
		});
		// Each edit not made by code queries the cities of privanceId that match the typed text.
		et_city.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				if (!isSelect) {
					queryName = s.toString();
					getTowns(privanceId, queryName, "");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		// Focusing the district box switches type to "3". When cityId is empty, as after location,
		// the located city name cityAddress is passed as the third argument instead.
		et_town.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					type = "3";
					if ("".equals(et_city.getText().toString())) {
						Tools.showToastNew(getActivity(),
								"请先选择城市");
					} else if ("".equals(cityId)) {
						getThreeTowns(cityId, "", cityAddress);
					} else {
						getThreeTowns(cityId, "", "");
					}
				}
			}
		});

		et_town.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				if (!isSecondSelect) {
					queryName = s.toString();
					getThreeTowns(cityId, queryName, "");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		// Both location callbacks end in a list load. Success filters by the located city with
		// addessType "2" and no id; failure clears the filter and shows the unknown-city label.
		pLocation = new ProxyLocation(getActivity()) {
			@Override
			public void success(String message) {
				dismissProgressDialog();
				cityAddress = getCity();
				addressNameQuery = getCity();
				// Raised before setText so the city TextWatcher skips the search it would
				// otherwise start.
				isSelect = true;
				et_city.setText(addressNameQuery);
				addessType = "2";
				addressId = "";
				cityId = "";
				String url = Config.getInstance().getAppointList(
						addressNameQuery, addessType, addressId);
				loadData(url);
			}

			@Override
			public void fail(String message) {
				dismissProgressDialog();
				et_city.setText("未知城市");
				addressNameQuery = "";
				addessType = "";
				addressId = "";
				cityAddress = "";
				cityId = "";
				Tools.showToast(getActivity(), "定位失败...");
				String url = Config.getInstance().getAppointList(
						addressNameQuery, addessType, addressId);
				loadData(url);
			}
		};
		needPermissions = new String[] {
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, };
		// When pLocation.countTime() is above 10, init requests a new fix, but only if
		// checkPermissions returns true. Otherwise the city pLocation already holds is used at
		// once, and both selection flags are raised so setting et_city starts no search.
		if (pLocation.countTime() > 10) {
			if (checkPermissions(needPermissions)) {
				init();
			}
		} else {
			addressNameQuery = pLocation.getCity();
			cityAddress = pLocation.getCity();
			cityId = "";
			addessType = "";
			addressId = "";
			isSecondSelect = true;
			isSelect = true;
			et_city.setText(addressNameQuery);
			String url = Config.getInstance().getAppointList(addressNameQuery,
					addessType, addressId);
			loadData(url);
		}

		ly_dw = (LinearLayout) v.findViewById(R.id.ly_dw);
		ly_dw.setOnClickListener(this);
		iv_city_arrow = (ImageView) v.findViewById(R.id.iv_city_arrow);

		tv_time_order = (TextView) v.findViewById(R.id.tv_time_order);
		liner_time_order = (LinearLayout) v
				.findViewById(R.id.liner_time_order);
		liner_time_order.setVisibility(View.VISIBLE);
		liner_time_order.setOnClickListener(this);
		iv_time_order = (ImageView) v.findViewById(R.id.iv_time_order);
		liner_city = (LinearLayout) v.findViewById(R.id.liner_city);
		liner_towm = (LinearLayout) v.findViewById(R.id.liner_town);
		liner_city.setOnClickListener(this);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("resume load ....");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Interrupts and drops any list thread that is still running or alive, then starts a new one
	 * for url. When offline, it posts what=4 with Constants.NET_NOT_CONNECTED, which mHandler's
	 * default branch toasts.
	 */
	private void loadData(String url) {
		if (Tools.isNetworkConnected(getActivity())) {
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
				mThread = null;
			}
			if (mThread != null && mThread.isAlive()) {
				mThread.interrupt();
				mThread = null;
			}
			// The reply comes back to mHandler as message 1001 carrying an AppointmentData.
			mThread = new GetDataThread(getActivity(), mHandler, url, mData);
			showProgressDialog();
			mThread.start();
		} else {
			Message m = Message.obtain();
			m.what = 4;
			m.obj = Constants.NET_NOT_CONNECTED;
			mHandler.sendMessage(m);
		}
	}

	public void dissmiss() {
		if (statusPopup != null) {
			statusPopup.dismiss();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_left:
			getActivity().finish();
			break;
		case R.id.tv_dw:
		// Shows the popup from the province list in data if one is there. City and district
		// replies replace data, so when the current data has no getAddressList the provinces are
		// fetched again through getCitys.
		case R.id.liner_city:
			Intent sintent = new Intent(getActivity(), CityOnlyActivity.class);
			type = "1";
			if (data != null && data.getAddressList() != null) {
				showWindow(tv_dw);
			} else {
				getCitys(Config.getInstance().getAppointAddress());
			}
			break;
		case R.id.et_city:
		case R.id.liner_second:
			// Works like the city box focus listener, but when privanceId is empty, as after
			// location, the located city name goes in the third argument.
			type = "2";
			if ("".equals(tv_dw.getText().toString())) {
				Tools.showToastNew(getActivity(), "请先选择省份");
			} else if ("".equals(privanceId)) {
				getTowns(privanceId, "", cityAddress);
			} else {
				getTowns(privanceId, "", "");
			}
			break;
		case R.id.tv_title_right:
			statusPopup.dismiss();
			Intent intent = new Intent(getActivity(), ActivityActivity.class);
			startActivity(intent);
			break;
		case R.id.liner_time_order:
			// isOrderTime starts true, so the first tap sorts oldest first and shows the down
			// arrow. Each tap with a loaded list flips it. Both sorts reorder the given list in
			// place and return that same list.
			if (mData.getAppointList() == null) {
				break;
			}
			if (!isOrderTime) {
				iv_time_order.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.icon_time_up));
				isOrderTime = true;
				ArrayList<appointList> orders = invertOrderList(mData
						.getAppointList());
				mAdapter.resetData(orders);
			} else {
				ArrayList<appointList> orders = ascendOrderList(mData
						.getAppointList());
				mAdapter.resetData(orders);
				iv_time_order.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.icon_time_down));
				isOrderTime = false;
			}
			break;
		case R.id.liner_town:
		case R.id.et_town:
			type = "3";
			// The guard reads the province text in tv_dw; with no cityId the located city name is
			// sent instead.
			if ("".equals(tv_dw.getText().toString())) {
				Tools.showToastNew(getActivity(), "请先选择城市");
			} else if ("".equals(cityId)) {
				getThreeTowns(cityId, "", cityAddress);
			} else {
				getThreeTowns(cityId, "", "");
			}
			break;
		}
	}

	/**
	 * 倒序排列
	 */
	@SuppressLint("SimpleDateFormat")
	private ArrayList<appointList> invertOrderList(
			ArrayList<appointList> listOrder) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		AppointmentData data = new AppointmentData();
		appointList app = data.new appointList();
		// Exchange sort over each pair i<j that swaps the later date forward, giving newest first.
		// For order dates on days 5, 2, 9: i=0 swaps 5 with 9, giving 9, 2, 5, and i=1 swaps 2
		// with 5, giving 9, 5, 2.
		for (int i = 0; i < listOrder.size() - 1; i++) {
			for (int j = i + 1; j < listOrder.size(); j++) {
				// A fresh ParsePosition per parse is needed because parse advances its index. Text
				// after the yyyy-MM-dd part is ignored, so same-day items are never swapped, and
				// an item whose date fails to parse gives null and keeps its index.
				ParsePosition pos = new ParsePosition(0);
				ParsePosition pos1 = new ParsePosition(0);
				Date strtodate = formatter.parse(
						listOrder.get(i).getOrderDate(), pos);
				Date strtodate1 = formatter.parse(listOrder.get(j)
						.getOrderDate(), pos1);
				if (strtodate != null && strtodate1 != null && strtodate.before(strtodate1)) {
					app = listOrder.get(i);
					listOrder.set(i, listOrder.get(j));
					listOrder.set(j, app);
				}
			}
		}
		return listOrder;
	}

	/**
	 * 升序排列
	 */
	@SuppressLint("SimpleDateFormat")
	private ArrayList<appointList> ascendOrderList(
			ArrayList<appointList> listOrder) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		AppointmentData data = new AppointmentData();
		appointList app = data.new appointList();
		// Same pairwise exchange but with after, so the earlier date moves forward: days 5, 2, 9
		// become 2, 5, 9 after the single swap at i=0, j=1.
		for (int i = 0; i < listOrder.size() - 1; i++) {
			for (int j = i + 1; j < listOrder.size(); j++) {
				ParsePosition pos = new ParsePosition(0);
				ParsePosition pos1 = new ParsePosition(0);
				Date strtodate = formatter.parse(
						listOrder.get(i).getOrderDate(), pos);
				Date strtodate1 = formatter.parse(listOrder.get(j)
						.getOrderDate(), pos1);
				if (strtodate != null && strtodate1 != null && strtodate.after(strtodate1)) {
					app = listOrder.get(i);
					listOrder.set(i, listOrder.get(j));
					listOrder.set(j, app);
				}
			}
		}
		return listOrder;
	}

	/**
	 * Requests districts under parentId through Config.getSecond, passing the typed name and a
	 * fallback city name as the other two arguments; the reply goes to mHandlerTown. A running
	 * lookup is interrupted, and a new thread is started either way.
	 */
	protected void getThreeTowns(String parentId, String addressName,
			String addressNameQuery) {
		if (Tools.isNetworkConnected(getActivity())) {
			if (mTownThread != null && mTownThread.isRunning()) {
				mTownThread.interrupt();
			}
			String town = Config.getInstance().getSecond(parentId, addressName,
					addressNameQuery);
			mTownThread = new GetDataThread(getActivity(), mHandlerTown, town,
					new CityOnlyData());
			mTownThread.start();
			showProgressDialog();
		} else {
			// The offline notice goes through mHandler1, whose what=4 case toasts
			// net_not_connected; that handler also runs dismissProgressDialog, which can interrupt
			// mThread.
			mHandler1.sendEmptyMessage(4);
		}
	}

	/**
	 * Same flow as getThreeTowns, but the URL comes from getTownList and lists the cities of a
	 * province.
	 */
	protected void getTowns(String parentId, String addressName,
			String addressNameQuery) {
		if (Tools.isNetworkConnected(getActivity())) {
			if (mTownThread != null && mTownThread.isRunning()) {
				mTownThread.interrupt();
			}
			String town = Config.getInstance().getTownList(parentId,
					addressName, addressNameQuery);
			mTownThread = new GetDataThread(getActivity(), mHandlerTown, town,
					new CityOnlyData());
			mTownThread.start();
			showProgressDialog();
		} else {
			mHandler1.sendEmptyMessage(4);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandlerTown = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Hides the bar unless a list request is still running, and forgets mTownThread.
			if (mProgressBar != null && (mThread == null || !mThread.isAlive())) {
				mProgressBar.setVisibility(View.GONE);
			}
			mTownThread = null;
			switch (msg.what) {
			case 1001:
				// The reply replaces data for the popup. Type "3" anchors the popup under et_town
				// and type "2" under et_city; type "1", which is left in place after a province
				// pick, opens nothing.
				data = (CityOnlyData) msg.obj;
				if (data.getDistrictAddressList() != null
						&& data.getDistrictAddressList().size() > 0) {
					if ("3".equals(type)) {
						showWindow(et_town);
					} else if ("2".equals(type)) {
						showWindow(et_city);
					}
				} else {
					Tools.showToastNew(getActivity(),
							"当前所选城市没有二级区县");
				}
				break;
			case 1002:

				if (msg.obj != null) {
					Tools.showToast(getActivity(), msg.obj.toString());
				}
				break;
			case 4:
				Tools.showToast(getActivity(), getResources().getString(
						R.string.net_not_connected));
				break;
			default:

				if (msg.obj != null) {
					Tools.showToast(getActivity(), msg.obj.toString());
				}
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 1001:
				data = (CityOnlyData) msg.obj;
				showWindow(tv_dw);
				break;
			case 1002:

				if (msg.obj != null) {
					Tools.showToast(getActivity(), msg.obj.toString());
				}
				break;
			case 4:
				Tools.showToast(getActivity(), getResources().getString(
						R.string.net_not_connected));
				break;
			default:

				if (msg.obj != null) {
					Tools.showToast(getActivity(), msg.obj.toString());
				}
				break;
			}
		}
	};

	/**
	 * Fetches provinces in the mThread slot used by loadData, interrupting mThread first when
	 * isRunning reports true.
	 */
	protected void getCitys(String url) {
		if (Tools.isNetworkConnected(getActivity())) {
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			mThread = new GetDataThread(getActivity(), mHandler1, url,
					new CityOnlyData());
			mThread.start();
			showProgressDialog();
		} else {
			mHandler1.sendEmptyMessage(4);
		}
	}

	/**
	 * Row tap; same checks and targets as mListener's button callback, without the statistics
	 * event.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if ("20".equals(datas.get(position).getType())) {
			if (!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")) {
				showDialog("登录后才能抢单哦", "取消", "去登录", "0");
			} else {
				// 判断司机是否实名认证
				if (!"1".equals(mData.getInfoIsFull())) {
					showDialog("补全认证信息才能抢单哦", "取消", "去补全", "1");
					return;
				}
				// 判断是否有抢单权限
				if (!"1".equals(mData.getIsSuccess())) {
					Tools.showToast(getActivity(),
							"您还没有抢单权限哟");
					return;
				}
				Intent intent = new Intent(getActivity(),
						DriverGrabDetailsActivity.class);
				intent.putExtra("planId", datas.get(position).getAppointId());
				intent.putExtra("resultSign", datas.get(position)
						.getResultSign());
				startActivity(intent);
			}
		} else {
			if (!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")) {
				showDialog("登录后才能预报哦", "取消", "去登录", "0");
			} else {
				Intent intent = new Intent(getActivity(),
						AppointDetailsActivity.class);
				intent.putExtra("appointId", datas.get(position).getAppointId());
				startActivity(intent);
			}
		}
	}

	/**
	 * patternRight labels the left button, which only closes the dialog. patternLeft labels the
	 * right button, which opens the login screen when type is "0" and the identification screen
	 * for any other value, then closes.
	 */
	private void showDialog(String msg, String patternRight,
			String patternLeft, final String type) {
		final GeneralDialogWithImage	dialog = new GeneralDialogWithImage(getActivity(),
				R.style.Theme_GeneralDialog);
		dialog.setContentTwo(msg);
		dialog.setContent("友情提示");
		dialog.showBottom();
		dialog.setImage(R.drawable.dialogmax);
		dialog.showLeftButton(patternRight, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		});
		dialog.showRightButton(patternLeft, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("0".equals(type)) {
					// The stored login model picks between two login screens: a case-insensitive
					// match with DriverLoginUpwActivity.LOGIN_TAG opens that one, and any other
					// value opens DriverLoginActivity.
					String mLoginModel = PrefsUtils.getInstance().getValueFromKey(
							"com.brinevan.logistics.dorvatra.login.model.change");
					if(DriverLoginUpwActivity.LOGIN_TAG.equalsIgnoreCase(mLoginModel)){
						Intent intent= new Intent(getActivity(),DriverLoginUpwActivity.class);
						startActivity(intent);
					}else{
						Intent intent = new Intent(getActivity(),
								DriverLoginActivity.class);
						startActivity(intent);
					}
				} else {
					Intent intent = new Intent(getActivity(),
							WriteIdentificationActivity.class);
					startActivity(intent);
				}
				dialog.dismiss();
			}

		});

		dialog.dissmissDialog(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		});
		// Guards against showing the same dialog twice.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	private void showProgressDialog() {
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The list and province reply handlers call this, so it also stops and forgets mThread. Calling it
	 * from anywhere else cancels the request in flight.
	 */
	private void dismissProgressDialog() {
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.GONE);
		}
		if (mThread != null && mThread.isAlive()) {
			mThread.interrupt();
			mThread = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (refreshBroadcastReceiver != null) {
			getActivity().unregisterReceiver(refreshBroadcastReceiver);
		}
	}

	/**
	 * Reloads the list with the current filter on the list-refresh and general refresh actions;
	 * the bank card money action registered with them matches neither branch and does nothing.
	 */
	class RefreshBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.brinevan.logistics.broadcast.appoint.list.refresh"
					.equals(action)) {
				String url = Config.getInstance().getAppointList(
						addressNameQuery, addessType, addressId);
				loadData(url);
			} else if ("com.brinevan.logistics.broadcast.refresh"
					.equals(action)) {
				String url = Config.getInstance().getAppointList(
						addressNameQuery, addessType, addressId);
				loadData(url);
			}
		}

	}

	private void initPopub() {
		LayoutInflater layoutInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View views = layoutInflater.inflate(R.layout.dialog_insurance, null);
		statusPopup = new PopupWindow(views, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (data != null) {
				if (requestCode == 100) {
					String addressName = data.getStringExtra("addressName");// 地址名称
					tv_dw.setText(addressName);
					addressNameQuery = data.getStringExtra("addressNameQuery");// 地址名称
					addessType = data.getStringExtra("addessType");// 地址类型
					addressId = data.getStringExtra("addressId");// 地址id
					datas = new ArrayList<AppointmentData.appointList>();
					mAdapter.resetData(datas);
					String url = Config.getInstance().getAppointList(
							addressNameQuery, addessType, addressId);
					loadData(url);
				}
			}
		}
	}

	@Override
	public void init() {
		et_city.setText("未知城市");
		showProgressDialog();
		pLocation.startLocation();

	}

	@Override
	public void cancle() {
		et_city.setText("未知城市");
		addressNameQuery = "";
		addessType = "";
		addressId = "";
		String url = Config.getInstance().getAppointList(addressNameQuery,
				addessType, addressId);
		loadData(url);
	}

	private void dissmissPopup() {
		if (cityPopup != null && cityPopup.isShowing()) {
			cityPopup.dismiss();
		}
	}

	class PopubViewHolder {
		TextView tv_place;

		public PopubViewHolder() {
		}
	}

	/**
	 * 显示城市选择弹出框
	 */
	private void showWindow(View view) {
		// The popup is built once and reused; its item listener reads type and data at click time,
		// so one popup serves all three levels.
		if (!Tools.isLiving(getActivity())) {
			return;
		}
		if (cityPopup == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View pop = layoutInflater.inflate(R.layout.city_popub, null);
			ListView gridView = (ListView) pop.findViewById(R.id.gridview);
			View voidView = pop.findViewById(R.id.view);
			pobubAdapter = new MyPopubadapter();
			gridView.setSelector(new ColorDrawable(0));
			gridView.setHorizontalScrollBarEnabled(false);
			gridView.setAdapter(pobubAdapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long id) {
					// Province pick: the province becomes the filter and privanceId, the list is
					// cleared and the province's cities are fetched, while type stays "1".
					if ("1".equals(type)) {
						tv_dw.setText(data.getAddressList().get(position)
								.getAddressName());
						dissmissPopup();
						addressNameQuery = data.getAddressList().get(position)
								.getAddressName();// 地址名称
						addessType = data.getAddressList().get(position)
								.getAddessType();// 地址类型
						addressId = data.getAddressList().get(position)
								.getAddressId();// 地址id
						privanceId = data.getAddressList().get(position)
								.getAddressId();// 地址id
						cityAddress = "";
						datas = new ArrayList<AppointmentData.appointList>();
						mAdapter.resetData(datas);
						getTowns(addressId, "", "");
					} else if ("2".equals(type)) {
						// City pick: cityId keeps the id for district lookups, and type moves to
						// "3" before getThreeTowns so mHandlerTown opens the district popup under
						// et_town.
						isSelect = true;
						et_city.setText(data.getDistrictAddressList()
								.get(position).getAddressName());
						addressNameQuery = data.getDistrictAddressList()
								.get(position).getAddressName();// 地址名称
						addessType = data.getDistrictAddressList().get(position)
								.getAddessType();// 地址类型
						addressId = data.getDistrictAddressList().get(position)
								.getAddressId();// 地址id
						cityId = addressId;
						datas = new ArrayList<AppointmentData.appointList>();
						mAdapter.resetData(datas);
						et_city.clearFocus();
						type ="3";
						getThreeTowns(addressId, "", "");
						dissmissPopup();
					} else if ("3".equals(type)) {
						// District pick ends the chain: the district becomes the filter and no
						// further lookup runs.
						isSecondSelect = true;
						et_town.setText(data.getDistrictAddressList()
								.get(position).getAddressName());
						addressNameQuery = data.getDistrictAddressList()
								.get(position).getAddressName();// 地址名称
						addessType = data.getDistrictAddressList().get(position)
								.getAddessType();// 地址类型
						addressId = data.getDistrictAddressList().get(position)
								.getAddressId();// 地址id
						datas = new ArrayList<AppointmentData.appointList>();
						mAdapter.resetData(datas);
						et_town.clearFocus();
						dissmissPopup();
					}
					// Each pick, including a province, reloads the list with the new filter.
					String url = Config.getInstance().getAppointList(
							addressNameQuery, addessType, addressId);
					loadData(url);
				}
			});
			pop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dissmissPopup();
				}
			});
			cityPopup = new PopupWindow(pop, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// data may have been replaced since the last show, so the adapter is told to recount its
		// rows.
		pobubAdapter.notifyDataSetChanged();
		// Setting a background along with outside-touchable lets a tap outside the popup dismiss
		// it.
		cityPopup.setBackgroundDrawable(new BitmapDrawable());
		cityPopup.setOutsideTouchable(true);
		cityPopup.update();
		cityPopup.showAsDropDown(view);
	}

	/**
	 * Rows come from the shared data field: provinces for type "1", the district list for "2" and
	 * "3", and zero rows for any other type or when the list is null.
	 */
	private class MyPopubadapter extends BaseAdapter {
		@Override
		public int getCount() {
			if ("1".equals(type)) {
				if (data == null || data.getAddressList() == null) {
					return 0;
				} else {
					return data.getAddressList().size();
				}
			} else if ("2".equals(type)) {
				if (data == null || data.getDistrictAddressList() == null) {
					return 0;
				} else {
					return data.getDistrictAddressList().size();
				}
			} else if ("3".equals(type)) {
				if (data == null || data.getDistrictAddressList() == null) {
					return 0;
				} else {
					return data.getDistrictAddressList().size();
				}
			}
			return 0;
		}

		/**
		 * The click listener reads data by position, so getItem and getItemId return nothing
		 * useful.
		 */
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
			PopubViewHolder holder;
			if (convertView == null) {
				holder = new PopubViewHolder();
				convertView = LayoutInflater
						.from(AppointmentFragmentNew.this.getActivity())
						.inflate(R.layout.item_popbub, null);
				holder.tv_place = (TextView) convertView
						.findViewById(R.id.tv_place);
				convertView.setTag(holder);
			} else {
				holder = (PopubViewHolder) convertView.getTag();
			}
			if ("1".equals(type)) {
				holder.tv_place.setText(data.getAddressList().get(position)
						.getAddressName());
			} else if ("2".equals(type)) {
				holder.tv_place.setText(data.getDistrictAddressList()
						.get(position).getAddressName());
			} else if ("3".equals(type)) {
				holder.tv_place.setText(data.getDistrictAddressList()
						.get(position).getAddressName());
			}
			return convertView;
		}

	}

	@Override
	protected boolean backIsShow() {
		return true;
	}

	@Override
	protected void backOnclick() {

	}

	/**
	 * Loading is started from initView and the location callbacks, so this hook does nothing.
	 */
	@Override
	protected void startToFetchData(View v, Bundle mSavedInstanceState) {

	}
}
