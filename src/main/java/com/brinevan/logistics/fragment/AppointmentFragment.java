/*
 * Shows a list of appointment entries for one location, fetched from the network, and routes taps
 * on an entry to a grab screen or a details screen after login and certification checks. initView
 * binds the views, registers a refresh receiver, then either starts a fresh location lookup or
 * reuses the cached city. Every path that picks a location ends in loadData, which runs a
 * GetDataThread that reports to mHandler; mHandler stores the response in mData and refreshes the
 * list. A three-column province/city/district picker built from bundled JSON also feeds its
 * selection into loadData. A time toggle reorders the loaded list in place.
 */
package com.brinevan.logistics.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.dorvatra.driversec.activity.R;
import com.google.gson.Gson;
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
import com.brinevan.logistics.data.R_CityBean;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.ui.GeneralDialogWithImage;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.DataStatisticsConfig;
import com.brinevan.logistics.util.FileUtils;
import com.brinevan.logistics.util.JsonUtil;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.ProxyLocation;
import com.brinevan.logistics.util.Tools;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppointmentFragment extends CheckPermissionsFragmentTwo implements
		OnClickListener, OnItemClickListener {

	/**
	 * Root view inflated in initView; initData takes its context, so it needs this to be set
	 * first.
	 */
	private View v;
	private TextView tv_nodata;
	private ImageView iv_nodata;
	private ListView mList;
	/**
	 * Latest list response. It is passed to each list GetDataThread and replaced in mHandler on
	 * success; onItemClick and mListener read its login-independent flags (getInfoIsFull,
	 * getIsSuccess) from here.
	 */
	private AppointmentData mData = new AppointmentData();
	/**
	 * Rows that onItemClick and mListener index by adapter position, so it must stay in the same
	 * order as the adapter's rows.
	 */
	private List<AppointmentData.appointList> datas = new ArrayList<AppointmentData.appointList>();
	private AppointmentAdapter mAdapter;
	/**
	 * Single fetch thread shared by loadData and getCitys; starting a new fetch interrupts the
	 * previous one and replaces this reference.
	 */
	private GetDataThread mThread;
	private ProgressBar mProgressBar;
	public String mType = "2";
	private boolean isFirst = false;
	private RefreshBroadcastReceiver refreshBroadcastReceiver;
	private View lt_nodata;

	private PopupWindow statusPopup;

	private LinearLayout liner_right;
	/**
	 * Location filter, set together with addessType and addressId whenever the location changes;
	 * only this city name is sent in the list requests built outside the picker.
	 */
	private String addressNameQuery = "";
	private String addessType = "";
	private String addressId = "";
	private LinearLayout ly_dw;
	private TextView tv_dw;
	private ProxyLocation pLocation;
	private PopupWindow cityPopup;
	private MyPopubadapter pobubAdapter;
	private LinearLayout liner_time_order;
	private TextView tv_time_order;
	private ImageView iv_time_order;
	/**
	 * City address list returned by getCitys; read by MyPopubadapter and by the popup's item click
	 * handler.
	 */
	private CityOnlyData data = new CityOnlyData();
	private ImageView iv_city_arrow;
	private OptionsPickerView pvOptions;
	//遍历解析的json数据源，添加到可序化集合
	private R_CityBean cityBean;
	/**
	 * Sort toggle state. While true, the next tap sorts oldest first and sets it false; while
	 * false, the next tap sorts newest first and sets it true.
	 */
	private boolean isOrderTime = true;

	/**
	 * The picker listener applies a selection only when this is 1; the ly_dw click sets it to 1
	 * before showing the picker.
	 */
	private int showCityMode = 1;
	/**
	 * Picker rows confirmed last, -1 until the first confirmation. They reopen the picker at the
	 * same place; the first value is a row of options1Items, not an index into cityBean.
	 */
	private int selectStartCityPosition_1 = -1;
	private int selectStartCityPosition_2 = -1;
	private int selectStartCityPosition_3 = -1;

	/**
	 * Parallel picker data: options2Items.get(i) holds the cities of the i-th listed province, and
	 * options3Items.get(i).get(j) holds that city's districts.
	 */
	private List<String> options1Items = new ArrayList<String>();
	private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();
	private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<ArrayList<ArrayList<String>>>();

	@Override
	public void setInitialSavedState(Fragment.SavedState state) {
		super.setInitialSavedState(state);
	}

	@Override
	public void setTitle(TextView title) {
		title.setText(AppointmentFragment.this.getActivity().getResources().getString(R.string.appointment_title));
	}
	// Maps a row of the first picker column to its province in cityBean, skipping provinces
	// without cities just as initData does.
	private int provinceIndex(int row){
		for(int i=0;i<cityBean.getData().size();i++){
			// The post-decrement runs only for provinces with cities, because of short-circuiting.
			// Example: provinces A (cities), B (none), C (cities) and row 1. A compares 1 to 0 and
			// row becomes 0; B is skipped with row unchanged; C compares 0 to 0 and returns 2.
			if(cityBean.getData().get(i).getCityList() != null && cityBean.getData().get(i).getCityList().size() != 0 && row-- == 0){
				return i;
			}
		}
		// Reached when row is not below the number of provinces that have cities.
		return -1;
	}
	private void initData(){
		// Parses the bundled city.json into cityBean, then appends to the option lists, which
		// start empty when the fragment is built.
		String config = FileUtils.getJson("city.json",v.getContext());
		cityBean = JsonUtil.jsonToBean(config,R_CityBean.class);

		// Provinces without cities get no picker row. Picker rows can therefore differ from
		// cityBean indices, which is why the listener goes through provinceIndex.
		for(int i=0;i<cityBean.getData().size();i++){
			if(cityBean.getData().get(i).getCityList() != null && cityBean.getData().get(i).getCityList().size() != 0 ){
				options1Items.add(cityBean.getData().get(i).getAdrName());
				ArrayList<String> options2List = new ArrayList<>();
				ArrayList<ArrayList<String>> options3List = new ArrayList<ArrayList<String>>();
				for(int j=0; j<cityBean.getData().get(i).getCityList().size();j++){
					options2List.add(cityBean.getData().get(i).getCityList().get(j).getAdrName());
					ArrayList<String> options3ListTmp = new ArrayList<>();
					if(cityBean.getData().get(i).getCityList().get(j).getDistrictList() != null && cityBean.getData().get(i).getCityList().get(j).getDistrictList().size()!=0) {
						for (int k = 0; k < cityBean.getData().get(i).getCityList().get(j).getDistrictList().size(); k++) {
							options3ListTmp.add(cityBean.getData().get(i).getCityList().get(j).getDistrictList().get(k).getAdrName());
						}
					}else {
						// A single empty entry keeps a city with no districts at one row in the
						// third column, so column indices stay aligned with the city list.
						options3ListTmp.add("");
					}
					options3List.add(options3ListTmp);
				}
				options2Items.add(options2List);
				options3Items.add(options3List);
			}

		}
		// Runs when the picker selection is confirmed. It records the three rows, shows the
		// district name, or the city name when the city has no districts, and loads the list for
		// that province, city and district.
		pvOptions = new OptionsPickerBuilder(v.getContext(), new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {

				if(showCityMode == 1){
					selectStartCityPosition_1 = options1;
					selectStartCityPosition_2 = option2;
					selectStartCityPosition_3 = options3;
					int p = provinceIndex(options1);
					String district = "";
                    // option2 can index getCityList directly, because initData adds every city of
                    // a listed province in order. District rows align in the same way whenever the
                    // district list is non-empty.
                    if(cityBean.getData().get(p).getCityList().get(selectStartCityPosition_2).getDistrictList() != null && cityBean.getData().get(p).getCityList().get(selectStartCityPosition_2).getDistrictList().size()>0) {
						district = cityBean.getData().get(p).getCityList().get(selectStartCityPosition_2).getDistrictList().get(selectStartCityPosition_3).getAdrName();
				tv_dw.setText(district);
					} else
                        tv_dw.setText(cityBean.getData().get(p).getCityList().get(selectStartCityPosition_2).getAdrName());
				// When the city has no districts, district stays the empty string, so the request
				// carries only province and city.
				String url = Config.getInstance().getAppointList(cityBean.getData().get(p).getAdrName(),cityBean.getData().get(p).getCityList().get(selectStartCityPosition_2).getAdrName(),district);
				loadData(url);
					}
			}
		})

				.setDividerColor(Color.BLACK)
				.setTextColorCenter(Color.BLACK)
				.setContentTextSize(20)
				.build();

		// The nested lists give the picker its linked columns: choosing a province selects its
		// city list, and choosing a city selects its district list.
		pvOptions.setPicker(options1Items,options2Items,options3Items);

	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
							Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_graborder, null);

		// 初始化标题
		Button mTitle = (Button) v
				.findViewById(R.id.tv_title_right);
		mTitle.setVisibility(View.GONE);

		ImageView iv_left = (ImageView) v.findViewById(R.id.iv_left);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		mProgressBar = (ProgressBar) v.findViewById(R.id.progressbar);
		// Hides the bar at startup; mThread is still null, so no thread is interrupted here.
		dismissProgressDialog();

		// 注册广播刷新
		refreshBroadcastReceiver = new RefreshBroadcastReceiver();
		// The receiver is registered on the host activity and unregistered in onDestroy, so
		// refreshes arrive from view creation until the fragment is destroyed.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.brinevan.logistics.broadcast.appoint.list.refresh");
		intentFilter.addAction("com.brinevan.logistics.broadcast.refresh");
		AppointmentFragment.this.getActivity().registerReceiver(
				refreshBroadcastReceiver, intentFilter);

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
		// statusPopup must exist before onClick can dismiss it for tv_title_right.
		initPopub();

		// The adapter gets the current datas list and mListener, a field set at construction, so
		// it is non-null here.
		mAdapter = new AppointmentAdapter(AppointmentFragment.this.getActivity(), datas, mListener);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(this);
		mList.setDividerHeight(0);
		mList.setVerticalScrollBarEnabled(false);
		tv_dw = (TextView)v.findViewById(R.id.tv_dw);

		// Both callbacks end in loadData. success takes the city from getCity() rather than its
		// argument; fail clears the filter and loads an unfiltered list after a toast.
		pLocation = new ProxyLocation(getActivity()){
			@Override
			public void success(String cityName) {
				dismissProgressDialog();
				addressNameQuery = getCity();
				tv_dw.setText(addressNameQuery);
				addessType = "2";
				addressId = "";
				String url = Config.getInstance().getAppointList("", addressNameQuery, "");
				loadData(url);
			}

			@Override
			public void fail(String result) {
				dismissProgressDialog();
				tv_dw.setText("未知城市");
				addressNameQuery = "";
				addessType = "";
				addressId = "";
				Tools.showToast(AppointmentFragment.this.getActivity(), "定位失败...");
				String url = Config.getInstance().getAppointList("", addressNameQuery, "");
				loadData(url);
			}
		};
		// Location permissions checked through the base class's needPermissions and
		// checkPermissions.
		needPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
		// A fresh location lookup is started only when countTime() exceeds 10; otherwise the city
		// cached in pLocation is used and the list loads at once.
		boolean b = pLocation.countTime() > 10;
		if(b){
			// init, which starts location, is called from here only when checkPermissions returns
			// true.
			if (checkPermissions(needPermissions)) {
				init();
			}
		}else{
			addressNameQuery = pLocation.getCity();
			addessType = "";
			addressId = "";
			tv_dw.setText(addressNameQuery);
			String url = Config.getInstance().getAppointList("", addressNameQuery, "");
			loadData(url);
		}
		ly_dw = (LinearLayout)v.findViewById(R.id.ly_dw);
		ly_dw.setOnClickListener(this);
		iv_city_arrow = (ImageView)v.findViewById(R.id.iv_city_arrow);
		tv_time_order =(TextView)v.findViewById(R.id.tv_time_order);
		liner_time_order = (LinearLayout)v.findViewById(R.id.liner_time_order);
		liner_time_order.setOnClickListener(this);
		iv_time_order = (ImageView)v.findViewById(R.id.iv_time_order);
		// Runs last because the picker listener writes to tv_dw, which must already be bound.
		initData();
		return v;
	}

	@Override
	protected void backOnclick() {

	}

	@Override
	protected boolean backIsShow() {
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("resume load ....");
	}

	@Override
	protected void startToFetchData(View v, Bundle savedInstanceState) {

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser && isFirst){
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Interrupts and drops any running or live fetch before starting a new one, so only the newest
	 * request reports to mHandler. When offline, it posts what=4, which mHandler handles in its
	 * default branch by only hiding the progress bar.
	 */
	private void loadData(String url) {
		if (Tools.isNetworkConnected(AppointmentFragment.this.getActivity())) {
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
				mThread = null;
			}
			if (mThread != null && mThread.isAlive()) {
				mThread.interrupt();
				mThread = null;
			}

			mThread = new GetDataThread(AppointmentFragment.this.getActivity(), mHandler, url, mData);
			showProgressDialog();
			mThread.start();
		} else {
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Created on the main thread when the fragment is built, so results from GetDataThread are
	 * handled there. 1001 carries an AppointmentData in obj; 1002 and unknown codes only hide the
	 * bar; 1005 only logs.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1005:
					System.out.println("HAND_TOCKEN_TIMEOUT load ....");
					break;
				case 1001:
					dismissProgressDialog();
					// Replacing mData lets sorting and the click checks read the newest response.
					mData = (AppointmentData) msg.obj;
					updateList();
					break;
				case 1002:
					dismissProgressDialog();
					break;
				default:
					AppointmentFragment.this.dismissProgressDialog();
			}
		}
	};

	/**
	 * Points datas at the response's list, shows the empty-state layout when that list is null or
	 * empty, and hands it to the adapter.
	 */
	private void updateList() {
		datas = mData.getAppointList();
		if ((datas == null || datas.size() == 0) && lt_nodata != null) {
			lt_nodata.setVisibility(View.VISIBLE);
		} else {
			lt_nodata.setVisibility(View.GONE);
		}
		mAdapter.resetData(datas);
	}

	/**
	 * Hides statusPopup if it has been created.
	 */
	public void dissmiss() {
		if (statusPopup != null)
			statusPopup.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.liner_time_order:
				if(!isOrderTime){
					iv_time_order.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_time_up));
					isOrderTime = true;
					 // Both sort helpers reorder the list they receive in place and return that
					 // same list.
					 ArrayList<AppointmentData.appointList> list = invertOrderList(mData.getAppointList());
					mAdapter.resetData(list);
				}else {
					 ArrayList<AppointmentData.appointList> list = ascendOrderList(mData.getAppointList());
					mAdapter.resetData(list);
					iv_time_order.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_time_down));
					isOrderTime = false;
				}
                break;
			case R.id.iv_left:
				this.getActivity().finish();
				break;

			case R.id.tv_title_right:
				statusPopup.dismiss();
				Intent eventIntent = new Intent(AppointmentFragment.this.getActivity(), ActivityActivity.class);
				AppointmentFragment.this.startActivity(eventIntent);
				break;
			case R.id.ly_dw:
				Intent intent = new Intent(AppointmentFragment.this.getActivity(), CityOnlyActivity.class);
				 // Mode 1 makes the picker listener apply the confirmed selection.
				 showCityMode = 1;
				// The first open starts at the top row of each column; later opens start at the
				// last confirmed rows.
				if(selectStartCityPosition_1 == -1) {
					pvOptions.setSelectOptions(0, 0, 0);
				}else {
					pvOptions.setSelectOptions(selectStartCityPosition_1, selectStartCityPosition_2, selectStartCityPosition_3);
				}
				 pvOptions.setTitleText("选择装货地");
				pvOptions.show();
				break;
		}
	}

	/**
	 * 日期倒序
	 * @param list
	 * @return
	 */
	private ArrayList<AppointmentData.appointList> invertOrderList(ArrayList<AppointmentData.appointList> list){
		// Exchange sort, newest first. For each i, it swaps in any later entry with a later date.
		// Example: dates 01, 05, 02 become 05, 01, 02 at i=0, then 05, 02, 01 at i=1. An empty
		// list skips the loop because size()-1 is -1. An entry whose date fails to parse as
		// yyyy-MM-dd is never swapped.
		SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyy-MM-dd");
		AppointmentData data = new AppointmentData();
		// Only a temporary holder for swaps; it is overwritten before each use.
		AppointmentData.appointList applist = data.new appointList();

		for (int i = 0; i <list.size()-1 ; i++) {

			for (int j = i+1; j <list.size() ; j++) {
				// Fresh ParsePositions are needed because parse advances the index it is given. A
				// reused one would start past the end of the previous date and yield null.
				ParsePosition pos = new ParsePosition(0);
				ParsePosition pos1 = new ParsePosition(0);
				Date date1 = formatter.parse(list.get(i).getOrderDate(), pos);
				Date date2 = formatter.parse(list.get(j).getOrderDate(), pos1);
				if(date1!= null && date2 != null && date1.before(date2)){
					 applist = list.get(i);
					list.set(i,list.get(j));
					list.set(j,applist);
				}
			}

		}
		return list;
	}

	/**
	 * 日期顺序
	 * @param list
	 * @return
	 */
	private ArrayList<AppointmentData.appointList> ascendOrderList(ArrayList<AppointmentData.appointList> list){
		// Mirror of invertOrderList using after, so the oldest date ends up first. Example: 05,
		// 01, 02 becomes 01, 05, 02 at i=0, then 01, 02, 05 at i=1.
		SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyy-MM-dd");
		AppointmentData data = new AppointmentData();
		AppointmentData.appointList applist = data.new appointList();

		for (int i = 0; i <list.size()-1 ; i++) {

			for (int j = i+1; j <list.size() ; j++) {
				ParsePosition pos = new ParsePosition(0);
				ParsePosition pos1 = new ParsePosition(0);
				Date date1 = formatter.parse(list.get(i).getOrderDate(), pos);
				Date date2 = formatter.parse(list.get(j).getOrderDate(), pos1);
				if(date1!= null && date2 != null && date1.after(date2)){
					applist = list.get(i);
					list.set(i,list.get(j));
					list.set(j,applist);
				}
			}

		}
		return list;
	}

	/**
	 * Fetches the city address list into mHandler1. It shares mThread with loadData, so a running
	 * list fetch is interrupted. When offline, it posts 4, which shows a toast.
	 */
	protected void getCitys(String url) {
		if (Tools.isNetworkConnected(AppointmentFragment.this.getActivity())) {
			if (mThread != null && mThread.isRunning())
				mThread.interrupt();
			mThread = new GetDataThread(AppointmentFragment.this.getActivity(), mHandler1, url, new CityOnlyData());
			mThread.start();
			showProgressDialog();
		} else {
			mHandler1.sendEmptyMessage(4);
		}
	}

	/**
	 * Hides the progress bar for every message. On 1001 it stores the cities and opens the popup
	 * under tv_dw.
	 */
	private Handler mHandler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			dismissProgressDialog();
			switch (msg.what) {
				case 1001:
					data = (CityOnlyData) msg.obj;
					showWindow(tv_dw);
					break;

				case 1002:
					break;
				case 4:
					Tools.showToast(AppointmentFragment.this.getActivity(), getResources().getString(R.string.net_not_connected));
					break;
			}
		}
	};

	/**
	 * Type "20" entries go through the grab flow: a login check, a certification check
	 * (getInfoIsFull) and a permission check (getIsSuccess), then the grab screen with planId and
	 * resultSign. Other types need only login and open the details screen.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		if("20".equals(datas.get(position).getType())){
			if(!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")){
				showDialog("登录后才能抢单哦", "取消", "去登录", "0");
			}else if(!"1".equals(mData.getInfoIsFull())){
				showDialog("补全认证信息才能抢单哦", "取消", "去补全", "1");
			}else{
				if(!"1".equals(mData.getIsSuccess())){
					Tools.showToast(
							AppointmentFragment.this.getActivity(),
							"您还没有抢单权限哟");
					return ;
				}
				Intent intent = new Intent(
						AppointmentFragment.this.getActivity(),
						DriverGrabDetailsActivity.class);
				intent.putExtra("planId", datas.get(position).getAppointId());
				intent.putExtra("resultSign", datas.get(position).getResultSign());
				AppointmentFragment.this.startActivity(intent);
			}
		}else{
			if(!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")){
				showDialog("登录后才能预报哦", "取消", "去登录", "0");
			}else{
				Intent intent = new Intent(AppointmentFragment.this.getActivity(), AppointDetailsActivity.class);
				intent.putExtra("appointId", datas.get(position).getAppointId());
				AppointmentFragment.this.startActivity(intent);
			}
		}
	}

	/**
	 * Same routing as onItemClick for the row's button. It first reports a button_grabOrder
	 * statistics event whose attributes are an empty map, which Gson serializes as {}.
	 */
	private AppointmentAdapter.MyClickListener mListener = new AppointmentAdapter.MyClickListener() {

		@Override
		public void myOnClick(int position, View v) {

			Map<String, String> param = new HashMap<String, String>();
            Gson gson = new GsonBuilder()
                    .enableComplexMapKeySerialization()
                    .create();
            String attribute_data = gson.toJson(param);
            DataStatisticsConfig.request("button_grabOrder",attribute_data,getActivity());
			if("20".equals(datas.get(position).getType())){
				if(!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")){
					showDialog("登录后才能抢单哦", "取消", "去登录", "0");
				}else if(!"1".equals(mData.getInfoIsFull())){
					showDialog("补全认证信息才能抢单哦", "取消", "去补全", "1");
				}else{
					if(!"1".equals(mData.getIsSuccess())){
						Tools.showToast(
								AppointmentFragment.this.getActivity(),
								"您还没有抢单权限哟");
						return ;
					}
					Intent intent = new Intent(
							AppointmentFragment.this.getActivity(),
							DriverGrabDetailsActivity.class);
					intent.putExtra("planId", datas.get(position).getAppointId());
					intent.putExtra("resultSign", datas.get(position).getResultSign());
					AppointmentFragment.this.startActivity(intent);
				}
			}else{
				if(!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")){
					showDialog("登录后才能预报哦", "取消", "去登录", "0");
				}else{
					Intent intent = new Intent(AppointmentFragment.this.getActivity(), AppointDetailsActivity.class);
					intent.putExtra("appointId", datas.get(position).getAppointId());
					AppointmentFragment.this.startActivity(intent);
				}
			}
		}
	};

	/**
	 * type "0" sends the confirm button to a login screen; any other type sends it to the
	 * identification form. Every button dismisses the dialog.
	 */
	private void showDialog(String content, String leftString,
							String rightString, final String type) {
		final GeneralDialogWithImage dialog = new GeneralDialogWithImage(
				AppointmentFragment.this.getActivity(),
				R.style.Theme_GeneralDialog);
		dialog.setContentTwo(content);
		dialog.setContent("友情提示");
		dialog.showBottom();
		dialog.setImage(R.drawable.dialogmax);
		dialog.showLeftButton(leftString, new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.showRightButton(rightString, new OnClickListener() {
			@Override
			public void onClick(View v) {
				if("0".equals(type)){
					String modelChange = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.dorvatra.login.model.change");
					// The stored login model picks the login screen, compared case-insensitively
					// with DriverLoginUpwActivity.LOGIN_TAG.
					if (DriverLoginUpwActivity.LOGIN_TAG.equalsIgnoreCase(modelChange)) {
						Intent intent = new Intent(AppointmentFragment.this.getActivity(), DriverLoginUpwActivity.class);
						AppointmentFragment.this.startActivity(intent);
					} else {
						Intent intent = new Intent(AppointmentFragment.this.getActivity(), DriverLoginActivity.class);
						AppointmentFragment.this.startActivity(intent);
					}
				}else{
					Intent intent = new Intent(AppointmentFragment.this.getActivity(), WriteIdentificationActivity.class);
					AppointmentFragment.this.startActivity(intent);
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
		// Prevents showing the same dialog twice.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	private void showProgressDialog() {
		if (mProgressBar != null)
			mProgressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Besides hiding the bar, it interrupts and drops any live fetch thread. Any caller that hides
	 * the bar therefore also stops a pending fetch.
	 */
	private void dismissProgressDialog() {
		if (mProgressBar != null)
			mProgressBar.setVisibility(View.GONE);
		if (mThread != null && mThread.isAlive()) {
			mThread.interrupt();
			mThread = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initView.
		if (refreshBroadcastReceiver != null) {
			AppointmentFragment.this.getActivity().unregisterReceiver(
					refreshBroadcastReceiver);
		}
	}

	private void initPopub() {
		LayoutInflater layoutInflater = (LayoutInflater) AppointmentFragment.this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.dialog_insurance, null);

		// The popup is built once and sized to its content; dissmiss and the tv_title_right click
		// use it.
		statusPopup = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Handles request code 100 only when the result is OK and carries data. It applies the
	 * returned address fields, empties the list at once so stale rows are not tapped, and reloads.
	 * The parameter data hides the field of the same name.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK&& data != null){
			switch (requestCode) {
				case 100:
					String addressName = data.getStringExtra("addressName");
					tv_dw.setText(addressName);
					addressNameQuery = data.getStringExtra("addressNameQuery");
					addessType = data.getStringExtra("addessType");
					addressId = data.getStringExtra("addressId");
					datas = new ArrayList<AppointmentData.appointList>();
					mAdapter.resetData(datas);
					String url = Config.getInstance().getAppointList("", addressNameQuery, "");
					loadData(url);
					break;
			}

		}
	}

	@Override
	public void init() {
		tv_dw.setText("未知城市");
		showProgressDialog();
		pLocation.startLocation();
	}

	@Override
	public void cancle() {
		tv_dw.setText("未知城市");
		addressNameQuery = "";
		addessType = "";
		addressId = "";
		String url = Config.getInstance().getAppointList("", addressNameQuery, "");
		loadData(url);
	}
	private void dissmissPopup(){
		if(cityPopup != null && cityPopup.isShowing()){
			cityPopup.dismiss();
		}
	}
	/**
	 * Returns early when the host activity is no longer alive. The popup and its grid are built on
	 * first use and reused; later calls only refresh the adapter so it shows the newest cities.
	 */
	private void showWindow(View anchor){
		if(!Tools.isLiving(AppointmentFragment.this.getActivity()))return;
		if(cityPopup == null){
			LayoutInflater layoutInflater = (LayoutInflater) AppointmentFragment.this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popupView = layoutInflater.inflate(R.layout.city_popub, null);
			GridView mGridView = (GridView) popupView.findViewById(R.id.gridview);
			View emptyView = popupView.findViewById(R.id.view);
			pobubAdapter = new MyPopubadapter();
			mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			mGridView.setHorizontalScrollBarEnabled(false);
			mGridView.setAdapter(pobubAdapter);
			mGridView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// Picking a city sets all three filter fields from the same entry, clears the
					// visible rows and reloads for that city.
					tv_dw.setText(data.getAddressList().get(position).getAddressName());
					dissmissPopup();
					addressNameQuery = data.getAddressList().get(position).getAddressName();
					addessType =  data.getAddressList().get(position).getAddessType();
					addressId = data.getAddressList().get(position).getAddressId();
					datas = new ArrayList<AppointmentData.appointList>();
					mAdapter.resetData(datas);
					String url = Config.getInstance().getAppointList("", addressNameQuery, "");
					loadData(url);
				}
			});
			// A tap on the popup's own background closes it.
			popupView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dissmissPopup();
				}
			});
			cityPopup = new PopupWindow(popupView	, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
		pobubAdapter.notifyDataSetChanged();
		// A background drawable together with setOutsideTouchable and setFocusable lets outside
		// touches and back close the popup.
		cityPopup.setBackgroundDrawable(new BitmapDrawable());
		cityPopup.setFocusable(true);
		cityPopup.setOutsideTouchable(true);
		cityPopup.update();
		cityPopup.showAsDropDown(anchor);

	}
	/**
	 * Grid adapter over data's address list; the count is 0 when data or its list is null. getItem
	 * and getItemId are not needed, because the click handler reads data directly.
	 */
	private class MyPopubadapter extends BaseAdapter{

		@Override
		public int getCount() {
			if(data != null && data.getAddressList() != null){
				return data.getAddressList().size();
			}
			return 0;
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
			PopubViewHolder holder;
			// Recycled views reuse their holder through the view tag, so findViewById runs only
			// once per created row view.
			if(convertView == null){
				holder = new PopubViewHolder();
				convertView = LayoutInflater.from(AppointmentFragment.this.getActivity()).inflate(R.layout.item_popbub, null);
				holder.tv_place = (TextView)convertView.findViewById(R.id.tv_place);
				convertView.setTag(holder);
			}else{
				holder = (PopubViewHolder)convertView.getTag();
			}
			holder.tv_place.setText(data.getAddressList().get(position).getAddressName());
			return convertView;
		}

	}
	class PopubViewHolder{
		TextView tv_place;
	}

	/**
	 * Both actions reload the list using addressNameQuery, the city last set by location, the
	 * popup or onActivityResult. Picker selections do not change this value.
	 */
	class RefreshBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.brinevan.logistics.broadcast.appoint.list.refresh".equals(action)) {
				String url = Config.getInstance().getAppointList("", addressNameQuery, "");
				loadData(url);
			}else if ("com.brinevan.logistics.broadcast.refresh".equals(action)){
				String url = Config.getInstance().getAppointList("", addressNameQuery, "");
				loadData(url);
			}
		}
	}
}
